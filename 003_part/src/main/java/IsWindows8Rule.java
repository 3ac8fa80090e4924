/**
 * Returns true only when the os.version property starts with "6.2", after logging that value.
 */
public class IsWindows8Rule extends AbstractCopyLibRule{
	public boolean evaluateRule() {
		String strOS = System.getProperty("os.version");
		
		System.out.println(">>>Evaluate OS Version<<<");
		System.out.println(strOS);
		
		// 6.2 is windows 8
		if(strOS.startsWith("6.2")) return true;
		
		return false;
	}
}
