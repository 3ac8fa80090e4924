package jp.co.calvanor.upos.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.pntr.CommonPrinterService;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Common page mode area class that handles the page mode data.
 */
public class CommonPageModeArea implements BasePageModeArea {

    /**
	 * Represent the command string to cancel embedded attribute (bold).
	 */
	protected final String ESC_BOLD_CANCEL = "!bC";
	
	/**
	 * Represent the command string to cancel embedded attribute (italic).
	 */
	protected final String ESC_ITALIC_CANCEL = "!iC";
	
	/**
	 * Represent the command string to cancel embedded attribute (reverse video).
	 */
	protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";
	
	/**
	 * Represent the command string to cancel embedded attribute (subscript).
	 */
	protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";
	
	/**
	 * Represent the command string to cancel embedded attribute (superscript).
	 */
	protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";

    /**
     * Station index being used in page mode.
     */
	protected int m_iStationIndex = 0;

    /**
     * Page mode print density (0: regular, 1: double).
     */
	protected int m_iDensity = 0;

    /**
     * Width of page mode area.
     */
    protected int m_iPageModeWidth = 0;

    /**
     * height of page mode area.
     */
    protected int m_iPageModeHeight = 0;

    /**
     * The x-start coordinates of printable area.
     */
    protected int m_iPageModePrintAreaX = 0;

    /**
     * The y-start coordinates of printable area.
     */
    protected int m_iPageModePrintAreaY = 0;

    /**
     * The printable area width.
     */
    protected int m_iPageModePrintAreaWidth = 0;

    /**
     * The printable area height.
     */
    protected int m_iPageModePrintAreaHeight = 0;

    /**
     * The x-offset of where the print starts for the next line of text characters.
     */
    protected int m_iHorizontalPosition = 0;

    /**
     * The y-offset of where the print starts for the next line of text characters.
     */
    protected int m_iVerticalPosition = 0;

    /**
     * The write position in X coordinate.
     */
    protected int m_iWidthCursor = 0;

    /**
     * The character cursor position for PageModePrintArea ESC commands.
     */
    protected int m_iWidthCharCursor = 0;

    /**
     * The write position in Y coordinate.
     */
    protected int m_iHeightCursor = 0;

    /**
     * Print direction.
     */
    protected int m_iDirection = -1;

    /**
     * Old print direction.
     */
    protected int m_iDirectionOld = -1;

    /**
     * The maximum number of dots that characters are printed above the baseline within one line.
     */
    protected int m_iAboveBaseLineDots = 21;

    /**
     * The maximum number of dots that characters are printed below the baseline within one line.
     */
    protected int m_iBelowBaseLineDots = 3;

    /**
     * The maximum number of dots for the character height in one line.
     */
    protected int m_iMaxCharHeightDots = 0;

    /**
     * The total number of feed amounts for every 1 line.
     */
    protected int m_iFeedValue = 0;

    /**
     * Storage of Under line height.
     */
    protected int m_iUnderLineDots = 0;

    /**
     * The current Bold state.
     */
    protected boolean m_bBold = false;

    /**
     * The current under line thickness.
     */
    protected int m_iUnderLineThickness = 0;

    /**
     * The current italic state.
     */
    protected boolean m_bItalic = false;

    /**
     * The current font color.
     */
    protected int m_iColor = 1;

    /**
     * The current font reverse video state.
     */
    protected boolean m_bReverseVideo = false;

    /**
     * Font size. (array sequence is width, height)
     * If font size is not specified in the escapes, 1 is used for both width and height.
     */
    protected int m_aiFontSize[] = {1, 1};

    /**
     * The current Alignment. LEFT : -1, CENTER: -2, RIGHT: -3
     * If this has a value other than -1, the position the next line of data is printed at has to be set.
     */
    protected int m_iAlignment = -1;

    /**
     * The current fontTypeface.
     */
    protected int m_iFontTypeFaceList = 0;

    /**
     * Page mode data store.
     */
    protected ArrayList m_listPageModeData = new ArrayList();

    /**
     * Buffer of the line being created (added to m_listPageModeData as one record).
     */
    protected ByteArray m_objBufferData = new ByteArray();

    /**
     * Backup of the page mode data, saved so that the state can be restored.
     */
    protected ArrayList m_listCopyPageModeData = new ArrayList();

    /**
     * The backup of the pagemode buffer data.
     */
    protected ByteArray m_objCopyBufferData = new ByteArray();

    /**
     * Copy data for Write position in X coordinate.
     */
    protected int m_iCopyWidthCursor = 0;

    /**
     * The copy data for the character cursor position for PageModePrintArea ESC commands.
     */
    protected int m_iCopyCursorPosition = 0;

    /**
     * And the copy data for write position in Y coordinate.
     */
    protected int m_iCopyHeightCursor = 0;

    /**
     * Copy data for maximum number of dots that characters are printed above baseline within 1 line.
     */
    protected int m_iCopyAboveBaseLineDots = 0;

    /**
     * Copy data for maximum number of dots printed in 1 line.
     */
    protected int m_iCopyMaxCharHeightDots = 0;

    /**
     * Copy data for m_iUnderLineDots.
     */
    protected int m_iCopyUnderLineDots = 0;

    /**
     * Copy data for the printing direction.
     */
    protected int m_iCopyPrintDirection = 0;

    /**
     * The current font width.
     */
    protected int m_iCurrentFontWidth = 0;

    /**
     * The current font Height.
     */
    protected int m_iCurrentFontHeight = 0;

    /**
     * The current font unit.
     */
    protected int m_iCurrentFontUnit = 0;

    /**
     * The baseline position in the line to be printed next.
     */
    protected int m_iCurrentBaseLine = 0;

    /**
     * Copy data for m_iPageModeHeight.
     */
    protected int m_iCopyPageModeHeight = 0;

    /**
     * Copy data for m_iPageModeWidth.
     */
    protected int m_iCopyPageModeWidth = 0;

    /**
     *  Copy data for m_iFeedValue.
     */
    protected int m_iCopyFeedValue = 0;

    /**
     *  Indicates the first line; the print direction and the print position are set before it.
     */
    protected boolean m_bFirstLine = false;

    /**
     *  The emphasis state.
     */
    protected boolean m_bEmphasis = false;

    /**
     * Device capability.
     */
    protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;

    /**
     * Printer common properties.
     */
    protected PrinterCommonProperties m_objPrinterCommonProperties = null;

    /**
     * The escape command creator instance.
     */
    protected BaseCommandCreator m_objCommandCreator = null;

    /**
     * Printer configuration at the start of page mode.
     */
    protected BasePrinterSetting m_objStartPrinterSetting = null;

    /**
     * Current printer configuration.
     */
    protected BasePrinterSetting m_objCurrentPrinterSetting = null;

    /**
     * Bitmap processing class.
     */
    protected BaseSetBitmap m_objSetBitmap = null;

    /**
     * The common printer service functions class.
     */
    protected CommonPrinterService m_objCommonPrinterService = null;

    /**
     * Statistics structure.
     */
    protected StatisticsPrintStruct m_objPrintStruct = null;

    /**
     * True while a bar code escape embedded in the text is added to the page mode data.
     */
    private boolean m_bEmbeddedBarcode = false;

    /**
     * setPrinterService sets a printer service class.
     * @param objCommonPrinterService Printer service function class.
     * @exception IllegalParameterException
     */
    public void setPrinterService(CommonPrinterService objCommonPrinterService) throws IllegalParameterException {
        if (objCommonPrinterService == null) {
            throw new IllegalParameterException(1004, "objCommonPrinterService");
        }
        m_objCommonPrinterService = objCommonPrinterService;
    }

    /**
     * setImageInstance sets bitmapped instance to use the user specified bitmap.
     * @param objSetBitmap Bitmap processing class.
     * @exception IllegalParameterException
     */
    public void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException {
        if (objSetBitmap == null) {
            throw new IllegalParameterException(1004, "objSetBitmap");
        }
        m_objSetBitmap = objSetBitmap;
    }

