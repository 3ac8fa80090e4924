package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * common sideways in prtPageModePrint.
 */
public class CommonSidewayCommand {

	/**
	 * The m_str horizontal position.
	 */
	protected String m_strHorizontalPosition = "";

	/**
	 * The m_str vertical position.
	 */
	protected String m_strVerticalPosition = "";

	/**
	 * The m_str page begin.
	 */
	protected String m_strPageBegin = "";

	/**
	 * The m_str page mode begin normal.
	 */
	protected String m_strPageModeBeginNormal = "";

	/**
	 * The m_str page mode begin half dot.
	 */
	protected String m_strPageModeBeginHalfDot = "";

	/**
	 * The m_str page mode clear.
	 */
	protected String m_strPageModeClear = "";

	/**
	 * The m_str page mode print direction.
	 */
	protected String m_strPageModePrintDirection = "";

	/**
	 * The m_str page mode print area.
	 */
	protected String m_strPageModePrintArea = "";

	/**
	 * The m_str page print.
	 */
	protected String m_strPagePrint = "";

	/**
	 * The m_str upside down.
	 */
	protected String m_strUpsideDown = "";

	/**
	 * The m_str page cancel.
	 */
	protected String m_strPageCancel = "";

	/**
	 * The m_str page printable area size.
	 */
	protected String m_strPagePrintableAreaSize = "";

	/*
	 *--------------------------------------------------------------------------
	 * sets the absolute printing position command.
	 *--------------------------------------------------------------------------
	 * >> string as string setting sideways
	 *
	 *  Specifies       what specified commands are issued to specify print position.
	 *               null is treated as "".
	 *
	 * @param iDirection the i direction
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandPosition(int iDirection, String strNewCommand)
								throws IllegalParameterException{

		if(strNewCommand == null){
			strNewCommand = "";
		}

		switch(iDirection){
			//===================================================================
			// protected String m_strHorizontalPosition
			//===================================================================
			case 0:{

				// Error Check and Set.
				m_strHorizontalPosition = "";
				if(  !strNewCommand.equals( "" ) &&
					 !strNewCommand.equals( "" ) ){

					throw new IllegalParameterException(
											-1,
											"Illegal value was set in " +
											"PTR_CMD_DIRECTION_X of setCommandPosition.");
				}

				// Command save.
				else{
					m_strHorizontalPosition = strNewCommand;
				}

				break;
			}

			//===================================================================
			// protected String m_strVerticalPosition
			//===================================================================
			case 1:{

				// Error check and save.
				m_strVerticalPosition = "";
				if(  !strNewCommand.equals( "" ) &&
					 !strNewCommand.equals( "" )){

					throw new IllegalParameterException(
												-1,
												"Illegal value was set in " +
												"PTR_CMD_DIRECTION_Y of setCommandPosition.");
				}
				// Command save.
				else{
					m_strVerticalPosition = strNewCommand;
				}

				break;
			}

			default:{
				break;
			}
		}
	}

	/**
	 * Gets the command position.
	 *
	 * @param iDirection the i direction
	 * @param iPosition the i position
	 * @return the command position
	 */
	public byte[] getCommandPosition(int iDirection, int iPosition){

		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		switch(iDirection){
			//===================================================================
			// obtains the absolute printing position command (horizontal direction).
			//===================================================================
			case 0:{

				// create the command.
				if(m_strHorizontalPosition.equals("")){
					// obtains the byte array of position designation.
					int iLow = iPosition % 256;
					int iHigh = iPosition / 256;

					// stores the byte array of each command.
					objByteArray.append(m_strHorizontalPosition);
					objByteArray.append( iLow );
					objByteArray.append( iHigh );
					abyCommand = objByteArray.getBytes();
				}

				break;
			}

			//===================================================================
			// obtains the absolute printing position command (vertical direction).
			//===================================================================
			case 1:{

				// create the command.
				if(m_strVerticalPosition.equals("")){

					// obtains the byte array of position designation.
					int iLow = iPosition % 256;
					int iHigh = iPosition / 256;

					// stores the byte array of each command.
					objByteArray.append( m_strVerticalPosition );
					objByteArray.append( iLow );
					objByteArray.append( iHigh );
					abyCommand = objByteArray.getBytes();
				}

				break;
			}

			default:{
				break;
			}
		}

		return abyCommand;
	}

