/*
 * Fixes the symbol at mode 6 (model byte 54) and keeps it there.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

public class Maxi6Creator extends Maxi4_5Creator {

	public Maxi6Creator () {
		/* Mode 6 information */
		m_iMode			= 6;
		m_byMode		= 54;
		m_iMaxLength	= 80;
	}

	/**
	 * Keeps the parent's 80-byte cap and fixed 210 by 200 size but skips its switch between mode 4
	 * and mode 5 by length.
	 */
	protected void checkSize (byte[] abyBarCodeData) throws PrintBarCodeException {
		if ((abyBarCodeData.length) > m_iMaxLength ) {
			throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
		}

		m_iWidth	= 210;
		m_iHeight	= 200;
	}
}
