/*
 * Modal Swing dialog that carries out the BaseCheckHealth contract. The action button disables
 * both buttons, clears the text field and the stored exception, and runs the registered callback
 * on the event thread. It then records "Complete" or shows the thrown JposException, and
 * re-enables the buttons. The Close button and the window close box both dispose the dialog, which
 * lets the blocking show call in showDialog return. setTitle from the interface is met by the
 * inherited Dialog method, and after destroyDialog the text setters do nothing.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import jpos.JposException;

/**
 * 
 * Interactive Health ダイアログクラス。<br>
 * 
 *
 */
public class CommonCheckHealthDialog extends JDialog implements BaseCheckHealth, ActionListener, WindowListener
{

	protected JButton m_buttonCommand = null;
	protected JButton m_buttonClose = null;
	/**
	 * Stays "Canceled" unless setComplete runs; setError leaves it unchanged, so after a failure
	 * it still holds whatever value it had before.
	 */
	protected java.lang.String m_strResultString = "Canceled";
	protected JTextField m_textField = null;
	protected JLabel m_labelMessage = null;
	/**
	 * Only the first callback given is kept; see addActionCallback.
	 */
	protected CheckHealthCallback m_callbackAction = null;
	protected Exception m_objException = null;


	public CommonCheckHealthDialog()
	{
		this( null );
	}

