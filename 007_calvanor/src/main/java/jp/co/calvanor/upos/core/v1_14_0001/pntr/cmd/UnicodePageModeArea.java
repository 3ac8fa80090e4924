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
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontDeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import jpos.JposConst;

/**
 *
 * @brief	Manages page mode data for UnicodeByteArray type commands. 
 * 
 * Overriding class to handle UnicodeByteArray type commands.
 *
 */
public class UnicodePageModeArea extends CommonPageModeArea {
	/**
	* @brief	Character set information file name. 
	*/
	private String   m_strDeviceInfoFileName      = "";

	/**
	* @brief	Multi-byte character set (932, 936 or 950) found in the character set list, 0 if none. 
	*/
	private int m_iKanjiSet = 0;

	/**
	* @brief  Saved if it is a Kanji print during the string data reading process.
	*/
	private boolean m_bKanjiMode    = false;

	/**
	* @brief  Unicode character control object that replaces registered characters with printer commands.
	*/
	protected UnicodeCharacterControl        m_objUnicodeCharacterControl      = null;


	///////////////////////////////////////////////////////////////////////////////////////////////
	// setter
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	* @brief	Set the unicode character control object.
	*
	* @param[in]	objUnicodeCharacterControl	Unicode character control object
	*/
	public void setUnicodeCharacterControl(UnicodeCharacterControl objUnicodeCharacterControl){
		// A null control means no character is replaced.
		m_objUnicodeCharacterControl = objUnicodeCharacterControl;
	}

	/**
	* @brief	Constructor
	*/
	public UnicodePageModeArea(){
		// Other methods cast both buffers to UnicodeByteArray, so they must stay that type.
		m_objBufferData = new UnicodeByteArray();
		m_objCopyBufferData = new UnicodeByteArray();
	}

