/*
 * Variant of Maxi2Creator with mode byte '3' that keeps the parent's validation and command
 * building but accepts a wider postal code.
 */
package jp.co.calvanor.upos.pntr.barcode;

public class Maxi3Creator extends Maxi2Creator {

	public	Maxi3Creator() {
		m_iMode			= 0x03;
		m_byMode		= (byte)'3';
		m_iMaxLength	= 70;
	}

    protected void  checkPostalCode(byte[] abyCode_Postal)throws PrintBarCodeException{
    	// Check length and allowed characters
    	if (abyCode_Postal.length < 1 || abyCode_Postal.length > 6) {
    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
    	} else {
    		for (int i = 0; i < abyCode_Postal.length; i++) {
				// The postal code must be 1 to 6 bytes. Each byte must be an uppercase letter, a
				// space, a digit, a colon, or a byte between '"' and '/'; any other byte throws.
				if ((abyCode_Postal[i] < 'A' || abyCode_Postal[i] > 'Z') &&
					(abyCode_Postal[i] != ' ') &&
					(abyCode_Postal[i] < '"' || abyCode_Postal[i] > '/') &&
					(abyCode_Postal[i] < '0' || abyCode_Postal[i] > '9') &&
					(abyCode_Postal[i] != ':')) {
		    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
			}
    	}
    }
}
