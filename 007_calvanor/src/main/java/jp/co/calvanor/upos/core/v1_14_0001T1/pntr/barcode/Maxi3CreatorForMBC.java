/*
 * Builds mode 3 symbols through the inherited path of validating, encoding and building the
 * command. The constructor sets the mode values, and the postal-code check is replaced by one that
 * also admits letters and punctuation.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

public class Maxi3CreatorForMBC extends Maxi2CreatorForMBC {

	public  Maxi3CreatorForMBC() {
		/* Mode 3 information */
		m_iMode			= 3;
		m_byMode		= 51;
		m_iMaxLength	= 70;
	}

	/**
	 * Check Post Code
	 * @exception   PrintBarCodeException
	 * @param       abyCode_Postal		Post Code
	 */
	protected void checkPostalCode( byte[] abyCode_Postal ) throws PrintBarCodeException {

		// Allows 1 to 6 bytes, where the parent allows 1 to 9 digits.
		if( !( abyCode_Postal.length >= 1 && abyCode_Postal.length <= 6 ) ){
			throw new PrintBarCodeException( 1004,
											"\"data\" parameter is illegal." );
		}

		for( int i = 0; i < abyCode_Postal.length; i++ ){
			// Accepts A to Z (65-90), space (32) and the range 34 to 58, which covers punctuation,
			// the digits and colon; a lowercase byte, for example, rejects the data.
			if( !(		( abyCode_Postal[i] >= 65 && abyCode_Postal[i] <= 90 ) 
					|| 	( abyCode_Postal[i] == 32 )
					||	( abyCode_Postal[i] >= 34 && abyCode_Postal[i] <= 47 )
					||	( abyCode_Postal[i] >= 48 && abyCode_Postal[i] <= 57 )
					||	( abyCode_Postal[i] == 58 ) ) ){
					throw new PrintBarCodeException( 1004,
													"\"data\" parameter is illegal." );
			}
		}
	}

}
