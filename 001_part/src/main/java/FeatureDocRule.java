/**
 * Approves the Doc feature through the shared check in FeatureRule.
 */
public class FeatureDocRule extends FeatureRule
{

	public FeatureDocRule()
	{
	}
	
	public boolean evaluateRule()
	{
		return super.isFeatureApproved("Doc");
	}
}
