/*
 * Carries one image's sizes and conversion settings between processing steps: current and original
 * dot counts, paper limits, a DPI ratio, binarization thresholds, a reduction mode and a DMA flag.
 * The shorter constructors chain to the three-argument one, which fixes the paper limits and DMA
 * flag, sets the ratio to 1 and sets the image size to 0. Setters store values without checks, and
 * clone builds a new instance field by field with its own copy of the threshold array.
 */
package jp.co.calvanor.upos.pntr.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * イメージ変更時に利用するイメージに対する情報を保持するための構造体<BR>
 *
 */
public class ImageDataStruct extends CommonStruct
{
    //***************************************
    //      変数の宣言
    //***************************************
    /** DMAで転送するか否かを表すフラグ */
    private boolean m_bAdjustingWithDMA;
    /** イメージの横ドット数 */
    private int m_iImageWidth;
    /** イメージの縦ドット数 */
    private int m_iImageHeight;

    /** 元のイメージの横ドット数 */
    private int m_iOrgImageWidth;
    /** 元のイメージの縦ドット数 */
    private int m_iOrgImageHeight;

    /** DPI補正率 */
    private float m_fDPIRatio;
    /** 二値化時のしきい値 */
    private int[] m_aiColor = {0};

    /** 最大用紙横幅 */
    private int m_iMaxPaperWidth;
    /** 最大用紙縦幅 */
    private int m_iMaxPaperHeight;

    /** 減色モード */
    private int m_iReduceMode;

    //***************************************
    //      メソッドの宣言
    //***************************************
    public ImageDataStruct(int iMaxPaperWidth)
    {
        // With no height limit given, the paper height is stored as -1 and DMA is off.
        this(iMaxPaperWidth, -1, false);
    }

