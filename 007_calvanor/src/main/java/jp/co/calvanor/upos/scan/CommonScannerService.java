/*
 * Implements the scanner behaviour that concrete scanner services share, on top of CommonService
 * and a serial-style port control. open reads the registry entry and an XML configuration, builds
 * the properties, statistics, the scan data decoder and the port object. claim opens the port and
 * registers this object as its listener. Incoming bytes reach commDataOccurred, which cuts them
 * into frames between the configured prefix and suffix, stores each frame in m_vReceiveData under
 * its event id and queues a data event. fireDataEvent later takes the frame back out by that id,
 * optionally decodes it and fills ScanData, ScanDataLabel and ScanDataType. The expected call
 * order is open, claim, setDeviceEnabled, then release and close, and subclasses supply the two
 * abstract initialization hooks.
 */
package jp.co.calvanor.upos.scan;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Vector;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.pos.comm.CommPortEvent;
import jp.co.calvanor.pos.comm.CommPortListener;
import jp.co.calvanor.pos.comm.CommPowerEvent;
import jp.co.calvanor.pos.comm.CommPowerListener;
import jp.co.calvanor.pos.comm.CommSendEvent;
import jp.co.calvanor.pos.comm.CommSendListener;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.upos.CommonService;
import jp.co.calvanor.upos.DataEventEx;
import jp.co.calvanor.upos.ErrorEventEx;
import jp.co.calvanor.upos.scan.decode.BaseScanDataDecoder;
import jp.co.calvanor.upos.scan.decode.BaseSymbologyInfo;
import jp.co.calvanor.upos.scan.decode.ScanDataDecoderException;
import jp.co.calvanor.upos.scan.decode.SymbologyInfo;
import jp.co.calvanor.uposcommon.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.ScannerService111;

/**
 * Scanner Service의 공통 처리를 구현한 클래스
 *
 */
