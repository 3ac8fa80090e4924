/**
 * A feature is approved unless $INSTALLER_VERSION_STATUS$ substitutes to "1" and the feature name
 * is not found anywhere as a substring of the substituted $CHOSEN_INSTALL_FEATURE_LIST$.
 */
public abstract class FeatureRule extends AbstractCopyLibRule
{

    public abstract boolean evaluateRule();
	
	public boolean isFeatureApproved(String strAllowedFeature)
	{
        boolean bApproved = true;
		if (ruleProxy.substitute("$INSTALLER_VERSION_STATUS$").equals("1"))
		{
			if (ruleProxy.substitute("$CHOSEN_INSTALL_FEATURE_LIST$").indexOf(strAllowedFeature) == -1)
			{
                bApproved = false;
				System.out.println("Feature " + strAllowedFeature + " was not there in the previous install.");
			}
		}
		return bApproved;
	}
	
}
