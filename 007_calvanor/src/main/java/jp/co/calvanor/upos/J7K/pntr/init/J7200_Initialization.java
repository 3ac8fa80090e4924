package jp.co.calvanor.upos.J7K.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

public class J7200_Initialization extends AbstractPrinterInitialization{
	protected long             m_lTypeInfoB 	 		 = -2147483648L;
	/**
	 * Column modes are 0 or 1, set in checkMemorySwitch and returned by getDeviceSetting; both
	 * stay 0 until that check runs.
	 */
	protected int              m_iRecColumunMode         = 0;
	protected int              m_iSlpColumunMode         = 0;

	/*****************************************************************************
	 * protected members
	 ******************************************************************************/
	protected void initializeObject(int iPortType){
		//add supporting function.
		m_objDeviceInfo.addOtherFunction(524288);
		// Functions 8192 and 16384 are removed again below for port types 1, 3 and 5, and 4194304
		// for types 2, 3 and 5.
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		m_objDeviceInfo.addSlipFunction(1);
		m_objDeviceInfo.addSlipFunction(16777216);
		// A size of 0 makes checkUserSetting ask the printer for the paper width; any nonzero size
		// skips that query.
		m_objDeviceInfo.setDeviceRecPaperSize(0);

		//initialize member variable
		m_abyASBCommand = new byte[] {
				29, '(', (byte)'B', 5, 0, 'a', '1', ',', '3', '-', 29, 'a', (byte)0xff };
		m_abyInkASBCommand = new byte[] {29, 'j', (byte)0xff};


		//GetStatus initialize
		m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x21, 0x70 };
		m_abyDLEEOTSupportFunction = new byte[][] {
				{0x00, 0x01},
				{(byte)0x01},
				{(byte)0x02},
				{(byte)0x03},
				{(byte)0x04},
				{(byte)0x05},
				{(byte)0x07, 0x01},
				{},
				{(byte)0x08, 0x01},
		};

		//memory switch
		//GetMemSWSetting
		m_abyGetMemSWCommand     = new byte[] {   29, '(',  'E',    2,    0,    4,   0 };
		m_abyMemSWSupportNo = new byte[]{0x01, 0x02, 0x08};
		//choose value
		m_abyMemorySwitch[0][7] = 0x31;
		// Switch bytes are ASCII digits, 0x30 for '0' and 0x31 for '1'. Rows 0, 1 and 7 are
		// replaced whole in createMemorySwitchCommand when the default switch setting is 1.
		m_abyMemorySwitch[7][0] = 0x30;
		m_abyMemorySwitch[0][5] = 0x30;
		m_abyMemorySwitch[0][4] = 0x30;
		m_abyMemorySwitch[0][3] = 0x30;

		m_abyGetKeyCodeCommand = new byte[] {
			29,     '(',     'L',     4,     0,
			     0x30,    0x40,    0x4b,   0x43 };

		//setting.
		m_abySettingCommand = new byte[][] {
				{ 27,     'c',     '3',   0x00,
				  27,     'c',     '4',   0x00 },
				{ 27,     'c',     '1',   0x02,
				  29,     'P',    (byte)0xb4,    (byte)0xb4},
				{ 27,     'c',     '1',   0x04,
				  29,     'P',    (byte)0xb4,    (byte)0xb4 }
		};

		//off-line setting.
		if( (iPortType == 1) ||
			(iPortType == 3) ||
			(iPortType == 5) ){

			// For these port types the first three commands end in 0x00 instead of 0x01.
			m_abyOfflineResponseSetting = new byte[] {
					29, '(','H',   3,  0,    '1',   '0',   0x00,
					29, '(','J', 0x02, 0, 0x01,   0x00,
					29, '(','J', 0x02, 0, 0x02,   0x00,
					29, '(','J', 0x02, 0,  'P',   0x01 };

			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
		}else{
			m_abyOfflineResponseSetting = new byte[] {
					29, '(','H',   3,  0,    '1',   '0',   0x01,
					29, '(','J', 0x02, 0, 0x01,   0x01,
					29, '(','J', 0x02, 0, 0x02,   0x01,
					29, '(','J', 0x02, 0,  'P',   0x01 };
		}

