/*
 * Builds a localized wizard introduction screen, with a label and four buttons, and handles clicks
 * on those buttons. setupUI stores the proxy and its GUI and resource services in static fields
 * and reads the installer locale. The label text, the button text, the title and the file names
 * all depend on whether that locale is "en" or "zh_CN". The notes and manual buttons build a file
 * path under the user.dir directory and pass it to show, which opens it with cmd on Windows or
 * through a show.sh script elsewhere. Only the notes button enables Next, while the silent button
 * sets a flag variable and advances the wizard directly.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;

import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Intro panel whose buttons open the release notes, the install manual and the Adobe Reader page,
 * or request a silent install. Reading the notes and manual does not leave the panel; opening the
 * release notes enables Next, and the silent button advances.
 */
public class IntroPanel extends CustomCodePanel implements ActionListener
{
	/**
	 * Static, so every instance of the panel shares these. All three are set in setupUI and are
	 * used without null checks by createUI, actionPerformed and show, so setupUI has to run first.
	 */
	private static CustomCodePanelProxy m_objCustomCodeProxy= null;
	private static GUIAccess m_objGUIResources= null;
    private static InstallerResources m_objInstallerResources= null;

    /**
     * actionPerformed compares these fields by identity against the event source, and createUI
     * replaces them each time it builds the panel.
     */
    JButton objNotesButton= null;  
    JButton objManualButton= null;
    JButton objSilentButton= null;
    JButton objAdobeReaderButton= null;
    
    /**
     * Stays "" if reading the locale variable throws, and getTitle then falls back to the English
     * title.
     */
    private String m_strLocale= "";

    public boolean setupUI( CustomCodePanelProxy a_objProxy)
    {
    	System.out.println(">>>IntroPanel<<<");
    	
        m_objCustomCodeProxy= a_objProxy;
        m_objInstallerResources= (InstallerResources) m_objCustomCodeProxy.getService(InstallerResources.class);
        m_objGUIResources= (GUIAccess) m_objCustomCodeProxy.getService(GUIAccess.class);

        try
        {
        	// Any failure while reading or casting the variable is swallowed, which leaves the
        	// earlier locale value in place.
        	m_strLocale= (String) m_objCustomCodeProxy.getVariable("$INSTALLER_LOCALE$");
        }
        catch( Exception objException) {};

        createUI();

        return true;
    }

    private void createUI()
    {
    	// Clearing the children first means a repeated setupUI call builds one fresh label and one
    	// set of buttons instead of appending duplicates.
    	removeAll();
    	
        // Both wizard buttons are disabled; Next is enabled once the release notes are opened, and
        // goNext from the silent button also moves on from this panel.
        m_objGUIResources.setPreviousButtonEnabled(false);
        m_objGUIResources.setNextButtonEnabled(false);
        
        // Stacks the components top to bottom in the order they are added below: label, notes,
        // manual, reader, then silent.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        if(m_strLocale.equals("en")) 
        {
        	objNotesButton= new JButton("View Release Notes");
            objManualButton= new JButton("View Installation Manual (requires Adobe Reader"+'\u00ae'+")");
            objAdobeReaderButton= new JButton("Get Adobe Reader "+'\u00ae');
            objSilentButton= new JButton("Generate silent install");
        }
        else if(m_strLocale.equals("zh_CN"))
        {
            objNotesButton= new JButton("查看发行说明");
            // The Chinese button texts and the Chinese label get an explicit plain 12-point font,
            // while the English ones keep the default font.
            objNotesButton.setFont(new Font("SimSun", java.awt.Font.PLAIN, 12));
            objManualButton= new JButton("查看安装手册（需要Adobe Reader"+'\u00ae'+"）");
            objManualButton.setFont(new Font("SimSun", java.awt.Font.PLAIN, 12));
            objAdobeReaderButton= new JButton("获取Adobe Reader"+'\u00ae');
            objAdobeReaderButton.setFont(new Font("SimSun", java.awt.Font.PLAIN, 12));
            objSilentButton= new JButton("生成无提示安装");
            objSilentButton.setFont(new Font("SimSun", java.awt.Font.PLAIN, 12));
        }
        
        objNotesButton.addActionListener(this);
        objManualButton.addActionListener(this);
        objAdobeReaderButton.addActionListener(this);
        objSilentButton.addActionListener(this);

        // The product name is resolved once and spliced into whichever label text the locale
        // selects.
        String strProductName= m_objCustomCodeProxy.substitute("$PRODUCT_NAME$");
        if(m_strLocale.equals("en"))
        {
           // The HTML markup lets the JLabel wrap its text and honour the BR line breaks.
           add(new JLabel(
                   "<html><body>" +
                   "InstallAnywhere will guide you through the installation of " +
                   strProductName +
                   ". It is strongly recommended that you quit all programs before continuing with " +
                   "this installation.<BR><BR>"+    
                   "Click the 'Next' button to proceed to the next screen. If you want to change " +
                   "something on a previous screen, click the 'Previous' button. " +
                   "You may cancel this installation at any time by clicking the 'Cancel' button."+
                   "<BR>" +
                   "It is required that the user reads the Release Notes first."+
                   "<BR>" +
                   "</body></html>"));
        }
        else if(m_strLocale.equals("zh_CN"))
        {
           JLabel objLabel=new JLabel(
                   "<html><body>" +
                   "InstallAnywhere将指导您完成" +
                   strProductName +
                   "的安装。强烈推荐您在继续安装之前退出所有程序。<BR><BR>"+    
                   "单击[下一步]按钮继续下一屏幕的操作。如果您要更改上一个屏幕的内容，" +
                   "请单击[上一步]按钮。通过单击[取消]按钮可以随时取消此安装。" +
                   "<BR><BR>" +
                   "用户需要首先阅读发行说明。" +
                   "<BR><BR>" +
                   "</body></html>");
           objLabel.setFont(new Font("SimSun", java.awt.Font.PLAIN, 12));
           add(objLabel);
        }

        add(objNotesButton);
        add(objManualButton); 
        add(objAdobeReaderButton);
        add(objSilentButton);
    }

