/*
 * Holds the device-specific setup for a printer service with a receipt station (0), a slip station
 * (1) and a slip reverse side (4). It fills in hook methods of CommonPrinterService. Optional
 * configuration values for extra columns are read first. They then shape property values,
 * character widths, capability records and memory switches. Capabilities are collected in one
 * DeviceCapabilityStruct and handed to one command setter per station. The slip methods drive
 * insertion, loading, side change and eject by sending command bytes, polling for a reply set
 * outside these methods, and moving the confirm state through numbered slip steps. Image downloads
 * to printer memory are checked against a free size read back from the device and recorded per
 * station and bitmap number in m_aiVRAMSize.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

/**
 * Each override supplies fixed numbers for this printer model; the inherited code decides when
 * they are called.
 */
public class J7000Service extends CommonPrinterService implements UPOSPOSPrinterConst {

	// 追加情報
	//  RecMoreColumns
	protected int  m_iXmlRecMoreColumns = 0;				// 追加サポート印字カラム Rec
	//  SlpMoreColumns
	protected int  m_iXmlSlpMoreColumns = 0;				// 追加サポート印字カラム Slp
	//  PageModeExt
	protected int  m_iXmlExtendPageMode = 0;				// ページモード拡張設定

	/**
	 * Row 0 is the receipt and row 1 the slip, with 20 slots each. Slot n-1 holds the byte size
	 * stored for bitmap number n, and zero means nothing is recorded. Callers must pass station 0
	 * or 1 and a bitmap number from 1 to 20, because every access indexes
	 * [nStation][nBitmapNumber-1].
	 */
	protected int  m_aiVRAMSize[][] = {					// Receipt/Slip VRAM Size
			{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
	};
	/**
	 * Scratch value shared by setVRAMDownloadImage, checkVRAMDownloadSize and
	 * checkGraphDownloadSize. It first holds the size already recorded for the target slot, which
	 * counts as reusable space. After a size check passes, it holds the new image size, which is
	 * then stored back into m_aiVRAMSize.
	 */
	protected int  m_iVRAMDownloadSize = 0;					// Temporary storing


/**
 * Constructor
 */
public J7000Service()
{
	// Only slots 0, 1 and 4 get station settings, matching the station numbers this class uses: 0
	// receipt, 1 slip, 4 slip reverse side.
	m_objProperties = new PrinterCommonProperties();
	m_objPrinterSetting = new CommonPrinterSetting(0);
	m_aobjStationSetting[0] = new CommonStationSetting();
	m_aobjStationSetting[1] = new CommonStationSetting();
	m_aobjStationSetting[4] = new CommonStationSetting();

	// These two strings are the descriptions this service reports for the service and the physical
	// device.
	m_strDeviceServiceDescription =
		"TM-J7000 Printer JavaPOS Service Driver, Copyright(c) Sample Devices Corporation 2002-2004";
	m_strPhysicalDeviceDescription = "Sample Devices TM-J7000 Printer";
}

//--------------------------------------------------------------------------
//  initializeServiceSetting
//		This method reads the additional settings.
//--------------------------------------------------------------------------
protected void initializeServiceSetting() throws JposException {

	// The inherited settings are read before the three optional keys below, so the base
	// configuration is in place first.
	super.initializeServiceSetting();		// 基本情報の初期化

	// Each key has its own try block, so a missing or unreadable entry leaves that field at 0
	// without stopping the others. Any nonzero value switches the extra-column or page-mode option
	// on.
	try {
		m_iXmlRecMoreColumns = m_objEntry.getIntValue("RecMoreColumns");
	} catch(Exception ex) {
	}
	try {
		m_iXmlSlpMoreColumns = m_objEntry.getIntValue("SlpMoreColumns");
	} catch(Exception ex) {
	}
	try {
		m_iXmlExtendPageMode = m_objEntry.getIntValue("PageModeExt");
	} catch(Exception ex) {
	}

	// ブザーIO制御設定なし
	m_bSupportBuzzer = false;
}

//--------------------------------------------------------------------------
//  initializeCommonProperties
//		This method initializes property.
//--------------------------------------------------------------------------
protected void initializeCommonProperties() {

	// The cast gives access to printer-specific setters. The setters common to all devices are
	// called on m_objProperties directly.
	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	// CapPower Reporting
	m_objProperties.setCapPowerReporting(1);

	// Statistics reporting and updating are both advertised as supported.
	m_objProperties.setCapStatisticsReporting(true);

	m_objProperties.setCapUpdateStatistics(true);

	// CapPowerReporting depends on the port type
	switch (m_iXmlPortType) {
		// Port type 1 turns power reporting off and types 2, 3 and 5 raise it to 2. Every other
		// port type keeps the value 1 set just above.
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

	// CharacterSet
	objProperties.setCapCharacterSet(998);			// ASCII;

	// CapConcurrentJrnRec
	objProperties.setCapConcurrentJrnRec(false);

	// CapConcurrentJrnSlp
	objProperties.setCapConcurrentJrnSlp(false);

	// CapConcurrentRecSlp
	objProperties.setCapConcurrentRecSlp(false);

	// CapCoverSensor
	objProperties.setCapCoverSensor(true);

	objProperties.setCapMapCharacterSet(false);

	objProperties.setCapTransaction(true);

	// CheckHealthText
	m_objProperties.setCheckHealthText("");

	// The service starts unclaimed and disabled, and events are not frozen.
	m_objProperties.setClaimed(false);

	m_objProperties.setDeviceEnabled(false);

	m_objProperties.setFreezeEvents(false);

	// OutputID
	m_objProperties.setOutputID(0);

	// Power notification starts disabled whatever power reporting capability was chosen above.
	m_objProperties.setPowerNotify(JPOS_PN_DISABLED);

	// State
	m_objProperties.setState(JPOS_S_IDLE);

	// AsyncMode
	objProperties.setAsyncMode(false);

	// CartridgeNotify
	objProperties.setCartridgeNotify(PTR_CN_DISABLED);

	// CharacterSet
	objProperties.setCharacterSet(437);

	// CharacterSetList
	objProperties.setCharacterSetList(new int[]{ });

	// CoverOpen
	objProperties.setCoverOpen(false);

	// ErrorLevel
	objProperties.setErrorLevel(1);

	// ErrorStation
	objProperties.setErrorStation(0);

	// ErrorString
	objProperties.setErrorString("");

	// FlagWhenIdle
	objProperties.setFlagWhenIdle(false);

	// FontTypefaceList
	objProperties.setFontTypefaceList(new String[]{""});

	// MapCharacterSet
	objProperties.setMapCharacterSet(false);

	// MapMode
	objProperties.setMapMode(PTR_MM_DOTS);

	// RotateSpecial
	objProperties.setRotateSpecial(PTR_RP_NORMAL);

	// PageModeStation
	objProperties.setPageModeStation(0);

	// 初期化処理を行う
	int nCharacterType = 1;
	// Turns the configured two-byte character option into the type code setCharacterSetProperties
	// expects. For example, option 3 gives type 4, which selects character set 950. Option 0 or
	// any unknown option gives type 1 and character set 437.
	switch(m_iXmlTwoByteCharacter) {
		case 1:
			nCharacterType = 2;
			break;
		case 2:
			nCharacterType = 8;
			break;
		case 3:
			nCharacterType = 4;
			break;
		default:
			nCharacterType = 1;
	}
	// Called last so it can replace the CharacterSet of 437 set above and also set the
	// international character.
	setCharacterSetProperties(nCharacterType);
}

//--------------------------------------------------------------------------
//  initializeJournalProperties methods
//      This methods does nothing.
//--------------------------------------------------------------------------
protected void initializeJournalProperties() {

	// The journal station has no properties to set, so this override leaves everything as it is.
	return;
}

//--------------------------------------------------------------------------
//  initializeReceiptProperties
//		This method initializes property specific to RECEIPT station.
//--------------------------------------------------------------------------
protected void initializeReceiptProperties() {

	// Station 0 is the receipt station throughout this class.
	int nStation = 0;

	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	// CapStn2Color
	objProperties.setCapStn2Color(false, nStation);

	// CapStnBarCode
	objProperties.setCapStnBarCode(true, nStation);

	// CapStnBitmap
	objProperties.setCapStnBitmap(true, nStation);

	// CapStnBold
	objProperties.setCapStnBold(true, nStation);

	// CapStnCartridgeSensor
	objProperties.setCapStnCartridgeSensor(15, nStation);

	// CapStnColor
	objProperties.setCapStnColor(PTR_COLOR_PRIMARY, nStation);

	// CapStnDhigh
	objProperties.setCapStnDhigh(true, nStation);

	// CapStnDwide
	objProperties.setCapStnDwide(true, nStation);

	// CapStnDwideDhigh
	objProperties.setCapStnDwideDhigh(true, nStation);

	// capStnEmptySensor
	objProperties.setCapStnEmptySensor(true, nStation);

	// CapStnItalic
	objProperties.setCapStnItalic(false, nStation);

	// CapStnLeft90
	objProperties.setCapStnLeft90(true, nStation);

	// CapRecMarkFeed
	objProperties.setCapRecMarkFeed(0);

	// CapStnNearEndSensor
	objProperties.setCapStnNearEndSensor(true, nStation);

	// CapRecPapercut
	objProperties.setCapRecPapercut(true);

	// CapStnPresent
	objProperties.setCapStnPresent(true, nStation);

	// CapStnRight90
	objProperties.setCapStnRight90(true, nStation);

	// CapRotate180
	objProperties.setCapStnRotate180(true, nStation);

	// CapRecStamp
	objProperties.setCapRecStamp(false);

	// CapStnUnderline
	objProperties.setCapStnUnderline(true, nStation);

	// CapStnPageMode
	objProperties.setCapStnPageMode(true, nStation);

	 // BarCodeRotationList
	objProperties.setStnBarCodeRotationList(new int[]{
			PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
	}, nStation);

	// BitmapRotationList
	objProperties.setStnBitmapRotationList(new int[]{
			PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
	}, nStation);

	// CartridgeState
	objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, nStation);

	// CurrentCartridge
	objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, nStation);

	// Empty
	objProperties.setStnEmpty(false, nStation);

	// LetterQuality
	objProperties.setStnLetterQuality(false, nStation);

	// LineCharactor
	objProperties.setStnLineChars(40, nStation);

	//  LineCharactorslist
	objProperties.setStnLineCharsList(
	    Integer.toString(40) +
        "," +
	    Integer.toString(40 + 13), nStation);

	// With extra columns the default 76 layout gets 43 columns instead of 40. setRecCharInfo below
	// sets these values again for the configured paper width.
	if (m_iXmlRecMoreColumns != 0) {
		objProperties.setStnLineChars(40 + 3, nStation);

		//	Character information(Line listed)
		objProperties.setStnLineCharsList(
		    Integer.toString(40+3) +
	        "," +
		    Integer.toString((40+3) + 17), nStation);
	}

	// LineHeight
	objProperties.setStnLineHeight(24, nStation);

	// LineSpacing
	objProperties.setStnLineSpacing(30, nStation);

	// LineWidth
	objProperties.setStnLineWidth(480, nStation);

	// NearEnd
	objProperties.setStnNearEnd(false, nStation);

	// SidewaysMaxChars
	objProperties.setStnSidewaysMaxChars(73, nStation);

	// SidewaysMaxLines
	objProperties.setStnSidewaysMaxLines(16, nStation);

	// PageModeArea
	objProperties.setPageModeArea(new Dimension(480, 880), nStation);

	// PageModeDescriptor
	objProperties.setPageModeDescriptor(15, nStation);

	// PageModePrintDirection
	objProperties.setPageModePrintDirection(1, nStation);

	// PageModePrintArea
	objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), nStation);

	// PageModeHorizontalPosition
	objProperties.setPageModeHorizontalPosition(0, nStation);

	// PageModeVerticalPosition
	objProperties.setPageModeVerticalPosition(0, nStation);

	// PageModeArea depends on the paper width
	switch(m_iXmlRecPaperSize) {
	// The page mode area is the line width in dots by the maximum page height that setRecCharInfo
	// stores for the same width. Any paper size other than 58, 70, 76 or 82 keeps the 480 by 880
	// area set above.
	case 58:
		objProperties.setPageModeArea(new Dimension(360, 1176), nStation);
		break;
	case 70:
		objProperties.setPageModeArea(new Dimension(432, 984), nStation);
		break;
	case 76:
		objProperties.setPageModeArea(new Dimension(480, 880), nStation);
		break;
	case 82:
		objProperties.setPageModeArea(new Dimension(512, 832), nStation);
		break;
	default:
		break;
	}

	// character information setting
	setRecCharInfo(m_iXmlRecPaperSize);

	// RecLinesToPaperCut
	objProperties.setRecLinesToPaperCut(6);

	// The station settings track the properties: font index 0 (font A), 24-dot lines with 30-dot
	// spacing, and normal rotation.
	m_aobjStationSetting[nStation].setFontIndex(0);

	// An alignment of -1 is the starting value stored for the receipt, slip and reverse-side
	// stations alike.
	m_aobjStationSetting[nStation].setAlignment(-1);

	m_aobjStationSetting[nStation].setCurrent2ByteCharHeight(0);

	m_aobjStationSetting[nStation].setCurrent2ByteCharWidth(0);

	m_aobjStationSetting[nStation].setCurrent2ByteCharAboveBaseLine(0);

	m_aobjStationSetting[nStation].setCurrentCharHeight(24);

	// Font A is 12 dots wide, less the RecMoreColumns value. With the option set to 1 the width is
	// 11, so 480 dots hold 43 columns, the count used above.
	m_aobjStationSetting[nStation].setCurrentCharWidth(12 - m_iXmlRecMoreColumns);

	m_aobjStationSetting[nStation].setCurrentCharAboveBaseLine(21);

	m_aobjStationSetting[nStation].setLeftMargin(0);

	m_aobjStationSetting[nStation].setLetterQuality(0);

	m_aobjStationSetting[nStation].setLineHeight(24);

	m_aobjStationSetting[nStation].setLineSpacing(30);

	m_aobjStationSetting[nStation].setRotationMode(PTR_RP_NORMAL);

	// Hands the receipt station settings just filled on to the printer setting.
	setPrinterSetting(nStation);
}

