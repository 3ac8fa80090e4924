/*
 * Holds one reset count, which starts at 0 and is read and written through a plain setter and
 * getter.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

public class PrinterInitializeEvent
{
	/*---------------------------*
	 * フィールド                *
	 *---------------------------*/
	private int m_iResetCount = 0; // リセット回数

	/*---------------------------*
	 * アクセサ                  *
	 *---------------------------*/
	/*-----------------------------------------------------------------------*/
	/**
	 * <p>リセット回数を設定する</p>
	 */
	/*-----------------------------------------------------------------------*/
	public void setResetCount(int iResetCount_P)
	{
	
		// No range check is made, so zero and negative counts are stored as given.
		m_iResetCount = iResetCount_P;
	}

	/*-----------------------------------------------------------------------*/
	/**
	 * <p>リセットカウントを返す</p>
	 */
	/*-----------------------------------------------------------------------*/
	public int getResetCount()
	{
		return m_iResetCount;
	}

}
