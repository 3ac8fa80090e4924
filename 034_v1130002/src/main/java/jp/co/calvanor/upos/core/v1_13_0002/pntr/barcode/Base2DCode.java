package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * Two-dimensional symbols also report top and bottom margins, besides left and right.
 */
public interface Base2DCode extends BaseCode
{
    /**
     * 上部余白を取得する
     * @return 上部余白
     */
    public int getTopMargin();

    /**
     * 下部余白を取得する
     * @return 下部余白
     */
    public int getBottomMargin();
}
