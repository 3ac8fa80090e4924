package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import java.util.Arrays;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Abstract base for POS printer services; holds the settings taken from the XML device entry,
 * which initializeServiceSetting fills.
 */
abstract public class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {


    protected int m_iCode128Type = 0;

    protected long m_iXMLDirectIOEventTimeout = 5000;

    protected boolean m_bCapFirmwareSupport = false;


    protected boolean m_bSupportBuzzer = false;
    protected int m_iXmlPortType = 0;
    protected boolean m_bXmlSupportStats = false;

    protected int m_iXmlInitThreadTime = 1000;
    protected String m_strXmlConfigFile = "";

    protected int m_iXmlInitializeResponseTimeout = 1000;

    protected int m_iXmlMemorySwitch = 0;

    protected int m_iXmlOutputErrorOption = 0;
    protected int m_iXmlOutputCompleteType = 2;
    protected int m_iXmlAsyncProcessingSize = 2;
    protected int m_iXmlTwoByteCharacter = 0;
    protected int m_iXmlRecPaperSize = 80;
    protected boolean m_bXmlTwoColor = false;
    protected int m_rgbXmlCustom1Color = 0;
    protected int m_iXmlHalftone = 0;
    protected boolean m_bXmlUsedNVRAM = false;
    protected int m_iXmlNVRAMLevel = 1;
    protected boolean m_bXmlSlpReverseEject = false;
    protected boolean m_bXmlUsedInterCharacterSet = false;
    protected long m_lXmlTransmitTimeout = 30000L;
    protected int m_iXmlSlipClampTime = 0;
    protected boolean m_bXmlSupportFirmware = false;
    protected int m_iXmlFirmProgressRange = 0;
    protected boolean m_bXmlFirmRecordLog = false;
    protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
    protected String m_strXmlFirmLogFileName = null;
    protected int m_iXmlFirmLogFileSize = 0;
    protected int m_iXmlOutputBufferSize = 62;
    protected boolean m_bXmlSupportBuzzer = false;
    protected int m_iXmlDisplayMaxImageSize = -1;

    /**
     * Indexed 0 receipt, 1 slip, 2 journal, as filled by initializeServiceSetting.
     */
    protected int[] m_aiBarcodeMinimumModuleElement = { 0, 0, 0 };
    protected String m_strXmlRecCharactersPerLine = "";
    protected String m_strXmlSlipCharactersPerLine = "";


    protected int m_iXmlRecLineSpacing = -1;
    protected int m_iXmlSlipLineSpacing = -1;

    protected int m_iXmlDefaultCodePage = -1;

    protected int m_iGradationType = 0;

    protected boolean m_bEndorseFont = false;

    protected String m_strXmlEndorseCharactersPerLine = "";

    protected int m_iXmlEndorseLineSpacing = -1;

    protected boolean m_bUSBSerialCompatible = false;
    protected boolean m_bIsFunction_USBSerialCompatible = false;

    protected boolean m_bOfflineCommandExecuteSetting = false;
    protected boolean m_bOfflineCommandExecute = false;

    protected int m_iSlipPaperType = 2;

    protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;

    protected int m_iXMLCode128CompactPrintMode = 0;
	protected int m_iXMLEnabledCode128Auto = 0;
    protected boolean m_bXMLGS1128GSReplace = false;

	protected int m_iXMLQRCodeErrorCorrection = 0;

	protected int m_iXMLPDF417ErrorCorrection = -1;

    protected int m_iXMLPDF417CompactMode = -1;

    protected int m_iXMLPDF417ColumnCount = -1;

    protected int m_iXMLPDF417RowCount = -1;

    protected int m_iXMLPDF417Height = -1;

    protected boolean m_bXMLHighQualityImagePrint = false;

    /**
     * Stays null until a valid keycode entry is parsed; afterwards it holds five ints per entry.
     */
    protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;

    protected boolean m_bXMLBarcodeLargerModuleSize = false;

    protected boolean m_bXMLBarcodeCompression = false;

