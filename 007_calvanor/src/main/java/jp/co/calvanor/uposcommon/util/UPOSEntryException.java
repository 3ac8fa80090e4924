/*
 * Exception carrying an integer error code with its message; getErrorCode returns negative codes
 * with the sign flipped, so -5 comes back as 5.
 */
package jp.co.calvanor.uposcommon.util;

public class UPOSEntryException extends Exception {
	private int m_iErrorCode = 0;

	public UPOSEntryException(int iErrorCode)
	{
		this(iErrorCode, "");
	}

	public UPOSEntryException(int iErrorCode, String strMessage)
	{
		super(strMessage);
		m_iErrorCode = iErrorCode;
	}

	public int getErrorCode()
	{
		int iErrorCode = m_iErrorCode;
		if(iErrorCode < 0)
		{
			iErrorCode = iErrorCode * -1;
		}
		return iErrorCode;
	}
}
