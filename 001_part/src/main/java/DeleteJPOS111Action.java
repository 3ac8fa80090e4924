/*
 * Acts only at uninstall. It deletes jpos111.jar from the $USER_MAGIC_FOLDER_2$ folder. If the
 * file still exists after delete(), it asks the JVM to remove it at exit.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class DeleteJPOS111Action extends CustomCodeAction
{
   public String getInstallStatusMessage() {
      return null;
   }

   public String getUninstallStatusMessage() {
      return null;
   }

   public void install(InstallerProxy ip) throws InstallException {
   }


   public void uninstall(UninstallerProxy up) throws InstallException {

	System.out.println(">>>"+"DeleteJPOS111Action"+"<<<");

      try {
		  System.gc();
	      String filename = up.substitute("$USER_MAGIC_FOLDER_2$$/$jpos111.jar");
	      System.out.print("File - " + filename);
	      File f = new File(filename);

	      // A file that is not present is not an error, and nothing else happens.
	      if (f.exists()) {
	         System.out.println(" >>> exists");
	         f.delete();
	         if( f.exists() ) {
	            System.out.println("Still exists.");
	            f.deleteOnExit();
	         }
	      }
	  }
      catch (Exception ex) {
        System.out.println(ex.getMessage());
        // Any exception is printed and rethrown as a NonfatalInstallException with the same
        // message.
        throw new NonfatalInstallException(ex.getMessage());
      }
      return;
   }
}
