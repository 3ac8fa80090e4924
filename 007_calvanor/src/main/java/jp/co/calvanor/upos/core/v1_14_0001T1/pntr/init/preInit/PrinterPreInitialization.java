package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.preInit;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;

/**
 * <p>The printer initialization which takes the capabilities of a printer
 * from the configuration entry instead of asking the printer.</p>
 */
public class PrinterPreInitialization implements BasePrinterInitialization {
    /** The function of Endorse */
    public final String PREINIT_FUNC_ENDORSE = "preEndorseFunction";

    /** The function of Validation */
    public final String PREINIT_FUNC_VALIDATION = "preValidationFunction";

    /** The function of MICR */
    public final String PREINIT_FUNC_MICR = "preMICRFunction";

    /** Entry of DevCfg.xml */
    protected UPOSEntry m_objEntry = null;

    /** Parser of DevCfg.xml */
    protected XMLParser m_objXMLParser = null;

    /** Object which has the XML information of a Printer */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

    /** The kind of the port */
    protected int m_iXmlPortType = 0;

    /** The name of the XML configuration file */
    protected String m_strXmlConfigFile = "";

    /**  The name of a device */
    protected String m_strPhysicalDeviceName = "";

    /**
     * <p>It creates the object and keeps the entry.</p>
     *
     * @param entry The entry of "DevCfg.xml"
     */
    public PrinterPreInitialization(UPOSEntry entry){
        // Every getter below reads this entry inside a try that catches Exception, so a null
        // entry, like a missing key, only yields the default values.
        m_objEntry = entry;
    }

    /**
     * <p>The special seal function (validation, endorse, MICR) is returned.</p>
     *
     * This function checks the entries of the functions which can be used, and returns them as a bitmask.
     *
     * @return The function of a slip.
     * 
     */
    @Override
    public int getSlipFunction(){
        //Local variable
        boolean bValidation = false;
        boolean bEndorse = false;
        boolean bMicr = false;
        int iSlipFunction = 0;

        iSlipFunction &= (0x7fffffff);

        // Getting Validation
        try {
            // Each flag is read in its own try, so a missing or unreadable key clears only that
            // flag. Bits: validation 2, endorse 4, MICR 8; bit 0 is never set. Example: validation
            // and MICR give 2 | 8 = 10.
            bValidation = m_objEntry.getBooleanValue(PREINIT_FUNC_VALIDATION);

        } catch(Exception e) {
            //Validation is not set
        }

        //Endorse
        try {
            bEndorse = m_objEntry.getBooleanValue(PREINIT_FUNC_ENDORSE);

        } catch(Exception e) {
            //Endorse is not set
        }

        //MICR
        try {
            bMicr = m_objEntry.getBooleanValue(PREINIT_FUNC_MICR);

        } catch(Exception e) {
            //MICR is not set
        }

        //Validation
        if(bValidation) {
            iSlipFunction |=  2;
        }

        //Endorse
        if(bEndorse) {
            iSlipFunction |=  4;
        }
        //MICR
        if(bMicr) {
            iSlipFunction |=  8;
        }

        //The return of the bitmask ORd
        return iSlipFunction;

    }

    /**
     * <p>It returns the setting of a printing color.</p>
     * <p>This method gets the value of an entry, treats it as a flag and
     * sets it. The flag consists of the following setting.<br>
     * <ul>
     * <li>Bit0:1 :Black and white printing. (Always)</li>
     * <li>Bit1:1 :The device can print in two colors.</li>
     * </ul>
     * </p>
     *
     * @return The printing color setting of a device.
     * 
     */
    protected int getColorSetting() {
        //Local variable
        int iDeviceColorSetting = 1;
        // Bit 0 is always set. Only an entry equal to 1 adds bit 1, so two colors give 1 | 2 = 3,
        // while 0, 2 or a missing key give 1. getDeviceSetting ID 12 reads the same TwoColor key
        // as a boolean instead.
        int twoColor = 0;

        //When it could not get an entry.
        try {
            //From an entry, it gets the optional two colors.
            twoColor = m_objEntry.getIntValue("TwoColor");
        } catch(Exception e) {
            //TwoColor is not set
        }

        //When it is to possible printing of two colors
        if (twoColor == 1) {
            iDeviceColorSetting |= 2;
        }

        //Finishing normally and returning a return value
        return  iDeviceColorSetting;

    }
    /**
     * <p>It returns the supported character set of the device.</p>
     *
     * This method gets the information on character code from the entry,
     * and changes into bit field value. Return value is below.<br>
     * <ul>
     * <li>0x00000001 : SINGLE_BYTE</li>
     * <li>0x00000002 : MULTIBYTE_JIS</li>
     * <li>0x00000004 : MULTIBYTE_HRG</li>
     * <li>0x00000008 : MULTIBYTE_GBK</li>
     * <li>0x00000010 : MULTIBYTE_EUC</li>
     * </ul>
     *
     * @return The value which defines the supported character set.
     * 
     */
    public int getLanguageType() {
        //The received value of entry
        int twoByte = 0;
        int iDeviceLanguageType = 1;

        try {
            //It gets the character information from an entry.
            twoByte = m_objEntry.getIntValue("TwoByteCharacter");

        } catch(Exception e) {
            //TwoByteCharacter is not set
        }

        // According to the character information
        switch (twoByte) {
            // Exactly one bit is returned. The entry values do not follow bit order: 2 gives 8 and
            // 3 gives 4. A missing key, 0 or any value outside 1 to 4 gives 1.
            case 1:
                iDeviceLanguageType = 2;
                break;
            case 2:
                iDeviceLanguageType = 8;
                break;
            case 3:
                iDeviceLanguageType = 4;
                break;
            case 4:
                iDeviceLanguageType = 16;
                break;
            default:
                iDeviceLanguageType = 1;
                break;
        }

        return iDeviceLanguageType;
    }

