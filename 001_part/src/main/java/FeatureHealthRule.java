/**
 * Approves the Health feature through the shared check in FeatureRule.
 */
public class FeatureHealthRule extends FeatureRule
{

	public FeatureHealthRule()
	{
	}
	
	public boolean evaluateRule()
	{
		return super.isFeatureApproved("Health");	
	}
}
