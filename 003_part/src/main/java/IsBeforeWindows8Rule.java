public class IsBeforeWindows8Rule extends AbstractCopyLibRule{
	/**
	 * True for any os.version not starting with "6.2", including non-Windows systems.
	 */
	public boolean evaluateRule() {
		String strOS = System.getProperty("os.version");
		
		System.out.println(">>>Evaluate OS Version<<<");
		System.out.println(strOS);
		
		// 6.2 is windows 8
		if(strOS.startsWith("6.2"))
		{
			return false;
		}
		
		return true;
	}
}
