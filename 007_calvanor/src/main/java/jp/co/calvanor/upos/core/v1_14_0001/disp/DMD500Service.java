/*
 * Drives a display that mixes character and graphic windows. It sets up two fonts, graphic screen
 * dimensions and bold escape support, and takes CharacterSet, rows and columns from configuration
 * values. It also adds five device-specific directIO commands. directIO checks state and
 * arguments, then dispatches codes 101 to 105. Commands 101 and 105 stage settings for a graphic
 * window that does not exist yet. Commands 102 and 103 store line spacing or font and apply them
 * at once to any graphic window that checkGraphicWindow finds, and 104 reads back the current
 * window's mode. Minimum marquee waits scale with viewport size.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

import jp.co.calvanor.upos.core.v1_14_0001.disp.win.BaseDisplayWindow;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;

/**
 * <p>タイトル         : DMD500Service クラス</p>
 */
public class DMD500Service extends CommonDisplayService {

	/**
	 * コンストラクタ<br>
	 * ベースとなる LineDisplayService クラスが持つ、サービスディスクリプションを変更
	 * します。
	 */
	public DMD500Service(){
		// Replaces the description string inherited from the base service.
		m_strDeviceServiceDescription = "DM-D500 LineDisplay Service Driver, "
										+ "Copyright(c) Example Display Makers Ltd. 2000-2007";
	}

	/**
	 * デバイスの特殊コマンドを実行します。(DMD-500固有)
	 * @param command コマンド番号
	 * @param data 情報
	 * @param object 仕様外の情報
	 * @throws JposException JposException
	 */	
	@Override
	public synchronized void directIO(int command, int[] data, Object object) throws JposException{

		checkOpenClaimEnable();
		// Both arguments must be non-null even for command 101, which uses neither; the handlers
		// for 102 to 105 also reject a zero-length data array.
		if (data == null) createExceptionBadParam(2, "data", null);
		if (object == null) createExceptionBadParam(3, "object", null);
		
		// Codes 101 to 105 are handled here; any other code goes to CommonDisplayService's
		// directIO with the same arguments.
		switch (command){
		
		case 101:
			doDirectIOGraphic();
			break;
		case 102:
			doDirectIOSetLineSpace(data);
			break;
		case 103:
			doDirectIOSetFont(data);
			break;
		case 104:
			doDirectIOGetMode(data);
			break;
		case 105:
			doDirectIOGWStyle(data);
			break;
		default:
			super.directIO(command,data,object);
			break;
		}
	}

	/**
	 * 固有の初期化を行います
	 */
	@Override
	protected void initializeDisplayService(){
		// Set first because the arrays below, and those built in getGlyphWidthSize,
		// getGlyphHeightSize and getMaxGlyphCount, are sized from it; index 0 is the 8x16 font and
		// index 1 the smaller one.
		m_iSupportFontCount = 2;
		m_iMaxGraphicRows	=	256;		// 画面の縦ドット数
		m_iMaxGraphicColumns =	1024;		// 画面の横ドット数
		m_iMaxCharacterColumns = 200;		// 画面の横表示文字数（半角数）
		m_iMaxCharacterRows    = 50;		// 画面の縦表示文字数（半角数）
		m_iLineSpacing =	16;				// 行間
		m_aiCharacterWidth = new int[m_iSupportFontCount];
		m_aiCharacterHeight = new int[m_iSupportFontCount];
		m_aiCharacterWidth[0] = 8;
		m_aiCharacterHeight[0] = 16;
		m_aiCharacterWidth[1] = 6;
		m_aiCharacterHeight[1] = 8;
		// This is 16 dots, twice the 8-dot width of font 0.
		m_iMultibyteWidth = 16;
		m_bSupportMultibyteCommand = true;

		m_objDisplayPortControl.setSupportZOder(true);
		
	}

