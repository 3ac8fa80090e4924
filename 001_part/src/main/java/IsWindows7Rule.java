/**
 * Returns true when the os.version system property starts with "6.1", after printing the value it
 * read.
 */
public class IsWindows7Rule extends AbstractCopyLibRule {
    public boolean evaluateRule(){
        String strExpected = "6.1";

        String strVersion = System.getProperty("os.version");
        System.out.println(">>>Evaluate OS Version<<<");
        System.out.println(strVersion);

        return strVersion.startsWith(strExpected);
    }
}
