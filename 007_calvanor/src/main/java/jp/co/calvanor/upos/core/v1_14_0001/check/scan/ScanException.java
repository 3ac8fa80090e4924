package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Class of Exception for Image reading control
 *
 */
public class ScanException extends Exception {
	
	/* ##########################################################################################
	 * ########## protected variables 
	 * ##########################################################################################
	 */

	/** Error code */
	protected int m_iErrorCode = 0;
	/** Original exception */
	protected Throwable m_objThrowable = null;

	/* ##########################################################################################
	 * ########## Constructors 
	 * ##########################################################################################
	 */

	/**
	 * Constructor
	 * @param iErrorCode Error code
	 */
	public ScanException(int iErrorCode) {
		// The overloads without a message pass an empty string, so getMessage does not return null
		// for them.
		this(iErrorCode, "", null);
	}

	/**
	 * Constructor
	 * @param iErrorCode Error code
	 * @param strMessage Error message
	 */
	public ScanException(int iErrorCode, String strMessage) {
		this(iErrorCode, strMessage, null);
	}

	/**
	 * Constructor
	 * @param iErrorCode Error code
	 * @param objSource Original exception
	 */
	public ScanException(int iErrorCode, Throwable objSource) {
		this(iErrorCode, "", objSource);
	}

	/**
	 * Constructor
	 * @param iErrorCode Error code
	 * @param strMessage Error message
	 * @param objSource Original exception
	 */
	public ScanException(int iErrorCode, String strMessage, Throwable objSource) {
		// The source exception is kept in its own field and not passed to the superclass, so
		// getCause returns null unless initCause is called. The printStackTrace overrides print it
		// after this trace instead.
		super(strMessage);
		m_iErrorCode = iErrorCode;
		m_objThrowable = objSource;
	}

	/* ##########################################################################################
	 * ########## main method 
	 * ##########################################################################################
	 */

	/**
	 * Acquire error code
	 *
	 * @return Error code
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}

	/**
	 * Acquire Original exception
	 *
	 * @return Original exception
	 */
	public Throwable getThrowable() {
		return m_objThrowable;
	}
 
	/**
	 * Output the stack trace of this exception and the stack trace of original exception to standard error stream
	 */
	public void printStackTrace() {
		super.printStackTrace();
		// The wrapped trace follows this one on the same stream.
		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace();
		}
	}

	/**
	 * Output the stack trace of this exception and the stack trace of original exception to given print stream
	 * @param s Output stream
	 */
	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);
		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace(s);
		}
	}

	/**
	 * Output the stack trace of this exception and the stack trace of original exception to given print writer
	 * @param s Output writer
	 */
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);
		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace(s);
		}
	}
}
