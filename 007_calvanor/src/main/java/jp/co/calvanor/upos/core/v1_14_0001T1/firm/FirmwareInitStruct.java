package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * <p>Structure class that is used to set the parameters of the Firmware class.</p>
 */
public class FirmwareInitStruct extends CommonStruct {

    /** Port information <br> */
    private PortInitStruct m_objPortInitStruct = null;

    /** Support class for firmware processing <br> */
    private BaseNotifyFirmProcess m_objNotifyProcess = null;

    /** Listener for firmware event notification <br> */
    private BaseFirmEventListener m_objFirmEventListener = null;

    /** Trace output information <br> */
    private FirmwareLogStruct m_objLogStruct = null;

    /** Progress Range of firmware. <br> */
    private int m_iFirmProgressRange = 0;

    /** Notify all progress Event. <br> */
    private boolean m_bNotifyAllProgressEvent = false;

    /**
     * <p>It is an Constructor of the class.</p>
     */
    public FirmwareInitStruct() {
    }

    /**
     * <p>Returns the port information to be used.</p>
     *
     * @return PortInitStruct
     */
    public PortInitStruct getPortInitStruct() {
        // Null until setPortInitStruct is called. The stored reference itself is returned, so
        // later changes by the caller are visible here.
        return m_objPortInitStruct;
    }

    /**
     * <p>Sets the port information to be used.</p>
     *
     * @param _objPortInitStruct PortInitStruct class
     */
    public void setPortInitStruct(PortInitStruct _objPortInitStruct) {
        m_objPortInitStruct = _objPortInitStruct;
    }

    /**
     * <p>Returns the classes notified firmware processing situation.</p>
     *
     * @return ProcessNotifier
     */
    public BaseNotifyFirmProcess getNotifyProcess() {
        // Null until setNotifyProcess is called; callers must handle the unset case.
        return m_objNotifyProcess;
    }


    /**
     * <p>Sets the classes notified firmware processing situation.</p>
     *
     * @param _objNotifyProcess ProcessNotifier class
     */
    public void setNotifyProcess(BaseNotifyFirmProcess _objNotifyProcess) {
        m_objNotifyProcess = _objNotifyProcess;
    }

    /**
     * <p>Returns the listener to be notified from a firmware class.</p>
     *
     * @return FirmEventListener
     */
    public BaseFirmEventListener getFirmEventListener() {
        // Null until setFirmEventListener is called; only one listener is held, and setting
        // another replaces it.
        return m_objFirmEventListener;
    }

    /**
     * <p>Sets the listener to be notified from a firmware class.</p>
     *
     * @param _objFirmEventListener FirmEventListener class
     */
    public void setFirmEventListener(BaseFirmEventListener _objFirmEventListener) {
        m_objFirmEventListener = _objFirmEventListener;
    }

    /**
     * <p>Returns the trace output information.</p>
     *
     * @return FirmwareLogStruct
     */
    public FirmwareLogStruct getLogStruct() {
        // Null until setLogStruct is called.
        return m_objLogStruct;
    }

    /**
     * <p>Sets the trace output information.</p>
     *
     * @param _objLogStruct FirmwareLogStruct class
     */
    public void setLogStruct(FirmwareLogStruct _objLogStruct) {
        m_objLogStruct = _objLogStruct;
    }

    /**
     * <p>Returns the progress range of firmware.</p>
     *
     * @return Progress Range of firmware.
     */
    public int getFirmProgressRange() {
        // 0 unless set.
        return m_iFirmProgressRange;
    }

    /**
     * <p>Sets the progress range of firmware.</p>
     *
     * @param _iFirmProgressRange FirmProgressRange of firmware.
     */
    public void setFirmProgressRange(int _iFirmProgressRange) {
        // No range check is made, so zero or negative values are stored as given.
        m_iFirmProgressRange = _iFirmProgressRange;
    }

    /**
     * <p>Gets setting status of notification for all progresses.</p>
     *
     * @return boolean
     */
    public boolean getNotifyAllProgressEvent() {
        // False unless set.
        return m_bNotifyAllProgressEvent;
    }

    /**
     * <p>Sets setting status of notification for all progresses.</p>
     *
     * @param _bNotifyAllProgressEvent boolean
     */
    public void setNotifyAllProgressEvent(boolean _bNotifyAllProgressEvent) {
        m_bNotifyAllProgressEvent = _bNotifyAllProgressEvent;
    }
}
