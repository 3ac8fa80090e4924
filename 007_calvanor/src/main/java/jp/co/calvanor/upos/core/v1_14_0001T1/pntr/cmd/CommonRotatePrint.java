/*
 * Builds the printer byte stream for a page printed at a quarter turn: text, embedded escape
 * sequences, bar codes and bitmaps are laid out in dots and checked against the rotated page
 * bounds. appendPrintData walks the text character by character, calling checkESC for each "ESC |"
 * sequence; checkESC in turn calls the create* helpers, which emit device commands and update the
 * shared attribute state. Every closed line is stored by CRLF in m_listRotateData as a ByteArray
 * followed by a RotateLineFeedInfo. getRotateData later turns that list into page-mode commands
 * with computed unit feeds. The setters for device capability, command creator, start setting and
 * printer service must run before any append, because every append path dereferences them.
 * appendPrintData saves the layout state first and restores it from the copy if a
 * PrinterCommandException escapes.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ESC_StrikeThrough;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Holds layout cursors measured in dots, the current attribute flags and the list of finished
 * lines, all shared by the append methods. Call flushRotateData between pages to clear them.
 */
public class CommonRotatePrint implements BaseRotatePrint {
	/**
	 * Cancel sequences as they appear after "ESC |"; checkESC matches them with startsWith to
	 * switch the matching attribute back off.
	 */
	protected final String ESC_BOLD_CANCEL = "!bC";
	protected final String ESC_ITALIC_CANCEL = "!iC";
	protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";
	protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";
	protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";

	/**
	 * Supplies per-station limits (page height, baseline, scale limits, capability flags) and is
	 * read on almost every path, so it must be set before any append.
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct;
	protected PrinterCommonProperties m_objPrinterCommonProperties;
	/**
	 * Produces every device command byte; a null value makes the first append fail.
	 */
	protected BaseCommandCreator m_objCommandCreator;

	/**
	 * Setting given by setStartSetting; setPrintSetting compares the first incoming setting
	 * against it to decide which commands to emit.
	 */
	protected BasePrinterSetting m_objStartPrinterSetting;
	/**
	 * Setting used by the most recent append; it stays null until the first append.
	 */
	protected BasePrinterSetting m_objCurrentPrinterSetting;

	protected BaseSetBitmap m_objSetBitmap;
	protected CommonPrinterService m_objCommonPrinterService;
	protected StatisticsPrintStruct m_objPrintStruct;
	protected String m_strTopLogo;
	protected String m_strBottomLogo;
	/**
	 * Bytes of the line currently being built; CRLF moves it into m_listRotateData and starts a
	 * fresh buffer.
	 */
	protected ByteArray m_objBufferData;
	/**
	 * Raw list of finished lines, in which a ByteArray is normally followed by a
	 * RotateLineFeedInfo; getRotateData relies on that pairing to place a unit feed before each
	 * line's bytes.
	 */
	protected ArrayList m_listRotateData;
	protected ESC_StrikeThrough m_objESCStrikeThrough;

	/**
	 * Last command bytes sent for each attribute; getAttributeCommand replays them so the
	 * attributes can be restored around a bar code or bitmap, and an empty array means the default
	 * is rebuilt there.
	 */
	protected byte[] m_abyAttributeBold;
	protected byte[] m_abyAttributeItalic;
	protected byte[] m_abyAttributeReverse;
	protected byte[] m_abyAttributeFontSize;
	protected byte[] m_abyAttributeAlignment;
	protected byte[] m_abyAttributeUnderline;
	protected byte[] m_abyAttributeCustomColor;
	protected byte[] m_abyAttributeRGBColor;
	protected byte[] m_abyAttributeShading;

//Mode Variables
	protected boolean m_bESC_LineFeed;

	/**
	 * Layout limits in dots; because the page is turned, the printable width comes from the
	 * device's maximum page height and the height comes from the station line width.
	 */
	protected int m_iPageModeMaxWidth;
	protected int m_iPageModeMaxHeight;
	/**
	 * Widest line seen so far; CRLF raises it and getRotateData passes it as the page size.
	 */
	protected int m_iPageModeWidth;
	/**
	 * Dot position along the current line; zero means the line is empty, and several branches test
	 * for that.
	 */
	protected int m_iWidthCursor;
	/**
	 * Count of characters on the current line; alignment and reset commands add a carriage return
	 * only when it is nonzero.
	 */
	protected int m_iWidthCharCursor;
	/**
	 * Dots consumed across the page so far, checked against m_iPageModeMaxHeight before every
	 * feed.
	 */
	protected int m_iHeightCursor;
	/**
	 * Rotation mode value; bits 0x1000 and 0x2000 are the bar code and bitmap flags, and the
	 * remaining bits give the direction.
	 */
	protected int m_iRotateMode;
	/**
	 * Tallest ascent on the current line, stored into RotateLineFeedInfo by CRLF and used by
	 * getRotateData to place the baseline.
	 */
	protected int m_iAboveBaseLineDots;
	protected int m_iInitialAboveBaseLineDots;
	protected int m_iMaxCharHeightDots;
	/**
	 * Line height already added to m_iHeightCursor for the current line, so taller characters only
	 * add the difference.
	 */
	protected int m_iFeedValue;
	/**
	 * Extra dots below the text needed by an underline, set to thickness + 1.
	 */
	protected int m_iUnderLineDots;

	protected boolean m_bBold;
	protected int m_iUnderLineThickness;
	protected boolean m_bItalic;
	protected int m_iColor;
	protected boolean m_bReverseVideo;
	/**
	 * Scale factors, index 0 horizontal and index 1 vertical, both 1 for normal size.
	 */
	protected int[] m_aiFontSize;
	protected int m_iAlignment;

	/**
	 * Bar code quiet-zone margins that do not fit on the page; getRotateData turns them into unit
	 * feeds before and after the page.
	 */
	protected int m_iBarCodeLeftMarginDots;
	protected int m_iBarCodeRightMarginDots;

// Saved state for rollback
	protected ByteArray m_objCopyBufferData;
	/**
	 * Copies taken by saveRotateData and restored by undoRotateData, so a failed append leaves the
	 * earlier layout untouched.
	 */
	protected ArrayList m_ListCopyRotateData;
	protected int m_iCopyPageModeWidth;
	protected int m_iCopyPageModeHeight;
	protected int m_iCopyFeedValue;
	protected int m_iCopyWidthCursor;
	protected int m_iCopyCursorPosition;
	protected int m_iCopyHeightCursor;
	protected int m_iCopyAboveBaseLineDots;
	protected int m_iCopyMaxCharHeightDots;
	protected int m_iCopyUnderLineDots;

// Slip emphasis (forced bold) flag
	protected boolean m_bSlipEmphasis;

// Set when ESC E embedded data is included
	protected boolean m_bESCCommandIncluded;
	/**
	 * Set by checkESC to 1 or 2 when a top or bottom logo sequence is parsed; the caller then
	 * splices that logo's text into the input.
	 */
	protected int m_iLogoType;

// Slip rotate font flag
	protected boolean m_bSlipRotateFont;
	// Slip rotate font type, 0 or 1
	protected int m_iSlipRotateFontType;

	/**
	 * Starts with mode 1, which isRotate90 treats as no rotation, and with a default ascent of 21
	 * dots until a station setting replaces it.
	 */
	public CommonRotatePrint() {
		m_objDeviceCapabilityStruct = null;
		m_objPrinterCommonProperties = null;
		m_objCommandCreator = null;
		m_objStartPrinterSetting = null;
		m_objCurrentPrinterSetting = null;
		m_objSetBitmap = null;
		m_objCommonPrinterService = null;
		m_objPrintStruct = null;
		m_strTopLogo = "";
		m_strBottomLogo = "";

		m_objBufferData = new ByteArray();

		m_listRotateData = new ArrayList();
		m_objESCStrikeThrough = new ESC_StrikeThrough();

		m_abyAttributeBold = new byte[0];
		m_abyAttributeItalic = new byte[0];
		m_abyAttributeReverse = new byte[0];
		m_abyAttributeFontSize = new byte[0];
		m_abyAttributeAlignment = new byte[0];
		m_abyAttributeUnderline = new byte[0];
		m_abyAttributeCustomColor = new byte[0];
		m_abyAttributeRGBColor = new byte[0];
		m_abyAttributeShading = new byte[0];

		m_bESC_LineFeed = false;

		m_iPageModeMaxWidth = 0;
		m_iPageModeMaxHeight = 0;
		m_iPageModeWidth = 0;
		m_iWidthCursor = 0;
		m_iWidthCharCursor = 0;
		m_iHeightCursor = 0;
		m_iRotateMode = 1;
		m_iAboveBaseLineDots = 21;
		m_iInitialAboveBaseLineDots = 21;
		m_iMaxCharHeightDots = 0;
		m_iFeedValue = 0;
		m_iUnderLineDots = 0;

		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;

		m_aiFontSize = new int[2];
		m_aiFontSize[0] = 1;
		m_aiFontSize[1] = 1;
		m_iAlignment = -1;

		m_iBarCodeLeftMarginDots = 0;
		m_iBarCodeRightMarginDots = 0;

		m_objCopyBufferData = new ByteArray();
		m_ListCopyRotateData = new ArrayList();
		m_iCopyPageModeWidth = 0;
		m_iCopyPageModeHeight = 0;

		m_iCopyFeedValue = 0;
		m_iCopyWidthCursor = 0;
		m_iCopyCursorPosition = 0;
		m_iCopyHeightCursor = 0;
		m_iCopyAboveBaseLineDots = 0;
		m_iCopyMaxCharHeightDots = 0;
		m_iCopyUnderLineDots = 0;

		m_bSlipEmphasis = false;

		m_bESCCommandIncluded = false;
		m_iLogoType = 0;

		m_bSlipRotateFont = false;

		m_iSlipRotateFontType = 0;
	}

	public void setImageInstance(BaseSetBitmap objSetBitmap)
		throws IllegalParameterException {
		// Each setter rejects null with error 1004, so one missing dependency shows up at setup
		// rather than during layout.
		if (objSetBitmap == null) {
			throw new IllegalParameterException(
				1004, "objSetBitmap");
		}

		m_objSetBitmap = objSetBitmap;

		return;
	}

	/*------------------------------------------------------------------------
	 * Name	    : setPrinterService
	 * Parameter : CommonPrinterService objCommonPrinterService
	 * Summary : 	set CommonPrinterService class
	------------------------------------------------------------------------ */
	public void setPrinterService(CommonPrinterService objCommonPrinterService)
		throws IllegalParameterException {
		if (objCommonPrinterService == null) {
			throw new IllegalParameterException(
				1004, "objCommonPrinterService");
		}

		m_objCommonPrinterService = objCommonPrinterService;

		return;
	}

	public void setDeviceCapability(
		DeviceCapabilityStruct objDeviceCapability)
		throws IllegalParameterException {
		if (objDeviceCapability == null) {
			throw new IllegalParameterException(
				1004, "objDeviceCapability");
		}

		// The initial baseline can only be read once both the capability and the start setting are
		// known, so setStartSetting before this call is the order that fills it.
		m_objDeviceCapabilityStruct = objDeviceCapability;

		if (m_objStartPrinterSetting != null) {
			m_iInitialAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(
				m_objStartPrinterSetting.getStation());
		}
	}

	public void setCommandCreator(BaseCommandCreator objCommandCreator)
		throws IllegalParameterException {
		if (objCommandCreator == null) {
			throw new IllegalParameterException(
				1004, "objCommandCreator");
		}

		m_objCommandCreator = objCommandCreator;
	}

 	/*------------------------------------------------------------------------
	 * Name	    : appendPrintData
	 * Summary : 	Append text data laid out for the rotated page
	------------------------------------------------------------------------	*/
	public void appendPrintData(
		String strData,
		BasePrinterSetting objPrinterSetting, 
		PrinterCommonProperties objPrinterCommonProperties) 
		throws IllegalParameterException, 
			PrinterCommandException {
		// Lays out one string: plain characters are kept as pending runs of the input and flushed
		// by appendActualStringData, while control characters and escapes are handled inline. Any
		// PrinterCommandException thrown after the save point rolls all layout state back before
		// it is rethrown. Argument checks and the mode check happen before the save, so their
		// exceptions change nothing.
		if (strData == null) {
			throw new IllegalParameterException(
				1004, "strData");
		}

		if (objPrinterSetting == null) {
			throw new IllegalParameterException(
				1004, "objPrinterSetting");
		}

		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(
				1004, "objPrinterCommonProperties");
		}

