/*
 * Configures a printer service that drives only a receipt station, always at array index 0. It
 * fills capability and state properties, the device capability struct, the command strings, the
 * image command table and the bar code list that the inherited printer service then uses. The
 * values depend on XML fields: port type, two-byte character mode, receipt paper size, two-color
 * flag and default code page. setInitInformation stores device settings 1 and 3 in
 * m_objPrinterInit, and updateProperties, updateUsingCommand and setRecCharcterFontInfo read those
 * settings, together with setting 2, back. initializeRecUsingCommand and updateUsingCommand write
 * into the capability struct and command setter that createCommandInstance creates.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.ImageCommandInfo;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * Only the receipt station is configured; the journal, slip and printing-property initializers are
 * empty, and every per-station array is indexed with 0 throughout.
 */
public class T90Service extends CommonPrinterService implements UPOSPOSPrinterConst {

	// Constructor
	public T90Service() {
		super();

		// These holders replace whatever the superclass constructor left, and only slot 0 of the
		// station settings array is filled, matching the receipt index used everywhere below.
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();

		m_strDeviceServiceDescription
			= "TM-T90 Printer JavaPOS Service Driver, Copyright(c) ACME DEVICES 2001-2004";
		m_strPhysicalDeviceDescription
			= "ACME TM-T90 Printer";
	}

