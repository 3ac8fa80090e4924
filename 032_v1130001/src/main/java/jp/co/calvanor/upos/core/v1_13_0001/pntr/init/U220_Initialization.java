package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.StringTokenizer;

import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * 2.20  Initialize
 */
public abstract class U220_Initialization extends U210_Initialization {

	protected boolean m_bKanjiTwoWaysPrint = false;

	/**
	 *  Power reporting setting to apply (-1: no change, 0: disable, 1: enable). 
	 */
	protected int m_iSetPowerReporting = -1;

	/**
	 * Sets memory switch setting data of initialized setting. 
	 */
	protected void setMemorySwitchSetting(int value) {
		m_objSetting.setDefaultMemSwitch(value);
	}

	/** 
	 * Returns current setting. 
	 */
	public Object getDeviceSetting(int option) {
		Object objResult = null;
      
		switch (option) {
			case 12 :	// Kanji two ways print
				objResult = new Boolean(m_bKanjiTwoWaysPrint);
				break;
				
			default :				
				objResult = super.getDeviceSetting(option);
				break;
		}
      
		return objResult;
	}

	public void setDeviceSetting(int option, Object value) {
		switch (option) {
			case 12:	// Kanji two ways print
				// The value must be a Boolean; null throws NullPointerException and any other type
				// throws ClassCastException.
				m_bKanjiTwoWaysPrint = ((Boolean)value).booleanValue();
				if (m_bKanjiTwoWaysPrint) {
					m_abyMemorySwitch[7][6] = (byte)0x31;
				} else {
					m_abyMemorySwitch[7][6] = (byte)0x30;
				}
				// Switch 8 is held as ASCII '0'/'1' characters. Index 6 follows the flag and index
				// 5 is always reset to '0'.
				m_abyMemorySwitch[7][5] = (byte)0x30;
				break;
			default :
				super.setDeviceSetting(option, value);
				break;
		}
	}

	/**
	 * Initializes class parameter. 
	 */
	protected void initializeObject(int nRetryCount) {
		super.initializeObject(nRetryCount);

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			
		/************************************************
		* Set supported device function
		/************************************************/
		m_objDeviceInfo.addOtherFunction(1048576);
		
		/// Set device default printer setting (paper size unknown)
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		
		/************************************************
		* For memory switch
		/************************************************/
		/// For checksum
		m_abyGetMemSWCommand	= new byte[]{0x1d,0x28,0x45,0x02,0x00,0x04,0x00};
		// Only indexes 0, 1 and 3 of switch 8 are forced here; the other indexes keep their
		// current values.
		m_abyMemSWSupportNo	= new byte[]{0x2,0x8};
		/// Need to set defaults instead of keeping unknown values.
		m_abyMemorySwitch[7][0] = (byte)0x30;	// 0
		m_abyMemorySwitch[7][1] = (byte)0x30;	// 0
		m_abyMemorySwitch[7][3] = (byte)0x32;	// 2 = Compatible mode
		
		/************************************************
		* For setting
		/************************************************/	
		m_iSetPowerReporting = 1;
	}

	/**
	 * Method for detailed device check.<BR>
	 *
	 * Some printer can reject the GS I command depending on the firmware version.<BR>
	 * Checks detailed check.
	 */
	public void checkDetailInformation(boolean isCheckDetailInformation) {
		super.checkDetailInformation(isCheckDetailInformation);

		if (isCheckDetailInformation) {
			// Set GS i command support number.
			m_abyGSISupportFunction = new byte[] {0x1,0x2,0x3,0x42,0x43,0x44,0x45,0x70,0x71};	
		} else {
			// Set GS i command support number.
			m_abyGSISupportFunction = new byte[] {0x1,0x2,0x3,0x45,0x70,0x71};	
		}
	}

