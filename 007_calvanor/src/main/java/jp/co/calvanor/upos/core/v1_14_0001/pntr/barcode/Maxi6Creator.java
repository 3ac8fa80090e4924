package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * Maxi6 code generator class.<br>
 * This class generates native commands to print a MaxiCode6.
 * @see Base2DCode
 */
public class Maxi6Creator extends Maxi4_5Creator
{
    /**
     * Default constructor of this class.
     */
    public Maxi6Creator()
    {
        //modeの初期化
        m_iMode = 6;
        // 54 is ASCII '6'. This class's checkSize never switches modes, so mode 6 is used for
        // every call.
        m_byMode = 54;
        m_iMaxLength = 80;
    }

    /**
     * Check the length of data.
     *
     * @param abyBarCodeData Barcode data
     *
     * @throws PrintBarCodeException thrown when it is not appropriate
     */
    @Override
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException
    {
        // BCデータ長チェック（MaxiCode6で決定する）
        if (abyBarCodeData.length > m_iMaxLength){
            // There is only a length cap of 80 bytes, with no mode change and no parsing of the
            // data.
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }
        
        m_iWidth = 210;
        m_iHeight = 200;
        
    }

}
