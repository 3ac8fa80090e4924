/*
 * Carries a reset count from the initialization code to listeners when initialization completes.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

public class PrinterInitializeEvent
{
	private int 								m_iResetCount				= 0;	// 受け渡し値
	public void setResetCount(int iResetCount)
	{
		m_iResetCount = iResetCount;
	}

	public int getResetCount()
	{
		return m_iResetCount;
	}
}
