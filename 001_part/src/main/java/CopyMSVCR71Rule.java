/**
 * On its first evaluation, sets the version fields and the system msvcr71.dll path and returns
 * compareDLL(); later evaluations return true.
 */
public class CopyMSVCR71Rule extends AbstractCopyLibRule
{
	private boolean m_bFirstTime = true;

	public boolean evaluateRule() {
		if (m_bFirstTime) {
		} else {
			return true;
		}
		m_bFirstTime = false;
		lProductVersion = 1970367986663428L;
		lFileVersion = 1970367986663428L;
		lDate = 0L;
		strFilePath = ruleProxy.substitute("$SYSTEM$\\msvcr71.dll");

		return compareDLL();
	}
}