	/**
	 * Executes EPSON printer check. 
	 */
	protected boolean checkEPSONDevice() throws JposException {
		// When the check result is NG, the processing is stopped
		if (!super.checkEPSONDevice()) {
			return false;
		}

		// GS I printer information command
		byte abyReplyCommand[] = {0x1d, 0x49, 0x41};
		byte[] abyRes = null;

		//$lock-$
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()) {

			try {
				// The wait mode is set before the command is sent, and waitResponse waits on the
				// same mode number.
				m_objResponse.setWaitResponseMode(8);
	
				// Output the data
				outputData(abyReplyCommand, true);
	
				abyRes = m_objResponse.waitResponse(8, m_lTimeout);
			} catch (JposException jpose){
				//$unlock-$
				m_objResponse.resetWaitResponseMode();
				// Every exit from the locked block writes the matching "out" trace, so the in/out
				// trace lines stay paired.
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jpose;
			}

			// Any reply with at least one byte is accepted and handed to the superclass for
			// function 65.
			if (abyRes == null || abyRes.length < 1 ) {	
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}

			// Printer capabilities processing
			analyzePrinterFunction(65, abyRes);
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		String strVersion = m_objDeviceInfo.getFirmVersion();
		StringTokenizer stringtoken = new StringTokenizer(strVersion, " ");
		
		// Only the first space-separated token is parsed. A blank version throws
		// NoSuchElementException and a non-numeric token throws NumberFormatException; neither is
		// caught here.
		strVersion = stringtoken.nextToken().trim();

		float vsn = Float.parseFloat(strVersion);
		// Self verification only for firmware 3.061 and later
		if (!(vsn >= 3.061)) {
			// Firmware below 3.061, or a version parsing to NaN, skips the key exchange and
			// passes.
			return true;
		}

		Verifiability verifiability = new Verifiability();
		// create the key code
		int nKeyCode = new Random(System.currentTimeMillis()).nextInt();
		// Masking with 0x7f7f keeps each byte in 0x00..0x7f, and the next mask keeps only the low
		// byte, so the key code ends up in 0..0x7f.
		nKeyCode = (nKeyCode & 0x7f7f);
		// keep the low byte only
		nKeyCode = (0x00ff & nKeyCode);
		int nDClass = (0x00ff & (nKeyCode >> 8));
		// create the command
		byte[] abyVerifiabilityCommand = verifiability.getVerifiabilityCommand(0x31, nKeyCode, nDClass);

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()) {

			try {
				m_objResponse.setWaitResponseMode(10);
				outputData(abyVerifiabilityCommand, true);
				abyRes = m_objResponse.waitResponse(10, m_lTimeout);
			} catch (JposException jpose){
				//$unlock-$
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jpose;
			}

			// A reply shorter than 20 bytes is reported as an illegal port or connection error
			// with code 1001, not as a failed check.
			if (abyRes == null || abyRes.length < 20 ) {	
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001,
							"The port name is illegal. or couldn't be connected to the device.");
			}

			// Bytes 3 to 18 of the reply form the 16-character pattern; the length check above
			// guarantees they exist.
			String strRet = new String(abyRes, 3, 16);
			if (!verifiability.checkPattern(0x1, nKeyCode, strRet)) {
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				// A pattern that does not match the key makes the device fail the EPSON check
				// rather than throwing.
				return false;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		return true;
	}

	/**
	 * Used for changing language type.<BR>
	 */
	protected void setLanguageType(int langType) {
		m_objSetting.setLanguageType(langType);
      
		// Types 8 and 16 use the same switch 1 index 5 values that decidePrinterSetting reads
		// back.
		switch(langType) {
			case 8:
				m_abyMemorySwitch[1][5] = (byte)0x31;	// 1 = Kanji
				break;
			case 16:
				m_abyMemorySwitch[1][5] = (byte)0x30;	// 0 = Half-width Katakana
				break;
			default:
				m_abyMemorySwitch[1][5] = (byte)0x32;	// 2 = KPOS
		}
	}
	
	/**
	 *  Get the user setting(paper size, etc) of the device.<BR>
	 */
	protected void checkUserSetting() throws JposException {

		// PTCOM_GS28E_FUNC_EPSON commnad
		// Receipt printer/Slip printer check printer capability command
		byte abyCommandEPSON[] = {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03};

		// The device is only queried while the size is still 0, as set in initializeObject; a
		// known size is kept.
		if (m_objDeviceInfo.getDeviceRecPaperSize() == 0) {
			byte abyRes[] = null; 
	
			//$lock-$
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized(m_objResponse.getSynchronizedObject()) {

				try {
					// GS I commandResponse number
					m_objResponse.setWaitResponseMode(7);
		
					// data output 
					outputData(abyCommandEPSON, true);
					
					abyRes = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jpose){
					//$unlock-$
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jpose;
				}
		
				// A reply too short to hold byte 4 is reported as a timeout.
				if (abyRes == null || abyRes.length < 5 ) {	
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
                                "Could not complete processing within the given amount of time.");
				}

				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				
				// paper size
				switch (abyRes[4]) { 
					// Byte 4 is an ASCII digit: '2' gives 5800, '4' gives 7000, '5' gives 7600,
					// and anything else falls back to 7600.
					case '2':
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
						break;
					case '4':
						m_objDeviceInfo.setDeviceRecPaperSize(7000);
						break;
					case '5':
						m_objDeviceInfo.setDeviceRecPaperSize(7600);
						break;
					default:
						m_objDeviceInfo.setDeviceRecPaperSize(7600);
						break;
				}
								
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}
	}
	
