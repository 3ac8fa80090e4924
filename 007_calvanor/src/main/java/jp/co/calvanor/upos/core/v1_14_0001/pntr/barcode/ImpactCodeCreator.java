/*
 * Sets up the inherited barcode-parameter fields with impact receipt printer values: dot tables
 * indexed by module width for ITF, Codabar and Code39, HRI font heights, a height adjustment
 * factor and minimum and maximum module widths. The constructor runs super() first, so these
 * assignments replace whatever the parent set.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
******************************************************************************
* インパクト・レシートプリンター用バーコードパラメータ生成クラス
******************************************************************************
*/

public class ImpactCodeCreator extends Normal1DCodeCreator{
	/**
	 * Indexed by module width, so width 3 gives 17 dots; entry 0 holds 0, and the table length
	 * fixes the maximum width.
	 */
	private static final int [] ITF_PROP_CONST_DOT = {
		0, 9, 17, 26, 34, 43, 52};

	private static final int [] ITF_PROP_WIDTH_DOT = {
		0, 9, 16, 25, 32, 41, 50};

	// プロパティ
	private static final int [] CODABAR_PROP_MWIDE_DOT = {
		0, 14, 25, 39, 50, 64, 78};

	private static final int [] CODABAR_PROP_NWIDE_DOT = {
		0, 12, 22, 34, 44, 56, 68};

	// プロパティ
	private static final int [] CODE39_PROP_DOT = {
		0, 16, 29, 45, 58, 74, 90};

	/**
	 ***************************************************************************
	 * コンストラクタ
	 *
	 *
	 ***************************************************************************
	 */
	public ImpactCodeCreator(){
		super();
		
		// テーブル
		m_aiITF_PROP_CONST = ITF_PROP_CONST_DOT;
		m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_DOT;
		m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_DOT;
		m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_DOT;
		m_aiCODE39_PROP = CODE39_PROP_DOT;

		// HRI文字サイズ
		m_iFontHeight_FONTA = 9;
		m_iFontHeight_FONTB = 9;
		m_iFontHeight_FONTC = 0;

		// 高さ補正係数
		m_iAdjustor = 17;

		// 最小モジュール幅
		m_iMin_UPC_EAN_Code93_Code128 = 2;
		m_iMin_ITF = 2;
		m_iMin_Codabar = 2;
		m_iMin_Code39 = 2;
		
		// 最大モジュール幅
		m_iMax_UPC_EAN_Code93_Code128 = 6;
		// Each maximum is the table's last index: seven entries give 6, matching the fixed UPC/EAN
		// limit.
		m_iMax_ITF = m_aiITF_PROP_CONST.length-1;
		m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length-1;
		m_iMax_Code39 = m_aiCODE39_PROP.length-1;
	}

}
