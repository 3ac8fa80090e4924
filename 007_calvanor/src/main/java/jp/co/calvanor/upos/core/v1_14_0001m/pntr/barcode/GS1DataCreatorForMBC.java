package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * This is the class to create the command of GS1 barcode of MBC printer.
 */
public class GS1DataCreatorForMBC implements Base1DCode {
	protected int m_iFont = 0;

	protected int m_iText = 0;

	protected int m_iHeight = 0;

	protected int m_iWidth = 0;

	protected int m_iMaxHeight = 0;

	protected int m_iMaxWidth = 0;

	protected int m_iMinModuleWidth = 2;

	protected int m_iMaxModuleWidth = 6;

	protected int m_iLeftMargin = 0;

	protected int m_iRightMargin = 0;

	protected int m_iModuleWidth = 0;

	protected int m_iPrintDpiX = 0;

	protected int m_iPrintDpiY = 0;

	protected int m_iPrintAreaX = 0;

	protected int m_iPrintAreaY = 0;

	protected int m_iHRIFontSizeX = 0;

	protected int m_iHRIFontSizeY = 0;

	protected int m_iSymbologyType = 131;

	/**
	 * Enlarges the barcode module width
	 */
	protected boolean m_bBarcodeLargerModuleSize = false;

	/*
	 * <data compression mode>
	 */
	protected boolean m_bBarcodeCompression = false;

	public int getFontHeight(int iFontType) {
		return 0;
	}

	public void setFont(int iFont) throws IllegalParameterException {
		// Font types are single bit flags; only the five listed are accepted.
		if ((iFont != 0x01) && (iFont != 0x02) && (iFont != 0x04)
				&& (iFont != 0x08) && (iFont != 0x10)) {
			throw new IllegalParameterException(
					-1004,
					"Can't use the font type.");
		}
		m_iFont = iFont;
	}

	public void setSymbologyType(int iSymbologyType)
			throws IllegalParameterException {
		// Only these symbologies have a builder in createBarCodeCommand. The default, 131, is one
		// of them.
		if ((iSymbologyType != 120)
				&& (iSymbologyType != 131)
				&& (iSymbologyType != 132)
				&& (iSymbologyType != 506)
				&& (iSymbologyType != 507)) {
			throw new IllegalParameterException(1004,
					"symbology");
		}
		m_iSymbologyType = iSymbologyType;
	}

	public void setText(int iText) throws IllegalParameterException {
		if ((iText != -11)
				&& (iText != -12)
				&& (iText != -13)) {
			throw new IllegalParameterException(1004,
					"textPosition");
		}
		m_iText = iText;
	}

	public void setOptionalInfo(Object iaOptionalInfo) {
	}

	public byte[] createBarCodeCommand(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];

		// null? -> error
		if (abyBarCodeData == null) {
			throw new IllegalParameterException(1004, "data");
		}

