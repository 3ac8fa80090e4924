package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/**
 * The journal services of jpos.xml through the controls, against the printer stand-in: printing a
 * range between markers, the medium's near-full report, the H6000III journal that is claimed
 * through its printer's command creator, and the mistakes the services refuse.
 */
class JournalRulesTest {

    private static final String H6000III = "H6000III_ElectronicJournal_H6000III";

    @TempDir
    Path m_dir;

    private final List<Integer> m_statusUpdates = new CopyOnWriteArrayList<>();

    /** Opens, claims and enables the T88V journal with storage on, and its printer. */
    private ElectronicJournal journal(POSPrinter printer) throws JposException {
        ElectronicJournal journal = new ElectronicJournal();
        journal.addStatusUpdateListener(e -> m_statusUpdates.add(e.getStatus()));
        journal.open(JournalExampleTest.JOURNAL);
        journal.claim(1000);
        journal.setDeviceEnabled(true);
        journal.setStorageEnabled(true);
        printer.open(JournalExampleTest.PRINTER);
        printer.claim(1000);
        printer.setDeviceEnabled(true);
        return journal;
    }

    /** Prints a line and waits until the journal has stored it. */
    private void print(POSPrinter printer, ElectronicJournal journal, String line) throws Exception {
        int idle = count(ElectronicJournalConst.EJ_SUE_IDLE);
        printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, line + "\n");
        journal.setFlagWhenIdle(true);
        long end = System.currentTimeMillis() + 10000;
        while (count(ElectronicJournalConst.EJ_SUE_IDLE) == idle && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(count(ElectronicJournalConst.EJ_SUE_IDLE) > idle, "the journal became idle");
    }

    private int count(int status) {
        return (int) m_statusUpdates.stream().filter(s -> s == status).count();
    }

    private static void close(ElectronicJournal journal, POSPrinter printer) throws JposException {
        try {
            printer.close();
        } finally {
            journal.close();
        }
    }

    private static void refused(int code, int extended, Executable call) {
        JposException e = assertThrows(JposException.class, call);
        assertEquals(code + "/" + extended, e.getErrorCode() + "/" + e.getErrorCodeExtended(), e.getMessage());
    }

    @Test
    void printContentPrintsWhatLiesBetweenTwoMarkers() throws Exception {
        try (PrinterDevice device = JournalExampleTest.device(m_dir)) {
            POSPrinter printer = new POSPrinter();
            ElectronicJournal journal = journal(printer);
            try {
                print(printer, journal, "Before");
                journal.addMarker("from");
                print(printer, journal, "Between");
                journal.addMarker("to");
                print(printer, journal, "After");

                journal.printContent("from", "to");
            } finally {
                close(journal, printer);
            }
            String received = new String(device.getReceived(), StandardCharsets.ISO_8859_1);
            String again = received.substring(received.indexOf("After\n"));
            assertTrue(again.contains("Between\n") && !again.contains("Before\n"), received);
        }
    }

