package jp.co.calvanor.upos.disp;

import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.disp.win.DisplayWindowProperties;

/**
 * LineDisplayのプロパティを保持するクラスです。
 */
public class LineDisplayProperties extends CommonProperties {
	
	/** ウィンドウプロパティを格納します。*/
	protected DisplayWindowProperties	m_objDisplayWindowProperties	= null;
	
	//↓--- 宣言 ---//
	/** UPOSのデバイス能力 */
	private int m_iCapBlink = UPOSLineDisplayConst.DISP_CB_NOBLINK;

	/** UPOSのデバイス能力 */
	private boolean m_bCapBitmap = false;

	/** UPOSのデバイス能力 */
	private boolean m_bCapBlinkRate = false;

	/** UPOSのデバイス能力 */
	private boolean m_bCapBrightness = false;

	/** UPOSのデバイス能力 */
	private int m_iCapCharacterSet = UPOSLineDisplayConst.DISP_CCS_ASCII;

	/** UPOSのデバイス能力 */
	private int m_iCapCursorType = UPOSLineDisplayConst.DISP_CCT_NONE;

	/** UPOSのデバイス能力 */
	private boolean m_bCapCustomGlyph = false;

	/** UPOSのデバイス能力 */
	private boolean m_bCapDescriptors = false;

	/** UPOSのデバイス能力 */
	private boolean m_bCapHMarquee = false;

	/** UPOSのデバイス能力 */
	private boolean m_bCapICharWait = false;

	/** UPOSのデバイス能力 */
	private boolean m_bCapMapCharacterSet = false;

	/** UPOSのデバイス能力 */
	private int m_iCapReadBack = UPOSLineDisplayConst.DISP_CRB_NONE;

	/** UPOSのデバイス能力 */
	private int m_iCapReverse = UPOSLineDisplayConst.DISP_CR_NONE;

	/** UPOSのデバイス能力 */
	private boolean m_bCapScreenMode = false;

	/** UPOSのデバイス能力 */
	private boolean m_bCapVMarquee = false;

	/** サービスクラスによるBlinkRateの設定値 */
	private int m_iBlinkRate = 0;

	/** サービスクラスによるCharacterSetの設定値 */
	private int m_iCharacterSet = 0;

	/** サービスクラスが設定するCharacterSetのリスト */
	private int[] m_aiCharacterSetList = null;

	/** 現在のウィンドウ番号 */
	private int m_iCurrentWindow = 0;

	/** 登録済みデータのリスト */
	private RangeOfCharacters[] m_aobjCustomGlyphList = null;

	/** デバイス輝度 */
	private int m_iDeviceBrightness = 100;

	/** デバイスカラム数 */
	private int m_iDeviceColumns = 0;

	/** デバイスのディスクリプタ数 */
	private int m_iDeviceDescriptors = 0;

	/** ディスプレイ行数 */
	private int m_iDeviceRows = 0;

	/** ウィンドウ数 */
	private int m_iDeviceWindows = 0;

	/** グリフの高さ */
	private int m_iGlyphHeight = 0;

	/** グリフの幅 */
	private int m_iGlyphWidth = 0;

	/** サービスクラスが設定するMapCharacterSetの設定値 */
	private boolean m_bMapCharacterSet = false;

	/** 最大X */
	private int m_iMaximumX = 0;

	/** 最大Y */
	private int m_iMaximumY = 0;

	/** 現在の表示モード番号 */
	private int m_iScreenMode = 0;

	/** デバイスがサポートする表示モードのリスト */
	private DisplayScreenMode[] m_aobjScreenModeList = null;
	//↑--- 宣言 ---//
	
