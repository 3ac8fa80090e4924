/*
 * Decides, during install, whether the SetupPOS configuration install runs, by setting
 * $DOCONFIGINSTALL$, and sets related installer variables. It reads this installer's version and
 * the version found on the system through the installer proxy, then compares them with each other
 * and with a fixed unit package version using CompareVersionUtil. For an eligible version it reads
 * the previous package type from an Install.ini under the install directory. When config install
 * runs, it also decides $TM-OLD_SUPPORT$ and copies UnitPackageDeviceList from SetupPOS.properties
 * into $SUPPORTEDDEVICELIST$. install stores the proxy in a field that setPreviousInstallType
 * reads, so install must run first; uninstall does nothing.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class SetUnitPackageInfoAction
	extends CustomCodeAction
{
	/*
	 *TODO:修改以下程序的常数为新版本。SetupPOS客制化安装程序用
	 *以下为版本参数。
	 *如本安装程序为支援unitpackage的版本, 请设置
	 *final String 后面条件=此安装程序的版本。
	 * */
	final String UNITPACKAGE_VERSION = "1.11.11.0";


	/**
	 * Both values are compared against lowercased type strings, so they must stay lowercase.
	 */
	final String STANDARD = "standard";
	final String UNIT = "unit";

	private String strCurrentType;	//本次安装的类型
	private String strDetectedType;	//本次安装检测到之前所安装的类型
	final String UNITPACKAGEDEVICELIST = "UnitPackageDeviceList";

	private String strCurrentVersion = "";
	private String strDetectedVersions = "";
	/**
	 * Set by install; it stays null until then, so the other methods that use it depend on install
	 * having run.
	 */
	private InstallerProxy  m_objInstallerProxy = null;

	/**
	 * Both types start empty, so if checkVersion fails and setPreviousInstallType never runs,
	 * neither the standard-to-unit test nor the unit-to-unit test matches.
	 */
	public SetUnitPackageInfoAction() {
		strCurrentType = "";
		strDetectedType = "";
	}

	public void install(InstallerProxy ip) throws InstallException
	{
		System.out.println(">>>SetUnitPackageInfoAction<<<");
		m_objInstallerProxy = ip;

		strCurrentVersion = m_objInstallerProxy.substitute("$PRODUCT_VERSION_NUMBER$");
		strDetectedVersions = m_objInstallerProxy.substitute("$REG_COMPONENT_VERSIONS$");

		if   ( (CompareVersionUtil.compareVersion(strCurrentVersion,strDetectedVersions) < 0) &&  (CompareVersionUtil.compareVersion(strCurrentVersion, UNITPACKAGE_VERSION) < 0))
		{
			m_objInstallerProxy.setVariable("$DOCONFIGINSTALL$", "false");
			return;
		}


		// Defaults to true, so a version that fails checkVersion but passed the early exit still
		// gets config install.
		boolean bDoConfigInstall = true;
		if(checkVersion())	//检查版本
		{
			setPreviousInstallType();	//取得上次的安装类型
			//判断上次的安装类型为standard，并且本次的安装类型为unit时，不执行SetupPOS的config安装。
			//条件: (strDetectedType = standard) with (strCurrentType = unit)
			//ex.: 上次为一般版安装，本次要改为unitpackage的安装时，只执行一般安装，不执行config安装。
			if (strDetectedType.toLowerCase().equals(STANDARD)
				&& strCurrentType.toLowerCase().equals(UNIT))
			{
				bDoConfigInstall = false;
			}

		}

		if (bDoConfigInstall)	//config安装判断为True 时
		{
			m_objInstallerProxy.setVariable("$DOCONFIGINSTALL$", "true");

		    //判断之前及现在都是unitpackage时，不执行TM-OLD_SUPPORT.exe
		    if (!(strDetectedType.toLowerCase().equals(UNIT) && strCurrentType.toLowerCase().equals(UNIT)) ) {
				m_objInstallerProxy.setVariable("$TM-OLD_SUPPORT$", "true");
			}


			// The path is USER_INSTALL_DIR, then SetupPOS, then SetupPOS.properties, joined with
			// the installer's own separator variable.
			String userInstallDir = m_objInstallerProxy.substitute("$USER_INSTALL_DIR$");
			String spearator = m_objInstallerProxy.substitute("$/$");
			String filename = userInstallDir + spearator + "SetupPOS" + spearator + "SetupPOS.properties";

			//程序取得 UnitPackageDeviceList 设置为 SUPPORTEDDEVICELIST
			m_objInstallerProxy.setVariable("$SUPPORTEDDEVICELIST$", getSupportedDeviceList(filename));
		}
		else //config安装判断为False 时
		{
			m_objInstallerProxy.setVariable("$DOCONFIGINSTALL$", "false");
		}
	}

	public boolean checkVersion()
	{
		System.out.println("The version of this installer is >>>"+strCurrentVersion+"<<<");
		System.out.println("Version found on system is >>>"+strDetectedVersions+"<<<");

		// Both tests compare the version strings through CompareVersionUtil.
		return ( (CompareVersionUtil.compareVersion(strCurrentVersion, strDetectedVersions) <= 0) &&  (CompareVersionUtil.compareVersion(strCurrentVersion, UNITPACKAGE_VERSION)>=0) );
    }

	public void setPreviousInstallType()
	{
		// Reads the proxy field, so install must have stored it before this call.
		strCurrentType = m_objInstallerProxy.substitute("$INSTALLPACKAGE$");
		BufferedReader in = null;
		String strVersionInstall = "";	//Uninstall_TM-Flash_x.x.x.x

		//变数$PREV_INSTALLPACKAGE$
		if (strCurrentVersion.compareTo(strDetectedVersions) == 0 ) {
			//iniFilePath = $USER_INSTALL_DIR$/$Uninstall_$PRODUCT_NAME$_$PRODUCT_VERSION_NUMBER$/Install.ini
			strVersionInstall = m_objInstallerProxy.substitute("$USER_INSTALL_DIR$$/$Uninstall_$PRODUCT_NAME$_$PRODUCT_VERSION_NUMBER$$/$Install.ini");
		}
		else if (CompareVersionUtil.compareVersion(strCurrentVersion, strDetectedVersions) < 0) {
			// An older installer reads the Install.ini under the uninstall folder named with the
			// detected version; if neither branch matches, the path stays empty, the open fails,
			// and the catch below records standard.
			strVersionInstall = m_objInstallerProxy.substitute("$USER_INSTALL_DIR$$/$Uninstall_$PRODUCT_NAME$_");
			strVersionInstall += strDetectedVersions;
			strVersionInstall += m_objInstallerProxy.substitute("$/$Install.ini");
		}

		try
		{
			String line = "";
			in = new BufferedReader(new FileReader(strVersionInstall));
			while ((line = in.readLine()) != null)
			{
				// Every matching line overwrites the type, so the last Package line wins; without
				// an equals sign indexOf gives -1 and the whole line is taken, and with no Package
				// line the type keeps its earlier value and the variable is not set.
				if(line.trim().startsWith("Package"))
				{
					strDetectedType = line.substring(line.indexOf("=")+1).trim();
					m_objInstallerProxy.setVariable("$PREV_INSTALLPACKAGE$", strDetectedType);
					System.out.println("Prev Install package type: "+strDetectedType);
				}
			}
		}
		catch(FileNotFoundException e){
			// A missing Install.ini is treated as a previous standard install.
			System.out.println("SetUnitPackageInfoAction FileNotFound err: " + e);

			m_objInstallerProxy.setVariable("$PREV_INSTALLPACKAGE$", STANDARD);
			strDetectedType = STANDARD;
		}
		catch(IOException e){
			m_objInstallerProxy.setVariable("$PREV_INSTALLPACKAGE$", STANDARD);

			System.out.println("SetUnitPackageInfoAction IOException err: " + e);
			strDetectedType = STANDARD;
		}
		System.out.println("The installtype this install is >>>"+strCurrentType+"<<<");
		System.out.println("The previous installed type on this system is >>>"+strDetectedType+"<<<");
    }
	/**
	 * Nothing is done on uninstall, and both status messages are null.
	 */
	public void uninstall(UninstallerProxy up) throws InstallException {}
	public String getInstallStatusMessage() { return null; }
	public String getUninstallStatusMessage() { return null; }

   /**
    * This method read the configuration file for UnitPackageDeviceList
    * @param filename - file name with full pathname
    * @return devices string or "" if "UnitPackageDeviceList" is not declared.
    */

	public String getSupportedDeviceList( String filename )
	{
		BufferedReader in = null;
		String strDevices = "";

		try
		{
			String line = "";
			in = new BufferedReader(new FileReader(filename));
			while ((line = in.readLine()) != null)
			{
				// Parsed like the Package line: the last matching line wins, and the result stays
				// empty when the key is absent or the file cannot be read.
				if(line.trim().startsWith(UNITPACKAGEDEVICELIST))
				{
					strDevices = line.substring(line.indexOf("=")+1).trim();
				}
			}
		}
		catch(FileNotFoundException e){
			System.out.println(filename+" File Not Found.");
		}
		catch(IOException e){
			System.out.println(filename+" IOException. "+e);
		}
		return strDevices;
	}
}
