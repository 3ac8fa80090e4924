/*
 * Configures one printer model's capabilities and settings by overriding hooks of
 * AbstractPrinterInitialization. initializeObject fills in device function flags and the command
 * byte tables. analyzePrinterFunction records, from function-query replies, the colour support,
 * the paper width and whether power reporting still needs to change. The shared field
 * m_iSetPowerReporting carries that last decision through checkPrinterFuncResType to
 * updateFactorySetting, which writes the change to the printer and waits for it to reset. Each
 * device exchange holds the lock from m_objResponse.getSynchronizedObject() while it arms a wait
 * mode, sends and waits, and the TraceWriter "in"/"out" pairs bracket each access to a shared
 * object on every exit path.
 */
package jp.co.calvanor.upos.T88VI.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Holds the per-model overrides; every field it touches besides the two below comes from the
 * superclass.
 */
public class T88VI_Initialization extends AbstractPrinterInitialization {
	/**
	 * Verification result, reported as a Boolean through getDeviceSetting(-1); it becomes false
	 * only when the check in initializePOSPrinter runs and fails.
	 */
	boolean m_bFlag = true;
	
	/**
	 * Pending power-reporting request: -1 means nothing to do, 1 means turn reporting on and 0
	 * means turn it off; analyzePrinterFunction and updateFactorySetting reset it to -1.
	 */
	protected int m_iSetPowerReporting  = -1;
	
	public T88VI_Initialization() {
	}

	/**
	 * Runs once per port type, setting function flags and command tables before any exchange with
	 * the device.
	 */
	protected void initializeObject(int iPortType) {
		TraceWriter.println("m_objDeviceInfo@" +
									Integer.toHexString(m_objDeviceInfo.hashCode()) +
									" - in", 2);
		
		// Adds six function flags to the device info; ports 1, 3, 5 and 6 lose two of them again
		// below.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		
		TraceWriter.println("m_objDeviceInfo@" +
									Integer.toHexString(m_objDeviceInfo.hashCode()) +
									" - out", 2);
		
		m_abyGSISupportFunction = new byte[] {
												1, 2, 3, 33, 69, 112, 113
											 };

		m_abyDLEEOTSupportFunction = new byte[][] {
													{0x01}, {0x02}, {0x03}, {0x04}
												  };

		m_abySettingCommand = new byte[][] {
											{
												0x1D, 0x50, (byte)0xB4, (byte)0xB4,
												0x1B, 0x63, 0x33, 0,
												0x1b, 0x63, 0x34, 0
											}
										};
		
		TraceWriter.println("m_objDeviceInfo@" + 
							Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
							2);
		
		// Leaves the paper size at 0 until a function-112 reply sets it to 5800 or 8000, or
		// decidePrinterSetting copies in a requested size.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		
		TraceWriter.println("m_objDeviceInfo@" +
							Integer.toHexString(m_objDeviceInfo.hashCode()) +
							" - out", 2);
		
		// Ports 1, 3, 5 and 6 take the variant whose trailing bytes are 0x00, and they also drop
		// flags 8192 and 16384; every other port takes the 0x01 variant and keeps them.
		if( (iPortType != 1) &&
			(iPortType != 3) &&
			(iPortType != 5) &&
			(iPortType != 6) ){
			m_abyOfflineResponseSetting = new byte[] {
															0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
															0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
															0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01
														};
		} else {
			m_abyOfflineResponseSetting = new byte[] {
															0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
															0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
															0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
														};

			TraceWriter.println("m_objDeviceInfo@" + 
								Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
								2);

			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			
			TraceWriter.println("m_objDeviceInfo@" +
								Integer.toHexString(m_objDeviceInfo.hashCode()) +
								" - out",
								2);
		}

		// Requests that power reporting be turned on; the request is dropped in
		// analyzePrinterFunction if the device already reports that state.
		m_iSetPowerReporting = 1;
		
		// This list replaces the one assigned above and includes function 111, which the earlier
		// list did not.
		m_abyGSISupportFunction = new byte[] {
												1, 2, 3, 33, 69, 111, 112, 113
											 };
		
		m_abyGetKeyCodeCommand = new byte[] {
											0x1D, 0x28, 0x4C, (byte)4, 0x00, 0x30, 0x40, 'K', 'C'
											};
		
	}