//--------------------------------------------------------------------------
//  initializeSlipProperties
//		This method initializes property specific to SLIP station.
//--------------------------------------------------------------------------
protected void initializeSlipProperties() {

	// Station 1 is the slip station.
	int nStation = 1;

	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	// CapStn2Color
	objProperties.setCapStn2Color(false, nStation);
	objProperties.setCapStnBarCode(true, nStation);
	objProperties.setCapStnBitmap(true, nStation);
	objProperties.setCapStnBold(true, nStation);
	objProperties.setCapStnCartridgeSensor(15, nStation);
	objProperties.setCapStnColor(PTR_COLOR_PRIMARY, nStation);
	objProperties.setCapStnDhigh(true, nStation);
	objProperties.setCapStnDwide(true, nStation);
	objProperties.setCapStnDwideDhigh(true, nStation);
	objProperties.setCapStnEmptySensor(true, nStation);
	objProperties.setCapStnItalic(false, nStation);
	objProperties.setCapStnLeft90(true, nStation);
	objProperties.setCapStnNearEndSensor(true, nStation);
	objProperties.setCapStnPresent(true, nStation);
	objProperties.setCapStnRight90(true, nStation);
	objProperties.setCapStnRotate180(true, nStation);
	objProperties.setCapStnUnderline(true, nStation);
	objProperties.setCapStnPageMode(true, nStation);


	// CapBarcodeRotationList
	objProperties.setStnBarCodeRotationList(new int[]{
			PTR_RP_NORMAL, PTR_RP_ROTATE180
	}, nStation);

	// BitmapRotationList
	objProperties.setStnBitmapRotationList(new int[]{
			PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180
	}, nStation);

	// CartridgeState
	objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, nStation);
	objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, nStation);
	// Unlike the receipt, the slip starts reported as empty.
	objProperties.setStnEmpty(true, nStation);
	objProperties.setStnLetterQuality(false, nStation);

	// Character information(Normal)
	objProperties.setStnLineChars(48, nStation);

	//  Character information(Line listed)
	objProperties.setStnLineCharsList(
	    Integer.toString(48) +
        "," +
	    Integer.toString(48 + 16), nStation);

	// With extra columns the slip line count becomes 46 and the list "46,61".
	if (m_iXmlSlpMoreColumns != 0) {
		objProperties.setStnLineChars(48 - 2, nStation);

		//  Character information(Line listed)
		objProperties.setStnLineCharsList(
		    Integer.toString(48-2) +
	        "," +
		    Integer.toString((48-2) + 15), nStation);
	}

	// LineHeight
	objProperties.setStnLineHeight(24, nStation);

	// LineSpacing
	objProperties.setStnLineSpacing(30, nStation);

	// LineWidth
	objProperties.setStnLineWidth(576, nStation);

	// NearEnd
	objProperties.setStnNearEnd(false, nStation);

	// SidewaysMaxChars
	objProperties.setStnSidewaysMaxChars(61, nStation);

	// SidewaysMaxLines
	objProperties.setStnSidewaysMaxLines(19, nStation);

	// PageModeArea
	objProperties.setPageModeArea(new Dimension(576, 736), nStation);

	// PageModeDescriptor
	objProperties.setPageModeDescriptor(
			15, nStation);

	// PageModePrintDirection
	objProperties.setPageModePrintDirection(1, nStation);

	// PageModePrintArea
	objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), nStation);

	// PageModeHorizontalPosition
	objProperties.setPageModeHorizontalPosition(0, nStation);

	// PageModeVerticalPosition
	objProperties.setPageModeVerticalPosition(0, nStation);

	// CapSlpBothSidesPrint
	objProperties.setCapSlpBothSidesPrint(true);

	// CapSlpFullslip
	objProperties.setCapSlpFullslip(true);

	// SlpLinesNearEndToEnd
	objProperties.setSlpLinesNearEndToEnd(0);

	// SlpMaxLines
	objProperties.setSlpMaxLines(0);

	// SlpPrintSide
	objProperties.setSlpPrintSide(0);

	// The slip uses the same font A metrics as the receipt: 24 dots high, baseline at 21, 12 dots
	// wide less the extra-column value.
	m_aobjStationSetting[nStation].setFontIndex(0);

	m_aobjStationSetting[nStation].setAlignment(-1);

	m_aobjStationSetting[nStation].setCurrent2ByteCharHeight(0);

	m_aobjStationSetting[nStation].setCurrent2ByteCharWidth(0);

	m_aobjStationSetting[nStation].setCurrent2ByteCharAboveBaseLine(0);

	m_aobjStationSetting[nStation].setCurrentCharHeight(24);

	// SlpMoreColumns narrows the slip character by the same number of dots that RecMoreColumns
	// does for the receipt.
	m_aobjStationSetting[nStation].setCurrentCharWidth(12 - m_iXmlSlpMoreColumns);

	m_aobjStationSetting[nStation].setCurrentCharAboveBaseLine(21);

	m_aobjStationSetting[nStation].setLeftMargin(0);

	m_aobjStationSetting[nStation].setLetterQuality(0);

	m_aobjStationSetting[nStation].setLineHeight(24);

	m_aobjStationSetting[nStation].setLineSpacing(30);

	m_aobjStationSetting[nStation].setRotationMode(PTR_RP_NORMAL);

	// Hands the slip station settings on, as initializeReceiptProperties does for station 0.
	setPrinterSetting(nStation);
}

/**
 * Sets the property that is in both-sided printing.
 */
