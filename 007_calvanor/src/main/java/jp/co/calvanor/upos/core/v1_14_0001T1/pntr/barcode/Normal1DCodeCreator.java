/*
 * Builds a printer command byte sequence for ten symbology codes: it validates the barcode data,
 * fits a module size to the requested width and then assembles the bytes. Setters store height,
 * width limits, font, text position and symbology in fields. createBarCodeCommand then dispatches
 * on the symbology to a builder that runs checkParameter, checkSize, checkQuietZone and
 * generateCommand in that order. The data checks for Codabar, Code 93 and Code 128 leave counts in
 * m_iWideCount or m_iCode128Length, and the matching size step reads them, so the check must come
 * first. Each size step overwrites m_iWidth with the width actually produced, and checkQuietZone
 * sets the margins that the margin getters report.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import java.util.Arrays;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class Normal1DCodeCreator implements Base1DCode{

	/*
	 * Barcode width coefficients, indexed by module size.
	 */
	private static final int[] ITF_PROP_CONST = {0, 9, 17, 26, 34, 43, 52};
	/**
	 * Index 0 is never reached because the minimum module size is at least 1. An ITF width is
	 * CONST[i] + WIDTH[i] × data length + m_iAdjustor, so size 3 with 10 digits gives 26 + 25 × 10
	 * = 276.
	 */
	private static final int[] ITF_PROP_WIDTH = {0, 9, 16, 25, 32, 41, 50};

	/**
	 * A Codabar width charges MWIDE[i] for each character counted in m_iWideCount and NWIDE[i] for
	 * every other character, then subtracts i; "A1/2B" (3 counted) at size 3 gives 39 × 3 + 34 × 2
	 * − 3 = 182.
	 */
	private static final int[] CODABAR_PROP_MWIDE = {0, 14, 25, 39, 50, 64, 78};
	private static final int[] CODABAR_PROP_NWIDE = {0, 12, 22, 34, 44, 56, 68};

	/**
	 * A Code 39 width charges CODE39_PROP[i] for each data character plus two more, then subtracts
	 * i; "ABC" at size 2 gives 29 × 5 − 2 = 143.
	 */
	private static final int[] CODE39_PROP = {0, 16, 29, 45, 58, 74, 90};

	/**
	 * These are the code-set states tracked by checkDataCode128. After one following character,
	 * CODE_A_SHIFT falls back to CODE_A and CODE_B_SHIFT to CODE_B.
	 */
	protected static final int CODE_A = 1;
	protected static final int CODE_B = 2;
	protected static final int CODE_C = 3;
	protected static final int CODE_A_SHIFT = 4;
	protected static final int CODE_B_SHIFT = 5;

	/**
	 * Added to every width this class computes and subtracted before dividing by a base width;
	 * nothing in this class changes it from 0.
	 */
	protected int m_iAdjustor = 0;
	/**
	 * The minimums move with setMinimumModuleSize; the table-driven maximums are derived from the
	 * table lengths in the constructor.
	 */
	protected int m_iMin_UPC_EAN_Code93_Code128 = 2;
	protected int m_iMax_UPC_EAN_Code93_Code128 = 6;

	/**
	 * These start as six-element arrays, but the constructor replaces them with the seven-element
	 * static tables, so a module size of up to 6 can index them.
	 */
	protected int[] m_aiITF_PROP_CONST = new int[6];
	protected int[] m_aiITF_PROP_WIDTH = new int[6];
	protected int m_iMin_ITF = 2;
	protected int m_iMax_ITF = 6;

	protected int[] m_aiCODABAR_PROP_MWIDE = new int[6];
	protected int[] m_aiCODABAR_PROP_NWIDE = new int[6];
	protected int m_iMin_Codabar = 2;
	protected int m_iMax_Codabar = 6;

	protected int[] m_aiCODE39_PROP = new int[6];
	protected int m_iMin_Code39 = 2;
	protected int m_iMax_Code39 = 6;

	/**
	 * Written by checkDataCodabar and checkDataCode93 and read by checkSize_Codabar and
	 * checkSize_Code93. Each builder must run its data check before sizing, or the size step reads
	 * a count left by an earlier call.
	 */
	protected int m_iWideCount = 0;
	/**
	 * Counts Code 128 symbol characters for checkSize_Code128: one per data byte and one per brace
	 * escape pair.
	 */
	protected int m_iCode128Length = 0;

	protected int m_iHeight = 0;
	/**
	 * Holds the requested total width until a checkSize method replaces it with the width of the
	 * chosen module size, so a second build without setWidth starts from the previous result.
	 */
	protected int m_iWidth = 0;
	protected int m_iMaxHeight = 0;
	/**
	 * Starts at 0, so setMaxWidth must be given at least the width before a build, or
	 * checkHeightWidth rejects it. It also caps the one-step enlargement in the checkSize methods.
	 */
	protected int m_iMaxWidth =0;
	protected int m_iLeftMargin =0;
	protected int m_iRightMargin = 0;

	protected int m_iFontHeight_FONTA =24;
	protected int m_iFontHeight_FONTB =17;
	protected int m_iFontHeight_FONTC =16;
	/**
	 * Font values 1, 2, 4, 8 and 16 are sent as bytes 0 to 4 by generateCommand.
	 */
	protected int m_iFont =1;
	/**
	 * Text positions -11, -12 and -13 are sent as bytes 0, 1 and 2 by generateCommand.
	 */
	protected int m_iText =-11;
	protected int m_iSymbologyType = 101;

	/**
	 * Lower module-size bound used only by checkSize_Code128; setMinimumModuleSize updates it only
	 * when the symbology is already 123.
	 */
	protected int m_iMinCode128 = 2;

	/**
	 * When set, each checkSize method may step the fitted module size up by one so the barcode
	 * reaches at least the requested width, provided the result stays within m_iMaxWidth.
	 */
	protected boolean m_bBarcodeLargerModuleSize = false;
	protected boolean m_bBarcodeCompression = false;

	/**
	 * Assigns the static tables by reference, so every instance shares them until one is cloned;
	 * all three table maximums come out as length − 1 = 6.
	 */
	public Normal1DCodeCreator() {
		m_aiITF_PROP_CONST = ITF_PROP_CONST;
		m_aiITF_PROP_WIDTH = ITF_PROP_WIDTH;
		m_aiCODABAR_PROP_MWIDE = CODABAR_PROP_MWIDE;
		m_aiCODABAR_PROP_NWIDE = CODABAR_PROP_NWIDE;
		m_aiCODE39_PROP = CODE39_PROP;

		m_iMin_UPC_EAN_Code93_Code128 = 2;
		m_iMin_ITF = 2;
		m_iMin_Codabar = 2;
		m_iMin_Code39 = 2;

		m_iMax_UPC_EAN_Code93_Code128 = 6;
		m_iMax_ITF = m_aiITF_PROP_CONST.length - 1;
		m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length - 1;
		m_iMax_Code39 = m_aiCODE39_PROP.length - 1;

	}

	public int getFontHeight(int iFontType) {
		return 0;
	}

	public int getLeftMargin() {
		return m_iLeftMargin;
	}

	public int getRightMargin () {
		return m_iRightMargin;
	}

	/**
	 * Any value other than 1, 2, 4, 8 or 16 throws with code -1004, and the stored font is left
	 * unchanged.
	 */
	public void setFont (int iFont) throws IllegalParameterException {
		if (iFont != 1 && iFont != 2 && iFont != 4) {
			if (iFont != 8 && iFont != 16) {
				throw new IllegalParameterException(-1004, "Can't use the font type.");
			}
		}
		m_iFont = iFont;
	}

	public void setText(int iText) throws IllegalParameterException {
		if (iText != -11 && iText != -12
				&& iText != -13) {
			throw new IllegalParameterException(1004, "textPosition");
		}
		m_iText = iText;
	}

	/**
	 * Accepts exactly the ten codes createBarCodeCommand dispatches on, so its default branch is
	 * reached only if m_iSymbologyType is changed without this setter.
	 */
	public void setSymbologyType (int iSymbologyType) throws IllegalParameterException {
		if (iSymbologyType != 101 && iSymbologyType != 102
				&& iSymbologyType != 103 && iSymbologyType != 104
				&& iSymbologyType != 106 && iSymbologyType != 107
				&& iSymbologyType != 108 && iSymbologyType != 109
				&& iSymbologyType != 110 && iSymbologyType != 123) {
			throw new IllegalParameterException(1004, "symbology");
		}

		m_iSymbologyType = iSymbologyType;
	}

	/**
	 * The range 1 to 255 fits the single height byte in generateCommand, where 255 is sent as
	 * 0xFF.
	 */
	public void setHeight(int iHeight) throws IllegalParameterException {
		if (iHeight < 1 || iHeight > 255) {
			throw new IllegalParameterException(1004, "height");
		}
		m_iHeight = iHeight;
	}

	public int getHeight() {
		return m_iHeight;
	}

	public void setWidth(int iWidth) throws IllegalParameterException {
		if (iWidth < 0 && iWidth > m_iMaxWidth) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iWidth = iWidth;
	}

	public int getWidth() {
		return m_iWidth;
	}

	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
		if (iMaxHeight >= 0) {
			m_iMaxHeight = iMaxHeight;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
		if (iMaxWidth >= 0) {
			m_iMaxWidth = iMaxWidth;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}

	/**
	 * Null data is rejected before dispatch. The later checks throw before m_iWidth or the margins
	 * change, but a failed data check may already have reset m_iWideCount or m_iCode128Length.
	 */
	public byte[] createBarCodeCommand (byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];

		if (abyBarCodeData == null) {
			throw new IllegalParameterException(1004, "data");
		}

		switch(m_iSymbologyType) {
			case 101:
				abyBarCodeCommand = createBarCodeCommand_UPCA(abyBarCodeData);
				break;
			case 102:
				abyBarCodeCommand = createBarCodeCommand_UPCE(abyBarCodeData);
				break;
			case 103:
				abyBarCodeCommand = createBarCodeCommand_EAN8(abyBarCodeData);
				break;
			case 104:
				abyBarCodeCommand = createBarCodeCommand_EAN13(abyBarCodeData);
				break;
			case 106:
				abyBarCodeCommand = createBarCodeCommand_ITF(abyBarCodeData);
				break;
			case 107:
				abyBarCodeCommand = createBarCodeCommand_Codabar(abyBarCodeData);
				break;
			case 108:
				abyBarCodeCommand = createBarCodeCommand_Code39(abyBarCodeData);
				break;
			case 109:
				abyBarCodeCommand = createBarCodeCommand_Code93(abyBarCodeData);
				break;
			case 110:
				abyBarCodeCommand = createBarCodeCommand_Code128(abyBarCodeData);
				break;
			case 123:
				abyBarCodeCommand = createBarCodeCommand_Code128_Parsed(abyBarCodeData);
				break;
			default:
				throw new IllegalParameterException(1004, "symbology");
		}
		return abyBarCodeCommand;
	}

	/**
	 * Values above 0 become the minimum for every symbology path, capped at 6 (so 9 becomes 6); 0
	 * or a negative value leaves those minimums unchanged.
	 */
	public void setMinimumModuleSize(int iSize) {
		if (iSize > 0) {
			m_iMin_UPC_EAN_Code93_Code128 = iSize;
			m_iMin_ITF = iSize;
			m_iMin_Codabar = iSize;
			m_iMin_Code39 = iSize;
		}
		if (iSize > 6) {
			m_iMin_UPC_EAN_Code93_Code128 = 6;
			m_iMin_ITF = 6;
			m_iMin_Codabar = 6;
			m_iMin_Code39 = 6;
		}

		// This runs even for values of 0 or less, and only when setSymbologyType(123) came first.
		if (m_iSymbologyType == 123) {
			m_iMinCode128 = iSize;
		}
	}

	public void setOptionalInfo(Object iaOptionalInfo) {
	}

	public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
	}

	public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
	}

	public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
	}

	public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
	}

	public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
	}

	public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
	}

	public int getHRIFontSizeX() {
		return 0;
	}

	public int getHRIFontSizeY() {
		return 0;
	}

	public int getText() {
		return m_iText;
	}

	public int getAboveLine() {
		return 0;
	}

	public int getBelowLine() {
		return 0;
	}

	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	public void setBarcodeCompression(boolean bBarcodeCompression) {
		// Passing false only clears the flag; a table already cloned and changed keeps 26 at size
		// 2.
		m_bBarcodeCompression = bBarcodeCompression;
		if (m_bBarcodeCompression) {
			// Changes the size-2 Code 39 coefficient used by checkSize_Code39 from 29 to 26, on a
			// copy so that the shared table stays as it is.
			m_aiCODE39_PROP = m_aiCODE39_PROP.clone();
			m_aiCODE39_PROP[2] = 26;
		}
	}

	/**
	 * Base width 95 with a requested width of 300 gives 300 / 95 = 3, so the width is 285 dots and
	 * the margins are 11 × 3 = 33 and 7 × 3 = 21.
	 */
	protected byte[] createBarCodeCommand_UPCA (byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 65;
		int iBaseWidth = 95;
		final int iLeftMarginBase = 11;
		final int iRightMarginBase = 7;

		checkParameter_UPCA(abyBarCodeData);
		iWidth = checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}

	protected byte[] createBarCodeCommand_UPCE (byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 66;
		int iBaseWidth = 51;
		final int LeftMarginBase = 11;
		final int RightMarginBase = 7;

		checkParameter_UPCE(abyBarCodeData);
		iWidth = checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}

	protected byte[] createBarCodeCommand_EAN8 (byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 68;
		int iBaseWidth = 67;
		final int LeftMarginBase = 7;
		final int RightMarginBase = 7;

		checkParameter_EAN8(abyBarCodeData);
		iWidth = checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}

	protected byte[] createBarCodeCommand_EAN13 (byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 67;
		int iBaseWidth = 95;
		final int LeftMarginBase = 11;
		final int RightMarginBase = 7;

		checkParameter_EAN13(abyBarCodeData);
		iWidth = checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}

	protected byte[] createBarCodeCommand_ITF (byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 70;
		final int LeftMarginBase = 10;
		final int RightMarginBase = 10;

		checkParameter_ITF(abyBarCodeData);
		// ITF, Codabar and Code 39 size the barcode from the data through the width tables, not
		// from a fixed base width.
		iWidth = checkSize_ITF(abyBarCodeData);
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}

	protected byte[] createBarCodeCommand_Codabar (byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 71;
		final int LeftMarginBase = 10;
		final int RightMarginBase = 10;
		checkParameter_Codabar(abyBarCodeData);
		iWidth = checkSize_Codabar(abyBarCodeData);
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);
		return abyBarCodeCommand;
	}

	protected byte[] createBarCodeCommand_Code39(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 69;
		final int LeftMarginBase = 10;
		final int RightMarginBase = 10;
		checkParameter_Code39(abyBarCodeData);
		iWidth = checkSize_Code39(abyBarCodeData);
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);

		// With compression on, module size 2 is sent as width byte 100 instead of 2. The margins
		// were already computed from 2.
		if (m_bBarcodeCompression && iWidth == 2) {
			iWidth = 100;
		}

		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);
		return abyBarCodeCommand;
	}

	protected byte[] createBarCodeCommand_Code93(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 72;
		final int LeftMarginBase = 10;
		final int RightMarginBase = 10;
		checkParameter_Code93(abyBarCodeData);
		iWidth = checkSize_Code93(abyBarCodeData);
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);
		return abyBarCodeCommand;
	}

	protected byte[] createBarCodeCommand_Code128(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bySymbologyType = 73;
		final int LeftMarginBase = 10;
		final int RightMarginBase = 10;
		checkParameter_Code128(abyBarCodeData);
		iWidth = checkSize_Code128(abyBarCodeData);
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);
		return abyBarCodeCommand;
	}

	/**
	 * Validates the raw text first, then rewrites each {C run from decimal digits into one byte
	 * per digit pair and builds the result as plain Code 128; "{B12{C3456" becomes "{B12{C"
	 * followed by bytes 34 and 56.
	 */
	protected byte[] createBarCodeCommand_Code128_Parsed(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkParameter_Code128(abyBarCodeData);
		// Both this conversion and getBytes at the end use the platform default charset.
		String orgBarCodeData = new String(abyBarCodeData);
		StringBuffer newBarCodeData = new StringBuffer();
		int iNextPosition = -1;
		String strCodeA = "{A";
		String strCodeB = "{B";
		String strCodeC = "{C";
		// Current character index
		int iCurrentIndex = 0;
		while (iCurrentIndex < orgBarCodeData.length()) {
			// Only {C runs are rewritten. Text outside them, including {A and {B headers, is
			// copied unchanged.
			int iCodeCPosition = orgBarCodeData.indexOf(strCodeC, iCurrentIndex);
			if (iCodeCPosition != -1) {
				newBarCodeData.append(orgBarCodeData.substring(iCurrentIndex, iCodeCPosition + 2));
				// Code C text runs up to the next code header
				int iNextCodeAPosition = orgBarCodeData.indexOf(strCodeA, iCodeCPosition + 2);
				int iNextCodeBPosition = orgBarCodeData.indexOf(strCodeB, iCodeCPosition + 2);
				int iNextCodeCPosition = orgBarCodeData.indexOf(strCodeC, iCodeCPosition + 2);
				// The run ends at the earliest following header of any set, or at the end of the
				// text when none follows.
				iNextPosition = check_Code128_CodeHeader(iNextCodeAPosition, iNextCodeBPosition, iNextCodeCPosition);
				if (iNextPosition == -1) {
					iNextPosition = orgBarCodeData.length();
				}
				String strCodeCText = orgBarCodeData.substring(iCodeCPosition + 2, iNextPosition);
				newBarCodeData.append(createCode128_Paesed_CodeC(strCodeCText));
				iCurrentIndex = iNextPosition;
			} else {
				newBarCodeData.append(orgBarCodeData.substring(iCurrentIndex, orgBarCodeData.length()));
				iCurrentIndex = orgBarCodeData.length();
			}
		}
		// The rewritten bytes pass through the full Code 128 check again, where converted values 0
		// to 99 meet the code C limit.
		return createBarCodeCommand_Code128(newBarCodeData.toString().getBytes());
	}

	/**
	 * Turns each digit pair into a char of that value and keeps {1 markers between runs; "12{1345"
	 * gives 12, then {1, then 3 and 45.
	 */
	protected String createCode128_Paesed_CodeC(String strInputData) throws PrintBarCodeException {
		String strFnc1 = "{1";
		int iCurrentIndex = 0;
		StringBuffer newBarCodeData = new StringBuffer();
		while (iCurrentIndex < strInputData.length()) {
			int iFnc1Position = strInputData.indexOf(strFnc1, iCurrentIndex);
			if (iFnc1Position == -1) {
				iFnc1Position = strInputData.length();
			}

			String strOrgCodeCData = strInputData.substring(iCurrentIndex, iFnc1Position);
			String strCodeCData = strOrgCodeCData;
			// An odd-length run gets a leading 0, so "345" is read as 03 and 45.
			if(strOrgCodeCData.length()%2 != 0){
				strCodeCData = "0" + strOrgCodeCData;
			}

			int i = 0;
			while (i < strCodeCData.length()) {
				String strNum = strCodeCData.substring(i, i + 2);
				try{
					// A pair that Integer.parseInt cannot read, such as "1A", which passes the raw
					// code C check, ends the whole build with a PrintBarCodeException.
					newBarCodeData.append ((char)Integer.parseInt(strNum));
					i += 2;
				} catch (Exception ex) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
			}
			// Advancing by the unpadded length keeps the index aligned with the input; the two
			// characters of {1 are then skipped when one was found.
			iCurrentIndex += strOrgCodeCData.length();
			if (iFnc1Position != strInputData.length()) {
				newBarCodeData.append(strFnc1);
				iCurrentIndex += 2;
			}
		}
		return newBarCodeData.toString();
	}

	/**
	 * Sorting puts any -1 (not found) first, so the first other entry is the nearest header; (-1,
	 * 7, 4) sorts to (-1, 4, 7) and yields 4, and three -1 values yield -1.
	 */
	protected int check_Code128_CodeHeader(int iCodeAPosition, int iCodeBPosition, int iCodeCPosition) {
		int[] aiTempPosition = {iCodeAPosition, iCodeBPosition, iCodeCPosition};
		Arrays.sort(aiTempPosition);

		int iCount = 0;
		for (iCount = 0; iCount < aiTempPosition.length; iCount++) {
			if (aiTempPosition[iCount] != -1) {
				return aiTempPosition[iCount];
			}
		}
		return -1;
	}

	protected void checkParameter_UPCA(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataNum(abyBarCodeData);
		checkLength(abyBarCodeData.length, 11, 12);
	}

	protected void checkParameter_UPCE(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
		checkHeightWidth();

		// From seven digits up, the first digit must be 0; six-digit input has no such rule.
		if (abyBarCodeData.length >= 7 &&
				abyBarCodeData[0] != (byte)'0') {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		checkDataNum(abyBarCodeData);
		// Lengths under 10 must be 6 to 8 and longer ones 11 or 12, so 9 or 10 digits always fail.
		if (abyBarCodeData.length < 10){
			checkLength(abyBarCodeData.length, 6, 8);
		} else {
			checkLength(abyBarCodeData.length, 11, 12);
		}
	}

	protected void checkParameter_EAN8(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataNum(abyBarCodeData);
		checkLength(abyBarCodeData.length, 7, 8);
	}

	protected void checkParameter_EAN13(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataNum(abyBarCodeData);
		checkLength(abyBarCodeData.length, 12, 13);
	}

	protected void checkParameter_ITF(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataNum(abyBarCodeData);
		checkLength(abyBarCodeData.length,  2, 254);
		// Digits must come in pairs, so odd lengths within 2 to 254 are rejected.
		if(abyBarCodeData.length % 2 == 1) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
	}

	protected void checkParameter_Codabar(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataCodabar(abyBarCodeData);
		checkLength(abyBarCodeData.length,  2, 255);
	}

	protected void checkParameter_Code39(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException  {
		checkHeightWidth();
		checkDataCode39(abyBarCodeData);
		checkLength(abyBarCodeData.length,1, 255);
	}

	protected void checkParameter_Code93(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataCode93(abyBarCodeData);
		checkLength(abyBarCodeData.length, 1, 255);
	}

	protected void checkParameter_Code128(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		checkHeightWidth();
		checkDataCode128(abyBarCodeData);
		checkLength(abyBarCodeData.length, 2, 255);
	}

	/**
	 * The width test also sees any m_iWidth that a previous checkSize wrote, which can exceed
	 * m_iMaxWidth when the minimum module size was forced.
	 */
	protected void checkHeightWidth() throws IllegalParameterException {
		if (m_iHeight > 255) {
			throw new IllegalParameterException(1004, "height");
		}

		if (m_iWidth > m_iMaxWidth) {
			throw new IllegalParameterException(1004, "width");
		}
	}

	/**
	 * Both bounds are inclusive.
	 */
	protected void checkLength(int iLength, int iMin, int iMax) throws PrintBarCodeException {
		if (iLength >= iMin && iLength <= iMax) return;
		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
	}

	/**
	 * Only ASCII digits are accepted; an empty array passes here and is left to checkLength.
	 */
	protected void checkDataNum(byte[] abyData) throws PrintBarCodeException {
		for (int i = 0; i < abyData.length; i++) {
			if (abyData[i] < '0' || abyData[i] > '9') {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
		}
	}

	protected void checkDataCodabar(byte[] abyData) throws PrintBarCodeException {
		// Resets the count on each call, then counts A to D at either end and : / . + anywhere as
		// wide. $ and - pass uncounted, and A to D inside the data are rejected; "A1/2B" counts 3.
		m_iWideCount = 0;
		for (int i = 0; i < abyData.length; i++) {
			if ( abyData[i] < '0' || abyData[i] > '9' ) { // except 0-9
				if ( abyData[i] >= 'A' && abyData[i] <= 'D' ) { // start/stop code A-D
					if ( i == 0 || i == (abyData.length - 1) ) {
						m_iWideCount++;
						continue;
					}
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				} else if ( abyData[i] == ':' || abyData[i] == '/' || abyData[i] == '.' || abyData[i] == '+' ) {
					m_iWideCount++;
				} else if ( abyData[i] != '$' && abyData[i] != '-' ) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
			}
		}

		// Both ends must be A to D, which also rejects an empty array.
		if (abyData.length == 0 || !((abyData[0] >= 'A' && abyData[0] <= 'D') &&
				(abyData[abyData.length - 1] >= 'A' && abyData[abyData.length - 1] <= 'D'))) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
	}

	protected void checkDataCode39(byte[] abyData) throws PrintBarCodeException {
		for (int i = 0; i < abyData.length; i++) {
			// The '-' to '9' range admits - . / and the digits. Together with upper-case letters,
			// space, $, % and + that is the whole accepted set, so lower case is rejected.
			if ((abyData[i] >= '-' && abyData[i] <= '9') ||
					(abyData[i] >= 'A' && abyData[i] <= 'Z') ||
					abyData[i] == ' ' || abyData[i] == '$' ||
					abyData[i] == '%' || abyData[i] == '+'
					) {
			} else {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
		}
	}

	protected void checkDataCode93(byte[] abyData) throws PrintBarCodeException {
		m_iWideCount = 0;
		for (int i = 0; i < abyData.length; i++) {
			if (abyData[i] < 0 || abyData[i] > 127) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
			// Every byte except digits, upper-case letters, space and - . $ / + % is counted in
			// m_iWideCount, and checkSize_Code93 charges those bytes at double width.
			if ((abyData[i] >= 0x00 && abyData[i] <= 0x1F) ||
					(abyData[i] >= 0x21 && abyData[i] <= 0x23) ||
					(abyData[i] >= 0x26 && abyData[i] <= 0x2A) ||
					(abyData[i] == 0x2C) ||
					(abyData[i] >= 0x3A && abyData[i] <= 0x40) ||
					(abyData[i] >= 0x5B && abyData[i] <= 0x7F)) {
				m_iWideCount++;
			}
		}
	}

	/**
	 * Tracks the current code set through the brace escapes, rejecting any escape or byte not
	 * allowed in that set and counting symbol characters as it goes.
	 */
	protected void checkDataCode128(byte[] abyData) throws PrintBarCodeException{
		int iCode = 0;
		boolean bControl = false;

		// Data must open with {A, {B or {C, so a code set is always active before any data byte.
		if(abyData.length < 2 || abyData[0] != '{' || (abyData[0] == '{' &&
				(abyData[1] != 'A' && abyData[1] != 'B' && abyData[1] != 'C'))) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		m_iCode128Length = 0;
		boolean bChangeShift = false;
		int iCodeChar = 0;

		for (int i = 0; i < abyData.length; i++) {
			if (abyData[i] < 0 || abyData[i] > 127) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}

			// A brace opens a two-byte escape, and a brace as the last byte is rejected; "{Babc"
			// counts 1 for {B plus 3 bytes, giving 4.
			if (abyData[i] == '{' && bControl == false) {
				if (i == abyData.length - 1) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				bControl = true;
			} else {
				bChangeShift = false;
				if (bControl == true) {
					bControl = false;
					iCodeChar = abyData[i] & 0xFF;
					// {1 is allowed in any set, {2, {3 and {4 are refused in code C, and switching
					// to the set already active is refused.
					switch(iCodeChar){
						case '1':
							m_iCode128Length++;
							bChangeShift = true;
							break;
						case '2':
						case '3':
						case '4':
							if (iCode == CODE_C) {
								throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
							}
							m_iCode128Length++;
							bChangeShift = true;
							break;
						case 'A':
							if (iCode == CODE_A || iCode == CODE_B_SHIFT) {
								throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
							}
							iCode = CODE_A;
							m_iCode128Length++;
							break;
						case 'B':
							if (iCode == CODE_B || iCode == CODE_A_SHIFT) {
								throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
							}
							iCode = CODE_B;
							m_iCode128Length++;
							break;
						case 'C':
							if (iCode == CODE_C) {
								throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
							}
							iCode = CODE_C;
							m_iCode128Length++;
							break;
						// {S needs code A or B active, or a pending shift, and marks the next
						// character as shifted; in code C it is refused.
						case 'S':
							if (iCode == CODE_A  || iCode == CODE_B_SHIFT) {
								iCode = CODE_A_SHIFT;
							} else if(iCode == CODE_B  || iCode == CODE_A_SHIFT) {
								iCode = CODE_B_SHIFT;
							} else {
								throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
							}
							m_iCode128Length++;
							break;
						// {{ counts as one character and is accepted only in plain code B, not
						// during a shift.
						case '{':
							if (iCode != CODE_B) {
								throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
							}
							m_iCode128Length++;
							bChangeShift = true;
							break;
						default:
							throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
					}
				} else {
					// CODE_B_SHIFT applies the code A limit and CODE_A_SHIFT the code B limit,
					// while code C refuses bytes of 100 and up.
					if ((iCode == CODE_A || iCode == CODE_B_SHIFT) && abyData[i] >= 0x60) {
						throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
					} else if ((iCode == CODE_B || iCode == CODE_A_SHIFT) && abyData[i] <= 0x1f) {
						throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
					} else if (iCode == CODE_C && abyData[i] >= 100) {
						throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
					}
					bControl = false;
					m_iCode128Length++;
					bChangeShift = true;
				}
				// After one data byte or function escape a shift state drops back, so {S covers
				// exactly one character.
				if (bChangeShift == true) {
					if (iCode == CODE_A_SHIFT) {
						iCode = CODE_A;
					} else if (iCode == CODE_B_SHIFT) {
						iCode = CODE_B;
					}
				}
			}
		}
	}

	/**
	 * Divides the width left after m_iAdjustor by the base width and clamps the result to the
	 * module-size bounds; UPC-A at width 100 gives 100 / 95 = 1, which is raised to 2, and
	 * m_iWidth becomes 190.
	 */
	protected int checkSize_UPC_EAN_Code93_Code128(byte[] abyBarCodeData, int iBaseWidth) throws IllegalParameterException {
		int iBarCodeSize = (m_iWidth - m_iAdjustor)/iBaseWidth;

		if (iBarCodeSize < m_iMin_UPC_EAN_Code93_Code128) {
			iBarCodeSize = m_iMin_UPC_EAN_Code93_Code128;
		} else if (iBarCodeSize > m_iMax_UPC_EAN_Code93_Code128) {
			iBarCodeSize = m_iMax_UPC_EAN_Code93_Code128;
		}

		// A size whose width already reaches the request is kept; otherwise one size up is taken
		// if it fits m_iMaxWidth, so a request of 300 for UPC-A becomes size 4 and 380 dots when
		// the maximum allows it.
		if (m_bBarcodeLargerModuleSize && iBarCodeSize < m_iMax_UPC_EAN_Code93_Code128) {
			int iBarCodeWidth = iBaseWidth * iBarCodeSize + m_iAdjustor;
			if (iBarCodeWidth >= m_iWidth) {
				m_iWidth = iBarCodeWidth;
				return iBarCodeSize;
			} else {
				int iLargerBarcodeWidth = iBaseWidth * (iBarCodeSize + 1) + m_iAdjustor;

				if (iLargerBarcodeWidth <= m_iMaxWidth) {
					iBarCodeSize = iBarCodeSize + 1;
				}
			}
		}

		m_iWidth = iBaseWidth * iBarCodeSize + m_iAdjustor;

		return iBarCodeSize;
	}

	/**
	 * Fits the size the same way as checkSize_UPC_EAN_Code93_Code128, but uses m_iMinCode128 as
	 * the lower bound.
	 */
	protected int checkSize_Code128(byte[] abyBarCodeData, int iBaseWidth) throws IllegalParameterException {
		int iBarCodeSize = (m_iWidth - m_iAdjustor)/iBaseWidth;

		if (iBarCodeSize < m_iMinCode128) {
			iBarCodeSize = m_iMinCode128;
		} else if (iBarCodeSize > m_iMax_UPC_EAN_Code93_Code128) {
			iBarCodeSize = m_iMax_UPC_EAN_Code93_Code128;
		}

		if (m_bBarcodeLargerModuleSize && iBarCodeSize < m_iMax_UPC_EAN_Code93_Code128) {
			int iBarCodeWidth = iBaseWidth * iBarCodeSize + m_iAdjustor;
			if (iBarCodeWidth >= m_iWidth) {
				m_iWidth = iBarCodeWidth;
				return iBarCodeSize;
			} else {
				int iLargerBarcodeWidth = iBaseWidth * (iBarCodeSize + 1) + m_iAdjustor;

				if (iLargerBarcodeWidth <= m_iMaxWidth) {
					iBarCodeSize = iBarCodeSize + 1;
				}
			}
		}

		m_iWidth = iBaseWidth * iBarCodeSize + m_iAdjustor;

		return iBarCodeSize;
	}

	protected int checkSize_ITF(byte[] abyBarCodeData) throws IllegalParameterException {
		int i = 0;
		// Tries sizes from the largest down and stops at the first that fits m_iWidth; if none
		// above the minimum fits, i ends at the minimum untested. With 10 digits and width 300,
		// sizes 6, 5 and 4 give 552, 453 and 354, so size 3 (276) is chosen.
		for (i = m_iMax_ITF; i > m_iMin_ITF; i--) {
			if (m_aiITF_PROP_CONST[i] + m_aiITF_PROP_WIDTH[i] * abyBarCodeData.length + m_iAdjustor <= m_iWidth) {
				break;
			}
		}

		if (m_bBarcodeLargerModuleSize && i < m_iMax_ITF) {
			int iBarCodeWidth = m_aiITF_PROP_CONST[i] + m_aiITF_PROP_WIDTH[i] * abyBarCodeData.length + m_iAdjustor;
			if (iBarCodeWidth >= m_iWidth) {
				m_iWidth = iBarCodeWidth;
				return i;
			} else {
				int iLargerBarcodeWidth = m_aiITF_PROP_CONST[i + 1] + m_aiITF_PROP_WIDTH[i + 1]
						* abyBarCodeData.length + m_iAdjustor;
				if (iLargerBarcodeWidth <= m_iMaxWidth) {
					i = i + 1;
				}
			}
		}

		m_iWidth = m_aiITF_PROP_CONST[i] + m_aiITF_PROP_WIDTH[i] * abyBarCodeData.length + m_iAdjustor;

		return i;
	}

	protected int checkSize_Codabar(byte[] abyBarCodeData) throws IllegalParameterException {
		int i = 0;
		int iBarCodeWidth = 0;

		// Uses the same downward search as ITF with the count from checkDataCodabar; "A1/2B" at
		// width 200 gives 364, 299 and 234 for sizes 6 to 4, then stops at size 3 with 182.
		for (i = m_iMax_Codabar; i > m_iMin_Codabar; i--) {
			iBarCodeWidth = m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount +
					m_aiCODABAR_PROP_NWIDE[i] * (abyBarCodeData.length - m_iWideCount) - i + m_iAdjustor;
			if (iBarCodeWidth <= m_iWidth) {
				break;
			}
		}

		if (m_bBarcodeLargerModuleSize && i < m_iMax_Codabar) {
			iBarCodeWidth = m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount +
					m_aiCODABAR_PROP_NWIDE[i] * (abyBarCodeData.length - m_iWideCount) - i + m_iAdjustor;
			if (iBarCodeWidth >= m_iWidth) {
				m_iWidth = iBarCodeWidth;
				return i;
			} else {
				int iLargerBarcodeWidth = m_aiCODABAR_PROP_MWIDE[i + 1] * m_iWideCount +
						m_aiCODABAR_PROP_NWIDE[i + 1] * (abyBarCodeData.length - m_iWideCount) - (i + 1) + m_iAdjustor;

				if (iLargerBarcodeWidth <= m_iMaxWidth) {
					i = i + 1;
				}
			}
		}

		m_iWidth = m_aiCODABAR_PROP_MWIDE[i] * m_iWideCount +
				m_aiCODABAR_PROP_NWIDE[i] * (abyBarCodeData.length - m_iWideCount) - i + m_iAdjustor;

		return i;
	}

	protected int checkSize_Code39(byte[] abyBarCodeData) throws IllegalParameterException {
		int i = 0;
		// Uses the same downward search as ITF; "ABC" at width 200 finds size 3 (222) still too
		// wide, so the loop ends at size 2 with 143, or 128 with compression.
		for (i = m_iMax_Code39; i > m_iMin_Code39; i--) {
			if (m_aiCODE39_PROP[i] * (abyBarCodeData.length + 2) - i + m_iAdjustor <= m_iWidth) {
				break;
			}
		}

		if (m_bBarcodeLargerModuleSize && i < m_iMax_Code39) {
			int iBarCodeWidth = m_aiCODE39_PROP[i] * (abyBarCodeData.length + 2) - i + m_iAdjustor;
			if (iBarCodeWidth >= m_iWidth) {
				m_iWidth = iBarCodeWidth;
				return i;
			} else {
				int iLargerBarcodeWidth = m_aiCODE39_PROP[i + 1] * (abyBarCodeData.length + 2) - (i + 1)
						+ m_iAdjustor;
				if (iLargerBarcodeWidth <= m_iMaxWidth) {
					i = i + 1;
				}
			}
		}
		m_iWidth = m_aiCODE39_PROP[i] * (abyBarCodeData.length + 2) - i + m_iAdjustor;
		return i;
	}

	protected int checkSize_Code93(byte[] abyBarCodeData) throws IllegalParameterException {
		// Adds 9 per data character plus two more, 18 per counted wide character, and 19, so "AB"
		// gives 19 + 9 × 4 = 55 per module size.
		int iBaseWidth = 19 + 9 * (abyBarCodeData.length - m_iWideCount + 2) + 18 * m_iWideCount;
		return checkSize_UPC_EAN_Code93_Code128(abyBarCodeData, iBaseWidth);
	}

	protected int checkSize_Code128(byte[] abyBarCodeData) throws IllegalParameterException {
		// Adds 24 to 11 per counted symbol character, so "{Babc" (count 4) gives 68 per module
		// size.
		int iBaseWidth = 24 + 11 * m_iCode128Length;
		return checkSize_Code128(abyBarCodeData, iBaseWidth);
	}

	/**
	 * Each margin is its base times the chosen module size, taken before the Code 39 compression
	 * remap.
	 */
	protected void checkQuietZone(int LeftMarginBase, int RightMarginBase, int iWidth) {
		m_iLeftMargin = LeftMarginBase * iWidth;
		m_iRightMargin = RightMarginBase * iWidth;
	}

	protected byte[] generateCommand(byte[] abyBarCodeData, byte bySymbologyType, int iWidth) {
		byte[] abyBarCodeCommand = new byte[0];
		// Height, width, font and text position are emitted ahead of the barcode, each as GS
		// (0x1D), a command letter and one value byte.
		byte[] abyGS_h = new byte[]{0x1D, 0x68, (byte)m_iHeight};
		byte[] abyGS_w = new byte[]{0x1D, 0x77, getByWidth(iWidth)};
		byte byFont = 0x00;
		switch (m_iFont) {
			case 1:
				byFont = 0x00;
				break;
			case 2:
				byFont = 0x01;
				break;
			case 4:
				byFont = 0x02;
				break;
			case 8:
				byFont = 0x03;
				break;
			case 16:
				byFont = 0x04;
				break;
		}
		byte[] abyGS_f = new byte[]{0x1D, 0x66, byFont};
		byte byText = 0x00;
		switch (m_iText) {
			case -11:
				byText = 0x00;
				break;
			case -12:
				byText = 0x01;
				break;
			case -13:
				byText = 0x02;
				break;
		}
		byte[] abyGS_H = new byte[]{0x1D, 0x48, byText};
		// The data length goes out as one byte, which the length checks keep at 255 or below.
		byte[] abyGS_k = new byte[]{0x1D, 0x6B, bySymbologyType, (byte)abyBarCodeData.length};

		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_h);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_w);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_f);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_H);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_k);
		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);

		return abyBarCodeCommand;
	}

	/**
	 * Keeps the low eight bits of the module size, so the 100 from the Code 39 compression path
	 * passes through unchanged.
	 */
	protected byte getByWidth(int iWidth) {
		return (byte)iWidth;
	}

	/**
	 * Allocates a new array on every call and leaves both inputs unchanged.
	 */
	protected byte[] append(byte[] aby1, byte[] aby2) {
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;

		byte[] newArray = new byte[aby1_Length + aby2_Length];
		System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		return newArray;
	}
}