		// Text is accepted only when the mode has a quarter-turn direction; mode 1 or any other
		// value is refused with code -1.
		if (!isRotate90()) {
			throw new PrinterCommandException(
				-1,
					"AppendPrintData not in Rotate 90 mode");
		}

		// An empty string returns before the setting is applied, so it emits no commands and
		// counts nothing.
		if (strData.equals("")) {
			return;
		}

		int iStationIndex;
		int iOffset = -1;

		// May append attribute commands to the buffer when the new setting differs from the
		// previous one.
		setPrintSetting(objPrinterSetting);

		iStationIndex = m_objCurrentPrinterSetting.getStation();
		// Station index 1 is replaced by the slip selection, so the size lookups below use the
		// selected slip station.
		if(iStationIndex == 1){
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		m_objPrinterCommonProperties = objPrinterCommonProperties;

		// Rotation swaps the axes: a line runs along the paper's length, up to the device's
		// maximum page height, and lines stack across the station width.
		m_iPageModeMaxWidth = 
			m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
		m_iPageModeMaxHeight =
			objPrinterCommonProperties.getStnLineWidth(iStationIndex);

		// Line pitch in dots; every new line must advance the height cursor by at least this
		// amount.
		int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();

		// for Statistics
		int iTempCharCount = 0;
		int iTempLineFeedCount = 0;

		try {
			// Save data (for rollback)
			saveRotateData();

			m_objBufferData.setCodePage(
				ByteArray.getCodePageIndex(
					m_objCurrentPrinterSetting.getCharacterSet()));
			// Attribute flags start from their defaults for each call, matching the reset command
			// appended at the end of the call.
			resetCharacterAttributes();

			// strInput can grow during the loop when a logo is spliced in, so iDataLen is
			// refreshed at that point.
			String strInput = strData;
			int iDataLen = strInput.length();
			char cInput;
			for (int i = 0; i < iDataLen; i++) {
				cInput = strInput.charAt(i);
				switch (cInput) {
					// A line feed flushes the pending text, and on an empty line it adds a full
					// line pitch to the height cursor first, because no character has reserved
					// height for that line.
					case '\n':
						iOffset = appendActualStringData(strInput, iOffset, i);

						if (m_iWidthCursor == 0) {
							// Example: height cursor 120, pitch 30 and page height 144 gives 150 >
							// 144, so the call fails and the rollback runs.
							if (m_iHeightCursor + iLineFeedDots > m_iPageModeMaxHeight) {
								throw new PrinterCommandException(
										JposConst.JPOS_E_ILLEGAL,
										1004,
										"The print data is sticking out of the valid print area.");
							}
							m_iHeightCursor += iLineFeedDots;
						}
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());

						// A "\r" directly after "\n" is consumed as part of the same line break.
						if (i < (iDataLen - 1)) {
							if (strInput.charAt(i+1) == '\r') {
							 // CRLF
								i++;
							}
						}

						// for Statistics
						iTempLineFeedCount++;

						break;
					// A carriage return on an empty line, or one directly before "\n", only
					// flushes the pending text; the "\n" branch then does the line break.
					case '\r':
						iOffset = appendActualStringData(strInput, iOffset, i);

						if (m_iWidthCursor == 0 ) {
							break;
						} else {
							if (i < (iDataLen -1)) {
								if (strInput.charAt(i+1) == '\n') {
									// CRLF
									break;
								}
							}
						}

						// A minimum line spacing of 0 means the device can return without feeding,
						// so the line is closed with zero feed; otherwise the return acts as a
						// full line feed.
						if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0) {
							CRLF(0);
						} else {
							if (m_iHeightCursor + iLineFeedDots > m_iPageModeMaxHeight) {
								throw new PrinterCommandException(
									JposConst.JPOS_E_ILLEGAL,
									1004,
									"The print data is sticking out of the valid print area.");
							}
							m_iHeightCursor +=
								m_objCurrentPrinterSetting.getLineSpacing();
							CRLF(m_objCurrentPrinterSetting.getLineSpacing());

							// for Statistics
							iTempLineFeedCount++;
						}

						break;
					// Only "ESC |" starts an escape sequence; a lone ESC falls through to the
					// control-character branch and is copied as a byte.
					case '\u001b':
						if (strInput.startsWith("\u001b|", i)) {
							iOffset = appendActualStringData(strInput, iOffset, i);

							// checkESC writes into this one-slot array how many characters the
							// sequence takes after the ESC; the loop's own i++ then moves past the
							// last of them.
							int[] aiNumSkipChars = new int[1];
							aiNumSkipChars[0] = 0;
							m_objBufferData.append(checkESC(strInput, i + 2, aiNumSkipChars));

							i += aiNumSkipChars[0];

							// Logo text is spliced in just after the sequence, so the loop goes on
							// to lay it out as ordinary input.
							if (m_iLogoType != 0) {
								strInput = insertLogo(strInput, i + 1, m_iLogoType);
								iDataLen = strInput.length();
							}

							// A result of 1 means only the "|" was consumed, that is nothing was
							// recognised; the flag is set only for real sequences.
							if (aiNumSkipChars[0] > 1) {
								m_objCurrentPrinterSetting.setIncludeEscSequence(1);
							}
							break;
						}
						// fall through
					default:
						// Other control characters below space are copied to the buffer as they
						// are and take no width.
						if (cInput < '\u0020') {
							iOffset = appendActualStringData(strInput, iOffset, i);
							m_objBufferData.append(cInput);

							break;
						}

						// for Statistics
						if(cInput >= '!'&& cInput <= '~'){
							iTempCharCount++;
						}

						int iCharHeight = 0;

						// Get current font scale
						int iHScale, iVScale; 
						iHScale = m_aiFontSize[0];
						iVScale = m_aiFontSize[1]; 

						int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
						int iAddCharHeight = 0;
						// On the very first character of the page, a device baseline larger than
						// the font ascent is made up by moving the height cursor down by the
						// difference.
						if (m_iHeightCursor == 0 && m_iWidthCursor == 0 &&
							m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) >  
									iAboveBaseLineDots) {
							iAddCharHeight = 
								m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) -
								iAboveBaseLineDots;
							m_iHeightCursor = iAddCharHeight;
						}

						// Get current font size
						int iFontWidth, iFontHeight;
						iFontWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
						iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();

						// Characters that encode as two bytes use the two-byte font metrics and
						// are skipped entirely when the station has no such font.
						if (isTwoByteChar(cInput)) {
							// Asian Font mode
							if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0) {
								continue;
							} else {
								iAboveBaseLineDots =
									m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
								iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
								iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
							}

							// A zero two-byte metric ends handling of the character here, so it
							// takes no width, though the pending run still includes it.
							if (iAboveBaseLineDots == 0
								|| iFontWidth == 0
								|| iFontHeight == 0) {
								break;
							}