public abstract class CommonScannerService extends CommonService
        implements ScannerService111, CommSendListener, CommDataListener,
                    CommPortListener, CommPowerListener {

    //==========================================================
    // Declare member variables
    //==========================================================
    //Port Control Object
    protected BasePortControl m_objPort = null;
    /**
     * Built in open from the registry entry; it is the key PortControlFactory uses to create and
     * later delete the port, and CommHelper reads it for the flow type and power status mapping.
     * close sets it back to null.
     */
    protected PortInitStruct m_objPortInitStruct = null;

    //ScanDataDecoder Instance
    protected BaseScanDataDecoder m_objScanDataDecoder = null;

    //Receive Data Store
    protected volatile HashMap m_vReceiveData = new HashMap();

    //Receive Data Buffer(complete data prefix to terminator)
    protected byte[] m_abyReceiveBuff = null;

    //Data Prefix and Terminator
    protected byte[] m_abyPrefix = new byte[0];
    /**
     * Prefix and suffix delimit one scan in commDataOccurred; an empty prefix means a frame starts
     * at the beginning of the buffer. Both are set in initializeConfig, and the suffix falls back
     * to a single carriage return when Term cannot be read or parsed.
     */
    protected byte[] m_abySuffix = new byte[0];

    //SymbologyInfo Collection
    //Array is consist of Collection of <Name> and <Value>
    protected Vector[] m_avSymbologyInfo = new Vector[2];

    // XML Parser
    protected XMLParser m_objXmlParser = null;

    // Statistics
    protected boolean m_bSupportStatistics = false;
    /**
     * Class name read from the XML Common/Statistics value and passed to createDataStruct in
     * initializeStatistics.
     */
    protected String    m_strStatisticsClassName = null;
    /**
     * Read from the XML Common/StatisticsAssem value and passed together with the class name to
     * createDataStruct.
     */
    protected String    m_strStatisticsAssemblyName = null;



    //==========================================================
    // Constructor
    //==========================================================
    /**
     * Constructor of class
     */
    public CommonScannerService() {
        // Every cast to ScannerProperties in this class relies on the inherited m_objProperties
        // being this type, so a subclass that replaces it must keep a ScannerProperties instance
        // or those casts fail with ClassCastException.
        m_objProperties = new ScannerProperties();
    }



    //==========================================================
    // Methods of JavaPOS Specification
    //==========================================================
    /**
     * JavaPOS Property
     */
    public synchronized boolean getDecodeData() throws JposException{
        // Each property accessor runs the inherited open check before touching ScannerProperties,
        // so these calls fail the same way as other methods when the service is closed.
        checkOpen();
        return ((ScannerProperties)m_objProperties).getDecodeData();
    }

    /**
     * The flag set here decides in fireDataEvent whether the raw frame is passed through the
     * decoder or copied to ScanData unchanged.
     */
    public synchronized void setDecodeData(boolean bDecode) throws JposException{
        checkOpen();
        ((ScannerProperties)m_objProperties).setDecodeData(bDecode);
    }

    /**
     * Returns the bytes that fireDataEvent last stored; an input-locus error event and
     * clearInputProperties reset it to an empty array.
     */
    public synchronized byte[] getScanData() throws JposException {
        checkOpen();
        return ((ScannerProperties)m_objProperties).getScanData();
    }

    /**
     * Stays an empty array unless DecodeData was true when the last data event fired, because only
     * the decoder supplies a label.
     */
    public synchronized byte[] getScanDataLabel() throws JposException {
        checkOpen();
        return ((ScannerProperties)m_objProperties).getScanDataLabel();
    }

    /**
     * Holds 0 after a data event fired with DecodeData false, the decoder's type when it was true,
     * and SCAN_SDT_UNKNOWN after an input error or clearInputProperties.
     */
    public synchronized int getScanDataType() throws JposException {
        checkOpen();
        return ((ScannerProperties)m_objProperties).getScanDataType();
    }

    /**
     * JavaPOS Common Method
     */
    public synchronized void setDeviceEnabled(boolean bEnabled) throws JposException {
        // -1 is the value passed on when the port power status cannot be read;
        // setStatusUpdateEvent still records the mapped PowerState for it but does not queue a
        // StatusUpdateEvent.
        int iPowerStatus = -1;

        checkOpenClaim();
        // Besides the combined open and claim check, the Claimed property is tested explicitly so
        // an unclaimed device always gets JPOS_E_NOTCLAIMED.
        if (!super.m_objProperties.getClaimed()) {
            //Device is not claimed
            throw new JposException(jpos.JposConst.JPOS_E_NOTCLAIMED,
                                    "The exclusive access right had not been acquired.");
        }

        // Returning here keeps a repeated call from re-reading the power status or calling
        // notifyEvent a second time.
        if (bEnabled == m_objProperties.getDeviceEnabled()) {
            //Device status is not changed
            return;
        }

        // The property is changed first because commDataOccurred, commPowerOccurred and
        // commPortOccurred all drop events while DeviceEnabled is false.
        m_objProperties.setDeviceEnabled(bEnabled);

        if (bEnabled) {
            //enable
            if (m_objProperties.getCapPowerReporting() != jpos.JposConst.JPOS_PR_NONE) {

                // The port is polled only when the device reports power at all and the application
                // turned PowerNotify on; a CommControlException while reading falls back to -1.
                if (m_objProperties.getPowerNotify() == jpos.JposConst.JPOS_PN_ENABLED) {
                    //Get power status and set to property "PowerState"
                    try {
                        iPowerStatus = m_objPort.getPowerStatus();
                    } catch (CommControlException cce) {
                        iPowerStatus = -1;
                    }
                    setStatusUpdateEvent(iPowerStatus);
                }
            }
            // Hook for subclasses; the default implementation does nothing.
            performDeviceEnabled();
        } else {
            //disable
            m_objProperties.setPowerState(jpos.JposConst.JPOS_PS_UNKNOWN);
        }
        // The inherited notifyEvent runs after every real change of DeviceEnabled, including the
        // disable path where PowerState was reset to unknown.
        notifyEvent();
    }

    /**
     * fire dataEvent
     */
    public void fireDataEvent(DataEvent e) {
        // If clearInput emptied the store after this event was queued, the event is dropped here
        // without touching the properties or calling invokeDataEvent.
        synchronized (m_vReceiveData) {
            if (m_vReceiveData.size() == 0) {
                return;
            }
        }

        byte[] abyScanData = null;
        // Defaults used when DecodeData is false: the raw frame becomes ScanData, the label stays
        // empty and the type stays 0.
        byte[] abyScanDataLabel = new byte[0];
        int iType = 0;

        synchronized (m_vReceiveData) {
            // The event id doubles as the key under which setDataEvent stored the frame, so the
            // cast to DataEventEx is required; getReceiveDataAt also removes the entry, giving
            // each frame out once.
            DataEventEx objEventEx = (DataEventEx)e;
            int iEventID = objEventEx.getEventId();

            //Get ScanData form ReceiveData Store
            abyScanData = getReceiveDataAt(iEventID);
        }

        if (((ScannerProperties)m_objProperties).getDecodeData() == true) {
            try {
                // The raw bytes are turned into a String with the platform default charset before
                // decoding.
                String strDecodeData = new String(abyScanData);

                // A ScanDataDecoderException is ignored, and the decoder's getters below are read
                // regardless, so ScanData and its label take whatever values the decoder holds
                // after the failed call.
                m_objScanDataDecoder.decodeData(strDecodeData);

            }catch (ScanDataDecoderException se) {
                //do nothing here
            }

            //Decoded form ScanDataDecoder
            abyScanData = m_objScanDataDecoder.getScanData();
            abyScanDataLabel = m_objScanDataDecoder.getScanDataLabel();
            iType = m_objScanDataDecoder.getScanDataType();
        }
        ((ScannerProperties)m_objProperties).setScanData(abyScanData);
        ((ScannerProperties)m_objProperties).setScanDataLabel(abyScanDataLabel);
        ((ScannerProperties)m_objProperties).setScanDataType(iType);

        // DataEventEnabled is cleared before the event is delivered, as JavaPOS requires, so the
        // application must set it again to receive the next queued scan.
        m_objProperties.setDataEventEnabled(false);
        invokeDataEvent(e);
    }

    /**
     * fire errorEvent
     */
    public void fireErrorEvent(ErrorEvent e) {

        // Only input-locus errors wipe the scan properties before delivery; other loci leave the
        // last scan data visible to the error handler.
        if (e.getErrorLocus() == jpos.JposConst.JPOS_EL_INPUT) {
            ((ScannerProperties)m_objProperties).setScanData(new byte[0]);
            ((ScannerProperties)m_objProperties).setScanDataLabel(new byte[0]);
            ((ScannerProperties)m_objProperties).setScanDataType(jpos.ScannerConst.SCAN_SDT_UNKNOWN);
        }

        invokeErrorEvent(e);

        // After delivery, an input-locus error or a JPOS_ER_CLEAR response discards all queued
        // input; any JposException from clearInput, for example when the device is no longer
        // claimed, is swallowed.
        if ((e.getErrorLocus() == jpos.JposConst.JPOS_EL_INPUT)
            || (e.getErrorResponse()== jpos.JposConst.JPOS_ER_CLEAR)) {
            try {
                clearInput();
            } catch (JposException ex) {
            // NOP
            }
        }
    }

    /*
     * DirectIO
     */
    public synchronized void directIO( int command, int data[], Object object ) throws JposException {

        // All commands, not just command 0, require an open, claimed and enabled device, a
        // non-null data array and a non-empty byte[] object.
        checkOpenClaimEnable();

        //argument check
        if (data == null) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 2nd parameter is illegal.");
        }
        if ((object == null) || (object instanceof byte[]) == false) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");

        } else {
            byte[] abyData = (byte[])object;
            if (abyData.length == 0) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004,
                    "The 3rd parameter is illegal.");
            }
        }
        // Command 0 is the raw write to the scanner; every other command number is handed to the
        // base service after the same argument checks.
        if (command != 0) {
            super.directIO(command, data, object);
            return;
        }

        //write data to device
        if (m_objPort == null) {
            //write method was called before open method.
            throw new JposException(-1);
        }

        try {

            // The flow type from the port init structure is used both to interpret the power
            // status and as the flow setting for the write itself.
            int iFlow = CommHelper.getFlowType(m_objPortInitStruct);

            //Power Status Check
            int iPowerStatus = CommHelper.getPowerStatus(
                                    m_objPort.getPowerStatus(),
                                m_objProperties.getCapPowerReporting(),
                                iFlow);
            // The write is refused only for a definite non-online state; JPOS_PS_UNKNOWN is
            // treated like online so devices without power reporting can still be written to.
            if ((iPowerStatus != jpos.JposConst.JPOS_PS_ONLINE)
                && (iPowerStatus != jpos.JposConst.JPOS_PS_UNKNOWN)) {
                //Device is offline
                throw new JposException(jpos.JposConst.JPOS_E_OFFLINE,
                                        0,
                                        "The device is offline.");
            }

            //Turn Async Mode OFF
            m_objPort.setAsyncMode(false);

            // Asynchronous mode is switched off just around the synchronous write, which is passed
            // a timeout of 10000 and this object as send listener, and switched back on afterwards
            // so incoming scan data keeps arriving through the listeners.
            byte[] abyData = (byte[])object;
            //Send data
            m_objPort.writePortSync(abyData, 0, abyData.length, iFlow, 10000, this);

            //Turn Async Mode ON
            m_objPort.setAsyncMode(true);

        } catch (CommControlException cce) {
            // On a port error asynchronous mode is restored before the mapped JposException is
            // thrown; a failure while restoring is ignored so the original error is the one
            // reported.
            try {
                //Turn Async Mode ON
                m_objPort.setAsyncMode(true);
            } catch (CommControlException ex) {
                // NOP
            }
            //CommunicationError occur
            throw createJposException(cce);
        }
    }

    /*****************************************************************
     * UPOS Method / Overrides
     *****************************************************************/

    /**
     * claim method
     *
     * @param iTimeout timeout period
     */
    public synchronized void claim(int iTimeout) throws JposException {
        checkOpen();
        // JPOS_FOREVER is accepted as the one negative timeout; any other negative value is
        // rejected with extended code 1004.
        if ((iTimeout != jpos.JposConst.JPOS_FOREVER) && (iTimeout < 0)) {
            throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, 1004,
                    "Parameter is illegal.");
        }

        // Claiming an already claimed device succeeds silently without reopening the port.
        if (m_objProperties.getClaimed() == true) {
            //Already calimed
            return;
        }

        //claim exclusive right
        claimExclusivePretension(iTimeout);

        //open port
        try {
            // The port is opened only after the exclusive right is held; if opening fails the
            // right is released again and Claimed stays false, so a later claim starts from a
            // clean state.
            openPort();
        } catch (JposException ex) {
            //Failed to open port
            //release exclusive right
            releaseExclusiveAccess();

            //throw JposException for open port error
            throw ex;
        }

        //Claim Status "ON"
        m_objProperties.setClaimed(true);
    }

    /**
     * close method
     */
    public synchronized void close() throws JposException {
        // Teardown order: release while still claimed (which closes the port and clears input),
        // delete the port instance, stop the event thread, save and drop statistics, drop decoder
        // and buffers, and only then close the base service.
        checkOpen();

        if (m_objProperties.getClaimed()) {
            // DataEventEnabled("false")
            setDataEventEnabled(false);

            // release
            release();
        }

        //Delete Instance
        PortControlFactory.deleteInstance(m_objPortInitStruct);

        // Dropping the references lets the factory-deleted port be collected; directIO then throws
        // JposException(-1) if it is ever reached without a port.
        m_objPort = null;
        m_objPortInitStruct = null;

        // The event thread is stopped after the port is closed, so no listener callback can queue
        // new events once it has gone.
        stopEventThread();

        // deleteStatistics still reads the capability properties, so it must run before
        // finalizeDevice and serviceClose.
        deleteStatistics();
        finalizeDevice();

        serviceClose();
    }

    /*
     * open method
     */
    public synchronized void open(String strLogicalName, EventCallbacks cb)
                throws JposException {
        //Service open
        serviceOpen(strLogicalName, cb, 3);

        //CheckHealth
        setSupportCheckHealth(4);
        // Configures the check health dialog text shown for this service before any device
        // configuration is read.
        configCheckHealthDialog("Scanner Service", "Scan Barcode", false, "");

        // initializeConfig must run first because initializeProperties needs the XML parser and
        // the symbology vectors it creates, and initializeStatistics reads the capability flags
        // that initializeProperties sets; any exception from this block undoes the partial setup
        // and is reported as JPOS_E_NOSERVICE.
        try {
            initializeConfig();
            initializeProperties();
            initializeStatistics();
            m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);
        } catch (Exception ex){
            deleteStatistics();
            finalizeDevice();
            serviceClose();
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", ex);
        }

        // A null port instance is treated like missing configuration: the same cleanup runs and
        // JPOS_E_NOSERVICE is thrown, so the event thread is started only for a usable port.
        m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);

        if (m_objPort == null) {
            deleteStatistics();
            finalizeDevice();
            serviceClose();
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE,
                    "Could not create an instance.");
        }

        //ThreadEvent Enqueue
        startEventThread();

        //Open Status "ON"
        m_objProperties.setState(jpos.JposConst.JPOS_S_IDLE);
    }

    /*
     * release method
     */
    public synchronized void release() throws JposException {

        // Unlike claim, release of an unclaimed device is an error rather than a silent no-op.
        checkOpen();
        if (m_objProperties.getClaimed() == false) {
            //Not Claimed
            throw new JposException(jpos.JposConst.JPOS_E_NOTCLAIMED,
                                    "The exclusive access right had not been acquired.");
        }

        // DeviceEnabled('false')
        m_objProperties.setDeviceEnabled(false);

        //PortClose
        closePort();

        //DeleteInput
        try {
            // Input is cleared while Claimed is still true, after the port and its listeners are
            // gone so no new frame can arrive in between; a failure here does not stop the
            // exclusive right from being released.
            clearInput();
        } catch (JposException e) {
        // NOP
        }

        //release exclusive access
        releaseExclusiveAccess();

        //Claim Status "OFF"
        m_objProperties.setClaimed(false);
    }

    /**
     * Set dataEventEnabled property
     */
    public synchronized void setDataEventEnabled(boolean bEnable) throws JposException {

        checkOpen();

        // Setting the current value again returns early so notifyEvent is only called on a real
        // change.
        if (m_objProperties.getDataEventEnabled() == bEnable) {
            return;
        }

        m_objProperties.setDataEventEnabled(bEnable);
        notifyEvent();
    }

    /**
     * Clear event queue and property
     */
    public synchronized void clearInput() throws JposException {

        checkOpenClaim();

        // The store can only be null here if a subclass replaced it, so an early return keeps
        // clearInput harmless in that case.
        if (m_vReceiveData == null) {
            return;
        }

        //Delete DataEvent Queue
        clearInputEvents();
        //Delete ReceiveData
        removeAllReceiveData();

        // Returning to JPOS_S_IDLE is what lets commDataOccurred accept data again after
        // setErrorEvent put the service into the error state.
        m_objProperties.setState(jpos.JposConst.JPOS_S_IDLE);
    }

    /**
     * Resets only the three scan properties; queued events and stored frames are left alone.
     */
    public void clearInputProperties() throws JposException {

        checkOpenClaim();

        ((ScannerProperties)m_objProperties).setScanData(new byte[0]);
        ((ScannerProperties)m_objProperties).setScanDataLabel(new byte[0]);
        ((ScannerProperties)m_objProperties).setScanDataType(jpos.ScannerConst.SCAN_SDT_UNKNOWN);
    }


    //=========================================================
    // Methods implemented from interface
    //=========================================================
    // CommSendListener
    //=========================================================
    /**
     * Occurs when data is send to the Comm Port.
     */
    public void commSendOccurred(CommSendEvent commSendEvent) {
        // DO NOTHING
    }


    //=========================================================
    // CommPowerListener
    //=========================================================
    public void commPowerOccurred(CommPowerEvent commPowerEvent) {

        // Power changes are reported only while the device is enabled and PowerNotify is not
        // disabled; setStatusUpdateEvent then filters out unchanged states.
        if (!m_objProperties.getDeviceEnabled()) {
            return;
        }
        if (m_objProperties.getPowerNotify() == jpos.JposConst.JPOS_PN_DISABLED) {
            return;
        }
        setStatusUpdateEvent(commPowerEvent.getPower());
    }


    //=========================================================
    // CommDataListener
    //=========================================================
    public void commDataOccurred(CommDataEvent commDataEvent) {

        // In the error state all incoming bytes are discarded, and so are bytes that arrive while
        // the device is disabled, until clearInput resets the state to idle.
        if (m_objProperties.getState() == jpos.JposConst.JPOS_S_ERROR) {
            //Return has error ending.
            return;
        }

        if (!m_objProperties.getDeviceEnabled()) {
            return;
        }

        //Merge Buffer and received data
        byte[] abyData = commDataEvent.getData();
        // Bytes left over from the previous call, such as a frame without its suffix yet, are put
        // in front of the new chunk; for example 3 buffered bytes and a 5-byte chunk give an
        // 8-byte array.
        if (m_abyReceiveBuff.length > 0) {
            int iSize = abyData.length + m_abyReceiveBuff.length;
            abyData = new byte[iSize];
            System.arraycopy(m_abyReceiveBuff, 0, abyData, 0, m_abyReceiveBuff.length);
            System.arraycopy(commDataEvent.getData(), 0, abyData,
                            m_abyReceiveBuff.length, commDataEvent.getLength());
        }
        // The merged array becomes the working buffer, so anything not consumed by the loop below
        // stays here for the next call.
        m_abyReceiveBuff = abyData;

        byte[] abyReceiveData = null;
        int iPos = 0;
        int iStartPos = 0;
        int iLength = 0;
        boolean bFindoutStart = false;
        boolean bFindoutEnd = false;

        if (m_abyPrefix.length == 0) {
            bFindoutStart = true;
        }

        boolean bContinue = true;
        if (m_abyReceiveBuff.length == 0) {
            bContinue = false;
        }

        // Each pass scans the buffer from index 0 for one complete frame, removes it and repeats
        // until no complete frame is left or the buffer is empty.
        while (bContinue) {

            abyData = m_abyReceiveBuff;

            iStartPos = 0;
            iLength = 0;
            bFindoutStart = false;
            if (m_abyPrefix.length == 0) {
                bFindoutStart = true;
            }
            bFindoutEnd = false;

            //Search prefix and suffix to receive data
            for (iPos = 0; iPos < abyData.length; iPos++) {
                // A later prefix match moves the start to that position, so bytes before the last
                // prefix seen ahead of the suffix are dropped with the frame. With an empty prefix
                // the match is always true but the length check keeps the start at 0.
                if (isByteArrayEquals(m_abyPrefix, abyData, iPos)) {
                    //Prefix
                    if (m_abyPrefix.length > 0) {
                        iStartPos = iPos;
                        iPos += m_abyPrefix.length -1;
                        bFindoutStart = true;
                    }
                }
                // A suffix counts only once a start has been found and only when a suffix is
                // configured, so with an empty suffix no frame is ever completed. iPos is moved
                // past the suffix so that it marks where the remaining data begins.
                if (isByteArrayEquals(m_abySuffix, abyData, iPos)) {
                    //Suffix
                    if (bFindoutStart && (m_abySuffix.length > 0)) {
                        //Decide data length
                        iPos += m_abySuffix.length;
                        iLength = iPos - iStartPos;
                        bFindoutEnd = true;
                        break;
                    }
                }
            }

            //Set DataEvent
            if (bFindoutStart == false) {
                //The error of start was generated. Do error ending.
                if (isHealthMode()) {
                    //HealthCheck
                    setHealthMessage("Scanner Read Error", "Scanner Read Error", true,
                                        6002);
                } else {
                    //Normal
                    // ErrorEvent
                    setErrorEvent(6002);
                }
                // The unmatched bytes remain in m_abyReceiveBuff; clearInput, reached through the
                // ER_CLEAR response of the queued error, is what discards them.
                return;
            } else if (bFindoutEnd == false) {
                //Data end was not found.
                //Finish "commDataOccurred()"
                bContinue = false;
            } else {

                //Decide correct data length
                iLength = iLength - (m_abyPrefix.length + m_abySuffix.length);

                //correct scan data to byte[]
                iStartPos += m_abyPrefix.length;
                // Worked example with prefix 0x02 and suffix 0x0D on bytes 02 41 42 0D: the prefix
                // is found at 0, the suffix at 3, iPos becomes 4 and iLength 4; removing prefix
                // and suffix gives length 2 starting at index 1, so the frame is 41 42.
                abyReceiveData = new byte[iLength];
                System.arraycopy(abyData, iStartPos, abyReceiveData, 0, iLength);

                //Re-generate data of m_abyReceiveBuff
                m_abyReceiveBuff = new byte[abyData.length - iPos];
                // Everything after the suffix is kept as the new buffer; in the example above it
                // is empty, which ends the loop.
                System.arraycopy(abyData, iPos, m_abyReceiveBuff, 0, m_abyReceiveBuff.length);
                //Store to receive data
                setDataEvent(0, abyReceiveData);

                //Loop continuation determination
                if (m_abyReceiveBuff.length == 0) {
                    bContinue = false;
                }
            }

        }
    }


    //=========================================================
    // CommPortListener
    //=========================================================
    public void commPortOccurred(CommPortEvent commPortEvent) {

        // Port-level errors are reported only while the device is enabled, as extended code 6001
        // either to the health check or as an input error event.
        if (!m_objProperties.getDeviceEnabled()) {
            return;
        }
        if (isHealthMode()) {
            //HealthCheck
            setHealthMessage("Scanner Read Error", "Input Error", true,
                                6001);
        } else {
            //Normal
            setErrorEvent(6001);
        }
    }


    //=========================================================
    // Abstract Methods
    //=========================================================
    protected abstract void initializeDeviceConfig() throws JposException;
    /**
     * initializeDeviceConfig is called at the end of initializeConfig, after the symbology vectors
     * exist, and initializeDeviceProperties from initializeProperties after the property reset and
     * before the decoder is created.
     */
    protected abstract void initializeDeviceProperties() throws JposException;


    //=========================================================
    // Initialize / Finalize / Port Methods
    //=========================================================
    protected void initializeConfig() throws JposException {
        // UsePrefix defaults to false when missing, and Head is read only when it is true; a
        // missing or malformed Head also leaves the prefix empty.
        boolean bUsePrefix = false;

        try {
            bUsePrefix = m_objEntry.getBooleanValue("UsePrefix");
        } catch (Exception ex) {
            //Default valueの設定を行う
            bUsePrefix = false;
        }

        m_abyPrefix = new byte[0];
        try {
            if (bUsePrefix) {
                m_abyPrefix = parseBytes(m_objEntry.getStringValue("Head"));
            }
        } catch (Exception ex) {
            //Default valueの設定を行う
            m_abyPrefix = new byte[0];
        }

        // Any failure reading or parsing Term, including a missing key, results in a one-byte
        // carriage return suffix.
        try {
            m_abySuffix = parseBytes(m_objEntry.getStringValue("Term"));
        } catch (Exception ex) {
            //Default valueの設定を行う
            m_abySuffix = new byte[1];
            m_abySuffix[0] = '\r';
        }

        // When SupportStatistics is missing the field keeps its previous value, which is false on
        // the first open.
        try {
            m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
        } catch (Exception ex) {
            //keep current value
        }

        String strXmlFile = "";
        //一回目はEntryからよみこがないとエラー
        try {
            // Unlike the other entry values, ConfigurationFile has no default: a missing or empty
            // value aborts open with JPOS_E_NOSERVICE.
            strXmlFile = m_objEntry.getStringValue("ConfigurationFile");
        } catch (Exception ex) {
            //XML File not describe in Entry. JposException occurs.
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", ex);
        }

        //XmlParser作成
        if (strXmlFile.length() == 0) {
            //XML File name describe is illegal(Length 0)
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE,
                "The information is not described in XML.");
        }

        try {
            // The configuration file is parsed first, then a parser instance loads the tree of
            // this physical device; the statistics names, service version and update year all come
            // from that device's info.
            XMLParser.executeParser(strXmlFile);
            m_objXmlParser = new XMLParser();
            m_objXmlParser.loadDeviceTree(m_strPhysicalDeviceName);

            BaseXMLDeviceInfo objDeviceInfo = m_objXmlParser.getDeviceInfo(m_strPhysicalDeviceName);
            m_strStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
            m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");

            //Device Serviceバージョンの設定
            String strSOVersion = objDeviceInfo.getValue("ScannerVersion", "ServiceObjectVersion");
            // A non-numeric ServiceObjectVersion raises NumberFormatException, which the generic
            // catch below turns into JposException with code -1 rather than JPOS_E_NOSERVICE.
            m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

            //Device Description
            String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
            String strUpdated = objDeviceInfo.getValue("ScannerVersion", "UpdatedYear");
            createDeviceDescription(strDeviceDesc, strUpdated);

        } catch (XMLParserException ex) {
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE,
                    "The information is not described in XML.", ex);
        } catch (Exception e) {
            throw new JposException(-1, e.getMessage(), e);
        }

        // Index 0 holds symbology ids as String and index 1 their types as Integer, paired by
        // position; they start empty on every open so initializeDeviceConfig can fill them.
        m_avSymbologyInfo[0] = new Vector(0);
        m_avSymbologyInfo[1] = new Vector(0);

        //ScanOpenInfo
        initializeDeviceConfig();
    }

    /**
     * reset restores every property to its default, so statistics capabilities and device-specific
     * properties are set again after it on each open.
     */
    protected void initializeProperties() throws JposException {

        //Properties Initialize
        //All Property Set Default Values.
        m_objProperties.reset();

        //CapStatisticsReporting
        m_objProperties.setCapStatisticsReporting(m_bSupportStatistics);
        //CapUpdateStatistics
        m_objProperties.setCapUpdateStatistics(m_bSupportStatistics);

        //Initialize device property
        initializeDeviceProperties();

        //initialize ReceiveData Buffer
        m_abyReceiveBuff = new byte[0];

        //Scan Data Decoder
        try {
            // The decoder class name comes from the XML ScannerDecode/ScanDecode value and is
            // instantiated through its public no-argument constructor; a missing class or one that
            // is not a BaseScanDataDecoder ends as JPOS_E_NOSERVICE, while a decoder error from
            // setSymbologyInfo ends as code -1.
            String strClassName = m_objXmlParser.getValue("ScannerDecode", "ScanDecode");
            Class objClass = Class.forName(strClassName);
            Constructor objConstructor = objClass.getConstructor((Class[])null);
            m_objScanDataDecoder = (BaseScanDataDecoder)objConstructor.newInstance((Object[])null);

            //Create SymbologyInfo from entry
            BaseSymbologyInfo objSymbologyInfo = getSymbologyInfo();
            m_objScanDataDecoder.setSymbologyInfo(objSymbologyInfo);

        } catch (ScanDataDecoderException dse) {
            throw new JposException(-1, dse.getMessage(), dse);
        } catch (Exception ex) {
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE,
                    "Could not create an instance.", ex);
        }
    }

    protected void initializeStatistics() {

        // Statistics are skipped only when both capability properties and the configured
        // SupportStatistics flag are all false.
        if (m_objProperties.getCapStatisticsReporting() == false
            && m_objProperties.getCapUpdateStatistics() == false
            && m_bSupportStatistics == false) {
            //StatisticsReporting property is "false"
            return;
        }

        //Create statistics
        createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName, "", "", 0);
        // The statistics data structure is created from the names read out of the XML before the
        // statistics instance is created.
        createStatisticsInstance(null);
    }

    /**
     * After this the symbology vectors are null, so getSymbologyInfo can only be used again once
     * initializeConfig has recreated them.
     */
    protected void finalizeDevice() {

        m_objScanDataDecoder = null;
        m_abyReceiveBuff = null;
        if (m_avSymbologyInfo[0] != null) {
            m_avSymbologyInfo[0].removeAllElements();
            m_avSymbologyInfo[0] = null;
        }
        if (m_avSymbologyInfo[1] != null) {
            m_avSymbologyInfo[1].removeAllElements();
            m_avSymbologyInfo[1] = null;
        }
    }

    protected void deleteStatistics() {

        // The same three-flag test as initializeStatistics, so statistics are saved and deleted
        // only when they may have been created.
        if (m_objProperties.getCapStatisticsReporting() == false
            && m_objProperties.getCapUpdateStatistics() == false
            && m_bSupportStatistics == false) {
            return;
        }

        //Delete statistics
        saveStatisticsData(true);
        // Statistics data is saved before the instance is deleted so the counters are not lost on
        // close or a failed open.
        deleteStatisticsInstance();
    }

    protected void openPort() throws JposException {

        try {
            //Open port
            m_objPort.openPort();

            //Add Listner
            m_objPort.addCommDataListener(this);
            // Listeners are attached only after openPort succeeded, so a failed open leaves none
            // registered; the failure is counted under statistics id 1012 and mapped by
            // createJposException.
            m_objPort.addCommPortListener(this);
            m_objPort.addCommPowerListener(this);
            m_objPort.addCommSendListener(this);

        } catch (CommControlException ex) {
            countData(1012, 1);
            throw createJposException(ex);
        }
    }

    /**
     * ポートクローズ処理
     *
     */
    protected void closePort() {

        // Listeners are removed before the port is closed; any CommControlException is ignored so
        // release always continues with clearing input and releasing the claim.
        try {
            //remove listener
            m_objPort.removeCommDataListener(this);
            m_objPort.removeCommPortListener(this);
            m_objPort.removeCommPowerListener(this);
            m_objPort.removeCommSendListener(this);

            m_objPort.closePort();
        } catch (CommControlException ex) {
            // NOP
        }

    }


    //=========================================================
    // Own Methods
    //=========================================================
    /**
     * Store received data and queue a data event
     *
     * @param iStatus status (not used)
     * @param abyData received scan data
     */
    protected void setDataEvent(int iStatus, byte[] abyData) {

        // During check health a frame completes the health check with its text instead of being
        // stored or queued.
        if (isHealthMode()) {
            //if HealthCheck, do not queue an event.
            String strText = new String(abyData);
            setHealthMessage("Complete", strText, false, 0);
            return;
        }

        // The event is queued and its frame stored under the event id inside the same lock that
        // fireDataEvent uses for its lookup, so the lookup cannot run between the two steps.
        DataEventEx objEvent = new DataEventEx(getEventSource(), 0);

        synchronized (m_vReceiveData) {
            queueEvent(101, objEvent);
            m_vReceiveData.put(new Integer(objEvent.getEventId()), abyData);

            // With AutoDisable the device is switched off after each stored frame, so
            // commDataOccurred drops further data until the application enables it again.
            if (m_objProperties.getAutoDisable()) {
                m_objProperties.setDeviceEnabled(false);
            }
            // DataCount always equals the number of frames still waiting in the store; the frame
            // is also counted under statistics id 7001.
            m_objProperties.setDataCount(m_vReceiveData.size());

            countData(7001, 1);
        }
    }

    /**
     * Queue an input error event
     *
     * @param iErrorCodeExtended extended error code
     */
    protected void setErrorEvent(int iErrorCodeExtended) {

        // Entering the error state makes commDataOccurred ignore new data until clearInput sets
        // the state back to idle.
        m_objProperties.setState(jpos.JposConst.JPOS_S_ERROR);

        int iExtended = iErrorCodeExtended;

        // When frames are still waiting, the given extended code is replaced by 6003.
        if (m_vReceiveData.size() > 0) {
            iExtended = 6003;
        }

        // The error is always JPOS_E_FAILURE at input locus with response JPOS_ER_CLEAR, so after
        // delivery fireErrorEvent clears the scan properties and all queued input.
        ErrorEventEx objEvent = new ErrorEventEx(getEventSource(), jpos.JposConst.JPOS_E_FAILURE,
                iExtended, jpos.JposConst.JPOS_EL_INPUT, jpos.JposConst.JPOS_ER_CLEAR);
        queueEvent(102, objEvent);
    }

    /**
     * Update power state and queue a status update event
     *
     * @param iStatus power status from the port
     */
    protected synchronized void setStatusUpdateEvent(int iStatus) {

        // The raw port status is mapped through CommHelper first; if the mapped value equals the
        // current PowerState nothing happens, which suppresses duplicate events.
        int iData = CommHelper.getPowerStatus(iStatus,
                                            m_objProperties.getCapPowerReporting(),
                                            m_objPortInitStruct);
        if (m_objProperties.getPowerState() == iData) {
            return;
        }
        m_objProperties.setPowerState(iData);

        // For -1, the unreadable-status marker, PowerState is updated but no StatusUpdateEvent is
        // queued; otherwise a separately mapped event status is queued.
        if (iStatus != -1) {
            iData = CommHelper.getEventPowerStatus(iStatus,
                            m_objProperties.getCapPowerReporting(),
                            m_objPortInitStruct);
            StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(), iData);
            queueEvent(3, objEvent);
        }
    }

    /**
     * set the check health(internal/external) text
     *
     * @param strMessage error message
     * @param strText error string
     * @param bError is the error
     * @param iExtendError extended error code
     */
    protected void setHealthMessage(String strMessage, String strText,
                                    boolean bError, int iExtendError) {

        // Outside health mode this does nothing, so callers may call it unconditionally.
        if (!isHealthMode()) {
            //CheckHealth Mode is not started.
            return;
        }
        //set check health message
        m_objHealth.setMessage(strMessage);
        m_objHealth.setTextField(strText);
        // An error records a JPOS_E_FAILURE exception carrying the extended code and the message;
        // otherwise the health check is marked complete.
        if (bError) {
            //set error
            m_objHealth.setError(new JposException(
                            jpos.JposConst.JPOS_E_FAILURE, iExtendError, strMessage));
        } else {
            //set complete
            m_objHealth.setComplete();
        }
    }

    /**
     * Perform device enable
     */
    protected void performDeviceEnabled() {
        //Do nothing by default
        return;
    }

    /**
     * Delete all Receive Data
     */
    protected void removeAllReceiveData() {

        // The partial-frame buffer is reset together with the store, so a half-received scan is
        // discarded along with queued frames.
        synchronized (m_vReceiveData) {
            if (m_vReceiveData != null) {
                synchronized (m_vReceiveData) {
                    m_vReceiveData.clear();
                }
            }
            m_abyReceiveBuff = new byte[0];
        }

        // DataCount is reset to 0 to match the now empty store.
        if (m_objProperties != null) {
            m_objProperties.setDataCount(0);
        }
    }

    /**
     * Get ReceiveData from ReceiveData Buffer
     */
    protected byte[] getReceiveDataAt(int iIndex) {

        // iIndex is an event id used as map key, not a position; a missing key yields an empty
        // array instead of null.
        byte[] abyData = null;
        Integer objKey = new Integer(iIndex);

        synchronized (m_vReceiveData) {

            if (m_vReceiveData.containsKey(objKey)) {
                abyData = (byte[])m_vReceiveData.get(objKey);
                m_vReceiveData.remove(objKey);
            } else {
                //Store data is empty.
                abyData = new byte[0];
            }
        }
        // DataCount is updated after the removal so it reflects the frames still waiting.
        m_objProperties.setDataCount(m_vReceiveData.size());

        return abyData;
    }

    /**
     * Create SymbologyInfo from Entry Information
     */
    protected BaseSymbologyInfo getSymbologyInfo() {

        // Ids and types are paired by index; the loop stops at the end of the shorter vector or at
        // the first pair the info object rejects, keeping the pairs added before it.
        BaseSymbologyInfo objInfo = new SymbologyInfo();

        String strID = null;
        int iType = 0;

        int iLoopMax = m_avSymbologyInfo[0].size();
        for (int i = 0; i < iLoopMax; i++) {
            if (i >= m_avSymbologyInfo[1].size()) {
                break;
            }
            strID = (String)m_avSymbologyInfo[0].elementAt(i);
            iType = ((Integer)m_avSymbologyInfo[1].elementAt(i)).intValue();

            try {
                objInfo.add(strID, iType);
            } catch (ScanDataDecoderException ex) {
                break;
            }
        }
        return objInfo;
    }

    /**
     *  Parse byte array from entry string like '0x0D,0x0A'
     *
     * @param strData comma delimited string of "0xHH" byte values
     * @return generated byte array
     */
    protected byte[] parseBytes(String strData) throws JposException{

        // An empty string yields an empty array. Each comma-separated token must be exactly four
        // characters with a lowercase 0x, so 0x0D,0x0A gives two bytes, while a token with a space
        // or 0XD0 is rejected with JPOS_E_NOSERVICE.
        if (strData.length() == 0) {
            return new byte[0];
        }

        String[] astrByteData = strData.split(",");
        byte[] abyArray = new byte[astrByteData.length];
        boolean bError = false;

        for (int i = 0; i < astrByteData.length; i++) {
            if (astrByteData[i].length() != 4) {
                bError = true;
                break;
            }

            if (!astrByteData[i].startsWith("0x")) {
                bError = true;
                break;
            }

            // Non-hex digits throw NumberFormatException rather than JposException; values above
            // 0x7F wrap when cast, so 0xFF becomes -1.
            abyArray[i] = (byte)Integer.parseInt(astrByteData[i].substring(2, astrByteData[i].length()),16);
        }

        if (bError) {
            //Configuration information illegal
            throw new JposException(jpos.JposConst.JPOS_E_NOSERVICE,
                    "configuration.Value is illegal.");
        }

        return abyArray;
    }


    /**
     * Check whether abyBase matches abySource starting at iStart
     */
    protected boolean isByteArrayEquals(byte[] abyBase, byte[] abySource, int iStart) {

        // Returns false when the pattern would run past the end; an empty pattern matches at any
        // index inside the array, which is why commDataOccurred also checks the pattern length.
        if ((abySource.length - iStart) < abyBase.length) {
            return false;
        }
        if (iStart >= abySource.length) {
            return false;
        }

        boolean bEqual = true;
        int i = 0;
        for (i = 0; i < abyBase.length; i++) {
            if (abyBase[i] != abySource[i+iStart]) {
                bEqual = false;
                break;
            }
        }
        return bEqual;
    }


    /**
     * Generate JavaPOSException from portMsg.
     */
    protected JposException createJposException(CommControlException orgException) {
        // Maps port error codes to JavaPOS codes and extended codes with fixed messages; codes 20
        // and 21 keep the port's message, any unlisted code yields -1 with the original message,
        // and the port exception is always kept as the cause.
        int iOrgErrorCode = orgException.getErrorCode();
        String strMessage = orgException.getMessage();
        int iErrorCode = 0;
        int iErrorCodeExtended = 0;

        switch (iOrgErrorCode) {
        case 2:
            //
            //not initialized
            iErrorCode = jpos.JposConst.JPOS_E_CLOSED;
            iErrorCodeExtended = 0;
            strMessage = "It is not initialized.";
            break;

        case 3:
            //invalid port name or couldn't connect to device.
            iErrorCode = jpos.JposConst.JPOS_E_ILLEGAL;
            iErrorCodeExtended = 1001;
            strMessage = "The port name is illegal. or couldn't be connected to the device.";
            break;

        case 4:
            // PORT NOT OPEN
            iErrorCode = jpos.JposConst.JPOS_E_NOTCLAIMED;
            iErrorCodeExtended = 0;
            strMessage = "The port is not open.";
            break;

        case 5:
            //
            //port is already in use
            iErrorCode = jpos.JposConst.JPOS_E_OFFLINE;
            iErrorCodeExtended = 1001;
            strMessage = "The port is being used by the other system.";
            break;

        case 6:
            //
            //Failed in the acquisition of the input/output stream
            iErrorCode = jpos.JposConst.JPOS_E_ILLEGAL;
            iErrorCodeExtended = 0;
            strMessage = "Failed in the acquisition of the input/output stream.";
            break;

        case 7:
            //
            //Initialization information of erroneous
            iErrorCode = jpos.JposConst.JPOS_E_NOSERVICE;
            iErrorCodeExtended = 0;
            strMessage = "The contents of the initialization information class are illegal.";
            break;

        case 8:
            //
            //argument error
            iErrorCode = jpos.JposConst.JPOS_E_ILLEGAL;
            iErrorCodeExtended = 1004;
            strMessage = "Parameter is illegal.";
            break;

        case 9:
            //
            //not support a function
            iErrorCode = jpos.JposConst.JPOS_E_ILLEGAL;
            iErrorCodeExtended = 1003;
            strMessage = "The setting is not supported.";
            break;

        case 10:
            //
            //native exception
            iErrorCode = jpos.JposConst.JPOS_E_ILLEGAL;
            iErrorCodeExtended = 0;
            strMessage = "Failed the native method processing.";
            break;

        case 11:
            //
            //已接続
            iErrorCode = jpos.JposConst.JPOS_E_ILLEGAL;
            iErrorCodeExtended = 1005;
            strMessage = "The port is already open.";
            break;
        case 12:
            //
            //Power Supply OFF
            iErrorCode = jpos.JposConst.JPOS_E_NOHARDWARE;
            iErrorCodeExtended = 0;
            strMessage = "The power supply of the device is off.";
            break;
        case 13:
            // busy
            iErrorCode = jpos.JposConst.JPOS_E_OFFLINE;
            iErrorCodeExtended = 0;
            strMessage = "The device is busy.";
            break;

        case 20:
            iErrorCode = jpos.JposConst.JPOS_E_ILLEGAL;
            iErrorCodeExtended = 1005;
            strMessage = orgException.getMessage();
            break;
        case 21:
            iErrorCode = jpos.JposConst.JPOS_E_ILLEGAL;
            iErrorCodeExtended = 0;
            strMessage = orgException.getMessage();
            break;

        default:
            iErrorCode = -1;
            iErrorCodeExtended = 0;
            break;
        }
        return new JposException(iErrorCode, iErrorCodeExtended, strMessage, orgException);
    }


}
