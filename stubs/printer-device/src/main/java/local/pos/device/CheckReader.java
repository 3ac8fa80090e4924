// Stand-in for the check unit of a slip printer (the H-series models, the J7000, J7100, U675 and
// U950) on the printer stand-in's connection. A check that a run puts in (its MICR characters, given on the command line as
// --check or set as the state "check"; for the scanner models an image file as --check-image or
// the state "check-image") is reported by the slip sensors of the automatic status. The MICR read
// command answers the check's characters in the response the MICR services parse; the end of the
// read clamps it for printing and form feed ejects it. The scan command sends the check's image,
// encoded as the format and colour the host set, in the image packets the check scanner services
// parse, one packet for each acknowledgement, and then lets the check out. The next check of the
// command line goes in once the last one is out. It reads and scans nothing: it stands for the
// device so that the project's MICR and check scanner services can run.
package local.pos.device;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.imageio.ImageIO;

public class CheckReader {

    /** Automatic status byte 3 with no form in the slip: no form selected or printable, validation and ejection sensors off. */
    private static final int SLIP_IDLE = 0x6F;
    /** Byte 3 once the read check is clamped: slip selected and printable. */
    private static final int SLIP_SELECTED = 0x6C;
    /** Byte 2 with the top and bottom of form sensors off (no form), and on (a form in). */
    private static final int SENSORS_EMPTY = 0x60;
    private static final int SENSORS_FORM = 0x00;
    /** Byte 2 bit: waiting for the form to be taken out. */
    private static final int WAIT_REMOVAL = 0x08;
    /** Byte 2 bit: waiting for a form to be put in; byte 3 then has the slip selected and not printable. */
    private static final int WAIT_INSERTION = 0x02;
    private static final int SLIP_SELECTED_WAITING = 0x6E;
    /** Image bytes in one packet. */
    private static final int PACKET_DATA = 2048;

    private enum Slip { EMPTY, INSERTED, SELECTED, SCANNED }

    private final Deque<String[]> m_checks = new ArrayDeque<>();
    private final Set<OutputStream> m_hosts = new CopyOnWriteArraySet<>();
    private final PrinterDevice m_device;
    /** The H6000V sends each MICR character c as 0x7E - c. */
    private final boolean m_bInvertedData;
    /** Models with a check scanner. */
    private final boolean m_bScanner;
    /** The U950 answers the MICR read with a '_' header and a byte before the characters. */
    private final boolean m_bTextHeader;
    /** The inkjet J7000 and J7100 read in steps: the wait for
     *  insertion (GS ( G 'Q'), the read (GS ( G '<'), and after its end the slip selected but not printable. */
    private final boolean m_bInk;
    /** Waiting for a check to be put in (GS ( G 'Q' of the J7000 and J7100), until the end of the read or the eject. */
    private boolean m_bWaitInsertion = false;
    /** The U675 answers GS I 112 with its DIP switches. */
    private final boolean m_bDipSwitches;
    private Slip m_slip = Slip.EMPTY;
    private boolean m_bHadCheck = false;
    /** MICR characters and image file of the check in the slip. */
    private String m_strCheck = null;
    private String m_strImage = null;
    /** Scan settings the host sent: the format (FS ( g 0x32: 'B' BMP, 'T' TIFF, 'J' JPEG) and the bits a pixel (FS ( g 0x28). */
    private int m_iFormat = 'B';
    private int m_iColorBits = 1;
    /** Packets of the scan under way, and the next to send. */
    private List<byte[]> m_packets = null;
    private int m_iNextPacket = 0;

    CheckReader(PrinterDevice device, String model) {
        m_device = device;
        m_bInvertedData = model.equals("H6000V");
        m_bScanner = model.equals("H6000II") || model.equals("H6000III");
        m_bTextHeader = model.equals("U950");
        m_bInk = model.startsWith("J7");
        m_bDipSwitches = model.equals("U675");
    }

    /** Models with a check reader: the H-series slip printers, the J7000, J7100, U675 and U950. */
    static boolean hasCheckReader(String model) {
        return model != null && (model.startsWith("H") || model.matches("J7[01]00|U675|U950"));
    }

    /** Puts a check in the feeder (MICR characters, image file or null); it goes into the slip at once when the slip is empty. */
    synchronized void addCheck(String micr, String image) {
        m_checks.add(new String[] {micr, image});
        if (m_slip == Slip.EMPTY) {
            insertNext();
        }
    }

