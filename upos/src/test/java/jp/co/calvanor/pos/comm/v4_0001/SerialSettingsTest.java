/*
 * Opens LinSerialIO on the host end of a PtyPair and reads the line's settings back with stty,
 * then looks for flag tokens such as parodd and cstopb. Two port opens in turn check both senses
 * of parity and of the stop bits. Settings out of range must already fail in init with code 7, so
 * those cases use /dev/null and never open a port.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import jp.co.calvanor.pos.comm.CommControlException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Serial: the entry's line settings, as LinSerialIO maps them, reach the line through the
 * javax.comm replacement (speed, stop bits and the parity's sense, as far as a pseudo-terminal
 * takes them); settings outside its rules are refused before a port is touched.
 */
class SerialSettingsTest {

    /**
     * Speed and flow stay fixed at 19200 and 0; only the bit length, parity and stop bits vary
     * between calls.
     */
    private static SerialInitStruct settings(String strPort, int iBitLength, int iParity, int iStopBits) {
        SerialInitStruct sis = new SerialInitStruct();
        sis.setPortName(strPort);
        sis.setBaudRate(19200);
        sis.setBitLength(iBitLength);
        sis.setParity(iParity);
        sis.setStopBits(iStopBits);
        sis.setFlowType(0);
        return sis;
    }

    private static List<String> lineSettings(Path objLine) throws Exception {
        // toRealPath follows socat's symlink to the terminal device itself for stty. stderr is
        // merged so that any error text ends up in the assertion message.
        Process p = new ProcessBuilder("stty", "-F", objLine.toRealPath().toString(), "-a").redirectErrorStream(true).start();
        String strOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
        p.waitFor();
        // Splits on whitespace and semicolons, so each flag becomes its own token and the speed
        // stands alone as "19200".
        return Arrays.asList(strOut.split("[\\s;]+"));
    }

    @Test
    void lineTakesTheEntrySettingsAndOthersAreRefused(@TempDir Path dir) throws Exception {
        // Without socat the test is skipped here, before the refusal checks below.
        try (PtyPair line = new PtyPair(dir)) {
            LinSerialIO io = new LinSerialIO();
            // seven data bits, odd parity (1), two stop bits (2)
            io.init(settings(line.m_objHostEnd.toString(), 7, 1, 2));
            io.portOpen();
            try {
                List<String> stty = lineSettings(line.m_objHostEnd);
                // a pseudo-terminal keeps eight data bits and no parity check, whatever is asked
                assertTrue(stty.containsAll(List.of("19200", "parodd", "cstopb")), stty.toString());
            } finally {
                io.portClose();
            }
            LinSerialIO even = new LinSerialIO();
            // eight data bits, even parity (2), one stop bit (0)
            even.init(settings(line.m_objHostEnd.toString(), 8, 2, 0));
            even.portOpen();
            try {
                List<String> stty = lineSettings(line.m_objHostEnd);
                // A leading minus means the flag is off: even parity and one stop bit.
                assertTrue(stty.containsAll(List.of("-parodd", "-cstopb")), stty.toString());
            } finally {
                even.portClose();
            }
        }
        // Each row is {bit length, parity, stop bits} with one value changed to one the test
        // expects refused: 6 bits, parity 5, or 3 stop bits.
        for (int[] wrong : new int[][] {{6, 0, 0}, {8, 5, 0}, {8, 0, 3}}) {
            CommControlException e = assertThrows(CommControlException.class,
                    () -> new LinSerialIO().init(settings("/dev/null", wrong[0], wrong[1], wrong[2])));
            assertEquals(7, e.getErrorCode(), Arrays.toString(wrong));
        }
    }
}
