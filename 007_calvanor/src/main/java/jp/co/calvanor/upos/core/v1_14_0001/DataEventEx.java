package jp.co.calvanor.upos.core.v1_14_0001;

import jpos.events.DataEvent;

//#=======================================================================
//#
//# DataEvent拡張
//#
//#=======================================================================

public class DataEventEx
	extends DataEvent
{
	/**
	 * Extra identifier carried beside the DataEvent; it stays 0 unless setEventId is called.
	 */
	private int	m_iEventId;

	public DataEventEx(
		Object source,
		int status
		)
	{
		super(source, status);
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
