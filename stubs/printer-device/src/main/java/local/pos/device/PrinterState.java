// Part of the printer stand-in (see PrinterDevice): the device state a run changes, as the status
// replies report it. The names set on the device (PrinterDevice.setState, or "NAME VALUE" lines on
// its standard input):
//   cover  open | closed           paper  ok | near-end | empty           power  on | offline
//   paused  1 | 0
// Cover open, paper empty and offline take the device offline: it then holds back the replies to
// the process ID requests (GS ( H) until it is back online, as a device that prints nothing while
// offline; paused holds them back the same way (a device that prints nothing for now) without
// reporting it offline. Each change goes out at once as an automatic status back (ASB) to the
// connections that enabled it (GS a), and every realtime (DLE EOT), paper sensor (GS r) and UDP
// status reply reads it.
// The device also counts the line feeds it printed, read as its maintenance counter 20 (GS g 2), and
// takes a firmware image (GS ( U, see firmware), whose version it reports from then on.
package local.pos.device;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

class PrinterState {

    private final PrinterDevice m_device;
    /** Connections that asked for automatic status back. */
    private final Set<OutputStream> m_asbOutputs = new CopyOnWriteArraySet<>();
    /** Process ID replies held back while offline or paused, with the connection each goes to. */
    private final List<Object[]> m_heldReplies = new ArrayList<>();
    private volatile String m_strFirmware = "1.00";
    private final java.io.ByteArrayOutputStream m_firmwareImage = new java.io.ByteArrayOutputStream();
    /** Line feeds printed since the device started. */
    private final AtomicLong m_lineFeeds = new AtomicLong();

    PrinterState(PrinterDevice device) {
        m_device = device;
    }

    boolean coverOpen() {
        return m_device.getState("cover", "closed").equals("open");
    }

    boolean paperEmpty() {
        return m_device.getState("paper", "ok").equals("empty");
    }

    boolean paperNearEnd() {
        return paperEmpty() || m_device.getState("paper", "ok").equals("near-end");
    }

    boolean offline() {
        return coverOpen() || paperEmpty() || m_device.getState("power", "on").equals("offline");
    }

    /** Whether the device holds back its process ID replies: offline, or paused (not reported). */
    boolean holding() {
        return offline() || m_device.getState("paused", "0").equals("1");
    }

    /** The four ASB bytes: offline and cover in the first, the paper sensors in the third. */
    byte[] asb() {
        int first = 0x10 | (offline() ? 0x08 : 0) | (coverOpen() ? 0x20 : 0);
        int third = (paperNearEnd() ? 0x03 : 0) | (paperEmpty() ? 0x0C : 0);
        return new byte[] {(byte)first, 0x00, (byte)third, 0x00};
    }

    /** DLE EOT n: 1 printer (offline), 2 offline cause (cover), 3 errors (none), 4 paper sensors. */
    byte realtime(int n) {
        int status = 0x12;
        switch (n) {
            case 1: status |= offline() ? 0x08 : 0; break;
            case 2: status |= (coverOpen() ? 0x04 : 0) | (paperEmpty() ? 0x20 : 0); break;
            case 4: status |= (paperNearEnd() ? 0x0C : 0) | (paperEmpty() ? 0x60 : 0); break;
            default: break;
        }
        return (byte)status;
    }

    /** GS r 1: paper sensor status, near-end in bits 0 and 1, end in bits 2 and 3. */
    byte paperSensor() {
        return (byte)((paperNearEnd() ? 0x03 : 0) | (paperEmpty() ? 0x0C : 0));
    }

    /** UDP printer status parameters: the first byte's bit 4 while offline. */
    byte[] udpStatus() {
        return new byte[] {(byte)(offline() ? 0x10 : 0x00), 0x00};
    }

    /** Print data that reached the device: its line feeds are counted (maintenance counter 20). */
    void printed(byte[] data) {
        for (byte b : data) {
            if (b == '\n') {
                m_lineFeeds.incrementAndGet();
            }
        }
    }

    /** GS g 2 0 nL nH: the maintenance counter n as '_', its decimal digits and NUL; none for other forms. */
    byte[] counter(byte[] c) {
        if (c[2] != '2') {
            return null;
        }
        int n = (c[4] & 0xFF) + ((c[5] & 0xFF) << 8);
        // Only counter 20 is kept: every other counter number reads 0 here, where a real printer
        // reports its own count for each maintenance counter it supports.
        long value = n == 20 ? m_lineFeeds.get() : 0;
        byte[] digits = Long.toString(value).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        byte[] reply = new byte[digits.length + 2];
        reply[0] = '_';
        System.arraycopy(digits, 0, reply, 1, digits.length);
        return reply;
    }

    /** The firmware version the device reports (GS I 65): "1.00" until an update has been taken. */
    String firmwareVersion() {
        return m_strFirmware;
    }

    /**
     * GS ( U pL pH fn data, the firmware update of the firmware library's replacement: fn 0x30 a
     * part of the image, fn 0x31 the end with the new version, answered with '_', the version taken
     * and NUL once the device holds the whole image.
     */
    byte[] firmware(byte[] c) {
        if (c.length < 6) {
            return null;
        }
        if (c[5] == 0x30) {
            m_firmwareImage.write(c, 6, c.length - 6);
            return null;
        }
        m_strFirmware = new String(c, 6, c.length - 6, java.nio.charset.StandardCharsets.US_ASCII);
        m_device.setState("firmware bytes", String.valueOf(m_firmwareImage.size()));
        m_firmwareImage.reset();
        byte[] version = m_strFirmware.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        byte[] reply = new byte[version.length + 2];
        reply[0] = '_';
        System.arraycopy(version, 0, reply, 1, version.length);
        return reply;
    }

    /** GS a n: a connection turns automatic status back on (n != 0) or off. */
    void enableAsb(OutputStream out, boolean enable) {
        if (enable) {
            m_asbOutputs.add(out);
        } else {
            m_asbOutputs.remove(out);
        }
    }

    void disconnected(OutputStream out) {
        m_asbOutputs.remove(out);
        synchronized (m_heldReplies) {
            m_heldReplies.removeIf(r -> r[0] == out);
        }
    }

    /** A process ID reply: sent now, else held while the device is offline or paused. */
    void processed(OutputStream out, byte[] reply) throws IOException {
        synchronized (m_heldReplies) {
            if (holding()) {
                m_heldReplies.add(new Object[] {out, reply});
                return;
            }
        }
        send(out, reply);
    }

    /** After a change of state: the new ASB to each connection that enabled it, then the held replies. */
    void changed() {
        byte[] asb = m_device.autoStatus();
        for (OutputStream out : m_asbOutputs) {
            try {
                send(out, asb);
            } catch (IOException e) {
                m_asbOutputs.remove(out);
            }
        }
        List<Object[]> replies = new ArrayList<>();
        synchronized (m_heldReplies) {
            if (!holding()) {
                replies.addAll(m_heldReplies);
                m_heldReplies.clear();
            }
        }
        for (Object[] r : replies) {
            try {
                send((OutputStream)r[0], (byte[])r[1]);
            } catch (IOException e) {
                // the connection has gone: its output is no longer waited for
            }
        }
    }

    private void send(OutputStream out, byte[] data) throws IOException {
        synchronized (out) {
            out.write(data);
            out.flush();
        }
    }
}
