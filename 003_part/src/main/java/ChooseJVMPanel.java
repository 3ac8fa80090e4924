/*
 * Lets the user pick the Java VM the installer will use, through a custom panel with a list of
 * candidates and a Browse button. The first setupUI call fetches installer services into static
 * fields, builds the UI, may install a bundled JRE, and disables Next. Each display gathers
 * candidate java executables and starts one JVMThread per candidate, passing it the shared static
 * list and this panel. Selecting an entry calls setJVM, which hands the VM to the installer,
 * stores its home in $USER_MAGIC_FOLDER_1$ and enables Next.
 */
import com.zerog.ia.api.pub.CannotInstallJREException;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ChooseJVMPanel extends CustomCodePanel implements ActionListener
{
	/**
	 * Static, so after setupUI has run once for any instance of this class, later calls return at
	 * once without rebuilding the UI or fetching services again.
	 */
	private static boolean m_bFirstTime = true;
	/**
	 * The model, list and scroller are static and shared: the same list is handed to every
	 * JVMThread started by any instance.
	 */
	final static DefaultListModel m_objModel = new DefaultListModel();
	final static JList m_objJList = new JList(m_objModel);
	final static JScrollPane m_objListScroller = new JScrollPane();
	
	private JButton m_objChooseAnotherButton = null;
	private JFileChooser m_objFolderChooser = null;
	/**
	 * Replaced by the installer's list on every panelIsDisplayed call, then extended with the VMs
	 * found for the platform.
	 */
	private Vector m_objJVMList = new Vector();
	/**
	 * Candidate count taken after the platform search; it bounds the thread-start loop.
	 */
	private int m_iJVMListSize = 0;

	/**
	 * These are set only by the first setupUI call, and the other methods read them, so setupUI
	 * must run before the panel is displayed or used.
	 */
	static GUIAccess m_objGUIResources = null;
	static InstallerResources m_objInstallerResources = null;
	static CustomCodePanelProxy m_objCustomCodeProxy = null;
	
	static SimpleRegistryManager m_objRegistry = null;

	/**
	 * Stays empty if $INSTALLER_LOCALE$ cannot be read. Only en and zh_CN get full text: other
	 * locales get an English button and title, but no heading, no error dialog and no caller tag.
	 */
	public String m_strLocale = "";

	public boolean setupUI(CustomCodePanelProxy customcodepanelproxy) {
		if (!m_bFirstTime) {
			return true;
		}
		m_bFirstTime = false;

		System.out.println(">>>ChooseJVMPanel<<<");

		m_objCustomCodeProxy = customcodepanelproxy;
		// Each service is looked up by its Class object; class$ loads it by name on first use, and
		// the matching static field caches it afterwards.
		m_objInstallerResources = (InstallerResources)m_objCustomCodeProxy.getService((class$com$zerog$ia$api$pub$InstallerResources == null) ? (class$com$zerog$ia$api$pub$InstallerResources = ChooseJVMPanel.class$("com.zerog.ia.api.pub.InstallerResources")) : class$com$zerog$ia$api$pub$InstallerResources);
		m_objGUIResources = (GUIAccess)m_objCustomCodeProxy.getService((class$com$zerog$ia$api$pub$GUIAccess == null) ? (class$com$zerog$ia$api$pub$GUIAccess = ChooseJVMPanel.class$("com.zerog.ia.api.pub.GUIAccess")) : class$com$zerog$ia$api$pub$GUIAccess);
		m_objRegistry = (SimpleRegistryManager)this.m_objCustomCodeProxy.getService((class$com$zerog$ia$api$pub$SimpleRegistryManager == null) ? (class$com$zerog$ia$api$pub$SimpleRegistryManager = ChooseJVMPanel.class$("com.zerog.ia.api.pub.SimpleRegistryManager")) : class$com$zerog$ia$api$pub$SimpleRegistryManager);

		try {
			m_strLocale = ((String)m_objCustomCodeProxy.getVariable("$INSTALLER_LOCALE$"));
		}
		catch (Exception e) {
			// the locale stays empty if it cannot be read
		}
		createUI();
		// Status 1 or 2 calls installBundledJRE(true), and a CannotInstallJREException is only
		// printed; any other status installs nothing.
		switch (m_objInstallerResources.getBundledJREStatus()){
			case 1: {
				try {
					m_objInstallerResources.installBundledJRE(true);
					break;
				}
				catch (CannotInstallJREException ex) {
					System.out.println(ex);
				}
				break;
			}
			case 2: {
				try {
					m_objInstallerResources.installBundledJRE(true);
					break;
				}
				catch (CannotInstallJREException ex) {
					System.out.println(ex);
				}
			}
		}

		// Next stays off until setJVM accepts a path that contains the separator followed by bin.
		m_objGUIResources.setNextButtonEnabled(false);
		return true;
	}

	public void panelIsDisplayed() {
		System.out.println("Requesting the JVM list.");

		// Any candidates found on an earlier display are dropped here unless they are found again.
		m_objJVMList = m_objInstallerResources.getJavaVMList(true, true, false);

		String strOSName = m_objCustomCodeProxy.substitute("$prop.os.name$");
		// With DOTALL, the match still succeeds if the OS name holds line breaks.
		if (Pattern.compile(".*Linux.*", Pattern.DOTALL).matcher(strOSName).matches()) {
			String strFileSeparator = m_objCustomCodeProxy.substitute("$/$");

			// On Linux, resolves /usr/bin/java through any links. For example,
			// /usr/lib/jvm/jdk1.6.0/bin/java gives the home /usr/lib/jvm/jdk1.6.0, which is the
			// text before the last /bin.
			String strPath = "/usr/bin/java";
			File objFile = new File(strPath);
			String strCanonicalPath = null;
			try {
				strCanonicalPath = objFile.getCanonicalPath();
			} catch (Exception e) {
				System.out.println(new StringBuffer().append("Path:").append(objFile.getName()).append(" has error:").append(e.toString()).toString());
				// This return, and the one below when no /bin is found, also skips the
				// thread-start loop, so none of the installer's listed VMs are probed on this
				// display.
				return;
			}
			int iPos = strCanonicalPath.lastIndexOf(new StringBuffer().append(strFileSeparator).append("bin").toString());
			if (iPos == -1)
				return;
			String strVMHome = strCanonicalPath.substring(0, iPos);

			// Only a home whose path contains jre1.6 or jdk1.6 qualifies, and the list gets the
			// canonical java path, not the home.
			if (((strVMHome.indexOf("jre1.6") != -1) || (strVMHome.indexOf("jdk1.6") != -1)) && (!m_objJVMList.contains(strCanonicalPath))) {
				m_objJVMList.add(strCanonicalPath);
				System.out.println(new StringBuffer().append("Found JVM at: ").append(strCanonicalPath).toString());
			}
		} else {
			System.out.println(new StringBuffer().append("OS name: ").append(strOSName).toString());
			String strJDKHome = null;
			String strJREHome = null;
			// On any other OS, each registry JavaHome for version 1.6 has this suffix appended.
			// For example, C:\Java\jdk1.6 becomes C:\Java\jdk1.6\bin\java.exe.
			String strExeSuffix = "\\bin\\java.exe";

			try
			{
				// A missing key or a failed lookup is logged and leaves the home null, so that
				// kind of VM is skipped.
				strJDKHome = (String)this.m_objRegistry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\JavaSoft\\Java Development Kit\\1.6", "JavaHome");
			}
			catch (Exception e) {
				System.out.println("A 1.6 JDK could not be found in the Windows registry.");
			}
			try {
				strJREHome = (String)this.m_objRegistry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.6", "JavaHome");
			}
			catch (Exception e) {
				System.out.println("A 1.6 JRE could not be found in the Windows registry.");
			}

			if ((strJDKHome != null) || (strJREHome != null)) {
				if (strJDKHome != null)
					if (!m_objJVMList.contains(new StringBuffer().append(strJDKHome).append(strExeSuffix).toString())) {
						m_objJVMList.add(new StringBuffer().append(strJDKHome).append(strExeSuffix).toString());
						System.out.println(new StringBuffer().append("Found JDK at: ").append(strJDKHome).append(strExeSuffix).toString());
					}
				if (strJREHome != null)
					if (!m_objJVMList.contains(new StringBuffer().append(strJREHome).append(strExeSuffix).toString())) {
						m_objJVMList.add(new StringBuffer().append(strJREHome).append(strExeSuffix).toString());
						System.out.println(new StringBuffer().append("Found JRE at: ").append(strJREHome).append(strExeSuffix).toString());
					}
			}
		}
		this.m_iJVMListSize = this.m_objJVMList.size();

		String strJVMPath = null;
		// Each candidate is resolved to its canonical path, or to its absolute path if that fails,
		// and then probed on its own thread tagged auto. These threads run alongside the Swing
		// thread and each other.
		for (int i = 0; i < this.m_iJVMListSize; i++) {
			File objFile = new File((String)this.m_objJVMList.get(i));
			strJVMPath = objFile.getAbsolutePath();
			try
			{
				strJVMPath = objFile.getCanonicalPath();
			} catch (Exception e) {
				System.out.println(new StringBuffer().append("Path:").append(objFile.getName()).append(" has error:").append(e.toString()).toString());
			}
			JVMThread objJVMThread = new JVMThread(strJVMPath, m_objJList, this);
			objJVMThread.setCaller("auto");
			new Thread(objJVMThread).start();
		}
	}

	private void createUI()
	{
		// The components stack vertically.
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Only en and zh_CN get a heading, and the Chinese one uses the SimSun font.
		if (this.m_strLocale.equals("en")) {
			add(new JLabel("Please choose a Java VM for use by JavaPOS..."));
		}
		else if (this.m_strLocale.equals("zh_CN")) {
			JLabel objTemp = new JLabel("请通过JavaPOS…选择一个要使用的Java VM");
			objTemp.setFont(new Font("SimSun", Font.PLAIN, 12));
			add(objTemp);
		}

		this.m_objListScroller.setViewportView(m_objJList);
		add(this.m_objListScroller);

		this.m_objFolderChooser = new JFileChooser(this.m_objCustomCodeProxy.substitute("$SYSTEM_DRIVE_ROOT$"));
		// Files only, so the user picks the java executable itself rather than a folder.
		this.m_objFolderChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// Any locale other than zh_CN gets the English button text.
		if (this.m_strLocale.equals("en")){
			this.m_objChooseAnotherButton = new JButton("Browse");
		}
		else if (this.m_strLocale.equals("zh_CN")) {
			this.m_objChooseAnotherButton = new JButton("浏览");
		}
		else {
			this.m_objChooseAnotherButton = new JButton("Browse");
		}
		this.m_objChooseAnotherButton.addActionListener(this);
		add(this.m_objChooseAnotherButton);

		// Single selection; every selection change immediately calls setJVM.
		this.m_objJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Registered only once, because createUI is reached only through the first setupUI call.
		this.m_objJList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent objEvent) {
				if (objEvent.getSource() != m_objJList) {
					return;
				}
				String strTmp = (String)ChooseJVMPanel.m_objJList.getSelectedValue();
				ChooseJVMPanel.this.setJVM(strTmp);
			}
		});
	}

	/**
	 * Worked example with separator \: C:\jdk1.6\bin\java.exe splits at the last \bin into home
	 * C:\jdk1.6 and tail \bin\java.exe. If C:\jdk1.6\jre exists, the installer gets
	 * C:\jdk1.6\jre\bin\java.exe and $USER_MAGIC_FOLDER_1$ gets C:\jdk1.6\jre.
	 */
	public void setJVM(String strPath)	{
		System.out.println(new StringBuffer().append("User selected=>").append(strPath).toString());

		String strFileSeparator = this.m_objCustomCodeProxy.substitute("$/$");
		int iPos = strPath.lastIndexOf(new StringBuffer().append(strFileSeparator).append("bin").toString());
		// A path without the separator followed by bin is ignored silently: no VM is set and Next
		// stays as it was.
		if (iPos == -1) {
			return;
		}
		String strExe = strPath.substring(iPos);
		String strVM = strPath.substring(0, iPos);
		String strJRE = new StringBuffer().append(strVM).append(strFileSeparator).append("jre").toString();
		// The jre check only tests that the path exists, and it applies to any home, whether it is
		// a JDK or not.
		if (new File(strJRE).exists()) {
			strVM = strJRE;
			System.out.println(new StringBuffer().append("JDK found; changing to JRE=>").append(strVM).toString());
		}

		System.out.println(new StringBuffer().append("Set Java VM =>").append(strVM).append(strExe).toString());
		this.m_objInstallerResources.setJavaVM(new StringBuffer().append(strVM).append(strExe).toString());
		this.m_objCustomCodeProxy.setVariable("$USER_MAGIC_FOLDER_1$", strVM);
		this.m_objGUIResources.setNextButtonEnabled(true);
	}

	public String getTitle() {
		if (this.m_strLocale.equals("en")) {
			return "Choose JVM";
		}
		if (this.m_strLocale.equals("zh_CN")) {
			return "选择JVM";
		}
		return "Choose JVM";
	}

	public boolean okToContinue() {
		System.out.println("Checking if something is selected...");
		// With no selection, continuing is refused for every locale, but an error dialog appears
		// only for en and zh_CN.
		if (m_objJList.getSelectedValue() == null) {
			// getComponentCount counts the list's Swing child components, not its entries.
			System.out.println(new StringBuffer().append("No JVM selected in ").append(m_objJList.getComponentCount()).append(" components.").toString());
			if (this.m_strLocale.equals("en")) {
				// The single custom option makes Close the only button.
				JOptionPane.showOptionDialog(this, "Please select a JVM to continue.", "Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{
					"Close"
				}, "");
			}
			else if (this.m_strLocale.equals("zh_CN")) {
				JOptionPane.showOptionDialog(this, "请选择一个JVM以继续。", "错误", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{
					"关闭"
				}, "");
			}
			return false;
		}

		// Applies the current selection again, so the installer's VM and $USER_MAGIC_FOLDER_1$
		// match the selected entry.
		setJVM((String)m_objJList.getSelectedValue());
		System.out.println(new StringBuffer().append("JVM selected - ").append(m_objJList.getSelectedValue()).toString());
			return true;
	}

	public void actionPerformed(ActionEvent objE) {
		if (objE.getSource() == this.m_objChooseAnotherButton) {
			int iResponse = this.m_objFolderChooser.showOpenDialog(this);
			// Anything other than approval counts as a cancel.
			if (iResponse == JFileChooser.APPROVE_OPTION) {
				File objFile = this.m_objFolderChooser.getSelectedFile();
				// The absolute path is the fallback if canonical resolution throws.
				String strFileName = objFile.getAbsolutePath();
				try
				{
					strFileName = objFile.getCanonicalPath();
				} catch (Exception e) {
					System.out.println(new StringBuffer().append("Path:").append(objFile.getName()).append(" has error:").append(e.toString()).toString());
				}
				System.out.println(new StringBuffer().append("File selected: ").append(strFileName).toString());

				JVMThread objJVMThread = new JVMThread(strFileName, m_objJList, this);
				// Unlike the automatic probes, a path the user chose reports errors in a dialog.
				// The caller tag is set only for en and zh_CN.
				objJVMThread.setDialogOnError(true);

				if (this.m_strLocale.equals("en")) {
					objJVMThread.setCaller("user");
				}
				else if (this.m_strLocale.equals("zh_CN")) {
					objJVMThread.setCaller("用户");
				}
				new Thread(objJVMThread).start();
			} else {
				System.out.println("Open command cancelled by user.");
			}
		}
	}

	/**
	 * Loads a class by name for the service lookups, turning ClassNotFoundException into
	 * NoClassDefFoundError so callers need not handle a checked exception.
	 */
	static Class class$(String strClassName) {
		try {
			return Class.forName(strClassName);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Cache for the class$ lookup, null until setupUI first needs it.
	 */
	static Class class$com$zerog$ia$api$pub$InstallerResources = null;

	static Class class$com$zerog$ia$api$pub$GUIAccess = null;

	static Class class$com$zerog$ia$api$pub$SimpleRegistryManager = null;
}
