/*
 * Decides whether this run is a fresh install, a patch over an older version, or a stop because
 * the same or a later version is registered, and stores the result in $INSTALLER_VERSION_STATUS$.
 * install calls getInstallerStatus, which also keeps the registered location in
 * m_strPreviousLocation for the later steps. For a patch, settings come from one of two sources.
 * Normally they come from the previous installation's installvariables.properties. When isBroken
 * matches, recoverSettings builds the registry file path and has grabRegistryInfo fill the
 * location and feature fields from it. Both patch paths then look for a jpos*.jar in a folder and
 * publish a jpos.xml location derived from it.
 */
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;

/*
* Compares the version of this installer with the one registered on the system
* and, for a patch install, carries the previous installation's settings over.
*/

public class InstallerVersionAction extends CustomCodeAction
{

	/**
	 * Set at the start of install and again by recoverSettings; every other method reads installer
	 * variables through it, so install has to run first.
	 */
	private InstallerProxy m_objInstallerProxy = null;
	/**
	 * Registered location of the earlier installation, copied from $REG_COMPONENT_LOCATIONS$ by
	 * getInstallerStatus; the non-broken patch path reads installvariables.properties under it.
	 */
	private String m_strPreviousLocation = null;
	/**
	 * Holds only the registry file name until recoverSettings prefixes the platform directory;
	 * grabRegistryInfo opens whatever value it holds at that point.
	 */
	private String filePath=".com.zerog.registry.xml";
	/**
	 * Filled by grabRegistryInfo with the folder text that precedes a known file name;
	 * grabRegistryInfo joins it directly with TMUSB, so it is expected to end in a separator.
	 */
	String serviceLocation="";
	String jvmLocation="";
	String shortcutLocation="";
	/**
	 * True when a TMUSB entry exists in the service folder; recoverSettings then sets both comm
	 * type variables to the quoted value "USB".
	 */
	boolean usb=false;
	/**
	 * Comma-separated feature list built by grabRegistryInfo, e.g. Services,Doc when those two
	 * feature lines appear in that order.
	 */
	String installSet="";

