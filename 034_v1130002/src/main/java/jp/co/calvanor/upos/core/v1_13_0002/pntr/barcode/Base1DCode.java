package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Adds the HRI font settings used only by one-dimensional symbologies. Postal barcodes do not use
 * setFont.
 */
public interface Base1DCode extends BaseCode
{
    /**
     * 一次元バーコード印刷時、ＨＲＩ文字に使用するフォントを設定する
     * @param font フォント
     * @throws IllegalParameterException 入力値例外
     * ポスタルバーコードでは使用しない。
     */
    public void setFont(int font) throws IllegalParameterException;

    /**
     * フォントの高さを取得する
     * @param iText ＨＲＩの位置
     * @return      高さ
     */
    public int getFontHeight(int iText);
}
