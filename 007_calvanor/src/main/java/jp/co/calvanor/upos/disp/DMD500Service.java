/*
 * Drives a display that has both text and graphic windows. directIO adds commands 101 to 105:
 * switch the next window to graphics, set the graphic line pitch, set the graphic font, report the
 * current mode and set transparency. All other commands go to the parent. The inherited fields
 * m_bNextCreateGraphic, m_iLineSpacing, m_iCurrentGraphicFontType and m_bTransparent hold these
 * settings. checkGraphicWindow returns -1 when no graphic window exists, and that result sets the
 * order: 101 and 105 only work before a graphic window exists, while 102 and 103 also update one
 * that already exists. Properties come from three initializers, and the last two follow the XML
 * two-byte and character-mode settings.
 */
package jp.co.calvanor.upos.disp;

import jp.co.calvanor.upos.disp.win.BaseDisplayWindow;
import jp.co.calvanor.upos.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.disp.win.CapWindowStruct;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

public class DMD500Service extends CommonDisplayService  {
	public DMD500Service(){
		m_strDeviceServiceDescription = "DM-D500 LineDisplay Service Driver, Copyright(c) Acme Devices Ltd. 2000-2007";
	}
	/**
	 * DM-D500固有のDirectIOコマンドを処理する。
	 * <p><b>機能説明</b></p> 
	 * ・コマンド101～105をこのクラスで処理する。<br>
	 * ・それ以外のコマンドは親クラスに渡す。<br>
	 * @param command DirectIOコマンド番号
	 * @param data コマンドのデータ配列
	 * @param object パラメータ
	 * @exception jpos.JposException 状態またはパラメータが不正な場合
	 */
	public synchronized void directIO(int command, int[] data, Object object) throws JposException	{
		// The device state is checked before any argument.
		checkOpenClaimEnable();
		if(data == null)
			createExceptionBadParam(2, "data", null);
		
		// object must be non-null for every command, though commands 101 to 105 never read it.
		if(object == null)
			createExceptionBadParam(3, "object", null);
		
		switch(command){
			case 101:					// 101:グラフィックモードに切り替える
				doDirectIOGraphic();
				break;
			case 102:			//102:グラフィック文字の行ピッチ
				doDirectIOSetLineSpace(data);
				break;
			case 103:					//103:グラフィック文字のフォント
				doDirectIOSetFont(data);
				break;
			case 104:					//104:現在の表示モードの問い合わせ
				doDirectIOGetMode(data);
				break;
			case 105:					//105:グラフィックウィンドウ描画モード
				doDirectIOGWStyle(data);
				break;
			default:
				// Unrecognized numbers go to the parent with the original arguments, which are
				// already checked for null.
				super.directIO(command,data,object);
				break;
		}
		
	}
	
	/**
	 * 表示サービスの設定を初期化する。
	 * <p><b>機能説明</b></p> 
	 * ・DM-D500用のフォント数、表示サイズ等の初期化を行う。<br>
	 */
	protected void initializeDisplayService(){
		// Two fonts, so every per-font array below and from the glyph getters has length 2,
		// indexed 0 and 1.
		m_iSupportFontCount = 2;
		m_iMaxGraphicRows = 256;
		m_iMaxGraphicColumns = 1024;
		m_iMaxCharacterColumns = 200;
		m_iMaxCharacterRows = 50;
		// Default graphic line pitch; directIO 102 may later set it anywhere from 0 to 64.
		m_iLineSpacing = 16;
		m_aiCharacterWidth = new int[m_iSupportFontCount];
		m_aiCharacterHeight = new int[m_iSupportFontCount];
		// Font 0 is 8 dots wide and 16 high; font 1 is 6 by 8.
		m_aiCharacterWidth[0] = 8;
		m_aiCharacterHeight[0] = 16;
		m_aiCharacterWidth[1] = 6;
		m_aiCharacterHeight[1] = 8;
		m_iMultibyteWidth = 16;
		m_bSupportMultibyteCommand = true;
		
		// Z-order support is switched on in the port control for this device.
		m_objDisplayPortControl.setSupportZOder(true);
		
	}
	