	public void install(InstallerProxy objInstallerProxy) throws InstallException {
		m_objInstallerProxy = objInstallerProxy;
		try	{
			System.out.println(">>>InstallerVersionRule<<<");
			// getInstallerStatus runs before the patch branch, which depends on the
			// m_strPreviousLocation value it sets.
			switch(getInstallerStatus()) {

				case 1:
				{
					System.out.println("Performing patch install. Some older version found on system.");
					m_objInstallerProxy.setVariable("$INSTALLER_VERSION_STATUS$", "1");
					
					// Broken case: settings are rebuilt from the registry file instead of the
					// properties file, and recoverSettings sets jvmLocation, the folder searched
					// next.
					if(isBroken()){
						recoverSettings(objInstallerProxy);
						
						// look up the jpos.xml location stored in the jpos jar
						System.out.println("begins robin's code for update jpos.xml location in broken case");
						System.out.println("**************************************************************************");
						File Dir;
						String strSeparator;
						File File;
						String strJposLocation;

					    strSeparator = m_objInstallerProxy.substitute("$/$");
					    Dir = new File(jvmLocation);
					    File = null;
                		// list returns null when jvmLocation is not a readable directory, and the
                		// loop guard then skips the search.
                		String [] Filelist = Dir.list();
                		
						// When several names match jpos*.jar, the last one listed is kept.
						for (int i=0; Filelist != null && i< Filelist.length; i++){
							if (Filelist[i].startsWith("jpos") && Filelist[i].endsWith(".jar")){
								File = new File(jvmLocation + strSeparator + Filelist[i]);
							}
						}
					
						// The matched jar's absolute path, after installer variable substitution,
						// goes to PopulatorFileHandler.get; with no match the value stays null.
						strJposLocation = (File == null) ? null : PopulatorFileHandler.get(m_objInstallerProxy.substitute(File.getAbsolutePath()));
						System.out.println( "strJposLocation is " + strJposLocation );
					    System.out.println("**************************************************************************");
	              
						// decode is applied only to a non-null value.
						strJposLocation = (strJposLocation == null) ? null : PopulatorFileHandler.decode( strJposLocation );
	                            
						// A null or empty result falls back to the bare name jpos.xml.
						if (strJposLocation == null || strJposLocation.equals("")){
							System.out.println("strJposLocation is empty");
							strJposLocation = "jpos.xml";
						}
	              
						m_objInstallerProxy.setVariable("$PREVIOUS_JPOS_XML_LOCATION$", strJposLocation);
						System.out.println("Found " + "$PREVIOUS_JPOS_XML_LOCATION$=" + strJposLocation);
					}else{
					// isBroken is already false here; the null check means a patch without a
					// registered location only logs a warning and sets nothing else.
					if (m_strPreviousLocation!=null && !isBroken()) {
					  Properties rsProperties = new Properties();
					  try {
					    File f = new File(m_strPreviousLocation+"/installvariables.properties");
                      // A missing properties file leaves rsProperties empty, so each getProperty
                      // below returns null and that null is what setVariable receives.
                      if(f.exists()){
					    rsProperties.load(new FileInputStream(m_strPreviousLocation+"/installvariables.properties"));
                      }
                     // install location, magic folders, shortcuts
				      	      	  
				      String strPreviousInstalldir = rsProperties.getProperty("USER_INSTALL_DIR");
	   	        	  m_objInstallerProxy.setVariable("$USER_INSTALL_DIR$", strPreviousInstalldir);
	   	        	  System.out.println("Found " + "USER_INSTALL_DIR=" + strPreviousInstalldir);
	   	        	  
	   	        	  String strPreviousMagicFolder1 = rsProperties.getProperty("USER_MAGIC_FOLDER_1");
	   	        	  m_objInstallerProxy.setVariable("$USER_MAGIC_FOLDER_1$", strPreviousMagicFolder1);
	   	        	  System.out.println("Found " + "USER_MAGIC_FOLDER_1=" + strPreviousMagicFolder1);
				      
	   	        	  String strPreviousMagicFolder2 = rsProperties.getProperty("USER_MAGIC_FOLDER_2");
	   	        	  m_objInstallerProxy.setVariable("$USER_MAGIC_FOLDER_2$", strPreviousMagicFolder2);
	   	        	  System.out.println("Found " + "USER_MAGIC_FOLDER_2=" + strPreviousMagicFolder2);
	   	        	 
			          
				      String strPreviousShortcutFolder = rsProperties.getProperty("USER_SHORTCUTS");
				      m_objInstallerProxy.setVariable("$PREVIOUS_SHORTCUT_FOLDER$", strPreviousShortcutFolder);
				      System.out.println("Found " + "USER_SHORTCUT=" + strPreviousShortcutFolder);
				      
				      String InstallSet = rsProperties.getProperty("CHOSEN_INSTALL_SET"); 
				      
				      // Older install set names are mapped: Minimal becomes User and Typical
				      // becomes Developer; any other value, including null, passes through
				      // unchanged.
				      if ("Minimal".equals(InstallSet)){
		                   InstallSet="User";
		              }
				      else if("Typical".equals(InstallSet)){
		                   InstallSet="Developer";
		              }
		        	  
				      m_objInstallerProxy.setVariable("$CHOSEN_INSTALL_SET$", InstallSet);
				      System.out.println("Found " + "CHOSEN_INSTALL_SET=" + InstallSet);
				      	              
				      // Only a Custom set carries a feature list, taken from
				      // CHOSEN_INSTALL_BUNDLE_LIST.
				      if ("Custom".equals(InstallSet)){
				    	  String chosencustombundle = rsProperties.getProperty("CHOSEN_INSTALL_BUNDLE_LIST");
				    	  m_objInstallerProxy.setVariable("$CHOSEN_INSTALL_FEATURE_LIST$", chosencustombundle);
				    	  System.out.println("Found " + "CHOSEN_INSTALL_FEATURE_LIST=" + chosencustombundle);
				      }
				      
						// look up the jpos.xml location stored in the jpos jar
						System.out.println("begins robin's code for update jpos.xml location");
						System.out.println("**************************************************************************");
						File Dir;
						String strSeparator;
						File File;
						String strJposLocation;

					    strSeparator = m_objInstallerProxy.substitute("$/$");
					    // The previous USER_MAGIC_FOLDER_2 replaces jvmLocation as the folder
					    // searched; the remaining steps match the broken branch.
					    Dir = new File(rsProperties.getProperty("USER_MAGIC_FOLDER_2", ""));
					    File = null;
                		String [] Filelist = Dir.list();
                		
						for (int i=0; Filelist != null && i< Filelist.length; i++){
							if (Filelist[i].startsWith("jpos") && Filelist[i].endsWith(".jar")){
								File = new File(rsProperties.getProperty("USER_MAGIC_FOLDER_2") + strSeparator + Filelist[i]);
							}
						}
					
						strJposLocation = (File == null) ? null : PopulatorFileHandler.get(m_objInstallerProxy.substitute(File.getAbsolutePath()));
						System.out.println( "strJposLocation is " + strJposLocation );
					    System.out.println("**************************************************************************");
	              
						strJposLocation = (strJposLocation == null) ? null : PopulatorFileHandler.decode( strJposLocation );
	                            
						if (strJposLocation == null || strJposLocation.equals("")){
							System.out.println("strJposLocation is empty");
							strJposLocation = "jpos.xml";
						}
	              
						m_objInstallerProxy.setVariable("$PREVIOUS_JPOS_XML_LOCATION$", strJposLocation);
						System.out.println("Found " + "$PREVIOUS_JPOS_XML_LOCATION$=" + strJposLocation);
				      
				      String strUserInputCommType = rsProperties.getProperty("USER_INPUT_COMM_TYPE");
	             	  // If the stored comm type is still the literal unresolved variable text, the
	             	  // value saved under PREVIOUS_USER_INPUT_COMM_TYPE is used instead.
	             	  if(!"$PREVIOUS_USER_INPUT_COMM_TYPE$".equals(strUserInputCommType)){
	               	  m_objInstallerProxy.setVariable("$PREVIOUS_USER_INPUT_COMM_TYPE$", strUserInputCommType);
	             	  }
	             	  else{
	               	  m_objInstallerProxy.setVariable("$PREVIOUS_USER_INPUT_COMM_TYPE$", rsProperties.getProperty("PREVIOUS_USER_INPUT_COMM_TYPE"));
	             	  }
	             	  System.out.println( "Found " + "USER_INPUT_COMM_TYPE=" + strUserInputCommType);
	             	  
					// Records the previous location as $PREVIOUS_UNINSTALLER$ and sets
					// $REGISTER_UNINSTALLER_WINDOWS$ to false.
					m_objInstallerProxy.setVariable("$REGISTER_UNINSTALLER_WINDOWS$", "false");
					m_objInstallerProxy.setVariable("$PREVIOUS_UNINSTALLER$", m_strPreviousLocation);
					
					  } catch (IOException ioe) {
						  // Errors in this block are only logged; the status stays 1 and any
						  // variables set before the failure remain.
						  System.out.println("Installer version action: IOException: "+ioe);
					  } catch (Exception e){
					  System.out.println("Installer version action: " + e);
					  }
					} else
					  System.out.println("Warning!!! Previous location not set.");
					
					}
				} break;
	
				case 2:
				{
					System.out.println("Abort installation. Same or later version found on the system.");
					m_objInstallerProxy.setVariable("$INSTALLER_VERSION_STATUS$", "2");
				} break;
	
				default:
				{
					System.out.println("Performing full install. No existing version found on system.");
					m_objInstallerProxy.setVariable("$INSTALLER_VERSION_STATUS$", "0");
				}
			}
		} catch (Throwable e) {
				// Any Throwable, including one from getInstallerStatus or recoverSettings, resets
				// the status to full install and is rethrown as nonfatal.
				m_objInstallerProxy.setVariable("$INSTALLER_VERSION_STATUS$", "0");
				System.out.println("InstallerVersionAction::" + e.getMessage());
				throw new NonfatalInstallException(e.getMessage());
		}
	}
	
