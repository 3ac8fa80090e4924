package local.pos.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.TimeUnit;

import jpos.MSR;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MSR: swipes typed on the keyboard (the hook stand-in's input file) reach the MX112 service
 * of jpos.xml through the hook driver, which cuts them into tracks by their sentinels; the
 * service decodes them and the example prints the card's fields, or the error of a bad swipe.
 */
class MsrExampleTest {

    @TempDir
    static Path dir;
    static Path keys;

    @BeforeAll
    static void keyboard() throws Exception {
        keys = Files.createFile(dir.resolve("keys"));
        System.setProperty("keyboard.hook.input", keys.toString());
    }

    @AfterAll
    static void noKeyboard() {
        System.clearProperty("keyboard.hook.input");
    }

    /** Runs the example for the given swipes, typed once it waits for them, and gives its output. */
    private static String swipe(int tracks, String... cards) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread example = TestHost.start(out, "Swipe",
                print -> MsrExample.read(new MSR(), "MSR_MX112", tracks, cards.length, 10, print));
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        for (String card : cards) {
            Files.writeString(keys, card + "\n", StandardOpenOption.APPEND);
            int lines = out.toString(StandardCharsets.UTF_8).split("\n").length;
            while (out.toString(StandardCharsets.UTF_8).split("\n").length == lines && System.nanoTime() < end) {
                Thread.sleep(10);
            }
        }
        example.join(TimeUnit.SECONDS.toMillis(15));
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void swipedCardsAreDecodedIntoTheirFields() throws Exception {
        String out = swipe(7,
                "%B4111111111111111^DOE/JOHN A.MR^2512101123456?;4111111111111111=2512101123?+0123456789?",
                ";5500000000000004=2709201?");
        assertEquals("Swipe 2 card(s) on MSR_MX112\n"
                + "track1 B4111111111111111^DOE/JOHN A.MR^2512101123456\n"
                + "track2 4111111111111111=2512101123\n"
                + "track3 0123456789\n"
                + "account 4111111111111111 expires 2512 service 101\n"
                + "name MR|JOHN|A|DOE\n"
                + "track1 \n"
                + "track2 5500000000000004=2709201\n"
                + "track3 \n"
                + "account 5500000000000004 expires 2709 service 201\n"
                + "name |||\n", out);
    }

    @Test
    void badSwipesAreErrorsOnlyOnTheTracksRead() throws Exception {
        String bad = "B4111111111111111^DOE/JOHN^2512101?;4111111111111111=2512101?";
        // No start sentinel on track 1: JPOS_E_EXTENDED, MSR_ERROR_START. Tracks 1 and 2 that
        // disagree on the account: 106/8011.
        assertEquals("Swipe 2 card(s) on MSR_MX112\n"
                + "error event 114/201\n"
                + "error event 106/8011\n",
                swipe(7, bad, "%B4111111111111111^DOE/JOHN^2512101?;4222222222222=2512101?"));
        // Track 2 alone read: the fields come from track 2, and a bad track 1 is no error.
        assertEquals("Swipe 2 card(s) on MSR_MX112\n"
                + "track1 \n"
                + "track2 4111111111111111=2512101\n"
                + "track3 \n"
                + "account 4111111111111111 expires 2512 service 101\n"
                + "name |||\n"
                + "track1 \n"
                + "track2 \n"
                + "track3 \n"
                + "account  expires  service \n"
                + "name |||\n",
                swipe(2, "%B4111111111111111^DOE/JOHN^2512101?;4111111111111111=2512101?", "B4111111111111111^DOE/JOHN^2512101?"));
    }
}