    /**
     * Set device capability.
     * @param objDeviceCapability Device capability.
     * @exception IllegalParameterException
     */
    public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException {
        if (objDeviceCapability == null) {
            throw new IllegalParameterException(1004, "objDeviceCapability");
        }
        m_objDeviceCapabilityStruct = objDeviceCapability;

		//Set baseline of printed character
		if (m_objStartPrinterSetting != null) {
			m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_objStartPrinterSetting.getStation());
		}
    }

    /**
     * Set the command creator.
     * @param objCommandCreator Escape command creator.
     * @exception IllegalParameterException
     */
    public void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException {
        if (objCommandCreator == null) {
            throw new IllegalParameterException(1004, "objCommandCreator");
        }
        m_objCommandCreator = objCommandCreator;
    }

    /**
     * Initializes the station, the area size and the density of page mode.
     * @param iStationIndex The index of the station used in the page mode.
     * @param objArea The printable area size.
     * @param iDensity Page mode print density.
     */
    public void initializePageMode(int iStationIndex, Dimension objArea, int iDensity) {
        // A null area leaves station, size and density unchanged.
        if (objArea == null) {
            return;
        }

        m_iStationIndex = iStationIndex;
        m_iPageModeWidth = objArea.width;
        m_iPageModeHeight = objArea.height;
        m_iDensity = iDensity;
    }

    /**
     * Get the station used in page mode.
     * @return Page mode station.
     */
    public int getPageModeStation() {
        return m_iStationIndex;
    }

    /**
     * To set the print direction.
     * @param iDirection Print direction.
     */
    public void setPrintDirection(int iDirection) {
        // The previous direction is kept so createPrintDirectionCommand can skip an unchanged
        // direction.
        m_iDirectionOld = m_iDirection;
        m_iDirection = iDirection;
    }

    /**
     * Get the current print direction.
     * @return Print direction.
     */
    public int getPrintDirection() {
        return m_iDirection;
    }

    /**
     * To set the x-offset of the start position of the next line of text characters to be printed.
     * @param iPosition x-offset of the print start position.
     */
    public void setHorizontalPosition(int iPosition) {
        m_iHorizontalPosition = iPosition;
    }

    /**
     * Get the x-offset of the current set print position.
     * @return x-offset of the print start position.
     */
    public int getHorizontalPosition() {
        return m_iHorizontalPosition;
    }

    /**
     * To set the y-offset of the start position of the next line of text characters to be printed.
     * @param iPosition y-offset of the print start position.
     */
    public void setVerticalPosition(int iPosition) {
        m_iVerticalPosition = iPosition;
    }

    /**
     * Get the y-offset of the current set print position.
     * @return y-offset of the print start position.
     */
    public int getVerticalPosition() {
        return m_iVerticalPosition;
    }

    /**
     * Set area of page mode printing.
     * @param objArea Page mode print area.
     */
    public void setPageModeArea(Rectangle objArea) {
        if (objArea == null) {
            return;
        }

        m_iPageModePrintAreaX = objArea.x;
        m_iPageModePrintAreaY = objArea.y;
        m_iPageModePrintAreaWidth = objArea.width;
        m_iPageModePrintAreaHeight = objArea.height;
    }

    /**
     * Get area of page mode printing.
     * @return Page mode print area.
     */
    public Rectangle getPageModeArea() {
        Rectangle objArea = new Rectangle();
        objArea.x = m_iPageModePrintAreaX;
        objArea.y = m_iPageModePrintAreaY;
        objArea.width = m_iPageModePrintAreaWidth;
        objArea.height = m_iPageModePrintAreaHeight;

        return objArea;
    }

    /**
     * Processes the data passed from the application, converts the data and the escape sequences into
     * printer commands and stores them in the page mode buffer.
     * The cursor position is advanced as the data is processed.
     *
     * @param strData Data to be print.
     * @param objPrinterSetting data of printer status.
     * @param objPrinterCommonProperties Printer common properties.
     * @exception IllegalParameterException
     * @exception PrinterCommandException Error is occurred.
     */
    public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
        if (strData == null) {
            throw new IllegalParameterException(1004, "strData");
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
        }

        // An empty string returns before setPrintSetting, so changed printer properties are not
        // sent for it.
        if (strData.equals("")) {
            return;
        }

        //Copy the printer state.
        setPrintSetting(objPrinterSetting);

        // For station 1 the slip selection is used instead for the font, baseline and line-spacing
        // lookups below.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        if (iStationIndex == 1) {
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        //Init position setting.
        initializePositionSetting();

        //Init Line setting
        initializeLineSetting();

        //Copy the printer common properties.
        m_objPrinterCommonProperties = objPrinterCommonProperties;

        m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
        //Page mode printing direction (Print area width and height)
        int iAreaWidth = 0;
        int iAreaHeight = 0;
        // Directions 2 and 4 swap the area, so iAreaWidth always runs along a text line and
        // iAreaHeight across lines. Any other direction leaves both at 0.
        if (m_iDirection == 1 || m_iDirection == 3) {
            iAreaWidth = m_iPageModePrintAreaWidth;
            iAreaHeight = m_iPageModePrintAreaHeight;
        } else if (m_iDirection == 2 || m_iDirection == 4) {
            iAreaWidth = m_iPageModePrintAreaHeight;
            iAreaHeight = m_iPageModePrintAreaWidth;
        }

        //Start position of the text not yet added to the buffer (-1: none).
        int iOffset = -1;

        //Line space amount
        int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();

        int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
        CharacterInformationStruct objFont = m_objDeviceCapabilityStruct.getFontInfo(iFontIndex, iStationIndex);
        int iCurrentAnkFontWidth = objFont.getWidth();
        int iCurrentAnkFontHeight = objFont.getHeight();
        int iCurrentAnkFontUnit = objFont.getUnit();
        int iCurrentMltFontWidth = objFont.getKanjiWidth();
        int iCurrentMltFontHeight = objFont.getKanjiHeight();
        int iCurrentMltFontUnit = objFont.getKanjiUnit();

        //With left alignment, printing starts from the horizontal position.
        if (m_iAlignment == -1) {
            // For center and right alignment the cursor stays at the 0 set by
            // initializePositionSetting, because CRLF derives their offset from the line width.
            m_iWidthCursor = m_iHorizontalPosition;
        }
        m_iHeightCursor = m_iVerticalPosition;
        // The first line's baseline lies m_iVerticalPosition dots lower. Example: baseline 21 and
        // vertical position 100 give 121.
        m_iCurrentBaseLine += m_iVerticalPosition;

        //If we are in double density mode, we double the size of our cursor.
        if (m_iDensity == 1) {
            iAreaWidth = iAreaWidth * 2;
            m_iWidthCursor = m_iWidthCursor * 2;
            //Double the font width when its unit is dots.
            if (iCurrentAnkFontUnit == 0) {
                iCurrentAnkFontWidth = iCurrentAnkFontWidth * 2;
            }
            if (iCurrentMltFontUnit == 0) {
                iCurrentMltFontWidth = iCurrentMltFontWidth * 2;
            }
        }

        m_bFirstLine = true;

        m_iCurrentFontWidth = 0;
        m_iCurrentFontHeight = 0;
        m_iCurrentFontUnit = 0;

        //For storing statistics temporarily.
        int iTempCharCount = 0;
        int iTempLineFeedCount = 0;

        // The snapshot lives only for this call: the finally block releases it on every exit path.
        try {
            //Save the current state.
            savePageModeData();

            m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

            resetCharacterAttributes();

            int iLength, i;

            //Replace the logo escapes with the logo data.
            strData = appendLogo(strData);

            iLength = strData.length();
            for (i = 0; i < iLength; i++) {
                char cData = strData.charAt(i);
                // The height cursor is advanced here only for an empty line, because a line with
                // characters already reserved its feed at its first character. A following '\r' is
                // consumed, so "\n\r" ends one line.
                if (cData == '\n') {
                    //Add the accumulated printable data before line feed.
                    iOffset = appendActualStringData(strData, iOffset, i);

                    //Count the line feed if it stays inside the print area.
                    if (m_iHeightCursor + iLineFeedDots <= iAreaHeight) {
                        if (m_iWidthCursor == 0) { //If characters are not printed on the same line.
                            m_iHeightCursor += iLineFeedDots;
                        }
                        iTempLineFeedCount++;
                    }
                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                    //Skip '\r' following '\n'.
                    if(i < iLength - 1 && strData.charAt(i + 1) == '\r'){
						i++;
					}
                } else if (cData == '\r') {
                    //Add the accumulated printable data before line feed.
                    iOffset = appendActualStringData(strData, iOffset, i);

                    //Ignore it if the line is empty or '\n' follows.
                    if (m_iWidthCursor != 0) {
                        // A lone '\r' ends a non-empty line, while "\r\n" is left to the '\n'
                        // branch so the pair feeds once. With a minimum line spacing of 0, CRLF(0)
                        // feeds only the below-baseline and underline dots. Otherwise a full line
                        // is fed, but only when it fits strictly inside the area.
                        if ((i >= iLength - 1) || (strData.charAt(i + 1) != '\n')) {
                            if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0) {
                                CRLF(0);
                            } else {
                                // Check within print area.
                                if (m_iHeightCursor + iLineFeedDots < iAreaHeight) {
                                    CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                                    m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
                                    iTempLineFeedCount++;
                                }
                            }
                        }
                    }
                } else if (cData == '\t') { //'\t'(tab character)
                    boolean bOrigReverseVideo = false;
                    //Calculate tab stop
                    int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
                    int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);
                    if (m_iDensity == 1) {
                        iDefaultFontWidth *= 2;
                    }

                    //Tab stops every 8 default characters.
                    int iBaseTab = 8 * iDefaultFontWidth;

                    //Position move destination.
                    int iTabPosition = (((m_iWidthCursor + iBaseTab) / iBaseTab) * iBaseTab);
                    // The cursor is set to the full width before CRLF, so a centered or right
                    // aligned line is positioned as a full-width line. The tab character itself is
                    // not stored.
                    if (iTabPosition > iAreaWidth) {
                        iOffset = appendActualStringData(strData, iOffset, i);
                        m_iWidthCursor = iAreaWidth;

                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                    }
                    //With center or right alignment, the tab is replaced by spaces.
                    else if (m_iAlignment != -1) {
                        //Temporary storage bytearray.
                        ByteArray objTabData = new ByteArray();

                        //Create spaces from the current position until the next tab stop.
                        int iSpaceNumber = (iTabPosition - m_iWidthCursor) / iDefaultFontWidth;

                        //Search font index with default width and height.
                        int iDefaultFontIndex = 0;
                        CharacterInformationStruct objDefaultFont = null;
                        // The search walks font indices from 0 upward until getFontInfo returns
                        // null. If no font has the default width and height, an
                        // IllegalParameterException is raised.
                        do {
                            objDefaultFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);
                            if (objDefaultFont != null) {
                                if (m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex) == objDefaultFont.getWidth()) {
                                    if (iDefaultFontHeight == objDefaultFont.getHeight()) {
                                        //Break when font of same character size is found.
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }

                            iDefaultFontIndex++;
                        } while (objDefaultFont != null);
                        if (objDefaultFont == null) {
                            throw new IllegalParameterException(-1, "Default font index was not found.");
                        }

                        //Set default font index.
                        objTabData.append(m_objCommandCreator.getCommandFont(iDefaultFontIndex, false, 0, 1, 1, iStationIndex));

                        //Turn reverse video off for the spaces.
                        bOrigReverseVideo = m_bReverseVideo;
                        // Reverse video is turned off so the padding spaces print unshaded, and
                        // restored right after.
                        if (bOrigReverseVideo) {
                            objTabData.append(createReverseVideoCommand(false, true));
                        }

                        int iCount = 0;
                        for (iCount = 0; iCount < iSpaceNumber; iCount++) {
                            objTabData.append(32);
                        }

                        //Back to the status of the original font index.
                        objTabData.append(m_objCommandCreator.getCommandFont(iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStationIndex));

                        //Turn reverse video back on.
                        if (bOrigReverseVideo) {
                            objTabData.append(createReverseVideoCommand(true, true));
                        }

                        //Store data before tab.
                        iOffset = appendActualStringData(strData, iOffset, i);

                        //Save the tab itself.
                        m_objBufferData.append(objTabData.getBytes());

                        //Save the width.
                        m_iWidthCursor = iTabPosition;
                    }
                    else {
                        //Store data before tab.
                        iOffset = appendActualStringData(strData, iOffset, i);
                        //Store the tab itself.
                        m_objBufferData.append(cData);
                    }
                }
                else if (strData.startsWith("\u001b|", i)) { //ESC command handling.
                    // checkESC is given the index just past the two-character "ESC|" prefix and
                    // returns in aiNumSkipChars how many characters to skip beyond i. The loop's
                    // own i++ accounts for the ESC itself. For example, with "ESC|bC" at i,
                    // checkESC reports 3: i becomes i + 3 (the 'C'), and the loop moves on to i +
                    // 4.
                    int[] aiNumSkipChars = new int[1];

                    //Append the print data accumulated until now to buffer.
                    iOffset = appendActualStringData(strData, iOffset, i);
                    aiNumSkipChars[0] = 0;
                    m_objBufferData.append(checkESC(strData, i + 2, aiNumSkipChars));
                    //Skip characters equal to length that was treated as command.
                    i = i + aiNumSkipChars[0];
                    //Record that an escape sequence is included in the data.
                    if (aiNumSkipChars[0] > 1) {
                        m_objCurrentPrinterSetting.setIncludeEscSequence(1);
                    }
                }
                //Printable character (above 0x1F).
                else if (cData > 0x1F) {
                    int iCharHeight = 0; //Height of printed characters.
                    int iHScale = m_aiFontSize[0];
                    int iVScale = m_aiFontSize[1];
                    int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

                    //Initialize the value below baseline.
                    int iBelowBaseLineDots = 0;
                    int iFontWidth = iCurrentAnkFontWidth;
                    int iFontHeight = iCurrentAnkFontHeight;

                    m_iCurrentFontWidth = iCurrentAnkFontWidth;
                    m_iCurrentFontHeight = iCurrentAnkFontHeight;
                    m_iCurrentFontUnit = iCurrentAnkFontUnit;

                    // The part below the baseline is the font height minus the above-baseline
                    // dots. Example: height 24 with 21 above gives 3.
                    if (iFontHeight > iAboveBaseLineDots) {
                        iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
                    }
                    //check for Kanji character: two byte chracter
                    if (isTwoByteChar(cData)) {
                        //If Kanji print is not supported by device capability, ignore it.
                        if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0) {
                            // The character is not measured, does not move the cursor and is not
                            // counted.
                            continue;
                        }

                        iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();

                        iFontWidth = iCurrentMltFontWidth;
                        iFontHeight = iCurrentMltFontHeight;

                        iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                        iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
                        if (m_iDensity == 1 && iCurrentMltFontUnit == 0) {
                            iFontWidth = iFontWidth * 2;
                        }

                        m_iCurrentFontWidth = iCurrentMltFontWidth;
                        m_iCurrentFontHeight = iCurrentMltFontHeight;
                        m_iCurrentFontUnit = iCurrentMltFontUnit;

                        if (iFontHeight > iAboveBaseLineDots) {
                            iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
                        }

                        //Skip the character if the font has zero size.
                        if ((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0)) {
                            continue;
                        }
                    }

                    //Wrap the line when the width of the area is insufficient.
                    if (m_iWidthCursor + (iFontWidth * iHScale) > iAreaWidth) {
                        iOffset = appendActualStringData(strData, iOffset, i);
                        CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                        m_iWidthCursor = 0;
                    }

                    // At the start of a line the maxima restart from this character's unscaled
                    // values, then are raised to the scaled ones below.
                    if (m_iWidthCursor == 0) {
                        m_iAboveBaseLineDots = iAboveBaseLineDots;
                        m_iBelowBaseLineDots = iBelowBaseLineDots;
                    }
                    iCharHeight = iFontHeight * iVScale;

                    m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, (iAboveBaseLineDots * iVScale));
                    m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots, (iBelowBaseLineDots * iVScale));
                    m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

                    //Widen the line if a taller character is added to it.
                    if (m_iWidthCursor != 0 && m_iMaxCharHeightDots > m_iFeedValue) {
                        int iWidenCursor = m_iMaxCharHeightDots - m_iFeedValue;
                        if (m_iHeightCursor + iWidenCursor > iAreaHeight) {
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "The print data is sticking out of the valid print area.");
                        }
                        m_iHeightCursor += iWidenCursor;

                        //Total amount of feed of 1-line management.
                        m_iFeedValue += iWidenCursor;
                    }

                    //At the beginning of the line, reserve the line feed height.
                    if (m_iWidthCursor == 0) {
                        if (m_iUnderLineThickness > 0) {
                            m_iUnderLineDots = Math.max(m_iUnderLineDots, (m_iUnderLineThickness + 1));
                        }

                        //This is the required height of the line feed.
                        int iNecessaryLineFeedDots = iCharHeight + m_iUnderLineDots;
                        if (iLineFeedDots > iNecessaryLineFeedDots) {
                            iNecessaryLineFeedDots = iLineFeedDots;
                        }

                        //If character height crosses the valid print area, throw exception.
                        if (m_iHeightCursor + (iCharHeight + m_iUnderLineDots) > iAreaHeight) {
                            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "The print data is sticking out of the valid print area.");
                        }

                        //If the line feed crosses the valid print area, feed only the character height.
                        if (m_iHeightCursor + iNecessaryLineFeedDots > iAreaHeight) {
                            m_iHeightCursor += iCharHeight + m_iUnderLineDots;

                            //Save the feed amount of 1-line.
                            m_iFeedValue = iCharHeight + m_iUnderLineDots;
                        } else {
                            m_iHeightCursor += iNecessaryLineFeedDots;
                            //Save the feed amount of 1-line.
                            m_iFeedValue = iNecessaryLineFeedDots;
                        }
                    }

                    //Forward the cursor.
                    m_iWidthCursor += iFontWidth * iHScale;

                    //Character cursor counts all characters.
                    m_iWidthCharCursor++;

                    //Update statistics.
                    if ((cData >= '!') && (cData <= '~')) {
                        iTempCharCount++;
                    } else if (isTwoByteChar(cData)) {
                        iTempCharCount++;
                    }

                    //Set offset to the start of the text.
                    if (iOffset == -1) {
                        iOffset = i;
                    }
                }
                else {
                    //Save the control characters as is.
                    iOffset = appendActualStringData(strData, iOffset, i);
                    m_objBufferData.append(cData);
                }
            }

            //Append all text until end of string that is yet to be appended.
            iOffset = appendActualStringData(strData, iOffset, iLength);

            // A trailing partial line is ended here and counted as one printed line. CRLF leaves
            // an empty buffer, so the reset commands that follow become a record of their own.
            if (m_objBufferData.getBytes().length != 0) {
                CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                // m_objPrintStruct must exist; setStartSetting creates it and flushPageModeData
                // clears it.
                m_objPrintStruct.setLinePrintedCount(1);
            }

            //Reset the character attributes.
            m_objBufferData.append(createNormalCommand());

            resetCharacterAttributes();

            //Save the pagemode data.
            if (m_objBufferData.getBytes().length != 0) {
                m_listPageModeData.add(m_objBufferData);

                //New buffer.
                m_objBufferData = new ByteArray();
                m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
                m_objPrintStruct.setCharPrintedCount(iTempCharCount);
                m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
            }
        } catch (PrinterCommandException pcex) {
            //Store the data processed so far.
            if (m_objBufferData.getBytes().length != 0) {
                CRLF(m_objCurrentPrinterSetting.getLineSpacing());
                m_objPrintStruct.setLinePrintedCount(1);
            }
            //Reset the character attributes.
            m_objBufferData.append(createNormalCommand());

            resetCharacterAttributes();

            //Save the pagemode data.
            if (m_objBufferData.getBytes().length != 0) {
                m_listPageModeData.add(m_objBufferData);
                //New buffer.
                m_objBufferData = new ByteArray();
                m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
                m_objPrintStruct.setCharPrintedCount(iTempCharCount);
                m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
            }

            return;

        }finally {
            //Release the saved data.
            flushSavedPageModeData();
        }
    }

    /**
     * Convert the barcode data into escape command and store in the page mode buffer.
     * @param objBarcodeStruct Barcode print information.
     * @param objPrinterSetting Current printer state.
     * @param objPrinterCommonProperties Printer common information.
     * @exception IllegalParameterException
     * @exception PrinterCommandException
     */
    public void appendBarcodeData(BarCodeCommandStruct objBarcodeStruct, BasePrinterSetting objPrinterSetting,
                                  PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
        if (objBarcodeStruct == null) {
            throw new IllegalParameterException(1004, "objBarcodeStruct");
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
        }
        //Set the printer state; an embedded bar code keeps the state of the text.
        if (!m_bEmbeddedBarcode) {
            setPrintSetting(objPrinterSetting);
        }
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        //Initialize position setting.
        if (!m_bEmbeddedBarcode) {
            initializePositionSetting();
        }

        //Initialize Line setting.
        initializeLineSetting();

        //Set the printer common information.
        m_objPrinterCommonProperties = (PrinterCommonProperties) objPrinterCommonProperties.clone();

        m_iWidthCursor = 0;

        //Page mode printing direction.
        int iAreaWidth = 0;
        int iAreaHeight = 0;

        int iDataWidth = 0;
        int iDataHeight = 0;

        //Initialization value of print data start.
        int iHorizontalPosition = 0;
        int iVerticalPosition = 0;

        int iBarCodeWidth = objBarcodeStruct.getWidth();
        int iAvobeBaseline = objBarcodeStruct.getAboveLine();
        int iBelowBaseline = objBarcodeStruct.getBelowLine();
        int iBarCodeHeight = iAvobeBaseline + iBelowBaseline;
        int iAlignment = objBarcodeStruct.getAlignment();

        try {
            // The height is checked against the vertical position, not the height cursor.
            iDataHeight = m_iVerticalPosition + iBarCodeHeight;

            //If specified as simple left, center, right alignment.
            if (iAlignment == POSPrinterConst.PTR_BC_LEFT) {
                iDataWidth = m_iHorizontalPosition + iBarCodeWidth;
                m_iAlignment = -1;
                iHorizontalPosition = m_iHorizontalPosition;
                m_iWidthCursor = iBarCodeWidth;
            } else if (iAlignment == POSPrinterConst.PTR_BC_CENTER) {
                iDataWidth = iBarCodeWidth;
                m_iAlignment = -2;
                iHorizontalPosition = 0;
                m_iWidthCursor = iBarCodeWidth;
            } else if (iAlignment == POSPrinterConst.PTR_BC_RIGHT) {
                iDataWidth = iBarCodeWidth;
                m_iAlignment = -3;
                iHorizontalPosition = 0;
                m_iWidthCursor = iBarCodeWidth;
            } else {
                //If incorrect value is set.
                if (iAlignment < 0) {
                    throw new IllegalParameterException(1004, "Alignment");
                }

                //x-offset.
                iDataWidth = iAlignment + iBarCodeWidth;
                m_iAlignment = -1;
                iHorizontalPosition = iAlignment;
                m_iWidthCursor = iBarCodeWidth;
            }

            //If printing direction is invalid, throw exception.
            if (m_iDirection == 1 || m_iDirection == 3) {
                iAreaWidth = m_iPageModePrintAreaWidth;
                iAreaHeight = m_iPageModePrintAreaHeight;
            } else if (m_iDirection == 2 || m_iDirection == 4) {
                iAreaWidth = m_iPageModePrintAreaHeight;
                iAreaHeight = m_iPageModePrintAreaWidth;
            } else {
                throw new IllegalParameterException(1004, "PageModePrintDirection");
            }

            //Throw exception if data goes outside the valid print area.
            if (iDataWidth > iAreaWidth) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "The bar code width is sticking out from the valid print area.");
            }
            if (iDataHeight > iAreaHeight) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "The bar code height is sticking out from the valid print area.");
            }

            m_bFirstLine = true;

            //Set the code page for control characters.
            m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

            //Set the barcode command.
            m_objBufferData.append(objBarcodeStruct.getCommand());

            //Maintain the maximum value of the drawing region above the baseline.
            m_iAboveBaseLineDots = iAvobeBaseline;

            //Carry out new lines.
            CRLF(iBelowBaseline);

            //To update statistics.
            m_objPrintStruct.setCharPrintedCount(iBarCodeHeight, objBarcodeStruct.getWidth(), m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex), m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex), m_objCurrentPrinterSetting.getLineSpacing());
            m_objPrintStruct.setBarCodePrintedCount(1);

        } catch (PrinterCommandException e) {
            return;
        } finally {
            //Release the saved data.
            flushSavedPageModeData();
        }
    }

    /**
     * Convert bitmap data into escape commands and store in page mode buffer.
     * @param objPageModeImageStruct Bitmap image information.
     * @param objPrinterSetting Current printer state.
     * @param objPrinterCommonProperties Printer common information.
     * @exception IllegalParameterException
     * @exception PrinterCommandException
     */
    public void appendBitmapData(PageModeImageStruct objPageModeImageStruct, BasePrinterSetting objPrinterSetting,
                                 PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
        if (objPageModeImageStruct == null) {
            throw new IllegalParameterException(1004, "objPageModeImageStruct");
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
        }

        //Set the printer state.
        setPrintSetting(objPrinterSetting);

        //Initialize position setting.
        initializePositionSetting();

        //Initialize Line setting.
        initializeLineSetting();

        m_iHeightCursor = m_iVerticalPosition;

        m_bFirstLine = true;

        try {
            appendBitmapDataImpl(objPageModeImageStruct, objPrinterSetting, objPrinterCommonProperties);
        } finally {
            //Release the saved data.
            flushSavedPageModeData();
        }

    }

    /**
     * Converts bitmap data into escape commands and stores them in the page mode buffer.
     * @param objPageModeImageStruct Bitmap image information.
     * @param objPrinterSetting Current printer state.
     * @param objPrinterCommonProperties Printer common information.
     * @exception IllegalParameterException
     * @exception PrinterCommandException
     */
    protected void appendBitmapDataImpl(PageModeImageStruct objPageModeImageStruct, BasePrinterSetting objPrinterSetting,
                                        PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
        if (objPageModeImageStruct == null) {
            throw new IllegalParameterException(1004, "objPageModeImageStruct");
        }
        if (objPrinterSetting == null) {
            throw new IllegalParameterException(1004, "objPrinterSetting");
        }
        if (objPrinterCommonProperties == null) {
            throw new IllegalParameterException(1004, "objPrinterCommonProperties");
        }

        try {
            //Set the printer state.
            setPrintSetting(objPrinterSetting);
            int iStationIndex = m_objCurrentPrinterSetting.getStation();

            //Set the printer common information.
            m_objPrinterCommonProperties = (PrinterCommonProperties) objPrinterCommonProperties.clone();

            int iAreaWidth = 0;
            int iAreaHeight = 0;
            //page mode printing direction (print area width and height).
            if (m_iDirection == 1 || m_iDirection == 3) {
                iAreaWidth = m_iPageModePrintAreaWidth;
                iAreaHeight = m_iPageModePrintAreaHeight;
            } else if (m_iDirection == 2 || m_iDirection == 4) {
                iAreaWidth = m_iPageModePrintAreaHeight;
                iAreaHeight = m_iPageModePrintAreaWidth;
            }

            int iBitmapType = objPageModeImageStruct.getCommandType();
            int iBitmapHeight = objPageModeImageStruct.getDotHeight();
            int iBitmapWidth = objPageModeImageStruct.getDotWidth();
            int iBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
            //Throw exception if data goes outside the valid print area.
            if (iBitmapWidth > iAreaWidth) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "The bitmap width is sticking out from the valid print area.");
            }
            if (m_iHeightCursor + iBitmapHeight > iAreaHeight) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "The bitmap height is sticking out from the valid print area.");
            }

            //If there are characters that have already written on the same line.
            if (m_iWidthCursor != 0) {
                //Feed line for only current line spacing.
                CRLF(m_objCurrentPrinterSetting.getLineSpacing());
            }

            m_iWidthCursor = iBitmapWidth;

            //Set the code page for control characters.
            m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

            switch (iBitmapType) {
                case 1:
                    byte abyData[] = objPageModeImageStruct.getPrintingCommand();
                    //Add the command only if it is longer than 3 bytes.
                    if (abyData.length > 3)
                    {
                        m_objBufferData.append(abyData);
                    }
                    // Above equal to the device baseline means CRLF feeds nothing before the
                    // image, and only the image's line feed dots after it.
                    m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                    //Set baseline of printed character.
                    m_iAboveBaseLineDots = iBaseLineDots;
                    CRLF(objPageModeImageStruct.getLineFeedDots());
                    break;

                case 2:
                case 257:
                case 289:
                case 290:
                case 801:
                case 802:
                    m_objBufferData.append(objPageModeImageStruct.getPrintingCommand());

                    //Set baseline of printed character to the image height.
                    m_iAboveBaseLineDots = iBitmapHeight;

                    CRLF(iBaseLineDots);
                    break;

                case 17:
                case 33:
                case 34:
                    m_objBufferData.append(objPageModeImageStruct.getPrintingCommand());

                    //Use the larger of the image line feed dots and the device baseline.
                    int iBaseLineDot = objPageModeImageStruct.getLineFeedDots();
                    int iDeviceBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
                    if (iBaseLineDot > iDeviceBaseLineDots) {
                        m_iAboveBaseLineDots = iBaseLineDot;
                    } else {
                        m_iAboveBaseLineDots = iDeviceBaseLineDots;
                    }

                    CRLF(iBaseLineDots);
                    break;

                default:
                    break;
            }

            // The height cursor advances by the image height for every type, including types that
            // append nothing.
            m_iHeightCursor += iBitmapHeight;

            m_iWidthCursor = 0;

        } catch (PrinterCommandException pcex) {
        }
    }

    /**
     * Collate the print data stored in the page mode buffer and return the print data.
     * @return Print data stored in page mode buffer.
     */
    public byte[] getPageModeData() {
        ByteArray objOutputData = new ByteArray();
        int iLineFeedDots = 0;
        boolean bFirst = true;
        int iStationIndex = m_iStationIndex;

        //At first, set printable area.
        Rectangle objArea = new Rectangle();
        objArea.x = m_iPageModePrintAreaX;
        objArea.y = m_iPageModePrintAreaY;
        objArea.width = m_iPageModePrintAreaWidth;
        objArea.height = m_iPageModePrintAreaHeight;
        // Output order: the print area, then bold when emphasized, then every stored record in
        // insertion order. Entries that are not ByteArray are skipped.
        objOutputData.append(m_objCommandCreator.getCommandPageModePrintArea(objArea));

        //If emphasized, enable the bold command.
        if (m_bEmphasis) {
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
        }

        if (m_listPageModeData.size() != 0) {
            for (int i = 0; i < m_listPageModeData.size(); i++) {
                Object obj = m_listPageModeData.get(i);
                if (obj instanceof ByteArray)
                {
                    //Return stored data as is.
                    objOutputData.append(((ByteArray) obj).getBytes());
                }
            }
        }

        // When no character was counted, or statistics were never created, one space is emitted
        // with direction 2 and direction 1 is set afterwards. This happens only if a font of the
        // default size exists.
        if (m_objPrintStruct == null || m_objPrintStruct.getCharPrintedCount() == 0) {
            //No characters were printed, so output a dummy space with the default font.
            int iDefaultFontIndex = 0;
            int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
            int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);
            boolean fontFound = false;

            //Search out the index of font.
            CharacterInformationStruct fontInfo = null;
            do {
                //Look for fonts with width and height that matches.
                fontInfo = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);
                if (fontInfo != null && fontInfo.getWidth() == iDefaultFontWidth &&
                        fontInfo.getHeight() == iDefaultFontHeight) {
                    fontFound = true;
                    break;
                }

                iDefaultFontIndex++;
            } while (fontInfo != null);

            if (fontFound) {
                ByteArray objDummy = new ByteArray();
                objDummy.append(m_objCommandCreator.getCommandPageModePrintDirection(2));
                objDummy.append(32);
                objDummy.append(m_objCommandCreator.getCommandPageModePrintDirection(1));
                objOutputData.append(objDummy.getBytes());
            }
        }
        return objOutputData.getBytes();
    }

    /**
     * Resets the retained variables and data, including the data saved for undo.
     */
    public void flushPageModeData() {
        m_iWidthCursor = 0;
        m_iWidthCharCursor = 0;
        m_iHeightCursor = 0;
        m_objBufferData = null;
        m_objBufferData = new ByteArray();
        m_listPageModeData.clear();
        m_listPageModeData = new ArrayList();
        // Statistics are dropped until setStartSetting is called again. Area, direction, density
        // and print settings are kept.
        m_objPrintStruct = null;
        flushSavedPageModeData();
    }

    /**
     * Save initial printer settings.
     * @param objPrinterSetting printer settings.
     */
    public void setStartSetting(BasePrinterSetting objPrinterSetting) {
        m_objStartPrinterSetting = objPrinterSetting;

        //Obtain baseline of font for line space adjustment.
        if (m_objDeviceCapabilityStruct != null) {
            // Either order of setDeviceCapability and setStartSetting works: each fills the
            // baseline from the other if it is already set. objPrinterSetting must not be null
            // once the device capability is set.
            m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_objStartPrinterSetting.getStation());
            m_iBelowBaseLineDots = 0;
        }
        if (m_objStartPrinterSetting != null) {
            //Initialize statistics.
            int iStationIndex = m_objStartPrinterSetting.getStation();
            // New statistics start from zero for the start station.
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
        }
    }

    /**
     * Obtain the printer state at the start of page mode.
     * @return Printer settings.
     */
    public BasePrinterSetting getStartSetting() {
        return (m_objStartPrinterSetting);
    }

    /**
     * Retrieve setting information of the current page mode.
     * @return Printer current state.
     */
    public BasePrinterSetting getPrintSetting() {
        return (m_objCurrentPrinterSetting);
    }

    /**
     * Read the current statistical information.
     * @return Statistical information struct.
     */
    public StatisticsPrintStruct getStatisticsPrintStruct() {
        if (m_objPrintStruct == null) {
            return null;
        }

        StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct) m_objPrintStruct.clone();

        //Clear the counts once they are read.
        m_objPrintStruct.resetCountData();

        return objPrintStruct;
    }

    /**
     * Set emphasis.
     * @param iEmphasis Emphasis flag.
     */
    public void setEmphasis(int iEmphasis) {
        // Only 1 enables emphasis; any other value disables it.
        if (iEmphasis == 1) {
            m_bEmphasis = true;
        } else {
            m_bEmphasis = false;
        }
    }

    /**
     * Clears the data saved to restore the previous page mode data.
     */
    protected void flushSavedPageModeData() {
        m_listCopyPageModeData.clear();
        m_listCopyPageModeData = null;
        m_listCopyPageModeData = new ArrayList();
        m_objCopyBufferData = null;
        m_objCopyBufferData = new ByteArray(0);
        m_iCopyFeedValue = 0;
        m_iCopyPageModeHeight = 0;
        m_iCopyPageModeWidth = 0;
        m_iCopyWidthCursor = 0;
        m_iCopyCursorPosition = 0;
        m_iCopyHeightCursor = 0;
        m_iCopyAboveBaseLineDots = 0;
        m_iCopyMaxCharHeightDots = 0;
        m_iCopyUnderLineDots = 0;
    }

    /**
     * Start a new line; the buffered line data is completed with position and feed commands and added to the page mode data.
     * @param iLineFeedDots Amount of line feed with printer.
     */
    protected void CRLF(int iLineFeedDots) {
        //Temporary storage for printing commands.
        ByteArray objBufferData = new ByteArray();

        int iAboveAdjustment = 0;
        int iBelowAdjustment = 0;
        //The baseline position height of the character.
        int iBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
        //The height difference between the baseline and the bottom of the text.
        int iBelowDots = m_iCurrentFontHeight - iBaseLineDots;

        //Current horizontal printing position.
        int iPosition = 0;

        //Current page mode printing direction (printable area height).
        int iAreaHeight = 0;
        if (m_iDirection == 1 || m_iDirection == 3) {
            iAreaHeight = m_iPageModePrintAreaHeight;
        } else if (m_iDirection == 2 || m_iDirection == 4) {
            iAreaHeight = m_iPageModePrintAreaWidth;
        }

        //Amount by which characters stick out above the normal baseline.
        if (m_iAboveBaseLineDots > iBaseLineDots) {
            iAboveAdjustment = m_iAboveBaseLineDots - iBaseLineDots;
        }

        //If the line goes beyond the print area, discard the buffered data.
        if (m_iCurrentBaseLine + iAboveAdjustment > iAreaHeight) {
            m_iCurrentBaseLine = iAreaHeight;
            //Throw out the existing buffer data.
            m_objBufferData = null;
            m_objBufferData = new ByteArray();
            m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
            return;
        }

        iBelowAdjustment = iLineFeedDots;
        //Feed at least the height below the baseline.
        if (m_iBelowBaseLineDots > iBelowAdjustment) {
            iBelowAdjustment = m_iBelowBaseLineDots;
        }

        //Extra feed needed for the underline.
        int iAddedUnderLineDots = 0;
        if (m_iUnderLineDots != 0)
        {
            // The free room under the characters is the line spacing minus the tallest character;
            // only the underline dots that do not fit in that room are added. Example with 3
            // underline dots and spacing 30: tallest 24 leaves 6 and adds 0, tallest 28 leaves 2
            // and adds 1, tallest 30 or more adds all 3.
            int iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;
            if (iUnderLineDifference <= 0)
            {
                iAddedUnderLineDots = m_iUnderLineDots;
            } else if (iUnderLineDifference < m_iUnderLineDots)
            {
                iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
            } else {
                iAddedUnderLineDots = 0;
            }
        }
        iBelowAdjustment += iAddedUnderLineDots;

        //The horizontal position is used only for the first left aligned line.
        if (m_iAlignment == -1 && m_bFirstLine) {
            iPosition = m_iHorizontalPosition;
        }

        //Set the print direction and the vertical position for the first line.
        if (m_bFirstLine) {
            objBufferData.append(createPrintDirectionCommand(true));
            objBufferData.append(createVerticalPositionCommand(m_iVerticalPosition + iBaseLineDots, true));
        }

        //Adjust when text above the maximum baseline is inserted.
        if (iAboveAdjustment != 0) {
            objBufferData.append(m_objCommandCreator.getCommandUnitFeed(iAboveAdjustment));
        }

        //Set the position where the line starts.
        objBufferData.append(createHorizontalPositionCommand(iPosition, true));

        //Add the buffered line data.
        objBufferData.append(m_objBufferData.getBytes());

        //Carry out new line.
        objBufferData.append(m_objCommandCreator.getCommandUnitFeed(iBelowAdjustment));

        //Advance the baseline by the height of the line.
        m_iCurrentBaseLine = m_iCurrentBaseLine + iAboveAdjustment + iBelowAdjustment;

        //Store the line in the page mode data.
        m_listPageModeData.add(objBufferData);

        //New buffer.
        m_objBufferData = new ByteArray();
        m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

        //Initialize data for the following line; the character cursor is not reset.
        m_iWidthCursor = 0;
        m_iMaxCharHeightDots = 0;
        m_iUnderLineDots = 0;
        m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        m_iBelowBaseLineDots = 0;
        m_iFeedValue = 0;
        m_bFirstLine = false;
    }

    /**
     * Replace the logo escapes in the print string with the actual logo strings.
     * @param strData String that may contain the logo escapes.
     * @return string with actual logo strings.
     */
    protected String appendLogo(String strData) {
        final String strTOP_LOGO = "\u001b|tL";
        final String strBOTTOM_LOGO = "\u001b|bL";

        //Search the string and convert.
        StringBuffer strOutput = new StringBuffer(strData);
        int iLocation = 0;
        // Every occurrence is replaced: 1 selects the top logo and 2 the bottom logo.
        while ((iLocation = strOutput.indexOf(strTOP_LOGO)) != -1) {
            strOutput.replace(iLocation, iLocation + strTOP_LOGO.length(), m_objCommandCreator.getLogo(1));
        }

        iLocation = 0;
        while ((iLocation = strOutput.indexOf(strBOTTOM_LOGO)) != -1) {
            strOutput.replace(iLocation, iLocation + strBOTTOM_LOGO.length(), m_objCommandCreator.getLogo(2));
        }

        return (strOutput.toString());
    }

    /**
     * Check if it is a 2-byte chracter.
     * @param cInput Character to be checked.
     * @return false is 1-byte character, true is 2-byte character.
     */
    protected boolean isTwoByteChar(char cInput) {
        boolean bOutput = false;
        Character cCheck = new Character(cInput);
        int iCodePage = ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet());

        //Convert the character with the code page and check the number of bytes.
        switch (iCodePage) {
            case 6:
            case 7:
            case 8:
                try {
                    byte abyData[];

                    abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
                    if ((abyData.length == 2)) {
                        bOutput = true;
                    }
                } catch (Exception e) {
                }
                break;

            case 14:
                try {
                    byte abyData[];

                    abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
                    if ((abyData.length >= 2)) {
                        bOutput = true;
                    }
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }

        return bOutput;
    }

    /**
     * To reset attribute information to normal state.
     */
    protected void resetCharacterAttributes() {
        m_bBold = false;
        m_iUnderLineThickness = 0;
        m_bItalic = false;
        m_iColor = 1;
        m_bReverseVideo = false;
        m_aiFontSize[0] = 1;
        m_aiFontSize[1] = 1;
        // Only the tracked state is cleared, including alignment; callers pair this with
        // createNormalCommand to send the bytes.
        m_iAlignment = -1;
    }

    /**
     * To set printer status.
     * @param objPrinterSetting Printer settings.
     */
    protected void setPrintSetting(BasePrinterSetting objPrinterSetting) {
        //Records various compared results.
        long lDifference = 0;

        //At first time, compare with the start printer state.
        if (m_objCurrentPrinterSetting == null) {
            // The first call compares against the start settings, so m_objStartPrinterSetting must
            // already be set. The independent properties are always added then.
            lDifference = m_objStartPrinterSetting.compareProperties(objPrinterSetting);

            lDifference = lDifference | objPrinterSetting.getIndependentProperties();

            m_objCurrentPrinterSetting = objPrinterSetting;
        }
        else {
            //Compare the current setting with the new printer setting.
            lDifference = m_objCurrentPrinterSetting.compareProperties(objPrinterSetting);

            //Keep the escape sequence flag of the current setting.
            int iStoreValue = m_objCurrentPrinterSetting.getIncludeEscSequence();

            //Carry over the transmitted image size.
            int iRetainImageSize = m_objCurrentPrinterSetting.getTransmitImageSize();
            // The transmitted image size is added into the caller's new setting object, so it
            // keeps growing across calls.
            objPrinterSetting.incrementTransmitImageSize(iRetainImageSize);

            m_objCurrentPrinterSetting = objPrinterSetting;

            m_objCurrentPrinterSetting.setIncludeEscSequence(iStoreValue);
        }

        //Add the commands for the changed properties.
        if (lDifference != 0) {
            // Property change commands go into the current buffer before any text of this call.
            m_objBufferData.append(m_objCommandCreator.getAppendedCommand(lDifference, objPrinterSetting));
        }
    }

    /**
     * Appends the text between the offset and the end position to the buffer.
     * @param strData Text data to be added.
     * @param iOffset Location of the text start position within print text data.
     * @param iEnd Text end position.
     * @return The reset offset (-1).
     */
    protected int appendActualStringData(String strData, int iOffset, int iEnd) {
        // -1 means nothing is pending. The end index is exclusive, so the character at iEnd is not
        // included.
        if (iOffset != -1) {
            try {
                m_objBufferData.append(strData.substring(iOffset, iEnd));
            } catch (Exception e){}
        }
        // Always -1, so callers reset their pending offset by assigning the result.
        return -1;
    }

    /**
     * Temporarily stores the page mode data so that it can be restored.
     */
    protected void savePageModeData() {
        m_listCopyPageModeData.clear();
        m_listCopyPageModeData = null;
        // ArrayList.clone copies the list but shares its records. In this class a record is not
        // changed after it is added, so sharing keeps the snapshot intact.
        m_listCopyPageModeData = (ArrayList) m_listPageModeData.clone(); //Copy all of it.
        m_objCopyBufferData = new ByteArray(m_objBufferData.getBytes());
        m_objCopyBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
        m_iCopyFeedValue = m_iFeedValue;
        m_iCopyPageModeHeight = m_iPageModeHeight;
        m_iCopyPageModeWidth = m_iPageModeWidth;
        m_iCopyPrintDirection = m_iDirection;

        //Write position in X coordinate.
        m_iCopyWidthCursor = m_iWidthCursor;

        //Character cursor for ESC commands.
        m_iCopyCursorPosition = m_iWidthCharCursor;

        //Write position in Y coordinate.
        m_iCopyHeightCursor = m_iHeightCursor;

        //Maximum number of dots that characters are printed above baseline within 1 line.
        m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;

        //Maximum number of dots printed in 1 line.
        m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;

        //Current state of Underline dot.
        m_iCopyUnderLineDots = m_iUnderLineDots;

    }

    /**
     * Process escape sequence in the print string.
     * @param strData Text of print data.
     * @param iOffset Location after the escape prefix within the print data.
     * @param aiNextOffset Returns the number of characters to be skipped.
     * @return The converted printer commands.
     * @exception PrinterCommandException
     */
    protected byte[] checkESC(String strData, int iOffset, int[] aiNextOffset) throws PrinterCommandException {
        int iLoopCounter = 0;

        if ((strData == null) || (aiNextOffset == null)) {
            return new byte[0];
        }

        // aiNextOffset is left as the caller set it.
        if (iOffset > strData.length() - 1) {
            //The escape prefix can be at the end of the string.
            return new byte[0];
        }

        //Storage for the commands.
        ByteArray objCommandData = new ByteArray();

        int iNumber = 0;
        boolean bNumFlag = false; //Whether a number was read or not.

        int iNewOffset = 1;

        //If true, the commands taking a number are checked.
        boolean bNext = true;

        boolean bThrowException = false;

        try {
            // A numeric parameter comes right after the prefix. Example: "ESC|3C" gives iNumber 3,
            // two characters consumed so far, and three after 'C'.
            if (Character.isDigit(strData.charAt(iOffset))) {
                //Read the numeric parameter.
                int i = iOffset;
                long lNumber = 0;
                try {
                    while (Character.isDigit(strData.charAt(i))) {
                        iLoopCounter++;
                        lNumber = lNumber * 10 + Character.digit(strData.charAt(i), 10);
                        // Once the value passes Integer.MAX_VALUE the loop stops after that digit.
                        // iNumber keeps the last value that fit, and bNext stops the following
                        // command from running.
                        if (lNumber > Integer.MAX_VALUE) {
                            //The number is too large, the following command is not processed.
                            bNext = false;

                            if (lNumber >= Integer.MAX_VALUE / 10) {
                                i++;
                                break;
                            }
                        } else {
                            iNumber = (int) lNumber;
                        }
                        i++;
                    }
                } catch (Throwable th) {
                    //The digits run to the end of the data.
                    aiNextOffset[0] = 1;
                    return objCommandData.getBytes();
                }

                iNewOffset += i - iOffset;
                iOffset = i;
                bNumFlag = true;
            } else if (strData.startsWith("tL", iOffset)) {
                //Top logo
                iNewOffset += 2;
                bNext = false;

            } else if (strData.startsWith("bL", iOffset)) {
                //Bottom logo
                iNewOffset += 2;
                bNext = false;

            } else if (strData.startsWith("sL", iOffset)) {
                iNewOffset += 2;
                bNext = false;

            } else if (strData.startsWith("bC", iOffset)) {
                //Bold
                iNewOffset += 2;
                objCommandData.append(createBoldCommand(true, bThrowException));
                bNext = false;
            }
            else if (strData.startsWith("iC", iOffset)) {
                //Italic
                iNewOffset += 2;
                objCommandData.append(createItalicCommand(true, bThrowException));
                bNext = false;
            }
            else if (strData.startsWith("rvC", iOffset)) {
                //Reverse video.
                iNewOffset += 3;
                objCommandData.append(createReverseVideoCommand(true, bThrowException));
                bNext = false;
            } else if (strData.startsWith("tbC", iOffset)) {
                //Subscript
                iNewOffset += 3;
                objCommandData.append(createSubScriptCommand(true, bThrowException));
                bNext = false;
            } else if (strData.startsWith("tpC", iOffset)) {
                //Superscript
                iNewOffset += 3;
                objCommandData.append(createSuperScriptCommand(true, bThrowException));
                bNext = false;
            } else if (strData.startsWith("cA", iOffset)) {
                //Center alignment
                iNewOffset += 2;
                m_iAlignment = -2;
                bNext = false;
            } else if (strData.startsWith("rA", iOffset)) {
                //Right alignment
                iNewOffset += 2;
                m_iAlignment = -3;
                bNext = false;
            } else if (strData.startsWith("N", iOffset)) {
                //Normal
                iNewOffset += 1;
                objCommandData.append(createNormalCommand());
                resetCharacterAttributes();
                bNext = false;
            } else if (strData.substring(iOffset).startsWith("lA")) {
                //Left alignment
                iNewOffset += 2;
                m_iAlignment = -1;
                bNext = false;
            } else if (strData.substring(iOffset).startsWith(ESC_BOLD_CANCEL)) {
                //Disable Bold
                iNewOffset += ESC_BOLD_CANCEL.length();
                objCommandData.append(createBoldCommand(false, bThrowException));
                bNext = false;

            } else if (strData.substring(iOffset).startsWith(ESC_ITALIC_CANCEL)) {
                //Disable Italic
                iNewOffset += ESC_ITALIC_CANCEL.length();
                objCommandData.append(createItalicCommand(false, bThrowException));
                bNext = false;

            } else if (strData.substring(iOffset).startsWith(ESC_REVERSE_VIDEO_CANCEL)) {
                //Reverse video off.
                iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
                objCommandData.append(createReverseVideoCommand(false, bThrowException));
                bNext = false;

            } else if (strData.substring(iOffset).startsWith(ESC_SUBSCRIPT_CANCEL)) {
                //Disable Subscript
                iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
                objCommandData.append(createSubScriptCommand(false, bThrowException));
                bNext = false;

            } else if (strData.substring(iOffset).startsWith(ESC_SUPERSCRIPT_CANCEL)) {
                //Disable Superscript
                iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
                objCommandData.append(createSuperScriptCommand(false, bThrowException));
                bNext = false;
            } else if (bThrowException) {
                //Barcode escape without a length: insert the length of the following data.
                int iESC_R = -1;
                int iSymbology = -1;
                int iHeight = -1;
                int iWidth = -1;
                int iAlignment = -1;
                int iTextPosition = -1;
                int iStartData = -1;
                int iEndData = -1;

                try {
                    iESC_R = strData.indexOf('R', iOffset + 1);
                    iSymbology = strData.indexOf('s', iESC_R);
                    iHeight = strData.indexOf('h', iSymbology);
                    iWidth = strData.indexOf('w', iHeight);
                    iAlignment = strData.indexOf('a', iWidth);
                    iTextPosition = strData.indexOf('t', iAlignment);
                    iStartData = strData.indexOf('d', iTextPosition);
                    iEndData = strData.indexOf('e', iStartData);
                } catch (Exception e) {
                }

                if (((iESC_R - iOffset) < 10) && (0 <= iESC_R && iESC_R < iSymbology && iSymbology < iHeight && iHeight < iWidth && iWidth < iAlignment && iAlignment < iTextPosition)) {
                    String strPreData = strData.substring(0, iOffset);
                    String strPostData = strData.substring(iESC_R, strData.length());
                    iNumber = strPostData.length() - 1;
                    strData = strPreData + iNumber + strPostData;
                    iNewOffset += new Integer(iNumber).toString().length();
                    iOffset = strPreData.length() + iNewOffset - 1;
                    bNext = true;
                }
            }

            // Commands taking a numeric prefix are tried only when no attribute command above
            // matched.
            if (bNext) {
                if (strData.startsWith("P", iOffset)) {
                    iNewOffset += 1;

                } else if (strData.startsWith("fP", iOffset)) {
                    iNewOffset += 2;
                } else if (strData.startsWith("sP", iOffset)) {
                    iNewOffset += 2;
                } else if (strData.startsWith("B", iOffset)) {
                    //Bit Image
                    iNewOffset += 1;
                    createBitmapCommand(iNumber, bThrowException);

                } else if (strData.startsWith("lF", iOffset)) {
                    //Line Feed for n lines.
                    iNewOffset += 2;
                    objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber, bThrowException));
                    m_objPrintStruct.setLineFeedCount(iNumber);
                } else if (strData.startsWith("uF", iOffset)) {
                    //Line Feed for n units.
                    iNewOffset += 2;
                    objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));
                } else if (strData.startsWith("rF", iOffset)) {
                    //Reverse Feed for n lines (not supported).
                    iNewOffset += 2;
                } else if (strData.startsWith("E", iOffset)) {
                    iNewOffset += 1;
                } else if (strData.startsWith("fT", iOffset)) {
                    //Typeface.
                    if (!bNumFlag) {
                        iNumber = 0;
                    }
                    iNewOffset += 2;

                    byte abyCommand[] = createFontTypefaceCommand(iNumber, bThrowException);
                    objCommandData.append(abyCommand);
                } else if (strData.startsWith("uC", iOffset)) {
                    //Underline.
                    iNewOffset += 2;
                    objCommandData.append(createUnderlineCommand(bNumFlag, iNumber, bThrowException));
                } else if (strData.startsWith("rC", iOffset)) {
                    //Change font color.
                    iNewOffset += 2;
                    objCommandData.append(createColorCommand(bNumFlag, iNumber, bThrowException));
                } else if (strData.startsWith("sC", iOffset)) {
                    //Shading.
                    iNewOffset += 2;
                    objCommandData.append(createShadingCommand(bNumFlag, iNumber, bThrowException));

                } else if (strData.startsWith("C", iOffset)) { //Checked after the other commands ending with "C".
                    //Font size: 1 normal, 2 double width, 3 double height, 4 double width and height.
                    iNewOffset += 1;

                    int iWidth = 1;
                    int iHeight = 1;
                    switch (iNumber) {
                        case 1:
                            break;
                        case 2:
                            iWidth = 2;
                            break;
                        case 3:
                            iHeight = 2;
                            break;
                        case 4:
                            iWidth = 2;
                            iHeight = 2;
                            break;
                        default:
                            // Sizes other than 1 to 4 skip only the '|', so the digits and 'C'
                            // print as text.
                            aiNextOffset[0] = 1;
                            return objCommandData.getBytes();
                    }

                    byte abyCommand[] = new byte[0];
                    abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
                    objCommandData.append(abyCommand);
                } else if (strData.startsWith("hC", iOffset)) {
                    //Horizontal scale; keep the current height.
                    iNewOffset += 2;
                    if (!bNumFlag) {
                        iNumber = 1;
                    }
                    objCommandData.append(createFontSizeCommand(m_aiFontSize[1], iNumber, bThrowException));
                } else if (strData.startsWith("vC", iOffset)) {
                    //Vertical scale; keep the current width.
                    iNewOffset += 2;
                    if (!bNumFlag) {
                        iNumber = 1;
                    }
                    objCommandData.append(createFontSizeCommand(iNumber, m_aiFontSize[0], bThrowException));
                } else if (strData.startsWith("fC", iOffset)) {
                    //Change font color.
                    iNewOffset += 2;
                    objCommandData.append(createRGBColorCommand(bNumFlag, iNumber, bThrowException));
                } else if (strData.substring(iOffset).startsWith("R")) {
                    //Barcode.
                    iNewOffset += 1;

                    // Format: "ESC|<n>R" followed by n attribute characters. More than nine
                    // digits, or a value above 999999999, skips only the '|'.
                    if (iNumber > 999999999 || iLoopCounter > 9) {
                        iNewOffset = 1;
                    } else {
                        String strAttribute = strData.substring(iOffset + 1);

                        // When fewer than n characters remain, n is shortened to what remains. An
                        // n of 0 consumes the prefix, number and 'R' and produces nothing.
                        if (strAttribute.equals("") || (iNumber == 0) || (strAttribute.length() < iNumber)) {
                            if (bThrowException) {
                                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
                            }
                            if (iNumber == 0) {
                                aiNextOffset[0] = iNewOffset;
                                return new byte[0];
                            }
                            iNumber = strAttribute.length();
                        }

                        //Cut the attribute to the specified length.
                        if (strAttribute.length() > iNumber) {
                            strAttribute = strAttribute.substring(0, iNumber);
                        }

                        byte abyCommand[] = createBarCodeCommand(iNumber, strAttribute, bThrowException);
                        objCommandData.append(abyCommand);
                        // The attribute characters are skipped so they are not printed.
                        iNewOffset += iNumber;
                    }
                }
            } else {
                // After an overflowing number an 'R' skips only the '|', so nothing that follows
                // is treated as barcode data.
                if (strData.substring(iOffset).startsWith("R")) {
                    iNewOffset = 1;
                }
            }
        } catch (PrinterCommandException pcex) {
            throw pcex;
        }

        //New offset.
        aiNextOffset[0] = iNewOffset;

        return objCommandData.getBytes();
    }

    /**
     * To create bold command.
     * @param bBold Bold mode On/Off.
     * @param bThrowException Exception handling mode.
     * @return Bold command.
     */
    protected byte[] createBoldCommand(boolean bBold, boolean bThrowException) {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBold(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }

        int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

        //Bold is ignored for the OCR-B typeface.
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0) {
            if (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) {
                // Turning bold off is allowed under OCR-B, so a normal reset still works.
                if (bBold == true) {
                    return new byte[0];
                }
            }
        }

        //Set status of bold.
        m_bBold = bBold;

        return (m_objCommandCreator.getCommandBold(iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStationIndex));
    }

    /**
     * To create italic command.
     * @param bItalic Italic mode On/Off.
     * @param bThrowException Exception handling mode.
     * @return the Italic command.
     */
    protected byte[] createItalicCommand(boolean bItalic, boolean bThrowException) {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }

        // Only the state is recorded; no italic bytes are produced.
        m_bItalic = bItalic;
        return new byte[0];
    }

    /**
     * To create reverse video command.
     * @param bReverseVideo reverse video mode on/off.
     * @param bThrowException Exception Handling mode.
     * @return the Reverse video command.
     */
    protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean bThrowException) {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0) {
            if (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) {
                if (bReverseVideo == true) {
                    return new byte[0];
                }
            }
        }

        //Set status of reverse video.
        m_bReverseVideo = bReverseVideo;
        return (m_objCommandCreator.getCommandReverseVideo(m_bReverseVideo, iStationIndex));
    }

    /**
     * To create subscript command.
     * @param bSubScript Subscript mode On/Off.
     * @param bThrowException Exception Handling mode.
     * @return Subscript command.
     */
    protected byte[] createSubScriptCommand(boolean bSubScript, boolean bThrowException) {
        return new byte[0];
    }

    /**
     * To Create superscript command.
     * @param bSuperScript superscript mode on/off.
     * @param bThrowException Exception Handling mode.
     * @return the Superscript command.
     */
    protected byte[] createSuperScriptCommand(boolean bSuperScript, boolean bThrowException) {
        return new byte[0];
    }

    /**
     * To create Alignment command.
     * @param iAlignment Alignment.
     * @param bThrowException Exception Handling mode.
     * @return All Alignment command.
     */
    protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException) {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        boolean bFunction = m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }

        //Storage for the commands.
        ByteArray objCommandData = new ByteArray();

        //If characters are pending on the line, send CR first.
        boolean bCanCR = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);
        // A CR is sent before switching to center or right while characters are pending, if the
        // minimum line spacing is 0.
        if (((iAlignment == -2) || (iAlignment == -3)) && (m_iWidthCharCursor != 0) && bCanCR) {
            objCommandData.append("\r");
        }

        objCommandData.append(m_objCommandCreator.getCommandAlignment(iAlignment, iStationIndex));

        m_iAlignment = iAlignment;
        return objCommandData.getBytes();
    }

    /**
     * Restore the character attributes to the default condition.
     * @return Escape command that returns back to normal state.
     */
    protected byte[] createNormalCommand() {
        //Storage for the commands.
        ByteArray objCommandData = new ByteArray();
        try {
            int iStationIndex = m_objCurrentPrinterSetting.getStation();
            boolean bThrowException = false;

            //If characters were printed after an alignment, send CR.
            boolean bCanCR = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);
            // A CR first ends a center or right aligned line that already has characters, but only
            // on devices whose minimum line spacing is 0.
            if (m_iAlignment != -1 && m_iWidthCharCursor != 0 && bCanCR) {
                objCommandData.append("\r");
                m_iWidthCharCursor = 0;
            }


            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            // The font is reset only for the default typeface; OCR-B keeps its own font.
            if (m_objCurrentPrinterSetting.getFontTypeface() == 0) {
                //When the default typeface is used, set font.
                objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex, false, 0, 1, 1, iStationIndex));
            }

            if (m_bBold) {
                objCommandData.append(createBoldCommand(false, bThrowException));
            }
            if (m_iUnderLineThickness != 0) {
                objCommandData.append(createUnderlineCommand(true, 0, bThrowException));
            }
            //Back to the original font size.
            if (!((m_aiFontSize[0] == 1) && (m_aiFontSize[1] == 1))) {
                objCommandData.append(createFontSizeCommand(1, 1, bThrowException));
            }
            if (m_bItalic) {
                objCommandData.append(createItalicCommand(false, bThrowException));
            }
            objCommandData.append(createRGBColorCommand(true, 0, bThrowException));
            if (m_iColor != 1) {
                objCommandData.append(createColorCommand(true, 1, bThrowException));
            }
            if (m_bReverseVideo) {
                objCommandData.append(createReverseVideoCommand(false, bThrowException));
            }
        } catch (Exception e) {
        }
        return objCommandData.getBytes();
    }

    /**
     * Parses a numeric barcode attribute.
     * @param strData Attribute string.
     * @param strParseStart Characters that start the attribute (e.g. "h" in "h300w").
     * @param strParseEnd Characters that end the attribute (e.g. "w" in "h300w").
     * @param iOffset Search position; set to the position of strParseEnd, or -1 on error.
     * @return The attribute value, or -1 on error.
     */
    protected int parseBarCodeAttribute(String strData, String strParseStart, String strParseEnd, int[] iOffset) {

        // In case of previous process failure

        if (iOffset[0] < 0) {
            return -1;
        }

        //When start string does not exist at the offset.
        if (strData.indexOf(strParseStart, iOffset[0]) != iOffset[0]) {

            iOffset[0] = -1;
            return -1;
        }

        // The start marker must sit exactly at iOffset[0]; the value runs to the next end marker.
        // Example: "s101h80w", offset 0: 's' at 0 and 'h' at 4 give 101 and offset 4; then 'h' at
        // 4 and 'w' at 7 give 80. An empty value fails parseInt and returns -1, and each later
        // call then returns -1 at once.
        int iStartIndex = strData.indexOf(strParseStart, iOffset[0]) + strParseStart.length() - 1;

        int iEndIndex = strData.indexOf(strParseEnd, iOffset[0]);

        if (iStartIndex < 0 || iEndIndex < iStartIndex) {
            iOffset[0] = -1;
            return -1;
        }
        // Cut out the string of attribute parameter.
        String strParsedAttributeValue = strData.substring(iStartIndex + 1, iEndIndex);

        try {
            int iReturn = Integer.parseInt(strParsedAttributeValue);
            iOffset[0] = iEndIndex;
            return (iReturn);
        } catch (Exception e) {
            iOffset[0] = -1;
            return -1;
        }
    }

    /**
     * To create Barcode command.
     *
     * @param iNumber The length of barcode.
     * @param strAttribute Set character string, the length of which is specified by iNumber.
     * @param bThrowException Exception Handling mode.
     * @return All barcode command.
     * @throws PrinterCommandException
     */
    protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        if (iStationIndex == 1) {
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        // Both capabilities are required; the non-short-circuit & evaluates both calls.
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStationIndex) & m_objPrinterCommonProperties.getCapStnPageModeBarCode(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }

        //Page mode direction
        int iPageModePrintDirection = getPrintDirection();
        //Print area width
        int iAreaWidth = 0;
        if (iPageModePrintDirection == 1 || iPageModePrintDirection == 3) {
            iAreaWidth = m_iPageModePrintAreaWidth;
        } else if (iPageModePrintDirection == 2 || iPageModePrintDirection == 4) {
            iAreaWidth = m_iPageModePrintAreaHeight;
        } else {
            return new byte[0];
        }

        // Station 4 produces nothing, as do directions other than 1 to 4.
        if (iStationIndex == 4) {
            return new byte[0];
        }

        //Storage for the commands.
        ByteArray objCommandData = new ByteArray();

        if (m_iWidthCharCursor != 0) {
            objCommandData.append("\n");
        }

        String cSymbology = "s";
        String cHeight = "h";
        String cWidth = "w";
        String cAlignment = "a";
        String cTextPosition = "t";
        String cStartData = "d";
        String cEndData = "e";
        //Search position in strAttribute, passed as an array to parseBarCodeAttribute().
        int[] iOffset = new int[1];
        iOffset[0] = 0;

        if (!(strAttribute.startsWith("s") && strAttribute.endsWith("e"))) {
            //If start/end characters are wrong, throw exception
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return (new byte[0]);
        }

        int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
        int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
        int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
        int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
        int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
        int iStartIndex = iOffset[0];
        int iEndIndex = strAttribute.length() - 1;

        //When an attribute is invalid
        if (iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0 || iEndIndex < 0 || iStartIndex > iEndIndex) {
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Barcode print is not supported.");
            }

            return new byte[0];
        }

        //Cut out the barcode data
        String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);

        //Rotation mode
        int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();

        byte[] abyCommand = new byte[0];
        BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
        BarCodeCommandStruct objCommandStruct = null;
        try {
            //Get barcode class instance
            objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStationIndex, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);
            //Convert barcode character string to byte array.
            byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
            //Create the barcode command.
            objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, false);
            //Add the barcode to the page mode data.
            m_bEmbeddedBarcode = true;
            try {
                appendBarcodeData(objCommandStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
            } finally {
                m_bEmbeddedBarcode = false;
            }

        } catch (IllegalParameterException ex1) {
            //Parameter error
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
            }
            return new byte[0];
        } catch (PrintBarCodeException ex2) {
            //Barcode creation error
            if (bThrowException) {
                throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");

            }
            return new byte[0];
        } catch (PrinterCommandException pcex) {
            throw pcex;
        } catch (Exception e) {
        }

        //The barcode is added to the page mode data directly.
        return new byte[0];
    }

    /**
     * To create Bitmap command
     * @param iNumber The index of the registered bitmap
     * @param bThrowException Exception handling mode
     * @return All of the bitmap command
     * @throws PrinterCommandException
     */
    protected byte[] createBitmapCommand(int iNumber, boolean bThrowException) throws PrinterCommandException {

        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        if (iStationIndex == 1) {
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }

        //Up to 20 bitmaps can be registered
        if (iNumber < 1 || iNumber > 20) {
            return new byte[0];
        }

        //Page mode printing direction
        int iPageModePrintDirection = getPrintDirection();

        //Print area width
        int iAreaWidth = 0;
        if (iPageModePrintDirection == 1 || iPageModePrintDirection == 3) {
            iAreaWidth = m_iPageModePrintAreaWidth;
        } else if (iPageModePrintDirection == 2 || iPageModePrintDirection == 4) {
            iAreaWidth = m_iPageModePrintAreaHeight;
        } else {
            return new byte[0];
        }

        if (iStationIndex == 4) {
            return new byte[0];
        }

        //Storage for the commands.
        ByteArray objCommandData = new ByteArray();

        if (m_iWidthCharCursor != 0) {
            objCommandData.append("\n");
        }

        try {
            PageModeImageStruct objPageModeImageStruct = m_objSetBitmap.getPageModeImageStruct(iNumber, iPageModePrintDirection, m_iVerticalPosition, iAreaWidth);

            // The image goes straight into the page mode data, so an empty array is returned.
            appendBitmapDataImpl(objPageModeImageStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
            //Update statistics
            m_objPrintStruct.setCharPrintedCount(objPageModeImageStruct.getDotHeight(), objPageModeImageStruct.getDotWidth(), objPageModeImageStruct.getDotHeight(), m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex), m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex), m_objCurrentPrinterSetting.getLineSpacing());
        } catch (PrinterCommandException pcex) {
            throw pcex;
        } catch (Exception e) {
        }

        //The bitmap is added to the page mode data directly.
        return new byte[0];
    }

    /**
     * To create feed lines command.
     * @param bNumFlag Parameter input flag.
     * @param iNumber Parameters.
     * @param bThrowException Exception handling mode.
     * @return Feed and line feed command.
     * @exception PrinterCommandException An exception is generated when the feed goes beyond the print area.
     */
    protected byte[] createFeedLinesCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException {

        //Storage for the commands.
        ByteArray objCommandData = new ByteArray();

        //Set 1 if the param is not set.
        if (bNumFlag == false) {
            iNumber = 1;
        }

        if (iNumber > 10000) {
            iNumber = 9999;
        }

        //Printing area height
        int iAreaHeight = 0;
        if (m_iDirection == 1 || m_iDirection == 3) {
            iAreaHeight = m_iPageModePrintAreaHeight;
        } else if (m_iDirection == 2 || m_iDirection == 4) {
            iAreaHeight = m_iPageModePrintAreaWidth;
        } else {
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "PageModeDirection");
        }


        // Example: 3 lines at spacing 30 feed 90 dots. A feed past the area throws, which ends
        // appendPrintData through its catch.
        int iFeed = iNumber * m_objCurrentPrinterSetting.getLineSpacing();

        if (m_iHeightCursor + iFeed > iAreaHeight) {
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "The print data is sticking out of the valid print area.");
        }
        m_iHeightCursor += iFeed;

        objCommandData.append(m_objCommandCreator.getCommandPrintLF(iNumber));

        m_iWidthCharCursor = 0;

        return objCommandData.getBytes();
    }

    /**
     * To create feed units command.
     * @param bNumFlag Parameter input flag.
     * @param iNumber Parameters.
     * @param bThrowException Exception handling mode.
     * @return Feed command.
     * @exception PrinterCommandException An exception is generated when the feed goes beyond the print area.
     */
    protected byte[] createFeedUnitsCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        //Storage for the commands.
        ByteArray objCommandData = new ByteArray();

        //Set 1 if the parameter is not set.
        if (bNumFlag == false) {
            iNumber = 1;
        } else if (iNumber > 9999) {
            iNumber = 9999;
        }

        //Printing area height
        int iAreaHeight = 0;
        if (m_iDirection == 1 || m_iDirection == 3) {
            iAreaHeight = m_iPageModePrintAreaHeight;
        } else if (m_iDirection == 2 || m_iDirection == 4) {
            iAreaHeight = m_iPageModePrintAreaWidth;
        } else {
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "PageModeDirection");
        }

        //Feed amount in dots
        int iFeed
                = UnitConversion.convertMapToDot(iNumber, m_objPrinterCommonProperties.getMapMode(), m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex));

        if (m_iHeightCursor + iFeed > iAreaHeight) {
            throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004, "The print data is sticking out of the valid print area.");
        }
        m_iHeightCursor += iFeed;

        objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iFeed));

        m_iWidthCharCursor = 0;

        return objCommandData.getBytes();
    }

    /**
     * To create fonttypeface command.
     * @param iNumber Font type (index).
     * @param bThrowException Exception handling method.
     * @return Font type command.
     */
    protected byte[] createFontTypefaceCommand(int iNumber, boolean bThrowException) {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        if (iStationIndex == 1) {
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();
        if (null == astrFontTypefaceTable || (astrFontTypefaceTable.length == 1 && astrFontTypefaceTable[0].equals(""))) {
            return new byte[0];
        }
        // iNumber is 1-based into the typeface table, and 0 means the default typeface. A table
        // holding one empty string means no typefaces exist.
        if (iNumber < 0 || iNumber > astrFontTypefaceTable.length) {
            return new byte[0];
        }

        //Storage for the commands.
        ByteArray objCommandData = new ByteArray();

        //Commands are needed only when switching from or to the OCR-B typeface.
        if (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") || (iNumber >= 1 && astrFontTypefaceTable[iNumber - 1].equals("OCR-B"))) {
            int iLetterQuality = 0;
            if (m_objPrinterCommonProperties.getStnLetterQuality(iStationIndex)) {
                iLetterQuality = 1;
            }
            m_objCurrentPrinterSetting.setFontTypeface(iNumber);

            if (iNumber == 0) {
                //Back to the default typeface.
                int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
                m_objCurrentPrinterSetting.setFontTypefaceName("");

                objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStationIndex));

                objCommandData.append(m_objCommandCreator.getCommandQuality(iLetterQuality, iStationIndex));

                //Restore the character attributes.
                objCommandData.append(createBoldCommand(m_bBold, bThrowException));
                objCommandData.append(createUnderlineCommand(true, m_iUnderLineThickness, bThrowException));
                objCommandData.append(createFontSizeCommand(m_aiFontSize[1], m_aiFontSize[0], bThrowException));
                objCommandData.append(createReverseVideoCommand(m_bReverseVideo, bThrowException));

            } else {
                //Switch to the OCR-B typeface.
                m_objCurrentPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);
                objCommandData.append(m_objCommandCreator.getCommandFontType(1, iStationIndex));
                objCommandData.append(m_objCommandCreator.getCommandQuality(1, iStationIndex));

            }
        } else {
            //Only record the typeface.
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
     * To create underline command.
     * @param bNumFlag Underline information flag.
     * @param iNumber Underline thickness.
     * @param bThrowException Exception handling method.
     * @return Underline command.
     */
    protected byte[] createUnderlineCommand(boolean bNumFlag, int iNumber, boolean bThrowException) {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        int iUnderLineThicknessMax = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);
        boolean bFunction = iUnderLineThicknessMax > 0;
        if (bFunction == false) {
            return new byte[0];
        }

        if (bNumFlag == false) {
            iNumber = 1;
        }

        //A value larger than the maximum is processed as the maximum.
        if (iNumber > iUnderLineThicknessMax) {
            iNumber = iUnderLineThicknessMax;
        }

        //Underline is ignored for the OCR-B typeface.
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0) {
            // With OCR-B only thickness 0, turning the underline off, is accepted.
            if (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") && iNumber != 0) {
                return new byte[0];
            }
        }

        int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandUnderline(iFontIndex, m_bBold, iNumber, m_aiFontSize[1], m_aiFontSize[0], iStationIndex));

        //Store the underline thickness (0: no underline).
        m_iUnderLineThickness = iNumber;

        return objCommandData.getBytes();
    }

    /**
     * To create color command.
     * @param bNumflag Color information flag.
     * @param iNumber Specified color.
     * @param bThrowException Exception handling method.
     * @return Color command.
     */
    protected byte[] createColorCommand(boolean bNumflag, int iNumber, boolean bThrowException) {
        if (bNumflag == false) {
            iNumber = 2;
        }
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        //Color change is ignored for the OCR-B typeface.
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0) {
            // With OCR-B only color 1 is accepted. Without a number, color 2 is requested.
            if (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") && iNumber != 1) {
                return new byte[0];
            }
        }

        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandColor(iNumber, iStationIndex));

        m_iColor = iNumber;

        return objCommandData.getBytes();
    }

    /**
     * To create shading command.
     * @param bNumflag Shade information flag.
     * @param iNumber Specified shading.
     * @param bThrowException Exception handling method.
     * @return Shading command.
     */
    protected byte[] createShadingCommand(boolean bNumflag, int iNumber, boolean bThrowException) {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        boolean bFunction = m_objDeviceCapabilityStruct.getCapShading(iStationIndex);
        if (bFunction == false) {
            return new byte[0];
        }
        return new byte[0];
    }

    /**
     * To create Fontsize command.
     * @param iHeight Height scale.
     * @param iWidth Width scale.
     * @param bThrowException Exception handling method.
     * @return Font size command.
     */
    protected byte[] createFontSizeCommand(int iHeight, int iWidth, boolean bThrowException) {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        //If the parameters are out of range.
        if (iHeight < 1 || iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex) || iWidth < 1 || iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)) {
            if (iHeight == 0) {
                iHeight = 1;
            } else if (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)) {
                //A large value is set to the maximum.
                iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
            } else {
                return new byte[0];
            }

            if (iWidth == 0) {
                iWidth = 1;
            } else if (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)) {
                //A large value is set to the maximum.
                iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
            } else {
                return new byte[0];
            }
        }

        //Size change is ignored for the OCR-B typeface.
        if (m_objCurrentPrinterSetting.getFontTypeface() != 0) {
            // With OCR-B only size 1 by 1 is accepted.
            if (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) {
                if (iHeight != 1 || iWidth != 1) {
                    return new byte[0];
                }
            }
        }

        //Storage for the commands.
        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandFontSize(m_objCurrentPrinterSetting.getFontIndex(), m_bBold, m_iUnderLineThickness, iHeight, iWidth, iStationIndex));

        m_aiFontSize[0] = iWidth; //width.
        m_aiFontSize[1] = iHeight; //height.

        return objCommandData.getBytes();
    }

    protected byte[] createRGBColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException) {
        return new byte[0];
    }

    /**
     * To create Horizontal position command.
     * @param iPosition The horizontal position of the printing start point.
     * @param bThrowException Exception Handling method.
     * @return Horizontal position command.
     */
    protected byte[] createHorizontalPositionCommand(int iPosition, boolean bThrowException) {
        //Printing area width, which differs with the printing direction
        int iAreaWidth = 0;
        if (m_iDirection == 1 || m_iDirection == 3) {
            iAreaWidth = m_iPageModePrintAreaWidth;
        } else if (m_iDirection == 2 || m_iDirection == 4) {
            iAreaWidth = m_iPageModePrintAreaHeight;
        }
        if (m_iDensity == 1) {
            iAreaWidth = iAreaWidth * 2;
        }

        int iCommParam = 0;

        // Center alignment is half the free width, in the doubled X units when density is 1.
        // Example: area 256 doubled to 512 and a line 200 wide give (512 - 200) / 2 = 156, halved
        // to 78 dots.
        if (m_iAlignment == -2) {
            iCommParam = (iAreaWidth - m_iWidthCursor) / 2;
            if (m_iDensity == 1) {
                iCommParam = iCommParam / 2;
            }
        } else if (m_iAlignment == -3) {
            //Right alignment: the remaining space before the data.
            iCommParam = iAreaWidth - (m_iWidthCursor + 1);
            //Underflow prohibition
            if (iCommParam < 0) {
                iCommParam = 0;
            }
            if (m_iDensity == 1) {
                iCommParam = iCommParam / 2;
            }
        } else if (m_iAlignment == -1) { // -1 is LEFT state
            iCommParam = iPosition;
        } else if (iPosition >= 0) {
            iCommParam = UnitConversion.convertMapToDot(
                    iPosition,
                    m_objPrinterCommonProperties.getMapMode(),
                    m_objDeviceCapabilityStruct.getPrintDpiX(m_iStationIndex));
        }

        //Clip to the print area
        if (m_iDensity == 1) {
            if (iCommParam > iAreaWidth / 2) {
                iCommParam = iAreaWidth / 2;
            }
        } else {
            if (iCommParam > iAreaWidth) {
                iCommParam = iAreaWidth;
            }
        }
        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandPosition(0, iCommParam));

        return objCommandData.getBytes();
    }

    /**
     * To create Vertical position command.
     * @param iPosition The vertical position of the printing start point.
     * @param bThrowException Exception Handling method.
     * @return Vertical position command.
     */
    protected byte[] createVerticalPositionCommand(int iPosition, boolean bThrowException) {
        int iCommParam = 0;

        //Printing area height, which differs with the printing direction
        int iAreaHeight = 0;
        if (m_iDirection == 1 || m_iDirection == 3) {
            iAreaHeight = m_iPageModePrintAreaHeight;
        } else if (m_iDirection == 2 || m_iDirection == 4) {
            iAreaHeight = m_iPageModePrintAreaWidth;
        }

        iCommParam = iPosition;

        //In regular density, the position is one dot less.
        if (m_iDensity == 0) {
            iCommParam--;
        }

        if (iCommParam > iAreaHeight) {
            iCommParam = iAreaHeight;
        } else if (iCommParam < 0) {
            iCommParam = 0;
        }

        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandPosition(1, iCommParam));

        return objCommandData.getBytes();
    }

    /**
     * To create print area command.
     * @param objArea Print area.
     * @param bThrowException Exception Handling method.
     * @return Print area command.
     */
    protected byte[] createPrintAreaCommand(Rectangle objArea, boolean bThrowException) {
        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandPageModePrintArea(objArea));
        return objCommandData.getBytes();
    }

    /**
     * Make a print direction command.
     * @return a print direction command, empty if the direction has not changed.
     */
    protected byte[] createPrintDirectionCommand(boolean bThrowException) {
        // m_iDirectionOld changes only in setPrintDirection. So while the two values differ, each
        // call's first line re-sends the direction.
        if (m_iDirection == m_iDirectionOld) {
            return new byte[0];
        }

        ByteArray objCommandData = new ByteArray();
        objCommandData.append(m_objCommandCreator.getCommandPageModePrintDirection(m_iDirection));

        return objCommandData.getBytes();
    }

    /**
     * Restores the page mode data and the state saved by savePageModeData.
     */
    protected void undoPageModeData() {
        m_listPageModeData.clear();
        m_listPageModeData = null;
        // The state is restored from the snapshot, but the statistics counts are cleared rather
        // than restored.
        m_listPageModeData = (ArrayList) m_listCopyPageModeData.clone(); //Copy all of it.

        m_objBufferData = new ByteArray(m_objCopyBufferData.getBytes());
        m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());

        m_objPrintStruct.resetCountData();

        m_iFeedValue = m_iCopyFeedValue;
        m_iPageModeHeight = m_iCopyPageModeHeight;
        m_iPageModeWidth = m_iCopyPageModeWidth;
        //Write position in X coordinate.
        m_iWidthCursor = m_iCopyWidthCursor;

        //Character cursor for ESC commands.
        m_iWidthCharCursor = m_iCopyCursorPosition;

        //Write position in Y coordinate.
        m_iHeightCursor = m_iCopyHeightCursor;

        //Current state of Underline dot.
        m_iUnderLineDots = m_iCopyUnderLineDots;

        //Maximum number of dots printed in 1 line.
        m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;

        //Maximum number of dots above baseline in 1 line.
        m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;

        //Release the saved data.
        flushSavedPageModeData();
    }

    /**
     * Adds the buffered data to the page mode data list.
     */
    protected void addDataBufferToList() {
        // The buffer object itself becomes the record, and a new buffer replaces it.
        m_listPageModeData.add(m_objBufferData);
        m_objBufferData = new ByteArray();
        m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
    }

    /**
     * Initializes the write position.
     */
    protected void initializePositionSetting() {
        m_iWidthCursor = 0;
        m_iHeightCursor = 0;
        // The page mode station is used here, not the slip-substituted one.
        m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
    }

    /**
     * Initializes the line values.
     */
    protected void initializeLineSetting() {
        // m_objCurrentPrinterSetting must already be set, which setPrintSetting does.
        m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine(); //Up height.
        m_iBelowBaseLineDots = 0; //Down height.
        m_iFeedValue = 0;
    }

}
