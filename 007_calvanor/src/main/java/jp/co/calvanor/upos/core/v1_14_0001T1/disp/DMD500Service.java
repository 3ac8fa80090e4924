/*
 * Device service for a line display that fills in the device's limits, capability properties,
 * two-byte character sets and character-mode geometry through the initialize hooks it overrides,
 * and adds five directIO commands of its own. directIO calls checkOpenClaimEnable and checks that
 * both arguments are non-null, then sends commands 101 to 105 to the handlers here and any other
 * number to the base class. The handlers share state with the base service: 101 sets
 * m_bNextCreateGraphic, 105 sets m_bTransparent, and 102 and 103 store line spacing or font type
 * and push the new value into a graphic window if checkGraphicWindow finds one. getMinMarqueeWait
 * also uses checkGraphicWindow, so a graphic window changes the marquee minimum for character
 * windows.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.BaseDisplayWindow;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.CapWindowStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;

/**
 * DM-D500用デバイスサービス
 */
public class DMD500Service extends CommonDisplayService {

	/**
	 * コンストラクタ
	 */
	public DMD500Service()
	{
		super();
		// Runs after super(), so it replaces any description the base constructor set.
		m_strDeviceServiceDescription =
			"DM-D500 LineDisplay Service Driver, Copyright(c) Example Devices Corporation 2000-2007";
	}

	/**
	 * デバイス依存のDirectIO
	 *
	 * @param iCommand コマンド番号
	 * @param adata data属性値
	 * @param objData object属性値
	 * @exception jpos.JposException 各クラスからJavaPOSException例外が発生した場合
	 */
	public synchronized void directIO(int iCommand, int adata[], Object objData)
	throws jpos.JposException {

		// Runs before the argument checks, so a state error comes ahead of a bad-parameter error.
		checkOpenClaimEnable();

		// Both arrays are checked before dispatch, even for command 101, which uses neither; they
		// are reported as parameters 2 and 3.
		if (adata == null) {
			createExceptionBadParam(2, "data", null);
		}

		if (objData == null) {
			createExceptionBadParam(3, "object", null);
		}

		// Only 101 to 105 are handled in this class; every other number goes to the base class.
		switch (iCommand) {
			case 101 :
				doDirectIOGraphic();
				break;

			case 102:
				doDirectIOSetLineSpace(adata);
				break;

			case 103:
				doDirectIOSetFont(adata);
				break;

			case 104:
				doDirectIOGetMode(adata);
				break;

			case 105:
				doDirectIOGWStyle(adata);
				break;

			default :
				super.directIO(iCommand, adata, objData);
		}
	}

	/**
	 * デバイス情報の初期化を行います。
	 */

	protected void initializeDisplayService()
	{
		// This count sets the length of the per-font arrays below and of the arrays built by the
		// three glyph getters, which all write index 1 and so need it to be at least 2.
		m_iSupportFontCount = 2;
		m_iMaxGraphicRows = 256;
		m_iMaxGraphicColumns = 1024;
		m_iMaxCharacterColumns = 200;
		m_iMaxCharacterRows = 50;
		// Starting line spacing; doDirectIOSetLineSpace can later replace it with any value from 0
		// to 64.
		m_iLineSpacing = 16;

		m_aiCharacterWidth = new int[m_iSupportFontCount];
		m_aiCharacterHeight = new int[m_iSupportFontCount];
		m_aiCharacterWidth[0] = 8;
		m_aiCharacterHeight[0] = 16;
		m_aiCharacterWidth[1] = 6;
		m_aiCharacterHeight[1] = 8;

		// Double-byte characters are 16 wide, twice the width of font 0.
		m_iMultibyteWidth = 16;
		m_bSupportMultibyteCommand = true;

		// Z-Order処理のサポート有無の設定
		m_objDisplayPortControl.setSupportZOder(true);
	}

