/*
 * Modal Swing dialog for an interactive health check. The command button clears the last result,
 * calls the registered CheckHealthCallback, then shows either Complete or the error code and
 * message. The result string starts as Canceled and only setComplete changes it, so callers should
 * also check getException. Widgets sit at fixed pixel positions on a null layout; destroyDialog
 * removes them and unhooks the listeners. showDialog blocks until the dialog closes and, where the
 * toolkit supports it, keeps the dialog above other windows while it is shown.
 */
package jp.co.calvanor.upos;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001m.CheckHealthCallback;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;

public class CommonCheckHealthDialog extends JDialog implements BaseCheckHealth, ActionListener, WindowListener
{
    protected JButton                   m_buttonCommand         = null;
    protected JButton                   m_buttonClose           = null;
    /**
     * Stays Canceled until setComplete runs; setError does not change it.
     */
    protected String                    m_strResultString       = "Canceled";
    protected JTextField                m_textField             = null;
    protected JLabel                    m_labelMessage          = null;
    protected CheckHealthCallback       m_callbackAction        = null;
    /**
     * Error from the last run, or null. It is cleared when a run starts and by setComplete.
     */
    protected Exception                 m_objException          = null;                 //   エラー理由

    public CommonCheckHealthDialog()
    {
        this( null );
    }

    public CommonCheckHealthDialog( Frame owner)
    {
        // true makes the dialog modal, so show() in showDialog blocks until the dialog is closed.
        super( owner, true );
        try
        {
            createUI();
            addWindowListener( this );
        }
        catch (Exception e)
        {
            // A UI build failure is only printed; the dialog then holds whatever widgets were
            // created before the failure.
            e.printStackTrace();
        }
    }

    protected void createUI()
    {
        jbInit();
    }

    private void jbInit()
    {
        // Fixed 320x160 window with absolute positions: the two buttons are stacked at the right
        // (y 5 and 40), the message label is at y 65 and the read-only text field at y 95.
        setSize(320,160);
        getContentPane().setLayout( null );
        setResizable( false );
        m_buttonClose = new JButton( "Close" );
        m_buttonClose.setSize( 100, 30 );
        m_buttonClose.setLocation( 205, 5 );
        m_buttonClose.addActionListener( this );
        m_buttonCommand = new JButton("OK");
        m_buttonCommand.setSize(100, 30);
        m_buttonCommand.setLocation(205, 40);
        m_buttonCommand.addActionListener(this);
        m_textField = new JTextField( "" );
        m_textField.setSize( 300, 30 );
        m_textField.setLocation( 5, 95 );
        m_textField.setEditable( false );
        m_labelMessage = new JLabel( "" );
        m_labelMessage.setSize( 300, 30 );
        m_labelMessage.setLocation( 5, 65 );
        getContentPane().add( m_buttonClose );
        getContentPane().add( m_buttonCommand );
        getContentPane().add( m_textField );
        getContentPane().add( m_labelMessage );
    }

    protected void destroyUI()
    {
        // Each widget is removed and set to null once. The null checks make a second call harmless
        // and make the later text and visibility setters do nothing.
        if( m_buttonClose != null )
        {
            getContentPane().remove( m_buttonClose );
            m_buttonClose.removeActionListener( this );
            m_buttonClose = null;
        }
        if( m_buttonCommand != null )
        {
            getContentPane().remove( m_buttonCommand );
            m_buttonCommand.removeActionListener( this );
            m_buttonCommand = null;
        }
        if( m_textField != null )
        {
            getContentPane().remove( m_textField );
            m_textField = null;
        }
        if( m_labelMessage != null )
        {
            getContentPane().remove( m_labelMessage );
            m_labelMessage = null;
        }
    }

    public void showDialog()
    {
        Class       classThis = getClass();
        Method      methodAlwayOnTop = null;
        Method      methodIsAlwaysOnTop = null;
        boolean     bSetAlwayOnTop = false;
        Object[]    aobjParams = new Object[1];

        // Looks up setAlwaysOnTop and isAlwaysOnTop by reflection. If either is missing, the
        // invoke throws, the exception is ignored, and the dialog is shown without being raised.
        try
        {
            // Use reflection to call setAlwaysOnTop / isAlwaysOnTop.
            Method[] amethods = classThis.getMethods();
            for( int n = 0; n < amethods.length; n ++ )
            {
                if( "setAlwaysOnTop".equals( amethods[n].getName() ) )
                {
                methodAlwayOnTop = amethods[n];
                }
                if( "isAlwaysOnTop".equals( amethods[n].getName() ) )
                {
                methodIsAlwaysOnTop = amethods[n];
                }
            }
            aobjParams[0] = Boolean.TRUE;
            // Raises the dialog only if it was not already on top, and records that so the flag
            // can be restored afterwards.
            if( Boolean.FALSE.equals( methodIsAlwaysOnTop.invoke( this, (Object[]) null ) ) )
            {
                methodAlwayOnTop.invoke( this, aobjParams );
                bSetAlwayOnTop = true;
            }
        }
        catch (Exception objException)
        {
        }
        // Blocks here because the dialog is modal; the code below runs only after the dialog is
        // closed or disposed.
        show();
        if( bSetAlwayOnTop )
        {
            try
            {
                    aobjParams[0] = Boolean.FALSE;
                    // Restores the not-on-top state, and only when this call changed it.
                    methodAlwayOnTop.invoke( this, aobjParams );
            }
            catch( Exception objException )
            {
            }
        }
        // the dialog was closed
    }