	/**
	 * Calls the superclass first, then picks the function list; detail error mode adds 65 to 68 to
	 * the base list of eight.
	 */
	public void checkDetailInformation(boolean bDetailErrorEventMode)
	{
		super.checkDetailInformation(bDetailErrorEventMode);
		if(bDetailErrorEventMode){
			m_abyGSISupportFunction = new byte[] {
													1, 2, 3, 33, 65, 66, 67, 68, 69, 111, 112, 113
												 };

		}
		else {
			m_abyGSISupportFunction = new byte[] {
													1, 2, 3, 33, 69, 111, 112, 113
												 };
		}
	}


	/**
	 * Empty on purpose here, so the superclass version is not run for this model.
	 */
	protected void analyzeFirmwareVersionByID()
	{
	}


	/**
	 * Handles replies for functions 111 to 113 itself and passes every other function to the
	 * superclass.
	 */
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyResponse)
															throws JposException
	{
		try {
			switch (iFunctionType) {
				case 111:
					// Both bits of mask 0x0C must be set in byte 3; for example 0x0C or 0x0E
					// enables colour setting 1, while 0x04 leaves the setting unchanged.
					if ((abyResponse[3] & 0x0C) == 0x0C) {
						TraceWriter.println("m_objDeviceInfo@" +
											 Integer.toHexString(m_objDeviceInfo.hashCode()) +
											 " - in",
											 2);
						m_objDeviceInfo.setDeviceColorSetting(1);
						TraceWriter.println("m_objDeviceInfo@" + 
											 Integer.toHexString(m_objDeviceInfo.hashCode()) +
											 " - out",
											 2);
						m_objSetting.setColorSetting(1);
						m_objInitializeSetting.setColorSetting(1);
					}
					break;

				case 112:
					TraceWriter.println("m_objDeviceInfo@" + 
										 Integer.toHexString(m_objDeviceInfo.hashCode()) +
										 " - in",
										 2);
					// Byte 1 equal to '1' selects 5800 and any other value selects 8000.
					if (abyResponse[1] == (byte)'1') {
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
					}
					else {
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
					}
					TraceWriter.println("m_objDeviceInfo@" + 
										 Integer.toHexString(m_objDeviceInfo.hashCode()) +
										 " - out",
										 2);
					break;

				// Clears the pending request when the device already matches it: a reply of '1'
				// while on (1) is requested, or any other reply while off (0) is requested.
				case 113 :
					if (abyResponse[1] == (byte)'1') {
						if (m_iSetPowerReporting == 1) {
							m_iSetPowerReporting = -1;
						}
					}
					else {
						if (m_iSetPowerReporting == 0) {
							m_iSetPowerReporting = -1;
						}
					}
					break;

				default :
					super.analyzePrinterFunction(iFunctionType, abyResponse);
					break;
			}
		} catch (JposException jpose) {
			throw jpose;
		} catch (Exception e) {
			// Any other exception, such as an index out of range from a reply that is too short,
			// is turned into a failure JposException; JposException itself is passed on unchanged
			// above.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,
									"No response from the device.",
									e);
		}
	}

	/**
	 * Maps a function code to the reply type to wait for, where -1 means no reply is expected.
	 */
	protected int checkPrinterFuncResType( int iFunctionType )
	{
		int iResponseType = -1;
		
		switch( iFunctionType ){
		case 111:
			iResponseType = 8;
			break;
		case 112:
			iResponseType = 8;
			break;
		case 113:
			// Function 113 is queried only while a power-reporting change is still pending.
			if( m_iSetPowerReporting != -1 ){
				iResponseType	= 8;
			}
			break;
		default:
			iResponseType =	super.checkPrinterFuncResType( iFunctionType );
			break;
		}
		return iResponseType;
	}

	

	/**
	 * Returns an empty array when no colour change is needed, or the 9-byte colour command
	 * otherwise.
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		ByteArrayOutputStream oBaos = new ByteArrayOutputStream();
		byte[] abySetColorSetting = new byte[0];

		// A change is needed only when a colour setting was requested (not -1) and it differs from
		// the device's current value.
		if ((m_objDeviceInfo.getDeviceColorSetting() !=
			 m_objInitializeSetting.getColorSetting()) &&
			(m_objInitializeSetting.getColorSetting() != -1)) {
			abySetColorSetting = new byte[] {
											0x1D, 0x28, 0x45, 4, 0,
											5, 0x00, 0x00, 0x00
											};
			abySetColorSetting[6] = 116;
			abySetColorSetting[7] = 1;
			// Bit value 2 of the requested setting sets the last byte to 1; for example a request
			// of 3 gives trailing bytes 116, 1, 1, and a request of 1 gives 116, 1, 0.
			if ((m_objInitializeSetting.getColorSetting() &
				 2) == 2) {
				abySetColorSetting[8] = 1;
			}
		}

		// ByteArrayOutputStream writes to memory and does not throw, so the empty catch never
		// runs.
		try {
			oBaos.write(abySetColorSetting);
		}
		catch (IOException e) {
		}
		return oBaos.toByteArray();
	}

	/**
	 * Copies each requested value into the device info, skipping any that are -1 (not requested).
	 */
	protected void decidePrinterSetting() throws JposException
	{
		if (m_objInitializeSetting.getColorSetting() != -1) {
			TraceWriter.println("m_objDeviceInfo@" + 
								Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
								2);
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println("m_objDeviceInfo@" + 
								Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
								2);
		}

		if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
			TraceWriter.println("m_objDeviceInfo@" + 
								 Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
								 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + 
								Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
								 2);
		}
	}

	/**
	 * Reads the colour setting from the device only when the device info still holds
	 * Integer.MIN_VALUE, which serves as the unknown marker.
	 */
	protected void checkUserSetting() throws JposException
	{
		byte[] abyCustomizationCommand = {
											0x1D, 0x28, 0x45, 2, 0, 6,
											0
										 };
		if (m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE){
			byte[] abyGetColorSetting;
			int iDeviceColorSetting = 0;
			abyGetColorSetting = null;
			TraceWriter.println("m_objResponse.get()@" + 
								Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
								" - in",
								2);
			// The wait mode is armed before the command is sent, so the reply cannot be missed; if
			// the send fails, the mode is reset before the exception is rethrown.
			synchronized (m_objResponse.getSynchronizedObject()) {
				abyCustomizationCommand[6] = 116;
				try {
					m_objResponse.setWaitResponseMode(7);
					outputData(abyCustomizationCommand, true);
					abyGetColorSetting = m_objResponse.waitResponse(7,
																	m_lTimeout);
				}
				catch (JposException jex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + 
										 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
										 " - out",
										 2);
					throw jex;
				}
				if (abyGetColorSetting == null) {
					TraceWriter.println("m_objResponse.get()@" + 
										Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
										" - out",
										2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
											"Could not complete processing within the given amount of time.");
				}
				// Starts from 1 and ORs in 2 when byte 6 of the reply is 50, giving a result of 1
				// or 3.
				iDeviceColorSetting = 1;
				if (abyGetColorSetting[6] == 50) {
					iDeviceColorSetting |= 2;
				}
				TraceWriter.println("m_objDeviceInfo@" + 
									 Integer.toHexString(m_objDeviceInfo.hashCode()) +
									 " - in",
									 2);
				m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
				TraceWriter.println("m_objDeviceInfo@" + 
									 Integer.toHexString(m_objDeviceInfo.hashCode()) +
									 " - out",
									 2);
			}
			TraceWriter.println("m_objResponse.get()@" + 
								 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
								 " - out",
								 2);
		}
	}

	/**
	 * Runs the superclass initialization, then the verification, which goes further only when the
	 * runtime class name contains the string tested here.
	 */
	protected void initializePOSPrinter() throws JposException
	{
		super.initializePOSPrinter();

		m_bFlag = true;

		// This class's own name does not contain that string, so only a subclass whose name does
		// contain it reaches the check.
		if (getClass().toString().indexOf("T88III_Initialization") == -1) {
			return;
		}

		String strDeviceName = m_objDeviceInfo.getDeviceName();
		if( (strDeviceName != null) && strDeviceName.equals("TM-T88IV") ){
			Random rndInitData = new Random( System.currentTimeMillis() );

			// The mask keeps the value non-negative, so iRnd % 10 falls in 0 to 9 and equals 0 on
			// about one call in ten.
			int iRnd		= rndInitData.nextInt() & 0x00007F7F;
			
			// Verify the device on roughly one in ten initializations
			if( ( iRnd % 10 ) == 0 ){

				Verifiability cVerify = new Verifiability();

				byte[] abyResponseData			= null;
				int[] aiConverIntData	= new int[2];
				// Passes the low byte of iRnd to the command builder and to checkPattern.
				aiConverIntData[0] = iRnd & 0x000000FF;
				aiConverIntData[1] = aiConverIntData[0] >> 8;

				byte[] abyCommand				= cVerify.getVerifiabilityCommand( 0x31, aiConverIntData[0], aiConverIntData[1] );

				synchronized( m_objResponse.getSynchronizedObject() ) {
					try{
						m_objResponse.setWaitResponseMode( 10 );
						outputData( abyCommand, true );
						abyResponseData	= m_objResponse.waitResponse( 10, m_lTimeout );
					} catch( JposException jpose) {
						m_objResponse.resetWaitResponseMode();
						throw jpose;
					}
					// A reply must hold at least 20 bytes, because 16 characters are read starting
					// at offset 3.
					if( (abyResponseData == null) || (abyResponseData.length < 20) ){
						m_bFlag = false;
						return;
					}
					String	str		= null;
					str	= new String( abyResponseData, 3, 16);
					if( !cVerify.checkPattern( 1, aiConverIntData[0], str ) ){
						m_bFlag = false;
					}
				}
			}
		}
	}

	/**
	 * Codes -1 and -2 are answered here only when the class-name test passes; otherwise every code
	 * goes to the superclass.
	 */
	public Object getDeviceSetting(int iCode)
	{
		if (getClass().toString().indexOf("T88III_Initialization") == -1) {
			return super.getDeviceSetting(iCode);
		}
		
		if (iCode == -1) {
			return new Boolean(m_bFlag);
		}

		if (iCode == -2) {
			return m_objDeviceInfo.getDeviceName();
		}

		return super.getDeviceSetting(iCode);
	}

	/**
	 * Ignores the argument and always stores 0 as the default memory switch.
	 */
	protected void setMemorySwitchSetting(int iSetting)
	{
		m_objSetting.setDefaultMemSwitch(0);
	}
	
	/**
	 * Writes the power-reporting bit to the printer, and only while a change is pending.
	 */
	protected void updateFactorySetting() throws JposException
	{
		
		if (m_iSetPowerReporting == -1)  {
			return;
		}
		
		int iDeviceID = m_objDeviceInfo.getDeviceID();
		
		byte[] abyEntryFactorySetting = {
										0x1C, 0x7C, 0x7F, (byte)iDeviceID, 0x01,
										(byte)0xFE, (byte)0x80, 0x00, 0x00
										};
		byte[] abySetFactorySetting = {
										0x1D, 0x28, 0x43, 0x06, 0x00,
										0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42
										};
		byte[] abyExitFactorySetting = {
										0x1C, 0x7C, 0x7F, (byte)iDeviceID, 0x02,
										(byte)0xFD, 0x01, 0x00, 0x00
										};

		TraceWriter.println("m_objResponse.get()@" + 
							Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
							" - in",
							2);
		// The sequence is: enter the mode, read the current value, then send the set and exit
		// commands together and wait for the device to reset.
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				outputData(abyEntryFactorySetting, true);
			} 
			catch (JposException jposex) {
				TraceWriter.println("m_objResponse.get()@" + 
									 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
									 " - out",
									 2);
				throw jposex;
			}

			byte[] abyResponse = null;
			try {
				// If the read fails, the exit command is still sent and the reset awaited before
				// rethrowing, so the device is not left in the mode that was entered.
				abyResponse = checkEpsonNV4();
			}
			catch (JposException jposex) {
				m_objPower.startDeviceResetRequest();
				try {
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}
				catch (JposException jpose2) {
					m_objPower.cancelWait();
				}
				TraceWriter.println("m_objResponse.get()@" + 
									 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
									 " - out",
									 2);
				throw jposex;
			}

			// An empty reply is cleaned up the same way, then reported as a failure.
			if ((abyResponse == null) || (abyResponse.length < 1)) {
				m_objPower.startDeviceResetRequest();
				try {
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}
				catch (JposException jpose2) {
					m_objPower.cancelWait();
				}
				
				TraceWriter.println("m_objResponse.get()@" + 
									 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
									 " - out",
									 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}

			// Bit 1 of the setting turns power reporting on; cleared when it is to be turned off
			byte byData = (byte)(abyResponse[0] | 0x02);
			if (m_iSetPowerReporting == 0) {
				byData = (byte)(abyResponse[0] & 0xFD);
			}

			// The final byte of the set command carries the new value; for example a current value
			// of 0x40 becomes 0x42 to turn reporting on, and 0x42 becomes 0x40 to turn it off.
			abySetFactorySetting[abySetFactorySetting.length - 1] = byData;
			
			ByteArrayOutputStream oBaos = new ByteArrayOutputStream();
			try {
				oBaos.write(abySetFactorySetting);
				// Sending both commands in one write gives a single reset, which waitDeviceReset
				// then waits for.
				oBaos.write(abyExitFactorySetting);
			}
			catch (IOException e) {
			}

			// The reset request starts before the write so the wait can catch the reset that the
			// exit command causes.
			m_objPower.startDeviceResetRequest();
			try {
				outputData(oBaos.toByteArray(), true);
				m_objPower.waitDeviceReset();
			}
			catch (JposException jpose2) {
				m_objPower.cancelWait();
				TraceWriter.println("m_objResponse.get()@" + 
									 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
									 " - out",
									 2);
				throw jpose2;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + 
							 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
							 " - out",
							 2);
		// Cleared only on success; when an exception escapes, the request stays pending for a
		// later call.
		m_iSetPowerReporting = -1;
	}
	/**
	 * Delegates to the reader below and returns its one-byte result.
	 */
	protected byte[] checkEpsonNV4() throws JposException {
		
		byte[] abyResponse = null;

		abyResponse = checkEpsonNV4by5FHeader();
		return abyResponse;
	}
	/**
	 * Reads the current stored setting using wait mode 8 and returns byte 1 of the reply.
	 */
	protected byte[] checkEpsonNV4by5FHeader() throws JposException {

		byte[] abyResponse = null;
		
		byte[] abyGetCurrentSetting = {
										0x1D, 0x28, 0x43, 0x05, 0x00,
										0x00, 0x02, (byte)0x80, 0x23, 0x34	
										};
		TraceWriter.println("m_objResponse.get()@" + 
							Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
							" - in",
							2);
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(8);
				outputData(abyGetCurrentSetting, true);
				abyResponse = m_objResponse.waitResponse(8, m_lTimeout);
			}
			catch (JposException jpose) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + 
									 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
									 " - out",
									 2);
				throw jpose;
			}
			// Fewer than 3 bytes counts as no response, which also makes sure that byte 1 exists.
			if ((abyResponse == null) || (abyResponse.length < 3)) {
				TraceWriter.println("m_objResponse.get()@" + 
									 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
									 " - out",
									 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}
		}
		TraceWriter.println("m_objResponse.get()@" + 
							 Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +
							 " - out",
							 2);
		return new byte[]{abyResponse[1]};
	}

	/**
	 * Assigns a status bit mask to each printer condition; an IllegalParameterException is only
	 * traced, and the masks already assigned stay in place.
	 */
	protected void initializeASBInformation() {

		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + 
								Integer.toHexString(m_PrinterStateCapStruct.hashCode()) +
								" - in", 
								2);
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);

			m_PrinterStateCapStruct.setExtASB_RecOffline(0x04000000);
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
			TraceWriter.println("m_PrinterStateCapStruct@" + 
								Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
								" - out", 
								2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_PrinterStateCapStruct@" + 
								Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + 
								" - out", 
								2);
		}
	}
	
	/**
	 * Enables or disables command execution while offline, based on the port and on function flag
	 * 0x08000000.
	 */
	protected void initializeOfflineCommandExecuteSetting() {
		
		// Port 6 always drops the flag first, so it always takes the disable branch.
		if (m_iPortType == 6) {
			TraceWriter.println("m_objDeviceInfo@" + 
								Integer.toHexString(m_objDeviceInfo.hashCode()) +
								" - in", 
								2);
			
			m_objDeviceInfo.removeOtherFunction(0x08000000);
			
			TraceWriter.println("m_objDeviceInfo@" + 
								Integer.toHexString(m_objDeviceInfo.hashCode()) +
								" - out", 
								2);
		}
	
		// With the flag present, this branch sets the extended status command and the zero-valued
		// offline response bytes, removes flags 8192 and 16384, and enables offline execution.
		if ((m_objDeviceInfo.getOtherFunction() &
				0x08000000) != 0) {

			
			m_abyExtASBCommand = new byte[] {
												0x1C, 0x28, 0x65, 0x02, 0x00, 
												0x33,
												(byte)0xFF
											 };
			m_abyOfflineResponseSetting = new byte[] {
														0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
														0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
														0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
													 };

			TraceWriter.println("m_objDeviceInfo@" + 
								 Integer.toHexString(m_objDeviceInfo.hashCode()) +
								 " - in",
								 2);			
			
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			
			TraceWriter.println("m_objDeviceInfo@" + 
								 Integer.toHexString(m_objDeviceInfo.hashCode()) +
								 " - out",
								 2);
			 
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + 
									Integer.toHexString(m_PrinterStateCapStruct.hashCode()) +
									" - in",
									2);		 
				m_PrinterStateCapStruct.setExtASB_RecOffline(0x04000000);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
				TraceWriter.println("m_PrinterStateCapStruct@" + 
									Integer.toHexString(m_PrinterStateCapStruct.hashCode()) +
									" - out",
									2);					
			} catch (IllegalParameterException e) {
				TraceWriter.println("m_PrinterStateCapStruct@" + 
									Integer.toHexString(m_PrinterStateCapStruct.hashCode()) +
									" - out",
									2);
			}
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
			
		}
		else {
			try {
				 TraceWriter.println("m_PrinterStateCapStruct@" + 
									 Integer.toHexString(m_PrinterStateCapStruct.hashCode()) +
									 " - in",
									 2);
				// Zero masks turn off the extended offline status bits, and the offline function
				// is disabled after the catch, even if a setter throws.
				m_PrinterStateCapStruct.setExtASB_RecOffline(0x0);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0x0);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x0);
				TraceWriter.println("m_PrinterStateCapStruct@" + 
									Integer.toHexString(m_PrinterStateCapStruct.hashCode()) +
									" - out",
									2);
			} catch (IllegalParameterException e) {
				TraceWriter.println("m_PrinterStateCapStruct@" + 
									Integer.toHexString(m_PrinterStateCapStruct.hashCode()) +
									" - out",
									2);
			}

			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);

		}
	}

}
