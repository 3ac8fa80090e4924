/*
 * At install time, moves installer.properties from the working directory ($prop.user.dir$) into
 * the $PREVIOUS_UNINSTALLER$ folder with File.renameTo, so the source is gone after a success. The
 * boolean result is only printed, and a failed move does not stop the install. Uninstall does
 * nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class CopyUninstallerProp extends CustomCodeAction {

   public String getInstallStatusMessage() {
      return "Copy uninstaller properties";
   }


   public String getUninstallStatusMessage() {
      return null;
   }


   public void install(InstallerProxy ip) throws InstallException {
      System.out.println(">>>"+"CopyUninstallerProp"+"<<<");

	  String separator = ip.substitute("$/$");
	  String orig = ip.substitute("$prop.user.dir$")+separator+"installer.properties";
	  String dest = ip.substitute("$PREVIOUS_UNINSTALLER$")+separator+"installer.properties";
      File f = new File(orig);
      boolean res = f.renameTo(new File(dest));
      System.out.println("Result of copy from "+orig+" >>> "+dest+" === "+res);
   }


   public void uninstall(UninstallerProxy up) throws InstallException {
   }
}
