/*
 * Drives PrinterDriver from both ends of a pseudo-terminal. The first test writes through the
 * driver and reads the bytes at the device end, writes a two-byte answer at the device end and
 * collects it through driver.read, then sets a status with ioCtl and reads it back. The second
 * checks that each failing native call comes out as its own driver exception, including after the
 * line closes under an open driver.
 */
package jp.co.calvanor.jposcommon.driver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import jp.co.calvanor.pos.comm.v4_0001.PtyPair;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * PrinterDriver, the project's JNI class, through its native library usbtm_jni (the
 * replacement built with gcc in stubs/native-usbtm), on one end of a pseudo-terminal pair standing
 * for the USB printer's device file.
 */
class PrinterDriverTest {

    /**
     * Polls available() every 5 ms and stops once it has the length or after five seconds,
     * returning whatever arrived. A short array then fails the caller's assertArrayEquals with the
     * bytes actually seen, instead of blocking the test.
     */
    private static byte[] readFrom(InputStream in, int length) throws Exception {
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 5000;
        while (got.size() < length && System.currentTimeMillis() < end) {
            if (in.available() > 0) {
                got.write(in.read());
            } else {
                Thread.sleep(5);
            }
        }
        return got.toByteArray();
    }

    @Test
    void writesReadsAndKeepsTheStatusOfTheDeviceFile(@TempDir Path dir) throws Exception {
        try (PtyPair line = new PtyPair(dir);
                FileInputStream deviceIn = new FileInputStream(line.m_objDeviceEnd.toFile());
                FileOutputStream deviceOut = new FileOutputStream(line.m_objDeviceEnd.toFile())) {
            PrinterDriver driver = new PrinterDriver();
            driver.open(line.m_objHostEnd.toString());
            try {
                byte[] data = "USB RECEIPT\n".getBytes(StandardCharsets.US_ASCII);
                assertEquals(data.length, driver.write(data));
                assertArrayEquals(data, readFrom(deviceIn, data.length), "the device file gets the bytes");

                // Checked before any answer is written: read returns at once with an empty array
                // when no bytes are waiting, and the polling loop below relies on that.
                assertEquals(0, driver.read(16).length, "nothing waiting: an empty read");
                deviceOut.write(new byte[] {0x14, 0x00});
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                long end = System.currentTimeMillis() + 5000;
                // The two answer bytes may come back over several reads, so the loop appends each
                // read's result, empty ones included, until both are in or five seconds pass.
                while (answer.size() < 2 && System.currentTimeMillis() < end) {
                    answer.write(driver.read(16));
                }
                assertArrayEquals(new byte[] {0x14, 0x00}, answer.toByteArray(), "the device's answer is read");

                driver.ioCtl(PrinterDriverConst.USBTM_SET_TM_STATUS, PrinterDriverConst.USBTM_OFFLINE);
                // This one-element array receives the status that the GET request reads.
                int[] status = {0};
                driver.ioCtl(PrinterDriverConst.USBTM_GET_TM_STATUS, status);
                assertEquals(PrinterDriverConst.USBTM_OFFLINE, status[0], "the status set is read back");
            } finally {
                driver.close();
            }
        }
    }

    @Test
    void nativeResultsBecomeTheDriversExceptions(@TempDir Path dir) throws Exception {
        PrinterDriver missing = new PrinterDriver();
        // The path under the temporary directory was never created, so the open fails as not
        // connected.
        assertThrows(NotConnectedException.class, () -> missing.open(dir.resolve("usbtm9").toString()));
        assertThrows(NotOpenedException.class, () -> missing.write(new byte[] {0x0a}),
                "a failed open leaves the driver not opened");

        PrinterDriver driver = new PrinterDriver();
        PtyPair line = new PtyPair(dir);
        try {
            driver.open(line.m_objHostEnd.toString());
            // A negative read length is refused with GeneralIOException.
            assertThrows(GeneralIOException.class, () -> driver.read(-1));
            assertThrows(IoctlFailException.class, () -> driver.ioCtl(PrinterDriverConst.USBTM_GET_ID, 0),
                    "a request the device file does not take fails");

            // Closed here while the driver is still open; the finally block also covers a failure
            // before this point.
            line.close(); // the line ends, as when the printer is unplugged (-14 from the library)
            assertThrows(NotConnectedException.class, () -> driver.write(new byte[] {0x0a}));
            assertThrows(NotConnectedException.class, () -> driver.read(16));
        } finally {
            line.close();
            driver.close();
        }
    }
}
