/*
 * Sets up and runs a JavaPOS printer service for a single receipt station (index 0), built on the
 * hooks of CommonPrinterService. XML entries for the cutter, the peeler, the paper type and the
 * paper width first fill the property, capability and command-setter structures with static
 * values. After the device reports its settings, updateProperties and updateUsingCommand work
 * these out again from the getOtherFunction bits and from device settings 1, 2 and 3. For label or
 * film paper the service adds markFeed, a partial-cut directIO and label DirectIO events. A
 * synchronous label mark feed sends a position request, then polls m_abyPositionResponse, which
 * notifyPrinterResponse fills from a separate callback.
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
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

/**
 * L90 Printer Service
 *
 */
public class L90Service extends CommonPrinterService implements UPOSPOSPrinterConst {

	/**
	 * Read from the XML "Cutter" entry in initializeServiceSetting. It decides CapRecPapercut
	 * until updateProperties replaces that from the device's 0x1000 function bit.
	 */
	protected boolean	m_bXmlPresentCutter = true;		// Cutter
	/**
	 * Read from the XML "Peeler" entry. It selects the mark-feed capability, lines to paper cut (7
	 * with a peeler, 5 without) and the head-to-cutter distance (200 with, 153 without).
	 */
	protected boolean	m_bXmlPresentPeeler = false;	// Peeler
	/**
	 * Read from the XML "UsedPeeler" entry. It only counts when the peeler is also present, and
	 * then it sets mark feed 5 instead of 13, device setting 10 and the label state capabilities.
	 */
	protected boolean	m_bXmlUsedPeeler = false;		// Used Peeler

	/**
	 * Shared between two callbacks: notifyPrinterResponse stores a validated position reply here,
	 * and checkLabelPosition clears it, polls it and clears it again after reading bytes 2 and 3.
	 */
	protected byte[]	m_abyPositionResponse = null;

	/**
	 * XML "RecPaperType". Only values 1 and 2 give a nonzero CapRecMarkFeed in
	 * initializeReceiptProperties.
	 */
	protected int	m_iXmlRecPaperType	= 0;

	/**
	 * Constructor
	 */
	public L90Service() {
		// Set property
		m_objProperties = new PrinterCommonProperties();

		// Set printer setting
		m_objPrinterSetting = new UnicodePrinterSetting(0);

		// Set station setting
		m_aobjStationSetting[0] = new CommonStationSetting();

		// Jave POS Service name
		m_strDeviceServiceDescription = "TM-L90 Printer JavaPOS Service Driver, Copyright(c) Example Devices Corp. 2001-2004";

		// Device name
		m_strPhysicalDeviceDescription = "Example Devices TM-L90 Printer";
	}

