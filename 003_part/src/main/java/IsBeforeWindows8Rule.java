public class IsBeforeWindows8Rule extends AbstractCopyLibRule{
	/**
	 * True for any os.version not starting with "6.2", "6.3" or "10.0" (Windows 8, 8.1 and 10 or
	 * later), including non-Windows systems.
	 */
	public boolean evaluateRule() {
		String strOS = System.getProperty("os.version");
		
		System.out.println(">>>Evaluate OS Version<<<");
		System.out.println(strOS);
		
		// 6.2 is windows 8, 6.3 windows 8.1, 10.0 windows 10 and later
		if(strOS.startsWith("6.2") || strOS.startsWith("6.3") || strOS.startsWith("10.0"))
		{
			return false;
		}
		
		return true;
	}
}
