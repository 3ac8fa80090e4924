/*
 * Adds its own description string and a longer character-set list to the DMD100 configuration, and
 * reports a custom-glyph limit for the first font only.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

/**
 * <p>タイトル         : DMD110Service クラス</p>
 */
public class DMD110Service extends CommonDMD100Service {

	/**
	 * コンストラクタ<br>
	 * ベースとなる LineDisplayService クラスが持つ、サービスディスクリプションを変更
	 * します。
	 */
	public DMD110Service(){
		m_strDeviceServiceDescription = "DM-D110 LineDisplay Service Driver, "
										+ "Copyright(c) Example Display Makers Ltd. 2000-2007";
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
		
		// The array is sized by m_iSupportFontCount, which must be at least 1 for the write below;
		// any later entries stay 0.
		int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
		
		aiMaxGlyphCount[0] = 0x5f;

		return aiMaxGlyphCount;
	}
}