	// 0 = nothing installed, 1 = older version installed, 2 = same or later version installed
	private int getInstallerStatus()	{
		//Make sure that some version already exists on the system.
		Integer objCount = (Integer) m_objInstallerProxy.getVariable("$REG_COMPONENT_COUNT$");
		String strVersion = (String) m_objInstallerProxy.getVariable("$REG_COMPONENT_VERSIONS$");
		String strLocation = (String) m_objInstallerProxy.getVariable("$REG_COMPONENT_LOCATIONS$");
		// Stored before the checks, so the field is set even when 0 is returned.
		m_strPreviousLocation = strLocation;
		// A missing value, an empty string or a zero count means nothing is installed.
		if (objCount==null || strVersion == null || strLocation == null || strVersion.length() <= 0 || strLocation.length() <= 0 || objCount.intValue()==0)
		{
			System.out.println("No existing version found on the system.");
			return 0;
		}

		String strInstallerVersion = (String) m_objInstallerProxy.getVariable("$PRODUCT_VERSION_NUMBER$");
		System.out.println("The version of this installer is >>>" + strInstallerVersion + "<<<");
		System.out.println("Version found on system is >>>" + strVersion + "<<<");
		System.out.println("It is located at >>>" + strLocation + "<<<");

		// An exact string match returns 2 before any parsing.
		if (strInstallerVersion.equals(strVersion)) {
			System.out.println("The existing version is the same as the installer version.");
			return 2;
		}
		else {
			// Fields are compared as numbers from the left. For installer 1.11.2 against 1.11.1,
			// the steps are 1=1, then 11=11, then 2>1, giving 1. A non-numeric field throws
			// NumberFormatException, which install's handler turns into status 0.
			StringTokenizer st1 = new StringTokenizer(strInstallerVersion,".");
			StringTokenizer st2 = new StringTokenizer(strVersion,".");
			int iCount1 = st1.countTokens();
			int iCount2 = st2.countTokens();
			int iMinCount = Math.min(iCount1, iCount2);

			for (int i=0; i<iMinCount; i++) {
				int iInst = Integer.parseInt(st1.nextToken());
				int iReg = Integer.parseInt(st2.nextToken());

				if (iInst > iReg) {
					return 1;
				} else if (iInst < iReg) {
					return 2;
				}
			}

			// When all common fields are equal, the longer version counts as newer: 1.11.1 over
			// 1.11 gives 1, and 1.11 over 1.11.0 gives 2; equal length gives 2.
			if (iCount1 > iCount2) {
				return 1;
			}

			else if (iCount1 < iCount2) {
				return 2;
			}

			System.out.println("The installer versions are same.");
			return 2;
		}
	}