	@Override
	public void reset() {
		// Runs the base reset first, then returns every LineDisplay field to the value its
		// declaration gives, so a reset object reads the same as a newly built one. The window
		// properties reference is cleared at the end, after which every getter that reads from it
		// returns 0 or false.
		super.reset();
		//↓--- 宣言 ---//
		m_iCapBlink = UPOSLineDisplayConst.DISP_CB_NOBLINK;

		m_bCapBitmap = false;

		m_bCapBlinkRate = false;

		m_bCapBrightness = false;

		// The character set capability defaults to DISP_CCS_ASCII (998), not 0, because 0 is
		// DISP_CCS_NUMERIC and would report a numeric-only device.
		m_iCapCharacterSet = UPOSLineDisplayConst.DISP_CCS_ASCII;

		m_iCapCursorType = UPOSLineDisplayConst.DISP_CCT_NONE;

		m_bCapCustomGlyph = false;

		m_bCapDescriptors = false;

		m_bCapHMarquee = false;

		m_bCapICharWait = false;

		m_bCapMapCharacterSet = false;

		m_iCapReadBack = UPOSLineDisplayConst.DISP_CRB_NONE;

		m_iCapReverse = UPOSLineDisplayConst.DISP_CR_NONE;

		m_bCapScreenMode = false;

		m_bCapVMarquee = false;

		m_iBlinkRate = 0;

		// 0 matches none of the DISP_CS_ values (997 to 999), so after a reset this field holds no
		// listed character set code until the service stores one.
		m_iCharacterSet = 0;

		// Lists go back to null, not to empty arrays. getCharacterSetList, getCustomGlyphList and
		// getScreenModeList return null until the service sets them again, so callers must check
		// for null.
		m_aiCharacterSetList = null;

		m_iCurrentWindow = 0;

		m_aobjCustomGlyphList = null;

		// Brightness resets to 100 rather than 0, the same as the field's initial value, so a
		// reset never leaves the display at zero brightness.
		m_iDeviceBrightness = 100;

		m_iDeviceColumns = 0;

		m_iDeviceDescriptors = 0;

		m_iDeviceRows = 0;

		m_iDeviceWindows = 0;

		m_iGlyphHeight = 0;

		m_iGlyphWidth = 0;

		m_bMapCharacterSet = false;

		m_iMaximumX = 0;

		m_iMaximumY = 0;

		m_iScreenMode = 0;

		m_aobjScreenModeList = null;
		//↑--- 宣言 ---//
		
		m_objDisplayWindowProperties = null;
	}
	
	/**
	 * ウインドウプロパティをセットする。
	 * 
	 * @param objWindowProperties DisplayWindowProperties値
	 */
	public void setWindowProperties(DisplayWindowProperties objWindowProperties) {
		// A null argument is ignored and the earlier window properties stay in place. Only reset()
		// sets the reference back to null.
		if(null != objWindowProperties){
		
			// Stores the caller's object itself. Later changes to that object, such as a moved
			// cursor, show up directly in getColumns, getCursorRow and the other delegating
			// getters.
			m_objDisplayWindowProperties = objWindowProperties;
		}
	}

	/**
	 * カプのblink情報を取得する。
	 *
	 * @return カプのblink情報
	 */
	public int getCapBlink() {
		return m_iCapBlink;
	}

	/**
	 * カプのblink情報をセットする。
	 *
	 * @param iCapBlink カプのblink情報
	 */
	public void setCapBlink(int iCapBlink) {
		this.m_iCapBlink = iCapBlink;
	}

	/**
	 * bitmap表示能力情報を取得する。
	 *
	 * @return bitmap表示能力情報
	 */
	public boolean getCapBitmap() {
		return m_bCapBitmap;
	}

	/**
	 * bitmap表示能力情報をセットする。
	 *
	 * @param bCapBitmap bitmap表示能力情報
	 */
	public void setCapBitmap(boolean bCapBitmap) {
		this.m_bCapBitmap = bCapBitmap;
	}

	/** 
	 * カプのblink rate情報を取得する。
	 *
	 * @return カプのblink rate情報
	 */
	public boolean getCapBlinkRate() {
		return m_bCapBlinkRate;
	}

	/**
	 * カプのblink rate情報をセットする。
	 *
	 * @param bCapBlinkRate カプのblink rate情報
	 */
	public void setCapBlinkRate(boolean bCapBlinkRate) {
		this.m_bCapBlinkRate = bCapBlinkRate;
	}

	/**
	 * 輝度制御能力を取得する。
	 *
	 * @return 輝度制御能力
	 */
	public boolean getCapBrightness() {
		return m_bCapBrightness;
	}

	/**
	 * 輝度制御能力をセットする。
	 *
	 * @param bCapBrightness 輝度制御能力
	 */
	public void setCapBrightness(boolean bCapBrightness) {
		this.m_bCapBrightness = bCapBrightness;
	}

