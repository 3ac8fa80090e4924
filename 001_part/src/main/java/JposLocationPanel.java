/*
 * Builds an installer screen with a check box and a file chooser for a jpos.xml file, and records
 * the box's state in an installer variable. setupUI stores the proxy and its services in static
 * fields, then createUI rebuilds the panel with the chooser disabled. itemStateChanged enables or
 * disables the chooser and sets $MODIFY_JPOS_LOCATION$ to "true" or "false" to match the box.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;
import com.zerog.ia.api.pub.InstallerResources;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

public class JposLocationPanel extends CustomCodePanel implements ItemListener {
    //class data members...
    private static CustomCodePanelProxy m_objCustomCodeProxy = null;
    private static GUIAccess m_objGUIResources = null;
    private static InstallerResources m_objInstallerResources = null;
    private JCheckBox m_objCheckBox = null;
    FileChooserPanel m_objFileChooser = null;
    /**
     *
     * This is the method that is called to initialize and display this panel.
     *
     */
    public boolean setupUI(CustomCodePanelProxy p_objCustomCodeProxy) {
        System.out.println(">>>JposLocationPanel<<<");
        m_objCustomCodeProxy = p_objCustomCodeProxy;
        m_objInstallerResources = (InstallerResources) p_objCustomCodeProxy.getService(InstallerResources.class);
        m_objGUIResources = (GUIAccess) p_objCustomCodeProxy.getService(GUIAccess.class);
        createUI();
        return true;
    } //setupUI()

    private void createUI() {
        // Removes components left over from an earlier setupUI call, so repeated visits do not add
        // duplicates.
        this.removeAll();
        //disable both the "Next" and "Previous" buttons
        m_objGUIResources.setPreviousButtonEnabled(false);
        // Both navigation buttons are turned off here, and nothing in this class turns them back
        // on.
        m_objGUIResources.setNextButtonEnabled(false);
        //set the layout for the panel
        this.setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        // A blank label adds space above the check box in the page-axis layout.
        this.add(new JLabel("\n\n\n"));
        //init the components
        m_objCheckBox = new JCheckBox("Use existing jpos.xml file");
        m_objCheckBox.setBackground(Color.WHITE);
        m_objCheckBox.addItemListener(this);
        m_objFileChooser = new FileChooserPanel(m_objCustomCodeProxy, "Location for jpos.xml file:", "jpos.xml", "$JPOS_XML_LOCATION$");
        //we want to only select files and not directories, so set the selection mode to FILES_ONLY
        m_objFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The chooser starts disabled to match the unchecked box, and itemStateChanged enables it
        // only while the box is selected.
        m_objFileChooser.setEnabled(false);

        this.add(m_objCheckBox);
        this.add(m_objFileChooser);
    } //createUI()

    public String getTitle() {
        return "Location for jpos.xml";
    } //getTitle() ...

    //ItemListener
    public void itemStateChanged(ItemEvent e) {
        if(e.getItemSelectable() == m_objCheckBox){
            // The box starts unchecked, so $MODIFY_JPOS_LOCATION$ is set only after the user
            // toggles it. Until then it keeps whatever value the installer already had.
            if(e.getStateChange() == ItemEvent.SELECTED){
                System.out.println("Check box button selected");
                m_objFileChooser.setEnabled(true);
                m_objCustomCodeProxy.setVariable("$MODIFY_JPOS_LOCATION$", "true");
            } else {
                System.out.println("Check box button not selected");
                m_objFileChooser.setEnabled(false);
                m_objCustomCodeProxy.setVariable("$MODIFY_JPOS_LOCATION$", "false");
            }
        }
    }
} //JposLocationPanel class...