	/**
	 * プロパティの初期化を行います
	 */
	@Override
	protected void initializePropertyValue(){
		// Base defaults are filled first and then overwritten. CharacterSet, DeviceRows,
		// DeviceColumns, glyph size and the screen mode list are set in initializeTwoByte and
		// initializeCharacterMode instead.
		super.initializePropertyValue();
		((LineDisplayProperties)m_objProperties).setCapBlink(LineDisplayConst.DISP_CB_BLINKALL);
		((LineDisplayProperties)m_objProperties).setCapBitmap(true);
		((LineDisplayProperties)m_objProperties).setCapBlinkRate(true);
		((LineDisplayProperties)m_objProperties).setCapBrightness(true);
		((LineDisplayProperties)m_objProperties).setCapCursorType(LineDisplayConst.DISP_CCT_NONE);
		((LineDisplayProperties)m_objProperties).setCapCustomGlyph(true);
		((LineDisplayProperties)m_objProperties).setCapDescriptors(false);
		((LineDisplayProperties)m_objProperties).setCapHMarquee(true);
		((LineDisplayProperties)m_objProperties).setCapICharWait(true);
		((LineDisplayProperties)m_objProperties).setCapMapCharacterSet(false);
		((LineDisplayProperties)m_objProperties).setCapReadBack(LineDisplayConst.DISP_CRB_SINGLE);
		((LineDisplayProperties)m_objProperties).setCapReverse(LineDisplayConst.DISP_CR_REVERSEEACH);
		((LineDisplayProperties)m_objProperties).setCapScreenMode(false);
		((LineDisplayProperties)m_objProperties).setCapVMarquee(false);
		((LineDisplayProperties)m_objProperties).setBlinkRate(1600);
		((LineDisplayProperties)m_objProperties).setCurrentWindow(0);
		RangeOfCharacters objCustomGlyphListValue = new RangeOfCharacters('\u0020','\u007e');
		((LineDisplayProperties)m_objProperties).setCustomGlyphList(new RangeOfCharacters[]{objCustomGlyphListValue});
		((LineDisplayProperties)m_objProperties).setDeviceBrightness(100);
		((LineDisplayProperties)m_objProperties).setDeviceDescriptors(0);
		((LineDisplayProperties)m_objProperties).setDeviceWindows(4);
		((LineDisplayProperties)m_objProperties).setMapCharacterSet(false);
		((LineDisplayProperties)m_objProperties).setMaximumX(256);
		((LineDisplayProperties)m_objProperties).setMaximumY(64);
		((LineDisplayProperties)m_objProperties).setScreenMode(0);
		
	}

	/**
	 * 2 バイト対応フラグ設定の設定に応じ、国別設定プロパティ値
	 * （CharacterSet, CharacterSetList）を設定します。
	 */
	@Override
	protected void initializeTwoByte()
	{
		// These defaults remain when m_iXMLTwoByteChar is neither 1 nor 2: CharacterSet becomes 0
		// and the list is empty.
		int iCharacterSet = 0;
		int[] aiCharacterSetList = new int[]{};
		
		// Setting 1 makes 932 current and lists it; setting 2 keeps 437 current and lists 936 in
		// place of 932, and the other ten codes are the same in both lists.
		switch (m_iXMLTwoByteChar){
		case 1:
			iCharacterSet = 932;
			aiCharacterSetList = new int[]{437, 850, 852, 858, 860, 863, 865, 866, 932, 999, 1252};
			break;
		case 2:
			iCharacterSet = 437;
			aiCharacterSetList = new int[]{437, 850, 852, 858, 860, 863, 865, 866, 936, 999, 1252};
			break;
		default:
			break;
		}
		
		((LineDisplayProperties)m_objProperties).setCharacterSet(iCharacterSet);
		((LineDisplayProperties)m_objProperties).setCharacterSetList(aiCharacterSetList);
		
	}
	
