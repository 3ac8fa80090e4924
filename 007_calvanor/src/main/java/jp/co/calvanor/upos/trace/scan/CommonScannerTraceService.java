/*
 * Wraps a ScannerService111 object that the helper creates by name, logs each property read,
 * property write, method call and event that passes through, and delegates the real work to that
 * inner service. Each logged call first takes a sequence number from a counter shared by all
 * instances. The counter advances only while the helper reports trace mode. The call logs its
 * entry through CommonTraceServiceHelper, calls the inner service, then logs the return value or
 * end of call under that same number. open must run first: it reads trace settings for the logical
 * device from a UPOSEntry, starts the helper's trace, and registers this object rather than the
 * application's callbacks with the inner service, so events come back through the fire methods,
 * are logged, and are then forwarded. Most methods log a JposException and rethrow it unchanged,
 * log any other exception and wrap it as JPOS_E_FAILURE, and close ends the trace after the inner
 * service has closed.
 */
package jp.co.calvanor.upos.trace.scan;

import jp.co.calvanor.upos.trace.CommonTraceServiceHelper;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.BaseControl;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.ScannerService111;

public class CommonScannerTraceService implements EventCallbacks, ScannerService111 {

    /**
     * The service that every traced call is delegated to. The constructor creates it through the
     * helper and finalize clears it.
     */
    protected ScannerService111 m_objInnerService = null;
    /**
     * Writes the trace records. It also holds the trace-mode state that getCallIndex asks about,
     * so it must exist before any numbered call.
     */
    protected CommonTraceServiceHelper m_objHelper = null;
    /**
     * Category handed to initializeDeviceInformation in open. It is fixed to "Scanner" by the
     * constructor.
     */
    protected String m_strDeviceCategory = null;
    /**
     * Device name handed to initializeDeviceInformation alongside the category. The constructor
     * sets it to an empty string and nothing else in this class changes it.
     */
    protected String m_strDeviceName = null;
    /**
     * Static, so one sequence of call numbers is shared by every instance of this class, even when
     * several scanners are open at once. It is only read and incremented while holding
     * g_objCountLock.
     */
    protected static long g_lCallIndex = 0;
    /**
     * Lock object guarding g_lCallIndex. The static initializer creates it before any instance
     * exists, so the synchronized block never sees null.
     */
    protected static Object g_objCountLock = null;
    /**
     * The application's callbacks saved by open. The value is null before open, and while it is
     * null the fire methods log events without forwarding them.
     */
    protected EventCallbacks m_event = null;

    static {
        // Created at class load time so the lock is shared and ready before the first
        // getCallIndexCount call.
        g_objCountLock = new Object();
    }

    /**
     * コンストラクタ
     */
    public CommonScannerTraceService(String strServiceName) {
        // The helper must be created first because it is what builds the inner service from the
        // service name. If the object it returns is not a ScannerService111, the cast throws
        // ClassCastException out of the constructor.
        m_objHelper = new CommonTraceServiceHelper();
        m_strDeviceCategory = "Scanner";
        this.m_objInnerService = (ScannerService111) m_objHelper.createServiceInstance(strServiceName);
        m_strDeviceName = "";
    }

    /**
     * デストラクタ
     */
    @Override
    public void finalize(){
        // Only drops the two references. It does not close, release or delete the inner service,
        // so those calls must already have been made.
        m_objInnerService = null;
        m_objHelper = null;
    }

    /**
     * Returns 0 without touching the shared counter when trace mode is off, so untraced calls
     * leave no gaps. For example, three calls in trace mode get 1, 2 and 3, a call made with
     * tracing off gets 0, and the next traced call gets 4.
     */
    protected long getCallIndex() {
        long lIndex = 0;
        if (m_objHelper.isTraceMode()) {
            lIndex = getCallIndexCount();
        }
        return  lIndex;
    }

