/**
 * Returns whether the inherited isOSVersion check matches "2.6".
 */
public class Kernel26Rule extends AbstractOSVersionRule {
    public boolean evaluateRule() {
        String strVersion = "2.6";
        return super.isOSVersion(strVersion);
    }
}
