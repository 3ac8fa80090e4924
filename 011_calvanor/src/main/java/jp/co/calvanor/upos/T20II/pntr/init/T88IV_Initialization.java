/*
 * Works out and applies the printer's color setting during initialization, on top of the parent
 * initialization class. Three objects share the state: m_objDeviceInfo holds the device's current
 * color value, m_objInitializeSetting holds the requested value, and m_objSetting holds the active
 * value. Integer.MIN_VALUE marks the device value as unknown, and -1 marks that no value was
 * requested. checkUserSetting queries the device only while its value is unknown.
 * analyzePrinterFunction and decidePrinterSetting can overwrite the device value.
 * createOtherUserSettingCommand builds a change command only when the requested and device values
 * differ.
 */
package jp.co.calvanor.upos.T20II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T88IV_Initialization extends T88III_Initialization {

	//==========================================================================
	// initializeObject

	protected void initializeObject(int iPortType) {
		// The parent runs first, so the assignments below replace whatever values it set for these
		// fields.
		super.initializeObject(iPortType);

		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03,
											 0x45, 0x6F, 0x70, 0x71};

		m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04,
											0x00, 0x30, 0x40, 0x4B, 0x43};

		m_bCheckDeviceStrict = true;
	}

	public void checkDetailInformation(boolean bFlag) {

		super.checkDetailInformation(bFlag);

		// With bFlag true, the support list has 11 entries and gains 0x41 through 0x44; with false
		// it has the same 7 entries set in initializeObject.
		if (bFlag) {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03,
												 0x41, 0x42, 0x43,
												 0x44, 0x45, 0x6F,
												 0x70, 0x71};

		} else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03,
												 0x45, 0x6F, 0x70, 0x71};
		}
	}

	//==========================================================================
	// analyzeFirmwareVersionByID

	protected void analyzeFirmwareVersionByID(){
		// This empty override stops the parent's firmware analysis from running for this class.
		return;
	}

	//==========================================================================
	// analyzePrinterFunction

	protected void analyzePrinterFunction(
									int iFunctionType, byte[] abyResDatas)
												throws JposException{
		try {
			switch (iFunctionType) {
			case 0x6F:
				// Both bits 0x04 and 0x08 must be set: 0x0E passes and 0x08 fails. When the test
				// fails, none of the three objects changes. A response shorter than 4 bytes
				// throws, and that error is wrapped as JPOS_E_FAILURE below.
				if ((abyResDatas[3] & 0x0C) == 0x0C) {
					//add trace
					TraceWriter.println("m_objDeviceInfo@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - in", 2);
					m_objDeviceInfo.setDeviceColorSetting(1);
					//add trace
					TraceWriter.println("m_objDeviceInfo@"
								+ Integer.toHexString(m_objDeviceInfo.hashCode())
								+ " - out", 2);
					m_objSetting.setColorSetting(1);
					m_objInitializeSetting.setColorSetting(1);
				}
				break;

			default:
				super.analyzePrinterFunction(iFunctionType, abyResDatas);
				break;
			}

		} catch (JposException ex) {
			// JposException is rethrown unchanged, so the generic catch below does not wrap it.
			throw ex;

		} catch ( Exception ex ) {
			throw new JposException( JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex );
		}
	}

	//==========================================================================
	// checkPrinterFuncResType

	protected int checkPrinterFuncResType(int iFunctionType) {

		int iResponseType = -1;

		switch(iFunctionType) {
		case 0x6F:
			return 8;

		default:
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
			return iResponseType;
		}
	}

	//==========================================================================
	// createOtherUserSettingCommand
	protected byte[] createOtherUserSettingCommand() throws JposException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] abySetColorSetting = new byte[0];
		// Nothing is produced when no value was requested (-1) or the device already matches, so
		// the method returns an empty array. A requested value of 3 against a device value of 1
		// gives bytes 6 to 8 of 0x74, 0x01, 0x01; a requested value of 1 leaves byte 8 at 0.
		if(m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting() &&
		   m_objInitializeSetting.getColorSetting() != -1) {
			abySetColorSetting = new byte[] { 0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00 };
			abySetColorSetting[6] = 0x74;
			abySetColorSetting[7] = (byte)0x01;
			if((m_objInitializeSetting.getColorSetting() & 2) == 2){
				abySetColorSetting[8] = (byte)0x01;
			}
		}

		try {
			// ByteArrayOutputStream does not fail on this write; the catch exists only because
			// OutputStream.write declares IOException.
			baos.write( abySetColorSetting );
		} catch ( IOException ex ){
		}

		return baos.toByteArray();
	}

	//==========================================================================
	// decidePrinterSetting

	protected void decidePrinterSetting() throws JposException {
		// This copy runs before the parent's logic, so the parent sees the requested value.
		if(m_objInitializeSetting.getColorSetting() != -1) {
			//add trace
			TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode())
						+ " - in", 2);
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			//add trace
			TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode())
						+ " - out", 2);
		}
		super.decidePrinterSetting();
	}
	
	//==========================================================================
	// checkUserSetting

	protected void checkUserSetting() throws JposException {
		// This calls the parent's checkPrinterFunction, not checkUserSetting.
		super.checkPrinterFunction();

		// Creates the command.
		byte[] abyCustomizationCommand = new byte[] { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00 };
		if(m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE){
			byte[] abyResponseData = null;
			//add trace
			TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(
							m_objResponse.getSynchronizedObject().hashCode())
						+ " - in", 2);
			// Holding the response lock keeps setting the wait mode, sending the command and
			// waiting for the reply as one unit.
			synchronized (m_objResponse.getSynchronizedObject()) {
				abyCustomizationCommand[6] = 0x74;
				try {
					m_objResponse.setWaitResponseMode(7);
					outputData(abyCustomizationCommand, true);

					abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jex) {
					// The wait mode is cleared before the error is rethrown, so a later wait
					// starts clean.
					m_objResponse.resetWaitResponseMode();
					//add trace
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(
							m_objResponse.getSynchronizedObject().hashCode())
						+ " - out", 2);
					throw jex;
				}

				if (abyResponseData == null) {
					//add trace
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(
							m_objResponse.getSynchronizedObject().hashCode())
						+ " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
											"Could not complete processing within the given amount of time.");
				}

				// The result is 1, or 3 when byte 6 of the reply equals 0x32.
				int iDeviceColorSetting = 1;

				if (abyResponseData[6] == 0x32){
					iDeviceColorSetting |= 2;
				}

				//add trace
				TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - in", 2);
				m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
				//add trace
				TraceWriter.println("m_objDeviceInfo@"
							+ Integer.toHexString(m_objDeviceInfo.hashCode())
							+ " - out", 2);
			}
			//add trace
			TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(
							m_objResponse.getSynchronizedObject().hashCode())
						+ " - out", 2);
		}
	}

}
