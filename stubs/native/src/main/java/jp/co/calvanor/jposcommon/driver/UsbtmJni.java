/*
 * Stand-in for usbtm_jni, the native library behind PrinterDriver (it cannot be had). Written from
 * PrinterDriver's calls and the request codes of PrinterDriverConst, for the callers of LinUsbIO.
 *
 * It opens the printer's device file (/dev/usb/usbtmN, or any device file named) with plain file
 * streams: data written goes to the file, data the device sends is gathered by a reader thread and
 * handed out by read. Of the kernel driver's requests, which plain files cannot carry, the endpoint
 * and timeout settings are taken without effect; the status bits set by SET_TM_STATUS and
 * SET_DM_STATUS are kept and read back by the GET requests; the configuration reports no hardware
 * flow control; GET_ID (the serial number) is not known and fails. A device file that has gone, or fails on I/O,
 * answers -14 (not connected), as the driver does.
 */
package jp.co.calvanor.jposcommon.driver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public final class UsbtmJni {

    /** Request codes, as in PrinterDriverConst (which this module cannot see). */
    private static final int USBTM_SET_WRITE_ENDPT = 0x0701;
    private static final int USBTM_SET_READ_ENDPT = 0x0702;
    private static final int USBTM_GET_UB_CONFIG = 0x0703;
    private static final int USBTM_GET_TM_STATUS = 0x0704;
    private static final int USBTM_SET_TM_STATUS = 0x0705;
    private static final int USBTM_GET_DM_STATUS = 0x0706;
    private static final int USBTM_SET_DM_STATUS = 0x0707;
    private static final int USBTM_HARD_RESET = 0x0713;
    private static final int USBTM_SET_TIMEOUT = 0x0715;

    private static final int ERR_NOT_CONNECTED = -14;
    private static final int ERR_INVALID = -22;

    private static final Map<Integer, Device> g_mapDevices = new HashMap<Integer, Device>();
    private static int g_iNextHandle = 1;

    private UsbtmJni() {
    }

    /** One opened device file. */
    private static final class Device {
        final File m_objFile;
        final RandomAccessFile m_objRaf;
        final ByteArrayOutputStream m_objReceived = new ByteArrayOutputStream();
        volatile boolean m_bFailed;
        int m_iTMStatus;
        int m_iDMStatus;

        Device(File objFile) throws IOException {
            m_objFile = objFile;
            m_objRaf = new RandomAccessFile(objFile, "rw");
            final FileInputStream objIn = new FileInputStream(m_objRaf.getFD());
            Thread objReader = new Thread("usbtm reader " + objFile) {
                public void run() {
                    byte[] abyBuf = new byte[4096];
                    while (!m_bFailed) {
                        try {
                            int iLen = objIn.read(abyBuf);
                            if (iLen > 0) {
                                synchronized (m_objReceived) {
                                    m_objReceived.write(abyBuf, 0, iLen);
                                }
                            } else {
                                Thread.sleep(20); // nothing to read now
                            }
                        } catch (IOException e) {
                            m_bFailed = true;
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            objReader.setDaemon(true);
            objReader.start();
        }

        boolean isConnected() {
            return !m_bFailed && m_objFile.exists();
        }
    }

    public static void startDriver() {
    }

    /** A handle above zero, or zero when the device file cannot be opened. */
    public static int open(String strPortName) {
        if (strPortName == null) {
            return 0;
        }
        File objFile = new File(strPortName);
        if (!objFile.exists()) {
            return 0;
        }
        try {
            Device objDevice = new Device(objFile);
            synchronized (g_mapDevices) {
                int iHandle = g_iNextHandle++;
                g_mapDevices.put(iHandle, objDevice);
                return iHandle;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Device get(int iHandle) {
        synchronized (g_mapDevices) {
            return g_mapDevices.get(iHandle);
        }
    }

    public static void close(int iHandle) {
        Device objDevice;
        synchronized (g_mapDevices) {
            objDevice = g_mapDevices.remove(iHandle);
        }
        if (objDevice != null) {
            objDevice.m_bFailed = true;
            try {
                objDevice.m_objRaf.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
    }

    public static int write(int iHandle, byte[] abyData) {
        Device objDevice = get(iHandle);
        if (objDevice == null) {
            return ERR_INVALID;
        }
        if (!objDevice.isConnected()) {
            return ERR_NOT_CONNECTED;
        }
        try {
            objDevice.m_objRaf.write(abyData);
            return abyData.length;
        } catch (IOException e) {
            objDevice.m_bFailed = true;
            return ERR_NOT_CONNECTED;
        }
    }

    /** The bytes received so far, at most iMax; 0 when none are waiting. */
    public static int read(int iHandle, byte[] abyBuf, int iMax) {
        Device objDevice = get(iHandle);
        if (objDevice == null) {
            return ERR_INVALID;
        }
        synchronized (objDevice.m_objReceived) {
            byte[] abyAll = objDevice.m_objReceived.toByteArray();
            if (abyAll.length == 0 && !objDevice.isConnected()) {
                return ERR_NOT_CONNECTED;
            }
            int iLen = Math.min(Math.min(iMax, abyBuf.length), abyAll.length);
            System.arraycopy(abyAll, 0, abyBuf, 0, iLen);
            objDevice.m_objReceived.reset();
            objDevice.m_objReceived.write(abyAll, iLen, abyAll.length - iLen);
            return iLen;
        }
    }

    public static int ioctl(int iHandle, int iRequest, Object objArgs) {
        Device objDevice = get(iHandle);
        if (objDevice == null) {
            return ERR_INVALID;
        }
        if (!objDevice.isConnected()) {
            return ERR_NOT_CONNECTED;
        }
        int[] aiArgs = (objArgs instanceof int[]) ? (int[]) objArgs : null;
        boolean bHasArg = aiArgs != null && aiArgs.length > 0;
        synchronized (objDevice) {
            switch (iRequest) {
                case USBTM_SET_WRITE_ENDPT:
                case USBTM_SET_READ_ENDPT:
                case USBTM_SET_TIMEOUT:
                    return bHasArg ? 0 : ERR_INVALID;
                case USBTM_GET_UB_CONFIG:
                    if (!bHasArg) return ERR_INVALID;
                    aiArgs[0] = 0; // a device file offers no hardware flow control
                    return 0;
                case USBTM_GET_TM_STATUS:
                    if (!bHasArg) return ERR_INVALID;
                    aiArgs[0] = objDevice.m_iTMStatus;
                    return 0;
                case USBTM_SET_TM_STATUS:
                    if (!bHasArg) return ERR_INVALID;
                    objDevice.m_iTMStatus = aiArgs[0];
                    return 0;
                case USBTM_GET_DM_STATUS:
                    if (!bHasArg) return ERR_INVALID;
                    aiArgs[0] = objDevice.m_iDMStatus;
                    return 0;
                case USBTM_SET_DM_STATUS:
                    if (!bHasArg) return ERR_INVALID;
                    objDevice.m_iDMStatus = aiArgs[0];
                    return 0;
                case USBTM_HARD_RESET:
                    synchronized (objDevice.m_objReceived) {
                        objDevice.m_objReceived.reset();
                    }
                    return 0;
                default: // USBTM_GET_ID and unknown requests
                    return ERR_INVALID;
            }
        }
    }
}
