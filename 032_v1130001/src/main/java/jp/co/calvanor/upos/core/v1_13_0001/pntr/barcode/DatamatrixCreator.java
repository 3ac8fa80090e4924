/*
 * Turns barcode bytes into a printer command sequence that prints them as a Data Matrix symbol.
 * Callers set the maximum width and height first, then the width, which is checked against that
 * maximum, and may pick symbol type 0 or 1 through setOptionalInfo. createBarCodeCommand packs
 * these settings into a DatamatrixIOStruct and has GS1DataCodeInfo size the symbol. It turns the
 * encoder's two failure results into PrintBarCodeException, then overwrites width, height and all
 * four margins so the getters describe the printed symbol. The returned bytes are four GS ( k
 * commands, with the raw data placed right after the store header.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Base2DCode;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.PrintBarCodeException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class DatamatrixCreator implements Base2DCode{
	
	protected int m_iHeight = 0;
	
	
	protected int m_iWidth = 0;

	protected int m_iMaxHeight = 0;
	
	protected int m_iMaxWidth = 0;
	
	protected int m_iLeftMargin = 0;
	
	protected int m_iRightMargin = 0;
	
	protected int m_iTopMargin = 0;
	
	protected int m_iBottomMargin = 0;
	
	protected int m_iModuleWidth = 0;
	
	/**
	 * Lower bound handed to the encoder for the module size; it defaults to 3, and
	 * setMinimumModuleSize replaces it without any range check.
	 */
	protected int m_iMinimumModuleSize = 3;
	
	/**
	 * Symbol type, 0 or 1 as accepted by setOptionalInfo; it goes both to the encoder and into the
	 * symbol-type command.
	 */
	protected int m_iDatamatrixSymbolType = 0;
	
	protected int[] m_iaDatamatrixSymbolSize = {0, 0};
	
	/**
	 * Each margin reads 0 until createBarCodeCommand succeeds, and 2 from then on.
	 */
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

	public void setHeight(int iHeight) {
		m_iHeight = iHeight;
	}

	public int getHeight() {
		return m_iHeight;
	}

	/**
	 * Accepts 1 up to m_iMaxWidth inclusive. Because that maximum starts at 0, every width is
	 * rejected until setMaxWidth has run. With a maximum of 200, a width of 200 is kept and 201
	 * throws code 1004 naming width.
	 */
	public void setWidth(int iWidth) throws IllegalParameterException {
		if (iWidth >= 1 && iWidth <= m_iMaxWidth) {
			m_iWidth = iWidth;
		} else {
			 throw new IllegalParameterException(1004,
			 									 "width");
		}
	}

	public int getWidth() {
		return m_iWidth;
	}

	/**
	 * Zero is accepted and only negatives throw; the current height is not compared against it.
	 */
	public void setMaxHeight(int iHeight) throws IllegalParameterException {
		if (iHeight >= 0) {
			m_iMaxHeight = iHeight;
		} else {
			 throw new IllegalParameterException(1004,
			 									 "height");
		}
	}

	public void setMaxWidth(int iWidth) throws IllegalParameterException {
		if (iWidth >= 0) {
			m_iMaxWidth = iWidth;
		} else {
			 throw new IllegalParameterException(1004,
			 									 "width");
		}
	}

	/**
	 * A null array fails with NullPointerException at barcode.length before the encoder runs. If
	 * encoding fails, no field of this object changes; on success, width and height take the
	 * encoder's output and every margin becomes 2.
	 */
	public byte[] createBarCodeCommand(byte barcode[]) throws IllegalParameterException, PrintBarCodeException {
		final int MARGIN = 2;

		DatamatrixIOStruct DatamatrixIOStruct = new DatamatrixIOStruct();
		DatamatrixIOStruct.setpBarcodeData(barcode);
		DatamatrixIOStruct.setiBarcodeDataSize(barcode.length);
		DatamatrixIOStruct.setiBarcodeSizeX(m_iWidth);
		DatamatrixIOStruct.setiBarcodeSizeY(m_iHeight);
		DatamatrixIOStruct.setiPrintAreaX(m_iMaxWidth);
		DatamatrixIOStruct.setiPrintAreaY(m_iMaxHeight);
		DatamatrixIOStruct.setiSymbolType(m_iDatamatrixSymbolType);
		DatamatrixIOStruct.setiMinimumModuleSize(m_iMinimumModuleSize);
		
		DatamatrixIOStruct lst = GS1DataCodeInfo.EncodeDatamatrixCode( DatamatrixIOStruct);
		// Only these two results throw; any other value goes on to build the command.
		if (lst.getiResult() == DatamatrixIOStruct.DATAMATRIX_ENCODE_RESULT_SIZE_OVER) {
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		if (lst.getiResult() == DatamatrixIOStruct.DATAMATRIX_ENCODE_RESULT_ERROR) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		// The requested size is replaced by the size the encoder chose, so a later call sends that
		// size as its new request.
		m_iWidth=lst.getOutput_iBarcodeSizeX();
		m_iHeight=lst.getOutput_iBarcodeSizeY();
		m_iLeftMargin=MARGIN;
		m_iRightMargin=MARGIN;
		m_iTopMargin=MARGIN;
		m_iBottomMargin=MARGIN;

		byte[] returnbarcode = new byte[0];
		int iDataLength = barcode.length;
		// The length field counts the data plus the three bytes 0x36 0x50 0x30 that follow it,
		// split low byte first: 300 data bytes give 303, sent as 47 then 1.
		int iStoreLow = (iDataLength + 3) % 256;
		int iStoreHigh = (iDataLength + 3) / 256;

		// GS ( k : symbol type and size
		byte[] symbolCommand = {29, 0x28, 0x6b, 5, 0, 0x36, 0x42, (byte) m_iDatamatrixSymbolType,
				(byte) lst.getOutput_iSymbolSizeY(), (byte) lst.getOutput_iSymbolSizeX()};
		// GS ( k : module size
		byte[] moduleCommand = {29, 0x28, 0x6b, 3, 0, 0x36, 0x43, (byte) lst.getOutput_iBarcodeModuleSize()};
		// GS ( k : store data header, followed by the data itself
		byte[] storeCommand = {29, 0x28, 0x6b, (byte) iStoreLow, (byte) iStoreHigh, 0x36, 0x50, 0x30};
		// GS ( k : print stored symbol
		byte[] printCommand = {29, 0x28, 0x6b, 3, 0, 0x36, 0x51, 0x30};

		// The printer reads these in order: symbol type and size, module size, store header, data,
		// then print. Each append builds a new array.
		return append(append(append(append(append(returnbarcode, symbolCommand), moduleCommand), storeCommand), barcode), printCommand);
	}
	
	/**
	 * Returns a new array holding a's bytes followed by b's; neither input is changed.
	 */
	protected byte[] append( byte[] a, byte[] b ) {
		int alen = a.length;
		int blen = b.length;
		byte result[] = new byte[ alen + blen ];
		System.arraycopy( a, 0, result, 0, alen );
		System.arraycopy( b, 0, result, alen, blen );
		return result;
	}

	public void setMinimumModuleSize(int iModuleSize) {
		m_iMinimumModuleSize = iModuleSize;
	}
	  
	/**
	 * A value that is not an int array throws. A null, or an array whose length is not 1, is
	 * ignored and keeps the previous type. A single element must be 0 or 1.
	 */
	public void setOptionalInfo(Object objInfo) throws IllegalParameterException {
		int dmModeType = 0;
		int [] objInfoArray = null;

		final String DATAMATRIX = "Datamatrix ";
		final String OPTIONINFO = "OptionInfo";
		final String MODETYPE = "ModeType";

		try {
			objInfoArray = (int []) objInfo;
		} catch (Exception e) {
			throw new IllegalParameterException(1004,
					DATAMATRIX + OPTIONINFO);
		}
		if (objInfoArray == null || objInfoArray.length != 1) {
			return;
		}
		dmModeType = objInfoArray[0];
		if (dmModeType != 0 &&
				dmModeType != 1) {
			throw new IllegalParameterException(1004,
					DATAMATRIX + MODETYPE);
		}

		m_iDatamatrixSymbolType = dmModeType;
	}

	public void setPrintDpiX(int dpiX) throws IllegalParameterException {
	}

	public void setPrintDpiY(int dpiY) throws IllegalParameterException {
	}

	public void setPrintAreaX(int printAreaX) throws IllegalParameterException {
	}

	public void setPrintAreaY(int printAreaY) throws IllegalParameterException {
	}

	public void setHRIFontSizeX(int fontXSize) throws IllegalParameterException {
	}

	public void setHRIFontSizeY(int fontYSize) throws IllegalParameterException {
	}

	public void setSymbologyType(int symbolType) throws IllegalParameterException {
	}

	public int getHRIFontSizeX() {
		return 0;
	}

	public int getHRIFontSizeY() {
		return 0;
	}

	public int getText() {
		return 0;
	}
	
	public int getAboveLine() {
		return 0;
	}
	
	/**
	 * Returns the height, which after createBarCodeCommand is the encoded symbol's height;
	 * getAboveLine stays 0.
	 */
	public int getBelowLine() {
		return getHeight();
	}
	
	public void setText(int iModuleSize) throws IllegalParameterException {
	}
}
