/*
 * Turns one string of print data into a single printer command byte array, and also builds the
 * command for a barcode written as an embedded escape sequence. createPrintCommand walks the
 * string once, so that "\n", "\r", "ESC |" sequences, registered Unicode characters, printable
 * text and other control characters each take their own branch. Printable text is held as a
 * pending run and appended to a UnicodeByteArray in either Kanji or Unicode form, with automatic
 * line breaks when the width would pass the station's line width. A strike-through helper is fed
 * the same text and attributes line by line. Cursor, line-feed, alignment and statistics state is
 * shared through inherited fields with checkESC and createBarCodeCommand. The encoding state is
 * written back to the printer setting so the next call continues from it.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Adds two things on top of CommonAnalyzeESCSequence: a registry of specially handled Unicode
 * characters and a device info name, both set before createPrintCommand runs. It also overrides
 * barcode creation and adds the double-byte character tests used to switch between Kanji and
 * Unicode encoding.
 */
public class UnicodeAnalyzeESCSequence  extends CommonAnalyzeESCSequence {

    /**<p>It holds the device info name specified during the service initialization</p>*/
    private String m_strDeviceInfoFileName = "";

    /** <p> Sets the device info name specified during the service initialization </p>
     *
     * @param strDeviceInfoFileName  : Device info name specified during the service initialization
     */
    public void setDeviceInfoFileName(String strDeviceInfoFileName) {
        // The name is copied into a new UnicodeByteArray on every createPrintCommand call, so a
        // change takes effect from the next call onward.
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }

