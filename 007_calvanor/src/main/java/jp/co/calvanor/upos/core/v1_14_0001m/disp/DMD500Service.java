/*
 * Line display service with two fonts and a graphics window, built on CommonDisplayService.
 * Property setup is split: initializePropertyValue sets capabilities and graphic limits, and
 * initializeTwoByte picks the character set and its list from m_iXMLTwoByteChar.
 * initializeCharacterMode picks rows, columns and glyph size from m_iXMLCharacterMode, the same
 * value getInitializeCommand turns into a screen-mode command, so properties and device agree.
 * directIO adds commands 101 to 105, which store settings in inherited fields
 * (m_bNextCreateGraphic, m_iLineSpacing, m_iCurrentGraphicFontType, m_bTransparent). For line
 * spacing and font, directIO also applies the new value to a graphic window that already exists.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.BaseDisplayWindow;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 DM-D500用のDisplayService
 */
public class DMD500Service extends CommonDisplayService
{
    /**
     Instantiate DisplayService and assign a service description.
     */
    public DMD500Service()
    {
        m_strDeviceServiceDescription =
            "DM-D500 LineDisplay Service Driver, Copyright(c) Northwind Devices Ltd. 2000-2007";
    }

    /**
     * DM-D500固有のDirectIOを実装する。
     */
    public synchronized void directIO(int command,int[]   data,Object object) throws JposException
    {
        // Check Open Claim Status
        checkOpenClaimEnable();
        // Both checks run before the switch, so every command needs a non-null data array and
        // object. This includes 101, which reads neither argument, and the commands passed on to
        // the parent.
        if (data == null)
        {
            createExceptionBadParam(DisplayServiceConst.PARAM_SECOND, "data", null);
        }
        if (object == null)
        {
            createExceptionBadParam(DisplayServiceConst.PARAM_THIRD, "object",
						    null);
        }
        // 以上のチェックを済ませたあと、コマンドに応じた適切なメソッドの引き渡しを行う。
        switch (command)
        {
            // < DirectIO > 次に作成するウィンドウをグラフィックモードにする
        case 101:
            doDirectIOGraphic();
            break;
            // < DirectIO > 行間の設定
        case 102:
            // Commands 102, 103 and 105 read their value from data[0]; 104 writes its result back
            // into data[0].
            doDirectIOSetLineSpace(data);
            break;
            // < DirectIO > フォントの設定
        case 103:
            doDirectIOSetFont(data);
            break;
            // < DirectIO > モードの取得
        case 104:
            doDirectIOGetMode(data);
            break;
            // < DirectIO > 背景透過の設定
        case 105:
            doDirectIOGWStyle(data);
            break;
            // < DirectIO > Super Class's DirectIO Command
        default:
            // Command numbers other than 101 to 105 go to the parent with the same arguments.
            super.directIO(command,data,object);
            break;
        }
    }

    /**
     * <P>
     * ディスプレイ固有の描画部分の初期化を行う。
     * </P>
     */
    protected void initializeDisplayService()
    {
        // Font index 0 is font A and 1 is font B. The per-font arrays here and in
        // getGlyphWidthSize, getGlyphHeightSize and getMaxGlyphCount are sized from this count and
        // fill exactly these two indices.
        m_iSupportFontCount = 2;
        // 表示可能なグラフィックスの縦のドット数
        m_iMaxGraphicRows = 256; // 16*16
        // 表示可能なグラフィックスの横のドット数
        m_iMaxGraphicColumns = 1024; // 16*64
        // 表示可能な文字数のカラム数
        m_iMaxCharacterColumns = 200;
        // 表示可能な文字数の行数
        m_iMaxCharacterRows = 50;

        // 表示行領域
        m_iLineSpacing = 16;
        // Font A cells are 8 by 16 dots and font B cells are 6 by 8. The multibyte width below is
        // taken from font A, 8 * 2 = 16 dots.
        m_aiCharacterWidth = new int[m_iSupportFontCount];
        m_aiCharacterHeight = new int[m_iSupportFontCount];
        m_aiCharacterWidth[0] =   8;
        m_aiCharacterHeight[0] = 16;
        m_aiCharacterWidth[1] =   6;
        m_aiCharacterHeight[1] =  8;
        // マルチバイト文字用の幅
        m_iMultibyteWidth = m_aiCharacterWidth[0] * 2;

        // マルチバイト文字コマンドのサポート
        m_bSupportMultibyteCommand = true;
        m_objDisplayPortControl.setSupportZOder(true);
    }

