package jp.co.calvanor.upos.check.scan;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * スキャン制御クラスの例外を表すクラス。
 */
public class ScanException extends java.lang.Exception {

	/**
	 * <p>エラーコード</p>
	 */
	protected int m_iErrorCode = 0;

	/**
	 * <p>スローした例外</p>
	 */
	protected java.lang.Throwable m_objThrowable = null;

	/**
	 * <p>指定したエラーコードをもとに例外を生成する。</p>
	 * @param iErrorCode int, エラーコード
	 */
	public ScanException(int iErrorCode) {
		// These constructors pass an empty string, so getMessage returns "" rather than null.
		this(iErrorCode, "", null);
	}
	
	/**
	 * <p>指定したエラーコード・メッセージをもとに例外を生成する。</p>
	 * @param iErrorCode int, エラーコード
	 * @param strMessage String, メッセージ
	 */
	public ScanException(int iErrorCode, String strMessage) {
		this(iErrorCode, strMessage, null);
	}

	/**
	 * <p>指定したエラーコード・スローした例外をもとに例外を生成する。</p>
	 * @param iErrorCode int, エラーコード
	 * @param objSource Throwable スローした例外
	 */
	public ScanException(int iErrorCode, Throwable objSource) {
		this(iErrorCode, "", objSource);
	}

	/**
	 * <p>指定したエラーコード・メッセージ・スローした例外をもとに例外を生成する。</p>
	 * @param iErrorCode int, エラーコード
	 * @param strMessage String, メッセージ
	 * @param objSource Throwable スローした例外
	 */
	public ScanException(int iErrorCode, String strMessage, Throwable objSource) {
		super(strMessage);
		m_iErrorCode = iErrorCode;
		// The source is kept in its own field, not as the Exception cause, so getCause returns
		// null; the printStackTrace overloads print it themselves.
		m_objThrowable = objSource;
	}

	/**
	 * <p>エラーコードを取得する。</p>
	 * @return int, エラーコード
	 */
	public int getErrorCode(){
		return m_iErrorCode;
	}

	/**
	 * <p>発生した例外を取得する。</p>
	 * @return Throwable, 発生した例外
	 */
	public Throwable getThrowable(){
		return m_objThrowable;
	}

	/**
	 * <p>スタックトレースを表示する。</p>
	 */
	public void printStackTrace() {
		super.printStackTrace();

		if (m_objThrowable != null) {
			// The wrapped trace follows this exception's own trace.
			m_objThrowable.printStackTrace();
		}
	}

	/**
	 * <p>スタックトレースを出力ストリームに表示する。</p>
	 * @param s PrintStream, 出力ストリーム
	 */
	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);

		if (m_objThrowable != null) {
			// It goes to the same stream, so both traces stay together.
			m_objThrowable.printStackTrace(s);
		}
	}

	/**
	 * <p>スタックトレースを出力ストリームに表示する。</p>
	 * @param s PrintWriter, 出力ストリーム
	 */
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);

		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace(s);
		}
	}
}
