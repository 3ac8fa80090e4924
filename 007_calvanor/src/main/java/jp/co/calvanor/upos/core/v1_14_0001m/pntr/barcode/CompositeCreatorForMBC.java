package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * UPOS Compound Symbol(Composite)
 */
public class CompositeCreatorForMBC extends Normal1DCodeCreator implements Base2DCodeForComposite{
    protected static final int PTR_PDF_MAX_COLUMNS	= 30;
    protected static final int PTR_PDF_MAX_ROWS		= 90;
    protected static final int PTR_PDF_NUM_MODULES	= 17;

    /**
     * Separater B1 in Composite data
     */
    protected final int	COMPOSITE_SEPARATER_1	= 0x5C;

    /**
     * Separater B2 in Composite data
     */
    protected final int	COMPOSITE_SEPARATER_2	= 0x7C;

    /**
     * Bottom Margin in Composite bar code
     */
    protected int		m_iBottomMargin			= 0;

    /**
     * Top Margin in Composite bar code
     */
    protected int		m_iTopMargin			= 0;

    /**
     * Module size
     */
    protected int		m_iModuleWidth			= 0;
    
    /**
     * Flexible font height
     */
    protected int 		m_iFontHeight_Flexible_FONTA = 16;
    protected int 		m_iFontHeight_Flexible_FONTB = 16;

	/**
     * Print Dpi X
     */
    protected int		m_iPrintDpiX			= 0;

    /**
     * Print Dpi Y
     */
    protected int		m_iPrintDpiY			= 0;

    /**
     * Print Area X
     */
    protected int		m_iPrintAreaX			= 0;

    /**
     * Print Area Y
     */
    protected int		m_iPrintAreaY			= 0;

    /**
     * Font Size X of text font
     */
    protected int		m_iHRIFontSizeX			= 0;

    /**
     * Font Size Y of text font 
     */
    protected int		m_iHRIFontSizeY			= 0;

	  /**
     * 1st bar code data
     */
    protected byte[]	m_aby1stBarCodeData		= null;

    /**
     * 2nd bar code data
     */
    protected byte[]	m_aby2ndBarCodeData		= null;
    
    protected final int UPCE11TYPECOUNT = 6; //Support EAN-UPC-E 6 pattern
    /**
     * Six rows of 11 [low, high] character ranges, used by checkParameter_UPCE for 11-digit data.
     * For example, row 0 fixes positions 0 and 3 to 7 at '0' and lets positions 1, 2, 8, 9 and 10
     * be any digit.
     */
    protected char upce11Types[][][] = 
    {{{'0','0'},{'0','9'},{'0','9'},{'0','0'},{'0','0'},{'0','0'},
	{'0','0'},{'0','0'},{'0','9'},{'0','9'},{'0','9'}},
	{{'0','0'},{'0','9'},{'0','9'},{'1','1'},{'0','0'},{'0','0'},
	{'0','0'},{'0','0'},{'0','9'},{'0','9'},{'0','9'}},
	{{'0','0'},{'0','9'},{'0','9'},{'2','2'},{'0','0'},{'0','0'},
	{'0','0'},{'0','0'},{'0','9'},{'0','9'},{'0','9'}},
	{{'0','0'},{'0','9'},{'0','9'},{'3','9'},{'0','0'},{'0','0'},
	{'0','0'},{'0','0'},{'0','0'},{'0','9'},{'0','9'}},
	{{'0','0'},{'0','9'},{'0','9'},{'0','9'},{'1','9'},{'0','0'},
	{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'0','9'}},
	{{'0','0'},{'0','9'},{'0','9'},{'0','9'},{'0','9'},{'1','9'},
	{'0','0'},{'0','0'},{'0','0'},{'0','0'},{'5','9'}}};	
	
	/**
	 * Search bounds for the module width in checkSize; the result is clamped to the maximum.
	 */
	protected int	m_iMinModuleWidth		= 2;
	protected int	m_iMaxModuleWidth		= 8;

    /**
     * It generates class that does not use anything(CompositeCreatorForMBC).
     */
    CompositeCreatorForMBC(){}
	
	
    /**
     * Upper 16 bits, e.g. 13172837 gives 201. The shift is signed, so a negative id gives a
     * negative result.
     */
    protected int HIWORD(int iSymbologyType) {
        int h = 0;
        h = (iSymbologyType & 0xffff0000) >> 16;
        return h;
    }
	
    /**
     * Lower 16 bits, e.g. 13172837 gives 101.
     */
    protected int LOWORD(int iSymbologyType) {
        int l = 0;
        l =(iSymbologyType & 0xffff);
        return l;
    }
	
	/**
	 * Acquire Bottom Margin
	 * 
	 * @return : Bottom Margin
	 */
	public int getBottomMargin() {
		return m_iBottomMargin;
	}

	/**
	 * Acquire Top Margin
	 * 
	 * @return : Top Margin
	 */
	public int getTopMargin() {
		return m_iTopMargin;
	}

	/**
	 * Create Barcode Command with specified Symbology
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : Illegal parameter
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode command
	 */
	public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		byte[] abyPDFData = new byte[0];
		byte[] abyComposiData = new byte[0];

		if (abyBarCodeData == null)
			throw new IllegalParameterException(1004, "data");

		// Separate barcode data
		m_aby1stBarCodeData = new byte[0];
		m_aby2ndBarCodeData = new byte[0];

