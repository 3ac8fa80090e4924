// Example of the host application's part for a line display (stand-in for the POS application): it
// opens a LineDisplay by its logical name in jpos.xml, claims and enables it, makes the calls given
// on the command line one after the other, printing each result and the events, and closes.
// A call is a word and its arguments joined by ':' (text may not hold ':'):
//   text:TEXT[:ATTR]  at:ROW:COL:TEXT[:ATTR]  clear  window:VPROW:VPCOL:VPHEIGHT:VPWIDTH:HEIGHT:WIDTH
//   current:N  scroll:up|down|left|right:UNITS  refresh:N  destroy
//   marquee:up|down|left|right:walk|place:UNITWAIT:REPEATWAIT:TEXT (in a window other than 0)
//   descriptor:N:on|off|blink  glyph:CODE:HEXBYTES  bitmap:FILE:WIDTH:X:Y  setbitmap:N:FILE:WIDTH:X:Y
//   brightness:N  cursor:N  pause:MS (lets a marquee run)
//   directio:COMMAND[:NUMBER] (e.g. directio:101: the next window is a graphic one, for bitmaps)
// A graphic window's sizes and the bitmaps' positions count dots (DMD500: window:0:0:64:256:64:256 is
// its whole screen); a text window's count characters. A bitmap WIDTH of -11 keeps the image's width.
// ATTR is normal, blink or reverse; \e in TEXT stands for ESC (for example "\e|1B" shows bitmap 1).
package local.pos.host;

import java.util.Map;

import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;

public class DisplayExample {

    private static final Map<String, Integer> WORDS = Map.ofEntries(
            Map.entry("normal", LineDisplayConst.DISP_DT_NORMAL),
            Map.entry("blink", LineDisplayConst.DISP_DT_BLINK),
            Map.entry("reverse", LineDisplayConst.DISP_DT_REVERSE),
            Map.entry("up", LineDisplayConst.DISP_MT_UP),
            Map.entry("down", LineDisplayConst.DISP_MT_DOWN),
            Map.entry("left", LineDisplayConst.DISP_MT_LEFT),
            Map.entry("right", LineDisplayConst.DISP_MT_RIGHT),
            Map.entry("walk", LineDisplayConst.DISP_MF_WALK),
            Map.entry("place", LineDisplayConst.DISP_MF_PLACE),
            Map.entry("on", LineDisplayConst.DISP_SD_ON),
            Map.entry("off", LineDisplayConst.DISP_SD_OFF));

    public static void main(String[] args) {
        ReceiptExample.runCommand(args, "T88V_LineDisplay_DMD110", null, (name, calls) ->
                run(new LineDisplay(), name, calls));
    }

    static void run(LineDisplay display, String logicalName, String[] calls) throws JposException {
        display.addStatusUpdateListener(e -> System.out.println("status update " + e.getStatus()));
        display.addErrorListener(e -> System.out.println("error event " + e.getErrorCode() + "/"
                + e.getErrorCodeExtended()));
        display.addDirectIOListener(e -> System.out.println("direct IO event " + e.getEventNumber()));
        ReceiptExample.makeCalls(display, logicalName, () -> System.out.println(logicalName + ": "
                + display.getRows() + " rows of " + display.getColumns() + " columns"), calls, a -> call(display, a));
    }

    private static void call(LineDisplay display, String[] a) throws JposException {
        switch (a[0]) {
            case "text": display.displayText(text(a[1]), word(a, 2)); break;
            case "at": display.displayTextAt(num(a[1]), num(a[2]), text(a[3]), word(a, 4)); break;
            case "clear": display.clearText(); break;
            case "window": display.createWindow(num(a[1]), num(a[2]), num(a[3]), num(a[4]), num(a[5]), num(a[6])); break;
            case "current": display.setCurrentWindow(num(a[1])); break;
            case "scroll": display.scrollText(WORDS.get(a[1]), num(a[2])); break;
            case "refresh": display.refreshWindow(num(a[1])); break;
            case "destroy": display.destroyWindow(); break;
            case "marquee":
                display.setMarqueeType(LineDisplayConst.DISP_MT_INIT);
                display.setMarqueeFormat(WORDS.get(a[2]));
                display.setMarqueeUnitWait(num(a[3]));
                display.setMarqueeRepeatWait(num(a[4]));
                display.displayText(text(a[5]), LineDisplayConst.DISP_DT_NORMAL);
                display.setMarqueeType(WORDS.get(a[1]));
                break;
            case "descriptor": display.setDescriptor(num(a[1]), a[2].equals("blink")
                    ? LineDisplayConst.DISP_SD_BLINK : WORDS.get(a[2])); break;
            case "glyph": display.defineGlyph(num(a[1]), java.util.HexFormat.of().parseHex(a[2])); break;
            case "bitmap": display.displayBitmap(a[1], num(a[2]), num(a[3]), num(a[4])); break;
            case "setbitmap": display.setBitmap(num(a[1]), a[2], num(a[3]), num(a[4]), num(a[5])); break;
            case "brightness": display.setDeviceBrightness(num(a[1])); break;
            case "cursor": display.setCursorType(num(a[1])); break;
            case "directio":
                display.directIO(num(a[1]), new int[] {a.length > 2 ? num(a[2]) : 0}, new byte[1]);
                break;
            case "pause":
                try {
                    Thread.sleep(num(a[1]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                break;
            default: throw new IllegalArgumentException("unknown call " + a[0]);
        }
    }

    private static String text(String s) {
        return s.replace("\\e", "\u001b");
    }

    private static int word(String[] a, int i) {
        return i < a.length ? WORDS.get(a[i]) : LineDisplayConst.DISP_DT_NORMAL;
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }
}
