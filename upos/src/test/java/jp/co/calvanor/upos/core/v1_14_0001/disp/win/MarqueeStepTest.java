package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.disp.win.CapWindowStruct;

/**
 * Steps of a left marquee over a window of 8 columns seen through 4 (MarqueeType left, 3): each
 * step shows the next column of the text; walk (format 0) brings the text in at the right edge,
 * place (format 1) lays it down from the left; after the last column the marquee starts over,
 * and a refresh there shows the last step again.
 */
class MarqueeStepTest {

    /** The text the window holds at MarqueeType init, as the marquee gets it when it starts. */
    private static TextDisplayData textOfEightColumns(CapWindowStruct objCap) throws Exception {
        TextWindow objWindow = new TextWindow();
        objWindow.setInstanceClassName(TextWindowTest.classNames(TextWindow.class));
        objWindow.setCapEscapeSequence(new CapEscapeSequenceStruct());
        objWindow.createWindow(objCap, null, new DisplayPortControl());
        try {
            objWindow.setMarqueeType(5);
            objWindow.displayTextAt(0, 0, "ABCDEFGH", 0, 998);
            return (TextDisplayData) objWindow.m_objMarquee.getTextDisplayData().clone();
        } finally {
            objWindow.deleteBaseDisplayWindow();
        }
    }

    /** A left marquee in the given format. */
    private static TextMarquee leftMarquee(int iFormat) throws Exception {
        CapWindowStruct objCap = new CapWindowStruct();
        objCap.setViewportRows(1);
        objCap.setViewportColumns(4);
        objCap.setLogicalRows(1);
        objCap.setLogicalColumns(8);
        TextMarquee objMarquee = new TextMarquee();
        objMarquee.setCapWindowStruct(objCap);
        objMarquee.setMarqueeFormat(iFormat);
        objMarquee.setMarqueeType(3);
        objMarquee.setTextDisplayData(textOfEightColumns(objCap));
        return objMarquee;
    }

    /** The commands of the first steps of a left marquee in the given format. */
    private static List<String> leftSteps(int iFormat, int iSteps) throws Exception {
        TextMarquee objMarquee = leftMarquee(iFormat);
        List<String> steps = new ArrayList<>();
        for (int i = 0; i < iSteps; i++) {
            objMarquee.createNextOutputData();
            steps.add(new String(objMarquee.getOutputCommand(), StandardCharsets.ISO_8859_1));
        }
        return steps;
    }

    /** The letters a step shows. */
    private static List<String> shown(List<String> steps) {
        List<String> shown = new ArrayList<>();
        for (String step : steps) {
            shown.add(step.replaceAll("[^A-H]", ""));
        }
        return shown;
    }

    @Test
    void walkAndPlaceShowOneMoreColumnEachStepAndStartOver() throws Exception {
        List<String> expected = List.of("A", "AB", "ABC", "ABCD", "BCDE", "CDEF", "DEFG", "EFGH", "A");

        List<String> walk = leftSteps(0, 9);
        assertEquals(expected, shown(walk));
        // walk: the first column comes in at the viewport's right edge, after three blanks
        assertTrue(walk.get(0).contains("\u007f\u007f\u007fA"), walk.get(0));

        List<String> place = leftSteps(1, 9);
        assertEquals(expected, shown(place));
        // place: the first column is laid down at the left, right after the cursor position
        assertTrue(place.get(0).contains("\u001f$\u0001\u0001A"), place.get(0));
    }

    @Test
    void aRefreshAfterTheLastStepShowsThatStepAgain() throws Exception {
        TextMarquee objMarquee = leftMarquee(0);
        // the display thread has shown the 8 steps of a pass and built the next one
        for (int i = 0; i < 9; i++) {
            objMarquee.createNextOutputData();
        }
        objMarquee.createRefreshCommand();
        String refresh = new String(objMarquee.getOutputCommand(), StandardCharsets.ISO_8859_1);
        assertEquals(List.of("EFGH"), shown(List.of(refresh)));
    }
}
