// Example of the host application's part (stand-in for the POS application): it opens a POSPrinter
// by its logical name in jpos.xml, claims and enables it, prints the lines given on the command
// line on the receipt station, cuts the paper and closes. A line may carry UnifiedPOS escape
// sequences, written \e for the ESC character (for example "\e|bCTotal" prints "Total" in bold).
// With --station slip the lines go on a form in the slip station instead: the example waits for
// the form to be inserted, prints and waits for it to be taken out; --station validation does the
// same on the validation station, which the slip models select with directIO 300 (data 1).
package local.pos.host;

import java.util.Arrays;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

public class ReceiptExample {

    static {
        // xercesImpl, which the services use, would otherwise be the JAXP SAX parser, and it
        // refuses a property the JavaPOS config loader sets: the JDK's parser reads jpos.xml.
        if (System.getProperty("javax.xml.parsers.SAXParserFactory") == null) {
            System.setProperty("javax.xml.parsers.SAXParserFactory",
                    "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
        }
    }

    public static void main(String[] args) {
        String logicalName = "T88V_POSPrinter_T88IV";
        int first = 0;
        if (args.length >= 2 && args[0].equals("--name")) {
            logicalName = args[1];
            first = 2;
        }
        boolean slip = args.length >= first + 2 && args[first].equals("--station")
                && (args[first + 1].equals("slip") || args[first + 1].equals("validation"));
        boolean validation = slip && args[first + 1].equals("validation");
        if (slip) {
            first += 2;
        }
        POSPrinter printer = new POSPrinter();
        try {
            if (slip) {
                printSlip(printer, logicalName, validation, Arrays.copyOfRange(args, first, args.length));
                System.out.println("Printed " + (args.length - first) + " line(s) on the " + (validation ? "validation" : "slip")
                        + " of " + logicalName + ".");
            } else {
                print(printer, logicalName, Arrays.copyOfRange(args, first, args.length));
                System.out.println("Printed on " + logicalName + " and cut.");
            }
        } catch (JposException e) {
            System.out.println("Could not print on " + logicalName + ": JposException " + e.getErrorCode()
                    + "/" + e.getErrorCodeExtended() + ": " + e.getMessage());
            Throwable cause = e.getOrigException();
            while (cause != null) {
                System.out.println("  caused by " + cause);
                cause = cause instanceof JposException ? ((JposException) cause).getOrigException() : cause.getCause();
            }
            System.exit(1);
        }
    }

    static void print(POSPrinter printer, String logicalName, String[] lines) throws JposException {
        printer.addStatusUpdateListener(e -> System.out.println("status update " + e.getStatus()));
        printer.addErrorListener(e -> System.out.println("error event " + e.getErrorCode() + "/"
                + e.getErrorCodeExtended()));
        PrinterFeatures features = new PrinterFeatures(printer, lines);
        lines = features.lines();
        printer.open(logicalName);
        try {
            printer.claim(1000);
            features.beforeEnable();
            printer.setDeviceEnabled(true);
            features.run();
            for (String line : lines) {
                printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, line.replace("\\e", "\u001b") + "\n");
            }
            printer.cutPaper(100);
            features.finish();
        } finally {
            printer.close();
        }
    }

    /** Waits this long for a form to be inserted and for it to be taken out, in milliseconds. */
    static final int FORM_TIMEOUT = 60000;

    static void printSlip(POSPrinter printer, String logicalName, boolean validation, String[] lines) throws JposException {
        printer.open(logicalName);
        try {
            printer.claim(1000);
            printer.setDeviceEnabled(true);
            if (validation) {
                printer.directIO(300, new int[] {1}, new StringBuffer());
            }
            System.out.println("Insert a form into the " + (validation ? "validation position." : "slip station."));
            printer.beginInsertion(FORM_TIMEOUT);
            printer.endInsertion();
            for (String line : lines) {
                printer.printNormal(POSPrinterConst.PTR_S_SLIP, line.replace("\\e", "\u001b") + "\n");
            }
            System.out.println("Take the form out of the " + (validation ? "validation position." : "slip station."));
            printer.beginRemoval(FORM_TIMEOUT);
            printer.endRemoval();
        } finally {
            printer.close();
        }
    }
}
