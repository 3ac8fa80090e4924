/*
 * Installer rule that is true when a registered version equals or exceeds the fixed version 1.9.3,
 * or when evaluation throws. It is false when nothing is registered or 1.9.3 is newer.
 */
import com.zerog.ia.api.pub.CustomCodeRule;

import java.util.StringTokenizer;

public class InstallerVersionRule extends CustomCodeRule
{
	public boolean evaluateRule() {
		try{
			System.out.println(">>>InstallerVersionRule<<<");
			Integer objCount = (Integer) ruleProxy.getVariable("$REG_COMPONENT_COUNT$");
			String strVersion = (String) ruleProxy.getVariable("$REG_COMPONENT_VERSIONS$");
			String strLocation = (String) ruleProxy.getVariable("$REG_COMPONENT_LOCATIONS$");
	
			//Make sure that some version already exists on the system.
			if(objCount==null || strVersion == null || strLocation == null || strVersion.length() <= 0 || strLocation.length() <= 0)	{
				System.out.println("No existing version found.");
				return false;
			}
	
			// Used as the installer side of the comparison; PRODUCT_VERSION_NUMBER, read below, is
			// only logged.
			String strInstallerVersion = "1.9.3";
			String strVersionFound = (String) ruleProxy.getVariable("PRODUCT_VERSION_NUMBER");
					
			System.out.println("Version found="+strVersionFound);
			int iComponentCount = objCount.intValue();
			System.out.println("Component count = "+iComponentCount);
			System.out.println("detected versions = "+strVersion);
			System.out.println("Component locations = "+strLocation);
			
			StringTokenizer st1 = new StringTokenizer(strInstallerVersion,".");
			StringTokenizer st2 = new StringTokenizer(strVersion,".");
			
			int iCount1 = st1.countTokens();
			int iCount2 = st2.countTokens();
			int iMinCount = Math.min(iCount1, iCount2);
	
			// E.g. registered 1.11.1: 1=1, then 9<11 returns true.
			for (int i=0; i<iMinCount; i++)	{
				int iInst = Integer.parseInt(st1.nextToken());
				int iReg = Integer.parseInt(st2.nextToken());
	
				if(iInst > iReg)	{
					System.out.println(strInstallerVersion + " is greater.");
					return false;
				}
				else if(iInst < iReg)
				{
					System.out.println(strVersion + " is greater.");
					return true;
				}
			}
	
			// With equal common fields the longer version counts as newer, and equal versions
			// return true.
			if(iCount1 > iCount2)	{
				System.out.println(strInstallerVersion + " is greater.");
				return false;
			}
			else if(iCount1 < iCount2)
			{
				System.out.println(strVersion + " is greater.");
				return true;
			}
	
			
			System.out.println("The installer versions are same.");
			return true;
		}
		catch ( Exception e) {
			// Any exception, such as a non-numeric field, makes the rule true.
			System.out.println(e.getMessage());
			return true;
		}
	}
}
