// Example of the host application's part for a MICR (stand-in for the POS application): it opens a
// MICR by its logical name in jpos.xml, claims and enables it, and for each check asks for its
// insertion, reads it, prints the decoded fields of the data event (or the error event) and asks
// for its removal. Arguments: [--name LOGICAL] [number of checks, 1 if none].
package local.pos.host;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.JposException;
import jpos.MICR;

public class MicrExample {

    static {
        // the JDK's SAX parser reads jpos.xml (see ReceiptExample)
        if (System.getProperty("javax.xml.parsers.SAXParserFactory") == null) {
            System.setProperty("javax.xml.parsers.SAXParserFactory",
                    "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
        }
    }

    /** How long a check may take to go in, and the read to end, in milliseconds. */
    private static final int TIMEOUT = 30000;

    public static void main(String[] args) {
        String logicalName = "H6000IV_MICR_H6000IV";
        int first = 0;
        if (args.length >= 2 && args[0].equals("--name")) {
            logicalName = args[1];
            first = 2;
        }
        int checks = args.length > first ? Integer.parseInt(args[first]) : 1;
        try {
            for (String line : read(new MICR(), logicalName, checks)) {
                System.out.println(line);
            }
        } catch (JposException e) {
            System.out.println("Could not read a check on " + logicalName + ": JposException " + e.getErrorCode()
                    + "/" + e.getErrorCodeExtended() + ": " + e.getMessage());
            System.exit(1);
        } catch (InterruptedException e) {
            System.exit(1);
        }
    }

    /** Reads the checks; one line a check: its decoded fields, or the error event. */
    static String[] read(MICR micr, String logicalName, int checks) throws JposException, InterruptedException {
        BlockingQueue<String> results = new ArrayBlockingQueue<>(checks + 1);
        micr.addDataListener(e -> {
            try {
                results.add("RawData=" + micr.getRawData() + " TransitNumber=" + micr.getTransitNumber()
                        + " BankNumber=" + micr.getBankNumber() + " AccountNumber=" + micr.getAccountNumber()
                        + " SerialNumber=" + micr.getSerialNumber() + " Amount=" + micr.getAmount()
                        + " EPC=" + micr.getEPC() + " CheckType=" + micr.getCheckType()
                        + " CountryCode=" + micr.getCountryCode());
            } catch (JposException ex) {
                results.add("data event, fields unreadable: " + ex.getMessage());
            }
        });
        micr.addErrorListener(e -> results.add("error event " + e.getErrorCode() + "/" + e.getErrorCodeExtended()));
        String[] lines = new String[checks];
        micr.open(logicalName);
        try {
            micr.claim(1000);
            micr.setDeviceEnabled(true);
            for (int i = 0; i < checks; i++) {
                micr.setDataEventEnabled(true);
                micr.beginInsertion(TIMEOUT);
                micr.endInsertion();
                String result = results.poll(TIMEOUT, TimeUnit.MILLISECONDS);
                lines[i] = "check " + (i + 1) + ": " + (result == null ? "no event" : result);
                micr.beginRemoval(TIMEOUT);
                micr.endRemoval();
            }
        } finally {
            micr.close();
        }
        return lines;
    }
}