	/**
	 * サポート文字セット能力を取得する。
	 *
	 * @return サポート文字セット能力
	 */
	public int getCapCharacterSet() {
		return m_iCapCharacterSet;
	}

	/**
	 * サポート文字セット能力をセットする。
	 *
	 * @param iCapCharacterSet サポート文字セット能力
	 */
	public void setCapCharacterSet(int iCapCharacterSet) {
		this.m_iCapCharacterSet = iCapCharacterSet;
	}

	/**
	 * カーソル種類の能力を取得する。
	 *
	 * @return カーソル種類の能力
	 */
	public int getCapCursorType() {
		return m_iCapCursorType;
	}

	/**
	 * カーソル種類の能力をセットする。
	 *
	 * @param iCapCursorType カーソル種類の能力
	 */
	public void setCapCursorType(int iCapCursorType) {
		this.m_iCapCursorType = iCapCursorType;
	}

	/**
	 * ユーザ定義フォント能力を取得する。
	 *
	 * @return ユーザ定義フォント能力
	 */
	public boolean getCapCustomGlyph() {
		return m_bCapCustomGlyph;
	}

	/**
	 * ユーザ定義フォント能力をセットする。
	 *
	 * @param bCapCustomGlyph ユーザ定義フォント能力
	 */
	public void setCapCustomGlyph(boolean bCapCustomGlyph) {
		this.m_bCapCustomGlyph = bCapCustomGlyph;
	}

	/**
	 * ディスクリプタ制御能力を取得する。
	 *
	 * @return ディスクリプタ制御能力
	 */
	public boolean getCapDescriptors() {
		return m_bCapDescriptors;
	}

	/**
	 * ディスクリプタ制御能力をセットする。
	 *
	 * @param bCapDescriptors ディスクリプタ制御能力
	 */
	public void setCapDescriptors(boolean bCapDescriptors) {
		this.m_bCapDescriptors = bCapDescriptors;
	}

	/**
	 * 水平マーキー能力を取得する。
	 *
	 * @return 水平マーキー能力
	 */
	public boolean getCapHMarquee() {
		return m_bCapHMarquee;
	}

	/**
	 * 水平マーキー能力をセットする。
	 *
	 * @param bCapHMarquee 水平マーキー能力
	 */
	public void setCapHMarquee(boolean bCapHMarquee) {
		this.m_bCapHMarquee = bCapHMarquee;
	}

	/**
	 * インターキャラクタウェイト能力を取得する。
	 *
	 * @return インターキャラクタウェイト能力
	 */
	public boolean getCapICharWait() {
		return m_bCapICharWait;
	}

	/**
	 * インターキャラクタウェイト能力をセットする。
	 *
	 * @param bCapICharWait インターキャラクタウェイト能力
	 */
	public void setCapICharWait(boolean bCapICharWait) {
		this.m_bCapICharWait = bCapICharWait;
	}

	/**
	 * MapCharacterSetのサポートを取得する。
	 *
	 * @return MapCharacterSetのサポート
	 */
	public boolean getCapMapCharacterSet() {
		return m_bCapMapCharacterSet;
	}

	/**
	 * MapCharacterSetのサポートをセットする。
	 *
	 * @param bCapMapCharacterSet MapCharacterSetのサポート
	 */
	public void setCapMapCharacterSet(boolean bCapMapCharacterSet) {
		this.m_bCapMapCharacterSet = bCapMapCharacterSet;
	}

	/**
	 * 能力読み返しを取得する。
	 *
	 * @return 能力読み返し
	 */
	public int getCapReadBack() {
		return m_iCapReadBack;
	}

	/**
	 * 能力読み返しをセットする。
	 *
	 * @param iCapReadBack 能力読み返し
	 */
	public void setCapReadBack(int iCapReadBack) {
		this.m_iCapReadBack = iCapReadBack;
	}

	/**
	 * 能力リバースを取得する。
	 *
	 * @return 能力リバース
	 */
	public int getCapReverse() {
		return m_iCapReverse;
	}

	/**
	 * 能力リバースをセットする。
	 *
	 * @param iCapReverse 能力リバース
	 */
	public void setCapReverse(int iCapReverse) {
		this.m_iCapReverse = iCapReverse;
	}

