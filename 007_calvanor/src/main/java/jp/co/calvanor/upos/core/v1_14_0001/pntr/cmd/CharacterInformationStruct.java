package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * <p>印刷文字情報構造体のクラスです。<p>
 * 
 */
public class CharacterInformationStruct extends CommonStruct {
	/**
	 * ANKフォント種別
	 */
	private int m_iFontType = 	0;
	
	/**
	 * ANK横倍率
	 */
	private int m_iWidth	= 	0;
	/**
	 * ANK縦倍率
	 */
	private int m_iHeight	= 	0;
	/**
	 * ANK文字単位
	 */
	private int m_iUnit		=	0;
	/**
	 * KANJI横倍率
	 */
	private int m_iKanjiWidth =	 0;
	/**
	 * KANJI縦倍率
	 */
	private int m_iKanjiHeight	= 	0;
	/**
	 * KANJI文字単位
	 */
	private int m_iKanjiUnit	=	0;
	
	/**
	 * <p>ANKフォント種別を返します。<p>
	 * @return ANKフォント種別
	 */
	public int getFontType() {
		// Every field starts at 0, and each setter stores its value with no range check, so a
		// getter returns 0 until its setter runs.
		return m_iFontType;
	}
	
	/**
	 * <p>ANKフォント種別を設定します。<p>
	 * @param iFontType フォント種別
	 */
	public void setFontType(int iFontType) {
		this.m_iFontType = iFontType;
	}

	
	/**
	 * <p>ANK横倍率を返します。<p>
	 * @return ANK横倍率
	 */
	public int getWidth() {
		return m_iWidth;
	}
	/**
	 * <p>ANK横倍率を設定します。<p>
	 * @param iWidth 横倍率
	 */
	public void setWidth(int iWidth)
	{
		// ANK and KANJI values are held in separate fields; setting one never changes the other.
		this.m_iWidth = iWidth;
	}

	/**
	 * <p>ANK縦倍率を返します。<p>
	 * @return ANK縦倍率
	 */
	public int getHeight() {
		return m_iHeight;
	}
	/**
	 * <p>ANK縦倍率を設定します。<p>
	 * @param iHeight 縦倍率
	 */
	public void setHeight(int iHeight)
	{
		this.m_iHeight = iHeight;
	}

	/**
	 * <p>ANK文字単位を返します。<p>
	 * @return ANK文字単位
	 */
	public int getUnit() {
		return m_iUnit;
	}
	/**
	 * <p>ANK文字単位を設定します。<p>
	 * @param iUnit 文字単位
	 */
	public void setUnit(int iUnit)
	{
		this.m_iUnit = iUnit;
	}

	/**
	 * <p>KANJI横倍率を返します。<p>
	 * @return KANJI横倍率
	 */
	public int getKanjiWidth() {
		return m_iKanjiWidth;
	}
	/**
	 * <p>KANJI横倍率を設定します。<p>
	 * @param iKanjiWidth KANJI横倍率
	 */
	public void setKanjiWidth(int iKanjiWidth)
	{
		this.m_iKanjiWidth = iKanjiWidth;
	}
	
	/**
	 * <p>KANJI縦倍率を返します。<p>
	 * @return KANJI縦倍率
	 */
	public int getKanjiHeight() {
		return m_iKanjiHeight;
	}
	/**
	 * <p>KANJI縦倍率を設定します。<p>
	 * @param iKanjiHeight KANJI縦倍率
	 */
	public void setKanjiHeight(int iKanjiHeight)
	{
		this.m_iKanjiHeight = iKanjiHeight;
	}
	
	/**
	 * <p>KANJI文字単位を返します。<p>
	 * @return KANJI文字単位
	 */
	public int getKanjiUnit() {
		return m_iKanjiUnit;
	}
	/**
	 * <p>KANJI文字単位を設定します。<p>
	 * @param iKanjiUnit KANJI文字単位
	 */
	public void setKanjiUnit(int iKanjiUnit)
	{
		// Duplicate or out-of-range values are stored as given; this struct does no validation of
		// its own.
		this.m_iKanjiUnit = iKanjiUnit;
	}
	
}
