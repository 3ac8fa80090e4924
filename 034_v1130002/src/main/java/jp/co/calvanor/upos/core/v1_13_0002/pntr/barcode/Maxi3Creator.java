/*
 * Reuses the whole Maxi2Creator flow with mode byte 51 and a wider postal-code rule: 1 to 6 bytes,
 * each an ASCII uppercase letter, space, digit, colon, or a byte from 0x22 to 0x2F.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;


public class Maxi3Creator extends Maxi2Creator {

    public Maxi3Creator() {
        m_iMode = 3;
        m_iMaxLength = 70;
        m_byMode = 51;
    }

    protected void checkPostalCode(byte[] postalCode)
            throws PrintBarCodeException{

        /*
         * 	primaryMsg(POSTALCODE) must be in 1 to 6 characters.
         */
        if( postalCode.length < 1 || postalCode.length > 6 ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" parameter is illegal.");
        }

        // Example: AB1 2C passes, while lowercase ab or a 7-byte code throws.
        for(int i = 0; i < postalCode.length; i++){
            if((postalCode[i] < 0x41 || postalCode[i] > 0x5A)
                && (postalCode[i] != 0x20  )
                && (postalCode[i] < 0x22 || postalCode[i] > 0x2F)
                && (postalCode[i] < 0x30 || postalCode[i] > 0x39)
                && (postalCode[i] != 0x3A   )
            ){
                throw new PrintBarCodeException(
                    1004,
                    "\"data\" parameter is illegal.");
            }
        }
    }
}