	/**
	 * screen能力モードを取得する。
	 *
	 * @return screen能力モード
	 */
	public boolean getCapScreenMode() {
		return m_bCapScreenMode;
	}

	/**
	 * screen能力モードをセットする。
	 *
	 * @param bCapScreenMode screen能力モード
	 */
	public void setCapScreenMode(boolean bCapScreenMode) {
		this.m_bCapScreenMode = bCapScreenMode;
	}

	/**
	 * 垂直マーキー能力情報を取得する。
	 *
	 * @return 垂直マーキー能力情報
	 */
	public boolean getCapVMarquee() {
		return m_bCapVMarquee;
	}

	/**
	 * 垂直マーキー能力情報をセットする。
	 *
	 * @param bCapVMarquee 垂直マーキー能力情報
	 */
	public void setCapVMarquee(boolean bCapVMarquee) {
		this.m_bCapVMarquee = bCapVMarquee;
	}

	/**
	 * blink rate情報を取得する。
	 *
	 * @return blink rate情報
	 */
	public int getBlinkRate() {
		return m_iBlinkRate;
	}

	/**
	 * blink rate情報をセットする。
	 *
	 * @param iBlinkRate blink rate情報
	 */
	public void setBlinkRate(int iBlinkRate) {
		this.m_iBlinkRate = iBlinkRate;
	}

	/**
	 * character set情報を取得する。
	 *
	 * @return character set情報
	 */
	public int getCharacterSet() {
		return m_iCharacterSet;
	}

	/**
	 * character set情報をセットする。
	 *
	 * @param iCharacterSet character set情報
	 */
	public void setCharacterSet(int iCharacterSet) {
		this.m_iCharacterSet = iCharacterSet;
	}

	/**
	 * character setリスト情報を取得する。
	 *
	 * @return character setリスト情報
	 */
	public int[] getCharacterSetList() {
		// Returns the stored array itself. Writing into the returned array changes this object's
		// list as well.
		return m_aiCharacterSetList;
	}

	/**
	 * character setリスト情報をセットする。
	 *
	 * @param aiCharacterSetList character setリスト情報
	 */
	public void setCharacterSetList(int[] aiCharacterSetList) {
		// Keeps the caller's array, not a copy, so later writes by the caller also change this
		// object's list.
		this.m_aiCharacterSetList = aiCharacterSetList;
	}

	/**
	 * カレントのウィンドウを取得する。
	 *
	 * @return カレントのウィンドウ
	 */
	public int getCurrentWindow() {
		return m_iCurrentWindow;
	}

	/**
	 * カレントのウィンドウをセットする。
	 *
	 * @param iCurrentWindow カレントのウィンドウ
	 */
	public void setCurrentWindow(int iCurrentWindow) {
		this.m_iCurrentWindow = iCurrentWindow;
	}

	/**
	 * ユーザ登録したカスタムグリフオブジェクトのリストを取得する。
	 *
	 * @return ユーザ登録したカスタムグリフオブジェクトのリスト
	 */
	public RangeOfCharacters[] getCustomGlyphList() {
		// Returns the stored array itself, or null when nothing has been registered since the last
		// reset.
		return m_aobjCustomGlyphList;
	}

	/**
	 * ユーザ登録したカスタムグリフオブジェクトのリストをセットする。
	 *
	 * @param aobjCustomGlyphList ユーザ登録したカスタムグリフオブジェクトのリスト
	 */
	public void setCustomGlyphList(RangeOfCharacters[] aobjCustomGlyphList) {
		this.m_aobjCustomGlyphList = aobjCustomGlyphList;
	}

	/**
	 * 輝度を取得する。
	 *
	 * @return 輝度
	 */
	public int getDeviceBrightness() {
		return m_iDeviceBrightness;
	}

	/**
	 * 輝度をセットする。
	 *
	 * @param iDeviceBrightness 輝度
	 */
	public void setDeviceBrightness(int iDeviceBrightness) {
		this.m_iDeviceBrightness = iDeviceBrightness;
	}

	/**
	 * デバイスのカラムを取得する。
	 *
	 * @return デバイスのカラム
	 */
	public int getDeviceColumns() {
		return m_iDeviceColumns;
	}

