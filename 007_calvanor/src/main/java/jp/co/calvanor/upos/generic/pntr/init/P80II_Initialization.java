package jp.co.calvanor.upos.generic.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * <p>P80II Device Initialize Class</p>
 */
public class P80II_Initialization extends generic_Initialization {

	/**
	 * <p>True if initialized at the first time</p>
	 */
	protected boolean m_bFirstInitialized = false;

	/**
	 * <p>Set value of automatic state notice function</p>
	 */
	protected int m_iSetPowerReporting = -1;

	/**
	 * <p>Serial number request command<br>
	 * 0x1D 0x49 0x44</p>
	 */
	protected byte[] m_abyGSI_SerialNumberCommand = new byte[]{0x1D, 0x49, 0x44};


	/**
	 * <p>do initialize of Object</p>
	 * 
	 * @param iPortType  port type
	 */
	@Override
	protected void initializeObject(int iPortType) {

		//--------------------------------------------------------
		//	Initialize DeviceInfo(Other function)
		//--------------------------------------------------------
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );

		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		m_objDeviceInfo.addOtherFunction(33554432);
		m_objDeviceInfo.addOtherFunction(512);
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );

		//--------------------------------------------------------
		//	Set Printer command
		//--------------------------------------------------------
		m_abyASBCommand			= new byte[] {0x1D, 0x61, (byte)0xFF};
		m_abyGSISupportFunction	= new byte[] {0x01, 0x03, 0x20, 0x21};
		// There is a single entry, and both bytes are 203, which is above the signed byte range,
		// so they are stored as -53.
		m_abySettingCommand		= new byte[][] {{0x1D, 0x50, (byte)203, (byte)203}};
		m_abyDLEEOTSupportFunction	= new byte[][] {{0x01},{0x02},{0x03},{0x04}};



		//--------------------------------------------------------
		//	Set paper width
		//--------------------------------------------------------
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );

		//--------------------------------------------------------
		//	Set value of acquiring memory switch process
		//--------------------------------------------------------
		byte abyGetMemSWCommand[] = new byte[] {(byte)0x1d, (byte)0x28, (byte)'E', (byte)0x02, (byte)0x00, (byte)0x04, (byte)0x00};
		m_abyGetMemSWCommand = abyGetMemSWCommand;
		// Only memory switch 8 is read back in checkMemorySwitch.
		m_abyMemSWSupportNo = new byte[]{8};

		//--------------------------------------------------------
		//	Set value of setting memory switch process
		//--------------------------------------------------------
		m_abyMemorySwitch[7][7] 			= '1';

		// Append offline notice position for memory switch
		byte abyOfflineResponseSetting[] = null;
		// Port type 6 turns offline notice off but still reports both events when they occur.
		// Types 1, 3 and 5 turn everything off, and every other type keeps notice on.
		if (iPortType == 6) {
			abyOfflineResponseSetting = new byte[] {	0x1D, '(', 'H', 3, 0,	// Command
														'1', '0',				// Parameters
														0,					// Offline notice : No

														0x1D, '(', 'J', 2, 0,	// Command
														1,					// Printer initialization
														1,					// At the time of occurrence

														0x1D, '(', 'J', 2, 0,	// Command
														2,					// Stop at beginning of printing
														1					// At the time of occurrence
													};
		} else if (	iPortType == 1 ||
					iPortType == 3 ||
					iPortType == 5) {
			abyOfflineResponseSetting = new byte[] {	0x1D, '(', 'H', 3, 0,	// Command
														'1', '0',				// Parameters
														0,					// Offline notice : No

														0x1D, '(', 'J', 2, 0,	// Command
														1,					// Printer initialization
														0,					// Never

														0x1D, '(', 'J', 2, 0,	// Command
														2,					// Stop at beginning of printing
														0					// Never
													};
			//	Initialize DeviceInfo(Other function)
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
			// This removes two functions that were added at the top, only for port types 1, 3 and
			// 5.
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
		} else {
			abyOfflineResponseSetting = new byte[] {	0x1D, '(', 'H', 3, 0,	// Command
														'1', '0',				// Parameters
														0x02,					// Default: Information transmission (validity)

														0x1D, '(', 'J', 2, 0,	// Command
														1,					// Printer initialization
														1,					// At the time of occurrence

														0x1D, '(', 'J', 2, 0,	// Command
														2,					// Stop at beginning of printing
														1					// At the time of occurrence
													};
		}
		m_abyOfflineResponseSetting = abyOfflineResponseSetting;

		//--------------------------------------------------------
		//	Set value of setting common user settings process
		//--------------------------------------------------------
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
		// This overwrites the 0 set earlier, so the device paper size leaves this method as
		// Integer.MIN_VALUE.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
		m_bCheckEPSONDevice = true;
	}

	/**
	 * <p>Check memory switch information</p>
	 * 
	 * @throws JposException	Details of errors that occurred<br>
	 * 							ErrorCode		: JPOS_E_TIMEOUT<br>
	 */	
	@Override
	protected void checkMemorySwitch() throws JposException {
		// No process if there are no commands for getting memory switches
		if ((m_abyGetMemSWCommand != null) && (m_abyGetMemSWCommand.length != 0)) {
			// This is the same lock getBatteryStatus holds, so requests and their waits cannot
			// interleave.
			synchronized (m_lockResponse) {
				int iResponseType = 7;

				// Index of memory switch to get
				int iMemSW = 0;
				for(int i=0;i<m_abyMemSWSupportNo.length;i++) {
					// Switch numbers are 1-based, so supported number 8 maps to row index 7.
					iMemSW = m_abyMemSWSupportNo[i] - 1;

					// A switch is only read back when its first current byte is '2'.
					if (m_abyCurrentMemorySwitch[iMemSW][0] == '2') {
						// This writes into the shared command array stored at line 78, not a copy.
						// For switch 8, byte 6 goes from 0x00 to 0x08 and stays that way
						// afterwards.
						m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];
						boolean bError = false;
						byte abyResponseData[] = null;

						try {
							m_objResponse.setWaitResponseMode(iResponseType);
							outputData(m_abyGetMemSWCommand, true);
							// The first wait only consumes the ACK/NAK and its result is dropped.
							// The second wait returns the switch data, so a slow device can take
							// up to twice m_lTimeout.
							m_objResponse.waitResponse(iResponseType, m_lTimeout);			// Acquire ACK/NAK
							abyResponseData = m_objResponse.waitResponse(iResponseType, m_lTimeout);
						} catch (JposException jex){
							// Wait mode is reset here only when waitResponse throws. A null
							// response reaches the throw below without a reset.
							m_objResponse.resetWaitResponseMode();
							bError = true;
						}
						if (bError || (abyResponseData == null)){
							// 112 is JPOS_E_TIMEOUT. It is used both for a thrown wait and for a
							// null response.
							throw new JposException(JposConst.JPOS_E_TIMEOUT,
									0,
									"Could not complete processing within the given amount of time.");
						} else {
							for(int j = 0; j < 8; j++) {
								// The eight switch bytes start at offset 2, so the response must
								// be at least 10 bytes long. A shorter one throws
								// ArrayIndexOutOfBoundsException rather than a JposException.
								m_abyCurrentMemorySwitch[iMemSW][j] = abyResponseData[j + 2];
							}
							// Store memory switch value in device information
							if (iMemSW == 0) {
								// This decodes with the platform default charset.
								String strValue = new String(m_abyCurrentMemorySwitch[iMemSW]);
								// Only switches 1 and 8 are published to device information.
								GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1", strValue, 1611071503, m_objPortControl);
							} else if (iMemSW == 7) {
								String strValue = new String(m_abyCurrentMemorySwitch[iMemSW]);
								GetPHInfomation.setDeviceInformation("TM.MemorySwitch.8", strValue, 1611071503, m_objPortControl);
							}
						}
					}
				}
			}

			// Set memory switch 8 bit 8 according to current value
			if ( m_abyCurrentMemorySwitch[7][7] == 0x30) {
				// This runs even when no switch was re-read, so it follows whatever current value
				// is held. '0' gives a setting of '1', and anything else gives '2'.
				m_abyMemorySwitch[7][7] 			= '1';
			} else {
				m_abyMemorySwitch[7][7] 			= '2';
			}
		}
	}

	/**
	 * <p>Add command for default common user setting (Model-specific items)</p>
	 * <p>Overridden in individual models</p>
	 * 
	 * @return  command for setting common user settings
	 * 
	 * @throws JposException	Details of error that occurred
	 */	
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException {
		// This returns an empty array when neither setting needs changing.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Paper settings
		byte[] abySetCommonUserSetting	= new byte[]{0x1D,0x28,0x45,0x00,0x00,0x05};	// Header
		byte[] abySetPaperSetting		= new byte[0];									// Paper width
		byte[] abySetAutoSizeSetting	= new byte[0];									// Auto power-off

		//-------------------------------------------------------
		//	Create a command obtained from the set value
		//-------------------------------------------------------
		// Paper width
		if(m_iDeviceRecPaperSize != m_iReceiptPaperSize && m_iReceiptPaperSize != -1){
			// The third byte of the paper block is always 0. Width 8000 sends b = 0x00, and any
			// other width sends 0x01.
			abySetPaperSetting	= new byte[]{0x00, 0x00, 0x00 };
			abySetPaperSetting[0] = 0x03;		// a
			switch(m_iReceiptPaperSize){
			case 8000:
				abySetPaperSetting[1] = 0x00;	// b
				break;
			default:
				abySetPaperSetting[1] = 0x01;	// b
				break;
			}
		}

		// Automatic Power-off
		if(m_iDeviceAutoPowerOff != m_iAutoPowerOff && m_iAutoPowerOff != -1){
			abySetAutoSizeSetting = new byte[] {0x00,0x00,0x00};
			abySetAutoSizeSetting[0] = (byte)0x74;// a
			abySetAutoSizeSetting[1] = (byte)(m_iAutoPowerOff & 0xff);	// cl
			// The auto power-off value is sent low byte first, e.g. 300 = 0x012C gives cl 0x2C and
			// ch 0x01. Bits above 16 are dropped.
			abySetAutoSizeSetting[2] = (byte)((m_iAutoPowerOff >> 8) & 0xff); // ch
		}

		// Write default common setting command
		if(abySetPaperSetting.length != 0 ||  abySetAutoSizeSetting.length != 0){
			try {
				// Byte 3 is the low length byte and counts the function byte at index 5 plus both
				// blocks. Both blocks give 3 + 3 + 1 = 7, one block gives 4, and the high byte at
				// index 4 stays 0.
				abySetCommonUserSetting[3] = (byte)(abySetPaperSetting.length + abySetAutoSizeSetting.length + 1);
				// ByteArrayOutputStream does not actually fail here; the catch only satisfies the
				// declared IOException.
				baos.write(abySetCommonUserSetting);
				baos.write(abySetPaperSetting);
				baos.write(abySetAutoSizeSetting);
			} catch (IOException e) {
				//nop
			}
		}
		return baos.toByteArray();
	}

	/**
	 * <p>Create setting command for memory switch</p>
	 * 
	 * @return  command for setting memory switches
	 * 
	 * @throws JposException	Setting is not supported<br>
	 * 							ErrorCode		: JPOS_E_FAILURE<br>
	 */	
	@Override
	protected byte[] createMemorySwitchCommand() throws JposException {
		// Default value of memory switch 8
			if(m_iDefaultMemSwitch == 1){
			// This must run before super builds the command, because it replaces the whole switch
			// 8 row, including bit 8 chosen in checkMemorySwitch.
			m_abyMemorySwitch[7] = new byte[]{'2','2','2','1','1','1','1','1'};
		}
		byte [] abyMemSwitchCommand = super.createMemorySwitchCommand();

			if(m_iDefaultMemSwitch == 1 && abyMemSwitchCommand.length == 0){
			// 111 is JPOS_E_FAILURE: a default setting was requested but super produced no
			// command.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}

		return abyMemSwitchCommand;
	}

	/**
	 * <p>Defines the ASB information by model<br>
	 * <p>Overridden in individual models<br>
	 */	
	@Override
	protected void initializeASBInformation() {
		// If one setter throws, the remaining setters are skipped. The exception is swallowed
		// after writing the closing trace.
		try {
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2 );
			m_PrinterStateCapStruct.setASB_Offline(134217728);				// Offline
			m_PrinterStateCapStruct.setASB_Cover(536870912);				// Cover open/close
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);		// Paper feed
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);			// Waiting for resumption of processing
			m_PrinterStateCapStruct.setASB_FeedButton(131072);		// Paper feed button
			m_PrinterStateCapStruct.setASB_Mechanical(262144);	// Mechanical error
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);		// Paper near-end
			m_PrinterStateCapStruct.setASB_RecEnd(2048);			// Paper out			
			m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);	// External Factors (print offline)
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);		// External Factors (executed during offline)
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2 );
		} catch (IllegalParameterException ex) {
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2 );
		}
	}

	/**
	 * <p>Acquires current status of printer</p>
	 * 
	 * @param  bFullCheck		Whether to perform all checks<br>
	 * @throws JposException	Details of error that occurred
	 */
	@Override
	protected void getPrinterStatus(boolean bFullCheck) throws JposException {
		// Acquire status common to TM
		super.getPrinterStatus(bFullCheck);

		// The battery is only queried on full checks, and then through the non-realtime path.
		if(bFullCheck) {
			// Acquire battery status
			getBatteryStatus(false);
		}
	}

	/**
	 * <p>Acquire battery status</p>
	 * 
	 * @param  bIsReadRealTime True if realtime reading
	 * @throws JposException	Time out<code>JPOS_E_TIMEOUT</code><br>
	 */		
	protected void getBatteryStatus(boolean bIsReadRealTime) throws JposException {
		// Battery Status Request Command
		byte[] abyCommand = new byte[] {0x10, 0x14, 0x07, 0x05};
		byte[] abyResponseData = null;
		boolean bError = false;

		synchronized (m_lockResponse) {
			m_objResponse.setWaitResponseMode(12);

			if (!bIsReadRealTime) {
				outputData(abyCommand, true);
			} else {
				outputData(abyCommand, false, -1L, false); //realtime
			}
			// The reply content is not kept; only its length is checked.
			abyResponseData = m_objResponse.waitResponse(12, m_lTimeout);

			// Check response
			if((abyResponseData == null) || (abyResponseData.length < 5)) {
				m_objResponse.resetWaitResponseMode();
				throw new JposException(JposConst.JPOS_E_TIMEOUT,
										0,
										"Could not complete processing within the given amount of time.");
			}
		}
	}

	/**
	 * <p>Acquires current status of printer in realtime</p>
	 * 
	 * @throws JposException	Details of error that occurred
	 */
	@Override
	protected void getRealtimeStatus() throws JposException {
		try {
			// A battery failure is ignored so that super.getRealtimeStatus still runs.
			getBatteryStatus(true);
		} catch (JposException ex) {
			// Failure to get battery status is ignored
		}

		// Get realtime status of TM
		super.getRealtimeStatus();
	}
}