	/**
	 * プロパティの値を初期化します。
	 */
	protected void initializePropertyValue()
	{
		// Base defaults are set first, so each capability set below overrides the base value.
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
		// Custom glyphs cover the printable range from space to tilde, 95 codes, the same count
		// getMaxGlyphCount gives for each font.
		RangeOfCharacters objCustomGlyphListValue =
			new RangeOfCharacters(' ' , '~');
		((LineDisplayProperties)m_objProperties).setCustomGlyphList(
				new RangeOfCharacters[]{objCustomGlyphListValue});
		((LineDisplayProperties)m_objProperties).setDeviceBrightness(100);
		((LineDisplayProperties)m_objProperties).setDeviceDescriptors(0);
		((LineDisplayProperties)m_objProperties).setDeviceWindows(4);
		((LineDisplayProperties)m_objProperties).setMapCharacterSet(false);
		((LineDisplayProperties)m_objProperties).setMaximumX(256);
		((LineDisplayProperties)m_objProperties).setMaximumY(64);
		((LineDisplayProperties)m_objProperties).setScreenMode(0);
	}

	/**
	 * 2byte文字の情報の初期化を行います。
	 */
	protected void initializeTwoByte()
	{
		//２バイト文字の初期化値
		int iCharacterSet = 0;
		// When m_iXMLTwoByteChar is neither 1 nor 2, CharacterSet stays 0 and the list stays
		// empty.
		int aiCharacterSetList[] = new int[0];

		// The two lists differ in only one entry, 932 in case 1 and 936 in case 2, and in each
		// case the chosen CharacterSet is a member of its list.
		switch(m_iXMLTwoByteChar)
		{
			case 1:
				iCharacterSet = 932;
				aiCharacterSetList = new int[]{
					437, 850, 852, 858, 860, 863,
					865, 866, 932, 999, 1252};
				break;

			case 2:
				iCharacterSet = 437;
				aiCharacterSetList = new int[]{
					437, 850, 852, 858, 860, 863,
					865, 866, 936, 999, 1252};
				break;
			default:
				break;
		}

		((LineDisplayProperties)m_objProperties).setCharacterSet(iCharacterSet);
		((LineDisplayProperties)m_objProperties).setCharacterSetList(aiCharacterSetList);
	}

