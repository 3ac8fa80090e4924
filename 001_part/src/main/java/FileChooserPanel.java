/*
 * A Swing row that shows a read-only path with Restore Default and Browse buttons, and keeps an
 * installer variable in step with that path. The constructor fills the field from the variable
 * named by strVariableName, or from the base folder if the variable is unset. It also registers
 * the panel as the listener for both buttons and the field. actionPerformed writes either the
 * chosen absolute path or the base folder into both the field and the variable through the panel
 * proxy. The chooser starts in the base folder and accepts directories only, unless
 * setFileSelectionMode changes that.
 */
import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FileChooserPanel extends JPanel implements ActionListener
{

	private JFileChooser m_objFolderChooser = null;
	private JTextField m_objTextField = null;
	private JButton m_objRestoreButton = null;
	private JButton m_objChooseButton = null;
	private CustomCodePanelProxy m_objCustomCodePanelProxy = null;
	/**
	 * The default path, used as the chooser's start folder, as the fallback display value and as
	 * the target of Restore Default.
	 */
	private String m_strBaseFolder = null;
	/**
	 * Name of the installer variable that is read once at construction and written on every Browse
	 * approval or Restore.
	 */
	private String m_strVariableName = null;

	// the constants for FileSelectionMode mirror the ones in JFileChooser, so either set can be passed to
	// the FileChooserPanel.setFileSelectionMode method
	// For example: objFileChooserPanel.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	public static final int FILES_ONLY = JFileChooser.FILES_ONLY;
	public static final int DIRECTORIES_ONLY = JFileChooser.DIRECTORIES_ONLY;
	public static final int FILES_AND_DIRECTORIES = JFileChooser.FILES_AND_DIRECTORIES;

	public FileChooserPanel(CustomCodePanelProxy objCustomCodePanelProxy, String strDescription, String strBaseFolder, String strVariableName)
	{
		// If any argument is null, only a message is printed; the panel gets no children and every
		// field stays null.
		if (objCustomCodePanelProxy == null || strDescription == null || strBaseFolder == null || strVariableName == null)
		{
			System.out.println("Null parameter found for the FileChooserPanel.");
		}
		else
		{
			m_objCustomCodePanelProxy = objCustomCodePanelProxy;
			m_strBaseFolder = strBaseFolder;
			m_strVariableName = strVariableName;
			
			// One chooser is created here and reused by every Browse, so each dialog opens where
			// the previous one left off.
			m_objFolderChooser = new JFileChooser(m_strBaseFolder);
			// only directories can be chosen unless setFileSelectionMode is called later
			m_objFolderChooser.setFileSelectionMode(DIRECTORIES_ONLY);

			JLabel objDescription = new JLabel(strDescription);
			objDescription.setFont(new Font("Dialog", Font.BOLD, 12));

			if (System.getProperty("os.name").startsWith("Windows"))
			{
				m_objTextField = new JTextField(40);
			}
			else
			{
				m_objTextField = new JTextField(30);
			}

			m_objTextField.setHorizontalAlignment(SwingConstants.LEADING);
			m_objTextField.setFont(new Font("sansSerif", Font.PLAIN, 11));
			// A value already stored under the variable name takes priority over the base folder;
			// any non-null object is shown through its toString.
			Object objValue = m_objCustomCodePanelProxy.getVariable(m_strVariableName);
			if ( objValue == null )
				objValue = m_strBaseFolder;

			m_objTextField.setText(objValue.toString());

			// JTextField displays at the end of the text string and we want it to display at the beginning
			m_objTextField.getCaret().setDot(0);
			// want only the restore/choose button to work, not allow manual entry of the path location
			m_objTextField.setEditable(false);
			// Events from the field match neither branch in actionPerformed, so they do nothing.
			m_objTextField.addActionListener(this);

			m_objRestoreButton = new JButton("Restore Default");
			m_objRestoreButton.addActionListener(this);
			m_objChooseButton = new JButton("Browse");
			m_objChooseButton.addActionListener(this);

			this.setLayout(new FlowLayout());
			this.add(objDescription);
			this.add(m_objTextField);
			this.add(m_objRestoreButton);
			this.add(m_objChooseButton);

			this.setBackground(Color.WHITE);
		}
	}

	/**
	 * Any value other than the three constants is ignored, and the current mode is kept.
	 */
	public void setFileSelectionMode(int iFileSelectionMode)
	{
		if (iFileSelectionMode == FILES_ONLY || iFileSelectionMode == DIRECTORIES_ONLY || iFileSelectionMode == FILES_AND_DIRECTORIES)
			m_objFolderChooser.setFileSelectionMode(iFileSelectionMode);
	}

	/**
	 * Picks the branch by comparing the event source's identity with each button.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == m_objChooseButton)
		{
			int iReturnVal = m_objFolderChooser.showOpenDialog(this);

			// Cancel or an error leaves both the field and the variable unchanged.
			if (iReturnVal == JFileChooser.APPROVE_OPTION)
			{
				File selectedFile = m_objFolderChooser.getSelectedFile();
				System.out.println("Folder selected: " + selectedFile.getAbsolutePath());
				m_objTextField.setText(selectedFile.getAbsolutePath());
				// The variable always receives the absolute path as a String.
				m_objCustomCodePanelProxy.setVariable(m_strVariableName, selectedFile.getAbsolutePath());
			}
			else
			{
				System.out.println("Open command cancelled by user.");
			}
		}
		else if (evt.getSource() == m_objRestoreButton)
		{
			// Restore goes back to the base folder given at construction, not to the value the
			// variable held when the panel opened.
			System.out.println("Restoring shortcut to " + m_strBaseFolder);
			m_objTextField.setText(m_strBaseFolder);

			// JTextField displays at the end of the text string and we want it to display at the beginning
			m_objTextField.getCaret().setDot(0);

			m_objCustomCodePanelProxy.setVariable(m_strVariableName, m_strBaseFolder);
		}
	}

	/**
	 * The flag is passed on to each child by hand, because disabling a JPanel does not disable the
	 * components inside it.
	 */
	public void setEnabled(boolean bValue)
	{
		super.setEnabled(bValue);

		m_objFolderChooser.setEnabled(bValue);
		m_objTextField.setEnabled(bValue);
		m_objRestoreButton.setEnabled(bValue);
		m_objChooseButton.setEnabled(bValue);
	}
}
