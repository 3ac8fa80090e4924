// Example of the host application's part for the electronic journal (stand-in for the POS
// application): it opens an ElectronicJournal and its POSPrinter by their logical names in
// jpos.xml, records the receipts given on the command line while the printer prints them (a marker
// before each receipt and one after the last), queries the journal between the markers into a file
// and shows the text found in it, prints that file back on the printer, erases the medium and
// queries it again. Each argument is one receipt; "\n" in it separates its lines and "\e" stands
// for the ESC character. --from and --to query between other markers. The journal's status
// updates (e.g. medium near full, full) and error events are shown as they arrive; an error is
// answered with clear, so what the journal could not store is dropped.
package local.pos.host;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.ContentParser;
import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

public class JournalExample {

    static {
        // as in ReceiptExample: the JDK's SAX parser reads jpos.xml
        if (System.getProperty("javax.xml.parsers.SAXParserFactory") == null) {
            System.setProperty("javax.xml.parsers.SAXParserFactory",
                    "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        String journalName = "T88V_ElectronicJournal_T88IV";
        String printerName = "T88V_POSPrinter_T88IV";
        String file = Paths.get(System.getProperty("java.io.tmpdir"), "journal-query.ej").toString();
        String from = null;
        String to = null;
        List<String> receipts = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--name": journalName = args[++i]; break;
                case "--printer": printerName = args[++i]; break;
                case "--file": file = args[++i]; break;
                case "--from": from = args[++i]; break;
                case "--to": to = args[++i]; break;
                default: receipts.add(args[i]);
            }
        }
        try {
            System.out.print(run(new ElectronicJournal(), journalName, new POSPrinter(), printerName, file,
                    receipts.toArray(new String[0]), from, to));
        } catch (JposException e) {
            System.out.println("JposException " + e.getErrorCode() + "/" + e.getErrorCodeExtended() + ": "
                    + e.getMessage());
            System.exit(1);
        }
        // the journal service's file writers stay waiting for an error response after their
        // output completes, and keep the JVM alive
        System.exit(0);
    }

    /** Runs the example and gives what it has to show. */
    static String run(ElectronicJournal journal, String journalName, POSPrinter printer, String printerName,
            String file, String[] receipts, String from, String to) throws JposException, IOException, InterruptedException {
        StringBuilder out = new StringBuilder();
        Semaphore idle = new Semaphore(0);
        journal.addStatusUpdateListener(e -> {
            if (e.getStatus() == ElectronicJournalConst.EJ_SUE_IDLE) {
                idle.release();
            } else {
                System.out.println("journal status update " + e.getStatus()
                        + (e.getStatus() == ElectronicJournalConst.EJ_SUE_MEDIUM_NEAR_FULL ? " (medium near full)"
                        : e.getStatus() == ElectronicJournalConst.EJ_SUE_MEDIUM_FULL ? " (medium full)" : ""));
            }
        });
        journal.addErrorListener(e -> {
            System.out.println("journal error event " + e.getErrorCode() + "/" + e.getErrorCodeExtended());
            e.setErrorResponse(JposConst.JPOS_ER_CLEAR);
        });
        journal.open(journalName);
        try {
            journal.claim(1000);
            journal.setDeviceEnabled(true);
            journal.setStation(ElectronicJournalConst.EJ_S_RECEIPT);
            journal.setStorageEnabled(true);
            printer.open(printerName);
            try {
                printer.claim(1000);
                printer.setDeviceEnabled(true);
                for (int r = 0; r < receipts.length; r++) {
                    journal.addMarker("receipt " + (r + 1));
                    for (String line : receipts[r].split("\\\\n")) {
                        printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, line.replace("\\e", "\u001b") + "\n");
                    }
                    printer.cutPaper(100);
                    // the journal stores what was printed in the background: the next marker
                    // goes after it once the journal is idle again
                    journal.setFlagWhenIdle(true);
                    if (!idle.tryAcquire(10, TimeUnit.SECONDS)) {
                        throw new JposException(JposConst.JPOS_E_TIMEOUT, "The journal did not become idle");
                    }
                }
                journal.addMarker("end");
                String fromMarker = from != null ? from : "receipt 1";
                String toMarker = to != null ? to : "end";
                Files.deleteIfExists(Paths.get(file));     // the journal writes no file that exists
                journal.queryContent(file, fromMarker, toMarker);
                out.append("queried '").append(fromMarker).append("' to '").append(toMarker).append("' into ")
                        .append(file).append(":\n").append(text(file));
                journal.printContentFile(file);
                out.append("printed ").append(file).append(" on ").append(printerName).append('\n');
                journal.eraseMedium();
                Files.delete(Paths.get(file));
                journal.queryContent(file, "", "");
                out.append("erased; the whole journal queried again:\n").append(text(file));
            } finally {
                printer.close();
            }
        } finally {
            journal.close();
        }
        return out.toString();
    }

    /**
     * The text of the lines printed in a query file: after the file's 1024-byte header, each
     * record starts with its total length and the length of its command data (4 bytes each, base
     * 128, low digit first) and ends with that command data; in the command data each printed line
     * ends with LF, and its text follows the last control byte before it.
     */
    static String text(String file) throws IOException {
        byte[] data = Files.readAllBytes(Paths.get(file));
        StringBuilder commands = new StringBuilder();
        for (int at = 1024; at + 8 <= data.length; ) {
            int total = base128(data, at);
            int command = base128(data, at + 4);
            if (total < 8 || at + total > data.length || command > total - 8) {
                break;
            }
            commands.append(new String(data, at + total - command, command, StandardCharsets.ISO_8859_1));
            at += total;
        }
        String content = commands.toString();
        StringBuilder text = new StringBuilder();
        String[] lines = content.split("\n", -1);
        for (int i = 0; i < lines.length - 1; i++) {
            String line = lines[i].replaceAll("(?s)^.*[\\x00-\\x1f\\x7f-\\xff]", "");
            text.append("  ").append(line).append('\n');
        }
        return text.toString();
    }

    /** A record's 4-byte length, decoded by the journal's own parser. */
    private static int base128(byte[] data, int at) throws IOException {
        try {
            return ContentParser.toInt(Arrays.copyOfRange(data, at, at + 4));
        } catch (EJException e) {
            throw new IOException(e);
        }
    }
}
