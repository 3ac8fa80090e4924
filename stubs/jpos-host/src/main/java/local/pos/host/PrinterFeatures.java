// The example's printer features beside plain lines (part of the host example, see ReceiptExample):
// each option of the command line makes one POSPrinter call (barcode, bitmap, page mode, rotated
// print, transaction, statistics, firmware, direct IO), and the events the service sends are
// printed as they arrive. Options are taken in their order; the other arguments are the lines.
package local.pos.host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

/**
 * Splits the command line into plain lines, which lines() hands back for printing, and option
 * groups, each an option followed by as many values as arity gives; an option missing its values
 * throws at once. The listeners share state with later calls: output complete records the last
 * output ID and the firmware-update-end status update records its status, each notifying waiters
 * on its own monitor, while errors are answered with the response --on-error last set (clear until
 * then). Callers go beforeEnable while claimed, run once enabled, then finish after the last
 * print, which waits only with --async.
 */
class PrinterFeatures {

    static final String USAGE = "options: --async  --power  --on-error retry|clear  --barcode SYMBOLOGY DATA"
            + "  --bitmap FILE  --memory-bitmap FILE  --set-bitmap N FILE  --page-mode X,Y,W,H 'TEXT\\nTEXT'"
            + "  --rotate left|right|180 TEXT  --transaction 'TEXT\\nTEXT'  --statistics NAMES"
            + "  --update-statistics NAME=VALUE  --reset-statistics NAMES  --firmware FILE  --update-firmware FILE"
            + "  --direct-io COMMAND NUMBER BYTES  --watch SECONDS";

    private final POSPrinter m_printer;
    private final List<String> m_args = new ArrayList<>();
    private final List<String> m_lines = new ArrayList<>();
    private final AtomicInteger m_lastOutputComplete = new AtomicInteger(-1);
    private final AtomicInteger m_updateEnd = new AtomicInteger(-1);
    private volatile int m_errorResponse = JposConst.JPOS_ER_CLEAR;

    /** Takes the options out of the arguments and listens to the printer's events. */
    PrinterFeatures(POSPrinter printer, String[] args) {
        m_printer = printer;
        for (int i = 0; i < args.length; i++) {
            int n = arity(args[i]);
            if (n < 0) {
                m_lines.add(args[i]);
                continue;
            }
            if (i + n >= args.length) {
                throw new IllegalArgumentException(args[i] + " needs " + n + " value(s); " + USAGE);
            }
            for (int j = 0; j <= n; j++) {
                m_args.add(args[i + j]);
            }
            i += n;
        }
        printer.addOutputCompleteListener(e -> {
            System.out.println("output complete " + e.getOutputID());
            synchronized (m_lastOutputComplete) {
                m_lastOutputComplete.set(e.getOutputID());
                m_lastOutputComplete.notifyAll();
            }
        });
        printer.addStatusUpdateListener(e -> {
            if (e.getStatus() >= JposConst.JPOS_SUE_UF_COMPLETE && e.getStatus() <= JposConst.JPOS_SUE_UF_COMPLETE_DEV_NOT_RESTORED) {
                synchronized (m_updateEnd) {
                    m_updateEnd.set(e.getStatus());
                    m_updateEnd.notifyAll();
                }
            }
        });
        printer.addDirectIOListener(e -> System.out.println("direct IO event " + e.getEventNumber() + " "
                + e.getData() + " " + e.getObject()));
        printer.addErrorListener(e -> {
            e.setErrorResponse(m_errorResponse);
            System.out.println("  answered " + (m_errorResponse == JposConst.JPOS_ER_RETRY ? "retry" : "clear"));
        });
    }

    /** Number of values an option takes, -1 for a line. */
    private static int arity(String arg) {
        switch (arg) {
            case "--async": case "--power": return 0;
            case "--barcode": case "--set-bitmap": case "--page-mode": case "--rotate": return 2;
            case "--direct-io": return 3;
            default: return arg.startsWith("--") ? 1 : -1;
        }
    }

    /** The arguments that are lines to print. */
    String[] lines() {
        return m_lines.toArray(new String[0]);
    }

    /** The settings made while the device is claimed and not yet enabled. */
    void beforeEnable() throws JposException {
        if (m_args.contains("--power")) {
            m_printer.setPowerNotify(JposConst.JPOS_PN_ENABLED);
        }
    }

