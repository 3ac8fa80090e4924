// Stand-in for a receipt printer on a serial line or on a USB printer's device file, for the
// printer services' serial and USB port layers (jp.co.calvanor.pos.comm LinSerialIO, LinUsbIO): the
// printer stand-in (PrinterDevice) answering the same requests and keeping the same record, over a
// device file instead of TCP. A run makes a pseudo-terminal pair (socat) and gives this class one
// end; the port entry names the other end.
package local.pos.device;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class LinePrinterDevice implements AutoCloseable {

    private final PrinterDevice m_device;
    private final RandomAccessFile m_line;
    private final String m_strLineFile;
    private final PrintStream m_log;
    private volatile boolean m_bClosed = false;

    /**
     * @param lineFile    the device file of the line (one end of a pseudo-terminal pair)
     * @param recordFile  file the received bytes are appended to, or null
     * @param model       printer name reported to identification requests
     * @param log         where requests and replies are logged, or null
     */
    public LinePrinterDevice(String lineFile, String recordFile, String model, PrintStream log) throws IOException {
        // its TCP and UDP sockets are bound to free loopback ports and never served
        m_device = new PrinterDevice("127.0.0.1", 0, 0, recordFile, model, log);
        try {
            // The line is opened as a plain file, and its speed, parity and handshake are never
            // set or checked, so the services' port settings need not match. A real serial printer
            // misreads data sent at a speed other than its own.
            m_line = new RandomAccessFile(lineFile, "rw");
        } catch (IOException e) {
            m_device.close();
            throw e;
        }
        m_strLineFile = lineFile;
        m_log = log;
    }

    /** The device whose record and state the line serves. */
    public PrinterDevice getDevice() {
        return m_device;
    }

    public void start() {
        Thread t = new Thread(() -> {
            try {
                m_device.serve(new FileInputStream(m_line.getFD()), new FileOutputStream(m_line.getFD()));
            } catch (IOException e) {
                if (!m_bClosed && m_log != null) {
                    m_log.println("line ended: " + e.getMessage());
                }
            }
        }, "printer-device-line");
        t.setDaemon(true);
        t.start();
    }

    public void close() {
        m_bClosed = true;
        try {
            m_line.close();
        } catch (IOException e) {
        }
        m_device.close();
    }

    private static void usage() {
        System.err.println("usage: LinePrinterDevice --line DEVICE_FILE [--record FILE] [--model T88V]");
        System.exit(2);
    }

    public static void main(String[] args) throws Exception {
        String line = null;
        String record = null;
        String model = "T88V";
        for (int i = 0; i < args.length; i++) {
            if (i + 1 >= args.length) {
                usage();
            }
            String v = args[++i];
            switch (args[i - 1]) {
                case "--line": line = v; break;
                case "--record": record = v; break;
                case "--model": model = v; break;
                default: usage();
            }
        }
        if (line == null) {
            usage();
        }
        LinePrinterDevice device = new LinePrinterDevice(line, record, model, System.out);
        device.start();
        System.out.println("printer device on " + device.m_strLineFile + (record == null ? "" : ", recording to " + record));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String input;
        while ((input = in.readLine()) != null) {
            String[] nameValue = input.trim().split("\\s+", 2);
            if (nameValue.length == 2) {
                device.getDevice().setState(nameValue[0], nameValue[1]);
            }
        }
        Thread.currentThread().join();
    }
}
