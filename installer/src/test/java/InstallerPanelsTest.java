/*
 * Builds the installer's custom panels on a HostSession, finds their Swing controls by type and
 * label, and clicks them. It then checks the session variables and the Next button state that
 * result. A GUIAccess is attached before setupUI because the panels drive the host window's
 * navigation through it.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.FileRegistry;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.HostSession;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What the user enters on a panel reaches the install variables. */
class InstallerPanelsTest {
    @TempDir
    Path dir;

    /**
     * Depth-first search of the component tree for the first component of the given type. With a
     * text, a match must also have that button label, so a text may be given only with a button
     * type, or the cast fails. Returns null when nothing matches, which the callers' next call
     * turns into a NullPointerException.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void jposLocationPanelSetsTheLocationVariables() {
        HostSession s = new HostSession(new FileRegistry(dir.resolve("registry").toFile()));
        // Navigation calls are ignored, since this test looks only at variables.
        s.setGUI(new GUIAccess() {
            public void setNextButtonEnabled(boolean enabled) {
            }

            public void setPreviousButtonEnabled(boolean enabled) {
            }

            public void goNext() {
            }
        });
        // The seed variable has no dollar signs, while the variables the panel writes are read
        // below with them.
        s.setVariable("JPOS_XML_LOCATION", "/opt/pos/jpos.xml");
        JposLocationPanel panel = new JposLocationPanel();
        panel.setupUI(s);
        assertEquals("/opt/pos/jpos.xml", find(panel, JTextField.class, null).getText());

        find(panel, AbstractButton.class, "Use existing jpos.xml file").doClick();
        assertEquals("true", s.getVariable("$MODIFY_JPOS_LOCATION$"));
        // Restore Default writes the bare name jpos.xml, the same default the actions fall back
        // to.
        find(panel, AbstractButton.class, "Restore Default").doClick();
        assertEquals("jpos.xml", s.getVariable("$JPOS_XML_LOCATION$"));
        // A second click turns the flag back to false, so the button toggles.
        find(panel, AbstractButton.class, "Use existing jpos.xml file").doClick();
        assertEquals("false", s.getVariable("$MODIFY_JPOS_LOCATION$"));
    }

    @Test
    void introPanelEnablesNextOnceTheReleaseNotesAreOpened() {
        HostSession s = new HostSession(new FileRegistry(dir.resolve("registry").toFile()));
        // A one-element array lets the anonymous GUIAccess record the state. It starts true, so
        // the next check proves setupUI disabled Next.
        boolean[] next = {true};
        s.setGUI(new GUIAccess() {
            public void setNextButtonEnabled(boolean enabled) {
                next[0] = enabled;
            }

            public void setPreviousButtonEnabled(boolean enabled) {
            }

            public void goNext() {
            }
        });
        // English locale, so the button label looked up below is the English one.
        s.setVariable("INSTALLER_LOCALE", "en");
        IntroPanel panel = new IntroPanel();
        panel.setupUI(s);
        assertFalse(next[0]);
        find(panel, AbstractButton.class, "View Release Notes").doClick();
        assertTrue(next[0]);
    }
}
