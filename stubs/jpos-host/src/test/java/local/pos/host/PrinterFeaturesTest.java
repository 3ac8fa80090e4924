package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Features of the T88V printer of jpos.xml, through the controls and the example's options,
 * against the printer stand-in on free loopback ports: barcodes, bitmap, page mode, rotation and
 * transaction reach the device; the state the stand-in reports reaches the application as events
 * and errors; and the rules of the barcode, page-mode and statistics calls. A QR Code and a bitmap,
 * and statistics and firmware, on a model of core v1_14_0001T1 and one of core v1_14_0001m.
 */
class PrinterFeaturesTest {

    private static final String PRINTER = "T88V_POSPrinter_T88IV";

    @TempDir
    Path m_temp;

    private PrinterDevice m_device;
    private final ByteArrayOutputStream m_output = new ByteArrayOutputStream();
    private PrintStream m_stdout;

    @BeforeEach
    void startDevice() throws Exception {
        // where the statistics keep their saved data
        System.setProperty("epson.upos.temp.path", m_temp.toString());
        m_device = TestHost.device("T88V", PRINTER);
        m_stdout = System.out;
        System.setOut(new PrintStream(m_output, true, StandardCharsets.UTF_8));
    }

    @AfterEach
    void stopDevice() {
        System.setOut(m_stdout);
        m_device.close();
    }

    private String received() {
        return TestHost.received(m_device);
    }

    private String printed() {
        return m_output.toString(StandardCharsets.UTF_8);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        assertTrue(TestHost.waitUntil(condition), "condition reached within 10 s");
    }

    @Test
    void printsBarcodesBitmapPageModeRotatedAndTransaction() throws Exception {
        Path bmp = m_temp.resolve("small.bmp");
        Files.write(bmp, bitmap());

        ReceiptExample.print(new POSPrinter(), PRINTER, new String[] {
            "--barcode", "Code128", "{BABC123", "--barcode", "EAN13", "490123456789",
            "--barcode", "PDF417", "pdf text", "--bitmap", bmp.toString(),
            "--page-mode", "0,0,400,200", "first\\nsecond", "--rotate", "left", "sideways",
            "--transaction", "one\\ntwo\\nthree"});

        String r = received();
        assertTrue(r.contains("\u001dkI\u0008{BABC123"), "Code 128 (GS k 73) with its data");
        assertTrue(r.contains("\u001dkC\u000c490123456789"), "EAN-13 (GS k 67)");
        assertTrue(r.contains("\u001d(k\u000b\u00000P0pdf text"), "PDF417 symbol data, sized by the barcode library");
        assertTrue(r.contains("\u001d(L"), "the bitmap as a raster graphics command");
        int first = r.indexOf("first");
        assertTrue(first > 0 && r.indexOf("second") > first, "the page mode strings");
        assertTrue(r.contains("sideways"));
        int one = r.indexOf("one\n");
        assertTrue(one > 0 && r.indexOf("two\n") > one && r.indexOf("three\n") > r.indexOf("two\n"));
    }

