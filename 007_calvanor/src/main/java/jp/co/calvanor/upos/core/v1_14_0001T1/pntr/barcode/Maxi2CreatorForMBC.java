package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Builds the print command for a mode 2 symbol. The data must carry a postal code, a country code
 * and a service code, each ended by GS (0x1d), optionally after a message header. The whole data,
 * header included, is sent to the printer.
 */
public class Maxi2CreatorForMBC implements Base2DCode {

	/**
	 * m_iMode and m_byMode must change together: m_iMode goes to the encoder size check, and
	 * m_byMode (ASCII '2' = 50) becomes the mode byte of the model command. Subclasses overwrite
	 * both.
	 */
	protected byte	m_iMode			= 2;
	protected byte	m_byMode		= 50;
	/**
	 * Limit for the secondary message only (the bytes after the third GS), not for the whole data.
	 */
	protected int	m_iMaxLength	=	70;

	protected int	m_iHeight		=	0; // Barcode height
	protected int	m_iWidth		=	0; // Barcode width

	protected int	m_iMaxHeight	=	0; // Maximum barcode in height
	protected int	m_iMaxWidth		=	0; // Maximum barcode in width

	protected int	m_iLeftMargin	=	0;
	protected int	m_iRightMargin	=	0;
	protected int	m_iTopMargin	=	0;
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
	 * Set the height of the barcode.
	 * @param iHeight Barcode height
	 * @throws IllegalParameterException When the parameter is invalid
	 */
	public void setHeight( int iHeight ) throws IllegalParameterException
	{
		if( (iHeight < 0) && (iHeight > m_iMaxHeight) ){
			throw new IllegalParameterException(
					1004, "height" );
		}

		// checkParameter later requires this to be between 1 and m_iMaxHeight.
		m_iHeight = iHeight;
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
		// Zero is accepted, but checkParameter then rejects every height. Repeat calls need at
		// least 200, because checkSize leaves m_iHeight at 200.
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
		byte[] abyBarCodeCommand	= new byte[0];

		// Must run before checkSize, because it validates the caller's height and width and
		// checkSize then overwrites them with 210 x 200. On a later call those fixed values are
		// checked against the maxima.
		checkParameter( abyBarCodeData );

		checkSize( abyBarCodeData );

		// Margins are set only after all checks pass. Before the first successful call they read
		// 0.
		checkQuietZone( abyBarCodeData );

		abyBarCodeCommand = generateCommand( abyBarCodeData );

		return abyBarCodeCommand;
	}
	/**
	 * Set the minimum module size. Not used by this creator.
	 * @param iSize Module size
	 */
	public void setMinimumModuleSize(int iSize) {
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
		// Accepts 1 to 138 bytes. Null data throws NullPointerException here.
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
		BcodeInfStruct bis;
		EncodeBarcode  eb;

		// Each step parses the remainder left by the one before: header, then primary message,
		// then secondary message. Any format error stops before the encoder check.
		byte[] abyMessageHeader = checkMessageHeader(abyBarCodeData);
		byte[] abyPrimaryMessage = checkPrimaryMessage(abyMessageHeader);
		checkSecondaryMessage(abyPrimaryMessage);

		bis = new BcodeInfStruct();
		eb  = new EncodeBarcode();

		// The encoder check uses a fixed module size of 2 x 2 and a fixed resolution of 203. The
		// DPI setters have no effect on it.
		bis.setType( 259 );
		bis.setModuleWidth( 2 );
		bis.setModuleHeight( 2 );
		bis.setMode(m_iMode);
		bis.setResolution( 203 );

		int iRet = eb.checkSize(bis, abyBarCodeData);

		// Any non-zero result from the encoder counts as too big.
		if ( iRet != 0 ) {
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form." );
		}

		// Fixed symbol size
		m_iWidth	= 210;
		// The caller's height and width are replaced, so getHeight and getBelowLine report 200
		// after a successful call.
		m_iHeight	= 200;
	}

	/**
	 * Strips a 9-byte header: "[)>" RS "01" GS followed by two ASCII digits. Data without this
	 * header is returned as the same array, unchanged.
	 */
	protected byte[] checkMessageHeader(byte[] abyBarCodeData) {
		byte[] abyHeader	= {
			'[', ')', '>', 0x1e, '0', '1', 0x1d, 0x00, 0x00
		};
		boolean bHeader		= false;
		byte[] abyResponse	= new byte[0];

		if (abyBarCodeData.length >= abyHeader.length) {
			// Only the first 7 bytes are compared. The two zero slots in abyHeader stand for the
			// digits tested at indexes 7 and 8.
			for (int i = 0; i < abyHeader.length - 2; i++) {
				if (abyBarCodeData[i] != abyHeader[i]) {
					bHeader = false;
					break;
				}
				bHeader = true;
			}

			if (!(bHeader &&
				abyBarCodeData[7] >= '0' && abyBarCodeData[7] <= '9' &&
				abyBarCodeData[8] >= '0' && abyBarCodeData[8] <= '9')) {
				abyResponse	= abyBarCodeData;
			} else {
				abyResponse	= subset(abyBarCodeData, abyHeader.length, abyBarCodeData.length);
			}
		} else {
			abyResponse	= abyBarCodeData;
		}

		return abyResponse;
	}

