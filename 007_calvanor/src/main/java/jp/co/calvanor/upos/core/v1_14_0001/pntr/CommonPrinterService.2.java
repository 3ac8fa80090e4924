package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.util.Arrays;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.arabic.BaseArabicSorter;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService
         implements BaseAccessToService, PrinterResponseListener, 
                    PrinterInitializeListener,StateListener,
                    POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {
    /**
     * Created once on first use in initializeClassSetting and reused while non-null.
     */
    protected XMLParser m_objXMLParser = null;
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
    protected int m_iCode128Type = 0;
    protected long m_iXMLDirectIOEventTimeout = 5000L;
    
    protected boolean m_bCapFirmwareSupport = false;
    protected boolean m_bSupportBuzzer = false;

    // Save of the contents that you acquired from XML
    protected int m_iXmlPortType = 0;
    protected boolean m_bXmlSupportStats = false;
    protected int m_iXmlInitThreadTime = 1000;
    protected String m_strXmlConfigFile = "";
    protected int          m_iXmlInitializeResponseTimeout = 1000;
    protected int m_iXmlMemorySwitch = 0;
    protected int m_iXmlOutputErrorOption = 0;
    /**
     * AsyncProcessingSize is read from XML only while this is 2.
     */
    protected int m_iXmlOutputCompleteType = 2;
    protected int m_iXmlAsyncProcessingSize = 2;
    protected int m_iXmlTwoByteCharacter = 0;
    protected int m_iXmlRecPaperSize = 80;

    protected boolean m_bXmlTwoColor = false;
    protected int m_rgbXmlCustom1Color = 0x0;

    protected int m_iXmlHalftone = 0;
    protected boolean m_bXmlUsedNVRAM = false;
    protected int m_iXmlNVRAMLevel = 1;
    protected boolean m_bXmlSlpReverseEject = false;
    protected boolean m_bXmlUsedInterCharacterSet = false;
    protected long m_lXmlTransmitTimeout = 30000;
    protected int m_iXmlSlipClampTime = 0;
    protected boolean m_bXmlSupportFirmware = false;
    protected int m_iXmlFirmProgressRange = 0;
    protected boolean m_bXmlFirmRecordLog = false;
    protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
    protected String m_strXmlFirmLogFileName = null;
    protected int m_iXmlFirmLogFileSize = 0;
    protected int m_iXmlOutputBufferSize = 62;
    
    protected boolean m_bXmlSupportBuzzer = false;
    
    /**
     * Indexed by print station, as filled in initializeServiceSetting.
     */
    protected int[] m_aiBarcodeMinimumModuleElement = {0, 0, 0};

    protected boolean m_bSupportArabic = false;
    protected String  m_strXmlArabicSorterClass = null;
    protected BaseArabicSorter m_objArabicSorter = null;

    protected String m_strXmlRecCharactersPerLine = "";
    protected String m_strXmlSlipCharactersPerLine = "";

    // Line Spacing
    protected int m_iXmlRecLineSpacing = -1;
    protected int m_iXmlSlipLineSpacing = -1;

    // Default CodePage
    protected int m_iXmlDefaultCodePage = -1;
    // Gradation Method
    protected int m_iGradationType = 0;
    // Endorse font
    protected boolean m_bEndorseFont = false;
    // Endorse
    protected String m_strXmlEndorseCharactersPerLine = "";
    protected int m_iXmlEndorseLineSpacing = -1;

    // USB-Serial compatibility
    protected boolean m_bUSBSerialCompatible = false;
    // Whether USB-Serial compatibility is available
    protected boolean m_bIsFunction_USBSerialCompatible = false;
    
    // For Offline command execution
    protected boolean m_bOfflineCommandExecuteSetting = false;
    protected boolean m_bOfflineCommandExecute = false;

    // For SlipPaperType
    protected int m_iSlipPaperType = 2;

    // For Default ICS Matching Unicode module
    protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;
    // For Code128 Compact Print
    protected int m_iXMLCode128CompactPrintMode = 0;
    // For HighQuality Image Print
    protected boolean m_bXMLHighQualityImagePrint = false;
    // For Relation Keycode BitmapNumber
    protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;
    // For Barcode large MAX module size
    protected boolean m_bXMLBarcodeLargerModuleSize = false;

    /**
     * Get XML information
     */
    protected void initializeServiceSetting() throws JposException {
        // Only ConfigurationFile, PhysicalPrinterName and PortType are required; each throws
        // JposException 104 (JPOS_E_NOSERVICE) if it cannot be read. Every other key is optional,
        // and a failed read keeps the value already in the field.
        boolean bValue = false;
        int iValue = 0;

        // Init value
        m_iXmlPortType = 0;
        // These resets make a repeated call start from defaults. Fields not reset here keep the
        // values from the previous call, including line spacings, DefaultCodePage,
        // OutputBufferSize, the slip clamp time and the endorse, slip paper and Code128 settings.
        m_iXmlInitializeResponseTimeout = 1000;
        m_iXmlMemorySwitch = 0;
        m_iXmlOutputErrorOption = 0;
        m_iXmlOutputCompleteType = 2;
        m_iXmlAsyncProcessingSize = 2;
        m_iXmlTwoByteCharacter = 0;
        m_iXmlRecPaperSize = 80;
        m_bXmlTwoColor = false;
        m_rgbXmlCustom1Color = 0x0;
        m_iXmlHalftone = 0;
        m_strXmlRecCharactersPerLine = "";
        m_strXmlSlipCharactersPerLine = "";
        m_bXmlUsedNVRAM = false;
        m_iXmlNVRAMLevel = 1;
        m_bXmlSlpReverseEject = false;
        m_bXmlUsedInterCharacterSet = false;
        m_lXmlTransmitTimeout = 30000;
        m_bXmlSupportStats = false;
        m_iXmlInitThreadTime = 1000;
        m_bXmlSupportFirmware = false;
        // The firmware defaults here (10, true, "Firmware.log", 1000) are the ones that take
        // effect, not the field initializers. The catch blocks below repeat them.
        m_iXmlFirmProgressRange = 10;
        m_bXmlFirmRecordLog = true;
        m_bXmlFirmNotifyAllProgressEvents = true;
        m_strXmlFirmLogFileName = "Firmware.log";
        m_iXmlFirmLogFileSize = 1000;
        m_bXmlSupportBuzzer = false;
        m_strXmlEndorseCharactersPerLine = "";

        // Get ArabicClassName
        try {
            m_strXmlArabicSorterClass = m_objEntry.getStringValue("ArabicClassName");
        } catch (Exception ex) {

        } finally {
            // This runs even when the lookup throws. In that case the field keeps its earlier
            // value, and Arabic support follows that value.
            if ((m_strXmlArabicSorterClass == null) ||
                (m_strXmlArabicSorterClass.length() == 0))  {
                m_bSupportArabic = false;
           } else {
               m_bSupportArabic = true;
           }
           // Any sorter made for an earlier class name is dropped on every call.
           m_objArabicSorter = null;
        }

        // Initialize the barcode minimum module elements
        Arrays.fill(m_aiBarcodeMinimumModuleElement, 0);

        int iStationIndex = 2;
        try {
            // This field is not reset above, so a missing key keeps 5000 on the first call and the
            // previous value after that.
            m_iXMLDirectIOEventTimeout = m_objEntry.getIntValue("DirectIOEventTimeout");
        } catch (Exception ex) {

        }

        // Get ConfigurationFile
        try {
            m_strXmlConfigFile = m_objEntry.getStringValue("ConfigurationFile");
        } catch (Exception ex) {
            throw new JposException(104, "The information is not described in XML.");
        }

        // Get physicalDeviceName
        try {
            m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalPrinterName");
        } catch (Exception ex) {
            throw new JposException(104, "The information is not described in XML.");
        }

        // Get PortType
        try {
            m_iXmlPortType = m_objEntry.getIntValue("PortType");
        } catch (Exception ex) {
            throw new JposException(104, "The information is not described in XML.");
        }
        // Port types 3 and 5 enable the buzzer. Nothing in this method sets m_bSupportBuzzer back
        // to false, so once true it stays true.
        if ((m_iXmlPortType == 3) ||
            (m_iXmlPortType == 5)) {
            m_bSupportBuzzer = true;
        }
        // Get InitializeResponseTimeout
        try {
            m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
        } catch (Exception ex) {

        }

        // Get MemorySwitch
        try {
            m_iXmlMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
        } catch (Exception ex) {

        }

        // Get OutputErrorOption
        try {
            m_iXmlOutputErrorOption = m_objEntry.getIntValue("OutputErrorOption");
        } catch (Exception ex) {

        }
        
        // Get OutputCompleteType
        try {
            m_iXmlOutputCompleteType = m_objEntry.getIntValue("OutputCompleteType");
        } catch (Exception ex) {

        }

        // Get AsyncProcessingSize
        if (m_iXmlOutputCompleteType == 2) {
            try {
                m_iXmlAsyncProcessingSize = m_objEntry.getIntValue("AsyncProcessingSize");
            } catch (Exception ex) {
                m_iXmlAsyncProcessingSize = 2;
            }
        } else {
            m_iXmlAsyncProcessingSize = 1;
        }

        // Get TwoByteCharacter
        try {
            m_iXmlTwoByteCharacter = m_objEntry.getIntValue("TwoByteCharacter");
        } catch (Exception ex) {

        }

        // Get RecPaperSize
        try {
            m_iXmlRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
        } catch (Exception ex) {

        }

        // Get TwoColor
        try {
            m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
        } catch (Exception ex) {

        }

        // Get Custom1Color
        if (m_bXmlTwoColor == true){
            try {
            m_rgbXmlCustom1Color = Integer.decode(m_objEntry.getStringValue("Custom1Color"));
            } catch (Exception ex) {
                m_rgbXmlCustom1Color = 0xff0000;
            }
        } else {
            m_rgbXmlCustom1Color = 0x0;
        }

        // Get Halftone
        try {
            m_iXmlHalftone = m_objEntry.getIntValue("Halftone");
        } catch (Exception ex) {

        }

        // Get RecCharactersPerLine
        try {
            m_strXmlRecCharactersPerLine = m_objEntry.getStringValue("RecCharactersPerLine");
        } catch (Exception ex) {

        }

        // Get SlipCharactersPerLine
        try {
            m_strXmlSlipCharactersPerLine = m_objEntry.getStringValue("SlipCharactersPerLine");
        } catch (Exception ex) {

        }

        // Get RecLineSpacing
        try {
            m_iXmlRecLineSpacing = m_objEntry.getIntValue("RecLineSpacing");
        } catch (Exception ex) {

        }

        // Get SlipLineSpacing
        try {
            m_iXmlSlipLineSpacing = m_objEntry.getIntValue("SlipLineSpacing");
        } catch (Exception ex) {

        }

        // Get Default CodePage
        try {
            m_iXmlDefaultCodePage = m_objEntry.getIntValue("DefaultCodePage");
        } catch (Exception ex) {

        }

        try {
            m_bXmlUsedNVRAM = m_objEntry.getBooleanValue("UsedNVRAM");
        } catch (Exception ex) {

        }

        // NVRAMControlLevel counts only when NVRAM is used. Otherwise, or if the key is missing,
        // the level is 1.
        if (m_bXmlUsedNVRAM == true){
            try {
                m_iXmlNVRAMLevel = m_objEntry.getIntValue("NVRAMControlLevel");
            } catch (Exception ex) {
                m_iXmlNVRAMLevel = 1;
            }
        } else {
            m_iXmlNVRAMLevel = 1;
        }
        // Get SlpReverseEject
        try {
            m_bXmlSlpReverseEject = m_objEntry.getBooleanValue("SlpReverseEject");
        } catch (Exception ex) {

        }

        // Get UsedInterCharacterSet
        try {
            m_bXmlUsedInterCharacterSet = m_objEntry.getBooleanValue("UsedInterCharacterSet");
        } catch (Exception ex) {

        }

        try {
            m_lXmlTransmitTimeout = m_objEntry.getLongValue("PrinterTransmitTimeout");
        } catch (Exception ex) {

        }

        // Get SupportStatistics
        try {
            m_bXmlSupportStats = m_objEntry.getBooleanValue("SupportStatistics");
        } catch (Exception ex) {

        }

        // InitializeThreadTime
        try {
            m_iXmlInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
        } catch (Exception ex) {

        }

        // POSPrinterSlpClampTime or DefaultSlpClampTime
        try {
            m_iXmlSlipClampTime = m_objEntry.getIntValue("POSPrinterSlpClampTime");
        } catch (Exception ex) {
        	
        	/* If the POSPrinterSlpClampTime item is not found.*/
            try {
                m_iXmlSlipClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
                /* other errors do not handle. */
            } catch (Exception ex2) {
            }
            
        }

        // Get SupportFirmware
        try {
            m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
        } catch (Exception ex) {
            m_bXmlSupportFirmware = false;
        }
        // The firmware capability mirrors the XML flag, which is false when absent.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware;

        // FirmProgressRange
        try {
            m_iXmlFirmProgressRange = m_objEntry.getIntValue("FirmProgressRange");
        } catch (Exception ex) {
            m_iXmlFirmProgressRange = 10;
        }

        // FirmRecordLog
        try {
            m_bXmlFirmRecordLog = m_objEntry.getBooleanValue("FirmRecordLog");
        } catch (Exception ex) {
            m_bXmlFirmRecordLog = true;
        }

        // FirmNotifyAllProgressEvents
        try {
            m_bXmlFirmNotifyAllProgressEvents = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
        } catch (Exception ex) {
            m_bXmlFirmNotifyAllProgressEvents = true;
        }

        // FirmLogFileName
        try {
            m_strXmlFirmLogFileName = m_objEntry.getStringValue("FirmLogFileName");
        } catch (Exception ex) {
            m_strXmlFirmLogFileName = "Firmware.log";
        }

        // FirmLogFileSize
        try {
            m_iXmlFirmLogFileSize = m_objEntry.getIntValue("FirmLogFileSize");
        } catch (Exception ex) {
            m_iXmlFirmLogFileSize = 1000;
        }

        // Get OutputBufferSize
        try {
            m_iXmlOutputBufferSize = m_objEntry.getIntValue("OutputBufferSize");
        } catch (Exception ex) {
        }
        
        // Support Buzzer
        try {
            m_bXmlSupportBuzzer = m_objEntry.getBooleanValue("SupportBuzzer");
        } catch (Exception ex) {

        }
        // SupportBuzzer can only switch buzzer support on, never off.
        if (m_bXmlSupportBuzzer == true) {
            m_bSupportBuzzer = true;
        }

        // Barcode minimum module element per station
        iStationIndex = 2;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex] =  m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
        } catch (Exception ex) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        iStationIndex = 0;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex] =  m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
        } catch (Exception ex) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        iStationIndex = 1;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex] =  m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
        } catch (Exception ex) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }
        
        // Gradation Method
        try {
            m_iGradationType = m_objEntry.getIntValue("GradationMethod");
        } catch (Exception ex) {

        }
        
        // Endorse font mode
        try {
            iValue = m_objEntry.getIntValue("EndorseFontMode");
            // Only 1 and 2 are meaningful. Other values and a missing key leave m_bEndorseFont
            // unchanged.
            switch (iValue) {
                case 0x01:
                    m_bEndorseFont = false;
                    break;
                case 0x02:
                    m_bEndorseFont = true;
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {

        }

        // Get EndorseCharactersPerLine
        try {
            m_strXmlEndorseCharactersPerLine = m_objEntry.getStringValue("EndorseCharactersPerLine");
        } catch (Exception ex) {

        }
        // Get EndorseLineSpacing
        try {
            m_iXmlEndorseLineSpacing = m_objEntry.getIntValue("EndorseLineSpacing");
        } catch (Exception ex) {

        }

        // USB-Serial compatibility
        try {
            bValue = m_objEntry.getBooleanValue("Upos.USB_Serial"); 
            // Compatibility needs the XML flag, port type 2 and m_bIsFunction_USBSerialCompatible,
            // which stays false unless set before this call. If the key is missing, the previous
            // setting stays.
            if (bValue == true && m_iXmlPortType == 2 && 
                m_bIsFunction_USBSerialCompatible == true) {
                m_bUSBSerialCompatible = true;
            } else {
                m_bUSBSerialCompatible = false;
            }
        } catch (Exception ex) {
        }

            // Offline command execution
            try {
                // Get OfflineExecutionDevice
                m_bOfflineCommandExecuteSetting = m_objEntry.getBooleanValue("OfflineExecutionDevice");
            } catch (Exception ex) {

            }
            try {
                // Get OfflineExecutionInitializeSetting
                m_bOfflineCommandExecute = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
            } catch (Exception ex) {

            }
            
            try {
                // Get SlipPaperType
                iValue = m_objEntry.getIntValue("SlipPaperType");
                // Only 1 and 2 are accepted. Anything else keeps the current type, 2 at first.
                switch (iValue) {
                    case 0x01:
                        m_iSlipPaperType = 1;
                        break;
                    case 0x02:
                        m_iSlipPaperType = 2;
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {

            }
            
            // Get DefaultICSMatchingUnicodeModule
            try {
                m_bXMLDefalutICSMatchingUnicodeModule = m_objEntry.getBooleanValue("DefaultICSMatchingUnicodeModule");
            } catch (Exception ex) {
            }
            
            // Get Code128CompactPrint
            try {
                m_iXMLCode128CompactPrintMode = m_objEntry.getIntValue("Code128CompactPrint");
                // Modes 1 and 2 also set m_iCode128Type to 2. Modes 3 and 4 keep the mode without
                // touching the type, and any other number becomes 0.
                switch (m_iXMLCode128CompactPrintMode) {
                    case 0x01:
                        // Start A
                    case 0x02:
                        // Start B
                        m_iCode128Type = 2;
                        break;
                    case 0x03:
                        // Start C
                    case 0x04:
                        // ABC
                        break;
                    default:
                        // OFF
                        m_iXMLCode128CompactPrintMode = 0;
                        break;
                }
            } catch (Exception ex) {
            }

            // Get HighQualityImagePrint
            try {
                iValue = m_objEntry.getIntValue("HighQualityImagePrint");
                // Only 1 turns high-quality image printing on. A missing key keeps the previous
                // setting.
                switch (iValue) {
                    case 0x01:
                        // ON
                        m_bXMLHighQualityImagePrint = true;
                        break;
                    default:
                        // OFF
                        m_bXMLHighQualityImagePrint = false;
                        break;
                }
            } catch (Exception ex) {
            }

            // Get BarcodeLargerModuleSize
            try {
                iValue = m_objEntry.getIntValue("BarcodeLargerModuleSize");
                // Only 1 enables the larger module size, and a missing key disables it.
                if (iValue == 0x01) {
                    m_bXMLBarcodeLargerModuleSize = true;
                } else {
                    m_bXMLBarcodeLargerModuleSize = false;
                }
            } catch (Exception ex) {
                m_bXMLBarcodeLargerModuleSize = false;
            }

            // Get RelationKeycodeBitmapNumber
            try {
                // RelationKeycodeBitmapNumber is read only when UsedNVRAM is true. It is a
                // comma-separated list of groups, each of five colon-separated decimal integers.
                // Each accepted group is appended as five ints, so "1:65:66:3:4,2:67:68:5:6"
                // becomes {1,65,66,3,4,2,67,68,5,6}.
                if (m_bXmlUsedNVRAM == true){
                    String strKeycode = m_objEntry.getStringValue("RelationKeycodeBitmapNumber");
                    String[] strKeys = strKeycode.split(",");
                    String[] strValue = null;
                    
                    iValue = 0;
                    int[] aiKeycode1Set = new int[5];
                    int iIndex = 0;
                    int[] aiBuffer = null;
                    
                    for (int i = 0; i < strKeys.length; i++){
                        strValue = strKeys[i].split(":");
                        // A group with other than five fields is skipped as a whole.
                        if ( strValue.length == 5 ){
                            iIndex = 0;
                            for ( int j = 0; j < strValue.length; j++ ){
                                iValue = 0;
                                // Integer.parseInt takes no "0x" prefix, so keycodes must be
                                // written in decimal. A non-numeric field throws to the outer
                                // catch, which ends parsing but keeps the groups already appended.
                                iValue = Integer.parseInt(strValue[j]);
                                
                                // Since a group has exactly five fields, j % 5 equals j. Field 0
                                // must be 1 to 20, fields 1 and 2 must be 32 to 126, and fields 3
                                // and 4 are stored unchecked.
                                if (j % 5 == 0){
                                    if (iValue < 1 || iValue > 20){ // [Line] 1~20
                                        // Leaving the loop before iIndex reaches 5 drops this
                                        // group only. The next group restarts at iIndex 0 and
                                        // overwrites the partial values.
                                        break;
                                    }
                                } else if (j % 5 == 1 || j % 5 == 2){
                                    if (iValue < 0x20 || iValue > 0x7e){ // [Keycode1/2] 0x20~0x7e
                                        break;
                                    }
                                } else if (j % 5 == 3){
                                } else if (j % 5 == 4){
                                }
                                aiKeycode1Set[iIndex++] = iValue;
                                if ( iIndex == 5 ){
                                    int iRegByteLen = 0;
                                    if (m_aiXMLRelationKeycodeBitmapNumber != null) {
                                        iRegByteLen = m_aiXMLRelationKeycodeBitmapNumber.length; // already registered length
                                    }
                                    // The array is rebuilt one group longer each time. The stored
                                    // groups are copied first, then the new five values go at
                                    // offset iRegByteLen.
                                    aiBuffer = new int[iRegByteLen + aiKeycode1Set.length]; // registered + one new set
                                    if ( iRegByteLen > 0 ){ 
                                        System.arraycopy(m_aiXMLRelationKeycodeBitmapNumber, 0, aiBuffer, 0, m_aiXMLRelationKeycodeBitmapNumber.length ); // copy registered sets
                                    }
                                    System.arraycopy(aiKeycode1Set, 0, aiBuffer, iRegByteLen, aiKeycode1Set.length ); // append the new set
                                    m_aiXMLRelationKeycodeBitmapNumber= aiBuffer; // store
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        return;

    }

    /**
     * Loads the device information from XML and gets the class names to use.
     */
    protected void initializeClassSetting() throws JposException {
        try {
            // Perform XML acquisition. 
            if (m_objXMLParser == null) {
                // The parser is set up from ConfigurationFile only once. Later calls reuse the
                // loaded device tree even if the file name has changed.
                XMLParser.executeParser(m_strXmlConfigFile);
                m_objXMLParser = new XMLParser();
                m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
            }
            // Device info is fetched once and kept. It relies on m_strPhysicalDeviceName from
            // initializeServiceSetting.
            if (m_objXMLDeviceInfo == null) {
                m_objXMLDeviceInfo = m_objXMLParser
                        .getDeviceInfo(m_strPhysicalDeviceName);
            }
            // Name of class to use
            getIOClassName();
            getInitClassName();
            getStateClassName();

            // Others
            getCommandClassName();
            getImageClassName();
            getBarCodeClassName();
            getStatisticsClassName();

            getFirmwareClassName();

        } catch (JposException ex) {
            // A JposException passes through with its own code. Any other failure is wrapped as
            // 104 with the cause attached.
            throw ex;
        } catch (Exception ex) {
            throw new JposException(104,
                    0,
                    "The information is not described in XML.", ex);
        }
    }

}