    /**
     * Increment and read happen inside one synchronized block, so two threads can never receive
     * the same number. The first call after class load returns 1.
     */
    protected static long getCallIndexCount() {
        synchronized (g_objCountLock) {
            g_lCallIndex++;
            return g_lCallIndex;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    // Overrided functions from ScannerServiceXX
    ///////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean getCapCompareFirmwareVersion() throws JposException {
        // Every property getter follows this shape. It takes an index, logs the get through
        // callGetProperty, reads the value from the inner service, converts it to text and logs it
        // through returnFunction with the flag true, which marks that a value is present. If the
        // inner call throws, no return record is written and only the exception is logged.
        long lIndex = getCallIndex();

        try {
            m_objHelper.callGetProperty(lIndex, "CapCompareFirmwareVersion");

            boolean bRet = m_objInnerService.getCapCompareFirmwareVersion();

            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapCompareFirmwareVersion", true, objReturn);

            return bRet;
        }
        catch(JposException ex) {
            // The original JposException is rethrown as the same object, so the caller still sees
            // the inner service's error code and extended code.
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            // Any other exception, such as a NullPointerException when the inner service is null,
            // is logged and then wrapped in JPOS_E_FAILURE with extended code 0, an empty message
            // and the original as its cause.
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The boolean is logged as the text "true" or "false" by String.valueOf.
     */
    @Override
    public boolean getCapUpdateFirmware() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapUpdateFirmware");
            boolean bRet = m_objInnerService.getCapUpdateFirmware();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapUpdateFirmware", true, objReturn);
            return bRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The result array is placed in the logged argument data by reference, not copied. The
     * end-of-call record therefore sees the same array after the inner call returns, including
     * anything stored into it.
     */
    @Override
    public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {
        long lIndex = getCallIndex();
        try {
            Object[] objInputMethodData = new Object[2];
            objInputMethodData[0] = firmwareFileName;
            objInputMethodData[1] = result;
            m_objHelper.callMethod(lIndex, "CompareFirmwareVersion", objInputMethodData);
            m_objInnerService.compareFirmwareVersion(firmwareFileName, result);

            // Reusing the same argument array here is what lets the trace show the output
            // parameter after the call as well as before it.
            m_objHelper.callEndMethod(lIndex, "CompareFirmwareVersion", objInputMethodData);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The file name is logged both at entry and at the end. If the inner update throws, the end
     * record is skipped and only the exception record follows the entry.
     */
    @Override
    public void updateFirmware(String firmwareFileName) throws JposException {
        long lIndex = getCallIndex();
        try {
            Object[] objInputMethodData = new Object[1];
            objInputMethodData[0] = firmwareFileName;
            m_objHelper.callMethod(lIndex, "UpdateFirmware", objInputMethodData);
            m_objInnerService.updateFirmware(firmwareFileName);

            m_objHelper.callEndMethod(lIndex, "UpdateFirmware", objInputMethodData);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The value is read from the inner service on each call and is not cached here.
     */
    @Override
    public boolean getAutoDisable() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "AutoDisable");
            boolean bRet = m_objInnerService.getAutoDisable();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "AutoDisable", true, objReturn);
            return bRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * Property setters log the new value as text before delegating. They close with returnFunction
     * using false and null, which marks that there is no return value. If the inner service
     * rejects the value, it appears only in the set record, followed by the exception record.
     */
    @Override
    public void setAutoDisable(boolean bVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "AutoDisable", String.valueOf(bVal));
            m_objInnerService.setAutoDisable(bVal);
            m_objHelper.returnFunction(lIndex, "AutoDisable", false, null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The int is logged as decimal text, for example 3 becomes "3".
     */
    @Override
    public int getDataCount() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DataCount");
            int iRet = m_objInnerService.getDataCount();
            String objReturn = String.valueOf( iRet );

            m_objHelper.returnFunction(lIndex, "DataCount", true, objReturn);
            return iRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * Same getter shape as the other boolean properties, logged as "true" or "false".
     */
    @Override
    public boolean getDataEventEnabled() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DataEventEnabled");
            boolean bRet = m_objInnerService.getDataEventEnabled();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "DataEventEnabled", true, objReturn);
            return bRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The flag is logged before the inner service sees it, so a rejected write still shows the
     * attempted value.
     */
    @Override
    public void setDataEventEnabled(boolean bVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "DataEventEnabled", String.valueOf(bVal));
            m_objInnerService.setDataEventEnabled(bVal);
            m_objHelper.returnFunction(lIndex, "DataEventEnabled", false, null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * Boolean getter, logged as "true" or "false".
     */
    @Override
    public boolean getDecodeData() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DecodeData");
            boolean bRet = m_objInnerService.getDecodeData();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "DecodeData", true, objReturn);
            return bRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * Boolean setter, logged with the value being set before the inner call.
     */
    @Override
    public void setDecodeData(boolean bVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "DecodeData", String.valueOf(bVal));
            m_objInnerService.setDecodeData(bVal);
            m_objHelper.returnFunction(lIndex, "DecodeData", false, null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The returned bytes are logged as their signed decimal values joined with no separator, for
     * example {0x41, -1} becomes "65-1". Because there is no separator, {1, 23} and {12, 3} both
     * log as "123".
     */
    @Override
    public byte[] getScanData() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "ScanData");
            byte[] byRet = m_objInnerService.getScanData();

            String objReturn = "";
            // An empty array logs as an empty string. A null array throws NullPointerException at
            // byRet.length, which is wrapped as JPOS_E_FAILURE, and no return record is written.
            for (int iCount = 0; iCount < byRet.length; iCount++)
                objReturn += String.valueOf(byRet[iCount]);

            m_objHelper.returnFunction(lIndex, "ScanData", true, objReturn);
            return byRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The label bytes are logged the same way as the scan data: signed decimals with no separator.
     */
    @Override
    public byte[] getScanDataLabel() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "ScanDataLabel");
            byte[] byRet = m_objInnerService.getScanDataLabel();

            String objReturn = "";
            // String += in a loop builds a new String for each byte, so long labels cost time
            // proportional to the square of their length when tracing.
            for (int iCount = 0; iCount < byRet.length; iCount++)
                objReturn += String.valueOf(byRet[iCount]);

            m_objHelper.returnFunction(lIndex, "ScanDataLabel", true, objReturn);
            return byRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The int is logged as decimal text.
     */
    @Override
    public int getScanDataType() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "ScanDataType");
            int iRet = m_objInnerService.getScanDataType();
            String objReturn = String.valueOf( iRet );

            m_objHelper.returnFunction(lIndex, "ScanDataType", true, objReturn);
            return iRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * The method takes no arguments, so null is passed as the argument data for both the start and
     * the end record.
     */
    @Override
    public void clearInput() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "ClearInput", null);
            m_objInnerService.clearInput();
            m_objHelper.callEndMethod(lIndex, "ClearInput", null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * This call is logged as a method start but closed through returnFunction with no value rather
     * than through callEndMethod.
     */
    @Override
    public void clearInputProperties() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "ClearInputProperties", null);
            m_objInnerService.clearInputProperties();
            m_objHelper.returnFunction(lIndex, "ClearInputProperties", false, null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /**
     * This is not traced and draws no call number. When the inner service is null it does nothing,
     * and any exception from the inner service propagates unlogged and unwrapped.
     */
    @Override
    public void deleteInstance() throws JposException {
        if (this.m_objInnerService != null) {
            this.m_objInnerService.deleteInstance();
        }
    }

    /**
     * The text is logged exactly as the inner service returns it, with no conversion, so a null is
     * passed straight to returnFunction.
     */
    @Override
	public String getCheckHealthText() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CheckHealthText");
            String objReturn = m_objInnerService.getCheckHealthText();
            m_objHelper.returnFunction(lIndex, "CheckHealthText", true, objReturn);
            return objReturn;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * Boolean getter, logged as "true" or "false".
	 */
	@Override
	public boolean getClaimed() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "Claimed");
            boolean bRet = m_objInnerService.getClaimed();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "Claimed", true, objReturn);
            return bRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * Boolean getter, logged as "true" or "false".
	 */
	@Override
	public boolean getDeviceEnabled() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceEnabled");
            boolean bRet = m_objInnerService.getDeviceEnabled();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "DeviceEnabled", true, objReturn);
            return bRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The requested state is logged before delegation, so a failed enable shows the attempted
	 * value followed by the exception.
	 */
	@Override
	public void setDeviceEnabled(boolean bVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "DeviceEnabled", String.valueOf(bVal));
            m_objInnerService.setDeviceEnabled(bVal);
            m_objHelper.returnFunction(lIndex, "DeviceEnabled", false, null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The description string is logged and returned unchanged.
	 */
	@Override
	public String getDeviceServiceDescription() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceServiceDescription");
            String objReturn = m_objInnerService.getDeviceServiceDescription();
            m_objHelper.returnFunction(lIndex, "DeviceServiceDescription", true, objReturn);
            return objReturn;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The version int is logged as decimal text.
	 */
	@Override
	public int getDeviceServiceVersion() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceServiceVersion");
            int iRet = m_objInnerService.getDeviceServiceVersion();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "DeviceServiceVersion", true, objReturn);
            return iRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * Boolean getter, logged as "true" or "false".
	 */
	@Override
	public boolean getFreezeEvents() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "FreezeEvents");
            boolean bRet = m_objInnerService.getFreezeEvents();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "FreezeEvents", true, objReturn);
            return bRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The new value is logged first, so the record order is: set, then return or exception.
	 */
	@Override
	public void setFreezeEvents(boolean bVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "FreezeEvents", String.valueOf(bVal));
            m_objInnerService.setFreezeEvents(bVal);
            m_objHelper.returnFunction(lIndex, "FreezeEvents", false, null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The trace label used here is "DeviceDescription", so look for that name in the log when
	 * searching for this property.
	 */
	@Override
	public String getPhysicalDeviceDescription() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceDescription");
            String objReturn = m_objInnerService.getPhysicalDeviceDescription();
            m_objHelper.returnFunction(lIndex, "DeviceDescription", true, objReturn);
            return objReturn;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The trace label used here is "DeviceName", so look for that name in the log when searching
	 * for this property.
	 */
	@Override
	public String getPhysicalDeviceName() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceName");
            String objReturn = m_objInnerService.getPhysicalDeviceName();
            m_objHelper.returnFunction(lIndex, "DeviceName", true, objReturn);
            return objReturn;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The state int is logged as decimal text.
	 */
	@Override
	public int getState() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "State");
            int iRet = m_objInnerService.getState();
            String objReturn = String.valueOf( iRet );

            m_objHelper.returnFunction(lIndex, "State", true, objReturn);
            return iRet;
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The timeout is logged as text at entry only. The end record is given null, so the timeout
	 * appears once.
	 */
	@Override
	public void claim(int timeout) throws JposException {
        long lIndex = getCallIndex();
        try {
            Object[] objInputMethodData = new Object[1];
            objInputMethodData[0] = String.valueOf(timeout);
            m_objHelper.callMethod(lIndex, "Claim", objInputMethodData);
            m_objInnerService.claim(timeout);
            m_objHelper.callEndMethod(lIndex, "Claim", null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * close shuts the inner service first, then writes the end record, then ends the trace.
	 */
	@Override
	public void close() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "Close", null);
            m_objInnerService.close();
            m_objHelper.callEndMethod(lIndex, "Close", null);
            // endTrace runs only after a successful inner close, so the Close end record is
            // written before the trace stops. If the inner close throws, this line is skipped and
            // the trace stays open.
            m_objHelper.endTrace();
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The level is logged as text at entry only. The end record carries no arguments.
	 */
	@Override
	public void checkHealth(int level) throws JposException {
        long lIndex = getCallIndex();
        try {
            String objValue = String.valueOf(level);
            Object[] objInputMethodData = new Object[1];
            objInputMethodData[0] = objValue;
            m_objHelper.callMethod(lIndex, "CheckHealth", objInputMethodData);
            m_objInnerService.checkHealth(level);
            m_objHelper.callEndMethod(lIndex, "CheckHealth", null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The command is converted to text, but data and obj go into the logged array by reference.
	 * Because the end record reuses that array, it shows their contents after the inner call.
	 */
	@Override
	public void directIO(int command, int[] data, Object obj) throws JposException {
        long lIndex = getCallIndex();
        try {
            Object[] objInputMethodData = new Object[3];
            objInputMethodData[0] = String.valueOf(command);
            objInputMethodData[1] = data;
            objInputMethodData[2] = obj;
            m_objHelper.callMethod(lIndex, "DirectIO", objInputMethodData);
            m_objInnerService.directIO(command, data, obj);
            m_objHelper.callEndMethod(lIndex, "DirectIO", objInputMethodData);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	@Override
	public void open(String logicalDeviceName, EventCallbacks eventCallbacks) throws JposException {

        // All three settings start as empty strings so that a failed read leaves a known value
        // behind.
        String strFileName = "";
        String strMaxSize = "";
        String strTraceEnable = "";

        // Saved before anything can fail. The reference stays set even if open later throws, so
        // events are forwarded to these callbacks as soon as the inner service sends any.
        m_event = eventCallbacks;

        UPOSEntry entry = new UPOSEntry();
        // If createEntry or any of the reads throws, the settings not yet read keep their empty
        // strings, and parsing below then turns tracing off.
        try {
            entry.createEntry(logicalDeviceName);
            strFileName = entry.getStringValue("epson.trace.file");
            strMaxSize = entry.getStringValue("epson.trace.max.size");
            strTraceEnable = entry.getStringValue("epson.tracing");
        }
        catch (Exception ex) {
            // 取得できなかった値は空文字列のままとする。
        }

        int iMaxSize = 0;
        boolean bTraceEnable = false;
        // Tracing can only be enabled when all three values are non-null. Otherwise it stays off
        // with a maximum size of 0.
        if (strFileName != null && strMaxSize != null &&
            strTraceEnable != null) {
            try {
                // The setting is multiplied from kilobytes to bytes, for example "512" gives
                // 524288. An empty or non-numeric string throws NumberFormatException, which turns
                // tracing off and leaves the size at 0. Values of 2097152 or more overflow int
                // silently, for example 2097152 gives -2147483648.
                iMaxSize = Integer.parseInt(strMaxSize) * 1024;
                // matches requires the whole string to equal "true", case-sensitively, so "TRUE"
                // or " true" leave tracing off.
                bTraceEnable = strTraceEnable.matches("true");
            }
            catch (Exception ex) {
                bTraceEnable = false;
            }
        }

        //Trace use the Constructor parameter setting
        m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, logicalDeviceName);
        // Device information is set just before the trace starts, and both happen before
        // getCallIndex runs. The number for the Open record therefore reflects the trace mode that
        // startTrace leaves behind.
        m_objHelper.startTrace(bTraceEnable,strFileName,iMaxSize);

        long lIndex = getCallIndex();
        try {
            Object[] objInputMethodData = new Object[1];
            objInputMethodData[0] = logicalDeviceName;
            m_objHelper.callMethod(lIndex, "Open", objInputMethodData);
            // This object is registered instead of the application's callbacks, so every event
            // from the inner service reaches the fire methods below, is logged there, and is then
            // forwarded to the callbacks saved in m_event.
            m_objInnerService.open(logicalDeviceName,this);
            m_objHelper.callEndMethod(lIndex, "Open", null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            // On a failed open, the exception is logged first and then the trace is ended, so the
            // trace started above is not left running for a device that never opened.
            m_objHelper.endTrace();
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            m_objHelper.endTrace();
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	@Override
	public void release() throws JposException {
        // The release is logged with no arguments at either end.
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "Release", null);
            m_objInnerService.release();
            m_objHelper.callEndMethod(lIndex, "Release", null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * Boolean capability getter, logged as "true" or "false".
	 */
	@Override
	public boolean getCapStatisticsReporting() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapStatisticsReporting");
            boolean bRet = m_objInnerService.getCapStatisticsReporting();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapStatisticsReporting", true, objReturn);
            return bRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * Boolean capability getter, logged as "true" or "false".
	 */
	@Override
	public boolean getCapUpdateStatistics() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapUpdateStatistics");
            boolean bRet = m_objInnerService.getCapUpdateStatistics();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapUpdateStatistics", true, objReturn);
            return bRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	@Override
	public void resetStatistics(String statisticsBuffer) throws JposException {
        // The buffer string is logged at entry only. The end record is given null.
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "ResetStatistics", new Object[] {statisticsBuffer});
            m_objInnerService.resetStatistics(statisticsBuffer);
            m_objHelper.callEndMethod(lIndex, "ResetStatistics", null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	@Override
	public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
        // A new Object[] is built for each record, but both wrap the same String[]. The end record
        // therefore shows whatever the inner service placed in it.
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "RetrieveStatistics", new Object[] {statisticsBuffer} );
            m_objInnerService.retrieveStatistics(statisticsBuffer);
            m_objHelper.callEndMethod(lIndex, "RetrieveStatistics", new Object[] {statisticsBuffer});
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }

	}

	@Override
	public void updateStatistics(String statisticsBuffer) throws JposException {
        // The buffer string is logged at entry only. The end record is given null.
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "UpdateStatistics", new Object[] {statisticsBuffer});
            m_objInnerService.updateStatistics(statisticsBuffer);
            m_objHelper.callEndMethod(lIndex, "UpdateStatistics", null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The capability int is logged as decimal text.
	 */
	@Override
	public int getCapPowerReporting() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapPowerReporting");
            int iRet = m_objInnerService.getCapPowerReporting();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "CapPowerReporting", true, objReturn);
            return iRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The current setting is logged as decimal text.
	 */
	@Override
	public int getPowerNotify() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "PowerNotify");
            int iRet = m_objInnerService.getPowerNotify();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "PowerNotify", true, objReturn);
            return iRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The requested value is logged as text before the inner service applies it.
	 */
	@Override
	public void setPowerNotify(int iVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "PowerNotify", String.valueOf(iVal));
            m_objInnerService.setPowerNotify(iVal);
            m_objHelper.returnFunction(lIndex, "PowerNotify", false, null);
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

	/**
	 * The power state int is logged as decimal text.
	 */
	@Override
	public int getPowerState() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "PowerState");
            int iRet = m_objInnerService.getPowerState();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "PowerState", true, objReturn);
            return iRet;
        }
        catch(JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }
        catch(Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JposConst.JPOS_E_FAILURE, 0, "", ex));
        }
	}

    ///////////////////////////////////////////////////////////////////
    // Overrided functions from jpos.services.EventCallbacks
    ///////////////////////////////////////////////////////////////////

    @Override
    public void fireDataEvent(DataEvent e) {
        // Events are numbered from the same counter as calls, so they interleave with calls in one
        // sequence. There is no try block: an exception from the application's handler propagates
        // back to the inner service and skips the endEvent record.
        long lIndex = getCallIndex();
        m_objHelper.fireEvent(lIndex, "DataEvent", e);
        // When m_event is null the event is still logged between its fire and end records, but it
        // is not delivered anywhere.
        if (m_event != null) m_event.fireDataEvent(e);
        m_objHelper.endEvent(lIndex, "DataEvent", e);
    }

    /**
     * Same as fireDataEvent: log, forward if callbacks exist, then log the end.
     */
    @Override
    public void fireDirectIOEvent(DirectIOEvent e) {
        long lIndex = getCallIndex();
        m_objHelper.fireEvent(lIndex, "DirectIOEvent", e);
        if (m_event != null) m_event.fireDirectIOEvent(e);
        m_objHelper.endEvent(lIndex, "DirectIOEvent", e);
    }

    /**
     * Same as fireDataEvent: log, forward if callbacks exist, then log the end.
     */
    @Override
    public void fireErrorEvent(ErrorEvent e) {
        long lIndex = getCallIndex();
        m_objHelper.fireEvent(lIndex, "ErrorEvent", e);
        if (m_event != null) m_event.fireErrorEvent(e);
        m_objHelper.endEvent(lIndex, "ErrorEvent", e);
    }

    /**
     * Same as fireDataEvent: log, forward if callbacks exist, then log the end.
     */
    @Override
    public void fireOutputCompleteEvent(OutputCompleteEvent e) {
        long lIndex = getCallIndex();
        m_objHelper.fireEvent(lIndex, "OutputCompleteEvent", e);
        if (m_event != null) m_event.fireOutputCompleteEvent(e);
        m_objHelper.endEvent(lIndex, "OutputCompleteEvent", e);
    }

    /**
     * Same as fireDataEvent: log, forward if callbacks exist, then log the end.
     */
    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent e) {
        long lIndex = getCallIndex();
        m_objHelper.fireEvent(lIndex, "StatusUpdateEvent", e);
        if (m_event != null) m_event.fireStatusUpdateEvent(e);
        m_objHelper.endEvent(lIndex, "StatusUpdateEvent", e);
    }

	/**
	 * This is not traced. It asks the application's callbacks for their source, so open must
	 * already have stored non-null callbacks.
	 */
	@Override
	public BaseControl getEventSource() {
		return m_event.getEventSource();
	}
}
