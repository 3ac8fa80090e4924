/*
 * Adds print-color handling and function 111 detection to the parent printer initialization for
 * this model. initializeObject and checkDetailInformation choose which function IDs are queried.
 * checkPrinterFuncResType and analyzePrinterFunction handle the reply for ID 111. checkUserSetting
 * reads the device's current color setting. decidePrinterSetting and createOtherUserSettingCommand
 * then compare it with the requested setting to build a change command. The inherited objects
 * m_objDeviceInfo, m_objSetting and m_objInitializeSetting carry these values between the steps.
 */
package jp.co.calvanor.upos.T82II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T88IV_Initialization extends T88III_Initialization {
	protected void initializeObject(int iPortType) {
		super.initializeObject(iPortType);

		// Default ID list; checkDetailInformation later replaces it.
		m_abyGSISupportFunction = new byte[] { 1, 2, 3, 69, 111, 112, 113 };

		// ｷｰｺｰﾄﾞ取得ｺﾏﾝﾄﾞ
		m_abyGetKeyCodeCommand = new byte[] { 0x1d, 0x28, 0x4c, 0x04, 0x00,
				0x30, 0x40, 0x4b, 0x43 };

		m_bCheckDeviceStrict = true;
	}

	public void checkDetailInformation(boolean bFlag) {
		super.checkDetailInformation(bFlag);
		// 詳細情報の有無により取得する機能を切り替える
		if (bFlag) {
			// The parent runs first, so this list wins over any it set; detailed mode adds IDs 65
			// to 68 to the base list.
			m_abyGSISupportFunction = new byte[] { 1, 2, 3, 65, 66, 67, 68,
					69, 111, 112, 113 };
		} else {
			m_abyGSISupportFunction = new byte[] { 1, 2, 3, 69, 111, 112, 113 };
		}
	}

	/**
	 * Empty on purpose, so the parent's ID-based firmware parsing does not run for this model.
	 */
	protected void analyzeFirmwareVersionByID() {
		//処理を行わない
	}

	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData)
			throws JposException {
		try {
			switch (iFunctionType) {
			case 111:
				// 長方形ﾋﾞｯﾄﾏｯﾌﾟ印刷可否の確認
				if ((abyData[3] & 0x0c) == 0x0c) {
					TraceWriter.println("m_objDeviceInfo@"+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceColorSetting(1);
					TraceWriter.println("m_objDeviceInfo@"+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

					// 印刷色設定ﾌﾟﾛﾊﾟﾃｨ
					m_objSetting.setColorSetting(1);
					m_objInitializeSetting.setColorSetting(1);
				}
				break;
			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
			}
		} catch (JposException ex) {
			// Rethrown unchanged so the generic catch below does not wrap it a second time.
			throw ex;
		} catch (Exception ex) {
			// Other exceptions, such as an index error on a reply shorter than four bytes, become
			// JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	protected int checkPrinterFuncResType(int iFunctionType){
		int iResponseType = -1;
		
		switch(iFunctionType){
			case 111:
				// Function 111 replies are read with response type 8; other IDs use the parent's
				// mapping.
				iResponseType = 8;
				break;
			default:
				iResponseType = super.checkPrinterFuncResType(iFunctionType);
				break;
		}
		return iResponseType;
	}
	
	
	protected byte[] createOtherUserSettingCommand() throws JposException{
		// 情報設定ｺﾏﾝﾄﾞ作成
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// 印刷色設定ｺﾏﾝﾄﾞ
		byte[] 	abySetColorSetting = new byte[0];
		// A requested value of -1 means unspecified, and no command is sent when the device
		// already matches.
		if ( ( m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting() ) 
				&& ( m_objInitializeSetting.getColorSetting() != -1 )
				) {
			abySetColorSetting = new byte[] { 
					0x1d, 0x28, 0x45, 0x04, 0x00, 
					0x05, 0x00, 0x00, 0x00
			};
			abySetColorSetting[6] = 0x74;
			abySetColorSetting[7] = 0x01;

			// 印刷色設定のﾋﾞｯﾄ2が有効な場合
			if ((m_objInitializeSetting.getColorSetting() & 2) == 2) {
				// Byte 8 turns on only when bit 2 is set: setting 3 gives 1, setting 1 leaves 0.
				abySetColorSetting[8] = 0x01;
			}
		}
		try {
			baos.write(abySetColorSetting);
		} catch (IOException ioe) {
			// 無視する。
		}
		
		// Empty when no color change is needed.
		return baos.toByteArray();
	}
	
	protected void decidePrinterSetting() throws JposException{
		// 印刷色設定が指定されている場合
		if ( m_objInitializeSetting.getColorSetting() != -1) {
			TraceWriter.println("m_objDeviceInfo@"+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// The requested value is stored as the device state before the parent decides the
			// remaining settings.
			m_objDeviceInfo.setDeviceColorSetting( m_objInitializeSetting.getColorSetting() );
			TraceWriter.println("m_objDeviceInfo@"+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		super.decidePrinterSetting();
	}

	
	protected void checkUserSetting() throws JposException{
		// Calls the parent's checkPrinterFunction, not its checkUserSetting.
		super.checkPrinterFunction();

		byte[] abyCustomizationCommand = new byte[] { 0x1d, 0x28, 0x45, 0x02,0x00, 0x06, 0x00 };
		
		//印刷色設定が初期値の場合は取得する
		if(m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE){

			byte[] abyResponseData = null;

			TraceWriter.println("m_objResponse.get()@"+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				//印刷色設定取得
				abyCustomizationCommand[6] = 0x74;

				try {
					// The wait mode is set before sending so the reply is captured; the catch
					// resets it on failure.
					m_objResponse.setWaitResponseMode(7);
					outputData(abyCustomizationCommand, true);
					abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jex) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@"+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jex;
				}

				// A null reply is treated as a timeout.
				if(abyResponseData == null){
					TraceWriter.println("m_objResponse.get()@"+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				
				// Starts at 1; a byte 6 value of 50 adds 2 to give 3, matching the bit 2 tested in
				// createOtherUserSettingCommand.
				int iDeviceColorSetting = 1;
				if (abyResponseData[6] == 50){
					// 印刷色をDarkGray色で出力がONである場合、印刷色設定にONを設定する。
					iDeviceColorSetting = iDeviceColorSetting + 2;
				}

				TraceWriter.println("m_objDeviceInfo@"+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
				TraceWriter.println("m_objDeviceInfo@"+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@"+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}
	}
}
