package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Builds the GS ( k byte sequence that makes the printer render a PDF417 symbol from the raw data.
 * EncodeBarcode.checkSize works out the size, so the size getters report real values only after
 * createBarCodeCommand has run.
 */
public class PDF417CreatorForMBC implements Base2DCode {

	/** Barcode height in dots. */
    protected int			m_iHeight            = 0;
    /** Barcode width in dots. */
    protected int			m_iWidth	         = 0;
    /** Maximum barcode height. */
     protected int      m_iMaxHeight		 = 0;
    /** Maximum barcode width. */
    protected int      m_iMaxWidth		 = 0;

    /** Left quiet zone size */
    protected int			m_iLeftMargin	     = 0;
    /** Right quiet zone size */
    protected int			m_iRightMargin       = 0;
    /** Top quiet zone step size in dots */
    protected int          m_iTopMargin              = 0;
    /** Bottom quiet zone step size in dots */
    protected int          m_iBottomMargin           = 0;

    /**
     * The 17 here is the same per-column module count used in the column formula in checkSize.
     */
    protected static final int PTR_PDF_MAX_COLUMNS  = 30;  // Maximum allowed value for PDF number of columns
    protected static final int PTR_PDF_MAX_ROWS     = 90;  // Maximum allowed value for PDF number of rows
    protected static final int PTR_PDF_NUM_MODULES  = 17;  // Number of modules for EACH PDF417 row

    protected int m_iColumns = 0;
	protected int m_iRows = 0;

    /** Width module size in dots */
    protected int m_iModuleWidth        = 0;
    /** Height module size in dots */
    protected int m_iModuleHeight    = 0;

    /**
     * Use the larger barcode size.
     */
    protected boolean m_bBarcodeLargerModuleSize = false;

    //for MBC
    protected int m_iMinModuleWidth = 2;
	protected int m_iMaxModuleWidth = 8;

    /**
     * 
     * Sets the height. Not used for MBC.
     * @param iHeight height to set
     *
     */
    public void setHeight(
    	int iHeight
        ) {
    }

    /**
     * 
     * Returns the height.
     * @return the height
     *
     */
    public int getHeight() {
    	// Zero until checkSize has run; setHeight never changes it.
    	return m_iHeight;
    }

    /**
     * 
     * Sets the width.
     * @param iWidth width to set
     * @throws IllegalParameterException if the width is invalid
     *
     */
    public void setWidth(
    	int iWidth
        ) throws IllegalParameterException {
        if (!(iWidth >= 0 && iWidth <= m_iMaxWidth)) {
            throw(new IllegalParameterException(1004, "width"));
        }
        m_iWidth = iWidth;
    }

    /**
     * 
     * Returns the width.
     * @return the width
     *
     */
    public int getWidth() {
        return m_iWidth;
    }

    /**
     * 
     * Sets the maximum height.
     * @param iMaxHeight maximum height to set
     * @throws IllegalParameterException if the maximum height is negative
     *
     */
    public void setMaxHeight(
    	int iMaxHeight
        ) throws IllegalParameterException {
        // Zero is accepted; only negative values are rejected.
        if (iMaxHeight < 0) throw(new IllegalParameterException(1004, "height"));

        m_iMaxHeight = iMaxHeight;
    }

    /**
     * 
     * Sets the maximum width.
     * @param iMaxWidth maximum width to set
     * @throws IllegalParameterException if the maximum width is negative
     *
     */
    public void setMaxWidth(
    	int iMaxWidth
        ) throws IllegalParameterException {
        if (iMaxWidth < 0) throw(new IllegalParameterException(1004, "width"));

        m_iMaxWidth = iMaxWidth;
    }

    /**
     * Height of the barcode above the baseline.
     * @return Height above the baseline.
     */
    public int getAboveLine()
    {
		// The whole symbol sits below the baseline, so getBelowLine reports the full height.
		return 0;
	}

    /**
	 * Height of the barcode below the baseline.
	 *
	 * @return Height below the baseline.
	 */
	public int getBelowLine()
	{
		return getHeight();
	}

    /**
     * 
     * Returns the left margin.
     * @return left margin
     *
     */
    public int getLeftMargin() {
        return m_iLeftMargin;
    }

    /**
     * 
     * Returns the right margin.
     * @return right margin
     *
     */
    public int getRightMargin() {
        return m_iRightMargin;
    }

    /**
     * 
     * Returns the top margin.
     * @return top margin
     *
     */
    public int getTopMargin() {
        return m_iTopMargin;
    }

    /**
     * 
     * Returns the bottom margin.
     * @return bottom margin
     *
     */
    public int getBottomMargin() {
        return m_iBottomMargin;
    }

    /**
     * The order is required: checkSize sets the module width and column count that checkQuietZone
     * and generateCommand read. Any exception is thrown before command bytes are built.
     */
    public byte[] createBarCodeCommand(
    	byte[] abyBarCodeData               // barcode data
        ) throws IllegalParameterException, PrintBarCodeException {
        byte[] abyBarCodeCommand = new byte[0]; 

        // ---------------------------------
        //          Checks
        // ---------------------------------

        // Check the input data length
        checkParameter(abyBarCodeData);


        // Check the PDF417 size
        checkSize(abyBarCodeData);

        // Set the quiet zones
        checkQuietZone(abyBarCodeData);

        // Generate the barcode command
        abyBarCodeCommand = generateCommand(abyBarCodeData);

        return abyBarCodeCommand;
    }

    @Override
	public void setMinimumModuleSize(int iSize) {
    	// Zero or negative sizes leave the current width unchanged. Sizes above m_iMaxModuleWidth
    	// (8) are clamped to it.
    	if(iSize > 0) m_iModuleWidth = iSize;

    	if(iSize > m_iMaxModuleWidth) m_iModuleWidth = m_iMaxModuleWidth;
	}

	@Override
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	// ==========================================================================================
	//
	//                                    Check methods
	//
	// ==========================================================================================

	/**
	 *
	 * Checks the parameter.
	 * @param abyBarCodeData barcode data
	 * @throws PrintBarCodeException if the data length is out of range
	 *
	 */
	protected void checkParameter(
		byte[] abyBarCodeData             // barcode data
			) throws IllegalParameterException, PrintBarCodeException {

		// The upper bound 65532 keeps length + 3 within the two-byte pL/pH count sent in
		// generateCommand: 65532 + 3 = 65535 = 0xFFFF.
		int iBarCodeDataLength = abyBarCodeData.length;

		//  Check the input data length
		if (!(iBarCodeDataLength >= 1 && iBarCodeDataLength <= 65535-3)) throw(new PrintBarCodeException(1004, "\"data\" is too big to fit in the form."));
	}

	/**
	 * 
	 * Checks the size.
	 * @param abyBarCodeData barcode data
	 * @throws PrintBarCodeException if the data does not fit
	 *
	 */
	protected void checkSize( 
		byte[] abyBarCodeData               // barcode data
		) throws PrintBarCodeException 
	{

		boolean bSet = false;
		int  iColumns = 0;
		int iBarCodeWidth = 0;
		int iNumCodeWord = 0;
		int  iOrgModuleWidth = 0;

		// A module width that was never set defaults to 3 dots.
		if( m_iModuleWidth == 0)
			m_iModuleWidth = 3;
		else if (m_iModuleWidth == 1)
		{	// A module width of 1 is sized as 2, with the width doubled for the size check
			// Records the substitution so that the width is halved and the module width reset to 1
			// after sizing.
			iOrgModuleWidth = 1;
			m_iModuleWidth = 2;
			m_iWidth = m_iWidth * 2;
		}

		// Module height is fixed at 3. A row is this many module widths tall, as the row count
		// below assumes.
		m_iModuleHeight    = 3;

		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();
		bis.setType(257);
		bis.setErrCrctLvlType(1);
		bis.setErrCrctLvl(1);

		bis.setModuleWidth(m_iModuleWidth);
		bis.setModuleHeight(m_iModuleHeight);
		bis.setColumn(0);
		bis.setRow(0);
		bis.setOption(0);
		bis.setWidth(m_iWidth);
		int iRet = eb.checkSize(bis, abyBarCodeData);
		if(iRet != 0) throw(new PrintBarCodeException(1004, "\"data\" is too big to fit in the form."));

		// checkSize may change the width, height and module size, and the fields take its results.
		m_iWidth 		  = bis.getWidth();
		m_iHeight 		  = bis.getHeight();
		m_iModuleWidth 	  = bis.getModuleWidth();
		m_iModuleHeight   = bis.getModuleHeight();
		// Each row is moduleHeight * moduleWidth dots tall. A 270-dot symbol with module height 3
		// and module width 3 has 30 rows.
		m_iRows			  = m_iHeight / (m_iModuleHeight * m_iModuleWidth);
		// Width in modules, less 69 fixed modules, divided by 17 modules per data column. For
		// example, 462 dots at module width 3 gives (154 - 69) / 17 = 5 columns.
		m_iColumns   	  = (m_iWidth/m_iModuleWidth - 69) / 17;


		// Restore the original module width
		if(iOrgModuleWidth != 0)
		{
			// Rows and columns were derived at the doubled scale, where the module counts are the
			// same, so only width and module width are scaled back.
			m_iWidth = m_iWidth/2;
			m_iModuleWidth = (int)1;
		}
	}

	/**
	 * 
	 * Sets the quiet zones.
	 * @param abyBarCodeData barcode data
	 *
	 */
	protected void checkQuietZone(
		byte[] abyBarCodeData               // barcode data
			)  
	{
		// ---------------------------------
        //  Each margin is 2 module widths.
		// ---------------------------------

		// Left margin
		m_iLeftMargin = m_iModuleWidth*2;
		// Right margin
		m_iRightMargin = m_iModuleWidth*2;
		// Quiet zone step size in dots top
		m_iTopMargin  =  m_iModuleWidth * 2; 
		// Quiet zone step size in dots bottom
		m_iBottomMargin = m_iModuleWidth*2;
	}

	/**
	 * 
	 * Generates the print command.
	 * @param abyBarCodeData barcode data
	 * @return barcode command
	 *
	 */
	protected byte[] generateCommand(
		byte[] abyBarCodeData               // barcode data
			)  
	{
		byte[] abyBarCodeCommand = new byte[0]; // return value (barcode command)
		int iBarCodeDataLength = abyBarCodeData.length;
		// The count covers the data plus the three bytes after pH in the store header, low byte
		// first. 300 data bytes give 303, so pL is 47 and pH is 1.
		int iPL = (iBarCodeDataLength + 3) % 256;
		int iPH = (iBarCodeDataLength + 3) / 256;
		byte[] abyModuleWidth =  {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x43, (byte)m_iModuleWidth};    //Module Width
		byte[] abyColumns 	 =  {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x41, (byte)m_iColumns};       //Number of columns
		byte[] abyErrorCorrection = {0x1d, 0x28, 0x6b, 0x04, 0x00, 0x30, 0x45, 0x31, 0x01};  		//Error Correction Level
		byte[] abyStoreCommand	 = {0x1d, 0x28, 0x6b, (byte)iPL, (byte) iPH, 0x30, 0x50, 0x30};        //Store data
		byte[] abyPrint			 = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x30, 0x51, 0x30};        			//Print Data
        
		// Settings go first. The store header must be followed directly by exactly the counted
		// data bytes, and print comes last.
		abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
		abyBarCodeCommand = append(abyBarCodeCommand, abyColumns);
		abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
		abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
		abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

		return abyBarCodeCommand;
	}

	/**
	 * 
	 * Appends array aby2 to array aby1.
	 * @param aby1 array #1
	 * @param aby2 array #2
	 * @return array #1 + array #2
	 *
	 */
	protected byte[] append(byte[] aby1,
							byte[] aby2
							) 
	{
	 	// Returns a new array; neither input is modified.
	 	int aby1_Length = aby1.length;
	 	int aby2_Length = aby2.length;
	    byte[] newArray = new byte[aby1_Length + aby2_Length];
	    System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
	    System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
	    return newArray;
	}

	/**
	 * The remaining Base2DCode members do not apply to this symbol: setters ignore their arguments
	 * and getters return 0.
	 */
	public void setOptionalInfo(Object iaOptionalInfo)
	{
		return;
	}

	public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
		return;
	}
	public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
		return;
	}
	public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
		return;
	}
	public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
		return;
	}
	public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
		return;
	}
	public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
		return;
	}
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
		return;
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
	public void setText(int iText) throws IllegalParameterException {
		return;
	}
}
