// Stand-in for the JavaPOS Keylock device control: opens the keylock service of a logical name
// through the JavaPOS config loader (see ControlBase) and hands on the keylock members the
// project's host example calls; position changes reach the status update listeners. Written from
// the callers in this project, not from any published control.
package jpos;

import jpos.services.KeylockService12;

public class Keylock extends ControlBase {

    public Keylock() {
        super(KeylockService12.class);
    }

    private KeylockService12 keylock() throws JposException {
        return (KeylockService12) service();
    }

    public int getKeyPosition() throws JposException {
        return keylock().getKeyPosition();
    }

    public void waitForKeylockChange(int keyPosition, int timeout) throws JposException {
        keylock().waitForKeylockChange(keyPosition, timeout);
    }
}
