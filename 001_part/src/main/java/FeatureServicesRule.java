/**
 * Approves the Services feature through the shared check in FeatureRule.
 */
public class FeatureServicesRule extends FeatureRule
{

	public FeatureServicesRule()
	{
	}

	public boolean evaluateRule()
	{
		return super.isFeatureApproved("Services");			
	}
}