	/**
	* @brief	Save character set information file name.
	*
	* @param[in]	strDeviceInfoFileName	Char Set information file name
	*/
	public void setDeviceInfoFileName(String strDeviceInfoFileName){
		m_strDeviceInfoFileName = strDeviceInfoFileName;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	// override methods
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	* @brief	Add print data of string type to be processed by page area.
	*
	* @param[in]	strData						String data
	* @param[in]	objPrinterSetting			Print settings
	* @param[in]	objPrinterCommonProperties	Printer common property
	*
	* @exception	IllegalParameterException			<em>strData</em> is <em>null</em>.<br>
	*													<em>objPrinterSetting</em> is <em>null</em>.<br>
	*													<em>objPrinterCommonProperties</em> is <em>null</em>.<br>
	* @exception	PrinterCommandException
	*/	
	@Override
	public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties) throws IllegalParameterException,PrinterCommandException{

	    boolean bFound = false;    // Exit if you find what you are looking for
	    int[] aiCharacterSets = objPrinterCommonProperties.getCharacterSetList();    // Supported character set list

	    // The first of 932, 936 or 950 in list order wins. When none is listed, m_iKanjiSet keeps
	    // its value from an earlier call.
	    for(int iIndex = 0; iIndex < aiCharacterSets.length; iIndex++){    // Search the list in priority order

	        switch (aiCharacterSets[iIndex]) {
	        // Process when a Japanese or Chinese character set was found in the list
	        case 932:
	        case 936:
	        case 950:
	            bFound = true;
	            // Save the character set that was found
	            m_iKanjiSet = aiCharacterSets[iIndex];
	            break;
	        default:
	            break;
	        }
	        // Exit if you find what you are looking for
	        if(bFound) break;
	    }

		// parameter check
		if(strData == null) throw new IllegalParameterException(1004,"strData");
		if(objPrinterSetting == null) throw new IllegalParameterException(1004,"objPrinterSetting");
		if(objPrinterCommonProperties == null) throw new IllegalParameterException(1004,"objPrinterCommonProperties");

		// ignore empty string
		if(strData.equals("")) return;

		// set printer setting
		setPrintSetting(objPrinterSetting);

		// Get the station
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		// Source selection when print the stamp
		if (iStationIndex == 1){
			// Get source selection when print the stamp
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		// initialize values using the page area position
		initializePositionSetting();

		initializeLineSetting();

		// set printer common properties object
		m_objPrinterCommonProperties = objPrinterCommonProperties;

		// The baseline starts at the station's baseline dots and is offset by the vertical
		// position below.
		m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
		int iAreaWidth = 0;
		int iAreaHeight = 0;

		// Directions 2 and 4 swap width and height, so wrapping uses the rotated size. Example: a
		// 512 by 300 area in direction 2 wraps at 300 dots.
		if (m_iDirection == 1 ||
			m_iDirection == 3){
			iAreaWidth = m_iPageModePrintAreaWidth;
			iAreaHeight = m_iPageModePrintAreaHeight;
		}
		else if (m_iDirection == 2 ||
				 m_iDirection == 4){
			iAreaWidth = m_iPageModePrintAreaHeight;
			iAreaHeight = m_iPageModePrintAreaWidth;
		}
		int iOffset = -1;
		int iLineFeedDots = 0;
		iLineFeedDots = m_objCurrentPrinterSetting.getLineSpacing();

		// Obtain print setting of the function held beforehand
		int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

		CharacterInformationStruct objFont = m_objDeviceCapabilityStruct.getFontInfo(iFontIndex, iStationIndex);

		int iCurrentAnkFontWidth = objFont.getWidth();
		int iCurrentAnkFontHeight = objFont.getHeight();
		int iCurrentAnkFontUnit = objFont.getUnit();
		int iCurrentMltFontWidth = objFont.getKanjiWidth();
		int iCurrentMltFontHeight = objFont.getKanjiHeight();
		int iCurrentMltFontUnit = objFont.getKanjiUnit();

		// With alignment -1 the width cursor starts at the horizontal position. Otherwise it keeps
		// its current value.
		if (m_iAlignment == -1){
			m_iWidthCursor = m_iHorizontalPosition;
		}
		m_iHeightCursor = m_iVerticalPosition;
		m_iCurrentBaseLine += m_iVerticalPosition;
		// At density 1, horizontal measures double, but font widths double only when their unit is
		// 0, and heights never change. Example: an area of 512 becomes 1024 and a 12-dot font
		// becomes 24.
		if (m_iDensity == 1){
			iAreaWidth *= 2;
			m_iWidthCursor *= 2;
			if (iCurrentAnkFontUnit == 0){
				iCurrentAnkFontWidth *= 2;
			}
			if (iCurrentMltFontUnit == 0){
				iCurrentMltFontWidth *= 2;
			}
		}

		m_bFirstLine = true;
		m_iCurrentFontWidth = 0;
		m_iCurrentFontHeight = 0;
		m_iCurrentFontUnit = 0;

     	int iCodePage;

		int iTempCharCount = 0;
		int iTempLineFeedCount = 0;

		// A snapshot is taken before anything changes, and the finally block always discards it.
		// An overflow PrinterCommandException is caught below, so text that does not fit is cut
		// off at that point and the call still returns normally.
		try{
			// buffer save
			savePageModeData();
			// The flexible font code page is used when one is defined (not -1), else the common
			// character set. The same choice is repeated wherever a new buffer is set up.
			if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
				iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,objPrinterSetting.getFontIndex());
				if( iCodePage != -1 ){
					m_objBufferData.setCodePage(iCodePage);
				}else{
					m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());
				}
			}else{
				m_objBufferData.setCodePage(objPrinterCommonProperties.getCharacterSet());
			}
			((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
			((UnicodeByteArray)m_objBufferData).setTwoByteCharacter(m_objDeviceCapabilityStruct.getTwoByteCharacter());
			// Without a multi-byte set, the buffer is forced to kanji mode 0.
			if( m_iKanjiSet == 0 ){
				((UnicodeByteArray)m_objBufferData).setKanjiMode( 0 );
			}else{
				((UnicodeByteArray)m_objBufferData).setKanjiMode( objPrinterSetting.getKanjiModeForUnicode() );
			}
			// Every call starts from default attributes with m_bKanjiMode false, before the logo
			// and text are processed.
			resetCharacterAttributes();


			// Add logo specified by the string data.
			String strInput = appendLogo(strData);

			int iDataLen = strInput.length();

			m_objESCStrikeThrough.setStrikeThroughSupported(m_objDeviceCapabilityStruct.getStrikeThrough(iStationIndex));

			m_objESCStrikeThrough.initialize(strData,
								m_objDeviceCapabilityStruct.getHeadType(iStationIndex),
								m_objBufferData.getCodePage(),
				((UnicodeByteArray)m_objBufferData).getCharacterTable(),
				((UnicodeByteArray)m_objBufferData).getInternationalCharset(),
				((UnicodeByteArray)m_objBufferData).getKanjiMode(),
								m_iKanjiSet,
								m_objDeviceCapabilityStruct.getTwoByteCharacter() );

			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

            byte[]	    abyBeforeReplaceCommand    = new byte[0];
			byte[]	    abyCurrentReplaceCommand   = new byte[0];

			//Generate print data
			for (int i=0; i < iDataLen; i++){
				char cInput = strInput.charAt(i);

				// Carry the replace command of the previous character over to this one
				if (abyCurrentReplaceCommand.length != 0){
					abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
					System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);
					abyCurrentReplaceCommand = new byte[0];
				}

				// The pending run is flushed before the line feed. The height cursor moves here
				// only for an empty line, since printed characters already reserved their line
				// height. A CR right after the LF is consumed with it.
				if('\n' == cInput){
					//Line feed processing
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];
					// The line feed is counted only while it still fits within the area height.
					if((m_iHeightCursor+iLineFeedDots) <= iAreaHeight){
						if (m_iWidthCursor == 0) {
							m_iHeightCursor += iLineFeedDots;
						}
						iTempLineFeedCount++;
					}
					CRLF(m_objCurrentPrinterSetting.getLineSpacing());
					if (i < (iDataLen-1) ){
						if ('\r' == strInput.charAt(i+1)){
							i++;
						}
					}
				} else if('\r' == cInput){
					//Line feed processing
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];
					//CR access main
					if (m_iWidthCursor != 0) {
						// A CR ends a non-empty line only when no LF follows it. CR+LF is left to
						// the LF branch, and a CR on an empty line does nothing.
						if ( (i>=(iDataLen-1)) || (strInput.charAt(i+1) != '\n')){
							//Line feed processing
							if(m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex)==0)
							{
								//Append the feed value of the device capability.
								CRLF(0);
							}
							else
							{
								// When the station's minimum line spacing is not 0, the feed is
								// applied only while the full spacing stays strictly below the
								// area height.
								if ((m_iHeightCursor+iLineFeedDots) < iAreaHeight){
									CRLF(m_objCurrentPrinterSetting.getLineSpacing());
									m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
									iTempLineFeedCount++;
								}
							}
						}
					}
				} else if('\t' == cInput){
					//Tab processing
					int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
					int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);
					if(m_iDensity == 1){
						iDefaultFontWidth *= 2;
					}
					// Tab stops fall every 8 default-width characters, and the next stop is always
					// strictly ahead. Example: width 12 gives 96-dot stops; cursor 100 goes to
					// 192, cursor 96 also goes to 192, and cursor 0 goes to 96.
					int iBaseTab = iDefaultFontWidth * 8;
					int iTabPosition = ((m_iWidthCursor+iBaseTab) / iBaseTab) * iBaseTab;
					// Tab position beyond the area width: feed the line
					if (iTabPosition > iAreaWidth){
						iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
						abyBeforeReplaceCommand = new byte[0];
						m_iWidthCursor = iAreaWidth;
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
					} else {
						// With an alignment other than -1, the tab is expanded into spaces in the
						// default font. Otherwise the tab character itself is sent and the width
						// cursor is left as is.
						if (m_iAlignment != -1){
							UnicodeByteArray objTabData = new UnicodeByteArray();

							if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
								iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,objPrinterSetting.getFontIndex());
								if( iCodePage != -1 ){
									objTabData.setCodePage(iCodePage);
								}else{
									objTabData.setCodePage(objPrinterCommonProperties.getCharacterSet());
								}
							}else{
								objTabData.setCodePage(objPrinterCommonProperties.getCharacterSet());
							}

							// Integer division drops any remainder. Example: from cursor 100 to
							// stop 192 with width 12 gives 7 spaces (84 dots).
							int iSpaceNumber = (iTabPosition - m_iWidthCursor) / iDefaultFontWidth;

							int iDefaultFontIndex = 0;
							CharacterInformationStruct objDefaultFont;
							// Fonts are searched from index 0 until getFontInfo returns null. The
							// first font matching the default width and height is used; if none
							// matches, the tab is an error.
							do{
								objDefaultFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex,iStationIndex);
								if(objDefaultFont != null){

									if( (m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex) == objDefaultFont.getWidth()) &&
										(iDefaultFontHeight== objDefaultFont.getHeight())){
										break;
									}
								}
								iDefaultFontIndex++;
							}while(objDefaultFont != null);
							if(objDefaultFont == null){
								throw new IllegalParameterException(-1 , "Default font index was not found.");
							}
							objTabData.append(m_objCommandCreator.getCommandFont(iDefaultFontIndex, false, 0, 1, 1, iStationIndex));
							// Reverse video is switched off for the spaces. Afterwards the current
							// font, bold, underline and scale are restored, then reverse video is
							// switched back on.
							boolean bOrigReverseVideo = m_bReverseVideo;
							if (bOrigReverseVideo){
								objTabData.append(createReverseVideoCommand(false, true));
							}
							int iCount = 0;
							for (iCount=0; iCount<iSpaceNumber;iCount++){
								objTabData.append(32);
							}
							objTabData.append(m_objCommandCreator.getCommandFont(iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStationIndex));
							if (bOrigReverseVideo){
								objTabData.append(createReverseVideoCommand(true, true));
							}
							// The pending run is flushed before the tab data so the text keeps its
							// order.
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
							m_objBufferData.append(objTabData.getBytes());
							m_iWidthCursor = iTabPosition;

							m_objESCStrikeThrough.addStrikeThroughData(objTabData.getBytes());

							continue;
						}
						iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
						abyBeforeReplaceCommand = new byte[0];
						if (m_bKanjiMode){
							((UnicodeByteArray)m_objBufferData).append_Kanji(cInput, m_iKanjiSet);
						}else{
							((UnicodeByteArray)m_objBufferData).append_Unicode(cInput);
						}

						m_objESCStrikeThrough.addStrikeThroughData(cInput, m_bKanjiMode);
					}

				} else if(strInput.startsWith("\033|",i)){
					//ESC sequence sorting
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];
					int[] aiNumSkipChars = {0};

					m_bESC_LineFeed=false;

					// checkESC parses from just after the two prefix characters and reports in
					// aiNumSkipChars how many characters it consumed.
					byte[] abyDate = checkESC(strInput,i+2,aiNumSkipChars);

					// A sequence that feeds a line closes the line's strike-through, restarts it
					// with the attribute commands and resets the width cursor. Its own bytes then
					// stay out of the strike-through data.
					if(m_bESC_LineFeed){
						if(m_objESCStrikeThrough.getStrikeThroughEnable()){
							m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
							//Reset various commands.
							m_objBufferData.append(getAttributeCommand());
						}
						m_objESCStrikeThrough.initialize();
						//Add the reset commands previously.
						m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
						m_iWidthCursor=0;
					}

					m_objBufferData.append(abyDate);

					if(!m_bESC_LineFeed){
						m_objESCStrikeThrough.addStrikeThroughData(abyDate);
					}

					i += aiNumSkipChars[0];
					// Consuming more than one character sets the include-ESC-sequence flag on the
					// printer setting.
					if(aiNumSkipChars[0] > 1){
						// Set the flag to include the ESC sequence when the received ESC sequence by spec is separated
						m_objCurrentPrinterSetting.setIncludeEscSequence(1);
					}

				} else if (m_objUnicodeCharacterControl != null && m_objUnicodeCharacterControl.isRegistered(cInput)) {
					//Replaced by Unicode use spelling change control data
					iOffset = appendActualStringData(strInput, iOffset, i,abyBeforeReplaceCommand);
					
					abyBeforeReplaceCommand = new byte[0];

					// A value of 65535 from the buffer is replaced by 0 before the command is
					// requested.
					int iLastISetInfo = ((UnicodeByteArray)m_objBufferData).getISetInfo();
					int iLastTableInfo = ((UnicodeByteArray)m_objBufferData).getTableInfo();
					int iLastKanjiMode = ((UnicodeByteArray)m_objBufferData).getKanjiMode();
					if(iLastISetInfo == 65535){
						iLastISetInfo = 0;
					}
					if(iLastTableInfo == 65535){
						iLastTableInfo = 0;
					}
					// KanjiModeIniti
					if(iLastKanjiMode == -1) {
						if(m_iKanjiSet != 0){
							iLastKanjiMode = 2;
						}else{
							iLastKanjiMode = 0;
						}
					}

					abyCurrentReplaceCommand = m_objUnicodeCharacterControl.getCommand(cInput,iLastISetInfo,iLastTableInfo,iLastKanjiMode);
					
					boolean bMultiByte = false;
					if(!m_objUnicodeCharacterControl.isWordChar(cInput)){
						bMultiByte = false;
					} else {
						bMultiByte = true;
					}
					if(cInput <= 0x1f) {
						m_objBufferData.append(abyCurrentReplaceCommand);
						abyCurrentReplaceCommand = new byte[0];
					}
					// Printable character
					if(cInput>0x1F) {
						int iCharHeight = 0;
						int iHScale = m_aiFontSize[0];
						int iVScale = m_aiFontSize[1];
						int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
						int iBelowBaseLineDots = 0;
						int iFontWidth = iCurrentAnkFontWidth;
						int iFontHeight = iCurrentAnkFontHeight;

						m_iCurrentFontWidth = iCurrentAnkFontWidth;
						m_iCurrentFontHeight = iCurrentAnkFontHeight;
						m_iCurrentFontUnit = iCurrentAnkFontUnit;

						if (iFontHeight > iAboveBaseLineDots){
							iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
						}
						if (bMultiByte){
							if((m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex)) > 0){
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
								if (iFontHeight > iAboveBaseLineDots){
									iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
								}
								// Zero metrics skip the character: the cursors do not move and no
								// flush takes place.
								if ((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0)){
									abyCurrentReplaceCommand = new byte[0];
									continue;
								}
								// Switching between single-byte and multi-byte flushes the pending
								// run, because a run is encoded entirely with append_Kanji or
								// entirely with append_Unicode.
								if (m_bKanjiMode == false){
									iOffset = appendActualStringData(strInput, iOffset, i,abyBeforeReplaceCommand);
									abyBeforeReplaceCommand = new byte[0];
								}
								m_bKanjiMode = true;
							} else{
								// Without a multi-byte font on this station, a multi-byte
								// character is skipped.
								abyCurrentReplaceCommand = new byte[0];
								continue;
							}
						}else{
							if (m_bKanjiMode){
								iOffset = appendActualStringData(strInput, iOffset, i,abyBeforeReplaceCommand);
								abyBeforeReplaceCommand = new byte[0];
							}
							m_bKanjiMode = false;
						}

						// A character that would pass the right edge first flushes the pending run
						// and starts a new line, where it becomes the first character.
						if((m_iWidthCursor + (iFontWidth * iHScale)) > iAreaWidth){
							iOffset = appendActualStringData(strInput, iOffset, i,abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
							CRLF(m_objCurrentPrinterSetting.getLineSpacing());
							m_iWidthCursor =0;
						}
						// The first character on a line sets the baseline metrics afresh. Later
						// characters can only widen them through the max calls below.
						if (m_iWidthCursor == 0){
							m_iAboveBaseLineDots = iAboveBaseLineDots;
							m_iBelowBaseLineDots = iBelowBaseLineDots;
						}
						iCharHeight = iFontHeight * iVScale;
						m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
						m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots, iBelowBaseLineDots * iVScale);
						m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

						// A taller character later on the same line grows the line only by the
						// difference. Example: a line opened with feed 30 meets a 48-dot
						// character, so 18 is added to both the height cursor and the feed.
						if ((m_iWidthCursor != 0) && (m_iMaxCharHeightDots > m_iFeedValue)) {
							int iWidenCursor = (m_iMaxCharHeightDots - m_iFeedValue);
							if((m_iHeightCursor + iWidenCursor) > iAreaHeight){
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004, "The print data is sticking out of the valid print area.");
							}
							m_iHeightCursor += iWidenCursor;
							m_iFeedValue += iWidenCursor;
						}

						if (m_iWidthCursor == 0){
							if (m_iUnderLineThickness > 0){
								m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness+1);
							}
							// A new line reserves the larger of character height plus underline
							// and the line spacing. Example: font height 24 at vertical scale 2 is
							// 48, underline thickness 2 gives 3 dots, spacing 30, so 51 dots are
							// reserved.
							int iNecessaryLineFeedDots = iCharHeight + m_iUnderLineDots;
							if (iLineFeedDots > iNecessaryLineFeedDots){
								iNecessaryLineFeedDots = iLineFeedDots;
							}

							// The character plus its underline must fit, or the data overflows.
							// When only the full line spacing would pass the bottom, the smaller
							// height is used. Example: area 200, cursor 160, character 36, no
							// underline, spacing 50 gives 210 > 200, so the cursor moves 36 to
							// 196.
							if((m_iHeightCursor + (iCharHeight + m_iUnderLineDots)) > iAreaHeight){
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004, "The print data is sticking out of the valid print area.");
							}
							if((m_iHeightCursor + iNecessaryLineFeedDots) > iAreaHeight){
								m_iHeightCursor += (iCharHeight + m_iUnderLineDots);
								m_iFeedValue = (iCharHeight + m_iUnderLineDots);
							}else{
								m_iHeightCursor += iNecessaryLineFeedDots;
								m_iFeedValue = iNecessaryLineFeedDots;
							}
						}
						m_iWidthCursor += (iFontWidth * iHScale);

						m_iWidthCharCursor++;
						// Characters below 0x21, such as the space, count as printed only when
						// treated as multi-byte.
						if(cInput >= 0x21){
							iTempCharCount++;
						} else {
							if(bMultiByte){
								iTempCharCount++;
							}
						}

						// A pending run starts at its first printable character. For a registered
						// character, this makes it the run's first character, which the carried
						// replace command stands in for.
						if(iOffset == -1){
							iOffset = i;
						}
					}
				} else if(cInput > 0x1F ){
					//Print characters
					int iCharHeight = 0;
					int iHScale = m_aiFontSize[0];
					int iVScale = m_aiFontSize[1];
					int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
					int iBelowBaseLineDots = 0;
					int iFontWidth = iCurrentAnkFontWidth;
					int iFontHeight = iCurrentAnkFontHeight;

					m_iCurrentFontWidth = iCurrentAnkFontWidth;
					m_iCurrentFontHeight = iCurrentAnkFontHeight;
					m_iCurrentFontUnit = iCurrentAnkFontUnit;

					if (iFontHeight > iAboveBaseLineDots){
						iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
					}
					if (check2ByteCharUnicode (cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet())){
						if(m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) > 0){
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
							if (iFontHeight > iAboveBaseLineDots){
								iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
							}
							// Zero metrics skip the character. A multi-byte character on a station
							// without a multi-byte font is skipped as well.
							if ((iAboveBaseLineDots == 0) || (iFontWidth == 0) || (iFontHeight == 0)){
								continue;
							}
						}else{
							//Print character is not supported by printer
							continue;
						}
						// Switching between single-byte and multi-byte flushes the pending run, so
						// each run uses one encoding.
						if (!m_bKanjiMode){
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
						}
						m_bKanjiMode = true;
					}else{
						if (m_bKanjiMode){
							iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
							abyBeforeReplaceCommand = new byte[0];
						}
						m_bKanjiMode = false;
					}

					if((m_iWidthCursor + (iFontWidth * iHScale)) > iAreaWidth){
						iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
						abyBeforeReplaceCommand = new byte[0];
						CRLF(m_objCurrentPrinterSetting.getLineSpacing());
						m_iWidthCursor =0;
					}
					if (m_iWidthCursor == 0){
						m_iAboveBaseLineDots = iAboveBaseLineDots;
						m_iBelowBaseLineDots = iBelowBaseLineDots;
					}
					iCharHeight = iFontHeight * iVScale;
					m_iAboveBaseLineDots = Math.max(m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
					m_iBelowBaseLineDots = Math.max(m_iBelowBaseLineDots, iBelowBaseLineDots * iVScale);
					m_iMaxCharHeightDots = Math.max(m_iMaxCharHeightDots, iCharHeight);

					if ((m_iWidthCursor != 0) && (m_iMaxCharHeightDots > m_iFeedValue)) {
						int iWidenCursor = (m_iMaxCharHeightDots - m_iFeedValue);
						if((m_iHeightCursor + iWidenCursor) > iAreaHeight){
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004, "The print data is sticking out of the valid print area.");
						}
						m_iHeightCursor += iWidenCursor;
						m_iFeedValue += iWidenCursor;
					}

					if (m_iWidthCursor == 0){
						if (m_iUnderLineThickness > 0){
							m_iUnderLineDots = Math.max(m_iUnderLineDots, m_iUnderLineThickness+1);
						}
						int iNecessaryLineFeedDots = iCharHeight + m_iUnderLineDots;
						if (iLineFeedDots > iNecessaryLineFeedDots){
							iNecessaryLineFeedDots = iLineFeedDots;
						}

						if((m_iHeightCursor + (iCharHeight + m_iUnderLineDots)) > iAreaHeight){
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004, "The print data is sticking out of the valid print area.");
						}
						if((m_iHeightCursor + iNecessaryLineFeedDots) > iAreaHeight){
							m_iHeightCursor += (iCharHeight + m_iUnderLineDots);
							m_iFeedValue = (iCharHeight + m_iUnderLineDots);
						}else{
							m_iHeightCursor += iNecessaryLineFeedDots;
							m_iFeedValue = iNecessaryLineFeedDots;
						}
					}
					m_iWidthCursor += (iFontWidth * iHScale);

					m_iWidthCharCursor++;
					// Characters below 0x21 count as printed only when check2ByteCharUnicode
					// treats them as multi-byte.
					if(cInput >= 0x21){
						iTempCharCount ++;
					}else{
						if (check2ByteCharUnicode (cInput, m_iKanjiSet, objPrinterCommonProperties.getCharacterSet())){
							iTempCharCount ++;
						}
					}

					if(iOffset == -1){
						iOffset = i;
					}
				} else {
					//Process except common printable characters
					iOffset = appendActualStringData(strInput, iOffset, i, abyBeforeReplaceCommand);
					abyBeforeReplaceCommand = new byte[0];
					if (m_bKanjiMode){
						((UnicodeByteArray)m_objBufferData).append_Kanji(cInput, m_iKanjiSet);
					}else{
						((UnicodeByteArray)m_objBufferData).append_Unicode(cInput);
					}

					m_objESCStrikeThrough.addStrikeThroughData(cInput, m_bKanjiMode);

				}
			}
			
			// Replace character output
			if (abyCurrentReplaceCommand.length != 0){
				abyBeforeReplaceCommand = new byte[abyCurrentReplaceCommand.length];
				System.arraycopy(abyCurrentReplaceCommand, 0, abyBeforeReplaceCommand, 0, abyCurrentReplaceCommand.length);
				abyCurrentReplaceCommand = new byte[0];
			}
			// Whatever run is still pending is flushed up to the end of the input, with any held
			// replace command.
			iOffset = appendActualStringData(strInput, iOffset, iDataLen,abyBeforeReplaceCommand);
			abyBeforeReplaceCommand = new byte[0];
			
			// Output the remaining line
			if (m_objBufferData.getBytes().length != 0){
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());

				m_objPrintStruct.setLinePrintedCount(1);
			}

			//Font reset
			byte[] abyNormalCommand = createNormalCommand();
			m_objBufferData.append(abyNormalCommand);

			// Replenish various commands.
			m_objESCStrikeThrough.addStrikeThroughData(abyNormalCommand);

			resetCharacterAttributes();

			// If there are unprocessed data, add it to the page data list again and end process
			if (m_objBufferData.getBytes().length != 0){

				if(m_objESCStrikeThrough.getStrikeThroughEnable()){
					 m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
				}

				// The buffer becomes its own page list entry and a fresh buffer is set up. The
				// counts are recorded only on this path.
				m_listPageModeData.add(m_objBufferData);
				m_objBufferData = new UnicodeByteArray();
				if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
					iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,objPrinterSetting.getFontIndex());
					if( iCodePage != -1 ){
						m_objBufferData.setCodePage(iCodePage);
					}else{
						m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
					}
				}else{
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
				((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
				if( m_iKanjiSet == 0 ){
					((UnicodeByteArray)m_objBufferData).setKanjiMode( 0 );
				}

				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
				m_objESCStrikeThrough.initialize();
			}

			// The printer setting takes its character table and international set from the fresh
			// buffer.
			objPrinterSetting.setCharacterSet(((UnicodeByteArray)m_objBufferData).getTableInfo());
			objPrinterSetting.setInternationalCharacter(((UnicodeByteArray)m_objBufferData).getISetInfo());
		}catch(PrinterCommandException pcex){
			// Output the remaining line
			if (m_objBufferData.getBytes().length != 0){
				// On overflow the partial line is still emitted and the buffer moved to the page
				// list. The character and line feed counts cover only what was processed before
				// the overflow.
				CRLF(m_objCurrentPrinterSetting.getLineSpacing());

				m_objPrintStruct.setLinePrintedCount(1);
			}

			//Font reset
			m_objBufferData.append(createNormalCommand());
			resetCharacterAttributes();

			if (m_objBufferData.getBytes().length != 0){
				m_listPageModeData.add(m_objBufferData);
				m_objBufferData = new UnicodeByteArray();
				if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
					iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,objPrinterSetting.getFontIndex());
					if( iCodePage != -1 ){
						m_objBufferData.setCodePage(iCodePage);
					}else{
						m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
					}
				}else{
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
				((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
				if( m_iKanjiSet == 0 ){
					((UnicodeByteArray)m_objBufferData).setKanjiMode( 0 );
				}

				m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
			}

			return;
		}finally{
			flushSavedPageModeData();
		}
	}

	/**
	* @brief	Initialize page area state.
	*/
	@Override
	public void flushPageModeData(){
		// Cursors, buffer, page list and print struct are reset, and the snapshot is discarded.
		// The code page is set only once appendPrintData has stored the common properties.
		m_iWidthCursor  = 0;
		m_iWidthCharCursor  = 0;
		m_iHeightCursor = 0;
		m_objBufferData = null;
		m_objBufferData = new UnicodeByteArray();
		if (m_objPrinterCommonProperties != null)
{
			if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
				int iStationIndex = 0;
				iStationIndex = m_objCurrentPrinterSetting.getStation();
				// Source selection when print the stamp
				if (iStationIndex == 1){
					// Get source selection when print the stamp
					iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
				}
				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
				if( iCodePage != -1 ){
					m_objBufferData.setCodePage(iCodePage);
				}else{
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
			}else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}
		m_objESCStrikeThrough.flushStrikeThroughData();

		m_listPageModeData.clear();
		m_listPageModeData = new ArrayList<>();
		m_objPrintStruct = null;
		flushSavedPageModeData();
	}

	/**
	* @brief	Feed line feed data.<P>
	*			If the height cursor has exceeded the maximum value (position), set the height cursor to the maximum value.<P>
	*			Analyze the currently saved head command and calculate the header location, etc.<P>
	*			Once it has been computed, append the data to the page command data list and flush save data.<P>
	*
	* @param[in]	iLineFeedDots	Line feed amount in dots.
	*/
	@Override
	protected void CRLF(int iLineFeedDots){
		// One line entry is assembled from the position commands, the buffered text and the feed
		// below it.
		UnicodeByteArray objBufferData = new UnicodeByteArray();

		//Saving the number of base lines
		int iAboveAdjustment = 0;
		int iBelowAdjustment = 0;
		int iBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots(m_iStationIndex);

		int iBelowDots = m_iCurrentFontHeight - iBaseLineDots;

		int iPosition = 0;

		int iAreaHeight = 0;

		if (m_iDirection == 1 ||
			m_iDirection == 3){
			iAreaHeight = m_iPageModePrintAreaHeight;
		}
		else if (m_iDirection == 2 ||
				 m_iDirection == 4){
			iAreaHeight = m_iPageModePrintAreaWidth;
		}

		// A line whose above-baseline height exceeds the station baseline gets an extra feed
		// before it. Example: 40 dots above with a baseline of 20 gives 20 dots.
		if(m_iAboveBaseLineDots > iBaseLineDots){
			iAboveAdjustment = m_iAboveBaseLineDots - iBaseLineDots;
		}
		// If the line would pass the area bottom, its buffered text is discarded and the baseline
		// is clamped to the area height. The method then returns without resetting the width
		// cursor or the line metrics.
		if((m_iCurrentBaseLine + iAboveAdjustment) > iAreaHeight){
			m_iCurrentBaseLine = iAreaHeight;
			m_objBufferData = null;
			m_objBufferData = new UnicodeByteArray();
			if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
				int iStationIndex = 0;
				iStationIndex = m_objCurrentPrinterSetting.getStation();
				// Source selection when print the stamp
				if (iStationIndex == 1){
					// Get source selection when print the stamp
					iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
				}
				int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
				if( iCodePage != -1 ){
					m_objBufferData.setCodePage(iCodePage);
				}else{
					m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
				}
			}else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
			((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
			if( m_iKanjiSet == 0 ){
				((UnicodeByteArray)m_objBufferData).setKanjiMode( 0 );
			}
			m_objESCStrikeThrough.initialize();
			m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());
			return;
		}

		// The finished line's strike-through is written before the buffer is emitted.
		// Strike-through data then restarts with the attribute commands.
		if(m_objESCStrikeThrough.getStrikeThroughEnable()){
			 m_objBufferData.append(m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)m_objBufferData).getCharacterTable()));
			//Reset various commands. 
			 m_objBufferData.append(getAttributeCommand());
		}
		m_objESCStrikeThrough.initialize();
		m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

		// The feed below the baseline is the larger of the requested feed and the below-baseline
		// height, plus any underline room.
		iBelowAdjustment = iLineFeedDots;
		if(m_iBelowBaseLineDots > iBelowAdjustment){
			iBelowAdjustment = m_iBelowBaseLineDots;
		}

		//Adjustment of underline
		int iAddedUnderLineDots = 0;
		if(m_iUnderLineDots != 0){
			//Obtain the amount by which underline adjustment is necessary.
			int iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing() - (m_iMaxCharHeightDots);
			if( iUnderLineDifference <= 0){
				//Line spacing leaves no room for the underline, so add all of it
				iAddedUnderLineDots = m_iUnderLineDots;
			}else{
				//When there is underline adjustment
				if(iUnderLineDifference < m_iUnderLineDots){

					iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
				}else{
					//Underline adjustment is unnecessary
					iAddedUnderLineDots = 0;
				}
			}
		}
		iBelowAdjustment += iAddedUnderLineDots;

		// Only the first line with alignment -1 starts at the horizontal position. Every other
		// line starts at 0.
		if (m_iAlignment == -1){
			if (m_bFirstLine){
				iPosition = m_iHorizontalPosition;
			}
		}
		// The first line also carries the print direction and an absolute vertical position of the
		// vertical position plus the baseline dots.
		if (m_bFirstLine){
			objBufferData.append(createPrintDirectionCommand(true));
			objBufferData.append(createVerticalPositionCommand(m_iVerticalPosition + iBaseLineDots, true));
		}
		if (iAboveAdjustment != 0){
			objBufferData.append(m_objCommandCreator.getCommandUnitFeed(iAboveAdjustment));
		}
		objBufferData.append(createHorizontalPositionCommand(iPosition, true));

		objBufferData.append(m_objBufferData.getBytes());
		objBufferData.append(m_objCommandCreator.getCommandUnitFeed(iBelowAdjustment));

		// The baseline advances by both the feed above and the feed below.
		m_iCurrentBaseLine += (iBelowAdjustment + iAboveAdjustment);

		m_listPageModeData.add(objBufferData);
		m_objBufferData = new UnicodeByteArray();
		if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
			int iStationIndex = 0;
			iStationIndex = m_objCurrentPrinterSetting.getStation();
			// Source selection when print the stamp
			if (iStationIndex == 1){
				// Get source selection when print the stamp
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if( iCodePage != -1 ){
				m_objBufferData.setCodePage(iCodePage);
			}else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}else{
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}
		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		if( m_iKanjiSet == 0 ){
			((UnicodeByteArray)m_objBufferData).setKanjiMode( 0 );
		}
		// The cursor and line metrics are reset for the next line, and the first-line commands are
		// not sent again.
		m_iWidthCursor = 0;
		m_iMaxCharHeightDots = 0;
		m_iUnderLineDots = 0;
		m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		m_iBelowBaseLineDots = 0;
		m_iFeedValue = 0;
		m_bFirstLine = false;
	}

	/**
	* @brief	<em>undoPageModeData</em> restore original condition with last stored <em>CopyPageModeData</em>.
	*/
	@Override
	protected void undoPageModeData(){

		// The page list and buffer are restored from the snapshot. ArrayList.clone is shallow, so
		// the restored list shares its entries with the snapshot. The code page is recomputed from
		// the current settings rather than taken from the snapshot.
		m_listPageModeData.clear();
		m_listPageModeData = null;
		m_listPageModeData = (ArrayList)m_listCopyPageModeData.clone();
		m_objBufferData = new UnicodeByteArray(((UnicodeByteArray)m_objCopyBufferData).getBytes());

		if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
			int iStationIndex = 0;
			iStationIndex = m_objCurrentPrinterSetting.getStation();
			// Source selection when print the stamp
			if (iStationIndex == 1){
				// Get source selection when print the stamp
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if( iCodePage != -1 ){
				m_objBufferData.setCodePage(iCodePage);
			}else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}else{
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}
		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		m_objESCStrikeThrough.undoStrikeThroughData();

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

		//Reset temporarily saved data list and flush it.
		flushSavedPageModeData();
	}

	/**
	* @brief	Append print data stored in the buffer data to the list.<P>
	*			Then, initialize the buffer.
	*/
	@Override
	protected void addDataBufferToList(){
		// The current buffer becomes a list entry and is replaced rather than cleared, so the
		// entry keeps its bytes.
		m_listPageModeData.add(m_objBufferData);
		m_objBufferData = new UnicodeByteArray();
		if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
			int iStationIndex = 0;
			iStationIndex = m_objCurrentPrinterSetting.getStation();
			// Source selection when print the stamp
			if (iStationIndex == 1){
				// Get source selection when print the stamp
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if( iCodePage != -1 ){
				m_objBufferData.setCodePage(iCodePage);
			}else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}else{
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}
		((UnicodeByteArray)m_objBufferData).setDeviceInfoName(m_strDeviceInfoFileName);
		if( m_iKanjiSet == 0 ){
			((UnicodeByteArray)m_objBufferData).setKanjiMode( 0 );
		}
	}

	/**
	* @brief	Check other factors and provide print command if necessary.<P>
	*			All strings stored in the buffer are processed as print data.<P>
	*
	* @param[in]	strData		String data
	* @param[in]	iOffset		Saved substring offset
	* @param[in]	iEnd		Termination string position
	*
	* @return	Returns the offset first division to be processed on the next iteration.<P>
	*			Returns -1 if all saved strings were processed in this logic.
	*/
	@Override
	protected int appendActualStringData(String strData, int iOffset, int iEnd){
		// An offset of -1 means no run is pending. The return value is always -1, so callers can
		// store it back as "nothing pending". Exceptions while appending are swallowed, dropping
		// that run.
		if(iOffset != -1){
			try{

				if(m_bKanjiMode){
					// The station is checked with getStation() alone, without the slip selection
					// step used elsewhere.
					if(m_objCurrentPrinterSetting.getStation() == 1){
						// Multi-byte characters on the slip at normal density are printed as "?"
						if( m_iDensity == 0 ){
							// Every character becomes one '?', so "ABC" gives "???" and keeps one
							// position per character.
							String strTmp = strData.substring(iOffset,iEnd);
							int iLen = strTmp.length();
							strTmp = "";
							for( int i = 0 ; i < iLen ; i++ ){
								strTmp += "?";
							}
							((UnicodeByteArray)m_objBufferData).append_Kanji(strTmp, m_iKanjiSet);
							m_objESCStrikeThrough.addStrikeThroughData(strTmp, m_bKanjiMode);
						}else{
							((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset,iEnd), m_iKanjiSet);
							m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset,iEnd), m_bKanjiMode);
						}

					}else{
						((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset,iEnd), m_iKanjiSet);
						m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset,iEnd), m_bKanjiMode);
					}
				}else{
					((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iOffset,iEnd));
					m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset,iEnd), m_bKanjiMode);
				}
			}catch(Exception ex)
			{
				// Errors while appending are ignored.
			}
		}
		return -1;
	}

	/**
	* @brief	Check other factors and provide print command if necessary.<P>
	*			All strings stored in the buffer are processed as print data.<P>
	*
	*	@param[in]	strData				String data
	*	@param[in]	iOffset				Saved substring offset
	*	@param[in]	iEnd				Termination string position
	*	@param[in]	abyReplaceCommand	Replace command for the first character of the substring
	*
	*	@return	Returns the offset first division to be processed on the next iteration.<P>
	*			Returns -1 if all saved strings were processed in this logic.
	*/

	protected int appendActualStringData(String strData, int iOffset, int iEnd, byte[] abyReplaceCommand){

		// With a replace command, the first character of the pending run (at iOffset) is sent as
		// that command instead of as text. A space goes into the strike-through data in its place,
		// so strike-through keeps one position per character. Example: for run "XAB" with a
		// command for X, the command is sent, then "AB".
		if(abyReplaceCommand != null  && abyReplaceCommand.length != 0){
			if(iOffset != -1){
				try{

					if(m_bKanjiMode){
						if(m_objCurrentPrinterSetting.getStation() == 1){
							// Multi-byte characters on the slip at normal density are printed as "?"
							if( m_iDensity == 0 ){
								// On station 1 at density 0, the whole run becomes question marks,
								// including the replaced first character, and the replace command
								// is not written.
								String strTmp = strData.substring(iOffset,iEnd);
								int iLen = strTmp.length();
								strTmp = "";
								for( int i = 0 ; i < iLen ; i++ ){
									strTmp += "?";
								}
								((UnicodeByteArray)m_objBufferData).append_Kanji(strTmp, m_iKanjiSet);
								m_objESCStrikeThrough.addStrikeThroughData(strTmp, m_bKanjiMode);
							}else{
								((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
								m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);

								((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset+1,iEnd), m_iKanjiSet);
								m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset+1,iEnd), m_bKanjiMode);

							}

						}else{
							((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
							m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);

							((UnicodeByteArray)m_objBufferData).append_Kanji(strData.substring(iOffset+1,iEnd), m_iKanjiSet);
							m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset+1,iEnd), m_bKanjiMode);
						}
					}else{
						((UnicodeByteArray)m_objBufferData).append(abyReplaceCommand);
						m_objESCStrikeThrough.addStrikeThroughData(' ', m_bKanjiMode);

						((UnicodeByteArray)m_objBufferData).append_Unicode(strData.substring(iOffset+1,iEnd));
						m_objESCStrikeThrough.addStrikeThroughData(strData.substring(iOffset+1,iEnd), m_bKanjiMode);
					}
				}catch(Exception ex)
				{
					// Errors while appending are ignored.
				}
			}
			return -1;
		}else{
			// Without a replace command, the three-argument method handles the run.
			return appendActualStringData(strData, iOffset, iEnd);
		}
	}

	/**
	* @brief	Analyze the embedded barcode attribute and add the barcode command to the page data.<P>
	*			The attribute must start with the symbology and end with the end-of-data marker.<P>
	*
	*	@param[in]	iNumber				Barcode number
	*	@param[in]	strAttribute		Embedded attribute string
	*	@param[in]	bThrowException		Whether an invalid attribute throws an exception.
	*
	*	@return	Always an empty array; the barcode command is added to the page data directly.
	*
	*	@exception	PrinterCommandException		Barcode print is not supported.<br>
	*											The embedded attribute does not match the attribute specification.<br>
	*/
	@Override
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute,boolean bThrowException) throws PrinterCommandException{
		int iStationIndex = m_objCurrentPrinterSetting.getStation();

		// Source selection when print the stamp
		if (iStationIndex == 1){
			// Get source selection when print the stamp
			iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
		}

		// Both capability flags must be true; & on booleans evaluates both calls.
		boolean bFunction = (m_objPrinterCommonProperties.getCapStnBarCode(iStationIndex) &
								m_objPrinterCommonProperties.getCapStnPageModeBarCode(iStationIndex));
		// No barcode support, an undefined direction or station 4 each return an empty array
		// without error, even when bThrowException is true.
		if(bFunction == false) return new byte[0];

		int iPageModePrintDirection = getPrintDirection();
		int iAreaWidth = 0;

		if (iPageModePrintDirection == 1  ||
			iPageModePrintDirection == 3 ) {
			iAreaWidth = m_iPageModePrintAreaWidth;
		}
		else if (iPageModePrintDirection == 2  ||
				 iPageModePrintDirection == 4 ){
			iAreaWidth = m_iPageModePrintAreaHeight;
		}
		else {
			return new byte[0];
		}
		if(iStationIndex == 4){
			return new byte[0];
		}

		ByteArray objCommandData = new UnicodeByteArray();

		int iCodePage;
		if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
			iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex,m_objCurrentPrinterSetting.getFontIndex());
			if( iCodePage != -1 ){
				objCommandData.setCodePage(iCodePage);
			}else{
				objCommandData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}else{
			objCommandData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}

		if (m_iWidthCharCursor != 0){
			objCommandData.append("\n");
		}

		// Define attribute specifier
		final String cSymbology		= "s";
		final String cHeight			= "h";
		final String cWidth			= "w";
		final String cAlignment		= "a";
		final String cTextPosition	= "t";
		final String cStartData		= "d";
		final String cEndData		= "e";

		int[] iOffset = new int[1];
		iOffset[0] = 0;
		// Check validity of embedded attribute.
		if (strAttribute.startsWith(cSymbology) && strAttribute.endsWith(cEndData)) {

			int iSymbology	= parseBarCodeAttribute(strAttribute, cSymbology	, cHeight		,iOffset);
			int iHeight		= parseBarCodeAttribute(strAttribute, cHeight		, cWidth		,iOffset);
			int iWidth		= parseBarCodeAttribute(strAttribute, cWidth		, cAlignment	,iOffset);
			int iAlignment	= parseBarCodeAttribute(strAttribute, cAlignment	, cTextPosition	,iOffset);
			int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition	, cStartData	,iOffset);

			int iStartIndex		= iOffset[0];
			int iEndIndex		= strAttribute.length() - 1;

			// If the parsed attributes are invalid, barcode print is not supported
			if(iSymbology	< 0 ||
			   iHeight		<= 0 ||
			   iWidth		<= 0 ||
			   iStartIndex	< 0 ||
			   iEndIndex	< 0 ||
			   iStartIndex > iEndIndex){

				// A symbology below 0, a non-positive height or width, or a data start after the
				// last character fails here. Alignment and text position are not checked.
				if (bThrowException == true){
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Barcode print is not supported.");
				}else{
					return new byte[0];
				}
			}
			// The data runs from one past iOffset[0] up to, but not including, the final 'e'.
			String strBarCodeData = strAttribute.substring(iStartIndex+1,iEndIndex);

			// Set rotation
			int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
			
			BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
			BarCodeCommandStruct objCommandStruct = null;
			
            try{
                // The symbology is set on the service before the creator is built.
                m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

                // Create the barcode command creator for the given attributes
                objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStationIndex,
                                                                iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);

                if(objBarCodeCommandCreator instanceof BaseBarCodeCommandCreator2) {
                    PrinterCommonProperties pcpObject = m_objPrinterCommonProperties;
                    // Pass resolution, print area and HRI size to the creator
                ((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintDpiX(m_objDeviceCapabilityStruct.getPrintDpiX(iStationIndex));
                ((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintDpiY(m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex));
                ((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
                ((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setPrintAreaY(m_objDeviceCapabilityStruct.getMaxPageHeight(iStationIndex));

                // Text position -11 gives zero HRI size. Otherwise the HRI width is the default
                // character width times the data length; example: 12 dots and 13 characters give
                // 156.
                if(iTextPosition != -11){
                    ((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeX(
                            m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex) * strBarCodeData.length());
                    ((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
                }else{
                    ((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeX(0);
                    ((BaseBarCodeCommandCreator2)objBarCodeCommandCreator).setHRIFontSizeY(0);
                }
            }
				
			byte abyBarCodeData[] = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
				
			// The barcode goes straight into the page data through appendBarcodeData. The method
			// itself always returns an empty array.
			objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, false);
			
			// Set command
			appendBarcodeData(objCommandStruct, m_objCurrentPrinterSetting,
							  m_objPrinterCommonProperties);
			}catch(IllegalParameterException objIllegalEx){
				// Parameter and barcode errors throw only when bThrowException is true. A
				// PrinterCommandException always passes through, and any other exception returns
				// an empty array silently.
				if (bThrowException == true){
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
				}else{
					return new byte[0];
				}
			}catch(PrintBarCodeException objPrintEx){
				if (bThrowException == true){
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
				}else{
					return new byte[0];
				}
			}catch(PrinterCommandException pcex){
			    throw pcex;
			}catch(Exception ex){
				return new byte[0];
			}
		}else {
			if (bThrowException == true){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
			}else{
				return new byte[0];
			}
		}

        return new byte[0];
	}

	/**
	* @brief	Save processing save data of current page mode area object.
	*/
	@Override
	protected void savePageModeData(){
		// The snapshot shares list entries through the shallow clone, copies the buffer bytes into
		// a new UnicodeByteArray, and saves the strike-through state and cursors. appendPrintData
		// takes it before changing anything.
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;
		m_listCopyPageModeData = (ArrayList)m_listPageModeData.clone();

		m_objCopyBufferData = new UnicodeByteArray(((UnicodeByteArray)m_objBufferData).getBytes());
		if( m_objDeviceCapabilityStruct instanceof ExtentionFontDeviceCapabilityStruct ){
			int iStationIndex = 0;
			iStationIndex = m_objCurrentPrinterSetting.getStation();
			// Source selection when print the stamp
			if (iStationIndex == 1){
				// Get source selection when print the stamp
				iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
			}
			int iCodePage = ((ExtentionFontDeviceCapabilityStruct)m_objDeviceCapabilityStruct).getFlexibleFontCodePage(iStationIndex, m_objCurrentPrinterSetting.getFontIndex());
			if( iCodePage != -1 ){
				m_objBufferData.setCodePage(iCodePage);
			}else{
				m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
			}
		}else{
			m_objBufferData.setCodePage(m_objPrinterCommonProperties.getCharacterSet());
		}
		((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName(m_strDeviceInfoFileName);

		m_objESCStrikeThrough.saveStrikeThroughData();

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
	}

	/**
	* @brief	Initialize the saved page mode data.<P>
	*			<UL>
	*				<LI>Saved page data list (m_listCopyPageModeData)
	*				<LI>Saved buffer data (m_objCopyBufferData)
	*				<LI>Saved strike-through data
	*				<LI>Saved line feed amount, page size, cursors, baseline, character height and underline values
	*			</UL>
	*/
	@Override
	protected void flushSavedPageModeData(){
		// The snapshot is emptied: code page -1, an empty device info name, and every saved number
		// 0.
		m_listCopyPageModeData.clear();
		m_listCopyPageModeData = null;
		m_listCopyPageModeData = new ArrayList<>();
		m_objCopyBufferData = null;
		m_objCopyBufferData = new UnicodeByteArray(0);
		m_objCopyBufferData.setCodePage( -1 );
		((UnicodeByteArray)m_objCopyBufferData).setDeviceInfoName("");
		m_objESCStrikeThrough.flushSavedStrikeThroughData();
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
	* @brief	<em>check2ByteCharUnicode</em> determines whether the character codeset is valid or not.<P>
	*			If valid, compare the read character and multi-byte check.
	*
	* @param[in]	cCharacter		Character data is judged whether it is a 2-byte character or not.
	* @param[in]	iCharacterSet		Multi-byte character set
	* @param[in]	iCurrentCharset		Current character set
	*
	* @return	This object determines <em>false</em> if the character is ASCII or 1-byte character. Determines <em>true</em> if it is multi-byte character.
	*/
	protected boolean check2ByteCharUnicode(char cCharacter, int iCharacterSet,int iCurrentCharset){
		// A current character set of 997 accepts any multi-byte set. Otherwise the set must equal
		// the current character set, or the answer is false.
		if ((iCurrentCharset != 997) && (iCharacterSet != iCurrentCharset)){
			return false;
		}
		// bRet stays false when encoding throws, for example on an unsupported charset name.
		boolean bRet = false;
		// Determine whether field has been set and judge 2 byte character
		switch (iCharacterSet){
		// For 932 and 950, a character is multi-byte exactly when it encodes to 2 bytes.
		case	932:
			// Compare string by 1 digit with Shift JIS, and if length is 2, 2 byte character
			try{
				char[] acData = new char[1];
				acData[0] = cCharacter;
			byte[] abyData = new String(acData).getBytes("MS932");		//Shift JIS (CP932)
			if (abyData.length == 2){
				bRet = true;
			}
			}catch(Exception ex){
			}
			break;
		case	936:
			// Encode with GB2312 or GB18030 and check the 2 or 4 byte character
			try{
				char[] acData = new char[1];
				acData[0] = cCharacter;

				byte[] abyData = null;
				// A two-byte character value of 8 selects GB2312, anything else GB18030. A 2-byte
				// result goes to the 2-byte check, a 4-byte result to the 4-byte check, and other
				// lengths give false.
				if(m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
					abyData = new String(acData).getBytes("GB2312");		//GB2312
				}else{
					abyData = new String(acData).getBytes("GB18030");		//GB18030
				}
				if(abyData.length == 2){
					bRet = check2ByteChar(acData[0], abyData);
				}else if(abyData.length == 4){
					bRet = check4ByteChar(acData[0], abyData);
				}
				else{
					bRet = false;
				}
			}catch(Exception ex){
			}
			break;
		case	950:
			// Compare string by 1 digit with Big5, and if length is 2, 2 byte character
			try{
				char[] acData = new char[1];
				acData[0] = cCharacter;
			byte[] abyData = new String(acData).getBytes("MS950");		//Big 5
			if (abyData.length == 2){
				bRet = true;
			}
			}catch(Exception ex){
			}
			break;
		default:
			break;
		}
		return bRet;
	}

	/**
	* @brief	Reset character attributes of objects.<P>
	*			Resets bold, underline, italics, color, reverse video, scale, alignment and kanji mode.
	*/
	@Override
	protected void resetCharacterAttributes(){
		// The defaults are no bold, underline or italic, color 1, scale 1 by 1, alignment -1 and
		// single-byte mode.
		m_bBold				= false;
		m_iUnderLineThickness		= 0;
		m_bItalic			= false;
		m_iColor			= 1;
		m_bReverseVideo		= false;
		m_aiFontSize[0]		= 1;
		m_aiFontSize[1]		= 1;
		m_iAlignment		= -1;
		m_bKanjiMode    = false;

	}

	/**
	* @brief	Append from command creator to Unicode command every time.
	*
	* @return	Print command data to be output to printer
	*/
	@Override
	public byte[] getPageModeData(){
		// Output starts with the print area command, then bold when emphasis is set, then each
		// list entry in order.
		ByteArray objOutputData = new ByteArray();
		int i;

		// Initialize line feed amount.
		int iLineFeedDots = 0;

		boolean bFirst = true;
		int iStationIndex = m_iStationIndex;

		Rectangle objArea = new Rectangle();
		objArea.x = m_iPageModePrintAreaX;
		objArea.y = m_iPageModePrintAreaY;
		objArea.width = m_iPageModePrintAreaWidth;
		objArea.height = m_iPageModePrintAreaHeight;

		objOutputData.append(m_objCommandCreator.getCommandPageModePrintArea(objArea));

		if( m_bEmphasis ){
			int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		if( m_listPageModeData.size() != 0 ){
			for( i = 0 ; i < m_listPageModeData.size() ; i++ ){
				Object obj = m_listPageModeData.get(i);
				// Entries that are not ByteArray are skipped. Each UnicodeByteArray entry updates
				// the printer setting, so afterwards it holds the last entry's table,
				// international set and kanji mode.
				if(obj instanceof ByteArray){
					objOutputData.append(((ByteArray)obj).getBytes());
					if( obj instanceof UnicodeByteArray ){
						m_objCurrentPrinterSetting.setCharacterTableForUnicode(((UnicodeByteArray)obj).getCharacterTable());
						m_objCurrentPrinterSetting.setInternationalCharForUnicode(((UnicodeByteArray)obj).getInternationalCharset());
						m_objCurrentPrinterSetting.setKanjiModeForUnicode(((UnicodeByteArray)obj).getKanjiMode());
					}
				}
			}
		}
		// When no character was counted, or there is no print struct, a direction 2 command, one
		// space and a direction 1 command are added. This happens only if a font with the default
		// width and height exists; the search stops at the first null font.
		if( m_objPrintStruct == null || m_objPrintStruct.getCharPrintedCount() == 0 ){
			int iDefaultFontIndex = 0;
			int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
			int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);
			CharacterInformationStruct objFont;
			boolean bFound = false;
			do{
				objFont = m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex,iStationIndex);
				if(objFont != null){
					if( objFont.getWidth() == iDefaultFontWidth && objFont.getHeight() == iDefaultFontHeight ){
						bFound = true;
						break;
					}
				}
				iDefaultFontIndex++;
			}while(objFont != null);
			if(bFound){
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
	* @brief	Check the 2 byte character of the argument.
	*
	* @param[in]	cText			String that checks whether it is 2 byte character
	* @param[in]	abyText			String that checks whether it is 2 byte character
	*
	* @return	If it is 2 byte character, <em>true</em>, if not (ASCII or 1 byte character), <em>false</em>.
	*/
	protected boolean check2ByteChar(char cText,byte[] abyText){
		if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
			return	check2ByteCharForGB2312(cText, abyText);
		}else{
			return	check2ByteCharForGB18030(cText, abyText);
		}
	}

	/**
	* @brief	Check the 4 byte character of the argument.
	*
	* @param[in]	cText			String to be checked for 4 byte character.
	* @param[in]	abyText			String to be checked for 4 byte character.
	*
	* @return	If it is 4 byte character, <em>true</em>, if not, <em>false</em>.
	*/
	protected boolean check4ByteChar(char cText,byte[] abyText){
		// In GB2312 mode no character counts as 4-byte.
		if (m_objDeviceCapabilityStruct.getTwoByteCharacter() == 8){
			return false;
		}else{
			return	check4ByteCharForGB18030(cText, abyText);
		}
	}

	/**
	* @brief	Check the 2 byte character of the argument.
	*
	* @param[in]	cText			String to be checked for 2 byte character.
	* @param[in]	abyText			String to be checked for 2 byte character.
	*
	* @return	If it is 2 byte character, <em>true</em>, if not (ASCII or 1 byte character), <em>false</em>.
	*/
	protected boolean check2ByteCharForGB2312(char cText,byte[] abyText){
		// Bytes compare as signed values. Lead bytes 0x80..0xA0 (-128..-96) fail the first test,
		// and 0x00..0x7F fail the second because they are not below (byte)0xF8 (-8); only
		// 0xA1..0xF7 pass both.
		if(abyText[0] < (byte)0xA1){
			return	false;
		}
		if(abyText[0] >= (byte)0xF8){
			return	false;
		}
		if(abyText[1] < (byte)0xA0){
			return	false;
		}
		if((abyText[1] == (byte)0xA0) || (abyText[1] == (byte)0xFF)){
			return	false;
		}
		if(abyText[0] == (byte)0xA2){		// Row A2 symbols
			if( (abyText[1] >= (byte)0xA0) && (abyText[1] <= (byte)0xB0) ){
				return	false;
			}
			if( (abyText[1] == (byte)0xE3) && (abyText[1] == (byte)0xE4) ){
				return	false;
			}
			if( (abyText[1] == (byte)0xEF) && (abyText[1] == (byte)0xF0) ){
				return	false;
			}
			if( abyText[1] >= (byte)0xFD ){
				return	false;
			}
		}
		if(abyText[0] == (byte)0xA4){
			if(abyText[1] >= (byte)0xF4){
				return	false;
			}
		}
		if(abyText[0] == (byte)0xA5){
			if(abyText[1] >= (byte)0xF7){
				return	false;
			}
		}
		if(abyText[0] == (byte)0xA6){
			if( (abyText[1] >= (byte)0xB9) && (abyText[1] <= (byte)0xC0) ){
				return	false;
			}
			if(abyText[1] >= (byte)0xD9){
				return	false;
			}
		}
		if(abyText[0] == (byte)0xA7){
			if( (abyText[1] >= (byte)0xC2) && (abyText[1] <= (byte)0xD0) ){
				return	false;
			}
			if(abyText[1] >= (byte)0xF2){
				return	false;
			}
		}
		if(abyText[0] == (byte)0xA8){
			if( (abyText[1] >= (byte)0xBB) && (abyText[1] <= (byte)0xC0) ){
				return	false;
			}
			if( (abyText[1] >= (byte)0xC1) && (abyText[1] <= (byte)0xC4) ){
				return	false;
			}
			if(abyText[1] >= (byte)0xEA){
				return	false;
			}
		}
		if(abyText[0] == (byte)0xA9){
			if(abyText[1] <= (byte)0xA3){
				return	false;
			}
			if(abyText[1] >= (byte)0xF0){
				return	false;
			}
		}
		// Lead bytes 0xAA..0xAF are always rejected.
		if( (abyText[0] >= (byte)0xAA) && (abyText[0] <= (byte)0xAF) ){
			return	false;
		}
		return	true;
	}

	/**
	* @brief	Check the 2 byte character of the argument.
	*
	* @param[in]	cText			String to be checked for 2 byte character.
	* @param[in]	abyText			Byte string to be checked for 2 byte character.
	*
	* @return	If it is 2 byte character, <em>true</em>, if not (ASCII or 1 byte character), <em>false</em>.
	*/
	protected boolean check2ByteCharForGB18030(char cText,byte[] abyText){
		int[] aiText = new int[2];

		// Characters in these ranges are rejected before their bytes are examined.
		if((cText >= (char)0xE766) && (cText <= (char)0xE76B)){
			return false;
		}
		if((cText >= (char)0xE76D) && (cText <= (char)0xE78C)){
			return false;
		}
		if((cText >= (char)0xE797) && (cText <= (char)0xE7C6)){
			return false;
		}
		if((cText >= (char)0xE7C9) && (cText <= (char)0xE7E6)){
			return false;
		}
		if((cText >= (char)0xE7F4) && (cText <= (char)0xE814)){
			return false;
		}

		// Masking with 0xFF turns the bytes into 0..255, so the ranges below compare unsigned.
		aiText[0] = abyText[0] & 0xFF;
		aiText[1] = abyText[1] & 0xFF;
		// Lead 0xAA..0xAF or 0xF8..0xFD with trail 0xA1..0xFE, and lead 0xA1..0xA7 with trail
		// 0x40..0x7E, are refused. Every other 2-byte code is accepted.
		if (((aiText[0] >= 0xAA) && (aiText[0] <= 0xAF)) &&
		   ((aiText[1] >= 0xA1) && (aiText[1] <= 0xFE))) {
			return false;
		}
		if (((aiText[0] >= 0xF8) && (aiText[0] <= 0xFD)) &&
		   ((aiText[1] >= 0xA1) && (aiText[1] <= 0xFE))) {
			return false;
		}
		if (((aiText[0] >= 0xA1) && (aiText[0] <= 0xA7)) &&
		   ((aiText[1] >= 0x40) && (aiText[1] <= 0x7E))) {
			return false;
		}
		return true;
	}

	/**
	* @brief	Check the 4 byte character of the argument.
	*
	* @param[in]	cText			String to be checked for 4 byte character.
	* @param[in]	abyText			Byte string to be checked for 4 byte character.
	*
	* @return	If it is 4 byte character, <em>true</em>, otherwise <em>false</em>.
	*/
	protected boolean check4ByteCharForGB18030(char cText,byte[] abyText){
		int[] aiText = new int[4];

		// Only the four listed byte patterns are accepted, for example 81 39 EF 30; anything else
		// gives false.
		aiText[0] = abyText[0] & 0xFF;
		aiText[1] = abyText[1] & 0xFF;
		aiText[2] = abyText[2] & 0xFF;
		aiText[3] = abyText[3] & 0xFF;

		if((aiText[0] == 0x81) && (aiText[1] == 0x39) && (aiText[2] == 0xEE) && (aiText[3] == 0x39)){
			return true;
		}
		if((aiText[0] == 0x81) && (aiText[1] == 0x39) && ((aiText[2] >= 0xEF)&&(aiText[2] <= 0xFE)) && ((aiText[3] >= 0x30)&&(aiText[3] <= 0x39)) ){
			return true;
		}
		if((aiText[0] == 0xFE) && (aiText[1] == 0x30) && ((aiText[2] >= 0x81)&&(aiText[2] <= 0xFE)) && ((aiText[3] >= 0x30)&&(aiText[3] <= 0x39)) ){
			return true;
		}
		if((aiText[0] == 0xFE) && (aiText[1] == 0x39) && ((aiText[2] >= 0x81)&&(aiText[2] <= 0xFE)) && ((aiText[3] >= 0x30)&&(aiText[3] <= 0x39)) ){
			return true;
		}
		return false;
	}
}
