/*
 * Extends the T88III initialization with its own handling of printer-function response 111 and of
 * a color setting kept in device info, the current setting and the initialize setting.
 * checkUserSetting reads the color from the device only while the device-info color is still
 * Integer.MIN_VALUE. decidePrinterSetting then copies any configured color other than -1 over it
 * before the base decision runs. createOtherUserSettingCommand emits bytes only when the device
 * and configured colors differ. initializeObject and checkDetailInformation choose the
 * supported-function byte list.
 */
package jp.co.calvanor.upos.T100.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T88IV_Initialization extends T88III_Initialization {


	public T88IV_Initialization() {
	}

	protected void initializeObject(int iPortType)
	{
		super.initializeObject(iPortType);
		
		m_abyGSISupportFunction     = new byte[]{0x01, 0x02, 0x03, 'E', 'o', 'p', 'q'};
		m_abyGetKeyCodeCommand      = new byte[]{0x1D, '(', 'L', 0x04, 0x00, '0', '@', 'K', 'C'};
		m_bCheckDeviceStrict        = true;
	}
	
	/**
	 * The base check runs first, then the supported-function list is replaced: true gives 11
	 * entries, false the same 7 that initializeObject sets.
	 */
	public void checkDetailInformation(boolean bFlag) {
		super.checkDetailInformation(bFlag);
		
		if (bFlag)
		{
			m_abyGSISupportFunction = new byte[] { 0X01, 0X02, 0X03, 'A', 'B','C', 'D', 'E', 'o', 'p', 'q'};
		}
		else
		{
			m_abyGSISupportFunction = new byte[] { 0X01, 0X02, 0X03, 'E', 'o', 'p', 'q'};
		}
	}
	

	/**
	 * Empty body: no analysis by ID happens and the superclass version is not called.
	 */
	protected void analyzeFirmwareVersionByID() {
	}

	/**
	 * A JposException passes through unchanged, while any other exception, such as an index error
	 * on a response shorter than 4 bytes, becomes JPOS_E_FAILURE with the original as cause.
	 */
	protected void analyzePrinterFunction(int iFuncNo, byte[] abyResData) throws JposException {
		
		try {
			switch (iFuncNo) {
			case 111:
				// both color bits set in the response: the device reports a second print color
				if ((abyResData[3] & 0x0C) == 0x0C) {
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceColorSetting(1);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

					m_objSetting.setColorSetting(1);
					m_objInitializeSetting.setColorSetting(1);
				}
				break;
			default:
				super.analyzePrinterFunction(iFuncNo, abyResData);
			}
		}
		catch (JposException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
		
	}

	protected int checkPrinterFuncResType(int iFunc) {
		int iResType = -1;
		switch (iFunc) {
		case 111:
			iResType = 8;
			break;
			
		default :
			iResType = super.checkPrinterFuncResType(iFunc);
		}
		return iResType;
	}

	/**
	 * Returns an empty array when the configured color is -1 or equals the device color. Otherwise
	 * it returns nine bytes whose last byte is 1 only if bit 0x02 of the configured color is set.
	 * Example: configured 3 with device 1 gives last byte 1.
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[]	abyCmd			= new byte[]{};
		if (m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting() && m_objInitializeSetting.getColorSetting() != -1) {
			abyCmd = new byte[]{ 0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00 };
			abyCmd[6] = 0x74;
			abyCmd[7] = 0x01;
			
			if ((m_objInitializeSetting.getColorSetting() & 0x02 ) == 0x02) {
				abyCmd[8] = 0x01;
			}
		}
		
		
		try {
			output.write(abyCmd);
		} catch (IOException e) {
		}
		return output.toByteArray();
	}
	
	protected void decidePrinterSetting() throws JposException {
		if(m_objInitializeSetting.getColorSetting() != -1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		super.decidePrinterSetting();
	}
	
	/**
	 * Calls the superclass checkPrinterFunction, not checkUserSetting. Holding the response lock
	 * keeps other code synchronized on that object out between setting the wait mode, sending and
	 * waiting. A null response becomes JPOS_E_TIMEOUT.
	 */
	protected void checkUserSetting() throws JposException {
		super.checkPrinterFunction();
		byte[] abyCmd = {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
		byte[] abyRes = null;
		// color setting not known yet: read it from the device
		if (m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE) {
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized(m_objResponse.getSynchronizedObject()) {
				abyCmd[6] = 0x74;
				try {
					m_objResponse.setWaitResponseMode(7);
					outputData(abyCmd, true);
					abyRes = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jex;
				}
				
				if (abyRes == null) {
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				else {
					// The stored color is 1, or 3 when response byte 6 equals 0x32.
					int iColor = 1;
					if( abyRes[6] == 0x32 ) 	iColor |= 2;
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceColorSetting(iColor);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}
	}
		
}
