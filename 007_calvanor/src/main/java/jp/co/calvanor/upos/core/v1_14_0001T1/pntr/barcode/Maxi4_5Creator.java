package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Builds the command for mode 4 or mode 5, chosen by data length. Unlike the mode 2 and 3
 * creators, this one parses no header or codes and only limits the total length.
 */
public class Maxi4_5Creator implements Base2DCode {

	/**
	 * These are defaults only. checkSize resets both on every call, so they reflect the last data
	 * checked.
	 */
	protected byte m_iMode			= 4;
	protected byte m_byMode			= 52;
	/**
	 * Limit for the whole data, which is tighter than the 138 allowed by checkParameter. The
	 * effective range is 1 to 80 bytes.
	 */
	protected int  m_iMaxLength	=	80;

	protected int	m_iHeight		=	0; // Barcode height
	protected int	m_iWidth			=	0; // Barcode width

	protected int	m_iMaxHeight		=	0; // Maximum barcode in height
	protected int	m_iMaxWidth		=	0; // Maximum barcode in width

	protected int	m_iLeftMargin	=	0;
	protected int	m_iRightMargin	=	0;
	protected int	m_iTopMargin		=	0;
	protected int	m_iBottomMargin	=	0;

	protected boolean m_bBarcodeLargerModuleSize = false;
	/**
	 * Get the top guide margin.
	 * @return Top guide margin
	 */
	public int getTopMargin(){ return m_iTopMargin; }

	/**
	 * Get the bottom guide margin.
	 * @return Bottom guide margin
	 */
	public int getBottomMargin(){ return m_iBottomMargin; }

	/**
	 * Set the height of the barcode.
	 * @param iHeight Barcode height
	 * @throws IllegalParameterException When the parameter is invalid
	 */
	public void setHeight( int iHeight ) throws IllegalParameterException{
		// Zero and negative heights are rejected. checkParameter additionally requires height <=
		// m_iMaxHeight.
		if( iHeight > 0 ){
			m_iHeight = iHeight;
		} else {
			throw new IllegalParameterException(
				1004, "height" );
		}

	}

	/**
	 * Get the height of the barcode.
	 * @return Barcode height
	 */
	public int getHeight(){ return m_iHeight; }

	/**
	 * Set the width of the barcode.
	 * @param iWidth Barcode width
	 * @throws IllegalParameterException When the parameter is invalid
	 */
	public void setWidth( int iWidth ) throws IllegalParameterException{

		if( (iWidth < 0) && (iWidth > m_iMaxWidth) ){
			throw new IllegalParameterException(
					1004, "width" );
		}

		m_iWidth = iWidth;
	}

	/**
	 * Get the width of the barcode.
	 * @return Barcode width
	 */
	public int getWidth(){ return m_iWidth; }

	/**
	 * Set maximum height of barcode.
	 * @param iMaxHeight Maximum barcode height
	 * @throws IllegalParameterException When the parameter is invalid
	 */
	public void setMaxHeight( int iMaxHeight ) throws IllegalParameterException{
		if( iMaxHeight >= 0 ){
			m_iMaxHeight = iMaxHeight;
		} else {
			throw new IllegalParameterException(
					1004, "height" );
		}
	}

	/**
	 * Set maximum width of barcode.
	 * @param iMaxWidth Maximum barcode width
	 * @throws IllegalParameterException When the parameter is invalid
	 */
	public void setMaxWidth( int iMaxWidth ) throws IllegalParameterException{
		if( iMaxWidth >= 0 ){
			m_iMaxWidth = iMaxWidth;
		} else {
			throw new IllegalParameterException(
					1004, "width" );
		}
	}

	/**
	 * Get the left guide margin.
	 * @return Left guide margin
	 */
	public int getLeftMargin(){ return m_iLeftMargin; }

	/**
	 * Get the right guide margin.
	 * @return Right guide margin
	 */
	public int getRightMargin(){ return m_iRightMargin; }

