/*
 * Provides the JavaPOS printer service for a model with a receipt station and a slip path that
 * also serves validation and reverse-side printing. Its settings come from the XML entry and from
 * device settings stored by setInitInformation. Setup runs in stages: createCommandInstance loads
 * the command setters, the initialize*UsingCommand methods fill the shared capability struct, the
 * initialize*Properties methods set JavaPOS properties per station index, and updateProperties
 * adjusts them to the reported paper size and slip functions. Receipt-bound print calls raise
 * m_IsWriteToEJ so that sendOutputData tags their output for the electronic journal.
 */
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
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator2;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jpos.POSPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeRotatePrint;
import jpos.events.DirectIOEvent;

/**
 * Stations are addressed by index in this class. Index 0 is the receipt, 1 the slip, 4 the slip
 * reverse side, and 3 is used for validation.
 * H6000Vスペック用サービスクラス。
 * POS printer service that sets station capabilities, fonts, image commands and initialize bytes
 * for this printer.
 * Printer service for this model. It also implements BaseAccessToServiceEJ so that output can be
 * marked for the electronic journal. m_IsWriteToEJ is set only inside printBarCode for the receipt
 * station, and it is always cleared again in that method's finally block.
 * Printer service for the H6000V.
 * H6000VService<br>
 * H6000V サービスクラス<br>
 */
public class H6000VService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {
	/**
	 * Set by updateSpecifics(4) and cleared by notifyPrinterResponse or by a remaining-length
	 * reply in convertGSResponse. It is volatile, so a change made on one thread is visible to
	 * others.
	 */
	protected volatile boolean m_bNoPaper = false;
	/**
	 * Two slip page-mode areas, indexed by m_iSlpCurrentSelectPageMode. initializeSlipProperties
	 * sets both to 270 x 704. executeSelectPageMode copies the selected one into the slip
	 * station's PageModeArea.
	 */
	protected Dimension[]  m_aobjSlpPageModeArea   = { null, null};  //Printable area for page mode(Validation)
	/**
	 * Holds only 0 or 1, as checked by executeSelectPageMode. initializePageModeStation passes it
	 * to setDensity for the slip, and executePageModePrint uses 0 to force font 0.
	 */
	protected int   m_iSlpCurrentSelectPageMode = 0;  //Flag for page data
	/**
	 * Height budget for updateSlpMaxLines: lines = (93 - char height) / line spacing + 1. For
	 * example, a 9-dot font with 12-dot spacing gives 84 / 12 + 1 = 8, the value
	 * initializeValidationProperties stores.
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
		// The property and setting objects must exist before any initialize* method runs, because
		// each of those casts and writes into them.
		m_objPrinterSetting = new UnicodePrinterSetting(0);

		// Settings are created for station indices 0, 1, 3 and 4. No setting object is created
		// here for index 2, and initializeJournalProperties sets nothing for it.
		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();
		m_aobjStationSetting[3] = new CommonStationSetting();
		m_aobjStationSetting[4] = new CommonStationSetting();

		//Service Description
		m_strDeviceServiceDescription = "TM-H6000V Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2017";
		m_strPhysicalDeviceDescription = "EPSON TM-H6000V Printer";

		m_iDevelopmentStart = 2017;
		// Marks the service as able to run USB-serial compatible. The mode switch that
		// initializeCommonProperties actually tests is the separate field m_bUSBSerialCompatible.
		m_bIsFunction_USBSerialCompatible = true;
		//Corresponds to Select Paper Fucntion(make the service possesses the function)
		m_bSelectSlipPaperFunc = true;
	}

	/**
	 * Processes the status update of this printer.
	 */
	protected void deviceStatusUpdate() {
		int iNotifyType;

		// The event types to subscribe to are computed once and passed to addStateListener below.
		iNotifyType = notifyEventType();

		// Data event notification and POWER notification setting
		try {
			// Each call on m_objConfirmState is bracketed by "in" and "out" trace lines with the
			// object's hash, so traces from different instances can be told apart.
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);

			m_objConfirmState.addStateListener(this, iNotifyType, 2);

			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}
		catch(IllegalParameterException e) {
			// A rejected registration is swallowed after writing the closing trace line, so the
			// in/out trace pairs stay balanced and the status push below still happens.
			TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
		}

		// FlagWhenIdle notification processing
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
		// This trace pair brackets notifyStatusUpdate, which runs after the listener registration
		// attempt and the FlagWhenIdle event.
		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - in",2);

		// Pushes the current printer status to this service, which the block above has just tried
		// to register as a listener.
		m_objConfirmState.notifyStatusUpdate(this);

		TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out",2);
	}

	/**
	 * Initializes the printer properties.
	 */
	protected void initializeCommonProperties() {
		// m_objProperties is declared with a broader type, so station-specific setters need this
		// cast. The same object is also written through the un-cast reference below.
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

		// PowerReporting
		m_objProperties.setCapPowerReporting(1);
		// StatisticsReporting
		m_objProperties.setCapStatisticsReporting(true);
		// (UpdateStatistics)
		m_objProperties.setCapUpdateStatistics(true);

		//Corresponds to USB-Serial Compatible
		if (m_bUSBSerialCompatible) {
			// Forcing the port type to 0 in USB-serial compatible mode makes the switch below fall
			// through to default, which keeps CapPowerReporting at 1 (JPOS_PR_STANDARD).
			m_iXmlPortType = 0;
		}

		// The XML port type adjusts power reporting. Type 1 lowers it to 0 (JPOS_PR_NONE), types
		// 2, 3 and 5 raise it to 2 (JPOS_PR_ADVANCED), and every other type keeps the 1 set above.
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

		// 997 is both the capability and, further down, the initial CharacterSet.
		// setCharacterSetProperties may change the CharacterSet property when an XML default code
		// page is configured.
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
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		//State
		m_objProperties.setState(JPOS_S_IDLE);

		//AsyncMode
		objProperties.setAsyncMode(false);
		//CartridgeNotify
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		//CharacterSet
		objProperties.setCharacterSet(997);

		// A provisional list. setCharacterSetProperties, called at the end of this method,
		// replaces it with the list for the configured two-byte type.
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
		// initializeCommonPropertiesByExtentionFont passes whatever list is current when it runs
		// into the extension font helper.
		objProperties.setCharacterSetList(aiCharacterSetlist);
		//CoverOpen
		objProperties.setCoverOpen(false);
		//ErrorLevel
		objProperties.setErrorLevel(1);
		// No station is in error at startup.
		objProperties.setErrorStation(0);
		//ErrorString
		objProperties.setErrorString("");
		//FlagWhenIdle
		objProperties.setFlagWhenIdle(false);
		//FontTypefaceList
		String[] astFontTypefaceList = { ""};
		// The only typeface entry is an empty name.
		objProperties.setFontTypefaceList(astFontTypefaceList);
		//MapCharacterSet
		objProperties.setMapCharacterSet(false);
		//MapMode
		objProperties.setMapMode(PTR_MM_DOTS);
		//RotateSpecial
		objProperties.setRotateSpecial(PTR_RP_NORMAL);

		//PageModeStation
		objProperties.setPageModeStation(0);

		// Initializes for two-bytes character
		int iKanjiType = 1;
		// Maps the XML two-byte setting to the kanji-type key used by setCharacterSetProperties: 1
		// to 2, 2 to 8, 3 to 4, 4 to 16, and anything else to 1. For example, XML value 3 becomes
		// 4, which selects the list containing 950. initializeRecUsingCommand repeats the same
		// mapping.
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
		// Replaces the provisional CharacterSetList above and may override CharacterSet with the
		// XML default code page.
		setCharacterSetProperties(iKanjiType);

		//Develop method for rotation switch state
		m_bIsSlipRotateFontType = true;
		// Set just before returning, so rotated slip printing uses the newer rotation font
		// handling for every configuration.
		return;
	}

	/**
	 * Initializes the common printer properties of extention font.
	 */
	protected void initializeCommonPropertiesByExtentionFont() {
		// Builds the extension font helper from the XML strings that
		// initializeSettingExtentionFont read, and can narrow the advertised character sets to
		// what the helper can print.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//==============================================
		//Start extention font
		//==============================================
		//extention the process(Initialize ExtentionFont instance)
		m_objExFontHelper = new ExtentionFontHelper();
		// The helper receives the CharacterSetList as it stands at this call, so it sees whatever
		// list earlier initialization left.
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
			// A codepage-extended model advertises only the helper's printable sets. The
			// flexible-font checks used by the common initializer are not repeated here.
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
		// Recomputes receipt-style metrics from the extension font's default size. It only acts
		// when the station's font has been replaced by a flexible font.
		int iStationIndex = iStIndex;
		int iLineWidth;     //Printing width of paper
		int iLineChars;     //Characters per line
		int iLineSpacing;   //Line spacing
		int iSidewayChars;  //Sideways maximum characters
		// 1662 dots is the page-mode height used for the receipt elsewhere (PageModeArea and
		// setMaxPageHeight). The sideways character count below is that height divided by the font
		// width.
		int iPageModeHeight = 1024 + 638;

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//Corresponds to Model Specifications/Expanding Character Sets
		//XML:printer.printerSetting.SetExtendFlexibleFont
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			// Get line width from the property
			iLineWidth = objProperties.getStnLineWidth(iStationIndex);

			//Sets Max Characters per Line by Line width
			iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			// Example: with a 512-dot line and a default font value of 12 at index 1, the station
			// gets 512 / 12 = 42 characters per line.
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			objProperties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStationIndex, iLineWidth), iStationIndex);

			//Sets Line height
			objProperties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);

			//Sets Line spacing
			iLineSpacing = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			// A zero line feed from the extension font falls back to the XML receipt line spacing,
			// even when iStIndex is not the receipt.
			if (iLineSpacing == 0) {
				iLineSpacing = m_iXmlRecLineSpacing;		//XML:printer.printerSetting.LineSpacing
			}
			objProperties.setStnLineSpacing(iLineSpacing, iStationIndex);

			//Sets sideways max characters
			iSidewayChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			// Example: 1662 / 12 = 138 sideways characters, which matches the 135 + 3 used by
			// initializeReceiptProperties for the standard font.
			objProperties.setStnSidewaysMaxChars(iSidewayChars, iStationIndex);

			//Sets sideways max lines
			updateSidewaysMaxLines(iStationIndex);
		}
	}

	/**
	 * Initializes the journal station properties.
	 */
	protected void initializeJournalProperties() {
		// No journal station exists, so no journal property is set.
		return;
	}

	/**
	 * Initializes the receipt station properties.
	 */
	protected void initializeReceiptProperties() {
		PrinterCommonProperties		objProperties;
		int		iStationIndex;

		objProperties = (PrinterCommonProperties)m_objProperties;

		// Receipt defaults are written for 80 mm paper first. The switch further down overrides
		// the width-dependent values for 58 mm.
		iStationIndex = 0;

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
		// The receipt allows all four barcode and bitmap orientations. The slip and validation
		// stations allow fewer.
		objProperties.setStnBarCodeRotationList( new int[] { PTR_ROT_NORMAL, PTR_ROT_RIGHT90, PTR_ROT_LEFT90, PTR_ROT_180
		}, iStationIndex);
		objProperties.setStnBitmapRotationList( new int[] { PTR_ROT_NORMAL, PTR_ROT_RIGHT90, PTR_ROT_LEFT90, PTR_ROT_180
		}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnEmpty(false, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		// 42, 51 and 56 characters correspond to fonts A, C and B in setLineChars (list positions
		// 0, 1, 2 map to font indices 0, 2, 1).
		objProperties.setStnLineChars(42, iStationIndex);
		objProperties.setStnLineCharsList("42,51,56", iStationIndex);
		objProperties.setStnLineHeight(24, iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(512, iStationIndex);
		objProperties.setStnNearEnd(false, iStationIndex);
		// 138 sideways characters = 1662-dot page height / 12-dot font width.
		objProperties.setStnSidewaysMaxChars(135 + 3, iStationIndex);
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);

		// Provisional. Both branches of the paper-size switch below replace this area with one
		// 1662 dots high.
		objProperties.setPageModeArea(new Dimension(512, 640 + 191), iStationIndex);
		objProperties.setPageModeDescriptor(15, iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);

		// XML paper size 58 selects the narrow layout of 360 dots and 30, 36 or 40 characters. 80
		// and every other value keep the 512-dot defaults.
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
			// Unknown sizes are treated like 80 mm, the same rule setInitInformation applies when
			// it stores the size.
			objProperties.setPageModeArea(new Dimension(512, 1024 + 638), iStationIndex);
			break;
		}
		// Four lines are fed before a paper cut, whatever the paper size.
		objProperties.setRecLinesToPaperCut(4);

		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
		// 12 * 7 / 4 is 21 in integer arithmetic, the same 21-dot baseline given to the 12 x 24
		// font in initializeRecUsingCommand and setRecCharcterFontInfo.
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(12 * 7 / 4);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(12 * 7 / 4);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);  //To set align line height(objProperties.setStnLineHeight(24))
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		// Runs after every station field above is filled, so it works from the complete receipt
		// state.
		setPrinterSetting(iStationIndex);

		//XML:printer.printerSetting.twoColorPrinting
		if (m_bXmlTwoColor) {
			// Two-color printing widens the color capability from primary only to the value 3.
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}
		//XML:printer.printerSetting.CharactersPerLine
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			// The XML value is stored as the property before setLineChars runs. If setLineChars
			// rejects it, the exception is swallowed and the raw value stays in StnLineChars.
			int iLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iLine, iStationIndex);
			try {
				// setLineChars can round the value up to the next entry of the line-chars list and
				// choose the matching font.
				setLineChars(iStationIndex, iLine);
			} catch (JposException je) { //ignore exception
			}
			// Remembers which receipt font the XML count implies (30 or 42 gives 0, 36 or 51 gives
			// 2, 40 or 56 gives 1). updateProperties uses this to pick the count again once the
			// device reports the real paper width. Other counts leave the field unchanged.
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
			// -1 means the XML entry gave no line spacing. Any other value overrides the 30-dot
			// default and is pushed to the printer setting without further checks.
			int linespacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(linespacing, iStationIndex);
			try {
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

		// Validation uses its own station index 3. Its default character size is stored in the
		// capability struct because updateUsingCommand does not set it for index 3.
		iStationIndex = 3;
		// 9 x 6 dots matches the CurrentCharHeight and CurrentCharWidth set for this station
		// further down.
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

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
		objProperties.setCapStnNearEndSensor(true, iStationIndex);
		objProperties.setCapStnRight90(true, iStationIndex);
		objProperties.setCapStnRotate180(true, iStationIndex);
		objProperties.setCapStnUnderline(true, iStationIndex);
		objProperties.setCapStnPageMode(true, iStationIndex);
		objProperties.setStnBarCodeRotationList( new int[] {
				PTR_ROT_NORMAL, PTR_ROT_180
		}, iStationIndex);
		objProperties.setStnBitmapRotationList( new int[] {
				PTR_ROT_NORMAL, PTR_ROT_RIGHT90, PTR_ROT_LEFT90, PTR_ROT_180
		}, iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
		objProperties.setStnLetterQuality(false, iStationIndex);
		objProperties.setStnLineChars(45, iStationIndex);
		objProperties.setStnLineCharsList("45,60", iStationIndex);
		objProperties.setStnLineHeight(9, iStationIndex);
		objProperties.setStnLineSpacing(12, iStationIndex);
		objProperties.setStnLineWidth(270, iStationIndex);
		objProperties.setStnSidewaysMaxChars(15, iStationIndex);
		// 264 / 12 = 22 sideways lines at the 12-dot line spacing.
		objProperties.setStnSidewaysMaxLines(264 / 12, iStationIndex);

		objProperties.setSlpLinesNearEndToEnd(0);
		// 8 equals updateSlpMaxLines' result for a 9-dot font at 12-dot spacing: (93 - 9) / 12 + 1
		// = 8. These Slp* setters take no station index, so they overwrite the values
		// initializeSlipProperties set.
		objProperties.setSlpMaxLines(8);
		objProperties.setSlpPrintSide(0);

		// The validation page is 270 x 90 dots. updateUsingCommand gives station 3 the matching
		// maximum page height of 90.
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
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		setPrinterSetting(iStationIndex);

		//XML:printer.printerSetting.CharactersPerLine
		if (!m_strXmlSlipCharactersPerLine.equals("")) {
			int iLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
			objProperties.setStnLineChars(iLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iLine);
			} catch (JposException je) { //ignore exception
			}
		}
		//XML:printer.printerSetting.LineSpacing
		if (m_iXmlSlipLineSpacing != -1) {
			int iLinespacing = m_iXmlSlipLineSpacing;
			objProperties.setStnLineSpacing(iLinespacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iLinespacing, false);
			} catch(JposException e) {
			}
		}
	}

	///////////////////////////////////////////////////////////////////////
	// function
	///////////////////////////////////////////////////////////////////////
	    //Slip
    @Override
    protected void initializeSlipProperties() {
        // Slip capabilities and defaults for station index 1. updateProperties later enables
        // both-sides printing and the reverse station only when the device reports slip function
        // bit 4.
        PrinterCommonProperties	objProperties = (PrinterCommonProperties)m_objProperties;
        int		iStationIndex = 1;
        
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
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapStnUnderline(true, iStationIndex);
        
        objProperties.setCapStnPageMode(true, iStationIndex);

        objProperties.setStnBarCodeRotationList
            (new int[] {PTR_ROT_NORMAL, PTR_ROT_180}, iStationIndex);
        objProperties.setStnBitmapRotationList
            (new int[] {PTR_ROT_NORMAL, PTR_ROT_RIGHT90, PTR_ROT_LEFT90, PTR_ROT_180}, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        // The slip starts as empty until the device reports otherwise.
        objProperties.setStnEmpty(true, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        objProperties.setStnLineChars(45, iStationIndex);
        objProperties.setStnLineCharsList("45,60", iStationIndex);
        objProperties.setStnLineHeight(9, iStationIndex);
        objProperties.setStnLineSpacing(12, iStationIndex);
        objProperties.setStnLineWidth(270, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(117, iStationIndex);
        objProperties.setStnSidewaysMaxLines(22, iStationIndex);
        
        objProperties.setSlpLinesNearEndToEnd(0);
        // SlpMaxLines starts at 0 and the print side is unknown until a slip is handled.
        objProperties.setSlpMaxLines(0);
        objProperties.setSlpPrintSide(PTR_PS_UNKNOWN);

	    //page mode
        m_aobjSlpPageModeArea[0] = new Dimension(270, 704);
        m_aobjSlpPageModeArea[1] = new Dimension(270, 704);
        objProperties.setPageModeArea(m_aobjSlpPageModeArea[0], iStationIndex);
        objProperties.setPageModeDescriptor(5, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);
        
        //Capability
        objProperties.setCapSlpBothSidesPrint(false);
        // Full-slip handling is advertised. Both-sides printing stays off here and is decided by
        // updateProperties.
        objProperties.setCapSlpFullslip(true);
        
        //Station state
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(9);
        // Two-byte characters on the slip are 18 dots wide and 9 high, the kanji size registered
        // for slip fonts in initializeSlipUsingCommand.
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(18);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(9);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(9);
        m_aobjStationSetting[iStationIndex].setLineSpacing(12);
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

        // Pushes the slip station state above before the XML overrides below, which go through
        // setLineChars and setLineSpacing.
        setPrinterSetting(iStationIndex);

        // Update device status depending on the value in the XML file
        // regarding the characters per line
        if (!m_strXmlSlipCharactersPerLine.equals("")) {
        	// A count outside the slip list "45,60" is rejected by setLineChars, and the rejection
        	// is ignored, leaving the raw value in StnLineChars.
        	int iCharactersPerLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
        }
        
        // Update device status depending on the value in the XML file
        // regarding the line spacing
        if (m_iXmlSlipLineSpacing != -1) {
        	int iSlipLineSpacing = m_iXmlSlipLineSpacing;
            objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			} catch (JposException e) {}
        }

    }

    //Slip reverse
	protected void initializeSlipReverseProperties(){
        PrinterCommonProperties	objProperties = (PrinterCommonProperties)m_objProperties;
        // Station index 4 is the reverse side. The standard 7 x 6 font gives 240 / 6 = 40
        // characters, and the endorsement font branch below replaces these values.
        int		iStationIndex = 4;

        // Overwritten with 9 when m_bEndorseFont is set further down.
        m_objCapStruct.setDefaultCharHeight(7, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
        
        //Capability
        objProperties.setCapStn2Color(false, iStationIndex);
        // Without the endorsement font the reverse side supports bitmaps only: no barcodes, no
        // sideways rotation, no page mode, and only normal and 180-degree bitmaps.
        objProperties.setCapStnBarCode(false, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(false,iStationIndex);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapStnRight90(false, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        // Page mode is off for this station, so the page-mode properties below are all zeroed.
        objProperties.setCapStnPageMode(false, iStationIndex);

        //Printer Capability
        objProperties.setStnBarCodeRotationList(new int[]{}, iStationIndex);
        objProperties.setStnBitmapRotationList
            (new int[] {PTR_ROT_NORMAL, PTR_ROT_180}, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        objProperties.setStnLineHeight(7, iStationIndex);
        objProperties.setStnLineWidth(240, iStationIndex);
        objProperties.setStnSidewaysMaxChars(0, iStationIndex);
        objProperties.setStnSidewaysMaxLines(0, iStationIndex);

        objProperties.setCapStnBold(false, iStationIndex);
        objProperties.setCapStnDhigh(false, iStationIndex);
        objProperties.setCapStnDwide(false, iStationIndex);
        objProperties.setCapStnDwideDhigh(false, iStationIndex);
        objProperties.setCapStnUnderline(false, iStationIndex);
        
        // 40 characters over the 240-dot line width at 6 dots per character.
        objProperties.setStnLineChars(40, iStationIndex);
        objProperties.setStnLineCharsList("40", iStationIndex);
        objProperties.setStnLineSpacing(10, iStationIndex);

        //Station state
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(0);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(0);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(7);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(7);
        m_aobjStationSetting[iStationIndex].setLineSpacing(10);
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

	    // Printer Properties
        objProperties.setPageModeArea(new Dimension(0, 0), iStationIndex);
		objProperties.setPageModeDescriptor(0, iStationIndex);
		objProperties.setPageModePrintDirection(0, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		
		//Endorsement font
		boolean bEndorseFontStatus = m_bEndorseFont;
		// The endorsement font raises the character height to 9, turns on bold, double size and
		// underline, and narrows the line to 150 dots, so 150 / 6 = 25 characters.
		if ( bEndorseFontStatus == true ){
			m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
	        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

	        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
	        m_aobjStationSetting[iStationIndex].setLineHeight(9);
	        objProperties.setStnLineHeight(9, iStationIndex);

	        objProperties.setCapStnBold(true, iStationIndex);
	        objProperties.setCapStnDhigh(true, iStationIndex);
	        objProperties.setCapStnDwide(true, iStationIndex);
	        objProperties.setCapStnDwideDhigh(true, iStationIndex);
	        objProperties.setCapStnUnderline(true, iStationIndex);

	        // 25 is the first entry of "25,33". setLineChars treats the last entry as the largest
	        // count it accepts.
	        objProperties.setStnLineChars(25, iStationIndex);
	        objProperties.setStnLineCharsList("25,33", iStationIndex);
	        objProperties.setStnLineSpacing(12, iStationIndex);
			objProperties.setStnLineWidth(150, iStationIndex);
		}
        
        //initialize
        setPrinterSetting(iStationIndex);

        // Update device status depending on the value in the XML file
        // regarding the characters per line
        if (!m_strXmlEndorseCharactersPerLine.equals("")) {
        	// XML endorsement settings apply after the endorsement-font choice, so they override
        	// either font's defaults.
        	int iCharactersPerLine = Integer.parseInt(m_strXmlEndorseCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
        }

        // Update device status depending on the value in the XML file
        // regarding the line spacing
        if (m_iXmlEndorseLineSpacing != -1) {
        	int iSlipLineSpacing = m_iXmlEndorseLineSpacing;
            objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			} catch (JposException e) {}
        }

	}

    ///////////////////////////////////////////////////////////////////////
    //ExtFont以外の設定
	@Override
	protected void updateProperties(){
		// When the receipt font is replaced by a flexible font, the whole update is done by
		// updatePropertiesByExtentionFont, and nothing below runs.
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == true){
			updatePropertiesByExtentionFont();
			return;
		}

        PrinterCommonProperties	objProperties = (PrinterCommonProperties)m_objProperties;
        int		iStationIndex = 0;
        /* The number of characters for a line is changed depending on the paper width. */
        int iFontAValue = 42;
        int iFontBValue = 56;
        int iFontCValue = 51;
		    // Device setting 3 holds the paper size that setInitInformation stored multiplied by
		    // 100, for example 5800.
		    Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// The low 16 bits divided by 100 give back 58 or 80. For example, 5800 & 0xFFFF = 5800,
		// and 5800 / 100 = 58.
		int devPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
	        // Every size except 58 takes the 512-dot layout. The 58 case also swaps the three
	        // per-font counts used below.
	        switch(devPaperSize){
                default:
                        objProperties.setStnLineChars(42, iStationIndex);
                        objProperties.setStnLineCharsList("42,51,56", iStationIndex);
                        objProperties.setStnLineWidth(512, iStationIndex);
                        objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                        objProperties.setPageModeArea(new Dimension(512, 1662), iStationIndex);
                        break;
                case 58:
                        iFontAValue = 30;
                        iFontBValue = 40;
                        iFontCValue = 36;
                        objProperties.setStnLineChars(30, iStationIndex);
                        objProperties.setStnLineCharsList("30,36,40", iStationIndex);
                        objProperties.setStnLineWidth(360, iStationIndex);
                        objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                        objProperties.setPageModeArea(new Dimension(360, 1662), iStationIndex);
                        break;
	        }

		//properties
		// Update device status depending on the value in the XML file
		// regarding the characters per line
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// The XML count is parsed but then replaced by the count of the font chosen at
			// initialization. For example, XML "51" gives m_iSelectRecFontAB 2, so 58 mm paper
			// yields 36 instead of 51. A non-empty XML value therefore only turns this step on.
			if(m_iSelectRecFontAB == 0)
			{
				iCharactersPerLine = iFontAValue;
			}
			else if(m_iSelectRecFontAB == 1)
			{
				iCharactersPerLine = iFontBValue;
			}
			else
			{
				iCharactersPerLine = iFontCValue;
			}
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try{
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
		}

		// Update device status depending on the value in the XML file
		// regarding the line spacing
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException e) {}
		}

		///////////////////////////////////////////////////////////////////
		//Back SidewaysMaxLines
		//Discussion:今のfont(CPI ・行高)のままで90度回転表示・BITMAPの印字可能到達値を求める
		updateSidewaysMaxLines(iStationIndex);
		///////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////
		//setCharacterSetProperties
        //Character Set
        Integer objLanguageType =
                (Integer)m_objPrinterInit.getDeviceSetting(2);//Language type
        // The earlier return means the flexible-font test is always false here, so only the
        // extended-codepage check decides which method runs. Device setting 2 is passed as the
        // kanji-type key.
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == false &&
           m_objExFontHelper.isExtendCodepageAvailable() == false) {
            setCharacterSetProperties(objLanguageType);
        }
        else {
            setCharacterSetPropertiesByExtentionFont(objLanguageType);
        }
        ///////////////////////////////////////////////////////////////////

        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        // Slip function bit 4 enables both-sides printing and reinitializes reverse-side station
        // 4. Bit 2 below enables validation. A device can report both.
        if ((iSlipFunction & 4) != 0) {
            //inner slip
            objProperties.setCapSlpBothSidesPrint(true);
            initializeSlipReverseProperties();
            objProperties.setSlpPrintSide(PTR_PS_UNKNOWN);
        }
        else {
            //non inner slip
            objProperties.setCapSlpBothSidesPrint(false);
        }

        // With bit 2 set, m_iSupportFunction becomes 3. updateUsingCommand also tests bit 2 before
        // its reverse-side branch.
        if ( (iSlipFunction & 2) != 0) {
        	//validation
        	initializeValidationProperties();
            m_iSupportFunction = 3;
        }

		// Resets the live printer setting to its defaults before it is cloned below as the device
		// setting.
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);

		// This mask is stored as the printer setting's independent properties. executeRotatePrint
		// ORs it into the property difference it sends.
		long lIndependent = 1408L;

        //Color
        Integer objColor =
                (Integer)m_objPrinterInit.getDeviceSetting(1);

		updateSidewaysMaxChars(iStationIndex);

		m_objPrinterSetting.setIndependentProperties(lIndependent);
		//save device setting
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		// The clone is taken after all fields above are set, so m_objDeviceSetting holds this
		// defaulted state, not later runtime changes.
		m_objDeviceSetting.updateProperties(null);

		// Update line chars setting for receipt
		try{
			// Re-runs font selection for the final receipt count, which may round up to the next
			// list entry. Any failure is ignored and the properties stay as set.
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}
		catch(Exception e){
			//no operation
		}

        // Sideways limits for the receipt and the slip are recomputed last, once fonts and line
        // counts are final.
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
        updateSidewaysMaxChars(1);
        updateSidewaysMaxLines(1);
        // The paper-cut feed is recomputed last, once the receipt line settings are final.
        updateRecLinesToPaperCut();
	}
	
	/**
	 * Variant of updateProperties for a flexible replacement font. Only two font sizes are listed,
	 * and the line count comes from the extension font width.
	 */
	protected void updatePropertiesByExtentionFont(){
        PrinterCommonProperties	objProperties = (PrinterCommonProperties)m_objProperties;
        int		iStationIndex = 0;

        /* The number of characters for a line is changed depending on the paper width. */
        int iPageModeWidth = 512;
        int iFontAValue = 42;
        int iFontBValue = 56;
		    // Same decoding as in updateProperties: the low 16 bits of device setting 3 divided by
		    // 100 give 58 or 80.
		    Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		int devPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
	    switch(devPaperSize){
                default:
                        iPageModeWidth = 512;
                        objProperties.setStnLineChars(42, iStationIndex);
                        objProperties.setStnLineCharsList("42,56", iStationIndex);
                        objProperties.setStnLineWidth(512, iStationIndex);
                        objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                        objProperties.setPageModeArea(new Dimension(512, 1662), iStationIndex);
                        break;
                case 58:
                        iPageModeWidth = 360;
                        iFontAValue = 30;
                        iFontBValue = 40;
                        objProperties.setStnLineChars(30, iStationIndex);
                        objProperties.setStnLineCharsList("30,40", iStationIndex);
                        objProperties.setStnLineWidth(360, iStationIndex);
                        objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                        objProperties.setPageModeArea(new Dimension(360, 1662), iStationIndex);
                        break;
	    }

		//properties
		// Update device status depending on the value in the XML file
		// regarding the characters per line
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// Only fonts A and B exist here, so a remembered selection of 2 (font C) also resolves
			// to font B.
			if(m_iSelectRecFontAB == 0)
			{
				iCharactersPerLine = iFontAValue;
			}
			else
			{
				iCharactersPerLine = iFontBValue;
			}
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try{
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
		}

		// Update device status depending on the value in the XML file
		// regarding the line spacing
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException e) {}
		}

		// Default font size of the extension font
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		// Index 2 is used as the height, while index 1 is the width divisor below.
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);

        // Overrides the XML-based count set just above with what fits the page width. For example,
        // 512 / 12 = 42.
        objProperties.setStnLineChars(iPageModeWidth/iFontWidth, iStationIndex);
        objProperties.setStnLineCharsList(
        	m_objExFontHelper.getLineCharsList(iStationIndex, iPageModeWidth), iStationIndex);
        objProperties.setStnLineHeight(iFontHeight, iStationIndex);

		updateSidewaysMaxLines(iStationIndex);

		///////////////////////////////////////////////////////////////////
		//setCharacterSetProperties
        //Character Set
        Integer objLanguageType =
                (Integer)m_objPrinterInit.getDeviceSetting(2);//Language type
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == false &&
           m_objExFontHelper.isExtendCodepageAvailable() == false) {
            setCharacterSetProperties(objLanguageType);
        }
        else {
            setCharacterSetPropertiesByExtentionFont(objLanguageType);
        }
        ///////////////////////////////////////////////////////////////////

        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        // The same slip-function handling as updateProperties: bit 4 reinitializes the reverse
        // side, and bit 2 reinitializes validation.
        if ((iSlipFunction & 4) != 0) {
            //inner slip
            objProperties.setCapSlpBothSidesPrint(true);
            initializeSlipReverseProperties();
            objProperties.setSlpPrintSide(PTR_PS_UNKNOWN);
        }
        else {
            //non inner slip
            objProperties.setCapSlpBothSidesPrint(false);
        }

        if ( (iSlipFunction & 2) != 0) {
        	//validation
        	initializeValidationProperties();
            m_iSupportFunction = 3;
        }

		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);

		long lIndependent = 1408L;

        //Color
        Integer objColor =
                (Integer)m_objPrinterInit.getDeviceSetting(1);

		updateSidewaysMaxChars(iStationIndex);

		m_objPrinterSetting.setIndependentProperties(lIndependent);
		//save device setting
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// Update line chars setting for receipt
		try{
			// Passes the width-derived count again so that setLineChars selects the matching
			// extension font entry.
			setLineChars(0, iPageModeWidth/iFontWidth);
		}
		catch(Exception e){
			//no operation
		}

        // Recomputes sideways limits and the cut feed once fonts are final, as updateProperties
        // does.
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
        updateSidewaysMaxChars(1);
        updateSidewaysMaxLines(1);
        updateRecLinesToPaperCut();
	}
	/**
	 * Run by completeInitialize when slip function bit 2 is set: it refreshes the validation
	 * sideways lines and SlpMaxLines from the current slip font.
	 */
	protected void updateValidationProperties(){
		updateSidewaysMaxLines(3);
		updateSlpMaxLines();
	}

    ///////////////////////////////////////////////////////////////////////
    @Override
    public void setCharacterSet(int iCharacterSet)
            throws JposException {
        // The base class handles validation and the property first. Only the printer-side value
        // may change for 936.
        super.setCharacterSet(iCharacterSet);
        // For 936, the printer setting gets 18030 when the device language type is 16. Without an
        // init object, it gets 18030 when the XML two-byte setting is 4, which
        // initializeCommonProperties also maps to kanji type 16.
        if (iCharacterSet == 936) {
			int iTempCharacterSet = iCharacterSet;
            if (m_objPrinterInit != null) {
                Integer objLanguageType = (Integer)m_objPrinterInit.
                                            getDeviceSetting(2);
                // 16 is the same kanji-type key that setCharacterSetProperties groups with 8 under
                // 936.
                if (objLanguageType.intValue() == 16) {
                    iTempCharacterSet = 18030;
                }
            } else if (m_iXmlTwoByteCharacter == 4) {
                iTempCharacterSet = 18030;
            }
            // Only the printer setting receives the substitute. The CharacterSet value handed to
            // super is 936.
            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }
    }

    /**
     * Chooses the CharacterSetList for a kanji-type key, then applies the XML default code page if
     * one is set.
     */
    protected void setCharacterSetProperties(int iKanjiType){

        int iDefCharacterSet = 997;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Keys 1, 2, 4, 8 and 16 each add one two-byte code page to the common list. Any other key
        // leaves the current list unchanged.
        switch (iKanjiType) {
            case 1:
                iDefCharacterSet = 997;
                int[] iFontList_JP = new int[]
                        {254,
                         255,
                         437,
                         850,852,858,860,863,865,866,
                         997,
                         998,
                         999,
                         1252
                };
                objProperties.setCharacterSetList(iFontList_JP);
                // Only key 1 also sets the printer setting's character set, to 997. The other keys
                // leave the printer setting as it was.
                m_objPrinterSetting.setCharacterSet(997);
                break;
            case 2:
                iDefCharacterSet = 932;
                int[] iFontList_SJIS = new int[]
                        {254,
                         255,
                         437,
                         850,852,858,860,863,865,866,
                         932,
                         997,
                         998,
                         999,
                         1252
                };
                objProperties.setCharacterSetList(iFontList_SJIS);
                break;
            case 4:
                iDefCharacterSet = 950;
                int[] iFontList_WT = new int[]
                        {254,
                         255,
                         437,
                         850,852,858,860,863,865,866,
                         950,
                         997,
                         998,
                         999,
                         1252
                };
                objProperties.setCharacterSetList(iFontList_WT);
                break;
            case 8:
            case 16:
                iDefCharacterSet = 936;
                int[] iFontList_SC = new int[]
                        {254,
                         255,
                         437,
                         850,852,858,860,863,865,866,
                         936,
                         997,
                         998,
                         999,
                         1252
                };
                objProperties.setCharacterSetList(iFontList_SC);
                break;
            // An unknown key keeps the list from earlier initialization.
            default:
                break;
        }
				        
		/* Change the priority of setting CharacterSet(from XML) */
		if(m_iXmlDefaultCodePage != -1)
		{
			// The XML default is accepted only if it appears in the list just chosen. For example,
			// 932 with key 1 is not in the list, so CharacterSet falls back to 997.
			boolean hit = false;
			for(int i = 0; i < objProperties.getCharacterSetList().length; i++)
			{
				if(m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i])
				{
					hit = true;
					break;
				}
			}
			if(hit)
			{
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}
			else
			{
				// With no XML default (-1), this block is skipped and the CharacterSet property is
				// not touched.
				objProperties.setCharacterSet(997);
			}
		}
    }

	//------------------------------------------------------------
	// プロテクト メソッド（Protected Method）
	//------------------------------------------------------------

	/** 漢字のタイプによる文字セット関連プロパティ設定
	 *
	 * @param iKanjiType 2byte文字系設定値
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType)
	{
		int iCharacterSet = 997;

		PrinterCommonProperties objProperties
			= (PrinterCommonProperties) m_objProperties;

		// 漢字タイプによる、プロパティ初期化
		switch (iKanjiType) {
		// For every known key the list is emptied and CharacterSet falls back to 997. The two-byte
		// code page goes only to the capability struct as its kanji code page.
		case 1:
			iCharacterSet = 997;
			// The empty list is filled from the extension font helper below when an extension
			// feature is available. Otherwise it stays empty.
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		case 2:
			// 日本語固定
			iCharacterSet = 932;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		case 4:
			// 繁体字固定
			iCharacterSet = 950;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		case 8:
		case 16:
			// 簡体字固定
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		// An unknown key leaves the list, CharacterSet and kanji code page unchanged.
		default:
			break;
		}

		// 拡張フォントをサポートする場合
		int[] iaPrintableCharList = objProperties.getCharacterSetList();
		// Any extension capability on the receipt makes the helper's printable sets the advertised
		// list. The list built above, often empty, is handed to the helper first.
		if (m_objExFontHelper.isExtendCodepageAvailable()
		 || m_objExFontHelper.isFlexibleFontAvailableExtended(0)
		 || m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			// 拡張フォントをサポートする場合は拡張フォントクラス内に文字セット情報がある
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			// Re-read into iaPrintableCharList so that the XML default check below works on the
			// final list.
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(iaPrintableCharList);
		}

		// The XML default is adopted only if printable. Otherwise CharacterSet stays at 997 for
		// known keys, or at its earlier value for unknown ones.
		if (m_iXmlDefaultCodePage != -1) {
			// 既定のコードページが印字可能な文字セットに含まれていれば採用する
			for (int i = 0; i < iaPrintableCharList.length; i++) {
				// The first match wins, and the loop stops there.
				if (iaPrintableCharList[i] == m_iXmlDefaultCodePage) {
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					break;
				}
			}
		}
	}

	/**
	 * コマンドクラスのインスタンスを生成します。
	 */
	@Override
	protected void createCommandInstance() throws JposException
	{
		// The service is unusable only when both class names are absent.
		if
		(
			(m_astrXmlCmdSetClass[0] == null)
			&& (m_astrXmlCmdSetClass[1] == null)
		)
		{
			throw new JposException(JPOS_E_NOSERVICE, "");
		}

		// Both names empty is likewise reported as no service.
		if
		(
			(m_astrXmlCmdSetClass[0].length() == 0)
			&& (m_astrXmlCmdSetClass[1].length() == 0)
		)
		{
			throw new JposException(JPOS_E_NOSERVICE, "");
		}

		try
		{
			// インスタンス生成
			m_aobjCommandSetter[0] = (BaseCommandSetter )Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
			// Both setters are built by reflection with their no-argument constructors. Any
			// failure, including an unloadable class, is reported as JPOS_E_NOSERVICE.
			m_aobjCommandSetter[1] = (BaseCommandSetter )Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
		}
		catch (Exception e)
		{
			// 該当クラスなし
			throw new JposException(JPOS_E_NOSERVICE, "");
		}

		// デバイス機能情報(構造体)を生成
		m_objCapStruct = new DeviceCapabilityStruct();

		// 2byte文字の扱いを設定
		if ( m_iXmlTwoByteCharacter == 4 ) {
			// XML two-byte setting 4 selects 16 and every other value selects 8. getCommandCreator
			// repeats this choice for its temporary struct.
			m_objCapStruct.setTwoByteCharacter(16);
		} else {
			m_objCapStruct.setTwoByteCharacter(8);
		}
	}

	/**
	 * 各ステーションの機能情報とコマンドを設定します。
	 */
	@Override
	protected void initializeUsingCommand() throws JposException
	{
		// Code pages that only flexible fonts provide, followed by 255 and 254, are passed to the
		// Unicode module check. For example, {x, y} becomes {x, y, 255, 254}, and null becomes
		// {255, 254}.
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand;

		// The array is made two slots longer so 255 and 254 always take the last two positions.
		if(aiOutofTargetCodePages != null)
		{
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
			for (int i=0; i<aiOutofTargetCodePages.length; i++)
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
		}
		else
		{
			aiOutofTargetCodePagesCommand = new int[2];
		}

		// The last two slots are written after the copy, so they never overwrite a flexible-only
		// code page.
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length-2] =  255;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length-1] =  254;

		// A false result aborts initialization with JPOS_E_FAILURE. Afterwards the receipt, slip
		// and reverse-side setup run in that order, and the reverse-side step comes last because
		// it hands the finished struct to both command setters.
		if (!UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand))
		{
			throw new JposException(JPOS_E_FAILURE, 0, "");
		}

		// レシート機能情報初期化
		initializeRecUsingCommand();
		// スリップ機能情報初期化
		initializeSlipUsingCommand();
		// 逆さ型スリップ機能情報初期化
		initializeSlipReverseUsingCommand();
	}

	/**
	 * レシートの機能情報とコマンドを設定します。
	 * @throws JposException
	 */
	protected void initializeRecUsingCommand() throws JposException
	{
		// Receipt capability values for index 0 of the shared struct. The three fonts registered
		// below match the 42, 56 and 51 line counts at 512 dots.
		int iStationIndex = 0;

		// レシートの機能情報を設定
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);

		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);

		m_objCapStruct.setCapAlignment(true, iStationIndex);

		// 21 dots of a 24-dot cell lie above the baseline, as in setRecCharcterFontInfo.
		m_objCapStruct.setBaseLineDots(21, iStationIndex);

		m_objCapStruct.setCapLeftMargin(true, iStationIndex);

		m_objCapStruct.setCapReverseVideo(true, iStationIndex);

		m_objCapStruct.setCapShading(false, iStationIndex);

		m_objCapStruct.setCutterType(0x20, iStationIndex);

		m_objCapStruct.setDistanceHeadToCutter(109, iStationIndex);

		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);

		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);

		m_objCapStruct.setHeadType(0x03, iStationIndex);

		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

		m_objCapStruct.setLineSpacingMax(255, iStationIndex);

		m_objCapStruct.setLineSpacingMin(1, iStationIndex);

		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);

		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);

		// Receipt output is 180 x 180 dpi. Map-mode conversions for this station use these values.
		m_objCapStruct.setPrintDpiX(180, iStationIndex);

		m_objCapStruct.setPrintDpiY(180, iStationIndex);

		m_objCapStruct.setReverseFeedMax(0, iStationIndex);

		m_objCapStruct.setStationPresent(true, iStationIndex);

		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

		// Note the argument order: the station index comes first, unlike the setters above.
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		//1文字文字種毎の情報作成(FontA=12×24) 1byte
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		// Font A is 12 x 24 dots: 512 / 12 = 42 characters.
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);
		//1文字文字種毎の情報設定(FontB=9×17) 1byte
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		// Font B is cloned from A, so it keeps the 24 x 24 kanji size and kanji unit and only
		// changes the single-byte size to 9 x 17 (512 / 9 = 56).
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);
		//1文字文字種毎の情報設定(FontC=10×20) 1byte
		CharacterInformationStruct objFontC = new CharacterInformationStruct();
		// Font C is built from scratch with its own 24 x 24 kanji size. 10 x 20 dots gives 512 /
		// 10 = 51 characters.
		objFontC.setFontType(2);
		objFontC.setWidth(10);
		objFontC.setHeight(20);
		objFontC.setUnit(0);
		objFontC.setKanjiWidth(24);
		objFontC.setKanjiHeight(24);
		objFontC.setKanjiUnit(0);
		//文字種設定
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

		// The helper may return a different struct, so m_objCapStruct is reassigned before it is
		// handed to the command setter.
		if ( m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) )
		{
			// Every later user of m_objCapStruct sees the helper's version from here on.
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		// 設定処理にて使用する変数に保存
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// コマンドをセットする
		try
		{
			// Every command is registered with an empty string except page print, which gets a
			// form feed. An IllegalParameterException from any setter aborts the whole block.
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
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
			// Page print is the one receipt command given text, a form feed.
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
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");
		}
		catch (IllegalParameterException iplex)
		{
			// The parameter error is rethrown as a JposException with error code -1.
			throw new JposException(-1, 0, iplex.getMessage(), iplex);
		}

		// 2色印字が有効な場合、再設定
		if (m_bXmlTwoColor)
		{
			// With two-color printing, the struct is handed to the command setter a second time
			// after the commands are set.
			m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		}

		// デバイス固有の情報を上書き
		m_objCapStruct.setMaxPageHeight(1662, iStationIndex);

		// The same XML two-byte to kanji-type mapping as initializeCommonProperties. The maximum
		// page height of 1662 set just above matches the receipt PageModeArea height.
		int iKanjiType = 1;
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

		// 2byte文字系切り替え対応
		if ( m_objExFontHelper != null ) {
			// Character-set properties are rebuilt here only when the extension font helper
			// exists.
			setCharacterSetPropertiesByExtentionFont(iKanjiType);
		}
	}

	/**
	 * スリップの機能情報とコマンドを設定します。
	 * @throws JposException
	 */
	protected void initializeSlipUsingCommand() throws JposException
	{
		// Slip capability values for index 1. The 6 x 9 and 9 x 9 fonts below give 270 / 6 = 45
		// and 270 / 9 = 30 dots' worth of line, matching the "45,60" list only in part.
		int iStationIndex = 1;

		// スリップの機能情報を設定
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

		// The slip prints at 80 x 72 dpi, unlike the 180 dpi receipt.
		m_objCapStruct.setPrintDpiX(80, iStationIndex);

		m_objCapStruct.setPrintDpiY(72, iStationIndex);

		// The slip supports reverse feed up to 255, whereas the receipt's maximum is 0.
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);

		m_objCapStruct.setStationPresent(true, iStationIndex);

		m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);

		// 704 dots matches both slip page-mode areas set in initializeSlipProperties.
		m_objCapStruct.setMaxPageHeight(704, iStationIndex);

		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		//1文字文字種毎の情報作成(FontA=6×9)
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(6);
		objFontA.setHeight(9);
		objFontA.setUnit(0);
		// The slip kanji is 18 x 9 with kanji unit 1, and font B inherits it through the clone
		// below.
		objFontA.setKanjiWidth(18);
		objFontA.setKanjiHeight(9);
		objFontA.setKanjiUnit(1);

		//1文字文字種毎の情報作成(FontB=9×9)
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		// Only the font type, the width of 9 and the unit change from the cloned font A.
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(9);
		objFontB.setUnit(1);

		//文字種設定
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		// 設定処理にて使用する変数に保存
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// コマンドをセットする
		try
		{
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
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
			// As on the receipt, page print is a form feed.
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
			// Slip removal is also given a form feed. All other slip commands are registered
			// empty.
			m_aobjCommandSetter[iStationIndex].setCommandSlipRemove("\f");
			m_aobjCommandSetter[iStationIndex].setCommandSlipSide("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipTOF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipPaperType("");
		}
		catch (IllegalParameterException iplex)
		{
			// The parameter error is rethrown as a JposException with error code -1.
			throw new JposException(-1, 0, iplex.getMessage(), iplex);
		}
	}

	/**
	 * Reverse-side capabilities for index 4. They are the standard 6 x 7 font with a fixed 10-dot
	 * pitch, widened when m_bEndorseFont is set.
	 */
	protected void initializeSlipReverseUsingCommand() throws JposException {
		int iStationIndex = 4;

		//---- 共通設定を設定
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
		m_objCapStruct.setCapAlignment(false, iStationIndex);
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
		m_objCapStruct.setMaxTimesFontHeight(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(1, iStationIndex);
		m_objCapStruct.setPrintDpiX(64, iStationIndex);
		m_objCapStruct.setPrintDpiY(72, iStationIndex);
		m_objCapStruct.setReverseFeedMax(255, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(0, iStationIndex);
		m_objCapStruct.setMaxPageHeight(704, iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		// Font A is reused for both the standard and the endorsement layout. The endorsement
		// branch mutates it and registers it again at index 0.
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setUnit(0);
		objFontA.setKanjiUnit(1);
		// Stays null unless the endorsement font adds a second font.
		CharacterInformationStruct objFontB = null;

		//-----フォント情報1（標準）を登録
		m_objCapStruct.setLineSpacingMax(10, iStationIndex);
		// Minimum and maximum are both 10, so the standard reverse font allows exactly the 10-dot
		// spacing set in initializeSlipReverseProperties.
		m_objCapStruct.setLineSpacingMin(10, iStationIndex);
		objFontA.setWidth(6);
		objFontA.setHeight(7);
		objFontA.setKanjiWidth(0);
		objFontA.setKanjiHeight(0);
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

		// The endorsement font widens line spacing to 0-255, allows double size and underline, and
		// switches to 80 x 72 dpi.
		if (m_bEndorseFont) {
			//-----フォント情報1（標準）を登録
			m_objCapStruct.setLineSpacingMax(255, iStationIndex);
			m_objCapStruct.setLineSpacingMin(0, iStationIndex);
			m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
			m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
			m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
			// 80 dpi here. printBitmap and getPrintBitmapCommand read this value for the reverse
			// side when the endorsement font is on.
			m_objCapStruct.setPrintDpiX(80, iStationIndex);
			m_objCapStruct.setPrintDpiY(72, iStationIndex);
			m_objCapStruct.setCapAlignment(true, iStationIndex);

			objFontA.setWidth(6);
			objFontA.setHeight(9);
			objFontA.setKanjiWidth(18);
			objFontA.setKanjiHeight(16);
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

			// The cloned font B keeps the 18 x 16 kanji size set just above.
			objFontB = (CharacterInformationStruct) objFontA.clone();
			objFontB.setFontType(1);
			objFontB.setWidth(9);
			objFontB.setHeight(9);
			objFontB.setUnit(1);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		}

		// Both command setters receive the finished struct. This is why this step runs last in
		// initializeUsingCommand.
		m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
		m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
	}

	/**
	 * Rounds a requested line count to a supported one, selects the font that produces it, and
	 * pushes the count, spacing and character size to the properties and printer setting.
	 */
	@Override
	protected void setLineChars(int iStationIndex, int iLineChars) throws JposException {
		int iFontIndex = 0;
		int iLineSpacing = 0;

		//特殊指定
		int[] aiRecFontIndex = { 0, 2, 1 };

		// For example, "42,51,56" on the receipt or "45,60" on the slip. The last entry is treated
		// as the maximum.
		String strLineChars = getLineCharsList(iStationIndex);

		String[] astrLineChars = strLineChars.split(",");

		// Counts of zero or less, or above the last list entry, are rejected. For example, 60 on
		// the receipt list "42,51,56" fails.
		if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1]))
			throw new JposException(JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");

		// With a replaced flexible font, the count comes from the registered extension fonts
		// instead of the list.
		if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {

			boolean bHit = false;

			int iCharsMax = 0;
			int iSelectSpacing = 0;
			int iSelectFont = 0;

			// Walks the station's registered fonts until getFontInfo returns null. Only
			// ExtentionCharacterStruct entries take part.
			for (iFontIndex = 0; true; iFontIndex++) {
				CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

				if (cs == null)
					break;

				if (cs instanceof ExtentionCharacterStruct) {
					// The count a font gives is the line width divided by its width. For example,
					// 512 / 12 = 42.
					int iChars = ((PrinterCommonProperties) m_objProperties).getStnLineWidth(iStationIndex) / ((ExtentionCharacterStruct) cs).getWidth();

					if (iChars > iCharsMax) {
						iFontIndex = 0;
						iCharsMax = iChars;
						iSelectSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
						iSelectFont = ((ExtentionCharacterStruct) cs).getPrintCommand();
					}

					// An exact match takes that font's print command as the font index and its
					// line feed as spacing.
					if (iLineChars == iChars) {
						iFontIndex = ((ExtentionCharacterStruct) cs).getPrintCommand();
						iLineSpacing = ((ExtentionCharacterStruct) cs).getLineFeed();
						bHit = true;
						break;
					}
				}
			}

			// With no exact match, the font giving the most characters is used instead, with its
			// character count and line feed.
			if (!bHit) {
				iFontIndex = iSelectFont;
				iLineChars = iCharsMax;
				iLineSpacing = iSelectSpacing;
			}

			// A font without its own line feed uses the XML receipt spacing.
			if (iLineSpacing == 0) {
				iLineSpacing = m_iXmlRecLineSpacing;
			}
		} else {
			// Without an extension font the current spacing is kept, and the request is rounded up
			// to the first list entry that is at least as large.
			iLineSpacing = ((PrinterCommonProperties) m_objProperties).getStnLineSpacing(iStationIndex);

			// Example on "42,51,56": a request of 45 stops at 51 (position 1), 42 stays at
			// position 0, and 56 stops at position 2.
			for (iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++) {
				if (iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
					iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
					break;
				}
			}
		}

		// On the receipt the list position is mapped through {0, 2, 1}. Position 1 (51 characters)
		// selects font 2, and position 2 (56) selects font 1, matching the font sizes in
		// initializeRecUsingCommand.
		if (iStationIndex == 0) {
			m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(aiRecFontIndex[iFontIndex]);
		} else {
			// On other stations the list position is used as the font index directly. For example,
			// 60 on the slip list selects font 1.
			m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);
		}

		((PrinterCommonProperties) m_objProperties).setStnLineChars(iLineChars, iStationIndex);
		((PrinterCommonProperties) m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);

		// The spacing found above also goes into the printer setting, so printing uses it.
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setLineSpacing(iLineSpacing);

		// Refreshes character height, width and baseline for the newly chosen font.
		setCharcterFontInfo(iStationIndex);

		// With an extension helper, the printer character set follows what the selected font can
		// print.
		if (m_objExFontHelper != null) {
			int iPrintableChar = m_objExFontHelper.getPrintableCharacterSet(iStationIndex,
					m_aobjStationSetting[iStationIndex].getFontIndex());

			m_objPrinterSetting.setCharacterSet(iPrintableChar);
		}

		// A font change alters the line height, so the feed before a cut is recomputed.
		updateRecLinesToPaperCut();
	}

	/**
	 * Refreshes the Unicode module and the validation or reverse-side capabilities after the
	 * device settings are known.
	 */
	@Override
	protected void updateUsingCommand() {

		int[] aiOutofTargetCodePages;

		// Built the same way as in initializeUsingCommand: flexible-only code pages followed by
		// 255 and 254.
		aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);

		int[] aiOutofTargetCodePagesCommand;
		if (aiOutofTargetCodePages != null) {
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
			for (int i = 0; i < aiOutofTargetCodePages.length; i++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		} else {
			aiOutofTargetCodePagesCommand = new int[2];
		}

		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 2] = 255;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 254;

		// Unlike initializeUsingCommand, a false result here does not stop the method.
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(),
				aiOutofTargetCodePagesCommand);

		//スリップ設定の取得
		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		Integer objLanguageType = (Integer) m_objPrinterInit.getDeviceSetting(2);

		// Picks the character-set routine by the same two extension checks as updateProperties,
		// keyed by the device's language type.
		if (!m_objExFontHelper.isFlexibleFontAvailableReplaced(0) && !m_objExFontHelper.isExtendCodepageAvailable()) {
			setCharacterSetProperties(objLanguageType);
		}
		else {
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}

		// Validation (slip function bit 2) takes priority. When it is set, the reverse-side
		// capabilities are not refreshed here, even if bit 4 is also set.
		if ((iSlipFunction & 2) != 0) {
			// 詳細情報設定
			int iStationIndex = 3;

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
			// 90 dots matches the 270 x 90 validation page-mode area.
			m_objCapStruct.setMaxPageHeight(90, iStationIndex);

			//----フォント情報1を登録
			CharacterInformationStruct objFontInfo = new CharacterInformationStruct();
			// Validation fonts repeat the slip pair: 6 x 9 with an 18 x 16 kanji, and a cloned 9 x
			// 9 font with unit 1.
			objFontInfo.setFontType(0);
			objFontInfo.setWidth(6);
			objFontInfo.setHeight(9);
			objFontInfo.setUnit(0);
			objFontInfo.setKanjiWidth(18);
			objFontInfo.setKanjiHeight(16);
			objFontInfo.setKanjiUnit(1);

			//----フォント情報2を登録
			CharacterInformationStruct objFontInfo2 = (CharacterInformationStruct)objFontInfo.clone();
			objFontInfo2.setFontType(1);
			objFontInfo2.setWidth(9);
			objFontInfo2.setHeight(9);
			objFontInfo2.setUnit(1);

			//----フォント情報をセット
			m_objCapStruct.setFontInfo(objFontInfo, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontInfo2, 1, iStationIndex);

			// Both command setters get the updated struct, as in
			// initializeSlipReverseUsingCommand.
			m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
			m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);

		} else {

			// 両面印刷をサポートしているか否か
			if (((PrinterCommonProperties) m_objProperties).getCapSlpBothSidesPrint() == true) {
				// 詳細情報設定
				int iStationIndex = 4;

				// Only runs when CapSlpBothSidesPrint is true, which updateProperties sets for
				// slip function bit 4.
				m_objCapStruct.setDefaultCharHeight(7, iStationIndex);
				m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
				m_objCapStruct.setCapAlignment(false, iStationIndex);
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
				m_objCapStruct.setMaxTimesFontHeight(1, iStationIndex);
				m_objCapStruct.setMaxTimesFontWidth(1, iStationIndex);
				// This refresh sets the reverse-side X resolution to 80 dpi, whereas
				// initializeSlipReverseUsingCommand starts the standard font at 64.
				m_objCapStruct.setPrintDpiX(80, iStationIndex);
				m_objCapStruct.setPrintDpiY(72, iStationIndex);
				m_objCapStruct.setReverseFeedMax(255, iStationIndex);
				m_objCapStruct.setStationPresent(true, iStationIndex);
				m_objCapStruct.setUnderLineThicknessMax(0, iStationIndex);
				m_objCapStruct.setMaxPageHeight(704, iStationIndex);

				CharacterInformationStruct objFontA = new CharacterInformationStruct();
				objFontA.setFontType(0);
				objFontA.setUnit(0);
				objFontA.setKanjiUnit(1);
				CharacterInformationStruct objFontB = null;

				//----フォント情報1（標準）を登録
				m_objCapStruct.setLineSpacingMax(10, iStationIndex);
				m_objCapStruct.setLineSpacingMin(10, iStationIndex);
				objFontA.setWidth(6);
				objFontA.setHeight(7);
				objFontA.setKanjiWidth(0);
				objFontA.setKanjiHeight(0);
				m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

				// The endorsement font here also raises the default character height to 9,
				// matching initializeSlipReverseProperties.
				if (m_bEndorseFont) {
					m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
					m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

					//----フォント情報1（標準）を登録
					m_objCapStruct.setLineSpacingMax(255, iStationIndex);
					m_objCapStruct.setLineSpacingMin(0, iStationIndex);
					m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);
					m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);
					m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);
					m_objCapStruct.setCapAlignment(true, iStationIndex);

					objFontA.setWidth(6);
					objFontA.setHeight(9);
					objFontA.setKanjiWidth(18);
					objFontA.setKanjiHeight(16);
					m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);

					objFontB = (CharacterInformationStruct) objFontA.clone();
					objFontB.setFontType(1);
					objFontB.setWidth(9);
					objFontB.setHeight(9);
					objFontB.setUnit(1);
					m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				}

				// Both command setters receive the refreshed reverse-side struct.
				m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
				m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
			}
		}
	}

	/**
	 * Stores color and paper size as device settings, appends a model-specific byte sequence to
	 * the initialize command, and only then lets the base class continue.
	 */
	@Override
	protected void setInitInformation() {
		// 印刷色情報
		int iColor = 1; // 黒固定

		// Color 1 is always present, and two-color printing ORs in 2, giving 3.
		if (m_bXmlTwoColor) {
			iColor |= 0x02;
		}
		
		// updateProperties reads device setting 1 back as the color value.
		m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));

		// 用紙サイズを取得
		int iPaperSize = m_iXmlRecPaperSize;
		// 58 and 80 are stored times 100, any other positive size becomes 8000, and zero or
		// negative values are stored unchanged. For example, 76 becomes 8000, and updateProperties
		// later reads it as 80.
		if (0 < iPaperSize) {
			switch (iPaperSize) {
			case 58:
			case 80:
				iPaperSize *= 100;
				break;
			default:
				// Unknown widths are treated as 80 mm, the same default the property switches use.
				iPaperSize = 80;
				iPaperSize *= 100;
				break;
			}
		}
		// 用紙サイズの設定
		Integer objPaperSize = new Integer(iPaperSize);
		// updateProperties and updatePropertiesByExtentionFont divide this value by 100 to choose
		// the layout.
		m_objPrinterInit.setDeviceSetting(3, objPaperSize);

		// The last byte is always replaced below, depending on m_bEndorseFont.
		byte[] byCommand = {0x1D, 0x28, 0x7A, 0x02, 0x00, 0x30, 0x00};

		if (m_bEndorseFont) {
			// 0x30 is used with the endorsement font and 0x31 without it.
			byCommand[6] = 0x30;
		} else {
			byCommand[6] = 0x31;
		}

		try {
			// The sequence is appended after any existing initialize command, so earlier
			// initialize bytes are sent first.
			ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();

			// With no earlier command, the result is just these seven bytes.
			if (m_abyInitializeCommand != null)
				objOutStream.write(m_abyInitializeCommand);

			objOutStream.write(byCommand);

			// ByteArrayOutputStream declares IOException through OutputStream but writes to
			// memory. The empty catch leaves the command unchanged if it ever fires.
			m_abyInitializeCommand = objOutStream.toByteArray();

		} catch (IOException e) {
		}

		// The base class runs after the device settings and command bytes are in place.
		super.setInitInformation();
	}

	/**
	 * Registers the image command variants for the receipt and the slip. An NV logo entry is added
	 * first only when NV control exists, so the arrays hold 3 or 2 entries.
	 */
	@Override
	protected void createImageCommandStruct() {

		// Sized for the NV entry. They are shrunk to 2 below when m_objNVControl is null, so no
		// slot is left empty.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[3];

		int iIndex = 0;
		
		// Without NV control the arrays shrink to two entries, and iIndex fills them from 0.
		if ( m_objNVControl == null )
		{
			aobjRecCommandInfo = new ImageCommandInfo[2];
			aobjSlpCommandInfo = new ImageCommandInfo[2];
		}

		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// NVロゴ追加
		if ( m_objNVControl != null )
		{
			// The NV entry can set a bitmap but not print one directly.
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

		// A fresh info and struct are created for each entry, so no two slots share an object.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// The receipt uses function type 0 for this command, and the slip copy below uses 1.
		// getImageCommandStruct enforces the same split for station 1.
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

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// This entry can print as well as set bitmaps. adjustImageStruct changes its height limit
		// at print time.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		// 128 is the receipt default. adjustImageStruct may set 128 or 512 divided by the color
		// count for this command type.
		objCommandStruct.setMaxCommandHeight(128);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// The slip array is filled from position 0 again.
		iIndex = 0;
		if ( m_objNVControl != null )
		{
			objCommandInfo = new ImageCommandInfo();
			objCommandStruct = new ImageCommandStruct();
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);

			aobjSlpCommandInfo[iIndex++] = objCommandInfo;
		}

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// The slip copy of command 257 uses function type 1.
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

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// The slip's printable command has an 8-dot line feed, and getImageCommandStruct keeps its
		// function type at 0.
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

		//----------------------------------------------
		//レシート側設定
		//----------------------------------------------
		m_objImageCommandControl.setIndependedStation(true);
		// The same control is switched between stations, so each station's info and memory size
		// must follow its setStationIndex call.
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		// checkGraphDownloadSize compares image sizes against the free part of this memory.
		m_objImageCommandControl.setDownloadMemorySize(1536);	// ダウンロードできるメモリサイズ
		//----------------------------------------------
		//スリップ側設定
		//----------------------------------------------
		m_objImageCommandControl.setStationIndex(1);
		// The slip is given 512 bytes of download memory instead of the receipt's 1536.
		m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(512);	// ダウンロードできるメモリサイズ
	}

	@Override
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor,
			int iDownloadFreeSize) {
		// The byte count is height times rows of whole bytes times colors, plus a 24-byte
		// overhead. For example, 100 x 50 in one color: 50 * ((100 + 7) / 8) * 1 + 24 = 50 * 13 +
		// 24 = 674 bytes.
		int iImageSize = (iHeight
				* ((iWidth + 7)
				/ 8) * iColor) + 24;

		// 2色の場合は1バイト加算
		if (iColor == 2) {
			// Two colors add one more byte. The same 100 x 50 image becomes 50 * 13 * 2 + 24 + 1 =
			// 1325 bytes.
			iImageSize++;
		}

		// Equal to the free size still fits, and only a strictly larger image is refused.
		if (iImageSize > iDownloadFreeSize)
			return false;

		return true;
	}

    //*******************************************
    //     外部公開・コマンド関連メソッド群
    //*******************************************
    //======================================================================================
    //  Printerプロパティ(setter)
    //======================================================================================

    //--------------------------------------------------------------------------------------
    // SlpLineSpacingプロパティ(setter)
    //--------------------------------------------------------------------------------------
    @Override
    public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException {
        // The claim and enable checks run before the slip selection is read.
        checkOpenClaimEnable();

        // Slip selection 3 is validation and 4 the reverse side, matching the station indices.
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

        // For every selection except 4, the base setter runs first.
        if (iSlipSelection != 4) {
            super.setSlpLineSpacing(iSlpLineSpacing);
        }

        // Slip function bits decide whether validation (2) or the reverse side (4) exists on this
        // device.
        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        // For validation, the maximum line count depends on the new spacing, so it is recomputed
        // after the base setter.
        if (iSlipSelection == 3 && (iSlipFunction & 0x0002) != 0) {
            updateSlpMaxLines();
        }
        else if (iSlipSelection == 4 && (iSlipFunction & 0x0004) != 0) {
            // The reverse side takes the spacing only when the device has it. With selection 4 and
            // no bit 4, nothing is set.
            super.setSlpLineSpacing(iSlpLineSpacing);
        }
    }

    /**
     * <b>【説明】</b><br>
     *   プリンタの統計情報のプロパティ更新を行う。<br>
     * 
     * <b>【仕様】</b><br>
     * <br>
     */
    protected void updateStatsProperties() {
        
        // Every statistic handled here is marked "false" for all three operations.
        String strProperty = "false";
        
        // Two statistic IDs by three operations gives six calls to updateStatisticsProperty.
        int[] aiStatisticsID = new int[]{2011,2012};
        String[] astrItemName = new String[]{"Retrieve","Reset","Update"};
        
            
        // The outer loop runs over the IDs and the inner loop over Retrieve, Reset and Update.
        for( int i = 0; i < aiStatisticsID.length; i++) {

            for(int j= 0; j < astrItemName.length; j++) {
                updateStatisticsProperty(aiStatisticsID[i],astrItemName[j],strProperty);

            }
        }
    }       


    /**
     * Tears down output in order: the queue, then the async thread once idle or timed out, then
     * the printer output and port instance, and finally the pending data.
     */
    @Override
    protected void deleteOutputInstance() {
        // The queue is emptied and dropped first, so the thread has nothing new to send while the
        // loop below waits.
        if (m_objDataQueue != null) {
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
            // The trace lines bracket clearData with this queue's hash.
            m_objDataQueue.clearData();
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            m_objDataQueue = null;
        }
        if (m_objAsyncThread != null) {
            // A local lock object exists only to allow timed waits. No other code can notify it,
            // so each wait is a 25 ms pause.
            Object objWait = new Object();
            long lStartTime = System.currentTimeMillis();
            // The loop waits up to twice the transmit timeout for the state to become idle. With a
            // 5000 ms timeout it waits at most about 10 s, then stops the thread anyway.
            synchronized (objWait) {
                // 送信タイムアウトの2倍までアイドル状態になるのを待つ
                while ((lStartTime + (m_lXmlTransmitTimeout * 2L) >= System.currentTimeMillis()) &&
                       (m_objProperties.getState() != JPOS_S_IDLE)) {
                    try {
                        objWait.wait(25);
                    } catch (InterruptedException e) {
                    }
                }
            }
            // The thread is stopped whether or not idle was reached.
            m_objAsyncThread.stopThread();
            m_objAsyncThread = null;
        }
        // The output object is released through the service and the factory for the same port.
        if (m_objOutputToPrinter != null) {
            m_objOutputToPrinter.deleteService();
            // The factory instance for m_objPort is deleted after the service is released.
            OutputToPrinterFactory.deleteInstance(m_objPort);
        }

        // Pending write data is cleared after output is gone.
        clearWritingData(true);
    }

    //======================================================================================
    //  PrinterCommandメソッド
    //======================================================================================

    //--------------------------------------------------------------------------------------
    // 取引印字関連
    //--------------------------------------------------------------------------------------
    /**
     * <b>【説明】</b><br>
     *   取引印字を行う。<br>
     * <br>
     *   印字データ作成のスタートもしくはエンド処理を行う。<br>
     * <br>
     *   取引印字が終了している状態でのエンド処理要求に対しては、何もしないで戻る。<br>
     * <br>
     * @param iStationIndex ステーションのインデックス<br>
     * @param iControl 制御コード<br>
     * @param bAsyncMode 非同期出力モード<br>
     * @throws JposException
     *          エラー発生時<br>
     * <br>
     * <b>【注意】</b><br>
     *   なし<br>
     * <br>
     * <b>【排他制御】</b><br>
     *   なし<br>
     */
    @Override
    protected void executeTransactionPrint(
                int iStationIndex,
                int iControl,
                boolean bAsyncMode) throws JposException {

        // Starts or ends transaction buffering for a station. Other control values do nothing.
        switch(iControl){
            // A transaction cannot start while 90-degree rotated printing is active.
            case PTR_TP_TRANSACTION:
                // 回転印字中はTransactionPrintを使用できない
                if (m_aobjRotatePrint[iStationIndex] != null &&
                    m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    throw new JposException(JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
                }

                // Cleared first, so a failure below leaves no half-built transaction.
                m_aobjTransactionPrint[iStationIndex] = null;
                try{
                    // The transaction class is per station, from XML, and built by reflection. Any
                    // failure becomes a JposException.
                    m_aobjTransactionPrint[iStationIndex] =
                        (BaseTransactionPrint)Class.forName(
                            m_astrXmlTransClass[iStationIndex]).newInstance();
                    // The start and print settings are both taken from the current printer
                    // setting, so the transaction begins from the current style.
                    m_aobjTransactionPrint[iStationIndex].setMode(PTR_TP_TRANSACTION);
                    // The start setting is what the buffered data is later sent with.
                    m_aobjTransactionPrint[iStationIndex].setStartSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));
                    m_aobjTransactionPrint[iStationIndex].setPrintSetting(
                        m_objPrinterSetting.getPrinterSetting(iStationIndex));
                }
                catch(PrinterCommandException ex){
                    // Command errors keep their error codes. Other failures are rethrown as -1.
                    throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),
                                            ex.getMessage(), ex);
                }
                catch(IllegalParameterException ex){
                    throw new JposException(-1, ex.getMessage(), ex);
                }
                catch(Exception ex){
                    throw new JposException(-1, ex.getMessage(), ex);
                }
               break;

            // Ending a transaction flushes any rotated data into it, sends the buffered bytes as
            // one output, and discards the transaction.
            case PTR_TP_NORMAL:
                // 取引印字開始前提
                if(m_aobjTransactionPrint[iStationIndex] == null){
                    // Ending when no transaction is active is ignored.
                    return;
                }

                // Ending and restarting rotation moves pending rotated data into the transaction
                // buffer, because executeRotatePrint adds it there while a transaction exists. The
                // rotation mode is then restored for the caller.
                if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    // 90度回転中の場合
                    int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

                    // 回転印字を終了する
                    executeRotatePrint(iStationIndex, PTR_RP_NORMAL, bAsyncMode);

                    // 回転印字を再開する
                    executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
                }

                // A pending line feed is added to the transaction, and the flag is reset so it is
                // not added twice.
                if (m_bAppendLF) {
                    m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{'\n'});
                    m_bAppendLF = false;
                }

                // Empty or null data skips sending, but the transaction is still flushed and
                // cleared below.
                byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
                if(abyPrintData != null && abyPrintData.length != 0){

                    BasePrinterSetting objStartSetting =
                        m_aobjTransactionPrint[iStationIndex].getStartSetting();
                    BasePrinterSetting objEndSetting =
                        m_aobjTransactionPrint[iStationIndex].getPrintSetting();
                    OutputDataStruct outputData = new OutputDataStruct();
                    outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
                    try {
                        // m_objPrintStruct is set before sending, because sendOutputData copies it
                        // into EJ-bound output.
                        m_objPrintStruct =
                        m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
                        
                        // Sent with flow checking and without immediate output, in the caller's
                        // async mode.
                        sendOutputData(outputData, bAsyncMode, true, false);
                        
                        // Statistics are recorded only after a successful send. The finally clears
                        // the struct either way.
                        setPrintedData( m_objPrintStruct);
                        
                    }
                    catch (JposException ex1) {
                        throw ex1;
                    }
                    finally {
                        // Cleared even on failure, so later output does not carry this
                        // transaction's statistics.
                        m_objPrintStruct = null;
                    }

                }

                // Flushed and dropped whether or not any data was sent.
                m_aobjTransactionPrint[iStationIndex].flushData();

                // 途中参照ができないようにnullを設定
                m_aobjTransactionPrint[iStationIndex] = null;

                break;
            default:
                // 処理なし
                break;
        }
    }

    /**
     * <b>【説明】</b><br>
     *   データを出力キューに設定して、プリンタへ送信する。<br>
     *   EJ出力の場合はEJ出力フラグと出力集計情報を設定する。<br>
     * <br>
     * @param outputData 出力するデータ情報<br>
     * @param iTransmitType 送信種別<br>
     * @param bAsync true：非同期出力、false：同期出力<br>
     * @param bFlow プリンタのFlowをチェックする場合はtrueを設定<br>
     * @param bImmediate メモリスイッチ設定に無関係に即時に出力する場合はtrueを設定<br>
     * @throws JposException
     *          EJの非同期出力中の場合、または送信に失敗した場合にスローする。
     * <br>
     * <b>【注意】</b><br>
     *   なし<br>
     * <br>
     * <b>【排他制御】</b><br>
     *   なし<br>
     */
    @Override
    protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync, boolean bFlow,
                                  boolean bImmediate)
        throws JposException
    {

        // 電子ジャーナルの非同期出力中の場合はエラー
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            // Output is refused while the electronic journal's asynchronous output is running.
            throw new JposException(JPOS_E_BUSY, 0, "Printer is being used by another process.");
        }
        
        // EJ出力の場合
        if( m_IsWriteToEJ )
        {
            // EJ出力フラグをセットする。
            outputData.setWriteToEJ( m_IsWriteToEJ );
            // EJの出力集計情報を設定する。
            outputData.setStatisticsPrintStruct( m_objPrintStruct );
        
        }
        
        // The EJ flag and statistics are set on the data before the base class queues or sends it.
        super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
    }

    @Override
    protected void initializeServiceSetting() throws JposException {
        // Forced on before the base class runs. The append below depends on the flag's value after
        // the base class returns.
        m_bXMLDefalutICSMatchingUnicodeModule = true;

        // The base class reads the service settings first, and the lines after it adjust the
        // result.
        super.initializeServiceSetting();

        // 初期化コマンドの値を設定する。
        // ・ESC R 0 コマンドを初期化コマンドに追加する
        if (m_bXMLDefalutICSMatchingUnicodeModule) {
            // Starts from the existing initialize command when there is one, so the three bytes
            // are appended, not substituted.
            ByteArray objTempArray = null;
            // With no earlier command, the initialize command becomes just these three bytes.
            if(m_abyInitializeCommand == null){
                objTempArray = new ByteArray();
            }
            else{
                objTempArray = new ByteArray(m_abyInitializeCommand);
            }
            objTempArray.append(0x1b);
            objTempArray.append(0x52);
            objTempArray.append(0x00);

            // The stored command now ends with these three bytes.
            m_abyInitializeCommand = objTempArray.getBytes();
        }
        // This model reports no buzzer support.
        m_bSupportBuzzer = false;

        // The extension-font XML values must be read before
        // initializeCommonPropertiesByExtentionFont builds its helper from them.
        initializeSettingExtentionFont();
    }

    /**
     * <b>【説明】</b><br>
     * 拡張フォント情報をxmlより取得する<br>
     * <br>
     * @throws JposException
     * <b>【仕様】</b><br>
     * <br>
     */
    protected void initializeSettingExtentionFont() throws JposException {

        // Each key is read in its own try, so a missing key leaves that field as it was without
        // stopping the other reads. Note the XML key ExFontWidth fills m_strXMLExFontWidht.
        try {
            m_strXMLExFontCodePage = m_objEntry.getStringValue("ExCodePage");
        } catch(Exception e) {}
        try {
            m_strXMLExFontBaseLine = m_objEntry.getStringValue("ExFontBaseLine");
        } catch(Exception e) {}
        try {
            m_strXMLExFontCount = m_objEntry.getStringValue("ExFontCount");
        } catch(Exception e) {}
        try {
            m_strXMLExFontHeight = m_objEntry.getStringValue("ExFontHeight");
        } catch(Exception e) {}
        try {
            m_strXMLExFontWidht = m_objEntry.getStringValue("ExFontWidth");
        } catch(Exception e) {}
        try {
            m_strXMLExFontLineFeed = m_objEntry.getStringValue("ExLineFeed");
        } catch(Exception e) {}
        try {
            m_strXMLExFontRegistered = m_objEntry.getStringValue("ExRegistered");
        } catch(Exception e) {}
        try {
            m_strXMLExFontStation = m_objEntry.getStringValue("ExStation");
        } catch(Exception e) {}
     }


    /**
     * <b>【説明】</b><br>
     *   バーコードサイズのチェックを行う。<br>
     * <br>
     * @param iStationIndex ステーションインデックス<br>
     * @param iHeight 高さ<br>
     * @param iWidth 幅<br>
     * @param iAlignment 配置<br>
     * @param iRotateMode 回転値<br>
     * @throws JposException
     *          サイズが不正の場合<br>
     * <br>
     * <b>【注意】</b><br>
     *   なし<br>
     * <br>
     * <b>【排他制御】</b><br>
     *   なし<br>
     */
    @Override
    protected void checkBarCodeSize(
                int iStationIndex,
                int iHeight,
                int iWidth,
                int iAlignment,
                int iRotateMode) throws JposException {
        // Height and width must be positive in the current map units.
        if(iHeight <= 0){
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
        }
        if(iWidth <= 0){
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }
        // A negative alignment must be one of the center, left or right constants. Non-negative
        // alignments are checked against the width below.
        if(iAlignment < 0 &&
            iAlignment != PTR_BC_CENTER &&
            iAlignment != PTR_BC_LEFT &&
            iAlignment != PTR_BC_RIGHT){
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
        }

        // Limits come from the station's line width and maximum page height.
        int iMaxWidth = getLineWidth(iStationIndex, true);
        int iMaxHeight = getMaxPageHeight(iStationIndex, true);
        // For 90-degree rotation the bar code runs along the page, so the width and height limits
        // are swapped.
        if (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90) {
            // 90度回転の場合
            int iTempHeight = iMaxHeight;
            iMaxHeight = iMaxWidth;
            iMaxWidth = iTempHeight;
        }

        // 高さチェック
        if(getBarCodeType(m_iBarCodeSymbology) == 1){
            // 上限は255ドット(現在の単位に換算)
            int iBoundaryValue = 255;
            // The 255-dot height limit is converted into the current map mode using the station's
            // Y resolution.
            int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
            if (iMapMode != PTR_MM_DOTS) {
                int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
                iBoundaryValue =
                    UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
            }
            // On validation (slip selection 3) the limit becomes the validation page height
            // instead, 90 dots in dot mode.
            if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3){
                // スリップ時は、スリップ領域の高さとする
                iBoundaryValue = getMaxPageHeight(3, true);
            }
            // Example in dots: a height of 300 against a limit of 255 is rejected.
            if(iHeight > iBoundaryValue){
                throw new JposException(JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
            }
        }
        // 幅チェック
        if(iWidth > iMaxWidth){
            throw new JposException(JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }
        // A positive alignment is a left offset. Both the offset and offset plus width must fit.
        // For example, with a 512-dot limit, width 300 at offset 250 gives 550 and is rejected.
        if(iAlignment > 0){
            // 配置位置を指定されている場合
            if(iAlignment > iMaxWidth){
                throw new JposException(JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
            }
            // The offset alone may fit while the bar code overruns, so the sum is checked
            // separately.
            if(iWidth + iAlignment > iMaxWidth){
                throw new JposException(JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            }
            // The offset must also be expressible as a left-margin command. Otherwise the function
            // is reported as unsupported.
            if(m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex).length == 0){
                throw new JposException(JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
            }
        }
        else if(iAlignment == PTR_BC_CENTER || iAlignment == PTR_BC_RIGHT){
            // 中央揃え・右揃えを指定されている場合
            if(m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex).length == 0){
                throw new JposException(JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
            }
        }
    }

    //======================================================================================
    //  PrinterOutputメソッド
    //======================================================================================

    //--------------------------------------------------------------------------------------
    // 印字系メソッド
    //--------------------------------------------------------------------------------------

    /**
     * バーコードを印字する。
     *
     * @param iStation プリント先ステーション
     * @param strData バーコードデータ
     * @param iSymbology シンボロジタイプ
     * @param iHeight バーコード高さ
     * @param iWidth バーコード幅
     * @param iAlignment バーコード印字位置
     * @param iTextPosition HRI 文字の印字位置
     * @throws JposException
     *          バーコードの印字範囲が用紙高さからはみ出る場合にスローする。<br>
     */
    @Override
    synchronized public void printBarCode(int iStation, String strData, int iSymbology,
                                          int iHeight, int iWidth, int iAlignment,
                                          int iTextPosition) throws JposException {
        
        // レシートへの出力要求時はEJ出力フラグをオンにする。
        if(iStation == PTR_S_RECEIPT){
            // Receipt bar codes are marked for the electronic journal. The outer finally clears
            // the flag on every exit.
            m_IsWriteToEJ = true;
        }
        
        // The flag set above stays on for the whole body, and the finally at the end clears it.
        try{
            checkOpenClaimEnable();
            
            // The initialized check runs only when the reported UPOS version string is "false".
            final String ver_info = CommonProperties.getUposVersion();
            if(ver_info.equals("false")){
                checkInitialized();
            }

            // The station index is looked up before the journal check below rejects journal
            // requests.
            int iStationIndex = getStationIndex(iStation);

            // ジャーナルステーションにはバーコードを印字できない
            if(iStation == PTR_S_JOURNAL){
                throw new JposException(JPOS_E_ILLEGAL, 1004,"\"station\" parameter is illegal.");
            }

            // The station must advertise bar code support.
            if(!getCapBarCode(iStationIndex)){
                throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
            }
            // ページモードの場合は、ページモード用コマンドかチェックする
            if(m_aobjPageMode[iStationIndex] != null &&
               m_aobjPageMode[iStationIndex].isPageMode()){
                // In page mode, the page-mode printer must be able to handle bar codes.
                if(checkPageModePrintBarcode(iStationIndex) == false){
                    throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
                }
            }

            // Values start in map units. They are converted to dots below only if the map mode is
            // not dots.
            int iHeightDots = iHeight;
            int iWidthDots = iWidth;
            int iAlignmentDots = iAlignment;
            // Parameters are validated in the caller's units before conversion.
            checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

            // 現在の単位をピクセルに変換

            int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
            // Only positive values are converted, so negative alignment constants such as
            // PTR_BC_CENTER reach the command creator unchanged.
            if(iCurrentMapMode != PTR_MM_DOTS){
                // Height uses the Y resolution, and width and alignment use the X resolution.
                if(iHeightDots > 0){
                    iHeightDots = UnitConversion.convertMapToDot(iHeight,
                                                                iCurrentMapMode,
                                                                m_objCapStruct.getPrintDpiY(iStationIndex));
                }
                if(iWidthDots > 0){
                    iWidthDots = UnitConversion.convertMapToDot(iWidth,
                                                                iCurrentMapMode,
                                                                m_objCapStruct.getPrintDpiX(iStationIndex));
                }
                if(iAlignmentDots > 0){
                    iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
                                                                iCurrentMapMode,
                                                                m_objCapStruct.getPrintDpiX(iStationIndex));
                }
            }

            // A conversion failure is reported as an illegal data parameter.
            byte[] abyData = null;
            try{
                // The converted data, not strData, is passed to the command creator.
                abyData = convertBarCodeData(strData, iSymbology);
            }
            catch(JposException ex){
                // Whatever the cause, a conversion error becomes JPOS_E_ILLEGAL with extended code
                // 1004 for the data parameter.
                throw new JposException(JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
            }

            // Page mode: the creator gets an alignment of 0 and a rotation derived from the page
            // direction. The real alignment goes to executePageModePrintBarcode instead.
            if (m_aobjPageMode[iStationIndex] != null &&
                m_aobjPageMode[iStationIndex].isPageMode()) {

                BaseBarCodeCommandCreator objCommandCreator = null;
                try {
                    // The rotation here comes from the page-mode print direction, not from
                    // RotateSpecial.
                    objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition, getRotateModeFromPageModeDirection(iStationIndex));
                    // Only the extended creator type takes resolution, print area and HRI size.
                    // Other creators use their defaults.
                    if(objCommandCreator instanceof BaseBarCodeCommandCreator2){
                        PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
                        // Dot設定
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
                        // 印字エリア
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
                        // 文字設定
                        // HRI設定
                        if(iTextPosition != PTR_BC_TEXT_NONE){
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
                        }else{
                            // ＨＲＩなしの場合
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(0);
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(0);
                        }
                    }
                    // The page-mode path ends here without creating print statistics.
                    executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
            } else {
                // Line mode: the rotation starts from RotateSpecial and may be replaced by an
                // active bar code rotation.
                int iRotateMode = PTR_RP_NORMAL;
                boolean bRotatePrintMode = false; // 90度回転印字中か
                boolean bAddRotateCommand = false; // バーコードコマンドに回転コマンドを付加するか
                boolean bTransaction = false; // 取引印字中か
                
                // RotateSpecial is the default when no bar code rotation is active.
                iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
                
                // バーコードの回転印字中の場合、回転モードを取得する
                if (m_aobjRotatePrint[iStationIndex] != null && 
                    m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
                    // An active bar code rotation overrides RotateSpecial.
                    iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

                    // Only 90-degree rotation switches to sideways printing. 180 degrees is
                    // handled by a command prefix.
                    if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                        bRotatePrintMode = true;
                    }
                }
                // 回転印字中でなく回転指定ありの場合は回転コマンドを付加する
                iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);
                // A rotation command is added only outside 90-degree rotation and only if a
                // rotation remains after checkRotatePrint.
                if ((bRotatePrintMode == false) && (iRotateMode != PTR_RP_NORMAL)) {
                    bAddRotateCommand = true;
                }
                // TransactionModeになる場合
                if(bRotatePrintMode == false && m_aobjTransactionPrint[iStationIndex] != null){
                    // Outside 90-degree rotation, an open transaction takes the bar code.
                    bTransaction = true;
                }
                
                // Declared outside the try so the print path below can use it.
                BarCodeCommandStruct objCommandStruct = null;
                try {
                    // Alignment, height and width are passed in dots.
                    BaseBarCodeCommandCreator objCommandCreator =
                        createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition,iRotateMode);
                    // The extended creator needs the resolution, the print area and the HRI size.
                    if(objCommandCreator instanceof BaseBarCodeCommandCreator2){
                        PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
                        // Dot設定
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
                        ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
                        // 印字エリア
                        if(bRotatePrintMode == true){
                            // 回転動作中の場合、設定値を左右入れ替え
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
                        }else{
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
                        }
                        // 文字設定
                        // HRI設定
                        if(iTextPosition != PTR_BC_TEXT_NONE){
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(pcpObject.getStnLineHeight(iStationIndex));
                        }else{
                            // ＨＲＩなしの場合
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeX(0);
                            ((BaseBarCodeCommandCreator2)objCommandCreator).setHRIFontSizeY(0);
                        }
                    }
                    // The creator embeds the rotation in the command when bAddRotateCommand is
                    // true.
                    objCommandStruct =
                        objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);
                    // The rotation is now inside the command, so normal is passed on for printing.
                    if (bAddRotateCommand == true) {
                        iRotateMode = PTR_RP_NORMAL;
                    }

                    // スリップ時は、印字可能範囲のチェックする
                    if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3 &&
                       getMaxPageHeight(3, true) < objCommandStruct.getHeight()){
                        // 高さが印字可能範囲を超える場合エラー
                        throw new JposException(JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
                    }

                } catch (PrintBarCodeException ex) {
                    // Bar code errors keep their extended code under JPOS_E_ILLEGAL.
                    throw new JposException(JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
                
                // Sideways printing returns before the statistics struct below is created.
                if (bRotatePrintMode) {
                    // 90度回転印字中は横向きバーコードとして印字する
                    printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
                    return;
                }
                
                // --------------------------------------------------------------------------
                // 印字データのカウントを初期化する。
                // --------------------------------------------------------------------------
                m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );
                // HRI text width is modelled as default char width times data length. For example,
                // 12 dots times 13 characters is 156 dots.
                m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
                                                      objCommandStruct.getWidth(),
                                                      m_objCapStruct.getDefaultCharHeight(iStationIndex),
                                                      m_objCapStruct.getDefaultCharWidth(iStationIndex),
                                                      m_objPrinterSetting.getLineSpacing());
                // Each call counts one bar code.
                m_objPrintStruct.setBarCodePrintedCount( 1 );

                try {
                    // printNormalBarCode attaches m_objPrintStruct to the output when printing
                    // directly.
                    printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

                    // Direct printing records statistics now. In a transaction they are added to
                    // the transaction and recorded when it ends.
                    if (!bTransaction) {
                        // 通常モードから印字する場合は、ここで印字実績更新処理
                        setPrintedData( m_objPrintStruct );
                    }
                    else {
                        // TransactionModeの場合は、TransactionPrintクラスに印字データのカウントを集計する
                        m_aobjTransactionPrint[iStationIndex].
                          incrementPrintData(m_objPrintStruct);
                    }
                }
                catch (JposException ex1) {
                    throw ex1;
                }
                finally {
                    m_objPrintStruct = null;
                }
                
            }
        } finally {
            // EJ出力フラグをクリアする。
            m_IsWriteToEJ = false;
        }
    }

	/**
	 * Sends the slip loading command for the given slip selection.
	 */
	@Override
	protected void sendLoadingCommand(int iSlipSelect) throws JposException {
		// Only codes 1111 and 1124 build a command. Any other code leaves the array empty, so
		// nothing is sent.
		byte[] abyLoadingCommand = new byte[0];
		int iStationIndex = 1;

		// Code 1111 sends sheet selection, clamp time and end-of-insertion for the current slip
		// selection, in that order.
		if(iSlipSelect == 1111){
		    ByteArray objArray = new ByteArray();
		    
		    int iSelectStation = 0;
		    
		    // Read from the printer setting and used for the sheet-selection command.
		    iSelectStation = m_objPrinterSetting.getSlipSelection();
			
			// The order of the three appended commands is the order sent.
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iSelectStation));
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));	

			abyLoadingCommand = objArray.getBytes();
		}else if(iSlipSelect == 1124){
			// Code 1124 sends only the top-of-form command.
			abyLoadingCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
		}

		// Empty commands skip both the send and the state change.
		if(abyLoadingCommand.length != 0){
			// Set in the constructor for this model, so the paper-type command follows the loading
			// command.
			if(m_bSelectSlipPaperFunc){
			    ByteArray objArray = new ByteArray();
			    
			    objArray.append(abyLoadingCommand);
				objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipPaperType(m_iSlipPaperType));

				abyLoadingCommand = objArray.getBytes();
			}

			// Sent only after the optional paper-type append.
			sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);
			try {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
				// The confirm state is updated only after the command was sent successfully.
				m_objConfirmState.setSlipSelect(1112);
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			} catch (Exception ex) {
				TraceWriter.println("m_objConfirmState@"+Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				// Check for a transmission error
				if(ex.getMessage().equals("An Error occured while transmitting data")){
					// A transmit failure becomes JPOS_E_FAILURE, recognised by its exact message
					// text. Other errors become -1.
					throw new JposException(JPOS_E_FAILURE, ex.getMessage(),ex);
				}
				throw new JposException(-1, ex.getMessage(),ex);
			}
		}
	}

	@Override
	protected void setCharcterFontInfo(int iStationIndex) {

		// Validation (index 3) uses the slip font handler, which works on the current slip
		// selection. Other stations use the base class.
		switch(iStationIndex){
		// Index 3 is routed to setSlpCharcterFontInfo, which uses the slip selection index, not 3.
		case 3:
			setSlpCharcterFontInfo();
			break;

		default:
			super.setCharcterFontInfo(iStationIndex);
			break;
		}

	}

	@Override
	protected void setRecCharcterFontInfo() {

		// Sets receipt character metrics for the current font index, then refines them from the
		// capability struct.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;

		// A replaced flexible font takes its metrics from the extension font instead.
		if(m_objExFontHelper != null){

			if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {

				setRecCharcterFontInfoByExtentionFont();

				return;
			}
		}

		// Fallback sizes: font 0 is 12 x 24 with baseline 21, font 1 is 9 x 17 with 16, and font 2
		// is 10 x 20 with 18. Other indices change nothing here.
		switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
		// Font 0 is 12 x 24 with baseline 21.
		case 0:
		    m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
            m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			objProperties.setStnLineHeight(24,iStationIndex);
			break;
		// Font 1 is 9 x 17 with baseline 16.
		case 1:
			objProperties.setStnLineHeight(17,iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
			break;
		// Font 2 is 10 x 20 with baseline 18.
		case 2:
			objProperties.setStnLineHeight(20,iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(20);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(10);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(18);
			break;

		}

		// The switch values are pushed before the capability struct refinement below.
		setPrinterSetting(iStationIndex);

		// The registered font overrides the fallback size when one exists.
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
		CharacterInformationStruct cs = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

		// With no registered font, the switch values stand.
		if(cs != null){
			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());

			// Only heights 17 and 24 reset the baseline. A 20-dot font keeps the 18 from the
			// switch.
			switch(cs.getHeight()){
			case 17:
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				break;

			case 24:
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				break;
			}
		}
	}

	/**
	 * Takes size, baseline and line feed from the receipt's extension font, and falls back to
	 * fixed baselines and XML spacing when the font gives 0.
	 */
	protected void setRecCharcterFontInfoByExtentionFont(){

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;

		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();

		// The registered font is cast to the extension type.
		ExtentionCharacterStruct cs = (ExtentionCharacterStruct)m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

		if(cs != null){

			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());

			// A baseline of 0 falls back to the fixed values for heights 17 and 24. Other heights
			// leave it unchanged.
			if(cs.getBaseLine() != 0){

				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());

			}else{

				// The same fallback baselines as setRecCharcterFontInfo.
				switch(cs.getHeight()){
				case 17:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					break;

				case 24:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					break;
				}
			}

			// A zero line feed uses the XML receipt spacing.
			if(cs.getLineFeed() == 0){

				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);

			}else{

				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}

		}

		// Pushed once, after all fields above are set.
		setPrinterSetting(iStationIndex);

	}

	@Override
	protected void setSlpCharcterFontInfo() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// The slip selection picks the station index (1, 3 or 4). -1 means nothing is selected and
		// falls back to the slip.
		int iStationIndex = m_objPrinterSetting.getSlipSelection();

		// -1 is treated as the front slip.
		if(iStationIndex == -1){
			iStationIndex = 1;
		}

		// Both slip fonts are 9 dots tall with baseline 9. Font 1 is wider (9 instead of 6), and
		// other indices change nothing.
		switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
		case 0:
			objProperties.setStnLineHeight(9,iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
			break;
		case 1:
			objProperties.setStnLineHeight(9,iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
			break;
		}

		// The slip station state is pushed after the font size update.
		setPrinterSetting(iStationIndex);
	}


	/** Registers the supported barcode symbologies for each station. */
	@Override
	protected void setBarCodeList(){

		// Registers bar code symbologies per station.
		int iStationIndex = 0;

		// Receipt list. Some codes are passed more than once.
		addBarCodeList(iStationIndex, 101);
		addBarCodeList(iStationIndex, 102);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 108);
		addBarCodeList(iStationIndex, 106);
		addBarCodeList(iStationIndex, 107);
		addBarCodeList(iStationIndex, 109);
		addBarCodeList(iStationIndex, 110);
		addBarCodeList(iStationIndex, 123);
		addBarCodeList(iStationIndex, 201);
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
		addBarCodeList(iStationIndex, 13172839);
		addBarCodeList(iStationIndex, 13172840);
		addBarCodeList(iStationIndex, 13172837);
		addBarCodeList(iStationIndex, 13172838);
		addBarCodeList(iStationIndex, 13172867);
		addBarCodeList(iStationIndex, 13173242);
		addBarCodeList(iStationIndex, 13173244);
		addBarCodeList(iStationIndex, 13173245);
		addBarCodeList(iStationIndex, 13172869);
		addBarCodeList(iStationIndex, 13173243);
		addBarCodeList(iStationIndex, 13172868);
		addBarCodeList(iStationIndex, 13173246);
		addBarCodeList(iStationIndex, 13172870);
		addBarCodeList(iStationIndex, 13172856);
		addBarCodeList(iStationIndex, 202);
		addBarCodeList(iStationIndex, 501);
		addBarCodeList(iStationIndex, 502);
		addBarCodeList(iStationIndex, 503);
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);
		addBarCodeList(iStationIndex, 206);
		addBarCodeList(iStationIndex, 203);

		// Every slip entry also appears in the receipt list above.
		iStationIndex = 1;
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
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 131);
		addBarCodeList(iStationIndex, 132);
		addBarCodeList(iStationIndex, 506);
		addBarCodeList(iStationIndex, 507);
	}


	/**
	 * Station 1 prints images at single scale with its own function types.
	 */
	@Override
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode){

		// The base class picks the struct. For station 1 it is then forced to single scale.
		ImageCommandStruct objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

		// Only the slip is adjusted, and a null struct is returned as is.
		if(objCommandStruct != null && iStationIndex == 1){

			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			// Command 257 gets function type 1 and command 1 gets function type 0, as registered
			// for the slip in createImageCommandStruct.
			if(objCommandStruct.getCommandType() == 257){
				objCommandStruct.setFunctionType(1);
			}
			else if(objCommandStruct.getCommandType() == 1){
				objCommandStruct.setFunctionType(0);
			}
		}

		return objCommandStruct;
	}

	@Override
	protected void adjustImageStruct(int iStationIndex,
			int iRotateMode,
			ImageCommandStruct objCommandStruct,
			ImageDataStruct objDataStruct) {


		// Limits the rows one image command may carry, by rotation and port type.
		boolean bSideway = (iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90);

		// Command type bits decide whether the limit applies.
		int iCommandType = objCommandStruct.getCommandType();

		// Applies when bit 0x20 is set and bit 0x100 is clear. For example, 34 (0x22) qualifies,
		// while 257 (0x101) and 802 (0x322) do not.
		if(	(iCommandType & 0x20) == 0x20 &&
			(iCommandType & 0x100) != 0x100){

			// Non-sideways printing on a port type other than 0 uses DMA adjustment with a 128-row
			// limit split across colors. For example, two colors give 64.
			if(!bSideway && m_iXmlPortType != 0){
				objDataStruct.setAdjustingWithDMA(true);
				objCommandStruct.setMaxCommandHeight(128/objDataStruct.getColor().length);
			}
			else{
				// Sideways printing or port type 0 allows 512 rows divided by colors. For example,
				// two colors give 256.
				objCommandStruct.setMaxCommandHeight(512/objDataStruct.getColor().length);
			}
		}

	}

	/**
	 * After a successful download on station 1, patches the sideways printing command.
	 */
	@Override
	protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException {

		// Downloads via the base class. Only a successful slip download is patched afterwards.
		boolean bRet = super.setNVRAMDownloadImage(iBitmapNumber, iStationIndex, strFileName, iWidth, iAlignment, objImageCommandStruct );

		// The patch is skipped when the download failed or when the station is not the slip.
		if(bRet &&
		   (iStationIndex == 1)){

			try{
				// Fetches the sideways-printing struct for command key 257 of this bitmap.
				SidewayPrintImageStruct objSidewayPrintImage = m_aobjSetBitmap[iStationIndex].getSidewayPrintImageStruct(iBitmapNumber, 257);
				byte[] abyCommand = objSidewayPrintImage.getPrintingCommand();

				// Commands of two bytes or fewer are left untouched.
				if(abyCommand != null && abyCommand.length > 2){
					// Writes 2 into the second-to-last byte of the array getPrintingCommand
					// returned.
					abyCommand[abyCommand.length - 2] = 2;
				}
			}catch(Exception ex){
			}
		}

		return bRet;
	}

	/**
	 * Also updates the statistics properties when the validation slip is enabled.
	 */
	@Override
	protected void initializeStatistics() {

		// Extra statistic property updates apply only when statistics support is on in XML and
		// validation exists.
		super.initializeStatistics();
		
		// Without XML statistics support, only the base initialization runs.
		if(m_bXmlSupportStats){

			int iSlipFunction = m_objPrinterInit.getSlipFunction();
			// Slip function bit 2 means validation exists.
			if((iSlipFunction & 2) != 0){
				
				updateStatsProperties();
			}
		}
	}

	/**
	 * Also updates the validation properties when the validation slip is enabled.
	 */
	@Override
	protected void completeInitialize() throws JposException{
		
		// Already initialized means both base completion and the validation update are skipped.
		if(m_bInitialized){

			return;
		}
		
		// The base completion runs first, so slip function data is available afterwards.
		super.completeInitialize();
		
		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		// Validation's sideways lines and SlpMaxLines are refreshed only when slip function bit 2
		// is set.
		if((iSlipFunction & 2) != 0){
			
			updateValidationProperties();
		}
		
	}
	
	/**
	 * Also updates the statistics properties when the validation slip is enabled.
	 */
	@Override
	protected void completeRecovery(){
		
		// The statistic properties are re-marked after recovery, under the same conditions as
		// initializeStatistics.
		super.completeRecovery();

		// Same condition as initializeStatistics: XML statistics support and validation.
		if(m_bXmlSupportStats){

			int iSlipFunction = m_objPrinterInit.getSlipFunction();
			if((iSlipFunction & 2) != 0){
				
				updateStatsProperties();
			}
		}
		
	}
    

	/**
	 * Turns the slip to the given side; on failure the side change is undone.
	 */
	@Override
	protected void sendChangeSideCommand(int iChangeSide) throws JposException {

		// Turns the slip over: it checks remaining length, waits for the offline state, updates
		// the slip state, then sends the side command plus top-of-form, and undoes the change on
		// error.
		JposException exError = null;
		
		int iUndoChangeSide;
		// Side 2 is undone with side 1, and every other side with side 2.
		if(iChangeSide == 2){
			iUndoChangeSide = 1;
		}else{
			iUndoChangeSide = 2;
		}

		// True only once the side command was actually sent, so a rollback is sent only then.
		boolean bChangedSide = false;

		int iStationIndex = 1;
		// Both commands are fetched before any check, from the slip command setter.
		byte[] abyChangeSideCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipSide(iChangeSide);
		byte[] abySlipTOFCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();

		// Check that the slip can be turned
		if(exError == null){
			try {
				// Too little slip length becomes the error that blocks the turn.
				checkSlipPosition(iChangeSide);
			} catch (JposException ex1) {
				exError = ex1;
			}
		}

		if(exError == null){

            // The deadline is the current time plus the queuing offline timeout.
            long lTime = System.currentTimeMillis();

            // For example, with a 3000 ms timeout the loop below retries for up to 3 s.
            long lTimeout = lTime + m_objPortInitStruct.getQueuingOfflineTimeout() ;

            // Wait while the printer reports error 2004, up to the timeout
            do {
				// exError is reset at the start of each attempt, so the loop ends as soon as one
				// confirmOffline call succeeds.
				try {
					exError = null;
					// Error code 2004 is retried every 25 ms until the deadline. Any other code is
					// thrown at once.
					m_objConfirmState.confirmOffline();
				} catch (PrinterStateException ex) {
					exError = m_objUPOSExceptionCreator.createJposException(ex, false);
					// Any code other than 2004 ends the loop by being thrown.
					if(ex.getErrorCode() != 2004){
                        throw exError;
                    }
					
					try {
						// A 25 ms pause comes between attempts.
						Thread.sleep(25L);
					} catch (Exception ex2) {
					}
				}
			}while (exError != null && System.currentTimeMillis() < lTimeout);

			try {
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
				// The slip state is set to 1116 before the side command is sent.
				m_objConfirmState.setSlipSelect(1116);
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
			} catch (Exception ex) {
				TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
				// Check for a transmission error
				if(ex.getMessage().equals("An Error occured while transmitting data")){
					throw new JposException(JPOS_E_FAILURE, ex.getMessage(),ex);
				}
				throw new JposException(-1, ex.getMessage(),ex);
			}

			try {
				// The side command is sent together with top-of-form as one output.
				ByteArray objCommand = new ByteArray();
				objCommand.append(abyChangeSideCommand);
				objCommand.append(abySlipTOFCommand);
				// Sent synchronously with flow checking.
				sendOutputCommand(objCommand.getBytes(), 1, true, true, -1, true);
				// Set only after the send returned without error.
				bChangedSide = true;
			} catch (JposException ex) {
				exError = ex;
			}
		}

		// On error, undo the side change and clear a missing-paper error
		if(exError != null){
			
			// The rollback is sent only if the side command went out. A rollback failure replaces
			// the original error.
			if(bChangedSide){
				try {
					// The opposite side chosen at the start of the method is sent.
					byte[] abyUndoChangeSideCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipSide(iUndoChangeSide);
					sendOutputCommand(abyUndoChangeSideCommand, 1, true, true, -1, true);
				} catch (JposException ex) {
					exError = ex;
				}
			}
			try {
				// A paper state of 2 on the slip cancels the error condition before the exception
				// is thrown.
				if(m_objConfirmState.getPrinterPropStruct().getPaperState(1) == 2){
					cancelErrorCondition();
				}

			}catch (IllegalParameterException e) {
			}
			// The first error, or a rollback failure, reaches the caller.
			throw exError;
		}
	}

	/**
	 * Queries the remaining slip length and checks that the slip can be turned to the given side.
	 */
	@Override
	protected void checkSlipPosition(int iChangeSide) throws JposException {

		// Asks the printer for remaining slip length and refuses the turn when too little remains.
		ByteArray objSlipRemainCommand = new ByteArray();

		int iStation = 1;

		// Side 1 selects sheet 4 and any other side selects sheet 1 before the remaining-length
		// query.
		if(iChangeSide == 1){
			iStation = 4;
		}

		// The sheet selection and remaining-length query go out as one command.
		objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSelectActiveSheet(iStation));
		objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSlipRemain());

		Object objWaitResponse = new Object();
		// Cleared before sending, so only a reply to this query ends the wait.
		m_abyResponseData = null;

		// convertGSResponse stores the reply when the printer answers.
		sendOutputCommand(objSlipRemainCommand.getBytes(), 1,true,true);

		// Wait for the response, stored by convertGSResponse
		long lStartTime = System.currentTimeMillis();
		synchronized(objWaitResponse){
			// The loop ends when a reply arrives, when a state error other than 2004 is thrown,
			// or with JPOS_E_TIMEOUT once the transmit timeout has passed. No other code holds
			// objWaitResponse, so the wait acts as a 50 ms pause between checks.
			while(m_abyResponseData == null){
				if(lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()){
					throw new JposException(JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
				}

				try {
					m_objConfirmState.confirmCondition(1);
				} catch (PrinterStateException ex) {
					int iErrorCode = ex.getErrorCode();
					if(iErrorCode != 2004){
						JposException objJposException = m_objUPOSExceptionCreator.createJposException(ex, false);
						throw objJposException;
					}
				} catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				}

				try {
					objWaitResponse.wait(50L);
				} catch (InterruptedException e) {
				}
			}
		}

		// A reply shorter than 4 bytes cannot hold a header and any digits.
		if(m_abyResponseData == null || m_abyResponseData.length < 4){
			throw new JposException(JPOS_E_FAILURE,1009,"The response from the printer is illegal.");
		}

		// The second byte must have all bits of 0x2B set.
		if((m_abyResponseData[1] & 0x2B) != 0x2B){

			throw new JposException(JPOS_E_FAILURE,1009,"The response from the printer is illegal.");
		}

		// The remaining length is sent as decimal digits
		int iRemain = 0;

		// The digits lie between the second byte and the last byte, both excluded. For example,
		// bytes [h, 0x2B, '1', '2', '0', t] give 120, and any non-digit rejects the reply.
		for(int i = 2; i < m_abyResponseData.length - 1; i++){
			int iNum = m_abyResponseData[i];
			if(iNum >= '0' && iNum <= '9'){
				iRemain = iRemain*10 + (iNum - '0');
			}
			else{
				throw new JposException(JPOS_E_FAILURE,1009,"The response from the printer is illegal.");
			}
		}

		// Other side values are not checked.
		switch(iChangeSide){
		case 1:
			// Side 1 needs any slip left: 0 is refused.
			if(iRemain == 0){
				throw new JposException(JPOS_E_ILLEGAL,1005,"The slip cannot be rewound under the current state.");
			}

			break;

		case 2:
			// Side 2 needs more than 68. For example, 68 is refused and 69 passes.
			if(iRemain <= 68){

				throw new JposException(JPOS_E_ILLEGAL,1005,"The slip cannot be rewound under the current state.");
			}

			break;

			default:
		}
	}

	@Override
	protected void convertGSResponse(int iState, byte[] abyResponse) {

		// States 43 and 78 are handled here without calling the base class. All other states go to
		// it.
		switch(iState){
		// State 43 carries the remaining-length reply that checkSlipPosition waits for.
		case 43:

			// Stored first, so the wait loop in checkSlipPosition sees the reply.
			m_abyResponseData = abyResponse;

			int iRemain = 0;
			// Unlike checkSlipPosition, non-digits are skipped, so a malformed reply still yields
			// a number.
			for(int i = 2; i < m_abyResponseData.length - 1; i++){
				int iNum = m_abyResponseData[i];
				if(iNum >= '0' && iNum <= '9'){
					iRemain = iRemain*10 + (iNum - '0');
				}
			}
			// Clear the pending no-paper error when no slip remains
			if(m_bNoPaper && iRemain == 0){
				// A pending no-paper condition with nothing left on the slip cancels the error
				// condition.
				cancelErrorCondition();
			}

			// The no-paper flag is cleared after any remaining-length reply.
			m_bNoPaper = false;


			break;

		// State 78 clears pending write data only when a slip cancel is pending.
		case 78:

			// m_bCancelSlip is set by notifyPrinterResponse or updateSpecifics(5).
			if(m_bCancelSlip){
				// Pending writes are dropped and the flag is reset.
				clearWritingData(true);
				m_bCancelSlip = false;
				return;
			}
			break;

		// Every other state goes to the base class.
		default:

			super.convertGSResponse(iState, abyResponse);

			break;
		}

	}

    /**
     * printBitmap<br>
     * ビットマップ印字<br>
     *
     * @param iStation 印字ステーション
     * @param strFileName ビットマップファイルのファイル名
     * @param iWidth 印字時の横サイズ
     * @param iAlignment アライメント (Left or Center or Right)
     * @throws JposException 
     */
    @Override
    public synchronized void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment) throws JposException
    {
      // -1 marks that the gradation type was not changed, so the finally leaves it alone.
      int iGradationType = -1;
        // Receipt bitmaps go to the electronic journal. Other stations instead print with
        // gradation type 0, restored in the finally.
        if(iStation == PTR_S_RECEIPT) {
          m_IsWriteToEJ = true;
        } else {
          //////////////////////////////////////////////////////////////////
          //階調タイプを一時的に変更する
          iGradationType = m_iGradationType;
          // Temporarily set to 0 for non-receipt stations.
          m_iGradationType = 0;
          //////////////////////////////////////////////////////////////////
        }
        try {
            // Only a slip request with selection 4 (the reverse side) is handled here. Everything
            // else uses the base class.
            int iSlipSelection = m_objPrinterSetting.getSlipSelection();
            // The finally still restores the EJ flag and gradation type after the base class
            // returns.
            if(iStation != PTR_S_SLIP || iSlipSelection != 4) {
                super.printBitmap(iStation, strFileName, iWidth, iAlignment);
                return;
            }

            // The reverse-side path repeats the checks the base class would make.
            checkOpenClaimEnable();

            int iStationIndex = getStationIndex(iStation);
            // Journal requests are rejected first, then stations without bitmap support, then
            // unsupported page-mode bitmaps.
            if(iStation == PTR_S_JOURNAL) {
                throw new JposException(JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
            } else if(!getCapBitmap(iStationIndex)) {
                throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
            } else if(m_aobjPageMode[iStationIndex] != null) {
                if(m_aobjPageMode[iStationIndex].isPageMode() && !checkPageModePrintBitmap(iStationIndex)) {
                    throw new JposException(JPOS_E_ILLEGAL, 1003, "There is no function.");
                }
            }

            // パラメータチェック
            if(strFileName == null || strFileName.length() == 0) {
                throw new JposException(JPOS_E_ILLEGAL, 1004, "The file type is different.");
            }
            // Map-unit values are checked before conversion.
            int iWidthDots = iWidth, iAlignmentDots = iAlignment;
            // The parameters are checked in map units before conversion.
            checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

            // 印字指定
            int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

            // The reverse side converts at 127 dpi unless the endorsement font supplies its own X
            // resolution (80).
            int iXDPI = 127;
            // With the endorsement font the X resolution comes from the capability struct for the
            // slip selection.
            if(m_bEndorseFont) {
                iXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
            }
            // Rotated 90-degree bitmaps convert along the Y resolution.
            if(m_aobjRotatePrint[iStationIndex] != null) {
                if(m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                    iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
                }
            }

            // In page mode, directions 2 and 4 also use the Y resolution.
            boolean bPageMode = false;
            if(m_aobjPageMode[iStationIndex] != null) {
                if(m_aobjPageMode[iStationIndex].isPageMode()) {
                    bPageMode = true;
                    int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
                    // Page directions 2 and 4 run along the Y axis, so the Y resolution is used.
                    if(iDirection == 4 || iDirection == 2) {
                        iXDPI = m_objCapStruct.getPrintDpiY(iSlipSelection);
                    }
                }
            }

            // Map mode 1 is PTR_MM_DOTS. Any other mode converts positive width and alignment to
            // dots.
            if(iCurrentMapMode != 1) {
                if(iWidthDots > 0) {
                    iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, iXDPI);
                }
                if(iAlignmentDots > 0) {
                    iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, iXDPI);
                }
            }

            if(!(iCurrentMapMode == 1 || iWidthDots <= 0)){
              int iValue = 127;
              if(m_bEndorseFont) {
                  iValue = m_objCapStruct.getPrintDpiX(iSlipSelection);
              }
              iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, iValue);
            }

            if(bPageMode) {
                // ページモード印刷
                executePageModePrintFileBitmap(iStationIndex, strFileName, iWidthDots, iAlignmentDots);
                return;
            }

            // 1 is PTR_RP_NORMAL. It is replaced only while bitmap rotation is active.
            int iRotateMode = 1;
            boolean bRotatePrintMode = false;
            boolean bTransaction = false;
            if(m_aobjRotatePrint[iStationIndex] != null) {
                if(m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
                    iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                    if(m_aobjRotatePrint[iStationIndex].isRotate90()) {
                        bRotatePrintMode = true;
                    }
                }
            }

            // checkRotatePrint may change the rotation for a bitmap.
            iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

            // Transactions take the bitmap only outside 90-degree rotation.
            if(!bRotatePrintMode) {
                if(m_aobjTransactionPrint[iStationIndex] != null) {
                    bTransaction = true;
                }
            }

            // ビットマップ
            ImageControlFactory objImageControlFactory = new ImageControlFactory();
            // The bitmap printer is created from the XML device info.
            BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
            // The overridden getPrintBitmapCommand below also builds m_objPrintStruct, which the
            // printing branch uses.
            byte[] abyData = getPrintBitmapCommand(
                    iStationIndex,
                    imageDataType,
                    strFileName,
                    null,
                    iWidthDots,
                    iAlignmentDots,
                    objPrintBitmap,
                    iRotateMode);

            // Sideways bitmaps go through the rotation path, and other bitmaps are printed or
            // added to the transaction.
            if(bRotatePrintMode) {
                printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
            } else {
                // 印刷処理
                try {
                    // Statistics from getPrintBitmapCommand are recorded now, or added to the
                    // transaction.
                    printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);
                    if(!bTransaction) {
                        // 印字カウントの加算
                        setPrintedData(m_objPrintStruct);
                    } else {
                        // トランザクション印字情報の更新
                        m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                    }
                } catch(JposException e) {
                    throw e;
                } finally {
                    // Cleared on every path so the struct does not leak into later output.
                    m_objPrintStruct = null;
                }
            }
        }finally{
          m_IsWriteToEJ = false;
          //////////////////////////////////////////////////////////////////
          //階調タイプを元に戻す
          if(iGradationType != -1){
            // Restores the value saved at entry, including after an early return or an exception.
            m_iGradationType = iGradationType;
          }
          //////////////////////////////////////////////////////////////////
        }
    }

    /**
     * getPrintBitmapCommand<br>
     * ビットマップコマンドの取得<br>
     *
     * @param iStationIndex 印字ステーションの添え字
     * @param eImageDataType ビットマップ展開型
     * @param strFileName ビットマップファイルのファイル名
     * @param objBitmap ビットマップデータ
     * @param iWidth 印字時の横サイズ
     * @param iAlignment アライメント
     * @param objPrintBitmap プリントビットマップインスタンス
     * @param iRotateMode 回転印字モード
     * @return ビットマップデータ作成コマンド
     */
    @Override
    protected byte[] getPrintBitmapCommand(int iStationIndex, int eImageDataType, String strFileName, byte[] objBitmap, int iWidth, int iAlignment, BasePrintBitmap objPrintBitmap, int iRotateMode) throws JposException {
        // Only the slip with selection 4 builds its own command. All other cases use the base
        // class.
        int iSlipSelection = m_objPrinterSetting.getSlipSelection();
        // The base class handles everything except the reverse side.
        if(iStationIndex != 1 || iSlipSelection != 4) {
            return super.getPrintBitmapCommand(iStationIndex, eImageDataType, strFileName, objBitmap, iWidth, iAlignment, objPrintBitmap, iRotateMode);
        }

        byte[] abyPrintData = null;
        try {
            // The shared image control is switched to this station and set to printing, not
            // downloading.
            m_objImageCommandControl.setStationIndex(iStationIndex);
            m_objImageCommandControl.setSetBitmap(false);

            // XML high-quality image printing forces letter quality on. Otherwise the station's
            // setting is used.
            if(m_bXMLHighQualityImagePrint) {
                m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
            } else {
                m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
            }

            // Key -1 asks for the default command struct of this rotation.
            ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iRotateMode, -1);
            ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
            // The row limit per command is adjusted before the image is converted.
            adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

            // For command type 1 the image is scaled by 72 / X dpi: 72 / 127 is about 0.567, or
            // 0.9 with the endorsement font's 80 dpi.
            if(objCommandStruct.getCommandType() == 1) {
                float fXDPI = 127.0f;
                if(m_bEndorseFont) {
                    fXDPI = m_objCapStruct.getPrintDpiX(iSlipSelection);
                }

                // The same 127 or endorsement dpi as in printBitmap.
                objDataStruct.setDPIRatio(72.0f / fXDPI);
                // The image may not exceed the station's line width.
                objDataStruct.setMaxPaperWidth(getLineWidth(iStationIndex, false));
            }

            // A non-empty file name with no memory data reads the file. Otherwise the memory
            // bitmap is used.
            if(strFileName != null && !strFileName.equals("") && objBitmap == null) {
                abyPrintData = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment, iRotateMode, objDataStruct, objCommandStruct);
            } else {
                abyPrintData = objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth, iAlignment, iRotateMode, objDataStruct, objCommandStruct);
            }

            // 印字カウント
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            // Statistics use the reverse side's default character size, given by the slip
            // selection.
            m_objPrintStruct.setCharPrintedCount(iWidth,
                    objDataStruct.getOrgImageHeight(),
                    objDataStruct.getOrgImageWidth(),
                    m_objCapStruct.getDefaultCharHeight(iSlipSelection),
                    m_objCapStruct.getDefaultCharWidth(iSlipSelection));
        } catch(PrinterImageException e){
            throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
        } catch(IllegalParameterException e){
            throw new JposException(-1,e.getMessage(), e);
        } catch(Exception e){
            throw new JposException(-1,e.getMessage(), e);
        } finally {
            // Image data is released on every path, including after errors.
            objPrintBitmap.clearImageData();
        }
        return abyPrintData;
    }

    /**
     * getSlpLineWidth<br>
     * スリップ印字領域幅取得<br>
     * 
     * @return スリップ印字領域
     * @throws JposException
     */
    @Override
    public int getSlpLineWidth() throws JposException {
        // Only the reverse side (selection 4) reports its own width. Other selections use the base
        // getter.
        int iSlipSelection = m_objPrinterSetting.getSlipSelection();
        // The base getter handles every other selection.
        if(iSlipSelection != 4) {
            return super.getSlpLineWidth();
        }
        checkOpenClaimEnable();

        // The station index is re-read from the properties after the claim check.
        iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        // The slip must be confirmed before its width is reported.
        confirmStation(1);

        int iLineWidth = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iSlipSelection);

        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        if(iMapMode != 1){
            // Dots become map units at a fixed 127 dpi.
            iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, 127);
        }
        return iLineWidth;
    }


    /**
     * createOutputInstance<br>
     * 印刷クラスの生成<br>
     * 
     * @throws JposException
     */
    @Override
    protected void createOutputInstance() throws JposException {
        // Builds output, queue and async thread only when no thread exists yet, so repeated calls
        // reuse the existing instances.
        try {
            // An existing thread means the output instances already exist.
            if(m_objAsyncThread == null) {
                m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
                if(m_objOutputToPrinter == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // Bit 0x4000 of the other-function setting turns on buffer-clear support.
                m_objOutputToPrinter.setSupportedBufferClear(
                        (m_objPrinterInit.getOtherFunction() & 0x4000) == 0x4000);

                // This service receives the callbacks, with the shared response analyzer.
                m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

                m_objDataQueue = new AsyncDataQueue();
                if(m_objDataQueue == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // The XML processing size limits the queue.
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

                // The thread class comes from XML and is built by reflection.
                m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
                if(m_objAsyncThread == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                m_objAsyncThread.setInstance(
                        m_objOutputToPrinter,
                        this,
                        (POSPrinter)getEventSource(),
                        m_objDataQueue);
                // The thread is started and then suspended until output needs it.
                m_objAsyncThread.start();
                // Suspended right after starting.
                m_objAsyncThread.suspendThread();
            }
        } catch(Exception e) {
            // Every failure, including the JposExceptions thrown above, is wrapped with code -1.
            throw new JposException(-1, e.getMessage(), e);
        }
    }

    /**
     * directIO<br>
     * ダイレクトI/O<br>
     *
     * @param iCommand I/Oコマンド番号
     * @param aiData 
     * @param object 
     * @throws JposException 
     */
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException
    {
      // Commands 100 and 201 are marked for the electronic journal during the call. The finally
      // clears the flag.
      if(iCommand == 100
          || iCommand == 201) {
        m_IsWriteToEJ = true;
      }
      
      try{
        checkOpenClaimEnable();
        // Both arguments must be non-null for every command, including those passed to the base
        // class.
        if(aiData == null) {
            throw new JposException(JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        } else if(object == null) {
            throw new JposException(JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

        // Four commands are handled by this class, and the rest go to the base class.
        switch(iCommand) {
            case 310:
                setSlipEmphasis(aiData);
                break;
            case 700:
                executeSelectPageMode(aiData);
                break;
            case 1500:
                setBitmapPrintingType(aiData[0]);
                break;
            case 1700:
                setSlipRotateFontType(aiData[0]);
                break;
            default:
                super.directIO(iCommand, aiData, object);
        }
      }finally{
        m_IsWriteToEJ = false;
      }
    }

    /**
     * setSlipEmphasis<br>
     * スリップイタリック設定<br>
     *
     * @param aiData イタリック設定フラグ
     * @throws JposException
     */
    protected void setSlipEmphasis(int[] aiData) throws JposException {
        // Sets the slip emphasis (0 or 1) and passes it on to any active rotation and page-mode
        // objects for the slip.
        checkOpenClaimEnable();
        // Requires validation support (slip function bit 2).
        if((m_objPrinterInit.getSlipFunction() & 2) == 0) {
            throw new JposException(JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
        // Exactly one value is required.
        if(aiData == null || aiData.length != 1) {
            throw new JposException(JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
        // Only 0 and 1 are accepted. Other values fall through to the exception at the end.
        if(aiData[0] == 0 || aiData[0] == 1) {
            m_iSlipEmphasis = aiData[0];
            // Rotation and page mode objects that already exist get the new value. New ones read
            // m_iSlipEmphasis when created.
            if(m_aobjRotatePrint[1] != null) {
                m_aobjRotatePrint[1].setSlipEmphasis(m_iSlipEmphasis);
            }
            if(m_aobjPageMode[1] != null) {
                m_aobjPageMode[1].setEmphasis(m_iSlipEmphasis);
            }
            return;
        }
        throw new JposException(JPOS_E_ILLEGAL, 1003, "Function is not supported.");
    }

    /**
     * updateSlpMaxLines<br>
     * スリップ印字可能行数の更新<br>
     */
    protected void updateSlpMaxLines() {
        // 現在の行送り
        int iBaseLineSpace = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(1);
        // Uses the slip's (index 1) line spacing and current character height, even when called
        // for validation.
        int iCharHeight = m_aobjStationSetting[1].getCurrentCharHeight();
        int iSlpMaxLines = 0;
        // Zero spacing gives 0 lines instead of dividing by zero.
        if (iBaseLineSpace != 0) {
            // Example: spacing 10 and height 7 give (93 - 7) / 10 + 1 = 9.
            iSlpMaxLines = (m_iSlpMaxLines - iCharHeight) / iBaseLineSpace + 1;
        }
        ((PrinterCommonProperties)m_objProperties).setSlpMaxLines(iSlpMaxLines);
    }

    /**
     * executeSelectPageMode<br>
     * ページモードの選択<br>
     *
     * @param aiData ページモード
     * @throws JposException
     */
    protected void executeSelectPageMode(int[] aiData) throws JposException {
        // Switches between the two slip page-mode areas. Allowed only for the slip, when page mode
        // is idle and the mode changes.
        if(aiData == null || aiData.length != 1) {
            throw new JposException(JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        int iSelectMode = aiData[0];
        // Only modes 0 and 1 exist, matching the two stored areas.
        if(iSelectMode != 0 && iSelectMode != 1) {
            throw new JposException(JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iPageModeStation = objProperties.getPageModeStation();
        // 0 means no page-mode station is chosen.
        if(iPageModeStation == 0) {
            throw new JposException(JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }
        // The JavaPOS station constant is turned into an index.
        int iStationIndex = getStationIndex(iPageModeStation);

        // For the slip, the current slip selection replaces the index, so validation (3) or the
        // reverse side (4) fail the check below.
        if(iStationIndex == 1) {
            iStationIndex = objProperties.getSlipSelection();
        }

        // Only the front slip supports this.
        if(iStationIndex != 1) {
            throw new JposException(JPOS_E_ILLEGAL, 1003,
                    "Station that was specified with the PageModeStation property is not supporting this function.");
        }
        // The area cannot change while page mode is active.
        if(m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            throw new JposException(JPOS_E_ILLEGAL, 1005, "Under pagemode printing.");
        }
        // Re-selecting the current mode changes nothing, including the positions.
        if(iSelectMode == m_iSlpCurrentSelectPageMode) {
            return;
        }
        m_iSlpCurrentSelectPageMode = iSelectMode;
        // The stored area for the mode becomes the slip's page-mode area.
        objProperties.setPageModeArea(m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode], iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        // The print area and positions are reset to zero for the new area.
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);
    }

    /**
     * initializePageModeStation<br>
     * ページモード印字の初期化<br>
     *
     * @param iStationIndex ステーションの添え字
     * @throws JposException
     */
    @Override
    protected void initializePageModeStation(int iStationIndex) throws JposException {
        // Creates and wires a page-mode object for stations that advertise page mode. For the slip
        // it then applies the selected density.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // Stations without page-mode capability get no new object.
        if(objProperties.getCapStnPageMode(iStationIndex)) {
            BasePageMode objPageMode = null;

            // The class comes from XML for this station.
            objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex], m_astrXmlPageModeClassAssem[iStationIndex]);
            try {
                // Wiring order: properties, command creator, capabilities, then the image
                // instance.
                objPageMode.initializePageModeInstance(iStationIndex, objProperties);
                objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
                objPageMode.setDeviceCapability(m_objCapStruct);
                objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
                if(objPageMode instanceof UnicodePageModeManager) {
                    ((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
                    ((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
                }
                // A rejected service reference is ignored.
                try {
                    objPageMode.setPrinterService(this);
                } catch(IllegalParameterException e) {}
                // The slip object inherits the current emphasis.
                if(iStationIndex == 1) {
                    // スリップの場合はイタリック設定
                    objPageMode.setEmphasis(m_iSlipEmphasis);
                }
            } catch(IllegalParameterException e) {
                throw new JposException(-1, e.getMessage(), e);
            }

            // BasePageModeの設定
            m_aobjPageMode[iStationIndex] = objPageMode;
        }
        // The slip's density follows the selected mode (0 or 1) every time the station is
        // initialized.
        if(iStationIndex == 1) {
            try {
                // Density errors become JposException -1.
                m_aobjPageMode[iStationIndex].setDensity(m_iSlpCurrentSelectPageMode);
            } catch(PrinterCommandException e) {
                throw new JposException(-1, e.getMessage(), e);
            }
        }
    }

  /**
   * セットビットマップ
   */
  @Override
  public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment) throws JposException{
    if(iStation == PTR_S_RECEIPT) {
      m_IsWriteToEJ = true;
    }
    
    try{
      checkOpenClaimEnable();
      //レシートエンドース選択時のスリップ指定は対応しない。
      if(iStation == PTR_S_SLIP && 
         (((PrinterCommonProperties)m_objProperties).getSlipSelection()) == 4) {
        // The slip cannot take set-bitmap while the reverse side is selected.
        throw new JposException(JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
      }
      // Every other request goes to the base class while the EJ flag is set for the receipt.
      super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
    }finally{
      m_IsWriteToEJ = false;
    }
  }

  /**
   * レスポンス通知。<br>
   *
   * @param objEvent PrinterResponseEventインスタンス
   */
  @Override
  public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
      // Null events and events while the device is disabled are ignored.
      if(objEvent == null) {
          return;
      }
      // A disabled device ignores responses.
      if(!m_objProperties.getDeviceEnabled()) {
          return;
      }
      // Type 1 may resolve a pending no-paper state. Type 32768 reports head damage, and others go
      // to the base class.
      switch(objEvent.getResponseType()) {
          case 1:
              // With no paper pending, either a slip is detected or the remaining length is
              // queried.
              if(m_bNoPaper) {
                  // 紙セット確認
                  if((objEvent.getResponseInt() & m_objPrinterInit.getPrinterStateCapStruct().getASB_PrintableSlip()) != 0 ) {
                      // 紙装着
                      m_bNoPaper = false;
                      // A detected printable slip clears no-paper and marks a slip cancel for
                      // convertGSResponse state 78.
                      m_bCancelSlip = true;
                  } else {
                      try {
                          // The remaining-length query is sent only when the printer is not
                          // offline.
                          m_objConfirmState.confirmOffline();
                          int iStationIndex = 1;
                          byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipRemain();
                          // Cleared so that a later reply can be told apart.
                          m_abyResponseData = null;
                          // The reply reaches convertGSResponse state 43, which clears m_bNoPaper.
                          sendOutputCommand(abyCommand, 0, true, true);
                      } catch(PrinterStateException e) {
                          // Offline clears no-paper, and the break skips the base handler.
                          m_bNoPaper = false;
                          break;
                      } catch(JposException e) {
                          // 無視して処理を続行
                      }
                  }
              }
              // After the no-paper handling the base class still processes the event.
              super.notifyPrinterResponse(objEvent);
              break;
          // Head-damage responses are not passed to the base class.
          case 32768:
              // ヘッド素子破損の通知
              byte[] abyResponse = objEvent.getResponseByteArray();
              // The raw response becomes a DirectIO event.
              fireResponseEventForDamagedHeadElement(abyResponse);
              break;
          default:
              super.notifyPrinterResponse(objEvent);
      }
  }

  /**
   * 特殊印字状態変更。<br>
   *
   * @param iState 状態
   */
  @Override
  protected void updateSpecifics(int iState) {
      // State 4 flags no paper, and state 5 resets the slip state. Other states go to the base
      // class.
      switch(iState) {
          case 4:
              // The slip response handling in notifyPrinterResponse and convertGSResponse acts on
              // this flag.
              m_bNoPaper = true;
              break;
          case 5:
              // If setSlipSelect throws, the print side and the cancel flag are not changed.
              try {
                  TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                  // The slip state becomes 1114, then the print side is reset to 0.
                  m_objConfirmState.setSlipSelect(1114);
                  TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                  ((PrinterCommonProperties)m_objProperties).setSlpPrintSide(0);
                  // A slip cancel is marked for convertGSResponse state 78.
                  m_bCancelSlip = true;
              } catch(Exception e) {
                  TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
              }
              break;
          default:
              super.updateSpecifics(iState);
      }
  }

  /**
   * 印字品位の設定<br>
   * 指定したステーションに対し、印字品位（レター品位 /ドラフト品位）を設定 します。
   * 
   * @param iStationIndex ステーションの添え字
   * @param bLetterQuality true：レター品位、 false：ドラフト品位
   * @throws JposException
   */
  @Override
  protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException{
      ((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);
      // Validation and reverse side share the slip's printer setting, index 1.
      if(iStationIndex == 3 || iStationIndex == 4) {
          m_objPrinterSetting.setStation(1);
      } else {
          m_objPrinterSetting.setStation(iStationIndex);
      }
      // true becomes 1 and false becomes 0.
      int iLetterQuality = 0;
      if(bLetterQuality) {
          iLetterQuality = 1;
      }
      m_objPrinterSetting.setLetterQuality(iLetterQuality);
  }
    @Override
    public BaseCommandCreator getCommandCreator(int iStationIndex,BaseCommandSetter objCommandSetter){
        // With a setter already installed, the normal creator is returned.
        if(m_aobjCommandSetter[iStationIndex] != null){
            return getCommandCreator(iStationIndex);
        }
        // Otherwise a fresh struct and the given setter are installed temporarily, the receipt
        // command setup runs, and the previous state is restored.
        DeviceCapabilityStruct m_objtemp = m_objCapStruct;
        // Same two-byte choice as createCommandInstance: 16 for XML 4, else 8.
        m_objCapStruct = new DeviceCapabilityStruct();
        if(m_iXmlTwoByteCharacter == 4){
            m_objCapStruct.setTwoByteCharacter(16);
        }else{
            m_objCapStruct.setTwoByteCharacter(8);
        }
        // The given setter receives the receipt commands through initializeRecUsingCommand.
        m_aobjCommandSetter[iStationIndex] = objCommandSetter;
         try{
            // This call also builds a new extension font helper and may change CharacterSetList.
            // Those changes are not restored below. Setup errors are ignored.
            initializeCommonPropertiesByExtentionFont();
            initializeRecUsingCommand();
        }catch(JposException ce){
        }
        // The slot and struct are restored, so the service keeps its own setter.
        m_aobjCommandSetter[iStationIndex] = null;
        m_objCapStruct = m_objtemp;
        // The caller's setter comes back configured for the receipt.
        return objCommandSetter;
    }
    @Override
    public synchronized void printMemoryBitmap(int iStation, byte[] objData,
            int type, int width, int alignment) throws JposException {
    	// Only the exact receipt constant sets the flag, and the finally clears it on any exit.
    	if ((iStation == PTR_S_RECEIPT)) {
			m_IsWriteToEJ = true;
		}
        try {
	    	super.printMemoryBitmap(iStation, objData, type, width, alignment);
        } finally {
        	m_IsWriteToEJ = false;
		}
	}

    /**
     * Receipt text is marked for the electronic journal during the base call.
     */
    @Override
    public synchronized void printNormal(int iStation, String strData) throws JposException {
    	if ((iStation == PTR_S_RECEIPT)) {
			m_IsWriteToEJ = true;
		}
        try {
            super.printNormal(iStation, strData);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    /**
     * Same flag handling as printNormal.
     */
    @Override
    public synchronized void printImmediate(int iStation, String strData) throws JposException{
    	if ((iStation == PTR_S_RECEIPT)) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.printImmediate(iStation, strData);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    @Override
    public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {
    	// Only the receipt value alone sets the flag. Combined station values do not.
    	if ((iStations == PTR_S_RECEIPT)) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.printTwoNormal(iStations, strData1, strData2);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    /**
     * Receipt rotation changes can flush rotated data, which is marked for the journal.
     */
    @Override
    public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
    	if ((iStation == PTR_S_RECEIPT)) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.rotatePrint(iStation, iRotation);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    /**
     * Ending a receipt transaction sends its data through sendOutputData with the flag on.
     */
    @Override
    public synchronized void transactionPrint(int iStation, int iControl) throws JposException {
    	if ((iStation == PTR_S_RECEIPT)) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.transactionPrint(iStation, iControl);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    /**
     * The flag is cleared in the finally for every control value.
     */
    @Override
    public synchronized void pageModePrint(int iControl) throws JposException {
    	// The EJ flag is set for control 3 or 2 when the page mode station is 2.
    	if ((iControl == 3 || iControl == 2)
				&& ((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2) {
			m_IsWriteToEJ = true;
		}
        try {
        	super.pageModePrint(iControl);
        } finally {
        	m_IsWriteToEJ = false;
		}
    }
    /**
     * The statistics calls are refused while the journal's asynchronous output runs.
     */
    @Override
    public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
	throws JposException{
        checkOpenClaimEnable();
        // Busy is reported with JPOS_SUCCESS as the extended code.
        if(m_objConfirmState.getEJAsyncOutputStatus()){
            throw new JposException(JPOS_E_BUSY, JPOS_SUCCESS, "Printer is being used by another process.");
        }
        super.retrieveStatistics(astrStatisticsBuffer);
    }
    /**
     * Same busy check as retrieveStatistics.
     */
    @Override
    public synchronized void resetStatistics(String strStatisticsBuffer)
    throws JposException{
        checkOpenClaimEnable();
        if(m_objConfirmState.getEJAsyncOutputStatus()){
            throw new JposException(JPOS_E_BUSY, JPOS_SUCCESS, "Printer is being used by another process.");
        }
        super.resetStatistics(strStatisticsBuffer);
    }
    /**
     * Same busy check as retrieveStatistics.
     */
    @Override
    public synchronized void updateStatistics(String strStatisticsBuffer)
	throws JposException{
        checkOpenClaimEnable();
        if(m_objConfirmState.getEJAsyncOutputStatus()){
            throw new JposException(JPOS_E_BUSY, JPOS_SUCCESS, "Printer is being used by another process.");
        }
        super.updateStatistics(strStatisticsBuffer);
    }
    /**
     * Sends the bar code with buffering on at the start and off at the end, or adds it to the open
     * transaction.
     */
    @Override
    protected void printNormalBarCode(int iStationIndex,byte[] abyData,int iRotateMode,boolean bTransaction)throws JposException{
        // The start setting carries the rotation chosen by printBarCode.
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        // Buffering is on for the start setting.
        objStartSetting.setBuffer(true);
        // The end setting is a copy with buffering off, so changing one does not change the other.
        BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
        objEndSetting.setBuffer(false);

        // Without a transaction the bar code is sent now. Otherwise it is added to the transaction
        // buffer.
        if(!bTransaction){
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            // Statistics are attached only when printBarCode set them.
            if(m_objPrintStruct != null){
                objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
            }
            // Sent with flow checking in the current async mode.
            sendOutputData(objOutputData,getAsyncMode(), true, false);
        }else{
            // Transaction data is sent when executeTransactionPrint ends the transaction.
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }
    /**
     * Converts text with escape sequences into printer bytes using the station's XML parser class,
     * and records its statistics.
     */
    @Override
    protected byte[] createNormalData(int iStationIndex,String strData,
    BasePrinterSetting objStartSetting,
    BasePrinterSetting objEndSetting) throws JposException{
        // Errors are thrown, so the empty default is never returned.
        byte[]abyCommand =new byte[0];
        try{
            // The XML class name may be shortened below.
            String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
            // センタリング・右寄せのシーケンスがない場合は_thermalなしのコマンドクラスを使用
            if((strData.indexOf("\u001b|cA") == -1) && (strData.indexOf("\u001b|rA") == -1)){
	            // Without center or right alignment sequences, the "_thermal" suffix is removed.
	            // For example, "x.UnicodeAnalyzeESCSequence_thermal" becomes
	            // "x.UnicodeAnalyzeESCSequence".
	            if(strXmlNormalClass.indexOf("_thermal") != -1){
	                // Everything from "_thermal" onward is cut.
	                strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));  
	            }
            }
            // The parser class is built by reflection.
            BaseAnalyzeESCSequence objESCSequence=
                    (BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
            // The parser gets the station's commands and capabilities.
            objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
            objESCSequence.setDeviceCapability(m_objCapStruct);
            // A bitmap instance is passed only when one exists.
            if(m_aobjSetBitmap[iStationIndex] != null){
                objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
            }
            objESCSequence.setPrinterService(this);
            // Unicode parsers also need the device info file and the character control.
            if(objESCSequence instanceof UnicodeAnalyzeESCSequence){
                ((UnicodeAnalyzeESCSequence)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }
            if(objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal){
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeAnalyzeESCSequence_thermal)objESCSequence).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }
            // The end setting is updated by the parser as it reads escape sequences.
            abyCommand = objESCSequence.createPrintCommand(strData, (PrinterCommonProperties)m_objProperties, objEndSetting);
            // Escape commands in the data set the response-command flag.
            if(objESCSequence.getESCCommandIncluded())
            {
                m_bCreateResponseCommand = true;
            }
            // The parser decides whether buffering is needed at the start.
            objStartSetting.setBuffer(objESCSequence.getNeedFeed());
            // Each call counts one printed line.
            m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
            // One line is recorded for this call.
            m_objPrintStruct.setLinePrintedCount(1);
            return abyCommand;
        }
        catch(PrinterCommandException ex){
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),ex.getMessage(),ex);
        }
        catch(IllegalParameterException ex){
            throw new JposException(-1,ex.getMessage(),ex);
        }
        catch(Exception ex){
            throw new JposException(-1,ex.getMessage(),ex);
        }
    }
    /**
     * Ends any active rotation, sending or buffering its data, then starts a new rotation object
     * unless normal is requested.
     */
    @Override
    protected void executeRotatePrint(int iStationIndex,int iRotateMode,boolean bAsyncMode)throws JposException{
        // Bits 0x3000 (PTR_RP_BARCODE and PTR_RP_BITMAP) are stripped to get the direction. For
        // example, RIGHT90 | BARCODE gives RIGHT90.
        int iDirection = iRotateMode & ~0x3000;
        BasePrinterSetting objStartSetting;
        BasePrinterSetting objEndSetting;
        long lDifference = 0;

        // 印刷データが作成されている場合
        if(m_aobjRotatePrint[iStationIndex] != null){
            // Only 90-degree rotation buffers data. Other rotations have nothing to send.
            if(m_aobjRotatePrint[iStationIndex].isRotate90()){
                // A slip on print side 2 cannot end a 90-degree rotation.
                if(iStationIndex == 1){                      
                    int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
                    // Print side 2 is refused as unsupported.
                    if(iPrintSide == 2){
                        throw new JposException(JPOS_E_ILLEGAL, 1003,"Function is not supported.");
                    }
                }

                // Empty rotation buffers skip sending.
                if(m_aobjRotatePrint[iStationIndex].getRotateData().length != 0){
                    ByteArray objArray = new ByteArray();
                    objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());

                    // Data goes out with the rotation's start setting and ends in the current
                    // setting.
                    objStartSetting = m_aobjRotatePrint[iStationIndex].getStartSetting();
                    // The current printer setting is the end setting.
                    objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

                    objStartSetting.setBuffer(true);
                    objEndSetting.setBuffer(false);

                    // プロパティ差分コマンドを印字データの末尾に追加
                    lDifference = m_objPrinterSetting.getIndependentProperties();
                    // Properties changed during rotation, plus the independent properties, are
                    // appended as commands.
                    lDifference |= m_aobjRotatePrint[iStationIndex].getPrintSetting().compareProperties(objEndSetting);
                    // A non-zero difference appends the matching commands.
                    if(lDifference != 0){
                        objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(lDifference,objEndSetting));
                    }
                    // Statistics come from the rotation object.
                    m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();
                    
                    // In a transaction the data is buffered. Otherwise it is sent now.
                    if(m_aobjTransactionPrint[iStationIndex] != null){
                    	// トランザクションバッファに印字データを追加
                        addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting,objEndSetting);
                    }else{
	                    OutputDataStruct objOutputData = new OutputDataStruct();
	                    objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
	                    // 90度回転用
	                    if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded())
	                    {
	                        // Escape commands in the rotated data set the response flag.
	                        m_bCreateResponseCommand = true;
	                    }
	                    try{
	                        // 印字データ送信
	                        sendOutputData(objOutputData,bAsyncMode, true, false);
	                        // Statistics are recorded after a successful send.
	                        setPrintedData(m_objPrintStruct);
	                    }
	                    catch(JposException ex){
	                        // エラーが発生した場合、印刷バッファの内容を復旧する
	                        m_aobjRotatePrint[iStationIndex].undoRotateData();
	                        // The rotation data is restored before the error is passed on.
	                        throw ex;
	                    }finally{
	                        // 統計情報をクリア
	                        m_objPrintStruct = null;
	                    }
                    }
                }
            }

            // The object is flushed and dropped whether or not data was sent.
            m_aobjRotatePrint[iStationIndex].flushRotateData();
            // The slot is left empty for the new rotation below.
            m_aobjRotatePrint[iStationIndex] = null;
        }

        // 回転印刷が指定されている場合、回転印刷オブジェクトを生成
        if(iDirection != PTR_RP_NORMAL){
            // The class comes from XML and is built by reflection.
            try{
                // 回転印刷オブジェクトの生成
               m_aobjRotatePrint[iStationIndex] =
                        (BaseRotatePrint)Class.forName(m_astrXmlRotateClass[iStationIndex]).newInstance();
            }catch(Exception ex){
                throw new JposException(-1,ex.getMessage(),ex);
            }
            // Unicode rotation needs the device info file and the character control.
            if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
                ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setDeviceInfoFileName(getDeviceInfoFileName());
                ((UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
            }
            try{
                m_aobjRotatePrint[iStationIndex].setCommandCreator(m_aobjCommandSetter[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
                m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
                m_aobjRotatePrint[iStationIndex].setPrinterService(this);
            }catch(IllegalParameterException ex){
                throw new JposException(-1,ex.getMessage(),ex);
            }
            // The rotation starts from the current printer setting.
            m_aobjRotatePrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));

            //スリップ強調印刷
            if(iStationIndex == 1){
                // The slip rotation gets the current emphasis.
                m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
            }
        }

        // 回転印刷用コマンドを設定
        if(m_aobjRotatePrint[iStationIndex] != null){
            // The full mode, with bar code and bitmap bits, goes to the rotation object.
            m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
        }

        // プロパティを設定
        m_objPrinterSetting.setRotationMode(iDirection);
    }

    //H6000V ページモード対応
    @Override
    protected void executePageModePrint(int iStationIndex,String strData)throws JposException{
        // Lineモデル切り替えによる文字フォントインデックスの変更
        int iFontIndex = m_objPrinterSetting.getFontIndex();

        //カット紙ステーションLine切り替え後の処理
        if(iStationIndex == 1){
            // For the slip with a two-entry line list, page mode 0 forces font 0 while the setting
            // snapshot is taken. The font index is restored afterwards.
            String strLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
            String[] astrLineChars = strLineChars.split(",");
            // Only a two-entry list, such as "45,60", triggers the font switch.
            if(astrLineChars.length == 2){
                // Font 0 is forced only for page mode 0.
                if(m_iSlpCurrentSelectPageMode == 0){
                    m_objPrinterSetting.setFontIndex(0);
                }
                // The character size is refreshed for the forced font.
                setSlpCharcterFontInfo();
            }
        }
        // The snapshot is taken while the temporary font is active.
        BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        // The font index saved at entry is restored for the slip.
        if(iStationIndex == 1){
            //フォントインデックスを元に戻す
            m_objPrinterSetting.setFontIndex(iFontIndex);     
            // The character size follows the restored font.
            setSlpCharcterFontInfo();
        }

        try{
            // The text is added with the snapshot taken above.
            m_aobjPageMode[iStationIndex].appendPrintData(strData,objPrinterSetting,
            (PrinterCommonProperties)m_objProperties);
        }
        catch(PrinterCommandException ex){
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(),ex.getMessage(),ex);
        }
        catch(IllegalParameterException ex){
            throw new JposException(-1,ex.getMessage(),ex);
        }
    }
    
    /**
     * 印字ヘッド異常状態の応答をDirectIOイベントとして通知
     * @param abyData 受信データ
     */
    protected void fireResponseEventForDamagedHeadElement(byte[] abyData){
    	//転送するデータは4バイト目から末尾の1バイト前まで
    	if(abyData.length < 4){
    		// Responses shorter than 4 bytes raise no event.
    		return;
    	}
    	// The payload runs from the fourth byte to the second-to-last. For example, a 6-byte
    	// response gives the 2 bytes at positions 3 and 4, decoded with the platform charset.
    	String strResult = new String(abyData, 3, abyData.length - 4);
    	// A 4-byte response has no payload and reports 0 with an empty string.
    	if(abyData.length == 4){

        	// Event number 300 is queued with 5.
        	DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),300, 0, "");
        	queueEvent(5,objEvent);  
    	}else if(abyData[2] == '@'){
        	// '@' as the third byte reports 0 with the payload.
        	DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),300, 0, strResult);
        	queueEvent(5,objEvent);  
    	}else{
        	// Any other third byte reports 1 with the payload.
        	DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),300, 1, strResult);
        	queueEvent(5,objEvent);  
    	}
    }
}
