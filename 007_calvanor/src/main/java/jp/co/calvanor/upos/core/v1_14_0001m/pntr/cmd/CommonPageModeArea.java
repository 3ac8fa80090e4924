/*
 * Builds the printer command stream for page mode: text, bar codes and bitmaps are laid out
 * against a width cursor and a height cursor inside the page-mode print area, and each finished
 * line becomes a ByteArray chunk in m_listPageModeData. appendPrintData scans text one character
 * at a time, passes ESC '|' sequences to checkESC and ends lines through CRLF, which wraps the
 * buffered bytes in direction, position and feed commands. Bar code and bitmap sequences found in
 * text are routed back into appendBarcodeData and appendBitmapDataImpl, so all paths share the
 * cursors, baseline extents, attribute fields and the line buffer m_objBufferData. The device
 * capability, command creator and start setting must be set before any append, because the append
 * paths dereference them. getPageModeData joins the chunks behind a print-area command, and
 * getStatisticsPrintStruct hands out the print counts and then clears them.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * Implements BasePageModeArea; most create*Command methods are protected and return raw bytes from
 * m_objCommandCreator, so a subclass can change one command without touching the layout logic.
 */
public class CommonPageModeArea implements BasePageModeArea
{
	/**
	 * Cancel forms of the embedded attribute sequences; checkESC compares them against the text
	 * after ESC '|', and each one is its "on" form with a leading '!'.
	 */
	protected final String ESC_BOLD_CANCEL = "!bC";
	protected final String ESC_ITALIC_CANCEL = "!iC";
	protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";
	protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";
	protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";

	/**
	 * Station used by CRLF, initializePositionSetting and getPageModeData for baseline and
	 * default-font lookups; it is set only by initializePageMode, while the append paths take the
	 * station from the current printer setting instead.
	 */
	protected int m_iStationIndex = 0;
	protected int m_iDensity = 0;
	/**
	 * Page size from initializePageMode; layout checks use the print-area fields below, and these
	 * two are only saved and restored with the snapshot.
	 */
	protected int m_iPageModeWidth = 0;
	protected int m_iPageModeHeight = 0;
	/**
	 * Print area from setPageModeArea; for directions 1 and 3 its width is the line length and its
	 * height the usable depth, and for directions 2 and 4 the two are swapped.
	 */
	protected int m_iPageModePrintAreaX = 0;
	protected int m_iPageModePrintAreaY = 0;
	protected int m_iPageModePrintAreaWidth = 0;
	protected int m_iPageModePrintAreaHeight = 0;
	/**
	 * Start offsets set by the caller: the horizontal one is applied to the first line of
	 * left-aligned data, and the vertical one is added to the height cursor and to the running
	 * baseline.
	 */
	protected int m_iHorizontalPosition = 0;
	protected int m_iVerticalPosition = 0;
	/**
	 * Dots used on the current line; zero marks the start of a line, which resets the baseline
	 * extents and reserves line height. When density is 1 it counts in doubled units.
	 */
	protected int m_iWidthCursor = 0;
	/**
	 * Characters placed since the last reset; when it is non-zero, alignment and normal commands
	 * emit a leading '\r', and bar code and bitmap sequences build a leading '\n'.
	 */
	protected int m_iWidthCharCursor = 0;
	/**
	 * Dots consumed down the print area by the current append; every overflow check compares it
	 * plus the new height with the area height.
	 */
	protected int m_iHeightCursor = 0;
	/**
	 * -1 until setPrintDirection is called; the previous value is kept so that
	 * createPrintDirectionCommand emits a direction command only when the direction changes.
	 */
	protected int m_iDirection = -1;
	protected int m_iDirectionOld = -1;
	/**
	 * Tallest extents above and below the baseline on the current line, already multiplied by the
	 * vertical scale; CRLF turns any excess above the device baseline into a feed before the line.
	 */
	protected int m_iAboveBaseLineDots = 21;
	protected int m_iBelowBaseLineDots = 3;
	/**
	 * Tallest scaled character height on the current line; compared with m_iFeedValue to decide
	 * whether the line must grow.
	 */
	protected int m_iMaxCharHeightDots = 0;
	/**
	 * Dots already reserved on the height cursor for the current line; it grows when a taller
	 * character appears mid-line and CRLF sets it back to zero.
	 */
	protected int m_iFeedValue = 0;
	/**
	 * Extra dots below the glyphs for underline, set to the thickness plus one at the start of an
	 * underlined line.
	 */
	protected int m_iUnderLineDots = 0;
	protected boolean m_bBold = false;
	protected int m_iUnderLineThickness = 0;
	protected boolean m_bItalic = false;
	/**
	 * Color number 1 is treated as the default; createNormalCommand emits a color reset only when
	 * this differs from 1.
	 */
	protected int m_iColor = 1;
	protected boolean m_bReverseVideo = false;
	/**
	 * Character scale as {horizontal, vertical}; createFontSizeCommand stores width in index 0 and
	 * height in index 1.
	 */
	protected int m_aiFontSize[] = 
	{ 1, 1 };
	/**
	 * -1 is left, -2 is center and -3 is right, matching the mapping used for the bar code
	 * alignment constants and the lA, cA and rA sequences.
	 */
	protected int m_iAlignment = -1;
	protected int m_iFontTypeFaceList = 0;
	/**
	 * Snapshot taken by savePageModeData before each text append and restored by undoPageModeData;
	 * flushSavedPageModeData zeroes every field of it.
	 */
	protected int m_iCopyPageModeWidth = 0;
	protected int m_iCopyPageModeHeight = 0;
	protected int m_iCopyFeedValue = 0;
	protected int m_iCopyWidthCursor = 0;
	protected int m_iCopyCursorPosition = 0;
	protected int m_iCopyHeightCursor = 0;
	protected int m_iCopyAboveBaseLineDots = 0;
	protected int m_iCopyMaxCharHeightDots = 0;
	protected int m_iCopyUnderLineDots = 0;
	protected int m_iCopyPrintDirection = 0;
	/**
	 * Metrics of the last measured character; CRLF reads the height.
	 */
	protected int m_iCurrentFontWidth = 0;
	protected int m_iCurrentFontHeight = 0;
	protected int m_iCurrentFontUnit = 0;
	/**
	 * Running vertical position of the current line's baseline, starting at the device baseline
	 * plus the vertical position; CRLF advances it by each line's above and below feeds and stops
	 * adding lines once it would pass the area height.
	 */
	protected int m_iCurrentBaseLine = 0;
	/**
	 * True at the start of every append; CRLF emits the direction and absolute vertical-position
	 * commands only while it is true, then clears it.
	 */
	protected boolean m_bFirstLine = false;
	/**
	 * When true, getPageModeData puts a bold command before all page data.
	 */
	protected boolean m_bEmphasis = false;

	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;
	protected PrinterCommonProperties m_objPrinterCommonProperties = null;
	protected BaseCommandCreator m_objCommandCreator = null;
	protected BasePrinterSetting m_objStartPrinterSetting = null;
	protected BasePrinterSetting m_objCurrentPrinterSetting = null;
	protected BaseSetBitmap m_objSetBitmap = null;
	protected CommonPrinterService m_objCommonPrinterService = null;
	protected StatisticsPrintStruct m_objPrintStruct = null;

	/**
	 * Finished chunks in output order; m_objBufferData holds the bytes of the line still being
	 * built, and CRLF or the end of an append moves it into the list.
	 */
	protected ArrayList m_listPageModeData = new ArrayList();
	protected ByteArray m_objBufferData = new ByteArray();
	protected ArrayList m_listCopyPageModeData = new ArrayList();
	protected ByteArray m_objCopyBufferData = new ByteArray();
	/**
	 * Strike-through state; the bar code and bitmap paths re-emit the strike-through command and
	 * the saved attributes around their output.
	 */
	protected ESC_StrikeThrough m_objESCStrikeThrough = new ESC_StrikeThrough();
	/**
	 * Last command sent for each attribute, kept so getAttributeCommand can replay them; an empty
	 * array means "use the default off command".
	 */
	protected byte [] m_abyAttributeBold = new byte[0];
	protected byte [] m_abyAttributeItalic = new byte[0];
	protected byte [] m_abyAttributeReverse = new byte[0];
	protected byte [] m_abyAttributeFontSize = new byte[0];
	protected byte [] m_abyAttributeAlignment = new byte[0];
	protected byte [] m_abyAttributeUnderline = new byte[0];
	protected byte [] m_abyAttributeCustomColor = new byte[0];
	protected byte [] m_abyAttributeRGBColor = new byte[0];
	protected byte [] m_abyAttributeShading = new byte[0];
	/**
	 * Set to true whenever a feed-lines, feed-units or aligned normal command advances the paper.
	 */
	protected boolean m_bESC_LineFeed = false;

	public CommonPageModeArea()
	{
		super();
	}

	/**
	 * Each injected collaborator is required; a null argument throws IllegalParameterException
	 * with code 1004 and leaves the previous value in place.
	 */
	public void setPrinterService(CommonPrinterService objCommonPrinterService) throws IllegalParameterException
	{
		if (objCommonPrinterService == null)
			throw new IllegalParameterException(1004, "objCommonPrinterService");

		m_objCommonPrinterService = objCommonPrinterService;
	}

	public void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException
	{
		if (objSetBitmap == null)
			throw new IllegalParameterException(1004, "objSetBitmap");

		m_objSetBitmap = objSetBitmap;
	}