    /**
     * <p>It returns the receipt paper width.</p>
     * <p>This method gets the paper width setting from the entry and
     * returns it multiplied by 100. It returns 0 when the entry is not set.</p>
     *
     * @return The paper width setting of a device.
     * 
     */
    public int getReceiptPaperSize() {
        int paperSize = 0;
        int iDeviceRecPaperSize = 0;

        try {
            paperSize = m_objEntry.getIntValue("RecPaperSize");

            // The multiplication stays inside the try, so a missing key returns 0 rather than
            // throwing. Example: an entry of 80 gives 8000. Entries above 21474836 overflow int
            // and wrap.
            iDeviceRecPaperSize = paperSize * 100;

        } catch(Exception e) {
            //RecPaperSize is not set
        }

        // A configured 0 and a missing or unreadable entry both return 0.
        return iDeviceRecPaperSize;
    }

    /**
     * <p>It returns the identification ID of a device.</p>
     * <p>No ID is available here, so 0 is returned.</p>
     *
     * @return The identification ID of a device.
     * 
     */
    @Override
    public int getFirmID() {
        return 0;
    }

    /**
     * <p>It returns the version of the firmware.</p>
     * <p>The "jposVersion" entry is returned as a string, or "0.00" when it is not set.</p>
     *
     * @return The version of firmware.
     * 
     */
    @Override
    public String getFirmVersion() {
        String strFirmVersion = null;

        // jposVersion is acquired.
        try {
            // The value is read as an int, so the result is its plain decimal form, e.g. 114 gives
            // "114", never with a dot; only the default "0.00" has one.
            strFirmVersion = new Integer(m_objEntry.getIntValue("jposVersion")).toString();

        } catch(Exception e) {
            //jposVersion is not set
        }

        //Setting the default version
        if (strFirmVersion == null) {
            strFirmVersion = "0.00";

        }

        return strFirmVersion;
    }

    /**
     * <p>It returns the other functions of the device.</p>
     *
     * <p>Return value is below.</br>
     * <ul>
     * <li>Bit8 : Receipt paper type 1</li>
     * <li>Bit9 : Receipt paper type 2</li>
     * <li>Bit10 : Peeler</li>
     * <li>Bit12 : Cutter</li>
     * <li>Bit24 : OCRB</li>
     * </ul></p>
     *
     * @return The other function.
     * 
     */
    @Override
    public int getOtherFunction() {
        //Local variable
        int iOtherFunction = 0;
        iOtherFunction &= (0x7fffffff);

        // Bits: paper type 1 is 0x100 and type 2 is 0x200 (never both), peeler 0x400, cutter
        // 0x1000, OCRB 0x1000000. Example: paper type 2 with a cutter gives 0x1200.
        boolean m_OCRB = false;
        int m_iXmlPaperType = 0;
        boolean m_Cutter = false;
        boolean m_bXmlPresentPeeler = false;

        //You get an optional OCRB.
        try {
            m_OCRB = m_objEntry.getBooleanValue("OCRB");

        } catch(Exception e) {
            //OCRB is not set
        }

        //You get the receipt paper type.
        try {
            // Only 1 and 2 are recognised; any other value, or a missing key, sets no paper type
            // bit.
            m_iXmlPaperType = m_objEntry.getIntValue("RecPaperType");
        } catch(Exception e) {
            //RecPaperType is not set
        }

        //You get an optional cutter.
        try {
            m_Cutter = m_objEntry.getBooleanValue("Cutter");

        } catch(Exception e) {
            //Cutter is not set
        }

        //You get an optional peeler.
        try {
            m_bXmlPresentPeeler = m_objEntry.getBooleanValue("Peeler");

        } catch(Exception e) {
            //Peeler is not set
        }

        //It sets OCRB.
        if (m_OCRB) {
            iOtherFunction |= 0x1000000;
        }

        // It sets the receipt paper type.
        if (m_iXmlPaperType == 1){
            iOtherFunction |= 0x100;
        } else if (m_iXmlPaperType == 2) {
            iOtherFunction |= 0x200;
        }

        //It sets an optional cutter.
        if (m_Cutter) {
            iOtherFunction |= 0x1000;
        }

        //It sets an optional peeler.
        if (m_bXmlPresentPeeler) {
            iOtherFunction |= 0x400;
        }
        return iOtherFunction;
    }

