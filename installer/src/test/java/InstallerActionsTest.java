/*
 * Runs the installer's custom actions against a fresh HostSession, whose registry is a file in a
 * JUnit temporary folder, and checks what they leave in files and session variables. Most tests
 * build a jpos113.jar in that folder and point USER_MAGIC_FOLDER_2 at it. They then run install or
 * uninstall and read back the jar, the variables or the registry. Two tests write the host's
 * registry file under /var, so restoreHostRegistry puts the machine's copy back after every test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zerog.ia.api.pub.FileRegistry;
import com.zerog.ia.api.pub.HostSession;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The actions' results on the install folder's files. */
class InstallerActionsTest {
    @TempDir
    Path dir;

    /**
     * The registry file does not exist yet, so each session starts with only the Session Manager
     * and Volatile Environment keys that FileRegistry supplies by default.
     */
    private HostSession session() {
        HostSession s = new HostSession(new FileRegistry(dir.resolve("registry").toFile()));
        // The tests expect the actions to look for jpos113.jar in this folder, which is where
        // jposJar writes it.
        s.setVariable("USER_MAGIC_FOLDER_2", dir.toString());
        return s;
    }

    /**
     * Writes a jar whose only entry is jpos/res/jpos.properties with the given text, replacing any
     * earlier jar of that name. ISO-8859-1 is the encoding java.util.Properties uses for byte
     * streams.
     */
    private File jposJar(String properties) throws Exception {
        File jar = dir.resolve("jpos113.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("jpos/res/jpos.properties"));
            out.write(properties.getBytes(StandardCharsets.ISO_8859_1));
        }
        return jar;
    }

