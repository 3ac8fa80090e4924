/*
 * Install-time action that deletes a SetupPOS.properties file from the per-user VirtualStore
 * mirror of the install directory. It reads LOCALAPPDATA from the volatile environment registry
 * key. When the install path contains "Program Files\", it maps the part from "Program Files"
 * onward under VirtualStore. Any exception is swallowed so installation goes on.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class RemoveVirtualDir extends CustomCodeAction
{
    private InstallerProxy m_objInstallerProxy = null;        

    public void install(InstallerProxy installerproxy)
      throws InstallException
    {
        m_objInstallerProxy = installerproxy;

        try {

            String userInstallDir = m_objInstallerProxy.substitute("$USER_INSTALL_DIR$");

            SimpleRegistryManager manager = (SimpleRegistryManager)m_objInstallerProxy.getService(com.zerog.ia.api.pub.SimpleRegistryManager.class);
            String envLocalAppData = manager.getRegistryKeyValue("HKEY_CURRENT_USER\\Volatile Environment", "LOCALAPPDATA").toString();
            String uacVirtualStore = envLocalAppData + "\\VirtualStore";

            File objVirtualStoreDir = new File(uacVirtualStore);

            if (objVirtualStoreDir.isDirectory() && objVirtualStoreDir.exists()) {

                if(userInstallDir.indexOf("Program Files\\") != -1) {

                    // For C:\Program Files\X this gives Program Files\X, so the file checked is
                    // LOCALAPPDATA\VirtualStore\Program Files\X\SetupPOS\SetupPOS.properties.
                    String filePath = userInstallDir.substring(userInstallDir.indexOf("Program Files"));

                    File objSetupPOSPropertiesFile = new File(uacVirtualStore + "\\" + filePath + "\\SetupPOS\\SetupPOS.properties");

                    if (objSetupPOSPropertiesFile.exists() && objSetupPOSPropertiesFile.isFile()) {
                        objSetupPOSPropertiesFile.delete();
                    }
                }
            }
        }
        catch(Exception e) {
            // ignore exception
        }
    }
    
    public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException
    {
    
    
    }

    public String getInstallStatusMessage()
    {
        return null;
    }
    
    public String getUninstallStatusMessage()
    {
        return null;
    }
}
