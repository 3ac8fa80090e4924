/*
 * Configures a JavaPOS printer service that has a single receipt station at index 0. It sets fixed
 * capability values, applies settings from the XML entry (port type, paper width, two-byte
 * character type, auto power-off), and builds the command-string and image-command tables. These
 * protected overrides fill state they share with CommonPrinterService: the property object, the
 * station setting array, the printer setting, the capability struct, the command setter array and
 * the image command control. setInitInformation stores paper size and auto power-off as device
 * settings 3 and 6. updateProperties, updateUsingCommand and setRecCharcterFontInfo read device
 * setting 2 (language type) back from m_objPrinterInit. directIO handles two commands itself and
 * passes all others to the base.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * JavaPOS Printer Device Service Class
 */

public class P60Service extends CommonPrinterService
		implements UPOSPOSPrinterConst {
    /**
     * Auto power off Delay Time
     */
    protected int m_iXmlAutoPowerOff = 60;

	/**
	 * Constructor
	 *
	 */
	public P60Service() {
		super();

		// The property, printer-setting and station-setting objects created here are the shared
		// state that every method below fills; the casts to PrinterCommonProperties throughout
		// this class depend on this concrete type.
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new CommonPrinterSetting(0);

		// Only slot 0 is populated, and every method in this class works on station index 0.
		m_aobjStationSetting[0] = new CommonStationSetting();

		// Fixed text reported as the device service and physical device descriptions.
		m_strDeviceServiceDescription ="TM-P60 Printer JavaPOS Service "
				+ "Driver, Copyright(c) Sample Devices Ltd. 2004";
		m_strPhysicalDeviceDescription ="Sample Devices TM-P60 Printer";

	}

	/**
	 * Initialize Service Setting.
	 * Reads the auto power off time from the XML setting information.
	 *
	 * @throws JposException
	 */
	protected void initializeServiceSetting() throws JposException {
		// Base settings are read before the model-specific AutoPowerOff key.
		super.initializeServiceSetting();
		// read xml
		// power off timer
		try {
		    // If reading the key throws for any reason, the exception is swallowed and the default
		    // of 60 stays; setInitInformation later passes this value on as device setting 6.
		    m_iXmlAutoPowerOff =
		    	m_objEntry.getIntValue("AutoPowerOff");
		} catch (Exception ex) {
		}
	}

	/**
	 * This method initialize the common printer properties.
	 */
	protected void initializeCommonProperties() {
		// objProperties and m_objProperties refer to the same object; the cast only exposes the
		// printer-specific setters.
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties)m_objProperties;
		// Power reporting starts at 1 and the port type switch below overrides it: type 1 gives 0;
		// types 2, 3 and 5 give 2; any other type keeps 1.
		m_objProperties.setCapPowerReporting(1);
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);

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

		// These character set values are provisional, because setCharacterSetProperties at the end
		// of this method overwrites CharacterSet, CharacterSetList and CapCharacterSet from the
		// two-byte character setting.
		objProperties.setCapCharacterSet(998);
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(false);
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
		objProperties.setCharacterSet(437);
		objProperties.setCharacterSetList(
		new int[] { 
				});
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

		// Maps the XML TwoByteCharacter value to the type code that setCharacterSetProperties and
		// updateUsingCommand switch on: 1→2, 2→8, 3→4, 4→16, and anything else, including 0, →1.
		// For example, an XML value of 3 yields type 4 and character set 950.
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
			default:
				iKanjiType = 1;
				break;
		}
		setCharacterSetProperties(iKanjiType);
	}

	/**
	 * This method initialize the Journal properties.
	 */
	protected void initializeJournalProperties() {
	}

	/**
	 * This method initialize the Receipt properties.
	 */
	protected void initializeReceiptProperties() {
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties)m_objProperties;
		// The receipt is the only station, so every per-station setter below gets index 0.
		int iStationIndex = 0;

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

		// Mark feed, paper cut, stamp and lines-to-cut are receipt-only properties and take no
		// station index.
		objProperties.setCapRecMarkFeed(0);
		objProperties.setCapStnNearEndSensor(false,iStationIndex);
		objProperties.setCapRecPapercut(true);
		objProperties.setCapStnPresent(true,iStationIndex);
		objProperties.setCapStnRight90(true,iStationIndex);

		objProperties.setCapStnRotate180(true,iStationIndex);
		objProperties.setCapRecStamp(false);
		objProperties.setCapStnUnderline(true,iStationIndex);
		objProperties.setCapStnPageMode(true,iStationIndex);
		objProperties.setStnBarCodeRotationList(
				new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90,
						PTR_RP_LEFT90, PTR_RP_ROTATE180 },
				iStationIndex);
		objProperties.setStnBitmapRotationList(
				new int[] { PTR_RP_NORMAL, PTR_RP_RIGHT90,
						PTR_RP_LEFT90, PTR_RP_ROTATE180 },
				iStationIndex);
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN,
				iStationIndex);
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,
				iStationIndex);

		objProperties.setStnEmpty(false,iStationIndex);
		objProperties.setStnLetterQuality(false,iStationIndex);

		// Line chars, the line chars list and the line width set here are provisional; the
		// paper-size switch below replaces them.
		objProperties.setStnLineChars(42,iStationIndex);
		objProperties.setStnLineCharsList("",iStationIndex);
		// Line height 24 and spacing 30 dots agree with the station setting defaults assigned
		// further down, which setRecCharcterFontInfo later recomputes per font.
		objProperties.setStnLineHeight(24,iStationIndex);
		objProperties.setStnLineSpacing(30,iStationIndex);
		objProperties.setStnLineWidth(420,iStationIndex);

		objProperties.setStnNearEnd(false,iStationIndex);
		objProperties.setStnSidewaysMaxChars(120,iStationIndex);
		objProperties.setStnSidewaysMaxLines(14,iStationIndex);

		objProperties.setPageModeDescriptor(15,iStationIndex);
		objProperties.setPageModePrintDirection(1,iStationIndex);
		// The page mode print area starts as an empty rectangle at the origin.
		objProperties.setPageModePrintArea(new Rectangle(0,0,0,0),iStationIndex);
		objProperties.setPageModeHorizontalPosition(0,iStationIndex);
		objProperties.setPageModeVerticalPosition(0,iStationIndex);

		// A paper size of 58 gives 42 characters over 420 dots, that is 42 × 10 dots with the
		// default 10-dot font width. Every other value, including 60 and 0, gives 43 characters
		// over 432 dots. The page mode area is 1200 dots high in both cases, the same as
		// MaxPageHeight in the capability struct.
		switch(m_iXmlRecPaperSize){
			case 58:
				objProperties.setStnLineChars(42,iStationIndex);
				objProperties.setStnLineCharsList("",iStationIndex);
				objProperties.setStnLineWidth(420,iStationIndex);
				objProperties.setPageModeArea(new Dimension(420,1200),iStationIndex);
				break;
			default:
				objProperties.setStnLineChars(43,iStationIndex);
				objProperties.setStnLineCharsList("",iStationIndex);
				objProperties.setStnLineWidth(432,iStationIndex);
				objProperties.setPageModeArea(new Dimension(432,1200),iStationIndex);
				break;
		}

		objProperties.setRecLinesToPaperCut(3);

		// Font index 1 is the default. Its metrics here (10×24 single-byte, 20×24 double-byte,
		// baseline 21) repeat case 1 of setRecCharcterFontInfo, so the two must be kept in step.
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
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

		// Add a supported function flag
		m_iSupportFunction |= 0x40;
		// This runs last, after bit 0x40 is ORed into m_iSupportFunction and every station value
		// above is assigned.
		setPrinterSetting(iStationIndex);
	}

	/**
	 * This method initialize the Slip properties.
	 */
	protected void initializeSlipProperties() {
	}

	/**
	 * Initialize some properties from the device settings.
	 */
	protected void updateProperties() {
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;

		// Device setting 2 must be a non-null Integer, or unboxing throws. Its value goes through
		// the same switch as the XML-derived type, so this call replaces the character set chosen
		// in initializeCommonProperties.
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType.intValue());

		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// Takes the low 16 bits and divides by 100, which reverses the scaling in
		// setInitInformation: a stored 5800 gives 58.
		int iPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;

	    updateSidewaysMaxLines(iStationIndex);

		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(0);

		// m_objDeviceSetting is replaced by a clone of the printer setting, taken after the
		// assignments above, and is then updated with a null argument.
		m_objDeviceSetting =
			(BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

	}

	/**
	 * Set Character set property
	 *
	 * @param iKanjiType Character global type
	 */
	protected void setCharacterSetProperties(int iKanjiType ) {
		// Starts at 437. Each case sets CharacterSet, an empty CharacterSetList and
		// CapCharacterSet together so the three stay consistent. Types 2, 4, 8 and 16 give 932,
		// 950, 936 and 936 with CapCharacterSet 11. Type 1 and any unknown type give 437 with 998.
		int iCharacterSet = 437;
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties)m_objProperties;

		switch(iKanjiType) {
			case 1 :
				iCharacterSet = 437;
				// set CharacterSetList property
				objProperties.setCharacterSetList(
						new int[] { } );
				// set CharacterSet property & CapCharacterSet property
				objProperties.setCharacterSet(437);
				objProperties.setCapCharacterSet(998);
				break;

			case 2 :
				iCharacterSet = 932;
				objProperties.setCharacterSetList(
						new int[] { } );
				objProperties.setCharacterSet(932);
				objProperties.setCapCharacterSet(11);
				break;
			case 4 :
				iCharacterSet = 950;
				objProperties.setCharacterSetList(
						new int[] { } );
				objProperties.setCharacterSet(950);
				objProperties.setCapCharacterSet(11);
				break;
			case 8 :
				iCharacterSet = 936;
				objProperties.setCharacterSetList(
						new int[] { } );
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);
				break;
			case 16:
				iCharacterSet = 936;
				objProperties.setCharacterSetList(
	        			new int[] {});
				objProperties.setCharacterSet(936);
				objProperties.setCapCharacterSet(11);

				// Only type 16 adds bit 0x10 to m_iSupportFunction. The bit is ORed in, so a later
				// call with another type does not clear it.
				m_iSupportFunction |= 0x10;

				break;
			default:
				iCharacterSet = 437;
				objProperties.setCharacterSetList(
						new int[] { } );
				objProperties.setCharacterSet(437);
				objProperties.setCapCharacterSet(998);
				break;
		}

        // The printer setting receives the same character set that was put into the property.
        m_objPrinterSetting.setCharacterSet(iCharacterSet);
        //initial data_set international char
        if ( !m_bXmlUsedInterCharacterSet ) {
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
	}


	/**
	 * Create OutputCommand Object
	 *
	 * @throws JposException Initialize class failed.
	 */
	protected void createCommandInstance() throws JposException {
		// A null class name and an empty one both fail with JPOS_E_NOSERVICE and the same message.
		if (m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[0].length() ==  0) {
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}

		try {
			// The command setter is loaded by class name through reflection. It needs a
			// no-argument constructor and must be a BaseCommandSetter; any failure to load,
			// instantiate or cast is reported as JPOS_E_NOSERVICE.
			m_aobjCommandSetter[0] = (BaseCommandSetter)Class
						.forName(m_astrXmlCmdSetClass[0])
						.newInstance();
		} catch (Exception ex) {
			throw new JposException(
					JposConst.JPOS_E_NOSERVICE,
					"Could not create an instance.");
		}
		// A fresh capability struct is created here; initializeRecUsingCommand and
		// updateUsingCommand fill it and hand it to the command setter created just above.
		m_objCapStruct = new DeviceCapabilityStruct();
	}

	/**
	 * Initialize printer setting that depended on printer property.
	 *
	 * @throws JposException Setting was failed.
	 */
	protected void initializeUsingCommand() throws JposException {
		// Only the receipt station needs command-based setup.
		initializeRecUsingCommand();
	}

	/**
	 * Initialize the receipt station of setting
	 * that was depended on the printer property.
	 *
	 * @throws JposException Setting was failed.
	 */
	protected void initializeRecUsingCommand() throws JposException {

		// This method uses the capability struct and the slot-0 command setter that
		// createCommandInstance assigns, so it depends on that method having run.
		int iStationIndex = 0;

		// The default character of 10×24 dots with baseline 21 is font B (index 1), the station's
		// default font.
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(10, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(72, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		m_objCapStruct.setPrintDpiX(203,iStationIndex);
		m_objCapStruct.setPrintDpiY(203,iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		// 1200 is the same height used for the page mode area and for the raster image command's
		// maximum height.
		m_objCapStruct.setMaxPageHeight(1200, iStationIndex);

		// Three fonts are registered at indexes 0, 1 and 2: A is 12×24, B is 10×24 and C is 8×16.
		// B and C are cloned from A and only their type, width, height and unit are reset, so
		// their kanji size comes from A unless the block below changes it.
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		CharacterInformationStruct objFontB =
				(CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(10);
		objFontB.setHeight(24);
		objFontB.setUnit(0);

		CharacterInformationStruct objFontC =
			(CharacterInformationStruct)objFontA.clone();
		objFontC.setFontType(2);
		objFontC.setWidth(8);
		objFontC.setHeight(16);
		objFontC.setUnit(0);

		// Only for XML two-byte type 1 (mapped to type 2) do B and C get narrower kanji sizes,
		// 20×24 and 16×16. These match the double-byte widths that setRecCharcterFontInfo uses for
		// those fonts.
		if ( 1 == m_iXmlTwoByteCharacter ) {
			objFontB.setKanjiWidth(20);
			objFontB.setKanjiHeight(24);
			objFontC.setKanjiWidth(16);
			objFontC.setKanjiHeight(16);
		}

		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

		// capability setting
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		try {
			// Every command string is registered empty except page print, which is a form feed. An
			// IllegalParameterException from any setter skips the remaining ones and is rethrown
			// as a JposException with codes -1 and 0, keeping the message and cause.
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
			// The kanji font command is registered only when CapCharacterSet is 11, meaning
			// setCharacterSetProperties chose a two-byte type.
			if ( 11 == ((PrinterCommonProperties)m_objProperties).
					getCapCharacterSet() ){
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			}
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			// Position commands are registered for both index 0 and index 1.
			m_aobjCommandSetter[iStationIndex].setCommandPosition(
					0,	"");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(
					1,	"");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(
					0,	"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
		} catch(IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 * Update printer setting.
	 */
	protected void updateUsingCommand() {
		// Any exception from re-registering the kanji font command is ignored, so the capability
		// update below still runs.
		try {
			if (11!=((PrinterCommonProperties)m_objProperties).
					getCapCharacterSet()) {
				m_aobjCommandSetter[0].setCommandKanjiFont("");
			} else {
				m_aobjCommandSetter[0].setCommandKanjiFont("");
			}
		} catch (Exception ex) {
		}

		// Kanji font number by language type: 1→0, 2→3, and 4, 8 or 16→1; any other value keeps 0.
		// Device setting 2 must be a non-null Integer.
		int iKanjiFontNumber = 0;
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		switch (objLanguageType.intValue()) {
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
		}

		int iStationIndex = 0;
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);

		// The struct is handed to the setter again because its kanji font number has just changed.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

	}

	/**
	 * Set the information of printers.
	 * (environment for a printer)
	 */
	protected void setInitInformation() {

		int iPaperSize;
        // Paper size from XML: 58 and 60 are kept, any other positive value becomes 58, and the
        // result is then multiplied by 100 (58 → 5800, 80 → 5800). Zero or negative values are
        // stored unscaled. updateProperties reverses the scaling with & 0xFFFF and /100.
        iPaperSize = m_iXmlRecPaperSize;
		if (0 < iPaperSize) {
			switch(iPaperSize) {
				case 58:
				case 60:
					break;
				default:
    				iPaperSize = 58;
					break;
				}
				iPaperSize = iPaperSize * 100;
		}
        Integer objPaperSize = new Integer(iPaperSize);
		m_objPrinterInit.setDeviceSetting(
				3, objPaperSize);

		// The auto power-off time (default 60, or the XML value) is stored as device setting 6.
		Integer objAutoPowerOff = new Integer(m_iXmlAutoPowerOff);
		m_objPrinterInit.setDeviceSetting(
				6, objAutoPowerOff);

		// The base method runs only after device settings 3 and 6 are in place.
		super.setInitInformation();
	}

	/**
	 * Create ImageCommandInfo and ImageData.
	 * If m_objNVControl is null, the NV image entry is not created.
	 *
	 */
	protected void createImageCommandStruct() {
		// With an NV control the array has two slots, with the NV entry first and the raster entry
		// second. Without one it has a single slot holding only the raster entry.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[2];

		if ( null == m_objNVControl ) {
			aobjRecCommandInfo = null;
			aobjRecCommandInfo = new ImageCommandInfo[1];
		}

		// iIndex advances only when an entry is stored, so the raster entry lands at index 0 or 1
		// depending on whether the NV entry exists.
		int iIndex = 0;
		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();

		// image command information
		if (null != m_objNVControl) {
			// The NV entry serves SetBitmap only (PrintBitmap is false), in both normal and
			// sideways orientation, at scale 1.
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
		objCommandStruct = new ImageCommandStruct();

		// The raster entry serves both PrintBitmap and SetBitmap, normal and sideways, and is
		// limited to 1200 dots in height per command.
		objCommandStruct.setCommandType(34);
		objCommandStruct.setFunctionType(368);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setMaxCommandHeight(1200);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);

		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// The table is registered for station 0 as not independent, with a download memory size of
		// 0.
		m_objImageCommandControl.setIndependedStation(false);		
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(0);
	}

	/**
	 * Set the information of the character font  when Receipt line is printed.
	 */
	protected void setRecCharcterFontInfo() {
		PrinterCommonProperties objProperties =
			(PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;

		// Device setting 2 (language type) must be a non-null Integer; it is unboxed further down.
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);

		// Font index selects the metrics. Index 0 gives 12×24 single-byte, 24×24 double-byte and
		// baseline 21. Index 1 gives 10×24, 20×24 and baseline 21. Index 2 gives 8×16, 16×16 and
		// baseline 15. Any other index leaves the metrics and line height unchanged.
		int iFont = m_aobjStationSetting[iStationIndex].getFontIndex();

		switch (iFont) {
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
		}

		// For language type 2, the line height and double-byte metrics are written again for the
		// selected font.
		if (2 == objLanguageType.intValue()) {
				switch (iFont) {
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
				}
		}
		// Applies the updated station metrics to the printer setting.
		setPrinterSetting(iStationIndex);
	}

	/**
	 * Set the bar code list that can be used.
	 */
	protected void setBarCodeList() {
		
		// The symbology codes are appended to station 0's list in this order.
		int iStationIndex = 0;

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

	}

	/**
	 * Set the information of the image command.
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode,
			ImageCommandStruct objCommandStruct,
			ImageDataStruct objDataStruct) {

		// A print counts as sideways when the rotate mode is 257 or 258.
		boolean bSideway = (257 == iRotateMode
				|| 258 == iRotateMode);

		int iCommandType = objCommandStruct.getCommandType();

		// Print by DMA only when it's not the sideway printing
		if (0x20
				== (iCommandType & 0x20)) {

	        if (0x100
	        		== (iCommandType & 0x100)) {
	        	return;
	        }

    		if (bSideway) {
    			return;
    		}

    		if (0 == m_iXmlPortType) {
    			return;
    		}

    		// In that case the maximum command height drops to 400, below the 1200 that the raster
    		// entry starts with.
    		objDataStruct.setAdjustingWithDMA(true);
    		objCommandStruct.setMaxCommandHeight(400);    		    						
		}

	}

	/**
	 * Return information of the graphic command information that  analyzes
	 * data for output.
	 */
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex,
			int iRotateMode, int iKeyCode) {
		// When the station is not in letter quality, the struct from the base is capped at 600
		// dots per command; a null result is returned unchanged.
		ImageCommandStruct objCommandStruct = super.getImageCommandStruct(
				iStationIndex, iRotateMode, iKeyCode);

		// For Font Quality
		if ((null != objCommandStruct)
					&& (false == getLetterQuality(iStationIndex))) {
			objCommandStruct.setMaxCommandHeight(600);
		}

		return objCommandStruct;
	}

	/**
	 * Check the size of the image data in the surplus of the printer memory.
	 */
	protected boolean checkGraphDownloadSize(int iWidth,
			int iHeight, int iColor, int iDownloadFreeSize) {
		// Bytes needed are rows × bytes per row (width rounded up to whole bytes) × color count,
		// plus 16. For example, 100×50 with 1 color gives 50 × 13 × 1 + 16 = 666, which fits only
		// if iDownloadFreeSize is at least 666.
		int iImageSize = iHeight * ((iWidth+7)/8) * iColor + 16;
		// Confirmation of size
		if (iImageSize > iDownloadFreeSize) {
			return false;
		}
		return true;
	}
	
	/**
	 * UPOS standard directIO method.
	 * @param iCommand Direct IO Command
	 * @param aiData   Pointer to an integer containing or receiving data.
	 * @param objObject Pointer to an Object containing or receiving data.
	 * @exception JposException
	 * <ul>
	 * <li> JPOS_E_CLOSED
	 * <li> JPOS_E_NOTCLAIMED
	 * <li> JPOS_E_DISABLED
	 * <li> JPOS_E_ILLEGAL
	 * </ul>
	 */
	public synchronized void directIO(
			int iCommand, int[] aiData, Object objObject)
					throws JposException {
		//--- Check open, claim, enable
		checkOpenClaimEnable();

		byte[] abyCommand = null;

		// Commands 600 and 610 are handled here, after the open, claim and enable check; every
		// other command goes to the base directIO.
		switch(iCommand)
		{		
			case 600:{
				// Command 600 needs an array of exactly one element whose value lies between 0x30
				// and 0x3A inclusive; otherwise it throws JPOS_E_ILLEGAL with extended code 1004.
				if ( (aiData == null) || (aiData.length != 1)) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL, 1004,
							"The 2nd parameter is illegal.");
				}
				
				if ( (aiData[0] < 0x30) || (aiData[0] > 0x3A) ) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL, 1004,
							"The 2nd parameter is illegal.");
				}
				abyCommand = new byte[] { };
				abyCommand[6] = (byte)(aiData[0]);
					
				sendOutputCommand(
						m_objPrinterSetting.getStation(),
						abyCommand, 1, true, false);	

			}break;

			case 610: {
				// Command 610 also needs a one-element array. It writes the battery state and the
				// power supply state, ORed together, from the stored confirmed-state structure
				// into aiData[0]; no command is sent to the printer.
				if ( (aiData == null) || (aiData.length != 1)) {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL, 1004,
							"The 2nd parameter is illegal.");
				}
									
				int iBatteryState = 0;
				iBatteryState |= m_objConfirmState.
					getPrinterPropStruct().getBatteryState();
    			iBatteryState |= m_objConfirmState.
    				getPrinterPropStruct().getPowerSupplyState();

				aiData[0] = iBatteryState;

			} break;

			default:
				// Unknown commands, with their arguments unchanged, go to the base implementation.
				super.directIO(
						iCommand, aiData, objObject);
				break;
		}
	}


}
