/*
 * Turns a symbology type and raw bar code data into printer command bytes, plus layout data, in a
 * BarCodeCommandStruct. Callers set the limits first with setMaxWidth and setMaxHeight, because
 * setAlignment, setHeight and setWidth validate against them, then set the other options, then
 * call createBarCodeCommand. That method loads a CodeFactory by class name and has the 1D or 2D
 * BaseCode it returns build the raw command. It then wraps the command in alignment commands and,
 * if asked, in rotation or page commands. Width, height and alignment fields are overwritten with
 * the values actually used, so they carry into the next call unless set again.
 */
package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Fields hold both the caller's settings and, after createBarCodeCommand, its results; the m_iCap*
 * masks start with every option bit set.
 */
public class BarCodeCommandCreator implements BaseBarCodeCommandCreator, BarCodeCommandConst {
	protected BarCodeNameStruct		m_BarCodeNameStruct  = null;

	protected int					m_iHeight 			 = 0;
	protected int					m_iWidth  			 = 0;
	/**
	 * The maxima start at 0, so every height, every positive width and every positive alignment is
	 * rejected until the max setters run.
	 */
	protected int					m_iMaxHeight		 = 0;
	protected int					m_iMaxWidth			 = 0;
	/**
	 * Holds either one of the negative PTR_BC_* constants or an offset from 0 to m_iMaxWidth.
	 */
	protected int					m_iAlignment		 = PTR_BC_LEFT;
	protected int					m_iCapAlignment		 = PTR_CBC_LEFT | PTR_CBC_RIGHT | PTR_CBC_CENTER | PTR_CBC_FREE;
	protected int					m_iCapRotateMode	 = PTR_CRP_NORMAL | PTR_CRP_LEFT90 | PTR_CRP_RIGHT90 | PTR_CRP_ROTATE180;
	protected int					m_iCapText			 = PTR_CBC_TEXT_BELOW | PTR_CBC_TEXT_ABOVE;
	protected int					m_iRotateMode		 = PTR_RP_NORMAL;
	protected int					m_iText				 = PTR_BC_TEXT_NONE;
	protected int					m_iFont				 = PTR_BC_HRI_FONTA;
	/**
	 * When false, the struct reports zero margins; when true, it reports the BaseCode's margins.
	 */
	protected boolean				m_bWithMargin		 = false;
	protected int					m_iResolution		 = 1;			// Now, set this value to 1 always.
	/**
	 * Stored without validation; the 1D path adds 2 to it to get the height of the text band.
	 */
	protected int					m_iFontHeight		 = 0;
	/**
	 * Passed to the BaseCode only when positive; 0 or less leaves the BaseCode untouched.
	 */
	protected int					m_iMinimumModuleSize = 0;




	/**
	 * The struct supplies the factory class name read on every createBarCodeCommand call; a null
	 * struct is not rejected here and only surfaces there, as a PrintBarCodeException.
	 */
	public BarCodeCommandCreator(BarCodeNameStruct objClassStruct) {
											m_BarCodeNameStruct  = objClassStruct;
	}


        @Override
	public int getCapAlignment() {
											return m_iCapAlignment;
	}

        @Override
	public int getCapRotateMode() {
											return m_iCapRotateMode;
	}

        @Override
	public int getCapText() {
											return m_iCapText;
	}


        @Override
	public void setAlignment(int iAlignment) throws IllegalParameterException {
											// The three predefined values skip the range check;
											// any other value must lie from 0 to m_iMaxWidth, so
											// 300 fails while the maximum is still 0.
											if((iAlignment == PTR_BC_LEFT) || (iAlignment == PTR_BC_CENTER) || (iAlignment == PTR_BC_RIGHT)){
												// Predefined alignments are always accepted.
											}else{
												if((iAlignment < 0) || (iAlignment > m_iMaxWidth)){
													throw(new IllegalParameterException(1004,"alignment"));
												}
											}
											m_iAlignment = iAlignment;
	}

