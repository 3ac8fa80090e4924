package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * <p>Title: PrintBarCodeException</p>
 */
public class PrintBarCodeException extends Exception
{
	// エラーコード
	protected int m_iErrorCode = 0;

	/**
	 * The one-argument form uses an empty message.
	 */
	PrintBarCodeException(int iErrorCode) {
        this(iErrorCode, "");
    }


	/**
	 * PrintBarCodeException Constructor
	 * @param iErrorCode error code
	 * @param strErrorMessage error message
	 */
	PrintBarCodeException(int iErrorCode, String strErrorMessage)
	{
		// The error code is kept apart from the message for getErrorCode.
		super(strErrorMessage);
		// Set the error code
		m_iErrorCode = iErrorCode;
	}

	/**
	 * <p>ErrorCode acquisition</p>
	 * @return errorcode
	 */
	public int getErrorCode() {
		return m_iErrorCode;
	}
}
