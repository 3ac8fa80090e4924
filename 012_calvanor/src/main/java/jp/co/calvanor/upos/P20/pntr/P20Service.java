/*
 * Configures a JavaPOS printer service with one receipt station at index 0: hard-coded
 * capabilities, five fonts A–E and code-page handling, with other paths used whenever the
 * extension-font helper reports replaced or extended fonts. It also supports label paper. directIO
 * 710 parses a layout, converts it to 0.1 mm units, validates it, sends it and caches it in
 * m_objLayoutSetting. directIO 711 sends a layout query and polls until notifyPrinterResponse
 * stores the reply for analyzeLayoutData to parse. markFeed uses the same send-and-poll pattern
 * through checkLabelPosition and m_abyPositionResponse before it emits a feed command. The cached
 * layout and m_bPeelerMode drive CapRecMarkFeed, the line width used by updateProperties, and the
 * layout bytes that setInitInformation puts into the printer initialisation data.
 */
package jp.co.calvanor.upos.P20.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.P20.pntr.cmd.PaperLayoutStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

/**
 * Uses the UPOSPOSPrinterConst constants (PTR_RP_*, PTR_COLOR_PRIMARY, JPOS_S_IDLE and others)
 * unqualified by implementing that interface, and overrides CommonPrinterService hooks for a
 * single receipt station.
 */
public class P20Service extends CommonPrinterService implements UPOSPOSPrinterConst {
	/**
	 * Defaults to 60 and is replaced by the XML "AutoPowerOff" entry in initializeServiceSetting;
	 * setInitInformation passes it to the printer initialiser as device setting 6.
	 */
	protected int m_iXmlAutoPowerOff = 60;

	/**
	 * Holds a copy of the last 5-byte reply accepted by checkPositionResponse; null means no reply
	 * yet, which is the condition checkLabelPosition polls on. It is reset to null both before the
	 * query is sent and after the reply is read, so a stale reply is never reused.
	 */
	protected byte[] m_abyPositionResponse = null;
	/**
	 * Filled by notifyPrinterResponse when checkLayoutResponse accepts a reply;
	 * executeGetPaperLayout clears it before sending its query and loops until it is non-null
	 * again.
	 */
	protected byte[] m_abyPaperLayoutCheckResponse = null;
	/**
	 * Switched only by executeOperationMode (1 on, 0 off) and reset to false in
	 * initializeReceiptProperties; it changes CapRecMarkFeed, the markFeed command and its
	 * wait-for-removal flag, and whether state events of type 4 become label DirectIO events.
	 */
	protected boolean m_bPeelerMode = false;
	/**
	 * Last paper layout set through directIO 710 or read back through 711; null means none is
	 * known. updateCapRecMarkFeed treats null as paper type 48, updateProperties then keeps the
	 * station line width, and setInitInformation sends no layout command; deleteOtherInstance and
	 * any failed parse reset it to null.
	 */
	protected PaperLayoutStruct m_objLayoutSetting = null;

	/**
	 * Replaces the base holders with the concrete property, Unicode printer setting and single
	 * station setting objects before any initialize hook can use them.
	 */
	public P20Service() {
		super();

		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();

		m_strDeviceServiceDescription = "TM-P20 Printer JavaPOS Service Driver, Copyright(c) Sample Corporation 2014";
		m_strPhysicalDeviceDescription = "SAMPLE TM-P20 Printer";
		m_iDevelopmentStart = 2014;
	}

	/*********************************************************************************************************************************************
	* XMLの初期設定によるプロパティの初期化
	*********************************************************************************************************************************************/
	@Override
	protected void initializeServiceSetting() throws JposException {
		// The base class runs first so that the shared XML fields are read before this class adds
		// its own entry.
		super.initializeServiceSetting();

		// A missing or non-numeric AutoPowerOff entry throws inside the try block; the exception
		// is swallowed and the value stays at 60.
		try {
			m_iXmlAutoPowerOff = m_objEntry.getIntValue("AutoPowerOff");
		} catch (Exception e) {
		}

		initializeSettingExtentionFont();
	}

	/*********************************************************************************************************************************************
	* レシートのプロパティの初期化
	*********************************************************************************************************************************************/
	@Override
	protected void initializeReceiptProperties() {
		// Every receipt capability and station property for index 0 is fixed here rather than read
		// from the device; the later XML-driven steps in initializePrintingProperties overwrite
		// the font-dependent values.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;

		//CapStation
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
		// Mark feed starts unsupported; updateCapRecMarkFeed recomputes it from the paper type
		// once a layout is set or read.
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(false, iStationIndex);
		objProperties.setCapRecPapercut(false);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);

