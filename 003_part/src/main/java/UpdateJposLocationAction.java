/*
 * Install action that builds the path of jpos113.jar inside the folder given by
 * $USER_MAGIC_FOLDER_2$. It passes that path, together with the location from $JPOS_XML_LOCATION$,
 * to PopulatorFileHandler.set. Uninstall does nothing, and both status messages are null.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

public class UpdateJposLocationAction extends CustomCodeAction
{
    public void install(InstallerProxy a_objProxy) throws InstallException 
    {
    	String strJarName= "jpos113.jar";
    	
        String strJposFileLocation = a_objProxy.substitute("$JPOS_XML_LOCATION$");
        String strJarPath= a_objProxy.substitute("$USER_MAGIC_FOLDER_2$")+a_objProxy.substitute("$/$")+strJarName; 
        
        if (strJarPath.equals("") || strJarPath == null)
        	strJarPath= a_objProxy.substitute("$USER_MAGIC_FOLDER_2$")+a_objProxy.substitute("$/$")+"jpos19.jar";
        
        // An unset or empty variable falls back to the relative name "jpos.xml".
        if (strJposFileLocation == null || strJposFileLocation.equals(""))
        	strJposFileLocation= "jpos.xml";
        	
        
        try 
        {
        	System.out.println("Jpos location modifying "+strJarPath);
        	PopulatorFileHandler.set(strJposFileLocation,strJarPath);
        	System.out.println("Jpos location now is "+strJposFileLocation);
        }
        catch (Exception e) 
        {
            System.out.println( e );
            // Any failure from set is printed and rethrown as NonfatalInstallException carrying
            // only the original message, so the stack trace is dropped.
            throw new NonfatalInstallException(e.getMessage());
        }
    }

    public void uninstall(UninstallerProxy a_objProxy) throws InstallException 
    {
    }

    public String getInstallStatusMessage() 
    {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }
}
