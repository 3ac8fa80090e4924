/*
 * Plain stand-in for AbstractKeyboardHookDriver, the JNI base class of the keyboard hook drivers (a
 * native library that hooks the keyboard to take the keystrokes of keyboard-wedge MSRs and
 * keylocks; it cannot be had). Written from its subclasses (msr.io AbstractMSRHookDriver and
 * keylock.io AbstractKeylockHookDriver), called members only. The sentinel information is taken as
 * Object because its classes live in the upos module, which builds after this one.
 *
 * The keyboard here is a file or named pipe given by the system property keyboard.hook.input, read
 * line by line while a hook is started (a plain file is followed as it grows from its size at the
 * start, a pipe is opened again after each writer). A line "scan 0x11 0x12" holds the scan codes of keys pressed: those
 * the keylock hook was started with reach getKeylockData. Any other line holds the characters a
 * swipe typed, sentinels included, and reaches getMSRData as one card. Lines that arrive while no
 * hook of their kind is started are dropped, as a keyboard hook would not see them.
 */
package jp.co.calvanor.uposcommon.hook;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class AbstractKeyboardHookDriver implements BaseNativeAccess {

    /** Swipes taken for the MSR hook, and scan codes for the keylock hook. */
    private static final BlockingQueue<String> g_qSwipes = new LinkedBlockingQueue<String>();
    private static final BlockingQueue<Integer> g_qScanCodes = new LinkedBlockingQueue<Integer>();

    /** Per device type (0: MSR, 1: keylock): started or not; the keylock's watched scan codes. */
    private static final boolean[] g_abStarted = new boolean[2];
    private static byte[] g_abyKeylockCodes = new byte[0];

    /** The reader of the current start; a new start after all hooks stopped begins a new one. */
    private static Thread g_objReader = null;

    /** Starts the hook for a device type (0: MSR, 1: keylock). */
    protected int startHook(int iDeviceType, Object objSentinel) {
        synchronized (g_abStarted) {
            if (iDeviceType == 1 && objSentinel instanceof byte[]) {
                g_abyKeylockCodes = (byte[]) objSentinel;
            }
            g_abStarted[iDeviceType] = true;
            if (g_objReader == null) {
                String strInput = System.getProperty("keyboard.hook.input");
                if (strInput != null && strInput.length() > 0) {
                    // What a plain file holds already was typed before the hook: only what comes
                    // after it is read.
                    File objFile = new File(strInput);
                    long lStart = objFile.isFile() ? objFile.length() : 0;
                    g_objReader = new Thread(() -> readKeyboard(strInput, lStart), "keyboard hook");
                    g_objReader.setDaemon(true);
                    g_objReader.start();
                }
            }
        }
        return 0;
    }

    /** Stops the hook of a device type. */
    protected int stopHook(int iDeviceType) {
        synchronized (g_abStarted) {
            g_abStarted[iDeviceType] = false;
            (iDeviceType == 0 ? g_qSwipes : g_qScanCodes).clear();
            if (!g_abStarted[0] && !g_abStarted[1]) {
                g_objReader = null;
            }
        }
        return 0;
    }

    /** Releases a read waiting in the hook of a device type: reads wait briefly, so none is held. */
    protected void stopThread(int iDeviceType) {
    }

    /** Card data taken by the hook, or null. */
    protected String getMSRData() {
        try {
            return g_qSwipes.poll(25, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** Scan code taken by the hook, or -1. */
    protected int getKeylockData() {
        try {
            Integer objCode = g_qScanCodes.poll(25, TimeUnit.MILLISECONDS);
            return objCode == null ? -1 : objCode.intValue() & 0xff;
        } catch (InterruptedException e) {
            return -1;
        }
    }

    /** Reads the keyboard's lines until this reader is no longer the current one. */
    private static void readKeyboard(String strInput, long lStart) {
        Thread objSelf = Thread.currentThread();
        boolean bPlainFile = Files.isRegularFile(Paths.get(strInput));
        while (isCurrent(objSelf)) {
            try (FileInputStream objFile = new FileInputStream(strInput);
                    BufferedReader objIn = new BufferedReader(new InputStreamReader(objFile, StandardCharsets.ISO_8859_1))) {
                if (bPlainFile) {
                    objFile.getChannel().position(lStart);
                }
                StringBuilder objLine = new StringBuilder();
                while (isCurrent(objSelf)) {
                    int c = objIn.read();
                    if (c == -1) {
                        if (!bPlainFile) {
                            break; // the pipe's writer closed: open it again for the next one
                        }
                        Thread.sleep(20); // a plain file: wait for it to grow
                    } else if (c == '\n') {
                        takeLine(objLine.toString());
                        objLine.setLength(0);
                    } else if (c != '\r') {
                        objLine.append((char) c);
                    }
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(200); // not there yet: look again
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private static boolean isCurrent(Thread objReader) {
        synchronized (g_abStarted) {
            return g_objReader == objReader;
        }
    }

    /** Hands a line to the started hook of its kind. */
    private static void takeLine(String strLine) {
        synchronized (g_abStarted) {
            if (strLine.startsWith("scan ")) {
                for (String strCode : strLine.substring(5).trim().split("\\s+")) {
                    int iCode;
                    try {
                        iCode = Integer.decode(strCode);
                    } catch (NumberFormatException e) {
                        continue; // not a scan code: no key
                    }
                    for (byte byWatched : g_abyKeylockCodes) {
                        if (g_abStarted[1] && (byWatched & 0xff) == iCode) {
                            g_qScanCodes.add(iCode);
                        }
                    }
                }
            } else if (g_abStarted[0] && strLine.length() > 0) {
                g_qSwipes.add(strLine);
            }
        }
    }
}
