/*
 * Adds and removes an uninstall entry for the product under the Windows Uninstall key in
 * HKEY_LOCAL_MACHINE. install creates a key named after the expanded product name and sets
 * DisplayName and UninstallString, which points at the uninstaller executable inside the install
 * directory. uninstall deletes the same key, so both must expand PRODUCT_NAME to the same text.
 * Any failure, including a Throwable that is not an Exception, is printed and rethrown as a
 * NonfatalInstallException.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

public class UninstallationRegisterAction extends CustomCodeAction
{
       private InstallerProxy m_objInstallerProxy = null;        
       private UninstallerProxy m_objUninstallerProxy = null;        

       public void install(InstallerProxy installerproxy) throws InstallException
       {
           m_objInstallerProxy = installerproxy;    
            
           try
           {
               String DisplayName = m_objInstallerProxy.substitute("$PRODUCT_NAME$");
               // With install directory C:\App, product P and version 1 this expands to
               // C:\App\Uninstall_P_1\Uninstall P.exe when the separator token becomes a
               // backslash.
               String UninstallString = m_objInstallerProxy.substitute("$USER_INSTALL_DIR$$/$"
                                        +"Uninstall_$PRODUCT_NAME$_$PRODUCT_VERSION_NUMBER$$/$"
                                        +"Uninstall $PRODUCT_NAME$.exe");
               System.out.println("Register:"+DisplayName+" @ "+UninstallString);

               SimpleRegistryManager manager = (SimpleRegistryManager)m_objInstallerProxy.getService(com.zerog.ia.api.pub.SimpleRegistryManager.class);

               manager.createRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+ DisplayName);
               manager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+ DisplayName,
                                             "DisplayName",DisplayName);
               manager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+ DisplayName,
                                             "UninstallString",UninstallString);

           }
           catch(Throwable t)
           {
               System.out.println("UninstallationRegisterAction::"+t.getMessage());
               throw new NonfatalInstallException(t.getMessage()); 
           }
       }
    
       public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
       {
           m_objUninstallerProxy = uninstallerproxy;
            
           try
           {
               String DisplayName = m_objUninstallerProxy.substitute("$PRODUCT_NAME$");

               SimpleRegistryManager manager = (SimpleRegistryManager)m_objUninstallerProxy.getService(com.zerog.ia.api.pub.SimpleRegistryManager.class);

               // The key path here ends with a trailing backslash, unlike the one built in
               // install; the returned flag is only printed.
               boolean success = manager.deleteRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"+ DisplayName + "\\");

               System.out.println("Unregistered = " + success );

           }
           catch(Throwable t)
           {
               System.out.println("UninstallationRegisterAction::"+t.getMessage());
               throw new NonfatalInstallException(t.getMessage()); 
           }
       }

       public String getInstallStatusMessage()
       {
           return "";
       }

       public String getUninstallStatusMessage()
       {
           return "";
       }

}