	/**
	 * Splits postal, country and service codes at the first three GS bytes and returns what
	 * follows. Example: "12345" GS "840" GS "001" GS "ABC" returns "ABC". With nothing after the
	 * third GS, it returns an empty array.
	 */
	protected byte[] checkPrimaryMessage (byte[] abyMessageHeader) throws PrintBarCodeException {
		int MinLength = 6;
		int[] aiIndex = new int[3];
		int   iCounter = 0;

		byte[] abyCode_Postal;		// Post code
		byte[] abyCode_ISO;			// Country code
		byte[] abyCode_Service;		// Service code
		byte[] abyResponse;

		if( (!(abyMessageHeader.length >= MinLength)) ){
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal." );
		}

		// Only the first three GS positions are recorded. Any later GS stays in the returned
		// secondary message.
		for (int i = 0; i < abyMessageHeader.length; i++) {
			if (abyMessageHeader[i] == 0x1d) {
				if (iCounter < 3) {
					aiIndex[iCounter] = i;
					iCounter++;
				}
			}
		}

		// Fewer than three separators, or a separator at index 0, leaves a 0 entry and is
		// rejected.
		if( (!(aiIndex[0] != 0 && aiIndex[1] != 0 && aiIndex[2] != 0)) ){
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal." );
		}

		abyCode_Postal = subset(abyMessageHeader, 0, aiIndex[0]);
		checkPostalCode(abyCode_Postal);

		abyCode_ISO = subset(abyMessageHeader, aiIndex[0] + 1, aiIndex[1]);
		// The country code must be 1 to 3 ASCII digits. The service code below follows the same
		// rule.
		if( (!(abyCode_ISO.length >= 1 && abyCode_ISO.length <= 3)) ){
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal." );
		}
		checkDataNum(abyCode_ISO);

		abyCode_Service = subset(abyMessageHeader, aiIndex[1] + 1, aiIndex[2]);
		if( (!(abyCode_Service.length >= 1 && abyCode_Service.length <= 3)) ){
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal." );
		}
		checkDataNum(abyCode_Service);

		abyResponse = subset(abyMessageHeader, aiIndex[2] + 1, abyMessageHeader.length);

		return abyResponse;
	}

	/**
	 * Postal code of 1 to 9 ASCII digits. Maxi3CreatorForMBC overrides this rule.
	 */
	protected void checkPostalCode (byte[] abyCode_Postal) throws PrintBarCodeException {
		if( (!(abyCode_Postal.length >= 1 && abyCode_Postal.length <= 9))){
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal." );
		}
		checkDataNum(abyCode_Postal);
	}

	protected void checkSecondaryMessage (byte[] abyPrimaryMessage) throws PrintBarCodeException {

		if( (abyPrimaryMessage.length > m_iMaxLength) ){
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal." );
		}
	}
	/**
	 * Check barcode guide margins.
	 * @param abyBarCodeData The barcode data
	 */
	protected void checkQuietZone(byte[] abyBarCodeData) {
		// Set barcode guide margins
		m_iLeftMargin	= 7;
		m_iRightMargin	= 7;
		m_iTopMargin	= 8;
		m_iBottomMargin	= 8;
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
		// The length field counts the 3 bytes after pH (0x32 0x50 0x30) plus the data. Example:
		// 100 bytes gives 103, so pL = 103 and pH = 0. With at most 138 bytes, pH is 0 after
		// checkParameter. A pL above 127 still sends the right bit pattern through the byte cast.
		int iPL = (iBarCodeDataLength + 3) % 256;

		// Calculate pH
		int iPH = (iBarCodeDataLength + 3) / 256;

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

		// The model command carrying the mode byte is placed before the store and print commands,
		// and the data directly follows the store command.
		abyBarCodeCommand = append(abyBarCodeCommand, abyModel);

		abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);

		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);

		abyBarCodeCommand = append( abyBarCodeCommand, abyPrint );

		return abyBarCodeCommand;
	}

	/**
	 * Extract the subset which is from the byte array, abyData.
	 * @param abyData Byte array that should be extracted
	 * @param iBeginIndex Begin index
	 * @param iEndIndex End index.
	 * @return Byte array of the extracted subset
	 */
	protected byte[] subset(byte[] abyData, int iBeginIndex, int iEndIndex) {
		// iEndIndex is exclusive, and equal indexes give an empty array. End below begin throws
		// NegativeArraySizeException, and an end past the data throws
		// ArrayIndexOutOfBoundsException.
		byte[] newArray = new byte[iEndIndex - iBeginIndex];
		for (int i = 0; i < newArray.length; i++) {
			newArray[i] = abyData[iBeginIndex + i];
		}

		return newArray;
	}

	protected void checkDataNum (byte[] abyStringName) throws PrintBarCodeException {
		for (int i = 0; i < abyStringName.length; i++) {
			// Accepts only '0' to '9'. An empty array passes.
			if (abyStringName[i] < 48 || abyStringName[i] > 57) {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
		}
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
		// This is 200 after a successful createBarCodeCommand.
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