	/**
	 * 文字モードの情報の初期化を行います。
	 */
	protected void initializeCharacterMode()
	{
		int iCapCharacterSet = 0;
		int iGlyphWidth = 0;
		int iGlyphHeight = 0;
		int iDeviceRows = 0;
		int iDeviceColumns = 0;
		DisplayScreenMode objScreenModeList = null;
		int iGlyphDefaultFont = 0;

			// Values other than 0 to 3 get the same settings as 4: 4 rows by 32 columns with font
			// 0.
			switch (m_iXMLCharacterMode) {
				case 0:
					//********************
					// 20COLS
					//********************
					// 文字モードの初期値
					// ・CapCharacterSet  = 10
					// ・GlyphWidth       = 8
					// ・GlyphHeight      = 16
					// ・DeviceRows       = 2
					// ・DeviceColumns    = 20
					// ・m_iGlyphDefaultFont = 0(=8x16Font)
					iCapCharacterSet  = 10;
					iGlyphWidth = 8;
					iGlyphHeight = 16;
					iDeviceRows = 2;
					iDeviceColumns = 20;
					iGlyphDefaultFont = 0;
					break;
				// Only mode 1 uses font 1 and the 5 by 7 glyph size, which gives 8 rows of 42
				// columns.
				case 1:
					//********************
					// 42COLS
					//********************
					// 文字モードの初期値
					// ・CapCharacterSet   = 10
					// ・GlyphWidth        = 5
					// ・GlyphHeight       = 7
					// ・DeviceRows        = 8
					// ・DeviceColumns     = 42
					// ・m_iGlyphDefaultFont = 1(=5x7Font)
					iCapCharacterSet  = 10;
					iGlyphWidth = 5;
					iGlyphHeight = 7;
					iDeviceRows = 8;
					iDeviceColumns = 42;
					iGlyphDefaultFont = 1;
					break;
				case 2:
					//********************
					// 32COLS(2)
					//********************
					// 文字モードの初期値
					// ・CapCharacterSet  = 11
					// ・GlyphWidth       = 8
					// ・GlyphHeight      = 16
					// ・DeviceRows       = 2
					// ・DeviceColumns    = 32
					// ・m_iGlyphDefaultFont = 0(=8x16Font)
					iCapCharacterSet  = 11;
					iGlyphWidth = 8;
					iGlyphHeight = 16;
					iDeviceRows = 2;
					iDeviceColumns = 32;
					iGlyphDefaultFont = 0;
					break;
				case 3:
					//********************
					// 32COLS(3)
					//********************
					// 文字モードの初期値
					// ・CapCharacterSet  = 11
					// ・GlyphWidth       = 8
					// ・GlyphHeight      = 16
					// ・DeviceRows       = 3
					// ・DeviceColumns    = 32
					// ・m_iGlyphDefaultFont = 0(=8x16Font)
					iCapCharacterSet  = 11;
					iGlyphWidth = 8;
					iGlyphHeight = 16;
					iDeviceRows = 3;
					iDeviceColumns = 32;
					iGlyphDefaultFont = 0;
					break;
				case 4:
				default :
					//********************
					// 31COLS
					//********************
					// 文字モードの初期値
					// ・CapCharacterSet  = 11
					// ・GlyphWidth       = 8
					// ・GlyphHeight      = 16
					// ・DeviceRows       = 4
					// ・DeviceColumns    = 32
					// ・m_iGlyphDefaultFont = 0(=8x16Font)
					iCapCharacterSet  = 11;
					iGlyphWidth = 8;
					iGlyphHeight = 16;
					iDeviceRows = 4;
					iDeviceColumns = 32;
					iGlyphDefaultFont = 0;
					break;
			}
			// 文字モードの初期値の設定
			((LineDisplayProperties)m_objProperties).setCapCharacterSet(iCapCharacterSet);
			((LineDisplayProperties)m_objProperties).setDeviceColumns(iDeviceColumns);
			((LineDisplayProperties)m_objProperties).setDeviceRows(iDeviceRows);
			((LineDisplayProperties)m_objProperties).setGlyphHeight(iGlyphHeight);
			((LineDisplayProperties)m_objProperties).setGlyphWidth(iGlyphWidth);

			// ScreenModeが設定された際のDeviceRow、およびDeviceColumnsの設定
			objScreenModeList = new DisplayScreenMode(iDeviceRows, iDeviceColumns);
			((LineDisplayProperties)m_objProperties).setScreenModeList(
					new DisplayScreenMode[]{objScreenModeList});
			 // 現在使用中のフォントを保存
			m_iCurrentGraphicFontType = 0;

			// デフォルトのフォントを保存
			m_iGlyphDefaultFont = iGlyphDefaultFont;
	}

	/**
	 * フォントのサイズ（横幅）を取得します
	 *
	 * @return フォントの横幅の値
	 */
	protected int[] getGlyphWidthSize() {

		// Index 0 is 8 and index 1 is 5, the glyph widths used by modes 0 and 1 in
		// initializeCharacterMode.
		int aiGlyphWidth[] = new int[m_iSupportFontCount];
		aiGlyphWidth[0] = 8;
		aiGlyphWidth[1] = 5;

		return aiGlyphWidth;
	}

	/**
	 * フォントのサイズ（高さ）を取得します
	 *
	 * @return フォントの高さの値
	 */
	protected int[] getGlyphHeightSize() {

		// Index 0 is 16 and index 1 is 7, the glyph heights of the same two character modes.
		int aiGlyphHeight[] = new int[m_iSupportFontCount];
		aiGlyphHeight[0] = 16;
		aiGlyphHeight[1] = 7;

		return aiGlyphHeight;
	}

	/**
	 * フォントの最大数を取得します
	 *
	 * @return フォントの最大数の値
	 */
	protected int[] getMaxGlyphCount() {

		int aiMaxGlyphCount[] = new int[m_iSupportFontCount];
		// Both fonts allow 95 glyphs, the size of the space-to-tilde CustomGlyphList range.
		aiMaxGlyphCount[0] = 95;
		aiMaxGlyphCount[1] = 95;

		return aiMaxGlyphCount;
	}