	/**
	 *  Device情報のプロパティ値を初期化する。
	 */
	protected void initializePropertyValue()	{
		// CharacterSet, its list, DeviceRows, DeviceColumns, glyph size and the screen mode list
		// are not set here; initializeTwoByte and initializeCharacterMode set them.
		super.initializePropertyValue();
		
		// プロパティ値の設定
		// OPOS仕様のプロパティ(読取／書込可能)
		((LineDisplayProperties)m_objProperties).setCapBlink(UPOSLineDisplayConst.DISP_CB_BLINKALL);
		((LineDisplayProperties)m_objProperties).setCapBitmap(true);
		((LineDisplayProperties)m_objProperties).setCapBlinkRate(true);
		((LineDisplayProperties)m_objProperties).setCapBrightness(true);
		((LineDisplayProperties)m_objProperties).setCapCursorType(UPOSLineDisplayConst.DISP_CCT_NONE);
		((LineDisplayProperties)m_objProperties).setCapCustomGlyph(true);
		((LineDisplayProperties)m_objProperties).setCapDescriptors(false);
		((LineDisplayProperties)m_objProperties).setCapHMarquee(true);
		((LineDisplayProperties)m_objProperties).setCapICharWait(true);
		((LineDisplayProperties)m_objProperties).setCapMapCharacterSet(false);
		((LineDisplayProperties)m_objProperties).setCapReadBack(UPOSLineDisplayConst.DISP_CRB_SINGLE);
		((LineDisplayProperties)m_objProperties).setCapReverse(UPOSLineDisplayConst.DISP_CR_REVERSEEACH);
		((LineDisplayProperties)m_objProperties).setCapScreenMode(false);
		((LineDisplayProperties)m_objProperties).setCapVMarquee(false);
		((LineDisplayProperties)m_objProperties).setBlinkRate(1600);
		((LineDisplayProperties)m_objProperties).setCurrentWindow(0);
		RangeOfCharacters objCustomGlyphListValue = 
				new RangeOfCharacters(' ', '~');
		((LineDisplayProperties)m_objProperties).setCustomGlyphList(
				new RangeOfCharacters[] { objCustomGlyphListValue });
		((LineDisplayProperties)m_objProperties).setDeviceBrightness(100);
		((LineDisplayProperties)m_objProperties).setDeviceDescriptors(0);
		((LineDisplayProperties)m_objProperties).setDeviceWindows(4);
		((LineDisplayProperties)m_objProperties).setMapCharacterSet(false);
		((LineDisplayProperties)m_objProperties).setMaximumX(256);
		((LineDisplayProperties)m_objProperties).setMaximumY(64);
		((LineDisplayProperties)m_objProperties).setScreenMode(0);
		// OPOS仕様のプロパティ(読取専用)
	}

	/**
	 * 漢字フォントを初期化する。
	 * <p><b>機能説明</b></p> 
	 * ・DM-D500用の漢字フォントプロパティの初期化を行う。<br>
	 * <p><b>実行結果</b></p> 
	 * ・2バイト文字設定に応じた漢字フォントプロパティの初期化を行う。
	 */
	protected void initializeTwoByte(){
		// These defaults stay when m_iXMLTwoByteChar is neither 1 nor 2, giving CharacterSet 0 and
		// an empty list.
		int iCharacterSet = 0;									//セットする漢字セットの値
		int []aiCharacterSetList = new int[0];					//漢字プロパティのデフォルトセット
		/* 2バイト文字設定にあった漢字コントロールの初期化 */
		switch(m_iXMLTwoByteChar){
			// Japanese setting: CharacterSet 932, which is also in the list.
			case 1:								//日本語
				iCharacterSet = 932;								//プロパティセット値
				aiCharacterSetList = new int[] { 437, 850, 852, 858, 860, 863, 865, 866, 932, 999, 1252 };
				break;
			// The Simplified Chinese setting keeps CharacterSet 437 and lists 936 in place of 932.
			case 2:					//中文(簡体)
				iCharacterSet = 437;								//プロパティセット値
				aiCharacterSetList = new int[] { 437, 850, 852, 858, 860, 863, 865, 866, 936, 999, 1252 };
				break;
		}
		((LineDisplayProperties)m_objProperties).setCharacterSet(iCharacterSet);
		((LineDisplayProperties)m_objProperties).setCharacterSetList(aiCharacterSetList);
	}
	
