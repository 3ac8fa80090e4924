/*
 * Gives one static method that ranks two dotted version strings by comparing their numeric parts
 * from left to right.
 */
import java.util.StringTokenizer;

/**
 * Compares dotted version numbers part by part, as numbers.
 */
public class CompareVersionUtil {

    /**
     * Below 0 when strVersion1 is older than strVersion2, 0 when they are the same, above 0 when
     * it is newer. When the shared parts are equal the longer one is newer, so 1.11.1 beats 1.11.
     */
    public static int compareVersion(String strVersion1, String strVersion2) {
        StringTokenizer st1 = new StringTokenizer(strVersion1, ".");
        StringTokenizer st2 = new StringTokenizer(strVersion2, ".");
        while (st1.hasMoreTokens() && st2.hasMoreTokens()) {
            // The comparison is numeric, not textual: 1.10 beats 1.9 since 10 > 9, and a
            // non-numeric part such as 2b throws NumberFormatException.
            int iDiff = Integer.compare(Integer.parseInt(st1.nextToken().trim()), Integer.parseInt(st2.nextToken().trim()));
            if (iDiff != 0) {
                return iDiff;
            }
        }
        // Empty parts are skipped, so 1..2 equals 1.2, and a trailing zero counts, so 1.11.0 is
        // newer than 1.11.
        return Integer.compare(st1.countTokens(), st2.countTokens());
    }
}
