package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import local.pos.device.PrinterDevice;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host opens the T88V's DMD110 display of jpos.xml through the LineDisplay control, the
 * loader and the factory, and displays text, a window it scrolls and a marquee, against the
 * printer stand-in on free loopback ports; the mistakes the service checks come back as
 * JposExceptions.
 */
class DisplayExampleTest {

    private static final String DISPLAY = "T88V_LineDisplay_DMD110";

    /** Runs the example's calls and gives what it printed. */
    static String run(String logicalName, String... calls) throws Exception {
        LineDisplay display = new LineDisplay();
        String printed = TestHost.printed(() -> DisplayExample.run(display, logicalName, calls), Map.of());
        assertEquals(JposConst.JPOS_S_CLOSED, display.getState());
        return printed;
    }

    @Test
    void displaysTextAndAWindowItScrolls() throws Exception {
        try (PrinterDevice device = TestHost.device("T88V", DISPLAY)) {

            String printed = run(DISPLAY, "at:0:0:Hello", "at:1:0:World:blink", "window:0:0:1:10:1:30",
                    "text:ABCDEFGHIJKLMNOPQRSTUVWXYZ", "scroll:left:5", "destroy");

            assertTrue(printed.contains("2 rows of 20 columns"), printed);
            assertEquals(6, printed.split(": done", -1).length - 1, printed);
            String received = TestHost.receivedUpTo(device, "FGHIJKLMNO");
            // each line after the cursor position (US $ column row), the second one blinking (US E n)
            assertTrue(received.contains("\u001f$\u0001\u0001\u001f\u0001Hello"), received);
            int blink = received.indexOf("\u001fE\u0010");
            assertTrue(blink >= 0 && blink < received.indexOf("\u001f$\u0001\u0002\u001f\u0001World"), received);
            // the window of 10 shows its first 10 columns, then, scrolled by 5, the next ones
            int window = received.indexOf("ABCDEFGHIJ\u001f");
            assertTrue(window > 0 && received.indexOf("FGHIJKLMNO", window) > window, received);
        }
    }

    @Test
    void aMarqueeStepsOnItsOwn() throws Exception {
        try (PrinterDevice device = TestHost.device("T88V", DISPLAY)) {
            // the steps come from the service's marquee thread: the host waits for them
            LineDisplay display = new LineDisplay();
            display.open(DISPLAY);
            try {
                display.claim(1000);
                display.setDeviceEnabled(true);
                display.createWindow(0, 0, 1, 20, 1, 40);
                display.setMarqueeType(LineDisplayConst.DISP_MT_INIT);
                display.setMarqueeFormat(LineDisplayConst.DISP_MF_WALK);
                display.setMarqueeUnitWait(10);
                display.displayText("Sale", LineDisplayConst.DISP_DT_NORMAL);
                display.setMarqueeType(LineDisplayConst.DISP_MT_LEFT);
                // walk: the text comes in at the viewport's right edge, one column a step
                String second = "\u007f".repeat(18) + "Sa\u001bW";
                String received = TestHost.receivedUpTo(device, second);
                int first = received.indexOf("\u007f".repeat(19) + "S\u001bW");
                assertTrue(first >= 0 && first < received.indexOf(second), received);
            } finally {
                display.close();
            }
        }
    }

    @Test
    void mistakesTheServiceChecksComeBackAsExceptions() throws Exception {
        try (PrinterDevice device = TestHost.device("T88V", DISPLAY)) {

            String printed = run(DISPLAY, "current:3", "at:0:25:Too far", "window:3:0:1:5:1:5",
                    "window:0:0:1:20:1:20", "marquee:left:walk:100:100:Same size");

            assertTrue(printed.contains("current:3: JposException 106/1004"), printed);
            assertTrue(printed.contains("at:0:25:Too far: JposException 106/1004"), printed);
            assertTrue(printed.contains("window:3:0:1:5:1:5: JposException 106/1004"), printed);
            assertTrue(printed.contains("marquee:left:walk:100:100:Same size: JposException 106/"), printed);
            assertTrue(!TestHost.received(device).contains("Too far"));
        }
    }

    @Test
    void aGraphicWindowShowsBitmaps(@TempDir Path dir) throws Exception {
        // 32 x 16 dots, the upper 8 rows black: its first 8-dot band is 32 columns of 0xFF
        BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < 32; x++) {
            for (int y = 8; y < 16; y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        String file = dir.resolve("logo.bmp").toString();
        ImageIO.write(image, "bmp", dir.resolve("logo.bmp").toFile());
        String dmd500 = "T88V_LineDisplay_DMD500";
        try (PrinterDevice device = TestHost.device("T88V", dmd500)) {

            // a graphic window counts dots: the DMD500's whole screen is 64 rows of 256
            String printed = run(dmd500, "setbitmap:1:" + file + ":-11:0:0", "directio:101",
                    "window:0:0:64:256:64:256", "bitmap:" + file + ":-11:96:16", "text:AB\\e|1BCD");

            assertEquals(5, printed.split(": done", -1).length - 1, printed);
            String received = TestHost.receivedUpTo(device, "CD");
            // the image's column data, downloaded with the window and drawn by displayBitmap
            String band = "\u001b*\u0000\u0020\u0000" + "\u00ff".repeat(32);
            int download = received.indexOf(band);
            assertTrue(download >= 0 && received.indexOf(band, download + 1) > download, received);
            // the downloaded image 1 shown between the text (US ( F)
            int ab = received.lastIndexOf("AB");
            int shown = received.indexOf("\u001f(F", ab);
            assertTrue(ab > 0 && shown > ab && received.indexOf("CD", shown) > shown, received);
        }
    }
}
