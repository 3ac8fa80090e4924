package jp.co.calvanor.upos.core.v1_13_0001.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class H6000IIService extends H6000Service implements UPOSPOSPrinterConst {
	/**
	 * 13 * 8 - 11 = 93 dots. This is the same height as the station 3 page mode area and
	 * MaxPageHeight set below, so change them together.
	 */
	protected int	m_iSlpMaxLines = 13 * 8 - 11;	//printable slip height in dots

	/**
	 *
	 * Constructor.
	 */
	public H6000IIService() {
		super();

		// Slot 3 is the validation station. initializeValidationProperties dereferences it, so it
		// must exist before any initialize method runs.
		m_aobjStationSetting[3] = new CommonStationSetting();

		//version
		m_strDeviceServiceDescription = "TM-H6000II Printer JavaPOS Service Driver, Copyright(c) SEIKO EPSON CORPORATION 2001-2004";

		m_strPhysicalDeviceDescription = "EPSON TM-H6000II Printer";
	}

	/**
	 * set receipt properties
	 */
	protected void initializeReceiptProperties() {
		//initialize receipt common properties
		super.initializeReceiptProperties();

		PrinterCommonProperties objProperties
									= (PrinterCommonProperties)m_objProperties;
		int iStation = 0;	//receipt

		// Two-colour receipt uses sideways chars 34 and CapStnColor 3. These are the same values
		// updateProperties applies when the printer reports bit 2 in device setting 1.
		if (m_bXmlTwoColor) {
			//device sideways max chars
			objProperties.setStnSidewaysMaxChars(34, iStation);
			//device capability color for rec
			objProperties.setCapStn2Color(true, iStation);
			objProperties.setCapStnColor(3, iStation);

			//printable height(pageModeMaxDots)
			switch(m_iXmlRecPaperSize) {
			case 58:
				// Height 415 matches the MaxPageHeight set in initializeRecUsingCommand for two
				// colour. Width is 360 for 58 mm paper.
				objProperties.setPageModeArea(new Dimension(360, 415), iStation);
				break;
			// 80 mm and any unlisted paper size fall through to width 512.
			case 80:
			default:
				objProperties.setPageModeArea(new Dimension(512, 415), iStation);
				break;
			}
		}
	}

	/**
	 * set slip properties
	 */
	protected void initializeValidationProperties() {
		PrinterCommonProperties p = (PrinterCommonProperties)m_objProperties;
		// Station 3 is the validation area. These values are applied only when updateProperties
		// sees slip option bit 2.
		int stn = 3;
		//DefaultCharHeight
		m_objCapStruct.setDefaultCharHeight(9, stn);
		//DefaultCharWidth
		m_objCapStruct.setDefaultCharWidth(6, stn);
		//two color capability
		p.setCapStn2Color(false, stn);
		//barcode printing available
		p.setCapStnBarCode(true, stn);
		//bitmap printing available
		p.setCapStnBitmap(true, stn);
		//bold printing available
		p.setCapStnBold(true, stn);
		//D-in sensor capability of the slip paper cartridge
		p.setCapStnCartridgeSensor(0, stn);
		//color printing capable
		p.setCapStnColor(PTR_COLOR_PRIMARY, stn);
		//double high character capability(True:exist, False:None)
		p.setCapStnDhigh(true, stn);
		//double wide character capability(True:exist, False:None)
		p.setCapStnDwide(true, stn);
		//double wide and high character capability(True:exist, False:None)
		p.setCapStnDwideDhigh(true, stn);
		//slip paper-out sensor implemented
		p.setCapStnEmptySensor(true, stn);
		//italic character print available(True:valid, False:invalid)
		p.setCapStnItalic(false, stn);
		//data print available rotated to the left
		p.setCapStnLeft90(true, stn);
		//paper-near-end sensor implemented
		p.setCapStnNearEndSensor(true, stn);
		//data print available rotated to the right
		p.setCapStnRight90(true, stn);
		//data print available rotated 180 degree(True:valid, False:invalid)
		p.setCapStnRotate180(true, stn);
		//underline character print available(True:valid, False:invalid)
		p.setCapStnUnderline(true, stn);
		//page mode print
		p.setCapStnPageMode(true, stn);
		//barcode rotationmode  "NORMAL", "ROTATE180"
		p.setStnBarCodeRotationList(new int[]{
			PTR_RP_NORMAL, PTR_RP_ROTATE180}, stn);
		//bitmap rotationmode  "NORMAL", "RIGHT90", "LEFT90" and "ROTATE180"
		p.setStnBitmapRotationList(new int[]{
			PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, stn);
		//cartridge state
		p.setStnCartridgeState(PTR_CART_UNKNOWN, stn);
		//current cartridge
		p.setStnCurrentCartridge(PTR_COLOR_PRIMARY, stn);
		//letter quality
		p.setStnLetterQuality(false, stn);
		//line characters
		p.setStnLineChars(45, stn);
		//line characters list
		p.setStnLineCharsList("45,60", stn);
		//line height
		p.setStnLineHeight(9, stn);
		//line space
		p.setStnLineSpacing(12, stn);
		//printable area width(LineWidth)
		p.setStnLineWidth(270, stn);
		//max chars in sideways mode
		p.setStnSidewaysMaxChars(15, stn);
		//max lines in sideways mode
		p.setStnSidewaysMaxLines(22, stn);

		//number of lines from paper-near-end sensor to cut position
		p.setSlpLinesNearEndToEnd(0);
		//max lines in slip printer
		p.setSlpMaxLines(8);
		//slip paper insertion side
		p.setSlpPrintSide(0);

		//printable height/width of the page mode
		p.setPageModeArea(new Dimension(270, 93), stn);
		//page mode descriptor value enumerations
		p.setPageModeDescriptor(4 + 1, stn);
		//orientation of page mode print
		p.setPageModePrintDirection(1, stn);
		//page mode print area rectangle
		p.setPageModePrintArea(new Rectangle(0, 0, 0, 0), stn);
		//current print x-position in page mode
		p.setPageModeHorizontalPosition(0, stn);
		//current print y-position in page mode
		p.setPageModeVerticalPosition(0, stn);

		//initialization printer setting
		m_aobjStationSetting[stn].setFontIndex(0);
		m_aobjStationSetting[stn].setAlignment(-1);
		m_aobjStationSetting[stn].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[stn].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[stn].setCurrent2ByteCharAboveBaseLine(16);
		// Character height 9 and line spacing 12, with the 93-dot slip height, give the 8 lines
		// set for SlpMaxLines above. updateSlpMaxLines repeats that formula.
		m_aobjStationSetting[stn].setCurrentCharHeight(9);
		m_aobjStationSetting[stn].setCurrentCharWidth(6);
		m_aobjStationSetting[stn].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[stn].setLeftMargin(0);
		m_aobjStationSetting[stn].setLetterQuality(0);
		m_aobjStationSetting[stn].setLineHeight(9);
		m_aobjStationSetting[stn].setLineSpacing(12);
		m_aobjStationSetting[stn].setRotationMode(PTR_RP_NORMAL);

		//get printer setting
		setPrinterSetting(stn);
	}

	/**
	 * set receipt properties
	 */
	protected void initializeRecUsingCommand() throws JposException {
		//set device capability for initialize
		super.initializeRecUsingCommand();

		int stn = 0;	//receipt
		//strike through capability
		m_objCapStruct.setStrikeThrough(stn, true);
		//set command strike through
		try {


			// An IllegalParameterException from the setter is reported as JposException code -1.
			m_aobjCommandSetter[stn].setCommandPrintFlashBitmap("");

		} catch ( IllegalParameterException e){

			//initializeRecUsingCommand
			throw new JposException( -1, 0, e.getMessage(), e );
		}

		if (m_bXmlTwoColor) {
			// Only a two-colour receipt gets page height 415. The cap struct is changed before it
			// is handed to the setter, so the setter receives the new height.
			m_objCapStruct.setMaxPageHeight(415, stn);
			m_aobjCommandSetter[stn].setDeviceCapability(m_objCapStruct);
		}
	}

	/**
	 * set slip properties
	 */
	protected void initializeSlpUsingCommand() throws JposException{
		//set device capability for initialize
		super.initializeSlpUsingCommand();

		int stn = 1;	//slip
		//strike through capability
		m_objCapStruct.setStrikeThrough(stn, true);
		//set command strike through
		try {

			m_aobjCommandSetter[stn].setCommandPrintFlashBitmap("");

		} catch ( IllegalParameterException e){

			//initializeSlpUsingCommand
			throw new JposException( -1, 0, e.getMessage(), e );
		}
	}

	/**
	 * set initial infomation
	 */
	protected void setInitInformation(){
		//two color support
		int iColorType = 1;//mono
		if (m_bXmlTwoColor) {
			iColorType |= 2;//two color
		}
		// Key 1 holds the colour type: 1 for mono, with bit 2 added for two colour, giving 3.
		// updateProperties reads key 1 back and tests bit 2.
		m_objPrinterInit.setDeviceSetting(
				1, new Integer(iColorType));

		// The colour type is stored before the superclass runs, so it is already in place when the
		// superclass executes.
		super.setInitInformation();
	}

	/**
	 * Update Properties using setting data from printer
	 */
	protected void updateProperties() {
		super.updateProperties();

		PrinterCommonProperties objProperties
									= (PrinterCommonProperties)m_objProperties;
		int iStation = 0;	//receipt

		//two color support
		if ((((Integer)m_objPrinterInit.getDeviceSetting(1
			)).intValue() & 2) == 2) {
			//device sideways max chars
			objProperties.setStnSidewaysMaxChars(34, iStation);
			//device capability color for rec
			objProperties.setCapStn2Color(true, iStation);
			objProperties.setCapStnColor(3, iStation);
		}
		else {
			//device sideways max chars
			objProperties.setStnSidewaysMaxChars(15, iStation);
			//device capability color for rec
			objProperties.setCapStn2Color(false, iStation);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStation);
		}
		updateSidewaysMaxChars(iStation);

		//slip option
		if ((m_objPrinterInit.getSlipFunction() &
				2) != 0) {
			//slip properties
			initializeValidationProperties();

			// m_iSupportFunction becomes 3 only when slip option bit 2 is set. Otherwise it is
			// left unchanged here.
			m_iSupportFunction = 3;
		}

		// The copy is taken after the slip branch, so initializeValidationProperties has already
		// called setPrinterSetting for station 3.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * Update Properties using command capability
	 */
	protected void updateUsingCommand() {
		//slip option
		if ((m_objPrinterInit.getSlipFunction() &
				2) != 0) {
			
			// With the slip option present, the superclass update is skipped entirely. The
			// character set and all station 3 capabilities are set here instead.
			setCharacterSetProperties((Integer)m_objPrinterInit.getDeviceSetting(2));

			//capability items
			int iStation = 3;
			//CapAlignment
			m_objCapStruct.setCapAlignment(true, iStation);
			//cap left Margin
			m_objCapStruct.setCapLeftMargin(true, iStation);
			//cap reverse video print
			m_objCapStruct.setCapReverseVideo(false, iStation);
			//cap shade print
			m_objCapStruct.setCapShading(false, iStation);
			//cutter type
			m_objCapStruct.setCutterType(0, iStation);
			//distance between head and cutter
			m_objCapStruct.setDistanceHeadToCutter(0, iStation);
			//distance between stamp and cutter
			m_objCapStruct.setDistanceStampToCutter(0
										, iStation);
			//fixed kanji font size
			m_objCapStruct.setFixedKanjiFont(
							0, iStation);
			//print head type
			m_objCapStruct.setHeadType(
						1, iStation);
			//kanji font count
			m_objCapStruct.setKanjiFontNumber(1, iStation);
			//max of line spacing
			m_objCapStruct.setLineSpacingMax(255, iStation);
			//min of line spacing
			m_objCapStruct.setLineSpacingMin(0, iStation);
			//vertical expansion max
			m_objCapStruct.setMaxTimesFontHeight(2, iStation);
			//landscape expansion max
			m_objCapStruct.setMaxTimesFontWidth(2, iStation);
			//print resolution in dpi(x)
			m_objCapStruct.setPrintDpiX(80, iStation);
			//print resolution in dpi(y)
			m_objCapStruct.setPrintDpiY(72, iStation);
			//reverse feed
			m_objCapStruct.setReverseFeedMax(255, iStation);
			//printer have this station
			m_objCapStruct.setStationPresent(true, iStation);
			//width of an underline
			m_objCapStruct.setUnderLineThicknessMax(1, iStation);
			//baseline pos
			m_objCapStruct.setBaseLineDots(9, iStation);
			//printable height for PAGE mode
			m_objCapStruct.setMaxPageHeight(93, iStation);

			CharacterInformationStruct objRomFontI
									= new CharacterInformationStruct();
			objRomFontI.setFontType(
					0);
			objRomFontI.setWidth(6);
			objRomFontI.setHeight(9);
			objRomFontI.setUnit(0);
			objRomFontI.setKanjiWidth(18);
			objRomFontI.setKanjiHeight(16);
			objRomFontI.setKanjiUnit(
					1);

			// Font II starts as a copy of font I, so it keeps the 18 x 16 kanji size and kanji
			// unit. Only the type, width 9 and unit change.
			CharacterInformationStruct objRomFontII = (CharacterInformationStruct)objRomFontI.clone();
			objRomFontII.setFontType(
					1);
			objRomFontII.setWidth(9);
			objRomFontII.setHeight(9);
			objRomFontII.setUnit(
					1);

			m_objCapStruct.setFontInfo(objRomFontI,
									0, iStation);
			m_objCapStruct.setFontInfo(objRomFontII,
									1, iStation);

			//set command constructer using device capability
			m_aobjCommandSetter[0].setDeviceCapability(m_objCapStruct);
			// The receipt and slip setters both get the same cap struct, which now holds the
			// station 3 values.
			m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);
		}
		else {
			// This runs only when slip option bit 2 is clear.
			super.updateUsingCommand();
		}
	}

	/**
	 *
	 * Create ImageCommandStruct Instance for command
	 *
	 */
	protected void createImageCommandStruct() {

		// Each array has one slot per entry filled below: NV image (only when m_objNVControl
		// exists), set bitmap, then a print command. If an entry is added or made conditional,
		// these counts and the null case must change with it, or the arrays end up with null slots
		// or overflow.
		int iRecCommandCount = 3;
		int iSlpCommandCount = 3;
		int iRecIndex = 0;
		ImageCommandInfo[] aobjRecImageCommandInfo;
		ImageCommandInfo[] aobjSlpImageCommandInfo;
		if (m_objNVControl == null) {
			iRecCommandCount = 2;
			iSlpCommandCount = 2;
		}
		aobjRecImageCommandInfo = new ImageCommandInfo[iRecCommandCount];
		aobjSlpImageCommandInfo = new ImageCommandInfo[iSlpCommandCount];

		ImageCommandInfo objImageCommandInfo;
		ImageCommandStruct objImageCommandStruct;

		//NV image
		if (m_objNVControl != null) {
			objImageCommandInfo = new ImageCommandInfo();
			objImageCommandStruct = new ImageCommandStruct();
			//image run
			objImageCommandStruct.setCommandType(
					802);
			objImageCommandStruct.setHeightScale(1);
			objImageCommandStruct.setWidthScale(1);
			//ImageCommandInfo
			objImageCommandInfo.setNormal(true);
			objImageCommandInfo.setSideway(true);
			objImageCommandInfo.setPrintBitmap(false);
			objImageCommandInfo.setSetBitmap(true);
			objImageCommandInfo.setImageCommandStruct(
												objImageCommandStruct);
			//NV use Receipt Command Info
			aobjRecImageCommandInfo[iRecIndex++] = objImageCommandInfo;
		}

		//Bitmap
		objImageCommandInfo = new ImageCommandInfo();
		objImageCommandStruct = new ImageCommandStruct();
		//set bitmap
		objImageCommandStruct.setCommandType(
				257);
		objImageCommandStruct.setHeightScale(1);
		objImageCommandStruct.setWidthScale(1);
		//bitmap index
		objImageCommandStruct.setFunctionType(0);
		//ImageCommandInfo
		objImageCommandInfo.setNormal(true);
		objImageCommandInfo.setSideway(true);
		objImageCommandInfo.setPrintBitmap(false);
		objImageCommandInfo.setSetBitmap(true);
		objImageCommandInfo.setImageCommandStruct(
											objImageCommandStruct);
		aobjRecImageCommandInfo[iRecIndex++] = objImageCommandInfo;

		//print Bitmap
		objImageCommandInfo = new ImageCommandInfo();
		objImageCommandStruct = new ImageCommandStruct();
		//print Bitmap
		objImageCommandStruct.setCommandType(
				34);
		objImageCommandStruct.setHeightScale(1);
		objImageCommandStruct.setWidthScale(1);
		// The receipt print-bitmap command (34) carries at most 128 dot rows.
		objImageCommandStruct.setMaxCommandHeight(128);
		//ImageCommandInfo
		objImageCommandInfo.setNormal(true);
		objImageCommandInfo.setSideway(true);
		objImageCommandInfo.setPrintBitmap(true);
		objImageCommandInfo.setSetBitmap(true);
		objImageCommandInfo.setImageCommandStruct(objImageCommandStruct);
		aobjRecImageCommandInfo[iRecIndex++] = objImageCommandInfo;
		//restart index for slip command info
		iRecIndex = 0;

		//NV image
		if (m_objNVControl != null) {
			objImageCommandInfo = new ImageCommandInfo();
			objImageCommandStruct = new ImageCommandStruct();
			//image run
			objImageCommandStruct.setCommandType(
					802);
			objImageCommandStruct.setHeightScale(1);
			objImageCommandStruct.setWidthScale(1);
			//ImageCommandInfo
			objImageCommandInfo.setNormal(true);
			objImageCommandInfo.setSideway(true);
			objImageCommandInfo.setPrintBitmap(false);
			objImageCommandInfo.setSetBitmap(true);
			objImageCommandInfo.setImageCommandStruct(
												objImageCommandStruct);
			//NV use Slip Command Info
			aobjSlpImageCommandInfo[iRecIndex++] = objImageCommandInfo;
		}

		//Bitmap
		objImageCommandInfo = new ImageCommandInfo();
		objImageCommandStruct = new ImageCommandStruct();
		//set bitmap
		objImageCommandStruct.setCommandType(
				257);
		objImageCommandStruct.setHeightScale(1);
		objImageCommandStruct.setWidthScale(1);
		//bitmap index
		objImageCommandStruct.setFunctionType(1);
		//ImageCommandInfo
		objImageCommandInfo.setNormal(true);
		objImageCommandInfo.setSideway(true);
		objImageCommandInfo.setPrintBitmap(false);
		objImageCommandInfo.setSetBitmap(true);
		objImageCommandInfo.setImageCommandStruct(objImageCommandStruct);
		aobjSlpImageCommandInfo[iRecIndex++] = objImageCommandInfo;

		//Bitmap
		objImageCommandInfo = new ImageCommandInfo();
		objImageCommandStruct = new ImageCommandStruct();
		//bit image
		objImageCommandStruct.setCommandType(
				1);
		objImageCommandStruct.setHeightScale(1);
		objImageCommandStruct.setWidthScale(1);
		objImageCommandStruct.setFunctionType(0);
		objImageCommandStruct.setLineFeedDots(8);
		objImageCommandInfo.setNormal(true);
		objImageCommandInfo.setSideway(true);
		objImageCommandInfo.setPrintBitmap(true);
		objImageCommandInfo.setSetBitmap(true);
		objImageCommandInfo.setImageCommandStruct(objImageCommandStruct);
		aobjSlpImageCommandInfo[iRecIndex++] = objImageCommandInfo;
		//set ImageCommandInfo to commnad setter

		m_objImageCommandControl.setIndependedStation(true);
		// Each setStationIndex call is followed by that station's command list and download size.
		// Index 0 gets the receipt list and 1536; index 1 gets the slip list and 512. Keep each
		// pair after its own setStationIndex.
		m_objImageCommandControl.setStationIndex(
										0);
		m_objImageCommandControl.setImageCommandInfo(
										aobjRecImageCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(1536);

		m_objImageCommandControl.setStationIndex(
										1);
		m_objImageCommandControl.setImageCommandInfo(
										aobjSlpImageCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(512);
	}

	/**
	 * Check Written Graphic Data Size
	 */
	protected boolean checkGraphDownloadSize(int iXSize, int iYSize
				, int iDataLength, int iDownLoadMemorySize) {

		// Bytes needed in download memory: each row is rounded up to whole bytes, then multiplied
		// by rows and colour planes, plus 8. For example, 100 x 64 dots in mono is 64 * 13 * 1 + 8
		// = 840, which fits the 1536 receipt area but not the 512 slip area.
		int iWriteMemorySize = iYSize * ((iXSize + 7) / 8) * iDataLength + 8;
		// Two-colour data needs one byte more. 100 x 64 dots in two colours is 64 * 13 * 2 + 8 + 1
		// = 1673, which exceeds even 1536.
		if (iDataLength == 2) {
			//length for colored data
			iWriteMemorySize++;
		}

		// A size exactly equal to the memory size still fits.
		if (iWriteMemorySize > iDownLoadMemorySize) {
			return false;
		}

		return true;
	}

	/**
	 * adjust image command struct
	 */
	protected void adjustImageStruct(int station, int iRotation
		, ImageCommandStruct objIcStruct, ImageDataStruct objImageDataStruct) {

		//flag if command is sideways
		boolean bSideways = (iRotation == PTR_RP_RIGHT90
			|| iRotation == PTR_RP_LEFT90)?true:false;

		//get "Command type" parameter of ImageCommandStruct
		int iAdjustCommandType = objIcStruct.getCommandType();

		//check if direct print and if printing command is half-line feed
		if (((iAdjustCommandType & 0x20)
								== 0x20)
		 	&& ((iAdjustCommandType & 0x100)
							!= 0x100)
		) {

			//check if print command is rotate print or sideways
			if ((bSideways == false) && (m_iXmlPortType != 0)) {
				//case normal print or slip print
				objImageDataStruct.setAdjustingWithDMA(true);
				//Specify adjustment value with rotate print mode
				objIcStruct.setMaxCommandHeight(128 / objImageDataStruct.getColor().length);
			}
			else {
				//Specify adjustment value with sideway print mode
				objIcStruct.setMaxCommandHeight(512 / objImageDataStruct.getColor().length);
			}
		}
	}


	/**
	 * executes setBitmap command using command setter and set
	 * device settings on Eregister
	 *
	 */
	protected boolean setNVRAMDownloadImage(int station, int index
			, String strFileName, int alignment, int width
							, ImageCommandStruct objCommandStruct)
											throws JposException {


		boolean bRet = super.setNVRAMDownloadImage(
								station, index, strFileName
								, alignment, width, objCommandStruct);

		if (!bRet) {
			return bRet;
		}

		//Check if modifications are required
		if (index != 1) {
			return bRet;
		}

		// Only download index 1 reaches here. The sideways print command for type 257 has its byte
		// second from the end set to 0x02. Any exception is ignored, and the download result from
		// the superclass is returned as it was.
		try {
			//Get a newly created command
			byte[] abCommand = m_aobjSetBitmap[index].getSidewayPrintImageStruct(
					station, 257).getPrintingCommand();

			//The command does not set to "bitmap".
			if (abCommand == null) {
				return bRet;
			}

			//Modify a color to print
			if (abCommand.length > 2) {
				// Commands of two bytes or fewer are left as they are.
				abCommand[abCommand.length - 2] = 0x02;
			}
		}
		catch (Exception e){
			//nothing
		}

		return bRet;
	}

	/**
	 * initialize statistics properties
	 */
	protected void initializeStatistics() {
		super.initializeStatistics();

		// Reapplied after the superclass, so the overrides for categories 2011 and 2012 are the
		// last values written.
		if (m_bXmlSupportStats) {
			//slip option
			if ((m_objPrinterInit.getSlipFunction() &
					2) != 0) {
				updateStatsProperties();
			}
		}
	}

	/**
	 * recovered statistics property values
	 */
	public void completeRecovery() {
		super.completeRecovery();

		// Reapplied after the superclass recovery for the same reason as in initializeStatistics.
		if (m_bXmlSupportStats) {
			//slip option
			if ((m_objPrinterInit.getSlipFunction() &
					2) != 0) {
				updateStatsProperties();
			}
		}
	}

	/**
	 * direct I/O
	 */
	public synchronized void directIO(int iReqCode,
								int[] aiParam, Object oContent)
													throws JposException {

		switch(iReqCode) {
		//slip emphasis
		case 310:
			// Request code 310 is handled here. Every other code goes to the superclass unchanged.
			setSlipEmphasis(aiParam);
			break;

		default:
			super.directIO(iReqCode, aiParam, oContent);
			break;
		}
	}

	/**
	 * set slip emphasis
	 */
	protected void setSlipEmphasis(int[] aiParam) throws JposException {
		checkOpenClaimEnable();

		//slip option
		if ((m_objPrinterInit.getSlipFunction() &
					2) == 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		// Exactly one value is required. A null or longer array is rejected with the same error as
		// an unsupported function.
		if (aiParam == null || aiParam.length != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}

		// Only 0 and 1 are accepted.
		if (aiParam[0] == 1
			|| aiParam[0] == 0) {

			m_iSlipEmphasis = aiParam[0];

			//check init
			if (m_aobjRotatePrint[1] != null) {
				// The slip rotate print and page mode objects may not exist yet. m_iSlipEmphasis
				// is stored either way.
				m_aobjRotatePrint[1].setSlipEmphasis(m_iSlipEmphasis);
			}

			if (m_aobjPageMode[1] != null) {
				m_aobjPageMode[1].setEmphasis(m_iSlipEmphasis);
			}
		}
		else {
			//Function is not supported
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
	}

	/**
	 * update maxlines
	 */
	protected void updateSlpMaxLines() {
		int iSpacing = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(1);
		int iCurrentCharHeight = m_aobjStationSetting[1].getCurrentCharHeight();
		int iMaxLines = 0;
		// A line spacing of 0 leaves MaxLines at 0 instead of dividing by zero.
		if (iSpacing != 0) {
			// With the values from initializeValidationProperties: (93 - 9) / 12 + 1 = 8, the
			// SlpMaxLines default. Integer division drops a partial line.
			iMaxLines = (m_iSlpMaxLines - iCurrentCharHeight)/iSpacing + 1;
		}
		((PrinterCommonProperties)m_objProperties).setSlpMaxLines(iMaxLines);
	}

	/**
	 * Specifies the amount of space to be added between the lines.
	 */
	public void setSlpLineSpacing(int iLineSpacing) throws JposException {
		super.setSlpLineSpacing(iLineSpacing);

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

		//slip setting 3
		int iSlipSetting = m_objPrinterInit.getSlipFunction();
		// MaxLines is recomputed only for slip selection 3 with slip option bit 2 set.
		if (iSlipSelection == 3 && (iSlipSetting & 2) != 0) {
			updateSlpMaxLines();
		}
	}

	/**
	 * update properties depended on statistics support
	 */
	protected void updateStatsProperties() {
		String strStatsSupport = "false";
		// Every Retrieve, Reset and Update entry of both categories is marked unsupported: 2 x 3 =
		// 6 updates.
		int[] aiStatsCategory = new int[]
			{ 2011
			, 2012};
		String[] astrMethodName = new String[]
			{"Retrieve"
			,"Reset"
			,"Update"};

		for(int iCategoryIndex = 0;
			iCategoryIndex < aiStatsCategory.length; iCategoryIndex++) {
			for(int iStrIndex = 0;
					iStrIndex < astrMethodName.length; iStrIndex++) {
				updateStatisticsProperty(aiStatsCategory[iCategoryIndex]
					, astrMethodName[iStrIndex], strStatsSupport);
			}
		}
	}

	/**
	 * initialize service settings
	 *
	 */
	protected void initializeServiceSetting() throws JposException {

		// Buzzer support is switched off after the superclass, so this value wins.
		super.initializeServiceSetting();

		//support buzzer
		m_bSupportBuzzer = false;
	}




	/**
	 * delete output instance in completeOutput method.
	 */
	protected void deleteOutputInstance() {
		//check print order
		if (m_iCurrentSlipIndex == 3
				&& m_objConfirmState != null) {

			int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
			// Eject and state-change failures are swallowed so that super.deleteOutputInstance
			// below always runs.
			try {
				//End slip printing
				super.sendEjectCommand(iSlipSelect);
			}
			catch (JposException e) {
				//Ignore exception
			}

			try {
				//change printer state
				TraceWriter.println( "m_objConfirmState@" + Integer.toHexString( m_objConfirmState.hashCode() ) + " - in", 2 );
				m_objConfirmState.selectSlipInstance(1);
				TraceWriter.println( "m_objConfirmState@" + Integer.toHexString( m_objConfirmState.hashCode() ) + " - out", 2 );

			}
			catch (IllegalParameterException e){
				// 状態の不正を受けた場合でも
				//キューを削除する。
				// When I receive the wrong state it will delete the queue.
				TraceWriter.println( "m_objConfirmState@" + Integer.toHexString( m_objConfirmState.hashCode() ) + " - out", 2 );
			}
			catch (PrinterStateException e) {
				//State error may be notified when information of a printer
				// is seized in a dynamic state.
				TraceWriter.println( "m_objConfirmState@" + Integer.toHexString( m_objConfirmState.hashCode() ) + " - out", 2 );
			}
		}

		super.deleteOutputInstance();
	}

	/**
	 * check barcode drawing size
	 */
	protected void checkBarCodeSize(int station, int iHeight, int iWidth
										, int iAlignment, int direction)
											throws JposException {
		if (iHeight <= 0) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1004
												, "\"height\" parameter is illegal.");
		}
		if (iWidth <= 0) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1004
												, "\"width\" parameter is illegal.");
		}
		// Accepts any non-negative position or -1, -2 and -3. Anything below -3 is rejected.
		if (!(iAlignment >= 0
			|| iAlignment == PTR_BC_LEFT
			|| iAlignment == PTR_BC_CENTER
			|| iAlignment == PTR_BC_RIGHT)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1004
												, "\"alignment\" parameter is illegal.");
		}

		int iMaxHeight;
		int iMaxWidth = getLineWidth(station, true);

		int iMaxHeightDots = getMaxPageHeight(station, true);

		//sideways: width is limited by the page height
		if (direction == PTR_RP_RIGHT90 ||  direction == PTR_RP_LEFT90) {
			// Sideways, the bar's height runs along the line width and its width along the page
			// height, so the two limits swap.
			iMaxHeight = iMaxWidth;
			iMaxWidth = iMaxHeightDots;
		}
		else {
			iMaxHeight = iMaxHeightDots;
		}

		// Height is bounded only for bar code types 1 and 99. Other types get no height check
		// here.
		if (getBarCodeType(m_iBarCodeSymbology) == 1
			|| getBarCodeType(m_iBarCodeSymbology)== 99) {
			//number resistration
			iMaxHeight = 255;

			int iUnitType = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if (iUnitType != PTR_MM_DOTS) {
				// This is 255 dots expressed in the current map units, using the station's Y dpi.
				iMaxHeight = UnitConversion.convertDotToMap(
											255, iUnitType, m_objCapStruct.getPrintDpiY(station));
			}
			// For slip selection 3, the limit becomes the station 3 page height, replacing the
			// 255-dot value.
			if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3)
			{
				iMaxHeight = getMaxPageHeight(3, true);
			}

			if (iHeight > iMaxHeight) {
				throw new JposException(
							JposConst.JPOS_E_ILLEGAL, 1004
								, "\"height\" parameter is illegal.");
			}
		}

		//width check
		if (iWidth > iMaxWidth) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1004
												, "\"width\" parameter is illegal.");
		}

		//Alignment check
		if (iAlignment > 0) {
			// A positive alignment is a left offset. Both the offset alone and offset plus width
			// must fit the line.
			if (iAlignment > iMaxWidth) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 1004
												, "\"alignment\" parameter is illegal.");
			}
			if ((iWidth + iAlignment) > iMaxWidth) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 1004
													, "\"width\" parameter is illegal.");
			}

			// An empty left-margin command means the offset cannot be sent. This is reported as
			// 1003, not 1004.
			if (m_aobjCommandSetter[station].getCommandLeftMargin(
									iAlignment, station).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003
										, "\"alignment\" parameter is illegal.");
			}
		}
		else if (iAlignment == PTR_BC_CENTER || iAlignment == PTR_BC_RIGHT) {
			// -2 and -3 need an alignment command. -1 and 0 pass without one.
			if (m_aobjCommandSetter[station].getCommandAlignment(
											iAlignment, station).length == 0) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003
										, "\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * executes command ,get "printBarCode" return, output the data to printer
	 * using directIO in PosPrinter, update properties changing by the request.
	 */
	public synchronized void printBarCode(
				int iStation, String strData, int iSymbology, int iHeight
				, int iWidth, int iAlignment, int iTextPosition
												) throws JposException {

		//check open and claimed
		checkOpenClaimEnable();

		//Depending on JavaPOS version
		if (CommonProperties.getUposVersion().equals("false")) {
			checkInitialized();
		}

		int iStationIndex = getStationIndex(iStation);

		// The raw station value 1 is rejected before the capability and page mode checks.
		if (iStation == PTR_S_JOURNAL) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004
													, "\"station\" parameter is illegal.");
		}
		if (getCapBarCode(iStationIndex) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003
													, "There is no function.");
		}

		//check PageModePrint barcode
		if (m_aobjPageMode[iStationIndex] != null
			&& m_aobjPageMode[iStationIndex].isPageMode()) {

			if (checkPageModePrintBarcode(iStationIndex) == false) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL
					, 1003, "There is no function.");
			}
		}

		int iNewHeight = iHeight;
		int iNewWidth = iWidth;
		int iNewAlignment = iAlignment;

		//check "printBarCode" parameter
		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iNewHeight, iNewWidth, iNewAlignment, iTextPosition);

		//convert map mode units to dots
		int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		// Parameters were checked in map units above. Only positive values are converted to dots,
		// so 0 and negative alignment codes pass through unchanged.
		if (iMapMode != PTR_MM_DOTS) {
			if (iNewHeight > 0) {
				iNewHeight = UnitConversion.convertMapToDot(iHeight, iMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if (iNewWidth > 0) {
				iNewWidth = UnitConversion.convertMapToDot(iWidth, iMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if (iNewAlignment > 0) {
				iNewAlignment = UnitConversion.convertMapToDot(iAlignment, iMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		//convert strData
		byte[] abBarCodeData = null;
		try {
			abBarCodeData = convertBarCodeData(strData, iSymbology);
		}
		catch (JposException e) {
			// Any conversion failure is reported as an illegal data parameter with code 1004.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
		}

		//page mode
		if (m_aobjPageMode[iStationIndex] != null
						&& m_aobjPageMode[iStationIndex].isPageMode()) {

			try {
				// In page mode the bar code instance gets alignment 0. The converted alignment
				// goes to executePageModePrintBarcode instead.
				executePageModePrintBarcode(iStationIndex, iSymbology, iNewAlignment, abBarCodeData
				, createBarCodeInstance(iStationIndex, iNewHeight, iNewWidth, 0, iTextPosition, getRotateModeFromPageModeDirection(iStationIndex)));
			}
			catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}
		}
		else {
			//check rotate print mode
			boolean bSideways = false;
			//rotate print
			int iPrintRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
			if (m_aobjRotatePrint[iStationIndex] != null
										&& m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
				//get rotate print mode
				iPrintRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				//Does bitmap side ways print?
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bSideways = true;
				}
			}
			iPrintRotateMode = checkRotatePrint(iStationIndex, iPrintRotateMode, false, false, true);

			//case rotate inside print
			boolean bDirectCreate = false;
			// A non-sideways rotation is built into the command itself instead of being applied by
			// the print path.
			if (bSideways == false && iPrintRotateMode != PTR_RP_NORMAL) {
				bDirectCreate = true;
			}

			//case not sideways
			boolean bUseTransaction = false;
			// Transactions are used only for non-sideways printing.
			if (bSideways == false && m_aobjTransactionPrint[iStationIndex] != null) {
				bUseTransaction = true;
			}

			//create barcode data
			BarCodeCommandStruct barCodeCommandStruct = null;
			try {
				barCodeCommandStruct = createBarCodeInstance(iStationIndex, iNewHeight, iNewWidth, iNewAlignment, iTextPosition, iPrintRotateMode
							).createBarCodeCommand(iSymbology, abBarCodeData, bDirectCreate);

				//When direct printing is carried out, print is made in a normal state.
				if (bDirectCreate== true) {
					// The command already carries the rotation, so it is printed as NORMAL and not
					// rotated a second time.
					iPrintRotateMode = PTR_RP_NORMAL;
				}

				if(((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3)
				{
					int iStnMaxHeight = getMaxPageHeight(3, true);
					// For slip selection 3, the built bar code height must fit the station 3 page
					// height.
					if(iStnMaxHeight < barCodeCommandStruct.getHeight() )
					{
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
					}
				}
			}
			catch (PrintBarCodeException e) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getErrorCode(), e.getMessage(), e);
			}
			catch (IllegalParameterException e) {
				throw new JposException(-1, e.getMessage(), e);
			}

			//print barcode
			if (bSideways) {
				// Sideways bar codes are not counted in statistics here.
				printSidewayBarCode(iStationIndex, barCodeCommandStruct, iPrintRotateMode);
			}
			else {
				printNormalBarCode(iStationIndex, barCodeCommandStruct.getCommand(), iPrintRotateMode, bUseTransaction);

				//update statistics
				StatisticsPrintStruct statPrint = new StatisticsPrintStruct(iStationIndex);
				statPrint.setCharPrintedCount(barCodeCommandStruct.getHeight()
					, barCodeCommandStruct.getWidth()
													, m_objCapStruct.getDefaultCharHeight(iStationIndex)
													, m_objCapStruct.getDefaultCharWidth(iStationIndex)
													, m_objPrinterSetting.getLineSpacing());
				statPrint.setBarCodePrintedCount(1);

				// Inside a transaction, the counts go to the transaction instead of being recorded
				// now.
				if (bUseTransaction == false) {
					setPrintedData(statPrint);
				}
				else {
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(statPrint);
					statPrint = null;
				}
			}
		}
	}

	/**
	 * send loading command
	 *
	 * @param iDirectIOCommand, DIRECT IOCommand
	 *
	 * @exception JposException
	 *
	 */
	protected void sendLoadingCommand(int iDirectIOCommand) throws JposException {
		byte[] abSendData = new byte[0];
		int iStation = 1;	//slip

		//Slip setting
		if (iDirectIOCommand == 1111) {
			ByteArray byteArray = new ByteArray();
			//Slip setting
			int iSelect = m_objPrinterSetting.getSlipSelection();
			byteArray.append(m_aobjCommandSetter[iStation].getCommandSelectSettingSheet(iSelect));
			byteArray.append(m_aobjCommandSetter[iStation].getCommandSlipClampTime(m_iXmlSlipClampTime));
			byteArray.append(m_aobjCommandSetter[iStation].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));

			abSendData = byteArray.getBytes();
		}

		//Feed slip
		else if (iDirectIOCommand == 1124) {
			//Loading
			abSendData = m_aobjCommandSetter[iStation].getCommandSlipTOF();
		}

		if (abSendData.length != 0) {
			//add printing queue
			sendOutputCommand(abSendData, 1, true, true, -1, true);

			try {
				//change printer state
				TraceWriter.println( "m_objConfirmState@" + Integer.toHexString( m_objConfirmState.hashCode() ) + " - in", 2 );
				// The state moves to 1112 after either loading request.
				m_objConfirmState.setSlipSelect(1112);
				TraceWriter.println( "m_objConfirmState@" + Integer.toHexString( m_objConfirmState.hashCode() ) + " - out", 2 );
			}
			catch (Exception e) {
				TraceWriter.println( "m_objConfirmState@" + Integer.toHexString( m_objConfirmState.hashCode() ) + " - out", 2 );

				// Only this transmit error message maps to code 111. Every other failure becomes
				// -1.
				if (e.getMessage().equals("An Error occured while transmitting data")) {

					//Identify errors
					throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
				}
				throw new JposException(-1, e.getMessage(), e);
			}
		}
	}


	/**
	 * initialize commondproperties depending on printer
	 */
	protected void initializeCommonProperties() {
		super.initializeCommonProperties();

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//CapCharacterSet
		objProperties.setCapCharacterSet(
			PTR_CCS_UNICODE);

		//CapMapCharacterSet
		objProperties.setCapMapCharacterSet(true);
	}



}
