package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import jpos.JposConst;
import jpos.JposException;
import jpos.Keylock;
import jpos.KeylockConst;
import local.pos.device.KeylockDevice;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Keylock: the DM-KX060 service asks the key's position at enable over its serial port (a
 * pseudo-terminal pair from socat, the keylock stand-in on the other end); the key's turns are
 * scan codes on the keyboard (the hook stand-in's input file), which the hook driver maps to key
 * positions and the service reports as status updates.
 */
class KeylockExampleTest {

    private static final String KEYLOCK = "Keylock_DMKX060";

    @TempDir
    static Path dir;
    static Path keys;
    static Process socat;
    static RandomAccessFile devicePort;

    @BeforeAll
    static void devices() throws Exception {
        assumeTrue(new File("/usr/bin/socat").canExecute(), "socat makes the serial port");
        Path port = dir.resolve("keylock");
        Path device = dir.resolve("keylock-device");
        socat = new ProcessBuilder("/usr/bin/socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + device)
                .redirectErrorStream(true).start();
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!(Files.exists(port) && Files.exists(device)) && System.nanoTime() < end) {
            Thread.sleep(10);
        }
        devicePort = new RandomAccessFile(device.toFile(), "rw");
        Thread serve = new Thread(() -> {
            try {
                new KeylockDevice(1).serve(devicePort); // device position 1: key position 2
            } catch (Exception e) {
                // closed at the end
            }
        });
        serve.setDaemon(true);
        serve.start();
        TestHost.set(KEYLOCK, "PortNameKeylock", port.toString());
        keys = Files.createFile(dir.resolve("keys"));
        System.setProperty("keyboard.hook.input", keys.toString());
    }

    @AfterAll
    static void stop() throws Exception {
        System.clearProperty("keyboard.hook.input");
        if (socat != null) {
            socat.destroy();
            socat.waitFor(5, TimeUnit.SECONDS); // socat removes its links before the folder goes
            devicePort.close();
        }
    }

    private static void type(String line) throws Exception {
        Files.writeString(keys, line + "\n", StandardOpenOption.APPEND);
    }

    private static void waitFor(ByteArrayOutputStream out, String text) throws InterruptedException {
        TestHost.waitUntil(() -> out.toString(StandardCharsets.UTF_8).contains(text));
    }

    @Test
    void keyTurnsAreReportedAsPositions() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread example = TestHost.start(out, "turn the key",
                print -> KeylockExample.watch(new Keylock(), KEYLOCK, 2, 10000, print));
        type("scan 0x41"); // a key the keylock does not watch: no turn
        type("scan 0x6a");
        waitFor(out, "key position 3");
        type("scan 0x68");
        example.join(TimeUnit.SECONDS.toMillis(15));

        String[] lines = out.toString(StandardCharsets.UTF_8).split("\n");
        assertEquals("key position 2; turn the key 2 time(s)|key position 3|key position 1",
                Arrays.stream(lines).filter(l -> l.startsWith("key")).collect(Collectors.joining("|")));
        assertEquals("status update 2|status update 3|status update 1",
                Arrays.stream(lines).filter(l -> l.startsWith("status")).collect(Collectors.joining("|")));
    }

    @Test
    void waitingForAnUnknownPositionOrTooLongFails() throws Exception {
        Keylock keylock = new Keylock();
        keylock.open(KEYLOCK);
        try {
            keylock.setDeviceEnabled(true);
            JposException unknown = assertThrows(JposException.class, () -> keylock.waitForKeylockChange(9, 100));
            assertEquals(JposConst.JPOS_E_ILLEGAL, unknown.getErrorCode());
            JposException timeout = assertThrows(JposException.class,
                    () -> keylock.waitForKeylockChange(KeylockConst.LOCK_KP_ANY, 100));
            assertEquals(JposConst.JPOS_E_TIMEOUT, timeout.getErrorCode());
        } finally {
            keylock.close();
        }
    }
}
