package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.T88III_Initialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T88IV_Initialization extends T88III_Initialization {
	/**
	 * The parent setup runs first, so these assignments replace the parent's function list and
	 * key-code command instead of being overwritten by it.
	 */
	protected void initializeObject(int p_nDeviceID) {
		super.initializeObject(p_nDeviceID);

		m_abyGSISupportFunction = new byte[] {1, 2, 3, 0x45, 0x6f, 0x70, 0x71};

		m_abyGetKeyCodeCommand = new byte[] {0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43};

		m_bCheckDeviceStrict = true;
	}

	/**
	 * Detailed mode adds IDs 0x41 to 0x44 to the function list; both lists keep 0x6f, which
	 * analyzePrinterFunction handles in this class.
	 */
	public void checkDetailInformation(boolean p_bDetail) {
		super.checkDetailInformation(p_bDetail);

		if (p_bDetail) {
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 0x41, 0x42, 0x43, 0x44, 0x45, 0x6f, 0x70, 0x71};
		} else {
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 0x45, 0x6f, 0x70, 0x71};
		}
	}

	/**
	 * The empty body replaces the inherited firmware-version analysis, so none runs for this
	 * model.
	 */
	protected void analyzeFirmwareVersionByID() {
	}
	
	protected void analyzePrinterFunction(int p_nFunctionID, byte[] p_abyData)
		throws JposException {
		try {
			switch (p_nFunctionID) {
			// 0x6f : Query detailed printer status
			case 0x6f :
				// Both bits of mask 0x0c in reply byte 3 must be set: 0x0e gives 0x0c and sets
				// color 1, while 0x04 gives 0x04 and leaves the color unchanged.
				if ((p_abyData[3] & 0x0c) == 0x0c) {
					// UPOS 定数値としてのデバイス情報に設定
					TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					// Writing 1 to device info, the current setting and the initialize setting
					// makes device and configured colors equal, so createOtherUserSettingCommand
					// then adds no color command for them.
					m_objDeviceInfo.setDeviceColorSetting(1);
					TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

					m_objSetting.setColorSetting(1);

					m_objInitializeSetting.setColorSetting(1);

				}
				break;

			default :
				super.analyzePrinterFunction(p_nFunctionID, p_abyData);

				break;
			}
		} catch (JposException eje) {
			throw eje;
		} catch (Exception ex) {
			throw new JposException(
				JposConst.JPOS_E_FAILURE,
				0,
				"No response from the device.",
				ex);
		}
	}	
	
	protected int checkPrinterFuncResType(int p_nFunction) {
		int nResponseSize = -1;
		
		switch (p_nFunction) {
			// Function 0x6f expects an 8-byte reply; every other ID keeps the parent's size.
			case 0x6f :
				// Printer functions
				nResponseSize = 8; // 8 byte
				break;
			default :
				return super.checkPrinterFuncResType(p_nFunction);
		}
		
		return nResponseSize;
	}
	
	protected byte[] createOtherUserSettingCommand()
		throws JposException {
		// Returns either an empty array or one 9-byte color command. A command is built only when
		// the configured color is not -1 and differs from the device's color.
		ByteArrayOutputStream lbaosCommand = new ByteArrayOutputStream();
		// Color Setting
		byte[] lbyInitializeColor = new byte[0];

		// 本体での色設定と初期設定の色設定が違う場合
		if ((m_objDeviceInfo.getDeviceColorSetting()
			!= m_objInitializeSetting.getColorSetting()) &&
			(m_objInitializeSetting.getColorSetting() != -1)) {

			lbyInitializeColor =
				new byte[] {0x1d, 0x28, 0x45, 0x04, 0x00,
							0x05,
							// Color Setting
							0x00, 0x00, 0x00};
			// Color Setting ID
			lbyInitializeColor[6] = 0x74;
			// Color Setting Value
			lbyInitializeColor[7] = 0x01;
			// Bit 2 of the configured color sets byte 8, so color 3 gives value bytes 0x74, 0x01,
			// 0x01 and color 1 gives 0x74, 0x01, 0x00.
			if ((m_objInitializeSetting.getColorSetting() & 0x00000002) == 0x00000002) {
				lbyInitializeColor[8] = 0x01;
			}
		}
		try {
			lbaosCommand.write(lbyInitializeColor);
		} catch (IOException e) {
			// ByteArrayOutputStream#write() では, IOException は発生しない.
		}

		return lbaosCommand.toByteArray();
	}


	/**
	 * The configured color is copied into device info before the parent runs, so the parent sees
	 * that value; -1 keeps the device's value.
	 */
	protected void decidePrinterSetting() throws JposException {
		// レシート用紙の色情報の設定
		if (m_objInitializeSetting.getColorSetting()
			!= -1) {
			TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// レシート用紙の色をデバイスと合わせる
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		super.decidePrinterSetting();
	}
	
	protected void checkUserSetting() throws JposException {
		super.checkPrinterFunction();

			// プリンタの設定を確認する
			byte[] lbyGetPropertyCommand =
				new byte[] {0x1d, 0x28, 0x45, 0x02, 0x00,
							0x06,
							0x00
				};

			// Integer.MIN_VALUE marks a color not yet known, so the device is queried only then;
			// analyzePrinterFunction may already have set 1.
			if (m_objDeviceInfo.getDeviceColorSetting()
				== Integer.MIN_VALUE) {
				// 色設定が未取得の場合
				TraceWriter.println("m_objResponse.get()@"
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
				// Under the response lock, wait mode 7 is set before the command is sent so the
				// reply can be captured; on a JposException the mode is reset and the error is
				// rethrown.
				synchronized (m_objResponse.getSynchronizedObject()) {
					// レシート用紙の色設定の場合
					lbyGetPropertyCommand[6] = 0x74;
					byte[] lbyGetProperty;
					try {
						m_objResponse.setWaitResponseMode(7);
						outputData(lbyGetPropertyCommand, true);
						lbyGetProperty =
							m_objResponse.waitResponse(7, m_lTimeout);
					} catch (JposException eje) {
						m_objResponse.resetWaitResponseMode();
						TraceWriter.println("m_objResponse.get()@"
							+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw eje;
					}
					// A null reply means nothing arrived within m_lTimeout, so it is reported as
					// JPOS_E_TIMEOUT.
					if (lbyGetProperty == null) {
						TraceWriter.println("m_objResponse.get()@"
							+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw new JposException(
							JposConst.JPOS_E_TIMEOUT,
							0,
							"Could not complete processing within the given amount of time.");
					}
					// The color starts at 1 and gains 2 when reply byte 6 is 0x32, giving 1 or 3.
					int lnColor = 1;
					/* 実機から色設定の変更情報が取得できた場合のみ変更 */
					if (lbyGetProperty[6] == 0x32) {
						lnColor |= 2;
					}
					TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceColorSetting(lnColor);
					TraceWriter.println("m_objDeviceInfo@"
						+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
				TraceWriter.println("m_objResponse.get()@"
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
			}
	}	

}
