/*
 * Asks AnalyzeTextData whether one UTF-8 encoded character is full width, given the priority fonts
 * as a Vector of font numbers. fullWidth encodes the string and wraps the font list, and each
 * assertion varies the character or the font list.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Character widths of the UTF-8 text of this core's displays (DMD70 with CharacterSet 997): the
 * width tables of epson/disp are searched in the order of the priority fonts, the first table that
 * knows the character decides, and a character no table knows is half width.
 */
class CharacterWidthTest {

    /**
     * The Vector keeps the order of the varargs, and that order is the order in which the width
     * tables are searched.
     */
    private static boolean fullWidth(String strCharacter, Integer... aiFonts) {
        return new AnalyzeTextData().isFullWidthChar(strCharacter.getBytes(StandardCharsets.UTF_8),
                new Vector<>(List.of(aiFonts)));
    }

    @Test
    void theFirstTableThatKnowsTheCharacterDecides() {
        // ANK and Japanese first, as the service orders them in UTF-8 mode; Korean after them
        assertEquals(false, fullWidth("A", 0, 11, 41));
        assertEquals(true, fullWidth("\uac00", 0, 11, 41));        // Hangul syllable: Korean table
        assertEquals(true, fullWidth("\u3042", 0, 11, 41));        // Hiragana: Japanese table
        assertEquals(false, fullWidth("\uff71", 0, 11, 41));       // half-width Katakana
        // without the Korean table no table knows Hangul: half width
        assertEquals(false, fullWidth("\uac00", 0, 11, 21));
    }
}
