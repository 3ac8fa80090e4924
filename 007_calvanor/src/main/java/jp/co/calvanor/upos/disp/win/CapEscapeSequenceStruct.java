package jp.co.calvanor.upos.disp.win;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * コントロールエスケープシーケンス構造体
 */
public class CapEscapeSequenceStruct extends CommonStruct
{
	/**
	 * ボールドありなし
	 */
	private boolean m_bESCBold;
	/**
	 * 反転ありなし
	 */
	private boolean m_bESCReverse;
	/**
	 * 点滅ありなし
	 */
	private boolean m_bESCBlink;
	/**
	 * 横拡大率
	 */
	private int m_iESCHorizontalRate;
	/**
	 * 縦拡大率
	 */
	private int m_iESCVerticalRate;
	/**
	 * ビットマップ使用可能かどうか
	 */
	private boolean m_bESCBitmap;
	
	/**
	 * 初期化する
	 */
	public CapEscapeSequenceStruct()
	{
		// All flags start false and both rates start at 0. An instance that was never filled in
		// therefore reports no bold, reverse, blink or bitmap support.
		super();
		
		m_bESCBold = false;
		m_bESCReverse = false;
		m_bESCBlink = false;
		m_iESCHorizontalRate = 0;
		m_iESCVerticalRate = 0;
		m_bESCBitmap = false;
	}
	
	/**
	 * ボールドありなしを取得する
	 * 
	 * @return ボールドありなし
	 */
	public boolean getESCBold()
	{
		return m_bESCBold;
	}
	
	/**
	 * ボールドありなしを設定する
	 * 
	 * @param bESCBold ボールドありなし
	 */
	public void setESCBold(boolean bESCBold)
	{
		m_bESCBold = bESCBold;
	}
	
	/**
	 * 反転ありなしを取得する
	 * 
	 * @return 反転ありなし
	 */
	public boolean getESCReverse()
	{
		return m_bESCReverse;
	}
	
	/**
	 * 反転ありなしを設定する
	 * 
	 * @param bESCReverse 反転ありなし
	 */
	public void setESCReverse(boolean bESCReverse)
	{
		m_bESCReverse = bESCReverse;
	}
	
	/**
	 * 点滅ありなしを取得する
	 * 
	 * @return 点滅ありなし
	 */
	public boolean getESCBlink()
	{
		return m_bESCBlink;
	}
	
	/**
	 * 点滅ありなしを設定する
	 * 
	 * @param bESCBlink 点滅ありなし
	 */
	public void setESCBlink(boolean bESCBlink)
	{
		m_bESCBlink = bESCBlink;
	}
	
	/**
	 * 横拡大率を取得する
	 * 
	 * @return 横拡大率
	 */
	public int getESCHorizontalRate()
	{
		return m_iESCHorizontalRate;
	}
	
	/**
	 * 横拡大率を設定する
	 * 
	 * @param iESCHorizontalRate 横拡大率
	 */
	public void setESCHorizontalRate(int iESCHorizontalRate)
	{
		// The rate is stored as given with no range check. 0 is the unset value left by the
		// constructor, unlike the rates in CharacterDataStruct, which start at 1.
		m_iESCHorizontalRate = iESCHorizontalRate;
	}
	
	/**
	 * 縦拡大率を取得する
	 * 
	 * @return 縦拡大率
	 */
	public int getESCVerticalRate()
	{
		return m_iESCVerticalRate;
	}
	
	/**
	 * 縦拡大率を設定する
	 * 
	 * @param iESCVerticalRate 縦拡大率
	 */
	public void setESCVerticalRate(int iESCVerticalRate)
	{
		m_iESCVerticalRate = iESCVerticalRate;
	}
	
	/**
	 * ビットマップ使用可能かどうかを取得する
	 * 
	 * @return ビットマップ使用可能かどうか
	 */
	public boolean getESCBitmap()
	{
		return m_bESCBitmap;
	}
	
	/**
	 * ビットマップ使用可能かどうかを設定する
	 * 
	 * @param bESCBitmap ビットマップ使用可能かどうか
	 */
	public void setESCBitmap(boolean bESCBitmap)
	{
		m_bESCBitmap = bESCBitmap;
	}
}