		// Types 3 and 5 also met the condition above, so they lose 8192, 16384 and 4194304
		// together.
		if((iPortType == 2)||
			(iPortType == 5)||
			(iPortType == 3)){
			m_objDeviceInfo.removeOtherFunction(4194304);
			m_abyMemorySwitch[0][7] = 0x30;
		}


	}


	/**
	 * Set Memory-Switch setting 
	 *
	 * @param	iSetting
	 * 
	 */
	protected void setMemorySwitchSetting(int iSetting){
		m_objSetting.setDefaultMemSwitch(iSetting);
	}					

	/**
	 * Set Detail information of device  
	 *
	 * @param	bLocked 
	 * 
	 */
	public void checkDetailInformation(boolean bLocked) {
		// The parent runs first; whatever support list it left is then replaced. Neither list
		// keeps the 0x70 entry set in initializeObject, and only the locked one adds 0x41 to 0x44.
		super.checkDetailInformation(bLocked);

		if(bLocked){
			m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x21, 0x41, 0x42, 0x43, 0x44 };
		}
		else {
			m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x21 };
		}
	}

	/**
	 * This check printer function.
	 *
	 * @throws JposException
	 *
	 */
	protected void checkPrinterFunction() throws JposException {
		super.checkPrinterFunction();

		//extension ASB function
		if(m_objDeviceInfo.checkSlipFunction(8) ||
			m_objDeviceInfo.checkSlipFunction(4)){
			// Only set when slip function 8 or 4 is present; otherwise the extended ASB command is
			// left as it was.
			m_abyExtASBCommand = new byte[] {
					28, '(',  'e',    2,    0,    '3', (byte)0xff };
			try{
				//MICR
				if (m_objDeviceInfo.checkSlipFunction(8)){
					m_PrinterStateCapStruct.setExtASB_SelectMICR(16777216);
				}
				if (m_objDeviceInfo.checkSlipFunction(4)){
					m_PrinterStateCapStruct.setExtASB_SelectReverse(536870912);
				}
			}catch(IllegalParameterException e)
			{
				//never occurred.
			}
		}
	}

	/**
	 * This check user setting.
	 *
	 * @throws JposException
	 *
	 */
	protected void checkUserSetting() throws JposException {

	   /************************************
		* J7200/J7700
		*      0x32 Roll-82.5mm and Receipt-58mm
		*      0x33 Roll-82.5mm and Receipt-80mm
		*      0x34 Roll-82.5mm and Receipt-70mm
		*      0x35 Roll-73mm and Receipt-80mm
		*      0x36 Roll-38mm*2 and Receipt-82.5mm
		************************************/
		byte[] abyPaperWidthCommand = { 29, '(', 'E', 0x02, 0x00, 0x06, 0x03,
		};

		byte[] abyResponseData = null;

		// The query runs only once per unknown width; a width set by an earlier run is kept.
		if (m_objDeviceInfo.getDeviceRecPaperSize() == 0){

			// Setting the wait mode, sending and waiting all happen under one lock on the response
			// object, so the reply is matched to this request.
			synchronized(m_objResponse.getSynchronizedObject()){
				m_objResponse.setWaitResponseMode(7);

				outputData(abyPaperWidthCommand, true);

				//Wait Response
				abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);

				//Response received
				if( (abyResponseData != null)               &&
					(abyResponseData.length >= 5)           ){

					//Update receipt paper width
					switch( abyResponseData[4] ){
						// Byte 4 of the reply holds the width code. Codes 0x33 and 0x35, and any
						// unknown code, all give 7600.
						case 0x32:
							m_objDeviceInfo.setDeviceRecPaperSize( 5800 );
							break;
						case 0x33:
							m_objDeviceInfo.setDeviceRecPaperSize( 7600 );
							break;
						case 0x34:
							m_objDeviceInfo.setDeviceRecPaperSize( 7000 );
							break;
						case 0x35:
							m_objDeviceInfo.setDeviceRecPaperSize( 7600 );
							break;
						case 0x36:
							m_objDeviceInfo.setDeviceRecPaperSize( 8200 );
							break;
						default:
							m_objDeviceInfo.setDeviceRecPaperSize( 7600 );
							break;
					}
				}else{
					// The check above needs at least 5 bytes so that index 4 exists. With no reply
					// or a short one, the wait mode is reset before the timeout is thrown, so the
					// next request starts clear.
					m_objResponse.resetWaitResponseMode();

					throw new JposException(
						JposConst.JPOS_E_TIMEOUT,
						0,
						"Could not complete processing within the given amount of time.");
				}
			}
		}
	}

	/***********************************************************************
	 * Update the factory setting contents.
	 * Nothing is updated for this printer.
	 *
	 * @throws	JposException		Occurred by multiple cause.
	 ***********************************************************************/
	protected void updateFactorySetting() throws JposException{
	}

	/***********************************************************************
	 * Create memory switch setting change command.
	 *
	 *		Specifications.<br>
	 * 		Description		: Get and compare memory switch
	 *						  and customer memory switch data
	 *						  and create memory switch setting command.
	 *
	 * @return					memory switch setting command.
	 * @throws	JposException		Occurred by multiple cause.
	 ***********************************************************************/
	protected byte[] createMemorySwitchCommand() throws JposException {
		byte	abyCreateCommand[] = null;

		if (m_objInitializeSetting.getDefaultMemSwitch() == 1){
			// These rows override the defaults from initializeObject before the parent builds the
			// command from them.
			m_abyMemorySwitch[0] = new byte[]{0x32,0x32,0x32,0x30, 0x30,0x30,0x32,0x30};
			m_abyMemorySwitch[1] = new byte[]{0x32,0x32,0x32,0x32, 0x32,0x32,0x31,0x32};
			m_abyMemorySwitch[7] = new byte[]{0x30,0x30,0x30,0x32, 0x32,0x32,0x32,0x32};
		}

		abyCreateCommand = super.createMemorySwitchCommand();

		if (m_objInitializeSetting.getDefaultMemSwitch() == 1){
			// An empty command is a failure only under default setting 1; otherwise it is returned
			// as is.
			if (abyCreateCommand.length == 0){
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
			}
		}

		return abyCreateCommand;
	}



	/***********************************************************************
	 * Real-Time status change to ASB status convert.
	 *
	 * 		Specifications.<br>
	 * 		Description		: Real-time status change to ASB status convert.
	 *
	 * @param		iFunctionType		Function Type
	 * @param		iOptionCommand		Option for function type
	 * @param		bData				The status data.
	 ***********************************************************************/
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData){

		// Type 0 is handled here only for option 0x01, and other options leave m_iASB unchanged
		// without reaching the parent. Type 4 maps bit 0x40 to 0x400 and bit 0x08 to 0x100.
		switch(iFunctionType){
		case 0:
			if (iOptionCommand == 0x01){
				if ((bData & 0x08) != 0){
					// 0x40 is 64, the value given to setASB_Ejection.
					m_iASB |= 0x40;
				}
				else {
					m_iASB &= ~0x40;
				}
			}
			break;
		case 4:

			//paper end
			if ( (bData & 0x40) != 0){
				// 0x400 is 1024, the value given to setASB_RecEnd; 0x100 below is 256, the value
				// given to setASB_RecNearEnd.
				m_iASB |= 0x400;
			}
			else {
				m_iASB &= ~0x400;
			}

			//near-end
			if ( (bData & 0x08) != 0){
				m_iASB |= 0x100;
			}
			else {
				m_iASB &= ~0x100;
			}
			break;
		default:
			super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
			break;
		}
	}

	protected void initializeASBInformation() { //ASB Setting
		//ASB setting
		try{
			// Values here must match the bits set in convRealtimeStatusToASB. SlipNearEnd and BOF
			// both use 16384.
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_FeedButton(131072);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(256);
			m_PrinterStateCapStruct.setASB_RecEnd(1024);
			m_PrinterStateCapStruct.setASB_SlipNearEnd(16384);
			m_PrinterStateCapStruct.setASB_TOF(8192);
			m_PrinterStateCapStruct.setASB_BOF(16384);
			m_PrinterStateCapStruct.setASB_SelectSlip(1);
			m_PrinterStateCapStruct.setASB_PrintableSlip(2);
			m_PrinterStateCapStruct.setASB_Ejection(64);
			m_PrinterStateCapStruct.setASB_WaitInsertion(512);
			m_PrinterStateCapStruct.setASB_WaitRemoval(2048);
			m_PrinterStateCapStruct.setCartridgeNumber(1);
		}catch(IllegalParameterException e)
		{
			//never occurred.
		}
	}

	/***********************************************************************
	 * Check Memory switch.
	 *		Send Data: None.
	 *		Recv Data: Memory SW
	 *
	 *		Specifications.<br>
	 * 		Description		: get and check memory switch
	 *
	 * @throws	JposException
	 ***********************************************************************/
	protected void checkMemorySwitch() throws JposException {
		super.checkMemorySwitch();

		// Row 7 is read after the parent has fetched the switches. Only an ASCII '1' (0x31)
		// selects mode 1; any other byte gives 0.
		byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();

		//2bit of No.7 config
		if (abyCurrentMemorySwitch[7][2] == 0x31){
			m_iSlpColumunMode = 1;
		}
		else {
			m_iSlpColumunMode = 0;
		}

		//1bit of No.7 config
		if (abyCurrentMemorySwitch[7][1] == 0x31){
			m_iRecColumunMode = 1;
		}
		else {
			m_iRecColumunMode = 0;
		}
	}

	/***********************************************************************
	 * Get the parameter of device value.
	 *
	 * 		Specifications.<br>
	 * 		Description		: Get the parameter of device value.
	 * 						  other IDs are handled by the parent class method
	 *
	 * @param	iId				[I ] :
	 *
	 * @return					Device parameter.
	 ************************************************************************/
	public Object getDeviceSetting( int iId ){

		Object objRet = null;

		switch( iId ){
		//Receipt column mode.
		case J7KInitializeConst.PTR_SET_ID_RECEIPT_COLUMUNMODE:
			objRet = new Integer( m_iRecColumunMode );
			break;

		//Slip column mode.
		case J7KInitializeConst.PTR_SET_ID_SLIP_COLUMUNMODE:
			objRet = new Integer( m_iSlpColumunMode );
			break;

		default:
			objRet = super.getDeviceSetting( iId );
			break;
		}
		return objRet;
	}

}
