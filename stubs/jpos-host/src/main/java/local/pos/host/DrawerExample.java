// Example of the host application's part for a cash drawer (stand-in for the POS application): it
// opens a CashDrawer by its logical name in jpos.xml, claims and enables it, makes the calls given
// on the command line one after the other, printing each result and the status events, and closes.
// The calls: open (openDrawer), opened (prints DrawerOpened),
// wait:BEEPTIMEOUT:FREQUENCY:DURATION:DELAY (waitForDrawerClose), disable and enable (DeviceEnabled).
package local.pos.host;

import jpos.CashDrawer;
import jpos.JposException;

public class DrawerExample {

    public static void main(String[] args) {
        ReceiptExample.runCommand(args, "T88V_CashDrawer_Standard", null, (name, calls) ->
                run(new CashDrawer(), name, calls));
    }

    static void run(CashDrawer drawer, String logicalName, String[] calls) throws JposException {
        drawer.addStatusUpdateListener(e -> System.out.println("status update " + e.getStatus()));
        drawer.addErrorListener(e -> System.out.println("error event " + e.getErrorCode() + "/"
                + e.getErrorCodeExtended()));
        drawer.addDirectIOListener(e -> System.out.println("direct IO event " + e.getEventNumber()));
        ReceiptExample.makeCalls(drawer, logicalName, () -> { }, calls, a -> {
            switch (a[0]) {
                case "open": drawer.openDrawer(); break;
                case "opened": System.out.println("DrawerOpened " + drawer.getDrawerOpened()); break;
                case "wait":
                    drawer.waitForDrawerClose(Integer.parseInt(a[1]), Integer.parseInt(a[2]),
                            Integer.parseInt(a[3]), Integer.parseInt(a[4]));
                    break;
                case "disable": drawer.setDeviceEnabled(false); break;
                case "enable": drawer.setDeviceEnabled(true); break;
                default: throw new IllegalArgumentException("unknown call " + a[0]);
            }
        });
    }
}
