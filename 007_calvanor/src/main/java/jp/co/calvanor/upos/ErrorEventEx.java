package jp.co.calvanor.upos;

import jpos.events.ErrorEvent;

/**
 * <p>タイトル: ErrorEventを識別するIDを追加</p>
 */

public class ErrorEventEx extends ErrorEvent
{
	/**
	 * Marks which source raised the error. It is 0 until set. The constructor passes all four
	 * error values unchanged to ErrorEvent.
	 */
	private int m_iEventId = 0;

	/**
	 * ErrorEventEx
	 *
	 * @param source Object
	 * @param errorCode int
	 * @param errorCodeExtended int
	 * @param errorLocus int
	 * @param errorResponse int
	 */
	public ErrorEventEx(Object source, int errorCode, int errorCodeExtended, int errorLocus, int errorResponse)
	{
		super(source, errorCode, errorCodeExtended, errorLocus, errorResponse);
	}

	/**
	 *
	 * ErrorEvent発行元を設定します。
	 *
	 * @param iEventId int
	 */
	public void setEventId(int iEventId)
	{
		this.m_iEventId = iEventId;
	}

	/**
	 *
	 * ErrorEvent発行元を取得します。
	 *
	 * @return int
	 */
    public int getEventId() {
        return m_iEventId;
    }
}
