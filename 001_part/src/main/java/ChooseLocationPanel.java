/*
 * Builds a location page from $CHOSEN_INSTALL_FEATURE_LIST$, adding one FileChooserPanel for each
 * location the chosen features need. A Services feature adds the service folder chooser tied to
 * $USER_MAGIC_FOLDER_2$. Any of SetupPOS, Health, Doc or Samples adds choosers tied to
 * $USER_INSTALL_DIR$ and $USER_SHORTCUTS$. Default folders are static: they are read from the
 * installer variables the first time they are needed and reused on later builds.
 */
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import javax.swing.BoxLayout;

public class ChooseLocationPanel extends CustomCodePanel
{
	// Static vars to remember last saving
	private static String strServicesDefaultFolder = null;
	/**
	 * Static and shared across instances; null means the matching variable has not been read yet.
	 */
	private static String m_strOthersDefaultFolder = null;
    private static String m_strShortcutDefaultFolder = null;

	private CustomCodePanelProxy m_objCustomCodeProxy = null;

	public ChooseLocationPanel()
	{
		super();
	}

	public boolean setupUI(CustomCodePanelProxy proxy)
	{
		this.m_objCustomCodeProxy = proxy;
		
		System.out.println(">>>"+"ChooseLocationPanel"+"<<<");
		
		String strFeatures = proxy.substitute("$CHOSEN_INSTALL_FEATURE_LIST$");
		
		// With no feature list, the panel reports failure and adds nothing.
		if ( strFeatures == null )
	        return false;

        // Clearing first keeps repeated setupUI calls from stacking duplicate choosers.
        this.removeAll();
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // A plain substring test, so any feature list text containing "Services" qualifies.
        if (strFeatures.indexOf("Services") != -1)
        {
            if (strServicesDefaultFolder == null)
                strServicesDefaultFolder = proxy.substitute("$USER_MAGIC_FOLDER_2$");
            this.m_objCustomCodeProxy.getValue("CustomCode.ChooseLocationPanel.Service.Title");
            FileChooserPanel locationChooser =
            new FileChooserPanel(proxy,"Folder Location for JavaPOS Service:",
                                 strServicesDefaultFolder,
                                 "$USER_MAGIC_FOLDER_2$");

            this.add(locationChooser);
        }

        if (strFeatures.indexOf("SetupPOS") != -1 || strFeatures.indexOf("Health") != -1 ||
            strFeatures.indexOf("Doc") !=-1 || strFeatures.indexOf("Samples") !=-1)
        {
		    if (m_strOthersDefaultFolder == null)
                m_strOthersDefaultFolder = proxy.substitute("$USER_INSTALL_DIR$");
			this.m_objCustomCodeProxy.getValue("CustomCode.ChooseLocationPanel.OtherModule.Title");
			FileChooserPanel locationChooser =
			new FileChooserPanel(proxy,"Folder Location for other modules:",
						m_strOthersDefaultFolder,
                        "$USER_INSTALL_DIR$");
			this.add(locationChooser);
		    if (m_strShortcutDefaultFolder == null)
                m_strShortcutDefaultFolder = proxy.substitute("$USER_SHORTCUTS$");
			this.m_objCustomCodeProxy.getValue("CustomCode.ChooseLocationPanel.Shortcut.Title");
			FileChooserPanel shortCutChooser =
			new FileChooserPanel(proxy,"Shortcut folder:",
						m_strShortcutDefaultFolder,
                        "$USER_SHORTCUTS$");
			this.add(shortCutChooser);
        }
		return true;
	}

	public java.lang.String getTitle()
	{
		return "Choose folder location";
	}
}
