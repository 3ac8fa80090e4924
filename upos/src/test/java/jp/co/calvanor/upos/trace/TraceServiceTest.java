/*
 * Creates a trace with a size of 64 under a temporary directory, writes one line, ends the trace
 * and reads the file back.
 */
package jp.co.calvanor.upos.trace;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The trace file starts with the environment header and rotates when it grows past half the size. */
class TraceServiceTest {

    @Test
    void aSizeSmallerThanTheHeaderStillStartsTheTrace(@TempDir Path dir) throws Exception {
        // The temp path property has to be set while createTraceService runs, which places the
        // file in a trace folder under the temporary directory.
        System.setProperty("epson.upos.temp.path", dir.toString());
        TraceService objTrace;
        try {
            objTrace = TraceService.createTraceService("Small.log", 64);
        } finally {
            // Clearing the property in finally keeps later code from writing into this directory.
            System.clearProperty("epson.upos.temp.path");
        }
        objTrace.writeTraceFile("Open\n");
        objTrace.endTrace();

        String strTrace = Files.readString(dir.resolve("trace").resolve("Small.log"), Charset.defaultCharset());
        // The file starts with the ClassPath header even though the size given is only 64, and it
        // still ends with the line written.
        assertTrue(strTrace.startsWith("ClassPath:") && strTrace.endsWith("Open\n"), strTrace);
    }
}