    /**
     * <P>
     * Propertyの初期化を行う。
     * </P>
     */
    protected void initializePropertyValue()
    {
        // Runs the parent first so the values below override it. Unlike CommonDMD100Service, this
        // enables bitmaps and sets MaximumX 256 and MaximumY 64. The character set, its list,
        // rows, columns, glyph size and screen mode list are not set here; initializeTwoByte and
        // initializeCharacterMode set them.
        super.initializePropertyValue();

        //----- Capability

        ((LineDisplayProperties)m_objProperties).setCapBlink(jpos.LineDisplayConst.DISP_CB_BLINKALL);
        // ビットマップ表示のサポート 
        ((LineDisplayProperties)m_objProperties).setCapBitmap(
                    true);
        ((LineDisplayProperties)m_objProperties).setCapBlinkRate(
                    true);
        ((LineDisplayProperties)m_objProperties).setCapBrightness(
                    true);

        ((LineDisplayProperties)m_objProperties).setCapCursorType(
                    jpos.LineDisplayConst.DISP_CCT_NONE);
        ((LineDisplayProperties)m_objProperties).setCapCustomGlyph(
                        true);
        // ディスクリプタインジケータのサポート
        ((LineDisplayProperties)m_objProperties).setCapDescriptors(
                                               false);
        // 縦横文字スクロールのサポート
        ((LineDisplayProperties)m_objProperties).setCapHMarquee(
                        true);
        ((LineDisplayProperties)m_objProperties).setCapICharWait(
                        true);
        // 文字セットを自動的に変換する機能のサポート
        ((LineDisplayProperties)m_objProperties).setCapMapCharacterSet(
                        false);
        // 指定した座標の文字またはアトリビュートを読み戻す機能のサポート
        ((LineDisplayProperties)m_objProperties).setCapReadBack(jpos.LineDisplayConst.DISP_CRB_SINGLE);
        // 反転表示のサポート
        ((LineDisplayProperties)m_objProperties).setCapReverse(jpos.LineDisplayConst.DISP_CR_REVERSEEACH);
        // 画面イメージを変更する機能のサポート
        ((LineDisplayProperties)m_objProperties).setCapScreenMode(
                    false);
        ((LineDisplayProperties)m_objProperties).setCapVMarquee(
                    false);
        //---------------------------------------------------------------------------------------------

        //----- Property
        // 点滅周期 
        ((LineDisplayProperties)m_objProperties).setBlinkRate(1600);
        // カレントウインドウ
        ((LineDisplayProperties)m_objProperties).setCurrentWindow(0);
        // カスタムグリフとなる文字のリスト
        // 各配列は文字のコード順に並べ替えてあること 
        RangeOfCharacters objCustomGlyphListValue =
            new RangeOfCharacters(' ', '~');
        ((LineDisplayProperties)m_objProperties).setCustomGlyphList(
					new RangeOfCharacters[]{objCustomGlyphListValue});
        // 輝度 
        ((LineDisplayProperties)m_objProperties).setDeviceBrightness(100);
        // ディスクリプタインジケータ 
        ((LineDisplayProperties)m_objProperties).setDeviceDescriptors(0);
        // ウインドウの数 
        ((LineDisplayProperties)m_objProperties).setDeviceWindows(4);
        // 文字セット変換
        ((LineDisplayProperties)m_objProperties).setMapCharacterSet(
                        false);
        // グラフィックの最大座標、モード
        ((LineDisplayProperties)m_objProperties).setMaximumX(256);
        ((LineDisplayProperties)m_objProperties).setMaximumY(64);
        ((LineDisplayProperties)m_objProperties).setScreenMode(0);
    }

