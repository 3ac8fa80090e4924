package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 *  <p> The class to generate the GS1 barcode command.
 *  <p>
 *  <p> Refer to the method of this class about the GS1 barcode command generation.
 *  <p>
 *
 */
public class GS1DataCreatorForMBC implements jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.Base1DCode {
	/**
	 * Set font type
	 */
	protected int m_iFont = 0;
	
	/**
	 * Set HRI Position
	 */
	protected int m_iText = 0;

	/** 
	 * Set height of barcode
	 */
	protected int m_iHeight = 0;
	
	/** 
	 * Set width of barcode
	 */
	protected int m_iWidth = 0;
	
	/** 
	 * Set Maximum height of barcode
	 */
	protected int m_iMaxHeight = 0;
	
	/** 
	 * Set Maximum width of barcode
	 */
	protected int m_iMaxWidth = 0;
	
	/**
	 * Minimum module width
	 */
	protected int m_iMinModuleWidth = 2;

	/**
	 * Maximum module width
	 */
	protected int m_iMaxModuleWidth = 6;
	
	/** 
	 * Left margin of barcode
	 */
	protected int m_iLeftMargin = 0;
	
	/** 
	 * Right margin of barcode
	 */
	protected int m_iRightMargin = 0;
	
	/**
	 * Module width of barcode(determined automatically)
	 */
	protected int m_iModuleWidth = 0;


	/**
	 * Print Dpi X
	 */
	protected int m_iPrintDpiX = 0;
	
	/**
	 * Print Dpi Y
	 */
	protected int m_iPrintDpiY = 0;
	
	/**
	 * Print Area X
	 */
	protected int m_iPrintAreaX = 0;
	
	/**
	 * Print Area Y
	 */
	protected int m_iPrintAreaY = 0;
	
	/**
	 * HRI Font Size X
	 */
	protected int m_iHRIFontSizeX = 0;
	
	/**
	 * HRI Font Size Y
	 */
	protected int m_iHRIFontSizeY = 0;
	
	/**
	 * Barcode symbology (GS1 by default)
	 */
	protected int m_iSymbologyType = 131;
	
	/** 
	 * Large module value barCode
	 */
	protected boolean m_bBarcodeLargerModuleSize = false;
	
	/** 
	 * Encode using compressed barCode
	 */
	protected boolean m_bBarcodeCompression = false;
	
	
	
	/**
	 * <p>Get the font initial value.
	 * <p>Always returns 0.
	 * <p>
	 * @param iFontType: type of font
	 * @return iReturn: height of font
	 */
	@Override
	public int getFontHeight(int iFontType){
		// Returns 0 for every font type.
		int iReturn = 0;
		return iReturn;
	}
	
	/**
	 * <p>Set type of font.
	 * <p>
	 * @param iFont: type of font<br>
	 * 					1, 2, 4, 8 or 16<br>
	 * @throws IllegalParameterException: Unsupport value.
	 */
	@Override
	public void setFont(int iFont) throws IllegalParameterException{
		// Only these five values are accepted. generateCommand maps them to GS f values 0 to 4.
		if(iFont != 1 && iFont != 2 && iFont != 4 &&
				iFont != 8 && iFont != 16){
		    throw new IllegalParameterException(-1004, "Can't use the font type.");
		} else {
			m_iFont = iFont;
		}
	}

	
	/**
	 * <p>Set symbology of barcode.
	 * <p>The barcode data and Command are created by specified type of barcode symbology using the parameter SymbologyType.
	 * <p>
	 * @param iSymbologyType value set to SymbologyType<br>
	 * 							120 : GS1-128<br>
	 * 							131 : GS1<br>
	 * 							132 : GS1-E<br>
	 * 							506 : GS1-T<br>
	 * 							507 : GS1-L<br>
	 *
	 * @throws IllegalParameterException:  Unsupport value.
	 */
	@Override
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException{
		if(iSymbologyType != 120 &&
				iSymbologyType != 131 &&
				iSymbologyType != 132 &&
				iSymbologyType != 506 &&
				iSymbologyType != 507){
			throw new IllegalParameterException(1004, "symbology");
		}
		m_iSymbologyType = iSymbologyType;
		return;
	}

	/**
	 * <p>Set text position of barcode.
	 * <p>
	 * @param iText: text position of barcode
	 * @throws IllegalParameterException: Unsupport value.
	 */
	@Override
	public void setText(int iText) throws IllegalParameterException{
		// Only these three HRI positions are accepted. generateCommand maps them to GS H values 0
		// to 2.
		if(iText != -11 &&
			iText != -12 &&
			iText != -13){
			throw new IllegalParameterException(1004, "textPosition");
		}
		m_iText = iText;
		return;
	}

	
	/**
	 * <p>Create barcode command.
	 * <p>
	 * @param abyBarCodeData: barcode data (JIS code)
	 * @return abyBarCodeCommand: created command
	 * @throws IllegalParameterException: Unsupport value.
	 * @throws PrintBarCodeException: error in barcode data.
	 */
	@Override
	public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
		byte abyBarCodeCommand[]= new byte[0];
		if( abyBarCodeData == null ) {
			throw new IllegalParameterException(1004, "data");
		}
		// The symbology setter admits only these five values, so the default is reached only if
		// the field is written directly.
		switch(m_iSymbologyType){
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
			throw new IllegalParameterException(1004, "symbology");
		}
		