    /**
     * <p>It acquires a setting of the device.</p>
     * <p>According to the content of ID
     * It returns the value which was set to a device (See below.).</p>
     * it returns null for any other ID.
     *
     * @return It returns the color setting (1).
     *         It returns a language setting (2).
     *         It returns a paper width setting (3).
     *         It returns the U375 compatibility (11).
     *         It returns the two color setting (12).
     * 
     */
    @Override
    public Object getDeviceSetting(int iID) {
        // IDs other than 1, 2, 3, 11 and 12 match no case and return null, so callers must handle
        // null.
        Object objRet = null;
        switch (iID) {
            case 1:
                // IDs 1 to 3 return the same values as the matching getters, boxed as Integer.
                objRet = new Integer(getColorSetting());
                break;

            case 2:
                objRet = new Integer(getLanguageType());
                break;

            case 3:
                objRet = new Integer(getReceiptPaperSize());
                break;

            // Only an entry equal to 1 gives 1; every other value, or a missing key, gives 0.
            case 11:
                //Local variable
                int m_iXmlU375Compatible = 0;
                try {
                    try {
                        //I extract it from DevCfg.xml.
                        m_iXmlU375Compatible = m_objEntry.getIntValue("U375Compatible");

                    } catch(Exception e) {
                        //It stays 0 if there is no setting.
                    }

                } catch(Exception e) {
                    //If there is an error, 0 which is an initial value is continued.
                }

                //The setting (0 or 1) is returned.
                if (m_iXmlU375Compatible == 1) {
                    //The U375 compatibility specification
                    objRet = new Integer(1);
                } else {
                    //Other than U375
                    objRet = new Integer(0);
                }
                break;

            // Unlike ID 1, which reads TwoColor as an int and sets bit 1 only for 1, this reads it
            // as a boolean and returns 1 or 0.
            case 12:
                //Local variable
                boolean m_bXmlTwoColor = false;

                try {
                    // The 2-color specification existence.
                    //I extract it from DevCfg.xml.
                    m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");

                } catch(Exception e) {
                    //If there is no setting, it stays false.
                }

                //The returning value (0 or 1) of the TwoColor setting.
                if (m_bXmlTwoColor){
                    objRet = new Integer(1);
                } else {
                    objRet = new Integer(0);
                }
                break;
        }
        return objRet;
    }

    /**
     * <p>It initializes the objects for the port type. Nothing is done here.</p>
     *
     * @param iPortType The kind of the port.
     */
    protected void initializeObject(int iPortType) {}

    /**
     * <p>It sets the memory switch setting. Nothing is done here.</p>
     *
     * @param iSetting The memory switch setting.
     */
    protected void setMemorySwitchSetting(int iSetting) {}

    /**
     * <p>Setting for a device. Nothing is done here.</p>
     *
     * @param iID This is a constant value which shows a setting type.
     * @param objSetting This object is required in the type which is specified by "ID".
     * 
     */
    @Override
    public void setDeviceSetting(int iID, Object objSetting) {}

    /**
     * <p>It returns the serial number of a printer.</p>
     * <p>Because it does not use it, there is no content of processing.</p>
     *
     * @return The printer serial.
     * 
     */
    @Override
    public String getSerialNo() {
        // Always null here; callers must not assume a serial number exists.
        return null;
    }

    /**
     * <p>It sets up a memory switch. Nothing is done here.</p>
     *
     * @param iMemoryNo Memory switch number.
     * @param abySetting The memory switch setting data.
     * 
     */
    public void setMemorySwitch(int iMemoryNo, byte[] abySetting) {}

    /**
     * <p>It sets one bit of a memory switch. Nothing is done here.</p>
     *
     * @param iMemoryNo Memory switch number.
     * @param iSwitchNo Memory switch bit location number.
     * @param bOn When it is <code>true</code>, the bit is turned on.
     * 
     */
    public void setMemorySwitch(int iMemoryNo, int iSwitchNo, boolean bOn) {}

