package jp.co.calvanor.upos.P60II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.P60II.pntr.cmd.PaperLayoutStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

public class P60IIPeelerService extends P60IIService {

    protected byte[] m_abyPositionResponse = null;

    protected byte[] m_abyPaperLayoutCheckResponse = null;

    protected boolean m_bPeelerMode;

    protected PaperLayoutStruct m_objLayoutSetting = null;

    public P60IIPeelerService() {
        super();

        m_bPeelerMode = false;

        m_objProperties = new PrinterCommonProperties();

        m_objPrinterSetting = new UnicodePrinterSetting(0);

        m_aobjStationSetting[0] = new CommonStationSetting();

        m_strDeviceServiceDescription = "TM-P60IIPEELER Printer JavaPOS Service Driver, Copyright(c) "
                                        + "Sample Devices Co. 2013";
        m_strPhysicalDeviceDescription = "";
        m_iDevelopmentStart = 2013;
    }

    protected void initializeReceiptProperties() {
        PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

        int iStation = 0;

        // CapStn2Color
        objProp.setCapStn2Color(false, iStation);

        // CapStnBarCode
        objProp.setCapStnBarCode(true, iStation);

        // CapStnBitmap
        objProp.setCapStnBitmap(true, iStation);

        // CapStnBold
        objProp.setCapStnBold(true, iStation);

        // CapStnCartridgeSensor
        objProp.setCapStnCartridgeSensor(0, iStation);

        // CapStnColor
        objProp.setCapStnColor(PTR_COLOR_PRIMARY, iStation);

        // CapStnDhigh
        objProp.setCapStnDhigh(true, iStation);

        // CapStnDwide
        objProp.setCapStnDwide(true, iStation);

        // CapStnDwideDhigh
        objProp.setCapStnDwideDhigh(true, iStation);

        // CapStnEmptySensor
        objProp.setCapStnEmptySensor(true, iStation);

        // CapStnItalic
        objProp.setCapStnItalic(false, iStation);

        // CapStnLeft90
        objProp.setCapStnLeft90(true, iStation);

        // CapRecMarkFeed
        objProp.setCapRecMarkFeed(0x0D);

        // CapStnNearEndSensor
        objProp.setCapStnNearEndSensor(false, iStation);

        // CapRecPapercut
        objProp.setCapRecPapercut(false);

        // CapStnPresent
        objProp.setCapStnPresent(true, iStation);

        // CapStnRight90
        objProp.setCapStnRight90(true, iStation);

        // CapStnRotate180
        objProp.setCapStnRotate180(true, iStation);

        // CapRecStamp
        objProp.setCapRecStamp(false);

        // CapStnUnderline
        objProp.setCapStnUnderline(true, iStation);

        // CapStnPageMode(Receipt only)
        objProp.setCapStnPageMode(true, iStation);

        // StnBarCodeRotationList
        objProp.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStation);