		return abyBarCodeCommand;
	}

	
	/**
	 *  <p> Get height value.
	 *  <p> 
	 * @return m_iHeight: height of barcode
	 */
	@Override
	public int getHeight(){
		return m_iHeight;
	}
	
	/**
	 *  <p> Get left margin value.
	 *  <p> 
	 * @return m_iLeftMargin: Left margin of barcode
	 */
	@Override
	public int getLeftMargin(){
		return m_iLeftMargin;
	}
	
	/**
	 *  <p> Get Right margin value.
	 *  <p> 
	 * @return m_iRightMargin: Right margin of barcode
	 */
	@Override
	public int getRightMargin(){
		return m_iRightMargin;
	}
	

	/**
	*  <p> Get width of barcode.
	*  <p>
	 * @return m_iWidth: barcode width
	 */
	@Override
	public int getWidth(){
		return m_iWidth;
	}

	
	/**
	 * <p> Set height value.
	 * <p> 
	 * @param height: height of barcode
	 * @throws IllegalParameterException: Unsupport value
	 */
	@Override
	public void setHeight(int height) throws IllegalParameterException {
		// Height is limited to 0 to 255 because it is sent as one byte in GS h.
		if(0 <= height  && height  <= 255 ) {
			m_iHeight = height;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	
	/**
	 * <p> Set Maximum height value.
	 * <p> 
	 * @param maxHeight: Maximum barcode height
	 * @throws IllegalParameterException: Unsupport value
	 */
	@Override
	public void setMaxHeight(int maxHeight) throws IllegalParameterException{
		if(maxHeight  >= 0 ) {
			m_iMaxHeight = maxHeight;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}
	
	/**
	 * <p> Set Maximum width value.
	 * <p> 
	 * @param maxWidth: Maximum barcode width
	 * @throws IllegalParameterException: Unsupport value
	 */
	@Override
	public void setMaxWidth(int maxWidth) throws IllegalParameterException{
		if(maxWidth  >= 0 ) {
			m_iMaxWidth = maxWidth;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}
	
	
	/**
	 * <p>Set the minimum size of the module of barcode set by application.
	 * <p>
	 *  @param size: the minimum size for one module.
	 */
	@Override
	public void setMinimumModuleSize(int size){
		// Not range-checked. The module width search starts here, and the clamp to
		// m_iMaxModuleWidth still applies.
		m_iMinModuleWidth = size;
		return;
	}


	/**
	 * <p> Set barcodeLargerModuleSize value.
	 * <p> 
	 * @param bBarcodeLargerModuleSize: barcodeLargerModuleSize
	 */
	@Override
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) 
	{
		this.m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}
	
	/**
	 * <p> Set barcodeCompression value.
	 * <p> 
	 * @param bBarcodeCompression: barcodeCompression
	 */
	@Override
	public void setBarcodeCompression(boolean bBarcodeCompression)
	{
		this.m_bBarcodeCompression = bBarcodeCompression;
	}


	/**
	 * <p> Set width value.
	 * <p> 
	 * @param width: width of barcode
	 * @throws IllegalParameterException: Unsupport value
	 */
	@Override
	public void setWidth(int width) throws IllegalParameterException {
		// Width is checked against m_iMaxWidth, which starts at 0. setMaxWidth must be called
		// first, or any positive width is rejected.
		if(0 <= width  && width  <= m_iMaxWidth) {
			m_iWidth = width;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}
	
	
	/**
	 * <p> Set Print Dpi X.
	 * <p>
	 * @param iPrintDpi : Print Dpi X
	 * @throws IllegalParameterException
	 */
	@Override
	public void setPrintDpiX(int iPrintDpi) throws IllegalParameterException{
		if(iPrintDpi >= 0) {
			m_iPrintDpiX = iPrintDpi;
		} else {
			throw new IllegalParameterException(1004, "PrintDpiX");
		}
	}
	
	
	/**
	 * <p> Set Print Dpi Y.
	 * <p>
	 * @param iPrintDpi : Print Dpi Y
	 * @throws IllegalParameterException
	 */
	@Override
	public void setPrintDpiY(int iPrintDpi) throws IllegalParameterException{
		if(iPrintDpi >= 0) {
			m_iPrintDpiY = iPrintDpi;
		} else {
			throw new IllegalParameterException(1004, "PrintDpiY");
		}
	}
	
	

	/**
	 * <p> Set Print Area X.
	 * <p>
	 * @param iPrintArea : Print Area X
	 * @throws IllegalParameterException
	 */
	@Override
	public void setPrintAreaX(int iPrintArea) throws IllegalParameterException{
		if(iPrintArea >= 0) {
			m_iPrintAreaX = iPrintArea;
		} else {
			throw new IllegalParameterException(1004, "PrintAreaX");
		}
	}
	


	/**
	 * <p> Set Print Area Y.
	 * <p>
	 * @param iPrintArea : Print Area Y
	 * @throws IllegalParameterException
	 */
	@Override
	public void setPrintAreaY(int iPrintArea) throws IllegalParameterException{
		if(iPrintArea >= 0) {
			m_iPrintAreaY = iPrintArea;
		} else {
			throw new IllegalParameterException(1004, "PrintAreaY");
		}
	}


	/**
	 * <p> Set HRI Font Size X.
	 * <p>
	 * @param iFontSize : HRI Font Size X
	 * @throws IllegalParameterException
	 */
	@Override
	public void setHRIFontSizeX(int iFontSize) throws IllegalParameterException{
		if(iFontSize >= 0) {
			m_iHRIFontSizeX = iFontSize;
		} else {
			throw new IllegalParameterException(1004, "HRIFontSizeX");
		}
	}
	


	/**
	 * <p> Set HRI Font Size Y.
	 * <p>
	 * @param iFontSize : HRI Font Size Y
	 * @throws IllegalParameterException
	 */
	@Override
	public void setHRIFontSizeY(int iFontSize) throws IllegalParameterException{
		if(iFontSize >= 0) {
			m_iHRIFontSizeY = iFontSize;
		} else {
			throw new IllegalParameterException(1004, "HRIFontSizeY");
		}
	}



	/**
	 * <p>Create barcode for GS1-128 
	 * <p>
	 * <p>Check the following as a parameter. @see checkParameter_GS1_128()<br>
	 * <ul>
	 *   <li>initial value is set at height and width of barcode</li>
	 *   <li>length of barcode analyzer and data</li>
	 *   <li>Correspondence with respect to data of GS1-128 </li>
	 * </ul>
	 * <p>Generate the command to output barcode using UPOS method and the actual values and arguments.<br>
	 * <p>(1)Set the parameter for height (GS h)<br>
	 * <p>(2)Set the parameter for width (GS w)<br>
	 * <p>(3)Set the parameter for font type (GS f)<br>
	 * <p>(4)Set the parameter for HRI Printing position (GS H)<br>
	 * <p>(5)Set the parameter for barcode generation start (GS k)<br>
	 * <p>After the previous, binds the parameter with your generated data, and creates <br>
	 * a command data for barcode output.
	 * <p>
	 * <p>@param abyBarCodeData :  Barcode data(JIS code)<br>
	 * <p>
	 * @return abyBarCodeCommand : Created command
	 * @throws IllegalParameterException : Unsupport value
	 * @throws PrintBarCodeException : barcode error
	 */
	protected byte[] createBarCodeCommand_GS1_128(byte abyBarCodeData[]) throws IllegalParameterException, PrintBarCodeException{
		byte abyBarCodeCommand[]= new byte[0];
		//Set the parameter to begin barcode generation
		int iWidth = 0;					//Module width
		byte bySymbologyType = 74;		//Barcode symbology
		int iLeftMarginBase = 11;		//Left margin  minimum value
		int iRightMarginBase = 7;		//Right margin  minimum value

		//A check of parameter
		checkParameter_GS1_128(abyBarCodeData);

		// checkParameter_GS1_128 must run first. checkSize_128 overwrites m_iWidth, so
		// checkHeightWidth has to see the application's value before that happens. checkLength
		// must also pass before any data check reads fixed indexes.
		iWidth = checkSize_128(abyBarCodeData);

		//Quiet zone check 
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);
		//Generate command with new module width
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}



	/**
	 * <p>Create barcode for GS1 
	 * <p>
	 * <p>Check the following as a parameter. @see checkParameter_GS1()<br>
	 * <ul>
	 *   <li>initial value is set at height and width of barcode</li>
	 *   <li>length of barcode analyzer and data</li>
	 *   <li>data of GS1 (only numeric value)</li>
	 * </ul>
	 * <p>Generate the command to output barcode using UPOS method and the actual values and arguments.<br>
	 * <p>(1)Set the parameter for height (GS h)<br>
	 * <p>(2)Set the parameter for width (GS w)<br>
	 * <p>(3)Set the parameter for font type (GS f)<br>
	 * <p>(4)Set the parameter for HRI Printing position (GS H)<br>
	 * <p>(5)Set the parameter for barcode generation start (GS k)<br>
	 * <p>After the previous, binds the parameter with your generated data, and creates <br>
	 * a command data for barcode output.
	 * <p>
	 * <p>@param abyBarCodeData :  Barcode data(JIS code)<br>
	 * <p>
	 * @return abyBarCodeCommand : Created command
	 * @throws IllegalParameterException : Unsupport value
	 * @throws PrintBarCodeException : barcode error
	 */
	protected byte[] createBarCodeCommand_GS1(byte abyBarCodeData[]) throws IllegalParameterException, PrintBarCodeException{
		byte abyBarCodeCommand[]= new byte[0];
		
		//Set the parameter to begin barcode generation
		int iWidth = 0;					//Module width
		byte bySymbologyType = 75;		//Barcode symbology
		int iLeftMarginBase = 11;		//Left margin  minimum value
		int iRightMarginBase = 7;		//Right margin  minimum value

		//A check of parameter
		checkParameter_GS1(abyBarCodeData);

		// The order is the same as for GS1-128: parameter checks first, because checkSize
		// overwrites m_iWidth and m_iHeight.
		iWidth = checkSize(abyBarCodeData);

		//Quiet zone check
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);
		//Generate command with new module width
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}



	/**
	 * <p>Create barcode for GS1-T 
	 * <p>
	 * <p>Check the following as a parameter. @see checkParameter_GS1()<br>
	 * <ul>
	 *   <li>initial value is set at height and width of barcode</li>
	 *   <li>length of barcode analyzer and data</li>
	 *   <li>data of GS1-T (only numeric value)</li>
	 * </ul>
	 * <p>Generate the command to output barcode using UPOS method and the actual values and arguments.<br>
	 * <p>(1)Set the parameter for height (GS h)<br>
	 * <p>(2)Set the parameter for width (GS w)<br>
	 * <p>(3)Set the parameter for font type (GS f)<br>
	 * <p>(4)Set the parameter for HRI Printing position (GS H)<br>
	 * <p>(5)Set the parameter for barcode generation start (GS k)<br>
	 * <p>After the previous, binds the parameter with your generated data, and creates <br>
	 * a command data for barcode output.
	 * <p>
	 * <p>@param abyBarCodeData :  Barcode data(JIS code)<br>
	 * <p>
	 * @return abyBarCodeCommand : Created command
	 * @throws IllegalParameterException : Unsupport value
	 * @throws PrintBarCodeException : barcode error
	 */
	protected byte[] createBarCodeCommand_GS1_T(byte abyBarCodeData[]) throws IllegalParameterException, PrintBarCodeException{
		byte abyBarCodeCommand[]= new byte[0];
		
		//Set the parameter to begin barcode generation
		int iWidth = 0;					//Module width
		byte bySymbologyType = 76;		//Barcode symbology
		int iLeftMarginBase = 11;		//Left margin  minimum value
		int iRightMarginBase = 7;		//Right margin  minimum value

		//A check of parameter
		checkParameter_GS1(abyBarCodeData);

		iWidth = checkSize(abyBarCodeData);

		//Quiet zone check
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);
		//Generate command with new module width
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}



	/**
	 *<p> Create barcode for GS1-L 
	 * <p>
	 * <p>Check the following as a parameter. @see checkParameter_GS1_L()<br>
	 * <ul>
	 *   <li>initial value is set at height and width of barcode</li>
	 *   <li>length of barcode</li>
	 *   <li>data of GS1-L (only numeric value)</li>
	 * </ul>
	 * <p>Generate the command to output barcode using UPOS method and the actual values and arguments.<br>
	 * <p>(1)Set the parameter for height (GS h)<br>
	 * <p>(2)Set the parameter for width (GS w)<br>
	 * <p>(3)Set the parameter for font type (GS f)<br>
	 * <p>(4)Set the parameter for HRI Printing position (GS H)<br>
	 * <p>(5)Set the parameter for barcode generation start (GS k)<br>
	 * <p>After the previous, binds the parameter with your generated data, and creates <br>
	 * a command data for barcode output.
	 * <p>
	 * <p>@param abyBarCodeData :  Barcode data(JIS code)<br>
	 * <p>
	 * @return abyBarCodeCommand : Created command
	 * @throws IllegalParameterException : Unsupport value
	 * @throws PrintBarCodeException : barcode error
	 */
	protected byte[] createBarCodeCommand_GS1_L(byte abyBarCodeData[]) throws IllegalParameterException, PrintBarCodeException{
		byte abyBarCodeCommand[]= new byte[0];
		
		//Set the parameter to begin barcode generation
		int iWidth = 0;					//Module width
		byte bySymbologyType = 77;		//Barcode symbology
		int iLeftMarginBase = 11;		//Left margin  minimum value
		int iRightMarginBase = 7;		//Right margin  minimum value

		//A check of parameter
		checkParameter_GS1_L(abyBarCodeData);

		iWidth = checkSize(abyBarCodeData);

		//Quiet zone check
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);
		//Generate command with new module width
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}



	/**
	 * <p>Create barcode for GS1-E 
	 * <p>
	 * <p>Check the following as a parameter. @see checkParameter_GS1_E()<br>
	 * <ul>
	 *   <li>initial value is set at height and width of barcode</li>
	 *   <li>length of barcode</li>
	 *   <li>data of GS1-E</li>
	 * </ul>
	 * <p>Generate the command to output barcode using UPOS method and the actual values and arguments.<br>
	 * <p>(1)Set the parameter for height (GS h)<br>
	 * <p>(2)Set the parameter for width (GS w)<br>
	 * <p>(3)Set the parameter for font type (GS f)<br>
	 * <p>(4)Set the parameter for HRI Printing position (GS H)<br>
	 * <p>(5)Set the parameter for barcode generation start (GS k)<br>
	 * <p>After the previous, binds the parameter with your generated data, and creates <br>
	 * a command data for barcode output.
	 * <p>
	 * <p>@param abyBarCodeData :  Barcode data(JIS code)<br>
	 * <p>
	 * @return abyBarCodeCommand : Created command
	 * @throws IllegalParameterException : Unsupport value
	 * @throws PrintBarCodeException : barcode error
	 */
	protected byte[] createBarCodeCommand_GS1_E(byte abyBarCodeData[]) throws IllegalParameterException, PrintBarCodeException{
		byte abyBarCodeCommand[]= new byte[0];
		//Set the parameter to begin barcode generation
		int iWidth = 0;					//Module width
		byte bySymbologyType = 78;		//Barcode symbology
		int iLeftMarginBase = 11;		//Left margin  minimum value
		int iRightMarginBase = 7;		//Right margin  minimum value

		//A check of parameter
		checkParameter_GS1_E(abyBarCodeData);

		iWidth = checkSize(abyBarCodeData);

		//Quiet zone check 
		checkQuietZone(iLeftMarginBase, iRightMarginBase, iWidth);
		//Generate command with new module width
		abyBarCodeCommand = generateCommand(abyBarCodeData, bySymbologyType, iWidth);

		return abyBarCodeCommand;
	}




	/** Parameter
	 * <p>Check the parameters for GS1-128.
	 * <p>
	 * <p>Check that the initial value is set at height and width of barcode.<br>
	 * <p>Check the length of barcode data. When lower than 2 byte<br>
	 *  or more than 255 byte this is out of the check range.<br>
	 * <p>Check of data(abyData) of GS1-128.<br>
	 * <p>
	 * <p>@param abyBarCodeData : Barcode data(JIS code)<br>
	 * <p>
	 * @throws IllegalParameterException : Unsupport value
	 * @throws PrintBarCodeException : barcode error
	 */
	protected void checkParameter_GS1_128(byte abyBarCodeData[]) throws IllegalParameterException, PrintBarCodeException{

		checkHeightWidth();			//Check height・width of barcode
		// The upper bound of 255 keeps the data length within the single length byte of GS k.
		checkLength(abyBarCodeData.length, 2, 255); //Analyzer  number of data digits
		checkDataNum_GS1_128(abyBarCodeData);
	}


	/** Parameter
	 * <p>Check the parameters for GS1
	 * <p>
	 * <p>Check that the initial value is set at height and width of barcode.<br>
	 * <p>Check the length of barcode analyzer figure of data. When lower than 13 byte<br>
	 *  or more than 13 digits this is out of the check range.<br>
	 * <p>Check of data(abyData) of GS1 only numeric data.<br>
	 * <p>
	 * <p>@param abyBarCodeData : Barcode data(JIS code)<br>
	 * <p>
	 * @throws IllegalParameterException : Unsupport value
	 * @throws PrintBarCodeException : barcode error
	 */
	protected void checkParameter_GS1(byte abyBarCodeData[]) throws IllegalParameterException, PrintBarCodeException{
		checkHeightWidth();			//Check height・width of barcode
		// GS1, GS1-T and GS1-L accept exactly 13 digits. Anything shorter or longer is rejected
		// before the digit check.
		checkLength(abyBarCodeData.length, 13, 13);//Analyzer  number of data digits
		checkDataNum(abyBarCodeData);
	}


	/** Parameter
	 * <p>Check the parameters for GS1-L
	 * <p>
	 * <p>Check that the initial value is set at height and width of barcode.<br>
	 * <p>Check the length of barcode digits. When lower than 13 byte<br>
	 *  or more than 13 byte this is out of the check range.<br>
	 * <p>Check of data(abyData)of GS1 only numeric data, the first digit 0 or 1.<br>
	 * <p>
	 * <p>@param abyBarCodeData : Barcode data(JIS code)<br>
	 * <p>
	 * @throws IllegalParameterException : Unsupport value
	 * @throws PrintBarCodeException : barcode error
	 */
	protected void checkParameter_GS1_L(byte abyBarCodeData[]) throws IllegalParameterException, PrintBarCodeException{
		checkHeightWidth();			//Check height・width of barcode
		checkLength(abyBarCodeData.length, 13, 13);//Analyzer  number of data digits
		checkDataNum_GS1_L(abyBarCodeData);
	}


	/** Parameter
	 * <p>Check the parameters for GS1-E
	 * <p>
	 * <p>Check that the initial value is set at height and width of barcode.<br>
	 * <p>Check the length of barcode data. When lower than 2 byte<br>
	 *  or more than 255 byte this is out of the check range.<br>
	 * <p>The first two digits (optionally after a parenthesis) must be numeric; the rest must be
	 *  acceptable characters or the sequence braces{ and 1.<br>Other is out of normal range.<br>
	 * <p>
	 * <p>@param abyBarCodeData :  Barcode data(JIS code)<br>
	 * <p>
	 * @throws IllegalParameterException : Unsupport value
	 * @throws PrintBarCodeException : barcode error
	 */
	protected void checkParameter_GS1_E(byte abyBarCodeData[]) throws IllegalParameterException, PrintBarCodeException{

		checkHeightWidth();			//Check height・width of barcode
		checkLength(abyBarCodeData.length, 2, 255);//Analyzer  number of data digits

		// A length of at least 2 guarantees that abyData[0] and abyData[1] exist for the AI checks
		// in checkDataNum_GS1_E.
		checkDataNum_GS1_E(abyBarCodeData);
	}



	/**
	 * <p>Check height・width of barcode
	 * <p>
	 * <p>Check that the height is not more than 255 and the width is not more than the maximum width.<br>
	 * <p>
	 * @throws IllegalParameterException : Unsupport value
	 */
	protected void   checkHeightWidth() throws IllegalParameterException{
		//******************************************************
		//height
		//******************************************************
		if(m_iHeight > 255) {
			throw new IllegalParameterException(1004,
									"height");
		}

		//******************************************************
		//width
		//******************************************************
		if(m_iWidth > m_iMaxWidth) {
			// The width can exceed the maximum here only if setMaxWidth lowered the limit after
			// setWidth, or if an earlier checkSize left a computed width above it.
			throw new IllegalParameterException(1004,
									"width");
		}
	}


	
	/**
	 * <p>Check analyzer digits of GS1-128 (only JIS code)<br>
	 * <p> <br>
	 * 
	 * @param abyData : figure of data<br>
	 * <p>
	 * @throws PrintBarCodeException : barcode error
	 */
	protected void   checkDataNum_GS1_128(byte[] abyData) throws PrintBarCodeException {

		// A '{' pairs with the byte after it. The loop then skips that byte, so "{{" is read as
		// one escaped brace and not as two escape starts.
		for( int i=0; i<abyData.length; i++ ) {
			//Only JIS codes are normal value.
			if (abyData[i] < 0 || abyData[i] > 127) {
				// Bytes are signed, so values 0x80 to 0xFF appear as negative and are rejected
				// here.
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}
			
			//Confirm parameter array length.
			if (abyData[i] == '{') {
				// A '{' as the last byte has no partner byte and is rejected.
				if (!(i < abyData.length - 1)) {
					throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
				}

				//The next word of the braces is 	1 3 { ( ) *
				if (!(abyData[i + 1] == '1' || abyData[i + 1] == '3' || abyData[i + 1] == '{' || abyData[i + 1] == '(' || abyData[i + 1] == ')' || abyData[i + 1] == '*')) {
					throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
				}

				//Exactly one character after the braces pair is out of range.
				if (abyData.length - (i + 2) == 1) {
					// The pair cannot leave exactly one byte after it. For example, with 6 bytes
					// and '{' at index 3, 6 - 5 = 1, so it is rejected.
					throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
				}

				//The braces within the first two digits are out of range.
				if (i < 2) {
					// A pair starting at index 0 or 1 is rejected, so the first two bytes are
					// always plain data.
					throw new PrintBarCodeException(1004,
					"\"data\" parameter is illegal.");
				}

				//Since no judgment is necessary in following "word", the word count is increased.
				i++;
			}
		}
		return;
	}



	/**
	 * <p>Check analyzer digits of GS1 (only number)
	 * <p> <br>
	 * <p>
	 * @param abyData : figure of data<br>
	 * <p>
	 * @throws PrintBarCodeException : barcode error
	 */
	protected void   checkDataNum(byte abyData[]) throws PrintBarCodeException{

		for( int i=0; i<abyData.length; i++ ) {
			//Only numeric value is acceptable
			if( abyData[i]<'0' || abyData[i]>'9' ) {
				throw new PrintBarCodeException(1004,
														"\"data\" parameter is illegal.");
			}
		}
	}



	/**
	 * <p>Check analyzer digits of GS1-L(Only numeric value and the first digit 0 or 1)
	 * <p> <br>
	 * <p>
	 * @param abyData : figure of data<br>
	 * <p>
	 * @throws PrintBarCodeException : barcode error
	 */
	protected void   checkDataNum_GS1_L(byte abyData[]) throws PrintBarCodeException{
		//The first one digit should be 0 or 1
		if(!(abyData[0]=='0' || abyData[0]<='1'))			{
			throw new PrintBarCodeException(1004,
			"\"data\" parameter is illegal.");
		}
		//Other numeric value is only acceptable
		checkDataNum(abyData);
	}



	/**
	 * <p>Check analyzer digits of GS1-E
	 * <p> <br>
	 * <p>
	 * @param abyData : figure of data<br>
	 * <p>
	 * @throws PrintBarCodeException : barcode error
	 */
	protected void   checkDataNum_GS1_E(byte abyData[]) throws PrintBarCodeException{

		int iStart = 0;
		// The AI digits are read either at 0 and 1, or after a leading '(' at 1 and 2. iStart
		// marks where the free-text check begins.
		if(abyData[0]!='(') {

			//The first two digits (AI) should be numeric value(00~99).
			if(abyData[0]<'0' || abyData[0]>'9') {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}

			if(abyData[1]<'0' || abyData[1]>'9') {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}

			iStart = 2;
		}
		else {
			//Confirm next data after parenthesis is numeric value
			if(abyData[1]<'0' || abyData[1]>'9') {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}

			if(abyData.length<3 || abyData[2]<'0' || abyData[2]>'9') {
				throw new PrintBarCodeException(1004,
						"\"data\" parameter is illegal.");
			}

			iStart = 3;
		}

		// The accepted bytes are 32 to 34, 37 to 63, 65 to 90, 95, and 97 to 122. '(' and ')' fall
		// inside 37 to 63, so they pass here. Any other byte must begin the pair "{1".
		for(int i=iStart;i<abyData.length;i++){
			//Only JIS code is acceptable
			if	( 	(32 <= abyData[i] && abyData[i]<=34)
				 || (37 <= abyData[i] && abyData[i]<=63)
				 || (65 <= abyData[i] && abyData[i]<=90)
				 ||	 (95 == abyData[i])
				 || (97 <= abyData[i] && abyData[i]<=122)){

			}else {
				// A disallowed byte in the last position cannot start "{1", so it is rejected
				// before abyData[i + 1] is read.
				if( (i+1) >= abyData.length) {
					throw new PrintBarCodeException(1004,
							"\"data\" parameter is illegal.");
				}
				// The '1' is not skipped. The next pass accepts it because it lies in 37 to 63.
				if(abyData[i] == '{' && abyData[i+1] == '1') {

				}else {
					throw new PrintBarCodeException(1004,
							"\"data\" parameter is illegal.");
				}
			}
		}
	}



	/**
	 * <p>Check length of barcode
	 * <p>Check whether the parameter of barcode data is within the normal range or not.
	 * <p>If the length of barcode is out of the normal range, this becomes an error.
	 * <p>The normal range is as follows.<br>
	 * <ul>
	 *   <li>GS1-128, GS1-E    : 2~255</li>
	 *   <li>GS1, GS1-L, GS1-T : 13</li>
	 * </ul>
	 * <p>
	 *
	 * @param	iLength : barcode length
	 * @param	iMin : minimum value of barcode length
	 * @param	iMax : maximum value of barcode length
	 * @throws PrintBarCodeException : barcode error
	 */
	protected void checkLength(int iLength, int iMin, int iMax)
			throws PrintBarCodeException
	{
		//******************************************************
		//Get data size
		//******************************************************
		if ( iLength < iMin || iLength > iMax) {
			// Both bounds are inclusive, so passing 13 and 13 means exactly 13.
			throw new PrintBarCodeException( 1004,
								"\"data\" parameter is illegal.");
		}
	}



	/** 1D barcode
	 * <p>Set end zone space
	 * <p>
	 * <p>The left and right margins are always set to 0.<br>
	 * <p>
	 * @param LeftMarginBase : left margin(minimum value)
	 * @param RightMarginBase : right margin(minimum value)
	 * @param iWidth : barcode width
	 */
	protected void checkQuietZone(int LeftMarginBase, int RightMarginBase, int iWidth)
	{
		//******************************************************
		//Left space Size 
		//******************************************************
		m_iLeftMargin = 0;

		//******************************************************
		//Right space Size
		//******************************************************
		m_iRightMargin = 0;


	}

	/** 1D barcode
	 * <p>Generate command to print barcode 
	 * <p>
	 * <p>Generate the command to output barcode using UPOS method and the actual values and arguments.<br>
	 * <p>(1)Set the parameter for height (GS h)<br>
	 * <p>(2)Set the parameter for width (GS w)<br>
	 * <p>(3)Set the parameter for font type (GS f)<br>
	 * <p>(4)Set the parameter for HRI Printing position (GS H)<br>
	 * <p>(5)Set the parameter for barcode generation start (GS k)<br>
	 * <p>After the previous, binds the parameter with your generated data, and creates <br>
	 * a command data for barcode output.
	 * <p>
	 * <p>@param abyBarCodeData : barcode data(JIS code)<br>
	 * @param bySymbologyType : barcode format<br>
	 * 							74 : GS1-128<br>
	 * 							75 : GS1<br>
	 * 							76 : GS1-T<br>
	 * 							77 : GS1-L<br>
	 * 							78 : GS1-E<br>
	 * <p>@param iWidth : barcode width<br>
	 * <p>
	 * @return abyBarCodeCommand : command to print the barcode
	 */
	protected byte [] generateCommand(byte[] abyBarCodeData, byte bySymbologyType, int iWidth) {

		byte abyBarCodeCommand[] = new byte[0];

		//******************************************************
		//GS h (protected int m_iHeight;)
		//******************************************************
		byte abyGS_h[] = { 0x1D, 0x68, (byte)m_iHeight};

		//******************************************************
		//GS w (module width)
		//******************************************************
		byte abyGS_w[] = { 0x1D, 0x77, getByWidth(iWidth)};

		//******************************************************
		//GS f (protected int m_iFont;)
		//******************************************************
		byte byFont = 0;
		// The setFont values 1, 2, 4, 8 and 16 map to font numbers 0 to 4. An unset font (0) falls
		// through to 0.
		switch(m_iFont){
			case 1:
				byFont = 0;
				break;
			case 2:
				byFont = 1;
				break;
			case 4:
				byFont = 2;
				break;
			case 8:
				byFont = 3;
				break;
			case 16:
				byFont = 4;
				break;
			default:
				break;
		}
		byte abyGS_f[] = { 0x1D, 0x66, byFont};

		//******************************************************
		//GS H (protected int m_iText;)
		//******************************************************
		byte byText = 0;
		// The setText values -11, -12 and -13 map to HRI positions 0, 1 and 2. An unset value (0)
		// falls through to 0.
		switch(m_iText){
			case -13:
				byText = 2;
				break;
			case -12:
				byText = 1;
				break;
			case -11:
				byText = 0;
				break;
			default:
				break;
		}
		byte abyGS_H[] = { 0x1D, 0x48, byText};
		//******************************************************
		//GS k
		//******************************************************
		byte abyGS_k[] = {0x1D,0x6B,bySymbologyType,
														(byte)abyBarCodeData.length};


		// Height, width, font and HRI must precede GS k so they apply to this barcode. The last
		// byte of GS k is the data length, which checkLength keeps within 255. The data bytes must
		// follow it directly.
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_h);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_w);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_f);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_H);
		abyBarCodeCommand = append(abyBarCodeCommand, abyGS_k);
		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
		return abyBarCodeCommand;
	}


	/** 1D barcode
	 * <p>Get optimum value of module
	 * <p>
	 * <p>Optimum value of module is found from m_iModuleWidth,m_iMinModuleWidth and m_iMaxModuleWidth.<br>
     * <p>Check the optimum value for module width based on number of module specified by application.<br>
	 * <p>If the size is larger than width value set by application, modify module width value by reducing by one.<br>
	 * <p>If size is smaller than width value set by application, modify module width value by increasing by one.<br>
	 * <p>
	 * <p>@param abyBarCodeData : barcode data(JIS code)<br>
	 * <p>
	 * @throws PrintBarCodeException : barcode error
	 * @return new module width
	 */
	protected int checkSize_128(byte abyBarCodeData[] ) throws PrintBarCodeException {
		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();
		//------------------------------------------------------
		//Select Barcode type
		//------------------------------------------------------
		bis.setType(9);
		//------------------------------------------------------
		//Using module width according to priority order
		//------------------------------------------------------
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);

		//------------------------------------------------------
		//Specify the barcode size
		//------------------------------------------------------
		bis.setWidth(1);
		bis.setHeight(1);

		//------------------------------------------------------
		//Check whether data length is same as length of barcode width
		//------------------------------------------------------
		int iRet = eb.checkSize( bis, abyBarCodeData );
		// Any nonzero result from the encoder is reported as data too big, whatever the cause.
		if ( iRet != 0 ) {
			throw new PrintBarCodeException( 1004,
														"\"data\" is too big to fit in the form.");
		}

		//------------------------------------------------------
		//Number of module width
		//------------------------------------------------------
		int iWidth = 0;
		int iModuleNumber = 0;

		// The width set to 1 above is read back after eb.checkSize as the width of the encoded
		// barcode at module width 2.
		iWidth = bis.getWidth(); // width of the generated barcode
		m_iModuleWidth = bis.getModuleWidth();			//check number of module
		// Module count does not depend on module width. For example, a width of 220 at module 2
		// gives 110 modules.
		iModuleNumber = iWidth / m_iModuleWidth;		//Calculate number of module count

		//------------------------------------------------------
		//Get optimum value of module width
		//------------------------------------------------------
		for ( m_iModuleWidth = m_iMinModuleWidth;
					m_iModuleWidth <= this.m_iMaxModuleWidth;
						m_iModuleWidth++) {
			// Search for the module width: starting at m_iMinModuleWidth, keep widening while the
			// total width (module count times module width) still fits in the requested m_iWidth,
			// and stop on an exact fit. For example, with 100 modules and m_iWidth 350: 2 gives
			// 200 and 3 gives 300, which both fit; 4 gives 400, which is too wide, so the result
			// steps back to 3.
			if ( m_iWidth == iModuleNumber * m_iModuleWidth ){
				break;
			} else if ( m_iWidth >= iModuleNumber * m_iModuleWidth ) {
				continue;
			} else {
				// On overshoot, step back to the last width that fit. Don't step back when already
				// at the minimum, or when m_bBarcodeLargerModuleSize asks for the first width that
				// reaches the request. With that flag the example above keeps 4, giving 400.
				if( m_iModuleWidth != m_iMinModuleWidth && (!m_bBarcodeLargerModuleSize)) {
					m_iModuleWidth--;
				}
				break;
			}

		}

		// If every width up to the maximum still fits, the loop exits one past m_iMaxModuleWidth.
		// This brings it back into range. It also covers a minimum module size set above the
		// maximum, where the loop never runs.
		if( m_iModuleWidth > this.m_iMaxModuleWidth ) {
			m_iModuleWidth = this.m_iMaxModuleWidth;
		}

		// m_iWidth is replaced by the width actually printed, so getWidth after creating a command
		// reports 300 in the example, not the 350 requested. This can also exceed m_iMaxWidth when
		// even the minimum module is too wide, which a later checkHeightWidth would then reject.
		m_iWidth = iModuleNumber * m_iModuleWidth;

		return m_iModuleWidth;
	}

	/** 1D barcode
	 * <p>Check barcode size.
	 * <p>
	 * <p>Get the optimum module width as checkSize_128 does, for the GS1, GS1-E, GS1-T and GS1-L symbologies.<br>
	 * <p>The barcode width is set from the module count and the module width, and the barcode height
	 *  from the module width and the base height of the symbology.<br>
	 * <p>
	 * @param abyBarCodeData : barcode data(JIS code)<br>
	 * <p>
	 * @throws PrintBarCodeException : barcode error
	 * @return new module width
	 */
	protected int checkSize(byte abyBarCodeData[] ) throws PrintBarCodeException {
		
		// These defaults match case 131. Type 120 never reaches this method because it uses
		// checkSize_128.
		int iSymbologyType = 10;
		int iHeightBaseSize = 33;
		
		switch(m_iSymbologyType){
			case 131:
				iSymbologyType = 10;
				iHeightBaseSize = 33;
				break;
			case 132:
				iSymbologyType = 13;
				iHeightBaseSize = 34;
				break;
			case 506:
				iSymbologyType = 11;
				iHeightBaseSize = 13;
				break;
			case 507:
				iSymbologyType = 140;
				iHeightBaseSize = 10;
				break;
			default:
				break;
		}
		
		BcodeInfStruct bis = new BcodeInfStruct();
		bis.setType(iSymbologyType );
		//------------------------------------------------------
		//Specify the barcode size
		//------------------------------------------------------
		bis.setModuleWidth(2);	//known result of module width
		bis.setModuleHeight(2);//known result of module height
		bis.setWidth(1);
		bis.setHeight(1);
		EncodeBarcode eb;
		eb = new EncodeBarcode();
		//------------------------------------------------------
		//Check whether data length is same as length of barcode width
		//------------------------------------------------------
		int iRet = eb.checkSize( bis, abyBarCodeData );
		if ( iRet != 0 ) {
			throw new PrintBarCodeException( 1004,
														"\"data\" is too big to fit in the form.");
		}

		//------------------------------------------------------
		//Number of module width
		//------------------------------------------------------
		int iWidth = 0;
		int iModuleNumber = 0;

		iWidth = bis.getWidth(); //width of whole barcode
		m_iModuleWidth = bis.getModuleWidth();
		iModuleNumber = iWidth / m_iModuleWidth;		//get number of module

		//------------------------------------------------------
		//optimum value of module width
		//------------------------------------------------------
		for ( m_iModuleWidth = m_iMinModuleWidth;
					m_iModuleWidth <=  m_iMaxModuleWidth;
						m_iModuleWidth++) {
			// Same search as in checkSize_128. Only the symbology type passed to the encoder
			// differs, and the height is recomputed afterwards.
			if ( m_iWidth == iModuleNumber * m_iModuleWidth ){
				break;
			} else if ( m_iWidth >= iModuleNumber * m_iModuleWidth ) {
				continue;
			} else {
				if(m_iModuleWidth != m_iMinModuleWidth  && (!m_bBarcodeLargerModuleSize)) {
					m_iModuleWidth--;
				}
				break;
			}
		}

		if( m_iModuleWidth > m_iMaxModuleWidth ) {
			m_iModuleWidth = m_iMaxModuleWidth;
		}

		// Both width and height are overwritten here. For example, module width 3 with base 33
		// gives height 99. With the module width capped at 6, the largest height is 6 * 34 = 204,
		// which still fits the single GS h byte.
		m_iWidth = iModuleNumber * m_iModuleWidth;
		m_iWidth = iModuleNumber * m_iModuleWidth;

		//Height follows the module width and the base height of the symbology
		m_iHeight = m_iModuleWidth * iHeightBaseSize;
		return m_iModuleWidth;
	}
	
	
    /**
	 * <p>Convert decimal  to bytes.
	 * <p>
	 * @param iWidth : calculation result of new pitch
	 * @return byWidth : bytes calculated new pitch  
	 */
	protected byte  getByWidth(int iWidth){
		// Only the low 8 bits are kept. Module widths from the search stay small enough to fit
		// unchanged.
		byte byWidth = (byte)iWidth;

		return byWidth;
	}


	/**
	 * <p>bind array.
	 * <p>
	 * <p>bind array, aby1 and aby2<br>
	 * <p>
	 * @param aby1 : barcode command binded previously
	 * @param aby2 : newly added command
	 */
	protected byte []   append(byte[] aby1, byte[] aby2){
		int aby1_Length =aby1.length;
		int aby2_Length =aby2.length;
		// A new array is returned each time and neither input is modified, so callers must use the
		// result.
		byte[] newArray = new byte[aby1_Length + aby2_Length];
		System.arraycopy(aby1,0, newArray, 0,aby1_Length);
		System.arraycopy(aby2,0, newArray, aby1_Length,aby2_Length);
		return newArray;
	}
	
	/**
	 * Optional info is ignored by this class.
	 */
	@Override
	public void setOptionalInfo (java.lang.Object iaOptionalInfo) {
		
	}

	@Override
	public int getHRIFontSizeX() {
		return 0;
	}

	@Override
	public int getHRIFontSizeY() {
		return 0;
	}

	@Override
	public int getText() {
		return 0;
	}

	@Override
	public int getAboveLine() {
		return 0;
	}

	@Override
	public int getBelowLine() {
		return 0;
	}
}