	/**
	 * 文字モードプロパティを初期化する。
	 * <p><b>機能説明</b></p> 
	 * ・DM-D500用のプロパティの初期化を行う。<br>
	 * <p><b>実行結果</b></p> 
	 * ・文字モード設定に応じたプロパティの初期化を行う。
	 */
	protected void initializeCharacterMode(){
		int iCapCharacterSet = 0;					//キャラクタセット
		int iGlyphWidth = 0;						//グリフ幅
		int iGlyphHeight = 0;						//グリフ高さ
		int iDeviceRows = 0;						//DeviceRows
		int iDeviceColumns = 0;						//DeviceColumns
		DisplayScreenMode objScreenModeList = null;	//スクリーンモード
		int iGlyphDefaultFont = 0;					//DefaultFont作業域
				
		// Each mode fixes the glyph size, rows, columns and default font; unknown values fall back
		// to the same values as mode 4 (4x32).
		switch(m_iXMLCharacterMode){
			case 0:		// 2x20ノーマルモード
				iCapCharacterSet = 10;
				iGlyphWidth = 8;
				iGlyphHeight = 16;
				iDeviceRows = 2;
				iDeviceColumns = 20;
				iGlyphDefaultFont = 0;
				break;
			// This is the only mode with 5x7 glyphs and default font 1, which matches index 1 of
			// getGlyphWidthSize and getGlyphHeightSize.
			case 1:		// 1x42グラフィックモード
				iCapCharacterSet = 10;
				iGlyphWidth = 5;
				iGlyphHeight = 7;
				iDeviceRows = 8;
				iDeviceColumns = 42;
				iGlyphDefaultFont = 1;
				break;
			case 2:			// 2x32日本語モード
				iCapCharacterSet = 11;
				iGlyphWidth = 8;
				iGlyphHeight = 16;
				iDeviceRows = 2;
				iDeviceColumns = 32;
				iGlyphDefaultFont = 0;
				break;
			case 3:			// 3x32日本語モード
				iCapCharacterSet = 11;
				iGlyphWidth = 8;
				iGlyphHeight = 16;
				iDeviceRows = 3;
				iDeviceColumns = 32;
				iGlyphDefaultFont = 0;
				break;
			case 4:			// 4x32日本語モード
				iCapCharacterSet = 11;
				iGlyphWidth = 8;
				iGlyphHeight = 16;
				iDeviceRows = 4;
				iDeviceColumns = 32;
				iGlyphDefaultFont = 0;
				break;
			default:							/* 未対応のモードはD500デフォルト*/
				iCapCharacterSet = 11;
				iGlyphWidth = 8;
				iGlyphHeight = 16;
				iDeviceRows = 4;
				iDeviceColumns = 32;
				iGlyphDefaultFont = 0;
		}
		 
		((LineDisplayProperties)m_objProperties).setCapCharacterSet(iCapCharacterSet);
		((LineDisplayProperties)m_objProperties).setDeviceColumns(iDeviceColumns);
		((LineDisplayProperties)m_objProperties).setDeviceRows(iDeviceRows);
		((LineDisplayProperties)m_objProperties).setGlyphHeight(iGlyphHeight);
		((LineDisplayProperties)m_objProperties).setGlyphWidth(iGlyphWidth);

		// A single screen mode equal to the chosen rows and columns; for mode 3 it reads "3x32"
		// through toString.
		objScreenModeList = new DisplayScreenMode(iDeviceRows, iDeviceColumns);
		((LineDisplayProperties)m_objProperties).setScreenModeList(
			new DisplayScreenMode[] { objScreenModeList });
		
		// The graphic font is reset to 0 in every mode, separately from the default font stored
		// next.
		m_iCurrentGraphicFontType = 0;
		m_iGlyphDefaultFont = iGlyphDefaultFont;
	}
	/**
	 *  グリフの幅  
	 * 
	 *  @return グリフの幅  
	 */
	protected int[] getGlyphWidthSize(){
		// Index 0 (8) and index 1 (5) equal the glyph widths initializeCharacterMode sets for the
		// 16-high modes and for mode 1.
		int iGlyphWidth[] = new int[m_iSupportFontCount];
		iGlyphWidth[0] = 8;
		iGlyphWidth[1] = 5;
        return iGlyphWidth;
	}
	
	/**
	 *  グリフの高さ  
	 * 
	 *  @return グリフの高さ  
	 */
	protected int[] getGlyphHeightSize(){
		int iGlyphHeight[] = new int[m_iSupportFontCount];
		iGlyphHeight[0] = 16;
		iGlyphHeight[1] = 7;
        return iGlyphHeight;
	}
	
	/**
	 *  グリフの個数  
	 * 
	 *  @return グリフの個数  
	 */
	protected int[] getMaxGlyphCount(){
		// Both fonts allow 95 custom glyphs, the count of the space-to-tilde range.
		int iMaxGlyphCount[] = new int[m_iSupportFontCount];
		iMaxGlyphCount[0] = 95;
		iMaxGlyphCount[1] = 95;
        return iMaxGlyphCount;
	}
	