    /** This variable holds the instance of UnicodeCharacterControl */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    /**
     * <p>Sets the list of unicode characters when the service is initialized.</p>
     *
     * @param objUnicodeCharacterControl
     *                : UnicodeCharacterControl
     */
    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl){
        // While this is null, registered-character handling in createPrintCommand is skipped and
        // every character goes through the ordinary printable or control branches.
        m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }

    /**
     * <p>Create the ESC/POS command from the analyzed data of the print data.</p>
     *
     * @param strData              : Print data
     * @param objPrinterProperties : Printer common property class
     * @param objPrinterSetting    : Setting information class of printer
     * @return  : Print command
     * @throws IllegalParameterException   Thrown when argument's value is abnormal
     * @throws PrinterCommandException        Thrown when print command creation fails
     */
    @Override
    public byte[] createPrintCommand(
            String strData,
            PrinterCommonProperties objPrinterProperties,
            BasePrinterSetting objPrinterSetting)
            throws  IllegalParameterException, PrinterCommandException {
        // An empty array is what the method returns for empty data and for a missing command
        // creator.
        byte[] abyCommand = new byte[0];
        /*
         * Set Kanji mode
         */
        int iKanjiSet = 0;
        // The loop picks the first entry of the character set list that is 932, 936 or 950 and
        // stops there; iKanjiSet stays 0 when none is listed. Example: a list {437, 936, 932}
        // gives iKanjiSet 936, because the break fires on the second entry.
        boolean bFound = false;
        int[] ia = objPrinterProperties.getCharacterSetList();
        for(int ii=0; ii< ia.length; ii++) {
            switch(ia[ii]) {
                case  932 :
                case  936 :
                case  950 :
                    bFound = true;
                    iKanjiSet = ia[ii];
                    break;
            }
            if( bFound ) {
                break;
            }
        }
        String strPrintData;
        // A null string is rejected with code 1004 and the parameter name. An empty string only
        // replaces the statistics struct for the station, so nothing is counted, and returns the
        // empty array.
        if(strData == null) {
            throw new IllegalParameterException(1004,
                    "strData");
        }
        else if (strData.equals("")){
            /*
             * If the length of the string is zero, then there is no print data
             */
            m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
            return abyCommand;
        }

        if(objPrinterProperties == null) {
            throw new IllegalParameterException(1004,
                    "objPrinterProperties");
        }
        if(objPrinterSetting == null) {
            throw new IllegalParameterException(1004,
                    "objPrinterSetting");
        }
        // Without a command creator the method returns before any settings are saved or counters
        // reset.
        if(m_objCommandCreator == null) {
            return abyCommand;
        }
        /*
         * Save the printer setting class
         */
        m_objPrinterSetting = objPrinterSetting;
        m_objPrinterCommonProperties = objPrinterProperties;

        // iStartOffset is the index in strPrintData of the first character of the pending
        // printable run, or -1 when nothing is pending. kanjiMode decides whether that run is
        // appended with append_Kanji or append_Unicode. beginningOfLineIsKanji forces the first
        // printable character to take part in the mode decision.
        int iStartOffset = -1;
        boolean beginningOfLineIsKanji = true;
        boolean kanjiMode = false;
        // -1 means nothing has been output yet; each branch that emits a line break or a character
        // sets it to 0 the first time.
        m_iNeedFeed = -1;
        int station = objPrinterSetting.getStation();
        /*
        * Reset the count data
         */
        m_objPrintStruct = new StatisticsPrintStruct(station);
        // A fresh struct is made for the station and its counters are zeroed, so the statistics
        // describe this call only.
        m_objPrintStruct.resetCountData();
        /*
         * Reset the character attributes so that they are not carried over from one batch of print data to the other.
         */
        resetCharacterAttribute();

        strPrintData = strData;
        int dataLength = strPrintData.length();
        // commandData collects every byte of the result. iLineStart is the offset in commandData
        // just after the last emitted line break, which is where an alignment command is inserted
        // when a line is flushed.
        UnicodeByteArray commandData = new UnicodeByteArray();
        int iLineStart = 0; // start of the current line
        // Set the code page
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
            int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).
                    getFlexibleFontCodePage(station, objPrinterSetting.getFontIndex());
            if(iCodePage != -1) {
                commandData.setCodePage(iCodePage);
            } else {
                commandData.setCodePage(objPrinterProperties.getCharacterSet());
            }
        } else {
            commandData.setCodePage(objPrinterProperties.getCharacterSet());
        }
        // The character table and international charset saved at the end of the previous call are
        // restored here, so the byte array starts from the same encoding state that the last
        // command left behind.
        commandData.setCharacterTable(((UnicodePrinterSetting)m_objPrinterSetting).getCharacterTableForUnicode());
        commandData.setInternationalCharset(((UnicodePrinterSetting) m_objPrinterSetting).getInternationalCharForUnicode());
        // With no Kanji code page in the list, Kanji mode is forced to 0. Otherwise the mode saved
        // by the previous call is reused.
        if(iKanjiSet == 0) {
            commandData.setKanjiMode(0);
        } else {
            commandData.setKanjiMode(((UnicodePrinterSetting) m_objPrinterSetting).getKanjiModeForUnicode());
        }
        commandData.setDeviceInfoName(m_strDeviceInfoFileName);
        // The same two-byte capability value is what check2ByteCharUnicode and the GB checks read
        // to choose between GB2312 (value 8) and GB18030.
        commandData.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

        // The strike-through helper gets the full data and the same encoding parameters as
        // commandData. It is then seeded with the current attribute command so that it can rebuild
        // the line's attributes.
        m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(station));
        m_objESCStrikeThrough.initialize(strData, m_objDeviceCapabilityStruct.getHeadType(station)
                ,commandData.getCodePage(), commandData.getCharacterTable()
                ,commandData.getInternationalCharset(), commandData.getKanjiMode(), iKanjiSet
                ,m_objDeviceCapabilityStruct.getTwoByteCharacter());
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

        String strTmpDate = "";
        // lengthPerRow is compared against m_iWidthCursor, which grows by character width times
        // horizontal scale for each character.
        int lengthPerRow = objPrinterProperties.getStnLineWidth(station);

        // It is set to true as soon as a printable or registered character is seen.
        m_bFirstData = false;
        /*
         * Analyze the print data till the end of the data
         */
        for(int i = 0; i < dataLength; i++) {
            char cPrintCharacter = strPrintData.charAt(i);

            /*
             * Check if the command to start printing a new line is included
             */
            if(cPrintCharacter == '\n')
            {
                // The pending run is flushed before the line break so that its bytes land on the
                // line they belong to.
                if( iStartOffset != -1 ) {
                    // When m_balignmentcheck is false, the three-byte ESC a command with parameter
                    // 0 is inserted at the start of the current line. The flag is cleared after each flush, so the next flushed line
                    // repeats this.
                    if( !m_balignmentcheck ) {
                        byte[] alingment = {0x1B, 0x61, 0x00};
                        commandData.insert(iLineStart, alingment);
                    }

                    // The run from iStartOffset up to the newline is appended in the encoding
                    // chosen by kanjiMode, and the same text is recorded in the strike-through
                    // helper.
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(kanjiMode) {
                        commandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        commandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
                    iStartOffset = -1;
                    m_balignmentcheck = false;
                }
                // When strike-through is active, the finished line's strike-through command is
                // emitted and then the attribute command to restore attributes. After that the
                // helper is restarted and seeded for the next line.
                if(m_objESCStrikeThrough.getStrikeThroughEnable()) {
                    commandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(commandData.getCharacterTable()));
                    commandData.append(getAttributeCommand());
                }
                m_objESCStrikeThrough.initialize();
                m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                // After the line feed, iLineStart moves past it and both the width cursor and the
                // character cursor return to 0.
                commandData.append("\n");
                iLineStart = commandData.length();
                m_iWidthCursor = 0;
                m_iCursorPosition = 0;

                if(m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }
                /*
                 * If \r comes after \n, then jump one character position ahead
                 */
                if(i < dataLength - 1) {
                    if(strPrintData.charAt(i+1) == '\r') {
                        i++;
                    }
                }
                // One line feed is counted for each "\n" in the data.
                m_objPrintStruct.setLineFeedCount(1);
            }
            /*
             * Check if the command to return to the first position in the current line is included
             */
            else if(cPrintCharacter == '\r')
            {
                // Unlike the newline branch, this flush inserts no alignment command and leaves
                // m_balignmentcheck as it was.
                if( iStartOffset != -1 ) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(kanjiMode) {
                        commandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        commandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
                    iStartOffset = -1;
                }
                // A CR at column 0 does nothing beyond the flush, so "\r\r" at the start of a line
                // produces no output.
                if(m_iCursorPosition != 0) {
                    /*
                     * If \r comes directly before \n, then ignore it
                     */
                    if( i >= dataLength -1 || strPrintData.charAt(i + 1) != '\n') {
                        if(m_objESCStrikeThrough.getStrikeThroughEnable()) {
                            commandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(commandData.getCharacterTable()));
                            commandData.append(getAttributeCommand());
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        m_iWidthCursor = 0;
                        // Both branches append a line feed. Only the branch used when CR is not
                        // allowed on the station also counts it in the statistics. iLineStart is
                        // not moved in either branch.
                        if(m_abCanCR[station] == true) {
                            /*
                             * If the CR command is allowed, then insert it
                             */
                            commandData.append("\n");
                            if(m_iNeedFeed == -1) {
                               m_iNeedFeed = 0;
                            }
                       } else {
                           /*
                            * If the CR command is prohibited, then LF will be printed instead of CR
                            */
                            commandData.append("\n");
                            m_objPrintStruct.setLineFeedCount(1);
                            if(m_iNeedFeed == -1) {
                               m_iNeedFeed = 0;
                            }
                       }
                        m_iCursorPosition = 0;
                    }
                }
            }
            else if( strPrintData.startsWith("\u001B|",i)){
                if( iStartOffset != -1 ) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(kanjiMode) {
                        commandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        commandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
                    iStartOffset = -1;
                }

                /*
                * Check if ESC sequence is included
                */
                int[] aiNumSkipChars = new int[1];
                // If checkESC throws PrinterCommandException, the exception is swallowed and
                // nothing is appended for the sequence. The loop still advances by whatever
                // aiNumSkipChars[0] holds.
                try {
                    // The flag is cleared before each call so that only a line feed produced by
                    // this sequence is detected. createBarCodeCommand, for one, sets it after a
                    // barcode.
                    m_bESC_LineFeed = false;
                    byte[] abyDate = checkESC(strPrintData, i + 2, aiNumSkipChars, false);
                    // When the sequence ended a line, the strike-through for that line is closed
                    // before the sequence bytes are appended, and the width cursor restarts at 0.
                    if(m_bESC_LineFeed)
                    {
                        if(m_objESCStrikeThrough.getStrikeThroughEnable()) {
                            commandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(commandData.getCharacterTable()));
                            commandData.append(getAttributeCommand());
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        m_iWidthCursor = 0;
                    }
                    /*
                     * Append the command created from the ESC sequence
                     */
                    commandData.append(abyDate);
                    // Sequence bytes that did not end a line are also recorded in the
                    // strike-through helper, so attribute changes inside a line are reproduced in
                    // the strike-through pass.
                    if(m_bESC_LineFeed == false) {
                        m_objESCStrikeThrough.addStrikeThroughData(abyDate);
                    }
                } catch(PrinterCommandException e) {
                }
                /*
                 * If more than one character of the escape sequence was processed,
                 * turn on the "IncludeEscSequence" flag
                 */
                if(aiNumSkipChars[0] > 1) {
                    m_objPrinterSetting.setIncludeEscSequence(1);
                }

                // i is moved by the skip count here, and the loop's own increment then moves it
                // one more.
                i += aiNumSkipChars[0];
                /*
                 * Check if logo should be printed
                 */
                if(m_iLogoType != 0){
                    strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType );
                    dataLength = strPrintData.length();
                }
            }
            else if(m_objUnicodeCharacterControl != null && m_objUnicodeCharacterControl.isRegistered(cPrintCharacter) ){
            	if( iStartOffset != -1 ) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(kanjiMode) {
                        commandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        commandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
                    iStartOffset = -1;
                }

                // The replacement is chosen for the international set, table and Kanji mode last
                // used in commandData.
                int iLastISetInfo = commandData.getISetInfo();
                int iLastTableInfo = commandData.getTableInfo();
                int iLastKanjiMode = commandData.getKanjiMode();
                byte[] abyReplaceCommand = new byte[0];

                // 0xFFFF (and -1 for the Kanji mode) are the unset values and are replaced with
                // defaults. The Kanji mode defaults to 2 when a Kanji code page was found and to 0
                // otherwise.
                if(iLastISetInfo == 0xFFFF) {
                    iLastISetInfo = 0;
                }
                if(iLastTableInfo == 0xFFFF) {
                    iLastTableInfo = 0;
                }
                if(iLastKanjiMode == -1) {
                    if(iKanjiSet != 0){
                        iLastKanjiMode = 2;
                    } else {
                        iLastKanjiMode = 0;
                    }
                }
                abyReplaceCommand = m_objUnicodeCharacterControl.getCommand(
                        cPrintCharacter, iLastISetInfo, iLastTableInfo, iLastKanjiMode);
                /*
                 * Set the flag to check if the "m_strPrintData" variable has
                 * some print stored in it
                 */
                m_bFirstData = true;
                if(m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }
                /*
                 * Increment the cursor position
                 */
                m_iCursorPosition++;
                m_objPrintStruct.setCharPrintedCount(1);

                int iHScale = m_aiFontSize[0];
                int iFontWidth = objPrinterSetting.getCurrentCharWidth();
                // A word character uses the double-byte width and turns kanjiMode on. Any other
                // registered character uses the single-byte width and turns it off.
                if(!m_objUnicodeCharacterControl.isWordChar(cPrintCharacter)){
                    kanjiMode = false;
                } else {
                    kanjiMode = true;
                    iFontWidth = objPrinterSetting.getCurrent2ByteCharWidth();
                }

                if(m_objESCStrikeThrough.getStrikeThroughProcessingEnable()) {
                    // The break is placed before the character when its width would pass the row.
                    // Example: width 12, scale 2, m_iWidthCursor 560 and lengthPerRow 576 give 560
                    // + 24 = 584 > 576, so a line feed is emitted and the cursor then becomes 24.
                    if (m_iWidthCursor + (iFontWidth * iHScale) > lengthPerRow)
                    {
                        if( iStartOffset != -1 ) {
                            if( !m_balignmentcheck ) {
                                byte[] alingment = {0x1B, 0x61, 0x00};
                                commandData.insert(iLineStart, alingment);
                            }

                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            if(kanjiMode) {
                                commandData.append_Kanji(strTmpDate, iKanjiSet);
                            } else {
                                commandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
                            iStartOffset = -1;
                            m_balignmentcheck = false;
                        }
                        if(m_objESCStrikeThrough.getStrikeThroughEnable()) {
                            commandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(commandData.getCharacterTable()));
                            commandData.append(getAttributeCommand());
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        commandData.append("\n");
                        iLineStart = commandData.length();
                        m_iCursorPosition = 0;
                        if(m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                        m_iWidthCursor = 0;
                    }
                    m_iWidthCursor += (iFontWidth * iHScale);
                }
                // The replacement bytes go straight into commandData. The strike-through helper
                // records a space in their place so the strike-through still covers that position.
                commandData.append(abyReplaceCommand);
                m_objESCStrikeThrough.addStrikeThroughData((char)32 ,kanjiMode);
            }
            else if(cPrintCharacter > 31)
            {
                /*
                 * Set the flag to check if the "strPrintData" variable has
                 * some print stored in it
                 */
                m_bFirstData = true;
                // m_iNeedFeed is set to 0 once any printable output exists.
                if(m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }
                /*
                 * Increment the cursor position
                 */
                m_iCursorPosition++;
                // Each character above 31 is counted once: codes 33 to 126 here, double-byte
                // characters at the check2ByteCharUnicode branch, and all others (space included)
                // in the else branch.
                if(cPrintCharacter >= 33 && cPrintCharacter <= 126){
                    m_objPrintStruct.setCharPrintedCount(1);
                }
                int iHScale = m_aiFontSize[0];
                int iFontWidth = objPrinterSetting.getCurrentCharWidth();

                // Whether the character is double-byte depends on the Kanji code page found in the
                // list and the current CharacterSet. See check2ByteCharUnicode.
                if (check2ByteCharUnicode(cPrintCharacter, iKanjiSet, objPrinterProperties.getCharacterSet()))
                {
                    /*
                     * Was the last data a non-Chinese data, or is this the first character?
                     */
                    if (kanjiMode == false || beginningOfLineIsKanji == true) 
                    {
                        /*
                         * Does the printer support Chinese characters?
                         */
                        if(m_abKanji[station]) 
                        {
                            /*
                             * Separate the previous data if that
                             * special data exists
                             */
                            if(iStartOffset != -1){
                            	strTmpDate = extractStringData(strPrintData, iStartOffset, i);
            		            if(kanjiMode) {
            		                commandData.append_Kanji(strTmpDate, iKanjiSet);
            		            } else {
            		                commandData.append_Unicode(strTmpDate);
            		            }
            		            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
            		            iStartOffset = -1;
                            }
                            // The mode changes only when the station supports Kanji, and the run
                            // in the old mode is flushed first so that each run is encoded in one
                            // mode. Example with 932: for "AB" followed by a Kanji character, "AB"
                            // is appended as Unicode and the new run starts at the Kanji character
                            // in Kanji mode.
                            kanjiMode=true;
                        }
                    }
                    // The double-byte width is used for wrapping even when the station does not
                    // support Kanji and the mode was left unchanged.
                    iFontWidth = objPrinterSetting.getCurrent2ByteCharWidth();
                    m_objPrintStruct.setCharPrintedCount(1);
                }
                else {
                    /*
                     * Was the last data a Chinese character, or is this the first character?
                     */
                    if(kanjiMode || (beginningOfLineIsKanji == true)) 
                    {
                        /*
                         *Does the printer support Chinese characters?
                         */
                        if(m_abKanji[station]) 
                        {
                            /*
                             * Separate the previous data if that
                             * special data exists
                             */
                        	if(iStartOffset != -1){
                        		strTmpDate = extractStringData(strPrintData, iStartOffset, i);
            		            if(kanjiMode) {
            		                commandData.append_Kanji(strTmpDate, iKanjiSet);
            		            } else {
            		                commandData.append_Unicode(strTmpDate);
            		            }
            		            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
            		            iStartOffset = -1;
            		        }
                            // Leaving a Kanji run works the same way: flush the Kanji text, then
                            // continue in single-byte mode.
                            kanjiMode=false;
                        }
                    }
                    if(cPrintCharacter < 33 || cPrintCharacter > 126){
                        m_objPrintStruct.setCharPrintedCount(1);
                    }
                }
                // The flag is cleared after the first printable character of the call and is not
                // set back to true anywhere in this method, not even after a line feed.
                beginningOfLineIsKanji = false;
                // The wrap check is skipped when strike-through processing is disabled. Otherwise
                // the pending run up to, but not including, the current character is flushed, an
                // alignment command is inserted at iLineStart when m_balignmentcheck is false, and
                // a line feed is emitted.
                if(m_objESCStrikeThrough.getStrikeThroughProcessingEnable()) {
                    /*
                     * Insert a line feed when the print position goes beyond the print area.
                     */
                    if (m_iWidthCursor + (iFontWidth * iHScale) > lengthPerRow)
                    {
                        if( iStartOffset != -1 ) {
                            if( !m_balignmentcheck ) {
                                byte[] alingment = {0x1B, 0x61, 0x00};
                                commandData.insert(iLineStart, alingment);
                            }

                            strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                            if(kanjiMode) {
                                commandData.append_Kanji(strTmpDate, iKanjiSet);
                            } else {
                                commandData.append_Unicode(strTmpDate);
                            }
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
                            iStartOffset = -1;
                            m_balignmentcheck = false;
                        }
                        if(m_objESCStrikeThrough.getStrikeThroughEnable()) {
                            commandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(commandData.getCharacterTable()));
                            commandData.append(getAttributeCommand());
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        commandData.append("\n");
                        iLineStart = commandData.length();
                        m_iCursorPosition = 0;
                        if(m_iNeedFeed == -1) {
                            m_iNeedFeed = 0;
                        }
                        m_iWidthCursor = 0;
                    }
                    // The character's width is added after any break, so the first character of a
                    // new line starts the width count.
                    m_iWidthCursor += (iFontWidth * iHScale);
                }
                /*
                 * If no character data is pending, then start from the current position
                 */
                if(iStartOffset == -1) {
                	// After a flush or a break, iStartOffset is -1, so the current character
                	// becomes the first one of the next pending run.
                	iStartOffset = i;
                }
            }
            else
            {
                // A control character below 32 other than "\n" or "\r" ends the pending run and is
                // appended as it is, without moving any cursor or counter.
                if( iStartOffset != -1 ) {
                    strTmpDate = extractStringData(strPrintData, iStartOffset, i);
                    if(kanjiMode) {
                        commandData.append_Kanji(strTmpDate, iKanjiSet);
                    } else {
                        commandData.append_Unicode(strTmpDate);
                    }
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
                    iStartOffset = -1;
                }
                commandData.append(cPrintCharacter);
            }
        }
        // Text still pending at the end of the data is flushed up to the end of the string. When
        // strike-through is on, its command is appended without an attribute command, because the
        // normal command follows.
        if( iStartOffset != -1 ) {
            strTmpDate = extractStringData(strPrintData, iStartOffset, strPrintData.length());
            if(kanjiMode) {
                commandData.append_Kanji(strTmpDate, iKanjiSet);
            } else {
                commandData.append_Unicode(strTmpDate);
            }
            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, kanjiMode);
            if(m_objESCStrikeThrough.getStrikeThroughEnable()) {
                commandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(commandData.getCharacterTable()));
            }
            iStartOffset = -1;
        }
        /*
         * Making the character attribute to the default value
         */
        commandData.append(createNormalCommand());
        resetCharacterAttribute();

        // The buffer flag is set only when the last line was left unterminated with characters on
        // it.
        m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);
        
        abyCommand = commandData.getBytes();
        // The encoding state reached at the end is stored in the setting and read back at the
        // start of the next call.
        objPrinterSetting.setCharacterTableForUnicode(commandData.getCharacterTable());
        objPrinterSetting.setInternationalCharForUnicode(commandData.getInternationalCharset());
        objPrinterSetting.setKanjiModeForUnicode(commandData.getKanjiMode());
        return abyCommand;
    }

    /**
     * <p>Creates the barcode command from the embedded attributes. </p>
     *
     * @param iNumberOfSkipChar  : Number of skip characters
     * @param strAttribute       : Embedded barcode attribute
     * @param bThrowException    : If an exception has be to be thrown
     * @return : Printer command. On error, an empty array is returned if bThrowException is false
     * @throws PrinterCommandException
     *          Thrown when the barcode command cannot be created and bThrowException is true
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumberOfSkipChar, String strAttribute, boolean bThrowException) throws PrinterCommandException {

        // For station 1 the slip selection value is used as the station for all the capability
        // lookups below.
        int iStation = m_objPrinterSetting.getStation();
        if(iStation == 1){
            iStation = m_objPrinterSetting.getSlipSelection();
        }

        // Without barcode support on that station, the result is JPOS_E_FAILURE when throwing is
        // requested and an empty array otherwise.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
        if( ! bFunction){
            if(bThrowException){
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            }
            return new byte[0];
        }

        // The attribute string must start with the symbology letter and end with the end-data
        // letter. The five numeric values are read in order, each between its letter and the next
        // one, and aiIndexOfLastProcessedChar carries the position forward from one read to the
        // next.
        String brCodeElemSymbology = "s";
        String brCodeElemHeight = "h";
        String brCodeElemWidth = "w";
        String brCodeElemAlignment = "a";
        String brCodeElemTextPos = "t";
        String brCodeElemStartData = "d";
        String brCodeElemEndData = "e";
        int[] aiIndexOfLastProcessedChar = new int[1];
        aiIndexOfLastProcessedChar[0] = 0;
        /*
         * Check if the barcode attributes are present in the Embedded command
         */
        if(strAttribute.startsWith(brCodeElemSymbology) && strAttribute.endsWith(brCodeElemEndData)){
            /*
             * Extract the barcode attribute command
             */
            int iSymbology = parseBarCodeAttribute(strAttribute, brCodeElemSymbology, brCodeElemHeight, aiIndexOfLastProcessedChar);
            int iHeight = parseBarCodeAttribute(strAttribute, brCodeElemHeight, brCodeElemWidth, aiIndexOfLastProcessedChar);
            int iWidth = parseBarCodeAttribute(strAttribute, brCodeElemWidth, brCodeElemAlignment, aiIndexOfLastProcessedChar);
            int iAlignment = parseBarCodeAttribute(strAttribute, brCodeElemAlignment, brCodeElemTextPos, aiIndexOfLastProcessedChar);
            int iTextPos = parseBarCodeAttribute(strAttribute, brCodeElemTextPos, brCodeElemStartData, aiIndexOfLastProcessedChar);
            // The barcode data is taken from the character after the index left by the last parse
            // up to, but not including, the final letter. Example: if that index points at the "d"
            // of "...d123e", the data is "123".
            int iStartingIndex = aiIndexOfLastProcessedChar[0];
            int iEndingIndex = strAttribute.length() - 1;
            /*
             * Extract the barcode only if the parameters are valid
             */
            if(iSymbology < 0 || iHeight <= 0 || iWidth <=0
                    || iStartingIndex < 0 || iEndingIndex < 0 || iStartingIndex > iEndingIndex ){
                if(bThrowException){
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            }

            String strData = strAttribute.substring(iStartingIndex + 1, iEndingIndex);

            boolean bAddRotateCommand = false;
            // Only left/right 90 degree and 180 degree rotations are checked against the station's
            // supported barcode rotation list. Any other rotation value passes this check.
            int iRotation = m_objPrinterSetting.getRotationMode();
            /*
             * Checking if rotation mode is correct
             */
            int[] aiSupportedRotationMode = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);
            // 90 degree rotation (258 or 257)
            if( (iRotation == POSPrinterConst.PTR_RP_LEFT90)
                    || (iRotation == POSPrinterConst.PTR_RP_RIGHT90)){
                boolean bsupported = false;
                for(int iCnt=0; iCnt<aiSupportedRotationMode.length; iCnt++){
                    if(aiSupportedRotationMode[iCnt] == iRotation){
                        bsupported = true;
                        break;
                    }
                }
                if(!bsupported){
                    if(bThrowException){
                        throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                    }
                    return new byte[0];
                }
            }

            // 180 degree rotation
            if(iRotation == POSPrinterConst.PTR_RP_ROTATE180){
                boolean bSupported = false;
                for(int iCnt=0; iCnt<aiSupportedRotationMode.length; iCnt++){
                    if(aiSupportedRotationMode[iCnt] == iRotation){
                        bSupported = true;
                        break;
                    }
                }
                if( ! bSupported){
                    if(bThrowException){
                        throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                    }
                    return new byte[0];
                }
            }

            /*
             * Barcode is not supported on station 4
             */
            if(iStation == 4){
                if(bThrowException){
                    throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
                }
                return new byte[0];
            }

            ByteArray commandData = new ByteArray();
            // When characters are already on the current line, a line feed is added first so the
            // barcode starts on a fresh line.
            if(m_iCursorPosition != 0){
                commandData.append("\n");
            }

            // Add the rotate command when the rotation mode is not normal (1)
            if(iRotation != POSPrinterConst.PTR_RP_NORMAL){
                bAddRotateCommand = true;
            }

            byte[] abyCommand = new byte[0];
            BaseBarCodeCommandCreator barCodeObj = null;
            BarCodeCommandStruct barCodeCmdStruct = null;
            try {
                // The creator receives the station's DPI, line width and maximum page height as
                // print area, plus the barcode's size and position parameters, before the data is
                // converted and the command is built.
                m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
                barCodeObj = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment,
                        iTextPos, iRotation);
                PrinterCommonProperties objPCP
                        = m_objPrinterCommonProperties;
                barCodeObj.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
                barCodeObj.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
                barCodeObj.setPrintAreaX(objPCP.getStnLineWidth(iStation));
                barCodeObj.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));
                // The HRI text area is the data length times the default character width by one
                // line height. Example: data "12345" with a default width of 12 gives 60. A text
                // position of -11 gives a zero size.
                if (iTextPos != -11) {
                    barCodeObj.setHRIFontSizeX(strData.length()*m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation));
                    barCodeObj.setHRIFontSizeY(objPCP.getStnLineHeight(iStation));
                } else {
                    barCodeObj.setHRIFontSizeX(0);
                    barCodeObj.setHRIFontSizeY(0);
                }
                byte[] bBarCodeData =  m_objCommonPrinterService.convertBarCodeData(strData, iSymbology);
                barCodeCmdStruct = barCodeObj.createBarCodeCommand(iSymbology, bBarCodeData, bAddRotateCommand);
                abyCommand = barCodeCmdStruct.getCommand();
            }catch (IllegalParameterException e) {
                if(bThrowException){
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            }catch (PrintBarCodeException e) {
                if(bThrowException){
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
                }
                return new byte[0];
            }catch (Exception e) {
                if(bThrowException){
                    throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
                }
                return new byte[0];
            }

            /*
             * Count the printed area of the barcode
             */
            m_objPrintStruct.setCharPrintedCount(
                    barCodeCmdStruct.getHeight(),
                    barCodeCmdStruct.getWidth(),
                    m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
                    m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
                    m_objPrinterSetting.getLineSpacing());

            // The barcode's area, in character cells derived from its height and width, the
            // default character size and the line spacing, is counted together with one barcode.
            // Both counts happen before the empty-command check, so they are recorded even when no
            // bytes were produced.
            m_objPrintStruct.setBarCodePrintedCount(1);

            /*
             * Exit if no command was created
             */
            if(abyCommand.length == 0){
                return new byte[0];
            }

            // Add the upside-down command only for 180 degree rotation
            if(iRotation == POSPrinterConst.PTR_RP_ROTATE180){
                commandData.append(m_objCommandCreator.getCommandUpsideDown(false));
            }

            // The alignment commands are added only when an alignment is in effect and the station
            // supports alignment. The call with -1 comes before the barcode and the one with
            // m_iAlignment restores it afterward.
            if (m_iAlignment != -1 && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
                byte[] abyAlignCommand = m_objCommandCreator.getCommandAlignment(-1, iStation);
                commandData.append(abyAlignCommand);
            }

            commandData.append(abyCommand);

            // The upside-down mode is cleared as soon as the barcode printing is finished
            if(iRotation == POSPrinterConst.PTR_RP_ROTATE180){
                commandData.append(m_objCommandCreator.getCommandUpsideDown(true));
            }

            // The alignment is restored after the barcode.
            if (m_iAlignment != -1 && m_objDeviceCapabilityStruct.getCapAlignment(iStation)) {
                commandData.append(m_objCommandCreator.getCommandAlignment(m_iAlignment, iStation));
            }

            /*
             * No command is returned for station 4; otherwise mark that a line feed was issued
             */
            iStation = m_objPrinterSetting.getStation();
            if(iStation == 1){
                iStation = m_objPrinterSetting.getSlipSelection();
            }
            if (iStation == 4){
                return new byte[0];
            }
            // Setting this flag makes createPrintCommand close the strike-through line and reset
            // its width cursor after appending these bytes.
            m_bESC_LineFeed = true;
            /*
             * Since we have LF at the end of the barcode command, the cursor position is now in the starting position
             */
            m_iCursorPosition = 0;

            return commandData.getBytes();
        }else{
            if(bThrowException){
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }
    }

    /**
     * Checks the input character is a character of two bytes.
     * @param cCharacter : The character which you want to check
     * @param iKanjiSet  : Character set
     * @param iCurrentCharset : Current character set
     * @return Checks the result boolean value
     */
    protected boolean check2ByteCharUnicode(char cCharacter, int iKanjiSet, int iCurrentCharset){
        // Only when the current character set is 997 or equals iKanjiSet is a character tested. It
        // is encoded alone in the charset for iKanjiSet and counts as double-byte by its byte
        // length. Example: "A" in MS932 is one byte, so the result is false. An iKanjiSet with no
        // matching case returns false, and an encoding exception leaves bret false.
        if( (iCurrentCharset == 997) || (iKanjiSet == iCurrentCharset)) {
            boolean bret = false;
            switch(iKanjiSet) {
                case 932:
                    try {
                        char[] ac = new char[1];
                        ac[0]=cCharacter;
                        byte[] ab = new String(ac).getBytes("MS932");
                        if( ab.length == 2 ) {
                            bret = true;
                        }
                    }
                    catch(Exception ex) {

                    }
                    break;
                case 936:
                    try {
                        char[] ac = new char[1];
                        ac[0]=cCharacter;
                        byte[] ab = null;
                        // For 936 the two-byte capability value selects GB2312 (value 8) or
                        // GB18030. Two-byte results then go through check2ByteChar and four-byte
                        // results through check4ByteChar, and any other length is treated as
                        // single-byte.
                        if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
                            ab = new String(ac).getBytes("GB2312");
                        }
                        else {
                            ab = new String(ac).getBytes("GB18030");
                        }
                        if( ab.length == 2 ) {
                            bret = check2ByteChar(ac[0],ab);
                        }
                        else if( ab.length == 4 ) {
                            bret = check4ByteChar(ac[0],ab);
                        }
                        else {
                            bret = false;
                        }
                    }
                    catch(Exception ex) {

                    }
                    break;
                case 950:
                    try {
                        char[] ac = new char[1];
                        ac[0]=cCharacter;
                        byte[] ab = new String(ac).getBytes("MS950");
                        if( ab.length == 2 ) {
                            bret = true;
                        }
                    }
                    catch(Exception ex) {

                    }
                    break;
            }

            return bret;
        }
        return false;
    }

    /**
     * <p>This method will check the data that has consisted by the 2byte of
     * character data</P>
     *
     * @param cText : Character data
     * @param abyText : Codes of multi byte
     * @return Compared Boolean data
     */
    protected boolean check2ByteChar(char cText, byte[] abyText)
    {
        // The GB2312 or GB18030 table check is chosen by the same two-byte capability value that
        // was used for encoding.
        if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            return check2ByteCharForGB2312(cText, abyText);
        }
        else {
            return check2ByteCharForGB18030(cText, abyText);
        }
    }

    /**
     * <p>This method will check the data that has consisted by the 4byte of
     * character data</P>
     *
     * @param cText : Character data
     * @param abyText : Codes of multi byte
     * @return Compared Boolean data
     */
    protected boolean check4ByteChar(char cText, byte[] abyText)
    {
        // With GB2312 selected, no four-byte sequence is accepted.
        if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            return false;
        }
        else {
            return check4ByteCharForGB18030(cText, abyText);
        }
    }

    /**
     * <p>This method will check the data that has consisted by the 2byte of
     * character data for GB2312 data</P>
     *
     * @param cText : Character data
     * @param abyText : Codes of multi byte
     * @return Compared Boolean data
     */
    protected boolean check2ByteCharForGB2312(char cText, byte[] abyText)
    {
        // Check the each characters code of multi byte.
        if((abyText[0] >= (byte)0xA1) && (abyText[0] < (byte)0xF8) && (abyText[1] >= (byte)0xA0))
        {
            if((abyText[1] == (byte)0xA0) || (abyText[1] == (byte)0xFF))
            {
                return false;
            }
            else
            {
                // The row checks reject unused cells by lead byte. Example: A4 A1 passes every
                // check and returns true, while A4 F4 has a trail byte at or above (byte)0xF4 in
                // row A4 and returns false.
                if(abyText[0] == (byte)0xA2){
                    if((abyText[1] >= (byte)0xA0) && (abyText[1] <= (byte)0xB0)){
                        return false;
                    }
                    if((abyText[1] == (byte)0xE3) && (abyText[1] == (byte)0xE4)){
                        return false;
                    }
                    if((abyText[1] == (byte)0xEF) && (abyText[1] == (byte)0xF0)) {
                        return false;
                    }
                    if(abyText[1] >= (byte)0xFD){
                        return false;
                    }
                }

                if(abyText[0] == (byte)0xA4){
                    if(abyText[1] >= (byte)0xF4) {
                        return false;
                    }
                }

                if(abyText[0] == (byte)0xA5) {
                    if(abyText[1] >= (byte)0xF7) {
                        return false;
                    }
                }
                if(abyText[0] == (byte)0xA6) {
                    if((abyText[1] >= (byte)0xB9) &&
                            (abyText[1] <= (byte)0xC0)) {
                        return false;
                    }
                    if(abyText[1] >= (byte)0xD9) {
                        return false;
                    }
                }
                if(abyText[0] == (byte)0xA7) {
                    if((abyText[1] >= (byte)0xC2) &&
                            (abyText[1] <= (byte)0xD0)) {
                        return false;
                    }
                    if(abyText[1] >= (byte)0xF2) {
                        return false;
                    }
                }
                if(abyText[0] == (byte)0xA8) {
                    if((abyText[1] >= (byte)0xBB) &&
                            (abyText[1] <= (byte)0xC0)) {
                        return false;
                    }
                    if((abyText[1] >= (byte)0xC1) && (abyText[1] <= (byte)0xC4)) {
                        return false;
                    }
                    if(abyText[1] >= (byte)0xEA) {
                        return false;
                    }
                }
                // In row A9, trail bytes at or below (byte)0xA3 and at or above (byte)0xF0 are
                // rejected.
                if(abyText[0] == (byte)0xA9){
                    if(abyText[1] <= (byte)0xA3){
                        return false;
                    }
                    if(abyText[1] >= (byte)0xF0){
                        return false;
                    }
                }
                // Rows 0xAA~0xAF are not used
                if((abyText[0] >= (byte)0xAA) && (abyText[0] <= (byte)0xAF)){
                    return false;
                }
                // A sequence that passed the lead and trail checks and no row rule is treated as a
                // printable double-byte character.
                return true;
            }
        }
        return false;
    }

    /**
     * <p>This method will check the data that has consisted by the 2byte of
     * character data for GB18030 data</P>
     *
     * @param cText : Character data
     * @param abyText : Codes of multi byte
     * @return Compared Boolean data
     */
    protected boolean check2ByteCharForGB18030(char cText, byte[] abyText){
        // U+E766 - U+E76B
        if((cText >= (char)0xE766) && (cText <= (char)0xE76B)) {
            return false;
        }
        // U+E76D - U+E78C
        if((cText >= (char)0xE76D) && (cText <= (char)0xE78C)) {
            return false;
        }
        // U+E797 - U+E7C6
        if((cText >= (char)0xE797) && (cText <= (char)0xE7C6)) {
            return false;
        }
        // U+E7C9 - U+E7E6
        if((cText >= (char)0xE7C9) && (cText <= (char)0xE7E6)) {
            return false;
        }
        // U+E7F4 - U+E814
        if((cText >= (char)0xE7F4) && (cText <= (char)0xE814)) {
            return false;
        }

        // Check the each characters code of multi byte (stored as signed values).
        int iText[] = new int[2];
        iText[0] = (byte)(abyText[0] & 0x00FF);
        iText[1] = (byte)(abyText[1] & 0x00FF);
        // Both sides of this test are signed. Example: AA A1 gives -86 and -95, both within the
        // (byte) bounds, so the result is false.
        if((iText[0] >= (byte)0xAA) && (iText[0] <= (byte)0xAF) && (iText[1] >= (byte)0xA1) && (iText[1] <= (byte)0xFE)) {
            return false;
        }
        if((iText[0] >= 0xF8) && (iText[0] <= 0xFD) && (iText[1] >= 0xA1) && (iText[1] <= 0xFE)) {
            return false;
        }
        // The trail bounds 0x40 to 0x7E are positive, so only single-byte-range trail bytes match.
        // Example: A1 40 gives -95 and 64, so the result is false.
        if((iText[0] >= (byte)0xA1) && (iText[0] <= (byte)0xA7) && (iText[1] >= 0x40) && (iText[1] <= 0x7E)) {
            return false;
        }
        // Any two-byte sequence not rejected above counts as double-byte.
        return true;
    }

    /**
     * <p>This method will check the data that has consisted by the 4byte of
     * character data for GB18030 data</P>
     *
     * @param cText : Character data
     * @param abyText : Codes of multi byte
     * @return Compared Boolean data
     */
    protected boolean check4ByteCharForGB18030(char cText, byte[] abyText){
        // The four bytes are masked to unsigned 0 to 255 values, so these comparisons use the
        // plain hex ranges.
        int iText[] = new int[4];
        iText[0] = abyText[0] & 0x00FF;
        iText[1] = abyText[1] & 0x00FF;
        iText[2] = abyText[2] & 0x00FF;
        iText[3] = abyText[3] & 0x00FF;
        // Only four patterns are accepted. Example: 81 39 EF 30 matches the second test and
        // returns true, while 81 39 EE 30 matches none and returns false.
        if((iText[0] == 0x81) && (iText[1] == 0x39) &&
                (iText[2] == 0xEE) && (iText[3] == 0x39)) {
            return true;
        }
        if((iText[0] == 0x81) && (iText[1] == 0x39) &&
                (iText[2] >= 0xEF) && (iText[2] <= 0xFE) &&
                (iText[3] >= 0x30) && (iText[3] <= 0x39)) {
            return true;
        }
        if((iText[0] == 0xFE) && (iText[1] == 0x30) &&
                (iText[2] >= 0x81) && (iText[2] <= 0xFE) &&
                (iText[3] >= 0x30) && (iText[3] <= 0x39)) {
            return true;
        }
        if((iText[0] == 0xFE) && (iText[1] == 0x39) &&
                (iText[2] >= 0x81) && (iText[2] <= 0xFE) &&
                (iText[3] >= 0x30) && (iText[3] <= 0x39)) {
            return true;
        }
        return false;
    }
}
