package jp.co.calvanor.upos.core.v1_14_0001;

import jpos.events.ErrorEvent;

//#=======================================================================
//#
//# ErrorEvent拡張
//#
//#=======================================================================

public class ErrorEventEx
	extends ErrorEvent
{

	/**
	 * Extra identifier as in DataEventEx; the four error values pass to ErrorEvent unchanged and
	 * default to 0 here.
	 */
	private int	m_iEventId;

	public ErrorEventEx(
		Object source,
		int errorCode,
		int errorCodeExtended,
		int errorLocus,
		int errorResponse
		)
	{
		super(source, errorCode, errorCodeExtended, errorLocus, errorResponse);
		m_iEventId = 0;
	}

	public void setEventId(
		int iEventId
		)
	{
		m_iEventId = iEventId;
	}

	public int getEventId()
	{
		return	m_iEventId;
	}
}
