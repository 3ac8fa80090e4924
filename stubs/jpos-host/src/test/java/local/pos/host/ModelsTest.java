package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.Test;

/**
 * J4: printers of the service cores other than T88V's open through jpos.xml, the factory and
 * their device settings file xml/MODEL.xml, initialize against the printer stand-in answering as
 * that model, print and cut.
 */
class ModelsTest {

    static {
        try {
            Class.forName(ReceiptExample.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void usePorts(String logicalName, PrinterDevice device) {
        JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry(logicalName);
        String[][] ports = {{"TcpPort", String.valueOf(device.getTcpPort())}, {"UdpPort", String.valueOf(device.getUdpPort())}};
        for (String[] port : ports) {
            if (entry.hasPropertyWithName(port[0])) {
                entry.modifyPropertyValue(port[0], port[1]);
            } else {
                entry.addProperty(port[0], port[1]);
            }
        }
    }

    /** Prints two lines on the entry against a stand-in answering as the model; returns what it received. */
    private static String print(String logicalName, String model) throws Exception {
        try (PrinterDevice device = new PrinterDevice("127.0.0.1", 0, 0, null, model, null)) {
            device.start();
            usePorts(logicalName, device);
            POSPrinter printer = new POSPrinter();
            ReceiptExample.print(printer, logicalName, new String[] {"Line one", "Line two"});
            assertEquals(JposConst.JPOS_S_CLOSED, printer.getState());
            return new String(device.getReceived(), StandardCharsets.ISO_8859_1);
        }
    }

    private static void assertPrinted(String received, String... lines) {
        int at = -1;
        for (String line : lines.length == 0 ? new String[] {"Line one\n", "Line two\n"} : lines) {
            at = received.indexOf(line, at + 1);
            assertTrue(at >= 0, line + " printed in order: " + received);
        }
    }

    @Test
    void coreV1_14_0001ModelPrints() throws Exception {
        assertPrinted(print("T20_POSPrinter_T20", "T20"));
    }

    @Test
    void coreV1_14_0001T1ModelPrints() throws Exception {
        assertPrinted(print("m30_POSPrinter_m30", "m30"));
    }

    /** T70II (core v1_14_0001m) completes the initialization its own service overrides. */
    @Test
    void t70IIServiceCompletesInitialization() throws Exception {
        assertPrinted(print("T70II_POSPrinter_T70II", "T70II"));
    }

    /** A model of core v1_14_0001m prints; it has no cutter, so the cut is refused. */
    @Test
    void coreV1_14_0001mModelPrintsWithoutCutter() throws Exception {
        String logicalName = "P20_POSPrinter_P20";
        try (PrinterDevice device = new PrinterDevice("127.0.0.1", 0, 0, null, "P20", null)) {
            device.start();
            usePorts(logicalName, device);
            POSPrinter printer = new POSPrinter();
            printer.open(logicalName);
            try {
                printer.claim(1000);
                printer.setDeviceEnabled(true);
                printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Line one\n");
                printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Line two\n");
                JposException e = assertThrows(JposException.class, () -> printer.cutPaper(100));
                assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
                assertEquals(1003, e.getErrorCodeExtended());
            } finally {
                printer.close();
            }
            assertPrinted(new String(device.getReceived(), StandardCharsets.ISO_8859_1));
        }
    }

    /** A generic service opens with its device properties and cuts with the cutter its device's type ID reports. */
    @Test
    void genericPrinterPrintsAndCutsWithItsDeviceProperties() throws Exception {
        assertPrinted(print("generic_POSPrinter_P80II", "generic"));
    }

    @Test
    void slipFormIsInsertedPrintedAndRemoved() throws Exception {
        String logicalName = "H6000IV_POSPrinter_H6000IV";
        try (PrinterDevice device = new PrinterDevice("127.0.0.1", 0, 0, null, "H6000IV", null)) {
            device.start();
            usePorts(logicalName, device);
            POSPrinter printer = new POSPrinter();
            printer.open(logicalName);
            try {
                printer.claim(1000);
                printer.setDeviceEnabled(true);
                printer.beginInsertion(5000);
                // the form goes in while the station waits; the load command takes it in
                device.setState("slip", "inserted");
                printer.endInsertion();
                printer.printNormal(POSPrinterConst.PTR_S_SLIP, "Slip line\n");
                // taken out once the eject command lets it go
                device.setState("slip", "none");
                printer.beginRemoval(5000);
                printer.endRemoval();
            } finally {
                printer.close();
            }
            assertPrinted(new String(device.getReceived(), StandardCharsets.ISO_8859_1), "Slip line\n");
        }
    }

    /** The validation station (directIO 300): a form put in its position is taken in, printed and let go. */
    @Test
    void validationFormIsInsertedPrintedAndRemoved() throws Exception {
        String logicalName = "H6000IV_POSPrinter_H6000IV";
        try (PrinterDevice device = new PrinterDevice("127.0.0.1", 0, 0, null, "H6000IV", null)) {
            device.start();
            usePorts(logicalName, device);
            POSPrinter printer = new POSPrinter();
            printer.open(logicalName);
            try {
                printer.claim(1000);
                printer.setDeviceEnabled(true);
                printer.directIO(300, new int[] {1}, new StringBuffer());
                device.setState("slip", "validation");
                printer.beginInsertion(5000);
                printer.endInsertion();
                printer.printNormal(POSPrinterConst.PTR_S_SLIP, "Validated\n");
                device.setState("slip", "none");
                printer.beginRemoval(5000);
                printer.endRemoval();
            } finally {
                printer.close();
            }
            assertPrinted(new String(device.getReceived(), StandardCharsets.ISO_8859_1), "Validated\n");
        }
    }

    /** The slip refused: on a model that has none, and on a slip model with no form inserted. */
    @Test
    void slipIsRefusedWithoutStationOrForm() throws Exception {
        JposException noStation = slipRefused("T20_POSPrinter_T20", "T20");
        assertEquals(JposConst.JPOS_E_ILLEGAL, noStation.getErrorCode());
        JposException noForm = slipRefused("H6000IV_POSPrinter_H6000IV", "H6000IV");
        assertEquals(JposConst.JPOS_E_ILLEGAL, noForm.getErrorCode());
        assertEquals(1005, noForm.getErrorCodeExtended());
    }

    private static JposException slipRefused(String logicalName, String model) throws Exception {
        try (PrinterDevice device = new PrinterDevice("127.0.0.1", 0, 0, null, model, null)) {
            device.start();
            usePorts(logicalName, device);
            POSPrinter printer = new POSPrinter();
            printer.open(logicalName);
            try {
                printer.claim(1000);
                printer.setDeviceEnabled(true);
                return assertThrows(JposException.class,
                        () -> printer.printNormal(POSPrinterConst.PTR_S_SLIP, "Slip line\n"));
            } finally {
                printer.close();
            }
        }
    }
}
