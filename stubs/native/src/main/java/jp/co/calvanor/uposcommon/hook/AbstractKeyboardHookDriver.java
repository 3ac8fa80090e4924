/*
 * Plain stand-in for AbstractKeyboardHookDriver, the JNI base class of the keyboard hook drivers (a
 * native library that hooks the keyboard to take the keystrokes of keyboard-wedge MSRs and
 * keylocks; it cannot be had). Written from its subclasses (msr.io AbstractMSRHookDriver and
 * keylock.io AbstractKeylockHookDriver), called members only. No keyboard can be hooked here: the
 * hook starts and stops (0) and no keystrokes arrive, so getMSRData answers null and
 * getKeylockData -1, which the read thread takes as "no data yet". The sentinel information is
 * taken as Object because its classes live in the upos module, which builds after this one.
 */
package jp.co.calvanor.uposcommon.hook;

public abstract class AbstractKeyboardHookDriver implements BaseNativeAccess {

    /** Starts the hook for a device type (0: MSR, 1: keylock). */
    protected int startHook(int iDeviceType, Object objSentinel) {
        return 0;
    }

    /** Stops the hook of a device type. */
    protected int stopHook(int iDeviceType) {
        return 0;
    }

    /** Releases a read waiting in the hook of a device type. */
    protected void stopThread(int iDeviceType) {
    }

    /** Card data taken by the hook, or null. */
    protected String getMSRData() {
        return null;
    }

    /** Scan code taken by the hook, or -1. */
    protected int getKeylockData() {
        return -1;
    }
}