    protected boolean m_bXMLForceCharacterReplace = true;

	protected int m_iXMLAztecErrorCorreaction = 23;
	protected int m_iXMLAztecCombactMode = 0;
	
    protected boolean m_bXmlMultiInterfacePrinting = false;

    protected boolean m_bCompatibleMode = false;
	
	protected int m_iXmlBatteryMode = 0;

    /**
     * Resets the XML-derived settings to defaults, then overrides them from m_objEntry. Apart from
     * the three mandatory keys, a missing or unreadable entry is ignored and the default stays;
     * fields not reset here keep their value from a previous call.
     */
    protected void initializeServiceSetting() throws jpos.JposException {
        m_iXmlPortType = 0;
        m_iXmlInitializeResponseTimeout = 1000;
        m_iXmlMemorySwitch = 0;
        m_iXmlOutputErrorOption = 0;


        m_iXmlOutputCompleteType = 2;
        m_iXmlAsyncProcessingSize = 2;
        m_iXmlTwoByteCharacter = 0;
        m_iXmlRecPaperSize = 80;
        m_bXmlTwoColor = false;
        m_rgbXmlCustom1Color = 0x00000000;
        m_iXmlHalftone = 0;
        m_strXmlRecCharactersPerLine = "";
        m_strXmlSlipCharactersPerLine = "";
        m_bXmlUsedNVRAM = false;
        m_iXmlNVRAMLevel = 1;
        m_bXmlSlpReverseEject = false;
        m_bXmlUsedInterCharacterSet = false;
        m_lXmlTransmitTimeout = 30000L;
        m_bXmlSupportStats = false;
        m_iXmlInitThreadTime = 1000;
        m_bXmlSupportFirmware = false;
        // These firmware reset values differ from the field initializers (range 10, logging and
        // all-progress events on, "Firmware.log", size 1000), and the catch blocks below fall back
        // to the same values.
        m_iXmlFirmProgressRange = 10;
        m_bXmlFirmRecordLog = true;
        m_bXmlFirmNotifyAllProgressEvents = true;
        m_strXmlFirmLogFileName = "Firmware.log";
        m_iXmlFirmLogFileSize = 1000;
        m_bXmlSupportBuzzer = false;
        m_strXmlEndorseCharactersPerLine = "";

        m_iXmlBatteryMode = 0;
        // Index 0 is receipt, 1 slip and 2 journal, matching the keys read below.
        Arrays.fill(m_aiBarcodeMinimumModuleElement, 0);


        try
        {
            // DirectIOEventTimeout is not in the reset block above, so on failure it keeps its
            // prior value, 5000 at first.
            m_iXMLDirectIOEventTimeout = m_objEntry.getIntValue("DirectIOEventTimeout");
        }
        catch (Exception exc)
        {
        }

        // ConfigurationFile, PhysicalDevice and PortType are mandatory: a missing one aborts with
        // JPOS_E_NOSERVICE (104), and fields assigned before that point keep their new values.
        try
        {
            m_strXmlConfigFile = m_objEntry.getStringValue("ConfigurationFile");
        }
        catch (Exception exc)
        {
            throw new JposException(104, "The information is not described in XML.");
        }

        // Only 1 touches m_bCompatibleMode, and nothing here sets it back to false; other values
        // clear just the multi-interface flag, and a missing key leaves both unchanged.
        try
        {
            int iXmlMultiInterfacePrinting = m_objEntry.getIntValue("MultiInterfacePrinting");
            switch (iXmlMultiInterfacePrinting)
            {
            case 1:
                m_bCompatibleMode = true;
                m_bXmlMultiInterfacePrinting = true;
                break;
            default:
                m_bXmlMultiInterfacePrinting = false;
                break;
            }
        }
        catch (Exception exc)
        {
        }
        try
        {
            m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalDevice");
        }
        catch (Exception exc)
        {


            throw new JposException(104, "The information is not described in XML.");
        }

        try
        {
            m_iXmlPortType = m_objEntry.getIntValue("PortType");
        }
        catch (Exception exc)
        {
            throw new JposException(104, "The information is not described in XML.");
        }
        // Port types 3 and 5, or SupportBuzzer true further down, turn buzzer support on; nothing
        // in this method turns it off.
        if( (m_iXmlPortType == 3)
        ||  (m_iXmlPortType == 5)
        ){
            m_bSupportBuzzer = true;
        }
        try
        {
            m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
        }
        catch (Exception exc)
        {
        }
        try
        {
            m_iXmlMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
        }
        catch (Exception exc)
        {

        }

        try
        {
            m_iXmlOutputErrorOption = m_objEntry.getIntValue("OutputErrorOption");
        }
        catch (Exception exc)
        {

        }


        try
        {
            m_iXmlOutputCompleteType = m_objEntry.getIntValue("OutputCompleteType");
        }
        catch (Exception exc)
        {
        }

        // AsyncProcessingSize is read only for OutputCompleteType 2, which is also the default
        // when that key is missing; any other type forces 1. For example OutputCompleteType 1 with
        // AsyncProcessingSize 4 gives 1.
        if (m_iXmlOutputCompleteType == 2)
        {
            try
            {
                m_iXmlAsyncProcessingSize = m_objEntry.getIntValue("AsyncProcessingSize");
            }
            catch (Exception exc)
            {
                m_iXmlAsyncProcessingSize = 2;
            }
        }
        else
        {
            m_iXmlAsyncProcessingSize = 1;
        }
        try
        {
            m_iXmlTwoByteCharacter = m_objEntry.getIntValue("TwoByteCharacter");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_iXmlRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
        }
        catch (Exception exc)
        {
        }

        // Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal; a missing or
        // unparsable value falls back to 0x00FF0000. Without two colors the value is forced to 0.
        if (m_bXmlTwoColor)
        {
            try
            {
                m_rgbXmlCustom1Color = Integer.decode(m_objEntry.getStringValue("Custom1Color")).intValue();
            }
            catch (Exception exc)
            {
                m_rgbXmlCustom1Color = 0x00FF0000;
            }
        }
        else
        {
            m_rgbXmlCustom1Color = 0;
        }

        try
        {
            m_iXmlHalftone = m_objEntry.getIntValue("Halftone");
        }
        catch (Exception exc)
        {
        }


        try
        {
            m_strXmlRecCharactersPerLine = m_objEntry.getStringValue("RecCharactersPerLine");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_strXmlSlipCharactersPerLine = m_objEntry.getStringValue("SlipCharactersPerLine");
        }
        catch (Exception exc)
        {
        }


        try
        {
            m_iXmlRecLineSpacing = m_objEntry.getIntValue("RecLineSpacing");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_iXmlSlipLineSpacing = m_objEntry.getIntValue("SlipLineSpacing");
        }
        catch (Exception exc)
        {
        }


        try
        {
            m_iXmlDefaultCodePage = m_objEntry.getIntValue("DefaultCodePage");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXmlUsedNVRAM = m_objEntry.getBooleanValue("UsedNVRAM");
        }
        catch (Exception exc)
        {
        }

        // NVRAMControlLevel is read only when NVRAM is used; otherwise, or when the key is
        // missing, the level is 1.
        if (m_bXmlUsedNVRAM)
        {
            try
            {
                m_iXmlNVRAMLevel = m_objEntry.getIntValue("NVRAMControlLevel");
            }
            catch (Exception exc)
            {
                m_iXmlNVRAMLevel = 1;
            }
        }
        else
        {
            m_iXmlNVRAMLevel = 1;
        }

        try
        {
            m_bXmlSlpReverseEject = m_objEntry.getBooleanValue("SlpReverseEject");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXmlUsedInterCharacterSet = m_objEntry.getBooleanValue("UsedInterCharacterSet");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_lXmlTransmitTimeout = m_objEntry.getLongValue("PrinterTransmitTimeout");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXmlSupportStats = m_objEntry.getBooleanValue("SupportStatistics");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_iXmlInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
        }
        catch (Exception exc)
        {
        }

        // POSPrinterSlpClampTime wins; DefaultSlpClampTime is tried only when it is missing, and
        // if both are missing the value from before this call stays, since it is not reset above.
        try
        {
            m_iXmlSlipClampTime = m_objEntry.getIntValue("POSPrinterSlpClampTime");
        }
        catch (Exception exc)
        {
            try
            {
                m_iXmlSlipClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
            }
            catch (Exception exc2)
            {
            }
        }

        try {
            m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
        } catch (Exception exc) {
            m_bXmlSupportFirmware = false;
        }
        // The capability mirrors the XML flag and is false when SupportFirmware is missing.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware;

        try {
            m_iXmlFirmProgressRange = m_objEntry.getIntValue("FirmProgressRange");
        } catch (Exception exc) {
            m_iXmlFirmProgressRange = 10;
        }

        try {
            m_bXmlFirmRecordLog = m_objEntry.getBooleanValue("FirmRecordLog");
        } catch (Exception exc) {
            m_bXmlFirmRecordLog = true;
        }

        try {
            m_bXmlFirmNotifyAllProgressEvents = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
        } catch (Exception exc) {
            m_bXmlFirmNotifyAllProgressEvents = true;
        }

        try {
            m_strXmlFirmLogFileName = m_objEntry.getStringValue("FirmLogFileName");
        } catch (Exception exc) {
            m_strXmlFirmLogFileName = "Firmware.log";
        }

        try {
            m_iXmlFirmLogFileSize = m_objEntry.getIntValue("FirmLogFileSize");
        } catch (Exception exc) {
            m_iXmlFirmLogFileSize = 1000;
        }

        try
        {
            m_iXmlOutputBufferSize = m_objEntry.getIntValue("OutputBufferSize");
        }
        catch (Exception exc)
        {
        }

        try {
            m_bXmlSupportBuzzer = m_objEntry.getBooleanValue("SupportBuzzer");
        } catch (Exception exc) {
        }
        if(m_bXmlSupportBuzzer) {
            m_bSupportBuzzer = true;
        }

        try {
            m_iXmlBatteryMode = m_objEntry.getIntValue("BatteryMode");
        } catch (Exception exc) {
        }

        try {
            m_aiBarcodeMinimumModuleElement[2] =
                    m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
        } catch (Exception exc) {
            m_aiBarcodeMinimumModuleElement[2] = 0;
        }

        try {
            m_aiBarcodeMinimumModuleElement[0] =
                    m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
        } catch (Exception exc) {
            m_aiBarcodeMinimumModuleElement[0] = 0;
        }

        try {
            m_aiBarcodeMinimumModuleElement[1] =
                    m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
        } catch (Exception exc) {
            m_aiBarcodeMinimumModuleElement[1] = 0;
        }
        try {
            m_iGradationType = m_objEntry.getIntValue("GradationMethod");
        } catch (Exception exc) {
        }

        // 1 clears and 2 sets the endorsement font flag; other values and a missing key leave it
        // unchanged.
        try
        {
            int iTemp = m_objEntry.getIntValue("EndorseFontMode");
            switch (iTemp)
            {
                case 1:
                    m_bEndorseFont = false;
                    break;

                case 2:
                    m_bEndorseFont = true;
                    break;

                default:
            }
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_strXmlEndorseCharactersPerLine = m_objEntry.getStringValue("EndorseCharactersPerLine");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_iXmlEndorseLineSpacing = m_objEntry.getIntValue("EndorseLineSpacing");
        }
        catch (Exception exc)
        {
        }


        // Compatibility needs this key true, PortType 2 and m_bIsFunction_USBSerialCompatible
        // already true before this call, since this method never sets that flag. A missing key
        // keeps the previous value.
        try
        {
            boolean bRet = m_objEntry.getBooleanValue("Upos.USB_Serial");
            if (bRet && m_iXmlPortType == 2)
            {
                if (m_bIsFunction_USBSerialCompatible)
                {
                    m_bUSBSerialCompatible = true;
                }
                else
                {
                    m_bUSBSerialCompatible = false;
                }
            }
            else
            {
                m_bUSBSerialCompatible = false;
            }
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bOfflineCommandExecuteSetting = m_objEntry.getBooleanValue("OfflineExecutionDevice");
        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bOfflineCommandExecute = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
        }
        catch (Exception exc)
        {
        }

        // Only 1 and 2 are accepted; any other value keeps the current type, 2 at first.
        try
        {
            int iTemp = m_objEntry.getIntValue("SlipPaperType");

            switch (iTemp)
            {
                case 1:
                    m_iSlipPaperType = 1;
                    break;

                case 2:
                    m_iSlipPaperType = 2;
                    break;
                default:
            }

        }
        catch (Exception exc)
        {
        }

        try
        {
            m_bXMLDefalutICSMatchingUnicodeModule = m_objEntry.getBooleanValue("DefaultICSMatchingUnicodeModule");
        }
        catch (Exception exc)
        {
        }
        // Modes 1 and 2 also force m_iCode128Type to 2; 3 and 4 are stored without touching it;
        // any other value is stored as 0. m_iCode128Type is never set back here, and a missing key
        // leaves the mode unchanged.
        try
        {
            m_iXMLCode128CompactPrintMode = m_objEntry.getIntValue("Code128CompactPrint");
            switch (m_iXMLCode128CompactPrintMode)
            {
                case 1:
                case 2:
                    m_iCode128Type = 2;
                    break;
                case 3:
                case 4:
                    break;
                case 0:
                default:
                    m_iXMLCode128CompactPrintMode = 0;
                    break;

            }
        }
        catch (Exception exc)
        {
        }

        // Only 0, 1 and 2 are kept; any other value or a missing key gives 0.
        try {
            m_iXMLEnabledCode128Auto = m_objEntry.getIntValue("EnabledCode128Auto");
            switch (m_iXMLEnabledCode128Auto)
            {
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    m_iXMLEnabledCode128Auto = 0;
                    break;
            }
        }catch(Exception e){
            m_iXMLEnabledCode128Auto = 0;
        }


        try
        {
            int iReplace = m_objEntry.getIntValue("GS1-128GSReplace");
            switch (iReplace)
            {

                case 1:
                    m_bXMLGS1128GSReplace = true;
                    break;
                case 0:
                default:
                    m_bXMLGS1128GSReplace = false;
                    break;

            }
        }
        catch (Exception exc)
        {
            m_bXMLGS1128GSReplace = false;
        }

        try
        {
            // Values outside 0-3, or a missing key, give 0.
            m_iXMLQRCodeErrorCorrection = m_objEntry.getIntValue("QRErrorCorrection");
            if( m_iXMLQRCodeErrorCorrection < 0 ||
                    3 < m_iXMLQRCodeErrorCorrection)
            {
                m_iXMLQRCodeErrorCorrection = 0;
            }

        }
        catch (Exception exc)
        {
            m_iXMLQRCodeErrorCorrection = 0;
        }

        // Accepted ranges are 0-8 and 10-400; 9, negatives and values above 400 leave the current
        // value (initially -1) unchanged instead of resetting it.
        try
        {
            int iXMLPDF417ErrorCorrection = m_objEntry.getIntValue("PDF417ErrorCorrection");

            if (0 <= iXMLPDF417ErrorCorrection && iXMLPDF417ErrorCorrection <= 8)
            {
                m_iXMLPDF417ErrorCorrection = iXMLPDF417ErrorCorrection;
            }
            if (10 <= iXMLPDF417ErrorCorrection && iXMLPDF417ErrorCorrection <= 400)
            {
                m_iXMLPDF417ErrorCorrection = iXMLPDF417ErrorCorrection;
            }
        }
        catch (Exception exc)
        {
        }

        // Only 0 and 1 are applied; anything else keeps the current value.
        try
        {
            int iXMLPDF417CompactMode = m_objEntry.getIntValue("PDF417CompactMode");

            if (iXMLPDF417CompactMode == 0)
            {
                m_iXMLPDF417CompactMode = iXMLPDF417CompactMode;
            }

            if (iXMLPDF417CompactMode == 1)
            {
                m_iXMLPDF417CompactMode = iXMLPDF417CompactMode;
            }
        }
        catch (Exception exc)
        {
        }

        // Values outside 0-90 are ignored and the current value stays, initially -1.
        try
        {
            int iXMLPDF417ColumnCount = m_objEntry.getIntValue("PDF417ColumnCount");

            if (0 <= iXMLPDF417ColumnCount && iXMLPDF417ColumnCount <= 90)
            {
                m_iXMLPDF417ColumnCount = iXMLPDF417ColumnCount;
            }
        }
        catch (Exception exc)
        {
        }

        // Accepts 0 or 3-90; 1, 2 and values above 90 are ignored and the current value stays.
        try
        {
            int iXMLPDF417RowCount = m_objEntry.getIntValue("PDF417RowCount");

            if (iXMLPDF417RowCount == 0)
            {
                m_iXMLPDF417RowCount = iXMLPDF417RowCount;
            }
            if (3 <= iXMLPDF417RowCount && iXMLPDF417RowCount <= 90)
            {
                m_iXMLPDF417RowCount = iXMLPDF417RowCount;
            }
        }
        catch (Exception exc)
        {
        }

        // Values outside 1-8 are ignored and the current value stays, initially -1.
        try
        {
            int iXMLPDF417Height = m_objEntry.getIntValue("PDF417Height");

            if (1 <= iXMLPDF417Height && iXMLPDF417Height <= 8)
            {
                m_iXMLPDF417Height = iXMLPDF417Height;
            }
        }
        catch (Exception exc)
        {
        }

        // 1 enables and any other value disables; a missing key leaves the flag unchanged.
        try
        {
            int iXMLHighQualityImagePrint = m_objEntry.getIntValue("HighQualityImagePrint");
            switch (iXMLHighQualityImagePrint)
            {
                case 1:
                    m_bXMLHighQualityImagePrint = true;
                    break;
                default:
                    m_bXMLHighQualityImagePrint = false;
                    break;
            }
        }
        catch (Exception exc)
        {
        }

        // 1 enables and any other value or a missing key disables.
        try
        {

            int iReplace = m_objEntry.getIntValue("BarcodeLargerModuleSize");
            if (iReplace == 1)
            {
                m_bXMLBarcodeLargerModuleSize = true;
            }
            else
            {
                m_bXMLBarcodeLargerModuleSize = false;
            }
        }
        catch (Exception exc)
        {
            m_bXMLBarcodeLargerModuleSize = false;
        }

        // 1 enables and any other value or a missing key disables.
        try
        {

            int iReplace = m_objEntry.getIntValue("BarcodeCompression");
            if (iReplace == 1)
            {
                m_bXMLBarcodeCompression = true;
            }
            else
            {
                m_bXMLBarcodeCompression = false;
            }
        }
        catch (Exception exc)
        {
            m_bXMLBarcodeCompression = false;
        }

        try
        {
            // Keycode mappings are read only when UsedNVRAM is true; otherwise the array keeps its
            // current value, null at first.
            if (m_bXmlUsedNVRAM)
            {
                String strKeycode = m_objEntry.getStringValue("RelationKeycodeBitmapNumber");

                // Comma-separated entries of five colon-separated values; each valid entry is appended.
                String strKeys[] = strKeycode.split(",");
                String strValue[] = null;
                int iValue = 0;
                int aiKeycode1Set[] = new int[5];
                int iIndex = 0;
                int aiBuffer[] = null;

                for (int i=0;i<strKeys.length;i++)
                {
                    strValue = strKeys[i].split(":");

                    // Entries that do not split into exactly five fields are skipped silently;
                    // since j never exceeds 4, j % 5 below always equals j.
                    if (strValue.length == 5)
                    {
                        iIndex = 0;

                        for (int j=0;j<strValue.length;j++)
                        {
                            iValue = 0;
                            // Integer.parseInt does not trim, so a field with spaces or any
                            // non-digit throws; the outer catch then stops all parsing, keeping
                            // entries already appended and dropping the rest.
                            iValue = Integer.parseInt(strValue[j]);

                            if (j % 5 == 0)
                            {
                                // The first field must be 1 to 20 (0x01-0x14); a bad field breaks
                                // out of this entry only, so nothing from it is appended, and
                                // iIndex is reset before the next entry.
                                if (iValue < 0x01 || iValue > 0x14)
                                {
                                    break;
                                }
                            }
                            else if (j % 5 == 1)
                            {
                                // The second and third fields must lie in 0x20-0x7E; the fourth
                                // and fifth accept any integer.
                                if (iValue < 0x20 || iValue > 0x7e)
                                {
                                    break;
                                }
                            }
                            else if (j % 5 == 2)
                            {
                                if (iValue < 0x20 || iValue > 0x7e)
                                {
                                    break;
                                }
                            }
                            else if (j % 5 == 3)
                            {
                            }
                            else if (j % 5 == 4)
                            {
                            }

                            aiKeycode1Set[iIndex++] = iValue;

                            // Reached only after all five fields pass, and the array grows by one
                            // whole entry each time, so its length is always a multiple of 5. For
                            // example "1:65:66:0:0,2:67:68:9:9" gives {1,65,66,0,0,2,67,68,9,9}.
                            if (iIndex == 5)
                            {
                                int iRegByteLen = 0;

                                // This array is not cleared by initializeServiceSetting, so
                                // entries are appended after whatever an earlier call left in it.
                                if (m_aiXMLRelationKeycodeBitmapNumber != null)
                                {
                                    iRegByteLen = m_aiXMLRelationKeycodeBitmapNumber.length;
                                }

                                aiBuffer = new int[iRegByteLen + aiKeycode1Set.length];

                                if (iRegByteLen > 0 )
                                {
                                    System.arraycopy(m_aiXMLRelationKeycodeBitmapNumber, 0, aiBuffer, 0, m_aiXMLRelationKeycodeBitmapNumber.length);
                                }

                                // Copying into a fresh buffer keeps the stored array separate from
                                // aiKeycode1Set, which is reused for the next entry.
                                System.arraycopy(aiKeycode1Set, 0, aiBuffer, iRegByteLen, aiKeycode1Set.length);

                                m_aiXMLRelationKeycodeBitmapNumber = aiBuffer;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception exc)
        {
        }

		// Only an explicit 0 disables replacement; any other value or a missing key enables it.
		try
		{
			int value = m_objEntry.getIntValue("ForceCharacterReplace");
			if(value==0){
				m_bXMLForceCharacterReplace = false;
			}
			else {
				m_bXMLForceCharacterReplace = true;
			}
		}
		catch (Exception exc)
		{
			m_bXMLForceCharacterReplace =true;
		}

		// A missing key sets -1 rather than keeping the previous value.
		try
		{
			m_iXmlDisplayMaxImageSize = m_objEntry.getIntValue("DisplayMaxImageSize");
		}
		catch (Exception exc)
		{
			m_iXmlDisplayMaxImageSize = -1;
		}

	

        // Values outside 5-95 keep the current value, initially 23.
        try
        {
            int value = m_objEntry.getIntValue("AztecErrorCorrection");
            if(5 <= value
                    && value <= 95)
            {
                m_iXMLAztecErrorCorreaction = value;
            }
        }
        catch (Exception exc)
        {
        }

        // Only 1 is applied, so a configured 0 does not clear a 1 set by an earlier call, because
        // this field is not reset above.
        try
        {
            int value = m_objEntry.getIntValue("AztecCompactMode");
            if(value == 1)
            {
                m_iXMLAztecCombactMode = value;
            }
        }
        catch (Exception exc)
        {
        }
    }
}
