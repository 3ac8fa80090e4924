package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Generates barcode (single column GS1 DataStacked barcode).
 *
 */
public class GS1DataStackedCreatorForMBC implements Base2DCode {	

	/** Bottom Margin */
	protected int m_iBottomMargin = 0;
	/** Top Margin */
	protected int m_iTopMargin = 0;
	/** actual barcode height */
	protected int m_iHeight = 0;
	/** actual barcode width */
	protected int m_iWidth = 0;
	/** Left Margin */
	protected int m_iLeftMargin = 0;
	/** Right Margin */
	protected int m_iRightMargin = 0;
	/** Max barcode height */
	protected int m_iMaxHeight = 0;
	/** Max barcode width */
	protected int m_iMaxWidth = 0;
	
	/** module width minimum value */
	protected int m_iMinModuleWidth = 2;
	/** module width maximum value */
	protected int m_iMaxModuleWidth = 8;
	/** module width */
	protected int m_iModuleWidth = 0;
	
	/** Print DPI X */
	protected int m_iPrintDpiX = 0;

	/** Print DPI Y */
	protected int m_iPrintDpiY = 0;
	
	/** Print Area X */
	protected int m_iPrintAreaX = 0;

	/** Print Area Y */
	protected int m_iPrintAreaY = 0;

	
	/**
	 * Accepted by the setters but always held at 0.
	 */
	protected int m_iHRIFontSizeX = 0;

	protected int m_iHRIFontSizeY = 0;
	
	/** symbology type */
	protected int m_iSymbologyType = 133;
	
	/** BarcodeLargerModuleSize */
	protected boolean m_bBarcodeLargerModuleSize = false;
	
	/**
	 * Gets Bottom Margin.
	 *
	 * @return  m_iBottomMargin
	 * @see Base2DCode#getBottomMargin()
	 */
	public int getBottomMargin() {
		return m_iBottomMargin;
	}
	
	/**
	 * Gets Top Margin.
	 *
	 * @return  m_iTopMargin
	 * @see Base2DCode#getTopMargin()
	 */
	public int getTopMargin() {
		return m_iTopMargin;
	}

	/**
	 * Creates the print command for the barcode.
	 *
	 * @param abyBarCodeData barcode data
	 * @return Barcode print command
	 * @throws IllegalParameterException	illegal parameter
	 * @throws PrintBarCodeException 		printer operation error 
	 * @see Base2DCode#createBarCodeCommand(byte[])
	 */
	public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		// Check parameter
		if (abyBarCodeData == null) {
			throw new IllegalParameterException(1004, "data");
		}
		
		// Each symbology has two accepted codes, and both give the same command. setSymbologyType
		// admits only these five codes, so the default branch cannot be reached unless a subclass
		// changes the field.
		switch (m_iSymbologyType) {
		case 133:
		case 509:
			abyBarCodeCommand = createBarCodeCommand_GS1_S_O(abyBarCodeData);
			break;
		case 134:
		case 510:
			abyBarCodeCommand = createBarCodeCommand_GS1_E_S(abyBarCodeData);
			break;
		case 508:
			abyBarCodeCommand = createBarCodeCommand_GS1(abyBarCodeData);
			break;
		default:
			throw new IllegalParameterException(1004, "symbology");
		}
		
