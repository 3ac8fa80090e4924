import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

public class AddUninstallFileRule extends AbstractZerogXMLParser{
    public void install(InstallerProxy ip) throws InstallException {

	// The installer's registry file, where InstallerVersionAction and RemoveRegistryAction read it
	strXMLFileName = (System.getProperty("os.name").startsWith("Windows") ? System.getenv("ProgramFiles") + "\\Zero G Registry\\" : "/var/")+".com.zerog.registry.xml";

	String indexID="ae09bfb4-1ed6-11b2-88ca-a7a7a83af749";
	String strFileName = "jpos113.jar";
	String strDirectory = ip.substitute("$USER_MAGIC_FOLDER_2$$/$jpos113.jar");
  
        // Add File to uninstall if it hasn't shown up yet
        if (!addFileUninstallProperty(indexID,strFileName,strDirectory))
            // File was already in uninstall, mark it to be deleted
            setFileUninstallProperty(indexID,strFileName,"true");       
    }	
}
