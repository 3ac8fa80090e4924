package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import local.pos.device.LinePrinterDevice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The host prints a receipt through the T88V entries of jpos.xml on a serial line, on USB
 * (PrinterDriver and its native library) and through the port handler, each against the printer
 * stand-in on the other end of a pseudo-terminal pair (socat); a port that is not there is refused.
 */
class PortEntriesExampleTest {

    private static boolean socatInstalled() {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, "socat").canExecute()) {
                return true;
            }
        }
        return false;
    }

    @ParameterizedTest
    @ValueSource(strings = {"T88V_POSPrinter_T88IV_Serial", "T88V_POSPrinter_T88IV_USB", "T88V_POSPrinter_T88IV_PortHandler"})
    void printsAReceiptOverTheEntrysPort(String logicalName, @TempDir Path dir) throws Exception {
        assumeTrue(socatInstalled(), "socat is not installed");
        Path host = dir.resolve("host");
        Path device = dir.resolve("device");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + host, "pty,raw,echo=0,link=" + device)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            long end = System.currentTimeMillis() + 5000;
            while (!(Files.exists(host) && Files.exists(device)) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            try (LinePrinterDevice printerDevice = new LinePrinterDevice(device.toString(), null, "T88V", null)) {
                printerDevice.start();
                TestHost.set(logicalName, "PortName", host.toString());
                POSPrinter printer = new POSPrinter();

                ReceiptExample.print(printer, logicalName, new String[] {"Thank you", "\\e|bCTotal 10.00"});

                assertEquals(JposConst.JPOS_S_CLOSED, printer.getState());
                String received = new String(printerDevice.getDevice().getReceived(), StandardCharsets.ISO_8859_1);
                int first = received.indexOf("Thank you\n");
                assertTrue(first >= 0 && received.indexOf("Total 10.00\n") > first, "both lines in order: " + received);
            }
        } finally {
            socat.destroy();
            socat.waitFor(5, TimeUnit.SECONDS);
        }
    }

    @Test
    void aPortThatIsNotThereIsRefused(@TempDir Path dir) {
        TestHost.set("T88V_POSPrinter_T88IV_Serial", "PortName", dir.resolve("ttyNONE").toString());
        POSPrinter printer = new POSPrinter();

        JposException e = assertThrows(JposException.class,
                () -> ReceiptExample.print(printer, "T88V_POSPrinter_T88IV_Serial", new String[] {"x"}));
        assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
        assertEquals(JposConst.JPOS_S_CLOSED, printer.getState());
    }
}
