// Example of the host application's part (stand-in for the POS application): it opens a POSPrinter
// by its logical name in jpos.xml, claims and enables it, prints the lines given on the command
// line on the receipt station, cuts the paper and closes. A line may carry UnifiedPOS escape
// sequences, written \e for the ESC character (for example "\e|bCTotal" prints "Total" in bold).
// With --station slip the lines go on a form in the slip station instead: the example waits for
// the form to be inserted, prints and waits for it to be taken out; --station validation does the
// same on the validation station, which the slip models select with directIO 300 (data 1).
package local.pos.host;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.BaseControl;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;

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
        runCommand(args, "T88V_POSPrinter_T88IV", "print", (logicalName, lines) -> {
            boolean slip = lines.length >= 2 && lines[0].equals("--station")
                    && (lines[1].equals("slip") || lines[1].equals("validation"));
            boolean validation = slip && lines[1].equals("validation");
            if (slip) {
                lines = Arrays.copyOfRange(lines, 2, lines.length);
                printSlip(new POSPrinter(), logicalName, validation, lines);
                System.out.println("Printed " + lines.length + " line(s) on the " + (validation ? "validation" : "slip")
                        + " of " + logicalName + ".");
            } else {
                print(new POSPrinter(), logicalName, lines);
                System.out.println("Printed on " + logicalName + " and cut.");
            }
        });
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

    // What the host commands of the other device kinds share with this one. Their main methods call
    // one of these first: that loads this class, whose static part picks the XML parser.

    /** A host command, given the logical name and the arguments after it. */
    interface Command {
        void run(String logicalName, String[] args) throws JposException, InterruptedException;
    }

    /**
     * Runs the command on the logical name given with --name (else the given one) and the arguments
     * after it; an exception is printed (after "Could not WHAT on LOGICAL: " where WHAT is given)
     * and ends the run.
     */
    static void runCommand(String[] args, String otherwise, String what, Command command) {
        String logicalName = logicalName(args, otherwise);
        try {
            command.run(logicalName, afterName(args));
        } catch (JposException e) {
            fail(what == null ? "" : "Could not " + what + " on " + logicalName + ": ", e);
        } catch (InterruptedException e) {
            System.exit(1);
        }
    }

    /** The logical name given first on the command line with --name, else the given one. */
    static String logicalName(String[] args, String otherwise) {
        return named(args) ? args[1] : otherwise;
    }

    /** The command line's arguments after --name LOGICAL. */
    static String[] afterName(String[] args) {
        return named(args) ? Arrays.copyOfRange(args, 2, args.length) : args;
    }

    private static boolean named(String[] args) {
        return args.length >= 2 && args[0].equals("--name");
    }

    /** Prints the exception after what could not be done, and its causes, and ends the run. */
    static void fail(String what, JposException e) {
        System.out.println(what + "JposException " + e.getErrorCode() + "/" + e.getErrorCodeExtended() + ": "
                + e.getMessage());
        Throwable cause = e.getOrigException();
        while (cause != null) {
            System.out.println("  caused by " + cause);
            cause = cause instanceof JposException ? ((JposException) cause).getOrigException() : cause.getCause();
        }
        System.exit(1);
    }

    interface Request {
        void run() throws JposException;
    }

    /** A call of the command line: its word and its arguments. */
    interface Call {
        void make(String[] a) throws JposException;
    }

    /**
     * Opens, claims and enables the device, runs what comes once it is enabled, makes the calls (each
     * a word and its arguments joined by ':') one after the other, printing each one's result or
     * JposException, and closes.
     */
    static void makeCalls(BaseControl device, String logicalName, Request enabled, String[] calls, Call call)
            throws JposException {
        device.open(logicalName);
        try {
            device.claim(1000);
            device.setDeviceEnabled(true);
            enabled.run();
            for (String line : calls) {
                try {
                    call.make(line.split(":", -1));
                    System.out.println(line + ": done");
                } catch (JposException e) {
                    System.out.println(line + ": JposException " + e.getErrorCode() + "/"
                            + e.getErrorCodeExtended() + ": " + e.getMessage());
                }
            }
        } finally {
            device.close();
        }
    }

    /**
     * Opens and claims the device, sets it up, enables it and its data events, says what to do and
     * waits for the given number of events, each up to the given seconds: an error event's codes are
     * printed, a data event's data by the given request, and the next data event is enabled; the
     * first that does not come ends the wait with the given line. Then closes.
     */
    static void readEvents(BaseControl device, String logicalName, Request setUp, Request enableData,
            BlockingQueue<Object> events, String prompt, int count, int seconds, String none, PrintStream out,
            Request data) throws JposException, InterruptedException {
        device.open(logicalName);
        try {
            device.claim(1000);
            setUp.run();
            device.setDeviceEnabled(true);
            enableData.run();
            out.println(prompt);
            for (int i = 0; i < count; i++) {
                Object event = events.poll(seconds, TimeUnit.SECONDS);
                if (event == null) {
                    out.println(none);
                    break;
                }
                if (event instanceof ErrorEvent) {
                    ErrorEvent e = (ErrorEvent) event;
                    out.println("error event " + e.getErrorCode() + "/" + e.getErrorCodeExtended());
                } else {
                    data.run();
                }
                enableData.run();
            }
        } finally {
            device.close();
        }
    }
}
