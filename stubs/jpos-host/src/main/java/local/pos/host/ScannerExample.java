// Example of the host application's part for a scanner (stand-in for the POS application): it
// opens the scanner by its logical name in jpos.xml, claims and enables it with decoding on, then
// waits for the labels scanned, prints each label, its symbology type and the data as read, and
// closes. Arguments: [--name LOGICAL] [labels to wait for].
package local.pos.host;

import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.JposException;
import jpos.Scanner;
import jpos.events.ErrorEvent;

public class ScannerExample {

    public static void main(String[] args) throws Exception {
        Class.forName(ReceiptExample.class.getName()); // the host's choice of XML parser
        String logicalName = "Scanner_ZE84RMSMV";
        int first = 0;
        if (args.length >= 2 && args[0].equals("--name")) {
            logicalName = args[1];
            first = 2;
        }
        int labels = first < args.length ? Integer.parseInt(args[first]) : 1;
        scan(new Scanner(), logicalName, labels, 120, System.out);
    }

    /** Reads the given number of labels, each waited for up to the given seconds. */
    static void scan(Scanner scanner, String logicalName, int labels, int seconds, PrintStream out)
            throws JposException, InterruptedException {
        BlockingQueue<Object> events = new LinkedBlockingQueue<>();
        scanner.addDataListener(events::add);
        scanner.addErrorListener(events::add);
        scanner.open(logicalName);
        try {
            scanner.claim(1000);
            scanner.setDecodeData(true);
            scanner.setDeviceEnabled(true);
            scanner.setDataEventEnabled(true);
            out.println("Scan " + labels + " label(s) on " + logicalName);
            for (int i = 0; i < labels; i++) {
                Object event = events.poll(seconds, TimeUnit.SECONDS);
                if (event == null) {
                    out.println("no label");
                    break;
                }
                if (event instanceof ErrorEvent) {
                    ErrorEvent e = (ErrorEvent) event;
                    out.println("error event " + e.getErrorCode() + "/" + e.getErrorCodeExtended());
                } else {
                    out.println("label " + new String(scanner.getScanDataLabel()) + " type "
                            + scanner.getScanDataType() + " data " + new String(scanner.getScanData()));
                }
                scanner.setDataEventEnabled(true);
            }
        } finally {
            scanner.close();
        }
    }
}