protected void initializeSlipReverseProperties()
{
	// Station 4 is the reverse side of the slip. updateProperties calls this only when the device
	// reports both-sided printing.
	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
	int nStation = 4;
	// Set default Character information
	m_objCapStruct.setDefaultCharHeight(24, nStation);
	// Writes into m_objCapStruct, so createCommandInstance must already have created it.
	m_objCapStruct.setDefaultCharWidth(12-m_iXmlSlpMoreColumns, nStation);

	// CapStn2Color
	objProperties.setCapStn2Color(false, nStation);

	// CapStnBarCode
	objProperties.setCapStnBarCode(true, nStation);

	// CapStnBitmap
	objProperties.setCapStnBitmap(false, nStation);

	// CapStnBold
	objProperties.setCapStnBold(true, nStation);

	// CapStnCartridgeSensor
	objProperties.setCapStnCartridgeSensor(15, nStation);

	// CapStnColor
	objProperties.setCapStnColor(PTR_COLOR_PRIMARY, nStation);

	// CapStnDhigh
	objProperties.setCapStnDhigh(true, nStation);

	// CapStnDwide
	objProperties.setCapStnDwide(true, nStation);

	// CapStnDwideDhigh
	objProperties.setCapStnDwideDhigh(true, nStation);

	// capStnEmptySensor
	objProperties.setCapStnEmptySensor(true, nStation);

	// CapStnItalic
	objProperties.setCapStnItalic(false, nStation);

	// CapStnLeft90
	objProperties.setCapStnLeft90(false, nStation);

	// CapStnNearEndSensor
	objProperties.setCapStnNearEndSensor(false, nStation);

	// CapStnRight90
	objProperties.setCapStnRight90(false, nStation);

	// CapRotate180
	objProperties.setCapStnRotate180(true, nStation);

	// CapStnUnderline
	objProperties.setCapStnUnderline(true, nStation);

	// CapStnPageMode
	objProperties.setCapStnPageMode(false, nStation);

   	 // BarCodeRotationList
	objProperties.setStnBarCodeRotationList(new int[]{
			PTR_RP_NORMAL, PTR_RP_ROTATE180
	}, nStation);

	// BitmapRotationList
	objProperties.setStnBitmapRotationList(new int[0], nStation);

	// CurrentCartridge
	objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, nStation);

	// LetterQuality
	objProperties.setStnLetterQuality(false, nStation);

	// LineCharactor
	objProperties.setStnLineChars(46, nStation);

	//  LineCharactorslist
	objProperties.setStnLineCharsList(
	    Integer.toString(46) +
        "," +
	    Integer.toString(46 + 15), nStation);

	// The line counts follow from the 552-dot width. 552 / 12 = 46 and 552 / 9 = 61 give "46,61".
	// With 11-dot characters, 552 / 11 = 50 and 552 / 8 = 69 give "50,69".
	if (m_iXmlSlpMoreColumns != 0) {
		objProperties.setStnLineChars(46 + 4, nStation);

		//	Character information(Line listed)
		objProperties.setStnLineCharsList(
		    Integer.toString(46+4) +
	        "," +
		    Integer.toString((46+4) + 19), nStation);
	}

	// LineHeight
	objProperties.setStnLineHeight(24, nStation);

	// LineSpacing
	objProperties.setStnLineSpacing(30, nStation);

	// LineWidth
	objProperties.setStnLineWidth(552, nStation);

	// SidewaysMaxChars
	objProperties.setStnSidewaysMaxChars(0, nStation);

	// SidewaysMaxLines
	objProperties.setStnSidewaysMaxLines(0, nStation);

	// PageModeArea
	objProperties.setPageModeArea(new Dimension(0, 0), nStation);

	// PageModeDescriptor
	objProperties.setPageModeDescriptor(0, nStation);

	// PageModePrintDirection
	objProperties.setPageModePrintDirection(0, nStation);

	// PageModePrintArea
	objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), nStation);

	// PageModeHorizontalPosition
	objProperties.setPageModeHorizontalPosition(0, nStation);

	// PageModeVerticalPosition
	objProperties.setPageModeVerticalPosition(0, nStation);

	// The reverse side shares the slip's character metrics. Bitmaps, page mode and sideways
	// printing are all marked unsupported above, so their sizes are zero.
	m_aobjStationSetting[nStation].setFontIndex(0);

	m_aobjStationSetting[nStation].setAlignment(-1);

	m_aobjStationSetting[nStation].setCurrent2ByteCharHeight(0);

	m_aobjStationSetting[nStation].setCurrent2ByteCharWidth(0);

	m_aobjStationSetting[nStation].setCurrent2ByteCharAboveBaseLine(0);

	m_aobjStationSetting[nStation].setCurrentCharHeight(24);

	m_aobjStationSetting[nStation].setCurrentCharWidth(12-m_iXmlSlpMoreColumns);

	m_aobjStationSetting[nStation].setCurrentCharAboveBaseLine(21);

	m_aobjStationSetting[nStation].setLeftMargin(0);

	m_aobjStationSetting[nStation].setLetterQuality(0);

	m_aobjStationSetting[nStation].setLineHeight(24);

	m_aobjStationSetting[nStation].setLineSpacing(30);

	m_aobjStationSetting[nStation].setRotationMode(PTR_RP_NORMAL);

	// Hands the reverse-side station settings on to the printer setting.
	setPrinterSetting(nStation);
}

//--------------------------------------------------------------------------
//  updateProperties method
//		This method updates property specific to device setting;
//      the supplied parameter value is applied to property.
//--------------------------------------------------------------------------
protected void updateProperties() {

	// Runs after the device has been initialised, and adjusts properties to the settings read back
	// from it.
	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	// 特殊用紙サイズの設定
	Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
	// Reverses the ×100 scaling that setInitInformation applies to setting 3: for example 7600 &
	// 0xffff = 7600, and 7600 / 100 = 76. An Integer must be stored under that key, or intValue()
	// fails.
	int nSpacialPaperSize = (objPaperSize.intValue() & 0xffff) / 100;

	// デバイス方向の情報を取る
	updateSidewaysMaxChars(0);

	// CharacterSet
	Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
	// The language type read from setting 2 is unboxed and used directly as the type code. Only 1,
	// 2, 4 and 8 change the character set.
	setCharacterSetProperties(objLanguageType);

	// 両面印字か
	int iSlipFunction = m_objPrinterInit.getSlipFunction();
	// Bit value 4 of the slip function decides whether both-sided printing is offered. Only then
	// is the reverse side set up and the print side reset to 0.
	int check = iSlipFunction & 4;
	if(check != 0) {
		objProperties.setCapSlpBothSidesPrint(true);
		// 両面印字用のパラメータを設定する
		initializeSlipReverseProperties();
		// PrintSide
		objProperties.setSlpPrintSide(0);
	}
	else {
		// Without that bit, the reverse-side properties stay as they were and CapSlpBothSidesPrint
		// is cleared.
		objProperties.setCapSlpBothSidesPrint(false);
	}

	// デバイス方向の情報を取る
	updateSidewaysMaxLines(0);

	// Resets the shared printer setting to its starting state: no buffering, typeface 0 with no
	// name, station 0 and slip selection 1.
	m_objPrinterSetting.setBuffer(false);

	m_objPrinterSetting.setFontTypeface(0);

	m_objPrinterSetting.setFontTypefaceName("");

	m_objPrinterSetting.setIncludeEscSequence(0);

	m_objPrinterSetting.setSlipSelection(1);

	m_objPrinterSetting.setStation(0);

	// The independent-properties mask is passed on exactly as written.
	long lIndependent = 1408L;

	m_objPrinterSetting.setIndependentProperties(lIndependent);

	// m_objDeviceSetting becomes a separate object obtained by clone(), taken after all the
	// settings above are applied. cancelInsertion makes the same updateProperties(null) call on it
	// again.
	m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
	m_objDeviceSetting.updateProperties(null);
}

//--------------------------------------------------------------------------
//  setCharacterSetProperties method
//		This method sets CharacterSetList, CharacterSet.
//--------------------------------------------------------------------------
protected void setCharacterSetProperties(int nCharacterType) {

	// 437 is both the default and what the international character is derived from when the type
	// code is not recognised.
	int nCharacterSet = 437;

	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	// Each recognised type sets the same character set in both the properties and the printer
	// setting. Types 2, 4 and 8 also set CapCharacterSet to 11 instead of 998. CharacterSetList is
	// left empty in every case.
	switch(nCharacterType) {
		case 1:
			nCharacterSet = 437;
			objProperties.setCharacterSetList(new int[]{ });
			objProperties.setCharacterSet(437);
			objProperties.setCapCharacterSet(998);	// ASCII
			m_objPrinterSetting.setCharacterSet(437);
			break;
		case 2:
			nCharacterSet = 932;
			objProperties.setCharacterSetList(new int[]{ });
			objProperties.setCharacterSet(932);
			objProperties.setCapCharacterSet(11);		// KANJI;
			m_objPrinterSetting.setCharacterSet(932);
			break;
		case 4:
			nCharacterSet = 950;
			objProperties.setCharacterSetList(new int[]{ });
			objProperties.setCharacterSet(950);
			objProperties.setCapCharacterSet(11);		// KANJI;
			m_objPrinterSetting.setCharacterSet(950);
			break;
		case 8:
			nCharacterSet = 936;
			objProperties.setCharacterSetList(new int[]{ });
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(11);		// KANJI;
			m_objPrinterSetting.setCharacterSet(936);
			break;
		default:
			break;
	}

	// International character follows the character set unless it is configured
	if (m_bXmlUsedInterCharacterSet == false) {
		// An international character set configured explicitly is kept. Otherwise
		// getInternalCharConst derives one from the chosen character set, so every call here can
		// change it.
		int rInternationalCharacter =
			getInternalCharConst(nCharacterSet);
		m_objPrinterSetting.setInternationalCharacter(rInternationalCharacter);
	}
}

//--------------------------------------------------------------------------
//  createCommandInstance
//		Method to generate the BaseCommandSetter class
//  - Properties don't define classes to strCmdSetClass
//	- Unable to generate a class strCmdSetClass
//--------------------------------------------------------------------------
protected void createCommandInstance() throws JposException {

	// A single configured command-set class name overrides the per-station entries. It and its
	// companion class names are copied into both slot 0 (receipt) and slot 1 (slip). When it is
	// null or empty, the per-station arrays must already hold the names.
	if (m_strXmlCmdSetClass != null && m_strXmlCmdSetClass.length() != 0) {
		m_astrXmlCmdSetClass[0] = m_strXmlCmdSetClass;
		m_astrXmlNormalClass[0] = m_strXmlNormalClass;
		m_astrXmlTransClass[0] = m_strXmlTransClass;
		m_astrXmlRotateClass[0]  = m_strXmlRotateClass;
		m_astrXmlPageModeClass[0] = m_strXmlPageModeClass;
		m_astrXmlCmdSetClassAssem[0] = m_strXmlCmdSetClassAssem;
		m_astrXmlNormalClassAssem[0] = m_strXmlNormalClassAssem;
		m_astrXmlTransClassAssem[0] = m_strXmlTransClassAssem;
		m_astrXmlRotateClassAssem[0] = m_strXmlRotateClassAssem;
		m_astrXmlPageModeClassAssem[0] = m_strXmlPageModeClassAssem;

		m_astrXmlCmdSetClass[1] = m_strXmlCmdSetClass;
		m_astrXmlNormalClass[1] = m_strXmlNormalClass;
		m_astrXmlTransClass[1] = m_strXmlTransClass;
		m_astrXmlRotateClass[1]  = m_strXmlRotateClass;
		m_astrXmlPageModeClass[1] = m_strXmlPageModeClass;
		m_astrXmlCmdSetClassAssem[1] = m_strXmlCmdSetClassAssem;
		m_astrXmlNormalClassAssem[1] = m_strXmlNormalClassAssem;
		m_astrXmlTransClassAssem[1] = m_strXmlTransClassAssem;
		m_astrXmlRotateClassAssem[1] = m_strXmlRotateClassAssem;
		m_astrXmlPageModeClassAssem[1] = m_strXmlPageModeClassAssem;

	}

	// Fails with JPOS_E_NOSERVICE when neither station has a command-set class name.
	if (m_astrXmlCmdSetClass[0] == null &&
		m_astrXmlCmdSetClass[1] == null ) {

		throw new JposException(JposConst.JPOS_E_NOSERVICE,
							 "The information is not described in XML.");
	}

	// Also fails when both names are empty strings.
	if(m_astrXmlCmdSetClass[0].length() == 0 &&
		m_astrXmlCmdSetClass[1].length() == 0 ) {

		throw new JposException(JposConst.JPOS_E_NOSERVICE,
							 "The information is not described in XML.");
	}

	try {
		// Each class is loaded by name and built with its no-argument constructor, and the result
		// must be a BaseCommandSetter. Any failure in loading, construction or the cast is
		// reported as JPOS_E_NOSERVICE.
		m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
		m_aobjCommandSetter[1] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
	}
	catch(Exception ex) {
		throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
	}

	// Capability構造体の生成
	m_objCapStruct = new DeviceCapabilityStruct();
}
/**
 * This function sets the device capability of each station
 * using the DeviceCapabilityStruct class, passes it to the
 * command class with setDeviceCapability(), and sets each
 * command sequence of the command class.
 */
protected void initializeUsingCommand() throws JposException {

	// The receipt goes first, then the slip. Both need the command setters and m_objCapStruct from
	// createCommandInstance.
	initializeRecUsingCommand();

	initializeSlpUsingCommand();
}

