package jp.co.calvanor.upos.core.v1_14_0001T1;

import jpos.events.DataEvent;

/**
 * イベント情報のID情報を付加したDataEventクラス。<br>
 * 
 * 
 */
public class DataEventEx extends DataEvent
{
	/**
	 * Stays 0 until ServiceEventQueue queues the event as SERVICE_EVENT_DATA_EX and assigns the
	 * next id.
	 */
	private int m_iEventId = 0;	// イベントID
	
	/**
	* <br>
	* @param requestingObject Device class instance.
	* @param iStatus Status reported from the device (the value of
	* the Status property).
	* @see jpos.events.DataEvent
	*/
	public DataEventEx( Object requestingObject, int iStatus )
	{
		super( requestingObject, iStatus );
	}
	
	/**
	* イベントIDを設定する。<br>
	* <br>
	* @param iEventId イベントID
	*/
	public void setEventId( int iEventId )
	{
		m_iEventId = iEventId;
	}
	
	/**
	* イベントIDを取得する。<br>
	* <br>
	* @return イベントID
	*/
	public int getEventId()
	{
		return m_iEventId;
	}
};
