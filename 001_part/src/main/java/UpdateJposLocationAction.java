/*
 * At install time, builds a path to the jar jpos111.jar inside the folder that
 * $USER_MAGIC_FOLDER_2$ resolves to, then passes it to PopulatorFileHandler.set together with the
 * jpos XML location taken from $JPOS_XML_LOCATION$; uninstall does nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Custom install action that writes the installed JPOS jar location into the jpos XML file.
 */
public class UpdateJposLocationAction extends CustomCodeAction {

    public void install(InstallerProxy ip) throws InstallException {
        String jposPath = "";
        String jposJarName = "jpos111.jar";
        String jposXmlLocation = ip.substitute("$JPOS_XML_LOCATION$");

        // The folder and the jar name are joined with whatever the installer resolves $/$ to.
        jposPath = ip.substitute("$USER_MAGIC_FOLDER_2$") + ip.substitute("$/$") + jposJarName;



        if (jposPath.equals("") || jposPath==null){
            jposPath=ip.substitute("$USER_MAGIC_FOLDER_2$") + ip.substitute("$/$") + "jpos19.jar";
        }
	
 	    // An unresolved or empty XML location falls back to the relative name jpos.xml.
 	    if (jposXmlLocation==null || jposXmlLocation.equals("")){
	              System.out.println("==============BERTRAM========UPDATEJPOSLOCATION");
            jposXmlLocation="jpos.xml";
         }
          try {
		System.out.println("Jpos location modifying " + jposPath);
        	PopulatorFileHandler.set(jposXmlLocation,jposPath);
	        System.out.println("Jpos location now is " + jposXmlLocation);
	 } catch (Exception e) {
		System.out.println(e);
                // Any failure from the handler is rethrown as a NonfatalInstallException carrying
                // the original message.
                throw new NonfatalInstallException (e.getMessage());
	 }
	 


    }

    public void uninstall(UninstallerProxy ip) throws InstallException {

    }

    public String getInstallStatusMessage() {
        return null;

    }

    public String getUninstallStatusMessage() {

        return null;

    }

}
