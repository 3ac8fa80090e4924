/*
 * Configures the shared 1D creator for 360 dpi output. The constructor installs five 13-entry size
 * tables and the font heights for the three fonts. It sets the module-width limits: the minimum of
 * 4 is the first index with non-zero table values, and the table-based maxima come out as 12.
 * getByWidth turns a width into a command byte.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.Normal1DCodeCreator;

public class HiResCodeCreator extends Normal1DCodeCreator {

    /*
     * 1/2 inch (360dpi)
     */
    private static final int[] ITF_PROP_CONST_360DPI =
    {0, 0, 0, 0, 34, 43, 52, 60, 69, 77, 86, 95, 103};
    private static final int[] ITF_PROP_WIDTH_360DPI =
    {0, 0, 0, 0, 32, 41, 50, 57, 66, 73, 82, 91, 98};
    private static final int[] CODABAR_PROP_MWIDE_360DPI =
    {0, 0, 0, 0, 50, 64, 78, 89, 103, 114, 128, 142, 153};
    private static final int[] CODABAR_PROP_NWIDE_360DPI =
    {0, 0, 0, 0, 44, 56, 68, 78, 90, 100, 112, 124, 134};
    private static final int[] CODE39_PROP_360DPI =
    {0, 0, 0, 0, 58, 74, 90, 103, 119, 132, 148, 164, 177};

    public HiResCodeCreator() {

        // 1/2 inch (360dpi)
        m_aiITF_PROP_CONST = ITF_PROP_CONST_360DPI;
        m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_360DPI;
        m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_360DPI;
        m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_360DPI;
        m_aiCODE39_PROP = CODE39_PROP_360DPI;
        m_iFontHeight_FONTA = 24;
        m_iFontHeight_FONTB = 17;
        m_iFontHeight_FONTC = 16;
        m_iAdjustor = 0;

        m_iMin_UPC_EAN_Code93_Code128 = 2 * 2;
        m_iMin_ITF = 2 * 2;
        m_iMin_Codabar = 2 * 2;
        m_iMin_Code39 = 2 * 2;
        m_iMax_UPC_EAN_Code93_Code128 = 6 * 2;
        // The table length is 13, so this gives 12, which matches the UPC/EAN/Code93/Code128
        // maximum of 6 * 2.
        m_iMax_ITF = m_aiITF_PROP_CONST.length-1;
        m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length-1;
        m_iMax_Code39 = m_aiCODE39_PROP.length-1;
    }

    @Override
    protected byte getByWidth(int width) {
        // Offsets the width by 0x40. For example, a width of 3 becomes 0x43.
        return (byte)(width + 0x40);
    }
}