	/**
	 * デバイスのカラムをセットする。
	 *
	 * @param iDeviceColumns デバイスのカラム
	 */
	public void setDeviceColumns(int iDeviceColumns) {
		this.m_iDeviceColumns = iDeviceColumns;
	}

	/**
	 * デバイスの記述子数を取得する。
	 *
	 * @return デバイスの記述子数
	 */
	public int getDeviceDescriptors() {
		return m_iDeviceDescriptors;
	}

	/**
	 * デバイスの記述子数をセットする。
	 *
	 * @param iDeviceDescriptors デバイスの記述子数
	 */
	public void setDeviceDescriptors(int iDeviceDescriptors) {
		this.m_iDeviceDescriptors = iDeviceDescriptors;
	}

	/**
	 * デバイスの行の数を取得する。
	 *
	 * @return デバイスの行の数
	 */
	public int getDeviceRows() {
		return m_iDeviceRows;
	}

	/**
	 * デバイスの行の数をセットする。
	 *
	 * @param iDeviceRows デバイスの行の数
	 */
	public void setDeviceRows(int iDeviceRows) {
		this.m_iDeviceRows = iDeviceRows;
	}

	/**
	 * デバイスのウィンドウ数を取得する。
	 *
	 * @return デバイスのウィンドウ数
	 */
	public int getDeviceWindows() {
		return m_iDeviceWindows;
	}

	/**
	 * デバイスのウィンドウ数をセットする。
	 *
	 * @param iDeviceWindows デバイスのウィンドウ数
	 */
	public void setDeviceWindows(int iDeviceWindows) {
		this.m_iDeviceWindows = iDeviceWindows;
	}

	/**
	 * グリフ高を取得する。
	 *
	 * @return グリフ高
	 */
	public int getGlyphHeight() {
		return m_iGlyphHeight;
	}

	/**
	 * グリフ高をセットする。
	 *
	 * @param iGlyphHeight グリフ高
	 */
	public void setGlyphHeight(int iGlyphHeight) {
		this.m_iGlyphHeight = iGlyphHeight;
	}

	/**
	 * グリフ幅を取得する。
	 *
	 * @return グリフ幅
	 */
	public int getGlyphWidth() {
		return m_iGlyphWidth;
	}

	/**
	 * グリフ幅をセットする。
	 *
	 * @param iGlyphWidth グリフ幅
	 */
	public void setGlyphWidth(int iGlyphWidth) {
		this.m_iGlyphWidth = iGlyphWidth;
	}

	/**
	 * map character set情報を取得する。
	 *
	 * @return map character set情報
	 */
	public boolean getMapCharacterSet() {
		return m_bMapCharacterSet;
	}

	/**
	 * map character set情報をセットする。
	 *
	 * @param bMapCharacterSet map character set情報
	 */
	public void setMapCharacterSet(boolean bMapCharacterSet) {
		this.m_bMapCharacterSet = bMapCharacterSet;
	}

	/**
	 * 最大の横軸の数を取得する。
	 *
	 * @return 最大の横軸の数
	 */
	public int getMaximumX() {
		return m_iMaximumX;
	}

	/**
	 * 最大の横軸の数をセットする。
	 *
	 * @param iMaximumX 最大の横軸の数
	 */
	public void setMaximumX(int iMaximumX) {
		this.m_iMaximumX = iMaximumX;
	}

	/**
	 * 最大の縦軸の数を取得する。
	 *
	 * @return 最大の縦軸の数
	 */
	public int getMaximumY() {
		return m_iMaximumY;
	}

	/**
	 * 最大の縦軸の数をセットする。
	 *
	 * @param iMaximumY 最大の縦軸の数
	 */
	public void setMaximumY(int iMaximumY) {
		this.m_iMaximumY = iMaximumY;
	}

	/**
	 * 画面表示モードを取得する。
	 *
	 * @return 画面表示モード
	 */
	public int getScreenMode() {
		return m_iScreenMode;
	}

	/**
	 * 画面表示モードをセットする。
	 *
	 * @param iScreenMode 画面表示モード
	 */
	public void setScreenMode(int iScreenMode) {
		this.m_iScreenMode = iScreenMode;
	}

	/**
	 * 画面表示モードのリストを取得する。
	 *
	 * @return 画面表示モードのリスト
	 */
	public DisplayScreenMode[] getScreenModeList() {
		// Returns the stored array itself, or null before the service has set the list.
		return m_aobjScreenModeList;
	}

