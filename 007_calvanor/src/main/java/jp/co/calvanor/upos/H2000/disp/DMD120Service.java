/*
 * Sets up a line display service on its common base: the constructor stores a description and
 * start year, then property setup adds a fixed character set list and a glyph limit.
 */
package jp.co.calvanor.upos.H2000.disp;

import jp.co.calvanor.upos.core.v1_14_0001.disp.CommonDMD100Service;
import jp.co.calvanor.upos.core.v1_14_0001.disp.LineDisplayProperties;

/**
 * <p>タイトル : DMD120Serviceクラス</p>
 * <p>説明 : DMD120ドライバ用のサービスクラスです。</p>
 */
public class DMD120Service extends CommonDMD100Service
{
	/**
	 * <p>コンストラクタ</p>
	 */
	public DMD120Service()
	{
		m_strDeviceServiceDescription = "DM-D120 LineDisplay Service Driver, Copyright(c) ACME DISPLAY LTD. 2005";
		// 開発開始年は2005年
		m_iDevelopmentStart = 2005;
	}

	/**
	 * <p>LineDisplayPropertyに値を設定します。</p>
	 */
	protected void initializePropertyValue()
	{
		// Base defaults are set first, so the character set list below is applied after them.
		super.initializePropertyValue();

		((LineDisplayProperties)m_objProperties).setCharacterSetList(new int[]
			{437, 850, 852, 858, 860, 863, 865, 866, 932, 999, 1252});
	}

	protected int[] getMaxGlyphCount()
	{
		int[] aiGlyphCount = new int[m_iSupportFontCount];
		// Only the first font entry is set to 95; any further entries keep Java's default 0.
		aiGlyphCount[0] = 95;
		return aiGlyphCount;
	}
}
