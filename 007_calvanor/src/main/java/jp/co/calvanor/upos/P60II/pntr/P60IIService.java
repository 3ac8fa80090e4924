/*
 * Configures a JavaPOS POS printer service with a single receipt station at index 0, on top of
 * CommonPrinterService. The overridden hooks fill the capability, property and station-setting
 * objects from XML values (the m_iXml and m_strXml fields) and later from device values read
 * through m_objPrinterInit, such as the language type in setting 2 and the paper size in setting
 * 3. Fixed metrics for three fonts (index 0 is 12x24, 1 is 10x24, 2 is 8x16 dots) decide line
 * characters, line height and sideways limits. When m_objExFontHelper reports a replaced flexible
 * font, the ByExtentionFont variants take over and read metrics from the helper and from
 * m_objCapStruct instead. m_objCapStruct, m_aobjStationSetting[0] and m_objPrinterSetting are
 * shared by most methods, and m_objCapStruct must exist before setCharacterSetProperties uses it.
 */
package jp.co.calvanor.upos.P60II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;

import jpos.JposException;

/**
 * Printer service for one receipt station. It overrides the base-class hooks for initialization,
 * property refresh, barcode and image lists, direct I/O codes 600 and 610, and power-response
 * handling.
 */
public class P60IIService extends CommonPrinterService implements UPOSPOSPrinterConst {

	/**
	 * Auto power-off value sent to the device as setting 6 by setInitInformation. It is 60 unless
	 * the XML entry "AutoPowerOff" supplies another integer.
	 */
	protected int m_iXmlAutoPowerOff;

	/**
	 * Creates the property, printer-setting and station-setting objects that the later hooks cast
	 * and fill. Only slot 0 of m_aobjStationSetting is created, which matches the single station
	 * index used everywhere in this class.
	 */
	public P60IIService() {
		super();

		m_iXmlAutoPowerOff = 60;
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();

		m_strDeviceServiceDescription = "TM-P60II Printer JavaPOS Service Driver, "
											+ "Copyright(c) Example Corporation 2012";
		m_strPhysicalDeviceDescription = "Example TM-P60II Printer";

		m_iDevelopmentStart                 = 2012;

	}

	/**
	 * Runs the base setup first so that m_objEntry is available. It then reads the optional
	 * power-off value and builds the extension font settings from XML.
	 */
	protected void initializeServiceSetting() throws JposException {
		super.initializeServiceSetting();

		//Check optional setting
		try {
			// Any failure to read or parse "AutoPowerOff" is swallowed, so a missing or bad entry
			// leaves the default of 60 from the constructor.
			m_iXmlAutoPowerOff = m_objEntry.getIntValue("AutoPowerOff");
		}
		catch (Exception objException) {
		}
		//Initialize extension font settings from XML
		initializeSettingExtentionFont();
	}

	/**
	 * Sets the JavaPOS and printer properties to their start values, then maps the XML two-byte
	 * character option to a kanji type and applies the matching character set. The character set
	 * list starts empty here, and setCharacterSetProperties may empty it again.
	 */
	protected void initializeCommonProperties() {
		
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		//-----------------------------------------------
		//	JPOS Properties
		//-----------------------------------------------

		m_objProperties.setCapPowerReporting(JPOS_PR_STANDARD);

		// Statistics reporting and updating are declared as supported regardless of port type.
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);

		//Manipulate Capability and Event Setting
		switch (m_iXmlPortType){
		// Port type overrides the STANDARD power reporting set just above: type 1 gets NONE, types
		// 2, 3 and 5 get ADVANCED, and any unlisted type keeps STANDARD.
		case 1:
			m_objProperties.setCapPowerReporting(JPOS_PR_NONE);
			break;
		case 2:
		case 3:
		case 5:
			m_objProperties.setCapPowerReporting(JPOS_PR_ADVANCED);
			break;
		case 6:
			m_objProperties.setCapPowerReporting(JPOS_PR_STANDARD);
			break;
		}

		// Both the capability and the current character set start as Unicode.
		// initializePrintingProperties may later replace the current set with the XML default code
		// page.
		objProperties.setCapCharacterSet(PTR_CCS_UNICODE);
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

