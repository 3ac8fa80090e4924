/*
 * Built on CommonDMD200, so it reports 20 descriptors and sends no initialize command. It adds its
 * own description, the longer character-set list and a glyph limit for font 0.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

/**
 * <p>タイトル         : DMD210Service クラス</p>
 */
public class DMD210Service extends CommonDMD200Service {

	/**
	 * コンストラクタ<br>
	 * ベースとなる LineDisplayService クラスが持つ、サービスディスクリプションを変更
	 * します。
	 */
	public DMD210Service(){
		m_strDeviceServiceDescription = "DM-D210 LineDisplay Service Driver, "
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
		
		int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
		
		// Needs m_iSupportFontCount of at least 1; entries after index 0 stay 0.
		aiMaxGlyphCount[0] = 0x5f;

		return aiMaxGlyphCount;
	}

}
