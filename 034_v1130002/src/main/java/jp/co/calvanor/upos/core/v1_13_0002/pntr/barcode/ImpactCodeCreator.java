/*
 * Configures the shared 1D creator for impact dot printing. The constructor installs 7-entry size
 * tables, so the ITF, Codabar and Code39 maxima become 6. The minimum is 2 and font C has height
 * 0. The adjustor is 17, which a subclass sets back to 0.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Normal1DCodeCreator;

public class ImpactCodeCreator extends Normal1DCodeCreator {

    private static final int[] ITF_PROP_CONST_DOT =
    {0, 9, 17, 26, 34, 43, 52};
    private static final int[] ITF_PROP_WIDTH_DOT =
    {0, 9, 16, 25, 32, 41, 50};
    private static final int[] CODABAR_PROP_MWIDE_DOT =
    {0, 14, 25, 39, 50, 64, 78};
    private static final int[] CODABAR_PROP_NWIDE_DOT =
    {0, 12, 22, 34, 44, 56, 68};
    private static final int[] CODE39_PROP_DOT =
    {0, 16, 29, 45, 58, 74, 90};

    public ImpactCodeCreator() {
        m_aiITF_PROP_CONST = ITF_PROP_CONST_DOT;
        m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_DOT;
        m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_DOT;
        m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_DOT;
        m_aiCODE39_PROP = CODE39_PROP_DOT;
        m_iFontHeight_FONTA = 3 * 3;
        m_iFontHeight_FONTB = 3 * 3;
        m_iFontHeight_FONTC = 0;
        m_iAdjustor = 17;

        m_iMin_UPC_EAN_Code93_Code128 = 2 * 1;
        m_iMin_ITF = 2 * 1;
        m_iMin_Codabar = 2 * 1;
        m_iMin_Code39 = 2 * 1;
        m_iMax_UPC_EAN_Code93_Code128 = 3 * 2;

        m_iMax_ITF = m_aiITF_PROP_CONST.length-1;
        m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length-1;
        m_iMax_Code39 = m_aiCODE39_PROP.length-1;
    }

    /**
     * Only a positive proportion replaces the ITF, Codabar and Code39 minima. The
     * UPC/EAN/Code93/Code128 minimum is never changed here. For example, 3 sets all three minima
     * to 3, while 0 or -1 leaves them as set by the constructor.
     */
    public void setMinimumModuleSize(int proportion) {
        if (proportion > 0) {
            // If proportion <= 0 then the parameter's value is
            // ignored.
            m_iMin_ITF = proportion;
            m_iMin_Codabar = proportion;
            m_iMin_Code39 = proportion;
        }
    }
}
