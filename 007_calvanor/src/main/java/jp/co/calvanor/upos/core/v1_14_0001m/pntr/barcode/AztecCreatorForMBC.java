/*
 * Builds the printer byte command for an Aztec symbol from raw data. Callers first set the maximum
 * width, then the requested width, and may also set the mode and error correction through the
 * optional-info array. createBarCodeCommand asks the native encoder for the symbol's module grid
 * and picks a module size that fits the requested width. It then updates the width and height that
 * the getters report, and returns the command bytes.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

public class AztecCreatorForMBC implements Base2DCode {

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
	 * These two values bound the module-size search, in dots per module. The minimum can be
	 * changed through setMinimumModuleSize, but the maximum stays at 16.
	 */
	protected int m_iMinModuleWidth = 3;
	protected int m_iMaxModuleWidth = 16;

	/**
	 * The mode type (0 or 1) and the error-correction level (5 to 95) are written straight into
	 * the command. Both are changed only through setOptionalInfo.
	 */
	protected int m_iAztecModeType = 0;
	protected int m_iAztecErrorCorrection = 23;

	/**
	 * When this flag is true, the size search keeps the first module size whose symbol is wider
	 * than the request instead of stepping back to the one below it.
	 */
	protected boolean m_bBarcodeLargerModuleSize = false;

	public void setHeight(int iHeight) {
		m_iHeight = iHeight;
	}

	public int getHeight() {
		return m_iHeight;
	}

	/**
	 * m_iMaxWidth starts at 0, so every width is rejected until setMaxWidth has stored a positive
	 * limit.
	 */
	public void setWidth(int iWidth) throws IllegalParameterException {
		if(iWidth < 1 || iWidth > m_iMaxWidth) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iWidth = iWidth;
	}

	public int getWidth() {
		return m_iWidth;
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

	public void setMaxHeight(int iMaxHeight)
		throws IllegalParameterException
	{
		if(iMaxHeight < 0) {
			throw new IllegalParameterException(1004, "height");
		}
		m_iMaxHeight = iMaxHeight;
	}

	/**
	 * Zero is accepted here, but a limit of zero makes every later setWidth call fail.
	 */
	public void setMaxWidth(int iMaxWidth)
		throws IllegalParameterException
	{
		if(iMaxWidth < 0) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iMaxWidth = iMaxWidth;
	}

	public byte[] createBarCodeCommand(
		byte[] abyBarCodeData
	) throws
		IllegalParameterException,
		PrintBarCodeException
	{

		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();

		bis.setType(263);
		bis.setErrorLevel(m_iAztecErrorCorrection);
		bis.setLayer(0);
		bis.setMode(0);
		if (m_iAztecModeType == 1)
		{
			bis.setMode(1);
		}
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);

		// A return of 0 means the data can be encoded. Each other code stops the build before any
		// command bytes are made.
		int iRet = eb.checkSize(bis, abyBarCodeData);

		if (iRet == -1)
		{
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		else if (iRet == -2)
		{
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		else if (iRet == -4)
		{
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		else if (iRet == -3)
		{
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		else if (iRet != 0)
		{
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		int iWidth = bis.getWidth();
		m_iModuleWidth = bis.getModuleWidth();
		// For example, if the encoder reports a width of 46 at module size 2, the symbol is 23
		// modules wide.
		int iModuleNumber = iWidth/m_iModuleWidth;
		int iModuleHeightNum = bis.getHeight()/m_iModuleWidth;

		// Pick the module size whose symbol width best matches the requested width
		for (m_iModuleWidth = m_iMinModuleWidth; m_iModuleWidth <= m_iMaxModuleWidth;)
		{
			// For example, with 23 modules and a requested width of 100, sizes 3 and 4 give 69 and
			// 92, and size 5 gives 115. Because 115 is too wide, the search steps back to 4,
			// unless the larger-size flag is set, in which case it keeps 5.
			if (m_iWidth == iModuleNumber * m_iModuleWidth)
			{
				break;
			}
			else if (m_iWidth < iModuleNumber * m_iModuleWidth)
			{
				// If even the minimum size is too wide, the minimum is kept, so the result can be
				// wider than the request.
				if(m_iModuleWidth == m_iMinModuleWidth)
				{
				}
				else if (!m_bBarcodeLargerModuleSize)
				{
					m_iModuleWidth--;
				}
				break;
			}
			else
			{
				m_iModuleWidth++;
			}
		}
		// If the request is wider than 16 dots per module allows, the loop ends at 17, and this
		// clamp brings it back to 16.
		if (m_iModuleWidth > m_iMaxModuleWidth)
		{
			m_iModuleWidth = m_iMaxModuleWidth;
		}
		// The width and height are overwritten with the real symbol size, so a caller reads them
		// after this call rather than before it.
		m_iWidth = iModuleNumber * m_iModuleWidth;
		m_iHeight = iModuleHeightNum * m_iModuleWidth;

		byte[] abyBarCodeCommand = new byte[0];

		int iBarCodeDataLength = abyBarCodeData.length;

		// The length is the data length plus 3, split into low and high bytes. For example, 300
		// data bytes give 303, which is a low byte of 47 and a high byte of 1.
		int iPL = (iBarCodeDataLength+3) % 256;
		int iPH = (iBarCodeDataLength+3) / 256;

		byte[] abyModel = {0x1D, 0x28, 0x6B, 0x04, 0x00, 0x35, 0x42, (byte)m_iAztecModeType, 0x00};
		byte[] abyModuleSize = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x35, 0x43, (byte)m_iModuleWidth};
		byte[] abyECSize = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x35, 0x45, (byte)m_iAztecErrorCorrection};
		byte[] abyStoreCommand = {0x1D, 0x28, 0x6B, (byte)iPL, (byte)iPH, 0x35, 0x50, 0x30};
		byte[] abyPrint = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x35, 0x51, 0x30};

		// The pieces are joined in a fixed order: mode, module size, error correction, store
		// header, the data, then print.
		abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
		abyBarCodeCommand = append(abyBarCodeCommand, abyModuleSize);
		abyBarCodeCommand = append(abyBarCodeCommand, abyECSize);
		abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
		abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

		return abyBarCodeCommand;
	}

	/**
	 * A new array is made on each call, and neither input array is changed.
	 */
	protected byte[] append(byte[] aby1, byte[] aby2) {
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;

		byte[] newArray = new byte[aby1_Length + aby2_Length];
		System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		return newArray;
	}

	public void setOptionalInfo(Object objOptionalInfo)
		throws IllegalParameterException
	{
		int[] iaOptionalInfo = null;
		try {
			// Any object that is not an int array fails this cast and is reported as an illegal
			// parameter.
			iaOptionalInfo = (int[])objOptionalInfo;
		}
		catch (Exception ex) {
			throw new IllegalParameterException(1004, "Aztec OptionInfo");
		}
		// A null array, or an array whose length is not 2, leaves both settings unchanged without
		// error.
		if (iaOptionalInfo != null)
		{
			if(iaOptionalInfo.length == 2){
				// The mode is stored before the second element is checked. If the error correction
				// is then rejected, the new mode has already taken effect.
				if (iaOptionalInfo[0] != 0 && iaOptionalInfo[0] != 1){
					throw new IllegalParameterException(1004, "AztecCode ModeType");
				}
				else
				{
					m_iAztecModeType = iaOptionalInfo[0];

				}
				if ( (5 <= iaOptionalInfo[1]) && (iaOptionalInfo[1] <= 95))
				{
					m_iAztecErrorCorrection = iaOptionalInfo[1];
				}
				else
				{
					throw new IllegalParameterException(1004, "AztecCode ErrorCorrection");
				}
			}
		}
	}
	/**
	 * These setters accept any value and ignore it. The Aztec command does not use the fields they
	 * name.
	 */
	public void setHRIFontSizeX(int iHRIFontSizeX)
		throws IllegalParameterException
	{
	}
	public void setHRIFontSizeY(int iHRIFontSizeY)
		throws IllegalParameterException
	{
	}
	public void setPrintDpiX(int iPrintDPI)
		throws IllegalParameterException
	{
	}
	public void setPrintDpiY(int iPrintDPI)
		throws IllegalParameterException
	{
	}
	public void setPrintAreaX(int iPrintAreaX)
	throws IllegalParameterException
	{
	}
	public void setPrintAreaY(int iPrintAreaY)
	throws IllegalParameterException
	{
	}

	public void setSymbologyType(int iSymbologyType)
		throws IllegalParameterException
	{
	}
	public int getHRIFontSizeX()
	{
		return 0;
	}
	public int getHRIFontSizeY()
	{
		return 0;
	}
	public int getText()
	{
		return 0;
	}
	public void setText(int iText)
		throws IllegalParameterException
	{
	}
	/**
	 * No human-readable text is produced, so the below-line extent equals the symbol height and
	 * the above-line extent is 0.
	 */
	public int getBelowLine(){
		return getHeight();
	}
	public int getAboveLine(){
		return 0;
	}
	public void setMinimumModuleSize(int iSize)
	{
		m_iMinModuleWidth = iSize;
	}

	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize)
	{
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}
}
