/*
 * Builds on CommonDMD200Service, adding its own description, a longer character set list and a
 * custom glyph count for font 0.
 */
package jp.co.calvanor.upos.disp;

/**
 * <p>タイトル: DM-D210Service</p>
 * <p>説明: DM-D210固有のクラス</p>
 */
public class DMD210Service extends CommonDMD200Service {

	public DMD210Service(){
		m_strDeviceServiceDescription = "DM-D210 LineDisplay Service Driver, Copyright(c) Acme Devices Ltd. 2000-2007";
	}

	/**
	 *  Device情報のプロパティ値を初期化する。
	 */
	protected void initializePropertyValue()	{
		// Runs the parent setup first, so the list set next takes precedence.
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
		int[]	aiMaxGlyphCount = new int[m_iSupportFontCount];
		aiMaxGlyphCount[0] = 95;
        return aiMaxGlyphCount;
	}
}
