/*
 * Wraps an inner MICR service built by a helper and forwards the MICR service calls to it,
 * bracketing most calls with trace records: a start record, then a return or end record, or an
 * exception record. open reads trace settings for the logical device, starts the trace and
 * registers this object as the inner service's event callback. Events from the inner service are
 * therefore traced here and then passed on to the application's callbacks, and close ends the
 * trace. All instances share one synchronized counter that numbers the records while tracing is
 * on. String values read from the check, such as account and bank numbers, are scrambled before
 * they reach the trace, while the caller gets them unchanged.
 */
package jp.co.calvanor.upos.trace.micr;

import static jpos.JposConst.JPOS_E_FAILURE;

import jp.co.calvanor.upos.trace.CommonTraceServiceHelper;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.BaseControl;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.MICRService111;
import jpos.services.MICRService114;

/**
 * Acts both as the service the control calls (MICRService114) and as the callback sink the inner
 * service fires into (EventCallbacks), which is what lets it trace traffic in both directions.
 */
public class CommonMicrTraceService implements EventCallbacks, MICRService114 {

    /**
     * If this is null, for example after finalize, the traced members hit a NullPointerException
     * that their generic catch turns into a JposException with JPOS_E_FAILURE; only deleteInstance
     * checks it for null.
     */
    protected MICRService111 m_objInnerService = null;
    /**
     * Writes every trace record and, through isTraceMode, decides whether getCallIndex draws a
     * number from the shared counter.
     */
    protected CommonTraceServiceHelper m_objHelper = null;
    /**
     * Set to MICR by the constructor and handed to the helper as the device category when open
     * initialises device information.
     */
    protected String m_strDeviceCategory = null;
    /**
     * Set by the constructor and passed unchanged to initializeDeviceInformation in open; nothing
     * in this class updates it afterwards.
     */
    protected String m_strDeviceName = null;

    /**
     * Shared by every instance of this class, so record numbers stay unique across all MICR
     * devices open in the process and keep rising across open and close cycles; in this class only
     * getCallIndexCount changes it, and only under g_objCountLock.
     */
    protected static long g_lCallIndex = 0;
    protected static Object g_objCountLock = null;
    static {
        // Created once when the class loads, before any instance can exist, so getCallIndexCount
        // always has a lock object to synchronise on.
        g_objCountLock = new Object();
    }

    /* --- EventCallback I/F受け取り用インスタンス ------------------------ */
    protected EventCallbacks m_event = null;

//=== Create/Finalize方法の定義 =========================================================================

    public CommonMicrTraceService(String strServiceName) {
        // The helper has to exist first because it is the helper that creates the inner service
        // named by strServiceName on the next line.
        m_objHelper = new CommonTraceServiceHelper();
        m_strDeviceCategory = "MICR";
        // The result is cast to MICRService111, so a service object of another type makes the
        // constructor itself fail with ClassCastException rather than a later call.
        m_objInnerService = (MICRService111)m_objHelper.createServiceInstance(strServiceName);

        // deviceName初期値("")の設定
        this.m_strDeviceName = "";
    }

    /**
     * Drops the references to the inner service and the helper without closing or deleting the
     * inner service; any traced member called afterwards fails on the null helper.
     */
    @Override
    public void finalize() {

        m_objInnerService = null;
        m_objHelper = null;
    }

    /**
     * Returns 0 without touching the shared counter when the helper is not in trace mode, so the
     * counter advances only for calls that are traced. With tracing on and the counter at 10,
     * three calls receive 11, 12 and 13.
     */
    protected long getCallIndex() {
        long lIndex = 0;

        if(m_objHelper.isTraceMode() == true) {
            lIndex = getCallIndexCount();
        }

        return lIndex;
    }

    /**
     * 現在管理しているカウントを取得・更新する。
     * <br>
     * 現在管理しているカウントを 1加算 & 取得する。
     * @return 現在管理しているカウント
     */
    protected static long getCallIndexCount() {
        // Incrementing and reading inside one synchronized block keeps two threads from ever
        // receiving the same index; reading after leaving the block could return a value another
        // thread had already advanced.
        synchronized(g_objCountLock) {
            g_lCallIndex++;
            return g_lCallIndex;
        }
    }

