/*
 * Plain stand-in for WinSerialIO_Native, the JNI class of the Windows serial port interface (a
 * native library for Windows, which cannot be had). Written from its callers (pos.comm WinSerialIO
 * and v4_0001 WinSerialIO), called members only. No Windows serial interface is reachable here: an
 * open answers -1 (the callers' INVALID_HANDLE_VALUE), so the callers take their error path; on
 * Linux the configuration names LinSerialIO (javax.comm) instead.
 */
package jp.co.calvanor.uposcommon.ntv.comm.V1;

public class WinSerialIO_Native {

    /** Handle of the opened port, or -1. */
    public int nativePortOpen(String strPortName) {
        return -1;
    }

    public void nativePortClose(int iHandle) {
    }

    public boolean nativeSetCommState(int iHandle, boolean[] abOverseeState, int[] aiCommState) {
        return false;
    }

    public boolean nativeSetCommTimeout(int iHandle, int[] aiCommTimeout) {
        return false;
    }

    /** Bytes written, or a negative value on failure. */
    public int nativeWriteFile(int iHandle, byte[] abyData, int iOffset, int iLength) {
        return -1;
    }

    /** Bytes read, or a negative value on failure. */
    public int nativeReadFile(int iHandle, byte[] abyBuffer, int iLength) {
        return -1;
    }

    public boolean nativeGetCommModemStatus(int iHandle, int[] aiStatus) {
        return false;
    }

    public boolean nativeClearCommError(int iHandle, int[] aiErrors) {
        return false;
    }
}
