package jp.co.calvanor.upos.T81.pntr;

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

import jpos.JposException;
import jpos.POSPrinter;

public class T88IVService extends T88IIIService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

    //========================================================================
    //  Member variables
    //============================
    protected boolean       m_IsWriteToEJ           = false;
    protected PrinterLock   m_PrinterLock           = null;

    //========================================================================
    //  Constructor
    //=======================
    /**
     * Constructeur.
     * Initialisation de membre de chaque classe.
     */
    public T88IVService() {
        super();
        m_strDeviceServiceDescription   = "TM-T88IV Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2005";
        m_strPhysicalDeviceDescription  = "EPSON TM-T88IV Printer";
        m_iDevelopmentStart             = 2005;
    }

    @Override
    protected void setCharacterSetProperties(int iKanjiType) {
        int iCharacterSet = 437;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        switch (iKanjiType) {
        case 1:  // None character
            iCharacterSet = 437;
            objProperties.setCharacterSetList(new int[] {});
            objProperties.setCharacterSet(437);
            objProperties.setCapCharacterSet(998);
            m_objPrinterSetting.setCharacterSet(437);
            break;
        case 2:  // Japanese Shift-JIS Character
            iCharacterSet = 932;
            objProperties.setCharacterSetList(new int[] {});
            objProperties.setCharacterSet(932);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(932);
            break;
        case 4:  // Taiwan Big5 Character
            iCharacterSet = 950;
            objProperties.setCharacterSetList(new int[] {});
            objProperties.setCharacterSet(950);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(950);
            break;
        case 8:  // Chinese GB2312 Character
            iCharacterSet = 936;
            objProperties.setCharacterSetList(new int[] {});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(936);
            break;
        case 16: // Chinese GB18030 Character
            iCharacterSet = 936;
            objProperties.setCharacterSetList(new int[] {});
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(18030);
            m_iSupportFunction |= 0x10;
            break;
        default:
            break;
        }
        // If it is not set to XML, international character set is set by this driver.
        if (!m_bXmlUsedInterCharacterSet) {
            int iInternalCharConst = getInternalCharConst(iCharacterSet);
            m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
        }
    }

    @Override
    protected void updateProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        // Set character set
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        setCharacterSetProperties(objLanguageType.intValue());
        
        // Paper size
        Integer objPaperSize    = (Integer)m_objPrinterInit.getDeviceSetting(3);
        Integer objColor        = (Integer)m_objPrinterInit.getDeviceSetting(1);

        // Two-color setting
        int iPageModeHeight     = 1662;
        int	iPageModeWidth      = 512;
        if ((objColor.intValue() & 2) == 2) {
            iPageModeHeight = 831;
            objProperties.setCapStn2Color(true,	iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
        } else {
            objProperties.setCapStn2Color(false,	iStationIndex);
            objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
            iPageModeHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iPageModeHeight, iStationIndex);

        int iPaperSize = (objPaperSize.intValue() & 0xffff) / 100;
        switch (iPaperSize) {
        case 58: // 58mm
            // 40 characters / line
            if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
                objProperties.setStnLineChars(40, iStationIndex);
            // 30 characters / line (default)
            } else {
                objProperties.setStnLineChars(30, iStationIndex);
            }
            objProperties.setStnLineCharsList("30,40", iStationIndex);
            objProperties.setStnLineWidth(360, iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            iPageModeWidth = 360;
            break;
        default:
            // 56 characters / line
            if (m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
                objProperties.setStnLineChars(56, iStationIndex);
            // 42 characters / line (default)
            } else {
                objProperties.setStnLineChars(42, iStationIndex);
            }
            objProperties.setStnLineCharsList("42,56", iStationIndex);
            objProperties.setStnLineWidth(512, iStationIndex);
            objProperties.setStnSidewaysMaxLines(17, iStationIndex);
            iPageModeWidth = 512;
            break;
        }
        objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

        updateSidewaysMaxLines(iStationIndex);
        updateSidewaysMaxChars(iStationIndex);

        // Values used by common among stations
        long lIndependent = 1280L;
        m_objPrinterSetting.setIndependentProperties(lIndependent);        
        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStationIndex);

        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);

        updateRecLinesToPaperCut();

    }

    @Override
    protected void initializeReceiptProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
        int iStationIndex = 0;

        // Case1 : One-color printing
        objProperties.setCapStn2Color(false,                                        iStationIndex); // Two-color printing is not supported
        objProperties.setCapStnBarCode(true,                                        iStationIndex); // Barcode is supported
        objProperties.setCapStnBitmap(true,                                         iStationIndex); // Bitmap is supported
        objProperties.setCapStnBold(true,                                           iStationIndex); // Bold is supported
        objProperties.setCapStnCartridgeSensor(0,                                   iStationIndex); // Cartridge end sensor is not supported
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY,                                             iStationIndex); // The only supported color is the primary color
        objProperties.setCapStnDhigh(true,                                          iStationIndex); // Printing double-height is supported
        objProperties.setCapStnDwide(true,                                          iStationIndex); // Printing double-width is supported
        objProperties.setCapStnDwideDhigh(true,                                     iStationIndex); // Printing double-width double-height is supported
        objProperties.setCapStnEmptySensor(true,                                    iStationIndex); // Printer out of record sensor is available
        objProperties.setCapStnItalic(false,                                        iStationIndex); // Italic is not supported
        objProperties.setCapStnLeft90(true,                                         iStationIndex); // Printing rotated 90 degrees to the left is supported
        objProperties.setCapRecMarkFeed(0);                                                         // Printing a mark is not available
        objProperties.setCapStnNearEndSensor(true,                                  iStationIndex); // Paper near end sensor is supported
        objProperties.setCapRecPapercut(true);                                                      // Paper cutting is available
        objProperties.setCapStnPresent(true,                                        iStationIndex); // Presence of printers is supported
        objProperties.setCapStnRight90(true,                                        iStationIndex); // Printing rotated 90 degrees to the right is supported
        objProperties.setCapStnRotate180(true,                                      iStationIndex); // Printing rotated 180 degrees to the right is supported
        objProperties.setCapRecStamp(false);                                                        // Stamping is not available
        objProperties.setCapStnUnderline(true,                                      iStationIndex); // Underline is supported
        objProperties.setCapStnPageMode(true,                                       iStationIndex); // Page mode is supported

        objProperties.setStnBarCodeRotationList(                                                            // Barcode rotation
                                                    new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180},                           // Supported rotation: Normal, left 90, right 90, 180
                                                    iStationIndex                                       );  // This printer has only one station 
        objProperties.setStnBitmapRotationList(     new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180},       iStationIndex   );  // Bitmap rotation Supported rotation: Normal, left 90, right 90, 180

        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN,                               iStationIndex   );  // At the time of a start of a device, a status is unknown
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,                                     iStationIndex   );  // The primary color is only supported
        objProperties.setStnEmpty(false,                                            iStationIndex   );  // Paper is sealed at the time of a start
        objProperties.setStnLetterQuality(false,                                    iStationIndex   );
        objProperties.setStnLineChars(42,                                           iStationIndex   );
        objProperties.setStnLineCharsList("42,56",                                  iStationIndex   );
        objProperties.setStnLineHeight(24,                                          iStationIndex   );
        objProperties.setStnLineSpacing(30,                                         iStationIndex   );
        objProperties.setStnLineWidth(512,                                          iStationIndex   );
        objProperties.setStnNearEnd(false,                                          iStationIndex   );
        objProperties.setStnSidewaysMaxChars(138,                                   iStationIndex   );
        objProperties.setStnSidewaysMaxLines(17,                                    iStationIndex   );

        // Page mode properties setting
        objProperties.setPageModeDescriptor(15, iStationIndex);
        objProperties.setPageModePrintDirection(1,                                      iStationIndex   );  // Printing direction The default is 1.
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0),                   iStationIndex   );  // The default is a point of origin to an end.
        objProperties.setPageModeHorizontalPosition(0,                                  iStationIndex   );  // The origin is 0 at the beginning of the print area
        objProperties.setPageModeVerticalPosition(0,                                    iStationIndex   );  // The origin is 0 at the beginning of the print area

        // Properties where differences in paper sizes must be reflected
        objProperties.setRecLinesToPaperCut(5);

        // Paper width Logical resolution
        int iPageModeWidth  = 512;
        int iPageModeHeight = 1662;
        
        switch (m_iXmlRecPaperSize) {
        case 58: // 58mm
            // 30 characters / line
            objProperties.setStnLineChars(30, iStationIndex);
            objProperties.setStnLineCharsList("30,40", iStationIndex);
            objProperties.setStnLineWidth(360, iStationIndex);
            objProperties.setStnSidewaysMaxLines(12, iStationIndex);
            iPageModeWidth  = 360;
            break;
        default:
            break;
        }

        // Two-color setting
        if (m_bXmlTwoColor) {
            // 69 characters / line
            objProperties.setStnSidewaysMaxChars(69, iStationIndex);  // Number of characters printed by sideways printing
            objProperties.setCapStn2Color(true, iStationIndex);
            objProperties.setCapStnColor(3, iStationIndex);
            iPageModeHeight = 831;
        } else {
            // 138 characters / line
            objProperties.setStnSidewaysMaxChars(138, iStationIndex);  // Number of characters printed by sideways printing
            iPageModeHeight = 1662;
        }
        objProperties.setPageModeArea(new Dimension( iPageModeWidth, iPageModeHeight), iStationIndex);
        
        objProperties.setRecLinesToPaperCut(5);

        // Station setting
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
        setPrinterSetting(iStationIndex);

        // Setting of the characters per line
        if(!m_strXmlRecCharactersPerLine.equals("")) {
            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try {
                setLineChars(iStationIndex, iCharactersPerLine);
            } catch (JposException ex) {}
            if (iCharactersPerLine == 56) {
                m_aobjStationSetting[iStationIndex].setFontIndex(1);
            }
        }

		// Setting of the line spacing
		if (m_iXmlRecLineSpacing != -1){
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException ex) {}
		}
    }

    @Override
    protected void initializeRecUsingCommand() throws JposException {
        int iStationIndex = 0;

        //  Settings
        m_objCapStruct.setDefaultCharHeight(24,                                 iStationIndex); // The initial character height is 24 dots
        m_objCapStruct.setDefaultCharWidth(12,                                  iStationIndex); // The initial character width is 12 dots
        m_objCapStruct.setCapAlignment(true,                                    iStationIndex); // Alignment processing can be performed
        m_objCapStruct.setBaseLineDots(21,                                      iStationIndex); // The dot count from the top of a line to a baseline
        m_objCapStruct.setCapLeftMargin(true,                                   iStationIndex); // Processing of left margin can be performed
        m_objCapStruct.setCapReverseVideo(true,                                 iStationIndex); // Reversed character can be performed
        m_objCapStruct.setCapShading(false,                                     iStationIndex); // Shading character can not be performed
        m_objCapStruct.setCutterType(32,                                        iStationIndex); // Cutter type
        m_objCapStruct.setDistanceHeadToCutter(145,                             iStationIndex); // Distance from cutter to head (Dot count in the middle of paper cut)
        m_objCapStruct.setDistanceStampToCutter(0,                              iStationIndex); // Distance from cutter to platen (Stamp is not supported)
        m_objCapStruct.setFixedKanjiFont(0,                                     iStationIndex); // Super finest mode of Kanji is not supported
        m_objCapStruct.setHeadType(3,                                           iStationIndex); // Head type
        m_objCapStruct.setKanjiFontNumber(1,                                    iStationIndex); // Support 1 type of Kanji font
        m_objCapStruct.setLineSpacingMax(255,                                   iStationIndex); // Line spacing max
        m_objCapStruct.setLineSpacingMin(1,                                     iStationIndex); // Line spacing min
        m_objCapStruct.setMaxTimesFontHeight(8,                                 iStationIndex); // Font maximum multiplying power (height)
        m_objCapStruct.setMaxTimesFontWidth(8,                                  iStationIndex); // Font maximum multiplying power (width)
        m_objCapStruct.setPrintDpiX(180,                                        iStationIndex); // The initial print dpi value
        m_objCapStruct.setPrintDpiY(180,                                        iStationIndex); // The initial print dpi value
        m_objCapStruct.setReverseFeedMax(0,                                     iStationIndex); // Distance in which the paper returns backward
        m_objCapStruct.setStationPresent(true,                                  iStationIndex); // Presence of printers
        m_objCapStruct.setUnderLineThicknessMax(2,                              iStationIndex); // Max thickness

        int iMaxPageHeight = 0;
        if (m_bXmlTwoColor) {
            iMaxPageHeight = 831;
        } else {
            iMaxPageHeight = 1662;
        }
        m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        // Font information
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);

        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);

        m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        // Design the setting of each command of setting to BaseCommandSetter
        m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

        // An IllegalParameterException from the command settings is reported as a failure
        try {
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
            m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");                  // Command 0x0C of Page mode
            m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");

        	m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");              // Setting of horizontal position
        	m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");              // Setting of vertical position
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
        	m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0, "");         // Switch of Page mode and standard mode
	        m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");            // Setting of clear command for print area of Page mode
    	    m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");   // Setting of printing direction of Page mode
        	m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");        // Setting of print area of Page mode

        } catch (IllegalParameterException ex){
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }

    @Override
    protected void setInitInformation() {
        int iColor = 1;
        if (m_bXmlTwoColor){
            iColor |= 2;
        }
        m_objPrinterInit.setDeviceSetting(1, new Integer(iColor));
        super.setInitInformation();
    }

    @Override
    protected void setBarCodeList() {
        int iStationIndex = 0;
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
    }

    @Override
    protected void createImageCommandStruct() {
        ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
        int iIndex = 0;
        if (m_objNVControl == null) {
            aobjRecCommandInfo = new ImageCommandInfo[2];
        }

        ImageCommandInfo objCommandInfo = new ImageCommandInfo();
        ImageCommandStruct objCommandStruct = new ImageCommandStruct();

        // NV bitmap
        if (m_objNVControl != null) {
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

        // Downloading only
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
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

        // Printing and downloading
        objCommandInfo = new ImageCommandInfo();
        objCommandStruct = new ImageCommandStruct();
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
        m_objImageCommandControl.setDownloadMemorySize(1536);
    }

    @Override
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
        int iHeaderSize = 24;            // 24-byte header
        if (iColor != 1) {
            iHeaderSize += iColor - 1;
        }
        int iImageSize = iHeight * ((iWidth + 7) / 8) * iColor + iHeaderSize;
        if (iImageSize > iDownloadFreeSize) {
            return false;
        }
        return true;
    }

    @Override
    protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
        boolean bSideway = (iRotateMode == PTR_RP_RIGHT90
                         || iRotateMode == PTR_RP_LEFT90);
        int iCommandType = objCommandStruct.getCommandType();
        if (((iCommandType & 0x20) == 32)
        && ((iCommandType & 0x100) != 256)) {
            int iDMAValue = 512;
            if (!bSideway && m_iXmlPortType != 0){
                // In case of normal printing on port types other than 0, half the DMA value is set
                objDataStruct.setAdjustingWithDMA(true);
                iDMAValue = 256;
            }
            objCommandStruct.setMaxCommandHeight(iDMAValue / objDataStruct.getColor().length);
        }
    }

    @Override
    protected void claimDevice() throws JposException {
        super.claimDevice();
    }

    @Override
    protected void releaseDevice() {
        super.releaseDevice();        
    }

    @Override
    protected void createOutputInstance() throws JposException{
        try {
            if (m_objAsyncThread == null) {
                // Instance creating（OutputToPort）
                m_objOutputToPrinter = OutputToPrinterFactory.createInstance(m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
                if (m_objOutputToPrinter == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() & 0x4000) == 16384);
                m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
                m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);

                m_objDataQueue = new AsyncDataQueue();
                if (m_objDataQueue == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

                m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
                if (m_objAsyncThread == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                m_objAsyncThread.setInstance(m_objOutputToPrinter, this, (POSPrinter)getEventSource(), m_objDataQueue);
                m_objAsyncThread.start();
                m_objAsyncThread.suspendThread();
            }
        } catch (Exception exc) {
            throw new JposException(-1, exc.getMessage(), exc);
        }
    }

    @Override
    protected void deleteOutputInstance() {
        if (m_objDataQueue != null) {
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + "", 2);
            m_objDataQueue.clearData();
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            m_objDataQueue = null;
        }
        if (m_objAsyncThread != null) {
            Object objWait = new Object();
            //waiting for  ClearOutput completion or Time-out
            long lStartTime = System.currentTimeMillis();
            synchronized(objWait) {
                while (lStartTime + m_lXmlTransmitTimeout * 2L >= System.currentTimeMillis()) {
                    if (m_objProperties.getState() == jpos.JposConst.JPOS_S_IDLE) {
                        break;
                    }
                    try {
                        objWait.wait(25L);
                    } catch (InterruptedException e) {}
                }
            }
            m_objAsyncThread.stopThread();
            m_objAsyncThread = null;
        }
        if (m_objOutputToPrinter != null) {
            m_objOutputToPrinter.deleteService();
            OutputToPrinterFactory.deleteInstance(m_objPort);
        }
        clearWritingData(true); // It is regardless of the synchronous asynchronous 
    }
    
    @Override
    protected void executeTransactionPrint(int iStationIndex, int iControl, boolean bAsyncMode) throws JposException {
        switch (iControl) {
        case 11: // Switch of transaction printing
            // When it rotates to the left and right, it is an error. 
            if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
                throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
            }
            m_aobjTransactionPrint[iStationIndex] = null;
            try {
                m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();
                m_aobjTransactionPrint[iStationIndex].setMode(11);
                m_aobjTransactionPrint[iStationIndex].setStartSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
                m_aobjTransactionPrint[iStationIndex].setPrintSetting(m_objPrinterSetting.getPrinterSetting(iStationIndex));
            } catch (PrinterCommandException ex) {
                throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            } catch (Exception ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
            break;
        case 12: // Switch of normal printing
            if (m_aobjTransactionPrint[iStationIndex] != null) {
                // In case of rotation printing, print rotation data once. 
                if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                    executeRotatePrint(iStationIndex, 1, bAsyncMode);
                    // Reset rotation print mode. 
                    executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
                }
                if (m_bAppendLF) {
                    m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{ 10 });
                    m_bAppendLF = false;
                }
                byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();
                if (abyPrintData != null && abyPrintData.length != 0) {
                    BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
                    BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();

                    OutputDataStruct outputData = new OutputDataStruct();
                    outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);
                    try {
                        m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
                        sendOutputData(outputData, bAsyncMode, true, false);
                        setPrintedData(m_objPrintStruct);
                    } catch (JposException ex) {
                      throw ex;
                    } finally {
                        m_objPrintStruct = null;
                    }
                }
                m_aobjTransactionPrint[iStationIndex].flushData();
                m_aobjTransactionPrint[iStationIndex] = null;
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void initializeUsingCommand() throws JposException {
        initializeRecUsingCommand();
    }

    @Override
    public BaseCommandCreator getCommandCreator(int iStationIndex, BaseCommandSetter objCommandSetter) {
        if (m_aobjCommandSetter[iStationIndex] != null) {
            return getCommandCreator(iStationIndex);
        }

        //Print dpi real printing on 180 dpi.
        DeviceCapabilityStruct objCapStruct = new DeviceCapabilityStruct();

        //  Settings
        objCapStruct.setDefaultCharHeight(24,                               iStationIndex); // The initial character height is 24 dots
        objCapStruct.setDefaultCharWidth(12,                                iStationIndex); // The initial character width is 12 dots
        objCapStruct.setCapAlignment(true,                                  iStationIndex); // Alignment processing can be performed
        objCapStruct.setBaseLineDots(21,                                    iStationIndex); // The dot count from the top of a line to a baseline
        objCapStruct.setCapLeftMargin(true,                                 iStationIndex); // Processing of left margin can be performed
        objCapStruct.setCapReverseVideo(true,                               iStationIndex); // Reversed character can be performed
        objCapStruct.setCapShading(false,                                   iStationIndex); // Shading character can not be performed
        objCapStruct.setCutterType(32,                                      iStationIndex); // Cutter type
        objCapStruct.setDistanceHeadToCutter(145,                           iStationIndex); // Distance from cutter to head (Dot count in the middle of paper cut)
        objCapStruct.setDistanceStampToCutter(0,                            iStationIndex); // Distance from cutter to platen (Stamp is not supported)
        objCapStruct.setFixedKanjiFont(0,                                   iStationIndex); // Super finest mode of Kanji is not supported
        objCapStruct.setHeadType(3,                                         iStationIndex); // Head type
        objCapStruct.setKanjiFontNumber(1,                                  iStationIndex); // Support 1 type of Kanji font
        objCapStruct.setLineSpacingMax(255,                                 iStationIndex); // Line spacing max
        objCapStruct.setLineSpacingMin(1,                                   iStationIndex); // Line spacing min
        objCapStruct.setMaxTimesFontHeight(8,                               iStationIndex); // Font maximum multiplying power (height)
        objCapStruct.setMaxTimesFontWidth(8,                                iStationIndex); // Font maximum multiplying power (width)
        objCapStruct.setPrintDpiX(180,                                      iStationIndex); // The initial print dpi value
        objCapStruct.setPrintDpiY(180,                                      iStationIndex); // The initial print dpi value
        objCapStruct.setReverseFeedMax(0,                                   iStationIndex); // Distance in which the paper returns backward
        objCapStruct.setStationPresent(true,                                iStationIndex); // Presence of printers
        objCapStruct.setUnderLineThicknessMax(2,                            iStationIndex); // Max thickness

        int iMaxPageHeight = 0;
        if (m_bXmlTwoColor) {
            iMaxPageHeight = 831;
        } else {
            iMaxPageHeight = 1662;
        }
        objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIndex);

        // Font information
        CharacterInformationStruct objFontA = new CharacterInformationStruct();
        objFontA.setFontType(0);
        objFontA.setWidth(12);
        objFontA.setHeight(24);
        objFontA.setUnit(0);

        objFontA.setKanjiWidth(24);
        objFontA.setKanjiHeight(24);
        objFontA.setKanjiUnit(0);

        CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
        objFontB.setFontType(1);
        objFontB.setWidth(9);
        objFontB.setHeight(17);
        objFontB.setUnit(0);

        objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
        objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

        // Deployment of DeviceCapabilityStruct to a BaseCommandSetter
        objCommandSetter.setDeviceCapability(objCapStruct);

        // An IllegalParameterException from the command settings is ignored
        try {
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
            objCommandSetter.setCommandPagePrint("\f");                  // Command 0x0C of Page mode
            objCommandSetter.setCommandPanelSwitch("");

        	objCommandSetter.setCommandPosition(0, "");              // Setting of horizontal position
        	objCommandSetter.setCommandPosition(1, "");              // Setting of vertical position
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
        	objCommandSetter.setCommandPageModeBegin(0, "");         // Switch of Page mode and standard mode
	        objCommandSetter.setCommandPageModeClear("");            // Setting of clear command for print area of Page mode
    	    objCommandSetter.setCommandPageModePrintDirection("");   // Setting of printing direction of Page mode
        	objCommandSetter.setCommandPageModePrintArea("");        // Setting of print area of Page mode

        } catch (IllegalParameterException e) {}
        return objCommandSetter;
    }

    @Override
    protected void sendOutputData(OutputDataStruct outputData, int iTransmitType, boolean bAsync, boolean bFlow, boolean bImmediate) throws JposException {
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(jpos.JposConst.JPOS_E_BUSY, 0,"Printer is being used by another process.");
        }
        else {
            if(m_IsWriteToEJ) {
                outputData.setWriteToEJ(m_IsWriteToEJ);
                outputData.setStatisticsPrintStruct(m_objPrintStruct);
            }
            super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
        }
    }

    // Output of commands 100 and 200 is written to EJ
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {
        if(iCommand == 100) m_IsWriteToEJ = true;
        if(iCommand == 200) m_IsWriteToEJ = true;

        try {
            super.directIO(iCommand, aiData, object);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    // Output to station 2 is written to EJ
    @Override
    public synchronized void printBarCode(int iStation, String strData, int iSymbology, int iHeight, int iWidth, int iAlignment, int iTextPosition) throws JposException {

        if(iStation == PTR_S_RECEIPT) m_IsWriteToEJ = true;
        try {

        checkOpenClaimEnable();

        String ver_info = CommonProperties.getUposVersion();
        if(ver_info.equals("false"))
            checkInitialized();

        // BarCode printing not supported in JOURNAL STATION
        int iStationIndex = getStationIndex(iStation);
        if (iStation == PTR_S_JOURNAL) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
        }
        if (!getCapBarCode(iStationIndex)) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }
        if (m_aobjPageMode[iStationIndex] != null) {
            if (m_aobjPageMode[iStationIndex].isPageMode() && !checkPageModePrintBarcode(iStationIndex)) {
                throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
            }
        }

        // Parameter check (checkPrintBarCodeParameter)
        int iHeightDots = iHeight;
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

        // When MapMode is not dots, positive values are converted to dots using the print dpi
        if (iCurrentMapMode != 1) {
            if (iHeightDots > 0) {
                iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode, m_objCapStruct.getPrintDpiY(iStationIndex));
            }
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if (iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }
        byte[] abyData = null;
        try {
            abyData = convertBarCodeData(strData, iSymbology);
        } catch (JposException ex) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004, "\"data\" parameter is illegal.");
        }

        if (m_aobjPageMode[iStationIndex] != null) {
            if (m_aobjPageMode[iStationIndex].isPageMode()) {
                // Pattern of Page mode
                try {
                    BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition, getRotateModeFromPageModeDirection(iStationIndex));
    				executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
                m_IsWriteToEJ = false;
                return;
            }
        }

        // Continuation of printBarCode
        int iRotateMode = 1;

        boolean bRotatePrintMode = false;
        boolean bAddRotateCommand = false;
        boolean bTransaction = false;

        // Printing rotation
        iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
        if (m_aobjRotatePrint[iStationIndex] != null) {
            if (m_aobjRotatePrint[iStationIndex].isRotateBarcode()) {
                iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    bRotatePrintMode = true;
                }
            }
        }

        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);
        // If rotation print mode is selected, it processes by itself.
        // If rotation print mode isn't selected, RotatePrint of SpecialMode is available.
        if (!bRotatePrintMode) {
            if (iRotateMode != PTR_RP_NORMAL) {
                bAddRotateCommand = true;
            }
        }

        // Transaction printing
        if (!bRotatePrintMode) {
            if (m_aobjTransactionPrint[iStationIndex] != null) {
                bTransaction = true;
            }
        }

        BarCodeCommandStruct objCommandStruct = null;
        try {
            // Creating command
            BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition, iRotateMode);
            objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);

            if (bAddRotateCommand) {
                iRotateMode = 1;
            }

            // When the slip station is selected, a height over the max page height is an error.
            if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3) {
                if (getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {
                    throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
                }
            }
        } catch (PrintBarCodeException ex) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, ex.getMessage(), ex);
        }

        if (bRotatePrintMode) {
            printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        } else {
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(), objCommandStruct.getWidth(),
                m_objCapStruct.getDefaultCharHeight(iStationIndex), m_objCapStruct.getDefaultCharWidth(iStationIndex), m_objPrinterSetting.getLineSpacing());
            m_objPrintStruct.setBarCodePrintedCount(1);

            try {
                printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);
                if (!bTransaction) {
                    setPrintedData(m_objPrintStruct);
                } else {
                    m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                }
            } catch (JposException ex) {
              throw ex;
            } finally {
                m_objPrintStruct = null;
            }
        }
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    // Output to station 2 is written to EJ
    @Override
    public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment) throws JposException  {

        if(iStation == PTR_S_RECEIPT) m_IsWriteToEJ = true;

        try {
            super.setBitmap(iBitmapNumber, iStation, strFileName, iWidth, iAlignment);
        } catch (Throwable thr) {
            throw thr;
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    // Output to station 2 is written to EJ
    @Override
    public synchronized void printBitmap(int iStation, String strFileName, int iWidth, int iAlignment) throws JposException {

        if(iStation == PTR_S_RECEIPT) m_IsWriteToEJ = true;

        try {
            super.printBitmap(iStation, strFileName, iWidth, iAlignment);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    // Output to station 2 is written to EJ
    @Override
    public void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment) throws JposException {

        if(iStation == PTR_S_RECEIPT) m_IsWriteToEJ = true;

        try {
            super.printMemoryBitmap(iStation, objData, type, width, alignment);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    // Output to station 2 is written to EJ
    @Override
    public synchronized void printNormal(int iStation, String strData) throws JposException {

        if(iStation == PTR_S_RECEIPT) m_IsWriteToEJ = true;

        try {
            super.printNormal(iStation, strData);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    // Output to station 2 is written to EJ
    @Override
    public synchronized void printImmediate(int iStation, String strData) throws JposException {

        if(iStation == PTR_S_RECEIPT) m_IsWriteToEJ = true;

        try {
            super.printImmediate(iStation, strData);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    // Output to station 2 is written to EJ
    @Override
    public synchronized void printTwoNormal(int iStations, String strData1, String strData2) throws JposException {

        if(iStations == PTR_S_RECEIPT) m_IsWriteToEJ = true;

        try {
            super.printTwoNormal(iStations, strData1, strData2);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    // Output to station 2 is written to EJ
    @Override
    public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {

        if(iStation == PTR_S_RECEIPT) m_IsWriteToEJ = true;

        try {
            super.rotatePrint(iStation, iRotation);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    // Output to station 2 is written to EJ
    @Override
    public synchronized void transactionPrint(int iStation, int iControl) throws JposException {

        if(iStation == PTR_S_RECEIPT) m_IsWriteToEJ = true;

        try {
            super.transactionPrint(iStation, iControl);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    @Override
    public void pageModePrint(int iControl) throws JposException {
        if (iControl == 3) {
            m_IsWriteToEJ = true;
        } else if (iControl == 2) {
            if (((PrinterCommonProperties)m_objProperties).getPageModeStation() == 2) {
                m_IsWriteToEJ = true;
            }
        }
        try {
            super.pageModePrint(iControl);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    /**
     * Inquire about the value of printer statistical information.
     * 
     *  This method acquires the value of printer statistical information. 
     *  @param astrStatisticsBuffer Statistics information is return value.
     *  @exception JposException Close : JPOS_E_CLOSED
     *                           Claim : JPOS_E_NOTCLAIMED
     *                           
     *  {JposException}
     *    JPOS_E_BUSY  while the printer is used by another process
     *
     */
    @Override
    public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException {
        // @throw Processing stops when JPOS has not opened the device.
        checkOpenClaimEnable(); 

        // @throw Processing stops in case of under data transmission
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(jpos.JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
        } 

        super.retrieveStatistics(astrStatisticsBuffer);
    }

    /**
     *	Initialize a statistical value of printer.
     *
     *  This method reinitializes the statistics information that is kept by 
     *  the device.
     * 
     *  @param strStatisticsBuffer Statistics to reset.
     *  @exception JposException Close : JPOS_E_CLOSED
     *                           Claim : JPOS_E_NOTCLAIMED
     *  {JposException}
     *    JPOS_E_BUSY  while the printer is used by another process
     *
     */
    @Override
    public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException {
        // @throw Processing stops when JPOS has not opened the device.
        checkOpenClaimEnable(); 

        // @throw Processing stops in case of under data transmission
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(jpos.JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
        } 

        super.resetStatistics(strStatisticsBuffer);
    }

    /**
     *	Update printer statistical information.
     *
     *  This method updates and saves the statistics information that is 
     *	kept by the device.
     * 
     *  @param strStatisticsBuffer Statistics to update.
     *  @exception JposException Close : JPOS_E_CLOSED
     *                           Claim : JPOS_E_NOTCLAIMED
     *  {JposException}
     *    JPOS_E_BUSY  while the printer is used by another process
     *
     */
    @Override
    public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException {
        // @throw Processing stops when JPOS has not opened the device.
        checkOpenClaimEnable(); 

        // @throw Processing stops in case of under data transmission
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(jpos.JposConst.JPOS_E_BUSY, 0,"Printer is being used by another process.");
        } 

        super.updateStatistics(strStatisticsBuffer);
    }

    /**
     * Print barcode normally 
     */
    @Override
    protected void printNormalBarCode(int iStationIndex, byte[] abyData, int iRotateMode, boolean bTransaction) throws JposException {
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        objStartSetting.setBuffer(true);

        BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
        objEndSetting.setBuffer(false);

        if (!bTransaction) {
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            if (m_objPrintStruct != null) {
                objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
            }
            sendOutputData(objOutputData, getAsyncMode(), true, false);
        } else {
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }
}
