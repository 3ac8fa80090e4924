/*
 * Configures a receipt printer service with one print station (index 0): it sets capability,
 * property and per-station values and keeps them consistent with the device settings, the XML
 * options and the chosen font. Fonts A (13x24 dots) and B (9x17 dots) fill a 546-dot line. Bit 2
 * of the colour setting, or the XML two-colour flag, switches to two-colour mode, which halves the
 * page-mode height from 1662 to 831. setLineChars is the shared path that maps a requested
 * characters-per-line value to a font index. It also refreshes font metrics through
 * setRecCharcterFontInfo and recomputes the lines left to the paper cut.
 */
package jp.co.calvanor.upos.T60.pntr;

import jp.co.calvanor.upos.T20.pntr.T20Service;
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
 * T60M42シリーズ(レシート機)を制御するサービスクラス
 */
public class T60M42CService extends T20Service implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {
    /**
     * コンストラクタ
     */
    public T60M42CService() {
        // The constructor fills the inherited slots with this model's concrete property, Unicode
        // printer-setting and station-setting objects, which the other methods then cast and fill
        // in.
        m_objProperties = new PrinterCommonProperties();
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        m_aobjStationSetting[0] = new CommonStationSetting();
        m_strPhysicalDeviceDescription = "";
        m_iDevelopmentStart = 2017;
    }

    /**
     * ユーザの特定の設定(言語タイプや紙サイズ等)によって変化するプロパティを更新します。<br>
     */
    @Override
    protected void updateProperties() {

        // The cast holds because the constructor always stores a PrinterCommonProperties in
        // m_objProperties.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        //印字ステーション
        int iStationIndex = 0;

        // 言語タイプ(バージョン独自デバイス設定)
        Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
        // Device setting 2 carries the language type and drives the character-set properties
        // before any line values are computed.
        setCharacterSetProperties(objLanguageType);

        // 紙サイズ(バージョン独自デバイス設定)
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
        
        //色
        Integer objColor = (Integer) m_objPrinterInit.getDeviceSetting(1);
        int iPageModeHeight = 1662;
        int iPageModeWidth = 546;
        // Bit 2 of the colour setting selects two-colour mode, so a value of 3 takes this branch
        // and a value of 1 does not.
        if ((objColor.intValue() & 2) == 2) {
            iPageModeHeight = 831;
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
        } else {
            objProperties.setCapStn2Color(false, iStationIndex);
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
            iPageModeHeight = 1662;
        }
        // The capability structure gets the same height that is used for the page-mode area below,
        // so the two stay in step.
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
        
        // 1行最大文字数
        int iLineChars = 0;
        // Line characters follow the current font: 546 dots / 9 dots (font B) gives 60, and 546 /
        // 13 (font A) gives 42.
        if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
            iLineChars = 60;
            objProperties.setStnLineChars(iLineChars, iStationIndex);
        } else {
            // 1行最大文字数
            iLineChars = 42;
            objProperties.setStnLineChars(iLineChars, iStationIndex);
        }
        
        // 1行最大文字数リスト(文字数リスト)
        objProperties.setStnLineCharsList("", iStationIndex);
        
        // 印字幅(紙幅)
        iPageModeWidth = 546;
        // The 546-dot print width is shared by the line width and by the page-mode area width.
        objProperties.setStnLineWidth(iPageModeWidth, iStationIndex);

        // 縦倍角を含め印字可能な横方向の最大行数
        objProperties.setStnSidewaysMaxLines(18, iStationIndex);
        
        // ページモード エリア(最大印字サイズ)
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
        