        // StnBitmapRotationList
        objProp.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStation);

        // StnCartridgeState
        objProp.setStnCartridgeState(PTR_CART_UNKNOWN, iStation);

        // StnCurrentCartridge
        objProp.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStation);

        // StnEmpty
        objProp.setStnEmpty(false, iStation);

        // StnLetterQuality
        objProp.setStnLetterQuality(false, iStation);

        // StnLineChars(Font B)
        objProp.setStnLineChars(38, iStation);

        // StnLineCharsList
        objProp.setStnLineCharsList("", iStation);

        // StnLineHeight
        objProp.setStnLineHeight(24, iStation);

        // StnLineSpacing
        objProp.setStnLineSpacing(30, iStation);

        // StnLineWidth
        objProp.setStnLineWidth(388, iStation);

        // StnNearEnd
        objProp.setStnNearEnd(false, iStation);

        // StnSidewaysMaxChars(Font B)
        objProp.setStnSidewaysMaxChars(162, iStation);

        // StnSidewaysMaxLines
        objProp.setStnSidewaysMaxLines(0x0D, iStation);

        // PageModeArea
        objProp.setPageModeArea(new Dimension(388, 1624), iStation);

        // PageModeDescriptor
        objProp.setPageModeDescriptor(15, iStation);

        // PageModePrintDirection
        objProp.setPageModePrintDirection(1, iStation);

        // PageModePrintArea
        objProp.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStation);

        // PageModeHorizontalPosition
        objProp.setPageModeHorizontalPosition(0, iStation);

        // PageModeVerticalPosition
        objProp.setPageModeVerticalPosition(0, iStation);

        objProp.setRecLinesToPaperCut(5);

        // SetStationSetting
        m_aobjStationSetting[iStation].setFontIndex(1);
        m_aobjStationSetting[iStation].setAlignment(-1);
        m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
        m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
        m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
        m_aobjStationSetting[iStation].setCurrentCharHeight(24);
        m_aobjStationSetting[iStation].setCurrentCharWidth(10);
        m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
        m_aobjStationSetting[iStation].setLeftMargin(0);
        m_aobjStationSetting[iStation].setLetterQuality(0);
        m_aobjStationSetting[iStation].setLineHeight(24);
        m_aobjStationSetting[iStation].setLineSpacing(30);
        m_aobjStationSetting[iStation].setRotationMode(PTR_RP_NORMAL);

        // SupportFunction
        m_iSupportFunction |= 0x40;

        m_bPeelerMode = false;

        // set printer setting
        setPrinterSetting(iStation);

    }

    protected void initializePrintingProperties() {
        PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

        int iStation = 0;

        // CharacterSet/CharacterSetList
        if (m_iXmlDefaultCodePage != -1) {
            boolean bExist = false;

            for (int i = 0; i < objProp.getCharacterSetList().length; ++i) {
                if (m_iXmlDefaultCodePage == objProp.getCharacterSetList()[i]) {
                    bExist = true;

                    break;
                }
            }

            if (true == bExist) {
                // valid
                objProp.setCharacterSet(m_iXmlDefaultCodePage);
            }
            else {
                // invalid
                objProp.setCharacterSet(997);
            }
        }

        int iCharPerLine = 0;
        int iSidewaysCharPerLine = 0;

        if (!m_strXmlRecCharactersPerLine.equals("")) {
            objProp.setStnLineChars(Integer.parseInt(m_strXmlRecCharactersPerLine), iStation);

            iCharPerLine = objProp.getStnLineChars(iStation);

            switch (iCharPerLine) {
                case 32: // Font A (12x24)
                {
                    m_aobjStationSetting[iStation].setFontIndex(0);

                    objProp.setStnLineHeight(24, iStation);

                    m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                    m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                    m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);

                    iSidewaysCharPerLine = 135;
                }
                    break;

                case 38: // Font B (10x24)
                {
                    m_aobjStationSetting[iStation].setFontIndex(1);

                    objProp.setStnLineHeight(24, iStation);

                    m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                    m_aobjStationSetting[iStation].setCurrentCharWidth(10);
                    m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                    m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);

                    iSidewaysCharPerLine = 162;
                }
                    break;

                case 48: // Font C (8x16)
                {
                    m_aobjStationSetting[iStation].setFontIndex(2);

                    objProp.setStnLineHeight(16, iStation);

                    m_aobjStationSetting[iStation].setCurrentCharHeight(16);
                    m_aobjStationSetting[iStation].setCurrentCharWidth(8);
                    m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(15);
                    m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                    m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                    m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);

                    iSidewaysCharPerLine = 203;
                }
                    break;

                default: // unsupported characters per line
                    break;
            }

            objProp.setStnLineChars(iCharPerLine, iStation);
            objProp.setStnSidewaysMaxChars(iSidewaysCharPerLine, iStation);
        }

        if (m_iXmlRecLineSpacing != -1) {
            final int iXmlRecLineSpacing = m_iXmlRecLineSpacing;

            objProp.setStnLineSpacing(iXmlRecLineSpacing, iStation);

            try {
                setLineSpacing(iStation, iXmlRecLineSpacing, false);

                this.updateSidewaysMaxLines(iStation);
            }
            catch (final JposException e) {
            }
        }
    }

    protected void initializeRecUsingCommand() throws JposException {
        int iStation = 0;

        m_objCapStruct.setDefaultCharHeight(24, iStation);

        m_objCapStruct.setDefaultCharWidth(10, iStation);
        m_objCapStruct.setCapAlignment(true, iStation);
        m_objCapStruct.setBaseLineDots(21, iStation);
        m_objCapStruct.setCapLeftMargin(true, iStation);
        m_objCapStruct.setCapReverseVideo(true, iStation);
        m_objCapStruct.setCapShading(false, iStation);

        m_objCapStruct.setCutterType(0x20, iStation);

        m_objCapStruct.setDistanceHeadToCutter(0x88, iStation);

        m_objCapStruct.setDistanceStampToCutter(0, iStation);

        m_objCapStruct.setFixedKanjiFont(0, iStation);

        m_objCapStruct.setHeadType(0x03, iStation);

        m_objCapStruct.setKanjiFontNumber(0x01, iStation);

        m_objCapStruct.setLineSpacingMax(0xFF, iStation);
        m_objCapStruct.setLineSpacingMin(0x01, iStation);
        m_objCapStruct.setMaxTimesFontHeight(8, iStation);
        m_objCapStruct.setMaxTimesFontWidth(8, iStation);
        m_objCapStruct.setPrintDpiX(203, iStation);
        m_objCapStruct.setPrintDpiY(203, iStation);
        m_objCapStruct.setReverseFeedMax(0, iStation);
        m_objCapStruct.setStationPresent(true, iStation);
        m_objCapStruct.setUnderLineThicknessMax(0x02, iStation);

        m_objCapStruct.setMaxPageHeight(1624, iStation);
        m_objCapStruct.setARPInstall(1, iStation);

        m_objCapStruct.setStrikeThrough(iStation, true);

        CharacterInformationStruct objFontInfo = null;

        // Font A (12x24)
        objFontInfo = new CharacterInformationStruct();
        objFontInfo.setFontType(0);
        objFontInfo.setWidth(12);
        objFontInfo.setHeight(24);
        objFontInfo.setUnit(0);
        objFontInfo.setKanjiWidth(24);
        objFontInfo.setKanjiHeight(24);
        objFontInfo.setKanjiUnit(0);

        // Font B (10x24)
        CharacterInformationStruct objFontInfoB = (CharacterInformationStruct)objFontInfo.clone();
        objFontInfoB.setFontType(1);
        objFontInfoB.setWidth(10);
        objFontInfoB.setHeight(24);
        objFontInfoB.setUnit(0);

        // Font C (8x16)
        CharacterInformationStruct objFontInfoC = (CharacterInformationStruct)objFontInfo.clone();
        objFontInfoC.setFontType(2);
        objFontInfoC.setWidth(8);
        objFontInfoC.setHeight(16);
        objFontInfoC.setUnit(0);

        m_objCapStruct.setFontInfo(objFontInfo, 0, iStation);
        m_objCapStruct.setFontInfo(objFontInfoB, 1, iStation);
        m_objCapStruct.setFontInfo(objFontInfoC, 2, iStation);

        m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStation)) {
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }

        try {
            m_aobjCommandSetter[iStation].setCommandAlignment("");
            m_aobjCommandSetter[iStation].setCommandBold("");
            m_aobjCommandSetter[iStation].setCommandClearData("");

            m_aobjCommandSetter[iStation].setCommandClearError("");
            m_aobjCommandSetter[iStation].setCommandCodepage("");

            m_aobjCommandSetter[iStation].setCommandCutter("");

            m_aobjCommandSetter[iStation].setCommandFont("");
            m_aobjCommandSetter[iStation].setCommandFontSize("");
            m_aobjCommandSetter[iStation].setCommandGetMaintenance("");
            m_aobjCommandSetter[iStation].setCommandGetStatusRealTime("");

            m_aobjCommandSetter[iStation].setCommandInternationalChar("");

            m_aobjCommandSetter[iStation].setCommandKanjiUnderline("");
            m_aobjCommandSetter[iStation].setCommandLeftMargin("");
            m_aobjCommandSetter[iStation].setCommandLineHead("");
            m_aobjCommandSetter[iStation].setCommandPageBegin("");
            m_aobjCommandSetter[iStation].setCommandPageCancel("");

            // PagePrintCommand
            m_aobjCommandSetter[iStation].setCommandPagePrint("\u000c");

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

            m_aobjCommandSetter[iStation].setCommandPageModeBegin(0, "");

            m_aobjCommandSetter[iStation].setCommandPageModeClear("");
            m_aobjCommandSetter[iStation].setCommandPageModePrintDirection("");
            m_aobjCommandSetter[iStation].setCommandPageModePrintArea("");

            // FlashPrintColor
            m_aobjCommandSetter[iStation].setCommandPrintFlashBitmapColor("");

            // Mark Feed
            m_aobjCommandSetter[iStation].setCommandMarkFeed("");
        }
        catch (IllegalParameterException e) {
            throw new JposException(-1,
                                    0,
                                    e.getMessage(),
                                    e);
        }

        int iKanjiMode;

        // kanji mode from the two-byte character setting
        switch (m_iXmlTwoByteCharacter) {
            case 1:
                iKanjiMode = 2;
                break;

            case 2:
                iKanjiMode = 8;
                break;

            case 3:
                iKanjiMode = 4;
                break;

            case 4:
                iKanjiMode = 16;
                break;

            default:
                // default set none
                iKanjiMode = 1;
                break;
        }

        setCharacterSetPropertiesByExtentionFont(iKanjiMode);
    }

    protected void initializePropertiesByExtentionFont() {
        // expand extention font
        initializePropertiesByExtentionFont(0);
    }

    protected void initializePropertiesByExtentionFont(int iStation) {
        initializeStPropertiesByExtentionFont(0);

        if (m_objExFontHelper.isExtendCodepageAvailable()) {
            ((PrinterCommonProperties)m_objProperties).setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
        }
    }

    protected void initializeStPropertiesByExtentionFont(int iStation) {
        PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

        // expand extention font
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStation)) {
            int iLineWidth = objProp.getStnLineWidth(iStation);
            int iSideMaxHeight = m_objCapStruct.getMaxPageHeight(iStation);

            // StnLineChars
            objProp.setStnLineChars(iLineWidth / m_objExFontHelper.getDefaultFontValue(iStation, 1),
                                    iStation);

            // StnLineCharsList
            objProp.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStation, iLineWidth), iStation);

            // StnLineHeight
            objProp.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(iStation), iStation);

            // StnLineSpacing
            int iLineSpacing = m_objExFontHelper.getDefaultFontValue(iStation, 4);

            if (iLineSpacing == 0) {
                iLineSpacing = m_iXmlRecLineSpacing;
            }

            objProp.setStnLineSpacing(iLineSpacing, iStation);

            // StnSidewaysMaxChars
            objProp.setStnSidewaysMaxChars(iSideMaxHeight / m_objExFontHelper.getDefaultFontValue(iStation,
                                                                                                  1),
                                           iStation);

            // StnSidewaysMaxLines
            this.updateSidewaysMaxLines(iStation);
        }
    }

    protected void updateUsingCommand() {
        int iFontType = 0;

        switch ((Integer)m_objPrinterInit.getDeviceSetting(2)) {
            case 1:
                iFontType = 0;
                break;

            case 2:
                iFontType = 1;
                break;

            case 4:
            case 8:
            case 16:
                iFontType = 1;
                break;

            default:
                break;
        }

        int iStation = 0;

        m_objCapStruct.setKanjiFontNumber(iFontType, iStation);
        m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

        int[] iNeedBlankArray = m_objExFontHelper.getFlexibleOnlyCodepage(0);

        int[] iEnabledCp;

        if (iNeedBlankArray != null) {
            // create buffer
            iEnabledCp = new int[iNeedBlankArray.length + 1];

            // copy to buffer
            for (int i = 0; i < iNeedBlankArray.length; ++i) {
                iEnabledCp[i] = iNeedBlankArray[i];
            }
        }
        else {
            iEnabledCp = new int[1];
        }

        iEnabledCp[iEnabledCp.length - 1] = 255;

        UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
                                       m_objExFontHelper.getExtendedBlankSet(),
                                       iEnabledCp);
    }

    public synchronized void directIO(int iCommand,
                                      int[] aiData,
                                      Object objData) throws JposException {
        checkOpenClaimEnable();

        switch (iCommand) {
            case 600: {
                if ((null != aiData) && (aiData.length == 1)) {
                    if ((aiData[0] >= 0x30) && (aiData[0] <= 0x3a)) {
                        byte[] abyCommand = new byte[]{};
                        abyCommand[6] = (byte)aiData[0];

                        try {
                            if (m_bOfflineCommandExecute == false) {
                                m_objConfirmState.confirmCondition(0);
                            }
                            else {
                                m_objConfirmState.confirmCondition(-1);
                            }
                        }
                        catch (IllegalParameterException e) {
                            throw new JposException(-1,
                                                    0,
                                                    e.getMessage(),
                                                    e);
                        }
                        catch (PrinterStateException e) {
                            throw m_objUPOSExceptionCreator.createJposException(e,
                                                                                false);
                        }

                        sendOutputCommand(abyCommand,
                                          1,
                                          true,
                                          false);
                        break;
                    }
                }

                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The 2nd parameter is illegal.");
            }
            case 750:
                executeOperationMode(aiData);
                break;
            case 710:
                executeSetPaperLayout(objData);
                break;
            case 711:
                executeGetPaperLayout(objData);
                break;
            default:
                // Other super method called
                super.directIO(iCommand,
                               aiData,
                               objData);
                break;
        }
    }

    protected void executeGetPaperLayout(Object objData) throws JposException {
        if (!(objData instanceof String[])) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }
        else if (((String[])objData).length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }

        PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

        if (objProp.getAsyncMode()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1005,
                                    "Under asynchronous output.");
        }

        // wait setting
        Object objWaitTill = new Object();

        // reset response-data
        m_abyPaperLayoutCheckResponse = null;

        byte[] abyFinalOrder = getLayoutCheckCommand(false);

        try {
            if (m_bOfflineCommandExecute == false) {
                m_objConfirmState.confirmCondition(0);
            }
            else {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException e) {
            throw new JposException(-1,
                                    0,
                                    e.getMessage(),
                                    e);
        }
        catch (PrinterStateException e) {
            throw m_objUPOSExceptionCreator.createJposException(e,
                                                                false);
        }

        // send data
        sendOutputCommand(abyFinalOrder,
                          1,
                          true,
                          true);

        synchronized (objWaitTill) {
            while (m_abyPaperLayoutCheckResponse == null) {
                // If the printer enters an error state, we will stop waiting.
                try {
                    if (m_bOfflineCommandExecute == false) {
                        m_objConfirmState.confirmCondition(0);
                    }
                    else {
                        m_objConfirmState.confirmCondition(-1);
                    }
                }
                catch (PrinterStateException e) {
                    if (e.getErrorCode() != 2004) {
                        throw m_objUPOSExceptionCreator.createJposException(e,
                                                                            false);
                    }
                }
                catch (IllegalParameterException e) {
                    throw new JposException(-1,
                                            0,
                                            e.getMessage(),
                                            e);
                }

                try {
                    // WaitFor50Millisecond
                    objWaitTill.wait(50);
                }
                catch (InterruptedException ex) {
                }
            }
        }

        // get result string
        ((String[])objData)[0] = analyzeLayoutData(m_abyPaperLayoutCheckResponse,
                                                   false);

        updateCapRecMarkFeed();
    }

    protected void executeSetPaperLayout(Object objData) throws JposException {
        if (!(objData instanceof String)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }

        String[] strValue_Keisoku = ((String)objData).split(",");

        // value for measurement
        int[] iValue_Keisoku = new int[8];

        if (strValue_Keisoku.length != 7) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }
        // convert
        try {
            for (int idx = 0; idx < strValue_Keisoku.length; idx++) {
                iValue_Keisoku[idx] = Integer.parseInt(strValue_Keisoku[idx]);
            }
        }
        catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }

        // Map Mode
        PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

        int iMap_Yoshi = objProp.getMapMode();

        int iStation = 0;

        PaperLayoutStruct objPaperLayout = new PaperLayoutStruct();

        // convert to 0.1mm units
        for (int idx = 1; idx < iValue_Keisoku.length; idx++) {
            iValue_Keisoku[idx] = UnitConversion.convertMapToDot(iValue_Keisoku[idx],
                                                                 iMap_Yoshi,
                                                                 m_objCapStruct.getPrintDpiY(iStation));

            iValue_Keisoku[idx] = UnitConversion.convertDotToMap(iValue_Keisoku[idx],
                                                                 4,
                                                                 m_objCapStruct.getPrintDpiY(iStation));

            iValue_Keisoku[idx] /= 10;
        }

        objPaperLayout.setPaperType(iValue_Keisoku[0]);
        objPaperLayout.setLabelSa(iValue_Keisoku[1]);
        objPaperLayout.setLabelSb(iValue_Keisoku[2]);
        objPaperLayout.setLabelSc(iValue_Keisoku[3]);
        objPaperLayout.setLabelSd(iValue_Keisoku[4]);
        objPaperLayout.setLabelSe(iValue_Keisoku[5]);
        objPaperLayout.setLabelSf(iValue_Keisoku[6]);

        // check data
        if (isValidPaperLayout(objPaperLayout) == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 3rd parameter is illegal.");
        }
        else if ((m_aobjPageMode[iStation] != null) && (m_aobjPageMode[iStation].isPageMode())) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1005,
                                    "The printer state is illegal.");
        }
        else {
            // convert StnPageModeArea words
            int iLineWidth = convertLineWidthProp(objPaperLayout.getPaperType(),
                                                  objPaperLayout.getLabelSf());

            objPaperLayout.setLineWidth(iLineWidth);
        }

        // create final(paper layout setting command)
        byte[] abyFinalOrder = getLayoutSettingCommand(objPaperLayout);

        try {
            if (m_bOfflineCommandExecute == false) {
                m_objConfirmState.confirmCondition(0);
            }
            else {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException e) {
            throw new JposException(-1,
                                    0,
                                    e.getMessage(),
                                    e);
        }
        catch (PrinterStateException e) {
            throw m_objUPOSExceptionCreator.createJposException(e,
                                                                false);
        }

        // send-order
        sendOutputCommand(abyFinalOrder,
                          1,
                          true,
                          true);

        // change LineWidth property
        int iLineWidth = convertLineWidthProp(objPaperLayout.getPaperType(),
                                              objPaperLayout.getLabelSf());

        updatePropertiesByLineWidth(iLineWidth,
                                    iStation);

        // update layout information
        m_objLayoutSetting = (PaperLayoutStruct)objPaperLayout.clone();

        updateCapRecMarkFeed();
    }

    protected void executeOperationMode(int[] aiData) throws JposException {
        if (aiData != null) {
            if (aiData[0] == 1) {
                m_bPeelerMode = true;
            }
            else if (aiData[0] == 0) {
                m_bPeelerMode = false;
            }
            else {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The 2nd parameter is illegal.");
            }

            updateCapRecMarkFeed();
        }
        else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1004,
                                    "The 2nd parameter is illegal.");
        }
    }

    protected void updateCapRecMarkFeed() {
        int iPaperType = 0x31;

        if (m_objLayoutSetting != null) {
            iPaperType = m_objLayoutSetting.getPaperType();
        }

        // CapRecMarkFeed
        PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

        switch (iPaperType) {
            case 0x30: // PaperType(Continuous)
                objProp.setCapRecMarkFeed(0x00);
                break;

            case 0x31: // PaperType1(Label Mark Sensor)
                if (m_bPeelerMode) {
                    objProp.setCapRecMarkFeed(0x05);
                }
                else {
                    objProp.setCapRecMarkFeed(0x0D);
                }
                break;

            case 0x32: // PaperType2(Gap Sensor)
                if (m_bPeelerMode) {
                    objProp.setCapRecMarkFeed(0x05);
                }
                else {
                    objProp.setCapRecMarkFeed(0x0D);
                }
                break;

            case 0x33: // PaperType3(External Sensor)
                objProp.setCapRecMarkFeed(0x0C);
                break;

            default:
                break;
        }
    }

    protected void checkLabelPosition(boolean bPeelerMode,
                                      int iUnit) throws JposException {
        if ((bPeelerMode != true) && (iUnit != 4) && (iUnit != 8)) {
            return;
        }
        else if ((getAsyncMode() == true) || (m_aobjTransactionPrint[0] != null)) {
            return;
        }
        else {
            // reset value
            m_abyPositionResponse = null;

            // wait setting
            Object objWaitTill = new Object();

            // create final()
            byte[] abyFinalOrder = getPositionResponseCommand();

            try {
                m_objConfirmState.confirmCondition(0);
            }
            catch (IllegalParameterException e) {
                throw new JposException(-1,
                                        0,
                                        e.getMessage(),
                                        e);
            }
            catch (PrinterStateException e) {
                throw m_objUPOSExceptionCreator.createJposException(e,
                                                                    false);
            }

            sendOutputCommand(abyFinalOrder,
                              1,
                              true,
                              true);

            long lStartTime = System.currentTimeMillis();
            synchronized (objWaitTill) {
                while (m_abyPositionResponse == null) {
                    if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
                        throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
                    }
                    // If the printer enters an error state, we will stop
                    // waiting.
                    try {
                        m_objConfirmState.confirmCondition(0);
                    }
                    catch (PrinterStateException e) {
                        if (e.getErrorCode() != 2004) {
                            throw m_objUPOSExceptionCreator.createJposException(e,
                                                                                false);
                        }
                    }
                    catch (IllegalParameterException e) {
                        throw new JposException(-1,
                                                0,
                                                e.getMessage(),
                                                e);
                    }

                    try {
                        // WaitFor50Millisecond
                        objWaitTill.wait(50);
                    }
                    catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        throw new JposException(JposConst.JPOS_E_FAILURE, "The wait for the position response was interrupted.", ex);
                    }
                }
            }

            boolean bAccept = false;

            switch (iUnit) {
                case 1:
                    if ((m_abyPositionResponse[2] & 0x01) == 0) {
                        bAccept = true;
                    }
                    break;

                case 4:
                    if ((m_abyPositionResponse[3] & 0x01) == 0) {
                        bAccept = true;
                    }
                    break;

                case 8:
                    if ((m_abyPositionResponse[3] & 0x02) == 0) {
                        bAccept = true;
                    }
                    break;
            }

            // reset data
            m_abyPositionResponse = null;

            if (bAccept == false) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1005,
                                        "The position of the label form illegal.");
            }
        }

    }

    public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
        if ((objEvent == null) || (m_objProperties.getDeviceEnabled() == false)) {
            return;
        }

        switch (objEvent.getResponseType()) {
            case 64:
                byte[] abyStatusData = objEvent.getResponseByteArray();

                // position check
                if (checkPositionResponse(abyStatusData)) {
                    // set data
                    m_abyPositionResponse = new byte[abyStatusData.length];
                    System.arraycopy(abyStatusData,
                                     0,
                                     m_abyPositionResponse,
                                     0,
                                     abyStatusData.length);
                }
                else if (checkLayoutResponse(abyStatusData)) {
                    // set data for layout check
                    m_abyPaperLayoutCheckResponse = new byte[abyStatusData.length];
                    System.arraycopy(abyStatusData,
                                     0,
                                     m_abyPaperLayoutCheckResponse,
                                     0,
                                     abyStatusData.length);
                }
                else {
                    // Basic Service
                    super.notifyPrinterResponse(objEvent);
                }

                break;

            default:
                // Basic Service
                super.notifyPrinterResponse(objEvent);
                break;
        }

        return;
    }

    protected byte[] getPositionResponseCommand() {
        ByteArray objOrderAdmix = new ByteArray();

        objOrderAdmix.append("");

        return objOrderAdmix.getBytes();
    }

    protected boolean checkPositionResponse(byte[] abyData) {
        // length check
        if (abyData.length != 5) {
            return false;
        }

        // Header
        if (abyData[1] != 0x38) {
            return false;
        }

        if ((abyData[2] < 0x40) || (abyData[2] > 0x47)) {
            return false;
        }

        if ((abyData[3] < 0x40) || (abyData[3] > 0x43)) {
            return false;
        }

        if (abyData[4] != 0x00) {
            return false;
        }

        return true;
    }

    protected boolean checkLayoutResponse(byte[] abyData) {
        // Header
        if ((abyData[0] != 0x37) || (abyData[1] != 0x4B)) {
            return false;
        }

        if ((abyData[2] == 0x38) && (abyData[3] == 0x30)) {
            // GetConfig()
        }
        else if ((abyData[2] == 0x36) && (abyData[3] == 0x34)) {
            // GetConfig(Alternate Print)
        }
        else {
            return false;
        }

        // swich char
        if (abyData[4] != 0x1F) {
            return false;
        }

        // paper type
        if ((abyData[5] < 0x30) || (abyData[5] > 0x33)) {
            return false;
        }

        return true;
    }

    protected byte[] getMarkFeedCommand(boolean bPeelerMode,
                                        int iUnit) {
        byte[] abyFinalOrder = null;

        if (bPeelerMode) {
            switch (iUnit) {
                case 1:
                    abyFinalOrder = new byte[]{};
                    break;

                case 4:
                    abyFinalOrder = new byte[]{};
                    break;

                default:
                    break;
            }
        }
        else {
            abyFinalOrder = m_aobjCommandSetter[0]
                    .getCommandMarkFeed(iUnit);
        }

        return abyFinalOrder;
    }

    public synchronized void markFeed(int iUnit) throws JposException {
        super.markFeed(iUnit);

        if ((m_objPrinterInit.getOtherFunction() & 0x300) == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "Function is not supported.");
        }

        int iStation = 0;

        if ((m_bPeelerMode) && (m_aobjRotatePrint[iStation] != null) && (m_aobjRotatePrint[iStation].isRotate90())) {
            if (iUnit == 1) {// not support
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1005,
                                        "Under rotation printing.");
            }
        }

        // Check label position
        checkLabelPosition(m_bPeelerMode,
                           iUnit);

        // create sending command
        byte[] abyFinalOrder = getMarkFeedCommand(m_bPeelerMode,
                                                  iUnit);

        // create setting data
        BasePrinterSetting objBand = m_objPrinterSetting
                .getPrinterSetting(iStation);

        BasePrinterSetting objSend = (BasePrinterSetting)objBand.clone();

        // Band
        objBand.setBuffer(true);

        // Send
        objSend.setBuffer(false);

        if (m_bPeelerMode) {
            objSend.setBecomeWaitRemoval(true);
        }

        if (m_aobjTransactionPrint[iStation] == null) {
            // Normal printing
            OutputDataStruct objOutputData = new OutputDataStruct();

            objOutputData.setDataInformation(abyFinalOrder,
                                             objBand,
                                             objSend,
                                             true);

            sendOutputData(objOutputData,
                           getAsyncMode(),
                           true,
                           true);
        }
        else {
            // check already waiting for removal
            if ((m_bPeelerMode) && (m_aobjTransactionPrint[iStation].getPrintSetting().getBecomeWaitRemoval())) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1005,
                                        "Under transaction printing.");
            }

            // transaction printing
            addTransactionData(iStation,
                               abyFinalOrder,
                               objBand,
                               objSend);
        }
    }

    protected void updateLabelEvent(int iState) {
        // DirectIO event number
        int iNumber = 0;

        switch (iState) {
            case 0: // StandBy
                iNumber = 0xD4;
                break;

            case 1023: // WaitRemoval
                iNumber = 0xD3;
                break;

            default:
                break;
        }

        queueEvent(5,
                   new DirectIOEvent(getEventSource(),
                                     iNumber,
                                     0,
                                     new Integer(0)));

    }

    /* Printer Status Notify */
    public void updateState(StateEvent objEvent) {
        if ((objEvent == null) || (m_objProperties.getDeviceEnabled() == false)) {
            return;
        }

        switch (objEvent.getEventType()) {
            case 4:

                // IsPeelerMode
                if (m_bPeelerMode) {
                    updateLabelEvent(objEvent.getState());
                }

                break;

            default:
                // Basic Service
                super.updateState(objEvent);
                break;
        }

        return;
    }

    protected void updateProperties() {
        // extract expand case
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
            // expand extention font
            updatePropertiesByExtentionFont();
        }
        else {
            final int iStation = 0;
            final PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

            Integer iKanjiMode = (Integer)m_objPrinterInit
                    .getDeviceSetting(2);

            // CharacterSet/CharacterSetList
            if ((!m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
                && (!m_objExFontHelper.isExtendCodepageAvailable())) {
                setCharacterSetProperties(iKanjiMode);
            }
            else {
                setCharacterSetPropertiesByExtentionFont(iKanjiMode);
            }

            int iLineWidth = objProp.getStnLineWidth(iStation);

            if (m_objLayoutSetting != null) {
                iLineWidth = m_objLayoutSetting.getLineWidth();
            }

            updatePropertiesByLineWidth(iLineWidth,
                                        iStation);

            // IndependentProperties
            m_objPrinterSetting.setIndependentProperties(1280L);

            // set additional setting status
            m_objPrinterSetting.setBuffer(false);

            m_objPrinterSetting.setFontTypeface(0);
            m_objPrinterSetting.setFontTypefaceName("");

            m_objPrinterSetting.setIncludeEscSequence(0);

            // Station
            m_objPrinterSetting.setStation(0);

            m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

            m_objDeviceSetting.updateProperties(null);
        }
    }

    protected void updatePropertiesByExtentionFont() {
        final int iStation = 0;
        final PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

        Integer iKanjiMode = (Integer)m_objPrinterInit
                .getDeviceSetting(2);

        // CharacterSet/CharacterSetList
        if ((!m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
            && (!m_objExFontHelper.isExtendCodepageAvailable())) {
            setCharacterSetProperties(iKanjiMode);
        }
        else {
            setCharacterSetPropertiesByExtentionFont(iKanjiMode);
        }

        int iMemoryMode = ((Integer)m_objPrinterInit
                .getDeviceSetting(3)).intValue() & 0xFFFF;

        iMemoryMode = iMemoryMode / 100;

        int iLineWidth = objProp.getStnLineWidth(iStation);
        int iSideWidth = m_objCapStruct.getMaxPageHeight(iStation);

        int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStation,
                                                               1);
        int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStation,
                                                                2);

        // StnLineChars
        objProp.setStnLineChars(iLineWidth / iFontWidth,
                                iStation);

        // StnLineCharsList
        objProp.setStnLineCharsList(m_objExFontHelper.getLineCharsList(iStation,
                                                                       iLineWidth),
                                    iStation);

        // StnLineHeight
        objProp.setStnLineHeight(iFontHeight,
                                 iStation);

        // StnSidewaysMaxLines
        this.updateSidewaysMaxLines(iStation);

        // PageModeArea
        objProp.setPageModeArea(new Dimension(iLineWidth,
                                              iSideWidth),
                                iStation);

        // IndependentProperties
        m_objPrinterSetting.setIndependentProperties(1280L);

        // set additional setting status
        m_objPrinterSetting.setBuffer(false);

        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");

        m_objPrinterSetting.setIncludeEscSequence(0);

        // Station
        m_objPrinterSetting.setStation(iStation);

        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();

        m_objDeviceSetting.updateProperties(null);

        try {
            this.setLineChars(iStation,
                              iLineWidth / iFontWidth);
        }
        catch (Exception e) {
        }

        this.updateRecLinesToPaperCut();
    }

    protected void updatePropertiesByLineWidth(int iLineWidth,
                                               int iStation) {
        final PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

        int iSideWidth = m_objCapStruct.getMaxPageHeight(iStation);

        objProp.setPageModeArea(new Dimension(iLineWidth,
                                              iSideWidth),
                                iStation);

        // StnLineWidth
        objProp.setStnLineWidth(iLineWidth,
                                iStation);

        int iFontA = iLineWidth / 12;
        int iFontB = iLineWidth / 10;
        int iFontC = iLineWidth / 8;

        // StnLineCharsList
        StringBuffer strBuffer = new StringBuffer();

        strBuffer.append(Integer.toString(iFontA));
        strBuffer.append(",");
        strBuffer.append(Integer.toString(iFontB));
        strBuffer.append(",");
        strBuffer.append(Integer.toString(iFontC));

        objProp.setStnLineCharsList(strBuffer.toString(),
                                    iStation);

        // target-station
        switch (m_aobjStationSetting[iStation].getFontIndex()) {
            case 0:
                objProp.setStnLineChars(iFontA,
                                        iStation);
                break;

            case 1:
                objProp.setStnLineChars(iFontB,
                                        iStation);
                break;

            case 2:
                objProp.setStnLineChars(iFontC,
                                        iStation);
                break;

            default:
                objProp.setStnLineChars(iFontB,
                                        iStation);
                break;
        }

        // StnSidewaysMaxLines
        this.updateSidewaysMaxLines(iStation);
    }

    protected void setRecCharcterFontInfo() {
        // extention case
        if ((m_objExFontHelper != null)
            && (m_objExFontHelper.isFlexibleFontAvailableReplaced(0))) {
            setRecCharcterFontInfoByExtentionFont();
            return;
        }

        final int iStation = 0;
        final PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

        Integer iKanjiMode = (Integer)m_objPrinterInit
                .getDeviceSetting(2);

        switch (m_aobjStationSetting[iStation].getFontIndex()) {
            case 0:
                objProp.setStnLineHeight(24,
                                         iStation);

                m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                m_aobjStationSetting[iStation].setCurrentCharWidth(12);
                m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                break;

            case 1:
                objProp.setStnLineHeight(24,
                                         iStation);

                m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                m_aobjStationSetting[iStation].setCurrentCharWidth(10);
                m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                break;

            case 2:
                objProp.setStnLineHeight(16,
                                         iStation);

                m_aobjStationSetting[iStation].setCurrentCharHeight(16);
                m_aobjStationSetting[iStation].setCurrentCharWidth(8);
                m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(15);
                m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(21);
                break;

            default:
                break;
        }

        setPrinterSetting(iStation);
    }

    protected boolean isValidPaperLayout(PaperLayoutStruct objCheckTarget) {
        if (objCheckTarget == null) {
            return false;
        }

        switch (objCheckTarget.getPaperType()) {
            case 0x30: // 0(Continuous Paper )
                if (objCheckTarget.getLabelSa() != 0) {
                    return false;
                }
                else if (objCheckTarget.getLabelSb() != 0) {
                    return false;
                }
                else if (objCheckTarget.getLabelSc() != 0) {
                    return false;
                }
                else if (objCheckTarget.getLabelSd() != 0) {
                    return false;
                }
                else if (objCheckTarget.getLabelSe() != 0) {
                    return false;
                }
                break;

            case 0x31: // 1(Label Mark Sensor)
                if ((objCheckTarget.getLabelSa() != 0)
                    && ((objCheckTarget.getLabelSa() < 284) || (objCheckTarget.getLabelSa() > 1550))) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSb() < 0) || // MINUS-Error
                         (objCheckTarget.getLabelSb() > 1500)) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSc() < 0) || // MINUS-Error
                         (objCheckTarget.getLabelSc() > 50)) {
                    return false;
                }
                else if (objCheckTarget.getLabelSd() != 0) { // NotUsed
                    return false;
                }
                else if (objCheckTarget.getLabelSe() < -15) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSe() > 0)) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSa() != 0)
                         && (objCheckTarget.getLabelSa() <= objCheckTarget.getLabelSb()
                                                            + objCheckTarget.getLabelSc())) {
                    return false;
                }
                break;

            case 0x32: // 2(Gap Sensor)
                if ((objCheckTarget.getLabelSa() != 0)
                    && ((objCheckTarget.getLabelSa() < 284) || (objCheckTarget.getLabelSa() > 1550))) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSb() < -15) ||
                         (objCheckTarget.getLabelSb() > 1500)) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSc() < 0) || // MINUS-Error
                         (objCheckTarget.getLabelSc() > 50)) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSd() < 0) || // MINUS-Error
                         (objCheckTarget.getLabelSd() > 15)) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSe() < -15) ||
                         (objCheckTarget.getLabelSe() > 15)) {
                    return false;
                }
                else if (objCheckTarget.getLabelSc() < objCheckTarget.getLabelSd()) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSe() >= 0) // PLUS
                         && ((objCheckTarget.getLabelSa() != 0)
                             && (objCheckTarget.getLabelSa() <= (objCheckTarget.getLabelSc())
                                                                + Math.abs(objCheckTarget.getLabelSb())))) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSe() < 0) // MINUS
                         && ((objCheckTarget.getLabelSa() != 0)
                             && (objCheckTarget.getLabelSa() <= (objCheckTarget.getLabelSc() + Math.abs(objCheckTarget
                                                                                                                .getLabelSd()))
                                                                + Math.abs(objCheckTarget.getLabelSb())))) {
                    return false;
                }
                else if (objCheckTarget.getLabelSd() < objCheckTarget.getLabelSe()) {
                    return false;
                }
                break;

            case 0x33: // 3(External Position Sensor)
                if ((objCheckTarget.getLabelSa() != 0)
                    && ((objCheckTarget.getLabelSa() < 284) || (objCheckTarget.getLabelSa() > 1550))) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSb() < -150) ||
                         (objCheckTarget.getLabelSb() > 1500)) {
                    return false;
                }
                else if ((objCheckTarget.getLabelSc() < -290) ||
                         (objCheckTarget.getLabelSc() > 50)) {
                    return false;
                }
                else if (objCheckTarget.getLabelSd() != 0) { // NotUsed
                    return false;
                }
                else if (objCheckTarget.getLabelSe() != 0) { // NotUsed
                    return false;
                }

                // Sb negative
                if (objCheckTarget.getLabelSb() < 0) {
                    // Sc negative
                    if (objCheckTarget.getLabelSc() < 0) {
                        // |Sc| must exceed |Sb| + 20
                        if (Math.abs(objCheckTarget.getLabelSc()) <= (Math.abs(objCheckTarget.getLabelSb()) + 20)) {
                            return false;
                        }

                        // Sa must exceed |Sc|
                        else if ((objCheckTarget.getLabelSa() != 0)
                                 && (objCheckTarget.getLabelSa() <= (Math.abs(objCheckTarget.getLabelSc())))) {
                            return false;
                        }
                    }
                    else {
                        return false;
                    }
                }

                // Sc negative
                else if (objCheckTarget.getLabelSc() < 0) {
                    // |Sc| + |Sb| must exceed 20
                    if ((Math.abs(objCheckTarget.getLabelSc()) + Math.abs(objCheckTarget.getLabelSb())) <= 20) {
                        return false;
                    }

                    // Sa must exceed Sb + |Sc|
                    else if ((objCheckTarget.getLabelSa() != 0)
                             && (objCheckTarget.getLabelSa() <= (objCheckTarget.getLabelSb() + Math.abs(objCheckTarget
                                                                                                                .getLabelSc())))) {

                        return false;
                    }
                }

                // normal case
                else {
                    if (objCheckTarget.getLabelSb() < (objCheckTarget.getLabelSc() + 20)) {
                        return false;
                    }
                    else if ((objCheckTarget.getLabelSa() != 0)
                             && (objCheckTarget.getLabelSa() < objCheckTarget.getLabelSb())) {
                        return false;
                    }
                }
                break;

            default:
                return false;
        }

        // StnLineWidth
        if ((objCheckTarget.getLabelSf() < 290) || (objCheckTarget.getLabelSf() > 600)) {
            return false;
        }

        return true;
    }

    protected int convertLineWidthProp(int iPaperType,
                                       int iLabelSf) {
        // invalid
        int iLineWidth = 0;

        switch (iPaperType) {
            case 0x31: // Type1(Label Mark Sensor)
            case 0x32: // Type2(Gap Sensor)
                // 59.0 - 60.0mm
                if ((iLabelSf >= 590) && (iLabelSf <= 600)) {
                    iLineWidth = 400;
                }
                // 58.5 - 58.9mm
                else if ((iLabelSf >= 585) && (iLabelSf <= 589)) {
                    iLineWidth = 392;
                }
                // 57.5 - 58.4mm
                else if ((iLabelSf >= 575) && (iLabelSf <= 584)) {
                    iLineWidth = 388;
                }
                // 57.0 - 57.4mm
                else if ((iLabelSf >= 570) && (iLabelSf <= 574)) {
                    iLineWidth = 384;
                }
                else {
                    iLineWidth = (10 * (iLabelSf / 10 - 9)) * 8 / 10;
                }
                break;
            case 0x30: // Continuous Paper
            case 0x33: // Type3(External Position Sensor)
                // 59.0 - 60.0mm
                if ((iLabelSf >= 590) && (iLabelSf <= 600)) {
                    iLineWidth = 432;
                }
                // 58.5 - 58.9mm
                else if ((iLabelSf >= 585) && (iLabelSf <= 589)) {
                    iLineWidth = 424;
                }
                // 57.5 - 58.4mm
                else if ((iLabelSf >= 575) && (iLabelSf <= 584)) {
                    iLineWidth = 420;
                }
                // 57.0 - 57.4mm
                else if ((iLabelSf >= 570) && (iLabelSf <= 574)) {
                    iLineWidth = 416;
                }
                else {
                    iLineWidth = (10 * (iLabelSf / 10 - 5)) * 8 / 10;
                }
                break;

            default: // None
                break;
        }

        return iLineWidth;
    }

    protected byte[] getLayoutCheckCommand(boolean bAlternate) {
        ByteArray objOrderAdmix = new ByteArray();

        objOrderAdmix.append(new byte[]{});

        if (bAlternate) {
            objOrderAdmix.append(0x50);
        }
        else {
            objOrderAdmix.append(0x40);
        }

        return objOrderAdmix.getBytes();
    }

    protected byte[] getLayoutSettingCommand(PaperLayoutStruct objLayoutChange) {
        if (objLayoutChange == null) {
            return new byte[]{};
        }

        ByteArray objOrderAdmix = new ByteArray();

        // append msg
        objOrderAdmix.append(new byte[]{});

        // len
        int iLenNoon = 0x0;

        ByteArray objSettingType = new ByteArray();

        // PaperType
        objSettingType.append((char)objLayoutChange.getPaperType());

        int iSEPARATOR = 0x3B;

        // LabelSa
        objSettingType.append(Integer.toString(objLayoutChange.getLabelSa()).getBytes());
        objSettingType.append((char)iSEPARATOR);

        // LabelSb
        objSettingType.append(Integer.toString(objLayoutChange.getLabelSb()).getBytes());
        objSettingType.append((char)iSEPARATOR);

        // LabelSc
        objSettingType.append(Integer.toString(objLayoutChange.getLabelSc()).getBytes());
        objSettingType.append((char)iSEPARATOR);

        // LabelSd
        objSettingType.append(Integer.toString(objLayoutChange.getLabelSd()).getBytes());
        objSettingType.append((char)iSEPARATOR);

        // LabelSe
        objSettingType.append(Integer.toString(objLayoutChange.getLabelSe()).getBytes());
        objSettingType.append((char)iSEPARATOR);

        // LabelSf
        objSettingType.append(Integer.toString(objLayoutChange.getLabelSf()).getBytes());
        objSettingType.append((char)iSEPARATOR);

        // set length
        iLenNoon = objSettingType.length() + 1;

        objOrderAdmix.setAt(3, (byte)iLenNoon);

        // append msg
        objOrderAdmix.append(objSettingType.getBytes());

        ByteArray objLineWidth = new ByteArray();

        // append msg
        objLineWidth.append(new byte[]{});

        // StnLineWidth low byte
        objLineWidth.setAt(2, (byte)(objLayoutChange.getLineWidth() % 256));
        // StnLineWidth high byte
        objLineWidth.setAt(3, (byte)(objLayoutChange.getLineWidth() / 256));

        // append msg
        objOrderAdmix.append(objLineWidth.getBytes());

        return objOrderAdmix.getBytes();
    }

    protected String analyzeLayoutData(byte[] abyResponseData,
                                       boolean bAlternate) {
        // invalid
        String strAnswer = "";

        if ((abyResponseData != null) && (checkLayoutResponse(abyResponseData))) {
            boolean bStats = false;

            // layout type check
            if ((abyResponseData[2] == 0x38) && (abyResponseData[3] == 0x30)) {
                bStats = true;
            }
            else {
                bStats = false;
            }

            // data changed to int type
            try {
                // Split
                String[] strSplit = ((new String(abyResponseData,
                                                 5,
                                                 abyResponseData.length - 5 - 1,
                                                 "UTF-8")).split(new String("")));

                // data amount
                int iLenData = strSplit.length;

                // after conversion
                int[] iDataList = new int[iLenData];

                // target
                PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

                // For keisoku conver
                int iMap_Keisoku = objProp.getMapMode();

                int iStation = 0;

                int iBufData = 0;

                // convert string type to int type
                for (int idx = 0; idx < strSplit.length; idx++) {
                    iBufData = Integer.parseInt(strSplit[idx]);

                    // if print-setting,use map-mode
                    if (idx > 0) {
                        iBufData = UnitConversion.convertMapToDot(iBufData * 10,
                                                                  4,
                                                                  m_objCapStruct.getPrintDpiY(iStation));

                        iBufData = UnitConversion.convertDotToMap(iBufData,
                                                                  iMap_Keisoku,
                                                                  m_objCapStruct.getPrintDpiY(iStation));
                    }

                    iDataList[idx] = iBufData;
                }

                // new buffer
                m_objLayoutSetting = new PaperLayoutStruct();

                // switch type
                int iTypeSwich = 0x30;

                switch (iDataList[0]) {
                    // Continuous Paper
                    case 0:
                        iTypeSwich = 0x30;
                        break;

                    case 1: // Type1(Label Mark Sensor)
                        iTypeSwich = 0x31;
                        break;

                    case 2: // Type2(Gap Sensor)
                        iTypeSwich = 0x32;
                        break;

                    case 3: // Type3(External Position Sensor)
                        iTypeSwich = 0x33;
                        break;

                    default:
                        m_objLayoutSetting = null;
                        return strAnswer;
                }

                // set data to buffer
                m_objLayoutSetting.setPaperType(iTypeSwich);
                m_objLayoutSetting.setLabelSa(iDataList[1]);
                m_objLayoutSetting.setLabelSb(iDataList[2]);
                m_objLayoutSetting.setLabelSc(iDataList[3]);
                m_objLayoutSetting.setLabelSd(iDataList[4]);
                m_objLayoutSetting.setLabelSe(iDataList[5]);
                m_objLayoutSetting.setLabelSf(iDataList[6]);

                StringBuffer strBuffer = new StringBuffer();

                strBuffer.append(iTypeSwich);

                for (int idx = 1; idx < iDataList.length; idx++) {
                    strBuffer.append(",");
                    strBuffer.append(iDataList[idx]);
                }

                strAnswer = strBuffer.toString();
            }
            catch (Exception e) {
                // invalid
                m_objLayoutSetting = null;

                strAnswer = "";
            }
        }
        else {
            m_objLayoutSetting = null;
        }

        return strAnswer;
    }

    protected String getDeviceInfoFileName() {
        int iKanjiMode;

        if (m_objPrinterInit != null) {
            // Use-Data
            iKanjiMode = (Integer)m_objPrinterInit.getDeviceSetting(2);
        }
        else {
            // pre-setting from the two-byte character setting
            switch (m_iXmlTwoByteCharacter) {
                case 1:
                    iKanjiMode = 2;
                    break;

                case 2:
                    iKanjiMode = 8;
                    break;

                case 3:
                    iKanjiMode = 4;
                    break;

                case 4:
                    iKanjiMode = 16;
                    break;

                default:
                    // default set none
                    iKanjiMode = 1;
                    break;
            }
        }

        String strLib = "";
        String strFileName = "";

        switch (iKanjiMode) {
            case 1:
                strFileName = strLib + "";
                break;

            case 2:
                strFileName = strLib + "";
                break;

            case 4:
                strFileName = strLib + "";
                break;

            case 8:
            case 16:
                strFileName = strLib + "";
                break;

            default:
                strFileName = strLib + "";
                break;
        }

        // append extension
        strFileName += ".txt";

        return strFileName;
    }

    protected void setInitInformation() {
        m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);
        m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);

        // StatusRead
        m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);

        // IsNVRAM(ImageWrites)
        if (m_bXmlUsedNVRAM) {
            // NVRAM write level
            m_objPrinterInit.setNVImageSetting(m_strLogicalName,
                                               m_iXmlNVRAMLevel);
        }

        // setting Memory Switch
        m_objPrinterInit.setDeviceSetting(7,
                                          new Integer(m_iXmlMemorySwitch));

        // Buffer MAX
        m_objPrinterInit.setDeviceSetting(13,
                                          new Integer(m_iXmlOutputBufferSize));

        ByteArrayOutputStream objStream = new ByteArrayOutputStream();

        // bufferAttachmentCommand
        try {
            // Buffered Command
            if (m_abyInitializeCommand != null) {
                objStream.write(m_abyInitializeCommand);
            }

            // Paper layout
            if (m_objLayoutSetting != null) {
                byte[] abyLayoutOrder = getLayoutSettingCommand(m_objLayoutSetting);
                objStream.write(abyLayoutOrder);
            }

            byte[] abyCollection = getDownloadImageData();

            objStream.write(abyCollection);

            if (getCapPresent(1)) {
                // Slip reverse eject
                byte[] abyEject = m_aobjCommandSetter[1]
                        .getCommandSlipReverseEject(m_bXmlSlpReverseEject);

                objStream.write(abyEject);
            }
        }
        catch (IOException e) {
        }

        m_objPrinterInit.setPrinterSetting(objStream.toByteArray());

        if (m_objDeviceSetting != null) {
            int NullDataSize = m_objDeviceSetting.getTransmitImageSize();
            m_objPrinterInit.setNullDataSize(NullDataSize,
                                             false);
            m_objDeviceSetting.clearTransmitImageSize();
        }
        else {
            m_objPrinterInit.setNullDataSize(128,
                                             true);
        }

        // auto power off
        Integer objBuffer = new Integer(m_iXmlAutoPowerOff);

        m_objPrinterInit.setDeviceSetting(6,
                                          objBuffer);
    }

    protected void deleteOtherInstance() {
        super.deleteOtherInstance();

        // layout settings
        m_objLayoutSetting = null;
    }

}
