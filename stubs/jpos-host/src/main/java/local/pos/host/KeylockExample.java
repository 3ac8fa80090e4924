// Example of the host application's part for a keylock (stand-in for the POS application): it
// opens the keylock by its logical name in jpos.xml, enables it, prints the key position, then
// waits for the given number of position changes, printing each status update and the position,
// and closes. Arguments: [--name LOGICAL] [changes to wait for].
package local.pos.host;

import java.io.PrintStream;

import jpos.JposException;
import jpos.Keylock;
import jpos.KeylockConst;

public class KeylockExample {

    public static void main(String[] args) {
        ReceiptExample.runCommand(args, "Keylock_DMKX060", null, (name, rest) ->
                watch(new Keylock(), name, rest.length > 0 ? Integer.parseInt(rest[0]) : 1, 120000, System.out));
    }

    /** Waits for the given number of key turns, each up to the given milliseconds. */
    static void watch(Keylock keylock, String logicalName, int changes, int timeout, PrintStream out)
            throws JposException {
        keylock.addStatusUpdateListener(e -> out.println("status update " + e.getStatus()));
        keylock.open(logicalName);
        try {
            keylock.setDeviceEnabled(true);
            out.println("key position " + keylock.getKeyPosition() + "; turn the key " + changes + " time(s)");
            for (int i = 0; i < changes; i++) {
                keylock.waitForKeylockChange(KeylockConst.LOCK_KP_ANY, timeout);
                out.println("key position " + keylock.getKeyPosition());
            }
        } finally {
            keylock.close();
        }
    }
}
