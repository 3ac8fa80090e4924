package jp.co.calvanor.upos;

import jpos.events.DataEvent;

/**
 * <p>タイトル: DataEventを識別するIDを追加</p>
 */

public class DataEventEx extends DataEvent
{
	/**
	 * Marks which source raised the event. It is 0 until setEventId is called.
	 */
	private int m_iEventId = 0;

	/**
	 * DataEventEx
	 *
	 * @param source Object
	 * @param status int
	 */
	public DataEventEx(Object source, int status)
	{
		super(source, status);
	}
	/**
	 * DataEvent発行元を設定します。
	 *
	 * @param iEventId int
	 */
	public void setEventId(int iEventId)
	{
		m_iEventId = iEventId;
	}
	/**
	 * DataEvent発行元を取得します。
	 *
	 * @return int
	 */
    public int getEventId() {
        return m_iEventId;
    }
}
