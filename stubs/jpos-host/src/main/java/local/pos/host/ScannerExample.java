// Example of the host application's part for a scanner (stand-in for the POS application): it
// opens the scanner by its logical name in jpos.xml, claims and enables it with decoding on, then
// waits for the labels scanned, prints each label, its symbology type and the data as read, and
// closes. Arguments: [--name LOGICAL] [labels to wait for].
package local.pos.host;

import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jpos.JposException;
import jpos.Scanner;

public class ScannerExample {

    public static void main(String[] args) {
        ReceiptExample.runCommand(args, "Scanner_ZE84RMSMV", null, (name, rest) ->
                scan(new Scanner(), name, rest.length > 0 ? Integer.parseInt(rest[0]) : 1, 120, System.out));
    }

    /** Reads the given number of labels, each waited for up to the given seconds. */
    static void scan(Scanner scanner, String logicalName, int labels, int seconds, PrintStream out)
            throws JposException, InterruptedException {
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        scanner.addDataListener(events::add);
        scanner.addErrorListener(events::add);
        ReceiptExample.readEvents(scanner, logicalName, () -> scanner.setDecodeData(true),
                () -> scanner.setDataEventEnabled(true), events, "Scan " + labels + " label(s) on " + logicalName,
                labels, seconds, "no label", out, () -> out.println("label " + new String(scanner.getScanDataLabel())
                        + " type " + scanner.getScanDataType() + " data " + new String(scanner.getScanData())));
    }
}
