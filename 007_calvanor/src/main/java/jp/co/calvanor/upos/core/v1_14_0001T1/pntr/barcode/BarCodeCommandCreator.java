package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinterConst;

public class BarCodeCommandCreator implements BaseBarCodeCommandCreator{

    public BarCodeCommandCreator(BarCodeNameStruct objClassStruct){
        m_BarCodeNameStruct = objClassStruct;
    }

	/**
	 *  Capabilities
	 */
	protected int m_iCapAlignment = 15;
	protected int m_iCapRotateMode = 7;
	protected int m_iCapText = 3;

	/**
	 *  The setting parameter
	 */
	protected BarCodeNameStruct m_BarCodeNameStruct = null;
	protected int m_iHeight         = 0;
	protected int m_iWidth          = 0;
	protected int m_iMaxHeight      = 0;
	protected int m_iMaxWidth       = 0;
	/**
	 * -1, -2 (center) and -3 (right) are named positions. Any other value is an offset checked
	 * against m_iMaxWidth.
	 */
	protected int m_iAlignment      = -1;
	protected int m_iRotateMode     = 1;
	protected int m_iText           = -11;
	protected int m_iFont           = 1;
	protected boolean m_bWithMargin = false;
	/**
	 * Widths sent to the code object are multiplied by this value and widths read back are divided
	 * by it, so it must not be zero. With 2, a width of 100 is sent as 200.
	 */
	protected int m_iResolution     = 1;

	protected int m_iFontHeight = 0;
    protected int m_iPrintDpiX = 0;
	protected int m_iPrintDpiY = 0;
    protected int m_iPrintAreaX = 0;
	protected int m_iPrintAreaY = 0;
    protected int m_iHRIFontSizeX = 0;
	protected int m_iMinimumModuleSize = 0;
    protected int m_iCode128CompactPrintMode = 0;
	protected boolean m_bBarcodeLargerModuleSize = false;
	protected boolean m_bBarcodeCompression = false;
	protected Object m_objOptionalInfo = null;

    // **************************************************
	//  BaseBarCodeCommandCreator
    // **************************************************

	/**
	 * get capacity of alignment.
	 * @return capacity
	 */
	public int getCapAlignment(){
		return m_iCapAlignment;
	}

	/**
	 * get capacity of rotate mode. <br>
	 * @return capacity
	 */
	public int getCapRotateMode(){
		return m_iCapRotateMode;
	}

	/**
	 * get capacity of several positions of HRI.
	 * @return capacity
	 */
	public int getCapText(){
		return m_iCapText;
	}

 	/**
	 * Set the alignment.
	 */
	public void setAlignment(int iAlignment) throws IllegalParameterException{
		// setMaxWidth must run first. Offsets are checked against m_iMaxWidth, which starts at 0,
		// so until then only 0 and the named positions are accepted.
		if (iAlignment == POSPrinterConst.PTR_BC_LEFT ||
			iAlignment == POSPrinterConst.PTR_BC_CENTER ||
			iAlignment == POSPrinterConst.PTR_BC_RIGHT ) {
			m_iAlignment = iAlignment;
		} else {
			if (iAlignment < 0 || iAlignment > m_iMaxWidth) {
				throw new IllegalParameterException(1004,
									"alignment");
			}
			m_iAlignment = iAlignment;
		}
	}

  	/**
	 * set the bar code height
	 */
	public void setHeight(int iHeight) throws IllegalParameterException{
		// setMaxHeight must run first, because with its initial value of 0 every height is
		// rejected.
		if ( iHeight >= 1 && iHeight <= m_iMaxHeight){
			m_iHeight = iHeight;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}

	/**
	 * set the bar code width
	 */
	public void setWidth(int iWidth) throws IllegalParameterException {
		// Unlike height, zero is accepted.
		if ( iWidth >= 0 && iWidth <= m_iMaxWidth) {
			m_iWidth = iWidth;
		} else {
			throw new IllegalParameterException(1004, "width");
		}
	}

	/**
	 * set the max bar code height
	 */
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
		if ( iMaxHeight >= 0) {
			m_iMaxHeight = iMaxHeight;
		} else{
			throw new IllegalParameterException(1004,
									"iMaxHeight");
		}
	}