    /**
     * Chooses the starting character set and the list of selectable sets from m_iXMLTwoByteChar.
     * Both are written to the properties whatever the value is, including unknown values.
     */
    protected void initializeTwoByte()
    {
        int      iCharacterSet = 0;
        int[]    aiCharacterSetList = {};

        // Value 1 starts in 932 and lists 932. Value 2 starts in 437 and lists 936 in the place
        // where case 1 lists 932. The other ten entries are the same in both.
        switch(m_iXMLTwoByteChar)
        {
        case 1:
            iCharacterSet = 932;
            aiCharacterSetList = new int[]{437, 850, 852, 858, 860, 863, 865, 866,
                932, 999, 1252};
            break;

        case 2:
            iCharacterSet = 437;
            aiCharacterSetList = new int[]{437, 850, 852, 858, 860, 863, 865, 866,
                936, 999, 1252};
            break;

        // Any other value keeps the initial 0 and empty array, so CharacterSet becomes 0 and
        // CharacterSetList is empty.
        default:
            // default 非対応
            break;
        }

        // 文字セット
        ((LineDisplayProperties)m_objProperties).setCharacterSet(iCharacterSet);
        // 文字セットのリスト
        ((LineDisplayProperties)m_objProperties).setCharacterSetList(aiCharacterSetList);
    }
    /**
     * Derives the character-screen properties from m_iXMLCharacterMode and also resets the font
     * state used by graphic windows.
     */
    protected void initializeCharacterMode()
    {
        // 画面イメージ（文字）の桁数、行数、幅、高さ、モード（文字）
        int iCapCharacterSet = 0;
        int iGlyphWidth = 0;
        int iGlyphHeight = 0;
        int iDeviceRows = 0;
        int iDeviceColumns = 0;
        DisplayScreenMode objScreenModeList = null;
        int  iGlyphDefaultFont = 0;
        // Mode 1 is the only layout using the 5 by 7 glyph of font B, giving 8 rows of 42 columns
        // with CapCharacterSet 10. Mode 0 is 2 rows by 20 columns with font A and 10. Modes 2, 3
        // and 4 are 2, 3 and 4 rows of 32 columns with font A and 11.
        switch(m_iXMLCharacterMode)
        {
        case 0:
            iCapCharacterSet = 10;
            iGlyphWidth      =  8;
            iGlyphHeight     = 16;
            iDeviceRows      =  2;
            iDeviceColumns   = 20;
            iGlyphDefaultFont = 0;
            break;
        case 1:
            iCapCharacterSet = 10;
            iGlyphWidth      =  5;
            iGlyphHeight     =  7;
            iDeviceRows      =  8;
            iDeviceColumns   = 42;
            iGlyphDefaultFont = 1;
            break;
        case 2:
            iCapCharacterSet = 11;
            iGlyphWidth      =  8;
            iGlyphHeight     = 16;
            iDeviceRows      =  2;
            iDeviceColumns   = 32;
            iGlyphDefaultFont = 0;
            break;
        case 3:
            iCapCharacterSet = 11;
            iGlyphWidth      =  8;
            iGlyphHeight     = 16;
            iDeviceRows      =  3;
            iDeviceColumns   = 32;
            iGlyphDefaultFont = 0;
            break;
        case 4:
            iCapCharacterSet = 11;
            iGlyphWidth      =  8;
            iGlyphHeight     = 16;
            iDeviceRows      =  4;
            iDeviceColumns   = 32;
            iGlyphDefaultFont = 0;
            break;
        // Unknown modes get exactly the mode 4 layout.
        default:
            // default
            iCapCharacterSet = 11;
            iGlyphWidth      =  8;
            iGlyphHeight     = 16;
            iDeviceRows      =  4;
            iDeviceColumns   = 32;
            iGlyphDefaultFont = 0;
            break;
        }
        ((LineDisplayProperties)m_objProperties).setCapCharacterSet(
					iCapCharacterSet);
        ((LineDisplayProperties)m_objProperties).setDeviceColumns(
					iDeviceColumns);
        ((LineDisplayProperties)m_objProperties).setDeviceRows(iDeviceRows);
        ((LineDisplayProperties)m_objProperties).setGlyphHeight(
					iGlyphHeight);
        ((LineDisplayProperties)m_objProperties).setGlyphWidth(
					iGlyphWidth);
        // 画面イメージモードのリスト
        objScreenModeList =
            new DisplayScreenMode(iDeviceRows, iDeviceColumns);
        ((LineDisplayProperties)m_objProperties).setScreenModeList(
					new DisplayScreenMode[]{objScreenModeList});
        // カレントフォントとデフォルトフォントの登録
        m_iCurrentGraphicFontType = 0;
        // The graphic font always restarts at font A. The default glyph font follows the mode: 1
        // only for mode 1, and 0 for every other mode, including the fallback.
        m_iGlyphDefaultFont = iGlyphDefaultFont;
    }

