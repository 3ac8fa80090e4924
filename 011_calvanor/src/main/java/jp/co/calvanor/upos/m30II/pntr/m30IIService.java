package jp.co.calvanor.upos.m30II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;

/** The printerservice class for TM-M30II. <br>
 *
 */
public class m30IIService extends CommonPrinterService implements UPOSPOSPrinterConst
{

	/** Constructor.<br>
	 *
	 */
	public m30IIService()
	{

		// It is created the instance of UnicodePrinterSettng, PrinterCommonprops.
		// The property used in common within a printer is initialized.
		// m30II uses only Receipt, so only the first station setting is created.
		m_objProperties			= new PrinterCommonProperties();
		m_objPrinterSetting		= new UnicodePrinterSetting(0);
		m_aobjStationSetting[0]	= new CommonStationSetting();

		// It is specific information.
		m_strDeviceServiceDescription	= "TM-m30II Printer JavaPOS Service Driver, Copyright(c) Sample Devices Ltd. 2020";
		m_strPhysicalDeviceDescription	= "SAMPLE TM-m30II Printer";

		m_iDevelopmentStart = 2020;
	}

	/** Initializes data specific to the implementation.
	 * information from XML file. <p>
	 * Abstract Method of CommonPrinterService.<br>
	 *
	 * @throws JposException
	 *         Thrown when an error occurs.
	 */
	protected void initializeServiceSetting() throws JposException
	{
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		super.initializeServiceSetting();

		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			// Append ESC R 0 to the initialize command.
			ByteArray objTempArray		= null;
			if (m_abyInitializeCommand == null) {
				objTempArray					= new ByteArray();
			} else {
				objTempArray					= new ByteArray(m_abyInitializeCommand);
			}
			objTempArray.append(27);
			objTempArray.append(82);
			objTempArray.append(0);
			m_abyInitializeCommand = objTempArray.getBytes();
		}
		m_bSupportBuzzer = false;
		// Read the extension font settings.
		initializeSettingExtentionFont();
	}

	/**Initialize the operation parameter of extension font from the XML would have.<br>
	 *
	 * @throws JposException
	 *         Thrown when an error occurs.
	 */
	protected void initializeSettingExtentionFont() throws JposException
	{
		//  The information of extention font is acquired.
		//  Missing entries are ignored.
		try {
			m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
		} catch( Exception ex ) {
		}

		try {
			m_strXMLExFontBaseLine = m_objEntry.getStringValue("ExFontBaseLine");
		} catch( Exception ex ) {
		}

		try {
			m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
		} catch( Exception ex ) {
		}

		try {
			m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
		} catch( Exception ex ) {
		}

		try {
			m_strXMLExFontWidht = m_objEntry.getStringValue("ExFontWidth");
		} catch( Exception ex ) {
		}

		try {
			m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
		} catch( Exception ex ) {
		}

		try {
			m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
		} catch( Exception ex ) {
		}

		try {
			m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
		} catch( Exception ex ) {
		}
	}

	/** Set the characterSet property.<br>
	 *
	 * @param iKanjiType
	 *			Setting value of kanjiType.
	 *
	 */
	protected void setCharacterSetProperties(int iKanjiType)
	{
		int								iCharacterSet;
		PrinterCommonProperties			objProperties	= null;

		iCharacterSet		= 437;
		objProperties 		= (PrinterCommonProperties)m_objProperties;

		switch (iKanjiType) {
		// English
		case 1:
			iCharacterSet		= 437;
			objProperties.setCharacterSetList(new int[]{});
			break;
		// Japanese
		case 2:
			iCharacterSet		= 932;
			objProperties.setCharacterSetList(new int[]{});
			break;
		// Chinese(Taiwan)
		case 4:
			iCharacterSet		= 950;
			objProperties.setCharacterSetList(new int[]{});
			break;
		// Simplified Chinese
		case 16:
			iCharacterSet		= 936;
			objProperties.setCharacterSetList(new int[]{});
			break;
		default:
			break;
		}


		if (m_iXmlDefaultCodePage != -1) {
			boolean			bHit 	= false;
			for (int i = 0;  i < objProperties.getCharacterSetList().length; i++) {
				if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
					bHit	= true;
					break;
				}
			}
			if (bHit) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			} else {
				objProperties.setCharacterSet(997);
			}
		}
		m_objCapStruct.setKanjiCodePage(iCharacterSet);
	}

	/** Set the characterSet property.<br>
	 *
	 * @param iKanjiType
	 *			Setting value of kanjiType.
	 *
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType)
	{
		int								iCharacterSet;
		PrinterCommonProperties			objProperties	= null;

		iCharacterSet		= 997;
		objProperties 		= (PrinterCommonProperties)m_objProperties;

		objProperties.setCapCharacterSet(997);

		switch (iKanjiType) {
			// English
			case 1:
				iCharacterSet		= 997;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			// Japanese
			case 2:
				iCharacterSet		= 932;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			// Chinese(Taiwan)
			case 4:
				iCharacterSet		= 950;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;

			// Simplified Chinese
			case 16:
				iCharacterSet		= 936;
				objProperties.setCharacterSetList(new int[]{});
				objProperties.setCharacterSet(997);
				objProperties.setCapCharacterSet(997);
				break;
			default:
				break;
		}

		int[]	iaPrintableCharList;
		iaPrintableCharList	= objProperties.getCharacterSetList();
		// Update the list with the code pages printable by the extension font.
		if ( m_objExFontHelper.isExtendCodepageAvailable() ||
			 m_objExFontHelper.isFlexibleFontAvailableExtended(0) ||
			 m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ) {

			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			iaPrintableCharList	= m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(iaPrintableCharList);
		}

		if (m_iXmlDefaultCodePage != -1) {
			for (int i = 0;  i < iaPrintableCharList.length; i++) {
				if (iaPrintableCharList[i] == m_iXmlDefaultCodePage) {
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					break;
				}
			}
		}
	}

	/** Update uposCommon property and device-specific property.<br>
	 *
	 */
	protected void updateProperties()
	{
		PrinterCommonProperties	objProperties;

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			updatePropertiesByExtentionFont();
			return;
		}

		int			iPaperSize;
		int			iPaparWidth;
		int			iPageModeHeight;
		int			iStationIndex;
		long		lIndependent;
		Integer		objPaperSize;
		Integer		objLanguageType;

		// The property used in common within a printer is initialized.
		objProperties	= (PrinterCommonProperties) m_objProperties;
		// Acquisition of station information
		iStationIndex	= 0;
		// Acquisition of the character information to use.
		objLanguageType	= (Integer)m_objPrinterInit.getDeviceSetting(2);

		// Update the characterSet corresponding to two-byte character.
		if ( m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable()) {
			setCharacterSetPropertiesByExtentionFont(objLanguageType.intValue());
		} else {
			setCharacterSetProperties(objLanguageType.intValue());
		}

		// Paper width setting of the device.
		objPaperSize	= (Integer)m_objPrinterInit.getDeviceSetting(3);

		// Height(The maximum value of height for which page mode can be rotated) of Page mode.
		iPageModeHeight	= 2400;
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// Paper width in mm.
		iPaperSize		= (objPaperSize.intValue() & 0xFFFF) / 100;

		switch (iPaperSize) {
		// Paper width:58mm
		case 58:
			// Printable width
			iPaparWidth		= 420;

			// The font is reset when the paper width differs from the XML value.
			if (m_iXmlRecPaperSize != iPaperSize) {
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}

			// FontIndex specifies a FontType.
			if (m_aobjStationSetting[iStationIndex].getFontIndex() == 0) {
				objProperties.setStnLineChars(35, iStationIndex);
			} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2){
				objProperties.setStnLineChars(46, iStationIndex);
			} else {
				objProperties.setStnLineChars(42, iStationIndex);
			}
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			break;

		// Other paper width
		default:
			// Printable width
			iPaparWidth		= 576;

			// The font is reset when the paper width differs from the XML value.
			if (m_iXmlRecPaperSize != iPaperSize) {
				m_aobjStationSetting[iStationIndex].setFontIndex(0);
			}

			// FontIndex specifies a FontType.
			if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(57, iStationIndex);
			} else if (m_aobjStationSetting[iStationIndex].getFontIndex() == 2){
				objProperties.setStnLineChars(64, iStationIndex);
			} else {
				objProperties.setStnLineChars(48, iStationIndex);
			}

			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			break;
		}

		// Printable width
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
		// Printable area
		objProperties.setPageModeArea(new Dimension(iPaparWidth, iPageModeHeight), iStationIndex);

		updateSidewaysMaxLines(iStationIndex);
		updateSidewaysMaxChars(iStationIndex);

		// Independent property
		lIndependent	= 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// Buffering flag
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");

		// ESC sequence inclusion flag
		m_objPrinterSetting.setIncludeEscSequence(0);
		// Station of changed object
		m_objPrinterSetting.setStation(iStationIndex);

		m_objDeviceSetting	= (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// Errors are ignored.
		try {
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		} catch( Exception ex ) {
		}

		// Number of lines from printing position to the cutter position
		updateRecLinesToPaperCut();
	}

	/** Update uposCommon property and device-specific property for the extension font.<br>
	 *
	 */
	protected void updatePropertiesByExtentionFont()
	{
		PrinterCommonProperties	objProperties;

		int			iPaperSize;
		int			iPaparWidth;
		int			iPageModeHeight;
		int			iStationIndex;
		long		lIndependent;
		Integer		objPaperSize;

		// The property used in common within a printer is initialized.
		objProperties	= (PrinterCommonProperties) m_objProperties;
		// Acquisition of station information
		iStationIndex	= 0;

		// Paper width setting of the device.
		objPaperSize	= (Integer)m_objPrinterInit.getDeviceSetting(3);

		// Height(The maximum value of height for which page mode can be rotated) of Page mode.
		iPageModeHeight	= 2400;
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

		// Paper width in mm.
		iPaperSize		= (objPaperSize.intValue() & 0xFFFF) / 100;

		switch (iPaperSize) {
		// Paper width:80mm
		case 80:
			// Printable width
			iPaparWidth		= 576;
			break;


		// Paper width:58mm
		case 58:
			// Printable width
			iPaparWidth		= 420;
			break;

		// Unknown paper size
		default:
			// Printable width
			iPaparWidth		= 576;
			break;
		}

		int iFontWidth	= m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		int iFontHeight	= m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);

		// Printable width
		objProperties.setStnLineWidth(iPaparWidth, iStationIndex);
		// Number of characters displayed on width
		objProperties.setStnLineChars(iPaparWidth/iFontWidth, iStationIndex);
		// Number of characters specified by the extension font
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iPaparWidth), iStationIndex);
		// Character height
		objProperties.setStnLineHeight(iFontHeight, iStationIndex);

		updateSidewaysMaxLines(iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaparWidth, iPageModeHeight), iStationIndex);


		// Independent property
		lIndependent	= 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// Buffering flag
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");

		// ESC sequence inclusion flag
		m_objPrinterSetting.setIncludeEscSequence(0);
		// Station of changed object
		m_objPrinterSetting.setStation(iStationIndex);

		m_objDeviceSetting	= (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// Errors are ignored.
		try {
			setLineChars(0, iPaparWidth/iFontWidth);
		} catch( Exception ex ) {
		}

		// Number of lines from printing position to the cutter position
		updateRecLinesToPaperCut();
	}

	/** Set the barcode symbologies which the printer supports.<br>
	 *
	 */
	protected void setBarCodeList()
	{
		int iStationNumber;
		iStationNumber = 0;

		addBarCodeList( iStationNumber, 101 );
		addBarCodeList( iStationNumber, 102 );
		addBarCodeList( iStationNumber, 103 );
		addBarCodeList( iStationNumber, 103 );
		addBarCodeList( iStationNumber, 104 );
		addBarCodeList( iStationNumber, 104 );
		addBarCodeList( iStationNumber, 108 );
		addBarCodeList( iStationNumber, 106 );
		addBarCodeList( iStationNumber, 107 );
		addBarCodeList( iStationNumber, 109 );
		addBarCodeList( iStationNumber, 110 );
		addBarCodeList( iStationNumber, 123 );
		addBarCodeList( iStationNumber, 204 );
		addBarCodeList( iStationNumber, 120 );
		addBarCodeList( iStationNumber, 131 );
		addBarCodeList( iStationNumber, 132 );
		addBarCodeList( iStationNumber, 133 );
		addBarCodeList( iStationNumber, 134 );
		addBarCodeList( iStationNumber, 506 );
		addBarCodeList( iStationNumber, 507 );
		addBarCodeList( iStationNumber, 508 );
		addBarCodeList( iStationNumber, 509 );
		addBarCodeList( iStationNumber, 510 );
		addBarCodeList( iStationNumber, 13172839 );
		addBarCodeList( iStationNumber, 13172840 );
		addBarCodeList( iStationNumber, 13172837 );
		addBarCodeList( iStationNumber, 13172838 );
		addBarCodeList( iStationNumber, 13172867 );
		addBarCodeList( iStationNumber, 13173242 );
		addBarCodeList( iStationNumber, 13173244 );
		addBarCodeList( iStationNumber, 13173245 );
		addBarCodeList( iStationNumber, 13172869 );
		addBarCodeList( iStationNumber, 13173243 );
		addBarCodeList( iStationNumber, 13172868 );
		addBarCodeList( iStationNumber, 13173246 );
		addBarCodeList( iStationNumber, 13172870 );
		addBarCodeList( iStationNumber, 13172856 );
		addBarCodeList( iStationNumber, 202 );
		addBarCodeList( iStationNumber, 501 );
		addBarCodeList( iStationNumber, 502 );
		addBarCodeList( iStationNumber, 503 );
		addBarCodeList( iStationNumber, 201 );
		addBarCodeList( iStationNumber, 504 );
		addBarCodeList( iStationNumber, 505 );
		addBarCodeList( iStationNumber, 206 );
		addBarCodeList( iStationNumber, 203 );
	}

	/**
	 * Initializes the Common Properties object.
	 *
	 */
	protected void initializeCommonProperties() {
		PrinterCommonProperties	objProperties;
		int				iKanjiType;

		objProperties = (PrinterCommonProperties) m_objProperties;

		objProperties.setCapCharacterSet(997);
		objProperties.setCapMapCharacterSet(true);

		// Power reporting
		m_objProperties.setCapPowerReporting(1);
		// Statistics reporting
		m_objProperties.setCapStatisticsReporting(true);
		// Updating of data
		m_objProperties.setCapUpdateStatistics(true);

		// Power reporting depends on the port type.
		switch (m_iXmlPortType) {
		case 2:
		case 3:
		case 5:
			m_objProperties.setCapPowerReporting(2);
			break;

		case 6:
			m_objProperties.setCapPowerReporting(1);
			break;

		default:
			m_objProperties.setCapPowerReporting(1);
			break;
		}
		objProperties.setCapCharacterSet(998);
		// Receipt,slip,journal simultaneous use
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		// Support for the cover sensor.
		objProperties.setCapCoverSensor(true);
		// Supporting the conversion of the character attribute value into the code number
		// in the character set.
		objProperties.setCapMapCharacterSet(true);
		// Supporting deferred printing.
		objProperties.setCapTransaction(true);
		// Result of the latest health inspection.
		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);
		// Whether the asynchronous print is done.
		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);

		// Character set which perform print.
		objProperties.setCharacterSet(997);
		objProperties.setCharacterSetList(new int[]{});

		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");

		objProperties.setFlagWhenIdle(false);

		objProperties.setFontTypefaceList(new String[]{""});
		objProperties.setMapCharacterSet(true);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);
		objProperties.setPageModeStation(0);

		// KanjiType
		switch(m_iXmlTwoByteCharacter){
			// Japanese
			case 1:
				iKanjiType 	= 2;
				break;
			case 2:
				iKanjiType 	= 8;
				break;
			// Chinese(Taiwan)
			case 3:
				iKanjiType 	= 4;
				break;
			// Simplified Chinese
			case 4:
				iKanjiType 	= 16;
				break;
			// English
			default:
				iKanjiType 	= 1;
				break;
		}
		setCharacterSetProperties(iKanjiType);
	}


	/**
	 * Establish the values of the base properties extended for extension font.
	 *
	 */
	public void initializeCommonPropertiesByExtentionFont() {
		PrinterCommonProperties	objProperties	= (PrinterCommonProperties) m_objProperties;
		m_objExFontHelper	= new ExtentionFontHelper();
		m_objExFontHelper.initInstance(m_strXMLExFontCount,
										m_strXMLExFontHeight,
										m_strXMLExFontWidht,
										m_strXMLExFontBaseLine,
										m_strXMLExFontLineFeed,
										m_strXMLExFontCodePage,
										m_strXMLExFontRegistered,
										m_strXMLExFontStation,
										objProperties.getCharacterSetList());

		if ( m_objExFontHelper.isExtendCodepageAvailable() ||
				 m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||
				 m_objExFontHelper.isFlexibleFontAvailableExtended(0) ) {
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}


	/**
	 * Initializes the properties for the extension font.
	 *
	 */
	protected void initializePropertiesByExtentionFont()
	{
		initializePropertiesByExtentionFont(0);
	}

	/**
	 * Initializes the properties for the extension font.
	 *
	 * @param iStIndex
	 * 			The index of station.
	 */
	protected void initializePropertiesByExtentionFont(int iStIndex)
	{
		initializeStPropertiesByExtentionFont(0);
		if ( m_objExFontHelper.isExtendCodepageAvailable()) {
			PrinterCommonProperties	objProperties 		= (PrinterCommonProperties)m_objProperties;
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}


	/**
	 * Initializes the station properties for the extension font.
	 *
	 * @param iStIndex
	 * 			The index of station.
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex)
	{
		int iStationIndex = iStIndex;
		PrinterCommonProperties	objProperties 		= (PrinterCommonProperties)m_objProperties;

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			int iLineWidth 			= objProperties.getStnLineWidth(iStationIndex);
			int iPageModeHeight		= 2400;

			int iLineChars 			= iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);

			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);

			int iLineFeed	= m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			if (iLineFeed == 0) {
				iLineFeed = m_iXmlRecLineSpacing;
			}
			objProperties.setStnLineSpacing(iLineFeed, iStationIndex);

			int iSidewayChars	= iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);

			updateSidewaysMaxLines(iStationIndex);

		}
	}


	/**
	 * Establish a direct command.<br>
	 * Abstract Method of CommonPrinterService.<br>
	 *
	 * @throws JposException
	 *         Thrown when an error occurs.
	 *
	 */
	protected void initializeUsingCommand() throws JposException
	{
		// Code pages excluded from the unicode module; 255 and 254 are always added.
		int[]	aiOutofTargetCodePages		= m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[]	aiOutofTargetCodePagesCommand;
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand		= new int[aiOutofTargetCodePages.length +  2];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand		= new int[2];
		}
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 0x00FF;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0x00FE;

		if (!UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(),
				aiOutofTargetCodePagesCommand)) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,
										"Failed to load the JNI.");
		}
		initializeRecUsingCommand();
	}


	/** The direct command for Receipt is established.<br>
	 *
	 * @throws JposException
	 *         Failed to set the value.
	 */
	protected void initializeRecUsingCommand() throws JposException
	{
		int							iStationIndex	= 0;
		int							iKanjiType		= 1;
		CharacterInformationStruct	objFontA;
		CharacterInformationStruct	objFontB;
		CharacterInformationStruct	objFontC;


		// Station index of Receipt is 0.
		iStationIndex	= 0;

		// Char height unit:printer dot number
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);

		// Char width unit:printer dot number
		m_objCapStruct.setDefaultCharWidth(10, iStationIndex);

		// Top position setting
		m_objCapStruct.setCapAlignment(true, iStationIndex);

		// Specification of baseline position
		m_objCapStruct.setBaseLineDots(21, iStationIndex);

		// Left margin
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);

		// Reverse control
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);

		// Shading control
		m_objCapStruct.setCapShading(false, iStationIndex);

		// Cutter type
		m_objCapStruct.setCutterType(32, iStationIndex);

		// Distance to the cutter position from the print head position.
		m_objCapStruct.setDistanceHeadToCutter(116, iStationIndex);

		// The distance to the cutter position from the stamp position.
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);

		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);

		// setHeadType
		m_objCapStruct.setHeadType(3, iStationIndex);

		// Number of 2-byte character fonts
		m_objCapStruct.setKanjiFontNumber(0, iStationIndex);

		// Line feed maximum numbers (number of dots)
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);

		// Minimum of line feed value
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);

		// Maximum magnification of character height.
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);

		// Maximum magnification of character width.
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);

		// The x direction printing density.
		m_objCapStruct.setPrintDpiX(203, iStationIndex);

		// The y direction printing density.
		m_objCapStruct.setPrintDpiY(203, iStationIndex);

		// Maximum reverse feed value.
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);

		// Existence of the station
		m_objCapStruct.setStationPresent(true, iStationIndex);

		// Maximum value of underline thickness.
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

		m_objCapStruct.setARPInstall(1, iStationIndex);

		// Strike-through printable
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		// Height(The maximum value of height for which page mode can be rotated) of Page mode.
		int iMaxPageHeight = 2400;
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		objFontA =  new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);

		objFontB =  new CharacterInformationStruct();
		objFontB.setFontType(1);
		objFontB.setWidth(10);
		objFontB.setHeight(24);
		objFontB.setUnit(0);

		objFontC =  new CharacterInformationStruct();
		objFontC.setFontType(2);
		objFontC.setWidth(9);
		objFontC.setHeight(17);
		objFontC.setUnit(0);

		// Font information according to the two-byte character setting
		if (m_iXmlTwoByteCharacter != 0) {
			// Japanese
			if (m_iXmlTwoByteCharacter == 1) {
				// Set the number of 2-byte character fonts.
				m_objCapStruct.setKanjiFontNumber(2, iStationIndex);

				// --- KANJI information ---
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(20);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(20);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			// Chinese(Taiwan)
			else if (m_iXmlTwoByteCharacter == 3) {
				// Set the number of 2-byte character fonts.
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

				// --- KANJI information ---
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(24);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(24);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			// Simplified Chinese
			else if (m_iXmlTwoByteCharacter == 4) {
				// Set the number of 2-byte character fonts.
				m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

				// --- KANJI information ---
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(24);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(24);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
		}
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

		// Correction of the font information with the extension font.
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			m_objCapStruct =  m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		try {
			// Setting of the direct commands.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");

			m_aobjCommandSetter[iStationIndex].setCommandBold("");

			m_aobjCommandSetter[iStationIndex].setCommandClearData("");

			m_aobjCommandSetter[iStationIndex].setCommandClearError("");

			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");

			if(m_bXmlTwoColor){
				m_aobjCommandSetter[iStationIndex].setCommandColor("");
			} else {
				m_aobjCommandSetter[iStationIndex].setCommandColor("");
			}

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

			// Page mode print
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");

			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");

			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");

			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");

			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");

			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap2("");

			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");

			m_aobjCommandSetter[iStationIndex].setCommandQuality("");

			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");

			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");

			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");

			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");

			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");

			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");

			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");

			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0,"");

			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");

			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");

			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

			if (m_iXmlTwoByteCharacter == 2) {
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			}

			// Melody command
			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");

		} catch (IllegalParameterException ilpe) {
			throw new JposException(-1, 0, ilpe.getMessage(),ilpe);
		}

		// KanjiType
		switch(m_iXmlTwoByteCharacter){
			// Japanese
			case 1:
				iKanjiType 	= 2;
				break;
			case 2:
				iKanjiType 	= 8;
				break;
			// Chinese(Taiwan)
			case 3:
				iKanjiType 	= 4;
				break;
			// Simplified Chinese
			case 4:
				iKanjiType 	= 16;
				break;
			// English
			default:
				iKanjiType 	= 1;
				break;
		}

		setCharacterSetPropertiesByExtentionFont(iKanjiType);

		m_iMelodyParameter	= new int[7][];
		m_iMelodyParameter[0]  	= new int[]{1, 1, 1200};
		m_iMelodyParameter[1]  	= new int[]{2, 2, 1200};
		m_iMelodyParameter[2]  	= new int[]{3, 3, 1500};
		m_iMelodyParameter[3]  	= new int[]{4, 4, 800};
		m_iMelodyParameter[4]  	= new int[]{5, 5, 1200};
		m_iMelodyParameter[5] 	= new int[]{100, 6, 600};
		m_iMelodyParameter[6] 	= new int[]{101, 7, 600};

	}


	/** setLineChars
	 *
	 * @param iStationIndex				Target stationCode.
	 * @param iLineChars				charsList value.
	 * @throws JposException Thrown when an error occurs.
	 */
	protected void setLineChars(int iStationIndex, int iLineChars)
			throws JposException
	{
		String					strLineChars;
		String[]				astrLineChars;
		int						iFontIndex	 		= 0;
		int						iLineSpacing		= 0;

		strLineChars	= getLineCharsList(iStationIndex);
		astrLineChars	= strLineChars.split(",");

		if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1])) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		/* Extended charcter */
		if (m_objExFontHelper != null &&
			m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {

			boolean		bHit 				= false;
			int			iCharsMax 			= 0;
			int			iSelectSpacing 		= 0;
			int			iSelectFont 		= 0;
			for (iFontIndex = 0;; iFontIndex++) {
				CharacterInformationStruct	cs	= m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
				if (cs == null) {
					break;
				}

				if (cs instanceof ExtentionCharacterStruct) {
					int iChars = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex)/((ExtentionCharacterStruct)cs).getWidth();
					if (iChars > iCharsMax) {
						iFontIndex 		= 0;
						iCharsMax 		= iChars;
						iSelectSpacing	= ((ExtentionCharacterStruct)cs).getLineFeed();
						iSelectFont	= ((ExtentionCharacterStruct)cs).getPrintCommand();
					}

					if (iLineChars == iChars) {
						iFontIndex 			= ((ExtentionCharacterStruct)cs).getPrintCommand();
						iLineSpacing		= ((ExtentionCharacterStruct)cs).getLineFeed();
						bHit 				= true;
						break;
					}
				}
			}

			if (!bHit) {
				iFontIndex 		= iSelectFont;
				iLineChars 		= iCharsMax;
				iLineSpacing	= iSelectSpacing;
			}

			if (iLineSpacing == 0) {
				iLineSpacing = m_iXmlRecLineSpacing;
			}

		} else {

			iLineSpacing 	= ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);
			for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
				if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
					iLineChars	= Integer.parseInt(astrLineChars[iFontIndex].trim());
					break;
				}
			}
		}

		m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
		((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

		((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

		setCharcterFontInfo(iStationIndex);

		if ( m_objExFontHelper != null) {
			int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet(iStationIndex, m_aobjStationSetting[iStationIndex].getFontIndex());
			m_objPrinterSetting.setCharacterSet(iPrintableChar);
		}

		// Number of lines from printing position to the cutter position
		updateRecLinesToPaperCut();
    }


	/**
	 * Sets Receipt character size information in property.<br>
	 * It is specific information.<br>
	 *
	 */
	protected void setRecCharcterFontInfo()
	{
		if(m_objExFontHelper  != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			setRecCharcterFontInfoByExtentionFont();
			return;
		}

		super.setRecCharcterFontInfo();

		PrinterCommonProperties	objProperties;
		int							iStationIndex;
		int							iLanguageType;

		objProperties	= (PrinterCommonProperties)m_objProperties;
		iStationIndex	= 0;
		iLanguageType 	= 1;

		if(m_objPrinterInit != null){
			// Setting value language of character information
			iLanguageType	= (Integer)m_objPrinterInit.getDeviceSetting(2);
		} else {
			// KanjiType
			switch(m_iXmlTwoByteCharacter){
				case 2:
					iLanguageType 	= 8;
					break;
				// Japanese
				case 1:
					iLanguageType 	= 2;
					break;
				// Chinese(Taiwan)
				case 3:
					iLanguageType 	= 4;
					break;
				// Simplified Chinese
				case 4:
					iLanguageType 	= 16;
					break;
				// English
				default:
					iLanguageType 	= 1;
					break;
			}
		}

		// Japanese
		if (iLanguageType == 2) {


			// Height and width of print characters.
			switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
				case 0:
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					break;
				case 1:
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					break;
				case 2:
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					break;
			}
		// Simplified Chinese or Chinese(Taiwan)
		} else if ((iLanguageType == 16) ||
					(iLanguageType == 4)) {

			// Height and width of print characters.
			switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
				case 0:
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					break;
				case 1:
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					break;
				case 2:
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					break;
			}
		}else {

			// Height and width of print characters.
			switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
				case 0:
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					break;
				case 1:
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					break;
				case 2:
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					break;
			}
		}

		setPrinterSetting(iStationIndex);
    }


	/**
	 *  Set character information at extension font.
	 */
	protected void setRecCharcterFontInfoByExtentionFont() {
		PrinterCommonProperties	objProperties	= (PrinterCommonProperties)m_objProperties;
		int						iStationIndex	= 0;
		int						iFontIndex		= m_aobjStationSetting[iStationIndex].getFontIndex();
		ExtentionCharacterStruct	cs				= (ExtentionCharacterStruct)m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
		if (cs != null) {
			// Update character height and width.
			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());

			// Baseline
			if (cs.getBaseLine() != 0) {
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());
			} else {
				switch(cs.getHeight()) {
				case 17:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					break;
				case 24:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					break;
				}
			}

			// line feed
			if (cs.getLineFeed() == 0){
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			} else {
				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}
		}
		setPrinterSetting(iStationIndex);
	}


	/**
	 * Update the list of internal character sets.<br>
	 *
	 */
	protected void setInternalCharList() {
		addInternalCharList(932		, 8);
		addInternalCharList(130		, 16);
		addInternalCharList(131     , 16);
		addInternalCharList(864		, 17);
		addInternalCharList(1098	, 17);

	}

	/**
	 * Methods to set the character set used at the time of character string output
	 * .<br>
	 * Method of uposCommonIPrinter.<br>
	 *
	 * @param iCharacterSet	character set number
	 * @throws JposException
	 *           Failed to set the value.
	 */
	public void setCharacterSet(int iCharacterSet) throws JposException
	{
		String		strCharacterSetList;
		String[]	astrCharacterSet;
		boolean		bBlankToNormal		= false;
		// It is necessary to confirm the OpenClaim state.
		checkOpenClaimEnable();

		bBlankToNormal = false;

		// Whether the current character set is 255 or 254.
		if ( 0xFF == ((PrinterCommonProperties)m_objProperties).getCharacterSet() ||
			0xFE == ((PrinterCommonProperties)m_objProperties).getCharacterSet() ) {
			bBlankToNormal						= true;
		}

		strCharacterSetList = getCharacterSetList();

		astrCharacterSet = strCharacterSetList.split(",");

		boolean bFindCharacter = false;
		for (int i = 0; i < astrCharacterSet.length; i++) {
			if (Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet) {
				bFindCharacter = true;
				break;
			}
		}

		if (!bFindCharacter) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		((PrinterCommonProperties)m_objProperties).setCharacterSet(iCharacterSet);

		switch(iCharacterSet) {
		case 0xFE:
		case 0xFF:
			m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
			m_objPrinterSetting.setKanjiModeForUnicode(-1);
			break;

		default:
			if (bBlankToNormal) {
				m_objPrinterSetting.setCharacterTableForUnicode(0x0000);
			}
			break;
		}
	}


	/**
	 * Methods by the bar code print the barcode.<br>
	 * Method of uposCommonIPrinter.<br>
	 * @param iStation	 	Station.
	 * @param strData  		barcode data.
	 * @param iSymbology    Marking bar code classification.
	 * @param iHeight 		barcode height.
	 * @param iWidth		barcode width.
	 * @param iAlignment	barcode alignment position.
	 * @param iTextPosition 	Text print position.
	 *
	 * @exception JposException
	 *   		Thrown when an error occurs.
	 */
	public synchronized void printBarCode(int iStation , String strData, int iSymbology , int iHeight , int iWidth ,
										  int iAlignment , int iTextPosition ) throws JposException
	{
		checkOpenClaimEnable();
		String ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false")){
			checkInitialized();
		}

		int								iStationIndex;
		boolean							bAddRotateCommand;
		boolean							bRotatePrintMode	= false;			// The rotation print a flag
		boolean							bTransaction		= false;
		BaseBarCodeCommandCreator		objCommandCreator;
		BarCodeCommandStruct			objCommandStruct;
		PrinterCommonProperties			pcpObject;
		int								iRotateMode;
		byte[]							abyData;
		int								iHeightDots;
		int								iWidthDots;
		int								iAlignmentDots;
		int								iCurrentMapMode;


		// Station index
		iStationIndex = getStationIndex(iStation);

		if(iStation == PTR_S_JOURNAL){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}
		if(!getCapBarCode(iStationIndex)){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}

		// In page mode, the barcode must be printable in page mode.
		if ((m_aobjPageMode[iStationIndex] != null) && (m_aobjPageMode[iStationIndex].isPageMode())) {
			if (!checkPageModePrintBarcode(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
		}

		iHeightDots		= iHeight;
		iWidthDots		= iWidth;
		iAlignmentDots	= iAlignment;
		checkPrintBarCodeParameter(iStationIndex , strData ,iSymbology ,iHeightDots ,
								   iWidthDots , iAlignmentDots , iTextPosition);

		//  conversion of MapMode
		iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();


		if (iCurrentMapMode != 1) {
			if (iHeightDots > 0) {
				iHeightDots	= UnitConversion.convertMapToDot(iHeight, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
			}

			if (iWidthDots > 0) {
				iWidthDots 	= UnitConversion.convertMapToDot(iWidth,  iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}

			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,  iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}



		// Bar code data acquisition
		abyData = null;
		try {
			abyData = convertBarCodeData(strData ,iSymbology);
		} catch (JposException jpe) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
		}

		// Barcode print in page mode.
		if ((m_aobjPageMode[iStationIndex] != null) && (m_aobjPageMode[iStationIndex].isPageMode())) {
			try {
				objCommandCreator = createBarCodeInstance(iStationIndex ,iHeightDots ,iWidthDots ,0 , iTextPosition
														, getRotateModeFromPageModeDirection(iStationIndex));
				if (objCommandCreator instanceof BaseBarCodeCommandCreator) {
					pcpObject = (PrinterCommonProperties) m_objProperties;
					objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
					objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
					objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
					objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));

					// Set the setting value necessary for HRI printing.
					if (iTextPosition != -11) {
						objCommandCreator.setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
						objCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
					} else {
						objCommandCreator.setHRIFontSizeX(0);
						objCommandCreator.setHRIFontSizeY(0);
					}
				}

				// Execution of page print.
				executePageModePrintBarcode(iStationIndex ,iSymbology, iAlignmentDots, abyData, objCommandCreator);

			} catch (IllegalParameterException ilpe) {
				throw new JposException(-1,ilpe.getMessage(),ilpe);
			}
			return;
		}

		iRotateMode		= 1;
		bRotatePrintMode = false;
		bAddRotateCommand		= false;

		bTransaction = false;
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

		if ((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].isRotateBarcode())) {
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();				// The direction of rotation designation
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				bRotatePrintMode = true;						// It is the rotation print.
			}
		}

		// The flag which does the existence of rotation command is set.
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);
		if ((!bRotatePrintMode) && (iRotateMode != PTR_RP_NORMAL)) {
			bAddRotateCommand = true;
		}


		if ((!bRotatePrintMode) && (m_aobjTransactionPrint[iStationIndex] != null)) {
			bTransaction = true;
		}
		objCommandStruct			= null;

		try {
			objCommandCreator = createBarCodeInstance(iStationIndex ,iHeightDots ,iWidthDots ,iAlignmentDots , iTextPosition , iRotateMode);
			if (objCommandCreator instanceof BaseBarCodeCommandCreator) {
				pcpObject = (PrinterCommonProperties) m_objProperties;
				objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
				objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));

				// Print area is swapped for the rotation print.
				if (bRotatePrintMode) {
					objCommandCreator.setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
					objCommandCreator.setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
				} else {
					objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
					objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
				}

				// Set the setting value necessary for HRI printing.
				if (iTextPosition != -11) {

					objCommandCreator.setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
					objCommandCreator.setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
				} else {
					objCommandCreator.setHRIFontSizeX(0);
					objCommandCreator.setHRIFontSizeY(0);
				}
			}
			objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology ,abyData ,bAddRotateCommand);

			if (bAddRotateCommand) {
				iRotateMode = 1;	// The rotation is done in createBarCodeCommand
			}


			// Barcode which exceeds the height of a slip is rejected.
			if ( ((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) {
				if (getMaxPageHeight(3,true) < objCommandStruct.getHeight()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
				}
			}


		} catch (PrintBarCodeException pbce) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, pbce.getErrorCode(), pbce.getMessage(),pbce);
		} catch (IllegalParameterException ilpe) {
			throw new JposException(-1,ilpe.getMessage(),ilpe);
		}

		if (bRotatePrintMode) {
			printSidewayBarCode(iStationIndex ,objCommandStruct, iRotateMode);
		}else{
			// Statistical information
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);

			m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(),
					m_objCapStruct.getDefaultCharHeight(iStationIndex),
					m_objCapStruct.getDefaultCharWidth(iStationIndex), m_objPrinterSetting.getLineSpacing());

			// Setting of bar code property number.
			m_objPrintStruct.setBarCodePrintedCount(1);

			try {
				// Print command sending of bar code
				printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

				// Statistical information setting
				if (!bTransaction) {
					setPrintedData(m_objPrintStruct);
				} else {
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}

			} catch (JposException je) {
				throw je;
			} finally {
				m_objPrintStruct = null;
			}
		}
	}

	/** Check of the barcode size.<br>
	 * Verify the each condition of Height and Width and Alignment for<br>
	 * barcode are suitable or not<br>
	 * It is specific information.<br>
	 *
	 * @param iStationIndex		       Target stationCode.
	 * @param iHeight	the height of barcode print.
	 * @param iWidth	the width of barcode print.
	 * @param iAlignment	the alignment of barcode print.
	 * @param iRotateMode 	rotation mode.
	 *
	 * @exception JposException
	 *			  Value was specified outside the range where it is able to be permitted,
	 *			  it was called with the exception.
	 */
	protected void checkBarCodeSize(int iStationIndex , int iHeight , int iWidth , int iAlignment, int iRotateMode) throws JposException
	{
		int				iMaxWidth;
		int				iMaxHeight;

		if (iHeight <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}
		if (iWidth <= 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}
		if (iAlignment < 0) {
			if ((iAlignment != PTR_BC_LEFT) && (iAlignment != PTR_BC_CENTER) && (iAlignment != PTR_BC_RIGHT)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}
		}

		// Width and height are swapped for the rotation print.
		iMaxWidth = getLineWidth(iStationIndex, true);
		iMaxHeight = getMaxPageHeight(iStationIndex, true);

		if ((iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90)) {
			int iTempHeight   = iMaxHeight;
			iMaxHeight		  = iMaxWidth;
			iMaxWidth		  = iTempHeight;
		}

		int	iBoundaryValue = 255;
		switch(m_iBarCodeSymbology){
		case 133:
		case 134:
		case 201:
		case 202:
		case 501:
		case 502:
		case 503:
		case 504:
		case 505:
		case 508:
		case 509:
		case 510:
		case 13172837:
		case 13172838:
		case 13172839:
		case 13172840:
		case 13172856:
		case 13172867:
		case 13172868:
		case 13172869:
		case 13172870:
		case 13173242:
		case 13173243:
		case 13173244:
		case 13173245:
		case 13173246:
			iBoundaryValue = m_objCapStruct.getMaxPageHeight(iStationIndex);
			break;
		default:
			break;
		}

		int		iMapMode;
		iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		if ( iMapMode != 1 ){
			int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
			iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi	);
		}

		if (iHeight > iBoundaryValue) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
		}
		if (iWidth > iMaxWidth) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}

		if (iAlignment > 0) {
			// Alignment number of points
			if (iAlignment > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}

			// Board to right side boundary
			if ((iWidth + iAlignment) > iMaxWidth) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}

			// The left margin command must be available.
			if (m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}

		} else {
			if ((iAlignment == PTR_BC_CENTER) || (iAlignment == PTR_BC_RIGHT)) {
				if (m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
				}
			}
		}
	}


	/**
	 * Normal Data for the printing data is generated.<br>
	 * It is specific information.<br>
	 *
	 * @param iStationIndex           The target stations
	 * @param strData					print data
	 * @param objStartSetting			start setting
	 * @param objEndSetting				end setting
	 * @exception JposException
	 * 			  Thrown when an error occurs.
	 *
	 */
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting) throws JposException
	{
		BaseAnalyzeESCSequence		objESCSequence;
		byte[]						abyCommand			= new byte[0];

		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			if ((strData.indexOf("") ==  - 1) &&
					(strData.indexOf("") ==  - 1) ) {
				if (strXmlNormalClass.indexOf("_thermal") != - 1) {
					strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
				}
			}


			// The object instance of class of ESC sequence analysis is acquired.
			objESCSequence = (BaseAnalyzeESCSequence) Class.forName(strXmlNormalClass).newInstance();
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			// setting of property of device capability.
			objESCSequence.setDeviceCapability(m_objCapStruct);
			// The instance of bit map drawing is displayed.
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			// The instance of printerservice is displayed.
			objESCSequence.setPrinterService(this);

			// The information of unicode is displayed.
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			// The information of unicode is displayed.
			if (objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			// Printing data composition.
			abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objEndSetting);

			if (objESCSequence.getESCCommandIncluded()) {
				m_bCreateResponseCommand = true;
			}

			// Transmission option setting
			objStartSetting.setBuffer(objESCSequence.getNeedFeed());
			// Statistical information
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			m_objPrintStruct.setLinePrintedCount(1);

		} catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
		return abyCommand;
	}




	/**
	 * The management of page mode for the station is generated.<br>
	 *
	 * @param iStationIndex      Target stationCode.
	 *
	 * @exception JposException
	 *			  Thrown when an error occurs.
	 */
	protected void initializePageModeStation( int iStationIndex) throws JposException
	{
		PrinterCommonProperties		objProperties; 		// The instance of the common properties for printers.
		BasePageMode				objPageMode		= null;

		// The device-specific common property is acquired.
		objProperties 	= (PrinterCommonProperties) m_objProperties;

		if (objProperties.getCapStnPageMode(iStationIndex)) {
			objPageMode = null;
			// Instance of target page mode is generated
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex],
					m_astrXmlPageModeClassAssem[iStationIndex]);
			try {
				// Initializing process is done in target instances.
				objPageMode.initializePageModeInstance(iStationIndex, objProperties);
				// Setting of command object.
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				// Setting of device-specific type information.
				objPageMode.setDeviceCapability(m_objCapStruct);
				// The instance of image data processing is displayed.
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
				// The information of unicode is displayed.
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}

				try {
					objPageMode.setPrinterService(this);
				} catch (IllegalParameterException ex) {
				}

				// Set the emphasis of page mode in Slip.
				if (iStationIndex == 1) {
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
			} catch (IllegalParameterException ilpe) {
				throw new JposException(-1,ilpe.getMessage(),ilpe);
			}

			m_aobjPageMode[iStationIndex] = objPageMode;
		}
	}


	/** The rotation print is executed.<br>
	 *
	 * @param iStationIndex	The station corresponding to the rotation print<br>
	 * @param iRotateMode	Direction of rotation print<br>
	 * @param bAsyncMode	Asynchronous mode flag<br>
	 * @throws JposException<br>
	 * 			Thrown when an exception occurs.<br>
	 *
	 */
	protected void executeRotatePrint( int iStationIndex, int iRotateMode, boolean bAsyncMode)
			throws JposException
    {
		int 				iDirection;
		ByteArray			objArray;
		BasePrinterSetting	objStartSetting;
		BasePrinterSetting	objEndSetting;
		OutputDataStruct	objOutputData;
		long				lDifference;

		// Direction without the barcode and bitmap flags
		iDirection = iRotateMode & ~0x3000;

		// The previous rotation print is output first.
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {

				if (iStationIndex == 1) {
					int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
					if (iPrintSide == 2) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
					}
				}


				if( m_aobjRotatePrint[iStationIndex].getRotateData().length != 0 ) {
					objArray = new ByteArray();
					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());
					objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
					objEndSetting	= m_objPrinterSetting.getPrinterSetting(iStationIndex);
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);
					// If there is a difference in a state, the command is added.
					lDifference 	= m_objPrinterSetting.getIndependentProperties();
					lDifference 	|= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties( objEndSetting );
					if( lDifference != 0 ) {
						objArray.append( m_aobjCommandSetter[iStationIndex].getAppendedCommand( lDifference, objEndSetting ) );
					}

					// Statistical information
					m_objPrintStruct 	= m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

					if (m_aobjTransactionPrint[iStationIndex] != null) {
						addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
					} else {
						objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);

						if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()){
							m_bCreateResponseCommand = true;
						}

						try {
							sendOutputData( objOutputData, bAsyncMode, true, false);
							setPrintedData( m_objPrintStruct );
						} catch( JposException je ) {
							// When error occurs, the rotation data is restored.
							m_aobjRotatePrint[iStationIndex].undoRotateData();
							throw je;
						} finally {
							m_objPrintStruct = null;
						}
					}
				}
			}


			// The accumulated data is cleared.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			m_aobjRotatePrint[iStationIndex] = null;
		}

		// A new rotation print object is generated.
		if (iDirection != 1) {
			try {
				m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint) Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
			} catch (Exception e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			// The information of unicode is displayed.
			if (m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint) {
				((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
				((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			try {
				m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				// Setting of property of device capability.
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				// The instance of bit map drawing is displayed.
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
		    	// The instance of PrinterService is displayed.
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);
			} catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
			// Setting of the state after rotation
			m_aobjRotatePrint[iStationIndex].setStartSetting( m_objPrinterSetting.getPrinterSetting(iStationIndex) );

			// Setting of the emphasis of Slip.
			if (iStationIndex == 1) {
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
			}
		}

		// The new rotation print mode.
		if (m_aobjRotatePrint[iStationIndex] != null ) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}

 		m_objPrinterSetting.setRotationMode(iDirection);
	}




	/**
	 * Prints the data.<br>
	 * Method of uposCommonIPrinter.<br>
	 *
	 * @param iStation	Station
	 * @param strData	 	Print data
	 *
	 * @exception JposException
	 * 			Thrown when an error occurs.
	 *
	 */
	public synchronized void printNormal(int iStation , String strData) throws JposException
	{
		int			iStationIndex;
		boolean		bRotatePrintMode			= false;
		boolean		bTransaction				= false;
		boolean		bPageMode					= false;
		String		strNewData;

		// The state of OpenClaim is checked.
		checkOpenClaimEnable();
		// Station index
		iStationIndex = getStationIndex(iStation);
		if (strData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		strNewData = strData;

		// Character sets 254 and 255 take the data as bytes.
		if (getCharacterSet() == 254 || getCharacterSet() == 255) {
			byte	abyData[] = null;
			try {
				abyData	= convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException jp) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			char achData[] = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				achData[i]	= (char)(abyData[i] & 0x00FF);
			}
			strNewData = new String(achData);
		}

		// Line breaks are replaced.
		strNewData = replaceCRLF(strNewData);
		// Replace character string processing is done
		strNewData = replaceCharacter(strNewData);
		strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

		if ((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].isRotate90())) {
			bRotatePrintMode = true;
		}

		if (!bRotatePrintMode) {
			if ((m_aobjPageMode[iStationIndex] != null) && (m_aobjPageMode[iStationIndex].isPageMode())) {
				bPageMode = true;
			}
		}

		if ((!bRotatePrintMode) && (m_aobjTransactionPrint[iStationIndex] != null)) {
			bTransaction = true;
		}

		if (bPageMode) {
			 executePageModePrint(iStationIndex, strNewData);
		} else {
			if (!bRotatePrintMode) {
				// It is normal print.
				executeNormalPrint(iStationIndex, strNewData, bTransaction ,true, false);
			} else {
				// It is the rotation print.
				executeSidewayPrint(iStationIndex, strNewData);
			}
		}
    }

	/**
	 * The print data is printed immediately.<br>
	 * Method of uposCommonIPrinter.<br>
	 *
	 * @param iStation	Station
	 * @param strData	 	Print data
	 *
	 * @exception JposException
	 * 			Thrown when an error occurs.
	 */
	public synchronized void printImmediate(int iStation , String strData) throws JposException
	{
		int								iStationIndex;
		String							strNewData;

		// The state of OpenClaim is checked.
		checkOpenClaimEnable();
		// Station index
		iStationIndex = getStationIndex(iStation);
		if (strData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		strNewData = strData;
		if (m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0) {
			if (getCharacterSet() == 254 || getCharacterSet() == 255) {
				byte	abyData[] = null;
				try {
					abyData	= convertStringToBytes(strData, m_iBinaryConversion);
				} catch (JposException jp) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}

				char achData[] = new char[abyData.length];
				for (int i = 0; i < achData.length; i++) {
					achData[i]	= (char)(abyData[i] & 0x00FF);
				}
				strNewData = new String(achData);
			}
		}

		// Line breaks are replaced.
		strNewData = replaceCRLF(strNewData);
		// Replace character string processing is done
		strNewData = replaceCharacter(strNewData);
		strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

		m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

		try {
			executeNormalPrint(iStationIndex, strNewData, false, true, true);
		} finally {
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		}
    }


	/**
	 * The print data is validated.<br>
	 * Method of uposCommonIPrinter.<br>
	 *
	 * @param iStation	Station
	 * @param strData	 	Print data
	 *
	 * @exception JposException
	 * 			Thrown when an error occurs.
	 */
	public synchronized void validateData(int iStation , String strData) throws JposException
	{
		BaseAnalyzeESCSequence		objESCSequence;
		BasePrinterSetting 			objPrinterSetting;
		int							iStationIndex;
		String						strNewData;
		// The state of OpenClaim is checked.
		checkOpenClaimEnable();
		// Station index
		iStationIndex = getStationIndex(iStation);
		if (strData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		strNewData = strData;
		if (m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0) {
			if (getCharacterSet() == 254 || getCharacterSet() == 255) {
				byte	abyData[] = null;
				try {
					abyData	= convertStringToBytes(strData, m_iBinaryConversion);
				} catch (JposException jp) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}

				char achData[] = new char[abyData.length];
				for (int i = 0; i < achData.length; i++) {
					achData[i]	= (char)(abyData[i] & 0x00FF);
				}
				strNewData = new String(achData);
			}
		}

		// Line breaks are replaced.
		strNewData = replaceCRLF(strNewData);

		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			if ((strData.indexOf("") ==  - 1) &&
					(strData.indexOf("") ==  - 1) ) {
				if (strXmlNormalClass.indexOf("_thermal") != - 1) {
					strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
				}
			}

			// The object instance of class of ESC sequence analysis is acquired.
			objESCSequence = (BaseAnalyzeESCSequence) Class.forName(strXmlNormalClass).newInstance();
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			// setting of property of device capability.
			objESCSequence.setDeviceCapability(m_objCapStruct);
			// The instance of bit map drawing is displayed.
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			// The instance of printerservice is displayed.
			objESCSequence.setPrinterService(this);


			objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

			objESCSequence.setDevicePrintersetting(objPrinterSetting);

			objESCSequence.validateData(strNewData,(PrinterCommonProperties)m_objProperties, objPrinterSetting);

			objESCSequence.setDevicePrintersetting(null);

		} catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
    }

	/**
	 * Designated logo is set.<br>
	 *
	 * @param iLocation	Logo location.<br>
	 * @param strData	     Logo data.
	 *
	 * @exception JposException
	 *			Thrown when an error occurs.
	 *
	 */
	public synchronized void setLogo(int iLocation, String strData) throws JposException
	{
		String							strNewData;

		// The state of OpenClaim is checked.
		checkOpenClaimEnable();
		if( (iLocation < 1) || (iLocation > 2) ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
		}
		if (strData == null || strData.indexOf("") != - 1 || strData.indexOf("") != - 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}

		strNewData = strData;

		if (m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0) {
			if (getCharacterSet() == 254 || getCharacterSet() == 255) {
				byte	abyData[] = null;
				try {
					abyData	= convertStringToBytes(strData, m_iBinaryConversion);
				} catch (JposException jp) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
				}

				char achData[] = new char[abyData.length];
				for (int i = 0; i < achData.length; i++) {
					achData[i]	= (char)(abyData[i] & 0x00FF);
				}
				strNewData = new String(achData);
			}
		}

		// Line breaks are replaced.
		strNewData = replaceCRLF(strNewData);
		// Replace character string processing is done
		strNewData = replaceCharacter(strNewData);

		//  it apply to all.
		int iLoopMax = m_aobjCommandSetter.length;
		for (int i = 0; i < iLoopMax; i++) {
			if (m_aobjCommandSetter[i] != null) {
				try {
        			// setting of the logo string.
					m_aobjCommandSetter[i].setLogo(iLocation,strNewData);
				} catch (IllegalParameterException ilpe) {
					throw new JposException(-1,ilpe.getMessage(),ilpe);
				}
			}
		}

	}


	/**
	 * Direct command is transmitted.<br>
	 * Method of uposCommonIPrinter.<br>
	 *
	 * @param iCommand 	Command
	 * @param aiData	 	Command-dependent
	 * @param objString	Command-dependent
	 *
	 * @exception JposException
	 *    Thrown when an error occurs.
	 *
	 */
	public synchronized void directIO(int iCommand, int[] aiData, Object objString) throws JposException
	{
		checkOpenClaimEnable();
		try {
			if (aiData == null || aiData.length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			switch(iCommand){
				case 1200:
					soundMeldy(aiData, objString);
					break;

				case 1500:
					setBitmapPrintingType(aiData[0]);
					break;

				default:
					super.directIO(iCommand, aiData, objString);
					break;
			}

		} catch (Throwable e) {
			throw e;
		}
	}


	/**
	 * Receipt properties are initialized.<br>
	 *
	 */
	protected void initializeReceiptProperties()
	{
		PrinterCommonProperties			objProperties;
		int								iStationIndex;

		objProperties 	= (PrinterCommonProperties) m_objProperties;
		iStationIndex	= 0;


		// Receipt capability information is set.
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
		objProperties.setStnNearEnd(true,iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);

		objProperties.setStnBarCodeRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);

		objProperties.setStnLineChars(42, iStationIndex); // set initial value
		objProperties.setStnLineCharsList("", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);

		objProperties.setStnLineWidth(576, iStationIndex);// set initial value

		objProperties.setStnSidewaysMaxChars(240, iStationIndex);

		objProperties.setStnSidewaysMaxLines(19, iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);

		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		objProperties.setRecLinesToPaperCut(4);
		// Receipt properties according to the paper width.
		int iPaperWidth = 576;
		int iPageModeHeight	 =  2400;
		switch (m_iXmlRecPaperSize) {
		// 58mm Paper.
		case 58:
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
			iPaperWidth						= 420;
			break;

		// 80mm Paper.
		case 80:
			objProperties.setStnLineChars(57, iStationIndex);
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			iPaperWidth						= 576;
			break;

		default:
			objProperties.setStnLineChars(57, iStationIndex);
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
			iPaperWidth						= 576;
			break;
		}

		objProperties.setStnSidewaysMaxChars(240, iStationIndex);
		iPageModeHeight	 =  2400;
		objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iStationIndex);

		// Number of lines from the print position to the cutter position.
		objProperties.setRecLinesToPaperCut(4);

		// Station settings.
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
		// layout
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		setPrinterSetting(iStationIndex);

		// If the Receipt characters per line are defined in XML, it is set to the property.
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException je) {
			}

			// The font index according to the characters per line.
			switch (m_iXmlRecPaperSize) {
			case 80:
				if(	iCharactersPerLine == 48){
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
				}else if(iCharactersPerLine == 64){
					m_aobjStationSetting[iStationIndex].setFontIndex(2);
				}else{
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
				break;
			default:
				if(iCharactersPerLine == 35){
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
				}else if(iCharactersPerLine == 46){
					m_aobjStationSetting[iStationIndex].setFontIndex(2);
				}else{
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
				}
				break;
			}
		}

		// If the line spacing is defined in XML, it is set to the property.
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);

			try {
				// Update the line spacing with the value of the property.
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException jpe) {
			}
		}
	}


	/**
	 * Journal properties are not used.<br>
	 *
	 */
	protected void initializeJournalProperties()
	{
	}


	/**
	 * Slip properties are not used.<br>
	 *
	 */
	protected void initializeSlipProperties()
	{
	}



	/**
	 * Class of command that the printer supports is generated.<br>
	 *
	 */
	protected void createCommandInstance() throws JposException
	{
		if (m_astrXmlCmdSetClass[0] == null) {
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		} else if ( m_astrXmlCmdSetClass[0].length() == 0 ) {
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "The information is not described in XML." );
		}


		try {
			m_aobjCommandSetter[0] = (BaseCommandSetter) Class.forName( m_astrXmlCmdSetClass[0] ).newInstance();
		} catch(Exception e) {
			throw new JposException( JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		m_objCapStruct = new DeviceCapabilityStruct();
	}


	/** Update the direct command.<br>
	 *
	 * @throws JposException
	 *         Thrown when an error occurs.
	 *
	 */
	protected void updateUsingCommand() throws JposException
	{
		int							iStationIndex;
		int							iKanjiFontNumber;
		Integer						objLanguageType;
		CharacterInformationStruct	objFontA,objFontB,objFontC;

		iKanjiFontNumber = 0;
		iStationIndex = 0;

		// Acquisition of the character information to use.
		objLanguageType	= (Integer)m_objPrinterInit.getDeviceSetting(2);

		try {
			m_aobjCommandSetter[0].setCommandKanjiFont("");
		} catch (Exception ilpe) {
		}

		objFontA =  new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);

		objFontB =  new CharacterInformationStruct();
		objFontB.setFontType(1);
		objFontB.setWidth(10);
		objFontB.setHeight(24);
		objFontB.setUnit(0);

		objFontC =  new CharacterInformationStruct();
		objFontC.setFontType(2);
		objFontC.setWidth(9);
		objFontC.setHeight(17);
		objFontC.setUnit(0);

		if (objLanguageType.intValue() != 1) {
			// Japanese
			if (objLanguageType.intValue() == 2) {
				try {
					m_aobjCommandSetter[0].setCommandKanjiFont("");
				} catch (Exception ilpe) {
				}

				iKanjiFontNumber = 2; // The number of two-byte character fonts.

				// --- KANJI information ---
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(20);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(20);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			// Chinese(Taiwan)
			else if (objLanguageType.intValue() == 4) {
				iKanjiFontNumber = 1; // The number of two-byte character fonts.

				// --- KANJI information ---
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(24);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(24);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
			// Simplified Chinese
			else if (objLanguageType.intValue() == 16) {
				iKanjiFontNumber = 1; // The number of two-byte character fonts.

				// --- KANJI information ---
				objFontA.setKanjiWidth(24);
				objFontA.setKanjiHeight(24);
				objFontA.setKanjiUnit(0);

				objFontB.setKanjiWidth(24);
				objFontB.setKanjiHeight(24);
				objFontB.setKanjiUnit(0);

				objFontC.setKanjiWidth(24);
				objFontC.setKanjiHeight(24);
				objFontC.setKanjiUnit(0);
			}
		}
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// Code pages excluded from the unicode module; 255 is always added.
		int[]	aiOutofTargetCodePages		= m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[]	aiOutofTargetCodePagesCommand;
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand		= new int[aiOutofTargetCodePages.length + 1];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand		= new int[1];
		}
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0x00FF;

		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand);
	}


	/**
	 * Class information of ImageCommand is established.<br>
	 */
	protected void createImageCommandStruct()
	{
		// Station information
		ImageCommandInfo[]			aobjRecCommandInfo = new ImageCommandInfo[3];
		// Generatable command information
		ImageCommandInfo 			objCommandInfo;
		// command information
		ImageCommandStruct 			objCommandStruct;
		int iIndex 	= 0;

		// Without NV control there is no NV image command.
		if ( m_objNVControl == null) {
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}

		// Command information For Receipt is set
		objCommandInfo 	= new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		if ( m_objNVControl != null) {
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale( 1);
			objCommandStruct.setWidthScale( 1);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		objCommandInfo 	= new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale( 1);
		objCommandStruct.setWidthScale( 1);
		objCommandStruct.setFunctionType( 0);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Command information for printing the bitmap.
		objCommandInfo 	= new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();

		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale( 1);
		objCommandStruct.setWidthScale( 1);
		objCommandStruct.setMaxCommandHeight( 128);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation( false);
		m_objImageCommandControl.setStationIndex( 0);
		m_objImageCommandControl.setImageCommandInfo( aobjRecCommandInfo);

		m_objImageCommandControl.setDownloadMemorySize(1536); 	// Max memory Size
	}

	/**
	 * Checks whether the image fits in the free download memory.
	 *
	 * @param iWidth
	 * 		widthsize
	 * @param iHeight
	 * 		heightsize
	 * @param iColor
	 * 		iColor
	 * @param iDownloadFreeSize
	 * 		iDownloadFreeSize
	 * @return true if the image fits.
	 */
	protected boolean checkGraphDownloadSize( int iWidth, int iHeight, int iColor, int iDownloadFreeSize)
	{
		int iHeaderSize;
		iHeaderSize = 24;

		// Image size is calculated.
		if (iColor != 1) {
			iHeaderSize += (iColor - 1);
		}
		int iImageSize = iHeight * ((iWidth +  7) / 8) * iColor + iHeaderSize;

		if (iImageSize > iDownloadFreeSize) {
			return false;
		}

		return true;
	}


	/**
	 * Information of image struct is amended according to necessity.<br>
	 *
	 * @param iStationIndex
	 *	Target station.
	 * @param iRotateMode
	 *	bitmap rotation.
	 * @param objCommandStruct
	 * 	Info image struct.
	 * @param objDataStruct
	 * 	iObjDataStruct
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct,  ImageDataStruct objDataStruct)
	{
		boolean bSideway = (iRotateMode == PTR_RP_RIGHT90)||(iRotateMode == PTR_RP_LEFT90);
		int iCommandType = objCommandStruct.getCommandType();
		int iDMAValue;


		// The divided line number is set for raster commands.
		if ( (iCommandType & 0x20) == 32 ) {
			if  ( (iCommandType & 0x100) != 256 ) {
				iDMAValue = 512;
				if ( ( !bSideway) && (m_iXmlPortType != 0) ) {
					objDataStruct.setAdjustingWithDMA(true);
					iDMAValue = 256;
				}

				objCommandStruct.setMaxCommandHeight( iDMAValue / objDataStruct.getColor().length);
			}
		}
	}

	/** The normal barcode is printed.<br>
	 *
	 * @param iStationIndex	Station index<br>
	 * @param abyData		print data<br>
	 * @param iRotateMode	Rotation mode<br>
	 * @param bTransaction	The transaction print flag<br>
	 * @throws JposException<br>
	 *						Thrown when an error occurs.<br>
	 *
	 */
	protected void printNormalBarCode( int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction) throws JposException
	{
		OutputDataStruct 		objOutputData;
		BasePrinterSetting		objStartSetting, objEndSetting;

		objStartSetting	= m_objPrinterSetting.getPrinterSetting(iStationIndex);
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);

		objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);

		if( !bTransaction ) {
			// Creation of output data object
			objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting,true);
			// Statistical information setting
			if (m_objPrintStruct != null) {
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			sendOutputData( objOutputData, getAsyncMode(), true, false);

		} else {
			addTransactionData( iStationIndex, abyData, objStartSetting, objEndSetting );
		}
	}
}
