// The cash drawer and line display side of the printer stand-in (PrinterDevice). A drawer hangs on
// the printer's drawer kick connector: the kick commands (ESC p m t1 t2, DLE DC4 1 m t) open it, a
// run closes or opens it by hand with the device state "drawer" ("open" or "closed"), and the
// printer reports it through the drawer bit of its automatic status back (PrinterDevice.autoStatus,
// sent when turned on and again on every change of state), which is what the drawer services
// read. A line display on the printer's port gets its data through the same connection; the record keeps it with the rest.
package local.pos.device;

class DrawerAndDisplay {

    static final String DRAWER = "drawer";

    private static final byte ESC = 0x1B;
    private static final byte DLE = 0x10;

    private final PrinterDevice m_device;

    DrawerAndDisplay(PrinterDevice device) {
        m_device = device;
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
        // Any kick opens the drawer, whatever pin m and pulse times it names, whereas a real
        // printer pulses only the connector pin that m selects.
        m_device.setState(DRAWER, "open");
        return true;
    }
}
