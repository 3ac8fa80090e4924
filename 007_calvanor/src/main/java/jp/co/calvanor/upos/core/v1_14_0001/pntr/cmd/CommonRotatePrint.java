/*
 * Builds the command bytes for a page printed in 90-degree rotated page mode. Text, embedded
 * escape sequences, bar codes and bitmaps are appended one call at a time into m_objBufferData.
 * Each line break goes through CRLF, which pushes that buffer and a RotateLineFeedInfo record onto
 * m_listRotateData, while the width and height cursors track how much of the page is used.
 * getRotateData later walks the list, turns each line record into unit-feed commands, and wraps
 * the result in page-area, page-begin and page-print commands. appendPrintData snapshots all
 * cursor state first, so a PrinterCommandException rolls the page back to where it was. The
 * capability, command-creator, service, image and start-setting setters must run before any
 * append, because the append paths dereference those objects.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.RotateLineFeedInfo;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * An instance carries the state of one rotated page across many append calls. flushRotateData
 * clears the cursors and the line list, so the next page can start on the same object.
 */
public class CommonRotatePrint implements BaseRotatePrint {

	/**
	 * Suffixes matched after the ESC '|' prefix in checkESC that cancel bold, italic, reverse
	 * video, subscript and superscript. Their lengths also give the number of characters to skip.
	 */
	protected final String ESC_BOLD_CANCEL				= "!bC";

	protected final String ESC_ITALIC_CANCEL			= "!iC";

	protected final String ESC_REVERSE_VIDEO_CANCEL	= "!rvC";

	protected final String ESC_SUBSCRIPT_CANCEL		= "!tbC";

	protected final String ESC_SUPERSCRIPT_CANCEL		= "!tpC";

	/**
	 * Per-station limits read throughout: maximum page height, base-line dots, font scale limits,
	 * minimum line spacing and feature flags. Set through setDeviceCapability.
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct;

	/**
	 * Common properties of the current call. appendPrintData stores the caller's object, while the
	 * bar code and bitmap paths store a clone of it.
	 */
	protected PrinterCommonProperties m_objPrinterCommonProperties;

	protected BaseCommandCreator m_objCommandCreator;

	/**
	 * Reference setting for the first property diff in setPrintSetting. Its station also sizes the
	 * statistics struct created in setStartSetting.
	 */
	protected BasePrinterSetting m_objStartPrinterSetting;

	/**
	 * Setting of the latest append call. setPrintSetting replaces it on each call after comparing
	 * it with the new one.
	 */
	protected BasePrinterSetting m_objCurrentPrinterSetting;

	protected BaseSetBitmap m_objSetBitmap;

	protected CommonPrinterService m_objCommonPrinterService;

	protected StatisticsPrintStruct m_objPrintStruct;

	protected String m_strTopLogo;

	protected String m_strBottomLogo;

	/**
	 * Bytes of the line still being built. CRLF moves it into m_listRotateData and starts a fresh
	 * buffer in the current code page.
	 */
	protected ByteArray m_objBufferData;

	/**
	 * Ordered page content. It mostly holds pairs of a ByteArray followed by a RotateLineFeedInfo,
	 * and appendPrintData may add a bare ByteArray at its end. getRotateData relies on this order.
	 */
	protected ArrayList m_listRotateData;

	protected ESC_StrikeThrough m_objESCStrikeThrough;

	/**
	 * Cached attribute commands replayed by getAttributeCommand before a bar code or bitmap. An
	 * empty array means the default command is generated again on the next replay.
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

	protected boolean m_bESC_LineFeed;

	/**
	 * Limits of the rotated page. Width is taken from the device's maximum page height and height
	 * from the station line width, because the paper axes swap when rotated.
	 */
	protected int m_iPageModeMaxWidth;

	protected int m_iPageModeMaxHeight;

	/**
	 * Widest width cursor seen at any CRLF. getRotateData uses it as the page-area width.
	 */
	protected int m_iPageModeWidth;

	/**
	 * Dots used along the current rotated line. It returns to 0 after each CRLF.
	 */
	protected int m_iWidthCursor;

	/**
	 * Characters placed on the current line. Alignment and bitmap commands use it to decide
	 * whether a carriage return or newline must come first, and feed commands clear it.
	 */
	protected int m_iWidthCharCursor;

	/**
	 * Dots used across the page so far. Every overflow check compares it, plus the planned
	 * advance, against m_iPageModeMaxHeight.
	 */
	protected int m_iHeightCursor;

	/**
	 * Rotation mode. The value 1 makes isRotate90 false, so the append methods refuse to run until
	 * setMode sets a rotated value.
	 */
	protected int m_iRotateMode;

	/**
	 * Largest above-base-line height on the current line. CRLF stores it in the line record and
	 * then resets it to the current character's value.
	 */
	protected int m_iAboveBaseLineDots;

	/**
	 * Base-line dots stored in every line record. getRotateData falls back to it when a computed
	 * remainder goes negative.
	 */
	protected int m_iInitialAboveBaseLineDots;

	protected int m_iMaxCharHeightDots;

	/**
	 * Dots already reserved for the current line's height. A new character only moves the height
	 * cursor by the amount it needs beyond this.
	 */
	protected int m_iFeedValue;

	/**
	 * Extra dots kept for an underline on the current line. Each character with an underline sets
	 * it to at least thickness plus one.
	 */
	protected int m_iUnderLineDots;

	protected boolean m_bBold;

	protected int m_iUnderLineThickness;

	protected boolean m_bItalic;

	protected int m_iColor;

	protected boolean m_bReverseVideo;

	/**
	 * Character scale factors: index 0 is the horizontal multiplier and index 1 the vertical.
	 * Width and height advances are multiplied by them.
	 */
	protected int[] m_aiFontSize;

	/**
	 * Current alignment code. -1 is the default; checkESC sets -2 for cA and -3 for rA.
	 */
	protected int m_iAlignment;

	/**
	 * Margins kept from the last bar code. getRotateData turns them into feeds before and after
	 * the page, swapping them for the left-90 direction.
	 */
	protected int m_iBarCodeLeftMarginDots;

	protected int m_iBarCodeRightMarginDots;

	/**
	 * Snapshot fields filled by saveRotateData and copied back by undoRotateData.
	 * flushSavedRotateData clears them.
	 */
	protected ByteArray m_objCopyBufferData;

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

	/**
	 * When true, getRotateData wraps the page-print command in bold-on and bold-off commands.
	 */
	protected boolean m_bSlipEmphasis;

	/**
	 * Set once any ESC|E sequence embeds raw bytes. Only the constructor clears it, so it stays
	 * true for the rest of the instance's life.
	 */
	protected boolean m_bESCCommandIncluded;

	/**
	 * Logo request left by the most recent checkESC call: 1 for tL, 2 for bL, 0 otherwise.
	 * appendPrintData reads it straight after each sequence.
	 */
	protected int m_iLogoType;

	protected boolean m_bSlipRotateFont;

	protected int m_iSlipRotateFontType;


	/**
	 * Starts with empty buffers, normal attributes and the non-rotated mode. The setters and
	 * setStartSetting then supply the collaborators that the append paths need.
	 */
	public CommonRotatePrint() {

		m_bESCCommandIncluded = false;

		m_bSlipEmphasis = false;

		m_iCopyFeedValue = 0;
		m_iCopyPageModeHeight = 0;
		m_iCopyPageModeWidth = 0;
		m_iCopyWidthCursor = 0;
		m_iCopyCursorPosition = 0;
		m_iCopyHeightCursor = 0;
		m_iCopyAboveBaseLineDots = 0;
		m_iCopyMaxCharHeightDots = 0;
		m_iCopyUnderLineDots = 0;

		m_iPageModeWidth = 0;

		m_iWidthCursor = 0;

		m_iWidthCharCursor = 0;

		m_iHeightCursor = 0;

		// Starting value only. setStartSetting replaces m_iAboveBaseLineDots when the capability
		// struct is already set, and setDeviceCapability replaces the initial value when the start
		// setting is already set.
		m_iAboveBaseLineDots = 21;
		m_iInitialAboveBaseLineDots = m_iAboveBaseLineDots;

		m_iMaxCharHeightDots = 0;

		m_iFeedValue = 0;
		m_iUnderLineDots = 0;

		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;

		m_iColor = 1;

		m_bReverseVideo = false;
		// Scale 1 by 1 means unscaled characters. resetCharacterAttributes sets this same pair in
		// place rather than allocating a new array.
		m_aiFontSize = new int[] { 1, 1 };
		m_iAlignment = -1;

		m_iBarCodeLeftMarginDots = 0;
		m_iBarCodeRightMarginDots = 0;

		m_iRotateMode = 1;

		m_objBufferData = new ByteArray();

		m_listRotateData = new ArrayList();

		m_objCopyBufferData = new ByteArray();

		m_ListCopyRotateData = new ArrayList();

		m_strTopLogo = "";
		m_strBottomLogo = "";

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
	}


	/**
	 * Stores the bitmap source that createBitmapCommand asks for sideways images. A null argument
	 * is rejected with code 1004 and the previous value is kept.
	 */
	public void setImageInstance(BaseSetBitmap objSetBitmap)
			throws IllegalParameterException {

		if (objSetBitmap == null) {

			throw new IllegalParameterException(
					1004, "objSetBitmap");
		}

		m_objSetBitmap = objSetBitmap;

	}

	public void setPrinterService(CommonPrinterService objCommonPrinterService)
			throws IllegalParameterException {

		if (objCommonPrinterService == null) {

			throw new IllegalParameterException(
					1004,
					"objCommonPrinterService");
		}

		m_objCommonPrinterService = objCommonPrinterService;
	}

