/*
 * Configures a single-station receipt printer service for two paper widths, a 58 branch and a
 * default branch, by filling capability, property and station-setting objects inherited from the
 * superclass. Before the device is opened, the paper width comes from the XML setting. Once it is
 * open, the width comes from the low 16 bits of device setting 3, divided by 100 where a width in
 * hundreds is expected. The initialize and update methods load per-width font metrics and
 * capability values, then derive line characters and sideways limits, while setLineChars turns a
 * requested characters-per-line count into a font index and line spacing. Station-specific work
 * targets index 0, except that setLineChars uses whatever index it is given.
 */
package jp.co.calvanor.upos.T20.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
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
 * Fills the inherited protected state (m_objProperties, m_objCapStruct, m_aobjStationSetting,
 * m_objPrinterSetting and related fields) with values for this model; the class declares no fields
 * of its own.
 */
public class T20M42CService extends T20Service implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {
    /**
     * Creates the property, printer-setting and station-0 setting objects that the later
     * initialize and update methods cast and fill; the printer setting is the Unicode variant,
     * built with argument 0.
     */
    public T20M42CService() {
        m_objProperties = new PrinterCommonProperties();
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        m_aobjStationSetting[0] = new CommonStationSetting();
        
        m_strDeviceServiceDescription = "";
        m_strPhysicalDeviceDescription = "";
        m_iDevelopmentStart = 2010;
    }

