/*
 * Configures one common print station, index 0, of a JavaPOS receipt printer service by overriding
 * hooks of T81_203Service. initializeReceiptProperties writes fixed defaults and applies the XML
 * overrides. initializeRecUsingCommand and updateUsingCommand fill the shared capability struct
 * m_objCapStruct with character sizes, fonts A and B and a page height. updateProperties reads
 * language and colour from m_objPrinterInit and resets line and page-mode layout. setLineChars
 * maps a requested line width to an entry of the line-chars list and switches the station font to
 * match.
 */
package jp.co.calvanor.upos.T81II.pntr;

import jp.co.calvanor.upos.T81.pntr.T81_203Service;
import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * Only station index 0 is ever touched here. The shared members m_objProperties, m_objCapStruct,
 * m_aobjStationSetting, m_objPrinterSetting and m_objDeviceSetting come from the superclass, and
 * the overridden hooks write into them in place rather than returning values.
 */
public class T81IIM42CService extends T81_203Service 
                                                            implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

    /**
     * <p>
     * コンストラクタです。
     * </p>
     */
    public T81IIM42CService() {
        // PrinterCommonProperties を生成
        m_objProperties = new PrinterCommonProperties();

        // プリンタモード依存設定を生成
        m_objPrinterSetting = new UnicodePrinterSetting(0x0000);

        // 各ステーションの印字設定を共通ステーション用にして生成
        m_aobjStationSetting[0] = new CommonStationSetting();

        // 物理デバイスの説明
        m_strPhysicalDeviceDescription = "";

        // 開発着手日を設定（半角数字のみ）
        m_iDevelopmentStart = 2017;
    }

    /**
     * <p>
     * プリンタ依存のプロパティを設定する。
     * </p>
     */
    @Override
    protected void updateProperties() {
        // PrinterCommonPropertiesを取得
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        // 共通ステーション
        int iStationIndex = 0;

        // 言語種別を取得
        Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);

        // 文字セット関連のプロパティを設定
        setCharacterSetProperties(objLanguageType);

        // ペーパーサイズ取得
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);

        // カラー情報取得
        Integer objColor = (Integer) m_objPrinterInit.getDeviceSetting(1);

        // 印字可能ドット数をステーションに設定
        int iPageModeHeight = 1662;
        // The width is 546 dots on both paths. The height starts at the monochrome value and is
        // halved further down when the device reports two colours.
        int iPageModeWidth = 546;
        // Bit value 2 of device setting 1 selects two-colour mode. For example, a setting of 3 has
        // that bit set, so the height becomes 831 and the colour capability becomes 3. A setting
        // of 1 leaves the bit clear and takes the else branch.
        if ((objColor.intValue() & 2) == 2) {
            // 印字可能ドット数(高さ)をステーションに設定。
            iPageModeHeight = 831;

            // 赤黒対応を設定 2色
            objProperties.setCapStn2Color(true, iStationIndex);

            // 色数を設定 2色
            objProperties.setCapStnColor(3, iStationIndex);

        } else {

            // On a monochrome device the two-colour flag is cleared explicitly and the colour is
            // reset to primary. This undoes any two-colour state left by an earlier call, because
            // this method can run more than once on the same properties.
            objProperties.setCapStn2Color(false, iStationIndex);
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
            iPageModeHeight = 1662;

        }

        // 印字可能ドット数(高さ)をサービス側のメンバに設定
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);


        // The current font index of station 0 decides the default line width. Index 1 gives 60
        // characters, and any other index, including 0, gives 42.
        if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {

            // 1行あたりの文字数を設定
            objProperties.setStnLineChars(60, iStationIndex);

        } else {

            // 1行あたりの文字数を設定
            objProperties.setStnLineChars(42, iStationIndex);

        }

        // 1行あたりの文字数のリストを設定
        objProperties.setStnLineCharsList("", iStationIndex);

        // 1行の幅を設定
        objProperties.setStnLineWidth(546, iStationIndex);

        // Sideway Mode時に1行に印字できる行数を設定
        objProperties.setStnSidewaysMaxLines(18, iStationIndex);

        // Page Mode時の印字可能領域を設定

        iPageModeWidth = 546;
        // Uses the height chosen by the colour branch. The result is 546 x 831 for a two-colour
        // device and 546 x 1662 for a monochrome one.
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

        updateSidewaysMaxLines(iStationIndex);


        // Sideway Mode時に1行に印字できる文字数を設定
        updateSidewaysMaxChars(iStationIndex);

        // 独立印字設定作成

        long lIndependent = 0x0500 | 0x0100;

        // Is written into m_objPrinterSetting before the clone below, so the snapshot carries it.
        m_objPrinterSetting.setIndependentProperties(lIndependent);

        // These printer-setting values are reset on every call, so any earlier buffer, typeface or
        // escape-sequence choice does not survive an update.
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        // Is taken only after every setter above has run, so m_objDeviceSetting reflects the fully
        // configured printer setting. The clone is then updated with a null argument.
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();

        m_objDeviceSetting.updateProperties(null);

        // Re-applies the stored line chars through setLineChars, which reselects the font and line
        // spacing. Any exception is swallowed so that updateRecLinesToPaperCut below still runs,
        // even when the stored width is rejected.
        try {
            setLineChars(0, objProperties.getStnLineChars(iStationIndex));
        } catch (Exception e) {
        }

        // 用紙カットまでの行数を更新
        updateRecLinesToPaperCut();
    }

    /**
     * Fills m_objCapStruct for station 0: default character 13 x 24, kanji 26 x 24, a font A of 13
     * x 24 and a font B of 9 x 17. It hands the struct to the station's command setter and
     * registers the command strings. Finally it rebuilds the melody table. The page height comes
     * from the XML flag m_bXmlTwoColor, not from the device setting that updateProperties reads.
     */
    @Override
    protected void initializeRecUsingCommand() throws JposException {

        // 共通ステーション
        int iStationIndex = 0;

        // Stays 0 only until the two-colour branch below assigns 831 or 1662.
        int iMaxPageHeight = 0;

        // フォント情報を生成
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font B is cloned from a freshly built font A before either is filled. Both therefore
        // start from the same default state and are then set field by field.
        CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();

        // 固有の情報をセットする
        // false（未サポート），true（サポート）
        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        // Matches font A's width and height set further down, so the default character and font 0
        // agree.
        m_objCapStruct.setDefaultCharWidth(13, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(0x15, iStationIndex); // 21
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);

        m_objCapStruct.setCutterType(0x20, iStationIndex); // 32

        m_objCapStruct.setDistanceHeadToCutter(100, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(0x3, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(0xFF, iStationIndex);
        m_objCapStruct.setLineSpacingMin(0x1, iStationIndex);

        m_objCapStruct.setMaxTimesFontHeight(0x8, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(0x8, iStationIndex);

        m_objCapStruct.setPrintDpiX(0xCB, iStationIndex);
        m_objCapStruct.setPrintDpiY(0xCB, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(0x2, iStationIndex);
        // Unlike the other calls, this one takes the station index as its first argument.
        m_objCapStruct.setStrikeThrough(iStationIndex, true);


        // Is set here only; updateUsingCommand does not repeat this value or the strike-through
        // flag.
        m_objCapStruct.setARPInstall(1, iStationIndex);

        // 描画可能縦幅
        if (m_bXmlTwoColor) {
            // 赤黒対応プリンタ
            iMaxPageHeight = 831;
        } else {
            // 単色プリンタ
            iMaxPageHeight = 1662;

        }
        // 印字可能ドット数(高さ)を設定
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        // 固有の情報をセットする
        objFontA.setFontType(0);
        // Font A is 13 x 24 dots. At a line width of 546 dots that gives 546 / 13 = 42 characters,
        // the default line chars used elsewhere.
        objFontA.setWidth(13);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(26);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        objFontB.setFontType(1);
        // Font B is 9 x 17 dots. Its kanji size stays 26 x 24, the same as font A's.
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);
        objFontB.setKanjiWidth(26);
        objFontB.setKanjiHeight(24);
        objFontB.setKanjiUnit(0);

        // フォントA、Bの設定を反映
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        // Is called after both fonts are stored in m_objCapStruct, so the command setter receives
        // the complete capability.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        try {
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
            // The page-print command is a form feed; every other command in this block is given an
            // empty string.
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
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
            m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");
        } catch (IllegalParameterException ex) {
            // Converts any IllegalParameterException raised by a command setter into a
            // JposException with error code -1, keeping the original as the cause. Commands
            // registered before the failing one stay set.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        int iKanjiType = 0x01;
        switch (m_iXmlTwoByteCharacter) {
        case 4:
            iKanjiType = 0x10;
            break;
        case 5:
            iKanjiType = 0x20;
        default:
            iKanjiType = 0x10;
            break;
        }
        // 文字数、カラム数を設定
        updateSidewaysMaxChars(iStationIndex);

        // メロディーパラメータ
        m_iMelodyParameter = new int[7][];
        // Seven rows of three ints each. The array is replaced wholesale on every call, so no
        // earlier melody entry survives.
        m_iMelodyParameter[0] = new int[] { 1, 0x01, 1200 };
        m_iMelodyParameter[1] = new int[] { 2, 0x02, 1200 };
        m_iMelodyParameter[2] = new int[] { 3, 0x03, 1500 };
        m_iMelodyParameter[3] = new int[] { 4, 0x04, 800 };
        m_iMelodyParameter[4] = new int[] { 5, 0x05, 1200 };
        m_iMelodyParameter[5] = new int[] { 100, 0x06, 600 };
        m_iMelodyParameter[6] = new int[] { 101, 0x07, 600 };
    }

    /**
     * <p>
     * 紙幅に対する1行あたりの文字数を設定する。
     * </p>
     * 
     * @param iStationIndex
     *            設定対象のステーション
     * @param iLineChars
     *            1行あたりの文字数
     * @throws JposException
     *             JavaPOS 仕様の例外
     */
    @Override
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {

        // The station's line-chars list is split, and each piece is trimmed and parsed as an int.
        // A piece that is not numeric throws NumberFormatException out of this method.
        String strLineChars = getLineCharsList(iStationIndex);

        String[] astrLineChars = strLineChars.split("");
        int i_FontIndex = 0;
        int iLineSpacing = 0;
        // Each slot holds the list entry minus the requested width. A non-negative slot means that
        // entry is wide enough for the request.
        int[] aiLineChars = new int[astrLineChars.length];

        // line chars が一致するフォントを検索
        for (int i = 0; i <= aiLineChars.length - 1; i++) {
            aiLineChars[i] = Integer.parseInt(astrLineChars[i].trim()) - iLineChars;
        }

        // Finds the largest entry among those at least as wide as the request, starting from index
        // 0. If no entry is wide enough, the index stays 0.
        for (int i = 0; i <= aiLineChars.length - 1; i++) {
            if (aiLineChars[i] >= 0) {
                if (Integer.parseInt(astrLineChars[i_FontIndex].trim()) < Integer.parseInt(astrLineChars[i].trim())) {
                    i_FontIndex = i;
                }
            }
        }

        // Rejects zero, negative or too-wide requests with JPOS_E_ILLEGAL and extended code 1004.
        // For example, with entries 42 and 60, a request of 70 leaves the index at 0, and 70 > 42
        // throws.
        if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[i_FontIndex])) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "");
        }

        // line chars が一致するフォントを検索
        iLineSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iStationIndex);
        // Restarts the search to find the smallest entry that still fits, instead of the largest.
        i_FontIndex = 0;

        for (int i = 0; i <= aiLineChars.length - 1; i++) {
            if (aiLineChars[i] >= 0) {
                // If the current pick is too narrow, for example when entry 0 is below the
                // request, the first fitting entry replaces it.
                if (aiLineChars[i_FontIndex] < 0) {
                    i_FontIndex = i;
                }

                // Keeps the entry with the smallest non-negative difference. For example, with
                // entries 42 and 60, a request of 50 gives differences -8 and 10 and picks index
                // 1. A request of 40 gives 2 and 20 and picks index 0.
                if (aiLineChars[i_FontIndex] > aiLineChars[i]) {
                    i_FontIndex = i;
                }
            }
        }

        // The request is rounded up to the chosen entry. A request of 50 against entries 42 and 60
        // is stored as 60.
        iLineChars = Integer.parseInt(astrLineChars[i_FontIndex].trim());

        // フォントを設定
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(i_FontIndex);

        ((PrinterCommonProperties) m_objProperties).setStnLineChars(iLineChars, iStationIndex);
        ((PrinterCommonProperties) m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
        // Is written after the font change so the station setting holds the spacing read before
        // it.
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

        // 文字フォント情報を設定
        setCharcterFontInfo(iStationIndex);

        // レシート用紙自動カットまでの送り回数を更新
        updateRecLinesToPaperCut();
    }
    
    /**
     * Sets every station-0 property to a fixed default and then applies the two-colour layout from
     * m_bXmlTwoColor. It loads the font A metrics into the station setting. Last, it applies the
     * XML overrides for characters per line and line spacing, in that order.
     */
    @Override
    protected void initializeReceiptProperties() {
        // PrinterCommonPropertiesを取得
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        // 共通ステーション
        int iStationIndex = 0;

        // 必ずデフォルトにするプロパティを設定
        objProperties.setCapStn2Color(false, iStationIndex);
        // Capabilities are written unconditionally; the colour capability is changed below only
        // when the XML asks for two colours.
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
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex); // Page Mode
        objProperties.setStnBarCodeRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex);

        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        // A spacing of 30 dots against a line height of 24 dots leaves a 6-dot gap. The same pair
        // is written into the station setting further down.
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(546, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(127, iStationIndex);
        objProperties.setStnSidewaysMaxLines(18, iStationIndex);
        
        // Page Mode 設定
        objProperties.setPageModeDescriptor(15, iStationIndex);
        // The page-mode print area starts as an empty rectangle at origin 0,0, with both positions
        // at 0.
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        objProperties.setRecLinesToPaperCut(4);


        int iPageModeWidth = 546;
        int iPageModeHeight = 1662;
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("", iStationIndex);
        objProperties.setStnLineWidth(546, iStationIndex);
        objProperties.setStnSidewaysMaxLines(18, iStationIndex);

        // Sideway Mode時に1行に印字できる文字数を設定
        objProperties.setStnSidewaysMaxChars(127, iStationIndex);

        iPageModeWidth = 546;
        // The two-colour XML flag sets the sideways limit to 0x0045 (69), the colour capability to
        // 3 and the height to 831. Otherwise the limit is 0x008a (138) and the height is 0x067e,
        // which equals 1662, the monochrome height used elsewhere.
        if (m_bXmlTwoColor) {
            objProperties.setStnSidewaysMaxChars(0x0045, iStationIndex);

            // 2色サポートを設定
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);

            // 印字可能ドット数(高さ)をステーションに設定
            iPageModeHeight = 831;
        } else {

            objProperties.setStnSidewaysMaxChars(0x008a, iStationIndex);
            iPageModeHeight = 0x067e;

        }
        // Is stored after the branch, so the page-mode area is 546 x 831 or 546 x 1662.
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);


        objProperties.setRecLinesToPaperCut(4);

        // フォントＡ
        m_aobjStationSetting[iStationIndex].setFontIndex(0x00);
        // The station setting is filled with font A's metrics: 13 x 24 single-byte and 26 x 24
        // double-byte characters, baseline 21, line height 24 and spacing 30.
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(24);
        m_aobjStationSetting[iStationIndex].setLineSpacing(30);
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
        // Runs after every font A value is set and before the XML overrides below, which call
        // setLineChars and setLineSpacing themselves.
        setPrinterSetting(iStationIndex);


        // An empty XML value means no override, and the font A width of 42 stays. A non-numeric
        // value makes parseInt throw NumberFormatException out of this method.
        if (!m_strXmlRecCharactersPerLine.equals("")) {
            // 文字数を直接指定されている場合
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);

            // Is stored before setLineChars runs. If setLineChars rejects the value, its
            // JposException is swallowed and the raw number remains as the line chars.
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);

            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            } catch (JposException e) {
            }

            // フォントBの場合
            if (iCharactersPerLine == 56) {
                m_aobjStationSetting[iStationIndex].setFontIndex(0x01);
            }
        }

        // -1 means no line-spacing override, and the default of 30 stays.
        if (m_iXmlRecLineSpacing != -1) {
            // 行間を直接指定されている場合
            int iRecLineSpacing = m_iXmlRecLineSpacing;

            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);

            try {
                // Any JposException from setLineSpacing is ignored, leaving the spacing already
                // written to the properties on the line before.
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            } catch (JposException e) {
            }

        }
    }

    /**
     * Refreshes m_objCapStruct with the same character, font and page-height values as
     * initializeRecUsingCommand. It does not re-register commands, set strike-through or rebuild
     * the melody table. It ends by recomputing the sideways character count from the refreshed
     * capability.
     */
    @Override
    protected void updateUsingCommand() throws JposException {

        // 共通ステーション
        int iStationIndex = 0;

        // ペーパーサイズ取得
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
        // Keeps the low 16 bits of the paper-size setting and divides by 100 with integer
        // division. For example, 8000 gives 80 and 8099 also gives 80.
        int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;

        int iMaxPageHeight = 0;

        // フォント情報を生成
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // As in initializeRecUsingCommand, font B starts as a clone of an unfilled font A.
        CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();

        // 固有の情報をセットする
        // false（未サポート），true（サポート）
        m_objCapStruct.setDefaultCharHeight(0x18, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(0x0D, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(0x15, iStationIndex); // 21
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);

        m_objCapStruct.setCutterType(0x20, iStationIndex); // 32
        m_objCapStruct.setDistanceHeadToCutter(100, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(0x3, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(0xFF, iStationIndex);
        m_objCapStruct.setLineSpacingMin(0x1, iStationIndex);

        m_objCapStruct.setMaxTimesFontHeight(0x8, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(0x8, iStationIndex);

        m_objCapStruct.setPrintDpiX(0xCB, iStationIndex);
        m_objCapStruct.setPrintDpiY(0xCB, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(0x2, iStationIndex);

        // 描画可能縦幅
        if (m_bXmlTwoColor) {
            // 赤黒対応プリンタ
            iMaxPageHeight = 831;
        } else {
            // 単色プリンタ
            iMaxPageHeight = 1662;

        }
        // 印字可能ドット数(高さ)を設定
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        // 固有の情報をセットする
        objFontA.setFontType(0);
        objFontA.setWidth(13);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        objFontA.setKanjiWidth(26);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);
        objFontB.setKanjiWidth(26);
        objFontB.setKanjiHeight(24);
        objFontB.setKanjiUnit(0);

        // フォントA、Bの設定を反映
        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        // 文字数、カラム数を設定
        updateSidewaysMaxChars(iStationIndex);
    }

    @Override
    protected String getDeviceInfoFileName() {

        // Falls back to 0x10 unless a language type is obtained below.
        int iLanguageType = 0x10;
        // The device value is used when m_objPrinterInit exists. This lets the method run before
        // the printer has been initialised, in which case the XML two-byte setting decides.
        if (m_objPrinterInit != null) {
            // プリンタから取得した言語種別を使用
            iLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
        } else {
            // 設定の2バイト文字種別から言語種別を決定
            switch (m_iXmlTwoByteCharacter) {
            case 4:
                iLanguageType = 0x10;
                break;
            // Only a two-byte setting of 5 selects 0x20; 4 and every other value select 0x10.
            case 5:
                iLanguageType = 0x20;
                break;
            default:
                iLanguageType = 0x10;
                break;
            }
        }

        String strDeviceInfoFileName = "";

        // The name is built in two steps: a language-specific part chosen by this switch, then a
        // common part appended after it.
        switch (iLanguageType) {
        case 0x10:
            strDeviceInfoFileName += "";
            break;

        case 0x20:
            strDeviceInfoFileName += "";
            break;

        default:
            strDeviceInfoFileName += "";
            break;
        }

        strDeviceInfoFileName += "";

        return strDeviceInfoFileName;
    }


    /**
     * Lets the superclass fill the font info first, then overrides station 0's current metrics and
     * line height according to the selected font index, and pushes the result to the printer
     * setting.
     */
    @Override
    protected void setRecCharcterFontInfo() {

        super.setRecCharcterFontInfo();
        // 共通ステーション
        int iStationIndex = 0;

        // Index 0 gives font A metrics (24 high, 13 wide, baseline 21). Index 1 gives font B
        // metrics (17 high, 9 wide, baseline 16). Any other index keeps whatever the superclass
        // call set.
        switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {

        case 0x00:
            ((PrinterCommonProperties) m_objProperties).setStnLineHeight(0x18, iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
            // The double-byte width is 26 for both fonts, matching the kanji width stored for
            // fonts A and B in the capability struct.
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
            break;

        case 0x01:

            ((PrinterCommonProperties) m_objProperties).setStnLineHeight(0x11, iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
            break;

        }

        // Runs after the switch whichever font index was found, so the printer setting always
        // receives the final station values.
        setPrinterSetting(iStationIndex);


        return;
    }

}
