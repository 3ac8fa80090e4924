import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

public class AddUninstallFileRule extends AbstractZerogXMLParser{
    public void install(InstallerProxy ip) throws InstallException {

	// The registry file path uses the same folder and jar name as strDirectory below, so both must
	// change together.
	strXMLFileName = ip.substitute("$USER_MAGIC_FOLDER_2$$/$jpos113.jar$/$")+".com.zerog.registry.xml";

	String indexID="ae09bfb4-1ed6-11b2-88ca-a7a7a83af749";
	String strFileName = "jpos113.jar";
	String strDirectory = ip.substitute("$USER_MAGIC_FOLDER_2$$/$jpos113.jar");
  
        // Add File to uninstall if it hasn't shown up yet
        if (!addFileUninstallProperty(indexID,strFileName,strDirectory))
            // File was already in uninstall, mark it to be deleted
            setFileUninstallProperty(indexID,strFileName,"true");       
    }	
}
