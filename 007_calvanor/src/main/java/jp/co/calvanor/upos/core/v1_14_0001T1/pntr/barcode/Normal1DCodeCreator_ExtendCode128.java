/*
 * Changes the parent's Code128 path so the module width comes straight from the minimum module
 * size, and data of 2 to 255 bytes is accepted. The larger-module-size flag is ignored, and parsed
 * data shares the same path.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class Normal1DCodeCreator_ExtendCode128 extends Normal1DCodeCreator {

	@Override
	public void setMinimumModuleSize(int size) {
		// Zero or a negative size keeps the previous value; 9 stores 6 and 3 stores 3.
		if (size > 0) {
			m_iMinCode128 = size;
		}
		if (size > 6) {
			m_iMinCode128 = 6;
		}
	}
	@Override
	public void setBarcodeLargerModuleSize(boolean status) {
		;
	}
	@Override
	protected byte[] createBarCodeCommand_Code128( byte[] abyBarCodeData
												 )throws IllegalParameterException,
														 PrintBarCodeException{
		byte[] abyBarCodeCommand	= new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 79;
		// Left margins
		int LeftMarginBase = 10;
		// Right margins
		int RightMarginBase = 10;
		// Check parameters
		checkParameter_Code128( abyBarCodeData );
		// No width is computed from the data; the last accepted minimum module size is used as is.
		iWidth = m_iMinCode128;
		// Insert margins
		checkQuietZone(LeftMarginBase,RightMarginBase,iWidth);
		// Generate the command
		abyBarCodeCommand = generateCommand( abyBarCodeData,
											 bySymbologyType,
											 iWidth );
		return abyBarCodeCommand;
	}
	@Override
	protected byte[] createBarCodeCommand_Code128_Parsed(byte[] barCodeData) throws IllegalParameterException, PrintBarCodeException {
		// Parsed input is handled exactly like raw Code128 data.
		return createBarCodeCommand_Code128(barCodeData);
	}
	@Override
	protected void checkParameter_Code128( byte[] abyBarCodeData
										 )throws IllegalParameterException,
												 PrintBarCodeException{
		// Height and width are checked first, so a bad size fails before the data length is
		// checked.
		checkHeightWidth();
		// Check Code128 data
		checkLength(abyBarCodeData.length,
					2,
					255);
	}
}
