/*
 * Tunes Normal1DCodeCreator for 360 dpi. The constructor assigns larger width tables, font
 * heights, a zero adjustor and module-width limits to inherited fields, and getByWidth is
 * overridden to change the width byte encoding.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * 高解像度(360dpi)で使用する場合のバーコード生成クラス
 */
public class HiResCodeCreator extends Normal1DCodeCreator {

    /** ITF バーコードの幅テーブル（360dpi） */
    private final static int[] ITF_PROP_CONST_360DPI = new int[] { 0, 0, 0, 0,
            34, 43, 52, 60, 69, 77, 86, 95, 103 };
 
    /** ITF バーコードの幅テーブル（360dpi） */
    private final static int[] ITF_PROP_WIDTH_360DPI = new int[] { 0, 0, 0, 0,
            32, 41, 50, 57, 66, 73, 82, 91, 98 };

    /** CODABAR バーコードの幅テーブル（360dpi） */
    private final static int[] CODABAR_PROP_MWIDE_360DPI = new int[] { 0, 0, 0,
            0, 50, 64, 78, 89, 103, 114, 128, 142, 153 };

    /** CODABAR バーコードの幅テーブル（360dpi） */
    private final static int[] CODABAR_PROP_NWIDE_360DPI = new int[] { 0, 0, 0,
            0, 44, 56, 68, 78, 90, 100, 112, 124, 134 };

    /** CODE39 バーコードの幅テーブル（360dpi） */
    private final static int[] CODE39_PROP_360DPI = new int[] { 0, 0, 0, 0, 58,
            74, 90, 103, 119, 132, 148, 164, 177 };

    /**
     * コンストラクタ
     */
    public HiResCodeCreator() {

        // Each table has 13 entries indexed by module width; entries 0–3 are zero, and a minimum
        // of 4 skips them.
        m_aiITF_PROP_CONST = ITF_PROP_CONST_360DPI;
        m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_360DPI;
        m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_360DPI;
        m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_360DPI;
        m_aiCODE39_PROP = CODE39_PROP_360DPI;

        m_iFontHeight_FONTA = 24;
        m_iFontHeight_FONTB = 17;
        m_iFontHeight_FONTC = 16;

        m_iAdjustor = 0;

        // The UPC/EAN/Code93/Code128 range is fixed at 4–12, while the other three codes take
        // their upper limit from table length.
        m_iMin_UPC_EAN_Code93_Code128 = 4;

        m_iMin_ITF = 4;
        m_iMin_Codabar = 4;
        m_iMin_Code39 = 4;

        m_iMax_UPC_EAN_Code93_Code128 = 12;

        // For example, 13 entries give a maximum of 12, so these limits follow the tables if the
        // tables change.
        m_iMax_ITF = m_aiITF_PROP_CONST.length - 1;
        m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length - 1;
        m_iMax_Code39 = m_aiCODE39_PROP.length - 1;
    }

    /**
     * 幅の設定値に64を加えたバイト値を返します
     * 
     * @param iWidth
     *            幅の設定値
     * @return 幅指定のバイト値
     */
    @Override
    protected byte getByWidth(int iWidth) {
        // For example, width 4 gives byte 68 and width 12 gives byte 76.
        return (byte) (iWidth + 64);
    }
}