        //縦倍角を含め印字可能な横１ライン当たりの最大文字数
        updateSidewaysMaxLines(iStationIndex);
        // Sideways limits are recomputed after the line width and sideways max lines are set,
        // because they depend on them.
        updateSidewaysMaxChars(iStationIndex);
        
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);
        
        // 印刷データバッファ   (OFF)
        m_objPrinterSetting.setBuffer(false);

        // フォント種別
        int iFonttype = 0;
        m_objPrinterSetting.setFontTypeface(iFonttype);
        
        // フォントファイル名   (無し)
        m_objPrinterSetting.setFontTypefaceName("");
        
        // ESC-POSコマンドをそのまま含める形式 (OFF)
        m_objPrinterSetting.setIncludeEscSequence(0);
        
        //印字ステーション
        m_objPrinterSetting.setStation(iStationIndex);

        // The device setting is a clone taken after every printer-setting change above, so a
        // setter that runs after this line would not reach it.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);

        try {
            // Re-running setLineChars chooses the font that fits the current line characters; any
            // failure is ignored and the values set above are kept.
            setLineChars(iStationIndex, objProperties.getStnLineChars(iStationIndex));
        } catch (Exception e) {
        }

        //プロパティの変更に伴う用紙カットまでの行数の更新
        updateRecLinesToPaperCut();
    }
    /**
     * コマンドとデバイス能力の初期化を行う。<br>
     */
    @Override
    protected void initializeRecUsingCommand() throws JposException {
        //印字ステーション
        int iStationIndex = 0;
        // Capabilities are stored per station index; everything here targets station 0.
        int iMaxPageHeight = 0;
        
        CharacterInformationStruct  objFontA = new CharacterInformationStruct();
        // Font B starts as a clone of the still-empty font A, and every field it uses is then
        // overwritten below.
        CharacterInformationStruct  objFontB = (CharacterInformationStruct)objFontA.clone();

        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(13, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(21, iStationIndex);
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);
        m_objCapStruct.setCutterType(32, iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter(100, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(3, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        m_objCapStruct.setLineSpacingMin(1, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        m_objCapStruct.setPrintDpiX(203, iStationIndex);
        m_objCapStruct.setPrintDpiY(203, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);
        m_objCapStruct.setStationPresent(true, iStationIndex);
        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
        m_objCapStruct.setStrikeThrough(iStationIndex, true);
        // Unlike updateUsingCommand, this initialisation also sets the strike-through and ARP
        // capabilities.
        m_objCapStruct.setARPInstall(1,iStationIndex);
        
        //最大ページ高（ページモード）
        if (m_bXmlTwoColor) {
            // Two-colour mode halves the maximum page height (1662 / 2 = 831 dots).
            iMaxPageHeight = 831;
        } else {
            iMaxPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        objFontA.setFontType(0);
        objFontA.setWidth(13);
        objFontA.setHeight(24);
        objFontA.setUnit(0);
        // Both fonts share the same two-byte character cell (26x24); only the one-byte cell
        // differs.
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

        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
        
        // The command setter is handed the capability structure only after both fonts are stored
        // in it.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
        
        //コマンド初期化
        try {
            // Every command is registered as an empty string except the page-print command.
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
            // Page print is registered as a form-feed character.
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
            // A rejected command parameter is rethrown as a JposException with error code -1, with
            // the original exception as its cause.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        // 日本語キャラクタセットの初期化
        int iKanjiType = 1;
        switch (m_iXmlTwoByteCharacter) {
            case 4:
                iKanjiType = 16;
                break;
            case 5:
                iKanjiType = 32;
            default:
                iKanjiType = 16;
                break;
        }
        
        // Sideways max chars are refreshed after the font information is stored.
        updateSidewaysMaxChars(iStationIndex);

        //サウンドパラメータの初期化
        m_iMelodyParameter = new int[7][];
        //音色番号, 音終了番号,  音関係ビットテーブル値
        m_iMelodyParameter[0] = new int[]{1, 1, 1200};  // パターン１
        // Each row holds a tone number, a sound-end number and a bit-table value, matching the
        // column comment above the first row.
        m_iMelodyParameter[1] = new int[]{2, 2, 1200};  // パターン２
        m_iMelodyParameter[2] = new int[]{3, 3, 1500};  // パターン３
        m_iMelodyParameter[3] = new int[]{4, 4, 800};   // パターン４
        m_iMelodyParameter[4] = new int[]{5, 5, 1200};  // パターン５
        m_iMelodyParameter[5] = new int[]{100, 6, 600}; // パターン６
        // Patterns 6 and 7 use tone numbers 100 and 101 instead of continuing the 1-5 sequence.
        m_iMelodyParameter[6] = new int[]{101, 7, 600}; // パターン７

    }
    

    /**
     * 印字文字幅を設定する
     * @param iStationIndex 印字ステーション
     * @param iLineChars    印字可能な文字列数
     * @exception JposException jpos仕様例外
     */
    @Override
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException{
        // The list string is split into entries, and each entry is trimmed and parsed as an
        // integer, so a non-numeric entry throws NumberFormatException out of this method.
        String strLineChars = this.getLineCharsList(iStationIndex);
        String[] astrLineChars = strLineChars.split("");
        int iFontIndex = 0;
        int iLineSpacing = 0;
        // 各文字幅と指定文字幅の差分
        int[] aiLineChars = new int[astrLineChars.length];
        // リストの各文字幅と指定文字幅の差分を計算
        for(int i=0; i<=(astrLineChars.length-1); i++){
            // A non-negative difference means that entry can hold the requested number of
            // characters.
            aiLineChars[i] = Integer.parseInt(astrLineChars[i].trim()) - iLineChars;
        }
        // 差分が0以上の文字幅のうち一番大きい数値を取得
        for(int i=0; i<=(aiLineChars.length -1); i++){
            if((aiLineChars[i] >= 0)
                    && (Integer.parseInt(astrLineChars[iFontIndex].trim()) < Integer.parseInt(astrLineChars[i].trim()))){
                // This first pass finds the largest entry that can hold the request; it is used
                // only for the range check below.
                iFontIndex = i;
            }
        }
        if((iLineChars <= 0)
                || (iLineChars > Integer.parseInt(astrLineChars[iFontIndex]))){
            // A request of zero or less, or one above that largest entry, is rejected with
            // JPOS_E_ILLEGAL and extended code 1004.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "");
        }
        //現在の行間を取得する。
        iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
        // The index is reset so the second pass can look for the closest fit instead of the
        // largest one.
        iFontIndex = 0;
        // 差分が0以上の一番小さい文字幅を選定
        for(int i=0; i<=(aiLineChars.length -1); i++){
            if(aiLineChars[i] >= 0){
                // If index 0 cannot hold the request, the first entry that can takes its place
                // before the closeness comparison.
                if(aiLineChars[iFontIndex] < 0){
                    iFontIndex = i;
                }
                // Example: for parsed entries 42 and 60, a request of 50 gives differences -8 and
                // 10, so index 1 (60) is chosen; a request of 40 gives 2 and 20, so index 0 (42)
                // is chosen.
                if(aiLineChars[iFontIndex] > aiLineChars[i]){
                    iFontIndex = i;
                }
            }
        }
        // The stored line characters become the chosen entry, not the requested value, so a
        // request of 50 becomes 60.
        iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
        // The entry's position in the list is used directly as the station's font index.
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
        ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
        ((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
        // The line spacing read before the font change is written back to both the properties and
        // the station setting, so a font change keeps the current spacing.
        m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);
        // Font metrics are refreshed first, because the lines-to-cut count depends on them.
        this.setCharcterFontInfo(iStationIndex);
        this.updateRecLinesToPaperCut();
    }
    
    /**
     * プロパティの初期化を行う。<br>
     * ReceiptのPropertyを初期化する。
     */
    @Override
    protected void initializeReceiptProperties() {

        // Hard-coded defaults are applied first; the XML options at the end then override line
        // characters and line spacing when they are present.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        int iStationIndex = 0;
        
        
        objProperties.setCapStn2Color(false, iStationIndex);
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
        objProperties.setCapStnPageMode(true, iStationIndex);
        objProperties.setStnBarCodeRotationList(
                new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90,
                        PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
        objProperties.setStnBitmapRotationList(
                new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90
                        ,PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // Line characters 42 matches font A: 546 / 13 = 42.
        objProperties.setStnLineChars(42, iStationIndex);
        // 1行最大文字数リスト(文字数リスト)
        objProperties.setStnLineCharsList("", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        // Line spacing 30 is six dots more than the 24-dot line height.
        objProperties.setStnLineSpacing(30, iStationIndex);
        
        // 印字幅(紙幅)
        objProperties.setStnLineWidth(546, iStationIndex);

        objProperties.setStnNearEnd(false, iStationIndex); 
        
        // 縦倍角を含め印字可能な横方向の最大文字数・最大行数
        objProperties.setStnSidewaysMaxChars(127, iStationIndex);
        objProperties.setStnSidewaysMaxLines(18, iStationIndex);
        //ページモードオブジェクトの設定
        objProperties.setPageModeDescriptor(0x0f, iStationIndex);
        objProperties.setPageModePrintDirection(
                1, iStationIndex);
        // The print area starts empty at the origin with zero size.
        objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);
        //用紙カットまでの残り行数
        objProperties.setRecLinesToPaperCut(4);
        //ページモード設定
        int iPageModeWidth = 546;
        // Page height starts at the single-colour value and is halved in two-colour mode.
        int iPageModeHeight = 1662;

        //プロパティ設定
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("", iStationIndex);
        objProperties.setStnLineWidth(iPageModeWidth, iStationIndex);
        objProperties.setStnSidewaysMaxLines(18, iStationIndex);
        objProperties.setStnSidewaysMaxChars(127,iStationIndex);
        iPageModeWidth = 546;
        // The two-colour branch also halves the sideways max characters (138 to 69), in step with
        // the halved page height.
        if (m_bXmlTwoColor){
            objProperties.setStnSidewaysMaxChars(69, iStationIndex);
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
            iPageModeHeight = 831;
        }
        else{
            objProperties.setStnSidewaysMaxChars(138, iStationIndex);
            iPageModeHeight = 1662;
        }
        
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
        // Lines to paper cut is set to 4 again after the property block above.
        objProperties.setRecLinesToPaperCut(4);
        

        // The station setting starts on font A, and its metrics match font A in
        // setRecCharcterFontInfo (24x13, 21 dots above the baseline).
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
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

        // The station values are pushed into the printer setting before the XML overrides run, so
        // setLineChars starts from these defaults.
        this.setPrinterSetting(iStationIndex);

        // Saikouプロパティファイルの印字幅の設定値を取得
        if(!(m_strXmlRecCharactersPerLine.equals(""))){
            // A non-numeric XML value throws NumberFormatException out of this method.
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try{
                // If setLineChars rejects the value, the error is ignored and the line characters
                // stored just above remain.
                this.setLineChars(iStationIndex, iCharactersPerLine);
            }catch (JposException ex) {
                
            }
            if(iCharactersPerLine == 56){
                // A value of exactly 56 forces font index 1 after setLineChars, overriding the
                // index it chose.
                m_aobjStationSetting[iStationIndex].setFontIndex(1);
            }
        }

        // Saikouプロパティファイルの行間の設定値を取得
        if(m_iXmlRecLineSpacing != -1){
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try {
                // Like the line-characters override, a rejected spacing is ignored and the value
                // stored just above remains.
                this.setLineSpacing(iStationIndex, iRecLineSpacing,false);
            }catch (JposException ex) {

            }
        }
    }
    
    /**
     * デバイス能力を更新する。<br>
     * @exception JposException jpos仕様例外
     */
    @Override
    protected void updateUsingCommand() throws JposException {

        //印字ステーション
        int iStationIndex = 0;
        // Device setting 3 carries the paper size.
        Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
        // Only the low 16 bits are used, divided by 100; for example, 8000 gives 80.
        int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
        int iMaxPageHeight = 0;

        // The same font metrics as in initializeRecUsingCommand are rebuilt, but the result is not
        // handed to the command setter here.
        CharacterInformationStruct  objFontA = new CharacterInformationStruct();
        CharacterInformationStruct  objFontB = (CharacterInformationStruct)objFontA.clone();

        m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(13, iStationIndex);
        m_objCapStruct.setCapAlignment(true, iStationIndex);
        m_objCapStruct.setBaseLineDots(21, iStationIndex);
        m_objCapStruct.setCapLeftMargin(true, iStationIndex);
        m_objCapStruct.setCapReverseVideo(true, iStationIndex);
        m_objCapStruct.setCapShading(false, iStationIndex);
        m_objCapStruct.setCutterType(32, iStationIndex);
        m_objCapStruct.setDistanceHeadToCutter(100, iStationIndex);
        m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
        m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
        m_objCapStruct.setHeadType(3, iStationIndex);
        m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
        m_objCapStruct.setLineSpacingMax(255, iStationIndex);
        m_objCapStruct.setLineSpacingMin(1, iStationIndex);
        m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
        m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
        m_objCapStruct.setPrintDpiX(203, iStationIndex);
        m_objCapStruct.setPrintDpiY(203, iStationIndex);
        m_objCapStruct.setReverseFeedMax(0, iStationIndex);

        // Station presence is re-asserted on every capability refresh.
        m_objCapStruct.setStationPresent(true, iStationIndex);

        m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

        //最大ページ高
        if (m_bXmlTwoColor) {
            // Page height follows the XML two-colour flag, as in initializeRecUsingCommand.
            iMaxPageHeight = 831;
        } else {
            iMaxPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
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

        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
        
        // Sideways max chars are recomputed from the refreshed capabilities.
        this.updateSidewaysMaxChars(iStationIndex);
   }

    /**
     * デバイス能力記述ファイル名を取得する。<br>
     * m_objPrinterInitが取得できればその言語タイプを使用する。<br>
     * @return デバイス能力記述ファイル
     */
    @Override
    protected String getDeviceInfoFileName(){
        //文字コード
        int iLanguageType = 16;
        // The language type is read from device setting 2 when the printer-init object exists;
        // otherwise it is derived from the XML two-byte character option.
        if(m_objPrinterInit != null){
            iLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
        }else{
            // XML option 5 maps to language type 32; 4 and every other value map to 16.
            switch (m_iXmlTwoByteCharacter) {
                case 4:
                    iLanguageType = 16;
                    break;
                case 5:
                    iLanguageType = 32;
                    break;
                default:
                    iLanguageType = 16;
                    break;
            }
        }
        String strDeviceInfoFileName = "";
    
        // The language type selects which fragment is appended to the file name.
        switch (iLanguageType) {
            case 16:
                strDeviceInfoFileName += "";
                break;
            case 32:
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
     * 文字幅ごとのフォント情報を更新する。<br>
     */
    @Override
    protected void setRecCharcterFontInfo() {
        // The superclass update runs first, and the cases below then overwrite line height and
        // character metrics for station 0.
        super.setRecCharcterFontInfo();
        //印字ステーション
        int iStationIndex = 0;                

        // Only font indexes 0 and 1 are handled; any other index keeps the values set by the
        // superclass.
        switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
            case 0:
                // rec lineheight
                ((PrinterCommonProperties)m_objProperties).setStnLineHeight(
                        24, iStationIndex);
                
                // rec current character height
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(
                        24);
                // rec current character width
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(
                        13);
                // rec 2byte character width
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(
                        26);
                // rec above base line
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(
                        21);
                // Font A: 24-dot line and character height, 13-dot one-byte width, 26-dot two-byte
                // width, 21 dots above the baseline.
                break;
            case 1:
                // rec lineheight
                ((PrinterCommonProperties)m_objProperties).setStnLineHeight(
                        17, iStationIndex);
                // rec character height
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(
                        17);
                // rec 1byte character width
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(
                        9);
                // rec 2byte character width
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(
                        26);
                // rec above base line
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(
                        16);
                // Font B: 17-dot line and character height, 9-dot one-byte width and 16 dots above
                // the baseline, with the same 26-dot two-byte width.
                break;
            default:
                break;
        }

        // The updated station values are pushed into the printer setting so later printing uses
        // the new metrics.
        this.setPrinterSetting(iStationIndex);
    }
}
