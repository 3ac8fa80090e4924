package jp.co.calvanor.upos.core.v1_14_0001T1.ej;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Exception of Electronic Journal objects.
 */
public class EJException extends Exception {

	/** Nested Throwable. */
	protected Throwable m_objThrowable;

	/** Error code. */
	private int m_iErrorCode = 0;

	/**
	 * Constructor <br>
	 * @param iError Error code. 
	 */
	public EJException(int iError) {
		// No message is passed on, so getMessage returns null for exceptions built this way.
		m_iErrorCode = iError;
		// Neither constructor sets a nested exception; only code that can reach the protected
		// field can set one.
		m_objThrowable = null;
	}

	/**
	 * Constructor <br>
	 * @param iError Error code. 
	 * @param strMessage Error message. 
	 */
	public EJException(int iError, String strMessage) {
		super(strMessage);
		m_iErrorCode = iError;
		m_objThrowable = null;
	}

	/**
	 * Get the error code.
	 * @return The error code. 
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}

	/**
	 * Get the nested exception. 
	 * @return The nested exception. 
	 */
	public Throwable getThrowable() {
		return m_objThrowable;
	}

	/*
	 * Output stack trace. 
	 */
	public void printStackTrace() {
		super.printStackTrace();

		// The nested trace is printed after this one, to the same target.
		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace();
		}
	}


	/**
	 * Output stack trace. 
	 * @param s PrintStream The output stream for putting out. 
	 */
	public void printStackTrace(PrintStream s) {
		super.printStackTrace(s);

		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace(s);
		}
	}

	/**
	 * Output stack trace. 
	 * @param s PrintWriter The output stream for putting out.
	 */
	public void printStackTrace(PrintWriter s) {
		super.printStackTrace(s);

		if (m_objThrowable != null) {
			m_objThrowable.printStackTrace(s);
		}
	}
}
