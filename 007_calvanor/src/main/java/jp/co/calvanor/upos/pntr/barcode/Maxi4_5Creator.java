/*
 * Builds a MaxiCode printer command without parsing the message structure, choosing mode '4' or
 * '5' from the data length. createBarCodeCommand runs checkParameter, checkSize, checkQuietZone
 * and generateCommand in that order. checkSize writes the mode byte that generateCommand later
 * reads, and overwrites width and height with 210 and 200. Maxi6Creator extends this class and
 * overrides checkSize, so the mode byte set in its constructor is kept.
 */
package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class Maxi4_5Creator implements Base2DCode {
	
	protected byte				m_iMode			= 0x04;
	/**
	 * For this class checkSize replaces this starting mode byte on every call, so the constructor
	 * value is never sent.
	 */
	protected byte				m_byMode		= (byte)'4';
	/**
	 * Whole-data limit used by checkSize; it is tighter than the 138-byte check in checkParameter.
	 */
	protected int				m_iMaxLength	= 80;
	
	protected int				m_iHeight		= 0;
	protected int				m_iWidth		= 0;
	/**
	 * Max height and width start at 0, so they must be set before createBarCodeCommand, or
	 * checkParameter always throws.
	 */
	protected int				m_iMaxHeight	= 0;
	protected int				m_iMaxWidth		= 0;
	protected int				m_iLeftMargin	= 0;
	protected int				m_iRightMargin	= 0;
	protected int				m_iTopMargin	= 0;
	protected int				m_iBottomMargin	= 0;
	
	public	Maxi4_5Creator() {
	}

	public int getTopMargin() {
		return m_iTopMargin;
	}
	
	public int getBottomMargin() {
		return m_iBottomMargin;
	}
	
	/**
	 * Unlike setWidth, this rejects zero and negative values, so a stored height is at least 1.
	 */
	public void setHeight(int iHeight) throws IllegalParameterException {
		// Check value
		if (iHeight <= 0) {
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

	public int getLeftMargin() {
		return m_iLeftMargin;
	}
	
	public int getRightMargin() {
		return m_iRightMargin;
	}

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

    protected void checkParameter(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {
		// Height and width must already lie between 1 and their maximums here, even though
		// checkSize replaces them afterwards.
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
    	// The mode follows the length: above 80 bytes throws, 51 to 80 selects '4', and 1 to 50
    	// selects '5'; for example, 60 bytes give '4' and 50 give '5'.
    	if (abyBarCodeData.length > m_iMaxLength) {
    		throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
    	} else if (abyBarCodeData.length > 50) {
    		m_iMode = 4;
    		m_byMode = (byte)'4';
    	} else {
    		m_iMode = 5;
    		m_byMode = (byte)'5';
    	}
		// MaxiCode set height and width automatically.
		m_iWidth  = 210;
		m_iHeight = 200;
    }

    protected void checkQuietZone(byte[] abyBarCodeData) {
    	// Same constant margins as the other MaxiCode modes, independent of the data.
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
		// The length bytes carry data length plus 3; at the 80-byte limit that is 83 in the low
		// byte and 0 in the high byte.
		int iPL = (iBarCodeDataLength + 3) % 256;
		int iPH = (iBarCodeDataLength + 3) / 256;

        // m_byMode is read here after checkSize has chosen it, so calling generateCommand on its
        // own would send the value from the last check or from the constructor.
        abyModel = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)0x03, (byte)0x00, (byte)0x32, (byte)0x41, m_byMode
            };

        abyStoreCommand = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)iPL, (byte)iPH, (byte)0x32, (byte)0x50, (byte)0x30
            };

        abyPrint = new byte[] {
                (byte)0x1d, (byte)0x28, (byte)0x6b, (byte)0x03, (byte)0x00, (byte)0x32, (byte)0x51, (byte)0x30
            };

        abyBarCodeCommand = append(abyBarCodeCommand, abyModel);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);

        return abyBarCodeCommand;
    }

  protected byte[] append(byte[] aby1, byte[] aby2) {
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		
		byte[] newArray = new byte[aby1_Length + aby2_Length];
		
		System.arraycopy(aby1, 0, newArray, 0,          aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
		
		return newArray;
	}
}