    private void insertNext() {
        String[] check = m_checks.poll();
        m_bHadCheck |= check != null;
        m_strCheck = check == null ? null : check[0];
        m_strImage = check == null ? null : check[1];
        m_slip = check == null ? Slip.EMPTY : Slip.INSERTED;
        if (check != null) {
            m_device.log("check inserted: " + (m_strCheck != null ? m_strCheck : m_strImage));
        }
        sendStatus();
    }

    /** Its bits of the type information (GS I 33, first byte): MICR, and the check scanner. */
    byte typeInfoBits() {
        return (byte) (m_bScanner ? 0x18 : 0x08);
    }

    /**
     * Whether the slip sensors report the check unit's state (from the start its slip is empty, as
     * after an eject): always once a check has been put in, before that while no form is in the slip
     * station (the state "slip" other than "none": the model's sensors report that form).
     */
    synchronized boolean hadCheck() {
        return m_bHadCheck || m_device.getState("slip", "none").equals("none");
    }

    /** GS I 112 of the U675: its DIP switch bytes, none of them on; null for the other models. */
    String dipSwitches() {
        return m_bDipSwitches ? "000" : null;
    }

    /** The automatic status with the slip sensors of the present state. */
    synchronized byte[] status() {
        int sensors = m_slip == Slip.EMPTY ? SENSORS_EMPTY : m_slip == Slip.SCANNED ? SENSORS_EMPTY | WAIT_REMOVAL : SENSORS_FORM;
        int slip = m_slip == Slip.SELECTED ? (m_bInk ? SLIP_SELECTED_WAITING : SLIP_SELECTED) : SLIP_IDLE;
        if (m_bWaitInsertion) {
            sensors |= WAIT_INSERTION;
            slip = SLIP_SELECTED_WAITING;
        }
        return new byte[] {0x10, 0x00, (byte) sensors, (byte) slip};
    }

    void connected(OutputStream out) {
        m_hosts.add(out);
    }

    void disconnected(OutputStream out) {
        m_hosts.remove(out);
    }

    private void sendStatus() {
        byte[] asb = status();
        for (OutputStream out : m_hosts) {
            send(out, asb);
        }
    }

    /** Extended status: the MICR (and scanner) path selected, or not (its bit set). */
    private void sendExtendedStatus(boolean selected) {
        for (OutputStream out : m_hosts) {
            send(out, new byte[] {'9', (byte) (selected ? 0x40 : 0x41), 0x40, 0x00});
        }
    }

    private void send(OutputStream out, byte[] data) {
        try {
            synchronized (out) {
                out.write(data);
                out.flush();
            }
            m_device.log("check reader -> " + PrinterDevice.hex(data, 0, Math.min(data.length, 32))
                    + (data.length > 32 ? "... (" + data.length + " bytes)" : ""));
        } catch (IOException e) {
            m_hosts.remove(out);
        }
    }

    /**
     * Reads the commands of the check unit in what a host sent: FS a 0 n (read the MICR line),
     * FS a 1 and GS ( G (end of the read, scanner requests and the scan), FS ( e and FS ( g
     * (status and scan settings), form feed (eject) and the acknowledgements of the image
     * packets. Commands with a length in their header are passed over whole.
     */
    class Commands {
        /** Longest FS ( / GS ( command kept whole; longer ones are passed over. */
        private static final int MAX_COMMAND = 64;

        private final OutputStream m_out;
        private final ByteArrayOutputStream m_pending = new ByteArrayOutputStream();
        private int m_iSkip = 0;

        Commands(OutputStream out) {
            m_out = out;
        }

