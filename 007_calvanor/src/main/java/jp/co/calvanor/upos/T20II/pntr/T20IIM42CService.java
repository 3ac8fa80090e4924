/*
 * Sets up and refreshes receipt station 0 of a POS printer service, building on the superclass
 * service with variants for paper width and colour. The initialize methods take their settings
 * from the XML configuration fields: paper size, two-colour flag, two-byte character type,
 * characters per line and line spacing. The update methods and, when it exists, the list and
 * font-info methods read device settings from m_objPrinterInit instead: index 1 colour, 2
 * language, 3 paper size. Capabilities go into m_objCapStruct and then to the command setter.
 * Receipt values go into PrinterCommonProperties, and font and spacing state lives in
 * m_aobjStationSetting and is pushed with setPrinterSetting. setLineChars links these by choosing
 * a font for a requested characters-per-line count.
 */
package jp.co.calvanor.upos.T20II.pntr;

import jp.co.calvanor.upos.T20.pntr.T20Service;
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
 * TM-T20IIM42のプリンタサービスオブジェクトです。<br>
 * TM-T20II拡張のプリンタサービスオブジェクトです。
 * 
 */
public class T20IIM42CService extends T20Service
        implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

    /**
     * コンストラクタ<br>
     * 
     */
    public T20IIM42CService() {
    	// super() runs before the three assignments below, so whatever the superclass constructor
    	// stored in m_objProperties, m_objPrinterSetting and station slot 0 is replaced. Every
    	// method in this class casts m_objProperties to PrinterCommonProperties, so the
    	// replacement type must keep satisfying that cast.
    	super();

        // T20II(M42C)用プロパティを設定する。
        m_objProperties = new PrinterCommonProperties();

        // T20II(M42C)用PrinterSettingを設定する。
        m_objPrinterSetting = new UnicodePrinterSetting(0);

        // T20II(M42C)用StationSettingを設定する。
        m_aobjStationSetting[0] = new CommonStationSetting();

        m_strDeviceServiceDescription = "";
        m_strPhysicalDeviceDescription = "";

        // 開発開始年の設定
        m_iDevelopmentStart = 2013;
    }

    /**
     * Recomputes receipt properties from the device settings. The colour bit picks the page-mode
     * height, and the paper width picks line chars, line width and sideways lines. The printer
     * setting is then cloned into m_objDeviceSetting before the current line chars are reapplied.
     * m_objPrinterInit is dereferenced without a null check, so it must be set before this runs.
     */
    protected void updateProperties() {
        // When the extension font helper reports a flexible font replacing station 0, all work
        // goes to updatePropertiesByExtentionFont and none of the steps below run.
        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
            updatePropertiesByExtentionFont();
            return;
        }
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        // Every property and capability call in this method targets station 0.
        int iStationIndex = 0;

        // Set character set
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        // Device setting 2 is passed on unchanged as the language type. With an extended code page
        // the extension-font variant builds the character set properties; otherwise the plain
        // variant does.
        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||
                m_objExFontHelper.isExtendCodepageAvailable()){
            setCharacterSetPropertiesByExtentionFont(objLanguageType);
        }
        else{
            setCharacterSetProperties(objLanguageType);
        }

        // ペーパーサイズを設定
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);

        // 印字色を設定
        Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);
        // 印字領域を設定
        int iPageModeHeight = 1662; // ドット
        // Both the colour branch and the paper-size switch below reassign these two values, so
        // each one ends up set by one of them.
        int iPageModeWidth = 546; // ドット

        // 2色印刷
        if((objColor.intValue() & 2) == 2){
        	// Bit value 2 of device setting 1 selects two-colour mode and other bits are ignored.
        	// For example, a setting of 3 has (3 & 2) == 2 and lands here, which halves the page
        	// height to 831 from 1662 dots and uses colour capability 3 in place of
        	// PTR_COLOR_PRIMARY.
        	iPageModeHeight = 831;
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
        }
        else{
            // 単色印刷
        	objProperties.setCapStn2Color(false, iStationIndex);
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
            iPageModeHeight = 1662;
        }
        // The same height goes into the capability struct here and into the page-mode area after
        // the switch, so the two stay in step.
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

        // The low 16 bits of device setting 3 divided by 100 give the width tested below. A raw
        // value of 5800 gives 58 and takes the narrow branch; any other result, including 0 when
        // the setting is 0, falls to the wide default branch.
        switch((objPaperSize.intValue() & 0x0000FFFF) / 100){
        case 58:
            // Characters per line follow the station's current font index: index 1 gives 31 on
            // narrow paper, and any other index gives 42.
            if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
                objProperties.setStnLineChars(31, iStationIndex);
            }
            else{
                objProperties.setStnLineChars(42, iStationIndex);
            }
            objProperties.setStnLineCharsList("", iStationIndex);
            // The line is 378 dots wide on narrow paper against 546 on the default branch, and the
            // page-mode width below takes the same value.
            objProperties.setStnLineWidth(378, iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            iPageModeWidth = 378; // ドット
            break;
        default:
            // On wide paper font index 1 gives 60 characters per line, and any other index gives
            // 42.
            if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
                objProperties.setStnLineChars(60, iStationIndex);
            }
            else{
                objProperties.setStnLineChars(42, iStationIndex);
            }
            objProperties.setStnLineCharsList("", iStationIndex);
            objProperties.setStnLineWidth(546, iStationIndex);
            objProperties.setStnSidewaysMaxLines(17, iStationIndex);
            iPageModeWidth = 546; // ドット
            break;
        }

        // The page-mode area is set only after width and height are both final. The sideways
        // limits are recomputed right after it so they follow the new line width and sideways line
        // count.
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight) ,iStationIndex);
        updateSidewaysMaxLines(iStationIndex);
        updateSidewaysMaxChars(iStationIndex);

        // プリンタ設定（独自プロパティ）を更新する。
        m_objPrinterSetting.setIndependentProperties(1280L);
        // These values are written into m_objPrinterSetting before it is cloned two lines down, so
        // the clone carries them into m_objDeviceSetting.
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        // プリンタ設定を更新する。
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        // The device setting has just been replaced by a clone of the printer setting configured
        // above, and is refreshed through its own updateProperties with a null argument.
        m_objDeviceSetting.updateProperties(null);

        // 各プロパティの文字幅情報を更新する。
        try {
            // The line chars chosen above are run through setLineChars so that font, spacing and
            // character set agree with them. Any exception, including the range error setLineChars
            // throws, is swallowed and leaves the properties as set above.
            // updateRecLinesToPaperCut still runs afterwards.
            setLineChars(0, objProperties.getStnLineChars(iStationIndex));
        } catch(Exception e) {
            // nop
        }
        // Update RecLinesToPaperCut
        updateRecLinesToPaperCut();

    }

    /**
     * Builds the station 0 capabilities from the XML configuration rather than the device,
     * choosing font A and B metrics by m_iXmlRecPaperSize. It then hands the struct to the command
     * setter, resets the command strings, sets the character set from m_iXmlTwoByteCharacter and
     * fills the melody table. Throws JposException when the command setter rejects a command.
     */
    protected void initializeRecUsingCommand() throws JposException {

        int iStationIndex = 0;

        // Set default
        int iMaxPageHeight = 0;
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        // Font B is cloned from font A before any setter runs, so both start from the same
        // defaults and are then filled separately in each branch.
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        
        // Setting capabilities and default fonts
        switch(m_iXmlRecPaperSize){
        // Value 58 selects the narrow metrics: font A is 9 by 17 dots and font B 12 by 24. The
        // default branch reverses this, with A at 13 by 24 and B at 9 by 17.
        case 58:
            m_objCapStruct.setDefaultCharHeight(17, iStationIndex);
            m_objCapStruct.setDefaultCharWidth(9, iStationIndex);
            m_objCapStruct.setCapAlignment(true, iStationIndex);
            m_objCapStruct.setBaseLineDots(21, iStationIndex);
            m_objCapStruct.setCapLeftMargin(true, iStationIndex);
            m_objCapStruct.setCapReverseVideo(true, iStationIndex);
            m_objCapStruct.setCapShading(false, iStationIndex);
            m_objCapStruct.setCutterType(32, iStationIndex);
            m_objCapStruct.setDistanceHeadToCutter(10*10, iStationIndex);
            m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
            m_objCapStruct.setFixedKanjiFont(0/*TypeA*/, iStationIndex);
            m_objCapStruct.setHeadType(3, iStationIndex);
            m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
            m_objCapStruct.setLineSpacingMax(0xff, iStationIndex);
            m_objCapStruct.setLineSpacingMin(0x01, iStationIndex);
            m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
            m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
            m_objCapStruct.setPrintDpiX(203, iStationIndex);
            m_objCapStruct.setPrintDpiY(203, iStationIndex);
            m_objCapStruct.setReverseFeedMax(0, iStationIndex);
            m_objCapStruct.setStationPresent(true, iStationIndex);
            m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
            m_objCapStruct.setARPInstall(1, iStationIndex);
            // setStrikeThrough takes the station index as its first argument, unlike the other
            // capability setters here.
            m_objCapStruct.setStrikeThrough(iStationIndex, true);
            // Maximum print area [dot] (print areain Comp. mode)
            if(m_bXmlTwoColor){
            	// Two-colour mode halves the maximum page height to 831 dots against 1662. This is
            	// the same pair used in updateProperties and initializeReceiptProperties.
            	iMaxPageHeight = 831;
            }
            else{
            	iMaxPageHeight = 1662;
            }
            m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

            // 0:(A)  Font Type A
            objFontA.setFontType(0);
            objFontA.setWidth(9);
            objFontA.setHeight(17);
            objFontA.setUnit(0/*1inch*/);        // 1inch
            objFontA.setKanjiWidth(24);
            objFontA.setKanjiHeight(24);
            objFontA.setKanjiUnit(0/*1inch*/);        // 1inch
            // 1:(B)  Font Type B
            objFontB.setFontType(1);
            objFontB.setWidth(12);
            objFontB.setHeight(24);
            objFontB.setUnit(0/*1inch*/);        // 1inch
            objFontB.setKanjiWidth(24);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0/*1inch*/);        // 1inch

            // Setting CharcterStruct object
            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
            // Font A goes to slot 0 and font B to slot 1. In its flexible-font branch,
            // setLineChars walks these slots from 0 until one returns null.
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            break;
        // Any paper size other than 58, including 0, takes the wide metrics.
        default:
            m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
            m_objCapStruct.setDefaultCharWidth(13, iStationIndex);
            m_objCapStruct.setCapAlignment(true, iStationIndex);
            m_objCapStruct.setBaseLineDots(21, iStationIndex);
            m_objCapStruct.setCapLeftMargin(true, iStationIndex);
            m_objCapStruct.setCapReverseVideo(true, iStationIndex);
            m_objCapStruct.setCapShading(false, iStationIndex);
            m_objCapStruct.setCutterType(32, iStationIndex);
            m_objCapStruct.setDistanceHeadToCutter(10*10, iStationIndex);
            m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
            m_objCapStruct.setFixedKanjiFont(0/*TypeA*/, iStationIndex);
            m_objCapStruct.setHeadType(3, iStationIndex);
            m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
            m_objCapStruct.setLineSpacingMax(0xff, iStationIndex);
            m_objCapStruct.setLineSpacingMin(0x01, iStationIndex);
            m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
            m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
            m_objCapStruct.setPrintDpiX(203, iStationIndex);
            m_objCapStruct.setPrintDpiY(203, iStationIndex);
            m_objCapStruct.setReverseFeedMax(0, iStationIndex);
            m_objCapStruct.setStationPresent(true, iStationIndex);
            m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
            m_objCapStruct.setARPInstall(1, iStationIndex);
            m_objCapStruct.setStrikeThrough(iStationIndex, true);
            // Maximum print area [dot] (print areain Comp. mode)
            if(m_bXmlTwoColor){
            	iMaxPageHeight = 831;
            }
            else{
            	iMaxPageHeight = 1662;
            }
            m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
            // 0:(A)Font Type A
            objFontA.setFontType(0);
            objFontA.setWidth(13);
            objFontA.setHeight(24);
            objFontA.setUnit(0/*1inch*/);        // 1inch
            objFontA.setKanjiWidth(26);
            objFontA.setKanjiHeight(24);
            objFontA.setKanjiUnit(0/*1inch*/);        // 1inch
            // 1:(B)  Font Type B
            objFontB.setFontType(1);
            objFontB.setWidth(9);
            objFontB.setHeight(17);
            objFontB.setUnit(0/*1inch*/);        // 1inch
            objFontB.setKanjiWidth(26);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0/*1inch*/);        // 1inch

            // Setting CharcterStruct object
            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            break;
        }
        
        // Apply extension font capabilities
        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
            // When a flexible font replaces the station fonts, the helper returns a struct that
            // replaces m_objCapStruct as a whole. This must happen before the next line so the
            // command setter receives the updated capabilities.
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }


        // The command setter gets the capability struct only after every field and both fonts have
        // been set.
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        // Set esc command
        // Set print command
        try {
            // Commands are reset in order. If any setter throws IllegalParameterException, the
            // remaining ones are skipped and the error leaves as a JposException.
            m_aobjCommandSetter[iStationIndex].setCommandAlignment("");                // Justification command
            m_aobjCommandSetter[iStationIndex].setCommandBold("");                     // Emphasis mode command
            m_aobjCommandSetter[iStationIndex].setCommandClearData("");                // Clear data command
            m_aobjCommandSetter[iStationIndex].setCommandClearError("");               // Clear error command
            m_aobjCommandSetter[iStationIndex].setCommandCodepage("");                 // Code page
            m_aobjCommandSetter[iStationIndex].setCommandColor("");                    // Ink Color command
            m_aobjCommandSetter[iStationIndex].setCommandCutter("");                   // cutter command
            m_aobjCommandSetter[iStationIndex].setCommandFont("");                     // Font select command
            m_aobjCommandSetter[iStationIndex].setCommandFontSize("");                 // Char size command(1 line)
            m_aobjCommandSetter[iStationIndex].setCommandFontType("");                 // kanji font command
            m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");           // Get maintenance command
            m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");        // Real-time status command
            m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");        // International char command
            m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");           // FS kanji underline
            m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");               // SetLeftMargin
            m_aobjCommandSetter[iStationIndex].setCommandLineHead("");                 // Vertical start position
            m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");                // Beginning command of Standard pitch printing
            m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");               // Cancellation command of Standard pitch printing
            // The page-print command is set to a form-feed character.
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");               // Page Print command
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");              // Panel switch command
            // Indexes 0 and 1 of the position command are set separately; the inline labels call
            // them the horizontal and vertical start positions.
            m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");  // Set print horizontal start position
            m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");  // Set the print vertical start position
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");         // Flash bitmap(print command)
            m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");    // Flash bitmap of color printer(print command)
            m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");                  // Newline command
            m_aobjCommandSetter[iStationIndex].setCommandQuality("");                  // Quality command
            m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");         // Reset maintenance command
            m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");             // Reverse character command
            m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");            // Printer select
            m_aobjCommandSetter[iStationIndex].setCommandSetLF("");                    // Line feed amount the interval command
            m_aobjCommandSetter[iStationIndex].setCommandUnderline("");                // Underlining setting command
            m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");                 // Vertical feed of basic unit command
            m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");               // Upside down printing setting command

            m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, ""); // Standard pitch printing start command
            m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection(""); // Setting command of print direction in the standard pitch printing
            m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");       // Setting Command print area in the standard pitch printing

            m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");           // Setting command sound melody data
        }
        catch(IllegalParameterException ex){
            // The new JposException uses error code -1 and extended code 0, and keeps the original
            // message and cause.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        // XML two-byte character values 1 to 4 map to 2, 8, 4 and 16, and anything else maps to 1;
        // for example, XML value 3 gives 4. getDeviceInfoFileName uses the same table when
        // m_objPrinterInit is null. updateProperties passes device setting 2 to the same
        // character-set method, so both values are on this scale.
        int iKanjiType = 1;
        switch(m_iXmlTwoByteCharacter){
        case 1:
            iKanjiType = 2;
            break;
        case 2:
            iKanjiType = 8;
            break;
        case 3:
            iKanjiType = 4;
            break;
        case 4:
            iKanjiType = 16;
            break;
        default:
            iKanjiType = 1;
            break;
        }
        // Here the extension-font variant is always used, whereas updateProperties chooses between
        // the two variants.
        setCharacterSetPropertiesByExtentionFont(iKanjiType);

        // Update MaxChars
        updateSidewaysMaxChars(iStationIndex);

        // A new array of seven rows, each holding three values, replaces any earlier melody table.
        m_iMelodyParameter = new int[7][];
        m_iMelodyParameter[0] = new int[] { 0x01, 0x01, 0x04B0 };
        m_iMelodyParameter[1] = new int[] { 0x02, 0x02, 0x04B0 };
        m_iMelodyParameter[2] = new int[] { 0x03, 0x03, 0x05DC };
        m_iMelodyParameter[3] = new int[] { 0x04, 0x04, 0x0320 };
        m_iMelodyParameter[4] = new int[] { 0x05, 0x05, 0x04B0 };
        m_iMelodyParameter[5] = new int[] { 0x64, 0x06, 0x0258 };
        m_iMelodyParameter[6] = new int[] { 0x65, 0x07, 0x0258 };
    }

    /**
     * 1行の文字数を設定する。<br>
     * 
     * @param iStationIndex
     *            ステーションスレーブ（インデックス）
     * @param iLineChars
     *            1行の文字数
     */
    protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {

        // Chooses the font for a requested number of characters per line. The station's line chars
        // list is split and each entry is parsed. The request must be above 0 and no larger than
        // the entry picked by the first loop, or JPOS_E_ILLEGAL with extended code 1004 is thrown.
        // A non-numeric entry makes Integer.parseInt throw NumberFormatException, which is not
        // caught here.
        String strLineChars = getLineCharsList(iStationIndex);

        String[] astrLineChars = strLineChars.split("");
        int iFontIndex = 0;
        int iLineSpacing = 0;
        // Each slot holds its entry minus the request, so 0 or more marks a font that fits at
        // least the requested count. For entries 42 and 56 and a request of 50, this gives -8 and
        // 6.
        int[] aiLineChars = new int[astrLineChars.length];
        for(int i = 0; i <= astrLineChars.length-1; i++) {
                aiLineChars[i] = Integer.parseInt(astrLineChars[i].trim());
                aiLineChars[i] -= iLineChars;
        }

        // Among entries at or above the request, this keeps the index of the largest, starting
        // from index 0. With -8 and 6 it moves to index 1 because 56 > 42; if no entry qualifies,
        // index 0 stays.
        for(int i = 0 ; i <= aiLineChars.length-1 ; i++) {
            if (aiLineChars[i] >= 0) {
                if(Integer.parseInt(astrLineChars[iFontIndex].trim()) < Integer.parseInt(astrLineChars[i].trim())){
                    iFontIndex = i;
                }
            }
        }
        // The range check compares against the entry found above: a request of 50 against 56
        // passes, 60 fails and throws, and a request of 0 or below always fails.
        if(iLineChars > 0 && iLineChars <= Integer.parseInt(astrLineChars[iFontIndex])) {
            // With a flexible font in place, the font is chosen from the capability struct's font
            // slots; otherwise the list entry closest to the request is used.
            if(m_objExFontHelper != null &&
                    m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
                ExtentionCharacterStruct objStruct;
                boolean bHit = false;
                int iCharsMax = 0;
                int iSelectSpacing = 0;
                int iSelectFont = 0;
                // Slots are read from 0 upward until getFontInfo returns null, and only
                // ExtentionCharacterStruct entries are considered.
                for(iFontIndex = 0;;iFontIndex++){
                    if(null == (m_objCapStruct.getFontInfo(iFontIndex, iStationIndex))){
                        break;
                    }
                    if(m_objCapStruct.getFontInfo(iFontIndex, iStationIndex) instanceof ExtentionCharacterStruct){
                        objStruct = (ExtentionCharacterStruct)
                                m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
                        // Characters per line for a font are the station line width divided by the
                        // font width, rounded down by integer division; 546 dots and a 13-dot font
                        // give 42.
                        int iChars  = ((PrinterCommonProperties)m_objProperties).
                                getStnLineWidth(iStationIndex)/objStruct.getWidth();
                        // Tracks the font that gives the most characters per line, with its line
                        // feed and print command, as the fallback when no font matches exactly.
                        if(iChars > iCharsMax){
                            iFontIndex = 0;
                            iCharsMax = iChars;
                            iSelectSpacing = objStruct.getLineFeed();
                            iSelectFont = objStruct.getPrintCommand();
                        }
                        // An exact match ends the search, and the font index then holds the font's
                        // print command, not its slot number.
                        if(iLineChars == iChars){
                            iFontIndex = objStruct.getPrintCommand();
                            iLineSpacing = objStruct.getLineFeed();
                            bHit = true;
                            break;
                        }
                    }
                }
                // With no exact match, the request is replaced by the largest character count
                // found, so the stored line chars can differ from the value asked for.
                if(!bHit){
                    iFontIndex = iSelectFont;
                    iLineChars = iCharsMax;
                    iLineSpacing = iSelectSpacing;
                }
                // A font whose line feed is 0 falls back to the XML line spacing.
                if(iLineSpacing == 0){
                    iLineSpacing = m_iXmlRecLineSpacing;
                }
            }
            else{
                // Without a flexible font, the station's current line spacing is kept as it is.
                iLineSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);

                // Picks the smallest non-negative difference, which is the smallest entry that
                // still holds the request. For entries 42 and 56 and a request of 40 the
                // differences are 2 and 16, so index 0 wins; a negative value at the current index
                // is replaced by the first non-negative one.
                iFontIndex = 0;
                for(int i = 0; i <= aiLineChars.length-1; i++) {
                    if(aiLineChars[i] >= 0){
                        if(aiLineChars[iFontIndex] < 0)
                            iFontIndex = i;
                        if(aiLineChars[iFontIndex] > aiLineChars[i])
                            iFontIndex = i;
                    }
                }
                // The stored line chars become the chosen entry rather than the request, so in
                // that example 40 is stored as 42.
                iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
            }
            // The chosen font index and spacing go to the printer setting's station object, and
            // line chars and spacing to the properties, before setCharcterFontInfo recomputes
            // metrics from them.
            m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
            ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
            ((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
            m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);
            setCharcterFontInfo(iStationIndex);

            // When the helper exists, the printer setting's character set follows the printable
            // set for the station's current font index.
            if(m_objExFontHelper != null){
                int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet(iStationIndex,
                        m_aobjStationSetting[iStationIndex].getFontIndex());
                m_objPrinterSetting.setCharacterSet(iPrintableChar);
            }
            // Update RecLinesToPaperCut
            updateRecLinesToPaperCut();
        }
        else {
            // Reached when the request is 0 or less or larger than the selected entry; no property
            // or setting has been changed by this point.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "");
        }
    }

    /**
     * プロパティを初期化する。<br>
     * 
     */
    protected void initializeReceiptProperties() {
        // Sets station 0 receipt properties and station settings to their starting values from the
        // XML configuration. The order is fixed capabilities and defaults, then paper-width
        // overrides, then colour overrides, then font metrics, and finally any characters per line
        // and line spacing from the XML. Later steps overwrite earlier ones, so the order matters.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        // Two-colour capability starts false with primary colour; the colour branch further down
        // turns it on when m_bXmlTwoColor is set.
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
        // Barcodes and bitmaps both allow the four rotations: normal, right 90, left 90 and 180.
        objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, 
                                                          PTR_RP_RIGHT90, 
                                                          PTR_RP_LEFT90, 
                                                          PTR_RP_ROTATE180}, iStationIndex);
        objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, 
                                                         PTR_RP_RIGHT90, 
                                                         PTR_RP_LEFT90, 
                                                         PTR_RP_ROTATE180}, iStationIndex);

        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(false, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        // These defaults match the wide paper and are overwritten by the paper-size switch below.
        objProperties.setStnLineChars(42, iStationIndex);
        objProperties.setStnLineCharsList("", iStationIndex);
        objProperties.setStnLineHeight(24, iStationIndex);
        objProperties.setStnLineSpacing(30, iStationIndex);
        objProperties.setStnLineWidth(546, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(127, iStationIndex);
        objProperties.setStnSidewaysMaxLines(18, iStationIndex);

        objProperties.setPageModeDescriptor(15, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);

        // RecLinesToPaperCut
        objProperties.setRecLinesToPaperCut(4);
        
        // Starting page-mode size in dots: the paper-size switch sets the width and the colour
        // branch sets the height.
        int iPageModeWidth = 546;
        int iPageModeHeight = 1662;
        
        //印字幅別の処理切り替え
        switch(m_iXmlRecPaperSize){
        // Narrow paper gets a 378-dot line and 12 sideways lines. The sideways max chars set in
        // either case is replaced by the colour branch that follows.
        case 58:
            objProperties.setStnLineChars(42, iStationIndex);
            objProperties.setStnLineCharsList("", iStationIndex);
            objProperties.setStnLineWidth(378, iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            objProperties.setStnSidewaysMaxChars(184, iStationIndex);
            iPageModeWidth = 378; // ドット
            break;
        default:
            objProperties.setStnLineChars(42, iStationIndex);
            objProperties.setStnLineCharsList("", iStationIndex);
            objProperties.setStnLineWidth(546, iStationIndex);
            objProperties.setStnSidewaysMaxLines(18, iStationIndex);
            objProperties.setStnSidewaysMaxChars(127, iStationIndex);
            iPageModeWidth = 546; // ドット
            break;
        }
        
        // 印刷色別の処理切り替え
        if(m_bXmlTwoColor){
            // Two-colour mode sets sideways max chars to 69 and the height to 831 dots, and single
            // colour sets 138 and 1662, whatever the paper size.
            objProperties.setStnSidewaysMaxChars(69, iStationIndex);
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
            iPageModeHeight = 831; // ドット
        }else{
            objProperties.setStnSidewaysMaxChars(138, iStationIndex);
            iPageModeHeight = 1662; // ドット
        }

        // The width comes from the paper-size switch and the height from the colour branch.
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight) ,iStationIndex);

        objProperties.setRecLinesToPaperCut(4);

        // 印字幅別のフォント情報の切り替え
        switch(m_iXmlRecPaperSize){
        // The two paper sizes differ only in the single-byte character size: 9 by 17 dots on
        // narrow paper and 13 by 24 otherwise. Font index 0, 24-dot kanji, 24-dot line height and
        // spacing 30 are shared.
        case 58:
            m_aobjStationSetting[iStationIndex].setFontIndex(0); //フォントインデックス
            m_aobjStationSetting[iStationIndex].setAlignment(-1); //桁合わせ
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24); //漢字文字高さ
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24); //漢字文字幅
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21); //漢字上ベースライン高さ
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17); //文字高さ
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9); //文字幅
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21); //上ベースライン高さ
            m_aobjStationSetting[iStationIndex].setLeftMargin(0); //左マージン
            m_aobjStationSetting[iStationIndex].setLetterQuality(0); //LQ（ES非対応）
            m_aobjStationSetting[iStationIndex].setLineHeight(24); //行高さ
            m_aobjStationSetting[iStationIndex].setLineSpacing(30); //行間隔
            m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL); //印字方向
            break;
        default:
            m_aobjStationSetting[iStationIndex].setFontIndex(0); //フォントインデックス
            m_aobjStationSetting[iStationIndex].setAlignment(-1); //桁合わせ
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24); //漢字文字高さ
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24); //漢字文字幅
            m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21); //漢字上ベースライン高さ
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24); //文字高さ
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13); //文字幅
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21); //上ベースライン高さ
            m_aobjStationSetting[iStationIndex].setLeftMargin(0); //左マージン
            m_aobjStationSetting[iStationIndex].setLetterQuality(0); //LQ（ES非対応）
            m_aobjStationSetting[iStationIndex].setLineHeight(24); //行高さ
            m_aobjStationSetting[iStationIndex].setLineSpacing(30); //行間隔
            m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL); //印字方向
            break;
        }
        // The station settings are pushed into the printer setting before the XML overrides below
        // run.
        setPrinterSetting(iStationIndex);
        // An XML characters-per-line value is written to the property first and then passed to
        // setLineChars. If setLineChars rejects it, the exception is dropped and the directly set
        // value stays. A non-numeric string makes parseInt throw NumberFormatException out of this
        // method.
        if(!m_strXmlRecCharactersPerLine.equals("")){
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try{
                setLineChars(iStationIndex, iCharactersPerLine);
            }
            catch(JposException ex){
            	// Nothing to do
            }
            // A value of exactly 56 forces font index 1 after setLineChars has run, overriding the
            // index it chose.
            if(iCharactersPerLine == 56){
                m_aobjStationSetting[iStationIndex].setFontIndex(1);
            }
        }

        // -1 means no XML line spacing is given. Any other value is set on the property and
        // applied through setLineSpacing with false as its last argument, and a rejection is
        // ignored.
        if(m_iXmlRecLineSpacing != -1){
            int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try{
                setLineSpacing(iStationIndex, iRecLineSpacing, false);
            }catch(JposException ex){
                // Nothing to do
            }
        }
    }

    /**
     * ペーパーサイズに合わせプロパティを更新する。<br>
     * 
     */
    protected void updateUsingCommand() throws JposException {

        // Refreshes station 0 capabilities from the device paper size, using the same metrics as
        // initializeRecUsingCommand for each width, then recomputes the sideways max chars. It
        // does not pass the struct to the command setter and does not touch the command strings.
        int iStationIndex = 0;

        // ペーパーサイズを設定
        Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
        // Same decoding as updateProperties: the low 16 bits divided by 100, so 5800 gives 58.
        // m_objPrinterInit must be non-null here.
        int iPaperSize = (objPaperSize.intValue() & 0x0000FFFF)/100;
        int iMaxPageHeight = 0;
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();

        // 58 selects font A at 9 by 17 and font B at 12 by 24; any other width selects A at 13 by
        // 24 and B at 9 by 17.
        switch(iPaperSize){
        case 58:
            m_objCapStruct.setDefaultCharHeight(17, iStationIndex);
            m_objCapStruct.setDefaultCharWidth(9, iStationIndex);
            m_objCapStruct.setCapAlignment(true, iStationIndex);
            m_objCapStruct.setBaseLineDots(21, iStationIndex);
            m_objCapStruct.setCapLeftMargin(true, iStationIndex);
            m_objCapStruct.setCapReverseVideo(true, iStationIndex);
            m_objCapStruct.setCapShading(false, iStationIndex);
            m_objCapStruct.setCutterType(32, iStationIndex);
            m_objCapStruct.setDistanceHeadToCutter(10*10, iStationIndex);
            m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
            m_objCapStruct.setFixedKanjiFont(0/*TypeA*/, iStationIndex);
            m_objCapStruct.setHeadType(3, iStationIndex);
            m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
            m_objCapStruct.setLineSpacingMax(0xff, iStationIndex);
            m_objCapStruct.setLineSpacingMin(0x01, iStationIndex);
            m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
            m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
            m_objCapStruct.setPrintDpiX(203, iStationIndex);
            m_objCapStruct.setPrintDpiY(203, iStationIndex);
            m_objCapStruct.setReverseFeedMax(0, iStationIndex);
            m_objCapStruct.setStationPresent(true, iStationIndex);
            m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
            m_objCapStruct.setARPInstall(1, iStationIndex);
            // Maximum print area [dot] (print area in Comp. mode)
            if(m_bXmlTwoColor){
            	// The height here depends on the XML two-colour flag, not on device setting 1.
            	iMaxPageHeight = 831;
            }
            else{
            	iMaxPageHeight = 1662;
            }
            m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
            // 0:(A)  Font Type A
            objFontA.setFontType(0);
            objFontA.setWidth(9);
            objFontA.setHeight(17);
            objFontA.setUnit(0/*1inch*/);        // 1inch
            objFontA.setKanjiWidth(24);
            objFontA.setKanjiHeight(24);
            objFontA.setKanjiUnit(0/*1inch*/);        // 1inch
            // 1:(B)  Font Type B
            objFontB.setFontType(1);
            objFontB.setWidth(12);
            objFontB.setHeight(24);
            objFontB.setUnit(0/*1inch*/);        // 1inch
            objFontB.setKanjiWidth(24);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0/*1inch*/);        // 1inch
            // Setting CharcterStruct object
            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            break;
        default:
            m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
            m_objCapStruct.setDefaultCharWidth(13, iStationIndex);
            m_objCapStruct.setCapAlignment(true, iStationIndex);
            m_objCapStruct.setBaseLineDots(21, iStationIndex);
            m_objCapStruct.setCapLeftMargin(true, iStationIndex);
            m_objCapStruct.setCapReverseVideo(true, iStationIndex);
            m_objCapStruct.setCapShading(false, iStationIndex);
            m_objCapStruct.setCutterType(32, iStationIndex);
            m_objCapStruct.setDistanceHeadToCutter(10*10, iStationIndex);
            m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
            m_objCapStruct.setFixedKanjiFont(0/*TypeA*/, iStationIndex);
            m_objCapStruct.setHeadType(3, iStationIndex);
            m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
            m_objCapStruct.setLineSpacingMax(0xff, iStationIndex);
            m_objCapStruct.setLineSpacingMin(0x01, iStationIndex);
            m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
            m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
            m_objCapStruct.setPrintDpiX(203, iStationIndex);
            m_objCapStruct.setPrintDpiY(203, iStationIndex);
            m_objCapStruct.setReverseFeedMax(0, iStationIndex);
            m_objCapStruct.setStationPresent(true, iStationIndex);
            m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
            m_objCapStruct.setARPInstall(1, iStationIndex);
            // Maximum print area [dot] (print area in Comp. mode)
            if(m_bXmlTwoColor){
            	iMaxPageHeight = 831;
            }
            else{
            	iMaxPageHeight = 1662;
            }
            m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);
            // 0:(A)Font Type A
            objFontA.setFontType(0);
            objFontA.setWidth(13);
            objFontA.setHeight(24);
            objFontA.setUnit(0/*1inch*/);        // 1inch
            objFontA.setKanjiWidth(26);
            objFontA.setKanjiHeight(24);
            objFontA.setKanjiUnit(0/*1inch*/);        // 1inch
            // 1:(B)  Font Type B
            objFontB.setFontType(1);
            objFontB.setWidth(9);
            objFontB.setHeight(17);
            objFontB.setUnit(0/*1inch*/);        // 1inch
            objFontB.setKanjiWidth(26);
            objFontB.setKanjiHeight(24);
            objFontB.setKanjiUnit(0/*1inch*/);        // 1inch
            // Setting CharcterStruct Object
            m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
            m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
            break;
        }

        // Update MaxChars
        updateSidewaysMaxChars(iStationIndex);
    }

    /**
     * デバイス情報ファイルの名前を取得する。<br>
     * 
     */
    protected String getDeviceInfoFileName(){
    	
        // Builds the device information file name from a language type. The initial 1 survives
        // only when m_objPrinterInit is null and the XML value is outside 1 to 4.
        int iLanguageType = 1;

        // With m_objPrinterInit present, device setting 2 gives the language type directly.
        // Otherwise the XML two-byte character value is mapped with the same table as
        // initializeRecUsingCommand.
        if(m_objPrinterInit != null){              //for HotRemote (RegDevice when PrinterInit is null)
            iLanguageType = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
        }
        else {
            switch(m_iXmlTwoByteCharacter){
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

        String strDeviceInfoFileName = "";
        // Language types 1, 2, 4 and 16 have their own cases, while 8 and any other value take the
        // default case.
        switch(iLanguageType){
        case 1:
            strDeviceInfoFileName = strDeviceInfoFileName + "";
            break;
        case 2:
            strDeviceInfoFileName = strDeviceInfoFileName + "";
            break;
        case 4:
            strDeviceInfoFileName = strDeviceInfoFileName + "";
            break;
        case 16:
            strDeviceInfoFileName = strDeviceInfoFileName + "";
            break;
        default:
            strDeviceInfoFileName = strDeviceInfoFileName + "";
            break;
        }

        // A shared ending is appended after the language-specific part, whichever case ran.
        strDeviceInfoFileName = strDeviceInfoFileName + "";
        return strDeviceInfoFileName;
    }

    /**
     * 行文字数リストを取得する。<br>
     * 
     */
    public String getRecLineCharsList() throws JposException {
        // Takes the superclass list and splits it. On 58 paper the entries are joined back in
        // reverse order; for other widths the superclass list is returned unchanged.
        String strLineCharsList = super.getRecLineCharsList();
        String[] astrLineCharsList = strLineCharsList.split("");
        int iPaperSize = 0;
        // The paper width comes from the XML when m_objPrinterInit is null. Otherwise it comes
        // from device setting 3, falling back to the XML when the low 16 bits of that setting are
        // 0.
        if(m_objPrinterInit == null){            // for HotRemote (RegDevice when PrinterInit is null)
            iPaperSize = m_iXmlRecPaperSize;
        } else {
            Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);

            if((objPaperSize.intValue() & 0x0000FFFF) > 0) {
                iPaperSize = (objPaperSize.intValue() & 0x0000FFFF) / 100;
            } else {
            // for HotRemote (RegDevice when opened value is overwritten by old value)
                iPaperSize = m_iXmlRecPaperSize;
            }
        }
        if (iPaperSize == 58) {
            // Walks the split entries from last to first: the last entry starts the result and
            // each earlier one is appended after it, so entries A, B, C come back as C, B, A.
            for (int i=astrLineCharsList.length-1; 0<=i; i--){

                if ((astrLineCharsList.length-1) == i) {
                    strLineCharsList = (astrLineCharsList[i]);
                }
                else{
                    strLineCharsList = (strLineCharsList + "");
                    strLineCharsList = (strLineCharsList + astrLineCharsList[i]);
                }
            }
        }
        return strLineCharsList;
    }

    /**
     * 印字基準フォント情報を設定する。<br>
     * 
     */
    protected void setRecCharcterFontInfo(){
        // The superclass sets the font metrics first. This method then overrides line height and
        // character size for the current font index by paper width, and pushes the result into the
        // printer setting at the end.
        super.setRecCharcterFontInfo();
        int iStationIndex = 0;
        // The paper size is kept in raw units here: 8000 by default and 5800 when the XML width is
        // 58. It is replaced by the low 16 bits of the device setting when m_objPrinterInit exists
        // and that value is positive.
        int iPaperSize = 8000;
        if(m_iXmlRecPaperSize == 58){
            iPaperSize = 5800;
        }
        if(m_objPrinterInit != null){               // for HotRemote (RegDevice when PrinterInit is null)
            int iDevicePaperSize = ((Integer)m_objPrinterInit.getDeviceSetting(3)).intValue() & 0x0000FFFF;
            if(iDevicePaperSize > 0){
                iPaperSize = iDevicePaperSize;
            }
        }

        // Only raw values 8000 and 5800 are handled, so any other size, such as a device value of
        // 5850, keeps the superclass metrics. Font indexes other than 0 and 1 are likewise left as
        // they are.
        if(iPaperSize == 8000){
            // On wide paper, font A gives 24-dot lines with 13-dot characters and baseline 21, and
            // font B gives 17-dot lines with 9-dot characters and baseline 16. Both use a 26-dot
            // kanji width.
            switch( m_aobjStationSetting[iStationIndex].getFontIndex()){
            case 0: //フォントA
                ((PrinterCommonProperties)m_objProperties).setStnLineHeight(24, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(13);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                break;
            case 1: //フォントB
                ((PrinterCommonProperties)m_objProperties).setStnLineHeight(17, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 9);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(26);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                break;
            }
        }else if(iPaperSize == 5800){
            // On narrow paper the pairing is reversed: font A is the 17-dot, 9-wide font and font
            // B the 24-dot, 12-wide one, both with a 24-dot kanji width. This matches the font
            // slots that initializeRecUsingCommand fills for 58 paper.
            switch( m_aobjStationSetting[iStationIndex].getFontIndex()){
            case 0: //フォントA
                ((PrinterCommonProperties)m_objProperties).setStnLineHeight(17, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth( 9);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                break;
            case 1: //フォントB
                ((PrinterCommonProperties)m_objProperties).setStnLineHeight(24, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                break;
            }
        }
        // The printer setting is refreshed even when no case above matched.
        setPrinterSetting(iStationIndex);
    }
}