	/**
	 * Create command to print barcode.
	 * @param abyBarCodeData Barcode data
	 * @return Barcode print command
	 * @throws IllegalParameterException When the parameter is invalid
	 * @throws PrintBarCodeException When there is not enough space in the
	 * 		form after reserving margins
	 */
	public byte[] createBarCodeCommand( byte[] abyBarCodeData
										) throws IllegalParameterException,
												 PrintBarCodeException{
		byte[] abyBarCodeCommand = new byte[0];

		checkParameter( abyBarCodeData );

		// Runs after checkParameter validated the caller's size. It then fixes width and height at
		// 210 x 200, which later calls check against the maxima.
		checkSize( abyBarCodeData );

		checkQuietZone( abyBarCodeData );

		abyBarCodeCommand = generateCommand( abyBarCodeData );

		return abyBarCodeCommand;
	}
	/**
	 * Set the minimum module size. Not used by this creator.
	 * @param size Module size
	 */
	public void setMinimumModuleSize(int size) {
		// do nothing.		
	}

	/**
	 * Set barcode printing with priority of maximum module size.
	 * @param status print data barcode formal large
	 */
	public void setBarcodeLargerModuleSize( boolean status ) {
		m_bBarcodeLargerModuleSize = status;
	}

	/**
	 * Check barcode parameter.
	 * This method performs the following:
	 * <UL>
	 *  <LI>Barcode data
	 *  <LI>Barcode height
	 *  <LI>Barcode width
	 * </UL>
	 * @param abyBarCodeData The barcode data
	 * @throws IllegalParameterException When the parameter is invalid
	 * @throws PrintBarCodeException When the barcode requires more form space
	 * 		than available
	 */
	protected void checkParameter( byte[] abyBarCodeData ) throws IllegalParameterException,PrintBarCodeException{
		int	iBarCodeDataLength = abyBarCodeData.length;

		// Check barcode length
		if( (iBarCodeDataLength < 1) || (iBarCodeDataLength > 138) ){
			throw new PrintBarCodeException(
					1004, "\"data\" is too big to fit in the form." );
		}

		// Check height
		if( (m_iHeight < 1 ) || (m_iHeight > m_iMaxHeight ) ){
			throw new IllegalParameterException(1004, "height" );
		}

		// Check width
		if ((m_iWidth < 1) || (m_iWidth > m_iMaxWidth)) {
			throw new IllegalParameterException(1004,
					"width");
		}
	}

	protected void checkSize (byte[] abyBarCodeData) throws PrintBarCodeException {
		if ((abyBarCodeData.length) > m_iMaxLength ) {
			throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
		}

		// Longer data uses mode 4, shorter data mode 5
		if ((abyBarCodeData.length) > 50 ) {
			// 51 to 80 bytes gives mode 4. Exactly 50 bytes still gives mode 5.
			m_iMode	= 4;
			m_byMode	= 52;
		} else {
			m_iMode	= 5;
			m_byMode	= 53;
		}

		// The caller's height and width are replaced, so getBelowLine reports 200 after a
		// successful call.
		m_iWidth	= 210;
		m_iHeight	= 200;
	}
	/**
	 * Check barcode guide margins.
	 * @param abyBarCodeData The barcode data
	 */
	protected void checkQuietZone(byte[] abyBarCodeData) {
		// Set barcode guide margins
		m_iLeftMargin	= 7;
		m_iRightMargin	= 7;
		m_iTopMargin			= 8;
		m_iBottomMargin		= 8;
	}