//--------------------------------------------------------------------------
//  initializeRecUsingCommand
//		This method sets the capability and commands of the receipt station.
//--------------------------------------------------------------------------
protected void initializeRecUsingCommand() throws JposException {

	// Fills the station 0 entries of the shared capability struct, then registers fonts and hands
	// the struct to the receipt command setter.
	int nStation = 0;

	m_objCapStruct.setDefaultCharHeight(24, nStation);
	m_objCapStruct.setDefaultCharWidth(12-m_iXmlRecMoreColumns, nStation);
	m_objCapStruct.setCapAlignment(true, nStation);
	m_objCapStruct.setBaseLineDots(21, nStation);
	m_objCapStruct.setCapLeftMargin(true, nStation);
	m_objCapStruct.setCapReverseVideo(true, nStation);
	m_objCapStruct.setCapShading(false, nStation);
	// The receipt gets cutter type 32 and a head-to-cutter distance of 180. The slip gets 0 for
	// both.
	m_objCapStruct.setCutterType(32, nStation);
	m_objCapStruct.setDistanceHeadToCutter(180, nStation);
	m_objCapStruct.setDistanceStampToCutter(0, nStation);
	m_objCapStruct.setFixedKanjiFont(0, nStation);
	m_objCapStruct.setHeadType(4, nStation);
	m_objCapStruct.setKanjiFontNumber(0, nStation);
	m_objCapStruct.setLineSpacingMax(255, nStation);
	m_objCapStruct.setLineSpacingMin(0, nStation);
	m_objCapStruct.setMaxTimesFontHeight(8, nStation);
	m_objCapStruct.setMaxTimesFontWidth(8, nStation);
	m_objCapStruct.setPrintDpiX(180, nStation);
	m_objCapStruct.setPrintDpiY(180, nStation);
	m_objCapStruct.setReverseFeedMax(0, nStation);
	m_objCapStruct.setStationPresent(true, nStation);
	m_objCapStruct.setUnderLineThicknessMax(2, nStation);

	// Description on character information for font A.
	CharacterInformationStruct objFontA = new CharacterInformationStruct();
	// Font A is 12 by 24 dots with a 24-dot kanji cell. With one extra column it becomes 11 wide,
	// and the kanji cell 22 (24 − 1×2), twice the single width.
	objFontA.setFontType(0);
	objFontA.setWidth(12-m_iXmlRecMoreColumns);
	objFontA.setHeight(24);
	objFontA.setUnit(0);
	objFontA.setKanjiWidth(24-m_iXmlRecMoreColumns*2);
	objFontA.setKanjiHeight(24);
	objFontA.setKanjiUnit(0);

	// Description on character information for font B.
	CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
	objFontB.setFontType(1);
	objFontB.setWidth(9-m_iXmlRecMoreColumns);
	objFontB.setHeight(17);
	objFontB.setUnit(0);

	// Description on device character set
	m_objCapStruct.setFontInfo(objFontA, 0, nStation);
	m_objCapStruct.setFontInfo(objFontB, 1, nStation);

	// The capability is handed over before any command is set.
	m_aobjCommandSetter[nStation].setDeviceCapability(m_objCapStruct);

	// Every receipt command is set to an empty string except page print, which is a single form
	// feed. An IllegalParameterException from any setter becomes a JposException with code -1.
	try {
		m_aobjCommandSetter[nStation].setCommandAlignment("");
		m_aobjCommandSetter[nStation].setCommandBold("");
		m_aobjCommandSetter[nStation].setCommandClearData("");
		m_aobjCommandSetter[nStation].setCommandClearError("");
		m_aobjCommandSetter[nStation].setCommandCodepage("");
		m_aobjCommandSetter[nStation].setCommandCutter("");
		m_aobjCommandSetter[nStation].setCommandFont("");
		m_aobjCommandSetter[nStation].setCommandFontSize("");
		m_aobjCommandSetter[nStation].setCommandGetMaintenance("");
		m_aobjCommandSetter[nStation].setCommandGetStatusRealTime("");
		m_aobjCommandSetter[nStation].setCommandInternationalChar("");
		m_aobjCommandSetter[nStation].setCommandKanjiUnderline("");
		m_aobjCommandSetter[nStation].setCommandLeftMargin("");
		m_aobjCommandSetter[nStation].setCommandLineHead("");
		m_aobjCommandSetter[nStation].setCommandPageBegin("");
		m_aobjCommandSetter[nStation].setCommandPageCancel("");
		m_aobjCommandSetter[nStation].setCommandPagePrint("\f");
		m_aobjCommandSetter[nStation].setCommandPanelSwitch("");
		m_aobjCommandSetter[nStation].setCommandPosition(0, "");
		m_aobjCommandSetter[nStation].setCommandPosition(1, "");
		m_aobjCommandSetter[nStation].setCommandPrintLF("");
		m_aobjCommandSetter[nStation].setCommandQuality("");
		m_aobjCommandSetter[nStation].setCommandResetMaintenance("");
		m_aobjCommandSetter[nStation].setCommandReverseVideo("");
		m_aobjCommandSetter[nStation].setCommandSelectPrinter("");
		m_aobjCommandSetter[nStation].setCommandSelectPrintSheet("");
		m_aobjCommandSetter[nStation].setCommandSelectSettingSheet("");
		m_aobjCommandSetter[nStation].setCommandSetLF("");
		m_aobjCommandSetter[nStation].setCommandUnderline("");
		m_aobjCommandSetter[nStation].setCommandUnitFeed("");
		m_aobjCommandSetter[nStation].setCommandUpsideDown("");
		m_aobjCommandSetter[nStation].setCommandPageModeBegin(0, "");
		m_aobjCommandSetter[nStation].setCommandPageModeClear("");
		m_aobjCommandSetter[nStation].setCommandPageModePrintDirection("");
		m_aobjCommandSetter[nStation].setCommandPageModePrintArea("");
	}
	catch(IllegalParameterException ex) {
		throw new JposException(-1, 0, ex.getMessage(), ex);
	}
}

//--------------------------------------------------------------------------
//  initializeSlpUsingCommand
//		This method sets the capability and commands of the slip station.
//--------------------------------------------------------------------------
protected void initializeSlpUsingCommand() throws JposException {

	// The slip differs from the receipt in having no cutter, a reverse feed limit of 255 and a
	// maximum page height of 736 dots. It also sets the insertion, removal, side and TOF commands
	// used by the slip methods below.
	int nStation = 1;

	m_objCapStruct.setDefaultCharHeight(24, nStation);
	m_objCapStruct.setDefaultCharWidth(12-m_iXmlSlpMoreColumns, nStation);
	m_objCapStruct.setCapAlignment(true, nStation);
	m_objCapStruct.setBaseLineDots(21, nStation);
	m_objCapStruct.setCapLeftMargin(true, nStation);
	m_objCapStruct.setCapReverseVideo(true, nStation);
	m_objCapStruct.setCapShading(false, nStation);
	m_objCapStruct.setCutterType(0, nStation);
	m_objCapStruct.setDistanceHeadToCutter(0, nStation);
	m_objCapStruct.setDistanceStampToCutter(0, nStation);
	m_objCapStruct.setFixedKanjiFont(0, nStation);
	m_objCapStruct.setHeadType(4, nStation);
	m_objCapStruct.setKanjiFontNumber(0, nStation);
	m_objCapStruct.setLineSpacingMax(255, nStation);
	m_objCapStruct.setLineSpacingMin(0, nStation);
	m_objCapStruct.setMaxTimesFontHeight(8, nStation);
	m_objCapStruct.setMaxTimesFontWidth(8, nStation);
	m_objCapStruct.setPrintDpiX(180, nStation);
	m_objCapStruct.setPrintDpiY(180, nStation);
	// The limit of 255 matches LineSpacingMax. The receipt's reverse feed limit is 0.
	m_objCapStruct.setReverseFeedMax(255, nStation);
	m_objCapStruct.setStationPresent(true, nStation);
	m_objCapStruct.setUnderLineThicknessMax(2, nStation);
	// 736 is the height of the slip page mode area, and 736 / 12 = 61 gives SidewaysMaxChars.
	m_objCapStruct.setMaxPageHeight(736, nStation);

	// Description on character information for font A.
	CharacterInformationStruct objFontA = new CharacterInformationStruct();
	objFontA.setFontType(0);
	// These font values repeat the receipt's, using SlpMoreColumns in place of RecMoreColumns.
	objFontA.setWidth(12-m_iXmlSlpMoreColumns);
	objFontA.setHeight(24);
	objFontA.setUnit(0);
	objFontA.setKanjiWidth(24-m_iXmlSlpMoreColumns*2);
	objFontA.setKanjiHeight(24);
	objFontA.setKanjiUnit(0);

	// Description on character information for font B.
	CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
	objFontB.setFontType(1);
	objFontB.setWidth(9-m_iXmlSlpMoreColumns);
	objFontB.setHeight(17);
	objFontB.setUnit(0);

	// Description on device character set
	m_objCapStruct.setFontInfo(objFontA, 0, nStation);
	m_objCapStruct.setFontInfo(objFontB, 1, nStation);

	// Station 1's capability is handed to the slip command setter. It is the same struct object
	// that already holds station 0 entries.
	m_aobjCommandSetter[nStation].setDeviceCapability(m_objCapStruct);

	// As with the receipt, every command is an empty string except page print, which is a form
	// feed.
	try {
		m_aobjCommandSetter[nStation].setCommandAlignment("");
		m_aobjCommandSetter[nStation].setCommandBold("");
		m_aobjCommandSetter[nStation].setCommandClearData("");
		m_aobjCommandSetter[nStation].setCommandClearError("");
		m_aobjCommandSetter[nStation].setCommandCodepage("");
		m_aobjCommandSetter[nStation].setCommandFont("");
		m_aobjCommandSetter[nStation].setCommandFontSize("");
		m_aobjCommandSetter[nStation].setCommandGetMaintenance("");
		m_aobjCommandSetter[nStation].setCommandGetStatusRealTime("");
		m_aobjCommandSetter[nStation].setCommandInternationalChar("");
		m_aobjCommandSetter[nStation].setCommandKanjiUnderline("");
		m_aobjCommandSetter[nStation].setCommandLeftMargin("");
		m_aobjCommandSetter[nStation].setCommandLineHead("");
		m_aobjCommandSetter[nStation].setCommandPageBegin("");
		m_aobjCommandSetter[nStation].setCommandPageCancel("");
		m_aobjCommandSetter[nStation].setCommandPagePrint("\f");
		m_aobjCommandSetter[nStation].setCommandPanelSwitch("");
		m_aobjCommandSetter[nStation].setCommandPosition(0, "");
		m_aobjCommandSetter[nStation].setCommandPosition(1, "");
		m_aobjCommandSetter[nStation].setCommandPrintLF("");
		m_aobjCommandSetter[nStation].setCommandQuality("");
		m_aobjCommandSetter[nStation].setCommandResetMaintenance("");
		m_aobjCommandSetter[nStation].setCommandReverseVideo("");
		m_aobjCommandSetter[nStation].setCommandSelectPrinter("");
		m_aobjCommandSetter[nStation].setCommandSelectPrintSheet("");
		m_aobjCommandSetter[nStation].setCommandSelectSettingSheet("");
		m_aobjCommandSetter[nStation].setCommandSetLF("");
		m_aobjCommandSetter[nStation].setCommandSelectActiveSheet("");
		m_aobjCommandSetter[nStation].setCommandSlipBeginInsertion("");
		m_aobjCommandSetter[nStation].setCommandSlipCancelInsertion("");
		m_aobjCommandSetter[nStation].setCommandSlipEndInsertion("");
		m_aobjCommandSetter[nStation].setCommandSlipRelease("");
		m_aobjCommandSetter[nStation].setCommandSlipRemain("");
		m_aobjCommandSetter[nStation].setCommandSlipRemove("");
		m_aobjCommandSetter[nStation].setCommandSlipSide("");
		m_aobjCommandSetter[nStation].setCommandSlipCheckCanTOF("");
		m_aobjCommandSetter[nStation].setCommandSlipTOF("");
		m_aobjCommandSetter[nStation].setCommandUnderline("");
		m_aobjCommandSetter[nStation].setCommandUnitFeed("");
		m_aobjCommandSetter[nStation].setCommandUnitReverseFeed("");
		m_aobjCommandSetter[nStation].setCommandUpsideDown("");
		m_aobjCommandSetter[nStation].setCommandSlipReverseEject("");
		m_aobjCommandSetter[nStation].setCommandSlipClampTime("");
		m_aobjCommandSetter[nStation].setCommandReverseFeed("");
		m_aobjCommandSetter[nStation].setCommandPageModeBegin(0, "");
		m_aobjCommandSetter[nStation].setCommandPageModeClear("");
		m_aobjCommandSetter[nStation].setCommandPageModePrintDirection("");
		m_aobjCommandSetter[nStation].setCommandPageModePrintArea("");
	}
	catch(IllegalParameterException ex) {
		throw new JposException(-1, 0, ex.getMessage(), ex);
	}
}

