/**
 * Returns whether the inherited isOSVersion check matches "2.4".
 */
public class Kernel24Rule extends AbstractOSVersionRule {
    public boolean evaluateRule() {
        String strVersion = "2.4";
        return super.isOSVersion(strVersion);
    }
}
