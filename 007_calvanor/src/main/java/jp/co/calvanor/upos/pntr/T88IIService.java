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

public class T88IIService extends CommonPrinterService implements UPOSPOSPrinterConst {

	public T88IIService() {
		super();

		// The description of Property is initialized.
		this.m_objProperties	= new PrinterCommonProperties();
		this.m_objPrinterSetting = new CommonPrinterSetting(0);
		// The station information is initialized.
		this.m_aobjStationSetting[0] = new CommonStationSetting();

		// Description information of Service is set.
		this.m_strDeviceServiceDescription	= "TM-T88II Printer JavaPOS Service Driver, Copyright(c) Acme Ltd. 1999-2004";
		// Description information of device is set.
		this.m_strPhysicalDeviceDescription	= "ACME TM-T88II Printer";
	}

	/**
	 * The fundamental property information (common property) is initialized.
	 */
	@Override
	protected void initializeCommonProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)this.m_objProperties;

		this.m_objProperties.setCapPowerReporting(1);									// CapPowerReporting

		this.m_objProperties.setCapStatisticsReporting(true);											// CapStatisticsReporting
		this.m_objProperties.setCapUpdateStatistics(true);										// CapUpdateStatistics

		// Power reporting depends on the port type.
		switch(this.m_iXmlPortType) {
		case 1:
			this.m_objProperties.setCapPowerReporting(0);									// CapPowerReporting
			break;
		case 2:
		case 3:
		case 5:
			this.m_objProperties.setCapPowerReporting(2);								// CapPowerReporting
			break;
		default:
			break;
		}

		// The fundamental capability information is initialized.
		objProperties.setCapCharacterSet(998);										// CapCharacterSet
		objProperties.setCapConcurrentJrnRec(false);											// CapConcurrentJrnRec
		objProperties.setCapConcurrentJrnSlp(false);											// CapConcurrentJrnSlp
		objProperties.setCapConcurrentRecSlp(false);												// CapConcurrentRecSlp
		objProperties.setCapCoverSensor(true);										// CapCoverSensor
		objProperties.setCapMapCharacterSet(false);												// CapMapCharacterSet
		objProperties.setCapTransaction(true);													// CapTransaction

		// Fundamental information is initialized.
		this.m_objProperties.setCheckHealthText("");													// CheckHealthText
		this.m_objProperties.setClaimed(false);														// Claimed
		this.m_objProperties.setDeviceEnabled(false);												// DeviceEnabled
		this.m_objProperties.setFreezeEvents(false);													// FreezeEvents
		this.m_objProperties.setOutputID(0);														// OutputID
		this.m_objProperties.setPowerNotify(JPOS_PN_DISABLED);										// PowerNotify
		this.m_objProperties.setState(JPOS_S_IDLE);												// State

		// CommonProperties are initialized.
		objProperties.setAsyncMode(false);														// AsyncMode
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);										// CartridgeNotify
		objProperties.setCharacterSet(437);										// CharacterSet
		objProperties.setCharacterSetList(new int[]{});										// CharacterSetList
		objProperties.setCoverOpen(false);														// CoverOpen
		objProperties.setErrorLevel(1);												// ErrorLevel
		objProperties.setErrorStation(0);												// ErrorStation
		objProperties.setErrorString("");														// ErrorString
		objProperties.setFlagWhenIdle(false);													// FlagWhenIdle
		objProperties.setFontTypefaceList(new String[] {""});									// FontTypefaceList
		objProperties.setMapCharacterSet(false);												// MapCharacterSet
		objProperties.setMapMode(PTR_MM_DOTS);													// MapMode
		objProperties.setRotateSpecial(PTR_RP_NORMAL);							// RotateSpecial
		objProperties.setPageModeStation(0);								// PageModeStation

		// Character set is also set depending on the configuration file
		int iKanjiType = 1;
		switch (this.m_iXmlTwoByteCharacter ) {
			case 1 :
				iKanjiType = 2;
				break;
			case 2 :
				iKanjiType = 8;
				break;
			case 3 :
				iKanjiType = 4;
				break;
			case 4 :
				iKanjiType = 16;
				break;
			default :
				iKanjiType = 1;
				break;
		}

		// A character set is sets for PTR to be set.
		this.setCharacterSetProperties(iKanjiType);
	}

	@Override
	protected void initializeJournalProperties() {
	}

	@Override
	protected void initializeReceiptProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)this.m_objProperties;

		int iStationIndex = 0;

		// The initial value of Receipt property is set.
		objProperties.setCapStn2Color(false, iStationIndex);				// CapStn2Color
		objProperties.setCapStnBarCode(true, iStationIndex);			// CapStnBarCode
		objProperties.setCapStnBitmap(true, iStationIndex);				// CapStnBitmap
		objProperties.setCapStnBold(true, iStationIndex);				// CapStnBold
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);					// CapStnColor
		objProperties.setCapStnDhigh(true, iStationIndex);				// CapStnDhigh
		objProperties.setCapStnDwide(true, iStationIndex);				// CapStnDwide
		objProperties.setCapStnDwideDhigh(true, iStationIndex);			// CapStnDwideDhigh
		objProperties.setCapStnEmptySensor(true, iStationIndex);									// CapStnEmptySensor
		objProperties.setCapStnItalic(false, iStationIndex);											// CapStnItalic
		objProperties.setCapStnLeft90(true, iStationIndex);												// CapStnLeft90
		objProperties.setCapRecMarkFeed(0);															// CapRecMarkFeed
		objProperties.setCapStnNearEndSensor(true, iStationIndex);								// CapStnNearEndSensor
		objProperties.setCapRecPapercut(true);											// CapRecPaperCut
		objProperties.setCapStnPresent(true, iStationIndex);											// CapStnPresent
		objProperties.setCapStnRight90(true, iStationIndex);											// CapStnRight90
		objProperties.setCapStnRotate180(true, iStationIndex);											// CapStnRotate180
		objProperties.setCapRecStamp(false);									// CapRecStamp
		objProperties.setCapStnUnderline(true, iStationIndex);											// CapStnUnderline
		objProperties.setCapStnPageMode(true, iStationIndex);												// CapStnPageMode
		objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);			// StnBarCodeRotationList
		objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);			// StnBitmapRotationList
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);									// StnCartridgeState
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);											// StnCurrentCartridge
		objProperties.setStnEmpty(false, iStationIndex);												// StnEmpty
		objProperties.setStnLetterQuality(false, iStationIndex);										// StnLetterQuality
		objProperties.setStnLineChars(42, iStationIndex);									// StnLineChars
		objProperties.setStnLineCharsList("42,56", iStationIndex);	// StnLineCharsList
		objProperties.setStnLineHeight(24, iStationIndex);									// StnLineHeight(12x24 is set as an initial value)
		objProperties.setStnLineSpacing(30, iStationIndex);									// StnLineSpacing
		objProperties.setStnLineWidth(512, iStationIndex);												// StnLineWidth
		objProperties.setStnNearEnd(false, iStationIndex);												// StnNearEnd
		objProperties.setStnSidewaysMaxChars(69, iStationIndex);										// StnSidewaysMaxChars(12x24 is set as an initial value)
		objProperties.setStnSidewaysMaxLines(17, iStationIndex);										// StnSidewaysMaxLines

		objProperties.setPageModeArea(new Dimension(512, 831), iStationIndex);								// PageModeArea
		objProperties.setPageModeDescriptor(15, iStationIndex);	// PageModeDescriptor
		objProperties.setPageModePrintDirection(1, iStationIndex);	// PageModePrintDirection
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);		// PageModePrintArea
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);		// PageModeHorizontalPosition
		objProperties.setPageModeVerticalPosition(0, iStationIndex);		// PageModeVerticalPosition

		// If 58mm paper is set in the configuration file, the paper dependent values are set again.
		switch(this.m_iXmlRecPaperSize) {
		case 58 :
			objProperties.setStnLineChars(30, iStationIndex);
			String strPaperKindList = "30,40";
			objProperties.setStnLineCharsList(strPaperKindList, iStationIndex);
			objProperties.setStnLineWidth(360, iStationIndex);
			objProperties.setStnSidewaysMaxLines(12, iStationIndex);

			objProperties.setPageModeArea(new Dimension(360, 831), iStationIndex);
			break;
		default:
			break;
		}

		objProperties.setRecLinesToPaperCut(5);

		// The station information (get command classification) is initialized.
		this.m_aobjStationSetting[iStationIndex].setFontIndex(0);
		this.m_aobjStationSetting[iStationIndex].setAlignment(-1);
		this.m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
		this.m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
		this.m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
		this.m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
		this.m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
		this.m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
		this.m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		this.m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		this.m_aobjStationSetting[iStationIndex].setLineHeight(24);
		this.m_aobjStationSetting[iStationIndex].setLineSpacing(30);
		this.m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		// PrinterSetting is updated.
		this.setPrinterSetting( iStationIndex );
	}

	@Override
	protected void initializeSlipProperties() {
	}

	/**
	 * Print setting is updated depending on the device settings.
	 */
	@Override
	protected void updateProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)this.m_objProperties;

		int iStationIndex = 0;

		// CharacterSet is checked.
		Integer objLanguageType = (Integer)this.m_objPrinterInit.getDeviceSetting(2);
		this.setCharacterSetProperties(objLanguageType.intValue());

		Integer objPaperSize = (Integer)this.m_objPrinterInit.getDeviceSetting(3);
		int iPaperSize = (objPaperSize.intValue() & 0x0000ffff) / 100;

		this.updateSidewaysMaxLines(iStationIndex);

		long lIndependent = 1280L;

		this.m_objPrinterSetting.setIndependentProperties(lIndependent);

		// Older firmware does not support character set 858, so it is removed from the list.
		if (this.m_objPrinterInit.getFirmID() < 0x000030) {
			boolean bFound = false;
			int[] iaCharacterSet = ((PrinterCommonProperties)this.m_objProperties).getCharacterSetList();
			int iCount = 0;

			for (iCount = 0; iCount < iaCharacterSet.length; iCount++) {
				if (iaCharacterSet[iCount] == 858) {
					bFound = true;
					break;
				}
			}

			if (bFound) {
				// The list is copied without the found entry.
				int[] iaTempValue = new int[iaCharacterSet.length - 1];
				System.arraycopy(iaCharacterSet, 0, iaTempValue, 0, iCount);
				System.arraycopy(iaCharacterSet, iCount + 1, iaTempValue, iCount, iaTempValue.length - iCount);

				((PrinterCommonProperties)this.m_objProperties).setCharacterSetList(iaTempValue);
			}
		}

		// For older firmware, StnLineChars, StnLineCharsList, StnLineWidth, StnSidewaysMaxLines are set again.
		if (this.m_objPrinterInit.getFirmID() < 0x002b) {

			((PrinterCommonProperties)this.m_objProperties).setStnLineChars(42, iStationIndex);
			((PrinterCommonProperties)this.m_objProperties).setStnLineCharsList("42,56", iStationIndex);
			((PrinterCommonProperties)this.m_objProperties).setStnLineWidth(512, iStationIndex);
			((PrinterCommonProperties)this.m_objProperties).setStnSidewaysMaxLines(17, iStationIndex);
		}

		// Setting is set again.
		this.m_objPrinterSetting.setBuffer(false);
		this.m_objPrinterSetting.setFontTypeface(0);
		this.m_objPrinterSetting.setFontTypefaceName("");
		this.m_objPrinterSetting.setIncludeEscSequence(0);
		this.m_objPrinterSetting.setStation(0);

		// Device setting is updated.
		this.m_objDeviceSetting = (BasePrinterSetting)this.m_objPrinterSetting.clone();
		this.m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * Character set list related property of printer is set.
	 *
	 * @param iKanjiType Type of two-byte characters to be used.
	 * 					 1	No two-byte characters (code page 437)
	 * 					 2	Japanese (code page 932)
	 * 					 4	Traditional Chinese (code page 950)
	 * 					 8	Simplified Chinese (code page 936)
	 */
	protected void setCharacterSetProperties(int iKanjiType) {

		// The character set is set again depending on specified character type.
		int iCharacterSet = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)this.m_objProperties;
		switch( iKanjiType ){
		case 1:
			iCharacterSet = 437;
			objProperties.setCharacterSetList(new int[] {});
			objProperties.setCharacterSet(iCharacterSet);
			objProperties.setCapCharacterSet(998);
			this.m_objPrinterSetting.setCharacterSet(iCharacterSet);
			break;
		case 2:		// Japanese specified
			iCharacterSet = 932;
			objProperties.setCharacterSetList(new int[] {});
			objProperties.setCharacterSet(iCharacterSet);
			objProperties.setCapCharacterSet(11);
			this.m_objPrinterSetting.setCharacterSet(iCharacterSet);
			break;
		case 4:		// Traditional Chinese specified
			iCharacterSet = 950;
			objProperties.setCharacterSetList(new int[0]);
			objProperties.setCharacterSet(iCharacterSet);
			objProperties.setCapCharacterSet(11);
			this.m_objPrinterSetting.setCharacterSet(iCharacterSet);
			break;
		case 8:		// Simplified Chinese specified
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(iCharacterSet);
			objProperties.setCapCharacterSet(11);
			this.m_objPrinterSetting.setCharacterSet(iCharacterSet);
			break;
		default:
			break;
		}

		if (this.m_bXmlUsedInterCharacterSet) {
			// The international character from the configuration file is kept.
		} else {
			// International character is set again depending on character set.
			int iInternalCharConst = this.getInternalCharConst(iCharacterSet);
			this.m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 * Control command classification is generated.
	 *
	 */
	@Override
	protected void createCommandInstance() throws JposException {
		if (this.m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (this.m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			// An instance is generated and used in the internal
			this.m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(this.m_astrXmlCmdSetClass[0]).newInstance();
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// Classification of DeviceCapabilityStruct is created.
		this.m_objCapStruct = new DeviceCapabilityStruct();
	}

	/**
	 * The information inherent in the printer is initialized.
	 */
	@Override
	protected void initializeUsingCommand() throws JposException {
		this.initializeRecUsingCommand();
	}

	/**
	 * The private data of receipt station is initialized.
	 */
	protected void initializeRecUsingCommand() throws JposException {
		int iStationIndex = 0;

		// Common information of command is initialized.
		this.m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		this.m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		this.m_objCapStruct.setCapAlignment(true, iStationIndex);
		this.m_objCapStruct.setBaseLineDots(21, iStationIndex);
		this.m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		this.m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		this.m_objCapStruct.setCapShading(false, iStationIndex);
		this.m_objCapStruct.setCutterType(0x20, iStationIndex);
		this.m_objCapStruct.setDistanceHeadToCutter(145, iStationIndex);
		this.m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		this.m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		this.m_objCapStruct.setHeadType(3, iStationIndex);
		this.m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		this.m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		this.m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		this.m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		this.m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		this.m_objCapStruct.setPrintDpiX(180, iStationIndex);
		this.m_objCapStruct.setPrintDpiY(180, iStationIndex);
		// Reverse feed is not supported.
		this.m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		this.m_objCapStruct.setStationPresent(true, iStationIndex);
		this.m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		this.m_objCapStruct.setMaxPageHeight(831, iStationIndex);

		// Classification of character information which the printer to connect supports is defined.
		// Font A
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);

		// Font B
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);

		this.m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		this.m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		// DeviceCapabilityStruct is set again in the command issue classification.
		this.m_aobjCommandSetter[iStationIndex].setDeviceCapability(this.m_objCapStruct);

		try {
			// Control command is set. An empty command is not issued.
			this.m_aobjCommandSetter[iStationIndex].setCommandAlignment("");					// Alignment
			this.m_aobjCommandSetter[iStationIndex].setCommandBold("");							// Bold
			this.m_aobjCommandSetter[iStationIndex].setCommandClearData("");						// ClearData
			this.m_aobjCommandSetter[iStationIndex].setCommandClearError("");						// ClearError
			this.m_aobjCommandSetter[iStationIndex].setCommandCodepage("");							// Codepage
			this.m_aobjCommandSetter[iStationIndex].setCommandCutter("");							// Cutter
			this.m_aobjCommandSetter[iStationIndex].setCommandFont("");							// Font
			this.m_aobjCommandSetter[iStationIndex].setCommandFontSize("");						// FontSize
			this.m_aobjCommandSetter[iStationIndex].setCommandFontType("");						// FontType
			this.m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");					// GetMaintenance
			this.m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");				// GetStatusRealTime
			this.m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");				// InternationalChar
			this.m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");					// KanjiUnderline
			this.m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");						// LeftMargin
			this.m_aobjCommandSetter[iStationIndex].setCommandLineHead("");						// LineHead
			this.m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");						// PageBegin
			this.m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");						// PageCancel
			this.m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");						// PagePrint
			this.m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");					// PanelSwitch
			this.m_aobjCommandSetter[iStationIndex].setCommandPosition(
					0, "");				// Position(Left)
			this.m_aobjCommandSetter[iStationIndex].setCommandPosition(
					1, "");				// Position(Top)
			this.m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");				// PrintFlashBitmap
			this.m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");						// PrintLF
			this.m_aobjCommandSetter[iStationIndex].setCommandQuality("");						// Quality
			this.m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");				// ResetMaintenance
			this.m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");					// ReverseVideo
			this.m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");					// SelectPrinter
			this.m_aobjCommandSetter[iStationIndex].setCommandSetLF("");							// SetLF
			this.m_aobjCommandSetter[iStationIndex].setCommandUnderline("");						// Underline
			this.m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");						// UnitFeed
			this.m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");						// UpsideDown

			// Control command of Page Mode is set.
			this.m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(
					0, "");									// PageModeBegin
			this.m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");					// PageModeClear
			this.m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");			// PageModePrintDirection
			this.m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");				// PageModePrintArea
		} catch(IllegalParameterException e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}

	/**
	 * Utilized private data is updated.
	 */
	@Override
	protected void updateUsingCommand() throws JposException {
	}

	/**
	 * Classification of conditional data necessary for graphic data output is created.
	 */
	@Override
	protected void createImageCommandStruct() {

		// Composition of commands that store parameters in order to analyze bit-Image data is defined.
		// The information of command issue method, image data scale and layout is set.
		ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
		int iIndex = 0;

		ImageCommandInfo objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct objCommandStruct = new ImageCommandStruct();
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
		objCommandInfo.setSideway(false);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(1);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(33);
		objCommandStruct.setLineFeedDots(24);
		objCommandInfo.setNormal(false);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		// Only the receipt station is used.
		this.m_objImageCommandControl.setIndependedStation(true);
		this.m_objImageCommandControl.setStationIndex(0);
		this.m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);

		this.m_objImageCommandControl.setDownloadMemorySize(1536);
	}

	/**
	 * Font information is set in the control property depending on the selected font.
	 */
	@Override
	protected void setRecCharcterFontInfo() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)this.m_objProperties;

		// The description of value set depending on character size is set.
		int iStationIndex = 0;
		int iFontIndex = this.m_aobjStationSetting[iStationIndex].getFontIndex();
		switch(iFontIndex) {
		// Fonts A
		case 0:
			objProperties.setStnLineHeight(24, iStationIndex);
			this.m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
			this.m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
			this.m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
			break;
		// Fonts B
		case 1:
			objProperties.setStnLineHeight(17, iStationIndex);
			this.m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
			this.m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
			this.m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
			break;
		default:
			break;
		}

		// PrinterSetting is updated.
		this.setPrinterSetting( iStationIndex );
	}

	@Override
	protected void setBarCodeList() {
		int iStationIndex = 0;

		// Bar code type is set.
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
	}

	/**
	 * 	 ** Some values need to be changed with TM-T88II **
	 *
	 * Control information of bit-image is acquired.
	 *
	 * @param iStationIndex Type of printing part
	 * @param iRotateMode Rotation specified
	 * @param iKeyCode Key code specified
	 * @return Definition information of bit-image
	 */
	@Override
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
		// Basically implemented in the upper class
		ImageCommandStruct objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

		if (objCommandStruct != null) {
			if (objCommandStruct.getCommandType() == 1) {
				// Without letter quality, the magnification is changed.
				if (!this.getLetterQuality(iStationIndex)) {
					// 2 times for Width and 3 times for Height.
					objCommandStruct.setHeightScale(3);
					objCommandStruct.setWidthScale(2);
				}
			}
		}

		return objCommandStruct;
	}

	/**
	 *
	 * Control information is changed depending on the command and image data.
	 *
	 * @param iStationIndex Type of printing part
	 * @param iRotateMode Rotation specified
	 * @param objCommandStruct Definition information of command
	 * @param objDataStruct Definition information of image data
	 */
	@Override
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {

		boolean bSideway = ((iRotateMode == PTR_RP_RIGHT90) || (iRotateMode == PTR_RP_LEFT90));

		int iCommandType = objCommandStruct.getCommandType();

		// No adjustment is made for this model.
		if ((iCommandType == 2) && !bSideway && (this.m_iXmlPortType != 0)) {
		}
	}
}