    @Override
    protected void updateProperties() {
        // When the flexible font replaces the built-in ones on station 0, all property derivation
        // goes to the extension-font path and nothing below runs.
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
            updatePropertiesByExtentionFont();
            return;
        }

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        /* 1. 文字セットに関するパラメータの設定 */
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) || 
            m_objExFontHelper.isExtendCodepageAvailable()) {
			/* 拡張動作が有効な場合は拡張フォント用の文字セットを設定する */
        	setCharacterSetPropertiesByExtentionFont(objLanguageType);
        } else {
            // The language type read from device setting 2 selects the character-set properties
            // for the built-in fonts.
            setCharacterSetProperties(objLanguageType);
        }
        

        /* 2. ページ高さ、カラー種類設定 */
        Integer objPaperSize  = (Integer)m_objPrinterInit.getDeviceSetting(3);
        // Device setting 1 is tested as a bit mask; when the bit with value 2 is set, two-color
        // mode is selected.
        Integer objColor      = (Integer)m_objPrinterInit.getDeviceSetting(1);
        // Default page-mode area is 0x067e (1662) high by 0x0222 (546) wide; the paper-width
        // switch below replaces the width.
        int iPageModeHeight   = 0x067e;
        int iPageModeWidth    = 0x0222;

        /* カラー種類設定 */
        if ((objColor & 2) == 2) {
            // Two-color mode halves the maximum page height: 0x067e is 1662 and 0x033f is 831.
            iPageModeHeight = 0x033f;
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
        } else {
            objProperties.setCapStn2Color(false, iStationIndex);
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
            iPageModeHeight = 0x067e; 
        }
        // The capability maximum is written with the same height that goes into the page-mode area
        // further down.
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

        /* ページ高さ設定 */
        int iPaperSize = (objPaperSize & 0x0000ffff) / 100;
        // Paper width is the low 16 bits of device setting 3 divided by 100, so 5800 gives 58 and
        // 8000 gives 80; any result other than 58 takes the default branch.
        switch (iPaperSize) {
        case 58:
            // Characters per line follow from line width over font width: 0x017a (378) / 12 for
            // font index 1 gives 31, and 378 / 9 for font index 0 gives 42.
            if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
            objProperties.setStnLineChars(31, iStationIndex);
            } else {
                objProperties.setStnLineChars(42, iStationIndex);
            }
            objProperties.setStnLineCharsList("", iStationIndex);
            objProperties.setStnLineWidth(0x017a, iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            iPageModeWidth = 0x017a;
            break;
        default:
            // On the default width, 0x0222 (546) / 9 for font index 1 gives 60 (0x3c), and 546 /
            // 13 for font index 0 gives 42.
            if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
                objProperties.setStnLineChars(0x3c, iStationIndex);
            } else {
                objProperties.setStnLineChars(42, iStationIndex);
            }
            objProperties.setStnLineCharsList("", iStationIndex);
            objProperties.setStnLineWidth(0x0222, iStationIndex);
            objProperties.setStnSidewaysMaxLines(17, iStationIndex);
            iPageModeWidth = 0x0222;
            break;
        }
        
        // Combines the width picked by paper size with the height picked by color mode, then
        // recomputes the sideways line and character limits for station 0.
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
        updateSidewaysMaxLines(iStationIndex);
        updateSidewaysMaxChars(iStationIndex);
        
        // Printer-setting fields are fixed for station 0 before the device setting is taken from
        // it.
        m_objPrinterSetting.setIndependentProperties(1280L);
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        // The device setting is replaced with a clone taken after the fields above are set, then
        // refreshed with a null argument.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
        
        try {
            // Re-applies the current line-character count through setLineChars so the font index
            // and spacing match it. Station 0 is passed literally, and any exception, including an
            // out-of-range count, is swallowed so the refresh still reaches the paper-cut
            // correction.
            setLineChars(0, objProperties.getStnLineChars(iStationIndex));
        } catch (Exception objException) {
        }

        /* RecLinesToPaperCutを補正する。 */
        updateRecLinesToPaperCut();
    }

    /**
     * Builds the station-0 capability structure and two-slot font table from the XML paper width
     * and hands the structure to the command setter. It then registers the command strings, the
     * two-byte character set and the melody table. setLineChars later reads the font table stored
     * here.
     */
    @Override
    protected void initializeRecUsingCommand() throws JposException {
        int iStationIndex = 0;
        int iMaxPageHeight = 0;
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font B starts as a clone of the still-empty font A and is then filled on its own.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();

        
        /* 1. 機種毎のデフォルト値をセット */
        switch(m_iXmlRecPaperSize) {
        // On 58 paper, font A is 9 wide by 17 high and font B is 12 by 24; the default character
        // size is font A's, and the 2-byte size is 24 by 24.
        case 58:
            m_objCapStruct.setDefaultCharHeight(0x0011, iStationIndex);
            m_objCapStruct.setDefaultCharWidth(0x0009, iStationIndex);
            m_objCapStruct.setCapAlignment(true, iStationIndex);
            m_objCapStruct.setBaseLineDots(0x0015, iStationIndex);
            m_objCapStruct.setCapLeftMargin(true, iStationIndex);
            m_objCapStruct.setCapReverseVideo(true, iStationIndex);
            m_objCapStruct.setCapShading(false, iStationIndex);
            m_objCapStruct.setCutterType(0x20, iStationIndex);
            m_objCapStruct.setDistanceHeadToCutter(0x0064, iStationIndex);
            m_objCapStruct.setDistanceStampToCutter(0x0000, iStationIndex);
            m_objCapStruct.setFixedKanjiFont(0x0000, iStationIndex);
            m_objCapStruct.setHeadType(0x0003, iStationIndex);
            m_objCapStruct.setKanjiFontNumber(0x0001, iStationIndex);
            m_objCapStruct.setLineSpacingMax(0x00ff, iStationIndex);
            m_objCapStruct.setLineSpacingMin(0x0001, iStationIndex);
            m_objCapStruct.setMaxTimesFontHeight(0x0008, iStationIndex);
            m_objCapStruct.setMaxTimesFontWidth(0x0008, iStationIndex);
            m_objCapStruct.setPrintDpiX(0x00cb, iStationIndex);
            m_objCapStruct.setPrintDpiY(0x00cb, iStationIndex);
            m_objCapStruct.setReverseFeedMax(0x0000, iStationIndex);
            m_objCapStruct.setStationPresent(true, iStationIndex);
            m_objCapStruct.setUnderLineThicknessMax(0x0002, iStationIndex);
            m_objCapStruct.setARPInstall(0x0001, iStationIndex);
            m_objCapStruct.setStrikeThrough(iStationIndex, true);
            // Two-color mode halves the maximum page height from 1662 to 831, the same rule as in
            // updateProperties.
            if (m_bXmlTwoColor) {
                iMaxPageHeight = 0x033f;
            } else {
                iMaxPageHeight = 0x067e;
            }
            m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
            
            /* 1-1. 文字情報設定 */
            objFontA.setFontType(0x0000);
            objFontA.setWidth(0x0009);
            objFontA.setHeight(0x0011);
            objFontA.setUnit(0x0000);
            objFontA.setKanjiWidth(0x0018);
            objFontA.setKanjiHeight(0x0018);
            objFontA.setKanjiUnit(0x0000);
            objFontB.setFontType(0x0001);
            objFontB.setWidth(0x000C);
            objFontB.setHeight(0x0018);
            objFontB.setUnit(0x0000);
            objFontB.setKanjiWidth(0x0018);
            objFontB.setKanjiHeight(0x0018);
            objFontB.setKanjiUnit(0x0000);
            // Font slots 0 and 1 are stored here; the flexible-font search in setLineChars walks
            // slots from 0 until getFontInfo returns null.
            m_objCapStruct.setFontInfo(objFontA, 0x0000, iStationIndex);
            m_objCapStruct.setFontInfo(objFontB, 0x0001, iStationIndex);
            break;
        // Any other paper width reverses the 58 roles: font A is 13 by 24 and font B is 9 by 17,
        // with 2-byte width 0x1A (26) instead of 0x18 (24).
        default:
            m_objCapStruct.setDefaultCharHeight(0x0018, iStationIndex);
            m_objCapStruct.setDefaultCharWidth(0x000D, iStationIndex);
            m_objCapStruct.setCapAlignment(true, iStationIndex);
            m_objCapStruct.setBaseLineDots(0x0015, iStationIndex);
            m_objCapStruct.setCapLeftMargin(true, iStationIndex);
            m_objCapStruct.setCapReverseVideo(true, iStationIndex);
            m_objCapStruct.setCapShading(false, iStationIndex);
            m_objCapStruct.setCutterType(0x20, iStationIndex);
            m_objCapStruct.setDistanceHeadToCutter(0x0064, iStationIndex);
            m_objCapStruct.setDistanceStampToCutter(0x0000, iStationIndex);
            m_objCapStruct.setFixedKanjiFont(0x0000, iStationIndex);
            m_objCapStruct.setHeadType(0x0003, iStationIndex);
            m_objCapStruct.setKanjiFontNumber(0x0001, iStationIndex);
            m_objCapStruct.setLineSpacingMax(0x00ff, iStationIndex);
            m_objCapStruct.setLineSpacingMin(0x0001, iStationIndex);
            m_objCapStruct.setMaxTimesFontHeight(0x0008, iStationIndex);
            m_objCapStruct.setMaxTimesFontWidth(0x0008, iStationIndex);
            m_objCapStruct.setPrintDpiX(0x00cb, iStationIndex);
            m_objCapStruct.setPrintDpiY(0x00cb, iStationIndex);
            m_objCapStruct.setReverseFeedMax(0x0000, iStationIndex);
            m_objCapStruct.setStationPresent(true, iStationIndex);
            m_objCapStruct.setUnderLineThicknessMax(0x0002, iStationIndex);
            m_objCapStruct.setARPInstall(0x0001, iStationIndex);
            m_objCapStruct.setStrikeThrough(iStationIndex, true);
            if (m_bXmlTwoColor) {
                iMaxPageHeight = 0x033f;
            } else {
                iMaxPageHeight = 0x067e;
            }
            m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
            
            /* 1-1. 文字情報設定 */
            objFontA.setFontType(0x0000);
            objFontA.setWidth(0x000D);
            objFontA.setHeight(0x0018);
            objFontA.setUnit(0x0000);
            objFontA.setKanjiWidth(0x001A);
            objFontA.setKanjiHeight(0x0018);
            objFontA.setKanjiUnit(0x0000);
            objFontB.setFontType(0x0001);
            objFontB.setWidth(0x0009);
            objFontB.setHeight(0x0011);
            objFontB.setUnit(0x0000);
            objFontB.setKanjiWidth(0x001A);
            objFontB.setKanjiHeight(0x0018);
            objFontB.setKanjiUnit(0x0000);
            m_objCapStruct.setFontInfo(objFontA, 0x0000, iStationIndex);
            m_objCapStruct.setFontInfo(objFontB, 0x0001, iStationIndex);
            break;
        }
        // With the flexible font active, the helper's updated structure replaces m_objCapStruct
        // before the command setter sees it.
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }
        // The command setter receives the structure only after the optional extension-font
        // replacement, so both hold the same capability data.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
        
        /* 2. コマンドをセット */
        try {
            // An IllegalParameterException from any setter skips the remaining ones and is
            // rethrown as a JposException with code -1, keeping the original as its cause; the
            // page-print command is a form feed.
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
        } catch(IllegalParameterException objException) {
            throw new JposException(-1,0,objException.getMessage(),objException);
        }

        /* 3. ２バイト文字情報を設定 */
        int iKanjiType = 1;

        // Maps the XML two-byte character choice to a power-of-two language code: 1 to 2, 2 to 8,
        // 3 to 4, 4 to 16, and anything else to 1. getDeviceInfoFileName uses the same mapping.
        switch(m_iXmlTwoByteCharacter) {
        /* JIS */
        case 1:
            iKanjiType = 2;
            break;
            /* K6 */
        case 2:
            iKanjiType = 8;
            break;
            /* GB */
        case 3:
            iKanjiType = 4;
            break;
            /* BIG5 */
        case 4:
            iKanjiType = 16;
            break;
        default:
            iKanjiType = 1;
            break;
        }
        // Unlike updateProperties, this path always uses the extension-font character-set setter,
        // whether or not an extension font is active.
        setCharacterSetPropertiesByExtentionFont(iKanjiType);
        
        /* 4. 1行の最大文字数を計算 */
        updateSidewaysMaxChars(iStationIndex);
        
        /* 5. メロディパラメータ設定 */
        m_iMelodyParameter = new int[7][];
        // Seven rows of three integers each; the whole table is rebuilt on every call.
        m_iMelodyParameter[0] = new int[] {0x01, 0x01, 1200};
        m_iMelodyParameter[1] = new int[] {0x02, 0x02, 1200};
        m_iMelodyParameter[2] = new int[] {0x03, 0x03, 1500};
        m_iMelodyParameter[3] = new int[] {0x04, 0x04, 800};
        m_iMelodyParameter[4] = new int[] {0x05, 0x05, 1200};
        m_iMelodyParameter[5] = new int[] {0x64, 0x06, 600};
        m_iMelodyParameter[6] = new int[] {0x65, 0x07, 600};
    }
    
    /**
     * Validates a requested characters-per-line count and picks the font and line spacing that
     * produce it. The count must be above zero and no more than the largest list entry; otherwise
     * JPOS_E_ILLEGAL with extended code 1004 is thrown before anything is changed. An entry that
     * does not parse as an integer throws NumberFormatException.
     */
    @Override
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {
        String strLineChars = getLineCharsList(iStationIndex);
        String[] astrLineChars= strLineChars.split("");
        int iFontIndex = 0;
        int iLineSpacing = 0;

        // Each entry minus the request; a non-negative difference means that entry can hold the
        // requested count.
        int[] aiLineChars = new int[astrLineChars.length];
        for(int index = 0; index <= (aiLineChars.length - 1); index++) {
            aiLineChars[index] = Integer.parseInt(astrLineChars[index].trim()) - iLineChars;
        }
        // Ends on the largest entry whenever any entry is at least the request, which is all the
        // range check below needs; if none qualifies, the index stays 0 and the check fails.
        for(int index = 0; index <= (aiLineChars.length - 1); index++) {
            if(aiLineChars[index] >= 0) {
                if(Integer.parseInt(astrLineChars[iFontIndex].trim()) < Integer.parseInt(astrLineChars[index].trim())) {
                iFontIndex = index;
                }
            }
        }
        if(iLineChars > 0 && iLineChars <= Integer.parseInt(astrLineChars[iFontIndex])) {
            // With the flexible font, walks the font slots from 0 until getFontInfo returns null
            // and skips entries that are not extension fonts. For each extension font it computes
            // how many characters fit as line width divided by font width.
            if(m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
                boolean bHit = false;
                int     iCharsMax = 0;
                int     iSelectSpacing = 0;
                int     iSelectFont = 0;
                iFontIndex = 0;
                for (;;) {
                    CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
                    if (cs == null) {
                        break;
                    }
                    if (!(cs instanceof ExtentionCharacterStruct)) {
                        iFontIndex++;
                        continue;
                    }
                    // Example: a line width of 546 with an extension font 13 wide gives 42
                    // characters; integer division drops any remainder.
                    int iChars = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct)cs).getWidth();
                    // Keeps the font that fits the most characters, with its line feed and print
                    // command, as the fallback when no font matches exactly.
                    if (iChars > iCharsMax) {
                        iFontIndex = 0;
                        iCharsMax = iChars;
                        iSelectSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
                        iSelectFont = ((ExtentionCharacterStruct)cs).getPrintCommand();
                    }
                    // An exact match stops the search, and the font's print command becomes the
                    // font index.
                    if (iLineChars == iChars) {
                        iFontIndex = ((ExtentionCharacterStruct)cs).getPrintCommand();
                        iLineSpacing = ((ExtentionCharacterStruct)cs).getLineFeed();
                        bHit = true;
                        break;
                    }
                    iFontIndex++;
                }
                // With no exact match, the count becomes the largest that any extension font fits,
                // so the stored line chars can differ from the request.
                if (!bHit) {
                    iFontIndex = iSelectFont;
                    iLineChars = iCharsMax;
                    iLineSpacing = iSelectSpacing;
                }
                // A line feed of 0 from the chosen font falls back to the XML receipt line
                // spacing.
                if (iLineSpacing == 0) {
                    iLineSpacing = m_iXmlRecLineSpacing;
                }
            } else {
                // Built-in fonts keep the current line spacing and choose the entry with the
                // smallest non-negative difference. Example: entries 42 and 56 with a request of
                // 45 give -3 and 11, so 56 is chosen and stored as the line-chars count.
                iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
                iFontIndex = 0;
                for(int index = 0; index <= (aiLineChars.length - 1); index++) {
                    if(aiLineChars[index] >= 0) {
                        // A starting index whose entry is too small is replaced before differences
                        // are compared, so a negative difference never wins.
                        if(aiLineChars[iFontIndex] < 0) {
                            iFontIndex = index;
                        }
                        if (aiLineChars[iFontIndex] > aiLineChars[index]) {
                            iFontIndex = index;
                        }
                    }
                }
                iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
            }
            // Font index, line chars and spacing are written to the properties and the
            // printer-setting station object before the font metrics are refreshed.
            m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
        
            ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
            ((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
            m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);
        
            // Font info is refreshed only after the new font index and spacing are stored.
            setCharcterFontInfo(iStationIndex);
            if(m_objExFontHelper != null ){
                // When the helper exists, the printable character set for the current font index
                // of station-setting entry iStationIndex is copied into the printer setting.
                int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet(iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex());
                m_objPrinterSetting.setCharacterSet(iPrintableChar);
            }

            /* 紙カットストップ位置の補正 */
            updateRecLinesToPaperCut();
        }else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"");
        }
    }
    
    /**
     * Resets the station-0 receipt properties and station settings for the XML paper width and
     * color mode, then pushes them into the printer setting. The XML characters-per-line and
     * line-spacing overrides are applied last, through setLineChars and setLineSpacing.
     */
    @Override
    protected void initializeReceiptProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;
        int iPageModeWidth = 0;
        int iPageModeHeight = 0;
        
        /* 1. カラー設定 */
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
        objProperties.setCapStnNearEndSensor(false, iStationIndex);
        objProperties.setCapRecPapercut(true);
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapRecStamp(false);
        objProperties.setCapStnUnderline(true, iStationIndex);
        objProperties.setCapStnPageMode(true, iStationIndex);
        
        objProperties.setStnBarCodeRotationList(
            new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex);
        objProperties.setStnBitmapRotationList(
            new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // These are the wide-paper defaults; the paper-size switch below rewrites line chars,
        // width and sideways limits.
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("", iStationIndex);
        objProperties.setStnLineHeight(0x0018, iStationIndex);
        objProperties.setStnLineSpacing(0x001e, iStationIndex);
        objProperties.setStnLineWidth(0x0222, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(0x007f, iStationIndex);
        objProperties.setStnSidewaysMaxLines(0x0012, iStationIndex);

        /* 2. その他PageMode関連のプロパティ値を、0クリア */
        objProperties.setPageModeDescriptor(0x000f, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        objProperties.setRecLinesToPaperCut(0x04);
        
        // 58 paper narrows the line width to 0x017a (378) and the sideways line limit to 12; other
        // widths keep 0x0222 (546) and 0x12 (18).
        switch(m_iXmlRecPaperSize) {
        case 58:
            objProperties.setStnLineChars(42, iStationIndex);
            objProperties.setStnLineCharsList("", iStationIndex);
            objProperties.setStnLineWidth(0x017a, iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            objProperties.setStnSidewaysMaxChars(0xb8, iStationIndex);
            iPageModeWidth = 0x017a;
            break;
        default:
            objProperties.setStnLineChars(42, iStationIndex);
            objProperties.setStnLineCharsList("", iStationIndex);
            objProperties.setStnLineWidth(0x0222, iStationIndex);
            objProperties.setStnSidewaysMaxLines(0x0012, iStationIndex);
            objProperties.setStnSidewaysMaxChars(0x007F, iStationIndex);
            iPageModeWidth = 0x0222;
            break;
        }
        // Color mode decides the final sideways character limit and page-mode height: two-color
        // gives 69 and 831 (0x033f), single color 138 and 1662 (0x067e).
        if(m_bXmlTwoColor){
            objProperties.setStnSidewaysMaxChars(69, iStationIndex);
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);  
            iPageModeHeight = 0x033f;
        }else{
            objProperties.setStnSidewaysMaxChars(138, iStationIndex);
            iPageModeHeight = 0x067e;
        }
        
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
        objProperties.setRecLinesToPaperCut(0x04);
        
        /* 3. ステーション設定 */
        switch(m_iXmlRecPaperSize) {
        // Both widths start on font index 0 with line spacing 0x1e (30); single-byte characters
        // are 9 by 17 on 58 paper and 13 by 24 otherwise, matching each width's font A.
        case 58:
            m_aobjStationSetting[iStationIndex].setFontIndex(0x00);
            m_aobjStationSetting[iStationIndex].setAlignment(-1);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(0x0018);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0x0018);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(0x0015);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(0x0011);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(0x0009);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x0015);
            m_aobjStationSetting[iStationIndex].setLeftMargin(0x0000);
            m_aobjStationSetting[iStationIndex].setLetterQuality(0x0000);
            m_aobjStationSetting[iStationIndex].setLineHeight(0x0018);
            m_aobjStationSetting[iStationIndex].setLineSpacing(0x001e);
            m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
            break;
        default:
            m_aobjStationSetting[iStationIndex].setFontIndex(0x00);
            m_aobjStationSetting[iStationIndex].setAlignment(-1);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(0x0018);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0x0018);
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(0x0015);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(0x0018);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(0x000d);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x0015);
            m_aobjStationSetting[iStationIndex].setLeftMargin(0x0000);
            m_aobjStationSetting[iStationIndex].setLetterQuality(0x0000);
            m_aobjStationSetting[iStationIndex].setLineHeight(0x0018);
            m_aobjStationSetting[iStationIndex].setLineSpacing(0x001e);
            m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
            break;
        }
        // Pushes station 0's settings into the printer setting before the XML overrides below
        // change them again.
        setPrinterSetting(iStationIndex);
        
        /* 4. XML設定の情報を設定 */
        /* 4-1. 紙に印刷できる文字数 */
        if(!m_strXmlRecCharactersPerLine.equals("")){
            // A non-numeric XML value throws NumberFormatException out of this method, because
            // only JposException is caught.
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            // The count is stored first; if setLineChars rejects it, the raw XML value stays in
            // the properties and the font and spacing keep their earlier values.
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            } catch (JposException objException) {
            }
            // A count of 56 forces font index 1 after setLineChars has run, overriding whatever
            // font it chose.
            if(iCharactersPerLine == 56){
                m_aobjStationSetting[iStationIndex].setFontIndex(1);
            }
        }
        /* 4-2. 行間のピッチ情報 */
        if(m_iXmlRecLineSpacing != -1){
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try {
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            } catch (JposException objException) {
            }
        }
    }
    
    /**
     * Reloads the station-0 capability values and font table from the paper width the open device
     * reports, rather than the XML width that initializeRecUsingCommand uses. It registers no
     * commands, does not pass the structure to the command setter, applies no extension-font
     * update and leaves strike-through unset, then recomputes the sideways character limit.
     */
    @Override
    protected void updateUsingCommand() throws JposException{
        int iStationIndex = 0;
        Integer objPaperSize  = (Integer)m_objPrinterInit.getDeviceSetting(3);
        // Example: a reported 5800 gives 58 and the narrow branch; 8000, or any value that does
        // not give 58, uses the default branch.
        int iPaperSize = (objPaperSize & 0x0000ffff) / 100;

        int iMaxPageHeight = 0;
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();

        
        /* 1. 機種毎のデフォルト値をセット */
        switch(iPaperSize) {
        case 58:
            m_objCapStruct.setDefaultCharHeight(0x0011, iStationIndex);
            m_objCapStruct.setDefaultCharWidth(0x0009, iStationIndex);
            m_objCapStruct.setCapAlignment(true, iStationIndex);
            m_objCapStruct.setBaseLineDots(0x0015, iStationIndex);
            m_objCapStruct.setCapLeftMargin(true, iStationIndex);
            m_objCapStruct.setCapReverseVideo(true, iStationIndex);
            m_objCapStruct.setCapShading(false, iStationIndex);
            m_objCapStruct.setCutterType(0x20, iStationIndex);
            m_objCapStruct.setDistanceHeadToCutter(0x0064, iStationIndex);
            m_objCapStruct.setDistanceStampToCutter(0x0000, iStationIndex);
            m_objCapStruct.setFixedKanjiFont(0x0000, iStationIndex);
            m_objCapStruct.setHeadType(0x0003, iStationIndex);
            m_objCapStruct.setKanjiFontNumber(0x0001, iStationIndex);
            m_objCapStruct.setLineSpacingMax(0x00ff, iStationIndex);
            m_objCapStruct.setLineSpacingMin(0x0001, iStationIndex);
            m_objCapStruct.setMaxTimesFontHeight(0x0008, iStationIndex);
            m_objCapStruct.setMaxTimesFontWidth(0x0008, iStationIndex);
            m_objCapStruct.setPrintDpiX(0x00cb, iStationIndex);
            m_objCapStruct.setPrintDpiY(0x00cb, iStationIndex);
            m_objCapStruct.setReverseFeedMax(0x0000, iStationIndex);
            m_objCapStruct.setStationPresent(true, iStationIndex);
            m_objCapStruct.setUnderLineThicknessMax(0x0002, iStationIndex);
            m_objCapStruct.setARPInstall(0x0001, iStationIndex);
            
            // Color mode here still comes from the XML flag, not from device setting 1 as in
            // updateProperties.
            if (m_bXmlTwoColor) {
                iMaxPageHeight = 0x033f;
            } else {
                iMaxPageHeight = 0x067e;
            }
            m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
            
            /* 1-1. 文字情報設定 */
            objFontA.setFontType(0x0000);
            objFontA.setWidth(0x0009);
            objFontA.setHeight(0x0011);
            objFontA.setUnit(0x0000);
            objFontA.setKanjiWidth(0x0018);
            objFontA.setKanjiHeight(0x0018);
            objFontA.setKanjiUnit(0x0000);
            objFontB.setFontType(0x0001);
            objFontB.setWidth(0x000C);
            objFontB.setHeight(0x0018);
            objFontB.setUnit(0x0000);
            objFontB.setKanjiWidth(0x0018);
            objFontB.setKanjiHeight(0x0018);
            objFontB.setKanjiUnit(0x0000);
            break;
        default:
            m_objCapStruct.setDefaultCharHeight(0x0018, iStationIndex);
            m_objCapStruct.setDefaultCharWidth(0x000D, iStationIndex);
            m_objCapStruct.setCapAlignment(true, iStationIndex);
            m_objCapStruct.setBaseLineDots(0x0015, iStationIndex);
            m_objCapStruct.setCapLeftMargin(true, iStationIndex);
            m_objCapStruct.setCapReverseVideo(true, iStationIndex);
            m_objCapStruct.setCapShading(false, iStationIndex);
            m_objCapStruct.setCutterType(0x20, iStationIndex);
            m_objCapStruct.setDistanceHeadToCutter(0x0064, iStationIndex);
            m_objCapStruct.setDistanceStampToCutter(0x0000, iStationIndex);
            m_objCapStruct.setFixedKanjiFont(0x0000, iStationIndex);
            m_objCapStruct.setHeadType(0x0003, iStationIndex);
            m_objCapStruct.setKanjiFontNumber(0x0001, iStationIndex);
            m_objCapStruct.setLineSpacingMax(0x00ff, iStationIndex);
            m_objCapStruct.setLineSpacingMin(0x0001, iStationIndex);
            m_objCapStruct.setMaxTimesFontHeight(0x0008, iStationIndex);
            m_objCapStruct.setMaxTimesFontWidth(0x0008, iStationIndex);
            m_objCapStruct.setPrintDpiX(0x00cb, iStationIndex);
            m_objCapStruct.setPrintDpiY(0x00cb, iStationIndex);
            m_objCapStruct.setReverseFeedMax(0x0000, iStationIndex);
            m_objCapStruct.setStationPresent(true, iStationIndex);
            m_objCapStruct.setUnderLineThicknessMax(0x0002, iStationIndex);
            m_objCapStruct.setARPInstall(0x0001, iStationIndex);

            if (m_bXmlTwoColor) {
                iMaxPageHeight = 0x033f;
            } else {
                iMaxPageHeight = 0x067e;
            }
            m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
            
            /* 1-1. 文字情報設定 */
            objFontA.setFontType(0x0000);
            objFontA.setWidth(0x000D);
            objFontA.setHeight(0x0018);
            objFontA.setUnit(0x0000);
            objFontA.setKanjiWidth(0x001A);
            objFontA.setKanjiHeight(0x0018);
            objFontA.setKanjiUnit(0x0000);
            objFontB.setFontType(0x0001);
            objFontB.setWidth(0x0009);
            objFontB.setHeight(0x0011);
            objFontB.setUnit(0x0000);
            objFontB.setKanjiWidth(0x001A);
            objFontB.setKanjiHeight(0x0018);
            objFontB.setKanjiUnit(0x0000);
            break;
        }
            // Both font slots are stored after the switch, so each branch only fills the two
            // structures.
            m_objCapStruct.setFontInfo(objFontA, 0x0000, iStationIndex);
            m_objCapStruct.setFontInfo(objFontB, 0x0001, iStationIndex);

        
        /* 3. 1行の最大文字数を計算 */
        updateSidewaysMaxChars(iStationIndex);
    }
    
    /**
     * Takes the language code from device setting 2 once the device context exists, and otherwise
     * from the XML two-byte character setting with the same mapping as initializeRecUsingCommand.
     * The file name is then built from a per-language switch plus a common suffix.
     */
    @Override
    protected String getDeviceInfoFileName() {
        int iLanguageType;
        
        /*
         ** デバイスコンテキストが未取得の場合は、
         ** XMLの設定から言語種類を判断する。
        **/
        if (m_objPrinterInit != null) {
        	iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        } else {
    	    switch(m_iXmlTwoByteCharacter) {
    	    /* JIS */
    	    case 1:
    	        iLanguageType = 2;
    	        break;
    	        /* K6 */
    	    case 2:
    	        iLanguageType = 8;
    	        break;
    	        /* GB */
    	    case 3:
    	        iLanguageType = 4;
    	        break;
    	        /* BIG5 */
    	    case 4:
    	        iLanguageType = 16;
    	        break;
    	    default:
    	        iLanguageType = 1;
    	        break;
        	}
        }
    
        /* 機種依存ロジックで、ファイル名を調整する */
        String strDeviceInfoFileName = "";
        // Codes 1, 2, 4 and 16 have their own cases; any other code, including 8, falls to the
        // default.
        switch(iLanguageType) {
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
     * Returns the superclass list unchanged, except that on 58 paper its entries come back in
     * reverse order.
     */
    @Override
    public String getRecLineCharsList() throws JposException { 
        String strLineCharsList = super.getRecLineCharsList();
        String[] astrLineCharsList = strLineCharsList.split("");
        int iPaperSize = 0;
        
        // Before open, the XML width is used; after open, the width is device setting 3's low 16
        // bits divided by 100, unless those bits are 0, which falls back to the XML width.
        if (m_objPrinterInit == null) {
						/* Openが行われていない場合（取得API）、XML設定の値を使う。 */
            iPaperSize = m_iXmlRecPaperSize;
        } else {
		        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);

            if ((objPaperSize & 0x0000ffff) > 0) {
            		/* PrinterInitializationObjectから値を得る場合 */
		        iPaperSize = (objPaperSize & 0x0000ffff) / 100;
            } else {
		        iPaperSize = m_iXmlRecPaperSize;
            }
        }
        if(iPaperSize == 58) {
            // Walks entries from last to first, so the last entry starts the result and the first
            // entry ends it.
            for(int index = (astrLineCharsList.length - 1); 0 <= index; index--){
                if(index == (astrLineCharsList.length - 1)) {
                    strLineCharsList = astrLineCharsList[index];
                } else {
                    strLineCharsList += "";
                    strLineCharsList += astrLineCharsList[index];
                }
            }
        }
        return strLineCharsList;
    }
    
    /**
     * Runs the superclass font-info update, then overrides the station-0 line height and character
     * metrics for font index 0 or 1 according to paper width, and pushes the result into the
     * printer setting.
     */
    @Override
    protected void setRecCharcterFontInfo() {
        super.setRecCharcterFontInfo();
        
        int iStationIndex = 0;
        // Here the width stays in hundredths and is not divided by 100: XML 58 gives 5800 and
        // anything else 8000, and then a positive low-16-bit value from device setting 3 takes
        // precedence.
        int iPaperSize = 8000;
        
        if (m_iXmlRecPaperSize == 58) {
            iPaperSize = 5800;
        }
        
        if (m_objPrinterInit != null) {
            Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
            if ((objPaperSize & 0x0000ffff) > 0) {
                iPaperSize = objPaperSize & 0x0000ffff;
            }
        }
        
        // Only an exact 8000 or 5800 reaches the overrides; any other reported width, and any font
        // index other than 0 or 1, keeps what the superclass set.
        if(iPaperSize == 8000){
                // On 80 paper, font 0 is 13 by 24 with baseline offset 0x15 and font 1 is 9 by 17
                // with offset 0x10, both with 2-byte width 26.
                switch(m_aobjStationSetting[iStationIndex].getFontIndex()) {
                case 0:
                    ((PrinterCommonProperties)m_objProperties).setStnLineHeight(0x0018, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(0x0018); 
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(0x000D);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0x001A);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x0015);
                    break;
                case 1:
                    ((PrinterCommonProperties)m_objProperties).setStnLineHeight(0x0011, iStationIndex);
                    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(0x0011); 
                    m_aobjStationSetting[iStationIndex].setCurrentCharWidth(0x0009);
                    m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0x001A);
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x0010);
                    break;
                default:
                    break;
                }
        }else if(iPaperSize == 5800){
            // 58 paper swaps the roles: font 0 is 9 by 17 with offset 0x10 and font 1 is 12 by 24
            // with offset 0x15, both with 2-byte width 24.
            switch(m_aobjStationSetting[iStationIndex].getFontIndex()) {
            case 0:
                ((PrinterCommonProperties)m_objProperties).setStnLineHeight(0x0011, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(0x0011); 
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(0x0009);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0x0018);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x0010);
                break;
            case 1:
                ((PrinterCommonProperties)m_objProperties).setStnLineHeight(0x0018, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(0x0018); 
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(0x000C);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0x0018);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x0015);
                break;
            default:
                break;
            }
        }
        // Pushes the updated station settings into the printer setting after the per-font
        // overrides, so it carries the metrics chosen above.
        setPrinterSetting(iStationIndex);
    }
}
