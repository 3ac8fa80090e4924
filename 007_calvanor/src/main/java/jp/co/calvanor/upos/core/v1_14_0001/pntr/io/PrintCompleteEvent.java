package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import java.util.EventObject;

/**
 * Event carrying a process ID, fixed at construction.
 */
public class PrintCompleteEvent extends EventObject
{
	private int m_iOutputID = 0;

	/**
	 * コンストラクタ
	 * @param source	イベントの発生元
	 * @param iOutputID	処理ID
	 */
	public PrintCompleteEvent(Object source, int iOutputID)
	{
		super(source);
		m_iOutputID = iOutputID;
	}

	/**
	 * ID取得
	 * @return 処理ID
	 */
	public int getOutputID()
	{
		return(m_iOutputID);
	}
}
