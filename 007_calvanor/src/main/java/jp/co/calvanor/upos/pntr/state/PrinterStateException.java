/*
 * Carries a main and an extended integer error code alongside the message text. The three shorter
 * constructors all pass through the four-argument one, filling in 0 for an absent extended code
 * and "" for an absent message.
 */
package jp.co.calvanor.upos.pntr.state;

/**
 * PrinterState class用Exception.
 *
 */
public class PrinterStateException
	extends	java.lang.Exception
{
	private int			m_iErrorCode	= 0;
	private int			m_iErrorCodeExtended = 0;

	public PrinterStateException(int iErrorCode)
	{
		this(iErrorCode, 0, "");
	}

	public PrinterStateException(int iErrorCode, int iErrorCodeExtended)
	{
		this(iErrorCode, iErrorCodeExtended, "");
	}

	public PrinterStateException(int iErrorCode, String strMessage)
	{
		this(iErrorCode, 0, strMessage);
	}

	public PrinterStateException(int iErrorCode, int iErrorCodeExtended, String strMessage)
	{
		super(strMessage);
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
	}

	public int getErrorCode()
	{
		return m_iErrorCode;
	}

	public int getErrorCodeExtended()
	{
		return m_iErrorCodeExtended;
	}

}