	/**
	 *  初期化コマンドを取得する。<br>
	 * 
	 *  @return プリンタに送るコマンド（バイト配列）
	 */
	protected byte[] getInitializeCommand() {
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 基本クラスのコマンドを追加
		objOutputCommand.append(super.getInitializeCommand());	
		objOutputCommand.append(m_objCommand.getCursorOffCommand());
		// Last in the stream, the screen-mode command uses the same m_iXMLCharacterMode that
		// initializeCharacterMode reads.
		objOutputCommand.append(m_objCommand.getSetCurrentWindowCommand(m_iXMLCharacterMode));

		return objOutputCommand.getBytes();
	}

	/**
	 *  グラフィックモードへの切り替え     DIO_DISP_GRAPHIC(101)            <br>
	 *                                                                     <br>
	 *  機能説明                                                             <br>
	 *  ・次に作成するウィンドウをグラフィックウィンドウとする。            <br>
	 *  ・グラフィックウィンドウが既に作成されている場合はエラーとする。    <br>
	 *
	 *  @throws jpos.JposException
	 */
    protected void doDirectIOGraphic() throws JposException {
	//既にグラフィックウィンドウが作られていないかをチェックする
	if(checkGraphicWindow() != -1)
		throw new JposException(JposConst.JPOS_E_ILLEGAL,"The graphic mode window has been created already.");
	// No window is created here; the flag marks the next window creation as graphic.
	m_bNextCreateGraphic = true;
    }

    
    /**
     *  グラフィック文字の行ピッチ設定　DIO_DISP_SET_LINE_SPACE(102)                                     <br>
     *                                                                     <br>
     *  機能説明                                                               <br>
     *  ・data[0]で指定された行ピッチ(0～64)を設定する。                      <br>
     *  ・グラフィックウィンドウが作成済みの場合はそのウィンドウにも設定する。<br>
     * 
     *  @param iData データ配列
     *  @throws jpos.JposException
     */
    protected void doDirectIOSetLineSpace(int[] iData) throws JposException {
	// A missing or empty array is reported as bad parameter 2 before data[0] is read.
	if (iData == null || iData.length == 0)
	    createExceptionBadParam(
		2,
		"data",
		null);

	int iLineSpace = iData[0];

	// Both ends are allowed: 0 and 64 pass, while -1 and 65 are rejected.
	if (iLineSpace<0 || iLineSpace>64)
	    createExceptionBadParam(
		2,
		"data",
		null);
	// Stored even when no graphic window exists, so the value is kept in m_iLineSpacing for later
	// use.
	m_iLineSpacing = iLineSpace;

	// checkGraphicWindow gives the window's index into m_aobjBaseDisplayWindow, or -1 when there
	// is none.
	int iWindowNumber = checkGraphicWindow();	//すでにグラフィックウィンドウが作成されているかどうかをチェックする
	if(iWindowNumber != -1){
		BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[iWindowNumber];
		/*グラフィックウィンドウに対しての設定コマンド送信処理を行う*/
		setLineSpacing(objCurrentWindow);
	}
    }
    
    /**
     *  グラフィック文字のフォント         DIO_DISP_SET_FONT(103)                            <br>
     *                                                                     <br>
     *  機能説明                                                               <br>
     *  ・data[0]で指定されたフォント(0または1)を設定する。                   <br>
     *  ・グラフィックウィンドウが作成済みの場合はそのウィンドウにも設定する。<br>
     * 
     * @param iData データ配列
     * @throws jpos.JposException
     */
    protected void doDirectIOSetFont(int[] iData) throws JposException {
	if (iData == null || iData.length == 0)
	    createExceptionBadParam(
		2,
		"data",
		null);

	 // Only 0 and 1 are valid, one per supported font.
	 switch(iData[0]){
	 	case 0:
	 		m_iCurrentGraphicFontType = 0;
	 		break;
	 	case 1:
	 		m_iCurrentGraphicFontType = 1;
	 		break;
	 	default:
	 		createExceptionBadParam(
			2,
			"data",
			null);
	 }
	 
	 // As with 102, an existing graphic window is updated at once; otherwise only the stored font
	 // type changes.
	 int iWindowNumber = checkGraphicWindow();	//すでにグラフィックウィンドウが作成されているかどうかをチェックする
	 if(iWindowNumber != -1){
	 	BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[iWindowNumber];
	 	/*グラフィックウィンドウに対しての設定コマンド送信処理を行う*/	
	 	setFontType(objCurrentWindow);
	 }
    }
    
