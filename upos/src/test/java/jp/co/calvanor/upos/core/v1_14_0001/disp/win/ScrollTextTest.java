/*
 * Checks how scrollText changes the command a text window builds for the display. The window
 * helper creates a window from a viewport size and a logical size, and output reads the latest
 * command as text. Each test writes text with displayTextAt, scrolls, and then inspects
 * getOutputCommand. The class names and escape sequence settings are given before createWindow, as
 * in TextWindowTest's helper. Every window is deleted in a finally block, so a failed assertion
 * still releases it.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import static jp.co.calvanor.upos.core.v1_14_0001.disp.win.TextWindowTest.assertPositionBefore;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;

/**
 * scrollText of a text window: a window wider than its viewport moves its view over the text; a
 * window as large as its viewport moves the characters themselves; a scroll while the marquee
 * gathers text (MarqueeType init) keeps that text; a bad direction or negative units are refused.
 */
class ScrollTextTest {

    /**
     * Logical rows always equal viewport rows, so only the column count can exceed the viewport;
     * iColumns greater than iViewportColumns gives the wider window.
     */
    private static TextWindow window(int iRows, int iViewportColumns, int iColumns) throws Exception {
        CapWindowStruct objCap = new CapWindowStruct();
        objCap.setViewportRows(iRows);
        objCap.setViewportColumns(iViewportColumns);
        objCap.setLogicalRows(iRows);
        objCap.setLogicalColumns(iColumns);
        TextWindow objWindow = new TextWindow();
        objWindow.setInstanceClassName(TextWindowTest.classNames(TextWindow.class));
        objWindow.setCapEscapeSequence(new CapEscapeSequenceStruct());
        objWindow.createWindow(objCap, null, new DisplayPortControl());
        return objWindow;
    }

    private static String output(TextWindow objWindow) {
        // ISO-8859-1 maps each byte from 0 to 255 to exactly one char, so control bytes survive
        // the conversion and string indexes equal byte offsets.
        return new String(objWindow.getOutputCommand(), StandardCharsets.ISO_8859_1);
    }

    @Test
    void aWiderWindowMovesItsViewAndAWindowOfViewportSizeMovesItsText() throws Exception {
        TextWindow objWide = window(1, 10, 30);
        try {
            // Twenty-six letters fill columns 0 to 25 of a 30-column row, while the 10-column
            // viewport first shows columns 0 to 9, "ABCDEFGHIJ".
            objWide.displayTextAt(0, 0, "ABCDEFGHIJKLMNOPQRSTUVWXYZ", 0, 998);
            // Direction 3 scrolls left: 5 units move the view to columns 5 to 14, "FGHIJKLMNO",
            // and letters A to E leave the view.
            objWide.scrollText(3, 5);                                    // left
            assertTrue(output(objWide).contains("FGHIJKLMNO"), output(objWide));
            assertFalse(output(objWide).contains("ABCDE"), output(objWide));
            // Direction 4 moves the view back by 2, from column 5 to column 3, so columns 3 to 12
            // give "DEFGHIJKLM".
            objWide.scrollText(4, 2);                                    // right
            assertTrue(output(objWide).contains("DEFGHIJKLM"), output(objWide));
        } finally {
            objWide.deleteBaseDisplayWindow();
        }

        // The logical size equals the viewport size, so there is no hidden text to bring into view
        // and the scroll must move the characters themselves.
        TextWindow objFull = window(2, 20, 20);
        try {
            objFull.displayTextAt(0, 0, "HELLO", 0, 998);
            objFull.displayTextAt(1, 0, "WORLD", 0, 998);
            // One row up moves WORLD from row 2 to row 1 and drops HELLO, so the new command
            // places WORLD at column 1, row 1.
            objFull.scrollText(1, 1);                                    // up
            assertFalse(output(objFull).contains("HELLO"), output(objFull));
            assertPositionBefore(objFull.getOutputCommand(), 1, 1, "WORLD");
        } finally {
            objFull.deleteBaseDisplayWindow();
        }
    }

    @Test
    void aScrollWhileTheMarqueeGathersTextKeepsTheText() throws Exception {
        TextWindow objWindow = window(1, 10, 30);
        try {
            objWindow.setMarqueeType(5);                                 // init: the text is gathered
            objWindow.displayTextAt(0, 0, "Sale", 0, 998);
            objWindow.scrollText(3, 1);
            // Column 4 lies right after the four letters of "Sale", so the gathered text only
            // reads "Sale today" if the scroll kept "Sale" where it was.
            objWindow.displayTextAt(0, 4, " today", 0, 998);
            objWindow.setMarqueeType(0);                                 // the window takes it back
            assertTrue(output(objWindow).contains("Sale today"), output(objWindow));
        } finally {
            objWindow.deleteBaseDisplayWindow();
        }
    }

    @Test
    void badDirectionAndNegativeUnitsAreRefused() throws Exception {
        TextWindow objWindow = window(1, 10, 30);
        try {
            // Direction 7 is not one of the directions used above, and -1 is a negative unit
            // count; both calls throw IllegalParameterException with the same error code, 1004.
            assertEquals(1004, assertThrows(IllegalParameterException.class,
                    () -> objWindow.scrollText(7, 1)).getErrorCode());
            assertEquals(1004, assertThrows(IllegalParameterException.class,
                    () -> objWindow.scrollText(3, -1)).getErrorCode());
        } finally {
            objWindow.deleteBaseDisplayWindow();
        }
    }
}
