package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;

import jpos.JposConst;

/**
 * Page mode area that builds its lines in UnicodeByteArray buffers. It supports multi-byte runs,
 * per-character replace commands from UnicodeCharacterControl and strike-through tracking. Each
 * finished line is one entry of m_listPageModeData, queued by CRLF.
 */
public class UnicodePageModeArea extends CommonPageModeArea {

	/**
	 * Copied onto every new buffer, including the ones created after each line.
	 */
	private String m_strDeviceInfoFileName = "";

	private int m_iKanjiSet = 0 ;
	/**
	 * True while the pending run is multi-byte; it decides how that run is encoded when flushed.
	 */
	private boolean m_bKanjiMode  = false;

	/**
	 * When null, no character is looked up for replacement.
	 */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl  = null;

	public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl){
		m_objUnicodeCharacterControl = objUnicodeCharacterControl;
	}

    /**
     * <p>Constructor.</p>
     */
    public UnicodePageModeArea(){
        // All buffers must be UnicodeByteArray, since the methods below cast to it.
        m_objBufferData = new UnicodeByteArray();
        m_objCopyBufferData = new UnicodeByteArray();
    }

	/**
	 * Sets the device information file name.
	 * @param strDeviceInfoFileName the device information file name.
	 */
	public void setDeviceInfoFileName(String strDeviceInfoFileName){
		m_strDeviceInfoFileName = strDeviceInfoFileName;
	}

	/**
	 * <p>Appends print data to the page mode data buffer. </p>
	 * @param strData Print data to add
	 * @param objPrinterSetting Printer settings
	 * @param objPrinterCommonProperties Printer common property object
	 * @throws IllegalParameterException A parameter is null
	 */
	@Override
	public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties)
		throws IllegalParameterException, PrinterCommandException{

		boolean bFound = false;

		int[] aiCharacterSetList = objPrinterCommonProperties.getCharacterSetList();

		// The first of 932, 936 or 950 in the character set list becomes m_iKanjiSet. It selects
		// both the multi-byte encoding and the check2ByteCharUnicode branch.
		for(int ii = 0; ii < aiCharacterSetList.length; ii++){

			switch(aiCharacterSetList[ii]){
			case 932: // Shift_JIS
			case 936: // GBK
			case 950:
				bFound = true;
				m_iKanjiSet = aiCharacterSetList[ii];
				break;
			default:
				break;
			}
			if(bFound == true){
				break;
			}
		}

		if(strData == null){
			throw new IllegalParameterException(1004, "strData");
		}
		if(objPrinterSetting == null){
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}
		if(objPrinterCommonProperties == null){
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}
		// An empty string returns before any buffer, cursor or backup change.
		if(strData.equals("")){
			return;
		}

		// Sets the current printer setting information
		setPrintSetting(objPrinterSetting);
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		// Station 1 is resolved to the slip selection so that device capability lookups use the
		// actual slip index.
		if(iStationIndex == 1){
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		// Initializes the print cursor and line settings
		initializePositionSetting();
		initializeLineSetting();

		// Save the printer common properties
		m_objPrinterCommonProperties = objPrinterCommonProperties;

		// Calculates the first base line position
		m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);

		// Gets the current print area size
		int iAreaWidth = 0;
		int iAreaHeight = 0;
		// For 90 and 270 degree directions, width and height are swapped so the cursors follow the
		// print direction. Any other direction leaves both at 0.
		if((m_iDirection == 1)
			|| (m_iDirection == 3)){
			// Normal, rotate to 180 degrees
			iAreaWidth = m_iPageModePrintAreaWidth;
			iAreaHeight = m_iPageModePrintAreaHeight;
		}
		else if((m_iDirection == 2)
			|| (m_iDirection == 4)){
			// Rotate to 90 degrees, rotate to 270 degrees
			iAreaWidth = m_iPageModePrintAreaHeight;
			iAreaHeight = m_iPageModePrintAreaWidth;
		}

		// Used to retain information until a line feed print
		int iOffset = -1;

		// Get the current line spacing
		int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();

		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
		CharacterInformationStruct objFont =
			m_objDeviceCapabilityStruct.getFontInfo(iFontIndex, iStationIndex);
		int iCurrentAnkFontWidth = objFont.getWidth();
		int iCurrentAnkFontHeight = objFont.getHeight();
		int iCurrentAnkFontUnit = objFont.getUnit();
		int iCurrentMltFontWidth = objFont.getKanjiWidth();
		int iCurrentMltFontHeight = objFont.getKanjiHeight();
		int iCurrentMltFontUnit = objFont.getKanjiUnit();


		// Without alignment, the first line starts at the horizontal position; the vertical start
		// is added to both the height cursor and the base line.
		if(m_iAlignment == -1){
			m_iWidthCursor = m_iHorizontalPosition;
		}
		m_iHeightCursor = m_iVerticalPosition;

		// Initializes the height cursor
		m_iCurrentBaseLine += m_iVerticalPosition;

		// Calculates the print area when printing with double-wide density
		if(m_iDensity == 1){
			// Current print area size, print cursor position
			iAreaWidth *= 2;
			m_iWidthCursor *= 2;

			// Character size
			if(iCurrentAnkFontUnit == 0){
				// At double density, the area width, the cursor and the font widths are doubled so
				// that all widths share one scale. A font whose unit is not 0 keeps its width.
				iCurrentAnkFontWidth *= 2;
			}
			if(iCurrentMltFontUnit == 0){
				iCurrentMltFontWidth *= 2;
			}
		}

		// Initializes the variables
		m_bFirstLine = true;
		m_iCurrentFontWidth = 0;
		m_iCurrentFontHeight = 0;
		m_iCurrentFontUnit = 0;

		int iTempCharCount = 0;
		int iTempLineFeedCount = 0;

		// A PrinterCommandException (data past the area) is caught below. Lines already built are
		// kept, the rest of strData is dropped, and the call returns normally. The finally block
		// always discards the backup taken by savePageModeData, so no undo is possible once this
		// method returns.
		try{
			// Save the page mode date
			savePageModeData();

			// Sets the code page
			if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
				if(iCodePage != -1){
					m_objBufferData.setCodePage(iCodePage);
				}
				else{
					m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());
				}
			}
			else{
				m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());
			}

			((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

			((UnicodeByteArray)m_objBufferData).setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());

			// With no kanji set, the buffer is kept out of kanji mode whatever the printer setting
			// says.
			if(m_iKanjiSet == 0){
				((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
			}
			else{
				((UnicodeByteArray)m_objBufferData).setKanjiMode(objPrinterSetting.getKanjiModeForUnicode());
			}

			resetCharacterAttributes();

			// Appends the printing of a logo of page mode
			String strInput = appendLogo(strData);

			// Obtains the print data length
			int iDataLen = strInput.length();

			m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));
			m_objESCStrikeThrough.initialize(strData, m_objDeviceCapabilityStruct.getHeadType(iStationIndex), m_objBufferData.getCodePage(),
					((UnicodeByteArray)m_objBufferData).getCharacterTable(), ((UnicodeByteArray)m_objBufferData).getInternationalCharset(), ((UnicodeByteArray)m_objBufferData).getKanjiMode(),
					m_iKanjiSet, m_objDeviceCapabilityStruct.getTwoByteCharacter());

			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

			byte[] abyBeforeReplaceCommand = new byte[0];
			byte[] abyCurrentReplaceCommand = new byte[0];


			// Checks the returned print data
			for(int i = 0 ; i < iDataLen; i++){
				// Get one character
				char cInput = strInput.charAt(i);

				// A replace command is applied one iteration late. When a registered character is
				// met, the pending run is flushed first with the previous command, and this
				// character's command is held in abyCurrentReplaceCommand. It moves here to
				// abyBeforeReplaceCommand and is used by the next flush, whose run starts at that
				// registered character.
				if(abyCurrentReplaceCommand.length != 0){
					abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
					System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);
					abyCurrentReplaceCommand = new byte[0];
				}

				// Print does not perform in the case of a carriage return code
				if(cInput == '\n'){
					// Prints the current mode data
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];

					// A non-empty line has already moved the height cursor when its first
					// character was placed, so only an empty line (width cursor 0) adds the line
					// spacing here. The line count rises only while the feed still fits in the
					// area.
					if((m_iHeightCursor + iLineFeedDots) <= iAreaHeight){
						if(m_iWidthCursor == 0){
							m_iHeightCursor += iLineFeedDots;
						}
						iTempLineFeedCount ++;
					}

					// Line feed
					CRLF(m_objCurrentPrinterSetting.getLineSpacing());

					// It is necessary to determine whether it is a print of a later data
					if(i < (iDataLen - 1)){
						// A "\n\r" pair is handled as one line end; the '\r' is skipped.
						if(strInput.charAt(i + 1) == '\r'){
							// If a carriage return code comes next, the carriage return code is skipped.
							i++;
						}
					}
				}
				else if(cInput == '\r'){
					// Prints the current mode data
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];

					// A '\r' at the start of a line does nothing.
					if(m_iWidthCursor == 0){
						// If height is already zero, it does not perform any print processing.
						continue;
					}

					boolean bNextStringNewLine = false;
					if(i < (iDataLen - 1)){
						// Enable the line feed to take place for the next data
						if(strInput.charAt(i + 1) == '\n'){
							bNextStringNewLine = true;
						}
					}

					// If '\n' follows, the feed is left to the '\n' so "\r\n" feeds once. If the
					// device's minimum line spacing is 0, the line is printed with a zero feed.
					if(bNextStringNewLine == false){
						if(m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0){
							// If the minimum line spacing is zero, a line feed is not conducted.
							// Return print
							CRLF(0);
						}
						else{
							// The check uses >=, so a feed that would land exactly on the area
							// bottom is not done either. The pending data stays in the buffer and
							// is not counted as a line feed.
							if((m_iHeightCursor + iLineFeedDots) >= iAreaHeight){
								// If it is newly necessary to perform a line feed, the previous print is discarded.
								// Therefore, when that temp is added, it does not perform the feed processing
								// because this print data is lost. So does not add to the temp.
							}
							else{
								// Line feed
								CRLF(m_objCurrentPrinterSetting.getLineSpacing());

								m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();

								iTempLineFeedCount ++;
							}
						}
					}
				}
				else if(cInput == '\t'){  // tab
					// Obtains the default font size
					int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
					int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);
					if(m_iDensity == 1){
						iDefaultFontWidth *= 2;
					}

					// Print position of TAB (Tab position)
					// Calculate the number divisible by eight times and the default character numbers.
					int iBaseTab = iDefaultFontWidth * 8;
					// The cursor always moves to the next multiple of iBaseTab, even when it
					// already sits on one. With width 12: cursor 0 gives 96, 96 gives 192, 100
					// gives 192. At double density the width is doubled first, so the stops fall
					// every 192.
					int iTabPosition = ((m_iWidthCursor + iBaseTab) / iBaseTab) * iBaseTab;

					// If it protrudes print area, it does not perform a TAB process.
					if(iTabPosition > iAreaWidth){
						// A tab past the area end fills the line and forces a line feed instead of
						// moving to a stop.
						iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
						abyBeforeReplaceCommand = new byte[0];
						m_iWidthCursor = iAreaWidth;
						// Line feed
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
					}
					else{
						// With alignment in use, the tab is sent as real spaces in the default
						// font so its width is known. Without alignment, only the tab byte is sent
						// and the width cursor is not moved.
						if(m_iAlignment != -1){  // justification use
							// Temp created, because appendActualStringData does not perform
							// if temp is given a value in this method
							UnicodeByteArray objTabData = new UnicodeByteArray();

					// Sets the code page
					if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
						int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
						if(iCodePage != -1){
							objTabData.setCodePage(iCodePage);
						}
						else{
							objTabData.setCodePage(objPrinterCommonProperties.getCharacterSet());
						}
					}
					else{
						objTabData.setCodePage(objPrinterCommonProperties.getCharacterSet());
					}

							// Calculate a TAB spacing amount
							int iSpaceNumber = (iTabPosition - m_iWidthCursor) / iDefaultFontWidth;
							// Initializes the default font number of search
							int iDefaultFontIndex = 0;
							// Fonts are probed from index 0 up until getFontInfo returns null,
							// looking for the one whose width and height match the default
							// character size.
							CharacterInformationStruct objDefaultFont = null;
							do{
								objDefaultFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);

								if((objDefaultFont != null) && (m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex) == objDefaultFont.getWidth()) && (iDefaultFontHeight == objDefaultFont.getHeight())){
									// If it matches with the default font information, searching ends.
									break;
								}

								// Search next font
								iDefaultFontIndex++;
							}while(objDefaultFont != null);

							// This IllegalParameterException is not caught by the
							// PrinterCommandException handler below. It leaves the method, and the
							// finally block still drops the backup.
							if(objDefaultFont == null){
								throw new IllegalParameterException(-1, "Default font index was not found.");
							}

							// Change to default font
							objTabData.append(m_objCommandCreator.getCommandFont(iDefaultFontIndex, false, 0, 1, 1, iStationIndex));

							// Reverse video is turned off for the tab spaces and turned back on
							// after them, so the gap is not printed inverted.
							boolean bOrigReverseVideo = m_bReverseVideo;
							if(bOrigReverseVideo  == true){
								objTabData.append(createReverseVideoCommand(false, true));
							}

							// Worked number: default width 12 gives tab stops every 96 dots. From
							// cursor 100 the stop is 192, so (192 - 100) / 12 = 7 spaces (84
							// dots). The 8 leftover dots are dropped, but the cursor is still set
							// to 192 below.
							int iCount = 0;
							for(iCount = 0; iCount < iSpaceNumber; iCount++){
								objTabData.append(0x20);
							}

							// Restores the caller's font, bold, underline and scale after the
							// default-font spaces.
							objTabData.append(m_objCommandCreator.getCommandFont(iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStationIndex));

							if(bOrigReverseVideo  == true){
								objTabData.append(createReverseVideoCommand(true, true));
							}

							// Prints the current mode data, temp because the current mode data is added here to be printed
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];

							m_objBufferData.append(objTabData.getBytes());

							// Calculates a new horizontal position
							m_iWidthCursor = iTabPosition;

							// Add the strike through buffer only because appendActualStringData do not perform
							m_objESCStrikeThrough.addStrikeThroughData(objTabData.getBytes());

							// if (Alignment used), TAB printing is close
							continue;
						}
						else{  // alignment not use

							// Prints the current mode data
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];

							if(m_bKanjiMode == true){
								((UnicodeByteArray)m_objBufferData).append_Kanji(cInput, m_iKanjiSet);
							}
							else{
								((UnicodeByteArray)m_objBufferData).append_Unicode(cInput);
							}

							// Add the strike through buffer only because appendActualStringData do not perform
							m_objESCStrikeThrough.addStrikeThroughData(cInput, m_bKanjiMode);

						}
					}
				}
				else if(strInput.startsWith("\u001b|", i) == true){
					// Current mode data print
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];

					// Call the ESC command process
					int[] aiNumSkipChars = {0};
					// checkESC sets this flag when the sequence is a line feed, so it must be
					// cleared before each call.
					m_bESC_LineFeed = false;
					byte[] abyDate = checkESC(strInput, i + 2, aiNumSkipChars);

					if(m_bESC_LineFeed == true){  // line feed ESC sequence

						// A line-feed escape closes the strike-through span on this line before
						// the feed, then restarts it with the current attributes, and returns the
						// width cursor to 0.
						if(m_objESCStrikeThrough.getStrikeThroughEnable() == true){
							m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
							m_objBufferData.append(getAttributeCommand());
						}

						// flush strike through data
						m_objESCStrikeThrough.initialize();
			            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

						m_iWidthCursor = 0;

					}

					// Appends ESC sequence
					m_objBufferData.append(abyDate);

					// Add the strike through buffer only because appendActualStringData do not perform
					if(m_bESC_LineFeed == false){
						m_objESCStrikeThrough.addStrikeThroughData(abyDate);
					}

					// Move the index to the index of the last character of the ESC command
					i += aiNumSkipChars[0];

					// The ESC sequence flag is set only when more than one character was consumed
					// after "ESC |".
					if(aiNumSkipChars[0] > 1){
						m_objCurrentPrinterSetting.setIncludeEscSequence(1);
					}
				}
				else if(m_objUnicodeCharacterControl != null && m_objUnicodeCharacterControl.isRegistered(cInput) == true){

					// Prints the current mode data
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];

					int iLastISetInfo = ((UnicodeByteArray)m_objBufferData).getISetInfo();
					int iLastTableInfo = ((UnicodeByteArray)m_objBufferData).getTableInfo();
					int iLastKanjiMode = ((UnicodeByteArray)m_objBufferData).getKanjiMode();

					// A table or set value of 0xffff is passed to getCommand as 0. A kanji mode of
					// -1 becomes 2 when a kanji set is known, and 0 otherwise.
					if(iLastISetInfo == 0xffff){
						iLastISetInfo = 0;
					}
					if(iLastTableInfo == 0xffff){
						iLastTableInfo = 0;
					}
					if(iLastKanjiMode == -1){
						if(m_iKanjiSet != 0){
							iLastKanjiMode = 2;
						}
						else{
							iLastKanjiMode = 0;
						}
					}

					abyCurrentReplaceCommand = m_objUnicodeCharacterControl.getCommand(cInput, iLastISetInfo, iLastTableInfo, iLastKanjiMode);

					boolean bMultiByte = false;

					if(m_objUnicodeCharacterControl.isWordChar(cInput) == false){
						bMultiByte = false;
					}
					else{
						bMultiByte = true;
					}

					// Confirm whether it is the control character
					if(cInput <= 0x1f) {
						m_objBufferData.append(abyCurrentReplaceCommand);
						abyCurrentReplaceCommand = new byte[0];
					}
					if(cInput > 0x1f){
						int iCharHeight = 0;

						// Gets a font size from the current setting
						// Set the default setting
						int iHScale = m_aiFontSize[0];
						int iVScale = m_aiFontSize[1];
						int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
						int iBelowBaseLineDots = 0;
						int iFontWidth = iCurrentAnkFontWidth;
						int iFontHeight = iCurrentAnkFontHeight;
						m_iCurrentFontWidth = iCurrentAnkFontWidth;
						m_iCurrentFontHeight = iCurrentAnkFontHeight;
						m_iCurrentFontUnit = iCurrentAnkFontUnit;

						if(iFontHeight > iAboveBaseLineDots){
							iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
						}

						if(bMultiByte == true){
							// Check the Kanji availability
							if(m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0){
								// Because Kanji is not available, print does not perform
								abyCurrentReplaceCommand = new byte[0];
								continue;
							}

							// Since Kanji is accessible, calculates the values of the base line and the character height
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
							if(iFontHeight > iAboveBaseLineDots){
								iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
							}

							// Confirm whether it is the invalid Kanji font
							if((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0)){
								// Because Kanji is not available, print does not perform
								abyCurrentReplaceCommand = new byte[0];
								continue;
							}

							// A change between single-byte and multi-byte flushes the pending run.
							// Each appendActualStringData call therefore encodes a run in only one
							// mode, the one in m_bKanjiMode at flush time.
							if(m_bKanjiMode == false){
								// Current print data
								iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
								abyBeforeReplaceCommand = new byte[0];
							}

							// Sets a space character as the next data because there is needed to continue the character size
							// The double-byte character font is selected because of handling as a full-width and a full-width Japanese
							m_bKanjiMode = true;
						}
						else{  // not doubel-byte char
							// Print in the case of different font type
							if(m_bKanjiMode == true){
								// Current print data
								iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
								abyBeforeReplaceCommand = new byte[0];
							}

							// Sets mode of the print data to a single-byte character
							m_bKanjiMode = false;
						}

						// Checks whether protrudes the effective print area
						if((m_iWidthCursor + (iFontWidth * iHScale)) > iAreaWidth){
							// Current print data
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];

							// Line feed
							CRLF(m_objCurrentPrinterSetting.getLineSpacing());

							// Horizontal position return
							m_iWidthCursor = 0;
						}

						// If the head of the line is
						if(m_iWidthCursor == 0){
							// Base line to keep
							m_iAboveBaseLineDots = iAboveBaseLineDots;
							m_iBelowBaseLineDots = iBelowBaseLineDots;
						}

						// Stores the highest character height up to now
						iCharHeight = iFontHeight * iVScale;

						// The above and below baseline extents are scaled by the vertical scale
						// and kept at their maximum over the line. CRLF uses them to size the
						// feeds around the line.
						m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
						m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots, iBelowBaseLineDots * iVScale);
						m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

						// If it is not the head of the line
						if(m_iWidthCursor != 0){
							// Calculates the value of the necessary line feed, if it is the maximum character height minus the line spacing
							if(m_iMaxCharHeightDots > m_iFeedValue){
								// A taller character later in a line pushes the line down by the
								// difference. Example: feed so far 30, new max height 48, so the
								// cursor and the feed both grow by 18. If that would pass the area
								// bottom, a PrinterCommandException ends the call.
								int iWidenCursor = m_iMaxCharHeightDots - m_iFeedValue;

								if((m_iHeightCursor + iWidenCursor) > iAreaHeight){
									throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
																		"The print data is sticking out of the valid print area.");
								}
								m_iHeightCursor += iWidenCursor;

								// Calculates a value of the width of feeding
								m_iFeedValue += iWidenCursor;
							}
						}

						// If it is the head of the line
						if(m_iWidthCursor == 0){
							// Underline dots are thickness + 1. They keep the largest value on the
							// line and are reset to 0 by CRLF.
							if(m_iUnderLineThickness > 0){
								// Stores to an underline width when there is an underline
								m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
							}

							int iNecessaryLineFeedDots = iCharHeight + m_iUnderLineDots;

							// At line start the step is max(character height + underline, line
							// spacing). Example: height 24, underline thickness 2 gives 3
							// underline dots, so 27; with spacing 30 the step is 30. If 30 no
							// longer fits but 27 does, only 27 is used. If 27 does not fit either,
							// an exception is thrown.
							if(iLineFeedDots > iNecessaryLineFeedDots){
								iNecessaryLineFeedDots = iLineFeedDots;
							}

							// It is an exception to print a number of dots of the character data is greater than the effective print area
							if((m_iHeightCursor + (iCharHeight + m_iUnderLineDots)) > iAreaHeight){
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
																	"The print data is sticking out of the valid print area.");
							}

							// When the line feed width is larger than the height of the effective print area
							if((m_iHeightCursor + iNecessaryLineFeedDots) > iAreaHeight){
								// Updates the height cursor position, because the number of dots in the line
								// corresponding to the height from the head of the current area to the base line
								m_iHeightCursor += iCharHeight + m_iUnderLineDots;

								// Calculates the value of the number of lines feed
								m_iFeedValue = iCharHeight + m_iUnderLineDots;
							}
							else{
								// Updates the height cursor position
								m_iHeightCursor += iNecessaryLineFeedDots;

								// Calculates a feed width
								m_iFeedValue = iNecessaryLineFeedDots;
							}
						}

						// Updates a length of the character, because the line feed process has ended
						m_iWidthCursor += (iFontWidth * iHScale);
						m_iWidthCharCursor ++;

						// Counts a number of characters
						if(cInput >= 0x21){
							// Spaces and other characters below 0x21 are not counted unless they
							// are multi-byte. getPageModeData relies on this count to decide
							// whether to add its dummy space.
							iTempCharCount ++;
						}
						else{
							// For DBCS character
							if(bMultiByte == true){
								iTempCharCount ++;
							}
						}

						// Sets the offset position, if there is no offset yet set
						if(iOffset == -1){
							// The run starts at the first printable character since the last
							// flush; every flush returns -1 to reset this.
							iOffset = i;
						}
					}
				}
				else if(cInput > 0x1f){  // general character

					// Confirm whether it is the control character
					int iCharHeight = 0;

					// Gets a font size from the current setting
					// Set the default setting
					int iHScale = m_aiFontSize[0];
					int iVScale = m_aiFontSize[1];
					int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
					int iBelowBaseLineDots = 0;
					// Wrapping uses width × horizontal scale. Example: width 12, scale 2 gives 24
					// dots; with the cursor at 560 in a 576-dot area the character goes to a new
					// line first.
					int iFontWidth = iCurrentAnkFontWidth;
					int iFontHeight = iCurrentAnkFontHeight;
					m_iCurrentFontWidth = iCurrentAnkFontWidth;
					m_iCurrentFontHeight = iCurrentAnkFontHeight;
					m_iCurrentFontUnit = iCurrentAnkFontUnit;

					if(iFontHeight > iAboveBaseLineDots){
						iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
					}

					// Set the character as DBCS one
					if(check2ByteCharUnicode(cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet()) == true){
						// Check the Kanji availability
						if(m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0){
							// Because Kanji is not available, print does not perform
							continue;
						}

						// Since Kanji is accessible, calculates the values of the base line and the character height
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
						if(iFontHeight > iAboveBaseLineDots){
							iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
						}

						// Confirm whether it is the invalid Kanji font
						if((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0)){
							// Because Kanji is not available, print does not perform
							continue;
						}

						if(m_bKanjiMode == false){
							// Current print data
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
						}

						// Sets a space character as the next data because there is needed to continue the character size
						// The double-byte character font is selected because of handling as a full-width and a full-width Japanese
						m_bKanjiMode = true;
					}
					else{  // not double-byte character
						// Print in the case of different font type
						if(m_bKanjiMode == true){
							// Current print data
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
						}

						// Sets mode of the print data to a single-byte character
						m_bKanjiMode = false;
					}

					// Checks whether protrudes the effective print area
					if((m_iWidthCursor + (iFontWidth * iHScale)) > iAreaWidth){
						// Current print data
						iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
						abyBeforeReplaceCommand = new byte[0];

						// Line feed
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());

						// Horizontal position return
						m_iWidthCursor = 0;
					}

					// If the head of the line is
					if(m_iWidthCursor == 0){
						// Base line to keep
						m_iAboveBaseLineDots = iAboveBaseLineDots;
						m_iBelowBaseLineDots = iBelowBaseLineDots;
					}

					// Stores the highest character height up to now
					iCharHeight = iFontHeight * iVScale;

					m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
					m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots, iBelowBaseLineDots * iVScale);
					m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

					// If it is not the head of the line
					if(m_iWidthCursor != 0){
						// Calculates the value of the necessary line feed, if it is the maximum character height minus the line spacing
						if(m_iMaxCharHeightDots > m_iFeedValue){
							int iWidenCursor = m_iMaxCharHeightDots - m_iFeedValue;

							if((m_iHeightCursor + iWidenCursor) > iAreaHeight){
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
																	"The print data is sticking out of the valid print area.");
							}
							m_iHeightCursor += iWidenCursor;

							// Calculates a value of the width of feeding
							m_iFeedValue += iWidenCursor;
						}
					}

					// If it is the head of the line
					if(m_iWidthCursor == 0){
						if(m_iUnderLineThickness > 0){
							// Stores to an underline width when there is an underline
							m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
						}

						int iNecessaryLineFeedDots = iCharHeight + m_iUnderLineDots;

						if(iLineFeedDots > iNecessaryLineFeedDots){
							iNecessaryLineFeedDots = iLineFeedDots;
						}

						// It is an exception to print a number of dots of the character data is greater than the effective print area
						if((m_iHeightCursor + (iCharHeight + m_iUnderLineDots)) > iAreaHeight){
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
																	"The print data is sticking out of the valid print area.");
						}

						// When the line feed width is larger than the height of the effective print area
						if((m_iHeightCursor + iNecessaryLineFeedDots) > iAreaHeight){
							// Updates the height cursor position, because the number of dots in the line
							// corresponding to the height from the head of the current area to the base line
							m_iHeightCursor += iCharHeight + m_iUnderLineDots;

							// Calculates the value of the number of lines feed
							m_iFeedValue = iCharHeight + m_iUnderLineDots;
						}
						else{
							// Updates the height cursor position
							m_iHeightCursor += iNecessaryLineFeedDots;

							// Calculates a feed width
							m_iFeedValue = iNecessaryLineFeedDots;
						}
					}

					// Updates a length of the character, because the line feed process has ended
					m_iWidthCursor += (iFontWidth * iHScale);
					m_iWidthCharCursor ++;

					// Counts a number of characters
					if(cInput >= 0x21){
						iTempCharCount ++;
					}
					else{  // for DBCS character
						if(check2ByteCharUnicode(cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet()) == true){
							iTempCharCount ++;
						}
					}

					// Sets the offset position, if there is no offset yet set
					if(iOffset == -1){
						iOffset = i;
					}
				}  // else
				else{  // control code
					// Current mode data print
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];

					if(m_bKanjiMode == true){
						((UnicodeByteArray)m_objBufferData).append_Kanji(cInput, m_iKanjiSet);
					}
					else{
						((UnicodeByteArray)m_objBufferData).append_Unicode(cInput);
					}

					// Add the strike through buffer only because appendActualStringData do not perform
					m_objESCStrikeThrough.addStrikeThroughData(cInput, m_bKanjiMode);
				}

			}  // for


			if(abyCurrentReplaceCommand.length != 0){
				abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
				System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);
				abyCurrentReplaceCommand = new byte[0];
			}

			// Current print data
			iOffset = appendActualStringData(strInput, iOffset, iDataLen, abyBeforeReplaceCommand);
			abyBeforeReplaceCommand = new byte[0];

			// The last, unterminated line is closed with one CRLF. The line-printed count is then
			// set to 1 because this feed is not a line end requested by the caller.
			if(m_objBufferData.getBytes().length != 0){
				// Line feed
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());

				// The carriage return was performed once as temporary less
				// from the logic of the function because they are not the end of printing.
				m_objPrintStruct.setLinePrintedCount(1);
			}

			// Add commands for the last line
			byte[] abyNormalCommand = createNormalCommand();
			// The closing commands go into the same buffer and into the strike-through data so
			// both stay in step.
			m_objBufferData.append(abyNormalCommand);
			// Add the strike through buffer only because appendActualStringData do not perform
			m_objESCStrikeThrough.addStrikeThroughData(abyNormalCommand);

			resetCharacterAttributes();

			// Adds remaining data into the page mode list
			if(m_objBufferData.getBytes().length != 0){
				// The strike-through command is closed before the buffer joins the list, because
				// later output starts in a new buffer.
				if(m_objESCStrikeThrough.getStrikeThroughEnable() == true){
					m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
				}

				m_listPageModeData.add(m_objBufferData);

				// Initializes a temporarily created object
				m_objBufferData = new UnicodeByteArray();

				// Sets the code page
				if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
					int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
					if(iCodePage != -1){
						m_objBufferData.setCodePage(iCodePage);
					}
					else{
						m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
					}
				}
				else{
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}

				((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

				if(m_iKanjiSet == 0){
					((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
				}

				// Counts the number of characters
				m_objPrintStruct.setCharPrintedCount(iTempCharCount);

				// Counts the number of line feed
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);

				// flush strike through data
				m_objESCStrikeThrough.initialize();
			}

			// store printersetting
			objPrinterSetting.setCharacterSet(((UnicodeByteArray)m_objBufferData).getTableInfo());
			objPrinterSetting.setInternationalCharacter(((UnicodeByteArray)m_objBufferData).getISetInfo());

		}
		catch(PrinterCommandException pcex){

			// If the line feed is more than one is performed feed processing
			// Because the line feed is a cause of depending on the function
			// logic and it is treated as a temporary line feed
			// Current print data
			if(m_objBufferData.getBytes().length != 0){
				// Line feed
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());

				// The carriage return was performed once as temporary less
				// from the logic of the function because they are not the end of printing.
				m_objPrintStruct.setLinePrintedCount(1);
			}
			// Add commands for the last line
			m_objBufferData.append(createNormalCommand());

			resetCharacterAttributes();

			// Adds remaining data into the page mode list
			if(m_objBufferData.getBytes().length != 0){
				// Mirrors the normal ending below, except that no strike-through trailer is added
				// and the strike-through data is not reinitialised.
				m_listPageModeData.add(m_objBufferData);

				// Initializes a temporarily created object
				m_objBufferData = new UnicodeByteArray();

				// Sets the code page
				if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
					int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
					if(iCodePage != -1){
						m_objBufferData.setCodePage(iCodePage);
					}
					else{
						m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
					}
				}
				else{
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}

				((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

				if(m_iKanjiSet == 0){
					((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
				}

				// Counts the number of characters
				m_objPrintStruct.setCharPrintedCount(iTempCharCount);

				// Counts the number of line feed
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
			}

			// The data printed so far is kept; the exception is not passed on
			return;
		}
		finally {
			// Flush the temporarily data saved for recovery
			flushSavedPageModeData();
		}
	}

	/**
	 * <p> Creates page mode data buffer. </p>
	 */
	@Override
	public void flushPageModeData(){

		// Initializes the current cursor position
		m_iWidthCursor = 0;
		m_iWidthCharCursor = 0;
		m_iHeightCursor = 0;

		// Initializes an object for the buffer
		m_objBufferData = null;
		m_objBufferData = new UnicodeByteArray();

		// Sets the code page
		if(m_objPrinterCommonProperties != null){
			// Before the first appendPrintData, the common properties are null and the new buffer
			// gets no code page.
			if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
				// Get a station index
				int iStationIndex = m_objCurrentPrinterSetting.getStation();
				if(iStationIndex == 1){
					iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
				}

				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
				if(iCodePage != -1){
					m_objBufferData.setCodePage(iCodePage);
				}
				else{
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
			}
			else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}

		// Initialize strike through data
		m_objESCStrikeThrough.flushStrikeThroughData();

		// Initializes the page mode data
		m_listPageModeData.clear();
		// m_objPrintStruct becomes null here; getPageModeData treats null as "no characters
		// printed".
		m_listPageModeData = new ArrayList<>();

		// Initializes the created property data
		m_objPrintStruct = null;

		// Flush temp buffer
		flushSavedPageModeData();

	}

	/**
	 * <p>Executes carriage return and line feed. </p>
	 * @param iLineFeedDots    Number of feed dots (positive number)
	 */
	@Override
	protected void CRLF(int iLineFeedDots){

		UnicodeByteArray objBufferData = new UnicodeByteArray();

		int iAboveAdjustment = 0;
		int iBelowAdjustment = 0;

		// Corrects the height
		int iBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);
		int iBelowDots = m_iCurrentFontHeight - iBaseLineDots;

		int iPosition = 0;

		// Get the current print area size
		int iAreaHeight = 0;
		if((m_iDirection == 1)
			|| (m_iDirection == 3)){
			// Normal, rotate to 180 degrees
			iAreaHeight = m_iPageModePrintAreaHeight;
		}
		else if((m_iDirection == 2)
			|| (m_iDirection == 4)){
			// Rotate to 90 degrees, rotate to 270 degrees
			iAreaHeight = m_iPageModePrintAreaWidth;
		}

		// Extra space above the base line. Example: base line 20 dots and a line reaching 40 above
		// it give a 20-dot unit feed before the line.
		if(m_iAboveBaseLineDots > iBaseLineDots){
			iAboveAdjustment = m_iAboveBaseLineDots - iBaseLineDots;
		}

		// Line feed which can be increased is determined from the base line to the character height
		// If it exceeds it, does not perform a line feed none and a carriage return
		if((m_iCurrentBaseLine + iAboveAdjustment) > iAreaHeight){
			// If the line's top would pass the area height, the base line is clamped to the area
			// bottom and the pending line is discarded. Nothing is added to the list, and the
			// width cursor, maximum height and first-line flag are left unchanged.
			m_iCurrentBaseLine = iAreaHeight;

			// Discards a temporarily stored data
			m_objBufferData = null;
			m_objBufferData = new UnicodeByteArray();

			// Sets the code page
			if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
				int iStationIndex = m_objCurrentPrinterSetting.getStation();
				if(iStationIndex == 1){
					iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
				}
				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
				if(iCodePage != -1){
					m_objBufferData.setCodePage(iCodePage);
				}
				else{
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
			}
			else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}

			((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

			if(m_iKanjiSet == 0){
				((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
			}

			// flush strike through data
			m_objESCStrikeThrough.initialize();
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

			return;
		}

		// The current print data
		if(m_objESCStrikeThrough.getStrikeThroughEnable() == true){
			m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
			m_objBufferData.append(getAttributeCommand());
		}

		// flush strike through data
		m_objESCStrikeThrough.initialize();
		m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

		// The feed after the line is max(requested feed, below-baseline extent) plus any underline
		// that does not fit in the spacing.
		iBelowAdjustment = iLineFeedDots;

		if(m_iBelowBaseLineDots > iBelowAdjustment){
			iBelowAdjustment = m_iBelowBaseLineDots;
		}

		// Adds the underline dots that do not fit into the line spacing
		int iAddedUnderLineDots = 0;
		if(m_iUnderLineDots != 0){
			// Only the underline part that falls outside the line spacing is added. Example:
			// spacing 30, max height 28, underline 3 give a difference of 2, so 1 dot is added.
			// With spacing 28 or less, all 3 dots are added.
			int iUnderLineDifference = (m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots);

			if(iUnderLineDifference <= 0){
				iAddedUnderLineDots = m_iUnderLineDots;
			}
			else{  // iUnderLineDifference > 0
				if(iUnderLineDifference < m_iUnderLineDots){
					iAddedUnderLineDots = (m_iUnderLineDots - iUnderLineDifference);
				}
				else{
					iAddedUnderLineDots = 0;
				}
			}
		}

		iBelowAdjustment += iAddedUnderLineDots;

		// If no alignment is set
		if(m_iAlignment == -1){
			// Print position of PageModeHorizontalPosition only in the case of the first line
			if(m_bFirstLine == true){
				// The horizontal position applies only to the first line without alignment. With
				// alignment every line starts at 0.
				iPosition = m_iHorizontalPosition;
			}
		}
		else{
			// In the case of the center justification, right justification, the position is zero
			iPosition = 0;
		}

		// The first line starts at the PageModeVerticalPosition plus the base line
		if(m_bFirstLine == true){
			// Print direction
			objBufferData.append(createPrintDirectionCommand(true));

			// Absolute vertical position
			objBufferData.append(createVerticalPositionCommand((m_iVerticalPosition + iBaseLineDots), true));
		}

		// The first line sets the direction and an absolute vertical position (vertical position +
		// base line). Later lines follow through relative feeds only.
		if(iAboveAdjustment != 0){
			objBufferData.append(m_objCommandCreator.getCommandUnitFeed(iAboveAdjustment));
		}

		// Writes the horizontal relative position
		objBufferData.append(createHorizontalPositionCommand(iPosition, true));
		objBufferData.append(m_objBufferData.getBytes());
		objBufferData.append(m_objCommandCreator.getCommandUnitFeed(iBelowAdjustment));

		// Add one line
		m_iCurrentBaseLine = m_iCurrentBaseLine + iAboveAdjustment + iBelowAdjustment;

		// Add an array
		m_listPageModeData.add(objBufferData);

		m_objBufferData = new UnicodeByteArray();

		// Sets the code page
		if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			if(iStationIndex == 1){
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if(iCodePage != -1){
				m_objBufferData.setCodePage(iCodePage);
			}
			else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		else{
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		if(m_iKanjiSet == 0){
			((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
		}

		// Initializes a relative position of width, a character height, and an underline width
		m_iWidthCursor = 0;
		// These reset the per-line state. They must happen after the line is queued, since the
		// feed values above depend on them.
		m_iMaxCharHeightDots = 0;
		m_iUnderLineDots = 0;

		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		m_iBelowBaseLineDots = 0;

		// Initializes a feed width
		m_iFeedValue = 0;

		// This is no longer the first line
		m_bFirstLine = false;
	}

	/**
	 * <p>Recovery data functions. <br />
	 * Backup data is reset to the page mode data list
	 * </p>
	 */
	@Override
	protected void undoPageModeData(){
		// Initializes the page mode data list
		m_listPageModeData.clear();
		// ArrayList.clone is shallow, so the restored list holds the same buffer objects as at the
		// save. Buffers already in the list must not be changed after savePageModeData. Only
		// m_objBufferData is rebuilt as a copy of its bytes.
		m_listPageModeData = null;

		// Sets data from the backup
		m_listPageModeData = (ArrayList)m_listCopyPageModeData.clone();

		// Initializes the temporary data buffer
		m_objBufferData = new UnicodeByteArray(m_objCopyBufferData.getBytes());
		// Sets the code page
		if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			if(iStationIndex == 1){
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if(iCodePage != -1){
				m_objBufferData.setCodePage(iCodePage);
			}
			else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		else{
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		// Recovers strike through data
		m_objESCStrikeThrough.undoStrikeThroughData();

		// Returns the original data for counting
		m_objPrintStruct.resetCountData();

		// Restores various values
		m_iFeedValue = m_iCopyFeedValue;
		m_iPageModeHeight = m_iCopyPageModeHeight;
		m_iPageModeWidth = m_iCopyPageModeWidth;

		// horizontal direction cursor position
		m_iWidthCursor = m_iCopyWidthCursor;
		m_iWidthCharCursor = m_iCopyCursorPosition;

		// Height direction cursor position
		m_iHeightCursor = m_iCopyHeightCursor;

		// Underline width
		m_iUnderLineDots = m_iCopyUnderLineDots;

		// Maximum character height
		m_iMaxCharHeightDots = m_iCopyMaxCharHeightDots;

		// Above the baseline
		m_iAboveBaseLineDots = m_iCopyAboveBaseLineDots;

		// Erases the backup data
		flushSavedPageModeData();

	}

	/**
	 * <p>Appends temporary data to the array list. </p>
	 */
	@Override
	protected void addDataBufferToList(){
		// Adds a list of temporary data
		m_listPageModeData.add(m_objBufferData);
		// Initializes temporary data
		m_objBufferData = new UnicodeByteArray();

		// Sets the code page
		if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			if(iStationIndex == 1){
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if(iCodePage != -1){
				m_objBufferData.setCodePage(iCodePage);
			}
			else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		else{
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		if(m_iKanjiSet == 0){
			((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
		}
	}

	/**
	 * <p>Print character strings specified in the print position. </p>
	 * @param       strData    Print character string
	 * @param       iOffset    Print start position
	 * @param       iEnd       Print Completed Position
	 * @return      -1
	 */
	@Override
	protected int appendActualStringData(String strData, int iOffset, int iEnd){

		// With iOffset -1 there is no pending run and nothing is written. Any exception while
		// encoding drops the run without notice. The result is always -1, which callers store back
		// as the new offset.
		if(iOffset != -1){
			try {
				if(m_bKanjiMode == true){ // if Kanji mode, appends KANJI commands

					// This checks the raw station value, not the slip-resolved index.
					if(m_objCurrentPrinterSetting.getStation() == 1 && m_iDensity == 0){
						// Replaces the characters with "?"
						String strTmp = strData.substring(iOffset, iEnd);
						int iLen = strTmp.length();

						strTmp = "";
						for(int i = 0; i < iLen; i++){
							strTmp += "?";
						}

						((UnicodeByteArray)m_objBufferData).append_Kanji(strTmp, m_iKanjiSet);
						m_objESCStrikeThrough.addStrikeThroughData(strTmp, m_bKanjiMode);
					}
					else{
						((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset, iEnd), m_iKanjiSet);
						m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset, iEnd), m_bKanjiMode);
					}
				}
				else{ // not Kanji mode, appends Unicode data
					((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iOffset, iEnd));
					m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset, iEnd), m_bKanjiMode);
				}

			}
			catch(Exception e){  // never error by specified index
			}
		}

		return -1;
	}

	/**
	 * The first character of the run (index iOffset) is written as abyReplaceCommand instead of
	 * its own encoding, and the rest of the run is encoded normally. For an empty or null command
	 * this falls back to the plain overload. Each run is flushed once, so the command must be
	 * cleared by the caller after every call, as it is after each call site.
	 */
	protected int appendActualStringData(String strData, int iOffset, int iEnd, byte[] abyReplaceCommand){

		if(abyReplaceCommand == null || abyReplaceCommand.length == 0){
			return appendActualStringData(strData, iOffset, iEnd);
		}

		// The first character is replaced by the replace command
		if(iOffset != -1){
			try {
				if(m_bKanjiMode == true){ // if Kanji mode, appends KANJI commands

					// On station 1 at density 0, a multi-byte run is sent as one "?" per
					// character, and abyReplaceCommand is not written in this branch.
					if(m_objCurrentPrinterSetting.getStation() == 1 && m_iDensity == 0){
						// Replaces the characters with "?"
						String strTmp = strData.substring(iOffset, iEnd);
						int iLen = strTmp.length();

						strTmp = "";
						for(int i = 0; i < iLen; i++){
							strTmp += "?";
						}

						((UnicodeByteArray)m_objBufferData).append_Kanji(strTmp, m_iKanjiSet);
						m_objESCStrikeThrough.addStrikeThroughData(strTmp, m_bKanjiMode);
					}
					else{
						((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
						// The strike-through buffer gets a space in place of the replaced
						// character, so it still counts one character there.
						m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);
						((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset + 1, iEnd), m_iKanjiSet);
						m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset + 1, iEnd), m_bKanjiMode);
					}
				}
				else{ // not Kanji mode, appends Unicode data
					((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
					m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);
					((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iOffset + 1, iEnd));
					m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset + 1, iEnd), m_bKanjiMode);
				}
			}
			catch(Exception e){  // Never error by specified index
			}
		}

		return -1;
	}

    /**
     * build bar code print command
     * @param iNumber barcode number
     * @param strAttribute barcode attributes
     * @param bThrowException true : throw exception when error, false : not throw exception when error
     * @return print command
     * @throws PrinterCommandException failed to process
     */
	@Override
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException{
		// get current settings
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1){
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		// Both station capabilities must hold. The non-short-circuit & calls both getters even
		// when the first is false.
		boolean bFunction = (m_objPrinterCommonProperties.getCapStnBarCode(iStationIndex)
					& m_objPrinterCommonProperties.getCapStnPageModeBarCode(iStationIndex));
		if(bFunction == false){
			// if device does not support barcode or page mode barcode
			return new byte[0];
		}

		int iPageModePrintDirection = getPrintDirection();

		// page mode print width
		int iAreaWidth = 0;
		// get current page print area size
		if((iPageModePrintDirection == 1) || (iPageModePrintDirection == 3)){
			iAreaWidth = m_iPageModePrintAreaWidth;
		}
		else if((iPageModePrintDirection == 2) || (iPageModePrintDirection == 4)){
			iAreaWidth = m_iPageModePrintAreaHeight;
		}
		else{
			return new byte[0];
		}

		// Station index 4 produces no barcode.
		if (iStationIndex == 4)
		{
			return new byte[0];
		}


		// create command buffer
		UnicodeByteArray objCommandData = new UnicodeByteArray();

		// set the code page
		if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if(iCodePage != -1){
				objCommandData.setCodePage(iCodePage);
			}
			else{
				objCommandData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		else{
			objCommandData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		// line feed, if the cursor is not at the line head
		if(m_iWidthCharCursor != 0){
			objCommandData.append("\n");
		}

		// attribute separator
		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";

		// index placeholder
		int[] iOffset = new int[1];
		iOffset[0] = 0;

		// header check
		if(strAttribute.startsWith(cSymbology) == false || strAttribute.endsWith(cEndData) == false){
			if(bThrowException == true){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}

			return new byte[0];
		}

		// parse attribute
		int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
		int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
		int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
		int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
		int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
		// parse data
		int iStartIndex = iOffset[0];
		// The barcode data runs from just after iStartIndex up to, but not including, the final
		// 'e'.
		int iEndIndex = strAttribute.length() - 1;

		if(iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0 || iEndIndex < 0 || (iStartIndex > iEndIndex)){
			if(bThrowException == true){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Barcode print is not supported.");
			}

			// if attribute is invalid, end process
			return new byte[0];
		}

		// get barcode data
		String strBarCodeData = strAttribute.substring(iStartIndex+1, iEndIndex);

		// get rotation info
		int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();

		BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
		BarCodeCommandStruct objCommandStruct = null;
		try{
			// set symbology
			m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

			// instansciate an object to create barcode command
			objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStationIndex, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

			PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;

			// set barcode information
			objBarCodeCommandCreator.setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStationIndex));
			objBarCodeCommandCreator.setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex));
			objBarCodeCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
			objBarCodeCommandCreator.setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex));

			// For text position -11 the HRI sizes are 0. Otherwise the HRI width is the default
			// width × data length, e.g. 12 × 8 characters = 96 dots.
			if(iTextPosition != -11)
			{
				objBarCodeCommandCreator.setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex) * (strBarCodeData.length()));
				objBarCodeCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
			}
			else
			{
				objBarCodeCommandCreator.setHRIFontSizeX(0);
				objBarCodeCommandCreator.setHRIFontSizeY(0);
			}

			// create barcode data
			byte[] abyBarCodeData;

			abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);

			// create barcode command
			objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, false);

			// add barcode command to printcommand
			appendBarcodeData(objCommandStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);

		}
		catch(IllegalParameterException ex1){
			// Attribute and barcode errors become PrinterCommandException 106 only when
			// bThrowException is true. A PrinterCommandException from appendBarcodeData is always
			// rethrown, and any other exception gives an empty result.
			if(bThrowException == true){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}

			return new byte[0];
		}
		catch(PrintBarCodeException ex2){
			if(bThrowException == true){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}
		catch(PrinterCommandException pcex){
			// if barcode command could not be created, throw exception
			throw pcex;
		}
		catch(Exception ex){
			// Unexpected error
			return new byte[0];
		}


		// Every path returns an empty array. The barcode reaches the page through
		// appendBarcodeData above.
		return new byte[0];

	}

	/**
	 * <p>Save the page mode data buffer. </p>
	 */
	@Override
	protected void savePageModeData(){
		// Erases a past backup of a page mode data
		m_listCopyPageModeData.clear();
		// The list copy shares its elements with the live list. Only the pending buffer is copied
		// byte by byte.
		m_listCopyPageModeData = null;

		// Clones a current array of page mode data.
		m_listCopyPageModeData = (ArrayList)m_listPageModeData.clone();

		// Backs up the temporary data
		m_objCopyBufferData = new UnicodeByteArray(m_objBufferData.getBytes());
		// Sets the code page
		if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct){
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			if(iStationIndex == 1){
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if(iCodePage != -1){
				m_objBufferData.setCodePage(iCodePage);
			}
			else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		else{
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		m_objESCStrikeThrough.saveStrikeThroughData();

		// Saves the common property information
		m_iCopyFeedValue = m_iFeedValue;
		m_iCopyPageModeHeight = m_iPageModeHeight;
		m_iCopyPageModeWidth = m_iPageModeWidth;
		m_iCopyPrintDirection = m_iDirection;

		// horizontal direction cursor position
		m_iCopyWidthCursor = m_iWidthCursor;
		m_iCopyCursorPosition = m_iWidthCharCursor;

		// Height direction cursor position
		m_iCopyHeightCursor = m_iHeightCursor;

		// Above the baseline
		m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;

		// Maximum character height
		m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
		// Underline width
		m_iCopyUnderLineDots = m_iUnderLineDots;

	}

	/**
	 * <p>Erases the page mode data buffer backup. </p>
	 */
	@Override
	protected void flushSavedPageModeData(){

		// Erases the backup of the page mode data
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;
		m_listCopyPageModeData = new ArrayList<>();

		// Deletes temporary backup
		m_objCopyBufferData = null;
		m_objCopyBufferData = new UnicodeByteArray(0);
		// After a flush, the backup buffer is an empty one with code page -1 and no device info
		// name.
		m_objCopyBufferData.setCodePage(-1);
		((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName("");

		// Erases strike through data
		m_objESCStrikeThrough.flushSavedStrikeThroughData();

		// Initializes data backup common property
		m_iCopyFeedValue = 0;
		m_iCopyPageModeHeight = 0;
		m_iCopyPageModeWidth = 0;

		// Horizontal direction cursor position
		m_iCopyWidthCursor = 0;
		m_iCopyCursorPosition = 0;

		// Height direction cursor position
		m_iCopyHeightCursor = 0;

		// Above the baseline
		m_iCopyAboveBaseLineDots = 0;

		// Maximum character height
		m_iCopyMaxCharHeightDots = 0;

		// Underline width
		m_iCopyUnderLineDots = 0;

	}

	protected boolean check2ByteCharUnicode(char cCharacter, int iKanjiSet, int iCurrentCharset){

		// A character is multi-byte only when the current character set equals the kanji set, or
		// is 997.
		if((iCurrentCharset != 997) && (iKanjiSet != iCurrentCharset)){
			return false;
		}

		boolean bRet = false;

		switch(iKanjiSet){
		case 932:
			try{
				char[] acData = new char[1];
				acData[0] = cCharacter;
				// String.getBytes substitutes an unmappable character with a single replacement
				// byte, so only characters that MS932 encodes in 2 bytes count as multi-byte. An
				// exception leaves the result false.
				byte[] abyData = new String(acData).getBytes("MS932");

				if(abyData.length == 2){
					bRet = true;
				}
			}
			catch(Exception e){
				// never
			}
			break;
		case 936:
			try{
				char[] acData = new char[1];
				acData[0] = cCharacter;
				byte[]abyData = null;
				// A two-byte character type of 8 restricts checks to GB2312, so 4-byte forms never
				// occur. Otherwise GB18030 is used, where 2-byte and 4-byte forms are checked
				// separately.
				if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
					abyData = new String(acData).getBytes("GB2312");
				}
				else{
					abyData = new String(acData).getBytes("GB18030");
				}

				if(abyData.length == 2){
					// 2 byte check
					bRet = check2ByteChar(acData[0], abyData);
				}
				else if(abyData.length == 4){
					// 4 byte check
					bRet = check4ByteChar(acData[0], abyData);
				}
				else{
					// never error
					bRet = false;
				}

			}
			catch(Exception e){
				// never error
			}
			break;
		case 950:
			try{
				char[] acData = new char[1];
				acData[0] = cCharacter;
				byte[] abyData = new String(acData).getBytes("MS950");

				if(abyData.length == 2){
					bRet = true;
				}

			}
			catch(Exception e){
				// never
			}
			break;
		default:
			break;
		}

		return bRet;
	}

	/**
     * initialize text attributes
     */
	@Override
	protected void resetCharacterAttributes(){
		// initializes text attributes
		m_bBold = false;
		// An alignment of -1 means no alignment. Kanji mode is reset to false so the next run
		// starts single-byte.
		m_iUnderLineThickness = 0;  // no underline
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;
		m_aiFontSize[0] = 1;  // size x 1
		m_aiFontSize[1] = 1;  // size y 1
		m_iAlignment = -1;
		m_bKanjiMode = false;
	}

	/**
	 * <p>Gets page mode data. </p>
	 * @return byte[]	page mode data
	 */
	@Override
	public byte[] getPageModeData(){

		ByteArray objOutputData = new ByteArray();

		int iLineFeedDots = 0;
		boolean bFirst = true;

		int iStationIndex = m_iStationIndex;

		Rectangle objRectangle = new Rectangle();

		// Sets a page mode printing area
		objRectangle.x = m_iPageModePrintAreaX;
		objRectangle.y = m_iPageModePrintAreaY;
		objRectangle.width = m_iPageModePrintAreaWidth;
		objRectangle.height = m_iPageModePrintAreaHeight;
		objOutputData.append(m_objCommandCreator.getCommandPageModePrintArea(objRectangle));

		// Emphasis is sent once, ahead of all lines.
		if(m_bEmphasis == true){
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		// Writes all the bytes of a page mode command to the buffer for output data
		if(m_listPageModeData.size() != 0){
			for(int i = 0; i < m_listPageModeData.size(); i++){
				Object obj = m_listPageModeData.get(i);

				if(obj instanceof ByteArray){
					objOutputData.append(((ByteArray)obj).getBytes());

					// Each Unicode buffer updates the printer setting in list order, so the last
					// buffer decides the table, charset and kanji mode left afterwards.
					if(obj instanceof UnicodeByteArray){
						m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)obj).getCharacterTable());
						m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)obj).getInternationalCharset());
						m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)obj).getKanjiMode());
					}
				}
			}
		}

		// If no character has been printed, appends a dummy space
		if((m_objPrintStruct == null) || (m_objPrintStruct.getCharPrintedCount() == 0)){
			// When no character was counted, a space is sent between two direction commands. This
			// happens only if a font matching the default size is found.
			int iDefaultFontIndex = 0;

			int iDefaultFontWidth =
				m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
			int iDefaultFontHeight =
				m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);

			boolean bFound = false;

			CharacterInformationStruct objFont = null;

			do{
				objFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);

				if((objFont != null) && (objFont.getWidth() == iDefaultFontWidth) && (objFont.getHeight() == iDefaultFontHeight)){
					bFound = true;
					break;
				}

				iDefaultFontIndex++;
			}while(objFont != null);

			if(bFound == true){
				ByteArray objDummy = new ByteArray();
				objDummy.append(m_objCommandCreator.getCommandPageModePrintDirection(2));
				objDummy.append(0x20);
				objDummy.append(m_objCommandCreator.getCommandPageModePrintDirection(1));

				objOutputData.append(objDummy.getBytes());
			}
		}

		return objOutputData.getBytes();
	}

	/**
	 * Picks the GB2312 or GB18030 2-byte range check by the same two-byte character type test.
	 */
	protected boolean check2ByteChar(char cText, byte[] abyText){

		if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
			return check2ByteCharForGB2312(cText, abyText);
		}
		else{
			return check2ByteCharForGB18030(cText, abyText);
		}
	}

	/**
	 * GB2312 has no 4-byte form, so type 8 always gives false.
	 */
	protected boolean check4ByteChar(char cText, byte[] abyText){

		if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
			return false;
		}
		else{
			return check4ByteCharForGB18030(cText, abyText);
		}
	}

	/**
	 * Java bytes are signed, so the hex values in the comments appear as negatives: 0xa1 reads as
	 * -95 and 0xff as -1. First bytes 0x00 to 0x7f are non-negative, so they fail the >= -8 test
	 * below.
	 */
	protected boolean check2ByteCharForGB2312(char cText, byte[] abyText){

		// 第1バイト
		if(abyText[0] < -95){ // 0xa1
			return false;
		}

		if(abyText[0] >= -8){ // 0xf8
			return false;
		}

		// 第2バイト
		if(abyText[1] < -96){ // 0xa0
			return false;
		}

		// for space font data
		if((abyText[1] == -96) || (abyText[1] == -1)){ // 0xa0 0xff
			return false;
		}

		if(abyText[0] == -94){ // 0xa2
			if((abyText[1] >= -96) && (abyText[1] <= -80)){ // 0xa0 0xb0
				return false;
			}

			if((abyText[1] == -29) && (abyText[1] == -28)){ // 0xe3 0xe4
				return false;
			}

			if((abyText[1] == -17) && (abyText[1] == -16)){ // 0xef 0xf0
				return false;
			}

			// As a signed byte, >= -3 covers 0xfd, 0xfe and 0xff.
			if(abyText[1] >= -3){ // 0xfd
				return false;
			}
		}

		if((abyText[0] == -92) && (abyText[1] >= -12)){  // 0xa4 0xf4
			return false;
		}

		if((abyText[0] == -91) && (abyText[1] >= -9)){  // 0xa5 0xf7
			return false;
		}

		if(abyText[0] == -90){ // 0xa6
			if((abyText[1] >= -71) && (abyText[1] <= -64)){ // 0xb9 0xc0
				return false;
			}

			if(abyText[1] >= -39){ // 0xd9
				return false;
			}
		}

		if(abyText[0] == -89){ // 0xa7
			if((abyText[1] >= -62) && (abyText[1] <= -48)){ // 0xc2 0xd0
				return false;
			}
			if(abyText[1] >= -14){ // 0xf2
				return false;
			}
		}

		if(abyText[0] == -88){ // 0xa8
			if((abyText[1] >= -69) && (abyText[1] <= -64)){ // 0xbb 0xc0
				return false;
			}
			if((abyText[1] >= -63) && (abyText[1] <= -60)){ // 0xc1 0xc4
				return false;
			}
			if(abyText[1] >= -22){ // 0xea
				return false;
			}
		}

		if(abyText[0] == -87){ // 0xa9
			if(abyText[1] <= -93){ // 0xa3
				return false;
			}
			if(abyText[1] >= -16){ // 0xf0
				return false;
			}
		}

		// Rows 0xaa to 0xaf are rejected as a whole, whatever the second byte.
		if((abyText[0] >= -86) && (abyText[0] <= -81)){  // 0xaa 0xaf
			return false;
		}
		return true;
	}

	protected boolean check2ByteCharForGB18030(char cText, byte[] abyText){

		// These private-use code points are rejected before the byte ranges are looked at.
		if(cText >= 0xe766 && cText <= 0xe76b){  // private use area
			return false;
		}

		if(cText >= 0xe76d && cText <= 0xe78c){  // private use area
			return false;
		}

		if(cText >= 0xe797 && cText <= 0xe7c6){  // private use area
			return false;
		}

		if(cText >= 0xe7c9 && cText <= 0xe7e6){  // private use area
			return false;
		}

		if(cText >= 0xe7f4 && cText <= 0xe814){  // private use area
			return false;
		}

		int[] aiText = new int[2];

		// Masking with 0xff turns the signed bytes into 0 to 255, so the ranges below can use
		// plain hex.
		aiText[0] = (abyText[0] & 0xff);
		aiText[1] = (abyText[1] & 0xff);

		// abyText は2バイトとして検証済み

		if((aiText[0] >= 0xaa) && (aiText[0] <= 0xaf) && (aiText[1] >= 0xa1) && (aiText[1] <= 0xfe)){  // AA 〜 AF か否かの判断
			return false;
		}

		if((aiText[0] >= 0xf8) && (aiText[0] <= 0xfd) && (aiText[1] >= 0xa1) && (aiText[1] <= 0xfe)){  // F8 〜 FD か否かの判断
			return false;
		}

		if((aiText[0] >= 0xa1) && (aiText[0] <= 0xa7) && (aiText[1] >= 0x40) && (aiText[1] <= 0x7e)){  // A1 〜 A7 か否かの判断
			return false;
		}

		return true;
	}

	protected boolean check4ByteCharForGB18030(char cText, byte[] abyText){

		int[] aiText = new int[4];

		aiText[0] = (abyText[0] & 0xff);
		aiText[1] = (abyText[1] & 0xff);
		aiText[2] = (abyText[2] & 0xff);
		aiText[3] = (abyText[3] & 0xff);

		// Only these four 4-byte patterns are accepted; every other 4-byte sequence is not treated
		// as multi-byte.
		if((aiText[0] == 0x81) && (aiText[1] == 0x39) && (aiText[2] == 0xee) && (aiText[3] == 0x39)){  // 81 39 ee 39
			return true;
		}


		if((aiText[0] == 0x81) && (aiText[1] == 0x39) && (aiText[2] >= 0xef) && (aiText[2] <= 0xfe) && (aiText[3] >= 0x30) && (aiText[3] <= 0x39)){  // 81 39 ef〜fe 30〜39
			return true;
		}

		if((aiText[0] == 0xfe) && (aiText[1] == 0x30) && (aiText[2] >= 0x81) && (aiText[2] <= 0xfe) && (aiText[3] >= 0x30) && (aiText[3] <= 0x39)){  // fe 30 81〜fe 30〜39
			return true;
		}

		if((aiText[0] == 0xfe) && (aiText[1] == 0x39) && (aiText[2] >= 0x81) && (aiText[2] <= 0xfe) && (aiText[3] >= 0x30) && (aiText[3] <= 0x39)){  // fe 39 81〜fe 30〜39
			return true;
		}

		return false;
	}

}
