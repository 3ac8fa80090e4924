// Stand-in for the check-reading unit of a slip printer (the H-series models) on the printer
// stand-in's connection: a check that a run puts in (its MICR characters, given on the command line
// as --check or set as the state "check") is reported by the slip sensors of the automatic status,
// the MICR read command answers its characters in the response the MICR services parse, the end
// of the read clamps it for printing, and form feed ejects it. The next check of the command line
// goes in when the last one is out. It reads nothing: it stands for the device so that the
// project's MICR services can run.
package local.pos.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CheckReader {

    /** Automatic status byte 3 with no form in the slip: no form selected or printable, validation and ejection sensors off. */
    private static final int SLIP_IDLE = 0x6F;
    /** Byte 3 once the read check is clamped: slip selected and printable. */
    private static final int SLIP_SELECTED = 0x6C;
    /** Byte 2 with the top and bottom of form sensors off (no form), and on (a form in). */
    private static final int SENSORS_EMPTY = 0x60;
    private static final int SENSORS_FORM = 0x00;

    private enum Slip { EMPTY, INSERTED, SELECTED }

    private final Deque<String> m_checks = new ArrayDeque<>();
    private final Set<OutputStream> m_hosts = new CopyOnWriteArraySet<>();
    private final PrinterDevice m_device;
    /** The H6000V sends each MICR character c as 0x7E - c. */
    private final boolean m_bInvertedData;
    private Slip m_slip = Slip.EMPTY;
    /** MICR characters of the check in the slip. */
    private String m_strCheck = null;

    CheckReader(PrinterDevice device, String model) {
        m_device = device;
        m_bInvertedData = model.equals("H6000V");
    }

    /** Models with a check reader: the H-series slip printers. */
    static boolean hasCheckReader(String model) {
        return model != null && model.startsWith("H");
    }

    /** Puts a check in the feeder; it goes into the slip at once when the slip is empty. */
    synchronized void addCheck(String micr) {
        m_checks.add(micr);
        if (m_slip == Slip.EMPTY) {
            insertNext();
        }
    }

    private void insertNext() {
        m_strCheck = m_checks.poll();
        m_slip = m_strCheck == null ? Slip.EMPTY : Slip.INSERTED;
        if (m_strCheck != null) {
            m_device.log("check inserted: " + m_strCheck);
        }
        sendStatus();
    }

    /** Type ID bit of the MICR function, added to the printer's own. */
    int typeID() {
        return 0x08;
    }

    /** GS I 33: type information, '=' and a byte the services pass over, then its bits (MICR) little-endian, then NUL. */
    byte[] typeInfo() {
        return new byte[] {'=', '!', 0x08, 0x00};
    }

    /** The automatic status with the slip sensors of the present state. */
    synchronized byte[] status() {
        int sensors = m_slip == Slip.EMPTY ? SENSORS_EMPTY : SENSORS_FORM;
        int slip = m_slip == Slip.SELECTED ? SLIP_SELECTED : SLIP_IDLE;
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

    private void send(OutputStream out, byte[] data) {
        try {
            synchronized (out) {
                out.write(data);
                out.flush();
            }
            m_device.log("check reader -> " + PrinterDevice.hex(data, 0, data.length));
        } catch (IOException e) {
            m_hosts.remove(out);
        }
    }

    /**
     * Reads the commands of the check unit in what a host sent: FS a 0 n (read the MICR line),
     * the end of the read (FS a 1, or GS ( G with function 0x30) and form feed (eject). Commands
     * with a length in their header are passed over whole.
     */
    class Commands {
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
            } else if (first == 0x1C || first == 0x1D) {
                if (p.length < 3) {
                    return;
                }
                if (p[1] == '(') {
                    if (p.length < 6) {
                        return;
                    }
                    int length = (p[3] & 0xFF) + ((p[4] & 0xFF) << 8);
                    if (first == 0x1D && p[2] == 'G' && p[5] == 0x30) {
                        endRead();
                    } else if (first == 0x1C && p[2] == 'e') {
                        // FS ( e: extended status on; MICR not selected (its bit is set when off)
                        send(m_out, new byte[] {'9', 0x41, 0x40, 0x00});
                    }
                    m_iSkip = length - 1;
                    m_pending.reset();
                } else if (first == 0x1C && p[1] == 'a') {
                    if (p[2] == '0') {
                        if (p.length < 4) {
                            return;
                        }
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
                m_iSkip = (p[1] == 'c' || p[1] == 'f') ? 2 : "J!-3aEGMRtUV{".indexOf(p[1]) >= 0 ? 1 : 0;
                m_pending.reset();
            } else {
                m_pending.reset();
            }
        }
    }

    /** FS a 0: the MICR characters of the check in the slip, as a '7' '*' response. */
    private synchronized void read(OutputStream out) {
        if (m_slip != Slip.INSERTED || m_strCheck == null) {
            return;
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write('7');
        reply.write('*');
        reply.write(0x40);
        for (byte c : m_strCheck.getBytes(StandardCharsets.US_ASCII)) {
            reply.write(m_bInvertedData ? 0x7E - c : c);
        }
        reply.write(0);
        send(out, reply.toByteArray());
    }

    private synchronized void endRead() {
        if (m_slip == Slip.INSERTED) {
            m_slip = Slip.SELECTED;
            sendStatus();
        }
    }

    private synchronized void eject() {
        if (m_slip == Slip.EMPTY) {
            return;
        }
        m_device.log("check ejected: " + m_strCheck);
        m_strCheck = null;
        m_slip = Slip.EMPTY;
        sendStatus();
        if (!m_checks.isEmpty()) {
            // the next check of the feeder goes in once the host has seen the slip empty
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
}
