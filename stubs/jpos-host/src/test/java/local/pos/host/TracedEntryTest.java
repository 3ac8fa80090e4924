package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import jpos.POSPrinter;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A traced entry has the factory wrap the printer service in the printer tracer, which
 * writes the application's calls with their arguments and results to the entry's trace file, in
 * the trace folder under the folder the run names (epson.upos.temp.path).
 */
class TracedEntryTest {

    private static final String PRINTER = "T88V_POSPrinter_T88IV_Trace";

    @Test
    void theTracedPrinterWritesItsCallsToTheTraceFile(@TempDir Path dir) throws Exception {
        System.setProperty("epson.upos.temp.path", dir.toString());
        try (PrinterDevice device = TestHost.device("T88V", PRINTER)) {
            ReceiptExample.print(new POSPrinter(), PRINTER, new String[] {"Traced line"});
        } finally {
            System.clearProperty("epson.upos.temp.path");
        }
        String trace = Files.readString(dir.resolve("trace").resolve(PRINTER + ".log"), Charset.defaultCharset());
        for (String call : new String[] {"Open(\"" + PRINTER + "\")", "Claim(class java.lang.Integer(1000))",
                "DeviceEnabled class java.lang.Boolean(true)", "PrintNormal(class java.lang.Integer(2),\"Traced line\n\")",
                "CutPaper(class java.lang.Integer(100))", "- Close()"}) {
            assertTrue(trace.contains(call), call + " in " + trace);
        }
    }
}
