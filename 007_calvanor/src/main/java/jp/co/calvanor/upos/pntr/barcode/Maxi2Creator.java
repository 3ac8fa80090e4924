/*
 * Validates MaxiCode input and builds a printer command byte sequence for it, with mode byte '2'.
 * createBarCodeCommand runs four steps in a fixed order. checkParameter checks the data length and
 * the caller-set height and width. checkSize parses the optional message header, the three-field
 * primary message and the secondary message, then overwrites width and height with 210 and 200.
 * checkQuietZone sets fixed margins, and generateCommand wraps the raw data in three headers. The
 * size and margin fields are shared state that the getters read back after a call, and
 * Maxi3Creator changes the mode and the postal-code rule by overriding.
 */
package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class Maxi2Creator implements Base2DCode {
	
	protected byte				m_iMode			= 0x02;
	/**
	 * Mode byte written as the last byte of the model header in generateCommand; subclasses
	 * replace it in their constructors.
	 */
	protected byte				m_byMode		= (byte)'2';
	/**
	 * Upper bound on the secondary message only, enforced by checkSecondaryMessage, not on the
	 * whole input.
	 */
	protected int				m_iMaxLength	= 70;
	
	protected int				m_iHeight		= 0;
	protected int				m_iWidth		= 0;
	/**
	 * Max height and width must be set before createBarCodeCommand, because checkParameter rejects
	 * any height or width above them; with the default 0 every call fails.
	 */
	protected int				m_iMaxHeight	= 0;
	protected int				m_iMaxWidth		= 0;
	protected int				m_iLeftMargin	= 0;
	protected int				m_iRightMargin	= 0;
	protected int				m_iTopMargin	= 0;
	protected int				m_iBottomMargin	= 0;
	
	public	Maxi2Creator() {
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

	public void setHeight(int iHeight) throws IllegalParameterException {		
		// Check value
		if ((iHeight < 0) && (iHeight > m_iMaxHeight)){
			throw new IllegalParameterException(1004, "height");
		}
		m_iHeight = iHeight;
	}
	
	public int getHeight() {
		return m_iHeight;
	}
	
	public void setWidth(int iWidth) throws IllegalParameterException {
		// Check value
		if ((iWidth < 0) && (iWidth > m_iMaxWidth)){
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

    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
    	byte[] abyBarCodeCommand = new byte[0];

    	// MaxiCode set height and width automatically.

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

    protected void checkParameter(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		// The whole-input limit of 1 to 138 bytes is looser than the later secondary-message
		// limit; at 138 bytes, length plus 3 is 141, so generateCommand's high length byte stays
		// 0.
		int iBarCodeDataLength = abyBarCodeData.length;
    	// Check length
    	// default length 1 - 138
        if ((iBarCodeDataLength < 1) || (iBarCodeDataLength > 138)) {
    		throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
    	}

        // Check Height
        if ((m_iHeight < 1) || (m_iHeight > m_iMaxHeight)){
			throw new IllegalParameterException(1004, "width");
		}

    	// Check Width
        if ((m_iWidth < 1) || (m_iWidth > m_iMaxWidth)){
			throw new IllegalParameterException(1004, "width");
		}
    }

    protected void checkSize(byte[] abyBarCodeData) throws PrintBarCodeException {
    	// The three parsers run in sequence, each returning the tail that the next one checks; any
    	// PrintBarCodeException they throw aborts the call before width and height are changed.
    	byte[] abyPrimaryMessage = checkMessageHeader(abyBarCodeData);
    	byte[] abySecondaryMessage = checkPrimaryMessage(abyPrimaryMessage);
    	checkSecondaryMessage(abySecondaryMessage);
    	
    	// Check data
    	MaxiCodeInfo objMAXI = null;
		try {
			// MaxiCodeInfo checks the full original data, header included, with this class's mode
			// byte; its IllegalParameterException is rethrown as PrintBarCodeException, so callers
			// see one failure type for data that does not fit.
			objMAXI=new MaxiCodeInfo(abyBarCodeData, m_byMode);
			objMAXI.checkData();
		} catch (IllegalParameterException ex) {
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}
		// MaxiCode set height and width automatically.
		m_iWidth  = 210;
		m_iHeight = 200;
    }

    protected byte[] checkMessageHeader(byte[] abyBarCodeData) {
    	// BarCode Info
    	byte[] abyHeader = {'[', ')', '>', 0x1e, '0', '1', 0x1d, 0x00, 0x00};
    	boolean bHeader = false;
    	
    	byte[] abyPrimaryMessage = new byte[0];

    	// Check message header
    	if (abyBarCodeData.length >= abyHeader.length) {
    		// bHeader ends true only when all seven bytes match, because the first mismatch sets
    		// it false and breaks.
    		for (int i = 0; i < abyHeader.length - 2; i++) {
				if (abyBarCodeData[i] != abyHeader[i]) {
					bHeader = false;
					break;
				} else {
					bHeader = true;
				}
			}

    		// Exist message header
    		if (bHeader) {
    			if ((abyBarCodeData[7] >= '0') && (abyBarCodeData[7] <= '9') &&
    					(abyBarCodeData[8] >= '0') && (abyBarCodeData[8] <= '9')) {
    				// With a full nine-byte header, the primary message starts right after it, so
    				// a 20-byte input yields an 11-byte primary message; inputs shorter than nine
    				// bytes or without the header are parsed whole.
    				abyPrimaryMessage = subset(abyBarCodeData, abyHeader.length, abyBarCodeData.length);
    			} else {
    				// No primary message
    				abyPrimaryMessage = abyBarCodeData;
    			}
    		} else {
    			// No primary message
    			abyPrimaryMessage = abyBarCodeData;
    		}
    	} else {
    		// No primary message
			abyPrimaryMessage = abyBarCodeData;
		}
		return abyPrimaryMessage;
    }

    protected byte[] checkPrimaryMessage(byte[] abyPrimaryMessage) throws PrintBarCodeException {
    	// Primary Message field check
    	int iMinLength       = 6;
    	int[] aiIndex        = {0, 0, 0};
    	int iCounter         = 0;

    	// Six bytes is the shortest input that could hold three one-byte fields, each followed by
    	// a separator.
    	if (abyPrimaryMessage.length < iMinLength) {
    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
    	}

    	//----- Search FieldSeparator 0x1D
    	for(int i = 0; i < abyPrimaryMessage.length ; i++)
    	{
    		// Only the first three 0x1D bytes are recorded; any later ones stay inside the
    		// secondary message.
    		if (abyPrimaryMessage[i] == 0x1d && iCounter < 3)
    		{
    			aiIndex[iCounter] = i;
    			iCounter++;
    		}
		}
    	// Not enough FS
    	if (aiIndex[0] == 0 || aiIndex[1] == 0 || aiIndex[2] == 0) {
    		// A slot still holding 0 means fewer than three separators were found; a separator at
    		// index 0 also lands here, and an empty postal code would fail its own check anyway.
    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
    	}
        
    	//----- Check PostalCode's Form
    	byte[] abyCode_Postal = subset(abyPrimaryMessage, 0, aiIndex[0]);
    	checkPostalCode(abyCode_Postal);
		
    	//----- Check ISO's Form
    	byte[] abyCode_ISO = subset(abyPrimaryMessage, aiIndex[0]+1, aiIndex[1]);
    	if (abyCode_ISO.length < 1 || abyCode_ISO.length > 3) {
    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
    	}
    	checkDataNum(abyCode_ISO);

    	//----- Check ServiceClass's Form
        byte[] abyCode_Service = subset(abyPrimaryMessage, aiIndex[1]+1, aiIndex[2]);
        if (abyCode_Service.length < 1 || abyCode_Service.length > 3) {
    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
    	}
        checkDataNum(abyCode_Service);

    	// Everything after the third separator is returned as the secondary message, which may be
    	// empty.
    	return subset(abyPrimaryMessage, aiIndex[2]+1, abyPrimaryMessage.length);
    }

    protected void  checkPostalCode(byte[] abyCode_Postal)throws PrintBarCodeException{
    	// For this mode the postal code must be 1 to 9 ASCII digits; Maxi3Creator overrides this
    	// rule.
    	if (abyCode_Postal.length < 1 || abyCode_Postal.length > 9) {
    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
    	}
    	checkDataNum(abyCode_Postal);
    }

    protected void checkSecondaryMessage(byte[] abySecondaryMessage) throws PrintBarCodeException {
    	// An empty secondary message passes; only a length above m_iMaxLength fails.
    	if (abySecondaryMessage.length > m_iMaxLength) {
    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
    	}
    }

    protected void checkQuietZone(byte[] abyBarCodeData) {
    	// These margins are constants that do not depend on the data.
    	m_iLeftMargin        = 7;
    	m_iRightMargin       = 7;
    	m_iTopMargin         = 8;
    	m_iBottomMargin      = 8;
    }

    protected byte[] generateCommand(byte[] abyBarCodeData) {
        byte[] abyBarCodeCommand = new byte[0];
        byte[] abyModel;
        byte[] abyStoreCommand;
        byte[] abyPrint;
		int iBarCodeDataLength = abyBarCodeData.length;
		// The two length bytes split data length plus 3 into low and high parts, counting the
		// three fixed bytes after iPH in the store header; 100 data bytes give 103 and 0.
		int iPL = (iBarCodeDataLength + 3) % 256;
		int iPH = (iBarCodeDataLength + 3) / 256;

        abyModel = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)0x03, (byte)0x00, (byte)0x32, (byte)0x41, m_byMode
            };

        abyStoreCommand = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)iPL, (byte)iPH, (byte)0x32, (byte)0x50, (byte)0x30
            };

        abyPrint = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)0x03, (byte)0x00, (byte)0x32, (byte)0x51, (byte)0x30
            };

        // The order is model header, store header with the length, raw data, then print header;
        // the data is sent unchanged, including its header and separators.
        abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;
    }

    /**
     * Create array of byte part.
     * @param abyData data to extract
     * @param iBeginIndex start position of data
     * @param iEndIndex end position of data
     * @return created data
     */
    protected byte[] subset(byte[] abyData, int iBeginIndex, int iEndIndex){
    	// Copies the half-open range from iBeginIndex up to but not including iEndIndex; equal
    	// indices give an empty array, and an end before the start throws
    	// NegativeArraySizeException.
    	byte[] newArray = new byte[iEndIndex - iBeginIndex];
		for (int i = 0; i < newArray.length; i++) {
			newArray[i] = abyData[iBeginIndex + i];
		}

		return newArray;
    }

    protected void checkDataNum(byte[] abyData) throws PrintBarCodeException {
    	for (int i = 0; i < abyData.length; i++) {
    		// Accepts only ASCII '0' to '9'; an empty array passes without error.
    		if (abyData[i] < '0' || abyData[i] > '9') {
        		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        	}
		}
    }

    protected byte[] append(byte[] aby1, byte[] aby2) {
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		
		// Builds a new array on each call, so neither input is changed; generateCommand's repeated
		// calls copy the growing command once per part.
		byte[] newArray = new byte[aby1_Length + aby2_Length];
		
		System.arraycopy(aby1, 0, newArray, 0,          aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		
		return newArray;
	}
}
