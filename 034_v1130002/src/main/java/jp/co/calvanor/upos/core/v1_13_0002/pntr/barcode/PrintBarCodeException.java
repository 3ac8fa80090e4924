/*
 * Exception for bar code print failures that keeps an integer error code beside the message, read
 * back with getErrorCode.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * Thrown by the bar code creators of this core when the data cannot be printed as asked. It
 * carries the error code apart from the message, as the newer cores' copies do. The constructors
 * are public because the creators of core v1_13_0001 (AztecCreator, DatamatrixCreator) throw it
 * too.
 */
public class PrintBarCodeException extends Exception
{
	// エラーコード
	protected int m_iErrorCode = 0;

	/**
	 * Uses an empty message, not null, so getMessage gives "" for this form.
	 */
	public PrintBarCodeException(int iErrorCode) {
		this(iErrorCode, "");
	}

	public PrintBarCodeException(int iErrorCode, String strErrorMessage)
	{
		super(strErrorMessage);
		m_iErrorCode = iErrorCode;
	}

	public int getErrorCode() {
		return m_iErrorCode;
	}
}
