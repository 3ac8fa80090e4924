/*
 * Holds escape-sequence settings for a window: bold, reverse, blink and bitmap as flags, and
 * horizontal and vertical rates as integers. Each value is stored exactly as given, with no range
 * check.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class CapEscapeSequenceStruct extends CommonStruct {
	private boolean m_bESCBold;
	private boolean m_bESCReverse;
	private boolean m_bESCBlink;
	private int m_iESCHorizontalRate;
	private int m_iESCVerticalRate;
	private boolean m_bESCBitmap;

	/**
	 * All flags start false and both rates start at 0, so a new instance reports every feature off
	 * until a setter is called.
	 */
	public CapEscapeSequenceStruct()
	{
		m_bESCBold = false;
		m_bESCReverse = false;
		m_bESCBlink = false;
		m_iESCHorizontalRate = 0;
		m_iESCVerticalRate = 0;
		m_bESCBitmap = false;
	}

	public boolean getESCBold()
	{
		return m_bESCBold;
	}

	public void setESCBold( final boolean bESCBold )
	{
		m_bESCBold = bESCBold;
	}

	public boolean getESCReverse()
	{
		return m_bESCReverse;
	}

	public void setESCReverse( final boolean bESCReverse )
	{
		m_bESCReverse = bESCReverse;
	}

	public boolean getESCBlink()
	{
		return m_bESCBlink;
	}

	public void setESCBlink( final boolean bESCBlink )
	{
		m_bESCBlink = bESCBlink;
	}

	/**
	 * The rates are plain ints, and the setter takes zero and negative values alike.
	 */
	public int getESCHorizontalRate()
	{
		return m_iESCHorizontalRate;
	}

	public void setESCHorizontalRate( final int iESCHorizontalRate )
	{
		m_iESCHorizontalRate = iESCHorizontalRate;
	}

	public int getESCVerticalRate()
	{
		return m_iESCVerticalRate;
	}

	public void setESCVerticalRate( final int iESCVerticalRate )
	{
		m_iESCVerticalRate = iESCVerticalRate;
	}

	public boolean getESCBitmap()
	{
		return m_bESCBitmap;
	}

	public void setESCBitmap( final boolean bESCBitmap )
	{
		m_bESCBitmap = bESCBitmap;
	}
}