	/**
	 * DM-D500の初期化コマンドを取得します。<br>
	 * 初期化コマンドとは、物理的にデバイスを初期化するためのコマンドです。<br>
	 * 初期化コマンドとしてカーソルOFFコマンド、及びWindow指定コマンドを<br>
	 * 出力しています。<br>
	 *
	 * @return 初期化コマンド
	 */
	protected byte[] getInitializeCommand()
	{
		// Bytes are appended in order: the base initialization bytes, then cursor off, then the
		// window select for the configured character mode.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		// 親クラスの出力コマンドを出力
		objOutputCommand.append(super.getInitializeCommand());

		//カーソルOFFコマンド
		objOutputCommand.append(m_objCommand.getCursorOffCommand());

		// Window指定コマンド
		objOutputCommand.append(m_objCommand.getSetCurrentWindowCommand(m_iXMLCharacterMode));

		return objOutputCommand.getBytes();
	}

	/**
	 * DirectIO グラフィックモード指定処理
	 *
	 * @exception jpos.JposException グラフィックモードのWindowが既に存在する場合
	 */
	protected void doDirectIOGraphic()
	throws jpos.JposException {

		// 現在Bitmap処理しているWindowがあればエラー
		if (checkGraphicWindow() != -1) {
			// Only one graphic window is allowed; -1 is checkGraphicWindow's result when none
			// exists.
			throw new JposException (
					JposConst.JPOS_E_ILLEGAL,
					"The graphic mode window has been created already.");
		}

		// 次回createWindow時、グラフィックスモードでWindowを作成するように指定
		m_bNextCreateGraphic = true;
	}

	/**
	 * DirectIO LDIO_SET_LINE_SPACE処理
	 *
	 * @param adata data属性値
	 * @exception jpos.JposException 各クラスからJavaPOSException例外が発生した場合
	 */

	protected void doDirectIOSetLineSpace(int adata[])
	throws jpos.JposException {

		// An empty array is rejected as well as null, because adata[0] is read next.
		if (adata == null || adata.length == 0) {
			createExceptionBadParam(2, "data", null);
		}

		// ラインスペース値チェック
		int iLineSpace = adata[0];
		// The accepted range is 0 to 64 inclusive; for example 16 passes and 65 is rejected.
		if (iLineSpace < 0 || iLineSpace > 64) {
			createExceptionBadParam(2, "data", null);
		}

		// ラインスペース値設定
		m_iLineSpacing = iLineSpace;

		// Bitmap処理しているWindowがあれば、ラインスペース論理値を変更
		int iWindowNumber = checkGraphicWindow();

		// m_iLineSpacing is updated in every case; the graphic window, if one exists, is updated
		// at once as well.
		if ( iWindowNumber != -1 ) {
			BaseDisplayWindow objCurrentWindow
							= m_aobjBaseDisplayWindow [iWindowNumber] ;

			setLineSpacing(objCurrentWindow);
		}
	}


	/**
	 * DirectIO LDIO_SET_FONT処理
	 *
	 * @param adata data属性値
	 * @exception jpos.JposException 各クラスからJavaPOSException例外が発生した場合
	 */

	protected void doDirectIOSetFont(int adata[])
	throws jpos.JposException {

		if (adata == null || adata.length == 0) {
			createExceptionBadParam(2, "data", null);
		}

		// フォントスタイル値チェック
		switch (adata[0]) {

			// Only 0 and 1 are accepted, one value for each supported font.
			case 0:	// 8x16
				m_iCurrentGraphicFontType = 0;
				break;

			case 1:	// 5x7
				m_iCurrentGraphicFontType = 1;
				break;

			default :
				createExceptionBadParam(2, "data", null);
				break;
		}

		// Bitmap処理しているWindowがあれば、フォントスタイル論理値を変更
		int iWindowNumber = checkGraphicWindow();

		// The stored font type is updated in every case; an existing graphic window also gets the
		// new font at once.
		if ( iWindowNumber != -1 ) {
			BaseDisplayWindow objCurrentWindow
					   = m_aobjBaseDisplayWindow [iWindowNumber] ;

			setFontType(objCurrentWindow);
		}
	}


