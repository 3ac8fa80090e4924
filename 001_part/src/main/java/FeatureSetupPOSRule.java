/**
 * Approves the SetupPOS feature through the shared check in FeatureRule.
 */
public class FeatureSetupPOSRule extends FeatureRule
{

	public FeatureSetupPOSRule()
	{
	}
	
	public boolean evaluateRule()
	{
		return super.isFeatureApproved("SetupPOS");
	}
}
