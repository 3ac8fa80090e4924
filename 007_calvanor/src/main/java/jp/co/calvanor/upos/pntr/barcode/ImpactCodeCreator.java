/*
 * Tunes Normal1DCodeCreator for impact dot printing. The constructor assigns seven-entry width
 * tables, small font heights, an adjustor of 17 and narrow module-width limits.
 * setMinimumModuleSize is overridden so that a positive size sets the ITF, Codabar and Code39
 * minimums together.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * インパクトドット方式で使用する場合のバーコード生成クラス
 */
public class ImpactCodeCreator extends Normal1DCodeCreator {

    /** ITF バーコードの幅テーブル（DOT用） */
    private final static int[] ITF_PROP_CONST_DOT = new int[] { 0, 9, 17, 26,
            34, 43, 52 };

    /** ITF バーコードの幅テーブル（DOT用） */
    private final static int[] ITF_PROP_WIDTH_DOT = new int[] { 0, 9, 16, 25,
            32, 41, 50 };

    /** CODABAR バーコードの幅テーブル（DOT用） */
    private final static int[] CODABAR_PROP_MWIDE_DOT = new int[] { 0, 14, 25,
            39, 50, 64, 78 };

    /** CODABAR バーコードの幅テーブル（DOT用） */
    private final static int[] CODABAR_PROP_NWIDE_DOT = new int[] { 0, 12, 22,
            34, 44, 56, 68 };

    /** CODE39 バーコードの幅テーブル（DOT用） */
    private final static int[] CODE39_PROP_DOT = new int[] { 0, 16, 29, 45, 58,
            74, 90 };

    /**
     * コンストラクタ
     */
    public ImpactCodeCreator() {

        // Each table has seven entries indexed by module width; index 0 is zero, and the minimum
        // of 2 keeps lookups at index 2 and above.
        m_aiITF_PROP_CONST = ITF_PROP_CONST_DOT;
        m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH_DOT;
        m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE_DOT;
        m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE_DOT;
        m_aiCODE39_PROP = CODE39_PROP_DOT;

        m_iFontHeight_FONTA = 9;
        m_iFontHeight_FONTB = 9;
        // FONTC height is 0 here, while FONTA and FONTB are both 9.
        m_iFontHeight_FONTC = 0;

        // ImpactNoAdjustmentCodeCreator resets this value to 0 after this constructor runs.
        m_iAdjustor = 17;

        m_iMin_UPC_EAN_Code93_Code128 = 2;

        m_iMin_ITF = 2;
        m_iMin_Codabar = 2;
        m_iMin_Code39 = 2;
        
        m_iMax_UPC_EAN_Code93_Code128 = 6;

        // Seven entries give a maximum of 6, the same as the fixed UPC/EAN/Code93/Code128 maximum.
        m_iMax_ITF = m_aiITF_PROP_CONST.length - 1;
        m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length - 1;
        m_iMax_Code39 = m_aiCODE39_PROP.length - 1;
    }

    /** 
     * ITF・CODABAR・CODE39 の最小モジュールサイズを設定します 
     *
     * 0以下を指定した場合は設定を変更しません。 
     * 
     * @param iSize 最小モジュールサイズ 
     */ 
    @Override
    public void setMinimumModuleSize(int iSize) { 
        // Zero or negative sizes keep the current minimums. For example, 3 sets ITF, Codabar and
        // Code39 to 3, while the UPC/EAN/Code93/Code128 minimum stays 2.
        if (iSize > 0) { 
            m_iMin_ITF =iSize; 
            m_iMin_Codabar = iSize; 
            m_iMin_Code39 = iSize; 
        } 
    }
}