		//-----------------------------------------------
		//	POS Printer Properties
		//-----------------------------------------------

		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		objProperties.setCharacterSet(PTR_CCS_UNICODE);
		// An empty list here means that a default code page check finds no match until the
		// extension font helper fills the list.
		objProperties.setCharacterSetList(new int [] {});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(PTR_EL_NONE);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String [] {""});
		objProperties.setMapCharacterSet(false);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);
		objProperties.setPageModeStation(0);

		// Maps the XML option to a kanji type: 1 gives 2, 2 gives 8, 3 gives 4, 4 gives 16, and
		// anything else gives 1. For example, an XML value of 3 makes setCharacterSetProperties
		// choose character set 950.
		int kanjitype = 1;
		switch (m_iXmlTwoByteCharacter) {
			case 1:
				kanjitype = 2;
				break;
			case 2:
				kanjitype = 8;
				break;
			case 3:
				kanjitype = 4;
				break;
			case 4:
				kanjitype = 16;
				break;
			default:
				kanjitype = 1;
				break;
		}
		setCharacterSetProperties(kanjitype);
	}

	/**
	 * There is no journal station, so nothing is set.
	 */
	protected void initializeJournalProperties() {
		return;
	}

	/**
	 * Builds m_objExFontHelper from the XML extension font strings and the current character set
	 * list. If an extended code page or a flexible font for station 0 is available, the property
	 * list is replaced by the helper's printable set. Later methods call the helper without a null
	 * check, except setRecCharcterFontInfo.
	 */
	public void initializeCommonPropertiesByExtentionFont(){
		
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		m_objExFontHelper = new ExtentionFontHelper();
		// The helper receives the character set list as it stands now, so the result depends on
		// what initializeCommonProperties left in it.
		m_objExFontHelper.initInstance(m_strXMLExFontCount,m_strXMLExFontHeight,m_strXMLExFontWidht,
				m_strXMLExFontBaseLine,m_strXMLExFontLineFeed,m_strXMLExFontCodePage,m_strXMLExFontRegistered,m_strXMLExFontStation,objProperties.getCharacterSetList());

		// Any one of the three availability checks is enough to switch the list to the helper's
		// printable character sets.
		if(m_objExFontHelper.isExtendCodepageAvailable()||m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isFlexibleFontAvailableExtended(0)){
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}

	/**
	 * Fills receipt capabilities, rotation lists, line geometry and page-mode values for station
	 * 0, picks the line width by XML paper size, and sets the starting font to index 1. It ends by
	 * pushing the station settings through setPrinterSetting.
	 */
	protected void initializeReceiptProperties() {
		int iStationIndex = 0;
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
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
		// Mark feed and paper cut are receipt-only properties, so these setters take no station
		// index.
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(false, iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);					//not supported
		objProperties.setCapStnUnderline(true, iStationIndex);

		objProperties.setCapStnPageMode(true, iStationIndex);

		//Rotation lists
		objProperties.setStnBarCodeRotationList(new int [] {
			PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180
			}, iStationIndex);

		objProperties.setStnBitmapRotationList(new int [] {
			PTR_RP_NORMAL,
			PTR_RP_RIGHT90,
			PTR_RP_LEFT90,
			PTR_RP_ROTATE180,
			}, iStationIndex);

		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);

		// These first line values match the 58 case of the paper-size switch below, which
		// overwrites them for every paper size.
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(420, iStationIndex);

		objProperties.setStnNearEnd(false, iStationIndex);		//not supported
		// 162 sideways characters follow from the page height of 1624 dots divided by the 10-dot
		// width of font 1 (1624 / 10 = 162). 14 sideways lines follow from the 420-dot width
		// divided by the 30-dot line spacing.
		objProperties.setStnSidewaysMaxChars(162, iStationIndex);
		objProperties.setStnSidewaysMaxLines(14, iStationIndex);

		// The page-mode print area starts empty at origin 0,0. The page-mode area itself is set by
		// paper size below.
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(PTR_PD_LEFT_TO_RIGHT, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// Only an XML paper size of 58 gives 42 characters on 420 dots. Every other value, 60
		// included, gives 43 characters on 432 dots. For example, 432 / 10 = 43.2, which truncates
		// to 43 columns of font 1.
		switch (m_iXmlRecPaperSize) {
			case 58:
				objProperties.setStnLineChars(42, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnLineWidth(420, iStationIndex);
				objProperties.setPageModeArea(new Dimension(420, 1624), iStationIndex);
				break;
			default:
				objProperties.setStnLineChars(43, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnLineWidth(432, iStationIndex);
				objProperties.setPageModeArea(new Dimension(432, 1624), iStationIndex);
		}

		// Receipt lines to paper cut are fixed at 3.
		objProperties.setRecLinesToPaperCut(3);

		//Current font
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
		// These default metrics are those of font index 1: 10x24 single-byte, 20x24 double-byte,
		// with a baseline 21 dots from the top, matching the 42- or 43-column layout.
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		//Option Function Setting
		m_iSupportFunction |= 0x40;

		// Pushes the station settings just stored into the printer setting for station 0. This
		// must come after the font and spacing values are set.
		setPrinterSetting(iStationIndex);

		return;
	}

	/**
	 * Applies the XML printing options: the default code page, the characters per line (which also
	 * selects the font), and the line spacing. Each option is skipped when its XML value is the
	 * empty string or -1.
	 */
	protected void initializePrintingProperties() {
		int iStationIndex = 0;
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;

		//default Code Page
		if (m_iXmlDefaultCodePage != -1){
			// The code page is used only if it appears in the current character set list.
			// Otherwise the current set falls back to Unicode, which is also the result when the
			// list is empty.
			boolean bHit = false;
			for(int i = 0; i < objProperties.getCharacterSetList().length; i++){
				if(m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]){
					bHit = true;
					break;
				}
			}
			if(bHit){
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}else{
				objProperties.setCharacterSet(PTR_CCS_UNICODE);
			}
		}


		// The characters-per-line value is chosen against the line width already set by
		// initializeReceiptProperties, so that method must run first.
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// Integer.parseInt throws NumberFormatException for non-numeric text, and nothing here
			// catches it.
			int iCharactersPerLine =
					Integer.parseInt(m_strXmlRecCharactersPerLine);

			//The number of characters per line
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);

			//Dependency:StnLineChars
			int iLineChars = objProperties.getStnLineChars(iStationIndex);
			// Stays 0 if the count matches none of the supported fonts. In that case the font is
			// left as it was, and sideways max chars is stored as 0.
			int iSidewaysMaxChar = 0;

			// On a 420-dot line the supported counts are 420/12 = 35, 420/10 = 42 and 420/8 = 52
			// (truncated), which select fonts 0, 1 and 2.
			if(objProperties.getStnLineWidth(iStationIndex)==420){
				switch (iLineChars) {
					case 35:
				
						//set Font Info
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						objProperties.setStnLineHeight(24, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);

						// 1624 / 12 = 135 sideways characters for the 12-dot font across the
						// 1624-dot page height.
						iSidewaysMaxChar = 135;
						break;
					case 42:
						//set Font Info
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
						objProperties.setStnLineHeight(24, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);

						// 1624 / 10 = 162 sideways characters for the 10-dot font.
						iSidewaysMaxChar = 162;
						break;
					case 52:

						//set Font Info
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
						objProperties.setStnLineHeight(16, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);

						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);

						// 1624 / 8 = 203 sideways characters for the 8-dot font, which also uses
						// the 16-dot line height.
						iSidewaysMaxChar = 203;
						break;
					default:
						break;
				}
			}
				
			// On a 432-dot line the counts are 432/12 = 36, 432/10 = 43 and 432/8 = 54. They map
			// to the same fonts and sideways limits as the 420-dot table.
			if(objProperties.getStnLineWidth(iStationIndex)==432){
				switch (iLineChars) {
					case 36:
						//set Font Info
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						objProperties.setStnLineHeight(24, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);

						iSidewaysMaxChar = 135;
						break;
					case 43:
						//set Font Info
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
						objProperties.setStnLineHeight(24, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);

						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);

						iSidewaysMaxChar = 162;
						break;
					case 54:
						//set Font Info
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
						objProperties.setStnLineHeight(16, iStationIndex);

						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);

						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);

						iSidewaysMaxChar = 203;
						break;
					default:
						break;
				}
			}
			((PrinterCommonProperties) m_objProperties).setStnLineChars(iLineChars,iStationIndex);
			((PrinterCommonProperties) m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChar,iStationIndex);
			
		}

		// A spacing of -1 means the XML gives none, and the value from initializeReceiptProperties
		// stays.
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;

			//The number of dots between each line
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			//Set Font Info
			try {
				// If setLineSpacing throws, updateSidewaysMaxLines is skipped and the error is
				// dropped. StnLineSpacing has already been set just above either way.
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
				updateSidewaysMaxLines(iStationIndex);
			}
			catch (JposException objException) {
				//Do nothing
			}
		}
	}

	protected void initializeSlipProperties() {
		return;
	}

	/**
	 * Refreshes properties from device-reported settings: it applies the character set for the
	 * device language and reapplies line width and page area when the reported paper size differs
	 * from the XML one. It then resets the printer setting and replaces m_objDeviceSetting with a
	 * clone of it. In replaced flexible-font mode all of this is handled by
	 * updatePropertiesByExtentionFont.
	 */
	protected void updateProperties() {

		// Returning here means the rest of the method runs only when no replaced flexible font is
		// in use for station 0.
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			updatePropertiesByExtentionFont();
			return;
		}

		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;


		//Language
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);


		// The replaced-font check is already false at this point, so the branch is decided by
		// isExtendCodepageAvailable alone.
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable()){
			setCharacterSetPropertiesByExtentionFont(objLanguageType.intValue());
		}else{
			setCharacterSetProperties(objLanguageType);
		}

		//PaperSize
		Integer objPaperSize =
			(Integer)m_objPrinterInit.getDeviceSetting(3);

		//Lower 16 bits hold the paper size
		int iPageModeWidth = objProperties.getStnLineWidth(iStationIndex);
		// The page-mode height stays at 1624 dots whatever the paper size. Only the width follows
		// the line width.
		int iPageModeHeight = 1624;
		// The device value carries the paper size in hundredths of millimetres in its lower 16
		// bits. For example, 5800 & 0xffff = 5800, and 5800 / 100 = 58.
		int iPaperSize = (objPaperSize.intValue() & 0x0000ffff) / 100;

		// Line settings change only when the device disagrees with the XML paper size. When they
		// agree, the values from initializeReceiptProperties stay as they are.
		if (iPaperSize != m_iXmlRecPaperSize) {
			switch (iPaperSize) {
				case 58:
					objProperties.setStnLineChars(42, iStationIndex);
					objProperties.setStnLineCharsList("", iStationIndex);
					objProperties.setStnLineWidth(420, iStationIndex);

					break;
				default:
					objProperties.setStnLineChars(43, iStationIndex);
					objProperties.setStnLineCharsList("", iStationIndex);
					objProperties.setStnLineWidth(432, iStationIndex);
					break;
			}
			// Sideways max lines are recomputed after the width change. The page-mode area is then
			// rebuilt from the new line width, 420 for 58 and 432 otherwise.
			updateSidewaysMaxLines(iStationIndex);
			//Set Font Info
			iPageModeWidth = objProperties.getStnLineWidth(iStationIndex);
			objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);
		}

		// *******************************************************
		// set BasePrinterSetting Object
		// *******************************************************
		//Returns properties concerning the POS Printer.
		long lIndependent = 1280L;
		// The same printer-setting values are applied in updatePropertiesByExtentionFont, so the
		// two paths leave the printer setting alike.
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		//Appends the data to the internal buffer instead of sending it to printer.
		m_objPrinterSetting.setBuffer(false);
		//Indicates the font typeface.;
		m_objPrinterSetting.setFontTypeface(0);
		//Indicates which font typeface is in effect in the data.;
		m_objPrinterSetting.setFontTypefaceName("");
		//Escape sequence inclusion
		m_objPrinterSetting.setIncludeEscSequence(0);
		//Station
		m_objPrinterSetting.setStation(0);

		//Set property to deviceSetting.
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();

		// The refreshed device setting is given null, and the base implementation of
		// updateProperties handles that case.
		m_objDeviceSetting.updateProperties(null);

		return;
	}

	//Function of updating properties when ExtentionCharacter is available
	protected void updatePropertiesByExtentionFont(){
		
		// Extension-font version of updateProperties. It always applies the paper-size width,
		// derives line characters, the line character list and line height from the helper's
		// default font, rebuilds the page area, resets the printer setting, and finishes with
		// setLineChars and updateRecLinesToPaperCut.
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;

		//Language
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable()){
			setCharacterSetPropertiesByExtentionFont(objLanguageType.intValue());
		}else{
			setCharacterSetProperties(objLanguageType);
		}

		//set LineWidth
		Integer objPaperSize =
			(Integer)m_objPrinterInit.getDeviceSetting(3);
		// Same decoding as in updateProperties: for example, 6000 gives 60, which is not 58 and so
		// selects the 432-dot width.
		int iPaperSize = (objPaperSize.intValue() & 0x0000ffff) / 100;
		int iPageModeWidth = objProperties.getStnLineWidth(iStationIndex);
		int iPageModeHeight = 1624;
		// Unlike updateProperties, the width here is applied on every call, not only when the
		// device paper size differs from the XML one.
		switch (iPaperSize) {
			case 58:
				objProperties.setStnLineWidth(420, iStationIndex);
				iPageModeWidth = 420;
				break;
			default:
				objProperties.setStnLineWidth(432, iStationIndex);
				iPageModeWidth = 432;
		}

		//set StnLineChars,StnLineCharsList,StnLineHeight
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex,1);
		// Argument 1 returns the default font width and argument 2 returns its height. The width
		// is the divisor for the line character count below.
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex,2);
		// Line characters are the page width divided by the font width, truncated. For example,
		// 432 / 12 = 36. A font width of 0 would throw ArithmeticException here and at the
		// setLineChars call below.
		objProperties.setStnLineChars(iPageModeWidth/iFontWidth, iStationIndex);
		// The line character list comes from the helper, for this station and page width.
		objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iPageModeWidth), iStationIndex);
		objProperties.setStnLineHeight(iFontHeight, iStationIndex);

		//set StnSidewaysMaxLines
		updateSidewaysMaxLines(iStationIndex);
		// Page-mode height stays at 1624 dots, as in updateProperties.
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

		// *******************************************************
		// set BasePrinterSetting Object
		// *******************************************************
		//Returns properties concerning the POS Printer.
		long lIndependent = 1280L;
		// These printer-setting values mirror those in updateProperties, apart from the station
		// being passed as the index variable, which is 0.
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		//Appends the data to the internal buffer instead of sending it to printer.
		m_objPrinterSetting.setBuffer(false);
		//Indicates the font typeface.;
		m_objPrinterSetting.setFontTypeface(0);
		//Indicates which font typeface is in effect in the data.;
		m_objPrinterSetting.setFontTypefaceName("");
		//Escape sequence inclusion
		m_objPrinterSetting.setIncludeEscSequence(0);
		//Station
		m_objPrinterSetting.setStation(iStationIndex);

		//Set property to deviceSetting.
		m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
		// m_objDeviceSetting is replaced by the clone and refreshed, as in updateProperties.
		m_objDeviceSetting.updateProperties(null);

		// Failures from setLineChars are ignored. StnLineChars has already been set directly
		// above, so that property keeps the computed count.
		try {
			setLineChars(0, iPageModeWidth/iFontWidth);
		} catch (Exception objException) {
			//Do nothing
		}

		//updateRecLinesToPaperCut
		updateRecLinesToPaperCut();

		return;
	}

	/**
	 * Maps a kanji type to a character set number. It empties the character set list and, for
	 * types 2, 4 and 16, stores that number as the kanji code page in m_objCapStruct, so
	 * m_objCapStruct must exist by then. Type 8 and unlisted types fall to the default case and
	 * change nothing.
	 */
	protected void setCharacterSetProperties(int iKanjiType){

		int iCharacterSet = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// Types 1, 2, 4 and 16 give 437, 932, 950 and 936. Only 437 skips the capability struct.
		switch(iKanjiType){
		case 1:
			iCharacterSet = 437;
			objProperties.setCharacterSetList(new int []{});
			break;
		case 2:
			iCharacterSet = 932;
			objProperties.setCharacterSetList(new int []{});
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		case 4:
			iCharacterSet = 950;
			objProperties.setCharacterSetList(new int []{});
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		// Type 16 is the only case that also sets a support-function bit.
		case 16:
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int []{});
			//Update SupportFunction
			m_iSupportFunction |= 0x10;
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the base mapping, then lets the extension font helper turn the emptied list into its
	 * printable character sets when any extension feature is available. The XML default code page
	 * is set as current only if it is in the resulting list. Otherwise the current character set
	 * is left unchanged.
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType){
		setCharacterSetProperties(iKanjiType);

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		// Holds the list as left by setCharacterSetProperties. It is replaced below only when an
		// extension feature is available.
		int [] iaPrintableCharList = objProperties.getCharacterSetList();

		if(m_objExFontHelper.isExtendCodepageAvailable() || m_objExFontHelper.isFlexibleFontAvailableExtended(0)
				|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			// The helper is given the current list first, so the printable set it returns reflects
			// the list for this kanji type.
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(iaPrintableCharList);
		}

		//Set CharacterSet
		if (m_iXmlDefaultCodePage != -1){
			// Returns on the first match. With no match, or with -1, the current character set is
			// not touched.
			for(int i = 0; i < iaPrintableCharList.length; i++){
				if(iaPrintableCharList[i]== m_iXmlDefaultCodePage){
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					return;
				}
			}
		}
	}

	/**
	 * Loads the command-setter class named in the XML for station 0 by reflection and creates a
	 * new DeviceCapabilityStruct. It fails with JPOS_E_NOSERVICE when the name is null or empty,
	 * or when the class cannot be loaded, instantiated or cast to BaseCommandSetter.
	 */
	protected void createCommandInstance() throws JposException {
		if (null == m_astrXmlCmdSetClass[0]) {
			throw (new JposException(
							JPOS_E_NOSERVICE,
							"The information is not described in XML."));
		}

		// The null check must come before this length check, because length() on a null name would
		// throw NullPointerException.
		if (0 == m_astrXmlCmdSetClass[0].length()) {
			throw (new JposException(
							JPOS_E_NOSERVICE,
							"The information is not described in XML."));
		}

		//Create the command setter instance
		try {
			// Class.forName(...).newInstance() needs a public no-argument constructor. Any
			// reflection or cast failure becomes the generic "Could not create an instance."
			// error, and the cause is not kept.
			m_aobjCommandSetter[0] =
					(BaseCommandSetter) (Class.forName(
									m_astrXmlCmdSetClass[0])
									.newInstance());
		}
		catch (Exception objException) {
			throw (new JposException(
								JPOS_E_NOSERVICE,
								"Could not create an instance."));
		}


		// This new struct replaces any previous one, so values written into m_objCapStruct before
		// this call are lost.
		m_objCapStruct = new DeviceCapabilityStruct();
	}


	/**
	 * Only the receipt station needs command setup.
	 */
	protected void initializeUsingCommand() throws JposException {
		//Update Recept Printer Capability Structure
		initializeRecUsingCommand();
	}

	/**
	 * Fills m_objCapStruct for station 0 and hands it to the command setter. It also registers
	 * three font descriptions, clears most command strings and applies the character set for the
	 * XML two-byte option. The command setter from createCommandInstance must exist, or the calls
	 * on m_aobjCommandSetter[0] throw NullPointerException.
	 */
	protected void initializeRecUsingCommand() throws JposException {
		int iStationIndex = 0;
		//Set DeviceCapabilityStruct
		
		//Font Header
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		// These defaults describe font index 1: 10x24 dots with a baseline at 21, as in the
		// receipt station settings.
		m_objCapStruct.setDefaultCharWidth(10, iStationIndex);
		//Supportvalue of Alignment command setting
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		//Base line dots
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		//Support value of LeftMargin command setting
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		//Support value of ReverseVideo command setting
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		//Support value of Shading command setting
		m_objCapStruct.setCapShading(false, iStationIndex);
		//cutter
		m_objCapStruct.setCutterType(0x20, iStationIndex);
		//Setting value of DistanceHeadToCutterCommand
		m_objCapStruct.setDistanceHeadToCutter(72, iStationIndex);
		//Setting value of DistanceStampToCutterCommand
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		//Fixed of Kanji Font
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		//HeadType
		m_objCapStruct.setHeadType(3, iStationIndex);
		//Setting value of Kanji Font
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		//Setting value of LineSpacingMaxDots Command
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		//Upper setting of LineSpacingMinDots Command
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		//Noraml character
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		// Width and height magnification are each capped at 8.
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		//Setting value of PrintDpiFuntionCommand
		m_objCapStruct.setPrintDpiX(203, iStationIndex);
		// The print density is 203 dots per inch on both axes.
		m_objCapStruct.setPrintDpiY(203, iStationIndex);
		//Setting value of reverse feed
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		//Support information of paper cutter command
		m_objCapStruct.setStationPresent(true, iStationIndex);
		//Upper setting of UnderngLineMaxThickessCommand
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		// The maximum page height of 1624 dots matches the page-mode area and the image command
		// height set elsewhere in this class.
		m_objCapStruct.setMaxPageHeight(1624, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);
		
		//Support information of strike through
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		//Difference of character width and height
		CharacterInformationStruct objFontA =
				new CharacterInformationStruct();
		//Font A Width set
		objFontA.setFontType(0);
		// Font A is 12x24 dots with 24x24 kanji. The single-byte and kanji sizes both use unit 0.
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);
		//Font B Width set
		CharacterInformationStruct objFontB =
				(CharacterInformationStruct) objFontA.clone();
		// Font B starts as a clone of Font A and overrides only type, width, height and unit. Its
		// kanji size changes only in the check below.
		objFontB.setFontType(1);
		objFontB.setWidth(10);
		objFontB.setHeight(24);
		objFontB.setUnit(0);
		//Font C Width set
		CharacterInformationStruct objFontC =
				(CharacterInformationStruct) objFontA.clone();
		// Font C is the 8x16 font, also cloned from Font A.
		objFontC.setFontType(2);
		objFontC.setWidth(8);
		objFontC.setHeight(16);
		objFontC.setUnit(0);

		// Only two-byte option 1 gives fonts B and C their own kanji sizes, 20x24 and 16x16. Other
		// options keep what the clone of Font A carries.
		if (1 == m_iXmlTwoByteCharacter) {
			objFontB.setKanjiWidth(20);
			objFontB.setKanjiHeight(24);
			objFontC.setKanjiWidth(16);
			objFontC.setKanjiHeight(16);
		}

		// Slots 0, 1 and 2 are the same font indices that setRecCharcterFontInfo switches on.
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

		// The setter receives the struct before any extension update. updateUsingCommand passes
		// m_objCapStruct again later, after the struct may have been replaced below.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		//extend font function is allow
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)){
			// In replaced flexible-font mode, m_objCapStruct becomes whatever the helper returns.
			// setRecCharcterFontInfoByExtentionFont later reads font entries from it as
			// ExtentionCharacterStruct.
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		try {
			// Every command string is set to empty except page print, which is a form feed.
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
		// The kanji font command is set only when the capability character set is PTR_CCS_KANJI.
		// initializeCommonProperties sets that capability to Unicode.
		if(((PrinterCommonProperties) m_objProperties).getCapCharacterSet()
								== PTR_CCS_KANJI){
			m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
		}
		m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
		m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
		m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
		m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
		m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
		m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
		m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
		m_aobjCommandSetter[iStationIndex].setCommandPosition(0,"");
		m_aobjCommandSetter[iStationIndex].setCommandPosition(1,"");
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

		} catch (IllegalParameterException objEx) {
			// Any rejected command string becomes a JposException with error code -1 and the
			// original exception as its cause.
			throw (new JposException(-1, 0, objEx
							.getMessage(), objEx));
		}

			// Same option-to-kanji-type mapping as in initializeCommonProperties. Here the result
			// goes through the extension-aware variant, so the helper's printable list can replace
			// the emptied one.
			int iKanjiType = 1;
			switch(m_iXmlTwoByteCharacter){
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
			default:
				iKanjiType = 1;
				break;
			}
			setCharacterSetPropertiesByExtentionFont(iKanjiType);
	}

	/**
	 * Runs after device values are known. It sets the kanji font number from the device language,
	 * passes m_objCapStruct to the command setter again, and enables the Unicode byte conversion
	 * module with the helper's blank set and the code pages that only the flexible font covers.
	 * Exceptions from the kanji font command are ignored.
	 */
	protected void updateUsingCommand() {
		try {
			if (PTR_CCS_KANJI != ((PrinterCommonProperties) m_objProperties).getCapCharacterSet()){
				m_aobjCommandSetter[0].setCommandKanjiFont("");
			}
			else {
				m_aobjCommandSetter[0].setCommandKanjiFont("");
			}
		}
		catch (Exception objException) {
			//Do nothing
		}
		
		//The setting of Kanji font number
		int iKanjiFontNumber = 0;
		// The language setting is unboxed by the switch, so a null value would throw
		// NullPointerException.
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// Language 1 gives font number 0, language 2 gives 3, languages 4, 8 and 16 give 1, and
		// any other value keeps 0.
		switch(objLanguageType){
		case 1:
			iKanjiFontNumber = 0;
			break;
		case 2:
			iKanjiFontNumber = 3;
			break;
		case 4:
		case 8:
		case 16:
			iKanjiFontNumber = 1;
			break;
		default:
			break;
		}
		int iStationIndex = 0;
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);
			
		// This second hand-over lets the setter see the kanji font number and any extension
		// changes made after initializeRecUsingCommand.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		//Create list of out-of-target code pages
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		// One extra slot is reserved so that 255 always ends the list. For example, a helper
		// result of {a, b} becomes {a, b, 255}, and null becomes {255}.
		int[] aiOutofTargetCodePagesCommand;
		if(aiOutofTargetCodePages!=null){
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
			for(int i = 0; i < aiOutofTargetCodePages.length;i++){
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}else{
			aiOutofTargetCodePagesCommand = new int[1];
		}
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length-1] = 255;
		// The device info file name, the helper's extended blank set and the terminated code-page
		// list all go to UnicodeByteArray.EnabledModule.
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(),aiOutofTargetCodePagesCommand);
	}

	/**
	 * Stores the paper size and auto power-off as device settings 3 and 6 before the base method
	 * runs. The paper size is kept in hundredths of millimetres, the same form that
	 * updateProperties later divides by 100.
	 */
	protected void setInitInformation() {
		int iPaperSize = m_iXmlRecPaperSize;
		// Only a positive XML size is normalized. 58 and 60 stay as they are, any other positive
		// value becomes 58, and the result is multiplied by 100, so 60 becomes 6000 and 75 becomes
		// 5800. Zero or a negative value is stored as it is.
		if(0 < iPaperSize){
			switch(iPaperSize){
			case 58:	//Paper size is 58
				break;
			case 60:	//Paper size is 60
				break;
			default:	//Default Paper size is 58 mm
				iPaperSize = 58;
				break;
			}
			iPaperSize*=100;
		}

		//Paper Size Setting
		Integer objPaperSize = new Integer(iPaperSize);

		m_objPrinterInit.setDeviceSetting(
				3, objPaperSize);

		//Auto Power Off Setting
		Integer objAutoPowerOff = new Integer(m_iXmlAutoPowerOff);
		// The base setInitInformation is called last, after both settings are in place.
		m_objPrinterInit.setDeviceSetting(6, objAutoPowerOff);

		//for updateProperties Setting Value
		super.setInitInformation();
	}

	/**
	 * Builds the receipt image command list. With NV control there are two entries, a store-only
	 * graphics entry followed by the print entry. Without it there is only the print entry. The
	 * list is registered for station 0 with a download memory size of 0.
	 */
	protected void createImageCommandStruct() {
		//Command Information
		ImageCommandInfo[] aobjRecCommandInfo;
		ImageCommandInfo objCommandInfo;
		ImageCommandStruct objCommandStruct;
		//Reception Printer Command
		aobjRecCommandInfo = new ImageCommandInfo[2];
		// The array size must match the number of entries filled below: 2 with NV control and 1
		// without.
		if(m_objNVControl == null){
			aobjRecCommandInfo= null;
			aobjRecCommandInfo = new ImageCommandInfo[1];
		}
		// Each filled entry advances iIndex, so the print entry lands in slot 1 with NV control
		// and in slot 0 without it.
		int iIndex = 0;
		//Reception Printer Graphics Information
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// Command type 802 has the 0x100 bit set, so adjustImageStruct returns early for this
		// entry. It is flagged to set a bitmap but not to print one.
		if(m_objNVControl != null){
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			objCommandStruct.setFunctionType(0x143);
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}
		//Reception Printer Print Information
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// Command type 34 has the 0x20 bit but not the 0x100 bit, so adjustImageStruct replaces
		// the 1624-dot max height set here.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setFunctionType(368);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(1624);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;
		//Register the command information
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(0);
	}

	/**
	 * Sets line height and current character metrics for the station's font index from the fixed
	 * table. With language type 2 it reapplies the two-byte metrics, then pushes the result
	 * through setPrinterSetting. In replaced flexible-font mode the extension version is used
	 * instead, and only this method guards m_objExFontHelper against null.
	 */
	protected void setRecCharcterFontInfo(){

		if(m_objExFontHelper!=null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0)){
			setRecCharcterFontInfoByExtentionFont();
			return;
		}

		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;

		//Language
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

		// Font index 0 is 12x24 with 24x24 double-byte, 1 is 10x24 with 20x24, and 2 is 8x16 with
		// 16x16. An unlisted index leaves all metrics unchanged.
		switch (m_aobjStationSetting[iStationIndex].getFontIndex()) {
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

		// The language setting is unboxed here, so a null device setting 2 throws
		// NullPointerException.
		if(2 == objLanguageType.intValue()){
			switch (m_aobjStationSetting[iStationIndex].getFontIndex()){
			case 0:
				objProperties.setStnLineHeight(24, iStationIndex);

				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;

			case 1:
				objProperties.setStnLineHeight(24, iStationIndex);

				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(20);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 2:
				objProperties.setStnLineHeight(16, iStationIndex);

				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
				break;
			default:
				break;
			}
		}
		
		// The printer setting is updated even when the font index matched nothing, so it always
		// reflects the current station settings.
		setPrinterSetting(iStationIndex);

		return;
	}

	/**
	 * Takes the metrics of the current font index from m_objCapStruct, which in this mode is the
	 * struct returned by the extension helper. It also fills in a baseline for heights 16 and 24
	 * when the stored baseline is 0, and uses the XML line spacing when the stored line feed is 0.
	 */
	protected void setRecCharcterFontInfoByExtentionFont(){
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties) m_objProperties;
		int iStationIndex = 0;
		int intKind = m_aobjStationSetting[iStationIndex].getFontIndex();

		// The cast requires that font entry to be an ExtentionCharacterStruct. Any other type
		// would throw ClassCastException.
		ExtentionCharacterStruct cs = (ExtentionCharacterStruct)m_objCapStruct.getFontInfo(intKind, iStationIndex);
		// When the index has no entry, the metrics are left as they were and only
		// setPrinterSetting runs.
		if(cs!=null){
			//font information update
			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());
			// A baseline of 0 means none is stored. Heights 16 and 24 then get 15 and 21, the same
			// baselines as fonts 2 and 1, and other heights keep the previous baseline.
			if(cs.getBaseLine()!=0){
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());
			}else{
				//Set optimal value if registered value is not available 
				switch(cs.getHeight()){
				case 16:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
					break;
				case 24:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					break;
				}
			}
			// A line feed of 0 falls back to m_iXmlRecLineSpacing, which is -1 when the XML gave
			// no spacing.
			if(cs.getLineFeed()==0){
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			}else{
				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}
		}
		// This runs whether or not a font entry was found.
		setPrinterSetting(iStationIndex);
	}

	//Barcode encoded list necessary to construction
	protected void setBarCodeList() {
		// Registers the barcode symbology codes for station 0, including composite forms built by
		// adding a base value to a plain code.
		int iStationIndex = 0;
		// Composite codes are this base plus a plain code. For example, 0xC90000 + 103 = 13172839,
		// and 0xC90000 + 501 + 5 = 13173242.
		final int PTR_BCS_COMPOJITE_BASE = 0xC90000;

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

		//Composite symbols
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 103);
		// The 501 + n sums give the codes 506 to 510, which are also registered above in their
		// plain form.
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
	 * Adjusts image structures for commands with the 0x20 bit in their type, unless the 0x100 bit
	 * is also set. The max command height becomes 812 divided by the number of colors, and
	 * byte-array adjustment is turned on for unrotated images on port types other than 0 and 6.
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct){
		// Only 90-degree rotations count as sideways. 180-degree and normal images are treated
		// alike.
		boolean bSideway =
			(iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90);

		//Immediately printing mode
		int iCommandType = objCommandStruct.getCommandType();
		if((iCommandType & 0x20) == 0x20){
			// Type 802 has the 0x100 bit set, so this return leaves its struct untouched. Type 34
			// goes on to the height change.
			if((iCommandType & 0x100) == 0x100){
				return;
			}
			// 812 is split among the color planes. For example, 1 color gives a max height of 812
			// and 2 colors give 406.
			int iImageSize = 812;

			//It is handled by byte array
			if((bSideway == false) && (m_iXmlPortType != 0) && (m_iXmlPortType != 6)){
				// Sideways images and port types 0 and 6 keep the DMA flag as it was.
				objDataStruct.setAdjustingWithDMA(true);
			}
			objCommandStruct.setMaxCommandHeight(iImageSize / objDataStruct.getColor().length);
		}
	}

	/**
	 * Reports whether an image fits in the free download memory. The size is the height times the
	 * width rounded up to whole bytes, times the colors, plus 24.
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
		// For example, a 100x50 single-color image needs 50 * ((100 + 7) / 8) * 1 + 24 = 50 * 13 +
		// 24 = 674 bytes.
		int iImageSize = (iHeight * ((iWidth + 7) / 8) * iColor) + 24;

		// An exact fit counts as fitting. Only a larger size returns false.
		if (iImageSize > iDownloadFreeSize) {
			return false;
		}

		return true;
	}

	//Tone pattern and battery status Direct I/O
	public synchronized void directIO(
				int iCommand, int[] aiData, Object objObject)
				throws JposException {

		// This check runs before any branch, so a failed state check stops every command code,
		// including those passed to the superclass. The method is synchronized, so only one call
		// runs at a time on each service instance.
		checkOpenClaimEnable();

		byte [] abyCommand = null;

		// Codes 600 and 610 are handled here, and all other codes go to the base directIO.
		switch (iCommand) {
		case 600://choice melody(P60II extension Direct I/O)
			// Code 600 needs exactly one value in aiData, or it fails with JPOS_E_ILLEGAL and
			// extended code 1004.
			if ((aiData == null) || (aiData.length != 1)) {
				throw (new JposException(
					JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal."));
			}

			// The value must be between 0x30 and 0x3a inclusive.
			if ((aiData[0] < 0x30) || (aiData[0] > 0x3a)) {
				throw (new JposException(
					JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal."));
			}

			//melody select command
			abyCommand = new byte [] {};
			abyCommand[6] = (byte)aiData[0];
			sendOutputCommand(
				m_objPrinterSetting.getStation(), abyCommand, 1, true, false);

			break;

		// Code 610 also needs an array of exactly one element, which serves as the output slot.
		case 610:	//get battery status(P60II extension Direct I/O)
			if ((aiData == null) || (aiData.length != 1)) {
				throw (new JposException(
					JPOS_E_ILLEGAL, 1004,
					"The 2nd parameter is illegal."));
			}

			// The result is the bitwise OR of the battery state and the power-supply state read
			// from m_objConfirmState's printer property struct.
			int iBatteryState= 0x00;

			//property value
			iBatteryState |= m_objConfirmState.getPrinterPropStruct().getBatteryState();
			iBatteryState |= m_objConfirmState.getPrinterPropStruct().getPowerSupplyState();

			// The combined state overwrites the caller's only array element.
			aiData[0]= iBatteryState;

			break;
		
		default:
			super.directIO(iCommand, aiData, objObject);
			break;

		}

	}

	/**
	 * Power response 1 is handled here and every other response goes to the base method. For 1 it
	 * drops buffered output, sets the melody-stop flag, refreshes the device setting, sets Unicode
	 * international character and kanji modes by language, stores the reset counter and reruns
	 * device initialization.
	 */
	protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
		
		String ver_info = CommonProperties.getUposVersion();

		// The response value is taken from the event.
		switch (objEvent.getResponseInt()) {
			// Buffered data is cleared and the melody-stop flag set before any reset work, even
			// when m_objPrinterInit is null.
			case 1:
				//Characters are removed from Buffer
				clearWritingData(true);
				//Melody is stopped when it is on the way
				m_bMelodyStop = true;
				//Reset is done if posible
				if (m_objPrinterInit != null) {
					if (m_objDeviceSetting != null) {
						m_objDeviceSetting.updateProperties(null);
						if (m_objPrinterSetting != null){
							//International character setting for Unicode
							int iLang2 = (Integer)m_objPrinterInit.getDeviceSetting(2);
							switch(iLang2){
								case 2:
									m_objPrinterSetting.setInternationalCharForUnicode(8);
									m_objPrinterSetting.setKanjiModeForUnicode(-1);
									break;
								case 4:
								case 16:
									if(m_bXMLDefalutICSMatchingUnicodeModule){
										m_objPrinterSetting.setInternationalCharForUnicode(0);
									}else{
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

					// The counter from the event is used both for initializeDevice and for the
					// progress check that follows.
					m_iResetCounter = objEvent.getResetCounter();

					//Initialization parameter setting
					setInitInformation();

					// setInitInformation has just rewritten the paper-size and power-off settings,
					// so the device setting is refreshed a second time.
					if (m_objDeviceSetting != null) {
						m_objDeviceSetting.updateProperties(null);
					}

					// initializeDevice runs before the progress check, so the check sees the state
					// this call produced.
					m_objPrinterInit.initializeDevice(m_iResetCounter);

					//The confirmation in a progress initializing
					if ((m_objPrinterInit != null) && (m_objPrinterInit.checkInitializeProgress(m_iResetCounter)
												 != 2)) {
						if(ver_info.equals("false")){
							m_bInitialized = false;
						}
						// When the progress check does not return 2, the service sends an
						// initialization notice and the confirm-state object starts initializing,
						// both with the same reset counter.
						notifyInitialization(true, m_iResetCounter);
						m_objConfirmState.startInitialize(m_iResetCounter);
					}
				}
				break;
			// Every response other than 1 is handled by the base class.
			default:
				super.notifyPowerEvent(objEvent);
				break;
		}
	}

}