	/**
	 * Generate the barcode command.
	 * @param abyBarCodeData The barcode data
	 * @return Barcode command
	 */
	protected byte[] generateCommand(byte[] abyBarCodeData) {
		byte[] abyBarCodeCommand	= new byte[0];

		// Calculate pL
		int iBarCodeDataLength = abyBarCodeData.length;
		// Counts the 3 bytes after pH plus the data. Example: 60 bytes gives pL = 63 and pH = 0.
		// With data capped at 80, pH stays 0.
		int iPL = (iBarCodeDataLength + 3) % 256;

		// Calculate pH
		int iPH = (iBarCodeDataLength + 3) / 256;

		// m_byMode comes from checkSize, so this must run after it: '4' (52) or '5' (53).
		byte[] abyModel = {
			0x1d, 0x28, 0x6b, 0x03, 0x00, 0x32,
			0x41, m_byMode
		};

		byte abyStoreCommand[] = {
			0x1d, 0x28, 0x6b, (byte)iPL, (byte)iPH, 0x32,
			0x50, 0x30
		};

		byte[] abyPrint = {
			0x1d, 0x28, 0x6b, 0x03, 0x00, 0x32,
			0x51, 0x30
		};

		// The model command goes first so the mode applies to the stored data and to the print.
		abyBarCodeCommand = append(abyBarCodeCommand, abyModel);

		abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);

		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);

		abyBarCodeCommand = append( abyBarCodeCommand, abyPrint );

		return abyBarCodeCommand;
	}

	/* ----------------------------------------------------------------------
	*	NAME
	*		append -	Performs a byte array concatenation.
	*
	*	DESCRIPTION
	*		Performs a byte array concatenation.
	*
	*	PARAMETERS
	*		aby1		IN:	abyteS
	*		aby2		IN:	abyteS
	*
	*	RESPONSE
	*		New array holding aby1 followed by aby2
	*
	* ---------------------------------------------------------------------- */
	protected byte[] append(
					byte[] aby1,
					byte[] aby2 )
	{

		// keep initial length
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;

		// allocate new byte array
		byte[] newArray = new byte[aby1_Length + aby2_Length];

		// send original arrays to target array
		System.arraycopy( aby1, 0, newArray, 0, aby1_Length );
		System.arraycopy( aby2, 0, newArray, aby1_Length, aby2_Length );

		return newArray;
	}

	/**
	 * Set barcode option.
	 * @param iaOptionalInfo information on barcode printing
	 */
	public void setOptionalInfo(Object iaOptionalInfo) {
		/* Nothing to do */
	}

	/**
	 * Get the below line.
	 * @return Barcode height.
	 */
	public int getBelowLine() {
		return getHeight();
	}

	/**
	 * Get the above line.
	 * @return Always 0.
	 */
	public int getAboveLine() {
		return 0;
	}

	/**
	 * Set print density for X directoin
	 * @param iPrintDPI
	 */
	public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
		/* Nothing to do */
	}

	/**
	 * Set print density for Y directoin
	 * @param iPrintDPI
	 */
	public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
		/* Nothing to do */
	}
	
	/**
	 * Set printable area width for X directoin
	 * @param iPrintArea
	 */
	public void setPrintAreaX(int iPrintArea) throws IllegalParameterException {
		/* Nothing to do */
	}
	
	/**
	 * Set printable area width for Y directoin
	 * @param iPrintArea
	 */
	public void setPrintAreaY(int iPrintArea) throws IllegalParameterException {
		/* Nothing to do */
	}
	
	/**
	 * Set hri font size
	 * @param iHRIFont
	 */
	public void setHRIFontSizeX(int iHRIFont) throws IllegalParameterException {
		/* Nothing to do */
	}
	
	/**
	 * Set hri font size
	 * @param iHRIFont
	 */
	public void setHRIFontSizeY(int iHRIFont) throws IllegalParameterException {
		/* Nothing to do */
	}
	
	/**
	 * Get hri font size.
	 * @return Always 0.
	 */
	public int getHRIFontSizeX() {
		return 0;
	}
	
	/**
	 * Get hri font size.
	 * @return Always 0.
	 */
	public int getHRIFontSizeY() {
		return 0;
	}
	
	/**
	 * Set barcode symbology type.
	 * @param iSymbologyType
	 */
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
		/* Nothing to do */
	}
	
	/**
	 * Get hri text setting.
	 * @return Always 0.
	 */
	public int getText() {
		return 0;
	}
	
	/**
	 * Set hri text. Not used by this creator.
	 * @param hriStrings hri text setting
	 */
	public void setText(int hriStrings) throws IllegalParameterException {
		/* Nothing to do */
	}

}