	/*
	 *--------------------------------------------------------------------------
	 * sets the Page Start command.
	 *--------------------------------------------------------------------------
	 * >> m_strPageBegin The string used to open the page as String setting sideways.
	 *
	 *  Specifies       The string used to open the page. null is treated as "".
	 *
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandPageBegin( String strNewCommand )
							throws IllegalParameterException{

		// Null check.
		if(strNewCommand == null){
			strNewCommand = "";
		}

		// Error check and save.
		m_strPageBegin = "";
		if( !strNewCommand.equals("")  &&
			!strNewCommand.equals("")){

			throw new IllegalParameterException(
											-1,
											"Illegal value was set in setCommandPageBegin.");
		}

		// Command save.
		else{
			m_strPageBegin = strNewCommand;
		}
	}

	/**
	 * Gets the command page begin.
	 *
	 * @param iRotate the i rotate
	 * @param iWidth the i width
	 * @param iHeight the i height
	 * @return the command page begin
	 */
	public byte[] getCommandPageBegin( int iRotate, int iWidth, int iHeight){
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		// Abort rotation angle check.
		if( (iRotate != 258) &&
			(iRotate != 257) ){

			return abyCommand;
		}

		// Parameter check.
		if( (iWidth < 0) || (iHeight < 0) ){
			return abyCommand;
		}

		// Command setup.
		if(m_strPageBegin.equals("")){

			// Low and high bytes of the field width and height.
			int ixLow = iWidth % 256;
			int ixHigh = iWidth / 256;
			int iyLow = iHeight % 256;
			int iyHigh = iHeight / 256;

			// Setting of command data.
			objByteArray.append( m_strPageBegin );
			objByteArray.append( 0x00 );		// lower byte of upper-left x
			objByteArray.append( 0x00 );		// Upper byte of upper-left x
			objByteArray.append( 0x00 );		// lower byte of upper-left y
			objByteArray.append( 0x00 );		// Upper byte of upper-left y
			objByteArray.append( ixLow );		// lower byte of field width
			objByteArray.append( ixHigh );		// Upper byte of field width
			objByteArray.append( iyLow );		// lower byte of field height
			objByteArray.append( iyHigh );		// Upper byte of field height

			// Set up method of printing.
			if(iRotate == 258){
				objByteArray.append( "" );
			}
			else if(iRotate == 257){
				objByteArray.append( "" );
			}

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/*
	 *--------------------------------------------------------------------------
	 * sets the "Page Mode Start" command.
	 *--------------------------------------------------------------------------
	 * >> m_strPageModeBegin The string used to specify Page Mode as String setting sideways.
	 *
	 *  Specifies       The string used to specify Page Mode. null is treated as "".
	 *
	 * @param iDensity the i density
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandPageModeBegin( int iDensity, String strNewCommand )
							throws IllegalParameterException{

		// Null check.
		if(strNewCommand == null){
			strNewCommand = "";
		}

		// Command setup.
		boolean isSetError = true;
		switch(iDensity){
			// PTR_PM_NORMAL
			case 0:{
				// Error check and save.
				if(strNewCommand.equals("") ||
				   strNewCommand.equals("")){

					m_strPageModeBeginNormal = strNewCommand;
					isSetError = false;
				}
				break;
			}

			// PTR_PM_HALF_DOT
			case 1:{

				// Error check and save.
				if(strNewCommand.equals("") ||
				   strNewCommand.equals("")){

					m_strPageModeBeginHalfDot = strNewCommand;
					isSetError = false;
				}
				break;
			}

			// Cases other.default.
			default:{
				break;
			}
		}

		// Error generation.
		if(isSetError){
			throw new IllegalParameterException(
									-1,
									"Illegal value was set in setCommandPageModeBegin.");
		}
	}

	/**
	 * Gets the command page mode bigin.
	 *
	 * @param iDensity the i density
	 * @return the command page mode bigin
	 */
	public byte[] getCommandPageModeBigin( int iDensity ){
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		// Command acquisition.
		switch(iDensity){
			// PTR_PM_NORMAL
			case 0:{
				// Command setup.
				objByteArray.append( m_strPageModeBeginNormal );
				abyCommand = objByteArray.getBytes();
				break;
			}

			// PTR_PM_HALF_DOT
			case 1:{
				// Command setup.
				objByteArray.append( m_strPageModeBeginHalfDot );
				abyCommand = objByteArray.getBytes();
				break;
			}

			// Cases other.default.
			default:{
				break;
			}
		}
		return abyCommand;
	}

	/*
	 *--------------------------------------------------------------------------
	 * sets the Character Delete command.
	 *--------------------------------------------------------------------------
	 * >> m_strPageModeClear command which deletes a line of characters within
	 *    a page as String setting sideways.
	 *
	 *  Setting value   command which deletes a line of characters within a page.
	 *               null is treated as "".
	 *
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandPageModeClear( String strNewCommand )
							throws IllegalParameterException{
		// Null check.
		if(strNewCommand == null){
			strNewCommand = "";
		}

		// Error check and save.
		m_strPageModeClear = "";
		if( !strNewCommand.equals("") &&
			!strNewCommand.equals("")){

			throw new IllegalParameterException(
									-1,
									"Illegal value was set in setCommandPageModeClear.");
		}
		else{
			m_strPageModeClear = strNewCommand;
		}
	}

	/**
	 * Gets the command page mode clear.
	 *
	 * @return the command page mode clear
	 */
	public byte[] getCommandPageModeClear(){
		byte[] abyCommand = new byte[0];

		if(m_strPageModeClear.equals("")){

			// Command setup.
			abyCommand = new byte[1];
			abyCommand[0] = 0x18;				// CAN
		}

		return abyCommand;
	}

	/*
	 *--------------------------------------------------------------------------
	 * sets the printing direction command.
	 *--------------------------------------------------------------------------
	 * >> m_strPageModePrintDirection Printing of direction command as String setting sideways.
	 *
	 *  Setting value   printing direction command. null is treated as "".
	 *
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandPageModePrintDirection(String strNewCommand)
							throws IllegalParameterException{
		// Null check.
		if(strNewCommand == null){
			strNewCommand = "";
		}
		// command seting.
		boolean isSetError = true;
		// Error check and save.
		if(strNewCommand.equals("")||
			strNewCommand.equals("")){
			m_strPageModePrintDirection = strNewCommand;
			isSetError = false;
		}
		// Error generation.
		if(isSetError){
			throw new IllegalParameterException(
									-1,
									"Illegal value was set in setCommandPageModePrintDirection.");
		}
	}


	/**
	 * Gets the command page mode print direction.
	 *
	 * @param iDirection the i direction
	 * @return the command page mode print direction
	 */
	public byte[] getCommandPageModePrintDirection(int iDirection){

		byte[] abyCommand = new byte[0];
		byte byParam = 0x00;

		// byte data obtainment.
		ByteArray objByteArray = new ByteArray();

		// Byte Set.
		switch(iDirection){
			// left to right
			case 1:{
				byParam = 0x00;
				break;
			}
			// bottom to top
			case 2:{
				byParam = 0x01;
				break;
			}
			// right to left
			case 3:{
				byParam = 0x02;
				break;
			}
			// top to bottom
			case 4:{
				byParam = 0x03;
				break;
			}
			// Cases other...
			default:{
				return abyCommand;
			}
		}

		// Command setup.
		objByteArray.append( m_strPageModePrintDirection );
		objByteArray.append( byParam );
		abyCommand = objByteArray.getBytes();

		return abyCommand;
	}

	/*
	 *--------------------------------------------------------------------------
	 * sets the printing area command.
	 *--------------------------------------------------------------------------
	 * >> m_strPageModePrintArea Printing of area command as String setting sideways.
	 *
	 *  Setting value   printing area command. null is treated as "".
	 *
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandPageModePrintArea(String strNewCommand)
							throws IllegalParameterException{
		// Null check.
		if(strNewCommand == null){
			strNewCommand = "";
		}
		// command seting.
		boolean isSetError = true;
		// Error check and save.
		if(strNewCommand.equals("")||
			strNewCommand.equals("")){
			m_strPageModePrintArea = strNewCommand;
			isSetError = false;
		}
		// Error generation.
		if(isSetError){
			throw new IllegalParameterException(
									-1,
									"Illegal value was set in setCommandPageModePrintArea.");
		}
	}

	/*
	 *--------------------------------------------------------------------------
	 * obtains a printing area command.
	 *--------------------------------------------------------------------------
	 * >> objArea field area rectangle
	 *
	 * << array of bytes of the command
	 * << empty array if the area is null or a value is out of range.
	 *
	 * @param objArea the obj area
	 * @return the command page mode print area
	 */
	public byte[] getCommandPageModePrintArea( Rectangle objArea ){
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		int iXHighByte = 0x00;
		int iXLowByte = 0x00;
		int iYHighByte = 0x00;
		int iYLowByte = 0x00;
		int iWidthHighByte = 0x00;
		int iWidthLowByte = 0x00;
		int iHeightHighByte = 0x00;
		int iHeightLowByte = 0x00;

		// Null check.
		if (objArea == null || !(objArea instanceof Rectangle)){

			return abyCommand;
		}

		// Range check of each value.
		if( (objArea.x < 0 || objArea.x > 0xFFFF) ||			// Range check of upper-left x
			(objArea.y < 0 || objArea.y > 0xFFFF) ||			// Range check of upper-left y
			(objArea.width < 0 || objArea.width > 0xFFFF) ||	// Range check of width
			(objArea.height < 0 || objArea.height > 0xFFFF)){	// Range check of height

			return abyCommand;
		}

		// Calculation.
		iXHighByte = objArea.x / 256;
		iXLowByte = objArea.x % 256;

		iYHighByte = objArea.y / 256;
		iYLowByte = objArea.y % 256;

		iWidthHighByte = objArea.width / 256;
		iWidthLowByte = objArea.width % 256;

		iHeightHighByte = objArea.height / 256;
		iHeightLowByte = objArea.height % 256;

		// Command setup.
		objByteArray.append(	m_strPageModePrintArea );				// Command
		objByteArray.append(	iXLowByte		);						// lower byte of upper-left x
		objByteArray.append(	iXHighByte		);						// Upper byte of upper-left x
		objByteArray.append(	iYLowByte		);						// lower byte of upper-left y
		objByteArray.append(	iYHighByte		);						// Upper byte of upper-left y
		objByteArray.append(	iWidthLowByte	);						// lower byte of width
		objByteArray.append(	iWidthHighByte	);						// Upper byte of width
		objByteArray.append(	iHeightLowByte	);						// lower byte of height
		objByteArray.append(	iHeightHighByte	);						// Upper byte of height
		abyCommand = objByteArray.getBytes();

		return abyCommand;
	}

	/*
	 *--------------------------------------------------------------------------
	 * sets the page printing command.
	 *--------------------------------------------------------------------------
	 * >> m_strPagePrint Printing of command us as String setting sideways.
	 *
	 *  Setting value   page printing command. null is treated as "".
	 *
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandPagePrint( String strNewCommand )
							throws IllegalParameterException{

		// Null check.
		if(strNewCommand == null){

			strNewCommand = "";
		}
		// Error check and save.
		m_strPagePrint = "";
		if( !strNewCommand.equals("") &&
			!strNewCommand.equals("\f") ) {					// FF

			throw new IllegalParameterException(
									-1,
									"Illegal value was set in setCommandPagePrint.");
		}
		// Command save.
		else{
			m_strPagePrint = strNewCommand;
		}
	}

	/**
	 * Gets the command page print.
	 *
	 * @return the command page print
	 */
	public byte[] getCommandPagePrint(){
		byte[] abyCommand = new byte[0];

		if(m_strPagePrint.equals("\f")){

			// Command setup.
			abyCommand = new byte[1];
			abyCommand[0] = 0x0C;				// FF
		}

		return abyCommand;
	}

	/*
	 *--------------------------------------------------------------------------
	 * sets the command for the vertical reverse printing.
	 *--------------------------------------------------------------------------
	 * >> m_strUpsideDown A character string which sets to the vertical reverse printing as String setting sideways.
	 *
	 *  Setting value   A command which sets to the vertical reverse printing.
	 *               null is treated as "".
	 *
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandUpsideDown( String strNewCommand )
							throws IllegalParameterException{
		// Null check.
		if(strNewCommand == null){
			strNewCommand = "";
		}

		// Error check and save.
		m_strUpsideDown = "";
		if( !strNewCommand.equals("") &&
			!strNewCommand.equals("")){
			throw new IllegalParameterException(
									-1,
									"Illegal value was set in setCommandUpsideDown.");
		}

		// Command save.
		else{
			m_strUpsideDown = strNewCommand;
		}
	}

	/**
	 * Gets the command upside down.
	 *
	 * @param bUpsideDown the b upside down
	 * @return the command upside down
	 */
	public byte[] getCommandUpsideDown( boolean bUpsideDown ){
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		// Command setup.
		if(m_strUpsideDown.equals("")){

			// Parameter creation.
			byte byUpsideDown = 0x00;
			if(bUpsideDown){
				byUpsideDown = 0x01;
			}

			// Setting of command data.
			objByteArray.append( m_strUpsideDown );
			objByteArray.append( byUpsideDown );
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/*
	 *--------------------------------------------------------------------------
	 * sets the "Page Cancel" command.
	 *--------------------------------------------------------------------------
	 * >> m_strPageCancel command which cancels the data in a page as String setting sideways.
	 *
	 *  Setting value   command which cancels the data in a page.
	 *                null is treated as "".
	 *
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandPageCancel(String strNewCommand)
							throws IllegalParameterException{
		// Null check.
		if(strNewCommand == null){
			strNewCommand = "";
		}

		// Error check and save.
		m_strPageCancel = "";
		if( !strNewCommand.equals("") &&
			!strNewCommand.equals("") &&
			!strNewCommand.equals("")){

			throw new IllegalParameterException(
									-1,
									"Illegal value was set in setCommandPageCancel.");
		}

		// Command save.
		else{
			m_strPageCancel = strNewCommand;
		}
	}

	/**
	 * Gets the command page cancel.
	 *
	 * @return the command page cancel
	 */
	public byte[] getCommandPageCancel(){
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		// Command setup.
		if(m_strPageCancel.equals("")){
			objByteArray.append( m_strPageCancel );
			abyCommand = objByteArray.getBytes();
		}

		// Command setup followed by page printing.
		else if (m_strPageCancel.equals("")){
			objByteArray.append( m_strPageCancel ) ;
			objByteArray.append( "" );
			objByteArray.append( "\f" );						// page-printing command (FF)
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}


	/*
	 *--------------------------------------------------------------------------
	 * sets the command for the size of the printable area.
	 *--------------------------------------------------------------------------
	 * >> m_strPagePrintableAreaSize The size of the printable area as String setting sideways.
	 *
	 *  Setting value   The size of the printable area command.
	 *                null is treated as "".
	 *
	 * @param strNewCommand the str new command
	 * @throws IllegalParameterException the illegal parameter exception
	 */
	public void setCommandPagePrintableAreaSize(String strNewCommand)
							throws IllegalParameterException{
		// Null check.
		if(strNewCommand == null){
			strNewCommand = "";
		}

		// Error check and save.
		m_strPagePrintableAreaSize = "";
		if( !strNewCommand.equals("") &&
			!strNewCommand.equals("")){

			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandPagePrintableAreaSize.");
		}

		// Command save.
		else{
			m_strPagePrintableAreaSize = strNewCommand;
		}
	}


	/**
	 * Gets the command page printable area size.
	 *
	 * @param iWidth the i width
	 * @param iHeight the i height
	 * @param iOffset the i offset
	 * @param iColor the i color
	 * @return the command page printable area size
	 */
	public byte[] getCommandPagePrintableAreaSize(int iWidth,
											      int iHeight,
											      int iOffset,
											      int iColor){
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		// Command setup.
		if(m_strPagePrintableAreaSize.equals("")){

			// Parameter check.
			if( (iWidth > 0xFFFF) || (iWidth < 1) ||				// Field width
				(iHeight > 0xFFFF) || (iHeight  < 1) ||				// Field height
				(iOffset > 0xFFFF) || (iOffset < 0) ||				// Offset
				(iColor > 0x03) || (iColor < 0x01) ){				// Color
				return abyCommand;
			}

			// Calculation of byte number.
			int iWidthHigh = iWidth / 256;
			int iWidthLow = iWidth % 256;
			int iHeightHigh = iHeight / 256;
			int iHeightLow = iHeight % 256;
			int iOffsetHigh = iOffset / 256;
			int iOffsetLow = iOffset % 256;

			// Setting of command data.
			objByteArray.append( m_strPagePrintableAreaSize );
			objByteArray.append( iWidthLow );		// lower byte of field width
			objByteArray.append( iWidthHigh );		// Upper byte of field width
			objByteArray.append( iHeightLow );		// lower byte of field height
			objByteArray.append( iHeightHigh );		// Upper byte of field height
			objByteArray.append( iOffsetLow );		// lower byte of offset
			objByteArray.append( iOffsetHigh );		// Upper byte of offset
			objByteArray.append( iColor );			// color
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

}
