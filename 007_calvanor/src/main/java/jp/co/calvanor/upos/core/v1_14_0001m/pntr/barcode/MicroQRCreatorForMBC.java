/*
 * Changes the inherited QR code creator to Micro QR. The constructor sets the model byte to 0x33
 * and the minimum module width to 3, and each quiet-zone margin becomes twice m_iModuleWidth.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

/**
 * <p>MicroQRCodeを発行するためのクラス。<br>
 *
 *  QR1CreatorForMBCを継承し、モデルとクワイエットゾーンのみ変更する。<br>
 *
 */
public class MicroQRCreatorForMBC extends QR1CreatorForMBC
{
    /**
     * コンストラクタ<br>
     * 各種プロパティを初期化する。
     */
    public MicroQRCreatorForMBC() {
        m_byQRModel         = 0x33; //Micro QR Code
        m_iMinModuleWidth   = 3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void checkQuietZone(byte[] abyBarCodeData) {
        //MicroQRCode対応では、縁は2(モジュールサイズ周り)
        int iMultipleNumber = 2;
        // Example: a module width of 3 gives a margin of 6 on every side.
        m_iLeftMargin   = m_iModuleWidth * iMultipleNumber;
        m_iRightMargin  = m_iModuleWidth * iMultipleNumber;
        m_iTopMargin    = m_iModuleWidth * iMultipleNumber;
        m_iBottomMargin = m_iModuleWidth * iMultipleNumber;
    }
}