    /** Makes the options' calls in their order, on the enabled printer. */
    void run() throws JposException {
        int station = POSPrinterConst.PTR_S_RECEIPT;
        for (int i = 0; i < m_args.size(); i++) {
            String option = m_args.get(i);
            String a = arity(option) > 0 ? m_args.get(i + 1) : null;
            String b = arity(option) > 1 ? m_args.get(i + 2) : null;
            i += Math.max(arity(option), 0);
            switch (option) {
                case "--async":
                    m_printer.setAsyncMode(true);
                    break;
                case "--power":
                    break;
                case "--on-error":
                    m_errorResponse = a.equals("retry") ? JposConst.JPOS_ER_RETRY : JposConst.JPOS_ER_CLEAR;
                    break;
                case "--barcode":
                    m_printer.printBarCode(station, b, symbology(a), 100, 300, POSPrinterConst.PTR_BC_CENTER,
                            POSPrinterConst.PTR_BC_TEXT_BELOW);
                    break;
                case "--bitmap":
                    m_printer.printBitmap(station, a, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_CENTER);
                    break;
                case "--memory-bitmap":
                    m_printer.printMemoryBitmap(station, readFile(a), POSPrinterConst.PTR_BMT_BMP,
                            POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_CENTER);
                    break;
                case "--set-bitmap":
                    m_printer.setBitmap(Integer.parseInt(a), station, b, POSPrinterConst.PTR_BM_ASIS,
                            POSPrinterConst.PTR_BM_CENTER);
                    m_printer.printNormal(station, "\u001b|" + a + "B");
                    break;
                case "--page-mode":
                    m_printer.setPageModeStation(station);
                    System.out.println("page mode area " + m_printer.getPageModeArea());
                    m_printer.pageModePrint(POSPrinterConst.PTR_PM_PAGE_MODE);
                    m_printer.setPageModePrintArea(a);
                    m_printer.setPageModePrintDirection(POSPrinterConst.PTR_PD_LEFT_TO_RIGHT);
                    for (String text : b.split("\\\\n")) {
                        m_printer.printNormal(station, text + "\n");
                    }
                    m_printer.pageModePrint(POSPrinterConst.PTR_PM_NORMAL);
                    break;
                case "--rotate":
                    m_printer.rotatePrint(station, a.equals("left") ? POSPrinterConst.PTR_RP_LEFT90
                            : a.equals("right") ? POSPrinterConst.PTR_RP_RIGHT90 : POSPrinterConst.PTR_RP_ROTATE180);
                    m_printer.printNormal(station, b + "\n");
                    m_printer.rotatePrint(station, POSPrinterConst.PTR_RP_NORMAL);
                    break;
                case "--transaction":
                    m_printer.transactionPrint(station, POSPrinterConst.PTR_TP_TRANSACTION);
                    for (String text : a.split("\\\\n")) {
                        m_printer.printNormal(station, text + "\n");
                    }
                    m_printer.transactionPrint(station, POSPrinterConst.PTR_TP_NORMAL);
                    break;
                case "--statistics": {
                    String[] buffer = {a};
                    m_printer.retrieveStatistics(buffer);
                    System.out.println("statistics " + buffer[0]);
                    break;
                }
                case "--update-statistics":
                    m_printer.updateStatistics(a);
                    System.out.println("statistics updated: " + a);
                    break;
                case "--reset-statistics":
                    m_printer.resetStatistics(a);
                    System.out.println("statistics reset: " + a);
                    break;
                case "--firmware": {
                    int[] result = new int[1];
                    m_printer.compareFirmwareVersion(a, result);
                    System.out.println("firmware compare " + result[0]);
                    break;
                }
                case "--update-firmware":
                    m_printer.updateFirmware(a);
                    System.out.println("firmware update started");
                    awaitUpdateEnd();
                    break;
                case "--direct-io": {
                    int[] data = {Integer.parseInt(b)};
                    byte[] object = m_args.get(i).replace("\\e", "\u001b").getBytes(StandardCharsets.ISO_8859_1);
                    m_printer.directIO(Integer.parseInt(a), data, object);
                    System.out.println("direct IO " + a + ": data " + data[0]);
                    break;
                }
                case "--watch":
                    watch(Integer.parseInt(a));
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + option + "; " + USAGE);
            }
        }
    }

    /** In async mode, waits (10 s at most) for the output complete event of the last output. */
    void finish() throws JposException {
        if (!m_args.contains("--async")) {
            return;
        }
        int outputID = m_printer.getOutputID();
        System.out.println("last output ID " + outputID);
        long end = System.currentTimeMillis() + 10000;
        synchronized (m_lastOutputComplete) {
            while (m_lastOutputComplete.get() < outputID && System.currentTimeMillis() < end) {
                try {
                    m_lastOutputComplete.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Waits (60 s at most) for the status update that ends a firmware update (2200 to 2205). */
    private void awaitUpdateEnd() {
        long end = System.currentTimeMillis() + 60000;
        synchronized (m_updateEnd) {
            while (m_updateEnd.get() < 0 && System.currentTimeMillis() < end) {
                try {
                    m_updateEnd.wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Keeps the device open for the seconds given, showing the status properties each second. */
    private void watch(int seconds) throws JposException {
        for (int i = 0; i < seconds; i++) {
            System.out.println("cover open " + m_printer.getCoverOpen() + ", paper near end "
                    + m_printer.getRecNearEnd() + ", paper empty " + m_printer.getRecEmpty());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A symbology by its name in POSPrinterConst without PTR_BCS_ (e.g. Code128, EAN13, QRCODE) or number. */
    static int symbology(String name) {
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            try {
                return POSPrinterConst.class.getField("PTR_BCS_" + name).getInt(null);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException("no symbology " + name);
            }
        }
    }

    private static byte[] readFile(String name) throws JposException {
        try {
            return Files.readAllBytes(Paths.get(name));
        } catch (java.io.IOException e) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "cannot read " + name, e);
        }
    }
}