	/**
	 * Setup and enable/disable of power supply status updating.<BR>
	 */
	protected void updateFactorySetting() throws JposException {
		
		if (m_iSetPowerReporting == -1) {
			// No need to change setting.
			return;
		}
		
		byte[] abyPrintData = null;
		
		// Create Replay Power reporting <GS > ESC e LRC DLE EOT ETX
		int iDeviceID = m_objDeviceInfo.getDeviceID();	
		// The device ID is cast to a byte, so only its low 8 bits are sent.
		byte[] abyReplayPowerReporting = {0x1c,0x7c,0x7f,(byte)iDeviceID,0x01,(byte)0xfe,(byte)0x80,0x00,0x00};
		// Create & Add AutoStateStatusReportSetting <GS > ( C Q m DLE ETX dType control TimeOFF TimeON
		byte[] abyAutoStateStatusReportSetting ={0x1d,0x28,0x43,0x06,0x00,0x00,0x01,(byte)0x80,0x23,0x34,0x42};
		if (m_iSetPowerReporting == 0) {
			// Disabling changes only the last byte, from 0x42 to 0x40.
			abyAutoStateStatusReportSetting[abyAutoStateStatusReportSetting.length - 1] = (byte)0x40;
		}
		// Create end Replay Power reportin
		byte[] abyendReplayPowerReporting = {0x1c,0x7c,0x7f,(byte)iDeviceID,0x02,(byte)0xfd,0x01,0x00,0x00};
      
		// Output the data
		// Output data instance
		ByteArrayOutputStream objOutputStream = new ByteArrayOutputStream();
	
		// Set output data
		try {
			// The status-report setting is framed between the two 0x1c 0x7c sequences;
			// ByteArrayOutputStream never throws here, so the empty catch is never reached.
			objOutputStream.write(abyReplayPowerReporting);
			objOutputStream.write(abyAutoStateStatusReportSetting);
			objOutputStream.write(abyendReplayPowerReporting);
		} catch (IOException ioe) {}
		
		// Acquire the out data
		abyPrintData = objOutputStream.toByteArray();
      
		// The reset wait is started before the data goes out, so a reset reported right after
		// output is still seen.
		m_objPower.startDeviceResetRequest();
      
		try {
			// Output the data
			outputData(abyPrintData, true);
      
			// Check reset message
			m_objPower.waitDeviceReset();
      
		} catch (JposException jpose) {
			m_objPower.cancelWait();
			// The request stays pending after a failure, so a later call sends it again.
			throw jpose;
		}
      
		// Setting applied, nothing left to change
		m_iSetPowerReporting = -1;
	}