    /**
     * <P>
     * 各フォントタイプ毎のグリフの幅を返す。
     * フォントタイプを変更しない場合は、ここだけ変えればフォントタイプ
     * 定義に影響を与えずにフォントタイプを増やす事が出来る。
     * (但しフォントタイプリストの順と合わせる事)
     * </P>
     * 
     * @return 各フォントタイプ毎のグリフの幅
     */
    protected int[] getGlyphWidthSize()
    {
        // Index order must match font indices 0 and 1. These widths, 8 and 5, equal the GlyphWidth
        // that initializeCharacterMode sets for the font A modes and for mode 1.
        int[] aiGlyphWidth = new int[m_iSupportFontCount];
        
        aiGlyphWidth[0] = 8;        // A
        aiGlyphWidth[1] = 5;        // B
        
        return aiGlyphWidth;
    }

    /**
     * <P>
     * 各フォントタイプ毎のグリフの高さを返す。
     * フォントタイプを変更しない場合は、ここだけ変えればフォントタイプ
     * 定義に影響を与えずにフォントタイプを増やす事が出来る。
     * (但しフォントタイプリストの順と合わせる事)
     * </P>
     * 
     * @return 各フォントタイプ毎のグリフの高さ
     */
    protected int[] getGlyphHeightSize()
    {
        // Heights 16 and 7 match the GlyphHeight used for the font A modes and for mode 1
        // respectively.
        int[] aiGlyphHeight = new int[m_iSupportFontCount];
        
        aiGlyphHeight[0] = 16;        // A
        aiGlyphHeight[1] = 7;         // B
        
        return aiGlyphHeight;
    }
    /**
     * <P>
     * 各フォントタイプ毎の最大グリフ数を返す。
     * </P>
     * 
     * @return 各フォントタイプ毎の最大グリフ数
     */
    protected int[] getMaxGlyphCount()
    {
        // フォントタイプ数分の配列を作成して、順次最大文字数を返す。
        int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
        
        // フォントタイプA
        aiMaxGlyphCount[0] = 95;
        
        // フォントタイプB
        aiMaxGlyphCount[1] = 95;
        
        // Both fonts allow 95 glyphs, the number of codes in the custom glyph range ' ' to '~'.
        return aiMaxGlyphCount;
    }

    /**
     * <P>
     * デバイスを初期化するのに必要なコマンドを返す。
     * </P>
     * 
     * @return デバイスを初期化するのに必要なコマンドのバイト列
     */
    protected byte[] getInitializeCommand()
    {
        // Order: the parent's bytes, then cursor off, then the screen-mode command built from the
        // same m_iXMLCharacterMode that initializeCharacterMode used. This keeps the device layout
        // in line with the rows and columns reported in the properties.
        ByteArray objOutputCommand = new ByteArray(new byte[]{});
		
        //----- スーパークラスの初期化コマンドを取得
        objOutputCommand.append(super.getInitializeCommand());
        //----- 初期化コマンドの生成
        objOutputCommand.append(m_objCommand.getCursorOffCommand());
        // 文字モードに応じた画面モードの設定
        objOutputCommand.append(
                m_objCommand.getSetCurrentWindowCommand(m_iXMLCharacterMode));
		// Return ByteArray.
        return objOutputCommand.getBytes();
    }

    //---------------------------------------------------------------------------------------------
    // 各種コマンドの処理
    //---------------------------------------------------------------------------------------------

