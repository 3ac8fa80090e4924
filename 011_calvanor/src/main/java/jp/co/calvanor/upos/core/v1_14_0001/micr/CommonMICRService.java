/*
 * Implements a JavaPOS MICR (check reader) service on top of a printer-style device, driving check
 * insertion, MICR reading and removal through a shared printer state object. open reads the
 * registry entry and the XML device configuration, creates the port control, the exception creator
 * and the decoders; claim opens the port and builds the state, initialization and
 * response-analyzer instances; enabling starts printer initialization and status listening.
 * endInsertion starts a read, and notifyPrinterResponse captures the reply on a listener thread
 * while the caller polls for it. The reply is decoded by analyzeMICRDataResponse into a
 * MICRDataStruct. That struct is parked in a map keyed by event id until fireDataEvent or
 * fireErrorEvent copies it into the properties. Subclasses supply the device-specific insertion,
 * eject and read commands through the abstract hooks.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr;

import java.util.Hashtable;

import javax.swing.JOptionPane;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommSendEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommSendListener;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.DataEventEx;
import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001.micr.decode.BaseMICRDataDecoder;
import jp.co.calvanor.upos.micr.decode.MICRDecoderException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseMICRState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.MICRService114;

/**
 * Besides the JavaPOS service interface, the class registers itself as listener for send
 * completion, printer responses, state changes and initialization status, so several callbacks
 * arrive on threads other than the caller's and meet the synchronized public methods only through
 * the shared flags and monitors below.
 */
