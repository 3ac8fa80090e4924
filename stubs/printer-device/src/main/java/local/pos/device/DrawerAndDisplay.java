// The cash drawer and line display side of the printer stand-in (PrinterDevice). A drawer hangs on
// the printer's drawer kick connector: the kick commands (ESC p m t1 t2, DLE DC4 1 m t) open it, a
// run closes or opens it by hand with the device state "drawer" ("open" or "closed"), and the
// printer reports it through the drawer bit of its automatic status back (sent when turned on, and
// again whenever the drawer changes), which is what the drawer services read. A line display on the
// printer's port gets its data through the same connection; the record keeps it with the rest.
package local.pos.device;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

class DrawerAndDisplay {

    static final String DRAWER = "drawer";

    private static final byte ESC = 0x1B;
    private static final byte DLE = 0x10;
    private static final byte GS = 0x1D;

    private final PrinterDevice m_device;
    /** The automatic status the printer sends, before the drawer bit is added. */
    private final Supplier<byte[]> m_asb;
    /** Connections that turned automatic status back on (GS a n, n != 0). */
    private final Set<OutputStream> m_asbOutputs = ConcurrentHashMap.newKeySet();

    DrawerAndDisplay(PrinterDevice device, Supplier<byte[]> asb) {
        m_device = device;
        m_asb = asb;
    }

    boolean isDrawerOpen() {
        return "open".equals(m_device.getState(DRAWER, "closed"));
    }

    /**
     * Length of the drawer kick command that starts the pending bytes: 5, 0 when they start no
     * kick, -1 when more bytes are needed to tell.
     */
    static int kickLength(byte[] p) {
        if (p[0] != ESC && p[0] != DLE) {
            return 0;
        }
        if (p.length < 2) {
            return -1;
        }
        if (p[0] == ESC) {
            return p[1] == 'p' ? 5 : 0;
        }
        if (p[1] != 0x14) {
            return 0;
        }
        if (p.length < 3) {
            return -1;
        }
        return p[2] == 1 ? 5 : 0;
    }

    /** A whole command: a drawer kick opens the drawer. Returns whether it was one. */
    boolean kick(byte[] c) {
        if (c.length != 5 || kickLength(c) != 5) {
            return false;
        }
        m_device.setState(DRAWER, "open");
        return true;
    }

    /**
     * Adds the drawer bit to the automatic status a GS a request turns on, and keeps the
     * connection for the automatic status sent when the drawer changes.
     */
    byte[] withDrawer(byte[] c, byte[] reply, OutputStream out) {
        if (c[0] == GS && c[1] == 'a') {
            if (c[2] != 0) {
                m_asbOutputs.add(out);
            } else {
                m_asbOutputs.remove(out);
            }
            if (reply != null && isDrawerOpen()) {
                reply = reply.clone();
                reply[0] |= 0x04;               // ASB byte 1, bit 2: drawer kick connector pin 3
            }
        }
        return reply;
    }

    /** After a state change: a drawer change goes out as automatic status to who asked for it. */
    void stateChanged(String name) {
        if (!DRAWER.equals(name)) {
            return;
        }
        byte[] asb = m_asb.get().clone();
        if (isDrawerOpen()) {
            asb[0] |= 0x04;
        }
        for (OutputStream out : m_asbOutputs) {
            try {
                synchronized (out) {
                    out.write(asb);
                    out.flush();
                }
            } catch (IOException e) {
                m_asbOutputs.remove(out);
            }
        }
    }
}
