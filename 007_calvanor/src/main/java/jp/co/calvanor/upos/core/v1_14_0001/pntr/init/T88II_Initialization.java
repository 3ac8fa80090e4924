package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * This class executes initialization for T88II devices.<br>
 *
 */
public class T88II_Initialization extends AbstractPrinterInitialization
{
	// System Setting [Power Disconnect]
	protected int m_iSetPowerReporting = -1;

	/**
	 * Initializes the object.<br>
	 */
	@Override
	protected void initializeObject(int iPortType)
	{
		// Adds the function supported by all the devices.
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		// stores the supported function.
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, (byte)0x45, (byte)0x70, (byte)0x71};
		// stores the DLE EOT supported function.
		m_abyDLEEOTSupportFunction = new byte[][]{{0x01}, {0x02}, {0x03}, {0x04}};
		// stores the model specific setting commands.
		m_abySettingCommand = new byte[][]{{
				(byte)0x1D, (byte)0x50, (byte)0xB4, (byte)0xB4,
				(byte)0x1B, (byte)0x63, (byte)0x33, (byte)0x00,
				(byte)0x1B, (byte)0x63, (byte)0x34, (byte)0x00}};

		// Clears the media size so that it is requested from the device.
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// A size of 0 makes checkPrinterFuncResType request the media size, unless the firmware
		// check or a configured size replaces it first.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		switch(iPortType){
		case 1:
		case 3:
		case 5:
			// stores the setting for response at OFFLINE.
			m_abyOfflineResponseSetting = new byte[]{0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
													 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
													 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00};
			// Removes the functions that are not available for these port types.
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// This must follow the adds above, so that for port types 1, 3 and 5 these two
			// functions end up unsupported.
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			break;
		default:
			// stores the setting for response at OFFLINE.
			m_abyOfflineResponseSetting = new byte[]{0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
													 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
													 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01};
			break;
		}

		// 1 is the power setting to enforce. It becomes -1 for Firm ID below 68, when the device
		// already matches, or after updateFactorySetting writes it.
		m_iSetPowerReporting = 1;
	}

	/**
	 * Sets the memory switch.<br>
	 * the memory SW is not used for T88II/ T88III devices.<br>
	 * Override for T88II/ T88III devices.<br>
	 * @param iSetting1
	 *        the memory switch setting 1
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting1) {
		// Clears the default memory switch setting.
		m_objSetting.setDefaultMemSwitch(0);
	}

	/**
	 * Checks the details of the model for T88II devices.<br>
	 * Determines the supported GSI functions.<br>
	 */
	@Override
	public void checkDetailInformation(boolean bSupportCutterHoldMode){
		super.checkDetailInformation(bSupportCutterHoldMode);
		if(bSupportCutterHoldMode){
			// This runs after the parent, so these lists replace whatever the parent set. Cutter
			// hold mode adds 0x41 to 0x44 ahead of the common entries.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71};
		}else{
			m_abyGSISupportFunction = new byte[] {0x01, 0x02, 0x03, (byte)0x45, (byte)0x70, (byte)0x71};
		}
	}

	/**
	 * Checks the firmware version depending on Firm ID.<br>
	 * Especially determining of supported functions.<br>
	 */
	@Override
	protected void analyzeFirmwareVersionByID(){
		// Firm ID below 68
		if(m_objDeviceInfo.getFirmID() < 68){
			// Removes the functions not supported by this firmware.
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// For Firm ID below 68, these functions, the offline response commands and power
			// reporting are dropped. Setting -1 means power is neither queried nor written.
			m_objDeviceInfo.removeOtherFunction(524288);
			m_objDeviceInfo.removeOtherFunction(2097152);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			// Clears the setting for response at OFFLINE.
			m_abyOfflineResponseSetting = new byte[0];
			// Power Disconnect setting is not handled.
			m_iSetPowerReporting = -1;

			// Port type 0 additionally loses 4194304, which the other port types keep.
			switch(m_iPortType){
			case 0:
				// Removes one more function for port type 0.
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.removeOtherFunction(4194304);
				TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				break;
			}
		}

		// Firm ID below 43
		if(m_objDeviceInfo.getFirmID() < 43){
			// Sets 80mm as the media size.
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// A Firm ID below 43 is also below 68. Fixing 8000 here is nonzero, so the media size
			// query is skipped.
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/**
	 * Checks the response type of the function required to initialize the printer.<br>
	 * Override for T88II devices.<br>
	 *
	 * @param iFunctionType
	 *        Firmware request function type
	 * @return
	 * 		-1 : ignore<br>
	 * 		 8 : Media size / Power disconnection<br>
	 * 		 otherwise the result of the parent class<br>
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType){
		int iResponseType = -1;
		switch(iFunctionType){
			case 113://Power disconnection
				// The power query is issued only while a change is still pending, that is, while
				// the value is 0 or 1.
				if(m_iSetPowerReporting != -1){
					iResponseType = 8;
				}
				break;
			// This model asks the media size through function 112 and returns response type 8, the
			// same type as the power query.
			case 112://Media size
				if(m_objDeviceInfo.getDeviceRecPaperSize() == 0){
					iResponseType = 8;
				}
				break;
			default: // Except for the above · · · · · Calls the processing of the parent class.
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
		}
		return iResponseType;
	}

	/**
	 * Analyzes the response for T88II devices.<br>
	 * Override for T88II devices.<br>
	 *
	 * @param iFunctionType
	 *        Firmware request function type
	 * @param abyResponse
	 *        Received response data
	 * @throws JposException
	 * 		An exception occurs,as below cases.<br>
	 * 			- occurs an exception<br>
	 * 			- no response from the device.<br>
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyResponse) throws JposException{
		try{
			switch(iFunctionType){
				case 112://Media size
					// Media size
					TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					// 0x31 in the second byte means 58mm; any other value is taken as 80mm. At
					// least two response bytes are needed.
					if(abyResponse[1] == 0x31){
						// 0x31: Media size 58mm
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
					}else{
						// Otherwise: Media size 80mm
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
					}
					TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
					break;
				case 113://Power disconnection
					// Any byte other than 0x31 counts as setting 0. A match sets -1 so that
					// updateFactorySetting skips the power change.
					if(abyResponse[1] != 0x31){
						// Device already matches setting 0
						if(m_iSetPowerReporting == 0){
							m_iSetPowerReporting = -1;
						}
					}else{
						// 0x31: Device already matches setting 1
						if(m_iSetPowerReporting == 1){
							m_iSetPowerReporting = -1;
						}
					}
					break;
				default: // Except for the above · · · · · Calls the processing of the parent class.
					super.analyzePrinterFunction(iFunctionType, abyResponse);
					break;
			}
		}catch(JposException e){
			throw e;
		}catch(Exception e){
			// Index and null errors from a short or missing response become JposException 111. A
			// JposException from the parent passes through unchanged.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e);
		}
	}

	/**
	 * Updates the memory switch and paper size depending on the printer type.<br>
	 * Override for T88II devices.<br>
	 *
	 * @exception JposException
	 * 		When errors occur in printer operation.<br>
	 */
	@Override
	protected void updateFactorySetting() throws JposException{
		// Nothing is sent when the power setting needs no change and no receipt paper size is
		// configured. After Firm ID below 68, only a configured size can trigger this update.
		if(m_iSetPowerReporting == -1 && m_objInitializeSetting.getReceiptPaperSize() == -1){
			return;
		}

		// Only the low 8 bits of the device ID go into the begin and end commands.
		int iDevID = m_objDeviceInfo.getDeviceID();

		// command for entering factory setting mode
		byte[] abyBeginData = {0x1C, 0x7C, 0x7F, (byte)iDevID, 0x01, (byte)0xFE, (byte)0x80, 0x00, 0x00};
		// command for changing the memory switch and paper size
		// (the last byte holds the power disconnection and paper size bits)
		byte[] abySettingData = {0x1D, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42};
		// command for exiting factory setting mode
		byte[] abyEndData = {0x1C, 0x7C, 0x7F, (byte)iDevID, 0x02, (byte)0xFD, 0x01, 0x00, 0x00};
		// The last setting byte starts at 0x42. Setting 0 replaces it with 0x40, and 58mm then ORs
		// in bit 0: setting 0 with 5800 sends 0x41, and setting 1 with 5800 sends 0x43. When only
		// the paper size is configured, the power bits keep the 0x42 default.
		if(m_iSetPowerReporting == 0){
			// Changes the power disconnection setting.
			abySettingData[abySettingData.length - 1] = 0x40;
		}

		// A configured size wins. Otherwise the size read or fixed for the device is written back,
		// so 8000 leaves bit 0 clear.
		int iPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		if(iPaperSize == -1){
			iPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		}

		if(iPaperSize == 5800){
			// If the paper size is set as 58mm, the paper size is sent as 58mm.
			abySettingData[abySettingData.length - 1] |= 0x01;
		}

		// The begin, setting and end commands must stay in this order. ByteArrayOutputStream does
		// not fail on write, so the empty catch only satisfies the declared IOException.
		ByteArrayOutputStream baou = new ByteArrayOutputStream();
		try {
			baou.write(abyBeginData);
			baou.write(abySettingData);
			baou.write(abyEndData);
		} catch (IOException e) {
		}

		// The reset request is registered before sending because the device restarts after leaving
		// factory setting mode. A failure cancels the wait before the exception is rethrown.
		m_objPower.startDeviceResetRequest();

		try{
			// sends the data.
			outputData(baou.toByteArray(), true);

			// waits for completion of device restarting
			m_objPower.waitDeviceReset();
		}catch(JposException e){
			m_objPower.cancelWait();
			throw e;
		}

		// Cleared only after the restart completes. If sending or waiting throws, the value is
		// kept and a later call sends the setting again.
		m_iSetPowerReporting = -1;
	}

	/**
	 * Determines detailed setting for initializing the printer.<br>
	 * Override for T88II devices.<br>
	 *
	 * @exception JposException
	 * 		When errors occur in printer operation.<br>
	 */
	@Override
	protected void decidePrinterSetting() throws JposException{
		// -1 means not configured, which leaves the size read or fixed from the device in place.
		if(m_objInitializeSetting.getReceiptPaperSize() != -1){
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/**
	 * Initializes the PrinterStateCapStruct of receipt.<br>
	 * Override for T88II devices.<br>
	 */
	@Override
	protected void initializeASBInformation(){
		try{
			TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			// If a setter throws IllegalParameterException, the remaining setters are skipped, but
			// the exit is still traced.
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
			TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}catch(IllegalParameterException e){
			// Only traces the exit
			TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}
}