//--------------------------------------------------------------------------
//  updateUsingCommand methods
//		This method sets the capability of the slip reverse side.
//--------------------------------------------------------------------------
protected void updateUsingCommand() {

	// 両面印字か

	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	// Does nothing unless updateProperties marked both-sided printing as supported.
	if (objProperties.getCapSlpBothSidesPrint() != true) {
		return;
	}

	// Station 4 has no command setter of its own, so its capabilities are written into the shared
	// struct only.
	int nStation = 4;

	// The reverse side gets the same capability values as the slip, including the 736-dot page
	// height and the 255 reverse feed limit.
	m_objCapStruct.setCapAlignment(true, nStation);
	m_objCapStruct.setCapLeftMargin(true, nStation);
	m_objCapStruct.setCapReverseVideo(true, nStation);
	m_objCapStruct.setCapShading(false, nStation);
	m_objCapStruct.setCutterType(0, nStation);
	m_objCapStruct.setDistanceHeadToCutter(0, nStation);
	m_objCapStruct.setDistanceStampToCutter(0, nStation);
	m_objCapStruct.setFixedKanjiFont(0, nStation);
	m_objCapStruct.setHeadType(4, nStation);
	m_objCapStruct.setKanjiFontNumber(0, nStation);
	m_objCapStruct.setLineSpacingMax(255, nStation);
	m_objCapStruct.setLineSpacingMin(0, nStation);
	m_objCapStruct.setMaxTimesFontHeight(8, nStation);
	m_objCapStruct.setMaxTimesFontWidth(8, nStation);
	m_objCapStruct.setPrintDpiX(180, nStation);
	m_objCapStruct.setPrintDpiY(180, nStation);
	m_objCapStruct.setReverseFeedMax(255, nStation);
	m_objCapStruct.setStationPresent(true, nStation);
	m_objCapStruct.setUnderLineThicknessMax(2, nStation);
	m_objCapStruct.setMaxPageHeight(736, nStation);

	// Description on character information for font A.
	CharacterInformationStruct objFontA = new CharacterInformationStruct();
	objFontA.setFontType(0);
	objFontA.setWidth(12-m_iXmlSlpMoreColumns);
	objFontA.setHeight(24);
	objFontA.setUnit(0);
	objFontA.setKanjiWidth(24-m_iXmlSlpMoreColumns*2);
	objFontA.setKanjiHeight(24);
	objFontA.setKanjiUnit(0);

	// Description on character information for font B.
	CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
	objFontB.setFontType(1);
	objFontB.setWidth(9-m_iXmlSlpMoreColumns);
	objFontB.setHeight(17);
	objFontB.setUnit(0);

	// Description on device character set
	m_objCapStruct.setFontInfo(objFontA, 0, nStation);
	m_objCapStruct.setFontInfo(objFontB, 1, nStation);

	// The shared struct, now holding station 4 entries as well, is handed again to both the
	// receipt and slip setters.
	m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
	m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
}

//--------------------------------------------------------------------------
//  setInitInformation
//		Initialize device
//--------------------------------------------------------------------------
protected void setInitInformation() {

	// Memory switches for the additional columns
	if(m_iXmlRecMoreColumns != 0) {
		// Memory switch 8, position 7, is set from RecMoreColumns and position 6 from
		// SlpMoreColumns. Each is set to true or false, never left as it was.
		m_objPrinterInit.setMemorySwitch(8, 7, true);
	}
	else {
		m_objPrinterInit.setMemorySwitch(8, 7, false);
	}
	if(m_iXmlSlpMoreColumns != 0) {
		m_objPrinterInit.setMemorySwitch(8, 6, true);
	}
	else {
		m_objPrinterInit.setMemorySwitch(8, 6, false);
	}

	// 特殊用紙サイズの設定
	int nSpecialPaperSize = m_iXmlRecPaperSize;
	// A positive paper size is kept if it is 58, 70, 76 or 82 and otherwise replaced by 76, then
	// scaled by 100. For example, 80 becomes 76 and then 7600. Zero or a negative size is stored
	// unscaled.
	if(0 < nSpecialPaperSize) {
		switch (nSpecialPaperSize) {
			case 58:
			case 70:
			case 76:
			case 82:
				break;
			default:
				nSpecialPaperSize = 76;
		}
		nSpecialPaperSize *= 100;
	}
	Integer objPaperSize = new Integer(nSpecialPaperSize);
	// Stored under setting 3, which updateProperties reads back and divides by 100.
	m_objPrinterInit.setDeviceSetting(3, objPaperSize);

	// The base class runs after the memory switches and paper size are stored.
	super.setInitInformation();
}

//--------------------------------------------------------------------------
//  createImageDataStruct method
//		This method makes ImageDataStruct.
//--------------------------------------------------------------------------
protected void createImageDataStruct() {

	// The base class creates the structs first. Each of the two stations then gets a one-entry
	// colour list, so checkVRAMDownloadSize passes 1 as the colour count.
	super.createImageDataStruct();

	int nStation = 0;
	m_aobjImageDataStruct[nStation].setColor(new int[]{ 0 });

	nStation = 1;
	m_aobjImageDataStruct[nStation].setColor(new int[]{ 0 });

}

//--------------------------------------------------------------------------
//  createImageCommandStruct method
//		This method makes ImageCommandStruct.
//--------------------------------------------------------------------------
protected void createImageCommandStruct() {

	// レシートパラメータ
	ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];

	// Slipパラメータ
	ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[3];

	// The arrays are sized to what is filled in: three entries with NV image control, otherwise
	// two. This way no slot is left null.
	if (m_objNVControl == null) {
		 aobjRecCommandInfo = new ImageCommandInfo[2];
		 aobjSlpCommandInfo = new ImageCommandInfo[2];
	}

	int index;

	// 情報を設定する
	ImageCommandInfo objCommandInfo = new ImageCommandInfo();
	ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// Receipt entries are filled in order: the NV entry (type 801) if present, then type 289,
		// then type 33.
		index = 0;
		// NVIMAGEの時のみ対応する
		if (m_objNVControl != null) {
		// The NV entry can set a bitmap but not print one directly.
		objCommandStruct.setCommandType(801);		// NV
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[index++] = objCommandInfo;
		}

	objCommandInfo = new ImageCommandInfo();
	objCommandStruct = new ImageCommandStruct();
	// Type 289 is likewise set-only, with PrintBitmap false.
	objCommandStruct.setCommandType(289);
	objCommandStruct.setHeightScale(1);
	objCommandStruct.setWidthScale(1);
	objCommandInfo.setNormal(true);
	objCommandInfo.setSideway(true);
	objCommandInfo.setPrintBitmap(false);
	objCommandInfo.setSetBitmap(true);
	objCommandInfo.setImageCommandStruct(objCommandStruct);
	aobjRecCommandInfo[index++] = objCommandInfo;


	objCommandInfo = new ImageCommandInfo();
	objCommandStruct = new ImageCommandStruct();
	// Type 33 is the only receipt entry with PrintBitmap true.
	objCommandStruct.setCommandType(33);
	objCommandStruct.setHeightScale(1);
	objCommandStruct.setWidthScale(1);
	objCommandInfo.setNormal(true);
	objCommandInfo.setSideway(true);
	objCommandInfo.setPrintBitmap(true);
	objCommandInfo.setSetBitmap(true);
	objCommandInfo.setImageCommandStruct(objCommandStruct);
	aobjRecCommandInfo[index++] = objCommandInfo;

	// Slipパラメータ
	index = 0;

	// NVIMAGEの時のみ対応する
	if (m_objNVControl != null) {
		// The slip list is built the same way and in the same order, using new objects rather than
		// the receipt's.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(801);		// NV
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjSlpCommandInfo[index++] = objCommandInfo;
	}

	objCommandInfo = new ImageCommandInfo();
	objCommandStruct = new ImageCommandStruct();
	objCommandStruct.setCommandType(289);
	objCommandStruct.setHeightScale(1);
	objCommandStruct.setWidthScale(1);
	objCommandInfo.setNormal(true);
	objCommandInfo.setSideway(true);
	objCommandInfo.setPrintBitmap(false);
	objCommandInfo.setSetBitmap(true);
	objCommandInfo.setImageCommandStruct(objCommandStruct);
	aobjSlpCommandInfo[index++] = objCommandInfo;


	objCommandInfo = new ImageCommandInfo();
	objCommandStruct = new ImageCommandStruct();
	objCommandStruct.setCommandType(33);
	objCommandStruct.setHeightScale(1);
	objCommandStruct.setWidthScale(1);
	objCommandInfo.setNormal(true);
	objCommandInfo.setSideway(true);
	objCommandInfo.setPrintBitmap(true);
	objCommandInfo.setSetBitmap(true);
	objCommandInfo.setImageCommandStruct(objCommandStruct);
	aobjSlpCommandInfo[index++] = objCommandInfo;

	// With independent stations each one keeps its own list. setStationIndex chooses which station
	// the following set calls apply to, so it must come first.
	m_objImageCommandControl.setIndependedStation(true);

	// Set to station RECEIPT
	m_objImageCommandControl.setStationIndex(0);
	m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);

	// The extra 16 matches the 16-byte header that checkGraphDownloadSize adds to every image.
	m_objImageCommandControl.setDownloadMemorySize(12288 + 16);

	// Set to station SLIP
	m_objImageCommandControl.setStationIndex(1);
	m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
	m_objImageCommandControl.setDownloadMemorySize(12288 + 16);

}

