/*
 * Maxi4_5Creator with mode byte 54 fixed: checkSize only rejects data over 80 bytes, never
 * switches mode, then sets size 210 by 200.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;


public class Maxi6Creator extends Maxi4_5Creator {

    public Maxi6Creator() {
        m_iMode = 6;
        m_iMaxLength = 80;
        m_byMode = 54;
    }

    protected void checkSize(byte[] data)
            throws PrintBarCodeException {
        if( data.length > m_iMaxLength ){
            throw new PrintBarCodeException(
                1004,
                "\"data\" parameter is illegal.");
        }

        m_iWidth = 210;
        m_iHeight = 200;
    }
}