	public void uninstall(UninstallerProxy objUninstallerProxy)	throws InstallException	{
	}

	public String getInstallStatusMessage() 	{
		return "Checking for previous versions...";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	/*
	checks whether the registered previous installation is in a broken state
	*/
	public boolean isBroken(){
		// True only when the registered locations contain NULL and the versions contain 1.11.1;
		// both are substring tests, so 1.11.10 also matches.
		String locations=(String) m_objInstallerProxy.getVariable("$REG_COMPONENT_LOCATIONS$");
		String versions=(String) m_objInstallerProxy.getVariable("$REG_COMPONENT_VERSIONS$");
		System.out.println("component "+locations+" detect "+ versions);
		if(locations.indexOf("NULL")!=-1 && versions.indexOf("1.11.1")!=-1){
			return true;
		}else{
			return false;}
	}
	
	// rebuilds the previous installation's settings from the Zero G registry file
	public void recoverSettings(InstallerProxy objInstallerProxy){
	System.out.println(">>>RECOVER SETTING ACTION<<<");
	m_objInstallerProxy = objInstallerProxy;
    // On Windows the Program Files folder is found by running cmd.exe to echo %ProgramFiles%, and
    // the registry file sits in a fixed subfolder there; elsewhere it is looked up under /var/.
    if(System.getProperty("os.name").startsWith("Windows")){
       String envProgramFiles = "";
    	try{
			Process singleLineCommandPrompt = Runtime.getRuntime().exec(new String[] {"cmd.exe", "/C", "echo %ProgramFiles%"});	
			BufferedReader inSingleLink = new BufferedReader(new InputStreamReader(singleLineCommandPrompt.getInputStream()));
			String singleLine = inSingleLink.readLine();				
			// If the command throws, envProgramFiles stays empty and the path starts at the
			// registry subfolder.
			envProgramFiles = singleLine;
		}catch(Exception e){
			System.out.println("ERROR!" + e);
		}	
    	 // filePath itself is rewritten, which is the full path grabRegistryInfo opens next.
    	 filePath = envProgramFiles.trim()+"\\Zero G Registry\\"+filePath;    	   	
        }
    else{
       filePath = "/var/"+filePath;	
    }

    // Fills the location fields, usb and installSet, which all the variables below are built from.
    grabRegistryInfo();    
      
       //set variable ($USER_MAGIC_FOLDER_1$; $USER_MAGIC_FOLDER_2$; $USER_SHORTCUTS$; $USER_INSTALL_DIR$)
       m_objInstallerProxy.setVariable("$USER_MAGIC_FOLDER_1$",jvmLocation.substring(0,jvmLocation.indexOf("lib")));
       m_objInstallerProxy.setVariable("$USER_MAGIC_FOLDER_2$",jvmLocation);
       m_objInstallerProxy.setVariable("$USER_SHORTCUTS$",shortcutLocation);
       m_objInstallerProxy.setVariable("$PREVIOUS_SHORTCUT_FOLDER$",shortcutLocation);
       m_objInstallerProxy.setVariable("$USER_INSTALL_DIR$",serviceLocation);
       if(usb){
               m_objInstallerProxy.setVariable("$PREVIOUS_USER_INPUT_COMM_TYPE$","\"USB\"");
               m_objInstallerProxy.setVariable("$USER_INPUT_COMM_TYPE$","\"USB\"");       	
          }  
       // A recovered install is always treated as Custom, using the feature list read from the
       // registry.
       m_objInstallerProxy.setVariable("$CHOSEN_INSTALL_SET$","Custom");
       m_objInstallerProxy.setVariable("$CHOSEN_INSTALL_FEATURE_LIST$",installSet);
               
       System.out.println("finish recover setting action");
	}

      public void grabRegistryInfo(){
      BufferedReader br = null;	
	try{
			String strLine = "";     

			// Read as UTF-8 line by line; each line goes through the chain below, and only the
			// first matching branch applies.
			br = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),"UTF-8"));		 		
			
