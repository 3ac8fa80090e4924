package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * Maxi3 code generator class.<br>
 * This class generates native commands to print a MaxiCode3.
 */
public class Maxi3CreatorForMBC extends Maxi2CreatorForMBC
{
    /**
     * Default constructor of this class<br>
     * Initialization of this class.
     */
    public Maxi3CreatorForMBC()
    {
        //modeの初期化
        m_iMode = 3;
        // 51 is the ASCII digit '3' sent as the mode byte. The length limit stays 70 as in the
        // parent.
        m_byMode = 51;
        m_iMaxLength = 70;
    }
    /**
     * Check the postal code.
     *
     * @param abyCode_Postal orign postal code
     *
     * @throws PrintBarCodeException thrown when it is not appropriate.
     */
    @Override
    protected void checkPostalCode(byte[] abyCode_Postal) throws PrintBarCodeException
    {
        // The postal code here is 1 to 6 bytes, each A-Z, space, 0x22..0x2F, a digit or a colon.
        // Anything else, lowercase letters included, is rejected.
        if (abyCode_Postal.length < 1 || abyCode_Postal.length > 6) {
            throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }

        for (int i = 0;i < abyCode_Postal.length;i++){
            if (abyCode_Postal[i] < 0x41 || abyCode_Postal[i] > 0x5A) {
                if (abyCode_Postal[i] != 0x20) {
                    if (abyCode_Postal[i] < 0x22 || abyCode_Postal[i] > 0x2F) {
                        if (abyCode_Postal[i] < 0x30 || abyCode_Postal[i] > 0x39) {
                            if (abyCode_Postal[i] != 0x3A) {
                                throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
                            }
                        }
                    }
                }
            }
        }
    }
}
