/*
 * Records an uninstall property for jpos1141.jar under $USER_MAGIC_FOLDER_2$ in the installer's
 * registry XML, keyed by a fixed component ID.
 */
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

public class AddUninstallFileRule extends AbstractZerogXMLParser
{
	public void install(InstallerProxy installerproxy)
	throws InstallException
	{
		// The XML sits in the ProgramFiles registry folder when os.name starts with Windows, and
		// under /var/ otherwise.
		strXMLFileName = (System.getProperty("os.name").startsWith("Windows") ? System.getenv("ProgramFiles") + "\\Zero G Registry\\" : "/var/") + ".com.zerog.registry.xml";
		String strFileName = "jpos1141.jar";
			// If adding the property returns false, the property is set to true instead.
			if (!addFileUninstallProperty("ae09bfb4-1ed6-11b2-88ca-a7a7a83af749", strFileName, installerproxy.substitute("$USER_MAGIC_FOLDER_2$$/$jpos1141.jar")))
			setFileUninstallProperty("ae09bfb4-1ed6-11b2-88ca-a7a7a83af749", strFileName, "true");
	

	}
}