/**
 * Sets the receipt line characters, line width, sideways limits and
 * maximum page height for the given paper width.
 */
protected void setRecCharInfo(int nPaperSize) {

	// Needs m_objCapStruct and the station 0 command setter to exist, since both are written at
	// the end.
	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	int nStation = 0;

	switch (nPaperSize) {
		// The values follow from the line width. 360 / 12 = 30 and 360 / 9 = 40 give "30,40". With
		// 11-dot characters, 360 / 11 = 32 and 360 / 8 = 45 give "32,45". Sideways lines are 360 /
		// 30 = 12, and sideways characters are 1176 / 12 = 98.
		case 58:
			if(m_iXmlRecMoreColumns != 0) {
				//	Character information(Normal)
				objProperties.setStnLineChars(30+2, nStation);

				//	Character information(Line listed)
				objProperties.setStnLineCharsList(
				    Integer.toString(30+2) +
			        "," +
				    Integer.toString((30+2) + 13),
				    nStation);
			}
			else {
				//	Character information(Normal)
				objProperties.setStnLineChars(30, nStation);

				//	Character information(Line listed)
				objProperties.setStnLineCharsList(
				    Integer.toString(30) +
			        "," +
				    Integer.toString(30 + 10), nStation);
			}

			// LineWidth
			objProperties.setStnLineWidth(360, nStation);

			// SidewaysMaxLines
			objProperties.setStnSidewaysMaxLines(12, nStation);

			// SidewaysMaxChars
			objProperties.setStnSidewaysMaxChars(98, nStation);

			// 用紙サイズセット
			m_objCapStruct.setMaxPageHeight(1176, nStation);
			break;
		// 432 / 12 = 36 and 432 / 11 = 39 columns; 432 / 30 = 14 sideways lines; 984 / 12 = 82
		// sideways characters.
		case 70:
			if(m_iXmlRecMoreColumns != 0) {
				//	Character information(Normal)
				objProperties.setStnLineChars(36+3, nStation);

				//  Character information(Line listed)
				objProperties.setStnLineCharsList(
				    Integer.toString(36+3) +
			        "," +
				    Integer.toString((36+3) + 15),
				    nStation);
			}
			else {
				//	Character information(Normal)
				objProperties.setStnLineChars(36, nStation);

				//  Character information(Line listed)
				objProperties.setStnLineCharsList(
				    Integer.toString(36) +
			        "," +
				    Integer.toString(36 + 12), nStation);
			}

			// LineWidth
			objProperties.setStnLineWidth(432, nStation);

			// SidewaysMaxLines
			objProperties.setStnSidewaysMaxLines(14, nStation);

			// SidewaysMaxChars
			objProperties.setStnSidewaysMaxChars(82, nStation);

			// 用紙サイズセット
			m_objCapStruct.setMaxPageHeight(984, nStation);
			break;
		// 512 / 12 = 42 and 512 / 11 = 46 columns; 512 / 30 = 17 sideways lines; 832 / 12 = 69
		// sideways characters.
		case 82:
			if(m_iXmlRecMoreColumns != 0) {
				//	Character information(Normal)
				objProperties.setStnLineChars(42+4, nStation);

				//	Character information(Line listed)
				objProperties.setStnLineCharsList(
				    Integer.toString(42+4) +
			        "," +
				    Integer.toString((42+4) + 18),
				    nStation);
			}
			else {
				//	Character information(Normal)
				objProperties.setStnLineChars(42, nStation);

				//	Character information(Line listed)
				objProperties.setStnLineCharsList(
				    Integer.toString(42) +
			        "," +
				    Integer.toString(42 + 14), nStation);
			}

			// LineWidth
			objProperties.setStnLineWidth(512, nStation);

			// SidewaysMaxLines
			objProperties.setStnSidewaysMaxLines(17, nStation);

			// SidewaysMaxChars
			objProperties.setStnSidewaysMaxChars(69, nStation);

			// 用紙サイズセット
			m_objCapStruct.setMaxPageHeight(832, nStation);
			break;
		// The default serves 76 and every other value, including 0. 480 / 12 = 40 and 480 / 11 =
		// 43 columns; 480 / 30 = 16 lines; 880 / 12 = 73 characters.
		default:
			if(m_iXmlRecMoreColumns != 0) {
				//	Character information(Normal)
				objProperties.setStnLineChars(40+3, nStation);

				//	Character information(Line listed)
				objProperties.setStnLineCharsList(
				    Integer.toString(40+3) +
			        "," +
				    Integer.toString((40+3) + 17),
				    nStation);
			}
			else {
				//	Character information(Normal)
				objProperties.setStnLineChars(40, nStation);

				//	Character information(Line listed)
				objProperties.setStnLineCharsList(
				    Integer.toString(40) +
			        "," +
				    Integer.toString(40 + 13), nStation);
			}

			// LineWidth
			objProperties.setStnLineWidth(480, nStation);

			// SidewaysMaxLines
			objProperties.setStnSidewaysMaxLines(16, nStation);

			// SidewaysMaxChars
			objProperties.setStnSidewaysMaxChars(73, nStation);

			// 用紙サイズセット
			m_objCapStruct.setMaxPageHeight(880, nStation);
	}

	// Re-sends the capability so the receipt command setter sees the new maximum page height.
	m_aobjCommandSetter[nStation].setDeviceCapability(m_objCapStruct);
}

/**
 * Sets the slip and slip reverse side line characters, and the slip
 * line width and sideways limits.
 */
protected void setSlpCharInfo() {

	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	// Sets line counts for the slip and then for the reverse side, and sets width and sideways
	// limits for the slip only.
	int nStation = 1;

	// LineChars
	if(m_iXmlSlpMoreColumns != 0) {
		//	Character information(Normal)
		objProperties.setStnLineChars(52, nStation);

		//  Character information(Line listed)
		objProperties.setStnLineCharsList(
		    Integer.toString(52) +
	        "," +
		    Integer.toString(52 + 20), nStation);

		// The station switches to 4 inside the branch, so the reverse side gets 50 columns (552 /
		// 11) while the slip gets 52 (576 / 11).
		nStation = 4;

		//	Character information(Normal)
		objProperties.setStnLineChars(50, nStation);

		//  Character information(Line listed)
		objProperties.setStnLineCharsList(
		    Integer.toString(50) +
	        "," +
		    Integer.toString(50 + 19), nStation);
	}
	else {
		//	Character information(Normal)
		objProperties.setStnLineChars(48, nStation);

		//  Character information(Line listed)
		objProperties.setStnLineCharsList(
		    Integer.toString(48) +
	        "," +
		    Integer.toString(48 + 16), nStation);

		// Without extra columns the reverse side gets 46 (552 / 12), and the slip 48 (576 / 12).
		nStation = 4;

		//	Character information(Normal)
		objProperties.setStnLineChars(46, nStation);

		//  Character information(Line listed)
		objProperties.setStnLineCharsList(
		    Integer.toString(46) +
	        "," +
		    Integer.toString(46 + 15), nStation);
	}

	// Back to the slip for the values both branches share: 576 dots wide, 576 / 30 = 19 sideways
	// lines, 736 / 12 = 61 sideways characters.
	nStation = 1;
	// LineWidth
	objProperties.setStnLineWidth(576, nStation);

	// SidewaysMaxLines
	objProperties.setStnSidewaysMaxLines(19, nStation);

	// SidewaysMaxChars
	objProperties.setStnSidewaysMaxChars(61, nStation);
}

//--------------------------------------------------------------------------
//  setRecCharcterFontInfo method
//		This method sets the receipt character size of the current font.
//--------------------------------------------------------------------------
protected void setRecCharcterFontInfo() {

	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	int nStation = 0;

	// Font index 0 gives font A (24 high, baseline 21) and index 1 gives font B (17 high, baseline
	// 16). Any other index leaves the current values alone.
	switch (m_aobjStationSetting[nStation].getFontIndex()) {
		case 0:
			// LineHeight
			objProperties.setStnLineHeight(24, nStation);

			m_aobjStationSetting[nStation].setCurrentCharHeight(24);

			m_aobjStationSetting[nStation].setCurrentCharWidth(12-m_iXmlRecMoreColumns);

			m_aobjStationSetting[nStation].setCurrentCharAboveBaseLine(21);
			break;
		case 1:
			// LineHeight
			objProperties.setStnLineHeight(17, nStation);

			m_aobjStationSetting[nStation].setCurrentCharHeight(17);

			m_aobjStationSetting[nStation].setCurrentCharWidth(9-m_iXmlRecMoreColumns);

			m_aobjStationSetting[nStation].setCurrentCharAboveBaseLine(16);
			break;
		default:
			break;
	}
	// Hands the updated receipt station settings on to the printer setting after the switch.
	setPrinterSetting(nStation);
}

//--------------------------------------------------------------------------
//  setSlpCharcterFontInfo method
//		This method sets the slip character size of the current font.
//--------------------------------------------------------------------------
protected void setSlpCharcterFontInfo() {

	PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	int nStation = 1;

	// Uses the same index-to-font rules as the receipt, with SlpMoreColumns.
	switch (m_aobjStationSetting[nStation].getFontIndex()) {
		case 0:
			// LineHeight
			objProperties.setStnLineHeight(24, nStation);

			m_aobjStationSetting[nStation].setCurrentCharHeight(24);

			m_aobjStationSetting[nStation].setCurrentCharWidth(12-m_iXmlSlpMoreColumns);

			m_aobjStationSetting[nStation].setCurrentCharAboveBaseLine(21);
			break;
		case 1:
			// LineHeight
			objProperties.setStnLineHeight(17, nStation);

			m_aobjStationSetting[nStation].setCurrentCharHeight(17);

			m_aobjStationSetting[nStation].setCurrentCharWidth(9-m_iXmlSlpMoreColumns);

			m_aobjStationSetting[nStation].setCurrentCharAboveBaseLine(16);
			break;
		default:
			break;
	}
}

/**
 * This method adds the supported barcode symbologies of each station.
 */
protected void setBarCodeList() {

	int nStation = 0;

	// Adds the symbology codes in this order. The receipt list ends with 201, which the slip list
	// does not include.
	addBarCodeList(nStation, 101);
	addBarCodeList(nStation, 102);
	addBarCodeList(nStation, 103);
	addBarCodeList(nStation, 103);
	addBarCodeList(nStation, 104);
	addBarCodeList(nStation, 104);
	addBarCodeList(nStation, 108);
	addBarCodeList(nStation, 106);
	addBarCodeList(nStation, 107);
	addBarCodeList(nStation, 109);
	addBarCodeList(nStation, 110);
	addBarCodeList(nStation, 123);
	addBarCodeList(nStation, 201);

	nStation = 1;
	addBarCodeList(nStation, 101);
	addBarCodeList(nStation, 102);
	addBarCodeList(nStation, 103);
	addBarCodeList(nStation, 103);
	addBarCodeList(nStation, 104);
	addBarCodeList(nStation, 104);
	addBarCodeList(nStation, 108);
	addBarCodeList(nStation, 106);
	addBarCodeList(nStation, 107);
	addBarCodeList(nStation, 109);
	addBarCodeList(nStation, 110);
	addBarCodeList(nStation, 123);
}

