package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.SerialInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 <p>
 * This class does the initialization for the POS printer control common. <br />
 * This class provides the initialization in POS Printer Control. <br />
 * Please write initialization process of POS printer control in the class that inherits this class.
 * (You may define initialization content to this class as a common process if there are common processes.)
 * </p>
 *
 */
public abstract class AbstractPrinterInitialization implements
        BasePrinterInitializationCore {

    /* ******************************************************************************************************************* */
    /*
     *	Members (instance)
     */
    /* ******************************************************************************************************************* */
    /** Parameter holding object during current device */
    protected DeviceInfo 					m_objDeviceInfo 				= new DeviceInfo();
    /** Device setting parameter to have in current device */
    protected DeviceSettings 				m_objSetting 					= new DeviceSettings();
    /** Setting used by the last initialization */
    protected DeviceSettings 				m_objInitializeSetting			= null;

    /** Response manager */
    protected ResponseManager 				m_objResponse 					= null;
    /** Power supply notice receiving control object */
    protected PowerManager 					m_objPower 						= null;
    /** Existing port control object */
    protected BasePortControl 				m_objPortControl 				= null;

    /** ASB status */
    protected volatile int 					m_iASB							= 0;
    /** ASBex status */
    protected volatile int 					m_iExtASB						= 0;
    /** ASBink status */
    protected volatile int					m_iInkASB						= 0;
    /** Initialization progress state */
    protected int 							m_iInitProgress 				= 0;
    /** Whether to check that the device is EPSON made */
    protected boolean 						m_bCheckEPSONDevice 			= false;
    /** The flag of whether check detailed device information */
    protected boolean 						m_bCheckDeviceStrict 			= false;
    /** Transmission Buffer Size */
    protected int 							m_iOutputBufferSize				= 0;
    /** Wait time for getting the response */
    protected long 							m_lTimeout 						= 1000;
    /** Value of Memory Switch */
    protected byte[][] 						m_abyMemorySwitch 				= new byte[][] {
            { 0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32 }, { 0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32 },
            { 0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32 }, { 0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32 },
            { 0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32 }, { 0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32 },
            { 0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32 }, { 0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x32 },
    };
    /** Whether the next initialization is the first one */
    protected boolean 						m_bFirstInitialize 				= true;
    /** Port type */
    protected int 							m_iPortType 					= 0;

    /* ******************* PrinterStateCap  ********************** */
    /** Printer Status  */
    protected PrinterStateCapStruct 		m_PrinterStateCapStruct			= null;

    /* *********************** Command ACSII  ************************ */
    /** Device selection command */
    protected byte[] 						m_abySelectDeviceCommand 		= {
            /** ESC */ 0x1B,
            /** `=' */ 0x3D,
            /** Device number */ 0x01,
    };

    /* ************************************************************* */
    /*
     *  Command sequence of initialization
     */
    /* ************************************************************* */
    /** Command of Initialization */
    protected byte[] 						m_abyInitCommand 				= { 0x10, 0x05, 0x01, 0x1B, 0x40 };
    /** Command of requesting A/B sensor */
    protected byte[] 						m_abyASBCommand 				= { 0x1D, 0x61, (byte)0xFF };
    /** Command of requesting Extended A/B sensor */
    protected byte[] 						m_abyExtASBCommand 				= new byte[0];
    /** Command of requesting Ink A/B Sensor */
    protected byte[] 						m_abyInkASBCommand 				= new byte[0];
    /** Command of get printer information */
    protected byte[] 						m_abyGSICommand					= { 0x1D, 0x49, 0x00 };
    /** Command of get Customize value */
    protected byte[] 						m_abyCustmizeValueCommand		= new byte[0];
    /** Function to be assured by Getting Printer Information Command */
    protected byte[] 						m_abyGSISupportFunction			= { 0x01, 0x02, 0x03 };
    /** Function to be assured by Getting Customize value Command */
    protected byte[]						m_abyCustmizeValueSupportFunction	= new byte[0];
    /** Command request for Real Time Status */
    protected byte[] 						m_abyDLEEOTCommand 				= { 0x10, 0x04, 0x00 };
    /** Command request for Real Time Status 2 bytes */
    protected byte[] 						m_abyDLEEOT2BytesCommand 		= { 0x10, 0x04, 0x00, 0x00 };
    /** Real time status function of supported */
    protected byte[][] 						m_abyDLEEOTSupportFunction 		= new byte[0][0];
    /** Memory Switch acquisition command */
    protected byte[]						m_abyGetMemSWCommand			= new byte[0];
    /** Function supported with Memory Switch acquisition command */
    protected byte[]						m_abyMemSWSupportNo				= new byte[0];
    /** Offline response setting command */
    protected byte[]						m_abyOfflineResponseSetting		= new byte[0];
    /** Command of acquiring the NV image key codes */
    protected byte[] 						m_abyGetKeyCodeCommand			= new byte[0];
    /** Device control setting commands */
    protected byte[][] 						m_abySettingCommand				= null;
    /** Command of requesting real-time device information (DLE DC4) */
    protected byte[] 						m_abyDLEDC4Command				= { 0x10, 0x14, 0x12, 0x12, 0x00 };

    /** Baseline time of Average sending time per one byte */
    protected float 						m_fBaseTime						= 0;
    /** The maximum waiting time of the response to the NV Image command sending */
    protected long							m_lNVImageCommandSendTimeout	= 10000l;
    /** Fixed amount of timeout time of the response to the NV Image command sending */
    protected long							m_lNVImageResponseTimeoutConstant	= 10000l;
    /** Null data size that send with initialize command */
    protected int							m_iNullDataSize					= 0;
    /** Flag of success when executing getDeviceInformation process */
    protected boolean						m_bSuccessDeviceInformatino		= true;
    /** Is the printer capable of executing offline command */
    protected boolean						m_bOfflineCommandExecuteFunction= false;

    /** The flag of whether the device initialization has completed */
    protected boolean 						m_bInitializeComplete 		= false;

    /* ******************************************************************************************************************* */
    /*	public method
    /* ******************************************************************************************************************* */
    /* ******************************************************************************************************************* */
    /*	Instance initialization method
     *  Method for the instance initialization
     /* ******************************************************************************************************************* */
    /**
     <p>
     * This is the initialization method of class instance which is run as POS Control is initializing the instance. <br />
     * Check PortControl object, and set property. <br />
     * This method is an internal processing method run in JavaPOS <br />
     * </p>
     *
     * @param objCtrl			Implementation object of BasePortControl
     * @param objResponse		Object to get response
     * @param objPower			Object to control when power supply is switched off.
     */
    public synchronized void initializeInstance(BasePortControl objCtrl, ResponseManager objResponse, PowerManager objPower) {
        // Binds only once. A null port or an already bound instance returns with nothing changed,
        // and close clears the binding so that a later call can bind again.
        if ((objCtrl == null) || (m_objPortControl != null))
            return;

        m_objPortControl	= objCtrl;
        PortInitStruct objPortInitStruct = m_objPortControl.getPortInitStruct();
        // Without a port init struct, the port type, response manager, power manager and base time
        // are not set. The capability object is still created below.
        if (objPortInitStruct != null) {
            //Port type setup
            m_iPortType = objPortInitStruct.getPortType();

            //Port initialization complete
            m_objResponse	= objResponse;
            // The response manager is given this instance's DeviceInfo, which the status methods
            // here update.
            m_objResponse.setDeviceInfo(m_objDeviceInfo);
            m_objPower		= objPower;
            // Subclasses find the response and power managers already set here, but m_fBaseTime is
            // computed only afterwards.
            initializeObject(m_iPortType);

            //Reference Base time
            m_fBaseTime = getBaseTime(objPortInitStruct);
        }

        cretaePrinterCapStruct();
    }
    /**
     * Create the printer state capability object held just after initializeInstance
     */
    protected void cretaePrinterCapStruct()
    {
        //It is to be null if preexisting
        if(m_PrinterStateCapStruct != null) {
            m_PrinterStateCapStruct	= null;
        }

        // Each call builds a new capability object that replaces any previous one.
        m_PrinterStateCapStruct	= new PrinterStateCapStruct();
        // Power status 1 and 2 are copied and every other value becomes 0. An exception from the
        // port skips the assignment and is ignored.
        try {
            // set power reporting capability from the port power status capability
            switch (m_objPortControl.getCapPowerStatus()) {
                case 1:
                    m_PrinterStateCapStruct.setCapPowerReporting(1);
                    break;
                case 2:
                    m_PrinterStateCapStruct.setCapPowerReporting(2);
                    break;
                default:
                    m_PrinterStateCapStruct.setCapPowerReporting(0);
                    break;
            }
        } catch(Exception e) {
            // Ignore the error
        }

        //Bonding of relation between ASB and state value MAP
        initializeASBInformation();
    }
    /**
     * Set up ASB function information of the printer state capability
     */
    protected abstract void initializeASBInformation();

    /**
     <p>
     * This is the method whose run if m_objPortControl object and property are set up as initializing the instance of the class. <br />
     * Please check the property of m_objPortControl object, and set up property.
     * </p>
     *
     * @param iInterfaceType				Interface type
     */
    protected abstract void initializeObject(int iInterfaceType);

    /**
     * <p>
     * After Disable process, execute the method.	 <br />
     * It does the closing of the instance in this method.
     * </p>
     */
    public void close() {
        // Stop the timer of received the power switched off
        if (m_objPower != null) {
            // Stops any pending power wait before the references are dropped.
            m_objPower.cancelWait();
        }

        if(m_PrinterStateCapStruct != null) {
            m_PrinterStateCapStruct	= null;
        }

        //Initialize Reference
        m_objPortControl	= null;
        m_objPower			= null;
        m_objResponse		= null;
    }
    /* ******************************************************************************************************************* */
    /*	Device initialization methods
    /* ******************************************************************************************************************* */
    /**
     <p>
     * specifies the time-out (milliseconds) when starting and initializing device. <br />
     * </p>
     *
     * @param iTime  Time-out (milliseconds)
     */
    public void setInitializeTimeout(long iTime) {
        // In milliseconds, and applied to each response wait separately. Some waits add extra time
        // on top of it.
        m_lTimeout = iTime;
    }
    /**
     <p>
     * Acquire the printer fundamental information and set with the printer. <br />
     * This methods acquires the status of the printer, and set with the printer. <br />
     * </p>
     * @throws JposException		Error that occurred in the initialization process
     */
    public synchronized void initializeDevice() throws JposException {
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
        synchronized(m_objSetting) {
            // The call is skipped when the last initialization completed and the settings still
            // compare equal to its snapshot.
            if(m_bInitializeComplete) {
                if(m_objSetting.compare(m_objInitializeSetting))
                    return;
            }
            // The snapshot is taken before initialize runs, and the later steps read it instead of
            // m_objSetting. Settings changed during initialization therefore make the next call
            // run again.
            m_objInitializeSetting = m_objSetting.cloneSetting();
        }
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);

        //Initialization process
        TraceWriter.println("run initialize.");
        initialize();
        TraceWriter.println("end initialize.");

        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
        synchronized(m_objSetting) {
            // Completion is recorded only after initialize returns normally; an exception leaves
            // the flag unchanged.
            m_bInitializeComplete = true;
        }
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);
    }
    /**
     <p>
     * It clears the printer's fundamental information and the initialization state.  <br />
     * </p>
     */
    public synchronized void uninitializeDevice() {
        // Initializes the status information
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
        // Integer.MIN_VALUE is the cleared value for all three status words.
        m_objDeviceInfo.setASB(Integer.MIN_VALUE);
        m_objDeviceInfo.setExtASB(Integer.MIN_VALUE);
        m_objDeviceInfo.setInkASB(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);

        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
        synchronized(m_objSetting) {
            m_bInitializeComplete = false;
            m_objInitializeSetting = null;
        }
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);

        // Makes the next initialization send the reset command again.
        m_bFirstInitialize = true;
    }
    /**
     <p>
     * It is implemented upon cancellation of error <br />
     * This method sends the error recovery command to the printer. <br />
     * Nothing is done while an autocutter error is reported.
     * </p>
     *
     * @throws JposException on error condition.
     */
    public synchronized void clearError() throws JposException {

        // Acquire other functions
        int iOtherFunction = m_objDeviceInfo.getOtherFunction();

        boolean isWait;
        byte[] abyCancelPrinter;
        //Do nothing while the autocutter error is reported
        if((m_objDeviceInfo.getASB()
                & m_PrinterStateCapStruct.getASB_Autocutter()) != 0) {
            return;
        }

        // Bit 0x200000 of the other functions selects the recovery command whose reply is awaited;
        // otherwise DLE ENQ 2 is sent without waiting.
        if ((iOtherFunction & 0x200000) != 0) {
            // Wait for the response
            isWait = true;

            // (Clear Buffer)
            abyCancelPrinter = new byte[] { 0x10, 0x14, 0x08, 0x01, 0x03, 0x14,
                    0x01, 0x06, 0x02, 0x08 };
        } else {
            // Do not wait for the response
            isWait = false;

            // (DLE ENQ 2)
            abyCancelPrinter = new byte[]{0x10, 0x05, 0x02};
        }

        if (isWait) {
            // Wait as the response is received
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                // Response Mode Setup
                m_objResponse.setWaitResponseMode(7);

                // Response mode 7 is set before the write. On failure it is reset, and the trace
                // out line is written before rethrowing so that in and out lines stay paired.
                try {
                    // It outputs Cancel
                    outputData(abyCancelPrinter, false);
                    // waiting to receive
                    m_objResponse.waitResponse(7, m_lTimeout);
                } catch (JposException e) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                    throw e;
                }
            }
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
        } else {
            // It issues Cancel and continues
            outputData(abyCancelPrinter, false);
        }
    }
    /**
     <p>
     * It checks whether the printer initialization has been run without problem. <br />
     * </p>
     *
     * @return true if the initialization has completed with the current setting, otherwise false
     */
    public boolean isCompleteInitialize() {
        // This is the same test initializeDevice uses to skip, so true means a call now would not
        // reinitialize.
        boolean bRet = false;
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
        synchronized(m_objSetting) {
            //Check whether it ends processing initialization normally
            if(m_bInitializeComplete) {
                if(m_objSetting.compare(m_objInitializeSetting)) {
                    bRet = true;
                }
            }
        }
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);
        return bRet;
    }
    /**
     <p>
     * Set whether to check the details of the printer.
     * </p>
     */
    public void checkDetailInformation(boolean isCheck) {
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
        synchronized(m_objSetting) {
            m_objSetting.setCheckDetailInfo(isCheck);
        }
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);
    }
    /**
     <p>
     * Find out the slip conveyance function owned by the printer. <br />
     * </p>
     *
     * @return 			Slip functions held in DeviceInfo
     */
    public int getSlipFunction() {
        return m_objDeviceInfo.getSlipFunction();
    }
    /* ******************************************************************************************************************* */
    /*	Methods for the devices setting
     /* ******************************************************************************************************************* */
    /**
     <p>
     * Save the printer setting(parameter of the device setting pattern) <br />
     * Initialization process of Printer will be done based on this setting. <br />
     * </p>
     *
     * @param psData		parameter of the device setting pattern
     */
    public void setPrinterSetting(byte[] psData) {
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
        synchronized(m_objSetting) {
            m_objSetting.setPrinterSetting(psData);
        }
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);
    }
    /**
     <p>
     * Save the NVImage setting.
     * </p>
     *
     * @param strLogicalName		Logical name of NV image to set
     * @param iLevel				Checking level of NV image
     */
    public void setNVImageSetting(String strLogicalName, int iLevel) {
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
        synchronized(m_objSetting) {
            m_objSetting.setLogicalName(strLogicalName);
            m_objSetting.setNVLevel(iLevel);
        }
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);
    }
    /**
     <p>
     * Save the printer setting(parameter of property setting of printer.) <br>
     * Unknown IDs are ignored.
     * </p>
     *
     * @param iID		Property-ID of printer setting
     * @param objArg	Setting value (java.lang.Integer) <br>
     * <ul>
     * <li>1	... Setting value of Color
     * <li>2	... Setting value of Language
     * <li>3	... Setting value of RecPaperSize
     * <li>6	... Setting value of Automatic Power off
     * <li>7	... Setting value of Memory Switch
     * <li>8	... Setting value of Sharpness
     * <li>9	... Setting value of Image Comm Type
     * <li>13	... Output Buffer Size
     * </ul>
     */
    public void setDeviceSetting( int iID, Object objArg ) {
        // Device setting
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
        synchronized(m_objSetting) {
            // Known IDs require an Integer argument; another type fails with ClassCastException
            // and null with NullPointerException. Unlisted IDs are ignored.
            switch( iID ) {
                case 1:
                    setColorSetting(((Integer)objArg).intValue());
                    break;
                case 2:
                    setLanguageType(((Integer)objArg).intValue());
                    break;
                case 3:
                    setReceiptPaperSize(((Integer)objArg).intValue());
                    break;
                case 6:
                    setAutoPowerOff(((Integer)objArg).intValue());
                    break;
                case 7:
                    setMemorySwitchSetting(((Integer)objArg).intValue());
                    break;
                case 8:
                    setSharpness(((Integer)objArg).intValue());
                    break;
                case 9:
                    setImageCommType(((Integer)objArg).intValue());
                    break;
                // The output buffer size is kept in this class rather than in m_objSetting, and
                // every write uses it.
                case 13:
                    setOutputBufferSize(((Integer)objArg).intValue());
                    break;
                default:
                    break;
            }
        }
        TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);
    }
    /**
     <p>
     * Acquires the printer setting(parameter of property setting of printer.) <br>
     * Unknown IDs return null.
     * </p>
     *
     * @param iID                ID of the device setting pattern
     * @return objArg				Setting value <br>
     * <ul>
     * <li>1	java.lang.Integer	... Setting value of Color
     * <li>2	java.lang.Integer	... Setting value of Language
     * <li>3	java.lang.Integer	... Setting value of RecPaperSize
     * <li>6	java.lang.Integer	... Setting value of Automatic Power off
     * <li>7	byte[][]		... Settings of Memory Switch
     * <li>8	java.lang.Integer	... Setting value of Sharpness
     * <li>9	java.lang.Integer	... Setting value of Image Comm Type
     * <li>13	java.lang.Integer	... Output Buffer Size
     * </ul>
     */
    public Object getDeviceSetting( int iID ) {
        // Values come from DeviceInfo, as reported by the device, not from the requested values in
        // m_objSetting. ID 13 returns the stored buffer size instead, and unlisted IDs return
        // null.
        Object objRet = null;

        // Device setting
        switch( iID ) {
            case 1:
                objRet = new Integer(getColorSetting());
                break;
            case 2:
                objRet = new Integer(getLanguageType());
                break;
            case 3:
                objRet = new Integer(getReceiptPaperSize());
                break;
            case 6:
                objRet = new Integer(getAutoPowerOff());
                break;
            case 7:
                objRet = getMemorySwitch();
                break;
            case 8:
                objRet = new Integer(getSharpness());
                break;
            case 9:
                objRet = new Integer(getImageCommType());
                break;
            case 13:
                objRet = new Integer(getOutputBufferSize());
                break;
            default:
                break;
        }
        return objRet;
    }
    /**
     <p>
     * Set up Color. <br>
     * Called from setDeviceSetting method.
     * </p>
     *
     * @param iColorSetting		Color output setting
     */
    protected void setColorSetting(int iColorSetting) {
        m_objSetting.setColorSetting(iColorSetting);
    }
    /**
     <p>
     * Acquire the set color.<br>
     * Called from getDeviceSetting method.
     * </p>
     *
     * @return 	Acquired setting value
     */
    protected int getColorSetting() {
        return m_objDeviceInfo.getDeviceColorSetting();
    }
    /**
     <p>
     * Setup of interface language. <br>
     * Called from setDeviceSetting method.
     * </p>
     *
     * @param iLangType		Interface language
     */
    protected void setLanguageType(int iLangType) {
        m_objSetting.setLanguageType(iLangType);
    }
    /**
     <p>
     * Acquire language type <br>
     * Called from getDeviceSetting method.
     * </p>
     *
     * @return			Acquired interface language
     */
    protected int getLanguageType() {
        return m_objDeviceInfo.getDeviceLanguageType();
    }
    /**
     <p>
     * Setup of Receipt paper width. <br>
     * Called from setDeviceSetting method.
     * </p>
     *
     * @param iPaperSize		Receipt paper width
     */
    protected void setReceiptPaperSize(int iPaperSize) {
        m_objSetting.setReceiptPaperSize(iPaperSize);
    }
    /**
     <p>
     * Acquire Receipt Paper Width. <br>
     * Called from getDeviceSetting method.
     * </p>
     *
     * @return		Acquired receipt paper width
     */
    protected int getReceiptPaperSize() {
        return m_objDeviceInfo.getDeviceRecPaperSize();
    }
    /**
     <p>
     * Set up Automatic Power off. <br>
     * Called from setDeviceSetting method.
     * </p>
     *
     * @param iPower		Automatic power off setting
     */
    protected void setAutoPowerOff(int iPower) {
        m_objSetting.setAutoPowerOff(iPower);
    }
    /**
     <p>
     * Acquire Automatic Power off time. <br>
     * Called from getDeviceSetting method.
     * </p>
     *
     * @return	Acquired Automatic power off time
     */
    protected int getAutoPowerOff() {
        return m_objDeviceInfo.getDeviceAutoPowerOff();
    }
    /**
     <p>
     * Set up the sharpness of the printer <br>
     * Called from setDeviceSetting method.
     * </p>
     *
     * @param iSharpness         Sharpness
     */
    protected void setSharpness(int iSharpness) {
        m_objSetting.setSharpnessWith(iSharpness);
    }
    /**
     <p>
     * Acquire Sharpness
     * Called from getDeviceSetting method.
     * </p>
     *
     * @return 			Sharpness
     */
    protected int getSharpness() {
        return m_objDeviceInfo.getDeviceSharpnessWith();
    }
    /**
     <p>
     * Setup of Image Comm Type. <br>
     * Called from setDeviceSetting method.
     * </p>
     *
     * @param iImageCommType    Comm type
     */
    protected void setImageCommType(int iImageCommType) {
        m_objSetting.setImageCommType(iImageCommType);
    }
    /**
     <p>
     * Acquire Image Comm Type. <br>
     * Called from getDeviceSetting method.
     * </p>
     *
     * @return Comm Type
     */
    protected int getImageCommType() {
        return m_objDeviceInfo.getDeviceImageCommType();
    }
    /**
     <p>
     * Set the value of a Memory Switch on the printer.  <br>
     * Only values that differ from the values retrieved at initialization are sent to the printer.  <br>
     * </p>
     *
     * @param iIndex         Memory Switch No. (1 to 8)
     * @param abyValue		 Memory Switch value of 8 bytes, '0' (off) or '1' (on) from the leftmost bit. <br>
     *                       Any other value means no change.
     */
    public synchronized void setMemorySwitch(int iIndex, byte[] abyValue) {
        // Checking Memory Switch No.
        if ((iIndex < 1) || (iIndex > 8)) {
            return;
        }
        // Checking Memory Switch
        if ((abyValue == null) || (abyValue.length != 8)) {
            return;
        }

        // Update Memory Switch
        boolean isUpdate = false;
        byte byOldState = 0;
        // Index 0 is the leftmost bit.
        for (int iLoop = 0; iLoop < 8; iLoop++) {
            byOldState = m_abyMemorySwitch[iIndex - 1][iLoop];
            m_abyMemorySwitch[iIndex - 1][iLoop] = abyValue[iLoop];
            // 0 and 1 is fine. Otherwise set 2(no change)
            if ((m_abyMemorySwitch[iIndex - 1][iLoop] == 0x30) || (m_abyMemorySwitch[iIndex - 1][iLoop] == 0x31)) {
                // Only a new 0/1 value that differs from the previous entry marks an update.
                // Overwriting with 0x32 never does, so withdrawing a request alone does not force
                // reinitialization.
                if (byOldState != m_abyMemorySwitch[iIndex - 1][iLoop]) {
                    isUpdate = true;
                }
            } else {
                m_abyMemorySwitch[iIndex - 1][iLoop] = 0x32;
            }
        }

        // If you have updated Memory Switch, reset initialization
        if (isUpdate) {
            TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
            synchronized(m_objSetting) {
                // Clearing completion makes the next initializeDevice run again, and the changed
                // switch is written there.
                m_bInitializeComplete = false;
            }
            TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);
        }
    }
    /**
     <p>
     * Set a bit of a Memory Switch on the printer. <br>
     * Only values that differ from the values retrieved at initialization are sent to the printer. <br>
     * </p>
     *
     * @param iIndex            Memory Switch No. (1 to 8)
     * @param iBit				Bit No. (1 to 8, 8 is the leftmost bit)
     * @param bOn				true: on, false: off
     */
    public synchronized void setMemorySwitch(int iIndex, int iBit, boolean bOn) {
        // Check Memory Switch No.
        if ((iIndex < 1) || (iIndex > 8)) {
            return;
        }
        // Check Bit
        if ((iBit < 1) || (iBit > 8)) {
            return;
        }

        // Update Memory Switch
        byte oldState = m_abyMemorySwitch[iIndex - 1][8 - iBit];
        // Bit 8 is array index 0 and bit 1 is index 7. Example: iBit 3 writes index 5.
        m_abyMemorySwitch[iIndex - 1][8 - iBit] = bOn ? (byte)0x31 : (byte)0x30;
        if(oldState != m_abyMemorySwitch[iIndex - 1][8 - iBit]) {
            TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
            synchronized(m_objSetting) {
                m_bInitializeComplete = false;
            }
            TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);
        }

    }
    /**
     <p>
     * Set up Memory Switch. <br>
     * Called from setDeviceSetting method.
     * </p>
     *
     * @param iMemSw       Memory Switch setting
     */
    protected abstract void setMemorySwitchSetting(int iMemSw);
    /**
     <p>
     * Acquire the value of Memory Switch <br>
     * Called from getDeviceSetting method.
     * </p>
     *
     * @return Memory Switch value
     */
    protected byte[][] getMemorySwitch() {
        return m_objDeviceInfo.getMemorySwitch();
    }
    /**
     <p>
     * Set Output Buffer Size <br>
     * Called from setDeviceSetting method.
     * </p>
     *
     * @param OutputBufferSize		Output buffer size
     */
    protected void setOutputBufferSize(int OutputBufferSize) {
        m_iOutputBufferSize = OutputBufferSize;
    }
    /**
     <p>
     * Acquire Output Buffer Size <br>
     * Called from getDeviceSetting method.
     * </p>
     *
     * @return Output Buffer Size
     */
    protected int getOutputBufferSize() {
        return m_iOutputBufferSize;
    }
    /* ******************************************************************************************************************* */
    /*	The methods for the firmware information acquisition
     /* ******************************************************************************************************************* */
    /**
     <p>
     * Acquire ID code of Firmware <br>
     * Reference the value held in device info. <br>
     * </p>
     *
     * @return 	ID Code of firmware
     */
    public int getFirmID() {
        return m_objDeviceInfo.getFirmID();
    }
    /**
     <p>
     * Acquire firmware version character array <br>
     * Reference the value held in device info. <br>
     * </p>
     *
     * @return 		Firmware version
     */
    public String getFirmVersion() {
        return m_objDeviceInfo.getFirmVersion();
    }
    /**
     <p>
     * Acquire Serial No. <br>
     * Reference device info value. <br>
     * </p>
     *
     * @return 	Serial number
     */
    public String getSerialNo() {
        return m_objDeviceInfo.getSerialNo();
    }
    /**
     <p>
     * Acquire other functions of the device. <br>
     * </p>
     *
     * @return 		Other functions
     */
    public int getOtherFunction() {
        return m_objDeviceInfo.getOtherFunction();
    }
    /* ******************************************************************************************************************* */
    /*	Methods for initialization progress status acquisition
     /* ******************************************************************************************************************* */
    /**
     <p>
     * Acquires the progress of initialization. <br>
     * 0: started, 1: common initialization done, 2: completed. <br>
     * The most significant bit is set if the initialization failed. <br>
     * </p>
     *
     * @param iStatus      Not used
     *
     * @return            The initialization progress
     */
    public int checkInitializeProgress(int iStatus) {
        // iStatus is ignored. Example: a failure during initializePOSPrinter leaves 0x80000001,
        // stage 1 plus the failure bit.
        return m_iInitProgress;
    }
    /* ******************************************************************************************************************* */
    /*	Method for NULL data size setting that is used at the time of initialization
    /* ******************************************************************************************************************* */
    /**
     * <p>
     * Sets the size of the null data to be sent before the next command that selects the device.
     * Unless bImmediate is set, the size is ignored for port type 0.
     * </p>
     * @param iSize
     * @param bImmediate
     */
    public synchronized void setNullDataSize(int iSize,boolean bImmediate){
        // A deferred size is dropped for port type 0; an immediate size is kept for any port.
        m_iNullDataSize = iSize;
        if( !bImmediate )
        {
            if( m_iPortType == 0 )
                m_iNullDataSize = 0;
        }

        // A non-zero size forces the next initializeDevice to run. Its first selecting write
        // consumes the size, and initialize clears it when it ends.
        if( m_iNullDataSize != 0 ) {

            // Reinitialize because the null data must be sent
            TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - in", 2);
            synchronized(m_objSetting) {
                m_bInitializeComplete = false;
            }
            TraceWriter.println("m_objSetting@"+Integer.toHexString(m_objSetting.hashCode())+" - out", 2);
        }
    }
    /**
     * <p>
     * Returns the size of the null data specified by setNullDataSize.
     * </p>
     * @return This method will return the null data size.
     */
    public synchronized int getNullDataSize(){
        return m_iNullDataSize;
    }


    /* ******************************************************************************************************************* */
    /*	protected method
    /* ******************************************************************************************************************* */
    /* ******************************************************************************************************************* */
    /*	Initialization process method
    /* ******************************************************************************************************************* */
    /**
     <p>
     * This is the central process of initialization. <br>
     * This is the POS printer control common Initialization process. <br>
     * Please override initialize method to the class that inherits this class as doing original initialization process. <br>
     * </p>
     *
     * @throws JposException error in the initialization process
     */
    protected void initialize() throws JposException {
        // Progress restarts at 0. A display port skips the port cleanup and the common steps and
        // reports 2 directly.
        m_iInitProgress = 0;

        //Display port initialize processing
        if(checkDisplayPort()) {
            //Initialized display port processing
            initializeDisplay();
            //Initialize normal end
            m_iInitProgress = 2;
            m_bFirstInitialize = false;
            return;
        }

        //Discards the remaining data in the port buffer
        try{
            // Port errors here are ignored, and initialization goes on with whatever mode the port
            // is in.
            m_objPortControl.removeData( 3, -1, this);
            // Printer control is done in asynchronous mode
            m_objPortControl.setAsyncMode( true );
        }
        catch( CommControlException cce ){
            // Keep going on as before, even if you are thrown Exception
        }

        try {
            //Initialization process of common print
            initializeCommon();

            // Remove MSB from slip function
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
            // The sign bit of slip functions, language type and other functions is cleared once
            // the common steps finish.
            m_objDeviceInfo.removeSlipFunction(Integer.MIN_VALUE);

            // Remove MSB from interface
            m_objDeviceInfo.setDeviceLanguageType(m_objDeviceInfo.getDeviceLanguageType() & 0x7fffffff);
            // Remove MSB from other function
            m_objDeviceInfo.removeOtherFunction(Integer.MIN_VALUE);
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);

            m_iInitProgress = 1;

            //Initialization process for each printer
            initializePOSPrinter();

            // If there is no problem
            m_iInitProgress = 2;

            //The next initialization is not the first one
            m_bFirstInitialize = false;
        }
        catch( JposException je ){
            // Notice abnormal end because an error occurred in initialization process
            m_iInitProgress |= 0x80000000;

            // An error occurred. Send error message back to control
            throw je;
        }
        finally{
            //Initialize NullDataSize
            m_iNullDataSize = 0;
            // Runs on success and failure alike. The pending null data is dropped and asynchronous
            // mode is set again.
            try {
                //Keep the asynchronous mode
                m_objPortControl.setAsyncMode(true);
            } catch (CommControlException e) {
                // Ignore the error even if it occurs
            }
        }
    }
    /**
     * Examine whether you have the display port
     *
     * @return      Display =True, Non Display =False
     */
    protected boolean checkDisplayPort(){
        boolean bRet = false;
        // Only a port-handler port whose device type is 2 counts as a display port.
        PortInitStruct objPortInfo = m_objPortControl.getPortInitStruct();
        if(objPortInfo instanceof PortHandlerInitStruct)
        {
            // Device type 2 of PortHandlerInitStruct is the display port
            int deviceType = ((PortHandlerInitStruct)objPortInfo).getDeviceType();
            if( deviceType == 2 ){
                bRet = true;
            }
        }
        return bRet;
    }
    /**
     * Display device initialization process
     *
     * @exception JposException      Failed to get the status
     */
    protected void initializeDisplay() throws JposException {
        //Request A/B sensor
        getPrinterStatus(true);
    }
    /**
     * Common initialization process for the print device
     *
     * @exception JposException      Get failed device information
     */
    protected void initializeCommon() throws JposException {

        //Obtain device information
        getDeviceInformation();

        // The default getDeviceInformation leaves m_bSuccessDeviceInformatino true, so this
        // fallback runs only when a subclass clears it.
        if( m_bSuccessDeviceInformatino == false )
        {
            // getRealtimeDeviceInformation always ends by throwing, even after a good reply, so
            // this catch is what lets initialization continue. The paper width from a good reply
            // has already been applied before that throw.
            try{
                // If information could not be acquired, acquire it with DLE DC4
                getRealtimeDeviceInformation();
            }
            catch( Exception e ){
                //Ignore the error
            }
        }

        //Initialize the printer
        resetPrinter();

        // Get printer status
        getPrinterStatus(false);

        //Device Integration Check
        checkDeviceIntegrity();

        //Get printer information
        checkPrinterFunction();

        // Check the current setting of printer
        checkPrinterSetting();

        //Change the printer setting
        updatePrinterSetting();

        //Decide the printer setting
        decidePrinterSetting();

        //Final A/B sensor acquisition
        getPrinterStatus(true);
    }
    /**
     * Obtain device information
     */
    protected void getDeviceInformation() {}
    /**
     * Initialize the printer
     */
    protected void resetPrinter() {
        // Only when it is the first initialization
        if( m_bFirstInitialize == false ) {
            // The reset is sent only on the first initialization after construction or
            // uninitializeDevice.
            return;
        }

        // A failed reset is ignored; the status read that follows reports an offline device.
        try {
            //Issue a reset command to printer
            outputData(m_abyInitCommand, false);
        }
        catch( Exception je ){
            // Ignore the error
        }
    }
    /**
     * Get Printer Status
     *
     * @param bGetExtend        true to also acquire the extended and ink A/B status
     * (Offline is notified by Exception)
     */
    protected void getPrinterStatus( boolean bGetExtend ) throws JposException {
        this.getPrinterStatus(bGetExtend,0);
    }
    /**
     * Get Printer Status
     *
     * @param bGetExtend        true to also acquire the extended and ink A/B status
     * @param lTimeAdd			Time added to m_lTimeout for the A/B status
     *                           (Offline is notified by Exception)
     */
    protected void getPrinterStatus( boolean bGetExtend ,long lTimeAdd ) throws JposException {
        // lTimeAdd extends only the basic ASB wait; the extended and ink waits use m_lTimeout
        // alone.
        boolean bForceDLE = false;
        byte[] abyResponse = null;

        // If the printer has ASB command, execute it
        if( m_abyASBCommand != null && m_abyASBCommand.length != 0 ) {
            //Monopolization because it waits for the response
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
            // The response lock is held from setting the mode until the reply arrives, so code
            // locking the same object cannot change the mode in between.
            synchronized(m_objResponse.getSynchronizedObject()) {

                try {
                    //Set the response sending mode
                    m_objResponse.setWaitResponseMode(1);

                    //Issue an answer back command
                    outputData(m_abyASBCommand, true);

                    //Waiting for the response
                    abyResponse = m_objResponse.waitResponse(1, (m_lTimeout+lTimeAdd));
                } catch (JposException e) {
                    // It cancels the response mode if an error occurs
                    m_objResponse.resetWaitResponseMode();
                    // When it fails or when there is no response, it checks with DLE EOT
                    bForceDLE = true;
                }
            }
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);

            // getRealtimeStatus always throws. A failed or missing ASB reply therefore ends this
            // method with an offline or power-off exception, and the extended and ink reads below
            // are not attempted.
            if( bForceDLE || abyResponse == null ) {
                getRealtimeStatus();
            }
        }

        // Acquire extended status when Extended A/B sensor acquisition is specified.
        if( bGetExtend ) {

            // If there is an extended ASB command, please execute it
            if( m_abyExtASBCommand != null && m_abyExtASBCommand.length != 0 ) {
                //Monopolization because it waits for the response
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
                synchronized(m_objResponse.getSynchronizedObject()) {

                    try {
                        //Set the response sending mode
                        m_objResponse.setWaitResponseMode(2);

                        //Issue an answer back command
                        outputData(m_abyExtASBCommand, true);

                        //Waiting for the response
                        abyResponse = m_objResponse.waitResponse(2, m_lTimeout);
                    } catch (JposException e) {
                        // It cancels the response mode if an error occurs
                        m_objResponse.resetWaitResponseMode();

                        // When it fails or when there is no response, it checks with DLE EOT
                        bForceDLE = true;
                    }
                }
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);

                // As above, this path always ends in an exception, so the ink status below is not
                // read.
                if( bForceDLE || abyResponse == null ) {
                    getRealtimeStatus();
                }
            }

            // If there is Ink ASB Command, please execute it
            if( m_abyInkASBCommand != null && m_abyInkASBCommand.length != 0 ) {
                //Monopolization because it waits for the response
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
                synchronized(m_objResponse.getSynchronizedObject()) {

                    try {
                        //Set the response sending mode
                        m_objResponse.setWaitResponseMode(3);

                        //Issue an answer back command
                        outputData(m_abyInkASBCommand, true);

                        //Waiting for the response
                        abyResponse = m_objResponse.waitResponse(3, m_lTimeout);
                    } catch (JposException e) {
                        // It cancels the response mode if an error occurs
                        m_objResponse.resetWaitResponseMode();

                        // When it fails or when there is no response, it checks with DLE EOT
                        bForceDLE = true;
                    }
                }
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);

                if( bForceDLE || abyResponse == null ) {
                    getRealtimeStatus();
                }
            }
        }
    }
    /**
     * Acquire real time status and notify offline
     *
     * @exception JposException          Always thrown to notify offline or the error
     */
    protected void getRealtimeStatus() throws JposException {
        // If there is no DLE EOT command, only the current status is updated
        if( m_abyDLEEOTCommand != null && m_abyDLEEOTCommand.length != 0 ) {

            // Setup status
            m_iASB = 0;
            // All status words restart from zero on each real-time query, so bits not reported by
            // a supported function stay cleared. Example: with only function 1 supported and a
            // reply of 0x0C, m_iASB becomes 0x0C000000 before the slip bits are added.
            m_iExtASB = 0;
            m_iInkASB = 0;

            //Response mode of the real time status
            int iResponseMode = 8192;

            //Monopolization because it waits for the response
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
            synchronized(m_objResponse.getSynchronizedObject()) {
                byte[] abyGetResponse = null;

                // An empty support list sends nothing, and the ASB then carries only the slip bits
                // added after the loop.
                for( int iCnt = 0; iCnt < m_abyDLEEOTSupportFunction.length; ++iCnt ) {
                    byte byArg;
                    byte[] abyCommand;
                    // Normal 1 byte command
                    if( m_abyDLEEOTSupportFunction[iCnt].length == 1 ) {
                        // A 1-byte entry reuses the 3-byte command and passes argument 0 to the
                        // conversion.
                        abyCommand = m_abyDLEEOTCommand;
                        byArg = 0x00;
                    }
                    // 2 byte commands
                    else if( m_abyDLEEOTSupportFunction[iCnt].length == 2 ) {
                        abyCommand = m_abyDLEEOT2BytesCommand;
                        // The shared 2-byte command array is changed in place. Index 3 takes the
                        // argument here and index 2 takes the function number below, so the field
                        // afterwards holds the last query sent.
                        abyCommand[3] = m_abyDLEEOTSupportFunction[iCnt][1];
                        byArg = m_abyDLEEOTSupportFunction[iCnt][1];
                    }
                    // Processing skip if there is an incorrect number for other bytes
                    else {
                        continue;
                    }

                    //Set command
                    abyCommand[2] = m_abyDLEEOTSupportFunction[iCnt][0];

                    try {
                        //Set the response sending mode
                        m_objResponse.setWaitResponseMode(iResponseMode);

                        //Issue an answer back command
                        outputData(abyCommand, false, -1, false );

                        //Waiting for the response
                        abyGetResponse = m_objResponse.waitResponse(iResponseMode, m_lTimeout);
                        if (abyGetResponse == null) {
                            // A missing reply is reported as power off (107, 5008) rather than
                            // offline. The catch resets the response mode and rethrows it.
                            throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off." );
                        }
                        // Convert received data to an ASB
                        convRealtimeStatusToASB(m_abyDLEEOTSupportFunction[iCnt][0], byArg, abyGetResponse[0]);
                    } catch (JposException e) {
                        // It cancels the response mode if an error occurs
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                        throw e;
                    }
                }
            }
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);

            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
            //Set the paper detection bits from the slip functions
            if( m_objDeviceInfo.checkSlipFunction( 1 ) ) {
                // Slip functions 1 and 2 set ASB bits 0x02 and 0x08 on top of the real-time bits.
                m_iASB |= 0x02;
            }
            if( m_objDeviceInfo.checkSlipFunction( 2 ) ) {
                m_iASB |= 0x08;
            }
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
        }

        //Update the current status
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
        // The rebuilt ASB and ink ASB are stored before the offline exception is thrown, so code
        // that catches it still sees the real-time status. Only these two words are stored here.
        m_objDeviceInfo.setASB(m_iASB);
        m_objDeviceInfo.setInkASB(m_iInkASB);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);

        // Exception to notify offline
        throw new JposException( JposConst.JPOS_E_OFFLINE, 0, "The device is offline." );
    }
    /**
     * Real-time information acquisition(Acquires real time information by sending DLE DC4)
     *
     * @exception JposException          Always thrown to notify offline or the error
     */
    protected void getRealtimeDeviceInformation() throws JposException {
        // Without a DLE DC4 command this fails at once, with the same offline exception it throws
        // after a successful read.
        if( m_abyDLEDC4Command == null || m_abyDLEDC4Command.length == 0 ) {
            throw new JposException( JposConst.JPOS_E_OFFLINE, 0, "The device is offline." );
        }

        //Define the type of Responding Processing
        int iResponseMode = 7;

        byte[] abyArg = m_abyDLEDC4Command;

        byte[] abyResponse = null;

        //Monopolization because it waits for the response
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
        synchronized(m_objResponse.getSynchronizedObject()) {

            try {
                //Set the response sending mode
                m_objResponse.setWaitResponseMode( iResponseMode );

                //Issue a command
                outputData( abyArg, false, -1, false );

                //Waiting for the response
                abyResponse = m_objResponse.waitResponse(iResponseMode, m_lTimeout);
                // A missing reply is reported as power off (107, 5008); a received reply is
                // converted and then the offline exception still follows.
                if (abyResponse == null) {
                    throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off." );
                }
                // Convert received data to an Device information
                convRealtimeDeviceInformation(abyResponse);
            } catch (JposException e) {
                // It cancels the response mode if an error occurs
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                throw e;
            }
        }
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);

        // Exception to notify offline
        throw new JposException( JposConst.JPOS_E_OFFLINE, 0, "The device is offline." );
    }
    /**
     * This is the method of converting device status to ASB
     *
     * @param     iCmd          DLE EOT function
     * @param     iArg          Second argument of the 2 byte command
     * @param     byResponse    Received status byte
     */
    protected void convRealtimeStatusToASB(int iCmd, int iArg, byte byResponse) {
        // Each function maps reply bits 0x04, 0x08, 0x20 and 0x40 to fixed ASB bits and either
        // sets or clears each one, so repeated queries overwrite rather than accumulate. Functions
        // outside 1 to 7 change nothing.
        switch( iCmd ) {
            case 1:
                if( (byResponse & 0x04) != 0 ) {
                    m_iASB |= 0x04000000;
                }
                else {
                    m_iASB &= ~0x04000000;
                }

                if( (byResponse & 0x08) != 0 ) {
                    m_iASB |= 0x08000000;
                }
                else {
                    m_iASB &= ~0x08000000;
                }

                if( (byResponse & 0x40) != 0 ) {
                    m_iASB |= 0x20000;
                }
                else {
                    m_iASB &= ~0x20000;
                }
                break;

            case 2:
                if( (byResponse & 0x04) != 0 ) {
                    m_iASB |= 0x20000000;
                }
                else {
                    m_iASB &= ~0x20000000;
                }

                if( (byResponse & 0x08) != 0 ) {
                    m_iASB |= 0x40000000;
                }
                else {
                    m_iASB &= ~0x40000000;
                }
                break;

            case 3:
                if( (byResponse & 0x04) != 0 ) {
                    m_iASB |= 0x40000;
                }
                else {
                    m_iASB &= ~0x40000;
                }

                if( (byResponse & 0x08) != 0 ) {
                    m_iASB |= 0x80000;
                }
                else {
                    m_iASB &= ~0x80000;
                }

                if( (byResponse & 0x20) != 0 ) {
                    m_iASB |= 0x200000;
                }
                else {
                    m_iASB &= ~0x200000;
                }

                if( (byResponse & 0x40) != 0 ) {
                    m_iASB |= 0x400000;
                }
                else {
                    m_iASB &= ~0x400000;
                }
                break;

            case 4:
                if( (byResponse & 0x04) != 0 ) {
                    m_iASB |= 0x100;
                }
                else {
                    m_iASB &= ~0x100;
                }

                if( (byResponse & 0x08) != 0 ) {
                    m_iASB |= 0x200;
                }
                else {
                    m_iASB &= ~0x200;
                }

                if( (byResponse & 0x20) != 0 ) {
                    m_iASB |= 0x400;
                }
                else {
                    m_iASB &= ~0x400;
                }

                if( (byResponse & 0x40) != 0 ) {
                    m_iASB |= 0x800;
                }
                else {
                    m_iASB &= ~0x800;
                }
                break;

            case 5:
                if( (byResponse & 0x04) != 0 ) {
                    m_iASB |= 0x01;
                }
                else {
                    m_iASB &= ~0x01;
                }

                if( (byResponse & 0x20) != 0 ) {
                    m_iASB |= 0x2000;
                }
                else {
                    m_iASB &= ~0x2000;
                }

                if( (byResponse & 0x40) != 0 ) {
                    m_iASB |= 0x4000;
                }
                else {
                    m_iASB &= ~0x4000;
                }
                break;

            case 6:
                if( (byResponse & 0x04) != 0 ) {
                    m_iASB |= 0x04;
                }
                else {
                    m_iASB &= ~0x04;
                }

                if( (byResponse & 0x40) != 0 ) {
                    m_iASB |= 0x40;
                }
                else {
                    m_iASB &= ~0x40;
                }
                break;

            case 7:
                // Function 7 updates the ink status only for arguments 1 and 2. Its 1-byte form
                // passes 0 and changes nothing.
                if( iArg == 1 ) {
                    if( (byResponse & 0x04) != 0 ) {
                        m_iInkASB |= 0x100;
                    }
                    else {
                        m_iInkASB &= ~0x100;
                    }

                    if( (byResponse & 0x08) != 0 ) {
                        m_iInkASB |= 0x200;
                    }
                    else {
                        m_iInkASB &= ~0x200;
                    }

                    if( (byResponse & 0x20) != 0 ) {
                        m_iInkASB |= 0x400;
                    }
                    else {
                        m_iInkASB &= ~0x400;
                    }

                    if( (byResponse & 0x40) != 0 ) {
                        m_iInkASB |= 0x2000;
                    }
                    else {
                        m_iInkASB &= ~0x2000;
                    }
                }
                else if( iArg == 2 ) {
                    if( (byResponse & 0x04) != 0 ) {
                        m_iInkASB |= 0x01;
                    }
                    else {
                        m_iInkASB &= ~0x01;
                    }

                    if( (byResponse & 0x08) != 0 ) {
                        m_iInkASB |= 0x02;
                    }
                    else {
                        m_iInkASB &= ~0x02;
                    }

                    if( (byResponse & 0x20) != 0 ) {
                        m_iInkASB |= 0x800;
                    }
                    else {
                        m_iInkASB &= ~0x800;
                    }
                }
                break;

            default:
                break;
        }
    }
    /**
     * This is the method of converting the real-time device information
     *
     * @param     abyData       Device information received
     */
    protected void convRealtimeDeviceInformation(byte[] abyData) {
        byte[] abyRet = null;

        //In case it is invalid format
        if(abyData == null || abyData.length <= 1)
        {
            return;
        }

        //Check the header
        if( abyData[0] != 0x37 || abyData[1] != 0x55 )
        {
            return;
        }

        // Items start after the two header bytes and are separated by GS (0x1D). A NUL ends the
        // current item the same way, but parsing stops only when the next item would begin at a
        // NUL or at the end. Example: 0x37 0x55 '0' '0' '8' '0' 0x00 gives the single item "0080",
        // and "80" goes to setRealtimePaperWidth.
        int iCnt = 2;
        // End if it reached the end or NUL
        while( abyData.length > iCnt && abyData[iCnt] != 0x00 ) {
            ByteArray objInfoArray = new ByteArray();

            // Acquire data until GS or NUL
            for( ; iCnt < abyData.length; ++iCnt ) {
                if( abyData[iCnt] == 0x1D || abyData[iCnt] == 0x00 ) {
                    // The separator is stepped over here because break bypasses the loop
                    // increment.
                    ++iCnt;
                    break;
                }
                objInfoArray.append( abyData[iCnt] );
            }

            // Two adjacent separators give an empty item, which matches no prefix and is ignored.
            abyRet = objInfoArray.getBytes();
            // Item "00" is the paper width
            if( abyRet.length >= 2 && abyRet[0] == (byte)0x30 && abyRet[1] == (byte)0x30 ) {
                //Acquire paper width
                setRealtimePaperWidth( ByteArrayToString( abyRet, 2 ) );
            }
        }
    }
    /**
     * This is to set up paper width during real-time.(empty)
     *
     * @param strData 		real-time information related to the paper width (Char stream)
     */
    protected void setRealtimePaperWidth( String strData ) {
    }
    /**
     * byte[] It converts it into the character stream.
     *
     * @param  abyBuff     byte[], array
     * @param  iOffset        Starting location
     * @return           Converted Char stream
     */
    protected String ByteArrayToString(byte[] abyBuff, int iOffset) {
        return ByteArrayToString( abyBuff, iOffset, -1 );
    }
    /**
     * byte[] It converts it into the character stream.
     *
     * @param  abyBuff     byte[], array
     * @param  iOffset        Starting location
     * @param  iSize          Size to convert (-1 for the rest of the array)
     * @return           Converted Char stream
     */
    protected String ByteArrayToString(byte[] abyBuff, int iOffset, int iSize) {
        String strRet = "";
        // -1 means up to the end of the array. Example: offset 2 on a 6-byte array converts 4
        // bytes. Arrays shorter than two bytes, a size of 0 and ranges past the end all give an
        // empty string.
        if( iSize == -1 ) {
            iSize = abyBuff.length - iOffset;
        }

        // Do not process if there are less than two bytes or the range is invalid
        if( abyBuff == null || abyBuff.length <= 1 ||
                iOffset < 0 || iSize <= 0 || (iOffset + iSize) > abyBuff.length ) {
            return strRet;
        }

        // Make a character string
        for( int iCnt = 0; iCnt < iSize; ++iCnt ) {
            // Each byte is widened as a signed value, so only 0x00 to 0x7F become the character
            // with the same code.
            strRet += (char)abyBuff[iOffset+iCnt];
        }

        return strRet;
    }
    /**
     * EPSON Device Check
     * Check the customer ID, and optionally the detailed device information.
     */
    protected boolean checkEPSONDevice() throws JposException {
        // The command that retrieves Custom ID (GS I 4)
        byte[] abyCmd = new byte[] {
                0x1D, 0x49, 0x04
        };
        byte[] abyResponse = null;
        byte byCustomID = 0;
        boolean bRet = false;

        // If Custom ID is obtained, it deems it as devices made by Epson
        if( m_objDeviceInfo.getCustomID() != Integer.MIN_VALUE ) {
            // A CustomID other than Integer.MIN_VALUE means it is already known, so no command is
            // sent and only the optional strict check runs.
            if( m_bCheckDeviceStrict ) {
                bRet = checkDeviceStrict();
            }
            else {
                bRet = true;
            }
            return bRet;
        }

        // Monopolization because it waits for the response
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
        synchronized(m_objResponse.getSynchronizedObject()) {
            try {
                // Set the response transmission mode
                m_objResponse.setWaitResponseMode(5);

                // Issue command to answer back
                outputData(abyCmd, true);

                // Wait for the response
                abyResponse = m_objResponse.waitResponse(5, m_lTimeout);
            } catch (JposException e) {
                // Cancel response mode when error occurs
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                throw e;
            }
        }
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);

        // No reply at all is an error (111), not a mismatch.
        if( abyResponse == null ) {
            throw new JposException( JposConst.JPOS_E_FAILURE, 0, "No response from the device." );
        }

        //Acquire Custom ID
        if( abyResponse[0] == 0x00 ) {
            // Only a first reply byte of 0x00 counts as a match. Any other value returns false
            // without running the strict check.
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
            m_objDeviceInfo.setCustomID( byCustomID & 0xff );
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
            bRet =  true;
        }
        if(bRet) {
            if( m_bCheckDeviceStrict ) {
                bRet = checkDeviceStrict();
            }
        }
        return bRet;
    }
    /**
     * Check for detailed information
     * Verify the device with a pattern command and its response.
     */
    protected boolean checkDeviceStrict() throws JposException {

        Verifiability obj = new Verifiability();

        Random rand = new Random(System.currentTimeMillis());
        int iTemp = rand.nextInt();
        // The pattern keeps only the low byte with bit 7 cleared, giving 0 to 0x7F. Example:
        // nextInt 0x12345678 masks to 0x5678, then to 0x78. Seeding with the current time makes
        // the pattern vary between calls.
        int iPtn = (iTemp & 0x7F7F) & 0xFF;

        byte[] abyCmd = obj.getVerifiabilityCommand(49, iPtn,  iPtn >> 8);

        byte[] abyResponse = null;

        // Monopolization because it waits for the response
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                // Set the response transmission mode
                m_objResponse.setWaitResponseMode(10);

                // Issue command to answer back
                outputData(abyCmd, true);

                // Wait for the response
                abyResponse = m_objResponse.waitResponse(10, m_lTimeout);

            } catch (JposException e) {
                // Cancel response mode when error occurs
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw e;
            }
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

        // The reply must hold at least 20 bytes. The 16 bytes from index 3 are decoded with the
        // platform default charset and checked against the pattern that was sent.
        if ((abyResponse == null) || (abyResponse.length < 20)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
        }

        if (!(obj.checkPattern(1, iPtn, new String(abyResponse, 3, 16)))) {
            return false;
        }

        return true;
    }
    /**
     * Device integration check processing
     *
     */
    protected void checkDeviceIntegrity() throws JposException {
        // Finish process as it does not check the EPSON made device
        if( m_bCheckEPSONDevice == false ) {
            return;
        }

        boolean bReturnEPSONValue = false;

        //Get port information
        PortHandlerIOStruct objPortData = GetPHInfomation.getDeviceInformation("",
                1074003970, m_objPortControl );

        //Get Data
        int iSize = objPortData.getRecvByte();
        byte[] abyData = objPortData.getRecvData();

        // Only a 4-byte reply is decoded; any other size leaves the status at 0, and the check
        // returns without error. Example: bytes 02 00 00 00 read little endian give 2.
        int iStatus = 0;

        // The status is a 4 byte little endian value
        if( iSize == 4 ) {
            byte[] abyTmp = new byte[iSize];
            System.arraycopy(abyData, 0, abyTmp, 0, iSize);

            // Convert to number
            ByteBuffer bb = ByteBuffer.allocate(abyTmp.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(abyTmp);
            iStatus = bb.getInt(0);
        }
        // 0 returns at once and 1 fails. 2 and 3 run the device check and store its outcome. Any
        // other value passes without a check.
        switch( iStatus ) {
            case 0:
                return;
            case 1:
                throw new JposException( JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
            case 2:
            case 3:
            {
                byte[] abyWriteData = null;
                try {
                    // Check whether it is an EPSON device
                    bReturnEPSONValue = checkEPSONDevice();

                    if( bReturnEPSONValue ) {
                        // A first byte of 0 records a match and 1 a mismatch; the other three
                        // bytes are always zero.
                        abyWriteData = new byte[]{0, 0, 0, 0};
                    }
                    else {
                        abyWriteData = new byte[]{1, 0, 0, 0};
                    }
                } catch (JposException e) {
                    // The error outcome is stored too, because the finally block writes whichever
                    // result was chosen before the exception leaves.
                    abyWriteData = new byte[]{3, 0, 0, 0};
                    throw e;
                } finally {
                    // Store the check result
                    GetPHInfomation.setDeviceInformation("", abyWriteData,
                            1610874882, m_objPortControl);
                }

                // Not an EPSON product
                if( !bReturnEPSONValue ) {
                    // Thrown only after the mismatch result has been stored.
                    throw new JposException( JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * Acquire printer information, one command and response at a time.
     */
    protected void checkPrinterFunctionDivided() throws JposException {
        //Start the acquisition time
        long lGetMinTime = System.currentTimeMillis();

        //Acquired packet
        byte[] abyResponse = null;

        // If there is no information command of the printer, it does nothing
        if( m_abyGSICommand != null && m_abyGSICommand.length != 0 ) {
            //Monopolization because it waits for the response
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
            // Each function is sent and answered before the next one, unlike checkPrinterFunction,
            // which sends all commands in one write.
            synchronized(m_objResponse.getSynchronizedObject()) {

                // Acquire information supported by printer.(1:1 type with the response)
                for( int iCnt = 0; iCnt < m_abyGSISupportFunction.length; ++iCnt ) {

                    // Make a GS command
                    m_abyGSICommand[2] = m_abyGSISupportFunction[iCnt];

                    //Set the response sending mode
                    int iResponseMode = checkPrinterFuncResType( m_abyGSISupportFunction[iCnt] );
                    // A function with no response type is never sent.
                    if( iResponseMode == -1 ) {
                        //It proceeds to the next instruction if there is no response
                        continue;
                    }

                    try {
                        //Set the response sending mode
                        m_objResponse.setWaitResponseMode( iResponseMode );

                        //Issue command to answer back
                        outputData(m_abyGSICommand, true);

                        //Waiting for the response
                        abyResponse = m_objResponse.waitResponse( iResponseMode, m_lTimeout );

                    } catch (JposException e) {
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                        throw e;
                    }

                    // Throw Exception and finish if there is no response
                    if( abyResponse == null ) {
                        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                        throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time." );
                    }


                    //Analyze the acquired printer information
                    analyzePrinterFunction( m_abyGSISupportFunction[iCnt], abyResponse );
                }
            }
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
        }

        // If there is no command of the Customize value of the printer, it does nothing
        if(m_abyCustmizeValueCommand != null && m_abyCustmizeValueCommand.length != 0 ) {
            //Monopolization because it waits for the response
            TraceWriter.println("m_objResponse.m_lockResponse@"+Integer.toHexString(m_objResponse.m_lockResponse.hashCode())+" - in", 2);
            // These queries hold m_lockResponse rather than getSynchronizedObject(). Index 6 of
            // m_abyCustmizeValueCommand is overwritten for each function, so that command needs at
            // least 7 bytes whenever the support list is not empty.
            synchronized(m_objResponse.m_lockResponse) {

                // Acquire the Customize values.(1:1 type with the response)
                for( int iCnt = 0; iCnt < m_abyCustmizeValueSupportFunction.length; ++iCnt ) {

                    // Make a GS command
                    m_abyCustmizeValueCommand[6] = m_abyCustmizeValueSupportFunction[iCnt];

                    //Set the response sending mode
                    int iResponseMode = checkPrinterFuncResTypeForCustmizeValue( m_abyCustmizeValueSupportFunction[iCnt] );
                    if( iResponseMode == -1 ) {
                        //It proceeds to the next instruction if there is no response
                        continue;
                    }

                    try {
                        //Set the response sending mode
                        m_objResponse.setWaitResponseMode( iResponseMode );

                        //Issue command to answer back
                        outputData(m_abyCustmizeValueCommand, true);

                        //Waiting for the response
                        abyResponse = m_objResponse.waitResponse( iResponseMode, m_lTimeout );

                    } catch (JposException e) {
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.m_lockResponse@"+Integer.toHexString(m_objResponse.m_lockResponse.hashCode())+" - out", 2);
                        throw e;
                    }

                    // Throw Exception and finish if there is no response
                    if( abyResponse == null ) {
                        TraceWriter.println("m_objResponse.m_lockResponse@"+Integer.toHexString(m_objResponse.m_lockResponse.hashCode())+" - out", 2);
                        throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time." );
                    }


                    //Analyze the acquired Customize value
                    analyzePrinterFunctionForCustmizeValue( m_abyCustmizeValueSupportFunction[iCnt], abyResponse );
                }
            }
            TraceWriter.println("m_objResponse.m_lockResponse@"+Integer.toHexString(m_objResponse.m_lockResponse.hashCode())+" - out", 2);
        }
    }
    /**
     * Acquire printer information, sending all commands at once.
     */
    protected void checkPrinterFunction() throws JposException {
        //Start the acquisition time
        long lGetMinTime = System.currentTimeMillis();

        //Acquired packet
        byte[] abyResponse = null;
        //Map of the command ID and the response type
        HashMap objRespCmdMap = new HashMap();
        Vector objCmdIDList = null;

        // If there is no information command of the printer, it does nothing
        if( m_abyGSICommand != null && m_abyGSICommand.length != 0 ) {
            //Monopolization because it waits for the response
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
            synchronized(m_objResponse.getSynchronizedObject()) {

                // All commands to send
                ByteArrayOutputStream objBaos = new ByteArrayOutputStream();

                // Loop for acquired command
                objRespCmdMap.clear();
                // Index 2 of the shared command array is overwritten for each function. The stream
                // write below copies the bytes at once, so each command keeps its own function
                // number.
                for( int iCnt = 0; iCnt < m_abyGSISupportFunction.length; ++iCnt ) {

                    // Make a GS command
                    m_abyGSICommand[2] = m_abyGSISupportFunction[iCnt];

                    //Set the response sending mode
                    int iResponseMode = checkPrinterFuncResType( m_abyGSISupportFunction[iCnt] );
                    if( iResponseMode == -1 ) {
                        //It proceeds to the next instruction if there is no response
                        continue;
                    }

                    try{
                        objBaos.write( m_abyGSICommand );
                        // A function ID listed twice in the support list is written twice. It
                        // still occupies a single map entry, and the reply count is compared with
                        // the map size below.
                        objRespCmdMap.put( new Byte( m_abyGSISupportFunction[iCnt] ), new Integer( iResponseMode ) );
                    } catch( IOException ioe ){
                    }
                }

                //Set the response sending mode
                m_objResponse.setWaitMultipleResponseMode(objRespCmdMap);
                try {
                    //Issue an answer back command
                    outputData(objBaos.toByteArray(), true);
                } catch (JposException e) {
                    // Cancel response mode when error occurs
                    m_objResponse.resetWaitMultipleResponseMode();
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                    throw e;
                }

                // Acquire the response per command ID(multiple)
                objCmdIDList = m_objResponse.waitMultipleResponse(m_lTimeout);

                // Throw Exception and finish if some responses are missing
                if( objCmdIDList.size() != objRespCmdMap.size() ) {
                    // A single missing reply fails the whole batch with 112, and no reply from the
                    // batch is analyzed.
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time." );
                }

                //Arrange the packet in the command order
                Object[] objCmd = objRespCmdMap.keySet().toArray();
                // Keys are sorted by Byte's natural order, which is signed, so IDs 0x80 to 0xFF
                // would sort before 0x01. The i-th response below is paired with the i-th sorted
                // key. That pairing is right only when waitMultipleResponse lists the replies in
                // the same ascending ID order.
                Arrays.sort( objCmd );

                //Analyze the acquired functions in increasing order of command
                for( int iCnt = 0; iCnt < objCmdIDList.size(); ++iCnt ) {
                    //Acquired packet from the Multiple response
                    abyResponse = (byte[])objCmdIDList.elementAt( iCnt );
                    //Analyze the acquired printer information
                    analyzePrinterFunction( ((Byte)objCmd[iCnt]).intValue(), abyResponse );
                }
            }
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
        }

        // If there is no command of the Customize value of the printer, it does nothing
        if(m_abyCustmizeValueCommand != null && m_abyCustmizeValueCommand.length != 0 ) {
            //Monopolization because it waits for the response
            TraceWriter.println("m_objResponse.m_lockResponse@"+Integer.toHexString(m_objResponse.m_lockResponse.hashCode())+" - in", 2);
            // Same batching as above, but under m_lockResponse. Index 6 of the customize command
            // is overwritten per function, so the command needs at least 7 bytes.
            synchronized(m_objResponse.m_lockResponse) {

                // All commands to send
                ByteArrayOutputStream objBaos = new ByteArrayOutputStream();

                objRespCmdMap.clear();
                for( int iCnt = 0; iCnt < m_abyCustmizeValueSupportFunction.length; ++iCnt ) {

                    // Make a GS command
                    m_abyCustmizeValueCommand[6] = m_abyCustmizeValueSupportFunction[iCnt];

                    //Set the response sending mode
                    int iResponseMode = checkPrinterFuncResTypeForCustmizeValue( m_abyCustmizeValueSupportFunction[iCnt] );
                    if( iResponseMode == -1 ) {
                        //It proceeds to the next instruction if there is no response
                        continue;
                    }

                    try{
                        objBaos.write( m_abyCustmizeValueCommand );
                        objRespCmdMap.put( new Byte( m_abyCustmizeValueSupportFunction[iCnt] ), new Integer( iResponseMode ) );
                    } catch( IOException ioe ){
                    }
                }

                //Set the response sending mode
                m_objResponse.setWaitMultipleResponseMode(objRespCmdMap);
                try {
                    //Issue an answer back command
                    outputData(objBaos.toByteArray(), true);
                } catch (JposException e) {
                    //Cancel response mode when error occurs
                    m_objResponse.resetWaitMultipleResponseMode();
                    TraceWriter.println("m_objResponse.m_lockResponse@"+Integer.toHexString(m_objResponse.m_lockResponse.hashCode())+" - out", 2);
                    throw e;
                }

                // Acquire the response per command ID(multiple)
                objCmdIDList = m_objResponse.waitMultipleResponse(m_lTimeout);

                // Throw Exception and finish if some responses are missing
                if( objCmdIDList.size() != objRespCmdMap.size() ) {
                    TraceWriter.println("m_objResponse.m_lockResponse@"+Integer.toHexString(m_objResponse.m_lockResponse.hashCode())+" - out", 2);
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time." );
                }

                //Arrange the packet in the command order
                Object[] objCmd = objRespCmdMap.keySet().toArray();
                Arrays.sort( objCmd );

                //Analyze the acquired values in increasing order of command
                for( int iCnt = 0; iCnt < objCmdIDList.size(); ++iCnt ) {
                    //Acquired packet from the Multiple response
                    abyResponse = (byte[])objCmdIDList.elementAt( iCnt );
                    //Analyze the acquired Customize value
                    analyzePrinterFunctionForCustmizeValue( ((Byte)objCmd[iCnt]).intValue(), abyResponse );
                }
            }
            TraceWriter.println("m_objResponse.m_lockResponse@"+Integer.toHexString(m_objResponse.m_lockResponse.hashCode())+" - out", 2);
        }
    }
    /**
     * Response type of Printer information acquisition command
     *
     * @return          Response type （If there is no response, return -1）
     */
    protected int checkPrinterFuncResType( int iCmd ) {
        // IDs not listed here return -1 and are never sent by either query method. That includes
        // 0x42, even though analyzePrinterFunction handles it.
        int iRespType = -1;

        switch( iCmd ) {
            case 0x01:						// Device ID
                iRespType = 5;
                break;
            case 0x02:						// Type ID
                iRespType = 5;
                break;
            case 0x03:						// Firmware ID
                iRespType = 5;
                break;
            case 0x04:						// Custom ID
                iRespType = 5;
                break;
            case 0x21:						// Type information
                iRespType = 6;
                break;
            case 0x41:						// Firmware version
                iRespType = 8;
                break;
            case 0x43:						// Device name
                iRespType = 8;
                break;
            case 0x44:						// Serial number
                iRespType = 8;
                break;
            case 0x45:						// Language
                iRespType = 8;
                break;
            default:
                break;
        }
        return iRespType;
    }
    /**
     * Response type of Customize value's command
     *
     * @return          Response type
     */
    protected int checkPrinterFuncResTypeForCustmizeValue( int iCmd ) {
        // Every customize value is awaited in response mode 7.
        int iRespType = 7;
        return iRespType;
    }
    /**
     * This is the printer information acquisition result.
     * Analyze the printers specific data acquired by checkPrinterFunction method.
     *
     * @param iCmd			Command which has issued
     * @param abyData		byte array received from the printer
     */
    protected void analyzePrinterFunction( int iCmd, byte[] abyData ) throws JposException {

        try {
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);

            switch( iCmd ) {
                // Single-byte IDs take the first reply byte as an unsigned value from 0 to 255.
                case 0x01:							// Device ID
                    m_objDeviceInfo.setDeviceID( abyData[0] & 0xFF );
                    break;
                case 0x02:							// Type ID
                    m_objDeviceInfo.setTypeID( abyData[0] & 0xFF );
                    checkTypeID( m_objDeviceInfo.getTypeID() );
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.2", new Integer(abyData[0]), 1611071502, m_objPortControl);
                    break;
                case 0x03:							// Firmware ID
                    m_objDeviceInfo.setFirmID( abyData[0] & 0xFF );
                    //Acquire firmware version from ID
                    analyzeFirmwareVersionByID();
                    break;
                case 0x04:							// Custom ID
                    m_objDeviceInfo.setCustomID( abyData[0] & 0xFF );
                    break;
                case 0x21:							// Type information
                    // Bytes from index 2 up to, but not including, the last byte are assembled
                    // least significant first. Example: a reply {h1, h2, 0x01, 0x02, t} gives
                    // 0x0201.
                    long lTypeInfo = 0;
                    // Little endian value between the header and the terminator
                    for( int iCnt = 2; iCnt < abyData.length - 1; ++iCnt ) {
                        lTypeInfo |= (long)( (abyData[iCnt] & 0xFF) << (8*(iCnt-2)) );
                    }
                    m_objDeviceInfo.setTypeInfo( lTypeInfo );
                    checkTypeInfo( m_objDeviceInfo.getTypeInfo() );
                    // Store configuration item(ID33)
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.33", new Integer((int)m_objDeviceInfo.getTypeInfo() ), 1611071501, m_objPortControl);
                    break;
                case 0x41:							// Firmware version
                    // String replies drop their first and last byte, the header and the
                    // terminator. The rest is decoded with the platform default charset.
                    m_objDeviceInfo.setFirmVersion( new String(abyData, 1, abyData.length-2) );
                    //Acquire firmware version from string
                    analyzeFirmwareVersionByString();
                    // Store configuration item(ID65)
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.65", m_objDeviceInfo.getFirmVersion(), 1611071503, m_objPortControl);
                    break;
                case 0x42:							// Manufacturer name
                    m_objDeviceInfo.setManufacturerName( new String(abyData, 1, abyData.length-2) );
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.66", m_objDeviceInfo.getManufacturerName(), 1611071503, m_objPortControl);
                    break;
                case 0x43:							// Device name
                    m_objDeviceInfo.setDeviceName( new String(abyData, 1, abyData.length-2) );
                    // Store configuration item(ID67)
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.67", m_objDeviceInfo.getDeviceName(), 1611071503, m_objPortControl);
                    break;
                case 0x44:							// Serial number
                    m_objDeviceInfo.setSerialNo( new String(abyData, 1, abyData.length-2) );
                    // Store configuration item(ID68)
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.68", m_objDeviceInfo.getSerialNo(), 1611071503, m_objPortControl);
                    break;
                case 0x45:							// Language
                    analyzeLanguage(new String(abyData, 1, abyData.length-2));
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.69",  new String(abyData, 1, abyData.length-2), 1611071503, m_objPortControl);
                    break;
                default:
                    break;
            }

            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
        }
        catch( Exception e ) {
            TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
            // Any parsing failure, such as a reply too short for the index read, becomes 111 with
            // the cause attached.
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e );
        }
    }
    /**
     * In device information acquisition result
     * Analyze the customize specific values that have been acquired through checkPrinterFunction method.
     *
     * @param iCmd        Issued Command
     * @param abyData        byte array received from the printer
     */
    protected void analyzePrinterFunctionForCustmizeValue( int iCmd, byte[] abyData ) throws JposException {
        try {
            switch( iCmd ) {
                // Only 0x31 or 0x30 at index 5 changes the flag. Any other value keeps the
                // previous setting but is still stored as the configuration item.
                case 0x0C:							// Check if it is an offline command execute function
                    // Response data index 5 is the value
                    byte byRespStatusIndex = 5;
                    // Check whether it is an offline command execute function
                    if(abyData[byRespStatusIndex] == (byte)0x31) {
                        m_bOfflineCommandExecuteFunction = true;
                    }
                    else if(abyData[byRespStatusIndex] == (byte)0x30) {
                        m_bOfflineCommandExecuteFunction = false;
                    }
                    // Store configuration item(Customize value 12)
                    GetPHInfomation.setDeviceInformation("TM.CustomValue.12", new Integer(abyData[byRespStatusIndex]), 1611071502, m_objPortControl);
                    break;
                default:
                    break;
            }
        }
        catch( Exception e ) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e );
        }
    }
    /**
     * Check device type ID
     * Check the device type ID, and obtain the information about the functionality of the device.
     *
     * @param          iTypeID   Type ID
     */
    protected void checkTypeID( int iTypeID ) {

        // Store the data in the device information
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);

        //Interface type information
        if( (iTypeID & 0x01) == 0 ) {
            // A clear bit 0 forces language type 1, and a set bit leaves the type unchanged.
            // Functions below are only added, never removed, so bits from earlier reads remain.
            m_objDeviceInfo.setDeviceLanguageType( 1 );
        }
        //Auto cutter information
        if( (iTypeID & 0x02) != 0 ) {
            m_objDeviceInfo.addOtherFunction( 4096 );
        }
        if( (iTypeID & 0x08) != 0 ) {
            m_objDeviceInfo.addSlipFunction( 8 );
        }
        if( (iTypeID & 0x40) != 0 ) {
            m_objDeviceInfo.addSlipFunction( 4 );
        }

        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
    }
    /**
     * Check device type information
     * Check the device type information, and obtain the functionality of the device.
     *
     * @param          lTypeInfo type information
     */
    protected void checkTypeInfo( long lTypeInfo ) {

        // Store the data in the device information
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
        // Interface type
        if( ( lTypeInfo & 0x01) == 0 ) {
            // Same rules as checkTypeID: a clear bit 0 forces language type 1, and functions are
            // only added, never removed.
            m_objDeviceInfo.setDeviceLanguageType( 1 );
        }
        // Auto cutter
        if( ( lTypeInfo & 0x02) != 0 ) {
            m_objDeviceInfo.addOtherFunction( 4096 );
        }
        if( ( lTypeInfo & 0x08) != 0 ) {
            m_objDeviceInfo.addSlipFunction( 8 );
        }
        if( ( lTypeInfo & 0x10) != 0 ) {
            m_objDeviceInfo.addSlipFunction( 16 );
        }
        if( ( lTypeInfo & 0x20) != 0 ) {
            m_objDeviceInfo.addSlipFunction( 4 );
        }
        if( ( lTypeInfo & 0x100) != 0 ) {
            m_objDeviceInfo.addOtherFunction( 1 );
        }
        if( ( lTypeInfo & 0x200) != 0 ) {
            m_objDeviceInfo.addOtherFunction( 2 );
        }
        if( ( lTypeInfo & 0x400) != 0 ) {
            m_objDeviceInfo.addSlipFunction( 32 );
        }
        if( ( lTypeInfo & 0x2000) != 0 ) {
            m_objDeviceInfo.addSlipFunction( 2 );
        }
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
    }
    /**
     * Get Language and Code pages
     *
     * @param          strLanguage Language name received
     */
    protected void analyzeLanguage(String strLanguage ) {
        // Matching is by substring after upper-casing, and the first match in this order wins. A
        // string containing both GB2312 and GB18030 gives 8, and anything unmatched gives 1.
        strLanguage = strLanguage.toUpperCase();

        int iLangType = 1;

        // japan
        if(strLanguage.indexOf("JAPANESE") != -1) {
            iLangType = 2;
        }
        // simple gb
        else if(strLanguage.indexOf("GB2312") != -1) {
            iLangType = 8;
        }
        // gb
        else if(strLanguage.indexOf("GB18030") != -1) {
            iLangType = 16;
        }
        //big5
        else if(strLanguage.indexOf("BIG-5") != -1) {
            iLangType = 4;
        }
        //Default if it is unknown
        else {
            iLangType = 1;
        }

        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
        m_objDeviceInfo.setDeviceLanguageType(iLangType);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
    }
    /**
     * Firmware version(Acquired from the firm ID)
     * (Empty）
     */
    protected void analyzeFirmwareVersionByID(){}
    /**
     * Firmware version(Acquired by the string)
     * (Empty）
     */
    protected void analyzeFirmwareVersionByString(){}
    /* ******************************************************************************************************************* */
    /*	Printer Settings Change
     /* ******************************************************************************************************************* */
    /**
     * Check the current printer settings
     */
    protected void checkPrinterSetting() throws JposException {

        //Obtain Memory Switch
        checkMemorySwitch();

        //Other User settings
        checkUserSetting();

        //Factory settings
        checkFactorySetting();
    }
    /**
     * Changing the printer setting value
     */
    protected void updatePrinterSetting() throws JposException{
        //Memory Switch etc set up by user
        updateUserSetting();

        //Factory settings
        updateFactorySetting();
    }
    /**
     * Check the Memory Switch
     */
    protected void checkMemorySwitch() throws JposException{
        // There is no point in sending any command if Memory Switch is not supported
        if( m_abyGetMemSWCommand == null || m_abyGetMemSWCommand.length == 0 ) {
            return;
        }

        //Waiting for the response
        byte[] abyResponse = null;

        //Response mode
        int iWait        = 7;

        byte[][] abyMemSW = null;

        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
        abyMemSW  = m_objDeviceInfo.getMemorySwitch();
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);

        //Monopolization because it waits for the response
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
        synchronized(m_objResponse.getSynchronizedObject()) {

            int iAddr        = 0;
            // Support numbers run from 1 to 8 and index abyMemSW as number - 1.
            for( int iCnt = 0; iCnt < m_abyMemSWSupportNo.length; ++iCnt ) {

                // Index of the Memory Switch
                iAddr        = m_abyMemSWSupportNo[iCnt] - 1;

                //Acquire only when the value is not known yet
                if( abyMemSW[iAddr][0] != 0x32 ) {
                    // Only switches still unknown (first byte 0x32) are queried, so values read by
                    // an earlier initialization are reused.
                    continue;
                }

                // Set the Memory Switch No.
                m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[iCnt];

                try {
                    //Set the response sending mode
                    m_objResponse.setWaitResponseMode( iWait );

                    //Issue an answer back command
                    outputData(m_abyGetMemSWCommand, true);

                    //Waiting for the response
                    abyResponse
                            = m_objResponse.waitResponse( iWait, m_lTimeout );
                } catch (JposException e) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                    throw e;
                }

                // The response needs to be 11 bytes exactly
                if( abyResponse == null ||  (abyResponse.length != 11) ) {
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                    throw new JposException( JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time." );
                }

                // Value is updated
                for( int iLocalCnt = 0; iLocalCnt < 8; ++iLocalCnt ) {
                    // An 11-byte reply supplies the switch from its indices 2 to 9. Reply index 2
                    // becomes switch index 0, the leftmost bit.
                    abyMemSW[iAddr][iLocalCnt] = abyResponse[iLocalCnt + 2];
                }
                // Only switches 1 and 8 are copied into configuration items.
                if( iAddr == 0 ) {
                    GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1", new String(abyMemSW[iAddr]), 1611071503, m_objPortControl);
                }
                else if( iAddr == 7 ) {
                    GetPHInfomation.setDeviceInformation("TM.MemorySwitch.8", new String(abyMemSW[iAddr]), 1611071503, m_objPortControl);
                }
            }
        }
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);

        // For port types 2, 3 and 5, index 7 of switch 1 decides other function 4194304. That is
        // bit 1 in setMemorySwitch(int, int, boolean) numbering. Any requested value for that
        // position is dropped, so it is never written.
        if( m_iPortType == 2 || m_iPortType == 5 || m_iPortType == 3 ) {
            // Update the other function from the leftmost bit of Memory Switch No.1
            if( abyMemSW[0][7] == 0x30 ) {
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
                m_objDeviceInfo.removeOtherFunction( 4194304 );
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
            }
            else if( abyMemSW[0][7] == 0x31 ) {
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
                m_objDeviceInfo.addOtherFunction( 4194304 );
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
            }

            // This bit is not changed by the setting
            m_abyMemorySwitch[0][7] = 0x32;
        }

        // Store the Memory Switch information in the device information
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
        // The switch values read here become the known values that createMemorySwitchCommand
        // compares requests against.
        m_objDeviceInfo.setMemorySwitch(abyMemSW);
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
    }
    /**
     * Check user setting
     * (Empty）
     */
    protected void checkUserSetting() throws JposException{
    }
    /**
     * Check factory setting
     * (Empty）
     */
    protected void checkFactorySetting() throws JposException{
    }
    /**
     * Memory Switch setting and Other User Setting
     */
    protected void updateUserSetting() throws JposException {

        //Monopolization because it waits for the response
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
        synchronized(m_objResponse.getSynchronizedObject()) {
            // Memory Switch update command
            byte[] abyMemorySwitch = createMemorySwitchCommand();
            // Other user settings
            byte[] abyOtherUserSetting = createOtherUserSettingCommand();

            // When neither command has content, the setting mode is never entered.
            if(abyMemorySwitch.length == 0 && abyOtherUserSetting.length == 0) {
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                return;
            }

            //Enter the user setting mode
            byte[] abyEPSONSetting = new byte[] { 0x1D, 0x28, 0x45, 0x03, 0x00, 0x01, 0x49, 0x4E };
            //End the user setting mode
            byte[] abyEPSONNoArea = new byte[] { 0x1D, 0x28, 0x45, 0x04, 0x00, 0x02, 0x4F, 0x55, 0x54 };

            //Waiting for the response
            byte[] abyResponse = null;
            try{
                //Set the response sending mode
                m_objResponse.setWaitResponseMode( 7 );
                //Issue an answer back command
                outputData(abyEPSONSetting, true );

                //Waiting for the response
                abyResponse = m_objResponse.waitResponse(
                        7, m_lTimeout );
            } catch (JposException e) {
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                throw e;
            }
            // Entering the setting mode must be answered with exactly 3 bytes before any change is
            // sent.
            if( abyResponse == null || abyResponse.length != 3 ) {
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                throw new JposException( JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time." );
            }

            //Buffer setting
            ByteArrayOutputStream objBaos = new ByteArrayOutputStream();
            // The changes and the exit command go out in one write, with the exit command last.
            try {
                //Memory Switch Setting command
                objBaos.write( abyMemorySwitch );
                //Setting for other users
                objBaos.write( abyOtherUserSetting );
                // End of the user setting mode
                objBaos.write( abyEPSONNoArea );
            } catch (IOException e) {
            }
            //Start the monitoring for the device reset
            m_objPower.startDeviceResetRequest();

            // Reset monitoring was started before this write, so it is already active when the
            // device restarts after leaving the setting mode. On failure it is cancelled before
            // rethrowing.
            try {
                outputData(objBaos.toByteArray(), true);
                //Wait for the completion of reset, as the device will be restarted
                m_objPower.waitDeviceReset();
            } catch (JposException e) {
                //Stop the monitoring for the device reset
                m_objPower.cancelWait();
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                throw e;
            }

            // Reflect the changed Memory Switch in the current status
            if(abyMemorySwitch.length != 0) {
                // After a successful restart, the requested 0/1 values are merged into the known
                // values without reading the switches again. Positions left at 0x32 and unknown
                // switches keep their values.
                int iAddr  = 0;
                byte[][] abyMemSW = null;

                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
                abyMemSW  = m_objDeviceInfo.getMemorySwitch();
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);

                for( int iCnt = 0; iCnt < m_abyMemSWSupportNo.length; ++iCnt ) {
                    // Index of the Memory Switch
                    iAddr = m_abyMemSWSupportNo[iCnt] - 1;

                    //Skip the Memory Switch whose value is not known
                    if( abyMemSW[iAddr][0] == 0x32 ) {
                        continue;
                    }

                    for( int iLocalCnt = 0; iLocalCnt < 0x08; ++iLocalCnt ) {
                        if( m_abyMemorySwitch[iAddr][iLocalCnt] == 0x32 ) {
                            continue;
                        }
                        if( m_abyMemorySwitch[iAddr][iLocalCnt] != abyMemSW[iAddr][iLocalCnt] ) {
                            abyMemSW[iAddr][iLocalCnt] = m_abyMemorySwitch[iAddr][iLocalCnt];
                        }
                    }
                }
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
                m_objDeviceInfo.setMemorySwitch( abyMemSW );
                TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);
            }
            //The default Memory Switch setting is not supported
            if( m_objInitializeSetting.getDefaultMemSwitch() == 1 ) {
                // This check runs after the device has already been updated and restarted. The
                // caller sees the exception with the new switch values in place.
                TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported." );
            }
        }
        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
    }
    /**
     * Create command for the Memory Switches that need to be updated
     */
    protected byte[] createMemorySwitchCommand() throws JposException{
        // At most eight switches can be listed, one per entry of this array.
        int[] iResetMemSWNo = new int[8];
        ByteArrayOutputStream objBaos = new ByteArrayOutputStream();
        byte[] abyTmp = new byte[0];
        Arrays.fill( iResetMemSWNo, 0 );
        int iLocalAddressNum = 0;
        int iLocalMemSWNo = 0;
        byte[][] abyMemSW = null;

        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in", 2);
        abyMemSW  = m_objDeviceInfo.getMemorySwitch();
        TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out", 2);

        int iCurrentAddress = 0;

        // A switch is listed as soon as one requested 0/1 value differs from its known value.
        // Unknown switches (first byte 0x32) are skipped.
        for( int iCnt = 0; iCnt < m_abyMemSWSupportNo.length; ++iCnt ) {

            // Index of the Memory Switch
            iCurrentAddress = m_abyMemSWSupportNo[iCnt] - 1;

            //Skip the Memory Switch whose value is not known
            if( abyMemSW[iCurrentAddress][0] == 0x32 ) {
                continue;
            }

            for( int iLocalCnt = 0; iLocalCnt < 0x08; ++iLocalCnt ) {
                // Skip if there is no change in MemSW
                if( m_abyMemorySwitch[iCurrentAddress][iLocalCnt] == 0x32 ) {
                    continue;
                }
                if( m_abyMemorySwitch[iCurrentAddress][iLocalCnt] != abyMemSW[iCurrentAddress][iLocalCnt] ) {
                    iResetMemSWNo[iLocalMemSWNo++] = m_abyMemSWSupportNo[iCnt];
                    break;
                }
            }
        }

        // Create MemSW command if it is not 0
        if(iLocalMemSWNo != 0) {
            //Parameter length is 9 * iLocalMemSWNo + 1
            byte[] abyHead = new byte[] { 0x1D, 0x28, 0x45, (byte)( iLocalMemSWNo * 0x09 + 0x01 ), 0x00, 0x03 };
            // Each listed switch costs 9 parameter bytes, plus 1 for the function byte. Example:
            // with switches 1 and 3 changed the length is 19 (0x13), and the command has 6 header
            // bytes, then 01 with 8 bytes and 03 with 8 bytes, 24 bytes in all. Eight switches
            // give 73, which fits the low length byte. Positions left at 0x32 are sent as 0x32.
            try {
                objBaos.write( abyHead );
                for( iLocalAddressNum = 0; iLocalAddressNum < iLocalMemSWNo; ++iLocalAddressNum ) {
                    objBaos.write( iResetMemSWNo[iLocalAddressNum] );
                    objBaos.write( m_abyMemorySwitch[iResetMemSWNo[iLocalAddressNum] - 1] );
                }
                abyTmp = objBaos.toByteArray();
            } catch (IOException e) {
            }
        }
        // An empty result means nothing differs, which updateUserSetting treats as no change.
        return abyTmp;
    }
    /**
     * Create other settings command for the user
     */
    protected byte[] createOtherUserSettingCommand() throws JposException{
        return new byte[0];
    }
    /**
     * Update factory setting
     * (Empty）
     */
    protected void updateFactorySetting() throws JposException{
    }
    /**
     * Decide the printer setting after updating the settings
     * This is empty.
     */
    protected void decidePrinterSetting() throws JposException{
    }
    /* ******************************************************************************************************************* */
    /*	Printer Initialization Process
     /* ******************************************************************************************************************* */
    /**
     * Printers Inherent Initialization Process
     */
    protected void initializePOSPrinter() throws JposException {

        //Logo Image Checking Process
        checkNVImageSetting();

        //Device Setting
        setPrinterSetting();

        //Printer Status Report
        long lWriteTimeout=0;

        // The final status wait is extended by the send time of the printer setting plus 10000 ms.
        // Example: 5000 bytes at 0.2 ms per byte add 1000 + 10000 = 11000 ms.
        byte[] abyPrinterSetting = m_objInitializeSetting.getPrinterSetting();
        if( abyPrinterSetting != null ){
            lWriteTimeout = (int)(abyPrinterSetting.length*m_fBaseTime) + 10000;
        }

        getPrinterStatus( false, lWriteTimeout );
    }
    /**
     * NV image Checking Process
     *
     */
    protected void checkNVImageSetting() throws JposException {
        // Reads m_objInitializeSetting, the snapshot taken by initializeDevice, not the live
        // settings.
        String strLogicalName = m_objInitializeSetting.getLogicalName();
        if( strLogicalName == null || strLogicalName.length() == 0 ){
            return;
        }
        // NV image checking is not possible without the command
        if( m_abyGetKeyCodeCommand == null || m_abyGetKeyCodeCommand.length == 0 ) {
            return;
        }

        //Receive completion packet（ACK＝0x06）
        final byte[] ABY_ACK = new byte[] { 0x06 };
        //Time added to the response timeout after writing NV images
        long lTime = 0;
        // There are at most two passes. The first reads the stored key codes and writes whatever
        // CheckNVImage returns. The second reads them again with a longer timeout and may write
        // once more, with no further read. Example: 2000 written bytes at 0.2 ms per byte add 400
        // + 10000 = 10400 ms to the second read's timeout.
        for( int iCnt = 0; iCnt < 2; ++iCnt ) {
            ByteArrayOutputStream objBaos = new ByteArrayOutputStream();

            //Monopolization because it waits for the response
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in", 2);
            synchronized(m_objResponse.getSynchronizedObject()) {
                byte[] abyResponse = null;
                boolean isWaitLastPacket = false;
                try {
                    //Set the response sending mode
                    m_objResponse.setWaitResponseMode(7);

                    //Issue an answer back command
                    outputData(m_abyGetKeyCodeCommand, true, m_lNVImageCommandSendTimeout, true);
                } catch (JposException je) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                    throw je;
                }

                do {
                    //Waiting for the response
                    abyResponse = m_objResponse.waitResponse(7, m_lTimeout + lTime);

                    // Each packet needs at least 4 bytes and an even count past the first four.
                    // Bytes 3 to length - 2 are appended. Example: a 10-byte packet adds its bytes
                    // 3 to 8.
                    if (abyResponse == null || abyResponse.length < 4 || (abyResponse.length - 4) % 2 != 0) {
                        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                        throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
                    }

                    // The key code list starts from index 3
                    objBaos.write(abyResponse, 3, abyResponse.length - 4);
                    // Byte 2 equal to 0x40 marks the last packet, and the ACK below is still sent
                    // for it.
                    if (abyResponse[2]== (byte)0x40) // LastPacket
                        isWaitLastPacket = true;

                    // The response mode is set again before each ACK so that the next packet can
                    // be awaited.
                    try {
                        //Set the response sending mode
                        m_objResponse.setWaitResponseMode(7);
                        //Receive completion packet
                        outputData(ABY_ACK, false, -1, true);
                    } catch (JposException je) {
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);
                        throw je;
                    }
                }while(!isWaitLastPacket);

                // Cleared here because the last ACK set the mode with no further packet to wait
                // for.
                m_objResponse.resetWaitResponseMode();
            }
            TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out", 2);

            //Check whether the NV images are appropriate
            byte[] abyCheckWrite = new CheckNVImage().getNVImageSetting(strLogicalName, objBaos.toByteArray(), m_objInitializeSetting.getNVLevel());

            // If there is no Write command, it ends normally
            if( abyCheckWrite == null || abyCheckWrite.length == 0 ) {
                // No write commands means the stored images already satisfy the check.
                return;
            }
            //Send Write commands
            outputData(abyCheckWrite, true, m_lNVImageCommandSendTimeout, true);
            // Additional response timeout for the written NV images
            lTime = (int)(abyCheckWrite.length*m_fBaseTime) + m_lNVImageResponseTimeoutConstant;
        }
    }
    /**
     * Send the offline response setting, the setting commands and the printer setting
     *
     */
    protected void setPrinterSetting() throws JposException{
        //Output data
        ByteArrayOutputStream objBaos = new ByteArrayOutputStream();

        // The single write is ordered as the offline response setting, then the setting commands,
        // then the snapshot's printer setting. Null or empty parts are skipped.
        // ByteArrayOutputStream does not throw on write, so the empty catch is never reached.
        try {
            //Offline response setting
            if( m_abyOfflineResponseSetting != null && m_abyOfflineResponseSetting.length != 0 ) {
                objBaos.write( m_abyOfflineResponseSetting );
            }
            //Setting commands
            if( m_abySettingCommand != null && m_abySettingCommand.length != 0 ) {
                for( int iCnt = 0, iLoopNum = m_abySettingCommand.length; iCnt < iLoopNum; ++iCnt ) {
                    if( m_abySettingCommand[iCnt] == null || m_abySettingCommand[iCnt].length == 0 ) {
                        continue;
                    }
                    objBaos.write( m_abySettingCommand[iCnt] );
                }
            }

            //Printer Setting
            byte[] abyPrinterSetting = m_objInitializeSetting.getPrinterSetting();
            if( abyPrinterSetting != null && abyPrinterSetting.length != 0 ) {
                objBaos.write( abyPrinterSetting );
            }
        } catch (IOException ioe) {
        }

        // If the buffer for sending is 0 byte, there is no need to send
        if( objBaos.size() > 0 ) {
            outputData(objBaos.toByteArray(), true);
        }
    }
    /* ******************************************************************************************************************* */
    /*	Send Processing
     /* ******************************************************************************************************************* */
    /**
     * Data transmitting methods (the device selection command is added)
     *
     * @param abyData        Data that needs to be sent
     * @param bBusyFree       Wait until printing is completed
     *
     * @exception JposException    JposException
     */
    protected void outputData( byte[] abyData, boolean bBusyFree ) throws JposException {
        // This form always prefixes the pending null data and the device selection command.
        outputData( abyData, true, -1, bBusyFree );
    }
    /**
     * Data transmitting methods
     *
     * @param abyData             Data that needs to be sent
     * @param bSelectDevice         Add the null data and the device selection command before the data
     * @param lTimeout            Data sending wait time (-1 for the default)
     * @param bBusyFree             Wait until printing is completed
     *
     * @exception JposException    JposException
     */
    protected void outputData( byte[] abyData, boolean bSelectDevice, long lTimeout, boolean bBusyFree ) throws JposException {
        // Without device selection this array carries the data as is; with selection it is
        // replaced below.
        byte[] abyTempData = new byte[abyData.length];

        int iAddLength = 0;

        if( bSelectDevice ) {
            // Null data is sent once before the device selection command
            TraceWriter.println("this@"+Integer.toHexString(this.hashCode())+" - in", 2);
            // The pending null data goes only into the first selecting write and is then reset to
            // 0. Example: a null size of 3, a 3-byte selection command and 5 data bytes give 11
            // bytes: three 0x00, the selection command, then the data.
            if( getNullDataSize() > 0 ) {
                iAddLength += getNullDataSize();
                m_iNullDataSize = 0;
            }
            TraceWriter.println("this@"+Integer.toHexString(this.hashCode())+" - out", 2);

            //Initialize send array
            abyTempData = new byte[abyData.length+iAddLength+m_abySelectDeviceCommand.length];

            // Fill with Null
            Arrays.fill(abyTempData, (byte)0x00);
            //Add device to select
            System.arraycopy(m_abySelectDeviceCommand, 0,
                    abyTempData, iAddLength,
                    m_abySelectDeviceCommand.length );
            iAddLength += m_abySelectDeviceCommand.length;
        }

        //Add data
        System.arraycopy( abyData, 0,
                abyTempData, iAddLength,
                abyData.length );

        // Send command
        boolean bBusyWait = true;

        if(bBusyFree == false)
        {
            bBusyWait = false;
        }

        // Any port error becomes offline (108), whatever its cause. A timeout of -1 is passed
        // through unchanged; other values are narrowed to int.
        try{
            if( lTimeout == -1 )
            {
                m_objPortControl.writePort( abyTempData, abyTempData.length, getOutputBufferSize(), 0, bBusyWait ? 1 : 0, -1, this );
            }
            else
            {
                m_objPortControl.writePort( abyTempData, abyTempData.length, getOutputBufferSize(), 0, bBusyWait ? 1 : 0, (int)lTimeout, this );
            }
        }
        catch( CommControlException cce ){
            //No output is possible
            throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline." );
        }
    }
    /**
     * Get the ASB status last obtained.
     */
    public int getLastASB() {
        return m_objDeviceInfo.getASB();
    }
    /**
     * Get the extended status last obtained.
     */
    public int getLastExtASB() {
        return m_objDeviceInfo.getExtASB();
    }
    /**
     * Get the ink ASB status last obtained.
     */
    public int getLastInkASB() {
        return m_objDeviceInfo.getInkASB();
    }
    /**
     * Get printer state capability.
     */
    public PrinterStateCapStruct getPrinterStateCapStruct() {
        return m_PrinterStateCapStruct;
    }
    /**
     * Find out the average sending time per one byte (milliseconds)
     */
    protected float getBaseTime(PortInitStruct objPortInit) {
        float fTime = 0.0f;
        // Non-zero port types and port-handler ports use a fixed 0.2 ms per byte. Anything else
        // must be a SerialInitStruct, or the cast fails.
        if(objPortInit.getPortType() != 0) {
            fTime = 0.2f;
        }
        else if(objPortInit instanceof PortHandlerInitStruct) {
            fTime = 0.2f;
        }
        else {
            // 10 bits per byte at the given baud rate, in milliseconds. Example: 9600 baud gives
            // 10000 / 9600, about 1.04 ms per byte.
            SerialInitStruct objSerialInfo = (SerialInitStruct)objPortInit;
            // 10 bits per byte
            fTime = 10000.0f / objSerialInfo.getBaudRate();
        }
        return fTime;
    }
}