    /**
     * Reads that entry back in the same encoding, so the assertions see the lines exactly as the
     * action stored them.
     */
    private static String properties(File jar) throws Exception {
        try (JarFile j = new JarFile(jar)) {
            return new String(j.getInputStream(j.getJarEntry("jpos/res/jpos.properties")).readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    void updateJposLocationPointsTheJarAtTheChosenJposXml() throws Exception {
        File jar = jposJar("# JavaPOS\njpos.config.populatorFile=old.xml\njpos.util.tracing=OFF\n");
        HostSession s = session();
        s.setVariable("$JPOS_XML_LOCATION$", "C:\\pos\\jpos.xml");
        new UpdateJposLocationAction().install(s);
        String text = properties(jar);
        // The stored line uses properties escaping: C:\pos\jpos.xml is written as
        // C\:\\pos\\jpos.xml, with the colon escaped and each backslash doubled. The leading
        // newline anchors the match at a line start, so the commented-out old line cannot satisfy
        // it.
        assertTrue(text.contains("\njpos.config.populatorFile=C\\:\\\\pos\\\\jpos.xml"), text);
        // The old setting survives only as a comment line followed by the word removed, and
        // unrelated keys such as jpos.util.tracing stay as they were.
        assertTrue(text.contains("#jpos.config.populatorFile=old.xml removed"), text);
        assertTrue(text.contains("jpos.util.tracing=OFF"), text);
        // The stored form must decode back to exactly the chosen plain path.
        assertEquals("C:\\pos\\jpos.xml", PopulatorFileHandler.decode(PopulatorFileHandler.get(jar.getPath())));

        // run again with no location chosen: the previous marker goes, the default name comes in
        s.setVariable("$JPOS_XML_LOCATION$", "");
        new UpdateJposLocationAction().install(s);
        text = properties(jar);
        // An empty location falls back to the bare default name jpos.xml.
        assertEquals("jpos.xml", PopulatorFileHandler.get(jar.getPath()));
        // Counts occurrences by splitting with limit -1, so a match at the very end still leaves
        // an empty last piece. One marker gives two pieces and a result of 1, which shows the
        // first run's marker was replaced rather than kept beside the new one.
        assertEquals(1, text.split("configured by", -1).length - 1, text);
    }

    @Test
    void installerVersionActionTellsFullPatchAndSameVersionInstallsApart() throws Exception {
        HostSession s = session();
        s.setVariable("PRODUCT_VERSION_NUMBER", "1.14.1");
        new InstallerVersionAction().install(s);
        // With no registered component the status is 0.
        assertEquals("0", s.getVariable("INSTALLER_VERSION_STATUS"));

        // A registered component of the same version, 1.14.1, must give status 2. The count is set
        // as an Integer, not a String.
        s.setVariable("REG_COMPONENT_COUNT", 1);
        s.setVariable("REG_COMPONENT_LOCATIONS", dir.toString());
        s.setVariable("REG_COMPONENT_VERSIONS", "1.14.1");
        new InstallerVersionAction().install(s);
        assertEquals("2", s.getVariable("INSTALLER_VERSION_STATUS"));

        jposJar("jpos.config.populatorFile=/opt/pos/jpos.xml\n");
        Files.writeString(dir.resolve("installvariables.properties"), "USER_MAGIC_FOLDER_2=" + dir
                + "\nCHOSEN_INSTALL_SET=Typical\nUSER_INPUT_COMM_TYPE=\"USB\"\n");
        // The registered 1.13.5 is older than 1.14.1, which is the patch case, status 1, where the
        // earlier install's settings are carried over.
        s.setVariable("REG_COMPONENT_VERSIONS", "1.13.5");
        new InstallerVersionAction().install(s);
        assertEquals("1", s.getVariable("INSTALLER_VERSION_STATUS"));
        // The saved install set Typical is expected to come back as Developer, not unchanged.
        assertEquals("Developer", s.getVariable("CHOSEN_INSTALL_SET"));
        // The previous location is taken from the populatorFile line of the jar in the registered
        // folder, and the previous uninstaller is that folder itself.
        assertEquals("/opt/pos/jpos.xml", s.getVariable("PREVIOUS_JPOS_XML_LOCATION"));
        assertEquals(dir.toString(), s.getVariable("PREVIOUS_UNINSTALLER"));
    }

    @Test
    void installerVersionActionCarriesSettingsOverWithoutAJposJarOrInstallSet() throws Exception {
        HostSession s = session();
        s.setVariable("PRODUCT_VERSION_NUMBER", "1.14.1");
        s.setVariable("REG_COMPONENT_COUNT", 1);
        s.setVariable("REG_COMPONENT_LOCATIONS", dir.toString());
        s.setVariable("REG_COMPONENT_VERSIONS", "1.13.5");
        Files.writeString(dir.resolve("installvariables.properties"), "USER_MAGIC_FOLDER_2=" + dir
                + "\nUSER_INPUT_COMM_TYPE=\"USB\"\n");
        new InstallerVersionAction().install(s);
        assertEquals("1", s.getVariable("INSTALLER_VERSION_STATUS"));
        // With no jar in the registered folder the previous location is the default name jpos.xml.
        assertEquals("jpos.xml", s.getVariable("PREVIOUS_JPOS_XML_LOCATION"));
        // The comm type is carried over as written in the file, quotes included.
        assertEquals("\"USB\"", s.getVariable("PREVIOUS_USER_INPUT_COMM_TYPE"));
        assertEquals("false", s.getVariable("REGISTER_UNINSTALLER_WINDOWS"));
        assertEquals(dir.toString(), s.getVariable("PREVIOUS_UNINSTALLER"));

        // the properties file is optional
        Files.delete(dir.resolve("installvariables.properties"));
        // Cleared first, so the next assertion passes only if the action sets it again without the
        // properties file.
        s.setVariable("PREVIOUS_UNINSTALLER", null);
        new InstallerVersionAction().install(s);
        assertEquals(dir.toString(), s.getVariable("PREVIOUS_UNINSTALLER"));
    }

    @Test
    void unitPackageActionSkipsTheConfigInstallWhenAStandardInstallBecomesUnit() throws Exception {
        HostSession s = session();
        s.setVariable("USER_INSTALL_DIR", dir.toString());
        s.setVariable("PRODUCT_NAME", "POS");
        s.setVariable("PRODUCT_VERSION_NUMBER", "1.11.11.0");
        s.setVariable("REG_COMPONENT_VERSIONS", "1.11.11.0");
        s.setVariable("INSTALLPACKAGE", "unit");
        // The earlier install's Install.ini is expected under Uninstall_<PRODUCT_NAME>_<registered
        // version> in USER_INSTALL_DIR, here Uninstall_POS_1.11.11.0.
        Files.createDirectories(dir.resolve("Uninstall_POS_1.11.11.0"));
        Files.writeString(dir.resolve("Uninstall_POS_1.11.11.0/Install.ini"), "Package = standard\n");
        new SetUnitPackageInfoAction().install(s);
        assertEquals("standard", s.getVariable("PREV_INSTALLPACKAGE"));
        // Same version, standard package before and unit now: the config install is skipped.
        assertEquals("false", s.getVariable("DOCONFIGINSTALL"));

        s.setVariable("PRODUCT_VERSION_NUMBER", "1.11.9.0");
        s.setVariable("REG_COMPONENT_VERSIONS", "1.11.10.0");
        // Reset so the next assertion sees a value this run wrote, not the one left from the first
        // run.
        s.setVariable("DOCONFIGINSTALL", null);
        new SetUnitPackageInfoAction().install(s);
        assertEquals("false", s.getVariable("DOCONFIGINSTALL"));

        // No registered version counts as a first install, which does the config install.
        s.setVariable("REG_COMPONENT_VERSIONS", "");
        new SetUnitPackageInfoAction().install(s);
        assertEquals("true", s.getVariable("DOCONFIGINSTALL"));
    }

    @Test
    void unitPackageActionComparesVersionsAsNumbers() throws Exception {
        HostSession s = session();
        s.setVariable("USER_INSTALL_DIR", dir.toString());
        s.setVariable("PRODUCT_NAME", "POS");
        s.setVariable("PRODUCT_VERSION_NUMBER", "1.12.9.0");
        s.setVariable("REG_COMPONENT_VERSIONS", "1.12.10.0");
        s.setVariable("INSTALLPACKAGE", "unit");
        Files.createDirectories(dir.resolve("Uninstall_POS_1.12.10.0"));
        Files.writeString(dir.resolve("Uninstall_POS_1.12.10.0/Install.ini"), "Package = unit\n");
        new SetUnitPackageInfoAction().install(s);
        assertEquals("unit", s.getVariable("PREV_INSTALLPACKAGE"));
        // A unit install before and a unit install now keep the config install on.
        assertEquals("true", s.getVariable("DOCONFIGINSTALL"));
    }

    /** The installer's registry file where the code reads it; the machine's own copy is put back after the test. */
    private Path hostRegistry(String content) throws Exception {
        // The fixed path the code under test reads lies outside the temporary folder, so the test
        // needs write access to /var.
        Path registry = Path.of("/var/.com.zerog.registry.xml");
        // Saved only on the first write in a test, so a second call cannot overwrite the machine's
        // copy with test content. An empty array records that no file was there.
        if (savedRegistry == null) {
            savedRegistry = Files.exists(registry) ? Files.readAllBytes(registry) : new byte[0];
        }
        Files.writeString(registry, content);
        return registry;
    }

    /**
     * Null until hostRegistry runs. JUnit builds a new test instance for each test method by
     * default, so it never carries over between tests.
     */
    private byte[] savedRegistry;

    @AfterEach
    void restoreHostRegistry() throws Exception {
        Path registry = Path.of("/var/.com.zerog.registry.xml");
        // Null means this test never touched the registry. An empty array means no file existed
        // before, so the test's file is deleted.
        if (savedRegistry != null && savedRegistry.length > 0) {
            Files.write(registry, savedRegistry);
        } else if (savedRegistry != null) {
            Files.deleteIfExists(registry);
        }
    }

    @Test
    void addUninstallFileListsTheJarForTheUninstallerOnce() throws Exception {
        // The registry holds only this component id. The action is expected to add a file entry
        // for dir/jpos113.jar, although the jar itself is never created in this test.
        Path registry = hostRegistry("<registry><product><component id=\"ae09bfb4-1ed6-11b2-88ca-a7a7a83af749\"/>"
                + "</product></registry>");
        new AddUninstallFileRule().install(session());
        String text = Files.readString(registry);
        assertTrue(text.contains("<file location=\"" + dir + "/jpos113.jar\" name=\"jpos113.jar\" uninstall=\"true\"/>"), text);

        Files.writeString(registry, text.replace("uninstall=\"true\"", "uninstall=\"false\""));
        new AddUninstallFileRule().install(session());
        text = Files.readString(registry);
        assertEquals(1, text.split("<file ", -1).length - 1, text);
        assertTrue(text.contains("uninstall=\"true\""), text);
    }

    @Test
    void removeRegistryActionRewritesTheRegistryFileInPlace() throws Exception {
        // Only another product's entries are present, so nothing of this installer is there to
        // remove and the file must come back byte for byte.
        String other = "<product name=\"Other\" version=\"2.0\">\n<component id=\"c1\" location=\"/opt/other\"/>\n</product>\n";
        Path registry = hostRegistry("<registry>\n" + other + "</registry>\n");
        new RemoveRegistryAction().install(session());
        assertEquals("<registry>\n" + other + "</registry>\n", Files.readString(registry));
        // The rewrite happens in place: no file named temp may be left in the working directory.
        assertFalse(new File("temp").exists());
    }

    @Test
    void foldersActionMakesTheServicesFolderForEveryUserAndUninstallRemovesIt() throws Exception {
        Path services = dir.resolve("services");
        // Redirects the services folder into the temporary folder. It is cleared in finally so
        // later tests get the default location even after a failure.
        System.setProperty("installer.service.folder", services.toString());
        try {
            new EpsonFoldersAction().install(session());
            for (String sub : new String[] {"trace", "statistics", "nvimage", "deviceinfo", "csmemory"}) {
                assertTrue(Files.isDirectory(services.resolve(sub)), sub);
            }
            // POSIX permissions are read here, so this check needs a POSIX file system. The
            // expected mode lets every user read, write and enter the folder.
            assertEquals("rwxrwxrwx", PosixFilePermissions.toString(Files.getPosixFilePermissions(services)));
            // A file inside a subfolder shows that uninstall removes the folder even when it is
            // not empty.
            Files.writeString(services.resolve("trace/trace.log"), "written by a service");
            new EpsonFoldersAction().uninstall(session());
            assertFalse(Files.exists(services));
        } finally {
            System.clearProperty("installer.service.folder");
        }
    }

    @Test
    void removeVirtualDirDeletesTheVirtualStoreCopyOfTheSettings() throws Exception {
        // the Windows paths the action builds, as one name each on this system
        HostSession s = session();
        // USER_INSTALL_DIR and the Volatile Environment LOCALAPPDATA value make up the
        // VirtualStore path. The registry value can be set only because a fresh FileRegistry
        // already holds that key, and setRegistryKeyValue refuses keys that are missing.
        s.setVariable("USER_INSTALL_DIR", "C:\\Program Files\\POS");
        ((SimpleRegistryManager) s.getService(SimpleRegistryManager.class))
                .setRegistryKeyValue("HKEY_CURRENT_USER\\Volatile Environment", "LOCALAPPDATA", dir + "/local");
        Files.createDirectory(dir.resolve("local\\VirtualStore"));
        // With LOCALAPPDATA set to dir/local, appending \VirtualStore\Program
        // Files\POS\SetupPOS\SetupPOS.properties names this single file inside dir.
        Path copy = dir.resolve("local\\VirtualStore\\Program Files\\POS\\SetupPOS\\SetupPOS.properties");
        Files.writeString(copy, "Package = standard\n");
        new RemoveVirtualDir().install(s);
        assertFalse(Files.exists(copy));
    }

    @Test
    void disableRebootCleanupClearsThePendingFileOperations() throws Exception {
        HostSession s = session();
        SimpleRegistryManager registry = (SimpleRegistryManager) s.getService(SimpleRegistryManager.class);
        String key = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager";
        // The Session Manager key is one of the keys a fresh FileRegistry holds, so the value can
        // be set without creating the key.
        registry.setRegistryKeyValue(key, "PendingFileRenameOperations", "\\??\\C:\\old.dll");
        new DisableRebootCleanup().install(s);
        // The value is expected to be emptied, not deleted, because a deleted value would read
        // back as null.
        assertEquals("", registry.getRegistryKeyValue(key, "PendingFileRenameOperations"));
    }

    @Test
    void deleteJposActionRemovesTheJarOnUninstall() throws Exception {
        // An empty properties entry is enough, since only the jar's presence matters.
        File jar = jposJar("");
        new DeleteJPOS111Action().uninstall(session());
        assertFalse(jar.exists());
    }
}