	/**
	 * コンストラクタ定義ファイルをもとに表示モードの設定を行います。
	 */
	@Override
	protected void initializeCharacterMode()
	{
		int iCapCharacterSet = 0;
		int iGlyphWidth = 0;
		int iGlyphHeight = 0;
		int iDeviceRows = 0;
		int iDeviceColumns = 0;
		DisplayScreenMode objScreenModeList = null;
		int iGlyphDefaultFont = 0;
		
		// Each mode fixes the font, grid and capability code together. Mode 1 uses the 5x7 font
		// (index 1) on 8 rows by 42 columns. Modes 2 to 4 share the 8x16 font and 32 columns and
		// differ only in rows: 2, 3 or 4.
		switch (m_iXMLCharacterMode){
			
		case 0:
			iCapCharacterSet = 10;
			iGlyphWidth		 = 8;
			iGlyphHeight     = 16;
			iDeviceRows      = 2;
			iDeviceColumns   = 20;
			iGlyphDefaultFont = 0;
			break;
		case 1:
			iCapCharacterSet = 10;
			iGlyphWidth		 = 5;
			iGlyphHeight     = 7;
			iDeviceRows      = 8;
			iDeviceColumns   = 42;
			iGlyphDefaultFont = 1;
			break;
		case 2:
			iCapCharacterSet = 11;
			iGlyphWidth		 = 8;
			iGlyphHeight     = 16;
			iDeviceRows      = 2;
			iDeviceColumns   = 32;
			iGlyphDefaultFont = 0;
			break;
		case 3:
			iCapCharacterSet = 11;
			iGlyphWidth		 = 8;
			iGlyphHeight     = 16;
			iDeviceRows      = 3;
			iDeviceColumns   = 32;
			iGlyphDefaultFont = 0;
			break;
		case 4:
			iCapCharacterSet = 11;
			iGlyphWidth		 = 8;
			iGlyphHeight     = 16;
			iDeviceRows      = 4;
			iDeviceColumns   = 32;
			iGlyphDefaultFont = 0;
			break;
		// Unknown modes fall back to the same values as mode 4.
		default:
			iCapCharacterSet = 11;
			iGlyphWidth		 = 8;
			iGlyphHeight     = 16;
			iDeviceRows      = 4;
			iDeviceColumns   = 32;
			iGlyphDefaultFont = 0;			
			break;
		}
		
		((LineDisplayProperties)m_objProperties).setCapCharacterSet(iCapCharacterSet);
		((LineDisplayProperties)m_objProperties).setDeviceColumns(iDeviceColumns);
		((LineDisplayProperties)m_objProperties).setDeviceRows(iDeviceRows);
		((LineDisplayProperties)m_objProperties).setGlyphHeight(iGlyphHeight);
		((LineDisplayProperties)m_objProperties).setGlyphWidth(iGlyphWidth);

		// ScreenModeList gets exactly one entry, built from the rows and columns chosen above, so
		// it always matches DeviceRows and DeviceColumns.
		objScreenModeList = new DisplayScreenMode(iDeviceRows,iDeviceColumns);
		((LineDisplayProperties)m_objProperties).setScreenModeList(new DisplayScreenMode[]{ objScreenModeList });

		// グラフィックモードのデフォルトのフォント設定
		m_iCurrentGraphicFontType = 0;

		// 文字数モード設定時のグリフ用デフォルトフォント
		m_iGlyphDefaultFont = iGlyphDefaultFont;
		
	}


	/**
	 * 各フォントの幅を取得します。
	 * 各サービス毎のフォントにより取得値が異なる為オーバーライドしてください。<br>
	 * @return フォントの幅が格納された配列
	 */
	@Override
	protected int[] getGlyphWidthSize(){

		// Sized from m_iSupportFontCount, which initializeDisplayService sets to 2; with a smaller
		// count, the write to index 1 throws ArrayIndexOutOfBoundsException.
		int[] aiGlyphWidth = new int[m_iSupportFontCount];

		// DMD-500 のフォントの幅と高さ
		// 漢字 ： 8x16
		// 5x7  ： 5x7

		aiGlyphWidth[0] = 8;
		aiGlyphWidth[1] = 5;

		return aiGlyphWidth;

	}


	/**
	 * 各フォントの高さを取得します。
	 * 各サービス毎のフォントにより取得値が異なる為オーバーライドしてください。<br>
	 * @return フォントの高さが格納された配列
	 */
	@Override
	protected int[] getGlyphHeightSize(){

		// Follows the same sizing rule as getGlyphWidthSize; paired with widths 8 and 5, these
		// heights give 8x16 and 5x7.
		int[] aiGlyphHeight = new int[m_iSupportFontCount];

		// DMD-500 のフォントの幅と高さ
		// 漢字 ： 8x16
		// 5x7  ： 5x7

		aiGlyphHeight[0] = 16;
		aiGlyphHeight[1] = 7;

		return aiGlyphHeight;

	}



	/**
	 * 各フォントの最大グリフ数を取得します。
	 * 各サービス毎のフォントにより取得値が異なる為オーバーライドしてください。
	 * @return フォントごとの最大グリフ数
	 */
	@Override
	protected int[] getMaxGlyphCount() {
		int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
		// Both fonts allow 0x5f (95) custom glyphs, which is the size of the 0x20 to 0x7e range
		// given as CustomGlyphList.
		aiMaxGlyphCount[0] = 0x5f;
		aiMaxGlyphCount[1] = 0x5f;
		return aiMaxGlyphCount;
	}