    public void destroyDialog()
    {
        destroyUI();
        removeWindowListener( this );
    }


    public void setActionButtonText( String strTitle )
    {
        if( m_buttonCommand != null )
        {
            m_buttonCommand.setText( strTitle );
        }
    }

    public void setMessage( String strMessage )
    {
        if( m_labelMessage != null )
        {
            m_labelMessage.setText( strMessage );
        }
    }

    public void setTextField( String strText )
    {
        if( m_textField != null )
        {
            m_textField.setText( strText );
        }
    }


    public void setActionButtonVisible( boolean bVisible )
    {
        if( m_buttonCommand != null )
        {
            m_buttonCommand.setVisible( bVisible );
        }
    }

    public String getResultString()
    {
        return m_strResultString;
    }

    public Exception getException()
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
     * Null is ignored. A JposException shows its error code appended to the prefix; for example,
     * code 111 gives Interactive HCheck: Error Code -111. Any other exception shows a fixed text.
     * The exception's message goes in the text field, and the exception is kept for getException.
     */
    public void setError( Exception objException )
    {
        if( objException == null )
        {
            return;
        }

        // エラーコードのパースと設定
        String strDisplayString = null;
        if( objException instanceof JposException )
        {
            strDisplayString = "Interactive HCheck: Error Code -";
            strDisplayString += ((JposException)objException).getErrorCode();
        }
        else
        {
            strDisplayString = "Interactive HCheck: Not JposException";
        }

        setMessage( strDisplayString );
        setTextField( objException.getMessage() );
        m_objException = objException;
    }

    public void addActionCallback( CheckHealthCallback callback )
    {
        // Only the first callback is kept; later calls are ignored until removeActionCallback
        // clears it.
        if( m_callbackAction == null )
            m_callbackAction = callback;
    }

    public void removeActionCallback()
    {
        m_callbackAction = null;
    }

    public void actionPerformed( ActionEvent actionEvent )
    {
        if( (actionEvent.getSource()) instanceof JButton )
        {
            JButton buttonSource = (JButton)actionEvent.getSource();
            if( buttonSource.equals( m_buttonCommand ) )
            {
                // プロパティ確認を行っているときにボタンが押されないようにします
                m_buttonCommand.setEnabled( false );
                // Both buttons stay disabled while the callback runs, and are enabled again
                // afterwards whether the run completed or reported a JposException.
                m_buttonClose.setEnabled( false );
                try
                {
                    setTextField( "" );
                    m_objException = null;
                    // With no callback registered, a message is printed and the run still ends as
                    // Complete.
                    if( m_callbackAction != null )
                        m_callbackAction.actionCheckHealthInteractive(this);
                    else
                        System.err.println( "CommonCheckHealthDialog : Callback interface is null." );
                    setComplete();
                }
                catch( JposException je )
                {
                    // A JposException from the callback is shown through setError instead of
                    // Complete.
                    setError( je );
                }
                m_buttonCommand.setEnabled( true );
                m_buttonClose.setEnabled( true );
                m_buttonCommand.requestFocus();
            }
            else if( buttonSource.equals( m_buttonClose ) )
            {
                // Close disposes the dialog, which ends the modal show() in showDialog.
                dispose();
            }
        }
    }

    public void windowClosing( WindowEvent windowEvent )
    {
        // The window's close box acts like the Close button.
        dispose();
    }

    public void windowActivated(WindowEvent windowEvent)
    {
    }

    public void windowClosed(WindowEvent windowEvent)
    {
    }

    public void windowDeactivated(WindowEvent windowEvent)
    {
    }

    public void windowDeiconified(WindowEvent windowEvent)
    {
    }

    public void windowIconified(WindowEvent windowEvent)
    {
    }

    public void windowOpened(WindowEvent windowEvent)
    {
    }
}
