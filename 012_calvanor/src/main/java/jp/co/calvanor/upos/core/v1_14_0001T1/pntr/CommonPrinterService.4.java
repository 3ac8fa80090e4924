package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements
                                                                    BaseAccessToService,
                                                                    PrinterResponseListener,
                                                                    PrinterInitializeListener,
                                                                    StateListener,
                                                                    POSPrinterService114,
                                                                    BaseNotifyFirmProcess,
                                                                    BaseFirmEventListener
{
    /*----- Member -----*/

    /**
     * XML Parser
     */
    protected XMLParser m_objXMLParser;

    /**
     * XML Device Info
     */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo;

    /**
     * Port control
     */
    protected BasePortControl m_objPort;

    /**
     * State class
     */
    protected BasePrinterState m_objConfirmState;

    /**
     * Command Setter
     */
    protected BaseCommandSetter [] m_aobjCommandSetter = {null, null, null};

    /**
     * Capability structure
     */
    protected DeviceCapabilityStruct m_objCapStruct;

    /**
     * PageMode manager
     */
    protected BasePageMode [] m_aobjPageMode = {null, null, null};

    /**
     * Printer response Analyzer
     */
    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer;

    /**
     * Queue data class
     */
    protected AsyncDataQueue m_objDataQueue;

    /**
     * Printer initialize process
     */
    protected BasePrinterInitialization m_objPrinterInit;

    /**
     * Create of Jpos Exception
     */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator;

    /**
     * One bitmap handler per station index 0 to 2, handed to the page mode of the same index.
     */
    protected BaseSetBitmap [] m_aobjSetBitmap = {null, null, null};

    /**
     * Emphasis setting of the slip station.
     */
    protected int m_iSlipEmphasis = -1;

    /**
     * The index of the current slip station.
     */
    protected int m_iCurrentSlipIndex = 1;

    /**
     * Number of failed claim attempts
     */
    protected int m_iClaimErrorCount;

    /**
     * Xml firmware support value
     */
    protected boolean m_bCapFirmwareSupport;

    /**
     * Xml Port Type.
     */
    protected int m_iXmlPortType;

    /**
     * Xml statistics support value
     */
    protected boolean m_bXmlSupportStats;

    /**
     * Response Analyzer Class Name
     */
    protected String m_strXmlResAnalyzeClass;

    /**
     * Printer Initialize Class
     */
    protected String m_strXmlInitClass;

    /**
     * PageMode Class Name
     */
    protected String [] m_astrXmlPageModeClass = {null, null, null};

    /**
     * PageMode Class Assembly
     */
    protected String [] m_astrXmlPageModeClassAssem = {null, null, null};

    /**
     * The class that Initialized before Claim 
     */
    protected BasePrinterInitialization m_objPrinterPreInit;

    /**
     * The class that Initialized before Claim Initialized Flag
     */
    protected boolean m_bInitialized;

    /**
     * Specify the endorsement FONT.
     */
    protected boolean m_bEndorseFont;

    /**
     * Specify whether to support USB-Serial communication.
     */
    protected boolean m_bUSBSerialCompatible;

    /**
     * Given only to page modes that are UnicodePageModeManager instances.
     */
    protected UnicodeCharacterControl m_objUnicodeCharacterControl;

    /**
     * Chooses connectPort and disconnectPort over openPort and closePort on claim and release.
     */
    protected boolean m_bXmlMultiInterfacePrinting;

    /**
     * Compatible mode flag
     */
    protected boolean m_bCompatibleMode = false;

    /**
     * ASB response value.
     */
    protected int m_iASBResponse;

    /**
     * Power response state.
     */
    protected int m_iPowerResponse;

    /**
     * Printer Status capability structure.
     */
    protected PrinterStateCapStruct m_objPrinterStateCapStruct;

    /**
     * Battery mode value.
     */
    protected int m_iXmlBatteryMode;

    protected void deleteOtherInstance()
    {
        clearInternalCharList();

        // clear miscellaneous references.
        m_objXMLParser = null;
        m_objXMLDeviceInfo = null;
        m_objUPOSExceptionCreator = null;
    }

    protected void initializeProperties()
    {
        setInternalCharList();

        initializeCommonProperties();

        initializeJournalProperties();
        initializeReceiptProperties();
        initializeSlipProperties();

        // Property setting about capStatistics and capUpdateStatistics
        m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
        m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);

        // Property setting about capCompareFirmwareVersion and capUpdateFirmware
        m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
        m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);
    }

    /**
     * Initialize PageMode class
     *
     * @param iStationIndex (i)Station Index
     * @throws JposException
     *              Failed to create or initialize the PageMode instance<br>
     */
    protected void initializePageModeStation(int iStationIndex) throws JposException
    {
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // PageMode Available?
        if(objProperties.getCapStnPageMode(iStationIndex)){

            BasePageMode objPageMode = null;
            // Create PageMode instance
            objPageMode = createPageModeInstance(
                                        m_astrXmlPageModeClass[iStationIndex],
                                        m_astrXmlPageModeClassAssem[iStationIndex]);

            try{
                // PageMode instance initialize
                objPageMode.initializePageModeInstance(iStationIndex, objProperties);

                //write command creator
                objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);

                //Set device Capability
                objPageMode.setDeviceCapability(m_objCapStruct);

                objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);

                //Set UnicodeCharacterControl
                if(objPageMode instanceof UnicodePageModeManager) {
                    ((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
                }

                if (objPageMode instanceof UnicodePageModeManager) {
                    ((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
                }

                try {
                    // A rejected service reference is ignored; the page mode is still used.
                    objPageMode.setPrinterService(this);
                } catch(IllegalParameterException e) {
                    // Ignored.
                }

                // Only index 1, the slip station, gets the slip emphasis.
                if(iStationIndex == 1) {
                    //set Emphasis
                    objPageMode.setEmphasis(m_iSlipEmphasis);
                }
            }
            catch(IllegalParameterException ex){
                // The instance is stored only after every setup step succeeds, so a failure leaves
                // the slot as it was.
                throw new JposException(-1, ex.getMessage(), ex);
            }

            m_aobjPageMode[iStationIndex] = objPageMode;
        }
    }

    /**
     * Create instance of PageMode class
     *
     * @param strClassName (i)Class name
     * @param strAssemblyName (i)Assembly name (not used)
     * @throws JposException
     *              Create failed
     * @return BasePageMode class instance
     */
    protected BasePageMode createPageModeInstance(
                                        String strClassName,
                                        String strAssemblyName) throws JposException
    {
        Class objClass           = null;
        BasePageMode objPageMode = null;

        try{
            // strAssemblyName is not used. The class must have a public no-argument constructor
            // and extend BasePageMode; any failure, including a null name, becomes JposException
            // -1.
            objClass = Class.forName(strClassName);
            objPageMode = (BasePageMode)objClass.newInstance();
            return objPageMode;
        }
        catch(Exception ex){
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Delete PageMode class
     */
    protected void deletePageModeInstance()
    {
        // Each slot is deleted and set to null, so repeated calls do nothing.
        deletePageModeInstance(2);
        deletePageModeInstance(0);
        deletePageModeInstance(1);
    }

    /**
     * Delete PageMode class
     *
     * @param iStation (i)Station Number
     */
    protected void deletePageModeInstance(int iStation)
    {
        if(m_aobjPageMode[iStation] != null){
            //Call PageMode delete method
            m_aobjPageMode[iStation].deleteInstance();
            m_aobjPageMode[iStation] = null;
        }
    }

    /**
     * This method is a claim method.
     *
     * @param iTimeout (i)Time(ms)
     * @throws JposException
     *          JPOS_E_ILLEGAL - Parameter is illegal, or the device access right has not been acquired<br>
     */
    synchronized public void claim(int iTimeout)
            throws JposException
    {
        int iMultiInterfacePrintingTimeout = 0;

        //Check that services is in open condition
        checkOpen();

        //Parameter is illegal
        if(iTimeout != -1 && iTimeout < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        // A second claim while already claimed returns quietly and does not reinitialize the
        // device.
        if(m_objProperties.getClaimed()) {
            return;
        }

        claimExclusivePretension(iTimeout);

        // The multi-interface wait is capped at 20000 ms. 5000 stays 5000, while 30000 and
        // JPOS_FOREVER both become 20000.
        if(iTimeout <= 20000 &&
           iTimeout != JposConst.JPOS_FOREVER) {

            iMultiInterfacePrintingTimeout = iTimeout;
        }
        else {
            iMultiInterfacePrintingTimeout = 20000;
        }

        if(!m_bXmlMultiInterfacePrinting) {
            //Open communication port
            openPort();
        }
        else {

            connectPort(iMultiInterfacePrintingTimeout);
        }

        claimDevice();

        // Claimed is set only after the port and the device are both ready. Any failure above
        // leaves it false.
        m_objProperties.setClaimed(true);
    }

    /**
     * Initialize the device after the port has been opened.
     *
     * @throws JposException
     *           Failed to initialize the device
     */
    protected void claimDevice() throws JposException
    {
        // Temporarily stores the initialization class.
        BasePrinterInitialization objTempPrinterInit = null;

        try{
            if(!m_bCompatibleMode) {

                //Initialize device of control
                initializeDevice();

                // Temporarily stores the initialization class.
                objTempPrinterInit = m_objPrinterInit;

                // During updateProperties and updateUsingCommand, m_objPrinterInit temporarily
                // points to a PrinterPreInitialization. The instance created by initializeDevice
                // is put back afterwards, and also in the catch below.
                m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
                m_objPrinterInit = m_objPrinterPreInit;
                //Initialize properties
                updateProperties();
                //Update properties that require commands
                updateUsingCommand();
                // Returns the original initialization class.
                m_objPrinterInit = objTempPrinterInit;
            }
            else {

                //Initialize device of control
                initializeDevice();
            }
        }
        catch(JposException ex) {

            if(!m_bCompatibleMode) {
                // Returns the original initialization class.
                m_objPrinterInit = objTempPrinterInit;
            }

            releaseDevice();

            // For a plain port the original exception passes through. For multi-interface printing
            // every failure is reported as JPOS_E_ILLEGAL 1031 after the disconnect sequence.
            if(!m_bXmlMultiInterfacePrinting) {
                closePort();
                throw ex;
            }
            else {
                disconnectPort();

                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1031, "The device access right has not been acquired.");
            }
        }
    }

    /**
     * release yourself (DeviceService class)
     *
     * @see #releaseDevice
     * @see #deleteResponseInstance
     *
     * @throws JposException
     *          JPOS_E_ILLEGAL - The device is not claimed
     */
    synchronized public void release() throws JposException
    {
        //Check that services is in open condition
        checkOpen();

        //Whether you accept the service object?
        if(! m_objProperties.getClaimed()){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 0, "The exclusive access right had not been acquired.");
        }

        //if device enabled.
        if(m_objProperties.getDeviceEnabled()==true){

            // Queued output is cleared and locks are dropped before the device is disabled, so
            // nothing is left pending when it goes down.
            if(m_objDataQueue!=null){

                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
                m_objDataQueue.clearData();
                TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            }

            clearAllPrinterLocks();

            disableDevice();

            //Device enabled = false
            m_objProperties.setDeviceEnabled(false);
        }

        releaseDevice();

        // The port is closed the same way claim opened it: closePort for a plain port,
        // disconnectPort for multi-interface printing.
        if(!m_bXmlMultiInterfacePrinting) {
            closePort();
        }
        else {
            disconnectPort();
        }

        // Claimed = false
        m_objProperties.setClaimed(false);
    }

    /**
     * Release device
     */
    protected void releaseDevice()
    {
        // Error recovery runs first, while m_objConfirmState still exists. deleteResponseInstance
        // later sets it to null.
        releaseRecoverError();

        if(m_objPrinterInit != null) {

            m_objPrinterInit.removePrinterInitializeListener(this);
            // stopInitialization is called only when the initialization was marked as started. The
            // flag is cleared so that a second release does not stop it again.
            if(m_bInitialized) {
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
                m_objPrinterInit.stopInitialization();
                TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
                m_bInitialized = false;
            }
        }

        // Stop firmware recover process
        suspendRecoverFromFirmwareProcess();

        // Delete statistics.
        deleteStatistics();

        //Delete Output Instance.
        deleteOutputInstance();

        //Delete Init Information
        deleteInitInformation();

        //Delete Response Instance
        deleteResponseInstance();

        //Clear Buffering Data
        clearBufferingData();

        //Clear Error Event List
        clearAllEvents();
        //Release Exclusive access
        releaseExclusiveAccess();
    }

    /**
     * Recover from error
     */
    protected void releaseRecoverError()
    {
        if( m_objConfirmState != null ) {
            int iErrorState = m_objConfirmState.getPrinterPropStruct().getErrorState();
            // Only these error states are recovered on release.
            if( iErrorState == 5002
                    || iErrorState == 5003) {
                // Recovery failures are ignored so that release always finishes.
                try {

                    //Recover from error
                    recoverError();
                }
                catch(JposException ex) {
                }
            }
        }
    }

    /**
     * Open communication port
     *
     * @throws JposException
     *           Could not open port
     */
    protected void openPort() throws JposException
    {
        try {
            // USB-serial mode has to be set before the port is opened.
            if(m_objPort instanceof PortControl_USBSerialCompatible) {
                ((PortControl_USBSerialCompatible)m_objPort).setUSBSerialMode(m_bUSBSerialCompatible);
            }

            m_objPort.openPort();
        }
        catch(CommControlException ex) {
            // A failed open gives up exclusive access and counts as a failed claim. This needs
            // m_objUPOSExceptionCreator, which deleteOtherInstance sets to null.
            releaseExclusiveAccess();
            m_iClaimErrorCount++;
            throw m_objUPOSExceptionCreator.createJposException(ex);
        }
    }

    /**
     * Open the port and wait until the printer accepts this interface.
     *
     * @param iTimeout (i)Time(ms)
     * @throws JposException
     *           The device access right has not been acquired
     */
    protected void connectPort(int iTimeout) throws JposException
    {
        try {
            // openPort has already released exclusive access and counted the failure; only the
            // error code changes here.
            openPort();
        }
        catch(JposException ex) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1031, "The device access right has not been acquired.");
        }

        try {
            PortHandlerIOStruct phis = new PortHandlerIOStruct();
            phis.setCommandID(10000);
            phis.setRequestType(0);
            m_objPort.ioControl(phis);

            m_objPort.setAsyncMode(false);

            byte[] abyWriteCheckMultiInterfaceData = {0x10, 0x14, 0x06, 0x04, 0x00, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};

            // -1 matches any byte
            byte[] abyBaseData = {0x37, 0x5C, -1, 0x00};
            byte[] abyResponseData = {0, 0, 0, 0};
            boolean bValue = false;

            // lTimeout starts at about iTimeout. Each write and each read is given at least 1000
            // ms even when less time remains, so the loop can run past iTimeout. With iTimeout 0
            // there is still one attempt: the write gets 1000 ms, the read gets 1000 ms, and then
            // the remaining time is negative, which ends the loop.
            long lLimitTime = System.currentTimeMillis() + iTimeout;
            long lTimeout = lLimitTime - System.currentTimeMillis();

            // Repeat the request until the printer answers with 0x30 or the time runs out.
            do {
                if(lTimeout < 1000) {
                    lTimeout = 1000;
                }

                m_objPort.writePortSync(abyWriteCheckMultiInterfaceData, 0, abyWriteCheckMultiInterfaceData.length, 1, (int)lTimeout, this);

                lTimeout = lLimitTime - System.currentTimeMillis();
                if(lTimeout < 1000) {
                    lTimeout = 1000;
                }

                bValue = confirmCommandResponse(abyBaseData, abyResponseData, (int)lTimeout);

                // Index 2 is the wildcard position in abyBaseData, so any byte is accepted there.
                // Only 0x30 counts as success; any other value repeats the request until the time
                // runs out.
                if(bValue && abyResponseData[2] == 0x30) {
                    break;
                }

                lTimeout = lLimitTime - System.currentTimeMillis();
            } while(lTimeout > 0);

            // The loop can also end because time ran out, so success is checked again here. Only
            // on success are request type 1 and async mode applied, which undoes the type 0
            // request and sync mode set before the handshake.
            if(bValue && abyResponseData[2] == 0x30) {
                phis.setCommandID(10000);
                phis.setRequestType(1);
                m_objPort.ioControl(phis);

                m_objPort.setAsyncMode(true);
                return;
            }

            // The port is already open at this point, so a failed handshake must close it as well
            // as release exclusive access. The caller sees the same 1031 error as for a
            // communication failure.
            closePort();
            releaseExclusiveAccess();
            m_iClaimErrorCount++;
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1031, "The device access right has not been acquired.");
        }
        catch(CommControlException ex) {
            closePort();
            releaseExclusiveAccess();
            m_iClaimErrorCount++;
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1031, "The device access right has not been acquired.");
        }
    }

    /**
     * Close communication port
     */
    protected void closePort()
    {
        // Each step is tried on its own and errors are ignored, so closing never throws on the
        // release or failure paths.
        try {
            m_objPort.closePort();
        }
        catch(CommControlException ex) {
        }

        try {
            m_objPort.deletePortReserveObject(this);
        }
        catch(CommControlException ex) {
        }
    }

    protected void disconnectPort()
    {
        int iOpenCount = 0;

        try {
            // iOpenCount stays 0 if the port name cannot be read, and that skips the end sequence.
            iOpenCount = (Integer) PortControl.g_mapPortName.get(m_objPort.getConnectedPortName());
        }
        catch(CommControlException ex) {
        }

        // The end sequence is sent only when this service is the port's single opener, the power
        // response is not 2002 and the status capabilities exist. In every case the port is closed
        // afterwards.
        if(iOpenCount == 1 &&
           m_iPowerResponse != 2002 &&
           m_objPrinterStateCapStruct != null){

            byte[] abyMultiIntefaceEndCommand = {0x1B, 0x3D, 0x01, 0x0C};
            byte[] abyMultiIntefaceEndCommandBySerial = {0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};

            byte[] abyBaseData = {0x37, 0x25, 0x00};
            byte[] abyResponseData = {0, 0, 0};
            boolean bValue = true;
            boolean bSerialValue = true;

            try {
                PortHandlerIOStruct phis = new PortHandlerIOStruct();
                phis.setCommandID(10000);
                phis.setRequestType(0);
                m_objPort.ioControl(phis);

                m_objPort.setAsyncMode(false);

                // If any of the three ASB bits is set, port type 0 gets the serial end sequence
                // and a 1000 ms response wait. Port types 3 and 5 get a port reset instead.
                if( checkASB(m_iASBResponse, m_objPrinterStateCapStruct.getASB_RecEnd()) ||
                    checkASB(m_iASBResponse, m_objPrinterStateCapStruct.getASB_Cover()) ||
                    checkASB(m_iASBResponse, m_objPrinterStateCapStruct.getASB_Automatically())) {

                    if(m_iXmlPortType == 0) {

                        m_objPort.writePortSync(abyMultiIntefaceEndCommandBySerial, 0, abyMultiIntefaceEndCommandBySerial.length, 0, 1000, this);
                        bValue = confirmCommandResponse(abyBaseData, abyResponseData, 1000);
                        // Once the serial variant has been sent, the general end command below is
                        // never sent, whatever the response was.
                        bSerialValue = false;
                    }

                    if((m_iXmlPortType == 3) ||
                       (m_iXmlPortType == 5)) {

                        m_objPort.resetPort();
                    }
                }

                // bValue starts true, so the general end command goes out whenever the serial
                // branch was not taken. Communication errors are ignored so that closePort still
                // runs.
                if(bValue &&
                   bSerialValue) {

                    m_objPort.writePortSync(abyMultiIntefaceEndCommand, 0, abyMultiIntefaceEndCommand.length, 0, 1000, this);
                }
            }
            catch(CommControlException ex) {
            }
        }

        closePort();
    }

    /**
     * Reads one byte at a time and matches it against abyBaseData in order. A -1 entry accepts any
     * byte. The first mismatch ends the wait with no resync, and the result is false. Matched
     * bytes are copied into abyResponseData, which must be at least as long as abyBaseData; on
     * failure it may hold a partial match.
     */
    protected boolean confirmCommandResponse(byte[] abyBaseData, byte[] abyResponseData, long lTimeout)
    {
        long lEndTime = System.currentTimeMillis() + lTimeout;
        long lWaitTime = lTimeout;
        byte [] abyData = new byte[1];
        int iCount = 0;
        int iDataNumber = 0;

        do {
            try {
                iDataNumber = 0;
                iDataNumber = m_objPort.readPortSync(abyData, 1, (int)lWaitTime, this);
            }
            catch(CommControlException ex) {

                break;
            }

            if(iDataNumber != 0) {

                if(abyData[0] == abyBaseData[iCount] || abyBaseData[iCount] == -1) {

                    abyResponseData[iCount] = abyData[0];
                    iCount ++;
                }
                else {

                    iCount = 0;
                    break;
                }
            }

            // A negative remaining time ends the wait. When the deadline is hit exactly (0),
            // reading continues only while the previous read still returned a byte.
            lWaitTime = lEndTime - System.currentTimeMillis();
            if(lWaitTime < 0) {
                lWaitTime = 0;

                break;
            }
        } while(iCount != abyBaseData.length && (lWaitTime != 0 || iDataNumber != 0));

        return iCount == abyBaseData.length;
    }

    /**
     * A zero mask means the bit is not defined, so it returns false rather than the true that (x &
     * 0) == 0 would give. Every bit of the mask must be set: ASB 0x0C with mask 0x04 gives true,
     * with mask 0x14 gives false.
     */
    protected boolean checkASB(int iASB, int iCheckBit)
    {
        if(iCheckBit == 0) {
            return false;
        }
        else {

            return ((iASB & iCheckBit) == iCheckBit);
        }
    }

    /**
     * Initialize printer service
     * <p>
     *
     * @see #createResponseInstance
     * @see #initializePrinter
     * @see #createOutputInstance
     *
     * @throws JposException
     *              Failed to initialize the device<br>
     */
    protected void initializeDevice() throws JposException
    {
        // The order matters: the response and state objects must exist before the printer is
        // initialized, and output objects are created only after that.
        createResponseInstance();
        initializePrinter();
        createOutputInstance();
    }

    /**
     * Create Response Instance.
     *
     * @see #deleteResponseInstance
     *
     * @throws JposException
     *              JPOS_E_NOSERVICE - Failed create class instance
     */
    protected void createResponseInstance() throws JposException{
        try{
            // The state object is created first because both the response analyzer and the
            // initialization class are wired to it below. A null result from any factory becomes
            // JPOS_E_NOSERVICE.
            m_objConfirmState = (BasePrinterState) PrinterStateFactory.createInstance(
                                                                            m_objEntry,
                                                                            m_strPhysicalDeviceName);
            if(m_objConfirmState == null){
                throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
            }
            else{
                m_objConfirmState.setUsbSerialMode(m_bUSBSerialCompatible);
                m_objConfirmState.setBatteryMode(m_iXmlBatteryMode);
            }

            // create Response Analyzer class
            m_objResponseAnalyzer = ResponseAnalyzerFactory.createInstance(
                                                            m_objPort,
                                                            m_strXmlResAnalyzeClass,
                                                            null);

            if(m_objResponseAnalyzer==null){
                throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
            }
            else{
                m_objResponseAnalyzer.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
                m_objResponseAnalyzer.addPrinterResponseListener(this, true);
            }

            // The endorse font mode is set on the port before the initialization class is created
            // for that port.
            if(m_objPort instanceof PortControl_USBSerialCompatible) {
                ((PortControl_USBSerialCompatible)m_objPort).setEndorseFontMode(m_bEndorseFont);
            }
            // create Initialize class
            m_objPrinterInit = PrinterInitializeFactory.createInstance(
                                                            m_objPort,
                                                            m_strXmlInitClass,
                                                            null);

            if(m_objPrinterInit == null) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, 0, "Could not create an instance.");
            }
            else {

                m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener)m_objConfirmState);
            }

            // The initialization class supplies the status capabilities, and the state object uses
            // them for its analysis.
            PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            m_objConfirmState.setPrinterCapStruct(objCapStruct);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
        }
        catch(IllegalParameterException ex){
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            throw new JposException(-1, ex.getMessage(), ex);
        }
    }

    /**
     * Delete Response Instance
     *
     * @see #createResponseInstance
     */
    protected void deleteResponseInstance(){
        // Listeners are removed before the factories drop their instances, which are looked up by
        // port.
        if( m_objPrinterInit != null ) {
            m_objPrinterInit.removePrinterInitializeListener(this);

            PrinterInitializeFactory.deleteInstance(m_objPort);
            m_objPrinterInit = null;
        }

        if(m_objResponseAnalyzer != null){
            m_objResponseAnalyzer.removePrinterResponseListener(this);

            ResponseAnalyzerFactory.deleteInstance(m_objPort);
            m_objResponseAnalyzer = null;
        }

        if(m_objConfirmState != null){
            PrinterStateFactory.deleteInstance(m_objConfirmState);
            m_objConfirmState = null;
            // The slip index returns to its default of 1 together with the state object.
            m_iCurrentSlipIndex = 1;
        }
    }
}
