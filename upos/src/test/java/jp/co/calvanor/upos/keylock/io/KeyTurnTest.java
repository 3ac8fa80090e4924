/*
 * Runs the keylock hook driver through its factory, using a subclass that reads scan codes from a
 * static queue, and watches the key positions its listeners receive. The factory gets the scan
 * code table 0x10, 0x11, 0x12 with positions 1, 2, 3, so feeding 0x11 must yield position 2.
 * Listeners are added first and then enabled. deleteInstance runs in finally whatever the outcome.
 */
package jp.co.calvanor.upos.keylock.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Turning the key: the hook driver's read thread takes the keylock's scan code, turns it into the
 * key position of the ScanCode/KeyPositionMap settings and tells the enabled listener.
 */
class KeyTurnTest {

    /**
     * The queue is static because the factory creates the driver from its class name, so shared
     * state is the only way the test can feed that instance.
     */
    private static final BlockingQueue<Integer> g_qScanCodes = new LinkedBlockingQueue<>();

    /** The DMKX060 hook driver, its keystrokes taken from the queue instead of the keyboard. */
    public static class Driver extends DMKX060HookDriver {
        /**
         * The constructor is public and takes no arguments because the factory builds the driver
         * from its class name.
         */
        public Driver() {
        }

        /**
         * Polls for 20 ms and returns -1 when no code arrived or the wait was interrupted, so a
         * read never blocks for long.
         */
        protected int getKeylockData() {
            try {
                Integer objCode = g_qScanCodes.poll(20, TimeUnit.MILLISECONDS);
                return objCode == null ? -1 : objCode.intValue();
            } catch (InterruptedException e) {
                return -1;
            }
        }
    }

    @Test
    void aScanCodeBecomesTheKeyPositionOfTheSettings() throws Exception {
        BlockingQueue<Integer> qPositions = new LinkedBlockingQueue<>();
        // The listener only queues the position it is told, so the test thread can wait for it
        // with a timeout.
        KeylockDataListener objListener = e -> qPositions.add(e.getCurrentKeyPosition());

        BaseKeylockHookDriver objDriver = KeylockHookDriverFactory.createInstance(
                new KeylockIOControlInfo(new byte[] { 0x10, 0x11, 0x12 }, new int[] { 1, 2, 3 }),
                Driver.class.getName(), "");
        try {
            objDriver.addKeylockDataListener(objListener);
            objDriver.enableDevice(objListener);
            // Enabling reports the position held so far: none yet.
            assertEquals(-1, qPositions.poll(1, TimeUnit.SECONDS));

            // 0x11 is the second scan code in the table, and its position is 2.
            g_qScanCodes.add(0x11);
            assertEquals(2, qPositions.poll(1, TimeUnit.SECONDS));
            // The driver also keeps the last position, which can be read without a listener.
            assertEquals(2, objDriver.getCurrentKeyPosition());
        } finally {
            KeylockHookDriverFactory.deleteInstance();
        }
    }

    @Test
    void aListenerRemovedWhileTheOthersAreToldLeavesTheReadThreadRunning() throws Exception {
        BlockingQueue<Integer> qPositions = new LinkedBlockingQueue<>();
        BaseKeylockHookDriver objDriver = KeylockHookDriverFactory.createInstance(
                new KeylockIOControlInfo(new byte[] { 0x10, 0x11, 0x12 }, new int[] { 1, 2, 3 }),
                Driver.class.getName(), "");
        // Two opens share the driver; whichever is told of a turn first closes the other.
        KeylockDataListener[] aListeners = new KeylockDataListener[2];
        // iOther is fixed for each iteration, so listener 0 removes listener 1 and listener 1
        // removes listener 0. The lambdas read aListeners only when they run, after both entries
        // are set.
        for (int i = 0; i < 2; i++) {
            int iOther = 1 - i;
            aListeners[i] = e -> {
                // The -1 reported on enabling is ignored, so only a real key turn triggers the
                // removal.
                if (e.getCurrentKeyPosition() != -1) {
                    // The removal happens while the driver is notifying its listeners.
                    objDriver.removeKeylockDataListener(aListeners[iOther]);
                    qPositions.add(e.getCurrentKeyPosition());
                }
            };
        }
        try {
            for (KeylockDataListener objListener : aListeners) {
                objDriver.addKeylockDataListener(objListener);
                objDriver.enableDevice(objListener);
            }
            g_qScanCodes.add(0x11);
            assertEquals(2, qPositions.poll(1, TimeUnit.SECONDS));
            // The next turn still reaches the open that is left.
            g_qScanCodes.add(0x12);
            // A second position arriving shows that reading continued after the removal made
            // during notification.
            assertEquals(3, qPositions.poll(1, TimeUnit.SECONDS));
        } finally {
            KeylockHookDriverFactory.deleteInstance();
            // Clearing the shared queue stops leftover scan codes from reaching another test's
            // driver.
            g_qScanCodes.clear();
        }
    }
}
