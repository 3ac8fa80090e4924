/*
 * Same as ImpactCodeCreator, except m_iAdjustor is 0 instead of 17.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

public class ImpactNoAdjustmentCodeCreator extends ImpactCodeCreator {
	public ImpactNoAdjustmentCodeCreator() {
		// 親クラスのプロパティの初期化
        m_iAdjustor = 0;
	}
}
