package jp.co.calvanor.upos.pntr.cmd;

import java.util.ArrayList;

import jp.co.calvanor.upos.pntr.CommonPrinterService;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Rotation Print common
 *
 */
public class CommonRotatePrint implements BaseRotatePrint {

    /** Constant string of each cancel command */
    protected final String ESC_BOLD_CANCEL = "!bC";
    protected final String ESC_ITALIC_CANCEL = "!iC";
    protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";
    protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";
    protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";

    /** each class instance */
    protected DeviceCapabilityStruct      m_objDeviceCapabilityStruct     = null;
    protected PrinterCommonProperties     m_objPrinterCommonProperties    = null;
    protected BaseCommandCreator          m_objCommandCreator             = null;
    protected BasePrinterSetting          m_objStartPrinterSetting        = null;
    protected BasePrinterSetting          m_objCurrentPrinterSetting      = null;
    protected BaseSetBitmap               m_objSetBitmap                  = null;
    protected CommonPrinterService        m_objCommonPrinterService       = null;
    protected StatisticsPrintStruct       m_objPrintStruct                = null;

    /** Specified logo string */
    protected String                      m_strTopLogo                    = "";
    protected String                      m_strBottomLogo                 = "";

    /**
     * Content of the open line. Closed lines live in m_listRotateData as a ByteArray followed by a
     * RotateLineFeedInfo; getRotateData turns the list into one page-mode command.
     */
    protected ByteArray                   m_objBufferData                 = new ByteArray();
    /**
     * Several ByteArray entries may come before one RotateLineFeedInfo; together they form that
     * line.
     */
    protected ArrayList                   m_listRotateData                = new ArrayList();     // m_objBufferData + RotateLineFeedInfo
    protected int                         m_iPageModeMaxWidth             = 0;                   // page mode area width of rotation
    protected int                         m_iPageModeMaxHeight            = 0;                   // page mode area length of rotation
    /**
     * Widest closed line so far; becomes the page width.
     */
    protected int                         m_iPageModeWidth                = 0;
    /**
     * Width used on the open line, in dots along the page width.
     */
    protected int                         m_iWidthCursor                  = 0;
    /**
     * Characters on the open line; line and unit feeds and the normal command reset it, and CR
     * decisions read it.
     */
    protected int                         m_iWidthCharCursor              = 0;
    /**
     * Height used on the page so far, checked against m_iPageModeMaxHeight.
     */
    protected int                         m_iHeightCursor                 = 0;
    protected int                         m_iRotateMode                   = 1;                   // PTR_RP_NORMAL, PTR_RP_RIGHT90 or PTR_RP_LEFT90
    protected int                         m_iAboveBaseLineDots            = 21;                  // base line: value is set from the device capability
    protected int                         m_iMaxCharHeightDots            = 0;
    /**
     * Height already reserved for the open line; CRLF resets it to 0.
     */
    protected int                         m_iFeedValue                    = 0;
    /**
     * Dots below the characters for underline on the open line.
     */
    protected int                         m_iUnderLineDots                = 0;
    protected boolean                     m_bBold                         = false;
    protected int                         m_iUnderLineThickness           = 0;
    protected boolean                     m_bItalic                       = false;
    protected int                         m_iColor                        = 1;
    protected boolean                     m_bReverseVideo                 = false;
    protected int[]                       m_aiFontSize                    = {1, 1};              // magnification of horizontal/vertical direction
    protected int                         m_iAlignment                    = -1;                  // no alignment
    /**
     * Margins of the last barcode; getRotateData feeds them before and after the page.
     */
    protected int                         m_iBarCodeLeftMarginDots        = 0;
    protected int                         m_iBarCodeRightMarginDots       = 0;

    // variable for saving data
    protected ByteArray                   m_objCopyBufferData             = new ByteArray();
    protected ArrayList                   m_ListCopyRotateData            = new ArrayList();     // copy of m_listRotateData
    protected int                         m_iCopyPageModeWidth            = 0;                   // page mode area width of rotation
    protected int                         m_iCopyPageModeHeight           = 0;                   // page mode area length of rotation
    protected int                         m_iCopyFeedValue                = 0;
    protected int                         m_iCopyWidthCursor              = 0;
    protected int                         m_iCopyCursorPosition           = 0;
    protected int                         m_iCopyHeightCursor             = 0;
    protected int                         m_iCopyAboveBaseLineDots        = 0;
    protected int                         m_iCopyMaxCharHeightDots        = 0;
    protected int                         m_iCopyUnderLineDots            = 0;

    /** Flag of character of slip font bold */
    protected boolean                     m_bSlipEmphasis                 = false;

    /** Flag of whether ESC command is included in processing data in rotation print. */
    protected boolean                     m_bESCCommandIncluded           = false;

    /** Specified logo type: Content specified with \x1b|tL : TOP_LOGO, \x1b|bL : BOTTOM_LOGO */
    protected int                         m_iLogoType                     = 0;

    /**
     * Set the bitmap handler instance.
     *
     * @param objSetBitmap Instance of BaseSetBitmap
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException thrown when the argument is null.
     */
    @Override
    public void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException {
        if (objSetBitmap == null) {
            throw new IllegalParameterException(1004, "objSetBitmap");
        }

        m_objSetBitmap = objSetBitmap;
    }

    /**
     * Set the printer service instance.
     *
     * @param objCommonPrinterService Instance of CommonPrinterService
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException thrown when the argument is null.
     */
    @Override
    public void setPrinterService(CommonPrinterService objCommonPrinterService) throws IllegalParameterException {
        if (objCommonPrinterService == null) {
            throw new IllegalParameterException(1004, "objCommonPrinterService");
        }

        m_objCommonPrinterService = objCommonPrinterService;
    }

