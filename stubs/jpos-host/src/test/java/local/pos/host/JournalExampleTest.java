package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import jpos.ElectronicJournal;
import jpos.POSPrinter;
import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host records two receipts in the T88V journal of jpos.xml (and in the T88VII journal
 * of core v1_14_0001T1) while the printer prints them, queries them between their markers into a
 * file, prints the file back and erases the journal, against the printer stand-in on free
 * loopback ports.
 */
class JournalExampleTest {

    static final String JOURNAL = "T88V_ElectronicJournal_T88IV";
    static final String PRINTER = "T88V_POSPrinter_T88IV";

    static {
        try {
            // the host's choice of XML parser comes before the config loader reads jpos.xml
            Class.forName(ReceiptExample.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(String logicalName, String name, String value) {
        JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry(logicalName);
        if (entry.hasPropertyWithName(name)) {
            entry.modifyPropertyValue(name, value);
        } else {
            entry.addProperty(name, value);
        }
    }

    /** Starts the stand-in and points the journal and printer entries at it and the journal at dir. */
    static PrinterDevice device(Path dir) throws Exception {
        return device(dir, "T88V", JOURNAL, PRINTER);
    }

    static PrinterDevice device(Path dir, String model, String journal, String printer) throws Exception {
        PrinterDevice device = new PrinterDevice("127.0.0.1", 0, 0, null, model, null);
        device.start();
        for (String name : new String[] {journal, printer}) {
            set(name, "TcpPort", String.valueOf(device.getTcpPort()));
            set(name, "UdpPort", String.valueOf(device.getUdpPort()));
        }
        // the journal's file names are the directory followed by the name
        set(journal, "EJDirectory", dir.toString() + "/");
        return device;
    }

    @TempDir
    Path m_dir;

    @Test
    void recordsTwoReceiptsQueriesPrintsThemBackAndErases() throws Exception {
        recordsQueriesPrintsBackAndErases("T88V", JOURNAL, PRINTER);
    }

    /** The same job through a journal of core v1_14_0001T1 and its model's printer service. */
    @Test
    void recordsQueriesPrintsBackAndErasesThroughTheT1Core() throws Exception {
        recordsQueriesPrintsBackAndErases("T88VII", "T88VII_ElectronicJournal_T88VII", "T88VII_POSPrinter_T88VII");
    }

    void recordsQueriesPrintsBackAndErases(String model, String journal, String printer) throws Exception {
        try (PrinterDevice device = device(m_dir, model, journal, printer)) {
            String shown = JournalExample.run(new ElectronicJournal(), journal, new POSPrinter(), printer,
                    m_dir.resolve("query.ej").toString(),
                    new String[] {"First receipt\\nTotal 1.00", "Second receipt\\nTotal 2.00"}, null, null);

            String lines = "  First receipt\n  Total 1.00\n  Second receipt\n  Total 2.00\n";
            assertTrue(shown.contains("' into " + m_dir.resolve("query.ej") + ":\n" + lines + "printed "), shown);
            assertTrue(shown.endsWith("erased; the whole journal queried again:\n"), shown);
            // printed once by the printer and once from the file by the journal
            String received = new String(device.getReceived(), StandardCharsets.ISO_8859_1);
            assertEquals(2, received.split("First receipt\n", -1).length - 1, received);
            assertEquals(2, received.split("Total 2.00\n", -1).length - 1, received);
            assertTrue(received.lastIndexOf("First receipt\n") > received.indexOf("Total 2.00\n"), received);
        }
    }
}
