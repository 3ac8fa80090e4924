/*
 * Builds the first installer screen: a label with the substituted product name and four buttons,
 * then reacts to their clicks. The installer calls setupUI with a proxy. setupUI stores the proxy
 * and its GUI and resource services in static fields before createUI builds the components, and
 * actionPerformed relies on those fields being set. Every click first resets $USER_MAGIC_FOLDER7$
 * to "false", and only the silent-install button sets it to "true" before moving on. The notes and
 * manual buttons build a file path and pass it to show, which opens it through cmd on Windows or
 * through a show.sh script elsewhere.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Intro panel with the product text and four buttons. Next and Previous are disabled on setup;
 * opening the release notes enables Next, and the silent button's goNext call also moves on.
 */
public class IntroPanel extends CustomCodePanel implements ActionListener {
    //class data members...
    private static CustomCodePanelProxy m_objCustomCodeProxy = null;
    /**
     * These service handles are static, so every instance shares them and each setupUI call
     * replaces them. createUI and actionPerformed assume setupUI has already run.
     */
    private static GUIAccess m_objGUIResources = null;
    private static InstallerResources m_objInstallerResources = null;
    /**
     * The buttons are kept as fields so actionPerformed can tell which one fired by comparing the
     * event source by reference.
     */
    JButton objNotesButton = null;
    JButton objManualButton = null;
    JButton objSilentButton = null;
    JButton objAdobeReaderButton = null;

    /**
     *
     * This is the method that is called to initialize and display this panel.
     *
     */
    public boolean setupUI(CustomCodePanelProxy p_objCustomCodeProxy) {
        System.out.println(">>>IntroPanel<<<");
        // The proxy must be stored before createUI runs, because createUI reads it to substitute
        // the product name.
        m_objCustomCodeProxy = p_objCustomCodeProxy;
        m_objInstallerResources = (InstallerResources) p_objCustomCodeProxy.getService(InstallerResources.class);
        m_objGUIResources = (GUIAccess) p_objCustomCodeProxy.getService(GUIAccess.class);
        createUI();
        return true;
    } //setupUI()

    private void createUI() {
        // Clears components from any earlier setupUI call, so showing the panel again does not add
        // the label and buttons twice.
        this.removeAll();
        //disable both the "Next" and "Previous" buttons
        m_objGUIResources.setPreviousButtonEnabled(false);
        // Next stays off until the release notes are opened or the silent button calls goNext.
        m_objGUIResources.setNextButtonEnabled(false);
        //set the layout for the panel
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        //init the components
        objNotesButton = new JButton("View Release Notes");
        objManualButton = new JButton("View Installation Manual (requires Adobe Reader)");
        objAdobeReaderButton = new JButton("Get Adobe Reader (R)");
        objSilentButton = new JButton("Generate silent install");
        //add action Listeners
        objNotesButton.addActionListener(this);
        objManualButton.addActionListener(this);
        objAdobeReaderButton.addActionListener(this);
        objSilentButton.addActionListener(this);
        //Substitution occurs here
        String strProduct = m_objCustomCodeProxy.substitute("$PRODUCT_NAME$");
        //Adding components to the panel begins here.
        add(new JLabel(
                "<html><body>InstallAnywhere will guide you through the installation of " +
                strProduct +
                ". It is strongly recommended that you quit all programs before continuing with this installation.<BR><BR>" +
                "Click the 'Next' button to proceed to the next screen. If you want to change something on a previous screen, click the 'Previous' button. " +
                "You may cancel this installation at any time by clicking the 'Cancel' button.<BR><BR>It is required that the user reads the Release Notes first.<BR><BR>" +
                "</body></html>"));
        // The Y_AXIS BoxLayout stacks the buttons under the label in this add order.
        add(objNotesButton);
        add(objManualButton);
        add(objAdobeReaderButton);
        add(objSilentButton);
    } //createUI()

    public String getTitle() {
        return "Introduction";
    } //getTitle() ...