    /**
     * Set the DeviceCapabilityStruct of the device capability.
     *
     * @param objDeviceCapability DeviceCapabilityStruct of device capability value
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException thrown when the argument is null.
     */
    @Override
    public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException {
        if (objDeviceCapability == null) {
            throw new IllegalParameterException(1004, "objDeviceCapability");
        }
        // setStartSetting loads the same value when it is called after this.
        m_objDeviceCapabilityStruct = objDeviceCapability;

        // initialize
        if (m_objStartPrinterSetting != null) {
            // The base line differs depending on the printer, so get the device's basic value.
            m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_objStartPrinterSetting.getStation());
        }
    }

    /**
     * Set the command creator instance.
     *
     * @param objCommandCreator Instance of BaseCommandCreator
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException thrown when the argument is null.
     */
    @Override
    public void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException {
        if (objCommandCreator == null) {
            throw new IllegalParameterException(1004, "objCommandCreator");
        }
        m_objCommandCreator = objCommandCreator;
    }

    /**
     * Set the data on which rotation processing is performed to buffer.
     *
     * @param strData Character string of print data
     * @param objPrinterSetting Instance of BasePrinterSetting
     * @param objPrinterCommonProperties common property
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    @Override
    public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting,
                                PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException,
            PrinterCommandException {
        // Lays text out on the rotated page: tracks width and height, wraps at the page width, and
        // throws 106/1004 when the height would pass the area, after rolling back everything this
        // call added.
        if (strData == null) {
            throw new IllegalParameterException(1004, "strData");
        }

        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }

        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
        }
        // Only accepted while isRotate90 is true.
        if (isRotate90() == false) {
            throw new PrinterCommandException(-1, "AppendPrintData not in Rotate 90 mode");
        }
        // Empty data returns before any setting command or statistics are recorded.
        if (strData.equals("")) {
            return;
        }

        int iStationIndex;
        int iOffset = -1;
        int iLineFeedDots;
        int iTempCharCount = 0;
        int iTempLineFeedCount = 0;

        // Runs before the snapshot below, so a rollback keeps the setting-change commands it
        // appends to the buffer.
        this.setPrintSetting(objPrinterSetting);

        iStationIndex = m_objCurrentPrinterSetting.getStation();
        // For the slip station, use the selected slip.
        if (iStationIndex == 1) {
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        m_objPrinterCommonProperties = objPrinterCommonProperties;
        // Rotated by 90 degrees: the page width comes from the maximum page height and the page
        // height from the station line width, so the two axes are swapped.
        m_iPageModeMaxWidth = m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
        m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStationIndex);

        // Captured once; it is the minimum height of every line in this call.
        iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();

        // Any PrinterCommandException restores the state saved next; the finally discards the
        // snapshot either way, so a rollback covers only this call.
        try {
            // Save rotation data
            this.saveRotateData();

            // setCodePage
            m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

            // cancel font effect
            this.resetCharacterAttributes();

            char cInput;                    // Input character
            int iDataLen;                   // the length of data to be printed

            String strInput;

            // get data
            strInput = strData;

            // get length
            iDataLen = strInput.length();

            // format input string for text attributes
            for (int i = 0; i < iDataLen; i++) {
                // get character at a time
                cInput = strInput.charAt(i);

                if (cInput == '\n') {
                    // append string to buffer
                    iOffset = this.appendActualStringData(strInput, iOffset, i);

                    // an empty line still needs its line feed height
                    if (m_iWidthCursor == 0) {
                        // An empty line reserves nothing through characters, so its line spacing
                        // is checked and added here; a line with text already reserved its height.
                        if ((m_iHeightCursor + iLineFeedDots) > m_iPageModeMaxHeight) {
                            throw new PrinterCommandException(
                                    JposConst.JPOS_E_ILLEGAL, 1004,
                                    "The print data is sticking out of the valid print area.");
                        }
                        m_iHeightCursor += iLineFeedDots;
                    }
                    // Process data up to the present
                    this.CRLF(m_objCurrentPrinterSetting.getLineSpacing());

                    // Neglect CR when CR and LF are subsequent
                    if (i < (iDataLen - 1)) {
                        // An LF followed by a CR counts as one line break.
                        if (strInput.charAt(i + 1) == '\r') {
                            i++;
                        }
                    }
                    // Counts line breaks for the statistics; a wrap is not counted.
                    iTempLineFeedCount++;

                } else if (cInput == '\r') {
                    // append string to buffer
                    iOffset = this.appendActualStringData(strInput, iOffset, i);

                    // A CR only acts when the line holds text; a CR at the start of a line is
                    // dropped.
                    if (m_iWidthCursor != 0) {
                        // Neglect CR when LF follows
                        if (i < iDataLen - 1) {
                            // A CR followed by an LF is left to the LF branch, so the pair feeds
                            // once.
                            if (strInput.charAt(i + 1) == '\n') {
                                continue;
                            }
                        }
                        // The printer can print on CR without feeding.
                        if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0) {
                            // The device can return without feeding: the line is closed with a
                            // 0-dot line feed and the height cursor is not advanced.
                            this.CRLF(0);
                        } else {
                            // Otherwise a CR behaves like an LF and feeds a full line spacing.
                            if ((m_iHeightCursor + iLineFeedDots) > m_iPageModeMaxHeight) {
                                throw new PrinterCommandException(
                                        JposConst.JPOS_E_ILLEGAL, 1004,
                                        "The print data is sticking out of the valid print area.");
                            }
                            m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
                            this.CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                            iTempLineFeedCount++;
                        }
                    }
                } else if (strInput.startsWith("\u001b|", i)) {
                    // append string to buffer
                    iOffset = this.appendActualStringData(strInput, iOffset, i);

                    int[] aiNumSkipChars = new int[1];

                    // checkESC parses from just after the ESC and '|' and returns the command
                    // bytes. The skip count is the distance from the ESC to the last character of
                    // the sequence, and the loop's i++ steps past it. Example: ESC|2C gives 3.
                    m_objBufferData.append(checkESC(strInput, i + 2, aiNumSkipChars));
                    // Skip ESC-indicated characters
                    i += aiNumSkipChars[0];

                    // Is a specified logo?
                    if (m_iLogoType != 0) {
                        // The logo text is spliced in right after the sequence and the length
                        // refreshed, so the loop goes on to lay out the logo as if it were part of
                        // the data.
                        strInput = insertLogo(strInput, i + 1, m_iLogoType);
                        iDataLen = strInput.length();
                    }

                    // sets the fact that escape sequence was included.
                    if (aiNumSkipChars[0] > 1) {
                        m_objCurrentPrinterSetting.setIncludeEscSequence(1);
                    }

                } else if (cInput > 0x1F) {
                    // append string to buffer in a later stage - set offset

                    // count characters
                    if ((cInput >= 0x21) && (cInput <= 0x7E)) {
                        // Statistics count only visible ASCII here; spaces and single-byte
                        // characters above 0x7E are not counted. Two-byte characters are counted
                        // further down.
                        iTempCharCount++;
                    }

                    int iCharHeight = 0;
                    int iHScale = m_aiFontSize[0];
                    int iVScale = m_aiFontSize[1];
                    int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

                    // Adjustment if the device base line is higher than the base line of the printing font:
                    // the difference is added to m_iHeightCursor.

                    // Is the current output at the beginning?
                    int iAddCharHeight = 0;
                    // Only for the very first character of the page: when the device base line
                    // lies lower than the font's, the cursor starts at the difference. Example:
                    // device 21, font 18 gives a start of 3 dots.
                    if ((m_iHeightCursor == 0) && (m_iWidthCursor == 0)) {
                        // Is the base line of the device larger than the height of the printing font?
                        if (m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) > iAboveBaseLineDots) {
                            // Set the base line height difference to iAddCharHeight and also update m_iHeightCursor.
                            iAddCharHeight = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) - iAboveBaseLineDots;
                            m_iHeightCursor = iAddCharHeight;
                        }
                    }
                    // size of this character cell
                    int iFontWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
                    int iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();

                    // check Kanji
                    if (this.isTwoByteChar(cInput)) {
                        // skip double byte characters when no kanji font exists
                        if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0) {
                            // A two-byte character without a kanji font adds no width, height or
                            // count.
                            continue;
                        }
                        // Set cursor to kanji
                        iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                        iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                        iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();

                        // check data
                        if ((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0)) {
                            // Ignore the data.
                            continue;
                        }

                        iTempCharCount++;
                    }

                    // carriage return in case of surpassing right margin
                    if ((m_iWidthCursor + iFontWidth * iHScale) > m_iPageModeMaxWidth) {
                        // append string to buffer
                        iOffset = this.appendActualStringData(strInput, iOffset, i);

                        // process current string
                        this.CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        m_iWidthCursor = 0;
                    }

                    // count characters on the line
                    m_iWidthCharCursor++;

                    // First character after a line break, except on the first line: the base line
                    // restarts from this character's font rather than the value CRLF left, which
                    // differs for two-byte characters.
                    if ((m_iWidthCursor == 0) && (m_iHeightCursor != 0)) {
                        // start of a new line: take the base line of the current font
                        m_iAboveBaseLineDots = iAboveBaseLineDots;
                    }

                    m_iWidthCursor += (iFontWidth * iHScale);
                    iCharHeight = iFontHeight * iVScale;
                    // The line's base line is the tallest scaled above-base-line part seen so far.
                    // Example: 18 dots above the base line at vertical scale 2 counts as 36.
                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

                    // keep as offset for appending to buffer
                    if (iOffset == -1) {
                        // Printable characters are not copied one by one; the run starting at
                        // iOffset is copied in one substring at the next control character, wrap
                        // or end of data.
                        iOffset = i;
                    }
                    int iNecessaryLineFeedDots = iCharHeight;
                    int iLineToLineDots = 0;                 // space between lines added by the line spacing

                    // consider underlining
                    if (m_iUnderLineThickness >= 1) {
                        // One pixel space between underline and characters
                        m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);

                        iNecessaryLineFeedDots += m_iUnderLineDots;
                    }
                    // When the line spacing is larger than iNecessaryLineFeedDots, use the line spacing.
                    if (iNecessaryLineFeedDots < iLineFeedDots) {
                        iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
                        iNecessaryLineFeedDots = iLineFeedDots;
                    }

                    // reserve the height of the line
                    if (m_iFeedValue < iNecessaryLineFeedDots) {
                        boolean bLastLine = false;
                        int iOrgNecessaryLineFeedDots = 0;
                        // if the line goes out of the area, try without the space between lines.
                        if (m_iHeightCursor + iNecessaryLineFeedDots > m_iPageModeMaxHeight) {
                            if (iLineToLineDots != 0) {
                                int iTmp;

                                // Keep the original height so that the base line of this line stays in place.
                                iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
                                bLastLine = true;

                                // Tests the fit without the gap, counting only what this line has
                                // not reserved yet.
                                iTmp = m_iHeightCursor + (iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue);
                                if (iTmp <= m_iPageModeMaxHeight) {
                                    iNecessaryLineFeedDots -= iLineToLineDots;
                                }
                            }
                            // Still too long even without the gap, or there was no gap to drop:
                            // the exception makes the catch below roll back the whole call.
                            if ((m_iHeightCursor + (iNecessaryLineFeedDots - m_iFeedValue)) > m_iPageModeMaxHeight) {
                                throw new PrinterCommandException(
                                        JposConst.JPOS_E_ILLEGAL, 1004,
                                        "The print data is sticking out of the valid print area.");
                            }
                        }
                        if (bLastLine == false) {
                            // Advance Y position by the height not yet reserved for this line
                            m_iHeightCursor += iNecessaryLineFeedDots - m_iFeedValue;
                            m_iFeedValue = iNecessaryLineFeedDots;
                        } else {
                            // On a page whose first line was lowered by the base line adjustment,
                            // the cursor advances by the font's above-base-line height instead of
                            // the reduced line height.
                            if (iAddCharHeight != 0) {
                                m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                            } else {
                                m_iHeightCursor += iNecessaryLineFeedDots - m_iFeedValue;
                            }
                            // Records the full height including the gap, so later characters on
                            // this line do not try to reserve the gap again.
                            m_iFeedValue = iOrgNecessaryLineFeedDots;
                        }
                    }
                } else {
                    // append string to buffer
                    iOffset = this.appendActualStringData(strInput, iOffset, i);

                    // Other control characters below 0x20 go to the buffer unchanged.
                    m_objBufferData.append(cInput);
                }
            }

            // Flush the run still pending at the end of the data.
            this.appendActualStringData(strInput, iOffset, iDataLen);

            // reset attributes
            m_objBufferData.append(createNormalCommand());
            // Each call ends with attributes reset on the printer and in the mirror fields, so the
            // next call starts from the normal state.
            this.resetCharacterAttributes();

            // If there is any data, add it to the list.
            if (m_objBufferData.getBytes().length != 0) {
                // The bytes are listed without a line feed entry; the line stays open and the next
                // line feed entry closes it together with any later bytes.
                m_listRotateData.add(m_objBufferData);
                m_objBufferData = new ByteArray();            // for initialization
                m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

                // add to statistical print data
                m_objPrintStruct.setCharPrintedCount(iTempCharCount);
                m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
                // Each call that produced bytes counts as one printed line.
                m_objPrintStruct.setLinePrintedCount(1);
            }
        } catch (PrinterCommandException pcex) {
            // roll back
            this.undoRotateData();

            throw pcex;
        } finally {
            this.flushSavedRotateData();
        }
    }

    /**
     * Set barcode data in buffer.
     *
     * @param objBarcodeStruct Instance of BarCodeCommandStruct
     * @param objPrinterSetting Instance of BasePrinterSetting
     * @param objPrinterCommonProperties common property
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    @Override
    public void appendBarcodeData(BarCodeCommandStruct objBarcodeStruct, BasePrinterSetting objPrinterSetting,
                                  PrinterCommonProperties objPrinterCommonProperties) throws
            IllegalParameterException, PrinterCommandException {

        // Places a built barcode command on its own line: closes any open line, writes the
        // command, and records two line feed entries, for the parts above and below the barcode
        // base line.
        if (objBarcodeStruct == null) {
            throw new IllegalParameterException(1004, "objBarcodeStruct");
        }

        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }

        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
        }
        if (this.isRotate90() == false) {
            throw new PrinterCommandException(-1, "AppendBarcode not in Rotate 90 mode");
        }

        // Save print setting.
        this.setPrintSetting(objPrinterSetting);

        int iStationIndex;

        iStationIndex = m_objCurrentPrinterSetting.getStation();
        m_objPrinterCommonProperties = (PrinterCommonProperties) objPrinterCommonProperties.clone();
        m_iPageModeMaxWidth = m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
        m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStationIndex);

        // width check
        if (objBarcodeStruct.getWidth() > m_iPageModeMaxWidth) {
            throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL, 1004,
                    "The bar code width is sticking out from the valid print area.");
        }
        // height check
        int iBarCodeHeight = objBarcodeStruct.getHeight();
        // Checked before any line is closed, against the height used so far.
        if ((m_iHeightCursor + iBarCodeHeight) > m_iPageModeMaxHeight) {
            throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL, 1004,
                    "The bar code height is sticking out from the valid print area.");
        }

        if (m_iWidthCursor != 0) {
            // If it is not at the beginning of the line, feed the line first.
            this.CRLF(m_objCurrentPrinterSetting.getLineSpacing());
        }

        m_iBarCodeRightMarginDots = objBarcodeStruct.getRightMargin();
        m_iBarCodeLeftMarginDots = objBarcodeStruct.getLeftMargin();

        // move the cursor as much as the width size.
        m_iWidthCursor = objBarcodeStruct.getWidth();
        // The right margin joins the line width only when it still fits; otherwise it stays in
        // m_iBarCodeRightMarginDots and getRotateData feeds it separately. Only the last barcode's
        // margins are kept.
        if ((m_iWidthCursor + m_iBarCodeRightMarginDots) <= m_iPageModeMaxWidth) {
            // Include the right margin in the line when it fits.
            m_iWidthCursor += m_iBarCodeRightMarginDots;
            m_iBarCodeRightMarginDots = 0;
        }

        m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
        m_objBufferData.append(objBarcodeStruct.getCommand());

        // Feed above and below the barcode base line.
        m_iAboveBaseLineDots = objBarcodeStruct.getAboveLine();

        // m_iAboveBaseLineDots is set first because CRLF records it; the first entry carries the
        // barcode width, the second is a blank entry for the part below.
        this.CRLF(m_iAboveBaseLineDots);
        this.CRLF(objBarcodeStruct.getBelowLine());

        // move the cursor as much as the height size.
        m_iHeightCursor += iBarCodeHeight;

        // printing statistics
        m_objPrintStruct.setCharPrintedCount(
                iBarCodeHeight,
                objBarcodeStruct.getWidth(),
                m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
                m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
                m_objCurrentPrinterSetting.getLineSpacing());
        m_objPrintStruct.setBarCodePrintedCount(1);
    }

    /**
     * Set bitmap data in buffer.
     *
     * @param objSidewayPrintImageStruct Instance of SidewayPrintImageStruct
     * @param objPrinterSetting Instance of BasePrinterSetting
     * @param objPrinterCommonProperties common property
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    @Override
    public void appendBitmapData(SidewayPrintImageStruct objSidewayPrintImageStruct,
                                 BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws
            IllegalParameterException, PrinterCommandException {

        // Places an image on its own line; the height its line entry records depends on the image
        // command type.
        if (objSidewayPrintImageStruct == null) {
            throw new IllegalParameterException(1004, "objSidewayPrintImageStruct");
        }

        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }

        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
        }

        if (this.isRotate90() == false) {
            throw new PrinterCommandException(-1, "AppendBitmap not in Rotate 90 mode");
        }

        // Save print setting.
        this.setPrintSetting(objPrinterSetting);

        int iStationIndex;

        iStationIndex = m_objCurrentPrinterSetting.getStation();
        m_objPrinterCommonProperties = (PrinterCommonProperties) objPrinterCommonProperties.clone();
        m_iPageModeMaxWidth = m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
        m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStationIndex);


        int iBitmapType = objSidewayPrintImageStruct.getCommandType();

        int iBitmapHeight = objSidewayPrintImageStruct.getDotHeight();
        int iBitmapWidth = objSidewayPrintImageStruct.getDotWidth();

        // width check
        if (iBitmapWidth > m_iPageModeMaxWidth) {
            throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL, 1004,
                    "The bitmap width is sticking out from the valid print area.");
        }
        // height check
        if ((m_iHeightCursor + iBitmapHeight) > m_iPageModeMaxHeight) {
            throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL, 1004,
                    "The bitmap height is sticking out from the valid print area.");
        }

        if (m_iWidthCursor != 0) {
            // If it is not at the beginning of the line, feed the line first.
            this.CRLF(m_objCurrentPrinterSetting.getLineSpacing());
        }

        // The image width becomes the line width that CRLF records.
        m_iWidthCursor = iBitmapWidth;

        m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
        switch (iBitmapType) {
            case 1:
                byte[] abyData = objSidewayPrintImageStruct.getPrintingCommand();
                // A command of 3 bytes or fewer is not sent, but the line is still closed.
                if (abyData.length > 3) {
                    m_objBufferData.append(abyData);
                }
                m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                this.CRLF(objSidewayPrintImageStruct.getLineFeedDots());
                break;

            case 2:
            case 257:
            case 289:
            case 290:
            case 801:
            case 802:
                m_objBufferData.append(objSidewayPrintImageStruct.getPrintingCommand());
                // The whole image lies above the base line, and the line feed equals its height.
                m_iAboveBaseLineDots = iBitmapHeight;
                this.CRLF(m_iAboveBaseLineDots);
                break;

            case 17:
            case 33:
            case 34:
                m_objBufferData.append(objSidewayPrintImageStruct.getPrintingCommand());

                int iBaseLineDot = objSidewayPrintImageStruct.getLineFeedDots();
                int iDeviceBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                // The base line is the larger of the image's line feed and the device base line;
                // the line feed itself is the device base line.
                if (iBaseLineDot > iDeviceBaseLineDots) {
                    m_iAboveBaseLineDots = iBaseLineDot;
                } else {
                    m_iAboveBaseLineDots = iDeviceBaseLineDots;
                }
                this.CRLF(iDeviceBaseLineDots);
                break;

            default:
                break;
        }

        // moving the cursor as much as the height size.
        m_iHeightCursor += iBitmapHeight;
        // Cleared because CRLF already recorded the width.
        m_iWidthCursor = 0;
    }

    /**
     * Return rotation data for printing purpose.
     *
     * @return byte array of native command meant for printing
     */
    @Override
    public byte[] getRotateData() {

        // nothing to be returned in case of zero elements in the saved data buffer
        if (m_listRotateData.isEmpty()) {
            return new byte[0];
        }

        // loop for processing each element and creating command strings
        ByteArray objOutputData     = new ByteArray();        // for the entire command.
        ByteArray objBufferData     = new ByteArray();        // for the command of one line (line feed value is not included.).
        Object    objLoopData;
        int       iLineFeedDots     = 0;
        boolean   bFirst            = true;

        RotateLineFeedInfo objRotateLineFeedInfo;

        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // close the last line of the list.
        this.saveRotateData();
        // Closes the open line so its bytes get a line feed entry; the snapshot taken just before
        // lets undoRotateData remove this closing entry again.
        this.CRLF(m_objCurrentPrinterSetting.getLineSpacing());

        // The left barcode margin is fed before the page and the right one after it; direction 258
        // swaps them.
        int iTopMarginDots = m_iBarCodeLeftMarginDots;
        int iBottomMarginDots = m_iBarCodeRightMarginDots;
        if (this.getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
            iTopMarginDots = m_iBarCodeRightMarginDots;
            iBottomMarginDots = m_iBarCodeLeftMarginDots;
        }

        if (iTopMarginDots != 0) {
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
        }

        // The printable area uses the full page height and the widest closed line.
        objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(
                m_iPageModeMaxHeight,
                m_iPageModeWidth,
                0,
                1
        ));

        // start of page mode with the rotation direction.
        objOutputData.append(m_objCommandCreator.getCommandPageBegin(
                this.getModeDirection(),
                m_iPageModeMaxHeight,
                m_iPageModeWidth
        ));

        // loop process of each saved element
        for ( int i = 0; i < m_listRotateData.size(); i++ ) {
            objLoopData = m_listRotateData.get(i);

            // directly add character string
            if (objLoopData instanceof ByteArray) {
                objBufferData.append((( ByteArray ) objLoopData).getBytes());

            } else if (objLoopData instanceof RotateLineFeedInfo) {
                objRotateLineFeedInfo = ( RotateLineFeedInfo ) objLoopData;

                // An entry with no width is a blank line or the below-base-line feed after a
                // barcode; its height is only added to the feed before the next printed line.
                if (objRotateLineFeedInfo.getWidthCursor() == 0) {
                    // accumulate line feed value if blank data
                    iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();

                } else {
                    // The feed up to each base line is the part below the previous base line, plus
                    // blank lines, plus the part above this base line.
                    if (bFirst == true) {
                        // First printed line: feed only the height above the device base line.
                        if (objRotateLineFeedInfo.getAboveBaseLineDots() > m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)) {
                            // The first printed line feeds the part above the device base line,
                            // added to any feed gathered from blank lines before it. Example: 30
                            // above with a device base line of 21 feeds 9.
                            iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                        }
                    } else {
                        // calculate line feed value for data other than the first line
                        iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
                    }

                    // feed to the base line and output the line
                    objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
                    // The line is output after its feed, so it prints on its base line.
                    objOutputData.append(objBufferData.getBytes());

                    objBufferData = new ByteArray();     // Initialize

                    // feed below the base line for the next line
                    if (objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()) {
                        // Characters taller than the line feed: the part below is their height
                        // minus the part above. Example: 48 - 40 gives 8.
                        if (objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()) {
                            iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                        } else {
                            // When the whole height lies above the base line, fall back to the
                            // line feed minus the current character height; the clamp below keeps
                            // it at 0 or more.
                            iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
                        }
                    } else {
                        // Characters within the line feed: the line feed minus the part above.
                        // Example: 30 - 21 gives 9.
                        iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
                    }

                    if (iLineFeedDots < 0) {
                        iLineFeedDots = 0;
                    }

                    // Adjust line feed for underlining space.
                    iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

                    bFirst = false;
                }
            }
        }

        // add characters in the buffer if any.
        if (objBufferData.getBytes().length != 0) {
            // Bytes after the last line feed entry are sent without a feed.
            objOutputData.append(objBufferData.getBytes());
        }
        // Slip emphasis wraps the page print in bold on and bold off.
        if (this.getSlipEmphasis() == true) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(m_objCommandCreator.getCommandBold(
                    iFontIndex,
                    true,
                    0,
                    0,
                    0,
                    iStationIndex
            ));
        }

        // complete page mode for printing
        objOutputData.append(m_objCommandCreator.getCommandPagePrint());
        if (this.getSlipEmphasis() == true) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(m_objCommandCreator.getCommandBold(
                    iFontIndex,
                    false,
                    0,
                    0,
                    0,
                    iStationIndex
            ));
        }

        if (iBottomMarginDots != 0) {
            // feed the bottom margin
            objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
        }

        // The list is not cleared here; flushRotateData does that.
        return objOutputData.getBytes();
    }

    /**
     * Delete rotation data for printing purpose.
     */
    @Override
    public void flushRotateData() {
        // Discards everything for a new job. Statistics are dropped too: getStatisticsPrintStruct
        // returns null until setStartSetting or incrementPrintData creates new ones.
        m_iWidthCursor = 0;
        m_iWidthCharCursor = 0;
        m_iHeightCursor = 0;

        m_objBufferData = null;
        m_objBufferData = new ByteArray();

        m_listRotateData.clear();
        m_listRotateData = new ArrayList();

        m_objPrintStruct = null;

        m_iBarCodeLeftMarginDots = 0;
        m_iBarCodeRightMarginDots = 0;

        this.flushSavedRotateData();
    }

    /**
     * Clear the data saved for rollback.
     */
    protected void flushSavedRotateData() {
        // After this, undoRotateData would restore an empty list and zeroed cursors.
        m_ListCopyRotateData.clear();
        m_ListCopyRotateData = null;
        m_ListCopyRotateData = new ArrayList();

        m_objCopyBufferData = null;
        m_objCopyBufferData = new ByteArray(0);

        m_iCopyFeedValue = 0;
        m_iCopyPageModeHeight = 0;
        m_iCopyPageModeWidth  = 0;
        m_iCopyWidthCursor = 0;
        m_iCopyCursorPosition = 0;
        m_iCopyHeightCursor = 0;
        m_iCopyAboveBaseLineDots = 0;
        m_iCopyMaxCharHeightDots = 0;
        m_iCopyUnderLineDots = 0;
    }

    /**
     * Set the start printer setting and create the statistics struct.
     *
     * @param objPrinterSetting Instance of BasePrinterSetting
     */
    @Override
    public void setStartSetting(BasePrinterSetting objPrinterSetting) {
        // Works with setDeviceCapability in either order: whichever is called second loads the
        // device base line. A new statistics object replaces any counts gathered so far.
        m_objStartPrinterSetting = objPrinterSetting;
        // The base line differs depending on the printer, so get the device's basic value.
        if (m_objDeviceCapabilityStruct != null) {
            m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_objStartPrinterSetting.getStation());
        }

        // save instance of statistical data
        if (m_objStartPrinterSetting != null) {
            int iStationIndex = m_objStartPrinterSetting.getStation();
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
        }
    }

    /**
     * Return the start printer setting saved in this class.
     *
     * @return start printer setting
     */
    @Override
    public BasePrinterSetting getStartSetting() {
        return m_objStartPrinterSetting;
    }

    /**
     * Return the current print setting saved in this class.
     */
    @Override
    public BasePrinterSetting getPrintSetting() {
        return m_objCurrentPrinterSetting;
    }

    /**
     * Set the print mode (PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90).
     *
     * @param iMode Set print mode
     */
    @Override
    public void setMode(int iMode) {
        m_iRotateMode = iMode;
    }

    /**
     * Acquire the printing mode.
     *
     * @return Printing mode (PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90)
     */
    @Override
    public int getMode() {
        return m_iRotateMode;
    }

    /**
     * Determine whether rotation is printed or not
     *
     * @return Returns true for 90 degree rotation and false otherwise.
     */
    @Override
    public boolean isRotate90() {
        if (m_iRotateMode == 1) {
            return false;
        }
        // The barcode (0x1000) and bitmap (0x2000) rotation flags are masked off before comparing.
        // Example: 0x1000 | 257 = 4353 still counts as rotated. The default mode 1 is not rotated.
        int iValue = m_iRotateMode & (~0x3000);
        if (iValue != 257 && iValue != 258) {
            return false;
        }
        return true;
    }

    /**
     * Determine whether barcodes are rotated.
     *
     * @return true when the barcode rotation flag is set.
     */
    @Override
    public boolean isRotateBarcode() {
        // 4096 is 0x1000 itself, so this tests only that bit.
        if ((m_iRotateMode & 0x1000) == 4096) {
            return true;
        }
        return false;
    }

    /**
     * Determine whether bitmaps are rotated.
     *
     * @return true when the bitmap rotation flag is set.
     */
    @Override
    public boolean isRotateBitmap() {
        if ((m_iRotateMode & 0x2000) == 8192) {
            return true;
        }
        return false;
    }

    /**
     * Acquire print statistics.
     *
     * @return StatisticsPrintStruct of statistical data
     */
    @Override
    public StatisticsPrintStruct getStatisticsPrintStruct() {

        if (m_objPrintStruct == null) {
            return null;
        }

        // Clone to add up.
        StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct) m_objPrintStruct.clone();

        // Initialize statistics.
        m_objPrintStruct.resetCountData();

        // The counters were zeroed above, so each call reports only what was counted since the
        // previous call.
        return objPrintStruct;
    }

    /**
     * Add statistical data.
     *
     * @param objPrintStruct StatisticsPrintStruct as print statistics.
     */
    @Override
    public void incrementPrintData(StatisticsPrintStruct objPrintStruct) {
        if (objPrintStruct == null) {
            return;
        }

        // The first struct is adopted as a copy; later ones pass each counter to the matching
        // setter.
        if (m_objPrintStruct == null) {
            m_objPrintStruct = (StatisticsPrintStruct) objPrintStruct.clone();

        } else {

            m_objPrintStruct.setCharPrintedCount(objPrintStruct.getCharPrintedCount());
            m_objPrintStruct.setLinePrintedCount(objPrintStruct.getLinePrintedCount());
            m_objPrintStruct.setLineFeedCount(objPrintStruct.getLineFeedCount());
            m_objPrintStruct.setRecPaperCutCount(objPrintStruct.getRecPaperCutCount());
            m_objPrintStruct.setBarCodePrintedCount(objPrintStruct.getBarCodePrintedCount());
            m_objPrintStruct.setStampFireCount(objPrintStruct.getStampFireCount());
        }
    }

    /**
     * Close the current line and add its line feed information to the list.
     */
    protected void CRLF(int iLineFeedDots) {
        // Closes the current line: records its metrics and pushes the buffer and a
        // RotateLineFeedInfo, in that order. The height cursor is not moved here; callers reserve
        // height themselves.
        int iAddedUnderLineDots = 0;                     // extra line spacing caused by underlining.

        if (m_iUnderLineDots != 0) {
            // Add only the part of the underline that does not fit in the line spacing.
            int iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;
            // Only the part of the underline that the line spacing cannot hold is added. Example:
            // spacing 30, underline 3: characters 24 high leave 6 and add 0; characters 28 high
            // leave 2 and add 1.
            if (iUnderLineDifference <= 0) {
                iAddedUnderLineDots = m_iUnderLineDots;
            } else if (iUnderLineDifference < m_iUnderLineDots) {
                iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
            } else {
                iAddedUnderLineDots = 0;
            }
        }

        RotateLineFeedInfo objRotateLineFeedInfo = new RotateLineFeedInfo();

        objRotateLineFeedInfo.setLineFeedDots(iLineFeedDots);
        objRotateLineFeedInfo.setMaxCharHeightDots(m_iMaxCharHeightDots);
        objRotateLineFeedInfo.setAddedBelowBaseLineDots(iAddedUnderLineDots);
        objRotateLineFeedInfo.setWidthCursor(m_iWidthCursor);                   // add cursor position
        objRotateLineFeedInfo.setAboveBaseLineDots(m_iAboveBaseLineDots);

        // update the maximum size.
        if (m_iWidthCursor > m_iPageModeWidth) {
            // The widest line becomes the page width in getRotateData.
            m_iPageModeWidth = m_iWidthCursor;
        }

        // add the character strings and LF information (RotateLineFeedInfo) to the array.
        m_listRotateData.add(m_objBufferData);                              // For characters
        // The buffer is always paired with its info, even when empty, so getRotateData sees a
        // line's content before its feed.
        m_listRotateData.add(objRotateLineFeedInfo);                        // line feed information

        // Initialize
        m_objBufferData = new ByteArray();
        m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
        m_iWidthCursor = 0;
        m_iMaxCharHeightDots = 0;
        m_iUnderLineDots = 0;
        // Start the next line with the base line of the current print setting.
        m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        // The next line reserves its height from zero.
        m_iFeedValue = 0;
    }

    /**
     * Replace the logo escape sequences in the character string with the registered logos.
     *
     * @param strData Character string as print data
     * @return Character string after logo replacement
     */
    protected String appendLogo(String strData) {
        // Every occurrence is replaced; the search restarts from the front after each replacement.
        String strTOP_LOGO = "\u001B|tL";
        String strBOTTOM_LOGO = "\u001B|bL";
        StringBuffer strOutput = new StringBuffer(strData);
        int iLocation = 0;

        // Replace TOP_LOGO with the top logo.
        while ((iLocation = strOutput.indexOf(strTOP_LOGO)) != -1) {
            strOutput.replace(iLocation, iLocation + strTOP_LOGO.length(), m_objCommandCreator.getLogo(1));
        }
        iLocation = 0;
        // Replace BOTTOM_LOGO with the bottom logo.
        while ((iLocation = strOutput.indexOf(strBOTTOM_LOGO)) != -1) {
            strOutput.replace(iLocation, iLocation + strBOTTOM_LOGO.length(), m_objCommandCreator.getLogo(2));
        }
        return strOutput.toString();
    }

    /**
     * Insert the specified logo into the print character string.
     *
     * @param strSource Original print data
     * @param iOffset Position where the logo is inserted
     * @param iLogoType Specified logo information. Range: from 1 to 2.
     * @return Character string with logo added
     */
    protected String insertLogo(String strSource, int iOffset, int iLogoType) {
        String strRet = strSource;

        // Types other than 1 and 2 return the source unchanged.
        switch (iLogoType) {
            // top logo
            case 1:
                strRet = insertString(strSource, iOffset, (m_objCommandCreator.getLogo(1)));
                break;
            // bottom logo
            case 2:
                strRet = insertString(strSource, iOffset, (m_objCommandCreator.getLogo(2)));
                break;
            default:
                break;
        }

        return strRet;
    }

    /**
     * Insert a character string at the specified position.
     *
     * @param strSource Original print data
     * @param iOffset Position where data is inserted
     * @param strValue Character string to be inserted
     * @return Character string with characters inserted
     */
    protected String insertString(String strSource, int iOffset, String strValue) {
        // iOffset must lie between 0 and the source length, or arraycopy throws
        // IndexOutOfBoundsException. Example: "AB" with "xy" at 1 gives "AxyB".
        char[] acSource = strSource.toCharArray();
        char[] acValue = strValue.toCharArray();

        char[] acNewString = new char[acSource.length + acValue.length];

        System.arraycopy(acSource, 0, acNewString, 0, iOffset);
        System.arraycopy(acValue, 0, acNewString, iOffset, acValue.length);
        System.arraycopy(acSource, iOffset, acNewString, iOffset + acValue.length,
                acSource.length - iOffset);

        return new String(acNewString);
    }

    /**
     * Determine whether the specified character is a two-byte character.
     *
     * @param cInput Character to be confirmed
     * @return true when it is a two-byte character, false otherwise.
     */
    protected boolean isTwoByteChar(char cInput) {
        boolean bOutput = false;
        Character cCheck = new Character(cInput);
        int iCodePage = ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet());                    // Get the code page.

        // Only code page indexes 6 to 8 and 14 can yield two-byte characters; the first three
        // require exactly 2 bytes, 14 accepts 2 or more. An encoding failure counts as single
        // byte.
        switch (iCodePage) {
            case 6:
            case 7:
            case 8:
                try {
                    byte[] abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
                    if (abyData.length == 2) {
                        bOutput = true;
                    }
                } catch (Exception e) {
                    // unsupported encoding: treat as single byte
                }
                break;
            case 14:
                try {
                    byte[] abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
                    if (abyData.length >= 2) {
                        bOutput = true;
                    }
                } catch (Exception e) {
                    // unsupported encoding: treat as single byte
                }
                break;
            default:
                break;
        }

        return bOutput;
    }

    /**
     * Reset character attributes and internal variables.
     */
    protected void resetCharacterAttributes() {
        // Only the mirror fields change; no command is produced, so callers send
        // createNormalCommand when the printer must follow.
        m_bBold = false;
        m_iUnderLineThickness = 0;
        m_bItalic = false;
        m_iColor = 1;                                 // PTR_COLOR_PRIMARY
        m_bReverseVideo = false;
        m_aiFontSize[0] = 1;
        m_aiFontSize[1] = 1;
        m_iAlignment = -1;                            // no alignment
    }

    /**
     * Convert the rotation mode to the page mode direction.
     *
     * @return rotation direction
     */
    protected int getModeDirection() {

        // Any masked value other than 258 gives 257.
        int iRotateDirection = 257;
        int iValue = m_iRotateMode & (~0x3000);

        if (iValue == 257) {
            iRotateDirection = 257;
        }

        if (iValue == 258) {
            iRotateDirection = 258;
        }

        return iRotateDirection;
    }

    /**
     * Find the difference between saved print setting and specified print setting.
     * Save print setting if there is a difference.
     *
     * @param objPrinterSetting Instance of BasePrinterSetting
     */
    protected void setPrintSetting(BasePrinterSetting objPrinterSetting) {
        // The first call needs setStartSetting to have run, since m_objStartPrinterSetting is
        // dereferenced. Independent properties are ORed in only on that first call, so they are
        // sent once at the start.
        long lDifference = 0;

        // if initialization has not been done, compare with the start setting.
        if (m_objCurrentPrinterSetting == null) {
            lDifference = m_objStartPrinterSetting.compareProperties(objPrinterSetting);
            lDifference |= objPrinterSetting.getIndependentProperties();
            m_objCurrentPrinterSetting = objPrinterSetting;

        } else {
            lDifference = m_objCurrentPrinterSetting.compareProperties(objPrinterSetting);

            // carry over the kept values into the new setting.
            int iStoreValue = m_objCurrentPrinterSetting.getIncludeEscSequence();
            // The escape flag and image size survive the switch to the new setting object; the old
            // image size is added to the new object's own count.
            int iRetainImageSize = m_objCurrentPrinterSetting.getTransmitImageSize();
            objPrinterSetting.incrementTransmitImageSize(iRetainImageSize);

            m_objCurrentPrinterSetting = objPrinterSetting;
            m_objCurrentPrinterSetting.setIncludeEscSequence(iStoreValue);
        }

        if (lDifference != 0) {
            // Commands for every changed property go into the open line's buffer.
            m_objBufferData.append(m_objCommandCreator.getAppendedCommand(lDifference, objPrinterSetting));
        }
    }

    /**
     * Add the string from the specified offset to the end position to the buffer.
     * Nothing is added if the offset is -1.
     *
     * @param strData Character string as print data
     * @param iOffset Position to start buffering data
     * @param iEnd Position to end buffering data
     * @return always -1
     */
    protected int appendActualStringData(String strData, int iOffset, int iEnd) {
        // Returns -1 so callers can assign the result to reset the run start. A failed substring
        // adds nothing.
        if (iOffset != -1) {
            try {
                m_objBufferData.append(strData.substring(iOffset, iEnd));
            } catch (Exception e) {
                // nothing is added if substring fails
            }
        }
        return -1;
    }

    /**
     * Save data on buffer for restoration (rollback) purpose.
     */
    protected void saveRotateData() {
        // The list is copied shallowly; entries are never changed after being listed, since the
        // open buffer is replaced rather than reused, and the open buffer is copied by its bytes.
        m_ListCopyRotateData.clear();
        m_ListCopyRotateData = null;
        m_ListCopyRotateData = (ArrayList) m_listRotateData.clone();

        m_objCopyBufferData = new ByteArray(m_objBufferData.getBytes());
        m_objCopyBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
        m_iCopyFeedValue = m_iFeedValue;
        m_iCopyPageModeHeight = m_iPageModeMaxHeight;
        m_iCopyPageModeWidth  = m_iPageModeWidth;
        m_iCopyWidthCursor = m_iWidthCursor;
        m_iCopyCursorPosition = m_iWidthCharCursor;
        m_iCopyHeightCursor = m_iHeightCursor;
        m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;
        m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
        m_iCopyUnderLineDots = m_iUnderLineDots;
    }

    /**
     * Roll back data on buffer to the saved state.
     */
    @Override
    public void undoRotateData() {
        // Restores the last snapshot. All statistics counts are reset, not only those of the
        // failed call.
        m_listRotateData.clear();
        m_listRotateData = null;
        m_listRotateData = (ArrayList) m_ListCopyRotateData.clone();
        m_objBufferData = new ByteArray(m_objCopyBufferData.getBytes());
        m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());

        // initialize statistical data.
        m_objPrintStruct.resetCountData();

        // restore the saved variables.
        m_iFeedValue = m_iCopyFeedValue;
        m_iPageModeMaxHeight = m_iCopyPageModeHeight;
        m_iPageModeWidth  = m_iCopyPageModeWidth;
        m_iWidthCursor = m_iCopyWidthCursor;
        m_iWidthCharCursor = m_iCopyCursorPosition;
        m_iHeightCursor = m_iCopyHeightCursor;
        m_iUnderLineDots = m_iCopyUnderLineDots;
        m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
        m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;
        // The snapshot is cleared, so one snapshot serves one rollback.
        this.flushSavedRotateData();
    }

    /**
     * Set the flag indicating font bold on slip.
     *
     * @param iSlipEmphasis 1 when printing in bold, otherwise not in bold.
     */
    @Override
    public void setSlipEmphasis(int iSlipEmphasis) {
        // Only 1 enables slip emphasis.
        if (iSlipEmphasis == 1) {
            m_bSlipEmphasis = true;
        } else {
            m_bSlipEmphasis = false;
        }

    }

    /**
     * Acquire the flag indicating font bold on slip.
     *
     * @return true when printing in bold and false when not printing in bold.
     */
    protected boolean getSlipEmphasis() {
        return m_bSlipEmphasis;
    }

    /**
     * Create the command for an escape sequence.
     *
     * @param strData print data
     * @param iOffset position after the escape prefix
     * @param aiNextOffset number of characters to be skipped
     * @return byte array of command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] checkESC(String strData, int iOffset, int[] aiNextOffset) throws PrinterCommandException {
        int iLoopCounter = 0;  // number of digits read

        // Clear the specified logo information.
        m_iLogoType = 0;

        // On these early returns aiNextOffset keeps whatever the caller put there; m_iLogoType has
        // already been cleared so a logo is inserted only for the sequence just parsed.
        if (strData == null || aiNextOffset == null) {
            return new byte[0];
        }

        // no more ESC-format commands
        if (iOffset > strData.length() - 1) {
            return new byte[0];
        }

        ByteArray objCommandData = new ByteArray();
        int iNumber = 0;
        boolean bNumFlag = false;
        // Skip count from the ESC: 1 covers the '|', and each consumed character adds one.
        // Example: ESC|bC ends at 3.
        int iNewOffset = 1;  // number of characters to skip
        boolean bNext = true;  // whether a command follows the number
        boolean bThrowException = false;

        try {

            // parsing ESC commands
            if (Character.isDigit(strData.charAt(iOffset))) {
                // read the numeric parameter
                int i = iOffset;
                long lNumber = 0;
                try {
                    // Digits are read up to the first non-digit; when the string ends on digits,
                    // charAt throws and the catch skips only the '|'.
                    for (; Character.isDigit(strData.charAt(i)); i++) {
                        iLoopCounter++;

                        // Calculate from left-most digit.
                        lNumber = lNumber * 10 + Character.digit(strData.charAt(i), 10);
                        // Prevent overflow.
                        if (lNumber > 2147483647L) {
                            bNext = false;
                            if (lNumber >= 214748364L) {
                                i++;
                                break;
                            }
                        } else {
                            iNumber = (int) lNumber;
                        }
                    }

                } catch (Throwable th) {
                    aiNextOffset[0] = 1;
                    return objCommandData.getBytes();
                }
                // The skip now covers the digits, and iOffset moves to the command letter.
                iNewOffset += i - iOffset;
                iOffset = i;
                bNumFlag = true;
            } else if (strData.startsWith("tL", iOffset)) {
                // This group takes no number: it is tried only when no digits were read, and bNext
                // is cleared so the numbered group below is not tried.
                iNewOffset += 2;
                bNext = false;

                // Set top logo.
                m_iLogoType = 1;
            } else if (strData.startsWith("bL", iOffset)) {
                iNewOffset += 2;
                bNext = false;

                // Set bottom logo.
                m_iLogoType = 2;
            } else if (strData.startsWith("sL", iOffset)) {
                iNewOffset += 2; // not supported: skip
                bNext = false;
            } else if (strData.startsWith("bC", iOffset)) {
                iNewOffset += 2;
                objCommandData.append(createBoldCommand(true, bThrowException));
                bNext = false;
            } else if (strData.startsWith("iC", iOffset)) {
                iNewOffset += 2;
                objCommandData.append(createItalicCommand(true, bThrowException));
                bNext = false;
            } else if (strData.startsWith("rvC", iOffset)) {
                iNewOffset += 3;
                objCommandData.append(createReverseVideoCommand(true, bThrowException));
                bNext = false;
            } else if (strData.startsWith("tbC", iOffset)) {
                iNewOffset += 3;
                objCommandData.append(createSubScriptCommand(true, bThrowException));
                bNext = false;
            } else if (strData.startsWith("tpC", iOffset)) {
                iNewOffset += 3;
                objCommandData.append(createSuperScriptCommand(true, bThrowException));
                bNext = false;
            } else if (strData.startsWith("cA", iOffset)) {
                iNewOffset += 2;  // not supported: skip
                bNext = false;
            } else if (strData.startsWith("rA", iOffset)) {
                iNewOffset += 2; // not supported: skip
                bNext = false;
            } else if (strData.startsWith("N", iOffset)) {
                iNewOffset += 1;
                objCommandData.append(createNormalCommand());
                // N sends the normal command and also resets the mirror fields, so later size and
                // underline calculations start from 1x1 without underline.
                this.resetCharacterAttributes();
                bNext = false;
            } else if (strData.substring(iOffset).startsWith("lA")) {
                // not supported: skip
                iNewOffset += 2;
                bNext = false;
            } else if (strData.substring(iOffset).startsWith(ESC_BOLD_CANCEL)) {
                iNewOffset += ESC_BOLD_CANCEL.length();
                objCommandData.append(createBoldCommand(false, bThrowException));
                bNext = false;
            } else if (strData.substring(iOffset).startsWith(ESC_ITALIC_CANCEL)) {
                iNewOffset += ESC_ITALIC_CANCEL.length();
                objCommandData.append(createItalicCommand(false, bThrowException));
                bNext = false;
            } else if (strData.substring(iOffset).startsWith(ESC_REVERSE_VIDEO_CANCEL)) {
                iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
                objCommandData.append(createReverseVideoCommand(false, bThrowException));
                bNext = false;
            } else if (strData.substring(iOffset).startsWith(ESC_SUBSCRIPT_CANCEL)) {
                iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
                objCommandData.append(createSubScriptCommand(false, bThrowException));
                bNext = false;
            } else if (strData.substring(iOffset).startsWith(ESC_SUPERSCRIPT_CANCEL)) {
                iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
                objCommandData.append(createSuperScriptCommand(false, bThrowException));
                bNext = false;
            }

            // Numbered commands; without digits iNumber stays 0 and bNumFlag false, so each
            // command applies its own default.
            if (bNext == true) {
                if (strData.startsWith("P", iOffset)) {
                    iNewOffset++;

                } else if (strData.startsWith("fP", iOffset)) {
                    iNewOffset += 2;

                } else if (strData.startsWith("sP", iOffset)) {
                    iNewOffset += 2;

                } else if (strData.startsWith("B", iOffset)) {
                    iNewOffset += 1;
                    // The image goes straight into the buffer and line list through
                    // appendBitmapData; nothing is added to objCommandData.
                    createBitmapCommand(iNumber, bThrowException);

                } else if (strData.startsWith("lF", iOffset)) {
                    iNewOffset += 2;
                    objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber, bThrowException));

                    // Set to statistical data.
                    m_objPrintStruct.setLineFeedCount(iNumber);

                } else if (strData.startsWith("uF", iOffset)) {
                    iNewOffset += 2;
                    objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));

                } else if (strData.startsWith("rF", iOffset)) {
                    iNewOffset += 2; // reverse feed is not possible: skip

                } else if (strData.startsWith("E", iOffset)) {
                    if (!bNumFlag) {
                        iNumber = 1;
                    } else if (iNumber > 999) {
                        iNumber = 999;
                    }

                    // Clip the count to the characters after the E. Example: ESC|3EABCD sends ABC
                    // and the skip becomes 6, ending on C.
                    if (strData.length() <= iOffset + iNumber) {
                        // limit to the characters actually present
                        iNumber = strData.length() - 1 - iOffset;
                    }

                    // consider the additional 1 character for E
                    iNewOffset += iNumber + 1;

                    // Send the embedded data as it is
                    if (iNumber > 0) {
                        int iStart = iOffset + 1; // Ignore E.
                        int iEnd = iStart + iNumber;

                        byte[] abyData = null;
                        // Encoded with the character set from the common properties; if that
                        // fails, the platform default encoding is used.
                        int iCodePage = m_objPrinterCommonProperties.getCharacterSet();

                        // Fall back to the default encoding when the code page is not available.
                        try {
                            abyData = strData.substring(iStart, iEnd)
                                    .getBytes(ByteArray.getCodePageString(ByteArray.getCodePageIndex(iCodePage)));
                        } catch (Exception e) {
                            abyData = strData.substring(iStart, iEnd).getBytes();
                        }
                        objCommandData.append(abyData);
                        // flag raised indicating E command was processed
                        m_bESCCommandIncluded = true;
                    }
                } else if (strData.startsWith("fT", iOffset)) {
                    if (!bNumFlag) {
                        iNumber = 0;
                    }
                    iNewOffset += 2;
                    byte[] abyCommand = createFontTypefaceCommand(iNumber, bThrowException);
                    objCommandData.append(abyCommand);
                } else if (strData.startsWith("uC", iOffset)) {
                    iNewOffset += 2;
                    objCommandData.append(createUnderlineCommand(bNumFlag, iNumber, bThrowException));
                } else if (strData.startsWith("rC", iOffset)) {
                    iNewOffset += 2;
                    objCommandData.append(createColorCommand(bNumFlag, iNumber, bThrowException));
                } else if (strData.startsWith("sC", iOffset)) {
                    iNewOffset += 2;
                    objCommandData.append(createShadingCommand(bNumFlag, iNumber, bThrowException));
                } else if (strData.startsWith("C", iOffset)) {
                    iNewOffset++;

                    int iWidth = 1, iHeight = 1;
                    // Only 1 to 4 are valid; any other value, including a missing number, skips
                    // just the '|' so the rest prints as text.
                    switch (iNumber) {
                        case 1:  // normal size
                        {
                            break;
                        }
                        case 2:  // double width
                        {
                            iWidth = 2;
                            break;
                        }
                        case 3:  // double height
                        {
                            iHeight = 2;
                            break;
                        }
                        case 4:  // double width and height
                        {
                            iWidth = 2;
                            iHeight = 2;
                            break;
                        }
                        default:  // Unspecified value
                        {
                            aiNextOffset[0] = 1;
                            return objCommandData.getBytes();
                        }
                    }

                    byte[] abyCommand = new byte[0];

                    abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
                    objCommandData.append(abyCommand);
                } else if (strData.startsWith("hC", iOffset)) {
                    // hC keeps the current vertical scale; vC below keeps the horizontal one.
                    iNewOffset += 2;
                    if (!bNumFlag) {
                        iNumber = 1;
                    }
                    // horizontal magnification
                    objCommandData.append(createFontSizeCommand(m_aiFontSize[1], iNumber, bThrowException));
                } else if (strData.startsWith("vC", iOffset)) {
                    iNewOffset += 2;
                    if (!bNumFlag) {
                        iNumber = 1;
                    }
                    // vertical magnification
                    objCommandData.append(createFontSizeCommand(iNumber, m_aiFontSize[0], bThrowException));
                } else if (strData.startsWith("fC", iOffset)) {
                    iNewOffset += 2;
                    objCommandData.append(createRGBColorCommand(bNumFlag, iNumber, bThrowException));
                } else if (strData.substring(iOffset).startsWith("R")) {
                    iNewOffset++;

                    // Reject lengths with more than 9 digits.
                    if (iNumber <= 999999999 && iLoopCounter <= 9) {
                        // Everything after R; the first iNumber characters are the barcode
                        // attributes.
                        String strAttribute = strData.substring(iOffset + 1);

                        // Embedded data shorter than the specified length?
                        if (strAttribute.equals("") || (iNumber == 0) || (strAttribute.length() < iNumber)) {
                            if (bThrowException) {
                                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
                                        "Embedded data length is shorter than specified length.");

                            } else {
                                // a length of 0 is ignored
                                if (iNumber == 0) {
                                    // A zero length consumes the sequence and produces nothing.
                                    aiNextOffset[0] = iNewOffset;
                                    return new byte[0];
                                } else {
                                    // use the data actually present
                                    iNumber = strAttribute.length();
                                }
                            }
                        }

                        if (strAttribute.length() > iNumber) {
                            // Cut to the specified length.
                            strAttribute = strAttribute.substring(0, iNumber);
                        }

                        byte[] abyCommand = createBarCodeCommand(iNumber, strAttribute, bThrowException);

                        objCommandData.append(abyCommand);

                        // The attribute characters are consumed so they are not printed as text.
                        iNewOffset += iNumber;  // skip the embedded data

                    } else {
                        // Too many digits: only the '|' is skipped.
                        iNewOffset = 1;
                    }

                }
            } else if (strData.substring(iOffset).startsWith("R")) {
                // Reached when a number overflowed before R: only the '|' is skipped.
                iNewOffset = 1;
            }
        } catch (PrinterCommandException e) {
            throw e;
        }

        aiNextOffset[0] = iNewOffset;

        return objCommandData.getBytes();
    }

    /**
     * Create command for enable/disable of font bold.
     *
     * @param bBold Font is set to print in bold when true and not in bold when false
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createBoldCommand(boolean bBold, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // Check function in this method.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBold(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }

        int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

        // bold is ignored for the OCR-B typeface
        if ((m_objCurrentPrinterSetting.getFontTypeface() != 0)
                && (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) && (bBold == true)) {
            return new byte[0];
        }

        // m_bBold changes only when a command is produced, so the normal command knows whether
        // bold must be cancelled. Turning bold off passes the OCR-B check.
        m_bBold = bBold;

        return m_objCommandCreator.getCommandBold(iFontIndex, m_bBold, m_iUnderLineThickness,
                m_aiFontSize[1], m_aiFontSize[0], iStationIndex);
    }

    /**
     * Create command for enable/disable of italic font.
     *
     * @param bItalic set italic font as true
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createItalicCommand(boolean bItalic, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // Check function in this method.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }
        // The flag is tracked although no command is produced.
        m_bItalic = bItalic;

        // Not Supported
        return new byte[0];
    }

    /**
     * Create command for enable/disable of character in reverse video.
     *
     * @param bReverseVideo set character enable reverse video
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // Check function in this method.
        boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }

        // reverse video is ignored for the OCR-B typeface
        if ((m_objCurrentPrinterSetting.getFontTypeface() != 0)
                && (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) && (bReverseVideo == true)) {
            return new byte[0];
        }

        m_bReverseVideo = bReverseVideo;

        return m_objCommandCreator.getCommandReverseVideo(bReverseVideo, iStationIndex);
    }

    /**
     * Create command for setting subscript.
     *
     * @param bSubScript
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createSubScriptCommand(boolean bSubScript, boolean bThrowException) throws PrinterCommandException {
        return new byte[0];

    }

    /**
     * Create command for setting superscript.
     *
     * @param bSuperScript set character enable super script
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createSuperScriptCommand(boolean bSuperScript, boolean bThrowException) throws PrinterCommandException {
        return new byte[0];
    }


    /**
     * Create alignment command string.
     *
     * @param iAlignment alignment value
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // Check function in this method.
        boolean bFunction = m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }

        ByteArray objCommandData = new ByteArray();

        // For alignment values -2 and -3 on a line that already holds text, a CR is sent first
        // when the device can return without feeding.
        boolean bCanCR = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);

        if ((iAlignment == -2) ||
                (iAlignment == -3)) {

            // if it contains any character string, carriage return
            if ((m_iWidthCharCursor != 0)
                    && (bCanCR == true)) {
                objCommandData.append("\r");
            }
        }

        objCommandData.append(m_objCommandCreator.getCommandAlignment(iAlignment, iStationIndex));

        // Remembered so createNormalCommand knows whether alignment was changed.
        m_iAlignment = iAlignment;

        return objCommandData.getBytes();

    }

    /**
     * Create normalization command string.
     *
     * @return byte array of generated command
     */
    protected byte[] createNormalCommand() {

        ByteArray objCommandData = new ByteArray();

        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        // Errors are swallowed; commands built before an error are still returned.
        try {
            boolean bThrowException = false;

            boolean bCanCR = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);

            // carriage return
            if ((m_iAlignment != -1) && (m_iWidthCharCursor != 0)
                    && (bCanCR == true)) {
                objCommandData.append("\r");
                m_iWidthCharCursor = 0;  // Check only once.
            }

            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

            // processing regular characters
            if (m_objCurrentPrinterSetting.getFontTypeface() == 0) {
                objCommandData.append(m_objCommandCreator.getCommandFont(
                        iFontIndex,
                        false,
                        0,
                        1,
                        1,
                        iStationIndex)
                );
            }

            // Each cancel runs only for attributes that are set, since the create methods update
            // the mirror fields as they go.
            if (m_bBold == true) {
                objCommandData.append(createBoldCommand(false, bThrowException));
            }

            if (m_iUnderLineThickness != 0) {
                objCommandData.append(createUnderlineCommand(true, 0, bThrowException));
            }

            if ((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1)) {
                objCommandData.append(createFontSizeCommand(1, 1, bThrowException));
            }

            if (m_bItalic == true) {
                objCommandData.append(createItalicCommand(false, bThrowException));
            }

            objCommandData.append(createRGBColorCommand(true, 0, bThrowException));
            if (m_iColor != 1) {
                objCommandData.append(createColorCommand(true, 1, bThrowException));
            }
            if (m_bReverseVideo == true) {
                objCommandData.append(createReverseVideoCommand(false, bThrowException));
            }

            objCommandData.append(createAlignmentCommand(-1, bThrowException));

            objCommandData.append(m_objCommandCreator.getCommandLeftMargin(0, iStationIndex));

        } catch (PrinterCommandException e) {
            // errors are ignored while normalizing
        }

        return objCommandData.getBytes();
    }

    /**
     * Parse barcode attribute information.
     *
     * @param strData Character string to be parsed
     * @param strParseStart tag that starts the attribute
     * @param strParseEnd tag that ends the attribute
     * @param iOffset Offset indicating which character the parsing process is started from
     * @return attribute value if processing is performed normally, otherwise -1
     */
    protected int parseBarCodeAttribute(String strData, String strParseStart, String strParseEnd, int[] iOffset) {
        // iOffset[0] carries the position between calls; once a parse fails it is -1 and every
        // later call returns -1. Example for "s65h50w2a0t1d123e": symbology 65, height 50, width
        // 2, alignment 0, text position 1, and the offset ends on 'd' at 12.
        if (iOffset[0] < 0) {
            return -1;
        }

        // terminate when characters do not match.
        if (strData.indexOf(strParseStart, iOffset[0]) != iOffset[0]) {
            iOffset[0] = -1;
            return -1;
        }

        // Index of the last character of the start tag; the value starts one past it.
        int iStartIndex = strData.indexOf(strParseStart, iOffset[0]) + strParseStart.length() - 1;
        int iEndIndex = strData.indexOf(strParseEnd, iOffset[0]);

        if (iStartIndex < 0 || iEndIndex < iStartIndex) {
            iOffset[0] = -1;
            return -1;
        }

        String strParsedAttributeValue = strData.substring(iStartIndex + 1, iEndIndex);

        try {
            int iReturn = Integer.parseInt(strParsedAttributeValue);
            // The offset moves to the end tag, which is the start tag of the next field.
            iOffset[0] = iEndIndex;
            return iReturn;

        } catch (Exception e) {
            iOffset[0] = -1;
            return -1;
        }
    }

    /**
     * Create barcode print command.
     *
     * @param iNumber character count of the barcode attribute data
     * @param strAttribute character data for gaining the attribute information.
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException {

        int iStation = m_objCurrentPrinterSetting.getStation();

        // For the slip station, use the selected slip.
        if (iStation == 1) {
            iStation = m_objCurrentPrinterSetting.getSlipSelection();
        }

        // Check function in this method.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
        if (bFunction == false) {
            if (bThrowException == true) {
                throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC not supported.");
            } else {
                return new byte[0];
            }
        }

        // attribute tags
        char cSymbology = 's';
        char cHeight = 'h';
        char cWidth = 'w';
        char cAlignment = 'a';
        char cTextPosition = 't';
        char cStartData = 'd';
        char cEndData = 'e';

        // Attributes use the layout s<symbology>h<height>w<width>a<alignment>t<text
        // position>d<data>e, in that order.
        int[] iOffset = new int[1];
        iOffset[0] = 0;

        // check whether argument attribute starts with s and stops with e
        if (strAttribute.startsWith(String.valueOf(cSymbology)) && (strAttribute.endsWith(String.valueOf(cEndData)))) {

            //Get the attribute value.
            int iSymbology = parseBarCodeAttribute(strAttribute, String.valueOf(cSymbology), String.valueOf(cHeight), iOffset);
            int iHeight = parseBarCodeAttribute(strAttribute, String.valueOf(cHeight), String.valueOf(cWidth), iOffset);
            int iWidth = parseBarCodeAttribute(strAttribute, String.valueOf(cWidth), String.valueOf(cAlignment), iOffset);
            int iAlignment = parseBarCodeAttribute(strAttribute, String.valueOf(cAlignment), String.valueOf(cTextPosition), iOffset);
            int iTextPosition = parseBarCodeAttribute(strAttribute, String.valueOf(cTextPosition), String.valueOf(cStartData), iOffset);
            // For the example above, the data runs from after 'd' at 12 to before the final 'e' at
            // 16, giving "123".
            int iStartIndex = iOffset[0];
            int iEndIndex = strAttribute.length() - 1;    // index of the final e

            // A failure in any field leaves iOffset[0] at -1, so the iStartIndex check also
            // catches failures in alignment and text position.
            if (iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0 || iEndIndex < 0 || iStartIndex > iEndIndex) {

                if (bThrowException == true) {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");

                } else {
                    // ignore the invalid attribute
                    return new byte[0];
                }
            }

            // Acquire characters to be printed as barcode.
            String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);

            // create command
            int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
            BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
            BarCodeCommandStruct objBarCodeStruct = null;
            try {
                objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(
                        iStation,
                        iHeight,                    // height
                        iWidth,                     // width
                        iAlignment,                 // alignment
                        iTextPosition,              // text position
                        iRotationMode
                );
                byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
                // The barcode reaches the buffer through appendBarcodeData below, not through the
                // returned bytes.
                objBarCodeStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, false);

                // add barcode command to buffer
                this.appendBarcodeData(
                        objBarCodeStruct,
                        m_objCurrentPrinterSetting,
                        m_objPrinterCommonProperties
                );
            } catch (IllegalParameterException ex1) {
                if (bThrowException == true) {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");

                } else {
                    return new byte[0];
                }
            } catch (PrintBarCodeException ex2) {
                if (bThrowException == true) {
                    throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");

                } else {
                    return new byte[0];

                }
            } catch (PrinterCommandException pcex) {
                throw pcex;
            } catch (Exception ex) {
                if (bThrowException == true) {
                    throw new PrinterCommandException(-1, "CommonRotatePrint.CreateBarCodeCommand.getCommand");

                } else {
                    return new byte[0];
                }
            }
        } else {

            if (bThrowException == true) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");

            } else {
                // ignore the invalid attribute
                return new byte[0];
            }
        }

        // Empty on success because the command is already in the buffer; returning it would add it
        // twice.
        return new byte[0];
    }

    /**
     * Create bitmap print command.
     *
     * @param iNumber index specifying the image to be printed
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createBitmapCommand(int iNumber, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // For the slip station, use the selected slip.
        if (iStationIndex == 1) {
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        // Check function in this method.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }

        // Only images 1 to 20.
        if (iNumber < 1 || iNumber > 20) {
            return new byte[0];
        }

        // get rotational print settings
        int iRotateModeForImage = this.getModeDirection();

        // no more processing necessary for images if the mode is not rotated
        if ((iRotateModeForImage != 258) && (iRotateModeForImage != 257)) {
            return new byte[0];
        }

        // ignore unsupported station
        if (iStationIndex == 4) {
            return new byte[0];
        }

        ByteArray objCommandData = new ByteArray();

        // line feed if the line already has characters
        if (m_iWidthCharCursor != 0) {
            objCommandData.append("\n");
        }

        // cancel alignment command
        objCommandData.append(createAlignmentCommand(-1, bThrowException));

        try {

            // retrieve the image data
            SidewayPrintImageStruct objSidewayPrintImageStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, iRotateModeForImage);

            // set transmitted image data
            this.appendBitmapData(
                    objSidewayPrintImageStruct,
                    m_objCurrentPrinterSetting,
                    m_objPrinterCommonProperties
            );

            // set to statistical data
            m_objPrintStruct.setCharPrintedCount(
                    objSidewayPrintImageStruct.getDotHeight(),
                    objSidewayPrintImageStruct.getDotWidth(),
                    objSidewayPrintImageStruct.getDotHeight(),
                    m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
                    m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
                    m_objCurrentPrinterSetting.getLineSpacing());

        } catch (PrinterCommandException pcex) {
            throw pcex;
        } catch (Exception e) {
            // other errors are ignored
        }
        // The image is already in the buffer through appendBitmapData, so nothing is returned.
        // Exceptions other than PrinterCommandException are dropped.
        return new byte[0];
    }

    /**
     * Create feed line command.
     *
     * @param bNumFlag flag indicating whether n exists or not.
     * @param iNumber number of lines
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createFeedLinesCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException {
        ByteArray objCommandData = new ByteArray();

        if (bNumFlag == false) {
            iNumber = 1;
        }

        // adjust if line feed exceeds supported number
        if (iNumber > 10000) {
            iNumber = 9999;
        }

        // calculate line feed value and check the area.
        int iFeed = iNumber * m_objCurrentPrinterSetting.getLineSpacing();
        // Feed is lines times line spacing. Example: 3 lines at 30 dots is 90 dots. The feed goes
        // into the line bytes, not into a line feed entry.
        if ((m_iHeightCursor + iFeed) > m_iPageModeMaxHeight) {
            throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The print data is sticking out of the valid print area.");
        }
        m_iHeightCursor += iFeed;

        objCommandData.append(m_objCommandCreator.getCommandPrintLF(iNumber));

        // The line counts as empty for later CR decisions.
        m_iWidthCharCursor = 0;

        return objCommandData.getBytes();
    }

    /**
     * Create units line feed commands.
     *
     * @param bNumFlag flag indicating whether n exists or not.
     * @param iNumber line feed value
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createFeedUnitsCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        ByteArray objCommandData = new ByteArray();

        if (bNumFlag == false) {
            iNumber = 1;

        } else if (iNumber > 9999) {
            iNumber = 9999;
        }

        // Converts the map-mode value to dots at the station's vertical resolution; counts above
        // 9999 are capped first.
        int iFeed = UnitConversion.convertMapToDot(
                iNumber,
                m_objPrinterCommonProperties.getMapMode(),
                m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex)
        );

        // check the area.
        if ((m_iHeightCursor + iFeed) > m_iPageModeMaxHeight) {
            throw new PrinterCommandException(
                    JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The print data is sticking out of the valid print area.");
        }
        m_iHeightCursor += iFeed;

        objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iFeed));

        m_iWidthCharCursor = 0;

        return objCommandData.getBytes();
    }

    /**
     * Create font typeface command.
     *
     * @param iNumber index of the typeface (0 for the default font)
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createFontTypefaceCommand(int iNumber, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // For the slip station, use the selected slip.
        if (iStationIndex == 1) {
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        // ignore when no typeface is available
        String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();
        // null or a single empty name means no typefaces are available.
        if ((astrFontTypefaceTable == null)
                || ((astrFontTypefaceTable.length == 1) && (astrFontTypefaceTable[0].equals("")))) {
            return new byte[0];
        }

        // 0 selects the default font, n selects table entry n-1.
        if ((iNumber < 0) || (iNumber > astrFontTypefaceTable.length)) {
            return new byte[0];
        }

        ByteArray objCommandData = new ByteArray();

        // commands are only created when switching from or to OCR-B
        if ((m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B"))
                || ((iNumber >= 1) && (astrFontTypefaceTable[iNumber - 1].equals("OCR-B")))) {

            // Commands are produced only when leaving or entering OCR-B; other changes just update
            // the setting.
            int iLetterQuality = 0;
            if (m_objPrinterCommonProperties.getStnLetterQuality(iStationIndex) == true) {
                iLetterQuality = 1;
            }

            // Set before the restore calls below: with typeface 0 their OCR-B checks no longer
            // drop the commands.
            m_objCurrentPrinterSetting.setFontTypeface(iNumber);

            if (iNumber == 0) {

                // back to the default font
                int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
                m_objCurrentPrinterSetting.setFontTypefaceName("");
                objCommandData.append(m_objCommandCreator.getCommandFont(
                        iFontIndex,
                        m_bBold,
                        m_iUnderLineThickness,
                        m_aiFontSize[1],
                        m_aiFontSize[0],
                        iStationIndex
                ));

                // add print quality command
                objCommandData.append(m_objCommandCreator.getCommandQuality(
                        iLetterQuality,
                        iStationIndex
                ));
                // restore Bold, Underline, Size, Reverse Video
                objCommandData.append(createBoldCommand(m_bBold, bThrowException));
                objCommandData.append(createUnderlineCommand(true, m_iUnderLineThickness, bThrowException));
                objCommandData.append(createFontSizeCommand(m_aiFontSize[1], m_aiFontSize[0], bThrowException));
                objCommandData.append(createReverseVideoCommand(m_bReverseVideo, bThrowException));

            } else {
                // The name is set here, so attribute commands after the switch see OCR-B and are
                // suppressed.
                m_objCurrentPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);

                objCommandData.append(m_objCommandCreator.getCommandFontType(
                        1,
                        iStationIndex
                ));
                objCommandData.append(m_objCommandCreator.getCommandQuality(
                        1,
                        iStationIndex
                ));
            }
        } else {
            // only remember the typeface
            m_objCurrentPrinterSetting.setFontTypeface(iNumber);

            if (iNumber >= 1) {
                m_objCurrentPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);
            } else {
                m_objCurrentPrinterSetting.setFontTypefaceName("");
            }
            return new byte[0];
        }
        return objCommandData.getBytes();
    }

    /**
     * Create underline command.
     *
     * @param bNumFlag flag indicating whether n exists or not.
     * @param iNumber thickness of line
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createUnderlineCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        int iUnderLineThicknessMax = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);

        // Check function in this method.
        boolean bFunction = (iUnderLineThicknessMax > 0);
        // A maximum of 0 means the station has no underline.
        if (bFunction == false) {
            return new byte[0];
        }

        // Use 1 dot if no parameter is specified.
        if (bNumFlag == false) {
            iNumber = 1;
        }

        // limit to the maximum thickness
        if (iNumber > iUnderLineThicknessMax) {
            iNumber = iUnderLineThicknessMax;
        }

        // underline is ignored for the OCR-B typeface
        if ((m_objCurrentPrinterSetting.getFontTypeface() != 0)
                && (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) && (iNumber != 0)) {
            return new byte[0];
        }

        int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandUnderline(
                iFontIndex,
                m_bBold,
                iNumber,
                m_aiFontSize[1],
                m_aiFontSize[0],
                iStationIndex
        ));

        // Stored clamped; CRLF and the line height calculation read it.
        m_iUnderLineThickness = iNumber;

        return objCommandData.getBytes();
    }

    /**
     * Color specification command.
     * Create command to specify print color.
     *
     * @param bNumFlag flag indicating whether n exists or not.
     * @param iNumber
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException {

        // use color 2 if no parameter is specified
        if (bNumFlag == false) {
            // Color 2 when no number is given.
            iNumber = 2;
        }

        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // color is ignored for the OCR-B typeface
        if ((m_objCurrentPrinterSetting.getFontTypeface() != 0)
                && (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) && (iNumber != 1)) {
            return new byte[0];
        }

        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandColor(
                iNumber,
                iStationIndex
        ));

        // Remembered so createNormalCommand resets the color only when it is not 1.
        m_iColor = iNumber;

        return objCommandData.getBytes();
    }

    /**
     * Shade specification command.
     * Create command to specify printing shading.
     *
     * @param bNumFlag flag indicating whether n exists or not.
     * @param iNumber
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createShadingCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // Check function in this method.
        boolean bFunction = m_objDeviceCapabilityStruct.getCapShading(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }
        return new byte[0];
    }

    /**
     * Create a font size command.
     *
     * @param iHeight height (multiples of magnification)
     * @param iWidth width (multiples of magnification)
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createFontSizeCommand(int iHeight, int iWidth, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // Valid range is 1 to the device maximum. Example with maximum 2: height 3 and width 0
        // become 2 by 1.
        if ((iHeight < 1) || (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)) ||
                (iWidth < 1) || (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex))) {
            // 0 means 1, values above the maximum are limited, others are ignored
            if (iHeight == 0) {
                iHeight = 1;

            } else if (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)) {
                iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
            } else {
                return new byte[0];
            }

            if (iWidth == 0) {
                iWidth = 1;

            } else if (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)) {
                iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
            } else {
                return new byte[0];
            }
        }
        // only 1 x 1 is allowed for the OCR-B typeface
        if ((m_objCurrentPrinterSetting.getFontTypeface() != 0)
                && (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) && ((iHeight != 1) || (iWidth != 1))) {
            return new byte[0];
        }
        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandFontSize(
                m_objCurrentPrinterSetting.getFontIndex(),
                m_bBold,
                m_iUnderLineThickness,
                iHeight,
                iWidth,
                iStationIndex
        ));

        // [0] is width and [1] is height, the reverse of this method's parameter order.
        m_aiFontSize[0] = iWidth;
        m_aiFontSize[1] = iHeight;

        return objCommandData.getBytes();

    }

    /**
     * Create RGB color (print color) command.
     * Not supported; an empty command is returned.
     *
     * @param bNumFlag flag indicating whether n exists or not.
     * @param iNumber
     * @param bThrowException
     * @return byte array of generated command
     * @throws jp.co.calvanor.upos.pntr.cmd.PrinterCommandException
     */
    protected byte[] createRGBColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException {
        return new byte[0];
    }

    /**
     * Acquire the flag indicating whether an embedded E command was processed.
     *
     * @return true when an E command was processed, false otherwise
     */
    @Override
    public boolean getESCCommandIncluded() {
        // Set by any E sequence that sent bytes; nothing in this class clears it.
        return m_bESCCommandIncluded;
    }
}