	/**
	 * 画面表示モードのリストをセットする。
	 *
	 * @param aobjScreenModeList 画面表示モードのリスト
	 */
	public void setScreenModeList(DisplayScreenMode[] aobjScreenModeList) {
		this.m_aobjScreenModeList = aobjScreenModeList;
	}

	/**
	 * カラム数を取得する。
	 *
	 * @return カラム数
	 */
	public int getColumns() {
		
		// Returns 0 while no window properties are set, that is, before setWindowProperties is
		// called or after reset(). The getters below follow the same rule.
		int iColumns = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iColumns = m_objDisplayWindowProperties.getColumns();
		}
		
		return iColumns;
	}
	
	/**
	 * カーソル列番号を取得する。
	 *
	 * @return カーソル列番号
	 */
	public int getCursorColumn() {
		
		int iCursorColumn = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iCursorColumn = m_objDisplayWindowProperties.getCursorColumn();
		}
		
		return iCursorColumn;
	}
	
	/**
	 * カーソル位置の行を取得する。
	 *
	 * @return カーソル位置の行
	 */
	public int getCursorRow() {
		
		int iCursorRow = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iCursorRow = m_objDisplayWindowProperties.getCursorRow();
		}
		
		return iCursorRow;
	}
	
	/**
	 * カーソルの種類を取得する。
	 *
	 * @return カーソルの種類
	 */
	public int getCursorType() {
		
		int iCursorType = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iCursorType = m_objDisplayWindowProperties.getCursorType();
		}
		
		return iCursorType;
	}
	
	/**
	 * カーソル位置を再セットするか否かのフラグを取得する。
	 *
	 * @return カーソル位置を再セットするか否かのフラグ
	 */
	public boolean getCursorUpdate() {
		
		// Returns false, not 0, when no window properties are set.
		boolean bCursorUpdate = false;
		
		if(null != m_objDisplayWindowProperties){
			
			bCursorUpdate = m_objDisplayWindowProperties.getCursorUpdate();
		}
		
		return bCursorUpdate;
	}
	
	/**
	 * インターキャラクタウェイトを取得する。
	 *
	 * @return インターキャラクタウェイト
	 */
	public int getInterCharacterWait() {
		
		int iInterCharacterWait = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iInterCharacterWait = m_objDisplayWindowProperties.getInterCharacterWait();
		}
		
		return iInterCharacterWait;
	}
	
	/**
	 * マーキーフォーマットを取得する。
	 *
	 * @return マーキーフォーマット
	 */
	public int getMarqueeFormat() {
		
		int iMarqueeFormat = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iMarqueeFormat = m_objDisplayWindowProperties.getMarqueeFormat();
		}
		
		return iMarqueeFormat;
	}
	
	/**
	 * マーキーのRepeatWaitを取得する。
	 *
	 * @return マーキーのRepeatWait
	 */
	public int getMarqueeRepeartWait() {
		
		// Returns 0 when no window properties are set. Otherwise it reads getMarqueeRepeatWait
		// from them.
		int iMarqueeRepeartWait = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iMarqueeRepeartWait = m_objDisplayWindowProperties.getMarqueeRepeatWait();
		}
		
		return iMarqueeRepeartWait;
	}
	
	/**
	 * マーキーのタイプを取得する。
	 *
	 * @return マーキーのタイプ
	 */
	public int getMarqueeType() {
		
		int iMarqueeType = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iMarqueeType = m_objDisplayWindowProperties.getMarqueeType();
		}
		
		return iMarqueeType;
	}
	
	/**
	 * マーキーのユニットウェイトを取得する。
	 *
	 * @return マーキーのユニットウェイト
	 */
	public int getMarqueeUnitWait() {
		
		int iMarqueeUnitWait = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iMarqueeUnitWait = m_objDisplayWindowProperties.getMarqueeUnitWait();
		}
		
		return iMarqueeUnitWait;
	}
	
	/**
	 * 行数を取得する。
	 *
	 * @return 行数
	 */
	public int getRows() {
		
		int iRows = 0;
		
		if(null != m_objDisplayWindowProperties){
			
			iRows = m_objDisplayWindowProperties.getRows();
		}
		
		return iRows;
	}
}
