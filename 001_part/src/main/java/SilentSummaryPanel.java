/*
 * Custom installer panel shown after a silent-install properties file has been generated. setupUI
 * stores the panel proxy and looks up the installer and GUI services, then createUI rebuilds the
 * panel with a message giving the file's path in the launch directory and a Done button. createUI
 * disables Next, and Done aborts the installation with status 0.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class SilentSummaryPanel extends CustomCodePanel implements ActionListener {
    /**
     * Static, so all instances share them; setupUI must assign them before createUI or
     * actionPerformed use them.
     */
    private static CustomCodePanelProxy m_objCustomCodeProxy = null;
    private static GUIAccess m_objGUIResources = null;
    private static InstallerResources m_objInstallerResources = null;

    JLabel objText = null;
    JButton objExitButton = null;

    public boolean setupUI(CustomCodePanelProxy customcodepanelproxy)
    {
    System.out.println( ">>>SilentSummaryPanel<<<" );

        m_objCustomCodeProxy = customcodepanelproxy;

        m_objInstallerResources = (InstallerResources)customcodepanelproxy.getService(com.zerog.ia.api.pub.InstallerResources.class);
        m_objGUIResources = (GUIAccess)customcodepanelproxy.getService(com.zerog.ia.api.pub.GUIAccess.class);

        createUI();
        return true;
    }

    private void createUI()
    {
        // Clearing existing components first keeps a repeated setupUI call from adding a second
        // label and button.
        removeAll();

        m_objGUIResources.setNextButtonEnabled(false);

        setLayout(new FlowLayout());

        String silentFilePath = m_objCustomCodeProxy.substitute("$INSTALLER_LAUNCH_DIR$$/$") 
                        + "silent.properties";

        objText = new JLabel
        (
            "<html><body><p>The silent installation file(silent.properties)"
             + " has been created.<BR><BR>The file is located at "
             + silentFilePath + "." 
             + "Run the installer with '-f silent.properties' "
             + "parameters to execute the silent installer.</p>"
             + "<BR><BR><BR><p>Press the 'Next' button to complete the "
             + "generation of silent installer.</p></body></html>"
        );

        objExitButton = new JButton("Done");
        objExitButton.addActionListener(this);
        add(objText);
        add(objExitButton);

        add(new JLabel("\n\n\n\n"));
        validate();
    }

    public void actionPerformed(ActionEvent evt)
    {
        if(evt.getSource() == objExitButton) {
            // the Done button ends the installer
            m_objCustomCodeProxy.abortInstallation(0);
        } 
    }


}
