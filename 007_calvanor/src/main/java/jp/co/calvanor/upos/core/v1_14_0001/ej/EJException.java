package jp.co.calvanor.upos.core.v1_14_0001.ej;

import java.io.PrintStream;
import java.io.PrintWriter;

//-----------------------------------------------------------------------------
/**
 * EJException クラス
 * 例外クラスです。
 */
//-----------------------------------------------------------------------------
public class EJException extends Exception{
//=============================================================================
// メンバ
//=============================================================================
	protected Throwable m_objThrowable  = null;
	/**
	 * The one-argument constructor leaves the message null.
	 */
	private int m_iErrorCode    = 0;
//=============================================================================
// コンストラクタ
//=============================================================================
	//-------------------------------------------------------------------------
	//    説明	エラーInfo を生成します。
	//
	//    引数	iError 	例外クラスのエラーコード
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public EJException(int iError){
		m_iErrorCode = iError;
	}

	//-------------------------------------------------------------------------
	//    説明	メッセージ ， エラーInfo を生成します。
	//
	//    引数	iError 	例外クラスのエラーコード
	//        	strMessage	例外クラスのメッセージ
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public EJException(int iError, String strMessage){
		// Handing the message to Exception makes getMessage and the printed trace show it.
		super(strMessage);
		m_iErrorCode = iError;
	}
//=============================================================================
// メソッド
//=============================================================================
	//-------------------------------------------------------------------------
	//    説明	エラーコードを取得します。
	//
	//    引数	なし
	//
	//    戻り値	m_iErrorCode   例外クラスのエラーコードを返します。
	//-------------------------------------------------------------------------
	public int getErrorCode(){
		return m_iErrorCode;
	}

	//-------------------------------------------------------------------------
	//    説明	例外を取得します。
	//
	//    引数	なし
	//
	//    戻り値	m_objThrowable  例外を返します。
	//-------------------------------------------------------------------------
	public Throwable getThrowable(){
		// Neither constructor sets this field, so the result is null unless a subclass assigns the
		// protected member.
		return m_objThrowable;
	}

	//-------------------------------------------------------------------------
	//    説明	例外のスタック情報を出力します。
	//
	//    引数	なし
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void printStackTrace(){
		// This exception's own trace is printed first, then the nested one if present. Both go to
		// System.err.
		super.printStackTrace();
		if(m_objThrowable != null){
			m_objThrowable.printStackTrace();
		}
	}

	//-------------------------------------------------------------------------
	//    説明	例外のスタック情報を出力します。
	//
	//    引数	 s   出力ストリーム
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void printStackTrace(PrintStream s){
		// The nested trace goes to the same stream, after this exception's trace.
		super.printStackTrace(s);
		if(m_objThrowable != null){
			m_objThrowable.printStackTrace(s);
		}
	}

	//-------------------------------------------------------------------------
	//    説明	例外のスタック情報を出力します。
	//
	//    引数	ｓ   出力ライター
	//
	//    戻り値	なし
	//-------------------------------------------------------------------------
	public void printStackTrace(PrintWriter s){
		// The nested trace goes to the same writer, after this exception's trace.
		super.printStackTrace(s);
		if(m_objThrowable != null){
			m_objThrowable.printStackTrace(s);
		}
	}
}