    public String getTitle()
    {
        // Any locale other than "zh_CN", including "", gets the English title.
        if(m_strLocale.equals("en"))
            return("Introduction");
        else if(m_strLocale.equals("zh_CN"))
            return("简介");
        else
            return ("Introduction");
    }

    public void actionPerformed( ActionEvent a_objEvent)
    {
    	// The flag is reset to "false" on every click, so it stays "true" only when the silent
    	// button was the last one pressed.
    	m_objCustomCodeProxy.setVariable("$USER_MAGIC_FOLDER7$","false");
    	
        if(a_objEvent.getSource() == objNotesButton) 
        {
        	String strLocation= m_objCustomCodeProxy.substitute("$prop.user.dir$");        	
        	String strSeperator= m_objCustomCodeProxy.substitute("$/$");
        	
        	if (strLocation == null)
        	{
        		System.out.println("strlocation == null");
        	}
        	
        	// For example, with locale "zh_CN" the path becomes dir + separator +
        	// "ReleaseNotes_SC.txt", and for "en" or any other locale it ends in
        	// "ReleaseNotes.txt".
        	String strFile= strLocation + strSeperator +  "ReleaseNotes";
        	
        	if(m_strLocale.equals("en"))
        		strFile += ".txt";
        	else if(m_strLocale.equals("zh_CN"))
        		strFile += "_SC.txt";
        	else
        		strFile += ".txt";
        	
        	System.out.println("Launching release notes - " + strFile); 
            show(strFile);
            // Next is enabled after the launch attempt whatever show returns, so a viewer failure
            // does not block the wizard.
            m_objGUIResources.setNextButtonEnabled(true);
        }
        else if(a_objEvent.getSource() == objManualButton) 
        {
        	String strLocation= m_objCustomCodeProxy.substitute("$prop.user.dir$");        	
        	String strSeperator= m_objCustomCodeProxy.substitute("$/$");
        	
        	if (strLocation == null)
        	{
        		System.out.println("strlocation == null");
        	}
        	
        	// Uses the same path rule as the notes, giving "InstallManual_SC.pdf" for "zh_CN" and
        	// "InstallManual.pdf" otherwise, and this branch leaves Next disabled.
        	String strFile= strLocation + strSeperator +  "InstallManual";        	
        	if(m_strLocale.equals("en"))
        		strFile += ".pdf";
        	else if(m_strLocale.equals("zh_CN"))
        		strFile += "_SC.pdf";
        	else
        		strFile += ".pdf";
        	
        	System.out.println("Launching Manual - " + strFile); 
            show(strFile);
        }
        else if(a_objEvent.getSource() == objSilentButton) 
        {
        	System.out.println("silent button");
        	// Leaves the flag "true" and advances with goNext even though the Next button is
        	// disabled.
        	m_objCustomCodeProxy.setVariable("$USER_MAGIC_FOLDER7$","true");
        	m_objGUIResources.goNext();
        }
        else if(a_objEvent.getSource() == objAdobeReaderButton) 
        {
        	System.out.println("AdobeReader button");
            try
            {
                if (System.getProperty("os.name").startsWith("Windows"))
                {
                    // We're on windows
                	String[] _objCmd= {"cmd", "/c", "start", "http://www.adobe.com/products/acrobat/readermain.html"};
        			// The start command hands the URL to the system's default handler, and the
        			// process is not waited on.
        			Runtime.getRuntime().exec(_objCmd);
                }
                else
                {
                    // We're on Unix
                    String strShowScriptFileLocation= m_objCustomCodeProxy.substitute("$prop.user.dir$");
                	strShowScriptFileLocation+= "/show.sh";

                	// Always set the permissions each time
                	String[] astrChmod= {"chmod", "a+x", strShowScriptFileLocation};
	    			// waitFor makes the script executable before it is run, otherwise the next
	    			// exec could fail for lack of execute permission.
	    			Runtime.getRuntime().exec(astrChmod).waitFor();

	    			// Use the script to launch the HTML viewer
	    			String[] astrCommand= {strShowScriptFileLocation, "http://www.adobe.com/products/acrobat/readermain.html"};
	    			Process objProc= Runtime.getRuntime().exec(astrCommand);

	    			// If there is no exception we assume here that the user viewing
		           // process has been launched.

	    			// Wait to make sure the process is launched
		           Thread.sleep(200);
    		       // exitValue throws IllegalThreadStateException if the script is still running
    		       // after the 200 ms sleep, and the outer catch only prints it, so no dialog
    		       // appears.
    		       int iExitValue = objProc.exitValue();
    		       // Exit code 0 ends the handler silently, and any other code falls through to
    		       // the warning dialog.
    		       if(iExitValue == 0)
    		    	   return;

           		   System.out.println("Exit value was " + iExitValue);
		           // The show script reports any error with the return code.
                     try
                     {
		    		   // The dialog offers a single confirm option. Locales other than "en" and
		    		   // "zh_CN" show nothing, and a headless environment only prints the
		    		   // exception.
		    		   if(m_strLocale.equals("en"))
		    	               JOptionPane.showOptionDialog(this, "File viewer not found. \nFile located at:\n" + "http://www.adobe.com/products/acrobat/readermain.html", "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"OK"},"");
		    		   else if(m_strLocale.equals("zh_CN"))
		    			   JOptionPane.showOptionDialog(this, "未找到文件查看器。\n文件位于：\n" + "http://www.adobe.com/products/acrobat/readermain.html", "注意事项", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"确定"},"");
		    	    }
			       catch(HeadlessException hex)
			       {
				       System.out.println(hex);
                    }
                    }

                }
            catch (Exception e)
            {
                System.out.println(e);
            }

        }
    }