    /**
     *  現在の表示モードの問い合わせ  DIO_DISP_GET_MODE(104)                                               <br>
     *                                                                     <br>
     *  機能説明                                                               <br>
     *  ・現在選択されているウィンドウの種別からモードを取得し、              <br>
     *    data[0]に返す。                                                  <br>
     * 
     * @param iData データ配列
     * @throws jpos.JposException
     */
    protected void doDirectIOGetMode(int[] iData) throws JposException {
	// Same empty-array check as 102; without it data[0] could not be written.
	if (iData == null || iData.length == 0)
	    createExceptionBadParam(
		2,
		"data",
		null);
	
	// getCurrentDisplayWindow supplies the window whose type decides the answer.
	BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
	int iCurrentMode = 0;
	
	// Window type 1 gives mode 0, type 2 gives mode 1, and any other type also gives mode 0.
	switch(objCurrentWindow.getCurrentWindowType()){
		case 1:
			iCurrentMode = 0;
			break;
		case 2:
			iCurrentMode = 1;
			break;
		default:
			iCurrentMode = 0;
	}
	
	// The result goes back through the caller's own array.
	iData[0] = iCurrentMode;
    }
    
    
    /**
     * グラフィックウィンドウの描画スタイル設定  DIO_DISP_GW_STYLE(105)
     * @param iData データ配列
     * @throws jpos.JposException
     */
    protected void doDirectIOGWStyle(int[] iData) throws JposException {
    	if (iData == null || iData.length == 0)
    		createExceptionBadParam(
    			2,
    			"data",
    			null);
	
    	//既にグラフィックウィンドウが作られていないかをチェックする
    	if(checkGraphicWindow() != -1)
    		throw new JposException(JposConst.JPOS_E_ILLEGAL,"The graphic mode window has been created already.");
    	 
    	// 0 clears and 1 sets m_bTransparent; other values are bad parameter 2.
    	switch(iData[0]){
	 		case 0:					//白背景非透過
	 			m_bTransparent = false;
	 			break;
    		case 1:					//白背景透過
    			m_bTransparent = true;
    			break;
	 		default:
	 			createExceptionBadParam(
	 				2,
	 				"data",
					null);
    	}
	 
    }
    
    /**
     * マーキーの最短処理待ち時間を取得する。
     * <br><b>機能説明</b>
     * <br>・指定されたテキストウィンドウの最大文字数から
     * <br> マーキーの最短処理待ち時間を取得する。
     * @param iWindowID 取得するワークのウィンドウID
     * @return マーキーの最短処理待ち時間
     */
    protected int getMinMarqueeWait(int iWindowID){
    	// Text windows (type 1) get viewport rows times columns times a factor; other windows get
    	// a fixed 250.
    	int iMinValue = 0;
    	// iWindowID is used as an index without a range check, so it must be a valid window
    	// number.
    	BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[iWindowID];
    	
    	if(objCurrentWindow.getCurrentWindowType() == 1){	
	    	boolean bGraphic = false;											//グラフィックウィンドウが作成されているかを判定する
	    	if(checkGraphicWindow() != -1){
	    		bGraphic = true;
	    	}
	    	// The factor is 15 when any graphic window exists, else 2.5; a 2x20 viewport gives
	    	// 2*20*2.5 = 100, or 600 with a graphic window.
	    	float fMarqueeWaitBase = (float)0.0;								//マーキー待ち時間の乗率
	    	if(bGraphic){
	    		fMarqueeWaitBase = 15;
	    	}else{
	    		fMarqueeWaitBase = 2.5f;
	    	}
	    	
	    	CapWindowStruct objCapWindow = objCurrentWindow.getCapWindowStruct();
	    	int iViewRow = objCapWindow.getViewportRows();
	    	int iViewColumn = objCapWindow.getViewportColumns();
	    	// The cast truncates, so a 1x21 viewport without graphics gives 52 rather than 52.5.
	    	iMinValue = (int)(iViewRow*iViewColumn*fMarqueeWaitBase);
    	}else{
    		iMinValue = 250;
    	}
		return iMinValue;
    }
    
    /**
	 * 印字可能文字のキャパシティを作成する
	 * <br><b>機能説明</b>
	 * <br>このクラスが持つ印字可能文字のキャパシティを作成する。
	 * @return 印字可能文字クラス
	 */
	protected CapEscapeSequenceStruct createCapEscapeStruct(){
		/*親の印字可能文字キャパシティを呼び出す*/
		CapEscapeSequenceStruct objCapEscape = super.createCapEscapeStruct();
		
		/*このクラスのキャパシティを設定する*/
		objCapEscape.setESCBold(true);					//ボールドに対応
		
		return objCapEscape;
	}
    
}