    public boolean getCapCompareFirmwareVersion() throws JposException {
        // Taken before the try so that one index labels the start record, the return record and
        // any exception record of this single call.
        long lIndex = getCallIndex();
        try {
            // Getters log the property name first, then after the inner read log the value as text
            // with the flag true; setters instead pass false and null to returnFunction.
            m_objHelper.callGetProperty(lIndex, "CapCompareFirmwareVersion");
            boolean bRet = m_objInnerService.getCapCompareFirmwareVersion();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapCompareFirmwareVersion", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            // A JposException is logged and rethrown as the same object, so the caller sees the
            // inner service's error code unchanged.
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            // Any other exception, such as a RuntimeException from the inner service, is logged
            // and wrapped as JPOS_E_FAILURE with extended code 0 and an empty description, keeping
            // the original as cause, so no Exception leaves this method except as JposException.
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public boolean getCapUpdateFirmware() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapUpdateFirmware");
            boolean bRet = m_objInnerService.getCapUpdateFirmware();
            String objReturn = String.valueOf(bRet);
            // A boolean capability is logged as the text true or false produced by String.valueOf.
            m_objHelper.returnFunction(lIndex, "CapUpdateFirmware", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {
        long lIndex = getCallIndex();
        try {
            // The result array is logged before and after the inner call; because the same array
            // object is passed both times, the end record can show whatever the inner service
            // wrote into it.
            m_objHelper.callMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});
            m_objInnerService.compareFirmwareVersion(firmwareFileName, result);
            m_objHelper.callEndMethod(lIndex, "CompareFirmwareVersion", new Object[]{firmwareFileName, result});
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void updateFirmware(String firmwareFileName) throws JposException {
        long lIndex = getCallIndex();
        try {
            // Only the file name is logged, in both records; a failure during the update surfaces
            // as the inner service's JposException and is rethrown unchanged after logging.
            m_objHelper.callMethod(lIndex, "UpdateFirmware", new Object[]{firmwareFileName});
            m_objInnerService.updateFirmware(firmwareFileName);
            m_objHelper.callEndMethod(lIndex, "UpdateFirmware", new Object[]{firmwareFileName});
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

//=== MICRService111メソッドの定義 =====================================================================

    public void deleteInstance() throws JposException {
        // Checked for null because finalize clears the reference; unlike the other members this
        // call is neither traced nor numbered.
        if(m_objInnerService != null) {
            m_objInnerService.deleteInstance();
        }
    }

    public int getCapPowerReporting() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapPowerReporting");
            // Integer results are turned into text with String.valueOf before logging, so a value
            // of 1 appears in the trace as the text 1.
            int iRet = m_objInnerService.getCapPowerReporting();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "CapPowerReporting", true, objReturn);
            return(iRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public int getPowerNotify() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "PowerNotify");
            int iRet = m_objInnerService.getPowerNotify();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "PowerNotify", true, objReturn);
            return(iRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void setPowerNotify(int iVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            // The new value is logged before the inner call, so if the inner service rejects it
            // the trace still shows the value that was attempted, followed by the exception
            // record.
            m_objHelper.callSetProperty(lIndex, "PowerNotify", String.valueOf(iVal));
            m_objInnerService.setPowerNotify(iVal);
            m_objHelper.returnFunction(lIndex, "PowerNotify", false, null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public int getPowerState() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "PowerState");
            int iRet = m_objInnerService.getPowerState();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "PowerState", true, objReturn);
            return(iRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getCheckHealthText() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CheckHealthText");
            // String results are logged exactly as returned; this health text is not scrambled,
            // unlike the check fields further down.
            String objReturn = m_objInnerService.getCheckHealthText();
            m_objHelper.returnFunction(lIndex, "CheckHealthText", true, objReturn);
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public boolean getClaimed() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "Claimed");
            boolean bRet = m_objInnerService.getClaimed();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "Claimed", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public boolean getDeviceEnabled() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceEnabled");
            boolean bRet = m_objInnerService.getDeviceEnabled();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "DeviceEnabled", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void setDeviceEnabled(boolean bVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "DeviceEnabled", String.valueOf(bVal));
            // If enabling fails, only the start record with the attempted value and the exception
            // record exist for this index, with no return record.
            m_objInnerService.setDeviceEnabled(bVal);
            m_objHelper.returnFunction(lIndex, "DeviceEnabled", false, null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getDeviceServiceDescription() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceServiceDescription");
            String objReturn = m_objInnerService.getDeviceServiceDescription();
            m_objHelper.returnFunction(lIndex, "DeviceServiceDescription", true, objReturn);
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public int getDeviceServiceVersion() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DeviceServiceVersion");
            int iRet = m_objInnerService.getDeviceServiceVersion();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "DeviceServiceVersion", true, objReturn);
            return(iRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public boolean getFreezeEvents() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "FreezeEvents");
            boolean bRet = m_objInnerService.getFreezeEvents();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "FreezeEvents", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void setFreezeEvents(boolean bVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "FreezeEvents", String.valueOf(bVal));
            m_objInnerService.setFreezeEvents(bVal);
            m_objHelper.returnFunction(lIndex, "FreezeEvents", false, null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getPhysicalDeviceDescription() throws JposException {
        long lIndex = getCallIndex();
        try {
            // The trace labels this read DeviceDescription rather than PhysicalDeviceDescription,
            // so that is the name to search for in the trace.
            m_objHelper.callGetProperty(lIndex, "DeviceDescription");
            String objReturn = m_objInnerService.getPhysicalDeviceDescription();
            m_objHelper.returnFunction(lIndex, "DeviceDescription", true, objReturn);
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getPhysicalDeviceName() throws JposException {
        long lIndex = getCallIndex();
        try {
            // Likewise logged under the label DeviceName, not PhysicalDeviceName.
            m_objHelper.callGetProperty(lIndex, "DeviceName");
            String objReturn = m_objInnerService.getPhysicalDeviceName();
            m_objHelper.returnFunction(lIndex, "DeviceName", true, objReturn);
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public int getState() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "State");
            int iRet = m_objInnerService.getState();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "State", true, objReturn);
            return(iRet);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void claim(int timeout) throws JposException {
        long lIndex = getCallIndex();
        try {
            // The timeout is logged as text; the end record carries no arguments.
            m_objHelper.callMethod(lIndex, "Claim", new Object[]{String.valueOf(timeout)});
            m_objInnerService.claim(timeout);
            m_objHelper.callEndMethod(lIndex, "Claim", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void close() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "Close", null);
            m_objInnerService.close();
            m_objHelper.callEndMethod(lIndex, "Close", null);

            // endTrace runs only after the inner close and its end record have succeeded; if close
            // throws, the exception is logged but the trace stays running.
            m_objHelper.endTrace();
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void checkHealth(int level) throws JposException {
        long lIndex = getCallIndex();
        try {
            // The level is converted to text before logging, the same way as the other int
            // arguments.
            String objValue = String.valueOf(level);
            m_objHelper.callMethod(lIndex, "CheckHealth", new Object[]{objValue});
            m_objInnerService.checkHealth(level);
            m_objHelper.callEndMethod(lIndex, "CheckHealth", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void directIO(int command, int[] data, Object obj) throws JposException {
        long lIndex = getCallIndex();
        try {
            // command is logged as text while data and obj are logged as the objects themselves,
            // and logged again afterwards so values the inner service placed in them appear in the
            // end record.
            m_objHelper.callMethod(lIndex, "DirectIO", new Object[]{String.valueOf(command), data, obj});
            m_objInnerService.directIO(command, data, obj);
            m_objHelper.callEndMethod(lIndex, "DirectIO", new Object[]{String.valueOf(command), data, obj});
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void open(String logicalDeviceName, EventCallbacks eventCallbacks) throws JposException {
        String strFileName = "";
        String strMaxSize = "";
        String strTraceEnable = "";
        // Stored first, before any step that can throw, so the fire methods and getEventSource
        // forward to the application's callbacks from here on.
        m_event = eventCallbacks;

        UPOSEntry entry = new UPOSEntry();

        try {
            // Trace settings come from the configuration entry of the logical device. A failure in
            // the lookup is ignored and leaves the strings at their initial values, which then
            // fail to parse as a number below, so tracing stays off.
            entry.createEntry(logicalDeviceName);
            strFileName = entry.getStringValue("epson.trace.file");
            strMaxSize = entry.getStringValue("epson.trace.max.size");
            strTraceEnable = entry.getStringValue("epson.tracing");
        } catch (Exception e) {
            // Not Process
        }

        int iMaxSize = 0;
        boolean bTraceEnable = false;
        // Tracing stays off with a size of zero when any of the three settings is absent.
        if (strFileName == null || strMaxSize == null || strTraceEnable == null ) {
            // Not Process
        } else {
            try {
                // The configured size is in kilobytes: a value of 512 gives 512 * 1024 = 524288. A
                // non-numeric value such as 1M throws NumberFormatException, which the catch turns
                // into tracing off with the size left at 0.
                iMaxSize = Integer.parseInt(strMaxSize) * 1024;
                // matches requires the whole string to be exactly true, so TRUE or a value with a
                // trailing space leaves tracing off.
                bTraceEnable = strTraceEnable.matches("true");
            } catch (Exception ex) {
                bTraceEnable = false;
            }
        }

        // デバイス情報の初期化
        m_objHelper.initializeDeviceInformation(m_strDeviceCategory, m_strDeviceName, logicalDeviceName);

        // TRACE開始
        m_objHelper.startTrace(bTraceEnable, strFileName, iMaxSize);

        // Taken only after initialisation and startTrace, so the numbering decision in
        // getCallIndex is made with the helper already set up for this device.
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "Open", new Object[]{logicalDeviceName});
            // Passes this object, not the application's callbacks, so the inner service's events
            // come through the fire methods below, get traced, and are then forwarded to m_event.
            m_objInnerService.open(logicalDeviceName, this);
            m_objHelper.callEndMethod(lIndex, "Open", null);
        } catch (JposException ex) {
            // On failure the trace started above is ended after the exception is logged, so a
            // failed open does not leave a trace running; both catch branches do this before
            // rethrowing.
            m_objHelper.throwException(lIndex, ex);

            // TRACE終了
            m_objHelper.endTrace();

            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);

            // TRACE終了
            m_objHelper.endTrace();

            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void release() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "Release", null);
            m_objInnerService.release();
            m_objHelper.callEndMethod(lIndex, "Release", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public boolean getCapValidationDevice() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapValidationDevice");
            boolean bRet = m_objInnerService.getCapValidationDevice();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapValidationDevice", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public boolean getAutoDisable() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "AutoDisable");
            boolean bRet = m_objInnerService.getAutoDisable();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "AutoDisable", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void setAutoDisable(boolean bVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "AutoDisable", String.valueOf(bVal));
            m_objInnerService.setAutoDisable(bVal);
            m_objHelper.returnFunction(lIndex, "AutoDisable", false, null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getAccountNumber() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "AccountNumber");
            String objReturn = m_objInnerService.getAccountNumber();
            // The trace gets a scrambled copy: toCharArray returns a new array, so scramble
            // changes only that copy and the caller receives objReturn unchanged. A null result
            // makes toCharArray throw NullPointerException, which the generic catch reports as
            // JPOS_E_FAILURE although the inner read itself succeeded.
            m_objHelper.returnFunction(lIndex, "AccountNumber", true, this.scramble(objReturn.toCharArray()));
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getAmount() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "Amount");
            String objReturn = m_objInnerService.getAmount();
            // The amount is scrambled the same way, so this return record holds only the scrambled
            // text.
            m_objHelper.returnFunction(lIndex, "Amount", true, this.scramble(objReturn.toCharArray()));
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getBankNumber() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "BankNumber");
            String objReturn = m_objInnerService.getBankNumber();
            // Bank number follows the same scrambled logging as the account number.
            m_objHelper.returnFunction(lIndex, "BankNumber", true, this.scramble(objReturn.toCharArray()));
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public int getCheckType() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CheckType");
            int iRet = m_objInnerService.getCheckType();
            String objReturn = String.valueOf(iRet);
            // Integer check fields such as CheckType are logged as plain decimal text, not
            // scrambled.
            m_objHelper.returnFunction(lIndex, "CheckType", true, objReturn);
            return(iRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public int getCountryCode() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CountryCode");
            int iRet = m_objInnerService.getCountryCode();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "CountryCode", true, objReturn);
            return(iRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public int getDataCount() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DataCount");
            int iRet = m_objInnerService.getDataCount();
            String objReturn = String.valueOf(iRet);
            m_objHelper.returnFunction(lIndex, "DataCount", true, objReturn);
            return(iRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public boolean getDataEventEnabled() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "DataEventEnabled");
            boolean bRet = m_objInnerService.getDataEventEnabled();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "DataEventEnabled", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void setDataEventEnabled(boolean bVal) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callSetProperty(lIndex, "DataEventEnabled", String.valueOf(bVal));
            m_objInnerService.setDataEventEnabled(bVal);
            m_objHelper.returnFunction(lIndex, "DataEventEnabled", false, null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getEPC() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "EPC");
            String objReturn = m_objInnerService.getEPC();
            // EPC is scrambled before logging like the other string fields read from the check.
            m_objHelper.returnFunction(lIndex, "EPC", true, this.scramble(objReturn.toCharArray()));
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getRawData() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "RawData");
            String objReturn = m_objInnerService.getRawData();
            // The whole raw line is scrambled character by character, so its length in the trace
            // equals the length of the string returned to the caller.
            m_objHelper.returnFunction(lIndex, "RawData", true, this.scramble(objReturn.toCharArray()));
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getSerialNumber() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "SerialNumber");
            String objReturn = m_objInnerService.getSerialNumber();
            // Serial number is scrambled before logging; the caller still receives the value read
            // from the inner service.
            m_objHelper.returnFunction(lIndex, "SerialNumber", true, this.scramble(objReturn.toCharArray()));
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public String getTransitNumber() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "TransitNumber");
            String objReturn = m_objInnerService.getTransitNumber();
            // Transit number is scrambled the same way as the other check fields.
            m_objHelper.returnFunction(lIndex, "TransitNumber", true, this.scramble(objReturn.toCharArray()));
            return(objReturn);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void beginInsertion(int timeout) throws JposException {
        long lIndex = getCallIndex();
        try {
            // The timeout is logged as text before the inner call; a timeout failure from the
            // inner service arrives as its JposException and is rethrown unchanged.
            m_objHelper.callMethod(lIndex, "BeginInsertion", new Object[]{String.valueOf(timeout)});
            m_objInnerService.beginInsertion(timeout);
            m_objHelper.callEndMethod(lIndex, "BeginInsertion", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void beginRemoval(int timeout) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "BeginRemoval", new Object[]{String.valueOf(timeout)});
            m_objInnerService.beginRemoval(timeout);
            m_objHelper.callEndMethod(lIndex, "BeginRemoval", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void clearInput() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "ClearInput", null);
            m_objInnerService.clearInput();
            m_objHelper.callEndMethod(lIndex, "ClearInput", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void clearInputProperties() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "ClearInputProperties", null);
            m_objInnerService.clearInputProperties();
            // Logs the end with returnFunction, not callEndMethod as other methods do.
            m_objHelper.returnFunction(lIndex, "ClearInputProperties", false, null);
        }catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void endInsertion() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "EndInsertion", null);
            m_objInnerService.endInsertion();
            m_objHelper.callEndMethod(lIndex, "EndInsertion", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void endRemoval() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "EndRemoval", null);
            m_objInnerService.endRemoval();
            m_objHelper.callEndMethod(lIndex, "EndRemoval", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    /*
     * イベントを発生させる。
     */
    public void fireDataEvent(DataEvent e) {
        // Each event gets its own index. The start record is written before the application's
        // handler runs and the end record after it returns; if the handler throws, the exception
        // propagates and no end record is written.
        long lIndex = getCallIndex();
        m_objHelper.fireEvent(lIndex, "DataEvent", e);
        // m_event is null until open runs; until then events are only traced, not forwarded.
        if(m_event != null) {
            m_event.fireDataEvent(e);
        }
        m_objHelper.endEvent(lIndex, "DataEvent", e);
    }

    public void fireDirectIOEvent(DirectIOEvent e) {
        long lIndex = getCallIndex();
        m_objHelper.fireEvent(lIndex, "DirectIOEvent", e);
        if(m_event != null) {
            m_event.fireDirectIOEvent(e);
        }
        m_objHelper.endEvent(lIndex, "DirectIOEvent", e);
    }

    public void fireErrorEvent(ErrorEvent e) {
        long lIndex = getCallIndex();
        // The end record is given the same event object after the handler has run, so any response
        // the handler set on the error event is available to the log.
        m_objHelper.fireEvent(lIndex, "ErrorEvent", e);
        if(m_event != null) {
            m_event.fireErrorEvent(e);
        }
        m_objHelper.endEvent(lIndex, "ErrorEvent", e);
    }

    public void fireOutputCompleteEvent(OutputCompleteEvent e) {
        long lIndex = getCallIndex();
        m_objHelper.fireEvent(lIndex, "OutputCompleteEvent", e);
        if(m_event != null) {
            m_event.fireOutputCompleteEvent(e);
        }
        m_objHelper.endEvent(lIndex, "OutputCompleteEvent", e);
    }

    public void fireStatusUpdateEvent(StatusUpdateEvent e) {
        long lIndex = getCallIndex();
        m_objHelper.fireEvent(lIndex, "StatusUpdateEvent", e);
        if(m_event != null) {
            m_event.fireStatusUpdateEvent(e);
        }
        m_objHelper.endEvent(lIndex, "StatusUpdateEvent", e);
    }


    public BaseControl getEventSource() {
        // Delegates to the application's callbacks; m_event is set only in open, so calling this
        // before open throws NullPointerException.
        return m_event.getEventSource();
    }

    public boolean getCapStatisticsReporting() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapStatisticsReporting");
            boolean bRet = m_objInnerService.getCapStatisticsReporting();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapStatisticsReporting", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public boolean getCapUpdateStatistics() throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callGetProperty(lIndex, "CapUpdateStatistics");
            boolean bRet = m_objInnerService.getCapUpdateStatistics();
            String objReturn = String.valueOf(bRet);
            m_objHelper.returnFunction(lIndex, "CapUpdateStatistics", true, objReturn);
            return(bRet);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void resetStatistics(String statisticsBuffer) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "ResetStatistics", new Object[]{statisticsBuffer});
            m_objInnerService.resetStatistics(statisticsBuffer);
            m_objHelper.callEndMethod(lIndex, "ResetStatistics", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
        long lIndex = getCallIndex();
        try {
            // The buffer array is logged again after the inner call, so statistics the inner
            // service returned in it can appear in the end record.
            m_objHelper.callMethod(lIndex, "RetrieveStatistics", new Object[]{statisticsBuffer});
            m_objInnerService.retrieveStatistics(statisticsBuffer);
            m_objHelper.callEndMethod(lIndex, "RetrieveStatistics", new Object[]{statisticsBuffer});
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    public void updateStatistics(String statisticsBuffer) throws JposException {
        long lIndex = getCallIndex();
        try {
            m_objHelper.callMethod(lIndex, "UpdateStatistics", new Object[]{statisticsBuffer});
            m_objInnerService.updateStatistics(statisticsBuffer);
            m_objHelper.callEndMethod(lIndex, "UpdateStatistics", null);
        } catch (JposException ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(ex);
        }catch (Exception ex) {
            m_objHelper.throwException(lIndex, ex);
            throw(new JposException(JPOS_E_FAILURE, 0, "", ex));
        }
    }

    protected String scramble(char[] micrData) {
        for (int i = 0; i < micrData.length; i++) {
            // Maps each character c to 0x9e minus c in place, so the array passed in is changed;
            // for example the digit 0 (0x30) becomes 0x6E. Applying it twice restores the input,
            // since 0x9e minus (0x9e minus c) is c, which also holds when the char cast wraps a
            // negative result.
            micrData[i] = (char) (0x9e - micrData[i]);
        }
        return new String(micrData);
    }
}
