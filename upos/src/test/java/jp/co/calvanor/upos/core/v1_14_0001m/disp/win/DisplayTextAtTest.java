/*
 * Creates a text window on a two-row, twenty-column screen with an empty escape sequence cap
 * struct, and checks the output command after each displayTextAt call. In the call, positions are
 * zero-based and given as row then column. In the cursor check they are one-based and given as
 * column then row, so row 1, column 3 becomes 4, 2.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

import static jp.co.calvanor.upos.core.v1_14_0001.disp.win.TextWindowTest.assertPositionBefore;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_14_0001.disp.win.TextWindowTest;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.io.DisplayPortControl;

/**
 * displayTextAt of a line display's text window (the T70II displays run on this core): the text
 * goes out after the cursor position command of its row and column, and a second call at another
 * place moves the cursor there first.
 */
class DisplayTextAtTest {

    @Test
    void textIsWrittenAtTheRowAndColumnGiven() throws Exception {
        TextWindow objWindow = new TextWindow();
        objWindow.setInstanceClassName(TextWindowTest.classNames(TextWindow.class));
        objWindow.setCapEscapeSequence(new CapEscapeSequenceStruct());
        objWindow.createWindow(TextWindowTest.twoRowsOfTwenty(), null, new DisplayPortControl());
        try {
            objWindow.displayTextAt(0, 0, "HELLO", 0, 998);
            assertPositionBefore(objWindow.getOutputCommand(), 1, 1, "HELLO");
            objWindow.displayTextAt(1, 3, "WORLD", 0, 998);
            assertPositionBefore(objWindow.getOutputCommand(), 4, 2, "WORLD");
        } finally {
            // The window is deleted in finally, so it is released even when an assertion fails.
            objWindow.deleteBaseDisplayWindow();
        }
    }
}
