/*
 * Keeps every ImpactCodeCreator setting but replaces the adjustor of 17 with 0.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * インパクトドット方式で使用する場合のバーコード生成クラス<br>
 * 調整値を使用しません。<br>
 */
public class ImpactNoAdjustmentCodeCreator extends ImpactCodeCreator {
    
    /**
     * コンストラクタ
     */
    public ImpactNoAdjustmentCodeCreator() {

        // This runs after the parent constructor has set 17, so 0 is the final value.
        m_iAdjustor = 0;
    }
}
