package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

/**
 * DisplayWindow系の例外を表すクラスです。
 * エラーコードと、原因となった例外を保持します。
 * 原因となった例外が指定された場合は、そのスタックトレースを引き継ぎます。
 * @see DisplayWindowConst
 */
public class DisplayWindowException extends Exception {
	/* エラーコード */
	private int m_iErrorCode = 0;

	/* 元の例外 */
	private Throwable m_objThrowable = null;

	/**
	 * コンストラクタ
	 *
	 * @param iError コード
	 */
	public DisplayWindowException(int iError) {
		// Constructors without a message pass "" rather than null, so getMessage() is never null
		// for them.
		this(iError, null, "");
	}

	/**
	 * コンストラクタ
	 * @param iError コード
	 * @param objThrowable エラーが発生した例外
	 */
	public DisplayWindowException(int iError, Throwable objThrowable) {
		this(iError, objThrowable, "");
	}

	/**
	 * コンストラクタ
	 *
	 * @param iError コード
	 * @param strMessage エラーメッセージ
	 */
	public DisplayWindowException(int iError, String strMessage) {
		this(iError, null, strMessage);
	}

	/**
	 * コンストラクタ
	 *
	 * @param iError コード
	 * @param objThrowable エラーが発生した例外
	 * @param strMessage エラーメッセージ
	 */
	public DisplayWindowException(int iError, Throwable objThrowable, String strMessage) {
    	super(strMessage);
	
		m_iErrorCode = iError;				/* エラーコードの設定			*/
		// The cause is kept only in this field and is not passed to super, so getCause() stays
		// null; use getThrowable().
		m_objThrowable = objThrowable;		/* 元の例外の設定				*/
		if (objThrowable != null) {
			// Copying the cause's trace replaces this exception's own, so the trace shows where
			// the cause was thrown, not where it was wrapped.
			super.setStackTrace(objThrowable.getStackTrace());
		}
	}
	
	/**
	 * エラーコードを取得します。
	 * @return エラーコード
	 */
	public int getErrorCode() {
        return m_iErrorCode;
	}
	
	/**
	 * エラーが発生した例外を取得します。
	 * @return Throwable
	 */
	public Throwable getThrowable() {
        return m_objThrowable;
	}
}