		// Only ids whose upper 16 bits are 201 are accepted. Every id that setSymbologyType lets
		// through qualifies, e.g. 13172837 = 201 * 65536 + 101.
		switch (HIWORD(m_iSymbologyType)) {
		case 201:
			// The split must come first. checkSize, run inside each 1D creator, reads
			// m_aby1stBarCodeData as the composite message and sets the module width, width and
			// height that the PDF417 command below reuses.
			SeparateCompositeData(abyBarCodeData);
			checkParameter_PDf417(m_aby1stBarCodeData);
			switch (m_iSymbologyType) {
			case 13172837:
				abyComposiData = createBarCodeCommand_UPC_A(m_aby2ndBarCodeData);
				break;
			case 13172838:
				abyComposiData = createBarCodeCommand_UPC_E(m_aby2ndBarCodeData);
				break;
			case 13172839:
				abyComposiData = createBarCodeCommand_EAN_8(m_aby2ndBarCodeData);
				break;
			case 13172840:
				abyComposiData = createBarCodeCommand_EAN_13(m_aby2ndBarCodeData);
				break;
			case 13172867:
				abyComposiData = createBarCodeCommand_GS1(m_aby2ndBarCodeData);
				break;
			case 13172868:
				abyComposiData = createBarCodeCommand_GS1_E(m_aby2ndBarCodeData);
				break;
			case 13172869:
			case 13173245:
				abyComposiData = createBarCodeCommand_GS1_S_O(m_aby2ndBarCodeData);
				break;
			case 13172870:
			case 13173246:
				abyComposiData = createBarCodeCommand_GS_E_S(m_aby2ndBarCodeData);
				break;
			case 13173242:
				abyComposiData = createBarCodeCommand_GS1_T(m_aby2ndBarCodeData);
				break;
			case 13173243:
				abyComposiData = createBarCodeCommand_GS1_L(m_aby2ndBarCodeData);
				break;
			case 13173244:
				abyComposiData = createBarCodeCommand_GS1_S(m_aby2ndBarCodeData);
				break;
			case 13172856:
				abyComposiData = createBarCodeCommand_GS1_128(m_aby2ndBarCodeData);
				break;

			default:
				throw new IllegalParameterException(1004, "symbology");
			}
			// Append 2D barcode
			abyPDFData = createBarCodeCommand_PDF417(m_aby1stBarCodeData);
			abyBarCodeCommand = append(abyComposiData,abyPDFData);
			break;

		default:
			throw new IllegalParameterException(1004, "symbology");
		}

