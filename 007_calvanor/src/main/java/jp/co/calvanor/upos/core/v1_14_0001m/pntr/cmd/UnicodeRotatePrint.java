/*
 * Turns JavaPOS print text into buffered printer commands for 90-degree rotated page-mode
 * printing, handling registered Unicode characters and two-byte (Kanji) code pages.
 * appendPrintData walks the input one character at a time and groups printable characters into
 * runs. It measures each character in dots against the rotated page limits, and on line feeds and
 * wraps it calls CRLF, which pushes the current UnicodeByteArray and a RotateLineFeedInfo record
 * onto m_listRotateData. getRotateData later replays that list, putting a unit feed before each
 * line and wrapping everything in page-mode begin and print commands. Shared cursors carry layout
 * state between calls, and saveRotateData, undoRotateData and flushSavedRotateData bracket each
 * append so that a PrinterCommandException rolls back both the list and the cursors.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;

import jpos.JposConst;
import jpos.POSPrinterConst;

public class UnicodeRotatePrint extends CommonRotatePrint
    {
    // Unicode character control
    protected UnicodeCharacterControl   m_objUnicodeCharacterControl = null;

    /**
     * A null control, which is the initial value, disables the registered-character branch of
     * appendPrintData, so every character then falls through to the escape, ordinary or
     * control-character handling.
     */
    public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl)
        {
        m_objUnicodeCharacterControl = objUnicodeCharacterControl;
        }
    //    UnicodeRotatePrint() function
    //    [Function]    construction
    //    [Parameters]    none
    //    [Return Type]    none
    //    [Description]    -
    //
    public UnicodeRotatePrint()
        {
        super();
        // The buffer must be a UnicodeByteArray from the start, because appendPrintData, CRLF and
        // both appendActualStringData overloads cast m_objBufferData to that type without
        // checking.
        m_objBufferData = new UnicodeByteArray();
        }

    /**
     * Starts empty; appendPrintData (at its start), CRLF and undoRotateData pass this name to the
     * active buffer through setDeviceInfoName.
     */
    private String m_strDeviceInfoFileName = "";
    public void setDeviceInfoFileName(String strDeviceInfoFileName)
        {
        m_strDeviceInfoFileName = strDeviceInfoFileName;
        }

    /**
     * Kanji code page picked by appendPrintData from the character set list, the first of 932, 936
     * or 950 found; 0 means none has been picked. It selects the two-byte test in
     * check2ByteCharUnicode, the code page given to append_Kanji, and whether new buffers are
     * forced to Kanji mode 0.
     */
    private int m_iKanjiSet = 0;
    /**
     * True while the pending run holds two-byte characters. appendActualStringData encodes the run
     * with append_Kanji when this is set and append_Unicode otherwise, so the run is flushed every
     * time this flag flips.
     */
    private boolean m_bKanjiMode = false;

    //
    //    appendPrintData() function
    //    [Function]    print data buffering
    //    [Parameters]    strData                : print data(input)
    //                objPrinterSetting    : printer status(input)
    //                objPrinterCommonProperties    : printer common properties(input)
    //    [Return Type]    none
    //    [Description]    -
    @Override
    public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties)
                                                        throws IllegalParameterException, PrinterCommandException
        {
        boolean bFound = false;

        if (strData == null)
            {
            throw new IllegalParameterException(1004, "strData");
            }
        else if (objPrinterSetting == null)
            {
            throw new IllegalParameterException(1004, "objPrinterSetting");
            }
        else if (objPrinterCommonProperties == null)
            {
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
            }

        // Scans the configured character sets in order and stops at the first Kanji code page; for
        // example, a list of 437, 936, 932 sets m_iKanjiSet to 936.
        int[] aiCharacterSetList = objPrinterCommonProperties.getCharacterSetList();
        for (int ii = 0;ii < aiCharacterSetList.length;ii++)
            {
            switch (aiCharacterSetList[ii])
                {
                case 932:
                case 936:
                case 950:
                    bFound = true;
                    m_iKanjiSet = aiCharacterSetList[ii];
                    break;
                default:
                    break;
                }

            if (bFound)
                {
                break;
                }
            }

        // The rotate-mode check runs before the empty-string test, so even empty data is rejected
        // outside Rotate 90 mode; no buffer or cursor has been changed yet, so nothing needs
        // undoing.
        if (!isRotate90())
            {
            throw new PrinterCommandException(-1, "AppendPrintData not in Rotate 90 mode");
            }

        // no data
        if (strData.equals(""))    {    return;    }

        // Runs before m_objCurrentPrinterSetting is read for the station, line spacing and
        // character metrics below.
        setPrintSetting(objPrinterSetting);

        // Station 1 is replaced by the slip selection value, and the resulting index is used for
        // every capability and property lookup in this method.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        if (iStationIndex == 1)
            {
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
            }

        m_objPrinterCommonProperties = objPrinterCommonProperties;
        // The axes are swapped for rotated printing: a line grows along the paper, so its width
        // limit is the device's maximum page height, while the station line width bounds how far
        // lines can stack. With a 576-dot line width, the height cursor may not pass 576.
        m_iPageModeMaxWidth = m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
        m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStationIndex);

        // Marks where the pending, not yet encoded run of characters starts in strInput, with -1
        // meaning no run is pending; each appendActualStringData call encodes the run up to the
        // given index and hands back -1.
        int iOffset = -1;
        // Line spacing is read once here, and the layout checks below compare against this value,
        // while the CRLF calls read the setting again.
        int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();

        // Counters reported through m_objPrintStruct, and only when the call ends with bytes left
        // in the buffer.
        int iTempCharCount = 0;
        int iTempLineFeedCount = 0;

        // print data size
        int iDataLen;

        // Saving before any buffer change lets the catch block restore the list and cursors if a
        // PrinterCommandException is thrown part-way; the finally block discards the saved copy on
        // both paths.
        try
            {
            // saving current data when rotate mode is in progress, prevent data lost by exception
            saveRotateData();

            // The buffer's code page is the flexible-font code page for the station and font when
            // the device reports one (-1 means none), and otherwise the common character set;
            // appendPrintData and CRLF make the same choice for every buffer they create.
            if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
                {
                int iCodePage =
                    ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
                if (iCodePage != -1)
                    {
                    m_objBufferData.setCodePage(iCodePage);
                    }
                else
                    {
                    m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                    }
                }
            else
                {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }

            ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
            ((UnicodeByteArray)m_objBufferData).setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());
            // Without a Kanji code page the buffer's Kanji mode is forced to 0; otherwise it takes
            // the Unicode Kanji mode from the printer setting.
            if (m_iKanjiSet == 0)
                {
                ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
                }
            else
                {
                ((UnicodeByteArray)m_objBufferData).setKanjiMode(objPrinterSetting.getKanjiModeForUnicode());
                }

            // Strike-through tracking restarts for this data with the buffer's current code page,
            // table, international set and Kanji mode, and is seeded with the current attribute
            // command before the character attributes are reset.
            m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));
            m_objESCStrikeThrough.initialize(strData, m_objDeviceCapabilityStruct.getHeadType(iStationIndex), m_objBufferData.getCodePage(),
                ((UnicodeByteArray)m_objBufferData).getCharacterTable(), ((UnicodeByteArray)m_objBufferData).getInternationalCharset(), ((UnicodeByteArray)m_objBufferData).getKanjiMode(),
                m_iKanjiSet, m_objDeviceCapabilityStruct.getTwoByteCharacter());
            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
            resetCharacterAttributes();

            String strInput = strData;
            iDataLen = strInput.length();

            // Replacement commands for registered Unicode characters arrive one iteration late. A
            // command found at index i is stored in abyCurrentReplaceCommand, moved to
            // abyBeforeReplaceCommand at the top of the next iteration, and written by the next
            // flush in place of the character at iOffset.
            byte[] abyBeforeReplaceCommand = new byte[0];
            byte[] abyCurrentReplaceCommand = new byte[0];
            for (int i = 0; i < iDataLen; i++)
                {
                char cInput = strInput.charAt(i);

                // For example, with input AxB where x is registered: at i=1 the run A is flushed,
                // the command for x is stored and a new run starts at 1. At i=2 the command moves
                // here, and the final flush writes the command followed by B, skipping x itself.
                if (abyCurrentReplaceCommand.length != 0)
                    {
                    abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
                    System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);
                    abyCurrentReplaceCommand = new byte[0];
                    }

                // LF data
                if (cInput == '\n')
                    {
                    // A line feed first flushes the pending run, then clears the carried command
                    // because that flush has already written it.
                    iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                    abyBeforeReplaceCommand = new byte[0];

                    // Only an empty line advances the height cursor here, because on a line with
                    // text the placed characters have already reserved height through
                    // m_iFeedValue. The overflow check throws before anything changes, and the
                    // catch block undoes the earlier lines of this call.
                    if (m_iWidthCursor == 0)
                        {
                        if (m_iHeightCursor + iLineFeedDots >  m_iPageModeMaxHeight)
                            {
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The print data is sticking out of the valid print area.");
                            }

                        m_iHeightCursor += iLineFeedDots;
                        }

                    // CRLF closes the current buffer, records the line's metrics, then resets the
                    // width cursor, feed value and per-line maxima.
                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());

                    // CR LF is acceptable
                    if (i < iDataLen - 1 && strInput.charAt(i + 1) == '\r')
                        {
                        // Skipping a CR that directly follows an LF makes LF-CR produce a single
                        // break, like CR-LF, where the CR branch does nothing because an LF
                        // follows.
                        i ++;
                        }
                    iTempLineFeedCount++;
                    } // CR data
                else if (cInput == '\r')
                    {
                    // A CR breaks the line only when there is text on it and the next character is
                    // not LF. Devices whose minimum line spacing is 0 get CRLF(0), which closes
                    // the line with no feed; other devices advance by the line spacing as a line
                    // feed would. A CR at the start of a line only flushes.
                    iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                    abyBeforeReplaceCommand = new byte[0];

                    if (m_iWidthCursor != 0)
                        {
                        // need to check for m_iWidthCursor
                        if (i >= iDataLen - 1 || strInput.charAt(i + 1) != '\n')
                            {
                            if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0)
                                {
                                CRLF(0);
                                }
                            else
                                {
                                if (m_iHeightCursor + iLineFeedDots >  m_iPageModeMaxHeight)
                                    {
                                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
                                            "The print data is sticking out of the valid print area.");
                                    }

                                m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();

                                CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                                iTempLineFeedCount++;
                                }
                            }
                        }
                    }
                else if (strInput.startsWith("\u001b|", i)) // ESC data
                    {
                    // An ESC | sequence flushes the pending run; checkESC then builds the command
                    // bytes from just after the two prefix characters and reports in
                    // aiNumSkipChars how many further characters it consumed.
                    iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                    abyBeforeReplaceCommand = new byte[0];

                    int[] aiNumSkipChars = {0};
                    m_bESC_LineFeed = false;
                    byte[] abyDate = checkESC(strInput, i + 2, aiNumSkipChars);
                    // When the sequence is a line feed, the open strike-through segment is closed
                    // with its command and the attributes are sent again. Tracking then restarts,
                    // and the width cursor returns to 0 so the next character opens a fresh line.
                    if (m_bESC_LineFeed)
                        {
                        if (m_objESCStrikeThrough.getStrikeThroughEnable())
                            {
                            m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
                            m_objBufferData.append(getAttributeCommand());
                            }
                        m_objESCStrikeThrough.initialize();
                        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
                        m_iWidthCursor = 0;
                        }

                    // The sequence's bytes go into the buffer in both cases, but only sequences
                    // that are not line feeds join the strike-through data.
                    m_objBufferData.append(abyDate);
                    if (!m_bESC_LineFeed)
                        {
                        m_objESCStrikeThrough.addStrikeThroughData(abyDate);
                        }
                    // Advancing by the consumed count lets the loop's own increment step past the
                    // last character of the sequence.
                    i += aiNumSkipChars[0];

                    // For a logo type, insertLogo returns a replacement input string, working from
                    // index i + 1, and iDataLen is refreshed so the loop covers its full length.
                    if (m_iLogoType != 0)
                        {
                        strInput = insertLogo(strInput, i + 1, m_iLogoType);
                        iDataLen = strInput.length();
                        }

                    // A sequence that consumed more than one character marks the setting as
                    // containing an escape sequence.
                    if (aiNumSkipChars[0] > 1)
                        {
                        // EscSequenceFlag true is when more than 1 escape
                        m_objCurrentPrinterSetting.setIncludeEscSequence(1);
                        }
                    } // Unicode
                else if ((m_objUnicodeCharacterControl != null)&&(m_objUnicodeCharacterControl.isRegistered(cInput)))
                    {
                    // A registered Unicode character flushes the pending run; the command that
                    // replaces it depends on the buffer's current international set, table and
                    // Kanji mode.
                    iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                    abyBeforeReplaceCommand = new byte[0];

                    // Unset values are mapped before the lookup: 65535 becomes 0 for both the set
                    // and the table, and a Kanji mode of -1 becomes 2 when a Kanji code page is
                    // active and 0 otherwise.
                    int iLastISetInfo = ((UnicodeByteArray)m_objBufferData).getISetInfo();
                    int iLastTableInfo = ((UnicodeByteArray)m_objBufferData).getTableInfo();
                    int iLastKanjiMode = ((UnicodeByteArray)m_objBufferData).getKanjiMode();
                    if (iLastISetInfo == 65535)
                        {
                        iLastISetInfo = 0; // USA
                        }
                    if (iLastTableInfo == 65535)
                        {
                        iLastTableInfo = 0; // table not specified
                        }
                    if (iLastKanjiMode == -1)
                        {
                        if (m_iKanjiSet != 0)
                            {
                            iLastKanjiMode = 2;
                            }
                        else
                            {
                            iLastKanjiMode = 0;
                            }
                        }

                    abyCurrentReplaceCommand = m_objUnicodeCharacterControl.getCommand(cInput, iLastISetInfo, iLastTableInfo, iLastKanjiMode);

                    boolean bMultiByte = false;

                    // Word characters take the two-byte path and are counted only after the Kanji
                    // font checks pass; other registered characters are counted straight away.
                    if (!m_objUnicodeCharacterControl.isWordChar(cInput))
                        {
                        bMultiByte = false;
                        iTempCharCount++;
                        }
                    else
                        {
                        bMultiByte = true;
                        }

                    int iCharHeight = 0;
                    // m_aiFontSize holds the horizontal and vertical multipliers that scale the
                    // character cell below.
                    int iHScale = m_aiFontSize[0];
                    int iVScale = m_aiFontSize[1];

                    int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                    int iAddCharHeight = 0;
                    // For the first character on the page, a device baseline taller than the
                    // character's above-baseline part sets the height cursor to the difference;
                    // for example, a 24-dot baseline and a 20-dot character put the cursor at 4.
                    // iAddCharHeight keeps this for the height step further down.
                    if ((m_iHeightCursor == 0) && (m_iWidthCursor == 0))
                        {
                        if (m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) > iAboveBaseLineDots)
                            {
                            iAddCharHeight = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) - iAboveBaseLineDots;
                            m_iHeightCursor = iAddCharHeight;
                            }
                        }

                    int iFontWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
                    int iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();

                    // Check MultiByte Character
                    // Multiple Font ///////////////////////////////////////////////////////
                    if (bMultiByte)
                        {
                        // Is there a Kanji Font?
                        if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0)
                            {
                            // Without a Kanji font the character is dropped: its command is
                            // cleared, and the loop moves on without measuring it or starting a
                            // run at it.
                            abyCurrentReplaceCommand = new byte[0];
                            continue;
                            }
                        else
                            {
                            // Two-byte characters use the 2-byte cell metrics, and if any of these
                            // is 0 the character is dropped the same way.
                            iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                            iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                            iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();

                            if ((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0))
                                {
                                abyCurrentReplaceCommand = new byte[0];
                                continue;
                                }
                            }

                        iTempCharCount++;

                        // A change between single-byte and two-byte characters flushes the pending
                        // run under the old mode, so each encoded run uses only one encoding.
                        if (m_bKanjiMode == false)
                            {
                            iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                            abyBeforeReplaceCommand = new byte[0];
                            }

                        m_bKanjiMode = true;
                        }
                    else
                        {
                        if (m_bKanjiMode == true)
                            {
                            iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                            abyBeforeReplaceCommand = new byte[0];
                            }

                        m_bKanjiMode = false;
                        }
                    ////////////////////////////////////////////////////////////////////////

                    int iValue = 1;
                    // iValue doubles the width limit for stations 1 and 3 when slip rotate font
                    // type 1 is on and the direction is LEFT90 or RIGHT90.
                    if (((iStationIndex == 1) || (iStationIndex == 3)) && m_bSlipRotateFont)
                        {
                        if ((m_iSlipRotateFontType == 1)
                            && ((getModeDirection() == POSPrinterConst.PTR_RP_LEFT90)
                            || (getModeDirection() == POSPrinterConst.PTR_RP_RIGHT90)))
                            {
                            iValue = 2;
                            }
                        }

                    // Wrapping: if the scaled cell does not fit, the run before this character is
                    // flushed and the line is closed, so this character opens the next line. For
                    // example, a 1000-dot limit, a cursor at 990 and a 12-dot cell at scale 1 give
                    // 1002 > 1000, so the line wraps.
                    if ((m_iWidthCursor + (iFontWidth * iHScale)) > (m_iPageModeMaxWidth * iValue))
                        {
                        iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                        abyBeforeReplaceCommand = new byte[0];

                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        m_iWidthCursor = 0;
                        }

                    // Counted per placed character; CRLF does not reset it, only flushRotateData
                    // and undoRotateData do.
                    m_iWidthCharCursor++;

                    // The first character of a line that is not at the page top restarts the
                    // line's above-baseline height from this character instead of carrying over
                    // the previous value.
                    if ((m_iWidthCursor == 0) && (m_iHeightCursor != 0))
                        {
                        m_iAboveBaseLineDots = iAboveBaseLineDots;
                        }

                    // The line keeps the largest scaled above-baseline part and the largest cell
                    // height seen so far, and CRLF copies both into the line's RotateLineFeedInfo.
                    m_iWidthCursor += (iFontWidth * iHScale);
                    iCharHeight = iFontHeight * iVScale;
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

                    // Starts the pending run at the first character placed since the last flush.
                    if (iOffset == -1)
                        {
                        iOffset = i;
                        }

                    // This is the height the line needs: the scaled cell plus underline space, but
                    // never less than the line spacing. For example, a 24-dot cell with underline
                    // thickness 1 needs 24 + 2 = 26; with 30-dot spacing this becomes 30, and
                    // iLineToLineDots records the 4 spare dots.
                    int iNecessaryLineFeedDots = iCharHeight;
                    int iLineToLineDots = 0;

                    if (m_iUnderLineThickness > 0)
                        {
                        m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
                        iNecessaryLineFeedDots += m_iUnderLineDots;
                        }

                    if (iNecessaryLineFeedDots < iLineFeedDots)
                        {
                        iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
                        iNecessaryLineFeedDots = iLineFeedDots;
                        }

                    // m_iFeedValue is the height already reserved for this line, so only a taller
                    // requirement moves the height cursor, and only by the extra dots.
                    if (m_iFeedValue < iNecessaryLineFeedDots)
                        {
                        boolean bLastLine = false;
                        int iOrgNecessaryLineFeedDots = 0;

                        // On overflow, a line that carries spare spacing may drop it as the last
                        // line. Example: limit 576, cursor 550, need 30 with 4 spare, feed 0. Here
                        // 580 overflows but 576 fits, so the need becomes 26, nothing is thrown,
                        // the cursor is pinned at 576 and the feed value keeps the full 30.
                        // Without spare dots, or if even the trimmed need overflows, the exception
                        // is thrown.
                        if ((m_iHeightCursor + iNecessaryLineFeedDots) > m_iPageModeMaxHeight)
                            {
                            if (iLineToLineDots != 0)
                                {
                                iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
                                bLastLine = true;

                                int iTmp = m_iHeightCursor + (iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue);
                                if (iTmp <= m_iPageModeMaxHeight)
                                    {
                                    iNecessaryLineFeedDots -= iLineToLineDots;
                                    }
                                }

                            if ((m_iHeightCursor + (iNecessaryLineFeedDots - m_iFeedValue)) > m_iPageModeMaxHeight)
                                {
                                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The print data is sticking out of the valid print area.");
                                }
                            }

                            // For a normal line the height cursor grows by the extra need. On the
                            // page's first character, where the baseline offset was set earlier,
                            // the character's above-baseline dots are added instead.
                            if (!bLastLine)
                                {
                                if (iAddCharHeight != 0)
                                    {
                                    m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                                    }
                                else
                                    {
                                    m_iHeightCursor += iNecessaryLineFeedDots - m_iFeedValue;
                                    }

                                m_iFeedValue = iNecessaryLineFeedDots;
                                }
                            else
                                {
                                m_iHeightCursor = m_iPageModeMaxHeight;
                                m_iFeedValue = iOrgNecessaryLineFeedDots;
                                }
                        }
                    } //END if (m_objUnicodeCharacterControl.isRegistered(cInput))
                else if (cInput > 31)    // space character
                    {
                    // Only printable ASCII from 33 to 126 is counted here; a space or any other
                    // character is counted only if it passes the two-byte checks below.
                    if ((cInput >= 33) && (cInput <= 126))
                        {
                        iTempCharCount++;
                        }

                    // From here the placement, wrapping and height steps match the
                    // registered-character branch. The differences are that the two-byte test
                    // encodes the character in the Kanji code page, and that no replacement
                    // command is involved.
                    int iCharHeight = 0;
                    int iHScale = m_aiFontSize[0];
                    int iVScale = m_aiFontSize[1];

                    int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                    int iAddCharHeight = 0;
                    if ((m_iHeightCursor == 0) && (m_iWidthCursor == 0))
                        {
                        if (m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) > iAboveBaseLineDots)
                            {
                            iAddCharHeight = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) - iAboveBaseLineDots;
                            m_iHeightCursor = iAddCharHeight;
                            }
                        }

                    int iFontWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
                    int iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();

                    // Check MultiByte Character
                    // Multiple Font ///////////////////////////////////////////////////////
                    if (check2ByteCharUnicode(cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet()))
                        {
                        // Is there a Kanji Font?
                        if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0)
                            {
                            // A two-byte character with no Kanji font, or with zero 2-byte
                            // metrics, is not measured; there is no command to clear here, and the
                            // pending run is left as it is.
                            continue;
                            }
                        else
                            {
                            iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                            iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                            iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();

                            if ((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0))
                                {
                                continue;
                                }
                            }

                        iTempCharCount++;

                        if (m_bKanjiMode == false)
                            {
                            iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                            abyBeforeReplaceCommand = new byte[0];
                            }

                        m_bKanjiMode = true;
                        }
                    else
                        {
                        if (m_bKanjiMode == true)
                            {
                            iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                            abyBeforeReplaceCommand = new byte[0];
                            }

                        m_bKanjiMode = false;
                        }
                    ////////////////////////////////////////////////////////////////////////

                    int iValue = 1;
                    if (((iStationIndex == 1) || (iStationIndex == 3)) && m_bSlipRotateFont)
                        {
                        if ((m_iSlipRotateFontType == 1)
                            && ((getModeDirection() == POSPrinterConst.PTR_RP_LEFT90)
                            || (getModeDirection() == POSPrinterConst.PTR_RP_RIGHT90)))
                            {
                            iValue = 2;
                            }
                        }

                    // Same wrap rule as in the registered branch, using the single-byte or 2-byte
                    // cell chosen for this character.
                    if ((m_iWidthCursor + (iFontWidth * iHScale)) > (m_iPageModeMaxWidth * iValue))
                        {
                        iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                        abyBeforeReplaceCommand = new byte[0];

                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        m_iWidthCursor = 0;
                        }

                    m_iWidthCharCursor++;

                    if ((m_iWidthCursor == 0) && (m_iHeightCursor != 0))
                        {
                        m_iAboveBaseLineDots = iAboveBaseLineDots;
                        }

                    m_iWidthCursor += (iFontWidth * iHScale);
                    iCharHeight = iFontHeight * iVScale;
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

                    if (iOffset == -1)
                        {
                        iOffset = i;
                        }

                    int iNecessaryLineFeedDots = iCharHeight;
                    int iLineToLineDots = 0;

                    if (m_iUnderLineThickness > 0)
                        {
                        m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
                        iNecessaryLineFeedDots += m_iUnderLineDots;
                        }

                    if (iNecessaryLineFeedDots < iLineFeedDots)
                        {
                        iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
                        iNecessaryLineFeedDots = iLineFeedDots;
                        }

                    if (m_iFeedValue < iNecessaryLineFeedDots)
                        {
                        boolean bLastLine = false;
                        int iOrgNecessaryLineFeedDots = 0;

                        if ((m_iHeightCursor + iNecessaryLineFeedDots) > m_iPageModeMaxHeight)
                            {
                            if (iLineToLineDots != 0)
                                {
                                iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
                                bLastLine = true;

                                int iTmp = m_iHeightCursor + (iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue);
                                if (iTmp <= m_iPageModeMaxHeight)
                                    {
                                    iNecessaryLineFeedDots -= iLineToLineDots;
                                    }
                                }

                            if ((m_iHeightCursor + (iNecessaryLineFeedDots - m_iFeedValue)) > m_iPageModeMaxHeight)
                                {
                                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The print data is sticking out of the valid print area.");
                                }
                            }

                            if (!bLastLine)
                                {
                                if (iAddCharHeight != 0)
                                    {
                                    m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                                    }
                                else
                                    {
                                    m_iHeightCursor += iNecessaryLineFeedDots - m_iFeedValue;
                                    }

                                m_iFeedValue = iNecessaryLineFeedDots;
                                }
                            else
                                {
                                m_iHeightCursor = m_iPageModeMaxHeight;
                                m_iFeedValue = iOrgNecessaryLineFeedDots;
                                }
                        }
                    }
                else
                    {
                    // Any other character below 32 ends the pending run and is appended to the
                    // buffer unchanged, without being measured or counted.
                    iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
                    abyBeforeReplaceCommand = new byte[0];

                    // control character, not normal charcter
                    m_objBufferData.append(cInput);
                    }
                } // END for (int i = 0; i < iDataLen; i++)

                /////////////////////////////////////////
                // operate last sequence
                if (abyCurrentReplaceCommand.length != 0)
                    {
                    // A command from the input's last character has not been moved by a loop
                    // iteration, so it is moved here for the final flush.
                    abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
                    System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);
                    abyCurrentReplaceCommand = new byte[0];
                    }

                // last data add operation
                iOffset = appendActualStringData(strInput, iOffset, iDataLen, abyBeforeReplaceCommand);
                abyBeforeReplaceCommand = new byte[0];

                // append the normal attribute command
                byte[] abyNormalCommand = createNormalCommand();
                // Ending with the normal attribute command, in both the buffer and the
                // strike-through data, means later data starts from plain attributes.
                m_objBufferData.append(abyNormalCommand);
                m_objESCStrikeThrough.addStrikeThroughData(abyNormalCommand);
                resetCharacterAttributes();

                // A non-empty buffer is closed without a line-feed record: the strike-through
                // command is added if active, the buffer goes onto the list and a fresh buffer
                // replaces it. getRotateData joins these bytes with the following buffers until a
                // line-feed record comes.
                if (m_objBufferData.getBytes().length != 0)
                    {
                    if (m_objESCStrikeThrough.getStrikeThroughEnable())
                        {
                        m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
                        }

                    m_listRotateData.add(m_objBufferData);

                    // prepare for next data
                    // byte data
                    m_objBufferData = new UnicodeByteArray();

                    if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
                        {
                        int iCodePage =
                            ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
                        if (iCodePage != -1)
                            {
                            m_objBufferData.setCodePage(iCodePage);
                            }
                        else
                            {
                            m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                            }
                        }
                    else
                        {
                        m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                        }

                    if (m_iKanjiSet == 0)
                        {
                        ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
                        }

                    // Counts are stored only in this branch, so a call that ends with an empty
                    // buffer leaves them unchanged; the printed-line count is set to 1 whatever
                    // the number of line feeds.
                    m_objPrintStruct.setCharPrintedCount(iTempCharCount);
                    m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
                    m_objPrintStruct.setLinePrintedCount(1);
                    m_objESCStrikeThrough.initialize();
                    }

                // The table and international set are read from m_objBufferData as it stands at
                // this point, which is the fresh buffer when the branch above ran, and written
                // back to the caller's setting.
                objPrinterSetting.setCharacterSet(((UnicodeByteArray)m_objBufferData).getTableInfo());
                objPrinterSetting.setInternationalCharacter(((UnicodeByteArray)m_objBufferData).getISetInfo());
                /////////////////////////////////////////
                // end operate last sequence

            }
        catch (PrinterCommandException pcex)
            {
            // undoing
            undoRotateData();

            // Only a PrinterCommandException triggers the rollback; the saved copy is discarded in
            // finally whether or not it was used.
            throw pcex;
            }
        finally
            {
            // remove save print data
            flushSavedRotateData();
            }
        }

    /**
     * Drops everything buffered: the cursors, the current buffer, the strike-through data, the
     * line list and the saved copy; the barcode margins also return to 0.
     */
    @Override
    public void flushRotateData()
        {
        m_iWidthCursor = 0;
        m_iWidthCharCursor = 0;
        m_iHeightCursor = 0;
        m_objBufferData = null;
        m_objBufferData = new UnicodeByteArray();
        m_objESCStrikeThrough.flushStrikeThroughData();
        m_listRotateData.clear();
        m_listRotateData = new ArrayList();

        m_objPrintStruct = null;
        // reset barcode margin
        m_iBarCodeLeftMarginDots = 0;
        m_iBarCodeRightMarginDots = 0;
        // remove the temporary save data
        flushSavedRotateData();
        }

    //    CRLF(Integer) function
    //    [Function]    set line-feed
    //    [Parameters]    iLineFeedDots    : line-feed dot(input)
    //    [Return Type]    none
    //    [Description]    -
    @Override
    protected void CRLF(int iLineFeedDots)
        {
        // Underline dots that do not fit between the tallest character and the line spacing are
        // carried as extra below-baseline dots. For example, spacing 30 and a max height of 24
        // leave 6: a 2-dot underline adds 0 and an 8-dot one adds 2. If the characters fill the
        // spacing, the whole underline is added.
        int iAddedUnderLineDots = 0;

        if (m_iUnderLineDots != 0)
            {
            int iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;

            if (iUnderLineDifference <= 0)
                {
                iAddedUnderLineDots = m_iUnderLineDots;
                }
            else
                {
                if (iUnderLineDifference < m_iUnderLineDots)
                    {
                    iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
                    }
                else
                    {
                    iAddedUnderLineDots = 0;
                    }
                }
            }

        // Each line is described by a RotateLineFeedInfo holding its feed, tallest character,
        // above-baseline height, extra underline dots, final width and the station's baseline;
        // getRotateData places each line from these values.
        RotateLineFeedInfo objRotateLineFeedInfo = new RotateLineFeedInfo();
        objRotateLineFeedInfo.setLineFeedDots(iLineFeedDots);
        objRotateLineFeedInfo.setMaxCharHeightDots(m_iMaxCharHeightDots);
        objRotateLineFeedInfo.setAddedBelowBaseLineDots(iAddedUnderLineDots);
        objRotateLineFeedInfo.setWidthCursor(m_iWidthCursor);
        objRotateLineFeedInfo.setAboveBaseLineDots(m_iAboveBaseLineDots);
        objRotateLineFeedInfo.setInitialBaseLineDots(m_objDeviceCapabilityStruct.getBaseLineDots(m_objCurrentPrinterSetting.getStation()));

        // The page width grows to the widest line and sizes the page-mode area in getRotateData.
        if (m_iWidthCursor > m_iPageModeWidth)
            {
            m_iPageModeWidth = m_iWidthCursor;
            }

        // Strike-through is closed at each line end and restarted with the current attributes, so
        // a segment never spans two lines.
        if (m_objESCStrikeThrough.getStrikeThroughEnable())
            {
            m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
            m_objBufferData.append(getAttributeCommand());
            }
        m_objESCStrikeThrough.initialize();
        m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
        // The buffer is added before its record because getRotateData emits all bytes gathered
        // since the previous record when it reaches the next one.
        m_listRotateData.add(m_objBufferData);
        m_listRotateData.add(objRotateLineFeedInfo);

        // The replacement buffer gets its code page and device info name; its Kanji mode is forced
        // to 0 only when no Kanji code page is active.
        m_objBufferData = new UnicodeByteArray();

        if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
            {
            int iStationIndex = m_objCurrentPrinterSetting.getStation();
            if (iStationIndex == 1)
                {
                iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
                }
            int iCodePage =
                ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
            if (iCodePage != -1)
                {
                m_objBufferData.setCodePage(iCodePage);
                }
            else
                {
                m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
                }
            }
        else
            {
            m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
            }
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

        if (m_iKanjiSet == 0)
            {
            ((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
            }

        // Per-line state is reset for the next line, with the above-baseline height restarting
        // from the current character. The height cursor is left unchanged because height is
        // reserved as characters are placed.
        m_iWidthCursor = 0;
        m_iMaxCharHeightDots = 0;
        m_iUnderLineDots = 0;
        m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        m_iFeedValue = 0;
        }
    /**
     * Restores the state captured by saveRotateData. ArrayList.clone is shallow, so the restored
     * list shares its element objects with the saved list; the buffer is rebuilt from the saved
     * bytes.
     */
    @Override
    public void undoRotateData()
        {
        m_listRotateData.clear();
        m_listRotateData = null;

        m_listRotateData = (ArrayList)m_ListCopyRotateData.clone();
        m_objBufferData = new UnicodeByteArray(m_objCopyBufferData.getBytes());

        // The code page follows the current station's flexible font when the device reports one,
        // and otherwise the saved buffer's code page.
        if (m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct)
            {
            int iStationIndex = m_objCurrentPrinterSetting.getStation();
            if (iStationIndex == 1)
                {
                iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
                }
            int iCodePage =
                ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
            if (iCodePage != -1)
                {
                m_objBufferData.setCodePage(iCodePage);
                }
            else
                {
                m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
                }
            }
        else
            {
            m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
            }
        ((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
        // Strike-through data and print counts are rolled back together with the list.
        m_objESCStrikeThrough.undoStrikeThroughData();
        m_objPrintStruct.resetCountData();

        // Every layout cursor and the page-mode size return to their saved values, so a failed
        // append leaves the next one starting where the last good line ended.
        m_iFeedValue = m_iCopyFeedValue;
        m_iPageModeMaxHeight = m_iCopyPageModeHeight;
        m_iPageModeWidth = m_iCopyPageModeWidth;
        m_iWidthCursor = m_iCopyWidthCursor;
        m_iWidthCharCursor = m_iCopyCursorPosition;
        m_iHeightCursor = m_iCopyHeightCursor;
        m_iUnderLineDots = m_iCopyUnderLineDots;
        m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
        m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;

        // remove the temporary save data
        flushSavedRotateData();
        }
    /**
     * Encodes strData from iOffset up to iEnd, exclusive, into the buffer, as Kanji in m_iKanjiSet
     * or as Unicode depending on m_bKanjiMode, and feeds the same text to the strike-through data.
     * With no pending run (-1) nothing is written. Every path returns -1, so callers clear their
     * run marker in one assignment.
     */
    @Override
    protected int appendActualStringData(String strData, int iOffset, int iEnd)
        {
        if (iOffset != -1)
            {
            try
                {
                if (m_bKanjiMode)
                    {
                    ((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset, iEnd), m_iKanjiSet);
                    }
                else
                    {
                    ((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iOffset, iEnd));
                    }
                m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset, iEnd), m_bKanjiMode);
                }
            catch (Exception ex) {}
            }

        return -1;
        }

    protected int appendActualStringData(String strData, int iOffset, int iEnd, byte[] abyReplaceCommand)
        {
        // Without a replacement command this behaves exactly like the three-argument form.
        if ((abyReplaceCommand == null)||(abyReplaceCommand.length == 0))
            {
            return appendActualStringData(strData, iOffset, iEnd);
            }

        // With a command, the character at iOffset is the registered one: the command is written
        // in its place, one space stands in for it in the strike-through data, and only the text
        // after it is encoded. For example, iOffset 1 and iEnd 3 on AxB write the command and then
        // B.
        if (iOffset != -1)
            {
            try
                {
                ((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
                m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);

                if (m_bKanjiMode)
                    {
                    ((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset + 1, iEnd), m_iKanjiSet);
                    }
                else
                    {
                    ((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iOffset + 1, iEnd));
                    }
                m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset + 1, iEnd), m_bKanjiMode);
                }
            catch (Exception ex) {}
            }

        return -1;
        }
    /* (Non Java Doc)
     * @param iNumber int
     * @param strAttribute String
     * @param bThrowException boolean
     * @return byte[]
     * @throws PrinterCommandException
     */
    @Override
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException)
            throws PrinterCommandException
        {
        // get current station
        int iStation = m_objCurrentPrinterSetting.getStation();
        // Builds a barcode from an embedded attribute and appends it through appendBarcodeData.
        // Every path that does not throw returns an empty array, so the command reaches the output
        // only through the buffered data. Station 1 again maps to the slip selection value.
        if (iStation == 1)
            {
            iStation = m_objCurrentPrinterSetting.getSlipSelection();
            }

        // CapBC true
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
        // When barcodes are not supported, bThrowException chooses between a JPOS_E_FAILURE
        // exception and a silent empty result; every later failure makes the same choice between
        // throwing and an empty result.
        if (!bFunction)
            {
            if (bThrowException)
                {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC not supported.");
                }
            else
                {
                return new byte[0];
                }
            }

        // get barcode property
        String cSymbology = "s";                    // symbology
        // The attribute is read as a fixed sequence of key letters, s, h, w, a and t, then d
        // before the data and e at the end, in the shape s<n>h<n>w<n>a<n>t<n>d<data>e; only the
        // leading s and the trailing e are checked before parsing.
        String cHeight = "h";                        // height of bar code
        String cWidth = "w";                        // width of bar code
        String cAlignment = "a";                    // alignment of bar code
        String cTextPosition = "t";                // printing position of the data consisting of the bar code
        String cStartData = "d";                    // start of barcode data
        String cEndData = "e";                        // end of barcode data

        // A one-element array lets parseBarCodeAttribute move a shared read position forward. Each
        // call is given its key and the key that follows it, and the position left after the t
        // value marks where the data starts.
        int[] iOffset = new int[1];
        iOffset[0] = 0;
        if (!strAttribute.startsWith("s") || !strAttribute.endsWith("e"))
            {
            if (bThrowException)
                {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
                }
            else
                {
                return new byte[0];
                }
            }

        // parse the barcode parameters
        int iSymbology        = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
        int iHeight            = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
        int iWidth                = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
        int iAlignment        = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
        int iTextPosition    = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
        int iStartIndex        = iOffset[0];
        // The data runs from one past that position up to, but not including, the final e. A
        // negative symbology, a height or width of 0 or less, or a start past the end are
        // rejected.
        int iEndIndex        = strAttribute.length() - 1;

        // illegal parameter
        if ((iSymbology < 0) || (iHeight <= 0) || (iWidth <= 0)
            || (iStartIndex < 0) || (iEndIndex < 0) || (iStartIndex > iEndIndex))
            {
            if (bThrowException)
                {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
                }
            else
                {
                return new byte[0];
                }
            }

        // remove symbolic from the barcode data
        String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);

        // get current rotation mode
        int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();

        BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
        BarCodeCommandStruct objBarCodeStruct = null;
        try
            {
            // set the symbology
            m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
            // set the attribute info
            objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

            //    get printer common property
            PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;

            // set the parameter
            // DPI
            objBarCodeCommandCreator.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
            objBarCodeCommandCreator.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStation));

            // print area
            objBarCodeCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStation));
            // The creator's print area uses the station line width across and the device's maximum
            // page height along, the same values appendPrintData uses for the rotated page limits.
            objBarCodeCommandCreator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));

            // set HRI font size (-11: no HRI text)
            if (iTextPosition != -11)
                {
                // The HRI text width is estimated as the default character width times the data
                // length; for example, 10 characters at 12 dots give 120. Text position -11 means
                // no HRI, so both sizes are 0.
                objBarCodeCommandCreator.setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCodeData.length());
                objBarCodeCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStation));
                }
            else
                {
                objBarCodeCommandCreator.setHRIFontSizeX(0);
                objBarCodeCommandCreator.setHRIFontSizeY(0);
                }

            // convert the barcode data via the common printer service
            byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
            // generate the barcode command
            objBarCodeStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, false);
            // add the barcode command using the base function
            appendBarcodeData(objBarCodeStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
            }
        catch (IllegalParameterException exIllegalParameter)
            {
            //    IllegalParameterException occurred
            if (bThrowException)
                {
                // Parameter and barcode errors become JPOS_E_ILLEGAL and any other exception a
                // code of -1, but only when bThrowException is set; otherwise the method ends with
                // an empty array.
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
                }
            }
        catch (PrintBarCodeException exPrintBarCode)
            {
            //    PrintBarCodeException occurred
            if (bThrowException)
                {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification.");
                }
            }
        catch (Exception exOther)
            {
            //    Exception occurred
            if (bThrowException)
                {
                throw new PrinterCommandException(-1,
                        "CommonRotatePrint.CreateBarCodeCommand.getCommand");
                }
            }

        return new byte[0];
        }
    /**
     * Two-byte handling applies only when the current character set equals the Kanji code page or
     * is 997. The character is then encoded on its own in the matching Java charset: for 932 and
     * 950 any two-byte result counts, while 936 runs the range checks. An exception during
     * encoding leaves the result false.
     */
    protected boolean check2ByteCharUnicode(char cCharacter, int iKanjiSet, int iCurrentCharset)
        {
        if ((iCurrentCharset != 997)
            && (iKanjiSet != iCurrentCharset))
            {
            return false;
            }

        boolean bRet = false;
        switch (iKanjiSet)
            {
            case 932:    //KS- Japanese
                try
                    {
                    char caData[] = new char[1];
                    caData[0] = cCharacter;
                    // For example, an ASCII letter encodes to one byte in MS932, so it stays
                    // single-byte.
                    byte abyData[] = (new String(caData)).getBytes("MS932");
                    if (abyData.length == 2)
                        {
                        bRet = true;
                        }
                    else
                        {
                        bRet = false;
                        }
                    }
                catch (Exception ex) {}
                break;
            case 936: //KS- Chinese
                try
                    {
                    char caData[] = new char[1];
                    caData[0] = cCharacter;
                    byte abyData[] = null;
                    //No support at KS for GB18030-at time, do not check GB18030-only character
                    if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
                        {
                        // With a setting of 8, GB2312 is used; String.getBytes replaces a
                        // character the charset cannot map with a single replacement byte, giving
                        // length 1 and therefore false.
                        abyData = (new String(caData)).getBytes("GB2312");
                        }
                    else
                        {
                        abyData = (new String(caData)).getBytes("GB18030");
                        }

                    // Two-byte results go through check2ByteChar and four-byte results through
                    // check4ByteChar; any other length counts as single-byte.
                    if (abyData.length == 2)
                        {
                        bRet = check2ByteChar(caData[0], abyData);
                        }
                    else if (abyData.length == 4)
                        {
                        bRet = check4ByteChar(caData[0], abyData);
                        }
                    else
                        {
                        bRet = false;
                        }
                    }
                catch (Exception ex) {}
                break;
            case 950: //KS- Chinese
                try
                    {
                    char caData[] = new char[1];
                    caData[0] = cCharacter;
                    // MS950 accepts any character that encodes to two bytes, with no range checks.
                    byte abyData[] = (new String(caData)).getBytes("MS950");
                    if (abyData.length == 2)
                        {
                        bRet = true;
                        }
                    break;
                    }
                catch (Exception ex) {}
                break;
            default:
                break;
            } // end switch

        return bRet;
        }
    /**
     * Serialises the buffered lines into one page-mode job: an optional top-margin feed, page area
     * and direction setup, each line preceded by its unit feed, the page print command, then an
     * optional bottom-margin feed.
     */
    @Override
    public byte[] getRotateData()
        {
        // An empty list yields no bytes at all, not even the page-mode setup.
        if (m_listRotateData.isEmpty())
            {
            return new byte[0];
            }

        ByteArray objOutputData = new ByteArray();
        ByteArray objBufferData = new ByteArray();
        Object objElement;

        int iLineFeedDots = 0;
        boolean bFirst = true;

        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // saving rotatedata
        saveRotateData();    //save temporarily

        // Closing the last line records its RotateLineFeedInfo, so the loop below also emits the
        // final line with its feed.
        CRLF(m_objCurrentPrinterSetting.getLineSpacing());

        // Barcode margins become feeds before and after the page; LEFT90 swaps which margin comes
        // first.
        int iTopMarginDots = m_iBarCodeLeftMarginDots;
        int iBottomMarginDots = m_iBarCodeRightMarginDots;

        if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90)
            {
            iTopMarginDots = m_iBarCodeRightMarginDots;
            iBottomMarginDots = m_iBarCodeLeftMarginDots;
            }

        if (iTopMarginDots != 0)
            {
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
            }

        // Station 1 with slip rotate font type 1 halves the page width, rounding up (301 becomes
        // 151). It then opens page mode, sends raw ESC T bytes with 1 for LEFT90 or 3 for RIGHT90,
        // and sets the print area. Every other case opens page mode through getCommandPageBegin
        // with the direction.
        if ((iStationIndex == 1) && m_bSlipRotateFont)
            {
            if (m_iSlipRotateFontType == 1)
                {
                int iPageModeWidth = m_iPageModeWidth;
                iPageModeWidth /= 2;

                if ((m_iPageModeWidth % 2) != 0)
                    {
                    iPageModeWidth++;
                    }

                objOutputData.append(
                    m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, iPageModeWidth, 0, 1));
                objOutputData.append(m_objCommandCreator.getCommandPageModeBegin(1));

                if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90)
                    {
                    objOutputData.append(new byte[]{(byte)'\u001B', (byte)'T', (byte)'1'});
                    }
                else if (getModeDirection() == POSPrinterConst.PTR_RP_RIGHT90)
                    {
                    objOutputData.append(new byte[]{(byte)'\u001B', (byte)'T', (byte)'3'});
                    }
                // set printable area
                objOutputData.append(
                    m_objCommandCreator.getCommandPageModePrintArea(
                        new Rectangle(0, 0, m_iPageModeMaxHeight, iPageModeWidth)));
                }
            else
                {
                objOutputData.append(
                    m_objCommandCreator.getCommandPagePrintableAreaSize(
                        m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1));
                objOutputData.append(
                    m_objCommandCreator.getCommandPageBegin(
                        getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth));
                }
            }
        else
            {
            objOutputData.append(
                m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1));
            objOutputData.append(
                m_objCommandCreator.getCommandPageBegin(
                    getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth));
            }

        // Buffers accumulate until a line-feed record arrives; each Unicode buffer also copies its
        // table, international set and Kanji mode into the current setting, so the setting ends up
        // matching the last buffer.
        for (int i = 0; i < m_listRotateData.size(); i++)
            {
            objElement = m_listRotateData.get(i);
            if (objElement instanceof ByteArray)
                {
                // print data
                objBufferData.append(((ByteArray)objElement).getBytes());

                if (objElement instanceof UnicodeByteArray)
                    {
                    m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)objElement).getCharacterTable());
                    m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)objElement).getInternationalCharset());
                    m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)objElement).getKanjiMode());
                    }
                }
            else if (objElement instanceof RotateLineFeedInfo)
                {
                // line-feed information
                RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo)objElement;
                // A record for an empty line only adds its feed, which is emitted before the next
                // line that has text.
                if (objRotateLineFeedInfo.getWidthCursor() == 0)
                    {
                    iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
                    } // handle line-feed
                else
                    {
                    // print accumulated data
                    if (bFirst)
                        {
                        //    for top line
                        if (objRotateLineFeedInfo.getAboveBaseLineDots()
                            > m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex))
                            {
                            // On the first printed line only the part of the above-baseline height
                            // that exceeds the device baseline is added; later lines add their
                            // whole above-baseline height.
                            iLineFeedDots +=
                                objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                            }
                        else
                            {
                            // 先行する空行の行送りのみ行う
                            }
                        }
                    else
                        {
                        iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
                        }

                    // The accumulated feed goes before the line's bytes, and the feed then
                    // restarts from this line's below-baseline part.
                    objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
                    objOutputData.append(objBufferData.getBytes());
                    objBufferData = new ByteArray();

                    // prepare next line-feed
                    iLineFeedDots = 0;

                    // Example: feed 30, tallest 24 and above-baseline 20 leave 30 - 20 = 10 below
                    // the baseline, so a next line with 20 above its baseline sits 30 dots lower.
                    // When the tallest character exceeds the feed and differs from the
                    // above-baseline height, the remainder is tallest minus above; when the two
                    // are equal, the feed minus the current character height is used.
                    if (objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots())
                        {
                        if (objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots())
                            {
                            iLineFeedDots =
                                objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                            }
                        else
                            {
                            iLineFeedDots =
                                objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
                            }
                        }
                    else
                        {
                        iLineFeedDots =
                            objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                        }

                    // A negative remainder is replaced by the initial baseline dots recorded with
                    // the line.
                    if (iLineFeedDots < 0)
                        {
                        iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots()
                            - objRotateLineFeedInfo.getMaxCharHeightDots();
                        iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
                        }

                    // Underline dots that overflowed the spacing in CRLF are added below the line.
                    iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();    // add line-feed

                    bFirst = false;
                    }
                }
            } // END for(int i = 0; i < m_listRotateData.size(); i++)

        // append remain print-data
        if (objBufferData.getBytes().length != 0)
            {
            // Bytes after the last line-feed record are appended without any feed.
            objOutputData.append(objBufferData.getBytes());
            }

        // With slip emphasis on, bold is switched on just before the page print and off right
        // after it.
        if (getSlipEmphasis())
            {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(
                m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
            }

        objOutputData.append(m_objCommandCreator.getCommandPagePrint());

        if (getSlipEmphasis())
            {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(
                m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, iStationIndex));
            }

        if(iBottomMarginDots != 0)
            {
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
            }
        return objOutputData.getBytes();
        }
    /**
     * Chooses the two-byte range check by the device's two-byte character setting: 8 uses the
     * GB2312 rules and any other value the GB18030 rules, matching the encoding chosen in
     * check2ByteCharUnicode.
     */
    protected boolean check2ByteChar(char cText, byte[] abyText)
        {
        //######################################################
        //Don't print "Kanji" ZONE No5
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
            {
            return check2ByteCharForGB2312(cText, abyText);
            }
        else
            {
            return check2ByteCharForGB18030(cText, abyText);
            }
        //######################################################
        }
    /**
     * GB2312 has no four-byte codes, so with setting 8 no four-byte character is accepted.
     */
    protected boolean check4ByteChar(char cText, byte[] abyText)
        {
        if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8)
            {
            //No support at KS, do not check 4byte char
            return false;
            }
        else
            {
            return check4ByteCharForGB18030(cText, abyText);
            }
        }
    /**
     * Character for GB2312<br>
     * <br>
     * Check if the current print character is within specified range on GB2312.
     * @param cText Print character
     * @param abyText Print data
     * @return true if the character can be printed as a two-byte character
     */
    protected boolean check2ByteCharForGB2312(char cText, byte[] abyText)
        {
        //######################################################
        //Don't print "Kanji" ZONE No5
        //Don't support GB18030
        if (abyText[0] < (byte)0xA1) { return false; }
        // Comparisons are between signed Java bytes, whose order matches the usual order within 80
        // to FF. The lead byte must fall in A1 to F7, and a trail byte of A0, FF or anything from
        // 80 to 9F is rejected. Further trail ranges are excluded for lead bytes A2 and A4 to A9,
        // and lead bytes AA to AF are rejected outright.
        if (abyText[0] >= (byte)0xF8) { return false; }
        if (abyText[1] < (byte)0xA0) { return false; }
        if ((abyText[1] == (byte)0xA0)||(abyText[1] == (byte)0xFF)) { return false; }
        if (abyText[0] == (byte)0xA2)
            {
            if ((abyText[1] >= (byte)0xA0)&&(abyText[1] <= (byte)0xB0)) { return false; }
            if ((abyText[1] == (byte)0xE3)&&(abyText[1] == (byte)0xE4)) { return false; }
            if ((abyText[1] == (byte)0xEF)&&(abyText[1] == (byte)0xF0)) { return false; }
            if (abyText[1] >= (byte)0xFD) { return false; }
            }
        if (abyText[0] == (byte)0xA4)
            {
            if (abyText[1] >= (byte)0xF4) { return false; }
            }
        if (abyText[0] == (byte)0xA5)
            {
            if (abyText[1] >= (byte)0xF7) { return false; }
            }
        if (abyText[0] == (byte)0xA6)
            {
            if ((abyText[1] >= (byte)0xB9)&&(abyText[1] <= (byte)0xC0)) { return false; }
            if (abyText[1] >= (byte)0xD9) { return false; }
            }
        if (abyText[0] == (byte)0xA7)
            {
            if ((abyText[1] >= (byte)0xC2)&&(abyText[1] <= (byte)0xD0)) { return false; }
            if (abyText[1] >= (byte)0xF2) { return false; }
            }
        if (abyText[0] == (byte)0xA8)
            {
            if ((abyText[1] >= (byte)0xBB)&&(abyText[1] <= (byte)0xC0)) { return false; }
            if ((abyText[1] >= (byte)0xC1)&&(abyText[1] <= (byte)0xC4)) { return false; }
            if (abyText[1] >= (byte)0xEA) { return false; }
            }
        if (abyText[0] == (byte)0xA9)
            {
            if (abyText[1] <= (byte)0xA3) { return false; }
            if (abyText[1] >= (byte)0xF0) { return false; }
            }
        // For example, lead A4 with trail F5 hits the A4 rule and is rejected, while lead B0 with
        // trail A1 passes every rule.
        if ((abyText[0] >= (byte)0xAA)&&(abyText[0] <= (byte)0xAF)) { return false; }
        //######################################################

        return true;
        }
    /**
     * Character for GB18030<br>
     * <br>
     * Check if the current print character is within specified range on GB18030.
     * @param cText Print character
     * @param abyText Print data
     * @return true if the character can be printed as a two-byte character
     */
    protected boolean check2ByteCharForGB18030(char cText, byte[] abyText)
        {
        //userdifinedarea
        if ((cText >= '\ue766')&&(cText <= '\ue76b')) { return false; }
        // Characters in several ranges of the Unicode private-use area, between U+E766 and U+E814
        // with gaps, are rejected before the bytes are examined.
        if ((cText >= '\ue76d')&&(cText <= '\ue78c')) { return false; }
        if ((cText >= '\ue797')&&(cText <= '\ue7c6')) { return false; }
        if ((cText >= '\ue7c9')&&(cText <= '\ue7e6')) { return false; }
        if ((cText >= '\ue7f4')&&(cText <= '\ue814')) { return false; }

        // Masking with 0xff turns the bytes into values from 0 to 255, so the hex ranges compare
        // unsigned. Lead AA to AF or F8 to FD with trail A1 to FE, and lead A1 to A7 with trail 40
        // to 7E, are rejected; anything else is accepted, for example B0 A1.
        int[] aiText = new int[2];
        aiText[0] = (abyText[0] & 0xff);
        aiText[1] = (abyText[1] & 0xff);

        if ((aiText[0] >= 0xaa)&&(aiText[0] <= 0xaf)&&(aiText[1] >= 0xa1)&&(aiText[1] <= 0xfe)) { return false; }
        if ((aiText[0] >= 0xf8)&&(aiText[0] <= 0xfd)&&(aiText[1] >= 0xa1)&&(aiText[1] <= 0xfe)) { return false; }
        if ((aiText[0] >= 0xa1)&&(aiText[0] <= 0xa7)&&(aiText[1] >= 0x40)&&(aiText[1] <= 0x7e)) { return false; }

        return true;
        }
    /**
     * Character for GB18030<br>
     * <br>
     * Check if the current print character is within specified range on GB18030.
     * @param cText Print character
     * @param abyText Print data
     * @return true if the four-byte character can be printed
     */
    protected boolean check4ByteCharForGB18030(char cText, byte[] abyText)
        {
        // The bytes are masked to 0 to 255 and accepted only when they match one of four listed
        // patterns, one exact code and three ranges that vary in the last two bytes; any other
        // four-byte code is rejected. For example, 81 39 EF 30 matches the second pattern.
        int[] aiText = new int[4];
        aiText[0] = (abyText[0] & 0xff);
        aiText[1] = (abyText[1] & 0xff);
        aiText[2] = (abyText[2] & 0xff);
        aiText[3] = (abyText[3] & 0xff);

        if ((aiText[0] == 0x81)&&(aiText[1] == 0x39)&&(aiText[2] == 0xee)&&(aiText[3] == 0x39)) { return true; }
        if ((aiText[0] == 0x81)&&(aiText[1] == 0x39)&&(aiText[2] >= 0xef)&&(aiText[2] <= 0xfe)&&(aiText[3] >= 0x30)&&(aiText[3] <= 0x39)) { return true; }
        if ((aiText[0] == 0xfe)&&(aiText[1] == 0x30)&&(aiText[2] >= 0x81)&&(aiText[2] <= 0xfe)&&(aiText[3] >= 0x30)&&(aiText[3] <= 0x39)) { return true; }
        if ((aiText[0] == 0xfe)&&(aiText[1] == 0x39)&&(aiText[2] >= 0x81)&&(aiText[2] <= 0xfe)&&(aiText[3] >= 0x30)&&(aiText[3] <= 0x39)) { return true; }
        return false;
        }
    }
