/*
 * At install time, removes the $PREVIOUS_UNINSTALLER$ directory and everything under it by walking
 * it recursively. An IOException raised during the walk is printed and rethrown as a
 * NonfatalInstallException. Uninstall does nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;

public class DeleteUninstallerProp extends CustomCodeAction {

   public String getInstallStatusMessage() {
      return "Delete uninstaller properties";
   }


   public String getUninstallStatusMessage() {
      return null;
   }


   public void install(InstallerProxy ip) throws InstallException {
      System.out.println(">>>"+"DeleteUninstallerProp"+"<<<");
      String prevUninstaller = ip.substitute("$PREVIOUS_UNINSTALLER$");
      try {
        deleteDirectory(prevUninstaller);
      } catch (IOException e) {
        System.out.println("IOException when deleting "+prevUninstaller);
        throw new NonfatalInstallException(e.getMessage());
      }
   }


   public void uninstall(UninstallerProxy up) throws InstallException {
   }


   /**
    * Deletes the directory at path together with all files and subdirectories under it.
    * Throws an IOException if path is not a directory or a file cannot be deleted.
    */
   private static void deleteDirectory(String path) throws IOException {
   	deleteDirectory(new File(path));
   }

   /**
    * Depth-first: plain files are deleted directly and subdirectories recursively. The directory
    * itself is deleted last, once empty, and dir.delete()'s result is returned.
    */
   private static boolean deleteDirectory(File dir) throws IOException {
        if (dir.isDirectory()) {
            String separator = System.getProperty("file.separator");
            String[] children = dir.list();
            int len = children.length;
            for (int i=0; i<len; i++) {
                File file = new File(dir.getPath()+separator+children[i]);
                // A false result from a subdirectory stops the walk at once, leaving later
                // entries, and passes up. The String overload discards it, so this outcome raises
                // no exception.
                if (file.isDirectory()) {
                    boolean success = deleteDirectory(file);
                    if (!success) {
                        return false;
                    }
                } else {
                    // The file is not a directory so delete it.
                    boolean success = file.delete();
                    // Unlike a subdirectory that cannot be removed, a plain file that cannot be
                    // deleted raises an IOException naming it.
                    if (!success) {
                       System.err.println("DELETING");
                       throw new IOException("Can't delete file or directory: "+file.getAbsolutePath());
                    }
                }
            }
        } else {
        	// Also thrown when the path does not exist, because isDirectory is false then.
        	throw new IOException("Couldn't delete directory because directory is a file: "+dir.getAbsolutePath());
        }
        // The directory is now empty so delete it.
        return dir.delete();
    }
}
