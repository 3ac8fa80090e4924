package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * <p>Title: ImageException</p>
 * <p>Description: The processing to procure during error Class regarding the image</p>
 * <code>ImageException</code> is excute the setting/get of various errors
 * that are occurred in a check image support.
 * <p>
 * But this is used mainly by a check image support,
 * so you cannot be disclosed it to the outside of a check image support.<br>
 * <code>ImageException</code> class is inherited from java.lang.Exception.
 * </p>
 */
public class ImageException extends Exception {

	// 2. PROTECTED VARIABLES ---------------------------------------------------
	/** Error code */
	protected int m_iErrorCode = 0;

	/** Throwable type error information */
	protected Throwable m_objThrowable = null;

	// 1. CONSTRUCTOR -----------------------------------------------------------
	/**
	 *Error information settings constructor
	 *@param iErrorCode      Error code
	*/
	public ImageException(int iErrorCode) {
		// The constructors without a message pass an empty string, so getMessage() returns ""
		// rather than null for them.
		this(iErrorCode, "", null);
	}

	/**
	 *Error information settings constructor
	 *@param iErrorCode      Error code
	 *@param strMessage      Message
	*/
	public ImageException(int iErrorCode, String strMessage) {
		this(iErrorCode, strMessage, null);
	}

	/**
	 *Error information settings constructor
	 *@param iErrorCode      Error code
	 *@param objSource       Error information of Throwable type
	*/
	public ImageException(int iErrorCode, Throwable objSource) {
		this(iErrorCode, "", objSource);
	}

	/**
	 *Error information settings constructor
	 *@param iErrorCode      Error code
	 *@param strMessage      Message
	 *@param objSource       Error information of Throwable type
	*/
	public ImageException(int iErrorCode, String strMessage, Throwable objSource) {
		super(strMessage);
		m_iErrorCode = iErrorCode;
		// The cause is kept in its own field and not passed to Exception, so getCause() returns
		// null. The printStackTrace overrides print the cause themselves.
		m_objThrowable = objSource;
	}

	// 3. PUBLIC MEMBER METHODS -------------------------------------------------
	/**
	 * Acquires the error code
	 * @return Error code
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}

	/**
	 * Acquires the Throwable information
	 * @return Error of Throwable information
	 */
	public Throwable getThrowable() {
		return m_objThrowable;
	}

	/**
	 * Println stack trace information in the console
	 */
	@Override
	public void printStackTrace() {
		super.printStackTrace();

		if (m_objThrowable != null) {
			// The wrapped trace is printed after this exception's own trace, to the same
			// destination.
			m_objThrowable.printStackTrace();
		}
	}

	/**
	 * Println stack trace information in the PrintStream
	 * @param s    Output destination
	 */
	@Override
	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);

		if (m_objThrowable != null) {
			// The PrintStream and PrintWriter overrides follow the same order as
			// printStackTrace(): own trace first, then the wrapped one.
			m_objThrowable.printStackTrace(s);
		}
	}

	/**
	 * Println stack trace information in the PrintWriter
	 * @param s    Output destination
	 */
	@Override
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);

		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace(s);
		}
	}

}
