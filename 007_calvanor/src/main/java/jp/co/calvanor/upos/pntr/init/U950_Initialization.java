package jp.co.calvanor.upos.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 *  This class performs device-specific information setting and status 
 *  initialization for TM-U950/TM-U590.
 */
public class U950_Initialization
	extends AbstractPrinterInitialization
{
	//------------------------------------------------------------------------
	//	Method
	//------------------------------------------------------------------------
	
	/**
	 *  This method sets TM-U950-specific information.
	 *
	 *@param  iPaperAdjustValue  Paper adjustment value
	 */
	protected void initializeObject( int iPaperAdjustValue )
	{
		//------------------------------
		// Set device-specific information
		//------------------------------
		// Support validation
		m_iSlipFunction |= 0x00000001;
		// Supported paper size
		m_iDeviceRecPaperSize = 0;	//   2 - inch = 0x0010
									//   3 - inch = 0x0000
		// ASB command
		m_abyASBCommand = new byte[]{0x1D, 0x61, (byte)0xFF};

		// GS (I, h, v) commands supported
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03};
		// DLE EOT commands supported
		m_abyDLEEOTSupportFunction = new byte[][]{
									new byte[]{0x01},		// off-line cause
									new byte[]{0x02},		// error cause
									new byte[]{0x03},		// paper sensor state
									new byte[]{0x04},		// ink end sensor state
									new byte[]{0x05},		// printer state/rolling paper sensor state/error cause/presenter cause
									new byte[]{0x08, 0x01}	// sampless sensor state
								};

		// ESC/POS setting commands
		m_abySettingCommand = new byte[][]{
								new byte[]{0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x3C},	// User-defined characters, character tables
								new byte[]{0x1B, 0x63, 0x31, 0x01, 0x1D, 0x50, 0x4B, 0x48},	// Paper cut established/Paper cut not established
								new byte[]{0x1B, 0x63, 0x31, 0x02, 0x1D, 0x50, 0x4B, 0x48},	// Paper cut established/Paper cut not established
								new byte[]{0x1B, 0x63, 0x31, 0x04, 0x1D, 0x50, 0x4B, 0x48}	// Paper cut established/Paper cut not established
								};
	}


	/**
	 *  This method sets whether to support memory switching commands.
	 *
	 *@param  iDefaultMemSwitch  Support level for memory switching commands.
	 */
	protected void setMemorySwitchSetting( int iDefaultMemSwitch )
	{
		// The argument is ignored. This model always stores 0.
		m_iDefaultMemSwitch = 0;
	}


	/**
	 *  This method checks detailed device information.
	 *
	 *@param  isCloseModel  Availability of CloseModel
	 */
	public void checkDetailInformation( boolean isCloseModel )
	{
		// Both branches below assign the same list, after the superclass has run.
		super.checkDetailInformation( isCloseModel );
		if( isCloseModel ){
			// GS (I, h, v) commands supported
			m_abyGSISupportFunction
				 = new byte[]{0x01, 0x02, 0x03};
		}else{
			// GS (I, h, v) commands supported
			m_abyGSISupportFunction
				 = new byte[]{0x01, 0x02, 0x03};
		}
	}

	
	/**
	 *  This method checks the type identifier.
	 *
	 *@param  iTypeID  Type identifier of the printer.
	 */
	protected void checkTypeID( int iTypeID )
	{
		super.checkTypeID( iTypeID );
		// Only bit 0 of the type ID is tested. For example, a type ID of 3 sets the flag and 2
		// does not.
		if(( iTypeID&0x01 ) != 0 ){
			// SECOND language is to be valid.
			m_iDeviceLanguageType |= 0x00000002;
		}
		
	}


	/**
	 *  This method initializes ASB information.
	 */
	protected void initializeASBInformation()
	{
		try{
			// If any setter throws IllegalParameterException, the rest of this block is skipped.
			super.initializeASBInformation();
			
			// Offline
			m_PrinterStateCapStruct.setASB_Offline( 0x08000000 );
			// Cover
			m_PrinterStateCapStruct.setASB_Cover( 0x20000000 );
			// Paper Feed
			m_PrinterStateCapStruct.setASB_PaperFeed( 0x40000000 );
			// Mechanical
			m_PrinterStateCapStruct.setASB_Mechanical( 0x00040000 );
			// Autocutter
			m_PrinterStateCapStruct.setASB_Autocutter( 0x00080000 );
			// UnRecoverable Error
			m_PrinterStateCapStruct.setASB_UnRecoverable( 0x00200000 );
			// Auto Recoverable Error
			m_PrinterStateCapStruct.setASB_Automatically( 0x00400000 );
			// Journal Paper Near End (TM-T compatible)
			m_PrinterStateCapStruct.setASB_JrnNearEnd( 0x00000100 );
			// Receipt Paper Near End
			m_PrinterStateCapStruct.setASB_RecNearEnd( 0x00000200 );
			// Journal Paper Empty (TM-T compatible)
			m_PrinterStateCapStruct.setASB_JrnEnd( 0x00000400 );
			// Receipt Paper Empty
			m_PrinterStateCapStruct.setASB_RecEnd( 0x00000800 );
			// Slip Paper Near End
			m_PrinterStateCapStruct.setASB_SlipNearEnd( 0x00002000 );
			// Slip Paper Empty Status
			m_PrinterStateCapStruct.setASB_TOF( 0x00002000 );
			// TOF shares 0x00002000 with SlipNearEnd. The receipt masks here are 0x200 and 0x800,
			// not the 0x100 and 0x400 used by TM-U675.
			m_PrinterStateCapStruct.setASB_BOF( 0x00004000 );

			// Slip
			m_PrinterStateCapStruct.setASB_SelectSlip( 0x00000001 );
			// Paper Jam (Out of Predetermined Posision)
			m_PrinterStateCapStruct.setASB_PrintableSlip( 0x00000002 );
			
		}catch( IllegalParameterException ipe ){}
	}
}