    /**
     * <p>It sets a printer setting command. Nothing is done here.</p>
     *
     * @param abyCommand A byte of printer setting information.
     * 
     */
    @Override
    public void setPrinterSetting(byte[] abyCommand) {}

    /**
     * <p>It sets the NV image setting. Nothing is done here.</p>
     *
     * @param strLogicalName This is the logical name of a device.
     * @param iLevel The level.
     * 
     */
    @Override
    public void setNVImageSetting(String strLogicalName, int iLevel) {}

    //********************************
    //The methods below are blank because PreInit does not use them.
    //********************************

    /**
     * <p>It sets a PortControl.</p>
     * 
     * @param pc The PortControl.
     */
    @Override
    public void setPortControl(BasePortControl pc){
    }

    /**
     * <p>The initialization is started.</p>
     * @throws jpos.JposException 
     */
    @Override
    public void startInitialization() throws JposException{

    }

    /**
     * <p>It closes the initialization.</p>
     */
    @Override
    public void close(){
    }
    /**
     * <p>The method to start an asynchronous initialization.</p>
     *
     * @param objCallBack This object is notified when the initialization was completed.
     * 
     */
    @Override
    public void startAsyncInitialization(PrinterInitializeListener objCallBack){

    }

    /**
     * <p>Initialization wait timeout time is set.</p>
     *
     * @param lTime Timeout time.
     * 
     */
    @Override
    public void setInitializeThreadTime(long lTime){

    }

    /**
     * <p>It acquires final ASB in initialization.</p>
     *
     * @return ASB.
     * 
     */
    @Override
    public int getLastASB(){
    /** The class which inherited this class overrides this method. */
        return 0;
    }

    /**
     * <p>It acquires final extended ASB in initialization.</p>
     *
     * @return Extended ASB.
     */
    @Override
    public int getLastExtASB(){
    /** The class which inherited this class overrides this method. */
        return 0;
    }

    /**
     * <p>It acquires final ink ASB in initialization.</p>
     *
     * @return Ink ASB.
     */
    @Override
    public int getLastInkASB(){
    /** The class which inherited this class overrides this method. */
        return 0;
    }

    /**
     * <p>It returns the printer state capability. Nothing is available here.</p>
     *
     * @return null.
     */
    @Override
    public PrinterStateCapStruct getPrinterStateCapStruct() {
        // Always null; callers must handle a missing capability structure.
        return null;
    }

    /**
     * <p>It specifies whether error detail check is essential.</p>
     *
     * @param bFlag When it is TRUE, error detail inspection is essential.
     * 
     */
    @Override
    public void checkDetailInformation(boolean bFlag){

    }

    /**
     * <p>It sets the initialization objects by the entry.</p>
     *
     * @param objEntry The entry information of DevCfg.xml.
     * 
     */
    @Override
    public void setInitializeObjectByUposEntry(UPOSEntry objEntry){

    }

    /**
     * <p>A listener of the initialization is added.</p>
     *
     * @param objListener The listener which is added.
     * 
     */
    @Override
    public void addPrinterInitializeListener(PrinterInitializeListener objListener){

    }

    /**
     * <p>A listener of the initialization is removed.</p>
     *
     * @param objListener The listener which is removed.
     * 
     */
    @Override
    public void removePrinterInitializeListener(PrinterInitializeListener objListener){

    }

    /**
     * <p>It sets the null data size.</p>
     *
     * @param iDataSize The null data size.
     * @param bClaim The claim state.
     */
    @Override
    public void setNullDataSize(int iDataSize, boolean bClaim){

    }

    /**
     * <p>It acquires null data size in the initialization information.</p>
     *
     * @return The null data size.
     * 
     */
    @Override
    public int getNullDataSize(){
    /** The class which inherited this class overrides this method. */
        return 0;
    }

    /**
     * <p>It returns the state of the initialization.</p>
     *
     * @return The state of the initialization.
     * 
     */
    @Override
    public int getInitializeStatus(){
    /** The class which inherited this class overrides this method. */
        return 0;
    }

    /**
     * <p>The status notification listener is set.</p>
     *
     * @param objListener The status notification listener.
     * 
     */
    @Override
    public void setInitializeStatusListener(PrinterInitializeListener objListener){

    }

    /**
     * <p>The initialization is stopped.</p>
     */
    @Override
    public void stopInitialization(){

    }

    /**
     * <p>The timeout time of the printer initialization is set.</p>
     *
     * @param lTimeout Timeout time.
     * 
     */
    @Override
    public void setInitializeTimeout(long lTimeout){

    }

    /**
     * <p>The method called to recover from an error of the device.</p>
     *
     * Its content should be implemented if processing is necessary.
     * 
     */
    @Override
    public void recoverError(){

    }
}
