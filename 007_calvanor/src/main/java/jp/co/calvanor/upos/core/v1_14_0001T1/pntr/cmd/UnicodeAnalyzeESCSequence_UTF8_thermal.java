package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.UnicodeConverterTable;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Converts print data with embedded ESC| sequences into a thermal printer command, appending text
 * as UTF-8. It handles line wrapping, alignment placeholders, strike-through, and replacement of
 * registered Unicode characters.
 */
public class UnicodeAnalyzeESCSequence_UTF8_thermal extends CommonAnalyzeESCSequence_thermal {
    /**
     *     Name of a device information file
     */
    private String m_strDeviceInfoFileName = "";

    /**
     * <pre>
     * Set the name of a device information configuration file.
     * </pre>
     * @param strDeviceInfoFileName Name of a device information file
     */
    public void setDeviceInfoFileName(String strDeviceInfoFileName) {
        // This takes effect on the next createPrintCommand call, which passes it to each new
        // UnicodeByteArray.
        m_strDeviceInfoFileName = strDeviceInfoFileName;
    }

    // ----------------------< Fields >------------------------

    /**
     * <p>Unicode character controller.</p>
     */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    // ----------------------< Methods >------------------------
    /**
     * <p>Set the UniCode Character Control Object.</p>
     * @param objUnicodeCharacterControl UniCode Character Control Object
     */
    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl) {
        // set unicode character control
        m_objUnicodeCharacterControl = objUnicodeCharacterControl;
    }

    /**
     * <p>Judge whether it is multi-byte character with incoming character.
     * @param cData character information.
     * @return Judged result.<br>
     *                 false ...  Not multi-byte character<br>
     *                 true  ...  multi-byte character<br>
     */
    protected boolean isFullWidthChar(char cData) {

        // The table holds cumulative start positions per code point. Entry cp-1 is the start and
        // entry cp is the end; an empty range (end <= start) means no entry for that code point,
        // which is judged as full-width.
        long lCodePoint;
        int[] aiUconvIndex;
        int nStartPosition;
        int nEndPosition;
        boolean bResult;

        bResult  = false;
        // A char is unsigned 16-bit, so the mask leaves the value unchanged and only widens it to
        // long.
        lCodePoint = cData & 0x0000ffff;

        // ASCII Printable Characters
        if (lCodePoint >= 0x0020 && lCodePoint <= 0x007F){
            bResult = false;
            // Not ASCII Printable Characters
        } else {
            aiUconvIndex = UnicodeConverterTable.getUconvIndex();
            // A code point of 0 would read index -1 and throw ArrayIndexOutOfBoundsException.
            // createPrintCommand only calls this for chars above 0x1F.
            nStartPosition = aiUconvIndex[(int)(lCodePoint -0x0001)];
            nEndPosition   = aiUconvIndex[(int)lCodePoint];

            if (nEndPosition <= nStartPosition) {
                bResult = true;
            } else {
                bResult = false;
            }
        }

        return bResult;
    }

    @Override
    public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties,
                                     BasePrinterSetting objPrinterSetting) throws IllegalParameterException, PrinterCommandException
    {

        char cPrintCharacter;
        String strPrintData;
        byte[] abyCommand = new byte[0];
        boolean bFirstCharacter    = true;
        boolean bWordChar = false;
        byte[] abyReplaceCharacter;
        String strTmpDate="";
        boolean bReplaceData;
        CharacterInformationStruct objFontStruct;
        int[] anNumSkipCharacters;
        int nCharWidth;
        int nStartPos;
        int nPrintDataLen;
        UnicodeByteArray objCommandData;
        int iStationIndex;
        int nKanjiSet = 0;
        int nCodePage;
        int iLastISetInfo;
        int iLastTableInfo;
        int iLastKanjiMode = -1;

        if(strData == null) {
            throw new IllegalParameterException(1004, "strData");
        }
        // Empty input only resets the statistics and returns an empty array. It skips the property
        // and creator checks, but objPrinterSetting is still dereferenced, so it must be non-null.
        if(strData.equals("")) {
            m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
            return abyCommand;
        }
        if(objPrinterProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterProperties");
        }
        if(objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        // Without a command creator nothing is produced, and the statistics are not reset.
        if(m_objCommandCreator == null) {
            return abyCommand;
        }

        m_objPrinterSetting          = objPrinterSetting;
        m_objPrinterCommonProperties = objPrinterProperties;
        nStartPos         = -1;
        bFirstCharacter   = true;
        bWordChar         = false;
        m_iNeedFeed       = -1;

        iStationIndex = objPrinterSetting.getStation();
        m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
        m_objPrintStruct.resetCountData();

        resetCharacterAttribute();
        strPrintData  = strData;
        nPrintDataLen = strPrintData.length();

        objCommandData = new UnicodeByteArray();

        // A flexible font code page, when one is defined (not -1), takes precedence over the
        // CharacterSet property.
        if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
            nCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,objPrinterSetting.getFontIndex());
            if (nCodePage != -1) {
                objCommandData.setCodePage(nCodePage);
            } else {
                // Set the printer property (character set).
                objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
            }
        } else {
            // Set the printer property (character set).
            objCommandData.setCodePage(objPrinterProperties.getCharacterSet());
        }

        // This cast requires objPrinterSetting to be a UnicodePrinterSetting, or a
        // ClassCastException is thrown.
        objCommandData.setCharacterTable( ((UnicodePrinterSetting)m_objPrinterSetting).getCharacterTableForUnicode() );
        objCommandData.setInternationalCharset(((UnicodePrinterSetting)m_objPrinterSetting).getInternationalCharForUnicode());

        objCommandData.setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

        // nKanjiSet is 0 throughout this method, so this sets kanji mode 0.
        if(nKanjiSet == 0) {
            objCommandData.setKanjiMode(0);
        } else {
            objCommandData.setKanjiMode(((UnicodePrinterSetting)m_objPrinterSetting).getKanjiModeForUnicode());
        }

        // Setting of the name of device information file
        objCommandData.setDeviceInfoName(m_strDeviceInfoFileName);

        m_iAlignment             = -1;
        m_iAlignmentStringWidth   = 0;
        m_iAlignmentCommandOffset = -1;
        m_iBeforAlignment         = -1;

        // Make a print strike through process object.
        m_objESCStrikeThrough.setStrikeThroughSupported(
                m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex) );
        // The strike-through helper receives the same code page, table, charset and kanji mode as
        // the output buffer, so both encode text alike.
        m_objESCStrikeThrough.initialize(
                strData,
                m_objDeviceCapabilityStruct.getHeadType(iStationIndex),
                objCommandData.getCodePage(),
                objCommandData.getCharacterTable(),
                objCommandData.getInternationalCharset(),
                objCommandData.getKanjiMode(),
                nKanjiSet,
                m_objDeviceCapabilityStruct.getTwoByteCharacter() );
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

        bReplaceData = false;
        abyReplaceCharacter = new byte[0];

        // LOOP PRINT DATA
        for(int ii = 0; ii < nPrintDataLen; ii++) {

            // If we need replace the data we have to test the word size.
            if (bReplaceData)
            {
                objFontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(),
                        m_objPrinterSetting.getStation());

                if(m_iNeedFeed == -1) {
                    // Set a flag which shows need a linefeed.
                    m_iNeedFeed = 0;
                }
                m_iCursorPosition++;
                if (!bWordChar) {
                    m_objPrintStruct.setCharPrintedCount(1);
                }

                if (bWordChar)
                {
                    // Width is the font's kanji width times the horizontal scale. For example, 24
                    // dots at scale 2 gives 48; with 540 already used on a 560-dot line, 588 > 560
                    // forces a wrap.
                    nCharWidth = objFontStruct.getKanjiWidth() * m_aiFontSize[0];
                    if (m_iAlignmentStringWidth + nCharWidth >
                            m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                        if (nStartPos != -1) {
                            // Get word character string data.
                            strTmpDate = extractStringData(strPrintData, nStartPos + 1, ii);
                            // Add replace data.
                            objCommandData.append(abyReplaceCharacter);
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);

                            // Reset a replace data flag.
                            bReplaceData = false;

                            // Add character string data
                            objCommandData.append_Unicode_UTF8(strTmpDate);
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            nStartPos = -1;
                        }

                        // Add the print strike through process commands to UnicodeByteArray object.
                        // Register a print strike through process command.
                        if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                            // The strike-through alignment offset was taken inside the
                            // strike-through buffer; adding the current output length before
                            // appending that buffer turns it into a position inside
                            // objCommandData.
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append( getAttributeCommand() );
                        } else {
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        // initialize() clears the strike-through buffer. Registering the attribute
                        // command again makes the next line's strike-through start with the same
                        // attributes.
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        // The strike-through command for the finished line is appended before the
                        // line feed, so it belongs to that line. Its buffer is then restarted with
                        // the current attributes for the next line.
                        feedLine("\n", objCommandData);

                        // After a wrap the current character already sits on the new line, so the
                        // column starts at 1. An explicit '\n' resets it to 0 instead.
                        m_iCursorPosition     = 1;
                        m_iAlignmentStringWidth = 0;
                    }

                    // If it is the first line we have to update the
                    // corresponding position...
                    if (m_iAlignmentStringWidth == 0
                            && ((m_iAlignment != -1) || ((!bFirstCharacter) && (m_iAlignment == -1)))) {
                        updateAlignment(objCommandData);
                        // Reserve the area where it adds ESC|lA, saving the position.
                        objCommandData.append(createAlignmentCommand(-1, false));
                        // Register the alignment command for the strike through process.
                        m_objESCStrikeThrough.addStrikeThroughData( createAlignmentCommand(-1, false) );
                        // The offset marks the start of the reserved alignment area and assumes
                        // the placeholder just appended is 4 bytes long. For example, a buffer of
                        // 30 bytes after the append gives offset 26.
                        m_iAlignmentCommandOffset = objCommandData.length() - 4;
                        m_iAlignmentStringWidth  = 0;
                        // Reserve the area where it adds ESC|la, saving the position.
                        m_iStrikeThroughAlignmentCommandOffset =
                                m_objESCStrikeThrough.getCommandLength() - 4;
                    }

                    m_iAlignmentStringWidth += nCharWidth;
                    // On a kanji station, a switch from half-width to full-width flushes the
                    // pending run, so each run of one width is appended separately.
                    if ((!bWordChar  || bFirstCharacter) && m_abKanji[iStationIndex]) {
                        if (nStartPos != -1) {
                            strTmpDate = extractStringData(strPrintData, nStartPos + 1, ii);
                            objCommandData.append(abyReplaceCharacter);
                            bReplaceData = false;
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            objCommandData.append_Unicode_UTF8(strTmpDate);
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            nStartPos = -1;
                        }
                        bWordChar = true;
                    }
                    m_objPrintStruct.setCharPrintedCount(1);


                } else {

                    // Half-width characters use the font's normal width times the horizontal
                    // scale.
                    nCharWidth = objFontStruct.getWidth() * m_aiFontSize[0];
                    if (m_iAlignmentStringWidth + nCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {

                        if (nStartPos != -1) {
                            // Get word character string data.
                            strTmpDate = extractStringData(strPrintData, nStartPos + 1, ii);
                            // Add replace data.
                            objCommandData.append(abyReplaceCharacter);

                            // Reset a replace data flag.
                            bReplaceData = false;
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            // Add character string data
                            objCommandData.append_Unicode_UTF8(strTmpDate);
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            nStartPos = -1;
                        }

                        // Add the print strike through process commands to UnicodeByteArray object.
                        // Register a print strike through process command.
                        if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append( getAttributeCommand() );
                        } else {
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        feedLine("\n", objCommandData);

                        m_iCursorPosition     = 1;
                        m_iAlignmentStringWidth = 0;
                    }

                    // If it is the first line we have to update the
                    // corresponding position...
                    if (m_iAlignmentStringWidth == 0 && ((m_iAlignment != -1) || ((!bFirstCharacter) && m_iAlignment == -1))) {
                        updateAlignment(objCommandData);
                        // Reserve the area where it adds ESC|lA, saving the position.
                        objCommandData.append(createAlignmentCommand(-1, false));
                        // Register the alignment command for the strike through process.
                        m_objESCStrikeThrough.addStrikeThroughData( createAlignmentCommand(-1, false) );
                        m_iAlignmentCommandOffset = objCommandData.length() - 4;
                        m_iAlignmentStringWidth  = 0;
                        // Reserve the area where it adds ESC|la, saving the position.
                        m_iStrikeThroughAlignmentCommandOffset =
                                m_objESCStrikeThrough.getCommandLength() - 4;
                    }

                    m_iAlignmentStringWidth += nCharWidth;

                    // This is the reverse of the full-width case: a switch back to half-width
                    // flushes the pending full-width run.
                    if ((bWordChar || bFirstCharacter)  && m_abKanji[iStationIndex]) {
                        if (nStartPos != -1) {
                            strTmpDate = extractStringData(strPrintData, nStartPos + 1, ii);
                            objCommandData.append(abyReplaceCharacter);
                            m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                            // Reset a replace data flag.
                            bReplaceData = false;
                            objCommandData.append_Unicode_UTF8(strTmpDate);
                            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                            nStartPos = -1;
                        }
                        bWordChar = false;
                    }
                }

                bFirstCharacter = false;

                // If the last print char was the word end then we have to set
                // the new start position.
                if (nStartPos == -1) {
                    // The replaced character is already emitted, so the run of plain text restarts
                    // at the current index.
                    nStartPos = ii;
                }
                m_objPrintStruct.setCharPrintedCount(1);

                // Each emitted replacement also registers a space with the strike-through data, so
                // the strike-through buffer gets one character for it.
                if(bReplaceData) {
                    objCommandData.append(abyReplaceCharacter);
                    m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                }
                bReplaceData = false;
                abyReplaceCharacter = new byte[0];

            }
            cPrintCharacter = strPrintData.charAt(ii);
            // Process only one surrogate character now, so skip the next char.
            int nSurrogateFlag = 0;
            if (Character.isSurrogate( cPrintCharacter ) ) {
                // A surrogate char is not analyzed as a pair here; when the flag is set, ii is
                // advanced once more after the character is handled, so the following char is not
                // processed on its own.
                if ((ii + 1) >= cPrintCharacter) {
                    break;
                } else {
                    nSurrogateFlag = 1;
                }
            }

            if(cPrintCharacter == '\n')
            {
                if (nStartPos != -1) {
                    strTmpDate = extractStringData(strPrintData, nStartPos, ii);
                    // Add the word character.
                    objCommandData.append_Unicode_UTF8(strTmpDate);
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    nStartPos = -1;
                }

                // Add the print strike through process commands to UnicodeByteArray object.
                // Register a print strike through process command.
                if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                    m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                    objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                    objCommandData.append( getAttributeCommand() );
                } else {
                    m_iStrikeThroughAlignmentCommandOffset = -1;
                }
                m_objESCStrikeThrough.initialize();
                m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                m_iWidthCursor    = 0;

                feedLine("\n", objCommandData);

                // Set the new column position.
                m_iCursorPosition = 0;
                m_iAlignmentStringWidth    = 0;

                // Set a command transmission necessity value to need.
                if (m_iNeedFeed == -1) {
                    m_iNeedFeed = 0;
                }

                // Skip a CR which follows the LF.
                if (ii < (nPrintDataLen - 1) && strPrintData.charAt(ii + 1) == '\r') {
                    ii++;
                }
                m_objPrintStruct.setLineFeedCount(1);
            }
            else if(cPrintCharacter == '\r') {
                if (nStartPos != -1) {
                    strTmpDate = extractStringData(strPrintData, nStartPos, ii);
                    // Add the word character.
                    objCommandData.append_Unicode_UTF8(strTmpDate);
                    m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                    nStartPos = -1;
                }
                // Judge whether the cursor is in the head column.
                if(m_iCursorPosition != 0) {
                    // When CR does not continue
                    if( (ii >= (nPrintDataLen - 1)) || (strPrintData.charAt(ii + 1) != '\n')) {
                        // Add the print strike through process commands to UnicodeByteArray object.
                        // Register a print strike through process command.
                        if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                            m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                            objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                            objCommandData.append( getAttributeCommand() );
                        } else {
                            m_iStrikeThroughAlignmentCommandOffset = -1;
                        }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                        m_iWidthCursor = 0;

                        // Decide about feedLine command
                        if(m_abCanCR[iStationIndex]) {
                            feedLine("\r", objCommandData);
                            if(m_iNeedFeed == -1) {
                                m_iNeedFeed = 0;
                            }
                        } else {
                            feedLine("\n", objCommandData);
                            m_objPrintStruct.setLineFeedCount(1);
                            if(m_iNeedFeed == -1) {
                                m_iNeedFeed = 0;
                            }
                        }

                        // Set the cursor position
                        m_iCursorPosition     = 0;
                        m_iAlignmentStringWidth = 0;
                    }
                }
            } else {

                // Escape sequence "ESC|"
                if (strPrintData.startsWith("\u001b|", ii)) {
                    // Add word character string data.
                    if (nStartPos != -1) {
                        strTmpDate = extractStringData(strPrintData, nStartPos, ii);
                        objCommandData.append_Unicode_UTF8(strTmpDate);
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        nStartPos = -1;
                    }
                    anNumSkipCharacters = new int[1];
                    // Handlers reached from checkESC, such as createBarCodeCommand, write line
                    // feeds into m_objTempCommandData. The buffer is therefore shared before the
                    // call and re-read afterwards.
                    m_objTempCommandData = objCommandData;
                    try {
                        byte[] abyDate;

                        m_bESC_LineFeed = false;
                        abyDate = checkESC(strPrintData, ii + 2, anNumSkipCharacters, false);

                        // The escape sequence caused a line feed.
                        if(m_bESC_LineFeed == true) {
                            // Add the print strike through process commands to UnicodeByteArray object.
                            // Register a print strike through process command.
                            if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                                m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                                objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                                objCommandData.append( getAttributeCommand() );
                            } else {
                                m_iStrikeThroughAlignmentCommandOffset = -1;
                            }
                            m_objESCStrikeThrough.initialize();
                            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        }
                        objCommandData.append(abyDate);
                        if( m_bESC_LineFeed == false ) {
                            m_objESCStrikeThrough.addStrikeThroughData(abyDate);
                        }

                    }
                    catch (PrinterCommandException pre) { }

                    // check the alignment
                    objCommandData = (UnicodeByteArray)m_objTempCommandData;
                    if (m_iBeforAlignment != m_iAlignment && m_iAlignmentStringWidth != 0) {
                        updateAlignment(objCommandData);
                        m_iAlignmentStringWidth = 0;
                    }

                    if (m_iCursorPosition == 0 && m_iAlignmentStringWidth != 0) {
                        m_iBeforAlignment = m_iAlignment;
                        updateAlignment(objCommandData);
                        m_iAlignmentStringWidth = 0;
                    }

                    // A skip count above 1 marks the setting as containing an escape sequence.
                    if(anNumSkipCharacters[0] > 1) {
                        m_objPrinterSetting.setIncludeEscSequence(1);
                    }

                    // Move forward after the analyzed escape sequence.
                    ii += anNumSkipCharacters[0];

                    // Do we have to add a logo?
                    if (m_iLogoType != 0) {
                        // The logo text is inserted right after the analyzed sequence, so later
                        // iterations process it as ordinary input. The length is refreshed because
                        // the string has grown.
                        strPrintData = insertLogo(strPrintData, ii + 1, m_iLogoType);
                        nPrintDataLen = strPrintData.length();
                    }
                } else if ((m_objUnicodeCharacterControl != null) && m_objUnicodeCharacterControl.isRegistered(cPrintCharacter)) {

                    // Add word character string data.
                    if (nStartPos != -1) {
                        strTmpDate = extractStringData(strPrintData, nStartPos, ii);
                        objCommandData.append_Unicode_UTF8(strTmpDate);
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        nStartPos = -1;
                    }
                    // getCommand needs the character table, international set and kanji mode
                    // currently in effect in the output. A value of 65535 is passed on as 0.
                    iLastISetInfo  = objCommandData.getISetInfo();
                    iLastTableInfo = objCommandData.getTableInfo();
                    iLastKanjiMode = objCommandData.getKanjiMode();
                    if (iLastISetInfo == 65535) {
                        iLastISetInfo = 0;
                    }
                    if (iLastTableInfo == 65535) {
                        iLastTableInfo = 0;
                    }
                    // An unset kanji mode (-1) defaults to 2 when a kanji set is active and to 0
                    // otherwise.
                    if(iLastKanjiMode == -1) {
                        if(nKanjiSet != 0) {
                            iLastKanjiMode = 2;
                        } else {
                            iLastKanjiMode = 0;
                        }
                    }

                    abyReplaceCharacter = m_objUnicodeCharacterControl.getCommand(cPrintCharacter,
                            iLastISetInfo,
                            iLastTableInfo,
                            iLastKanjiMode);
                    m_bFirstData = true;

                    // The width class of the replaced character decides whether it is measured as
                    // full-width when it is emitted.
                    if(!m_objUnicodeCharacterControl.isWordChar(cPrintCharacter)) {
                        bWordChar = false;
                    } else {
                        bWordChar = true;
                    }

                    // Turn on the data replace flag.
                    bReplaceData = true;
                }
                else if (cPrintCharacter > '\u001f') {
                    objFontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation());

                    // Set a necessity value of the command transmission to need.
                    if (m_iNeedFeed == -1) {
                        m_iNeedFeed = 0;
                    }
                    m_iCursorPosition++;
                    if (cPrintCharacter >= '!' && cPrintCharacter <= '~') {
                        m_objPrintStruct.setCharPrintedCount(1);
                    }

                    //Is the character a two byte character?
                    if(check2ByteCharUnicode(cPrintCharacter, nKanjiSet, objPrinterProperties.getCharacterSet())) {
                        nCharWidth = objFontStruct.getKanjiWidth() * m_aiFontSize[0];

                        // If the line should be too long, then wrap it to
                        // next line.
                        if (m_iAlignmentStringWidth + nCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {

                            if (nStartPos != -1) {
                                // The end index includes the low surrogate when the current char
                                // is a surrogate, so the pair is not split across the wrap.
                                strTmpDate = extractStringData(strPrintData, nStartPos, ii + nSurrogateFlag);

                                objCommandData.append_Unicode_UTF8(strTmpDate);
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                nStartPos = -1;
                            }

                            // Add the print strike through process commands to UnicodeByteArray object.
                            // Register a print strike through process command.
                            if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                                m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                                objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                                objCommandData.append( getAttributeCommand() );
                            } else {
                                m_iStrikeThroughAlignmentCommandOffset = -1;
                            }
                            m_objESCStrikeThrough.initialize();
                            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                            feedLine("\n", objCommandData);
                            m_iCursorPosition     = 1;
                            m_iAlignmentStringWidth = 0;
                        }

                        // If it is the first line we have to update the
                        // corresponding position...
                        if (m_iAlignmentStringWidth == 0
                                && ((m_iAlignment != -1)
                                || ((!bFirstCharacter) && m_iAlignment == -1))) {
                            updateAlignment(objCommandData);
                            // Reserve the area where it adds ESC|lA, saving the position.
                            objCommandData.append(createAlignmentCommand(-1, false));
                            // Register the alignment command for the strike through process.
                            m_objESCStrikeThrough.addStrikeThroughData( createAlignmentCommand(-1, false) );
                            m_iAlignmentCommandOffset = objCommandData.length() - 4;
                            m_iAlignmentStringWidth  = 0;
                            // Reserve the area where it adds ESC|la, saving the position.
                            m_iStrikeThroughAlignmentCommandOffset =
                                    m_objESCStrikeThrough.getCommandLength() - 4;
                        }

                        m_iAlignmentStringWidth += nCharWidth;


                        // Check for word characters.
                        if ((!bWordChar || bFirstCharacter) && m_abKanji[iStationIndex]) {
                            if (nStartPos != -1) {
                                strTmpDate = extractStringData(strPrintData, nStartPos, ii);
                                objCommandData.append_Unicode_UTF8(strTmpDate);
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                nStartPos = -1;
                            }
                            bWordChar = true;
                        }

                        // Set the statistic data.
                        m_objPrintStruct.setCharPrintedCount(1);
                    }
                    else {
                        // Print normal character
                        nCharWidth = objFontStruct.getWidth() * m_aiFontSize[0];
                        // If the line should be too long, then wrap it to
                        // next line.
                        if (m_iAlignmentStringWidth + nCharWidth > m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                            if (nStartPos != -1) {
                                strTmpDate = extractStringData(strPrintData, nStartPos, ii);
                                objCommandData.append_Unicode_UTF8(strTmpDate);
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                nStartPos = -1;
                            }

                            // Add the print strike through process commands to UnicodeByteArray object.
                            // Register a print strike through process command.
                            if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                                m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                                objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                                objCommandData.append( getAttributeCommand() );
                            } else {
                                m_iStrikeThroughAlignmentCommandOffset = -1;
                            }
                            m_objESCStrikeThrough.initialize();
                            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                            feedLine("\n", objCommandData);

                            m_iCursorPosition     = 1;
                            m_iAlignmentStringWidth = 0;
                        }

                        // If it is the first line we have to update the
                        // corresponding position...
                        if (m_iAlignmentStringWidth == 0
                                && ((m_iAlignment != -1)
                                || ((!bFirstCharacter) && m_iAlignment == -1))) {
                            updateAlignment(objCommandData);
                            // Reserve the area where it adds ESC|lA, saving the position.
                            objCommandData.append(createAlignmentCommand(-1, false));
                            // Register the alignment command for the strike through process.
                            m_objESCStrikeThrough.addStrikeThroughData(
                                    createAlignmentCommand(-1, false) );
                            m_iAlignmentCommandOffset = objCommandData.length() - 4;
                            m_iAlignmentStringWidth  = 0;
                            // Reserve the area where it adds ESC|la, saving the position.
                            m_iStrikeThroughAlignmentCommandOffset =
                                    m_objESCStrikeThrough.getCommandLength() - 4;

                        }

                        m_iAlignmentStringWidth += nCharWidth;

                        // Check for word characters.
                        if ((bWordChar || bFirstCharacter) && m_abKanji[iStationIndex]) {
                            if (nStartPos != -1) {
                                strTmpDate = extractStringData(strPrintData, nStartPos, ii + nSurrogateFlag);
                                objCommandData.append_Unicode_UTF8(strTmpDate);
                                m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                                nStartPos = -1;
                            }
                            bWordChar = false;
                        }
                    }

                    bFirstCharacter = false;
                    // If the last print char was the word end then we have to set
                    // the new start position.
                    if (nStartPos == -1) {
                        nStartPos = ii;
                    }
                    m_objPrintStruct.setCharPrintedCount(1);

                }
                // Other control codes are passed through as they are.
                else {
                    if(m_iBeforAlignment == m_iAlignment && m_iAlignmentStringWidth == 0) {
                    }

                    if (nStartPos != -1) {
                        strTmpDate = extractStringData(strPrintData, nStartPos, ii);
                        objCommandData.append_Unicode_UTF8(strTmpDate);
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        nStartPos = -1;
                    }
                    objCommandData.append(cPrintCharacter);
                }

                //When there is a surrogate character, adjust the starting position.
                if (nSurrogateFlag == 1) {
                    // This consumes the second char of a surrogate pair handled as one character
                    // above.
                    ii++;
                }

            }
        }

        // A replacement pending at the end of the input is emitted here, with the same wrap,
        // alignment and width steps as inside the loop.
        if(bReplaceData)
        {
            objFontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(),
                    m_objPrinterSetting.getStation());

            if(m_iNeedFeed == -1) {
                // Set a flag which shows need a linefeed.
                m_iNeedFeed = 0;
            }
            m_iCursorPosition++;
            if (!bWordChar) {
                m_objPrintStruct.setCharPrintedCount(1);
            }

            if (bWordChar)
            {
                nCharWidth = objFontStruct.getKanjiWidth() * m_aiFontSize[0];
                if (m_iAlignmentStringWidth + nCharWidth >
                        m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                    if (nStartPos != -1) {
                        // Get word character string data.
                        strTmpDate = extractStringData(strPrintData, nStartPos + 1, strPrintData.length());
                        // Add replace data.
                        objCommandData.append(abyReplaceCharacter);
                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);

                        // Reset a replace data flag.
                        bReplaceData = false;

                        // Add character string data
                        objCommandData.append_Unicode_UTF8(strTmpDate);
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        nStartPos = -1;
                    }

                    // Add the print strike through process commands to UnicodeByteArray object.
                    // Register a print strike through process command.
                    if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                        m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                        objCommandData.append( getAttributeCommand() );
                    } else {
                        m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                    feedLine("\n", objCommandData);

                    m_iCursorPosition     = 1;
                    m_iAlignmentStringWidth = 0;
                }

                // If it is the first line we have to update the
                // corresponding position...
                if (m_iAlignmentStringWidth == 0 && ((m_iAlignment != -1) || ((!bFirstCharacter) && (m_iAlignment == -1)))) {
                    updateAlignment(objCommandData);
                    // Reserve the area where it adds ESC|lA, saving the position.
                    objCommandData.append(createAlignmentCommand(-1, false));
                    // Register the alignment command for the strike through process.
                    m_objESCStrikeThrough.addStrikeThroughData( createAlignmentCommand(-1, false) );
                    m_iAlignmentCommandOffset = objCommandData.length() - 4;
                    m_iAlignmentStringWidth  = 0;
                    // Reserve the area where it adds ESC|la, saving the position.
                    m_iStrikeThroughAlignmentCommandOffset =
                            m_objESCStrikeThrough.getCommandLength() - 4;
                }

                m_iAlignmentStringWidth += nCharWidth;
                if ((!bWordChar  || bFirstCharacter) && m_abKanji[iStationIndex]) {
                    if (nStartPos != -1) {
                        strTmpDate = extractStringData(strPrintData, nStartPos + 1, strPrintData.length());
                        objCommandData.append(abyReplaceCharacter);
                        bReplaceData = false;
                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                        objCommandData.append_Unicode_UTF8(strTmpDate);
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        nStartPos = -1;
                    }
                    bWordChar = true;
                }
                m_objPrintStruct.setCharPrintedCount(1);


            } else {

                nCharWidth = objFontStruct.getWidth() * m_aiFontSize[0];
                if (m_iAlignmentStringWidth + nCharWidth >
                        m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation())) {
                    if (nStartPos != -1) {
                        // Get word character string data.
                        strTmpDate = extractStringData(strPrintData, nStartPos + 1, strPrintData.length());
                        // Add replace data.
                        objCommandData.append(abyReplaceCharacter);

                        // Reset a replace data flag.
                        bReplaceData = false;
                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                        // Add character string data
                        objCommandData.append_Unicode_UTF8(strTmpDate);
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        nStartPos = -1;
                    }

                    // Add the print strike through process commands to UnicodeByteArray object.
                    // Register a print strike through process command.
                    if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                        m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                        objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                        objCommandData.append( getAttributeCommand() );
                    } else {
                        m_iStrikeThroughAlignmentCommandOffset = -1;
                    }
                    m_objESCStrikeThrough.initialize();
                    m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

                    feedLine("\n", objCommandData);

                    m_iCursorPosition     = 1;
                    m_iAlignmentStringWidth = 0;
                }

                // If it is the first line we have to update the
                // corresponding position...
                if (m_iAlignmentStringWidth == 0 && ((m_iAlignment != -1) || ((!bFirstCharacter) && m_iAlignment == -1))) {
                    updateAlignment(objCommandData);
                    // Reserve the area where it adds ESC|lA, saving the position.
                    objCommandData.append(createAlignmentCommand(-1, false));
                    // Register the alignment command for the strike through process.
                    m_objESCStrikeThrough.addStrikeThroughData(
                            createAlignmentCommand(-1, false) );
                    m_iAlignmentCommandOffset = objCommandData.length() - 4;
                    m_iAlignmentStringWidth  = 0;
                    // Reserve the area where it adds ESC|la, saving the position.
                    m_iStrikeThroughAlignmentCommandOffset =
                            m_objESCStrikeThrough.getCommandLength() - 4;

                }

                m_iAlignmentStringWidth += nCharWidth;

                if ((bWordChar || bFirstCharacter)  && m_abKanji[iStationIndex]) {
                    if (nStartPos != -1) {
                        strTmpDate = extractStringData(strPrintData, nStartPos + 1, strPrintData.length());
                        objCommandData.append(abyReplaceCharacter);
                        m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
                        // Reset a replace data flag.
                        bReplaceData = false;
                        objCommandData.append_Unicode_UTF8(strTmpDate);
                        m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);
                        nStartPos = -1;
                    }
                    bWordChar = false;
                }
            }

            bFirstCharacter = false;
            m_objPrintStruct.setCharPrintedCount(1);

            if(bReplaceData) {
                objCommandData.append(abyReplaceCharacter);
                m_objESCStrikeThrough.addStrikeThroughData(' ', bWordChar);
            }
            bReplaceData = false;
            abyReplaceCharacter = new byte[0];
            // nStartPos is cleared so the tail flush below does not append the same text again.
            nStartPos = -1;
        }

        // Add any remaining word into the buffer.
        if (nStartPos != -1) {
            strTmpDate = extractStringData(strPrintData, nStartPos, strPrintData.length());
            objCommandData.append_Unicode_UTF8(strTmpDate);
            m_objESCStrikeThrough.addStrikeThroughData(strTmpDate, bWordChar);

            // Add the print strike through process commands to UnicodeByteArray object.
            // Register a print strike through process command.
            if( m_objESCStrikeThrough.getStrikeThroughEnable() ) {
                m_iStrikeThroughAlignmentCommandOffset += objCommandData.length();
                objCommandData.append(m_objESCStrikeThrough.getStrikeThroughCommand(objCommandData.getCharacterTable()));
                objCommandData.append( getAttributeCommand() );
            }
            nStartPos = -1;
        }

        // Align the last line if it is not empty.
        if (m_iCursorPosition != 0 && m_iAlignmentStringWidth != 0
                && m_iAlignment != -1) {
            m_iBeforAlignment = m_iAlignment;
            updateAlignment(objCommandData);
            m_iAlignmentStringWidth = 0;
            objCommandData.append(createAlignmentCommand(-1, false));
        }

        m_bAbsoluteAlign = false;
        // Every command ends by restoring normal attributes, so attributes do not carry into the
        // next call's output.
        objCommandData.append(createNormalAttributeCommand());
        resetCharacterAttribute();
        // The buffer flag is true when the output ends mid-line, with the cursor not at column 0.
        m_objPrinterSetting.setBuffer((m_iCursorPosition != 0));
        abyCommand = objCommandData.getBytes();
        // The table, international set and kanji mode that this output ended in are written back,
        // so the next call starts from them.
        objPrinterSetting.setCharacterTableForUnicode(objCommandData.getTableInfo());
        objPrinterSetting.setInternationalCharForUnicode(objCommandData.getInternationalCharset());
        objPrinterSetting.setKanjiModeForUnicode(objCommandData.getKanjiMode());

        resetInstance();
        return abyCommand;
    }

    /**
     * <p>Insert the line feed command.<br>
     * </p>
     * @param feedCommand     Line feed command to be inserted.
     * @param objCommandData  Save the execution results.
     */
    protected void feedLine(String feedCommand, UnicodeByteArray objCommandData)
            throws PrinterCommandException, IllegalParameterException{
        // The feed is appended first. When an alignment is active it becomes the previous
        // alignment and the line just ended is aligned; the width is then reset for the next line.
        objCommandData.append_Unicode_UTF8(feedCommand);

        // If the line feed strings has specified then this
        // part of the sting has to be aligned to the right position, too.
        if (m_iAlignment != -1) {
            m_iBeforAlignment  = m_iAlignment;
            updateAlignment(objCommandData);
        }


        m_iAlignmentStringWidth = 0;
    }

    /**
     *<p>Create a barcode print command.</p>
     *<ol><li>The destination of output is the station of the current printer setting.</li>
     *    <li>When an error occurs and the third argument is true, a PrinterCommandException is thrown;
     *        if it is false, the error is ignored and byte[0] is returned.</li>
     *    <li>The attribute has the form "s(symbology)h(height)w(width)a(alignment)t(text position)d(data)e".</li>
     * </ol>
     * @param iNumber        Not used.
     * @param strAttribute   Barcode attribute
     * @param isExcetion     True... The exception occurs. False... Ignore the exception.
     * @return Created barcode print commands.
     * @throws PrinterCommandException The exception occurs during the term of execution.
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean isExcetion) throws PrinterCommandException {
        int iHeight=0;
        int iAlignment;
        int iTextPosition;
        int iWidth;
        int iStartIndex = 0;
        int iEndIndex   = 0;
        String strBarCodeData;
        int iSymbology;
        int iRotationMode;
        int[] iArRotList;

        BarCodeCommandStruct   objCommand = null;

        int iStationTmp;

        // The acquisition to service capability of each station
        iStationTmp = m_objPrinterSetting.getStation();
        // Station 1 is resolved through the slip selection before capabilities are looked up.
        if (iStationTmp == 1) {
            iStationTmp = m_objPrinterSetting.getSlipSelection();
        }

        // Check the barcode capability of the station.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStationTmp);

        if (!bFunction) {
            if (isExcetion) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            } else {
                return new byte[0];
            }
        }

        //
        // Set the barcode elements.
        //
        String   sSymbology = "s";
        String   sHeight    = "h";
        String   sWidth     = "w";
        String   sAlignment = "a";
        String   sTextPos   = "t";
        String   sData      = "d";
        String   sEnd       = "e";

        int iOffset[] = new int[1];
        iOffset[0] = 0;

        // Start and finish of barcode
        if (!(strAttribute.startsWith(sSymbology) && strAttribute.endsWith(sEnd))) {
            if (isExcetion) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }

        // symbology
        iSymbology = parseBarCodeAttribute(strAttribute, sSymbology, sHeight, iOffset);
        // Height
        iHeight    = parseBarCodeAttribute(strAttribute, sHeight, sWidth, iOffset);
        // Module width
        iWidth     = parseBarCodeAttribute(strAttribute, sWidth, sAlignment, iOffset);
        // Alignment
        iAlignment = parseBarCodeAttribute(strAttribute, sAlignment, sTextPos, iOffset);
        // HRI character string position
        iTextPosition = parseBarCodeAttribute(strAttribute, sTextPos, sData, iOffset);

        iStartIndex = iOffset[0];
        iEndIndex   = strAttribute.length() - 1;

        // if call an exception.
        if (iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0 || iEndIndex < 0 || iStartIndex > iEndIndex) {
            if (isExcetion) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        }

        // Both the character at iStartIndex and the trailing 'e' are excluded from the data.
        strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);

        //
        // Check the rotation support.
        //
        boolean bSupport = false;
        iRotationMode = m_objPrinterSetting.getRotationMode();
        iArRotList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStationTmp);

        // 90 degree rotation
        if (iRotationMode == POSPrinterConst.PTR_RP_LEFT90 ||
                iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) {
            // Call an exception in case of not supported.
            bSupport = false;
            for (int iCount = 0; iCount < iArRotList.length; iCount++) {
                if (iArRotList[iCount] == iRotationMode) {
                    bSupport = true;
                    break;
                }
            }
            if (bSupport == false) {
                if (isExcetion) {
                    throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
                }
                return new byte[0];
            }
        }

        // 180 degree rotation
        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            bSupport = false;
            for (int iCount = 0; iCount < iArRotList.length; iCount++) {
                if (iArRotList[iCount] == iRotationMode) {
                    bSupport = true;
                    break;
                }
            }
            // Call an exception in case of not supported.
            if (bSupport == false) {
                if (isExcetion) {
                    throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
                }
                return new byte[0];
            }
        }

        //
        // Check the output station.
        //
        // Output disabled
        if (iStationTmp == 4) {
            if (isExcetion) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
            }
            return new byte[0];
        }

        ByteArray objCommandData = new ByteArray();

        // Feed the line before the barcode when the cursor is not at the head of the line.
        if (this.m_iCursorPosition != 0) {
            // A line in progress is ended in the main text buffer through m_objTempCommandData,
            // not in the local barcode buffer, so the barcode starts on a new line.
            feedLine("\n", m_objTempCommandData);
        }

        boolean bAddRotateCommand = false;
        // Any mode other than 1 asks the creator to include a rotation command.
        if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL) {
            bAddRotateCommand = true;
        }

        //
        // Execute the barcode command.
        //
        byte[] abyCommand = new byte[0];

        BaseBarCodeCommandCreator objBarCodeCommandCreator=null;

        try {

            // Set the barcode symbology.
            m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

            objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStationTmp, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

            PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;
            objBarCodeCommandCreator.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStationTmp));
            objBarCodeCommandCreator.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStationTmp));
            objBarCodeCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationTmp));
            objBarCodeCommandCreator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStationTmp));

            // The HRI area is the default character width times the data length; for example, 12 ×
            // 10 characters gives 120. Text position -11 sets both sizes to 0.
            if( iTextPosition != -11 ) {
                objBarCodeCommandCreator.setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationTmp) * strBarCodeData.length());
                objBarCodeCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStationTmp));
            } else {
                objBarCodeCommandCreator.setHRIFontSizeX(0);
                objBarCodeCommandCreator.setHRIFontSizeY(0);
            }

            // Convert the barcode data.
            byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
            // Get the barcode command.
            objCommand = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);
            abyCommand = objCommand.getCommand();

        } catch (IllegalParameterException excIllegal) {
            //Throw to PrinterCommandException
            if (isExcetion) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        } catch (PrintBarCodeException exc) {
            //Throw to PrinterCommandException
            if (isExcetion) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        } catch (Exception exc) {
            //Throw to PrinterCommandException
            if (isExcetion) {
                throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
            }
            return new byte[0];
        }

        // Set statistic information.
        m_objPrintStruct.setCharPrintedCount(objCommand.getHeight(), objCommand.getWidth(),
                m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationTmp),
                m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationTmp),
                m_objPrinterSetting.getLineSpacing());
        m_objPrintStruct.setBarCodePrintedCount(1);

        if (abyCommand.length == 0) {
            return new byte[0];
        }

        // For mode 259 the barcode is wrapped between upside-down on and off commands.
        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
        }

        if (this.m_iAlignment != -1 && m_objDeviceCapabilityStruct.getCapAlignment(iStationTmp)) {
            objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStationTmp));
        }

        objCommandData.append(abyCommand);

        if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
            objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
        }

        // The output station is resolved again after the barcode has been created; station 4
        // discards the result.
        iStationTmp = m_objPrinterSetting.getStation();
        if (iStationTmp == 1) {
            iStationTmp = m_objPrinterSetting.getSlipSelection();
        }

        if(iStationTmp==4)
        {
            return new byte[0];
        }
        // This tells the caller the sequence ended the line, so the strike-through is closed, and
        // the column is reset to 0.
        m_bESC_LineFeed = true;
        m_iCursorPosition = 0;
        return objCommandData.getBytes();
    }

    /**
     * <p>Determine that the specified one word is multibyte character or not.</p>
     *
     * @param cCharacter one word which is judged if it is multibyte strings.
     * @param kanjiSet Kanji set.
     * @param currentCharset Current character set.
     * @return true: multibyte.
     * 		   false: not multibyte.
     */
    protected boolean check2ByteCharUnicode(char cCharacter, int kanjiSet, int currentCharset) {
        //In the current implementation, kanjiSet and currentCharset are not used.
        return isFullWidthChar(cCharacter);
    }

    /**
     * <p>Check if the specified character string is the character string of two bytes
     *                or more. When the corresponding font information has not been created,
     *                refer to it by collation by using the Byte array data of the character code which is
     *                attached to 2nd argument.</p>
     * @param cText       Character string to be printed (Parts of the 1st character)
     * @param abyText     Array of the byte data of the character code to be printed
     * @return True ... Two byte character string<br>
     *         False.. Not two byte character string.
     */
    protected boolean check2ByteChar(char cText, byte[] abyText) {
        boolean bResult = false;

        // A TwoByteCharacter value of 8 selects the GB2312 rules; any other value selects GB18030.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            // for GB2312
            bResult = check2ByteCharForGB2312(cText, abyText);
        } else {
            // for GB18030
            bResult = check2ByteCharForGB18030(cText, abyText);
        }
        return bResult;
     }

    /**
     * <p>It is judged whether the character code is 4-bytes or not.
     *                When no font information is created, it consults based on byte string.</p>
     * @param cText       Judged character string (Parts of the the 1st character)
     * @param abyText     Array of the byte data of the character code to be printed
     * @return True ... 4-bytes character string<br>
     *         False.. Not 4-bytes character string.
     */
    protected boolean check4ByteChar(char cText, byte[] abyText) {
        boolean bResult = false;

        // Under GB2312 no character is judged to be 4 bytes.
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8) {
            // for GB2312
            // bResult false(always)
        } else {
            // for GB18030
            bResult = check4ByteCharForGB18030(cText, abyText);
        }
        return bResult;
    }

    /**
     *<p>It is judged whether specified character is multi-byte character or not with GB2312 code.
     *                When no font information is created, it consults based on the character code. </p>
     * @param cText       Judged character (Parts of the the 1st character).
     * @param abyText     Byte array of the character code to be judged.
     * @return True ... 2-byte character<br>
     *         False.. Not 2-byte character
     */
    protected boolean check2ByteCharForGB2312(char cText, byte[] abyText) {
        // Check the first code byte.
        if (abyText[0] < (byte)0xA1) {
            return false;
        }
        else if (abyText[0] >= (byte)0xF8) {
            return false;
        }
        else if (abyText[1] < (byte)0xA0) {
            return false;
        }
        else if (abyText[1] == (byte)0xA0 || abyText[1] == (byte)0xFF) {
            return false;
        }
        else {
            // Check the second code byte.
            if (abyText[0] == (byte)0xA2) {
                if (abyText[1] >= (byte)0xA0 && abyText[1] <= (byte)0xB0)  {
                    return false;
                }
                else if (abyText[1] == (byte)0xE3 || abyText[1] == (byte)0xE4)  {
                    return false;
                }
                else if (abyText[1] == (byte)0xEF || abyText[1] == (byte)0xF0)  {
                    return false;
                }
                else if (abyText[1] >= (byte)0xFD) {
                    return false;
                }
            }

            if (abyText[0] == (byte)0xA4 && abyText[1] >= (byte)0xF4)  {
                return false;
            }
            else if (abyText[0] == (byte)0xA5 && abyText[1] >= (byte)0xF7)  {
                return false;
            }
            else if (abyText[0] == (byte)0xA6) {
                if (abyText[1] >= (byte)0xB9 && abyText[1] <= (byte)0xC0)  {
                    return false;
                }
                else if (abyText[1] >= (byte)0xD9)  {
                    return false;
                }
            }

            if (abyText[0] == (byte)0xA7) {
                if (abyText[1] >= (byte)0xC2 && abyText[1] <= (byte)0xD0)  {
                    return false;
                }
                else if (abyText[1] >= (byte)0xF2)  {
                    return false;
                }
            }

            if (abyText[0] == (byte)0xA8) {
                if (abyText[1] >= (byte)0xBB && abyText[1] <= (byte)0xC0)  {
                    return false;
                }
                else if (abyText[1] >= (byte)0xC1 && abyText[1] <= (byte)0xC4)  {
                    return false;
                }
                else if (abyText[1] >= (byte)0xEA)  {
                    return false;
                }
            }

            if (abyText[0] == (byte)0xA9) {
                if (abyText[1] <= (byte)0xA3)  {
                    return false;
                }
                else if (abyText[1] >= (byte)0xF0)  {
                    return false;
                }
            }

            if (abyText[0] >= (byte)0xAA && abyText[0] <= (byte)0xAF)  {
                return false;
            }
        }
        return true;
    }

    /**
     *<p>It is judged whether the specified character code is multi-byte character or not
     *                with GB18030 code. When no font information is created, it consults based on the
     *                character and its code.</p>
     * @param cText       Character to be judged.
     * @param abyText     Byte array of the character code to be judged.
     * @return True ... 2-byte character<br>
     *         False.. Not 2-byte character string.
     */
    protected boolean check2ByteCharForGB18030(char cText, byte[] abyText) {

        // Bytes are masked to 0–255, so the range tests below are unsigned. abyText needs at least
        // 2 bytes.
        int[] aiText = new int[2];
        aiText[0] = abyText[0] & 0xff;
        aiText[1] = abyText[1] & 0xff;

        // First judgment
        if ((cText >= 0xE766) && (cText <= 0xE76B)) {
            return false;
        }
        if ((cText >= 0xE76D) && (cText <= 0xE78C)) {
            return false;
        }
        if ((cText >= 0xE797) && (cText <= 0xE7C6)) {
            return false;
        }
        if ((cText >= 0xE7C9) && (cText <= 0xE7E6)) {
            return false;
        }
        if ((cText >= 0xE7F4) && (cText <= 0xE814)){
            return false;
        }


        // Second judgment
        if (((aiText[0] >= 0xAA) && (aiText[0] <= 0xAF)) && ((aiText[1] >= 0xA1) && (aiText[1] <= 0xFE))) {
            return false;
        }
        if (((aiText[0] >= 0xF8) && (aiText[0] <= 0xFD)) && ((aiText[1] >= 0xA1) && (aiText[1] <= 0xFE))) {
            return false;
        }
        // First bytes 0xA1–0xA7 with a second byte of 0x40–0x7E are judged as not 2-byte.
        if (((aiText[0] >= 0xA1) && (aiText[0] <= 0xA7)) && ((aiText[1] >= 0x40) && (aiText[1] <= 0x7E))) {
            return false;
        }
        return true;
    }

    /**
    *<p>It is judged whether the specified character code is a 4-byte character or not
    *                with GB18030 code. When no font information is created, it consults based on the
    *                character code.</p>
    * @param cText       Character to be judged.
    * @param abyText     Byte array of the character code to be judged.
    * @return True ... 4-byte character<br>
    *         False.. Not 4-byte character string.
    */
    protected boolean check4ByteCharForGB18030(char cText, byte[] abyText) {
        // abyText needs at least 4 bytes. Accepted forms are 81 39 EE 39, 81 39 EF–FE 30–39, and
        // FE 30 or FE 39 followed by 81–FE and 30–39.
        int[] aiText = new int[4];
        aiText[0] = abyText[0] & 0xff;
        aiText[1] = abyText[1] & 0xff;
        aiText[2] = abyText[2] & 0xff;
        aiText[3] = abyText[3] & 0xff;

        //First code
        if ((aiText[0] == 0x81)) {
            if ((aiText[1] == 0x39)) {
                if ((aiText[2] == 0xEE) && (aiText[3] == 0x39)) {
                    return true;
                }
                else if ((aiText[2] >= 0xEF) && (aiText[2] <= 0xFE) && ((aiText[3] >= 0x30) && (aiText[3] <= 0x39))) {
                    return true;
                }
            }
        }

        //Second code
        if ((aiText[0] == 0xFE)) {
            if ((aiText[1] == 0x30)) {
                if ((aiText[2] >= 0x81) && (aiText[2] <= 0xFE) && ((aiText[3] >= 0x30) && (aiText[3] <= 0x39))) {
                    return true;
                }

            }
            else if ((aiText[1] == 0x39)) {
                if ((aiText[2] >= 0x81) && (aiText[2] <= 0xFE) && ((aiText[3] >= 0x30) && (aiText[3] <= 0x39))) {
                    return true;
                }

            }
        }
        return false;
    }
}
