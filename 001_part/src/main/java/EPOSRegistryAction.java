import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

/*
** Creates registry keys for the peripherals in the following format:
**
**		HKEY_LOCAL_MACHINE\SOFTWARE\EPOS\1\1\VID
**		                                    \PID
**		                                    \NAME
**		HKEY_LOCAL_MACHINE\SOFTWARE\EPOS\2\1\VID
**		                                    \PID
**		                                    \NAME
**
** Each numbered key below EPOS also carries a "Category" value.
*/

public class EPOSRegistryAction extends CustomCodeAction
{
	/**
	 * Set on each install call; the registry service is looked up through this proxy.
	 */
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
			// Every registry write below goes through this service, and any failure in the lookup
			// or a write lands in the catch.
			SimpleRegistryManager objRegManager = (SimpleRegistryManager) m_objInstallerProxy.getService(SimpleRegistryManager.class);

			// Parents are created before children (EPOS, then EPOS\1, then EPOS\1\1), so each
			// key's parent already exists when it is made.
			objRegManager.createRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS");
			objRegManager.createRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1");

			objRegManager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1", "Category", "KeyLock");

			objRegManager.createRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1\\1");
			// VID and PID are written as Integer objects, not strings, so they are stored as
			// numeric values.
			objRegManager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1\\1", "VID", new Integer(0x4b8));
			objRegManager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1\\1", "PID", new Integer(0xd01));
			objRegManager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1\\1", "NAME", "DM-KX060");

			objRegManager.createRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2");
			objRegManager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2", "Category", "TouchPanel");

			objRegManager.createRegistryKey("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2\\1");
			objRegManager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2\\1", "VID", new Integer(0x4b8));
			objRegManager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2\\1", "PID", new Integer(0xc01));
			objRegManager.setRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2\\1", "NAME", "DM-LX");

		} catch( Throwable t)
		{
			// Any Throwable becomes a NonfatalInstallException, so a failed write is reported
			// without aborting the install. Keys written before the failure stay in place.
			System.out.println("EPOSRegistryAction::"+t.getMessage());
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

		return "";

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
			// Deletion runs in the reverse order of install: values first, then the key, and
			// children before parents, so each key is empty when it is removed.
			SimpleRegistryManager objRegManager = (SimpleRegistryManager) m_objUninstallerProxy.getService(SimpleRegistryManager.class);
			
			objRegManager.deleteRegistryKeyValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2\\1", "NAME" );

			objRegManager.deleteRegistryKeyValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2\\1", "PID" );

			objRegManager.deleteRegistryKeyValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2\\1", "VID" );

			objRegManager.deleteRegistryKey( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2\\1" );

			objRegManager.deleteRegistryKeyValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2", "Category" );

			objRegManager.deleteRegistryKey( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\2" );

			objRegManager.deleteRegistryKeyValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1\\1", "NAME" );

			objRegManager.deleteRegistryKeyValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1\\1", "PID" );

			objRegManager.deleteRegistryKeyValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1\\1", "VID" );

			objRegManager.deleteRegistryKey( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1\\1" );

			objRegManager.deleteRegistryKeyValue( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1", "Category" );

			objRegManager.deleteRegistryKey( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS\\1" );

			// The root EPOS key is removed last, only after both numbered subkeys are gone.
			objRegManager.deleteRegistryKey( "HKEY_LOCAL_MACHINE\\SOFTWARE\\EPOS" );

		} catch( Throwable t)
		{
			// Any single failed delete skips every delete after it, leaving those keys behind.
			System.out.println("EPOSRegistryAction::"+t.getMessage());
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

		// This is the text that is shown during uninstallation to
		// notify users as to what is happening at uninstall time.

		return "";

	}
}
