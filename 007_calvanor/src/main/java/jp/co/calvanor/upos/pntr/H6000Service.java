/*
 * Configures and drives a JavaPOS printer service on top of CommonPrinterService, with the receipt
 * at station index 0, the slip at index 1 and an optional slip reverse side at index 4. The
 * initialize methods fill the shared property object, the per-station settings and the capability
 * struct with fixed values, adjusted by XML-read fields such as port type, paper size and two-byte
 * character type. updateProperties and updateUsingCommand then re-apply values held in
 * m_objPrinterInit. Slip side changes query the remaining slip length and poll for the reply that
 * convertGSResponse stores in m_abyResponseData. m_bNoPaper is raised by updateSpecifics and
 * cleared by the response handlers, and DirectIO 700 chooses which of two slip page-mode areas is
 * active.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * The PTR_* and JPOS_* constants used below without qualification come from the implemented
 * interface or the inherited type.
 */
public class H6000Service extends CommonPrinterService
	implements UPOSPOSPrinterConst{

	//------------------------------------------------------------
	//			Variable Definition						e n t r y
	//------------------------------------------------------------
	//Paper end
	protected volatile boolean m_bNoPaper = false;

	/**
	 * Two slip page-mode areas indexed by m_iSlpCurrentSelectPageMode; initializeSlipProperties
	 * fills index 0 with 270x704 and index 1 with 270x352, and both entries are null until then.
	 */
	protected Dimension[] m_aobjSlpPageModeArea
							= new Dimension[]{null, null};					//[H/W]
	/**
	 * Holds only 0 or 1 in this class; executeSelectPageMode changes it, and
	 * initializePageModeStation passes it as the slip page-mode density.
	 */
	protected int m_iSlpCurrentSelectPageMode = 0;
	
	/**
	 * Creates the property object, printer setting and station-setting slots 0 and 1 that every
	 * initializer below casts or indexes; slot 4 is filled only by
	 * initializeSlipReverseProperties.
	 */
	public H6000Service(){
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new CommonPrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();
		m_aobjStationSetting[1] = new CommonStationSetting();
		m_strDeviceServiceDescription = 
			"TM-H6000 Printer JavaPOS Service Driver, Copyright(c) Sample Devices 1999-2004";
		m_strPhysicalDeviceDescription = "Sample Devices TM-H6000 Printer";
	}

	//------------------------------------------------------------
	//			Initialize		e n t r y
	//------------------------------------------------------------
	//Initialize CommonProperties
	@Override
	protected void initializeCommonProperties(){
		// Both references point to the same object; the cast one reaches the printer-specific
		// setters that the base property type does not expose.
		PrinterCommonProperties objProperties 
								= (PrinterCommonProperties)m_objProperties;
		
		// Power reporting defaults to 1 and the port-type switch overrides it: port type 1 gives
		// 0, port types 2, 3 and 5 give 2, and any other port type keeps 1.
		m_objProperties.setCapPowerReporting(1);						//[H/W]
		m_objProperties.setCapStatisticsReporting(true);				//[CMT]
		m_objProperties.setCapUpdateStatistics(true);					//[CMT]

		//port type
		switch(m_iXmlPortType){
		case 1:
			m_objProperties.setCapPowerReporting(0);					//[H/W]
			break;
		case 2:
		case 3:
		case 5:
			m_objProperties.setCapPowerReporting(2);					//[H/W]
			break;
		default:
			break;
		}

		objProperties.setCapCharacterSet(998);							//[H/W]
		objProperties.setCapConcurrentJrnRec(false);//Journal and Receipt	//[H/W]
		objProperties.setCapConcurrentJrnSlp(false);//Journal and Slip	//[H/W]
		objProperties.setCapConcurrentRecSlp(false);//Receipt and Slip	//[H/W]
		objProperties.setCapCoverSensor(true);							//[H/W]
		objProperties.setCapMapCharacterSet(false);						//[CMT]
		objProperties.setCapTransaction(true);							//[CMT]

		m_objProperties.setCheckHealthText("");							//[H/W]
		m_objProperties.setClaimed(false);								//[H/W]
		m_objProperties.setDeviceEnabled(false);						//[H/W]
		m_objProperties.setFreezeEvents(false);							//[H/W]
		m_objProperties.setOutputID(0);									//[CMT]
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);								//[H/W]
		m_objProperties.setState(JPOS_S_IDLE);									//[H/W]

		objProperties.setAsyncMode(false);								//[CMT]
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);							//[H/W]
		// CharacterSet 437 and CapCharacterSet 998 are only starting values;
		// setCharacterSetProperties at the end of this method can overwrite both.
		objProperties.setCharacterSet(437);								//[CMT]
		objProperties.setCharacterSetList(new int[]{});					//[CMT]
		objProperties.setCoverOpen(false);								//[H/W]
		objProperties.setErrorLevel(1);									//[H/W]
		objProperties.setErrorStation(0);								//[H/W]
		objProperties.setErrorString("");								//[H/W]
		objProperties.setFlagWhenIdle(false);							//[CMT]	
		objProperties.setFontTypefaceList(new String[]{""});			//[H/W]
		objProperties.setMapCharacterSet(false);						//[H/W]
		objProperties.setMapMode(PTR_MM_DOTS);									//[CMT]
		objProperties.setRotateSpecial(PTR_RP_NORMAL);								//[CMT]
		objProperties.setPageModeStation(0);							//[CMT]

		//two byte character type from XML to kanji type
		int iKanjiType = 1;
		// Maps the XML two-byte character setting to the key setCharacterSetProperties expects: 1
		// becomes 2, 2 becomes 8, 3 becomes 4, and anything else becomes 1. For example XML value
		// 2 yields 8, which selects code page 936.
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
		default:
			iKanjiType = 1;
			break;
		}
		setCharacterSetProperties(iKanjiType);
	}
	
	//Initialize JournalProperties
	@Override
	protected void initializeJournalProperties(){
	}
	
	//Initialize ReceiptProperties
	@Override
	protected void initializeReceiptProperties(){
		PrinterCommonProperties objProperties 
								= (PrinterCommonProperties)m_objProperties;
		
		// Station index 0 is the receipt; each per-station setter below takes it as its last
		// argument.
		int iStationIndex = 0;
		objProperties.setCapStn2Color(false, iStationIndex);			//[H/W]
		objProperties.setCapStnBarCode(true, iStationIndex);			//[CMT]
		objProperties.setCapStnBitmap(true, iStationIndex);				//[CMT]
		objProperties.setCapStnBold(true, iStationIndex);				//[H/W]
		objProperties.setCapStnCartridgeSensor
				(0, iStationIndex);										//[H/W]
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);					//[H/W]
		objProperties.setCapStnDhigh(true, iStationIndex);				//[H/W]
		objProperties.setCapStnDwide(true, iStationIndex);				//[H/W]
		objProperties.setCapStnDwideDhigh(true, iStationIndex);			//[H/W]
		objProperties.setCapStnEmptySensor(true, iStationIndex);		//[H/W]
		objProperties.setCapStnItalic(false, iStationIndex);			//[H/W]
		objProperties.setCapStnLeft90(true, iStationIndex);				//[H/W]
		objProperties.setCapRecMarkFeed(0);								//[CMT]
		objProperties.setCapStnNearEndSensor(true, iStationIndex);		//[H/W]
		objProperties.setCapRecPapercut(true);							//[H/W]
		objProperties.setCapStnPresent(true, iStationIndex);			//[H/W]
		objProperties.setCapStnRight90(true, iStationIndex);			//[H/W]
		objProperties.setCapStnRotate180(true, iStationIndex);			//[H/W]
		objProperties.setCapRecStamp(false);							//[CMT]
		objProperties.setCapStnUnderline(true, iStationIndex);			//[H/W]
		objProperties.setCapStnPageMode(true, iStationIndex);			//[CMT]
		
		// The receipt accepts all four rotations for both barcodes and bitmaps, whereas the slip
		// allows only normal and 180 for barcodes.
		objProperties.setStnBarCodeRotationList(						//[H/W]
									new int[]{
											PTR_RP_NORMAL,
											PTR_RP_RIGHT90,
											PTR_RP_LEFT90,
											PTR_RP_ROTATE180
									}, iStationIndex);
		objProperties.setStnBitmapRotationList(							//[H/W]
									new int[]{
											PTR_RP_NORMAL,
											PTR_RP_RIGHT90,
											PTR_RP_LEFT90,
											PTR_RP_ROTATE180
									}, iStationIndex);
		objProperties.setStnCartridgeState(
						PTR_CART_UNKNOWN, iStationIndex);						//[H/W]
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);			//[H/W]
		objProperties.setStnEmpty(false, iStationIndex);				//[H/W]
		objProperties.setStnLetterQuality(false, iStationIndex);		//[H/W]
		// These are the default layout values: 42 characters of 12 dots need 504 dots, which fits
		// the 512-dot line. The paper-size switch below replaces them for size 58.
		objProperties.setStnLineChars(42, iStationIndex);				//[H/W]
		objProperties.setStnLineCharsList("42,56", iStationIndex);		//[H/W]
		objProperties.setStnLineHeight(24, iStationIndex);				//[H/W]
		objProperties.setStnLineSpacing(30, iStationIndex);				//[H/W]
		objProperties.setStnLineWidth(512, iStationIndex);				//[H/W]
		objProperties.setStnNearEnd(false, iStationIndex);				//[H/W]
		objProperties.setStnSidewaysMaxChars(69, iStationIndex);		//[CMT]
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);		//[CMT]

		// The page height of 831 matches the MaxPageHeight given to station 0 in
		// initializeRecUsingCommand, and the width matches the line width.
		objProperties.setPageModeArea(
								new Dimension(512, 831), iStationIndex);//[CMT]
		objProperties.setPageModeDescriptor(
							15, iStationIndex);							//[CMT]
		objProperties.setPageModePrintDirection(
							1, iStationIndex);							//[CMT]
		objProperties.setPageModePrintArea(
							new Rectangle(0, 0, 0, 0), iStationIndex);	//[CMT]
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);	//[CMT]
		objProperties.setPageModeVerticalPosition(0, iStationIndex);	//[CMT]
		
		//PaperSize
		switch(m_iXmlRecPaperSize){
		case 58:
			objProperties.setStnLineChars(30, iStationIndex);			//[H/W]
			objProperties.setStnLineCharsList("30,40", iStationIndex);	//[H/W]
			objProperties.setStnLineWidth(360, iStationIndex);			//[H/W]
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);	//[CMT]
			objProperties.setPageModeArea(
								new Dimension(360, 831), iStationIndex);//[CMT]	
			break;
		default:
			break;
		}

		// Lines to paper cut stay at 4 whatever the paper size.
		objProperties.setRecLinesToPaperCut(4);//[H/W]

		//StationSetting Initialize
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		// Font index 0 and the 12x24 metrics with 21 dots above the baseline match font A
		// registered in initializeRecUsingCommand and the case 0 branch of setRecCharcterFontInfo.
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);	
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(24);
		m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// Runs only after the station setting is completely filled, so the values passed on are
		// the final ones for this station.
		setPrinterSetting(iStationIndex);
	}

	//Initialize SlipProperties
	@Override
	protected void initializeSlipProperties(){
		PrinterCommonProperties objProperties 
								= (PrinterCommonProperties)m_objProperties;
		
		// Station index 1 is the slip. Unlike the receipt, it starts with StnEmpty true and
		// narrower 6x9 metrics.
		int iStationIndex = 1;
		objProperties.setCapStn2Color(false, iStationIndex);			//[H/W]
		objProperties.setCapStnBarCode(true, iStationIndex);			//[CMT]
		objProperties.setCapStnBitmap(true, iStationIndex);				//[CMT]
		objProperties.setCapStnBold(true, iStationIndex);				//[H/W]
		objProperties.setCapStnCartridgeSensor
				(0, iStationIndex);										//[H/W]
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);					//[H/W]
		objProperties.setCapStnDhigh(true, iStationIndex);				//[H/W]
		objProperties.setCapStnDwide(true, iStationIndex);				//[H/W]
		objProperties.setCapStnDwideDhigh(true, iStationIndex);			//[H/W]
		objProperties.setCapStnEmptySensor(true, iStationIndex);		//[H/W]
		objProperties.setCapStnItalic(false, iStationIndex);			//[H/W]
		objProperties.setCapStnLeft90(true, iStationIndex);				//[H/W]
		objProperties.setCapStnNearEndSensor(true, iStationIndex);		//[H/W]
		objProperties.setCapStnPresent(true, iStationIndex);			//[H/W]
		objProperties.setCapStnRight90(true, iStationIndex);			//[H/W]
		objProperties.setCapStnRotate180(true, iStationIndex);			//[H/W]
		objProperties.setCapStnUnderline(true, iStationIndex);			//[H/W]
		objProperties.setCapStnPageMode(true, iStationIndex);			//[CMT]
		
		// Slip barcodes may only be printed normal or rotated 180, while slip bitmaps keep all
		// four rotations.
		objProperties.setStnBarCodeRotationList(						//[H/W]
									new int[]{PTR_RP_NORMAL,
											PTR_RP_ROTATE180
									}, iStationIndex);
		objProperties.setStnBitmapRotationList(						//[H/W]
									new int[]{PTR_RP_NORMAL,
											PTR_RP_RIGHT90,
											PTR_RP_LEFT90,
											PTR_RP_ROTATE180
									}, iStationIndex);
		objProperties.setStnCartridgeState(
						PTR_CART_UNKNOWN, iStationIndex);						//[H/W]
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);			//[H/W]
		objProperties.setStnEmpty(true, iStationIndex);					//[H/W]
		objProperties.setStnLetterQuality(false, iStationIndex);		//[H/W]
		// 45 characters at 6 dots each give exactly the 270-dot slip line width.
		objProperties.setStnLineChars(45, iStationIndex);				//[H/W]
		objProperties.setStnLineCharsList("45,60", iStationIndex);		//[H/W]
		objProperties.setStnLineHeight(9, iStationIndex);				//[H/W]
		objProperties.setStnLineSpacing(12, iStationIndex);				//[H/W]
		objProperties.setStnLineWidth(270, iStationIndex);				//[H/W]
		objProperties.setStnNearEnd(false, iStationIndex);				//[H/W]
		objProperties.setStnSidewaysMaxChars(117, iStationIndex);		//[CMT]
		objProperties.setStnSidewaysMaxLines(22, iStationIndex);		//[CMT]

		// SlpLinesNearEndToEnd and SlpMaxLines are both left at 0 for this slip.
		objProperties.setSlpLinesNearEndToEnd(0);//[H/W]				

		objProperties.setSlpMaxLines(0);//[CMT]
		objProperties.setSlpPrintSide(0);

		//page mode area for each density (selected by DirectIO)
		m_aobjSlpPageModeArea[0] = new Dimension(270, 704);
		// Area 0 is twice as tall as area 1 (704 against 352 dots) at the same 270-dot width.
		// PageModeArea takes the entry chosen by m_iSlpCurrentSelectPageMode, so a selection made
		// through DirectIO 700 is kept if these properties are initialized again.
		m_aobjSlpPageModeArea[1] = new Dimension(270, 352);
		objProperties.setPageModeArea(
								m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode], iStationIndex);//[CMT]
		objProperties.setPageModeDescriptor(
								5, iStationIndex);							//[CMT]
		objProperties.setPageModePrintDirection(
								1, iStationIndex);							//[CMT]
		objProperties.setPageModePrintArea(
								new Rectangle(0, 0, 0, 0), iStationIndex);	//[CMT]
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);	//[CMT]
		objProperties.setPageModeVerticalPosition(0, iStationIndex);	//[CMT]

		// Both-sides printing starts off; updateProperties turns it on when the slip function
		// value has the bit with value 4 set.
		objProperties.setCapSlpBothSidesPrint(false);									//[CMT]
		objProperties.setCapSlpFullslip(true);										//[CMT]

		//StationSetting Initialize
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(9);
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

		setPrinterSetting(iStationIndex);
	}
	
	//Initialize slip reverse side properties
	protected void initializeSlipReverseProperties(){
		// Creates the reverse-side slot 4 on demand; in this class it is called only from
		// updateProperties when reverse printing is available.
		m_aobjStationSetting[4] = new CommonStationSetting();

		PrinterCommonProperties objProperties 
								= (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 4;

		// The reverse side's default 6x7 character size goes into the capability struct here,
		// whereas the other stations get theirs in the UsingCommand methods. m_objCapStruct must
		// already exist, which createCommandInstance ensures.
		m_objCapStruct.setDefaultCharHeight(7, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

		// The reverse side supports text, bitmaps and empty and near-end sensing only: no
		// barcodes, bold, double size, underline, 90-degree rotation or page mode.
		objProperties.setCapStn2Color(false, iStationIndex);			//[H/W]
		objProperties.setCapStnBarCode(false, iStationIndex);			//[CMT]
		objProperties.setCapStnBitmap(true, iStationIndex);				//[CMT]
		objProperties.setCapStnBold(false, iStationIndex);				//[H/W]
		objProperties.setCapStnCartridgeSensor
				(0, iStationIndex);										//[H/W]
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);					//[H/W]
		objProperties.setCapStnDhigh(false, iStationIndex);				//[H/W]
		objProperties.setCapStnDwide(false, iStationIndex);				//[H/W]
		objProperties.setCapStnDwideDhigh(false, iStationIndex);		//[H/W]
		objProperties.setCapStnEmptySensor(true, iStationIndex);		//[H/W]
		objProperties.setCapStnItalic(false, iStationIndex);			//[H/W]
		objProperties.setCapStnLeft90(false, iStationIndex);			//[H/W]
		objProperties.setCapStnNearEndSensor(true, iStationIndex);		//[H/W]
		objProperties.setCapStnRight90(false, iStationIndex);			//[H/W]
		objProperties.setCapStnRotate180(true, iStationIndex);			//[H/W]
		objProperties.setCapStnUnderline(false, iStationIndex);			//[H/W]
		objProperties.setCapStnPageMode(false, iStationIndex);			//[CMT]
		
		// The empty barcode rotation list matches CapStnBarCode false, and the bitmap list holds
		// only normal and 180 to match the rotation capabilities.
		objProperties.setStnBarCodeRotationList(						//[H/W]
										new int[]{
										}, iStationIndex);
		objProperties.setStnBitmapRotationList(						//[H/W]
									new int[]{PTR_RP_NORMAL,
											PTR_RP_ROTATE180
									}, iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);			//[H/W]
		objProperties.setStnLetterQuality(false, iStationIndex);		//[H/W]
		// A single line-chars choice of 40 at 6 dots each gives the 240-dot line width.
		objProperties.setStnLineChars(40, iStationIndex);				//[H/W]
		objProperties.setStnLineCharsList("40", iStationIndex);			//[H/W]
		objProperties.setStnLineHeight(7, iStationIndex);				//[H/W]
		objProperties.setStnLineSpacing(10, iStationIndex);				//[H/W]
		objProperties.setStnLineWidth(240, iStationIndex);				//[H/W]
		objProperties.setStnSidewaysMaxChars(0, iStationIndex);			//[CMT]
		objProperties.setStnSidewaysMaxLines(0, iStationIndex);			//[CMT]

		//StationSetting Initialize
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		// Two-byte metrics are zero because the reverse side has no kanji cell; updateUsingCommand
		// also registers kanji width and height 0 for it.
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

		// A 0x0 page area and descriptor 0 are consistent with CapStnPageMode false for this
		// station.
		objProperties.setPageModeArea(
								new Dimension(0, 0), iStationIndex);	//[CMT]
		objProperties.setPageModeDescriptor(
								0, iStationIndex);						//[CMT]
		objProperties.setPageModePrintDirection(
								0, iStationIndex);						//[CMT]
		objProperties.setPageModePrintArea(
								new Rectangle(0, 0, 0, 0), iStationIndex);//[CMT]
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);	//[CMT]
		objProperties.setPageModeVerticalPosition(0, iStationIndex);	//[CMT]

		setPrinterSetting(iStationIndex);
	}

	//Initialize Properties
	@Override
	protected void updateProperties(){
		// Re-applies settings from m_objPrinterInit. Device setting 3 is the paper size written by
		// setInitInformation, and device setting 2 is the language type passed on as the
		// character-set key.
		PrinterCommonProperties objProperties 
								= (PrinterCommonProperties)m_objProperties;
		
		int iStationIndex = 0;
		
		//PaperSize
		Integer objPaperSize 
					= (Integer)m_objPrinterInit.getDeviceSetting(3);
		// Paper size is stored as millimetres times 100 in the low 16 bits, so a stored 5800 gives
		// 58 and 8000 gives 80.
		int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;

		updateSidewaysMaxLines(iStationIndex);

		//CharacterSet
		Integer objLanguageType 
					= (Integer)m_objPrinterInit.getDeviceSetting(2);
		// The Integer is unboxed for the int parameter, so a null device setting 2 would throw
		// NullPointerException here.
		setCharacterSetProperties(objLanguageType);

		//reverse printing
		int iSlipFunction = m_objPrinterInit.getSlipFunction();
		// The bit with value 4 in the slip function enables reverse printing. When it is set, the
		// reverse station properties are built and the print side is reset to 0; otherwise the
		// capability is cleared again.
		if((iSlipFunction & 4) != 0){
			objProperties.setCapSlpBothSidesPrint(true);
			//setup REVERSE station.
			initializeSlipReverseProperties();
			objProperties.setSlpPrintSide(0);
		} else {
			objProperties.setCapSlpBothSidesPrint(false);
		}

		
		// Printer-setting defaults are station 0, slip selection 1, no buffering and no typeface;
		// the independent-properties value is fixed at 1408.
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);
		
		long lIndependent = 1408L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// m_objDeviceSetting becomes a separate object made by clone() from the settings just
		// configured, and updateProperties(null) is applied to that copy.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
					m_objDeviceSetting.updateProperties(null);	

		return;
	}
		
	//Set International Character Number from Code page Key
	protected void setCharacterSetProperties(int iKanjiType){
		// Selects a code page from the key: 1 gives 437 with CapCharacterSet 998, while 2, 8 and 4
		// give 932, 936 and 950 with CapCharacterSet 11. An unknown key changes no property and
		// leaves iCharacterSet at 437 for the step below. Callers pass either the mapped XML kanji
		// type or device setting 2.
		int iCharacterSet = 437;
		PrinterCommonProperties objProperties 
								= (PrinterCommonProperties)m_objProperties;

		//Setup character set by kanji type.
		switch(iKanjiType){
		case 1:
			iCharacterSet = 437;
			objProperties.setCharacterSetList(new int[]{});			//[CMT]
			objProperties.setCharacterSet(iCharacterSet);			//[H/W]
			objProperties.setCapCharacterSet(998);					//[CMT]

			m_objPrinterSetting.setCharacterSet(437);
			break;
		case 2:
			iCharacterSet = 932;
			objProperties.setCharacterSetList(new int[]{});			//[CMT]
			objProperties.setCharacterSet(iCharacterSet);			//[H/W]
			objProperties.setCapCharacterSet(11);					//[CMT]
			m_objPrinterSetting.setCharacterSet(932);
			break;
		case 8:
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[]{});			//[CMT]
			objProperties.setCharacterSet(iCharacterSet);			//[H/W]
			objProperties.setCapCharacterSet(11);					//[CMT]
			m_objPrinterSetting.setCharacterSet(936);
			break;
		case 4:
			iCharacterSet = 950;
			objProperties.setCharacterSetList(new int[]{});			//[CMT]
			objProperties.setCharacterSet(iCharacterSet);			//[H/W]
			objProperties.setCapCharacterSet(11);					//[CMT]
			m_objPrinterSetting.setCharacterSet(950);
			break;
		default:
			break;
		}
		
		// Only when the XML does not fix the international character set is it derived from the
		// code page by getInternalCharConst; for example key 2 passes 932.
		if(m_bXmlUsedInterCharacterSet == false){
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}

		return;
	}		

	//Create instance of CommandSetter and set XML data to CommandSetter
	@Override
	protected void createCommandInstance() throws JposException{

		// Both command-setter class names come from the XML. Two null names, or two empty names,
		// end the open with JPOS_E_NOSERVICE before any class loading.
		if( (m_astrXmlCmdSetClass[0] == null) &&
			(m_astrXmlCmdSetClass[1] == null) ){
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		} else if( (m_astrXmlCmdSetClass[0].length() == 0) &&
					(m_astrXmlCmdSetClass[1].length() == 0)){
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		
		//create CommandSetter instance
		try{
			// The receipt setter goes to index 0 and the slip setter to index 1. Each is loaded by
			// fully qualified name and built with its no-argument constructor; any exception from
			// either, such as an unknown name, becomes JPOS_E_NOSERVICE.
			m_aobjCommandSetter[0] = (BaseCommandSetter)
				Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
			m_aobjCommandSetter[1] = (BaseCommandSetter)
				Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		
		//initialize Capability
		m_objCapStruct = new DeviceCapabilityStruct();
		
		return;
	}
	
	//Validate Command(using Command Instance)
	@Override
	protected void initializeUsingCommand() throws JposException{
		// The receipt is configured before the slip. Both write into the one shared m_objCapStruct
		// under their own station index, and each hands it to its own setter.
		initializeRecUsingCommand();//REC
		initializeSlpUsingCommand();//SLP
		return;
	}
	
	//initialize REC using Command
	protected void initializeRecUsingCommand() throws JposException{ 
		// Station 0 capability uses 180x180 dpi, font scaling up to 8x, line spacing 1 to 255, no
		// reverse feed, and a page height of 831 that matches the receipt PageModeArea.
		int iStationIndex = 0;

		//-------------------------------------------------------------
		//Setting Capability
		//-------------------------------------------------------------	
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(109, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(180, iStationIndex);
		m_objCapStruct.setPrintDpiY(180, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setMaxPageHeight(831, iStationIndex);

		//Font Information
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		// Font A is 12x24 with a 24x24 kanji cell; these are the same metrics
		// initializeReceiptProperties writes into station setting 0.
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);
		
		// Font B is cloned from A, so it keeps A's kanji cell and unit and changes only the
		// single-byte size to 9x17.
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);
		
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);		

		// The setter receives the capability before its command strings are set below.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		
		//-------------------------------------------------------------
		//Checking Command Data
		//-------------------------------------------------------------		
		try{
			// Every call passes an empty string except page print, which gets a form feed. An
			// IllegalParameterException from any of them is rethrown as a JposException with error
			// code -1, which stops the rest of the list.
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
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(
				0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(
				1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
		} catch (IllegalParameterException e){
			throw new JposException(-1, 0, e.getMessage(), e);
		}

		return;
	}
	
	//initialize SLP using Command
	protected void initializeSlpUsingCommand() throws JposException{ 
		// Slip capability uses 80x72 dpi, at most 2x font scaling, reverse feed up to 255 and no
		// cutter (type and distance 0). MaxPageHeight 704 equals the taller of the two slip page
		// areas.
		int iStationIndex = 1;

		//-------------------------------------------------------------
		//Setting Capability
		//-------------------------------------------------------------	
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

		//Font Information
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		// Slip font A is 6x9 in unit 0 while its kanji cell is 18x16 in unit 1. Font B inherits
		// that kanji cell and becomes 9x9 in unit 1.
		objFontA.setFontType(0);
		objFontA.setWidth(6);
		objFontA.setHeight(9);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(18);
		objFontA.setKanjiHeight(16);
		objFontA.setKanjiUnit(1);
		
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(9);
		objFontB.setUnit(1);
		
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);		

		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		
		//-------------------------------------------------------------
		//Checking Command Data
		//-------------------------------------------------------------		
		try{
			// Besides the shared commands, the slip setter gets the slip-only ones (reverse feed,
			// release, remain, remove, side, TOF, clamp time) that sendChangeSideCommand and
			// checkSlipPosition later read back. Page print and slip remove both receive a form
			// feed.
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
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(
				0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(
				1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
		} catch (IllegalParameterException e){
			throw new JposException(-1, 0, e.getMessage(), e);
		}

		return;
	}
	
	//update	(using Command Instance)
	@Override
	protected void updateUsingCommand(){
		//CharacterSet
		Integer objLanguageType 
					= (Integer)m_objPrinterInit.getDeviceSetting(2);
		// Repeats the character-set step of updateProperties using device setting 2.
		setCharacterSetProperties(objLanguageType);

		//capability of the reverse side station
		boolean bReverseEnable 
						= ((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint();
		// Reverse-side capability is filled only when updateProperties enabled both-sides
		// printing. It uses index 4 with line spacing fixed at 10 (minimum and maximum), no font
		// scaling, no underline, and the same 80x72 dpi and 704 page height as the slip front.
		if(bReverseEnable){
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

			//Font Information
			CharacterInformationStruct objFontA = new CharacterInformationStruct();
			objFontA.setFontType(0);
			objFontA.setWidth(6);
			objFontA.setHeight(7);
			objFontA.setUnit(0);
			objFontA.setKanjiWidth(0);
			objFontA.setKanjiHeight(0);
			objFontA.setKanjiUnit(0);
			
			// Only font slot 0 is registered for the reverse side, a 6x7 font with no kanji cell.
			m_objCapStruct.setFontInfo(objFontA, 0, 4);

			// Both command setters receive the same struct instance again after the index 4 values
			// are added.
			m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);		
			m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);		
		}
		
		return;
	}
	
	//Set initialized information
	@Override
	protected void setInitInformation(){
		// Stores the XML receipt paper size as millimetres times 100 in device setting 3. 58
		// becomes 5800, 80 or any other positive size becomes 8000, and zero or negative values
		// are stored unchanged. The base step runs only after the setting is stored.
		int iPaperSize = m_iXmlRecPaperSize;

		//unknown paper sizes are handled as 80mm
		if( 0 < iPaperSize){
			switch(iPaperSize){
			case 58:
			case 80:
				break;
			default:
				iPaperSize = 80;
				break;
			}
			iPaperSize *= 100;
		}

		Integer objPaperSize = new Integer(iPaperSize);
		m_objPrinterInit.setDeviceSetting(3, objPaperSize);
		
		super.setInitInformation();

		return;
	}

	//init image command data.
	@Override
	protected void createImageCommandStruct(){
		// Builds two image command entries per station. Each entry pairs an ImageCommandStruct
		// with flags for normal and sideways use and for whether it can print or set a bitmap.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[2];
		ImageCommandInfo[] aobjSlpCommandInfo = new ImageCommandInfo[2];

		int iIndex = 0;
		
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();
		// Receipt entry 0 (type 257) only sets bitmaps; entry 1 (type 2) both prints and sets
		// them, at 1x1 scale with function type 0.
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
		objCommandStruct.setCommandType(2);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Slip entries restart at index 0. Type 257 uses function type 1, and the second entry is
		// type 1 with an 8-dot line feed; getImageCommandStruct forces the same function types
		// again for the slip.
		iIndex = 0;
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
		
		// setStationIndex is called before each station's info and download memory size, which are
		// 1536 for the receipt and 512 for the slip.
		m_objImageCommandControl.setIndependedStation(true);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);
		
		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(aobjSlpCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(512);
		
		return;
	}

	//parameter check  etc.
	@Override
	public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException{
		// The open, claim and enable check comes first. Afterwards, when slip selection is 4, the
		// reverse-side index, the new value is dropped without error, so the reverse side keeps
		// the spacing fixed for it.
		checkOpenClaimEnable();

		//under reverse printing, can't set parameter.
		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		if(iSlipSelection == 4){
			return;
		}

		super.setSlpLineSpacing(iSlpLineSpacing);
	}

	//------------------------------------------------------------
	//			setRecCharacterFontInfo		e n t r y
	//------------------------------------------------------------
	@Override
	protected void setRecCharcterFontInfo(){
		// Copies the metrics of the selected receipt font into station setting 0 and the
		// LineHeight property. Font 0 gives 12x24 with 21 dots above the baseline, font 1 gives
		// 9x17 with 16; any other index changes nothing, but the printer setting is still
		// refreshed.
		PrinterCommonProperties objProperties 
							= (PrinterCommonProperties)m_objProperties;
		
		int iStationIndex = 0;
		switch(m_aobjStationSetting[iStationIndex].getFontIndex()){
		case 0:
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			objProperties.setStnLineHeight(24, iStationIndex);
			break;
		case 1:
			objProperties.setStnLineHeight(17, iStationIndex);

			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
			break;
		default:
			break;
		}
		setPrinterSetting(iStationIndex);
	}

	
	//Supported barcode list
	@Override
	protected void setBarCodeList() {

		// Device setting 2 is unboxed below, so it must be non-null.
		Integer objLanguageType 
			= (Integer)m_objPrinterInit.getDeviceSetting(2);

		//----------------------------------------------
		//Receipt station
		//----------------------------------------------
		int iStationIndex = 0;
		// JAN8/EAN8 and JAN13/EAN13 share codes 103 and 104, so each code is added twice. The two
		// station lists are identical apart from PDF417.
		addBarCodeList(iStationIndex, 101);			//UPC-A
		addBarCodeList(iStationIndex, 102);			//UPC-E
		addBarCodeList(iStationIndex, 103);			//JAN8
		addBarCodeList(iStationIndex, 103);			//EAN8
		addBarCodeList(iStationIndex, 104);			//JAN13
		addBarCodeList(iStationIndex, 104);			//EAN13
		addBarCodeList(iStationIndex, 108);			//Code39
		addBarCodeList(iStationIndex, 106);			//ITF
		addBarCodeList(iStationIndex, 107);			//Codabar
		addBarCodeList(iStationIndex, 109);			//Code93
		addBarCodeList(iStationIndex, 110);			//Code128
		addBarCodeList(iStationIndex, 123);			//Code128 parsed
		
		//PDF417 only for language type 1
		if (objLanguageType.intValue() == 1) {
			addBarCodeList(iStationIndex, 201);		//PDF417
		}

		//----------------------------------------------
		//Slip station
		//----------------------------------------------
		iStationIndex = 1;
		addBarCodeList(iStationIndex, 101);			//UPC-A
		addBarCodeList(iStationIndex, 102);			//UPC-E
		addBarCodeList(iStationIndex, 103);			//JAN8
		addBarCodeList(iStationIndex, 103);			//EAN8
		addBarCodeList(iStationIndex, 104);			//JAN13
		addBarCodeList(iStationIndex, 104);			//EAN13
		addBarCodeList(iStationIndex, 108);			//Code39
		addBarCodeList(iStationIndex, 106);			//ITF
		addBarCodeList(iStationIndex, 107);			//Codabar
		addBarCodeList(iStationIndex, 109);			//Code93
		addBarCodeList(iStationIndex, 110);			//Code128
		addBarCodeList(iStationIndex, 123);			//Code128 parsed
	}

	//get imagereference
	@Override
	protected ImageCommandStruct getImageCommandStruct
							(	int iStationIndex,
								int iRotateMode,
								int iKeyCode){

		ImageCommandStruct objCommandStruct 
							= super.getImageCommandStruct(	iStationIndex,
															iRotateMode,
															iKeyCode);
		// When the base class finds no entry, null is returned without the slip adjustments.
		if(objCommandStruct == null){
			return objCommandStruct;
		}
		
		//changing command parameter on only slip station,
		//	because of changing printing mode....
		if(iStationIndex == 1){
			// For the slip, the scale is reset to 1x1 and the function type is forced: type 257
			// gets 1, type 1 gets 0, and other types keep theirs. For example, a slip type 257
			// struct comes back with function type 1 even if it held 0.
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			if(objCommandStruct.getCommandType() == 257){
				objCommandStruct.setFunctionType(1);
			} else if(objCommandStruct.getCommandType() 
						== 1){
				objCommandStruct.setFunctionType(0);
			}
		}
		
		return objCommandStruct;
	}

	//Adjust bitmap data.
	@Override
	protected void adjustImageStruct(	int iStationIndex,
										int iRotateMode,
										ImageCommandStruct objCommandStruct,
										ImageDataStruct objDataStruct){
		// Right and left 90-degree rotations count as sideways; normal and 180 count as upright.
		boolean bSideway = false;

		if( (iRotateMode == PTR_RP_RIGHT90) ||
			(iRotateMode == PTR_RP_LEFT90)){
			bSideway = true;
		}
			
		// DMA adjustment applies when the command type has the bit with value 2 set, the image is
		// upright and the XML port type is not 0. Receipt type 2 upright on port type 1 qualifies;
		// types 257 and 1 never do. In that case the function type is reset to 0 unless letter
		// quality is on.
		int iCommandType = objCommandStruct.getCommandType();
		//not a sideways image and port type other than 0
		if(	((iCommandType & 2) == 2) &&
				(!bSideway) && 
				(m_iXmlPortType != 0)){
			//DMA needed
			objDataStruct.setAdjustingWithDMA(true);

			//not letter quality
			if(getLetterQuality(iStationIndex) == false){
				objCommandStruct.setFunctionType(0);
			}
		}
		
		return;
	}
	
	//change the printing side of the slip
	@Override
	protected void sendChangeSideCommand(int iChangeSide) throws JposException{
		JposException exError = null;
		// The undo side is 1 when changing to side 2 and 2 for any other request; it is used only
		// in error recovery.
		int iUndoChangeSide = 1;
		if(iChangeSide == 2){
			iUndoChangeSide = 1;
		} else {
			iUndoChangeSide = 2;
		}

		int iStationIndex = 1;
		boolean bChangedSide = false;
		// Both commands are fetched from the slip setter before anything is sent.
		byte[] abyChangeSideCommand 
					= m_aobjCommandSetter[iStationIndex].getCommandSlipSide(iChangeSide);
		byte[] abySlipTOFCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();

		//check slip position by sending [GS 'r']
		if(exError == null){
			try{
				// Sends the remaining-length query and throws when too little slip is left; the
				// error is kept in exError, so no side command is sent.
				checkSlipPosition(iChangeSide);
			} catch (JposException e1){
				exError = e1;
			}
		}

		if(exError == null){

			// Offline confirmation is retried every 25 ms while it fails with code 2004 and the
			// queuing offline timeout from the port settings has not passed; any other code is
			// thrown at once. After the timeout the loop goes on with that error still held.
			long lTime = System.currentTimeMillis();
			long lTimeout = lTime + m_objPortInitStruct.getQueuingOfflineTimeout();
			
			while(true){
				//check recovery
				try{
					exError = null;
					m_objConfirmState.confirmOffline();
				} catch(PrinterStateException e){
					exError = m_objUPOSExceptionCreator.createJposException(e, false);
					if(e.getErrorCode() != 2004){
						throw exError;
					}
					
					try{Thread.sleep(25);}catch(Exception eIgnore){}
					if( (exError != null) && (System.currentTimeMillis() < lTimeout)){
						continue;
					}
				}

				//slip select
				try{
					// Slip select value 1116 is applied before sending. A failure whose message
					// equals the transmit-error text becomes JPOS_E_FAILURE, and any other failure
					// becomes error code -1.
					m_objConfirmState.setSlipSelect(1116);
				} catch (Exception e){
					if(e.getMessage().equals("An Error occured while transmitting data")){
						throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
					} else{
						throw new JposException(-1, e.getMessage(), e);
					}
				}
				
				try{
					// Side and TOF commands are joined so they go out in one sendOutputCommand
					// call. The loop always ends after this attempt.
					ByteArray objCommand = new ByteArray();
					objCommand.append(abyChangeSideCommand);
					objCommand.append(abySlipTOFCommand);
					sendOutputCommand(	objCommand.getBytes(),
										iStationIndex, true, true, -1, true);
					bChangedSide = true;
				} catch (JposException e){
					exError = e;
				}
				break;
			}
		}
		
		// Recovery runs whenever an error is held, including an offline-wait timeout that was
		// followed by a successful send.
		if(exError != null){
			
			//error recovery
			if(bChangedSide){
				// The opposite side command is sent only when the side command itself went out. A
				// failure here replaces the earlier error.
				try{
					byte[] abyUndoChangeSideCommand 
							= m_aobjCommandSetter[iStationIndex].
													getCommandSlipSide(iUndoChangeSide);
					sendOutputCommand(	abyUndoChangeSideCommand, 
										iStationIndex, true, true, -1, true);
				} catch(JposException e){
					exError = e;
				}
			}

			//error recovery
			try{
				// Slip paper state 2 triggers cancelErrorCondition. An IllegalParameterException
				// from the lookup is ignored, so the held error is still thrown.
				if(m_objConfirmState.getPrinterPropStruct()
										.getPaperState(iStationIndex) == 2){
					cancelErrorCondition();
				}
			}catch(IllegalParameterException eIgnore){}
			
			throw exError;
		}

		return;
	}

	//-------------------------------------------------------------
	//	checkSlipPosition	e n t r y
	//-------------------------------------------------------------
	@Override
	protected void checkSlipPosition(int iChangeSide) throws JposException{
		// Sends the slip remain query to station 1 and polls until convertGSResponse stores a
		// reply in m_abyResponseData. It then checks the reply and parses the remaining length
		// from it.
		ByteArray objSlipRemainCommand = new ByteArray();
		objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSlipRemain());

		Object objWaitResponse = new Object();
		// The field is cleared before sending so that an earlier reply cannot end the wait.
		m_abyResponseData = null;

		sendOutputCommand(	objSlipRemainCommand.getBytes(),
							1, true, true
							);


		//wait for the response
		long lStartTime = System.currentTimeMillis();
		// Each round checks the XML transmit timeout, confirms the condition of station 1
		// (tolerating only code 2004), then waits 50 ms on a local object. The loop ends once the
		// reply field is non-null.
		synchronized(objWaitResponse){
			while(m_abyResponseData == null){
				if(lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()){
					throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
				}
				try{
					m_objConfirmState.confirmCondition(1);
				} catch (PrinterStateException e){
					int iErrorCode = e.getErrorCode();
					if(iErrorCode != 2004){
						throw m_objUPOSExceptionCreator.createJposException(e, false);
					}
				} catch (IllegalParameterException e){
					throw new JposException(-1, 0, e.getMessage(), e);
				}
				
				try{
					objWaitResponse.wait(50);
				}catch(InterruptedException eIgnore){
				}
			}
		}
		
		// The reply must have at least 4 bytes: two leading bytes, at least one digit and a final
		// byte.
		if( (m_abyResponseData == null) || (m_abyResponseData.length < 4)){
			throw new JposException(
				JposConst.JPOS_E_FAILURE, 1009, "The response from the printer is illegal.");
		}
		
		//check answerback
		if( (m_abyResponseData[1] & 0x2B) != 0x2B){
			// Byte 1 must have every bit of 0x2B set; 0x2B is also the state under which
			// convertGSResponse stores the reply.
			throw new JposException(
				JposConst.JPOS_E_FAILURE, 1009, "The response from the printer is illegal.");
		}
		
		//get answerback
		int iRemain = 0;
		// Digits run from index 2 up to, but not including, the last byte, and each must be ASCII
		// 0 to 9. For example, '1','2','0' at indices 2 to 4 followed by one more byte give 120.
		for(int iIndex = 2; iIndex < (m_abyResponseData.length - 1); iIndex++){
			int iNum = m_abyResponseData[iIndex];
			if( (iNum < 0x30) || (iNum > 0x39) ){
				throw new JposException(
				JposConst.JPOS_E_FAILURE, 1009, "The response from the printer is illegal.");
			}
			iRemain = (iRemain * 10) + (iNum - 0x30);
		}

		//check position value
		switch(iChangeSide){
		case 1:
			if(iRemain == 0){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1005, 
										"The slip cannot be rewound under the current state.");
			} else if(iRemain <= 71){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1005, 
										"The slip cannot be rewound under the current state.");
			}
			break;
		case 2:
			if(iRemain <= 71){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										1005, 
										"The slip cannot be rewound under the current state.");
			}
			break;
		default:
			break;
		}

		return;
	}

	//transformation CommandResonse
	@Override
	protected void convertGSResponse(int iState, byte[] abyResponse){
		// Replies in state 0x2B are stored for checkSlipPosition; every other state goes to the
		// base class.
		switch(iState){
		// ＧＳ制御コマンドの応答
		case 0x2b:
			m_abyResponseData = abyResponse;

			// ステータス変換(用紙残量)
			int iRemain = 0;
			// Unlike checkSlipPosition, non-digit bytes are skipped rather than rejected, so the
			// value is built from the digits alone.
			for(int iIndex = 2; iIndex < (m_abyResponseData.length - 1); iIndex++){
				int iNum = m_abyResponseData[iIndex];
				if( (iNum < 0x30) || (iNum > 0x39) ){
					continue;
				}
				iRemain = (iRemain * 10) + (iNum - 0x30);
			}

			// A zero remaining length while no-paper is flagged cancels the error condition. The
			// flag is cleared on every such reply, whatever the value.
			if(m_bNoPaper && iRemain == 0){
				cancelErrorCondition();
			}
			m_bNoPaper = false;
			break;
		default :
			super.convertGSResponse(iState, abyResponse);
			break;
		}
		return;
	}

	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException{
		// Both the array and the object must be non-null for every command, including those handed
		// to the base class.
		checkOpenClaimEnable();	

		if(aiData == null){
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										1004,
										"The 2nd parameter is illegal.");
		}
		if(object == null)
		{
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										1004,
										"The 3rd parameter is illegal.");
		}

		// 121 resets the port, 700 selects the slip page-mode area, and any other code goes to the
		// base class.
		switch(iCommand){
		case 121:
			executeHardwareReset();
			break;
		case 700:
			executeSelectPageMode(aiData);
			break;
		default:
			super.directIO(iCommand, aiData, object);
			break;
		}
	}

	//execute DirectIO(121)
	@Override
	protected void executeHardwareReset() throws JposException{
		checkOpenClaimEnable();
		// A port reset is allowed only for XML port types 2, 3 and 5; other types get
		// JPOS_E_ILLEGAL with 1003. A CommControlException from the reset is converted by the
		// exception creator.
		if(	(m_iXmlPortType != 3) &&
			(m_iXmlPortType != 5) &&
			(m_iXmlPortType != 2) ){
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										1003,
										"Function is not supported.");
		}
		try{
			m_objPort.resetPort();
		} catch(CommControlException e){
			throw m_objUPOSExceptionCreator.createJposException(e);
		}
		return;
	}

	//execute DirectIO(700): select slip page mode density
	protected void executeSelectPageMode(int[] aiData) throws JposException{
		// aiData must hold exactly one value, 0 or 1, which indexes m_aobjSlpPageModeArea: 0 picks
		// 270x704 and 1 picks 270x352.
		if( (aiData == null) || (aiData.length != 1) ){
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										1004,
										"The 2nd parameter is illegal.");
		}
			
		int iSelectMode = aiData[0];
		if( (iSelectMode != 0) && (iSelectMode != 1) ){
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										1004,
										"The 2nd parameter is illegal.");
		}

		PrinterCommonProperties objProperties 
								= (PrinterCommonProperties)m_objProperties;
		int iPageModeStation = objProperties.getPageModeStation();
		// PageModeStation 0 means no page-mode station is selected and is rejected.
		if(iPageModeStation == 0){
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										1005, 
										"Invalid value is set to the PageModeStation property.");
		}
		
		int iStationIndex = getStationIndex(iPageModeStation);
		// A slip result is replaced by SlipSelection, so selection 4 (reverse side) fails the next
		// test. Only index 1 passes.
		if(iStationIndex == 1){
			iStationIndex = objProperties.getSlipSelection();
		}

		if(iStationIndex != 1){
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										1003,
										"Station that was specified with the PageModeStation property is not supporting this function.");
		}
			
		// The area cannot change while a page is open on the slip.
		if( (m_aobjPageMode[iStationIndex] != null) && 
			(m_aobjPageMode[iStationIndex].isPageMode()) ){
			throw new JposException(	JposConst.JPOS_E_ILLEGAL,
										1005, 
										"Under pagemode printing.");
		}

		// Choosing the mode already active returns without resetting the area, direction, print
		// area or positions.
		if(iSelectMode == m_iSlpCurrentSelectPageMode){
			return;
		}

		// After switching, direction, print area and both positions are reset to their initial
		// values along with the new area.
		m_iSlpCurrentSelectPageMode = iSelectMode;
		objProperties.setPageModeArea(
								m_aobjSlpPageModeArea[m_iSlpCurrentSelectPageMode], iStationIndex);	//[CMT]
		objProperties.setPageModePrintDirection(
								1, iStationIndex);							//[CMT]
		objProperties.setPageModePrintArea(
								new Rectangle(0, 0, 0, 0), iStationIndex);	//[CMT]
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);	//[CMT]
		objProperties.setPageModeVerticalPosition(0, iStationIndex);	//[CMT]
	}

	//initialize PageMode Stations....
	@Override
	protected void initializePageModeStation(int iStationIndex) throws JposException{
		super.initializePageModeStation(iStationIndex);
		
		// After the base step, the slip page-mode object receives the selected density 0 or 1. A
		// PrinterCommandException becomes a JposException with code -1.
		if(iStationIndex == 1){
			try{
				m_aobjPageMode[iStationIndex].setDensity(m_iSlpCurrentSelectPageMode);
			} catch (PrinterCommandException e){
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}

	//reject the reverse station while reverse side is selected
	@Override
	public synchronized void setBitmap(	int iBitmapNumber,
										int iStation, 
										String strFileName, 
										int iWidth, 
										int iAlignment) throws JposException{
		checkOpenClaimEnable();
		
		// Storing a slip bitmap is refused while slip selection is 4, the reverse side; other
		// stations and selections go straight to the base class.
		if(iStation == PTR_S_SLIP){
			int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
			if(iSlipSelection == 4){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					1005,
					"The printer state is illegal.");
			}
		}

		super.setBitmap(	iBitmapNumber,
							iStation,
							strFileName,
							iWidth,
							iAlignment
							);
	}
	
	//------------------------------------------------------------
	//			notifyResponse		e n t r y
	//------------------------------------------------------------
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent objEvent){
		// Events are ignored when null or while the device is disabled.
		if( (objEvent == null) || (!m_objProperties.getDeviceEnabled()) ){
			return;
		}
		
		int iResponseType = objEvent.getResponseType();
		switch(iResponseType){
		case 1:
			// Type 1 responses get extra handling only while m_bNoPaper is set. Otherwise, and for
			// every other type, the base class handles them as usual.
			if(m_bNoPaper){
				// If the response has the printable-slip bit from the state capability struct, the
				// no-paper flag is dropped and m_bCancelSlip is set before the event is passed on.
				if( (objEvent.getResponseInt() & 
						m_objPrinterInit.getPrinterStateCapStruct().getASB_PrintableSlip()) != 0){
					m_bNoPaper = false;
					m_bCancelSlip = true;
					super.notifyPrinterResponse(objEvent);
					return;
				}

				//check answerback 
				try{
					// Otherwise the slip remain query is sent, so its reply reaches
					// convertGSResponse, which may cancel the error and clears m_bNoPaper. A
					// PrinterStateException from the offline check clears the flag and skips the
					// base call; a JposException from sending is ignored, and the base class still
					// gets the event.
					m_objConfirmState.confirmOffline();
					
					int iStationIndex = 1;
					byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipRemain();
					
					m_abyResponseData = null;
				
					sendOutputCommand(	abyCommand, 
										0, true, true);

				} catch (PrinterStateException e){
					//abyCommand send disable
					m_bNoPaper = false;
					break;
				} catch (JposException e){
				}
			}
			super.notifyPrinterResponse(objEvent);
			break;
		default:
			super.notifyPrinterResponse(objEvent);
			break;
		}

		return;

	}

	@Override
	protected void updateSpecifics(int iState){
		switch(iState){
		// State 4 only raises m_bNoPaper, which the two response handlers later consume; it is not
		// passed to the base class.
		case 4:	//NoPaper
			m_bNoPaper = true;
			break;
		default:
			super.updateSpecifics(iState);
			break;
		}
	}

	/**
	 * <p>レター品位を設定します.</p>
	 * @param iStationIndex ステーションインデックス
	 * @param bLetterQuality レター品位
	 * @throws JposException JPOSエラー
	 */	
	@Override
	protected void setLetterQuality(	int iStationIndex, 
										boolean bLetterQuality)
												throws JposException{

		((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);

		// Station indices 3 and 4 are written to printer-setting station 1, while other indices
		// use their own number. The property itself is always stored under the given index.
		if( (iStationIndex != 3) && (iStationIndex != 4) ){
			m_objPrinterSetting.setStation(iStationIndex);
		} else {
			m_objPrinterSetting.setStation(1);
		}
		// The boolean is stored in the printer setting as 1 or 0.
		int iLetterQuality = 0;
		if(bLetterQuality){
			iLetterQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iLetterQuality);
		
		return;
	}
		
}
