/*
 * Uninstall step that deletes jpos113.jar from the folder resolved through the installer's
 * variable substitution, and schedules deletion at JVM exit if the file survives the first
 * attempt; install does nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class DeleteJPOS111Action extends CustomCodeAction
{
	public void install(InstallerProxy installProxy) throws com.zerog.ia.api.pub.InstallException
	{
	}
	
	public void uninstall(UninstallerProxy uninstallProxy) throws com.zerog.ia.api.pub.InstallException
	{
		System.out.println(">>>DeleteJPOS111Action<<<");
		try
		{
			System.gc();
			String strFILEFULLPATH=uninstallProxy.substitute("$USER_MAGIC_FOLDER_2$$/$jpos113.jar");
			
			System.out.print("File - "+strFILEFULLPATH);
			File delete = new File(strFILEFULLPATH);                        
			
			if ( delete.exists() )
			{		
				System.out.println(" >>> exists");
				// The boolean result is ignored; the exists check below decides whether the
				// fallback is needed.
				delete.delete();

				if (delete.exists()) {
				    // File was not deleted, remove it when the JVM exits
				    System.out.println("Still exists.");
				    delete.deleteOnExit();
				}				
			}			
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			// Any exception is rethrown as nonfatal, with its message also printed to standard
			// output.
			throw new NonfatalInstallException(e.getMessage());
		}	
	}

	public String getInstallStatusMessage()
	{
		return(null);
	}
	
	public String getUninstallStatusMessage()
	{
		return(null);
	}

}