		switch (m_iSymbologyType) {
		case 120:
			abyBarCodeCommand = createBarCodeCommand_GS1_128(abyBarCodeData);
			break;
		case 131:
			abyBarCodeCommand = createBarCodeCommand_GS1(abyBarCodeData);
			break;
		case 132:
			abyBarCodeCommand = createBarCodeCommand_GS1_E(abyBarCodeData);
			break;
		case 506:
			abyBarCodeCommand = createBarCodeCommand_GS1_T(abyBarCodeData);
			break;
		case 507:
			abyBarCodeCommand = createBarCodeCommand_GS1_L(abyBarCodeData);
			break;
		default:
			// throw error
			throw new IllegalParameterException(1004,
					"symbology");
		}
		return abyBarCodeCommand;
	}

	public int getHeight() {
		return m_iHeight;
	}

	public int getHRIFontSizeX() {
		return 0;
	}

	public int getHRIFontSizeY() {
		return 0;
	}

	public int getLeftMargin() {
		return m_iLeftMargin;
	}

	public int getRightMargin() {
		return m_iRightMargin;
	}

	public int getText() {
		return 0;
	}

	public int getAboveLine() {
		return 0;
	}

	public int getBelowLine() {
		return 0;
	}

	public int getWidth() {
		return m_iWidth;
	}

	public void setHeight(int height) throws IllegalParameterException {
		// The height goes out as a single byte in GS h, hence 0..255.
		if ((0 <= height) && (height <= 0xFF)) {
			m_iHeight = height;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	public void setMaxHeight(int maxHeight) throws IllegalParameterException {
		if (maxHeight >= 0) {
			m_iMaxHeight = maxHeight;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	public void setMaxWidth(int maxWidth) throws IllegalParameterException {
		if (maxWidth >= 0) {
			m_iMaxWidth = maxWidth;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}

	public void setMinimumModuleSize(int size) {
		// This is the module width the size search starts from.
		m_iMinModuleWidth = size;
	}

	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	public void setBarcodeCompression(boolean bBarcodeCompression) {
		m_bBarcodeCompression = bBarcodeCompression;
	}

	public void setWidth(int width) throws IllegalParameterException {
		// Checked against the current m_iMaxWidth, so setMaxWidth must be called first; with the
		// default of 0 only a width of 0 is accepted.
		if ((0 <= width) && (width <= m_iMaxWidth)) {
			m_iWidth = width;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}

	public void setPrintDpiX(int iPrintDpi) throws IllegalParameterException {
		if (iPrintDpi >= 0) {
			m_iPrintDpiX = iPrintDpi;
		} else {
			throw new IllegalParameterException(1004, "PrintDpiX");
		}
	}

	public void setPrintDpiY(int iPrintDpi) throws IllegalParameterException {
		if (iPrintDpi >= 0) {
			m_iPrintDpiY = iPrintDpi;
		} else {
			throw new IllegalParameterException(1004, "PrintDpiY");
		}
	}

	public void setPrintAreaX(int iPrintArea) throws IllegalParameterException {
		if (iPrintArea >= 0) {
			m_iPrintAreaX = iPrintArea;
		} else {
			throw new IllegalParameterException(1004, "PrintAreaX");
		}
	}

	public void setPrintAreaY(int iPrintArea) throws IllegalParameterException {
		if (iPrintArea >= 0) {
			m_iPrintAreaY = iPrintArea;
		} else {
			throw new IllegalParameterException(1004, "PrintAreaY");
		}
	}

	public void setHRIFontSizeX(int iFontSize) throws IllegalParameterException {
		if (iFontSize >= 0) {
			m_iHRIFontSizeX = iFontSize;
		} else {
			throw new IllegalParameterException(1004, "HRIFontSizeX");
		}
	}

	public void setHRIFontSizeY(int iFontSize) throws IllegalParameterException {
		if (iFontSize >= 0) {
			m_iHRIFontSizeY = iFontSize;
		} else {
			throw new IllegalParameterException(1004, "HRIFontSizeY");
		}
	}

	/**
	 * creates the command of GS1-128.
	 * @param abyBarCodeData :Barcode data.
	 * @return :Command of GS1-128.
	 */
	protected byte[] createBarCodeCommand_GS1_128(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 0x4A;
		int iLeftMarginBase = 11;
		int iRightMarginBase = 7;

		// check the parameters.
		checkParameter_GS1_128(abyBarCodeData);

		// check size.
		iWidth = checkSize_128(abyBarCodeData);

		// check quiet zone.
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);

		// generate a barcode command.
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType,
				iWidth);

		return abyBarCodeCommand;
	}

	/**
	 * creates the command of GS1 DataBar.
	 * @param abyBarCodeData :Barcode data.
	 * @return :Command of GS1 DataBar.
	 */
	protected byte[] createBarCodeCommand_GS1(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 0x4B;
		int iLeftMarginBase = 11;
		int iRightMarginBase = 7;

		// check the parameters.
		checkParameter_GS1(abyBarCodeData);

		// check size.
		iWidth = checkSize(abyBarCodeData);

		// check quiet zone.
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);

		// generate a barcode command.
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType,
				iWidth);

		return abyBarCodeCommand;
	}

	/**
	 * creates the command of GS1 DataBar truncated.
	 * @param abyBarCodeData :Barcode data.
	 * @return :Command of GS1 DataBar truncated.
	 */
	protected byte[] createBarCodeCommand_GS1_T(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 0x4C;
		int iLeftMarginBase = 11;
		int iRightMarginBase = 7;

		// check the parameters.
		checkParameter_GS1(abyBarCodeData);

		// check size.
		iWidth = checkSize(abyBarCodeData);

		// check quiet zone.
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);

		// generate a barcode command.
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType,
				iWidth);

		return abyBarCodeCommand;
	}

	/**
	 * creates the command of GS1 DataBar limited.
	 * @param abyBarCodeData :Barcode data.
	 * @return :Command of GS1 DataBar limited.
	 */
	protected byte[] createBarCodeCommand_GS1_L(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 0x4D;
		int iLeftMarginBase = 11;
		int iRightMarginBase = 7;

		// check the parameters.
		checkParameter_GS1_L(abyBarCodeData);

		// check size.
		iWidth = checkSize(abyBarCodeData);

		// check quiet zone.
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);

		// generate a barcode command.
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType,
				iWidth);

		return abyBarCodeCommand;
	}

	/**
	 * creates the command of GS1 DataBar expanded.
	 * @param abyBarCodeData :Barcode data.
	 * @return :Command of GS1 DataBar expanded.
	 */
	protected byte[] createBarCodeCommand_GS1_E(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 0x4E;
		int iLeftMarginBase = 11;
		int iRightMarginBase = 7;

		// check the parameters.
		checkParameter_GS1_E(abyBarCodeData);

		// check size.
		iWidth = checkSize(abyBarCodeData);

		// check quiet zone.
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);

		// generate a barcode command.
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType,
				iWidth);

		return abyBarCodeCommand;
	}

	/**
	 * checks parameters of GS1-128.
	 * @param abyBarCodeData :Barcode data.
	 */
	protected void checkParameter_GS1_128(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {

		// checks range of height and width.
		checkHeightWidth();

		// check the length of data.
		checkLength(abyBarCodeData.length, 2, 255);

		// check the content of abyBarCodeData.
		checkDataNum_GS1_128(abyBarCodeData);
	}

	/**
	 * checks parameters of GS1 DataBar.
	 * @param abyBarCodeData :Barcode data.
	 */
	protected void checkParameter_GS1(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {

		// checks range of height and width.
		checkHeightWidth();

		// check the length of data.
		checkLength(abyBarCodeData.length, 13, 13);

		// check the content of abyBarCodeData.
		checkDataNum(abyBarCodeData);
	}

	/**
	 * checks parameters of GS1 DataBar limited.
	 * @param abyBarCodeData :Barcode data.
	 */
	protected void checkParameter_GS1_L(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {

		// checks range of height and width.
		checkHeightWidth();

		// check the length of data.
		checkLength(abyBarCodeData.length, 13, 13);

		// check the content of abyBarCodeData.
		checkDataNum_GS1_L(abyBarCodeData);
	}

	/**
	 * checks parameters of GS1 DataBar expanded.
	 * @param abyBarCodeData :Barcode data.
	 */
	protected void checkParameter_GS1_E(byte[] abyBarCodeData)
			throws IllegalParameterException, PrintBarCodeException {

		// checks range of height and width.
		checkHeightWidth();

		// check the length of data.
		checkLength(abyBarCodeData.length, 2, 255);

		// check the content of abyBarCodeData.
		checkDataNum_GS1_E(abyBarCodeData);
	}

	/**
	 * checks range of height and width.
	 */
	protected void checkHeightWidth() throws IllegalParameterException {
		// checks range of height.
		if (m_iHeight > 255) {
			throw new IllegalParameterException(1004, "height");
		}

		// checks range of width.
		if (m_iWidth > m_iMaxWidth) {
			throw new IllegalParameterException(1004, "width");
		}
	}

	/**
	 * checks the content of abyData for GS1-128.
	 * @param abyData :Barcode data.
	 */
	protected void checkDataNum_GS1_128(byte[] abyData)
			throws PrintBarCodeException {

		// Bytes must be 7-bit ASCII. A '{' starts a two-byte escape whose second byte must be '1',
		// '3', '{', '(', ')' or '*'.
		for (int i = 0; i < abyData.length; i++) {
			if ((abyData[i] < 0) || (abyData[i] > 127)) {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			} else if ((abyData[i] == '{')) {
				// '{' exists in last index or not '{' and below
				if (i >= (abyData.length - 1)) {
					throw new PrintBarCodeException(1004,
							"\"data\" parameter is illegal.");
				} else {
					int ichar = abyData[i + 1];
					if ((ichar != 0x31) && (ichar != 0x33) && (ichar != 0x7b)
							&& (ichar != 0x28) && (ichar != 0x29)
							&& (ichar != 0x2a)) {
						throw new PrintBarCodeException(1004,
								"\"data\" parameter is illegal.");
					}
					// An escape may not be followed by exactly one more byte: with length 5, a '{'
					// at index 2 leaves 5 - 4 = 1 and is rejected.
					if (abyData.length - (i + 2) == 1) {
						throw new PrintBarCodeException(1004,
								"\"data\" parameter is illegal.");
					}
					// An escape may not start in the first two bytes.
					if (i < 2) {
						throw new PrintBarCodeException(1004,
								"\"data\" parameter is illegal.");
					}
					// Skips the escape's second byte so that "{{" counts as one pair and its
					// second '{' is not taken as a new escape.
					i += 1;
				}
			}
		}
	}

	/**
	 * checks that abyData contains only digits.
	 * @param abyData :Barcode data.
	 */
	protected void checkDataNum(byte[] abyData) throws PrintBarCodeException {
		for (int i = 0; i < abyData.length; i++) {
			if ((abyData[i] < 0x30) || (abyData[i] > 0x39)) {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
		}
	}

	/**
	 * checks the content of abyData for GS1 DataBar limited.
	 * @param abyData :Barcode data.
	 */
	protected void checkDataNum_GS1_L(byte[] abyData)
			throws PrintBarCodeException {

		// Together with the digit check below, the first digit can only be '0' or '1'.
		if (abyData[0] != 0x30) {
			if (abyData[0] > 0x31) {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
		}
		checkDataNum(abyData);
	}

	/**
	 * checks the content of abyData for GS1 DataBar expanded.
	 * @param abyData :Barcode data.
	 */
	protected void checkDataNum_GS1_E(byte[] abyData)
			throws PrintBarCodeException {
		int iStart = 0;

		// The data opens with two digits, optionally after '(', and the loop checks the rest.
		// Indexes 0 and 1 are read without a guard, which the minimum length of 2 from checkLength
		// allows.
		if (abyData[0] != 0x28) {
			if ((abyData[0] < 0x30) || (abyData[0] > 0x39)) {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			if ((abyData[1] < 0x30) || (abyData[1] > 0x39)) {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			iStart = 2;
		} else {
			if ((abyData[1] < 0x30) || (abyData[1] > 0x39)) {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			if ((abyData.length < 3) || (abyData[2] < 0x30)
					|| (abyData[2] > 0x39)) {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			iStart = 3;
		}
		for (int i = iStart; i < abyData.length; i++) {
			// Accepted bytes are space to '"', '%' to '?', 'A' to 'Z', '_' and 'a' to 'z'.
			// Anything else passes only as '{' followed by '1'; the '1' is then checked on its own
			// and passes.
			if (((32 <= abyData[i]) && (abyData[i] <= 34))
					|| ((37 <= abyData[i]) && (abyData[i] <= 63))
					|| ((65 <= abyData[i]) && (abyData[i] <= 90))
					|| (0x5f == abyData[i])
					|| ((97 <= abyData[i]) && (abyData[i] <= 122))) {
				continue;
			} else {
				if ((i + 1) >= abyData.length) {
					throw new PrintBarCodeException(1004,
							"\"data\" parameter is illegal.");
				} else if ((abyData[i] == 0x7b) && (abyData[i + 1] == 0x31)) {
					continue;
				} else {
					throw new PrintBarCodeException(1004,
							"\"data\" parameter is illegal.");
				}
			}

		}
	}

	/**
	 * checks the length of the barcode data.
	 * @param iLength :Length of barcode data.
	 */
	protected void checkLength(int iLength, int iMin, int iMax)
			throws PrintBarCodeException {
		// Both bounds are inclusive.
		if ((iLength < iMin) || (iLength > iMax)) {
			throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
		}
	}

	/**
	 * checks the quiet zone.
	 */
	protected void checkQuietZone(int LeftMarginBase, int RightMarginBase,
			int iWidth) {
		//    Need not adjustment
		m_iLeftMargin = 0;
		m_iRightMargin = 0;
	}

	/**
	 * generates a barcode command.
	 * This method creates the real barcode command.
	 */
	protected byte[] generateCommand(byte[] abyBarCodeData,
			byte bySymbologyType, int iWidth) {
		byte[] abyBarCodeCommand = new byte[0];
		byte[] abyGS_h = new byte[3];

		abyGS_h[0] = 0x1D;
		abyGS_h[1] = 0x68;
		// setHeight limits the value to 0..255, so this cast keeps it whole.
		abyGS_h[2] = (byte) m_iHeight;

		byte[] abyGS_w = new byte[3];
		abyGS_w[0] = 0x1D;
		abyGS_w[1] = 0x77;
		abyGS_w[2] = getByWidth(iWidth);

		byte byFont = 0x00;
		// Maps the one-bit font flags accepted by setFont to 0 to 4; if no font was set, 0 is
		// sent.
		switch (m_iFont) {
		case 0x01:
			byFont = 0x00;
			break;
		case 0x02:
			byFont = 0x01;
			break;
		case 0x04:
			byFont = 0x02;
			break;
		case 0x08:
			byFont = 0x03;
			break;
		case 0x10:
			byFont = 0x04;
			break;
		default:
			break;
		}

		byte[] abyGS_f = new byte[3];
		abyGS_f[0] = 0x1D;
		abyGS_f[1] = 0x66;
		abyGS_f[2] = byFont;

		byte byText = 0x00;
		// Maps the text positions -11, -12 and -13 to 0, 1 and 2; if no position was set, 0 is
		// sent.
		switch (m_iText) {
		case -13:
			byText = 0x02;
			break;
		case -12:
			byText = 0x01;
			break;
		case -11:
			byText = 0x00;
			break;
		default:
			break;
		}

		byte[] abyGS_H = new byte[3];
		abyGS_H[0] = 0x1D;
		abyGS_H[1] = 0x48;
		abyGS_H[2] = byText;

		byte[] abyGS_k = new byte[4];
		abyGS_k[0] = 0x1D;
		abyGS_k[1] = 0x6B;
		abyGS_k[2] = bySymbologyType;
		// GS k is followed by one length byte and then the data. checkLength caps the data at 255
		// bytes, so the length fits as an unsigned byte.
		abyGS_k[3] = (byte) abyBarCodeData.length;

		// The settings go out before GS k because the printer applies them to the bar code that
		// follows. Each append returns a new array and leaves both inputs unchanged.
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_h);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_w);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_f);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_H);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_k);
		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);

		return abyBarCodeCommand;
	}

	/**
	 * Checks size for GS1-128 and calculates the module width.
	 */
	protected int checkSize_128(byte[] abyBarCodeData)
			throws PrintBarCodeException {
		int iType = 9;
		int iWidth = 0;
		int iModuleNumber = 0;
		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();
		int iRet = 0;

		bis.setType(iType);
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);
		bis.setWidth(1);
		bis.setHeight(1);

		// Any non-zero result means the data could not be encoded at the probe size.
		iRet = eb.checkSize(bis, abyBarCodeData);
		if (iRet != 0) {
			throw new PrintBarCodeException(1004,
					"\"data\" is too big to fit in the form.");
		}
		// get entire width
		iWidth = bis.getWidth();

		// get module width
		m_iModuleWidth = bis.getModuleWidth();
		// get number of modules
		iModuleNumber = iWidth / m_iModuleWidth;

		/* Calculate ModuleWidth */
		m_iModuleWidth = m_iMinModuleWidth;

		// Same module width search as in checkSize; m_iHeight is left as set by setHeight.
		while (m_iModuleWidth <= m_iMaxModuleWidth) {
			// Check match
			if (m_iWidth == (iModuleNumber * m_iModuleWidth)) {
				break;
			}

			// Check too small
			if (m_iWidth >= (iModuleNumber * m_iModuleWidth)) {
				m_iModuleWidth++;
				continue;
			}

			// Too big
			if (m_iModuleWidth != m_iMinModuleWidth
					&& !m_bBarcodeLargerModuleSize) {
				m_iModuleWidth--;
			}
			break;
		}
		// Clamp for the case where the loop ran past the maximum module width.
		if (m_iModuleWidth > m_iMaxModuleWidth) {
			m_iModuleWidth = m_iMaxModuleWidth;
		}

		// m_iWidth becomes the printed width, module count times module width.
		m_iWidth = iModuleNumber * m_iModuleWidth;

		return m_iModuleWidth;
	}

	/**
	 * Checks size and calculates the module width and height.
	 */
	protected int checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {
		int iType = 10;
		int h = 33;
		int iWidth = 0;
		int iModuleNumber = 0;
		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();
		int iRet = 0;

		switch (m_iSymbologyType) {
		case 131:
			iType = 10;
			h = 33;
			break;
		case 132:
			iType = 13;
			h = 34;
			break;
		case 506:
			iType = 11;
			h = 13;
			break;
		case 507:
			iType = 140;
			h = 10;
			break;
		default:
			break;
		}
		bis.setType(iType);
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);
		bis.setWidth(1);
		bis.setHeight(1);

		// The encoder is asked with a fixed module width of 2 only to learn the symbol's size; on
		// return its width divided by its module width gives the module count, e.g. 200 / 2 = 100
		// modules.
		iRet = eb.checkSize(bis, abyBarCodeData);
		if (iRet != 0) {
			throw new PrintBarCodeException(1004,
					"\"data\" is too big to fit in the form.");
		}
		// get entire width
		iWidth = bis.getWidth();

		// get module width
		m_iModuleWidth = bis.getModuleWidth();
		// get number of modules
		iModuleNumber = iWidth / m_iModuleWidth;

		/* Calculate ModuleWidth */
		m_iModuleWidth = m_iMinModuleWidth;

		// Starts at the minimum module width and widens it while the requested width m_iWidth
		// still holds the whole symbol. With 100 modules, min 2, max 6 and m_iWidth 350: 2 (200)
		// and 3 (300) fit, 4 (400) is too big, so it steps back to 3. If
		// m_iBarcodeLargerModuleSize is set it keeps 4; a request of 0 keeps the minimum.
		while (m_iModuleWidth <= m_iMaxModuleWidth) {
			// Check match
			if (m_iWidth == (iModuleNumber * m_iModuleWidth)) {
				break;
			}

			// Check too small
			if (m_iWidth >= (iModuleNumber * m_iModuleWidth)) {
				m_iModuleWidth++;
				continue;
			}

			// Too big
			if (m_iModuleWidth != m_iMinModuleWidth
					&& !m_bBarcodeLargerModuleSize) {
				m_iModuleWidth--;
			}
			break;
		}
		// The loop can exit with the module width one past the maximum when m_iWidth is at least
		// modules * max, so it is clamped back here.
		if (m_iModuleWidth > m_iMaxModuleWidth) {
			m_iModuleWidth = m_iMaxModuleWidth;
		}

		// m_iWidth is overwritten with the width actually printed, e.g. 100 modules * 3 = 300, so
		// a later getWidth() reports this, not the requested value.
		m_iWidth = iModuleNumber * m_iModuleWidth;

		m_iWidth = iModuleNumber * m_iModuleWidth;
		// Height follows the module width, h being modules tall for the symbology: module width 3
		// with type 131 gives 3 * 33 = 99. The largest case, 6 * 34 = 204, still fits the one byte
		// of GS h.
		m_iHeight = m_iModuleWidth * h;

		// The return value is the module width, which generateCommand sends as the GS w parameter,
		// not the total width.
		return m_iModuleWidth;
	}

	/**
	 * Gets width in byte format.
	 */
	protected byte getByWidth(int iWidth) {
		// The value is a module width no larger than m_iMaxModuleWidth, 6 by default, so the
		// narrowing cast keeps it.
		return (byte) iWidth;
	}

	protected byte[] append(byte[] a1, byte[] a2) {
		int a1_Length = a1.length;
		int a2_Length = a2.length;
		byte[] newArray = new byte[a1_Length + a2_Length];
		System.arraycopy(a1, 0, newArray, 0, a1_Length);
		System.arraycopy(a2, 0, newArray, a1_Length, a2_Length);
		return newArray;
	}

}