        @Override
	public void setHeight(int iHeight) throws IllegalParameterException {
											// With m_iMaxHeight 200 the accepted range is 1 to
											// 200; the 255 ceiling applies even when the maximum
											// is larger.
											if((iHeight < 1) || (iHeight > 255) || (iHeight > m_iMaxHeight)){
												throw(new IllegalParameterException(1004,"height"));
											}
											m_iHeight = iHeight;
	}

        @Override
	public void setWidth(int iWidth) throws IllegalParameterException {
											// Zero is accepted; the upper bound is whatever
											// m_iMaxWidth holds at this moment.
											if((iWidth < 0) || (iWidth > m_iMaxWidth)){
												throw(new IllegalParameterException(1004,"width"));
											}
											m_iWidth = iWidth;
	}

        @Override
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
											// A maximum of 0 is stored as given and then makes
											// setHeight reject every value.
											if(iMaxHeight >= 0){
												m_iMaxHeight = iMaxHeight;
											}else{
											throw(new IllegalParameterException(1004,"iMaxHeight"));
											}
	}

        @Override
	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
											// Lowering the maximum does not recheck the m_iWidth
											// or m_iAlignment values already stored.
											if(iMaxWidth >= 0){
												m_iMaxWidth = iMaxWidth;
											}else{
											throw(new IllegalParameterException(1004,"iMaxWidth"));
											}
	}

        @Override
	public void setRotateMode(int iRotateMode) throws IllegalParameterException {
											// Only the four PTR_RP_* values pass; the PTR_CRP_*
											// capability bits are checked later, in
											// createBarCodeCommand.
											if((iRotateMode !=PTR_RP_NORMAL)&&
											   (iRotateMode !=PTR_RP_RIGHT90)&&
											   (iRotateMode !=PTR_RP_LEFT90) &&
											   (iRotateMode !=PTR_RP_ROTATE180)){
												throw(new IllegalParameterException(-1004, "Can't Rotate."));
											}
											m_iRotateMode = iRotateMode;
	}

        @Override
	public void setText(int iText) throws IllegalParameterException {
											if((iText != PTR_BC_TEXT_NONE) && (iText != PTR_BC_TEXT_ABOVE)&& (iText != PTR_BC_TEXT_BELOW)){
												throw(new IllegalParameterException(1004, "textPosition"));
											}
											m_iText = iText;
	}

        @Override
	public void setFont(int iFont) throws IllegalParameterException {
											if((iFont != PTR_BC_HRI_FONTA) && (iFont != PTR_BC_HRI_FONTB) && (iFont != PTR_BC_HRI_FONTC)){
												throw(new IllegalParameterException(-1004, "Can't use the font type."));
											}
											m_iFont = iFont;
	}

        @Override
	public void setWithMargin(boolean bMargin) {
											m_bWithMargin = bMargin;
	}

        @Override
	public void setFontHeight(int iFontHeight) {
											m_iFontHeight = iFontHeight;
	}

        @Override
	public void setMinimumModuleSize(int iSize){
											m_iMinimumModuleSize = iSize;
	}

        @Override
	public BarCodeCommandStruct createBarCodeCommand(int iSymbologyType,
													 byte[] abyBarCodeData,
													 boolean bWithRotateCommand)
													throws IllegalParameterException, PrintBarCodeException{
		// Check Rotation printing.
		if((((m_iCapRotateMode & PTR_CRP_LEFT90) == 0) && (m_iRotateMode == PTR_RP_LEFT90) && (bWithRotateCommand)) ||
		   (((m_iCapRotateMode & PTR_CRP_RIGHT90) == 0) && (m_iRotateMode == PTR_RP_RIGHT90) && (bWithRotateCommand))){
			// Only the two 90-degree modes are checked against m_iCapRotateMode, and only when
			// rotation commands are requested.
			throw(new PrintBarCodeException(1005, "Rotation printing is not supported."));
		}

		BaseCode			objBaseCode 	= null;

		//Create CommandFactory.
		try{
			// Any failure here, including a null name struct, an unknown class or a class that is
			// not a CodeFactory, becomes the same PrintBarCodeException(-1).
			CodeFactory commandFactory = (CodeFactory)Class.forName(m_BarCodeNameStruct.getCommandFactoryClassName()).newInstance();
			objBaseCode =commandFactory.create(iSymbologyType);
		}
		catch(Exception ex){
			throw(new PrintBarCodeException(-1, "Can not create instance of BaseCode"));
		}

		// A null from the factory is reported in the same way as a load failure.
		if(objBaseCode == null){
			throw(new PrintBarCodeException(-1, "Can not create instance of BaseCode"));
		}


		if(m_iMinimumModuleSize > 0){
			objBaseCode.setMinimumModuleSize(m_iMinimumModuleSize);
		}


		// This call overwrites m_iWidth, m_iHeight and possibly m_iAlignment with the generated
		// values, so the checks below test the actual width, not the requested one.
		BarCodeCommandStruct struct = getNormalCommand(objBaseCode ,iSymbologyType, abyBarCodeData);

		// For example, a generated width of 520 against a maximum of 512 fails for normal or
		// 180-degree output.
		if((m_iRotateMode == PTR_RP_NORMAL || m_iRotateMode == PTR_RP_ROTATE180) && m_iWidth > m_iMaxWidth){
			throw(new PrintBarCodeException(1005, "\"data\" is too big to fit in the form."));
		}

		// When bWithRotateCommand is false, no rotation commands are added whatever m_iRotateMode
		// holds, and the 90-degree width check is skipped.
		if(bWithRotateCommand){
			struct = getRotateCommand(struct);
			if((m_iRotateMode == PTR_RP_LEFT90 || m_iRotateMode == PTR_RP_RIGHT90) && m_iWidth > m_iMaxWidth ){
				throw(new PrintBarCodeException(1005, "\"data\" parameter is illegal."));
			}
		}

		return struct;
	}


	/**
	 * Dispatches on the BaseCode's runtime type; only the 1D branch receives the symbology type.
	 */
	protected BarCodeCommandStruct getNormalCommand(BaseCode objBaseCode ,int iSymbologyType, byte[] abyBarCodeData)
													throws IllegalParameterException, PrintBarCodeException{
		BarCodeCommandStruct	struct					= null;

		if(objBaseCode instanceof Base1DCode){
			struct = getNormalCommand_1D((Base1DCode)objBaseCode, iSymbologyType, abyBarCodeData);
		}
		else if(objBaseCode instanceof Base2DCode){
			struct = getNormalCommand_2D((Base2DCode)objBaseCode, abyBarCodeData);
		}
		else{
			throw(new PrintBarCodeException(-1, "BaseCode instance is invality."));
		}

		return struct;
	}

	protected BarCodeCommandStruct getNormalCommand_1D(Base1DCode objBaseCode,
													   int iSymbologyType,
													   byte[] abyBarCodeData)
													  throws IllegalParameterException, PrintBarCodeException{
		// Width and maximum width are scaled by m_iResolution into the BaseCode's units and scaled
		// back after building.
		objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth * m_iResolution);
		objBaseCode.setMaxHeight(m_iMaxHeight);
		objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);
		objBaseCode.setText(m_iText);
		objBaseCode.setSymbologyType(iSymbologyType);
		objBaseCode.setFont(m_iFont);

		// Width and height are read back after building and replace the requested values.
		byte[]				abyCommand 				= objBaseCode.createBarCodeCommand(abyBarCodeData);



		// Rounds up when converting back, so 7 units at resolution 2 become 4; at resolution 1 the
		// width is unchanged.
		if(objBaseCode.getWidth() % m_iResolution == 0 ){
			m_iWidth = objBaseCode.getWidth() / m_iResolution;
		}else{
			m_iWidth = objBaseCode.getWidth() / m_iResolution + 1;
		}
		m_iHeight = objBaseCode.getHeight();

		byte[]				ESC_a_0 				= {0x1B, 0x61, 0x00};
		byte[]				ESC_a_1 				= {0x1B, 0x61, 0x01};
		byte[]				ESC_a_2 				= {0x1B, 0x61, 0x02};
		byte[]				GS_L    				= {0x1D, 0x4C, 0x00, 0x00};
				  			// Low and high bytes of the alignment, so 300 gives 44 and 1. They are
				  			// computed before the alignment may change, but only the free-position
				  			// branch uses them, and that branch runs only while m_iAlignment still
				  			// holds the caller's value.
				  			GS_L[2] 				= (byte)(m_iAlignment % 256);
				  			GS_L[3] 				= (byte)(m_iAlignment / 256);
		byte[]				GS_L_0					= {0x1D, 0x4C, 0x00, 0x00};		//GS L $nL $nH

		// Change alignment value in case of it is over maximum width.
		if((m_iAlignment + m_iWidth > m_iMaxWidth) &&
		   (m_iRotateMode == PTR_RP_NORMAL || m_iRotateMode == PTR_RP_ROTATE180)){
		   	// Example: alignment 400 plus width 200 is 600, more than a maximum of 512, so the
		   	// code is right-aligned instead; 90-degree modes skip this step.
		   	m_iAlignment = PTR_BC_RIGHT;
		}

		// Center and right apply only if their capability bit is set, and otherwise fall back to
		// left, which is stored and reported in the struct. A positive offset needs PTR_CBC_FREE;
		// an offset of 0 or one that does not fit falls back to left, but a missing bit is an
		// error.
		switch(m_iAlignment){
			case PTR_BC_LEFT:
					break;

			case PTR_BC_CENTER:
					if((m_iCapAlignment &  PTR_CBC_CENTER) != 0){
							abyCommand = append(ESC_a_1, abyCommand);
							abyCommand = append(abyCommand, ESC_a_0);
					}else{
							m_iAlignment = PTR_BC_LEFT;
					}
					break;
			case PTR_BC_RIGHT:
					if((m_iCapAlignment &  PTR_CBC_RIGHT) != 0){
						abyCommand = append(ESC_a_2, abyCommand);
						abyCommand = append(abyCommand, ESC_a_0);
					}else{
						m_iAlignment = PTR_BC_LEFT;
					}
					break;
			default:
				if((m_iCapAlignment &  PTR_CBC_FREE) != 0){
					if(m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth){
						// GS_L goes before the bar code, and GS_L_0, with offset 0, follows it.
						abyCommand = append(GS_L, abyCommand);
						abyCommand = append(abyCommand, GS_L_0);
					}else{
						m_iAlignment = PTR_BC_LEFT;
					}
				}else{
					throw(new PrintBarCodeException(1005, "\"alignment\" parameter is illegal."));
				}
		}

		// Create abstract structure
		BarCodeCommandStruct struct = new BarCodeCommandStruct();

		int iHRIHeight = (m_iFontHeight + 2);	// 2dot is space between above/below text and bar code.
		int iAboveLine = 0;
		int iBelowLine = 0;

			if(m_iText == PTR_BC_TEXT_ABOVE){
				iAboveLine = (objBaseCode.getHeight() + iHRIHeight);
				iBelowLine = 0;
			}else if(m_iText == PTR_BC_TEXT_BELOW){
				iAboveLine = objBaseCode.getHeight();
				iBelowLine = iHRIHeight;
			}else{
				iAboveLine = objBaseCode.getHeight();
				iBelowLine = 0;
				iHRIHeight = 0;
			}

		struct.setCommand(abyCommand);

		struct.setWidth(m_iWidth);
		struct.setHeight(m_iHeight + iHRIHeight);

		struct.setAlignment(m_iAlignment);

		// 1D codes report no top or bottom margin even when m_bWithMargin is set.
		struct.setTopMargin(0);
		struct.setBottomMargin(0);

		struct.setAboveLine(iAboveLine);
		struct.setBelowLine(iBelowLine);

		if(m_bWithMargin){
			// Margins are converted by plain division and round down, unlike the width.
			struct.setLeftMargin(objBaseCode.getLeftMargin()/m_iResolution);
			struct.setRightMargin(objBaseCode.getRightMargin()/m_iResolution);
		}else{
			struct.setLeftMargin(0);
			struct.setRightMargin(0);
		}

		return struct;
	}

	protected BarCodeCommandStruct getNormalCommand_2D(Base2DCode objBaseCode,
													   byte[] abyBarCodeData)
													   throws IllegalParameterException, PrintBarCodeException{
		// Same flow as the 1D path, but no text, font or symbology is passed, and the width is
		// converted back by plain division.
		objBaseCode.setMaxHeight(m_iMaxHeight);
		objBaseCode.setMaxWidth(m_iMaxWidth * m_iResolution);
		objBaseCode.setHeight(m_iHeight);
		objBaseCode.setWidth(m_iWidth * m_iResolution);

		byte[]				abyCommand 			= objBaseCode.createBarCodeCommand(abyBarCodeData);

		m_iWidth  = objBaseCode.getWidth() / m_iResolution;
		m_iHeight = objBaseCode.getHeight();

		byte[]				ESC_a_0  				= {0x1B, 0x61, 0x00};
		byte[]				ESC_a_1  				= {0x1B, 0x61, 0x01};
		byte[]				ESC_a_2  				= {0x1B, 0x61, 0x02};
		byte[]				GS_L    				= {0x1D, 0x4C, 0x00, 0x00};
				  			GS_L[2] 				= (byte)(m_iAlignment % 256);
				  			GS_L[3] 				= (byte)(m_iAlignment / 256);
		byte[]				GS_L_0					= {0x1D, 0x4C, 0x00, 0x00};		//GS L $nL $nH

		// Change alignment value in case of it is over maximum width.
		if(m_iAlignment + m_iWidth > m_iMaxWidth){
		   	// Unlike the 1D path, this applies in every rotate mode.
		   	m_iAlignment = PTR_BC_RIGHT;
		}

		switch(m_iAlignment){
			case PTR_BC_LEFT:
					break;

			case PTR_BC_CENTER:
					if((m_iCapAlignment &  PTR_CBC_CENTER) != 0){
							abyCommand = append(ESC_a_1, abyCommand);
							abyCommand = append(abyCommand, ESC_a_0);
					}else{
							m_iAlignment = PTR_BC_LEFT;
					}
					break;
			case PTR_BC_RIGHT:
					if((m_iCapAlignment &  PTR_CBC_RIGHT) != 0){
						abyCommand = append(ESC_a_2, abyCommand);
						abyCommand = append(abyCommand, ESC_a_0);
					}else{
						m_iAlignment = PTR_BC_LEFT;
					}
					break;
			default:
				if((m_iCapAlignment &  PTR_CBC_FREE) != 0){
					if(m_iAlignment > 0 && m_iAlignment + m_iWidth <= m_iMaxWidth){
						abyCommand = append(GS_L, abyCommand);
						abyCommand = append(abyCommand, GS_L_0);
					}else{
						m_iAlignment = PTR_BC_LEFT;
					}
				}else{
					throw(new PrintBarCodeException(1005, "\"alignment\" parameter is illegal."));
				}
		}

		// Create abstract struct
		BarCodeCommandStruct struct = new BarCodeCommandStruct();

		m_iWidth  = objBaseCode.getWidth() / m_iResolution;
		m_iHeight = objBaseCode.getHeight();

		struct.setCommand(abyCommand);
		struct.setWidth(m_iWidth);
		struct.setHeight(m_iHeight);
		struct.setAlignment(m_iAlignment);
		// The whole height counts as below the line, so getRotateCommand feeds nothing for the
		// above line after opening the page.
		struct.setAboveLine(0);
		struct.setBelowLine(objBaseCode.getHeight());

		// Top and bottom margins come from the BaseCode here, unlike the 1D path.
		if(m_bWithMargin){
			struct.setLeftMargin(objBaseCode.getLeftMargin()/m_iResolution);
			struct.setRightMargin(objBaseCode.getRightMargin()/m_iResolution);
			struct.setTopMargin(objBaseCode.getTopMargin());
			struct.setBottomMargin(objBaseCode.getBottomMargin());
		}else{
			struct.setLeftMargin(0);
			struct.setRightMargin(0);
			struct.setTopMargin(0);
			struct.setBottomMargin(0);
		}

		return struct;
	}

	/**
	 * Replaces the command in the same struct and returns it; m_iWidth from the last
	 * getNormalCommand call sizes the page area, so this must follow it.
	 */
	protected BarCodeCommandStruct getRotateCommand(BarCodeCommandStruct struct) throws IllegalParameterException, PrintBarCodeException{
		byte[] 		abyOldCommand	= struct.getCommand();
		byte[]		abyNewCommand	= new byte[0];
		int			iRightMargin	= struct.getRightMargin();

		switch(m_iRotateMode){
			case PTR_RP_NORMAL:
					abyNewCommand = abyOldCommand;
					break;

			case PTR_RP_RIGHT90:
					if(m_iWidth + struct.getRightMargin() > m_iMaxWidth){
					}

					// The left margin is fed before the page is opened.
					abyNewCommand = append(abyNewCommand, getUnitFeedCommand(struct.getLeftMargin()));

					// When width plus right margin fits, the margin goes inside the page area and
					// iRightMargin is zeroed, for example width 300, margin 20, maximum 512.
					// Otherwise the page starts at 0 and the margin is fed after the page closes.
					if(m_iWidth + iRightMargin > m_iMaxWidth){
						abyNewCommand = append(abyNewCommand, getPageCommand_Enter(0, struct.getAboveLine(), (byte)3));
					}else{
						abyNewCommand = append(abyNewCommand, getPageCommand_Enter(struct.getRightMargin(), struct.getAboveLine(), (byte)3));
						iRightMargin = 0;
					}
					abyNewCommand = append(abyNewCommand, abyOldCommand);
					abyNewCommand = append(abyNewCommand, getPageCommand_Exit());
					if(iRightMargin != 0){
						abyNewCommand = append(abyNewCommand, getUnitFeedCommand(iRightMargin));
					}
					break;

			case PTR_RP_LEFT90:
					// Mirror of RIGHT90: a right margin that does not fit is fed before the page
					// and zeroed, otherwise it goes into the page area; the left margin is fed
					// last.
					if(m_iWidth + iRightMargin > m_iMaxWidth){
						abyNewCommand = append(abyNewCommand, getUnitFeedCommand(iRightMargin));
						iRightMargin = 0;
					}

					abyNewCommand = append(abyNewCommand, getPageCommand_Enter(iRightMargin, struct.getAboveLine(), (byte)1));
					abyNewCommand = append(abyNewCommand, abyOldCommand);
					abyNewCommand = append(abyNewCommand, getPageCommand_Exit());
					abyNewCommand = append(abyNewCommand, getUnitFeedCommand(struct.getLeftMargin()));
					break;

			case PTR_RP_ROTATE180:
					// 180-degree output opens no page and feeds no margins; the command is just
					// bracketed by these two sequences.
					byte[]		ESC_0x7b_1 		= {0x1B, 0x7B, 0x01};
					byte[]		ESC_0x7b_0		= {0x1B, 0x7B, 0x00};

					abyNewCommand = append(abyNewCommand, ESC_0x7b_1);
					abyNewCommand = append(abyNewCommand, abyOldCommand);
					abyNewCommand = append(abyNewCommand, ESC_0x7b_0);
					break;
			default:
				throw(new PrintBarCodeException(-1, "Rotate mode is invality."));
		}

		struct.setCommand(abyNewCommand);
		return struct;
	}


	/**
	 * Emits the page area, ESC L, the direction, GS_$ with 0 and 0, then a feed of iAboveLine.
	 * Directions 1 and 3, used by the two 90-degree modes, size the page by m_iMaxHeight. The
	 * other size is width plus iMargin: 300 + 20 = 320, sent as 64 and 1.
	 */
	protected byte[] getPageCommand_Enter(int iMargin, int iAboveLine, byte byRotateDirection){
		int iPageModeWidth = m_iMaxWidth;	// ESC W xL xH yL yH dxL dxH dyL dyH
		if(byRotateDirection == (byte)1 || byRotateDirection == (byte)3){
			iPageModeWidth = m_iMaxHeight;
		}

		byte[] ESC_W		 = {0x1B, 0x57};
		// x = 0, y = 0, dx = page mode width, dy = bar code width + margin
		byte[] xy = {0x00, 0x00, 0x00, 0x00, (byte)(iPageModeWidth % 256),(byte)(iPageModeWidth / 256),
					(byte)((m_iWidth + iMargin)%256),(byte)((m_iWidth + iMargin)/256)
		};

		byte[] ESC_L		 = {0x1B, 0x4C};                    // ESC L
		byte[] ESC_T_1		 = {0x1B, 0x54, byRotateDirection}; // ESC T $rotate
		byte[] GS_$			 = {0x1D, 0x24, 0x00, 0x00};
		byte[] ESC_J		 = getUnitFeedCommand(iAboveLine);        // ESC J feed up to the above line

		byte[] abyCommand	= new byte[0];
					abyCommand = append(abyCommand, ESC_W);
					abyCommand = append(abyCommand, xy);
					abyCommand = append(abyCommand, ESC_L);
					abyCommand = append(abyCommand, ESC_T_1);
					abyCommand = append(abyCommand, GS_$);
					abyCommand = append(abyCommand, ESC_J);

		return abyCommand;
	}

	/**
	 * Appended after the command to close the page opened by getPageCommand_Enter.
	 */
	protected byte[] getPageCommand_Exit(){
		byte[] FF 	= {0x0C}; // FF
		return FF;
	}

	/**
	 * Splits a feed into ESC J commands of at most 255: 600 gives 255, 255 and 90; 255 gives one
	 * command; 0 or a negative value gives an empty array.
	 */
	protected byte[] getUnitFeedCommand(int iFeed){
		byte[] abyResult		= new byte[0];
		byte[] abyCommand		= {0x1B, 0x4A, (byte)0xFF};		// ESC J $n

		if(iFeed < 0){
			iFeed = 0;
		}

		int iDevided			= iFeed / 255;
		int iResidual			= iFeed % 255;

		for(int i=0; i<iDevided; i++){
			abyResult = append(abyResult, abyCommand);
		}

		if(iResidual != 0)
		{
			// The residual is written only after the loop, so the full-size copies keep 0xFF;
			// append has already copied those bytes.
			abyCommand[2]	= (byte)iResidual;
			abyResult = append(abyResult, abyCommand);
		}

		return abyResult;
	}

	/**
	 * Returns a new array holding aby1 followed by aby2; neither input is modified, and both must
	 * be non-null.
	 */
	protected byte[] append(byte[] aby1 , byte[] aby2){
			int 	aby1_Length	= aby1.length;
			int 	aby2_Length	= aby2.length;
			byte[] 	newArray	= new byte[aby1_Length + aby2_Length];

			System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
			System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);

			return newArray;
	}
}