	/**
	 * Method for creating a memory switch setting command after checking device's current setting.
	 *
	 * @return The command for setting a memory switch after comparing device's current memory switch with changing memory switch.
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {
		byte abyMemCommand[] = null;

		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			// In case Set default value
			byte abyDeviceMemSW[][] = m_objDeviceInfo.getMemorySwitch();
			
			// Memory switch1
			m_abyMemorySwitch[1] = new byte[] {'2','2','2','2','2','0','2','2'};
			
			// Memory switch8
			if (abyDeviceMemSW[7][7] == (byte)0x31) {
				// The pattern for switch 8 depends on the device's own index 7 value.
				m_abyMemorySwitch[7] = new byte[] {'0','0','0','0','2','0','0','1'};
			} else {
				m_abyMemorySwitch[7] = new byte[] {'0','0','0','0','2','2','2','2'};
			}
		}

		// Create SW command data.
		abyMemCommand = super.createMemorySwitchCommand();
	
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			// When defaults are requested, an empty command is treated as unsupported instead of
			// silently doing nothing.
			if (abyMemCommand.length == 0) {
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
			}
		}
	
		return abyMemCommand;
	}

	/**
	 * Method for creating commands for other user's settings.<BR>
	 * <BR>
	 * Checks on whether paper setting should be performed or not.<BR>
	 * <BR>
	 * Requires current device's settings to create commands.<BR>
	 *
	 * @return Commands for performing other settings.
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {

		// Output data Instance
		ByteArrayOutputStream objOutputStream = new ByteArrayOutputStream();

		// A command is built only when a size was requested and it differs from the device's
		// current size.
		if ((m_objDeviceInfo.getDeviceRecPaperSize() != m_objInitializeSetting.getReceiptPaperSize()) && 
			(m_objInitializeSetting.getReceiptPaperSize() != -1)) { //Other setting commands (function D)

			// Check paper
			// Function D
			byte abyNvFunction[] = {0x1d,0x28,0x45,0x04,0x00,0x05,0x03,0x00,0x00};

			// The sizes 5800, 7000 and 7600 map to 0x02, 0x04 and 0x05; any other size returns an
			// empty array.
			switch(m_objInitializeSetting.getReceiptPaperSize()) {
			
				case 5800:
					abyNvFunction[7] = 0x02;
					break;
				
				case 7000:
					abyNvFunction[7] = 0x04;
					break;
					
				case 7600:
					abyNvFunction[7] = 0x05;
					break;
					
				default :
					// Unsupported paper size: do not output any command data here.
					return objOutputStream.toByteArray();
			}

			try {
				objOutputStream.write(abyNvFunction);
			} catch (IOException ioe) {}
		}
	
		return objOutputStream.toByteArray();
	}

	/**
	 *  Update the user setting(paper size, etc) of the device.<BR>
	 * <BR>
	 */
	protected void decidePrinterSetting() throws JposException {

		// If no paper size is requested, do not do anything.
		if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// For Kanji/Half-width Katakana devices, take the language and the Kanji print direction from the memory switch.
		int nDeviceLanguage = m_objDeviceInfo.getDeviceLanguageType();
		// Language and Kanji print direction are read back only for language types 8 and 16. Any
		// switch 1 index 5 value other than '0' or '1' leaves the language unchanged.
		if (nDeviceLanguage == 8 || nDeviceLanguage == 16) {
			byte[][] abyDeviceMemSW = m_objDeviceInfo.getMemorySwitch();

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			if (abyDeviceMemSW[1][5] == (byte)0x31) {		//Kanji
				m_objDeviceInfo.setDeviceLanguageType(8);
			} else if (abyDeviceMemSW[1][5] == (byte)0x30) {	//Half-width Katakana
				m_objDeviceInfo.setDeviceLanguageType(16);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
             
			if (abyDeviceMemSW[7][6] == (byte)0x31) {
				m_bKanjiTwoWaysPrint = true;
			} else {
				m_bKanjiTwoWaysPrint = false;
			}
		}
	}

	/**
	 * Initializes printer status information class.
	 */
	protected void initializeASBInformation() {
		try {
			// Set common field
			super.initializeASBInformation();

			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			// The WaitOnline reference flag is cleared.
			m_PrinterStateCapStruct.setASB_WaitOnline(0);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException ipe) {
			// Output trace only
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}

	/**
	 * Checks the process resulting from inquiry of printer status.<BR>
	 * For update, the resulting commands are processed.<BR>
	 * 
	 * @param nFunction Function code.
	 * @param byRes Response commands received from printer.
	 * @exception JposException for all errormessages.
	 */
	protected void analyzePrinterFunction(int nFunction, byte[] byRes) throws JposException {
		try {
			switch (nFunction) {
				// A reply byte 1 of '1' means reporting is on. When the device already matches the
				// requested state, the request is cleared and updateFactorySetting sends nothing.
				case 113:	// Power reporting
					// Power reporting already enabled
					if (byRes[1] == 0x31) {
						if (m_iSetPowerReporting == 1) {
							m_iSetPowerReporting = -1;
						}
					}
					// Power reporting already disabled
					else {
						if (m_iSetPowerReporting == 0) {
							m_iSetPowerReporting = -1;
						}
					}
					break;

				default:
					super.analyzePrinterFunction(nFunction, byRes);
					break;
			}
		} catch (JposException jpose) {
			// JposExceptions pass through with their own code; any other error, such as a reply
			// too short for index 1, becomes JPOS_E_FAILURE.
			throw jpose;			
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0,
                            "No response from the device.", ex);
		}
	}

	/**
	 * Returns the implementation depending on whether a response is necessary from<BR>
	 * printer for requested processing.<BR>
	 * 
	 * @param printerFunc Printer function code.<BR>
	 * @return Response Response depending on processing requested to printer.
	 */
	protected int checkPrinterFuncResType(int printerFunc) {
		int responseMode = -1;
		switch (printerFunc) {
			case 113:	// Power reporting
				// The power reporting state is only queried while a change is pending; -1 means no
				// response is needed.
				if (m_iSetPowerReporting != -1) {
					responseMode = 8;		
				}
				break;

			default:
				responseMode = super.checkPrinterFuncResType(printerFunc);
				break;
		}
		return responseMode;
	}
}