		return abyBarCodeCommand;
	}
	
	/**
	 * Acquire height including the HRI text
	 * 
	 * @return : Height
	 */
	public int getHeight() {
			// With HRI shown, the HRI font height plus 2 dots is added. Example: m_iHeight 100 and
			// font height 24 give 126.
			if (m_iText != -11) {
			return m_iHeight + getHRIFontSizeY() + 2;
		} else {
			return m_iHeight;
		}
	}
	


	/**
	 * Acquire Left Margin
	 * 
	 * @return : Left Margin
	 */
	public int getLeftMargin() {
		return m_iLeftMargin;
	}

	/**
	 * Acquire Right Margin
	 * 
	 * @return : Right Margin
	 */
	public int getRightMargin() {
		return m_iRightMargin;
	}

	/**
	 * Acquire width
	 * 
	 * @return : Width
	 */
	public int getWidth() {
		return m_iWidth;
	}

	/**
	 * Setting of height
	 * 
	 * @param height
	 *            : height
	 */
	public void setHeight(int height) throws IllegalParameterException {
		// Bounded by the current maximum, so setMaxHeight must be called first.
		if ((0 <= height) && (height <= m_iMaxHeight)) {
			m_iHeight = height;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	/**
	 * Setting of max height
	 * 
	 * @param maxHeight
	 *            : max height
	 */
	public void setMaxHeight(int maxHeight) throws IllegalParameterException {
		if (maxHeight >= 0) {
			m_iMaxHeight = maxHeight;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	/**
	 * Setting of Max width
	 * 
	 * @param maxWidth
	 *            : Max width
	 */
	public void setMaxWidth(int maxWidth) throws IllegalParameterException {
		if (maxWidth >= 0) {
			m_iMaxWidth = maxWidth;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}

	/**
	 * Setting of Minimum Module Size
	 * 
	 * @param size
	 *            : Module Size
	 */
	public void setMinimumModuleSize(int size) {
		// No range check here; checkSize starts its search from this value.
		m_iMinModuleWidth = size;	
	}

	/**
	 * Setting of width
	 * 
	 * @param width
	 *            : width
	 */
	public void setWidth(int width) throws IllegalParameterException {
		// Bounded by the current maximum, so setMaxWidth must be called first.
		if ((0 <= width) && (width <= m_iMaxWidth)) {
			m_iWidth = width;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}

	/**
	 * Acquire font height
	 * 
	 * @param iFontType
	 *            : Font Type
	 * @return : font height
	 */
	public int getFontHeight(int iFontType) {
		// Always 0, whatever the font type.
		return 0;
	}
	
	/**
	 * Setting of Font
	 * 
	 * @param iFont
	 */
	public void setFont(int iFont) throws IllegalParameterException {
		// Only a single flag of 1, 2, 4, 8 or 16 is accepted; combinations are refused.
		if (iFont != 1
				&& iFont != 2
				&& iFont != 4
				&& iFont != 8
				&& iFont != 16)
			throw new IllegalParameterException(-1004, "Can't use the font type.");
		m_iFont = iFont;
	}

	/**
	 * Setting of Symbology Type
	 * 
	 * @param iSymbologyType
	 */
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
		if (iSymbologyType != 13172839
		 && iSymbologyType != 13172840
		 && iSymbologyType != 13172837 
		 && iSymbologyType != 13172838 
		 && iSymbologyType != 13172867
		 && iSymbologyType != 13173242
		 && iSymbologyType != 13173244
		 && iSymbologyType != 13173245
		 && iSymbologyType != 13172869
		 && iSymbologyType != 13173243
		 && iSymbologyType != 13172868
		 && iSymbologyType != 13173246
		 && iSymbologyType != 13172870
		 && iSymbologyType != 13172856)
			throw new IllegalParameterException(1004, "symbology");
		
		// Every accepted id resets m_iText to -11; the five ids below also zero both HRI font
		// sizes.
		m_iSymbologyType = iSymbologyType;

		// For GS1 variant codes, set defaults:
		switch (m_iSymbologyType) {
		case 13172869:
		case 13172870:
		case 13173244:
		case 13173245:
		case 13173246:
			m_iText = -11;
			m_iHRIFontSizeX = 0;
			m_iHRIFontSizeY = 0;
			break;
		default:
			m_iText = -11;
			break;
		}
	}

	/**
	 * Setting of Text Position
	 * 
	 * @param iText
	 */
	public void setText(int iText) throws IllegalParameterException {
		// -12 and -13 are both stored as -13, except for the five ids below, which stay at -11 and
		// so never show HRI text.
		if (iText == -11)
			m_iText = -11;
		else if (iText == -12 || iText == -13) {
			switch (m_iSymbologyType) {
			case 13172869:
			case 13172870:
			case 13173244:
			case 13173245:
			case 13173246:
				m_iText = -11;
				break;
			default:
				m_iText = -13;
				break;
			}
		} else {
			throw new IllegalParameterException(1004, "textPosition");
		}
	}
	
	/**
	 * Setting of PrintDpiX
	 * 
	 * @param iPrintDpi
	 */
	public void setPrintDpiX(int iPrintDpi) throws IllegalParameterException {
		if (iPrintDpi < 0)
			throw new IllegalParameterException(1004, "PrintDpiX");
		m_iPrintDpiX = iPrintDpi;
	}

	/**
	 * Setting of PrintDpiY
	 * 
	 * @param iPrintDpi
	 */
	public void setPrintDpiY(int iPrintDpi) throws IllegalParameterException {
		if (iPrintDpi < 0)
			throw new IllegalParameterException(1004, "PrintDpiY");
		m_iPrintDpiY = iPrintDpi;
	}

	/**
	 * Setting of PrintAreaX
	 * 
	 * @param iPrintArea
	 */
	public void setPrintAreaX(int iPrintArea) throws IllegalParameterException {
		if (iPrintArea < 0)
			throw new IllegalParameterException(1004, "PrintAreaX");
		m_iPrintAreaX = iPrintArea;
	}

	/**
	 * Setting of PrintAreaY
	 * 
	 * @param iPrintArea
	 */
	public void setPrintAreaY(int iPrintArea) throws IllegalParameterException {
		if (iPrintArea < 0)
			throw new IllegalParameterException(1004, "PrintAreaY");
		m_iPrintAreaY = iPrintArea;
	}
	
	/**
	 * This method sets the horizontal size of the HRI characters in a barcode.
	 * 
	 * @param iFontSize
	 *            : Horizontal size of HRI character
	 */
	public void setHRIFontSizeX(int iFontSize) throws IllegalParameterException {
		if (iFontSize < 0) {
			throw new IllegalParameterException(1004, "HRIFontSizeX");
		}
		// For these five ids the size is forced to 0 after the sign check.
		switch (m_iSymbologyType) {
		case 13172869:
		case 13172870:
		case 13173244:
		case 13173245:
		case 13173246:
			m_iHRIFontSizeX = 0;
			break;
		default:
			m_iHRIFontSizeX = iFontSize;
			break;
		}
	}

	/**
	 * This method sets the vertical size of the HRI characters in a barcode.
	 * 
	 * @param iFontSize
	 *            : Vertical size of the HRI character
	 */
	public void setHRIFontSizeY(int iFontSize) throws IllegalParameterException {
		if (iFontSize < 0) {
			throw new IllegalParameterException(1004, "HRIFontSizeY");
		}
		// For these five ids the size is forced to 0 after the sign check.
		switch (m_iSymbologyType) {
		case 13172869:
		case 13172870:
		case 13173244:
		case 13173245:
		case 13173246:
			m_iHRIFontSizeY = 0;
			break;
		default:
			m_iHRIFontSizeY = iFontSize;
			break;
		}
	}
	
	/**
	 * This method sets the vertical size of the FlexibleFontA characters in a barcode.
	 * 
	 * @param iFontSize
	 *            : Vertical size of the FlexibleFontA character
	 */
	public void setFlexible_FONTA(int iFontSize) throws IllegalParameterException{
		// 8 to 32 inclusive. Out of range throws and keeps the old value.
		if ( 8 <= iFontSize && iFontSize <= 32 ){
			m_iFontHeight_Flexible_FONTA = iFontSize;
		}
		else {
			throw new IllegalParameterException(1004, "Flexible_FONTA");
		}
		
	}
	
	/**
	 * This method sets the vertical size of the FlexibleFontB characters in a barcode.
	 * 
	 * @param iFontSize
	 *            : Vertical size of the FlexibleFontB character
	 */
	public void setFlexible_FONTB(int iFontSize) throws IllegalParameterException{
		if ( 8 <= iFontSize && iFontSize <= 32 ){
			m_iFontHeight_Flexible_FONTB = iFontSize;
		}
		else {
			throw new IllegalParameterException(1004, "Flexible_FONTB");
		}
		
	}	
	

	/**
	 * Separate Composite Data
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : Illegal error
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void SeparateCompositeData(byte[] abyBarCodeData) throws IllegalParameterException,
			PrintBarCodeException {
		// Splits "first\|second" into the 2D part (before the separator) and the 1D part (after
		// it). Both fields are replaced, so every call overwrites the previous split.
		int iCount = 0;
		int iSeparateCount = 0;
		int iDataLenght = abyBarCodeData.length;

		// Each 0x5C 0x7C pair adds one and each 0x5C 0x5C pair adds two, and pairs may overlap, so
		// only data with exactly one 0x5C 0x7C and no doubled 0x5C gets to the split. Example:
		// "AB\|123" counts 1 and passes; "A\\B\|123" counts 3 and is rejected.
		for (iCount = 0; iCount < iDataLenght; iCount++) {
			if ((iCount + 1) < iDataLenght) {
				if (abyBarCodeData[iCount] == COMPOSITE_SEPARATER_1 && abyBarCodeData[iCount + 1] == COMPOSITE_SEPARATER_2) {
					iSeparateCount++;
				} else if (abyBarCodeData[iCount] == COMPOSITE_SEPARATER_1 && abyBarCodeData[iCount + 1] == COMPOSITE_SEPARATER_1) {
					iSeparateCount = iSeparateCount + 2;
				}
			}
		}

		if (iSeparateCount != 1)
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

		// The count above guarantees that one separator exists, so this scan always breaks before
		// iCount + 1 can run past the end.
		for (iCount = 0; iCount < iDataLenght; iCount++) {
			if (abyBarCodeData[iCount] == COMPOSITE_SEPARATER_1 && abyBarCodeData[iCount + 1] == COMPOSITE_SEPARATER_2) {
				break;
			}
		}

		// The separator's two bytes belong to neither part. Example: the 7-byte "AB\|123" gives
		// iCount 2, a 2-byte first part and a 3-byte second part.
		m_aby1stBarCodeData = new byte[iCount];
		m_aby2ndBarCodeData = new byte[iDataLenght - iCount - 2];

		int iBarCode = 0;
		int nIndex = iCount + 2;

		for (int i = 0; i < iCount; i++) {
			if ((i + 1) < iCount && abyBarCodeData[i] == COMPOSITE_SEPARATER_1 && abyBarCodeData[i + 1] == COMPOSITE_SEPARATER_1) {
				i++;
			}
			m_aby1stBarCodeData[iBarCode] = abyBarCodeData[i];
			iBarCode++;
		}

		iBarCode = 0;

		for (int j = nIndex; j < abyBarCodeData.length; j++) {
			if ((j + 1) < abyBarCodeData.length && abyBarCodeData[j] == COMPOSITE_SEPARATER_1 && abyBarCodeData[j + 1] == COMPOSITE_SEPARATER_1) {
				j++;
			}
			m_aby2ndBarCodeData[iBarCode] = abyBarCodeData[j];

			iBarCode++;
		}
	}

	/**
	 * Create Barcode Command in case of PDF417 (2D)
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_PDF417(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		// Type 0x31 marks the 2D part, which makes generateCommand_GS1 append the print request.
		byte bType = 0x31;
		byte bSimbol = 0x41;

		// Margins equal one module. This runs after the 1D checkSize, so it uses the final module
		// width.
		checkQuietZone();
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of EAN_8 (1D)
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_EAN_8(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bType = 0x30;
		byte bSimbol = 0x41;
		int iBaseWidth = 67;
		int LeftMarginBase = 7;
		int RightMarginBase = 7;

		checkHeightWidth();
		checkLength(abyBarCodeData.length, 7, 7);
		checkDataNum(abyBarCodeData);
		checkSize();
		iWidth = m_iModuleWidth;
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of EAN_13 (1D)
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_EAN_13(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bType = 0x30;
		byte bSimbol = 0x42;
		int iBaseWidth = 95;
		int LeftMarginBase = 11;
		int RightMarginBase = 7;

		checkHeightWidth();
		checkLength(abyBarCodeData.length, 12, 12);
		checkDataNum(abyBarCodeData);
		checkSize();
		iWidth = m_iModuleWidth;
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of UPC_A (1D)
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_UPC_A(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bType = 0x30;
		byte bSimbol = 0x43;
		int iBaseWidth = 95;
		int iLeftMarginBase = 11;
		int iRightMarginBase = 7;

		checkHeightWidth();
		checkLength(abyBarCodeData.length, 11, 11);
		checkDataNum(abyBarCodeData);
		checkSize();
		iWidth = m_iModuleWidth;
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of UPC_E (1D)
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_UPC_E(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		int iWidth = 0;
		byte bType = 0x30;
		byte bSimbol = 0x44;
		int iBaseWidth = 51;
		int LeftMarginBase = 11;
		int RightMarginBase = 7;

		checkHeightWidth();
		// Eleven digits must start with '0' and switch the symbol byte to 0x45; six digits keep
		// 0x44.
		if (abyBarCodeData.length == 11) {
			if (abyBarCodeData[0] != 0x30) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
			bSimbol = 0x45;
		}

		if((abyBarCodeData.length != 6) && (abyBarCodeData.length != 11))
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

		checkParameter_UPCE(abyBarCodeData);
		checkSize();
		iWidth = m_iModuleWidth;
		checkQuietZone(LeftMarginBase, RightMarginBase, iWidth);
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of GS1
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_GS1(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		byte bType = 0x30;
		byte bSimbol = 0x46;

		checkParameter_GS1(abyBarCodeData);
		checkSize();
		// checkSize must run before this, since the margins copy the module width it chooses.
		checkQuietZone();
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of GS1_T
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_GS1_T(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		byte bType = 0x30;
		byte bSimbol = 0x47;

		checkParameter_GS1(abyBarCodeData);
		checkSize();
		checkQuietZone();
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of GS1_S
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_GS1_S(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		byte bType = 0x30;
		byte bSimbol = 0x48;

		checkParameter_GS1(abyBarCodeData);
		checkSize();
		checkQuietZone();
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}
	
	/**
	 * Create Barcode Command in case of GS1_L
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_GS1_L(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		byte bType = 0x30;
		byte bSimbol = 0x4A;

		checkParameter_GS1_L(abyBarCodeData);
		checkSize();
		checkQuietZone();
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}
	
	/**
	 * Create Barcode Command in case of GS1_S_O
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_GS1_S_O(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		byte bType = 0x30;
		byte bSimbol = 0x49;

		checkParameter_GS1(abyBarCodeData);
		checkSize();
		checkQuietZone();
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of GS1_E
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_GS1_E(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		byte bType = 0x30;
		byte bSimbol = 0x4B;

		checkParameter_GS1_E(abyBarCodeData);
		checkSize();
		checkQuietZone();
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of GS1_E_S
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_GS_E_S(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		byte bType = 0x30;
		byte bSimbol = 0x4C;

		checkParameter_GS1_E_S(abyBarCodeData);
		checkSize();
		checkQuietZone();
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Create Barcode Command in case of GS1_128
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : check result is invalid
	 * @throws PrintBarCodeException
	 *             : check result is failure
	 * @return : Barcode Command
	 */
	protected byte[] createBarCodeCommand_GS1_128(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		byte bType = 0x30;
		byte bSimbol = 0x4D;

		checkParameter_GS1_128(abyBarCodeData);
		checkSize();
		checkQuietZone();
		abyBarCodeCommand = generateCommand_GS1(abyBarCodeData, bType, bSimbol);

		return abyBarCodeCommand;
	}

	/**
	 * Checking Height and Width
	 * 
	 * @throws IllegalParameterException
	 *             : if to check is failure, throw IllegalParameterException
	 */
	protected void checkHeightWidth() throws IllegalParameterException {
		// Only width is compared; height is not checked here.
		if (m_iWidth > m_iMaxWidth)
			throw new IllegalParameterException(1004, "width");
	}
	
	/**
	 * Checking Parameter of UPC_E
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : if to check is failure, throw IllegalParameterException
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void checkParameter_UPCE(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		// Six bytes only need checkDataNum. Eleven must match one row of upce11Types, and any
		// other length is rejected.
		if (abyBarCodeData.length != 6) {
			if (abyBarCodeData.length == 11){
				boolean bSuccess = false;
				for(int i = 0; i < UPCE11TYPECOUNT; i++){
					bSuccess = true;
					for(int x = 0; x < 11; x++){
						// A row passes only if all 11 bytes fall inside its ranges; the first
						// passing row ends the search.
						if (abyBarCodeData[x] < upce11Types[i][x][0] || abyBarCodeData[x] > upce11Types[i][x][1])
							bSuccess = false;
					}
					if(bSuccess == true){
						break;
					}
				}
				if(bSuccess == false)
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}else{
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
		}else{
			checkDataNum(abyBarCodeData);
		}
	}

	/**
	 * Checking Parameter of GS1
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : if to check is failure, throw IllegalParameterException
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void checkParameter_GS1(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {

		// Exactly 13 ASCII digits.
		if (abyBarCodeData.length != 13)
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

		if (m_iWidth > m_iMaxWidth)
			throw new IllegalParameterException(1004, "width");

		for (int i = 0; i < abyBarCodeData.length; i++) {
			if (abyBarCodeData[i] < 0x30 || abyBarCodeData[i] > 0x39)
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
	}

	/**
	 * Checking Parameter of GS1_L
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : if to check is failure, throw IllegalParameterException
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void checkParameter_GS1_L(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {

		// Exactly 13 ASCII digits, the first only '0' or '1'.
		if (abyBarCodeData.length != 13)
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

		if (m_iWidth > m_iMaxWidth)
			throw new IllegalParameterException(1004, "width");

		if (abyBarCodeData[0] != 0x30 && abyBarCodeData[0] != 0x31)
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

		for (int i = 1; i < abyBarCodeData.length; i++) {
			if (abyBarCodeData[i] < 0x30 || abyBarCodeData[i] > 0x39)
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
	}

	/**
	 * Checking Parameter of GS1_E
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : if to check is failure, throw IllegalParameterException
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void checkParameter_GS1_E(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		int i;
		int iBarCodeDataLength = abyBarCodeData.length;
		int iStart = 0;

		// 2 to 255 bytes. The first two must be digits, or '(' followed by two digits.
		if (iBarCodeDataLength < 2 || iBarCodeDataLength > 255) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		if (abyBarCodeData[0] != '(') {
			if ((abyBarCodeData[0] < '0') || ('9' < abyBarCodeData[0]))
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

			if ((abyBarCodeData[1] < '0') || ('9' < abyBarCodeData[1]))
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			iStart = 2;
		} else {
			if ((abyBarCodeData[1] < '0') || ('9' < abyBarCodeData[1]))
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

			if ((abyBarCodeData.length < 3) || (abyBarCodeData[2] < '0') || ('9' < abyBarCodeData[2]))
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			iStart = 3;
		}

		// Allowed bytes are space to '"', '%' to '?', 'A' to 'Z', '_' and 'a' to 'z'. Anything
		// else must be the pair "{1", whose second byte is skipped. A '{' as the last byte is
		// rejected.
		for (i = iStart; i < iBarCodeDataLength; i++) {
			if ((' ' <= abyBarCodeData[i] && abyBarCodeData[i] <= '"') || ('%' <= abyBarCodeData[i] && abyBarCodeData[i] <= '?')
					|| ('A' <= abyBarCodeData[i] && abyBarCodeData[i] <= 'Z') || ('_' == abyBarCodeData[i])
					|| ('a' <= abyBarCodeData[i] && abyBarCodeData[i] <= 'z')) {
			} else {
				if ((i + 1) >= iBarCodeDataLength) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}

				if ((abyBarCodeData[i] == '{') && (abyBarCodeData[i + 1] == '1')) {
					i++;
				} else {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
			}
		}
	}

	/**
	 * Checking Parameter of GS1_E_S
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : if to check is failure, throw IllegalParameterException
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void checkParameter_GS1_E_S(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		int i;
		int iBarCodeDataLength = abyBarCodeData.length;
		int iStart = 0;

		if (iBarCodeDataLength < 2 || iBarCodeDataLength > 255) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		if (abyBarCodeData[0] != '(') {
			if ((abyBarCodeData[0] < '0') || ('9' < abyBarCodeData[0]))
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

			if ((abyBarCodeData[1] < '0') || ('9' < abyBarCodeData[1]))
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			iStart = 2;
		} else {
			if ((abyBarCodeData[1] < '0') || ('9' < abyBarCodeData[1]))
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");

			if ((abyBarCodeData.length < 3) || (abyBarCodeData[2] < '0') || ('9' < abyBarCodeData[2]))
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			iStart = 3;
		}

		for (i = iStart; i < iBarCodeDataLength; i++) {
			if ((' ' <= abyBarCodeData[i] && abyBarCodeData[i] <= '"') || ('%' <= abyBarCodeData[i] && abyBarCodeData[i] <= '?')
					|| ('A' <= abyBarCodeData[i] && abyBarCodeData[i] <= 'Z') || ('_' == abyBarCodeData[i])
					|| ('a' <= abyBarCodeData[i] && abyBarCodeData[i] <= 'z')) {
			} else {
				if ((i + 1) >= iBarCodeDataLength) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}

				// Same as GS1_E, but "{(" and "{)" are also accepted as escapes.
				if (((abyBarCodeData[i] == '{') && (abyBarCodeData[i + 1] == '1')) || (abyBarCodeData[i] == '{') && (abyBarCodeData[i + 1] == '(')
						|| (abyBarCodeData[i] == '{') && (abyBarCodeData[i + 1] == ')')) {
					i++;
				} else {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
			}
		}
	}

	/**
	 * Checking Parameter of GS1_128
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws IllegalParameterException
	 *             : if to check is failure, throw IllegalParameterException
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void checkParameter_GS1_128(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		int i;
		int iBarCodeDataLength = abyBarCodeData.length;

		// 3 to 255 bytes, and lengths 3, 4 and 6 are refused as well.
		if (iBarCodeDataLength < 3 || iBarCodeDataLength > 255) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		if (iBarCodeDataLength == 3 || iBarCodeDataLength == 4 || iBarCodeDataLength == 6) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}

		for (i = 0; i < iBarCodeDataLength; i++) {
			// Bytes 0x80 and above are negative in Java, so the first test refuses them; the upper
			// test never fires for a byte.
			if (abyBarCodeData[i] < 0 || 127 < abyBarCodeData[i]) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}

			if (abyBarCodeData[i] == '{') {
				if (i >= (abyBarCodeData.length - 1)) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}

				// After '{' only '1', '3', '{', '(', ')' or '*' may follow.
				if (abyBarCodeData[i + 1] != '1' && abyBarCodeData[i + 1] != '3' && abyBarCodeData[i + 1] != '{' && abyBarCodeData[i + 1] != '('
						&& abyBarCodeData[i + 1] != ')' && abyBarCodeData[i + 1] != '*') {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}

				// An escape may not start in the first two bytes or leave exactly one byte after
				// it.
				if ((((abyBarCodeData.length - (i + 2)) == 1) || ((i < 2)))) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				// Skipping the escaped byte keeps "{{" from being read as the start of another
				// escape.
				i++;
			}
		}
	}

	/**
	 * Generate Barcode Command of GS1 in case of PDf-417
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @param bType
	 *            : Type of barcode data
	 * @param bSimbol
	 *            : Symbology
	 * 
	 * @return : Barcode command
	 */
	protected byte[] generateCommand_GS1(byte[] abyBarCodeData, byte bType, byte bSimbol) {
		byte[] abyBarCodeCommand = new byte[0];
		int iBarCodeDataLength = abyBarCodeData.length;
		// The length covers the five bytes 0x34 0x50 0x30 bType bSimbol plus the data, split into
		// low and high bytes. Example: 13 data bytes give 18, so pL 18 and pH 0; 300 bytes give
		// 305, so pL 49 and pH 1.
		int iPL = (iBarCodeDataLength + 5) % 256;
		int iPH = (iBarCodeDataLength + 5) / 256;
		// Sent only in the stacked-width command below, as the low and high bytes of m_iWidth.
		int iNL = m_iWidth % 256;
		int iNH = m_iWidth / 256;
		byte byFont = 0;

		// Conversion Font setting.
		switch (m_iFont) {
		// The five font flags 1, 2, 4, 8 and 16 become 1 to 5; any other value leaves 0.
		case 1:
			byFont = 0x01;
			break;
		case 2:
			byFont = 0x02;
			break;
		case 4:
			byFont = 0x03;
			break;
		case 8:
			byFont = 0x04;
			break;
		case 16:
			byFont = 0x05;
			break;
		default:
			break;
		}

		// Conversion location setting of HRI letters.
		switch (m_iText) {
		// With no HRI text the font byte is 0, whatever font was chosen.
		case -11:
			byFont = 0;
			break;
		default:
			break;
		}

		byte [] abyModuleWidth = {
				0x1D, 0x28, 0x6B							// GS (	k
				, 0x03, 0x00, 0x34, 0x43					// pL pH cn fn m[Module size(1D-bar code)]
				, (byte)m_iModuleWidth
				};
			
		byte [] abyMaxStacked = {
				0x1D, 0x28, 0x6B							// GS (	k
				, 0x04, 0x00, 0x34, 0x47					// Setting of Composite-Stacked
				, (byte)iNL, (byte)iNH
				};

		byte [] abyHriFont = {
				0x1D, 0x28, 0x6B							// GS (	k
				, 0x03, 0x00, 0x34, 0x48					// pL pH cn fn m[HRI font]
				, byFont
				};

		byte [] abySimbol = {
				0x1D, 0x28, 0x6B							// GS (	k
				, (byte)iPL, (byte)iPH, 0x34, 0x50, 0x30	// pL pH cn fn m[DATA]
				, bType, bSimbol
				};
					
		// Order sent: module width, optional stacked width, HRI font, data header, then the raw
		// data.
		abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
		// Only the GS_E_S path uses 0x4C, so only it sends the stacked width.
		if(bSimbol  == (byte)0x4C){		//If Composite-Stacked is set.
			abyBarCodeCommand = append(abyBarCodeCommand, abyMaxStacked);
		}
		abyBarCodeCommand = append(abyBarCodeCommand, abyHriFont);
		abyBarCodeCommand = append(abyBarCodeCommand, abySimbol);
		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);	

		// Only the PDF417 path uses type 0x31, so the print request is sent once, after the 2D
		// data that createBarCodeCommand appends last.
		if (bType == 0x31) {
			// Print Command.
			byte[] abyPrint = { 0x1D, 0x28, 0x6B, // GS ( k
					0x03, 0x00, 0x34, 0x51, 0x30 // pL pH cn fn
			};
			abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);
		}

		return abyBarCodeCommand;
	}

	/**
	 * Checking Parameter of PDF417
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void checkParameter_PDf417(byte[] abyBarCodeData) throws PrintBarCodeException {
		int iBarCodeDataLength = abyBarCodeData.length;

		// 3 to 2361 bytes, all from the character set in checkDataNum_PFD417. No escapes are
		// accepted in the 2D part.
		if ((iBarCodeDataLength < 3) || (iBarCodeDataLength > 2361)) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		checkDataNum_PFD417(abyBarCodeData);
	}

	/**
	 * Checking Data Number for PFD417
	 * 
	 * @param abyBarCodeData
	 *            : barcode data
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void checkDataNum_PFD417(byte[] abyBarCodeData) throws PrintBarCodeException {
		// Same character set as the GS1 text checks, with digits inside '%' to '?'; every other
		// byte is refused.
		for (int i = 0; i < abyBarCodeData.length; i++) {
			if ((' ' <= abyBarCodeData[i] && abyBarCodeData[i] <= '"') || ('%' <= abyBarCodeData[i] && abyBarCodeData[i] <= '?')
					|| ('A' <= abyBarCodeData[i] && abyBarCodeData[i] <= 'Z') || ('_' == abyBarCodeData[i])
					|| ('a' <= abyBarCodeData[i] && abyBarCodeData[i] <= 'z')) {
			} else {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
		}
	}

	/**
	 * Checking Size of Barcode(Width or Height)
	 * 
	 * @throws IllegalParameterException
	 *             : if to check is failure, throw IllegalParameterException
	 * @throws PrintBarCodeException
	 *             : Print barcode error
	 */
	protected void checkSize() throws IllegalParameterException, PrintBarCodeException {
		// Asks EncodeBarcode for the symbol size at a fixed module width of 2 and turns it into
		// module counts. It then searches m_iMinModuleWidth..m_iMaxModuleWidth for the widest
		// module that keeps the total within m_iWidth. m_iModuleWidth, m_iWidth and m_iHeight are
		// all overwritten.
		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();
		int iSymbologyType = 0;
		// Keys are the low 16 bits of the ids that setSymbologyType accepts (13172856 gives 120,
		// 13173242 gives 506). An unlisted value leaves type 0.
		switch (m_iSymbologyType & 0xFFFF) {
		case 101:
			iSymbologyType = 0;
			break;
		case 102:
			iSymbologyType = 1;
			break;
		case 103:
			iSymbologyType = 3;
			break;
		case 104:
			iSymbologyType = 2;
			break;
		case 120:
			iSymbologyType = 9;
			break;
		case 131:
			iSymbologyType = 10;
			break;
		case 132:
			iSymbologyType = 13;
			break;
		case 133:
		case 509:
			iSymbologyType = 261;
			break;
		case 134:
		case 510:
			iSymbologyType = 262;
			break;
		case 506:
			iSymbologyType = 11;
			break;
		case 507:
			iSymbologyType = 140;
			break;
		case 508:
			iSymbologyType = 260;
			break;
		default:
			break;
		}

		bis.setType(iSymbologyType);
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);
		bis.setComposite(4);
		bis.setCompositeMsgLen(m_aby1stBarCodeData.length);
		bis.setCompositeMessage(m_aby1stBarCodeData);
		// Only this type gets a maximum width. That width is raised to at least 106, and the
		// raised value stays in m_iWidth.
		if (iSymbologyType == 262) {
			if (m_iWidth < 106) {
				m_iWidth = 106;
			}
			bis.setMaxWidth(m_iWidth);
		}

		int iRet = eb.checkSize(bis, m_aby2ndBarCodeData);
		if (iRet != 0)
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");

		int iWidth, iModuleNumber, iModuleHeightNum;
		iWidth = bis.getWidth();
		m_iModuleWidth = bis.getModuleWidth();
		// Module counts come from the probe at module width 2. Example: a reported width of 190
		// gives 95 modules.
		iModuleNumber = iWidth / m_iModuleWidth;
		iModuleHeightNum = bis.getHeight() / m_iModuleWidth;

		// Example with 95 modules and m_iWidth 400: module widths 2, 3 and 4 give 190, 285 and
		// 380. Width 5 gives 475, which overshoots, so the search steps back to 4 and the width
		// becomes 380. With m_bBarcodeLargerModuleSize set it keeps 5 instead. When the first try
		// already overshoots, the minimum is kept even though it is too wide.
		m_iModuleWidth = m_iMinModuleWidth;

		// The modules will gradually increase in the width of one dot for each
		// calculation.
		while (m_iModuleWidth <= m_iMaxModuleWidth) {
			// If the result of width is the same, the calculation will stop.
			if (m_iWidth == (iModuleNumber * m_iModuleWidth))
				break;

			if (m_iWidth >= (iModuleNumber * m_iModuleWidth))
				m_iModuleWidth++;
			else {
				// Reduce the module width size by 1 if it is not at the
				// beginning.
				if (m_iModuleWidth != m_iMinModuleWidth
						&& !m_bBarcodeLargerModuleSize)
					m_iModuleWidth--;

				break;
			}
		}
		// If every step fit, the loop leaves the width one past the maximum; this pulls it back.
		if (m_iModuleWidth > m_iMaxModuleWidth){
			m_iModuleWidth = m_iMaxModuleWidth;
		}
		// Final width and height are whole multiples of the chosen module width.
		m_iWidth = iModuleNumber * m_iModuleWidth;
		m_iHeight = iModuleHeightNum * m_iModuleWidth;

	}

	protected void checkQuietZone() {
		// All four quiet zones are one module wide, so call this only after m_iModuleWidth is
		// final.
		m_iLeftMargin = m_iModuleWidth;
		m_iRightMargin = m_iModuleWidth;
		m_iTopMargin = m_iModuleWidth;
		m_iBottomMargin = m_iModuleWidth;
	}
	
	/**
	 * It returns byte data that united two byte array data.
	 * 
	 * @param aby1
	 *            : byte array data
	 * @param aby2
	 *            : byte array data
	 * @return : aby1 + aby2
	 */
	protected byte[] append(byte[] aby1, byte[] aby2) {

		// Returns a new array and leaves both inputs unchanged. A null input throws
		// NullPointerException.
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		byte[] newArray = new byte[aby1_Length + aby2_Length];
		System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		return newArray;
	}
	@Override
	public int getAboveLine() {
		return 0;
	}

	@Override
	public int getBelowLine() {
		// With HRI shown, this adds the HRI font height on top of getHeight, which already
		// contains it. Example: 100 and 24 give 150.
		if (m_iText != -11) {
			return getHeight() + getHRIFontSizeY();
		} else {
			return getHeight();
		}
	}
}