	// Initialize the property of the common part.
	protected void initializeCommonProperties() {

		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		// Power reporting starts at standard and is overridden by port type: 1 gives none, 2, 3
		// and 5 give advanced, and any other value, 0 included, keeps standard.
		objProperties.setCapPowerReporting(
			JposConst.JPOS_PR_STANDARD);
		objProperties.setCapStatisticsReporting(true);
		objProperties.setCapUpdateStatistics(true);
		switch (m_iXmlPortType) {
		case 1:
			objProperties.setCapPowerReporting(
				JposConst.JPOS_PR_NONE);
			break;
		case 2:
		case 3:
		case 5:
			objProperties.setCapPowerReporting(
				JposConst.JPOS_PR_ADVANCED);
			break;
		default:
		}
		objProperties.setCapCharacterSet(
			PTR_CS_UNICODE);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);
		objProperties.setCheckHealthText("");
		objProperties.setClaimed(false);
		objProperties.setDeviceEnabled(false);
		objProperties.setFreezeEvents(false);
		objProperties.setOutputID(0);
		objProperties.setPowerNotify(JposConst.JPOS_PN_DISABLED);
		objProperties.setState(JposConst.JPOS_S_IDLE);

		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		// The starting character set is 437; setCharacterSetProperties at the end of this method
		// may replace it when a default code page is configured.
		objProperties.setCharacterSet(437);
		objProperties.setCharacterSetList(new int[] {});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[] { "" });
		objProperties.setMapCharacterSet(false);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);
		objProperties.setPageModeStation(0);

		// Maps the XML two-byte mode to a code page index: 0 gives 1, 1 gives 2, 2 gives 8, 3
		// gives 4, and anything else gives 1. These four values are the cases that
		// setCharacterSetProperties switches on.
		int iCodePageIndex = 1;
		switch (m_iXmlTwoByteCharacter) {
		case 0:
			iCodePageIndex = 1;
			break;
		case 1:
			iCodePageIndex = 2;
			break;
		case 2:
			iCodePageIndex = 8;
			break;
		case 3:
			iCodePageIndex = 4;
			break;
		default:
			iCodePageIndex = 1;
		}
		setCharacterSetProperties(iCodePageIndex);
	}

	// Initialize the property of the journal station.
	protected void initializeJournalProperties() {

		// Nothing
	}

	// Initialize the property of the receipt station.
	protected void initializeReceiptProperties() {

		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		// Index 0 is the receipt slot in every per-station property and setting array.
		int iIndex = 0;
		objProperties.setCapStn2Color(false, iIndex);
		objProperties.setCapStnBarCode(true, iIndex);
		objProperties.setCapStnBitmap(true, iIndex);
		objProperties.setCapStnBold(true, iIndex);
		objProperties.setCapStnCartridgeSensor(0, iIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iIndex);
		objProperties.setCapStnDhigh(true, iIndex);
		objProperties.setCapStnDwide(true, iIndex);
		objProperties.setCapStnDwideDhigh(true, iIndex);
		objProperties.setCapStnEmptySensor(true, iIndex);
		objProperties.setCapStnItalic(false, iIndex);
		objProperties.setCapStnLeft90(true, iIndex);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iIndex);
		objProperties.setCapStnRight90(true, iIndex);
		objProperties.setCapStnRotate180(true, iIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iIndex);
		objProperties.setCapStnPageMode(true, iIndex);

		objProperties.setStnBarCodeRotationList(
			new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iIndex);
		objProperties.setStnBitmapRotationList(
			new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iIndex);
		objProperties.setStnEmpty(false, iIndex);
		objProperties.setStnLetterQuality(false, iIndex);
		// These line and sideways values are only defaults, because every branch of the paper-size
		// switches below rewrites the line chars, the list, the line width, the sideways lines and
		// the sideways chars.
		objProperties.setStnLineChars(42, iIndex);
		objProperties.setStnLineCharsList("42,56", iIndex);
		objProperties.setStnLineHeight(24, iIndex);
		objProperties.setStnLineSpacing(30, iIndex);
		objProperties.setStnLineWidth(512, iIndex);
		objProperties.setStnNearEnd(false, iIndex);
		objProperties.setStnSidewaysMaxChars(69, iIndex);
		objProperties.setStnSidewaysMaxLines(17, iIndex);

		objProperties.setPageModeDescriptor(15, iIndex);
		objProperties.setPageModePrintDirection(1, iIndex);
		objProperties.setPageModePrintArea(
			new Rectangle(0, 0, 0, 0), iIndex);
		objProperties.setPageModeHorizontalPosition(
			0, iIndex);
		objProperties.setPageModeVerticalPosition(
			0, iIndex);
		objProperties.setRecLinesToPaperCut(5);

		// The width follows the chosen line width in dots, and the height is halved when two-color
		// is on: 1662 becomes 831 in single-byte mode and 1476 becomes 738 in two-byte mode.
		// initializeRecUsingCommand uses the same heights for its maximum page height, so the two
		// must change together.
		int iWidth  = 512;
		int iHeight = 1662;
		// Two-byte mode (value 1) uses wider lines per paper size (420, 436 or 576 dots instead of
		// 360, 384 or 512) and an empty line chars list. Any paper size other than 58 or 60 falls
		// into the 80 case. For example, two-byte mode with 60 mm paper and two-color gives 36
		// chars, width 436, 61 sideways chars and a 436 by 738 page area.
		if (1 == m_iXmlTwoByteCharacter) {
			switch (m_iXmlRecPaperSize) {
			case 58:
				objProperties.setStnLineChars(35, iIndex);
				objProperties.setStnLineCharsList("", iIndex);
				objProperties.setStnLineWidth(420, iIndex);
				objProperties.setStnSidewaysMaxLines(12, iIndex);
				iWidth = 420;
				break;
			case 60:
				objProperties.setStnLineChars(36, iIndex);
				objProperties.setStnLineCharsList("", iIndex);
				objProperties.setStnLineWidth(436, iIndex);
				objProperties.setStnSidewaysMaxLines(13, iIndex);
				iWidth = 436;
				break;
			case 80:
			default:
				objProperties.setStnLineChars(48, iIndex);
				objProperties.setStnLineCharsList("", iIndex);
				objProperties.setStnLineWidth(576, iIndex);
				objProperties.setStnSidewaysMaxLines(17, iIndex);
				iWidth = 576;
				break;
			}
			// Two-color halves the sideways character count, from 123 to 61 here and from 138 to
			// 69 below, and sets the color capability to 3 instead of primary.
			if (m_bXmlTwoColor) {
				objProperties.setStnSidewaysMaxChars(61, iIndex);
				objProperties.setCapStn2Color(true, iIndex);
				objProperties.setCapStnColor(3, iIndex);
				iHeight = 738;
			} else {
				objProperties.setStnSidewaysMaxChars(123, iIndex);
				iHeight = 1476;
			}
		} else {
			switch (m_iXmlRecPaperSize) {
			case 58:
				objProperties.setStnLineChars(30, iIndex);
				objProperties.setStnLineCharsList("30,40", iIndex);
				objProperties.setStnLineWidth(360, iIndex);
				objProperties.setStnSidewaysMaxLines(12, iIndex);
				iWidth = 360;
				break;
			case 60:
				objProperties.setStnLineChars(32, iIndex);
				objProperties.setStnLineCharsList("32,42", iIndex);
				objProperties.setStnLineWidth(384, iIndex);
				objProperties.setStnSidewaysMaxLines(13, iIndex);
				iWidth = 384;
				break;
			case 80:
			default:
				objProperties.setStnLineChars(42, iIndex);
				objProperties.setStnLineCharsList("42,56", iIndex);
				objProperties.setStnLineWidth(512, iIndex);
				objProperties.setStnSidewaysMaxLines(17, iIndex);
				iWidth = 512;
				break;
			}
			if (m_bXmlTwoColor) {
				objProperties.setStnSidewaysMaxChars(69, iIndex);
				objProperties.setCapStn2Color(true, iIndex);
				objProperties.setCapStnColor(3, iIndex);
				iHeight = 831;
			} else {
				objProperties.setStnSidewaysMaxChars(138, iIndex);
				iHeight = 1662;
			}
		}
		objProperties.setPageModeArea(
			new Dimension(iWidth, iHeight), iIndex);

		// The station starts on font 0: 12 by 24 single-byte, 24 by 24 two-byte, and 21 dots above
		// the baseline. These are the same sizes that setRecCharcterFontInfo and
		// initializeRecUsingCommand use for font 0.
		m_aobjStationSetting[iIndex].setFontIndex(0);
		m_aobjStationSetting[iIndex].setAlignment(-1);
		m_aobjStationSetting[iIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iIndex].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iIndex].setCurrentCharWidth(12);
		m_aobjStationSetting[iIndex].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iIndex].setLeftMargin(0);
		m_aobjStationSetting[iIndex].setLetterQuality(0);
		m_aobjStationSetting[iIndex].setLineHeight(24);
		m_aobjStationSetting[iIndex].setLineSpacing(30);
		m_aobjStationSetting[iIndex].setRotationMode(PTR_RP_NORMAL);

		// Called last, so the inherited setPrinterSetting sees the station values set just above.
		setPrinterSetting(iIndex);
	}

	// Initialize the property of the slip station.
	protected void initializeSlipProperties() {

		// Nothing
	}

	// Update property.
	protected void updateProperties() {

		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;

		int iIndex = 0;
		// Setting 3 holds the paper size times 100, as stored by setInitInformation. Masking to 16
		// bits and dividing by 100 turns 8000 back into 80.
		Integer objValue
			= (Integer)m_objPrinterInit.getDeviceSetting(3);
		Integer objCodePageIndex
			= (Integer)m_objPrinterInit.getDeviceSetting(2);

		int iPaperSize = ((objValue.intValue()) & 0xFFFF) / 100;

		updateSidewaysMaxChars(iIndex);
		updateSidewaysMaxLines(iIndex);

		// Bit 2 of setting 1 is the two-color flag that setInitInformation adds. A stored 3
		// enables two-color with color capability 3, while a stored 1 leaves primary only.
		int iColor = ((Integer)m_objPrinterInit.getDeviceSetting(1)).intValue();
		if ((iColor & 2) == 2) {
			objProperties.setCapStn2Color(true, iIndex);
			objProperties.setCapStnColor(3, iIndex);
		} else {
			objProperties.setCapStn2Color(false, iIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iIndex);
		}
			
		// The Integer is unboxed to int here, so a missing setting 2 (null) would throw
		// NullPointerException.
		setCharacterSetProperties(objCodePageIndex);

		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iIndex);
		m_objPrinterSetting.setIndependentProperties(0x0500L);
		// The clone is taken only after all the printer setting fields above are assigned, so the
		// device setting starts out with those values.
		m_objDeviceSetting
			= (BasePrinterSetting)m_objPrinterSetting.clone();

		m_objDeviceSetting.updateProperties(null);
	}

	//
	// Set property of character set.
	//
	protected void setCharacterSetProperties(int iCodePage) {

		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;

		// Each known index sets an empty list, and an unknown index leaves the list unchanged.
		// With an empty list the loop below finds no match, so a configured default code page
		// resolves to PTR_CS_UNICODE.
		switch (iCodePage) {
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
		default:
		}
		// The value -1 means no default code page is configured, and the current character set is
		// then left as it is.
		if (m_iXmlDefaultCodePage != -1) {

			boolean bSupport = false;
			for (int i = 0; i < objProperties.getCharacterSetList().length; i++) {
				if (m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]) {
					bSupport = true;
					break;
				}
			}

			// Use the configured code page if it is in the list, otherwise Unicode.
			if (bSupport) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			} else {
				objProperties.setCharacterSet(PTR_CS_UNICODE);
			}
		}
	}

	//
	// Create command instance.
	//
	protected void createCommandInstance() throws JposException {

		// The setter class name comes from XML. A null or empty name fails with JPOS_E_NOSERVICE
		// before reflection is attempted.
		if (m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.");
		}

		// Any exception from loading or instantiating the class, or from casting it, since the
		// cast is inside the try, is reported as JPOS_E_NOSERVICE, and the original exception is
		// not attached.
		try {
			m_aobjCommandSetter[0]
				= (BaseCommandSetter)(
					Class.forName(
						m_astrXmlCmdSetClass[0]).newInstance());
		} catch (Exception e) {
			throw new JposException(
				JposConst.JPOS_E_NOSERVICE,
				"Could not create an instance.");
		}

		// Each call creates a new capability struct, so values set on an earlier struct do not
		// carry over into this one.
		m_objCapStruct = new DeviceCapabilityStruct();
		m_objCapStruct.setTwoByteCharacter(8);
	}

	//
	// Initialize using command.
	//
	protected void initializeUsingCommand() throws JposException {

		// Initialize the Receipt station.
		initializeRecUsingCommand();
	}

	//
	// Initialize using command of the receipt station.
	//
	protected void initializeRecUsingCommand() throws JposException {

		// The receipt station is 0, and its default 12 by 24 font with 21 baseline dots matches
		// the station settings in initializeReceiptProperties.
		int iStation = 0;
		m_objCapStruct.setDefaultCharHeight(24, iStation);
		m_objCapStruct.setDefaultCharWidth(12, iStation);
		m_objCapStruct.setCapAlignment(true, iStation);
		m_objCapStruct.setBaseLineDots(21, iStation);
		m_objCapStruct.setCapLeftMargin(true, iStation);
		m_objCapStruct.setCapReverseVideo(true, iStation);
		m_objCapStruct.setCapShading(false, iStation);
		m_objCapStruct.setCutterType(32, iStation);
		m_objCapStruct.setDistanceHeadToCutter(153, iStation);
		m_objCapStruct.setDistanceStampToCutter(0, iStation);
		m_objCapStruct.setFixedKanjiFont(0, iStation);
		m_objCapStruct.setHeadType(3, iStation);
		m_objCapStruct.setKanjiFontNumber(1, iStation);
		m_objCapStruct.setLineSpacingMax(255, iStation);
		m_objCapStruct.setLineSpacingMin(1, iStation);
		m_objCapStruct.setMaxTimesFontHeight(8, iStation);
		m_objCapStruct.setMaxTimesFontWidth(8, iStation);
		m_objCapStruct.setReverseFeedMax(0, iStation);
		m_objCapStruct.setStationPresent(true, iStation);
		m_objCapStruct.setUnderLineThicknessMax(2, iStation);

		m_objCapStruct.setStrikeThrough(iStation, true);

		// Two-byte mode switches to 203 dpi and the lower page heights. These heights must stay
		// equal to the page mode area heights set in initializeReceiptProperties.
		int iPrintDpi  = 180;
		int iMaxHeight = 1662;
		if (1 == m_iXmlTwoByteCharacter) {
			iPrintDpi  = 203;
			if (m_bXmlTwoColor) {
				iMaxHeight =  738;
			} else {
				iMaxHeight = 1476;
			}
		} else {
			if (m_bXmlTwoColor) {
				iMaxHeight = 831;
			} else {
				iMaxHeight = 1662;
			}
		}
		m_objCapStruct.setPrintDpiX(iPrintDpi, iStation);
		m_objCapStruct.setPrintDpiY(iPrintDpi, iStation);
		m_objCapStruct.setMaxPageHeight(iMaxHeight, iStation);

		// Font 0 is always registered. Two-byte mode adds font 1 (10 by 24, two-byte 20 by 24) and
		// font 2 (8 by 16, two-byte 16 by 16). Otherwise font 1 is a clone of font 0 changed to 9
		// by 17, and it keeps font 0's 24 by 24 two-byte size.
		CharacterInformationStruct objFontInfo
			= new CharacterInformationStruct();

		objFontInfo.setFontType(0);
		objFontInfo.setWidth(12);
		objFontInfo.setHeight(24);
		objFontInfo.setUnit(0);
		objFontInfo.setKanjiWidth(24);
		objFontInfo.setKanjiHeight(24);
		objFontInfo.setKanjiUnit(0);
		m_objCapStruct.setFontInfo(objFontInfo, 0, iStation);

		if (1 == m_iXmlTwoByteCharacter) {
			objFontInfo
				= new CharacterInformationStruct();
			objFontInfo.setFontType(1);
			objFontInfo.setWidth(10);
			objFontInfo.setHeight(24);
			objFontInfo.setUnit(0);
			objFontInfo.setKanjiWidth(20);
			objFontInfo.setKanjiHeight(24);
			objFontInfo.setKanjiUnit(0);
			m_objCapStruct.setFontInfo(objFontInfo, 1, iStation);
			objFontInfo
				= new CharacterInformationStruct();
			objFontInfo.setFontType(2);
			objFontInfo.setWidth(8);
			objFontInfo.setHeight(16);
			objFontInfo.setUnit(0);
			objFontInfo.setKanjiWidth(16);
			objFontInfo.setKanjiHeight(16);
			objFontInfo.setKanjiUnit(0);
			m_objCapStruct.setFontInfo(objFontInfo, 2, iStation);
		} else {
			objFontInfo
				= (CharacterInformationStruct)objFontInfo.clone();
			objFontInfo.setFontType(1);
			objFontInfo.setWidth(9);
			objFontInfo.setHeight(17);
			objFontInfo.setUnit(0);
			m_objCapStruct.setFontInfo(objFontInfo, 1, iStation);
		}

		// The capability struct is handed to the setter before any command strings are assigned.
		m_aobjCommandSetter[iStation].setDeviceCapability(
			m_objCapStruct);

		// Every command string is set to empty except page print, which gets a form feed. An
		// IllegalParameterException from any setter becomes a JposException with code -1 that
		// keeps the cause.
		try {
			m_aobjCommandSetter[iStation].setCommandAlignment("");

			m_aobjCommandSetter[iStation].setCommandBold("");

			m_aobjCommandSetter[iStation].setCommandClearData("");
		
			m_aobjCommandSetter[iStation].setCommandClearError("");

			m_aobjCommandSetter[iStation].setCommandCodepage("");

			m_aobjCommandSetter[iStation].setCommandColor("");

			m_aobjCommandSetter[iStation].setCommandCutter("");

			m_aobjCommandSetter[iStation].setCommandFont("");

			m_aobjCommandSetter[iStation].setCommandFontSize("");

			m_aobjCommandSetter[iStation].setCommandGetMaintenance("");

			m_aobjCommandSetter[iStation].setCommandGetStatusRealTime("");

			m_aobjCommandSetter[iStation].setCommandInternationalChar("");

			m_aobjCommandSetter[iStation].setCommandKanjiFont("");

			m_aobjCommandSetter[iStation].setCommandKanjiUnderline("");

			m_aobjCommandSetter[iStation].setCommandLeftMargin("");

			m_aobjCommandSetter[iStation].setCommandLineHead("");

			m_aobjCommandSetter[iStation].setCommandPageBegin("");

			m_aobjCommandSetter[iStation].setCommandPageCancel("");

			m_aobjCommandSetter[iStation].setCommandPagePrint("\f");

			m_aobjCommandSetter[iStation].setCommandPanelSwitch("");

			m_aobjCommandSetter[iStation].setCommandPosition(0, "");

			m_aobjCommandSetter[iStation].setCommandPosition(1, "");

			m_aobjCommandSetter[iStation].setCommandPrintLF("");

			m_aobjCommandSetter[iStation].setCommandQuality("");

			m_aobjCommandSetter[iStation].setCommandResetMaintenance("");

			m_aobjCommandSetter[iStation].setCommandReverseVideo("");

			m_aobjCommandSetter[iStation].setCommandSelectPrinter("");

			m_aobjCommandSetter[iStation].setCommandSetLF("");

			m_aobjCommandSetter[iStation].setCommandUnderline("");
		
			m_aobjCommandSetter[iStation].setCommandUnitFeed("");

			m_aobjCommandSetter[iStation].setCommandUpsideDown("");

			m_aobjCommandSetter[iStation].setCommandPageModeBegin(0, "");

			m_aobjCommandSetter[iStation].setCommandPageModeClear("");

			m_aobjCommandSetter[iStation].setCommandPageModePrintDirection("");

			m_aobjCommandSetter[iStation].setCommandPageModePrintArea("");
		
		} catch (IllegalParameterException e) {
			throw new JposException(
				-1, 0, e.getMessage(), e);
		}
	}

	//
	// Update by using initialization information.
	//
	protected void updateUsingCommand() {

		// Set to use initialization information.
		int iStation     = 0;
		// When setting 2 equals 2, the code uses two-byte font number 3 at 203 dpi; otherwise it
		// uses font number 1 at 180 dpi. This overrides the dpi that initializeRecUsingCommand
		// chose from the XML mode, and the struct is then passed to the setter again.
		int iTwoByteNo   = 1;
		int iTwoByteDpi  = 180;
		Integer objValue
			= (Integer)m_objPrinterInit.getDeviceSetting(2);

		if (objValue.intValue() == 2) {
			iTwoByteNo  = 3;
			iTwoByteDpi = 203;
		}
		m_objCapStruct.setKanjiFontNumber(iTwoByteNo, iStation);
		m_objCapStruct.setPrintDpiX(iTwoByteDpi, iStation);
		m_objCapStruct.setPrintDpiY(iTwoByteDpi, iStation);

		m_aobjCommandSetter[iStation].setDeviceCapability(
			m_objCapStruct);
	}

	//
	// Set parameter of initialize information.
	//	
	protected void setInitInformation() {

		// Bit 1 is always set and bit 2 is added for two-color, so the stored value is 1 or 3;
		// updateProperties tests bit 2.
		int iSetting = 1;
		if (m_bXmlTwoColor) {
			iSetting |= 2;
		}
		m_objPrinterInit.setDeviceSetting(1, new Integer(iSetting));

		// Sizes 58, 60 and 80 are kept, any other positive size becomes 80, and the result is
		// multiplied by 100. For example, 58 becomes 5800 and 75 becomes 8000. Zero or a negative
		// size is stored unscaled.
		int iPaperSize = m_iXmlRecPaperSize;
		if (0 < iPaperSize) {
			switch (iPaperSize) {
			case 58:
			case 60:
			case 80:
				break;
			default:
				iPaperSize = 80;
				break;
			}
			iPaperSize *= 100;
		}
		Integer objValue
			= new Integer(iPaperSize);
		m_objPrinterInit.setDeviceSetting(3, objValue);

		// The superclass runs only after settings 1 and 3 have been stored.
		super.setInitInformation();
	}

	// Create instance of image command information.
	protected void createImageCommandStruct() {

		// The array holds 3 entries when NV control exists and 2 when it does not. iRealPos fills
		// the slots in order, so no slot stays null: the NV entry (type 802) first if present,
		// then the bit image (type 257), then the raster image (type 34).
		ImageCommandInfo[]
			aobjCommandInfo = new ImageCommandInfo[3];

		int iRealPos = 0;
		if (m_objNVControl == null) {
			aobjCommandInfo = new ImageCommandInfo[2];
		}

		// NV IMAGE
		ImageCommandInfo objCommandInfo
			= new ImageCommandInfo();
		ImageCommandStruct objCommandStruct
			= new ImageCommandStruct();

		if (m_objNVControl != null) {
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjCommandInfo[iRealPos++] = objCommandInfo;
		}

		// Bit image
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct
			= new ImageCommandStruct();
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjCommandInfo[iRealPos++] = objCommandInfo;

		// RasterImage
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct
			= new ImageCommandStruct();
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		// adjustImageStruct may replace this 128, because type 34 (0x22) has bit 0x20 set and bit
		// 0x100 clear. Type 257 (0x101) lacks bit 0x20, and type 802 has bit 0x100 set, so neither
		// of those is adjusted.
		objCommandStruct.setMaxCommandHeight(128);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjCommandInfo[iRealPos++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	// Set the character size of the current font of the receipt station.
	protected void setRecCharcterFontInfo() {

		PrinterCommonProperties objProperties
			= (PrinterCommonProperties)m_objProperties;
		int iIndex = 0;

		// When setting 2 is not 2, only fonts 0 (12 by 24) and 1 (9 by 17) are recognized. When it
		// is 2, fonts 0, 1 and 2 also get their two-byte sizes. An unrecognized font index leaves
		// all sizes unchanged before setPrinterSetting runs.
		if (2 != ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue()) {
			switch (m_aobjStationSetting[iIndex].getFontIndex()) {
			case 0:
				objProperties.setStnLineHeight(24, iIndex);
				m_aobjStationSetting[iIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iIndex].setCurrentCharAboveBaseLine(21);
				break;
			case 1:
				objProperties.setStnLineHeight(17, iIndex);
				m_aobjStationSetting[iIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iIndex].setCurrentCharAboveBaseLine(16);
				break;
			default:
			}
		} else {
			switch (m_aobjStationSetting[iIndex].getFontIndex()) {
			case 0:
				objProperties.setStnLineHeight(24, iIndex);
				m_aobjStationSetting[iIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 1:
				objProperties.setStnLineHeight(24, iIndex);
				m_aobjStationSetting[iIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iIndex].setCurrentCharWidth(10);
				m_aobjStationSetting[iIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iIndex].setCurrent2ByteCharWidth(20);
				m_aobjStationSetting[iIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 2:
				objProperties.setStnLineHeight(16, iIndex);
				m_aobjStationSetting[iIndex].setCurrentCharHeight(16);
				m_aobjStationSetting[iIndex].setCurrentCharWidth(8);
				m_aobjStationSetting[iIndex].setCurrentCharAboveBaseLine(15);
				m_aobjStationSetting[iIndex].setCurrent2ByteCharHeight(16);
				m_aobjStationSetting[iIndex].setCurrent2ByteCharWidth(16);
				m_aobjStationSetting[iIndex].setCurrent2ByteCharAboveBaseLine(15);
				break;
			default:
			}
		}

		setPrinterSetting(iIndex);
	}

	// Add Bar code information.
	protected void setBarCodeList() {

		// Registers the symbology codes for station 0 through the inherited addBarCodeList, in
		// this order.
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
		addBarCodeList(iStation, 201);
	}

	// Revise the setting of image command structure.
	protected void adjustImageStruct(
		int iStation, int iAlignment,
		ImageCommandStruct objCommandStruct, ImageDataStruct objImage) {

		// Check the rotation.
		boolean bRaster = false;
		// Alignment 257 or 258 marks the raster path, which never takes the port-dependent limit
		// below.
		if (iAlignment == 257
				|| iAlignment == 258) {
			bRaster = true;
		}

		int iCommand = objCommandStruct.getCommandType();

		// Processing of bitmap image.
		if ((iCommand & 0x20)
				== 0x20
			&& (iCommand & 0x100)
				!= 0x100) {

			// Set the maximum height of the printable image.
			int iMaxHeight = 512;
			if (!bRaster && m_iXmlPortType != 0) {
				objImage.setAdjustingWithDMA(true);

				if (m_objCapStruct.getPrintDpiX(iStation) == 180) {
					iMaxHeight = 454;
				} else {
					iMaxHeight = 492;
				}
			}

			// The limit is shared among the image's colors by integer division; for example, two
			// colors at 180 dpi on a nonzero port give 454 / 2 = 227.
			iMaxHeight /= objImage.getColor().length;
			objCommandStruct.setMaxCommandHeight(iMaxHeight);
		}
	}

	//
	// Make sure that image size does not exceed graphic download buffer size.
	//
	protected boolean checkGraphDownloadSize(
		int iWidth, int iHeight, int iColor, int iMaxPoint) {

		// The overhead is 18 bytes plus one byte for each color beyond the first. Each line needs
		// its width rounded up to whole bytes, times the color count. For example, 200 by 100 in 2
		// colors gives 25 * 2 = 50 bytes per line, and 50 * 100 + 19 = 5019, which fits when
		// iMaxPoint is at least 5019.
		int iBuffer = 6 + 12;
		if (iColor != 1) {
			iBuffer = iBuffer + (iColor - 1);
		}

		int i1Line = ((iWidth + 7) / 8) * iColor;
		if (((i1Line * iHeight) + iBuffer) > iMaxPoint) {

			return false;
		}
		return true;
	}

	// Initialize the device information.
	protected void initializeServiceSetting() throws JposException {

		// The flag is set before the superclass runs, so the superclass can clear it. If the flag
		// is still set afterwards, three bytes are appended to the existing initialize command, or
		// a new command is started when none exists.
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		super.initializeServiceSetting();

		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			byte[] abyCommand = null;
			ByteArray objCommand = null;
			if (m_abyInitializeCommand == null) {
				objCommand = new ByteArray();
			} else {
				objCommand = new ByteArray(m_abyInitializeCommand);
			}

			objCommand.append(0x1B);
			objCommand.append(0x52);
			objCommand.append(0x00);

			m_abyInitializeCommand = objCommand.getBytes();
		}
	}

	// do nothing
	protected void initializePrintingProperties() {

	}
}
