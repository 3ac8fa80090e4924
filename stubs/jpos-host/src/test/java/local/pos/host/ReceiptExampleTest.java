package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.Test;

/**
 * The host opens the T88V printer of jpos.xml through the controls and the factory, prints
 * receipt lines and cuts, against the printer stand-in on free loopback ports.
 */
class ReceiptExampleTest {

    private static final String PRINTER = "T88V_POSPrinter_T88IV";

    @Test
    void printsReceiptLinesAndCuts() throws Exception {
        try (PrinterDevice device = TestHost.device("T88V", PRINTER)) {
            POSPrinter printer = new POSPrinter();

            ReceiptExample.print(printer, PRINTER, new String[] {"Thank you", "\\e|bCTotal 10.00"});

            assertEquals(JposConst.JPOS_S_CLOSED, printer.getState());
            String received = TestHost.received(device);
            int first = received.indexOf("Thank you\n");
            int second = received.indexOf("Total 10.00\n");
            assertTrue(first >= 0 && second > first, "both lines in order: " + received);
            // Each output (two lines and the cut) ends with a request that the printer answer once
            // it has printed it.
            String completion = "\u001d(H\u0006\u0000\u0030\u0030";
            assertEquals(3, received.split(completion.replace("(", "\\("), -1).length - 1);
            assertTrue(received.lastIndexOf(completion) > second + "Total 10.00\n".length(),
                    "the cut follows the last line");
        }
    }

    @Test
    void printerThatDoesNotAnswerFailsWithoutHanging() throws Exception {
        // the ports are held, but nothing listens on TCP and nothing answers on UDP
        try (Socket tcp = new Socket(); DatagramSocket udp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            tcp.bind(new InetSocketAddress("127.0.0.1", 0));
            TestHost.usePorts(PRINTER, tcp.getLocalPort(), udp.getLocalPort());
            POSPrinter printer = new POSPrinter();

            assertTimeoutPreemptively(Duration.ofSeconds(60), () ->
                    assertThrows(JposException.class, () -> ReceiptExample.print(printer, PRINTER, new String[] {"x"})));
            assertEquals(JposConst.JPOS_S_CLOSED, printer.getState());
        }
    }
}
