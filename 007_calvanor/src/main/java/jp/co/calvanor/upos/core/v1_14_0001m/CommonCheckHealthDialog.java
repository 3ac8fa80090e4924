/*
 * Modal Swing dialog that runs an interactive health check. Pressing the action button disables
 * both buttons and calls the registered CheckHealthCallback with the dialog itself. It then shows
 * either "Complete" or the error code and message of a thrown JposException, and re-enables the
 * buttons. During the run the callback can update the label and the read-only text field through
 * setMessage and setTextField. A caller registers a callback and calls showDialog, which blocks
 * until the dialog closes; it then reads getResultString and getException, and destroyDialog
 * removes the components and listeners.
 */
package jp.co.calvanor.upos.core.v1_14_0001m;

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

//#=======================================================================
//#
//# 共通 CheckHealthダイアログ
//#
//#=======================================================================

public class CommonCheckHealthDialog
	extends JDialog
	implements BaseCheckHealth, ActionListener, WindowListener
{
	protected JButton	m_buttonCommand;				//# Command Button
	protected JButton	m_buttonClose;					//# Close Button
	/**
	 * Starts as "Canceled" and becomes "Complete" only in setComplete; setError leaves it
	 * unchanged, so closing without any successful run returns "Canceled".
	 */
	protected String	m_strResultString;				//# 結果文字列
	protected JTextField	m_textField;				//# 文字列ボックス
	protected JLabel		m_labelMessage;				//# 文字列ボックス横ラベル

	/**
	 * Holds at most one callback; addActionCallback ignores any new one until removeActionCallback
	 * clears this field.
	 */
	protected CheckHealthCallback	m_callbackAction;	//# コールバック関数

	/**
	 * Exception from the last failed run; cleared at the start of each run and again by
	 * setComplete.
	 */
	protected Exception m_objException;					//# 例外


	//#===================================================================
	//#
	//# 機能　：	コンストラクタ
	//#
	//# パラメータ：なし
	//#
	//#===================================================================

	public CommonCheckHealthDialog(
		)
	{
		this(null);
	}


	//#===================================================================
	//#
	//# 機能　：	コンストラクタ
	//#
	//# パラメータ：
	//#
	//#		Frame frameOwner		親フレーム
	//#
	//#===================================================================

	public CommonCheckHealthDialog(
		Frame frameOwner
		)
	{
		// The true argument makes the dialog modal, which is why show() in showDialog blocks until
		// the dialog is disposed.
		super(
			frameOwner,				//# オーナー
			true
			);

		//# 幾つかのメンバ変数の初期設定

		m_buttonCommand = null;
		m_buttonClose = null;
		m_strResultString = "Canceled";
		m_textField = null;
		m_labelMessage = null;

		m_callbackAction = null;

		m_objException = null;


		//# UI生成
		try
		{
			// createUI can be overridden; if it throws, the stack trace is printed, the window
			// listener is never added, and construction still finishes with whatever components
			// were built.
			createUI();
			addWindowListener(this);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	//#=======================================================================
	//#
	//# 機能：UI生成
	//#
	//#=======================================================================

	protected void createUI(
		)
	{
		jbInit();
	}

	private void jbInit(
		)
	{
		//#-------------------------
		//# ダイアログ設定
		//#-------------------------
		setSize(
			320,
			160
			);
		// With a null layout every component is placed by absolute size and location inside the
		// 320 by 160 dialog; both buttons sit at x 175 with width 130, so they end at 305, the
		// same right edge as the 300-wide text field at x 5.
		getContentPane().setLayout(null);
		setResizable(false);


		//# ボタンCreate
		m_buttonClose = new JButton("Close");
		m_buttonClose.setSize(
			130,
			30);
		m_buttonClose.setLocation(
			175,
			5
			);
		m_buttonClose.addActionListener(this);

		m_buttonCommand = new JButton("OK");
		m_buttonCommand.setSize(
			130,
			30
			);
		m_buttonCommand.setLocation(
			175,
			40
			);
		m_buttonCommand.addActionListener(this);


		//# テキストフィールドCreate
		m_textField = new JTextField("");
		m_textField.setSize(
			300,
			30
			);
		m_textField.setLocation(
			5,
			95
			);
		// Read-only for the user; its text changes only through setTextField, for example with the
		// exception message in setError.
		m_textField.setEditable(false);


		//# テキストフィールド横ラベルCreate
		m_labelMessage = new JLabel("");
		m_labelMessage.setSize(
			300,
			30
			);
		// Placed at y 65 with height 30, so it ends exactly where the text field starts at y 95.
		m_labelMessage.setLocation(
			5,
			65
			);

		getContentPane().add(m_buttonClose);
		getContentPane().add(m_buttonCommand);
		getContentPane().add(m_textField);
		getContentPane().add(m_labelMessage);
	}


	//#=======================================================================
	//#
	//# 機能：UI廃棄
	//#
	//#=======================================================================

	protected void destroyUI(
		)
	{
		//# ボタン廃棄
		if(m_buttonClose != null)
		{
			// Each block checks for null, so destroyUI can run twice; nulling the fields makes
			// setActionButtonText, setMessage, setTextField and setActionButtonVisible do nothing
			// afterwards.
			getContentPane().remove(m_buttonClose);
			m_buttonClose.removeActionListener(this);
			m_buttonClose = null;
		}

		if(m_buttonCommand != null)
		{
			getContentPane().remove(m_buttonCommand);
			m_buttonCommand.removeActionListener(this);
			m_buttonCommand = null;
		}


		//# テキストフィールド廃棄
		if(m_textField != null)
		{
			getContentPane().remove(m_textField);
			m_textField = null;
		}


		//# テキストフィールド横ラベル廃棄
		if(m_labelMessage != null)
		{
			getContentPane().remove(m_labelMessage);
			m_labelMessage = null;
		}
	}



	//#=======================================================================
	//#
	//# 機能：ダイアログ表示
	//#
	//#=======================================================================

	public void showDialog(
		)
	{
		//# ダイアログの表示状態設定

		//# setAlwaysOnTop / isAlwaysOnTop がリフレクションで取得できない場合は、常に this.show
		//# 取得できた場合は
		//#  カレントの状態が、常に最前面表示でなかったなら
		//#   そのことを覚えつつ、常に最前面表示にして、this.show
		//#  カレントの状態が、常に最前面表示であったなら
		//#   単に this.show
		//#

		Class classThis = this.getClass();

		Method[]	amethods;

		Method	methodAlwayOnTop;
		Method	methodIsAlwaysOnTop;

		boolean	bSetAlwayOnTop;

		Object[] aobjParams;

		methodAlwayOnTop = null;
		methodIsAlwaysOnTop = null;
		bSetAlwayOnTop   = false;
		aobjParams       = new Object[1];

		try
		{
			// getMethods includes public methods inherited from the AWT window classes, where
			// setAlwaysOnTop and isAlwaysOnTop are found; if a name matches more than once, the
			// last match wins.
			amethods = classThis.getMethods();

			for(int n = 0; n < amethods.length; n ++)
			{
				if( "setAlwaysOnTop".equals(
						amethods[n].getName()
						)
				)
				{
					methodAlwayOnTop = amethods[n];
				}

				if( "isAlwaysOnTop".equals(
						amethods[n].getName()
						)
				)
				{
					methodIsAlwaysOnTop = amethods[n];
				}
			}

			aobjParams[0] = Boolean.TRUE;

			// If either lookup found nothing, invoking a null Method throws, the empty catch
			// swallows it, and show() still runs with bSetAlwayOnTop false; only a dialog that was
			// not already on top is raised and marked for restoring.
			if( Boolean.FALSE.equals(
					methodIsAlwaysOnTop.invoke(
						this,
						(Object[])null
						)
					)

			)
			{
				methodAlwayOnTop.invoke(this, aobjParams);
				bSetAlwayOnTop = true;
			}
		}
		catch(Exception e)
		{
		}

		// Blocks until the modal dialog is disposed by Close or the window close box, so the
		// restore below runs only after the dialog is gone.
		show();

		if(bSetAlwayOnTop)
		{
			try
			{
				aobjParams[0] = Boolean.FALSE;
				// Puts back the original not-on-top setting; reached only when the setting was
				// changed above.
				methodAlwayOnTop.invoke(this, aobjParams);
			}
			catch(Exception e)
			{
			}
		}
	}

	//#=======================================================================
	//#
	//# 機能：ダイアログ廃棄
	//#
	//#=======================================================================

	public void destroyDialog(
		)
	{
		// Components go first, then the window listener; the dialog itself is not disposed here.
		destroyUI();
		removeWindowListener(this);
	}


	//#=======================================================================
	//#
	//# 機能：コマンドボタン文字列設定
	//#
	//# 引数：
	//#
	//#		strTitle		コマンドボタン文字列
	//#
	//#=======================================================================

	public void setActionButtonText(
		String strTitle
		)
	{
		if(m_buttonCommand != null)
		{
			m_buttonCommand.setText(strTitle);
		}
	}


	//#=======================================================================
	//#
	//# 機能：テキストフィールド横ラベル文字列設定
	//#
	//# 引数：
	//#
	//#		strMessage		ラベル文字列表示
	//#
	//#=======================================================================

	public void setMessage(
		String strMessage
		)
	{
		if(m_labelMessage != null)
		{
			m_labelMessage.setText(strMessage);
		}
	}


	//#=======================================================================
	//#
	//# 機能：テキストフィールド文字列設定
	//#
	//# 引数：
	//#
	//#		strText			テキストフィールド文字列表示
	//#
	//#=======================================================================

	public void setTextField(
		String strText
		)
	{
		if(m_textField != null)
		{
			m_textField.setText(strText);
		}
	}

	//#=======================================================================
	//#
	//# 機能：コマンドボタン表示状態制御
	//#
	//# 引数：
	//#
	//#		bVisible			true：表示 / false：非表示
	//#
	//#=======================================================================

	public void setActionButtonVisible(
		boolean bVisible
		)
	{
		if(m_buttonCommand != null)
		{
			m_buttonCommand.setVisible(bVisible);
		}
	}


	//#=======================================================================
	//#
	//# 機能：結果文字列を取得
	//#
	//# 戻り値
	//#
	//#		文字列型の結果
	//#
	//#=======================================================================

	public String getResultString(
		)
	{
		return m_strResultString;
	}


	//#=======================================================================
	//#
	//# 機能：例外を取得
	//#
	//# 戻り値
	//#
	//#		例外処理が必要であった場合、扱う例外エラーを返す
	//#
	//#=======================================================================

	public Exception getException(
		)
	{
		return m_objException;
	}


	//#=======================================================================
	//#
	//# 機能：CheckHealth処理を完了化する
	//#
	//#=======================================================================

	public void setComplete(
		)
	{
		// Only the label and the stored result change; the text field keeps whatever the callback
		// last wrote into it.
		setMessage("Complete");

		m_strResultString = "Complete";

		m_objException = null;
	}


	//#=======================================================================
	//#
	//# 機能：CheckHealth処理をエラーで終了化する
	//#
	//# 引数：
	//#
	//#		Exception objException	例外
	//#
	//#=======================================================================

	public void setError(
		Exception objException
		)
	{
		if(objException == null)
		{
			// A null argument leaves the label, the text field and the stored exception exactly as
			// they were.
			return;
		}

		String strDisplayString = null;

		if(objException instanceof JposException)
		{
			strDisplayString = "Interactive HCheck: Error Code -";

			// For example, a JposException with error code 5 gives "Interactive HCheck: Error Code
			// -5"; the hyphen is literal text, so a negative code would show two hyphens.
			strDisplayString += ((JposException)objException).getErrorCode();
		}
		else
		{
			strDisplayString = "Interactive HCheck: Not JposException";
		}

		setMessage(strDisplayString);

		// getMessage may return null, which is passed on to the text field as is.
		setTextField(objException.getMessage());

		m_objException = objException;
	}


	//#=======================================================================
	//#
	//# 機能：確認アクションボタンコールバック関数向け
	//#
	//#=======================================================================

	public void addActionCallback(
		CheckHealthCallback callback			//# コールバック関数
		)
	{
		// With callback A already registered, adding callback B keeps A; B takes effect only after
		// removeActionCallback and a new add.
		if(m_callbackAction == null)
		{
			m_callbackAction = callback;
		}
	}

	//#=======================================================================
	//#
	//# 機能：確認アクションボタンコールバック関数向け
	//#
	//#=======================================================================

	public void removeActionCallback(
		)
	{
		m_callbackAction = null;
	}

	//#-----------------------------------------------------------------------
	//#
	//#		機能：ActionListener i/f実装
	//#
	//#-----------------------------------------------------------------------

	public void actionPerformed(
		ActionEvent actionEvent
		)
	{
		if(actionEvent.getSource() instanceof JButton)
		{
			JButton buttonSource;

			buttonSource = (JButton)actionEvent.getSource();

			//# CheckHealth開始
			if( buttonSource.equals(m_buttonCommand) )
			{
				// Both buttons stay disabled while the callback runs, so neither a second run nor
				// Close can be triggered during it.
				m_buttonCommand.setEnabled(false);
				m_buttonClose.setEnabled(false);

				try
				{
					setTextField("");

					// Clearing the exception first makes getException describe only this run.
					m_objException = null;

					if(m_callbackAction != null)
					{
						m_callbackAction.actionCheckHealthInteractive(this);
					}
					else
					{
						// With no callback registered, the run still counts as complete and
						// setComplete follows.
						System.err.println("CommonCheckHealthDialog : Callback interface is null.");
					}

					// Reached whenever the callback returns normally; it sets "Complete" and
					// clears m_objException, even if the callback called setError itself.
					setComplete();	//# 完了設定
				}
				catch(JposException je)
				{
					//# 例外処理
					setError(je);
				}

				// Buttons are enabled again after both the complete and the JposException paths,
				// with focus back on the action button for the next run.
				m_buttonCommand.setEnabled(true);
				m_buttonClose.setEnabled(true);
				m_buttonCommand.requestFocus();
			}
			//# ダイアログCLOSE
			else if( buttonSource.equals(m_buttonClose) )
			{
				// Disposing ends the blocking show() inside showDialog.
				dispose();
			}
		}
	}


	//#-----------------------------------------------------------------------
	//#
	//#		機能：WindowListener i/f実装
	//#
	//#-----------------------------------------------------------------------

	public void windowClosing(
		WindowEvent windowEvent
		)
	{
		// The window close box behaves like the Close button and leaves the result string
		// unchanged.
		dispose();
	}

	/**
	 * The remaining WindowListener methods are required by the interface and do nothing.
	 */
	public void windowActivated(
		WindowEvent windowEvent
		)
	{

	}

	public void windowClosed(
		WindowEvent windowEvent
		)
	{

	}

	public void windowDeactivated(
		WindowEvent windowEvent
		)
	{

	}

	public void windowDeiconified(
		WindowEvent windowEvent
		)
	{

	}

	public void windowIconified(
		WindowEvent windowEvent
		)
	{

	}

	public void windowOpened(
		WindowEvent windowEvent
		)
	{

	}

}
