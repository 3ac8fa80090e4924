package jp.co.calvanor.upos.core.v1_13_0001.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Device service of the TM-H6000 POS printer.<BR>
 */
public class H6000Service extends CommonPrinterService implements 
		UPOSPOSPrinterConst {

	protected volatile boolean m_bNoPaper = false;

	/** Page mode areas of the slip station for each page mode selection. */
	protected Dimension[] m_aobjSlpPageModeArea = { null, null };
	/** Selected slip page mode. */
	protected int m_iSlpCurrentSelectPageMode = 0;

	/**
	 * Constructor.<BR>
	 */
	public H6000Service() {
		// Set the implement of the POSPrinterProperties.
		this.m_objProperties = new PrinterCommonProperties();

		// Set the implement of the BasePrinterSetting.
		this.m_objPrinterSetting = new UnicodePrinterSetting(0);

		// Set the implement of the CommonStationSetting.
		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();

		// Set version information.
		this.m_strDeviceServiceDescription =
			"TM-H6000 Printer JavaPOS Service Driver, "
				+ "Copyright(c) ACME 1999-2004";

		this.m_strPhysicalDeviceDescription = "ACME TM-H6000 Printer";
	}

	/**
	 * Initialize the property of the POSPrinterProperties.<BR>
	 */
	protected void initializeCommonProperties() {
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		// CapPowerReporting
		m_objProperties.setCapPowerReporting(1);
		// CapStatisticsReporting
		m_objProperties.setCapStatisticsReporting(true);
		// CapUpdateStatistics
		m_objProperties.setCapUpdateStatistics(true);

		// CapPowerReporting depends on the port type.
		switch (m_iXmlPortType) {
		case 1:
			m_objProperties.setCapPowerReporting(0);
			break;
		case 2:	
		case 3:	
		case 5:	
			m_objProperties.setCapPowerReporting(2);
			break;
		default:
			break;
		}

		objProperties.setCapCharacterSet(998);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(false);
		objProperties.setCapTransaction(true);

		// Device state properties.
		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);

		// Printer properties.
		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		objProperties.setCharacterSet(437);
		objProperties.setCharacterSetList(new int[] {});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[] {""});
		objProperties.setMapCharacterSet(false);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);

		objProperties.setPageModeStation(0);

		// TwoByteCharacter
		int iCharacterSet = 1;
		switch (m_iXmlTwoByteCharacter) {
		case 1:
			iCharacterSet = 2;
			break;
		case 2:
			iCharacterSet = 8;
			break;
		case 3:
			iCharacterSet = 4;
			break;
		}

		setCharacterSetProperties(iCharacterSet);
	}

	/**
	 * Initialize the property of the journal station
	 * of the POSPrinterProperties.<BR>
	 */
	protected void initializeJournalProperties() {
		// TM-H6000 does not support the journal.
	}

	/**
	 * Initialize the property of the receipt station
	 * of the POSPrinterProperties.<BR>
	 */
	protected void initializeReceiptProperties() {

		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		// Set the value of the Receipt station.
		objProperties.setCapStn2Color(false, 0);
		objProperties.setCapStnBarCode(true, 0);
		objProperties.setCapStnBitmap(true, 0);
		objProperties.setCapStnBold(true, 0);
		objProperties.setCapStnCartridgeSensor(0, 0);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, 0);
		objProperties.setCapStnDhigh(true, 0);
		objProperties.setCapStnDwide(true, 0);
		objProperties.setCapStnDwideDhigh(true, 0);
		objProperties.setCapStnEmptySensor(true, 0);
		objProperties.setCapStnItalic(false, 0);
		objProperties.setCapStnLeft90(true, 0);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, 0);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, 0);
		objProperties.setCapStnRight90(true, 0);
		objProperties.setCapStnRotate180(true, 0);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, 0);
		objProperties.setCapStnPageMode(true, 0);
		objProperties.setStnBarCodeRotationList(new int[] { 
				PTR_RP_NORMAL, 
				PTR_RP_RIGHT90, 
				PTR_RP_LEFT90, 
				PTR_RP_ROTATE180 }, 
				0);
		objProperties.setStnBitmapRotationList(new int[] { 
				PTR_RP_NORMAL, 
				PTR_RP_RIGHT90, 
				PTR_RP_LEFT90, 
				PTR_RP_ROTATE180 }, 
				0);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, 0);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, 0);
		objProperties.setStnEmpty(false, 0);
		objProperties.setStnLetterQuality(false, 0);
		objProperties.setStnLineChars(42, 0);
		objProperties.setStnLineCharsList("42,56", 0);
		objProperties.setStnLineHeight(24, 0);
		objProperties.setStnLineSpacing(30, 0);
		objProperties.setStnLineWidth(512, 0);
		objProperties.setStnNearEnd(false, 0);
		objProperties.setStnSidewaysMaxChars(69, 0);
		objProperties.setStnSidewaysMaxLines(17, 0);
		objProperties.setPageModeArea(new Dimension(512, 831), 0);
		objProperties.setPageModeDescriptor(15, 0);
		objProperties.setPageModePrintDirection(1, 0);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), 
				0);
		objProperties.setPageModeHorizontalPosition(0, 0);
		objProperties.setPageModeVerticalPosition(0, 0);

		// RecPaperSize
		switch (m_iXmlRecPaperSize) {
		case 58: // 58mm
			objProperties.setStnLineChars(30, 0);
			objProperties
				.setStnLineCharsList("30,40", 0);
			objProperties.setStnLineWidth(360, 0);
			objProperties.setStnSidewaysMaxLines(12, 0);
			objProperties.setPageModeArea(new Dimension(360, 831), 
					0);
			break;
		default:
			break;
		}

		objProperties.setRecLinesToPaperCut(4);

		// Update the setting of the each station.
		m_aobjStationSetting[0].setFontIndex(0);
		m_aobjStationSetting[0].setAlignment(-1);
		m_aobjStationSetting[0].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[0].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[0]
			.setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[0].setCurrentCharHeight(24);
		m_aobjStationSetting[0].setCurrentCharWidth(12);
		m_aobjStationSetting[0].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[0].setLeftMargin(0);
		m_aobjStationSetting[0].setLetterQuality(0);
		m_aobjStationSetting[0].setLineHeight(24);
		m_aobjStationSetting[0].setLineSpacing(30);
		m_aobjStationSetting[0].setRotationMode(PTR_RP_NORMAL);

		// Update the setting of the device.
		setPrinterSetting(0);
	}

	/**
	 * Initialize the property of the slip station
	 * of the POSPrinterProperties.<BR>
	 */
	protected void initializeSlipProperties() {

		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		// Set the value of the Slip station.
		objProperties.setCapStn2Color(false, 1);
		objProperties.setCapStnBarCode(true, 1);
		objProperties.setCapStnBitmap(true, 1);
		objProperties.setCapStnBold(true, 1);
		objProperties.setCapStnCartridgeSensor(0, 1);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, 1);
		objProperties.setCapStnDhigh(true, 1);
		objProperties.setCapStnDwide(true, 1);
		objProperties.setCapStnDwideDhigh(true, 1);
		objProperties.setCapStnEmptySensor(true, 1);
		objProperties.setCapStnItalic(false, 1);
		objProperties.setCapStnLeft90(true, 1);
		objProperties.setCapStnNearEndSensor(true, 1);
		objProperties.setCapStnPresent(true, 1);
		objProperties.setCapStnRight90(true, 1);
		objProperties.setCapStnRotate180(true, 1);
		objProperties.setCapStnUnderline(true, 1);
		objProperties.setCapStnPageMode(true, 1);
		objProperties.setStnBarCodeRotationList(new int[] { 
				PTR_RP_NORMAL, 
				PTR_RP_ROTATE180 },
				1);
		objProperties.setStnBitmapRotationList(new int[] { 
				PTR_RP_NORMAL, 
				PTR_RP_RIGHT90,
				PTR_RP_LEFT90, 
				PTR_RP_ROTATE180 }, 
				1);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, 1);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, 1);
		objProperties.setStnEmpty(true, 1);
		objProperties.setStnLetterQuality(false, 1);
		objProperties.setStnLineChars(45, 1);
		objProperties.setStnLineCharsList("45,60", 1);
		objProperties.setStnLineHeight(9, 1);
		objProperties.setStnLineSpacing(12, 1);
		objProperties.setStnLineWidth(270, 1);
		objProperties.setStnNearEnd(false, 1);
		objProperties.setStnSidewaysMaxChars(117, 1);
		objProperties.setStnSidewaysMaxLines(22, 1);
		objProperties
			.setSlpLinesNearEndToEnd(0);
		objProperties.setSlpMaxLines(0);
		objProperties.setSlpPrintSide(0);
		m_aobjSlpPageModeArea[0] = new Dimension(270, 704);
		m_aobjSlpPageModeArea[1] = new Dimension(270, 352);
		objProperties.setPageModeArea(
				m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode], 
				1);
		objProperties.setPageModeDescriptor(5, 1);
		objProperties.setPageModePrintDirection(1, 1);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), 
				1);
		objProperties.setPageModeHorizontalPosition(0, 1);
		objProperties.setPageModeVerticalPosition(0, 1);
		objProperties.setCapSlpBothSidesPrint(false);
		objProperties.setCapSlpFullslip(true);

		// Update the setting of the each station.
		m_aobjStationSetting[1].setFontIndex(0);
		m_aobjStationSetting[1].setAlignment(-1);
		m_aobjStationSetting[1].setCurrent2ByteCharHeight(9);
		m_aobjStationSetting[1].setCurrent2ByteCharWidth(18);
		m_aobjStationSetting[1].setCurrent2ByteCharAboveBaseLine(9);
		m_aobjStationSetting[1].setCurrentCharHeight(9);
		m_aobjStationSetting[1].setCurrentCharWidth(6);
		m_aobjStationSetting[1].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[1].setLeftMargin(0);
		m_aobjStationSetting[1].setLetterQuality(0);
		m_aobjStationSetting[1].setLineHeight(9);
		m_aobjStationSetting[1].setLineSpacing(12);
		m_aobjStationSetting[1].setRotationMode(PTR_RP_NORMAL);

		// Update the setting of the device.
		setPrinterSetting(1);
	}

	/**
	 * Initialize the property of the slip reverse station
	 * of the POSPrinterProperties.<BR>
	 */
	protected void initializeSlipReverseProperties() {

		m_aobjStationSetting[4] 
		                     = new CommonStationSetting();
		PrinterCommonProperties objProperties =
				(PrinterCommonProperties) m_objProperties;

		// Set the value of the Slip Reverse station.
        m_objCapStruct.setDefaultCharHeight(7, 4);
        m_objCapStruct.setDefaultCharWidth(6, 4);
		
		objProperties.setCapStn2Color(false, 4);
		objProperties.setCapStnBarCode(false, 4);
		objProperties.setCapStnBitmap(true, 4);
		objProperties.setCapStnBold(false, 4);
		objProperties.setCapStnCartridgeSensor(0, 4);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, 4);
		objProperties.setCapStnDhigh(false, 4);
		objProperties.setCapStnDwide(false, 4);
		objProperties.setCapStnDwideDhigh(false, 4);
		objProperties.setCapStnEmptySensor(true, 4);
		objProperties.setCapStnItalic(false, 4);
		objProperties.setCapStnLeft90(false, 4);
		objProperties.setCapStnNearEndSensor(true, 4);
		objProperties.setCapStnRight90(false, 4);
		objProperties.setCapStnRotate180(true, 4);
		objProperties.setCapStnUnderline(false, 4);
		objProperties.setCapStnPageMode(false, 4);
		objProperties.setStnBarCodeRotationList(new int[] {}, 
				4);
		objProperties.setStnBitmapRotationList(new int[] { 
				PTR_RP_NORMAL,
				PTR_RP_ROTATE180 }, 
				4);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, 
				4);
		objProperties.setStnLetterQuality(false, 4);
		objProperties.setStnLineChars(40, 4);
		objProperties.setStnLineCharsList("40", 4);
		objProperties.setStnLineHeight(7, 4);
		objProperties.setStnLineSpacing(10, 4);
		objProperties.setStnLineWidth(240, 4);
		objProperties.setStnSidewaysMaxChars(0, 4);
		objProperties.setStnSidewaysMaxLines(0, 4);

		// Update the setting of the each station.
		m_aobjStationSetting[4].setFontIndex(0);
		m_aobjStationSetting[4].setAlignment(-1);
		m_aobjStationSetting[4].setCurrent2ByteCharHeight(0);
		m_aobjStationSetting[4].setCurrent2ByteCharWidth(0);
		m_aobjStationSetting[4]
			.setCurrent2ByteCharAboveBaseLine(0);
        m_aobjStationSetting[4].setCurrentCharHeight(7);
        m_aobjStationSetting[4].setCurrentCharWidth(6);
		m_aobjStationSetting[4]
			.setCurrentCharAboveBaseLine(0);
		m_aobjStationSetting[4].setLeftMargin(0);
		m_aobjStationSetting[4].setLetterQuality(0);
        m_aobjStationSetting[4].setLineHeight(7);
        m_aobjStationSetting[4].setLineSpacing(10);
		m_aobjStationSetting[4].setRotationMode(PTR_RP_NORMAL);

		// No support pagemode.
		objProperties.setPageModeArea(new Dimension(0, 0), 
				4);
		objProperties.setPageModeDescriptor(0, 4);
		objProperties.setPageModePrintDirection(0,
				4);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), 
				4);
		objProperties.setPageModeHorizontalPosition(0, 
				4);
		objProperties.setPageModeVerticalPosition(0, 
				4);

		// Update the setting of the device.
		setPrinterSetting(4);
	}

	/**
	 * This method is updating the property information based
	 * on the settings received from the device.<BR>
	 */
	protected void updateProperties() {

		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		// Get the RecPaperSize.
		int iRecPaperSize = 
			((Integer) m_objPrinterInit.getDeviceSetting(3)).intValue();
		iRecPaperSize = (iRecPaperSize & 0xFFFF) / 100;

		// Update sideways max lines.
		updateSidewaysMaxLines(0);

		// Reflect the code page.
		setCharacterSetProperties((Integer) m_objPrinterInit
				.getDeviceSetting(2));

		// Set both sides print values.
		if ((m_objPrinterInit.getSlipFunction() 
				& 4) != 0) {
			objProperties.setCapSlpBothSidesPrint(true);
			initializeSlipReverseProperties();
			objProperties.setSlpPrintSide(0);
		} else {
			objProperties.setCapSlpBothSidesPrint(false);
		}

		// Update printer settings.
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);
		m_objPrinterSetting.setIndependentProperties(1408L);

		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * To set of the CharacterSet for this device,
	 * the method is calling from initializing of properties and updating
	 * of properties.<BR>
	 * 
	 * @param iReceivedCode The information of the CharacterSet that was
	 *  received from the device is set.
	 */
	protected void setCharacterSetProperties(int iReceivedCode) {
		
		PrinterCommonProperties objProperties =
				(PrinterCommonProperties) m_objProperties;

		// Update the Characterset based on the value of iReceivedCode.
		switch (iReceivedCode) {
		case 1:
			objProperties.setCharacterSetList(new int[] {});
			break;
		case 2:
			objProperties.setCharacterSetList(new int[] {});
			break;
		case 4:
			objProperties.setCharacterSetList(new int[] {});
			break;
		case 8:
			objProperties.setCharacterSetList(new int[] {});
			break;
		}
		
		// DefaultCodePage
		if (m_iXmlDefaultCodePage != -1) {
			boolean bSupportCodePage = false;
			for (int i = 0; 
					i < objProperties.getCharacterSetList().length; i++) {
				if (m_iXmlDefaultCodePage 
						== objProperties.getCharacterSetList()[i]) {
					bSupportCodePage = true;
					break;
				}
			}
			if (bSupportCodePage) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			} else {
				objProperties.setCharacterSet(997);
			}
		}
	}

	/**
	 * The instance of the device command is generated when the
	 * open method is called.<BR>
	 * 
	 * @exception JposException Jpos specification exception
	 */
	protected void createCommandInstance() 
			throws JposException {

		// Make sure Class is described in the XML file.
		if (m_astrXmlCmdSetClass[0] == null 
				&& m_astrXmlCmdSetClass[1] == null) {
			// Failed in getting XML file.
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		} else if (m_astrXmlCmdSetClass[0].length() == 0 
				&& m_astrXmlCmdSetClass[1].length() == 0) {
			// Failed in getting XML file.
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}

		try {
			// Create the instances for the command process.
			m_aobjCommandSetter[0] =
				(BaseCommandSetter) Class.forName(
					m_astrXmlCmdSetClass[0]).newInstance();

			m_aobjCommandSetter[1] =
				(BaseCommandSetter) Class.forName(
					m_astrXmlCmdSetClass[1]).newInstance();
		} catch (Exception ex) {
			// Create an instance failed.
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// Create an instance for the device capability.
		m_objCapStruct = new DeviceCapabilityStruct();

		// Set the two-byte character type.
		m_objCapStruct.setTwoByteCharacter(8);
	}

	/**
	 * To initialize data of the device capability and to set the
	 * command format which is used.<BR>
	 * 
	 * @exception JposException Jpos specification exception
	 */
	protected void initializeUsingCommand() throws JposException {

		// Initialize the receipt station.
		initializeRecUsingCommand();

		// Initialize the slip station.
		initializeSlpUsingCommand();
	}

	/**
	 * Initialize the receipt station using command.<BR>
	 * 
	 * @exception JposException Jpos specification exception
	 */
	protected void initializeRecUsingCommand() throws JposException {
		
		// Initialize the receipt station.
		int iStation = 0;
		
		// Set items of device capability.
		m_objCapStruct.setDefaultCharHeight(24, iStation);
        m_objCapStruct.setDefaultCharWidth(12, iStation);
        m_objCapStruct.setCapAlignment(true, iStation);
        m_objCapStruct.setBaseLineDots(21, iStation);
        m_objCapStruct.setCapLeftMargin(true, iStation);
        m_objCapStruct.setCapReverseVideo(true, iStation);
        m_objCapStruct.setCapShading(false, iStation);
        m_objCapStruct.setCutterType(32, iStation);
        m_objCapStruct.setDistanceHeadToCutter(109, iStation);
        m_objCapStruct.setDistanceStampToCutter(0, iStation);
        m_objCapStruct.setFixedKanjiFont(0, iStation);
        m_objCapStruct.setHeadType(3, iStation);
        m_objCapStruct.setKanjiFontNumber(1, iStation);
        m_objCapStruct.setLineSpacingMax(255, iStation);
        m_objCapStruct.setLineSpacingMin(1, iStation);
        m_objCapStruct.setMaxTimesFontHeight(8, iStation);
        m_objCapStruct.setMaxTimesFontWidth(8, iStation);
        m_objCapStruct.setPrintDpiX(180, iStation);
        m_objCapStruct.setPrintDpiY(180, iStation);
        m_objCapStruct.setReverseFeedMax(0, iStation);
        m_objCapStruct.setStationPresent(true, iStation);
        m_objCapStruct.setUnderLineThicknessMax(2, iStation);
        m_objCapStruct.setMaxPageHeight(831, iStation);

        CharacterInformationStruct info = new CharacterInformationStruct();
        info.setFontType(0);
        info.setWidth(12);
        info.setHeight(24);
        info.setUnit(0);
        info.setKanjiWidth(24);
        info.setKanjiHeight(24);
        info.setKanjiUnit(0);
        CharacterInformationStruct info1 = (CharacterInformationStruct)info.clone();
        info1.setFontType(1);
        info1.setWidth(9);
        info1.setHeight(17);
        info1.setUnit(0);
        
        m_objCapStruct.setFontInfo(info, 0, iStation);
        m_objCapStruct.setFontInfo(info1, 1, iStation);

		// Set the device command for this device.
		m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);
		try {
			// Set the command formats for this device.
			m_aobjCommandSetter[iStation].setCommandAlignment("");
			m_aobjCommandSetter[iStation].setCommandBold("");
			m_aobjCommandSetter[iStation].setCommandClearData("");
			m_aobjCommandSetter[iStation].setCommandClearError("");
			m_aobjCommandSetter[iStation].setCommandColor("");
			m_aobjCommandSetter[iStation].setCommandCodepage("");
			m_aobjCommandSetter[iStation].setCommandCutter("");
			m_aobjCommandSetter[iStation].setCommandFont("");
			m_aobjCommandSetter[iStation].setCommandFontSize("");
			m_aobjCommandSetter[iStation].setCommandFontType("");
			m_aobjCommandSetter[iStation].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStation].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStation].setCommandInternationalChar("");
			m_aobjCommandSetter[iStation].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStation].setCommandLeftMargin("");
			m_aobjCommandSetter[iStation].setCommandLineHead("");
			m_aobjCommandSetter[iStation].setCommandPageBegin("");
			m_aobjCommandSetter[iStation].setCommandPageCancel("");
			m_aobjCommandSetter[iStation].setCommandPagePrint("\f"); // FF
			m_aobjCommandSetter[iStation].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStation].setCommandPosition(
					0, "");
			m_aobjCommandSetter[iStation].setCommandPosition(
					1, "");
			m_aobjCommandSetter[iStation].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStation].setCommandPrintLF("");
			m_aobjCommandSetter[iStation].setCommandQuality("");
			m_aobjCommandSetter[iStation].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStation].setCommandReverseVideo("");
			m_aobjCommandSetter[iStation].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStation].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStation].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStation].setCommandSetLF("");
			m_aobjCommandSetter[iStation].setCommandUnderline("");
			m_aobjCommandSetter[iStation].setCommandUnitFeed("");
			m_aobjCommandSetter[iStation].setCommandUpsideDown("");
			
			// pagemode
			m_aobjCommandSetter[ iStation ].setCommandPageModeBegin(
					0, "");
			m_aobjCommandSetter[ iStation ].setCommandPageModeBegin(
					1, "");
			m_aobjCommandSetter[ iStation ].setCommandPageModeClear("");
			m_aobjCommandSetter[ iStation ].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[ iStation ].setCommandPageModePrintArea("");
		} catch (IllegalParameterException exc) {
			throw new JposException(-1, 
					0, exc.getMessage(), exc);
		}
	}

	/**
	 * Initialize the slip station using command.<BR>
	 * 
	 * @exception JposException Jpos specification exception
	 */
	protected void initializeSlpUsingCommand() throws JposException {
		
		// Initialize the slip station.
		int iStation = 1;

		// Set items of device capability.
		m_objCapStruct.setDefaultCharHeight(9, iStation);
        m_objCapStruct.setDefaultCharWidth(6, iStation);
        m_objCapStruct.setCapAlignment(true, iStation);
        m_objCapStruct.setBaseLineDots(9, iStation);
        m_objCapStruct.setCapLeftMargin(true, iStation);
        m_objCapStruct.setCapReverseVideo(false, iStation);
        m_objCapStruct.setCapShading(false, iStation);
        m_objCapStruct.setCutterType(0, iStation);
        m_objCapStruct.setDistanceHeadToCutter(0, iStation);
        m_objCapStruct.setDistanceStampToCutter(0, iStation);
        m_objCapStruct.setFixedKanjiFont(0, iStation);
        m_objCapStruct.setHeadType(1, iStation);
        m_objCapStruct.setKanjiFontNumber(1, iStation);
        m_objCapStruct.setLineSpacingMax(255, iStation);
        m_objCapStruct.setLineSpacingMin(0, iStation);
        m_objCapStruct.setMaxTimesFontHeight(2, iStation);
        m_objCapStruct.setMaxTimesFontWidth(2, iStation);
        m_objCapStruct.setPrintDpiX(80, iStation);
        m_objCapStruct.setPrintDpiY(72, iStation);
        m_objCapStruct.setReverseFeedMax(255, iStation);
        m_objCapStruct.setStationPresent(true, iStation);
        m_objCapStruct.setUnderLineThicknessMax(1, iStation);
        m_objCapStruct.setMaxPageHeight(704, iStation);
        
        CharacterInformationStruct info = new CharacterInformationStruct();
        info.setFontType(0);
        info.setWidth(6);
        info.setHeight(9);
        info.setUnit(0);
        info.setKanjiWidth(18);
        info.setKanjiHeight(16);
        info.setKanjiUnit(1);
        CharacterInformationStruct info1 = (CharacterInformationStruct)info.clone();
        info1.setFontType(1);
        info1.setWidth(9);
        info1.setHeight(9);
        info1.setUnit(1);
        m_objCapStruct.setFontInfo(info, 0, iStation);
        m_objCapStruct.setFontInfo(info1, 1, iStation);

		// Set the device command for this device.
		m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);
		try {
			// Set the command formats for this device.
			m_aobjCommandSetter[iStation].setCommandAlignment("");
			m_aobjCommandSetter[iStation].setCommandBold("");
			m_aobjCommandSetter[iStation].setCommandClearData("");
			m_aobjCommandSetter[iStation].setCommandClearError("");
			m_aobjCommandSetter[iStation].setCommandCodepage("");
			m_aobjCommandSetter[iStation].setCommandColor("");
			m_aobjCommandSetter[iStation].setCommandFont("");
			m_aobjCommandSetter[iStation].setCommandFontSize("");
			m_aobjCommandSetter[iStation].setCommandFontType("");
			m_aobjCommandSetter[iStation].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStation].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStation].setCommandInternationalChar("");
			m_aobjCommandSetter[iStation].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStation].setCommandLeftMargin("");
			m_aobjCommandSetter[iStation].setCommandLineHead("");
			m_aobjCommandSetter[iStation].setCommandPageBegin("");
			m_aobjCommandSetter[iStation].setCommandPageCancel("");
			m_aobjCommandSetter[iStation].setCommandPagePrint("\f"); // FF
			m_aobjCommandSetter[iStation].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStation].setCommandPosition(
					0, "");
			m_aobjCommandSetter[iStation].setCommandPosition(
					1, "");
			m_aobjCommandSetter[iStation].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStation].setCommandPrintLF("");
			m_aobjCommandSetter[iStation].setCommandQuality("");
			m_aobjCommandSetter[iStation].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStation].setCommandReverseFeed("");
			m_aobjCommandSetter[iStation].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStation].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStation].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStation].setCommandSetLF("");
			m_aobjCommandSetter[iStation].setCommandSlipCancelInsertion("");
			m_aobjCommandSetter[iStation].setCommandSlipEndInsertion("");
			m_aobjCommandSetter[iStation].setCommandSlipRelease("");
			m_aobjCommandSetter[iStation].setCommandSlipRemain("");
			m_aobjCommandSetter[iStation].setCommandSlipRemove("\f"); // FF
			m_aobjCommandSetter[iStation].setCommandSlipSide("");
			m_aobjCommandSetter[iStation].setCommandSlipTOF("");
			m_aobjCommandSetter[iStation].setCommandUnderline("");
			m_aobjCommandSetter[iStation].setCommandUnitFeed("");
			m_aobjCommandSetter[iStation].setCommandUnitReverseFeed("");
			m_aobjCommandSetter[iStation].setCommandUpsideDown("");
			m_aobjCommandSetter[iStation].setCommandSlipReverseEject("");
			m_aobjCommandSetter[iStation].setCommandSlipClampTime("");
			
			// pagemode
			m_aobjCommandSetter[ iStation ].setCommandPageModeBegin(
					0, "");
			m_aobjCommandSetter[ iStation ].setCommandPageModeBegin(
					1, "");
			m_aobjCommandSetter[ iStation ].setCommandPageModeClear("");
			m_aobjCommandSetter[ iStation ].setCommandPageModePrintDirection(
					"");
			m_aobjCommandSetter[ iStation ].setCommandPageModePrintArea("");
		} catch (IllegalParameterException exc) {
			throw new JposException(-1, 
					0, exc.getMessage(), exc);
		}
	}

	/**
	 * It updates the information of the device capability set
	 * and that which makes a difference for the device capability
	 * from what are initialized using command.<BR>
	 */
	protected void updateUsingCommand() {

		// Update the character set from the device setting.
		setCharacterSetProperties((Integer) m_objPrinterInit.getDeviceSetting(
				2));

		if (((PrinterCommonProperties) m_objProperties)
			.getCapSlpBothSidesPrint()) {

            m_objCapStruct.setCapAlignment(false, 4);
            m_objCapStruct.setCapLeftMargin(true, 4);
            m_objCapStruct.setCapReverseVideo(false, 4);
            m_objCapStruct.setCapShading(false, 4);
            m_objCapStruct.setCutterType(0, 4);
            m_objCapStruct.setDistanceHeadToCutter(0, 4);
            m_objCapStruct.setDistanceStampToCutter(0, 4);
            m_objCapStruct.setFixedKanjiFont(0, 4);
            m_objCapStruct.setHeadType(1, 4);
            m_objCapStruct.setKanjiFontNumber(1, 4);
            m_objCapStruct.setLineSpacingMax(10, 4);
            m_objCapStruct.setLineSpacingMin(10, 4);
            m_objCapStruct.setMaxTimesFontHeight(1, 4);
            m_objCapStruct.setMaxTimesFontWidth(1, 4);
            m_objCapStruct.setPrintDpiX(80, 4);
            m_objCapStruct.setPrintDpiY(72, 4);
            m_objCapStruct.setReverseFeedMax(255, 4);
            m_objCapStruct.setStationPresent(true, 4);
            m_objCapStruct.setUnderLineThicknessMax(0, 4);
            m_objCapStruct.setMaxPageHeight(704, 4);
            
            CharacterInformationStruct info = new CharacterInformationStruct();
            info.setFontType(0);
            info.setWidth(6);
            info.setHeight(7);
            info.setUnit(0);
            info.setKanjiWidth(0);
            info.setKanjiHeight(0);
            info.setKanjiUnit(0);
            
            m_objCapStruct.setFontInfo(info, 0, 4);
			
			m_aobjCommandSetter[0].setDeviceCapability(
					m_objCapStruct);
			m_aobjCommandSetter[1].setDeviceCapability(
					m_objCapStruct);
		}
	}

	/**
	 * It updates the initialization information of the device.<BR>
	 */
	protected void setInitInformation() {
		
		// Get the width of the receipt paper. 
		int iPaperWidth = m_iXmlRecPaperSize;
		// Adjust value.
		if (0 < iPaperWidth) {
			switch (iPaperWidth) {
			case 58:
			case 80:
				break;
			default:
				// If the other extent size is set, default value is set.
				iPaperWidth = 80;
				break;
			}
			// Scale the width for the device setting.
			iPaperWidth *= 100;
		}
		Integer objPaperWidth = new Integer(iPaperWidth);
		m_objPrinterInit.setDeviceSetting(3,
				objPaperWidth);

		// Call the parents setInitInformation.
		super.setInitInformation();
	}

	/**
	 * The image command format is generated.<BR>
	 */
	protected void createImageCommandStruct() {
		
		ImageCommandInfo[] aobjInfoList1 = new ImageCommandInfo[2];
		ImageCommandInfo[] aobjInfoList2 = new ImageCommandInfo[2];
		
		int i = 0;
		ImageCommandInfo objCommand = new ImageCommandInfo();
		ImageCommandStruct objStruct = new ImageCommandStruct();
		objStruct.setCommandType(257);
		objStruct.setHeightScale(1);
		objStruct.setWidthScale(1);
		objStruct.setFunctionType(0);
		
		objCommand.setNormal(true);
		objCommand.setSideway(true);
		objCommand.setPrintBitmap(false);
		objCommand.setSetBitmap(true);
		objCommand.setImageCommandStruct(objStruct);
		aobjInfoList1[i++] = objCommand;
		
		objCommand = new ImageCommandInfo();
		objStruct = new ImageCommandStruct();
		objStruct.setCommandType(2);
		objStruct.setHeightScale(1);
		objStruct.setWidthScale(1);
		objStruct.setFunctionType(0);
		
		objCommand.setNormal(true);
		objCommand.setSideway(true);
		objCommand.setPrintBitmap(true);
		objCommand.setSetBitmap(true);
		objCommand.setImageCommandStruct(objStruct);
		aobjInfoList1[i++] = objCommand;
		
		i = 0;
		objCommand = new ImageCommandInfo();
		objStruct = new ImageCommandStruct();
		objStruct.setCommandType(257);
		objStruct.setHeightScale(1);
		objStruct.setWidthScale(1);
		objStruct.setFunctionType(1);
		objCommand.setNormal(true);
		objCommand.setSideway(true);
		objCommand.setPrintBitmap(false);
		objCommand.setSetBitmap(true);
		objCommand.setImageCommandStruct(objStruct);
		aobjInfoList2[i++] = objCommand;
		
		objCommand = new ImageCommandInfo();
		objStruct = new ImageCommandStruct();
		objStruct.setCommandType(1);
		objStruct.setHeightScale(1);
		objStruct.setWidthScale(1);
		objStruct.setFunctionType(0);
		objStruct.setLineFeedDots(8);
		objCommand.setNormal(true);
		objCommand.setSideway(true);
		objCommand.setPrintBitmap(true);
		objCommand.setSetBitmap(true);
		objCommand.setImageCommandStruct(objStruct);
		aobjInfoList2[i++] = objCommand;
		
		m_objImageCommandControl.setIndependedStation(true);
		
		m_objImageCommandControl
			.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjInfoList1);
		m_objImageCommandControl.setDownloadMemorySize(1536);
		
		m_objImageCommandControl
			.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(aobjInfoList2);
		m_objImageCommandControl.setDownloadMemorySize(512);
	}

	/**
	 * To specify line spacing for slip printing in number of dots.<BR>
	 * 
	 * @param lineSpacing Line spacing.
	 * @exception JposException Jpos specification exception
	 */
	public void setSlpLineSpacing(int lineSpacing)
		throws JposException {

		checkOpenClaimEnable();

		if (((PrinterCommonProperties) m_objProperties).getSlipSelection() 
				== 4) {
			// Do nothing.
			return;
		} else {
			// Do normal process of the parent.
			super.setSlpLineSpacing(lineSpacing);
		}
	}

	/**
	 * It sets the information of the character's font.<BR>
	 */
	protected void setRecCharcterFontInfo() {

		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		// Set values based on the set font index value.
		switch (m_aobjStationSetting[0]
			.getFontIndex()) {
		case 0: // Font A, 12x24
			// Update values of the setting the receipt station.
			m_aobjStationSetting[0]
				.setCurrentCharHeight(24);
			m_aobjStationSetting[0]
				.setCurrentCharWidth(12);
			m_aobjStationSetting[0]
				.setCurrentCharAboveBaseLine(21);

			objProperties
			.setStnLineHeight(24, 0);
			break;

		case 1: // Font B, 9x17
			objProperties
				.setStnLineHeight(17, 0);

			// Update values of the setting the receipt station.
			m_aobjStationSetting[0]
				.setCurrentCharHeight(17);
			m_aobjStationSetting[0]
				.setCurrentCharWidth(9);
			m_aobjStationSetting[0]
				.setCurrentCharAboveBaseLine(16);
			break;
		}

		// Set the new value to the device.
		setPrinterSetting(0);
	}

	/**
	 * To create the BarCode list and set that to the CommandSetter.
	 */
	protected void setBarCodeList() {
		
		Integer iSpace = 
			(Integer) m_objPrinterInit.getDeviceSetting(
				2);
		
		int iStation = 0;
		addBarCodeList(iStation, 101);
		addBarCodeList(iStation, 102);
		addBarCodeList(iStation, 103);
		addBarCodeList(iStation, 103);
		addBarCodeList(iStation, 104);
		addBarCodeList(iStation, 104);
		addBarCodeList(iStation, 108);
		addBarCodeList(iStation, 106);
		addBarCodeList(iStation, 107);
		addBarCodeList(iStation, 109);
		addBarCodeList(iStation, 110);
		addBarCodeList(iStation, 123);

		if (iSpace.intValue() == 1) {
			addBarCodeList(iStation, 201);
		}
		
		iStation = 1;
		addBarCodeList(iStation, 101);
		addBarCodeList(iStation, 102);
		addBarCodeList(iStation, 103);
		addBarCodeList(iStation, 103);
		addBarCodeList(iStation, 104);
		addBarCodeList(iStation, 104);
		addBarCodeList(iStation, 108);
		addBarCodeList(iStation, 106);
		addBarCodeList(iStation, 107);
		addBarCodeList(iStation, 109);
		addBarCodeList(iStation, 110);
		addBarCodeList(iStation, 123);
	}
	
	/**
	 * To create the image command struct. 
	 * 
	 * @param iStation Station
	 * @param iCmd Command Type
	 * @param functionValue Function value
	 * @return struct
	 */
	protected ImageCommandStruct getImageCommandStruct(int iStation, 
			int iCmd, int functionValue) {
		
		ImageCommandStruct struct = 
			super.getImageCommandStruct(iStation, iCmd, functionValue);

		// For the slip station, fix the scale and the function type.
		if (struct != null && iStation == 1) {
			struct.setHeightScale(1);
			struct.setWidthScale(1);
			if (struct.getCommandType() == 257) {
				struct.setFunctionType(1);
			} else if (struct.getCommandType()
					== 1) {
				struct.setFunctionType(0);
			}
		}
		
		return struct;
	}
	
	/**
	 * To carry out adjusting and etc. of the image command struct. 
	 * 
	 * @param iStation Station
	 * @param iCmd Command Type
	 * @param struct Image command struct
	 * @param dataList Image data list
	 */
	protected void adjustImageStruct(int iStation, int iCmd, 
			ImageCommandStruct struct, ImageDataStruct dataList) {
		
		boolean bIsUnicode = false;
		
		switch (iCmd) {
		case 257:
		case 258:
			bIsUnicode = true;
			break;
		}
		
		if (((struct.getCommandType() & 2) 
				== 2) 
				&& !bIsUnicode
			&& this.m_iXmlPortType != 0) {
			// set flag on
			dataList.setAdjustingWithDMA(true);
			// Without letter quality and high quality image printing,
			// use the default function type.
			if (!getLetterQuality(iStation) 
				&& this.m_bXMLHighQualityImagePrint == false) {
				struct.setFunctionType(0);
			}
		}
	}
	
	/**
	 * To change the printing side of the slip. 
	 * 
	 * @param value The value of the slip side.
	 * @exception JposException Jpos specification exception
	 */
	protected void sendChangeSideCommand(int value) throws JposException {

		// Error information
		JposException exc = null;
		byte[] abyCommand1 = null;
		byte[] abyCommand3 = null;
		ByteArray byteAry = null;

		// The side to send back when an error occurs.
		int iReverseSide = 1;
		if (value != 2) {
			iReverseSide = 2;
		}
		boolean bIsSetCommand = false;

		abyCommand1 = m_aobjCommandSetter[1]
				.getCommandSlipSide(value);
		abyCommand3 = m_aobjCommandSetter[1].getCommandSlipTOF();

		// Check to activate the slip sensor.
		if (exc == null) {
			try {
				// Check the state of the slip station.
				checkSlipPosition(value);
			} catch (JposException jpe) {
				exc = jpe;
			}
		}

		// OK, Start the command process.
		if (exc == null) {
			// Set the queuing offline timeout.
			long lLimitTime = 
				System.currentTimeMillis() + m_objPortInitStruct
				.getQueuingOfflineTimeout();

			// Loop for the timeout.
			while (true) {
				try {
					exc = null;
					// Confirm the offline state. 
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException pse) {
					// Create the JposException
					exc = m_objUPOSExceptionCreator
							.createJposException(pse, false);
					if (pse.getErrorCode() != 2004) {
						throw exc;
					}
					// While queuing, retry until the timeout.
					try {
						Thread.sleep(25L);
					} catch (Exception ex) {

					}
					if (exc != null && System.currentTimeMillis() < lLimitTime) {
						continue;
					}
				}
				
				// Select the slip.
				try {
					TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + "", 2);
					m_objConfirmState.setSlipSelect(1116);
					TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				} catch (Exception e) {
					TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
					if (e.getMessage().equals(
							"An Error occured while transmitting data")) {
						throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
					} else {
						throw new JposException(-1, e.getMessage(), e);
					}
				}

				try {
					// SendCommand side & TOF
					byteAry = new ByteArray();
					byteAry.append(abyCommand1);
					byteAry.append(abyCommand3);
					sendOutputCommand(byteAry.getBytes(), 
							1, true, true, -1,
							true);
					bIsSetCommand = true;
    				break;
				} catch (JposException jpe) {
					exc = jpe;
					break;
				}
			}
		}
		// In the case of the error.
		if (exc != null) {
			// If the side command was sent, send the command for the other side.
			if (bIsSetCommand == true) {
				try {
					sendOutputCommand(m_aobjCommandSetter[1]
							.getCommandSlipSide(iReverseSide), 
							1, true, true, -1,
							true);
				} catch (JposException jpe) {
					exc = jpe;
				}
			}
			// If the paper-out state, send the cancel command.
			try {
				if (m_objConfirmState.getPrinterPropStruct()
						.getPaperState(1) 
								== 2) {
					cancelErrorCondition();
				}
			} catch (IllegalParameterException ex) {
				// No process
			}
			// Throw the error.
			throw exc;
		}
	}

	/**
	 * To send a slip station attitude report request
	 * command to a device.<BR>
	 * 
	 * @param value A code that indicates which slip side to print on, 
	 * top or bottom.
	 * @exception JposException Jpos specification exception
	 */
	protected void checkSlipPosition(int value) throws JposException {

		// Generate the command.
		ByteArray byteAry = new ByteArray();
		byteAry.append(m_aobjCommandSetter[1]
				.getCommandSlipRemain());

		Object objLock = new Object();
		m_abyResponseData = null;
		
		// Send the command.
		sendOutputCommand(byteAry.getBytes(), 1, true, true);

		// Wait for the response.
		long lStartTime = System.currentTimeMillis();
		synchronized (objLock) {
			while (m_abyResponseData == null) {
				if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
					throw new JposException(JposConst.JPOS_E_TIMEOUT,
							"Could not complete processing within the given amount of time.");
				}

				try {
					// Confirm the printer state.
					m_objConfirmState.confirmCondition(1);
				} catch (PrinterStateException pse) {
					// While queuing, keep waiting for the response
					// without an error.
					if (pse.getErrorCode() != 2004) {
						throw m_objUPOSExceptionCreator
						.createJposException(pse, false);
					}
				} catch (IllegalParameterException exc) {
					throw new JposException(-1, 0, 
							exc.getMessage(), exc);
				}
				try {
					objLock.wait(50L);
				} catch (InterruptedException exc) {
					// No process.
				}
			}
		}

		// Check the response from the device.
		if (m_abyResponseData != null
			&& m_abyResponseData.length >= 4) {
			
			if ((m_abyResponseData[1] & 0x2B) != 0x2B) {
				throw new JposException(JposConst.JPOS_E_FAILURE, 
						1009,
						"The response from the printer is illegal.");
			}

			// Get the vertical.
			int iVertical = 0;
			for (int i = 2; i < m_abyResponseData.length - 1; i++) {

				byte byData = m_abyResponseData[i];

				if (byData >= 0x30 && byData <= 0x39) {
					iVertical = iVertical * 10 + (byData - 0x30);
				} else {
					throw new JposException(JposConst.JPOS_E_FAILURE, 
							1009,
							"The response from the printer is illegal.");
				}
			}

			// Check the vertical position of the slip for the side.
			switch (value) {
			case 1:
				if (iVertical == 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1005,
							"The slip cannot be rewound under the current state.");
				}
				if (iVertical <= 71) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1005,
							"The slip cannot be rewound under the current state.");
				}
				break;
			case 2:
				if (iVertical <= 71) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
							1005,
							"The slip cannot be rewound under the current state.");
				}
				break;
			}
		} else {
			throw new JposException(JposConst.JPOS_E_FAILURE, 
					1009,
							"The response from the printer is illegal.");
		}
	}

	/**
	 * To convert the response from the device.<BR>
	 * 
	 * @param iCode Reception code
	 * @param abyResponseData Received response information
	 */
	protected void convertGSResponse(int iCode, byte[] abyResponseData) {
		
		switch (iCode) {
		case 0x2B: // Slip position response.
			// Set the response data.
			m_abyResponseData = abyResponseData;

			// Get the vertical, skipping non-digit bytes.
			int iVertical = 0;
			for (int i = 2; i < m_abyResponseData.length - 1; i++) {

				byte byData = m_abyResponseData[i];

				if (byData >= 0x30 && byData <= 0x39) {
					 iVertical = iVertical * 10 + (byData - 0x30);
				}
			}

			if (m_bNoPaper == true && iVertical == 0) {

				cancelErrorCondition();
			}
			m_bNoPaper = false;
			break;
		default:
			super.convertGSResponse(iCode, abyResponseData);
			break;			
		}		
	}

	/**
	 * Sends a method call through to the device.<BR>
	 * 
	 * @param iCommand    Flag of a method.
	 * @param aValue      Numeric array.
	 * @param data        The character string.
	 * @exception JposException   Jpos specification exception.
	 */
	public synchronized void directIO(
			int iCommand, int[] aValue, Object data)
				throws JposException {

		// Confirm the device is open, claimed and enable.
		checkOpenClaimEnable();

		// Check the arguments for this method.
		if (aValue == null) { // Check the 2nd argument.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The 2nd parameter is illegal.");
		}
		// Check the arguments for this method.
		if (data == null) { // Check the 3rd argument.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The 3rd parameter is illegal.");
		}

		switch (iCommand){
		case 121:
			// Invoke the method for a hardware reset.
			executeHardwareReset();
			break;
		case 700:
			// Invoke the method for a pagemode selection.
			executeSelectPageMode(aValue);
			break;
		default:
			super.directIO(iCommand, aValue, data);
			break;
		}
	}

	/**
	 * It executes hardware reset.<BR>
	 * 
	 * @exception JposException Jpos specification exception
	 */
	protected void executeHardwareReset() throws JposException {

		checkOpenClaimEnable();

		// Check the COMM type.
		if (m_iXmlPortType != 3
				&& m_iXmlPortType != 5
				&& m_iXmlPortType != 2) {
			// The port does not support the reset.
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.");
		}

		try {
			// Execute the Hardware reset for the port.
			m_objPort.resetPort();
		} catch (CommControlException ex) {
			// The operation of the device was failed.
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}

	/**
	 * It executes select page mode.<BR>
	 * 
	 * @param aValue Numeric array.
	 * @exception JposException Jpos specification exception
	 */
	protected void executeSelectPageMode(int[] aValue) throws JposException {

		// Check the arguments for this method.
		if (aValue == null || aValue.length != 1
			|| (aValue[0] != 0
				&& aValue[0] != 1)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
					1004,
					"The 2nd parameter is illegal.");
		}

		int iMode = aValue[0];
		PrinterCommonProperties objProperties 
		= (PrinterCommonProperties) m_objProperties;

		// Gets value of the pagemode station.
		int iPageModeStation = objProperties.getPageModeStation();
		if (iPageModeStation == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
					1005,
					"Invalid value is set to the PageModeStation property.");
		}

		int iStation = getStationIndex(iPageModeStation);
		if (iStation == 1) {
			iStation = objProperties.getSlipSelection();
		}
		if (iStation != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
					1003,
					"Station that was specified with the "
						+ "PageModeStation property is not supporting "
						+ "this function.");
		}

		if (m_aobjPageMode[iStation] != null
			&& m_aobjPageMode[iStation].isPageMode()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1005,
					"Under pagemode printing.");
		}
		
		if (iMode == m_iSlpCurrentSelectPageMode) {
			// no process
			return;
		} else {
			m_iSlpCurrentSelectPageMode = iMode;
		}

		// Set the values of the PageModeArea property.                
		objProperties.setPageModeArea(
				m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode],
						iStation);

		// Set the values to the PageModePrintDirection property.
		objProperties.setPageModePrintDirection(
				1, iStation);
		// Set the values to the PageModePrintArea property.
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0),
				iStation);

		// Set the values to the PageModeHorizontalPosition property.
		objProperties.setPageModeHorizontalPosition(0, iStation);
		// Set the values to the PageModeVerticalPosition property.
		objProperties.setPageModeVerticalPosition(0, iStation);
	}

	/**
	 * The Pagemode station is initialized.<BR>
	 * 
	 * @param iStation Target station
	 */
	protected void initializePageModeStation(int iStation)
		throws JposException {

		super.initializePageModeStation(iStation);

		if (iStation == 1) {
			// Set the density.
			try {
				m_aobjPageMode[iStation].setDensity(
						m_iSlpCurrentSelectPageMode);
			} catch (PrinterCommandException exc) {
				throw new JposException(-1, exc.getMessage(), exc);
			}
		}
	}

	/**
	 * To transmit the bitmap data in the bitmap management
	 * file that has been set.<BR>
	 * 
	 * @param iBitmapNumber The number specified at the time
	 *        the setBitmap is called.
	 * @param iStation Target station
	 * @param strFileName File name.
	 * @param iWidth The printing width of a bitmap.
	 * @param iAlignment The alignment to a bitmap.
	 * @exception JposException Jpos specification exception
	 */
	public synchronized void setBitmap(
			int iBitmapNumber, 
			int iStation, 
			String strFileName, 
			int iWidth, 
			int iAlignment) throws JposException {

		checkOpenClaimEnable();

		if (iStation == PTR_S_SLIP 
				&& ((PrinterCommonProperties) m_objProperties).getSlipSelection()
						== 4) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
					1005,
					"The printer state is illegal.");
		}

		super.setBitmap(iBitmapNumber, iStation, strFileName, 
				iWidth, iAlignment);
	}

	/**
	 * The response information is processed.<BR>
	 * 
	 * @param event Response data receiving event.
	 */
	public void notifyPrinterResponse(PrinterResponseEvent event) {

		if (event == null) {
			return;
		}

		// Ignore the response while the device is disabled.
		if (!m_objProperties.getDeviceEnabled()) {
			return;
		}

		switch (event.getResponseType()) {
		case 1: // ASB
			if (m_bNoPaper) {				
				if ((event.getResponseInt()
						& m_objPrinterInit.getPrinterStateCapStruct()
						.getASB_PrintableSlip()) != 0) {
					// Turn a flag off.
					m_bNoPaper = false;
					
					// Turn a flag on.
					m_bCancelSlip = true;
					
					// Process the ASB information.
					super.notifyPrinterResponse(event);
					return;
				} else {		
					try {
						// Confirm the offline state. 
						m_objConfirmState.confirmOffline();
						
						// Send the command to get the slip position.
						byte[] abyCommand = m_aobjCommandSetter[1]
							.getCommandSlipRemain();
						m_abyResponseData = null;
						sendOutputCommand(abyCommand, 0, true, true);
					} catch (PrinterStateException pse) {
						m_bNoPaper = false;
						return;
					}catch (JposException jposExc) {
						// Continue processing the ASB information.
					}
				}
			}
			super.notifyPrinterResponse(event);
			break;
		default:
			super.notifyPrinterResponse(event);
			break;
		}
	}

	/**
	 * The flag information is changed at the station of the notifying 
	 * to be processed.<BR>
	 * 
	 * @param iStation Target station.
	 */
	protected void updateSpecifics(int iStation) {
		
		switch(iStation) {
		case 4:
			m_bNoPaper = true;
			break;
		default:
			super.updateSpecifics(iStation);
			break;
		}
	}

	/**
	 * To set the setting value of the LetterQuality.<BR>
	 * 
	 * @param iStation Station
	 * @param bValue The setting value.
	 * @exception JposException Jpos specification exception
	 */
	protected void setLetterQuality(int iStation, boolean bValue)
		throws JposException {
		
		((PrinterCommonProperties)m_objProperties)
			.setStnLetterQuality(bValue, iStation);		

		if (iStation
				== 3
				|| iStation 
				== 4) {
			// Set the station as slip
			m_objPrinterSetting.setStation(1);
		} else {
			// Set the station as the specified value.
			m_objPrinterSetting.setStation(iStation);
		}
		
		// Set the LetterQuality for the device.
		int iQuality = 0;
		if (bValue) {
			iQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iQuality);
	}

	/**
	 * The service setting is initialized.<BR>
	 * 
	 * @exception JposException Jpos specification exception
	 */
	protected void initializeServiceSetting() throws JposException {
		
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		
		super.initializeServiceSetting();
		
		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			ByteArray array = null;
			if (m_abyInitializeCommand == null) {
				array = new ByteArray();
			} else {
				array = new ByteArray(m_abyInitializeCommand);
			}
			// Append ESC R 0 to the initialize command.
			array.append(27);
			array.append(0x52);
			array.append(0x00);
			m_abyInitializeCommand = array.getBytes();
		}
		
	}
}
