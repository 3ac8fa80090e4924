/*
 * Builds a window of 2 rows by 20 columns and checks the bytes that displayTextAt leaves in
 * getOutputCommand. Each piece of text must follow the position command US $ with its 1-based
 * column and row. Empty text must leave a command of length zero. The public helpers classNames,
 * twoRowsOfTwenty and assertPositionBefore are also called from ScrollTextTest in this package.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.ClassNameStruct;

/**
 * Text window of this core's line display services (DMD110, DMD210, DMD500): displayTextAt turns
 * text into the display command, each piece after the cursor position command of its row and
 * column; empty text adds nothing to send. The m core's test (DisplayTextAtTest) uses its helpers.
 */
public class TextWindowTest {

    /** The class names the display settings give for a text window, in the package of the given one. */
    public static ClassNameStruct classNames(Class<?> clsWindow) {
        // The helper class names are derived from the package of the given window class. For
        // example, TextWindow in the disp.win package gives "<that package>.TextMarquee", so a
        // window class from another package gets helpers from its own package.
        String strPackage = clsWindow.getPackage().getName() + ".";
        ClassNameStruct objClassName = new ClassNameStruct();
        objClassName.setTextDisplayData(strPackage + "TextDisplayData");
        objClassName.setAnalyzeTextData(strPackage + "AnalyzeTextData");
        objClassName.setTextMarquee(strPackage + "TextMarquee");
        objClassName.setTextTeletype(strPackage + "TextTeletype");
        return objClassName;
    }

    /** A window of 2 rows of 20 columns. */
    public static CapWindowStruct twoRowsOfTwenty() {
        // The logical size equals the viewport size, so the whole window is visible and no
        // scrolling is needed.
        CapWindowStruct objCap = new CapWindowStruct();
        objCap.setViewportRows(2);
        objCap.setViewportColumns(20);
        objCap.setLogicalRows(2);
        objCap.setLogicalColumns(20);
        return objCap;
    }

    private static TextWindow window() throws Exception {
        TextWindow objWindow = new TextWindow();
        objWindow.setInstanceClassName(classNames(TextWindow.class));
        objWindow.setCapEscapeSequence(new CapEscapeSequenceStruct());
        objWindow.createWindow(twoRowsOfTwenty(), null, new DisplayPortControl());
        return objWindow;
    }

    @Test
    void textBecomesTheCommandAtItsRowAndColumn() throws Exception {
        TextWindow objWindow = window();
        try {
            // The first argument of displayTextAt is the 0-based row and the second the 0-based
            // column; the command carries both as 1-based values, column first.
            objWindow.displayTextAt(0, 0, "HELLO", 0, 998);
            assertPositionBefore(objWindow.getOutputCommand(), 1, 1, "HELLO");
            objWindow.displayTextAt(1, 3, "WORLD", 0, 998);
            // Row 1, column 3 become column byte 4 and row byte 2.
            assertPositionBefore(objWindow.getOutputCommand(), 4, 2, "WORLD");
        } finally {
            objWindow.deleteBaseDisplayWindow();
        }
    }

    @Test
    void emptyTextSendsNothing() throws Exception {
        TextWindow objWindow = window();
        try {
            objWindow.displayTextAt(0, 0, "HELLO", 0, 998);
            objWindow.displayTextAt(0, 5, "", 0, 998);
            // The length is read right after the empty call, so the bytes written earlier for
            // HELLO are not part of this command.
            assertEquals(0, objWindow.getOutputCommand().length);
        } finally {
            objWindow.deleteBaseDisplayWindow();
        }
    }

    /** US $ x y (1-based column and row) stands before the text, with no other position between. */
    public static void assertPositionBefore(byte[] abyCommand, int iX, int iY, String strText) {
        String strCommand = new String(abyCommand, StandardCharsets.ISO_8859_1);
        // The text must start after index 0, because its position command has to come before it.
        int iText = strCommand.indexOf(strText);
        assertTrue(iText > 0, strText + " is not in the command");
        // lastIndexOf starting from the text finds the US $ nearest before it, so the position of
        // an earlier piece in the same command is never read.
        int iPosition = strCommand.lastIndexOf("\u001f$", iText);
        assertTrue(iPosition >= 0, "no position command before " + strText);
        // The column and row are raw byte values, not digits: column 4 is byte 0x04, compared as a
        // char with the int 4.
        assertEquals(iX, strCommand.charAt(iPosition + 2), "column of " + strText);
        assertEquals(iY, strCommand.charAt(iPosition + 3), "row of " + strText);
    }
}
