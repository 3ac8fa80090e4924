// Stand-in for a POS receipt printer on an Ethernet port, for the printer services' Ethernet port
// layer (jp.co.calvanor.pos.comm NetIO): it listens on TCP (print data and the replies to status and
// identification requests, default 9100) and on UDP (the port layer's status exchange, default
// 3289), answers the requests the services send with the replies their parsers read, and keeps the
// bytes it receives (appended to a record file given on the command line; --dump prints one).
// It prints nothing: it stands for the device so that the project's services can run.
package local.pos.device;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrinterDevice implements AutoCloseable {

    private static final byte DLE = 0x10;
    private static final byte GS = 0x1D;
    private static final byte FS = 0x1C;

    private final ModelInfo m_model;
    private final ServerSocket m_tcp;
    private final DatagramSocket m_udp;
    private final String m_strRecordFile;
    private final ByteArrayOutputStream m_received = new ByteArrayOutputStream();
    private final PrintStream m_log;
    /** Address of the host connected over TCP, reported by the UDP connection IP query. */
    private volatile InetAddress m_connectedHost = null;
    private volatile boolean m_bClosed = false;

    /** Memory switches (number to 8 characters '0'/'1') and customize values, as last set. */
    private final Map<Integer, String> m_memorySwitch = new HashMap<>();
    private final Map<Integer, Integer> m_customizeValue = new HashMap<>();
    /** What a run sets on the device (cover, paper, drawer, ...): name to value, see setState. */
    private final Map<String, String> m_state = new ConcurrentHashMap<>();
    /** The drawer on the kick connector and the display on the port. */
    private final DrawerAndDisplay m_drawerAndDisplay = new DrawerAndDisplay(this);
    /** The check-reading unit of the slip models, null for the others. */
    private final CheckReader m_checkReader;
    /** The status replies of the state a run sets (cover, paper, power). */
    private final PrinterState m_printerState = new PrinterState(this);

    /**
     * @param host        address to listen on (127.0.0.1 in every run of this project)
     * @param tcpPort     TCP port, 0 for a free one
     * @param udpPort     UDP port, 0 for a free one
     * @param recordFile  file the received bytes are appended to, or null
     * @param model       printer name reported to identification requests
     * @param log         where requests and replies are logged, or null
     */
    public PrinterDevice(String host, int tcpPort, int udpPort, String recordFile, String model, PrintStream log)
            throws IOException {
        InetAddress address = InetAddress.getByName(host);
        m_tcp = new ServerSocket();
        m_tcp.setReuseAddress(true);
        m_tcp.bind(new InetSocketAddress(address, tcpPort));
        try {
            m_udp = new DatagramSocket(new InetSocketAddress(address, udpPort));
        } catch (IOException e) {
            m_tcp.close();
            throw e;
        }
        m_strRecordFile = recordFile;
        m_model = new ModelInfo(model);
        m_log = log;
        m_customizeValue.put(116, 1);   // one color
        m_checkReader = CheckReader.hasCheckReader(model) ? new CheckReader(this, model) : null;
    }

    public int getTcpPort() {
        return m_tcp.getLocalPort();
    }

    public int getUdpPort() {
        return m_udp.getLocalPort();
    }

    /** Every byte received so far over TCP, and in forced-send packets over UDP. */
    public byte[] getReceived() {
        synchronized (m_received) {
            return m_received.toByteArray();
        }
    }

    /**
     * Sets a part of the device's state that the replies report, as a person would change it on a
     * real device (open the cover, take the paper out). On the command line: a line "NAME VALUE" on
     * standard input.
     */
    public void setState(String name, String value) {
        m_state.put(name, value);
        log("state " + name + " = " + value);
        if (name.equals("slip") && m_model.hasSlip()) {
            // a slip station the host drove already takes the form in or lets it go; the validation
            // sensor sees a form put in its position at once, the host's load command takes it in
            reportFormMoved(() -> value.equals("validation") || m_model.formMoved(value));
        }
        if (m_checkReader != null && (name.equals("check") || name.equals("check-image"))) {
            // a person puts a check in: its MICR characters, or its image file
            m_checkReader.addCheck(name.equals("check") ? value : null, name.equals("check") ? null : value);
        }
        m_printerState.changed();
    }

    public String getState(String name, String defaultValue) {
        return m_state.getOrDefault(name, defaultValue);
    }

    public void start() {
        Thread tcp = new Thread(this::acceptLoop, "printer-device-tcp");
        Thread udp = new Thread(this::udpLoop, "printer-device-udp");
        tcp.setDaemon(true);
        udp.setDaemon(true);
        tcp.start();
        udp.start();
    }

    public void close() {
        m_bClosed = true;
        try {
            m_tcp.close();
        } catch (IOException e) {
        }
        m_udp.close();
    }

    void log(String line) {
        if (m_log != null) {
            m_log.println(line);
        }
    }

    //--------------------------------------------------------------------------
    // TCP: print data and the replies to status requests
    //--------------------------------------------------------------------------

    private void acceptLoop() {
        while (!m_bClosed) {
            try {
                Socket socket = m_tcp.accept();
                Thread t = new Thread(() -> serve(socket), "printer-device-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!m_bClosed) {
                    log("accept failed: " + e.getMessage());
                }
            }
        }
    }

    private void serve(Socket socket) {
        m_connectedHost = socket.getInetAddress();
        log("connected: " + socket.getRemoteSocketAddress());
        try (Socket s = socket) {
            serve(s.getInputStream(), s.getOutputStream());
        } catch (IOException e) {
            if (!m_bClosed) {
                log("connection ended: " + e.getMessage());
            }
        } finally {
            if (m_connectedHost == socket.getInetAddress()) {
                m_connectedHost = null;
            }
            log("disconnected: " + socket.getRemoteSocketAddress());
        }
    }

    /** Records what comes from in and answers its requests on out, until in ends (TCP, serial line). */
    void serve(InputStream in, OutputStream out) throws IOException {
        CommandParser parser = new CommandParser(out);
        CheckReader.Commands checkCommands = m_checkReader == null ? null : m_checkReader.new Commands(out);
        if (m_checkReader != null) {
            m_checkReader.connected(out);
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                record(buffer, n);
                if (m_model.hostSent(getState("slip", "none"))) {
                    reportFormMoved(() -> true);
                }
                for (int i = 0; i < n; i++) {
                    parser.feed(buffer[i]);
                    if (checkCommands != null) {
                        checkCommands.feed(buffer[i]);
                    }
                }
            }
        } finally {
            m_printerState.disconnected(out);
            if (m_checkReader != null) {
                m_checkReader.disconnected(out);
            }
        }
    }

    /**
     * The automatic status: the slip sensors of the check unit while they count (CheckReader.hadCheck), else the
     * model's; the printer's state (cover, paper, offline) and the drawer in it.
     */
    byte[] autoStatus() {
        byte[] asb = (m_checkReader != null && m_checkReader.hadCheck() ? m_checkReader.status() : m_model.autoStatus(getState("slip", "none"))).clone();
        byte[] state = m_printerState.asb();
        for (int i = 0; i < asb.length; i++) {
            asb[i] |= state[i];
        }
        if (m_drawerAndDisplay.isDrawerOpen()) {
            asb[0] |= 0x04;
        }
        return asb;
    }

    /** Time the slip mechanism takes to take a form in or let it go, in milliseconds. */
    private static final long FORM_MOTION_TIME = 200;

    /** Reports the slip sensors' new state once the form has moved (if it has), as the mechanism takes a while. */
    private void reportFormMoved(java.util.function.BooleanSupplier moved) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(FORM_MOTION_TIME);
            } catch (InterruptedException e) {
                return;
            }
            if (!moved.getAsBoolean()) {
                return;
            }
            m_printerState.changed();
        }, "printer-device-slip");
        t.setDaemon(true);
        t.start();
    }

    /**
     * The bytes that arrive are only kept, in memory and in the record file; nothing is printed,
     * whereas a printer on this port prints them.
     */
    private void record(byte[] data, int length) throws IOException {
        synchronized (m_received) {
            m_received.write(data, 0, length);
            if (m_strRecordFile != null) {
                try (FileOutputStream f = new FileOutputStream(m_strRecordFile, true)) {
                    f.write(data, 0, length);
                }
            }
        }
    }

    /**
     * Splits the received stream into commands as far as the replies need: the requests that are
     * answered, and the commands whose length is given in their header (GS ( x pL pH), which are
     * skipped whole so that their data is not taken for a request. All other bytes are print data.
     */
    private class CommandParser {
        /** Longest GS ( command kept whole to be answered; longer ones (image data) are skipped. */
        private static final int MAX_REQUEST = 1024;

        private final OutputStream m_out;
        private final ByteArrayOutputStream m_pending = new ByteArrayOutputStream();
        /** Bytes still to pass over, of a command that is not answered. */
        private int m_iSkip = 0;

        CommandParser(OutputStream out) {
            m_out = out;
        }

        void feed(byte b) throws IOException {
            if (m_iSkip > 0) {
                m_iSkip--;
                return;
            }
            m_pending.write(b);
            byte[] p = m_pending.toByteArray();
            int needed = commandLength(p);
            if (needed < 0) {
                return;              // not yet known whether this is a request
            }
            // GS ( commands other than E, H, L and U, and any longer than MAX_REQUEST, are passed
            // over here without taking any effect, whereas a printer carries them out (barcodes,
            // stored images and the like).
            if (needed > MAX_REQUEST || (needed > 0 && p[0] == GS && p[1] == '(' && "EHLU".indexOf(p[2]) < 0)) {
                m_iSkip = needed - p.length;
                m_pending.reset();
                return;
            }
            if (p.length < needed) {
                return;              // incomplete request: wait for more bytes
            }
            m_pending.reset();
            if (needed > 0) {
                answer(p);
            } else {
                m_printerState.printed(p);
            }
        }

        /**
         * Length of the request starting the pending bytes, 0 when they are no request (plain
         * data), -1 when more bytes are needed to tell.
         */
        private int commandLength(byte[] p) {
            int kick = DrawerAndDisplay.kickLength(p);
            if (kick != 0) return kick;
            if (p[0] == DLE) {
                if (p.length < 2) return -1;
                if (p[1] == 0x14) return p.length < 3 ? -1 : (p[2] == 0x07 ? 4 : 0);   // DLE DC4 7 n
                if (p[1] != 0x04) return 0;
                if (p.length < 3) return -1;
                // DLE EOT n; the forms with an option byte take one more
                return (p[2] == 0x00 || p[2] == 0x07 || p[2] == 0x08) ? 4 : 3;
            }
            if (p[0] == FS) {                 // FS ( e pL pH fn n: extended status request
                if (p.length < 3) return -1;
                if (p[1] != '(' || p[2] != 'e') return 0;
                if (p.length < 5) return -1;
                return 5 + (p[3] & 0xFF) + ((p[4] & 0xFF) << 8);
            }
            if (p[0] == GS) {
                if (p.length < 2) return -1;
                switch (p[1]) {
                    case 'a':
                    case 'I':
                    case 'j':
                    case 'r':
                        return 3;
                    case 'g':
                        return 6;
                    case '(':
                        if (p.length < 5) return -1;
                        return 5 + (p[3] & 0xFF) + ((p[4] & 0xFF) << 8);
                    default:
                        return 0;
                }
            }
            return 0;
        }

        private void answer(byte[] c) throws IOException {
            byte[] reply = null;
            if (m_drawerAndDisplay.kick(c)) {
                return;
            }
            if (c[0] == DLE && c[1] == 0x14) {
                reply = m_model.batteryStatus(getState("power supply", "0"), getState("battery", "4"));
            } else if (c[0] == DLE) {
                reply = new byte[] {m_printerState.realtime(c[2])};
            } else if (c[0] == FS) {
                // the check unit answers the extended status itself where there is one
                reply = m_checkReader == null ? m_model.extendedStatus() : null;
            } else if (c[1] == 'a') {
                // GS a n: automatic status back on (n != 0); the current status goes out at once
                m_printerState.enableAsb(m_out, c[2] != 0);
                if (c[2] != 0) {
                    reply = autoStatus();
                }
            } else if (c[1] == 'I') {
                reply = c[2] == 65 ? ModelInfo.text(m_printerState.firmwareVersion()) : m_model.identification(c[2] & 0xFF);
                if (c[2] == 33 && m_checkReader != null) {
                    reply[2] |= m_checkReader.typeInfoBits();   // the check unit's MICR and scanner bits
                } else if (c[2] == 112 && m_checkReader != null && m_checkReader.dipSwitches() != null) {
                    reply = ModelInfo.text(m_checkReader.dipSwitches());   // the U675: its DIP switches
                }
            } else if (c[1] == 'j') {
                reply = m_model.inkStatus();          // GS j n: ink status
            } else if (c[1] == 'g') {
                reply = m_printerState.counter(c);  // GS g 2 0 nL nH: maintenance counter n
            } else if (c[1] == 'r') {
                reply = new byte[] {m_printerState.paperSensor()};  // GS r n
            } else if (c[1] == '(') {
                reply = extended(c);
            }
            if (reply != null) {
                log("request " + hex(c, 0, c.length) + " -> " + hex(reply, 0, reply.length));
                if (c[0] == GS && c[1] == '(' && c[2] == 'H') {
                    m_printerState.processed(m_out, reply);
                    return;
                }
                synchronized (m_out) {
                    m_out.write(reply);
                    m_out.flush();
                }
            }
        }

        /** GS ( x pL pH fn ...: the status and setting requests among these commands. */
        private byte[] extended(byte[] c) {
            int fn = c.length > 5 ? (c[5] & 0xFF) : -1;
            switch (c[2]) {
                case 'E':
                    return userSetting(c, fn);
                case 'H':
                    // GS ( H 6 0 0x30 0x30 d1..d4: answer the process ID once the data before it
                    // is printed: at once while online (see PrinterState.processed)
                    if (fn == 0x30 && c.length == 11) {
                        return new byte[] {'7', '"', c[7], c[8], c[9], c[10], 0x00};
                    }
                    return null;
                case 'U':
                    return m_printerState.firmware(c);
                case 'L':
                    // GS ( L 4 0 0x30 0x40 'K' 'C': list of the stored image key codes; none
                    if (fn == 0x30 && c.length > 6 && c[6] == 0x40) {
                        return new byte[] {'7', 'r', 0x40, 0x00};
                    }
                    return null;
                default:
                    return null;
            }
        }

        /** GS ( E: user setting mode, memory switches and customize values. */
        private byte[] userSetting(byte[] c, int fn) {
            switch (fn) {
                case 1:                                   // enter user setting mode
                    return new byte[] {'7', 0x20, 0x00};
                case 3:                                   // set memory switches: {a, 8 chars}...
                    for (int i = 6; i + 9 <= c.length; i += 9) {
                        m_memorySwitch.put(c[i] & 0xFF, new String(c, i + 1, 8, StandardCharsets.US_ASCII));
                    }
                    return null;
                case 4: {                                 // get memory switch a
                    int a = c.length > 6 ? (c[6] & 0xFF) : 0;
                    String value = m_memorySwitch.getOrDefault(a, "00000000");
                    byte[] r = new byte[11];
                    r[0] = '7';
                    r[1] = '!';
                    System.arraycopy(value.getBytes(StandardCharsets.US_ASCII), 0, r, 2, 8);
                    return r;
                }
                case 5:                                   // set customize values: {a, nL, nH}...
                    for (int i = 6; i + 3 <= c.length; i += 3) {
                        m_customizeValue.put(c[i] & 0xFF, (c[i + 1] & 0xFF) + ((c[i + 2] & 0xFF) << 8));
                    }
                    return null;
                case 6: {                                 // get customize value a
                    int a = c.length > 6 ? (c[6] & 0xFF) : 0;
                    String s = "'" + a + "\u001f" + m_customizeValue.getOrDefault(a, 0);
                    ByteArrayOutputStream r = new ByteArrayOutputStream();
                    r.write('7');
                    r.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
                    r.write(0);
                    return r.toByteArray();
                }
                case 0x32:                                // layout settings of item a
                    return m_model.layoutSettings(c.length > 6 ? (c[6] & 0xFF) : 0);
                default:
                    return null;
            }
        }
    }

    //--------------------------------------------------------------------------
    // UDP: the port layer's status exchange
    //--------------------------------------------------------------------------

    /**
     * Each request is a 14-byte header (protocol name and version, sequence number, command at
     * byte 9, result, parameter size) and its parameters. The reply repeats the first ten bytes,
     * gives result 0 and the parameters the port layer reads from byte 14 on.
     */
    private void udpLoop() {
        byte[] buffer = new byte[2048];
        while (!m_bClosed) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                m_udp.receive(packet);
                int length = packet.getLength();
                if (length < 14) {
                    continue;
                }
                byte[] request = new byte[length];
                System.arraycopy(buffer, 0, request, 0, length);
                byte[] parameters = udpReply(request);
                if (parameters == null) {
                    continue;
                }
                byte[] reply = new byte[14 + parameters.length];
                System.arraycopy(request, 0, reply, 0, 10);
                reply[12] = (byte)(parameters.length >> 8);
                reply[13] = (byte)parameters.length;
                System.arraycopy(parameters, 0, reply, 14, parameters.length);
                m_udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (SocketException e) {
                if (!m_bClosed) {
                    log("udp: " + e.getMessage());
                }
            } catch (IOException e) {
                log("udp: " + e.getMessage());
            }
        }
    }

    private byte[] udpReply(byte[] request) throws IOException {
        switch (request[9]) {
            case 0x00:                      // basic information: flow control by the host
                // The basic information reply is fixed at two zero bytes, whatever the request
                // asks.
                return new byte[] {0x00, 0x00};
            case 0x10:                      // printer status
                return m_printerState.udpStatus();
            case 0x11:                      // forced send: the data goes to the printer
                if (request.length > 17) {
                    record(Arrays.copyOfRange(request, 17, request.length), request.length - 17);
                }
                return new byte[] {0x00};
            // Reset, flush buffer and clear connection timer are only acknowledged with result 0
            // and change nothing here, whereas a device resets itself, empties its buffer or
            // restarts its timer.
            case 0x12:                      // reset
            case 0x13:                      // flush buffer
            case 0x16:                      // clear connection timer
                return new byte[] {0x00};
            case 0x14: {                    // buffer use: nothing waiting, 64 KiB in all
                // Buffer use is a fixed reply, the same however much has come in over TCP, whereas
                // a device reports what its buffer holds at that moment.
                return new byte[] {0, 0, 0, 0, 0, 1, 0, 0};
            }
            case 0x15:                      // flow control setting: as asked
                // The flow control setting is only echoed back from byte 14 of the request and is
                // not kept, so nothing later follows it.
                return new byte[] {request.length > 14 ? request[14] : 0};
            case 0x17: {                    // address of the connected host, 0 if none
                InetAddress host = connectedHost();
                return host == null ? new byte[4] : host.getAddress();
            }
            default:
                return null;
        }
    }

    /**
     * The host connected over TCP. A device knows a connection once its handshake is done, which
     * may be before the accept thread here has taken it: a query that finds none waits a moment.
     */
    private InetAddress connectedHost() {
        long end = System.nanoTime() + 500_000_000L;
        while (m_connectedHost == null && System.nanoTime() < end) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return m_connectedHost;
    }

    //--------------------------------------------------------------------------
    // Dump and command line
    //--------------------------------------------------------------------------

    /** Hex and text dump, 16 bytes a line. */
    public static void dump(byte[] data, PrintStream out) {
        for (int i = 0; i < data.length; i += 16) {
            int n = Math.min(16, data.length - i);
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < n; j++) {
                int c = data[i + j] & 0xFF;
                text.append(c >= 0x20 && c < 0x7F ? (char)c : '.');
            }
            out.printf("%08x  %-48s %s%n", i, hex(data, i, n), text);
        }
    }

    static String hex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02x ", data[offset + i] & 0xFF));
        }
        return sb.toString();
    }

    private static void usage() {
        System.err.println("usage: PrinterDevice [--host 127.0.0.1] [--tcp-port 9100] [--udp-port 3289]"
                + " [--record FILE] [--model T88V] [--check MICR-CHARACTERS | --check-image FILE]...");
        System.err.println("       PrinterDevice --dump FILE");
        System.exit(2);
    }

    public static void main(String[] args) throws Exception {
        String host = "127.0.0.1";
        int tcpPort = 9100;
        int udpPort = 3289;
        String record = null;
        String model = "T88V";
        java.util.List<String[]> checks = new java.util.ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (i + 1 >= args.length) {
                usage();
            }
            String v = args[++i];
            switch (a) {
                case "--host": host = v; break;
                case "--tcp-port": tcpPort = Integer.parseInt(v); break;
                case "--udp-port": udpPort = Integer.parseInt(v); break;
                case "--record": record = v; break;
                case "--model": model = v; break;
                case "--check": checks.add(new String[] {"check", v}); break;
                case "--check-image": checks.add(new String[] {"check-image", v}); break;
                case "--dump":
                    dump(Files.readAllBytes(Paths.get(v)), System.out);
                    return;
                default: usage();
            }
        }
        PrinterDevice device = new PrinterDevice(host, tcpPort, udpPort, record, model, System.out);
        device.start();
        for (String[] check : checks) {
            device.setState(check[0], check[1]);
        }
        System.out.println("printer device on " + host + " TCP " + device.getTcpPort() + " UDP "
                + device.getUdpPort() + (record == null ? "" : ", recording to " + record));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] nameValue = line.trim().split("\\s+", 2);
            if (nameValue.length == 2) {
                device.setState(nameValue[0], nameValue[1]);
            }
        }
        Thread.currentThread().join();
    }
}
