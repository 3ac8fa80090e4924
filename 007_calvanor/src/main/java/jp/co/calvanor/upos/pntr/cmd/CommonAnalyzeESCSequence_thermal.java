package jp.co.calvanor.upos.pntr.cmd;

import java.util.Arrays;

import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.POSPrinterConst;

public class CommonAnalyzeESCSequence_thermal extends CommonAnalyzeESCSequence_191 implements BaseAnalyzeESCSequence
{
	/**
	 * Alignment adjustment
	 */
	protected int m_iAlignmentStringWidth = 0;
	protected int m_iAlignmentCommandOffset = -1;
	protected int m_iBeforAlignment = -1;
	protected boolean m_bAbsoluteAlign = false;
	// PrintBarCode()
	protected ByteArray m_objTempCommandData = null;

	public CommonAnalyzeESCSequence_thermal()
	{
		super();
		Arrays.fill( m_abKanji, false );
		Arrays.fill( m_abCanCR, false );
	}

	public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting)
		throws IllegalParameterException, PrinterCommandException
	{
		byte[]   abyCommand   = {};

		// Arguments Check
		if(strData == null) {
			throw new IllegalParameterException(1004, "strData");
		}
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

		// No command creator, nothing to create
		if(m_objCommandCreator == null) {
			return abyCommand;
		}

		m_objPrinterSetting           = objPrinterSetting;
		m_objPrinterCommonProperties  = objPrinterProperties;

		int iStartOffset            = -1; // Start location of the print
		boolean bFirstCharacter     = true; // The first character determination
		boolean bWordChar           = false; // Actual characters word character

		m_iNeedFeed = -1;

		int iStationIndex = objPrinterSetting.getStation();
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		m_objPrintStruct.resetCountData();

		//Reset character attribute
		resetCharacterAttribute();

		String strPrintData = strData;
		int iPrintDataLen    = strPrintData.length();

		ByteArray objCommandData = new ByteArray();
		objCommandData.setCodePage(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));

		// Alignment adjustment
		m_iAlignment = -1;
		m_iAlignmentStringWidth = 0;
		m_iAlignmentCommandOffset = -1;
		m_iBeforAlignment   = -1;

		for(int i = 0; i < iPrintDataLen; i++) {
			// Acquires one character
			char cPrintCharacter = strPrintData.charAt(i);
			if(cPrintCharacter == '\n') {	// Line Feed
				// When print data are existing, it prints.
				if(iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}

				/** Create Line Feed Command. */
				feedLine("\n", objCommandData);

				m_iCursorPosition = 0;

				// Alignment adjustment
				m_iAlignmentStringWidth = 0;

				if(m_iNeedFeed == -1) {
					m_iNeedFeed = 0;
				}

				// CR not necessary conditions correspond
				if((i < iPrintDataLen - 1) && (strPrintData.charAt(i + 1) == '\r')) {
					i++;
				}

				// Statistics acquisition
				m_objPrintStruct.setLineFeedCount(1);
			}
			else if(cPrintCharacter == '\r') {	// Carriage Return
				// When print data are existing, it prints.
				if(iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}

				// At start of line, CR is not necessary
				if(m_iCursorPosition == 0) {
					continue;
				}

				// '\n' case, dont print CR
				if ((i < iPrintDataLen - 1) && (strPrintData.charAt(i + 1) == '\n')) {
					continue;
				}

				/** Create Carriage Return Command. */
				if(m_abCanCR[iStationIndex] == true) {
					feedLine("\r", objCommandData);

					if(m_iNeedFeed == -1) {
						m_iNeedFeed = 0;
					}

				} else {
					feedLine("\n", objCommandData);

					// Statistics acquisition
					m_objPrintStruct.setLineFeedCount(1);

					if(m_iNeedFeed == -1) {
						m_iNeedFeed = 0;
					}
				}

				m_iCursorPosition = 0;

				// Alignment adjustment
				m_iAlignmentStringWidth = 0;
			}
			else if(strPrintData.startsWith("\u001b|", i)) {
				// Escape Sequence
				// When print data are existing, it prints.
				if(iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}

				int[] aiNumSkipChars = new int[1];

				// PrintBarCode needs current data
				m_objTempCommandData = objCommandData;
				try {
					objCommandData.append(checkESC(strPrintData, (i + 2), aiNumSkipChars, false));
				}
				// not throw exception
				catch(PrinterCommandException e) {
				}
				objCommandData = m_objTempCommandData;

				// Alignment adjustment
				if((m_iBeforAlignment != m_iAlignment) && (m_iAlignmentStringWidth != 0)) {
					updateAlignment(objCommandData);
					m_iAlignmentStringWidth = 0;
				}

				// At the start of the line
				if(m_iCursorPosition == 0) {

					// Alignment adjustment
					if(m_iAlignmentStringWidth != 0) {
						// Update the alignment
						m_iBeforAlignment   = m_iAlignment;
						updateAlignment(objCommandData);

						m_iAlignmentStringWidth = 0;
					}
				}

				if(aiNumSkipChars[0] > 1) {
					m_objPrinterSetting.setIncludeEscSequence(1);
				}

				// Ignore escape sequences
				i += aiNumSkipChars[0];

				// Check the logo type
				if(m_iLogoType != 0) {
					strPrintData = insertLogo(strPrintData, (i + 1), m_iLogoType );
					iPrintDataLen = strPrintData.length();
				}
			}
			else if((cPrintCharacter > '\u001f')) {	// printable character (0x20 and above)

				CharacterInformationStruct fontStruct = m_objDeviceCapabilityStruct.getFontInfo(m_objPrinterSetting.getFontIndex(), m_objPrinterSetting.getStation());
				if(m_iNeedFeed == -1) {
					m_iNeedFeed = 0;
				}

				// Line position increment
				m_iCursorPosition++;

				// Character acquisition number aggregation
				if((cPrintCharacter >= '!') && (cPrintCharacter <= '~')) {
					m_objPrintStruct.setCharPrintedCount(1);
				}

				// 2-byte characters in the print string
				if(check2ByteChar(cPrintCharacter) != false) {
					// Get 2-byte character width
					int iCharWidth = fontStruct.getKanjiWidth() * m_aiFontSize[0];

					// When text processing check
					// Alignment adjustment
					if(m_iBeforAlignment != m_iAlignment) {

						// Update the alignment
						updateAlignment(objCommandData);

						objCommandData.append(createAlignmentCommand(-1,false));
						m_iAlignmentCommandOffset = objCommandData.length()-4;
						m_iAlignmentStringWidth = 0;
					}
					if((m_iAlignmentStringWidth + iCharWidth) > m_objPrinterCommonProperties.getStnLineWidth(
							m_objPrinterSetting.getStation())) {

						// If there is character, then the text conversion processing
						if(iStartOffset != -1) {
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}

						// Send a new line command to
						feedLine("\n", objCommandData);

						m_iCursorPosition = 1;
					}
					m_iAlignmentStringWidth += iCharWidth;

					// First string or single-byte character string, if processed Kanji
					if(((bWordChar == false) || (bFirstCharacter != false)) && (m_abKanji[iStationIndex] != false))
					{
						if(iStartOffset != -1) {
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}
						bWordChar = true;
					}
					m_objPrintStruct.setCharPrintedCount(1);
				} else {
					// Get the width
					int iCharWidth = fontStruct.getWidth() * m_aiFontSize[0];

					// When text processing check
					// Alignment adjustment
					if((m_iAlignmentStringWidth + iCharWidth) > m_objPrinterCommonProperties.getStnLineWidth(
							m_objPrinterSetting.getStation())) {
						// If there is character, text conversion processing
						if(iStartOffset != -1) {
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}

						// Send a new line command to
						feedLine("\n", objCommandData);

						m_iCursorPosition = 1;

						// Set the text alignment 0
						m_iAlignmentStringWidth = 0;
					}
					if((m_iAlignmentStringWidth == 0) && ((m_iAlignment != -1) || ((bFirstCharacter == false) && (m_iAlignment == -1)))) {
						// Setting the left justification
						objCommandData.append(createAlignmentCommand(-1,false));
						m_iAlignmentCommandOffset = objCommandData.length()-4;
						m_iAlignmentStringWidth = 0;
					}
					m_iAlignmentStringWidth += iCharWidth;

					// (Kanji string) or (immediately after the start of line near potential common Kanji)
					if(((bWordChar != false) || (bFirstCharacter != false)) && (m_abKanji[iStationIndex] != false))
					{
						// If there is character, then the text conversion processing
						if(iStartOffset != -1) {
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}
						bWordChar = false;
					}
				}

				// Remove the first handling
				bFirstCharacter = false;

				// Keep starting offset
				if (iStartOffset == -1) {
					iStartOffset = i;
				}
			}
			else {

				// Alignment adjustment
				if((m_iBeforAlignment == m_iAlignment) && (m_iAlignmentStringWidth == 0)) {
				}

				// If there is character, then the text conversion processing
				if(iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}

				// Add control character
				objCommandData.append(cPrintCharacter);
			}
		}

		// If there is character, then the text conversion processing
		if(iStartOffset != -1) {
			// Alignment adjustment
			objCommandData.append(extractStringData(strPrintData, iStartOffset, strPrintData.length()));
			iStartOffset = -1;
		}

		// When text processing check
		if(m_iCursorPosition != 0){
			if((m_iAlignmentStringWidth != 0) && (m_iAlignment != -1)) {

				// Update the alignment
				m_iBeforAlignment = m_iAlignment;
				updateAlignment(objCommandData);

				m_iAlignmentStringWidth = 0;
				objCommandData.append(createAlignmentCommand(-1,false));
			}
		}

		// Alignment adjustment
		m_bAbsoluteAlign = false;

		//Add the command to restore the default character attributes
		objCommandData.append(createNormalAttributeCommand());

		//Reset character attribute
		resetCharacterAttribute();

		// Set the management print data is one or more in the page mode buffers
		m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);

		// Returns the print command
		abyCommand = objCommandData.getBytes();

		resetInstance();

		return abyCommand;
	}

	protected byte[] checkESC(String strData, int iOffset, int[] aiNextOffset, boolean bThrowException)
		throws PrinterCommandException
	{
		int     iLoopCounter = 0;
		ByteArray objCommandData = new ByteArray();
		m_iLogoType = 0;

		// parameter null check
		if(strData == null) {
			return objCommandData.getBytes();
		}

		// The starting position of the character string exceeds
		if(iOffset > strData.length() - 1) {
			return objCommandData.getBytes();
		}

		// Parameter null check
		if(aiNextOffset == null) {
			return objCommandData.getBytes();
		}

		// Escape sequence subsequent determination
		// Judgment that handle the characters that follow the ESC of common
		boolean bEscapeSequence = false;
		int iNumber = 0;
		boolean bNumFlag = false;
		int iNewOffset = 1; // The number of characters to skip one "ESC" (1+代入対象)
		boolean bCanDesignateDigit = true;

		if(Character.isDigit(strData.charAt(iOffset))) {
			// out of range check
			long lNumber = 0;
			int  i = iOffset;

			try {
				while(Character.isDigit(strData.charAt(i))) {
					// 999999999 maximum check
					iLoopCounter++;

					lNumber = lNumber * 10 + Character.digit(strData.charAt(i), 10);

					//check int range
					if(lNumber > 2147483647L /*0x7fffffff*/) {
						bCanDesignateDigit = false;

						//Calculating the number of characters to skip
						if(lNumber >= 214748364L /*0x7fffffff/10*/) {
							i++;
							break;
						}
					}else {
						iNumber = (int)lNumber;
					}
					i++;
				}
			}
			catch(Throwable t) {
				//Digits run to the end of the string, skip one character
				aiNextOffset[0] = 1;
				return objCommandData.getBytes();			    	}
			// Skip past the digits
			iNewOffset += i - iOffset;
			iOffset = i;
			bNumFlag = true;
		}
		// control on / off
		else if(strData.startsWith("tL", iOffset)) {
			// Top logo
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_iLogoType = 1;
		}
		else if(strData.startsWith("bL", iOffset)) {
			// Bottom logo
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_iLogoType = 2;
		}
		else if(strData.startsWith("sL", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createStampCommand(bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		} else if(strData.startsWith("bC", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createBoldCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.startsWith("iC", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createItalicCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.startsWith("rvC", iOffset)) {
			iNewOffset += 3;
			objCommandData.append(createReverseVideoCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.startsWith("tbC", iOffset)) {
			iNewOffset += 3;
			objCommandData.append(createSubScriptCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.startsWith("tpC", iOffset)) {
			iNewOffset += 3;
			objCommandData.append(createSuperScriptCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// ESC | cA	justification center
		else if(strData.startsWith("cA", iOffset)) {
			iNewOffset += 2;
			m_bAbsoluteAlign = true;
			if(m_iAlignment != -2) {
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -2;
				bCanDesignateDigit = false;
				bEscapeSequence = true;
			}
		}
		// ESC | rA	justification right
		else if(strData.startsWith("rA", iOffset)) {
			iNewOffset += 2;
			m_bAbsoluteAlign = true;
			if(m_iAlignment != -3) {
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -3;
				bCanDesignateDigit = false;
				bEscapeSequence = true;
			}
		}
		else if(strData.substring(iOffset).startsWith("lA")) {
			iNewOffset += 2;
			m_bAbsoluteAlign = true;
			if(m_iAlignment != -1) {
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -1;
				bCanDesignateDigit = false;
				bEscapeSequence = true;
			}
		}
		// ESC | N	normal
		else if (strData.startsWith("N", iOffset)) {
			iNewOffset++;
			if(m_iAlignment != -1) {
				m_iBeforAlignment = m_iAlignment;
				m_iAlignment = -1;
			}
			objCommandData.append(createNormalAttributeCommand());
			resetCharacterAttribute();
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.substring(iOffset).startsWith("!bC"))
		{
			iNewOffset += "!bC".length();
			objCommandData.append(createBoldCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.substring(iOffset).startsWith("!iC"))
		{
			iNewOffset += "!iC".length();
			objCommandData.append(createItalicCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.substring(iOffset).startsWith("!rvC"))
		{
			iNewOffset += "!rvC".length();
			objCommandData.append(createReverseVideoCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.substring(iOffset).startsWith("!tbC"))
		{
			iNewOffset += "!tbC".length();
			objCommandData.append(createSubScriptCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		else if(strData.substring(iOffset).startsWith("!tpC"))
		{
			iNewOffset += "!tpC".length();
			objCommandData.append(createSuperScriptCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		}
		// not support commands
		else if(bThrowException == true) {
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
				iSymbology = strData.indexOf('s',iESC_R);
				iHeight = strData.indexOf('h',iSymbology);
				iWidth = strData.indexOf('w',iHeight);
				iAlignment = strData.indexOf('a',iWidth);
				iTextPosition = strData.indexOf('t',iAlignment);
				iStartData = strData.indexOf('d',iTextPosition);
				iEndData = strData.indexOf('e',iStartData);
			} catch(Exception e) {
				//No processing
			}
			// Check the barcode string
			if(iESC_R - iOffset < 10 && 0 <= iESC_R && iESC_R < iSymbology && iSymbology < iHeight
					&& iHeight < iWidth && iWidth < iAlignment && iAlignment < iTextPosition)
			{
				// Process the string until barcode position of the data
				String strPreData = strData.substring(0, iOffset);
				// Find the number of characters from "R" to end of data
				String strPostData = strData.substring(iESC_R, strData.length());
				// Then add to the number of bytes - Subtract 1 from the number of characters
				iNumber = strPostData.length() -1;

				// Set command with the number of characters
				strData = strPreData + iNumber + strPostData;

				// Shift the starting offset back by the value of the set
				iNewOffset += new Integer(iNumber).toString().length();
				// Set the command character the number of characters
				iOffset = strPreData.length() + iNewOffset - 1;
				// Rerun command reference
				bCanDesignateDigit = true;
			}
		}

		if(bCanDesignateDigit != false) {
			// paper cut control
			if(strData.startsWith("P", iOffset)) {
				iNewOffset++;

				byte[] abyCommand = createPaperCutCommand(bNumFlag, iNumber, bThrowException);

				if((m_iNeedFeed == -1) && (abyCommand.length != 0)) {
					m_iNeedFeed = 1;
				}

				objCommandData.append(abyCommand);

				// Statistics acquisition
				m_objPrintStruct.setRecPaperCutCount(1);

				bEscapeSequence = true;
			}
			else if(strData.startsWith("fP", iOffset)) {
				iNewOffset += 2;
				// Create a feed cut command
				objCommandData.append(createFeedCutCommand(bNumFlag, iNumber, bThrowException));

				// Statistics acquisition
				m_objPrintStruct.setRecPaperCutCount(1);

				bEscapeSequence = true;
			}
			else if(strData.startsWith("sP", iOffset)) {
				iNewOffset += 2;
				objCommandData.append(createStampCutCommand(bNumFlag, iNumber, bThrowException));

				// Statistics acquisition
				m_objPrintStruct.setRecPaperCutCount(1);

				bEscapeSequence = true;
			}
			// bitmap print control
			else if(strData.startsWith("B", iOffset)) {
				iNewOffset++;

				byte[] abyCommand = createBitmapCommand(iNumber, bThrowException);

				if((m_iNeedFeed == -1) && (abyCommand.length != 0)) {
					m_iNeedFeed = 1;
				}
				objCommandData.append(abyCommand);
				m_objPrinterSetting.incrementTransmitImageSize(abyCommand.length);

				bEscapeSequence = true;
			}
			// line feed control
			else if(strData.startsWith("lF", iOffset)) {
				iNewOffset += 2;
				objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber, bThrowException));

				bEscapeSequence = true;

				// Statistics acquisition
				m_objPrintStruct.setLineFeedCount(iNumber);
			}
			else if(strData.startsWith("uF", iOffset)) {
				iNewOffset += 2;
				objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));

				bEscapeSequence = true;
			}
			else if(strData.startsWith("rF", iOffset)) {
				iNewOffset += 2;
				objCommandData.append(createFeedReverseCommand(bNumFlag, iNumber, bThrowException));

				bEscapeSequence = true;
			}
			// character escape
			else if(strData.startsWith("E", iOffset)) {
				// no number specified?
				if(bNumFlag == false) {
					// default number of characters
					iNumber = 1;
				}
				// maximum number of characters
				else if (iNumber > 999) {
					// clamp to the upper limit
					iNumber = 999;
				}

				// length of data to be embedded?
				if(strData.length() <= iOffset + iNumber) {
					if (bThrowException == true) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
								"Embedded data length is shorter than specified length.");
					}
					iNumber = strData.length() - 1 - iOffset;
				}

				iNewOffset += iNumber + 1;

				if(iNumber > 0) {
					int  iStart = iOffset + 1;
					int  iEnd = iStart + iNumber;
					byte[] byData = null;
					// Character Code Conversion
					int iCodePage = m_objPrinterCommonProperties.getCharacterSet();
					try {
						byData = strData.substring(iStart, iEnd).getBytes(ByteArray.getCodePageString(ByteArray.getCodePageIndex(iCodePage)));
					}
					catch(Exception e) {
						byData = strData.substring(iStart, iEnd).getBytes();
					}
					objCommandData.append(byData);
					m_bESCCommandIncluded = true;
				}
				bEscapeSequence = true;
			}
			// Font selection
			else if(strData.startsWith("fT", iOffset))
			{
				if(bNumFlag == false) {
					if (bThrowException == true) {
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
					}
					iNumber = 0;
				}
				iNewOffset += 2;

				boolean bChange = iNumber != m_objPrinterSetting.getFontTypeface();
				byte[] abyCommand = createFontTypefaceCommand(iNumber, bThrowException);

				if((bChange != false) && (m_iNeedFeed == -1) && (abyCommand.length != 0)) {
					m_iNeedFeed = 1;
				}

				objCommandData.append(abyCommand);
				bEscapeSequence = true;
			}
			// underline, color and shading
			else if(strData.startsWith("uC", iOffset))
			{
				iNewOffset += 2;
				objCommandData.append(createUnderlineCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			}
			else if(strData.startsWith("rC", iOffset))
			{
				iNewOffset += 2;
				objCommandData.append(createColorCommand(bNumFlag,iNumber,bThrowException));
				bEscapeSequence = true;
			}
			else if(strData.startsWith("sC", iOffset))
			{
				iNewOffset += 2;
				objCommandData.append(createShadingCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			}
			// character size
			else if(strData.startsWith("C", iOffset))
			{
				iNewOffset += 1;

				int iWidth = 1;
				int iHeight = 1;

				switch (iNumber) {
				case 1:	iWidth = 1; iHeight = 1; break;
				case 2:	iWidth = 2; iHeight = 1; break;
				case 3:	iWidth = 1; iHeight = 2; break;
				case 4:	iWidth = 2; iHeight = 2; break;
				default: {
					aiNextOffset[0] = 1;
					if (bThrowException == true) {
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "It is not escape sequence.");
					}
					return objCommandData.getBytes();
				}
				}

				byte[] abyCommand = new byte[0];
				try {
					abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
				} catch(PrinterCommandException ex) {
					if (ex.getErrorCode() == JposConst.JPOS_E_ILLEGAL) {
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, ex.getMessage());
					}
					throw ex;
				}

				objCommandData.append(abyCommand);

				bEscapeSequence = true;
			}
			else if(strData.startsWith("hC", iOffset))
			{
				iNewOffset += 2;

				if(bNumFlag == false) {
					iNumber = 1;
				}
				// Horizontal stretching
				objCommandData.append(createFontSizeCommand(m_aiFontSize[1], iNumber, bThrowException));

				bEscapeSequence = true;
			}
			else if(strData.startsWith("vC", iOffset))
			{
				iNewOffset += 2;

				if(bNumFlag == false) {
					iNumber = 1;
				}
				// Longitudinal stretching
				objCommandData.append(createFontSizeCommand(iNumber, m_aiFontSize[0], bThrowException));

				bEscapeSequence = true;
			}
			else if(strData.startsWith("fC", iOffset))
			{
				iNewOffset += 2;

				objCommandData.append(createRGBColorCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			}
			// barcode print control
			else if(strData.substring(iOffset).startsWith("R")){
				iNewOffset += 1;

				// Should be less than 999, 999, 999
				if((iNumber > 999999999) || (iLoopCounter > 9)) {
					iNewOffset = 1;
				} else {
					// The following data after the barcode attributes
					String strAttribute = strData.substring(iOffset + 1);
					//If you specify the length of longer than attribute value, ignore the escape sequence
					if( strAttribute.equals("") || (iNumber == 0) || (strAttribute.length() < iNumber) ) {
						if (bThrowException == true) {
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
									"Embedded data length is shorter than specified length.");
						}

						// Zero length specified, skip the sequence
						if(iNumber == 0)
						{
							aiNextOffset[0] = iNewOffset;
							return new byte[0];
						}
						// Prints up to the number of specified data
						else
						{
							iNumber = strAttribute.length();
						}
					}
					if(strAttribute.length() > iNumber) {
						strAttribute = strAttribute.substring(0, iNumber);
					}

					byte[] abyCommand = createBarCodeCommand(iNumber, strAttribute, bThrowException);

					if((m_iNeedFeed == -1) && (abyCommand.length != 0)) {
						m_iNeedFeed = 1;
					}

					objCommandData.append(abyCommand);
					bEscapeSequence = true;
					// Skip until the next data
					iNewOffset += iNumber;
				}
			}
		}
		// Does not match the regular expression
		else if(strData.substring(iOffset).startsWith("R")){
			iNewOffset = 1;
		}

		aiNextOffset[0] = iNewOffset;

		if((bEscapeSequence == false) && (bThrowException == true)){
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"It is not escape sequence.");
		}
		return objCommandData.getBytes();
	}

	protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException)
		throws PrinterCommandException
	{
		ByteArray  objCommandData = new ByteArray("\u001B$\u0000\u0000");
		return objCommandData.getBytes();
	}

	protected byte[] createNormalCommand()
	{
		ByteArray objCommandData = new ByteArray();
		int iStationIndex = m_objPrinterSetting.getStation();

		// When Alignment is set and current data is at line end, FeedLine is necessary before cancel the alignment
		if((m_iAlignment != -1) && (m_iCursorPosition != 0)
				&& ((m_abCanCR[iStationIndex] == true)))
		{
			// here, just append CR, not calling FeedLine() expressly to avoid unnecessary alignment string updating
			objCommandData.append("\r");
			m_iCursorPosition = 0;
		}

		// Select a font
		int iFontIndex = m_objPrinterSetting.getFontIndex();

		// Bit map font does not cancel the font setting
		if(m_objPrinterSetting.getFontTypeface() == 0) {
			objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex, false, 0,1, 1, iStationIndex));
		}

		// Cancellation setting (exception handling need not be carried out)
		try {
			if(m_bBold != false) {
				objCommandData.append(createBoldCommand(false, false));
			}
			if(m_iUnderLineThickness != 0) {
				objCommandData.append(createUnderlineCommand(true, 0, false));
			}
			if((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1)) {
				objCommandData.append(createFontSizeCommand(1, 1, false));
			}
			if(m_bItalic != false) {
				objCommandData.append(createItalicCommand(false, false));
			}
			objCommandData.append(createRGBColorCommand(true, 0, false));
			if(m_iColor != 1) {
				objCommandData.append(createColorCommand(true, 1, false));
			}
			if(m_bReverseVideo != false) {
				objCommandData.append(createReverseVideoCommand(false,false));
			}
			// Set the alignment default (left)
			objCommandData.append(createAlignmentCommand(-1, false));
			// Restore left margin
			objCommandData.append(m_objCommandCreator.getCommandLeftMargin(0, iStationIndex));
		}
		catch(PrinterCommandException e) {
			// There is no exception occurs
		}
		return objCommandData.getBytes();
	}

	protected byte[] createBarCodeCommand(int iNumber,String strAttribute,boolean bThrowException)
		throws PrinterCommandException
	{
		// No function settings it can be used
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
		if(bFunction == false) {
			if(bThrowException == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"BC is not supported.");
			}
			return new byte[0];
		}

		// Start character
		String cSymbology = "s";
		// Bar code height
		String cHeight = "h";
		// Bar code width
		String cWidth = "w";
		// Attribute information in the vertical position
		String cAlignment = "a";
		// Character string position
		String cTextPosition = "t";
		// Start character of the bar code data
		String cStartData = "d";
		// End character of the bar code data
		String cEndData = "e";

		// Attribute value
		int iSymbology = 0;
		int   iHeight;		//Bar code data
        String strBarCodeData;
		int iOffset[] = {0};


		// Check the start and end character strings
		if(strAttribute.startsWith(cSymbology) == false
				|| strAttribute.endsWith(cEndData) == false)
		{
			// If I do not attribute the first ~ last, a syntax error
			if(bThrowException == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
						"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}

		// Attribute analysis
   		// Barcode symbol acquisition
		iSymbology = parseBarCodeAttribute(strAttribute, cSymbology, cHeight, iOffset);
		// Barcode height acquisition
		iHeight = parseBarCodeAttribute(strAttribute, cHeight, cWidth, iOffset);
		// Bar code widths acquired
		int iWidth = parseBarCodeAttribute(strAttribute, cWidth, cAlignment, iOffset);
		// Vertical position
		int iAlignment = parseBarCodeAttribute(strAttribute, cAlignment, cTextPosition, iOffset);
		// String position
		int iTextPosition = parseBarCodeAttribute(strAttribute, cTextPosition, cStartData, iOffset);

		// Acquisition of the location data
		int iStartIndex = iOffset[0];
		int iEndIndex = strAttribute.length() - 1;

		// Attribute Value Check
		if(iSymbology < 0 || iHeight <= 0 || iWidth <=0
				|| iStartIndex < 0 || iEndIndex < 0
				|| iStartIndex > iEndIndex)
		{
			if(bThrowException == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
						"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}

		// Extract the barcode data
		strBarCodeData = strAttribute.substring((iStartIndex + 1), iEndIndex);

		// Rotation command check
		int iRotationMode = m_objPrinterSetting.getRotationMode();
		int   aiBarCodeRotationList[] = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

		if(iRotationMode == POSPrinterConst.PTR_RP_LEFT90 || iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) {

			boolean bSupport = false;
			for(int iCount=0; iCount<aiBarCodeRotationList.length; iCount++) {
				if(aiBarCodeRotationList[iCount] == iRotationMode) {
					bSupport = true;
					break;
				}
			}
			if(bSupport == false) {
				if (bThrowException == true) {
					throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
				}
				return new byte[0];
			}
		}
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
			boolean bSupport = false;
			for(int iCount=0; iCount<aiBarCodeRotationList.length; iCount++) {
				if(aiBarCodeRotationList[iCount] == iRotationMode) {
					bSupport = true;
					break;
				}
			}
			if(bSupport == false) {
				if(bThrowException == true) {
					throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
				}
				return new byte[0];
			}
		}

		if (iStation == 4) {
			if (bThrowException == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"BC is not supported.");
			}
			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		// If the current position is not the head of line, insert a line feed
		if(m_iCursorPosition != 0) {
			feedLine("\n", m_objTempCommandData);
		}

		boolean bAddRotateCommand = false;
		if (iRotationMode != POSPrinterConst.PTR_RP_NORMAL) {
			bAddRotateCommand = true;
		}
		// Barcode print
		byte[] abyCommand = {};
		BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
		BarCodeCommandStruct objCommandStruct = null;
		try {
			// Barcode command generation
			objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);
			byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
			objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData,bAddRotateCommand);
			abyCommand = objCommandStruct.getCommand();
		} catch(IllegalParameterException ex1) {
			if(bThrowException == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL
						,"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			// No processing
			return new byte[0];
		} catch(PrintBarCodeException ex2) {
			if(bThrowException == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,
						"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			// No processing
			return new byte[0];
		} catch(Exception ex) {
			if(bThrowException == true) {
				throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
			}
			return new byte[0];
		}

		m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
				objCommandStruct.getWidth(),
				m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
				m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
				m_objPrinterSetting.getLineSpacing());

		// Statistics acquisition
		m_objPrintStruct.setBarCodePrintedCount(1);

		// Ignore if the command size is zero
		if(abyCommand.length == 0) {
			return new byte[0];
		}


		// For upside vertical conversion, cancel the vertical inversion setting
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180)
		{
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
		}

		// Restore the alignment to print the barcode
		if((m_iAlignment != -1) && (m_objDeviceCapabilityStruct.getCapAlignment(iStation) != false)) {
			objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
		}

		// Add the barcode command
		objCommandData.append(abyCommand);

		// Set the inverting again if valid
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180)
		{
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
		}

		iStation = m_objPrinterSetting.getStation();
		if(iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		if (iStation == 4) {
			return new byte[0];
		}

		m_iCursorPosition = 0;

		return objCommandData.getBytes();
	}

	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException)
		throws PrinterCommandException
	{
		// No function settings it can be used
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStation);
		if(bFunction == false) {
			if (bThrowException == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Bitmap print is not supported.");
			}
			return new byte[0];
		}

		if((iNumber < 1) || (iNumber > 20)) {
			if (bThrowException == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Bitmap number is not supported.");
			}
			return new byte[0];
		}

		// Check the rotation command
		int iRotationMode = m_objPrinterSetting.getRotationMode();
		int   aiBitmapRotationList[] = m_objPrinterCommonProperties.getStnBitmapRotationList(iStation);

		// 90 degree rotation is not printed here
		if(iRotationMode == POSPrinterConst.PTR_RP_LEFT90 || iRotationMode == POSPrinterConst.PTR_RP_RIGHT90) {

			boolean bSupport = false;
			for(int iCount=0; iCount<aiBitmapRotationList.length; iCount++) {
				if(aiBitmapRotationList[iCount] == iRotationMode) {
					bSupport = true;
					break;
				}
			}
			if(bSupport == false) {
				if(bThrowException == true) {
					throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
				}
				return new byte[0];
			}
			return new byte[0];
		}

		// Rotation value information
		int iRotateModeForImage = 1;

		// Check 180 degree rotation support
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
			boolean blbSupport = false;
			for(int iCount=0; iCount<aiBitmapRotationList.length; iCount++) {
				if(aiBitmapRotationList[iCount] == iRotationMode) {
					blbSupport = true;
					break;
				}
			}
			if (blbSupport == false) {
				if (bThrowException == true) {
					throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
				}
				return new byte[0];
			}
			iRotateModeForImage = 259;
		}

		if (iStation == 4) {
			if (bThrowException == true) {
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Bitmap print is not supported.");
			}
			return new byte[0];
		}

		// Process to insert a new line when the current position is not the head of the line
		ByteArray objCommandData = new ByteArray();

		if(m_iCursorPosition != 0) {
			// Insert a new line of data in the position management
			feedLine("\n", m_objTempCommandData);
		}

		// Print Bitmap
		byte[] abyCommand = {};
		try {
			abyCommand = m_objSetBitmap.getPrintingCommand(iNumber, iRotateModeForImage);
		} catch (Exception ex) {
			// No processing
		}

		// Ignore if the command size is zero
		if(abyCommand.length == 0)
		{
			return new byte[0];
		}

		boolean blbNeedSvrSupportOfTurn = true;
		if(iRotationMode == POSPrinterConst.PTR_RP_ROTATE180)
		{
			SidewayPrintImageStruct objSidewayImageStruct = null;

			try
			{
				// The image command type decides whether the upside down setting is kept
				objSidewayImageStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);

				if(objSidewayImageStruct != null)
				{
					int iCommandType = objSidewayImageStruct.getCommandType();
					if(((iCommandType & 0x100) == 0x100) ||
					   ((iCommandType & 0x300)   == 0x300))
					{
						blbNeedSvrSupportOfTurn = false;
					}
				}
			}
			catch (Exception ex) {
				// No processing
			}
		}

		// For upside vertical conversion, cancel the vertical inversion setting
		if((iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) && (blbNeedSvrSupportOfTurn != false))
		{
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
		}

		if((m_iAlignment != -1) && (m_objDeviceCapabilityStruct.getCapAlignment(iStation) != false))
		{
			// Restore the alignment to the
			objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
		}

		// Add command
		objCommandData.append(abyCommand);

		// Set the inverting again if it was cancelled
		if((iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) && (blbNeedSvrSupportOfTurn != false))
		{
			// Set the inverting again if valid
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
		}

		m_iCursorPosition = 0;

		// Conversion processing
		SidewayPrintImageStruct objSidewayStruct = null;

		try {
			objSidewayStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);

			// Statistics acquisition
			m_objPrintStruct.setCharPrintedCount(objSidewayStruct.getDotHeight(),
					objSidewayStruct.getDotHeight(),
					objSidewayStruct.getDotWidth(),
					m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
					m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
					m_objPrinterSetting.getLineSpacing());
		} catch (Exception e) {
			// No processing
		}

		return objCommandData.getBytes();
	}

	protected byte[] createNormalAttributeCommand()
	{
		ByteArray objCommandData = new ByteArray();
		int iStationIndex = m_objPrinterSetting.getStation();

		// When Alignment is set and current data is at line end, FeedLine is necessary before cancel the alignment
		if((m_iAlignment != -1) && (m_iCursorPosition != 0) && (m_abCanCR[iStationIndex] == true))
		{
			// here, just append CR, not calling FeedLine() expressly to avoid unnecessary alignment string updating
			objCommandData.append("\r");
			m_iCursorPosition = 0;
		}

		// Select a font
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		// Bit map font does not cancel the font setting
		if(m_objPrinterSetting.getFontTypeface() == 0) {
			objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex, false, 0,1, 1, iStationIndex));
		}

		// Cancellation setting (exception handling need not be carried out)
		try {
			if(m_bBold != false) {
				objCommandData.append(createBoldCommand(false, false));
			}
			if(m_iUnderLineThickness != 0) {
				objCommandData.append(createUnderlineCommand(true, 0, false));
			}
			if((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1)) {
				objCommandData.append(createFontSizeCommand(1, 1, false));
			}
			if(m_bItalic != false) {
				objCommandData.append(createItalicCommand(false, false));
			}

			objCommandData.append(createRGBColorCommand(true, 0, false));
			if(m_iColor != 1) {
				objCommandData.append(createColorCommand(true, 1, false));
			}

			if(m_bReverseVideo != false) {
				objCommandData.append(createReverseVideoCommand(false,false));
			}
		}
		catch(PrinterCommandException e) {
			// There is no exception occurs
		}

		return objCommandData.getBytes();
	}

	protected void updateAlignment(ByteArray objCommandData)
	{
		// Only update when absolute alignment is set and an alignment command has been written
		if((m_bAbsoluteAlign != false) && (m_iAlignmentCommandOffset != -1)) {
			int iCommandParam = 0;
			int iMaxSize = m_objPrinterCommonProperties.getStnLineWidth(m_objPrinterSetting.getStation());

			if(m_iBeforAlignment == -3) {
				iCommandParam = iMaxSize - m_iAlignmentStringWidth;
			}
			else if(m_iBeforAlignment == -2) {
				iCommandParam = (iMaxSize - m_iAlignmentStringWidth) / 2;
			}
			else if(m_iBeforAlignment == -1) {
				iCommandParam = 0;
			}
			objCommandData.setAt(m_iAlignmentCommandOffset + 2, iCommandParam & 0xff);			// Lower 8 bits of the adjustment value
			objCommandData.setAt(m_iAlignmentCommandOffset + 3, (iCommandParam & 0xff00) >> 8);	// Upper 8 bits of the adjustment value
		}
		// Reset Counter
		m_iAlignmentCommandOffset = -1;
		m_iAlignmentStringWidth = 0;
		m_iBeforAlignment = m_iAlignment;
	}

	protected byte[] createFeedCutCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
		throws PrinterCommandException
	{
		ByteArray objCutCommand = new ByteArray();
		objCutCommand.append(createPaperCutCommand(bNumFlag, iNumber, bThrowException));

		ByteArray objCommandData = new ByteArray();
		m_iBeforAlignment = m_iAlignment;

		int iStation = m_objPrinterSetting.getStation();
		// Feed the distance from the head to the cutter
		int iDistanceHeadToCutter = m_objDeviceCapabilityStruct.getDistanceHeadToCutter(iStation);
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iDistanceHeadToCutter));
		objCommandData.append(objCutCommand.getBytes());

		m_iCursorPosition = 0;

		if((objCommandData.length() != 0) && (m_iNeedFeed == -1)) {
			m_iNeedFeed = 0;
		}

		return objCommandData.getBytes();
	}

	protected void  feedLine(String feedCommand,ByteArray objCommandData) throws PrinterCommandException
	{
		objCommandData.append(feedCommand);
		if(m_iAlignment != -1) {
			m_iBeforAlignment   = m_iAlignment;
			updateAlignment(objCommandData);
		}
		m_iAlignmentStringWidth = 0;
	}

	protected void resetInstance()
	{
		//     variables are reset
		if(m_iAlignment != -1) {
			m_iAlignmentStringWidth = 0;
			m_iAlignmentCommandOffset = -1;
		}
		m_objDeviceCapabilityStruct = null;
		m_objPrinterSetting = null;
		m_objSetBitmap = null;
		m_objCommandCreator = null;
		m_objPrinterCommonProperties = null;
		m_iCursorPosition = 0;
		m_abKanji = new boolean[3];
		m_abCanCR = new boolean[3];
		m_bBold = false;
		m_iUnderLineThickness = 0;
		m_bItalic = false;
		m_iColor = 1;
		m_bReverseVideo = false;
		m_aiFontSize = new int[]{1,1};
		m_iAlignment = -1;
		// Logo Type reset
		m_iLogoType = 0;
	}

	public boolean getNeedFeed()
	{
		// Leave
		int iRet = m_iNeedFeed;
		// Clear the return value
		m_iNeedFeed = 0;

		return (iRet == 1);
	}

	public boolean getESCCommandIncluded()
	{
		//Leave
		boolean bRet = m_bESCCommandIncluded;
		//Clear the return value
		m_bESCCommandIncluded = false;
		return bRet;
	}

}