public abstract class CommonMICRService extends CommonService implements MICRService114, CommSendListener,
        PrinterResponseListener, StateListener, PrinterInitializeListener {

    // Communication object.
    protected PortInitStruct m_objPortStruct = null;

    /**
     * Communication instance.
     */
    protected BasePortControl m_objPort = null;

    /**
     * Response analyzer instance.
     */
    protected BasePrinterResponseAnalyzer m_objPrinterResponse = null;

    /**
     * Printer Initialization instance.
     */
    protected BasePrinterInitialization m_objPrinterInit = null;

    /**
     * Exception creator instance.
     */
    protected BaseUPOSExceptionCreator m_objExceptionCreator = null;

    /**
     * Reset to 0 each time initializePrinter runs.
     */
    protected int m_iPrinterInitializeCount = 0;

    /**
     * Replaced at open by the InitializeResponseTimeout entry and handed to the initialization
     * object in initializePrinter.
     */
    protected int m_iPrinterInitializeTimeout = 1000;

    /**
     * Replaced at open by the InitializeThreadTime entry and handed to the initialization object
     * as its thread time.
     */
    protected int m_iPrinterInitializeInterval = 25;

    // Printer memory switch.
    protected int m_iPrinterMemorySwitch = 0;

    // State instance.
    protected BaseMICRState m_objMICRState = null;

    // Response analyzer class name.
    protected String m_strAnalyzerClassName = null;

    // Response analyzer assembly name.
    protected String m_strAnalyzerAssemblyName = null;

    // Printer initialization class name.
    protected String m_strInitClassName = null;

    // Printer initialization assembly name.
    protected String m_strInitAssemblyName = null;

    /**
     * Exception creator class name.
     */
    protected String m_strExceptionClassName = null;

    /**
     * Exception creator assembly name.
     */
    protected String m_strExceptionAssemblyName = null;

    // Device name.
    protected String m_strDeviceName = null;

    /**
     * Statistics class name.
     */
    protected String m_strStatisticsClassName = null;

    /**
     * Statistics assembly name.
     */
    protected String m_strStatisticsAssemblyName = null;

    /**
     * Is support statistics.
     */
    protected boolean m_bSupportStatistics = false;

    // Clamp time.
    protected int m_iClampTime = 0;

    // The number of errors as claim.
    protected int m_iClaimErrorCount = 0;

    // MICR decoder class name.
    protected String m_strDecodeClassName = null;

    // MICR decoder assembly name.
    protected String m_strDecodeAssemblyName = null;

    // MICR decoder instance.
    protected BaseMICRDataDecoder m_objDecode = null;

    // Digit check value of XML information.
    protected int m_iDigitCheck = 1;

    // Check type value of XML information.
    protected int m_iCheckType = 0;

    // MICR data response timeout value.
    protected int m_iMICRResponseTimeout = 40000;

    // MICR data waiting flag.
    protected volatile boolean m_bWaitMICRData = false;

    // MICR data response received flag.
    protected volatile boolean m_bMICRDataReceived = false;

    // MICR data event queue.
    protected Hashtable m_vMICRDataQueue = null;

    // Flag for port open.
    protected boolean m_bPortOpen = false;

    // Flow control type of physical device.
    protected int m_iFlow = 1;

    // Power off flag.
    protected boolean m_bPowerOFF = false;

    /**
     * Monitor held for the whole of outputData, so only one write and its completion wait run at a
     * time; created in open and set to null in close.
     */
    protected Object m_objWriteLock = null;

    /**
     * Monitor shared by waitOutput and commSendOccurred; the send callback stores its result and
     * notifies on it.
     */
    protected Object m_objWriteWait = null;

    /**
     * Event type of the most recent send completion; outputData presets it to 2 before each write,
     * so a wait that times out reports 2, and 3 is turned into a power-off error.
     */
    protected int m_iOutputResult = 0;

    /**
     * Set by commSendOccurred and cleared before each write; waitOutput loops until it becomes
     * true or the deadline passes.
     */
    protected volatile boolean m_bOutputResult = false;

    /**
     * Tracks whether exclusivePort last succeeded in taking exclusive access; when false,
     * outputData prefixes each write with m_abySelectPrinter.
     */
    protected boolean m_bPortExclusive = false;

    /**
     * Prefix prepended by outputData to every write made without exclusive port access.
     */
    protected byte m_abySelectPrinter[] = {0x1b, 0x3d, 0x01};

    // Cleaning command.
    protected byte[] m_abyCleaningCommand = null;

    // Clamp time command.
    protected byte[] m_abyClampTimeCommand = null;

    /**
     * Last response accepted by checkMICRResponse while waiting for check data; cleared when a new
     * wait starts and read by analyzeMICRDataResponse after the wait.
     */
    protected byte[] m_abyResponseMICRData = null;

    /**
     * Pre-initialization instance that startDeviceControl swaps into m_objPrinterInit while
     * extendDeviceSetting and initializeCommand run, when getUposVersion returns "false".
     */
    protected BasePrinterInitialization m_objPrinterPreInit = null;

    protected boolean m_bDuringDeviceEnabled = false;

    /**
     * Was it initialize.
     */
    protected boolean m_bInitialized = false;

    /**
     * The marker of status update executed.
     */
    protected boolean m_bStatusUpdateDone = false;

    /**
     * The USB Serial Compatible mode.
     */
    protected boolean m_bUSBSerialCompatible = false;

    // MICR decoder instance(E13B).
    protected BaseMICRDataDecoder m_objDecode_E13B = null;

    // MICR decoder instance(CMC7).
    protected BaseMICRDataDecoder m_objDecode_CMC7 = null;

    /**
     * Set from the ParseCMC7 entry; only when true is the CMC7 decoder instantiated, so with it
     * false m_objDecode_CMC7 stays null.
     */
    protected boolean m_bParseCMC7 = false;

    /**
     * Set from the ReplaceCMC7Character entry, defaulting to true when the entry is absent;
     * controls whether CMC7 raw data is stored with its special characters replaced.
     */
    protected boolean m_bReplaceCMC7Character = true;

    // MICR decoder class name(CMC7).
    protected String m_strDecodeClassName_CMC7 = "";

    /**
     * Comparison results of USBSerialCompatible correspondence (true:supported/ false:not supported)
     */
    protected boolean m_bIsFunction_USBSerialCompatible = false;

    /**
     * The MICR-specific property holder is installed here, so every cast of m_objProperties to
     * MICRProperties in this class relies on this constructor having run.
     */
    public CommonMICRService() {
        m_objProperties = new MICRProperties();
        m_strDeviceServiceDescription = "";
        m_strPhysicalDeviceDescription = "";
        m_strPhysicalDeviceName = "";
    }

    // The methods of the JavaPOS specification.

    public boolean getCapValidationDevice() throws JposException {
        // Like the other MICR getters that follow, only requires the service to be open and
        // returns whatever fireDataEvent or fireErrorEvent last copied into the properties.
        checkOpen();
        return ((MICRProperties) m_objProperties).getCapValidationDevice();
    }

    public String getAccountNumber() throws JposException {
        checkOpen();
        return ((MICRProperties) m_objProperties).getAccountNumber();
    }

    public String getAmount() throws JposException {
        checkOpen();
        return ((MICRProperties) m_objProperties).getAmount();
    }

    public String getBankNumber() throws JposException {
        checkOpen();
        return ((MICRProperties) m_objProperties).getBankNumber();
    }

    public int getCheckType() throws JposException {
        checkOpen();
        return ((MICRProperties) m_objProperties).getCheckType();
    }

    public int getCountryCode() throws JposException {
        checkOpen();
        return ((MICRProperties) m_objProperties).getCountryCode();
    }

    public String getEPC() throws JposException {
        checkOpen();
        return ((MICRProperties) m_objProperties).getEPC();
    }

    public String getRawData() throws JposException {
        checkOpen();
        return ((MICRProperties) m_objProperties).getRawData();
    }

    public String getSerialNumber() throws JposException {
        checkOpen();
        return ((MICRProperties) m_objProperties).getSerialNumber();
    }

    public String getTransitNumber() throws JposException {
        checkOpen();
        return ((MICRProperties) m_objProperties).getTransitNumber();
    }

    // setDeviceEnabled method
    public synchronized void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        // Requires open and claimed; setting the current value again returns without re-running
        // initialization or listener setup.
        checkOpenClaim();

        if (m_objProperties.getDeviceEnabled() == deviceEnabled) {
            return;
        }

        // Initialization runs before the property is changed, so an exception from
        // initializeOnEnable leaves DeviceEnabled false.
        if (deviceEnabled) {
            initializeOnEnable();
        }

        doDeviceEnabled(deviceEnabled);
    }

    /**
     * DeviceEnabled phase instance initialization.
     * @throws JposException
     */
    protected void initializeOnEnable()
            throws JposException {

        // When getUposVersion returns "true", initialization already ran synchronously during
        // claim in initializePrinter, so nothing is left to do on enable.
        String ver_info = CommonProperties.getUposVersion();

        if (ver_info.equals("true")) {
            return;
        }

        // Initialization has already been done, so only the power supply is checked.
        if (m_bInitialized) {
            checkPrinterPowerOff();
            return;
        }

        // A synchronous initialization is tried first; if it or completeInitialize throws, the
        // power check below turns a switched-off device into an immediate error, and otherwise
        // initialization continues asynchronously and completes through notifyInitStatus.
        try {

            // Initializes the printer.
            m_objPrinterInit.startInitialization();
            completeInitialize();
        } catch (JposException ex) {
            // If the power supply is OFF, it immediately returns failure.
            checkPrinterPowerOff();

            m_objPrinterInit.startAsyncInitialization(this);
        }
        // Registered in both outcomes so later initialization and recovery status changes reach
        // notifyInitStatus.
        m_objPrinterInit.addPrinterInitializeListener(this);
    }

    protected void checkPrinterPowerOff()
            throws JposException {
        try {
            // A port power status of 4 is treated as power off; in USB serial compatible mode 4 is
            // first rewritten to 3, so that check never fires there.
            int power_check = m_objPort.getPowerStatus();

            // USB Serial support
            if (m_bUSBSerialCompatible && (power_check == 4)) {
                power_check = 3;
            }

            if (power_check == 4) {
                throw new PrinterStateException(2002, "The power supply of the device is off.");
            }
        } catch (CommControlException cce) {
            // A communication error counts as power off only while the device is still disabled
            // and only for this exact message; any other communication error is swallowed and the
            // method returns normally.
            try {
                // While the device is not enabled, an incorrect response means the power is off.
                if (super.getDeviceEnabled() == false) {
                    if (cce.getMessage().equals("Enpc response was incorrect.")) {
                        throw new PrinterStateException(2002, "The power supply of the device is off.");
                    }
                }
            } catch (PrinterStateException ex) {
                throw createUPOSException(ex);
            }
        } catch (PrinterStateException ex) {
            throw createUPOSException(ex);
        }
    }

    protected void deviceStatusUpdate() {
        // set StateEvent listener
        try {
            // Builds the set of state events to receive: 64 when bit 0x40 of the initialization
            // object's other-function value is set, plus 1 when PowerNotify is 1; with both, for
            // example, the mask is 65.
            int iNotifyEventType = 0x0;
            if (0 != (m_objPrinterInit.getOtherFunction() & 0x40)) {
                iNotifyEventType = 64;
            }

            if (1 == m_objProperties.getPowerNotify()) {
                iNotifyEventType |= 1;
            }
            // A rejected listener registration is ignored, but the status update below is still
            // requested so the current state gets reported.
            m_objMICRState.addStateListener(this, iNotifyEventType, false);
        } catch (IllegalParameterException e) {

        }
        m_objMICRState.notifyStatusUpdate(this);
    }

    protected void resetDeviceStatusUpdate() {
        // remove StateEvent listener
        try {
            // PowerState goes back to unknown so that the next enable reports the first power
            // event again instead of skipping it as unchanged in updateState.
            m_objMICRState.removeStateListener(this);
        } catch (IllegalParameterException e) {

        }
        m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
    }

    /**
     * The up to date processing when validity / invalidation of DeviceEnabled is done
     *
     * @param bDeviceEnabled True is valid, False is invalid
     **/
    protected void doDeviceEnabled(boolean bDeviceEnabled) {
        // Enabling sets the property before registering the state listener, because updateState
        // drops power events while DeviceEnabled is false.
        if (bDeviceEnabled) {
            m_objProperties.setDeviceEnabled(true);

            // setting event listener
            deviceStatusUpdate();
        } else {
            m_objProperties.setDeviceEnabled(false);
            resetDeviceStatusUpdate();
        }
    }

    /**
     * The definition method of DataEventEnabled
     *
     * @param dataEventEnabled True/False
     */
    public synchronized void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        checkOpen();
        // Unchanged values return early; otherwise notifyEvent lets the event thread deliver any
        // data events that were held back while delivery was disabled.
        if (m_objProperties.getDataEventEnabled() == dataEventEnabled) {
            return;
        }
        m_objProperties.setDataEventEnabled(dataEventEnabled);
        notifyEvent();  //notify to internal queue.
    }


    // open method
    public synchronized void open(String logicalName, EventCallbacks cb) throws JposException {

        // The service-level open runs first so that m_objEntry is available to the settings
        // readers below.
        serviceOpen(logicalName, cb, 3);

        m_objProperties.reset();
        setSupportCheckHealth(4);
        configCheckHealthDialog("MICR Service", "Insert Check", true, "Read MICR");

        BaseXMLDeviceInfo objDeviceInfo = null;
        // The order matters: initializeServiceSetting decides USB serial compatible mode, which
        // createPortControl needs to pick the port type; a failure here only needs serviceClose
        // because nothing else has been created yet.
        try {
            initializeServiceSetting();
            initializePrinterSetting();
            createPortControl();
        } catch (JposException jex) {
            serviceClose();
            throw jex;
        }

        // Failures in this second stage undo the decoder, exception creator and port control
        // created so far before closing the service, leaving the object as before open.
        try {
            objDeviceInfo = loadDeviceInfo(m_strPhysicalDeviceName);
            readDeviceConfig(objDeviceInfo);
            createUPOSExceptionCreator();

            // MICR Decoder
            m_objDecode = createMICRDecoder(objDeviceInfo);

            extendOpen(objDeviceInfo);

        } catch (JposException jex) {
            m_objDecode = null;
            deleteUPOSExceptionCreator();
            deletePortControl();
            serviceClose();
            throw jex;
        }

        // initializeProperties reads the port's power capability, so it must follow
        // createPortControl.
        initializeProperties();

        // Create MICR queue
        m_vMICRDataQueue = new Hashtable();

        // These monitors and the data map must exist before the event thread starts, because event
        // delivery and output both synchronize on them.
        m_objWriteLock = new Object();
        m_objWriteWait = new Object();

        startEventThread();
        m_objProperties.setState(JposConst.JPOS_S_IDLE);
    }

    // close method
    public synchronized void close() throws JposException {
        // Releasing first lets release tear down the printer instances while the port control they
        // are keyed by still exists.
        checkOpen();
        if (m_objProperties.getClaimed()) {
            release();
        }
        extendClose();

        // The event thread is stopped before the map is cleared and nulled, so fireDataEvent and
        // fireErrorEvent no longer run against it.
        stopEventThread();

        // Delete UPOS exception creator
        deleteUPOSExceptionCreator();

        // Delete communicate object
        deletePortControl();

        // Clear MICR queue
        m_vMICRDataQueue.clear();
        m_vMICRDataQueue = null;

        m_objWriteLock = null;
        m_objWriteWait = null;

        m_objProperties.setState(JposConst.JPOS_S_CLOSED);
        serviceClose();
    }

    // claim method
    public synchronized void claim(int timeout) throws JposException {
        checkOpen();
        // -1 means wait forever and any other negative value is rejected; a service that is
        // already claimed returns without re-initializing.
        if ((timeout != -1) && (timeout < 0)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        if (m_objProperties.getClaimed()) {
            return;
        }

        // port open, busy check, printer initialization, create printer instance
        claimExclusivePretension(timeout);

        // If opening the port or starting device control fails, the port is closed and the
        // exclusive claim dropped, so a failed claim leaves no access held; startDeviceControl
        // already deletes its own printer instances on failure.
        try {
            openPort();
            startDeviceControl();
        } catch (JposException ex) {
            closePort();
            releaseExclusiveAccess();
            throw ex;
        }
        m_objProperties.setClaimed(true);
    }

    // release method
    public synchronized void release() throws JposException {
        checkOpen();
        if (!m_objProperties.getClaimed()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The exclusive access right had not been acquired.");
        }

        // Disabling first removes the state listener before endDeviceControl deletes the state
        // object it is registered with.
        if (m_objProperties.getDeviceEnabled()) {
            doDeviceEnabled(false);
        }

        // Device control ends before the port closes because stopping initialization and saving
        // statistics may still use the port.
        endDeviceControl();

        closePort();
        clearAllEvents();

        doClearInput();
        releaseExclusiveAccess();
        m_objProperties.setClaimed(false);
    }

    // clearInput method
    public synchronized void clearInput() throws JposException {
        checkOpenClaim();
        doClearInput();
    }

    /**
     * Deletes input event
     */
    protected void doClearInput() {
        // Queued input events, parked MICR data and DataCount are cleared under the same lock that
        // queueDataEvent and fireDataEvent hold, so no data entry can be added or consumed
        // halfway; State is then reset to idle.
        synchronized (m_vMICRDataQueue) {
            clearInputEvents();
            // Clear MICR queue
            m_vMICRDataQueue.clear();
            m_objProperties.setDataCount(0);
        }
        m_objProperties.setState(JposConst.JPOS_S_IDLE);
    }

    /**
     * Deletes input Property
     */
    public void clearInputProperties() throws JposException {
        // Only the MICR result properties are reset: strings to empty, and check type and country
        // code to their unknown constants.
        checkOpenClaim();
        ((MICRProperties) m_objProperties).setAccountNumber("");
        ((MICRProperties) m_objProperties).setAmount("");
        ((MICRProperties) m_objProperties).setBankNumber("");
        ((MICRProperties) m_objProperties).setCheckType(MICRConst.MICR_CT_UNKNOWN);
        ((MICRProperties) m_objProperties).setCountryCode(MICRConst.MICR_CC_UNKNOWN);
        ((MICRProperties) m_objProperties).setEPC("");
        ((MICRProperties) m_objProperties).setRawData("");
        ((MICRProperties) m_objProperties).setSerialNumber("");
        ((MICRProperties) m_objProperties).setTransitNumber("");
    }

    // directIO method
    public synchronized void directIO(int command, int[] data, Object object) throws JposException {
        // Both array and object must be non-null even for command 0, which uses neither.
        checkOpenClaimEnable();

        if (data == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        if (object == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

        // Command 0 runs the cleaning sequence; every other command is passed to the common
        // service implementation.
        switch (command) {
            case 0:
                directIO_Cleaning();
                break;

            default:
                super.directIO(command, data, object);
                break;
        }
    }

    protected void directIO_Cleaning()
            throws JposException {

        int iSlipState = m_objMICRState.getMICRSelect();
        // Cleaning requires the printer to be online and a form to reach state 1121 at once,
        // because doBeginInsertion is called with a zero timeout.
        checkPrinterCondition();

        try {
            doBeginInsertion(0);
        } catch (JposException jex) {
            // On failure the state is re-read, and a pending wait-for-insertion (state 1120) is
            // cancelled so the device is not left waiting for a form; errors from that cancel are
            // ignored.
            iSlipState = m_objMICRState.getMICRSelect();
            if (iSlipState == 1120) {
                try {
                    cancelWaitInsertionMode();
                } catch (JposException jex2) {
                }
            }

            // A timeout or the 1005 and 1024 feasibility errors all become one ILLEGAL 1005 error;
            // any other failure is rethrown unchanged.
            if ((jex.getErrorCode() == JposConst.JPOS_E_TIMEOUT) ||
                    (jex.getErrorCodeExtended() == 1005) ||
                    (jex.getErrorCodeExtended() == 1024)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                        "Cleaning cannot be executed under the current condition.");
            }
            throw jex;
        }

        // Sent only after insertion succeeded, through the normal flow-controlled path without
        // requesting exclusive access.
        outputData(m_abyCleaningCommand);
    }

    // beginInsertion method
    public synchronized void beginInsertion(int timeout) throws JposException {
        // UPOS compliance level determination
        String ver_info = CommonProperties.getUposVersion();

        checkOpenClaimEnable();

        // Only when getUposVersion returns "false" must initialization have finished, because
        // initialization may then still be running asynchronously from enable.
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        // -1 waits forever; other negative timeouts are rejected before any state is read or
        // changed.
        if ((timeout != -1) && (timeout < 0)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        checkStateIdle();
        doBeginInsertion(timeout);
    }

    /**
     * The execution of the beginInsertion method
     */
    protected void doBeginInsertion(int iTimeout) throws JposException {
        int iSlipState = 0;

        // State 1100 is the only state in which the insertion mode is switched on here; from any
        // other state that passed the check, the method just waits for state 1121.
        iSlipState = m_objMICRState.getMICRSelect();
        checkBeginInsertionFeasible(iSlipState);

        if (iSlipState == 1100) {
            changeWaitInsertionMode();
        }

        int iRequestState = 1121;
        waitMICRStateChange(iRequestState, iTimeout);
    }

    /**
     * Checks the situation in which the beginInsertion method can be executed.
     */
    protected void checkBeginInsertionFeasible(int iSlipState) throws JposException {

        // Locking the state object keeps setting the form control mode and confirming the
        // condition atomic against other code that locks it; begin insertion uses mode 1.
        synchronized (m_objMICRState) {
            try {
                m_objMICRState.setFormControlMode(1);
                m_objMICRState.confirmCondition(6);
            } catch (PrinterStateException ex) {
                // Only error code 1 is remapped here: extended code 1024 becomes FAILURE 1024 and
                // every other case becomes ILLEGAL 1005, while other codes go through the
                // exception creator.
                if (ex.getErrorCode() != 1) {
                    throw createUPOSException(ex);
                }
                if (ex.getErrorCodeExtended() == 1024) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(),
                            ex);
                }

                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex
                        .getMessage(), ex);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }


    // beginRemoval method
    public synchronized void beginRemoval(int timeout) throws JposException {
        // UPOS compliance level determination
        String ver_info = CommonProperties.getUposVersion();

        checkOpenClaimEnable();

        // As in beginInsertion, the initialization check applies only when getUposVersion returns
        // "false"; unlike beginInsertion, State is not required to be idle.
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        if ((timeout != -1) && (timeout < 0)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        doBeginRemoval(timeout);
    }

    /**
     * Execution of the beginRemoval method
     */
    protected void doBeginRemoval(int iTimeout) throws JposException {
        int iSlipState = 0;

        // Eject mode is switched on only from state 1124; in all cases the method then waits for
        // state 1100, which here marks a completed removal.
        iSlipState = m_objMICRState.getMICRSelect();

        // feasibility check.
        checkBeginRemovalFeasible(iSlipState);

        if (iSlipState == 1124) {
            try {
                changeEjectMode();
            } catch (JposException jex) {
                throw jex;
            }
        }

        int iRequestState = 1100;
        waitMICRStateChange(iRequestState, iTimeout);

        // Queried after the wait but its result is not used by this method.
        m_objMICRState.isRemovalSuccess();
    }

    /**
     * Checks the situation in which the beginRemoval method can be executed.
     */
    protected void checkBeginRemovalFeasible(int iSlipState) throws JposException {

        synchronized (m_objMICRState) {
            try {
                // Begin removal uses form control mode 3.
                m_objMICRState.setFormControlMode(3);
                m_objMICRState.confirmCondition(6);

            } catch (PrinterStateException ex) {
                // When the form is already at state 1100 and the state object reports a successful
                // removal, the failed condition is ignored and the method returns normally, so
                // beginRemoval after an already completed removal succeeds at once.
                if ((iSlipState == 1100) && m_objMICRState.isRemovalSuccess()) {
                    return;
                }
                if (ex.getErrorCode() != 1) {
                    throw createUPOSException(ex);
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex
                        .getMessage(), ex);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }

    // endInsertion method
    public synchronized void endInsertion() throws JposException {
        // UPOS compliance level determination
        String ver_info = CommonProperties.getUposVersion();

        checkOpenClaimEnable();

        if (ver_info.equals("false")) {
            checkInitialized();
        }

        checkStateIdle();
        doEndInsertion();
    }

    /**
     * Execution of the endInsertion method
     */
    protected void doEndInsertion() throws JposException {
        // If the feasibility check fails while the device waits for insertion (state 1120), that
        // wait is cancelled before the error is rethrown.
        int iSlipState = m_objMICRState.getMICRSelect();
        try {
            checkEndInsertionFeasible(iSlipState);
        } catch (JposException jex) {
            if (iSlipState == 1120) {
                try {
                    cancelWaitInsertionMode();
                } catch (JposException jex2) {
                }
            }

            throw jex;
        }

        try {
            // startMICRProcess is a subclass hook that begins the read; the response is captured
            // by notifyPrinterResponse only while m_bWaitMICRData is true, otherwise waitMICRData
            // can end only by a printer error or by its timeout.
            startMICRProcess();
        } catch (JposException jex) {
            throw jex;
        }

        try {
            // An error found while waiting is queued as an error event and marks data as received
            // without throwing, so m_abyResponseMICRData can be null here; analyzeMICRDataResponse
            // then returns 0 and the normal end path runs.
            waitMICRData(m_iMICRResponseTimeout);
            int iErrorResponse = analyzeMICRDataResponse(m_abyResponseMICRData);

            // Extended codes 206 and 201, whose texts in getErrorString are a paper jam and no
            // check inserted, cancel the read; every other result, including 0 for success, ends
            // it normally.
            if ((iErrorResponse == 206) ||
                    (iErrorResponse == 201)) {
                cancelMICRProcess();
            } else {
                endMICRProcess();
            }
        } catch (JposException jex) {
            // On a timeout or other failure the wait flag is cleared before cancelling, so a late
            // response cannot be stored after the call has failed.
            setMICRDataWaitMode(false);

            cancelMICRProcess();
            throw jex;
        }

    }

    /**
     * Checks the situation in which the endInsertion method can be executed.
     */
    protected void checkEndInsertionFeasible(int iSlipState) throws JposException {

        synchronized (m_objMICRState) {
            try {
                // End insertion uses form control mode 2.
                m_objMICRState.setFormControlMode(2);
                m_objMICRState.confirmCondition(6);
            } catch (PrinterStateException ex) {
                if (ex.getErrorCode() != 1) {
                    throw createUPOSException(ex);
                }
                if (ex.getErrorCodeExtended() == 1024) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(),
                            ex);
                }
                // States -1, 1100, 1110 and 1120 report JPOS_EMICR_NOCHECK so the application
                // learns that no check is in place; other refused states give ILLEGAL 1005.
                if ((iSlipState == -1)
                        || (iSlipState == 1100)
                        || (iSlipState == 1110)
                        || (iSlipState == 1120)

                        ) {
                    throw new JposException(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NOCHECK,
                            ex.getMessage(), ex);
                }

                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex
                        .getMessage(), ex);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }

    // endRemoval method
    public synchronized void endRemoval() throws JposException {
        // UPOS compliance level determination
        String ver_info = CommonProperties.getUposVersion();

        checkOpenClaimEnable();
        if (ver_info.equals("false")) {
            checkInitialized();
        }

        doEndRemoval();
    }

    /**
     * Execution of the endRemoval method
     */
    protected void doEndRemoval() throws JposException {
        int iSlipState = 0;

        // endRemoval only validates the state; it sends no command and waits for nothing.
        iSlipState = m_objMICRState.getMICRSelect();

        // feasibility check.
        checkEndRemovalFeasible(iSlipState);
    }

    /**
     * Checks the situation in which the endRemoval method can be executed.
     */
    protected void checkEndRemovalFeasible(int iSlipState) throws JposException {

        synchronized (m_objMICRState) {
            try {
                // End removal uses form control mode 4.
                m_objMICRState.setFormControlMode(4);
                m_objMICRState.confirmCondition(6);
            } catch (PrinterStateException ex) {
                if (ex.getErrorCode() != 1) {
                    throw createUPOSException(ex);
                }

                // States 1114, 1115, 1125 and 1126 report JPOS_EMICR_CHECK, signalling that a
                // check is still present.
                if ((iSlipState == 1114)
                        || (iSlipState == 1115)
                        || (iSlipState == 1125)
                        || (iSlipState == 1126)
                        ) {
                    throw new JposException(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_CHECK,
                            ex.getMessage(), ex);
                }
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, ex
                        .getMessage(), ex);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }
    }

    // Event invokes
    public void fireDataEvent(DataEvent e) {
        // Each data event carries an id whose parsed check data sits in the map; an event whose id
        // is missing, for example after clearInput emptied the map, is dropped without being
        // delivered.
        synchronized (m_vMICRDataQueue) {
            DataEventEx objEventEx = (DataEventEx) e;
            int iEventID = objEventEx.getEventId();

            MICRDataStruct objData = (MICRDataStruct) m_vMICRDataQueue.remove(new Integer(iEventID));
            if (objData == null) {
                return;
            }

            ((MICRProperties) m_objProperties).setMICRData(objData);
            // DataCount is decremented but never below zero.
            if (m_objProperties.getDataCount() != 0) {
                m_objProperties.setDataCount(m_objProperties.getDataCount() - 1);
            }
        }
        // Delivery turns DataEventEnabled off, as JavaPOS requires, so the application must
        // re-enable it to receive the next data event.
        m_objProperties.setDataEventEnabled(false);

        invokeDataEvent(e);
    }

    /**
     * Checks initialized.
     * @throws JposException
     */
    protected void checkInitialized()
            throws JposException {
        // Only refuses when initialization has not finished and the last status bytes are
        // non-zero; when both are zero the call is allowed even before initialization completes.
        if (!m_bInitialized) {
            int iLastASB = m_objPrinterInit.getLastASB();
            int iLastInkASB = m_objPrinterInit.getLastInkASB();
            if ((iLastASB != 0) || (iLastInkASB != 0)) {

                try {
                    // A specific error decoded from the status bytes is thrown first; only if that
                    // yields nothing is the generic not-initialized failure thrown.
                    m_objMICRState.checkDetailsOfASB(iLastASB, iLastInkASB);
                } catch (PrinterStateException ex) {
                    throw createUPOSException(ex);
                }

                // Not initialized.
                throw new JposException(JposConst.JPOS_E_FAILURE, "It is not initialized.");
            }
        }

    }

    public void fireErrorEvent(ErrorEvent e) {
        synchronized (m_vMICRDataQueue) {
            // Input errors also publish MICR data before delivery: the struct parked under the
            // event id if there is one, as for decode errors, or an empty struct otherwise, as for
            // errors queued by queueErrorEvent.
            if (e.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
                MICRDataStruct micrData = null;
                ErrorEventEx objErrorEx = (ErrorEventEx) e;
                Integer objKey = new Integer(objErrorEx.getEventId());

                if (m_vMICRDataQueue.containsKey(objKey)) {
                    micrData = (MICRDataStruct) m_vMICRDataQueue.remove(objKey);
                } else {
                    micrData = new MICRDataStruct();
                }

                ((MICRProperties) m_objProperties).setMICRData(micrData);
            }
        }
        invokeErrorEvent(e);

        // The response is read after the listener has run, so a clear response chosen by the
        // application also empties the input queue.
        if ((e.getErrorLocus() == JposConst.JPOS_EL_INPUT) ||
                (e.getErrorResponse() == JposConst.JPOS_ER_CLEAR)) {
            doClearInput();
        }
    }

    /**
     * Notified with PrinterResponse event.
     */
    public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent) {
        // Only response types 8192 and 512 are considered, and only while a read is waiting;
        // anything else is ignored.
        if (!((printerResponseEvent.getResponseType() == 8192) || (printerResponseEvent
                .getResponseType() == 512))) {
            return;
        }
        if (!m_bWaitMICRData) {
            return;
        }

        byte[] abyResponse = printerResponseEvent.getResponseByteArray();
        if (checkMICRResponse(abyResponse)) {
            // Store check data response
            updateMICRData(abyResponse);
        }
    }

    /**
     * Update event of the state
     */
    public void updateState(StateEvent objEvent)
            throws IllegalParameterException {
        // Only event type 1 is handled here; other state events arrive but are ignored.
        if (objEvent.getEventType() != 1) {
            return;
        }

        synchronized (m_objProperties) {
            int iPowerState = JposConst.JPOS_PS_UNKNOWN;
            int iPowerEvent = objEvent.getState();

            // Maps each power status event to its PowerState value; the off-offline case leaves
            // m_bPowerOFF unchanged, and an unrecognized value stays unknown and is never
            // reported.
            switch (iPowerEvent) {
                case JposConst.JPOS_SUE_POWER_ONLINE:
                    iPowerState = JposConst.JPOS_PS_ONLINE;
                    m_bPowerOFF = false;
                    break;

                case JposConst.JPOS_SUE_POWER_OFF:
                    iPowerState = JposConst.JPOS_PS_OFF;
                    m_bPowerOFF = true;
                    break;

                case JposConst.JPOS_SUE_POWER_OFFLINE:
                    iPowerState = JposConst.JPOS_PS_OFFLINE;
                    m_bPowerOFF = false;
                    break;

                case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
                    iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
                    break;

                default:
                    break;
            }

            if ((m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED)
                    || (!m_objProperties.getDeviceEnabled()) || (iPowerState == JposConst.JPOS_PS_UNKNOWN)) {
                // 1. power notify = true.
                // 2. device enable = true
                // You cannot notify it unless the information of the power supply is acquired.
                return;
            }

            // Repeated identical states produce no event, so a device staying offline yields one
            // StatusUpdateEvent rather than one per notification.
            if (iPowerState == m_objProperties.getPowerState()) {
                // Skip since it is the same status.
                return;
            }

            // PowerState is updated before the event is queued, so a listener reading the property
            // sees the new value.
            StatusUpdateEvent objPowerEvent = new StatusUpdateEvent(getEventSource(), iPowerEvent);
            m_objProperties.setPowerState(iPowerState);
            queueEvent(3, objPowerEvent);
        }
    }

    // notify initialize.
    public void notifyInitStatus(PrinterInitializeEvent event) {
        // Each status bit is acted on only when it has changed and is now set: bit 1 completes
        // initialization, with any error ignored, and bit 2 finishes an ASB recovery.
        if (event.isChangeStatus(1)) {
            // Printer initialization completion.
            if (event.checkStatus(1)) {
                try {
                    completeInitialize();
                } catch (JposException e) { }
            }
        }
        if (event.isChangeStatus(2)) {
            // ASB recovery completion.
            if (event.checkStatus(2)) {
                completeRecovery();
            }
        }
    }

    // complete initialize.
    protected void completeInitialize()
            throws JposException {
        // The flag makes this idempotent, since it can be reached both from a successful
        // synchronous initialization and from the asynchronous notification.
        if (m_bInitialized) {
            return;
        }

        // After the end of initialization.
        try {
            // Errors from the subclass device settings do not stop initialization from being
            // marked complete.
            extendDeviceSetting();
        } catch (JposException je) {
        }

        initializeCommand();
        // Initialize statistics data.
        initializeStatistics();

        m_bInitialized = true;
    }

    // complete recovery.
    protected void completeRecovery() {
        // Only when statistics data is supported.
        if (m_bSupportStatistics) {
            // The save is not forced here; deleteStatistics forces it on release.
            boolean bForce = false;
            // Update statistics.
            saveStatisticsData(bForce);
            // If the serial number does not match the current printer, recreate the statistics data.
            if ((m_objPrinterInit.getSerialNo() != null) && (m_objPrinterInit.getSerialNo().length() != 0) &&
                    (getDeviceSerialNumber() != null) && (getDeviceSerialNumber().length() != 0) &&
                    !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())) {
                // Only when both serial numbers are non-empty and differ is the statistics
                // instance rebuilt, so counts from one printer are not merged into another's
                // record.
                deleteStatisticsInstance();
                initializeStatistics();
            }
        }
    }

    // Communication transmission completion notification
    public void commSendOccurred(CommSendEvent commSendEvent) {
        // Notification of send wait
        synchronized (m_objWriteWait) {
            // The result is stored before the flag and the notify, all under the monitor, so
            // waitOutput never sees the flag without the matching result.
            m_iOutputResult = commSendEvent.getType();
            m_bOutputResult = true;
            m_objWriteWait.notify();
        }
    }

    protected void checkExtendInteractive()
            throws JposException {
        // The interactive health check is refused unless State is idle.
        checkStateIdle();
    }

    /**
     * Dialog processing execution
     *
     * @param dlg BaseCheckHealthDialog instance
     * @throws JposException
     */
    protected void doCheckHealthInteractive(BaseCheckHealth dlg)
            throws JposException {
        // Executes BeginInsertion
        boolean bInsert = false;
        // Polls insertion in one-second attempts; each timeout asks the operator to insert a
        // check, and cancelling the dialog leaves the loop without an inserted check, while any
        // non-timeout error aborts at once.
        int iRet = 0;
        do {
            try {
                doBeginInsertion(1000);
                bInsert = true;
            } catch (JposException ex) {
                if (ex.getErrorCode() != JposConst.JPOS_E_TIMEOUT) {
                    throw ex;
                }
                iRet = JOptionPane.showConfirmDialog(null, "Please insert a check.",
                        "beginInsertion",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
                if (iRet != JOptionPane.OK_OPTION) {
                    break;
                }
            }

        } while (!bInsert);

        // EndInsertion is executed.
        try {
            // Removal always runs afterwards, even if the read threw, so the check is ejected;
            // removal errors are ignored.
            doEndInsertion();
        } finally {
            try {
                doBeginRemoval(0);
                doEndRemoval();
            } catch (JposException je) {
                // nothing to do.
            }
        }

        // Rethrow the error recorded by the dialog.
        JposException v_exception = (JposException) dlg.getException();
        if (null != v_exception) {
            throw v_exception;
        }
    }

    /**
     * Initializes service settings.
     *
     * @throws JposException
     */
    protected void initializeServiceSetting()
            throws JposException {

        // Supports statistics data.
        try {
            // Every required entry that is missing or unreadable, or holds a value outside the
            // accepted set, fails open with NOSERVICE.
            m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");

        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Get MICR type.
        try {
            m_iCheckType = m_objEntry.getIntValue("MICRType");

        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Check parameter.
        if ((m_iCheckType != 0) && (m_iCheckType != 1)) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Get digit check value.
        try {
            m_iDigitCheck = m_objEntry.getIntValue("VerifyCheckDigit");

        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Check parameter.
        if ((m_iDigitCheck != 1) && (m_iDigitCheck != 0)) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Get response timeout value.
        try {
            m_iMICRResponseTimeout = m_objEntry.getIntValue("ResponseTime");

        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
        // Zero is accepted and makes waitMICRData poll only once before giving up.
        if (m_iMICRResponseTimeout < 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        int iXmlPortType = -1;
        try {
            iXmlPortType = m_objEntry.getIntValue("PortType");
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Check USB Serial Compatible property
        try {
            // Compatible mode needs the entry true, the port type 2 and
            // m_bIsFunction_USBSerialCompatible true; if the entry cannot be read, the previous
            // value is kept.
            boolean bValue = m_objEntry.getBooleanValue("Upos.USB_Serial");
            if ((bValue) && (iXmlPortType == 2) &&
                    (m_bIsFunction_USBSerialCompatible)) {
                // If isfunction is true, set the value specified in entry
                m_bUSBSerialCompatible = true;
            } else {
                // If isfunction is false, set false.
                m_bUSBSerialCompatible = false;
            }
        } catch (Exception e) {
            // Do not change anything if there is no entry
        }

        try {
            // Only 1 enables CMC7 parsing; any other value disables it, and a missing entry leaves
            // the default false.
            int iValue = m_objEntry.getIntValue("ParseCMC7");
            switch (iValue) {
                case 1:
                    m_bParseCMC7 = true;
                    break;

                case 0:
                default:
                    m_bParseCMC7 = false;
                    break;
            }
        } catch (Exception e) {
            // Do not change anything if there is no entry
        }

        try {
            // Only 0 turns replacement off; any other value or a missing entry turns it on.
            int iValue = m_objEntry.getIntValue("ReplaceCMC7Character");
            switch (iValue) {
                case 0:
                    m_bReplaceCMC7Character = false;
                    break;

                case 1:
                default:
                    m_bReplaceCMC7Character = true;
                    break;
            }
        } catch (Exception ex) {
            m_bReplaceCMC7Character = true;
        }

    }

    /**
     * Initializes printer settings.
     *
     * @throws JposException
     */
    protected void initializePrinterSetting()
            throws JposException {
        // Get initialize timeout.
        try {
            m_iPrinterInitializeTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");

        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Get initialize interval.
        try {
            m_iPrinterInitializeInterval = m_objEntry.getIntValue("InitializeThreadTime");

        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }


        // Get memory switch.
        try {
            m_iPrinterMemorySwitch = m_objEntry.getIntValue("MemorySwitch");

        } catch (Throwable ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // Acquire the clamp time.
        try {

            // The MICR clamp time entry is preferred, then the default slip clamp time entry, then
            // 0.
            m_iClampTime = m_objEntry.getIntValue("MICRSlpClampTime");
        }
        catch (Throwable ex) {
            try {
                m_iClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
            } catch (Throwable ex1) {
                m_iClampTime = 0;
            }
        }

        // Out of range values are clipped to 0..6400.
        if (m_iClampTime < 0) {
            m_iClampTime = 0;
        }

        // The upper bound keeps m_iClampTime / 100 in the clamp command byte within 0 to 64.
        if (6400 < m_iClampTime) {
            m_iClampTime = 6400;
        }
    }

    /**
     * Gets instance of BaseXMLDeviceInfo.
     * Reads XML configuration.
     *
     * @see BaseXMLDeviceInfo
     */
    protected BaseXMLDeviceInfo loadDeviceInfo(String strDeviceName)
            throws JposException {
        String strXmlFile = "";
        BaseXMLDeviceInfo objDeviceInfo = null;
        try {
            strXmlFile = m_objEntry.getStringValue("ConfigurationFile");
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // An empty file name is rejected the same way as a missing entry.
        if (strXmlFile.length() == 0) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        try {
            // The static parse runs first; the parser instance then looks up the device section,
            // and any failure in either step becomes NOSERVICE.
            XMLParser.executeParser(strXmlFile);

            XMLParser objXmlParser = new XMLParser();
            objDeviceInfo = objXmlParser.getDeviceInfo(strDeviceName);
            return objDeviceInfo;
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }
    }

    /**
     * Reads XML configuration.
     *
     * @param objDeviceInfo Instance of BaseXMLDeviceInfo.
     */
    protected void readDeviceConfig(BaseXMLDeviceInfo objDeviceInfo)
            throws JposException {
        try {
            m_strDeviceName = objDeviceInfo.getDeviceName();

            m_strStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
            m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");

            // Response Analyze class name.
            m_strAnalyzerClassName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");

            // Response Analyze assembly name.
            m_strAnalyzerAssemblyName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");

            // PrinterInitialize class name.
            m_strInitClassName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");

            // PrinterInitialize assembly name.
            m_strInitAssemblyName = objDeviceInfo.getValue("PrinterInitialize",
                    "PrinterInitializationAssem");

            // Exception creator class name.
            m_strExceptionClassName = objDeviceInfo.getValue("PrinterCommon", "UposException");

            // Exception creator assembly name.
            m_strExceptionAssemblyName = objDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");

            // Decode class name.
            m_strDecodeClassName = objDeviceInfo.getValue("MICRDecode", "MICRDecode");

            // Decode assembly name.
            m_strDecodeAssemblyName = objDeviceInfo.getValue("MICRDecode", "MICRDecodeAssem");

            // Decode class name(CMC7).
            m_strDecodeClassName_CMC7 = objDeviceInfo.getValue("MICRDecode", "MICRDecode_CMC7");

            // A non-numeric service object version throws NumberFormatException, which the general
            // catch below turns into a JposException with code -1.
            String strSOVersion = objDeviceInfo.getValue("MICRVersion", "ServiceObjectVersion");
            m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

            String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
            String strUpdated = objDeviceInfo.getValue("MICRVersion", "UpdatedYear");
            createDeviceDescription(strDeviceDesc, strUpdated);

        } catch (XMLParserException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        } catch (Exception e) {
            throw new JposException(-1, 0, e.getMessage(), e);
        }

    }

    /**
     * Creates MICR decoder.
     *
     * @return Instance of BaseMICRDataDecoder.
     * @see BaseMICRDataDecoder
     */
    protected BaseMICRDataDecoder createMICRDecoder(BaseXMLDeviceInfo objDeviceInfo)
            throws JposException {

        BaseMICRDataDecoder objDecode = null;

        try {
            // The E13B decoder is always built from m_strDecodeClassName, and only it receives the
            // check digit setting.
            objDecode = (BaseMICRDataDecoder) Class.forName(m_strDecodeClassName).newInstance();

        } catch (ClassNotFoundException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        } catch (IllegalAccessException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        } catch (InstantiationException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }

        try {
            objDecode.setDigitEnable(m_iDigitCheck);
        } catch (MICRDecoderException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // The CMC7 decoder exists only when ParseCMC7 is enabled; with MICRType 1 and parsing
        // disabled the returned decoder is null, and setMICRData then keeps only the raw data.
        if (m_bParseCMC7) {
            try {
                m_objDecode_CMC7 = (BaseMICRDataDecoder) Class.forName(m_strDecodeClassName_CMC7).newInstance();

            } catch (ClassNotFoundException ex) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
            } catch (IllegalAccessException ex) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
            } catch (InstantiationException ex) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
            }
        }

        m_objDecode_E13B = objDecode;
        objDecode = null;
        // Type 1 selects the CMC7 decoder and any other type the E13B decoder; setSelectCheckFont
        // can switch between them later.
        switch (m_iCheckType) {
            case 1:
                objDecode = m_objDecode_CMC7;
                break;

            default:
                objDecode = m_objDecode_E13B;
                break;
        }

        return objDecode;
    }

    // Add property for sub classes.
    protected void initializeProperties() {
        // In USB serial compatible mode an advanced capability of 2 is downgraded to 1, so
        // CapPowerReporting becomes standard; unknown values give none.
        int iCapPower = m_objPort.getCapPowerStatus();

        // USB Serial Compatible mode change power reporting to standard.
        if (m_bUSBSerialCompatible && (iCapPower == 2)) {
            iCapPower = 1;
        }

        switch (iCapPower) {
            case 1:
                m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_STANDARD);
                break;

            case 2:
                m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_ADVANCED);
                break;

            default:
                m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_NONE);
                break;
        }

        ((MICRProperties) m_objProperties).setCapValidationDevice(false);

        // Update statistics
        m_objProperties.setCapStatisticsReporting(m_bSupportStatistics);
        m_objProperties.setCapUpdateStatistics(m_bSupportStatistics);

    }

    /**
     * Hook for subclasses at the end of open; throwing makes open undo the setup and fail.
     */
    protected void extendOpen(BaseXMLDeviceInfo objDeviceInfo) throws JposException {
    }

    /**
     * Hook for subclasses, run in close after release and before the event thread stops.
     */
    protected void extendClose() {
    }

    protected void startDeviceControl()
            throws JposException {

        String ver_info = CommonProperties.getUposVersion();
        BasePrinterInitialization objTempPrinterInit = null;

        try {
            // Creates the state, initialization and response-analyzer instances that the rest of
            // this method depends on.
            createPrinterInstance();
        } catch (JposException jex) {
            throw jex;
        }

        try {
            initializePrinter();

            // Temporarily use the pre-initialization instance.
            if (ver_info.equals("false")) {
                m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
                objTempPrinterInit = m_objPrinterInit;
                m_objPrinterInit = m_objPrinterPreInit;
            }

            extendDeviceSetting();
            initializeCommand();

            // Reset the object to the instance variable.
            if (ver_info.equals("false")) {
                m_objPrinterInit = objTempPrinterInit;
            }
        } catch (JposException jex) {
            // Reset the object to the instance variable.
            if (ver_info.equals("false")) {
                m_objPrinterInit = objTempPrinterInit;
            }
            // On failure the printer instances are deleted after the original object is restored,
            // so the factory frees the real initialization object.
            deletePrinterInstance();
            throw jex;
        }
    }

    protected void endDeviceControl() {

        // Initialization is stopped only if it completed; the listener removal and the flag reset
        // let the next claim start fresh.
        if(m_objPrinterInit != null) {
        	m_objPrinterInit.removePrinterInitializeListener(this);
        	if (m_bInitialized) {
        		m_objPrinterInit.stopInitialization();
        		m_bInitialized = false;
        	}
        }
        // Statistics are saved while the initialization object still exists, before
        // deletePrinterInstance discards it.
        deleteStatistics();

        // Delete printer instance.
        deletePrinterInstance();
    }

    /**
     * Hook for subclasses to send device settings; errors are ignored when called from
     * completeInitialize but fail the claim when called from startDeviceControl.
     */
    protected void extendDeviceSetting()
            throws JposException {
    }

    protected void initializeCommand() {
        m_abyCleaningCommand = new byte[]{(byte) 0x1c, (byte) 0x63};
        // The last byte is the clamp time divided by 100 with integer division, so 2500 gives 25
        // and 150 gives 1.
        m_abyClampTimeCommand = new byte[]{(byte) 0x1b, (byte) 0x66, (byte) 0x00, (byte) (m_iClampTime / 100)};
    }

    protected void createPortControl()
            throws JposException {

        try {

            m_objPortStruct = CommHelper.getIoStruct(m_objEntry);
        } catch (Exception ex) {

            throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
        }

        // In USB serial compatible mode the port structure is switched to port type 0 before the
        // factory builds the port object.
        if (m_bUSBSerialCompatible) {
            // Create USB object if Serial Compatible mode
            m_objPortStruct.setPortType(0);
        }
        BasePortControl objPort = PortControlFactory.createInstance(m_objPortStruct);

        // A failed creation also discards the port structure, so deletePortControl later has
        // nothing to release.
        if (objPort == null) {
            m_objPortStruct = null;

            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
        // Set flow type.
        m_iFlow = CommHelper.getFlowType(m_objPortStruct);
        m_objPort = objPort;

    }

    protected void deletePortControl() {
        // The port structure is the factory key; without it there is nothing to delete, which
        // makes repeated calls harmless.
        if (m_objPortStruct == null) {
            return;
        }

        PortControlFactory.deleteInstance(m_objPortStruct);
        m_objPort = null;
        m_objPortStruct = null;
    }

    protected void createUPOSExceptionCreator()
            throws JposException {

        try {
            m_objExceptionCreator = (BaseUPOSExceptionCreator) Class.forName(m_strExceptionClassName).newInstance();
        } catch (ClassNotFoundException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        } catch (IllegalAccessException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        } catch (InstantiationException ex) {
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }
    }

    protected void deleteUPOSExceptionCreator() {
        m_objExceptionCreator = null;
    }

    protected void createPrinterInstance()
            throws JposException {
        // All three objects are needed; if any factory returns null, all created ones are deleted
        // and the claim fails.
        m_objMICRState = (BaseMICRState) PrinterStateFactory.createInstance(m_objEntry, m_strDeviceName);

        m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort, m_strInitClassName,
                m_strInitAssemblyName);

        m_objPrinterResponse = ResponseAnalyzerFactory.createInstance(m_objPort, m_strAnalyzerClassName,
                m_strAnalyzerAssemblyName);

        // Creation failed.
        if ((m_objMICRState == null) || (m_objPrinterInit == null) || (m_objPrinterResponse == null)) {
            deletePrinterInstance();

            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Could not create an instance.");
        }

        // set PrinterInitializeListener.
        m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener) m_objMICRState);
        // Notification of USB Serial mode changes to the State class
        m_objMICRState.setUsbSerialMode(m_bUSBSerialCompatible);

    }

    /**
     * The analyzer and initialization objects are released by their factories keyed by m_objPort,
     * so this must run while the port control still exists.
     */
    protected void deletePrinterInstance() {
        // Analyze class instance.
        if (m_objPrinterResponse != null) {
            // Delete listener.
            m_objPrinterResponse.removePrinterResponseListener(this);

            // Delete analyze instance.
            ResponseAnalyzerFactory.deleteInstance(m_objPort);

            m_objPrinterResponse = null;
        }

        // Delete initialize instance.
        if (m_objPrinterInit != null) {
            // Delete listener
            m_objPrinterInit.removePrinterInitializeListener(this);

            PrinterInitializeFactory.deleteInstance(m_objPort);

            m_objPrinterInit = null;
        }

        if (m_objMICRState != null) {
            PrinterStateFactory.deleteInstance(m_objMICRState);

            m_objMICRState = null;
        }
    }

    /**
     * Initialize printer.
     *
     * @exception JposException Shows reason of exception.
     */
    protected void initializePrinter()
            throws JposException {

        String ver_info = CommonProperties.getUposVersion();

        m_iPrinterInitializeCount = 0;

        // Pass the printer capability structure to the state class.
        try {
            // The capability structure is passed to the state object before initialization and
            // again after it; a rejected value is ignored both times.
            m_objMICRState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
        } catch (IllegalParameterException e) {
        }

        // The analyzer feeds state changes from device responses into the state object.
        m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer) m_objMICRState);
        m_objPrinterInit.setInitializeTimeout(m_iPrinterInitializeTimeout);
        m_objPrinterInit.setInitializeThreadTime(m_iPrinterInitializeInterval);
        m_objPrinterInit.checkDetailInformation(m_bSupportStatistics);

        // Set memory switch.
        m_objPrinterInit.setDeviceSetting(7, new Integer(
                m_iPrinterMemorySwitch));

        try {

            // With getUposVersion returning "true", initialization runs synchronously during claim
            // and is refused while asynchronous output is still pending in the state object.
            if (ver_info.equals("true")) {
                if (m_objMICRState.getAsyncOutputStatus()
                        || m_objMICRState.getEJAsyncOutputStatus()) {
                    throw new JposException(JposConst.JPOS_E_BUSY, 0, "The device is busy.");
                }

                m_objPrinterInit.startInitialization();
                // Synchronous processing waits for successful status.
                completeInitialize();
                // Set PrinterInitializeListener.
                m_objPrinterInit.addPrinterInitializeListener(this);
            }

            // From here on responses reach notifyPrinterResponse; this listener is added whether
            // initialization ran during claim or not.
            m_objPrinterResponse.addPrinterResponseListener(this, false);
        } catch (JposException jex) {
            // Failed claims are counted and later reported to statistics by initializeStatistics.
            m_iClaimErrorCount++;
            try {
                // Errors -2 and 2004 from the condition check are passed over so the status bytes
                // or the original error can explain the failure; other errors replace the original
                // exception.
                m_objMICRState.confirmCondition(-1);
            } catch (IllegalParameterException ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            } catch (PrinterStateException ex) {
                if ((ex.getErrorCode() != -2)
                        && (ex.getErrorCode() != 2004)) {
                    throw createUPOSException(ex);
                }
            }

            int iLastASB = m_objPrinterInit.getLastASB();
            int iLastInkASB = m_objPrinterInit.getLastInkASB();
            // Integer.MIN_VALUE means no status bytes were received, so there is nothing to
            // analyze and the original error is rethrown.
            if (iLastASB != Integer.MIN_VALUE) {
                try {
                    m_objMICRState.checkDetailsOfASB(iLastASB, iLastInkASB);
                } catch (PrinterStateException ex) {
                    throw createUPOSException(ex);
                }
            }
            throw jex;
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

        try {
            m_objMICRState.setPrinterCapStruct(objCapStruct);
        } catch (IllegalParameterException e) {
        }
    }

    protected void initializeStatistics() {

        // Statistics data is not supported.
        if (!m_objProperties.getCapStatisticsReporting() && !m_objProperties.getCapUpdateStatistics()) {
            return;
        }

        // Statistics are keyed by the serial number, firmware version and device name that
        // initialization read from the printer, so this runs only after initialization.
        createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName, m_objPrinterInit.getSerialNo(),
                m_objPrinterInit.getFirmVersion(), m_objPrinterInit.getDeviceName(), m_objPortStruct.getPortType());
        createStatisticsInstance(m_objPort);

        // Count the errors that occurred during claim.
        countData(1012, m_iClaimErrorCount);

        m_iClaimErrorCount = 0;
    }

    protected void deleteStatistics() {

        // Statistics data is not supported.
        if (!m_objProperties.getCapStatisticsReporting() && !m_objProperties.getCapUpdateStatistics()) {
            return;
        }

        // Update statistics data.
        boolean bForce = true;

        // The save is forced here, unlike the one in completeRecovery.
        saveStatisticsData(bForce);
        deleteStatisticsInstance();
    }

    protected void openPort()
            throws JposException {

        // Returns early when already open, so a repeated claim attempt does not reopen the port.
        if (m_bPortOpen) {
            return;
        }

        try {
            // USB Serial Compatible mode setting
            if (m_objPort instanceof PortControl_USBSerialCompatible) {
                ((PortControl_USBSerialCompatible) m_objPort).setUSBSerialMode(m_bUSBSerialCompatible);
            }
            m_objPort.openPort();
        } catch (CommControlException ex) {
            // Port open failures add to the claim error count before being converted.
            m_iClaimErrorCount++;

            throw createUPOSException(ex);
        }

        // A fresh port starts with the power-off flag cleared and with the send listener
        // registered, so waitOutput can receive completions.
        m_bPowerOFF = false;
        m_objPort.addCommSendListener(this);

        m_bPortOpen = true;
    }

    protected void closePort() {

        if (!m_bPortOpen) {
            return;
        }

        // Exclusive access is dropped before closing; errors from that and from the close are
        // ignored so release always completes.
        try {
            exclusivePort(false);
        } catch (JposException jex) {
        }

        m_objPort.removeCommSendListener(this);
        try {
            m_objPort.closePort();
        } catch (CommControlException ex) {
        }

        m_bPortOpen = false;
    }

    /**
     * Set/reset exclusive.
     *
     * @param bExclusive True:exclusive access   False:none exclusive access
     * @throws JposException Show reason of exception.
     */
    protected void exclusivePort(boolean bExclusive)
            throws JposException {

        try {

            m_objPort.exclusivePort(bExclusive, this);
        } catch (CommControlException ex) {
            throw createUPOSException(ex);
        }

        // The flag changes only after the port accepted the request, so a failure leaves it
        // unchanged.
        m_bPortExclusive = bExclusive;
    }


    protected void checkStateIdle()
            throws JposException {

        // Make sure that the State property is "idle".
        if (m_objProperties.getState() != JposConst.JPOS_S_IDLE) {

            // The State property is not idle.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                    "State property is not idle.");
        }
    }


    protected void checkPrinterCondition()
            throws JposException {
        checkPrinterCondition(-1);
    }

    protected void checkPrinterCondition(int iStation)
            throws JposException {
        try {
            // -1 checks only whether the printer is offline; any other station checks the full
            // condition for it, and an invalid station is ignored.
            if (iStation != -1) {
                m_objMICRState.confirmCondition(iStation);
            } else {
                m_objMICRState.confirmOffline();
            }
        } catch (IllegalParameterException ex) {

        } catch (PrinterStateException ex) {
            throw createUPOSException(ex);
        }

    }

    // Flow control type is set.
    protected void outputData(byte[] abyData)
            throws JposException {
        outputData(abyData, true, false);
    }

    protected void outputData(byte[] abyData, boolean bFlow)
            throws JposException {
        outputData(abyData, bFlow, false);
    }

    protected void outputData(byte[] abyData, boolean bFlow, boolean bNeedExclusive)
            throws JposException {

        // Holding the write lock through the completion wait keeps the reply for this write from
        // being taken as the result of another one.
        synchronized (m_objWriteLock) {
            byte[] abyOutputData = abyData;
            boolean bExclusiveChange = false;

            // Without exclusive access, the printer select command is prefixed.
            if (!m_bPortExclusive) {
                abyOutputData = new byte[m_abySelectPrinter.length + abyData.length];
                System.arraycopy(m_abySelectPrinter, 0, abyOutputData, 0, m_abySelectPrinter.length);
                System.arraycopy(abyData, 0, abyOutputData, m_abySelectPrinter.length, abyData.length);
            }

            // Exclusive access is taken only when requested and not already held, and the flag
            // remembers to drop it again if this write fails.
            if (!m_bPortExclusive && bNeedExclusive) {
                exclusivePort(bNeedExclusive);
                bExclusiveChange = true;
            }

            int iFlow = m_iFlow;
            // Without flow control the port is written with flow type 0 instead of the configured
            // type.
            if (bFlow == false) {
                iFlow = 0;
            }

            // Set failure result for latest response.
            m_iOutputResult = 2;
            m_bOutputResult = false;

            try {
                try {

                    m_objPort.writePort(abyOutputData, abyOutputData.length, 0, /*Flow control */iFlow, this);
                } catch (CommControlException ex) {
                    throw createUPOSException(ex);
                }
                // Waits up to 10 seconds for commSendOccurred; result 3 becomes a NOHARDWARE
                // power-off error, while a timeout returns 2 and is not treated as an error here.
                int iResult = waitOutput(10000);

                if (iResult == 3) {
                    throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008,
                            "The power supply of the device is off.");
                }
            } catch (JposException ex) {

                if (bExclusiveChange) {
                    try {
                        exclusivePort(false);
                    } catch (JposException jex) {
                    }
                }
                throw ex;
            } finally {

                // Whenever exclusive access is held at the end and the caller did not ask for it,
                // it is released, so only a requesting call keeps the port exclusive; an error
                // from this release propagates.
                if (m_bPortExclusive && !bNeedExclusive) {
                    exclusivePort(bNeedExclusive);
                }
            }
        }
    }

    protected int waitOutput(int iTimeout) {
        int iResult = 0;
        long lEndTime = System.currentTimeMillis() + iTimeout;
        long lWait = 0;
        // The remaining time is recomputed after each wake, so early wakeups and interrupts do not
        // extend the total wait past the deadline.
        synchronized (m_objWriteWait) {
            while (!m_bOutputResult) {
                lWait = lEndTime - System.currentTimeMillis();
                if (lWait <= 0) {
                    break;
                }
                try {
                    m_objWriteWait.wait(lWait);
                } catch (InterruptedException e) {

                }
            }
            iResult = m_iOutputResult;
        }

        return iResult;
    }

    /**
     * Creates JposException from CommControlException.
     *
     * @param objCCE CommControlException
     */
    protected JposException createUPOSException(CommControlException objCCE) {
        // Conversion is delegated to the exception creator loaded at open, so these helpers may
        // only be called while it exists.
        return m_objExceptionCreator.createJposException(objCCE);
    }

    /**
     * Creates JposException from PrinterStateException.
     *
     * @param objPSE PrinterStateException Instance.
     */
    protected JposException createUPOSException(PrinterStateException objPSE) {
        return m_objExceptionCreator.createJposException(objPSE, 6, false);
    }


    /**
     * Decodes check data.
     */
    protected void setMICRData(String strData, int iReadState) {

        MICRDataStruct objData = new MICRDataStruct();
        int iError = 0;
        int iErrorExtended = 0;

        {
            // Update statistics.
            if (strData.indexOf("?") < 0) {
                countData(3001, 1);
            } else {
                countData(3003, 1);
            }
        }

        // Replace the CMC7 special characters in the raw data.
        if (m_iCheckType == 1) {
            if (m_bReplaceCMC7Character == true) {

                String strRawData = strData;

                // Replace the character string.
                strRawData = strRawData.replace("/".charAt(0), 'i');
                strRawData = strRawData.replace("#".charAt(0), 't');
                strRawData = strRawData.replace("=".charAt(0), 'a');
                strRawData = strRawData.replace(">".charAt(0), 'u');
                strRawData = strRawData.replace("^".charAt(0), 'r');

                objData.setRawData(strRawData);
            }
            else {
                objData.setRawData(strData);
            }
        }
        else {
            objData.setRawData(strData);
        }

        if (m_objDecode != null) {
            try {
                // The decoder gets the original text, not the replaced copy; a decoder error makes
                // error code 114 with extended 203, or 207 for its error code 1.
                m_objDecode.decodeData(strData);
                objData.setAccountNumber(m_objDecode.getAccountNumber());
                objData.setAmount(m_objDecode.getAmount());
                objData.setBankNumber(m_objDecode.getBankNumber());
                objData.setEPC(m_objDecode.getEPC());
                objData.setSerialNumber(m_objDecode.getSerialNumber());
                objData.setTransitNumber(m_objDecode.getTransitNumber());
                objData.setCheckType(m_objDecode.getCheckType());
                objData.setCountryCode(m_objDecode.getCountryCode());

            } catch (MICRDecoderException ex) {
                iError = 114;

                iErrorExtended = 203;
                if (ex.getErrorCode() == 1) {
                    // Error on check digit.
                    iErrorExtended = 207;
                }
            } finally {
                // The data is substituted for the raw_data property depending on the value
                // of the replace_cmc7_character.
                if (m_iCheckType == 1) {
                    if (m_bReplaceCMC7Character == false) {
                        objData.setRawData(strData);
                    }
                    else {
                        objData.setRawData(m_objDecode.getRawData());
                    }
                }
                else {
                    objData.setRawData(m_objDecode.getRawData());
                }
            }
        }


        // A non-zero read state that analyzeMICRError recognizes replaces any decode error, while
        // an unknown read state leaves it in place.
        if (iReadState != 0) {
            int iErrorTemp = 0;
            int[] aiErrorExtended = new int[1];

            iErrorTemp = analyzeMICRError(iReadState, aiErrorExtended);

            if (iErrorTemp != 0) {
                iError = iErrorTemp;
                iErrorExtended = aiErrorExtended[0];
            }
        }

        queueDataEvent(objData, iError, iErrorExtended);
    }

    /**
     * Queues data and error event.
     *
     * @param objData        Instance of MICRDataStruct.
     * @param iErrorCode     If this is 0, Error is not defined.
     * @param iErrorExtended ErrorExtended of ErrorEvent.
     */
    protected void queueDataEvent(MICRDataStruct objData, int iErrorCode, int iErrorExtended) {
        // work during a health check.
        if (isHealthMode()) {
            BaseCheckHealth objDlg = getHealthDialog();
            if (iErrorCode != 0) {
                objDlg.setError(new JposException(iErrorCode, iErrorExtended, getErrorString(iErrorCode,
                        iErrorExtended)));
            } else {
                // show the read data.
                objDlg.setTextField(objData.getRawData());
            }
            return;
        }

        // Errors and data are parked in the map under the id of their own event, which
        // fireErrorEvent or fireDataEvent later uses to publish the data; only data events raise
        // DataCount.
        synchronized (m_vMICRDataQueue) {
            if (iErrorCode != 0) {
                ErrorEventEx objError = new ErrorEventEx(getEventSource(), iErrorCode, iErrorExtended,
                        2, 12);

                // An error sets State to error, which makes beginInsertion and endInsertion refuse
                // until the input is cleared.
                m_objProperties.setState(JposConst.JPOS_S_ERROR);
                queueEvent(102, objError);

                m_vMICRDataQueue.put(new Integer(objError.getEventId()), objData);
            } else {
                DataEventEx objEvent = new DataEventEx(getEventSource(), 0);
                queueEvent(101, objEvent);

                m_vMICRDataQueue.put(new Integer(objEvent.getEventId()), objData);
                m_objProperties.setDataCount(m_objProperties.getDataCount() + 1);
            }
        }

        // Disable the device when AutoDisable is true.
        if (m_objProperties.getAutoDisable()) {
            doDeviceEnabled(false);
        }
    }

    /**
     * Queues error event.
     *
     * @param iErrorCode         ErrorCode of ErrorEvent.
     * @param iErrorCodeExtended ErrorCodeExtended of ErrorEvent.
     */
    protected void queueErrorEvent(int iErrorCode, int iErrorCodeExtended) {
        // Counted under 3002 even in health mode; no MICR data is parked, so fireErrorEvent
        // publishes an empty struct.
        countData(3002, 1);

        // work during a health check.
        if (isHealthMode()) {
            BaseCheckHealth objDlg = getHealthDialog();
            objDlg.setError(new JposException(iErrorCode, iErrorCodeExtended, getErrorString(iErrorCode,
                    iErrorCodeExtended)));
            return;
        }

        synchronized (m_vMICRDataQueue) {
            ErrorEventEx objError = new ErrorEventEx(getEventSource(), iErrorCode, iErrorCodeExtended,
                    2, 12);

            m_objProperties.setState(JposConst.JPOS_S_ERROR);
            queueEvent(102, objError);
        }
    }

    protected void waitMICRStateChange(int iState, int iTimeout)
            throws JposException {

        int iSlipState = 0;
        // -1 waits forever; other timeouts poll every 50 ms, and the do-while makes even a zero
        // timeout check the state at least once.
        long lEndTime = System.currentTimeMillis() + iTimeout;
        boolean bChange = false;
        boolean bForever = false;

        Object objLockObject = new Object();

        if (iTimeout == -1) {
            bForever = true;
        }

        do {
            iSlipState = m_objMICRState.getMICRSelect();
            if (iSlipState == iState) {
                bChange = true;
                break;
            }

            // Each poll also confirms the printer is online, so an offline printer ends the wait
            // with that error rather than a timeout.
            checkPrinterCondition();

            try {
                synchronized (objLockObject) {
                    objLockObject.wait(50);
                }
            } catch (InterruptedException ex) {
                // Nothing to do.
            }

        } while ((System.currentTimeMillis() <= lEndTime) || bForever);

        if (!bChange) {
            throw new JposException(JposConst.JPOS_E_TIMEOUT,
                    "Could not complete processing within the given amount of time.");
        }
    }

    protected void changeUnknownMode() {
        try {
            // -1 is the unknown state, also treated as having no check by
            // checkEndInsertionFeasible; rejected values are ignored.
            m_objMICRState.setMICRSelect(-1);
        } catch (IllegalParameterException e) {

        } catch (PrinterStateException e) {

        }
    }

    /**
     * Sets MICR data waiting mode.
     */
    protected void setMICRDataWaitMode(boolean bWait) {
        // The old response and received flag are cleared before waiting is switched on, so a
        // response arriving from that moment on cannot be wiped by the reset.
        if (bWait) {
            // Clear the previous response.
            m_abyResponseMICRData = null;
            m_bMICRDataReceived = false;
        }
        m_bWaitMICRData = bWait;
    }

    /**
     * Checks received response is MICR response.
     *
     * @return If this is MICR response, return true.
     */
    protected boolean checkMICRResponse(byte[] abyResponse) {
        if (abyResponse == null) {
            return false;
        }

        // The last byte of the response is excluded.
        int iLength = abyResponse.length - 1;
        // At least four bytes are required; a 3-byte array fails here even if it starts correctly.
        if (iLength < 3) {
            return false;
        }

        // The first byte must be 0x37 and the second 0x2a or 0x3f.
        if ((abyResponse[0] != 0x37) || (abyResponse[1] != 0x2a && abyResponse[1] != 0x3f)) {
            return false;
        }

        return true;
    }

    /**
     * Sets check data response received.
     */
    protected void updateMICRData(byte[] abyResponse) {
        // The array is stored before the flag is set, so waitMICRData never sees the flag without
        // the data.
        m_abyResponseMICRData = abyResponse;
        m_bMICRDataReceived = true;
    }


    /**
     * Analyzes response for check reading.
     */
    protected int analyzeMICRDataResponse(byte[] abyResponse) {
        int iRetError = 0;

        if (!checkMICRResponse(abyResponse)) {
            // Response is not check data response.
            return iRetError;
        }

        // The last byte of the response is excluded.
        int iLength = abyResponse.length - 1;
        byte byState = abyResponse[2];
        int iReadState = 0;
        int iOffset = 3;
        // When bit 0x08 of the third byte is set, the read state comes from the low six bits of
        // the fourth byte, and the text begins after the last 0x1f found anywhere in the array.
        if ((byState & 0x08) != 0) {
            iReadState = abyResponse[3] & 0x3f;

            // Data starts after the last 0x1f separator.
            for (int iCount = 0; iCount < abyResponse.length; iCount++) {
                if (abyResponse[iCount] == 0x1f) {
                    iOffset = iCount + 1;
                }
            }
        }

        String strMICRData = null;
        // The text runs from the offset up to, but not including, the last byte; with 10 bytes and
        // the last 0x1f at index 5 the text is bytes 6 to 8, 3 bytes long.
        if (iOffset < iLength) {
            int iDataLength = iLength - iOffset;

            // Creates String instance from byte array.
            strMICRData = new String(abyResponse, iOffset, iDataLength);
        }

        // Any text, even one that fails to decode, goes through setMICRData; the return value
        // stays 0 in that case, so doEndInsertion ends rather than cancels the read.
        if (strMICRData != null) {
            // Decodes check data.
            setMICRData(strMICRData, iReadState);
        } else {
            int iError = 0;
            if (iReadState != 0) {
                int[] aiError = new int[1];

                iError = analyzeMICRError(iReadState, aiError);

                if (iError != 0) {
                    // Without any text, an unreadable-characters code 203 is reported as 204, and
                    // a missing or unknown read state also reports no data as 204.
                    if (aiError[0] == 203) {
                        aiError[0] = 204;
                    }

                    queueErrorEvent(iError, aiError[0]);
                    iRetError = aiError[0];
                } else {
                    queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);

                    iRetError = 204;
                }
            } else {
                queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);

                iRetError = 204;
            }
        }

        return iRetError;
    }

    /**
     * Gets ErrorCode and ErrorCodeExtended.
     *
     * @param iCode              Check read result.
     * @param aiErrorExtended    Array receiving ErrorCodeExtended.
     */
    protected int analyzeMICRError(int iCode, int[] aiErrorExtended) {

        int iErrorCode = 114;
        int iErrorCodeExtended = 0;

        // Read states 1 to 10 map to the extended codes that getErrorString describes, all with
        // error code 114; any other value returns 0 and leaves the array untouched.
        switch (iCode) {
            case 1:
                iErrorCodeExtended = 204;
                break;

            case 2:
                iErrorCodeExtended = 201;
                break;

            case 3:
                iErrorCodeExtended = 201;
                break;

            case 4:
                iErrorCodeExtended = 205;
                break;

            case 5:
                iErrorCodeExtended = 204;
                break;

            case 6:
                iErrorCodeExtended = 203;
                break;

            case 7:
                iErrorCodeExtended = 204;
                break;

            case 8:
                iErrorCodeExtended = 203;
                break;

            case 9:
                iErrorCodeExtended = 208;
                break;

            case 10:
                iErrorCodeExtended = 206;
                break;

            default:
                iErrorCode = 0;
                break;
        }

        // Set ErrorExtended.
        if (iErrorCode != 0) {
            if ((aiErrorExtended != null) && (aiErrorExtended.length != 0)) {
                aiErrorExtended[0] = iErrorCodeExtended;
            }
        }

        return iErrorCode;
    }

    /**
     * Gets ErrorString.
     *
     * @param iErrorCodeExtended ErrorCodeExtended of ErrorEvent.
     */
    protected String getErrorString(int iErrorCode, int iErrorCodeExtended) {

        String strError = null;

        // Only the extended code selects the text; unknown codes give an empty string.
        switch (iErrorCodeExtended) {
            case 201:
                strError = "Check paper is not inserted.";
                break;
            case 202:
                strError = "A form is being inserted.";
                break;
            case 203:
                strError = "Unrecognized characters in the check!!";
                break;
            case 204:
                strError = "Magnetic Wave Form not detected!!";
                break;
            case 205:
                strError = "Invalid check size!!";
                break;
            case 206:
                strError = "Paper jam error!!";
                break;
            case 207:
                strError = "Check digit error!!";
                break;
            case 208:
                strError = "The cover is open.";
                break;
            case 5008:
                strError = "The power supply of the device is off.";
                break;
            case 5009:
                strError = "The power supply of the printer is off or the printer is offline.";
                break;
            default:
                strError = "";
                break;
        }

        return strError;
    }

    /**
     * Wait for check data response
     * @param iTimeout timeout time.
     * @throws JposException
     */
    protected void waitMICRData(int iTimeout)
            throws JposException {
        long lEndTime = System.currentTimeMillis() + iTimeout;
        Object objLockObject = new Object();

        // Polls every 50 ms and also checks the printer each time, so a printer error ends the
        // wait early through checkWaitingError.
        while (!m_bMICRDataReceived) {
            try {
                synchronized (objLockObject) {
                    objLockObject.wait(50);
                }
            } catch (InterruptedException ex) {
                // Nothing to do.
            }

            checkWaitingError();

            if (System.currentTimeMillis() >= lEndTime) {
                break;
            }
        }

        // Waiting is switched off on every exit, so a response arriving after the deadline is
        // ignored.
        setMICRDataWaitMode(false);

        // A printer error also counts as received, so this timeout is thrown only when neither
        // data nor an error arrived in time.
        if (!m_bMICRDataReceived) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 1007,
                    "Could not complete processing within the specified period.");
        }
    }

    /**
     * checks printer status during waiting data.
     * @throws JposException
     */
    protected void checkWaitingError()
            throws JposException {
        try {
            // A failed condition does not throw here: it ends the wait and is reported to the
            // application as an error event instead.
            checkPrinterCondition(6);
        } catch (JposException jex) {
            int iErrorCode = jex.getErrorCode();
            int iErrorCodeExtended = jex.getErrorCodeExtended();

            m_bMICRDataReceived = true;

            queueErrorEvent(iErrorCode, iErrorCodeExtended);
        }
    }

    /**
     * Subclass hook that puts the device into wait-for-insertion mode; called from
     * doBeginInsertion only in state 1100.
     */
    protected abstract void changeWaitInsertionMode()
            throws JposException;

    /**
     * Subclass hook that leaves wait-for-insertion mode; called when insertion, cleaning or
     * endInsertion fails in state 1120, with its errors ignored.
     */
    protected abstract void cancelWaitInsertionMode()
            throws JposException;

    /**
     * Subclass hook that starts ejecting the check; called from doBeginRemoval only in state 1124.
     */
    protected abstract void changeEjectMode()
            throws JposException;


    /**
     * Subclass hook that starts the MICR read in doEndInsertion before waitMICRData.
     */
    protected abstract void startMICRProcess()
            throws JposException;

    /**
     * Subclass hook that completes a read whose response was not a jam or no-check result.
     */
    protected abstract void endMICRProcess();


    /**
     * Subclass hook that aborts a read after a failure, a timeout or a jam or no-check result.
     */
    protected abstract void cancelMICRProcess();

    protected void setSelectCheckFont(int iSelectCheckFont)
            throws JposException {

        // 1 selects the E13B decoder and check type 0, 2 the CMC7 decoder and type 1, and anything
        // else is rejected; the CMC7 decoder is null unless ParseCMC7 was enabled at open.
        switch (iSelectCheckFont) {
            case 1:
                m_objDecode = m_objDecode_E13B;
                m_iCheckType = 0;
                break;

            case 2:
                m_objDecode = m_objDecode_CMC7;
                m_iCheckType = 1;
                break;

            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
                        "The 2nd parameter is illegal.");
        }
    }

}
