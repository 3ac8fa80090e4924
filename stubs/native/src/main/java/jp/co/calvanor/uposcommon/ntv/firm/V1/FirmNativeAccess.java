/*
 * Plain stand-in for FirmNativeAccess, the JNI class of the firmware library (a native library that
 * compares and rewrites the printer's firmware over the port; it cannot be had). Written from its
 * callers (core firm CommonFirmware, CommonFirmThread, ProgressThread, UpdateFirmwareThread), called
 * members only. No firmware library is present here: nativeInitialize answers false, so
 * CommonFirmware.initializeFirmware returns false and CommonService turns CapCompareFirmwareVersion
 * and CapUpdateFirmware off, the path the code takes when the library is missing. The other calls
 * are reached only after a successful nativeInitialize; they report a failure of the library.
 * The port information is a FirmPortInfoStruct; it is taken as Object because that class lives in
 * the upos module, which builds after this one.
 */
package jp.co.calvanor.uposcommon.ntv.firm.V1;

public class FirmNativeAccess {

    /** Result the callers map to a failure of the firmware library (error type 102). */
    private static final int RESULT_LIBRARY_ERROR = 1000;

    /** Loads and initializes the firmware library: none is present. */
    public boolean nativeInitialize() {
        return false;
    }

    /** Releases the firmware library: nothing was loaded. */
    public void nativeFinalize() {
    }

    /** Prepares a firmware update: nothing to prepare without the library. */
    public void nativeUpdateInitialize() {
    }

    /** Compares the firmware file with the device's firmware. */
    public int nativeFirmwareCompare(byte[] abyFileName, Object objFirmPortInfoStruct) {
        return RESULT_LIBRARY_ERROR;
    }

    /** Rewrites the device's firmware with the file. */
    public int nativeFirmwareUpdate(byte[] abyFileName, Object objFirmPortInfoStruct) {
        return RESULT_LIBRARY_ERROR;
    }

    /** Progress of the running update, in percent: no update runs. */
    public int nativeGetProgress() {
        return 0;
    }
}