		//StationProperties
		objProperties.setStnBarCodeRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180 }, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// 42 characters follows from the 384-dot line width set below and the 9-dot font B chosen
		// further down: 384 / 9 = 42.67, which truncates to 42.
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(384, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		// 266 follows from the 2400-dot page height and the 9-dot width: 2400 / 9 = 266.67, which
		// truncates to 266.
		objProperties.setStnSidewaysMaxChars(266, iStationIndex);
		objProperties.setStnSidewaysMaxLines(13, iStationIndex);

		//PageArea
		objProperties.setPageModeArea(new Dimension(384, 2400), iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);

		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		objProperties.setRecLinesToPaperCut(4);

		// Index 1 is font B in the capability font table (9x24 dots, 20-dot kanji), so the current
		// character sizes set next must stay in step with that entry.
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		//SupportFunction
		m_iSupportFunction |= 0x40;

		// Each receipt initialisation turns peeler mode off again, so CapRecMarkFeed is computed
		// for non-peeler use until directIO changes it.
		m_bPeelerMode = false;

		// Called last so that the printer setting is built from the station values assigned above.
		setPrinterSetting(iStationIndex);
	}

	@Override
	protected void initializeCommonProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// Power reporting defaults to 1; the switch below overrides it by XML port type, and port
		// types not listed keep 1.
		m_objProperties.setCapPowerReporting(1);
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);

		switch(m_iXmlPortType) {
		case 1:
		    m_objProperties.setCapPowerReporting(0);
			break;
		case 2:
		case 3:
		case 5:
			m_objProperties.setCapPowerReporting(2);
			break;
		case 6:
			m_objProperties.setCapPowerReporting(1);
			break;
		default :
			break;
		}

		// Also used as the fallback character set in initializePrintingProperties when the XML
		// default code page is not in the list.
		objProperties.setCapCharacterSet(997);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);

		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);

		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		objProperties.setCharacterSet(997);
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

		// Maps the XML two-byte setting to single-bit kanji types (1→2, 2→8, 3→4, 4→16, anything
		// else →1); these are the values that setCharacterSetProperties switches on, and
		// initializeRecUsingCommand repeats the same mapping.
		int iKanjiType = 1;
		switch(m_iXmlTwoByteCharacter) {
			case 1:
				iKanjiType = 2;
				break;
			case 2:
				iKanjiType = 8;
				break;
			case 3:
				iKanjiType = 4;
				break;
			case 4:
				iKanjiType = 16;
				break;
			default :
				iKanjiType = 1;
				break;
		}
		// Empties CharacterSetList for every known type and, for the kanji types, records the
		// kanji code page in the capability struct.
		setCharacterSetProperties(iKanjiType);
	}

	@Override
	public void initializeCommonPropertiesByExtentionFont() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// A new helper is built on each call from the XML extension-font strings and the character
		// set list as it stands at this point.
		m_objExFontHelper = new ExtentionFontHelper();
		m_objExFontHelper.initInstance(m_strXMLExFontCount, m_strXMLExFontHeight, m_strXMLExFontWidht, m_strXMLExFontBaseLine, m_strXMLExFontLineFeed,
						m_strXMLExFontCodePage, m_strXMLExFontRegistered, m_strXMLExFontStation, objProperties.getCharacterSetList());

		// The list is replaced only when at least one of the three extension features is
		// available; otherwise the list set by setCharacterSetProperties stays.
		if (m_objExFontHelper.isExtendCodepageAvailable() || m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isFlexibleFontAvailableExtended(0)) {
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	@Override
	protected void initializeJournalProperties() {

	}

	@Override
	protected void initializePrintingProperties() {
		// Applies the XML overrides for the default code page, the characters per line and the
		// line spacing on top of the hard-coded receipt defaults.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;

		// -1 means the XML gives no default code page. When one is given it is used only if
		// present in CharacterSetList; for example, with the empty list that
		// setCharacterSetProperties leaves, the search finds nothing and 997 is set.
		if (m_iXmlDefaultCodePage != -1) {
			boolean bHit = false;

			for( int i=0; i<objProperties.getCharacterSetList().length; ++i ) {
				if( m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i] ) {
					bHit = true;
					break;
				}
			}

			if( bHit ) {
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			} else {
				objProperties.setCharacterSet(997);
			}
		}

		// An empty XML characters-per-line value selects font C (index 2, 9x17 dots, 16x16 kanji):
		// 384 / 9 gives 42 characters, and 2400 / 9 gives 266 sideways characters.
		if (m_strXmlRecCharactersPerLine.equals("")) {
			m_aobjStationSetting[iStationIndex].setFontIndex(2);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineHeight(17, iStationIndex);
			objProperties.setStnSidewaysMaxChars(266, iStationIndex);
		} else if (m_strXmlRecCharactersPerLine.equals("")) {
			m_aobjStationSetting[iStationIndex].setFontIndex(0);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			objProperties.setStnLineChars(32, iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);
			objProperties.setStnSidewaysMaxChars(200, iStationIndex);
		} else if (m_strXmlRecCharactersPerLine.equals("")) {
			m_aobjStationSetting[iStationIndex].setFontIndex(3);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			objProperties.setStnLineChars(38, iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);
			objProperties.setStnSidewaysMaxChars(240, iStationIndex);
		} else if (m_strXmlRecCharactersPerLine.equals("")) {
			m_aobjStationSetting[iStationIndex].setFontIndex(4);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
			objProperties.setStnLineChars(48, iStationIndex);
			objProperties.setStnLineHeight(16, iStationIndex);
			objProperties.setStnSidewaysMaxChars(300, iStationIndex);
		} else {
			m_aobjStationSetting[iStationIndex].setFontIndex(1);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);
			objProperties.setStnSidewaysMaxChars(266, iStationIndex);
		}

		// -1 means no XML line spacing, so the 30-dot default from initializeReceiptProperties
		// remains.
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = 0;
			if( m_iXmlRecLineSpacing != -1 ) {
				iRecLineSpacing = m_iXmlRecLineSpacing;
				objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);

				try {
					// updateSidewaysMaxLines runs after setLineSpacing so the sideways line count
					// follows the new spacing; a JposException from either call is ignored, and
					// StnLineSpacing keeps the XML value already stored.
					setLineSpacing(iStationIndex, iRecLineSpacing, false);
					updateSidewaysMaxLines(iStationIndex);
				} catch (JposException e){
				}
			}
		}
	}

	/**
	 * Fills the device capability struct for station 0 (203 dpi, 2400-dot pages, five fonts) and
	 * hands it to the command setter, then loads the command strings and the kanji-type code
	 * pages.
	 */
	protected void initializeRecUsingCommand() throws JposException {
		int iStationIndex = 0;

		/*********************************************************************************************************************************************
		* 端末能力の設定
		*********************************************************************************************************************************************/
		m_aobjStationSetting[iStationIndex].getFontIndex();

		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(103, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(3, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		// The vertical dpi is what executeSetPaperLayout and analyzeLayoutData pass to
		// UnitConversion when they change map units to dots and back.
		m_objCapStruct.setPrintDpiX(203, iStationIndex);
		m_objCapStruct.setPrintDpiY(203, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setMaxPageHeight(2400, iStationIndex);
        m_objCapStruct.setARPInstall(1, iStationIndex);
        m_objCapStruct.setStrikeThrough(iStationIndex, true);

		// Fonts A–E are registered below at indices 0–4 in this order. The station FontIndex, the
		// 0..4 loops in setLineHeight and updateUsingCommand, the barcode font bits in
		// createBarCodeInstance and the {0,3,1,2,4} table in setLineChars all depend on these
		// positions.
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0x00);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		CharacterInformationStruct objFontB = new CharacterInformationStruct();
		objFontB.setFontType(0x01);
		objFontB.setWidth(9);
		objFontB.setHeight(24);
		objFontB.setUnit(0);
		objFontB.setKanjiWidth(20);
		objFontB.setKanjiHeight(24);
		objFontB.setKanjiUnit(0);

		CharacterInformationStruct objFontC = new CharacterInformationStruct();
		objFontC.setFontType(0x02);
		objFontC.setWidth(9);
		objFontC.setHeight(17);
		objFontC.setUnit(0);
		objFontC.setKanjiWidth(16);
		objFontC.setKanjiHeight(16);
		objFontC.setKanjiUnit(0);

		CharacterInformationStruct objFontD = new CharacterInformationStruct();
		objFontD.setFontType(0x03);
		objFontD.setWidth(10);
		objFontD.setHeight(24);
		objFontD.setUnit(0);
		objFontD.setKanjiWidth(20);
		objFontD.setKanjiHeight(24);
		objFontD.setKanjiUnit(0);

		CharacterInformationStruct objFontE = new CharacterInformationStruct();
		objFontE.setFontType(0x04);
		objFontE.setWidth(8);
		objFontE.setHeight(16);
		objFontE.setUnit(0);
		objFontE.setKanjiWidth(16);
		objFontE.setKanjiHeight(16);
		objFontE.setKanjiUnit(0);

		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);
		m_objCapStruct.setFontInfo(objFontD, 3, iStationIndex);
		m_objCapStruct.setFontInfo(objFontE, 4, iStationIndex);

		// The struct is handed to the setter before the extension-font update; m_objCapStruct may
		// be reassigned on the next line, and updateUsingCommand passes the current struct to the
		// setter again later.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		/*********************************************************************************************************************************************
		* 端末コマンド設定
		*********************************************************************************************************************************************/
		try {
			// Each setter can throw IllegalParameterException for a command it rejects; the catch
			// turns any such exception into a JposException with error code -1 and its message,
			// which stops initialisation.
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

			// The kanji font command is loaded only for XML two-byte setting 1, which maps to
			// kanji type 2 below.
			if (m_iXmlTwoByteCharacter == 1) {
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			}

			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			// Page-mode printing ends with a form feed character.
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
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

			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");

			m_aobjCommandSetter[iStationIndex].setCommandMarkFeed("");
		} catch (IllegalParameterException ex) {
			throw new JposException(-1,  0, ex.getMessage(), ex);
		}
		// Same XML-to-kanji-type mapping as initializeCommonProperties; here the extension-font
		// variant is used so that code pages from the helper join CharacterSetList.
		int iKanjiType = 1;
		switch(m_iXmlTwoByteCharacter) {
			case 1:
				iKanjiType = 2;
				break;
			case 2:
				iKanjiType = 8;
				break;
			case 3:
				iKanjiType = 4;
				break;
			case 4:
				iKanjiType = 16;
				break;
			default :
				iKanjiType = 1;
				break;
		}
		setCharacterSetPropertiesByExtentionFont(iKanjiType);
	}

	@Override
	protected void initializeSlipProperties() {

	}

	/**
	 * Recomputes character sets and settings from the device's reported settings. When the
	 * extension font replaces the built-in fonts, the whole job goes to
	 * updatePropertiesByExtentionFont.
	 */
	@Override
	protected void updateProperties() {
		if( m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ) {
			updatePropertiesByExtentionFont();
			return;
		}

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;

		/*********************************************************************************************************************************************
		* プロパティの設定
		*********************************************************************************************************************************************/
		Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
		// The replaced-font case has already returned above, so this branch depends only on
		// whether extended code pages are available.
		if( !m_objExFontHelper.isFlexibleFontAvailableReplaced(0) && !m_objExFontHelper.isExtendCodepageAvailable() ) {
			setCharacterSetProperties(objLanguageType.intValue());
		} else {
			setCharacterSetPropertiesByExtentionFont(objLanguageType.intValue());
		}
		
		// A cached paper layout supplies the line width; without one the station's current line
		// width is passed on unchanged.
		int iPaperWidth = objProperties.getStnLineWidth(iStationIndex);
		if(m_objLayoutSetting != null) iPaperWidth = m_objLayoutSetting.getLineWidth();
		updatePropertiesByLineWidth(iPaperWidth, iStationIndex);
		
		/*********************************************************************************************************************************************
		* 共通側プリンタ設定の更新
		*********************************************************************************************************************************************/
		long lIndependent = 1280L;

		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);

		// The device setting is rebuilt from a fresh clone on every call, so it reflects the
		// printer setting fields written just above.
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * Derives line characters, line height and page area from the extension font's default metrics
	 * instead of the fixed font table.
	 */
	protected void updatePropertiesByExtentionFont() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;

		/*********************************************************************************************************************************************
		* プロパティの設定
		*********************************************************************************************************************************************/
		Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
		if( !m_objExFontHelper.isFlexibleFontAvailableReplaced(0) && !m_objExFontHelper.isExtendCodepageAvailable() ) {
			setCharacterSetProperties(objLanguageType.intValue());
		} else {
			setCharacterSetPropertiesByExtentionFont(objLanguageType.intValue());
		}

		Integer objPaperSize = (Integer) m_objPrinterInit.getDeviceSetting(3);
		int iPaperSize = (objPaperSize.intValue() & 0xffff)/100;

		int iPageModeWidth = objProperties.getStnLineWidth(iStationIndex);
		int iPageModeHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);
		// The second argument selects the metric: 1 is used as the font width and 2 as the font
		// height, matching how the two values are used below.
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);
		
		// Line characters are the line width divided by the default font width, for example 384 /
		// 12 = 32. A default width of 0 would throw ArithmeticException here.
		objProperties.setStnLineChars(iPageModeWidth / iFontWidth, iStationIndex);
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iPageModeWidth), iStationIndex);
		objProperties.setStnLineHeight(iFontHeight, iStationIndex);
		
		// Runs after the line height is stored, so the sideways limits use the new height.
		updateSidewaysMaxLines(iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
		
		long lIndependent = 1280L;

		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);

		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
		
		// Re-selects the font for the computed count through setLineChars; any exception,
		// including the illegal-parameter error for a count above the list maximum, is ignored and
		// the properties already set remain.
		try {
			setLineChars(iStationIndex, iPageModeWidth / iFontWidth);
		} catch (Exception e) {
		}

		// Runs after the line settings so that the paper-cut line count uses them.
		updateRecLinesToPaperCut();
	}

	/**
	 * Every listed kanji type empties CharacterSetList. Types 2, 4, 8 and 16 store kanji code page
	 * 932, 950, 936 and 936 in the capability struct. Types 4, 8 and 16 also force 24x24 two-byte
	 * glyphs with baseline 21, and type 16 additionally sets support bit 0x10. An unknown type
	 * changes nothing.
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		int iStationIndex = 0;

		int iCharacterSet = 437;

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		switch (iKanjiType) {
			case 1:
				iCharacterSet = 437;
				objProperties.setCharacterSetList(new int[] {});
				break;
			case 2:
				iCharacterSet = 932;
				objProperties.setCharacterSetList(new int[] {});
				m_objCapStruct.setKanjiCodePage(iCharacterSet);
				break;
			case 4:
				iCharacterSet = 950;
				objProperties.setCharacterSetList(new int[] {});
				m_objCapStruct.setKanjiCodePage(iCharacterSet);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 8:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[] {});
				m_objCapStruct.setKanjiCodePage(iCharacterSet);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 16:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(new int[] {});
				m_iSupportFunction |= 0x10;
				m_objCapStruct.setKanjiCodePage(iCharacterSet);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			default :
				break;
		}
	}

	/**
	 * Starts from the base list, lets the helper add its printable code pages when any extension
	 * feature is on, then applies the XML default code page only if the resulting list contains
	 * it; unlike initializePrintingProperties there is no fallback, so CharacterSet is otherwise
	 * left as it was.
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType) {

		setCharacterSetProperties(iKanjiType);
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		int[] iaPrintableCharList = objProperties.getCharacterSetList();

		if (m_objExFontHelper.isExtendCodepageAvailable() || m_objExFontHelper.isFlexibleFontAvailableExtended(0) || m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(iaPrintableCharList);
		}

		if( m_iXmlDefaultCodePage != -1 ) {
			for( int i=0; i<iaPrintableCharList.length; ++i ) {
				if( iaPrintableCharList[i] == m_iXmlDefaultCodePage ) {
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);					
					break;
				}
			}
		}
	}

	/**
	 * Loads the station-0 command setter class named in the XML by reflection. A null or empty
	 * name, and any failure to create or cast the instance, ends in JPOS_E_NOSERVICE, and a new
	 * empty capability struct replaces the old one on each call.
	 */
	@Override
	protected void createCommandInstance() throws JposException{
		if (m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,  "The information is not described in XML.");
		}

		if (m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,  "The information is not described in XML.");
		}

		try {
			m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,  "Could not create an instance.");
		}
		m_objCapStruct = new DeviceCapabilityStruct();
	}

	@Override
	protected void initializeUsingCommand() throws JposException {
		// Only the receipt station has command initialisation.
		initializeRecUsingCommand();
	}

	/**
	 * Adjusts kanji fonts to the language type the device reports: kanji font number 0 for type 1,
	 * 3 for type 2, and 1 for types 4, 8 and 16, where all five fonts also get 24x24 kanji. Any
	 * exception in this block silently skips the rest of it.
	 */
	@Override
	protected void updateUsingCommand() {
		int iStationIndex = 0;

		int iLanguageType = 1;

		try {
			iLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);

			if (iLanguageType == 2 || iLanguageType == 8 || iLanguageType == 16 || iLanguageType == 4) {
				m_aobjCommandSetter[0].setCommandKanjiFont("");
			}

			switch(iLanguageType) {
				case 1:
					m_aobjCommandSetter[0].setCommandKanjiFont("");
					m_objCapStruct.setKanjiFontNumber(0, iStationIndex);
					break;
				case 2:
					m_aobjCommandSetter[0].setCommandKanjiFont("");
					m_objCapStruct.setKanjiFontNumber(3, iStationIndex);
					break;
				case 4:
				case 8:
				case 16:
					m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
					CharacterInformationStruct objFontInfo = null;
					for (int i = 0;i < 5;++i) {
						objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
						objFontInfo.setKanjiWidth(24);
						objFontInfo.setKanjiHeight(24);
						objFontInfo.setKanjiUnit(0);
						m_objCapStruct.setFontInfo(objFontInfo, i, iStationIndex);
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
		}

		// The setter receives the struct after the kanji changes above, and also when that block
		// failed part way.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// The code page list is the helper's flexible-only code pages followed by 255; for example
		// {a, b} becomes {a, b, 255}, and null gives {255}.
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(iStationIndex);
		int aiOutofTargetCodePagesCommand[];
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand = new int[1];
		}
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 255;

		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand);
	}

	/**
	 * Lists the image commands in this order: the NV command (only when NV control exists), the
	 * RAM command, then command type 34, which prints directly with a maximum height of 2400. The
	 * array has 3 slots with NV control and 2 without, and iIndex counts the slots filled, so
	 * without NV the RAM command is at 0 and type 34 at 1.
	 */
	@Override
	protected void createImageCommandStruct() {
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		if (m_objNVControl == null) {
			aobjRecCommandInfo = null;
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}

		int iIndex = 0;
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		if (m_objNVControl != null) {		//NV印刷
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandStruct.setFunctionType(323);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();			//RAM印刷
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// Type 34 is the only entry with PrintBitmap set, and it is the one adjustImageStruct
		// resizes, since it has bit 0x20 set and bit 0x100 clear.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setFunctionType(368);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(2400);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * Sets the current character metrics and line height from the station's font index; an unknown
	 * index leaves the metrics as they were. With replaced extension fonts, the extension-font
	 * version is used instead.
	 */
	@Override
	protected void setRecCharcterFontInfo() {
		if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			setRecCharcterFontInfoByExtentionFont();
			return;
		}
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;
		int iLanguageType = 1;

		try {
			iLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);
		} finally {
		}

		switch(m_aobjStationSetting[iStationIndex].getFontIndex()) {
			case 0://fontA
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 1://fontB
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 2://fontC
				objProperties.setStnLineHeight(17, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
				break;
			case 3://fontD
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 4://fontE
				objProperties.setStnLineHeight(16, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
				break;
			default:
				break;
		}

		// Language types 4, 8 and 16 always use 24x24 two-byte glyphs, even for fonts C and E
		// whose table kanji size is 16x16; this matches the widths set in updateUsingCommand.
		if (iLanguageType == 4 || iLanguageType == 8 || iLanguageType == 16) {
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
			m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		}

		// Runs after the switch and the override so that the printer setting gets the final
		// metrics.
		setPrinterSetting(iStationIndex);
	}

	/**
	 * Takes metrics from the extension font struct at the current font index; if there is none,
	 * only setPrinterSetting runs. A baseline of 0 is derived from the height (17→16, 24→21, other
	 * heights keep the previous value), and a line feed of 0 falls back to the XML receipt line
	 * spacing.
	 */
	protected void setRecCharcterFontInfoByExtentionFont() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		int iStationIndex = 0;
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();

		ExtentionCharacterStruct cs = (ExtentionCharacterStruct) m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

		if (cs != null) {
			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());
			if (cs.getBaseLine() != 0) {
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());
			} else {
				switch(cs.getHeight()) {
				case 0x11:		// 17
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					break;
				case 24:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					break;
				default :
					break;
				}
			}

			if (cs.getLineFeed() == 0) {
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			} else {
				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}
		}

		setPrinterSetting(iStationIndex);
	}

	/**
	 * Registers the barcode symbologies for station 0; composite entries are offsets from
	 * PTR_BCS_COMPOJITE_BASE, for example 13172736 + 501 + 5 = 13173242.
	 */
	@Override
	protected void setBarCodeList() {
		int iStationIndex = 0;
		int PTR_BCS_COMPOJITE_BASE = 13172736;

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
		addBarCodeList(iStationIndex, 204);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 131);
		addBarCodeList(iStationIndex, 132);
		addBarCodeList(iStationIndex, 133);
		addBarCodeList(iStationIndex, 134);
		addBarCodeList(iStationIndex, 506);
		addBarCodeList(iStationIndex, 507);
		addBarCodeList(iStationIndex, 508);
		addBarCodeList(iStationIndex, 509);
		addBarCodeList(iStationIndex, 510);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 103);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 104);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 101);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 102);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 131);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 5);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 7);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 8);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 133);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 6);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 132);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 9);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 134);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 120);
		addBarCodeList(iStationIndex, 202);
		addBarCodeList(iStationIndex, 501);
		addBarCodeList(iStationIndex, 502);
		addBarCodeList(iStationIndex, 503);
		addBarCodeList(iStationIndex, 502);
		addBarCodeList(iStationIndex, 503);
		addBarCodeList(iStationIndex, 206);
		addBarCodeList(iStationIndex, 203);
	}

	/**
	 * Applies only to command types with bit 0x20 set and bit 0x100 clear: 34 qualifies, 257
	 * (0x101) and 802 (0x322) do not. For those it turns on DMA adjustment and limits the command
	 * height to 831 divided by the number of colours, for example 831 for one colour or 415 for
	 * two.
	 */
	@Override
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
		boolean bSideway = iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90;
		int iCommandType = objCommandStruct.getCommandType();

		if( (iCommandType & 0x20) == 32 &&
			(iCommandType & 0x100) != 256 ) {
			int iImageSize = 831;
			objDataStruct.setAdjustingWithDMA(true);
			objCommandStruct.setMaxCommandHeight(iImageSize / objDataStruct.getColor().length);
		}
	}

	@Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
		// Computes the download size as height times whole bytes per row times colours, plus a
		// 24-byte header; for example 384x100 dots in one colour gives 100 * 48 * 1 + 24 = 4824
		// bytes, which fits only when the free size is at least 4824.
		int iImageSize = iHeight*((iWidth + 7)/8)*iColor+24;		//24byte分ヘッダがつく
		if( iImageSize > iDownloadFreeSize ) {
			return false;
		}
		return true;
	}

	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {
		// The open, claim and enable check comes first, so every directIO command below, including
		// the battery query, fails on a device that is not ready.
		checkOpenClaimEnable();

		switch(iCommand) {
		case 600:
			// Command 600 takes exactly one int, which must lie in 0x30..0x3a inclusive.
			if ( (aiData == null) || (aiData.length != 1) ) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
			if (aiData[0] < 0x30 || aiData[0] > 0x3a) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			byte[] abyCommand = null;

			abyCommand = new byte[] {};
			abyCommand[6] = (byte) aiData[0];

			// m_bOfflineCommandExecute selects confirmCondition(-1) instead of 0; each directIO
			// command that sends data checks the state this way, and state errors become
			// JposExceptions through the exception creator.
			try {
				if (!m_bOfflineCommandExecute) {
					m_objConfirmState.confirmCondition(0);
				} else {
					m_objConfirmState.confirmCondition(-1);
				}
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, 0, ex.getMessage(), ex);
			} catch (PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			}

			sendOutputCommand(abyCommand, 1, true, false);
			break;
		case 610:
			 // Command 610 writes a bit mask into aiData[0], so the array must have exactly one
			 // element.
			 if ( (aiData == null) || (aiData.length != 1) ) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}

			 int iBatteryState = 0;

			 // Each known battery code sets one bit (0→0x10, 1017→0x08, 1018→0x04, 1019→0x02,
			 // 1020→0x01, 1210→0x80, 1211→0x40, 1212→0x20), and power supply codes 1015 and 1016
			 // add 0x100 and 0x200; for example battery 1018 with supply 1015 gives 0x104. Unknown
			 // codes add nothing, so 0 is a possible result.
			 switch (m_objConfirmState.getPrinterPropStruct().getBatteryState()) {
			 case 0:
				 iBatteryState |= 0x00000010;
				 break;
			 case 1017:
				 iBatteryState |= 0x00000008;
				 break;
			 case 1018:
				 iBatteryState |= 0x00000004;
				 break;
			 case 1019:
				 iBatteryState |= 0x00000002;
				 break;
			 case 1020:
				 iBatteryState |= 0x00000001;
				 break;
			 case 1210:
				 iBatteryState |= 0x00000080;
				 break;
			 case 1211:
				 iBatteryState |= 0x00000040;
				 break;
			 case 1212:
				 iBatteryState |= 0x00000020;
				 break;
			 default:
				 break;
			 }

			 switch (m_objConfirmState.getPrinterPropStruct().getPowerSupplyState()) {
			 case 1015:
				 iBatteryState |= 0x00000100;
				 break;
			 case 1016:
				 iBatteryState |= 0x00000200;
				 break;
			 default:
				 break;
			 }

			 aiData[0] = iBatteryState;
			 break;
		// Commands 710 and 711 take their data in the object argument (a String to set, a
		// one-element String[] to read); all other commands go to the base class.
		case 710:
			executeSetPaperLayout(object);
			break;
		case 711:
			executeGetPaperLayout(object);
			break;
		default:
			super.directIO(iCommand, aiData, object);
			break;
		}
	}

	/**
	 * Response 1 is handled here; every other response goes to the base class. It clears pending
	 * output, stops the melody, sets the Unicode international character and kanji mode from the
	 * language type, rebuilds the initialisation data through setInitInformation, and starts
	 * device initialisation with the event's reset counter.
	 */
	@Override
	protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
		String ver_info = CommonProperties.getUposVersion();

		switch (objEvent.getResponseInt()) {
			case 1:
				int iLang2 = 0;
				clearWritingData(true);

				m_bMelodyStop = true;

				if (m_objPrinterInit != null) {
					if( m_objDeviceSetting != null ) {
						m_objDeviceSetting.updateProperties(null);

						if (m_objPrinterSetting != null) {
							iLang2 = (Integer) m_objPrinterInit.getDeviceSetting(2);

							// Language 2 selects international character 8; languages 4 and 16
							// select 0 or 15 depending on the XML ICS-matching flag; all others
							// select 0. Kanji mode is always -1.
							switch (iLang2) {
							case 2:
								m_objPrinterSetting.setInternationalCharForUnicode(8);
								m_objPrinterSetting.setKanjiModeForUnicode(-1);
								break;
							case 4:
							case 16:
								if (m_bXMLDefalutICSMatchingUnicodeModule) {
									m_objPrinterSetting.setInternationalCharForUnicode(0);
								} else {
									m_objPrinterSetting.setInternationalCharForUnicode(15);
								}
								m_objPrinterSetting.setKanjiModeForUnicode(-1);
								break;
							default:
								m_objPrinterSetting.setInternationalCharForUnicode(0);
								m_objPrinterSetting.setKanjiModeForUnicode(-1);
								break;
							}
						}
					}

					m_iResetCounter = objEvent.getResetCounter();

					// setInitInformation puts the cached layout command into the initialisation
					// data, so a layout set earlier is sent to the printer again on each power-on.
					setInitInformation();
					if( m_objDeviceSetting != null ) {
						m_objDeviceSetting.updateProperties(null);
					}
					m_objPrinterInit.initializeDevice(m_iResetCounter);

					// Initialisation is reported and state confirmation restarted only when
					// progress for this reset counter is not 2; when the UPOS version string is
					// "false", m_bInitialized is cleared first.
					if( m_objPrinterInit != null && m_objPrinterInit.checkInitializeProgress(m_iResetCounter) != 2 ) {
						if( ver_info.equals("false") ) {
							m_bInitialized = false;
						}
						
						notifyInitialization(true, m_iResetCounter);
						m_objConfirmState.startInitialize(m_iResetCounter);
					}
				}

				break;
			default:
				super.notifyPowerEvent(objEvent);
				break;
		}
	}

	@Override
	protected void initializePropertiesByExtentionFont() {

		initializePropertiesByExtentionFont(0);
	}

	/**
	 * Sets the station-0 extension-font properties first, then replaces CharacterSetList with the
	 * helper's printable set when extended code pages are available.
	 */
	protected void initializePropertiesByExtentionFont(int iStIndex) {

		initializeStPropertiesByExtentionFont(0);
		
		if( m_objExFontHelper.isExtendCodepageAvailable() ) {
			PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**
	 * Only with replaced extension fonts: line characters are the line width and sideways
	 * characters the page height, each divided by the default font width; for example with width
	 * 12, 384 / 12 = 32 and 2400 / 12 = 200. A default line feed of 0 falls back to the XML
	 * receipt spacing, and updateSidewaysMaxLines runs last so it sees the new spacing.
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex) {
		int iStationIndex = iStIndex;

		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
		
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
			int iPageModeHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);
			int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
			
			int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			if (iLineFeed == 0) {
				iLineFeed = m_iXmlRecLineSpacing;
			}
			objProperties.setStnLineSpacing(iLineFeed, iStationIndex);

			int iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);
			
			updateSidewaysMaxLines(iStationIndex);
		}
	}

	/**
	 * Reads the printer's paper layout into the single String of objParam. Asynchronous mode is
	 * rejected because the method blocks until the reply arrives.
	 */
	protected void executeGetPaperLayout(Object objParam) throws JposException {
		if (!(objParam instanceof String[])) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		if (((String[])objParam).length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		boolean blAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();
		if (blAsync) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under asynchronous output.");
		}

		// The lock object is local and never notified, so each wait below simply lasts 50 ms and
		// the loop is a timed poll of the response field.
		Object objPosition = new Object();
		// Cleared before the query goes out, so that only a reply arriving after this point can
		// end the loop.
		m_abyPaperLayoutCheckResponse = null;
		byte[] baLayoutCheckCommand = getLayoutCheckCommand(false);

		try {
			if (!m_bOfflineCommandExecute) {
				m_objConfirmState.confirmCondition(0);
			} else {
				m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		} catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		// The loop has no deadline: it ends only when notifyPrinterResponse stores a reply or a
		// state check throws. PrinterStateException code 2004 is tolerated while waiting, and
		// every other state code is thrown.
		sendOutputCommand(baLayoutCheckCommand, 1, true, true);

		synchronized (objPosition) {
			while (m_abyPaperLayoutCheckResponse == null) {
				try {
					if (!m_bOfflineCommandExecute) {
						m_objConfirmState.confirmCondition(0);
					} else {
						m_objConfirmState.confirmCondition(-1);
					}
				} catch (PrinterStateException ex) {
					int iErrorCode = ex.getErrorCode();
					if (iErrorCode != 2004) {
						throw m_objUPOSExceptionCreator.createJposException(ex, false);
					}
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				}

				try {
					objPosition.wait(50L);
				} catch (InterruptedException e) {
				}
			}
		}

		((String[])objParam)[0] = analyzeLayoutData(m_abyPaperLayoutCheckResponse, false);
		// Runs after parsing because analyzeLayoutData sets or clears m_objLayoutSetting, which
		// decides the paper type used.
		updateCapRecMarkFeed();
	}

	/**
	 * Expects "type,Sa,Sb,Sc,Sd,Se,Sf" as exactly seven integers; anything else, or a non-numeric
	 * field, is JPOS_E_ILLEGAL with extended code 1004.
	 */
	protected void executeSetPaperLayout(Object objParam) throws JposException {
		if( !(objParam instanceof String) ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		String[] params = ((String)objParam).split(",");
		int iTmplayout[] = new int[8];

		if (params.length != 7) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		try {
			for (int i=0; i<params.length; i++) {
				iTmplayout[i] = Integer.parseInt(params[i]);
			}
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		int iStationIndex = 0;

		PaperLayoutStruct layout = new PaperLayoutStruct();

		// In map mode 4 (metric, hundredths of a millimetre in JavaPOS) each value after the paper
		// type is scaled to tenths of a millimetre, rounding away from zero: 2845 becomes (2845 +
		// 9) / 10 = 285, and -395 becomes (-395 - 9) / 10 = -40, since integer division truncates
		// toward zero.
		if (iCurrentMapMode == 4) {
			for (int i=1; i<iTmplayout.length; i++) {
				if (iTmplayout[i] < 1) {
					iTmplayout[i] = (iTmplayout[i]-9) / 10;
				} else {
					iTmplayout[i] = (iTmplayout[i]+9) / 10;
				}
			}
		} else {
			// Other map modes go to dots at the capability's vertical dpi, then to metric, then to
			// tenths of a millimetre rounded up; the paper type at index 0 is never converted.
			for (int i=1; i<iTmplayout.length; i++) {
				iTmplayout[i] = UnitConversion.convertMapToDot(iTmplayout[i], iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
				iTmplayout[i] = UnitConversion.convertDotToMap(iTmplayout[i], 4, m_objCapStruct.getPrintDpiY(iStationIndex));
				iTmplayout[i] = (iTmplayout[i]+9) / 10;
			}
		}

		// The paper type is taken as given, so callers pass the code itself; isValidPaperLayout
		// accepts only 0x30 (48) and 0x33 (51).
		layout.setPaperType(iTmplayout[0]);
		layout.setLabelSa(iTmplayout[1]);
		layout.setLabelSb(iTmplayout[2]);
		layout.setLabelSc(iTmplayout[3]);
		layout.setLabelSd(iTmplayout[4]);
		layout.setLabelSe(iTmplayout[5]);
		layout.setLabelSf(iTmplayout[6]);

		// Validation runs on the converted values, so its limits are in tenths of a millimetre; Sf
		// must be 580, that is 58.0 mm.
		if (!isValidPaperLayout(layout)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
		}

		// A layout cannot be changed while page mode is active.
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
		}

		// The station line width is stored with the layout so that a later updateProperties call
		// can take the width from the cached layout.
		layout.setLineWidth(((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex));

		byte[] baLayoutCommand = getLayoutSettingCommand(layout);

		try {
			if (!m_bOfflineCommandExecute) {
				m_objConfirmState.confirmCondition(0);
			} else {
				m_objConfirmState.confirmCondition(-1);
			}
		} catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		} catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		sendOutputCommand(baLayoutCommand, 1, true, true);

		int iNewLineWidth = convertLineWidthProp(layout.getPaperType(), layout.getLabelSf());
		updatePropertiesByLineWidth(iNewLineWidth, iStationIndex);

		// The cache is written only after the command has been sent, so a failed state check
		// leaves the previous layout in place.
		m_objLayoutSetting = (PaperLayoutStruct) layout.clone();

		updateCapRecMarkFeed();
	}

	/**
	 * 1 turns peeler mode on and 0 turns it off; any other value or a null array is
	 * JPOS_E_ILLEGAL. CapRecMarkFeed is recomputed for the new mode.
	 */
	protected void executeOperationMode(int[] aiData) throws JposException {
		if( aiData != null) {
			if( aiData[0] == 1 ) {
				m_bPeelerMode = true;
			} else if( aiData[0] == 0 ) {
				m_bPeelerMode = false;
			} else {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
			updateCapRecMarkFeed();
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
	}

	/**
	 * Paper type 48, which is also the default when no layout is cached, gives 0; types 49 and 50
	 * give 5 in peeler mode and 13 otherwise; type 51 gives 8. In JavaPOS mark-feed bits, 5 is
	 * TO_TAKEUP|TO_CURRENT_TOF, 13 adds TO_NEXT_TOF, and 8 is TO_NEXT_TOF alone. Any other type
	 * leaves the property unchanged.
	 */
	protected void updateCapRecMarkFeed() {
		int iPaperType = 48;

		if( m_objLayoutSetting != null ) {
			iPaperType = m_objLayoutSetting.getPaperType();
		}

		PrinterCommonProperties objProperties = ((PrinterCommonProperties)m_objProperties);
		switch(iPaperType) {
			case 48:
				objProperties.setCapRecMarkFeed(0);
				break;
			case 49:
				//peeler mode
				if( m_bPeelerMode ) {
					objProperties.setCapRecMarkFeed(5);
				} else {
					objProperties.setCapRecMarkFeed(13);
				}
				break;
			case 50:
				//peeler mode
				if( m_bPeelerMode ) {
					objProperties.setCapRecMarkFeed(5);
				} else {
					objProperties.setCapRecMarkFeed(13);
				}
				break;
			case 51:
				objProperties.setCapRecMarkFeed(8);
				break;
		}
	}

	/**
	 * Checks the sensors only in peeler mode or for types 4 and 8, and only for synchronous output
	 * outside a transaction. It sends a position query and polls every 50 ms until a reply arrives
	 * or m_lXmlTransmitTimeout milliseconds pass, then allows the feed only when the sensor bit
	 * chosen by iType is clear.
	 */
	protected void checkLabelPosition(boolean bPeeler, int iType) throws JposException {
		
		if ( bPeeler || iType == 4 || iType == 8 ) {
			if( !getAsyncMode() && m_aobjTransactionPrint[0] == null ) {
				m_abyPositionResponse = null;

				Object objPosition = new Object();
				byte[] abyCommand = getPositionResponseCommand();

				try {
					m_objConfirmState.confirmCondition(0);
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				} catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				sendOutputCommand(abyCommand, 1, true, true);

				long lStartTime = System.currentTimeMillis();
				synchronized(objPosition) {
					while(m_abyPositionResponse == null) {
						// The deadline is measured from before the loop, so the time spent in
						// state checks counts against the timeout.
						if( lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis() ) {
							throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
						}
						try {
							m_objConfirmState.confirmCondition(0);
						} catch (PrinterStateException ex) {
							int iErrorCode = ex.getErrorCode();
							if( iErrorCode != 2004 ) {
								throw m_objUPOSExceptionCreator.createJposException(ex, false);
							}
						} catch (IllegalParameterException ex) {
							throw new JposException(-1, 0, ex.getMessage(), ex);
						}

						try {
							objPosition.wait(50L);
						} catch (InterruptedException e){
							// Restores the interrupt flag before giving up, so callers further up
							// still see the interruption.
							Thread.currentThread().interrupt();
							throw new JposException(JposConst.JPOS_E_FAILURE, "The wait for the position response was interrupted.", e);
						}
					}
				}

				// Only types 1, 4 and 8 can pass; for example type 4 with byte 3 = 0x40 has bit 0
				// clear and is allowed, while 0x41 throws. A peeler request with any other type
				// always ends in the illegal-position error.
				boolean bFeedTOF = false;
				switch(iType) {
				case 1:
					if( ((m_abyPositionResponse[2] & 0x01) == 0x00) ) {		// Paper sensor off -> TOF
						bFeedTOF = true;
					}
					break;
				case 4:
					if( ((m_abyPositionResponse[3] & 0x01) == 0x00) ) {		// Position sensor off -> TOF
						bFeedTOF = true;
					}
					break;
				case 8:
					if( ((m_abyPositionResponse[3] & 0x02) == 0x00) ) {		// B.M. sensor off -> TOF
						bFeedTOF = true;
					}
					break;
				default:
					bFeedTOF = false;
					break;
				}

				m_abyPositionResponse = null;

				if (!bFeedTOF) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The position of the label form illegal.");
				}
			}
		}
	}

	/**
	 * Replies are ignored when the event is null or the device is disabled, so the polling loops
	 * only finish while enabled. Type-64 byte replies are matched against the position format
	 * first and the layout format second, and a fresh copy is stored in the field the waiting loop
	 * watches; unmatched replies and other types go to the base class.
	 */
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent event) {
		if( event == null || !m_objProperties.getDeviceEnabled() ) {
			return;
		}

		int iResponseType = event.getResponseType();
		switch(iResponseType) {
			case 64:
				byte[] abyData = event.getResponseByteArray();

				if( checkPositionResponse(abyData) ) {
					m_abyPositionResponse = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyPositionResponse, 0, abyData.length);
				} else if (checkLayoutResponse(abyData)) {
					m_abyPaperLayoutCheckResponse = new byte[abyData.length];
					System.arraycopy(abyData, 0, m_abyPaperLayoutCheckResponse, 0, abyData.length);
				} else {
					super.notifyPrinterResponse(event);
				}
				break;
			default:
				super.notifyPrinterResponse(event);
				break;
		}
	}

	protected byte[] getPositionResponseCommand() {
		ByteArray objArray = new ByteArray();

		objArray.append("");

		return objArray.getBytes();
	}

	/**
	 * Accepts exactly 5 bytes with byte 1 equal to 0x38, byte 2 in 0x40..0x47 (only bits 0–2 may
	 * vary), byte 3 in 0x40..0x43 (only bits 0–1 may vary) and byte 4 equal to 0; byte 0 is not
	 * checked. checkLabelPosition reads bit 0 of byte 2 and bits 0–1 of byte 3.
	 */
	protected boolean checkPositionResponse(byte[] abyData) {
		if (abyData.length != 5) {
			return false;
		}

		if (abyData[1] != 0x38) {
			return false;
		}

		if (abyData[2] < 0x40 || abyData[2] > 0x47) {
			return false;
		}

		if (abyData[3] < 0x40 || abyData[3] > 0x43) {
			return false;
		}

		if (abyData[4] != 0x00) {
			return false;
		}

		return true;
	}

	/**
	 * Needs at least 6 bytes: 0x37 0x4b, then either 0x38 0x30 or 0x36 0x34, then 0x1f, then a
	 * digit '0'..'3' that analyzeLayoutData reads as the paper type index. A 5-byte position reply
	 * can never pass, and notifyPrinterResponse tries the position check first anyway.
	 */
	protected boolean checkLayoutResponse(byte[] abyData) {

		if (abyData.length < 6) {
			return false;
		}

		if (abyData[0] != 0x37 || abyData[1] != 0x4b) {
			return false;
		}

		if (((abyData[2] != 0x38 || abyData[3] != 0x30) && (abyData[2] != 0x36 || abyData[3] != 0x34)) || abyData[4] != 0x1f) {
			return false;
		}

		if (abyData[5] < 0x30 || abyData[5] > 0x33) {
			return false;
		}

		return true;
	}

	/**
	 * In peeler mode only types 1 and 4 have a fixed command, and other types return null; without
	 * peeler mode the command setter builds the command for the type.
	 */
	protected byte[] getMarkFeedCommand(boolean bPeeler, int iType) {
		byte[] abyCommand = null;

		if (bPeeler) {
			switch(iType) {
			case 1:
				abyCommand = new byte[] {};
				break;
			case 4:
				abyCommand = new byte[] {};
				break;
			}
		} else {
			int iStationIndex = 0;
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandMarkFeed(iType);
		}

		return abyCommand;
		
	}

	@Override
	public synchronized void markFeed(int iType) throws JposException {
		super.markFeed(iType);

		// Feeding is refused when neither bit of 0x300 is set in the printer's other-function
		// flags.
		if ((m_objPrinterInit.getOtherFunction() & 0x300) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		int iStationIndex = 0;
		// In peeler mode a type-1 feed is refused while 90-degree rotation printing is active.
		if (m_bPeelerMode && m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90() && iType == 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
		}

		checkLabelPosition(m_bPeelerMode, iType);

		byte[] abyCommand = getMarkFeedCommand(m_bPeelerMode, iType);

		BasePrinterSetting objStart = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The clone lets the start and end settings carry different flags: the start is buffered,
		// the end is not, and in peeler mode the end also waits for the label to be removed.
		BasePrinterSetting objEnd = (BasePrinterSetting) objStart.clone();

		objStart.setBuffer(true);
		objEnd.setBuffer(false);
		if (m_bPeelerMode) {
			objEnd.setBecomeWaitRemoval(true);
		}

		// Outside a transaction the feed is sent directly in the current async mode. Inside one it
		// is appended to the transaction, except in peeler mode when the transaction already waits
		// for removal, which is refused.
		if (m_aobjTransactionPrint[iStationIndex] == null) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyCommand, objStart, objEnd, true);
			sendOutputData(objOutputData, getAsyncMode(), true, true);
		} else {
			if( m_bPeelerMode ) {
				boolean bRemoval = m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBecomeWaitRemoval();
				if( bRemoval ) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under transaction printing.");
				}
			}
			addTransactionData(iStationIndex, abyCommand, objStart, objEnd);
		}
	}

	/**
	 * State 0 queues DirectIO event 212 and state 1023 queues 211; any other state queues event
	 * number 0.
	 */
	protected void updateLabelEvent(int iState) {
		int iEventType = 0x00000000;

		switch(iState) {
		case 0:
			iEventType = 212;
			break;
		case 1023:
			iEventType = 211;
			break;
		}

		DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), iEventType, 0, new Integer(0));
		queueEvent(5, objEvent);
	}

	/**
	 * Nothing is processed while the device is disabled. Type-4 state events never reach the base
	 * class: in peeler mode they become label events, otherwise they are dropped.
	 */
	@Override
	public void updateState(StateEvent objEvent) {
		if ( objEvent == null || !m_objProperties.getDeviceEnabled() ) {
			return;
		}

		switch(objEvent.getEventType()) {
		case 4:
			if (m_bPeelerMode) {
				updateLabelEvent(objEvent.getState());
			}
			break;
		default:
			super.updateState(objEvent);
			break;
		}
	}

	protected void updatePropertiesByLineWidth(int iNewLineWidth, int iStationIndex) {
	}

	/**
	 * Values are in tenths of a millimetre as produced by executeSetPaperLayout. Type 0x30 needs
	 * Sa..Se all 0; types 0x31 and 0x32 are always rejected; type 0x33 checks ranges and the
	 * Sa/Sb/Sc relations below; every accepted type needs Sf = 580.
	 */
	protected boolean isValidPaperLayout(PaperLayoutStruct objStruct) {
		if (objStruct == null) {
			return false;
		}

		int iPaperType = objStruct.getPaperType();

		switch(iPaperType) {
		case 0x30:
			if (objStruct.getLabelSa() != 0) {
				return false;
			}

			if (objStruct.getLabelSb() != 0) {
				return false;
			}

			if (objStruct.getLabelSc() != 0) {
				return false;
			}

			if (objStruct.getLabelSd() != 0) {
				return false;
			}

			if (objStruct.getLabelSe() != 0) {
				return false;
			}
			break;
		case 0x31:
			return false;
		case 0x32:
			return false;
		case 0x33:
			if (objStruct.getLabelSa() != 0 ) {
				if( objStruct.getLabelSa() < 284 || objStruct.getLabelSa() > 3100 ) {
					return false;
				}
			}

			if (objStruct.getLabelSb() < -39 || objStruct.getLabelSb() > 3000) {
				return false;
			}

			if (objStruct.getLabelSc() < -118 || objStruct.getLabelSc() > 50) {
				return false;
			}

			if (objStruct.getLabelSd() != 0) {
				return false;
			}

			if (objStruct.getLabelSe() != 0) {
				return false;
			}

			//check the value of Sa-Sc.
			if (objStruct.getLabelSb() < 0) {
				if (objStruct.getLabelSc() < 0) {
					if (Math.abs(objStruct.getLabelSc()) <= Math.abs(objStruct.getLabelSb()) + 20){
						return false;
					}
					if (objStruct.getLabelSa() != 0) {
						if (objStruct.getLabelSa() <= Math.abs(objStruct.getLabelSc())) {
							return false;
						}
					}
				} else {
					return false;
				}
			} else {
				// With Sb ≥ 0 and negative Sc, Sb + |Sc| must exceed 20 and a non-zero Sa must
				// exceed it; with both non-negative, Sb must be at least Sc + 20, for example Sb =
				// 60 and Sc = 30 passes, and a non-zero Sa must then be at least 60.
				if (objStruct.getLabelSc() < 0) {
					if ((Math.abs(objStruct.getLabelSc()) + Math.abs(objStruct.getLabelSb()) <= 20)) {
						return false;
					}
					if (objStruct.getLabelSa() != 0) {
						if (objStruct.getLabelSa() <= objStruct.getLabelSb() + Math.abs(objStruct.getLabelSc())) {
							return false;
						}
					}
				} else {
					if (objStruct.getLabelSb() < objStruct.getLabelSc() + 20) {
						return false;
					}
					if (objStruct.getLabelSa() != 0) {
						if (objStruct.getLabelSa() < objStruct.getLabelSb()) {
							return false;
						}
					}
				}
			}
			break;
		default:
			return false;
		}

		if (objStruct.getLabelSf() != 580) {
			return false;
		}

		return true;
	}

	protected int convertLineWidthProp(int lPaperType, int lPaperWidth) {
		int lLineWidth = 0;

		return lLineWidth;
	}

	/**
	 * The dot variant adds 0x50 and the other adds 0x40; executeGetPaperLayout always asks for the
	 * non-dot form.
	 */
	protected byte[] getLayoutCheckCommand(boolean bDot) {
		ByteArray baLayoutCheckCommand = new ByteArray();
		baLayoutCheckCommand.append(new byte[] {});

		if (bDot) {
			baLayoutCheckCommand.append(0x50);
		} else {
			baLayoutCheckCommand.append(0x40);
		}

		return baLayoutCheckCommand.getBytes();
	}

	/**
	 * A null layout gives an empty command. Otherwise the paper type is appended as one character,
	 * then Sa..Sf as decimal text, each followed by ';'. Byte 3 of the header is set to the
	 * parameter length plus 1, cast to a byte, and the line width follows as a low/high byte pair,
	 * for example 384 as 384 % 256 = 128 and 384 / 256 = 1.
	 */
	protected byte[] getLayoutSettingCommand(PaperLayoutStruct objStruct) {
		if (objStruct == null) {
			return new byte[] { };
		}

		ByteArray baCommand = new ByteArray();
		baCommand.append(new byte[] {});

		ByteArray objLayoutParameter = new ByteArray();
		objLayoutParameter.append((char)objStruct.getPaperType());

		char cSeparate = ';';
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSa()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSb()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSc()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSd()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSe()).getBytes());
		objLayoutParameter.append(cSeparate);
		objLayoutParameter.append(Integer.toString(objStruct.getLabelSf()).getBytes());
		objLayoutParameter.append(cSeparate);
		baCommand.setAt(3, (byte) (objLayoutParameter.length() + 1));
		baCommand.append(objLayoutParameter.getBytes());

		ByteArray baWidth = new ByteArray();
		baWidth.append(new byte[] {});
		baWidth.setAt(2,  (byte)(objStruct.getLineWidth() % 256));
		baWidth.setAt(3,  (byte)(objStruct.getLineWidth() / 256));
		baCommand.append(baWidth.getBytes());

		return baCommand.getBytes();
	}

	/**
	 * Parses a layout reply into "type,Sa,Sb,Sc,Sd,Se,Sf" and caches it; an invalid reply clears
	 * the cache and returns an empty string. The text runs from byte 5 and drops the final byte.
	 * Its first field, an index 0..3, becomes paper type 48..51, and any other index clears the
	 * cache.
	 */
	protected String analyzeLayoutData(byte[] baLayoutCheckCommand, boolean bDot) {
		bDot = false;
		String strReturn = "";

		if (baLayoutCheckCommand == null || !checkLayoutResponse(baLayoutCheckCommand)) {
			m_objLayoutSetting = null;
			return strReturn;
		}

		if (baLayoutCheckCommand[2] == 0x38 && baLayoutCheckCommand[3] == 0x30) {
			bDot = true;
		} else {
			bDot = false;
		}

		try {
			String strResponse = new String(baLayoutCheckCommand, 5, baLayoutCheckCommand.length - 6, "UTF-8");
			String[] sa = strResponse.split(new String(""));
			int[] ia = new int[sa.length];
			int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			int	iStationIndex = 0;

			for (int i=0; i<sa.length; i++) {
				int itmp = Integer.parseInt(sa[i]);
				// Fields after the type come in tenths of a millimetre: in metric map mode they
				// are multiplied by 10 (580 becomes 5800), otherwise they pass through dots at the
				// vertical dpi into the current map mode.
				if( i > 0 ) {
					if (iCurrentMapMode == 4) {
						itmp *= 10;
					} else {
						itmp = UnitConversion.convertMapToDot(itmp*10, 4, m_objCapStruct.getPrintDpiY(iStationIndex));
						itmp = UnitConversion.convertDotToMap(itmp, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
					}
				}
				ia[i] = itmp;
			}

			m_objLayoutSetting = new PaperLayoutStruct();

			int iPaperType = 0;
			switch(ia[0]) {
			case 0:
				iPaperType = 48;
				break;
			case 1:
				iPaperType = 49;
				break;
			case 2:
				iPaperType = 50;
				break;
			case 3:
				iPaperType = 51;
				break;
			default:
				m_objLayoutSetting = null;
				return strReturn;
			}

			m_objLayoutSetting.setPaperType(iPaperType);
			m_objLayoutSetting.setLabelSa(ia[1]);
			m_objLayoutSetting.setLabelSb(ia[2]);
			m_objLayoutSetting.setLabelSc(ia[3]);
			m_objLayoutSetting.setLabelSd(ia[4]);
			m_objLayoutSetting.setLabelSe(ia[5]);
			m_objLayoutSetting.setLabelSf(ia[6]);
			m_objLayoutSetting.setLineWidth(((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex));

			StringBuffer sb = new StringBuffer();
			sb.append(iPaperType);
			for (int i=1; i<ia.length; i++) {
				sb.append(",");
				sb.append(ia[i]);
			}
			strReturn = sb.toString();

		} catch (Exception ex) {
			m_objLayoutSetting = null;
			return "";
		}

		return strReturn;
	}

	/**
	 * Collects the initialisation data for the printer initialiser: timeouts, NV image setting,
	 * memory switch, buffer size, and a byte stream holding the manual init command, the cached
	 * layout command, the download image data and, if station 1 exists, its slip eject command.
	 */
	@Override
	protected void setInitInformation() {
		m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
		m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);
		m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);

		//create image setting
		if (m_bXmlUsedNVRAM) {
			//NVRAMの指定がある場合には印刷に設定
			m_objPrinterInit.setNVImageSetting(m_strLogicalName, m_iXmlNVRAMLevel);
		}

		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iXmlMemorySwitch));

		m_objPrinterInit.setDeviceSetting(13, new Integer(m_iXmlOutputBufferSize));

		//create printer setting
		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		// ByteArrayOutputStream declares IOException through OutputStream.write, and the catch
		// discards it; whatever was written before it is still used.
		try {
			//manual setup info
			if( m_abyInitializeCommand != null ) {
				objOutStream.write(m_abyInitializeCommand);
			}
			
			//roll relative setting
			if (m_objLayoutSetting != null) {
				objOutStream.write(getLayoutSettingCommand(m_objLayoutSetting));
			}
			objOutStream.write(getDownloadImageData());

			//slip eject setting
			if (getCapPresent(1)) {
				byte[] abyCommand = m_aobjCommandSetter[1].getCommandSlipReverseEject(m_bXmlSlpReverseEject);
				objOutStream.write(abyCommand);
			}
		} catch (IOException ex) {
		}

		m_objPrinterInit.setPrinterSetting(objOutStream.toByteArray());

		// With a device setting, its transmit image size becomes the null data size and is then
		// cleared, so it is counted only once; without one, 0x80 is used with the flag set to
		// true.
		if( m_objDeviceSetting != null ) {
			m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), false);
			m_objDeviceSetting.clearTransmitImageSize();
		} else {
			m_objPrinterInit.setNullDataSize(0x80, true);
		}

		Integer objAutoPowerOff = new Integer(m_iXmlAutoPowerOff);
		m_objPrinterInit.setDeviceSetting(6, objAutoPowerOff);
	}

	@Override
	protected void deleteOtherInstance() {
		super.deleteOtherInstance();

		// The cached layout is dropped with the other instances, so a later setInitInformation
		// adds no layout command until one is set or read again.
		m_objLayoutSetting = null;
	}

	/**
	 * After the base call, a height equal to the current character height needs no font change.
	 * Otherwise the first of the five fonts with the current width and the requested height
	 * becomes the font; for example width 9 with height 17 selects font C, while width 9 with
	 * height 16 matches nothing and keeps the font.
	 */
	@Override
	protected void setLineHeight(int iStationIndex, int iLineHeight) throws JposException {
		super.setLineHeight(iStationIndex, iLineHeight);
		
		if (iLineHeight == m_aobjStationSetting[iStationIndex].getCurrentCharHeight()) {
			return;
		}

		int iCurrentCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();

		CharacterInformationStruct objFontInfo = null;
		for (int i=0;i<5;++i) {
			objFontInfo = m_objCapStruct.getFontInfo(i, iStationIndex);
			if ((iCurrentCharWidth == objFontInfo.getWidth())&&(iLineHeight == objFontInfo.getHeight())) {
				m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(i);
				((PrinterCommonProperties)m_objProperties).setStnLineHeight(iLineHeight, iStationIndex);
				setCharcterFontInfo(iStationIndex);
				break;
			}
		}
	}
	
	/**
	 * Builds a barcode command creator with limits taken from the line width and page height;
	 * rotated barcodes swap the two. Unrotated barcodes get a height limit of 255 when
	 * getBarCodeType returns 1, otherwise no limit. Stations 3 and 4 use station 1's minimum
	 * module size, and PDF417, Data Matrix, QR and Aztec get their own optional data.
	 */
	@Override
	public BaseBarCodeCommandCreator createBarCodeInstance(int iStationIndex, int iHeight, int iWidth, int iAlignment,
			int iTextPosition, int iRotateMode) throws JposException, IllegalParameterException {
		BaseBarCodeCommandCreator objCommandCreator = null;
		try {
			objCommandCreator = createBarCodeCommandCreator(iStationIndex);

			// update MaxWidth, MaxHeight
			int iMaxWidth = getLineWidth(iStationIndex, false);
			int iMaxHeight = getMaxPageHeight(iStationIndex, false);

			if ((iRotateMode == PTR_RP_RIGHT90)||(iRotateMode == PTR_RP_LEFT90)) {
				int iTempHeight = iMaxHeight;
				iMaxHeight = iMaxWidth;
				iMaxWidth = iTempHeight;
			} else {
				if (getBarCodeType(m_iBarCodeSymbology) == 1) {
					iMaxHeight = 255;//0x00-0xff(255)
				} else {
					iMaxHeight = Integer.MAX_VALUE;
				}
			}

			objCommandCreator.setMaxWidth(iMaxWidth);
			objCommandCreator.setMaxHeight(iMaxHeight);

			int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
			// Font indices 0..4 map to barcode font bits 1, 2, 4, 8 and 16; an index of 5 or more
			// would throw ArrayIndexOutOfBoundsException.
			int[] aiFontIndexOfBarCode = { 1, 2, 4, 8, 16, };
			objCommandCreator.setFont(aiFontIndexOfBarCode[iFontIndex]);

			int iBaseStation = iStationIndex;
			if( iBaseStation == 3 || iBaseStation == 4 ) {
				iBaseStation = 1;
			}

			objCommandCreator.setHeight(iHeight);
			objCommandCreator.setWidth(iWidth);
			objCommandCreator.setFontHeight(m_aobjStationSetting[iStationIndex].getCurrentCharHeight());
			objCommandCreator.setAlignment(iAlignment);
			objCommandCreator.setText(iTextPosition);
			objCommandCreator.setRotateMode(iRotateMode);

			objCommandCreator.setWithMargin(true);

			objCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iBaseStation]);
			objCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iStationIndex]);

			objCommandCreator.setCode128CompactPrintMode(m_iXMLCode128CompactPrintMode);
			objCommandCreator.setBarcodeLargerModuleSize(m_bXMLBarcodeLargerModuleSize);	
			objCommandCreator.setBarcodeCompression(m_bXMLBarcodeCompression);	

			switch (m_iBarCodeSymbology) {
			case 201:
				objCommandCreator.setOptionalInfo(createOptionalInfoPDF417());
				break;
			case 203:
				objCommandCreator.setOptionalInfo(createOptionalInfoDatamatrix(iWidth, iHeight));
				break;
			case 204:
			case 205:
			case 504:
			case 505:
				objCommandCreator.setOptionalInfo(createOptionalInfoQRCode());
				break;
			case 206:
				objCommandCreator.setOptionalInfo(createOptionalInfoAztec());
				break;
			}
		} catch (IllegalParameterException ex) {
			// IllegalParameterException is rethrown unchanged; JposException from the calls above
			// passes through without being caught.
			throw ex;
		}

		return objCommandCreator;
	}	

	
	/**
	 * Takes the comma-separated line-chars list, treats its last entry as the maximum, and rejects
	 * counts of 0 or less and counts above it. It then rounds the request up to the first entry
	 * that is not smaller and maps that entry's position through {0,3,1,2,4} to a font index. For
	 * example, with the list "32,38,42,42,48" a request for 40 lands on position 2, so font 1 is
	 * chosen with 42 characters.
	 */
	@Override
	protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {
		String strLineChars = getLineCharsList(iStationIndex);
		String[] astrLineChars = strLineChars.split(",");

		int iFontIndex = 0;
		int[] aiFontIndex = {0, 3, 1, 2, 4};


		if ((iLineChars <= 0)||(iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length-1]))) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,  1004, "Parameter is illegal.");
		}

		for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
			if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
				iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
				break;
			}
		}

		m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(aiFontIndex[iFontIndex]);
		((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
		setCharcterFontInfo(iStationIndex);
	}
}