							// for Statistics
							iTempCharCount++;
						}

						// Wrapping: when the scaled character would pass the page width, the
						// pending run is flushed and the line closed. Example: cursor 560, width
						// 12 at scale 2, page 576 gives 584 > 576, so the character starts a new
						// line.
						if ((m_iWidthCursor + iFontWidth * iHScale ) > m_iPageModeMaxWidth) {
							iOffset = appendActualStringData(strInput, iOffset, i);
							CRLF(m_objCurrentPrinterSetting.getLineSpacing());

							m_iWidthCursor = 0;
						}

						// Set current Cursor position
						m_iWidthCharCursor++;
						// The first character of a line that is not the page's first line resets
						// the ascent to its own, dropping whatever CRLF left there.
						if (m_iWidthCursor == 0 &&
							m_iHeightCursor != 0) {
							m_iAboveBaseLineDots = iAboveBaseLineDots;
						}
						m_iWidthCursor += iFontWidth * iHScale;
						iCharHeight = iFontHeight * iVScale;
						// The line's ascent is the largest scaled ascent among its characters, so
						// one tall character lowers the baseline for the whole line.
						m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);

						// Update line feed parameter
						m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

						// Marks the start of a pending run of characters that
						// appendActualStringData will later copy in one piece.
						if (iOffset == -1) {
							iOffset = i;
						}

						// Height needed by the line is the scaled character height plus any
						// underline space, raised to at least the line pitch. Example: height 24,
						// underline thickness 2 (3 dots) and pitch 30 gives 27, raised to 30 with
						// 3 dots of gap kept in iLineToLineDots.
						int iNecessaryLineFeedDots = iCharHeight;
						int iLineToLineDots = 0;

						if(m_iUnderLineThickness >0){
							m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1 );
							iNecessaryLineFeedDots = iNecessaryLineFeedDots + m_iUnderLineDots;
						}

						if(iNecessaryLineFeedDots < iLineFeedDots){
							iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
							iNecessaryLineFeedDots = iLineFeedDots;
						}

						// Height already reserved for this line is m_iFeedValue; only a taller
						// need moves the height cursor.
						if (m_iFeedValue < iNecessaryLineFeedDots) {
							boolean bLastLine = false;
							int iOrgNecessaryLineFeedDots = 0;

							// On the last line the gap between lines may be dropped to fit.
							// Example: cursor 100, need 30 with gap 3, page 128: 100 + 27 = 127 <
							// 128, so the need becomes 27, the range check passes, and the cursor
							// is pinned to 128.
							if (m_iHeightCursor + iNecessaryLineFeedDots > m_iPageModeMaxHeight) {
								if (0 != iLineToLineDots) {
									iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
									bLastLine = true;

									int iTmp = m_iHeightCursor
										+ (iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue);
									if (iTmp < m_iPageModeMaxHeight) {
										iNecessaryLineFeedDots -= iLineToLineDots;
									}
								}

								// Check print range
								if ((m_iHeightCursor + (iNecessaryLineFeedDots - m_iFeedValue))
									> m_iPageModeMaxHeight) {
									// Error 1004 is used for every out-of-area case in this class;
									// the catch block below then undoes the partial layout.
									throw new PrinterCommandException(
										JposConst.JPOS_E_ILLEGAL,
										1004,
										"The print data is sticking out of the valid print area.");
								}
							}
							if (!bLastLine) {
								// On the first character of the page, the cursor is advanced by
								// the ascent rather than by the remaining line height.
								if (iAddCharHeight != 0) {
									m_iHeightCursor +=
										m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
								}else{
									m_iHeightCursor += (iNecessaryLineFeedDots - m_iFeedValue);
								}
								m_iFeedValue = iNecessaryLineFeedDots;
							} else {
									// The last line ends exactly at the page bottom, while the
									// feed value keeps the full need so later characters on this
									// line add nothing more.
									m_iHeightCursor = m_iPageModeMaxHeight;
									m_iFeedValue = iOrgNecessaryLineFeedDots;
							}
						}
				}
			}

			// Flushes the final run; passing iDataLen copies through the end of the possibly grown
			// string.
			iOffset = appendActualStringData(strInput, iOffset, iDataLen);

			// Appends a command sequence that returns every attribute to normal, so attributes set
			// inside one string do not carry into the next.
			m_objBufferData.append(createNormalCommand());
			resetCharacterAttributes();

			// A non-empty buffer is stored as a line fragment without a RotateLineFeedInfo, so
			// text after the last "\n" stays on the open line until a CRLF closes it.
			if (m_objBufferData.getBytes().length != 0) {
				m_listRotateData.add(m_objBufferData);
				m_objBufferData = new ByteArray();
				m_objBufferData.setCodePage(
					ByteArray.getCodePageIndex(
						m_objCurrentPrinterSetting.getCharacterSet()));

				// for Statistics
				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
				// Set used line count.
				m_objPrintStruct.setLinePrintedCount(1);
			}
		} catch (PrinterCommandException pcex) {
			// undoRotateData also resets the statistics counters before the exception is rethrown.
			undoRotateData();
			throw pcex;
		} finally {
			// Clear save-data
			flushSavedRotateData();
		}
	}

	/*------------------------------------------------------------------------
	 * Name	    : appendBarcodeData
	 * Parameter : BarCodeCommandStruct objBarcodeStruct
	 * Summary	: Append bar code command
	------------------------------------------------------------------------ */
	public void appendBarcodeData(
		BarCodeCommandStruct objBarcodeStruct,
		BasePrinterSetting objPrinterSetting, 
		PrinterCommonProperties objPrinterCommonProperties) 
			throws IllegalParameterException, PrinterCommandException {
		// Places a bar code that is already encoded as its own block: it closes any open line,
		// emits the bar code command and advances the height cursor by the bar code height. Unlike
		// appendPrintData there is no save and rollback here.
		if (objBarcodeStruct == null) {
			throw new IllegalParameterException(
				1004, "objBarcodeStruct");
		}

		if (objPrinterSetting == null) {
			throw new IllegalParameterException(
				1004, "objPrinterSetting");
		}

		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(
				1004, "objPrinterCommonProperties");
		}

		int iStationIndex;

		if (!isRotate90()) {
			throw new PrinterCommandException(
				-1,
					"AppendBarcode not in Rotate 90 mode");
		}

		setPrintSetting(objPrinterSetting);

		iStationIndex = m_objCurrentPrinterSetting.getStation();

		// The properties are cloned here, while appendPrintData keeps the caller's object.
		m_objPrinterCommonProperties = 
			(PrinterCommonProperties)objPrinterCommonProperties.clone();

		m_iPageModeMaxWidth = 
			m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
		m_iPageModeMaxHeight =
			objPrinterCommonProperties.getStnLineWidth(iStationIndex);

		// Width is checked against the page length and height against the space left, so a bar
		// code never wraps.
		if (objBarcodeStruct.getWidth() > m_iPageModeMaxWidth) {
			throw new PrinterCommandException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The bar code width is sticking out from the valid print area.");
		}

		int iBarCodeHeight = objBarcodeStruct.getHeight();
		if (m_iHeightCursor + iBarCodeHeight > m_iPageModeMaxHeight) {
			throw new PrinterCommandException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The bar code height is sticking out from the valid print area.");
		}

		// An open text line is closed first so the bar code starts on its own line.
		if (m_iWidthCursor != 0 ) {
			CRLF(m_objCurrentPrinterSetting.getLineSpacing());
		}

		// A right margin that fits is added to the line width and cleared; one that does not fit
		// stays in the field and becomes a feed in getRotateData. Example: width 400, margin 20,
		// page 576 gives 420 ≤ 576, so the margin is absorbed.
		m_iBarCodeRightMarginDots = objBarcodeStruct.getRightMargin();
		m_iBarCodeLeftMarginDots = objBarcodeStruct.getLeftMargin();
		m_iWidthCursor = objBarcodeStruct.getWidth();
		if (m_iWidthCursor + m_iBarCodeRightMarginDots <= m_iPageModeMaxWidth) {
			m_iWidthCursor += m_iBarCodeRightMarginDots;
			m_iBarCodeRightMarginDots = 0;
		}

		// With strike-through active, its pending data and the attribute state are written first,
		// and then strike-through restarts from the current attributes.
		if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
			if (m_objBufferData instanceof UnicodeByteArray) {
				m_objBufferData.append(
					m_objESCStrikeThrough.getStrikeThroughCommand(
						((UnicodeByteArray) m_objBufferData).getCharacterTable()));
			}
			m_objBufferData.append(getAttributeCommand());
		}
		m_objESCStrikeThrough.initialize();
		m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

		m_objBufferData.setCodePage(
			ByteArray.getCodePageIndex(
				m_objCurrentPrinterSetting.getCharacterSet()));
		m_objBufferData.append(objBarcodeStruct.getCommand());

		// Two closing entries are stored: one for the part above the text line and one for the
		// part below it, so getRotateData can space them separately.
		m_iAboveBaseLineDots = objBarcodeStruct.getAboveLine();
		m_iInitialAboveBaseLineDots =
			m_objCurrentPrinterSetting.getLineSpacing() -
				m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		CRLF(m_iAboveBaseLineDots);
		CRLF(objBarcodeStruct.getBelowLine());
		m_iHeightCursor += iBarCodeHeight;

		// for Statistics
		m_objPrintStruct.setCharPrintedCount(
			iBarCodeHeight,
			objBarcodeStruct.getWidth(),
			m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
			m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
			m_objCurrentPrinterSetting.getLineSpacing());
		// Set used bar code count.
			m_objPrintStruct.setBarCodePrintedCount(1);
	}

	public void appendBitmapData(
		SidewayPrintImageStruct objSidewayPrintImageStruct,
		BasePrinterSetting objPrinterSetting, 
		PrinterCommonProperties objPrinterCommonProperties) 
			throws IllegalParameterException, PrinterCommandException {
		// Places a bitmap made for sideways printing and advances the height cursor by its height,
		// using the same bounds checks as bar codes. How the line is closed depends on the
		// bitmap's command type.
		if (objSidewayPrintImageStruct == null) {
			throw new IllegalParameterException(
				1004, "objSidewayPrintImageStruct");
		}

		if (objPrinterSetting == null) {
			throw new IllegalParameterException(
				1004, "objPrinterSetting");
		}

		if (objPrinterCommonProperties == null) {
			throw new IllegalParameterException(
				1004, "objPrinterCommonProperties");
		}

		int iStationIndex;
		int iBitmapType;
		int iBitmapHeight;
		int iBitmapWidth;

		if (!isRotate90()) {
			throw new PrinterCommandException(
				-1,
					"AppendBitmap not in Rotate 90 mode");
		}

		setPrintSetting(objPrinterSetting);

		iStationIndex = m_objCurrentPrinterSetting.getStation();

		m_objPrinterCommonProperties = 
			(PrinterCommonProperties)objPrinterCommonProperties.clone();

		m_iPageModeMaxWidth = 
			m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
		m_iPageModeMaxHeight =
			objPrinterCommonProperties.getStnLineWidth(iStationIndex);

		iBitmapType = objSidewayPrintImageStruct.getCommandType();
		iBitmapHeight = objSidewayPrintImageStruct.getDotHeight();
		iBitmapWidth = objSidewayPrintImageStruct.getDotWidth();

		if (iBitmapWidth > m_iPageModeMaxWidth) {
			throw new PrinterCommandException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The bitmap width is sticking out from the valid print area.");
		}

		if (m_iHeightCursor + iBitmapHeight > m_iPageModeMaxHeight) {
			throw new PrinterCommandException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The bitmap height is sticking out from the valid print area.");
		}

		if (m_iWidthCursor != 0) {
			CRLF(m_objCurrentPrinterSetting.getLineSpacing());
		}

		// The bitmap's width becomes the line width so CRLF can widen the page to fit it.
		m_iWidthCursor = iBitmapWidth;

		if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
			if (m_objBufferData instanceof UnicodeByteArray) {
				m_objBufferData.append(
					m_objESCStrikeThrough.getStrikeThroughCommand(
						((UnicodeByteArray) m_objBufferData).getCharacterTable()));
			}
			m_objBufferData.append(getAttributeCommand());
		}
		m_objESCStrikeThrough.initialize();
		m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

		m_objBufferData.setCodePage(
			ByteArray.getCodePageIndex(
				m_objCurrentPrinterSetting.getCharacterSet()));
		// Type 1 appends its data only when it is longer than three bytes and closes the line with
		// the bitmap's own feed. The second group uses the bitmap height as the ascent, and the
		// third group uses whichever of the bitmap and font baselines is larger.
		switch (iBitmapType) {
			case 1:
				byte[] abyData = objSidewayPrintImageStruct.getPrintingCommand();
				if (abyData.length > 3) {
					m_objBufferData.append(abyData);
				}

				m_iAboveBaseLineDots =
					m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
				CRLF(objSidewayPrintImageStruct.getLineFeedDots());
				break;
			case 2:
			case 257:
			case 289:
			case 290:
			case 801:
			case 802:
				m_objBufferData.append(objSidewayPrintImageStruct.getPrintingCommand());
				m_iAboveBaseLineDots = iBitmapHeight;
				m_iInitialAboveBaseLineDots =
					m_objCurrentPrinterSetting.getLineSpacing() -
						m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
				CRLF(m_iAboveBaseLineDots);
				break;

			case 17:
			case 33:
			case 34: {
				m_objBufferData.append(objSidewayPrintImageStruct.getPrintingCommand());
				int iBaseLineDot = objSidewayPrintImageStruct.getLineFeedDots();
				int iDeviceBaseLineDots =
					m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
				if (iBaseLineDot > iDeviceBaseLineDots) {
					m_iAboveBaseLineDots = iBaseLineDot;
				} else {
					m_iAboveBaseLineDots = iDeviceBaseLineDots;
				}

				m_iInitialAboveBaseLineDots =
					m_objCurrentPrinterSetting.getLineSpacing() -
						m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

				CRLF(iDeviceBaseLineDots);
				break;
			}
		}

		// The bitmap has been closed as a line, so the width cursor is zeroed again after the
		// height is added.
		m_iHeightCursor += iBitmapHeight;
		m_iWidthCursor = 0;
	}

	/*------------------------------------------------------------------------
	 * Name		: getRotateData
	 * Return 	: byte[]
	 * Summary	: Get data of rotate print
	------------------------------------------------------------------------ */
	public byte[] getRotateData() {
		// Assembles the finished page: optional top margin feed, printable area, page begin, each
		// stored line preceded by a unit feed, page print, and optional bottom margin feed. With
		// no stored lines it returns an empty array and changes nothing.
		if (m_listRotateData.isEmpty()) {
			return new byte[0];
		}

		boolean bFirst = true;

		int iLineFeedDots = 0;
		ByteArray objOutputData = new ByteArray();
		ByteArray objBufferData = new ByteArray();

		RotateLineFeedInfo objRotateLineFeedInfo;
		Object objItem;

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		// Save data (for rollback)
		saveRotateData();

		// Close the last buffered line
		CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		// Margins of an included barcode
		//  (when non-barcodes, these values are 0.)

		int iTopMarginDots = m_iBarCodeLeftMarginDots;
		// Bar code margins that did not fit are fed outside the page; for the left-turn direction
		// the sides swap, so the right margin comes first.
		int iBottomMarginDots = m_iBarCodeRightMarginDots;

		if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {
			iTopMarginDots = m_iBarCodeRightMarginDots;
			iBottomMarginDots = m_iBarCodeLeftMarginDots;
		}

		if (iTopMarginDots != 0) {
			objOutputData.append(
				m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
		}

		// The page size is the station width by the widest line seen, so narrow pages send less
		// image data.
		objOutputData.append(
			m_objCommandCreator.getCommandPagePrintableAreaSize(
				m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1));

		objOutputData.append(m_objCommandCreator.getCommandPageBegin(
			getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth));

		// Byte fragments are collected until a line-feed record appears; the feed computed so far
		// is then emitted ahead of those bytes, so each line is positioned before it is drawn.
		for (int i = 0; i < m_listRotateData.size(); i ++) {
			objItem = m_listRotateData.get(i);

			if (objItem instanceof ByteArray) {
				objBufferData.append(((ByteArray)objItem).getBytes());
			} else if (objItem instanceof RotateLineFeedInfo) {
				objRotateLineFeedInfo = (RotateLineFeedInfo) objItem;

				 // A record with zero width is an empty line, and its feed is added to the pending
				 // gap with nothing drawn.
				 if (objRotateLineFeedInfo.getWidthCursor() == 0) {
					 iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
				 } else {
					 // Only an ascent that exceeds the device baseline is fed on the first line,
					 // because the page origin already sits at that baseline; later lines feed
					 // their whole ascent.
					 if (bFirst == true) {
						 if(objRotateLineFeedInfo.getAboveBaseLineDots() > 
							m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex))   {
							 iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots() -
								m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
						} else {
							// 先行する空行の行送りのみ行う
						}   	
					} else {
						iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
					}

					objOutputData.append(
						m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));

					objOutputData.append(objBufferData.getBytes());
					objBufferData = new ByteArray();
					iLineFeedDots = 0;

					// What remains of a line after its baseline is carried into the next gap.
					// Example: line feed 30, tallest character 24, ascent 21 gives 30 - 21 = 9
					// dots, plus any underline dots from CRLF.
					if (objRotateLineFeedInfo.getMaxCharHeightDots() > 
							objRotateLineFeedInfo.getLineFeedDots() ) {
						if (objRotateLineFeedInfo.getMaxCharHeightDots() != 
								objRotateLineFeedInfo.getAboveBaseLineDots()) {
								iLineFeedDots = 
									objRotateLineFeedInfo.getMaxCharHeightDots() -
									objRotateLineFeedInfo.getAboveBaseLineDots();
						}else{
							iLineFeedDots = 
								objRotateLineFeedInfo.getLineFeedDots()  -
									m_objCurrentPrinterSetting.getCurrentCharHeight();
						}	
					} else {
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() -
										objRotateLineFeedInfo.getAboveBaseLineDots();
					}
					// A negative remainder, such as an ascent larger than the line feed, uses the
					// stored initial baseline instead.
					if(iLineFeedDots<0) {
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() -
							objRotateLineFeedInfo.getMaxCharHeightDots();
						iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
			   	 	}

					iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

					bFirst = false;
				 }
			}
		}

		// Bytes after the last line-feed record, for example a reset command, still go onto the
		// page before the print command.
		if (objBufferData.getBytes().length != 0) {
			objOutputData.append(objBufferData.getBytes());
		}

		// Forced bold on slip print mode
		if (getSlipEmphasis()) {
			int iFontIndex;
			iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(
				m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		objOutputData.append(m_objCommandCreator.getCommandPagePrint());

		// Cancel forced bold on slip print mode
		if (getSlipEmphasis()) {
			int iFontIndex;
			iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(
				m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, iStationIndex));
		}

		if (iBottomMarginDots != 0) {
			objOutputData.append(
				m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
		}

		return objOutputData.getBytes();
	}

	/**
	 * Resets everything for the next page, including statistics, which become null until
	 * setStartSetting or incrementPrintData creates them again.
	 */
	public void flushRotateData() {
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

		flushSavedRotateData();
	}

	/**
	 * Only the rollback copies are cleared; the live layout is not touched.
	 */
	protected void flushSavedRotateData() {
		m_ListCopyRotateData.clear();
		m_ListCopyRotateData = null;
		m_ListCopyRotateData = new ArrayList();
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
		m_objESCStrikeThrough.flushSavedStrikeThroughData();
	}

	/*------------------------------------------------------------------------
	 * Name	   : setStartSetting
	 * Parameter : BasePrinterSetting objPrinterSetting
	 * Summary 	: Set Pointer to Start Setting Class
	------------------------------------------------------------------------ */
	public void setStartSetting(BasePrinterSetting objPrinterSetting) {
		// A null argument is accepted: the statistics object is then left as it was.
		m_objStartPrinterSetting = objPrinterSetting;

		if (m_objDeviceCapabilityStruct != null) {
			// The ascent is reset only once device capability is known, matching the order used by
			// setDeviceCapability.
			m_iAboveBaseLineDots =
				objPrinterSetting.getCurrentCharAboveBaseLine();
		}

		if (m_objStartPrinterSetting != null) {
			int iStationIndex = m_objStartPrinterSetting.getStation();
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		}
	}

	/*------------------------------------------------------------------------
	 * Name	   : getStartSetting
	 * Return    : BasePrinterSetting
	 * Summary 	: Get Pointer to Start Setting Class
	------------------------------------------------------------------------ */
	public BasePrinterSetting getStartSetting() {
		return m_objStartPrinterSetting;
	}

	/*------------------------------------------------------------------------
	 * Name	   : getPrintSetting
	 * Return    : BasePrinterSetting
	 * Summary 	: Get Pointer to Current Setting Class
	------------------------------------------------------------------------ */
	public BasePrinterSetting getPrintSetting() {
		return m_objCurrentPrinterSetting;
	}

	public void setMode(int iMode) {
		m_iRotateMode = iMode;
	}

	public int getMode() {
		return m_iRotateMode;
	}

	/**
	 * Rotated only when the direction bits, with the bar code and bitmap flags masked off, equal
	 * 257 or 258; the default mode 1 is rejected first.
	 */
	public boolean isRotate90() {
		if(m_iRotateMode == 1) {
			return false;
		}

		// Mask off the barcode and bitmap flags
		int iValue = m_iRotateMode & ~0x3000;
		if(iValue != 257 &&
				iValue != 258) {
			return false;
		}

		return true;
	}

	public boolean isRotateBarcode(){

		// True whenever bit 0x1000 is set, whatever the direction bits hold.
		if((m_iRotateMode & 0x1000) ==
				0x1000) {
			return true;
		}

		return false;
	}

	public boolean isRotateBitmap() {
		if((m_iRotateMode & 0x2000) ==
				0x2000) {
			return true;
		}

		return false;
	}

	public StatisticsPrintStruct getStatisticsPrintStruct(){
		if(m_objPrintStruct == null){
			return null;
		}

		// Returns a copy and then zeroes the live counters, so each count is handed out only once.
		StatisticsPrintStruct objPrintStruct =
			(StatisticsPrintStruct)(m_objPrintStruct.clone());
		m_objPrintStruct.resetCountData();

		return objPrintStruct;
	}

	/**
	 * A null argument is ignored. Without a held struct the argument is cloned; otherwise each
	 * counter is passed to the matching setter of the held struct.
	 */
	public void incrementPrintData(StatisticsPrintStruct objPrintStruct){
		if(objPrintStruct == null) {
			return;
		}

		if(m_objPrintStruct == null) {
			m_objPrintStruct = (StatisticsPrintStruct)objPrintStruct.clone();
			return;
		}

		m_objPrintStruct.setCharPrintedCount(objPrintStruct.getCharPrintedCount());
		m_objPrintStruct.setLinePrintedCount(objPrintStruct.getLinePrintedCount());
		m_objPrintStruct.setLineFeedCount(objPrintStruct.getLineFeedCount());
		m_objPrintStruct.setRecPaperCutCount(objPrintStruct.getRecPaperCutCount());
		m_objPrintStruct.setBarCodePrintedCount(objPrintStruct.getBarCodePrintedCount());
		m_objPrintStruct.setStampFireCount(objPrintStruct.getStampFireCount());
	}

	/*------------------------------------------------------------------------
	 * Name		: CRLF
	 * Parameter	: int iLineFeedDots
	 * Summary	: Close the current line and store its line feed info
	------------------------------------------------------------------------ */
	protected void CRLF(int iLineFeedDots) {

		// Underline space is added below the line only where the line pitch leaves too little room
		// under the tallest character. Example: pitch 30, underline dots 3: height 24 gives a gap
		// of 6, so 0 is added; height 28 gives 2, so 1 is added; height 32 gives a negative gap,
		// so all 3 are added.
		int iAddedUnderLineDots = 0;
		if (m_iUnderLineDots != 0) {
			int iUnderLineDifference =
				m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;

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
		objRotateLineFeedInfo.setWidthCursor(m_iWidthCursor);
		objRotateLineFeedInfo.setAboveBaseLineDots(m_iAboveBaseLineDots);
		objRotateLineFeedInfo.setInitialBaseLineDots(m_iInitialAboveBaseLineDots);
 		// Only closed lines widen the page, so an unfinished line does not count until CRLF runs
 		// for it.
 		if (m_iWidthCursor > m_iPageModeWidth) {
			m_iPageModeWidth = m_iWidthCursor;
		}

		// The buffer and its record are stored as a pair, the order getRotateData reads them in.
		m_listRotateData.add(m_objBufferData);
		m_listRotateData.add(objRotateLineFeedInfo);

		m_objBufferData = new ByteArray();
		m_objBufferData.setCodePage(
			ByteArray.getCodePageIndex(
				m_objCurrentPrinterSetting.getCharacterSet()));
		// Per-line state restarts: the ascent goes back to the current font's and the reserved
		// height to zero for the next line.
		m_iWidthCursor = 0;
		m_iMaxCharHeightDots = 0;
		m_iUnderLineDots = 0;
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		m_iFeedValue = 0;
    }

	/**
	 * Replaces every top-logo sequence with the top logo text, then every bottom-logo sequence,
	 * searching again from the start after each replacement.
	 */
	protected String appendLogo(String strData){

		String strTOP_LOGO = "\u001b|tL";
		String strBOTTOM_LOGO = "\u001b|bL";

		StringBuffer strOutput = new StringBuffer(strData);

		int iLocation = 0;
		while (((iLocation = strOutput.indexOf(strTOP_LOGO)) != -1)) {
			strOutput.replace(
				iLocation,
				iLocation + strTOP_LOGO.length(),
				m_objCommandCreator.getLogo(1));
		}

		iLocation = 0;
		while ((iLocation = strOutput.indexOf(strBOTTOM_LOGO)) != -1) {
			strOutput.replace(
				iLocation,
				iLocation + strBOTTOM_LOGO.length(),
				m_objCommandCreator.getLogo(2));
		}

		return strOutput.toString();
	}

	/*------------------------------------------------------------------------
	 * Name		: insertLogo
	 * Parameter	: String, int, int
	 * Return    	: String
	 * Summary	: Insert LOGO command data to strSource
	------------------------------------------------------------------------ */
	protected String insertLogo(String strSource, int iOffset, int iLogoType){
		// Logo types other than 1 and 2 return the source unchanged.
		String strRet = strSource;

		switch (iLogoType) {
		case 1:
			strRet =
				insertString(
					strSource,
					iOffset,
					m_objCommandCreator.getLogo(1));
			break;
		case 2:
			strRet =
				insertString(
					strSource,
					iOffset,
					m_objCommandCreator.getLogo(2));
			break;
		}

		return strRet;
	}

	/*------------------------------------------------------------------------
	 * Name		: insertString
	 * Parameter	: String, int, String
	 * Return    	: String
	 * Summary	: Insert the specified string to the putinto position
	------------------------------------------------------------------------ */
	protected String insertString(String strSource, int iOffset, String strValue){
		// Builds a new string with strValue inserted before position iOffset. Example: "abcd",
		// offset 2, "XY" gives "abXYcd". An offset of 0 or of the string length prepends or
		// appends.
		char[] acSource = strSource.toCharArray();
		char[] acValue = strValue.toCharArray();

		char[] acNewString = new char[acSource.length + acValue.length];

		System.arraycopy(acSource, 0, acNewString, 0, iOffset);
		System.arraycopy(acValue, 0 , acNewString, iOffset, acValue.length);
		System.arraycopy(
			acSource,
			iOffset, acNewString,
			iOffset + acValue.length,
			acSource.length - iOffset);

		return new String(acNewString);
	}

   /*------------------------------------------------------------------------
	* Name		: isTwoByteChar
	* Parameter	: char
	* Return    	: boolean
	* Summary	: Check for double byte character.
	------------------------------------------------------------------------	*/
	protected boolean isTwoByteChar(char cInput) {
		boolean bOutput = false;
		Character cCheck = new Character(cInput);
		byte[] abyData;

		// Only code page indexes 6, 7, 8 and 14 can produce two-byte characters. The first three
		// require exactly two bytes, 14 accepts two or more, and an encoding failure leaves the
		// result false.
		int iCodePage =
			ByteArray.getCodePageIndex(
				m_objCurrentPrinterSetting.getCharacterSet());

		switch(iCodePage){
		case 6:
		case 7:
		case 8:
			try {
				abyData =
					cCheck.toString().getBytes(
						ByteArray.getCodePageString(iCodePage));
				if(abyData.length == 2){
					bOutput = true;
				}
			} catch (Exception ex) {
			}

			break;
		case 14:
			try {
				abyData =
					cCheck.toString().getBytes(
						ByteArray.getCodePageString(iCodePage));
				if(abyData.length >= 2){
					bOutput = true;
				}
			} catch (Exception ex) {
			}
		}

		return bOutput;
	}

	/**
	 * Resets only the flags that createNormalCommand checks; it sends no bytes to the device.
	 */
	protected void resetCharacterAttributes(){
		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;
		m_aiFontSize[0] = 1;
		m_aiFontSize[1] = 1;
		m_iAlignment = -1;
	}

	/**
	 * Returns 258 only when the masked mode is exactly 258; every other value, including no
	 * rotation, yields 257.
	 */
	protected int getModeDirection() {
		int iRotateDirection = 257;

		// Mask off the barcode and bitmap flags
		int iValue = m_iRotateMode & ~0x3000;

		if (iValue == 257) {
			iRotateDirection = 257;
		}

		if (iValue == 258) {
			iRotateDirection = 258;
		}

		return iRotateDirection;
	}

	/*------------------------------------------------------------------------
	 * Name	    : setPrintSetting	
	 * Parameter : BasePrinterSetting objPrinterSetting
	 * Summary	: Set Print Current class
	------------------------------------------------------------------------ */
	protected void setPrintSetting(BasePrinterSetting objPrinterSetting){
		// Bitmask of properties that differ; getAppendedCommand turns it into the commands that
		// move the printer to the new setting.
		long lDifference = 0;

		if (m_objCurrentPrinterSetting == null) {
			// The first setting is compared with the start setting, and the setting's independent
			// properties are always emitted as well.
			lDifference =
				m_objStartPrinterSetting.compareProperties(objPrinterSetting);

			lDifference |=
				objPrinterSetting.getIndependentProperties();

			m_objCurrentPrinterSetting = objPrinterSetting;
		} else {
			lDifference =
				m_objCurrentPrinterSetting.compareProperties(objPrinterSetting);

			// The ESC-inclusion flag and the accumulated image size are carried over to the new
			// setting object, so they survive a setting change within one page.
			int iStoreValue =
				m_objCurrentPrinterSetting.getIncludeEscSequence();
			int iRetainImageSize =
				m_objCurrentPrinterSetting.getTransmitImageSize();
			objPrinterSetting.incrementTransmitImageSize(iRetainImageSize);

			m_objCurrentPrinterSetting = objPrinterSetting;
			m_objCurrentPrinterSetting.setIncludeEscSequence(iStoreValue);
		}

		if (lDifference != 0) {
			m_objBufferData.append(
				m_objCommandCreator.getAppendedCommand(
					lDifference,
					objPrinterSetting)
			);
		}
	}

    /*------------------------------------------------------------------------
	 * Name		: appendActualStringData
	 * Parameter : String, Int, Int
	 * Return	: Int
	 * Summary	: Append buffer data.
	------------------------------------------------------------------------ */
	protected int appendActualStringData(String strData, int iOffset, int iEnd){
		// Copies the pending run [iOffset, iEnd) into the buffer when one is open. It always
		// returns -1, which the caller stores to mark that no run is pending, and an out-of-range
		// substring is ignored.
		if (iOffset != -1) {
			try {
				m_objBufferData.append(strData.substring(iOffset, iEnd));
			} catch (Exception ex) {
			}
		}

		return -1;
	}

	/*------------------------------------------------------------------------
	 * Name	    : saveRotateData
	 * Summary	: Save Rotate data
	------------------------------------------------------------------------ */
	protected void saveRotateData() {
		m_ListCopyRotateData.clear();
		m_ListCopyRotateData = null;
		// ArrayList.clone is shallow, so the copy shares the stored ByteArray and record objects;
		// undo restores the list structure, not their contents.
		m_ListCopyRotateData = (ArrayList)m_listRotateData.clone();

		m_objCopyBufferData = new ByteArray(m_objBufferData.getBytes());
		m_objCopyBufferData.setCodePage(
			ByteArray.getCodePageIndex(
				m_objCurrentPrinterSetting.getCharacterSet()));

		m_iCopyFeedValue = m_iFeedValue;
		m_iCopyPageModeHeight = m_iPageModeMaxHeight;
		m_iCopyPageModeWidth = m_iPageModeWidth;
		m_iCopyWidthCursor = m_iWidthCursor;
		m_iCopyCursorPosition = m_iWidthCharCursor;
		m_iCopyHeightCursor = m_iHeightCursor;
		m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;
		m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
		m_iCopyUnderLineDots = m_iUnderLineDots;
		m_objESCStrikeThrough.saveStrikeThroughData();
	}

	/*------------------------------------------------------------------------
	 * Name	    : undoRotateData
	 * Summary	: Rollback retained rotate data
	------------------------------------------------------------------------ */
	public void undoRotateData() {
		// Restores the state from saveRotateData. If nothing was saved since the last flush, the
		// copies are empty and zero, so the page is emptied.
		m_listRotateData.clear();
		m_listRotateData = null;
		m_listRotateData = (ArrayList) (m_ListCopyRotateData.clone());
		m_objBufferData = new ByteArray(m_objCopyBufferData.getBytes());
		m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());

		m_objPrintStruct.resetCountData();

		m_iFeedValue = m_iCopyFeedValue;
		m_iPageModeMaxHeight = m_iCopyPageModeHeight;
		m_iPageModeWidth = m_iCopyPageModeWidth;
		m_iWidthCursor = m_iCopyWidthCursor;
		m_iWidthCharCursor = m_iCopyCursorPosition;
		m_iHeightCursor = m_iCopyHeightCursor;
		m_iUnderLineDots = m_iCopyUnderLineDots;
		m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
		m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;

		flushSavedRotateData();
	}

	/*------------------------------------------------------------------------
	 * Name : setSlipEmphasis
	 * Parameter : int iSlipEmphasis
	 * return : void
	 * Summary : Set whether slip print is always bold
	------------------------------------------------------------------------ */
	public void setSlipEmphasis(int iSlipEmphasis) {
		// Only 1 turns slip emphasis on; every other value turns it off.
		if (iSlipEmphasis == 1) {
			m_bSlipEmphasis = true;
		} else{
			m_bSlipEmphasis = false;
		}
	}

	/*------------------------------------------------------------------------
	 * Name : getSlipEmphasis
	 * return : boolean
	 * Summary : Get the current slip emphasis setting
	------------------------------------------------------------------------ */
	protected boolean getSlipEmphasis() {
		return m_bSlipEmphasis;
	}

    /*------------------------------------------------------------------------
	 * Name		: checkESC
	 * Parameter	: string,int,int[]
	 * Return	: byte[]
	 * Summary	: Parse the escape sequence following ESC |
	------------------------------------------------------------------------ */
	protected byte[] checkESC(
		String strData, int iOffset, int[] aiNextOffset) throws PrinterCommandException{

		// Parses one sequence starting just after "ESC |" and returns its command bytes;
		// aiNextOffset receives 1 plus the number of characters after the "|". Example: "ESC|bC"
		// returns 3, and the caller's i += 3 followed by its loop increment lands on the character
		// after C.
		int iLoopCounter = 0;
		// The logo type is cleared on every call so it applies only to the sequence just parsed.
		m_iLogoType = 0;

		if(strData==null || aiNextOffset==null){
			return new byte[0];
		}

		// With nothing after the "|", no bytes are returned and aiNextOffset is left as the caller
		// set it.
		if(iOffset > strData.length() - 1){
            return new byte[0];
        }

		ByteArray objCommandData = new ByteArray();
		int iNumber = 0;
		boolean bNumFlag = false;
		int iNewOffset = 1;
		boolean bNext = true;
		boolean bThrowException = false;
		boolean bAsterisk = false;

		//asterisk exist?
		if(strData.charAt(iOffset) == '*') {
			bAsterisk = true;
			iOffset++;
			if(iOffset > strData.length() - 1) {
				aiNextOffset[0] = 1;
				return objCommandData.getBytes();
			}
		}

		try{
			// A leading number selects the numeric commands below: without digits only the fixed
			// letter sequences are tried first, and the numeric commands are tried only when none
			// of them matched, using their default values.
			if(Character.isDigit(strData.charAt(iOffset))){
				int i = iOffset;
				long lNumber = 0;
				try{
				   for(; Character.isDigit(strData.charAt(i)); i++){
						iLoopCounter++;
						lNumber = lNumber * 10 + Character.digit(strData.charAt(i), 10);
						if(lNumber <= Integer.MAX_VALUE) {
							iNumber = (int)lNumber;

						} else {
							bNext = false;
							if(lNumber >= 214748364){
								i++;
								break;
							}
						}
					}
				}catch(Throwable t){
					aiNextOffset[0] = 1;
					return objCommandData.getBytes();
				}

				// After the number, iOffset points at the command letters and iNewOffset has
				// counted the digits.
				iNewOffset += i - iOffset;
				iOffset = i;
				bNumFlag = true;
			}else{
				// Logo sequences emit no bytes; they only set m_iLogoType so that appendPrintData
				// splices in the logo.
				if (strData.startsWith("tL", iOffset)) {
					iNewOffset += 2;
					bNext = false;
					m_iLogoType = 1;
				}else if(strData.startsWith("bL", iOffset)){
					iNewOffset += 2;
					bNext = false;
					m_iLogoType = 2;
				}else if (strData.startsWith("sL", iOffset)) {
					iNewOffset += 2;
					bNext = false;
				} else if(strData.startsWith("bC", iOffset)){
					iNewOffset += 2;
					//bold on
					objCommandData.append(createBoldCommand(true, bThrowException));
					bNext = false;

					//Store ESC Attribute command
					m_abyAttributeBold = createBoldCommand(true, false);

				}else if(strData.startsWith("iC", iOffset)){
					iNewOffset += 2;
					objCommandData.append(createItalicCommand(true, bThrowException));
					bNext = false;

					//Store ESC Attribute command
					m_abyAttributeItalic = createItalicCommand(true, false);

				}else if(strData.startsWith("rvC", iOffset)){
					iNewOffset += 3;
					objCommandData.append(createReverseVideoCommand(true, bThrowException));
					bNext = false;

					//Store ESC Attribute command
					m_abyAttributeReverse = createReverseVideoCommand(true, false);

				}else if(strData.startsWith("tbC", iOffset)){
					iNewOffset += 3;
					objCommandData.append(createSubScriptCommand(true, bThrowException));
					bNext = false;
					//Not for save parameter

				}else if(strData.startsWith("tpC", iOffset)){
					iNewOffset += 3;
					objCommandData.append(createSuperScriptCommand(true, bThrowException));
					bNext = false;
					//Not for save parameter

				}else if(strData.startsWith("cA", iOffset)){
					// Alignment sequences emit nothing inline; only the stored attribute copy
					// changes.
					iNewOffset += 2;
					bNext = false;
					m_abyAttributeAlignment = createAlignmentCommand(-2, false);

				}else if(strData.startsWith("rA", iOffset)){
					iNewOffset += 2;
					bNext = false;
					m_abyAttributeAlignment = createAlignmentCommand(-3, false);

				}else if(strData.startsWith("N", iOffset)){

					iNewOffset += 1;
					// The N sequence resets everything: a normal command, the attribute flags,
					// strike-through, and each stored attribute copy, which getAttributeCommand
					// then rebuilds from defaults.
					objCommandData.append(createNormalCommand());
					resetCharacterAttributes();
					bNext = false;

					m_objESCStrikeThrough.setHeightDouble(false);
					m_objESCStrikeThrough.setStrikeThroughMode(false);

					//Initialize ESC Attribute command
					m_abyAttributeBold = new byte[0];
					m_abyAttributeItalic = new byte[0];
					m_abyAttributeReverse = new byte[0];
					m_abyAttributeFontSize = new byte[0];
					m_abyAttributeAlignment = new byte[0];
					m_abyAttributeUnderline = new byte[0];
					m_abyAttributeCustomColor = new byte[0];
					m_abyAttributeRGBColor = new byte[0];
					m_abyAttributeShading = new byte[0];

				}else if(strData.substring(iOffset).startsWith("lA")){
					iNewOffset += 2;
					bNext = false;

					m_abyAttributeAlignment = createAlignmentCommand(-1, false);

				}else if(strData.substring(iOffset).startsWith(ESC_BOLD_CANCEL)){
					iNewOffset += ESC_BOLD_CANCEL.length();
					objCommandData.append(createBoldCommand(false, bThrowException));
					bNext = false;

					//Store ESC Attribute command
					m_abyAttributeBold = createBoldCommand(false, false);

				}else if(strData.substring(iOffset).startsWith(ESC_ITALIC_CANCEL)){
					iNewOffset += ESC_ITALIC_CANCEL.length();
					objCommandData.append(createItalicCommand(false, bThrowException));
					bNext = false;

					//Store ESC Attribute command
					m_abyAttributeItalic = createItalicCommand(false, false);

				}else if(strData.substring(iOffset).startsWith(ESC_REVERSE_VIDEO_CANCEL)){
					iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
					objCommandData.append(createReverseVideoCommand(false, bThrowException));
					bNext = false;

					//Store ESC Attribute command
					m_abyAttributeReverse = createReverseVideoCommand(false, false);

				}else if(strData.substring(iOffset).startsWith(ESC_SUBSCRIPT_CANCEL)){
					iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
					objCommandData.append(createSubScriptCommand(false, bThrowException));
					bNext = false;
					
					//Not for save parameter
				}else if(strData.substring(iOffset).startsWith(ESC_SUPERSCRIPT_CANCEL)){
					iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
					objCommandData.append(createSuperScriptCommand(false, bThrowException));
					bNext = false;
					
					//Not for save parameter
				}
			}

			// bNext is still true here only if a number was read or no letter sequence matched.
			if(bNext){

				// These sequences are consumed with no output.
				if(strData.startsWith("P", iOffset)){
					iNewOffset += 1;

				}else if(strData.startsWith("fP", iOffset)){
					iNewOffset += 2;

				}else if(strData.startsWith("rP", iOffset)){
					iNewOffset += 2;

				}else if(strData.startsWith("sP", iOffset)){
					iNewOffset += 2;

				}else if(strData.startsWith("B", iOffset)){
					iNewOffset += 1;
					// The bitmap goes straight into the layout through appendBitmapData; the
					// returned bytes are not used.
					createBitmapCommand(iNumber, bThrowException);

				}else if(strData.startsWith("lF", iOffset)){
					iNewOffset += 2;
					// The requested line count is also added to the statistics, even for the
					// default of one.
					objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber, bThrowException));


					// for Statistics
					m_objPrintStruct.setLineFeedCount(iNumber);
				}else if(strData.startsWith("uF", iOffset)){
					iNewOffset += 2;
					objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));

				}else if(strData.startsWith("rF", iOffset)){
					iNewOffset += 2;

				}else if(strData.startsWith("E", iOffset)){

					//----Check embedded data.---------
					if(!bNumFlag){
						// Embedded data length defaults to 1 and is capped at 999.
						iNumber = 1;
					}else{
						//iNumber to be 1~999
						if(iNumber > 999){
							iNumber = 999;
						}
					}

					//Add one byte forward,
					//  because asterisk is existing
					if(bAsterisk) {
						iNewOffset++;
					}

					//----------------------------------

					//end of data?
					if(strData.length() <= iOffset + iNumber){
						//iNumber to be shorter
						iNumber = strData.length() - 1 - iOffset;
					}

					//add ESC+Data byte
					iNewOffset += iNumber + 1;

					//----Check embedded data.---------
					if(iNumber > 0){
						int iStart = iOffset + 1;
						int iEnd = iStart + iNumber;

						byte[] abyData = null;
						int iCodePage = m_objPrinterCommonProperties.getCharacterSet();
						try {
							//Get Data byte
							abyData = strData.substring(iStart, iEnd).getBytes(
								ByteArray.getCodePageString(
									ByteArray.getCodePageIndex(iCodePage)));
						} catch (Exception ex) {
							//Character code is different, exception Resolved
							abyData = strData.substring(iStart, iEnd).getBytes();
						}
						objCommandData.append(abyData);
						m_bESCCommandIncluded = true;

					}
					//----------------------------------
				}else if (strData.startsWith("fT", iOffset)) {
					// Without a number the default typeface index 0 is used.
					if (!bNumFlag) {
						iNumber = 0; // Set normal font by default
					}

					iNewOffset += 2;

					byte [] abyCommand = createFontTypefaceCommand(iNumber, bThrowException);
					objCommandData.append(abyCommand);

				}else if(strData.startsWith("uC", iOffset)){
					iNewOffset += 2;
					objCommandData.append(createUnderlineCommand(bNumFlag, iNumber, bThrowException));
					//Store ESC Attribute command
					m_abyAttributeUnderline = createUnderlineCommand(bNumFlag, iNumber, false);

				}else if(strData.startsWith("!uC", iOffset)){
					iNewOffset += 3;
					objCommandData.append(createUnderlineCommand(true, 0, bThrowException));

					//Store ESC Attribute command
					m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);

				}else if(strData.startsWith("rC", iOffset)){
					iNewOffset += 2;
					objCommandData.append(createColorCommand(bNumFlag, iNumber, bThrowException));
					//Store ESC Attribute command
					m_abyAttributeCustomColor = createColorCommand(bNumFlag, iNumber, false);

				}else if(strData.startsWith("sC", iOffset)){
					iNewOffset += 2;
					objCommandData.append(createShadingCommand(bNumFlag, iNumber, bThrowException));

					//Store ESC Attribute command
					m_abyAttributeShading = createShadingCommand(bNumFlag, iNumber, false);

				}else if(strData.startsWith("C", iOffset)){
					iNewOffset += 1;

					//Set default 1 times
					int iWidth = 1;
					int iHeight = 1;
					byte [] abyCommand = new byte[0];
					// Numbers 1 to 4 select normal, double width, double height and both; any
					// other value consumes only the "|" and returns the bytes gathered so far,
					// which are none.
					switch(iNumber){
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
							aiNextOffset[0] = 1;
							return objCommandData.getBytes();
					}

	                abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
	                objCommandData.append(abyCommand);
	                
		 			boolean bHeightDouble = false;
		 			if (iHeight == 2) {
		 				bHeightDouble = true;
		 			}

		 			// Strike-through needs to know about double height so its line can be placed
		 			// at the right height.
		 			m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
					//Store ESC Attribute command
	                m_abyAttributeFontSize = createFontSizeCommand(iHeight, iWidth, false);

				}else if(strData.startsWith("hC", iOffset)){
					iNewOffset += 2;
					if(!bNumFlag){
						iNumber = 1;
					}
					// hC changes only the width and keeps the current height; vC below does the
					// opposite.
					objCommandData.append(createFontSizeCommand(m_aiFontSize[1], iNumber, bThrowException));

					//Store ESC Attribute command
					m_abyAttributeFontSize = createFontSizeCommand(m_aiFontSize[1], iNumber, false);

				}else if(strData.startsWith("vC", iOffset)){
					iNewOffset += 2;
					if(!bNumFlag){
						iNumber = 1;
					}
					objCommandData.append(createFontSizeCommand(iNumber, m_aiFontSize[0], bThrowException));

		 			boolean bHeightDouble = false;
		 			if (iNumber > 1) {
		 				bHeightDouble = true;
		 			}

		 			m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
					//Store ESC Attribute command
					m_abyAttributeFontSize = createFontSizeCommand(iNumber, m_aiFontSize[0], false);

				}else if(strData.startsWith("fC", iOffset)){
					iNewOffset += 2;
					objCommandData.append(createRGBColorCommand(bNumFlag, iNumber, bThrowException));

					//Store ESC Attribute command
					m_abyAttributeRGBColor = createRGBColorCommand(bNumFlag, iNumber, false);

				}else if(strData.substring(iOffset).startsWith("R")){
					if (bAsterisk) {
						iNewOffset++;
					}
					iNewOffset += 1;

					// A number above 999999999, or more than nine digits, consumes only the "|".
					if (iNumber > 999999999 || iLoopCounter > 9) {
						iNewOffset = 1;
					} else {
						String strAttribute = strData.substring(iOffset + 1);
						// A missing or short attribute throws when exceptions are requested. With
						// length 0 nothing is emitted, and otherwise the whole rest of the input
						// is used.
						if (strAttribute.equals("") || iNumber == 0 ||
							strAttribute.length() < iNumber) {
							if (bThrowException) {
								throw new PrinterCommandException(
									JposConst.JPOS_E_ILLEGAL,
										"Embedded data length is shorter than specified length.");
							} else if (iNumber == 0) {
								aiNextOffset[0] = iNewOffset;
								return new byte[0];
							} else {
								iNumber = strAttribute.length();
							}
						}

						if (strAttribute.length() > iNumber ) {
							strAttribute = strAttribute.substring(0, iNumber);
						}

						// The bar code is laid out directly by createBarCodeCommand, so the bytes
						// it returns are empty and only the skip count matters.
						byte[] abyCommand = createBarCodeCommand(iNumber, strAttribute, bThrowException);
						objCommandData.append(abyCommand);
						iNewOffset += iNumber;
					}

				}else if(strData.startsWith("dL", iOffset)){
					//Add one byte forward,
					//  because asterisk is existed
					if(bAsterisk) {
						iNewOffset++;
					}

					iNewOffset += 2;
					// dL needs a number capped at 65535; without one only the "|" is consumed.
					if (bNumFlag) {
						if (iNumber > 65535) {
							iNumber = 65535;
						}
						String strAttribute = strData.substring(iOffset + 2);
						if (strAttribute.equals("") || iNumber == 0 ||
						strAttribute.length() < iNumber) {
							if (bThrowException) {
								throw new PrinterCommandException(
									JposConst.JPOS_E_ILLEGAL,
										"Embedded data length is shorter than specified length.");
							} else if (iNumber == 0) {
								aiNextOffset[0] = iNewOffset;
								return new byte[0];
							} else {
								iNumber = strAttribute.length();
							}
						}

						if (strAttribute.length() > iNumber ) {
							strAttribute = strAttribute.substring(0, iNumber);
						}

						// Ruled lines produce no bytes in this class; the call only checks
						// support.
						objCommandData.append(createRuledLineCommand(iNumber, strAttribute, bThrowException));

						//Add the embedded data length
						iNewOffset += iNumber;

					} else {
						iNewOffset = 1;
					}

		 		} else if (strData.startsWith("stC", iOffset)) {
		            // stC without a number enables strike-through; stC with 0 turns it off.
		            iNewOffset += 3;
		            if(!bNumFlag){
		                iNumber = 1;
		            }
 					setStrikeThrough(iNumber, true, false);
				} else if (strData.startsWith("!stC", iOffset)) {
		            iNewOffset += 4;
 					setStrikeThrough(0, false, false);
				}
			} else {
				// After an oversized number, a following R consumes only the "|".
				if (strData.substring(iOffset).startsWith("R")) {
					iNewOffset = 1;
				}
			}
		}catch(PrinterCommandException pcex){
			throw pcex;
		}

		aiNextOffset[0] = iNewOffset;

		return objCommandData.getBytes();
	}

    /*------------------------------------------------------------------------
	 * Name		: createBoldCommand
	 * Parameter	: boolean, boolean
	 * Return   : byte[]
	 * Summary	: Bold command
	------------------------------------------------------------------------ */
	protected byte[] createBoldCommand(
		boolean bBold, boolean bThrowException) throws PrinterCommandException{
		// Returns no bytes when the station cannot print bold. With an OCR-B typeface, bold-on is
		// refused and the flag keeps its old value.
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBold(iStationIndex);

		if(!bFunction){
            return new byte[0];
		}

		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0
			&& m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") 
			&& bBold) {
			return new byte[0];
		}
		m_bBold = bBold;

		// Current underline and scale are passed along so the command creator can rebuild the
		// whole font state with bold changed.
		return m_objCommandCreator.getCommandBold(
			iFontIndex,
			m_bBold,
			m_iUnderLineThickness,
			m_aiFontSize[1],
			m_aiFontSize[0],
			iStationIndex);
	}

	/*------------------------------------------------------------------------
	 * Name		: createItalicCommand
	 * Parameter	: boolean, boolean
	 * Return   	: byte[]
	 * Summary	: Italic command
	------------------------------------------------------------------------ */
	protected byte[] createItalicCommand(
		boolean bItalic, boolean bThrowException) throws PrinterCommandException{
		// Only the italic flag is recorded; no device command is produced.
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic(iStationIndex);

		if(!bFunction){
            return new byte[0];
		}

		m_bItalic = bItalic;

		return new byte[0];
	}

	/*------------------------------------------------------------------------
	 * Name	    : createReverseVideoCommand
	 * Parameter : boolean, boolean
	 * Return    : byte[]
	 * Summary	: ReverseVideo command
	------------------------------------------------------------------------ */
	protected byte[] createReverseVideoCommand(
		boolean bReverseVideo, boolean bThrowException)
		throws PrinterCommandException{

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		boolean bFunction =
			m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex);
		if(!bFunction){
            return new byte[0];
		}

		// OCR-B typefaces refuse reverse-on, while reverse-off is always allowed.
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0
			&& m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") 
			&& bReverseVideo) {
			return new byte[0];
		}
		m_bReverseVideo = bReverseVideo;

		return
			m_objCommandCreator.getCommandReverseVideo(
				bReverseVideo, iStationIndex);
	}

	/*------------------------------------------------------------------------
	 * Name	    : createSubScriptCommand
	 * Parameter : boolean, boolean
	 * Return    : byte[]
	 * Summary	: Subscript command
	------------------------------------------------------------------------ */
	protected byte[] createSubScriptCommand(
		boolean bSubScript, boolean bThrowException)
		throws PrinterCommandException{
		// Subscript produces no device command here; the parsing in checkESC still consumes the
		// sequence.
		return new byte[0];
	}

	/*------------------------------------------------------------------------
	 * Name	    : createSuperScriptCommand
	 * Parameter : boolean, boolean
	 * Return    : byte[]
	 * Summary	: Superscript command
	------------------------------------------------------------------------ */
	protected byte[] createSuperScriptCommand(
		boolean bSuperScript, boolean bThrowException)
		throws PrinterCommandException{
		return new byte[0];
	}

	/*------------------------------------------------------------------------
	 * Name	    : createAlignmentCommand
	 * Parameter : int, boolean
	 * Return    : byte[]
	 * Summary	: Alignment command
	------------------------------------------------------------------------ */
	protected byte[] createAlignmentCommand(
		int iAlignment, boolean bThrowException)
		throws PrinterCommandException{

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		boolean bFunction
			= m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex);

		if(!bFunction){
            return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		// The alignment codes -2 and -3, set by cA and rA, first end a non-empty line with "\r" on
		// devices whose minimum line spacing is 0, so the new alignment applies to a fresh line.
		boolean bCanCR = m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0;
		if(
			(
				(iAlignment == -2) ||
				(iAlignment == -3)
			)
			&& (m_iWidthCharCursor != 0)
			&& bCanCR )
		{
			objCommandData.append("\r");
		}


		objCommandData.append(
			m_objCommandCreator.getCommandAlignment(
				iAlignment,
				iStationIndex));

		m_iAlignment = iAlignment;

		return objCommandData.getBytes();
	}

	protected byte[] createNormalCommand() {

		// Builds a reset sequence; a PrinterCommandException from any helper ends it early and
		// returns what was built so far, never throwing.
		ByteArray objCommandData = new ByteArray();
		boolean bThrowException = false;

		try{
			int iStationIndex = m_objCurrentPrinterSetting.getStation();

			boolean bCanCR = m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0;
			// A non-default alignment on a non-empty line first gets a carriage return and marks
			// the line as fed.
			if( (m_iAlignment != -1) && (m_iWidthCharCursor != 0) && bCanCR)
			{
				objCommandData.append("\r");
				m_iWidthCharCursor = 0;
				m_bESC_LineFeed = true;
			}

			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

			// The base font is reapplied only for the default typeface (0).
			if (m_objCurrentPrinterSetting.getFontTypeface() == 0) {
				objCommandData.append(
					m_objCommandCreator.getCommandFont(
						iFontIndex,
						false,
						0,
						1,
						1,
						iStationIndex));
			}

			// Each attribute is reset only if its flag shows it is active, except RGB color and
			// alignment, which are always sent.
			if(m_bBold){
				objCommandData.append(
					createBoldCommand(false, bThrowException));
			}

			if(m_iUnderLineThickness != 0){
				objCommandData.append(
					createUnderlineCommand(true, 0, bThrowException));
			}

			if(m_aiFontSize[0] != 1
				|| m_aiFontSize[1] != 1){
				objCommandData.append(
					createFontSizeCommand(
						1, 1, bThrowException));
			}

			if(m_bItalic){
				objCommandData.append(
					createItalicCommand(false, bThrowException));
			}

			objCommandData.append(
				createRGBColorCommand(true, 0, bThrowException));

			if(m_iColor != 1){
				objCommandData.append(
					createColorCommand(
						true,
						1,
						bThrowException));
			}

			if(m_bReverseVideo){
				objCommandData.append(
					createReverseVideoCommand(false, bThrowException));
			}

			objCommandData.append(
				createAlignmentCommand(
					-1,
					bThrowException));

			objCommandData.append(
				m_objCommandCreator.getCommandLeftMargin(0, iStationIndex));
		}catch(PrinterCommandException pcex){
		}

		return objCommandData.getBytes();
	}

	/**
	 * Reads the integer between strParseStart at position iOffset[0] and the next strParseEnd,
	 * then moves iOffset[0] to that end marker. Any mismatch sets the offset to -1, so every later
	 * call also returns -1. Example: "s101h50w2a1t0d123e" gives 101 with offset 4, then 50 with
	 * offset 7.
	 */
	protected int parseBarCodeAttribute(
		String strData, String strParseStart, String strParseEnd, int[] iOffset) {
		if (iOffset[0] < 0) {
			return -1;
		} else if (strData.indexOf(strParseStart, iOffset[0]) != iOffset[0]) {
			//No parameter case, return error
			iOffset[0] = -1;
			return -1;
		}

		int iStartIndex =
			strData.indexOf(strParseStart, iOffset[0]) + strParseStart.length() - 1;
		int iEndIndex = strData.indexOf(strParseEnd, iOffset[0]);

		if (iStartIndex < 0 || iEndIndex < iStartIndex) {
			iOffset[0] = -1;
			return -1;
		}

		String strParsedAttributeValue = strData.substring(iStartIndex + 1, iEndIndex);
		int iReturn;
		try {
			iReturn = Integer.parseInt(strParsedAttributeValue);
			iOffset[0] = iEndIndex;
		} catch (Exception ex) {
			iOffset[0] = -1;
			iReturn = -1;
		}

		return iReturn;
	}

	protected byte[] createBarCodeCommand(
		int iNumber, String strAttribute, boolean bThrowException)
			throws PrinterCommandException{

		// Station index 1 is mapped to the slip selection before the capability lookup.
		int iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}

		boolean bFunction =
			m_objPrinterCommonProperties.getCapStnBarCode(iStation);

		if(!bFunction){
			if (bThrowException) {
				throw new PrinterCommandException(
					JposConst.JPOS_E_FAILURE,
					"BC not supported.");
			}else{
				return new byte[0];
			}
		}

		int iSymbology;
		int iHeight;
		int iWidth;
		int iAlignment;
		int iTextPosition;
		int iStartIndex;
		int iEndIndex;

		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";

		String strBarCodeData;
		int iOffset[] = new int[1];
		iOffset[0] = 0;

		// The attribute must start with "s" and end with "e". The bar code data is what lies
		// between the "d" found by the last parse and the final character, so the example above
		// yields "123".
		if (strAttribute.startsWith("s") && strAttribute.endsWith("e")) {
			iSymbology =
				parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
			iHeight =
				parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
			iWidth =
				parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
			iAlignment =
				parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
			iTextPosition =
				parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
			iStartIndex = iOffset[0];
			iEndIndex = strAttribute.length() - 1;

			// Symbology must be zero or more and height and width at least 1; alignment and text
			// position are not checked here.
			if( iSymbology < 0 ||
				iHeight < 1 ||
				iWidth < 1 ||
				iStartIndex < 0 || iEndIndex < 0 || iStartIndex > iEndIndex) {
				if (bThrowException) {
					throw new PrinterCommandException(
						JposConst.JPOS_E_ILLEGAL,
						"Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return new byte[0];
				}
			}

			strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);

			int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();

			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			BarCodeCommandStruct objBarCodeStruct = null;

		   	try {
				m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
				objBarCodeCommandCreator =
					m_objCommonPrinterService.createBarCodeInstance(
						iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

				byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(
					strBarCodeData, iSymbology);

				objBarCodeStruct =
					objBarCodeCommandCreator.createBarCodeCommand(
						iSymbology,
						abyBarCodeData,
						false);

				// The bar code is laid out at once with the current setting, so it lands in the
				// layout before any text that follows the sequence.
				appendBarcodeData(objBarCodeStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
			}catch(IllegalParameterException ex1){
				if (bThrowException) {
					throw new PrinterCommandException(
						JposConst.JPOS_E_ILLEGAL,
						"Embedded attribute is invalid. It does not match the attribute specification.");
				}else{
					return new byte[0];
				}
			}catch(PrintBarCodeException ex2){
				if (bThrowException) {
					throw new PrinterCommandException(
						JposConst.JPOS_E_ILLEGAL,
						"Embedded attribute is invalid. It does not match the attribute specification.");
				}else{
					return new byte[0];
				}
			}catch(PrinterCommandException pcex){
				throw pcex;
			}catch(Exception ex){
				if (bThrowException) {
					throw new PrinterCommandException(
						-1,
						"CommonRotatePrint.CreateBarCodeCommand.getCommand");
				}else{
					return new byte[0];
				}
			}

		} else {

			if (bThrowException) {
				throw new PrinterCommandException(
					JposConst.JPOS_E_ILLEGAL,
					"Embedded attribute is invalid. It does not match the attribute specification.");
			} else {
				return new byte[0];
			}
		}

		return new byte[0];
	}

	protected byte[] createBitmapCommand(
		int iNumber, boolean bThrowException)
		throws PrinterCommandException{

		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1){
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		boolean bFunction =
			m_objPrinterCommonProperties.getCapStnBitmap(iStationIndex);
		if(!bFunction){
            return new byte[0];
		}

		// Only bitmap numbers 1 to 20 are accepted, and anything else is ignored.
		if(iNumber<1 || iNumber>20){
			return new byte[0];
		}

		// get rotation direction
		int iRotateModeForImage;
		iRotateModeForImage = getModeDirection();
		if (iRotateModeForImage != 258 &&
				iRotateModeForImage != 257) {
			return new byte[0];
		}

		// Station index 4 gets no bitmap.
		if(iStationIndex == 4){
			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		if(m_iWidthCharCursor != 0){
			objCommandData.append("\n");
		}


		objCommandData.append(
			createAlignmentCommand(-1, bThrowException));

		SidewayPrintImageStruct objSidewayPrintImageStruct;
		try {
			objSidewayPrintImageStruct =
				m_objSetBitmap.getSidewayPrintImageStruct(
					iNumber,
					iRotateModeForImage);

			// The bitmap is laid out directly, as for bar codes. Errors other than
			// PrinterCommandException are swallowed, so a missing bitmap is skipped and its
			// statistics are not counted.
			appendBitmapData(objSidewayPrintImageStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);

			// for Statistics
			m_objPrintStruct.setCharPrintedCount(
				objSidewayPrintImageStruct.getDotHeight(),
				objSidewayPrintImageStruct.getDotWidth(),
				objSidewayPrintImageStruct.getDotHeight(),
				m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
				m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
				m_objCurrentPrinterSetting.getLineSpacing());
		}
		catch(PrinterCommandException pcex){
			throw pcex;
		}
		catch(Exception ex){
		}

		return new byte[0];
	}

	protected byte[] createFeedLinesCommand(
		boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException{
		ByteArray objCommandData = new ByteArray();

		if(!bNumFlag){
			iNumber = 1;
		}

		// Counts above 10000 become 9999. Example: 3 lines at pitch 30 feed 90 dots, and the call
		// throws if that would pass the page height.
		if (iNumber > 10000) {
			iNumber = 9999;
		}

		//Check out of position
		int iFeed = iNumber * m_objCurrentPrinterSetting.getLineSpacing();

		if (m_iHeightCursor + iFeed > m_iPageModeMaxHeight) {
			throw new PrinterCommandException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The print data is sticking out of the valid print area.");
		}

		//Consider line height
		m_iHeightCursor += iFeed;

		objCommandData.append(m_objCommandCreator.getCommandPrintLF(iNumber));

		m_bESC_LineFeed = true;
		m_iWidthCharCursor = 0;

		return objCommandData.getBytes();
	}

	protected byte[] createFeedUnitsCommand(
		boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException{

		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1){
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		ByteArray objCommandData = new ByteArray();

		if(!bNumFlag){
			iNumber = 1;
		}else if(iNumber > 9999){
			iNumber = 9999;
		}
		// The unit count is converted from the current map mode to dots at the station's vertical
		// resolution before the range check.
		int iFeed =
			UnitConversion.convertMapToDot(
				iNumber,
				m_objPrinterCommonProperties.getMapMode(),
				m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex));

		//Check out of position
		if (m_iHeightCursor + iFeed > m_iPageModeMaxHeight) {
			throw new PrinterCommandException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The print data is sticking out of the valid print area.");
		}

		//Consider line height
		m_iHeightCursor += iFeed;

		objCommandData.append(
			m_objCommandCreator.getCommandUnitFeed(iFeed));

		m_bESC_LineFeed = true;
		m_iWidthCharCursor = 0;

		return objCommandData.getBytes();
	}

	protected byte[] createFontTypefaceCommand(
		int iNumber, boolean bThrowException)
		throws PrinterCommandException{

		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1){
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		String[] astrFontTypefaceTable =
			m_objPrinterCommonProperties.getFontTypefaceList();

		if((astrFontTypefaceTable == null) ||
			(astrFontTypefaceTable.length == 1 && astrFontTypefaceTable[0].equals("")))
		{
            return new byte[0];
		}

		// Index 0 is the default typeface and 1 to n select table entries n-1; values outside that
		// range are ignored.
		if (iNumber < 0 || iNumber > astrFontTypefaceTable.length) {
			//No specified xxx index font.
			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		// Commands are needed only when switching into or out of OCR-B. Other switches just record
		// the typeface and name and return no bytes.
		if (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") 
				|| (iNumber >= 1 && astrFontTypefaceTable[iNumber - 1].equals("OCR-B"))) {

			int iLetterQuality = 0;
			if(m_objPrinterCommonProperties.getStnLetterQuality(iStationIndex)){
                iLetterQuality = 1;
            }

			m_objCurrentPrinterSetting.setFontTypeface(iNumber);

			// Leaving OCR-B for the default typeface restores the font, print quality and each
			// attribute from the current flags.
			if(iNumber == 0){
				int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

				m_objCurrentPrinterSetting.setFontTypefaceName("");

				objCommandData.append(
					m_objCommandCreator.getCommandFont(
						iFontIndex,
						m_bBold,
						m_iUnderLineThickness,
						m_aiFontSize[1],
						m_aiFontSize[0],
						iStationIndex));
				objCommandData.append(
					m_objCommandCreator.getCommandQuality(
						iLetterQuality, iStationIndex));

				objCommandData.append(
					createBoldCommand(
						m_bBold, bThrowException));
				objCommandData.append(
					createUnderlineCommand(
						true, m_iUnderLineThickness, bThrowException));
				objCommandData.append(
					createFontSizeCommand(
						m_aiFontSize[1], m_aiFontSize[0], bThrowException));
				objCommandData.append(
					createReverseVideoCommand(
						m_bReverseVideo, bThrowException));

			}else{
				// Entering OCR-B selects the font type and high print quality.
				m_objCurrentPrinterSetting.setFontTypefaceName(
					astrFontTypefaceTable[iNumber - 1]);

				objCommandData.append(
					m_objCommandCreator.getCommandFontType(1, iStationIndex));
				objCommandData.append(
					m_objCommandCreator.getCommandQuality(1, iStationIndex));

			}

		}else {
			m_objCurrentPrinterSetting.setFontTypeface(iNumber);
			if(iNumber >= 1) {
				m_objCurrentPrinterSetting.setFontTypefaceName(
					astrFontTypefaceTable[iNumber - 1]);
			}else {
				m_objCurrentPrinterSetting.setFontTypefaceName("");
			}

			return new byte[0];
		}

		return objCommandData.getBytes();
	}

	protected byte[] createUnderlineCommand(
		boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException{

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		int iUnderLineThicknessMax =
			m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);

		// A station with no underline thickness returns no bytes and leaves the thickness
		// unchanged.
		boolean bFunction = iUnderLineThicknessMax > 0;

		if(!bFunction){
            return new byte[0];
		}

		if(!bNumFlag){
			iNumber = 1;
		}

		// Thickness defaults to 1 without a number and is capped at the device maximum. OCR-B
		// refuses any thickness other than 0.
		if(iNumber > iUnderLineThicknessMax){
			iNumber = iUnderLineThicknessMax;
		}


		if (m_objCurrentPrinterSetting.getFontTypeface() != 0 
				 && m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")
				 && iNumber != 0) {
				return new byte[0];
		}

		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(
			m_objCommandCreator.getCommandUnderline(
				iFontIndex,
				m_bBold,
				iNumber,
				m_aiFontSize[1],
				m_aiFontSize[0],
				iStationIndex));

		m_iUnderLineThickness = iNumber;

		return objCommandData.getBytes();
	}

	protected byte[] createColorCommand(
		boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException{

		// Without a number, color 2 is selected. OCR-B allows only color 1.
		if(!bNumFlag){
			iNumber = 2;
		}

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		if (m_objCurrentPrinterSetting.getFontTypeface() != 0 
				 && m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")
				 && iNumber != 1) {
				return new byte[0];
		}
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(
			m_objCommandCreator.getCommandColor(
					iNumber,
					iStationIndex));

		m_iColor = iNumber;

		return objCommandData.getBytes();
	}

	protected byte[] createShadingCommand(
		boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException{

		int iStationIndex = m_objCurrentPrinterSetting.getStation();


		// Shading produces no device command, whether or not the station supports it.
		boolean bFunction = 
			m_objDeviceCapabilityStruct.getCapShading(iStationIndex);

		if(!bFunction){
            return new byte[0];
		}

		return new byte[0];
	}

	protected byte[] createFontSizeCommand(
		int iHeight,
		int iWidth,
		boolean bThrowException) throws PrinterCommandException{

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		// Out-of-range scales are adjusted: inside this block, height 0 becomes 1, a height above
		// the maximum is clamped, and any other height ends the call with no bytes; the width then
		// goes through the same three cases.
		if( iHeight < 1
			|| iHeight
				> m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)
			|| iWidth < 1
			|| iWidth
				> m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)) {
			if (iHeight == 0) {
				iHeight = 1;
			} else if (
				iHeight
					<= m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)) {
 				return new byte[0];
			} else {
				iHeight =
					m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
			}
			if (iWidth == 0) {
				iWidth = 1;
			} else if (
				iWidth
					<= m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)) {
				return new byte[0];
			} else {
				iWidth =
					m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
			}
		}

		// OCR-B allows only 1 x 1, and for that typeface any other size yields no bytes.
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0
			&& m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")
			&& (iHeight != 1 || iWidth != 1)) {
			return new byte[0];
		}
		
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(
			m_objCommandCreator.getCommandFontSize(
				m_objCurrentPrinterSetting.getFontIndex(),
				m_bBold,
				m_iUnderLineThickness,
				iHeight,
				iWidth,
				iStationIndex));

		// The stored scale changes only after a command is produced, so a refused size leaves the
		// layout scale unchanged.
		m_aiFontSize[0] = iWidth;
		m_aiFontSize[1] = iHeight;

		return objCommandData.getBytes();
	}


	protected byte[] createRGBColorCommand(
		boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException{

		// RGB color produces no device command here.
		return new byte[0];
	}

	/* ------------------------------------------------------------------------
	* Name          : getESCCommandIncluded
	* Return        : boolean true or false
	* Summary       : get  ESC command is included or not.
	------------------------------------------------------------------------ */
	public boolean getESCCommandIncluded(){

		return m_bESCCommandIncluded;
	}

	/* ------------------------------------------------------------------------
	* Name          : getSlipRotateFont
	* Return        : boolean true or false
	* Summary       : Get the slip rotate font flag
	------------------------------------------------------------------------ */
	public boolean getSlipRotateFont() {
		return m_bSlipRotateFont;
	}

	/* ------------------------------------------------------------------------
	* Name          : getSlipRotateFontType
	* Return        : int
	* Summary       : Get the slip rotate font type
	------------------------------------------------------------------------ */
	public int getSlipRotateFontType() {
		return m_iSlipRotateFontType;
	}

	/* ------------------------------------------------------------------------
	* Name          : setSlipRotateFont
	* Parameter     : boolean
	* Return        : void
	* Summary       : Set the slip rotate font flag
	------------------------------------------------------------------------ */
	public void setSlipRotateFont(boolean bSet) {
		m_bSlipRotateFont = bSet;
		return;
	}

	/* ------------------------------------------------------------------------
	* Name          : setSlipRotateFontType
	* Parameter     : int
	* Return        : void
	* Summary       : Set the slip rotate font type (0 or 1, others are ignored)
	------------------------------------------------------------------------ */
	public void setSlipRotateFontType(int iFontType) {
		// Values other than 0 and 1 leave the stored type unchanged.
		switch (iFontType) {
			case 0:
			case 1:
				m_iSlipRotateFontType = iFontType;
				break;
		}
	}

	/* ------------------------------------------------------------------------
	* Name			: getAttributeCommand
	* Parameter 	: none
	* Return        : byte[]
	* Summary		: get ESC Attribute command byte array
	------------------------------------------------------------------------ */
	protected byte[] getAttributeCommand() {
		ByteArray abyAttributeCommand = new ByteArray();

		try {
			// Empty stored attributes are filled with their default commands before everything is
			// concatenated in a fixed order. An exception stops the build and returns the part
			// built so far.
			if ((m_abyAttributeBold == null || m_abyAttributeBold.length == 0)) {
				m_abyAttributeBold = createBoldCommand(false, false);
			}
			if ((m_abyAttributeItalic == null || m_abyAttributeItalic.length == 0)) {
				m_abyAttributeItalic = createItalicCommand(false, false);
			}
			if ((m_abyAttributeReverse == null || m_abyAttributeReverse.length == 0)) {
				m_abyAttributeReverse = createReverseVideoCommand(false, false);
			}
			if ((m_abyAttributeFontSize == null || m_abyAttributeFontSize.length == 0)) {
				m_abyAttributeFontSize = createFontSizeCommand(1, 1, false);
			}
			if ((m_abyAttributeAlignment == null || m_abyAttributeAlignment.length == 0)) {
				m_abyAttributeAlignment = createAlignmentCommand(-1, false);
			}
			if ((m_abyAttributeUnderline == null || m_abyAttributeUnderline.length == 0)) {
				m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);
			}
			if ((m_abyAttributeCustomColor == null || m_abyAttributeCustomColor.length == 0)) {
				m_abyAttributeCustomColor = createColorCommand(true, 1, false);
			}
			if ((m_abyAttributeRGBColor == null || m_abyAttributeRGBColor.length == 0)) {
				m_abyAttributeRGBColor = createRGBColorCommand(true, 0, false);
			}
			if ((m_abyAttributeShading == null || m_abyAttributeShading.length == 0)) {
				m_abyAttributeShading = createShadingCommand(true, 0, false);
			}

			abyAttributeCommand.append(m_abyAttributeBold);
			abyAttributeCommand.append(m_abyAttributeItalic);
			abyAttributeCommand.append(m_abyAttributeReverse);
			abyAttributeCommand.append(m_abyAttributeFontSize);
			abyAttributeCommand.append(m_abyAttributeAlignment);
			abyAttributeCommand.append(m_abyAttributeUnderline);
			abyAttributeCommand.append(m_abyAttributeCustomColor);
			abyAttributeCommand.append(m_abyAttributeRGBColor);
			abyAttributeCommand.append(m_abyAttributeShading);

		} catch (Exception ex) {}

		return abyAttributeCommand.getBytes();
	}

	public byte[] createRuledLineCommand(
		int iNumber, String strAttribute, boolean bThrowException)
		throws PrinterCommandException
	{
		int iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		// Throws only when the station lacks ruled lines and exceptions are requested; otherwise
		// it returns no bytes.
		int iRet = m_objPrinterCommonProperties.getCapStnRuledLine(iStation);

		if (iRet == 0 && bThrowException) {
			throw new PrinterCommandException(
				JposConst.JPOS_E_FAILURE,
						"Ruled line is not supported.");
		}

		return new byte[0];
	}

    public void setStrikeThrough(int iNumber, boolean bEnable, boolean bThrowException)
        throws PrinterCommandException
    {
		int iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		// Without station support the request is ignored unless exceptions are requested.
		boolean bSupported = m_objDeviceCapabilityStruct.getStrikeThrough(iStation);

		if (!bSupported) {
			if (bThrowException) {
				throw new PrinterCommandException(
					JposConst.JPOS_E_FAILURE, "Strike through, is not supported.");
			}
			return;
		}
		// Enabling with a count of 0 or less turns strike-through off instead.
		if (bEnable) {
			if (iNumber > 0) {
	            m_objESCStrikeThrough.setStrikeThroughMode(true);
			} else {
				m_objESCStrikeThrough.setStrikeThroughMode(false);
			}
		} else {
            m_objESCStrikeThrough.setStrikeThroughMode(false);
		}
 	}
}
