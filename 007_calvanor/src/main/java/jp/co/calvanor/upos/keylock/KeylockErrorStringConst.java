package jp.co.calvanor.upos.keylock;

/**
 *  The string constants of Keylock
 */
public interface KeylockErrorStringConst {
    // "This device service is shareable device"
    public static final String ERROR_STR_SHARE_DEVICE = "This device service is shareable device";
    // "Could not get key position."
    public static final String ERROR_STR_GET_KEY_POSITION = "Could not get key position.";
}
