package jp.co.calvanor.upos.T82II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * This class initialize the device.<br>
 * It initializes the member variables unique to T88II.
 */
public class T88II_Initialization extends AbstractPrinterInitialization {

	/** Setting value received by printer function type (112 or 113) */
	protected int m_iSetPowerReporting = -1;

	/**
	 * Initialize the object unique to the device.<br>
	 * Sets the m_objDeviceInfo.SupportFunction value
	 * according to the value of iPortType.<br>
	 * Also, set the value to create the command.<br>
	 * <br>
	 * @param iPortType Information of the port type
	 */
	protected void initializeObject( int iPortType ) {

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Some of these functions are removed again below for port types 1, 3 and 5. Others are
		// removed in analyzeFirmwareVersionByID for older firmware.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);


		m_abyGSISupportFunction = new byte[] { 1, 2, 3, (byte) 0x45, 0x70, 0x71 };
		m_abyDLEEOTSupportFunction = new byte[][]{{1},{2},{3},{4}};
        m_abySettingCommand = new byte[][] { {
	        0x1D, 0x50, (byte) 0xB4, (byte) 0xB4, 0x1B, 0x63, 0x33, 0x00,
    	    0x1B, 0x63, 0x34, 0x00
	    } };


        // Logical paper size
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // Offline response setting depends on the port type
        if(iPortType != 1 &&
           iPortType != 3 &&
           iPortType != 5)
        {
			m_abyOfflineResponseSetting = new byte[] {
				0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
				0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
				0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01
			};
		}
		else {
	        m_abyOfflineResponseSetting = new byte[] {
        	    0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
            	0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
	            0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
        	};

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// Port types 1, 3 and 5 lose functions 8192 and 16384.
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		}

        // While this is not -1, a function-113 reply is expected, and updateFactorySetting may
        // write the setting.
        m_iSetPowerReporting = 1;

	}

	/**
	 * Set the default value according to the setting value passed by the argument.<br>
	 * The setting value here is the information set in the contents of the selected profile.<br>
	 * Set all of the command for returning to the default value, if it does not have any problem
	 * even if this value is changed arbitrary.<br>
	 * If the value must be set to the specified value, or the command cannot be used,
	 * create one by one.<br>
	 * <br>
	 * @param iSetting Set the value for generating the command.
	 */
	protected void setMemorySwitchSetting( int iSetting ) {
		m_objSetting.setDefaultMemSwitch(0x00);
	}


	/**
	 * Check whether it is necessary to get and initialize the information of the device.<br>
	 * If the initialized data can be acquired when confirming of only a part is wanted,
	 * get and initialize.<br>
	 * <br>
	 * Set the initialization function of the printer which will be got according to the argument.<br>
	 * <br>
	 * @param bIsFullInitialize Flag of getting all initialize information
	 */
	public void checkDetailInformation(boolean bIsFullInitialize) {

		super.checkDetailInformation(bIsFullInitialize);

		if (bIsFullInitialize) {
			m_abyGSISupportFunction = new byte[] { 1, 2, 3,
											 (byte)0x41, (byte) 0x42, (byte) 0x43, (byte) 0x44,(byte) 0x45,
											 (byte) 0x70, (byte) 0x71
			};
		}
		else {
			m_abyGSISupportFunction = new byte[] { 1, 2, 3, (byte) 0x45, 0x70, 0x71 };
		}
	}