    //ActionListener interface
    public void actionPerformed(ActionEvent e) {
        // This reset runs on every click, so the variable stays "true" only if the silent button
        // was the last one clicked.
        m_objCustomCodeProxy.setVariable("$USER_MAGIC_FOLDER7$", "false");

        // Reference comparison works because each button is a distinct instance created in
        // createUI.
        if(e.getSource() == objNotesButton) {
            String strLocation = m_objCustomCodeProxy.substitute("$prop.user.dir$");
            String strSeparator = m_objCustomCodeProxy.substitute("$/$");
            if (strLocation == null)
                System.out.println("strlocation == null");

            // Example: if the substitution gives /opt/inst and the separator is "/", the path
            // becomes /opt/inst/ReleaseNotes.txt.
            strLocation += strSeparator + "ReleaseNotes";
            strLocation += ".txt";

            System.out.println("Launching release notes - " + strLocation);
            show(strLocation);
            // The result of show is not checked, so Next is enabled even when show returned false.
            m_objGUIResources.setNextButtonEnabled(true);
        } else if (e.getSource() == objManualButton) {
            String strLocation = m_objCustomCodeProxy.substitute("$prop.user.dir$");
            String strSeparator = m_objCustomCodeProxy.substitute("$/$");
            if (strLocation == null)
                System.out.println("strlocation == null");

            // Follows the same pattern as the notes path, for example /opt/inst/InstallManual.pdf.
            // This branch leaves the Next button unchanged.
            strLocation += strSeparator + "InstallManual";
            strLocation += ".pdf";

            System.out.println("Launching Manual - " + strLocation);
            show(strLocation);
        } else if (e.getSource() == objSilentButton) {
            System.out.println("silent button");
            // Set after the reset at the top of the method and before goNext, so the following
            // screen sees "true".
            m_objCustomCodeProxy.setVariable("$USER_MAGIC_FOLDER7$", "true");
            m_objGUIResources.goNext();
        } else if (e.getSource() == objAdobeReaderButton) {
            System.out.println("AdobeReader button");

            try{
                // On Windows, "start" passes the download page address to the system's default
                // handler. The process is not awaited and its exit code is not read.
                if (System.getProperty("os.name").startsWith("Windows")) {
                    String[] a = new String[] {"cmd", "/c", "start", "http://www.adobe.com/products/acrobat/readermain.html"};
                    Runtime.getRuntime().exec(a);
                }else {
                    String shellLocation = m_objCustomCodeProxy.substitute("$prop.user.dir$") + "/show.sh";
                    // The script is made executable first, and waitFor makes sure chmod has
                    // finished before the script is launched.
                    String[] a = new String[] {"chmod", "a+x", shellLocation};
                    Process p = Runtime.getRuntime().exec(a);
                    p.waitFor();
                    // invoke the script
                    a = new String[] {shellLocation, "http://www.adobe.com/products/acrobat/readermain.html"};
                    p = Runtime.getRuntime().exec(a);

                    // give the viewer time to start, or to exit if it is not found
                    Thread.sleep(200);
                    // If the script is still running after the 200 ms sleep, exitValue throws
                    // IllegalThreadStateException. The outer catch only prints it, so no dialog
                    // appears in that case.
                    int returnValue = p.exitValue() ;
                    if(returnValue != 0) {
                        System.out.println("Exit value was " + returnValue);
                        try {
                            // The custom options array replaces the yes/no buttons with a single
                            // "OK" button.
                            JOptionPane.showOptionDialog(this,
                                    "File viewer not found. \n" + "File located at:\n" + "http://www.adobe.com/products/acrobat/readermain.html",
                                    "Warning",
                                    JOptionPane.YES_NO_OPTION,
                                    JOptionPane.ERROR_MESSAGE,
                                    null,
                                    new Object[]{"OK"},
                                    "");
                        } catch(HeadlessException he) {
                            // When no display is available the dialog cannot be shown, so the
                            // exception is only printed.
                            System.out.println(he);
                        }
                    }
                }
            } catch (Exception ex) {
                // Any launch failure, interruption or early exitValue call ends up here and is
                // only printed.
                System.out.println(ex);
            }
        }
    }//actionPerformed()


    /*
     * show
     * This will attempt to show the file location
     */
    public boolean show(String location) {
        try {
            // attempt to show it
            if (System.getProperty("os.name").startsWith("Windows")) {
                // Quoting the location keeps a path with spaces as one argument, and cmd /c then
                // opens the file with its associated program.
                String[] a = new String[] {"cmd", "/c", '\"' + location + '\"'};
                Runtime.getRuntime().exec(a);

                // a failed launch cannot be detected here, so always report success
                return true;
            } else {
                // on other systems the file is opened through the show.sh script
                // We have to make this file executable.
                String shellLocation = m_objCustomCodeProxy.substitute("$prop.user.dir$")+ "/show.sh";
                String[] a = new String[] {"chmod", "a+x", shellLocation};
                Process p = Runtime.getRuntime().exec(a);
                // Waits for chmod to finish so the script is executable before it is invoked.
                p.waitFor();
                // invoke the script
                a = new String[] {shellLocation, location};
                // The script gets the file path as its only argument.
                p = Runtime.getRuntime().exec(a);

                // give the viewer time to start, or to exit if it is not found
                Thread.sleep(200);
                // If the script is still running after 200 ms, exitValue throws, and the catch
                // below returns true. A viewer that is still open is therefore reported as
                // success.
                int returnValue = p.exitValue() ;
                if(returnValue != 0) {
                    System.out.println("Exit value was " + returnValue);
                    try {
                        JOptionPane.showOptionDialog(this,
                                "File viewer not found. \n" + "File located at:\n" + location,
                                "Warning",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.ERROR_MESSAGE,
                                null,
                                new Object[]{"OK"},
                                "");
                    } catch(HeadlessException he) {
                        System.out.println(he);
                    }
                    // A non-zero exit code from the script is the only case in which show returns
                    // false.
                    return false;
                }
            }
        } catch(Exception e) {
            System.out.println(e);
            // Exceptions are printed and then reported as true, the same as a launch that went
            // through.
            return true;
        }
        return true;
    } //show()

} //class IntroPanel ....
