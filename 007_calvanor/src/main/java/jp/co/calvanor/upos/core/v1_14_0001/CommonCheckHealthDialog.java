/*
 * Modal Swing dialog for an interactive health check, with a Close button, a command button, a
 * message label and a read-only text field at fixed positions. Pressing the command button
 * disables both buttons and passes the dialog itself to the registered CheckHealthCallback. It
 * then records either "Complete" or the error code and message of a JposException, which
 * getResultString and getException expose. showDialog blocks while the dialog is open.
 * destroyDialog removes the components and listeners, after which the setters do nothing.
 */
package jp.co.calvanor.upos.core.v1_14_0001;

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
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001m.CheckHealthCallback;

/**
 *
 * <p>TITLE:           Healthチェックダイアログ</p>
 *
 */
public class CommonCheckHealthDialog extends JDialog
			implements BaseCheckHealth, ActionListener, WindowListener{

	/**
	 * インタラクティブコマンドボタン 
	 */
	protected JButton m_buttonCommand = null;

	/**
	 * ダイアログクローズボタン 
	 */
	protected JButton m_buttonClose   = null;


	/**
	 * Starts as "Canceled" and is changed only by setComplete. setError leaves it unchanged, so it
	 * keeps the value from any earlier successful action.
	 */
	protected String           m_strResultString = "Canceled";

	/**
	 *  フィールド
	 */
	protected JTextField m_textField    = null;

	/**
	 *  ラベル
	 */
	protected JLabel m_labelMessage = null;

	/**
	 *  インタラクティブアクション時に呼び出されるコールバック
	 */
	protected CheckHealthCallback m_callbackAction = null;


	/**
	 * Set by setError and cleared by setComplete and at the start of each action.
	 */
	protected Exception		m_objException = null;

	//----------------------------------------------------------
	// メソッド
	//----------------------------------------------------------

	/**
	 *  コンストラクタ.
	 */
	public CommonCheckHealthDialog(){
		this(null);
	}

	/**
	 *  コンストラクタ.
	 */
	public CommonCheckHealthDialog(Frame owner){
		// True makes the dialog modal, so show blocks the caller until the dialog is disposed.
		super(owner, true);

		try {
			createUI();
			addWindowListener(this);
		} catch (Exception ex) {
			// A failure while building the UI is printed and construction goes on; the null checks
			// in the setters allow for components that were never created.
			ex.printStackTrace();
		}
	}




	/**
	 *  UIの生成を行う
	 */
	protected void createUI()
	{
		// Overridable hook for building the components.
		jbInit();
	}

	/**
	 *  Component 初期化.
	 */
	private void jbInit()
	{
		// ウインドウのサイズを設定する。
		setSize(320, 160);

		// コンテントペインのレイアウトを設定する。
		getContentPane().setLayout(null);
		// With a null layout, every component below is placed by explicit size and location; the
		// window cannot be resized, so they keep fitting. For example, the buttons at x 175 with
		// width 130 end at x 305 in a 320-wide window.
		setResizable(false);

		// クローズボタンを生成する。
		m_buttonClose = new JButton("Close");
		m_buttonClose.setSize(130, 30);
		m_buttonClose.setLocation(175, 5);
		m_buttonClose.addActionListener(this);

		// コマンドボタンを生成する。
		m_buttonCommand = new JButton("OK");
		m_buttonCommand.setSize(130, 30);
		m_buttonCommand.setLocation(175, 40);
		m_buttonCommand.addActionListener(this);


		//　テキストフィールドを生成する。
		m_textField = new JTextField("");
		m_textField.setSize(300, 30);
		m_textField.setLocation(5, 95);
		m_textField.setEditable(false);

		// メッセージラベルを生成する。
		m_labelMessage = new JLabel("");
		m_labelMessage.setSize(300, 30);
		m_labelMessage.setLocation(5, 65);


		// コントロールを追加する。
		getContentPane().add(m_buttonClose);
		getContentPane().add(m_buttonCommand);
		getContentPane().add(m_textField);
		getContentPane().add(m_labelMessage);

	}


	/**
	 *  UIを破棄する
	 */
	protected void destroyUI(){
		
		// クローズボタンの破棄を行う。
		if(m_buttonClose != null){
			// The component is removed, its listener is detached and the field is nulled, so later
			// setters and button matching in actionPerformed skip it.
			getContentPane().remove(m_buttonClose);
			m_buttonClose.removeActionListener(this);
			m_buttonClose = null;
		}

		// コマンドボタンの破棄を行う。
		if(m_buttonCommand != null){
			getContentPane().remove(m_buttonCommand);
			m_buttonCommand.removeActionListener(this);
			m_buttonCommand = null;
		}

		// テキストフィールドの破棄を行う。
		if(m_textField != null){
			getContentPane().remove(m_textField);
			m_textField = null;
		}

		// メッセージラベルの破棄を行う。
		if(m_labelMessage != null){
			getContentPane().remove(m_labelMessage);
			m_labelMessage = null;
		}

	}


	//-------------------------------------------------------------------
	// インターフェースメソッド
	//-------------------------------------------------------------------

	/**
	 * ダイアログを表示する
	 */
	public void showDialog(){

		// setAlwaysOnTop and isAlwaysOnTop are found by name among the public methods and called
		// by reflection. If either is missing, the failed call is swallowed and the dialog is
		// shown without changing its on-top state.
		Class      classThis          = getClass();
		Method     methodAlwayOnTop   = null;
		Method     methodIsAlwaysOnTop= null;
		boolean    bSetAlwayOnTop     = false;
		Method[]   amethods           = null;
		Object[]   aobjParams         = new Object[1];

		try {
			amethods = classThis.getMethods();
			for(int n = 0 ; n < amethods.length ; n++) {
				if("setAlwaysOnTop".equals(amethods[n].getName())) {
					methodAlwayOnTop = amethods[n];
				}

				if("isAlwaysOnTop".equals(amethods[n].getName())) {
					methodIsAlwaysOnTop = amethods[n];
				}
			}
			aobjParams[0] = Boolean.TRUE;

			// 一旦最前面に表示する
			if(Boolean.FALSE.equals(
				methodIsAlwaysOnTop.invoke(this, (Object[])null)))
			{
				// The dialog is raised only if it is not already on top, and the flag records that
				// it must be lowered again afterwards.
				methodAlwayOnTop.invoke(this, aobjParams);
				bSetAlwayOnTop = true;
			}
		}catch(Exception ex){}

		// Because the dialog is modal, this returns only after it closes, so the on-top reset
		// below runs after the dialog is gone.
		show();

		// 既に最前面だった場合は、最前面は変更しない
		if(bSetAlwayOnTop){
			try {
				aobjParams[0] = Boolean.FALSE;
				methodAlwayOnTop.invoke(this, aobjParams);
			}
			catch(Exception ex) {}
		}
	}

	/**
	 * ダイアログを破棄する
	 */
	public void destroyDialog(){
		destroyUI();
		removeWindowListener(this);
	}


	/**
	 * アクションボタンの表示文字列を設定する
	 *
	 * @param strTitle アクションボタンに表示する文字列
	 */
	public void setActionButtonText(String strTitle){
		if(m_buttonCommand != null){
			m_buttonCommand.setText(strTitle);
		}
	}

	/**
	 * メッセージの文字列を設定する
	 *
	 * @param strMessage メッセージに表示する文字列
	 */
	public void setMessage(String strMessage){
		if(m_labelMessage != null){
			m_labelMessage.setText(strMessage);
		}
	}


	/**
	 * フィールドの文字列を設定する
	 *
	 * @param strText フィールドに表示する文字列
	 */
	public void setTextField(String strText){
		if(m_textField != null){
			m_textField.setText(strText);
		}

	}


	/**
	 * アクションボタンを表示／非表示に設定する
	 *
	 * @param bVisible アクションボタンの表示／非表示
	 */
	public void setActionButtonVisible(boolean bVisible){
		if(m_buttonCommand != null){
			m_buttonCommand.setVisible(bVisible);
		}
	}


	/**
	 * 結果文字列を取得する.
	 *
	 * @return	結果文字列
	 */
	public String getResultString(){
		return m_strResultString;
	}

	/**
	 * 原因となった例外オブジェクトを取得する
	 *
	 * @return	例外オブジェクト
	 */
	public Exception getException(){
		return m_objException;
	}


	/**
	 *  正常結果文字列設定.
	 *
	 */
	public void setComplete()
	{
		setMessage("Complete");

		m_strResultString = "Complete";
		m_objException    = null;
	}

	/**
	 *  エラー設定.
	 *
	 *  @param objException 例外オブジェクト.
	 */
	public void setError(Exception objException)
	{
		// A null exception is ignored and the dialog stays unchanged.
		if(objException == null){
			return;
		}

		String strDisplayString = null;
		if(objException instanceof jpos.JposException){
			// For a JposException with error code 106, the message reads "Interactive HCheck:
			// Error Code -106".
			strDisplayString = "Interactive HCheck: Error Code -";
			strDisplayString = strDisplayString + ((jpos.JposException)objException).getErrorCode();

		}else{
			strDisplayString = "Interactive HCheck: Not JposException";

		}

		setMessage(strDisplayString);
		setTextField(objException.getMessage());

		m_objException = objException;
	}

	/**
	 * アクションボタン押下時の処理（コールバック処理）を規定する
	 *
	 * @param callback アクションボタン押下時のコールバック手順
	 */
	public void addActionCallback(CheckHealthCallback callback){
		// Only the first callback is kept; later calls are ignored until removeActionCallback
		// clears it.
		if(m_callbackAction == null){
			m_callbackAction = callback;
		}
	}

	/**
	 * アクションボタン押下時の処理（コールバック処理）を削除する
	 */
	public void removeActionCallback(){
		m_callbackAction = null;
	}



	/**
	 * アクション処理
	 * 
	 * @param actionEvent  アクションイベント
	 */
	public void actionPerformed(ActionEvent actionEvent){
		JButton   buttonSource;

		if(actionEvent.getSource() instanceof JButton){
			buttonSource = (JButton)actionEvent.getSource();

			// The source is compared with the current button fields, which are null after
			// destroyUI, so clicks on removed buttons match neither branch.
			if(buttonSource.equals(m_buttonCommand)){

                // 処理中は、ボタンを押下させない
                m_buttonCommand.setEnabled(false);
                m_buttonClose.setEnabled(false);

				try{
					setTextField("");
					m_objException = null;

					if(m_callbackAction != null){
						m_callbackAction.actionCheckHealthInteractive(this);

					}else{
						// With no callback, a message is printed and the action still ends as
						// Complete.
						System.err.println("CommonCheckHealthDialog : Callback interface is null.");
					}

					// Reached only when the callback did not throw a JposException; other
					// exception types are not caught here.
					setComplete();

				}catch(jpos.JposException je){
					setError(je);
				}


                // The buttons are re-enabled after both success and JposException.
                m_buttonCommand.setEnabled(true);
                m_buttonClose.setEnabled(true);

                // フォーカスの指定
                m_buttonCommand.requestFocus();
			}

			else if(buttonSource.equals(m_buttonClose)){

				// ウインドウのクローズを行う。
				dispose();
			}
		}
	}




	/**
	 * ウインドウクローズ処理
	 * 
	 * @param windowEvent  ウインドウイベント
	 */
	public void windowClosing(WindowEvent windowEvent){
		// Closing the window through its frame disposes it just as Close does, leaving the result
		// string as it was.
		dispose();
	}
	/**
	 * The remaining WindowListener methods are empty.
	 */
	public void windowActivated(WindowEvent windowEvent){}
	public void windowClosed(WindowEvent windowEvent){}
	public void windowDeactivated(WindowEvent windowEvent){}
	public void windowDeiconified(WindowEvent windowEvent){}
	public void windowIconified(WindowEvent windowEvent){}
	public void windowOpened(WindowEvent windowEvent){}


}
