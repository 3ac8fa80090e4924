package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

/**
 * 表示ウィンドウ例外クラス
 * 
 */
public class DisplayWindowException extends Exception {


	private int m_iErrorCode = 0;

	private Throwable m_objThrowable = null;
	
	/**
	 * コンストラクタ
	 * @param iError エラーコード
	 */
	public DisplayWindowException(int iError) {
		// The message defaults to an empty string, not null.
		this(iError, (Throwable)null, "");
	}
	/**
	 * コンストラクタ
	 * @param iError エラーコード
	 * @param objThrowable エラー発生原因の例外
	 */
	public DisplayWindowException(int iError, Throwable objThrowable) {
		this(iError, objThrowable, "");
	}
	/**
	 * コンストラクタ
	 * @param iError エラーコード
	 * @param strMessage エラーの詳細説明
	 */
	public DisplayWindowException(int iError, String strMessage) {
		this(iError, (Throwable)null, strMessage);
	}
	/**
	 * コンストラクタ
	 * @param iError エラーコード
	 * @param objThrowable エラー発生原因の例外
	 * @param strMessage エラーの詳細説明
	 */
	public DisplayWindowException(int iError, Throwable objThrowable, String strMessage) {
		// The cause is kept only in m_objThrowable and never passed to Exception, so getCause()
		// returns null. Use getThrowable() instead.
		super(strMessage);
		m_iErrorCode = iError;
		m_objThrowable = objThrowable;
		if (objThrowable != null) {
			// The stack trace is replaced with the cause's trace, so the trace shows where the
			// cause was thrown, not where this exception was created.
			super.setStackTrace(objThrowable.getStackTrace());
		}
	}
	/**
	 * エラーコードを取得する。
	 * @return int エラーコード
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}

	/**
	 * エラーを引き起こした例外を取得する。<br>
	 * エラーを引き起こしていない場合はnullを返す。
	 * @return Throwable 例外
	 */
	public Throwable getThrowable() {
		return m_objThrowable;
	}
}
