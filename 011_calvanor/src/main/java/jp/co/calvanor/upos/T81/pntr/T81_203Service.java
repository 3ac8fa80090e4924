/*
 * Configures a 203-dpi thermal receipt printer service on top of the base service by overriding
 * the hooks the base calls while opening and printing. These hooks fill capabilities, properties,
 * station defaults, barcode and character-set lists, and the initialize command. Printing goes
 * through analyzers chosen by class name from the per-station XML settings and loaded by
 * reflection: createNormalData converts text to bytes, executeRotatePrint flushes and starts
 * rotated output, and initializePageModeStation builds the page-mode manager. They all share
 * m_objProperties, m_objCapStruct, m_aobjCommandSetter and m_objPrinterSetting, indexed by station
 * with the receipt at index 0. updateProperties needs m_objPrinterInit to be set, and the
 * character-set defaults depend on the XML values already being loaded.
 */
package jp.co.calvanor.upos.T81.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-T81-203 用サービスクラス。
 */
public class T81_203Service extends T88IVService {
    //--------------------------------------------------------------------------
    //      コンストラクタ
    //--------------------------------------------------------------------------
    /**
     * コンストラクタ。
     */
    public T81_203Service() {
        // super() must come first: the assignment to m_aobjStationSetting[0] below indexes an
        // array that has to exist once the base constructor returns.
        super();

        m_objProperties = new PrinterCommonProperties();
        // The Unicode variant of the printer setting is what setCharacterSet later calls
        // setCharacterTableForUnicode and setKanjiModeForUnicode on.
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        // Only slot 0, the receipt, gets a station setting here, while the slip branches elsewhere
        // in this class test for station index 1.
        m_aobjStationSetting[0] =
            new CommonStationSetting();

        m_strDeviceServiceDescription = "TM-T81 Printer JavaPOS Service Driver, Copyright(c) Acme Corporation 2010";

        m_strPhysicalDeviceDescription = "ACME TM-T81 Printer";

        m_iDevelopmentStart = 2010;
    }
    // protectedメソッド.

    /**
     * キャラクターセットをセットします。<br>
     * @param iKanjiType 漢字タイプ(0x10 または 0x20)
     */
    @Override
    protected void setCharacterSetProperties(int iKanjiType) {
        // 997 is the fallback, but the local only reaches m_objCapStruct in the 0x10 branch; any
        // other kanji type leaves the capability code page untouched.
        int iCharacterSet = 997;

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Both known types empty the character-set list and clear m_iSupportFunction, and only
        // 0x10 also sets the kanji code page, to 936. A value other than 0x10 or 0x20 leaves both
        // the list and m_iSupportFunction as they were.
        switch(iKanjiType) {
            case 0x10:  // GB18030 (Default)
                iCharacterSet = 936;
                objProperties.setCharacterSetList(new int[]{});
                m_iSupportFunction = 0;
                m_objCapStruct.setKanjiCodePage(iCharacterSet);
                break;
            case 0x20:
                iCharacterSet = 437;
                objProperties.setCharacterSetList(new int[]{});
                m_iSupportFunction = 0;
                break;
        }

        // CapCharacterSet is forced to 997 whichever kanji type was passed.
        objProperties.setCapCharacterSet(997);

        // 設定XMLで指定されたdefaultCodePageチェック
        if(m_iXmlDefaultCodePage != -1) {
            // Linear search for the XML default code page, where -1 means no value was configured.
            // After either case above the list is empty, so bHit stays false and CharacterSet
            // becomes 997.
            boolean bHit = false;
            // The list getter is called again on every iteration for both the bound and the
            // element, so the list must not change during the loop.
            for(int i = 0; i < objProperties.getCharacterSetList().length; i++) {
                if(m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
                    bHit = true;
                    break;
                }
            }
            // A match stores the XML code page, and a miss falls back to 997. With no XML value
            // the earlier CharacterSet survives, for example the 936 that
            // initializeCommonProperties sets just before calling this method.
            if(bHit) {
                objProperties.setCharacterSet(m_iXmlDefaultCodePage);
            } else {
                objProperties.setCharacterSet(997);
            }
        } else {
            // 何もしない。
        }
    }