        void feed(byte b) {
            if (m_iSkip > 0) {
                m_iSkip--;
                return;
            }
            m_pending.write(b);
            byte[] p = m_pending.toByteArray();
            int first = p[0] & 0xFF;
            if (first == 0x0C) {
                m_pending.reset();
                eject();
            } else if (first == 0x06 || first == 0x15 || first == 0x18) {
                m_pending.reset();
                answerPacket(m_out, first);
            } else if (first == 0x1C || first == 0x1D) {
                if (p.length < 3) {
                    return;
                }
                if (p[1] == '(') {
                    if (p.length < 5) {
                        return;
                    }
                    int length = (p[3] & 0xFF) + ((p[4] & 0xFF) << 8);
                    if (length > MAX_COMMAND) {
                        m_iSkip = length;
                        m_pending.reset();
                    } else if (p.length == 5 + length) {
                        m_pending.reset();
                        command(m_out, p);
                    }
                } else if (first == 0x1D && p[1] == 'j') {
                    // GS j n: the ink status, which the printer's model answers (ModelInfo)
                    m_pending.reset();
                } else if (first == 0x1C && p[1] == 'a') {
                    if (p[2] == '0') {
                        if (p.length < 4) {
                            return;
                        }
                        // The byte after FS a 0 is only waited for and never read. A real printer
                        // uses that byte to select the MICR character font, but here the check's
                        // characters come back as given, whatever font it names.
                        read(m_out);
                    } else if (p[2] == '1') {
                        endRead();
                    }
                    m_pending.reset();
                } else {
                    m_pending.reset();
                }
            } else if (first == 0x1B) {
                if (p.length < 2) {
                    return;
                }
                // ESC commands whose parameter bytes could be taken for a command: pass them over
                m_iSkip = (p[1] == 'c' || p[1] == 'f') ? 2 : "J!-3aEGMRtUV{=".indexOf(p[1]) >= 0 ? 1 : 0;
                m_pending.reset();
            } else {
                m_pending.reset();
            }
        }
    }

    /** FS ( x / GS ( x pL pH fn ...: the ones of the check unit. */
    private void command(OutputStream out, byte[] c) {
        int fn = c.length > 5 ? c[5] & 0xFF : -1;
        if (c[0] == 0x1C && c[2] == 'e') {
            // FS ( e: extended status on; MICR not selected
            sendExtendedStatus(false);
        } else if (c[0] == 0x1C && c[2] == 'g') {
            scanSetting(out, fn, c);
        } else if (c[0] == 0x1D && c[2] == 'G') {
            switch (fn) {
                case 0x30:                            // select the slip face: end of the MICR read
                    endRead();
                    break;
                case 0x20:                            // scanner state: a check may be scanned
                    send(out, new byte[] {'7', ':', 0x40, 0x00});
                    break;
                case 0x51:                            // wait for a check to be put in
                    waitInsertion();
                    break;
                case 0x3C:                            // the MICR read of the J7000 and J7100
                    read(out);
                    break;
                case 0x55:                            // eject (the J7000 and J7100)
                    eject();
                    break;
                case 0x41:                            // scan, image sent to the host
                    scan(out);
                    break;
                default:
                    break;
            }
        }
    }

    /** FS ( g: the image format and the bits a pixel of the next scan; the image transfer query. */
    private synchronized void scanSetting(OutputStream out, int fn, byte[] c) {
        m_device.log("scan setting " + PrinterDevice.hex(c, 0, c.length));
        switch (fn) {
            case 0x32:                                // format: '1' '0' or '0' '2' TIFF, '0' '1' BMP, '2' '1' JPEG
                m_iFormat = c[6] == '2' ? 'J' : (c[6] == '1' || c[7] == '2') ? 'T' : 'B';
                break;
            case 0x28:                                // basic setting: bits a pixel
                m_iColorBits = c[7];
                break;
            case 0x64:                                // image transfer: text packets
                send(out, new byte[] {'7', 'd', '0', 0x1F, '0', '1', '6', 0x00});
                break;
            default:
                break;
        }
    }