    /**
     * DirectIO Graphic 現在のウィンドウとは関係なく、次に作成されるウィンドウに対しての命令
     * @throws JposException
     */
    protected void doDirectIOGraphic() throws JposException
    {
        // グラフィックはまだ作成されていないことが条件
        if (checkGraphicWindow() != DisplayServiceConst.NOT_CREATE_WINDOW)
        {
            // グラフィックモードはすでに作成されている
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The graphic mode window has been created already.");
        }
        // Only raises a flag for the next window created; no window is made here. Repeating the
        // command before then just sets the same flag again.
        m_bNextCreateGraphic = true;
    }

    /**
     * GW上の行間をセット
     * @param aiData 行間 (0～64)
     * @throws JposException
     */
    protected void doDirectIOSetLineSpace(int[] aiData)
        throws JposException
    {

        // データの存在チェック
        if ((aiData == null) || (aiData.length == 0) )
        {
            // A null or empty array is reported as a bad second parameter, which is the position
            // of data in directIO.
            createExceptionBadParam(DisplayServiceConst.PARAM_SECOND, "data", null);
        }

        // PARAM_SINGLE is index 0.
        int iLineSpace = aiData[DisplayServiceConst.PARAM_SINGLE];
        // 範囲設定
        if ((iLineSpace < 0) ||
            (iLineSpace > 64))
        {
            // Accepts 0 to 64 inclusive: for example, 64 passes, while 65 or -1 is reported as bad
            // data.
            createExceptionBadParam(DisplayServiceConst.PARAM_SECOND, "data", null);
        }

        // Stored before the window check, so the spacing reaches a graphic window created later
        // and, through setLineSpacing, one that already exists.
        m_iLineSpacing = iLineSpace;
        // グラフィックウィンドウに反映
        int iWindowNumber = checkGraphicWindow();
        if (iWindowNumber != DisplayServiceConst.NOT_CREATE_WINDOW)
        {
            // グラフィックウィンドウが存在するのでセット
            BaseDisplayWindow objCurrentWindow =
                m_aobjBaseDisplayWindow[iWindowNumber];
            setLineSpacing(objCurrentWindow);
        }
    }

    /**
     * グラフィックウィンドウで使用するフォントを変更する
     * @param aiData フォント指定 
     * @throws JposException
     */
    protected void doDirectIOSetFont(int[] aiData)
            throws JposException
    {

        // データの存在チェック
        if ((aiData == null) || (aiData.length == 0) )
        {
            // 'data' is too short.
            createExceptionBadParam(DisplayServiceConst.PARAM_SECOND, "data", null);
        }
        // Only 0 and 1 are accepted. The literals 00 and 01 are octal but equal 0 and 1, the
        // indices of fonts A and B.
        switch(aiData[DisplayServiceConst.PARAM_SINGLE])
        {
        case 00:
            // Ａフォントに設定
            m_iCurrentGraphicFontType = 0;
            break;

        case 01:
            // Ｂフォントに設定
            m_iCurrentGraphicFontType = 1;
            break;

        default:
            // 範囲外
            createExceptionBadParam(DisplayServiceConst.PARAM_SECOND, "data", null);
        }

        // グラフィックウィンドウに反映
        int iWindowNumber = checkGraphicWindow();
        // As with line spacing, the new font is stored for later graphic windows and also applied
        // to an existing one through setFontType.
        if (iWindowNumber != DisplayServiceConst.NOT_CREATE_WINDOW)
        {
            // グラフィックウィンドウが存在するのでセット
            BaseDisplayWindow objCurrentWindow =
                m_aobjBaseDisplayWindow[iWindowNumber];
            // フォント変更
            setFontType(objCurrentWindow);

        }
    }

