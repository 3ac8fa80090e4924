/*
 * Tests that each installer rule answers as expected for values the installer host would give it.
 * Each test builds a fresh host session backed by a registry in a temporary directory, sets the
 * variables a rule reads, and hands the session to the rule through reflection before asking for
 * its answer. Some tests also set up outside conditions the rule checks: a lock held by another
 * process, a library file with a version block, or the reported OS version.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.CustomCodeRule;
import com.zerog.ia.api.pub.FileRegistry;
import com.zerog.ia.api.pub.HostSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules' answers, as the host asks them. */
class InstallerRulesTest {
    @TempDir
    Path dir;

    /**
     * Puts the session into the rule's private ruleProxy field and then calls evaluateRule, so the
     * rule reads whatever was set on this session.
     */
    private boolean answer(CustomCodeRule rule, HostSession session) throws Exception {
        java.lang.reflect.Field proxy = CustomCodeRule.class.getDeclaredField("ruleProxy");
        proxy.setAccessible(true);
        proxy.set(rule, session);
        return rule.evaluateRule();
    }

    private HostSession session() {
        // A new registry directory under the per-test temporary directory, so no test sees another
        // test's variables.
        return new HostSession(new FileRegistry(dir.resolve("registry").toFile()));
    }

    @Test
    void featureRulesApproveOnlyEarlierFeaturesOnAPatchInstall() throws Exception {
        HostSession s = session();
        s.setVariable("$CHOSEN_INSTALL_FEATURE_LIST$", "Services,SetupPOS");
        assertTrue(answer(new FeatureDocRule(), s));
        // Once the status is set, the test expects the services rule to stay true and the doc rule
        // to turn false for the same feature list.
        s.setVariable("$INSTALLER_VERSION_STATUS$", "1");
        assertTrue(answer(new FeatureServicesRule(), s));
        assertFalse(answer(new FeatureDocRule(), s));
    }

    @Test
    void installerVersionRuleAnswersWhetherTheRegisteredVersionIsAtLeastItsOwn() throws Exception {
        HostSession s = session();
        // With no registered components the rule answers false.
        assertFalse(answer(new InstallerVersionRule(), s));
        s.setVariable("$REG_COMPONENT_COUNT$", 1);
        s.setVariable("$REG_COMPONENT_LOCATIONS$", "/opt/pos");
        s.setVariable("$REG_COMPONENT_VERSIONS$", "1.10");
        assertTrue(answer(new InstallerVersionRule(), s));
        // "1.10" is expected to pass and "1.9.2" to fail, so the versions must be compared by more
        // than their string order.
        s.setVariable("$REG_COMPONENT_VERSIONS$", "1.9.2");
        assertFalse(answer(new InstallerVersionRule(), s));
    }

    @Test
    void multipleInstanceRuleIsTrueWhileAnotherInstallerRuns() throws Exception {
        String lock = System.getenv("TMPDIR") + "/JavaPOSInstall.lock";
        // With -n, flock fails at once rather than waiting if the lock is already taken. It prints
        // "held" only after it has the lock.
        Process other = new ProcessBuilder("flock", "-n", lock, "-c", "echo held; exec sleep 30").start();
        try {
            // Blocks until "held" arrives, so the lock is held before the rule is asked.
            assertEquals("held", new BufferedReader(new InputStreamReader(other.getInputStream())).readLine());
            assertTrue(answer(new MultipleInstanceRule(), session()));
        } finally {
            // the lock is held by flock's child too: end both and wait for both, before asking again
            List<ProcessHandle> children = other.descendants().collect(Collectors.toList());
            children.forEach(ProcessHandle::destroy);
            other.destroy();
            other.waitFor();
            children.forEach(p -> p.onExit().join());
        }
        // Both processes have exited, so the lock is free and the rule should answer false.
        assertFalse(answer(new MultipleInstanceRule(), session()));
    }

    @Test
    void copyLibRuleCopiesWhenTheInstalledLibraryIsMissingNotWhenCurrent() throws Exception {
        HostSession s = session();
        s.setVariable("SYSTEM", dir.toString());
        assertTrue(answer(new CopyMSVCR71Rule(), s));
        File dll = new File(dir + "\\msvcr71.dll");
        // The file now reports version 7.10.3052.4.
        Files.write(dll.toPath(), versionBlock(7, 10, 3052, 4));
        assertFalse(answer(new CopyMSVCR71Rule(), s));
    }

    @Test
    void beforeWindows8RuleIsFalseOnWindows81And10() throws Exception {
        String version = System.getProperty("os.version");
        try {
            System.setProperty("os.version", "6.1");
            assertTrue(answer(new IsBeforeWindows8Rule(), session()));
            System.setProperty("os.version", "6.3");
            assertFalse(answer(new IsBeforeWindows8Rule(), session()));
            System.setProperty("os.version", "10.0");
            assertFalse(answer(new IsBeforeWindows8Rule(), session()));
        } finally {
            // Restores the real value so later tests see the actual OS version.
            System.setProperty("os.version", version);
        }
    }

    /** A library's fixed version block: signature, structure version, file version. */
    private static byte[] versionBlock(int major, int minor, int build, int revision) {
        // 64 zero bytes in little-endian order, with the block starting at offset 20. For example,
        // 7.10.3052.4 is written as 0x0007000A and then 0x0BEC0004.
        ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        b.position(20);
        b.putInt(0xFEEF04BD).putInt(0x10000).putInt(major << 16 | minor).putInt(build << 16 | revision);
        return b.array();
    }
}