	/**
	 * Set Property
	 *
	 * @exception JposException	Unsuccessful
	 */
	protected void initializeServiceSetting() throws JposException {
		// XML
		// TM-L90 ICS MatchingUnicodeModule uses default. 
		m_bXMLDefalutICSMatchingUnicodeModule	= true;
		// The flag is set before the base call and tested again below, where it decides the extra
		// initialize bytes.
		super.initializeServiceSetting();

		// A missing entry or a failed conversion in any of the four reads becomes
		// JPOS_E_NOSERVICE. Fields read before the failure keep their new values.
		try {
			m_bXmlPresentCutter		= m_objEntry.getBooleanValue("Cutter");
			m_bXmlPresentPeeler		= m_objEntry.getBooleanValue("Peeler");
			m_bXmlUsedPeeler		= m_objEntry.getBooleanValue("UsedPeeler");
			m_iXmlRecPaperType		= m_objEntry.getIntValue("RecPaperType");
		}
		catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// TM-L90 ICS MatchingUnicodeModule is used,
		// Add ESC R 0 to the initialize command.
		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			ByteArray	objByteArray = null;

			// Existing initialize bytes are kept and the three bytes are appended after them. With
			// no command yet, the buffer starts empty.
			if (m_abyInitializeCommand == null) {
				objByteArray = new ByteArray();
			}
			else {
				objByteArray = new ByteArray(m_abyInitializeCommand);
			}

			objByteArray.append(27);
			objByteArray.append(82);
			objByteArray.append(0);

			m_abyInitializeCommand	= objByteArray.getBytes();
		}
	}

	/**
	 * Initialize common property
	 *
	 */
	protected void initializeCommonProperties() {
		// The constructor creates m_objProperties as a PrinterCommonProperties, which is what
		// makes this cast valid.
		PrinterCommonProperties	objPropOriginal
										= (PrinterCommonProperties)m_objProperties;


		// Auto DI
		m_objProperties.setCapPowerReporting(1);

		// Statistics
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);

		// Port type overrides the default of 1: type 1 gives CapPowerReporting 0, types 2, 3 and 5
		// give 2, and any other type keeps 1.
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

		objPropOriginal.setCapCharacterSet(997);


		objPropOriginal.setCapConcurrentJrnRec(false);
		objPropOriginal.setCapConcurrentJrnSlp(false);

		objPropOriginal.setCapConcurrentRecSlp(false);

		objPropOriginal.setCapCoverSensor(true);
		objPropOriginal.setCapMapCharacterSet(true);
		objPropOriginal.setCapTransaction(true);

		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);

		m_objProperties.setState(JPOS_S_IDLE);

		objPropOriginal.setAsyncMode(false);

		objPropOriginal.setCartridgeNotify(PTR_CN_DISABLED);
		objPropOriginal.setCharacterSet(437);
		// The list starts empty here. setCharacterSetProperties below may replace it and then
		// picks CharacterSet from it.
		objPropOriginal.setCharacterSetList(new int[]{});
		objPropOriginal.setCoverOpen(false);
		objPropOriginal.setErrorLevel(1);
		objPropOriginal.setErrorStation(0);
		objPropOriginal.setErrorString("");
		objPropOriginal.setFlagWhenIdle(false);
		objPropOriginal.setFontTypefaceList(new String[]{""});
		objPropOriginal.setMapCharacterSet(false);
		objPropOriginal.setMapMode(PTR_MM_DOTS);
		objPropOriginal.setRotateSpecial(PTR_RP_NORMAL);
		objPropOriginal.setPageModeStation(0);

		// Turns the XML two-byte setting into the switch value for setCharacterSetProperties: 1→2,
		// 2→8, 3→4, and anything else →1.
		int	iTwoByteCharacter =	1;

		switch (m_iXmlTwoByteCharacter) {
		case 1:
			iTwoByteCharacter =	2;
			break;

		case 2:
			iTwoByteCharacter =	8;
			break;

		case 3:
			iTwoByteCharacter =	4;
			break;

		default:
			iTwoByteCharacter =	1;
			break;
		}

		setCharacterSetProperties(iTwoByteCharacter);
	}

	/**
	 * Set JOURNAL station setting
	 *
	 */
	protected void initializeJournalProperties() {
	}

	/**
	 * Set RECEIPT station setting
	 *
	 */
	protected void initializeReceiptProperties() {
		PrinterCommonProperties	objPropOriginal
										= (PrinterCommonProperties)m_objProperties;
		// Station 0 is the receipt, the only station filled in; the journal and slip initializers
		// are empty.
		int	iStation = 0;


		objPropOriginal.setCapStn2Color(false, iStation);
		objPropOriginal.setCapStnBarCode(true, iStation);
		objPropOriginal.setCapStnBitmap(true, iStation);
		objPropOriginal.setCapStnBold(true, iStation);
		objPropOriginal.setCapStnCartridgeSensor(0, iStation);
		objPropOriginal.setCapStnColor(PTR_COLOR_PRIMARY, iStation);
		objPropOriginal.setCapStnDhigh(true, iStation);
		objPropOriginal.setCapStnDwide(true, iStation);
		objPropOriginal.setCapStnDwideDhigh(true, iStation);
		objPropOriginal.setCapStnEmptySensor(true, iStation);
		objPropOriginal.setCapStnItalic(false, iStation);
		objPropOriginal.setCapStnLeft90(true, iStation);
		objPropOriginal.setCapStnNearEndSensor(true, iStation);
		objPropOriginal.setCapStnPresent(true, iStation);
		objPropOriginal.setCapStnRight90(true, iStation);
		objPropOriginal.setCapStnRotate180(true, iStation);
		objPropOriginal.setCapRecStamp(false);
		objPropOriginal.setCapStnUnderline(true, iStation);

		objPropOriginal.setCapStnPageMode(true, iStation);

		objPropOriginal.setStnBarCodeRotationList(new int[]{
			PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
		}, iStation);
		objPropOriginal.setStnBitmapRotationList(new int[]{
			PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
		}, iStation);

		objPropOriginal.setStnCartridgeState(
			PTR_CART_UNKNOWN, iStation);

		objPropOriginal.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStation);

		objPropOriginal.setStnEmpty(false, iStation);
		objPropOriginal.setStnLetterQuality(false, iStation);

		// These three values are overwritten further down by values derived from the XML paper
		// width.
		objPropOriginal.setStnLineChars(48, iStation);
		objPropOriginal.setStnLineCharsList("48,64", iStation);

		objPropOriginal.setStnLineHeight(24, iStation);
		objPropOriginal.setStnLineSpacing(30, iStation);
		objPropOriginal.setStnLineWidth(576, iStation);

		objPropOriginal.setStnNearEnd(false, iStation);

		objPropOriginal.setStnSidewaysMaxChars(69, iStation);
		objPropOriginal.setStnSidewaysMaxLines(17, iStation);

		objPropOriginal.setPageModeDescriptor(
			15, iStation);
		objPropOriginal.setPageModePrintDirection(
			1, iStation);
		objPropOriginal.setPageModePrintArea(
			new Rectangle(0, 0, 0, 0), iStation);
		objPropOriginal.setPageModeHorizontalPosition(0, iStation);
		objPropOriginal.setPageModeVerticalPosition(0, iStation);


		// Specified XML
		// The color printing is enabled.
		if (m_bXmlTwoColor) {
			objPropOriginal.setCapStn2Color(true, iStation);
			objPropOriginal.setCapStnColor(3, iStation);
		}

		// Mark feed depends on the paper type and the peeler
		if ((m_iXmlRecPaperType == 1) || (m_iXmlRecPaperType == 2)) {
			// peeler is available
			if (m_bXmlPresentPeeler) {
				// It uses a Peeler.
				if (m_bXmlUsedPeeler) {
				// Paper type 1 or 2: peeler present and used gives 5, peeler present but unused
				// gives 13, and no peeler gives 15. Any other paper type gives 0.
				objPropOriginal.setCapRecMarkFeed(5);
				}
				else {
				objPropOriginal.setCapRecMarkFeed(13);
				}
			}
			else {
			objPropOriginal.setCapRecMarkFeed(15);
			}
		}
		else {
			objPropOriginal.setCapRecMarkFeed(0);
		}

		if (m_bXmlPresentCutter) {
			objPropOriginal.setCapRecPapercut(true);
		}
		else {
			objPropOriginal.setCapRecPapercut(false);
		}

		int	iPageModeWidth		= 0;
		int	iPaperSize	= m_iXmlRecPaperSize;

		// Minimum value 38 mm
		if (iPaperSize < 38) {
			iPaperSize	= 38;
		}
		// Width in dots grows by 8 per mm above 38 mm from a base of 256 and is capped at 576 from
		// 78 mm. For example, 58 mm gives 256 + 20*8 = 416, and 30 mm is raised to 38 and gives
		// 256.
		if (iPaperSize >= 78) {
			iPageModeWidth = 576;
		}
		else {
			iPageModeWidth = 256 + (iPaperSize - 38) * 8;
		}

		// Page height is 738 dots with two colors and 1476 otherwise, the same limits set as
		// MaxPageHeight in initializeRecUsingCommand.
		if (m_bXmlTwoColor) {
			objPropOriginal.setPageModeArea(
				new Dimension(iPageModeWidth, 738), iStation);
		}
		else {
			objPropOriginal.setPageModeArea(
				new Dimension(iPageModeWidth, 1476), iStation);
		}

		// Divides by the 12-dot width of the standard font, so 416 dots give 34 characters.
		int	iLineChars = iPageModeWidth / 12;

		Integer	objTemporary = 0;
		Integer	objKanjiWidth = 24;

		String	strLineChars	= Integer.toString(iLineChars);

		String	strLineCharsList = strLineChars + ",";
		// For 416 dots, a two-byte setting other than 1 gives "34,46" (416/9). A setting of 1
		// gives "34,41,52" (416/10 and 416/8), matching the compressed font widths that
		// initializeRecUsingCommand registers for each case.
		if (1 != m_iXmlTwoByteCharacter) {
			objTemporary = Integer.valueOf(iPageModeWidth / 9);
			strLineCharsList
				= strLineCharsList + objTemporary.toString();
		}
		else {
			objTemporary = Integer.valueOf(iPageModeWidth / 10);
			objKanjiWidth
					= Integer.valueOf(iPageModeWidth / 8);

			strLineCharsList
				= strLineCharsList + objTemporary.toString();
			strLineCharsList
				= strLineCharsList + ",";
			strLineCharsList
				= strLineCharsList + objKanjiWidth.toString();
		}

		objPropOriginal.setStnLineChars(iLineChars, iStation);
		objPropOriginal.setStnLineCharsList(strLineCharsList, iStation);
		objPropOriginal.setStnLineWidth(iPageModeWidth, iStation);


		// Lines to paper cut are 5 without a peeler and 7 with one.
		if (false == m_bXmlPresentPeeler) {
			objPropOriginal.setRecLinesToPaperCut(5);
		}
		else {
		// Peeler
			objPropOriginal.setRecLinesToPaperCut(7);
		}

		// Current font is standard font
		m_aobjStationSetting[iStation].setFontIndex(0);
		// Default alignment is the left alignment
		m_aobjStationSetting[iStation].setAlignment(-1);
		// These metrics match the standard font (12x24, kanji 24x24, baseline 21) that
		// initializeRecUsingCommand registers as font 0.
		m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStation].setCurrentCharHeight(24);
		m_aobjStationSetting[iStation].setCurrentCharWidth(12);
		m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
		m_aobjStationSetting[iStation].setLeftMargin(0);
		m_aobjStationSetting[iStation].setLetterQuality(0);
		m_aobjStationSetting[iStation].setLineHeight(24);
		m_aobjStationSetting[iStation].setLineSpacing(30);
		m_aobjStationSetting[iStation].setRotationMode(PTR_RP_NORMAL);


		// Runs only after every station value above has its final setting.
		setPrinterSetting(iStation);
	}

	/**
	 * Set SLIP station setting
	 *
	 */
	protected void initializeSlipProperties() {
	}

	/**
	 * Create same instance as the response
	 *
	 * @exception JposException	Unsuccessful
	 */
	protected void createResponseInstance() throws JposException {
		// The base response objects are created first; the peeler branch then overwrites three of
		// their state-capability entries.
		super.createResponseInstance();

		// Peeler
		if ((m_bXmlPresentPeeler) && (m_bXmlUsedPeeler)) {
			PrinterStateCapStruct	objStateCap
						= m_objPrinterInit.getPrinterStateCapStruct();

			// If a setter rejects its value, the exception is dropped and values set before it
			// stay in place.
			try {
				objStateCap.setASB_Autocutter(0);

				objStateCap.setASB_LabelRemoval(1);

				objStateCap.setASB_LabelPeeler(4);

				m_objConfirmState.setPrinterCapStruct(objStateCap);
			}
			catch (IllegalParameterException e) {
			}
		}
	}

	/**
	 * Update property
	 *
	 */
	protected void updateProperties() {
		PrinterCommonProperties	objPropOriginal
										= (PrinterCommonProperties)m_objProperties;
		int	iStation = 0;

		// Device setting 3 holds the paper width in its low 16 bits and a maximum height in its
		// high 16 bits, both in hundredths of a mm, as setInitInformation stores mm*100. Setting 2
		// holds the character kind.
		Integer	objRecPaperSize
							= (Integer)(m_objPrinterInit.getDeviceSetting(3));
		Integer	objRecCharKind
							= (Integer)(m_objPrinterInit.getDeviceSetting(2));

		// For example, 5800 gives 58 mm, and an empty high half gives a maximum height of 0.
		int	iRecPaperSize = (objRecPaperSize.intValue() & 0xFFFF) / 100;
		int	iRecMaxHeight	= (objRecPaperSize.intValue() >> 16 & 0xFFFF) / 100;
		UnitConversion.convertMapToDot(objRecPaperSize.intValue() & 0xFFFF, 4, 203);
		// The maximum height is converted to dots with UnitConversion at 203 dpi and later caps
		// the label page height.
		int	iRecMaxHeightDot	= UnitConversion.convertMapToDot(objRecPaperSize.intValue() >> 16 & 0xFFFF, 4, 203);

		// Function bits used below: 0x100 label, 0x200 film, 0x1000 decides cutter capability, and
		// 0x400 changes mark feed and the support flags.
		int	iOtherFunction = m_objPrinterInit.getOtherFunction();
		// Label Paper
		boolean	bLabelPaper	= ((iOtherFunction & 0x100) == 0x100);
		// Transparent Film
		boolean	bTransparentFilm = ((iOtherFunction & 0x200) == 0x200);

		// Minimum value 38 mm
		if (iRecPaperSize < 38) {
			// Below 38 mm, the device setting is rewritten as 3800. This also clears any height in
			// the upper half, so the value is read again. iRecMaxHeightDot was already taken from
			// the old value.
			m_objPrinterInit.setDeviceSetting(
				3,
				new Integer(3800));
			objRecPaperSize = (Integer)(m_objPrinterInit.getDeviceSetting(3));

			iRecPaperSize = (objRecPaperSize.intValue() & 0xFFFF) / 100;
		}

		int iPageModeWidth = 0;

		// Label or Film
		if ((bLabelPaper) || (bTransparentFilm)) {
			// Label or film width is 224 + 8 per mm above 38, capped at 560 from 80 mm, so 58 mm
			// gives 384. Continuous paper uses the 256 base and 576 cap seen in
			// initializeReceiptProperties.
			if (iRecPaperSize >= 80) {
				iPageModeWidth = 560;
			}
			else {
				iPageModeWidth = 224 + (iRecPaperSize - 38) * 8;
			}
		}
		else {
			if (iRecPaperSize >= 78) {
				iPageModeWidth = 576;
			}
			else {
				iPageModeWidth = 256 + (iRecPaperSize - 38) * 8;
			}
		}

		int	iLineChars = iPageModeWidth / 12;

		Integer	objTemporary = 0;
		Integer	objKanjiWidth = 24;

		String	strLineChars	= Integer.toString(iLineChars);

		String	strLineCharsList = strLineChars + ",";
		// Unlike initializeReceiptProperties, the choice here depends on the device's character
		// kind: kind 2 gives three entries. For 384 dots that is "32,38,48"; any other kind gives
		// "32,42".
		if (2 != objRecCharKind.intValue()) {
			objTemporary = Integer.valueOf(iPageModeWidth / 9);
			strLineCharsList
				= strLineCharsList + objTemporary.toString();
		}
		else {
			objTemporary = Integer.valueOf(iPageModeWidth / 10);
			objKanjiWidth
					= Integer.valueOf(iPageModeWidth / 8);

			strLineCharsList
				= strLineCharsList + objTemporary.toString();
			strLineCharsList
				= strLineCharsList + ",";
			strLineCharsList
				= strLineCharsList + objKanjiWidth.toString();
		}

		// Label or Film
		if ((bLabelPaper) || (bTransparentFilm)) {
			int	iMaxPageHeight = 0;

			if (m_bXmlTwoColor) {
				// The label page height is the smaller of the reported maximum in dots and 738
				// with two colors, or 1476 otherwise.
				iMaxPageHeight = Math.min(iRecMaxHeightDot, 738);
			}
			else {
				iMaxPageHeight = Math.min(iRecMaxHeightDot, 1476);
			}

			m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStation);
			// The capability structure is passed to the command setter again once its page height
			// has changed.
			m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

			// Mark feed starts at 5, adds 2 when bit 0x1000 is set and adds 8 when bit 0x400 is
			// clear. With both it is 15; with 0x400 set and no 0x1000 it stays 5.
			int	iMarkFeed = 5;

			if ((iOtherFunction & 0x1000) != 0) {
				iMarkFeed |= 2;
			}

			if ((iOtherFunction & 0x400) == 0) {
				iMarkFeed |= 8;
			}

			objPropOriginal.setCapRecMarkFeed(iMarkFeed);
		}

		// Papercut capability now follows bit 0x1000 alone, replacing the value taken from the XML
		// Cutter entry.
		if ((iOtherFunction & 0x1000) == 0) {
			objPropOriginal.setCapRecPapercut(false);
		}
		else {
			objPropOriginal.setCapRecPapercut(true);
		}

		updateSidewaysMaxChars(iStation);
		updateSidewaysMaxLines(iStation);

		// Two colors from original
		if ((((Integer)(m_objPrinterInit.getDeviceSetting(1))).intValue() & 2) == 2) {
			// Bit 2 of device setting 1 is the two-color bit that setInitInformation sets from the
			// XML two-color flag.
			objPropOriginal.setCapStn2Color(true, iStation);
			objPropOriginal.setCapStnColor(3, iStation);
		}
		// Black and white
		else {
			objPropOriginal.setCapStn2Color(false, iStation);
			objPropOriginal.setCapStnColor(PTR_COLOR_PRIMARY, iStation);
		}

		// CharacterSet
		setCharacterSetProperties(objRecCharKind);

		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(0);
		m_objPrinterSetting.setIndependentProperties(1280L);
		// The clone is taken only after the resets above, so m_objDeviceSetting starts from these
		// values.
		m_objDeviceSetting = (BasePrinterSetting)(m_objPrinterSetting.clone());
		m_objDeviceSetting.updateProperties(null);


		// supported Label Paper command
		if (bLabelPaper) {
			// Support flags are ORed in, keeping earlier bits: 4 for label, 8 for film, and 0x20
			// when bit 0x400 is set.
			m_iSupportFunction = m_iSupportFunction | 4;
		}
		// supported Transparent Film command
		if (bTransparentFilm) {
			m_iSupportFunction = m_iSupportFunction | 8;
		}
		if ((iOtherFunction & 0x400) != 0) {
			m_iSupportFunction = m_iSupportFunction | 0x20;
		}


		// Now holds a height in dots: 1476, or 738 with two colors, then capped for label or film
		// by the reported height. That matches iMaxPageHeight above.
		iRecMaxHeight = 1476;

		// Specified XML
		// The color printing is enabled.
		if (m_bXmlTwoColor) {
			iRecMaxHeight = 738;
		}

		// Label or Film
		if ((bLabelPaper) || (bTransparentFilm)) {
			iRecMaxHeight = Math.min(iRecMaxHeightDot, iRecMaxHeight);
		}

		objPropOriginal.setPageModeArea(
			new Dimension(iPageModeWidth, iRecMaxHeight), iStation);
	}

	/**
	 * Set CharacterSet property
	 * 
	 * @param iCharacterSet	Setting value from XML
	 */
	protected void setCharacterSetProperties(int iCharacterSet) {
		PrinterCommonProperties	objPropOriginal
										= (PrinterCommonProperties)m_objProperties;

		// Each listed kind empties the list; any other value leaves the current list as it was.
		switch (iCharacterSet) {
		case 1:
			objPropOriginal.setCharacterSetList(new int[]{});
			break;

		case 2:
			objPropOriginal.setCharacterSetList(new int[]{});
			break;

		case 4:
			objPropOriginal.setCharacterSetList(new int[]{});
			break;

		case 8:
			objPropOriginal.setCharacterSetList(new int[]{});
			break;

		default:
			break;
		}

		// -1 means no default code page. Otherwise the value is used only if the list holds it;
		// with no match, including an empty list, CharacterSet becomes 997.
		if (m_iXmlDefaultCodePage != -1) {
			boolean	bFlag = false;

			int[]	aobjCharacterSet
				= ((PrinterCommonProperties)m_objProperties).getCharacterSetList();

			for (int k = 0; k < aobjCharacterSet.length; k++) {
				if (m_iXmlDefaultCodePage == aobjCharacterSet[k]) {
					bFlag = true;
					break;
				}
			}

			if (bFlag) {
				((PrinterCommonProperties)m_objProperties).setCharacterSet(
					m_iXmlDefaultCodePage);
			}
			else {
				((PrinterCommonProperties)m_objProperties).setCharacterSet(
					997);
			}
		}
	}

	/**
	 * Create Command instance
	 *
	 * @exception JposException	Unsuccessful
	 */
	protected void createCommandInstance() throws JposException {

		// Class name for command
		if(m_astrXmlCmdSetClass[0] == null) {
			// Both a null and an empty class name stop setup with JPOS_E_NOSERVICE.
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.");
		}

		// Class name unspecified
		if (m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"The information is not described in XML.");
		}

		// Create command instance
		try {
			// The setter is created by reflection. A missing class, a failed construction or a
			// class that isn't a BaseCommandSetter all end in JPOS_E_NOSERVICE.
			m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(
				m_astrXmlCmdSetClass[0]).newInstance();
		}
		catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE,
				"Could not create an instance.");
		}

		// initializeRecUsingCommand writes into this structure and into m_aobjCommandSetter[0], so
		// both must exist before it runs.
		m_objCapStruct = new DeviceCapabilityStruct();
		m_objCapStruct.setTwoByteCharacter(8);
	}

	/**
	 * Initialize control command
	 *
	 * @exception JposException	Unsuccessful
	 */
	protected void initializeUsingCommand() throws JposException {
		// Only the receipt station is initialized.
		initializeRecUsingCommand();
	}

	/**
	 * Initialize control command (RECEIPT)
	 *
	 * @exception JposException	Unsuccessful
	 */
	protected void initializeRecUsingCommand() throws JposException {
		// CAUTION:: DeviceCapabilityStruct uses the value set as default.
		int	iStation = 0;

		// These match font 0 below, 12x24 with a baseline of 21.
		m_objCapStruct.setDefaultCharHeight(24, iStation);
		m_objCapStruct.setDefaultCharWidth(12, iStation);

		m_objCapStruct.setCapAlignment(true, iStation);

		m_objCapStruct.setBaseLineDots(21, iStation);

		m_objCapStruct.setCapLeftMargin(true, iStation);

		m_objCapStruct.setCapReverseVideo(true, iStation);

		m_objCapStruct.setCapShading(false, iStation);
		m_objCapStruct.setDistanceStampToCutter(0, iStation);

		m_objCapStruct.setFixedKanjiFont(0, iStation);
		m_objCapStruct.setHeadType(3, iStation);
		m_objCapStruct.setKanjiFontNumber(1, iStation);

		m_objCapStruct.setLineSpacingMax(255, iStation);
		m_objCapStruct.setLineSpacingMin(1, iStation);

		m_objCapStruct.setMaxTimesFontHeight(8, iStation);
		m_objCapStruct.setMaxTimesFontWidth(8, iStation);

		m_objCapStruct.setPrintDpiX(203, iStation);
		m_objCapStruct.setPrintDpiY(203, iStation);

		m_objCapStruct.setReverseFeedMax(0, iStation);
		// RECEIPT station is available
		m_objCapStruct.setStationPresent(true, iStation);
		m_objCapStruct.setUnderLineThicknessMax(2, iStation);

		// Starts at 1476 and drops to 738 with two colors; updateProperties can lower it further
		// for label or film.
		m_objCapStruct.setMaxPageHeight(
			1476, iStation);

		m_objCapStruct.setStrikeThrough(iStation, true);

		// The color printing
		if (m_bXmlTwoColor) {
			m_objCapStruct.setMaxPageHeight(
				738, iStation);
		}

		// No Peeler
		if (false == m_bXmlPresentPeeler) {
			// No peeler gives distance 153 and cutter type 16; a peeler gives 200 and 0.
			// updateUsingCommand later picks between the same pairs by function bit 0x1000, and
			// directIO 501 sends this distance.
			m_objCapStruct.setDistanceHeadToCutter(153, iStation);
			m_objCapStruct.setCutterType(16, iStation);
		}
		else {
		// Peeler
			m_objCapStruct.setDistanceHeadToCutter(200, iStation);
			m_objCapStruct.setCutterType(0, iStation);
		}

		// Font information

		CharacterInformationStruct	objTemporary
										= new CharacterInformationStruct();

		// Standard font
		objTemporary.setFontType(0);
		// Font 0 is the standard 12x24 font with 24x24 kanji, registered in every case.
		objTemporary.setWidth(12);
		objTemporary.setHeight(24);
		objTemporary.setUnit(0);

		objTemporary.setKanjiWidth(24);
		objTemporary.setKanjiHeight(24);
		objTemporary.setKanjiUnit(0);

		// Set Font information
		m_objCapStruct.setFontInfo(
			objTemporary, 0, iStation);

		// A setting other than 1 adds font 1 at 9x17 only. A setting of 1 adds font 1 at 10x24
		// (kanji 20x24) and font 2 at 8x16 (kanji 16x16), the metrics setRecCharcterFontInfo
		// applies.
		if (1 != m_iXmlTwoByteCharacter) {
			// Cloning from font 0 keeps its 24x24 kanji fields for this compressed font.
			CharacterInformationStruct	objTemporary2
											= (CharacterInformationStruct)(objTemporary.clone());

			// Compress font
			objTemporary2.setFontType(1);
			objTemporary2.setWidth(9);
			objTemporary2.setHeight(17);
			objTemporary2.setUnit(0);

			// Set Font information
			m_objCapStruct.setFontInfo(
				objTemporary2, 1, iStation);
		}
		else {
			CharacterInformationStruct	objTemporary2
											= new CharacterInformationStruct();

			// Compress font
			objTemporary2.setFontType(1);
			objTemporary2.setWidth(10);
			objTemporary2.setHeight(24);
			objTemporary2.setUnit(0);

			objTemporary2.setKanjiWidth(20);
			objTemporary2.setKanjiHeight(24);
			objTemporary2.setKanjiUnit(0);

			// Set Font information
			m_objCapStruct.setFontInfo(
				objTemporary2, 1, iStation);

			CharacterInformationStruct	objTemporary3
											= new CharacterInformationStruct();

			// Second compress font
			objTemporary3.setFontType(2);
			objTemporary3.setWidth(8);
			objTemporary3.setHeight(16);
			objTemporary3.setUnit(0);

			objTemporary3.setKanjiWidth(16);
			objTemporary3.setKanjiHeight(16);
			objTemporary3.setKanjiUnit(0);

			m_objCapStruct.setFontInfo(
				objTemporary3, 2, iStation);
		}

		// The capability structure reaches the setter before any command string is set.
		m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

		// Initialize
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

			// Set International character set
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

			// Page mode
			m_aobjCommandSetter[iStation].setCommandPageModeBegin(0, "");
			m_aobjCommandSetter[iStation].setCommandPageModeClear("");
			m_aobjCommandSetter[iStation].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStation].setCommandPageModePrintArea("");
		}
		catch (IllegalParameterException e) {
			// A rejected command value stops initialization as a JposException with error code -1.
			throw new JposException(
				-1, 0, e.getMessage(), e);
		}
	}

	/**
	 * Update control command
	 *
	 */
	protected void updateUsingCommand() {
		int	iStation = 0;

		int	iOtherFunction = m_objPrinterInit.getOtherFunction(); 

		// Label or Film
		if ((iOtherFunction & 0x300) != 0) {
			// Label-counter and mark-feed commands are set only when bit 0x100 or 0x200 is
			// present; a rejected value is ignored.
			try {
				m_aobjCommandSetter[iStation].setCommandMarkFeed("");
				m_aobjCommandSetter[iStation].setCommandCounterFormat("");
				m_aobjCommandSetter[iStation].setCommandCounterMode("");
				m_aobjCommandSetter[iStation].setCommandCounterPrint("");
				m_aobjCommandSetter[iStation].setCommandCounterValue("");
			}
			catch (IllegalParameterException e) {
			}
		}

		// Without bit 0x1000, the cutter values become distance 200 and type 0; with it they
		// become 153 and 16, replacing those chosen from the XML peeler setting.
		if ((iOtherFunction & 0x1000) == 0) {
			try {
				m_aobjCommandSetter[iStation].setCommandCutter("");
			}
			catch (IllegalParameterException e) {
			}

			m_objCapStruct.setDistanceHeadToCutter(200, iStation);
			m_objCapStruct.setCutterType(0, iStation);
		}
		else {
			try {
				m_aobjCommandSetter[iStation].setCommandCutter("");
			}
			catch (IllegalParameterException e) {
			}

			m_objCapStruct.setDistanceHeadToCutter(153, iStation);
			m_objCapStruct.setCutterType(16, iStation);
		}


		// Kanji font number depends on the character kind
		int	iKanjiFontNumber = 1;
		// Character kind 2 gives kanji font number 3; any other kind gives 1.
		if (((Integer)(m_objPrinterInit.getDeviceSetting(2))).intValue() == 2) {
			iKanjiFontNumber = 3;
		}
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStation);

		// The updated cutter and kanji values reach the command setter only through this call,
		// which must come before the lines-to-cut update.
		m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

		updateRecLinesToPaperCut();
	}

	/**
	 * Image data information
	 *
	 */
	protected void createImageCommandStruct() {
		// There are three slots when NV control exists and two otherwise. iComputed fills them in
		// order: NV type 802 (if present), then 257, then 34.
		ImageCommandInfo objInfoOriginal[] = new ImageCommandInfo[3];
		int iComputed = 0;

		// Downloadable data
		if (m_objNVControl == null) {
			objInfoOriginal = new ImageCommandInfo[2];
		}

		ImageCommandInfo objInfoTemporary
							= new ImageCommandInfo();
		ImageCommandStruct objStructTemporary
							= new ImageCommandStruct();

		// Check downloadable NVControl instance
		if (m_objNVControl != null) {
			objStructTemporary.setCommandType(802);
			objStructTemporary.setHeightScale(1);
			objStructTemporary.setWidthScale(1);
			objInfoTemporary.setNormal(true);
			objInfoTemporary.setSideway(true);
			objInfoTemporary.setPrintBitmap(false);
			objInfoTemporary.setSetBitmap(true);
			objInfoTemporary.setImageCommandStruct(objStructTemporary);

			objInfoOriginal[iComputed++] = objInfoTemporary;
		}

		objInfoTemporary = new ImageCommandInfo();
		objStructTemporary = new ImageCommandStruct();

		// Download recalled data
		objStructTemporary.setCommandType(257);
		objStructTemporary.setHeightScale(1);
		objStructTemporary.setWidthScale(1);
		objStructTemporary.setFunctionType(0);
		objInfoTemporary.setNormal(true);
		objInfoTemporary.setSideway(true);
		objInfoTemporary.setPrintBitmap(false);
		objInfoTemporary.setSetBitmap(true);
		objInfoTemporary.setImageCommandStruct(objStructTemporary);

		objInfoOriginal[iComputed++] = objInfoTemporary;


		objInfoTemporary = new ImageCommandInfo();
		objStructTemporary = new ImageCommandStruct();

		// Print download data
		objStructTemporary.setCommandType(34);
		objStructTemporary.setHeightScale(1);
		objStructTemporary.setWidthScale(1);
		// 128 is only the starting value. Type 34 has bit 0x20 set and bit 0x100 clear, so
		// adjustImageStruct replaces it.
		objStructTemporary.setMaxCommandHeight(128);
		objInfoTemporary.setNormal(true);
		objInfoTemporary.setSideway(true);
		objInfoTemporary.setPrintBitmap(true);
		objInfoTemporary.setSetBitmap(true);
		objInfoTemporary.setImageCommandStruct(objStructTemporary);

		objInfoOriginal[iComputed++] = objInfoTemporary;


		// Independent station
		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(objInfoOriginal);

		m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * Create Image data control instance
	 *
	 */
	protected void createImageDataStruct() {
		super.createImageDataStruct();

		// For label paper (bit 0x100), image data is limited to the capability page height that
		// updateProperties capped by the label's reported maximum.
		if ((m_objPrinterInit.getOtherFunction() & 0x100) == 0x100) {
			int	iStation = 0;
			int	iPaperHeight = m_objCapStruct.getMaxPageHeight(iStation);

			m_aobjImageDataStruct[iStation].setMaxPaperHeight(iPaperHeight);
		}
	}

	/**
	 * Set initialize value
	 *
	 */
	protected void setInitInformation() {

		// 2 color printing
		int	iOtherKind
					= 1;
		// Device setting 1 becomes 1, or 3 when two colors are configured; updateProperties reads
		// back bit 2.
		if (m_bXmlTwoColor) {
			iOtherKind
					|= 2;
		}

		Integer	objOtherKind = new Integer(iOtherKind);

		m_objPrinterInit.setDeviceSetting(
			1, objOtherKind);

		int	iRecPaperSize	= m_iXmlRecPaperSize;

		// Clamps to 38–80 mm and scales by 100. For example, 90 gives 8000 and 30 gives 3800; zero
		// or a negative width is stored unchanged and unscaled.
		if (0 < iRecPaperSize) {
			// Minimum value 38 mm
			if (iRecPaperSize < 38) {
				iRecPaperSize = 38;
			}

			// Maximum value 80 mm
			if (iRecPaperSize > 80) {
				iRecPaperSize = 80;
			}

			iRecPaperSize = iRecPaperSize * 100;
		}

		// Paper size
		Integer	objRecPaperSize	= new Integer(iRecPaperSize);
		m_objPrinterInit.setDeviceSetting(
			3, objRecPaperSize);

		// Continuous Cutter
		Boolean	objContinuousCutter = null;

		// Peeler
		if ((m_bXmlPresentPeeler) && (m_bXmlUsedPeeler)) {
			// Setting 10 is true only when the peeler is both present and used.
			objContinuousCutter = new Boolean(true);
		}
		else {
			objContinuousCutter = new Boolean(false);
		}
		m_objPrinterInit.setDeviceSetting(
			10, objContinuousCutter);

		// The base implementation runs only after device settings 1, 3 and 10 hold this model's
		// values.
		super.setInitInformation();
	}

	/**
	 * Set information of font
	 *
	 */
	protected void setRecCharcterFontInfo() {
		PrinterCommonProperties	objPropOriginal
										= (PrinterCommonProperties)m_objProperties;

		int	iStation = 0;

		// For a character kind other than 2, only fonts 0 and 1 are handled; kind 2 also handles
		// font 2. An index without a case leaves the current metrics unchanged, but
		// setPrinterSetting still runs.
		if (2 != ((Integer)(m_objPrinterInit.getDeviceSetting(2))).intValue() ) {
			switch (m_aobjStationSetting[iStation].getFontIndex()) {
			// Standard font
			case 0:
				// Line height
				objPropOriginal.setStnLineHeight(24, iStation);

				m_aobjStationSetting[iStation].setCurrentCharHeight(24);
				m_aobjStationSetting[iStation].setCurrentCharWidth(12);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
				break;

			// Compress font 1
			case 1:
				// Line height
				objPropOriginal.setStnLineHeight(17, iStation);

				m_aobjStationSetting[iStation].setCurrentCharHeight(17);
				m_aobjStationSetting[iStation].setCurrentCharWidth(9);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
				break;

			default:
				break;
			}
		}
		else {
			switch (m_aobjStationSetting[iStation].getFontIndex()) {
			// Standard font
			case 0:
				// Line height
				objPropOriginal.setStnLineHeight(24, iStation);

				m_aobjStationSetting[iStation].setCurrentCharHeight(24);
				m_aobjStationSetting[iStation].setCurrentCharWidth(12);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
				break;

			// Compress font 1
			case 1:
				// Line height
				objPropOriginal.setStnLineHeight(24, iStation);

				m_aobjStationSetting[iStation].setCurrentCharHeight(24);
				m_aobjStationSetting[iStation].setCurrentCharWidth(10);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(20);
				m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
				break;

			// Compress font 2
			case 2:
				// Line height
				objPropOriginal.setStnLineHeight(16, iStation);

				m_aobjStationSetting[iStation].setCurrentCharHeight(16);
				m_aobjStationSetting[iStation].setCurrentCharWidth(8);
				m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(15);
				m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(16);
				m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(16);
				m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(15);
				break;

			default:
				break;
			}
		}

		// PrinterSetting
		setPrinterSetting(iStation);
	}

	/**
	 * Set BarCodeList property
	 *
	 */
	protected void setBarCodeList() {
		int	index = 0;

		addBarCodeList(index, 101);
		addBarCodeList(index, 102);
		addBarCodeList(index, 103);
		addBarCodeList(index, 103);
		addBarCodeList(index, 104);
		addBarCodeList(index, 104);
		addBarCodeList(index, 108);
		addBarCodeList(index, 106);
		addBarCodeList(index, 107);
		addBarCodeList(index, 109);
		addBarCodeList(index, 110);
		addBarCodeList(index, 123);
		addBarCodeList(index, 201);
		addBarCodeList(index, 202);
		addBarCodeList(index, 204);

		// Original property
		addBarCodeList(index, 501);
		addBarCodeList(index, 502);
		addBarCodeList(index, 503);
		addBarCodeList(index, 504);
		addBarCodeList(index, 505);
	}

	/**
	 * Initialize Statisticsinformation
	 *
	 */
	protected void initializeStatistics() {
		// When XML enables statistics and bit 0x1000 is clear, statistics are refreshed after the
		// base initialization; notifyInitComplete repeats the same step.
		super.initializeStatistics();

		// Statistics information is the latest
		if (m_bXmlSupportStats) {
			if ((m_objPrinterInit.getOtherFunction() & 0x1000) == 0) {
				updateStatsProperties();
			}
		}
	}

	/**
	 * Mark feed
	 *
	 * @param iType		Mark feed type
	 *
	 * @exception JposException	Unsuccessful
	 */
	public synchronized void markFeed(int iType) throws JposException {
		// The base markFeed runs first, so its exceptions come before any label check here.
		super.markFeed(iType);

		// Label or Film only
		if ((m_objPrinterInit.getOtherFunction() & 0x300) == 0) {
			// Without bit 0x100 or 0x200, mark feed is rejected as unsupported.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
				"Function is not supported.");
		}

		int	iStation = 0;
		// The label path here is chosen by bit 0x400, not by bit 0x100.
		boolean	bLabelPaper = ((m_objPrinterInit.getOtherFunction() & 0x400) != 0);

		if (bLabelPaper && (m_aobjRotatePrint[iStation] != null) &&
				m_aobjRotatePrint[iStation].isRotate90() && (iType == 1)) {
			// A 90-degree rotation in progress blocks type 1 on label paper.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
				"Under rotation printing.");
		}

		checkLabelPosition(bLabelPaper, iType);

		byte[]	abyCommand = getMarkFeedCommand(bLabelPaper, iType);

		BasePrinterSetting	objPrintSetting = m_objPrinterSetting.getPrinterSetting(iStation);
		BasePrinterSetting	objAfterSetting = (BasePrinterSetting)(objPrintSetting.clone());

		// The command goes out buffered, and the setting after it is unbuffered; on label paper it
		// also moves to waiting for label removal.
		objPrintSetting.setBuffer(true);
		objAfterSetting.setBuffer(false);

		if (bLabelPaper) {
			objAfterSetting.setBecomeWaitRemoval(true);
		}

		// Outside a transaction the command is sent at once in the current async mode. Inside one
		// it is queued, unless the transaction already waits for label removal.
		if (m_aobjTransactionPrint[iStation] == null) {
			OutputDataStruct	objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyCommand, objPrintSetting, objAfterSetting, true);
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		}
		else {
			if (bLabelPaper && m_aobjTransactionPrint[iStation].getPrintSetting().getBecomeWaitRemoval()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"Under transaction printing.");
			}

			addTransactionData(iStation, abyCommand, objPrintSetting, objAfterSetting);
		}
	}

	/**
	 * Add data to the transaction
	 *
	 * @param iStation			Index of station
	 * @param abyData			Output data
	 * @param objPrintSetting	Print setting
	 * @param objAfterSetting	Setting after output
	 *
	 * @exception JposException	Unsuccessful
	 */
	protected void addTransactionData(int iStation, byte[] abyData,
			BasePrinterSetting objPrintSetting, BasePrinterSetting objAfterSetting)
			throws JposException {
		// No data may follow a command that waits for label removal
		if ((m_aobjTransactionPrint[iStation] != null) &&
				m_aobjTransactionPrint[iStation].getPrintSetting().getBecomeWaitRemoval()) {
			// Once a queued command waits for label removal, nothing more may be added to that
			// transaction.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
				"Under transaction printing.");
		}

		super.addTransactionData(iStation, abyData, objPrintSetting, objAfterSetting);
	}

	/**
	 * Direct operation
	 *
	 * @param iEventNumber	Function number
	 * @param aiData	Data
	 * @param objObject		Options
	 *
	 * @exception		JposException	Unsuccessful
	 */
	public synchronized void directIO(int iEventNumber,
			int[] aiData, Object objObject) throws JposException {

		switch (iEventNumber) {
		// Partial Cut
		case 501:
		{
			// Partial cut needs exactly one value in the range 0–100, cut capability, the idle
			// state and neither label nor film bit.
			if ((aiData == null) || (aiData.length != 1)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
			}

			// Check 2nd parameter
			if ((aiData[0] < 0) || (aiData[0] > 100)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
			}

			// Cannot cut
			if (getCapRecPapercut() == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.");
			}

			// State of device is illegal
			if (m_objProperties.getState() != JPOS_S_IDLE) {
				throw new JposException(JposConst.JPOS_E_BUSY,
					1006,
					"The device is busy.");
			}

			// Label or Film
			if ((m_objPrinterInit.getOtherFunction() & 0x300) != 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.");
			}

			// Nill
			if (aiData[0] == 0) {
				// A value of 0 passes every check but sends nothing.
				break;
			}

			ByteArray objByteArray = new ByteArray();
			// The head-to-cutter distance from the capability structure (153 or 200) is appended
			// after the command bytes.
			int		iCutSize = m_objCapStruct.getDistanceHeadToCutter(0);

			objByteArray.append("");
			objByteArray.append(iCutSize);

			// Can cut
			sendOutputCommand(objByteArray.getBytes(), true, true);
			break;
		}

		default:
			super.directIO(iEventNumber, aiData, objObject);
			break;
		}
	}

	/**
	 * Adjust Image command
	 *
	 *
	 * @param iIndex		Index of station
	 * @param iSelectData	Selection(Downloadable, Recallable, Print)
	 * @param objImageCommand	Information of Image command
	 * @param objImageData	Information of Image data
	 */
	protected void adjustImageStruct(int iIndex, int iSelectData,
							ImageCommandStruct objImageCommand,
							ImageDataStruct objImageData) {

		// Adjust value of this model

		boolean	bTemporary		= false;
		int		iMaxPaperHeight	= 0;
		int		iCommandType	= 0;

		// Download selected
		if ((iSelectData == 257) ||
				(iSelectData == 258)) {
			// Selection values 257 and 258 mark a download, which rules out the DMA adjustment
			// below.
			bTemporary =true;
		}

		// Command type
		iCommandType = objImageCommand.getCommandType();

		// Applies only to command types with bit 0x20 set and bit 0x100 clear. Type 34 qualifies,
		// while 257 and 802 have bit 0x100 and are skipped.
		if (((iCommandType & 0x20) == 0x20) && ((iCommandType & 0x100) != 0x100)) {
			iMaxPaperHeight = 512;

			// Printed using DMA
			if ((bTemporary == false) && (m_iXmlPortType != 0)) {
				// Outside a download on a nonzero port type, DMA is used and the limit drops from
				// 512 to 492.
				objImageData.setAdjustingWithDMA(true);
				iMaxPaperHeight = 492;
			}

			// 2-color printing
			iMaxPaperHeight = iMaxPaperHeight / objImageData.getColor().length;

			objImageCommand.setMaxCommandHeight(iMaxPaperHeight);
		}
	}

	/**
	 * Check the label position before a mark feed
	 *
	 * @param bLabelPaper	Label mark feed
	 * @param iType			Mark feed type
	 *
	 * @exception JposException	Unsuccessful
	 */
	protected void checkLabelPosition(boolean bLabelPaper, int iType) throws JposException {
		// The check runs for label paper of any type, or for types 4 and 8 on other paper;
		// everything else returns at once.
		if (!bLabelPaper && (iType != 4) && (iType != 8)) {
			return;
		}

		// Checked only in synchronous mode outside a transaction; async or transaction mode skips
		// the check entirely.
		if (!getAsyncMode() && (m_aobjTransactionPrint[0] == null)) {
			// The reply is cleared before the request is sent, so only a reply received after it
			// can end the wait.
			m_abyPositionResponse = null;

			Object	objWait = new Object();

			sendOutputCommand(getPositionResponseCommand(), true, true);

			// Wait for the position response
			long	lStartTime = System.currentTimeMillis();
			synchronized (objWait) {
				do {
					// Polls every 50 ms until notifyPrinterResponse stores a reply, and throws
					// JPOS_E_TIMEOUT once m_lXmlTransmitTimeout milliseconds have passed.
					if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
						throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
					}
					try {
						objWait.wait(50L);
					}
					catch (InterruptedException e) {
						// The interrupt flag is restored before the wait is reported as
						// JPOS_E_FAILURE.
						Thread.currentThread().interrupt();
						throw new JposException(JposConst.JPOS_E_FAILURE, "The wait for the position response was interrupted.", e);
					}
				} while (m_abyPositionResponse == null);
			}

			boolean	bPosition = false;

			// The label must be in position: type 1 needs bit 0 of byte 2 clear, type 4 needs bit
			// 0 of byte 3 clear, and type 8 needs bit 1 of byte 3 clear. Any other type fails.
			switch (iType) {
			case 1:
				if ((m_abyPositionResponse[2] & 1) == 0) {
					bPosition = true;
				}
				break;

			case 4:
				if ((m_abyPositionResponse[3] & 1) == 0) {
					bPosition = true;
				}
				break;

			case 8:
				if ((m_abyPositionResponse[3] & 2) == 0) {
					bPosition = true;
				}
				break;

			default:
				bPosition = false;
				break;
			}

			// The reply is used once and cleared, so a later check must request a new one.
			m_abyPositionResponse = null;

			if (!bPosition) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"The position of the label form illegal.");
			}
		}
	}

	/**
	 * State change event
	 *
	 *
	 * @param objEvent	Object for State Event
	 */
	public void updateState(StateEvent objEvent) {
		// Null events and events received while the device is disabled are dropped.
		if (objEvent == null) {
			return;
		}

		// Event suppression
		if (m_objProperties.getDeviceEnabled() == false) {
			return;
		}

		// Type 4 goes to the label handler; every other type goes to the base class.
		switch (objEvent.getEventType()) {
		// Label
		case 4:
			updateLabelEvent(objEvent.getState());
			break;

		default:
			super.updateState(objEvent);
			break;
		}
	}

	/**
	 * Event for Label
	 *
	 *
	 * @param iLabelEvent	Object for Label Event
	 */
	protected void updateLabelEvent(int iLabelEvent) {
		int	iEventNumber = 0;

		// Label states 0, 1023, 1024 and 1022 map to DirectIO events 212, 211, 210 and 213. Any
		// other state still queues event number 0.
		switch (iLabelEvent) {
		case  0:
			iEventNumber = 212;
			break;

		case  1023:
			iEventNumber = 211;
			break;

		case  1024:
			iEventNumber = 210;
			break;

		case  1022:
			iEventNumber = 213;
			break;

		default:
			break;
		}

		// The event is queued with kind 5, data 0 and an Integer 0 object.
		queueEvent(5, new DirectIOEvent(getEventSource(),
													iEventNumber, 0,
													new Integer(0)));
	}

	/**
	 * Event of received data
	 *
	 *
	 * @param objEvent	PrinterResponseEvent
	 */
	public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
		if (objEvent == null) {
			return;
		}

		// Event suppression
		if (m_objProperties.getDeviceEnabled() == false) {
			return;
		}

		switch (objEvent.getResponseType()) {
		// Label Position
		case 64:
			// Response type 64 carries the label position that checkLabelPosition waits for.
			byte[]	abyResponse = objEvent.getResponseByteArray();

			if (checkPositionResponse(abyResponse)) {
				// The reply is copied into a new array owned by this service before the polling
				// thread reads it.
				m_abyPositionResponse = new byte[abyResponse.length];

				System.arraycopy(
					abyResponse, 0,
					m_abyPositionResponse, 0,
					abyResponse.length);
			}
			// If received data is illegal,
			// call super class method.
			else {
				// A type-64 reply that fails the shape check goes to the base handler instead.
				super.notifyPrinterResponse(objEvent);
			}
			break;

		default:
			super.notifyPrinterResponse(objEvent);
			break;
		}
	}

	/**
	 * Notification of initialization complete
	 *
	 *
	 * @param objEvent	initialization event
	 */
	public void notifyInitComplete(PrinterInitializeEvent objEvent) {
		// The base completion runs first, then statistics are refreshed the same way
		// initializeStatistics does.
		super.notifyInitComplete(objEvent);

		// Statistics information is the latest
		if (m_bXmlSupportStats) {
			if ((m_objPrinterInit.getOtherFunction() & 0x1000) == 0) {
				updateStatsProperties();
			}
		}
	}

	/**
	 * Check received data (Label Position)
	 *
	 *
	 * @param abyResponseData	Response data
	 * @return boolean
	 */
	protected boolean checkPositionResponse(byte[] abyResponseData) {
		// A valid reply has 5 bytes: byte 1 is '8', byte 2 is in '@'–'G', byte 3 is in '@'–'C' and
		// byte 4 is 0. Byte 0 isn't checked.
		if (abyResponseData.length != 5) {
			return false;
		}

		if (abyResponseData[1] != '8') {
			return false;
		}

		if ((abyResponseData[2] < '@') || (abyResponseData[2] > 'G')) {
			return false;
		}

		if ((abyResponseData[3] < '@') || (abyResponseData[3] > 'C')) {
			return false;
		}

		if (abyResponseData[4] != 0) {
			return false;
		}

		return true;
	}

	protected byte[] getPositionResponseCommand() {
		ByteArray	objByteArray = new ByteArray();

		objByteArray.append("");

		return objByteArray.getBytes();
	}

	protected byte[] getMarkFeedCommand(boolean bLabelPaper, int iType) {
		byte[]	abyCommand = null;

		// Label Paper
		if (bLabelPaper) {
			switch (iType) {
			case 1:
				abyCommand = new byte[] {};
				break;

			case 4:
				abyCommand = new byte[] {};
				break;

			default:
				break;
			}
		}
		else {
			abyCommand = m_aobjCommandSetter[
				0].getCommandMarkFeed(iType);
		}

		return abyCommand;
	}

	/**
	 * Update Statistics
	 *
	 */
	protected void updateStatsProperties() {
		// Two IDs times three operations give six calls, each with "false".
		String strString = "false";
		int[] aiPrinceId = new int[]{
			2008, 2009};
		String[] astrOperation = new String[]{"Retrieve", "Reset", "Update"};

		for (int i = 0; i < aiPrinceId.length; i++) {
			for (int j = 0; j < astrOperation.length; j++) {
				updateStatisticsProperty(
					aiPrinceId[i],
					astrOperation[j],
					strString);
			}
		}
	}

	/**
	 * Check downloadable size
	 *
	 *
	 * @param iWidth	Width of data(Pixel)
	 * @param iHeight	Max height of data(Pixel)
	 * @param iFloorCount	Floor number
	 * @param iRestRomMemorySize Rest memory size
	 * @return boolean(True:Memory size is enough. False:Memory size is not enough)
	 */
	protected boolean checkGraphDownloadSize(int iWidth, int iHeight, 
											int iFloorCount, int iRestRomMemorySize) {
		// The offset is 18 plus one per floor beyond the first. For example, width 100, height 50
		// and 2 floors give 50*13*2 + 19 = 1319 bytes needed, where (100+7)/8 = 13 bytes per row.
		int		iOffset = 18;
		if(iFloorCount == 1){
			iOffset += 0;
		} else {
			iOffset += iFloorCount - 1;
		}

		// Returns false only when the needed bytes exceed the remaining memory; an exact fit
		// passes.
		if((iHeight * ((iWidth + 7) / 8) * iFloorCount + iOffset) > iRestRomMemorySize) {
			return false;
		}

		return true;
	}

	/**
	 * initialize printing property
	 *
	 */
	protected void initializePrintingProperties() {
	}
}
