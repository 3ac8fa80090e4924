/*
 * Points the installer's Java VM setting at the java launcher, or java.exe on Windows, in the bin
 * folder under the directory held in the installer variable USER_MAGIC_FOLDER_1. The path is built
 * with the installer's separator tokens and expanded by substitute before it is logged and set.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;

public class SetUpgradeJVM extends CustomCodeAction
{
    public void install(InstallerProxy installerproxy)
      throws InstallException
    {
        System.out.println( ">>>SetUpgradeJVM<<<" );

        InstallerResources instRes = (InstallerResources)installerproxy.getService(com.zerog.ia.api.pub.InstallerResources.class);
        String filename = "java";
        if( System.getProperty( "os.name" ).startsWith( "Windows" ) ) {
            filename = "java.exe";
        }
        String jvmPath = installerproxy.substitute("$USER_MAGIC_FOLDER_1$$/$bin$/$" + filename);
        System.out.println("JVM=" + jvmPath);

        instRes.setJavaVM(jvmPath);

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