    public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight)
    {
        // Same as the full constructor with DMA off.
        this(iMaxPaperWidth, iMaxPaperHeight, false);
    }

    /**
     * コンストラクタ
     * @param iMaxPaperWidth
     * @param iMaxPaperHeight
     * @param bAdjustingWithDMA
     */
    public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight, boolean bAdjustingWithDMA)
    {
        m_iMaxPaperWidth = iMaxPaperWidth;
        m_iMaxPaperHeight = iMaxPaperHeight;
        m_bAdjustingWithDMA = bAdjustingWithDMA;
        // The ratio starts at 1, so a size scaled by it stays the same until another ratio is set.
        // The original sizes, reduce mode and thresholds keep their field defaults of 0, 0, 0 and
        // {0}.
        m_fDPIRatio = 1;
        m_iImageWidth = 0;
        m_iImageHeight = 0;
    }
    /**
     * DMA処理するイメージか否かを取得する
     * @return DMA処理するイメージか否か（true=>DMA処理するイメージ）
     */
    public boolean getAdjustingWithDMA()
    {
        return m_bAdjustingWithDMA;
    }

    /**
     * イメージの横ドット数を取得する
     * @return イメージの横ドット数
     */
    public int getImageWidth()
    {
        return m_iImageWidth;
    }

    /**
     * イメージの縦ドット数を取得する
     * @return イメージの縦ドット数
     */
    public int getImageHeight()
    {
        return m_iImageHeight;
    }

    /**
     * 元のイメージの横ドット数を取得する
     * @return 元のイメージの横ドット数
     */
    public int getOrgImageWidth()
    {
        return m_iOrgImageWidth;
    }

    /**
     * 元のイメージの縦ドット数を取得する
     * @return 元のイメージの縦ドット数
     */
    public int getOrgImageHeight()
    {
        return m_iOrgImageHeight;
    }

    /**
     * DPI補正率を取得する
     * @return DPI補正率
     */
    public float getDPIRatio()
    {
        return m_fDPIRatio;
    }

    /**
     * 二値化時のしきい値を取得する
     * @return 二値化時のしきい値
     */
    public int[] getColor()
    {
        // Returns the stored array itself, so a caller writing into it changes this struct's
        // thresholds; clone gives an independent copy.
        return m_aiColor;
    }

    /**
     * 最大用紙横幅を取得する
     * @return 最大用紙横幅
     */
    public int getMaxPaperWidth()
    {
        return m_iMaxPaperWidth;
    }

    /**
     * 最大用紙縦幅を取得する
     * @return 最大用紙縦幅
     */
    public int getMaxPaperHeight()
    {
        // Holds -1 when the struct was built by the one-argument constructor.
        return m_iMaxPaperHeight;
    }

    /**
     * 減色モードを取得する
     * @return 減色モード
     */
    public int getReduceMode()
    {
        // Defaults to 0, which is REDUCE_TYPE_MONO in ImageConst, until it is set.
        return m_iReduceMode;
    }

    /**
     * DMA処理するイメージか否かを設定する
     * @param bAdjustingWithDMA
     */
    public void setAdjustingWithDMA(boolean bAdjustingWithDMA)
    {
        m_bAdjustingWithDMA = bAdjustingWithDMA;
    }

    /**
     * イメージの横ドット数を設定する
     * @param iImageWidth
     */
    public void setImageWidth(int iImageWidth)
    {
        m_iImageWidth = iImageWidth;
    }

    /**
     * イメージの縦ドット数を設定する
     * @param iImageHeight
     */
    public void setImageHeight(int iImageHeight)
    {
        m_iImageHeight = iImageHeight;
    }

    /**
     * 元のイメージの横ドット数を設定する
     * @param iImageWidth
     */
    public void setOrgImageWidth(int iImageWidth)
    {
        m_iOrgImageWidth = iImageWidth;
    }

    /**
     * 元のイメージの縦ドット数を設定する
     * @param iImageHeight
     */
    public void setOrgImageHeight(int iImageHeight)
    {
        m_iOrgImageHeight = iImageHeight;
    }

    /**
     * DPI補正率を設定する
     * @param fDPIRatio
     */
    public void setDPIRatio(float fDPIRatio)
    {
        m_fDPIRatio = fDPIRatio;
    }

    /**
     * 二値化時のしきい値を設定する
     * @param aiColor
     */
    public void setColor(int[] aiColor)
    {
        // Keeps the caller's array without copying it and accepts null; a null array is carried
        // into clones as null.
        m_aiColor = aiColor;
    }

    /**
     * 最大用紙横幅を設定する
     * @param iMaxPaperWidth
     */
    public void setMaxPaperWidth(int iMaxPaperWidth)
    {
        m_iMaxPaperWidth = iMaxPaperWidth;
    }

    /**
     * 最大用紙縦幅を設定する
     * @param iMaxPaperHeight
     */
    public void setMaxPaperHeight(int iMaxPaperHeight)
    {
        m_iMaxPaperHeight = iMaxPaperHeight;
    }

    /**
     * 減色モードを設定する
     * @param iReduceMode
     */
    public void setReduceMode(int iReduceMode)
    {
        m_iReduceMode = iReduceMode;
    }

    /* (非 Javadoc)
     * @see jp.co.calvanor.uposcommon.util.CommonStruct#clone()
     */
    @Override
    public Object clone()
    {
        // The copy is built through the constructor rather than super.clone, so the result is
        // always exactly an ImageDataStruct, even when called on a subclass. Each field must be
        // copied by hand, so any new field also needs a line in this method.
        ImageDataStruct objClone = new ImageDataStruct(m_iMaxPaperWidth,
                                                        m_iMaxPaperHeight,
                                                        m_bAdjustingWithDMA);
        objClone.setDPIRatio(m_fDPIRatio);
        objClone.setImageHeight(m_iImageHeight);
        objClone.setImageWidth(m_iImageWidth);
        objClone.setOrgImageHeight(m_iOrgImageHeight);
        objClone.setOrgImageWidth(m_iOrgImageWidth);
        objClone.setReduceMode(m_iReduceMode);

        int[] aiTemp = null;
        try
        {
            // A null threshold array throws here, and the catch leaves aiTemp null, so the clone
            // gets null instead of failing. A non-null array such as {128} is copied into a new
            // array of the same length.
            aiTemp = new int[m_aiColor.length];
            System.arraycopy( m_aiColor, 0, aiTemp, 0, aiTemp.length);
        }
        catch(Exception e)
        {
        }

        objClone.setColor(aiTemp);

        return objClone;
    }
}
