package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * Micro QR code generator class.<br>
 * This class generates native commands to print a MicroQR.
 */
public class MicroQRCreatorForMBC extends QR1CreatorForMBC
{
    /**
     * Default constructor of this class.<br>
     * Initialization of this class.
     */
    public MicroQRCreatorForMBC()
    {
        //モデルの初期化
        m_byQRModel = 0x33;
        m_iMinModuleWidth = 3;
    }
    
    /**
     * Check the magin.
     *
     * @param abyBarCodeData Barcode data
     */
    @Override
    protected void checkQuietZone(byte[] abyBarCodeData){
        // The quiet zone scales with module width: each margin is twice m_iModuleWidth. For
        // example, a module width of 3 gives 6 on every side.
        int iMultipleNumber = 2;
        //クワイエットゾーンはモジュール幅の2倍
        m_iLeftMargin = m_iModuleWidth * iMultipleNumber;
        m_iRightMargin = m_iModuleWidth * iMultipleNumber;
        m_iTopMargin = m_iModuleWidth * iMultipleNumber;
        m_iBottomMargin = m_iModuleWidth * iMultipleNumber;

    }
}
