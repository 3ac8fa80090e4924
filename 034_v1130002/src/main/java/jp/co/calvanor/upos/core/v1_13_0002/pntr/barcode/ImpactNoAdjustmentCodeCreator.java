/*
 * Uses the same impact-printer settings as its parent, with the adjustor set to 0.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

public class ImpactNoAdjustmentCodeCreator extends ImpactCodeCreator {
    public ImpactNoAdjustmentCodeCreator() {
        m_iAdjustor = 0;
    }
}