    @Test
    void asynchronousPrintContentIsSuspendedAndResumed() throws Exception {
        try (PrinterDevice device = JournalExampleTest.device(m_dir)) {
            POSPrinter printer = new POSPrinter();
            ElectronicJournal journal = journal(printer);
            List<Integer> completed = new CopyOnWriteArrayList<>();
            journal.addOutputCompleteListener(e -> completed.add(e.getOutputID()));
            try {
                journal.addMarker("from");
                print(printer, journal, "First");
                print(printer, journal, "Second");
                journal.addMarker("to");
                journal.setAsyncMode(true);

                // the printer holds its answers: the journal's printing waits on the first line
                device.setState("paused", "1");
                journal.printContent("from", "to");
                journal.suspendPrintContent();
                device.setState("paused", "0");
                // the journal stops after the line in hand and reports that it is suspended
                long end = System.currentTimeMillis() + 10000;
                while (count(ElectronicJournalConst.EJ_SUE_SUSPENDED) == 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
                journal.resumePrintContent();

                end = System.currentTimeMillis() + 10000;
                while (completed.isEmpty() && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
                assertEquals(1, completed.size(), "one output complete event");
            } finally {
                close(journal, printer);
            }
            String received = new String(device.getReceived(), StandardCharsets.ISO_8859_1);
            String again = received.substring(received.indexOf("Second\n") + 1);
            assertTrue(again.contains("First\n") && again.contains("Second\n"), received);
        }
    }

    @Test
    void mediumWithLessFreeSpaceThanTheNearFullSizeIsReported() throws Exception {
        // the near-full size is given in KiB: no disk here has this much free
        JournalExampleTest.set(JournalExampleTest.JOURNAL, "NotifyNearFullEJSize", String.valueOf(Integer.MAX_VALUE));
        try (PrinterDevice device = JournalExampleTest.device(m_dir)) {
            POSPrinter printer = new POSPrinter();
            ElectronicJournal journal = journal(printer);
            try {
                print(printer, journal, "Line");
            } finally {
                close(journal, printer);
            }
            assertEquals(1, count(ElectronicJournalConst.EJ_SUE_MEDIUM_NEAR_FULL), m_statusUpdates.toString());
            assertEquals(0, count(ElectronicJournalConst.EJ_SUE_MEDIUM_FULL), m_statusUpdates.toString());
        } finally {
            JournalExampleTest.set(JournalExampleTest.JOURNAL, "NotifyNearFullEJSize", "10");
        }
    }

    @Test
    void unversionedH6000IIIJournalIsClaimedAndQueriesBetweenItsMarkers() throws Exception {
        try (PrinterDevice device = new PrinterDevice("127.0.0.1", 0, 0, null, "H6000III", null)) {
            device.start();
            JournalExampleTest.set(H6000III, "TcpPort", String.valueOf(device.getTcpPort()));
            JournalExampleTest.set(H6000III, "UdpPort", String.valueOf(device.getUdpPort()));
            JournalExampleTest.set(H6000III, "EJDirectory", m_dir.toString() + "/");
            ElectronicJournal journal = new ElectronicJournal();
            journal.open(H6000III);
            try {
                journal.claim(1000);
                journal.setDeviceEnabled(true);
                journal.setStorageEnabled(true);
                journal.addMarker("open");
                journal.addMarker("close");
                Path file = m_dir.resolve("query.ej");
                journal.queryContent(file.toString(), "open", "close");
                assertTrue(Files.size(file) > 0, "the query file has its header");
            } finally {
                journal.close();
            }
        }
    }

    @Test
    void openWithAMissingConfigurationFileFailsWithItsOwnError() throws Exception {
        // a jpos.xml entry that names a settings file which is not there: no service
        JournalExampleTest.set(JournalExampleTest.JOURNAL, "ConfigurationFile", "xml/missing.xml");
        try {
            refused(JposConst.JPOS_E_NOSERVICE, 0, () -> new ElectronicJournal().open(JournalExampleTest.JOURNAL));
        } finally {
            JournalExampleTest.set(JournalExampleTest.JOURNAL, "ConfigurationFile", "xml/T88V.xml");
        }
    }

    @Test
    void mistakesAreRefusedWithTheirErrorCodes() throws Exception {
        try (PrinterDevice device = JournalExampleTest.device(m_dir)) {
            POSPrinter printer = new POSPrinter();
            ElectronicJournal journal = journal(printer);
            try {
                journal.addMarker("first");
                print(printer, journal, "Line");
                journal.addMarker("second");
                String file = m_dir.resolve("query.ej").toString();

                refused(JposConst.JPOS_E_NOEXIST, 0, () -> journal.queryContent(file, "first", "third"));
                refused(JposConst.JPOS_E_NOEXIST, 0, () -> journal.printContent("zero", "second"));
                refused(JposConst.JPOS_E_ILLEGAL, 12004, () -> journal.queryContent(file, "second", "first"));
                refused(JposConst.JPOS_E_EXISTS, 0, () -> journal.addMarker("first"));
                refused(JposConst.JPOS_E_ILLEGAL, 1004, () -> journal.addMarker("a:b"));
                // no content is printed, so there is nothing to suspend
                refused(JposConst.JPOS_E_ILLEGAL, 1005, journal::suspendPrintContent);
                // what the service's capabilities say it does not do
                refused(JposConst.JPOS_E_ILLEGAL, 1003, () -> journal.retrieveCurrentMarker(
                        ElectronicJournalConst.EJ_MT_HEAD, new String[1]));
                refused(JposConst.JPOS_E_ILLEGAL, 1003, () -> journal.retrieveMarker(
                        ElectronicJournalConst.EJ_MT_DOCUMENT, 0, 1, new String[1]));
                refused(JposConst.JPOS_E_ILLEGAL, 1003, () -> journal.retrieveMarkerByDateTime(
                        ElectronicJournalConst.EJ_MT_DOCUMENT, "20260101000000", "1", new String[1]));
                refused(JposConst.JPOS_E_ILLEGAL, 1003, () -> journal.retrieveMarkersDateTime("first", new String[1]));
                refused(JposConst.JPOS_E_ILLEGAL, 1003, () -> journal.initializeMedium("medium"));
                refused(JposConst.JPOS_E_ILLEGAL, 1003, journal::suspendQueryContent);
                refused(JposConst.JPOS_E_ILLEGAL, 1003, journal::resumeQueryContent);

                // and the journal still answers a right query
                journal.queryContent(file, "first", "second");
                assertTrue(JournalExample.text(file).contains("  Line\n"), JournalExample.text(file));
            } finally {
                close(journal, printer);
            }
        }
    }
}
