package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.TimeUnit;

import jpos.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Scanner: the bytes a serial scanner sends (written to the device file that is the entry's
 * port) are framed by the service with the entry's prefix and suffix, decoded by their symbology
 * prefix, and the example prints each label with its type.
 */
class ScannerExampleTest {

    private static final String SCANNER = "Scanner_ZE84RMSMV";

    private static void set(String name, String value) {
        TestHost.set(SCANNER, name, value);
    }

    /** Runs the example on a fresh port file for the given number of labels, sending the chunks given. */
    private static String scan(Path dir, int labels, String... chunks) throws Exception {
        Path port = Files.createTempFile(dir, "tty", "");
        set("PortName", port.toString());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread example = TestHost.start(out, "Scan",
                print -> ScannerExample.scan(new Scanner(), SCANNER, labels, 10, print));
        for (String chunk : chunks) {
            Files.writeString(port, chunk, StandardCharsets.ISO_8859_1, StandardOpenOption.APPEND);
            Thread.sleep(50); // the chunks reach the port apart, as a slow line gives them
        }
        example.join(TimeUnit.SECONDS.toMillis(15));
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void labelsOfTwoSymbologiesAreDecoded(@TempDir Path dir) throws Exception {
        assertEquals("Scan 2 label(s) on Scanner_ZE84RMSMV\n"
                + "label 036000291452 type 101 data A03600029145\n"
                + "label ABC-123 type 110 data KABC-123\n",
                scan(dir, 2, "A03600029145\r", "KABC-123\r"));
    }

    @Test
    void framesAreCutAtTheSuffixAndNeedThePrefixWhenOneIsSet(@TempDir Path dir) throws Exception {
        // Two frames in one read, then a frame split over two reads.
        assertEquals("Scan 3 label(s) on Scanner_ZE84RMSMV\n"
                + "label 96385074 type 103 data FF9638507\n"
                + "label 4006381333931 type 104 data F400638133393\n"
                + "label 12345 type 108 data M12345\n",
                scan(dir, 3, "FF9638507\rF400638133393\rM12", "345\r"));
        set("UsePrefix", "true");
        set("Head", "0x02");
        try {
            // With a prefix set, data without it is an input error (JPOS_E_FAILURE, 6002).
            assertEquals("Scan 2 label(s) on Scanner_ZE84RMSMV\n"
                    + "label 036000291452 type 101 data A03600029145\n"
                    + "error event 111/6002\n",
                    scan(dir, 2, "\u0002A03600029145\r", "KABC-123\r"));
        } finally {
            set("UsePrefix", "false");
            set("Head", null);
        }
    }
}
