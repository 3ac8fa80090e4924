/*
 * Plain stand-in for PortAccess, the JNI class of the port handler service (a native library and
 * the service behind it, which cannot be had). Written from its callers (pos.comm PortHandlerIO and
 * v4_0001 PortHandlerIO), called members only. No port handler service is reachable here: Open
 * answers PHJNI_NO_CONNECTION, so the callers take their error path, and every call on a handle
 * that was never opened answers PHJNI_INVALID_HANDLE.
 */
package jp.co.calvanor.uposcommon.ntv.pcs.V1;

public class PortAccess {

    /** Return codes of the port handler calls, as the callers read them. */
    public static final int PHJNI_SUCCESS = 0;
    public static final int PHJNI_INVALID_HANDLE = -1;
    public static final int PHJNI_NO_CONNECTION = -10;

    /** Settings the callers hand to the service before Open. */
    public String m_strPortName = "";
    public int m_iUseGetCount;
    public int m_nPortNameType;
    public int m_iMonitorInterval;
    public int m_iMonitorTimeout;
    public int m_iWiredOfflineCount;
    public int m_iWiredOffCount;
    public int m_iWirelessOfflineCount;
    public int m_iWirelessOffCount;
    public int m_iPowerOffMonitorInterval;
    public int m_iPowerOffMonitorTimeout;
    public int m_iPowerOffMonitorRetryCount;
    public int m_iKeepaliveEnable;
    public int m_iKeepaliveInterval;
    public int m_iBaudRate;
    public int m_iBitLength;
    public int m_iParity;
    public int m_iStopBits;
    public int m_iFlowType;
    public int m_iBtOpenRetryTime;
    public int m_iPortType;
    public boolean m_bUsePCS;
    public String m_strJposLibLocation = "";

    public int SetPCSPath(byte[] abyPath) {
        return PHJNI_SUCCESS;
    }

    public int Open(String strRemoteServiceURL, String strPortName, int nDeviceType, long[] alHandle) {
        if (alHandle != null && alHandle.length > 0) {
            alHandle[0] = 0L;
        }
        return PHJNI_NO_CONNECTION;
    }

    public int Close(long lHandle) {
        return PHJNI_INVALID_HANDLE;
    }

    public int ResetDevice(long lHandle, int iType) {
        return PHJNI_INVALID_HANDLE;
    }

    public int Write(long lHandle, byte[] abyData, int iLength, int iTimeout, int[] aiWritten) {
        aiWritten[0] = 0;
        return PHJNI_INVALID_HANDLE;
    }

    public int Read(long lHandle, byte[] abyBuffer, int iLength, int[] aiReceived) {
        aiReceived[0] = 0;
        return PHJNI_INVALID_HANDLE;
    }

    public int Clear(long lHandle) {
        return PHJNI_INVALID_HANDLE;
    }

    public int IOCtl(long lHandle, int iControlID, byte[] abySend, int iSendBytes, byte[] abyReceive,
            int iAreaBytes, int[] aiReceived) {
        aiReceived[0] = 0;
        return PHJNI_INVALID_HANDLE;
    }

    /** Property 4 is the power state; -1 is unknown. */
    public int GetProperty(long lHandle, int iProperty, long[] alValue) {
        alValue[0] = -1L;
        return PHJNI_INVALID_HANDLE;
    }

    public int SetProperty(long lHandle, int iProperty, int iIndex, long lValue) {
        return PHJNI_INVALID_HANDLE;
    }
}