	/**
	 * When the start setting is already known, the above-baseline extent is refreshed from the
	 * device baseline of that station, so this call and setStartSetting can be made in either
	 * order.
	 */
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException
	{
		if (objDeviceCapability == null)
			throw new IllegalParameterException(1004, "objDeviceCapability");
		m_objDeviceCapabilityStruct = objDeviceCapability;
		
		if(m_objStartPrinterSetting != null)
		{
			m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_objStartPrinterSetting.getStation());			
		}				
	}

	public void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException
	{
		if (objCommandCreator == null)
			throw new IllegalParameterException(1004, "objCommandCreator");

		m_objCommandCreator = objCommandCreator;
	}

	/**
	 * A null area is ignored, so the earlier station, size and density stay in force.
	 */
	public void initializePageMode(int iStationIndex, Dimension objArea, int iDensity)
	{
		if (objArea == null)
			return;

		m_iStationIndex = iStationIndex;
		m_iPageModeWidth = objArea.width;
		m_iPageModeHeight = objArea.height;
		m_iDensity = iDensity;
	}

	public int getPageModeStation()
	{
		return m_iStationIndex;
	}

	/**
	 * The previous direction is kept so createPrintDirectionCommand can skip a repeated direction
	 * command.
	 */
	public void setPrintDirection(int iDirection)
	{
		m_iDirectionOld = m_iDirection;
		m_iDirection = iDirection;
	}

	public int getPrintDirection()
	{
		return m_iDirection;
	}

	public void setHorizontalPosition(int iPosition)
	{
		m_iHorizontalPosition = iPosition;
	}

	public int getHorizontalPosition()
	{
		return m_iHorizontalPosition;
	}

	public void setVerticalPosition(int iPosition)
	{
		m_iVerticalPosition = iPosition;
	}

	public int getVerticalPosition()
	{
		return m_iVerticalPosition;
	}

	/**
	 * A null rectangle is ignored and the earlier area stays.
	 */
	public void setPageModeArea(Rectangle objArea)
	{
		if (objArea == null)
			return;

		m_iPageModePrintAreaX = objArea.x;
		m_iPageModePrintAreaY = objArea.y;
		m_iPageModePrintAreaWidth = objArea.width;
		m_iPageModePrintAreaHeight = objArea.height;
	}

	/**
	 * A new Rectangle is returned on each call, so changes the caller makes to it do not reach the
	 * stored fields.
	 */
	public Rectangle getPageModeArea()
	{
		Rectangle objArea = new Rectangle();

		objArea.x = m_iPageModePrintAreaX;
		objArea.y = m_iPageModePrintAreaY;
		objArea.width = m_iPageModePrintAreaWidth;
		objArea.height = m_iPageModePrintAreaHeight;

		return objArea;
	}

	/*
	 * @throws IllegalParameterException, PrinterCommandException
	 */
	public void appendPrintData(
		String strData,
		BasePrinterSetting objPrinterSetting,
		PrinterCommonProperties objPrinterCommonProperties)
		throws IllegalParameterException, PrinterCommandException
	{
		// Lays out one text string. Null arguments throw; an empty string returns before the
		// setting is adopted, so it produces no bytes and no setting commands.
		if (strData == null)
			throw new IllegalParameterException(1004, "strData");
		if (objPrinterSetting == null)
			throw new IllegalParameterException(1004, "objPrinterSetting");
		if (objPrinterCommonProperties == null)
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		if (strData.equals(""))
			return;
		
		// Adopting the setting may append setting-change commands to the line buffer, so they come
		// before any text of this call.
		setPrintSetting(objPrinterSetting);
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		// Station 1 is replaced by the slip selection for font, baseline and line-spacing lookups
		// in this method.
		if (iStationIndex == 1)
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();

		// Cursors restart at zero for every call and the baseline is reset to the device baseline;
		// the vertical position is added a few steps later.
		initializePositionSetting();
		initializeLineSetting();
		m_objPrinterCommonProperties = objPrinterCommonProperties;
		m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
		int iAreaWidth = 0;
		int iAreaHeight = 0;

		// For any other direction both dimensions stay 0, and every check against them fails.
		if (m_iDirection == 1 || m_iDirection == 3)
		{
			iAreaWidth = m_iPageModePrintAreaWidth;
			iAreaHeight = m_iPageModePrintAreaHeight;
		}
		else if (m_iDirection == 2 || m_iDirection == 4)
		{
			iAreaWidth = m_iPageModePrintAreaHeight;
			iAreaHeight = m_iPageModePrintAreaWidth;
		}
		
		// iOffset marks the start of a run of printable characters still waiting to be copied; -1
		// means none. appendActualStringData copies the run into the buffer before any control
		// byte or command is added, which keeps text and commands in order.
		int iOffset = -1;
		int iTempCharCount = 0;
		int iTempLineFeedCount = 0;
		int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();
		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
		CharacterInformationStruct objFont = m_objDeviceCapabilityStruct.getFontInfo(iFontIndex, iStationIndex);
		int iCurrentAnkFontWidth = objFont.getWidth();
		int iCurrentAnkFontHeight = objFont.getHeight();
		int iCurrentAnkFontUnit = objFont.getUnit();
		int iCurrentMltFontWidth = objFont.getKanjiWidth();
		int iCurrentMltFontHeight = objFont.getKanjiHeight();
		int iCurrentMltFontUnit = objFont.getKanjiUnit();
		
		// Only left-aligned text starts at the horizontal position; for centered and right text
		// the offset is computed in CRLF from the finished line width.
		if (m_iAlignment == -1)
		{
			m_iWidthCursor = m_iHorizontalPosition;
		}

		m_iHeightCursor = m_iVerticalPosition;
		m_iCurrentBaseLine += m_iVerticalPosition;

		// Density 1 doubles the horizontal measures, and font widths only when their unit is 0;
		// for example an area of 288 becomes 576 and a 12-dot ANK width becomes 24, while the
		// start cursor is doubled too.
		if (m_iDensity == 1)
		{
			iAreaWidth = iAreaWidth * 2;
			m_iWidthCursor = m_iWidthCursor * 2;

			if (iCurrentAnkFontUnit == 0)
				iCurrentAnkFontWidth = iCurrentAnkFontWidth * 2;
			if (iCurrentMltFontUnit == 0)
				iCurrentMltFontWidth = iCurrentMltFontWidth * 2;
		}

		m_bFirstLine = true;
		m_iCurrentFontWidth = 0;
		m_iCurrentFontHeight = 0;
		m_iCurrentFontUnit = 0;
		try
		{
			// Snapshot of the page data and cursors taken before any change; the finally block
			// clears it again.
			savePageModeData();
			m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
			resetCharacterAttributes();
			// Logo sequences are expanded by the command creator before scanning, so the scanner
			// never sees them as ESC sequences.
			String strInput = appendLogo(strData);
			int iDataLen = strInput.length();

			for(int i = 0; i < iDataLen; i++)
			{
				char cInput = strInput.charAt(i);
				// A newline ends the pending run and the line. Height is added here only when the
				// line is empty, because a non-empty line already reserved its height at its first
				// character; the feed counts only if it fits. A following '\r' is swallowed so
				// "\n\r" acts as one line end.
				if (cInput == '\n')
				{
					iOffset = appendActualStringData(strInput, iOffset, i);

					if (m_iHeightCursor + iLineFeedDots <= iAreaHeight)
					{
						if(m_iWidthCursor == 0)
						{
							m_iHeightCursor += iLineFeedDots;
						}
						iTempLineFeedCount++;
					}

					CRLF(m_objCurrentPrinterSetting.getLineSpacing());
					if (i < iDataLen - 1)
					{
						if (strInput.charAt(i + 1) == '\r')
							i++;
					}
				}
				else if( cInput == '\r') 
				{	
					// A lone carriage return on a non-empty line also ends the line: with a
					// minimum line spacing of 0 the line is closed with no added feed, otherwise a
					// normal line feed is added if it fits. A '\r' directly before '\n' is left
					// for the newline branch.
					iOffset = appendActualStringData(strInput, iOffset, i);

					if (m_iWidthCursor != 0 && !(i < iDataLen - 1 && strInput.charAt(i + 1) == '\n'))
					{	
						if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0)
						{
							CRLF(0);
						}
						else if (m_iHeightCursor + iLineFeedDots < iAreaHeight)
						{
							CRLF(m_objCurrentPrinterSetting.getLineSpacing());
							m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
							iTempLineFeedCount++;
						}
					}				
				}
				else if (cInput == '\t')
				{
					// Tab stops lie every 8 default-character widths. For example, with a default
					// width of 12 the step is 96: a cursor at 100 moves to ((100+96)/96)*96 = 192,
					// and a cursor at exactly 96 also moves to 192, so a tab always advances.
					int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
					int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);
					if (m_iDensity == 1)
						iDefaultFontWidth = iDefaultFontWidth * 2;
					int iBaseTab = iDefaultFontWidth * 8;
					int iTabPosition = ((m_iWidthCursor + iBaseTab) / iBaseTab) * iBaseTab;	

					// A tab stop past the line width fills the line and ends it.
					if (iTabPosition > iAreaWidth)
					{
						iOffset = appendActualStringData(strInput, iOffset, i);
						m_iWidthCursor = iAreaWidth;
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
					}	
					else if ((m_iAlignment == -1))
					{
						iOffset = appendActualStringData(strInput, iOffset, i);

						m_objBufferData.append(cInput);
					}
					else
					{
						// Aligned text: expand the tab into spaces of the default font
						ByteArray objTabData = new ByteArray();
						// Gap filled with spaces of the default font; for example (192 - 100) / 12
						// = 7 spaces.
						int iSpaceNumber = (iTabPosition - m_iWidthCursor) / iDefaultFontWidth;
						int iDefaultFontIndex = 0;
						CharacterInformationStruct objDefaultFont = null;
						// Looks for the first font index whose width and height equal the
						// station's default character size, and stops when getFontInfo returns
						// null. A missing match throws, which is not caught by the overflow
						// handler below.
						do
						{
							objDefaultFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);
							if ( (objDefaultFont != null && 
								(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex) == objDefaultFont.getWidth()) && 
								(iDefaultFontHeight == objDefaultFont.getHeight())) )
								break;
							iDefaultFontIndex++;
						} while (objDefaultFont != null);

						if (objDefaultFont == null)
						{
							throw new IllegalParameterException(
								-1, "Default font index was not found.");
						}

						// Spaces are printed in the default font at 1x scale with bold and
						// underline off, then the current font, bold, underline and scale are
						// restored, so only the gap uses the default metrics.
						objTabData.append(
							m_objCommandCreator.getCommandFont(
								iDefaultFontIndex, 
								false, 
								0, 
								1, 
								1, 
								iStationIndex)
						);

						// Reverse video is switched off around the spaces and back on afterwards;
						// each call also updates m_bReverseVideo, so the flag ends up as it was.
						boolean bOrigReverseVideo = m_bReverseVideo;
						if (bOrigReverseVideo)
							objTabData.append(createReverseVideoCommand(false, true));

						for (int iCount=0; iCount<iSpaceNumber; iCount++)
							objTabData.append(32);

						objTabData.append(
							m_objCommandCreator.getCommandFont(
								iFontIndex, 
								m_bBold, 
								m_iUnderLineThickness, 
								m_aiFontSize[1], 
								m_aiFontSize[0], 
								iStationIndex)
						);

						if (bOrigReverseVideo)
							objTabData.append(createReverseVideoCommand(true, true));
						// The pending run must be flushed before the tab bytes so the text before
						// the tab stays in front of them.
						iOffset = appendActualStringData(strInput, iOffset, i);

						m_objBufferData.append(objTabData.getBytes());
						m_iWidthCursor = iTabPosition;
					}					
				}
				else if (strInput.startsWith("\u001b|", i))
				{
					// checkESC reads from the character after ESC '|' and reports how many
					// characters it used, counting the '|'; the loop increment then skips the ESC.
					// For "ESC|bC" it reports 3, so i moves 3 places and then 1 more, past all
					// four characters.
					iOffset = appendActualStringData(strInput, iOffset, i);
					int aiNumSkipChars[] = { 0 };
					m_objBufferData.append(checkESC(strInput, i + 2, aiNumSkipChars));
					i = i + aiNumSkipChars[0];
					// A count above 1 means a sequence was recognized; the setting records that
					// ESC sequences were present. A count of 1 consumes only ESC and '|', and the
					// rest of the sequence is printed as text.
					if (aiNumSkipChars[0] > 1)
					{
						m_objCurrentPrinterSetting.setIncludeEscSequence(1);
					}
	
				}
				else if(cInput > 0x001f)
				{
					int iAboveBaseLineDots;
					int iBelowBaseLineDots;
					int iFontWidth;
					int iFontHeight;
					int iHScale = m_aiFontSize[0];
					int iVScale = m_aiFontSize[1];
					int iCharHeight = 0;
					iBelowBaseLineDots = 0;					
					iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
					iFontWidth = iCurrentAnkFontWidth;
					iFontHeight = iCurrentAnkFontHeight;
					m_iCurrentFontWidth = iCurrentAnkFontWidth;
					m_iCurrentFontHeight = iCurrentAnkFontHeight;
					m_iCurrentFontUnit = iCurrentAnkFontUnit;

					// The part of the glyph below the baseline is its height minus the above part;
					// for example a height of 24 with 21 above leaves 3 below.
					if (iFontHeight > iAboveBaseLineDots)
						iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;

					// Two-byte characters use the current setting's two-byte metrics when the
					// device has multi-byte fonts; otherwise, or when any of those metrics is 0,
					// the character is not measured and does not move the cursor.
					if (isTwoByteChar(cInput))
					{	
						if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) > 0)
						{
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
							if (iFontHeight > iAboveBaseLineDots)
								iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
							
							if (iAboveBaseLineDots == 0 || iFontWidth == 0 || iFontHeight == 0)
								continue;
						}
						else
						{
							continue;						
						}
					}
					
					// If the next character goes beyond the line
					if (m_iWidthCursor + (iFontWidth * iHScale) > iAreaWidth) 
					{
    	  				iOffset = appendActualStringData(strInput, iOffset, i);

						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
						m_iWidthCursor = 0;
					}
	
					// The first character of a line sets the baseline extents; later characters
					// can only raise them through the Math.max calls below.
					if (m_iWidthCursor == 0)
					{
						m_iAboveBaseLineDots = iAboveBaseLineDots;
						m_iBelowBaseLineDots = iBelowBaseLineDots;
					}
					
					iCharHeight = iFontHeight * iVScale;
					m_iAboveBaseLineDots = Math.max( m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
					m_iBelowBaseLineDots = Math.max( m_iBelowBaseLineDots, iBelowBaseLineDots * iVScale);
					m_iMaxCharHeightDots = Math.max( m_iMaxCharHeightDots, iCharHeight);
					
					// If the next character goes beyond the line spacing set line
					if (m_iWidthCursor != 0 && m_iMaxCharHeightDots > m_iFeedValue) 
					{		
						int iWidenCursor = m_iMaxCharHeightDots - m_iFeedValue;

						if (m_iHeightCursor + iWidenCursor > iAreaHeight)
							throw new PrinterCommandException(		
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The print data is sticking out of the valid print area.");	
						
						m_iHeightCursor += iWidenCursor;
						m_iFeedValue += iWidenCursor;
					}
					
					// The first character reserves the larger of glyph height plus underline and
					// the line spacing. If the glyph does not fit the call throws; if only the
					// spacing does not fit, just the glyph height is reserved. With an area of
					// 100, a glyph of 24 and spacing of 30, a cursor of 70 reserves 30, a cursor
					// of 72 reserves 24 and a cursor of 80 throws.
					if (m_iWidthCursor == 0) 
					{
						if (m_iUnderLineThickness > 0)
							m_iUnderLineDots = Math.max( m_iUnderLineDots, m_iUnderLineThickness +1);
						
					    int iNecessaryLineFeedDots = iCharHeight + m_iUnderLineDots;
					    if( iLineFeedDots > iNecessaryLineFeedDots ){
					    	iNecessaryLineFeedDots = iLineFeedDots;
					    }
					    
						if ( m_iHeightCursor + (iCharHeight + m_iUnderLineDots) > iAreaHeight )
						{
							throw new PrinterCommandException(		
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The print data is sticking out of the valid print area.");	
						}
						if ( m_iHeightCursor + iNecessaryLineFeedDots > iAreaHeight )
						{
							m_iHeightCursor += iCharHeight + m_iUnderLineDots;
							m_iFeedValue = iCharHeight + m_iUnderLineDots;
						}
						else
						{
							m_iHeightCursor += iNecessaryLineFeedDots;
							m_iFeedValue = iNecessaryLineFeedDots;
						}						
					}
					
					// The cursor advances by the scaled width; m_iWidthCharCursor counts every
					// measured character, spaces included.
					m_iWidthCursor += iFontWidth * iHScale;
					m_iWidthCharCursor++;
					// Only ASCII 0x21 to 0x7E and two-byte characters add to the printed-character
					// statistic; spaces and other single-byte characters are not counted.
					if( cInput >= 0x0021 && cInput <= 0x007E ) // ANK
					{
						iTempCharCount++;
					}
					else if( isTwoByteChar(cInput) )
					{
						iTempCharCount++;
					}

					// The first measured character after a flush opens a new pending run.
					if (iOffset == -1)
						iOffset = i;
				}
				else
				{
					// Other control characters below 0x20 end the pending run and are passed to
					// the printer byte for byte.
					iOffset = appendActualStringData(strInput, iOffset, i);

					m_objBufferData.append(cInput);
				}
			}

			// The trailing run is flushed with the string length as its end.
			iOffset = appendActualStringData(strInput, iOffset, iDataLen);

			// Bytes still buffered form a last, unterminated line, which is closed with a normal
			// line feed and counted as one printed line.
			if (m_objBufferData.getBytes().length != 0)
			{
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
				m_objPrintStruct.setLinePrintedCount(1); 
			}
			
			// The normal command must be built before the attribute fields are reset, because
			// createNormalCommand checks those fields to decide which attributes to switch off.
			m_objBufferData.append(createNormalCommand());
			resetCharacterAttributes();

			// The leftover bytes, such as the normal command, become their own chunk, and the
			// character and line-feed counts are stored only at this point.
			if (m_objBufferData.getBytes().length != 0)
			{
				m_listPageModeData.add(m_objBufferData);
				m_objBufferData = new ByteArray();
				m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
			}
		}
		catch (PrinterCommandException pcex)
		{
			// An overflow stops the scan early: the lines built so far are finished as in the
			// normal path and the method returns without rethrowing.
			if (m_objBufferData.getBytes().length != 0)
			{
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
				m_objPrintStruct.setLinePrintedCount(1);
			}
			m_objBufferData.append(createNormalCommand());
			resetCharacterAttributes();

			if (m_objBufferData.getBytes().length != 0)
			{
				m_listPageModeData.add(m_objBufferData);
				m_objBufferData = new ByteArray();
				m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
			}
			return;
		}
		finally
		{
			// The snapshot is cleared on every exit, including thrown IllegalParameterExceptions.
			flushSavedPageModeData();
		}		
	}
	
	/*
	 * @throws IllegalParameterException, PrinterCommandException
	 */
	public void appendBarcodeData(
		BarCodeCommandStruct objBarcodeStruct, 
		BasePrinterSetting objPrinterSetting, 
		PrinterCommonProperties objPrinterCommonProperties)
		throws IllegalParameterException, PrinterCommandException
	{
		// Places one prepared bar code command. Null arguments throw; the command bytes come
		// ready-made from objBarcodeStruct, and this method only checks fit, sets alignment and
		// ends the line around them.
		if (objBarcodeStruct == null)	
			throw new IllegalParameterException(1004, "objBarcodeStruct");
		if (objPrinterSetting == null)
			throw new IllegalParameterException(1004, "objPrinterSetting");
		if (objPrinterCommonProperties == null)
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");

		setPrintSetting(objPrinterSetting);
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		initializePositionSetting();
		initializeLineSetting();
		// A clone of the properties is kept, so later changes to the caller's object do not affect
		// this layout.
		m_objPrinterCommonProperties = (PrinterCommonProperties)objPrinterCommonProperties.clone();

		m_iWidthCursor = 0;	
		int iAreaWidth = 0;
		int iAreaHeight = 0;
		int iDataWidth = 0;
		int iDataHeight = 0;
		int iHorizontalPosition = 0;
		int iVerticalPosition = 0;
		int iBarCodeWidth = objBarcodeStruct.getWidth();
		int iAvobeBaseline = objBarcodeStruct.getAboveLine();
		int iBelowBaseline = objBarcodeStruct.getBelowLine();
		int iBarCodeHeight = iAvobeBaseline + iBelowBaseline;
		int iAlignment = objBarcodeStruct.getAlignment();		
		
		try
		{
			// The height needed is the vertical start plus the parts above and below the baseline;
			// for example 100 + 80 + 10 = 190.
			iDataHeight = m_iVerticalPosition + iBarCodeHeight;				
			// Left uses the horizontal position; center and right start at 0 and let CRLF compute
			// the offset from the bar code width; a negative value that is not one of the
			// constants throws; any other value is used as the left offset in dots.
			if (iAlignment == POSPrinterConst.PTR_BC_LEFT)
			{
				iDataWidth = m_iHorizontalPosition + iBarCodeWidth;
				
				m_iAlignment = -1;
				iHorizontalPosition = m_iHorizontalPosition;
				m_iWidthCursor = iBarCodeWidth;
			}	
			else if (iAlignment == POSPrinterConst.PTR_BC_CENTER)
			{
				iDataWidth = iBarCodeWidth;
				
				m_iAlignment = -2;
				iHorizontalPosition = 0;
				m_iWidthCursor = iBarCodeWidth;
			}
			else if (iAlignment == POSPrinterConst.PTR_BC_RIGHT)
			{
				iDataWidth = iBarCodeWidth;
				
				m_iAlignment = -3;
				iHorizontalPosition = 0;
				m_iWidthCursor = iBarCodeWidth;
			}
			else if (iAlignment < 0)
				throw new IllegalParameterException(1004, "Alignment");
			else
			{
				iDataWidth = iAlignment + iBarCodeWidth;
				
				m_iAlignment = -1;
				iHorizontalPosition = iAlignment;
				m_iWidthCursor = iBarCodeWidth;
			}	
			
			// A direction outside 1 to 4 throws IllegalParameterException, which is not caught
			// here, although the finally block still runs.
			if (m_iDirection == 1 || m_iDirection == 3)
			{
				iAreaWidth = m_iPageModePrintAreaWidth; 
				iAreaHeight = m_iPageModePrintAreaHeight;
			}
			else if (m_iDirection == 2 || m_iDirection == 4)
			{
				iAreaWidth = m_iPageModePrintAreaHeight;
				iAreaHeight = m_iPageModePrintAreaWidth;
			}
			else
				throw new IllegalParameterException(1004, "PageModePrintDirection");

			// For example, an offset of 100 plus a width of 500 is 600, which exceeds an area
			// width of 576, so the call throws; the catch below then drops the bar code without
			// reporting it.
			if (iDataWidth > iAreaWidth)
			{
				throw new PrinterCommandException(		
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The bar code width is sticking out from the valid print area.");	
			}
	
			if (iDataHeight > iAreaHeight)
			{
				throw new PrinterCommandException(		
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The bar code height is sticking out from the valid print area.");	
			}
					
			m_bFirstLine = true;
			// strike through - start
			if (m_objESCStrikeThrough.getStrikeThroughEnable())
			{
				if (m_objBufferData instanceof UnicodeByteArray) {
					m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
				}
				m_objBufferData.append(getAttributeCommand());
			}
						
			m_objESCStrikeThrough.initialize();
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
			// strike through - end
			
			m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
			// The above-baseline extent is set to the bar code's upper part, so CRLF feeds any
			// excess above the device baseline before it and then feeds the lower part after it.
			m_objBufferData.append(objBarcodeStruct.getCommand());
			m_iAboveBaseLineDots = iAvobeBaseline;
			CRLF(iBelowBaseline);

			m_objPrintStruct.setCharPrintedCount(iBarCodeHeight, objBarcodeStruct.getWidth(), 
					m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
					m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
					m_objCurrentPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);

		}
		catch (PrinterCommandException pcex)
		{
			return;
		}
		finally
		{
			flushSavedPageModeData();
		}	
	}
	
	/*
	 * @throws IllegalParameterException, PrinterCommandException
	 */
	public void appendBitmapData(
		PageModeImageStruct objPageModeImageStruct, 
		BasePrinterSetting objPrinterSetting, 
		PrinterCommonProperties objPrinterCommonProperties)
		throws IllegalParameterException, PrinterCommandException
	{
		// Lays out one bitmap. The height cursor starts at the vertical position, and the shared
		// implementation does the work so embedded B sequences can reuse it.
		if (objPageModeImageStruct == null)
			throw new IllegalParameterException(1004, "objPageModeImageStruct");
		if (objPrinterSetting == null)
			throw new IllegalParameterException(1004, "objPrinterSetting");
		if (objPrinterCommonProperties == null)
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");

		setPrintSetting(objPrinterSetting);
		initializePositionSetting();
		initializeLineSetting();

		m_iHeightCursor = m_iVerticalPosition;
		m_bFirstLine = true;

		try
		{
			appendBitmapDataImpl(objPageModeImageStruct, objPrinterSetting, objPrinterCommonProperties);
		}
		finally
		{
			flushSavedPageModeData();
		}
	}

	/*
	 * @throws IllegalParameterException, PrinterCommandException
	 */
	protected void appendBitmapDataImpl(
		PageModeImageStruct objPageModeImageStruct, 
		BasePrinterSetting objPrinterSetting, 
		PrinterCommonProperties objPrinterCommonProperties)
		throws IllegalParameterException, PrinterCommandException
	{	
		// These checks repeat the public method's because createBitmapCommand calls this method
		// directly.
		if (objPageModeImageStruct == null)
			throw new IllegalParameterException(1004, "objPageModeImageStruct");
		if (objPrinterSetting == null)
			throw new IllegalParameterException(1004, "objPrinterSetting");
		if (objPrinterCommonProperties == null)
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");

		try
		{
			setPrintSetting(objPrinterSetting);
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			// Keeps a clone, so later changes to the caller's properties object are not seen here.
			m_objPrinterCommonProperties = (PrinterCommonProperties)objPrinterCommonProperties.clone();
			int iAreaWidth = 0;
			int iAreaHeight = 0;
	
			if ((m_iDirection == 1) || (m_iDirection == 3))
			{
				iAreaWidth = m_iPageModePrintAreaWidth; 
				iAreaHeight = m_iPageModePrintAreaHeight;
			}
			else if ((m_iDirection == 2) || (m_iDirection == 4))
			{
				iAreaWidth = m_iPageModePrintAreaHeight;
				iAreaHeight = m_iPageModePrintAreaWidth;
			}
			
			int iBitmapType = objPageModeImageStruct.getCommandType();
			int iBitmapHeight = objPageModeImageStruct.getDotHeight();
			int iBitmapWidth = objPageModeImageStruct.getDotWidth();
			int iBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
	
			// The bitmap must fit the line width and the remaining height; for example a cursor at
			// 300 plus a 100-dot bitmap overflows an area height of 360.
			if (iBitmapWidth > iAreaWidth)
				throw new PrinterCommandException(		
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The bitmap width is sticking out from the valid print area.");	

			if( m_iHeightCursor + iBitmapHeight > iAreaHeight)
			{
				throw new PrinterCommandException(		
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The bitmap height is sticking out from the valid print area.");	
			}
	
			// A line still holding text is ended first, so the bitmap starts on its own line.
			if (m_iWidthCursor != 0)
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());
	
			m_iWidthCursor = iBitmapWidth; 
	
			// strike through - start
			if (m_objESCStrikeThrough.getStrikeThroughEnable())
			{
				if (m_objBufferData instanceof UnicodeByteArray) {
					m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
				}
				m_objBufferData.append(getAttributeCommand());
			}
			
			m_objESCStrikeThrough.initialize();
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
			// strike through - end
			m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
	
			// The command type picks the above-baseline extent and the feed after the image: type
			// 1 uses the device baseline and the struct's line-feed dots; the types in the second
			// group use the bitmap height and the device baseline; the third group uses the larger
			// of the struct's line-feed dots and the device baseline. Other types append nothing
			// but still advance the cursor.
			switch (iBitmapType)
			{
				case 1 :
				{
					byte[] abyData = objPageModeImageStruct.getPrintingCommand();
					// For type 1 the command bytes are appended only when there are more than 3 of
					// them, while the line is still closed with a feed.
					if( abyData.length > 3 )
					{	
						m_objBufferData.append(abyData);
					}
					m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
					m_iAboveBaseLineDots = iBaseLineDots;
					CRLF(objPageModeImageStruct.getLineFeedDots());
					break;
				}
	
				case 2 :
				case 257 :
				case 289 :
				case 290 :
				case 801 :
				case 802 :
				{
					m_objBufferData.append(objPageModeImageStruct.getPrintingCommand());
					m_iAboveBaseLineDots = iBitmapHeight;
					CRLF(iBaseLineDots);
					break;
				} 
	
				case 17 :
				case 33 :
				case 34 :
				{
					m_objBufferData.append(objPageModeImageStruct.getPrintingCommand());
					int iBaseLineDot = objPageModeImageStruct.getLineFeedDots();
					int iDeviceBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
					if(iBaseLineDot > iDeviceBaseLineDots){
						m_iAboveBaseLineDots = iBaseLineDot;
					}else{
						m_iAboveBaseLineDots = iDeviceBaseLineDots;
					} 
					CRLF(iBaseLineDots);
					
					break;
				} 
				
				default:
					break;
			}
			
			// The height cursor moves past the whole bitmap and the next data starts a new line.
			m_iHeightCursor += iBitmapHeight;
			m_iWidthCursor = 0; 
	
		}
		catch (PrinterCommandException pcex)
		{
		}
	}
	
	/**
	 * Output is the print-area command, an optional bold command, every chunk in order and, if no
	 * character was counted, a dummy space. The list is not cleared here, so repeated calls return
	 * the same data until flushPageModeData.
	 */
	public byte[] getPageModeData()
	{
		ByteArray objOutputData = new ByteArray();
		int iLineFeedDots = 0;
		boolean bFirst = true;
		int iStationIndex = m_iStationIndex;
		Rectangle objArea = new Rectangle();

		objArea.x = m_iPageModePrintAreaX;
		objArea.y = m_iPageModePrintAreaY;
		objArea.width = m_iPageModePrintAreaWidth ;
		objArea.height = m_iPageModePrintAreaHeight;

		objOutputData.append(
				m_objCommandCreator.getCommandPageModePrintArea(objArea));

		if (m_bEmphasis)
		{
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(
				iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		if (m_listPageModeData.size() != 0)
		{
			for (int i = 0; i < m_listPageModeData.size(); i++)
			{
				Object obj = m_listPageModeData.get(i);
				if (obj instanceof ByteArray)
					objOutputData.append(((ByteArray)obj).getBytes());
			}
		}
		
		// Nothing printed: append a dummy space
		if( m_objPrintStruct == null || m_objPrintStruct.getCharPrintedCount() == 0 )
		{
			int iDefaultFontIndex = 0;
			int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
			int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);
			boolean bFound = false;

			// The index is increased before the null check, so the loop ends on the first missing
			// font, and bFound stays false when no font matches the default size.
			while( true )
			{
				CharacterInformationStruct objFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);

				if( objFont != null && objFont.getWidth() == iDefaultFontWidth && objFont.getHeight() == iDefaultFontHeight )
				{
					bFound = true;
					break;
				}
				iDefaultFontIndex++;

				if( objFont == null ) break;
			}
			if( bFound )
			{		
				ByteArray objDummy = new ByteArray();
				// The space is placed between direction 2 and direction 1 commands, so the output
				// always ends with direction 1 after a dummy space.
				objDummy.append( m_objCommandCreator.getCommandPageModePrintDirection(2) );
				objDummy.append( 32 );
				objDummy.append( m_objCommandCreator.getCommandPageModePrintDirection(1) );
			
				objOutputData.append(objDummy.getBytes());
			}
		}
		return objOutputData.getBytes();
	}

	/**
	 * Clears all page data and cursors. The statistics object is dropped as well and stays null
	 * until setStartSetting builds a new one.
	 */
	public void flushPageModeData()
	{
		m_iWidthCursor = 0;
		m_iWidthCharCursor = 0;
		m_iHeightCursor = 0;
		m_objBufferData = null;
		m_objBufferData = new ByteArray();

		m_listPageModeData.clear();
		m_listPageModeData = new ArrayList();

		m_objPrintStruct = null;

		flushSavedPageModeData();
	}

	/**
	 * Sets the baseline extents from the capability if it is known, and starts a fresh statistics
	 * object for the station, which drops any earlier counts.
	 */
	public void setStartSetting(BasePrinterSetting objPrinterSetting)
	{
		m_objStartPrinterSetting = objPrinterSetting;
		if(m_objDeviceCapabilityStruct != null)
		{
			m_iAboveBaseLineDots = 
				m_objDeviceCapabilityStruct.getBaseLineDots(m_objStartPrinterSetting.getStation());
			m_iBelowBaseLineDots = 0;
		}
		if( m_objStartPrinterSetting != null )
		{
			int iStationIndex = m_objStartPrinterSetting.getStation();
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		}
	}

	public BasePrinterSetting getStartSetting()
	{
		return m_objStartPrinterSetting;
	}
		
	public BasePrinterSetting getPrintSetting()
	{
		return m_objCurrentPrinterSetting;
	}
	
	/**
	 * Returns a clone and then clears the live counts, so each count is reported only once; null
	 * before setStartSetting or after a flush.
	 */
	public StatisticsPrintStruct getStatisticsPrintStruct()
	{
		StatisticsPrintStruct objPrintStruct = null;

		if (m_objPrintStruct == null)
			return null;
		objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
		m_objPrintStruct.resetCountData();

		return objPrintStruct;
	}

	public void setEmphasis(int iEmphasis)
	{
		// Only 1 turns emphasis on; any other value turns it off.
		if (iEmphasis == 1)
			m_bEmphasis = true;
		else
			m_bEmphasis = false;
	}

	/**
	 * Drops the snapshot; called at the end of every append so an undo can only restore the state
	 * saved by the current append.
	 */
	protected void flushSavedPageModeData()
	{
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
	 * Ends the current line: builds one chunk from the optional direction and vertical-position
	 * commands, a feed for extra height above the baseline, the horizontal position, the buffered
	 * bytes and a feed below, and adds it to the list. The line state is then reset for the next
	 * line.
	 */
	protected void CRLF(int iLineFeedDots)
	{
		ByteArray objBufferData = new ByteArray();
		int iAboveAdjustment = 0;
		int iBelowAdjustment = 0;
		int iBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
		int iBelowDots = m_iCurrentFontHeight - iBaseLineDots;
		int iPosition = 0;
		int iAreaHeight = 0;

		if ((m_iDirection == 1) || (m_iDirection == 3))
			iAreaHeight = m_iPageModePrintAreaHeight;
		else if ((m_iDirection == 2) || (m_iDirection == 4))
			iAreaHeight = m_iPageModePrintAreaWidth;

		// The excess above the device baseline becomes a feed before the line; for example a
		// double-height glyph with 21 dots above gives 42, and with a device baseline of 21 the
		// feed is 21.
		if (m_iAboveBaseLineDots > iBaseLineDots)
			iAboveAdjustment = m_iAboveBaseLineDots - iBaseLineDots;

		// If the line would pass the bottom of the area, its bytes are discarded, nothing is added
		// to the list and the baseline is pinned to the area height.
		if( m_iCurrentBaseLine + iAboveAdjustment > iAreaHeight )
		{
			m_iCurrentBaseLine = iAreaHeight;

			m_objBufferData = null;
			m_objBufferData = new ByteArray();
			m_objBufferData.setCodePage(
				ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

			return ;
		}
		
		// The feed below is the larger of the requested feed and the tallest below-baseline part.
		iBelowAdjustment = iLineFeedDots;
		if (m_iBelowBaseLineDots > iBelowAdjustment)
			iBelowAdjustment = m_iBelowBaseLineDots;

		// Underline dots are added only where the line spacing leaves no room for them: with
		// underline dots of 3 and a tallest glyph of 24, a spacing of 30 adds 0, a spacing of 25
		// adds 2 and a spacing of 24 adds 3.
		int iAddedUnderLineDots = 0;
		if (m_iUnderLineDots != 0)
		{
			int iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;
			if (iUnderLineDifference <= 0)
				iAddedUnderLineDots = m_iUnderLineDots;
			else if (iUnderLineDifference < m_iUnderLineDots)
				iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
			else
				iAddedUnderLineDots = 0;
		}

		iBelowAdjustment = iBelowAdjustment + iAddedUnderLineDots;

		// Only the first line of left-aligned data starts at the horizontal position; later
		// left-aligned lines start at 0.
		if( m_iAlignment == -1 && m_bFirstLine )
			iPosition = m_iHorizontalPosition;

		if (m_bFirstLine)
		{
			objBufferData.append(createPrintDirectionCommand(true));
			// The absolute vertical position is the start offset plus the device baseline;
			// createVerticalPositionCommand then adjusts it for density and clamps it.
			objBufferData.append(createVerticalPositionCommand((m_iVerticalPosition + iBaseLineDots), true));
		}
		
		// Feed Above Base Dots
		if (iAboveAdjustment != 0)
			objBufferData.append(m_objCommandCreator.getCommandUnitFeed(iAboveAdjustment));
			
		// The horizontal command must be built while the width cursor still holds this line's
		// width, because centered and right offsets are computed from it before the reset below.
		objBufferData.append(createHorizontalPositionCommand(iPosition, true));
		objBufferData.append(m_objBufferData.getBytes());
		// Feed Below Base Dots
		objBufferData.append(m_objCommandCreator.getCommandUnitFeed(iBelowAdjustment));
		
		// The baseline moves down by both feeds.
		m_iCurrentBaseLine = m_iCurrentBaseLine + iAboveAdjustment + iBelowAdjustment;
		
		m_listPageModeData.add(objBufferData);
		// The new buffer gets the current code page, matching every other place that replaces the
		// buffer.
		m_objBufferData = new ByteArray();
		m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));

		// Resetting the width cursor to 0 makes the next measured character reinitialize the
		// baseline extents and reserve line height.
		m_iWidthCursor = 0;
		m_iMaxCharHeightDots = 0;
		m_iUnderLineDots = 0;
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		m_iBelowBaseLineDots = 0;
		m_iFeedValue = 0;
		m_bFirstLine = false;
	}

	/**
	 * Replaces every top and bottom logo sequence with the creator's logo text for positions 1 and
	 * 2; each indexOf starts again from the beginning of the buffer.
	 */
	protected String appendLogo(String strData)
	{
		String strTOP_LOGO = "\033|tL";
		String strBOTTOM_LOGO = "\033|bL";
		String strOutput;
		StringBuffer strOutData = new StringBuffer(strData);
		int iLocation = 0;
		while ((iLocation = strOutData.indexOf(strTOP_LOGO)) != -1)
		{
			strOutData.replace(
				iLocation, 
				iLocation + strTOP_LOGO.length(), 
				m_objCommandCreator.getLogo(1));
		}

		iLocation = 0;
		while ((iLocation = strOutData.indexOf(strBOTTOM_LOGO)) != -1)
		{
			strOutData.replace(
				iLocation, 
				iLocation + strBOTTOM_LOGO.length(), 
				m_objCommandCreator.getLogo(2));
		}

		strOutput = strOutData.toString();
		return strOutput;
	}

	/**
	 * Encodes the character in the current code page's charset: for code page indexes 6, 7 and 8
	 * it counts as two-byte when it encodes to exactly two bytes, for 14 when it encodes to two or
	 * more, and every other code page, or a failed encoding, gives false.
	 */
	protected boolean isTwoByteChar(char cInput)
	{
		boolean bOutput = false;
		Character cCheck = new Character(cInput);
		int iCodePage = ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet());
		switch (iCodePage)
		{
			case 6 :
			case 7 :
			case 8 :
				try
				{
					byte[] abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
					if (abyData.length == 2)
						bOutput = true;
				} 
				catch (Exception e)
				{
				}
				break;

			case 14 :
				try
				{
					byte[] abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
					if (abyData.length >= 2)  
						bOutput = true;
				} 
				catch (Exception e) 
				{
				}
				break;

			default :
				break;
		}
		return bOutput;
	}

	/**
	 * Resets the attribute fields only and emits no bytes; callers put createNormalCommand in the
	 * output first when the printer also needs resetting.
	 */
	protected void resetCharacterAttributes()
	{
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
	 * The first call compares the new setting with the start setting and also adds the setting's
	 * independent properties; later calls compare it with the previous setting, carry over the
	 * ESC-sequence flag and add the previous transmit image size to the new object. Any difference
	 * adds setting commands to the line buffer. The new object is kept by reference and changed in
	 * place.
	 */
	protected void setPrintSetting(BasePrinterSetting objPrinterSetting)
	{
		long lDifference = 0;

		if (m_objCurrentPrinterSetting == null)
		{
			lDifference = m_objStartPrinterSetting.compareProperties(objPrinterSetting);
			lDifference = lDifference | objPrinterSetting.getIndependentProperties();
			m_objCurrentPrinterSetting = objPrinterSetting;
		}
		else 
		{
			lDifference = m_objCurrentPrinterSetting.compareProperties(objPrinterSetting);

			// Include ESC Sequence
			int iStoreValue = m_objCurrentPrinterSetting.getIncludeEscSequence();
			int iRetainImageSize = m_objCurrentPrinterSetting.getTransmitImageSize();
			objPrinterSetting.incrementTransmitImageSize(iRetainImageSize);
			m_objCurrentPrinterSetting = objPrinterSetting;
			m_objCurrentPrinterSetting.setIncludeEscSequence(iStoreValue);
		}

		if (lDifference != 0)
			m_objBufferData.append(m_objCommandCreator.getAppendedCommand(lDifference, objPrinterSetting));
	}

	/**
	 * Copies the pending run [iOffset, iEnd) into the buffer and always returns -1, which the
	 * caller stores to clear the run; for "AB\n" with offset 0 and end 2 it copies "AB". A failed
	 * substring is ignored.
	 */
	protected int appendActualStringData(String strData, int iOffset, int iEnd)
	{
		if (iOffset != -1)
		{
			try {
				m_objBufferData.append(strData.substring(iOffset, iEnd));
			} catch( Exception e ) 
			{
			}
		}
		
		return -1;
	}

	/**
	 * The list clone is shallow, so the chunks are shared with the live list, while the line
	 * buffer is copied byte by byte.
	 */
	protected void savePageModeData()
	{
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;
		m_listCopyPageModeData = (ArrayList)m_listPageModeData.clone();
		m_objCopyBufferData = new ByteArray(m_objBufferData.getBytes());
		m_objCopyBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
		m_iCopyFeedValue = m_iFeedValue;
		m_iCopyPageModeHeight = m_iPageModeHeight;
		m_iCopyPageModeWidth = m_iPageModeWidth;
		m_iCopyPrintDirection = m_iDirection;
		m_iCopyWidthCursor = m_iWidthCursor;
		m_iCopyCursorPosition = m_iWidthCharCursor;
		m_iCopyHeightCursor = m_iHeightCursor;
		m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;
		m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
		m_iCopyUnderLineDots = m_iUnderLineDots;

		return ;
	}


	/**
	* Parses one embedded escape sequence.
	* @param strData input data
	* @param iOffset position just after the ESC '|' prefix
	* @param aiNextOffset receives the number of characters consumed
	* @return command bytes for the sequence
	*/
	protected byte[] checkESC(
		String strData,
		int iOffset,
		int[] aiNextOffset)
		throws PrinterCommandException
	{
		// Counts the digits read for the numeric parameter; the R branch uses this count to limit
		// the length to 9 digits.
		int iLoopCounter = 0; 

		// These early returns leave aiNextOffset at the caller's value, which is 0 in
		// appendPrintData, so only the ESC is skipped and the '|' is then handled as ordinary
		// text.
		if ((strData == null) || (aiNextOffset == null))
			return new byte[0];
		if (iOffset > strData.length() - 1)
			return new byte[0];

		ByteArray objCommandData = new ByteArray();
		int iNumber = 0;
		boolean bNumFlag = false;
		// Starts at 1 to count the '|' that comes before iOffset; each matched token and its
		// digits add to it.
		int iNewOffset = 1;
		boolean bNext = true;                
		// Stays false for the whole method and is passed to every create method, so they return
		// empty bytes instead of throwing for rejected values.
		boolean bThrowException = false;
		byte [] byCreateAttribute = null;
		boolean bAsterisk = false;

		// A leading '*' is skipped and noted; only the R and dL branches count it in the consumed
		// length. A '*' at the end of the data consumes just the '|'.
		if (strData.charAt(iOffset) == '*')
		{
			iOffset++;
			bAsterisk = true;
			if (iOffset > strData.length() - 1)
			{
				aiNextOffset[0] = 1;
				return objCommandData.getBytes();
			}
		}

		try
		{
			// Reads the decimal parameter into a long. Once it passes Integer.MAX_VALUE the
			// command after it is not run (bNext is false) and reading stops; iNumber keeps the
			// last value that fitted. Digits that run to the end of the string throw from charAt,
			// and then only the '|' is consumed.
			if (Character.isDigit(strData.charAt(iOffset)))
			{
				int i = iOffset;
				long lNumber = 0;
				try
				{
					while (Character.isDigit(strData.charAt(i)))
					{
                        iLoopCounter++;
						lNumber = lNumber * 10 + Character.digit(strData.charAt(i), 10);
						if (lNumber > Integer.MAX_VALUE)
						{
							bNext = false;
							if (lNumber >= Integer.MAX_VALUE / 10)
							{
								i++;
								break;
							}
						}
						else
						{
							iNumber = (int) lNumber;
						}
						i++;
					}
				}
				catch (Throwable th)
				{
					aiNextOffset[0] = 1;
					return objCommandData.getBytes();
				}
				// The digits are added to the consumed count, and iOffset moves to the command
				// letters.
				iNewOffset += i - iOffset;
				iOffset = i;
				bNumFlag = true;
			}
			else if (strData.startsWith("tL", iOffset))
			{
				iNewOffset += 2;
				bNext = false;
			}
			else if (strData.startsWith("bL", iOffset))
			{
				iNewOffset += 2;
				bNext = false;
			}
			else if (strData.startsWith("sL", iOffset))
			{
				iNewOffset += 2;
				bNext = false;
			}
			// bold attribute ON
			else if (strData.startsWith("bC", iOffset))
			{
				iNewOffset += 2;
				objCommandData.append(createBoldCommand(true, bThrowException));
				bNext = false;
				m_abyAttributeBold = createBoldCommand(true, false);
			}
			// italic attribute ON
			else if (strData.startsWith("iC", iOffset))
			{
				iNewOffset += 2;
				objCommandData.append(createItalicCommand(true, bThrowException));
				bNext = false;
				m_abyAttributeItalic = createItalicCommand(true, false);
			}
			// reverse video attribute ON
			else if (strData.startsWith("rvC", iOffset))
			{
				iNewOffset += 3;
				objCommandData.append(createReverseVideoCommand(true, bThrowException));
				bNext = false;
				m_abyAttributeReverse = createReverseVideoCommand(true, false);
			}
			// subscript attribute ON
			else if (strData.startsWith("tbC", iOffset))
			{
				iNewOffset += 3;
				objCommandData.append(createSubScriptCommand(true, bThrowException));
				bNext = false;
			}
			// superscript attribute ON
			else if (strData.startsWith("tpC", iOffset))
			{
				iNewOffset += 3;
				objCommandData.append(createSuperScriptCommand(true, bThrowException));
				bNext = false;
			}
			else if (strData.startsWith("rA", iOffset))
			{
				// Alignment changes only the field and the saved command; nothing is emitted here,
				// because CRLF places the line from m_iAlignment. createAlignmentCommand also sets
				// the same field.
				iNewOffset += 2;
				m_iAlignment = -3;
				bNext = false;
				m_abyAttributeAlignment = createAlignmentCommand(-3, false);
			}
			else if (strData.startsWith("cA", iOffset))
			{
				iNewOffset += 2;
				m_iAlignment = -2;
				bNext = false;
				m_abyAttributeAlignment = createAlignmentCommand(-2, false);
			}
			else if (strData.startsWith("N", iOffset))
			{
				iNewOffset += 1;
				objCommandData.append(createNormalCommand());
				resetCharacterAttributes();
				bNext = false;
				// strike through - start
				m_objESCStrikeThrough.setHeightDouble(false);
				m_objESCStrikeThrough.setStrikeThroughMode(false);
				// strike through - end
				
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
			else if (strData.substring(iOffset).startsWith("lA"))
			{
				iNewOffset += 2;
				m_iAlignment = -1;
				bNext = false;
				m_abyAttributeAlignment = createAlignmentCommand(-1, false);
			}
			else if (strData.substring(iOffset).startsWith(ESC_BOLD_CANCEL))
			{
				iNewOffset += ESC_BOLD_CANCEL.length();
				objCommandData.append(createBoldCommand(false, bThrowException));
				bNext = false;
				m_abyAttributeBold = createBoldCommand(false, false);
			}
			else if (strData.substring(iOffset).startsWith(ESC_ITALIC_CANCEL))
			{
				iNewOffset += ESC_ITALIC_CANCEL.length();
				objCommandData.append(createItalicCommand(false, bThrowException));
				bNext = false;
				m_abyAttributeItalic = createItalicCommand(false, false);
			}
			else if (strData.substring(iOffset).startsWith(ESC_REVERSE_VIDEO_CANCEL))
			{
				iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
				objCommandData.append(createReverseVideoCommand(false, bThrowException));
				bNext = false;
				m_abyAttributeReverse = createReverseVideoCommand(false, false);
			}
			else if (strData.substring(iOffset).startsWith(ESC_SUBSCRIPT_CANCEL))
			{
				iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
				objCommandData.append(createSubScriptCommand(false, bThrowException));
				bNext = false;
			}
			else if (strData.substring(iOffset).startsWith(ESC_SUPERSCRIPT_CANCEL))
			{
				iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
				objCommandData.append(createSuperScriptCommand(false, bThrowException));
				bNext = false;
			}
				else if (bThrowException)
				{
					// Bar code sequence without a length: insert the length before 'R'
					int iESC_R       = -1;
					int iSymbology   = -1;
					int iHeight      = -1;
					int iWidth       = -1;
					int iAlignment   = -1;
					int iTextPosition = -1;
					int iStartData    = -1;
					int iEndData      = -1;
					
					try
					{
						//Get Postion of sub string
						iESC_R        = strData.indexOf( 'R',iOffset +1);
						iSymbology    = strData.indexOf( 's',iESC_R);
						iHeight       = strData.indexOf( 'h',iSymbology);
						iWidth        = strData.indexOf( 'w',iHeight);
						iAlignment    = strData.indexOf( 'a',iWidth);
						iTextPosition = strData.indexOf( 't',iAlignment);
						iStartData    = strData.indexOf( 'd',iTextPosition);
						iEndData      = strData.indexOf( 'e',iStartData);
					}
					catch( Exception ex ) 
					{
					}
					
					// Used only when no length precedes R: the R, s, h, w, a and t markers must
					// appear in order, with R fewer than 10 characters after the offset.
					if( (iESC_R - iOffset) < 10
					     && 0 <= iESC_R
						  && iESC_R < iSymbology
						  && iSymbology < iHeight
						  && iHeight < iWidth
						  && iWidth < iAlignment
						  && iAlignment < iTextPosition )
					{
						// Rebuilds strData with the length of everything from R onward, minus one,
						// inserted before R (a 20-character tail gives 19), moves iOffset onto R
						// and turns the numeric lookup back on.
						String strPreData = strData.substring(0, iOffset );
						String strPostData = strData.substring( iESC_R, strData.length() );
						iNumber = strPostData.length() -1;
						strData = strPreData + iNumber + strPostData;
						iNewOffset += new Integer(iNumber).toString().length();
						iOffset = strPreData.length() + iNewOffset -1;	  // Reset Offset
						bNext = true;	  // Retry to search sequence
					}
				}

			// Commands that take a number, also reached for unrecognized text with no number,
			// where iNumber stays 0 and bNumFlag is false.
			if (bNext)
			{
				// P, fP, sP, rF and E are consumed with no output.
				if (strData.startsWith("P", iOffset))
				{
					iNewOffset++;
				}
				else if (strData.startsWith("fP", iOffset))
				{
					iNewOffset += 2;
				}
				else if (strData.startsWith("sP", iOffset))
				{
					iNewOffset += 2;
				}
				else if (strData.startsWith("B", iOffset))
				{
					iNewOffset++;
					
					createBitmapCommand(iNumber, bThrowException);
				}
				else if (strData.startsWith("lF", iOffset))
				{
					iNewOffset += 2;
					
					objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber, bThrowException));
					m_objPrintStruct.setLineFeedCount(iNumber); 
				}
				else if (strData.startsWith("uF", iOffset))
				{
					iNewOffset += 2;
					objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));
				}
				else if (strData.startsWith("rF", iOffset))
				{
					iNewOffset += 2;
				}
				else if (strData.startsWith("E", iOffset))
				{
					iNewOffset++;
				}
				else if (strData.startsWith("fT", iOffset))
				{
					if(!bNumFlag)
						iNumber = 0;
					
					iNewOffset += 2;
					byCreateAttribute = createFontTypefaceCommand(iNumber, bThrowException);
					objCommandData.append(byCreateAttribute);
				}
				else if (strData.startsWith("uC", iOffset))
				{
					iNewOffset += 2;
					objCommandData.append(createUnderlineCommand(bNumFlag, iNumber, bThrowException));
					m_abyAttributeUnderline = createUnderlineCommand(bNumFlag, iNumber, false);
				}
				else if (strData.startsWith("!uC", iOffset))
				{
					iNewOffset += 3;
					iNumber = 0;
					objCommandData.append(createUnderlineCommand(true, iNumber, bThrowException));
					m_abyAttributeUnderline = createUnderlineCommand(true, iNumber, false);
				}
				else if (strData.startsWith("rC", iOffset))
				{
					iNewOffset += 2;
					objCommandData.append(createColorCommand(bNumFlag, iNumber, bThrowException));
					m_abyAttributeCustomColor = createColorCommand(bNumFlag, iNumber, false);
				}
				else if (strData.startsWith("sC", iOffset))
				{
					iNewOffset += 2;
					objCommandData.append(createShadingCommand(bNumFlag, iNumber, bThrowException));
					m_abyAttributeShading =	createShadingCommand(bNumFlag, iNumber, false);
				}
				else if (strData.startsWith("C", iOffset))
				{
					iNewOffset++;
					int iWidth = 1;
					int iHeight = 1;

					switch (iNumber)
					{
						case 1 :
							break;
						case 2 :
							iWidth = 2;
							break;
						case 3 :
							iHeight = 2;
							break;
						case 4 :
							iWidth = 2;
							iHeight = 2;
							break;
						default :
							aiNextOffset[0] = 1;
							return objCommandData.getBytes();
					}

					byCreateAttribute = new byte[0];
					byCreateAttribute = createFontSizeCommand(iHeight, iWidth, bThrowException);
					objCommandData.append(byCreateAttribute);
					// strike through - start
					boolean bHeightDouble = false;
					if (iHeight == 2) {
						bHeightDouble = true;
					}
					m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
					// strike through - end
					m_abyAttributeFontSize = createFontSizeCommand(iHeight, iWidth,false);
				}
				else if (strData.startsWith("hC", iOffset))
				{
					iNewOffset += 2;
					if(!bNumFlag) iNumber = 1;
					objCommandData.append(createFontSizeCommand(m_aiFontSize[1], iNumber, bThrowException));
					m_abyAttributeFontSize = createFontSizeCommand(m_aiFontSize[1], iNumber, false);
				}
				else if (strData.startsWith("vC", iOffset))
				{
					iNewOffset += 2;
					if(!bNumFlag) iNumber = 1;
					objCommandData.append(createFontSizeCommand(iNumber, m_aiFontSize[0], bThrowException));
					// strike through - start
					boolean bHeightDouble = false;
					if (iNumber == 2) {
						bHeightDouble = true;
					}
					m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
					// strike through - end
					m_abyAttributeFontSize = createFontSizeCommand(iNumber, m_aiFontSize[0], false);
				}
				else if (strData.startsWith("fC", iOffset))
				{
					iNewOffset += 2;
					objCommandData.append(createRGBColorCommand(bNumFlag, iNumber, bThrowException));
					m_abyAttributeRGBColor = createRGBColorCommand(bNumFlag, iNumber, false);
				}
				else if (strData.substring(iOffset).startsWith("R"))
				{
					if (bAsterisk)
						iNewOffset++;
					
					iNewOffset++;

					if (iNumber <= 999999999 && iLoopCounter <= 9)
					{
						String strAttribute = strData.substring(iOffset + 1);
						if (strAttribute.equals("") || 
							iNumber == 0 ||
							strAttribute.length() < iNumber)
						{
							if (bThrowException)
							{
								throw new PrinterCommandException(		
									JposConst.JPOS_E_ILLEGAL,
									"Embedded data length is shorter than specified length.");
							}
							else
							{
								if (iNumber == 0)
								{
									aiNextOffset[0] = iNewOffset;
									return new byte[0];
								}
								else
									iNumber = strAttribute.length();
							}
						}
						if (strAttribute.length() > iNumber)
						{
							strAttribute =
								strAttribute.substring(0, iNumber);
						}

						byCreateAttribute = new byte[0];
						// createBarCodeCommand writes the bar code straight into the page data and
						// returns no bytes; the attribute text is still counted as consumed.
						byCreateAttribute = createBarCodeCommand(iNumber, strAttribute, bThrowException);
						objCommandData.append(byCreateAttribute);
						iNewOffset += iNumber;
					}
					else
					{
						// A length above nine digits consumes only the '|', so the rest prints as
						// text.
						iNewOffset = 1;
					}
				}
				else if (strData.startsWith("dL", iOffset))
				{
					if (bAsterisk)
						iNewOffset++;
					
					iNewOffset += 2;
					if (bNumFlag )
					{
						if (iNumber > 65535) iNumber = 65535;
	
						String strAttribute = strData.substring(iOffset + 2);
						if (strAttribute.equals("") || 
							iNumber == 0 ||
							strAttribute.length() < iNumber)
						{
							if (bThrowException)
							{
								throw new PrinterCommandException(		
									JposConst.JPOS_E_ILLEGAL,
									"Embedded data length is shorter than specified length.");
							}
							else
							{
								if (iNumber == 0)
								{
									aiNextOffset[0] = iNewOffset;
									return new byte[0];
								}
								else
									iNumber = strAttribute.length();
							}
						}
						if (strAttribute.length() > iNumber)
						{
							strAttribute = strAttribute.substring(0, iNumber);
						}
						objCommandData.append(
								createRuledLineCommand(iNumber, strAttribute, bThrowException));
					
						iNewOffset += iNumber;
					}
					else
					{
						iNewOffset = 1;
					}
				}
				else if (strData.substring(iOffset).startsWith("stC"))
				{
					if(!bNumFlag)
						iNumber = 1;
					iNewOffset += 3;
					setStrikeThrough(iNumber, true, false);
				}
				else if (strData.substring(iOffset).startsWith("!stC"))
				{
					iNewOffset += 4;
					setStrikeThrough(0, false, false);
				}
			}
			else if (strData.substring(iOffset).startsWith("R"))
			{
				iNewOffset = 1;
				
			}
		}
		catch (PrinterCommandException pcex)
		{
			throw pcex;
		}

		aiNextOffset[0] = iNewOffset;
		return objCommandData.getBytes();
	}

	/**
	 * Returns no bytes and leaves m_bBold unchanged when the station cannot print bold, or when
	 * bold is requested while an OCR-B typeface is selected; otherwise it sends the current font,
	 * underline and scale together with the new bold state.
	 */
	protected byte[] createBoldCommand(boolean bBold, boolean bThrowException)
	{
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBold(iStationIndex);

		if (!bFunction)
			return new byte[0];

		int iFontIndex;
		iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
		
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0 &&
			m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B"))
		{
			if (bBold)
				return new byte[0];
		}

		m_bBold = bBold;

		return m_objCommandCreator.getCommandBold(
			iFontIndex, 
			m_bBold, 
			m_iUnderLineThickness, 
			m_aiFontSize[1], 
			m_aiFontSize[0], 
			iStationIndex);
	}

	/**
	 * Records the italic state when the station supports it, but never emits bytes.
	 */
	protected byte[] createItalicCommand(boolean bItalic, boolean bThrowException)
	{		
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic(iStationIndex);
	
		if (!bFunction)
			return new byte[0];

		m_bItalic = bItalic;
		return new byte[0];
	}

	/**
	 * Like bold, this is refused without the device capability, and switching on is refused while
	 * the OCR-B typeface is selected; the flag changes only when a command is built.
	 */
	protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean bThrowException)
	{		
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex);

		if (!bFunction)
			return new byte[0];

		if (m_objCurrentPrinterSetting.getFontTypeface() != 0 &&
			m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) {
			if (bReverseVideo)
				return new byte[0];
		}

		m_bReverseVideo = bReverseVideo;

		return m_objCommandCreator.getCommandReverseVideo(bReverseVideo, iStationIndex);
	}

	protected byte[] createSubScriptCommand(boolean bSubScript, boolean bThrowException)
	{
		return new byte[0];
	}
	
	protected byte[] createSuperScriptCommand(boolean bSuperScript, boolean bThrowException)
	{
		return new byte[0];
	}

	/**
	 * For center or right alignment on a line that already has characters, a '\r' is sent first
	 * when the minimum line spacing is 0.
	 */
	protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException)
	{
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex);

		if (!bFunction)
			return new byte[0];

		ByteArray objCommandData = new ByteArray();
		boolean bCanCR = m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0 ? true : false;
			

		if ( (iAlignment == -3 || iAlignment == -2) && 
			 m_iWidthCharCursor != 0 && bCanCR )
		{
			objCommandData.append("\r");
		}

		objCommandData.append(
			m_objCommandCreator.getCommandAlignment(
				iAlignment,
				iStationIndex)
		);
		
		m_iAlignment = iAlignment;

		return objCommandData.getBytes();
	}

	/**
	 * Builds the command that ends aligned output and returns every attribute to its default,
	 * switching off only the attributes whose fields are set. Any exception ends the build early
	 * and returns the bytes collected so far.
	 */
	protected byte[] createNormalCommand()
	{
		ByteArray objCommandData = new ByteArray();
		try
		{
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			boolean bThrowException = false;
			
			boolean bCanCR = m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0 ? true : false;
			
			// A pending aligned line is ended with '\r' when the device allows a zero minimum line
			// spacing, and the character count is reset.
			if( m_iAlignment != -1 && m_iWidthCharCursor != 0 && bCanCR )
			{
				objCommandData.append("\r");				
				m_iWidthCharCursor = 0;
				
				m_bESC_LineFeed = true;
			}			

			int iFontIndex;
			iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

			// The base font at 1x scale is reselected only when no typeface is chosen.
			if (m_objCurrentPrinterSetting.getFontTypeface() == 0)
			{
				objCommandData.append(
					m_objCommandCreator.getCommandFont(
							iFontIndex, 
							false, 
							0, 
							1, 1, 
							iStationIndex));
			}

			if (m_bBold == true)
				objCommandData.append(createBoldCommand(false, bThrowException));

			if (m_iUnderLineThickness != 0)
				objCommandData.append(createUnderlineCommand(true, 0, bThrowException));

			if ((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1))
				objCommandData.append(createFontSizeCommand(1, 1, bThrowException));

			if (m_bItalic)
				objCommandData.append(createItalicCommand(false, bThrowException));

			objCommandData.append(createRGBColorCommand(true, 0, bThrowException));

			if (m_iColor != 1)
				objCommandData.append(createColorCommand(true, 1, bThrowException));

			if (m_bReverseVideo)
				objCommandData.append(createReverseVideoCommand(false, bThrowException));
		} catch (Exception ex) {}

		return objCommandData.getBytes();
	}	

	/**
	 * Reads the number between strParseStart at iOffset[0] and the next strParseEnd, and moves
	 * iOffset[0] to that end marker for the next call. For "s102h50w3a-1t0d123e" it yields 102,
	 * 50, 3, -1 and 0 and leaves the offset on 'd'. Any mismatch or a non-number sets the offset
	 * to -1, and every later call then returns -1.
	 */
	protected int parseBarCodeAttribute( String strData, String strParseStart, String strParseEnd, int[] iOffset )
	{
		if (iOffset[0] < 0)
			return -1;
		
		if (strData.indexOf(strParseStart, iOffset[0]) != iOffset[0])
		{
			iOffset[0] = -1;
			return -1;
		}

		int iStartIndex = strData.indexOf(strParseStart,iOffset[0]) + strParseStart.length() - 1;
		int iEndIndex   = strData.indexOf(strParseEnd,iOffset[0]);

		if ( iStartIndex < 0 || iEndIndex < iStartIndex )
		{
			iOffset[0] = -1;
			return -1;
		}

		String strParsedAttributeValue = strData.substring(iStartIndex + 1, iEndIndex);

		int iReturn = -1;
		try
		{
			iReturn = Integer.parseInt(strParsedAttributeValue);
			iOffset[0] = iEndIndex;
			return iReturn;
		}
		catch( Exception ex )
		{
			iOffset[0] = -1;
			return -1;
		}
	}

	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException)
		throws PrinterCommandException
	{
		// Needs both bar code capabilities of the station, a print direction from 1 to 4 and a
		// station other than 4; if any is missing it returns no bytes. The attribute text must
		// start with s and end with e.
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if (iStationIndex == 1)
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStationIndex) &
										m_objPrinterCommonProperties.getCapStnPageModeBarCode(iStationIndex);

		if (!bFunction)
			return new byte[0];
		
		int iPageModePrintDirection = getPrintDirection();
		int iAreaWidth = 0;

		if ((iPageModePrintDirection == 1)||(iPageModePrintDirection == 3))
			iAreaWidth = m_iPageModePrintAreaWidth;
		else if ((iPageModePrintDirection == 2)||(iPageModePrintDirection == 4))
			iAreaWidth = m_iPageModePrintAreaHeight;
		else
			return new byte[0];

		if ( iStationIndex == 4 )
			return new byte[0];
			
		ByteArray objCommandData = new ByteArray();
		if ( this.m_iWidthCharCursor != 0) 
			objCommandData.append("\n");

		String cSymbology   =         "s";
		String cHeight      =         "h";
		String cWidth       =         "w";
		String cAlignment   =         "a";
		String cTextPosition =        "t";
		String cStartData =           "d";
		String cEndData   =           "e";
		int[]  iOffset = new int[1];
		iOffset[0] = 0;

		// Check first character. (Can not add any spaces)
		if ( strAttribute.startsWith(cSymbology) == false || 
			 strAttribute.endsWith(cEndData) == false )
		{
			if (bThrowException) 
				throw new PrinterCommandException(		
				JposConst.JPOS_E_ILLEGAL,
				"Embedded attribute is invalid. It does not match the attribute specification.");
			else
				return new byte[0];
		}

		// Get SymbologyType
		int iSymbology = parseBarCodeAttribute( strAttribute, cSymbology, cHeight, iOffset );
		
		// Get BarCode Height
		int iHeight    = parseBarCodeAttribute( strAttribute, cHeight, cWidth, iOffset );
		
		// Get BarCode Width
		int iWidth     = parseBarCodeAttribute( strAttribute, cWidth, cAlignment, iOffset );

		// Get BarCode Alignment
		int iAlignment = parseBarCodeAttribute( strAttribute, cAlignment, cTextPosition, iOffset );

		// Get BarCode TextPosition
		int iTextPosition = parseBarCodeAttribute( strAttribute, cTextPosition, cStartData, iOffset );

		// Get BarCode Data Start Position
		int iStartIndex = iOffset[0];

		// Get BarCode Data End Position
		int iEndIndex = strAttribute.length() -1;
	
		// Symbology must be 0 or more, height and width positive, and the data start must come
		// before the final e.
		if ( iSymbology < 0 || 
			 iHeight  <= 0 || 
			 iWidth   <= 0 || 
			 iStartIndex  < 0 || 
			 iEndIndex    < 0 || 
  			 iStartIndex  > iEndIndex )
		{
			if (bThrowException) 
				throw new PrinterCommandException(		
				JposConst.JPOS_E_ILLEGAL,
				"Barcode print is not supported.");
			else
				return new byte[0];
		}
		// The data is the text between the d marker and the final e.
		String strBarCodeData = strAttribute.substring( iStartIndex + 1, iEndIndex);


		int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
		BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
		BarCodeCommandStruct objCommandStruct = null;

		// Sets the symbology on the service, builds a creator for the parsed size, alignment, text
		// position and current rotation, converts the data and places the resulting command
		// through appendBarcodeData, so the bar code reaches the page data and this method always
		// returns no bytes.
		try
		{
			m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
			objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStationIndex, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);
			byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
			objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, false);
			appendBarcodeData(objCommandStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
		}
		catch (IllegalParameterException ex1)
		{
			if (bThrowException) 
				throw new PrinterCommandException(		
				JposConst.JPOS_E_ILLEGAL,
				"Embedded attribute is invalid. It does not match the attribute specification.");
			else
				return new byte[0];
		}
		catch (PrintBarCodeException ex2)
		{
			if (bThrowException) 
				throw new PrinterCommandException(		
				JposConst.JPOS_E_ILLEGAL,
				"Embedded attribute is invalid. It does not match the attribute specification.");
			else
				return new byte[0];
		}
		catch (PrinterCommandException pcex)
		{
			throw pcex;
		} 
		catch (Exception ex3)
		{
		}
		return new byte[0];
	}
	
	/**
	 * Accepts bitmap numbers 1 to 20 for a station with bitmap capability, a direction from 1 to 4
	 * and a station other than 4. The stored image is placed at the current vertical position
	 * through appendBitmapDataImpl and counted in the statistics; the return value is always
	 * empty.
	 */
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException)
		throws PrinterCommandException
	{
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if (iStationIndex == 1)
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStationIndex);

		if (!bFunction)
			return new byte[0];

		if ((iNumber < 1)||(iNumber > 20))
			return new byte[0];
			
		int iPageModePrintDirection = getPrintDirection();
		int iAreaWidth = 0;

		if ((iPageModePrintDirection == 1)||(iPageModePrintDirection == 3))
			iAreaWidth = m_iPageModePrintAreaWidth;
		else if ((iPageModePrintDirection == 2)||(iPageModePrintDirection == 4))
			iAreaWidth = m_iPageModePrintAreaHeight;
		else
			return new byte[0];

		if ( iStationIndex == 4 )
			return new byte[0];

		ByteArray objCommandData = new ByteArray();
		if ( this.m_iWidthCharCursor != 0 ) 
			objCommandData.append("\n");

		try
		{
			PageModeImageStruct objPageModeImageStruct = m_objSetBitmap.getPageModeImageStruct(iNumber, iPageModePrintDirection, m_iVerticalPosition, iAreaWidth);
			appendBitmapDataImpl(objPageModeImageStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
			m_objPrintStruct.setCharPrintedCount(objPageModeImageStruct.getDotHeight(),objPageModeImageStruct.getDotWidth(), objPageModeImageStruct.getDotHeight(),
					m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),
					m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),
					m_objCurrentPrinterSetting.getLineSpacing());
		}
		catch (PrinterCommandException pcex)
		{
			throw pcex;
		} 
		catch (Exception ex3)
		{
		}
		return new byte[0];
	}

	/**
	 * Create line feed command byte arrays.
	 * @param iNumber line feed number
	 * @param boolean bNumFlag - semantics number or nodata flag
	 * @return line feed command byte arrays.
	 * @exception PrinterCommandException
	 */
	protected byte[] createFeedLinesCommand(boolean bNumFlag, int iNumber, boolean bThrowException)		
		throws PrinterCommandException
	{
		// Without a number one line is fed, and larger counts are capped at 9999. The feed is
		// count times line spacing, for example 3 × 30 = 90 dots, and it must fit below the height
		// cursor.
		ByteArray objCommandData = new ByteArray();	
		if (bNumFlag == false)			
			iNumber = 1;
		if (iNumber > 9999)			
			iNumber = 9999;
			
		int iAreaHeight = 0;
		
		if ((m_iDirection == 1) || (m_iDirection == 3))
			iAreaHeight = m_iPageModePrintAreaHeight;
		else if ((m_iDirection == 2) || (m_iDirection == 4))
			iAreaHeight = m_iPageModePrintAreaWidth;
		else
			throw new PrinterCommandException(		
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"PageModeDirection");

		int iFeed = iNumber * m_objCurrentPrinterSetting.getLineSpacing();
		
		if( m_iHeightCursor + iFeed > iAreaHeight )
		{	
			throw new PrinterCommandException(		
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The print data is sticking out of the valid print area.");			
		}
		
		m_iHeightCursor += iFeed;

		objCommandData.append(
			m_objCommandCreator.getCommandPrintLF(iNumber));
			
		m_bESC_LineFeed = true;

		m_iWidthCharCursor = 0;
		
		return objCommandData.getBytes();
	}	

	/**
	 * Create FontUnit Unit Feed command byte array.
	 * @param iNumber UnitFeed number
	 * @return FontUnit units Feed command byte arrays.
	 * @exception PrinterCommandException
	 */
	protected byte[] createFeedUnitsCommand(boolean bNumFlag,
		int iNumber,
		boolean bThrowException)
		throws PrinterCommandException
	{
		// The unit count (1 without a number, at most 9999) is converted to dots from the map mode
		// and the station's vertical dpi before the fit check, and the feed command receives dots.
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if (iStationIndex == 1)
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();

		ByteArray objCommandData = new ByteArray();
		if (bNumFlag == false)			
			iNumber = 1;
		else if (iNumber > 9999)
			iNumber = 9999;

		int iAreaHeight = 0;
		
		if ((m_iDirection == 1) || (m_iDirection == 3))
			iAreaHeight = m_iPageModePrintAreaHeight;
		else if ((m_iDirection == 2) || (m_iDirection == 4 ))
			iAreaHeight = m_iPageModePrintAreaWidth;
		else
			throw new PrinterCommandException(		
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"PageModeDirection");

		int iFeed = UnitConversion.convertMapToDot(iNumber, 
												   m_objPrinterCommonProperties.getMapMode(),
												   m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex));

		if( m_iHeightCursor + iFeed > iAreaHeight )
		{	
			throw new PrinterCommandException(		
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The print data is sticking out of the valid print area.");			
		}
		
		m_iHeightCursor += iFeed;
		objCommandData.append(
			m_objCommandCreator.getCommandUnitFeed(iFeed));
		
		m_bESC_LineFeed = true;
		
		m_iWidthCharCursor = 0;
	
		return objCommandData.getBytes();
	}	

	/**
	 * Create FontTypeface command byte array.<BR>
	 * Number 0 is logical fonts
	 * @param iNumber Fonttypeface number
	 * @return Fonttypefasce command byte arrays.
	 */
	protected byte[] createFontTypefaceCommand(int iNumber, boolean bThrowException)
	{
		// Typeface numbers index the property list starting at 1, and 0 means no typeface; a
		// missing list, a list holding one empty name or a number out of range gives no bytes.
		// Only a change to or from OCR-B builds commands: back to 0 reselects the font with the
		// current attributes and letter quality, and to OCR-B selects font type 1 at quality 1.
		// Any other change only updates the setting.
		int iStationIndex = m_objCurrentPrinterSetting.getStation();	
		if (iStationIndex == 1)
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();

		String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();
		if (astrFontTypefaceTable == null)
			return new byte[0];
		
		if ((astrFontTypefaceTable.length == 1) && (astrFontTypefaceTable[0].equals("")))
			return new byte[0];

		if ((iNumber < 0) || (iNumber > astrFontTypefaceTable.length))			
			return new byte[0];

		ByteArray objCommandData = new ByteArray();	

		if ((m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) || 
			((iNumber >= 1) && astrFontTypefaceTable[iNumber - 1].equals("OCR-B")))
		{	
			int iLetterQuality = 0;
			if (m_objPrinterCommonProperties.getStnLetterQuality(iStationIndex))
				iLetterQuality = 1;

			m_objCurrentPrinterSetting.setFontTypeface(iNumber);
			if (iNumber == 0)
			{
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
							iLetterQuality, 
							iStationIndex));
								
				objCommandData.append(createBoldCommand(m_bBold, bThrowException));
				objCommandData.append(createUnderlineCommand(true, m_iUnderLineThickness, bThrowException));
				objCommandData.append(createFontSizeCommand(m_aiFontSize[1], m_aiFontSize[0], bThrowException));
				objCommandData.append(createReverseVideoCommand(m_bReverseVideo, bThrowException));
			}
			else
			{
				m_objCurrentPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);					
				objCommandData.append(
					m_objCommandCreator.getCommandFontType(
							1, 
							iStationIndex));
								
				objCommandData.append(
					m_objCommandCreator.getCommandQuality(
							1, 
							iStationIndex));
			}
		}
		else
		{
			m_objCurrentPrinterSetting.setFontTypeface(iNumber);

			if (iNumber >= 1)
				m_objCurrentPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);
			else
				m_objCurrentPrinterSetting.setFontTypefaceName("");

			return new byte[0];
		}
		
		return objCommandData.getBytes();
	}	

	/**
	 * Create Underline command byte array.
	 * @param iNumber Underline number
	 * @return Underline command byte array.
	 */
	protected byte[] createUnderlineCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	{
		// Needs a maximum thickness above 0. A missing number means 1, values above the maximum
		// are clamped to it, and a non-zero thickness is refused while OCR-B is selected; 0 turns
		// underline off.
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		int iUnderLineThicknessMax = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);
		boolean bFunction = iUnderLineThicknessMax > 0;

		if (!bFunction)
		{
			return new byte[0];
		}
		
		if (!bNumFlag)
			iNumber = 1;
		
		if (iNumber > iUnderLineThicknessMax)
			iNumber = iUnderLineThicknessMax;
		
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0 &&
			m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") && iNumber != 0) {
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
					iStationIndex)
		);

		m_iUnderLineThickness = iNumber;

		return objCommandData.getBytes();
	}

	/**
	* Color command byte sequence list generation method
	*/
	protected byte[] createColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	{
		// Without a number color 2 is chosen; while OCR-B is selected only color 1 is accepted.
		if (!bNumFlag)
			iNumber = 2;
		
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		if (m_objCurrentPrinterSetting.getFontTypeface() != 0 &&
			m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") && iNumber != 1) {
			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();	
		objCommandData.append(m_objCommandCreator.getCommandColor(iNumber, iStationIndex));

		m_iColor = iNumber;
		return objCommandData.getBytes();
	}

	protected byte[] createShadingCommand(boolean bNumflag, int iNumber, boolean bThrowException)
	{

		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		boolean bFunction = m_objDeviceCapabilityStruct.getCapShading(iStationIndex);

		if (!bFunction) {
			return new byte[0];
		}
		return new byte[0];
	}

	/**
	* Character size command byte sequence list generation method.
	* <P>Out of range scales are clamped to the device maximum.
	*/
	protected byte[] createFontSizeCommand(int iHeight, int iWidth, boolean bThrowException)
	{
		// Values of 0 become 1 and values above the device maximum are set to the maximum; other
		// out-of-range cases return no bytes and leave the scale unchanged. Under OCR-B only 1x1
		// is accepted.
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		// check extent of value(VERTICAL_SCALE,HORIZONTAL_SCALE)
		if ((iHeight < 1) || (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)) 
			||
		    (iWidth < 1) || (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)))
		{
			if (iHeight == 0)
			{
				iHeight = 1;
			}
			else if (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex))
				iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
			else
				return new byte[0];

			if (iWidth == 0)
			{
				iWidth = 1;
			}
			else if (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex))
				iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
			else
				return new byte[0];
		}
		
		if (m_objCurrentPrinterSetting.getFontTypeface() != 0 &&
			m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B")) {
			if (iHeight != 1 || iWidth != 1)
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
					iStationIndex)
		);

		// Stores width in index 0 and height in index 1, which the layout reads as horizontal and
		// vertical scale.
		m_aiFontSize[0] = iWidth;
		m_aiFontSize[1] = iHeight;
		return objCommandData.getBytes();
	}

	protected byte[] createRGBColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	{
		return new byte[0];
	}
	
	
	/**
	 * Create HoizontalPosion byte array
	 * aligment arrangement
	 * Normally arrangement
	 *
	 * @param iPosition Position number
	 */
	protected byte[] createHorizontalPositionCommand(int iPosition, boolean bThrowException)
	{
		// Center places the line at half the free width: an area of 576 and a cursor of 200 give
		// 188. At density 1 both values are doubled (1152 and 400), giving 376, which is halved
		// back to 188. Right uses area − (cursor + 1), with a floor of 0. Left takes iPosition as
		// given; any other alignment converts iPosition from map units. The result is clamped to
		// the line width.
		int iAreaWidth = 0;
		int iCommParam = 0;
	
		if ((m_iDirection == 1)||(m_iDirection == 3))
			iAreaWidth = m_iPageModePrintAreaWidth;
		else if ((m_iDirection == 2)||(m_iDirection == 4))
			iAreaWidth = m_iPageModePrintAreaHeight;

		if (m_iDensity == 1)
		{
			iAreaWidth = iAreaWidth * 2;
		}

		if ( m_iAlignment == -2)
		{
			iCommParam = (iAreaWidth - m_iWidthCursor) / 2;

			if (m_iDensity == 1)
				iCommParam = iCommParam / 2;
		}
		else if ( m_iAlignment == -3)
		{
			iCommParam = (iAreaWidth - ( m_iWidthCursor + 1 )) ;
			if (iCommParam < 0) iCommParam = 0;

			if (m_iDensity == 1)
				iCommParam = iCommParam / 2;
		}
		else if ( m_iAlignment == -1)
		{
			iCommParam = iPosition;
		}
		else if (iPosition >= 0)
		{
			iCommParam = UnitConversion.convertMapToDot(
				iPosition, 
				m_objPrinterCommonProperties.getMapMode(), 
				m_objDeviceCapabilityStruct.getPrintDpiX(m_iStationIndex));
		}


		if (m_iDensity == 1)
		{
			if (iCommParam > (iAreaWidth / 2))
				iCommParam = (iAreaWidth / 2);
		}
		else
		{
			if (iCommParam > iAreaWidth)
				iCommParam = iAreaWidth;
		}

		ByteArray objCommandData = new ByteArray();
		objCommandData.append(m_objCommandCreator.getCommandPosition(
							     0, iCommParam));

		return objCommandData.getBytes();
	}

	/**
	 * Create VerticalPosion byte array
	 * aligment arrangement
	 * Normally arrangement
	 *
	 * @param iPosition Position number
	 */
	protected byte[] createVerticalPositionCommand(int iPosition, boolean bThrowException)
	{
			// At density 0 the position is reduced by one dot, and the value is then clamped to 0
			// through the area height.
			int iCommParam = 0;
			int iAreaHeight = 0;
			if ((m_iDirection == 1)||(m_iDirection == 3))
				iAreaHeight = m_iPageModePrintAreaHeight;
			else if ((m_iDirection == 2)||(m_iDirection == 4))
				iAreaHeight = m_iPageModePrintAreaWidth;

			iCommParam = iPosition;

			if (m_iDensity == 0)
				iCommParam = iCommParam - 1;	

			if (iCommParam > iAreaHeight)
				iCommParam = iAreaHeight;
			else if (iCommParam < 0)
				iCommParam = 0;
		
			ByteArray objCommandData = new ByteArray();
			objCommandData.append(m_objCommandCreator.getCommandPosition(
								     1, iCommParam));
			
			return objCommandData.getBytes();
	}

	/**
	 * Create print area command byte array.
	 * @param Rectangle objArea
	 * @return set printarea command byte arrays.
	 */
	protected byte[] createPrintAreaCommand(Rectangle objArea, boolean bThrowException)
	{
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(
			m_objCommandCreator.getCommandPageModePrintArea(objArea));

		return objCommandData.getBytes();
	}

	protected byte[] createPrintDirectionCommand(boolean bThrowException)
	{
		// Returns no bytes when the direction has not changed since the previous setPrintDirection
		// call.
		if (m_iDirection == m_iDirectionOld)
			return new byte[0];

		ByteArray objCommandData = new ByteArray();
		objCommandData.append(
			m_objCommandCreator.getCommandPageModePrintDirection(m_iDirection));

		return objCommandData.getBytes();
	}
	
	/**
	 * Restores the page data and cursors saved by savePageModeData, clears the statistics counts
	 * and then drops the snapshot, so it works only before the current append's finally block
	 * runs.
	 */
	protected void undoPageModeData()
	{
		m_listPageModeData.clear();
		m_listPageModeData = null;
		m_listPageModeData = (ArrayList)m_listCopyPageModeData.clone();

		m_objBufferData = new ByteArray(m_objCopyBufferData.getBytes());
		m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());

		// Clear count class
		m_objPrintStruct.resetCountData();

		m_iFeedValue = m_iCopyFeedValue;
		m_iPageModeHeight = m_iCopyPageModeHeight;
		m_iPageModeWidth = m_iCopyPageModeWidth;
		m_iWidthCursor = m_iCopyWidthCursor;
		m_iWidthCharCursor = m_iCopyCursorPosition;
		m_iHeightCursor = m_iCopyHeightCursor;
		m_iUnderLineDots = m_iCopyUnderLineDots;
		m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;
		m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;

		flushSavedPageModeData();
	}

	protected void addDataBufferToList()
	{
		m_listPageModeData.add(m_objBufferData);
		m_objBufferData = new ByteArray();
		m_objBufferData.setCodePage(ByteArray.getCodePageIndex(m_objCurrentPrinterSetting.getCharacterSet()));
	}

	/**
	 * The baseline uses the station from initializePageMode, not the current setting's station.
	 */
	protected void initializePositionSetting()
	{
		m_iWidthCursor = 0;
		m_iHeightCursor = 0;
		m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
	}

	protected void initializeLineSetting()
	{	
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		m_iBelowBaseLineDots = 0;
		m_iFeedValue = 0;
	}

	/**
	 * Fills each empty saved attribute with its default off command, then concatenates all nine in
	 * a fixed order; an exception stops the filling and returns whatever was collected.
	 */
	protected byte[] getAttributeCommand()
	{
      	ByteArray abyAttributeCommand = new ByteArray();
      	try
      	{
				if (m_abyAttributeBold == null || m_abyAttributeBold.length == 0)
					m_abyAttributeBold = createBoldCommand(false, false);
				if (m_abyAttributeItalic == null || m_abyAttributeItalic.length == 0)
					m_abyAttributeItalic = createItalicCommand(false, false);
				if (m_abyAttributeReverse == null || m_abyAttributeReverse.length == 0)
					m_abyAttributeReverse = createReverseVideoCommand(false, false);
				if (m_abyAttributeFontSize == null || m_abyAttributeFontSize.length == 0)
					m_abyAttributeFontSize = createFontSizeCommand(1, 1, false);
				if (m_abyAttributeAlignment == null || m_abyAttributeAlignment.length == 0)
					m_abyAttributeAlignment = createAlignmentCommand(-1, false);
				if (m_abyAttributeUnderline == null || m_abyAttributeUnderline.length == 0)
					m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);
				if (m_abyAttributeCustomColor == null || m_abyAttributeCustomColor.length == 0)
					m_abyAttributeCustomColor = createColorCommand(true, 1, false);
				if (m_abyAttributeRGBColor == null || m_abyAttributeRGBColor.length == 0)
					m_abyAttributeRGBColor = createRGBColorCommand(true, 0, false);
				if (m_abyAttributeShading == null || m_abyAttributeShading.length == 0)
					m_abyAttributeShading = createShadingCommand(true, 0, false);
				abyAttributeCommand.append(m_abyAttributeBold);
				abyAttributeCommand.append(m_abyAttributeItalic);
				abyAttributeCommand.append(m_abyAttributeReverse);
				abyAttributeCommand.append(m_abyAttributeFontSize);
				abyAttributeCommand.append(m_abyAttributeAlignment);
				abyAttributeCommand.append(m_abyAttributeUnderline);
				abyAttributeCommand.append(m_abyAttributeCustomColor);
				abyAttributeCommand.append(m_abyAttributeRGBColor);
				abyAttributeCommand.append(m_abyAttributeShading);
		} catch (Exception e) {}
		return abyAttributeCommand.getBytes();
	}					
	
	//Ruled line  - Start
	/**
	 * Create RuledLine command byte sequence. 
	 * @param iNumber RuledLine number 
	 * @return RuledLine command byte sequence. 
	 * @exception PrinterCommandException
	 */
	public byte[] createRuledLineCommand(int iNumber, String strAttribute, boolean bThrowException)
		throws PrinterCommandException
	{
		// Returns no bytes either way; it throws only when the station reports no ruled-line
		// capability and bThrowException is true.
		int iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1)
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		int iRet = m_objPrinterCommonProperties.getCapStnRuledLine(iStation);
		if( iRet == 0 )
		{
			if(bThrowException)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Ruled line is not supported.");
			}
		}
		
		return new byte[0];
	}
	//Ruled line  - end
	
	public void setStrikeThrough(int iNumber, boolean bEnable, boolean bThrowException)
		throws PrinterCommandException
	{
		// Without device support the call returns quietly unless bThrowException is set. With
		// support, enabling turns strike-through on only for a positive number, and disabling
		// always turns it off.
		int iStation = m_objCurrentPrinterSetting.getStation();
		if (iStation == 1)
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		
		boolean bSupported = m_objDeviceCapabilityStruct.getStrikeThrough(iStation);			

		if (!bSupported)
		{
			if (bThrowException)
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Strike through, is not supported.");
			return;
		}
		
		if (bEnable)
		{
			if (iNumber > 0)
				m_objESCStrikeThrough.setStrikeThroughMode(true);
			else				
				m_objESCStrikeThrough.setStrikeThroughMode(false);			
		}
		else
		{
			m_objESCStrikeThrough.setStrikeThroughMode(false);						
		}
	}
	
}