    @Test
    void aBitmapFromAUrlOnTheProxyBypassListIsFetchedDirectly() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/small.bmp", x -> {
            byte[] b = bitmap();
            x.getResponseHeaders().add("Content-Type", "image/bmp");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        int refusing;
        try (ServerSocket s = new ServerSocket(0)) {
            refusing = s.getLocalPort();
        }
        // a proxy that takes no connection, and the image's host (this one, by its name, as localhost
        // and 127.* never go through a proxy) on the bypass list
        String host = InetAddress.getLocalHost().getHostName();
        System.setProperty("ProxyServerAddress", "127.0.0.1");
        System.setProperty("ProxyPortNumber", String.valueOf(refusing));
        System.setProperty("ProxyByPassAddress", host);
        try {
            ReceiptExample.print(new POSPrinter(), PRINTER, new String[] {
                "--bitmap", "http://" + host + ":" + server.getAddress().getPort() + "/small.bmp"});
            assertTrue(received().contains("\u001d(L"), "the bitmap as a raster graphics command");
        } finally {
            server.stop(0);
            for (String p : new String[] {"ProxyServerAddress", "ProxyPortNumber", "ProxyByPassAddress",
                    "proxySet", "proxyHost", "proxyPort", "http.nonProxyHosts"}) {
                System.clearProperty(p);
            }
        }
    }

    @Test
    void rotatedPrintFeedsALeadingEmptyLine() throws Exception {
        ReceiptExample.print(new POSPrinter(), PRINTER, new String[] {"--rotate", "left", "\nsideways"});
        // the empty line's feed (30 dots, one line) comes right before the text, not a feed of 0
        assertTrue(received().contains("\u001esideways"), "the leading empty line is fed");
    }

    @Test
    void coverPaperAndAsyncOutputReachTheApplication() throws Exception {
        POSPrinter printer = new POSPrinter();
        List<Integer> status = new CopyOnWriteArrayList<>();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        List<Integer> completed = new CopyOnWriteArrayList<>();
        printer.addStatusUpdateListener(e -> status.add(e.getStatus()));
        printer.addErrorListener(e -> {
            errors.add(e.getErrorCodeExtended());
            e.setErrorResponse(JposConst.JPOS_ER_CLEAR);
        });
        printer.addOutputCompleteListener(e -> completed.add(e.getOutputID()));
        printer.open(PRINTER);
        try {
            printer.claim(1000);
            printer.setDeviceEnabled(true);
            // a first line printed once the service has initialized the device (it refuses output
            // while it initializes), before the device's state changes
            waitUntil(() -> {
                try {
                    printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "ready\n");
                    return true;
                } catch (JposException e) {
                    return false;
                }
            });

            m_device.setState("paper", "near-end");
            waitUntil(() -> status.contains(POSPrinterConst.PTR_SUE_REC_NEAREMPTY));
            assertTrue(printer.getRecNearEnd());

            m_device.setState("cover", "open");
            waitUntil(() -> status.contains(POSPrinterConst.PTR_SUE_COVER_OPEN));
            JposException e = assertThrows(JposException.class,
                    () -> printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "cover open\n"));
            assertEquals("The cover is open.", e.getMessage());

            printer.setAsyncMode(true);
            printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "async\n");
            waitUntil(() -> errors.contains(POSPrinterConst.JPOS_EPTR_COVER_OPEN));

            m_device.setState("cover", "closed");
            waitUntil(() -> status.lastIndexOf(POSPrinterConst.PTR_SUE_COVER_OK)
                    > status.indexOf(POSPrinterConst.PTR_SUE_COVER_OPEN));
            printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "after\n");
            int id = printer.getOutputID();
            waitUntil(() -> completed.contains(id));
            assertFalse(printer.getCoverOpen());
        } finally {
            printer.close();
        }
    }

    @Test
    void statisticsCountWhatTheDeviceAndTheServiceSawAndFirmwareIsComparedAndUpdated() throws Exception {
        Path firmware = m_temp.resolve("firmware.bin");
        Files.write(firmware, "1.01\nimage".getBytes(StandardCharsets.US_ASCII));
        System.setProperty("firmware.tcp.port", String.valueOf(m_device.getTcpPort()));

        ReceiptExample.print(new POSPrinter(), PRINTER, new String[] {"--barcode", "Code39", "ABC",
            "--transaction", "a\\nb", "--update-statistics", "ReceiptCoverOpenCount=4",
            "--statistics", "ReceiptLineFeedCount,BarcodePrintedCount,ReceiptCoverOpenCount",
            "--firmware", firmware.toString(), "--update-firmware", firmware.toString(),
            "--firmware", firmware.toString()});

        String out = printed();
        assertTrue(out.contains("<UPOSStat"), out);
        assertTrue(out.contains("<DeviceCategory UPOS=\"POSPrinter\"/>"), "Equipment holds the category");
        assertTrue(out.contains("<Name>BarcodePrintedCount</Name>\n            <Value>1</Value>"), out);
        assertTrue(out.contains("<Name>ReceiptCoverOpenCount</Name>\n            <Value>4</Value>"), out);
        assertTrue(out.matches("(?s).*<Name>ReceiptLineFeedCount</Name>\\s*<Value>[1-9][0-9]*</Value>.*"),
                "line feeds read from the device's counter: " + out);
        assertFalse(out.contains("PaperCutCount"), "only the statistics asked for");
        // the device's 1.00 is older than the file's 1.01; after the update they are the same
        assertTrue(out.contains("firmware compare " + JposConst.JPOS_CFV_FIRMWARE_OLDER + "\n"), out);
        assertTrue(out.contains("status update " + JposConst.JPOS_SUE_UF_COMPLETE), out);
        assertTrue(out.contains("firmware compare " + JposConst.JPOS_CFV_FIRMWARE_SAME + "\n"), out);
        assertEquals("5", m_device.getState("firmware bytes", ""));
    }

    @Test
    void aCountAtItsLargestValueStaysThereWhenCountedAgain() throws Exception {
        POSPrinter printer = new POSPrinter();
        printer.open(PRINTER);
        try {
            printer.claim(1000);
            printer.setDeviceEnabled(true);
            printer.updateStatistics("BarcodePrintedCount=2147483647");
            printer.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "ABC", POSPrinterConst.PTR_BCS_Code39, 100, 300,
                    POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE);
            String[] stats = {"BarcodePrintedCount"};
            printer.retrieveStatistics(stats);
            assertTrue(stats[0].contains("<Name>BarcodePrintedCount</Name>\n            <Value>2147483647</Value>"), stats[0]);
        } finally {
            printer.close();
        }
    }

    @Test
    void barcodePageModeAndStatisticsRulesRefuseWrongCalls() throws Exception {
        POSPrinter printer = new POSPrinter();
        printer.open(PRINTER);
        try {
            printer.claim(1000);
            printer.setDeviceEnabled(true);
            int receipt = POSPrinterConst.PTR_S_RECEIPT;

            // barcodes: a symbology the model does not print, no data, PDF417 data too big for the width
            JposException e = assertThrows(JposException.class, () -> printer.printBarCode(receipt, "x",
                    POSPrinterConst.PTR_BCS_QRCODE, 100, 300, POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE));
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
            e = assertThrows(JposException.class, () -> printer.printBarCode(receipt, "",
                    POSPrinterConst.PTR_BCS_Code39, 100, 300, POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE));
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
            e = assertThrows(JposException.class, () -> printer.printBarCode(receipt, "x".repeat(400),
                    POSPrinterConst.PTR_BCS_PDF417, 100, 100, POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE));
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());

            // page mode: an area beyond PageModeArea, and one of three values
            printer.setPageModeStation(receipt);
            String[] area = printer.getPageModeArea().split(",");
            int width = Integer.parseInt(area[0]);
            e = assertThrows(JposException.class, () -> printer.setPageModePrintArea("0,0," + (width + 1) + ",100"));
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
            e = assertThrows(JposException.class, () -> printer.setPageModePrintArea("0,0,100"));
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());

            // statistics: a name the device does not keep, and an update of a fixed one
            e = assertThrows(JposException.class, () -> printer.retrieveStatistics(new String[] {"NoSuchCount"}));
            assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
            e = assertThrows(JposException.class, () -> printer.updateStatistics("ModelName=X"));
            assertEquals(JposConst.JPOS_E_EXTENDED, e.getErrorCode());
            assertEquals(299, e.getErrorCodeExtended());     // what the statistics code gives for it
        } finally {
            printer.close();
        }
    }

    /**
     * A QR Code and a bitmap on a model of another core, as its device settings name that core's
     * barcode and image classes: the symbol's data and the bitmap's raster command reach the device.
     */
    private void assertPrintsQrCodeAndBitmap(String logicalName, String model) throws Exception {
        Path bmp = m_temp.resolve("small.bmp");
        Files.write(bmp, bitmap());
        try (PrinterDevice device = TestHost.device(model, logicalName)) {
            POSPrinter printer = new POSPrinter();
            printer.open(logicalName);
            try {
                printer.claim(1000);
                printer.setDeviceEnabled(true);
                printer.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "qr text", 505, 100, 300,
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE);
                printer.printBitmap(POSPrinterConst.PTR_S_RECEIPT, bmp.toString(), POSPrinterConst.PTR_BM_ASIS,
                        POSPrinterConst.PTR_BM_CENTER);
            } finally {
                printer.close();
            }
            String r = TestHost.received(device);
            assertTrue(r.contains("\u001d(k\n\u00001P0qr text"), "QR Code symbol data: " + r);
            assertTrue(r.matches("(?s).*\u001d(\\(|8)L.{2,4}0p0.*"), "the bitmap stored as raster graphics: " + r);
        }
    }

    @Test
    void coreV1_14_0001T1ModelPrintsQrCodeAndBitmap() throws Exception {
        assertPrintsQrCodeAndBitmap("m30_POSPrinter_m30", "m30");
    }

    @Test
    void coreV1_14_0001mModelPrintsQrCodeAndBitmap() throws Exception {
        assertPrintsQrCodeAndBitmap("P20_POSPrinter_P20", "P20");
    }

    /**
     * Statistics and firmware on a model of another core, through that core's statistics (its
     * epson/xml/stat/<model>.xml) and firmware classes: an updated, a reset and a device-counted
     * statistic, and the firmware compared, replaced and compared again.
     */
    private void assertStatisticsAndFirmware(String logicalName, String model) throws Exception {
        Path firmware = m_temp.resolve("firmware.bin");
        Files.write(firmware, "1.01\nimage".getBytes(StandardCharsets.US_ASCII));
        try (PrinterDevice device = TestHost.device(model, logicalName)) {
            System.setProperty("firmware.tcp.port", String.valueOf(device.getTcpPort()));
            POSPrinter printer = new POSPrinter();
            List<Integer> status = new CopyOnWriteArrayList<>();
            printer.addStatusUpdateListener(e -> status.add(e.getStatus()));
            printer.open(logicalName);
            try {
                printer.claim(1000);
                printer.setDeviceEnabled(true);
                printer.printNormal(POSPrinterConst.PTR_S_RECEIPT, "a\nb\n");
                printer.updateStatistics("ReceiptCoverOpenCount=4,BarcodePrintedCount=7");
                printer.resetStatistics("BarcodePrintedCount");
                String[] stats = {"ModelName,ReceiptCoverOpenCount,BarcodePrintedCount,ReceiptLineFeedCount"};
                printer.retrieveStatistics(stats);
                String out = stats[0];
                assertTrue(out.contains("<ModelName>" + model + "</ModelName>"), out);
                assertTrue(out.contains("<Name>ReceiptCoverOpenCount</Name>\n            <Value>4</Value>"), out);
                assertTrue(out.contains("<Name>BarcodePrintedCount</Name>\n            <Value>0</Value>"), out);
                assertTrue(out.matches("(?s).*<Name>ReceiptLineFeedCount</Name>\\s*<Value>[1-9][0-9]*</Value>.*"),
                        "line feeds read from the device's counter: " + out);

                int[] result = new int[1];
                printer.compareFirmwareVersion(firmware.toString(), result);
                assertEquals(JposConst.JPOS_CFV_FIRMWARE_OLDER, result[0]);
                printer.updateFirmware(firmware.toString());
                waitUntil(() -> status.contains(JposConst.JPOS_SUE_UF_COMPLETE));
                printer.compareFirmwareVersion(firmware.toString(), result);
                assertEquals(JposConst.JPOS_CFV_FIRMWARE_SAME, result[0]);
            } finally {
                printer.close();
            }
        }
    }

    @Test
    void coreV1_14_0001T1ModelKeepsStatisticsAndUpdatesFirmware() throws Exception {
        assertStatisticsAndFirmware("m30_POSPrinter_m30", "m30");
    }

    @Test
    void coreV1_14_0001mModelKeepsStatisticsAndUpdatesFirmware() throws Exception {
        assertStatisticsAndFirmware("P20_POSPrinter_P20", "P20");
    }

    /** A 16 x 8 BMP, 24 bits, a black square on white. */
    private static byte[] bitmap() {
        int w = 16, h = 8, row = w * 3;
        byte[] b = new byte[54 + row * h];
        b[0] = 'B';
        b[1] = 'M';
        le(b, 2, b.length);
        le(b, 10, 54);
        le(b, 14, 40);
        le(b, 18, w);
        le(b, 22, h);
        b[26] = 1;
        b[28] = 24;
        le(b, 34, row * h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                byte v = (byte)(x < 8 ? 0 : 255);
                int p = 54 + y * row + x * 3;
                b[p] = b[p + 1] = b[p + 2] = v;
            }
        }
        return b;
    }

    private static void le(byte[] b, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            b[offset + i] = (byte)(value >> (8 * i));
        }
    }
}
