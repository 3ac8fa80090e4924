/*
 * Sets up a receipt-only printer service on top of its parent and marks receipt output for writing
 * to the electronic journal (EJ). The initialization methods fill the shared capability struct,
 * the property object and the station settings for station index 0. Page-mode area and line widths
 * depend on paper size (58 or any other value) and on the two-color flag. Each public print entry
 * point sets m_IsWriteToEJ for the receipt station, delegates to the parent and clears the flag in
 * finally. sendOutputData copies that flag and the current statistics struct into every
 * OutputDataStruct, and it rejects output with JPOS_E_BUSY while asynchronous EJ output is in
 * progress. Output uses one async thread fed by a data queue: createOutputInstance builds it and
 * deleteOutputInstance tears it down after waiting for the idle state.
 */
package jp.co.calvanor.upos.T88V.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

/**
 *
 * TM-T88IV用のサービスです。
 *
 */
public class T88IVService extends T88IIIService
	implements UPOSPOSPrinterConst,BaseAccessToServiceEJ
{

	/**
	 * True only while one receipt-targeted public call, or directIO command 100 or 200, is
	 * running. Every setter resets it in finally, so it never carries over to the next call.
	 * sendOutputData reads it to decide whether data also goes to the EJ.
	 */
	protected boolean				m_IsWriteToEJ = false;
	protected PrinterLock m_PrinterLock = null;

	public T88IVService()
	{
		// The parent constructor runs first, so the assignments below come last and replace
		// anything it stores in the same fields.
		super();

		m_strDeviceServiceDescription 	= "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2005";
		m_strPhysicalDeviceDescription	= "EPSON TM-T88IV Printer";
		m_iDevelopmentStart = 2005;
	}

	@Override
	protected void setCharacterSetProperties(final int iKanjiType){

		// The starting value 437 is kept when iKanjiType matches no case. Then no property is
		// touched, but the international character below is still derived from 437.
		int iCharacterSet = 437;

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		switch(iKanjiType){
		// Every handled case does four things: it clears the character-set list, sets
		// CharacterSet, sets CapCharacterSet and sets the printer-side character set. For example,
		// 0x02 gives CharacterSet 932 with CapCharacterSet 11.
		case 0x01:
			iCharacterSet = 437;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(437);
			objProperties.setCapCharacterSet(998);
			m_objPrinterSetting.setCharacterSet(437);
			break;

		case 0x02:
			iCharacterSet = 932;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(932);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(932);
			break;

		case 0x04:
			iCharacterSet = 950;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(950);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(950);
			break;

		case 0x08:
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(936);
			break;
		// For 0x10 the public properties report 936 while the printer setting gets 18030. This
		// case also ORs bit 0x10 into m_iSupportFunction, and that bit is never cleared here.
		case 0x10:
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(11);
			m_objPrinterSetting.setCharacterSet(18030);
			m_iSupportFunction |= 0x10;
			break;
		}
		// When the XML configuration already chose an international character, that choice is
		// kept. Otherwise one is derived from the selected character set.
		if(false == m_bXmlUsedInterCharacterSet){
			final int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	@Override
	protected void updateProperties(){
		final PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		final int iStationIndex = 0;
		// The device settings are read by index: 2 is the language type, 3 the paper size and 1
		// the color flags. Each is cast to Integer and unboxed, so it must have been stored first;
		// setInitInformation stores index 1.
		final Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		// The character set is applied before the layout values, so setInitInternationalCharacter
		// and the later clone see it.
		setCharacterSetProperties(objLanguageType.intValue());
		final Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		final Integer objColor = (Integer)m_objPrinterInit.getDeviceSetting(1);
		int iPageModeHeight = 1662;
		int iPageModeWidth = 512;
		// Bit 2 of the color flags means two-color. It halves the page-mode height from 1662 to
		// 831 and reports color capability 3. setInitInformation stores 3 when the XML two-color
		// flag is on.
		if((objColor.intValue() & 2) == 2){
			iPageModeHeight = 831;
			objProperties.setCapStn2Color(true,iStationIndex);
			objProperties.setCapStnColor(3,iStationIndex);
		} else {
			objProperties.setCapStn2Color(false,iStationIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY,iStationIndex);
			iPageModeHeight = 1662;
		}
		m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);
		// Only the low 16 bits are used, divided by 100. A stored 5800 gives 58, which selects the
		// narrow paper branch. Any other result, such as 80 from 8000, takes the default wide
		// branch.
		final int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
		switch(iPaperSize){
		case 58:
			// Font index 1 is the 9-dot-wide font, so it fits more characters per line. On 360
			// dots: 360/9 = 40 versus 360/12 = 30.
			if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
				objProperties.setStnLineChars(40,iStationIndex);
			}
			else{
				objProperties.setStnLineChars(30,iStationIndex);
			}
			objProperties.setStnLineCharsList("30,40", iStationIndex);
			objProperties.setStnLineWidth(360,iStationIndex);
			objProperties.setStnSidewaysMaxLines(12,iStationIndex);
			iPageModeWidth = 360;
			break;
		default:
			// On 512 dots: 512/9 = 56 (truncated from 56.9) versus 512/12 = 42.
			if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1){
				objProperties.setStnLineChars(56,iStationIndex);
			}
			else{
				objProperties.setStnLineChars(42,iStationIndex);
			}
			objProperties.setStnLineCharsList("42,56", iStationIndex);
			objProperties.setStnLineWidth(512,iStationIndex);
			objProperties.setStnSidewaysMaxLines(17,iStationIndex);
			iPageModeWidth = 512;
			break;
		}
		// Width comes from the paper branch and height from the color branch. For example, 58 mm
		// two-color paper gives a 360 x 831 page-mode area.
		objProperties.setPageModeArea(new Dimension(iPageModeWidth,iPageModeHeight),iStationIndex);
		updateSidewaysMaxLines(iStationIndex);

		updateSidewaysMaxChars(iStationIndex);
		final long lIndependent =  1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(iStationIndex);
		// Snapshot of the printer setting, taken only after all the assignments above. Moving any
		// of those setters below this line would leave the snapshot without them.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// Runs last, once the line-spacing and page settings are final.
		updateRecLinesToPaperCut();
	}

	@Override
	protected void initializeReceiptProperties(){
		// Unlike updateProperties, this method reads the XML values (paper size, two-color,
		// characters per line, line spacing) instead of the device settings. It starts from
		// wide-paper single-color defaults and then overrides them.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		final int iStationIndex = 0;
		objProperties.setCapStn2Color(false,iStationIndex);
		objProperties.setCapStnBarCode(true,iStationIndex);
		objProperties.setCapStnBitmap(true,iStationIndex);
		objProperties.setCapStnBold(true,iStationIndex);
		objProperties.setCapStnCartridgeSensor(0,iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY,iStationIndex);
		objProperties.setCapStnDhigh(true,iStationIndex);
		objProperties.setCapStnDwide(true,iStationIndex);
		objProperties.setCapStnDwideDhigh(true,iStationIndex);
		objProperties.setCapStnEmptySensor(true,iStationIndex);
		objProperties.setCapStnItalic(false,iStationIndex);
		objProperties.setCapStnLeft90(true,iStationIndex);
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(true,iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true,iStationIndex);
		objProperties.setCapStnRight90(true,iStationIndex);
		objProperties.setCapStnRotate180(true,iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true,iStationIndex);
		objProperties.setCapStnPageMode(true,iStationIndex);

		objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL
														, PTR_RP_RIGHT90
														, PTR_RP_LEFT90
														, PTR_RP_ROTATE180}
												, iStationIndex);
		objProperties.setStnBitmapRotationList(new int[]{  PTR_RP_NORMAL
														 , PTR_RP_RIGHT90
														 , PTR_RP_LEFT90
														 , PTR_RP_ROTATE180}
												, iStationIndex);

		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN,iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,iStationIndex);
		objProperties.setStnEmpty(false,iStationIndex);
		objProperties.setStnLetterQuality(false,iStationIndex);
		objProperties.setStnLineChars(42,iStationIndex);
		objProperties.setStnLineCharsList("42,56", iStationIndex);
		objProperties.setStnLineHeight(24,iStationIndex);
		objProperties.setStnLineSpacing(30, iStationIndex);
		objProperties.setStnLineWidth(512,iStationIndex);
		objProperties.setStnNearEnd(false,iStationIndex);
		objProperties.setStnSidewaysMaxChars(138,iStationIndex);
		objProperties.setStnSidewaysMaxLines(17,iStationIndex);
		objProperties.setPageModeDescriptor(15,iStationIndex);
		objProperties.setPageModePrintDirection(1, iStationIndex);
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0),iStationIndex);
		objProperties.setPageModeHorizontalPosition(0,iStationIndex);
		objProperties.setPageModeVerticalPosition(0,iStationIndex);
		objProperties.setRecLinesToPaperCut(5);
		int iPageModeWidth = 512;
		int iPageModeHeight = 1662;
		// Only 58 narrows the layout to 30/40 characters on 360 dots. Every other value keeps the
		// 42/56 characters on 512 dots set above, and the page-mode width stays 512.
		switch(m_iXmlRecPaperSize){
		case 58:
			objProperties.setStnLineChars(30,iStationIndex);
			objProperties.setStnLineCharsList("30,40", iStationIndex);
			objProperties.setStnLineWidth(360,iStationIndex);
			objProperties.setStnSidewaysMaxLines(12,iStationIndex);
			iPageModeWidth = 360;
			break;
		default:
			break;
		}
		// Two-color halves both the sideways character limit (138 to 69) and the page height (1662
		// to 831), matching the page-height rule in updateProperties.
		if(true == m_bXmlTwoColor){
			objProperties.setStnSidewaysMaxChars(69,iStationIndex);
			objProperties.setCapStn2Color(true,iStationIndex);
			objProperties.setCapStnColor(3,iStationIndex);
			iPageModeHeight = 831;
		}
		else{
			objProperties.setStnSidewaysMaxChars(138,iStationIndex);
			iPageModeHeight = 1662;
		}
		objProperties.setPageModeArea(new Dimension(iPageModeWidth,iPageModeHeight),iStationIndex);

		objProperties.setRecLinesToPaperCut(5);
		// Font A metrics are used: 12 x 24 dots per single-byte character, 24 x 24 per double-byte
		// character, baseline at 21 and line spacing 30. These match the font table built in
		// initializeRecUsingCommand.
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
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

		// This runs before the XML overrides below, so those overrides are applied after the
		// station settings are pushed.
		setPrinterSetting(iStationIndex);
		// An empty string means no XML value was given. A non-numeric value makes parseInt throw
		// NumberFormatException, which this method does not catch. Only the value 56 switches the
		// station to font index 1.
		if(false == m_strXmlRecCharactersPerLine.equals("")){
			final int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine,iStationIndex);
			// A JposException from setLineChars is ignored, and the StnLineChars property set just
			// above stays in place.
			try{
				setLineChars(iStationIndex,iCharactersPerLine);
			}
			catch(final JposException ex){
			}
			if(iCharactersPerLine == 56){
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
			}
		}
		// The value -1 means the XML gave no line spacing, and the default of 30 stays.
		if(m_iXmlRecLineSpacing != -1){
			final int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing,iStationIndex);
			try{
				setLineSpacing(iStationIndex,iRecLineSpacing,false);
			}
			catch(final JposException ex){
			}
		}
	}

	@Override
	protected void initializeRecUsingCommand() throws JposException{
		// Fills the shared m_objCapStruct with the head geometry (180 x 180 dpi, 145 dots from
		// head to cutter, line spacing 1 to 255, up to 8x font scaling). It then hands the struct
		// to the station-0 command setter. getCommandCreator repeats the same values for a
		// separate struct, so a change here needs the same change there.
		final int iStationIndex = 0;
		m_objCapStruct.setDefaultCharHeight(24 ,iStationIndex);
		m_objCapStruct.setDefaultCharWidth(12,iStationIndex);
		m_objCapStruct.setCapAlignment(true,iStationIndex);
		m_objCapStruct.setBaseLineDots(21,iStationIndex);
		m_objCapStruct.setCapLeftMargin(true,iStationIndex);
		m_objCapStruct.setCapReverseVideo(true,iStationIndex);
		m_objCapStruct.setCapShading(false,iStationIndex);
		m_objCapStruct.setCutterType(0x20,iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(145, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0,iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0,iStationIndex);
		m_objCapStruct.setHeadType(0x03,iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1,iStationIndex);
		m_objCapStruct.setLineSpacingMax(0xFF,iStationIndex);
		m_objCapStruct.setLineSpacingMin(0x01,iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8,iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8,iStationIndex);
		m_objCapStruct.setPrintDpiX(180,iStationIndex);
		m_objCapStruct.setPrintDpiY(180,iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true,iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2,iStationIndex);
		int iMaxPageHeight = 0;
		// The page-height rule is the same as in updateProperties: 831 dots for two-color and 1662
		// otherwise.
		if(true == m_bXmlTwoColor){
			iMaxPageHeight = 831;
		}
		else{
			iMaxPageHeight = 1662;
		}
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		final CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		// Font B is cloned from font A, so it keeps the 24 x 24 double-byte size while its
		// single-byte cell shrinks to 9 x 17.
		final CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		m_objCapStruct.setFontInfo(objFontA,0,iStationIndex);
		m_objCapStruct.setFontInfo(objFontB,1,iStationIndex);

		// The capability struct is attached before the command strings are set. Every command
		// string is empty except page print, which is a form feed.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		try{
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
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
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0,"");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1,"");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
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

		}
		catch(final IllegalParameterException ex){
			// Any rejected command string turns into a JposException with code -1 and stops
			// initialization.
			throw new JposException(-1,0,ex.getMessage(),ex);
		}
	}

	@Override
	protected void setInitInformation(){
		// Bit 1 is always set and bit 2 is added for two-color, so the value is 1 or 3. It is
		// stored before the parent call, and updateProperties later reads it back as device
		// setting 1.
		int iColor = 1;
		if(true == m_bXmlTwoColor){
			iColor |= 2;
		}
		m_objPrinterInit.setDeviceSetting(1,new Integer(iColor));
		super.setInitInformation();
	}
	@Override
	protected void setBarCodeList(){
		final int iStationIndex = 0;
		// Registers the supported symbology codes for station index 0 in this order.
		addBarCodeList(iStationIndex,101);
		addBarCodeList(iStationIndex,102);
		addBarCodeList(iStationIndex,103);
		addBarCodeList(iStationIndex,103);
		addBarCodeList(iStationIndex,104);
		addBarCodeList(iStationIndex,104);
		addBarCodeList(iStationIndex,108);
		addBarCodeList(iStationIndex,106);
		addBarCodeList(iStationIndex,107);
		addBarCodeList(iStationIndex,109);
		addBarCodeList(iStationIndex,110);
		addBarCodeList(iStationIndex,123);
		addBarCodeList(iStationIndex,201);
		addBarCodeList(iStationIndex,504);
		addBarCodeList(iStationIndex,505);
	}

	@Override
	protected void createImageCommandStruct(){
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		int iIndex = 0;
		// The array size matches the number of entries actually filled: 3 when NV control exists
		// (NV entry first), 2 otherwise. No slot is left null.
		if(null == m_objNVControl){
			aobjRecCommandInfo = new ImageCommandInfo[2];
		}
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();
		if(null != m_objNVControl){
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
			//ノーマル用の設定
			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);
			objCommandInfo.setImageCommandStruct(objCommandStruct);
			aobjRecCommandInfo[iIndex++] = objCommandInfo;
		}
		// This entry has command type 257 and function type 0. It sets bitmaps but does not print
		// them.
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0);
		//ノーマル用の設定
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;
		//次のコマンド情報を作成
		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		// This entry has command type 34 and is the only one with PrintBitmap set. Its default
		// maximum command height is 128, and adjustImageStruct may change it.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(128);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		// All entries belong to station 0 as a shared (not independent) station, with 1536 bytes
		// of download memory.
		m_objImageCommandControl.setDownloadMemorySize(1536);

	}
	/**
	 *
	 * グラフィックで使用する空き容量をチェックする
	 *
	 * @param iWidth  画像の幅
	 * @param iHeight 画像の高さ
	 * @param iColor  画像の色
	 * @param iDownloadFreeSize ダウンロードできる容量
	 * @return true:OK / false:オーバー
	 *
	 */
	@Override
	protected boolean checkGraphDownloadSize(final int iWidth,final int iHeight,final int iColor,final int iDownloadFreeSize){
		// Each color plane beyond the first adds one byte to the 24-byte header. Rows are rounded
		// up to whole bytes. For example, width 100, height 50 and 2 colors give header 25 and
		// (107/8) = 13 bytes per row, so 50*13*2+25 = 1325 bytes. A size equal to the free space
		// still fits.
		int iHeaderSize = 24;
		if(iColor != 1){
			iHeaderSize += iColor - 1;
		}
		final int iImageSize = iHeight * ((iWidth + 7)/8) * iColor + iHeaderSize;
		if(iImageSize > iDownloadFreeSize){
			return false;
		}
		return true;
	}
	@Override
	protected void adjustImageStruct(final int iStationIndex
							,final int iRotateMode
							,final ImageCommandStruct objCommandStruct
							,final ImageDataStruct objDataStruct){
		// Only 90-degree rotations count as sideways; normal and 180 rotation do not.
		final boolean bSideway = ((iRotateMode == PTR_RP_RIGHT90)
								|| (iRotateMode == PTR_RP_LEFT90));
		final int iCommandType = objCommandStruct.getCommandType();
		// This applies only to command types with bit 0x20 set and bit 0x100 clear. Type 34 (0x22)
		// qualifies, while 257 (0x101) and 802 do not.
		if((iCommandType & 0x20) == 32){
			if((iCommandType & 0x100) != 256){
				// The row budget is 512, or 256 when printing is not sideways and the port type is
				// nonzero; that case also marks the data for DMA adjustment. The budget is shared
				// across color planes. For example, 2 planes in the 256 case give a maximum
				// command height of 128.
				int iDMAValue = 512;
				if((true != bSideway) && (0 != m_iXmlPortType)){
					objDataStruct.setAdjustingWithDMA(true);
					iDMAValue = 256;
				}
				objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
			}
		}
	}
	@Override
	protected void claimDevice() throws JposException{
		super.claimDevice();
	}
	@Override
	protected void releaseDevice(){
		super.releaseDevice();
	}

	@Override
	protected void createOutputInstance() throws JposException{
		try {
			// Everything is built only when no async thread exists, so repeated calls do nothing
			// until deleteOutputInstance sets the thread back to null.
			if(null == m_objAsyncThread){
				m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort,m_strXmlOutputClass,m_strXmlOutputClassAssem);
				if(null == m_objOutputToPrinter){
					throw new JposException(-1,"Could not create an instance.");
				}
				// Buffer clearing is marked as supported when bit 0x4000 of the other-function
				// flags is set.
				m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 16384);
				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
				m_objDataQueue = new AsyncDataQueue();
				if(null == m_objDataQueue){
					throw new JposException(-1,"Could not create an instance.");
				}
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
				// The thread class name comes from the XML configuration. A missing class, a
				// failed instantiation or a wrong type ends in the catch below as a JposException
				// with code -1.
				m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if(null == m_objAsyncThread){
					throw new JposException(-1,"Could not create an instance.");
				}
				m_objAsyncThread.setInstance(m_objOutputToPrinter
									,this
									,(POSPrinter)getEventSource()
									,m_objDataQueue);
				// The thread is started and then suspended at once, so it exists but stays idle
				// after this method returns.
				m_objAsyncThread.start();
				m_objAsyncThread.suspendThread();
			}
		}
		catch(final Exception ex){
			throw new JposException(-1,ex.getMessage(),ex);
		}
	}

	@Override
	protected void deleteOutputInstance(){
		// The queued data is cleared first, so the async thread has nothing left to send while the
		// code below waits for it.
		if(null != m_objDataQueue){
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + "",2);
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",2);
			m_objDataQueue = null;
		}
		if(null != m_objAsyncThread){
			// This local object exists only because wait needs a held monitor. Nothing notifies
			// it, so each pass waits the full 25 ms before checking the state again.
			final Object objWait = new Object();
			final long lStartTime = System.currentTimeMillis();
			// 状態が2になるか、送信タイムアウトの2倍が経過するまで待つ
			synchronized(objWait){
				// The loop stops when the state becomes idle or when twice the transmit timeout
				// has passed. For example, a 5000 ms timeout allows up to 10000 ms. An interrupt
				// is swallowed and the loop goes on.
				while(((lStartTime + (m_lXmlTransmitTimeout * 2L)) >= System.currentTimeMillis())
					&& (m_objProperties.getState() != JPOS_S_IDLE)){
					try{
						objWait.wait(25L);
					}
					catch(final InterruptedException ex){
					}
				}
			}

			// The thread is stopped only after the wait, even if the state never became idle.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}
		// The output object is removed after the thread, together with the factory instance
		// registered for this port.
		if(null != m_objOutputToPrinter){
			m_objOutputToPrinter.deleteService();
			OutputToPrinterFactory.deleteInstance(m_objPort);
		}
		clearWritingData(true);
	}

	@Override
	protected void executeTransactionPrint(final int iStationIndex,final int iControl,final boolean bAsyncMode) throws  JposException{
		// Control 11 starts a transaction and 12 ends it. Any other value does nothing here.
		switch(iControl){
		case 11:
			// A transaction cannot start while 90-degree rotation printing is active; this raises
			// JPOS_E_ILLEGAL with extended code 1005.
			if((null != m_aobjRotatePrint[iStationIndex])
			&& (true == m_aobjRotatePrint[iStationIndex].isRotate90())){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1005,"Under rotation printing.");
			}
			m_aobjTransactionPrint[iStationIndex] = null;
			try{
				// The transaction class is loaded by name per station from the XML configuration.
				// Its start and print settings both come from the current printer setting.
				m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();
				m_aobjTransactionPrint[iStationIndex].setMode(11);
				m_aobjTransactionPrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
				m_aobjTransactionPrint[iStationIndex].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
			}
			catch(final PrinterCommandException ex){
				throw new JposException(ex.getErrorCode(),ex.getErrorCodeExtended(),ex.getMessage(),ex);
			}
			catch(final IllegalParameterException ex){
				throw new JposException(-1,ex.getMessage(),ex);
			}
			catch(final Exception ex){
				throw new JposException(-1,ex.getMessage(),ex);
			}
			break;

		case 12:
			if(null != m_aobjTransactionPrint[iStationIndex]){
				// If 90-degree rotation is active, rotation printing is executed first with mode 1
				// and then with the saved mode, so the saved mode is applied again afterwards.
				if((null != m_aobjRotatePrint[iStationIndex])
				&& (true == m_aobjRotatePrint[iStationIndex].isRotate90())){
					final int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					executeRotatePrint(iStationIndex,1,bAsyncMode);
					executeRotatePrint(iStationIndex,iRotateMode,bAsyncMode);
				}
				// A pending line feed is appended to the transaction data once and the flag is
				// cleared, so the next call will not add it again.
				if(true == m_bAppendLF){
					m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0A});
					m_bAppendLF = false;
				}
				final byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
				// Data is sent only when it is non-null and non-empty. Either way, the transaction
				// is flushed and discarded afterwards.
				if(null != abyPrintData){
					if(0 != abyPrintData.length){
						final BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
						final BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();
						//set param
						final OutputDataStruct outputData = new OutputDataStruct();
						outputData.setDataInformation(abyPrintData
													, objStartSetting
													, objEndSetting
													, (true));
						try{
							// m_objPrintStruct holds the transaction's statistics only during the
							// send, so sendOutputData can attach them to EJ output. finally clears
							// it even if the send fails.
							m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
							sendOutputData(outputData,bAsyncMode,true,false);
							setPrintedData(m_objPrintStruct);
						}
						finally{
							m_objPrintStruct = null;
						}
					}
				}
				// If sending threw an exception, this flush and reset do not run, and the
				// transaction object stays in place.
				m_aobjTransactionPrint[iStationIndex].flushData();
				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;
		}
	}

	@Override
	protected void initializeUsingCommand() throws JposException{
		initializeRecUsingCommand();
	}

	@Override
	public BaseCommandCreator getCommandCreator(final int iStationIndex,final BaseCommandSetter objCommandSetter){

		// When the station already has a command setter, the call goes to the one-argument
		// overload and the given objCommandSetter is ignored.
		if(null != m_aobjCommandSetter[iStationIndex]){
			return getCommandCreator(iStationIndex);
		}
		// A fresh capability struct with the same values as initializeRecUsingCommand is built
		// here, so the shared m_objCapStruct is left untouched.
		final DeviceCapabilityStruct objCapStruct = new DeviceCapabilityStruct();
		objCapStruct.setDefaultCharHeight(24 ,iStationIndex);
		objCapStruct.setDefaultCharWidth(12,iStationIndex);
		objCapStruct.setCapAlignment(true,iStationIndex);
		objCapStruct.setBaseLineDots(21,iStationIndex);
		objCapStruct.setCapLeftMargin(true,iStationIndex);
		objCapStruct.setCapReverseVideo(true,iStationIndex);
		objCapStruct.setCapShading(false,iStationIndex);
		objCapStruct.setCutterType(0x20,iStationIndex);
		objCapStruct.setDistanceHeadToCutter(145, iStationIndex);
		objCapStruct.setDistanceStampToCutter(0,iStationIndex);
		objCapStruct.setFixedKanjiFont(0,iStationIndex);
		objCapStruct.setHeadType(0x03,iStationIndex);
		objCapStruct.setKanjiFontNumber(1,iStationIndex);
		objCapStruct.setLineSpacingMax(0xFF,iStationIndex);
		objCapStruct.setLineSpacingMin(0x01,iStationIndex);
		objCapStruct.setMaxTimesFontHeight(8,iStationIndex);
		objCapStruct.setMaxTimesFontWidth(8,iStationIndex);
		objCapStruct.setPrintDpiX(180,iStationIndex);
		objCapStruct.setPrintDpiY(180,iStationIndex);
		objCapStruct.setReverseFeedMax(0, iStationIndex);
		objCapStruct.setStationPresent(true,iStationIndex);
		objCapStruct.setUnderLineThicknessMax(2,iStationIndex);
		int iMaxPageHeight = 0;
		if(true == m_bXmlTwoColor){
			iMaxPageHeight = 831;
		}
		else{
			iMaxPageHeight = 1662;
		}
		objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

		final CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		final CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		objCapStruct.setFontInfo(objFontA,0,iStationIndex);
		objCapStruct.setFontInfo(objFontB,1,iStationIndex);

		objCommandSetter.setDeviceCapability(objCapStruct);
		try{
			objCommandSetter.setCommandAlignment("");
			objCommandSetter.setCommandBold("");
			objCommandSetter.setCommandClearData("");
			objCommandSetter.setCommandClearError("");
			objCommandSetter.setCommandCodepage("");
			objCommandSetter.setCommandColor("");
			objCommandSetter.setCommandCutter("");
			objCommandSetter.setCommandFont("");
			objCommandSetter.setCommandFontSize("");
			objCommandSetter.setCommandFontType("");
			objCommandSetter.setCommandGetMaintenance("");
			objCommandSetter.setCommandGetStatusRealTime("");
			objCommandSetter.setCommandInternationalChar("");
			objCommandSetter.setCommandKanjiUnderline("");
			objCommandSetter.setCommandLeftMargin("");
			objCommandSetter.setCommandLineHead("");
			objCommandSetter.setCommandPageBegin("");
			objCommandSetter.setCommandPageCancel("");
			objCommandSetter.setCommandPagePrint("\f");
			objCommandSetter.setCommandPanelSwitch("");
			objCommandSetter.setCommandPosition(0,"");
			objCommandSetter.setCommandPosition(1,"");
			objCommandSetter.setCommandPrintFlashBitmap("");
			objCommandSetter.setCommandPrintLF("");
			objCommandSetter.setCommandQuality("");
			objCommandSetter.setCommandResetMaintenance("");
			objCommandSetter.setCommandReverseVideo("");
			objCommandSetter.setCommandSelectPrinter("");
			objCommandSetter.setCommandSetLF("");
			objCommandSetter.setCommandUnderline("");
			objCommandSetter.setCommandUnitFeed("");
			objCommandSetter.setCommandUpsideDown("");
			objCommandSetter.setCommandPageModeBegin(0,"");
			objCommandSetter.setCommandPageModeClear("");
			objCommandSetter.setCommandPageModePrintDirection("");
			objCommandSetter.setCommandPageModePrintArea("");
		}
		catch(final IllegalParameterException ex){
		}
		// The setter is returned as the command creator, so the caller must pass an object that is
		// both.
		return objCommandSetter;
	}

	@Override
	protected void sendOutputData(final OutputDataStruct outputData,final int iTransmitType,final boolean bAsync,final boolean bFlow,final boolean bImmediate) throws JposException{
		// The busy check comes first, so no data is marked or sent while asynchronous EJ output is
		// in progress.
		if(false == m_objConfirmState.getEJAsyncOutputStatus()){
			// m_objPrintStruct may be null here when the calling path did not set it, and it is
			// attached as null in that case.
			if(m_IsWriteToEJ == true){
				outputData.setWriteToEJ(m_IsWriteToEJ);
				outputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			super.sendOutputData(outputData,iTransmitType,bAsync,bFlow,bImmediate);
		}
		else{
			throw new JposException(JposConst.JPOS_E_BUSY, 0,"Printer is being used by another process.");
		}
	}

	@Override
	public synchronized void directIO(final int iCommand, final int[] aiData,final Object object) throws JposException {
		// Only commands 100 and 200 enable EJ writing for this call. Every other command runs with
		// the flag false, and finally resets it in all cases.
		if(100 == iCommand)
		{
		 m_IsWriteToEJ = true;
		}
		if(200 == iCommand)
		{
			m_IsWriteToEJ = true;
		}
		try{
			super.directIO(iCommand, aiData, object);
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}

	@Override
	public synchronized void printBarCode(final int iStation
		, final String strData,final int iSymbology
		, final int iHeight,final int iWidth
		, final int iAlignment,final int iTextPosition) throws JposException
	{
		// The flag is set before any validation. If a check below throws, the outer finally still
		// clears it.
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
		checkOpenClaimEnable();
		String ver_info = CommonProperties.getUposVersion();
		// The initialized check runs only when the UPOS version property is the string "false".
		if(ver_info.equals("false"))
		{
			checkInitialized();
		}
		final int iStationIndex = getStationIndex(iStation);

		// The journal station is rejected with extended code 1004, even though getStationIndex has
		// already accepted it.
		if(iStation == PTR_S_JOURNAL){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"\"station\" parameter is illegal.");
		}
		if(false == getCapBarCode(iStationIndex)){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1003,"There is no function.");
		}

		if((null != m_aobjPageMode[iStationIndex]) && (true == m_aobjPageMode[iStationIndex].isPageMode())){
			if(false == checkPageModePrintBarcode(iStationIndex)){
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1003,"There is no function.");
			}
		}
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		// Parameters are checked in their original units, before the map-mode conversion below.
		checkPrintBarCodeParameter(iStationIndex,strData,iSymbology,iHeightDots,iWidthDots,iAlignmentDots,iTextPosition);

		final int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		// Map mode 1 skips conversion. In any other mode, only positive values are converted,
		// using Y dpi for height and X dpi for width and alignment. Zero and negative values pass
		// through unchanged.
		if(1 != iCurrentMapMode){
			if(0 < iHeightDots){
				iHeightDots = UnitConversion.convertMapToDot(iHeight,iCurrentMapMode,m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if(0 < iWidthDots){
				iWidthDots = UnitConversion.convertMapToDot(iWidth,iCurrentMapMode,m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			if(0 < iAlignmentDots){
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,iCurrentMapMode,m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}
		//変換
		byte[] abyData = null;
		try{
			abyData = convertBarCodeData(strData,iSymbology);
		}
		catch(final JposException ex){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"\"data\" parameter is illegal.");
		}
		// In page mode, the rotation comes from the page-mode print direction. Alignment is passed
		// to executePageModePrintBarcode instead of the creator, and the method returns early
		// while the outer finally still clears the flag.
		if((null != m_aobjPageMode[iStationIndex]) && (true == m_aobjPageMode[iStationIndex].isPageMode())){
			BaseBarCodeCommandCreator objCommandCreator;
			try {
				objCommandCreator = createBarCodeInstance(iStationIndex,iHeightDots,iWidthDots,0,iTextPosition,getRotateModeFromPageModeDirection(iStationIndex));
				executePageModePrintBarcode(iStationIndex,iSymbology,iAlignmentDots,abyData,objCommandCreator);
				return;
			} catch (IllegalParameterException e) {
				throw new JposException(-1,e.getMessage(),e);
			}
		}
		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;
		// The rotation starts from RotateSpecial. An active barcode rotation replaces it with the
		// rotate-print mode, and checkRotatePrint decides the final value.
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		if((null != m_aobjRotatePrint[iStationIndex]) && (true == m_aobjRotatePrint[iStationIndex].isRotateBarcode())){
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			if(true == m_aobjRotatePrint[iStationIndex].isRotate90()){
				bRotatePrintMode = true;
			}
		}
		iRotateMode = checkRotatePrint(iStationIndex
								,iRotateMode
								,false
								,false
								,true);

		// Outside rotate-print mode, a non-normal rotation is built into the barcode command
		// itself. iRotateMode is then reset to 1 after creation, so the printer setting does not
		// rotate the barcode a second time.
		if((true != bRotatePrintMode)
		&& (1 != iRotateMode)){
			bAddRotateCommand = true;
		}
		// An open transaction collects the barcode instead of sending it, except in rotate-print
		// mode.
		if((true != bRotatePrintMode)
		&& (null != m_aobjTransactionPrint[iStationIndex])){
			bTransaction = true;
		}

		BarCodeCommandStruct objCommandStruct = null;
		try{
			final BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex,iHeightDots,iWidthDots,iAlignmentDots,iTextPosition,iRotateMode);
			//変換
			objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology,abyData,bAddRotateCommand);
			if(true == bAddRotateCommand){
				iRotateMode = 1;
			}
			// With slip selection 3, a barcode taller than the maximum page height for 3 is
			// rejected as an illegal height.
			if((3 == ((PrinterCommonProperties)m_objProperties).getSlipSelection())
			&& (getMaxPageHeight(3,true) < objCommandStruct.getHeight())){
				throw new JposException(JposConst.JPOS_E_ILLEGAL
										,1004
										,"\"height\" parameter is illegal.");
			}
		}
		catch(final PrintBarCodeException ex){
			throw new JposException(JposConst.JPOS_E_ILLEGAL,ex.getErrorCode(),ex.getMessage(),ex);
		}
		catch(final IllegalParameterException ex){
			throw new JposException(-1,ex.getMessage(),ex);
		}
		if(true == bRotatePrintMode){
			printSidewayBarCode(iStationIndex,objCommandStruct,iRotateMode);
		}
		else{
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			// The barcode's dot height and width are recorded together with the default character
			// size and current line spacing, and the barcode count is set to 1.
			m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight()
						, objCommandStruct.getWidth()
						, m_objCapStruct.getDefaultCharHeight(iStationIndex)
						, m_objCapStruct.getDefaultCharWidth(iStationIndex)
						, m_objPrinterSetting.getLineSpacing());
			m_objPrintStruct.setBarCodePrintedCount(1);
			try {
				printNormalBarCode(iStationIndex,objCommandStruct.getCommand(),iRotateMode,bTransaction);
				// A direct print records statistics at once. Inside a transaction, they are added
				// to the transaction, which reports them when it ends.
				if(true != bTransaction){
					setPrintedData(m_objPrintStruct);
				}
				else{
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}
			}
			catch(final JposException ex){
				throw ex;
			}
			finally{
				m_objPrintStruct = null;
			}
		}
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}

	@Override
	public synchronized void setBitmap(final int iBitmapNumber
						,final int iStation
						,final String strFileName
						,final int iWidth
						,final int iAlignment) throws JposException {
		// Setting a bitmap for the receipt station also marks its output for the EJ. The flag is
		// cleared whatever super does.
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
			super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
		}
		catch(final Throwable ex){
			throw ex;
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}

	/**
	 *
	 * プリンタにビットマップデータを送ります。
	 *
	 * @param iStation ビットマップを印字するステーションID
	 * @param strFileName ビットマップファイル名
	 * @param iWidth ビットマップの印字横幅
	 * @param iAlignment ビットマップの印字横位置
	 *
	 */
	@Override
	public synchronized void printBitmap(final int iStation
						,final String strFileName
						,final int iWidth
						,final int iAlignment) throws JposException{
		// Same flag handling as printNormal, applied around the parent's bitmap printing.
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
			super.printBitmap(iStation, strFileName, iWidth, iAlignment);
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}

	@Override
	public void printMemoryBitmap (final int iStation
								, final byte[] objData
								, final int type
								, final int width
								, final int alignment) throws JposException{
		// Unlike the other wrappers, this method is not synchronized, but it sets and clears the
		// shared flag the same way.
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
			super.printMemoryBitmap(iStation, objData, type, width, alignment);
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}

	/**
	 *
	 * プリンタにデータを送り印字します。
	 * @param iStation 印字するステーション
	 * @param strData 印字するデータ
	 *
	 */
	@Override
	public synchronized void printNormal(final int iStation
					,final String strData) throws JposException{
		// Only the receipt station marks the printed data for the EJ. Other stations print with
		// the flag false.
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
			super.printNormal(iStation, strData);
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}
	/**
	 * プリンタに即時印字をかけます。
	 * @param iStation 即時印字するステーションID
	 * @param strData 即時印字するデータ
	 */
	@Override
	public synchronized void printImmediate(final int iStation
						,final String strData) throws JposException{
		// Immediate printing goes through the same flag as printNormal, so receipt data reaches
		// sendOutputData marked for the EJ.
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
			super.printImmediate(iStation, strData);
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}
	@Override
	public synchronized void printTwoNormal(final int iStations
							, final String strData1
							, final String strData2) throws JposException{
		// The flag is set only when iStations equals PTR_S_RECEIPT exactly. Any other station
		// value leaves it false.
		if(iStations == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
			super.printTwoNormal(iStations, strData1, strData2);
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}
	@Override
	public synchronized void rotatePrint(final int iStation,final int iRotation) throws JposException
	{
		// The flag covers whatever output the parent sends while changing the rotation of the
		// receipt station.
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
			super.rotatePrint(iStation, iRotation);
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}
	@Override
	public synchronized void transactionPrint(final int iStation,final int iControl) throws JposException
	{
		// Receipt transaction control runs with the flag set, so when a transaction ends, its data
		// is sent marked for the EJ.
		if(iStation == PTR_S_RECEIPT){
			m_IsWriteToEJ = true;
		}
		try{
			super.transactionPrint(iStation, iControl);
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}
	@Override
	public void pageModePrint(final int iControl) throws JposException
	{
		// Control 3 always marks the output. Control 2 marks it only when the page-mode station is
		// 2. This method is not synchronized.
		if(iControl == 3
		|| (iControl == 2) && (((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2)){
			m_IsWriteToEJ = true;
		}
		try{
			super.pageModePrint(iControl);
		}
		finally{
			m_IsWriteToEJ = false;
		}
	}
	@Override
	public synchronized void retrieveStatistics(final String[] astrStatisticsBuffer) throws JposException{
		// The open/claim/enable check runs before the busy check, so its errors take precedence.
		checkOpenClaimEnable();
		if(false == m_objConfirmState.getEJAsyncOutputStatus()){
			super.retrieveStatistics(astrStatisticsBuffer);
		}
		else{
			throw new JposException(JposConst.JPOS_E_BUSY, 0,"Printer is being used by another process.");
		}
	}
	@Override
	public synchronized void resetStatistics(final String strStatisticsBuffer) throws JposException{
		checkOpenClaimEnable();
		// Statistics cannot be reset while asynchronous EJ output is in progress; the same busy
		// rule applies to retrieve and update.
		if(false == m_objConfirmState.getEJAsyncOutputStatus()){
			super.resetStatistics(strStatisticsBuffer);
		}
		else{
			throw new JposException(JposConst.JPOS_E_BUSY, 0,"Printer is being used by another process.");
		}
	}
	@Override
	public synchronized void updateStatistics(final String strStatisticsBuffer) throws JposException{
		checkOpenClaimEnable();
		if(false == m_objConfirmState.getEJAsyncOutputStatus()){
			super.updateStatistics(strStatisticsBuffer);
		}
		else{
			throw new JposException(JposConst.JPOS_E_BUSY, 0,"Printer is being used by another process.");
		}
	}
	/**
	 *
	 * バーコードを印字します。
	 *
	 * @param iStationIndex ステーションインデックス
	 * @param abyData バーコードデータ
	 * @param iRotateMode 回転モード
	 * @param bTransaction true:トランザクションで使用 / false:通常
	 *
	 */
	@Override
	protected void printNormalBarCode(final int iStationIndex
									,final byte[] abyData
									,final int iRotateMode
									,final boolean bTransaction) throws JposException{
		//回転モードの設定
		final BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The start setting carries the rotation with buffering on. The end setting is a clone
		// with buffering off, so buffering is switched off once the barcode data is done.
		objStartSetting.setRotationMode(iRotateMode);
		objStartSetting.setBuffer(true);
		final BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);
		// A direct print sends the data with the statistics struct attached when one is set, using
		// the current async mode. Inside a transaction, the data and both settings are only
		// appended.
		if(false == bTransaction){
			//設定
			final OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData,objStartSetting,objEndSetting,(true));
			if(null != m_objPrintStruct){
				objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
			}
			sendOutputData(objOutputData,getAsyncMode(),true,false);
		}
		else{
			addTransactionData(iStationIndex,abyData,objStartSetting,objEndSetting);
		}
	}
}
