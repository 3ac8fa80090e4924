// Example of the host application's part for a cash drawer (stand-in for the POS application): it
// opens a CashDrawer by its logical name in jpos.xml, claims and enables it, makes the calls given
// on the command line one after the other, printing each result and the status events, and closes.
// The calls: open (openDrawer), opened (prints DrawerOpened),
// wait:BEEPTIMEOUT:FREQUENCY:DURATION:DELAY (waitForDrawerClose), disable and enable (DeviceEnabled).
package local.pos.host;

import jpos.CashDrawer;
import jpos.JposException;

public class DrawerExample {

    static {
        // the JDK's SAX parser reads jpos.xml (see ReceiptExample)
        if (System.getProperty("javax.xml.parsers.SAXParserFactory") == null) {
            System.setProperty("javax.xml.parsers.SAXParserFactory",
                    "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
        }
    }

    public static void main(String[] args) {
        String logicalName = "T88V_CashDrawer_Standard";
        int first = 0;
        if (args.length >= 2 && args[0].equals("--name")) {
            logicalName = args[1];
            first = 2;
        }
        try {
            run(new CashDrawer(), logicalName, java.util.Arrays.copyOfRange(args, first, args.length));
        } catch (JposException e) {
            System.out.println("JposException " + e.getErrorCode() + "/" + e.getErrorCodeExtended() + ": "
                    + e.getMessage());
            for (Throwable cause = e.getOrigException(); cause != null; cause = cause.getCause()) {
                System.out.println("  caused by " + cause);
            }
            System.exit(1);
        }
    }

    static void run(CashDrawer drawer, String logicalName, String[] calls) throws JposException {
        drawer.addStatusUpdateListener(e -> System.out.println("status update " + e.getStatus()));
        drawer.addErrorListener(e -> System.out.println("error event " + e.getErrorCode() + "/"
                + e.getErrorCodeExtended()));
        drawer.addDirectIOListener(e -> System.out.println("direct IO event " + e.getEventNumber()));
        drawer.open(logicalName);
        try {
            drawer.claim(1000);
            drawer.setDeviceEnabled(true);
            for (String call : calls) {
                String[] a = call.split(":");
                try {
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
                    System.out.println(call + ": done");
                } catch (JposException e) {
                    System.out.println(call + ": JposException " + e.getErrorCode() + "/"
                            + e.getErrorCodeExtended() + ": " + e.getMessage());
                }
            }
        } finally {
            drawer.close();
        }
    }
}
