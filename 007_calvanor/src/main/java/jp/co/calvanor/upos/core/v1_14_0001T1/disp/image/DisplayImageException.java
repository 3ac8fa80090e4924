package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

/**
 * 画像印刷のエラーを表す。
 */
public class DisplayImageException extends Exception {

	private int m_iErrorCode = 0;
	private Throwable m_objThrowable = null;

	/**
	 * Constructs an <code>Exception</code> with the specified error code.
	 *
	 * @param iErrorCode エラーコード。
	 */
	public DisplayImageException(int iErrorCode) {
		// The message defaults to the code, e.g. "ErrorCode:4".
		this(iErrorCode , "ErrorCode:" + String.valueOf(iErrorCode) , (Throwable)null);
	}

	/**
	 * Constructs an <code>Exception</code> with the specified detail message.
	 *
	 * @param iErrorCode エラーコード。
	 * @param strMessage メッセージ。
	 */
	public DisplayImageException(int iErrorCode , String strMessage) {
		this(iErrorCode , strMessage , (Throwable)null);
	}

	/**
	 * Constructs an <code>Exception</code> with the specified error code and throwable object.
	 *
	 * @param iErrorCode エラーコード。
	 * @param objException 内部例外。
	 */
	public DisplayImageException(int iErrorCode , Throwable objException) {
		this(iErrorCode , "ErrorCode:" + String.valueOf(iErrorCode) , objException);
	}

	/**
	 * Constructs an <code>Exception</code> with the specified detail message.
	 *
	 * @param iErrorCode エラーコード。
	 * @param strMessage メッセージ。
	 * @param objException 内部例外。
	 */
	public DisplayImageException(int iErrorCode , String strMessage , Throwable objException) {
		super(strMessage);
		m_iErrorCode = iErrorCode;
		// The inner exception is kept in its own field and is not passed to the superclass as the
		// cause. Read it through getThrowable, not getCause.
		m_objThrowable = objException;
	}

	public int getErrorCode() {
		return m_iErrorCode;
	}

	public Throwable getThrowable() {
		return m_objThrowable;
	}

	public void printStackTrace() {
		super.printStackTrace();
		// The heading line goes to System.out, while both stack traces go to the standard error
		// stream.
		if(m_objThrowable != null) {
			System.out.println("inner exception stack trace.");
			m_objThrowable.printStackTrace();
		}
	}
}
