package jp.co.calvanor.upos.T100.pntr;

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
 * TM-T88IV Printer JavaPOS Service Driver
 */
public class T88IVService extends T88IIIService
									implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {
	/**
	 * Whether to record in the EJ
	 */
	protected boolean m_IsWriteToEJ = false;

	/**
	 * PrinterLock Instance
	 */
	protected PrinterLock m_PrinterLock = null;

	/**
	 * Constructor
	 */
	public T88IVService() {
		m_strDeviceServiceDescription = "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2005";
		m_strPhysicalDeviceDescription = "EPSON TM-T88IV Printer";
		m_iDevelopmentStart = 2005;
	}

	/**
	 * Set the LanguageSelectionProperties
	 * <p>
	 * @param iKanjiType  iKanjiType(UPOS Form)
	 */
	@Override
	protected void setCharacterSetProperties(int iKanjiType) {

		int iCharacterSet = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// Check the International Character Set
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
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[] {});
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(11);

			m_objPrinterSetting.setCharacterSet(18030);
			m_iSupportFunction |= 0x10;
			break;
		}

		// Configuration of the international characters set in PrinterSetting
		if (!m_bXmlUsedInterCharacterSet) {
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 * The property updateProperties
	 */
	@Override
	 protected void updateProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;

		// Update the CharacterSetProperties
		Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType.intValue());


		Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);

		Integer objColor = (Integer) m_objPrinterInit.getDeviceSetting(1);

		int iPageModeHeight = 1662;
		int iPageModeWidth = 512;

		if ((objColor.intValue() & 2) == 2)
		{
			iPageModeHeight = 831;
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}
		else {
			objProperties.setCapStn2Color(false, iStationIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
			iPageModeHeight = 1662;
		}
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// Work to paper size
		int iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;

		//PaperSize
		switch (iPaperSize) {
		// 58mm
		case 58:
			// StationLinechars
			if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(40, iStationIndex);
			}
			else {
				objProperties.setStnLineChars(30, iStationIndex);
			}
			// StationLineCharsList
			objProperties.setStnLineCharsList("30,40", iStationIndex);
			// StationLineWidth
			objProperties.setStnLineWidth(360, iStationIndex);
			// Station Sideways Max Lines
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);
			// Page Mode Area
			iPageModeWidth = 360;
			break;
		// 80mm
		default:
			// StationLinechars
			if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(56, iStationIndex);
			}
			else {
				objProperties.setStnLineChars(42, iStationIndex);
			}
			// StationLineCharsList
			objProperties.setStnLineCharsList("42,56", iStationIndex);
			// StationLineWidth
			objProperties.setStnLineWidth(512, iStationIndex);
			// Station Sideways Max Lines
			objProperties.setStnSidewaysMaxLines(17, iStationIndex);
			// Page Mode Area
			iPageModeWidth = 512;
			break;
		}

		// Page Mode Area
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		long lIndependent = 0x100 | 0x400;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// The Receiptstation PrinterSetting updateProperties
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);

		// Copy of the PrinterSetting
		m_objDeviceSetting = (BasePrinterSetting) (m_objPrinterSetting.clone());
		m_objDeviceSetting.updateProperties(null);

		// The rec lines to papercut is adjusted in proper values by the UPOS specifications
		updateRecLinesToPaperCut();
	}

	/**
     * Properties Initialization (Receipt)
	 * <p>
	 * Set other than the property being configured in the init information.
	 */
	@Override
	 protected void initializeReceiptProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;

		//===========================
		// CapStation ...<-- Set default values
		//===========================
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
		objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL,
				PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL,
				PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);

		//===========================
		// Station
		//===========================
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

		//===========================
		// Page Mode
		//===========================
		// Page Mode Description
		objProperties.setPageModeDescriptor(15, iStationIndex);
		// Page Mode Print Direction
		objProperties.setPageModePrintDirection(1, iStationIndex);
		// Page Mode Print Area
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0), iStationIndex);
		// Page Mode Horizontal Position
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		// Page Mode Vertical Position
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// Rec Lines To Papercut
		objProperties.setRecLinesToPaperCut(5);
		int iPageModeWidth = 512;
		int iPageModeHeight = 1662;
		switch (m_iXmlRecPaperSize) {
		// 58mm
		case 58:
			// StationLinechars
			objProperties.setStnLineChars(30, iStationIndex);
			// StationLineCharsList
			objProperties.setStnLineCharsList("30,40", iStationIndex);
			// StationLineWidth
			objProperties.setStnLineWidth(360, iStationIndex);
			// Station Sideways Max Lines
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);
			// Page Mode Area
			iPageModeWidth = 360;
			break;
		// 80mm
		default:
			break;
		}

		// 2Colorprinter Correspondence
		if (m_bXmlTwoColor)
	    {
			objProperties.setStnSidewaysMaxChars(69, iStationIndex);
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
			iPageModeHeight = 831;
	    }
		else
		{
			objProperties.setStnSidewaysMaxChars(138, iStationIndex);
			iPageModeHeight = 1662;
		}

		// Page Mode Area
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

		// Rec Lines To Papercut
		objProperties.setRecLinesToPaperCut(5);

		//===========================
		// Update the value of the property, the value does not change with Open etc ...
		//===========================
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

		// The copy of the StationSetting, in the PrinterSetting
		setPrinterSetting(iStationIndex);
		//===========================
		// Line characters
		//===========================
		if (!(m_strXmlRecCharactersPerLine.equals(""))) {
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// SetProperties
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			// Property Initialization
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			}
			catch (JposException ex) {
			}
			// 56 characters per line uses font B
			if(iCharactersPerLine == 56){
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}
		}

		//===========================
		// Line spacing
		//===========================
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			// SetProperties
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			// Property Initialization
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			}
			catch (JposException ex) {
			}
		}
	}

	/**
	 *	initialization by command
	 * This method sets the following in the command creation section
	 * Initial setting values of DeviceCapabilityStruct
	 * Setting value of BaseCommandCreator
	 * <p>
	 *
	 */
	@Override
	 protected void initializeRecUsingCommand() throws JposException {
		int iStationIndex = 0;

		//===============================
		// Initial setting values of DeviceCapabilityStruct
		//===============================
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(0x91, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0x00, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(180, iStationIndex);
		m_objCapStruct.setPrintDpiY(180, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0x00, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		int iMaxPageHeight = 0;
		if (m_bXmlTwoColor) {
			iMaxPageHeight = 831;
		}
		else {
			iMaxPageHeight = 1664 - 2;
		}
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		CharacterInformationStruct objFontB = (CharacterInformationStruct) (objFontA.clone());
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		m_objCapStruct.setFontInfo( objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo( objFontB, 1, iStationIndex);

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		//===============================
		// Settings for BaseCommandCreator
		//===============================
		try {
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
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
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
                        // PageMode related settings
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
		}
		catch (IllegalParameterException ex)
		{
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}

	}

	/**
	 * Set Init Information
	 * This method is used in Open initialized to set the
	 * initial properties specified in XML file.
	 */
	@Override
	protected void setInitInformation() {
		// Color
		int iColor = 1;
		if (m_bXmlTwoColor) {
			iColor |= 2;
		}
		m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

		super.setInitInformation();
	}

	/**
	 * Initialization of Barcode's FullList(protected)
	 */
	@Override
	 protected void setBarCodeList(){
		int iStationIndex = 0;

		addBarCodeList(iStationIndex, 101);
		addBarCodeList(iStationIndex, 102);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 108);
		addBarCodeList(iStationIndex, 106);
		addBarCodeList(iStationIndex, 107);
		addBarCodeList(iStationIndex, 109);
		addBarCodeList(iStationIndex, 110);
		addBarCodeList(iStationIndex, 123);
		addBarCodeList(iStationIndex, 201);
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);
	}

	/**
	 * ImageCommandStruct generation
	 */
	@Override
	 protected void createImageCommandStruct() {

		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		int iIndex = 0;

		if (m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}

		// !!!! Caution !!!!
		// Setting the commands in descending order of priority of various flags
		//--------------------------
		// ImageCommandStruct 1 (NV bitmap)
		//--------------------------
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		if (m_objNVControl != null) {
			// ImageCommandStruct
			objCommandStruct.setCommandType(0x322);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			// ImageCommandInfo
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);

			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		//--------------------------
		// ImageCommandStruct 2
		//--------------------------
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// ImageCommandStruct
		objCommandStruct.setCommandType(0x101);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0x00);

		// ImageCommandInfo
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		//--------------------------
		// ImageCommandStruct 3
		//--------------------------
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		// ImageCommandStruct
		objCommandStruct.setCommandType(0x22);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);

		// ImageCommandInfo
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// property initialization
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);

		// Set the capacity for the bitmap download memory
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * Checks the command for downloading a graphic buffer size
	 * (Used in the graphic command control)
	 * @param iWidth picture width
	 * @param iHeight Image Height
	 * @param iColor number of colors
	 * @param iDownloadFreeSize FreeSize
	 * @return true: fits in the free size, false: exceeds it
	 */
	@Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize){
		// total of header
		int iHeaderSize = 24;
		if (iColor != 1) {
			iHeaderSize += (iColor - 1);
		}

		// Calculating the total of graphic commands
		int iImageSize = iHeight *
							((iWidth + 7) / 8) * iColor + iHeaderSize;

		if (iImageSize > iDownloadFreeSize) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * ImageStructCorrect adjustment
	 * <p>
	 * @param iStationIndex stationIndex
	 * @param iRotateMode Rotate mode
	 * @param objCommandStruct CommandStruct
	 * @param objDataStruct DataStruct (Output: if you already prepared a DMA data here)
	 */
	@Override
	protected void
				adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {

		boolean bSideway = ((iRotateMode == PTR_RP_RIGHT90) ||
							(iRotateMode == PTR_RP_LEFT90)
						   ) ?
							true : false;

		// Limit the command height (256 with DMA adjustment, otherwise 512)
		int iCommandType = objCommandStruct.getCommandType();
		if (((iCommandType & 0x20) == 0x20) &&
			((iCommandType & 0x100) != 0x100) ) {
			int iDMAValue = 512;
			// Device confirmation processing
			if (!bSideway && (m_iXmlPortType != 0)) {
				objDataStruct.setAdjustingWithDMA(true);
				iDMAValue = 256;
			}

			objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
		}
	}

	/**
	 * Connect the device
	 * Connecting to the device, create each instance
	 * @exception JposException
	 */
	@Override
	protected void claimDevice() throws JposException{
		// Common processing
		super.claimDevice();
	}

	/**
	 * Disconnect the device
	 * Disconnect devices. Delete each instance
	 */
	@Override
	protected void releaseDevice(){
		// Common processing
		super.releaseDevice();
	}

	/**
	 * Create out force and asynchronous thread instance
	 * @exception JposException
	 */
	@Override
	protected void createOutputInstance() throws JposException
	{
		// Create an instance
		try {
			boolean bExistOutput = true;
			// Create out instance
			if (m_objAsyncThread == null) {
				bExistOutput = false;
			}
			if (!bExistOutput) {
	            m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
		        if (m_objOutputToPrinter == null) {
					throw new JposException(-1, "Could not create an instance.");
				}

				m_objOutputToPrinter.setSupportedBufferClear(((m_objPrinterInit.getOtherFunction()&0x4000) == 0x4000));
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				// Set the exception class to be generated
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
	            // Creating an instance of the queue
	            m_objDataQueue = new AsyncDataQueue();
		        if (m_objDataQueue == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

				// Create an instance of asynchronous thread
				m_objAsyncThread = (AsyncThread) (Class.forName(m_strXmlAsyncThreadClass).newInstance());
				if (m_objAsyncThread == null) {
					throw new JposException(-1, "Could not create an instance.");
				}
				m_objAsyncThread.setInstance
							(m_objOutputToPrinter, this, (POSPrinter) getEventSource(), m_objDataQueue);
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();
			}
		}
		catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * Delete Out force and asynchronous thread instances
	 */
	@Override
	protected void deleteOutputInstance(){
		// Delete the queue
		if (m_objDataQueue != null)
		{
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + "", 2);
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);

			m_objDataQueue = null;
		}
		// To end the asynchronous thread
		if (m_objAsyncThread != null) {
			Object objWait = new Object();
			long lStartTime = System.currentTimeMillis();
			synchronized (objWait)
			{
				while (lStartTime +  m_lXmlTransmitTimeout * 2 >= System.currentTimeMillis() &&
				m_objProperties.getState() != JPOS_S_IDLE)
				{
					// Wait until the state becomes idle or the timeout elapses
					try {
						objWait.wait(25);
					}
					catch (InterruptedException ie) {
					}
				}
			}
			// Delete asynchronous thread
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}

		if (m_objOutputToPrinter != null)
		{
			// Delete the output service
			m_objOutputToPrinter.deleteService();
			// Terminate communication
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}
		// Delete data
		clearWritingData(true);
	}

	/**
	 * TransactionPrint executed
	 * (Gained a TransactionPrint data and execute the commiting)
	 * <p>
	 * @param iStationIndex stationIndex
	 * @param iControl control value
	 * @param bAsyncMode asynchronous mode
	 * @exception JposException
	 */
	@Override
	protected void executeTransactionPrint
								(int iStationIndex, int iControl, boolean bAsyncMode) throws JposException {
		switch (iControl) {
		// Start transaction
		case 11:
			//Check mentioned above relative to rotate printing
			if (m_aobjRotatePrint[iStationIndex] != null) {
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
				}
			}
			// Release the m_aobjTransactionPrint
			m_aobjTransactionPrint[iStationIndex] = null;
			// Create a TransactionPrint instance
			try {
				m_aobjTransactionPrint[iStationIndex] =
						(BaseTransactionPrint) (Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance());
				m_aobjTransactionPrint[iStationIndex].setMode(11);
				m_aobjTransactionPrint[iStationIndex].setStartSetting
										(m_objPrinterSetting.getPrinterSetting(iStationIndex));
				m_aobjTransactionPrint[iStationIndex].setPrintSetting
										(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			}
			catch (PrinterCommandException ex) {
				throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
			}
			catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			catch (Exception ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			break;
		// normal
		case 12:
			if (m_aobjTransactionPrint[iStationIndex] != null) {

				//Adjustment to rotate printing
				if (m_aobjRotatePrint[iStationIndex] != null) {
					if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
						int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
						// Execute the rotation printing with non-rotation first
						executeRotatePrint(iStationIndex, 1, bAsyncMode);
						// Then restore the saved rotation mode
						executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
					}
				}

				// print a line feed
				if (m_bAppendLF) {
					m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{10});
					m_bAppendLF = false;
				}

				byte abyPrintData[] = m_aobjTransactionPrint[iStationIndex].getData();
				if (abyPrintData != null) {
					if (abyPrintData.length != 0) {
						// Create a data transfer structure
						BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
						BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();
						OutputDataStruct outputData = new OutputDataStruct();
						outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
						try
						{
                                                        // Acquisition of print statistics
                                                        m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();

							// The data out of the force
							sendOutputData(outputData, bAsyncMode, true, false);

							// ESSP transmission statistics
							setPrintedData(m_objPrintStruct);
                                                }
                                                catch (JposException je)
                                                {
                                                        throw  je;
						}
                                                finally
                                                {
                                                        m_objPrintStruct = null;
						}
					}
				}
				// Data cleansing
				m_aobjTransactionPrint[iStationIndex].flushData();
				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;
		}
	}

    // Initialization by command
	@Override
	protected void initializeUsingCommand()throws JposException{
		initializeRecUsingCommand();
	}

	/**
	 * Get the command creator, initializing the given command setter
	 * when the station has none yet
	 */
	@Override
	public BaseCommandCreator getCommandCreator(int iStationIndex, BaseCommandSetter objCommandSetter)
	{
		if (m_aobjCommandSetter[iStationIndex] != null)
		{
			return getCommandCreator(iStationIndex);
		}
		//===============================
		// Initial setting values of DeviceCapabilityStruct
		//===============================
		DeviceCapabilityStruct objCapStruct = new DeviceCapabilityStruct();
		objCapStruct.setDefaultCharHeight(24, iStationIndex);
		objCapStruct.setDefaultCharWidth(12, iStationIndex);
		objCapStruct.setCapAlignment(true, iStationIndex);
		objCapStruct.setBaseLineDots(21, iStationIndex);
		objCapStruct.setCapLeftMargin(true, iStationIndex);
		objCapStruct.setCapReverseVideo(true, iStationIndex);
		objCapStruct.setCapShading(false, iStationIndex);
		objCapStruct.setCutterType(32, iStationIndex);
		objCapStruct.setDistanceHeadToCutter(0x91, iStationIndex);
		objCapStruct.setDistanceStampToCutter(0x00, iStationIndex);
		objCapStruct.setFixedKanjiFont(0, iStationIndex);
		objCapStruct.setHeadType(3, iStationIndex);
		objCapStruct.setKanjiFontNumber(1, iStationIndex);
		objCapStruct.setLineSpacingMax(255, iStationIndex);
		objCapStruct.setLineSpacingMin(1, iStationIndex);
		objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		objCapStruct.setPrintDpiX(180, iStationIndex);
		objCapStruct.setPrintDpiY(180, iStationIndex);
		objCapStruct.setReverseFeedMax(0x00, iStationIndex);
		objCapStruct.setStationPresent(true, iStationIndex);
		objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

		int iMaxPageHeight = 0;
		if (m_bXmlTwoColor)
		{
			iMaxPageHeight = 831;
		}
		else
		{
			iMaxPageHeight = 1664 - 2;
		}
		objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		CharacterInformationStruct objFontB = (CharacterInformationStruct) (objFontA.clone());
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		objCapStruct.setFontInfo( objFontA, 0, iStationIndex);
		objCapStruct.setFontInfo( objFontB, 1, iStationIndex);

		objCommandSetter.setDeviceCapability(objCapStruct);
		//===============================
		// Settings for BaseCommandCreator
		//===============================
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
			objCommandSetter.setCommandPagePrint("\f");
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
                        // PageMode related settings
			objCommandSetter.setCommandPageModeBegin(0, "");
			objCommandSetter.setCommandPageModeClear("");
			objCommandSetter.setCommandPageModePrintDirection("");
			objCommandSetter.setCommandPageModePrintArea("");
		}
		catch (IllegalParameterException ex)
		{
			// Redundant, ignore
		}
		return objCommandSetter;
	}

	/**
	 * Data out to dispense force.
	 * Rejected while EJ output is running asynchronously; marks the data
	 * for EJ recording when required.
	 * @param outputData output data
	 * @param iTransmitType transmit type
	 * @param bAsync asynchronous processing
	 * @param bFlow flow control
	 * @param bImmediate immediate output
	 * @exception JposException
	 */
	@Override
	protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync, boolean bFlow,
			boolean bImmediate) throws JposException
	{
                //By asynchronous Unable to output EJ command in processing
                if (m_objConfirmState.getEJAsyncOutputStatus())
                {
                        throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                }
                if(m_IsWriteToEJ){
			outputData.setWriteToEJ(m_IsWriteToEJ);
			outputData.setStatisticsPrintStruct(m_objPrintStruct);
		}
		super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
	}

	/**
     * Direct event of the data(Extended to record EJ(the electronic journal)
	 * @param iCommand                     command
	 * @param aiData                data
	 * @param object                OPOS communication object
	 * @exception JposException jpos exception
	 */
	@Override
	 public synchronized void directIO(int iCommand, int[] aiData, Object object)
								 throws JposException {
		if (iCommand == 100)
		{
			m_IsWriteToEJ = true;
		}

                if (iCommand == 200)
		{
			m_IsWriteToEJ = true;
		}
		try {
			super.directIO(iCommand, aiData, object);
		} finally {
			m_IsWriteToEJ = false;
		}
        }

	/**
        * Print a bitmap of Barcode format
              * (Extended to record EJ(the electronic journal)
	 * @param iStation output station
	 * @param strData data
	 * @param iSymbology Barcode format
	 * @param iHeight height
	 * @param iWidth width
	 * @param iAlignment Orientation value
	 * @param iTextPosition Character position
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void printBarCode(int iStation,
										  String strData,
										  int iSymbology,
										  int iHeight,
										  int iWidth,
										  int iAlignment,
										  int iTextPosition) throws JposException {


		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {

		/* Check the open, claim and enable state */
		checkOpenClaimEnable();

		// The initialization check is performed only when the UPOS version info is "false"
    	String ver_info = CommonProperties.getUposVersion();

		if (ver_info.equals("false")) {
			/* Check initialization */
			checkInitialized();
		}

		/* Index extraction for data */
		int iStationIndex = getStationIndex(iStation);

		/* Station check */
		if (iStation == PTR_S_JOURNAL) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
			"\"station\" parameter is illegal.");
		}

		/* StationCapBarCode Properties  confirmation*/
		if (!getCapBarCode(iStationIndex)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
			"There is no function.");
		}

		/* Page mode check */
		if (m_aobjPageMode[iStationIndex] != null) {
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				if(!checkPageModePrintBarcode(iStationIndex)){
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
						"There is no function.");
				}
			}
		}

		/*======================================*/
		/* parameter check and conversion */
		/*======================================*/
		// Unit for conversion
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots,
								   iWidthDots, iAlignmentDots, iTextPosition);

		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		if (iCurrentMapMode != 1) {
			// Convert the height to dots
			if(iHeightDots > 0){
				iHeightDots = UnitConversion.convertMapToDot
					(iHeight, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			// Convert the width to dots
			if(iWidthDots > 0){
				iWidthDots = UnitConversion.convertMapToDot
					(iWidth, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if(iAlignmentDots > 0){
				iAlignmentDots = UnitConversion.convertMapToDot
					(iAlignment, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		// For converting the data string
		byte[] abyData = null;
		try {
			abyData = convertBarCodeData(strData, iSymbology);
		}
		catch (JposException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
		}

		/*======================================*/
		/* Print now. */
		/*======================================*/

                /* Are you in page mode? */
		if (m_aobjPageMode[iStationIndex] != null) {
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				try{
				// Generating instances of Barcode
                BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots,
	                                                                                iWidthDots, 0, iTextPosition, getRotateModeFromPageModeDirection(iStationIndex));
				// Print page mode
				executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
				return;
				}catch(IllegalParameterException ex){
					throw new JposException( -1, ex.getMessage(), ex );
				}
			}
		}

		/* Rotation mode */
		int iRotateMode = 1;
		/* While the rotating print */
		boolean bRotatePrintMode = false;
		/* Add rotation command */
		boolean bAddRotateCommand = false;
         /* Transaction */
		boolean bTransaction = false;

		// Ensure the rotation mode special property
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

		// Confirm the rotation mode for rotation printing
		if (m_aobjRotatePrint[iStationIndex] != null) {
			// If rotating print is to perform a rotation command enable
			if (m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
				// Control the rotation mode by rotating the mode of rotation printing
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bRotatePrintMode = true;
				}
			}
		}

		// Edit the iRotateMode according to the rotation printing state
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		if (!bRotatePrintMode) {
			if ( iRotateMode != PTR_RP_NORMAL ) {
				// Rotation is done by a command inserted into the barcode data
				bAddRotateCommand = true;
			}
		}

		/* In the transaction Is it? */
		if (!bRotatePrintMode) {
			if (m_aobjTransactionPrint[iStationIndex] != null) {
				bTransaction = true;
			}
		}

		/* Barcode command */
		BarCodeCommandStruct objCommandStruct = null;

		/*-----------------------------------*/
		/* Generating instances of Barcode */
		/*-----------------------------------*/
		try {
			/* Generating instances of Barcode */
             BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots,
	                                                                             iWidthDots, iAlignmentDots, iTextPosition, iRotateMode);
			/* barcode command generation */
			objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);
			if (bAddRotateCommand) {
				// If you have inserted a rotation command, because printing is not rotating the H/W side
				iRotateMode = 1;
			}

			/* Check the height */
			if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) {
				if (getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
					"\"height\" parameter is illegal.");
				}
			}
		}
		catch (PrintBarCodeException ex)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
		}
		catch (IllegalParameterException ex) {
			throw new JposException( -1, ex.getMessage(), ex );
		}

		if (bRotatePrintMode) {
			/* While the rotating print */
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
		} else {
			/* Normal print */
                        // Acquisition of print statistics
                        m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
                        m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(),
				m_objCapStruct.getDefaultCharHeight(iStationIndex), m_objCapStruct.getDefaultCharWidth(iStationIndex), m_objPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);
			try {
			printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);
			/* Outside a transaction, setPrintedData is executed immediately after printing */
			if (!bTransaction) {
				setPrintedData(m_objPrintStruct);
			}
			else {
				// Accumulation of print data to the transaction
				m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
			}
		}
		catch (JposException je)
		{
			throw  je;
		}
		finally
		{
			// Cleared after processing
			m_objPrintStruct = null;
		}
		}
		} finally {
			m_IsWriteToEJ = false;
		}
	}

        /**
	 * Bitmap definition(This is a override routine)
              * (Extended to record EJ (the electronic journal)
	 * @param iBitmapNumber Bitmap Number
	 * @param iStation output station
	 * @param strFileName Bitmap File Name
	 * @param iWidth width
	 * @param iAlignment Orientation value
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void setBitmap(int iBitmapNumber,
									   int iStation,
									   String strFileName,
									   int iWidth,
									   int iAlignment) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		}catch (JposException e){
						throw e;
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * Print a bitmap (This is a override routine)
              * (Extended to record EJ (the electronic journal)
	 * @param iStation output station
	 * @param strFileName Bitmap File Name
	 * @param iWidth width
	 * @param iAlignment Orientation value
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void printBitmap(int iStation,
										 String strFileName,
										 int iWidth,
										 int iAlignment ) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printBitmap(iStation, strFileName, iWidth, iAlignment );
		} finally {
			m_IsWriteToEJ = false;
		}

	}

        /**
	 * Print a bitmap from memory
              * (Extended to record EJ (the electronic journal)
	 * @param iStation output station
	 * @param objData bitmap data
	 * @param type Bitmap type
	 * @param width width
	 * @param alignment Orientation
	 * @exception JposException jpos exception
	 */
	@Override
	public void printMemoryBitmap(int iStation,
								  byte[] objData,
								  int type,
								  int width,
								  int alignment) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printMemoryBitmap(iStation, objData, type, width, alignment );
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * Print normal
              * (Extended to record EJ (the electronic journal)
	 * @param iStation output station
	 * @param strData data
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void printNormal(int iStation, String strData) throws JposException
	{
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printNormal(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}

	}
        /**
	 * Printing of immediate
              * (Extended to record EJ (the electronic journal)
	 * @param iStation output station
	 * @param strData data
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void printImmediate(int iStation, String strData) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printImmediate(iStation, strData);
		} finally {
			m_IsWriteToEJ = false;
		}

	}

       /**
	 * Print on two stations
                * (Extended to record EJ (the electronic journal)
	 * @param iStations output station
	 * @param strData1 data the first
	 * @param strData2 data second
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void printTwoNormal(int iStations, String strData1,
			String strData2) throws JposException {
		if(iStations == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.printTwoNormal(iStations, strData1, strData2);
		} finally {
			m_IsWriteToEJ = false;
		}

	}
	/**
	 * Rotation printing
              * (Extended to record EJ (the electronic journal)
	 * @param iStation output station
	 * @param iRotation rotation mode
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.rotatePrint(iStation, iRotation);
		} finally {
			m_IsWriteToEJ = false;
		}

	}

      /**
	 * Transaction printing
              * (Extended to record EJ (the electronic journal)
	 * @param iStation output station
	 * @param iControl transaction type
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void transactionPrint(int iStation, int iControl)
			throws JposException {
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try {
			super.transactionPrint(iStation, iControl);
		} finally {
			m_IsWriteToEJ = false;
		}

	}


	/**
	 * Page mode print
              * (Extended to record EJ (the electronic journal) for control 3,
              * or for control 2 when the page mode station is 2)
	 * @param iControl print movements
	 * @exception JposException jpos exception
	 */
	@Override
	public void pageModePrint(int iControl) throws JposException {
		if(iControl == 3 || (iControl == 2 &&
				((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2)){
			m_IsWriteToEJ = true;
		}
		try {
			super.pageModePrint(iControl);
		} finally {
			m_IsWriteToEJ = false;
		}

	}

    /**
	 * Extraction of statistics
              * (Rejected while EJ output is running asynchronously)
	 * @param astrStatisticsBuffer Storage destination array of the statistics
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
			throws JposException {
		// State check
		checkOpenClaimEnable();

                //By asynchronous Unable to output EJ command in processing
                 if (m_objConfirmState.getEJAsyncOutputStatus())
                 {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                 }

		super.retrieveStatistics(astrStatisticsBuffer);

	}

	/**
	 * Resetting of statistical information
              * (Rejected while EJ output is running asynchronously)
	 * @param strStatisticsBuffer resetting statistics items array
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException {

		// State check
		checkOpenClaimEnable();

                //By asynchronous Unable to output EJ command in processing
                 if (m_objConfirmState.getEJAsyncOutputStatus())
                 {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                 }

		super.resetStatistics(strStatisticsBuffer);

	}

	/**
	 * Update of statistics
              * (Rejected while EJ output is running asynchronously)
	 * @param strStatisticsBuffer update statistics object
	 * @exception JposException jpos exception
	 */
	@Override
	public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException
	{
		// State check
		checkOpenClaimEnable();

                //By asynchronous Unable to output EJ command in processing
                if (m_objConfirmState.getEJAsyncOutputStatus())
                {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                }

		super.updateStatistics(strStatisticsBuffer);
	}


	/**
	 * Print a Barcode
	 * <p>
	 * @param iStationIndex stationIndex
	 * @param abyData barcode command data
	 * @param iRotateMode Rotate mode
	 * @param bTransaction Is it in the transaction
	 * @exception JposException
	 */
	@Override
	protected void printNormalBarCode
		(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction) throws JposException
	{
		/* Set parameters */
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);

		/* Out of force processing */
		if (!bTransaction) {
			/* Out of force processing of commands */
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);

			// Set the print statistics
			if(m_objPrintStruct != null){
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			sendOutputData(objOutputData, this.getAsyncMode(), true, false);
		}
		else {
			/* In a transaction, add the data to the transaction */
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}
}
