/*
 * Holds font metrics for one character setting: font type, width, height and unit, each with a
 * kanji counterpart apart from font type. All seven int fields start at 0 and have plain getters
 * and setters.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class CharacterInformationStruct extends CommonStruct
{
	// フォント
	private int m_iFontType = 0;
	// 横幅
	private int m_iWidth = 0;
	// 縦幅
	private int m_iHeight = 0;
	// Unit
	private int m_iUnit = 0;
	// 漢字横幅
	private int m_iKanjiWidth = 0;
	// 漢字縦幅
	private int m_iKanjiHeight = 0;
	// 漢字Unit
	private int m_iKanjiUnit = 0;

	// フォント
	public int getFontType() { return m_iFontType; }
	/**
	 * Setters accept any int, including zero or negatives; range checks are left to callers.
	 */
	public void setFontType(int iValue) { m_iFontType = iValue; }
	// 横幅
	public int getWidth() { return m_iWidth; }
	public void setWidth(int iValue) { m_iWidth = iValue; }
	// 縦幅
	public int getHeight() { return m_iHeight; }
	public void setHeight(int iValue) { m_iHeight = iValue; }
	// Unit
	public int getUnit() { return m_iUnit; }
	public void setUnit(int iValue) { m_iUnit = iValue; }
	// 漢字横幅
	public int getKanjiWidth() { return m_iKanjiWidth; }
	public void setKanjiWidth(int iValue) { m_iKanjiWidth = iValue; }
	// 漢字縦幅
	public int getKanjiHeight() { return m_iKanjiHeight; }
	public void setKanjiHeight(int iValue) { m_iKanjiHeight = iValue; }
	// 漢字Unit
	public int getKanjiUnit() { return m_iKanjiUnit; }
	public void  setKanjiUnit(int iValue) { m_iKanjiUnit = iValue; }
}
