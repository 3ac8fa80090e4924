/*
 * Gives subclass rules one test, a prefix match on the os.version property, which also prints that
 * value to standard output.
 */
import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * Base of the rules that check the running system's version (os.version, the kernel release on
 * Linux).
 */
public abstract class AbstractOSVersionRule extends CustomCodeRule {
    /**
     * True when os.version starts with strVersion, e.g. "2.6" for "2.6.32-5".
     */
    protected boolean isOSVersion(String strVersion) {
        String strOSVersion = System.getProperty("os.version");
        System.out.println(">>>Evaluate OS Version<<<");
        System.out.println(strOSVersion);
        // The match is textual, so "2.6" also accepts "2.60".
        return strOSVersion.startsWith(strVersion);
    }
}
