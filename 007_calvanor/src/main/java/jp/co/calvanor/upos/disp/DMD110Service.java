/*
 * Adapts the shared 2x20 settings with its own description, a longer character set list and a
 * glyph count for font 0.
 */
package jp.co.calvanor.upos.disp;

/**
 * <p>タイトル: DM-D110Service</p>
 * <p>説明: DM-D110固有のクラス</p>
 */
public class DMD110Service extends CommonDMD100Service {

	public DMD110Service(){
		m_strDeviceServiceDescription = "DM-D110 LineDisplay Service Driver, Copyright(c) Acme Devices Ltd. 2000-2007";
	}

	/**
	 *  Device情報のプロパティ値を初期化する。
	 */
	protected void initializePropertyValue()	{
		super.initializePropertyValue();

		((LineDisplayProperties)m_objProperties).setCharacterSetList(
			new int[] { 437, 850, 852, 858, 860, 863, 865, 866, 932, 999, 1252 });
	}

	/**
	 *  グリフの個数  
	 * 
	 *  @return グリフの個数  
	 */
	protected int[] getMaxGlyphCount(){
		// Only index 0 is filled, with 95 for the space-to-tilde glyph range; any further entries
		// stay 0.
		int[]	aiMaxGlyphCount = new int[m_iSupportFontCount];
		aiMaxGlyphCount[0] = 95;
        return aiMaxGlyphCount;
	}
}