		return abyBarCodeCommand;
	}
	
	/**
	 * Gets 2D Code height (Unit : dot).
	 *
	 * @return  m_iHeight
	 * @see Base2DCode#getHeight()
	 */
	public int getHeight() {
		return m_iHeight;
	}
	
	/**
	 * Gets Left Margin.
	 *
	 * @return  m_iLeftMargin
	 * @see Base2DCode#getLeftMargin()
	 */
	public int getLeftMargin() {
		return m_iLeftMargin;
	}
	
	/**
	 * Gets RIGHT Margin.
	 *
	 * @return  m_iRightMargin
	 * @see Base2DCode#getRightMargin()
	 */
	public int getRightMargin() {
		return m_iRightMargin;
	}
	
	/**
	 * Gets 2D Code width. (Unit : dot)
	 *
	 * @return  m_iWidth
	 * @see Base2DCode#getWidth()
	 */
	public int getWidth() {
		return m_iWidth;
	}
	
	/**
	 * Set 2D Code height.
	 *
	 * @param iHeight height
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setHeight(int)
	 */
	public void setHeight(int iHeight) throws IllegalParameterException {
		// The bound is the current maximum, so setMaxHeight must be called before setHeight. The
		// stored height is replaced by checkSize anyway.
		if ((0 <= iHeight) && (iHeight <= m_iMaxHeight)) {
			m_iHeight = iHeight;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}
	
	/**
	 * Set maximum height of 2D Code.
	 *
	 * @param iMaxHeight maximum Height
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setMaxHeight(int)
	 */
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
		if (iMaxHeight >= 0) {
			m_iMaxHeight = iMaxHeight;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	/**
	 * Set maximum width of 2D Code.
	 *
	 * @param iMaxWidth maximum Width
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setMaxWidth(int)
	 */
	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
		if (iMaxWidth >= 0) {
			m_iMaxWidth = iMaxWidth;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}

	/**
	 * Set minimum module width of 2D CodeSymbols.
	 *
	 * @param iMinimumModuleSize minimum module width
	 * @see Base2DCode#setMinimumModuleSize(int)
	 */
	public void setMinimumModuleSize(int iMinimumModuleSize) {
		// No range check is made. A value above m_iMaxModuleWidth makes checkSize clamp to the
		// maximum.
		m_iMinModuleWidth = iMinimumModuleSize;
	}

	/**
	 * Set printing method of 2D CodeSymbols.
	 *
	 * @param bBarcodeLargerModuleSize larger module size
	 * @see Base2DCode#setBarcodeLargerModuleSize(boolean)
	 */
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	/**
	 * Set 2D Code width.
	 *
	 * @param iWidth width
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setWidth(int)
	 */
	public void setWidth(int iWidth) throws IllegalParameterException {
		// The bound is the current maximum, so setMaxWidth must be called before setWidth. A width
		// of 0 is accepted here.
		if ((0 <= iWidth) && (iWidth <= m_iMaxWidth)) {
			m_iWidth = iWidth;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}
	
	/**
	 * Set Print DPI X.
	 * @param iPrintDpi Print DPI X
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setPrintDpiX(int)
	 */
	public void setPrintDpiX(int iPrintDpi) throws IllegalParameterException {
		if (iPrintDpi >= 0) {
			m_iPrintDpiX = iPrintDpi;
		} else {
			throw new IllegalParameterException(1004, "PrintDpiX");
		}
	}
	/**
	 * Set Print Dpi Y.
	 * @param iPrintDpi Print DPI Y
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setPrintDpiY(int)
	 */
	public void setPrintDpiY(int iPrintDpi) throws IllegalParameterException {
		if (iPrintDpi >= 0) {
			m_iPrintDpiY = iPrintDpi;
		} else {
			throw new IllegalParameterException(1004, "PrintDpiY");
		}
	}
	
	/**
	 * Set Print Area X.
	 * @param iPrintArea Print Area X
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setPrintAreaX(int)
	 */
	public void setPrintAreaX(int iPrintArea) throws IllegalParameterException {
		if (iPrintArea >= 0) {
			m_iPrintAreaX = iPrintArea;
		} else {
			throw new IllegalParameterException(1004, "PrintAreaX");
		}
	}
	
	/**
	 * Set Print Area Y.
	 * @param iPrintArea Print Area Y
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setPrintAreaY(int)
	 */
	public void setPrintAreaY(int iPrintArea) throws IllegalParameterException {
		if (iPrintArea >= 0) {
			m_iPrintAreaY = iPrintArea;
		} else {
			throw new IllegalParameterException(1004, "PrintAreaY");
		}
	}
	
	/**
	 * Set HRI font size in X-direction (always stored as 0).
	 * @param iFontSize HRI font size in X-direction
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setHRIFontSizeX(int)
	 */
	public void setHRIFontSizeX(int iFontSize) throws IllegalParameterException {
		if (iFontSize >= 0) {
			m_iHRIFontSizeX = 0;
		} else {
			throw new IllegalParameterException(1004, "HRIFontSizeX");
		}
	}
	
	/**
	 * Set HRI font size in Y-direction (always stored as 0).
	 * @param iFontSize HRI font size in Y-direction
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setHRIFontSizeY(int)
	 */
	public void setHRIFontSizeY(int iFontSize) throws IllegalParameterException {
		if (iFontSize >= 0) {
			m_iHRIFontSizeY = 0;
		} else {
			throw new IllegalParameterException(1004, "HRIFontSizeY");
		}
	}

	/**
	 * Gets HRI font size in X-direction.
	 * @return HRI font size in X-direction (always 0)
	 * @see Base2DCode#getHRIFontSizeX()
	 */
	public int getHRIFontSizeX() {
		return 0;
	}

	/**
	 * Gets HRI font size in Y-direction.
	 * @return HRI font size in Y-direction (always 0)
	 * @see Base2DCode#getHRIFontSizeY()
	 */
	public int getHRIFontSizeY() {
		return 0;
	}

	/**
	 * Sets symbology type
	 * @param iSymbologyType symbology type
	 * @throws IllegalParameterException illegal parameter
	 * @see Base2DCode#setSymbologyType(int)
	 */
	public void setSymbologyType(int iSymbologyType)
											throws IllegalParameterException {
		switch (iSymbologyType) {
		case 133:
		case 134:
		case 508:
		case 509:
		case 510:
			m_iSymbologyType = iSymbologyType;
			break;
		default:
			throw new IllegalParameterException(1004,
											"symbology");
		}
	}

	/**
	 * Creates the print command for GS1 DataStacked.
	 *
	 * @param abyBarCodeData barcode data
	 * @return Barcode print command
	 * @throws IllegalParameterException illegal parameter
	 * @throws PrintBarCodeException 	 printer operation error 
	 */
	public byte[] createBarCodeCommand_GS1(byte[] abyBarCodeData)
													throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];

		byte bSimbol = 0x48;
		
		// Order matters here. checkSize sets m_iModuleWidth and m_iWidth, and generateCommand
		// reads both, so validation and sizing must run before it.
		checkParameter(abyBarCodeData);
		checkSize(abyBarCodeData);		
		checkQuietZone(abyBarCodeData);
		
		abyBarCodeCommand = generateCommand(abyBarCodeData,bSimbol);
		
		return abyBarCodeCommand;
	}

	/**
	 * Creates the print command for GS1 DataStacked (single / omnidirectional).
	 *
	 * @param abyBarCodeData barcode data
	 * @return Barcode print command
	 * @throws IllegalParameterException illegal parameter
	 * @throws PrintBarCodeException 	 printer operation error 
	 */
	public byte[] createBarCodeCommand_GS1_S_O(byte[] abyBarCodeData)
													throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		
		byte bSimbol = 0x49;
		
		checkParameter_S(abyBarCodeData);
		checkSize(abyBarCodeData);		
		checkQuietZone(abyBarCodeData);

		abyBarCodeCommand = generateCommand(abyBarCodeData,bSimbol);
				
		return abyBarCodeCommand;
	}

	/**
	 * Creates the print command for GS1 DataStacked Expanded.
	 *
	 * @param abyBarCodeData barcode data
	 * @return Barcode print command
	 * @throws IllegalParameterException illegal parameter
	 * @throws PrintBarCodeException 	 printer operation error 
	 */
	public byte[] createBarCodeCommand_GS1_E_S(byte[] abyBarCodeData)
													throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];
		
		byte bSimbol = 0x4c;
		
		checkParameter_E_S(abyBarCodeData);
		checkSize(abyBarCodeData);		
		checkQuietZone(abyBarCodeData);

		abyBarCodeCommand = generateCommand(abyBarCodeData,bSimbol);
				
		return abyBarCodeCommand;
	}

	/**
	 * Check parameters	 
	 *
	 * @param abyBarCodeData barcode data	 
	 */
	protected void checkParameter(byte[] abyBarCodeData) 
									throws IllegalParameterException, PrintBarCodeException {

		int iBarCodeDataLength = abyBarCodeData.length;
		
		// The data must be exactly 13 ASCII digits. An empty array fails here.
		if (iBarCodeDataLength != 13) {
			throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");
		}
		
		for (int i = 0; i < iBarCodeDataLength; i++) {
			if (abyBarCodeData[i] < 0x30 || abyBarCodeData[i] > 0x39 ) {
				throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");
			} 
		}
	}

	/**
	 * Check parameters	 
	 *
	 * @param abyBarCodeData barcode data
	 */
	protected void checkParameter_S(byte[] abyBarCodeData) 
									throws IllegalParameterException, PrintBarCodeException {

		int iBarCodeDataLength = abyBarCodeData.length;
		
		if (iBarCodeDataLength != 13) {
			throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");
		}
		
		// The first digit may only be 0 or 1. The remaining 12 bytes may be any ASCII digit.
		if ((abyBarCodeData[0] != 0x30) && (abyBarCodeData[0] != 0x31) ) {
			throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");
		}
			
		for (int i = 1; i < iBarCodeDataLength; i++) {
			if (abyBarCodeData[i] < 0x30 || abyBarCodeData[i] > 0x39 ) {
				throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");
			} 
		}
		
	}

	/**
	 * Check parameters	 
	 *
	 * @param abyBarCodeData barcode data
	 */
	protected void checkParameter_E_S(byte[] abyBarCodeData) 
									throws IllegalParameterException, PrintBarCodeException {

		int iBarCodeDataLength = abyBarCodeData.length;

		// The upper limit of 255 bytes keeps the stored length within two bytes.
		if (iBarCodeDataLength < 2 || iBarCodeDataLength > 255) {
			throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");			
		}

		int i;

		// A leading '(' means the element identifier is in parentheses, so two digits must follow
		// it. Otherwise the data must start with two digits. The length check above guarantees
		// that indexes 0 and 1 exist.
		if (abyBarCodeData[0] != 0x28) {
			
			if (abyBarCodeData[0] < 0x30 || abyBarCodeData[0] > 0x39 ) {
				throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");
			}

			if (abyBarCodeData[1] < 0x30 || abyBarCodeData[1] > 0x39 ) {
				throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");
			}

			i = 2;
		} else {
		
			if (abyBarCodeData[1] < 0x30 || abyBarCodeData[1] > 0x39 ) {
				throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");
			}
			
			// Needed because a length of 2 passes the first check but has no index 2, which would
			// throw ArrayIndexOutOfBoundsException.
			if (iBarCodeDataLength < 3 || abyBarCodeData[2] < 0x30 || abyBarCodeData[2] > 0x39 ) {
				throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");
			}
			
			i = 3;
		}

		for (; i < iBarCodeDataLength; i++) {
			if ((0x20 <= abyBarCodeData[i] && abyBarCodeData[i] <= 0x22) ||
					(0x25 <= abyBarCodeData[i] && abyBarCodeData[i] <= 0x3f) ||
					(0x41 <= abyBarCodeData[i] && abyBarCodeData[i] <= 0x5a) ||
					(0x5f == abyBarCodeData[i]) ||
					(0x61 <= abyBarCodeData[i] && abyBarCodeData[i] <= 0x7a) ) {
				// in data
					
			} else {
				// otherwise only a '{' followed by '1', '(' or ')' is allowed
				if (i + 1 >= iBarCodeDataLength) {
					throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");					
				}
				
				// Only the '{' itself is tested here. The byte after it is checked again on the
				// next pass, and it passes because '1', '(' and ')' all fall in the allowed
				// ranges.
				if ((abyBarCodeData[i] == 0x7b && abyBarCodeData[i+1] == 0x31) ||
						(abyBarCodeData[i] == 0x7b && abyBarCodeData[i+1] == 0x28) ||
						(abyBarCodeData[i] == 0x7b && abyBarCodeData[i+1] == 0x29) ) {
					
				} else {
					throw new PrintBarCodeException( 1004 , "\"data\" parameter is illegal.");					
				}
			}
		}
		
	}

	/**
	 * Check quiet zone
	 *
	 * @param abyBarCodeData barcode data	 
	 */
	protected void checkQuietZone(byte[] abyBarCodeData) {
		
		// All four margins are always reset to zero whatever the data, so the getters report no
		// quiet zone after a command is built.
		m_iLeftMargin = 0;
		m_iRightMargin = 0;
		m_iTopMargin = 0;
		m_iBottomMargin = 0;

	}

	/**
	 * Barcode size check process	 
	 *
	 * @param abyBarCodeData barcode data
	 */
	protected void checkSize(byte[] abyBarCodeData)
							 throws IllegalParameterException, PrintBarCodeException {

		int iSymbologyType = 0;
		
		switch(m_iSymbologyType) {
		case 133:
		case 509:
			iSymbologyType = 261;
			break;
		case 510:
		case 134:
			iSymbologyType = 262;
			break;
		case 508:
			iSymbologyType = 260;
			break;
		default:
			break;		
		}

		// Any requested width below 106 is raised to 106 for this sizing type before sizing. The
		// raised value is kept in m_iWidth.
		if (iSymbologyType == 262 &&
				m_iWidth < 106  ) {
			// The raised width is written back, so getWidth reports at least 106 even when the
			// data fits in less.
			m_iWidth = 106;			
		}
		
		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();
		
		bis.setType(iSymbologyType);
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);
		bis.setMaxWidth(m_iWidth);
		bis.setWidth(1);
		bis.setHeight(1);
		
		// A non-zero result means the data cannot be encoded within m_iWidth. The width and height
		// fields are left unchanged in that case.
		int iRet = eb.checkSize(bis, abyBarCodeData);
		
		if (iRet != 0) {
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		
		int iWidth = bis.getWidth();
		m_iModuleWidth = bis.getModuleWidth();
		// The module and row counts come from sizing at module width 2. They stay fixed while the
		// module width is varied below, so width and height scale by the same factor.
		int iModuleNumber = iWidth / m_iModuleWidth;
		int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;
		
		m_iModuleWidth = m_iMinModuleWidth;

		// The fitting loop starts at the minimum module width and grows while the symbol still
		// fits the requested width. Example: 100 modules and a requested width of 450 with a 2..8
		// range gives 2, 3, 4, 5; at 5 the width of 500 is too wide, so it steps back to 4 and the
		// width becomes 400. With m_bBarcodeLargerModuleSize set it stays at 5, so the result can
		// be wider than requested.
		while (m_iModuleWidth <= m_iMaxModuleWidth) {
			if (m_iWidth == iModuleNumber * m_iModuleWidth) {
				break;
			} else if (m_iWidth >= iModuleNumber * m_iModuleWidth) {
				m_iModuleWidth++;
			} else {
				if ((m_iModuleWidth == m_iMinModuleWidth) || (m_bBarcodeLargerModuleSize)) {
		        } else {
		            m_iModuleWidth--;
		        }
				break;
			}
		}
		// Reached when even the maximum module width is narrower than requested (the loop leaves
		// at max + 1), or when the minimum set by setMinimumModuleSize is above the maximum (the
		// loop never runs). Either way the module width is clamped to the maximum.
		if (m_iModuleWidth > m_iMaxModuleWidth) {
			m_iModuleWidth = m_iMaxModuleWidth;
		}
		
		// Overwrites the requested width and any height given to setHeight. A later call starts
		// from this fitted width as its limit, so repeated calls without resetting the width can
		// only keep it or shrink it.
		m_iWidth = iModuleNumber * m_iModuleWidth;
		m_iHeight = iModuleHeightNum * m_iModuleWidth;

	}
	
	/**
	 * Process to generate command for printer	 
	 *
	 * @param abyBarCodeData barcode data
	 * @param bSimbol symbol character 
	 */
	protected byte[] generateCommand(byte[] abyBarCodeData,byte bSimbol) {

		byte[] abyBarCodeCommand = new byte[0];
		
		int iBarCodeDataLength = abyBarCodeData.length;
		// The stored length counts the data plus 4 header bytes, split into low and high bytes.
		// Example: 13 digits give 17, so pL = 17 and pH = 0. The longest accepted data of 255
		// bytes gives 259, so pL = 3 and pH = 1.
		int iPL = (iBarCodeDataLength + 4) % 256;	
		int iPH = (iBarCodeDataLength + 4) / 256;
		int iMaxWidth = m_iWidth;
		// The fitted width is split into low and high bytes. Example: a width of 300 gives nL = 44
		// and nH = 1.
		int iNL = iMaxWidth % 256;
		int iNH = iMaxWidth / 256;
		
		// The module width is cast to a single byte. The sizing loop keeps it within the min..max
		// range.
		byte[] abyModelWidth = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x33, 0x43, (byte)m_iModuleWidth};
		byte[] abyMaxStacked = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x33, 0x47, (byte)iNL, (byte)iNH};
		byte[] abyStoreCommand = {0x1d, 0x28, 0x6b, (byte)iPL, (byte)iPH, 0x33, 0x50, 0x30, bSimbol};
		byte[] abyPrint = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x33, 0x51, 0x30};

		abyBarCodeCommand = append(abyBarCodeCommand,abyModelWidth);
		
		// The maximum width block is sent only for the expanded symbol. The other two symbols take
		// their width from the module width alone.
		if (bSimbol == 0x4C) {
			abyBarCodeCommand = append(abyBarCodeCommand,abyMaxStacked);			
		}
		abyBarCodeCommand = append(abyBarCodeCommand,abyStoreCommand);
		abyBarCodeCommand = append(abyBarCodeCommand,abyBarCodeData);
		abyBarCodeCommand = append(abyBarCodeCommand,abyPrint);
		
		return abyBarCodeCommand;	
		
	}
	
	/********************************************
	*	merge byte array
	********************************************/
	protected byte[] append(byte[] aby1, byte[] aby2) {

		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;

		// Each append allocates a new array. The inputs are left unchanged.
		byte[] newArray = new byte[aby1_Length + aby2_Length];

		System.arraycopy(aby1,0,newArray,0,aby1_Length);
		System.arraycopy(aby2,0,newArray,aby1_Length,aby2_Length);

		return newArray;
	}
        
    /**
     * Sets the additional settings (not used; does nothing).
     *
     * @param iaOptionalInfo additional information
     * @see Base2DCode#setOptionalInfo(Object)
     */
    public void setOptionalInfo(Object iaOptionalInfo) {
    }

	/**
	 * Method not used for NTV (always return "0")
	 * @see Base2DCode#getText()
	 */
	public int getText() {
		return 0;
	}

    /**
     * Method not used for NTV
     * @see Base2DCode#setText(int)
     */
	public void setText(int i) throws IllegalParameterException {

	}
	
    /**
     * Method not used for NTV (always return "0")
     * @see Base2DCode#getAboveLine()
     */
	public int getAboveLine() {
		return 0;
	}

	/**
	 * Method not used for NTV (always return "getHeight()")
	 * @see Base2DCode#getBelowLine()
	 */
	public int getBelowLine() {
		return getHeight();
	}
}