	/**
	 * 内部バッファをクリアするコマンドを返します。<BR>
	 * 文字表示モードの時は表示内容のクリアも行います
	 * @return 対応したコマンドのバイトデータ(byte型の1次元配列)
	 */
	@Override
	protected byte[] getInitializeCommand()
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		objOutputCommand.append(super.getInitializeCommand());
		// The commands are appended in this order: base initialization, cursor off, then window
		// selection.
		objOutputCommand.append(m_objCommand.getCursorOffCommand());

		// 文字数モードに応じたカレントウィンドウ設定コマンド
		objOutputCommand.append(m_objCommand.getSetCurrentWindowCommand(m_iXMLCharacterMode));
		return objOutputCommand.getBytes();
	}

	/**
	 * DirectIO のINTパラメータ 101 を処理します。
	 * [オーバーライドポイント]
	 * @throws JposException JposException
	 */
	protected void doDirectIOGraphic() throws JposException
	{
		// checkGraphicWindow returns -1 when no graphic window exists and a window index
		// otherwise, so this command is accepted only before a graphic window is created.
		if (checkGraphicWindow() != -1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									"The graphic mode window has been created already.");
		}

		// 次に Create 処理が行われたら，ウィンドウを
		// グラフィック種別で作成する
		m_bNextCreateGraphic = true;

	}
	
	/**
	 * DirectIO のINTパラメータ 102 を処理します。
	 * [オーバーライドポイント]
	 * @throws JposException JposException
	 */
	protected void doDirectIOSetLineSpace(int[] aiData) throws JposException
	{

		//-----------------------------------------
		// パラメータチェック
		//-----------------------------------------
		if ((aiData == null) || (aiData.length == 0))
	    {
			createExceptionBadParam(2, "data", null);
	    }

	    // Valid values are 0 to 0x40 (64) inclusive; for example, 16 passes and 65 goes to
	    // createExceptionBadParam.
	    int iLineSpace = aiData[0];
		
		// LineSpace = 0x00 から 0X40
		if ((iLineSpace < 0) ||
			(iLineSpace > 0x40))
		{
				createExceptionBadParam(2, "data", null);
		}

		// The value is stored before the graphic-window lookup, so it is kept even when no graphic
		// window exists yet.
		m_iLineSpacing = iLineSpace;
		
		//-----------------------------------------
		// グラフィックウィンドウがあれば処理
		//-----------------------------------------
		int iWindowNumber = checkGraphicWindow();

		// Only an existing graphic window, found by its index, receives the new spacing now.
		if (iWindowNumber != -1)
		{
			BaseDisplayWindow objCurrentWindow =
				m_aobjBaseDisplayWindow[iWindowNumber];

			setLineSpacing(objCurrentWindow);	

		}

	}

	/**
	 * DirectIO のINTパラメータ 103 を処理します。
	 * [オーバーライドポイント]
	 * @throws JposException JposException
	 */
	
	protected void doDirectIOSetFont(int[] aiData) throws JposException
	{
		
		//-----------------------------------------
		// パラメータチェック
		//-----------------------------------------
		if ((aiData == null) || (aiData.length == 0))
	    {
			createExceptionBadParam(2, "data", null);
	    }
		
		// Only 0 and 1 are accepted, matching the two font indexes from initializeDisplayService;
		// initializeCharacterMode resets this choice to 0.
		switch( aiData[0] )
		{
			case 0:
				m_iCurrentGraphicFontType = 0;
				break;
			case 1:
				m_iCurrentGraphicFontType = 1;
				break;
			default:
				createExceptionBadParam(2, "data", null);
				break;
		}
		
		// As with line spacing, the font is applied at once to an existing graphic window and is
		// otherwise only stored.
		int iWindowNumber = checkGraphicWindow();
		if (iWindowNumber != -1)
		{
			
			// グラフィックウィンドウのフォントを変更する
			BaseDisplayWindow objCurrentWindow =
				m_aobjBaseDisplayWindow[iWindowNumber];

			setFontType(objCurrentWindow);
		}
		
	}

	
	/**
	 * DirectIO のINTパラメータ 104 を処理します。
	 * [オーバーライドポイント]
	 * @throws JposException JposException
	 */	
	protected void doDirectIOGetMode(int[] aiData) throws JposException
	{

		//-----------------------------------------
		// パラメータチェック
		//-----------------------------------------
		if ((aiData == null) || (aiData.length == 0))
	    {
			createExceptionBadParam(2, "data", null);
	    }

		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
		// Reads the current window rather than the graphic window, so the answer reflects
		// whichever window is current.
		int iCurrentWindowType = objCurrentWindow.getCurrentWindowType();

		int iCurrentMode = 0;

		// Window type 2 reports 1; type 1 and any other type report 0.
		switch (iCurrentWindowType){
		case 1:
			iCurrentMode = 0;
			break;
		case 2:
			iCurrentMode = 1;
			break;
		default:
			iCurrentMode = 0;
			break;
		}

		// The result is returned through the caller's array by overwriting element 0.
		aiData[0] = iCurrentMode;
		
	}
	
	/**
	 * DirectIO のINTパラメータ 105 を処理します。
	 * [オーバーライドポイント]
	 * @throws JposException JposException
	 */		
	
	protected void doDirectIOGWStyle(int[] aiData) throws JposException
	{
		
		//-----------------------------------------
		// パラメータチェック
		//-----------------------------------------
		if ((aiData == null) || (aiData.length == 0))
	    {
			createExceptionBadParam(2, "data", null);
	    }		
		
		// Like command 101, the style can only be chosen before a graphic window exists.
		if (checkGraphicWindow() != -1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									"The graphic mode window has been created already.");
		}
		
		// 0 clears m_bTransparent and 1 sets it; other values go to createExceptionBadParam.
		switch (aiData[0])
		{
		case 0:
			m_bTransparent = false;
			break;
		case 1:
			m_bTransparent = true;
			break;
		default:
			createExceptionBadParam(2, "data", null);
		
			break;
		}
		
	}
	
	/**
	 * MarqueeFormat や MarqueeUnitWait に指定できる最小の値を返します。<br>
	 * [サービス毎のオーバーライドポイント]
	 *
	 * @param iWindowNumber 値を設定しようとしているウィンドウ
	 */
	@Override
	protected int getMinMarqueeWait(int iWindowNumber)
	{
		int iMinValue = 0;
		BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[iWindowNumber];

		// Type 1 windows get a wait scaled by viewport size; other types use a flat minimum of
		// 250.
		if (objCurrentWindow.getCurrentWindowType() == 1)
		{
			boolean bGraphic = false;
			// Checks whether any graphic window exists, even if the window being set is a
			// different one.
			if (checkGraphicWindow() != -1)
			{
				bGraphic = true;
			}

			float fMarqueeWaitBase = 0;
			if (bGraphic)
			{
				fMarqueeWaitBase = 15.0f;
			}

			else
			{
				fMarqueeWaitBase = 2.5f;
			}

			// 表示行数 * 表示桁数 * 1 文字あたりの基準値
			CapWindowStruct objCapWindow =
				objCurrentWindow.getCapWindowStruct();

			int iViewRow	= objCapWindow.getViewportRows();
			int iViewColumn = objCapWindow.getViewportColumns();

			// The float product is truncated toward zero. A 2x20 viewport gives 40 × 2.5 = 100
			// without a graphic window and 40 × 15 = 600 with one; a 3x7 viewport at 2.5 gives
			// 52.5, returned as 52.
			iMinValue = (int)(iViewRow * iViewColumn * fMarqueeWaitBase);
		}
		else
		{
			iMinValue = 250;
		}
		
		return iMinValue;
	}	
	
	/**
	 * CapEscapeSequenceStruct 構造体を生成します。 <br>
	 * [オーバーライドポイント]
	 * アンダーラインやブリンクをサポートしないサービスはオーバーライドして取得値を変更
	 * してください。<br>
	 * @return サービスに対応した構造体
	 */
	@Override
	protected CapEscapeSequenceStruct createCapEscapeStruct(){

		// Starts from the base struct so that every base escape capability is kept, then adds
		// bold.
		CapEscapeSequenceStruct objCapEscape = super.createCapEscapeStruct();

		objCapEscape.setESCBold(true);

		return objCapEscape;
	}
	
}
