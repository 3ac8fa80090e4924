/*
 * Sets up a receipt printer service on station 0 and keeps its capability data, receipt properties
 * and per-font character sizes in step with the paper width and language. The constructor installs
 * the property, printer-setting and station-setting objects that every other method reads and
 * writes. initializeRecUsingCommand defines the three monospace fonts A, B and C, with optional
 * double-byte sizes, and registers them with the command setter. initializeReceiptProperties sets
 * defaults from the XML paper size and line count and then calls setLineChars. updateProperties
 * later recomputes line chars and dot widths from the device's paper-width setting, and when a
 * flexible extended font replaces the built-in fonts, several methods hand off to extension-font
 * routines instead.
 */
package jp.co.calvanor.upos.m30II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>タイトル: m30IIM42CService</p>
 * <p>説明: m30IIM42Cのサービスクラス</p>
 */
public class m30IIM42CService extends m30IIService implements UPOSPOSPrinterConst {
    /**
     * <P>概説: メンバの初期化を行う </P>
     */
    public m30IIM42CService() {
        // プロパティクラスの生成。
        m_objProperties = new PrinterCommonProperties();

        // プリンタ設定クラスの生成。
        m_objPrinterSetting = new UnicodePrinterSetting(0);

        //ステーション設定情報クラスの生成。
        m_aobjStationSetting[0] = new CommonStationSetting();

        m_strDeviceServiceDescription    = "";
        m_strPhysicalDeviceDescription   = "";

        m_iDevelopmentStart = 2020;
    }


    //**************************************************************************
    //    抽象メソッド（実装）
    //**************************************************************************
    /**
     * <P>概説: プロパティを更新する</P>
     * <P>機能: [１] コマンドに依存するプロパティを更新する。</P>
     *       <P>[２] 拡張フォントを設定している場合は、拡張フォント用の更新を行う。</P>
     */
    protected void updateProperties() {
        // When a flexible extended font replaces the built-in fonts on station 0, a separate
        // routine does the whole update, and none of the paper-width logic below runs.
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
            this.updatePropertiesByExtentionFont();
            return;
        }

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        // Only the receipt station, index 0, is configured here; iSt stays 0 for the whole method.
        int iSt = 0;

        // 言語設定の取り出し
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

        // Either extended-font condition sends the character-set setup through the extension-font
        // variant, which takes a plain int. Otherwise the standard routine gets the Integer read
        // from device setting 2.
        if (this.m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||
                this.m_objExFontHelper.isExtendCodepageAvailable()) {
            // 拡張フォントを使う場合
            this.setCharacterSetPropertiesByExtentionFont(objLanguageType.intValue());
        } else {
            // 標準フォント用の処理
            setCharacterSetProperties(objLanguageType);
        }

