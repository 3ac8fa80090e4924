/*
 * Gives the DMD100 configuration its own description string, the longer character-set list and a
 * glyph limit for font 0, and also sets m_iDevelopmentStart.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

/**
 * <p>タイトル         : DMD120Service クラス</p>
 */
public class DMD120Service extends CommonDMD100Service {

	/**
	 * コンストラクタ<br>
	 * ベースとなる LineDisplayService クラスが持つ、サービスディスクリプションを変更
	 * します。
	 */
	public DMD120Service(){
		m_strDeviceServiceDescription = "DM-D120 LineDisplay Service Driver, "
										+ "Copyright(c) Example Display Makers Ltd. 2005";
		m_iDevelopmentStart = 2005;
	}
	
	/**
	 * プロパティの初期化を行います
	 */
	@Override
	protected void initializePropertyValue(){
		super.initializePropertyValue();
		((LineDisplayProperties)m_objProperties).setCharacterSetList(new int[]{437, 850, 852, 858, 860, 863, 865, 866, 932, 999, 1252});
	}
	
	/**
	 * 各フォントの最大グリフ数を取得します。
	 * @return フォントごとの最大グリフ数
	 */
	@Override
	protected int[] getMaxGlyphCount() {
		
		int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
		
		// Needs m_iSupportFontCount of at least 1; fonts after index 0 report a limit of 0.
		aiMaxGlyphCount[0] = 0x5f;

		return aiMaxGlyphCount;
	}
}
