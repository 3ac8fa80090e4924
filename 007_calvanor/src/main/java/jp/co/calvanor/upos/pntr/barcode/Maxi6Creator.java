package jp.co.calvanor.upos.pntr.barcode;

/**
 * Mode '6' variant; checkSize is overridden so the length-based switch cannot replace '6'.
 */
public class Maxi6Creator extends Maxi4_5Creator {

	public	Maxi6Creator() {
		m_iMode			= 0x06;
		m_byMode		= (byte)'6';
		m_iMaxLength	= 80;
	}

	/**
	 * Check size of barcode.
	 */
	protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {
		if (abyBarCodeData.length > m_iMaxLength) {
    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
    	}
		// MaxiCode set height and width automatically.
		m_iWidth  = 210;
		m_iHeight = 200;
    }

}