	        while ((strLine = br.readLine()) != null) {
	        	// Lines holding one of three fixed identifiers together with 1.11.1 give the three
	        	// locations. "location=" is nine characters, so +10 also skips the opening quote,
	        	// and each value ends just before the named file.
	        	if(strLine.indexOf("ae09bfb4-1ed6-11b2-88cb-a7a7a83af749")!=-1 && strLine.indexOf("1.11.1")!=-1){
	        		//locate service location
	        	    serviceLocation = strLine.substring(strLine.indexOf("location=")+10,strLine.lastIndexOf("Uninstall_Epson JavaPOS ADK"));
	        	}
	        	else if(strLine.indexOf("ae09bfb4-1ed6-11b2-88ca-a7a7a83af749")!=-1 && strLine.indexOf("1.11.1")!=-1)
	        	{
	            jvmLocation = strLine.substring(strLine.indexOf("location=")+10,strLine.lastIndexOf("epsonupos.jar"));	
	        	}else if(strLine.indexOf("494ca93e-1ed7-11b2-95a7-a7a7a83af749")!=-1 && strLine.indexOf("1.11.1")!=-1){
	        	shortcutLocation = strLine.substring(strLine.indexOf("location=")+10,strLine.lastIndexOf("Uninstall JavaPOS.lnk")); 		
	        	}else if(strLine.indexOf("feature name=\"Services")!=-1){
	               	if (installSet.equals(""))
	        		installSet += "Services";
	        	else
	        		installSet += ",Services";
	               }
	           else if(strLine.indexOf("feature name=\"SetupPOS")!=-1){
		        	if (installSet.equals(""))
		        		installSet += "SetupPOS";
		        	else
		        		installSet += ",SetupPOS";
	           }
	           else if(strLine.indexOf("feature name=\"Documentation")!=-1){
		        	if (installSet.equals(""))
		        		installSet += "Doc";
		        	else
		        		installSet += ",Doc";
	           }
	           else if(strLine.indexOf("feature name=\"Samples")!=-1){
		        	if (installSet.equals(""))
		        		installSet += "Samples";
		        	else
		        		installSet += ",Samples";
	           }
	           else if(strLine.indexOf("feature name=\"CheckHealth")!=-1){
		        	if (installSet.equals(""))
		        		installSet += "Health";
		        	else
		        		installSet += ",Health";
	           }
	   }
			// find out whether or not the previous installation uses the usb port.
			File TMUSBExe = new File(serviceLocation + "TMUSB");
			usb = TMUSBExe.exists();
		
	}
	    catch (FileNotFoundException e) {
		    // Read errors are only logged, which leaves the fields at their defaults or partly
		    // filled; recoverSettings still goes on to use them.
		    System.out.println("Registry file not found." + e);
		}
	    catch (IOException e) {
	    	System.out.println("IO Error." + e);
		} 
	    catch (Exception e) {
	    	System.out.println("Exception " + e);
		}finally
	    {
	      // Closed in finally so the reader is released after both success and failure.
	      if (br != null) {
	        try{br.close();}catch(IOException e){System.out.println(e);}
	      }
	    }
	}
}