        // 用紙幅設定の取り出し
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);

        // The page-mode height is fixed at 2400 dots and written to the capability before the
        // paper width is known, so it does not depend on paper size.
        int iPageModeHeight = 2400;
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iSt);

        // 下位16bitを取り出し、mm単位に変換する
        int iPaperWidth = (objPaperSize.intValue() & 0xFFFF);
        // The low 16 bits of device setting 3 are divided by 100 to get millimetres. For example
        // 8000 becomes 80 and 5800 becomes 58. A value such as 7600 gives 76, which falls to the
        // default case.
        iPaperWidth /= 100;

        // 用紙幅ごとに1行の文字数とドット数を設定する。
        switch(iPaperWidth) {
        // For 58 mm paper, font index 0 gives 32 chars, index 2 gives 46 and anything else gives
        // 42. The station gets 14 sideways lines and a 420-dot line width.
        case 58:              // 58mm紙

            // A measured width that differs from the XML-configured paper size counts as a paper
            // change, so the font index is reset before it is used to pick the line-char count.
            if(m_iXmlRecPaperSize != iPaperWidth) {
                // 用紙変更時はFont Indexを1に設定する。
                m_aobjStationSetting[iSt].setFontIndex(1);
            }
            if (m_aobjStationSetting[iSt].getFontIndex() == 0) {
                objProperties.setStnLineChars(32, iSt);
            }
            else if (m_aobjStationSetting[iSt].getFontIndex() == 2) {
                objProperties.setStnLineChars(46, iSt);
            }
            else {
                objProperties.setStnLineChars(42, iSt);
            }
            objProperties.setStnLineCharsList("", iSt);
            objProperties.setStnSidewaysMaxLines(14, iSt);
            // From here on iPaperWidth holds the line width in dots, not millimetres, and the code
            // after the switch uses it that way.
            iPaperWidth = 420;
            break;

        // For 80 mm paper the reset goes to font 0 instead. Font 1 gives 54 chars, font 2 gives 60
        // and font 0 gives 42. The station gets 546 dots and 19 sideways lines.
        case 80:              //-- 80mm紙

            if(m_iXmlRecPaperSize != iPaperWidth) {
                //用紙変更時はFont Indexを0に設定する。
                m_aobjStationSetting[iSt].setFontIndex(0);
            }

            if (m_aobjStationSetting[iSt].getFontIndex() == 1) {
                objProperties.setStnLineChars(54, iSt);
            }
            else if (m_aobjStationSetting[iSt].getFontIndex() == 2) {
                objProperties.setStnLineChars(60, iSt);
            }
            else {
                objProperties.setStnLineChars(42, iSt);
            }
            objProperties.setStnLineCharsList("", iSt);
            objProperties.setStnSidewaysMaxLines(19, iSt);
            iPaperWidth = 546;
            break;

        // An unrecognised width falls back to the XML paper size. XML 58 repeats the 58 mm values
        // and any other XML value repeats the 80 mm values, and in neither case is the font index
        // reset.
        default:
            // 不明な用紙幅の場合はXMLの用紙幅に従う
            if (m_iXmlRecPaperSize == 58) {
                if (m_aobjStationSetting[iSt].getFontIndex() == 0) {
                    objProperties.setStnLineChars(32, iSt);
                }
                else if (m_aobjStationSetting[iSt].getFontIndex() == 2) {
                    objProperties.setStnLineChars(46, iSt);
                }
                else {
                    objProperties.setStnLineChars(42, iSt);
                }
                objProperties.setStnLineCharsList("", iSt);
                objProperties.setStnSidewaysMaxLines(14, iSt);
                iPaperWidth = 420;
                // This break leaves the whole switch, so the 80 mm-style settings below run only
                // when the XML size is not 58.
                break;
            }

            if (m_aobjStationSetting[iSt].getFontIndex() == 1) {
                objProperties.setStnLineChars(54, iSt);
            }
            else if (m_aobjStationSetting[iSt].getFontIndex() == 2) {
                objProperties.setStnLineChars(60, iSt);
            }
            else {
                objProperties.setStnLineChars(42, iSt);
            }
            objProperties.setStnLineCharsList("", iSt);
            objProperties.setStnSidewaysMaxLines(19, iSt);
            iPaperWidth = 546;
            break;
        }

        //ステーションに、１ライン当たりのドット数を設定する
        objProperties.setStnLineWidth(iPaperWidth, iSt);

        // ページモード設定
        objProperties.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iSt);

        // These run only after the line width and page-mode area for this station have been stored
        // above.
        updateSidewaysMaxLines(iSt);
        updateSidewaysMaxChars(iSt);

        long deviceProperty = 1280L;

        m_objPrinterSetting.setIndependentProperties(deviceProperty);

        // The printer setting is reset to unbuffered output, typeface 0, no escape-sequence
        // inclusion and station 0 before it is cloned. The device-setting copy therefore captures
        // these values, and later changes to m_objPrinterSetting do not reach it.
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iSt);
        //プリンタ設定クラスのクローンをデバイス設定として保持する
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        //現在のプロパティでデバイス設定クラスを更新する
        m_objDeviceSetting.updateProperties(null);

        // 行あたり文字数設定
        try {
            // Re-applies the current line-char count through setLineChars so the font index, line
            // spacing and character set follow the new width. Any failure, such as a count outside
            // the allowed range, is swallowed and the values set above remain.
            this.setLineChars(0, objProperties.getStnLineChars(iSt));
        }
        catch(Exception e) { }

        // 用紙カット位置に到達する改行数を設定
        updateRecLinesToPaperCut();
    }

    /**
     * キャプビリティのステーション情報を初期化する
     * @throws JposException コマンドの設定に失敗した場合
     */
    protected void initializeRecUsingCommand() throws JposException {
        // Capabilities are filled only for station 0.
        int iSt = 0;

        // The default character size, 13×24 dots with a baseline of 21, matches font A defined
        // below.
        m_objCapStruct.setDefaultCharHeight(24, iSt);
        m_objCapStruct.setDefaultCharWidth(13, iSt);
        m_objCapStruct.setCapAlignment(true, iSt);
        m_objCapStruct.setBaseLineDots(21, iSt);
        m_objCapStruct.setCapLeftMargin(true, iSt);
        m_objCapStruct.setCapReverseVideo(true, iSt);
        m_objCapStruct.setCapShading(false, iSt);
        m_objCapStruct.setCutterType(32, iSt);
        // Cutter distance, head type and cutter type are stored as given, with no unit conversion.
        m_objCapStruct.setDistanceHeadToCutter(116, iSt);
        m_objCapStruct.setDistanceStampToCutter(0, iSt);
        m_objCapStruct.setFixedKanjiFont(0, iSt);
        m_objCapStruct.setHeadType(3, iSt);
        m_objCapStruct.setKanjiFontNumber(0, iSt);
        m_objCapStruct.setLineSpacingMax(255, iSt);
        m_objCapStruct.setLineSpacingMin(1, iSt);
        m_objCapStruct.setMaxTimesFontHeight(8, iSt);
        m_objCapStruct.setMaxTimesFontWidth(8, iSt);
        // Both print axes are set to 203 dpi.
        int iPrintDpiX = 203;
        m_objCapStruct.setPrintDpiX(iPrintDpiX, iSt);
        int iPrintDpiY = 203;
        m_objCapStruct.setPrintDpiY(iPrintDpiY, iSt);
        m_objCapStruct.setReverseFeedMax(0, iSt);
        m_objCapStruct.setStationPresent(true, iSt);
        m_objCapStruct.setUnderLineThicknessMax(2, iSt);
        m_objCapStruct.setARPInstall(1, iSt);
        m_objCapStruct.setStrikeThrough(iSt,true);
        // This uses the same 2400-dot page height that updateProperties applies.
        int iMaxPageHeight = 2400;
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iSt);

        // フォントA,B,Cの文字データ定義
        CharacterInformationStruct objMonospaceFontA = new CharacterInformationStruct();
        // Font A is 13×24 dots, B is 10×24 and C is 9×17, all in unit 0. Slots 0, 1 and 2 in
        // setFontInfo below match the font indices used elsewhere in this class.
        objMonospaceFontA.setFontType(0);
        objMonospaceFontA.setWidth(13);
        objMonospaceFontA.setHeight(24);
        objMonospaceFontA.setUnit(0);

        CharacterInformationStruct objMonospaceFontB = new CharacterInformationStruct();
        objMonospaceFontB.setFontType(1);
        objMonospaceFontB.setWidth(10);
        objMonospaceFontB.setHeight(24);
        objMonospaceFontB.setUnit(0);

        CharacterInformationStruct objMonospaceFontC = new CharacterInformationStruct();
        objMonospaceFontC.setFontType(2);
        objMonospaceFontC.setWidth(9);
        objMonospaceFontC.setHeight(17);
        objMonospaceFontC.setUnit(0);

        //2バイト文字の設定に応じて漢字フォントデータを設定する
        if (m_iXmlTwoByteCharacter != 0){
            // Two-byte setting 1 gives kanji font number 2 and double-byte cells of 26×24 in font
            // A and 20×24 in fonts B and C. Settings 3 and 4 give kanji font number 1 with 26×24
            // in all three fonts. Setting 2 or any other value sets no kanji sizes and leaves the
            // kanji font number at 0.
            if ( m_iXmlTwoByteCharacter == 1){
                m_objCapStruct.setKanjiFontNumber(2, iSt);
                objMonospaceFontA.setKanjiWidth(26);
                objMonospaceFontA.setKanjiHeight(24);
                objMonospaceFontA.setKanjiUnit(0);

                objMonospaceFontB.setKanjiWidth(20);
                objMonospaceFontB.setKanjiHeight(24);
                objMonospaceFontB.setKanjiUnit(0);

                objMonospaceFontC.setKanjiWidth(20);
                objMonospaceFontC.setKanjiHeight(24);
                objMonospaceFontC.setKanjiUnit(0);
            } else if (m_iXmlTwoByteCharacter == 3) {
                m_objCapStruct.setKanjiFontNumber(1, iSt);
                objMonospaceFontA.setKanjiWidth(26);
                objMonospaceFontA.setKanjiHeight(24);
                objMonospaceFontA.setKanjiUnit(0);

                objMonospaceFontB.setKanjiWidth(26);
                objMonospaceFontB.setKanjiHeight(24);
                objMonospaceFontB.setKanjiUnit(0);

                objMonospaceFontC.setKanjiWidth(26);
                objMonospaceFontC.setKanjiHeight(24);
                objMonospaceFontC.setKanjiUnit(0);
            } else if (m_iXmlTwoByteCharacter == 4) {
                m_objCapStruct.setKanjiFontNumber(1, iSt);
                objMonospaceFontA.setKanjiWidth(26);
                objMonospaceFontA.setKanjiHeight(24);
                objMonospaceFontA.setKanjiUnit(0);

                objMonospaceFontB.setKanjiWidth(26);
                objMonospaceFontB.setKanjiHeight(24);
                objMonospaceFontB.setKanjiUnit(0);

                objMonospaceFontC.setKanjiWidth(26);
                objMonospaceFontC.setKanjiHeight(24);
                objMonospaceFontC.setKanjiUnit(0);
            }
        }
        //キャプビリティにフォントデータを設定する
        m_objCapStruct.setFontInfo(objMonospaceFontA, 0, iSt);
        // Font slots must be filled before the extended-font helper below rewrites the capability
        // struct.
        m_objCapStruct.setFontInfo(objMonospaceFontB, 1, iSt);
        m_objCapStruct.setFontInfo(objMonospaceFontC, 2, iSt);

        // 拡張フォント対応
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iSt)) {
            // The field is replaced by the helper's result, so the command setter below receives
            // the updated capability rather than the built-in one.
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }

        //コマンド生成クラスにキャプビリティを設定する
        m_aobjCommandSetter[iSt].setDeviceCapability(m_objCapStruct);

        // Each command template is registered in turn. The first one rejected stops the sequence,
        // and the error is rethrown as a JposException.
        try {
            m_aobjCommandSetter[iSt].setCommandAlignment("");
            m_aobjCommandSetter[iSt].setCommandBold("");
            m_aobjCommandSetter[iSt].setCommandClearData("");
            m_aobjCommandSetter[iSt].setCommandClearError("");
            m_aobjCommandSetter[iSt].setCommandCodepage("");
            if(m_bXmlTwoColor == true){
                m_aobjCommandSetter[iSt].setCommandColor("");
            }else{
                m_aobjCommandSetter[iSt].setCommandColor("");
            }            
            m_aobjCommandSetter[iSt].setCommandCutter("");
            m_aobjCommandSetter[iSt].setCommandFont("");
            m_aobjCommandSetter[iSt].setCommandFontSize("");
            m_aobjCommandSetter[iSt].setCommandFontType("");
            m_aobjCommandSetter[iSt].setCommandGetMaintenance("");
            m_aobjCommandSetter[iSt].setCommandGetStatusRealTime("");
            m_aobjCommandSetter[iSt].setCommandInternationalChar("");
            m_aobjCommandSetter[iSt].setCommandKanjiUnderline("");
            m_aobjCommandSetter[iSt].setCommandLeftMargin("");
            m_aobjCommandSetter[iSt].setCommandLineHead("");
            m_aobjCommandSetter[iSt].setCommandPageBegin("");
            m_aobjCommandSetter[iSt].setCommandPageCancel("");
            // The page-print command is registered as a form-feed character.
            m_aobjCommandSetter[iSt].setCommandPagePrint("\f");
            m_aobjCommandSetter[iSt].setCommandPanelSwitch("");
            m_aobjCommandSetter[iSt].setCommandPosition(0,"");
            m_aobjCommandSetter[iSt].setCommandPosition(1,"");
            m_aobjCommandSetter[iSt].setCommandPrintFlashBitmap("");
            m_aobjCommandSetter[iSt].setCommandPrintFlashBitmap2("");
            m_aobjCommandSetter[iSt].setCommandPrintLF("");
            m_aobjCommandSetter[iSt].setCommandQuality("");
            m_aobjCommandSetter[iSt].setCommandResetMaintenance("");
            m_aobjCommandSetter[iSt].setCommandReverseVideo("");
            m_aobjCommandSetter[iSt].setCommandSelectPrinter("");
            m_aobjCommandSetter[iSt].setCommandSetLF("");
            m_aobjCommandSetter[iSt].setCommandUnderline("");
            m_aobjCommandSetter[iSt].setCommandUnitFeed("");
            m_aobjCommandSetter[iSt].setCommandUpsideDown("");
            m_aobjCommandSetter[iSt].setCommandPageModeBegin(0, "");
            m_aobjCommandSetter[iSt].setCommandPageModeClear("");
            m_aobjCommandSetter[iSt].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iSt].setCommandPageModePrintArea("");
            // The kanji font command is registered only when the XML two-byte setting is 2.
            if(m_iXmlTwoByteCharacter == 2){
                m_aobjCommandSetter[iSt].setCommandKanjiFont("");
            }
            m_aobjCommandSetter[iSt].setSoundMelodyCommand("");

        } catch (IllegalParameterException Exc) {
            // The error becomes a JposException with error code -1, and the original exception is
            // kept as the cause.
            throw new JposException(-1, 0,
                Exc.getMessage(), Exc);
        }

        //XMLの2バイト文字設定を言語種別に変換する
        int iLanguageType = 1;
        // The XML two-byte setting is mapped to a language code: 1→2, 2→8, 3→4, 4→16, anything
        // else→1. getDeviceInfoFileName and setRecCharcterFontInfo repeat the same mapping.
        switch (m_iXmlTwoByteCharacter) {
            case 1:
                iLanguageType = 2;
                break;

            case 2:
                iLanguageType = 8;
                break;

            case 3:
                iLanguageType = 4;
                break;

            case 4:
                iLanguageType = 16;
                break;

            default:
                iLanguageType = 1;
                break;
        }

        // Unlike updateProperties, this always uses the extension-font variant, whatever state the
        // helper reports.
        setCharacterSetPropertiesByExtentionFont(iLanguageType);

        //メロディのパラメータ
        m_iMelodyParameter = new int[7][];
        // The table has seven rows of three ints, stored as given for use elsewhere in the
        // service.
        m_iMelodyParameter[0] = new int[] {1,1,1200};
        m_iMelodyParameter[1] = new int[] {2,2,1200};
        m_iMelodyParameter[2] = new int[] {3,3,1500};
        m_iMelodyParameter[3] = new int[] {4,4,800};
        m_iMelodyParameter[4] = new int[] {5,5,1200};
        m_iMelodyParameter[5] = new int[] {100,6,600};
        m_iMelodyParameter[6] = new int[] {101,7,600};
    }


    /**
     * 1行あたりの文字数を設定する
     */
    protected void setLineChars(int iSt, int iLineChars) throws JposException {

        // Reads the station's list of allowed line-char counts and splits it. Every piece must
        // parse as an int; otherwise Integer.parseInt throws NumberFormatException, which is not
        // caught here.
        String strLineChars = this.getLineCharsList(iSt);
        String[] astrLineChars = strLineChars.split("");
        int iSet = 0;
        int iLineSpacing = 0;
        int[] aiLine = new int[astrLineChars.length];
        
        // Each difference is the list entry minus the requested count, so a non-negative value
        // means that entry can hold the request. With entries 42, 54, 60 and a request of 50, the
        // differences are -8, 4, 10.
        for(int i = 0; i <= astrLineChars.length - 1; ++i){
            //リストの各文字数と指定値との差
            aiLine[i] = Integer.parseInt(astrLineChars[i].trim()) - iLineChars;
        }
        // Moves iSet to the largest entry whenever some entry is at least the request. With 42,
        // 54, 60 and a request of 50 it ends on 60. If no entry is large enough, iSet stays 0.
        for(int i = 0; i <= aiLine.length - 1; ++i){
            if(aiLine[i] >= 0 && Integer.parseInt(astrLineChars[iSet].trim()) < Integer.parseInt(astrLineChars[i].trim())){
                iSet = i;
            }
        }
        // Accepts the request only if it lies between 1 and the entry chosen above. For example, a
        // request of 70 against 42, 54, 60 leaves iSet at 0, fails 70 ≤ 42 and throws.
        if(iLineChars > 0 && iLineChars <= Integer.parseInt(astrLineChars[iSet])){

        // In the flexible-font path, font slots are scanned from 0 upward until getFontInfo
        // returns null. Each extension font gives chars per line as station line width divided by
        // font width, so 546 dots with width 13 gives 42.
        if(this.m_objExFontHelper != null && 
                this.m_objExFontHelper.isFlexibleFontAvailableReplaced(iSt)){
                //入力の文字数から、拡張フォントのインデックスを求める
                boolean bHit = false;
                int cpl = 0;
                int hitCpl = 0;
                int hitSpacing = 0;
                int hitFont = 0;
                iSet = 0;
                while (true) {
                    CharacterInformationStruct cs 
                        = this.m_objCapStruct.getFontInfo(iSet, iSt);
                    if (cs == null) {
                        break;
                    }
                    if (cs instanceof ExtentionCharacterStruct) {
                        cpl = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iSt);
                        cpl = cpl / ((ExtentionCharacterStruct)cs).getWidth();

                        // Remembers the line feed and print command of the font with the most
                        // chars per line seen so far, for use if no exact match turns up.
                        if (cpl > hitCpl) {
                            iSet = 0;
                            //最大文字数を更新
                            hitCpl = cpl;
                            hitSpacing
                                = ((ExtentionCharacterStruct)cs).getLineFeed();
                            hitFont
                                = ((ExtentionCharacterStruct)cs).getPrintCommand();
                        }

                        // On an exact match, the font's print command becomes the font index
                        // stored below, and its line feed becomes the line spacing.
                        if (iLineChars == cpl) {
                            //ヒットした文字数に相当する
                            //拡張フォントのインデックス
                            iSet
                                = ((ExtentionCharacterStruct)cs).getPrintCommand();
                            //ヒットした文字数に相当する
                            //拡張フォントの行間隔（改行ドット数）
                            iLineSpacing
                                = ((ExtentionCharacterStruct)cs).getLineFeed();
                            bHit = true;
                            break;
                        }
                    }
                    iSet++;
                }

                // With no exact match, the widest font wins and the requested count is replaced by
                // that font's count, so the stored line chars can differ from the argument.
                if (!bHit) {
                    //一致する文字数が無い場合は
                    //最大文字数とその行間隔を適用する
                    iSet = hitFont;
                    iLineChars = hitCpl;
                    iLineSpacing = hitSpacing;
                }

                // A zero line feed from the font falls back to the line spacing read from XML.
                if (iLineSpacing == 0) {
                    //行間隔が取得できなかった時は
                    //XMLから読み取った行間隔を設定する
                    iLineSpacing = m_iXmlRecLineSpacing;
                }
            } else {
                    //ステーションの現在の行間隔を取得する
                    iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iSt);

                    //指定値以上で最も近い文字数を選ぶ
                    iSet = 0;
                    // The standard path keeps the station's current spacing and picks the smallest
                    // non-negative difference, which is the smallest entry that can hold the
                    // request. For 42, 54, 60 and a request of 50, the differences -8, 4, 10
                    // select 54.
                    for(int i = 0; i <= aiLine.length - 1; ++i){
                        if(aiLine[i] >= 0){
                            if(aiLine[iSet] < 0){
                                iSet = i;
                            }
                            if(aiLine[iSet] > aiLine[i]){
                                iSet = i;
                            }
                        }
                    }

                    // The stored count is rounded up to the chosen entry, for example 50 becomes
                    // 54.
                    iLineChars = Integer.parseInt(astrLineChars[iSet].trim());
            }
            //ステーション設定のフォントインデックスに、
            //上記で取得したフォントインデックスをセット
            this.m_objPrinterSetting.getStationSettingObject(iSt).
                                                setFontIndex(iSet);
            ((PrinterCommonProperties)m_objProperties).
                setStnLineChars(iLineChars, iSt);

            //行間隔を設定する
            ((PrinterCommonProperties)m_objProperties).
                setStnLineSpacing(iLineSpacing, iSt);
            // The spacing is written to both the properties and the printer-setting station object
            // so the two stay equal.
            this.m_objPrinterSetting.getStationSettingObject(iSt).
                setLineSpacing(iLineSpacing);

            // Character metrics are refreshed only after the new font index is stored, so they
            // follow the chosen font.
            setCharcterFontInfo(iSt);
            if (this.m_objExFontHelper != null) {
                // The printable character set is looked up from the font index held in
                // m_aobjStationSetting and copied into the printer setting.
                int charset = this.m_objExFontHelper.getPrintableCharacterSet(
                    iSt, this.m_aobjStationSetting[iSt].getFontIndex());
                m_objPrinterSetting.setCharacterSet(charset);
            }
            //用紙カットへの残り行数を更新する
            updateRecLinesToPaperCut();
        }else{
            //指定の文字数が範囲外の場合はエラー
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "");
        }
    }

    /**
     * 受領書のプロパティを初期化する
     */
    protected void initializeReceiptProperties() {

        // Receipt defaults are set for station 0 only; the later paper-size switch overrides part
        // of them.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iSt = 0;

        // The receipt is declared single-colour with bar code, bitmap, bold, double-size,
        // rotation, underline and page-mode support, and without italic or stamp.
        objProperties.setCapStn2Color(false, iSt);
        objProperties.setCapStnBarCode(true, iSt);
        objProperties.setCapStnBitmap(true, iSt);
        objProperties.setCapStnBold(true, iSt);
        objProperties.setCapStnCartridgeSensor(0, iSt);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iSt);
        objProperties.setCapStnDhigh(true, iSt);
        objProperties.setCapStnDwide(true, iSt);
        objProperties.setCapStnDwideDhigh(true, iSt);
        objProperties.setCapStnEmptySensor(true, iSt);
        objProperties.setCapStnItalic(false, iSt);
        objProperties.setCapStnLeft90(true, iSt);
        objProperties.setCapRecMarkFeed(0);
        objProperties.setCapStnNearEndSensor(true, iSt);
        objProperties.setStnNearEnd(true, iSt);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, iSt);
        objProperties.setCapStnRight90(true, iSt);
        objProperties.setCapStnRotate180(true, iSt);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iSt);
        objProperties.setCapStnPageMode(true, iSt);

        // Bar codes and bitmaps accept the same four rotations: normal, right 90, left 90 and 180.
        objProperties.setStnBarCodeRotationList(
        	new int[] {
        		PTR_RP_NORMAL,
        		PTR_RP_RIGHT90,
        		PTR_RP_LEFT90,
        		PTR_RP_ROTATE180}, iSt);
        objProperties.setStnBitmapRotationList(
        	new int[] {
        		PTR_RP_NORMAL,
        		PTR_RP_RIGHT90,
        		PTR_RP_LEFT90,
        		PTR_RP_ROTATE180}, iSt);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iSt);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iSt);
        objProperties.setStnEmpty(false, iSt);
        objProperties.setStnLetterQuality(false, iSt);
        // These first values are 42 chars, line height 24, spacing 30 and width 420. Width and
        // sideways lines are replaced below according to the XML paper size.
        objProperties.setStnLineChars(42, iSt);
        objProperties.setStnLineCharsList("", iSt);
        objProperties.setStnLineHeight(24, iSt);
        objProperties.setStnLineSpacing(30, iSt);
        objProperties.setStnLineWidth(420, iSt);
        objProperties.setStnSidewaysMaxChars(240, iSt);
        objProperties.setStnSidewaysMaxLines(19, iSt);
        objProperties.setPageModeDescriptor(15, iSt);
        objProperties.setPageModePrintDirection(1, iSt);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iSt);
        objProperties.setPageModeHorizontalPosition(0, iSt);
        objProperties.setPageModeVerticalPosition(0, iSt);

        // Lines to paper cut starts at 4 and is set to 4 again after the paper switch.
        objProperties.setRecLinesToPaperCut(4);

        int iPaperWidth = 546;
        int iPageModeHeight = 2400;
        // XML paper size 58 gives 420 dots and 14 sideways lines. 80 or any other value gives 546
        // dots and 19 sideways lines. Both keep 42 line chars.
        switch(m_iXmlRecPaperSize) {
        case 58:              //-- 58mm紙

            objProperties.setStnLineChars(42, iSt);
            objProperties.setStnLineCharsList("", iSt);
            objProperties.setStnSidewaysMaxLines(14, iSt);
            iPaperWidth = 420;
            break;

        case 80:              //-- 80mm紙
        default:

            objProperties.setStnLineChars(42, iSt);
            objProperties.setStnLineCharsList("", iSt);
            objProperties.setStnSidewaysMaxLines(19, iSt);
            iPaperWidth = 546;
            break;
        }

        objProperties.setStnSidewaysMaxChars(240, iSt);
        iPageModeHeight = 2400;

        objProperties.setStnLineWidth(iPaperWidth, iSt);

        // The page-mode area is the line width by 2400 dots, for example 546×2400 on 80 mm paper.
        objProperties.setPageModeArea(new Dimension(iPaperWidth - 0, iPageModeHeight), iSt);
        objProperties.setRecLinesToPaperCut(4);


        // デフォルトのステーション設定。
        m_aobjStationSetting[iSt].setFontIndex(1);
        // These station defaults match font B, index 1: single-byte 10×24 and double-byte 20×24,
        // with line height 24 and spacing 30.
        m_aobjStationSetting[iSt].setAlignment(-1);
        m_aobjStationSetting[iSt].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[iSt].setCurrent2ByteCharWidth(20);
        m_aobjStationSetting[iSt].setCurrent2ByteCharAboveBaseLine(16);
        m_aobjStationSetting[iSt].setCurrentCharHeight(24);
        m_aobjStationSetting[iSt].setCurrentCharWidth(10);
        m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[iSt].setLeftMargin(0);
        m_aobjStationSetting[iSt].setLetterQuality(0);
        m_aobjStationSetting[iSt].setLineHeight(24);
        m_aobjStationSetting[iSt].setLineSpacing(30);
        m_aobjStationSetting[iSt].setRotationMode(PTR_RP_NORMAL);

        // PrinterSetting の更新。
        setPrinterSetting(iSt);

        // 受領書の文字数設定
        if(m_strXmlRecCharactersPerLine.equals("") == false){
            // A non-numeric XML line count makes Integer.parseInt throw NumberFormatException,
            // which is not caught here.
            int iLineChar = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iLineChar, iSt);

            try {
                // Errors from setLineChars are ignored, so an out-of-range count still stays in
                // the properties as set just above.
                this.setLineChars(iSt, iLineChar);
            }catch(JposException e) {}
            // The font index is chosen after setLineChars and overrides whatever it stored. On 80
            // mm paper 42 gives index 0, 60 gives 2 and anything else gives 1. On other paper 32
            // gives 0, 46 gives 2 and anything else gives 1, matching the counts updateProperties
            // assigns per font.
            switch(m_iXmlRecPaperSize) {

            //80mm設定
            case 80:
                //-- 文字サイズの設定
                if (iLineChar == 42) {
                    m_aobjStationSetting[iSt].setFontIndex(0);
                } else if (iLineChar == 60) {
                    m_aobjStationSetting[iSt].setFontIndex(2);
                } else {
                    m_aobjStationSetting[iSt].setFontIndex(1);
                }
                break;

            default:        //-- 58mm紙
                //-- 文字サイズの設定
                if (iLineChar == 32) {
                    m_aobjStationSetting[iSt].setFontIndex(0);
                } else if (iLineChar == 46) {
                    m_aobjStationSetting[iSt].setFontIndex(2);
                } else {
                    m_aobjStationSetting[iSt].setFontIndex(1);
                }
                break;
            }
        }

        //行間隔の設定
        if(m_iXmlRecLineSpacing != -1){
            // -1 means no XML spacing was set. Otherwise the spacing is stored and then applied,
            // and any JposException is dropped.
            int iLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iLineSpacing, iSt);
            //実行エラーは無視する
            try {
                this.setLineSpacing(iSt, iLineSpacing, false);
            }catch(JposException e) {}
        }
    }
    /**
     * 言語設定に応じてフォント情報をキャプビリティに反映する
     *
     * @throws JposException
     */
    protected void updateUsingCommand() throws JposException {
        // The kanji font number stays 0 for language 1, language 8 and any unlisted code.
        int iKanjiFontNumberRec = 0;
        int iSt = 0;

        //プリンタ初期化情報から言語設定を取得
        Integer objChangeLanguage
            = (Integer)this.m_objPrinterInit.getDeviceSetting(2);

        try {
            // Failures while registering the kanji font command are ignored, so the capability
            // update below always goes ahead. Device setting 2 must hold an Integer, or intValue
            // below throws.
            this.m_aobjCommandSetter[0].setCommandKanjiFont("");
        }
        catch (Exception ex) { }//setCommandKanjiFontの例外は無視

        // The A, B and C sizes are the same as in initializeRecUsingCommand, so both methods
        // produce the same single-byte metrics.
        CharacterInformationStruct objMonospaceFontA = new CharacterInformationStruct();
        objMonospaceFontA.setFontType(0);
        objMonospaceFontA.setWidth(13);
        objMonospaceFontA.setHeight(24);
        objMonospaceFontA.setUnit(0);

        CharacterInformationStruct objMonospaceFontB = new CharacterInformationStruct();
        objMonospaceFontB.setFontType(1);
        objMonospaceFontB.setWidth(10);
        objMonospaceFontB.setHeight(24);
        objMonospaceFontB.setUnit(0);

        CharacterInformationStruct objMonospaceFontC = new CharacterInformationStruct();
        objMonospaceFontC.setFontType(2);
        objMonospaceFontC.setWidth(9);
        objMonospaceFontC.setHeight(17);
        objMonospaceFontC.setUnit(0);

        // Language 2 gives kanji font number 2 with 26×24 in font A and 20×24 in B and C.
        // Languages 4 and 16 give number 1 with 26×24 in all fonts. These match the XML mapping
        // used at initialisation, where 1→2, 3→4 and 4→16.
        if (objChangeLanguage.intValue() != 1) {
            if (objChangeLanguage.intValue() == 2) {
                try {
                    this.m_aobjCommandSetter[0].setCommandKanjiFont("");
                }
                catch (Exception ex) { }
                iKanjiFontNumberRec = 2;
                objMonospaceFontA.setKanjiWidth(26);
                objMonospaceFontA.setKanjiHeight(24);
                objMonospaceFontA.setKanjiUnit(0);

                objMonospaceFontB.setKanjiWidth(20);
                objMonospaceFontB.setKanjiHeight(24);
                objMonospaceFontB.setKanjiUnit(0);

                objMonospaceFontC.setKanjiWidth(20);
                objMonospaceFontC.setKanjiHeight(24);
                objMonospaceFontC.setKanjiUnit(0);
            } else if (objChangeLanguage.intValue() == 4) {
                iKanjiFontNumberRec = 1;
                objMonospaceFontA.setKanjiWidth(26);
                objMonospaceFontA.setKanjiHeight(24);
                objMonospaceFontA.setKanjiUnit(0);

                objMonospaceFontB.setKanjiWidth(26);
                objMonospaceFontB.setKanjiHeight(24);
                objMonospaceFontB.setKanjiUnit(0);

                objMonospaceFontC.setKanjiWidth(26);
                objMonospaceFontC.setKanjiHeight(24);
                objMonospaceFontC.setKanjiUnit(0);
            } else if (objChangeLanguage.intValue() == 16) {
                iKanjiFontNumberRec = 1;
                objMonospaceFontA.setKanjiWidth(26);
                objMonospaceFontA.setKanjiHeight(24);
                objMonospaceFontA.setKanjiUnit(0);

                objMonospaceFontB.setKanjiWidth(26);
                objMonospaceFontB.setKanjiHeight(24);
                objMonospaceFontB.setKanjiUnit(0);

                objMonospaceFontC.setKanjiWidth(26);
                objMonospaceFontC.setKanjiHeight(24);
                objMonospaceFontC.setKanjiUnit(0);
            }
        }

        //キャプビリティにフォントデータを設定する
        m_objCapStruct.setFontInfo(objMonospaceFontA, 0, iSt);
        m_objCapStruct.setFontInfo(objMonospaceFontB, 1, iSt);
        m_objCapStruct.setFontInfo(objMonospaceFontC, 2, iSt);
        // The kanji font number is stored with the fonts so the command setter sees both in one
        // capability update.
        m_objCapStruct.setKanjiFontNumber(iKanjiFontNumberRec, iSt);

        //コマンド生成クラスにキャプビリティを設定する
        m_aobjCommandSetter[iSt].setDeviceCapability(m_objCapStruct);

        // The helper's code-page list for station 0 is copied into an array one slot longer, and
        // 255 goes in the last slot. For example {a, b} becomes {a, b, 255}, and null becomes
        // {255}.
        int[] aiOutofTargetCodePages = this.m_objExFontHelper.getFlexibleOnlyCodepage(0);

        int[] aiOutofTargetCodePagesCommand;
        if (aiOutofTargetCodePages != null) {
            aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];

            for (int i=0; i < aiOutofTargetCodePages.length; i++) {
                aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
            }
        }
        else {

            aiOutofTargetCodePagesCommand = new int[1];
        }
        // 末尾に255を追加する
        aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 255;

        // The device info file name, the helper's blank set and the code-page list are passed to a
        // static UnicodeByteArray method, so this runs after the capability is updated.
        UnicodeByteArray.EnabledModule(this.getDeviceInfoFileName(),
            this.m_objExFontHelper.getExtendedBlankSet(),
            aiOutofTargetCodePagesCommand);
    }

    /**
     * デバイス情報ファイル名を取得する
     *
     * @return デバイス情報ファイル名
     */
    protected String getDeviceInfoFileName() {
        // 言語設定を取得します。
        int iLanguageType = 1;

        // With printer-init data present, the language comes from device setting 2. Otherwise it
        // comes from the XML two-byte mapping used in initializeRecUsingCommand.
        if (m_objPrinterInit != null) {
            Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
            iLanguageType = objLanguageType.intValue();
        } else {    // XMLの2バイト文字設定から求める
            switch (m_iXmlTwoByteCharacter) {
                case 1:
                    iLanguageType = 2;
                    break;

                case 2:
                    iLanguageType = 8;
                    break;

                case 3:
                    iLanguageType = 4;
                    break;

                case 4:
                    iLanguageType = 16;
                    break;

                default:
                    iLanguageType = 1;
                    break;
            }
        }

        // The file name is built from a fixed piece for the language code, then a fixed suffix.
        // Codes without their own case, such as 8, take the default piece.
        String strDeviceInfoFileName = "";

        switch (iLanguageType) {
            case 1:
                strDeviceInfoFileName += "";
                break;

            case 2:
                strDeviceInfoFileName += "";
                break;

            case 4:
                strDeviceInfoFileName += "";
                break;

            case 16:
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
     *  フォントインデックスと言語設定に応じて、受領書の文字サイズ情報を設定する。
     */
    protected void setRecCharcterFontInfo(){

        // With a flexible font replacing the built-ins, the extension-font routine does the whole
        // job and the parent implementation is not called.
        if(m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
            this.setRecCharcterFontInfoByExtentionFont();
            return;
        }

        // The parent sets its values first, and the switches below then override the station
        // metrics for font indices 0 to 2.
        super.setRecCharcterFontInfo();

        // ステーション設定の更新。
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iSt = 0;

        // 言語設定を取得します。
        int iLanguageType = 1;
        // The language code is derived the same way as in getDeviceInfoFileName.
        if (m_objPrinterInit != null) {
            Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
            iLanguageType = objLanguageType.intValue();
        } else {    // XMLの2バイト文字設定から求める
            switch (m_iXmlTwoByteCharacter) {
                case 1:
                    iLanguageType = 2;
                    break;

                case 2:
                    iLanguageType = 8;
                    break;

                case 3:
                    iLanguageType = 4;
                    break;

                case 4:
                    iLanguageType = 16;
                    break;

                default:
                    iLanguageType = 1;
                    break;
            }
        }

        // For language 2, fonts 0 and 1 use line height 24 with single-byte widths 13 and 10. Font
        // 2 uses 9×17 with baseline 16. Double-byte cells are 26×24 for font 0 and 20×24 for fonts
        // 1 and 2.
        if (iLanguageType == 2) {
            switch (m_aobjStationSetting[iSt].getFontIndex()) {
                case 0:
                    objProperties.setStnLineHeight(24, iSt);
                    m_aobjStationSetting[iSt].setCurrentCharHeight(24);
                    m_aobjStationSetting[iSt].setCurrentCharWidth(13);
                    m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(21);
                    m_aobjStationSetting[iSt].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iSt].setCurrent2ByteCharWidth(26);
                    m_aobjStationSetting[iSt].setCurrent2ByteCharAboveBaseLine(21);
                    break;

                case 1:
                    objProperties.setStnLineHeight(24, iSt);
                    m_aobjStationSetting[iSt].setCurrentCharHeight(24);
                    m_aobjStationSetting[iSt].setCurrentCharWidth(10);
                    m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(21);
                    m_aobjStationSetting[iSt].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iSt].setCurrent2ByteCharWidth(20);
                    m_aobjStationSetting[iSt].setCurrent2ByteCharAboveBaseLine(21);
                    break;

                case 2:
                    objProperties.setStnLineHeight(17, iSt);
                    m_aobjStationSetting[iSt].setCurrentCharHeight(17);
                    m_aobjStationSetting[iSt].setCurrentCharWidth(9);
                    m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(16);
                    m_aobjStationSetting[iSt].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iSt].setCurrent2ByteCharWidth(20);
                    m_aobjStationSetting[iSt].setCurrent2ByteCharAboveBaseLine(21);
                    break;
            }
        } else if (iLanguageType != 4 && iLanguageType != 16) {
            // 2バイト文字の情報は設定しない
            switch (m_aobjStationSetting[iSt].getFontIndex()) {
                case 0:
                    objProperties.setStnLineHeight(24, iSt);
                    m_aobjStationSetting[iSt].setCurrentCharHeight(24);
                    m_aobjStationSetting[iSt].setCurrentCharWidth(13);
                    m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(21);
                    break;

                case 1:
                    objProperties.setStnLineHeight(24, iSt);
                    m_aobjStationSetting[iSt].setCurrentCharHeight(24);
                    m_aobjStationSetting[iSt].setCurrentCharWidth(10);
                    m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(21);
                    break;

                case 2:
                    objProperties.setStnLineHeight(17, iSt);
                    m_aobjStationSetting[iSt].setCurrentCharHeight(17);
                    m_aobjStationSetting[iSt].setCurrentCharWidth(9);
                    m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(16);
                    break;
            }
        } else {
            // For languages 4 and 16 the double-byte cell is 26×24 with baseline 21 for every font
            // index. A font index outside 0 to 2 changes nothing here.
            switch (m_aobjStationSetting[iSt].getFontIndex()) {
            case 0:
                objProperties.setStnLineHeight(24, iSt);
                m_aobjStationSetting[iSt].setCurrentCharHeight(24);
                m_aobjStationSetting[iSt].setCurrentCharWidth(13);
                m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[iSt].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iSt].setCurrent2ByteCharWidth(26);
                m_aobjStationSetting[iSt].setCurrent2ByteCharAboveBaseLine(21);
                break;

            case 1:
                objProperties.setStnLineHeight(24, iSt);
                m_aobjStationSetting[iSt].setCurrentCharHeight(24);
                m_aobjStationSetting[iSt].setCurrentCharWidth(10);
                m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[iSt].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iSt].setCurrent2ByteCharWidth(26);
                m_aobjStationSetting[iSt].setCurrent2ByteCharAboveBaseLine(21);
                break;

            case 2:
                objProperties.setStnLineHeight(17, iSt);
                m_aobjStationSetting[iSt].setCurrentCharHeight(17);
                m_aobjStationSetting[iSt].setCurrentCharWidth(9);
                m_aobjStationSetting[iSt].setCurrentCharAboveBaseLine(16);
                m_aobjStationSetting[iSt].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iSt].setCurrent2ByteCharWidth(26);
                m_aobjStationSetting[iSt].setCurrent2ByteCharAboveBaseLine(21);
                break;
            }

        }

        // Called last so the printer setting picks up the station metrics just written.
        setPrinterSetting(iSt);

    }
    }
