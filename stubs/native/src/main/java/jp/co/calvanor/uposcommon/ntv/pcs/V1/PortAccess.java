/*
 * Plain stand-in for PortAccess, the JNI class of the port handler service (a native library and
 * the service behind it, which cannot be had). Written from its callers (pos.comm PortHandlerIO and
 * v4_0001 PortHandlerIO), called members only.
 *
 * It stands for the service on a port that is a device file: Open opens the file named by
 * m_strPortName (the entry's PortName; the logical port name when that is empty) for the serial
 * line or the USB printer behind it, Write and Read move the bytes through it (a read hands out
 * what is waiting, 0 bytes when nothing is), Clear and ResetDevice drop what is waiting. The power
 * state (property 4) is online while the file is there. The line settings are not applied (a
 * pseudo-terminal takes them from the other end), device information (IOCtl) is not kept here and
 * answers PHJNI_NOT_SUPPORTED, and a port that cannot be opened answers PHJNI_PORT_OPEN_FAILURE.
 * Calls on a handle that is not open answer PHJNI_INVALID_HANDLE.
 */
package jp.co.calvanor.uposcommon.ntv.pcs.V1;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class PortAccess {

    /** Return codes of the port handler calls, as the callers read them. */
    public static final int PHJNI_SUCCESS = 0;
    public static final int PHJNI_INVALID_HANDLE = -1;
    public static final int PHJNI_NOT_SUPPORTED = -4;
    public static final int PHJNI_PORT_OPEN_FAILURE = -15;
    public static final int PHJNI_PORT_IO_ERROR = -16;

    /** Property of GetProperty: the power state, 0 online. */
    private static final int PROPERTY_POWER = 4;
    private static final int POWER_ONLINE = 0;

    private static final Map<Long, Port> g_mapPorts = new HashMap<Long, Port>();
    private static long g_lNextHandle = 1L;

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

    /** One opened port: its device file and the stream its input is read from. */
    private static final class Port {
        final File m_objFile;
        final RandomAccessFile m_objRaf;
        final FileInputStream m_objIn;

        Port(File objFile) throws IOException {
            m_objFile = objFile;
            m_objRaf = new RandomAccessFile(objFile, "rw");
            m_objIn = new FileInputStream(m_objRaf.getFD());
        }
    }

    private static Port get(long lHandle) {
        synchronized (g_mapPorts) {
            return g_mapPorts.get(lHandle);
        }
    }

    public int SetPCSPath(byte[] abyPath) {
        return PHJNI_SUCCESS;
    }

    public int Open(String strRemoteServiceURL, String strPortName, int nDeviceType, long[] alHandle) {
        alHandle[0] = 0L;
        String strFile = (m_strPortName != null && m_strPortName.length() > 0) ? m_strPortName : strPortName;
        if (strFile == null || !new File(strFile).exists()) {
            return PHJNI_PORT_OPEN_FAILURE;
        }
        try {
            Port objPort = new Port(new File(strFile));
            synchronized (g_mapPorts) {
                alHandle[0] = g_lNextHandle++;
                g_mapPorts.put(alHandle[0], objPort);
            }
            return PHJNI_SUCCESS;
        } catch (IOException e) {
            return PHJNI_PORT_OPEN_FAILURE;
        }
    }

    public int Close(long lHandle) {
        Port objPort;
        synchronized (g_mapPorts) {
            objPort = g_mapPorts.remove(lHandle);
        }
        if (objPort == null) {
            return PHJNI_INVALID_HANDLE;
        }
        try {
            objPort.m_objRaf.close();
        } catch (IOException e) {
            // closed anyway
        }
        return PHJNI_SUCCESS;
    }

    public int ResetDevice(long lHandle, int iType) {
        return Clear(lHandle);
    }

    public int Write(long lHandle, byte[] abyData, int iLength, int iTimeout, int[] aiWritten) {
        aiWritten[0] = 0;
        Port objPort = get(lHandle);
        if (objPort == null) {
            return PHJNI_INVALID_HANDLE;
        }
        try {
            objPort.m_objRaf.write(abyData, 0, iLength);
            aiWritten[0] = iLength;
            return PHJNI_SUCCESS;
        } catch (IOException e) {
            return PHJNI_PORT_IO_ERROR;
        }
    }

    public int Read(long lHandle, byte[] abyBuffer, int iLength, int[] aiReceived) {
        aiReceived[0] = 0;
        Port objPort = get(lHandle);
        if (objPort == null) {
            return PHJNI_INVALID_HANDLE;
        }
        try {
            int iWaiting = objPort.m_objIn.available();
            if (iWaiting > 0) {
                aiReceived[0] = Math.max(0, objPort.m_objIn.read(abyBuffer, 0, Math.min(iWaiting, iLength)));
            }
            return PHJNI_SUCCESS;
        } catch (IOException e) {
            return PHJNI_PORT_IO_ERROR;
        }
    }

    public int Clear(long lHandle) {
        Port objPort = get(lHandle);
        if (objPort == null) {
            return PHJNI_INVALID_HANDLE;
        }
        try {
            objPort.m_objIn.skip(objPort.m_objIn.available());
            return PHJNI_SUCCESS;
        } catch (IOException e) {
            return PHJNI_PORT_IO_ERROR;
        }
    }

    public int IOCtl(long lHandle, int iControlID, byte[] abySend, int iSendBytes, byte[] abyReceive,
            int iAreaBytes, int[] aiReceived) {
        aiReceived[0] = 0;
        return get(lHandle) == null ? PHJNI_INVALID_HANDLE : PHJNI_NOT_SUPPORTED;
    }

    /** Property 4 is the power state; -1 is unknown. */
    public int GetProperty(long lHandle, int iProperty, long[] alValue) {
        alValue[0] = -1L;
        Port objPort = get(lHandle);
        if (objPort == null) {
            return PHJNI_INVALID_HANDLE;
        }
        if (iProperty != PROPERTY_POWER) {
            return PHJNI_NOT_SUPPORTED;
        }
        if (objPort.m_objFile.exists()) {
            alValue[0] = POWER_ONLINE;
        }
        return PHJNI_SUCCESS;
    }

    /** Property 3 is the flow control, which the device file takes as it is. */
    public int SetProperty(long lHandle, int iProperty, int iIndex, long lValue) {
        return get(lHandle) == null ? PHJNI_INVALID_HANDLE : PHJNI_SUCCESS;
    }
}
