package jp.co.calvanor.upos.pntr.barcode;

/**
 * The responsibility of this class is to manage exceptions about calculation and
 * generation of 2D barcode.
 * So when this exception is raised, it means that there is trouble during the
 * print process.
 * 
 */
public class PrintBarCodeException extends Exception {
	/**
	 * The error code is kept apart from the message and read through getErrorCode.
	 */
	protected int	m_iErrorCode = 0;
	
	/**
	 * Constructor
	 * @param iErrorCode error code
	 */
	PrintBarCodeException(int iErrorCode) {
		this(iErrorCode, "");
	}
	
	/**
	 * Constructor
	 * @param iErrorCode error code
	 * @param strErrorMessage error message
	 */
	public PrintBarCodeException(int iErrorCode, String strErrorMessage) {
		super(strErrorMessage);
		m_iErrorCode = iErrorCode;
	}

	/**
	 * Getter of the error code
	 * @return the error code
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}
}
