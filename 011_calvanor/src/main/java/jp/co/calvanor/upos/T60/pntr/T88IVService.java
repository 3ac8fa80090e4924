package jp.co.calvanor.upos.T60.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

/**
 * <p>Service class for the TM-T88IV.</p>
 */
public class T88IVService extends T88IIIService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

	/**
	 * <p>True while the data being sent must also be written to the EJ.</p>
	 */
	protected boolean m_IsWriteToEJ = false;

	protected PrinterLock m_PrinterLock = null;

	/**
	 * <p>Instantiate a service class.</p>
	 */
	public T88IVService() {
		// Initialize service information
		m_strDeviceServiceDescription   = "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Example Devices Corporation 2005";
		m_strPhysicalDeviceDescription  = "Example Devices TM-T88IV Printer";
		m_iDevelopmentStart             = 2005;
	}

	/**
	 * <p>Set character set.</p>
	 * 
	 * @param iKanjiType Kanji type
	 */
	protected void setCharacterSetProperties(int iKanjiType) {

		int iCharacterSet = 437;
		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;

		switch (iKanjiType) {
			case 1:
				iCharacterSet = 437;
				objProperties.setCharacterSetList(new int[] {});
				objProperties.setCharacterSet(437);
				objProperties.setCapCharacterSet(998);
				m_objPrinterSetting.setCharacterSet(437);
				break;

			case 2:
				iCharacterSet = 932;
				objProperties.setCharacterSetList(new int[] {});
				objProperties.setCharacterSet(932);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(932);
				break;

			case 4:
				iCharacterSet = 950;
				objProperties.setCharacterSetList(new int[] {});
				objProperties.setCharacterSet(950);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(950);
				break;

			case 8:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[] {});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(936);
				break;

			case 16:
				// Reported as 936, the printer uses GB18030
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[] {});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(18030);
				m_iSupportFunction |= 0x10;
				break;
		}
		if (m_bXmlUsedInterCharacterSet == false) {
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 * <p>Update all properties using XML file and Printer function.</p>
	 */
	protected void updateProperties() {

		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		/////////////////////////////////////////////////////////////////////
		//	Character set
		/////////////////////////////////////////////////////////////////////
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType.intValue());

		/////////////////////////////////////////////////////////////////////
		//	Color number and Paper length
		/////////////////////////////////////////////////////////////////////
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);

		int iPageModeHeight = 1662; // 1656 + 6
		int iPageModeWidth  = 512;  // 512

		// Set Color number(Station2)
		if ((objColor.intValue() & 2) == 2) {
			iPageModeHeight = 831;  // 828+3
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}
		else {
			objProperties.setCapStn2Color(false, iStationIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
			iPageModeHeight = 1662; // 1656 + 6
		}
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// Paper length
		int iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;

		switch (iPaperSize) {
			case 58:
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					objProperties.setStnLineChars(40, iStationIndex);
				}
				else {
					objProperties.setStnLineChars(30, iStationIndex);
				}
				objProperties.setStnLineCharsList("30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				iPageModeWidth = 360; // 360
				break;

			default:
				if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					objProperties.setStnLineChars(56, iStationIndex);
				}
				else {
					objProperties.setStnLineChars(42, iStationIndex);
				}
				objProperties.setStnLineCharsList("42,56", iStationIndex);
				objProperties.setStnLineWidth(512, iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
				iPageModeWidth = 512; // 512
				break;
		}
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight),
			iStationIndex);

		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		// Repair current characters setting
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);

		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// For paper cut
		updateRecLinesToPaperCut();
	}

	/**
	 * <p>Initialize hte printer station and properties.</p>
	 */
	protected void initializeReceiptProperties() {

		int iStationIndex = 0;

		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(true, iStationIndex);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		objProperties.setStnBarCodeRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180
		}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180
		}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("42,56", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(512, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		objProperties.setStnSidewaysMaxChars(138, iStationIndex);
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		objProperties.setRecLinesToPaperCut(5);

		// Res  = 180 x 180(inch)
		int iPageModeWidth  = 512;  // 512
		int iPageModeHeight = 1662; // 1656 + 6

		// Paper length
		switch (m_iXmlRecPaperSize) {
			case 58:
				objProperties.setStnLineChars(30, iStationIndex);
				objProperties.setStnLineCharsList("30,40", iStationIndex);
				objProperties.setStnLineWidth(360, iStationIndex);
				objProperties.setStnSidewaysMaxLines(12, iStationIndex);
				iPageModeWidth = 360; // 360
				break;

			default:
				break;
		}
		if (m_bXmlTwoColor == true) {
			objProperties.setStnSidewaysMaxChars(69, iStationIndex);
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
			iPageModeHeight = 831;  // 828+3
		} else {
			objProperties.setStnSidewaysMaxChars(138, iStationIndex);
			iPageModeHeight = 1662; // 1656 + 6
		}
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight),
			iStationIndex);
		objProperties.setRecLinesToPaperCut(5);

		// Initialize variables in Character setting station
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		setPrinterSetting(iStationIndex);

		// XML
		if (m_strXmlRecCharactersPerLine.equals("") == false) {
			int iCharactersPerLine
				= Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {
			}

			if (iCharactersPerLine == 56) {
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}
		}
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException e) {
			}
		}
	}

	/**
	 * <p>Initialize the printer station and device driver capabilities
	 * using [Command].</p>
	 * 
	 * @throws JposException
	 */
	protected void initializeRecUsingCommand() throws JposException {

		int iStationIndex = 0;
		
		// Res  = 180 x 180(inch)

		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(145, iStationIndex);     // 20.5mm
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);            // Font number 24x24
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(180, iStationIndex);                // 180dpi
		m_objCapStruct.setPrintDpiY(180, iStationIndex);                // 180dpi
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

		int iMaxPageHeight = 0;

		if (m_bXmlTwoColor == true) {
			iMaxPageHeight = 831;  // 828+3
		} else {
			iMaxPageHeight = 1662; // 1656+6
		}

		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		CharacterInformationStruct objFontA
			= new CharacterInformationStruct();
		objFontA.setFontType(0);    // Font A
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);        // Width unit[0: 1 pixel]
		objFontA.setKanjiWidth(24); // Kanji configuration
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);   // Kanji width unit
		CharacterInformationStruct objFontB
			= (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);    // Font b
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);        // Width unit

		// Set font information
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);



		try {

			//////////////////////////////////////////////////////////////
			//	Meta character procedure for Rec
			//////////////////////////////////////////////////////////////

			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandFontType("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\u000C");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");			

		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0,
				ex.getMessage(), ex);
		}
	}

	/**
	 * <p>Set initialize information.</p>
	 */
	protected void setInitInformation() {
		int iColor = 1;
		if (m_bXmlTwoColor == true) {
			iColor |= 2;
		}
		m_objPrinterInit.setDeviceSetting(
			1,
			new Integer(iColor));
		super.setInitInformation();
	}

	/**
	 * <p>Set the usable bar code information.</p>
	 */
	protected void setBarCodeList() {
		int iStationIndex = 0;

		// UPC-A
		addBarCodeList(iStationIndex, 101);
		// UPC-E
		addBarCodeList(iStationIndex, 102);
		// JAN/EAN 8
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex,
			103);
		// JAN/EAN 13
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex,
			104);
		// CODE39
		addBarCodeList(iStationIndex,
			108);
		// ITF
		addBarCodeList(iStationIndex,
			106);
		// CODABAR
		addBarCodeList(iStationIndex,
			107);
		// CODE93
		addBarCodeList(iStationIndex,
			109);
		// CODE128
		addBarCodeList(iStationIndex,
			110);
		addBarCodeList(iStationIndex,
			123);
		// PDF417
		addBarCodeList(iStationIndex,
			201);
		addBarCodeList(iStationIndex,
			504);
		addBarCodeList(iStationIndex,
			505);
	}

	/**
	 * <p>Set information of the command for image.</p>
	 */
	protected void createImageCommandStruct() {
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		int iIndex = 0;

		// Without non-volatile memory, the command for the registration
		// with a non-volatile memory is not generated.
		if (m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}

		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// Registration with a non-volatile memory
		if (m_objNVControl != null) {
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		// Command used for setBitmap only
		objCommandInfo    = new ImageCommandInfo();
		objCommandStruct  = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Command used for both printBitmap and setBitmap
		objCommandInfo    = new ImageCommandInfo();
		objCommandStruct  = new ImageCommandStruct();
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536); // 1.5kb
	}

	/**
	 * <p>Inspect Download capability size.</p>
	 * 
	 * @param iWidth Image width
	 * @param iHeight Image height
	 * @param iColor Color number
	 * @param iDownloadFreeSize Free download size
	 * @return true:The image fits, false:The image does not fit
	 */
	protected boolean checkGraphDownloadSize(
		int iWidth,
		int iHeight,
		int iColor,
		int iDownloadFreeSize) {

		int iHeaderSize = 24;   // bit map header
		if (iColor != 1) {
			iHeaderSize += iColor - 1; // palette
		}
		int iImageSize = iHeight * ((iWidth + 7) / 8) * iColor + iHeaderSize;
		if (iImageSize > iDownloadFreeSize) {
			return false;
		}
		return true;
	}

	/**
	 * <p>Adjust the maximum height per command
	 * according to command type, rotation and port type.</p>
	 * 
	 * @param iStationIndex Station index
	 * @param iRotateMode Rotate mode
	 * @param objCommandStruct Command structure
	 * @param objDataStruct Data structure
	 */
	protected void adjustImageStruct(int iStationIndex,
		int iRotateMode,
		ImageCommandStruct objCommandStruct,
		ImageDataStruct objDataStruct) {

		boolean bSideway = (iRotateMode == PTR_RP_RIGHT90
			|| iRotateMode == PTR_RP_LEFT90) ? true : false;

		int iCommandType = objCommandStruct.getCommandType();
		if ((iCommandType & 0x20)
			== 0x20
			&& (iCommandType & 0x100)
			!= 0x100) {

			int iDMAValue = 512;
			if (bSideway == false) {
				if (m_iXmlPortType != 0) {
					objDataStruct.setAdjustingWithDMA(true);
					iDMAValue = 256;
				}
			}
			objCommandStruct.setMaxCommandHeight(
				iDMAValue / objDataStruct.getColor().length);
		}
	}

	/**
	 * <p>Establish the usage right of the destination device.</p>
	 * 
	 * @throws JposException
	 */
	protected void claimDevice() throws JposException {
		super.claimDevice();
	}

	/**
	 * <p>The use right of the release device destination is done.</p>
	 */
	protected void releaseDevice() {
		super.releaseDevice();
	}

	/**
	 * <p>Create the print instance and data queue.</p>
	 * 
	 * @throws JposException
	 */
	protected void createOutputInstance() throws JposException {

		try {
			if (m_objAsyncThread == null) {
				m_objOutputToPrinter
					= OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
				if (m_objOutputToPrinter == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objOutputToPrinter.setSupportedBufferClear(
					(m_objPrinterInit.getOtherFunction()
					& 0x4000)
					== 0x4000);
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

				// data queue class instance
				m_objDataQueue = new AsyncDataQueue();
				if (m_objDataQueue == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

				// asynchronous thread
				m_objAsyncThread
					= (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if (m_objAsyncThread == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objAsyncThread.setInstance(
					m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();
			}
		}
		catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * <p>Delete the print instance and data queue.</p>
	 */
	protected void deleteOutputInstance() {
		// data queue clear
		if (m_objDataQueue != null) {
			TraceWriter.println(
				"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + "", 
				2);

			m_objDataQueue.clearData();

			TraceWriter.println(
				"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 
				2);
			m_objDataQueue = null;
		}

		// stop asynchronous thread
		if (m_objAsyncThread != null) {
			Object objWait  = new Object();
			long lStartTime = System.currentTimeMillis();
			synchronized (objWait) {
				while ((lStartTime + m_lXmlTransmitTimeout * 2L)
					>= System.currentTimeMillis()
					&& m_objProperties.getState()
					!= 2) {
					try {
						objWait.wait(25);
					} catch (InterruptedException e) {
					}
				}
			}
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		// Delete port
		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}
		clearWritingData(true);
	}

	/**
	 * <p>Batch printing process.</p>
	 * 
	 * @param iStationIndex Station index
	 * @param iControl Control type
	 * @param bAsyncMode Asynchronous mode
	 * @throws JposException
	 */
	protected void executeTransactionPrint(int iStationIndex, int iControl,
		boolean bAsyncMode) throws JposException {

		switch (iControl) {
			case 11:
				if (m_aobjRotatePrint[iStationIndex] != null
					&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 1005,
						"Under rotation printing.");
				}

				// Generate the instance for data batch print information
				m_aobjTransactionPrint[iStationIndex] = null;
				try {
					// Generate the instance for data batch print operation
					m_aobjTransactionPrint[iStationIndex]
						= (BaseTransactionPrint)Class.forName(
							m_astrXmlTransClass[iStationIndex]).newInstance();

					// Set initialized information of data batch print
					m_aobjTransactionPrint[iStationIndex].setMode(11);
					m_aobjTransactionPrint[iStationIndex].setStartSetting(
						m_objPrinterSetting.getPrinterSetting(iStationIndex));
					m_aobjTransactionPrint[iStationIndex].setPrintSetting(
						m_objPrinterSetting.getPrinterSetting(iStationIndex));

				} catch (PrinterCommandException ex) {
					throw new JposException(ex.getErrorCode(),
						ex.getErrorCodeExtended(),
						ex.getMessage(),
						ex);
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				} catch (Exception ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}
				break;

			case 12:
				if (m_aobjTransactionPrint[iStationIndex] != null) {
					// With rotary printing
					if (m_aobjRotatePrint[iStationIndex] != null
						&& m_aobjRotatePrint[iStationIndex].isRotate90()) {
						// The present rotation mode memory
						int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
						// Print the rotated data
						executeRotatePrint(iStationIndex, 1, bAsyncMode);
						// Doing the rotation mode back 
						executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
					}

					// Line Feed
					if (m_bAppendLF == true) {
						m_aobjTransactionPrint[iStationIndex].appendData(new byte[] { 0x0A });
						m_bAppendLF = false;
					}

					byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();

					if (abyPrintData != null && abyPrintData.length != 0) {
						BasePrinterSetting objStartSetting
							= m_aobjTransactionPrint[iStationIndex].getStartSetting();
						BasePrinterSetting objEndSetting
							= m_aobjTransactionPrint[iStationIndex].getPrintSetting();

						OutputDataStruct outputData = new OutputDataStruct();
						outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
						try {
							m_objPrintStruct
								= m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
							sendOutputData(outputData, bAsyncMode, true, false);
							setPrintedData(m_objPrintStruct);
						} catch (JposException ex1) {
							throw ex1;
						} finally {
							m_objPrintStruct = null;
						}
					}

					// Delete Batch Print instance
					m_aobjTransactionPrint[iStationIndex].flushData();
					m_aobjTransactionPrint[iStationIndex] = null;
				}
				break;
		}
	}

	/**
	 * <p>Initialize device using [Command].</p>
	 * @throws JposException
	 */
	protected void initializeUsingCommand() throws JposException {
		initializeRecUsingCommand();
	}

	/**
	 * <p>Create command generation class instance.</p>
	 * <p>Generate command generation class dynamically.
	 * Please overload this method when you want use original functions. 
	 * 
	 * @param iStationIndex Station index
	 * @param objCommandSetter Setting command instance
	 * @return Command generation class instance
	 */
	public BaseCommandCreator getCommandCreator(
		int iStationIndex,
		BaseCommandSetter objCommandSetter) {

		// Post process existence/nothing decision
		if (m_aobjCommandSetter[iStationIndex] != null) {
			return getCommandCreator(iStationIndex);
		}

		//////////////////////////////////////////////////////////////////////
		//	Receipt Station
		//////////////////////////////////////////////////////////////////////

		// Res  = 180 x 180(inch)

		DeviceCapabilityStruct objCapStruct = new DeviceCapabilityStruct();

		objCapStruct.setDefaultCharHeight(24, iStationIndex);
		objCapStruct.setDefaultCharWidth(12, iStationIndex);
		objCapStruct.setCapAlignment(true, iStationIndex);
		objCapStruct.setBaseLineDots(21, iStationIndex);
		objCapStruct.setCapLeftMargin(true, iStationIndex);
		objCapStruct.setCapReverseVideo(true, iStationIndex);
		objCapStruct.setCapShading(false, iStationIndex);
		objCapStruct.setCutterType(32, iStationIndex);
		objCapStruct.setDistanceHeadToCutter(145, iStationIndex);
		objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		objCapStruct.setFixedKanjiFont(0, iStationIndex);
		objCapStruct.setHeadType(3, iStationIndex);
		objCapStruct.setKanjiFontNumber(1, iStationIndex);           // Font number 24x24
		objCapStruct.setLineSpacingMax(255, iStationIndex);
		objCapStruct.setLineSpacingMin(1, iStationIndex);
		objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		objCapStruct.setPrintDpiX(180, iStationIndex);               // 180dpi
		objCapStruct.setPrintDpiY(180, iStationIndex);              // 180dpi
		objCapStruct.setReverseFeedMax(0, iStationIndex);
		objCapStruct.setStationPresent(true, iStationIndex);
		objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

		int iMaxPageHeight = 0;

		if (m_bXmlTwoColor == true) {
			iMaxPageHeight = 831;  // 828+3
		} else {
			iMaxPageHeight = 1662; // 1656+6
		}

		objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		CharacterInformationStruct objFontA
			= new CharacterInformationStruct();
		objFontA.setFontType(0);    // Font A
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);        // Width unit[0: 1 pixel]
		objFontA.setKanjiWidth(24); // Kanji configuration
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);   // Kanji width unit
		CharacterInformationStruct objFontB
			= (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);    // Font b
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);        // Width unit

		// Set font information
		objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		objCommandSetter.setDeviceCapability(objCapStruct);

		try {
			objCommandSetter.setCommandAlignment("");
			objCommandSetter.setCommandBold("");
			objCommandSetter.setCommandClearData("");
			objCommandSetter.setCommandClearError("");
			objCommandSetter.setCommandCodepage("");
			objCommandSetter.setCommandColor("");
			objCommandSetter.setCommandCutter("");
			objCommandSetter.setCommandFont("");
			objCommandSetter.setCommandFontSize("");
			objCommandSetter.setCommandFontType("");
			objCommandSetter.setCommandGetMaintenance("");
			objCommandSetter.setCommandGetStatusRealTime("");
			objCommandSetter.setCommandInternationalChar("");
			objCommandSetter.setCommandKanjiUnderline("");
			objCommandSetter.setCommandLeftMargin("");
			objCommandSetter.setCommandLineHead("");
			objCommandSetter.setCommandPageBegin("");
			objCommandSetter.setCommandPageCancel("");
			objCommandSetter.setCommandPagePrint("\u000C");
			objCommandSetter.setCommandPanelSwitch("");
			objCommandSetter.setCommandPosition(0, "");
			objCommandSetter.setCommandPosition(1, "");
			objCommandSetter.setCommandPrintFlashBitmap("");
			objCommandSetter.setCommandPrintLF("");
			objCommandSetter.setCommandQuality("");
			objCommandSetter.setCommandResetMaintenance("");
			objCommandSetter.setCommandReverseVideo("");
			objCommandSetter.setCommandSelectPrinter("");
			objCommandSetter.setCommandSetLF("");
			objCommandSetter.setCommandUnderline("");
			objCommandSetter.setCommandUnitFeed("");
			objCommandSetter.setCommandUpsideDown("");
			objCommandSetter.setCommandPageModeBegin(0, "");
			objCommandSetter.setCommandPageModeClear("");
			objCommandSetter.setCommandPageModePrintDirection("");
			objCommandSetter.setCommandPageModePrintArea("");

		} catch (IllegalParameterException e) {
		}

		return objCommandSetter;
	}

	/**
	 * <p>Send Edit data.</p>
	 * 
	 * @param outputData print data
	 * @param iTransmitType Transmission type
	 * @param bAsync Asynchronous mode
	 * @param bFlow Data for flow
	 * @param bImmediate Immediate transmission
	 * @throws JposException
	 */
	protected void sendOutputData(
		OutputDataStruct outputData, int iTransmitType,
		boolean bAsync, boolean bFlow, boolean bImmediate)
		throws JposException {

		// Locked while the EJ sends data asynchronously
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
		// Mark the data to be written to the EJ
		if (m_IsWriteToEJ) {
			outputData.setWriteToEJ(m_IsWriteToEJ);
			outputData.setStatisticsPrintStruct(m_objPrintStruct);
		}
		super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
	}

	/**
	 * <p>Executes to the DriverSpecific API of the device. It is same 
	 * as DirectIO Method of JavaPOS.</p>
	 * 
	 * @see jpos.services.POSPrinterService112#directIO(int, int[], Object)
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object object)
		throws JposException {
		// These commands are also written to the EJ
		if (iCommand == 100) {
			m_IsWriteToEJ = true;
		}
		if (iCommand == 200) {
			m_IsWriteToEJ = true;
		}
		try {
			super.directIO(iCommand, aiData, object);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Print bar code.</p>
	 */
	public synchronized void printBarCode(int iStation, String strData,
		int iSymbology, int iHeight, int iWidth,
		int iAlignment, int iTextPosition)
		throws JposException {

		// Also written to the EJ
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {

		checkOpenClaimEnable();

		String ver_info = CommonProperties.getUposVersion();
		if (ver_info.equals("false")) {
			checkInitialized();
		}

		int iStationIndex = getStationIndex(iStation);

		// The journal station is rejected
		if (iStation == PTR_S_JOURNAL) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
				"\"station\" parameter is illegal.");
		}

		if (getCapBarCode(iStationIndex) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
				"There is no function.");
		}

		// Correspondence of PageMode
		if (m_aobjPageMode[iStationIndex] != null
			&& m_aobjPageMode[iStationIndex].isPageMode()) {
			if (checkPageModePrintBarcode(iStationIndex) == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"There is no function.");
			}
		}

		// Parameter check.
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots,
			iWidthDots, iAlignmentDots, iTextPosition);

		// The pixel value is taken
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		if (iCurrentMapMode != 1) {
			if (iHeightDots > 0) {
				iHeightDots = UnitConversion.convertMapToDot(iHeight,
					iCurrentMapMode,
					m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth,
					iCurrentMapMode,
					m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
					iCurrentMapMode,
					m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		// Data transformation
		byte[] abyData = null;
		try {
			abyData = convertBarCodeData(strData, iSymbology);
		} catch (JposException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
				"\"data\" parameter is illegal.");
		}

		// With page mode
		if ((m_aobjPageMode[iStationIndex] != null)
			&& (m_aobjPageMode[iStationIndex].isPageMode())) {
			try {
				// Command structure generation

				// Set the command template for the Bar Code
				BaseBarCodeCommandCreator objCommandCreator
					= createBarCodeInstance(iStationIndex,
					iHeightDots,
					iWidthDots,
					0,
					iTextPosition,
					getRotateModeFromPageModeDirection(iStationIndex));

				executePageModePrintBarcode(iStationIndex, iSymbology,
					iAlignmentDots, abyData, objCommandCreator);
				return;
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}

		// When there is no page mode
		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;

		// Rotation mode
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

		if (m_aobjRotatePrint[iStationIndex] != null
			&& m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				bRotatePrintMode = true;
			}
		}

		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		// Adding Rotation Print Command
		if (bRotatePrintMode == false && iRotateMode != PTR_RP_NORMAL) {
			bAddRotateCommand = true;
		}

		// Batch print data
		if (bRotatePrintMode == false && m_aobjTransactionPrint[iStationIndex] != null) {
			bTransaction = true;
		}

		// Command structure generation
		BarCodeCommandStruct objCommandStruct = null;
		try {
			// Set the command template for the Bar Code
			BaseBarCodeCommandCreator objCommandCreator
				= createBarCodeInstance(iStationIndex,
				iHeightDots,
				iWidthDots,
				iAlignmentDots,
				iTextPosition,
				iRotateMode);

			// Create the print command
			objCommandStruct
				= objCommandCreator.createBarCodeCommand(iSymbology, abyData,
				bAddRotateCommand);
			if (bAddRotateCommand) {
				iRotateMode = 1;
			}
			// The bar code must fit within the maximum page height
			if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3
				&& getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004, "\"height\" parameter is illegal.");
			}
		} catch (PrintBarCodeException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
				ex.getErrorCode(),
				ex.getMessage(),
				ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}

		// When it is a rotation print
		if (bRotatePrintMode == true) {
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
		}
		// When it is not a rotation print
		else {
			// Statistics of this bar code print
			// BarCodePrintedCount is counted by one
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
				objCommandStruct.getWidth(),
				m_objCapStruct.getDefaultCharHeight(iStationIndex),
				m_objCapStruct.getDefaultCharWidth(iStationIndex),
				m_objPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);

			try {
				printNormalBarCode(iStationIndex, objCommandStruct.getCommand(),
					iRotateMode, bTransaction);
				if (bTransaction == false) {
					setPrintedData(m_objPrintStruct);
				} else {
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}
			} catch (JposException ex) {
				throw ex;
			} finally {
				m_objPrintStruct = null;
			}
		}
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Set bitmap for printing.</p>
	 */
	public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName,
		int iWidth, int iAlignment)
		throws JposException {
		// Also written to the EJ
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}

		try {
			super.setBitmap(iBitmapNumber, iStation, strFileName,
				iWidth, iAlignment);
		} catch (Throwable e) {
			throw e;
		} finally {
			m_IsWriteToEJ = false;
		}

	}

	/**
	 * <p>Print a bitmap file.</p>
	 */
	public synchronized void printBitmap(int iStation, String strFileName, int iWidth,
		int iAlignment)
		throws JposException {
		// Also written to the EJ
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}


		try {
			super.printBitmap(iStation, strFileName, iWidth, iAlignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Print a bitmap held in memory.</p>
	 */
	public void printMemoryBitmap(int iStation, byte[] objData, int type, int width,
		int alignment)
		throws JposException {
		// Also written to the EJ
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printMemoryBitmap(iStation, objData, type, width, alignment);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Print them as normal characters.</p>
	 */
	public synchronized void printNormal(
		int iStation, String strData)
		throws JposException {
		// Also written to the EJ
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printNormal(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Design and carry out the print promptly.</p>
	 */
	public synchronized void printImmediate(int iStation, String strData)
		throws JposException {
		// Also written to the EJ
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printImmediate(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Print them as normal characters.</p>
	 */
	public synchronized void printTwoNormal(int iStations, String strData1,
		String strData2)
		throws JposException {
		// Also written to the EJ
		if (iStations == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.printTwoNormal(iStations, strData1, strData2);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Specify the angle of rotary printing.</p>
	 */
	public synchronized void rotatePrint(
		int iStation,
		int iRotation)
		throws JposException {
		// Also written to the EJ
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.rotatePrint(iStation, iRotation);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Carry out the printing of the data set with
	 * printImmediate Method in the case of multi-station printers.</p>
	 */
	public synchronized void transactionPrint(
		int iStation,
		int iControl)
		throws JposException {
		// Also written to the EJ
		if (iStation == PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}
		try {
			super.transactionPrint(iStation, iControl);
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * <p>Page mode printing.</p>
	 */
	public void pageModePrint(int iControl)
		throws JposException {
		// Also written to the EJ
		if (iControl == 3
			|| (iControl == 2
			&& ((PrinterCommonProperties)m_objProperties).getPageModeStation()
			== 2)) {
			m_IsWriteToEJ = true;
		}
		try {
			super.pageModePrint(iControl);
		} finally {
			m_IsWriteToEJ = false;
		}
	} 

	/**
	 * <p>Reference statistical information.</p>
	 */
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
		throws JposException {
		// Open,Claim decision
		checkOpenClaimEnable();

		// EJ Asynchronous transmission during lock decision
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.retrieveStatistics(astrStatisticsBuffer);
	}

	/**
	 * <p>Reset statistical information.</p>
	 */
	public synchronized void resetStatistics(String strStatisticsBuffer)
		throws JposException {
		// Open,Claim decision
		checkOpenClaimEnable();

		// EJ Asynchronous transmission during lock decision
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.resetStatistics(strStatisticsBuffer);
	}

	/**
	 * <p>Maintain statistical information.</p>
	 */
	public synchronized void updateStatistics(String strStatisticsBuffer)
		throws JposException {
		// Open,Claim decision
		checkOpenClaimEnable();

		// EJ Asynchronous transmission during lock decision
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}

		super.updateStatistics(strStatisticsBuffer);
	}


	/**
	 * <p>Print the bar code.</p>
	 * <p>Please overload this method when you want to execute the original processing.</p>
	 * 
	 * @param iStationIndex Station index
	 * @param abyData Bar code data
	 * @param iRotateMode Rotate mode
	 * @param bTransaction Batch print mode
	 * @throws JposException
	 */
	protected void printNormalBarCode(int iStationIndex, byte[] abyData,
		int iRotateMode, boolean bTransaction)
		throws JposException {

		// Set to printer setting management class
		BasePrinterSetting objStartSetting
			= m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);
		BasePrinterSetting objEndSetting
			= (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);

		// Normal print
		if (bTransaction == false) {
			// Generate instance for output data information
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(
				abyData,
				objStartSetting,
				objEndSetting,
				true);
			if( m_objPrintStruct != null)
			{
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		} else {
			addTransactionData(iStationIndex, abyData,
				objStartSetting, objEndSetting);
		}
	}
}
