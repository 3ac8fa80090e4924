package jp.co.calvanor.upos.pntr.barcode;

/**
 * 二次元バーコードのインターフェースです<br>
 */
public interface Base2DCode extends BaseCode {
    /**
     * 上部マージンを取得
     * @return 上部マージン
     */
    public int getTopMargin();

    /**
     * 下部マージンを取得
     * @return 下部マージン
     */
    public int getBottomMargin();
}