    /** GS ( G 'A': the file information, size information and image data packets of the check in the slip. */
    private synchronized void scan(OutputStream out) {
        if (m_slip != Slip.INSERTED || m_strImage == null) {
            return;
        }
        byte[] image;
        int width;
        int height;
        try {
            BufferedImage source = ImageIO.read(new File(m_strImage));
            if (source == null) {
                throw new IOException("not an image: " + m_strImage);
            }
            width = source.getWidth();
            height = source.getHeight();
            image = encode(source);
        } catch (IOException e) {
            m_device.log("scan: " + e.getMessage());
            return;
        }
        sendExtendedStatus(true);
        m_packets = new ArrayList<>();
        m_packets.add(packet(0x43, "F1\u001f\u0040\u0040"));
        int widthBytes = m_iColorBits == 1 ? (width + 7) / 8 : width;
        m_packets.add(packet(0x43, "S\u001f0\u001f0\u001f" + width + "\u001f" + height + "\u001f" + widthBytes
                + "\u001f" + height));
        for (int i = 0; i < image.length; i += PACKET_DATA) {
            int n = Math.min(PACKET_DATA, image.length - i);
            StringBuilder hex = new StringBuilder(2 * n);
            for (int j = 0; j < n; j++) {
                hex.append(String.format("%02X", image[i + j] & 0xFF));
            }
            m_packets.add(packet(i + n < image.length ? 0x41 : 0x40, hex.toString()));
        }
        m_iNextPacket = 0;
        m_device.log("scan: " + m_strImage + ", " + width + "x" + height + ", " + image.length + " bytes as "
                + (char) m_iFormat + ", " + m_packets.size() + " packets");
        answerPacket(out, 0x06);
    }

    /** The image in the format and colour set: monochrome (1 bit) or grayscale (8 bits). */
    private byte[] encode(BufferedImage source) throws IOException {
        boolean mono = m_iColorBits == 1 && m_iFormat != 'J';
        BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(),
                mono ? BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.drawImage(source, 0, 0, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String format = m_iFormat == 'J' ? "jpeg" : m_iFormat == 'T' ? "tiff" : "bmp";
        if (!ImageIO.write(image, format, out)) {
            throw new IOException("no " + format + " writer");
        }
        return out.toByteArray();
    }

    private static byte[] packet(int state, String body) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write('7');
        p.write('t');
        p.write(state);
        p.writeBytes(body.getBytes(StandardCharsets.ISO_8859_1));
        p.write(0);
        return p.toByteArray();
    }

    /** ACK: the next packet (after the last one the check comes out); NAK: the same again; CAN: the scan ends. */
    private synchronized void answerPacket(OutputStream out, int answer) {
        if (m_packets == null) {
            return;
        }
        if (answer == 0x15 && m_iNextPacket > 0) {
            m_iNextPacket--;
        }
        if (answer != 0x18 && m_iNextPacket < m_packets.size()) {
            send(out, m_packets.get(m_iNextPacket++));
            return;
        }
        // the scan is over: the check comes out to be taken, and is taken
        m_packets = null;
        m_slip = Slip.SCANNED;
        sendStatus();
        m_device.log("check scanned and taken out: " + m_strImage);
        m_strCheck = null;
        m_strImage = null;
        m_slip = Slip.EMPTY;
        sendStatus();
        sendExtendedStatus(false);
        feedNext();
    }

    /** FS a 0: the MICR characters of the check in the slip, as a '7' '*' response (the U950's: '_' and a status byte). */
    private synchronized void read(OutputStream out) {
        if (m_slip != Slip.INSERTED || m_strCheck == null) {
            return;
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(m_bTextHeader ? '_' : '7');
        if (!m_bTextHeader) {
            reply.write('*');
        }
        reply.write(0x40);
        for (byte c : m_strCheck.getBytes(StandardCharsets.US_ASCII)) {
            reply.write(m_bInvertedData ? 0x7E - c : c);
        }
        reply.write(0);
        send(out, reply.toByteArray());
    }

    private synchronized void waitInsertion() {
        if (m_bInk) {
            m_bWaitInsertion = true;
            sendStatus();
        }
    }

    private synchronized void endRead() {
        m_bWaitInsertion = false;
        if (m_slip == Slip.INSERTED && m_strCheck != null) {
            m_slip = Slip.SELECTED;
            sendStatus();
        }
    }

    private synchronized void eject() {
        m_bWaitInsertion = false;
        if (m_slip == Slip.EMPTY) {
            return;
        }
        m_device.log("check ejected: " + (m_strCheck != null ? m_strCheck : m_strImage));
        m_strCheck = null;
        m_strImage = null;
        m_slip = Slip.EMPTY;
        sendStatus();
        feedNext();
    }

    /** The next check of the feeder goes in once the host has seen the slip empty. */
    private void feedNext() {
        if (m_checks.isEmpty()) {
            return;
        }
        Thread next = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (CheckReader.this) {
                if (m_slip == Slip.EMPTY) {
                    insertNext();
                }
            }
        }, "check-reader-feeder");
        next.setDaemon(true);
        next.start();
    }
}
