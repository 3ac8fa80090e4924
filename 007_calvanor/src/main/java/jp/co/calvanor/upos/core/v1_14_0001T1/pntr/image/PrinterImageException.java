package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

/**
 * Carries a primary error code, an extended code (0 when not given), a message and an optional
 * original exception.
 */
public class PrinterImageException extends Exception {

	//**********************************************************************
	// Private variables
	//**********************************************************************

	/** ErrorCode */
	private int m_iErrorCode = 0;
	/** ErrorCodeExtended */
	private int m_iErrorCodeExtended = 0;
	/** Original Exception */
	private Exception m_OrgException = null;

	//**********************************************************************
	// Constructor
	//**********************************************************************
	/**
	 * Constructs an exception with the specified type
	 */
	public PrinterImageException(int iErrorCode) {
		// Every shorter constructor delegates to the four-argument one: a missing message becomes
		// "" and a missing exception becomes null.
		this(iErrorCode, 0, "", (Exception)null);
	}

	/**
	 * Constructs an exception with the specified type and original exception
	 */
	public PrinterImageException(int iErrorCode, Exception orgException) {
		this(iErrorCode, 0, "", orgException);
	}

	/**
	 * Constructs an exception with the specified type and message
	 */
	public PrinterImageException(int iErrorCode, String strMessage) {
		this(iErrorCode, 0, strMessage, (Exception)null);
	}

	/**
	 * Constructs an exception with the specified type, message and
	 * original exception
	 */
	public PrinterImageException(
		int iErrorCode, String strMessage, Exception orgException) {

		this(iErrorCode, 0, strMessage, orgException);
	}

	/**
	 * Constructs an exception with the specified type, extended type
	 */
	public PrinterImageException(int iErrorCode, int iErrorCodeExtended) {
		this(iErrorCode, iErrorCodeExtended, "", (Exception)null);
	}

	/**
	 * Constructs an exception with the specified type, extended type and
	 * original exception
	 */
	public PrinterImageException(
		int iErrorCode, int iErrorCodeExtended, Exception orgException) {

		this(iErrorCode, iErrorCodeExtended, "", orgException);
	}

	/**
	 * Constructs an exception with the specified type, extended type
	 * and message
	 */
	public PrinterImageException(
		int iErrorCode, int iErrorCodeExtended, String strMessage) {

		this(iErrorCode, iErrorCodeExtended, strMessage, (Exception)null);
	}

	/**
	 * Constructs an exception with the specified type, extended type,
	 * message and original exception
	 */
	public PrinterImageException(
		int iErrorCode, int iErrorCodeExtended, String strMessage
		, Exception orgException) {

		// The original exception is kept in its own field and is not passed as the Java cause, so
		// getCause() does not return it; use getOrgException().
		super(strMessage);

		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_OrgException = orgException;
	}

	//**********************************************************************
	// Public methods
	//**********************************************************************
	/**
	 * Returns error code
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}

	/**
	 * Returns extended error code
	 */
	public int getErrorCodeExtended() {
		return m_iErrorCodeExtended;
	}

	/**
	 * Returns original exception
	 */
	public Exception getOrgException() {
		return m_OrgException;
	}
}
