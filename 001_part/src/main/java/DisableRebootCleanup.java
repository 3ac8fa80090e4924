/*
 * At install time, gets the SimpleRegistryManager service and writes an empty string to
 * PendingFileRenameOperations under the HKLM Session Manager key. That is the Windows list of file
 * renames and deletions carried out at the next boot, so the write clears it. The result is only
 * printed. Uninstall does nothing, and both status messages are null.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

public class DisableRebootCleanup extends CustomCodeAction {

   static Class classSimpleRegistryManager;

   public void install(InstallerProxy installerProxy) throws InstallException {
     System.out.println(">>>Cleanup<<<");
     // The service class is resolved once through loadClass and kept in the static field for later
     // calls.
     SimpleRegistryManager manager = (SimpleRegistryManager)installerProxy.getService(classSimpleRegistryManager == null ? (classSimpleRegistryManager = loadClass("com.zerog.ia.api.pub.SimpleRegistryManager")) : classSimpleRegistryManager);
     boolean result = manager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Control\\Session Manager", "PendingFileRenameOperations", "");
     System.out.println("Result="+result);
   }

   public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
   }

   public java.lang.String getInstallStatusMessage() {
    return null;
   }

   public java.lang.String getUninstallStatusMessage() {
    return null;
   }

   /**
    * Turns ClassNotFoundException into NoClassDefFoundError, so the lookup in install needs no try
    * block.
    */
   static Class loadClass(String className) {
     try {
       return Class.forName(className);
     } catch (ClassNotFoundException ex) {
       throw new NoClassDefFoundError(ex.getMessage());
     }
   }
}
