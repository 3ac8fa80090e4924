/*
 * Builds the printer command bytes for an Aztec symbol. Setters record size limits, a requested
 * size, mode type and error correction. createBarCodeCommand packs these into an AztecIOStruct and
 * hands it to GS1DataCodeInfo.EncodeAztecCode. It stops on a failing result and otherwise takes
 * the encoder's actual width and height as its own. It then emits five GS ( k blocks in this
 * order: mode type, module size, error correction, stored data and print. setMaxWidth must run
 * before setWidth, because setWidth checks against the stored maximum.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Base2DCode;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.PrintBarCodeException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class AztecCreator implements Base2DCode {

	/**
	 * Hold the requested symbol size until createBarCodeCommand replaces them with the encoder's
	 * output size; callers read the result through getWidth and getHeight.
	 */
	protected int m_iHeight = 0;
	protected int m_iWidth = 0;

	/**
	 * While m_iMaxWidth keeps its default of 0, every setWidth call throws; m_iMaxHeight is only
	 * passed on and is never checked against the height.
	 */
	protected int m_iMaxHeight = 0;
	protected int m_iMaxWidth = 0;
	
	/**
	 * No method of this class assigns these margins, so the getters report 0 unless a subclass
	 * sets them.
	 */
	protected int m_iLeftMargin = 0;
	protected int m_iRightMargin = 0;
	protected int m_iTopMargin = 0;
	protected int m_iBottomMargin = 0;
	
	protected int m_iModuleWidth = 0;
	/**
	 * The encoder receives one less than this value, so the default 3 arrives as 2.
	 */
	protected int m_iMinimumModuleSize = 3;
	/**
	 * setOptionalInfo limits the mode type to 0 or 1 and error correction to 5 through 95; both
	 * values also go straight into the printer commands.
	 */
	protected int m_iAztecModeType = 0;
	protected int m_iAztecErrorCorrection = 23;
	
	public AztecCreator() {
	}

	public int getTopMargin() {
		return m_iTopMargin;
	}

	public int getBottomMargin() {
		return m_iBottomMargin;
	}

	public int getLeftMargin() {
		return m_iLeftMargin;
	}

	public int getRightMargin() {
		return m_iRightMargin;
	}

	public void setHeight(int iPixel) {
		m_iHeight = iPixel;
	}

	public int getHeight() {
		return m_iHeight;
	}

	/**
	 * Accepts 1 through m_iMaxWidth inclusive.
	 */
	public void setWidth(int iPixel)
		throws IllegalParameterException {
		if (iPixel < 1 || iPixel > m_iMaxWidth) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iWidth = iPixel;
	}

	public int getWidth() {
		return m_iWidth;
	}

	/**
	 * Zero is accepted; only negative values are rejected.
	 */
	public void setMaxHeight(int iPixel)
		throws IllegalParameterException {
		if (iPixel < 0) {
			throw new IllegalParameterException(1004, "height");
		}
		m_iMaxHeight = iPixel;
	}

	public void setMaxWidth(int iPixel)
		throws IllegalParameterException {
		if (iPixel < 0) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iMaxWidth = iPixel;
	}

	public void setText(int text)
		throws IllegalParameterException {
	}

	public int getText() {
		return 0;
	}

	/**
	 * The above line is always 0 and the below line equals the current height, so the whole symbol
	 * counts as lying below the line.
	 */
	public int getAboveLine() {
		return 0;
	}

	public int getBelowLine() {
		return getHeight();
	}

	/**
	 * A null barcodeData fails with NullPointerException at barcodeData.length, before any command
	 * is built.
	 */
	public byte[] createBarCodeCommand(byte[] barcodeData)
		throws IllegalParameterException, PrintBarCodeException {

		AztecIOStruct aztecStruct = new AztecIOStruct();

		aztecStruct.setpBarcodeData(barcodeData);
		aztecStruct.setiBarcodeDataSize(barcodeData.length);
		aztecStruct.setiBarcodeSizeX(m_iWidth);
		aztecStruct.setiBarcodeSizeY(m_iHeight);
		aztecStruct.setiPrintAreaX(m_iMaxWidth);
		aztecStruct.setiPrintAreaY(m_iMaxHeight);
		aztecStruct.setiModeType(m_iAztecModeType);
		aztecStruct.setiErrorCorrection(m_iAztecErrorCorrection);
		aztecStruct.setiMinimumModuleSize(m_iMinimumModuleSize - 1);

		// The result and output sizes are read from the returned struct, not from the one built
		// above.
		aztecStruct = GS1DataCodeInfo.EncodeAztecCode(aztecStruct);

		// Only results 1 and 2 stop the call; 0 and any other value fall through to command
		// building.
		switch (aztecStruct.getiResult()) {
		case AztecIOStruct.AZTEC_ENCODE_RESULT_ERROR:
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		case AztecIOStruct.AZTEC_ENCODE_RESULT_SIZE_OVER:
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		default:
			break;
		}

		m_iWidth = aztecStruct.getOutput_iBarcodeSizeX();
		m_iHeight = aztecStruct.getOutput_iBarcodeSizeY();

		byte[] ret = new byte[0];
		int nSize = barcodeData.length;
		// Each length counts the group byte, function byte and 0x30 ahead of the data; for 300
		// data bytes, 303 gives pL 47 and pH 1.
		byte nSiz_L = (byte)((nSize + 3) % 256);	// pL
		byte nSiz_H = (byte)((nSize + 3) / 256);	// pH

		int nBarcodeGroup = 53;
		int nBarcodeOperationType = -1;
		int nBarcodeParamCount = -1; 

		nBarcodeGroup = 0x35;
		nBarcodeOperationType = 0x42;//GS ( k
		nBarcodeParamCount = 0x04;
		// pL 4, pH 0 covers group, function, the mode type and a trailing zero byte.
		ret = append(ret, new byte[]{0x1d, 0x28, 0x6b, (byte)nBarcodeParamCount, 0x00, (byte)nBarcodeGroup, (byte)nBarcodeOperationType, (byte)m_iAztecModeType, 0x00});

		nBarcodeParamCount = 0x03;
		nBarcodeOperationType = 0x43;//GS ( k
		// An encoder module size below 3 is raised to 3, so an output of 2 is sent as 3.
		int nBarcodeParam = aztecStruct.getOutput_iBarcodeModuleSize();
		if(nBarcodeParam < 3){
			nBarcodeParam =3;//module size is at least 3
		}
		ret = append(ret, new byte[]{0x1d, 0x28, 0x6b, (byte)nBarcodeParamCount, 0x00, (byte)nBarcodeGroup, (byte)nBarcodeOperationType, (byte)nBarcodeParam});

		nBarcodeGroup = 0x35;
		nBarcodeParamCount = 0x03;
		nBarcodeOperationType = 0x45;
		nBarcodeParam = m_iAztecErrorCorrection;
		//Parameters pL pH cn fn n
		ret = append(ret, new byte[]{0x1d, 0x28, 0x6b, (byte)nBarcodeParamCount, 0x00, (byte)nBarcodeGroup, (byte)nBarcodeOperationType, (byte)nBarcodeParam});

		nBarcodeOperationType = 0x50;//GS ( k store data
		nBarcodeParam = 0x30;
		//Parameters pL pH cn fn m d1...dk
		ret = append(ret, new byte[]{0x1d, 0x28, 0x6b, nSiz_L, nSiz_H, (byte)nBarcodeGroup, (byte)nBarcodeOperationType, 
										(byte)nBarcodeParam});

		// The data is appended unchanged, so its length must stay the one used for pL and pH
		// above.
		byte[] data = barcodeData;
		ret = append(ret, data);

		nBarcodeParamCount = 0x03;
		nBarcodeOperationType = 0x51;//GS ( k print
		nBarcodeParam = 0x30;
		//Parameters pL pH cn fn m
		ret = append(ret, new byte[]{0x1d, 0x28, 0x6b, (byte)nBarcodeParamCount, (byte)0x00, (byte)nBarcodeGroup, (byte)nBarcodeOperationType, 
										(byte)nBarcodeParam});

		return ret;
	}

	/**
	 * Returns a new array holding org followed by add, leaving both inputs unchanged; every call
	 * copies everything built so far.
	 */
	protected byte[] append(byte[] org, byte[] add) {
		byte[] newArray = new byte[org.length + add.length];

		System.arraycopy(org, 0, newArray, 0, org.length);
		System.arraycopy(add, 0, newArray, org.length, add.length);

		return newArray;
	}

	public void setMinimumModuleSize(int iBarcodeModuleSize){
		m_iMinimumModuleSize = iBarcodeModuleSize;
	}

	/**
	 * Sets the mode type and error correction level from an int[2].
	 * @param suboptionsarray
	 * @throws IllegalParameterException
	 */
	public void setOptionalInfo(Object suboptionsarray)
		throws IllegalParameterException{
		int[] subOptions = null;
		try {
			subOptions = (int[])suboptionsarray;
		}
		catch (Exception e) {
			throw new IllegalParameterException(1004, "Aztec OptionInfo");
		}
		// A null array or one whose length is not 2 is ignored without error. The mode type is
		// stored before the error correction is checked, so {1, 100} keeps mode 1 and then throws.
		if (subOptions != null && subOptions.length == 2) {
			if (subOptions[0] != 0 && subOptions[0] != 1) {
				throw new IllegalParameterException(1004, "AztecCode ModeType");
			}
			m_iAztecModeType = subOptions[0];
			if (5 <= subOptions[1] && subOptions[1] <= 95) {
				m_iAztecErrorCorrection = subOptions[1];
			}
			else {
				throw new IllegalParameterException(1004, "AztecCode ErrorCorrection");
			}
		}
	}

	/******************************************************************************************************************************************************************
	 * These methods do nothing, because these properties are not supported.
	 */
	public int getHRIFontSizeX(){return 0;}
	public int getHRIFontSizeY(){return 0;}
	public void setPrintDpiX(int iDpi) throws IllegalParameterException{}
	public void setPrintDpiY(int iDpi) throws IllegalParameterException{}
	public void setPrintAreaX(int iAreaX) throws IllegalParameterException{}
	public void setPrintAreaY(int iAreaY) throws IllegalParameterException{}
	public void setHRIFontSizeX(int iFontSizeX) throws IllegalParameterException{}
	public void setHRIFontSizeY(int iFontSizeY) throws IllegalParameterException{}
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException{}
}
