/*
 * At uninstall, deletes jpos1141.jar from $USER_MAGIC_FOLDER_2$. Install does nothing, and both
 * status messages are null.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class DeleteJPOS111Action extends CustomCodeAction
{
	public void install(InstallerProxy installerproxy)
	throws InstallException
	{
	}

	public void uninstall(UninstallerProxy uninstallerproxy)
	throws InstallException
	{
		System.out.println(">>>DeleteJPOS111Action<<<");
		try {
			System.gc();

			String strJarFile = uninstallerproxy.substitute("$USER_MAGIC_FOLDER_2$$/$jpos1141.jar");
			System.out.print(new StringBuffer().append("File - ").append(strJarFile).toString());
			File objFile = new File(strJarFile);
			if (objFile.exists()) {
				System.out.println(" >>> exists");
				// If the file is still there after the direct delete, deletion is deferred until
				// this JVM exits. A file that is already absent is left alone.
				objFile.delete();
				if (objFile.exists()) {
					System.out.println("Still exists.");
					objFile.deleteOnExit();
				}
			}
		} catch (Exception exception) {
			// Any exception is printed and rethrown as a NonfatalInstallException with the same
			// message.
			System.out.println(exception.getMessage());
			throw new NonfatalInstallException(exception.getMessage());
		}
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