	/**
	 * DirectIO LDIO_GET_MODE処理
	 *
	 * @param adata data属性値 data[0]に状態値を設定
	 * @exception jpos.JposException 各クラスからJavaPOSException例外が発生した場合
	 */
	protected void doDirectIOGetMode(int adata[])
	throws jpos.JposException {

		if (adata == null || adata.length == 0) {
			createExceptionBadParam(2, "data", null);
		}

		// 現在のwindowを取得
		BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();

		// 現在Windowからタイプを取得
		int iCurrentWindowType = objCurrentWindow.getCurrentWindowType();

		// この段階でウィンドウの種類が判明する -> 状態値を設定する
		int iCurrentMode = 0;
		// Type 2 gives mode 1; type 1 and any other type give mode 0, so an unknown type reads as
		// character mode.
		switch (iCurrentWindowType) {
			case 1: // 文字Window
				// LDIO_MODE_CHARACTER
				iCurrentMode = 0;
				break;

			case 2: // グラフィックWindow
				// LDIO_MODE_GRAPHIC
				iCurrentMode = 1;
				break;

			default :
				// LDIO_MODE_CHARACTER
				iCurrentMode = 0;
				break;
		}

		// data[0]に状態値を設定
		adata[0] = iCurrentMode;

		return;
	}

	/**
	 * DirectIO LDIO_GW_STYLE処理
	 *
	 * @param adata data属性値
	 * @exception jpos.JposException 各クラスからJavaPOSException例外が発生した場合
	 */

	protected void doDirectIOGWStyle(int adata[])
	throws jpos.JposException {

		if (adata == null || adata.length == 0) {
			createExceptionBadParam(2, "data", null);
		}

		// 現在Bitmap処理していないかをチェック
		if (checkGraphicWindow() != -1) {
			// Transparency can only be set while no graphic window exists.
			throw new JposException (
					JposConst.JPOS_E_ILLEGAL,
					"The graphic mode window has been created already.");
		}

		// 透明フラグに値を設定
		switch (adata[0]) {
			// 0 clears and 1 sets m_bTransparent; any other value leaves it as it was.
			case 0:	// 不透明
				m_bTransparent = false;
				break;

			case 1:	// 透明
				m_bTransparent = true;
				break;

			default :
				createExceptionBadParam(2, "data", null);
				break;
		}
	}

	/**
	 * 各Windowのタイプ毎に水平方向マーキーのウェイト回数の最小値を計算します。
	 *
	 * @param iWindowNumber Window番号
	 *
	 * @return ウェイト回数の最小値
	 */
	protected int getMinMarqueeWait(int iWindowNumber) {
		int iMinValue = 0;
		BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[iWindowNumber];
		int iWindowType = objCurrentWindow.getCurrentWindowType();

		//  文字表示モードの場合
		if (iWindowType == 1) {

			boolean bGraphic = false;
			// A graphic window anywhere on the device raises the per-cell base for character
			// windows from 2.5 to 15.
			if(checkGraphicWindow() != -1)
			{
				bGraphic = true;
			}

			float fMarqueeWaitBase = 0f;

	        //  グラフィックモードのWindowがある場合
			if(bGraphic)
			{
				fMarqueeWaitBase = 15.0F;
			}
	        //  グラフィックモードのWindowがない場合
			else
			{
				fMarqueeWaitBase = 2.5F;
			}

			CapWindowStruct objCapWindow = objCurrentWindow.getCapWindowStruct();

			int iViewRow = objCapWindow.getViewportRows();
			int iViewColumn = objCapWindow.getViewportColumns();

			// The minimum is viewport cells times the base, truncated to int; a 2 by 20 viewport
			// gives 2*20*2.5 = 100, or 600 when a graphic window exists.
			iMinValue = (int) (iViewRow * iViewColumn * fMarqueeWaitBase);
		}
		//  ビットイメージ表示モードの場合
		else {

			// Windows of any type other than 1 get a fixed minimum of 250.
			iMinValue = 250;
		}

		return iMinValue;
	}

	/**
	 * CapEscapeSequenceStructのオブジェクトを生成し、その値を初期化します。
	 *
	 * @return CapEscapeSequenceStruct形式でCapEscapeSequenceStructのオブジェクト
	 */
	protected CapEscapeSequenceStruct createCapEscapeStruct()
	{
		// The base escape capabilities are kept, and only bold support is switched on.
		CapEscapeSequenceStruct objCapEscape = super.createCapEscapeStruct();
		objCapEscape.setESCBold(true);
		return objCapEscape;
	}
}