/**
 * This method adjusts image structure.
 * DMA adjustment is used for non-sideways image commands when the port type is not 0.
 */
protected void adjustImageStruct(int nStation, int nRotateMode, ImageCommandStruct objImageCommandStruct, ImageDataStruct objImageDataStruct)
{
	// 横は、true
	boolean bSideways = false;

	// Rotationの値と比較し、横は、true
	if (nRotateMode == 257 || nRotateMode == 258 ) {
		// Rotation values 257 and 258 count as sideways, and every other value counts as upright.
		bSideways = true;
	}

	//コマンドタイプを取り出す。
	int nCommandType = objImageCommandStruct.getCommandType();
	// DMA adjustment needs bit 0x20 set, bit 0x100 clear, an upright image and a port type other
	// than 0. Type 33 (0x21) qualifies. Types 289 (0x121) and 801 (0x321) both have 0x100 set, so
	// they never do.
	if ((nCommandType & 0x0020) == 0x0020) {
		if ((nCommandType & 0x0100) != 0x0100 && bSideways == false) {
			if (m_iXmlPortType != 0) {
				objImageDataStruct.setAdjustingWithDMA(true);
			}
		}
	}
}

/**
 * This is a function of insertion procedure.
 * This is a function to sent ActiveSheet and BeginInsertion.
 */
