package jp.co.calvanor.upos.H6000V.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class H6000VService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {
	protected volatile boolean m_bNoPaper = false;
	protected Dimension[]  m_aobjSlpPageModeArea   = { null, null};  //Printable area for page mode(Validation)
	protected int   m_iSlpCurrentSelectPageMode = 0;  //Flag for page data
	/**
	 * This field is kept apart from the SlpMaxLines property, which initializeValidationProperties
	 * sets to 8.
	 */
	protected int	m_iSlpMaxLines = 93;  //Number of lines max for slip

	/* Send/Receive data to EJ File */
	protected boolean m_IsWriteToEJ = false;

	/* Printer lock */
	protected PrinterLock m_PrinterLock = null;

	/**
	 * Constructor of this class.
	 */
	public H6000VService() {
		//Constructor
		m_objProperties = new PrinterCommonProperties();
		// The station settings at indexes 0 and 3 are filled by the receipt and validation
		// initializers below. Only indexes 0, 1, 3 and 4 are created here.
		m_objPrinterSetting = new UnicodePrinterSetting(0);

		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();
		m_aobjStationSetting[3] = new CommonStationSetting();
		m_aobjStationSetting[4] = new CommonStationSetting();

		//Service Description
		m_strDeviceServiceDescription = "TM-H6000V Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2017";
		m_strPhysicalDeviceDescription = "EPSON TM-H6000V Printer";

		m_iDevelopmentStart = 2017;
		m_bIsFunction_USBSerialCompatible = true;
		//Corresponds to Select Paper Fucntion(make the service possesses the function)
		m_bSelectSlipPaperFunc = true;
	}

	/**
	 * Processes the status update of this printer.
	 */
	protected void deviceStatusUpdate() {
		int iNotifyType;

		iNotifyType = notifyEventType();

		// Data event notification and POWER notification setting
		try {
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);

			// An IllegalParameterException from registering the listener is swallowed.
			// FlagWhenIdle and the status update below still run.
			m_objConfirmState.addStateListener(this, iNotifyType, 2);

			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}
		catch(IllegalParameterException e) {
			// This logs the "out" trace on failure too, so every "in" trace has a matching "out".
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}

		// FlagWhenIdle notification processing
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
		// FlagWhenIdle is fired before the status update is handed to m_objConfirmState.
		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);

		m_objConfirmState.notifyStatusUpdate(this);

		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
	}

	/**
	 * Initializes the printer properties.
	 */
	protected void initializeCommonProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// PowerReporting
		m_objProperties.setCapPowerReporting(1);
		// StatisticsReporting
		m_objProperties.setCapStatisticsReporting(true);
		// (UpdateStatistics)
		m_objProperties.setCapUpdateStatistics(true);

		//Corresponds to USB-Serial Compatible
		if (m_bUSBSerialCompatible) {
			// This must run before the switch below. Port type 0 falls through to the default
			// branch, so CapPowerReporting keeps the value 1 set above.
			m_iXmlPortType = 0;
		}

		// This overrides the default of 1: port type 1 gives 0, and port types 2, 3 and 5 give 2.
		// Any other type keeps 1.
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

		objProperties.setCapCharacterSet(997);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		//Corresponds to Select Character set
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);

		//CheckHealthText
		m_objProperties.setCheckHealthText("");
		//Claimed
		m_objProperties.setClaimed(false);
		//DeviceEnabled
		m_objProperties.setDeviceEnabled(false);
		//FreezeEvents
		m_objProperties.setFreezeEvents(false);
		//OutputID
		m_objProperties.setOutputID(0);
		//PowerNofify
		m_objProperties.setPowerNotify(0);
		//State
		m_objProperties.setState(2);

		//AsyncMode
		objProperties.setAsyncMode(false);
		//CartridgeNotify
		objProperties.setCartridgeNotify(0);
		//CharacterSet
		objProperties.setCharacterSet(997);

		int[] aiCharacterSetlist = {
			254,
			255,
			437,
			850,
			852,
			858,
			860,
			863,
			865,
			866,
			998,
			999,
			1252
		};
		// initializePropertiesByExtentionFont may replace this list with the extended font's
		// printable set.
		objProperties.setCharacterSetList(aiCharacterSetlist);
		//CoverOpen
		objProperties.setCoverOpen(false);
		//ErrorLevel
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		//ErrorString
		objProperties.setErrorString("");
		//FlagWhenIdle
		objProperties.setFlagWhenIdle(false);
		//FontTypefaceList
		String[] astFontTypefaceList = { ""};
		objProperties.setFontTypefaceList(astFontTypefaceList);
		//MapCharacterSet
		objProperties.setMapCharacterSet(false);
		//MapMode
		objProperties.setMapMode(1);
		//RotateSpecial
		objProperties.setRotateSpecial(1);

		//PageModeStation
		objProperties.setPageModeStation(0);

		// Initializes for two-bytes character
		int iKanjiType = 1;
		// This maps the configured two-byte character setting to a kanji type flag: 1 gives 2, 2
		// gives 8, 3 gives 4, and 4 gives 16. Anything else gives 1.
		switch (m_iXmlTwoByteCharacter) {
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
		setCharacterSetProperties(iKanjiType);

		//Develop method for rotation switch state
		m_bIsSlipRotateFontType = true;
		return;
	}

	/**
	 * Initializes the common printer properties of extention font.
	 */
	protected void initializeCommonPropertiesByExtentionFont() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//==============================================
		//Start extention font
		//==============================================
		//extention the process(Initialize ExtentionFont instance)
		m_objExFontHelper = new ExtentionFontHelper();
		// This passes the CharacterSetList as it stands now. When an extended code page or
		// flexible font is available, the helper's printable set replaces that list below.
		m_objExFontHelper.initInstance(m_strXMLExFontCount, m_strXMLExFontHeight, m_strXMLExFontWidht, 
				m_strXMLExFontBaseLine, m_strXMLExFontLineFeed, m_strXMLExFontCodePage, 
				m_strXMLExFontRegistered, m_strXMLExFontStation, objProperties.getCharacterSetList());
		//Sets command pattern(multiStation) of extnded font and page logo
		m_objExFontHelper.setDeviceMultiStation(true);

		//Corresponds to Model Specifications/Expanding Character Sets
		//XML:printer.printerSetting
		if ( (m_objExFontHelper.isExtendCodepageAvailable())
				|| (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) 
				|| (m_objExFontHelper.isFlexibleFontAvailableExtended(0)) ) {
			//Sets installable character set by extended font
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
		//==============================================
		//End extention font
		//==============================================
	}

	/**
	 * Initializes the printer props of extention font.
	 */
	protected void initializePropertiesByExtentionFont() {
		//==============================================
		//Call the property initializing process by extended font
		//==============================================
		initializePropertiesByExtentionFont(0);
	}

	/**
	 * Initializes the station properties of extention font.
	 * 
	 * @param iStIndex index of station
	 */
	protected void initializePropertiesByExtentionFont(int iStIndex) {
		//==============================================
		//initialize the property by extented font
		//==============================================
		initializeStPropertiesByExtentionFont(iStIndex);
		//==============================================
		//setting by extended font
		//==============================================
		//Corresponds to Model Specifications/Expanding Character Sets
		//XML:printer.printerSetting.SetCodepageExtendModel
		if (m_objExFontHelper.isExtendCodepageAvailable()) {
			PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}

	}

	/**
	 * Initializes the printer props of extention font.
	 * 
	 * @param iStIndex index of station 
	 */
	protected void initializeStPropertiesByExtentionFont(int iStIndex) {
		int iStationIndex = iStIndex;
		int iLineWidth;     //Printing width of paper
		int iLineChars;     //Characters per line
		int iLineSpacing;   //Line spacing
		int iSidewayChars;  //Sideways maximum characters
		// The page-mode height in dots is 1024 + 638 = 1662, the same height used for the receipt
		// page-mode area.
		int iPageModeHeight = 1024 + 638;

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//Corresponds to Model Specifications/Expanding Character Sets
		//XML:printer.printerSetting.SetExtendFlexibleFont
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			// Get line width from the property
			iLineWidth = objProperties.getStnLineWidth(iStationIndex);

			//Sets Max Characters per Line by Line width
			iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);

			//Sets Line height
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);

			//Sets Line spacing
			iLineSpacing = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			// A zero spacing from the extended font falls back to the configured receipt line
			// spacing.
			if (iLineSpacing == 0) {
				iLineSpacing = m_iXmlRecLineSpacing;		//XML:printer.printerSetting.LineSpacing
			}
			objProperties.setStnLineSpacing(iLineSpacing, iStationIndex);

			//Sets sideways max characters
			iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);

			//Sets sideways max lines
			updateSidewaysMaxLines(iStationIndex);
		}
	}

	/**
	 * Initializes the journal station properties.
	 */
	protected void initializeJournalProperties() {
		// The journal station gets no properties.
		return;
	}

	/**
	 * Initializes the receipt station properties.
	 */
	protected void initializeReceiptProperties() {
		PrinterCommonProperties		objProperties;
		int		iStationIndex;

		objProperties = (PrinterCommonProperties)m_objProperties;

		iStationIndex = 0;

		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(1, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(true, iStationIndex);
		// Rec-only capabilities take no station index.
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		objProperties.setStnBarCodeRotationList( new int[] { 1, 257, 258, 259
		}, iStationIndex);
		objProperties.setStnBitmapRotationList( new int[] { 1, 257, 258, 259
		}, iStationIndex);
		objProperties.setStnCartridgeState(0x10000000, iStationIndex);
		objProperties.setStnCurrentCartridge(1, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// These are the 80 mm defaults. The 58 mm case below overrides the line chars, the list,
		// the width, the sideways lines and the page-mode area.
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("42,51,56", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(512, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		// 135 + 3 = 138 matches 1662 / 12, the page-mode height divided by the 12-dot character
		// width.
		objProperties.setStnSidewaysMaxChars(135 + 3, iStationIndex);
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);

		// This area is always replaced by the paper-size switch below, because its default branch
		// covers every value other than 58.
		objProperties.setPageModeArea(new Dimension(512, 640 + 191), iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// Only 58 changes the defaults. 80 and any other value keep the 80 mm settings.
		switch (m_iXmlRecPaperSize) {
		case 58:
			// paper size 58mm series
			objProperties.setStnLineChars(30, iStationIndex);
			objProperties.setStnLineCharsList("30,36,40", iStationIndex);
			objProperties.setStnLineWidth(360, iStationIndex);
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);
			objProperties.setPageModeArea(new Dimension(360, 1024 + 638), iStationIndex);
			break;
		case 80:
		default:
			objProperties.setPageModeArea(new Dimension(512, 1024 + 638), iStationIndex);
			break;
		}
		objProperties.setRecLinesToPaperCut(4);

		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
		// Integer arithmetic gives 12 * 7 / 4 = 21.
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(12 * 7 / 4);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(12 * 7 / 4);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);  //To set align line height(objProperties.setStnLineHeight(24))
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(1);
		// This runs only after all the station setting fields above are filled.
		setPrinterSetting(iStationIndex);

		//XML:printer.printerSetting.twoColorPrinting
		if (m_bXmlTwoColor) {
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}
		//XML:printer.printerSetting.CharactersPerLine
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// A non-numeric value throws NumberFormatException, which is not caught here. An empty
			// string skips this whole block.
			int iLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iLine, iStationIndex);
			try {
				// A JposException is ignored, so StnLineChars keeps iLine even when setLineChars
				// rejects it.
				setLineChars(iStationIndex, iLine);
			} catch (JposException je) { //ignore exception
			}
			// These pairs follow the positions in the LineCharsList entries "42,51,56" and
			// "30,36,40". Any other count leaves m_iSelectRecFontAB unchanged.
			switch (iLine) {
			case 30:
			case 42:
				m_iSelectRecFontAB = 0;
				break;
			case 36:
			case 51:
				m_iSelectRecFontAB = 2;
				break;
			case 40:
			case 56:
				m_iSelectRecFontAB = 1;
				break;
			}
		}
		//XML:printer.printerSetting.LineSpacing
		if (m_iXmlRecLineSpacing != -1) {
			int linespacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(linespacing, iStationIndex);
			try {
				// The exception is ignored. The property above already holds the configured
				// spacing.
				setLineSpacing(iStationIndex, linespacing, false);
			} catch(JposException e) {
			}
		}
	}

	/**
	 * Initializes the validation station properties.
	 */
	protected void initializeValidationProperties() {
		PrinterCommonProperties objProperties;
		int iStationIndex;

		objProperties = (PrinterCommonProperties)m_objProperties;

		// Index 3 is the validation station. Its default character cell is 9 dots high and 6 dots
		// wide.
		iStationIndex = 3;
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(true, iStationIndex);
		objProperties.setCapStnBitmap(true, iStationIndex);
		objProperties.setCapStnBold(true, iStationIndex);
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(1, iStationIndex);
		objProperties.setCapStnDhigh(true, iStationIndex);
		objProperties.setCapStnDwide(true, iStationIndex);
		objProperties.setCapStnDwideDhigh(true, iStationIndex);
		objProperties.setCapStnEmptySensor(true, iStationIndex);
		objProperties.setCapStnItalic(false, iStationIndex);
		objProperties.setCapStnLeft90(true, iStationIndex);
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		objProperties.setStnBarCodeRotationList( new int[] {
				1, 259
		}, iStationIndex);
		objProperties.setStnBitmapRotationList( new int[] {
				1, 257, 258, 259
		}, iStationIndex);
		objProperties.setStnCartridgeState(0x10000000, iStationIndex);
		objProperties.setStnCurrentCartridge(1, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// 270 / 6 = 45 characters fit the 270-dot line width with a 6-dot character.
		objProperties.setStnLineChars(45, iStationIndex);
		objProperties.setStnLineCharsList("45,60", iStationIndex);
		objProperties.setStnLineHeight(9, iStationIndex);
		objProperties.setStnLineSpacing(12, iStationIndex);
		objProperties.setStnLineWidth(270, iStationIndex);
		objProperties.setStnSidewaysMaxChars(15, iStationIndex);
		// Sideways lines use the 12-dot line spacing: 264 / 12 = 22.
		objProperties.setStnSidewaysMaxLines(264 / 12, iStationIndex);

		objProperties.setSlpLinesNearEndToEnd(0);
		objProperties.setSlpMaxLines(8);
		objProperties.setSlpPrintSide(0);

		objProperties.setPageModeArea(new Dimension(270, 90), iStationIndex);
		objProperties.setPageModeDescriptor(5, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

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
		m_aobjStationSetting[iStationIndex].setRotationMode(1);
		setPrinterSetting(iStationIndex);

		//XML:printer.printerSetting.CharactersPerLine
		if (!m_strXmlSlipCharactersPerLine.equals("")) {
			// A non-numeric value throws NumberFormatException. Unlike the receipt, no font A/B
			// selection follows.
			int iLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
			objProperties.setStnLineChars(iLine, iStationIndex);
			try {
				// A JposException is ignored, so StnLineChars keeps iLine even if it is rejected.
				setLineChars(iStationIndex, iLine);
			} catch (JposException je) { //ignore exception
			}
		}
		//XML:printer.printerSetting.LineSpacing
		if (m_iXmlSlipLineSpacing != -1) {
			// A value of -1 means not configured, and the 12-dot default stays.
			int iLinespacing = m_iXmlSlipLineSpacing;
			objProperties.setStnLineSpacing(iLinespacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iLinespacing, false);
			} catch(JposException e) {
			}
		}
	}

}