    /**
     * カレントウィンドウのモードの取得
     * @param aiData
     * @throws JposException
     */
    protected void doDirectIOGetMode(int[] aiData) throws JposException
    {
        // データの存在チェック
        if ((aiData == null) || (aiData.length == 0 ) )
        {
            // 'data' is too short.
            createExceptionBadParam(DisplayServiceConst.PARAM_SECOND, "data", null);
        }
        // The mode comes from the current window's type: type 2 gives 1, and type 1 or any other
        // type gives 0.
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();
        // ウィンドウタイプからモードの判定を行う。
        int iCurrentMode = 0;
        switch(objCurrentWindow.getCurrentWindowType())
        {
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
        // The result replaces data[0]; no other element of data is touched.
        aiData[DisplayServiceConst.PARAM_SINGLE] = iCurrentMode;
    }
    /**
     * GW 背景透過
     * @param aiData 透過、不透過
     * @throws JposException
     */
    protected void doDirectIOGWStyle(int[] aiData)
            throws JposException
    {
        // データの存在チェック
        if ((aiData == null) || (aiData.length == 0) )
        {
            // 'data' is too short.
            createExceptionBadParam(DisplayServiceConst.PARAM_SECOND, "data", null);
        }
        // グラフィックウィンドウが既にあるときはエラーとする
        if (checkGraphicWindow() != DisplayServiceConst.NOT_CREATE_WINDOW)
        {
            // Transparency is only accepted before a graphic window exists, so it only reaches
            // windows created afterwards. The data check runs before this check, and the value
            // check runs after it.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    "The graphic mode window has been created already.");
        }
        // 0 turns transparency off and 1 turns it on. Other values are reported as bad data, and
        // this method then leaves m_bTransparent unchanged.
        switch (aiData[DisplayServiceConst.PARAM_SINGLE])
        {
        case 0:
            // 不透過に設定
            m_bTransparent = false;
            break;
        case 1:
            // 透過に設定
            m_bTransparent = true;
            break;

        default:
            createExceptionBadParam(DisplayServiceConst.PARAM_SECOND, "data", null);
        }
    }

    /**
     * Marquee状態による最低Wait時間を返す
     */
    protected int getMinMarqueeWait(int iWindowNumber)
    {
        // Returns the lowest allowed marquee wait for a window. Non-character windows get a fixed
        // 250; otherwise the result is a per-character base times the viewport size.
        int iMinValue = 0;

        BaseDisplayWindow objCurrentWindow =
            m_aobjBaseDisplayWindow[iWindowNumber];
        // Window type 1 is treated as a character window; any other type takes the 250 branch.
        if (objCurrentWindow.getCurrentWindowType() == 1)
        {
            // キャラクタの時だけ判定
            boolean bGraphic = false;
            if (checkGraphicWindow() != DisplayServiceConst.NOT_CREATE_WINDOW)
            {
                // グラフィックウィンドウが存在する
                bGraphic = true;
            }
            // 1文字あたりの待ち時間
            float fMarqueeWaitBase = 0;
            // The per-character base is 15 while any graphic window exists and 2.5 otherwise, even
            // when the window being checked is not that graphic window.
            if (bGraphic)
            {
                fMarqueeWaitBase = 15;
            }
            else
            {
                fMarqueeWaitBase = 2.5f;
            }

            CapWindowStruct objCapWindow = objCurrentWindow.getCapWindowStruct();

            int iViewRow = objCapWindow.getViewportRows();
            int iViewColumn = objCapWindow.getViewportColumns();

            // Example: a 2 by 20 viewport gives 2 * 20 * 2.5 = 100 without a graphic window and 2
            // * 20 * 15 = 600 with one. The cast drops any fraction, so a 3 by 3 viewport gives 22
            // from 22.5.
            iMinValue = (int)(iViewRow * iViewColumn * fMarqueeWaitBase);
        }
        else
        {
            iMinValue = 250;
        }

        return iMinValue;
    }
    /**
     * <P>
     * エスケープシーケンスのサポート/未サポートの登録を行って返す。
     * </P>
     * 
     * @return エスケープシーケンスのサポート/未サポートの登録を行った
     *         CapEscapeSequenceStructのインスタンス
     */
    protected CapEscapeSequenceStruct createCapEscapeStruct()
    {
        // Keeps the parent's escape sequence settings and adds bold support.
        CapEscapeSequenceStruct objCapEscape = super.createCapEscapeStruct();
        
        // 太文字のサポート
        objCapEscape.setESCBold(true);
        
        return objCapEscape;
    }
}
