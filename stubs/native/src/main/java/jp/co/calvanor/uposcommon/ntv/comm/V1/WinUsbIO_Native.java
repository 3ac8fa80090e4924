/*
 * Plain stand-in for WinUsbIO_Native, the JNI class of the Windows USB printer driver interface (a
 * native library for Windows, which cannot be had). Written from its callers (pos.comm WinUsbIO and
 * v4_0001 WinUsbIO), called members only. No Windows USB printer interface is reachable here: no
 * port names are found and an open answers -1 (the callers' "not open"), so the callers take their
 * error path; on Linux the configuration names LinUsbIO instead.
 */
package jp.co.calvanor.uposcommon.ntv.comm.V1;

public class WinUsbIO_Native {

    /** Name of the USB printer interface of the given index, or null past the last one. */
    public String nativeFindPortName(int iIndex) {
        return null;
    }

    /** Handle of the opened interface, or -1. */
    public int nativePortOpen(String strSymbolicLink) {
        return -1;
    }

    public void nativePortClose(int iHandle) {
    }

    /** Bytes written, or a negative value on failure. */
    public int nativeWriteFile(int iHandle, byte[] abyData, int iOffset, int iLength) {
        return -1;
    }

    /** Bytes read, or a negative value on failure. */
    public int nativeReadFile(int iHandle, byte[] abyBuffer, int iLength) {
        return -1;
    }

    /** A negative value on failure; objIn[0] receives the result. */
    public int nativeDeviceIoControl(int iHandle, int iCommand, Object objOut, Object[] objIn) {
        return -1;
    }
}
