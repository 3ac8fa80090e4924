/*
 * Fits PDF417 data to a requested width and builds the printer command for it.
 * createBarCodeCommand first checks the data length. checkSize then fixes the module size at 3,
 * picks the largest column count whose width stays within the requested width, gets the codeword
 * count from PDF417CodeInfo to derive the row count, and checks both against the limits.
 * checkQuietZone and generateCommand then use the module width and column count that checkSize
 * stored. Max width, max height and width must be set first, since checkSize reads all three and
 * replaces width and height with the computed size.
 */
package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class PDF417Creator implements Base2DCode {
	
	/**
	 * Number of modules added to the width for each data column; with the fixed 34 plus 35 modules
	 * in checkSize, it gives the width for each column count.
	 */
	protected static final int PTR_PDF_NUM_MODULES    = 17;
	/**
	 * Upper limits on the columns checkSize tries and on the rows it allows.
	 */
	protected static final int PTR_PDF_MAX_COLUMNS	= 30;
	protected static final int PTR_PDF_MAX_ROWS		= 90;

	protected	int				m_iHeight					= 0;
	protected	int				m_iWidth					= 0;
	protected	int				m_iMaxHeight				= 0;
	protected	int				m_iMaxWidth					= 0;
	protected	int				m_iLeftMargin				= 0;
	protected	int				m_iRightMargin				= 0;
	protected	int				m_iTopMargin				= 0;
	protected	int				m_iBottomMargin				= 0;
	
	/**
	 * Column count and module width chosen by checkSize and written into the command by
	 * generateCommand.
	 */
	protected	int				m_iColumns					= 0;
	protected	int				m_iRows						= 0;
	protected	int				m_iModuleWidth				= 0;
	protected	int				m_iModuleHeight				= 0;
	
	/**
	 * Constructor
	 */
	public	PDF417Creator() {
	}

	
	public int getTopMargin() {
		return m_iTopMargin;
	}
	
	public int getBottomMargin() {
		return m_iBottomMargin;
	}
	
	/**
	 * Height is computed from the row count in checkSize, so a requested height is not stored.
	 */
	public void setHeight(int iHeight) {
	}

	public int getHeight() {
		return m_iHeight;
	}

	/**
	 * The stored value is the target that checkSize fits columns under, not the final width.
	 */
	public void setWidth(int iWidth) throws IllegalParameterException {
		// Check value
		if ((m_iWidth < 0) || (m_iWidth > m_iMaxWidth)){
			throw new IllegalParameterException(1004, "width");
		}
		m_iWidth = iWidth;
	}
	
	public int getWidth() {
		return m_iWidth;
	}
	
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
		if (iMaxHeight < 0) {
			throw new IllegalParameterException(1004, "height");
		}
		m_iMaxHeight = iMaxHeight;
	}

	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
		if (iMaxWidth < 0) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iMaxWidth = iMaxWidth;
	}

	public void setMinimumModuleSize(int iSize) {
	}

	public int getLeftMargin() {
		return m_iLeftMargin;
	}
	
	public int getRightMargin() {
		return m_iRightMargin;
	}

	/**
	 * Create barcode information which sent to device.
	 * @param abyBarCodeData barcode data
	 * @return create barcode command
	 * @throws IllegalParameterException
	 * @throws PrintBarCodeException
	 */
    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		byte[] abyBarCodeCommand = new byte[0];

    	// Check parameters
    	checkParameter(abyBarCodeData); 
    	// Check Size
		checkSize(abyBarCodeData);
    	// Check QuietZone
        checkQuietZone(abyBarCodeData);
        // Generate command
        abyBarCodeCommand = generateCommand(abyBarCodeData);

        return abyBarCodeCommand;
    }

    /**
	 * Check length of barcode data
	 */
    protected void checkParameter(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		// The 65532 limit keeps data length plus 3 within 65535, so iPL and iPH in generateCommand
		// each stay within 0 to 255.
		int iBarCodeDataLength = abyBarCodeData.length;

    	// Check length
        if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 65532)) {
    		throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
    	}
    }

    /**
	 * Check size of barcode.Calculate column, line, module width & height.
	 */
    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException
    {
    	boolean bSet      = false;
    	int iColumns     = 0;  
    	int iBarCodeWidth = 0;
    	int iNumCodeWord = 0;
    	
		//Calculate module width & height
    	m_iModuleWidth=3;
    	m_iModuleHeight=3;
    	
		for(iColumns=1; iColumns<= PTR_PDF_MAX_COLUMNS; iColumns++)
		{
			// Width grows by 17 modules per column, each module 3 units wide, so the width is (69
			// + 17c) * 3: 258 for 1 column and 411 for 4 columns.
			iBarCodeWidth=(34+iColumns*PTR_PDF_NUM_MODULES+35)*m_iModuleWidth;
			if(iBarCodeWidth > m_iMaxWidth)
			{
				// Going past the maximum width steps back one column; at 1 column this leaves 0,
				// which the check below rejects.
				bSet=true;
				iBarCodeWidth -= PTR_PDF_NUM_MODULES*m_iModuleWidth;
				iColumns--;
				break;
			}	
			else if(iBarCodeWidth <= m_iWidth)
				continue;
			else
			{
				// The first width above the requested width steps back one column, but 1 column is
				// kept even when it is wider than requested. With a requested width of 400 and a
				// maximum of 600, 4 columns give 411, so 3 columns at 360 are used.
				bSet=true;
				if(iColumns != 1){
					iBarCodeWidth -= PTR_PDF_NUM_MODULES*m_iModuleWidth;
					iColumns--;
				}
				break;
			}
		}

		// If all 30 columns fit within both widths, bSet stays false and the data is rejected.
		if(bSet==false){
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		
		if (iColumns <=0){
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		//Calculate rows
		PDF417CodeInfo pdf417 = new PDF417CodeInfo();
		iNumCodeWord=pdf417.getCodeWordCount(abyBarCodeData, iColumns);
		// Rows are codewords divided by columns, rounded up: 25 codewords over 3 columns give 9
		// rows.
		m_iRows=iNumCodeWord / iColumns;
		
		if(iNumCodeWord % iColumns !=0)
			m_iRows++;
		
		if(m_iRows > PTR_PDF_MAX_ROWS)
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		
		// Each row is 3 * 3 = 9 units tall here, so 9 rows need a maximum height of at least 81.
		if(m_iRows * m_iModuleWidth * m_iModuleHeight > m_iMaxHeight)
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");

		//set width and height
		m_iWidth  = iBarCodeWidth;
		m_iHeight = m_iModuleWidth * m_iModuleHeight*m_iRows;
		
		// The column count is stored only after every check passes, so a failed call leaves the
		// previous value.
		m_iColumns  = iColumns;
    }

    /**
	 * Check quiet zone.
	 */
    protected void checkQuietZone(byte[] abyBarCodeData) {
    	// Each margin is twice the module width, which is 6 with the fixed module size of 3.
    	m_iLeftMargin        = m_iModuleWidth*2;
		m_iRightMargin       = m_iModuleWidth*2;
		m_iTopMargin         = m_iModuleWidth*2;
		m_iBottomMargin      = m_iModuleWidth*2;
    }
	
	   /**
     * Generate command byte datas to print the barcode to device.
     * @param abyBarCodeData The data encoded
     */
    protected byte[] generateCommand(byte[] abyBarCodeData) {
        byte[] abyBarCodeCommand = new byte[0];
        byte[] abyModuleWidth;
        byte[] abyColumns;
        byte[] abyErrorCorrection;
        byte[] abyStoreCommand;
        byte[] abyPrint;
		int iBarCodeDataLength = abyBarCodeData.length;
		int iPL = (iBarCodeDataLength + 3) % 256;
		int iPH = (iBarCodeDataLength + 3) / 256;


        // Module width and column count come from the last checkSize; both fit in a byte, since
        // they are at most 3 and 30.
        abyModuleWidth = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)0x03, (byte)0x00, (byte)0x30, (byte)0x43, (byte)m_iModuleWidth
            };

        abyColumns = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)0x03, (byte)0x00, (byte)0x30, (byte)0x41, (byte)m_iColumns
            };

        abyErrorCorrection = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)0x04, (byte)0x00, (byte)0x30, (byte)0x45, (byte)0x31, (byte)0x01
            };

        abyStoreCommand = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)iPL, (byte)iPH, (byte)0x30, (byte)0x50, (byte)0x30
            };

        abyPrint = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)0x03, (byte)0x00, (byte)0x30, (byte)0x51, (byte)0x30
            };

        // Parts are sent in this order: module width, columns, the error-correction block, store
        // header with the length, raw data, then print header.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModuleWidth);
        abyBarCodeCommand = append(abyBarCodeCommand, abyColumns);
        abyBarCodeCommand = append(abyBarCodeCommand, abyErrorCorrection);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;
    }

  protected byte[] append(byte[] aby1, byte[] aby2) {
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		
		// Returns a new array and leaves both inputs unchanged.
		byte[] newArray = new byte[aby1_Length + aby2_Length];
		
		System.arraycopy(aby1, 0, newArray, 0,          aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		
		return newArray;
	}
}
