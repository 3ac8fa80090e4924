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

    /** How long a check may take to go in, and the read to end, in milliseconds. */
    private static final int TIMEOUT = 30000;

    public static void main(String[] args) {
        ReceiptExample.runCommand(args, "H6000IV_MICR_H6000IV", "read a check", (name, rest) -> {
            for (String line : read(new MICR(), name, rest.length > 0 ? Integer.parseInt(rest[0]) : 1)) {
                System.out.println(line);
            }
        });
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