protected void sendInsertionCommand(int nSlipSelect) throws JposException {

	// Acts only when the slip selection is 1100 and does nothing in any other state.
	if (nSlipSelect == 1100) {

		byte[] abyActiveSheetCommand = new byte[0];
		byte[] abyInsertionCommand = new byte[0];
		int nStation = 1;

		// The active-sheet and begin-insertion commands are joined so they go out in one send.
		abyActiveSheetCommand =
		    m_aobjCommandSetter[nStation].getCommandSelectActiveSheet(nStation);

		abyInsertionCommand =
		    m_aobjCommandSetter[nStation].getCommandSlipBeginInsertion();

		ByteArray objArray = new ByteArray();
		objArray.append(abyActiveSheetCommand);
		objArray.append(abyInsertionCommand);

		// Nothing is sent and the state stays unchanged when both commands are empty.
		if (objArray.getBytes().length != 0) {
			sendOutputCommand(objArray.getBytes(), 1, true, true);
			try {
				// After the send, the confirm state moves from 1100 to 1110.
				m_objConfirmState.setSlipSelect(1110);
			}
			catch(Exception ex) {
				// The exception is classified by its exact message text. That one message gives
				// JPOS_E_FAILURE, and any other message gives code -1.
				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}
}

/**
 * This is a function of the loading procedure.
 * Sending the command Slip Side and Slip End Insertion.
 */
protected void sendLoadingCommand(int nSlipSelect) throws JposException {

	int nStation = 1;
	ByteArray objArray = null;

	// Only at selection 1111 does this send slip side 1 followed by end insertion. The current
	// slip selection from the printer setting is passed to the end-insertion command.
	if (nSlipSelect == 1111) {
		objArray = new ByteArray();
		objArray.append(m_aobjCommandSetter[nStation].getCommandSlipSide(1));
		objArray.append(m_aobjCommandSetter[nStation].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
		if (objArray.getBytes().length != 0) {
			sendOutputCommand(objArray.getBytes(), 1, true, true);
		}
	}
}

/**
 * Checks whether printer allow "End Insertion" or not.
 */
protected void checkEndInsertionFeasible(int nSlipSelect) throws JposException {

	try {
		super.checkEndInsertionFeasible(nSlipSelect);
	} catch (JposException ex) {
		// An empty-slip error at step 1100 is turned into JPOS_E_ILLEGAL with extended code 1005.
		if (nSlipSelect == 1100 && ex.getErrorCode() == JposConst.JPOS_E_EXTENDED && ex.getErrorCodeExtended() == JPOS_EPTR_SLP_EMPTY) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "EndInsertion cannot be executed under the current condition.");
		}
		// At step 1110 the pending insertion is cancelled before the original error is rethrown.
		if (nSlipSelect == 1110) {
			cancelInsertion();
		}
		throw ex;
	}

	return;
}

/**
 * We send command and wait response.
 */
protected void waitLoading(int nSelect, int nTimeout) throws JposException {

	int nStation = 1;
	int nPaperState = 0;
	boolean bSuccess = false;

	byte[] abyCanTOFCommand = m_aobjCommandSetter[nStation].getCommandSlipCheckCanTOF();

	Object objLoading = new Object();
	// The reply field is cleared before the check command is sent, so a reply from an earlier
	// exchange cannot satisfy this wait. The reply is filled in outside this method.
	m_abyResponseData = null;
	sendOutputCommand(abyCanTOFCommand, 1, true, true);

	// Wait for the response until the timeout
	long lTimeout = System.currentTimeMillis() + nTimeout;
	// The local lock exists only so that wait(50) can serve as a 50 ms pause between polls.
	synchronized(objLoading) {
		while(true) {
			if (m_abyResponseData != null) {
				bSuccess = true;
				break;
			}
			try {
				// Each round checks for an offline printer and turns any state error into a
				// JposException.
				m_objConfirmState.confirmOffline();
			} catch (PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			}

			try {
				nPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(nStation);
				// Paper state 2 means the form was pulled out, which ends the wait with an
				// empty-slip error.
				if (nPaperState == 2) {
					throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY,"A form was drawn out." );
				}

			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}

			try {
				objLoading.wait(50);
			} catch(InterruptedException ex) {
				;
			}

			// The deadline is checked after each pause, so at least one poll always runs. Running
			// out of time gives JPOS_E_FAILURE.
			if (lTimeout < System.currentTimeMillis()) {
				break;
			}
		}
	}

	if (bSuccess != true) {
		throw new JposException(JposConst.JPOS_E_FAILURE,
			"Could not complete processing within the specified period.");
	}

	// A valid reply has at least 4 bytes.
	if (m_abyResponseData == null || m_abyResponseData.length < 4) {
		throw new JposException(JposConst.JPOS_E_FAILURE,
			1009, "The response from the printer is illegal.");
	}

	// Byte 1 must have every bit of 0x3a set. For example, 0x3b passes and 0x38 fails.
	if ((m_abyResponseData[1] & 0x003a) != 0x003a) {
		throw new JposException(JposConst.JPOS_E_FAILURE,
			1009, "The response from the printer is illegal.");
	}

	// Bit 0 of byte 2 means the slip cannot be returned, which is reported as JPOS_E_ILLEGAL with
	// extended code 1005.
	if ((m_abyResponseData[2] & 0x0001) == 0x0001) {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
							 "The slip cannot be rewound under the current state.");
	}

	// For selections 1111 and 1124 the TOF command is sent and the state moves to 1112, before the
	// base class finishes loading.
	if (nSelect == 1111 || nSelect == 1124) {

		byte[] abyTOFCommand = m_aobjCommandSetter[nStation].getCommandSlipTOF();

		if (abyTOFCommand.length != 0) {

			sendOutputCommand(abyTOFCommand, 1, true, true);
			try {
				m_objConfirmState.setSlipSelect(1112);
			}
			catch(Exception ex) {
				if (ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}
				else {
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	// 親クラスの処理を実行する。
	super.waitLoading(nSelect, nTimeout);

}

/**
 * Sends the line head and slip remove commands to eject the slip.
 */
protected void sendEjectCommand(int nSlipSelect) throws JposException {

	// Ejects only at selections 1113 and 1124.
	if (nSlipSelect == 1113 || nSlipSelect == 1124) {

		int nStation = 1;
		try {

			ByteArray objArray = new ByteArray();
			// The line-head command comes before slip remove in the same send.
			objArray.append(m_aobjCommandSetter[nStation].getCommandLineHead(0,nStation));
			objArray.append(m_aobjCommandSetter[nStation].getCommandSlipRemove());

			// Uses the six-argument sendOutputCommand overload with 0, false, true, -1 and true.
			sendOutputCommand(objArray.getBytes(), 0, false, true, -1, true);

			// The state moves to 1114 only after the send succeeds.
			m_objConfirmState.setSlipSelect(1114);

		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
		catch(PrinterStateException ex) {
			// Transmission errors are told apart by their message text, as in the other slip
			// methods.
			if (ex.getMessage().equals("An Error occured while transmitting data")) {
				throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
			}
			else {
				throw new JposException(-1, 0, ex.getMessage(), ex);
			}
		}
	}
}

/**
 * Cancel the insertion.
 */
protected void cancelInsertion() throws JposException {

	int nStation = 1;

	// Sends the cancel-insertion command, refreshes the device setting and resets the slip state,
	// all skipped when the command is empty.
	byte[] abyCancelCommand = m_aobjCommandSetter[nStation].getCommandSlipCancelInsertion();

	if (abyCancelCommand.length != 0) {

		sendOutputCommand(abyCancelCommand, 0, false, true);

		// Refreshes m_objDeviceSetting with the same call updateProperties made.
		m_objDeviceSetting.updateProperties(null);
		try {
			// -1 takes the confirm state out of the insertion steps.
			m_objConfirmState.setSlipSelect(-1);
		}
		catch(Exception ex) {
			if (ex.getMessage().equals("An Error occured while transmitting data")) {
				throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
			}
			else {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}
}

/**
 * This method downloads an image into the VRAM of the printer
 * and registers it to the bitmap array.
 */
protected boolean setVRAMDownloadImage(int nBitmapNumber, int nStation, String strFileName,
							int nWidth, int nAlignment,
							ImageCommandStruct objImageCommandStruct)
							throws JposException
{

	byte[] abySettingCommand = null;
	ByteArray objArray = new ByteArray();

	// Rotation 1 is upright here, so adjustImageStruct may request DMA adjustment.
	ImageDataStruct objImageDataStruct =
		getImageDataStruct(nStation, 1);

	// Image setting
	adjustImageStruct(nStation, 1, objImageCommandStruct, objImageDataStruct);

	// The key code adds station × 100 to the bitmap number. For example, bitmap 3 becomes 3 on the
	// receipt and 103 on the slip, the same key deleteBitmap builds.
	objImageCommandStruct.setKeyCode(nBitmapNumber+nStation*100);

	try {

		// The setting-sheet selection is placed in front of the image command bytes.
		byte[] abySelectCommand = m_aobjCommandSetter[nStation].getCommandSelectSettingSheet(nStation);

		abySettingCommand = m_aobjSetBitmap[nStation].checkImage(nBitmapNumber,
										 strFileName,
										 nWidth,
										 nAlignment,
										 objImageDataStruct,
										 objImageCommandStruct);

		objArray.append(abySelectCommand);
		objArray.append(abySettingCommand);
		abySettingCommand = objArray.getBytes();

	}
	catch(PrinterImageException ex) {
		// An image error keeps its error codes and message.
		throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
	}
	catch(IllegalParameterException ex) {
		throw new JposException(ex.getErrorCode(), ex.getMessage());
	}

	// Size of the image already downloaded under this number
	m_iVRAMDownloadSize = m_aiVRAMSize[nStation][nBitmapNumber-1];
	try {
		// For the slip, form control mode 6 is set before the station condition is checked.
		if (nStation ==  1) {
			m_objConfirmState.setFormControlMode(6);
		}
		m_objConfirmState.confirmCondition(nStation);
	} catch (IllegalParameterException ex) {
		throw new JposException(-1, 0, ex.getMessage(), ex);
	} catch (PrinterStateException ex) {
		throw m_objUPOSExceptionCreator.createJposException(ex, false);
	}

	// A false return means the image does not fit. Nothing is sent, and the slot's recorded size
	// stays unchanged because checkGraphDownloadSize only updates on success.
	if (checkVRAMDownloadSize(
							objImageCommandStruct.getImageWidth(),
							objImageCommandStruct.getImageHeight(),
							objImageDataStruct.getColor().length,
							m_objImageCommandControl.getDownloadMemorySize()) != true) {
		return false;
	}

	try {
		// A send failure propagates, and the bitmap is neither registered nor recorded.
		sendOutputCommand(abySettingCommand, true, true);
	}
	catch(JposException ex) {
		throw ex;
	}

	// BitmapArrayに登録を行う。
	try {
		// Registration errors are ignored, so the download still counts as done.
		m_aobjSetBitmap[nStation].setBitmap(nBitmapNumber, objImageCommandStruct);
	}
	catch(PrinterImageException ex) {
		;
	}
	catch(IllegalParameterException ex) {
		;
	}

	m_objImageCommandControl.setDownloadBitmapNo(nBitmapNumber);

	// After the download, a DirectIOEvent with values 110, 2 and 0 is queued with 5.
	DirectIOEvent objEvent = new DirectIOEvent(
				getEventSource(), 110, 2, new Integer(0));
	queueEvent(5, objEvent);

	// Stores the size that checkGraphDownloadSize just computed for this slot.
	m_aiVRAMSize[nStation][nBitmapNumber-1] = m_iVRAMDownloadSize;

	return true;
}

/**
 * This is a method to check whether it is the area that can be downloaded image from information of received image buffer or not.
 */
protected boolean checkVRAMDownloadSize(
								int nWidth,
								int nHeight,
								int nColor,
								int nImageHeadSize)
								throws JposException
{

	// Refreshes m_iDownloadFreeSize from the printer before it is read.
	getNVRAMFreeSize();
	int nDownloadSize = m_iDownloadFreeSize;

	// オリジナルファイルサイズが、ダウンロードエリアに入るか
	return checkGraphDownloadSize(nWidth, nHeight, nColor,
			nDownloadSize + m_iVRAMDownloadSize);
}

/**
 * This is a method to acquire the free memory size of the printer.
 */
protected void getNVRAMFreeSize() throws JposException {

	byte[] abyGetSizeCommand = new byte[]{ };
	// -1 serves as the "no answer yet" marker. The free size is written outside this method.
	m_iDownloadFreeSize = -1;

	Object objWaitResponse = new Object();
	// Immediate-request waiting is switched on around the send, and the finally block switches it
	// off even if the send throws.
	m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout );
	try {
		sendOutputCommand(abyGetSizeCommand, 1, true, true );
	} finally {
		m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout );
	}

	// Wait until the free size is received
	long lStartTime = System.currentTimeMillis();
	synchronized(objWaitResponse) {

		while(true) {
			if (m_iDownloadFreeSize != -1) {
				break;
			}
			// Unlike waitLoading, a timeout here raises JPOS_E_TIMEOUT. The limit is the
			// configured transmit timeout.
			if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
			}

			try {
			    // Each round also checks for an offline printer, so a disconnection ends the wait
			    // early.
			    m_objConfirmState.confirmOffline();
			} catch (PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			}

			try {
				objWaitResponse.wait(50);
			} catch(InterruptedException ex) {
				;
			}
		}
	}
}


/**
 * Check if it is all right to lode the image.
 */
protected boolean checkGraphDownloadSize(
								int nWidth,
								int nHeight,
								int nColor,
								int nDownloadFreeSize)
{
	// Each row is rounded up to whole bytes. For example, width 100 and height 50 give (107 / 8) ×
	// 50 = 650, times colour count 1, plus the 16-byte header = 666.
	int nImageSize = ((nWidth + 7) / 8) * nHeight;
	nImageSize *= nColor;

	// ヘッダー情報分
	nImageSize += 16;

	// An image of exactly the free size still fits; only a larger one is refused.
	if (nImageSize > nDownloadFreeSize) {
		return false;
	}

    // Stores the computed size as a side effect, and only on success.
    m_iVRAMDownloadSize = nImageSize;

	return true;
}

/**
 * This is a method to delete the Bitmap on the area of m_aiVRAMSize.
 */
protected void deleteBitmap(int nStation, int nBitmapNumber, boolean bSetBitmap )
	throws JposException
{

	// 削除処理
	if (m_aiVRAMSize[nStation][nBitmapNumber-1] != 0 && bSetBitmap) {

		// The free size before deletion is kept for the check that follows.
		getNVRAMFreeSize();
		int nCurrentSize = m_iDownloadFreeSize;

		// キーコードを作成する
		byte[] abyKeyCode =
			NVImageControl.convertIntToDeviceKeyCode(
							nBitmapNumber+nStation*100).getBytes();

		byte[] abyDeleteVRAMCommand = new byte[]{ };

		abyDeleteVRAMCommand[abyDeleteVRAMCommand.length-2] = abyKeyCode[0];
		abyDeleteVRAMCommand[abyDeleteVRAMCommand.length-1] = abyKeyCode[1];

		sendOutputCommand(abyDeleteVRAMCommand, 1, true, true);

		// The free size must grow by the size of the deleted image
		getNVRAMFreeSize();
		// The free size must grow by exactly the recorded size. For example, 3000 before with 5000
		// recorded must read 8000 afterwards, or JPOS_E_ILLEGAL is thrown.
		if ( m_iDownloadFreeSize != (nCurrentSize + m_aiVRAMSize[nStation][nBitmapNumber-1])) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

		// The slot is cleared only after that check passes.
		m_aiVRAMSize[nStation][nBitmapNumber-1] = 0;
	}

	// 削除処理（スーパークラスで処理）
	super.deleteBitmap(nStation, nBitmapNumber, bSetBitmap);

}

/**
 * This is a function of transition processing of both-sided printing.
 */
protected void sendChangeSideCommand(int nChangeSide) throws JposException {

	// Side 1 is the side this method returns to on failure, so asking to change to it is refused.
	if (nChangeSide == 1) {
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
							 "The slip cannot be rewound under the current state.");
	}

	// Errors are collected rather than thrown at once, so the recovery below still runs.
	JposException exError = null;
	int nUndoChangeSide = 1;
	boolean bChangedSide = false;
	try {
		try {
			// The state moves to 1116 before anything is sent.
			m_objConfirmState.setSlipSelect(1116);
		}
		catch(Exception ex) {
			if (ex.getMessage().equals("An Error occured while transmitting data")) {
				throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
			}
			else {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}

		try {
			m_objConfirmState.confirmOffline();
		} catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}

		ByteArray objArray = new ByteArray();

		// Line head followed by slip side, both from the slip command setter.
		byte[] abyLineHeadCommand =
			m_aobjCommandSetter[1].getCommandLineHead(0, 1);

		byte[] abyChangeSideCommand =
			m_aobjCommandSetter[1].getCommandSlipSide(nChangeSide);

		objArray.append(abyLineHeadCommand);
		objArray.append(abyChangeSideCommand);

		sendOutputCommand(objArray.getBytes(), 1, true, true, -1, true );

		// Set only after the side command has been sent, so the undo below runs only when there is
		// something to undo.
		bChangedSide = true;
	} catch(JposException ex) {
		exError = ex;
	}

	if (exError == null) {
		try {
			// The slip position is checked only if the change itself succeeded.
			checkSlipPosition(nChangeSide);
		} catch(JposException ex) {
			exError = ex;
		}
	}

	// 行頭印字
	if (exError == null) {
		try {
			// TOF is sent only when the change and the position check both succeeded.
			byte[] abySlipTOFCommand = m_aobjCommandSetter[1].getCommandSlipTOF();
		    sendOutputCommand(abySlipTOFCommand, 1, true, true, -1, true);
		} catch (JposException ex) {
			exError = ex;
		}
	}

	// On error, restore the side and recover the error condition
	if (exError != null) {

		// Sends line head and side 1 to turn the slip back. An error here replaces the original
		// one.
		if (bChangedSide) {
			try {

				ByteArray objArray = new ByteArray();

				byte[] abyLineHeadCommand =
					m_aobjCommandSetter[1].getCommandLineHead(0, 1);

				byte[] abyUndoChangeSideCommand =
					m_aobjCommandSetter[1].getCommandSlipSide(nUndoChangeSide);

				objArray.append(abyLineHeadCommand);
				objArray.append(abyUndoChangeSideCommand);

				sendOutputCommand(objArray.getBytes(), 1, true, true);
			} catch(JposException ex) {
				exError = ex;
			}
		}

		try {
			// If the form has been pulled out (paper state 2), the error condition is cleared. A
			// parameter error while reading the state is ignored.
			if (m_objConfirmState.getPrinterPropStruct().getPaperState(1) == 2) {
				cancelErrorCondition();
			}
		} catch (IllegalParameterException ex) {
			;
		}

		// Rethrows the first error, or the undo error if there was one.
		throw exError;
	}
}

/**
 * This is a function to check the slip position.
 */
protected void checkSlipPosition(int nChangeSide) throws JposException {

	// Uses the same request-and-poll pattern as waitLoading. It checks the station condition
	// instead of only the offline state, and a timeout raises JPOS_E_TIMEOUT.
	byte[] abyCanTOFCommand = m_aobjCommandSetter[1].getCommandSlipCheckCanTOF();
	Object objWaitResponse = new Object();
	// Cleared before the send so that only a reply to this request ends the loop.
	m_abyResponseData = null;
	sendOutputCommand(abyCanTOFCommand,1, true, true);

	long lStartTime = System.currentTimeMillis();
	synchronized(objWaitResponse) {
		while(true) {
			if (m_abyResponseData != null) {
				break;
			}
			if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
			}

			try {
				m_objConfirmState.confirmCondition(1);
			} catch (PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, 0, ex.getMessage(), ex);
			}

			try {
				objWaitResponse.wait(50);
			} catch(InterruptedException ex) {
				;
			}
		}
	}

	// The reply rules match waitLoading: at least 4 bytes, and byte 1 must contain every bit of
	// 0x3a.
	if (m_abyResponseData == null || m_abyResponseData.length < 4) {
		throw new JposException(JposConst.JPOS_E_FAILURE,
			1009, "The response from the printer is illegal.");
	}

	if ((m_abyResponseData[1] & 0x003a) != 0x003a) {
		throw new JposException(JposConst.JPOS_E_FAILURE,
			1009, "The response from the printer is illegal.");
	}

	// 用紙を戻せない
	if ((m_abyResponseData[2] & 0x0001) == 1) {
		// Bit 0 of byte 2 set means the slip cannot be rewound.
		throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
							 "The slip cannot be rewound under the current state.");
	}
}

} // class J7000Service


// end of file
