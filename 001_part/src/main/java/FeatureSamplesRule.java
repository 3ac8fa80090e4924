/**
 * Approves the Samples feature through the shared check in FeatureRule.
 */
public class FeatureSamplesRule extends FeatureRule
{

	public FeatureSamplesRule()
	{
	}
	
	public boolean evaluateRule()
	{
		return super.isFeatureApproved("Samples");
	}
}
