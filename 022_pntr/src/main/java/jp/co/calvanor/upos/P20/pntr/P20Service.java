package jp.co.calvanor.upos.P20.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.P20.pntr.cmd.PaperLayoutStruct;
import jp.co.calvanor.upos.core.v1_13_0002.CommonProperties;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.StateEvent;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;

/**
 * The JavaPOS Printer Service for TM-P20.
 * <p>
 * Only the receipt station is supported.
 */
public class P20Service extends CommonPrinterService implements UPOSPOSPrinterConst
{
    /**
     * The time of auto power off state for printer
     */
    protected int m_iXmlAutoPowerOff = 60;

    /**
     * The response information of the position check
     */
    protected byte[] m_abyPositionResponse = null;

    /**
     * The response information of the paper layout check
     */
    protected byte[] m_abyPaperLayoutCheckResponse = null;

    /**
     * The peeler operation
     * <p>
     * false: it is not Peeler operation.<br>
     * true:  it is Peeler operation.
     */
    protected boolean m_bPeelerMode = false;

    /**
     * The paper layout currently set
     */
    protected PaperLayoutStruct m_objLayoutSetting = null;

    /**
     * The constructor
     *
     * @see #initializeServiceSetting()
     */
    public P20Service() {
        m_objProperties         = new PrinterCommonProperties();
        m_objPrinterSetting     = new UnicodePrinterSetting(0);
        m_aobjStationSetting[0] = new CommonStationSetting();

        m_strDeviceServiceDescription = "TM-P20 Printer JavaPOS Service Driver, Copyright(c) Examplesoft 2014";
        m_strPhysicalDeviceDescription = "Examplesoft TM-P20 Printer";
        m_iDevelopmentStart = 2014;
    }

    /**
     * Initializes the Service settings
     *
     * @exception JposException
     *            A JposException is given to JavaPOS Form.
     */
    protected void initializeServiceSetting() throws JposException {
        super.initializeServiceSetting();
        // Read the auto power off time from XML
        try {
            m_iXmlAutoPowerOff = m_objEntry.getIntValue("AutoPowerOff");
        }
        catch(Exception ex) {
        }
        initializeSettingExtentionFont();
    }