	/**
	 * set the max bar code width
	 */
	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
		if ( iMaxWidth >= 0) {
			m_iMaxWidth = iMaxWidth;
		} else{
			throw new IllegalParameterException(1004,
									"iMaxWidth");
		}
	}

	/**
	 * Set the rotate mode.
	 */
	public void setRotateMode(int iRotateMode) throws IllegalParameterException{
		switch (iRotateMode){
		case 1:
		case 257:
		case 258:
		case 259:
			m_iRotateMode = iRotateMode;
			break;
		default:
			throw new IllegalParameterException(-1004,
									"Can't Rotate.");
		}
	}

	/**
	 * Set the text position.
	 */
	public void setText(int iText) throws IllegalParameterException{
		switch(iText){
		case -11:
		case -12:
		case -13:
			m_iText = iText;
			break;
		default:
			throw new IllegalParameterException(
				1004, "textPosition");
		}
	}

	/**
	 * Set the font type.
	 * @param iFont font type
	 * @throws IllegalParameterException when caused illegal parameter
	 */
	public void setFont(int iFont) throws IllegalParameterException {
	    switch (iFont){
	    case 1:
	    case 2:
	    case 4:
	    case 8:
	    case 16:
	    	m_iFont = iFont;
			break;
		default:
			throw new IllegalParameterException(
				-1004, "Can't use the font type.");
		}
	}

	/**
	 * set margin flag. <br>
	 * if true, the return barcode command includes margins.<br>
	 * @param bMargin margin flag.
	 */
	public void setWithMargin(boolean bMargin){
		m_bWithMargin = bMargin;
	}

	/**
	 * This method sets the human readable character height of the barcode in force
	 * @param   font height
	 */
	public void setFontHeight(int iFontHeight) {
	    m_iFontHeight = iFontHeight;
	}

	/**
	 * The unit of printer resolution.
	 * Bar code that transmits to UPOS is processed in this unit.
	 */
	public void setPrintDpiX(int iPrintDPI){
	    m_iPrintDpiX = iPrintDPI;
	}
	public void setPrintDpiY(int iPrintDPI){
	    m_iPrintDpiY = iPrintDPI;
	}


	public void setPrintAreaX(int iPrintAreaX){
	    m_iPrintAreaX = iPrintAreaX;
	}
	public void setPrintAreaY(int iPrintAreaY){
	    m_iPrintAreaY = iPrintAreaY;
	}

    /**
     * This method sets horizontal size of human readability interpretation
     * character of 2D code that sets it in force.
     * @param iHRIFontSizeX HRI Font Size
     */
    public void setHRIFontSizeX(int iHRIFontSizeX){
        m_iHRIFontSizeX = iHRIFontSizeX;
    }
    public void setHRIFontSizeY(int iHRIFontSizeY){
        // Writes the same field as setFontHeight, so whichever runs last wins.
        m_iFontHeight = iHRIFontSizeY;
    }

	/**
	 * set parameter Optional Information.
	 * @param objOptionalInfo class that creates barcode information
	 */
	public void setOptionalInfo(java.lang.Object objOptionalInfo){
	    m_objOptionalInfo = objOptionalInfo;
	}

	/**
	 * create bar code command.
	 * @param iSymbologyType bar code type
	 * @param abyBarCodeData bar code data
	 * @param bWithRotateCommand rotation command adddind mode
	 * @exception IllegalParameterException invalid parameter
	 * @exception PrintBarCodeException print bar code error
	 */
	public BarCodeCommandStruct createBarCodeCommand(int iSymbologyType, byte[] abyBarCodeData,
										  boolean bWithRotateCommand)
				   throws IllegalParameterException, PrintBarCodeException {
		// Check the rotate mode
		if(((m_iCapRotateMode & 1) == 0 &&
			m_iRotateMode == 258 && bWithRotateCommand) ||
           ((m_iCapRotateMode & 2) == 0 &&
		    m_iRotateMode == 257 && bWithRotateCommand)){
			// Bit 1 of the rotate capability allows mode 258 and bit 2 allows mode 257. The check
			// applies only when a rotate command is requested.
			throw new PrintBarCodeException(1005,
				"Rotation printing is not supported.");
		}

		// Code128 in compact print mode is created as the shift symbology.
		if ((iSymbologyType == 110) && (m_iCode128CompactPrintMode > 0)) {
			// Any compact mode above zero turns 110 into 123, so the compact handling in
			// getNormalCommand_1D keys on 123.
			iSymbologyType = 123;
		}

		// Create the object by factory
		BaseCode objBaseCode = null;
		try{
			// The factory class is loaded by name on every call. Any failure, including a wrong
			// class type, becomes the same PrintBarCodeException.
			CodeFactory commandFactory = (CodeFactory)Class.forName(
				m_BarCodeNameStruct.getCommandFactoryClassName()).newInstance();
			objBaseCode = commandFactory.create(iSymbologyType);
		}catch(Exception ex){
			throw new PrintBarCodeException(-1,
					"Can not create instance of BaseCode");
		}

		// Check whether objBaseCode has no null
		if (objBaseCode == null){
			throw new PrintBarCodeException(-1,
					"Can not create instance of BaseCode");
		}

		// minimumModuleSize setting
		if(m_iMinimumModuleSize >0){
			objBaseCode.setMinimumModuleSize(m_iMinimumModuleSize);
		}
		
		// class that creates barcode information setting
		if(m_objOptionalInfo != null){
			try{
				// A failure in setOptionalInfo is ignored, and the command is still built.
				objBaseCode.setOptionalInfo(m_objOptionalInfo);
			}catch(Exception e){
			}
		}
		
		// barcodeLargerModuleSize
		objBaseCode.setBarcodeLargerModuleSize( m_bBarcodeLargerModuleSize );
		
		// Create the command
		BarCodeCommandStruct objCmdStruct = getNormalCommand(objBaseCode, iSymbologyType, abyBarCodeData);

		// Check the size
		if ((m_iRotateMode == 1 || m_iRotateMode == 259)
			&& m_iWidth > m_iMaxWidth){
			// m_iWidth here is the width written back by getNormalCommand, not the requested one,
			// so this check must stay after the command is built.
			throw new PrintBarCodeException(1005,
					"\"data\" is too big to fit in the form.");
		}

		// create rotate command
		if (bWithRotateCommand == true){

			objCmdStruct = getRotateCommand(objCmdStruct);
			if (( m_iRotateMode == 258
				|| m_iRotateMode == 257)
				&& m_iWidth > m_iMaxWidth){
				throw new PrintBarCodeException(1005,
					"\"data\" parameter is illegal.");
			}
		}

		return objCmdStruct;
	}

    /**
	 * Sets printable minimum module size of barcode.
	 * @param iSize minimum module size
	 */
	public void setMinimumModuleSize(int iSize){
	    m_iMinimumModuleSize = iSize;
	}

	/**
	 * get normal command.
	 * @param objBaseCode instance of BaseCode
	 * @param iSymbologyType symbologyType
	 * @return BarCodeCommandStruct class
	 */
	protected BarCodeCommandStruct getNormalCommand(BaseCode objBaseCode,
									   int iSymbologyType,
									   byte[] abyBarCodeData)
				   throws IllegalParameterException, PrintBarCodeException{
		BarCodeCommandStruct objCmdStruct = null;
		if(objBaseCode instanceof Base2DCode){
			objCmdStruct = getNormalCommand_2D(
				(Base2DCode)objBaseCode, iSymbologyType, abyBarCodeData);
		}else if(objBaseCode instanceof Base1DCode){
			objCmdStruct = getNormalCommand_1D(
				(Base1DCode)objBaseCode, iSymbologyType, abyBarCodeData);
		}else{
			throw new PrintBarCodeException(-1,
								 "BaseCode instance is invality.");
		}
		return objCmdStruct;
	}

	/**
	 * get normal command of 1D.
	 * @param objBaseCode instance of BaseCode
	 * @param iSymbologyType symbologyType
	 * @return BarCodeCommandStruct class
	 */
	protected BarCodeCommandStruct getNormalCommand_1D(Base1DCode objBaseCode,
									   int iSymbologyType,
									   byte[] abyBarCodeData)
				   throws IllegalParameterException, PrintBarCodeException {
		// Setting the data
		objBaseCode.setMaxHeight(m_iMaxHeight);
		objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);
		objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth * m_iResolution);
		objBaseCode.setText(m_iText);
		objBaseCode.setSymbologyType(iSymbologyType);
		objBaseCode.setFont(m_iFont);
        objBaseCode.setPrintDpiX(m_iPrintDpiX);
        objBaseCode.setPrintDpiY(m_iPrintDpiY);
        objBaseCode.setPrintAreaX(m_iPrintAreaX);
        objBaseCode.setPrintAreaY(m_iPrintAreaY);
        objBaseCode.setHRIFontSizeX(m_iHRIFontSizeX);
        objBaseCode.setHRIFontSizeY(m_iFontHeight);

		// Compact print mode settings of Code128
		if (iSymbologyType == 123) {
			// Mode 1 only changes the symbology. Mode 2 forces module size 1, mode 3 optimizes the
			// data, and mode 4 does both.
			if (m_iCode128CompactPrintMode == 2) {
				//set Minimum Module Size is 1
				objBaseCode.setMinimumModuleSize(1);
			}
			if (m_iCode128CompactPrintMode == 3) {
				//set bar code data is obtimize
				abyBarCodeData = optimizeCode128Data(new String(abyBarCodeData)).getBytes();
			}

			if (m_iCode128CompactPrintMode == 4) {
				//set Minimum Module Size is 1
				objBaseCode.setMinimumModuleSize(1);
				//set bar code data is obtimize
				abyBarCodeData = optimizeCode128Data(new String(abyBarCodeData)).getBytes();
			}
		}
		
		// barcodeCompression
		objBaseCode.setBarcodeCompression(m_bBarcodeCompression);

		// create the bar code command
		byte[] abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);
	
		// Save som values
		if(objBaseCode.getWidth()%m_iResolution == 0){
			m_iWidth = objBaseCode.getWidth() / m_iResolution;
		}else{
			m_iWidth = objBaseCode.getWidth() / m_iResolution + 1;
		}
		m_iHeight = objBaseCode.getHeight();

		// The commands for alignment
		final byte[]	ESC_a_0 = new byte[]{0x1b, 0x61, 0x00};
		final byte[]	ESC_a_1 = new byte[]{0x1b, 0x61, 0x01};
		final byte[]	ESC_a_2 = new byte[]{0x1b, 0x61, 0x02};
		byte[]	GS_L = new byte[]{0x1d, 0x4c, 0x00, 0x00};
			// Offset as a 16-bit little-endian value, e.g. 300 gives 0x2C, 0x01. It is sent only
			// when the offset is positive.
			GS_L[2] = (byte)(m_iAlignment % 256);
			GS_L[3] = (byte)(m_iAlignment / 256);
			byte[]	GS_L_0 = new byte[]{0x1d, 0x4c, 0x00, 0x00};

		// A bar code that does not fit after its offset is moved to the right. In 1D this happens
		// only in modes 1 and 259.
		if ((m_iAlignment + m_iWidth > m_iMaxWidth) &&
			(m_iRotateMode == 1 || 
			 m_iRotateMode == 259)){
			m_iAlignment = -3;
		}

		// Set alignment
		switch (m_iAlignment){
		case -1:
			break;
		case -2: // Center
			if ((m_iCapAlignment & 0x2)==0) {
				m_iAlignment = -1;
			} else {
				// Justification is reset to left right after the bar code, so later output is not
				// affected.
				abyCommand = this.append(ESC_a_1, abyCommand);
				abyCommand = this.append(abyCommand, ESC_a_0);
			}
			break;
		case -3: // Right
			if((m_iCapAlignment & 0x04)==0){
				m_iAlignment = -1;
			}else{
				abyCommand = this.append(ESC_a_2, abyCommand);
				abyCommand = this.append(abyCommand, ESC_a_0);
			}
			break;
		default: // Any number
			if ((m_iCapAlignment & 0x08)==0){
				throw new PrintBarCodeException(1005,
					"\"alignment\" parameter is illegal.");
			}else{
				if (m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth) {
					// The left margin is set to 0 again after the bar code.
					abyCommand = this.append(GS_L, abyCommand);
					abyCommand = this.append(abyCommand, GS_L_0);
				} else {
					// An offset of zero, or one that no longer fits, falls back to -1 and sends no
					// command.
					m_iAlignment = -1;
				}
			}
			break;
		}
	
		BarCodeCommandStruct objCmdStruct = new BarCodeCommandStruct();
		// The HRI adds the font height plus 2. -12 puts it above, so it joins the above-line
		// value; -13 puts it below; any other text value adds nothing. Example: font 24 and bar
		// 100 with -12 give above 126 and height 126.
		int iHRIHeight = m_iFontHeight + 2;
		int iAbove = 0;
		int iBelow = 0;
		if (m_iText == -12){
			iAbove = objBaseCode.getHeight() + iHRIHeight;
			iBelow = 0;
		} else if (m_iText == -13) {
			iAbove = objBaseCode.getHeight();
			iBelow = iHRIHeight;
		} else{
			iAbove = objBaseCode.getHeight();
			iBelow = 0;
			iHRIHeight = 0;
		}


		objCmdStruct.setCommand(abyCommand); // Command
		objCmdStruct.setWidth(m_iWidth); // Width
		objCmdStruct.setHeight(m_iHeight + iHRIHeight); // Height
		objCmdStruct.setAlignment(m_iAlignment); // Alignment
		objCmdStruct.setTopMargin(0);
		objCmdStruct.setBottomMargin(0);
		objCmdStruct.setAboveLine(iAbove); // Above the line
		objCmdStruct.setBelowLine(iBelow); // Below the line

		// For Composite Symbology.
		if((iSymbologyType & 0x00C90000) == 0x00C90000){
			objCmdStruct.setAboveLine(0); // Above the line
		}

		if(m_bWithMargin){
			// Margins are divided by m_iResolution, rounding down.
			objCmdStruct.setLeftMargin(objBaseCode.getLeftMargin() / m_iResolution);
			objCmdStruct.setRightMargin(objBaseCode.getRightMargin() / m_iResolution);
		} else{
			objCmdStruct.setLeftMargin(0);
			objCmdStruct.setRightMargin(0);
		}
		return objCmdStruct;
	}

	/**
	 * get normal command of 2D.
	 * @param objBaseCode instance of BaseCode
	 * @param iSymbologyType symbologyType
	 * @return BarCodeCommandStruct class
	 */
	protected BarCodeCommandStruct getNormalCommand_2D(Base2DCode objBaseCode,
									   int iSymbologyType,
									   byte[] abyBarCodeData)
				   throws IllegalParameterException, PrintBarCodeException {
		// Setting the data
		objBaseCode.setMaxHeight(m_iMaxHeight);
		objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);
		objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth * m_iResolution);
		objBaseCode.setSymbologyType(iSymbologyType);
        objBaseCode.setPrintDpiX(m_iPrintDpiX);
        objBaseCode.setPrintDpiY(m_iPrintDpiY);
        objBaseCode.setPrintAreaX(m_iPrintAreaX);
        objBaseCode.setPrintAreaY(m_iPrintAreaY);
        objBaseCode.setHRIFontSizeX(m_iHRIFontSizeX);
        objBaseCode.setHRIFontSizeY(m_iFontHeight);

 		// Composite types with nonzero low 16 bits also get font and text. For these the factory
 		// must return a Base2DCodeForComposite, or the cast fails.
 		if((iSymbologyType & ~0xFFFF) == 0x00C90000 &&
			(iSymbologyType & 0xFFFF) != 0                ){
			((Base2DCodeForComposite)objBaseCode).setFont(m_iFont);
			((Base2DCodeForComposite)objBaseCode).setText(m_iText);
		}
		// Read back the HRI font size
		m_iHRIFontSizeX = objBaseCode.getHRIFontSizeX();
		m_iFontHeight = objBaseCode.getHRIFontSizeY();

		byte[] abyCommand = objBaseCode.createBarCodeCommand(abyBarCodeData);
		
		// Save som values
		m_iWidth = objBaseCode.getWidth() / m_iResolution;
		m_iHeight = objBaseCode.getHeight();
		
		// The commands for alignment
		final byte[]	ESC_a_0 = new byte[]{0x1b, 0x61, 0x00};
		final byte[]	ESC_a_1 = new byte[]{0x1b, 0x61, 0x01};
		final byte[]	ESC_a_2 = new byte[]{0x1b, 0x61, 0x02};
		byte[]	GS_L = new byte[]{0x1d, 0x4c, 0x00, 0x00};
			GS_L[2] = (byte)(m_iAlignment % 256);
			GS_L[3] = (byte)(m_iAlignment / 256);
			byte[]	GS_L_0 = new byte[]{0x1d, 0x4c, 0x00, 0x00};

		// In 2D a bar code that does not fit is moved to the right in every rotate mode.
		if (m_iAlignment + m_iWidth > m_iMaxWidth){
			m_iAlignment = -3;
		}

		// Set alignment
		switch (m_iAlignment){
		case -1:
			break;
		case -2: // Center
			if ((m_iCapAlignment & 0x2)==0) {
				m_iAlignment = -1;
			} else {
				abyCommand = this.append(ESC_a_1, abyCommand);
				abyCommand = this.append(abyCommand, ESC_a_0);
			}
			break;
		case -3: // Right
			if((m_iCapAlignment & 0x04)==0){
				m_iAlignment = -1;
			}else{
				abyCommand = this.append(ESC_a_2, abyCommand);
				abyCommand = this.append(abyCommand, ESC_a_0);
			}
			break;
		default: // Any number
			if ((m_iCapAlignment & 0x08)==0){
				throw new PrintBarCodeException(1005,
					"\"alignment\" parameter is illegal.");
			}else{
				if (m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth) {
					abyCommand = this.append(GS_L, abyCommand);
					abyCommand = this.append(abyCommand, GS_L_0);
				} else {
					m_iAlignment = -1;
				}
			}
			break;
		}

		BarCodeCommandStruct objCmdStruct = new BarCodeCommandStruct();
		m_iWidth = objBaseCode.getWidth() / m_iResolution;
		m_iHeight = objBaseCode.getHeight();
		objCmdStruct.setCommand(abyCommand); // Command
		objCmdStruct.setWidth(m_iWidth); // Width
		// The height comes from the code object alone. No HRI height is added here.
		objCmdStruct.setHeight(objBaseCode.getHeight()); // Height
		objCmdStruct.setAlignment(m_iAlignment); // Alignment
		objCmdStruct.setAboveLine(objBaseCode.getAboveLine()); // Above the line
		objCmdStruct.setBelowLine(objBaseCode.getBelowLine()); // Below the line
		if(m_bWithMargin){
			objCmdStruct.setLeftMargin(objBaseCode.getLeftMargin() / m_iResolution);
			objCmdStruct.setRightMargin(objBaseCode.getRightMargin() / m_iResolution);
			objCmdStruct.setTopMargin(objBaseCode.getTopMargin());
			objCmdStruct.setBottomMargin(objBaseCode.getBottomMargin());
		} else{
			objCmdStruct.setLeftMargin(0);
			objCmdStruct.setRightMargin(0);
			objCmdStruct.setTopMargin(0);
			objCmdStruct.setBottomMargin(0);
		}

		return objCmdStruct;

	}

	/**
	 * create rotate command.
	 * @param objBaseCommand bar code information class
	 * @return BarCodeCommandStruct class
	 */
	protected BarCodeCommandStruct getRotateCommand(BarCodeCommandStruct objBaseCommand)
				   throws IllegalParameterException, PrintBarCodeException{
		byte[] abyNormalCommand = objBaseCommand.getCommand(); // Get normal commands
		byte[] abyRotateCommand = new byte[0]; 				// Declare a rotation commands.
		// iTemp holds the right margin still to be fed after page mode. A value of 0 means nothing
		// is left to feed.
		int iTemp = objBaseCommand.getRightMargin();

		switch(m_iRotateMode){
		case 1:
			abyRotateCommand = abyNormalCommand;
			break;
		case 257:
		{
			// Left feed
			abyRotateCommand = this.append(abyRotateCommand,
				 getUnitFeedCommand(objBaseCommand.getLeftMargin()));

			// If the bar code plus its right margin does not fit, the page area leaves the margin
			// out and the margin is fed after page mode ends. Otherwise the margin is part of the
			// page area.
			if(m_iWidth + iTemp > m_iMaxWidth){
				// Change each page mode, and left feed 0.
				abyRotateCommand = this.append(abyRotateCommand,
					getPageCommand_Enter(0,
					objBaseCommand.getAboveLine(), (byte) 3));
			}else{
			 	// Change each page mode, and left feed the right margin value.
		 		abyRotateCommand = this.append(abyRotateCommand,
			 		getPageCommand_Enter(objBaseCommand.getRightMargin(),
			 		objBaseCommand.getAboveLine(), (byte) 3));
			 	iTemp = 0; // Last right margin is "0"
			}
			// Include rotate option.
			abyRotateCommand = this.append(abyRotateCommand, abyNormalCommand);
			
			// Page mode cancel
			abyRotateCommand = this.append(abyRotateCommand, getPageCommand_Exit());
			
			if(iTemp != 0){ // If the right margin has not been feed.
				// Right feed
				abyRotateCommand = this.append(abyRotateCommand, getUnitFeedCommand(iTemp));
			}
			break;
		}
		case 258:
			// When the bar code plus its right margin does not fit, the right margin is fed before
			// page mode starts.
			if(m_iWidth + iTemp > m_iMaxWidth){
				// Right feed
				abyRotateCommand = this.append(abyRotateCommand, getUnitFeedCommand(iTemp));
				iTemp = 0;
			}
			
			// Change each page mode, and left feed the right margin value.
			abyRotateCommand = this.append(abyRotateCommand,
		 		getPageCommand_Enter(iTemp,
		 			objBaseCommand.getAboveLine(), (byte) 1));
	
			// Include rotate option.
			abyRotateCommand = this.append(abyRotateCommand, abyNormalCommand);
					
			abyRotateCommand = this.append(abyRotateCommand, getPageCommand_Exit());

			// Left feed.
			abyRotateCommand = this.append(abyRotateCommand,
				 getUnitFeedCommand(objBaseCommand.getLeftMargin()));
			break;
		case 259:
		{
			// Upside-down printing
			final byte[] ESC_0x7b_1 = new byte[]{0x1b, 0x7b, 0x01};
			final byte[] ESC_0x7b_0 = new byte[]{0x1b, 0x7b, 0x00};
			// Upside-down printing is switched off right after the bar code, so following output
			// prints normally.
			abyRotateCommand = this.append(abyRotateCommand, ESC_0x7b_1);
			abyRotateCommand = this.append(abyRotateCommand, abyNormalCommand);
			abyRotateCommand = this.append(abyRotateCommand, ESC_0x7b_0);
			break;
		}
		default:
			throw new PrintBarCodeException(-1,
				"Rotate mode is invality.");
		}
		// The struct passed in is changed and returned. No copy is made.
		objBaseCommand.setCommand(abyRotateCommand);

		return objBaseCommand;
	}

	/**
	 * Create the command entering the page mode for rotated printing.
	 * @param iMargin margin
	 * @param iAboveLine feed before the bar code
	 * @param byRotateDirection print direction in page mode
	 * @return page mode command
	 */
	protected byte[] getPageCommand_Enter(int iMargin, int iAboveLine,byte byRotateDirection){
		// For directions 1 and 3 the page width comes from m_iMaxHeight, and for any other
		// direction from m_iMaxWidth.
		int iPageModeWidth = m_iMaxWidth;
		if(byRotateDirection == 1 || byRotateDirection == 3){
    		iPageModeWidth = m_iMaxHeight;
		}
		final byte[] ESC_W = new byte[]{0x1b, 0x57};
		// Area origin 0,0, with width and height as 16-bit little-endian values. The height is the
		// bar code width plus the margin, e.g. 200 + 30 = 230 gives 0xE6, 0x00.
		byte[] xy =new byte[]{
			0, 0,
			0, 0,
			(byte)(iPageModeWidth % 256),
			(byte)(iPageModeWidth / 256),
			(byte)((m_iWidth + iMargin) % 256),
			(byte)((m_iWidth + iMargin) / 256)
		};
		final byte[] ESC_L = new byte[]{0x1b, 0x4c};
		final byte[] ESC_T_1 = new byte[]{0x1b, 0x54, byRotateDirection};
		final byte[] GS_$ = new byte[]{0x1d, 0x24, 0x00, 0x00};
		byte[] ESC_J = getUnitFeedCommand(iAboveLine);

		byte[] abyCommand = new byte[0];
		abyCommand = this.append(abyCommand, ESC_W);
		abyCommand = this.append(abyCommand, xy);
		abyCommand = this.append(abyCommand, ESC_L);
		abyCommand = this.append(abyCommand, ESC_T_1);
		abyCommand = this.append(abyCommand, GS_$);
        abyCommand = this.append(abyCommand, ESC_J);
		return abyCommand;
	}

	/**
	 * Create the cancel command for the page mode.
	 * @return page mode cancel command
	 */
	protected byte[] getPageCommand_Exit(){
		// FF prints the page buffer and leaves page mode.
		final byte[] FF = new byte[]{0x0C};
		return FF;
	}

	/**
	 * create feed command
	 * @param iFeed value of feed
	 * @return bar code command
	 */
	protected byte[] getUnitFeedCommand(int iFeed){
		byte[] abyResult = new byte[0];
		final byte[] abyCommand = new byte[]{0x1b, 0x4a, (byte)0xff};

		// Negative feeds become 0, which yields an empty array.
		if (iFeed < 0){
			iFeed = 0;
		}

		// One ESC J feeds at most 255, so the feed is split. For example, 600 gives two commands
		// of 255 and one of 90.
		int iDevided = iFeed / 0xff;
		int iResidual  = iFeed % 0xff;

		for (int i = 0; i < iDevided; i++){
			abyResult = this.append(abyResult, abyCommand);
		}
		if (iResidual != 0){
			// Changing the template after the loop does not affect the earlier chunks, because
			// append copies their bytes.
			abyCommand[2] = (byte)iResidual;
			abyResult = this.append(abyResult, abyCommand);
		}
		return abyResult;
	}

	/**
	 * connect a array
	 * @param abyFirst array first
	 * @param abySecond array second
	 * @return connected array
	 */
	protected byte[] append(byte[] abyFirst, byte[] abySecond){
	  // Always returns a new array, and neither input is changed.
	  int firstLength  = abyFirst.length;
	  int secondLength = abySecond.length;

	  byte[] newArray = new byte[firstLength + secondLength];
	  System.arraycopy(abyFirst,  0, newArray, 0,           firstLength);
	  System.arraycopy(abySecond, 0, newArray, firstLength, secondLength);

	  return newArray;
	}
	
    /*
     * This method sets compact print mode for Code128. <br>
	 * @param iCode128Mode int
     */
    public void setCode128CompactPrintMode(int iCode128Mode){
		m_iCode128CompactPrintMode = iCode128Mode;
	}
	
	/**
	 * barcodeLargerModuleSize
	 */
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize){
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}
	
	/**
	 * barcodeCompression
	 */
	public void setBarcodeCompression(boolean bBarcodeCompression){
		m_bBarcodeCompression = bBarcodeCompression;
	}

	/**
	 * optimize CODE128 data by inserting code set changes
	 * @param strData String
	 * @return String
	 */
    protected String optimizeCode128Data(String strData) {

        // Splits the data into alternating runs of digits and non-digits, then inserts code set
        // changes: "{C" before digits packed in pairs and "{B" before everything else. Example:
        // "AB12345" becomes "{BAB{C1234{B5", and "A12345B" becomes "{BA1{C2345{BB".
        final int BAR_CODE_TYPE_NUM    = 0;
        final int BAR_CODE_TYPE_STRING = 1;
        int iBarCodeType = -1;
        int iTempDataLength = 0;
        Vector vDatas = new Vector();
        StringBuffer strTemp   = new StringBuffer();
        StringBuffer strRetrunData = new StringBuffer();

        // Data that already holds code set or function escapes, or a literal "{{", is returned
        // unchanged, so explicit selections are never rewritten.
        if (strData.indexOf("{A") != -1 ||
			strData.indexOf("{B") != -1 ||
			strData.indexOf("{C") != -1 ||
			strData.indexOf("{S") != -1 ||
			strData.indexOf("{1") != -1 ||
			strData.indexOf("{2") != -1 ||
			strData.indexOf("{3") != -1 ||
			strData.indexOf("{4") != -1 ||
			strData.indexOf("{{") != -1) {
            return strData;
		}
		
        char cGetValue = 0;
        for (int iCount = 0 ; iCount < strData.length() ; iCount++) {
            cGetValue = strData.charAt(iCount);

            if (cGetValue < '0' || cGetValue > '9') {
                // Control characters end the optimization and return the input unchanged, since
                // only code sets B and C are inserted and neither encodes them.
                if (cGetValue >= 0x00 && cGetValue <= 0x1F) {
                    vDatas.clear();
                    return strData;
                }
                if (iBarCodeType == BAR_CODE_TYPE_NUM) {
                    Code128Data data = new Code128Data();
                    data.m_iBarCodeType = iBarCodeType;
                    data.m_strData = strTemp.toString();
                    vDatas.add(data);
                    strTemp = new StringBuffer();
                }
                iBarCodeType = BAR_CODE_TYPE_STRING;
                strTemp.append(cGetValue);
            } else {
                if (iBarCodeType == BAR_CODE_TYPE_STRING) {
                    Code128Data data = new Code128Data();
                    data.m_iBarCodeType = iBarCodeType;
                    data.m_strData = strTemp.toString();
                    vDatas.add(data);

                    strTemp = new StringBuffer();
                }
                iBarCodeType = BAR_CODE_TYPE_NUM;
                strTemp.append(cGetValue);
            }
        }

        // Empty input leaves the type at -1 and is returned as is.
        if (iBarCodeType == -1) {
            return strData;
        }

        // Flushes the final run, which the loop closes only when the character class changes.
        if (strTemp.length() != 0) {
            Code128Data data = new Code128Data();
            data.m_iBarCodeType = iBarCodeType;
            data.m_strData = strTemp.toString();
            vDatas.add(data);
        }

        // From here the type holds the current code set: NUM for C, STRING for B
        iBarCodeType = -1;
        Code128Data data = null;
        int iArrayCount = vDatas.size();

        for (int iDataIndex = 0 ; iDataIndex < iArrayCount ; iDataIndex++) {
            data = (Code128Data)vDatas.get(iDataIndex);

            iTempDataLength = data.m_strData.length();
            strTemp = new StringBuffer(data.m_strData);
            if (data.m_iBarCodeType == BAR_CODE_TYPE_NUM) {
                // Runs of four or more digits go to code set C, which holds two digits per symbol.
                // An odd run leaves one digit that must be encoded outside C.
                if (iTempDataLength >= 4) {
                    if (iTempDataLength % 2 != 0) {
                        // In the first or last run the spare digit goes at the end in code set B,
                        // e.g. "12345" becomes "{C1234{B5". In a middle run the set is already B,
                        // so the spare digit stays in front, e.g. "1{C2345".
                        if (iBarCodeType == -1 || iDataIndex == iArrayCount - 1) {
                            if (iBarCodeType != BAR_CODE_TYPE_NUM) {
                                strTemp.insert(0, "{C");
                            }

                            strTemp.insert(strTemp.length() - 1, "{B");

                            iBarCodeType = BAR_CODE_TYPE_STRING;
                        } else {
                            strTemp.insert(1, "{C");
                            iBarCodeType = BAR_CODE_TYPE_NUM;
                        }
                    } else {
                        strTemp.insert(0, "{C");
                        iBarCodeType = BAR_CODE_TYPE_NUM;
                    }
                    strRetrunData.append(strTemp.toString());
                } else {
                    // Short digit runs stay in code set B, except a two-digit run at the very
                    // start, which becomes "{C12".
                    if (iBarCodeType == -1 && iTempDataLength == 2) {
                        strTemp.insert(0, "{C");
                        iBarCodeType = BAR_CODE_TYPE_NUM;
                    } else {
                        if (iBarCodeType != BAR_CODE_TYPE_STRING) {
                            strTemp.insert(0, "{B");
                            iBarCodeType = BAR_CODE_TYPE_STRING;
                        }
                    }
                    strRetrunData.append(strTemp.toString());
                }
            } else {
                // A non-digit run needs "{B" only when no set is chosen yet or the previous run
                // left code set C active.
                if (iBarCodeType != BAR_CODE_TYPE_STRING) {
                    strTemp.insert(0, "{B");
                    iBarCodeType = BAR_CODE_TYPE_STRING;
                }
                strRetrunData.append(strTemp.toString());
            }
        }
        vDatas.clear();
        return strRetrunData.toString();
    }

	/**
	 * One run from optimizeCode128Data: whether it is digits or not, and its characters.
	 */
	private class Code128Data{
		public int m_iBarCodeType = -1;
		public String m_strData = "";
	}
}
