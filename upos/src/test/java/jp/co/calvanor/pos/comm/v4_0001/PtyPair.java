/*
 * Starts socat to link two pseudo-terminals and waits until their symlinks, host and device, exist
 * under the given directory. Callers open m_objHostEnd as the port, and the other end serves as
 * the device side. The socat process lives as long as this object, and close must be called to
 * stop it.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * A pseudo-terminal pair made by socat (Debian's socat package): two linked device files, the
 * host's end and the device's end of one line. Tests that need it are skipped where socat is not
 * installed.
 */
public final class PtyPair implements AutoCloseable {
    public final Path m_objHostEnd;
    public final Path m_objDeviceEnd;
    private final Process m_objSocat;

    public PtyPair(Path objDir) throws Exception {
        // assumeTrue aborts the test as skipped, not failed, before any field is set.
        assumeTrue(onPath("socat"), "socat is not installed");
        m_objHostEnd = objDir.resolve("host");
        m_objDeviceEnd = objDir.resolve("device");
        // raw and echo=0 pass bytes through unchanged and send nothing back. socat's output is
        // discarded, so a full pipe can never stall it.
        m_objSocat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + m_objHostEnd,
                "pty,raw,echo=0,link=" + m_objDeviceEnd).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long lEnd = System.currentTimeMillis() + 5000;
        while (!(Files.exists(m_objHostEnd) && Files.exists(m_objDeviceEnd))) {
            // Gives up after 5 s, or at once if socat has exited. In both cases it stops socat
            // before throwing.
            if (System.currentTimeMillis() > lEnd || !m_objSocat.isAlive()) {
                close();
                throw new IllegalStateException("socat made no pseudo-terminal pair");
            }
            Thread.sleep(10);
        }
    }

    private static boolean onPath(String strProgram) {
        // Looks in each PATH entry for an executable of that name; an unset PATH counts as empty.
        for (String strDir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(strDir, strProgram).canExecute()) {
                return true;
            }
        }
        return false;
    }

    /** Ends the line: both device files go, as when a cable is pulled. */
    @Override
    public void close() throws Exception {
        m_objSocat.destroy();
        // The wait is bounded at 5 s, so close cannot hang on a socat that does not exit.
        m_objSocat.waitFor(5, TimeUnit.SECONDS);
    }
}
