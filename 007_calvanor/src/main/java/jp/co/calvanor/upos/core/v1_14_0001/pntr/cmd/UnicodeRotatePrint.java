package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator2;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontDeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.RotateLineFeedInfo;

import jpos.JposConst;

/**
 * This class has functions for rotating print for Unicode.
 */
public class UnicodeRotatePrint extends CommonRotatePrint {

	/**
	 * Set the UnicodeCharacterControl class.<br>
	 * @param objUnicodeCharacterControl UnicodeCharacterControl Class
	 */
	public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl) {
		m_objUnicodeCharacterControl = objUnicodeCharacterControl;
	}
	
	/**
	 * Default Constructor
	 */
	public UnicodeRotatePrint() {
		// Methods here cast m_objBufferData to UnicodeByteArray, so it must always be one.
		m_objBufferData = new UnicodeByteArray();
	}
	
	/**
	 * Update the print data.<br>
	 * @param strData Print data
	 * @param objPrinterSetting Setting data of the printer
	 * @param objPrinterCommonProperties Property data of the printer
	 * @throws IllegalParameterException Parameter is invalid.
	 * @throws PrinterCommandException Failed to update the print data.
	 */
	@Override
	public void appendPrintData(String strData, 
								BasePrinterSetting objPrinterSetting,
			          PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException, PrinterCommandException {
		// This picks the first of 932, 936 or 950 in the character set list. If none is present,
		// m_iKanjiSet keeps its earlier value, which starts as 0.
		boolean bFound = false;
		int[] ia = objPrinterCommonProperties.getCharacterSetList();
		for (int ii = 0; ii < ia.length; ii++) {
			switch (ia[ii]) {
			case 932:
			case 936:
			case 950:
				bFound = true;
				m_iKanjiSet = ia[ii];
				break;
			default:
				// do nothing
				break;
			}
			if (bFound) {
				break;
			}
		}
		//Invalid parameter
		if (null == strData) {
			throw new IllegalParameterException(1004, "strData");
		}
		if (null == objPrinterSetting) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}
		if (null == objPrinterCommonProperties) {
			throw new IllegalParameterException(1004, "objPrinterCommonProperties");
		}

		//In the mode of rotate 90 degrees
		if (false == isRotate90()) {
			throw new PrinterCommandException(-1, "AppendPrintData not in Rotate 90 mode");
		}
		//Control data is empty
		if (strData.equals("")) {
			// Empty data returns before any rotate state is saved or changed, but after
			// m_iKanjiSet has been updated.
			return;
		}
		
		setPrintSetting(objPrinterSetting);
		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		//In case of slip station, use the selected slip
		if (1 == iStationIndex) {
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}
		m_objPrinterCommonProperties = objPrinterCommonProperties;

		//In case of page mode, set each parameter from print station
		//The number of the print width(dot) in case of page mode
		m_iPageModeMaxWidth = m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex);
		//The number of the print height(dot) in case of page mode
		m_iPageModeMaxHeight = objPrinterCommonProperties.getStnLineWidth(iStationIndex);

		int iOffset = -1;
		int iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();
		int iTempCharCount = 0;
		int iTempLineFeedCount = 0;
		// From here a PrinterCommandException restores the state saved by saveRotateData. In every
		// case the saved copy is discarded afterwards. IllegalParameterException is not caught
		// here.
		try {
			//Save the print data for rotating print
			saveRotateData();
			// Get FlexibleFont CodePage
			if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
				// A flexible font code page of -1 means none, so the printer character set is
				// used. The same choice is repeated wherever a new buffer is created.
				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
				if(iCodePage != -1) {
					m_objBufferData.setCodePage(iCodePage);
				}else{
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
			} else {
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
			((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

			((UnicodeByteArray)m_objBufferData).setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());
			// Without a kanji character set the buffer is forced to kanji mode 0.
			if (0 == m_iKanjiSet) {
				((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
			} else {
				((UnicodeByteArray)m_objBufferData).setKanjiMode(objPrinterSetting.getKanjiModeForUnicode());
			}

			// Strike-through tracking starts from the full data and the buffer's current encoding
			// state, seeded with the current attribute command.
			m_objESCStrikeThrough.setStrikeThroughSupported(
				m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));
			m_objESCStrikeThrough.initialize(strData,	 m_objDeviceCapabilityStruct.getHeadType(iStationIndex),
				m_objBufferData.getCodePage(), ((UnicodeByteArray)m_objBufferData).getCharacterTable(), ((UnicodeByteArray)m_objBufferData).getInternationalCharset(), ((UnicodeByteArray)m_objBufferData).getKanjiMode(), 
				m_iKanjiSet, m_objDeviceCapabilityStruct.getTwoByteCharacter());
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
			//Reset the print attributes(This contains the emphasis, font size, white on black).
			resetCharacterAttributes();

			String strInput = strData;
			int iDataLen = strInput.length();
			byte[] abyBeforeReplaceCommand = new byte[0];
		    byte[] abyCurrentReplaceCommand = new byte[0];
			// i can jump forward inside the loop, and strInput and iDataLen change when a logo is
			// inserted.
			for(int i=0; i<iDataLen; i++) {
				char cInput = strInput.charAt(i);
				// A replace command made for a registered character at position i moves to the
				// "before" slot on the next pass. The following flush then writes it in place of
				// the first character of the pending run, and that run was restarted at i.
				if (0 != abyCurrentReplaceCommand.length) {
					abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
					System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);
					abyCurrentReplaceCommand = new byte[0];
				}
				// "\n" closes the line. On a line with no characters the height cursor is first
				// advanced by the line spacing and checked against the page. "\n\r" is consumed as
				// one break and counts as one line feed.
				if ('\n' == cInput) {
					//Input actual string data
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];

					// There is no character at print position
					if (0 == m_iWidthCursor) {
						if ((m_iHeightCursor + iLineFeedDots) > m_iPageModeMaxHeight) {
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
							                                  "The print data is sticking out of the valid print area.");
						}
						m_iHeightCursor += iLineFeedDots;
					}
					// \n(0x0A)
					CRLF(m_objCurrentPrinterSetting.getLineSpacing());
					// In order to treat \n\r as one carriage return, the next character is checked and if it is \r, it is skipped
					if ((i < iDataLen-1) && ('\r' == strInput.charAt(i+1))) {
						i++;
					}
					iTempLineFeedCount++;
				} else if ('\r' == cInput) {
			    	// Input actual string data
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					// A lone "\r" breaks only a line that holds characters; "\r\n" is left to the
					// "\n" branch on the next pass. When the minimum line spacing is 0, the break
					// feeds nothing and is not counted.
					abyBeforeReplaceCommand = new byte[0];

					//Only when there is a character and \n(0x0A) does not follow \r(0x0D)
					if ((0 != m_iWidthCursor) && !((i < iDataLen-1) && ('\n' == strInput.charAt(i+1)))) {
						// \r(0x0D)
						if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0) {
							CRLF(0);
						} else {
							if ((m_iHeightCursor + iLineFeedDots) > m_iPageModeMaxHeight) {
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
								                                  "The print data is sticking out of the valid print area.");
							}
							m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
							CRLF(m_objCurrentPrinterSetting.getLineSpacing());
							iTempLineFeedCount++;
						}
					}
				} else if (strInput.startsWith("\u001B|", i)) { // \u001B = ESC
					// In case ESC exists in the input character string, following process is performed
					// and after the entire input character string was analyzed,
					// it is stored in the most recent BufferData as the last one character string

					// Input the character string other than commands before the commands
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];
					// checkESC parses from just after "ESC|", returns the command bytes and stores
					// the number of further characters it consumed. m_bESC_LineFeed is cleared
					// first, so afterwards it reflects only this sequence.
					int[] aiNumSkipChars = new int[]{0};
					m_bESC_LineFeed = false;
					byte[] abyDate = checkESC(strInput, i+2, aiNumSkipChars);

				    // For a line feed sequence, strike-through is closed on the current buffer and
				    // restarted with the current attributes, and the width cursor restarts. The
				    // command itself is not added to the strike-through data.
				    if(m_bESC_LineFeed){
						// If the command is LineFeed, substitute the StrikeThroughData in the current BufferData
						if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
							m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
							m_objBufferData.append(getAttributeCommand());
						}
						m_objESCStrikeThrough.initialize();
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
						m_iWidthCursor = 0;
					}
					// Append commands to buffer
					m_objBufferData.append(abyDate);

					// Append commands to StrikeThroughData
					if(!m_bESC_LineFeed){
						m_objESCStrikeThrough.addStrikeThroughData(abyDate);
					}

			    	// i now points at the last consumed character, and the loop increment moves
			    	// past it.
			    	i += aiNumSkipChars[0];
			    	if (0 != m_iLogoType) {
			    		// The logo text is spliced in after the sequence and iDataLen is
			    		// refreshed, so the loop continues into it.
			    		strInput = insertLogo(strInput, i+1, m_iLogoType);
			        	iDataLen = strInput.length();
			        }

					if (aiNumSkipChars[0] > 1) {
						//Includes the escape sequence command
						m_objCurrentPrinterSetting.setIncludeEscSequence(1);
					}
			    } else if ((null != m_objUnicodeCharacterControl) && (m_objUnicodeCharacterControl.isRegistered(cInput))){
			    	//Input the character string other than commands before the commands
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];
					
					// The encoding state of the current buffer is passed to getCommand. A value of
					// 65535 in the set or table info counts as unset and becomes 0. An unset kanji
					// mode (-1) becomes 2 when a kanji set was found, otherwise 0.
					int iLastISetInfo = ((UnicodeByteArray)m_objBufferData).getISetInfo();
					int iLastTableInfo = ((UnicodeByteArray)m_objBufferData).getTableInfo();
					int iLastKanjiMode = ((UnicodeByteArray)m_objBufferData).getKanjiMode();
					if (iLastISetInfo == 65535) {
						iLastISetInfo = 0;
					}
					if (iLastTableInfo == 65535) {
						iLastTableInfo = 0;
					}
					if (iLastKanjiMode == -1) {
						if (0 != m_iKanjiSet) {
							iLastKanjiMode = 2;
						} else {
							iLastKanjiMode = 0;
						}
					}

					abyCurrentReplaceCommand = m_objUnicodeCharacterControl.getCommand(cInput, iLastISetInfo, iLastTableInfo, iLastKanjiMode);

					// Characters that are not word characters are counted at once. Word characters
					// are counted only after the kanji font checks below pass.
					boolean bMultiByte = false;
					if (!m_objUnicodeCharacterControl.isWordChar(cInput)) {
						bMultiByte = false;
						iTempCharCount++;
					} else {
						bMultiByte = true;
					}

					int iCharHeight = 0;
					int iHScale = m_aiFontSize[0];
					int iVScale = m_aiFontSize[1];
					int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

					// Add height when above base line is smaller than default
					int iAddCharHeight = 0;

					// This applies only to the first character on the page. If its above-baseline
					// is below the device baseline, the height cursor starts at the difference;
					// baseline 24 and above-baseline 18 give 6.
					if ((m_iHeightCursor == 0) && (m_iWidthCursor == 0) && (m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) > iAboveBaseLineDots)) {
						iAddCharHeight = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) - iAboveBaseLineDots;
						m_iHeightCursor = iAddCharHeight;
					}

					int iFontWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
					int iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();
					// If it is single byte
					if (!bMultiByte) {
						// Switching between single-byte and double-byte flushes the pending run.
						// Each run is encoded as a whole with either append_Kanji or
						// append_Unicode, chosen by m_bKanjiMode.
						if (m_bKanjiMode) {
							//Input actual string data
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
						}
						m_bKanjiMode = false;
					} else { // If it is 2 byte
						//Device doesn't support Kanji function
						if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0) {
							// Without a kanji font the character gets no width, height or count.
							abyCurrentReplaceCommand = new byte[0];
							continue;
						}
						iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
						iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
						iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();

						// If above base line, 2 byte character width or
						// 2 byte character height are not set
						if ((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0)) {
							// 2-byte metrics of 0 mean no 2-byte font is set, so the character is
							// skipped the same way.
							abyCurrentReplaceCommand = new byte[0];
							continue;
						}
						iTempCharCount++;
						if (!m_bKanjiMode) {
							//Input actual string data
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
						}
						m_bKanjiMode = true;
					}
					// In case of slip station, the number of characters increases twice for vertical print
					int iValue = 1; 
					// On slip stations 1 or 3 with rotate font type 1 in direction 257 or 258, the
					// allowed line width is doubled. getRotateData halves the page width when the
					// station is 1 with this font type.
					if (((1 == iStationIndex) || (3 == iStationIndex)) && m_bSlipRotateFont && 
							(1 == m_iSlipRotateFontType) && 
							((258 == getModeDirection()) || (257 == getModeDirection()))) {
						iValue = 2;
					}
					// The width cursor is at the end or over
					if ((m_iWidthCursor + (iFontWidth * iHScale)) > (m_iPageModeMaxWidth * iValue)) {
						//Input actual string data
						iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
						// The run before this character is flushed so it stays on the line being
						// closed; the character itself starts the new line.
						abyBeforeReplaceCommand = new byte[0];
						// \r(0x0D)
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
						// Width cursor
						m_iWidthCursor = 0;
					}
					// The number of the character printed
					m_iWidthCharCursor++;

					// Above base line
					if ((m_iWidthCursor == 0) && (m_iHeightCursor != 0)) {
						m_iAboveBaseLineDots = iAboveBaseLineDots;
					}

					// Total width
					m_iWidthCursor += iFontWidth * iHScale;

					// Character height
					iCharHeight = iFontHeight * iVScale;
					m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
					m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

					// Input offset
					if (-1 == iOffset) {
						iOffset = i;
					}

					// The needed feed is the scaled character height plus underline space
					// (thickness + 1), raised to the line spacing if smaller. iLineToLineDots
					// keeps that raise. Example: height 24 and thickness 2 give 27; with spacing
					// 30 the padding is 3 and 30 is needed.
					int iNecessaryLineFeedDots = iCharHeight;
					int	iLineToLineDots = 0;

					// Under line height
					if (m_iUnderLineThickness > 0) {
						m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
						iNecessaryLineFeedDots += m_iUnderLineDots;
					}

					// Line height is not specified, or Line height is smaller than max character height dots of the line
					if (iNecessaryLineFeedDots < iLineFeedDots) {
						iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
						iNecessaryLineFeedDots = iLineFeedDots;
					}

					// When feed value is smaller than the necessary line feed dots
					if (m_iFeedValue < iNecessaryLineFeedDots) {
						// Flag for the last line
						boolean bLastLine = false;
						int iOrgNecessaryLineFeedDots = 0;
						// Necessary line feed dots will be larger than the paper size,
						// define the next control data
						if ((m_iHeightCursor + iNecessaryLineFeedDots) > m_iPageModeMaxHeight) {
							// Line to line information
							if (0 != iLineToLineDots) {
								iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
								// Flag for last line
								bLastLine = true;
								// Near the bottom of the page the line-spacing padding may be
								// dropped. Example: max height 400, cursor 372, 30 needed
								// including 3 padding, feed 0. Here 372+30 exceeds 400, but
								// 372+27=399 fits, so 27 is used, the cursor is pinned at 400 and
								// the feed value keeps 30. With the cursor at 380 even 27
								// overflows, and the exception is thrown.
								int iTmp = m_iHeightCursor + (iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue);
								if (iTmp <= m_iPageModeMaxHeight) {
									iNecessaryLineFeedDots -= iLineToLineDots;
								}
							}
							if ((m_iHeightCursor + (iNecessaryLineFeedDots - m_iFeedValue)) > m_iPageModeMaxHeight) {
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
								                                  "The print data is sticking out of the valid print area.");
							}
						}

						if (!bLastLine) {
							// Added height when above base line is smaller than default
							if (0 != iAddCharHeight) {
								// When that start offset was applied, the cursor advances by the
								// unscaled above-baseline instead of the feed difference.
								m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
							} else {
								m_iHeightCursor += (iNecessaryLineFeedDots - m_iFeedValue);
							}
							m_iFeedValue = iNecessaryLineFeedDots;
						} else {
							// Last line
							m_iHeightCursor = m_iPageModeMaxHeight;
							m_iFeedValue = iOrgNecessaryLineFeedDots;
						}
					}
				} else if (cInput > 0x1F) { // Printable characters
					// The number of characters printed
					if ((cInput >= 0x21) && (cInput <= 0x7E)) {
						// Only 0x21-0x7E are counted here. A space is never counted, and other
						// characters are counted only when they pass the 2-byte checks below.
						iTempCharCount++;
					}
					// Character height
					int iCharHeight = 0;
					// Character size
					int iHScale = m_aiFontSize[0];
					int iVScale = m_aiFontSize[1];
					// Above base line
					int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();

					// Height to add when above base line is smaller than default
					int iAddCharHeight = 0;

					// If it is first and above base line is smaller than default
					if ((m_iHeightCursor == 0) && (m_iWidthCursor == 0) &&
						(m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) > iAboveBaseLineDots)) {

						// Initialize the height within the valid print area
						iAddCharHeight = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex) - iAboveBaseLineDots;
						m_iHeightCursor = iAddCharHeight;
					}

					// Character size
					int iFontWidth = m_objCurrentPrinterSetting.getCurrentCharWidth();
					int iFontHeight = m_objCurrentPrinterSetting.getCurrentCharHeight();
					//Check if it is a 2 byte character
					if (check2ByteCharUnicode(cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet())) {
						//Device doesn't support Kanji function
						if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0) {
							// This uses the same 2-byte handling as registered characters, with
							// check2ByteCharUnicode deciding the width class.
							continue;
						}
						//Get above base line
						iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
						//Get character width
						iFontWidth = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
						//Get character height
						iFontHeight = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
						// If above base line, 2 byte character width or
						// 2 byte character height are not set
						if ((0 == iAboveBaseLineDots) || (0 == iFontWidth) || (0 == iFontHeight)) {
							continue;
						}
						//Increase the number of the printed character
						iTempCharCount++;
						// In case the commands was input after a 2 byte character was printed,
						// the print data before the command must be stored in the BufferData
						if (!m_bKanjiMode) {
							//Input actual string data
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
						}
						m_bKanjiMode = true;
					} else {
						//In case the commands was input after a 2 byte character was printed,
						// the print data before the command must be stored in the BufferData
						if (m_bKanjiMode) {
							//Input actual string data
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
						}
						m_bKanjiMode = false;
					}
					// In case of slip station, the number of characters increases twice for vertical print
					int iValue = 1; 
					if (((1 == iStationIndex) || (3 == iStationIndex)) && m_bSlipRotateFont && 
							(1 == m_iSlipRotateFontType) && 
							((258 == getModeDirection()) || (257 == getModeDirection()))) {
						iValue = 2;
					}
					// The width cursor is at the limit or over
					if ((m_iWidthCursor + (iFontWidth * iHScale)) > (m_iPageModeMaxWidth * iValue)) {
						//Input actual string data
						iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
						abyBeforeReplaceCommand = new byte[0];
						//\r(0x0D)
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
						//Width cursor
						m_iWidthCursor = 0;
					}
					//The number of characters printed
					m_iWidthCharCursor++;

					// Above base line
					if ((m_iWidthCursor == 0) && (m_iHeightCursor != 0)) {
						m_iAboveBaseLineDots = iAboveBaseLineDots;
					}

					// Total width
					m_iWidthCursor += iFontWidth * iHScale;

					// Character height
					iCharHeight = iFontHeight * iVScale;
					m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
					m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

					// Input offset
					if (-1 == iOffset) {
						iOffset = i;
					}

					int iNecessaryLineFeedDots = iCharHeight;
					int iLineToLineDots = 0;

					// underline dots
					if (m_iUnderLineThickness > 0) {
						m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness + 1);
						iNecessaryLineFeedDots += m_iUnderLineDots;
					}

					// The line height is not specified or it is smaller than char height dots of the line
					if (iNecessaryLineFeedDots < iLineFeedDots) {
						iLineToLineDots = iLineFeedDots - iNecessaryLineFeedDots;
						iNecessaryLineFeedDots = iLineFeedDots;
					}

					// Perform feed because there is not enough feed value for the necessary line feed dots
					if (m_iFeedValue < iNecessaryLineFeedDots) {
						// The last line flag
						boolean bLastLine = false;
						int iOrgNecessaryLineFeedDots = 0;
						// There is necessary line feed dots but it needs to reset the paper size,
						// define the next control data
						if((m_iHeightCursor + iNecessaryLineFeedDots) > m_iPageModeMaxHeight){
							// In the last of the line, there is line to line information
							if(0 != iLineToLineDots) {
								iOrgNecessaryLineFeedDots = iNecessaryLineFeedDots;
								// The last line flag
								bLastLine = true;
								int iTmp = m_iHeightCursor + (iNecessaryLineFeedDots - iLineToLineDots - m_iFeedValue);
								if(iTmp <= m_iPageModeMaxHeight) {
									// Adjust the necessary dots for the line-to-line dots
									iNecessaryLineFeedDots -= iLineToLineDots;
								}
							}
							if ((m_iHeightCursor + (iNecessaryLineFeedDots - m_iFeedValue)) > m_iPageModeMaxHeight) {
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,
								                                  "The print data is sticking out of the valid print area.");
							}
						}

						if (!bLastLine) {
							// Added height when above base line is smaller than default
							if (0 != iAddCharHeight) {
								m_iHeightCursor += m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
							} else {
								m_iHeightCursor += (iNecessaryLineFeedDots - m_iFeedValue);
							}
							m_iFeedValue = iNecessaryLineFeedDots;
						} else {
							// The last of the line
							m_iHeightCursor = m_iPageModeMaxHeight;
							m_iFeedValue = iOrgNecessaryLineFeedDots;
						}
					}
				} else { 
					// The control characters other than \n and \r are also stored.
					//Input actual string data
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];
					m_objBufferData.append(cInput);
				}
			}

		    // A replace command from the last character is still pending; moving it lets the final
		    // flush write it.
		    if(0 != abyCurrentReplaceCommand.length){
				abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
				System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);
				abyCurrentReplaceCommand = new byte[0];
			}
			// Input actual string data
			iOffset = appendActualStringData(strInput, iOffset, iDataLen, abyBeforeReplaceCommand);
			abyBeforeReplaceCommand = new byte[0];

			//Get the reset command
			byte[] abyNormalCommand = createNormalCommand();
			m_objBufferData.append(abyNormalCommand);
			m_objESCStrikeThrough.addStrikeThroughData(abyNormalCommand);

			//Reset the character attributes
			resetCharacterAttributes();

			//Append the last BufferData to the list
			if (0 != m_objBufferData.getBytes().length) {
				if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
					m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
				}
				m_listRotateData.add(m_objBufferData);
				m_objBufferData = new UnicodeByteArray();
				
				// Set FlexibleFontCodePage
				if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
					int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, objPrinterSetting.getFontIndex());
					if(iCodePage != -1) {
						m_objBufferData.setCodePage(iCodePage);
					}else{
						m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
					}
				} else {
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}

				if (0 == m_iKanjiSet) {
					((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
				}
				//Save the number of characters printed and the number of a line feed required
				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
				m_objPrintStruct.setLinePrintedCount(1);
				m_objESCStrikeThrough.initialize();
			}

			// The setting receives the table and international character info of the buffer that
			// is now current.
			objPrinterSetting.setCharacterSet(((UnicodeByteArray)m_objBufferData).getTableInfo());
			objPrinterSetting.setInternationalCharacter(((UnicodeByteArray)m_objBufferData).getISetInfo());
		} catch(PrinterCommandException pcex) {
			undoRotateData();
			throw pcex;
		} finally {
			flushSavedRotateData();
		}
	}
	
	/**
	 * Flush the print data for rotating printer.<br>
	 */
	@Override
	public void flushRotateData() {
		//width cursor
		m_iWidthCursor = 0;
		//The number of character
		m_iWidthCharCursor = 0;
		//Height
		m_iHeightCursor = 0;
		//BufferData
		m_objBufferData = null;
		// All line, page and barcode margin state is reset, stored lines and the saved copy are
		// dropped, and m_objPrintStruct becomes null.
		m_objBufferData = new UnicodeByteArray();
		//Flush the StrikeThroughData
		m_objESCStrikeThrough.flushStrikeThroughData();
		//List
		m_listRotateData.clear();
		m_listRotateData = new ArrayList<Object>();
		m_objPrintStruct = null;
		//Left and right margin
		m_iBarCodeLeftMarginDots = 0;
		m_iBarCodeRightMarginDots = 0;
		//saved rotation information
		flushSavedRotateData();
	}
	
	/**
	 * \r(0x0D)<br>
	 * Process the line feed of Rotation 90 degrees.<br>
	 * @param iLineFeedDots Line feed dots
	 */
	@Override
	protected void CRLF(int iLineFeedDots) {
		// Only the part of the underline that does not fit between the tallest character and the
		// line spacing is added. Example with underline 3 and max height 24: spacing 30 leaves a
		// gap of 6, so nothing is added; spacing 26 leaves 2, so 1 is added; spacing 24 or less
		// adds all 3.
		int iAddedUnderLineDots = 0;
		// In case of setting Under line
		if(0 != m_iUnderLineDots) {
			int iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;
			if(iUnderLineDifference <= 0) {
				iAddedUnderLineDots = m_iUnderLineDots;
			} else if(iUnderLineDifference < m_iUnderLineDots){
				iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
			}else {
				iAddedUnderLineDots = 0;
			}
		}
		// The buffer is added before its line feed record, so getRotateData emits each line's
		// bytes ahead of its feed information.
		RotateLineFeedInfo objRotateLineFeedInfo = new RotateLineFeedInfo();
		objRotateLineFeedInfo.setLineFeedDots(iLineFeedDots);
		objRotateLineFeedInfo.setMaxCharHeightDots(m_iMaxCharHeightDots);
		objRotateLineFeedInfo.setAddedBelowBaseLineDots(iAddedUnderLineDots);
		objRotateLineFeedInfo.setWidthCursor(m_iWidthCursor);
		objRotateLineFeedInfo.setAboveBaseLineDots(m_iAboveBaseLineDots);
		objRotateLineFeedInfo.setInitialBaseLineDots(m_objDeviceCapabilityStruct.getBaseLineDots(m_objCurrentPrinterSetting.getStation()));

		//The number of the width of the printed character
		if (m_iWidthCursor > m_iPageModeWidth) {
			m_iPageModeWidth = m_iWidthCursor;
		}

		//Substitute the StrikeThroughData
		if (m_objESCStrikeThrough.getStrikeThroughEnable()) {
			m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
			m_objBufferData.append(getAttributeCommand());
		}
		m_objESCStrikeThrough.initialize();
		m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
		//Appended to the list
		m_listRotateData.add(m_objBufferData);
		m_listRotateData.add(objRotateLineFeedInfo);
		m_objBufferData = new UnicodeByteArray();

		// Set FlexibleFontCodePage
		if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			if(1 == iStationIndex){
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if(iCodePage != -1) {
				m_objBufferData.setCodePage(iCodePage);
			}else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		} else {
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}
		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		if (0 == m_iKanjiSet) {
			((UnicodeByteArray)m_objBufferData).setKanjiMode(0);
		}
		//Reset the parameters
		m_iWidthCursor = 0;
		m_iMaxCharHeightDots = 0;
		m_iUnderLineDots = 0;
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		m_iFeedValue = 0;
	}
	
	/**
	 * Restore to the previous status after a save rotate data. <br>
	 */
	@Override
	public void undoRotateData() { 
		//Restore each parameter
		m_listRotateData.clear();
		m_listRotateData = null;
		// ArrayList.clone is shallow, so the restored list holds the same element objects as the
		// saved copy.
		m_listRotateData = (ArrayList<Object>) m_ListCopyRotateData.clone();
		// The buffer is rebuilt from the saved bytes, and its code page is derived again from the
		// flexible font or taken from the saved buffer.
		m_objBufferData = new UnicodeByteArray(m_objCopyBufferData.getBytes());

		// Set FlexibleFontCodePage
		if(m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct) {
			int iStationIndex = m_objCurrentPrinterSetting.getStation();
			if(1 == iStationIndex){
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if(iCodePage != -1) {
				m_objBufferData.setCodePage(iCodePage);
			}else{
				m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
			}
		} else {
			m_objBufferData.setCodePage(m_objCopyBufferData.getCodePage());
		}
		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		m_objESCStrikeThrough.undoStrikeThroughData();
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
	 * This method stores the string after converted for Rotating print.<br>
	 * @param strData			Character string
	 * @param iOffset			The start position of the data. <br>
	 * @param iEnd				The end position of the data. <br>
	 * @return Always -1
	 */
	@Override
	protected int appendActualStringData(String strData, int iOffset, int iEnd) {
		// -1 means no pending run. The method always returns -1 so the caller's offset restarts.
		// Any exception while encoding is swallowed, and the run is then left out of the buffer.
		if (-1 != iOffset) {
			try {
				if (m_bKanjiMode){
					((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset, iEnd), m_iKanjiSet);
				} else {
					((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iOffset, iEnd));
				}
				m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset, iEnd), m_bKanjiMode);
			} catch (Exception ex) {
				//At here, nothing to do
			}
		}
		return -1;
	}

	// When a replace command is given, it is stored instead of the first character of the data
	protected int appendActualStringData(String strData, int iOffset, int iEnd, byte[] abyReplaceCommand) {
		if ((null != abyReplaceCommand) && (0 != abyReplaceCommand.length)) {
			if (-1 != iOffset) {
				try {
					((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
					m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);

					if (m_bKanjiMode){
						((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset + 1, iEnd), m_iKanjiSet);
					} else {
						((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iOffset + 1, iEnd));
					}
					m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset + 1, iEnd), m_bKanjiMode);
				} catch (Exception ex) {
					//At here, nothing to do
				}
			}
			return -1;
		}
		return appendActualStringData(strData, iOffset, iEnd);
	}

	/**
	 * Create the barcode command.<br>
	 * @param iNumber Number of the command
	 * @param strAttribute Attribute
	 * @param bThrowException true: Throw the exception in the case of an error<br>
	 *                        false: Do not throw the exception in the case of an error
	 * @return Byte array of the command
	 * @throws PrinterCommandException Error in creating the command
	 */
	@Override
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException {
		// With bThrowException false, every error returns an empty array. On success the barcode
		// goes into the rotate data through appendBarcodeData, and the returned array is empty as
		// well.
		byte[] abyCode = new byte[0];
		//Get the print station
		int iStation = m_objCurrentPrinterSetting.getStation();
		if(1 == iStation) {
			iStation = m_objCurrentPrinterSetting.getSlipSelection();
		}
		//Support function flag of the barcode
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
		if (!bFunction) {
			//In case that the printer doesn't support the function of the barcode command
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC not supported.");
			} else {
				return abyCode;
			}
		}

		// The attribute must start with "s" and end with "e". Each parse advances iOffset, and the
		// barcode data runs from after the final offset up to the character before the last one.
		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";
		int[] iOffset = new int[1];
		iOffset[0] = 0;

		//Check the legitimacy of the embedded attribute
		if (strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData)) {
			//s Symbology type
			int iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
			//h Height
			int iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
			//w Width
			int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
			//a Alignment
			int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
			//t HRI Position
			int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);
			//d Barcode data(start position)
			int iStartIndex = iOffset[0];
			//e Barcode data(end position)
			int iEndIndex = strAttribute.length() - 1;

			//Data Number and value are legitimacy or not
			if ((0 > iSymbology) || (0 >= iHeight) || (0 >= iWidth) ||
			    (0 > iStartIndex) || (0 > iEndIndex) || (iStartIndex > iEndIndex)) {
				//Data isn't legitimacy, Throw the exception
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
					                                  "Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return abyCode;
				}
			}

			//Extract the barcode data(Number and value are legitimacy from last process).
			String strBarCodeData = strAttribute.substring(iStartIndex + 1, iEndIndex);
			//Get the rotate direction
			int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
			//Initial the barcode printing object
			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			BarCodeCommandStruct objBarCodeStruct = null;
			try {
				// The symbology is set on the service before the creator instance is made.
				m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
				objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation,
				                                                                           iHeight,
				                                                                           iWidth, //Narrow width
				                                                                           iAlignment,
				                                                                           iTextPosition,
				                                                                           iRotationMode);				
				if(objBarCodeCommandCreator instanceof BaseBarCodeCommandCreator2) {
					PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;
					((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStation));
					((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStation));
					((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStation));
					((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStation));
					// Example: default character width 12 and data "12345" give an HRI width of
					// 60.
					if (-11 != iTextPosition) {
						// HRI size: default character width times the data length, and the line height
						((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeX(m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation) * strBarCodeData.length());
						((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStation));
					} else {
						// If HRI characters are not printed, set the size to 0
						((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeX(0);
						((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeY(0);
					}
				}
				//Converts the barcode data
				byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
				//Create the barcode command
				objBarCodeStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, false);
				//Merged each BarCodeStruct object
				appendBarcodeData(objBarCodeStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties);
				
			} catch (IllegalParameterException ex1) { //Data isn't legitimacy
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
					                                  "Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return abyCode;
				}
			} catch (PrintBarCodeException ex2) {
				//Data isn't legitimacy
				if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
					                                  "Embedded attribute is invalid. It does not match the attribute specification.");
				} else {
					return abyCode;
				}
			} catch (Exception ex) {
				if (bThrowException) {
					throw new PrinterCommandException(-1, "CommonRotatePrint.CreateBarCodeCommand.getCommand");
				} else {
					return abyCode;
				}
			}
		//Data parse fail
		} else {
			// Throw the exception
			if (bThrowException) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
				                                  "Embedded attribute is invalid. It does not match the attribute specification.");
			} else {
				return abyCode;
			}
		}
		return abyCode;
	}
	
	protected boolean check2ByteCharUnicode(char cCharacter, int iKanjiSet, int iCurrentCharset) {
		// 2-byte handling applies only when the current character set is 997 or the kanji set
		// itself. The character is then encoded with the matching Java charset. Encoding failures
		// and any other kanji set give false.
		if ((997 != iCurrentCharset) && (iKanjiSet != iCurrentCharset)) {
			return false;
		}

		// Flag for 2-byte character
		boolean bRet = false;
		switch (iKanjiSet) {
		case 932:
			try {
				char[] acData = new char[1];
				acData[0] = cCharacter;
				byte abyData[] = (new String(acData)).getBytes("MS932");
				if (2 == abyData.length) {
					bRet = true;
				}
			} catch (Exception ex) {
				//At here, nothing to do
			}
			break;

		case 936:
			try {
				char[] acData = new char[1];
				acData[0] = cCharacter;
				byte abyData[] = null;

				// Two-byte character type 8 selects the GB2312 rules; otherwise GB18030 is used,
				// and 4-byte sequences are checked too.
				if (8 == m_objDeviceCapabilityStruct.getTwoByteCharacter()) {
					abyData = (new String(acData)).getBytes("GB2312");
				} else {
					abyData = (new String(acData)).getBytes("GB18030");
				}
				if ( 2 == abyData.length ) {
					bRet = check2ByteChar(acData[0], abyData);
				} else if ( 4 == abyData.length ) {
					bRet = check4ByteChar(acData[0], abyData);
				} else {
					bRet = false;
				}
			} catch (Exception ex) {
				//At here, nothing to do
			}
			break;

		case 950:
			try {
				char[] acData = new char[1];
				acData[0] = cCharacter;
				byte abyData[] = (new String(acData)).getBytes("MS950");
				if (2 == abyData.length){
					bRet = true;
				}
			} catch (Exception ex) {
				//At here, nothing to do
			}
			break;

		default:
		}
		return bRet;
	}
	/**
	 * Set the file name of device information.<br>
	 * @param strDeviceInfoFileName File name of device information
	 */
	public void setDeviceInfoFileName(String strDeviceInfoFileName) {
		m_strDeviceInfoFileName = strDeviceInfoFileName;
	}

	/**
	 * This method create a print command.<br>
	 * @return Array of a command to be sent to a printer.<br>
	 */
	@Override
	public byte[] getRotateData() {
		// With no stored lines nothing is emitted and no state changes. Otherwise the CRLF below
		// closes the current buffer as the last line.
		if(m_listRotateData.isEmpty()) {
			return new byte[0];
		}
		ByteArray objOutputData = new ByteArray();
		ByteArray objBufferData = new ByteArray();
		int iLineFeedDots = 0;
		boolean bFirst = true;

		int iStationIndex = m_objCurrentPrinterSetting.getStation();
		// Store the current buffer as the last line
		saveRotateData();
		CRLF(m_objCurrentPrinterSetting.getLineSpacing());

		// For direction 258 the barcode margins swap, so the right margin is fed before the page
		// and the left margin after it.
		int iTopMarginDots = m_iBarCodeLeftMarginDots;
		int iBottomMarginDots = m_iBarCodeRightMarginDots;
		if ((258 == this.getModeDirection())) {
			iTopMarginDots = m_iBarCodeRightMarginDots;
			iBottomMarginDots = m_iBarCodeLeftMarginDots;
		}

		//Barcode topmargin
		if (0 != iTopMarginDots) {
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iTopMarginDots));
		}

		// This applies only to station 1 with rotate font type 1. The page width is halved and
		// rounded up (301 dots become 151), and the direction is sent as a raw ESC T command
		// instead of through getCommandPageBegin.
		if ((1 == iStationIndex) && m_bSlipRotateFont && 
				(1 == m_iSlipRotateFontType)) { // In the case of setting 2 vertical lines for 1 line
			int iPageModeWidth = m_iPageModeWidth;
			iPageModeWidth = iPageModeWidth / 2;
			if (0 != (m_iPageModeWidth % 2)) {
				iPageModeWidth++;
			}
			// Print area (height x width)
			// Width is changed to half of the actual value
			objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, iPageModeWidth, 0, 1));
			// Begin page mode
			objOutputData.append(m_objCommandCreator.getCommandPageModeBegin(1));

			if (258 == this.getModeDirection()) {
				// Print direction
				objOutputData.append(new byte[]{0x1B, 0x54, 0x31}); //{ESC,"T",'1'}
			} else if (257 == this.getModeDirection()) {
				// Print direction
				objOutputData.append(new byte[]{0x1B, 0x54, 0x33}); //{ESC,"T",'3'}
			}

			// Print area in page mode
			objOutputData.append(m_objCommandCreator.getCommandPageModePrintArea(new Rectangle(0, 0, m_iPageModeMaxHeight, iPageModeWidth)));
		} else {
			// Print area and page begin
			objOutputData.append(m_objCommandCreator.getCommandPagePrintableAreaSize(m_iPageModeMaxHeight, m_iPageModeWidth, 0, 1));
			objOutputData.append(m_objCommandCreator.getCommandPageBegin(getModeDirection(), m_iPageModeMaxHeight, m_iPageModeWidth));
		}
		// Buffers accumulate until a line feed record. A record with width cursor 0, meaning a
		// line with no characters, only adds its feed. Otherwise the pending feed is emitted, then
		// the accumulated bytes, and this line's descent is carried into the next feed.
		for(int i = 0; i < m_listRotateData.size(); i++) {
			Object obj = m_listRotateData.get(i);
			if (obj instanceof ByteArray) {
				objBufferData.append(((ByteArray)obj).getBytes());
				// The printer setting ends with the table, international charset and kanji mode of
				// the last buffer in the list.
				if(obj instanceof UnicodeByteArray) {
					m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)obj).getCharacterTable());
					m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)obj).getInternationalCharset());
					m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)obj).getKanjiMode());
				}
			} else if (obj instanceof RotateLineFeedInfo) {
				RotateLineFeedInfo objRotateLineFeedInfo = (RotateLineFeedInfo) obj;
				if (0 == objRotateLineFeedInfo.getWidthCursor()) {
					iLineFeedDots += objRotateLineFeedInfo.getLineFeedDots();
				} else {
					// On the first printed line only the part of the above-baseline that exceeds
					// the device baseline is fed. Later lines add their above-baseline to the
					// carried descent.
					if (bFirst) {
						if (objRotateLineFeedInfo.getAboveBaseLineDots() > 
							m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex)) {
							iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots() - m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
						} else {
							// 先行する空行の行送りのみ行う
						}
					} else {
						iLineFeedDots += objRotateLineFeedInfo.getAboveBaseLineDots();
					}

					objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iLineFeedDots));
					objOutputData.append(objBufferData.getBytes());
					objBufferData = new ByteArray();
					// MaxFontHeight > specify height
					if (objRotateLineFeedInfo.getMaxCharHeightDots() > objRotateLineFeedInfo.getLineFeedDots()) {
						// MaxFontHeight != above base line : There is some characters below base line
						if (objRotateLineFeedInfo.getMaxCharHeightDots() != objRotateLineFeedInfo.getAboveBaseLineDots()) {
							iLineFeedDots = objRotateLineFeedInfo.getMaxCharHeightDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
						} else {
							iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - m_objCurrentPrinterSetting.getCurrentCharHeight();
						}
					} else {
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getAboveBaseLineDots();
					}
					// A negative descent is replaced by the initial baseline dots stored in the
					// record; the underline extra from CRLF is then added.
					if (0 > iLineFeedDots) {
						iLineFeedDots = objRotateLineFeedInfo.getLineFeedDots() - objRotateLineFeedInfo.getMaxCharHeightDots();
						iLineFeedDots = objRotateLineFeedInfo.getInitialBaseLineDots();
					}
					iLineFeedDots += objRotateLineFeedInfo.getAddedBelowBaseLineDots();
					bFirst = false;
				}
			}
		}
		// Bytes after the last line feed record are appended without a feed.
		if (0 != objBufferData.getBytes().length) {
			objOutputData.append(objBufferData.getBytes());
		}

		// Bold on when slip emphasis is set
		if(getSlipEmphasis()) {
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		objOutputData.append(m_objCommandCreator.getCommandPagePrint());

		// Bold off when slip emphasis is set
		if(getSlipEmphasis()) {
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, false, 0, 0, 0, iStationIndex));
		}

		if (0 != iBottomMarginDots) {
			objOutputData.append(m_objCommandCreator.getCommandUnitFeed(iBottomMarginDots));
		}
		return objOutputData.getBytes();
	}
	
	protected boolean check2ByteChar(char cText, byte[] abyText) {
		if (8 == m_objDeviceCapabilityStruct.getTwoByteCharacter()) {
			return check2ByteCharForGB2312(cText, abyText);
		} else {
			return check2ByteCharForGB18030(cText, abyText);
		}
	}

	protected boolean check4ByteChar(char cText, byte[] abyText) {
		if (8 == m_objDeviceCapabilityStruct.getTwoByteCharacter()) {
			// No 4-byte characters in GB2312
			return false;
		} else {
			return check4ByteCharForGB18030(cText, abyText);
		}
	}

	/**
	 * Casting to byte maps 0x80-0xFF onto -128..-1 in the same order, so comparisons among bytes
	 * in that range follow their unsigned order. Lead bytes must lie in 0xA1-0xF7, minus the row
	 * exclusions below.
	 */
	protected boolean check2ByteCharForGB2312(char cText, byte[] abyText) {
		// The bytes are compared as signed values
		// Range of the first byte: 0xA1-0xF7
		if ((byte) 0xA1 > abyText[0]) {
			return false;
		}
		if ((byte) 0xF8 <= abyText[0]) {
			return false;
		}
		if ((byte) 0xA0 > abyText[1]) {
			return false;
		}
		if (((byte) 0xA0 == abyText[1]) || ((byte) 0xFF == abyText[1])) {
			return false;
		}

		// Excluded cells of row 0xA2
		if ((byte) 0xA2 == abyText[0]) {
			if (((byte) 0xA0 <= abyText[1]) && ((byte) 0xB0 >= abyText[1])) {
				return false;
			}
			if (((byte) 0xE3 == abyText[1]) && ((byte) 0xE4 == abyText[1])) {
				return false;
			}
			if (((byte) 0xEF == abyText[1]) && ((byte) 0xF0 == abyText[1])) {
				return false;
			}
			if ((byte) 0xFD <= abyText[1]) {
				return false;
			}
		}

		// Excluded cells of row 0xA4
		if (((byte) 0xA4 == abyText[0]) && ((byte) 0xF4 <= abyText[1])) {
			return false;
		}

		// Excluded cells of row 0xA5
		if (((byte) 0xA5 == abyText[0]) && ((byte) 0xF7 <= abyText[1])) {
			return false;
		}

		// Excluded cells of row 0xA6
		if (((byte) 0xA6 == abyText[0])) {
			if (((byte) 0xB9 <= abyText[1]) && ((byte) 0xC0 >= abyText[1])) {
				return false;
			}
			if ((byte) 0xD9 <= abyText[1]) {
				return false;
			}
		}
		// Excluded cells of row 0xA7
		if (((byte) 0xA7 == abyText[0])) {
			if (((byte) 0xC2 <= abyText[1]) && ((byte) 0xD0 >= abyText[1])) {
				return false;
			}
			if ((byte) 0xF2 <= abyText[1]) {
				return false;
			}
		}

		// Excluded cells of row 0xA8
		if (((byte) 0xA8 == abyText[0])) {
			if (((byte) 0xBB <= abyText[1]) && ((byte) 0xC0 >= abyText[1])) {
				return false;
			}
			if (((byte) 0xC1 <= abyText[1]) && ((byte) 0xC4 >= abyText[1])) {
				return false;
			}
			if ((byte) 0xEA <= abyText[1]) {
				return false;
			}
		}
		// Excluded cells of row 0xA9
		if (((byte) 0xA9 == abyText[0])) {
			if ((byte) 0xA3 >= abyText[1]) {
				return false;
			}
			if ((byte) 0xF0 <= abyText[1]) {
				return false;
			}
		}
		// Rows 0xAA-0xAF
		if (((byte) 0xAA <= abyText[0]) && ((byte) 0xAF >= abyText[0])) {
			return false;
		}
		return true;
	}

	protected boolean check2ByteCharForGB18030(char cText, byte[] abyText) {
		// Private use ranges not handled as 2-byte characters
		if ('\uE766' <= cText && '\uE76B' >= cText) {
			return false;
		}

		if ('\uE76D' <= cText && '\uE78C' >= cText) {
			return false;
		}

		if ('\uE797' <= cText && '\uE7C6' >= cText) {
			return false;
		}

		if ('\uE7C9' <= cText && '\uE7E6' >= cText) {
			return false;
		}

		if ('\uE7F4' <= cText && '\uE814' >= cText) {
			return false;
		}

		// Otherwise, the bytes are kept as signed values
		int[] aiText = new int[2];
		aiText[0] = (byte) (0xFF & abyText[0]);
		aiText[1] = (byte) (0xFF & abyText[1]);

		// Range 0xAAA1-0xAFFE
		if (((byte) 0xAA <= aiText[0]) && ((byte) 0xAF >= aiText[0])) {
			if (((byte) 0xA1 <= aiText[1] && (byte) 0xFE >= aiText[1])) {
				return false;
			}
		}
		// Range 0xF8A1-0xFDFE
		if ((0xF8 <= aiText[0]) && (0xFD >= aiText[0])) {
			if ((0xA1 <= aiText[1] && 0xFE >= aiText[1])) {
				return false;
			}
		}
		// Range 0xA140-0xA77E
		if (((byte) 0xA1 <= aiText[0]) && ((byte) 0xA7 >= aiText[0])) {
			if ((0x40 <= aiText[1] && 0x7E >= aiText[1])) {
				return false;
			}
		}

		return true;
	}

	protected boolean check4ByteCharForGB18030(char cText, byte[] abyText) {
		// Bytes are masked to 0-255. Only the listed ranges count as 2-byte width; any other
		// 4-byte sequence gives false.
		int[] aiText = new int[4];
		aiText[0] = (0xFF & abyText[0]);
		aiText[1] = (0xFF & abyText[1]);
		aiText[2] = (0xFF & abyText[2]);
		aiText[3] = (0xFF & abyText[3]);

		// MIN: 0x8139EE39
		if ((0x81 == aiText[0]) && (0x39 == aiText[1]) &&
				(0xEE == aiText[2]) && (0x39 == aiText[3])) {
			return true;
		}
		// 0x8139EF30-0x8139FE39
		if ((0x81 == aiText[0]) && (0x39 == aiText[1]) &&
				((0xEF <= aiText[2]) && (0xFE >= aiText[2])) &&
				((0x30 <= aiText[3]) && (0x39 >= aiText[3]))) {
			return true;
		}
		// 0xFE308130-0xFE30FE39
		if ((0xFE == aiText[0]) && (0x30 == aiText[1]) &&
				((0x81 <= aiText[2]) && (0xFE >= aiText[2])) &&
				((0x30 <= aiText[3]) && (0x39 >= aiText[3]))) {
			return true;
		}
		// 0xFE398130-0xFE39FE39
		if ((0xFE == aiText[0]) && (0x39 == aiText[1]) &&
				((0x81 <= aiText[2]) && (0xFE >= aiText[2])) &&
				((0x30 <= aiText[3]) && (0x39 >= aiText[3]))) {
			return true;
		}
		// Otherwise
		return false;
	}

	/**
	 * While this is null, the registered-character branch is never taken.
	 */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;
	private String m_strDeviceInfoFileName = "";
	/**
	 * 0 means no kanji character set was found.
	 */
	private int m_iKanjiSet = 0;
	/**
	 * This selects the encoder for the pending run and keeps its value across calls.
	 */
	private boolean m_bKanjiMode = false;
}
