/*
 * Micro QR variant of the QR creator: the constructor sets its own model value and a minimum
 * module width of 3, margins on all four sides become twice the module width, and an
 * error-correction value of 3 left by the parent's option parsing is lowered to 2.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

/**
 * QR1Creator派生クラス(Micro QR Code用)
 *
 */
public class MicroQRCreatorForMBC extends QR1CreatorForMBC{

    /**
     * コンストラクタ<br>
     * 親クラスのコンストラクタをコールした後クラス固有の処理を行う。<br>
     */
    public MicroQRCreatorForMBC() {
        /* Micro QR Code のモデル値 */
        m_byQRModel = 51;
        m_iMinModuleWidth = 3;
    }

    /**
     *　バーコードの余白を調査する<br>
     * （バーコード余白を印字可能バーコード幅進行方向にも設定）<br>
     * @param abyBarCodeData バーコード印字データ
     */
    protected void checkQuietZone(byte[] abyBarCodeData) {
        // With a module width of 4, each margin becomes 8; the barcode data argument is not read.
        final int iMultipleNumber = 2;
        /* 余白を設定し直す */
        m_iLeftMargin       = iMultipleNumber * m_iModuleWidth;
        m_iRightMargin      = iMultipleNumber * m_iModuleWidth;
        m_iTopMargin        = iMultipleNumber * m_iModuleWidth;
        m_iBottomMargin     = iMultipleNumber * m_iModuleWidth;
    }

    /**
     * バーコード固有情報を設定する<br>
     * バーコード固有情報を設定する。<br>
     * 親クラスで定義された設定処理を呼び出し、訂正レベル設定値の範囲チェックを行う。<br>
     * @param iaOptionalInfo バーコード情報<br>
     */
    public void setOptionalInfo(Object iaOptionalInfo) {
        super.setOptionalInfo(iaOptionalInfo);

        /* 訂正レベル確認 */
        if (m_iErrorCorrection == 3) {
            m_iErrorCorrection = 2;
        }
    }
}