	/**
	 * Analyze the information acquired by the initial operation by the firmware version.<br>
	 * The information which could not be acquired due to old model,<br>
	 * and its command being created by supported functions,<br>
	 * are removed from the information.<br>
	 * <br>
	 */
	protected void analyzeFirmwareVersionByID() {

		//Remove the functions and settings not supported by older firmware.
		if (m_objDeviceInfo.getFirmID() < 0x44) {

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// For firmware below 0x44, the offline response commands are emptied and the
			// power-reporting request is dropped. With m_iSetPowerReporting at -1, function 113
			// yields no response type.
			m_objDeviceInfo.removeOtherFunction(524288);
			m_objDeviceInfo.removeOtherFunction(2097152);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			m_abyOfflineResponseSetting = new byte[] {
			};
			m_iSetPowerReporting = (-1);


			// Port type 0 additionally loses function 4194304.
			if ( m_iPortType == 0) {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.removeOtherFunction(4194304);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			}

		}
		//Older firmware uses the 80mm receipt paper size.
		if (m_objDeviceInfo.getFirmID() < 0x2B) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/**
	 * Check the output type of the response data from the printer function type.
	 * internal command rule definition<br>
	 * This is determined by whether to check the output of the response data
	 * and output data.<br>
	 * <br>
	 * @param iFunctionType printer function type
	 * @return Output data
	 */
	protected int checkPrinterFuncResType(int iFunctionType) {

		int iResponseType = -1;

		switch (iFunctionType) {
		case 112:
			iResponseType = 8;
			break;

		case 113:
			// Function 113 returns -1 once power reporting is cleared. Function 112 always returns
			// 8.
			if (m_iSetPowerReporting != (-1)) {
				iResponseType = 8;
			}
			break;

		default:
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
			break;
		}
		return iResponseType;
	}

	/**
	 * Analyze the response data from the printer function type.<br>
	 * For the detail, refer to the protocol specification or interface specification for each printer.<br>
	 * <br>
	 * @param iFunctionType Printer function type
	 * @param abyData Response data
	 * @throws JposException Thrown when a communication error occurs or when the necessary system resources have not been allocated.
	 */
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {

		// A reply shorter than 2 bytes throws out of abyData[1]. That exception is wrapped as a
		// JposException with code 111.
		try {
			switch (iFunctionType) {
			case 112:
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);

				// 0x31 gives 5800, and any other byte gives 8000.
				if (abyData[1] == 0x31) {
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				}
				else {
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}

				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

				//Set the receipt paper size.
				GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(abyData, 1, 1), 1611071503, m_objPortControl);
				break;

			case 113:
				// When the printer already reports the requested state, the request is cleared to
				// -1 so no factory-setting write follows. 0x31 matches 1, and any other byte
				// matches 0.
				if (abyData[1] == 0x31) {
					if( m_iSetPowerReporting == 1 ) {
						m_iSetPowerReporting = (-1);
					}
				}
				else {
					if( m_iSetPowerReporting == 0 ) {
						m_iSetPowerReporting = (-1);
					}
				}
				break;

			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
			}
		}
		catch (JposException ex) {
			// A JposException is rethrown as is, so that only other exceptions get wrapped.
			throw ex;
		}
		catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/**
	 * Update the factory default setting.<br>
	 * <br>
	 * Generate a command for the default setting passed to it by referring to the current setting values,<br>
	 * and register them to the queue as the command to send.<br>
	 * In addition, register the command when returning to the normal condition.<br>
	 * <br>
	 * @throw JposException Occurred to initialize or communication failed
	 */
	protected void updateFactorySetting() throws JposException {

		// Nothing is written when no power-reporting change is pending and no receipt paper size
		// is configured.
		if ((m_iSetPowerReporting == (-1))
			&& m_objInitializeSetting.getReceiptPaperSize() == (-1)) {
			//Not to need the initialization
			return;
		}

		int iDeviceID = m_objDeviceInfo.getDeviceID();
		// The device ID is cast to a byte, so only its low 8 bits are sent.
		byte[] abyEntryFactorySetting = new byte[] {//Get into the server mode.
		(byte) 0x1C, (byte) 0x7C, (byte) 0x7F, (byte) iDeviceID,
		(byte) 0x01, (byte) 0xFE, (byte) 0x80, (byte) 0x00,
		(byte) 0x00 };

		byte[] abySetFactorySetting =
			new byte[] {
				// ----- setting value -----
				(byte) 0x1D,
					(byte) 0x28, (byte) 0x43, (byte) 0x06,
					(byte) 0x00, (byte) 0x00, (byte) 0x01,
								(byte) 0x80,
					(byte) 0x23,
					(byte) 0x34,
					(byte) 0x42
		};

		byte[] abyExitFactorySetting = new byte[] {//Exit the server mode.
		(byte) 0x1c, (byte) 0x7C, (byte) 0x7F, (byte) iDeviceID,
		(byte) 0x02, (byte) 0xFD, (byte) 0x01, (byte) 0x00,
		(byte) 0x00 };

		// The last byte starts at 0x42. It becomes 0x40 when reporting is 0, and 5800 paper then
		// sets bit 0x01. Reporting 0 with 5800 gives 0x41, and reporting 1 with 5800 gives 0x43.
		if (m_iSetPowerReporting == 0) {
			//Set to function 113/0x71 is OFF
			abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
		}

		// A configured paper size takes precedence. The device's current size is used only when
		// the setting is -1.
		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		if (iRecPaperSize == (-1)) {
			iRecPaperSize =  m_objDeviceInfo.getDeviceRecPaperSize();
		}

		if (iRecPaperSize == 5800) {
			abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
		}

		ByteArrayOutputStream abROS = new ByteArrayOutputStream();
		try {
			abROS.write(abyEntryFactorySetting);
			abROS.write(abySetFactorySetting);
			abROS.write(abyExitFactorySetting);
		}
		catch (IOException ex) {}

		// The reset request is registered before the command is sent. On failure the wait is
		// cancelled before rethrowing.
		m_objPower.startDeviceResetRequest();
		try {
			//Send the command.
			outputData(abROS.toByteArray(), true);
			//Wait for the reset to be performed.
			m_objPower.waitDeviceReset();
		}
		catch (JposException ex) {
			m_objPower.cancelWait();
			throw ex;
		}

		//Clear factory setting state
		m_iSetPowerReporting = (-1);
	}



	/**
	 * Make decisions for creating the initialization command, command for switching the memory switch (SW),
	 * and the decision of the command to return to the default condition.<br>
	 * Generate the setting command according to the parameters specified by the application and the setting file.<br>
	 * <br>
	 * @throw JposException Select job exception, JposException occurred to open or communication failed
	 */
	protected void decidePrinterSetting() throws JposException {

		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		// A configured receipt paper size replaces the device's size. -1 keeps the device value.
		if (iRecPaperSize != (-1)) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}


	/**
	 * Initialize each ASB status information of the printer.<br>
	 * <br>
	 * Initialize each ASB status bit. Modify only when the specification changes.<br>
	 * <br>
	 */
	protected void initializeASBInformation() {

		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);

			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);

			m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
		catch (IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}
}