    /**
     * Initializes the Receipt Printer properties
     *
     * @see #m_aobjStationSetting
     */
    protected void initializeReceiptProperties() {
        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;
        int station = 0;

        properties.setCapStn2Color(false,station);
        // One-Dimensional Barcode
        properties.setCapStnBarCode(true,station);
        // bitmap printing
        properties.setCapStnBitmap(true,station);
        // Bold Character
        properties.setCapStnBold(true,station);
        // Cartridge sensor
        properties.setCapStnCartridgeSensor(0,station);
        // Printing color
        properties.setCapStnColor(PTR_COLOR_PRIMARY,station);
        // Double High
        properties.setCapStnDhigh(true,station);
        // Double Wide
        properties.setCapStnDwide(true,station);
        // Double High and Double Wide simultaneously
        properties.setCapStnDwideDhigh(true,station);
        // Printing medium sensors
        properties.setCapStnEmptySensor(true,station);
        // Italic
        properties.setCapStnItalic(false,station);
        // Left-hand rotation 90 degee
        properties.setCapStnLeft90(true,station);
        // Mark paper feeding function
        properties.setCapRecMarkFeed(0);
        // Nearly Printing medium sensor
        properties.setCapStnNearEndSensor(false,station);
        // Paper cutting
        properties.setCapRecPapercut(false);
        // Station present
        properties.setCapStnPresent(true,station);
        // Right-hand rotation 90 degree
        properties.setCapStnRight90(true,station);
        // Rotate 180 degree
        properties.setCapStnRotate180(true,station);
        // Stamp Printing
        properties.setCapRecStamp(false);
        // Underline
        properties.setCapStnUnderline(true,station);
        // Page mode
        properties.setCapStnPageMode(true,station);

        // Rotation list of one-dimensional barcode
        properties.setStnBarCodeRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180},station);
        // Rotation list of the bitmap print data
        properties.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180},station);
        // Cartridge state
        properties.setStnCartridgeState(PTR_CART_UNKNOWN,station);
        // Current cartridge
        properties.setStnCurrentCartridge(PTR_COLOR_PRIMARY,station);
        // Paper empty
        properties.setStnEmpty(false,station);
        // NLQ Property
        properties.setStnLetterQuality(false,station);
        // Characters per line
        properties.setStnLineChars(42,station);
        // List of characters per line
        properties.setStnLineCharsList("",station);
        // Line height
        properties.setStnLineHeight(24,station);
        properties.setStnLineSpacing(30,station);
        properties.setStnLineWidth(384,station);
        // Nearly Printing medium sensor
        properties.setStnNearEnd(false,station);
        properties.setStnSidewaysMaxChars(266,station);
        properties.setStnSidewaysMaxLines(13,station);
        // Page mode setting
        properties.setPageModeArea((new Dimension(384, 2400)),station);
        properties.setPageModeDescriptor(15,station);
        properties.setPageModePrintDirection(1, station);
        properties.setPageModePrintArea(new Rectangle(0,0,0,0), station);
        properties.setPageModeHorizontalPosition(0,station);
        properties.setPageModeVerticalPosition(0,station);

        // convenience Property
        properties.setRecLinesToPaperCut(4);

        // Station setting object
        // Font number
        m_aobjStationSetting[station].setFontIndex(1);
        // Alignment
        m_aobjStationSetting[station].setAlignment(-1);
        // Height of two-byte character which was set
        m_aobjStationSetting[station].setCurrent2ByteCharHeight(24);
        // Width of two-byte character which was set
        m_aobjStationSetting[station].setCurrent2ByteCharWidth(20);
        // Setting of a printing position of two-byte character above a base line
        m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(21);
        // Height of character which was set
        m_aobjStationSetting[station].setCurrentCharHeight(24);
        // Width of character which was set
        m_aobjStationSetting[station].setCurrentCharWidth(9);
        // Setting of a printing position of character above a base line
        m_aobjStationSetting[station].setCurrentCharAboveBaseLine(21);
        // Left margin
        m_aobjStationSetting[station].setLeftMargin(0);
        // Character quality
        m_aobjStationSetting[station].setLetterQuality(0);
        // Line height
        m_aobjStationSetting[station].setLineHeight(24);
        // Line spacing
        m_aobjStationSetting[station].setLineSpacing(30);
        // Setting of the rotation print
        m_aobjStationSetting[station].setRotationMode(PTR_RP_NORMAL);

        // Support function flag
        m_iSupportFunction |= 0x40;

        //The peeler operation
        m_bPeelerMode = false;

        setPrinterSetting(station);
    }

    /**
     * Initializes the Properties
     */
    protected void initializeCommonProperties() {
        // Initialize the Printer properties
        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;

        // Setting of the default property
        m_objProperties.setCapPowerReporting(1);
        m_objProperties.setCapStatisticsReporting(true);
        m_objProperties.setCapUpdateStatistics(true);
        // Power reporting depends on the port type
        switch (m_iXmlPortType) {
            case 1:
                m_objProperties.setCapPowerReporting(0);
                break;
            case 2:
            case 3:
            case 5:
                m_objProperties.setCapPowerReporting(2);
                break;
            case 6:
                m_objProperties.setCapPowerReporting(1);
                break;
            default:
                break;
        }
        // Character set property
        properties.setCapCharacterSet(997);
        // Concurrent Journal and Receipt
        properties.setCapConcurrentJrnRec(false);
        // Concurrent Journal and Slip
        properties.setCapConcurrentJrnSlp(false);
        // Concurrent Receipt and Slip
        properties.setCapConcurrentRecSlp(false);
        // Cover sensor
        properties.setCapCoverSensor(true);
        // Mapping Character Set property
        properties.setCapMapCharacterSet(true);
        // Transaction Print function
        properties.setCapTransaction(true);

        // check health text
        m_objProperties.setCheckHealthText("");
        // Claimed
        m_objProperties.setClaimed(false);
        // Device enabled
        m_objProperties.setDeviceEnabled(false);
        // Event freeze
        m_objProperties.setFreezeEvents(false);
        // output ID
        m_objProperties.setOutputID(0);
        // Power state
        m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
        // Printer state
        m_objProperties.setState(JPOS_S_IDLE);

        // Asynchronous mode
        properties.setAsyncMode(false);
        // Color property: ColorCartridge property
        properties.setCartridgeNotify(PTR_CN_DISABLED);
        // Character set property
        properties.setCharacterSet(997);
        // Character set property: List
        properties.setCharacterSetList(new int[] {});
        // Cover sensor
        properties.setCoverOpen(false);
        // Error property: The required level of reports state mutation
        properties.setErrorLevel(1);
        // Error property: the station with error
        properties.setErrorStation(0);
        // Error property: The string of description concerning the cause of error
        properties.setErrorString("");
        // flag when Idle
        properties.setFlagWhenIdle(false);
        // font type strings when using the font list
        properties.setFontTypefaceList(new String[] {""});
        // Mapping Character Set property
        properties.setMapCharacterSet(false);
        // Mapping Operation mode
        properties.setMapMode(PTR_MM_DOTS);
        // Rotate special
        properties.setRotateSpecial(PTR_RP_NORMAL);
        // stations for page mode
        properties.setPageModeStation(0);

        // Initialize Unicode property value according to XML setting.
        int tmp_property = 1;
        switch (m_iXmlTwoByteCharacter) {
            case 1:
                tmp_property = 2;
                break;
            case 2:
                tmp_property = 8;
                break;
            case 3:
                tmp_property = 4;
                break;
            case 4:
                tmp_property = 16;
                break;
            default:
                tmp_property = 1;
                break;
        }
        setCharacterSetProperties(tmp_property);
    }

    /**
     * Updates the Property value depending on the function of extension font.
     */
    public void initializeCommonPropertiesByExtentionFont() {
        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;
        // Helper Instance creation.
        m_objExFontHelper = new ExtentionFontHelper();
        // FlexibleFont correspondence parameter correspondence.
        m_objExFontHelper.initInstance(
            m_strXMLExFontCount,
            m_strXMLExFontHeight,
            m_strXMLExFontWidht,
            m_strXMLExFontBaseLine,
            m_strXMLExFontLineFeed,
            m_strXMLExFontCodePage,
            m_strXMLExFontRegistered,
            m_strXMLExFontStation,
            properties.getCharacterSetList());

        if(m_objExFontHelper.isExtendCodepageAvailable()) {
            properties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
        }
        else {
            if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
                properties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
            }
            else if(m_objExFontHelper.isFlexibleFontAvailableExtended(0)) {
                properties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
            }
        }
    }

    /**
     * Initializes the Journal Printer properties
     */
    protected void initializeJournalProperties() {
        // A journal print function is not supported.
    }

    /**
     * Initializes the printing properties
     */
    protected void initializePrintingProperties() {
        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;
        int use_station = 0;

        // Set the XML Parameter for Initial Code Page
        if (m_iXmlDefaultCodePage != -1)
        {
            boolean is_initial_set = false;
            for(int i=0;i<properties.getCharacterSetList().length;i++)
            {
                if(m_iXmlDefaultCodePage == properties.getCharacterSetList()[i]) {
                    is_initial_set = true;
                    break;
                }
            }
            if(is_initial_set) {
                properties.setCharacterSet(m_iXmlDefaultCodePage);
            }
            else {
                properties.setCharacterSet(997);
            }
        }

        // The setting of the Font
        if (m_strXmlRecCharactersPerLine.equals(""))
        {
            m_aobjStationSetting[use_station].setFontIndex(2);
            m_aobjStationSetting[use_station].setCurrentCharHeight(17);
            m_aobjStationSetting[use_station].setCurrentCharWidth(9);
            m_aobjStationSetting[use_station].setCurrentCharAboveBaseLine(16);
            m_aobjStationSetting[use_station].setCurrent2ByteCharHeight(16);
            m_aobjStationSetting[use_station].setCurrent2ByteCharWidth(16);
            m_aobjStationSetting[use_station].setCurrent2ByteCharAboveBaseLine(15);

            // Property , DrawingArea
            properties.setStnLineChars(42,use_station);
            properties.setStnLineHeight(17,use_station);
            properties.setStnSidewaysMaxChars(266,use_station);
        }
        else if (m_strXmlRecCharactersPerLine.equals(""))
        {
            m_aobjStationSetting[use_station].setFontIndex(0);
            m_aobjStationSetting[use_station].setCurrentCharHeight(24);
            m_aobjStationSetting[use_station].setCurrentCharWidth(12);
            m_aobjStationSetting[use_station].setCurrentCharAboveBaseLine(21);
            m_aobjStationSetting[use_station].setCurrent2ByteCharHeight(24);
            m_aobjStationSetting[use_station].setCurrent2ByteCharWidth(24);
            m_aobjStationSetting[use_station].setCurrent2ByteCharAboveBaseLine(21);

            // Property , DrawingArea
            properties.setStnLineChars(32,use_station);
            properties.setStnLineHeight(24,use_station);
            properties.setStnSidewaysMaxChars(200,use_station);
        }
        else if (m_strXmlRecCharactersPerLine.equals(""))
        {
            m_aobjStationSetting[use_station].setFontIndex(3);
            m_aobjStationSetting[use_station].setCurrentCharHeight(24);
            m_aobjStationSetting[use_station].setCurrentCharWidth(10);
            m_aobjStationSetting[use_station].setCurrentCharAboveBaseLine(21);
            m_aobjStationSetting[use_station].setCurrent2ByteCharHeight(24);
            m_aobjStationSetting[use_station].setCurrent2ByteCharWidth(20);
            m_aobjStationSetting[use_station].setCurrent2ByteCharAboveBaseLine(21);

            // Property , DrawingArea
            properties.setStnLineChars(38,use_station);
            properties.setStnLineHeight(24,use_station);
            properties.setStnSidewaysMaxChars(240,use_station);
        }
        else if (m_strXmlRecCharactersPerLine.equals(""))
        {
            m_aobjStationSetting[use_station].setFontIndex(4);
            m_aobjStationSetting[use_station].setCurrentCharHeight(16);
            m_aobjStationSetting[use_station].setCurrentCharWidth(8);
            m_aobjStationSetting[use_station].setCurrentCharAboveBaseLine(15);
            m_aobjStationSetting[use_station].setCurrent2ByteCharHeight(16);
            m_aobjStationSetting[use_station].setCurrent2ByteCharWidth(16);
            m_aobjStationSetting[use_station].setCurrent2ByteCharAboveBaseLine(15);

            // Property , DrawingArea
            properties.setStnLineChars(48,use_station);
            properties.setStnLineHeight(16,use_station);
            properties.setStnSidewaysMaxChars(300,use_station);
        }
        else {
            m_aobjStationSetting[use_station].setFontIndex(1);
            m_aobjStationSetting[use_station].setCurrentCharHeight(24);
            m_aobjStationSetting[use_station].setCurrentCharWidth(9);
            m_aobjStationSetting[use_station].setCurrentCharAboveBaseLine(21);
            m_aobjStationSetting[use_station].setCurrent2ByteCharHeight(24);
            m_aobjStationSetting[use_station].setCurrent2ByteCharWidth(20);
            m_aobjStationSetting[use_station].setCurrent2ByteCharAboveBaseLine(21);

            // Property , Number of characters printed per line
            properties.setStnLineChars(42,use_station);
            properties.setStnLineHeight(24,use_station);
            properties.setStnSidewaysMaxChars(266,use_station);
        }

        // The setting of the Line spacing
        if (m_iXmlRecLineSpacing != -1) {
            int line_spacing = 0;

            // XML Parameter setting
            line_spacing = m_iXmlRecLineSpacing;
            properties.setStnLineSpacing(line_spacing,use_station);

            try {
                setLineSpacing(use_station,line_spacing,false);
                //sidewayslines
                updateSidewaysMaxLines(use_station);
            }
            catch (JposException ex) {
                // nothing do.
            }
        }
    }

    /**
     * Initializes the characteristic value of Printer using the Command.
     *
     * @exception JposException
     *            A JposException is given to JavaPOS Form.
     */
    protected void initializeRecUsingCommand() throws JposException {
        int station = 0;
        m_aobjStationSetting[station].getFontIndex();

        // Memory for command settings
        m_objCapStruct.setDefaultCharHeight(24,station);
        m_objCapStruct.setDefaultCharWidth(12,station);
        // Alignment
        m_objCapStruct.setCapAlignment(true,station);
        // Base line
        m_objCapStruct.setBaseLineDots(21,station);
        // left indent
        m_objCapStruct.setCapLeftMargin(true,station);
        // turn on/off the printing of invert character
        m_objCapStruct.setCapReverseVideo(true,station);
        // Shading
        m_objCapStruct.setCapShading(false,station);
        // cutter
        m_objCapStruct.setCutterType(32,station);
        // distance from Head to Cutter
        m_objCapStruct.setDistanceHeadToCutter(103,station);
        // distance between the printing position of the stamp and the cutter position
        m_objCapStruct.setDistanceStampToCutter(0,station);
        // Fixed-pitch font for KANJI
        m_objCapStruct.setFixedKanjiFont(0,station);
        // Head type
        m_objCapStruct.setHeadType(3,station);
        // Kanji Font number
        m_objCapStruct.setKanjiFontNumber(3,station);
        // Maximum line height
        m_objCapStruct.setLineSpacingMax(255,station);
        // Minimum line height
        m_objCapStruct.setLineSpacingMin(1,station);
        // The maximum multiplier of the font height
        m_objCapStruct.setMaxTimesFontHeight(8,station);
        // The maximum multiplier of the font width
        m_objCapStruct.setMaxTimesFontWidth(8,station);
        // Resolution
        m_objCapStruct.setPrintDpiX(203,station);
        // Resolution
        m_objCapStruct.setPrintDpiY(203,station);
        // The reverse feed value
        m_objCapStruct.setReverseFeedMax(0,station);
        // Station present
        m_objCapStruct.setStationPresent(true,station);
        // The maximum multiplier of the underline thickness
        m_objCapStruct.setUnderLineThicknessMax(2,station);

        // Maximum page height
        m_objCapStruct.setMaxPageHeight(2400,station);
        // ARP install
        m_objCapStruct.setARPInstall(1,station);
        // Support of strikethrough
        m_objCapStruct.setStrikeThrough(station,true);


        // Character property setting
        // Font type 0
        CharacterInformationStruct fontA = new CharacterInformationStruct();
        fontA.setFontType(0);
        fontA.setWidth(12);
        fontA.setHeight(24);
        fontA.setUnit(0);
        fontA.setKanjiWidth(24);
        fontA.setKanjiHeight(24);
        fontA.setKanjiUnit(0);

        // Font type 1
        CharacterInformationStruct fontB = new CharacterInformationStruct();
        fontB.setFontType(1);
        fontB.setWidth(9);
        fontB.setHeight(24);
        fontB.setUnit(0);
        fontB.setKanjiWidth(20);
        fontB.setKanjiHeight(24);
        fontB.setKanjiUnit(0);

        // Font type 2
        CharacterInformationStruct fontC = new CharacterInformationStruct();
        fontC.setFontType(2);
        fontC.setWidth(9);
        fontC.setHeight(17);
        fontC.setUnit(0);
        fontC.setKanjiWidth(16);
        fontC.setKanjiHeight(16);
        fontC.setKanjiUnit(0);

        // Font type 3
        CharacterInformationStruct fontD = new CharacterInformationStruct();
        fontD.setFontType(3);
        fontD.setWidth(10);
        fontD.setHeight(24);
        fontD.setUnit(0);
        fontD.setKanjiWidth(20);
        fontD.setKanjiHeight(24);
        fontD.setKanjiUnit(0);

        // Font type 4
        CharacterInformationStruct fontE = new CharacterInformationStruct();
        fontE.setFontType(4);
        fontE.setWidth(8);
        fontE.setHeight(16);
        fontE.setUnit(0);
        fontE.setKanjiWidth(16);
        fontE.setKanjiHeight(16);
        fontE.setKanjiUnit(0);

        m_objCapStruct.setFontInfo(fontA, 0, station);
        m_objCapStruct.setFontInfo(fontB, 1, station);
        m_objCapStruct.setFontInfo(fontC, 2, station);
        m_objCapStruct.setFontInfo(fontD, 3, station);
        m_objCapStruct.setFontInfo(fontE, 4, station);
        ((BaseCommandSetter)m_aobjCommandSetter[station]).setDeviceCapability(m_objCapStruct);

        //Extend Character function correspondence.
        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(station)==true) {
            m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
        }

        try {
            // Alignment
            m_aobjCommandSetter[station].setCommandAlignment("");
            // Bold
            m_aobjCommandSetter[station].setCommandBold("");
            // Clearing the output data
            m_aobjCommandSetter[station].setCommandClearData("");
            // Clearing the error output
            m_aobjCommandSetter[station].setCommandClearError("");
            // Setting of Code page
            m_aobjCommandSetter[station].setCommandCodepage("");
            // Cutter
            m_aobjCommandSetter[station].setCommandCutter("");
            // Font
            m_aobjCommandSetter[station].setCommandFont("");
            // Setting of the Font size
            m_aobjCommandSetter[station].setCommandFontSize("");
            // Monitor the printer state
            m_aobjCommandSetter[station].setCommandGetMaintenance("");
            // Acquisition of the printer state
            m_aobjCommandSetter[station].setCommandGetStatusRealTime("");
            // Specification of a single-byte character set
            m_aobjCommandSetter[station].setCommandInternationalChar("");
            // Specification of a double-byte character font
            if (m_iXmlTwoByteCharacter == 1) {
                m_aobjCommandSetter[station].setCommandKanjiFont("");
            }

            // Underline of double-byte character
            m_aobjCommandSetter[station].setCommandKanjiUnderline("");
            // Left margin
            m_aobjCommandSetter[station].setCommandLeftMargin("");
            // Line Head
            m_aobjCommandSetter[station].setCommandLineHead("");
            // To Page Mode
            m_aobjCommandSetter[station].setCommandPageBegin("");
            // Delete the command in page mode
            m_aobjCommandSetter[station].setCommandPageCancel("");
            // Print the command in page mode
            m_aobjCommandSetter[station].setCommandPagePrint("\f");
            // Panel button switch
            m_aobjCommandSetter[station].setCommandPanelSwitch("");
            // Position
            m_aobjCommandSetter[station].setCommandPosition(0,"");
            m_aobjCommandSetter[station].setCommandPosition(1,"");
            // Specification of Printing method
            m_aobjCommandSetter[station].setCommandPrintLF("");
            // Specification of the choice of character quality
            m_aobjCommandSetter[station].setCommandQuality("");
            // Initializing mechanism of printing mechanism and recovery from abnormal state
            m_aobjCommandSetter[station].setCommandResetMaintenance("");
            // Invert printing Setting and canceling
            m_aobjCommandSetter[station].setCommandReverseVideo("");
            // Choosing the printer
            m_aobjCommandSetter[station].setCommandSelectPrinter("");
            // Specification of the Line spacing
            m_aobjCommandSetter[station].setCommandSetLF("");
            // The Underline (for a single-byte character)
            m_aobjCommandSetter[station].setCommandUnderline("");
            // The paper feed
            m_aobjCommandSetter[station].setCommandUnitFeed("");
            // Upside down
            m_aobjCommandSetter[station].setCommandUpsideDown("");

            // Page mode begin
            m_aobjCommandSetter[station].setCommandPageModeBegin(0,"");
            // Page mode clear
            m_aobjCommandSetter[station].setCommandPageModeClear("");
            // Printing direction
            m_aobjCommandSetter[station].setCommandPageModePrintDirection("");
            // The print area
            m_aobjCommandSetter[station].setCommandPageModePrintArea("");
            // Flash Print
            m_aobjCommandSetter[station].setCommandPrintFlashBitmapColor("");
            // Mark
            m_aobjCommandSetter[station].setCommandMarkFeed("");
        }
        catch (IllegalParameterException ex) {
            JposException jpos_ex = new JposException(-1,0,ex.getMessage(),ex);
            throw jpos_ex;
        }

        // Initialize Unicode property value according to XML setting.
        int tmp_property = 1;
        switch (m_iXmlTwoByteCharacter) {
            case 1:
                tmp_property = 2;
                break;
            case 2:
                tmp_property = 8;
                break;
            case 3:
                tmp_property = 4;
                break;
            case 4:
                tmp_property = 16;
                break;
            default:
                tmp_property = 1;
                break;
        }
        setCharacterSetPropertiesByExtentionFont(tmp_property);
    }

    /**
     * Initializes the Slip Printer properties
     */
    protected void initializeSlipProperties() {
        // A Slip print function is not supported.
    }

    /**
     * Updates the Property value depending on the operation of Printer.
     */
    protected void updateProperties() {

        //*****************************************************************
        // Extended function switch setting
        //*****************************************************************
        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
            updatePropertiesByExtentionFont();
            return;
        }

        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;
        int station = 0;

        // Setting of the Character
        // For Character mode selection and Font type
        int res = 0;    // Variable for storage
        res = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();

        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||m_objExFontHelper.isExtendCodepageAvailable()){
            setCharacterSetPropertiesByExtentionFont(res);
        }else {
            setCharacterSetProperties(res);
        }
        //property
        int width = properties.getStnLineWidth(station);
        if (m_objLayoutSetting != null) {
            width = m_objLayoutSetting.getLineWidth();
        }

        updatePropertiesByLineWidth(width,0);

        //---------------------------------
        //     Printer setup Call
        //---------------------------------
        // Initialize the font setting
        m_objPrinterSetting.setIndependentProperties(1280L);

        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(0);

        // Set the printer on device.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    /** 
     * Updates Property based on Extension Character.
     */
    protected void updatePropertiesByExtentionFont() {
        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;
        int station = 0;

        // Setting of the Character
        // For Character mode selection and Font type
        int res = 0;    // Variable for storage
        res = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();

        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) ||m_objExFontHelper.isExtendCodepageAvailable()){
            setCharacterSetPropertiesByExtentionFont(res);
        }else {
            setCharacterSetProperties(res);
        }

        // The length of the line
        int width = ((Integer)m_objPrinterInit.getDeviceSetting(3)).intValue() & 0xffff;
        width = width / 100;

        width = properties.getStnLineWidth(station);

        // maximum length of vertical
        int max_page_height = m_objCapStruct.getMaxPageHeight(station);

        // Property , the number of characters printed per line and line height
        int font_characterwidth    = m_objExFontHelper.getDefaultFontValue(station, 1);
        properties.setStnLineChars((width / font_characterwidth), 0);

        //flexible
        {
            int extend_linecharslist = width;
            properties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(0, extend_linecharslist), 0);
        }

        int lineheight             = m_objExFontHelper.getDefaultFontValue(station, 2);
        properties.setStnLineHeight(lineheight, 0);

        updateSidewaysMaxLines(0);

        // Page mode
        properties.setPageModeArea(new Dimension(width, max_page_height),station);

        //---------------------------------
        //     Printer Setting Call
        //---------------------------------
        // Initialize the font setting
        m_objPrinterSetting.setIndependentProperties(1280L);

        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(0);

        // Set the printer on device.
        m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);

        try{
            setLineChars( 0, (width / font_characterwidth));
        }
        catch (Exception ex) {
        }
        updateRecLinesToPaperCut();
    }

    /** 
     * Specification of the character set properties by the character mode.
     *
     * @param   code_page   Character mode
     */
    protected void setCharacterSetProperties(int code_page) {
        int station = 0;
        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;
        // valiable of code page
        int code = 437;

        switch (code_page)
        {
            case 1:     //Set the Single Character Properties
                code = 437;
                properties.setCharacterSetList(new int[] {});
                break;

            case 2:     //Set the Japanese Properties      // 932: Japanese
                code = 932;
                properties.setCharacterSetList(new int[] {});
                m_objCapStruct.setKanjiCodePage(code);
                break;

            case 4:     //Set the Taiwanese Properties      // 950: Chinese (Taiwan)
                code = 950;
                properties.setCharacterSetList(new int[] {});
                m_objCapStruct.setKanjiCodePage(code);
                // The font setting of Kanji for Taiwan
                m_aobjStationSetting[station].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[station].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(21);

                break;

            case 8:     //Set the China  Properties      // 936: Chinese (Simplified)
                code = 936;
                properties.setCharacterSetList(new int[] {});
                m_objCapStruct.setKanjiCodePage(code);
                m_aobjStationSetting[station].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[station].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(21);
                break;

            case 0x10:     //Set the China  Properties      // 936: Chinese (Simplified) simplex character set
                code = 936;
                properties.setCharacterSetList(new int[] {});
                m_iSupportFunction |= 0x10;
                m_objCapStruct.setKanjiCodePage(code);
                // The font setting of Kanji for China
                m_aobjStationSetting[station].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[station].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(21);
                break;


            default:
                break;
        }
    }

    /** 
     * Specification of the character set properties by the character mode,
     * with respect to the extension character.
     *
     * @param   code_page   Character mode
     */
    protected void setCharacterSetPropertiesByExtentionFont(int code_page) {

        this.setCharacterSetProperties(code_page);

        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;
        int[] charcterSetList = properties.getCharacterSetList();
        if ((m_objExFontHelper.isExtendCodepageAvailable()
        ) || (m_objExFontHelper.isFlexibleFontAvailableExtended(0)
        ) || (m_objExFontHelper.isFlexibleFontAvailableReplaced(0))) {
            m_objExFontHelper.setCharacterSetList(charcterSetList);
            charcterSetList = m_objExFontHelper.getPrintableCharacterSet();
            properties.setCharacterSetList(charcterSetList);
        }
        if(m_iXmlDefaultCodePage != -1) {
            // Search the XML Parameter setting value.
            for(int i=0;i<charcterSetList.length;i++){
                if(charcterSetList[i] == m_iXmlDefaultCodePage){
                    // Sets the XML Parameter.
                    properties.setCharacterSet(m_iXmlDefaultCodePage);
                    break;
                }
            }
        }
    }

    /** 
     * Creates the command setter instance and the device capability structure.
     *
     * @exception JposException
     *            A JposException is given to JavaPOS Form
     */
    protected void createCommandInstance() throws JposException {
        if( m_astrXmlCmdSetClass[0]== null ) {
            JposException ex = new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
            throw ex;
        }
        else {
            if( m_astrXmlCmdSetClass[0].length() == 0 ) {
                JposException ex = new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
                throw ex;
            }
            else {
                try{
                    m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
                }
                catch( Exception ex ) {
                    JposException jpos_ex = new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
                    throw jpos_ex;
                }
                // Creation of DeviceCapabilityStruct
                m_objCapStruct = new DeviceCapabilityStruct();
            }
        }
    }

    /**
     * Initializes the Property using the Command.
     *
     */
    protected void initializeUsingCommand() throws JposException {
        
        // Initialize the RecPrinter
        initializeRecUsingCommand();
        
    }

    /**
     * Updates the Property using the Command.
     *
     * @see #m_aobjCommandSetter
     * @see #m_objCapStruct
     */
    protected void updateUsingCommand() {

        int station = 0;

        try {
            // Initialize the Kanji font
            {
                int character_type = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();
                if ((character_type == 2)
                 || (character_type == 8)
                 || (character_type == 16)
                 || (character_type == 4)) {
                    m_aobjCommandSetter[0].setCommandKanjiFont("");
                }
                switch (character_type) {
                    case 1: //Single-byte character
                        // Specification of a double-byte character font
                        m_aobjCommandSetter[0].setCommandKanjiFont("");
                        m_objCapStruct.setKanjiFontNumber(0,station);
                        break;
                    case 2: // Japanese
                        // Specification of a double-byte character font
                        m_aobjCommandSetter[0].setCommandKanjiFont("");
                        m_objCapStruct.setKanjiFontNumber(3,station);
                        break;

                    case 4:
                    case 8:
                    case 16:
                        m_objCapStruct.setKanjiFontNumber(1,station);
                        CharacterInformationStruct char_struct = null;
                        for (int count = 0; count < 5; count++) { 
                            char_struct = m_objCapStruct.getFontInfo(count,station);
                            char_struct.setKanjiWidth(24);
                            char_struct.setKanjiHeight(24);
                            char_struct.setKanjiUnit(0);
                            m_objCapStruct.setFontInfo(char_struct, count,station);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        catch(Exception ex) {
            // noting do
        }
        
        m_aobjCommandSetter[station].setDeviceCapability(m_objCapStruct);
        int[] ret_list;
        //flexible
        {
            int[] replaced_charset = m_objExFontHelper.getFlexibleOnlyCodepage(station);
            if (replaced_charset != null) {
                ret_list = new int[replaced_charset.length + 1];
                for (int count = 0; count < replaced_charset.length; count ++) {
                    ret_list[count] = replaced_charset[count];
                }
            }
            else {
              ret_list = new int[1];
            }
        }
          ret_list[ret_list.length - 1] = 255;

        // Marks the list that uses the Unicode module
          UnicodeByteArray.EnabledModule(getDeviceInfoFileName(),
                                                           m_objExFontHelper.getExtendedBlankSet(),
                                                           ret_list);

    }

    /**
     * Initializes image command information and the download size
     *
     * @see #m_objImageCommandControl
     * @see #m_objNVControl
     */
    protected void createImageCommandStruct() {
        ImageCommandInfo[] command_info = new ImageCommandInfo[3];
        ImageCommandStruct struct;
        ImageCommandInfo info;
        int index = 0;

        // Without NV control only two entries are used
        if (m_objNVControl == null) {
            command_info = new ImageCommandInfo[2];
        }
        
        // If the NVAPI control is available
        if(m_objNVControl != null) {
            info = new ImageCommandInfo();
            struct = new ImageCommandStruct();

            struct.setCommandType( 802 );
            struct.setHeightScale( 1);
            struct.setWidthScale( 1);
            struct.setFunctionType( 323);
            info.setNormal(true);
            info.setSideway(true);
            info.setPrintBitmap(false);
            info.setSetBitmap(true);
            info.setImageCommandStruct(struct);
            command_info[index++] = info;
        }

        // download image
        info = new ImageCommandInfo();
        struct = new ImageCommandStruct();
        struct.setCommandType( 257 );
        struct.setHeightScale( 1);
        struct.setWidthScale( 1);

        info.setNormal(true);
        info.setSideway(true);
        info.setPrintBitmap(false);
        info.setSetBitmap(true);
        info.setImageCommandStruct(struct);
        command_info[index++] = info;

        info = new ImageCommandInfo();
        struct = new ImageCommandStruct();
        // Sending
        struct.setCommandType( 34);
        struct.setFunctionType( 368 );
        struct.setHeightScale( 1);
        struct.setWidthScale( 1);
        struct.setMaxCommandHeight( 2400);
        info.setNormal(true);                               // Normal
        info.setSideway(true);                              // Sideway
        info.setPrintBitmap(true);                          // PrintBitmap
        info.setSetBitmap(true);                            // SetBitmap
        info.setImageCommandStruct(struct);
        command_info[index++] = info;

        // Setting the image command structure and downloading maximum size. 
        // It is necessary to set in order.
        m_objImageCommandControl.setIndependedStation(false);               // Common space in station
        m_objImageCommandControl.setStationIndex(0);                        // Printer station
        m_objImageCommandControl.setImageCommandInfo(command_info);         // Command infomation
        m_objImageCommandControl.setDownloadMemorySize(1536);               // DownloadMemory size
    }

    /**
     * Update text information of Printer.
     */
    protected void setRecCharcterFontInfo() {
        if ((m_objExFontHelper!=null) &&(m_objExFontHelper.isFlexibleFontAvailableReplaced(0))) {
            setRecCharcterFontInfoByExtentionFont();
            return;
        }
        PrinterCommonProperties properties  = (PrinterCommonProperties)m_objProperties;
        int station             = 0;
        int res = 0;        // Variable for storage
        res     = ((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue();


        switch (m_aobjStationSetting[station].getFontIndex()) {
            // Line height
            case 0:
                properties.setStnLineHeight(24, 0);
                m_aobjStationSetting[station].setCurrentCharHeight(24);
                m_aobjStationSetting[station].setCurrentCharWidth(12);
                m_aobjStationSetting[station].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[station].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[station].setCurrent2ByteCharWidth(24);
                m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(21);
                break;
            case 1:
                properties.setStnLineHeight(24, 0);
                m_aobjStationSetting[station].setCurrentCharHeight(24);
                m_aobjStationSetting[station].setCurrentCharWidth(9);
                m_aobjStationSetting[station].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[station].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[station].setCurrent2ByteCharWidth(20);
                m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(21);
                break;
            case 2:
                properties.setStnLineHeight(17, 0);
                m_aobjStationSetting[station].setCurrentCharHeight(17);
                m_aobjStationSetting[station].setCurrentCharWidth(9);
                m_aobjStationSetting[station].setCurrentCharAboveBaseLine(16);
                m_aobjStationSetting[station].setCurrent2ByteCharHeight(16);
                m_aobjStationSetting[station].setCurrent2ByteCharWidth(16);
                m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(15);
                break;
            case 3:
                properties.setStnLineHeight(24, 0);
                m_aobjStationSetting[station].setCurrentCharHeight(24);
                m_aobjStationSetting[station].setCurrentCharWidth(10);
                m_aobjStationSetting[station].setCurrentCharAboveBaseLine(21);
                m_aobjStationSetting[station].setCurrent2ByteCharHeight(24);
                m_aobjStationSetting[station].setCurrent2ByteCharWidth(20);
                m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(21);
                break;
            case 4:
                properties.setStnLineHeight(16, 0);
                m_aobjStationSetting[station].setCurrentCharHeight(16);
                m_aobjStationSetting[station].setCurrentCharWidth(8);
                m_aobjStationSetting[station].setCurrentCharAboveBaseLine(15);
                m_aobjStationSetting[station].setCurrent2ByteCharHeight(16);
                m_aobjStationSetting[station].setCurrent2ByteCharWidth(16);
                m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(15);
                break;
            default:
                break;
        }
       
        if ((res == 4) || (res == 8) || (res == 16)) {
            m_aobjStationSetting[station].setCurrent2ByteCharHeight(24);
            m_aobjStationSetting[station].setCurrent2ByteCharWidth(24);
            m_aobjStationSetting[station].setCurrent2ByteCharAboveBaseLine(21);
        }

        
        setPrinterSetting(station);
    }

    /** 
     * Update text information of Printer.
     * <br>
     * Depending on the differences of the Font, the information will be changed.<br>
     * To be used for the Extension of Character.
     */
    protected void setRecCharcterFontInfoByExtentionFont() {
        PrinterCommonProperties properties  = (PrinterCommonProperties)m_objProperties;
        int station             = 0;
        int fontType = m_aobjStationSetting[station].getFontIndex();
        ExtentionCharacterStruct char_struct =
            (ExtentionCharacterStruct)(Object)m_objCapStruct.getFontInfo(fontType, station);

        if(char_struct!=null) {
            properties.setStnLineHeight(char_struct.getHeight(), station);
            m_aobjStationSetting[station].setCurrentCharHeight(char_struct.getHeight());
            m_aobjStationSetting[station].setCurrentCharWidth(char_struct.getWidth());
            if((char_struct.getBaseLine()) != 0) {
                m_aobjStationSetting[station].setCurrentCharAboveBaseLine(char_struct.getBaseLine());
            }
            else {
                switch (char_struct.getHeight()) {
                    case 17:
                        m_aobjStationSetting[station].setCurrentCharAboveBaseLine(16);
                        break;
                    case 24:
                        m_aobjStationSetting[station].setCurrentCharAboveBaseLine(21);
                        break;
                }
            }

            if((char_struct.getLineFeed()) == 0) {
                m_aobjStationSetting[station].setLineSpacing(m_iXmlRecLineSpacing);
            }
            else {
                m_aobjStationSetting[station].setLineSpacing(char_struct.getLineFeed());
            }
        }
        setPrinterSetting(station);
    }

    /** 
     * Registers the available barcodes for the RecPrinter.
     */
    protected void setBarCodeList() {
        int station = 0;
        int extend_expantion = 0x00c90000;

        // Standard symbologies
        addBarCodeList(station, 101);
        addBarCodeList(station, 102);
        addBarCodeList(station, 103);
        addBarCodeList(station, 103);
        addBarCodeList(station, 104);
        addBarCodeList(station, 104);
        addBarCodeList(station, 108);
        addBarCodeList(station, 106);
        addBarCodeList(station, 107);
        addBarCodeList(station, 109);
        addBarCodeList(station, 110);
        addBarCodeList(station, 123);
        addBarCodeList(station, 201);
        addBarCodeList(station, 504);
        addBarCodeList(station, 505);
        addBarCodeList(station, 204);
        addBarCodeList(station, 120);
        addBarCodeList(station, 131);
        addBarCodeList(station, 132);
        addBarCodeList(station, 133);
        addBarCodeList(station, 134);
        addBarCodeList(station, 506);
        addBarCodeList(station, 507);
        addBarCodeList(station, 508);
        addBarCodeList(station, 509);
        addBarCodeList(station, 510);
        // Extended symbologies
        addBarCodeList(station, extend_expantion + 103);
        addBarCodeList(station, extend_expantion + 104);
        addBarCodeList(station, extend_expantion + 101);
        addBarCodeList(station, extend_expantion + 102);
        addBarCodeList(station, extend_expantion + 131);
        addBarCodeList(station, extend_expantion + 506);
        addBarCodeList(station, extend_expantion + 508);
        addBarCodeList(station, extend_expantion + 509);
        addBarCodeList(station, extend_expantion + 133);
        addBarCodeList(station, extend_expantion + 507);
        addBarCodeList(station, extend_expantion + 132);
        addBarCodeList(station, extend_expantion + 510);
        addBarCodeList(station, extend_expantion + 134);
        addBarCodeList(station, extend_expantion + 120);
        // Two-dimensional and other symbologies
        addBarCodeList(station, 202);
        addBarCodeList(station, 501);
        addBarCodeList(station, 502);
        addBarCodeList(station, 503);
        addBarCodeList(station, 502);
        addBarCodeList(station, 503);
        addBarCodeList(station, 206);
        addBarCodeList(station, 203);
    }

    /**
     * Adjusts the image command structure before downloading.<br>
     * For download commands that are not static, the maximum command height
     * is limited according to the number of colors.
     *
     * @param station Station adopted
     * @param image_command Rotation
     * @param dl_struct Image command structure
     * @param img_data Image data structure
     */
    protected void adjustImageStruct(int station, int image_command, ImageCommandStruct dl_struct, ImageDataStruct img_data){
        boolean double_scale = false;
        if((image_command == 257)
            || (image_command == 258)) {
            double_scale = true;
        }
        int data_kind = 0;
        data_kind = dl_struct.getCommandType();
        if(((data_kind & 0x20) == 0x20)
            && ((data_kind & 0x100) != 0x100)) {
            int max_commandheight = 831;
            img_data.setAdjustingWithDMA(true);
            // Setting of the Maximum Download size.
            dl_struct.setMaxCommandHeight(max_commandheight/img_data.getColor().length);
        }
    }

    /**
     * Checks if the download size fits into the memory.
     *
     * @param   dyebit_length   Width in dots.
     * @param   color_lengh     Number of colors.
     * @param   dyebit_width    Height in dots.
     * @param   max_memorysize  Maximum memory capacity
     * @return  true if the data fits
     */
    protected boolean checkGraphDownloadSize(int dyebit_length, int color_lengh, int dyebit_width, int max_memorysize) {
        int dl_capacity = 0;
        int converted_width = 0;        // Converted line width in bytes

        converted_width = ((dyebit_length + 7) / 8);

        dl_capacity = (converted_width * color_lengh * dyebit_width)
                                       + 24;

        if (dl_capacity > max_memorysize) {
            return false;
        }
        else {
            return true;
        }
    }

    /** 
     * Executes the device specific directIO commands.
     *
     * @param command Command
     * @param data Data
     * @param string Data object
     * @exception JposException
     *            A JposException is given to JavaPOS Form.
     */
    public synchronized void directIO(
        int command                         // Command
       ,int[] data                          // Data
       ,Object string                       // Data string
    ) throws JposException {

        checkOpenClaimEnable();

        byte[] cmd;

        switch (command) {

            // Sends a command with the given parameter
            case 600:
            {
                if ((data == null) || (data.length != 1)) {
                    JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                           ,1004
                                                           ,"The 2nd parameter is illegal.");
                    throw jpose;
                }
                // Range check of Data.
                else if ((data[0] < 48)
                      || (data[0] > 58)) {
                    JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                           ,1004
                                                           ,"The 2nd parameter is illegal.");
                    throw jpose;
                }
                else {
                    // If it is valid data, a command is sent.
                    cmd = new byte[] {};

                    cmd[6] = (byte)(data[0] & 0xff);

                    try {
                        if(m_bOfflineCommandExecute == false) {
                            m_objConfirmState.confirmCondition(0);
                        }
                        else {
                            m_objConfirmState.confirmCondition(-1);
                        }
                    }
                    catch (IllegalParameterException ex) {
                        JposException jpos_ex = new JposException(-1,0,ex.getMessage(),ex);
                        throw jpos_ex;
                    }

                    catch (PrinterStateException ex) {
                        JposException jpos_ex = m_objUPOSExceptionCreator.createJposException(ex,false);
                        throw jpos_ex;
                    }

                    sendOutputCommand(cmd, 1, true, false);    // No wait job.
                }
            }
            break;

            // Battery and power supply state
            case 610:
            {
                if ((data == null) || (data.length != 1)) {
                    JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                           ,1004
                                                           ,"The 2nd parameter is illegal.");
                    throw jpose;
                }
                else {
                    int batt_state = 0;
                    int new_state = 0;
                    switch (m_objConfirmState.getPrinterPropStruct().getBatteryState()) {
                        case 0:
                        {
                            batt_state = batt_state | 0x10;
                        }
                        break;
                        case 1017:
                        {
                            batt_state = batt_state | 0x08;
                        }
                        break;
                        case 1018:
                        {
                            batt_state = batt_state | 0x04;
                        }
                        break;
                        case 1019:
                        {
                            batt_state = batt_state | 0x02;
                        }
                        break;
                        case 1020:
                        {
                            batt_state = batt_state | 0x01;
                        }
                        break;
                        case 1210:
                        {
                            batt_state = batt_state | 0x80;
                        }
                        break;
                        case 1211:
                        {
                            batt_state = batt_state | 0x40;
                        }
                        break;
                        case 1212:
                        {
                            batt_state = batt_state | 0x20;
                        }
                        break;
                    }
                    switch(m_objConfirmState.getPrinterPropStruct().getPowerSupplyState()) {
                        case 1015:
                        {
                            new_state = new_state | 0x100;
                        }
                        break;
                        case 1016:
                        {
                            new_state = new_state | 0x200;
                        }
                        break;
                    }
                    data[0] = new_state | batt_state;
                }
            }
            break;

            // Paper layout setting
            case 710:
                {
                    executeSetPaperLayout(string); 
                }   
                break;
                   
            // Paper layout acquisition
            case 711:
                {   
                    executeGetPaperLayout(string); 
                }   
                break;

            default:
                super.directIO(command, data, string);
                break;
        }
    }

    /** 
     * Outputs the Power event.
     *
     * @param response Power event response information
     */
    protected void notifyPowerEvent(PrinterResponseEvent response) {
        String str_version = CommonProperties.getUposVersion();
        int status = response.getResponseInt();
        switch (status) {
            case 2001:
            {
                // Clear the writing data and the error information.
                clearWritingData(true);

                // Common to all
                m_bMelodyStop = true;

                if (m_objPrinterInit != null) {
                    // resets the Printer information.
                    if (m_objDeviceSetting != null) {
                        m_objDeviceSetting.updateProperties(null);
                        if(m_objPrinterSetting != null) {
                            m_objPrinterSetting.resetCharacterSettingForUnicode();
                            switch (((Integer)m_objPrinterInit.getDeviceSetting(2)).intValue() ) {
                                case 2:  // Japanese
                                {
                                    m_objPrinterSetting.setInternationalCharForUnicode(8);
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                }
                                break;
                                case 4:
                                case 16:
                                {
                                    if (m_bXMLDefalutICSMatchingUnicodeModule) {
                                        // match with the UnicodeModule default value
                                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                                    }
                                    else {
                                        m_objPrinterSetting.setInternationalCharForUnicode(15);
                                    }
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                }   
                                break;
                                default:              // Single-byte character
                                {
                                    m_objPrinterSetting.setInternationalCharForUnicode(0);
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                }   
                                break;
                            }
                        }
                    }

                    // Setting of Printer information
                    m_iResetCounter = response.getResetCounter();
                    setInitInformation();

                    if (m_objDeviceSetting != null) {
                        m_objDeviceSetting.updateProperties(null);
                    }
                    m_objPrinterInit.initializeDevice(m_iResetCounter);
                    //initialize progress
                    if (m_objPrinterInit != null) {
                        if (m_objPrinterInit.checkInitializeProgress(m_iResetCounter) == 2) {
                            // Initialization already completed
                        }
                        else {
                            if(str_version.equals( "false") == true) {
                                m_bInitialized = false;
                            }
                            //notify the initialize event.
                            notifyInitialization(true, m_iResetCounter);
                            // To Initializing Progress
                            m_objConfirmState.startInitialize(m_iResetCounter);
                        }
                    }
                }
            }
            break;
            default:
                super.notifyPowerEvent(response);
                break;
        }
    }

    /**
     * Initializes the Property by the function of extension font.
     */
    protected void initializePropertiesByExtentionFont() {
        initializePropertiesByExtentionFont(0);
    }

    protected void initializePropertiesByExtentionFont(int station) {
        initializeStPropertiesByExtentionFont(0);
        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;
        if (m_objExFontHelper.isExtendCodepageAvailable()) {
            properties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
        }
    }

    protected void initializeStPropertiesByExtentionFont(int station) {
        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;

        if(m_objExFontHelper.isFlexibleFontAvailableReplaced(station)) {
            int extend_linecharslist = properties.getStnLineWidth(station);
            int max_height = m_objCapStruct.getMaxPageHeight(station);
            int font_type = m_objExFontHelper.getDefaultFontValue(station, 1);
            properties.setStnLineChars((extend_linecharslist / font_type), station);
            properties.setStnLineCharsList(m_objExFontHelper.getLineCharsList(station, extend_linecharslist), station);
            properties.setStnLineHeight(m_objCapStruct.getDefaultCharHeight(station), station);
            int lineSpacing = m_objExFontHelper.getDefaultFontValue(station, 4);
            if(lineSpacing==0) {
                lineSpacing = m_iXmlRecLineSpacing;
            }
            properties.setStnLineSpacing(lineSpacing, station);

            properties.setStnSidewaysMaxChars((max_height / font_type), station);
            updateSidewaysMaxLines(station);
        }
    }

    /**
     * Acquires the paper layout from the printer.
     *
     * @param arg String array with one element receiving the layout
     * @exception JposException
     *            A JposException is given to JavaPOS Form.
     *
     * @see #m_objConfirmState
     */
    protected void executeGetPaperLayout(Object arg) throws JposException {
        // argument is illegal
        if((arg instanceof String[]) == false) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                   ,1004
                                                   ,"The 3rd parameter is illegal.");
            throw jpose;
        }
        String[] layout = (String[]) arg;
        // argument is illegal
        if(layout.length != 1) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                   ,1004
                                                   ,"The 3rd parameter is illegal.");
            throw jpose;
        }
        // If the asynchronous processing is executing
        if(((PrinterCommonProperties)m_objProperties).getAsyncMode() == true) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                   ,1005
                                                   ,"Under asynchronous output.");
            throw jpose;
        }
        
        Object wait = new Object();

        m_abyPaperLayoutCheckResponse = null;
        // Command of the paper layout check
        byte[] command = getLayoutCheckCommand(false);

        // Sending the command.
        try {
            if(m_bOfflineCommandExecute == false) {
                m_objConfirmState.confirmCondition(0);
            }
            else {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException ex) {
            JposException jpos_ex = new JposException(-1,0,ex.getMessage(),ex);
            throw jpos_ex;
        }
        catch (PrinterStateException ex) {
            JposException jpos_ex = m_objUPOSExceptionCreator.createJposException(ex,false);
            throw jpos_ex;
        }

        sendOutputCommand(command, 1, true, true);    // Task wait.

        synchronized (wait)
        {
            // repeat until response received.
            while (m_abyPaperLayoutCheckResponse == null) {
                try {
                    if(m_bOfflineCommandExecute == false) {
                        m_objConfirmState.confirmCondition(0);
                    }
                    else {
                        m_objConfirmState.confirmCondition(-1);
                    }
                }
                catch (PrinterStateException ex) {
                    if (ex.getErrorCode() == 2004) {
                        // Continue Instance: It waits.
                    }
                    else {
                        JposException jpos_ex = m_objUPOSExceptionCreator.createJposException(ex,false);
                        throw jpos_ex;
                    }
                }
                catch (IllegalParameterException ex) {
                    JposException jpos_ex = new JposException(-1,0,ex.getMessage(),ex);
                    throw jpos_ex;
                }

                try {
                    wait.wait(50L);
                }
                catch (InterruptedException ex) {
                }
            }
        }
        String[] check_layout = new String[1]; 
        check_layout[0] = analyzeLayoutData(m_abyPaperLayoutCheckResponse, false);

        layout[0] = check_layout[0];

        updateCapRecMarkFeed();
    }

    /**
     * Sets the paper layout to the printer.<br>
     * The argument is a comma separated string of seven values:
     * paper type followed by the six layout distances.
     *
     * @param arg layout string
     * @exception JposException
     *            A JposException is given to JavaPOS Form.
     *
     * @see #m_objConfirmState
     */
    protected void executeSetPaperLayout(Object arg) throws JposException {
        // argument is illegal
        if((arg instanceof String) == false) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                   ,1004
                                                   ,"The 3rd parameter is illegal.");
            throw jpose;
        }
        String[] layout = ((String) arg).split(",");
        int[] set_layout = new int[8];
        // The number of values is illegal.
        if(layout.length!= 7) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                   ,1004
                                                   ,"The 3rd parameter is illegal.");
            throw jpose;
        }
        // Setting of the Conversion
        try {
            for (int count = 0; count < layout.length; count++) {
                set_layout[count] = Integer.parseInt(layout[count]);
            }
        }
        catch (Exception ex) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                   ,1004
                                                   ,"The 3rd parameter is illegal.");
            throw jpose;
        }

        int mapmode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        int station = 0;
        PaperLayoutStruct sorc_paperlayout_struct = new PaperLayoutStruct();
        // Map mode 4 is converted directly, rounding away from zero
        if (mapmode == 4) {
            for (int count = 1; count < set_layout.length; count ++) {
                if (set_layout[count] < 1) {
                    set_layout[count] = (set_layout[count] - 9) / 10;
                }
                else {
                    set_layout[count] = (set_layout[count] + 9) / 10;
                }
            }
        }
        else {
            // It converts to dot data
            for (int count = 1; count < set_layout.length; count ++) {
                set_layout[count] = UnitConversion.convertMapToDot(set_layout[count], mapmode
                                                               , m_objCapStruct.getPrintDpiY(station));
                // It converts to map mode 4
                set_layout[count] = UnitConversion.convertDotToMap(set_layout[count], 4
                                                               , m_objCapStruct.getPrintDpiY(station));
                set_layout[count] = ((set_layout[count] + 9) / 10);
            }
        }

        sorc_paperlayout_struct.setPaperType(set_layout[0]);
        sorc_paperlayout_struct.setLabelSa(set_layout[1]);
        sorc_paperlayout_struct.setLabelSb(set_layout[2]);
        sorc_paperlayout_struct.setLabelSc(set_layout[3]);
        sorc_paperlayout_struct.setLabelSd(set_layout[4]);
        sorc_paperlayout_struct.setLabelSe(set_layout[5]);
        sorc_paperlayout_struct.setLabelSf(set_layout[6]);

        if (isValidPaperLayout(sorc_paperlayout_struct) != true) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                   ,1004
                                                   ,"The 3rd parameter is illegal.");
            throw jpose;
        }
        // The page mode
        if(m_aobjPageMode[station] != null) {
            if(m_aobjPageMode[station].isPageMode() == true) {
                JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                       ,1005
                                                       ,"The printer state is illegal.");
                throw jpose;
            }
        }
        sorc_paperlayout_struct.setLineWidth(((PrinterCommonProperties)m_objProperties).getStnLineWidth(station));
        // Command of the paper layout setting
        byte[] command = getLayoutSettingCommand(sorc_paperlayout_struct);

        // Sending the command.
        try {
            if(m_bOfflineCommandExecute == false) {
                m_objConfirmState.confirmCondition(0);
            }
            else {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException ex) {
            JposException jpos_ex = new JposException(-1,0,ex.getMessage(),ex);
            throw jpos_ex;
        }
        catch (PrinterStateException ex) {
            JposException jpos_ex = m_objUPOSExceptionCreator.createJposException(ex,false);
            throw jpos_ex;
        }

        sendOutputCommand(command, 1, true, true);    // Task wait.
        // Change of the property by line width
        updatePropertiesByLineWidth(convertLineWidthProp(sorc_paperlayout_struct.getPaperType(), sorc_paperlayout_struct.getLabelSf()), station);

        m_objLayoutSetting = (PaperLayoutStruct)sorc_paperlayout_struct.clone();

        updateCapRecMarkFeed();
    }

    /**
     * Sets the peeler operation mode.
     *
     * @param mode mode argument (1: peeler, 0: normal)
     * @exception JposException
     *            A JposException is given to JavaPOS Form.
     *
     * @see #m_bPeelerMode
     */
    protected void executeOperationMode(int[] mode) throws JposException {

        if(mode == null) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                   ,1004
                                                   ,"The 2nd parameter is illegal.");
            throw jpose;
        }
        if(mode[0] == 1) {
            m_bPeelerMode = true;
        }
        else if(mode[0] == 0) {
            m_bPeelerMode = false;
        }
        else {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                   ,1004
                                                   ,"The 2nd parameter is illegal.");
            throw jpose;
        }
        updateCapRecMarkFeed();
    }

    /**
     * Updates CapRecMarkFeed according to the paper type and the peeler mode.
     *
     * @see #m_bPeelerMode
     */
    protected void updateCapRecMarkFeed() {
        int pagetype = 48;
        // LayoutSettings exist: Class variable
        if(m_objLayoutSetting != null) {
            pagetype = m_objLayoutSetting.getPaperType();
        }
        PrinterCommonProperties properties = (PrinterCommonProperties)m_objProperties;

        if (pagetype == 48) {
            properties.setCapRecMarkFeed(0);
        }
        else if (pagetype == 49){
            if(m_bPeelerMode == true) {
                properties.setCapRecMarkFeed(5);
            }
            else {
                properties.setCapRecMarkFeed(13);
            }
        }
        else if (pagetype == 50){
            if(m_bPeelerMode == true) {
                properties.setCapRecMarkFeed(5);
            }
            else {
                properties.setCapRecMarkFeed(13);
            }
        }
        else if (pagetype == 51) {
            properties.setCapRecMarkFeed(8);
        }
    }

    /**
     * Confirms if the label position allows the mark feed.
     * The position is acquired from the printer by sending a command.
     * If the position is not suitable, an exception is generated.
     *
     * @param peeler Peeler mode
     * @param type Type of mark feed
     * @exception JposException
     * JposException is given to Jpos form.
     */
    protected void checkLabelPosition(boolean peeler, int type) throws JposException {
        if((peeler == true)
        || (type == 4) || (type == 8)) {

            // response is not acquired asynchronously or in transaction.
            if((getAsyncMode() == false) && (m_aobjTransactionPrint[0] == null)) {
                m_abyPositionResponse = null; 
                Object lock = new Object();
                // Command of the position check
                byte[] command = getPositionResponseCommand();
    
                // Sending the command.
                try {
                    m_objConfirmState.confirmCondition(0);
                }
                catch (IllegalParameterException ex) {
                    JposException jpos_ex = new JposException(-1,0,ex.getMessage(),ex);
                    throw jpos_ex;
                }
    
                catch (PrinterStateException ex) {
                    JposException jpos_ex = m_objUPOSExceptionCreator.createJposException(ex,false);
                    throw jpos_ex;
                }

                sendOutputCommand(command, 1, true, true);    // Task wait.
    
                long lStartTime = System.currentTimeMillis();
                synchronized (lock)
                {
                    // repeat until response received or the transmit timeout has passed.
                    while (m_abyPositionResponse == null) {
                        if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()) {
                            throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
                        }
                        try {
                            m_objConfirmState.confirmCondition(0);
                        }
                        catch (PrinterStateException ex) {
                            if (ex.getErrorCode() == 2004) {
                                // Continue Instance: It waits.
                            }
                            else {
                                JposException jpos_ex = m_objUPOSExceptionCreator.createJposException(ex,false);
                                throw jpos_ex;
                            }
                        }
                        catch (IllegalParameterException ex) {
                            JposException jpos_ex = new JposException(-1,0,ex.getMessage(),ex);
                            throw jpos_ex;
                        }
        
                        try {
                            lock.wait(50L);
                        }
                        catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                            throw new JposException(JposConst.JPOS_E_FAILURE, "The wait for the position response was interrupted.", ex);
                        }
                    }
                }
                boolean abailable = false;
                switch (type) {
                    case 1:
                        if ((m_abyPositionResponse[2] & 0x01) == 0) {
                            abailable = true;
                        }
                        else {
                            abailable = false;
                        }
                        break;
                    case 4:
                        if ((m_abyPositionResponse[3] & 0x01) == 0) {
                            abailable = true;
                        }
                        else {
                            abailable = false;
                        }
                        break;
                    case 8:
                        if ((m_abyPositionResponse[3] & 0x02) == 0) {
                            abailable = true;
                        }
                        else {
                            abailable = false;
                        }
                        break;

                    default:
                        abailable = false;
                        break;
                }
                m_abyPositionResponse = null; 
                if(abailable == false) {
                    JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL
                                                           ,1005
                                                           ,"The position of the label form illegal.");
                    throw jpose;
                }
            }
        }
    }

    /**
     * Respond with the notification event.
     *
     * @param response Response information of Printer.
     */
    public void notifyPrinterResponse(PrinterResponseEvent response) {
        if(response == null) {
            return;
        }
        if(m_objProperties.getDeviceEnabled() == false) {
                return;
        }

        switch(response.getResponseType()) {
            case 64:
            {
                byte[] pos_response = response.getResponseByteArray();
                // Position
                if(checkPositionResponse(pos_response) == true) {
                    m_abyPositionResponse = new byte[pos_response.length];
                    System.arraycopy(pos_response, 0, m_abyPositionResponse, 0, pos_response.length);
                }
                // LayoutCheck
                else if(checkLayoutResponse(pos_response) == true) {
                    m_abyPaperLayoutCheckResponse = new byte[pos_response.length];
                    System.arraycopy(pos_response, 0, m_abyPaperLayoutCheckResponse, 0, pos_response.length);
                }
                else {
                    super.notifyPrinterResponse(response);
                }
            }
            break;
            default:
                super.notifyPrinterResponse(response);
                break;
        }

    }

    /**
     * Acquires the command of the position check.
     *
     * @return  command of the position check
     */
    protected byte[] getPositionResponseCommand() {
      ByteArray aby_temp = new ByteArray();
      aby_temp.append("");
      return aby_temp.getBytes();
    }

    /**
     * Checks if the data is the response of the position check.
     *
     * @param response check object data.
     *
     * @return  judgement result of the received command.
     */
    protected boolean checkPositionResponse(byte[] response) {

                if(response.length != 5) {
                    return false;
                }
                if(response[1] != 56) {
                    return false;
                }
                if((response[2] < 64)
                           || (response[2] > 71)) {
                    return false;
                }
                if((response[3] < 64)
                           || (response[3] > 67)) {
                    return false;
                }
        if((response[4] != 0) == true) {
            return false;
        }
                return true;
    }

    /**
     * Checks if the data is the response of the paper layout check.
     *
     * @param response Object date to check.
     *
     * @return   judgement result of the received command.
     */
    protected boolean checkLayoutResponse(byte[] response) {
        if((response == null) || (response.length < 6)) {
            return false;
        }
        if((response[0] != 55)
                    || (response[1] != 75)) {
            return false;
        }
        if(((response[2] == 0x38) && (response[3] == 0x30))
        || ((response[2] == 0x36) && (response[3] == 0x34)))
     {
            // Layout check response
        }
        else {
            return false;
        }
        // Response flag
        if((response[4] != 31)) {
            return false;
        }
        // Paper type
        if((response[5] < 48)
            || (response[5] > 51)) {
            return false;
        }
        return true;
    }

    /**
     * Acquires the command of the paper layout check.
     *
     * @param spacer_type selects the check type
     *
     * @return Command for check
     */
    protected byte[] getLayoutCheckCommand(boolean spacer_type) {
        ByteArray aby_command = new ByteArray();
        aby_command.append(new byte[] {});
        if(spacer_type == true) {
            aby_command.append(80);
        }
        else {
            aby_command.append(64);
        }
        return aby_command.getBytes();
    }

    /**
     * Creates the command to set the paper layout.<br>
     * The layout values are written as text separated by delimiters,
     * followed by the line width setting.
     *
     * @param layout paper layout
     *
     * @return setting command of paper layout 
     */
    protected byte[] getLayoutSettingCommand(PaperLayoutStruct layout) {
        if(layout == null) {
            return new byte[0];
        }
        ByteArray aby_command = new ByteArray();
        aby_command.append(new byte[] {});
        // paper kind + layout values
        ByteArray layout_temp = new ByteArray();
        layout_temp.append((char)layout.getPaperType());
        int delimiter = 59;
        layout_temp.append(Integer.toString(layout.getLabelSa()).getBytes());
        layout_temp.append((char)delimiter);
        layout_temp.append(Integer.toString(layout.getLabelSb()).getBytes());
        layout_temp.append((char)delimiter);
        layout_temp.append(Integer.toString(layout.getLabelSc()).getBytes());
        layout_temp.append((char)delimiter);
        layout_temp.append(Integer.toString(layout.getLabelSd()).getBytes());
        layout_temp.append((char)delimiter);
        layout_temp.append(Integer.toString(layout.getLabelSe()).getBytes());
        layout_temp.append((char)delimiter);
        layout_temp.append(Integer.toString(layout.getLabelSf()).getBytes());
        layout_temp.append((char)delimiter);
        // command length
        aby_command.setAt(3, (byte)(layout_temp.length() + 1));
        aby_command.append(layout_temp.getBytes());
        // line width setting
        ByteArray layout_temp2 = new ByteArray();
        layout_temp2.append(new byte[] {});
        layout_temp2.setAt(2, (byte)(layout.getLineWidth() % 256));
        layout_temp2.setAt(3, (byte)(layout.getLineWidth() / 256));
        aby_command.append(layout_temp2.getBytes());
        return aby_command.getBytes();
    }

    /**
     * Analyzes the response data of the paper layout check.
     *
     * @param response response data to analyze
     * @param spacer_type Label type
     *
     * @return paper layout as comma separated string
     * (paper type 48 to 51 followed by the layout values),
     * or an empty string on error
     */
    protected String analyzeLayoutData(byte[] response, boolean spacer_type) {
        String temp_buff = "";
        int station = 0;
        boolean error_occurred = false;

        // Error occurrence confirmation
        if(response == null) {
            error_occurred = true;
        }
        // mistake of response confirmation
        else if(checkLayoutResponse(response) == false) {
            error_occurred = true;
        }
        else {
            if((response[2]==0x38) && (response[3]==0x30)) {
                // separate a response
            }
            else {
                spacer_type = false;
            }

            try {
                String str_buff = "";
                str_buff = new String(response, 5, (response.length - 6), "UTF-8");
                String[] str_response = str_buff.split(new String(""));
                int[] layout = new int[str_response.length];
                int mapmode = ((PrinterCommonProperties)m_objProperties).getMapMode();
                int temp_val = 0;

                for(int count = 0; count < str_response.length; count++) {
                    temp_val = Integer.parseInt(str_response[count]);
                    if(count > 0) {
                        // Conversion to the current map mode
                        if(mapmode == 4) {
                            temp_val = temp_val * 10;
                        }
                        else {
                            temp_val = UnitConversion.convertMapToDot((temp_val*10)
                                                                        ,4
                                                                        ,m_objCapStruct.getPrintDpiY(station));
                            temp_val = UnitConversion.convertDotToMap(temp_val, mapmode, m_objCapStruct.getPrintDpiY(station));
                        }
                    }
                    layout[count] = temp_val;
                }
                // Substitution from the Class variable.
                m_objLayoutSetting = new PaperLayoutStruct();
                int paper_type = 48;
                switch (layout[0]) {
                    case 0:
                        paper_type = 48;
                        break;
                    case 1:
                        paper_type = 49;
                        break;
                    case 2:
                        paper_type = 50;
                        break;
                    case 3:
                        paper_type = 51;
                        break;
                    default:
                        // NoDefine - error occurred.
                        m_objLayoutSetting = null;

                    return temp_buff;
                }
                // Substitution to the Class variable
                m_objLayoutSetting.setPaperType(paper_type);
                m_objLayoutSetting.setLabelSa(layout[1]);
                m_objLayoutSetting.setLabelSb(layout[2]);
                m_objLayoutSetting.setLabelSc(layout[3]);
                m_objLayoutSetting.setLabelSd(layout[4]);
                m_objLayoutSetting.setLabelSe(layout[5]);
                m_objLayoutSetting.setLabelSf(layout[6]);
                m_objLayoutSetting.setLineWidth(((PrinterCommonProperties)m_objProperties).getStnLineWidth(station));

                StringBuffer aso_return_error = new StringBuffer();

                // paper type followed by the layout values
                aso_return_error.append(paper_type);
                for (int count = 1; count < layout.length; count++) {
                    aso_return_error.append(",");
                    aso_return_error.append(layout[count]);
                }
                return aso_return_error.toString();
            }
            catch (Exception ex) {
                error_occurred = true;
            }
        }
        if(error_occurred == true) {
            // NoDefine - error occurred.
            m_objLayoutSetting = null;

            return temp_buff;
        }
        return temp_buff;
    }
    
    /** 
     * Sets the information used for the printer initialization.
     */
    protected void setInitInformation() {

        // Setting of the timeout time (For response check in initialization)
        m_objPrinterInit.setInitializeTimeout(m_iXmlInitializeResponseTimeout);

        // Setting of the timeout time indicating the maximum processing time (For the initialization process)
        m_objPrinterInit.setInitializeThreadTime(m_iXmlInitThreadTime);

        // Setting of response acquisition (Selection method of the response acquisition).
        m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);

        // If using the NVAPI
        if(m_bXmlUsedNVRAM == true) {
            m_objPrinterInit.setNVImageSetting(m_strLogicalName, m_iXmlNVRAMLevel);
        }

        // Addition of the memory switch
        m_objPrinterInit.setDeviceSetting(7, new Integer(m_iXmlMemorySwitch));

        // Addition of the Printer buffer size information
        m_objPrinterInit.setDeviceSetting(13, new Integer(m_iXmlOutputBufferSize));

        // Initialization commands
        ByteArrayOutputStream rec_result = new ByteArrayOutputStream();

        try {
            // Command for initializing the Printer
            if(m_abyInitializeCommand != null) {
                rec_result.write(m_abyInitializeCommand);
            }
            // Command to set the paper layout
            if(m_objLayoutSetting != null) {
                rec_result.write(getLayoutSettingCommand(m_objLayoutSetting));
            }
            // Download of the Image
            rec_result.write(getDownloadImageData());
            // Ejection direction of the Slip paper
            if(getCapPresent(1) == true) {
                rec_result.write(m_aobjCommandSetter[1].getCommandSlipReverseEject(m_bXmlSlpReverseEject));
            }
        }
        catch (IOException ex) {
        }
        m_objPrinterInit.setPrinterSetting(rec_result.toByteArray());          // Set the Byte array.

        // NullPrintResponseGetSize settings
        if(m_objDeviceSetting != null) {
            m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), false);
            m_objDeviceSetting.clearTransmitImageSize();
        }
        else {
            m_objPrinterInit.setNullDataSize(128, true);
        }

        // AutoOFF function
        Integer int_offtime = new Integer(m_iXmlAutoPowerOff);
        m_objPrinterInit.setDeviceSetting(6, int_offtime);

    }

    /**
     * Clears the device objects and the layout information.
     */
    protected void deleteOtherInstance() {

        super.deleteOtherInstance();

        // Clearing of the Layout information
        m_objLayoutSetting = null;

    }

    /**
     * Sets the line height and selects the matching font.
     *
     * @param station a station of the printing
     * @param line_height Line height(dot)
     * @exception JposException
     *            A JposException is given to JavaPOS Form.
     */ 
    protected void setLineHeight(int station, int line_height) throws JposException {
    
        super.setLineHeight(station, line_height);

        // If it is an identical value
        if(line_height == m_aobjStationSetting[station].getCurrentCharHeight()) {
            return; 
        }

        int current_width = m_aobjStationSetting[station].getCurrentCharWidth();
        CharacterInformationStruct char_info = null;

        // If the identical Character font
        int font_type = 0;
        for (int temp_width = font_type; temp_width < 5; temp_width ++) {
            char_info = (CharacterInformationStruct)m_objCapStruct.getFontInfo(temp_width, station);
            if (current_width == char_info.getWidth()) {
                if (line_height == char_info.getHeight()) {
                    // Font type
                    m_objPrinterSetting.getStationSettingObject(station).setFontIndex(temp_width);
                    // line height
                    ((PrinterCommonProperties)m_objProperties).setStnLineHeight(line_height, station);
                    // BufferSetting
                    setCharcterFontInfo(station);
                    break;
                }
            }
        }
    }

    /** 
     * Generates an instance of barcode drawing process.
     *
     * @param station Print station designation
     * @param height Barcode height
     * @param width Barcode width
     * @param alignment Barcode position
     * @param textposition Text position
     * @param rotate_print Rotation
     * @return Instance of Barcode data use
     */
    public BaseBarCodeCommandCreator createBarCodeInstance(int station, int height, int width,
                                             int alignment, int textposition, int rotate_print)
                                             throws JposException, IllegalParameterException {

        Object barcodecmd = (Object)null;

        try {
            barcodecmd = createBarCodeCommandCreator(station);

            int max_charcter = getLineWidth(station, false);
            int max_height = getMaxPageHeight(station, false);
            if((rotate_print == 257) || (rotate_print == 258) ) {
                int temp_8 = max_height;
                max_height = max_charcter;
                max_charcter = temp_8;
            }

            int max_setheight = 0;
            
            if(getBarCodeType(m_iBarCodeSymbology) == 1) {
                max_setheight = 255;
            }
            else {
                max_setheight = Integer.MAX_VALUE;
            }
            ((BaseBarCodeCommandCreator)barcodecmd).setMaxWidth(max_charcter);
            ((BaseBarCodeCommandCreator)barcodecmd).setMaxHeight(max_setheight);
            int font_index = m_aobjStationSetting[station].getFontIndex();
            int[] font_array = {1, 2, 4, 8, 16};

            ((BaseBarCodeCommandCreator)barcodecmd).setFont(font_array[font_index]);
            int minimum_moduleelement = 0;
            if (station == 3 || station == 4)  {
                minimum_moduleelement = m_aiBarcodeMinimumModuleElement[1];
            }
            else {
                minimum_moduleelement = m_aiBarcodeMinimumModuleElement[station];
            }
            ((BaseBarCodeCommandCreator)barcodecmd).setMinimumModuleSize(minimum_moduleelement);
            ((BaseBarCodeCommandCreator)barcodecmd).setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[station]);

            // with Code 128 Compact print mode rights
            ((BaseBarCodeCommandCreator)barcodecmd).setCode128CompactPrintMode(m_iXMLCode128CompactPrintMode);
            // optional information of barcode drawing
            switch(m_iBarCodeSymbology) {
                // Datamatrix
                case 203:
                    ((BaseBarCodeCommandCreator)barcodecmd).setOptionalInfo(createOptionalInfoDatamatrix(width, height));
                    break;
                // Aztec
                case 206:
                    ((BaseBarCodeCommandCreator)barcodecmd).setOptionalInfo(createOptionalInfoAztec());
                    break;
                // other 
                default:
                    break;
            }

            // Barcode height
            ((BaseBarCodeCommandCreator)barcodecmd).setHeight(height);
            // Barcode width
            ((BaseBarCodeCommandCreator)barcodecmd).setWidth(width);
            // Barcode character height
            ((BaseBarCodeCommandCreator)barcodecmd).setFontHeight(
                m_aobjStationSetting[station].getCurrentCharHeight());
            // Barcode positon 
            ((BaseBarCodeCommandCreator)barcodecmd).setAlignment(alignment);
            // Character printing position of barcode
            ((BaseBarCodeCommandCreator)barcodecmd).setText(textposition);
            // Rotation of barcode
            ((BaseBarCodeCommandCreator)barcodecmd).setRotateMode(rotate_print);
            // Outer frame of barcode
            ((BaseBarCodeCommandCreator)barcodecmd).setWithMargin(true);
            
        }
        catch (IllegalParameterException ex) {
            throw ex;
        }

        return (BaseBarCodeCommandCreator)barcodecmd;
    }

    /**
     * Specifies a column property(line chars).
     *
     * @param station        Station
     * @param line_characters Characters per line
     * @exception JposException
     *          JposException is given to JPOS forms.
     */ 
    protected void setLineChars(int station, int line_characters)throws JposException {

        String line_chars = getLineCharsList(station);

        String[] tmp_value = line_chars.split(",");

        int[] select_value = {};

        // Checks the parameter    (It does not exist in the LineCharsList)
        if((line_characters <= 0) 
            || (line_characters > (Integer.parseInt(tmp_value[tmp_value.length-1]))))  {
            // the column property is not appropriate
            JposException ex = new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
            throw ex;
        }
        else {
            int i=0;
            for (i=0; i<tmp_value.length; i++) {
                if (line_characters <= (Integer.parseInt(tmp_value[i].trim()))) {
                    line_characters = (Integer.parseInt(tmp_value[i].trim()));
                    break;
                }
            }

            //filling the font information
            m_objPrinterSetting.getStationSettingObject(station).setFontIndex(select_value[i]);
            // line chars
            ((PrinterCommonProperties)m_objProperties).setStnLineChars(line_characters, station);
            // BufferSetting
            setCharcterFontInfo(station);
        }
    }

    /**
     * Acquires the mark feed command.
     *
     * @param peeler Peeler mode
     * @param type Type of mark feed
     * @return mark feed command
     */
    protected byte[] getMarkFeedCommand(boolean peeler, int type) {
        byte[] command = null;
        if(peeler) {
            switch (type) {
                case 1:
                    command = new byte[] {};
                    break;
                case 4:
                    command = new byte[] {};
                    break;
                default:
                    break;
            }
        }
        else {
            command = m_aobjCommandSetter[0].getCommandMarkFeed(type);
        }
        return command;
    }

    /**
     * Executes the mark feed.
     *
     * @param type Type of mark feed
     * @exception JposException
     *            A JposException is given to JavaPOS Form.
     */
    public synchronized void markFeed(int type) throws JposException {
        super.markFeed(type);
        if((m_objPrinterInit.getOtherFunction() & 0x300) == 0) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
            throw jpose;
        }
        int station = 0;
        // Not available under rotation printing in peeler mode
        if(m_bPeelerMode && (m_aobjRotatePrint[station] != null)
            && m_aobjRotatePrint[station].isRotate90() && (type == 1)) {
            JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
            throw jpose;
        }
        checkLabelPosition(m_bPeelerMode, type);
        byte[] command = getMarkFeedCommand(m_bPeelerMode, type);
        BasePrinterSetting print_setting = m_objPrinterSetting.getPrinterSetting(station);
        BasePrinterSetting after_setting = (BasePrinterSetting)print_setting.clone();
        print_setting.setBuffer(true);
        after_setting.setBuffer(false);
        if(m_bPeelerMode) {
            after_setting.setBecomeWaitRemoval(true);
        }
        if(m_aobjTransactionPrint[station] == null) {
            OutputDataStruct output = new OutputDataStruct();
            output.setDataInformation(command, print_setting, after_setting, true);
            sendOutputData(output, getAsyncMode(), true, true);
        }
        else {
            if(m_bPeelerMode && m_aobjTransactionPrint[station].getPrintSetting().getBecomeWaitRemoval()) {
                JposException jpose = new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Under transaction printing.");
                throw jpose;
            }
            addTransactionData(station, command, print_setting, after_setting);
        }
    }

    /**
     * Queues the DirectIO event for the label state.
     *
     * @param state label state
     */
    protected void updateLabelEvent(int state) {
        int event_number = 0;
        switch (state) {
            case 0:
                event_number = 212;
                break;
            case 1023:
                event_number = 211;
                break;
            default:
                break;
        }
        queueEvent(5, new DirectIOEvent(getEventSource(), event_number, 0, new Integer(0)));
    }

    /**
     * Receives the state change of the printer.
     *
     * @param event state event
     */
    public void updateState(StateEvent event) {
        if(event == null) {
            return;
        }
        if(m_objProperties.getDeviceEnabled() == false) {
            return;
        }
        switch (event.getEventType()) {
            // Label state
            case 4:
                if(m_bPeelerMode) {
                    updateLabelEvent(event.getState());
                }
                break;
            default:
                super.updateState(event);
                break;
        }
    }

    /**
     * Updates the properties depending on the line width.
     *
     * @param line_width line width
     * @param station station
     */
    protected void updatePropertiesByLineWidth(int line_width, int station) {
    }

    /**
     * Checks if the paper layout is valid.
     *
     * @param layout paper layout
     * @return true if the layout is valid
     */
    protected boolean isValidPaperLayout(PaperLayoutStruct layout) {
        if(layout == null) {
            return false;
        }
        switch (layout.getPaperType()) {
            case 48:
                if((layout.getLabelSa() != 0) || (layout.getLabelSb() != 0) || (layout.getLabelSc() != 0)
                    || (layout.getLabelSd() != 0) || (layout.getLabelSe() != 0)) {
                    return false;
                }
                break;
            case 49:
                return false;
            case 50:
                return false;
            case 51:
                if((layout.getLabelSa() != 0) && ((layout.getLabelSa() < 284) || (layout.getLabelSa() > 3100))) {
                    return false;
                }
                if((layout.getLabelSb() < -39) || (layout.getLabelSb() > 3000)) {
                    return false;
                }
                if((layout.getLabelSc() < -118) || (layout.getLabelSc() > 50)) {
                    return false;
                }
                if(layout.getLabelSd() != 0) {
                    return false;
                }
                if(layout.getLabelSe() != 0) {
                    return false;
                }
                if(layout.getLabelSb() < 0) {
                    if(layout.getLabelSc() >= 0) {
                        return false;
                    }
                    if(Math.abs(layout.getLabelSc()) <= Math.abs(layout.getLabelSb()) + 20) {
                        return false;
                    }
                    if((layout.getLabelSa() != 0) && (layout.getLabelSa() <= Math.abs(layout.getLabelSc()))) {
                        return false;
                    }
                }
                else if(layout.getLabelSc() < 0) {
                    if(Math.abs(layout.getLabelSc()) + Math.abs(layout.getLabelSb()) <= 20) {
                        return false;
                    }
                    if((layout.getLabelSa() != 0)
                        && (layout.getLabelSa() <= layout.getLabelSb() + Math.abs(layout.getLabelSc()))) {
                        return false;
                    }
                }
                else {
                    if(layout.getLabelSb() < layout.getLabelSc() + 20) {
                        return false;
                    }
                    if((layout.getLabelSa() != 0) && (layout.getLabelSa() < layout.getLabelSb())) {
                        return false;
                    }
                }
                break;
            default:
                return false;
        }
        if(layout.getLabelSf() != 580) {
            return false;
        }
        return true;
    }

    /**
     * Converts the paper layout to the line width.
     *
     * @param paper_type paper type
     * @param label_sf layout value
     * @return line width
     */
    protected int convertLineWidthProp(int paper_type, int label_sf) {
        return 0;
    }

}
