package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;

import jp.co.calvanor.upos.J7K.pntr.J7200Service;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Printers of the service cores other than T88V's open through jpos.xml, the factory and
 * their device settings file xml/MODEL.xml, initialize against the printer stand-in answering as
 * that model, print and cut.
 */
class ModelsTest {

    private static final String[] LINES = {"Line one", "Line two"};

    interface Use {
        void run(POSPrinter printer, PrinterDevice device) throws Exception;
    }

    /** Uses a printer of the entry against a stand-in answering as the model; gives what it received. */
    private static String received(String logicalName, String model, Use use) throws Exception {
        try (PrinterDevice device = TestHost.device(model, logicalName)) {
            POSPrinter printer = new POSPrinter();
            use.run(printer, device);
            assertEquals(JposConst.JPOS_S_CLOSED, printer.getState());
            return TestHost.received(device);
        }
    }

    private static void assertPrinted(String received, String... lines) {
        int at = -1;
        for (String line : lines) {
            at = received.indexOf(line, at + 1);
            assertTrue(at >= 0, line + " printed in order: " + received);
        }
    }

    /**
     * A model of core v1_14_0001 (T20), of core v1_14_0001T1 (m30), a generic service (it opens
     * with its device properties and cuts with the cutter its device's type ID reports), a previous
     * service over core v1_14_0001 (T70) and an unversioned service (J2000).
     */
    @ParameterizedTest
    @CsvSource({"T20_POSPrinter_T20, T20", "m30_POSPrinter_m30, m30", "generic_POSPrinter_P80II, generic",
            "previous_POSPrinter_T70, T70", "pntr_POSPrinter_J2000, J2000"})
    void modelOfEachCorePrints(String logicalName, String model) throws Exception {
        assertPrinted(received(logicalName, model,
                (printer, device) -> ReceiptExample.print(printer, logicalName, LINES)), "Line one\n", "Line two\n");
    }

    /**
     * The T70II's service completes its initialization only under a UPOS version that is an empty
     * literal in this source: it opens, claims and enables, and the first print ends in 111.
     */
    @Test
    void t70IIStopsAtInitialization() throws Exception {
        String logicalName = "T70II_POSPrinter_T70II";
        String received = received(logicalName, "T70II", (printer, device) -> {
            JposException e = assertThrows(JposException.class,
                    () -> ReceiptExample.print(printer, logicalName, LINES));
            assertEquals(JposConst.JPOS_E_FAILURE, e.getErrorCode());
        });
        assertFalse(received.contains("Line one"), received);
    }

    /** A model of core v1_14_0001m prints; it has no cutter, so the cut is refused. */
    @Test
    void coreV1_14_0001mModelPrintsWithoutCutter() throws Exception {
        String logicalName = "P20_POSPrinter_P20";
        assertPrinted(received(logicalName, "P20", (printer, device) -> {
            JposException e = assertThrows(JposException.class,
                    () -> ReceiptExample.print(printer, logicalName, LINES));
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
            assertEquals(1003, e.getErrorCodeExtended());
        }), "Line one\n", "Line two\n");
    }

    /**
     * A form in the slip station, and in the validation position (directIO 300): put in once the
     * example asks for it, taken in, printed and let go, taken out once the example asks.
     */
    @ParameterizedTest
    @CsvSource({"false, inserted", "true, validation"})
    void formIsInsertedPrintedAndRemoved(boolean validation, String form) throws Exception {
        String logicalName = "H6000IV_POSPrinter_H6000IV";
        assertPrinted(received(logicalName, "H6000IV", (printer, device) -> TestHost.printed(
                () -> ReceiptExample.printSlip(printer, logicalName, validation, new String[] {"Slip line"}),
                Map.of("Insert a form", () -> device.setState("slip", form),
                        "Take the form out", () -> device.setState("slip", "none")))), "Slip line\n");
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
        JposException[] refused = new JposException[1];
        received(logicalName, model, (printer, device) -> {
            printer.open(logicalName);
            try {
                printer.claim(1000);
                printer.setDeviceEnabled(true);
                refused[0] = assertThrows(JposException.class,
                        () -> printer.printNormal(POSPrinterConst.PTR_S_SLIP, "Slip line\n"));
            } finally {
                printer.close();
            }
        });
        return refused[0];
    }

    /** A J7200 free size query that fails to go out gives back the output thread's priority it took. */
    @Test
    void failedFreeSizeQueryReleasesThePriority() {
        boolean[] immediate = new boolean[1];
        assertThrows(JposException.class, () -> new J7200Service() {
            {
                m_objAsyncThread = new AsyncThread() {
                    @Override
                    public void waitImmediateRequest(boolean isImmediate, long waitTime) {
                        immediate[0] = isImmediate;
                    }
                };
                getNVRAMFreeSize();
            }

            @Override
            protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow,
                    boolean bAppendDevice) throws JposException {
                throw new JposException(JposConst.JPOS_E_OFFLINE);
            }
        });
        assertFalse(immediate[0]);
    }

    /** A J7200 free size query that the printer does not answer ends after the transmit timeout. */
    @Test
    void unansweredFreeSizeQueryTimesOut() {
        JposException e = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertThrows(JposException.class,
                () -> new J7200Service() {
                    {
                        m_lXmlTransmitTimeout = 200;
                        m_objAsyncThread = new AsyncThread() {
                            @Override
                            public void waitImmediateRequest(boolean isImmediate, long waitTime) {
                            }
                        };
                        m_objConfirmState = (BasePrinterState) Proxy.newProxyInstance(getClass().getClassLoader(),
                                new Class<?>[] {BasePrinterState.class}, (p, m, a) -> null);
                        getNVRAMFreeSize();
                    }

                    @Override
                    protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow,
                            boolean bAppendDevice) {
                    }
                }));
        assertEquals(JposConst.JPOS_E_TIMEOUT, e.getErrorCode());
    }
}