    /**
     * Returns true when the command starts on Windows, when the script exits 0, or when any
     * exception is caught, including a script still running at exitValue. It returns false only on
     * a non-zero exit code.
     */
    public boolean show(String a_strLocation)
    {
        try
        {
            if (System.getProperty("os.name").startsWith("Windows"))
            {
                // We're on windows
            	String[] _objCmd= {"cmd", "/c", "\"" + a_strLocation + "\"" };
    			Runtime.getRuntime().exec(_objCmd);
    			return true;
            }
            else
            {
                // We're on Unix
                String strShowScriptFileLocation= m_objCustomCodeProxy.substitute("$prop.user.dir$");
                strShowScriptFileLocation+= "/show.sh";

                // Always set the permissions each time
                String[] astrChmod= {"chmod", "a+x", strShowScriptFileLocation};
    			// Waiting for chmod ensures show.sh is executable before it is launched on the
    			// next line.
    			Runtime.getRuntime().exec(astrChmod).waitFor();

                // Use the script to launch the HTML viewer
                String[] astrCommand= {strShowScriptFileLocation, a_strLocation};
                Process objProc= Runtime.getRuntime().exec(astrCommand);

                // If there is no exception we assume here that the user viewing
                // process has been launched.
                // Wait to make sure the process is launched
                Thread.sleep(200);
                int iExitValue = objProc.exitValue();
                if(iExitValue == 0)
                    return true;
                System.out.println("Exit value was " + iExitValue);
                // The show script reports any error with the return code.
                try
                {
                	if(m_strLocale.equals("en"))
                		JOptionPane.showOptionDialog(this, "File viewer not found. \nFile located at:\n" + a_strLocation, "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"OK"},"");
                	else if(m_strLocale.equals("zh_CN"))
    			            JOptionPane.showOptionDialog(this, "未找到文件查看器。\n文件位于：\n" + a_strLocation, "注意事项", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new Object[]{"确定"},"");
                }
                catch(HeadlessException hex)
                {
                    System.out.println(hex);
                }
                // Reached only after a non-zero exit code, whether or not a dialog could be shown.
                return false;
            }
        }
        catch (Exception e)
        {
            System.out.println(e);
            return true;
        }
    }
}
