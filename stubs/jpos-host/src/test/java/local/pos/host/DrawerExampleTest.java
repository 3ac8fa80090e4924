package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.Map;

import jpos.CashDrawer;
import jpos.JposConst;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.Test;

/**
 * The host opens the T88V's drawer of jpos.xml through the CashDrawer control, the loader and
 * the factory, against the printer stand-in: the drawer opens, reads back open, is closed by hand
 * on the stand-in, and waitForDrawerClose returns; opening while disabled is refused.
 */
class DrawerExampleTest {

    private static final String DRAWER = "T88V_CashDrawer_Standard";

    @Test
    void opensReadsOpenAndWaitsUntilClosedByHand() throws Exception {
        try (PrinterDevice device = TestHost.device("T88V", DRAWER)) {
            CashDrawer drawer = new CashDrawer();
            // the person at the till closes the drawer once the host has seen it open
            String[] calls = {"opened", "open", "wait:100:1000:100:50", "opened", "disable", "open"};
            String lines = TestHost.printed(() -> assertTimeoutPreemptively(Duration.ofSeconds(30),
                    () -> DrawerExample.run(drawer, DRAWER, calls)),
                    Map.of("open: done", () -> device.setState("drawer", "closed")));

            assertEquals(JposConst.JPOS_S_CLOSED, drawer.getState());
            assertTrue(lines.indexOf("DrawerOpened false") < lines.indexOf("open: done"), lines);
            assertTrue(lines.contains("wait:100:1000:100:50: done\nDrawerOpened false"), lines);
            assertTrue(lines.contains("open: JposException 105/"), lines);
            assertTrue(lines.contains("status update 1\n"), lines);   // CASH_SUE_DRAWEROPEN
            // the kick on pin 2 (DLE DC4 1 0 t or ESC p 0 t1 t2) went to the printer once
            String received = TestHost.received(device);
            int kicks = received.split("\u0010\u0014\u0001\u0000|\u001bp\u0000", -1).length - 1;
            assertEquals(1, kicks, received);
        }
    }
}
