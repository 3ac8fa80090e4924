/*
 * Lets the user pick the Java VM that the installation will use. setupUI runs once. It stores the
 * installer, GUI and registry services in static fields, builds the list and the Browse button,
 * and disables Next. Each time the panel is shown, panelIsDisplayed collects candidate java
 * executables: the installer's own VM list, plus either the resolved /usr/bin/java on Linux or the
 * 1.6 JDK/JRE registry entries on other systems. Each candidate goes to its own JVMThread along
 * with the shared list. A file picked with Browse starts another JVMThread. Selecting an entry, or
 * pressing Next with one selected, calls setJVM, which sets the installer's VM, stores its folder
 * in $USER_MAGIC_FOLDER_1$ and enables Next.
 */
import com.zerog.ia.api.pub.CannotInstallJREException;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.SimpleRegistryManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ChooseJVMPanel extends CustomCodePanel implements ActionListener {

	   /**
	    * Static, so the guard in setupUI covers the whole run and every instance: after the first
	    * call, setupUI returns true without rebuilding anything.
	    */
	   private static boolean m_bFirstTime = true;
	   /**
	    * The model, list and scroller are static and shared, so the JVMThread instances and the
	    * selection listener all act on the same list.
	    */
	   static final DefaultListModel m_objModel = new DefaultListModel();
	   static final JList  m_objJList = new JList(m_objModel);
	   static final JScrollPane m_objListScroller = new JScrollPane();
	   private JButton m_objChooseAnotherButton = null;
	   private JFileChooser m_objFolderChooser = null;
	   /**
	    * Reassigned on each display from the installer's list, then extended with the paths found
	    * on the platform.
	    */
	   private Vector m_objJVMList = new Vector();
	   /**
	    * Snapshot of the candidate count, taken before any checking thread is started.
	    */
	   private int m_iJVMListSize = 0;

	   /**
	    * Set only by setupUI and read by every other method, so setupUI must run first or these
	    * are still null.
	    */
	   static GUIAccess m_objGUIResources = null;
	   static InstallerResources m_objInstallerResources = null;
	   static CustomCodePanelProxy m_objCustomCodeProxy = null;
	   static SimpleRegistryManager m_objRegistry = null;

	   /**
	    * Class objects looked up lazily through class$ the first time each service is requested,
	    * then reused.
	    */
	   static Class class$com$zerog$ia$api$pub$InstallerResources;
	   static Class class$com$zerog$ia$api$pub$GUIAccess;
	   static Class class$com$zerog$ia$api$pub$SimpleRegistryManager;



	   public boolean setupUI(CustomCodePanelProxy objProxy) {
	      boolean bReturnCode = true;

	      // On the first call the flag is cleared before any work, so a second call returns early
	      // even if this one fails partway.
	      if (ChooseJVMPanel.m_bFirstTime) {
	         ChooseJVMPanel.m_bFirstTime = false;
	      } else {
	         return bReturnCode;
	      }

	      System.out.println(">>>" + "ChooseJVMPanel" + "<<<");
	      // This custom panel's proxy will be requested when needed.
	      ChooseJVMPanel.m_objCustomCodeProxy = objProxy;

	      // Obtain a service object.
	      ChooseJVMPanel.m_objInstallerResources = (InstallerResources)
	         ChooseJVMPanel.m_objCustomCodeProxy.getService(class$com$zerog$ia$api$pub$InstallerResources == null ? (class$com$zerog$ia$api$pub$InstallerResources = class$("com.zerog.ia.api.pub.InstallerResources")) : class$com$zerog$ia$api$pub$InstallerResources);
	      // Each lookup resolves its Class once through class$ and caches it in the matching
	      // static field; a class that cannot be found surfaces as NoClassDefFoundError.
	      ChooseJVMPanel.m_objGUIResources = (GUIAccess) ChooseJVMPanel.m_objCustomCodeProxy.getService(class$com$zerog$ia$api$pub$GUIAccess == null ? (class$com$zerog$ia$api$pub$GUIAccess = class$("com.zerog.ia.api.pub.GUIAccess")) : class$com$zerog$ia$api$pub$GUIAccess);
	      ChooseJVMPanel.m_objRegistry = (SimpleRegistryManager) ChooseJVMPanel.m_objCustomCodeProxy.getService(class$com$zerog$ia$api$pub$SimpleRegistryManager == null ? (class$com$zerog$ia$api$pub$SimpleRegistryManager = class$("com.zerog.ia.api.pub.SimpleRegistryManager")) : class$com$zerog$ia$api$pub$SimpleRegistryManager);

	      // Define the UI
	      createUI();

	      // Set the JVM depending on the bundled JRE status.
	      switch (ChooseJVMPanel.m_objInstallerResources.getBundledJREStatus()) {
			 // Status 0 leaves the VM alone; statuses 1 and 2 both install the bundled JRE. A
			 // CannotInstallJREException is only printed, so the panel still appears.
			 case 0:
				break;
			 case 1:
			    try {
				   ChooseJVMPanel.m_objInstallerResources.installBundledJRE(true);
				}
				catch (CannotInstallJREException ex) {
				   System.out.println(ex);
				}
				break;
			 case 2:
				try {
				   ChooseJVMPanel.m_objInstallerResources.installBundledJRE(true);
				}
				catch (CannotInstallJREException ex) {
				   System.out.println(ex);
				}
			 	break;
	      }

	      // Disable the next button.
	      ChooseJVMPanel.m_objGUIResources.setNextButtonEnabled(false);

	      return bReturnCode;
	   }


  	   public void panelIsDisplayed() {

    	  // Get the list of JRE's and JDK's that are at least version 1.6.
         System.out.println("Requesting the JVM list.");
         // Replaces any list from an earlier display, so each showing starts again from the
         // installer's own candidates.
         m_objJVMList = ChooseJVMPanel.m_objInstallerResources.getJavaVMList(true, true, false);

    	  String strOSName = ChooseJVMPanel.m_objCustomCodeProxy.substitute("$prop.os.name$");

    	  // Any os.name containing "Linux" takes the /usr/bin/java route; every other OS name is
    	  // searched through the Windows registry.
    	  if ( (Pattern.compile(".*Linux.*", Pattern.DOTALL)).matcher(strOSName).matches() ) {
            // Resolve the system java executable to its real installation folder.
    	      File l_objSystemJVM = new File("/usr/bin/java");
            Object jvmJavaHome = null;
            String strLocation = "";
            try {
               // Resolves links so the path names the real installation rather than /usr/bin.
               strLocation = l_objSystemJVM.getCanonicalPath();
            }
            catch (Exception ex) {
               System.out.println("Path:"+l_objSystemJVM.getName()+" has error:" + ex.toString());
               // Returning here also skips the checking loop below, so no candidate from
               // getJavaVMList is checked on this display.
               return;
            }
            // Home is the text before the last separator plus "bin". For
            // /usr/lib/jvm/jdk1.6.0/jre/bin/java with a "/" separator it is
            // /usr/lib/jvm/jdk1.6.0/jre, which contains "jdk1.6" and is accepted.
            int iLoc = strLocation.lastIndexOf(ChooseJVMPanel.m_objCustomCodeProxy.substitute("$/$") + "bin");
            if (iLoc == -1) {
               return;
            }

            String strJavaHome = strLocation.substring(0, iLoc);
            // Only a home containing jre1.6 or jdk1.6 counts; otherwise a warning is shown and
            // nothing is added, but the installer's candidates are still checked below.
            if (strJavaHome.indexOf("jre1.6") == -1 && strJavaHome.indexOf("jdk1.6") == -1) {
               // Shown if no 1.6 JRE or JDK is found.
               int l_iButtonPressed = JOptionPane.showOptionDialog
                                      (null, "A valid version 1.6 JVM could not be found. " +
                                            "If a JVM is installed, please browse to specify the java executable.",
                                            "Warning", JOptionPane.OK_OPTION, JOptionPane.WARNING_MESSAGE,
                                              null, new Object[] {"Close"}, "");
            }
            else {
               // Adds the full canonical executable path, not the home folder; contains keeps an
               // entry the installer already listed from appearing twice.
               if (!m_objJVMList.contains(strLocation)) {
                  m_objJVMList.add(strLocation);
                  System.out.println("Found JVM at: " + strLocation);
               }
            }
         }
         else {
				System.out.println("OS name: " + strOSName);

            String l_strJDKFoundPath = null;
            String l_strJREFoundPath = null;
	         // Registry JavaHome values are folders, and this suffix turns them into executable
	         // paths.
	         String strExeSuffix = "\\bin\\java.exe";
            try {
               // A missing key or failed read is caught and leaves the path null.
               l_strJDKFoundPath = (String)m_objRegistry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\JavaSoft\\Java Development Kit\\1.6", "JavaHome");
				}
            catch (Exception objE) {
                  System.out.println("A 1.6 JDK could not be found in the Windows registry.");
            }
            try {
               l_strJREFoundPath = (String)m_objRegistry.getRegistryKeyValue("HKEY_LOCAL_MACHINE\\SOFTWARE\\JavaSoft\\Java Runtime Environment\\1.6", "JavaHome");
            }
            catch (Exception objE) {
               System.out.println("A 1.6 JRE could not be found in the Windows registry.");
            }

            // The error dialog appears only when both lookups fail; either path alone is enough to
            // add a candidate.
            if (l_strJDKFoundPath == null && l_strJREFoundPath == null) {
               // Shown if no 1.6 JRE or JDK is found.
               int l_iButtonPressed = JOptionPane.showOptionDialog
                                      (null, "A valid version 1.6 JVM could not be found. " +
                                            "If a JVM is installed, please browse to specify the java executable.",
                                            "Error", JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE,
                                              null, new Object[] {"Close"}, "");
            }
            else {
               if ( l_strJDKFoundPath != null && !m_objJVMList.contains(l_strJDKFoundPath+strExeSuffix) ) {
                  m_objJVMList.add(l_strJDKFoundPath+strExeSuffix);
                  System.out.println("Found JDK at: " + l_strJDKFoundPath+strExeSuffix);
               }
	            if ( l_strJREFoundPath != null && !m_objJVMList.contains(l_strJREFoundPath+strExeSuffix) ) {
	               m_objJVMList.add(l_strJREFoundPath+strExeSuffix);
	               System.out.println("Found JRE at: " + l_strJREFoundPath+strExeSuffix);
	            }
	         }
      	}

        // Check every candidate VM in a background thread.
      	m_iJVMListSize = m_objJVMList.size();
      	// Each candidate is checked on its own thread. The canonical path is used when it
      	// resolves, otherwise the absolute path. The thread is marked as an "auto" caller and
      	// shares the static list and this panel.
      	for (int i = 0; i < m_iJVMListSize; i++) {
      	   File l_objTempVMFile = new File((String)m_objJVMList.get(i));
      	   String l_strFileName = l_objTempVMFile.getAbsolutePath();
      	   try {
      	      l_strFileName = l_objTempVMFile.getCanonicalPath();
      	   }
      	   catch (Exception ex) {
      	      System.out.println("Path:" + l_objTempVMFile.getName() + " has error:" + ex.toString());
      	   }

      	   JVMThread l_objJVMThread = new JVMThread(l_strFileName, m_objJList, this);
      	   l_objJVMThread.setCaller("auto");
      	   (new Thread(l_objJVMThread)).start();
      	}
    }


    private void createUI() {
       // Clears any earlier components so the vertical layout is rebuilt from scratch.
       this.removeAll();
	   this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

       this.add(new JLabel("Please choose a Java VM for use by JavaPOS..."));
       m_objListScroller.setViewportView(m_objJList);
       this.add(m_objListScroller);

       String strDefaultDirectory = ChooseJVMPanel.m_objCustomCodeProxy.substitute("$SYSTEM_DRIVE_ROOT$");
       m_objFolderChooser = new JFileChooser(strDefaultDirectory);
       // Only files can be chosen, since the user must point at the java executable itself;
       // browsing starts at $SYSTEM_DRIVE_ROOT$.
       m_objFolderChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
       m_objChooseAnotherButton = new JButton("Browse");
       // Browse clicks are handled by this panel's actionPerformed.
       m_objChooseAnotherButton.addActionListener(this);
       this.add(m_objChooseAnotherButton);

       // Single selection keeps getSelectedValue down to one VM path.
       m_objJList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
       m_objJList.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent objEvent) {
             if (objEvent.getSource() != ChooseJVMPanel.m_objJList) {
                return;
             }

             String l_strSelection = (String) ChooseJVMPanel.m_objJList.getSelectedValue();
             // Every selection change applies the VM at once, which also enables Next.
             ChooseJVMPanel.this.setJVM(l_strSelection);
          }
       });
    }

    public void setJVM(String strJVMPath) {
       System.out.println("User selected=>" + strJVMPath);

	   /* Set the JVM here! */
       String strPathSeparator = ChooseJVMPanel.m_objCustomCodeProxy.substitute("$/$");
       String strBin = "";
       String baseDir = "";
       String jreDir = "";
       // Example with a "\" separator: C:\jdk1.6\bin\java.exe gives strBin \bin\java.exe, baseDir
       // C:\jdk1.6 and jreDir C:\jdk1.6\jre.
       int iLoc = strJVMPath.lastIndexOf(strPathSeparator + "bin");
       // A path without separator plus "bin" leaves the VM, the variable and the Next button
       // unchanged.
       if ( iLoc == -1 ) {
          // Problematic/malformed path!
          return;
       }
       else {
          strBin = strJVMPath.substring(iLoc);
          baseDir = strJVMPath.substring(0, iLoc);
          jreDir = baseDir + strPathSeparator + "jre";
       }

       File jreDirFile = new File(jreDir);
       // When a jre folder sits beside bin (a JDK layout), that JRE is used. The example then sets
       // C:\jdk1.6\jre\bin\java.exe.
       if ( jreDirFile.exists() ) {
          System.out.println("JDK found; changing to JRE=>" + jreDir);
          baseDir = jreDir;
       }

       System.out.println("Set Java VM =>" + baseDir + strBin);
       ChooseJVMPanel.m_objInstallerResources.setJavaVM(baseDir + strBin);

       // The folder where the JRE is which may a JRE or the JRE bundled
       // with a JDK.
       ChooseJVMPanel.m_objCustomCodeProxy.setVariable("$USER_MAGIC_FOLDER_1$", baseDir);

       // Next stays disabled from setupUI until a usable path reaches this point.
       ChooseJVMPanel.m_objGUIResources.setNextButtonEnabled(true);
	}


       public java.lang.String getTitle() {
          return "Choose JVM";
       }

    public boolean okToContinue()
    {
       System.out.println("Checking if something is selected...");
       // With nothing selected, the user gets an error dialog and the page does not advance.
       if (m_objJList.getSelectedValue() == null) {
          System.out.println("No JVM selected in " + m_objJList.getComponentCount() + " components.");
          // Shown when user clicks Next button.
          int l_iButtonPressed = JOptionPane.showOptionDialog
                                 (this, "Please select a JVM to continue.",
                                    "Error", JOptionPane.OK_OPTION, JOptionPane.ERROR_MESSAGE,
                                    null, new Object[] {"Close"}, "");
          return false;
       }
       else
       {
          // Applies the selection again so the installer VM and $USER_MAGIC_FOLDER_1$ match the
          // list at the moment Next is pressed.
          setJVM((String)m_objJList.getSelectedValue());
       }
       System.out.println("JVM selected - " + m_objJList.getSelectedValue());
       return true;
    }

    public void actionPerformed(ActionEvent objE) {
       // Only the Browse button is handled; other sources are ignored.
       if (objE.getSource() == m_objChooseAnotherButton) {
          if (m_objFolderChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			 String l_strFileName = m_objFolderChooser.getSelectedFile().getAbsolutePath();
			 try {
			    // The canonical path is preferred; if it fails, the absolute path from the line
			    // above is kept.
			    l_strFileName = (m_objFolderChooser.getSelectedFile()).getCanonicalPath();
			 }
			 catch (Exception ex) {
			    System.out.println("Path:"+(m_objFolderChooser.getSelectedFile()).getName()+" has error:" + ex.toString());
			 }
			 System.out.println("File selected: " + l_strFileName);

			 JVMThread l_objJVMThread = new JVMThread(l_strFileName, m_objJList, this);
		     // Unlike automatic candidates, a browsed file is checked with dialog-on-error set and
		     // a "user" caller.
		     l_objJVMThread.setDialogOnError(true);
             l_objJVMThread.setCaller("user");
             (new Thread(l_objJVMThread)).start();
          } else {
             System.out.println("Open command cancelled by user.");
          }
       }
    }



	/**
	 * Wraps Class.forName and turns ClassNotFoundException into NoClassDefFoundError, so the
	 * service lookups need no try block.
	 */
	static Class class$(String strClassName) {
	   try {
	      return Class.forName(strClassName);
	   } catch (ClassNotFoundException ex) {
	      throw new NoClassDefFoundError(ex.getMessage());
	   }
	}
}
