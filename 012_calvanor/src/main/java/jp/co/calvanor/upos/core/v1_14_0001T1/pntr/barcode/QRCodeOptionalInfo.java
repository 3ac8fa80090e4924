/*
 * Holds the error-correction level that QR1CreatorForMBC.setOptionalInfo reads. It defaults to 0,
 * and the setter stores any value without a check.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 * QRCodeOptionalInfoクラスです。
 *
 * POSPrinterの描画時に利用者が定義するQRCodeOptionalInfoクラスです。
 * 機能拡張タグで指定される設定以外の設定が可能です。
 * 
 */
public class QRCodeOptionalInfo {

    /**
     * 誤り訂正レベルを保持します。(デフォルトは0)
     */
    protected int m_iErrorCorrection = 0;

    /**
     * 誤り訂正レベルを取得します。
     * @return  誤り訂正レベル
     */
    public int getErrorCorrection() {
        return m_iErrorCorrection;
    }

    /**
     * 誤り訂正レベルを設定します。
     * @param iErrorCorrection 誤り訂正レベル
     */
    public void setErrorCorrection(int iErrorCorrection) {
        m_iErrorCorrection = iErrorCorrection;
    }
}