    /**
     * 各プロパティを設定します。<br>
     * @throws jpos.JposException 各プロパティセット中の例外
     */
    @Override
    protected void initializeRecUsingCommand() throws JposException {
        // Index 0 is the receipt station, and every capability below applies only to that slot.
        int iStationIndex = 0;

        // ----------------
        // DeviceCapability
        // ----------------
        // ペーパー・ステーション共通部
        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);    // (Font A)
        // Font A is 12 dots wide and 24 high, and the baseline sits at dot 21 from the top, so 3
        // dots (24 - 21) lie below it for descenders.
        m_objCapStruct.setDefaultCharWidth(12, iStationIndex);     // (Font A)
        m_objCapStruct.setCapAlignment(true, iStationIndex);       // Use ESC a n, ESC $ or GS $. (Alignment)
        m_objCapStruct.setBaseLineDots(21, iStationIndex);         // base line position from top edge of character space.
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);      // Use ESC SP, ESC ( L, ESC d n, ESC W, or GS L. (LeftMargin)
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);    // Use ESC B, ESC ( N, or ESC ( Q. (Reverse)
        m_objCapStruct.setCapShading(false, iStationIndex);
        m_objCapStruct.setCutterType(0x20, iStationIndex);         // GS V n, GS i, GS m and GS B n select full cutting.
        // 0x7c is 124 dots, which at 203 dpi is about 0.61 inch between head and cutter.
        m_objCapStruct.setDistanceHeadToCutter(0x7c, iStationIndex);// Dot count measured from an edge of cutter to a heating element.
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex); // Dot count measured from an edge of stamp to a edge of cutter.
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(0x03, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);       // Number of Kanji character font.
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);      // ESC 3 and ESC 2.
        m_objCapStruct.setLineSpacingMin(1, iStationIndex);        // ESC 3 and ESC 2.
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);    // GS !
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);     // GS !
        // At 203 dpi both ways, the 576-dot line width set in initializeReceiptProperties is about
        // 2.84 inches (576 / 203).
        m_objCapStruct.setPrintDpiX(203, iStationIndex);           // Horizontal resolution
        m_objCapStruct.setPrintDpiY(203, iStationIndex);           // Vertical resolution
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);        // ESC r
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex); // ESC -
        // 1662 dots is about 8.19 inches at 203 dpi. The page-mode area height in
        // initializeReceiptProperties repeats this value, so change both together.
        m_objCapStruct.setMaxPageHeight(1662, iStationIndex);
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

        /*----------------
        Supported fonts units
        ----------------*/
        // Font A(12x24), Font B(9x17)
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font index 0 is Font A. Both fonts keep a 24x24 kanji cell, so only the single-byte size
        // differs between them.
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);
        // Every field set on Font A is set again on Font B, so B does not depend on the values it
        // was cloned from.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);
        objFontB.setKanjiWidth(24);
        objFontB.setKanjiHeight(24);
        objFontB.setKanjiUnit(0);
        // Font slots 0 and 1 here are the indexes that setFontIndex uses in
        // initializeReceiptProperties, where 64 characters per line selects slot 1.
        m_objCapStruct.setFontInfo(objFontA,
                           0,
                           iStationIndex);
        m_objCapStruct.setFontInfo(objFontB,
                           1,
                           iStationIndex);

        // CommandSetterに設定する
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        // Any IllegalParameterException from these setters stops the rest and becomes a
        // JposException with code -1 and extended code 0. Every command is set to an empty string
        // except PagePrint.
        try {
            // PrinterCommandに無いパラメータ
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
            m_aobjCommandSetter[iStationIndex].setCommandBold("");
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");
            m_aobjCommandSetter[iStationIndex].setCommandClearError("");
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
            m_aobjCommandSetter[iStationIndex].setCommandColor("");
            m_aobjCommandSetter[iStationIndex].setCommandCutter("");
            m_aobjCommandSetter[iStationIndex].setCommandFont("");
            m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
            m_aobjCommandSetter[iStationIndex].setCommandFontType("");
            m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
            m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
            m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
            m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
            // PagePrint is the only command given content, a single form-feed character.
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
            // Both position slots, 0 and 1, are set the same way.
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
            m_aobjCommandSetter[iStationIndex].setCommandQuality("");
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
        }
        catch(IllegalParameterException ex) {
            // 例外発生
            throw new JposException(-1,
                                    0,
                                    ex.getMessage(),
                                    ex);
        }

        // default値設定
        int iKanjiType = 16;
        switch(m_iXmlTwoByteCharacter) {
            case 5:
                iKanjiType = 0x20;
                break;
            default:
                break;
        }

        iKanjiType = 16;
    }

    /**
     * プロパティを設定します。<br>
     */
    @Override
    protected void initializeReceiptProperties() {
        // The cast works because the constructor assigns a PrinterCommonProperties to
        // m_objProperties, and a subclass that swaps it must keep that type.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        // Capability Common Property Z/R/J
        objProperties.setCapStn2Color(false, iStationIndex);
        // These capabilities describe station 0 only. The mark-feed, papercut and stamp setters
        // take no station index and apply to the receipt as a whole.
        objProperties.setCapStnBarCode(true, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnBold(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setCapStnDhigh(true, iStationIndex);
        objProperties.setCapStnDwide(true, iStationIndex);
        objProperties.setCapStnDwideDhigh(true, iStationIndex);
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(true, iStationIndex);
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true,iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        // Page mode is declared here, and initializePageModeStation tests this flag before
        // creating a page-mode manager.
        objProperties.setCapStnPageMode(true, iStationIndex);

        // Common Property Z/RJ
        objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, 0x101, 0x102, 0x103}, iStationIndex);
        // Bitmaps accept the same four rotation codes as barcodes.
        objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, 0x101, 0x102, 0x103}, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // 48 characters of 12-dot Font A fill exactly 576 dots (48 x 12), which matches the line
        // width set below.
        objProperties.setStnLineChars(48, iStationIndex);
        // The other choice, 64, also fills 576 dots with 9-dot Font B (64 x 9), and that is why 64
        // switches the font index further down.
        objProperties.setStnLineCharsList("48,64", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        // A 30-dot spacing over a 24-dot line height leaves 6 dots between lines.
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(576, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        // 138 equals 1662 / 12 rounded down, and 19 equals 576 / 30 rounded down.
        objProperties.setStnSidewaysMaxChars(138, iStationIndex);
        objProperties.setStnSidewaysMaxLines(19, iStationIndex);
        objProperties.setPageModeDescriptor(15, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        // The print area starts empty until the application sets one.
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        // Common Property R
        objProperties.setRecLinesToPaperCut(4);

        // page area
        int iPageModeWidth = 576;
        // The page-mode area is the full line width by the maximum page height from
        // initializeRecUsingCommand, 576 x 1662 dots.
        int iPageModeHeight = 1662;
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

        // 各種ステーション設定
        // フォント
        m_aobjStationSetting[iStationIndex].setFontIndex(0);

        // 配置
        m_aobjStationSetting[iStationIndex].setAlignment(-1);

        // 漢字の高さ
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);

        // 漢字の幅
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);

        // 漢字の設定位置
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);

        // 1バイト文字の高さ
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);

        // 1バイト文字の幅
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);

        // 1バイト文字の設定位置
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

        // 左マージン
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);

        // 印刷品位
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);

        // 高さ
        m_aobjStationSetting[iStationIndex].setLineHeight(24);

        // 行送り
        m_aobjStationSetting[iStationIndex].setLineSpacing(30);

        // 縦向き
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

        // 印字設定
        setPrinterSetting(iStationIndex);

        // XMLからの値変更 RecCharactersPerLine
        if(!m_strXmlRecCharactersPerLine.equals("")) {
            // A non-numeric XML value throws NumberFormatException here, and nothing in this
            // method catches it. The property is stored before setLineChars, so if that call fails
            // silently the property still holds the XML count.
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            }
            catch (JposException ex) {
                // 何もしない
            }
            // Only exactly 64 switches to Font B; any other count, such as 48, keeps index 0.
            if(iCharactersPerLine == 64) {
                m_aobjStationSetting[iStationIndex].setFontIndex(1);
            }
        }
        // XMLからの値変更 RecLineSpacing
        if(m_iXmlRecLineSpacing != -1) {
            // -1 means no XML spacing. The property is updated first, so it keeps the value even
            // when setLineSpacing throws and the exception is ignored.
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try {
                setLineSpacing(iStationIndex,
                               iRecLineSpacing,
                               false);
            }
            catch(JposException ex) {
                // 例外処理なし。
            }
        }
    }

    /**
     * バーコード対応リストを設定します。<br>
     */
    @Override
    protected void setBarCodeList() {
        // Codes are added for the receipt station in call order, and codes 103 and 104 are each
        // added twice.
        int iStationIndex = 0;

        addBarCodeList(iStationIndex, 101);        // UPC-A
        addBarCodeList(iStationIndex, 102);        // UPC-E
        addBarCodeList(iStationIndex, 103);        // JAN8 / EAN8
        addBarCodeList(iStationIndex, 103);
        addBarCodeList(iStationIndex, 104);        // JAN13 / EAN13
        addBarCodeList(iStationIndex, 104);
        addBarCodeList(iStationIndex, 108);        // Code 39
        addBarCodeList(iStationIndex, 106);        // Interleaved Two of Five
        addBarCodeList(iStationIndex, 107);        // Codabar
        addBarCodeList(iStationIndex, 109);        // Code 93
        addBarCodeList(iStationIndex, 110);        // Code 128
        addBarCodeList(iStationIndex, 123);
        addBarCodeList(iStationIndex, 201);        // PDF 417
        addBarCodeList(iStationIndex, 204);
        addBarCodeList(iStationIndex, 504);
        addBarCodeList(iStationIndex, 505);

    }

    /**
     * 改行、改ページ以外の印字データの制御コマンドを生成します。<br>
     * @param iStationIndex ペーパーステーション
     * @param strData 印字文字列
     * @param objStartSetting 初期のプリンタの設定値
     * @param objEndSetting 終了時のプリンタの設定値
     * @return 制御コマンド
     */
    @Override
    protected byte[] createNormalData(int iStationIndex,
                                      String strData,
                                      BasePrinterSetting objStartSetting,
                                      BasePrinterSetting objEndSetting) throws JposException {
        // Starts empty, but every failure path throws, so callers only ever receive the generated
        // bytes.
        byte[] abyCommand = new byte[0];

        try {
            BaseAnalyzeESCSequence objESCSequence = null;

            // 変換クラス取得
            String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
            // 条件に合わない場合は"_thermal"を除いたクラスを使用する
            if((strData.indexOf("") == -1) && (strData.indexOf("") == -1) && (strXmlNormalClass.indexOf("_thermal") != -1)){
                // Cuts the class name at the first "_thermal", so for example "a.b.Foo_thermal"
                // becomes "a.b.Foo".
                strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
            }

            // A new analyzer is created on each call, so no state carries over between calls. It
            // needs a public no-argument constructor, and a missing or wrong class reaches the
            // generic Exception handler as code -1.
            objESCSequence = (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();

            // All wiring must be done before createPrintCommand, and the bitmap instance is passed
            // only when the station has one.
            objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
            objESCSequence.setDeviceCapability(m_objCapStruct);
            if(null != m_aobjSetBitmap[iStationIndex]){
                objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
            }
            // The service reference is set last. For Unicode analyzers, the device info file name
            // and Unicode control are added next.
            objESCSequence.setPrinterService(this);

            // UnicodeAnalyzeESCSequenceまたはサブクラスならUnicodeコマンドかチェック
            if(objESCSequence instanceof UnicodeAnalyzeESCSequence) {
                ((UnicodeAnalyzeESCSequence) objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence) objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }

            // UnicodeAnalyzeESCSequence_thermalならUnicodeコマンドかチェック
            if(objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
                ((UnicodeAnalyzeESCSequence_thermal) objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence_thermal) objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }


            // 制御コマンドを生成
            abyCommand = objESCSequence.createPrintCommand(strData,
                                                           (PrinterCommonProperties)m_objProperties,
                                                           objEndSetting);

            // ESCコマンドが含まれているかチェック
            if(objESCSequence.getESCCommandIncluded()) {
                // The flag is only raised here, never cleared, so a later call without ESC data
                // does not undo it.
                m_bCreateResponseCommand = true;
            }

            // NeedFeed設定
            objStartSetting.setBuffer(objESCSequence.getNeedFeed());

            // 統計情報を取得
            m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
            // 印字行数を設定
            m_objPrintStruct.setLinePrintedCount(1);

            // 生成したコマンドを返す。
            return abyCommand;
        }
        catch(PrinterCommandException ex) {
            // Command errors keep their own error and extended codes.
            throw new JposException(ex.getErrorCode(),
                                    ex.getErrorCodeExtended(),
                                    ex.getMessage(),
                                    ex);
        }
        catch(IllegalParameterException ex) {
            // Parameter errors become code -1 with the original message and cause.
            throw new JposException(-1,
                                    ex.getMessage(),
                                    ex);
        }
        catch(Exception ex) {
            // Any other failure, including reflection and cast errors, becomes code -1.
            throw new JposException(-1,
                                    ex.getMessage(),
                                    ex);
        }
    }

    /**
     * フォルダ名を返します。
     * @return フォルダ名
     */
    @Override
    protected String getDeviceInfoFileName() {
        // 言語タイプ(0x10または0x20)を取得する
        int iLanguageType = 0x10;
        // Language type comes from device setting 2 when printer init data exists. Without it, XML
        // two-byte setting 5 maps to 0x20 and anything else to 0x10.
        if(null != m_objPrinterInit) {
            iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        }
        else {
            // 設定XMLの2バイト文字設定から決定
            switch(m_iXmlTwoByteCharacter) {
                case 5:
                    iLanguageType = 0x20;
                    break;
                default:
                    iLanguageType = 0x10;
                    break;
            }

        }

        // The file name is built from the physical device name, a language-dependent part and the
        // ".txt" extension.
        String strDeviceInfoFileName = m_strPhysicalDeviceName;

        if(strDeviceInfoFileName.equals("")) {
            strDeviceInfoFileName = "";
        }

        switch(iLanguageType) {
            case 0x20:
                strDeviceInfoFileName = strDeviceInfoFileName + "";
                break;
            default:
                strDeviceInfoFileName = strDeviceInfoFileName + "";
                break;
        }
        // The extension is appended last, after the language part.
        strDeviceInfoFileName = strDeviceInfoFileName +  ".txt";

        return strDeviceInfoFileName;
    }

    /**
     * 印刷の向きの変更及び印刷を行います。<br>
     * rotationMode引数と画像データに基づいて、回転印刷を行うかどうかが、変わります。
     * <p>
     * <table>
     * <tr><td rowspan="2">rotationMode引数</td><td>通常印刷</td><td>回転印刷</td></tr>
     * <tr>
     * <td>ESC/POSデータ→<br>ESC/POS変換コマンド→<br>印刷命令</td>
     * <td>drawBitmapより取得したデータを<br>一時保持→<br>回転用のESC/POSデータへ変換→<br>ESC/POS変換コマンド→<br>印刷命令</td>
     * </tr>
     * </table>
     * <table>
     * <tr><td rowspan="3">選択画像データ</td><td>通常印刷</td><td>通常印刷・回転印刷</td></tr>
     * <tr>
     * <td>ESC/POSデータ→<br>ESC/POS変換コマンド→<br>印刷命令</td>
     * <td>drawBitmapより取得したデータを<br>一時保持→<br>回転用のESC/POSデータへ変換→<br>ESC/POS変換コマンド→<br>印刷命令</td></tr>
     * <tr>
     * <td >印刷要求時</td>
     * <td>印刷要求時に<br>引数で指定した向きに応じて<br>保持していたデータが<br>変換・印刷</td>
     * </tr>
     * </table>
     * </p>
     * @param iStationIndex ペーパーステーション
     * @param iRotateMode rotationMode引数
     * @param bAsyncMode AsyncMode
     * @throws JposException 印刷中の例外
     */
    @Override
    protected void executeRotatePrint(int iStationIndex, int iRotateMode, boolean bAsyncMode) throws JposException {
        // rotationModeからrotationDirectionを取得
        final int iDirection = iRotateMode & (~0x3000); // 0x3000のフラグを無視する。

        // nullでないならば、引数iRotationModeと取得画像データに基づき回転印刷。
        if(null != this.m_aobjRotatePrint[iStationIndex]) {
            // A stored rotate object means a rotation is still pending. It is finished here before
            // any new mode takes effect, and only rotate-90 data is actually printed.
            if(m_aobjRotatePrint[iStationIndex].isRotate90()) {
                
                // スリップ90度は出力禁止
                if (iStationIndex == 1){
                    // Slip station 1 with print side 2 is rejected with JPOS_E_ILLEGAL and code
                    // 1003 before any data is built.
                    int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
                    if (iPrintSide == 2) {
                        throw new JposException(
                                JposConst.JPOS_E_ILLEGAL,
                                1003,
                                "Function is not supported.");
                    }
                }
                // 回転印刷データあり。
                if(0 != m_aobjRotatePrint[iStationIndex].getRotateData().length) {
                    //印刷データを取得し、印刷データリストに登録
                    final ByteArray objArray = new ByteArray();
                    // Holds the rotated bytes, and any restore command is appended after them.
                    objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());

                    // The start setting was captured when the rotation began; the end setting is
                    // the printer's current one.
                    final BasePrinterSetting objStartSetting =
                        m_aobjRotatePrint[iStationIndex].getStartSetting();
                    final BasePrinterSetting objEndSetting =
                        m_objPrinterSetting.getPrinterSetting(iStationIndex);

                    // The start setting is marked as buffered and the end setting as not.
                    objStartSetting.setBuffer(true);
                    objEndSetting.setBuffer(false);

                    // Bits from the independent properties are OR-ed with the differences between
                    // the rotation's print setting and the end setting. Any non-zero result
                    // appends the commands that bring the printer to the end setting.
                    long lDifference =
                        m_objPrinterSetting.getIndependentProperties();
                    lDifference |=
                        m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
                    if(0 != lDifference) {
                        objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference, objEndSetting));
                    }

                    // Statistics are taken before branching, but only the direct-send path reports
                    // them and clears the field.
                    m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

                    // Inside a transaction the bytes are queued rather than sent, and
                    // m_objPrintStruct is left set.
                    if(null != m_aobjTransactionPrint[iStationIndex]) {
                        // トランザクション中
                        addTransactionData(iStationIndex,
                                           objArray.getBytes(),
                                           objStartSetting,
                                           objEndSetting);
                    }
                    else {
                        OutputDataStruct objOutputData = new OutputDataStruct();
                        //データ設定
                        objOutputData.setDataInformation(objArray.getBytes(),
                                                         objStartSetting,
                                                         objEndSetting,
                                                         true);
                        // ESCコマンドが含まれているかチェック
                        if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()) {
                            m_bCreateResponseCommand = true;
                        }

                        // 印字命令
                        try {
                            // On failure, undoRotateData runs and the exception is rethrown.
                            // Because the method exits, the rotate object is neither flushed nor
                            // cleared. The finally block clears the statistics struct on both
                            // paths.
                            sendOutputData(objOutputData,
                                           bAsyncMode,
                                           true,
                                           false);
                            // 統計情報設定
                            setPrintedData(m_objPrintStruct);
                        }
                        catch(JposException ex) {
                            // 例外発生
                            m_aobjRotatePrint[iStationIndex].undoRotateData();
                            throw ex;
                        }
                        finally {
                            m_objPrintStruct = null;
                        }
                    }

                }
            }

            // Runs for every pending rotation that gets this far, including non-90 rotations and
            // empty data, and leaves the slot null.
            m_aobjRotatePrint[iStationIndex].flushRotateData();
            m_aobjRotatePrint[iStationIndex] = null;
        }

        //回転印刷設定。
        if(iDirection != 1) {
            // A new rotate object is created only when the masked direction is not 1. For example,
            // mode 0x1101 masks to 0x101, because bits 0x3000 are cleared, and so starts a new
            // rotation.
            try {
                this.m_aobjRotatePrint[iStationIndex] =(BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
            }
            catch(Exception ex) {
                throw new JposException(-1,
                                        ex.getMessage(),
                                        ex);
            }

            // UnicodeRotatePrint
            if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
                ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }

            try {
                m_aobjRotatePrint[iStationIndex].setCommandCreator(this.m_aobjCommandSetter[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
                m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setPrinterService(this);
            }
            catch(IllegalParameterException ex) {
                throw new JposException(-1,
                                        ex.getMessage(),
                                        ex);
            }

            // Captures the printer setting at the start, which the flush above later uses as the
            // start setting.
            m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
            
            // スリップの濃度設定
            if(iStationIndex == 1){
                // Only slip station 1 gets the slip emphasis.
                m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
            }
        }
        // The slot is null only when the direction is 1. The rotate object gets the unmasked mode,
        // including the 0x3000 bits.
        if (m_aobjRotatePrint[iStationIndex] != null) {
            m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
        }
        // The printer setting stores the masked direction, not the full mode.
        m_objPrinterSetting.setRotationMode(iDirection);
    }
    /**
     * ページモードマネージャのインスタンスをステーション毎に生成します。<br>
     * @param iStationIndex ステーション
     * @throws JposException ページモード実装クラスがインスタンス化出来ない時の例外
     */
    @Override
    protected void initializePageModeStation(int iStationIndex) throws JposException {
        // For the receipt, initializeReceiptProperties sets CapStnPageMode to true, so this
        // station gets a manager.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        // ページモード対応かどうかの判断
        if (objProperties.getCapStnPageMode(iStationIndex)) {
            // Class and assembly names come from per-station XML settings.
            BasePageMode objPageMode = null;
            // インスタンスの生成
            objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex],
                       m_astrXmlPageModeClassAssem[iStationIndex]);

            try {
                // 各種プロパティ・インスタンスを設定
                objPageMode.initializePageModeInstance(iStationIndex, objProperties);
                objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
                objPageMode.setDeviceCapability(m_objCapStruct);
                objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
                // UnicodePageModeManager
                if (objPageMode instanceof UnicodePageModeManager) {
                    ((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
                    ((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
                }

                // Unlike the other setters, a failure to set the service is ignored here and does
                // not abort setup.
                try {
                    objPageMode.setPrinterService(this);
                }
                catch (IllegalParameterException ex) {
                    // 何もしない
                }
                // 濃度設定
                if (iStationIndex == 1) {
                        // スリップにその濃度を設定
                        objPageMode.setEmphasis(m_iSlipEmphasis);
                    }

            }
            catch (IllegalParameterException ex) {
                // Failures during initialization or wiring abort with code -1, and the station
                // slot keeps its old value.
                throw new JposException(-1,
                                        ex.getMessage(),
                                        ex);
            }

            // Stored only after every setup step has succeeded.
            m_aobjPageMode[iStationIndex] = objPageMode;
        }
    }
    // publicメソッド.

    /**
     * JposServiceInstanceのsetCharacterSetメソッドです
     * @param iCharacterSet int SetStringメソッドの第１引数
     * @throws JposException SetStringメソッドの例外と同じです
     */
    @Override
    public void setCharacterSet(int iCharacterSet) throws JposException {
        // The base state check runs before any property is read or changed.
        checkOpenClaimEnable();
        // 255または254からdefault値に戻ってきた時には、設定を戻す
        boolean bBlankToNormal = false;
        // Records whether the set being replaced is 254 or 255, before the property is
        // overwritten.
        if (255 == ((PrinterCommonProperties)m_objProperties).getCharacterSet()
                || (254 == ((PrinterCommonProperties)m_objProperties).getCharacterSet())) {
        	bBlankToNormal = true;
        }
        // CharacterSetListにない場合、UPOS_E_ILLEGALを返す
        // CharacterSetListを","で分割し、数値で比較する
        final String strCharacterSetList = getCharacterSetList();
        // Entries are split on commas, trimmed and parsed. For example, with list "437, 936",
        // setting 936 is accepted, and a non-numeric entry throws NumberFormatException.
        final String[] astrCharacterSet = strCharacterSetList.split(",");
        boolean bFindCharacter = false;
        for (int i = 0; i < astrCharacterSet.length; i++) {
            if (Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet) {
                bFindCharacter = true;
                break;
            }
        }
        // A value not in the list fails with JPOS_E_ILLEGAL and code 1004 before anything changes.
        if (!bFindCharacter) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "Parameter is illegal.");
        }
        // プロパティ値に設定
        ((PrinterCommonProperties)m_objProperties).setCharacterSet(iCharacterSet);

        // 254,255の場合のみUnicode用の設定を行う
        switch (iCharacterSet) {
        // For 254 and 255 the Unicode table is set to that value and the kanji mode to -1.
        case 254:
            m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
            // 漢字モード変更有効
            m_objPrinterSetting.setKanjiModeForUnicode(-1);
            break;
        case 255:
            m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
            // 漢字モード変更有効
            m_objPrinterSetting.setKanjiModeForUnicode(-1);
            break;
        default:
            // 254,255 から戻した時は、setCharacterTableForUnicodeの設定を元に戻す。
            if (bBlankToNormal) {
                // Moving from 255 to 936 resets the table to 65535. Moving from 936 to 437 leaves
                // it untouched.
                m_objPrinterSetting.setCharacterTableForUnicode(65535);
            }
            break;
        }
    }

    /**
     * 漢字モードのデフォルトのキャラクタセットを追加します。<br>
     */
    @Override
    protected void setInternalCharList() {
        // Kanji-mode defaults for character sets 936, 130 and 131, with their numbers passed as
        // given.
        addInternalCharList(936, 15);
        addInternalCharList(130, 16);
        addInternalCharList(131, 16);
    }
    // プロテクトメソッド

    /**
     * 各プロパティを設定します。
     */
    @Override
    protected void updateProperties() {
        // Needs m_objPrinterInit to be non-null. Device setting 2 is the same language key that
        // getDeviceInfoFileName reads, and it is unboxed into setCharacterSetProperties.
        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        // デフォルトのプリンタ設定値
        final Integer objLanguageType =
            (Integer)m_objPrinterInit.getDeviceSetting(2);

        //文字コードプロパティ設定
        setCharacterSetProperties(objLanguageType);

        ///////////////////////////////////////////
        //  プリンタ設定値の設定
        ///////////////////////////////////////////

        long lIndependent = 1280L;

        // 常に固定
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        // These values are fixed on every call, whatever the printer reports.
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        // Next, the setting is cloned into m_objDeviceSetting and reset with
        // updateProperties(null). The current line character count is then reapplied with any
        // exception ignored, and RecLinesToPaperCut is recomputed.
        m_objPrinterSetting.setStation(iStationIndex);

        // 現状のプリンタ設定を保持
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        // 初期化
        m_objDeviceSetting.updateProperties(null);

        // 行文字数
        try {
            // 現在の文字数を取得し、その文字数を設定する。
            setLineChars(
                0,
                objProperties.getStnLineChars(iStationIndex));
        }
        catch(Exception e) {

        }
        // 印字可能残り行数
        updateRecLinesToPaperCut();
    }
    /**
     * PhysicalDeviceNameプロパティの値を取得します。
     * @return プロダクトID
     * @throws JposException 例外
     */
    @Override
    public String getPhysicalDeviceName() throws JposException {
        // The open check runs before the name is read.
        checkOpen();

        String strDeviceInfoFileName = m_strPhysicalDeviceName;

        if(strDeviceInfoFileName.equals("")) {
            // An empty stored name is returned directly, without asking the base class.
            return "";
        }

        return super.getPhysicalDeviceName();
    }
	/**
     * HealthCheckプロパティの対話式をチェックします。
     * @param objHealth ヘルスチェック
	 * @throws JposException 例外
     */
    @Override
    protected void doCheckHealthInteractive(BaseCheckHealth objHealth)
        throws JposException {

        // Builds the interactive check text from the service version and the stored device name.
        String strDeviceInfoFileName = m_strPhysicalDeviceName;

        if(strDeviceInfoFileName.equals("")) {
            strDeviceInfoFileName = "";
        }

        // CheckHealth
        String strData = "Interactive HCheck !!\nACME UPOS ADK\n" +
                         "ServiceVersion = " +
                         Integer.toString(m_iDeviceServiceVersion) + "\n" +
                         "DeviceName = " + strDeviceInfoFileName + "\n";

        // 最後に取得されたステーションから印字
        if(m_iLastSelectStation == -1) {
            // When no station has been selected yet (-1), resetDefaultStation runs before
            // printing.
            resetDefaultStation();
        }

        // The text is printed through the normal print path on the last selected station.
        executeNormalPrint(m_iLastSelectStation, strData);
    }

    @Override
    protected void doCheckHealthExternal() throws JposException {

        // Identical to the interactive check except for the first line of text.
        String strDeviceInfoFileName = m_strPhysicalDeviceName;

        if(strDeviceInfoFileName.equals("")) {
            strDeviceInfoFileName = "";
        }

        // CheckHealth
        String strData = "External HCheck !!\nACME UPOS ADK\n" +
                         "ServiceVersion = " +
                         Integer.toString(m_iDeviceServiceVersion) + "\n" +
                         "DeviceName = " + strDeviceInfoFileName + "\n";

        // 最後に取得されたステーションから印字
        if(m_iLastSelectStation == -1) {
            // The same -1 rule applies: reset the default station before printing.
            resetDefaultStation();
        }

        // Prints the external check text on the last selected station.
        executeNormalPrint(m_iLastSelectStation, strData);
    }

    /**
     * デバイス共通プロパティを初期化します。<br>
     * @see #setCharacterSetProperties(int)
     */
    @Override
    protected void initializeCommonProperties() {

        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;

        // Power reporting defaults to 1. Port type 1 changes it to 0, types 2, 3 and 5 change it
        // to 2, and other types keep 1.
        m_objProperties.setCapPowerReporting(1);
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);

        // ポート種別での変更処理
        switch(this.m_iXmlPortType) {
            case 1:
                m_objProperties.setCapPowerReporting(0);
                break;

            case 2:
            case 3:
            case 5:
                m_objProperties.setCapPowerReporting(2);
                break;

            default:
                break;
        }

        // CapCharacterSet matches the 997 that setCharacterSetProperties sets again later.
        objProperties.setCapCharacterSet(997);
        objProperties.setCapConcurrentJrnRec(false);
        objProperties.setCapConcurrentJrnSlp(false);
        objProperties.setCapConcurrentRecSlp(false);
        objProperties.setCapCoverSensor(true);
        objProperties.setCapMapCharacterSet(true);
        objProperties.setCapTransaction(true);

        m_objProperties.setCheckHealthText("");
        m_objProperties.setClaimed(false);
        m_objProperties.setDeviceEnabled(false);
        m_objProperties.setFreezeEvents(false);
        m_objProperties.setOutputID(0);
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        m_objProperties.setState(JPOS_S_IDLE);

        objProperties.setAsyncMode(false);
        objProperties.setCartridgeNotify(PTR_CN_DISABLED);
        // 936 is provisional: the setCharacterSetProperties call at the end replaces it with 997
        // when an XML default code page is configured.
        objProperties.setCharacterSet(936);
        // The list starts empty here, and setCharacterSetProperties empties it again for both
        // known kanji types.
        objProperties.setCharacterSetList(new int[]{});
        objProperties.setCoverOpen(false);
        objProperties.setErrorLevel(1);
        objProperties.setErrorStation(0);
        objProperties.setErrorString("");
        objProperties.setFlagWhenIdle(false);
        objProperties.setFontTypefaceList(new String[]{""});
        objProperties.setMapCharacterSet(false);
        objProperties.setMapMode(PTR_MM_DOTS);
        objProperties.setRotateSpecial(PTR_RP_NORMAL);
        objProperties.setPageModeStation(0);

        // キャラクタセットをセットします。
        int iKanjiType = 0x10;

        // Uses the same mapping as getDeviceInfoFileName: XML two-byte setting 5 gives 0x20, and
        // anything else gives 0x10.
        switch(m_iXmlTwoByteCharacter) {
            case 5:
                iKanjiType = 0x20;
                break;

            default:
                iKanjiType = 0x10;
                break;
        }

        // Called last, so its character-set values override the defaults set above.
        setCharacterSetProperties(iKanjiType);
    }

    /**
     * DirectIOメソッドです。
     * @param iCommand int コマンド
     * @param aiData int[] 必要に応じてアプリケーションとデバイスサービス間の
     * 				情報の入れ子に使用されます。データ変更後アプリケーションと
     * 				デバイス間の情報の入れ子に使用されます。
     * @param object Object 必要に応じてアプリケーションとデバイスサービス間の
     * 				情報の入れ子に使用されます。データ変更後アプリケーションとデバイス
     * 				間の情報の入れ子に使用されます。
     * @throws JposException 例外
     */
    @Override
    public synchronized void directIO(int iCommand,int[] aiData,Object object)
        throws JposException {

        // ここに引数チェックを行う
        checkOpenClaimEnable();

        // Both reference arguments are checked after the state check and before the command is
        // looked at, each failing with JPOS_E_ILLEGAL and code 1004.
        if (aiData == null){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                1004,
                                "The 2nd parameter is illegal.");
        }
        if (object == null){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                1004,
                                "The 3rd parameter is illegal.");
        }

        switch (iCommand) {
        // Command 201 is refused with code 1003, and every other command goes to the base
        // implementation.
        case 201:
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "Function is not supported.");
        default:
            break;
        }

        super.directIO(iCommand,aiData,object);

    }
    /**
     * サービスの初期化を行います。
     * サービスの初期化に失敗した場合は JposErrorを発行します。
     * UnicodeモジュールとICS の文字コードがマッチするために、初期化コマンドに
     * ESC R 0 を設定します。
     *<br>
     * @throws JposException 初期化した結果コマンドで失敗した場合
     */
    @Override
    protected void initializeServiceSetting() throws JposException {
        // Forced true before the base initialization, which the re-check below allows to clear it.
        m_bXMLDefalutICSMatchingUnicodeModule = true;
        super.initializeServiceSetting();
        if (m_bXMLDefalutICSMatchingUnicodeModule) {
            ByteArray objTempArray = null;
            // A null command starts an empty buffer; otherwise the existing bytes are copied. The
            // three bytes are appended at the end, so they run after the other initialize
            // commands.
            if (null == m_abyInitializeCommand) {
                objTempArray = new ByteArray();
            } else {
                objTempArray = new ByteArray(m_abyInitializeCommand);
            }
            objTempArray.append(0x1b);  //ESC
            objTempArray.append(0x52);   // R
            objTempArray.append(0);  //USA
            // The extended sequence replaces the stored initialize command.
            m_abyInitializeCommand = objTempArray.getBytes();
        }
    }
}