	/**
	 * Stores the capability struct and, only if setStartSetting already ran, loads the initial
	 * base-line dots for the start station. If the setters run in the other order, the
	 * constructor's value stays.
	 */
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability)
			throws IllegalParameterException {

		if (objDeviceCapability == null) {

			throw new IllegalParameterException(
					1004,
					"objDeviceCapability");
		}

		m_objDeviceCapabilityStruct = objDeviceCapability;

		if (m_objStartPrinterSetting != null) {

			m_iInitialAboveBaseLineDots =
					m_objDeviceCapabilityStruct.getBaseLineDots(
							m_objStartPrinterSetting.getStation());
		}
	}

	/**
	 * Stores the command creator, which produces every printer command and the logo text. A null
	 * argument is rejected with code 1004.
	 */
	public void setCommandCreator(BaseCommandCreator objCommandCreator)
			throws IllegalParameterException {

		if (objCommandCreator == null) {

			throw new IllegalParameterException(
					1004,
					"objCommandCreator");
		}

		m_objCommandCreator = objCommandCreator;
	}

	/**
	 * Walks strData one character at a time. Printable characters are not copied one by one:
	 * iOutputStart marks the start of a pending run, and appendActualStringData writes the run
	 * before any newline, escape sequence, wrap or control character. Along the way the method
	 * moves the width and height cursors, throws when the page height would overflow, and records
	 * statistics. On a PrinterCommandException it restores the snapshot and rethrows.
	 */
	public void appendPrintData(String strData,
								BasePrinterSetting objPrinterSetting,
								PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException, PrinterCommandException {

		int		iStationIndex;
		int		iTempCharCount = 0;
		int		iTempLineFeedCount = 0;
		char	cInput;
		String	strInput;
		int		iOffset;
		int[]	aiNumSkipChars;
		int		iDataLen;
		int		iOutputStart;
		int		iCharHeight;
		int		iHScale;
		int		iVScale;
		int		iAboveBaseLineDots;
		int		iAddCharHeight;
		int		iFontWidth;
		int		iFontHeight;
		int		iNecessaryLineFeedDots;
		int		iLineToLineDots;

		if (strData == null) {

			throw new IllegalParameterException(
					1004,
					"strData");
		}

		if (objPrinterSetting == null) {

			throw new IllegalParameterException(
					1004,
					"objPrinterSetting");
		}

		if (objPrinterCommonProperties == null) {

			throw new IllegalParameterException(
					1004,
					"objPrinterCommonProperties");
		}

		// Text can only be added while the mode is left-90 or right-90. Otherwise the call fails
		// before any state changes.
		if (isRotate90() == false) {

			throw new PrinterCommandException(
					-1,
					"AppendPrintData not in Rotate 90 mode");
		}

		// An empty string returns before setPrintSetting, so no property-change commands are
		// emitted for it.
		if (strData.equals("") == true) {

			return;
		}

		// Any property-change commands land in m_objBufferData before the snapshot is taken below,
		// so a later rollback keeps them.
		setPrintSetting(objPrinterSetting);

		iStationIndex = m_objCurrentPrinterSetting.getStation();

		// Station index 1 is replaced by the slip selection for the capability lookups in this
		// method.
		if (iStationIndex == 1) {

			iStationIndex =
					m_objCurrentPrinterSetting.getSlipSelection();
		}

		m_objPrinterCommonProperties = objPrinterCommonProperties;

		// in rotated page mode the paper length is the line width and vice versa
		m_iPageModeMaxWidth =
				m_objDeviceCapabilityStruct.getMaxPageHeight(
						iStationIndex);
		m_iPageModeMaxHeight =
				objPrinterCommonProperties.getStnLineWidth(iStationIndex);

		// -1 means no run of printable characters is waiting to be written.
		iOutputStart = -1;

		// The line spacing doubles as the minimum height of a line. Blank lines and short
		// characters still advance by this much.
		int	iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();

		try {
			// Snapshot taken before any cursor moves, so the catch block can undo the whole call.
			saveRotateData();

			m_objBufferData.setCodePage(
					ByteArray.getCodePageIndex(
							m_objCurrentPrinterSetting.getCharacterSet()));

			// Each call starts from normal attributes. Attributes set by escape sequences last
			// only until the end of this call.
			resetCharacterAttributes();

			strInput = strData;
			iDataLen = strInput.length();

			for (iOffset = 0; iOffset < iDataLen; ++iOffset) {

				cInput = strInput.charAt(iOffset);

				if (cInput == '\n') {


					iOutputStart = appendActualStringData(strInput, iOutputStart, iOffset);

					// A newline on an empty line adds its spacing here, because no character has
					// reserved height on that line. The check throws before the page would grow
					// past its limit.
					if (m_iWidthCursor == 0) {

						if (m_iHeightCursor + iLineFeedDots > m_iPageModeMaxHeight) {

							throw new PrinterCommandException(
									JposConst.JPOS_E_ILLEGAL,
									1004,
									"The print data is sticking out of the valid print area.");
						}

						m_iHeightCursor += iLineFeedDots;
					}

					CRLF(m_objCurrentPrinterSetting.getLineSpacing());

					// A "\n\r" pair is consumed as one line break.
					if ((iOffset < (iDataLen - 1))
							&& (strInput.charAt(iOffset + 1) == '\r')) {

						++iOffset;
					}

					++iTempLineFeedCount;
				} else
				if (cInput == '\r') {

					iOutputStart = appendActualStringData(strInput, iOutputStart, iOffset);

					// The carriage return does nothing at the start of a line or when a newline
					// follows it, because the newline branch handles that case.
					if ((m_iWidthCursor == 0) ||
						((iOffset < (iDataLen - 1))
								&& (strInput.charAt(iOffset + 1) == '\n'))) {
					} else {

						// With a minimum line spacing of 0, a zero-dot line record is written.
						// Otherwise the carriage return acts as a full line feed, checked against
						// the page height.
						if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex)
								== 0) {

							CRLF(0);
						} else {

							if (m_iHeightCursor + iLineFeedDots > m_iPageModeMaxHeight) {

								throw new PrinterCommandException(
										JposConst.JPOS_E_ILLEGAL,
										1004,
										"The print data is sticking out of the valid print area.");
							}

							m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();

							CRLF(m_objCurrentPrinterSetting.getLineSpacing());

							++iTempLineFeedCount;
						}
					}
				} else
				if (strInput.startsWith("\u001b|", iOffset) == true) {

					// checkESC returns the command bytes and, in aiNumSkipChars, the sequence
					// length minus one counted from the ESC. For example, ESC|bC yields 3, and
					// with the loop increment the offset moves past all 4 characters.
					iOutputStart = appendActualStringData(strInput, iOutputStart, iOffset);

					aiNumSkipChars = new int[] {0};

					m_objBufferData.append(
							checkESC(
									strInput,
									iOffset + 2,
									aiNumSkipChars));

					iOffset += aiNumSkipChars[0];
					
					// The logo text is spliced in right after the sequence, so this same loop
					// processes it as ordinary input. iDataLen is refreshed to match the longer
					// string.
					if (m_iLogoType != 0) {

						strInput = insertLogo(
									strInput,
									iOffset + 1,
									m_iLogoType);

						iDataLen = strInput.length();
					}

					// A skip of 1 means only the ESC and '|' were consumed and no command was
					// recognised. Larger values mark the setting as containing an escape sequence.
					if (aiNumSkipChars[0] > 1) {

						m_objCurrentPrinterSetting.setIncludeEscSequence(1);
					}
				} else
				if (cInput > 31) {

					// Only visible single-byte characters from 33 to 126 are counted for
					// statistics. Spaces and other characters above 31 are laid out but not
					// counted.
					if ((cInput >= 33) && (cInput <= 126)) {

						++iTempCharCount;
					}

					iCharHeight = 0;

					iHScale = m_aiFontSize[0];
					iVScale = m_aiFontSize[1];
					iAboveBaseLineDots =
							m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

					iAddCharHeight = 0;

					// For the first character on the page, when the device base line is deeper
					// than this character's ascent, the height cursor starts at the difference.
					// For example, base 24 and ascent 21 start it at 3.
					if ((m_iHeightCursor == 0) && (m_iWidthCursor == 0)
					&& (m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)
							> iAboveBaseLineDots)) {

						iAddCharHeight =
								m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)
								- iAboveBaseLineDots;

						m_iHeightCursor = iAddCharHeight;
					}

					iFontWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
					iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();

					// Two-byte characters use the two-byte metrics. The continue skips only the
					// metric update: the character's text still goes out if a pending run already
					// covers it.
					if (isTwoByteChar(cInput) == true) {

						if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0) {

							continue;
						}

						iAboveBaseLineDots =
								m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
						iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
						iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();

						if ((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0)) {

							continue;
						}

						++iTempCharCount;
					}

					// wrap to the next line when the character does not fit
					if (m_iWidthCursor + iFontWidth * iHScale > m_iPageModeMaxWidth) {

						iOutputStart = appendActualStringData(strInput, iOutputStart, iOffset);

						CRLF(m_objCurrentPrinterSetting.getLineSpacing());

						m_iWidthCursor = 0;
					}

					++m_iWidthCharCursor;

					// The first character of a line after the first resets the line ascent to its
					// own value, so the previous line's tallest character does not carry over.
					if ((m_iWidthCursor == 0)
						&& (m_iHeightCursor != 0)) {

						m_iAboveBaseLineDots = iAboveBaseLineDots;
					}

					m_iWidthCursor += iFontWidth * iHScale;
					iCharHeight = iFontHeight * iVScale;

					// The ascent is scaled by the vertical multiplier. A double-height character
					// doubles its above-base-line share.
					m_iAboveBaseLineDots = Math.max(
							m_iAboveBaseLineDots,
							iAboveBaseLineDots * iVScale);

					m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

					if (iOutputStart == -1) {

						iOutputStart = iOffset;
					}

					// The line needs the character height plus any underline allowance, and at
					// least the line spacing. iLineToLineDots is the gap left below: for spacing
					// 30 and a 24-dot character, the need becomes 30 and the gap 6.
					iNecessaryLineFeedDots = iCharHeight;
					iLineToLineDots = 0;

					if (m_iUnderLineThickness > 0) {

						m_iUnderLineDots = Math.max(
								m_iUnderLineDots,
								m_iUnderLineThickness + 1);

						iNecessaryLineFeedDots += m_iUnderLineDots;
					}

					if (iNecessaryLineFeedDots < iLineFeedDots) {

						iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
						iNecessaryLineFeedDots = iLineFeedDots;
					}

					// The height cursor only moves when this character needs more than the line
					// has already reserved. Equal or shorter characters leave it unchanged.
					if (m_iFeedValue < iNecessaryLineFeedDots) {

						boolean bLastLine = false;
						int iOrgNecessaryLineFeedDots = 0;

						if (m_iHeightCursor + iNecessaryLineFeedDots > m_iPageModeMaxHeight) {

							// on the last line the spacing below the characters may be dropped
							if (iLineToLineDots != 0) {

								iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
								bLastLine = true;

								int iTmp = m_iHeightCursor +
											(iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue);

								if (iTmp < m_iPageModeMaxHeight) {

									iNecessaryLineFeedDots -= iLineToLineDots;
								}
							}

							if (m_iHeightCursor + (iNecessaryLineFeedDots - m_iFeedValue)
									> m_iPageModeMaxHeight) {

								throw new PrinterCommandException(
										JposConst.JPOS_E_ILLEGAL,
										1004,
										"The print data is sticking out of the valid print area.");
							}
						}

						if (bLastLine == false) {

							// On the first line the cursor grows by the character ascent, on top
							// of the base-line offset already set. Other lines grow by the
							// unreserved part of the need.
							if (iAddCharHeight != 0) {

								m_iHeightCursor +=
										m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
							} else {

								m_iHeightCursor += iNecessaryLineFeedDots - m_iFeedValue;
							}

							m_iFeedValue = iNecessaryLineFeedDots;
						} else {

							// A last line pins the cursor at the page limit, so any further line
							// feed fails its overflow check. The full need is kept as the reserved
							// value.
							m_iHeightCursor = m_iPageModeMaxHeight;
							m_iFeedValue = iOrgNecessaryLineFeedDots;
						}
					}
				} else {

					// Other control characters below 32 are copied to the buffer one at a time,
					// after the pending run is written.
					iOutputStart = appendActualStringData(strInput, iOutputStart, iOffset);

					m_objBufferData.append(cInput);
				}
			}

			// Writes the trailing run, then resets every attribute with createNormalCommand so the
			// next call starts plain.
			iOutputStart = appendActualStringData(strInput, iOutputStart, iDataLen);

			m_objBufferData.append(createNormalCommand());

			resetCharacterAttributes();

			// Leftover bytes are pushed as a bare ByteArray with no line record. getRotateData
			// appends them to the following line or to the end of the page. Statistics count one
			// printed line per call.
			if (m_objBufferData.getBytes().length != 0) {

				m_listRotateData.add(m_objBufferData);

				m_objBufferData = new ByteArray();

				m_objBufferData.setCodePage(
						ByteArray.getCodePageIndex(
								m_objCurrentPrinterSetting.getCharacterSet()));

				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
				m_objPrintStruct.setLinePrintedCount(1);
			}
		}  catch (PrinterCommandException pcex) {
			// Rollback restores the list, buffer and cursors from the snapshot before the
			// exception propagates. The finally block then discards the snapshot.
			undoRotateData();
			throw pcex;
		} finally {
			flushSavedRotateData();
		}
    }

	/**
	 * Places a prepared bar code as its own line. It checks that the bar code fits, closes any
	 * partial line, replays the attributes for strike-through, appends the bar code bytes, and
	 * writes two line records for the parts above and below the base line. It then adds the full
	 * bar code height to the height cursor and records statistics.
	 */
	public void appendBarcodeData(
				BarCodeCommandStruct objBarcodeStruct,
				BasePrinterSetting objPrinterSetting,
				PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException, PrinterCommandException {

		int	iStationIndex;
		int iBarCodeHeight;

		if (objBarcodeStruct == null) {

			throw new IllegalParameterException(
					1004,
					"objBarcodeStruct");
		}

		if (objPrinterSetting == null) {

			throw new IllegalParameterException(
					1004,
					"objPrinterSetting");
		}

		if (objPrinterCommonProperties == null) {

			throw new IllegalParameterException(
					1004,
					"objPrinterCommonProperties");
		}

		if (isRotate90() == false) {

			throw new PrinterCommandException(
					-1,
					"AppendBarcode not in Rotate 90 mode");
		}

		setPrintSetting(objPrinterSetting);

		iStationIndex = m_objCurrentPrinterSetting.getStation();

		m_objPrinterCommonProperties =
				(PrinterCommonProperties)objPrinterCommonProperties.clone();

		m_iPageModeMaxWidth =
				m_objDeviceCapabilityStruct.getMaxPageHeight(
						iStationIndex);
		m_iPageModeMaxHeight =
				objPrinterCommonProperties.getStnLineWidth(iStationIndex);

		if (objBarcodeStruct.getWidth() > m_iPageModeMaxWidth) {

			throw new PrinterCommandException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The bar code width is sticking out from the valid print area.");
		}

		iBarCodeHeight = objBarcodeStruct.getHeight();

		// The height check uses the cursor before the two records are added below. The cursor
		// itself grows by the full bar code height afterwards.
		if (m_iHeightCursor + iBarCodeHeight > m_iPageModeMaxHeight) {

			throw new PrinterCommandException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The bar code height is sticking out from the valid print area.");
		}

		if (m_iWidthCursor != 0) {

			CRLF(m_objCurrentPrinterSetting.getLineSpacing());
		}

		m_iBarCodeRightMarginDots = objBarcodeStruct.getRightMargin();
		m_iBarCodeLeftMarginDots  = objBarcodeStruct.getLeftMargin();

		// The right margin joins the width when it fits, and is cleared so getRotateData adds no
		// extra feed. With width 400 and a 350-dot bar code, a margin of 40 gives 390 and is
		// absorbed, while a margin of 60 is kept for the page end.
		m_iWidthCursor = objBarcodeStruct.getWidth();

		if (m_iWidthCursor + m_iBarCodeRightMarginDots <= m_iPageModeMaxWidth) {

			m_iWidthCursor += m_iBarCodeRightMarginDots;
			m_iBarCodeRightMarginDots = 0;
		}

		// When strike-through is active, its pending command and the current attributes go out
		// first. Tracking then restarts with the current attributes, so the strike does not run
		// across the bar code.
		if (m_objESCStrikeThrough.getStrikeThroughEnable() == true) {

			if (m_objBufferData instanceof UnicodeByteArray) {

				m_objBufferData.append(
						m_objESCStrikeThrough.getStrikeThroughCommand(
							((UnicodeByteArray)m_objBufferData).getCharacterTable()));
			}

			m_objBufferData.append(getAttributeCommand());
		}

		m_objESCStrikeThrough.initialize();

		m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

		m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
		m_objBufferData.append(objBarcodeStruct.getCommand());

		// The bar code's above-line height becomes the line ascent. The initial base line becomes
		// spacing minus the current ascent for lines that follow.
		m_iAboveBaseLineDots = objBarcodeStruct.getAboveLine();
		m_iInitialAboveBaseLineDots =
				m_objCurrentPrinterSetting.getLineSpacing()
						- m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

		// The first record carries the bar code width, so getRotateData prints it as a line. The
		// second is written after CRLF has zeroed the width cursor, so it only adds the below-line
		// dots as feed.
		CRLF(m_iAboveBaseLineDots);
		CRLF(objBarcodeStruct.getBelowLine());

		m_iHeightCursor += iBarCodeHeight;

		m_objPrintStruct.setCharPrintedCount(iBarCodeHeight,
				objBarcodeStruct.getWidth(),
				m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
				m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
				m_objCurrentPrinterSetting.getLineSpacing());

		m_objPrintStruct.setBarCodePrintedCount(1);
	}

	/**
	 * Places a sideways bitmap as its own line, with the same fit checks, line break and
	 * strike-through replay as the bar code path. The image's command type decides how the base
	 * line and line record are set. The height cursor always grows by the bitmap height, even for
	 * types that write no bytes or record.
	 */
	public void appendBitmapData(
				SidewayPrintImageStruct objSidewayPrintImageStruct,
				BasePrinterSetting objPrinterSetting,
				PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException, PrinterCommandException {

		int	iStationIndex;
		int iBitmapType;
		int iBitmapHeight;
		int iBitmapWidth;
		byte[] abyData;
		int iBaseLineDot;
		int iDeviceBaseLineDots;

		if (objSidewayPrintImageStruct == null) {

			throw new IllegalParameterException(
					1004,
					"objSidewayPrintImageStruct");
		}

		if (objPrinterSetting == null) {

			throw new IllegalParameterException(
					1004,
					"objPrinterSetting");
		}

		if (objPrinterCommonProperties == null) {

			throw new IllegalParameterException(
					1004,
					"objPrinterCommonProperties");
		}

		if (isRotate90() == false) {

			throw new PrinterCommandException(
					-1,
					"AppendBitmap not in Rotate 90 mode");
		}

		setPrintSetting(objPrinterSetting);

		iStationIndex = m_objCurrentPrinterSetting.getStation();

		m_objPrinterCommonProperties = (PrinterCommonProperties)
				objPrinterCommonProperties.clone();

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

		m_iWidthCursor = iBitmapWidth;

		if (m_objESCStrikeThrough.getStrikeThroughEnable() == true) {

			if (m_objBufferData instanceof UnicodeByteArray) {

				m_objBufferData.append(
						m_objESCStrikeThrough.getStrikeThroughCommand(
								((UnicodeByteArray)m_objBufferData).getCharacterTable()));
			}

			m_objBufferData.append(getAttributeCommand());
		}

		m_objESCStrikeThrough.initialize();

		m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

		m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

		switch (iBitmapType) {
			case 1:

				abyData = objSidewayPrintImageStruct.getPrintingCommand();

				// Command data of 3 bytes or fewer is not appended, but the line record is still
				// written with the image's line feed dots.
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

				// For this group the whole bitmap height counts as the line ascent, so
				// getRotateData feeds the full image height before the bytes.
				m_iAboveBaseLineDots = iBitmapHeight;

				m_iInitialAboveBaseLineDots =
						m_objCurrentPrinterSetting.getLineSpacing()
								- m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

				CRLF(m_iAboveBaseLineDots);
				break;
			case 17:
			case 33:
			case 34:

				m_objBufferData.append(objSidewayPrintImageStruct.getPrintingCommand());

				iBaseLineDot = objSidewayPrintImageStruct.getLineFeedDots();
				iDeviceBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

				// For this group the ascent is the larger of the image's line feed dots and the
				// character ascent. The record itself only feeds the character ascent.
				if (iBaseLineDot > iDeviceBaseLineDots) {

					m_iAboveBaseLineDots = iBaseLineDot;
				} else {

					m_iAboveBaseLineDots = iDeviceBaseLineDots;
				}

				m_iInitialAboveBaseLineDots =
						m_objCurrentPrinterSetting.getLineSpacing()
								- m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

				CRLF(iDeviceBaseLineDots);
				break;
			default:

				break;
		}

		// Height moves by the bitmap height whichever branch ran. The default branch writes no
		// bytes and no record but still uses up page height.
		m_iHeightCursor += iBitmapHeight;
		m_iWidthCursor = 0;
	}

	/**
	 * Returns an empty array when nothing was appended. Otherwise it closes the open line with
	 * CRLF, emits any top margin feed, the page area and page begin, every line with its unit
	 * feed, optional emphasis around page print, and any bottom margin feed. The CRLF changes the
	 * list, so a second call sees one more record.
	 */
	public byte[] getRotateData() {

		if (m_listRotateData.isEmpty()) {

			return new byte[0];
		}

		Object		obj;
		ByteArray 	objOutputData = new ByteArray();
		ByteArray	objBufferData = new ByteArray();
		RotateLineFeedInfo objRotateLineFeedInfo;

		int iLineFeedDots = 0;
		int iTopMarginDots;
		int iBottomMarginDots;
		boolean bFirst = true;
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		saveRotateData();

		CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		iTopMarginDots 		= m_iBarCodeLeftMarginDots;
		iBottomMarginDots	= m_iBarCodeRightMarginDots;

		// Left and right bar code margins map to top and bottom feeds. For the left-90 direction
		// they swap.
		if (getModeDirection() == POSPrinterConst.PTR_RP_LEFT90) {

			iTopMarginDots 		= m_iBarCodeRightMarginDots;
			iBottomMarginDots	= m_iBarCodeLeftMarginDots;
		}

		if (iTopMarginDots != 0) {

			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
		}

		// The page height is the station line width and the page width is the widest line
		// recorded. The rotation direction goes to page begin.
		objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(
						m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1));

		objOutputData.append(m_objCommandCreator.getCommandPageBegin(getModeDirection(),
						m_iPageModeMaxHeight, m_iPageModeWidth));

		for (int i = 0; i < m_listRotateData.size(); i++) {

			obj = m_listRotateData.get(i);

			// Byte entries are collected until the next line record. A record with a zero width
			// cursor is a blank line, and its dots are added to the pending feed.
			if (obj instanceof ByteArray) {

				objBufferData.append(((ByteArray)obj).getBytes());
			} else
			if (obj instanceof RotateLineFeedInfo) {

				objRotateLineFeedInfo = (RotateLineFeedInfo)obj;

				if (objRotateLineFeedInfo.getWidthCursor() == 0) {

					iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
				} else {

					// The first printed line feeds only by how much its ascent exceeds the device
					// base line, plus any blank-line feed before it. For example, ascent 30 and
					// base 24 feed 6. Later lines feed their full ascent plus the remainder
					// carried from the line above.
					if (bFirst) {

						if (objRotateLineFeedInfo.getAboveBaseLineDots() >
								m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)) {

							iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots()
								- m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
						} else {

							// 先行する空行の行送りのみ行う
						}
					} else {

						iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
					}

					objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
					objOutputData.append(objBufferData.getBytes());

					objBufferData = new ByteArray();

					iLineFeedDots = 0;

                    // Works out how much of this line lies below the base line, to carry into the
                    // next feed. For example, feed 30, tallest 24 and ascent 21 carry 30 − 21 = 9.
                    // A tallest character equal to its ascent uses the feed minus the current
                    // character height instead.
                    if (objRotateLineFeedInfo.getMaxCharHeightDots()
							> objRotateLineFeedInfo.getLineFeedDots()) {

						if (objRotateLineFeedInfo.getMaxCharHeightDots()
								!= objRotateLineFeedInfo.getAboveBaseLineDots()) {

	                        iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots()
											- objRotateLineFeedInfo.getAboveBaseLineDots();
						} else {

							iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots()
									- m_objCurrentPrinterSetting.getCurrentCharHeight();
						}
                    } else {

                        iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots()
											- objRotateLineFeedInfo.getAboveBaseLineDots();
                    }

					// A negative remainder is replaced by the record's initial base-line dots. The
					// underline extra from CRLF is then added on top.
					if (iLineFeedDots < 0) {

						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots()
										- objRotateLineFeedInfo.getMaxCharHeightDots();

						iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
					}

					iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();

					bFirst = false;
				}
			}
		}

		// Bytes after the last line record still reach the page before page print.
		if (objBufferData.getBytes().length != 0) {

			objOutputData.append(objBufferData.getBytes());
		}

		if (getSlipEmphasis() == true) {

			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

			objOutputData.append(m_objCommandCreator.getCommandBold(
						iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		objOutputData.append(m_objCommandCreator.getCommandPagePrint());

		if (getSlipEmphasis() == true) {

			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

			objOutputData.append(m_objCommandCreator.getCommandBold(
					iFontIndex, false, 0, 0, 0, iStationIndex));
		}

		if (iBottomMarginDots != 0) {

			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
		}

		return objOutputData.getBytes();
	}

	/**
	 * Resets the cursors, the line list, the bar code margins and the snapshot for a new page.
	 * Dropping the statistics struct makes getStatisticsPrintStruct return null until
	 * setStartSetting or incrementPrintData creates one again.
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
	 * Discards the snapshot taken by saveRotateData. After this, undoRotateData would restore an
	 * empty page.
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
		m_iCopyUnderLineDots  = 0;

		m_objESCStrikeThrough.flushSavedStrikeThroughData();
	}

	/**
	 * Records the start setting, and sets the line ascent from it only when capabilities are
	 * already known. It also creates a fresh statistics struct for the start station, so call it
	 * before any append that records counts.
	 */
	public void setStartSetting(BasePrinterSetting objPrinterSetting) {

		m_objStartPrinterSetting = objPrinterSetting;

		if (m_objDeviceCapabilityStruct != null) {

			m_iAboveBaseLineDots =
					objPrinterSetting.getCurrentCharAboveBaseLine();
		}


		if (m_objStartPrinterSetting != null) {

			int	iStationIndex = m_objStartPrinterSetting.getStation();
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		}
	}

	public BasePrinterSetting getStartSetting() {

		return m_objStartPrinterSetting;
	}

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
	 * Mode 1 is never rotated. Otherwise the bar code and bitmap flag bits are cleared and only
	 * 257 or 258 remain valid; for example, 0x1000 | 257 reduces to 257 and returns true.
	 */
	public boolean isRotate90() {

		int iValue;

		if (m_iRotateMode == 1) {

			return false;
		}

		// strip the bar code and bitmap flags before checking the direction
		iValue = m_iRotateMode &
				~(0x1000 | 0x2000);

		if ((iValue != 257) &&
			(iValue != 258)) {

			return false;
		}

		return true;
	}

	/**
	 * Tests the 0x1000 flag on its own, whatever direction value it is combined with.
	 */
	public boolean isRotateBarcode() {

		if ((m_iRotateMode & 0x1000)
			== 0x1000) {

			return true;
		}

		return false;
	}

	public boolean isRotateBitmap() {

		if ((m_iRotateMode & 0x2000)
			== 0x2000) {

			return true;
		}

		return false;
	}

	/**
	 * Hands out a copy of the counts and then zeroes the held ones, so each call reports only what
	 * was added since the previous call. Returns null when no struct exists.
	 */
	public StatisticsPrintStruct getStatisticsPrintStruct() {

		if (m_objPrintStruct == null) {

			return null;
		}

		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
		m_objPrintStruct.resetCountData();

		return objPrintStruct;
	}

	/**
	 * With no struct yet, a clone of the argument becomes the struct. Otherwise each count of the
	 * argument is passed to the matching setter of the held struct. A null argument is ignored.
	 */
	public void incrementPrintData(StatisticsPrintStruct objPrintStruct) {

		if (objPrintStruct == null) {

			return;
		}

		if (m_objPrintStruct == null) {

			m_objPrintStruct = (StatisticsPrintStruct)objPrintStruct.clone();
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
	 * Closes the current line. It works out how far an underline extends past the spacing, writes
	 * the line's metrics into a record, pushes the buffer and the record, and resets the per-line
	 * state. For example, spacing 30, tallest 28 and underline 3 leave a difference of 2, so 1
	 * extra dot is recorded.
	 */
	protected void CRLF(int iLineFeedDots) {

		int iAddedUnderLineDots = 0;
		int		iUnderLineDifference;

		if (m_iUnderLineDots != 0) {

			iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing()
					- m_iMaxCharHeightDots;

			if (iUnderLineDifference <= 0) {

				iAddedUnderLineDots = m_iUnderLineDots;
			} else
			if (iUnderLineDifference < m_iUnderLineDots) {

				iAddedUnderLineDots =
						m_iUnderLineDots - iUnderLineDifference;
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

		// Widening happens here only, so the page width reflects lines that have been closed. The
		// open line counts once getRotateData calls CRLF.
		if (m_iWidthCursor > m_iPageModeWidth) {

			m_iPageModeWidth = m_iWidthCursor;
		}

		m_listRotateData.add(m_objBufferData);
		m_listRotateData.add(objRotateLineFeedInfo);

		m_objBufferData = new ByteArray();
		m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

		m_iWidthCursor = 0;

		m_iMaxCharHeightDots = 0;
		m_iUnderLineDots = 0;

		// The next line starts from the current character's ascent, not from the tallest character
		// of the line just closed.
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

		m_iFeedValue = 0;
	}

	/**
	 * Replaces every top-logo and bottom-logo sequence in the text with the creator's logo text
	 * for that kind, rescanning from the start after each replacement.
	 */
	protected String appendLogo(String strData) {

		String 		strTOP_LOGO 	= "\u001b|tL";
		String 		strBOTTOM_LOGO	= "\u001b|bL";
		StringBuffer strOutput;

		int			iLocation;

		strOutput = new StringBuffer(strData);

		iLocation = 0;

		while ((iLocation = strOutput.indexOf(strTOP_LOGO)) != -1) {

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

	/**
	 * Type 1 inserts the top logo and type 2 the bottom logo, matching appendLogo. Any other type
	 * returns the source unchanged.
	 */
	protected String insertLogo(String strSource, int iOffset, int iLogoType) {
	
		String strRet = strSource;
		
		switch (iLogoType) {
	
			case 1:
	
				strRet = insertString(
						strSource,
						iOffset,
						m_objCommandCreator.getLogo(1));
				break;
	
			case 2:
	
				strRet = insertString(
						strSource,
						iOffset,
						m_objCommandCreator.getLogo(2));
				break;
	
			default:
	
				break;
		}
	
		return strRet;
	}
	
	/**
	 * Builds a new string with strValue placed at iOffset. For example, "abcd", 2, "XY" gives
	 * "abXYcd". The offset must lie between 0 and the source length, or System.arraycopy throws.
	 */
	protected String insertString(String strSource, int iOffset, String strValue) {

		char[] acSource 	= strSource.toCharArray();
		char[] acValue 		= strValue.toCharArray();

		char[] acNewString 	= new char[acSource.length + acValue.length];

		System.arraycopy(acSource, 0, acNewString, 0, iOffset);
		System.arraycopy(acValue, 0, acNewString, iOffset, acValue.length);
		System.arraycopy(acSource,
				iOffset,
				acNewString,
				iOffset + acValue.length,
				acSource.length - iOffset);

		return new String(acNewString);
	}

	/**
	 * Encodes the character in the code page of the current character set. Code page indexes 6 to
	 * 8 need exactly two bytes and index 14 at least two. Every other code page, and any encoding
	 * failure, gives false.
	 */
	protected boolean isTwoByteChar(char cInput) {

		boolean 	bOutput = false;
		Character 	cCheck;
		byte[]		abyData;

		cCheck = new Character(cInput);

		switch (ByteArray.getCodePageIndex(
				m_objCurrentPrinterSetting.getCharacterSet())) {

			case 6 :
			case 7 :
			case 8 :

				try {

					abyData = cCheck.toString().getBytes(
							ByteArray.getCodePageString(
									ByteArray.getCodePageIndex(
											m_objCurrentPrinterSetting.getCharacterSet())));

					if (abyData.length == 2) {

						bOutput = true;
					}
				} catch (Exception ee) {
				}

				break;
			case 14 :

				try {

					abyData =
							cCheck.toString().getBytes(
									ByteArray.getCodePageString(
											ByteArray.getCodePageIndex(
													m_objCurrentPrinterSetting.getCharacterSet())));

					if (abyData.length >= 2) {

						bOutput = true;
					}
				} catch (Exception ee) {
				}

				break;
			default:
		}

		return bOutput;
	}

	/**
	 * Changes only the tracked attribute fields and produces no printer bytes. Callers emit
	 * createNormalCommand first when the printer must also be reset.
	 */
	protected void resetCharacterAttributes() {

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
	 * Returns 258 only when the direction bits equal 258. Every other value, including the
	 * unrotated mode, gives 257.
	 */
	protected int getModeDirection() {

		int iRotateDirection = 257;
		int iValue = m_iRotateMode
				& ~(0x1000 | 0x2000);

		if (iValue == 257) {

			iRotateDirection = 257;
		}

		if (iValue == 258) {

			iRotateDirection = 258;
		}

		return iRotateDirection;
	}

	/**
	 * On the first call the new setting is compared with the start setting, and its independent
	 * properties are added to the diff. Later calls compare with the previous setting, carry over
	 * its escape-sequence flag and add its transmitted image size to the new one. Any nonzero diff
	 * appends the creator's change commands to the current buffer. A start setting must exist
	 * before the first call.
	 */
	protected void setPrintSetting(BasePrinterSetting objPrinterSetting) {

		long	lDifference = 0;
		int		iStoreValue;
		int		iRetainImageSize;

		if (m_objCurrentPrinterSetting == null) {

			lDifference = m_objStartPrinterSetting.compareProperties(objPrinterSetting);
			lDifference |= objPrinterSetting.getIndependentProperties();
			m_objCurrentPrinterSetting = objPrinterSetting;
		} else {

			lDifference = m_objCurrentPrinterSetting.compareProperties(objPrinterSetting);

			iStoreValue = m_objCurrentPrinterSetting.getIncludeEscSequence();
			iRetainImageSize = m_objCurrentPrinterSetting.getTransmitImageSize();

			objPrinterSetting.incrementTransmitImageSize(iRetainImageSize);
			m_objCurrentPrinterSetting = objPrinterSetting;
			m_objCurrentPrinterSetting.setIncludeEscSequence(iStoreValue);
		}

		if (lDifference != 0) {

			m_objBufferData.append(
					m_objCommandCreator.getAppendedCommand(
							lDifference,
							objPrinterSetting));
		}
	}

	/**
	 * Appends the pending run from iOffset up to iEnd and returns -1, so callers clear their
	 * marker in the same statement. An input of -1 does nothing, and substring failures are
	 * swallowed.
	 */
	protected int appendActualStringData(String strData, int iOffset, int iEnd) {

		if (iOffset != -1) {

			try {

				m_objBufferData.append(strData.substring(iOffset, iEnd));
			} catch (Exception ee) {
			}
		}

		return -1;
	}

	/**
	 * The line list is copied shallowly. That is enough because, in this class, a buffer is
	 * replaced right after being added to the list and never changed again, while the live buffer
	 * is copied by its bytes.
	 */
	protected void saveRotateData() {

		m_ListCopyRotateData.clear();
		m_ListCopyRotateData = null;
		m_ListCopyRotateData = (ArrayList)m_listRotateData.clone();

		m_objCopyBufferData = new ByteArray(m_objBufferData.getBytes());
		m_objCopyBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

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

	/**
	 * Restores the list, buffer, cursors and line metrics from the snapshot and zeroes the
	 * statistics counts. It then discards the snapshot, so one save supports only one undo.
	 */
	public void undoRotateData() {

		m_listRotateData.clear();
		m_listRotateData = null;
		m_listRotateData = (ArrayList)m_ListCopyRotateData.clone();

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

	/**
	 * Only the value 1 turns emphasis on. Any other value turns it off.
	 */
	public void setSlipEmphasis(int iSlipEmphasis) {

		if (iSlipEmphasis == 1) {

			m_bSlipEmphasis = true;
		} else {

			m_bSlipEmphasis = false;
		}
	}

	protected boolean getSlipEmphasis() {

		return m_bSlipEmphasis;
	}


	/**
	 * Parses one escape sequence starting after the ESC '|' prefix and
	 * returns its command bytes; aiNextOffset[0] receives the number of
	 * characters consumed.
	 */
	protected byte[] checkESC(String strData, int iOffset, int[] aiNextOffset)
			throws PrinterCommandException{

		int iLoopCounter 	= 0;

		// Cleared on every call, so a logo request from an earlier sequence never repeats.
		m_iLogoType = 0;
		
		boolean bNext = true;
		
		boolean bThrowException = false;
		boolean	bAsterisk = false;

		if ((strData == null) || (aiNextOffset == null)) {

			return new byte[0];
		}

		// When the string ends right after the prefix, an empty result comes back and aiNextOffset
		// keeps the value the caller set.
		if (iOffset > strData.length() - 1) {

			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		int		iNumber = 0;
		boolean	bNumFlag = false;
		int		iNewOffset = 1;
		int		i;
		long	lNumber;

		// A leading '*' is stepped over here, but only the E, R and dL branches add it to the
		// consumed count.
		if (strData.charAt(iOffset) == '*') {

			bAsterisk = true;
			++iOffset;
			if (iOffset > strData.length() - 1) {

				aiNextOffset[0] = 1;
				return objCommandData.getBytes();
			}
		}

		try {

			// Reads a decimal parameter. For example, ESC|12lF gives iNumber 12 and a consumed
			// count of 3 after the digits, then lF adds 2, so the caller skips all 6 characters.
			// iLoopCounter counts the digits for the R limit.
			if (Character.isDigit(strData.charAt(iOffset)) == true) {

				i = iOffset;
				lNumber = 0;

				try {

					while (Character.isDigit(strData.charAt(i)) == true) {

						++iLoopCounter;

						lNumber = lNumber * 10 + (long)Character.digit(
								strData.charAt(i), 10);

						// Once the value passes 0x7FFFFFFF, iNumber keeps its last in-range value,
						// the loop stops after that digit, and bNext disables the command matching
						// below.
						if (lNumber > (long)0x7FFFFFFF) {

							bNext = false;

							if (lNumber >= (long)0x7FFFFFFF / 10) {

								++i;
								break;
							}
						} else {

							iNumber = (int)lNumber;
						}

						++i;
					}

				} catch (Throwable tt) {

					aiNextOffset[0] = 1;
					return objCommandData.getBytes();
				}

				iNewOffset += i - iOffset;
				iOffset = i;

				bNumFlag = true;
			} else
			if (strData.startsWith("tL", iOffset) == true) {

				iNewOffset += 2;
				bNext = false;
				m_iLogoType = 1;
			} else
			if (strData.startsWith("bL", iOffset) == true) {

				iNewOffset += 2;
				bNext = false;
				m_iLogoType = 2;
			} else
			if (strData.startsWith("sL", iOffset) == true) {

				iNewOffset += 2;
				bNext = false;
			} else
			if (strData.startsWith("bC", iOffset) == true) {

				iNewOffset += 2;
				objCommandData.append(createBoldCommand(true, bThrowException));
				bNext = false;
				m_abyAttributeBold = createBoldCommand(true, false);
			} else
			if (strData.startsWith("iC", iOffset) == true) {

				iNewOffset += 2;
				objCommandData.append(createItalicCommand(true, bThrowException));
				bNext = false;
				m_abyAttributeItalic = createItalicCommand(true, false);
			} else
			if (strData.startsWith("rvC", iOffset) == true) {

				iNewOffset += 3;
				objCommandData.append(createReverseVideoCommand(true, bThrowException));
				bNext = false;
				m_abyAttributeReverse = createReverseVideoCommand(true, false);
			} else
			if (strData.startsWith("tbC", iOffset) == true) {

				iNewOffset += 3;
				objCommandData.append(createSubScriptCommand(true, bThrowException));
				bNext = false;
			} else
			if (strData.startsWith("tpC", iOffset) == true) {

				iNewOffset += 3;
				objCommandData.append(createSuperScriptCommand(true, bThrowException));
				bNext = false;
			} else
			if (strData.startsWith("cA", iOffset) == true) {

				iNewOffset += 2;
				bNext = false;
				m_abyAttributeAlignment = createAlignmentCommand(
						-2, false);
			} else
			if (strData.startsWith("rA", iOffset) == true) {

				iNewOffset += 2;
				bNext = false;
				m_abyAttributeAlignment = createAlignmentCommand(
						-3, false);
			} else
			if (strData.startsWith("N", iOffset) == true) {

				iNewOffset += 1;
				objCommandData.append(createNormalCommand());
				resetCharacterAttributes();
				bNext = false;

				m_objESCStrikeThrough.setHeightDouble(false);
				m_objESCStrikeThrough.setStrikeThroughMode(false);


				m_abyAttributeBold = new byte[0];
				m_abyAttributeItalic = new byte[0];
				m_abyAttributeReverse = new byte[0];
				m_abyAttributeFontSize = new byte[0];
				m_abyAttributeAlignment = new byte[0];
				m_abyAttributeUnderline = new byte[0];
				m_abyAttributeCustomColor = new byte[0];
				m_abyAttributeRGBColor = new byte[0];
				m_abyAttributeShading = new byte[0];
			} else
			if (strData.substring(iOffset).startsWith("lA") == true) {

				iNewOffset += 2;
				bNext = false;
				m_abyAttributeAlignment = createAlignmentCommand(
						-1, false);
			} else
			if (strData.substring(iOffset).startsWith(
					ESC_BOLD_CANCEL) == true) {

				iNewOffset += ESC_BOLD_CANCEL.length();
				objCommandData.append(createBoldCommand(false, bThrowException));
				bNext = false;
				m_abyAttributeBold = createBoldCommand(false, false);
			} else
			if (strData.substring(iOffset).startsWith(
					ESC_ITALIC_CANCEL) == true) {

				iNewOffset += ESC_ITALIC_CANCEL.length();
				objCommandData.append(createItalicCommand(false, bThrowException));
				bNext = false;
				m_abyAttributeItalic = createItalicCommand(false, false);
			} else
			if (strData.substring(iOffset).startsWith(
					ESC_REVERSE_VIDEO_CANCEL) == true) {

				iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
				objCommandData.append(createReverseVideoCommand(false, bThrowException));
				bNext = false;
				m_abyAttributeReverse = createReverseVideoCommand(false, false);
			} else
			if (strData.substring(iOffset).startsWith(
					ESC_SUBSCRIPT_CANCEL) == true) {

				iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
				objCommandData.append(createSubScriptCommand(false, bThrowException));
				bNext = false;
			} else
			if (strData.substring(iOffset).startsWith(
					ESC_SUPERSCRIPT_CANCEL) == true) {

				iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
				objCommandData.append(createSuperScriptCommand(false, bThrowException));
				bNext = false;
			}

			// commands that may follow a numeric parameter
			if (bNext == true) {

				// P, fP, sP and rF are consumed without producing bytes.
				if (strData.startsWith("P", iOffset) == true) {

					iNewOffset += 1;
				} else
				if (strData.startsWith("fP", iOffset) == true) {

					iNewOffset += 2;
				} else
				if (strData.startsWith("sP", iOffset) == true) {

					iNewOffset += 2;
				} else
				if (strData.startsWith("B", iOffset) == true) {

					iNewOffset += 1;
					createBitmapCommand(iNumber, bThrowException);
				} else
				if (strData.startsWith("lF", iOffset) == true) {

					iNewOffset += 2;
					objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber, bThrowException));

					// The statistics record iNumber itself, which is 0 when no number was given,
					// even though the feed then defaults to one line.
					m_objPrintStruct.setLineFeedCount(iNumber);
				} else
				if (strData.startsWith("uF", iOffset) == true) {

					iNewOffset += 2;
					objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));
				} else
				if (strData.startsWith("rF", iOffset) == true) {

					iNewOffset += 2;
				} else
				if (strData.startsWith("E", iOffset) == true) {

					if (!bNumFlag) {

						iNumber = 1;
					} else if (iNumber > 999) {

						iNumber = 999;
					}

					if (bAsterisk == true) {

						++iNewOffset;
					}

					if (strData.length() <= iOffset + iNumber) {

						iNumber = strData.length() - 1 - iOffset;
					}

					iNewOffset += iNumber + 1;

					if (iNumber > 0) {

						iOffset += 1;
						i=iOffset+iNumber;

						byte[] abyData = null;
						int iCodePage = m_objPrinterCommonProperties.getCharacterSet();

						try {

							abyData = strData.substring(iOffset, i).getBytes(
									ByteArray.getCodePageString(
										ByteArray.getCodePageIndex(iCodePage)));
						} catch (Exception ee) {

							abyData = strData.substring(iOffset, i).getBytes();
						}

						objCommandData.append(abyData);
						m_bESCCommandIncluded = true;
					}
				} else
				if (strData.startsWith("fT", iOffset) == true) {

					if (bNumFlag == false) {

						iNumber = 0;
					}

					iNewOffset += 2;
					byte[] abyCommand = createFontTypefaceCommand(iNumber, bThrowException);
					objCommandData.append(abyCommand);
				} else
				if (strData.startsWith("uC", iOffset) == true) {

					iNewOffset += 2;
					objCommandData.append(createUnderlineCommand(bNumFlag, iNumber, bThrowException));

					m_abyAttributeUnderline = createUnderlineCommand(bNumFlag, iNumber, false);
				} else
				if (strData.startsWith("!uC", iOffset) == true) {

					iNewOffset += 3;
					iNumber = 0;
					objCommandData.append(createUnderlineCommand(true, iNumber, bThrowException));

					m_abyAttributeUnderline = createUnderlineCommand(true, iNumber, false);
				} else
				if (strData.startsWith("rC", iOffset) == true) {

					iNewOffset += 2;
					objCommandData.append(createColorCommand(bNumFlag, iNumber, bThrowException));
					m_abyAttributeCustomColor = createColorCommand(bNumFlag, iNumber, false);
				} else
				if (strData.startsWith("sC", iOffset) == true) {

					iNewOffset += 2;
					objCommandData.append(createShadingCommand(bNumFlag, iNumber, bThrowException));
					m_abyAttributeShading = createShadingCommand(bNumFlag, iNumber, false);
				} else
				if (strData.startsWith("C", iOffset) == true) {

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
							aiNextOffset[0] = 1;
							return objCommandData.getBytes();
					}

					byte[] abyCommand = new byte[0];

					abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
					objCommandData.append(abyCommand);

					boolean bHeightDouble = false;

					if (iHeight == 2) {

					    bHeightDouble = true;
					}

				    m_objESCStrikeThrough.setHeightDouble(bHeightDouble);

					m_abyAttributeFontSize = createFontSizeCommand(iHeight, iWidth, false);
				} else
				if (strData.startsWith("hC", iOffset) == true) {

					iNewOffset += 2;
					if (bNumFlag == false) {

						iNumber = 1;
					}

					objCommandData.append(
						createFontSizeCommand(m_aiFontSize[1], iNumber, bThrowException));

					m_abyAttributeFontSize = createFontSizeCommand(m_aiFontSize[1], iNumber, false);

				} else
				if (strData.startsWith("vC", iOffset) == true) {

					iNewOffset += 2;
					if (bNumFlag == false) {

						iNumber = 1;
					}

					objCommandData.append(
							createFontSizeCommand(iNumber, m_aiFontSize[0], bThrowException));

					boolean bHeightDouble = false;

					if (iNumber > 1) {

					    bHeightDouble = true;
					}

				    m_objESCStrikeThrough.setHeightDouble(bHeightDouble);

					m_abyAttributeFontSize = createFontSizeCommand(iNumber, m_aiFontSize[0], false);
				} else
				if (strData.startsWith("fC", iOffset) == true) {

					iNewOffset += 2;
					objCommandData.append(createRGBColorCommand(bNumFlag, iNumber, bThrowException));
					m_abyAttributeRGBColor = createRGBColorCommand(bNumFlag, iNumber, false);
				} else
				if (strData.substring(iOffset).startsWith("R") == true) {

					if (bAsterisk == true) {

						++iNewOffset;
					}

					iNewOffset += 1;
					if ((iNumber > 999999999) || (iLoopCounter > 9)) {

						iNewOffset = 1;
					} else {

						String strAttribute = strData.substring(iOffset + 1);

						// In non-throwing mode a count longer than the remaining text shrinks to
						// fit. A zero count returns no bytes but still consumes the header.
						if (strAttribute.equals("") || (iNumber == 0)
							|| (strAttribute.length() < iNumber)) {

							if (bThrowException) {

								throw new PrinterCommandException(
										JposConst.JPOS_E_ILLEGAL,
										"Embedded data length is shorter than specified length.");
							} else {

								if (iNumber == 0) {

									aiNextOffset[0] = iNewOffset;
									return new byte[0];
								}

								iNumber = strAttribute.length();
							}
						}


						if (strAttribute.length() > iNumber) {

							strAttribute = strAttribute.substring(0, iNumber);
						}

						byte[] abyCommand = createBarCodeCommand(iNumber, strAttribute, bThrowException);
						objCommandData.append(abyCommand);

						// The consumed count grows by the attribute length, so the caller skips
						// the whole embedded bar code text.
						iNewOffset += iNumber;
					}
				} else
				if (strData.startsWith("dL", iOffset) == true) {

					if (bAsterisk == true) {

						++iNewOffset;
					}

					iNewOffset += 2;

					if (bNumFlag == true) {

						if (iNumber > 65535) {

							iNumber = 65535;
						}

						String strAttribute = strData.substring(iOffset + 2);

						if (strAttribute.equals("") || (iNumber == 0)
							|| (strAttribute.length() < iNumber)) {

							if (bThrowException) {

								throw new PrinterCommandException(
										JposConst.JPOS_E_ILLEGAL,
										"Embedded data length is shorter than specified length.");
							} else {

								if (iNumber == 0) {

									aiNextOffset[0] = iNewOffset;
									return new byte[0];
								}

								iNumber = strAttribute.length();
							}
						}

						if (strAttribute.length() > iNumber) {

							strAttribute = strAttribute.substring(0, iNumber);
						}

						objCommandData.append(createRuledLineCommand(iNumber,
								strAttribute, bThrowException));

						iNewOffset += iNumber;
					} else {

						iNewOffset = 1;
					}
				} else
				if (strData.startsWith("stC", iOffset) == true) {

					iNewOffset += 3;

					if (bNumFlag == false) {

						iNumber = 1;
					}

					setStrikeThrough(iNumber, true, bThrowException);
				} else
				if (strData.startsWith("!stC", iOffset) == true) {

					iNewOffset += 4;

					setStrikeThrough(0, false, bThrowException);
				}
			} else {

			    if (strData.substring(iOffset).startsWith("R") == true) {

			        iNewOffset = 1;
			    }
			}
		} catch (PrinterCommandException pcex) {

			throw pcex;
		}

		aiNextOffset[0] = iNewOffset;

		return objCommandData.getBytes();
	}

	/**
	 * Returns no bytes and leaves m_bBold unchanged when the station has no bold capability, or
	 * when bold is being turned on with an OCR-B typeface. Otherwise it records the flag and
	 * builds the command with the current underline and scale.
	 */
	protected byte[] createBoldCommand(boolean bBold, boolean bThrowException)
			throws PrinterCommandException {

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		boolean bFunction = m_objPrinterCommonProperties.getCapStnBold(iStationIndex);

		if (bFunction == false) {

			return new byte[0];
		}

		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

		if ((m_objCurrentPrinterSetting.getFontTypeface()
				!= 0)
			&& (m_objCurrentPrinterSetting.getFontTypefaceName().equals(
					"OCR-B") == true)
			&& (bBold == true)) {

			return new byte[0];
		}

		m_bBold = bBold;

		return m_objCommandCreator.getCommandBold(
				iFontIndex, m_bBold,
				m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStationIndex);
	}

	/**
	 * When the capability is present, only the italic flag changes; no command bytes come back
	 * from this method.
	 */
	protected byte[] createItalicCommand(boolean bItalic, boolean bThrowException)
			throws PrinterCommandException {

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic(iStationIndex);

		if (bFunction == false) {

			return new byte[0];
		}

		m_bItalic = bItalic;

		return new byte[0];
	}

	/**
	 * The reverse-video capability comes from the device struct rather than the common properties.
	 * Turning it on with an OCR-B typeface is refused without changing state.
	 */
	protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean bThrowException)
			throws PrinterCommandException {

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex);

		if (bFunction == false) {

			return new byte[0];
		}

		if ((m_objCurrentPrinterSetting.getFontTypeface()
				!= 0)
			&& (m_objCurrentPrinterSetting.getFontTypefaceName().equals(
					"OCR-B") == true)
			&& (bReverseVideo == true)) {

			return new byte[0];
		}

		m_bReverseVideo = bReverseVideo;

		return m_objCommandCreator.getCommandReverseVideo(bReverseVideo, iStationIndex);
	}

	protected byte[] createSubScriptCommand(boolean bSubScript, boolean bThrowException)
		throws PrinterCommandException {

		return new byte[0];
	}

	protected byte[] createSuperScriptCommand(
			boolean bSuperScript,
			boolean bThrowException)
			throws PrinterCommandException {

		return new byte[0];
	}

	/**
	 * Centre (-2) and right (-3) alignment get a carriage return first when characters are already
	 * on the line and the minimum line spacing is 0. The chosen code is recorded for
	 * createNormalCommand.
	 */
	protected byte[] createAlignmentCommand(
			int iAlignment,
			boolean bThrowException)
			throws PrinterCommandException {

		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		ByteArray objCommandData;
		boolean	bFunction;
		boolean bCanCR;

		bFunction = m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex);

		if (bFunction == false) {

			return new byte[0];
		}

		objCommandData = new ByteArray();

		bCanCR = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);

		if (((iAlignment == -2)
			|| (iAlignment == -3))
			&& (m_iWidthCharCursor != 0)
			&& bCanCR) {

			objCommandData.append("\r");
		}

		objCommandData.append(
				m_objCommandCreator.getCommandAlignment(iAlignment, iStationIndex));

		m_iAlignment = iAlignment;

		return objCommandData.getBytes();
	}

	/**
	 * Emits resets only for attributes that differ from normal, so the byte stream stays short.
	 * The RGB color, left alignment and zero left margin commands are always added. A
	 * PrinterCommandException from any step is swallowed, and the bytes built so far are returned.
	 */
	protected byte[] createNormalCommand() {

		ByteArray objCommandData = new ByteArray();

		try {

			int			iStationIndex = m_objCurrentPrinterSetting.getStation();
			boolean		bThrowException = false;
			boolean		bCanCR;

			bCanCR = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);

			// With a non-default alignment and characters on the line, a carriage return ends the
			// line first and clears the character cursor.
			if ((m_iAlignment != -1) && (m_iWidthCharCursor != 0)
					&& bCanCR) {

				objCommandData.append("\r");

				m_iWidthCharCursor = 0;
				m_bESC_LineFeed = true;
			}

			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

			// The base font command is sent only when no typeface is selected.
			if (m_objCurrentPrinterSetting.getFontTypeface()
					== 0) {

				objCommandData.append(
						m_objCommandCreator.getCommandFont(
								iFontIndex,
								false,
								0,
								1,
								1,
								iStationIndex));
			}

			if (m_bBold) {

				objCommandData.append(createBoldCommand(false, bThrowException));
			}

			if (m_iUnderLineThickness != 0) {

				objCommandData.append(
						createUnderlineCommand(
								true,
								0,
								bThrowException));
			}

			if ((m_aiFontSize[0] != 1)
				|| (m_aiFontSize[1] != 1)) {

				objCommandData.append(
						createFontSizeCommand(
								1,
								1,
								bThrowException));
			}

			if (m_bItalic == true) {

				objCommandData.append(createItalicCommand(false, bThrowException));
			}

			objCommandData.append(
					createRGBColorCommand(true, 0, bThrowException));

			if (m_iColor != 1) {

				objCommandData.append(
						createColorCommand(
								true,
								1,
								bThrowException));
			}

			if (m_bReverseVideo == true) {

				objCommandData.append(
						createReverseVideoCommand(false, bThrowException));
			}

			objCommandData.append(
					createAlignmentCommand(
							-1,
							bThrowException));

			objCommandData.append(
					m_objCommandCreator.getCommandLeftMargin(0, iStationIndex));
		} catch (PrinterCommandException pcex) {
		}

		return objCommandData.getBytes();
	}

	/**
	 * Reads the integer between the start key, which must sit exactly at iOffset[0], and the next
	 * end key. On success the offset moves to the end key so the next call finds its key there.
	 * For "s1h50w2a0t1d123e", successive calls return 1, 50, 2, 0, 1. Any failure stores -1 in the
	 * offset, making every later call return -1.
	 */
	protected int parseBarCodeAttribute(String strData, String strParseStart,
			String strParseEnd, int[] iOffset) {

		if (iOffset[0] < 0) {

			return -1;
		}

		if (strData.indexOf(strParseStart, iOffset[0]) != iOffset[0]) {

			iOffset[0] = -1;

			return -1;
		}

		int iStartIndex = strData.indexOf(strParseStart, iOffset[0]) + strParseStart.length() - 1;
		int iEndIndex = strData.indexOf(strParseEnd, iOffset[0]);

		String	strParsedAttributeValue;

		if ((iStartIndex < 0) || (iEndIndex < iStartIndex)) {

			iOffset[0] = -1;
			return -1;
		}

		strParsedAttributeValue = strData.substring(iStartIndex + 1, iEndIndex);

		int iReturn;

		try {

			iReturn = Integer.parseInt(strParsedAttributeValue);
			iOffset[0] = iEndIndex;

			return iReturn;
		} catch (Exception ee) {

			iOffset[0] = -1;
			return -1;
		}
	}

	/**
	 * Needs bar code capability on the station. The attribute string must start with s and end
	 * with e. After parsing, symbology must be at least 0, height and width above 0, and the data
	 * marker found. In the example from parseBarCodeAttribute the data is "123". The bar code is
	 * added through appendBarcodeData, so every path returns an empty array.
	 */
	protected byte[] createBarCodeCommand(
			int iNumber,
			String strAttribute,
			boolean bThrowException)
			throws PrinterCommandException {

		int iStation = m_objCurrentPrinterSetting.getStation();
		
		if (iStation == 1) {
			
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}

		boolean bFunction =
				m_objPrinterCommonProperties.getCapStnBarCode(iStation);
		
		if (bFunction == false) {
			
			if (bThrowException) {
				
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC not supported.");
			} else {

				return new byte[0];
			}
		}


		byte[] abyBarCodeData;

		BaseBarCodeCommandCreator objBarCodeCommandCreator;
		BarCodeCommandStruct	objBarCodeStruct;

		String strSymbology;
		String strHeight;
		String strWidth;
		String strAlignment;
		String strTextPosition;
		String strStartData;
		String strEndData;

		int[] iOffset = new int[1];

		strSymbology 	="s";
		strHeight 		="h";
		strWidth 		="w";
		strAlignment 	="a";
		strTextPosition ="t";
		strStartData 	="d";
		strEndData 	="e";

		iOffset[0] = 0;

		// attribute format: s<symbology>h<height>w<width>a<alignment>t<text position>d<data>e
		if (strAttribute.startsWith(strSymbology)
			&& strAttribute.endsWith(strEndData)) {

			int iSymbology = parseBarCodeAttribute(
					strAttribute, strSymbology, strHeight, iOffset);

			int iHeight = parseBarCodeAttribute(
					strAttribute, strHeight, strWidth, iOffset);

			int iWidth = parseBarCodeAttribute(
					strAttribute, strWidth, strAlignment, iOffset);

			int iAlignment = parseBarCodeAttribute(
					strAttribute, strAlignment, strTextPosition, iOffset);

			int iTextPosition = parseBarCodeAttribute(
					strAttribute, strTextPosition, strStartData, iOffset);

			int iStartIndex = iOffset[0];

			int iEndIndex = strAttribute.length() - 1;

			if ((iSymbology >= 0) && (iHeight > 0) && (iWidth > 0)
				&& (iStartIndex >= 0) && (iEndIndex >= 0) &&
					(iStartIndex <= iEndIndex)) {


	    		String strBarCodeData = strAttribute.substring(
	    				iStartIndex + 1, iEndIndex);

	    		int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();

	    		objBarCodeCommandCreator = null;
			    objBarCodeStruct = null;

			    try {

				    // The service is told the symbology before it creates the creator and converts
				    // the data.
				    m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

	    			objBarCodeCommandCreator =
		    				m_objCommonPrinterService.createBarCodeInstance(
		    				iStation,
			    			iHeight,
				    		iWidth,
					    	iAlignment,
						    iTextPosition,
						    iRotationMode);

					abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(
							strBarCodeData, iSymbology);

				    objBarCodeStruct =
					    objBarCodeCommandCreator.createBarCodeCommand(
					    iSymbology, abyBarCodeData, false);

		   			appendBarcodeData(
			   			objBarCodeStruct, m_objCurrentPrinterSetting,
				    		m_objPrinterCommonProperties);
			    }catch (IllegalParameterException ipex) {

		    		if (bThrowException) {

			    		throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
			    				"Embedded attribute is invalid. It does not match the attribute specification.");
	    			}

		    		return new byte[0];
	    		} catch (PrintBarCodeException pbex) {

		    		if (bThrowException) {

			    		throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
			    				"Embedded attribute is invalid. It does not match the attribute specification.");
			       	}

		    		return new byte[0];
		    	} catch (PrinterCommandException pcex) {
		    		throw pcex;
		    	} catch (Exception ee) {

		    		if (bThrowException) {

			    		throw new PrinterCommandException(
			    				-1,
			    				"CommonRotatePrint.CreateBarCodeCommand.getCommand");
			       	}

		    		return new byte[0];
		       	}

				return new byte[0];
			}

			if (bThrowException) {

				throw new PrinterCommandException(
						JposConst.JPOS_E_ILLEGAL,
						"Embedded attribute is invalid. It does not match the attribute specification.");
			}

			return new byte[0];
		}

		if (bThrowException) {

			throw new PrinterCommandException(
					JposConst.JPOS_E_ILLEGAL,
					"Embedded attribute is invalid. It does not match the attribute specification.");
		}

		return new byte[0];
	}

	/**
	 * Only image numbers 1 to 20 are accepted, and station index 4 is excluded. The sideways image
	 * is added through appendBitmapData and counted in the statistics. Failures other than
	 * PrinterCommandException are swallowed.
	 */
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException)
			throws PrinterCommandException {

		int         iStationIndex = m_objCurrentPrinterSetting.getStation();

		if (iStationIndex == 1) {
			
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStationIndex);

		if (bFunction == false) {

			return new byte[0];
		}

		if ((iNumber < 1) || (iNumber > 20)) {

			return new byte[0];
		}

		SidewayPrintImageStruct	objSidewayPrintImageStruct;
		int		iRotateModeForImage;

		iRotateModeForImage = getModeDirection();

		if ((iRotateModeForImage != 258)
			&& (iRotateModeForImage != 257)) {

			return new byte[0];
		}

		if (iStationIndex == 4) {

			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		if (m_iWidthCharCursor != 0) {

			objCommandData.append("\n");
		}

		objCommandData.append(
				createAlignmentCommand(-1, bThrowException));

		try {

			objSidewayPrintImageStruct =
				m_objSetBitmap.getSidewayPrintImageStruct(
				iNumber, iRotateModeForImage);

			appendBitmapData(
				objSidewayPrintImageStruct, m_objCurrentPrinterSetting,
					m_objPrinterCommonProperties);

			m_objPrintStruct.setCharPrintedCount(
					objSidewayPrintImageStruct.getDotHeight(),
					objSidewayPrintImageStruct.getDotWidth(),
					objSidewayPrintImageStruct.getDotHeight(),
					m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
					m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
					m_objCurrentPrinterSetting.getLineSpacing());
		} catch (PrinterCommandException pcex) {

			throw pcex;
		} catch (Exception ee) {

		}

		return new byte[0];
	}

	/**
	 * Defaults to one line, and values above 10000 become 9999. The feed in dots is the count
	 * times the line spacing; for example, 3 lines at spacing 30 move the height cursor 90. It
	 * throws before moving past the page limit.
	 */
	protected byte[] createFeedLinesCommand(
			boolean bNumFlag,
			int iNumber,
			boolean bThrowException)
			throws PrinterCommandException {

		ByteArray objCommandData = new ByteArray();

		if (!bNumFlag) {

			iNumber = 1;
		} else if (iNumber > 10000) {

			iNumber = 9999;
		}

		int iFeed = iNumber * m_objCurrentPrinterSetting.getLineSpacing();

		if (m_iHeightCursor + iFeed > m_iPageModeMaxHeight) {

			throw new PrinterCommandException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The print data is sticking out of the valid print area.");
		}

		m_iHeightCursor += iFeed;
		
      	objCommandData.append(m_objCommandCreator.getCommandPrintLF(iNumber));

		m_bESC_LineFeed = true;
		m_iWidthCharCursor = 0;

		return objCommandData.getBytes();
	}

	/**
	 * Defaults to 1 and caps at 9999 in map-mode units. The value is converted to dots with the
	 * station's vertical dpi before the same overflow check.
	 */
	protected byte[] createFeedUnitsCommand(boolean bNumFlag,
							int iNumber, boolean bThrowException)
							throws PrinterCommandException {

		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		
		if (iStationIndex == 1) {
			
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		ByteArray objCommandData;
		int iFeed;

		objCommandData = new ByteArray();

		if (!bNumFlag) {

			iNumber = 1;
		} else if (iNumber > 9999) {

			iNumber = 9999;
		}

		iFeed = UnitConversion.convertMapToDot(
				iNumber,
				m_objPrinterCommonProperties.getMapMode(),
				m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex));

		if (m_iHeightCursor + iFeed > m_iPageModeMaxHeight) {

			throw new PrinterCommandException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The print data is sticking out of the valid print area.");
		}

		m_iHeightCursor += iFeed;
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iFeed));

		m_bESC_LineFeed = true;
		m_iWidthCharCursor = 0;

		return objCommandData.getBytes();
	}

	/**
	 * Nothing happens when the typeface list is missing, holds one empty name, or iNumber is
	 * outside 0 to its length. Command bytes are produced only when the current or target typeface
	 * is OCR-B. Otherwise only the stored typeface and name change.
	 */
	protected byte[] createFontTypefaceCommand(int iNumber, boolean bThrowException)
			throws PrinterCommandException {

		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		
		if (iStationIndex == 1) {
			
		      	iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();

		if (astrFontTypefaceTable == null) {

			return new byte[0];
		}

		if ((astrFontTypefaceTable.length == 1) &&
			(astrFontTypefaceTable[0].equals("")
			== true)) {

			return new byte[0];
		}

		if ((iNumber < 0)
			|| (iNumber > astrFontTypefaceTable.length)) {

			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		// commands are only sent when switching to or from OCR-B
		if (!m_objCurrentPrinterSetting.getFontTypefaceName().equals(
				"OCR-B")
			&& ((iNumber < 1)
			|| (!astrFontTypefaceTable[iNumber - 1].equals(
				"OCR-B")))) {

			m_objCurrentPrinterSetting.setFontTypeface(iNumber);

			if (iNumber >= 1) {

				m_objCurrentPrinterSetting.setFontTypefaceName(
						astrFontTypefaceTable[iNumber - 1]);
			} else {

				m_objCurrentPrinterSetting.setFontTypefaceName("");
			}

			return new byte[0];
		} else {

			int iLetterQuality = 0;

			if (m_objPrinterCommonProperties.getStnLetterQuality(iStationIndex)) {

		   	     iLetterQuality = 1;
		    }

			m_objCurrentPrinterSetting.setFontTypeface(iNumber);

			// Returning to typeface 0 resends the font, quality, bold, underline, scale and
			// reverse state. The letter quality follows the station property.
			if (iNumber == 0) {

				int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
				m_objCurrentPrinterSetting.setFontTypefaceName("");

				objCommandData.append(
					m_objCommandCreator.getCommandFont(
							iFontIndex, m_bBold, m_iUnderLineThickness,
							m_aiFontSize[1], m_aiFontSize[0], iStationIndex));

				objCommandData.append(
						m_objCommandCreator.getCommandQuality(
								iLetterQuality, iStationIndex));

				objCommandData.append(createBoldCommand(m_bBold, bThrowException));
				objCommandData.append(
						createUnderlineCommand(true, m_iUnderLineThickness, bThrowException));
				objCommandData.append(
						createFontSizeCommand(
								m_aiFontSize[1],
								m_aiFontSize[0],
								bThrowException));

				objCommandData.append(
						createReverseVideoCommand(m_bReverseVideo, bThrowException));
			} else {

				// Any nonzero target in this branch stores its name and sends font type 1 with
				// quality 1.
				m_objCurrentPrinterSetting.setFontTypefaceName(
						astrFontTypefaceTable[iNumber - 1]);

				objCommandData.append(
						m_objCommandCreator.getCommandFontType(1, iStationIndex));

				objCommandData.append(m_objCommandCreator.getCommandQuality(1, iStationIndex));
			}

			return objCommandData.getBytes();
		}
	}

	/**
	 * Does nothing when the station's maximum thickness is 0 or less. The thickness defaults to 1
	 * and is capped at the maximum. A nonzero thickness is refused with OCR-B, and 0 is always
	 * allowed, so underline can still be cleared.
	 */
	protected byte[] createUnderlineCommand(
			boolean bNumFlag,
			int iNumber, boolean bThrowException)
			throws PrinterCommandException {

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		int iUnderLineThicknessMax =
				m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);

		if (iUnderLineThicknessMax <= 0) {

			return new byte[0];
		}

		if (!bNumFlag) {

			iNumber = 1;
		} else if (iNumber > iUnderLineThicknessMax) {

			iNumber = iUnderLineThicknessMax;
		}

		if ((m_objCurrentPrinterSetting.getFontTypeface()
				!= 0)
				&& (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") == true)
				&& (iNumber != 0)) {

			return new byte[0];
		}

		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

		ByteArray objCommandData = new ByteArray();

		objCommandData.append(
				m_objCommandCreator.getCommandUnderline(
							iFontIndex, m_bBold, iNumber,
							m_aiFontSize[1], m_aiFontSize[0], iStationIndex));

		m_iUnderLineThickness = iNumber;

		return objCommandData.getBytes();
	}

	/**
	 * The color defaults to 2 when no number is given. With OCR-B only color 1 is accepted. The
	 * chosen color is recorded for createNormalCommand.
	 */
	protected byte[] createColorCommand(
			boolean bNumFlag, int iNumber, boolean bThrowException)
			throws PrinterCommandException {

		if (!bNumFlag) {

			iNumber = 2;
		}

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		if ((m_objCurrentPrinterSetting.getFontTypeface()
				!= 0)
				&& (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")  == true)
				&& (iNumber != 1)) {

			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		objCommandData.append(
				m_objCommandCreator.getCommandColor(iNumber, iStationIndex));

		m_iColor = iNumber;

		return objCommandData.getBytes();
	}

	protected byte[] createShadingCommand(
			boolean bNumFlag, int iNumber, boolean bThrowException)
			throws PrinterCommandException {

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		boolean bFunction = m_objDeviceCapabilityStruct.getCapShading(iStationIndex);

		if (bFunction == false) {

			return new byte[0];
		}

		return new byte[0];
	}

	/**
	 * A 0 becomes 1, and a value above the maximum is clamped, but a negative value or any
	 * in-range value alongside an invalid partner returns nothing. With a maximum of 2: (0,0)
	 * gives 1 by 1, (5,5) gives 2 by 2, and a height of 5 with a width of 1 gives no bytes.
	 */
	protected byte[] createFontSizeCommand(
			int iHeight,
			int iWidth,
			boolean bThrowException)
			throws PrinterCommandException {

		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		if ((iHeight < 1)
			|| (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex))
			|| (iWidth < 1)
			|| (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex))) {

			if (iHeight == 0) {

				iHeight = 1;
			} else {
				if (iHeight <= m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)) {

					return new byte[0];
				}

				iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
			}

			if (iWidth == 0) {

				iWidth = 1;
			} else {
				if (iWidth <= m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)) {

					return new byte[0];
				}

				iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
			}
		}

		if ((m_objCurrentPrinterSetting.getFontTypeface()
				!= 0)
				&& (m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B"))
				&& ((iHeight != 1) || (iWidth != 1))) {

			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		objCommandData.append(
			m_objCommandCreator.getCommandFontSize(
					m_objCurrentPrinterSetting.getFontIndex(),
					m_bBold, m_iUnderLineThickness,
					iHeight, iWidth,
					iStationIndex));

		// Scales are stored only after a command is built. Refused requests leave the previous
		// scale in force.
		m_aiFontSize[0] = iWidth;
		m_aiFontSize[1] = iHeight;

		return objCommandData.getBytes();
	}

	protected byte[] createRGBColorCommand(
			boolean bNumFlag,
			int iNumber,
			boolean bThrowException)
			throws PrinterCommandException {

		return new byte[0];
	}

	public boolean getESCCommandIncluded() {

		return m_bESCCommandIncluded;
	}

	public boolean getSlipRotateFont() {

		return m_bSlipRotateFont;
	}

	public int getSlipRotateFontType() {

		return m_iSlipRotateFontType;
	}

	public void setSlipRotateFont(boolean bSet) {

		m_bSlipRotateFont = bSet;
	}

	/**
	 * Only 0 and 1 are accepted. Other values leave the font type unchanged.
	 */
	public void setSlipRotateFontType(int iFontType) {

		switch (iFontType) {

			case 0:
			case 1:

				m_iSlipRotateFontType = iFontType;
				break;

			default:
		}
	}

	/**
	 * Fills every empty cache with its default command, which also sets the matching tracked
	 * attribute, then joins them in a fixed order. An exception stops the build and returns what
	 * was joined so far.
	 */
	protected byte[] getAttributeCommand() {

		ByteArray abyAttributeCommand = new ByteArray();

		try {

			if (m_abyAttributeBold == null || m_abyAttributeBold.length == 0) {

				m_abyAttributeBold = createBoldCommand(false, false);
			}

			if (m_abyAttributeItalic == null || m_abyAttributeItalic.length == 0) {

				m_abyAttributeItalic = createItalicCommand(false, false);
			}

			if (m_abyAttributeReverse == null || m_abyAttributeReverse.length == 0) {

				m_abyAttributeReverse = createReverseVideoCommand(false, false);
			}

			if (m_abyAttributeFontSize == null || m_abyAttributeFontSize.length == 0) {

				m_abyAttributeFontSize = createFontSizeCommand(1, 1, false);
			}

			if (m_abyAttributeAlignment == null || m_abyAttributeAlignment.length == 0) {

				m_abyAttributeAlignment = createAlignmentCommand(-1, false);
			}

			if (m_abyAttributeUnderline == null || m_abyAttributeUnderline.length == 0) {

				m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);
			}

			if (m_abyAttributeCustomColor == null || m_abyAttributeCustomColor.length == 0) {

				m_abyAttributeCustomColor = createColorCommand(true, 1, false);
			}

			if (m_abyAttributeRGBColor == null || m_abyAttributeRGBColor.length == 0) {

				m_abyAttributeRGBColor = createRGBColorCommand(true, 0, false);
			}

			if (m_abyAttributeShading == null || m_abyAttributeShading.length == 0) {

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
		} catch (Exception ee) {
		}

		return abyAttributeCommand.getBytes();
	}

	/**
	 * Uses the slip selection for station 1. It throws only when ruled lines are unsupported and
	 * bThrowException is set; every other case returns no bytes.
	 */
	public byte[] createRuledLineCommand(int iNumber, String strAttribute, boolean bThrowException)
			throws PrinterCommandException {

		int iStation = m_objCurrentPrinterSetting.getStation();
	
		if (iStation == 1) {
			
		      	iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}

		int iRet =
				m_objPrinterCommonProperties.getCapStnRuledLine(iStation);

		if ((iRet == 0) && (bThrowException == true)) {

			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Ruled line is not supported.");
		}

		return new byte[0];
	}

	/**
	 * An unsupported station throws or silently returns, depending on bThrowException. Enabling
	 * with a count above 0 turns strike-through on; a count of 0 or a disable turns it off.
	 */
	public void setStrikeThrough(int iNumber, boolean bEnable, boolean bThrowException)
			throws PrinterCommandException {

		int iStation = m_objCurrentPrinterSetting.getStation();
	
		if (iStation == 1) {
			
		      	iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}

		boolean bSupported =
				m_objDeviceCapabilityStruct.getStrikeThrough(iStation);

		if (bSupported == false) {

			if (bThrowException == true) {

				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Strike through, is not supported.");
			}

			return;
		}

		if (bEnable == true) {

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
