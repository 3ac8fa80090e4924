package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/**
 * POS printer service for the TM-U675.<BR>
 */
public class U675Service
	extends CommonPrinterService
	implements UPOSPOSPrinterConst {

	/**
	 * Maximum number of lines of Slip.<BR>
	 */
	protected int m_iSlpMaxLines = 93;

	/**
	 * Flag which TM-U375 processing suits or not. 0 : Not compatible 1 : Compatible<BR>
	 */
	protected int m_iXmlU375Compatible = 0;

	/**
	 * Flag which there is no paper or not.<BR>
	 */
	protected volatile boolean m_bNoPaper = false;

	/**
	 * draw of PageMode enable portion.<BR>
	 */
	protected Dimension[][] m_aobjStnPageModeArea = {
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null} };

	/**
	 * The value set with selectPageMode() is saved for every station. The default of each station is 0.<BR>
	 */
	protected int[] m_aiStnCurrentSelectPageMode = { 0, 0, 0, 0, 0 };

	/**
	 * Constructor.<BR>
	 */
	public U675Service() {
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new CommonPrinterSetting(0);

		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();
		m_aobjStationSetting[3] = new CommonStationSetting();

		m_strDeviceServiceDescription =
			"TM-U675 Printer JavaPOS Service Driver, Copyright(c) Sample Devices Ltd 1999-2004";
		m_strPhysicalDeviceDescription = "Sample TM-U675 Printer";
	}

	/**
	 * Performs the initialization to the service.<BR>
	 *
	 * @exception JposException
	 *            If a setup file is not found.
	 *            If an I/F type is defective.
	 *            If the value which is not supported is set in an I/F type.
	 *            If the device specification cannot be obtained.
	 *            If an I/F type is illegal.
	 *            If a buffer size is defective.
	 */
	protected void initializeServiceSetting() throws JposException {

		super.initializeServiceSetting();

		try {
			m_iXmlU375Compatible = m_objEntry.getIntValue("U375Compatible");
		} catch (Exception ex) {
		}
	}

	/**
	 * Initializes the common setting values of the property. <BR>
	 */
	protected void initializeCommonProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		/**
		 *  Initialize overridden property of CommonService.
		 */
		// Initializes CapPowerReporting property.
		m_objProperties.setCapPowerReporting(1);

		// Initializes CapStatisticsReporting property.
		m_objProperties.setCapStatisticsReporting(true);

		// Initializes CapUpdateStatistics property.
		m_objProperties.setCapUpdateStatistics(true);

		switch (m_iXmlPortType) {
			case 1 :
				m_objProperties.setCapPowerReporting(0);
				break;

			case 2 :
			case 3 :
			case 5 :
				m_objProperties.setCapPowerReporting(2);
				break;

			default :
				break;
		}

		/**
		 *  Initialize overridden property of POSPrinterConst.
		 */
		// Initializes CapCharacterSet property.
		objProperties.setCapCharacterSet(998);
		// Initializes CapConcurrentJrnRec property.
		objProperties.setCapConcurrentJrnRec(false);
		// Initializes CapConcurrentJrnSlp property.
		objProperties.setCapConcurrentJrnSlp(false);
		// Initializes CapConcurrentRecSlp property.
		objProperties.setCapConcurrentRecSlp(false);
		// Initializes CapCoverSensor property.
		objProperties.setCapCoverSensor(true);
		// Initializes CapMapCharacterSet property.
		objProperties.setCapMapCharacterSet(false);
		// Initializes CapTransaction property.
		objProperties.setCapTransaction(true);

		m_objProperties.setCheckHealthText("");
		// Initializes Claimed property.
		m_objProperties.setClaimed(false);
		// Initializes DeviceEnabled property.
		m_objProperties.setDeviceEnabled(false);
		// Initializes FreezeEvents property.
		m_objProperties.setFreezeEvents(false);
		// Initializes OutputID property.
		m_objProperties.setOutputID(0);
		// Initializes PowerNotify property.
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		// Initializes State property.
		m_objProperties.setState(JPOS_S_IDLE);

		// Initializes AsyncMode property.
		objProperties.setAsyncMode(false);
		// Initializes CartridgeNotify property.
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		// Initializes CharacterSet property.
		objProperties.setCharacterSet(437);
		// Initializes CharacterSetList property.
		objProperties.setCharacterSetList(new int[] {});
		// Initializes CoverOpen property.
		objProperties.setCoverOpen(false);
		// Initializes ErrorLevel property.
		objProperties.setErrorLevel(1);
		// Initializes ErrorStation property.
		objProperties.setErrorStation(0);
		// Initializes ErrorString property.
		objProperties.setErrorString("");
		// Initializes FlagWhenIdle property.
		objProperties.setFlagWhenIdle(false);
		// Initializes FontTypefaceList property.
		objProperties.setFontTypefaceList(new String[] { "" });
		// Initializes MapCharacterSet property.
		objProperties.setMapCharacterSet(false);
		// Initializes MapMode property.
		objProperties.setMapMode(PTR_MM_DOTS);
		// Initializes RotateSpecial property.
		objProperties.setRotateSpecial(PTR_RP_NORMAL);
		// Initializes PageModeStation property.
		objProperties.setPageModeStation(0);

		// Initializes the setting values which have stations name dependence
		int iKanjiType = 1;
		switch (m_iXmlTwoByteCharacter) {
			case 1 : // Japanese
				iKanjiType = 2;
				break;
			case 2 : // Simplified Chinese
				iKanjiType = 8;
				break;
			case 3 : // Traditional Chinese
				iKanjiType = 4;
				break;
			default :
				iKanjiType = 1;
				break;
		}
		setCharacterSetProperties(iKanjiType);
	}

	/**
	 * Initializes to the property of the diary side.<BR>
	 */
	protected void initializeJournalProperties() {

	}

	/**
	 * Initializes to the property of the receipt side.<BR>
	 */
	protected void initializeReceiptProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;

		/**
		 *  Initialize overridden property of CommonService.
		 */
		// Initializes CapStn<i>Color property.
		objProperties.setCapStn2Color(false, iStationIndex);
		// Initializes CapStnBarCode property.
		objProperties.setCapStnBarCode(true, iStationIndex);
		// Initializes CapStnBitmap property.
		objProperties.setCapStnBitmap(true, iStationIndex);
		// Initializes CapStnBold property.
		objProperties.setCapStnBold(true, iStationIndex);
		// Initializes CapStnCartridgeSensor property.
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		// Initializes CapStnColor property.
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		// Initializes CapStnDhigh property.
		objProperties.setCapStnDhigh(true, iStationIndex);
		// Initializes CapStnDwide property.
		objProperties.setCapStnDwide(true, iStationIndex);
		// Initializes CapStnDwideDhigh property.
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		// Initializes CapStnEmptySensor property.
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		// Initializes CapStnItalic property.
		objProperties.setCapStnItalic(false, iStationIndex);
		// Initializes CapStnLeft90 property.
		objProperties.setCapStnLeft90(true, iStationIndex);
		// Initializes CapRecMarkFeed property.
		objProperties.setCapRecMarkFeed(0);
		// Initializes CapStnNearEndSensor property.
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		// Initializes CapRecPapercut property.
		objProperties.setCapRecPapercut(true);
		// Initializes CapStnPresent property.
		objProperties.setCapStnPresent(true, iStationIndex);
		// Initializes CapStnRight90 property.
		objProperties.setCapStnRight90(true, iStationIndex);
		// Initializes CapStnRotate180 property.
		objProperties.setCapStnRotate180(true, iStationIndex);
		// Initializes CapRecStamp property.
		objProperties.setCapRecStamp(false);
		// Initializes CapStnUnderline property.
		objProperties.setCapStnUnderline(true, iStationIndex);

		// Initializes CapStnPageMode property.
		objProperties.setCapStnPageMode(true, iStationIndex);
		// Initializes CapStnPageModeBarCode property.
		objProperties.setCapStnPageModeBarCode(false, iStationIndex);

		// Initializes StnBarCodeRotationList property.
		objProperties.setStnBarCodeRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_ROTATE180 }, iStationIndex);
		// Initializes StnBitmapRotationList property.
		objProperties.setStnBitmapRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180 }, iStationIndex);
		// Initializes StnCartridgeState property.
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		// Initializes StnCurrentCartridge property.
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		// Initializes StnEmpty property.
		objProperties.setStnEmpty(false, iStationIndex);
		// Initializes StnLetterQuality property.
		objProperties.setStnLetterQuality(false, iStationIndex);
		// Initializes StnLineChars property.
		objProperties.setStnLineChars(37, iStationIndex);
		// Initializes StnLineCharsList property.
		objProperties.setStnLineCharsList("37,50", iStationIndex);
		// Initializes StnLineHeight property.
		objProperties.setStnLineHeight(9, iStationIndex);
		// Initializes StnLineSpacing property.
		objProperties.setStnLineSpacing(12, iStationIndex);
		// Initializes StnLineWidth property.
		objProperties.setStnLineWidth(225, iStationIndex);
		// Initializes StnNearEnd property.
		objProperties.setStnNearEnd(false, iStationIndex);
		// Initializes StnSidewaysMaxChars property.
		objProperties.setStnSidewaysMaxChars(117, iStationIndex);
		// Initializes StnSidewaysMaxLines property.
		objProperties.setStnSidewaysMaxLines(19, iStationIndex);

		m_aobjStnPageModeArea[iStationIndex][0] = new Dimension(225, 704);
		m_aobjStnPageModeArea[iStationIndex][1] = new Dimension(225, 352);

		objProperties.setPageModeArea(
			m_aobjStnPageModeArea[iStationIndex][m_aiStnCurrentSelectPageMode[iStationIndex]],
			iStationIndex);
		// Initializes PageModeDescriptor property.
		objProperties.setPageModeDescriptor(5, iStationIndex);
		// Initializes PageModePrintDirection property.
		objProperties.setPageModePrintDirection(1, iStationIndex);
		// Initializes PageModePrintArea property.
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		// Initializes PageModeHorizontalPosition property.
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		// Initializes PageModeVerticalPosition property.
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		/**
		 *  Initialize overridden property of POSPrinterConst.
		 */
		// Initializes RecLinesToPaperCut property.
		objProperties.setRecLinesToPaperCut(12);

		// Initializes the setting values which have TM-U375 compatiblility
		setRecU375Property(m_iXmlU375Compatible);

		/** 
		 *  Initialize printer setting(station setting).
		 */
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(9);
		m_aobjStationSetting[iStationIndex].setLineSpacing(12);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		/** 
		 *  Initialize printer setting.
		 */
		setPrinterSetting(iStationIndex);
	}

	/**
	 * Initializes to the property of the slip side.<BR>
	 */
	protected void initializeSlipProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 1;

		/**
		 *  Initialize overridden property of CommonService.
		 */
		// Initializes CapStn<i>Color property.
		objProperties.setCapStn2Color(false, iStationIndex);
		// Initializes CapStnBarCode property.
		objProperties.setCapStnBarCode(true, iStationIndex);
		// Initializes CapStnBitmap property.
		objProperties.setCapStnBitmap(true, iStationIndex);
		// Initializes CapStnBold property.
		objProperties.setCapStnBold(true, iStationIndex);
		// Initializes CapStnCartridgeSensor property.
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		// Initializes CapStnColor property.
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		// Initializes CapStnDhigh property.
		objProperties.setCapStnDhigh(true, iStationIndex);
		// Initializes CapStnDwide property.
		objProperties.setCapStnDwide(true, iStationIndex);
		// Initializes CapStnDwideDhigh property.
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		// Initializes CapStnEmptySensor property.
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		// Initializes CapStnItalic property.
		objProperties.setCapStnItalic(false, iStationIndex);
		// Initializes CapStnLeft90 property.
		objProperties.setCapStnLeft90(true, iStationIndex);
		// Initializes CapStnNearEndSensor property.
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		// Initializes CapStnPresent property.
		objProperties.setCapStnPresent(true, iStationIndex);
		// Initializes CapStnRight90 property.
		objProperties.setCapStnRight90(true, iStationIndex);
		// Initializes CapStnRotate180 property.
		objProperties.setCapStnRotate180(true, iStationIndex);
		// Initializes CapStnUnderline property.
		objProperties.setCapStnUnderline(true, iStationIndex);
		// Initializes CapStnPageMode property.
		objProperties.setCapStnPageMode(true, iStationIndex);
		// Initializes CapStnPageModeBarCode property.
		objProperties.setCapStnPageModeBarCode(false, iStationIndex);

		// Initializes StnBarCodeRotationList property.
		objProperties.setStnBarCodeRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_ROTATE180 }, iStationIndex);
		// Initializes StnBitmapRotationList property.
		objProperties.setStnBitmapRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180 }, iStationIndex);
		// Initializes StnCartridgeState property.
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		// Initializes StnCurrentCartridge property.
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		// Initializes StnEmpty property.
		objProperties.setStnEmpty(true, iStationIndex);
		// Initializes StnLetterQuality property.
		objProperties.setStnLetterQuality(false, iStationIndex);
		// Initializes StnLineChars property.
		objProperties.setStnLineChars(45, iStationIndex);
		// Initializes StnLineCharsList property.
		objProperties.setStnLineCharsList("45,60", iStationIndex);
		// Initializes StnLineHeight property.
		objProperties.setStnLineHeight(9, iStationIndex);
		// Initializes StnLineSpacing property.
		objProperties.setStnLineSpacing(12, iStationIndex);
		// Initializes StnLineWidth property.
		objProperties.setStnLineWidth(270, iStationIndex);
		// Initializes StnNearEnd property.
		objProperties.setStnNearEnd(false, iStationIndex);
		// Initializes StnSidewaysMaxChars property.
		objProperties.setStnSidewaysMaxChars(117, iStationIndex);
		// Initializes StnSidewaysMaxLines property.
		objProperties.setStnSidewaysMaxLines(22, iStationIndex);
		// Initializes SlpLinesNearEndToEnd property.
		objProperties.setSlpLinesNearEndToEnd(0);
		// Initializes SlpMaxLines property.
		objProperties.setSlpMaxLines(0);
		// Initializes SlpPrintSide property.
		objProperties.setSlpPrintSide(0);

		m_aobjStnPageModeArea[iStationIndex][0] = new Dimension(270, 704);
		m_aobjStnPageModeArea[iStationIndex][1] = new Dimension(270, 352);

		objProperties.setPageModeArea(
			m_aobjStnPageModeArea[iStationIndex][m_aiStnCurrentSelectPageMode[iStationIndex]],
			iStationIndex);
		// Initializes PageModeDescriptor property.
		objProperties.setPageModeDescriptor(5, iStationIndex);
		// Initializes PageModePrintDirection property.
		objProperties.setPageModePrintDirection(1, iStationIndex);
		// Initializes PageModePrintArea property.
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		// Initializes PageModeHorizontalPosition property.
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		// Initializes PageModeVerticalPosition property.
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		/**
		 *  Initialize overridden property of POSPrinterConst.
		 */
		// Initializes CapSlpBothSidesPrint property.
		objProperties.setCapSlpBothSidesPrint(false);
		// Initializes CapSlpFullslip property.
		objProperties.setCapSlpFullslip(true);

		// Initializes the setting values which have TM-U375 compatiblility
		setSlpU375Property(m_iXmlU375Compatible);

		/** 
		 *  Initialize printer setting(station setting).
		 */
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(9);
		m_aobjStationSetting[iStationIndex].setLineSpacing(12);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		/** 
		 *  Initialize printer setting.
		 */
		setPrinterSetting(iStationIndex);

		// Initializes the setting values which have slip Validation
		initializeValidationProperties();
	}

	/**
	 * Initializes to the property of the slip Validation side.<BR>
	 */
	protected void initializeValidationProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 3;

		/**
		 *  Initialize overridden property of CommonService.
		 */
		// Initializes CapStn<i>Color property.
		objProperties.setCapStn2Color(false, iStationIndex);
		// Initializes CapStnBarCode property.
		objProperties.setCapStnBarCode(true, iStationIndex);
		// Initializes CapStnBitmap property.
		objProperties.setCapStnBitmap(true, iStationIndex);
		// Initializes CapStnBold property.
		objProperties.setCapStnBold(true, iStationIndex);
		// Initializes CapStnCartridgeSensor property.
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		// Initializes CapStnColor property.
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		// Initializes CapStnDhigh property.
		objProperties.setCapStnDhigh(true, iStationIndex);
		// Initializes CapStnDwide property.
		objProperties.setCapStnDwide(true, iStationIndex);
		// Initializes CapStnDwideDhigh property.
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		// Initializes CapStnEmptySensor property.
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		// Initializes CapStnItalic property.
		objProperties.setCapStnItalic(false, iStationIndex);
		// Initializes CapStnLeft90 property.
		objProperties.setCapStnLeft90(true, iStationIndex);
		// Initializes CapStnNearEndSensor property.
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		// Initializes CapStnRight90 property.
		objProperties.setCapStnRight90(true, iStationIndex);
		// Initializes CapStnRotate180 property.
		objProperties.setCapStnRotate180(true, iStationIndex);
		// Initializes CapStnUnderline property.
		objProperties.setCapStnUnderline(true, iStationIndex);
		// Initializes CapStnPageMode property.
		objProperties.setCapStnPageMode(true, iStationIndex);
		// Initializes CapStnPageModeBarCode property.
		objProperties.setCapStnPageModeBarCode(false, iStationIndex);

		// Initializes StnBarCodeRotationList property.
		objProperties.setStnBarCodeRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_ROTATE180 }, iStationIndex);
		// Initializes StnBitmapRotationList property.
		objProperties.setStnBitmapRotationList(new int[] {
			PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180 }, iStationIndex);
		// Initializes StnCartridgeState property.
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		// Initializes StnCurrentCartridge property.
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		// Initializes StnLetterQuality property.
		objProperties.setStnLetterQuality(false, iStationIndex);
		// Initializes StnLineChars property.
		objProperties.setStnLineChars(45, iStationIndex);
		// Initializes StnLineCharsList property.
		objProperties.setStnLineCharsList("45,60", iStationIndex);
		// Initializes StnLineHeight property.
		objProperties.setStnLineHeight(9, iStationIndex);
		// Initializes StnLineSpacing property.
		objProperties.setStnLineSpacing(12, iStationIndex);
		// Initializes StnLineWidth property.
		objProperties.setStnLineWidth(270, iStationIndex);
		// Initializes StnSidewaysMaxChars property.
		objProperties.setStnSidewaysMaxChars(15, iStationIndex);
		// Initializes StnSidewaysMaxLines property.
		objProperties.setStnSidewaysMaxLines(22, iStationIndex);
		// Initializes SlpLinesNearEndToEnd property.
		objProperties.setSlpLinesNearEndToEnd(0);
		// Initializes SlpMaxLines property.
		objProperties.setSlpMaxLines(8);
		// Initializes SlpPrintSide property.
		objProperties.setSlpPrintSide(0);

		m_aobjStnPageModeArea[iStationIndex][0] = new Dimension(270, 93);
		m_aobjStnPageModeArea[iStationIndex][1] = new Dimension(270, 93);

		objProperties.setPageModeArea(
			m_aobjStnPageModeArea[iStationIndex][m_aiStnCurrentSelectPageMode[iStationIndex]],
			iStationIndex);
		// Initializes PageModeDescriptor property.
		objProperties.setPageModeDescriptor(5, iStationIndex);
		// Initializes PageModePrintDirection property.
		objProperties.setPageModePrintDirection(1, iStationIndex);
		// Initializes PageModePrintArea property.
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		// Initializes PageModeHorizontalPosition property.
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		// Initializes PageModeVerticalPosition property.
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		/**
		 *  Initialize overridden property of POSPrinterConst.
		 */
		// Initializes the setting values which have TM-U375 compatiblility
		setSlpVdnU375Property(m_iXmlU375Compatible);

		/** 
		 *  Initialize printer setting(station setting).
		 */
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(9);
		m_aobjStationSetting[iStationIndex].setLineSpacing(12);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		/** 
		 *  Initialize printer setting.
		 */
		setPrinterSetting(iStationIndex);

		/**
		 *  Add support function
		 */
		// Validation
		m_iSupportFunction |= 1;
	}

	/**
	 * Updates the property according to setting values which were read from the 
	 * device setting file.<BR>
	 */
	protected void updateProperties() {

		Object objSetting = null;
		int iStationIndex = 0;
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		/**
		 *  Update windows property.
		 */
		// Updates CharacterSet property.
		objSetting = m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties((Integer) objSetting);

		// Without the cutter function, paper cut is disabled.
		if ((m_objPrinterInit.getOtherFunction()
			& 0x1000) != 0x1000) {
			// Updates CapRecPapercut property.
			objProperties.setCapRecPapercut(false);
			// Updates RecLinesToPaperCut property.
			objProperties.setRecLinesToPaperCut(9);

			// Updates DistanceHeadToCutter property.
			m_objCapStruct.setDistanceHeadToCutter(110, iStationIndex);
			// Updates CutterType property.
			m_objCapStruct.setCutterType(0, iStationIndex);
		}

		/**
		 *  Update printer setting.
		 */
		Integer objU375Compatible =
			(Integer) m_objPrinterInit.getDeviceSetting(11);

		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);

		// Updates PrinterSetting for independent property.
		long lIndependent = 1408L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// Update complete.
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * Sets the value for receipt station.<BR>
	 * 
	 * @param iU375 Flag which TM-U375 processing suits or not. 
	 *     0 : Not compatible
	 *     1 : Compatible
	 * 
	 * @see #initializeReceiptProperties()
	 * @see #m_iXmlU375Compatible
	 * @see #m_aobjStnPageModeArea
	 * @see Dimension
	 * @see CommonPrinterService#m_objProperties
	 * @see PrinterCommonProperties#setStnLineChars(int, int)
	 * @see PrinterCommonProperties#setStnLineCharsList(String, int)
	 * @see PrinterCommonProperties#setStnLineWidth(int, int)
	 * @see PrinterCommonProperties#setStnSidewaysMaxLines(int, int)
	 * @see PrinterCommonProperties#setPageModeArea(Dimension, int)
	 */
	protected void setRecU375Property(int iU375) {

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;

		if (iU375 == 1) {
			// Updates StnLineChars property.
			objProperties.setStnLineChars(33, iStationIndex);
			// Updates StnLineCharsList property.
			objProperties.setStnLineCharsList("33,40", iStationIndex);
			// Updates StnLineWidth property.
			objProperties.setStnLineWidth(200, iStationIndex);
			// Updates StnSidewaysMaxLines property.
			objProperties.setStnSidewaysMaxLines(16, iStationIndex);

			m_aobjStnPageModeArea[iStationIndex][0] = new Dimension(200, 704);
			m_aobjStnPageModeArea[iStationIndex][1] = new Dimension(200, 352);
			// Updates PageModeArea property.
			objProperties.setPageModeArea(m_aobjStnPageModeArea[iStationIndex][0], iStationIndex);
		} else {
			// Updates StnLineChars property.
			objProperties.setStnLineChars(37, iStationIndex);
			// Updates StnLineCharsList property.
			objProperties.setStnLineCharsList("37,50", iStationIndex);
			// Updates StnLineWidth property.
			objProperties.setStnLineWidth(225, iStationIndex);
			// Updates StnSidewaysMaxLines property.
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);

			m_aobjStnPageModeArea[iStationIndex][0] = new Dimension(225, 704);
			m_aobjStnPageModeArea[iStationIndex][1] = new Dimension(225, 352);
			// Updates PageModeArea property.
			objProperties.setPageModeArea(
				m_aobjStnPageModeArea[iStationIndex][m_aiStnCurrentSelectPageMode[iStationIndex]],
				iStationIndex);
		}
	}

	/**
	 * Sets the value for slip station.<BR>
	 * 
	 * @param iU375 Flag which TM-U375 processing suits or not. 
	 *     0 : Not compatible
	 *     1 : Compatible
	 * 
	 * @see #initializeSlipProperties()
	 * @see #m_iXmlU375Compatible
	 * @see #m_aobjStnPageModeArea
	 * @see Dimension
	 * @see CommonPrinterService#m_objProperties
	 * @see PrinterCommonProperties#setStnLineChars(int, int)
	 * @see PrinterCommonProperties#setStnLineCharsList(String, int)
	 * @see PrinterCommonProperties#setStnLineWidth(int, int)
	 * @see PrinterCommonProperties#setStnSidewaysMaxLines(int, int)
	 * @see PrinterCommonProperties#setPageModeArea(Dimension, int)
	 */
	protected void setSlpU375Property(int iU375) {

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 1;

		if (iU375 == 1) {
			// Updates StnLineChars property.
			objProperties.setStnLineChars(33, iStationIndex);
			// Updates StnLineCharsList property.
			objProperties.setStnLineCharsList("33,40", iStationIndex);
			// Updates StnLineWidth property.
			objProperties.setStnLineWidth(200, iStationIndex);
			// Updates StnSidewaysMaxLines property.
			objProperties.setStnSidewaysMaxLines(16, iStationIndex);

			m_aobjStnPageModeArea[iStationIndex][0] = new Dimension(200, 704);
			m_aobjStnPageModeArea[iStationIndex][1] = new Dimension(200, 352);
			// Updates PageModeArea property.
			objProperties.setPageModeArea(m_aobjStnPageModeArea[iStationIndex][0], iStationIndex);
		} else {
			// Updates StnLineChars property.
			objProperties.setStnLineChars(45, iStationIndex);
			// Updates StnLineCharsList property.
			objProperties.setStnLineCharsList("45,60", iStationIndex);
			// Updates StnLineWidth property.
			objProperties.setStnLineWidth(270, iStationIndex);
			// Updates StnSidewaysMaxLines property.
			objProperties.setStnSidewaysMaxLines(22, iStationIndex);

			m_aobjStnPageModeArea[iStationIndex][0] = new Dimension(270, 704);
			m_aobjStnPageModeArea[iStationIndex][1] = new Dimension(270, 352);
			// Updates PageModeArea property.
			objProperties.setPageModeArea(
				m_aobjStnPageModeArea[iStationIndex][m_aiStnCurrentSelectPageMode[iStationIndex]],
				iStationIndex);
		}
	}

	/**
	 * Sets the value for slip Validation station.<BR>
	 * 
	 * @param iU375 Flag which TM-U375 processing suits or not. 
	 *     0 : Not compatible
	 *     1 : Compatible
	 * 
	 * @see #initializeValidationProperties()
	 * @see #m_iXmlU375Compatible
	 * @see #m_aobjStnPageModeArea
	 * @see Dimension
	 * @see CommonPrinterService#m_objProperties
	 * @see PrinterCommonProperties#setPageModeArea(Dimension, int)
	 */
	protected void setSlpVdnU375Property(int iU375) {

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iStationIndex = 3;

		if (iU375 == 1) {
			m_aobjStnPageModeArea[iStationIndex][0] = new Dimension(200, 93);
			m_aobjStnPageModeArea[iStationIndex][1] = new Dimension(200, 93);
			// Updates PageModeArea property.
			objProperties.setPageModeArea(m_aobjStnPageModeArea[iStationIndex][0], iStationIndex);
		} else {
			m_aobjStnPageModeArea[iStationIndex][0] = new Dimension(270, 93);
			m_aobjStnPageModeArea[iStationIndex][1] = new Dimension(270, 93);
			// Updates PageModeArea property.
			objProperties.setPageModeArea(
				m_aobjStnPageModeArea[iStationIndex][m_aiStnCurrentSelectPageMode[iStationIndex]],
				iStationIndex);
		}
	}

	/**
	 * Updates the print data format.<BR>
	 * Updates following properties:
	 *     <UL>
	 *     <li>CapCharacterSet</li>
	 *     <li>CharacterSet</li>
	 *     <li>CharacterSetList</li>
	 *     <li>InternationalCharacter(in PrinterSetting)</li>
	 *     </UL>
	 * 
	 * @param iKanjiType kind of kanji
	 *     1 : Single-byte only
	 *     2 : Japanese
	 *     4 : Traditional Chinese
	 *     8 : Simplified Chinese
	 * 
	 * @see CommonPrinterService#updateProperties()
	 * @see CommonPrinterService#m_objProperties
	 * @see CommonPrinterService#m_objPrinterSetting
	 * @see PrinterCommonProperties#setCapCharacterSet(int)
	 * @see PrinterCommonProperties#setCharacterSetList(int[])
	 * @see PrinterCommonProperties#setCharacterSet(int)
	 */
	protected void setCharacterSetProperties(int iKanjiType) {

		int iCharacterSet = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		switch (iKanjiType) {
			case 1 : // Single-byte
				iCharacterSet = 437;
				// Initializes CharacterSetList property.
				objProperties.setCharacterSetList(new int[] {});
				// Initializes CharacterSet property.
				objProperties.setCharacterSet(437);
				// Initializes CapCharacterSet property.
				objProperties.setCapCharacterSet(998);
				m_objPrinterSetting.setCharacterSet(437);
				break;

			case 2 : // one byte + 2byte Japanese
				iCharacterSet = 932;
				// Initializes CharacterSetList property.
				objProperties.setCharacterSetList(new int[] {});
				// Initializes CharacterSet property.
				objProperties.setCharacterSet(932);
				// Initializes CapCharacterSet property.
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(932);
				break;

			case 8 : // one byte + 2byte Simplified Chinese
				iCharacterSet = 936;
				// Initializes CharacterSetList property.
				objProperties.setCharacterSetList(new int[] {});
				// Initializes CharacterSet property.
				objProperties.setCharacterSet(936);
				// Initializes CapCharacterSet property.
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(936);
				break;

			case 4 : // one byte + 2byte Taiwan
				iCharacterSet = 950;
				// Initializes CharacterSetList property.
				objProperties.setCharacterSetList(new int[] {});
				// Initializes CharacterSet property.
				objProperties.setCharacterSet(950);
				// Initializes CapCharacterSet property.
				objProperties.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(950);
				break;

			default :
				break;
		}

		// Initializes InternationalCharacter property.
		if (m_bXmlUsedInterCharacterSet == false) {
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 * Generates the instance of the command setter class.<BR>
	 * Generates for each station.<BR>
	 * 
	 * @exception JposException
	 *            If generation fails.
	 * 
	 * @see #m_strXmlCmdSetClass
	 * @see CommonPrinterService#m_astrXmlCmdSetClass
	 * @see CommonPrinterService#m_aobjCommandSetter
	 */
	protected void createCommandInstance() throws JposException {

		// CommandSetter
		if (m_strXmlCmdSetClass != null && m_strXmlCmdSetClass.length() != 0) {

			m_astrXmlCmdSetClass[0] = m_strXmlCmdSetClass;
			m_astrXmlNormalClass[0] = m_strXmlNormalClass;
			m_astrXmlTransClass[0] = m_strXmlTransClass;
			m_astrXmlRotateClass[0] = m_strXmlRotateClass;
			m_astrXmlPageModeClass[0] = m_strXmlPageModeClass;
			m_astrXmlCmdSetClassAssem[0] = m_strXmlCmdSetClassAssem;
			m_astrXmlNormalClassAssem[0] = m_strXmlNormalClassAssem;
			m_astrXmlTransClassAssem[0] = m_strXmlTransClassAssem;
			m_astrXmlRotateClassAssem[0] = m_strXmlRotateClassAssem;
			m_astrXmlPageModeClassAssem[0] = m_strXmlPageModeClassAssem;

			m_astrXmlCmdSetClass[1] = m_strXmlCmdSetClass;
			m_astrXmlNormalClass[1] = m_strXmlNormalClass;
			m_astrXmlTransClass[1] = m_strXmlTransClass;
			m_astrXmlRotateClass[1] = m_strXmlRotateClass;
			m_astrXmlPageModeClass[1] = m_strXmlPageModeClass;
			m_astrXmlCmdSetClassAssem[1] = m_strXmlCmdSetClassAssem;
			m_astrXmlNormalClassAssem[1] = m_strXmlNormalClassAssem;
			m_astrXmlTransClassAssem[1] = m_strXmlTransClassAssem;
			m_astrXmlRotateClassAssem[1] = m_strXmlRotateClassAssem;
			m_astrXmlPageModeClassAssem[1] = m_strXmlPageModeClassAssem;
		}

		if (m_astrXmlCmdSetClass[0] == null && m_astrXmlCmdSetClass[1] == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[0].length() == 0
			&& m_astrXmlCmdSetClass[1].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			m_aobjCommandSetter[0] =
				(BaseCommandSetter) Class.forName(m_astrXmlCmdSetClass[0]).newInstance();

			m_aobjCommandSetter[1] =
				(BaseCommandSetter) Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// Handles CapStruct instance
		m_objCapStruct = new DeviceCapabilityStruct();
	}

	/**
	 * Initializes the value for a correspondence value of command.<BR>
	 * Updates CapStruct value.<BR>
	 * 
	 * @exception JposException
	 *            If the command specification cannot be obtained.
	 * 
	 * @see #m_aobjCommandSetter
	 * @see #initializeRecUsingCommand()
	 * @see #initializeSlpUsingCommand()
	 */
	protected void initializeUsingCommand() throws JposException {

		// Receipt
		initializeRecUsingCommand();
		// Slip
		initializeSlpUsingCommand();
	}

	/**
	 * Initializes the value for a correspondence value of command for receipt station.<BR>
	 * Updates CapStruct value.<BR>
	 * 
	 * @exception JposException
	 *            If the command specification cannot be obtained.
	 * 
	 * @see #m_objCapStruct
	 * @see #m_aobjCommandSetter
	 * @see CommandSetter
	 * @see DeviceCapabilityStruct#setDefaultCharHeight(int, int)
	 * @see DeviceCapabilityStruct#setDefaultCharWidth(int, int)
	 * @see DeviceCapabilityStruct#setCapAlignment(boolean, int)
	 * @see DeviceCapabilityStruct#setBaseLineDots(int, int)
	 * @see DeviceCapabilityStruct#setCapLeftMargin(boolean, int)
	 * @see DeviceCapabilityStruct#setCapReverseVideo(boolean, int)
	 * @see DeviceCapabilityStruct#setCapShading(boolean, int)
	 * @see DeviceCapabilityStruct#setCutterType(int, int)
	 * @see DeviceCapabilityStruct#setDistanceHeadToCutter(int, int)
	 * @see DeviceCapabilityStruct#setDistanceStampToCutter(int, int)
	 * @see DeviceCapabilityStruct#setFixedKanjiFont(int, int)
	 * @see DeviceCapabilityStruct#setHeadType(int, int)
	 * @see DeviceCapabilityStruct#setKanjiFontNumber(int, int)
	 * @see DeviceCapabilityStruct#setLineSpacingMax(int, int)
	 * @see DeviceCapabilityStruct#setLineSpacingMin(int, int)
	 * @see DeviceCapabilityStruct#setMaxTimesFontHeight(int, int)
	 * @see DeviceCapabilityStruct#setMaxTimesFontWidth(int, int)
	 * @see DeviceCapabilityStruct#setPrintDpiX(int, int)
	 * @see DeviceCapabilityStruct#setPrintDpiY(int, int)
	 * @see DeviceCapabilityStruct#setReverseFeedMax(int, int)
	 * @see DeviceCapabilityStruct#setStationPresent(boolean, int)
	 * @see DeviceCapabilityStruct#setUnderLineThicknessMax(int, int)
	 * @see DeviceCapabilityStruct#setMaxPageHeight(int, int)
	 * @see CommandSetter#setDeviceCapability(DeviceCapabilityStruct)
	 * @see CommandSetter#setCommandAlignment(String)
	 * @see CommandSetter#setCommandBold(String)
	 * @see CommandSetter#setCommandClearData(String)
	 * @see CommandSetter#setCommandClearError(String)
	 * @see CommandSetter#setCommandCodepage(String)
	 * @see CommandSetter#setCommandCutter(String)
	 * @see CommandSetter#setCommandFont(String)
	 * @see CommandSetter#setCommandFontSize(String)
	 * @see CommandSetter#setCommandGetMaintenance(String)
	 * @see CommandSetter#setCommandGetStatusRealTime(String)
	 * @see CommandSetter#setCommandInternationalChar(String)
	 * @see CommandSetter#setCommandKanjiUnderline(String)
	 * @see CommandSetter#setCommandLeftMargin(String)
	 * @see CommandSetter#setCommandLineHead(String)
	 * @see CommandSetter#setCommandPageBegin(String)
	 * @see CommandSetter#setCommandPageCancel(String)
	 * @see CommandSetter#setCommandPagePrint(String)
	 * @see CommandSetter#setCommandPanelSwitch(String)
	 * @see CommandSetter#setCommandPosition(int, String)
	 * @see CommandSetter#setCommandPrintFlashBitmap(String)
	 * @see CommandSetter#setCommandPrintLF(String)
	 * @see CommandSetter#setCommandQuality(String)
	 * @see CommandSetter#setCommandResetMaintenance(String)
	 * @see CommandSetter#setCommandSelectPrinter(String)
	 * @see CommandSetter#setCommandSelectPrintSheet(String)
	 * @see CommandSetter#setCommandSelectSettingSheet(String)
	 * @see CommandSetter#setCommandSetLF(String)
	 * @see CommandSetter#setCommandUnderline(String)
	 * @see CommandSetter#setCommandUnitFeed(String)
	 * @see CommandSetter#setCommandUpsideDown(String)
	 * @see CommandSetter#setCommandPageModeBegin(int, String)
	 * @see CommandSetter#setCommandPageModeClear(String)
	 * @see CommandSetter#setCommandPageModePrintDirection(String)
	 * @see CommandSetter#setCommandPageModePrintArea(String)
	 * @see CharacterInformationStruct#setFontType(int)
	 * @see CharacterInformationStruct#setWidth(int)
	 * @see CharacterInformationStruct#setHeight(int)
	 * @see CharacterInformationStruct#setUnit(int)
	 * @see CharacterInformationStruct#setKanjiWidth(int)
	 * @see CharacterInformationStruct#setKanjiHeight(int)
	 * @see CharacterInformationStruct#setKanjiUnit(int)
	 * @see CharacterInformationStruct#clone()
	 */
	protected void initializeRecUsingCommand() throws JposException {

		// Receipt
		int iStationIndex = 0;
		CharacterInformationStruct objFontA;
		CharacterInformationStruct objFontB;

		// Sets the value to the CapStruct.
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(9, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(138, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(1, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(0, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
		m_objCapStruct.setPrintDpiX(80, iStationIndex);
		m_objCapStruct.setPrintDpiY(72, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
		m_objCapStruct.setMaxPageHeight(704, iStationIndex);

		// FontA
		objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(6);
		objFontA.setHeight(9);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(18);
		objFontA.setKanjiHeight(16);
		objFontA.setKanjiUnit(1);

		// FontB
		objFontB = (CharacterInformationStruct) objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(9);
		objFontB.setUnit(1);

		// Sets FontInfo.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);


		// Sets the DeviceCapabilityStruct.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		try {
			// Sets the commands which mean commands to 0 byte characters string.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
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
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 * Initializes the value for a correspondence value of command for slip station.<BR>
	 * Updates CapStruct value.<BR>
	 * 
	 * @exception JposException
	 *            If the command specification cannot be obtained.
	 * 
	 * @see #m_objCapStruct
	 * @see #m_aobjCommandSetter
	 * @see CommandSetter
	 * @see DeviceCapabilityStruct#setDefaultCharHeight(int, int)
	 * @see DeviceCapabilityStruct#setDefaultCharWidth(int, int)
	 * @see DeviceCapabilityStruct#setCapAlignment(boolean, int)
	 * @see DeviceCapabilityStruct#setBaseLineDots(int, int)
	 * @see DeviceCapabilityStruct#setCapLeftMargin(boolean, int)
	 * @see DeviceCapabilityStruct#setCapReverseVideo(boolean, int)
	 * @see DeviceCapabilityStruct#setCapShading(boolean, int)
	 * @see DeviceCapabilityStruct#setCutterType(int, int)
	 * @see DeviceCapabilityStruct#setDistanceHeadToCutter(int, int)
	 * @see DeviceCapabilityStruct#setDistanceStampToCutter(int, int)
	 * @see DeviceCapabilityStruct#setFixedKanjiFont(int, int)
	 * @see DeviceCapabilityStruct#setHeadType(int, int)
	 * @see DeviceCapabilityStruct#setKanjiFontNumber(int, int)
	 * @see DeviceCapabilityStruct#setLineSpacingMax(int, int)
	 * @see DeviceCapabilityStruct#setLineSpacingMin(int, int)
	 * @see DeviceCapabilityStruct#setMaxTimesFontHeight(int, int)
	 * @see DeviceCapabilityStruct#setMaxTimesFontWidth(int, int)
	 * @see DeviceCapabilityStruct#setPrintDpiX(int, int)
	 * @see DeviceCapabilityStruct#setPrintDpiY(int, int)
	 * @see DeviceCapabilityStruct#setReverseFeedMax(int, int)
	 * @see DeviceCapabilityStruct#setStationPresent(boolean, int)
	 * @see DeviceCapabilityStruct#setUnderLineThicknessMax(int, int)
	 * @see DeviceCapabilityStruct#setMaxPageHeight(int, int)
	 * @see CommandSetter#setDeviceCapability(DeviceCapabilityStruct)
	 * @see CommandSetter#setCommandAlignment(String)
	 * @see CommandSetter#setCommandBold(String)
	 * @see CommandSetter#setCommandClearData(String)
	 * @see CommandSetter#setCommandClearError(String)
	 * @see CommandSetter#setCommandCodepage(String)
	 * @see CommandSetter#setCommandFont(String)
	 * @see CommandSetter#setCommandFontSize(String)
	 * @see CommandSetter#setCommandGetMaintenance(String)
	 * @see CommandSetter#setCommandGetStatusRealTime(String)
	 * @see CommandSetter#setCommandInternationalChar(String)
	 * @see CommandSetter#setCommandKanjiUnderline(String)
	 * @see CommandSetter#setCommandLeftMargin(String)
	 * @see CommandSetter#setCommandLineHead(String)
	 * @see CommandSetter#setCommandPageBegin(String)
	 * @see CommandSetter#setCommandPageCancel(String)
	 * @see CommandSetter#setCommandPagePrint(String)
	 * @see CommandSetter#setCommandPanelSwitch(String)
	 * @see CommandSetter#setCommandPosition(int, String)
	 * @see CommandSetter#setCommandPrintFlashBitmap(String)
	 * @see CommandSetter#setCommandPrintLF(String)
	 * @see CommandSetter#setCommandQuality(String)
	 * @see CommandSetter#setCommandResetMaintenance(String)
	 * @see CommandSetter#setCommandReverseFeed(String)
	 * @see CommandSetter#setCommandSelectPrinter(String)
	 * @see CommandSetter#setCommandSelectPrintSheet(String)
	 * @see CommandSetter#setCommandSelectSettingSheet(String)
	 * @see CommandSetter#setCommandSetLF(String)
	 * @see CommandSetter#setCommandSlipCancelInsertion(String)
	 * @see CommandSetter#setCommandSlipEndInsertion(String)
	 * @see CommandSetter#setCommandSlipRelease(String)
	 * @see CommandSetter#setCommandSlipRemain(String)
	 * @see CommandSetter#setCommandSlipRemove(String)
	 * @see CommandSetter#setCommandSlipSide(String)
	 * @see CommandSetter#setCommandSlipTOF(String)
	 * @see CommandSetter#setCommandUnderline(String)
	 * @see CommandSetter#setCommandUnitFeed(String)
	 * @see CommandSetter#setCommandUnitReverseFeed(String)
	 * @see CommandSetter#setCommandUpsideDown(String)
	 * @see CommandSetter#setCommandSlipReverseEject(String)
	 * @see CommandSetter#setCommandSlipClampTime(String)
	 * @see CommandSetter#setCommandPageModeBegin(int, String)
	 * @see CommandSetter#setCommandPageModeClear(String)
	 * @see CommandSetter#setCommandPageModePrintDirection(String)
	 * @see CommandSetter#setCommandPageModePrintArea(String)
	 * @see CharacterInformationStruct#setFontType(int)
	 * @see CharacterInformationStruct#setWidth(int)
	 * @see CharacterInformationStruct#setHeight(int)
	 * @see CharacterInformationStruct#setUnit(int)
	 * @see CharacterInformationStruct#setKanjiWidth(int)
	 * @see CharacterInformationStruct#setKanjiHeight(int)
	 * @see CharacterInformationStruct#setKanjiUnit(int)
	 * @see CharacterInformationStruct#clone()
	 */
	protected void initializeSlpUsingCommand() throws JposException {

		// Slip
		int iStationIndex = 1;
		CharacterInformationStruct objFontA;
		CharacterInformationStruct objFontB;

		// Sets the value to the CapStruct.
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(9, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(0, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(1, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(0, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
		m_objCapStruct.setPrintDpiX(80, iStationIndex);
		m_objCapStruct.setPrintDpiY(72, iStationIndex);
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
		m_objCapStruct.setMaxPageHeight(704, iStationIndex);

		// FontA
		objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(6);
		objFontA.setHeight(9);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(18);
		objFontA.setKanjiHeight(16);
		objFontA.setKanjiUnit(1);

		// FontB
		objFontB = (CharacterInformationStruct) objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(9);
		objFontB.setUnit(1);

		// Sets FontInfo.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);


		// Sets the DeviceCapabilityStruct.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		try {
			// Sets the commands which mean commands to 0 byte characters string.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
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
			m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipCancelInsertion("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipEndInsertion("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRelease("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRemain("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRemove("\f");
			m_aobjCommandSetter[iStationIndex].setCommandSlipSide("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipTOF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime("");

			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 * Updates the command specification which depended on optional information or 
	 * print data format.<BR>
	 * 
	 * @see #m_objCapStruct
	 * @see #m_aobjCommandSetter
	 * @see CommandSetter
	 * @see DeviceCapabilityStruct#setDefaultCharHeight(int, int)
	 * @see DeviceCapabilityStruct#setDefaultCharWidth(int, int)
	 * @see DeviceCapabilityStruct#setCapAlignment(boolean, int)
	 * @see DeviceCapabilityStruct#setCapLeftMargin(boolean, int)
	 * @see DeviceCapabilityStruct#setCapReverseVideo(boolean, int)
	 * @see DeviceCapabilityStruct#setCapShading(boolean, int)
	 * @see DeviceCapabilityStruct#setCutterType(int, int)
	 * @see DeviceCapabilityStruct#setDistanceHeadToCutter(int, int)
	 * @see DeviceCapabilityStruct#setDistanceStampToCutter(int, int)
	 * @see DeviceCapabilityStruct#setFixedKanjiFont(int, int)
	 * @see DeviceCapabilityStruct#setHeadType(int, int)
	 * @see DeviceCapabilityStruct#setKanjiFontNumber(int, int)
	 * @see DeviceCapabilityStruct#setLineSpacingMax(int, int)
	 * @see DeviceCapabilityStruct#setLineSpacingMin(int, int)
	 * @see DeviceCapabilityStruct#setMaxTimesFontHeight(int, int)
	 * @see DeviceCapabilityStruct#setMaxTimesFontWidth(int, int)
	 * @see DeviceCapabilityStruct#setPrintDpiX(int, int)
	 * @see DeviceCapabilityStruct#setPrintDpiY(int, int)
	 * @see DeviceCapabilityStruct#setReverseFeedMax(int, int)
	 * @see DeviceCapabilityStruct#setStationPresent(boolean, int)
	 * @see DeviceCapabilityStruct#setUnderLineThicknessMax(int, int)
	 * @see DeviceCapabilityStruct#setMaxPageHeight(int, int)
	 * @see CommandSetter#setDeviceCapability(DeviceCapabilityStruct)
	 */
	protected void updateUsingCommand() {

		// Updates the Codepage.
		Integer objLanguageType =
			(Integer) m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType);

		// Slip Validation
		int iStationIndex = 3;

		// Sets the value to the CapStruct.
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(0, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(1, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(0, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
		m_objCapStruct.setPrintDpiX(80, iStationIndex);
		m_objCapStruct.setPrintDpiY(72, iStationIndex);
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
		m_objCapStruct.setBaseLineDots(9, iStationIndex);
		m_objCapStruct.setMaxPageHeight(93, iStationIndex);

		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(6);
		objFontA.setHeight(9);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(18);
		objFontA.setKanjiHeight(16);
		objFontA.setKanjiUnit(1);
		CharacterInformationStruct objFontB = (CharacterInformationStruct) objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(9);
		objFontB.setUnit(1);

		// Sets FontInfo.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		// Sets the DeviceCapabilityStruct.
		m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
		// Sets the DeviceCapabilityStruct.
		m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
	}

	/**
	 * Creates the command information used in the downloading of a bitmap.<BR>
	 * This processing is invoked at the time of the initialization.<BR>
	 * 
	 * @see CommonPrinterService#m_objImageCommandControl
	 */
	protected void createImageCommandStruct() {

		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[2];
		ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[2];
		int iIndex = 0;

		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// Downloading command.
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(1);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Printing command.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(1);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandStruct.setLineFeedDots(8);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		iIndex = 0;

		// For slip station (Equal to receipt station command information)
		// Downloading command.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(1);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		// Printing command.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(1);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandStruct.setLineFeedDots(8);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjSlpCommandInfo[iIndex++] = objCommandInfo;

		// Sets the ImageCommandInfo.
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(512);
		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(512);
	}

	/**
	 * Sets the list of supported bar codes for each station.<BR>
	 * 
	 * @see CommonPrinterService#setBarCodeList()
	 * @see CommonPrinterService#addBarCodeList(int, int)
	 */
	protected void setBarCodeList() {

		// Obtains the language setting.
		Object objSetting = null;
		objSetting = m_objPrinterInit.getDeviceSetting(2);

		int iStationIndex = 0;

		addBarCodeList(iStationIndex, 101); // UPC-A
		addBarCodeList(iStationIndex, 102); // UPC-E
		addBarCodeList(iStationIndex, 103); // JAN8
		addBarCodeList(iStationIndex, 103); // EAN8
		addBarCodeList(iStationIndex, 104); // JAN13
		addBarCodeList(iStationIndex, 104); // EAN13
		addBarCodeList(iStationIndex, 108); // Code39
		addBarCodeList(iStationIndex, 106); // ITF
		addBarCodeList(iStationIndex, 107); // Codabar
		addBarCodeList(iStationIndex, 109); // Code93
		addBarCodeList(iStationIndex, 110); // Code128
		addBarCodeList(iStationIndex, 123); // Code128 (parsed)

		iStationIndex = 1;

		addBarCodeList(iStationIndex, 101); // UPC-A
		addBarCodeList(iStationIndex, 102); // UPC-E
		addBarCodeList(iStationIndex, 103); // JAN8
		addBarCodeList(iStationIndex, 103); // EAN8
		addBarCodeList(iStationIndex, 104); // JAN13
		addBarCodeList(iStationIndex, 104); // EAN13
		addBarCodeList(iStationIndex, 108); // Code39
		addBarCodeList(iStationIndex, 106); // ITF
		addBarCodeList(iStationIndex, 107); // Codabar
		addBarCodeList(iStationIndex, 109); // Code93
		addBarCodeList(iStationIndex, 110); // Code128
		addBarCodeList(iStationIndex, 123); // Code128 (parsed)
	}

	/**
	 * Obtains the control command information used to print a bitmap.<BR>
	 * 
	 * @param iStationIndex    index which indicates a station
	 * @param iRotateMode      rotate print mode
	 * @param iKeyCode         key code which specifies data
	 * 
	 * @return command information
	 * 
	 * @see ImageCommandStruct
	 * @see CommonPrinterService#getImageCommandStruct(int, int, int)
	 * @see ImageCommandStruct#setWidthScale(int)
	 * @see ImageCommandStruct#setHeightScale(int)
	 * @see ImageCommandStruct#setFunctionType(int)
	 * @see ImageCommandStruct#getCommandType()
	 */
	protected ImageCommandStruct getImageCommandStruct(
		int iStationIndex,
		int iRotateMode,
		int iKeyCode) {

		ImageCommandStruct objCommandStruct =
			super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

		if (objCommandStruct != null) {
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			if (objCommandStruct.getCommandType() == 257) {
				objCommandStruct.setFunctionType(1);
			} else if (objCommandStruct.getCommandType() == 1) {
				objCommandStruct.setFunctionType(0);
			}
		}
		return objCommandStruct;
	}

	/**
	 * <P>
	 * GS Response character string is converted.<BR>
	 * The remaining slip amount is used to clear the no paper condition.
	 * </P>
	 * 
	 * @param    iState    State (A value which is acquiring data by GS command)
	 * @param    abyResponse    GS Response data
	 * 
	 * @see #m_bNoPaper
	 * @see CommonPrinterService#m_abyResponseData
	 * @see CommonPrinterService#cancelErrorCondition()
	 **/
	protected void convertGSResponse(int iState, byte[] abyResponse) {

		switch (iState) {
			case 43 :

				// Saves a response.
				m_abyResponseData = abyResponse;

				int iRemain = 0;
				// Obtains the remaining amount of paper.
				for (int i = 2; i < m_abyResponseData.length - 1; i++) {
					int iNum = m_abyResponseData[i];
					// Converts numeric value only.
					if (iNum >= 48 && iNum <= 57) {
						iRemain = (10 * iRemain) + (iNum - 48);
					}
				}
				// No slip remains after a no paper report.
				if (m_bNoPaper && iRemain == 0) {
					// Cancels the error state.
					cancelErrorCondition();
				}
				// Resets the no paper flag.
				m_bNoPaper = false;
				break;

			default :
				super.convertGSResponse(iState, abyResponse);
		}
	}

	/**
	 * Sends an arbitrary data or receives printer data in an arbitrary format.<BR>
	 * 
	 * @param iCommand Operation (Arbitrary)
	 * @param aiData Additional information of an operation (Arbitrary)
	 * @param obj data (Arbitrary)
	 * 
	 * @exception JposException
	 *            If POS is closed.
	 *            If POS is not claimed.
	 *            If an arbitrary value is illegal.
	 *            If hardware is defective.
	 *            If an operation is not supported.
	 *            If there are not equipped functions.
	 * 
	 * @see #executeHardwareReset()
	 * @see #executeSelectPageMode(int[])
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object obj) throws JposException {

		// status check
		checkOpenClaimEnable();

		// aiData check
		if (aiData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		// obj check
		if (obj == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		switch (iCommand) {
			case 121 :
				// Processes a hardware reset.
				executeHardwareReset();
				break;

			case 700 :
				// Selects the page mode setting.
				executeSelectPageMode(aiData);
				break;

			default :
				super.directIO(iCommand, aiData, obj);
				break;
		}
	}

	/**
	 * Resets the printer through the port.<BR>
	 * 
	 * @exception JposException
	 *            If POS Printer is closed.
	 *            If POS Printer is not claimed.
	 *            If the port type does not support a reset.
	 *            If the reset of the port fails.
	 */
	protected void executeHardwareReset() throws JposException {

		// status check
		checkOpenClaimEnable();

		switch (m_iXmlPortType) {
			case 3 :
			case 5 :
			case 2 :
				break;
			default :
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		try {
			// Resets the port.
			m_objPort.resetPort();
		} catch (CommControlException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}

	/**
	 * Selects the page mode setting of the PageModeStation.<BR>
	 * The selected value (0 or 1) chooses the page mode area.<BR>
	 * 
	 * @param aiData Additional information of an operation (Arbitrary)
	 * 
	 * @exception JposException
	 *            If an arbitrary value is illegal.
	 *            If pagemode is printing.
	 * 
	 * @see #m_aobjStnPageModeArea
	 * @see #m_aiStnCurrentSelectPageMode
	 */
	protected void executeSelectPageMode(int[] aiData) throws JposException {

		// The validity of second parameter is confirmed.
		if ((aiData == null) || (aiData.length != 1)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		int iSelectMode = aiData[0];

		if ((iSelectMode != 0)
				&& (iSelectMode != 1)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		int iStationIndex;

		// Pagemode state is confirmed.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int iPageModeStation = objProperties.getPageModeStation();
		if (iPageModeStation == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"Invalid value is set to the PageModeStation property.");
		}
		iStationIndex = getStationIndex(iPageModeStation);
		if ((m_aobjStnPageModeArea[iStationIndex][0] == null)
				|| (m_aobjStnPageModeArea[iStationIndex][1] == null)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Station that was specified with the PageModeStation property is not supporting this function.");
		}

		if ((m_aobjPageMode[iStationIndex] != null) && (m_aobjPageMode[iStationIndex].isPageMode())) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
		}


		// The station is confirmed.
		if (iStationIndex == 1) {
			iStationIndex = objProperties.getSlipSelection();
		}
		if (objProperties.getCapStnPageMode(iStationIndex) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
					"Station that was specified with the PageModeStation property is not supporting this function.");
		}

		// The same value is set.
		if (iSelectMode == m_aiStnCurrentSelectPageMode[iStationIndex]) {
			return;
		}

		// Saves a value.
		m_aiStnCurrentSelectPageMode[iStationIndex] = iSelectMode;

		// PageModeArea is changed.
		objProperties.setPageModeArea(
				m_aobjStnPageModeArea[iStationIndex][iSelectMode],
				iStationIndex);

		// PageMode property is changed.
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
	}

	/**
	 * Initializes PageMode.<BR>
	 * 
	 * @param iStationIndex Station information which becomes pagemode printing
	 * 
	 * @exception JposException
	 *            If the density cannot be set.
	 * 
	 * @see PrinterCommandException#getMessage()
	 */
	protected void initializePageModeStation(int iStationIndex) throws JposException {

		super.initializePageModeStation(iStationIndex);

		int iTargetStationIndex = iStationIndex;

		// Sets the new station.
		if (iTargetStationIndex == 1) {
			iTargetStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		}

		try {
			// Sets the selected Pagemode.
			m_aobjPageMode[iTargetStationIndex].setDensity(
					m_aiStnCurrentSelectPageMode[iTargetStationIndex]);

		} catch (PrinterCommandException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * Sets a command of the slip paper insertion.<BR>
	 * When validation is selected, the validation release command is
	 * transmitted first.<BR>
	 * 
	 * @param iSlipSelect Slip kind that should transmit setting command
	 * 
	 * @exception JposException
	 *            If communication fails.
	 * 
	 * @see CommonPrinterService#sendInsertionCommand(int)
	 * @see CommonPrinterService#m_objPrinterSetting
	 * @see #sendValidationReleasesCommand()
	 */
	protected void sendInsertionCommand(int iSlipSelect) throws JposException {

		// Slip Validation
		if (3 == m_objPrinterSetting.getSlipSelection()) {
			// Sends the command which releases validation so that it may act in inserting slip print.
			sendValidationReleasesCommand();
		}

		// Transmits arbitrary data.
		super.sendInsertionCommand(iSlipSelect);
	}

	/**
	 * Transmits the command which releases validation.<BR>
	 * 
	 * @exception JposException
	 *            If communication fails.
	 * 
	 * @see #sendInsertionCommand(int)
	 * @see CommonPrinterService#sendOutputCommand(byte[], int, boolean, boolean)
	 * @see ByteArray
	 * @see ByteArray#append(String)
	 */
	protected void sendValidationReleasesCommand() throws JposException {

		ByteArray objValidationCommand = new ByteArray();

		// The release command is empty for this printer.
		objValidationCommand.append("");

		// Transmits command.
		sendOutputCommand(objValidationCommand.getBytes(), 1, true, true);
	}

	/**
	 * maximum number of lines in slip VDN is updated.<BR>
	 * 
	 * @see #m_iSlpMaxLines
	 * @see PrinterCommonProperties#getStnLineSpacing(int)
	 * @see PrinterCommonProperties#setSlpMaxLines(int)
	 * @see CommonPrinterService#m_aobjStationSetting
	 * @see CommonStationSetting#getCurrentCharHeight()
	 * @see CommonPrinterService#m_objProperties
	 */
	protected void updateSlpMaxLines() {

		int iBaseLineSpace =
			((PrinterCommonProperties) m_objProperties).getStnLineSpacing(1);

		// Obtains a character height.
		int iCharHeight =
			m_aobjStationSetting[1].getCurrentCharHeight();

		int iSlpMaxLines = 0; // Initializes maximum number of lines of slip VDN.

		// Calculates a new maximum number of lines of slip.
		if (iBaseLineSpace != 0) {
			// (Slip VDN height - Character height) / Line Spacing + 1
			iSlpMaxLines = (m_iSlpMaxLines - iCharHeight) / iBaseLineSpace + 1;
		}

		// Updates a new SlpMaxLines.
		((PrinterCommonProperties) m_objProperties).setSlpMaxLines(iSlpMaxLines);
	}

	/**
	 * Sets the line spacing to the SlpLinsSpacing property.<BR>
	 * 
	 * @param iSlpLineSpacing line spacing
	 * 
	 * @exception JposException
	 *            If POS Printer is closed.
	 *            If POS Printer is not claimed.
	 *            If a parameter value is illegal.
	 *            If a station is incorrect.
	 *            If a station of setting target is selected enabled.
	 *            If hardware is defective.
	 *            If printing is suspended.
	 *            If communication fails.
	 * 
	 * @see #updateSlpMaxLines
	 * @see CommonPrinterService#setSlpLineSpacing(int)
	 * @see CommonPrinterService#m_objProperties
	 * @see PrinterCommonProperties#getSlipSelection()
	 */
	public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException {

		super.setSlpLineSpacing(iSlpLineSpacing);

		// Slip Validation case.
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

		if (iSlipSelection == 3) {
			updateSlpMaxLines();
		}
	}


	/**
	 * <P>
	 * Printer response information is received.<BR>
	 * When a response arrives after no paper was reported, the remaining 
	 * slip amount is inquired by a GS command before the response is 
	 * processed as usual.
	 * </P>
	 * @param objEvent printer response data
	 * 
	 * @see CommonPrinterService#notifyPrinterResponse(PrinterResponseEvent)
	 * @see PrinterResponseEvent
	 * @see PrinterResponseEvent#getResponseType()
	 **/
	public void notifyPrinterResponse(PrinterResponseEvent objEvent) {

		if ((objEvent == null) || (!m_objProperties.getDeviceEnabled())) {
			return;
		}

		switch (objEvent.getResponseType()) {

			case 1 :
				// Normal is obtained when slip is inserted.
				if (m_bNoPaper) {
					try {
						m_objConfirmState.confirmOffline();

						// Executes a compulsory GS response.
						int iStationIndex = 1;
						byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipRemain();
						m_abyResponseData = null;
						// Sends command.
						sendOutputCommand(abyCommand, 1, true, true);

					} catch (PrinterStateException ex) {
						m_bNoPaper = false;
						break;
					} catch (JposException j_ex) {
					}
				}
				super.notifyPrinterResponse(objEvent);
				break;

			default :
				super.notifyPrinterResponse(objEvent);
				break;
		}
	}

	/**
	 * Updates at the time of specific processing.<BR>
	 * 
	 * @param iState update state
	 * 
	 * @see #m_bNoPaper
	 */
	protected void updateSpecifics(int iState) {

		switch (iState) {
			case 4 :
				// Records that no paper was reported.
				m_bNoPaper = true;
				break;

			default :
				super.updateSpecifics(iState);
				break;
		}
	}

	/**
	 * Checks the size parameters of the PrintBarCode method.<BR>
	 * 
	 * @param iStationIndex station information which becomes barcord printing
	 * @param iHeight bar code height
	 * @param iWidth bar code width
	 * @param iAlignment bar code alignment
	 * @param iRotateMode rotate print mode
	 * 
	 * @exception JposException
	 *            If height is illegal.
	 *            If width is illegal.
	 *            If alignment is illegal.
	 * 
	 * @see #m_aobjCommandSetter
	 * @see CommonPrinterService#checkBarCodeSize(int, int, int, int, int)
	 * @see CommonPrinterService#m_objCapStruct
	 * @see CommonPrinterService#m_objProperties
	 * @see PrinterCommonProperties#getMapMode()        
	 * @see BaseCommandSetter#getCommandAlignment(int, int)
	 * @see BaseCommandSetter#getCommandLeftMargin(int, int)
	 * @see DeviceCapabilityStruct#getPrintDpiY(int)
	 * @see UnitConversion#convertDotToMap(int, int, int)
	 * @see PrinterCommonProperties#getSlipSelection()
	 * @see CommonPrinterService#getMaxPageHeight(int, boolean)
	 */
	protected void checkBarCodeSize(
		int iStationIndex,
		int iHeight,
		int iWidth,
		int iAlignment,
		int iRotateMode)
		throws JposException {

		// Checks the value of argument
		if (iHeight <= 0) {
			// "height" parameter error
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}
		if (iWidth <= 0) {
			// "width" parameter error
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}
		if (iAlignment < 0) {
			// Print location or error of align method
			if ((iAlignment != PTR_BC_LEFT) && (iAlignment != PTR_BC_CENTER)
					&& (iAlignment != PTR_BC_RIGHT)) {
				// "alignment" parameter error
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}
		}

		// Obtains how much the printing area is.
		int iMaxWidth = getLineWidth(iStationIndex, true);
		int iMaxHeight = getMaxPageHeight(iStationIndex, true);

		// when it becomes the print direction of the vertical direction, the print distance is substituted.
		if ((iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90)) {
			int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}

		// Checks the height of a height direction.
		int iBoundaryValue = 255;
		int iMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		if (iMapMode != 1) {
			// Converts iBoundaryValue to the unit which matches a mapmode.
			// iBoundaryValue is set to 255dots beforehand.
			int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
			iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
		}
		if (((PrinterCommonProperties) m_objProperties).getSlipSelection() == 3) {
			// For validation, the height is limited by the validation page height.
			iBoundaryValue = getMaxPageHeight(3, true);
		}
		if (iHeight > iBoundaryValue) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}
		if (iWidth > iMaxWidth) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}

		// The print position and the barcode width are checked.
		if (iAlignment > 0) {
			// The position exceeds the line width.
			if (iAlignment > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}
			if ((iWidth + iAlignment) > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}
			if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
					iAlignment, iStationIndex).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		} else if (iAlignment == PTR_BC_CENTER || iAlignment == PTR_BC_RIGHT) {
			if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(
					iAlignment, iStationIndex).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * Prints a specified data with the specified bar code information.<BR>
	 * Checks parameter of the PrintBarCode method.<BR>
	 * 
	 * @param iStation station information which becomes barcord printing
	 * @param strData barcode data
	 * @param iSymbology barcode type
	 * @param iHeight bar code height
	 * @param iWidth bar code width
	 * @param iAlignment bar code alignment
	 * @param iTextPosition print location of barcode data character
	 * 
	 * @exception JposException
	 *            If POS Printer is closed.
	 *            If POS Printer is not claimed.
	 *            If POS Printer does not initialization function.
	 *            If a station is incorrect.
	 *            If there is no function.
	 *            If a parameter value is illegal or there are an inconsistency between a device state and a mode.
	 *            If an area where barcode is printed originally exceeded 
	 *            an allowable range.
	 * 
	 * @see #checkBarCodeSize(int, int, int, int, int)
	 * @see CommonPrinterService#checkInitialized()
	 * @see CommonPrinterService#getStationIndex(int)
	 * @see CommonPrinterService#getCapBarCode(int)
	 * @see CommonPrinterService#checkPageModePrintBarcode(int)
	 * @see CommonPrinterService#checkPrintBarCodeParameter(int, String, int, int, int, int, int)
	 * @see CommonPrinterService#convertBarCodeData(String, int)
	 * @see CommonPrinterService#m_objProperties
	 * @see CommonPrinterService#m_aobjPageMode
	 * @see CommonPrinterService#m_aobjRotatePrint
	 * @see CommonPrinterService#m_aobjTransactionPrint
	 * @see CommonPrinterService#getRotateModeFromPageModeDirection(int)
	 * @see CommonPrinterService#checkRotatePrint(int, int, boolean, boolean, boolean)
	 * @see BaseBarCodeCommandCreator
	 * @see BarCodeCommandStruct
	 * @see BaseBarCodeCommandCreator#createBarCodeCommand(int, byte[], boolean)
	 * @see BarCodeCommandStruct#getWidth()
	 * @see BarCodeCommandStruct#getHeight()
	 * @see CommonPrinterService#createBarCodeInstance(int, int, int, int, int, int)
	 * @see CommonPrinterService#executePageModePrintBarcode(int, int, int, byte[], BaseBarCodeCommandCreator)
	 * @see CommonPrinterService#printSidewayBarCode(int, BarCodeCommandStruct, int)
	 * @see CommonPrinterService#printNormalBarCode(int, byte[], int, boolean)
	 * @see CommonPrinterService#m_objCapStruct
	 * @see DeviceCapabilityStruct#getDefaultCharHeight(int)
	 * @see DeviceCapabilityStruct#getDefaultCharWidth(int)
	 * @see StatisticsPrintStruct
	 * @see StatisticsPrintStruct#setCharPrintedCount(int, int, int, int, int)
	 * @see StatisticsPrintStruct#setBarCodePrintedCount(int)
	 * @see CommonPrinterService#m_objPrinterSetting
	 * @see CommonPrinterService#setPrintedData(StatisticsPrintStruct)
	 */
	public synchronized void printBarCode(
		int iStation,
		String strData,
		int iSymbology,
		int iHeight,
		int iWidth,
		int iAlignment,
		int iTextPosition)
		throws JposException {

		// status check
		checkOpenClaimEnable();
		// Obtains UPOS version information.
		String ver_info = CommonProperties.getUposVersion();
		if (ver_info.equals("false")) {
			// OPOS initialization state check
			checkInitialized();
		}

		int iStationIndex = getStationIndex(iStation);
		if (iStation == PTR_S_JOURNAL) {
			// The journal station cannot be designated.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}

		// The barcode function is confirmed.
		if (getCapBarCode(iStationIndex) != true) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

		// The pagemode printing state check.
		if ((m_aobjPageMode[iStationIndex] != null) && (m_aobjPageMode[iStationIndex].isPageMode())) {
			if (checkPageModePrintBarcode(iStationIndex) == false) {
				// The pagemode printing barcode function is confirmed.
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
		}

		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		// Checks the arguments.
		checkPrintBarCodeParameter(
			iStationIndex,
			strData,
			iSymbology,
			iHeightDots,
			iWidthDots,
			iAlignmentDots,
			iTextPosition);

		// Converts height and width into dots from the unit of the mapmode.
		int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
		if (iCurrentMapMode != 1) {
			if (iHeightDots > 0) {
				iHeightDots =
					UnitConversion.convertMapToDot(
						iHeight,
						iCurrentMapMode,
						m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if (iWidthDots > 0) {
				iWidthDots =
					UnitConversion.convertMapToDot(
						iWidth,
						iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if (iAlignmentDots > 0) {
				iAlignmentDots =
					UnitConversion.convertMapToDot(
						iAlignment,
						iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		// Converts barcode data.
		byte[] abyData = null;
		try {
			// Converts data.
			abyData = convertBarCodeData(strData, iSymbology);
		} catch (JposException j_ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
		}

		// Pagemode printing is done in the pagemode branch.
		if ((m_aobjPageMode[iStationIndex] != null) && (m_aobjPageMode[iStationIndex].isPageMode())) {
			try {
				// Obtains the instance of BaseBarCodeCommandCreator.
				int iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
				BaseBarCodeCommandCreator objCommandCreator =
					createBarCodeInstance(
						iStationIndex,
						iHeightDots,
						iWidthDots,
						0,
						iTextPosition,
						iRotateMode);

				// Executes barcode printing in the pagemode.
				executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);

			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
			return;
		}

		// Sets the print direction.
		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;

		// Obtains the print direction.
		iRotateMode = ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
		if ((m_aobjRotatePrint[iStationIndex] != null)
			&& (m_aobjRotatePrint[iStationIndex].isRotateBarcode())) {
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90() == true) {
				// Vertical direction print is done in another method.
				bRotatePrintMode = true;
			}
		}
		// Adjusts a print direction.
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		// When not printing sideways, a rotation is added to the barcode command.
		if (bRotatePrintMode == false) {
			if (iRotateMode != PTR_RP_NORMAL) {
				// Adds a command.
				bAddRotateCommand = true;
			}
		}

		if (!(bRotatePrintMode == false && m_aobjTransactionPrint[iStationIndex] != null)) {
			// Not transaction printing.
		} else {
			// In case of transaction printing.
			bTransaction = true;
		}


		// Prints a barcode.
		BarCodeCommandStruct objCommandStruct = null;
		try {
			// Obtains the instance of BaseBarCodeCommandCreator.
			BaseBarCodeCommandCreator objCommandCreator =
				createBarCodeInstance(
					iStationIndex,
					iHeightDots,
					iWidthDots,
					iAlignmentDots,
					iTextPosition,
					iRotateMode);
			// Barcode command is created.
			objCommandStruct =
				objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);
			if (bAddRotateCommand) {
				// When it adds a rotation script, the print direction is set as normal.
				iRotateMode = 1;
			}

			// For validation, the barcode must fit in the validation page height.
			if (((PrinterCommonProperties) m_objProperties).getSlipSelection() == 3) {
				if (getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
				}
			}
		} catch (PrintBarCodeException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}

		if (bRotatePrintMode == true) {
			// Executes barcode printing in the vertical direction.
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);

		} else {
			// Prints a barcode.
			printNormalBarCode(
				iStationIndex,
				objCommandStruct.getCommand(),
				iRotateMode,
				bTransaction);

			// Sets the print count.
			StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			objPrintStruct.setCharPrintedCount(
				objCommandStruct.getHeight(),
				objCommandStruct.getWidth(),
				m_objCapStruct.getDefaultCharHeight(iStationIndex),
				m_objCapStruct.getDefaultCharWidth(iStationIndex),
				m_objPrinterSetting.getLineSpacing());
			objPrintStruct.setBarCodePrintedCount(1);

			if (bTransaction == false) {
				// StatisticsReporting information of Device states is set.
				setPrintedData(objPrintStruct);
			} else {
				// StatisticsReporting information of transaction details is set.
				(m_aobjTransactionPrint[iStationIndex]).incrementPrintData(objPrintStruct);
			}
			// Sets NULL.
			objPrintStruct = null;
		}
	}

	/**
	 * A state of print qualities is set.<BR>
	 * 
	 * @param iStationIndex   Index which indicates a station
	 * @param bLetterQuality   print quality
	 *     true : High Quality
	 *     false : Draft
	 * 
	 * @see CommonPrinterService#setLetterQuality(int, boolean)
	 * @see CommonPrinterService#m_objProperties
	 * @see PrinterCommonProperties#setStnLetterQuality(boolean, int)
	 * @see CommonPrinterService#m_objPrinterSetting
	 */
	protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException {

		// Updates StnLetterQuality property.
		((PrinterCommonProperties) m_objProperties).setStnLetterQuality(
			bLetterQuality,
			iStationIndex);

		// Prepares PrinterSetting.
		// Stations 3 and 4 are set through the slip station.
		if (iStationIndex != 3 && iStationIndex != 4) {
			m_objPrinterSetting.setStation(iStationIndex);
		} else {
			m_objPrinterSetting.setStation(1);
		}

		int iLetterQuality = 0;
		if (bLetterQuality) {
			iLetterQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iLetterQuality);
	}
}
