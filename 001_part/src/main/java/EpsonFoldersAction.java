import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Creates and removes folders through NativeInterface; the boolean result is only logged.
 */
public class EpsonFoldersAction extends CustomCodeAction
{
	private InstallerProxy m_objInstallerProxy = null;
	private UninstallerProxy m_objUninstallerProxy = null;

	/**
	 * Install
	 * <p>
	 * This method performs an action using the <code>InstallerProxy</code>.
	 *
	 * @param ip the instance of the <code>InstallerProxy</code>
	 * @exception InstallException if there is a problem communicating with the
	 *                             <code>InstallerProxy</code>.
	 */
	public void install(InstallerProxy ip) throws InstallException
	{
		m_objInstallerProxy = ip;
		try
		{			
			// A false result is only logged; the install goes on and no exception is raised.
			if(NativeInterface.createEpsonFolders())
			{
				System.out.println("EpsonFoldersAction:: Epson folders created");
			} else
			{
				System.out.println("EpsonFoldersAction:: Error creating Epson folders");
			}
		} catch( Throwable t)
		{
			// Exceptions thrown here, including native call failures, become nonfatal, so the
			// install continues.
			System.out.println("EpsonFoldersAction::"+t.getMessage());
			throw new NonfatalInstallException(t.getMessage());
		}
	}

	/**
	 * GetInstallStatusMessage
	 * <p>
	 * This method gets the text to display at installation time.
	 *
	 * @return the status message
	 */
	public String getInstallStatusMessage()
	{

		// This is the text that is shown during installation to
		// notify users as to what is happening during an install.

		return "Installing Epson-specific folders";

	}

	/**
	 * Uninstall
	 * <p>
	 * This method undoes an action using the <code>UninstallerProxy</code>.
	 *
	 * @param up a reference to the <code>UninstallerProxy</code>
	 * @exception InstallException if there is a problem communicating with the
	 *                             <code>UninstallerProxy</code>.
	 */
	public void uninstall(UninstallerProxy up) throws InstallException
	{
		m_objUninstallerProxy = up;
		try
		{
			// A false result is only logged, so uninstall still reports success.
			if( NativeInterface.deleteEpsonFolders() )
			{
				System.out.println("EpsonFoldersAction:: Epson folders deleted");
			} else
			{
				System.out.println("EpsonFoldersAction:: Error deleting Epson folders");
			}
		} catch( Throwable t)
		{
			// Exceptions become nonfatal, so uninstall continues past a failed folder deletion.
			System.out.println("EpsonFoldersAction::"+t.getMessage());
			throw new NonfatalInstallException(t.getMessage());
		}
	}

	/**
	 * GetUninstallStatusMessage
	 * <p>
	 * This method gets the text to display at uninstallation time.
	 *
	 * @return the status message
	 */
	public String getUninstallStatusMessage()
	{
		return "Uninstalling Epson-specific folders";
	}
}