	/**
	 * Passing true makes the dialog modal. Failures in createUI are printed, not rethrown, so the
	 * object can exist with some components missing.
	 */
	public CommonCheckHealthDialog( Frame objFrame )
	{
		super( objFrame, true );

		try
		{
			createUI();
			addWindowListener( this );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Overridable hook for building the components; a replacement must fill the button, label and
	 * text field fields that the setters and actionPerformed read.
	 */
	protected void createUI()
	{
		jbInit();
	}

	private void jbInit()
	{
		// Fixed 320 by 160 size with a null layout, so each component below is placed by absolute
		// size and location: the two buttons at y 5 and y 40 on the right, the label at y 65 and
		// the text field at y 95 below them.
		setSize( 320, 160 );
		getContentPane().setLayout( null );
		setResizable( false );

		m_buttonClose = new JButton( "Close" );
		m_buttonClose.setSize( 130, 30 );
		m_buttonClose.setLocation( 175, 5 );
		m_buttonClose.addActionListener( this );
		m_buttonCommand = new JButton( "OK" );
		m_buttonCommand.setSize( 130, 30 );
		m_buttonCommand.setLocation( 175, 40 );
		m_buttonCommand.addActionListener( this );
		m_textField = new JTextField( "" );
		m_textField.setSize( 300, 30 );
		m_textField.setLocation( 5, 95 );
		// Read-only for the user; only setTextField and setError fill it.
		m_textField.setEditable( false );
		m_labelMessage = new JLabel( "" );
		m_labelMessage.setSize( 300, 30 );
		m_labelMessage.setLocation( 5, 65 );

		getContentPane().add( m_buttonClose );
		getContentPane().add( m_buttonCommand );
		getContentPane().add( m_textField );
		getContentPane().add( m_labelMessage );
	}
	
	/**
	 * Each component is removed and its field nulled, so later calls to the setters fail their
	 * null checks and do nothing.
	 */
	protected void destroyUI()
	{
		if ( m_buttonClose != null ) {
			getContentPane().remove( m_buttonClose );
			m_buttonClose.removeActionListener(this );
			m_buttonClose = null;
		}
		if ( m_buttonCommand != null ) {
			getContentPane().remove( m_buttonCommand );
			m_buttonCommand.removeActionListener( this );
			m_buttonCommand = null;
		}
		if ( m_textField != null ) {
			getContentPane().remove( m_textField );
			m_textField = null;
		}
		if ( m_labelMessage != null ) {
			getContentPane().remove( m_labelMessage );
			m_labelMessage = null;
		}
	}
	
	/**
	 * setAlwaysOnTop and isAlwaysOnTop are found by name at run time. If either is missing,
	 * invoking the null Method throws, the exception is ignored, and the dialog is shown without
	 * any on-top change.
	 */
	public void showDialog()
	{
		Class			classThis		= getClass();
		Method			methodAlwayOnTop = null;
		Method			methodIsAlwaysOnTop = null;
		boolean			bSetAlwayOnTop	= false;
		Object[]		aobjParams = new Object[1];

		try {
			Method[]	amethods = classThis.getMethods();
			
			for( int n = 0; n < amethods.length ; ++n ) {
				if( "setAlwaysOnTop".equals(amethods[n].getName()) ) {
					methodAlwayOnTop = amethods[n];
				}
				if( "isAlwaysOnTop".equals(amethods[n].getName()) ) {
					methodIsAlwaysOnTop = amethods[n];
				}
			}
			aobjParams[0] = Boolean.TRUE;
			// Raises the window only when it is not already on top, and records that so only this
			// call's own change is undone afterwards.
			if( Boolean.FALSE.equals(methodIsAlwaysOnTop.invoke(this, (Object[])null)) ) {
				methodAlwayOnTop.invoke( this, aobjParams );
				bSetAlwayOnTop = true;
			}
		} catch ( Exception e ) {
			// ignore
		}
		
		// The dialog is modal, so this call blocks until it is disposed; the on-top flag is
		// cleared only after that.
		this.show();

		if( true == bSetAlwayOnTop ) {
			try {
				aobjParams[0] = Boolean.FALSE;
				methodAlwayOnTop.invoke( this, aobjParams );
			} catch( Exception e ) {
				// ignore
			}
		}
	}

	/**
	 * Drops the components and unhooks the window listener; the action callback stays set until
	 * removeActionCallback is called.
	 */
	public void destroyDialog() {
		destroyUI();
		removeWindowListener(this);
	}
	
	public void setActionButtonText ( java.lang.String strTitle ) {
		if ( m_buttonCommand != null ) {
			m_buttonCommand.setText( strTitle );
		}
	}
	
	public void setMessage( java.lang.String strMessage ) {
		if ( m_labelMessage != null ) {
			m_labelMessage.setText( strMessage );
		}
	}
	
	public void setTextField ( java.lang.String strText ) {
		if ( m_textField != null ) {
			m_textField.setText( strText );
		}
	}
	
	public void setActionButtonVisible( boolean bVisible ) {
		if ( m_buttonCommand != null ) {
			m_buttonCommand.setVisible( bVisible );
		}
	}

	public java.lang.String getResultString() 
	{
		return m_strResultString;
	}
	
	public java.lang.Exception getException() 
	{
		return m_objException;
	}
	
	public void setComplete() 
	{
		setMessage( "Complete" );
		m_strResultString = "Complete";
		m_objException = null;
	}
	
	/**
	 * A null argument is ignored. For a JposException with error code 106 the label reads
	 * "Interactive HCheck: Error Code -106"; any other exception gets a fixed label. The
	 * exception's message goes into the text field.
	 */
	public void setError( java.lang.Exception objException ) 
	{
		if ( objException == null) {
			return;
		}
		String strDisplayString = null;
		if ( objException instanceof jpos.JposException ) 
		{
			strDisplayString = "Interactive HCheck: Error Code -";
			strDisplayString += ((JposException)objException).getErrorCode();
		} 
		else 
		{
			strDisplayString = "Interactive HCheck: Not JposException";
		}
		setMessage( strDisplayString );
		setTextField( objException.getMessage());
		m_objException = objException;
	}
	
	/**
	 * While a callback is set, a new one is ignored; call removeActionCallback first to replace
	 * it.
	 */
	public void addActionCallback(CheckHealthCallback callback) {
		if ( m_callbackAction == null ) {
			m_callbackAction = callback;
		}
	}
	
	public void removeActionCallback() {
		m_callbackAction = null;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
		if ( actionEvent.getSource() instanceof JButton ) {
			JButton buttonSource = (JButton)actionEvent.getSource();
			if ( buttonSource.equals( m_buttonCommand )) {
				// Both buttons stay disabled while the callback runs, so neither a second run nor
				// Close can start during the check.
				m_buttonCommand.setEnabled( false );
				m_buttonClose.setEnabled( false );
				try {
					setTextField("");
					m_objException = null;
					if  ( m_callbackAction != null ) {
						m_callbackAction.actionCheckHealthInteractive( this );
					} else {
						// With no callback registered the run still ends in setComplete.
						System.err.println("CommonCheckHealthDialog : Callback interface is null." );
					}
					// Reached only when the callback returned without throwing.
					setComplete();
				} catch (JposException je) {
					setError(je);
				}
				m_buttonCommand.setEnabled( true );
				m_buttonClose.setEnabled( true );
				m_buttonCommand.requestFocus();
			} else if( buttonSource.equals( m_buttonClose ))
			{
				// dispose ends the modal show call in showDialog.
				dispose();
			}
		}
	}

	/**
	 * The window close box acts like the Close button.
	 */
	public void windowClosing( java.awt.event.WindowEvent windowEvent ) {
		dispose();
	}
	public void windowActivated( java.awt.event.WindowEvent windowEvent ) {
	}
	public void windowClosed( java.awt.event.WindowEvent windowEvent ) {
	}
	public void windowDeactivated( java.awt.event.WindowEvent windowEvent ) {
	}
	public void windowDeiconified( java.awt.event.WindowEvent windowEvent ) {
	}
	public void windowIconified( java.awt.event.WindowEvent windowEvent ) {
	}
	public void windowOpened( java.awt.event.WindowEvent windowEvent ) {
	}

}
