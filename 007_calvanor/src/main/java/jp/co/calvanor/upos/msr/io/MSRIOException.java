/*
 * Carries a primary error code and an extended code alongside the message. The hook driver puts
 * the failed operation in the primary code (1 open, 2 close, 3 enable, 4 disable, 6 call failed)
 * and the hook's return value in the extended code.
 */
package jp.co.calvanor.upos.msr.io;

public class MSRIOException extends Exception {
	private int     m_iErrorCode = 0;
	private int     m_iErrorCodeExtended = 0;
	private Exception m_objException = null;
	
	/**
	 * Each shorter constructor chains to the four-argument one, defaulting the extended code to 0,
	 * the message to empty and the wrapped exception to null.
	 */
	public MSRIOException(
			int iError)
	{
		this(iError, 0);
	}
	
	public MSRIOException(
			int iErrorCode,
			int iErrorCodeExtended)
	{
		this(iErrorCode, iErrorCodeExtended, "");
	}
	
	public MSRIOException(
			int iErrorCode,
			int iErrorCodeExtended,
			String strMessage)
	{
		this(iErrorCode, iErrorCodeExtended, strMessage, null);
	}

	public MSRIOException(
			int iErrorCode,
			int iErrorCodeExtended,
			String strMessage,
			Exception e)
	{
		super(strMessage);
		
		m_iErrorCode         = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_objException       = e;
	}

	public int getErrorCode() {
		return m_iErrorCode;
	}

	public int getErrorCodeExtended() {
		return m_iErrorCodeExtended;
	}

	/**
	 * Only the four-argument constructor sets this; it is not passed to super as the cause.
	 */
	public Exception getOrgException() {
		return m_objException;
	}

}
