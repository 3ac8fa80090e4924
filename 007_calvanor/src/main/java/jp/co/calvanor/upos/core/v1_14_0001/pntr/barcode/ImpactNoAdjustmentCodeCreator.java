/*
 * Reuses every impact-printer setting from the parent constructor and changes only the height
 * adjustment factor, for printers that apply no height correction.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
******************************************************************************
* インパクト・レシートプリンター用バーコードパラメータ生成クラス
*  高さ補正を行わないプリンタ用
******************************************************************************
*/
public class ImpactNoAdjustmentCodeCreator extends ImpactCodeCreator{

	/**
	 ***************************************************************************
	 * コンストラクタ
	 *
	 *
	 ***************************************************************************
	 */
	public ImpactNoAdjustmentCodeCreator(){
		super();
		
		// Must follow super(), which sets 17.
		m_iAdjustor = 0;
	}
}
