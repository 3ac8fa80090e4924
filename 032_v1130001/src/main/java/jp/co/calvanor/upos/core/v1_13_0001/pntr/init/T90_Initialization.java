/*
 * Sets up initialization for a printer model: function-ID lists, memory-switch defaults,
 * offline-response and setting commands, and status-bit masks. It also handles receipt paper width
 * and paper color, which are read from and written to the device. initializeObject fills device
 * info and the command tables, with some values depending on the device ID. checkUserSetting
 * queries width and color only while device info still holds the placeholders 0 and
 * Integer.MIN_VALUE. decidePrinterSetting copies configured values over these, and
 * createOtherUserSettingCommand emits commands only where configured and device values differ.
 * Width values follow the source comments, so 5800 stands for 58 mm paper.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

public class T90_Initialization extends AbstractPrinterInitialization {

	protected long  m_lTypeInfoB = (long)0x80000000;

	/**
	 * The parent's initializeObject is not called, so all model setup in this method comes from
	 * the assignments below.
	 */
	protected void initializeObject(int p_nDeviceID) {

		// ラベル情報
		TraceWriter.println("m_objDeviceInfo@"
			+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);

		// Six function flags are added here; device IDs 1, 3 and 5 later remove 0x00002000 and
		// 0x00004000 again.
		m_objDeviceInfo.addOtherFunction(0x00080000);
		m_objDeviceInfo.addOtherFunction(0x00100000);
		m_objDeviceInfo.addOtherFunction(0x00200000);
		m_objDeviceInfo.addOtherFunction(0x00002000);
		m_objDeviceInfo.addOtherFunction(0x00004000);
		m_objDeviceInfo.addOtherFunction(0x00400000);

		TraceWriter.println("m_objDeviceInfo@"
			+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// レシート用紙幅の設定
		TraceWriter.println("m_objDeviceInfo@"
			+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Width 0 marks the width as unknown, which makes checkUserSetting query it from the
		// device.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@"
			+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		m_objSetting.setColorSetting(1);

		// ASB を取得する ESC/POS Command;
		m_abyASBCommand = new byte[] {0x1d, 0x61, (byte)0xff};

		// GS I Support Function
		// Function ID リスト
		m_abyGSISupportFunction = new byte[] {1, 2, 3, 0x45, 0x70};

		m_abyDLEEOTSupportFunction = new byte[][] { new byte[] {1},
													new byte[] {2},
													new byte[] {3},
													new byte[] {4}
												};

		m_abyGetMemSWCommand = new byte[] {
				0x1d, 0x28, 0x45, 0x02, 0x00,
				0x04,
				// プリンタID指定
				0x00
			};

		// The rows changed in m_abyMemorySwitch, 0 and 7 here and also row 1 in
		// createMemorySwitchCommand, are each one less than a switch number listed in this array.
		m_abyMemSWSupportNo = new byte[] {
				0x01,  // メモリスイッチ1
				0x02,  // メモリスイッチ2
				0x08   // メモリスイッチ8
												};

		// Each row holds one character per bit position; the values used are '0' and '1' here, and
		// '2' as well in createMemorySwitchCommand.
		m_abyMemorySwitch[0][7] = '1';


		m_abyMemorySwitch[7][0] = '0';
		m_abyMemorySwitch[0][6] = '0';
		m_abyMemorySwitch[0][5] = '0';
		m_abyMemorySwitch[0][4] = '0';
		m_abyMemorySwitch[0][3] = '0';

		m_abyMemorySwitch[7][5] = '0';
		m_abyMemorySwitch[7][3] = '0';
		m_abyMemorySwitch[7][1] = '0';

		m_abyGetKeyCodeCommand = new byte[] {0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43};

		// analyzeLanguage replaces this command with one whose 0xb4 bytes become 0xcb when the
		// language type is 2.
		m_abySettingCommand = new byte[][] {{0x1d, 0x50, (byte)0xb4, (byte)0xb4, 0x1b, 0x63, 0x33, 0, 0x1b, 0x63, 0x34, 0}};


		// Device IDs other than 1, 3 and 5 get the offline-response sequence with value bytes
		// 0x01. Those three IDs get 0x00 values and also lose two function flags.
		if(p_nDeviceID != 1 &&
		   p_nDeviceID != 3 &&
		   p_nDeviceID != 5) {

			m_abyOfflineResponseSetting =
				new byte[]{
					0x1d, 0x28, 0x48,
					0x03, 0x00,
					0x31,
					// Sub-command ID
					0x30,
					0x01,
					0x1d, 0x28, 0x4a,
					0x02, 0x00,
					0x01,
					0x01,
					0x1d, 0x28, 0x4a,
					0x02, 0x00,
					0x02,
					0x01
				};
		} else {

			m_abyOfflineResponseSetting =
				new byte[]{
					0x1d, 0x28, 0x48,
					0x03, 0x00,
					0x31,
					// Sub-command ID
					0x30,
					0x00,
					0x1d, 0x28, 0x4a,
					0x02, 0x00,
					0x01,
					0x00,
					0x1d, 0x28, 0x4a,
					0x02, 0x00,
					0x02,
					0x00
				};

			TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(0x00002000);
			m_objDeviceInfo.removeOtherFunction(0x00004000);
			TraceWriter.println("m_objDeviceInfo@"
				+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	protected void setMemorySwitchSetting(int p_nMemorySwitch) {
		// The value is stored as given, whereas U210_Initialization always stores 0.
		m_objSetting.setDefaultMemSwitch(p_nMemorySwitch);
	}

	public void checkDetailInformation(boolean p_bDetail) {
		// Detailed mode adds IDs 0x41 to 0x44; 0x45 and 0x70 stay in both lists.
		super.checkDetailInformation(p_bDetail);
		if (p_bDetail) {
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70};
		} else {
			m_abyGSISupportFunction = new byte[] {1, 2, 3, 0x45, 0x70};
		}
	}

	protected void analyzeLanguage(String p_strValue) {
		super.analyzeLanguage(p_strValue);
		
		// The parent call runs first so the language type is already updated; only type 2 replaces
		// the setting command.
		if (m_objDeviceInfo.getDeviceLanguageType() == 2) {
			m_abySettingCommand = new byte[][] {{0x1d, 0x50, (byte)0xcb, (byte)0xcb, 0x1b, 0x63, 0x33, 0, 0x1b, 0x63, 0x34, 0}};
		}
	}

	protected void checkUserSetting() throws JposException {

		super.checkPrinterFunction();

		// プリンタの設定を確認する
		byte[] lbyGetPropertyCommand =
			new byte[] {0x1d, 0x28, 0x45, 0x02, 0x00,
						0x06,
						0x00};
		byte[] lbyGetProperty;

		if (m_objDeviceInfo.getDeviceRecPaperSize()
			== 0) {
			// ロール紙幅の場合
			TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			// Under the response lock, wait mode 7 is set before sending so the reply can be
			// captured; on a JposException the mode is reset and the error is rethrown.
			synchronized (m_objResponse.getSynchronizedObject()) {
				// ロール紙幅の取得
				lbyGetPropertyCommand[6] = 0x03;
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
				// Byte 4 is read below, so a reply that is null or shorter than five bytes is
				// reported as a timeout.
				if (lbyGetProperty == null || lbyGetProperty.length < 5) {
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// Reply byte 4 maps 0x32 to 5800, 0x33 to 6000 and 0x36 to 8000; any other value
				// also gives 8000.
				switch (lbyGetProperty[4]) {
					case 0x32 :
						// 58mm紙の時
						m_objDeviceInfo.setDeviceRecPaperSize(5800);
						break;
					case 0x33 :
						// 60mm紙の時
						m_objDeviceInfo.setDeviceRecPaperSize(6000);
						break;
					case 0x36 :
						// 80mm紙の時
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
						break;
					default :
						// デバイスにないけど80mm設定にしておく
						m_objDeviceInfo.setDeviceRecPaperSize(8000);
						break;
				}

				TraceWriter.println("m_objDeviceInfo@"
					+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}

		// Integer.MIN_VALUE marks the color as unknown; this query runs whether or not the width
		// query ran.
		if (m_objDeviceInfo.getDeviceColorSetting()
			== Integer.MIN_VALUE) {
			// 色設定が未取得の場合
			TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				// レシート用紙の色設定の場合
				lbyGetPropertyCommand[6] = 0x74;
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
				if (lbyGetProperty == null) {
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(
						JposConst.JPOS_E_TIMEOUT,
						0,
						"Could not complete processing within the given amount of time.");
				}
				// The color starts at 1, and 0x32 in reply byte 6 adds 2, giving 3.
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

	/**
	 * The empty override means no factory-setting update is done for this model.
	 */
	protected void updateFactorySetting() throws JposException {
	}
	
	protected byte[] createMemorySwitchCommand()
		throws JposException {
		// Default mode 1 loads fixed patterns into rows 0, 1 and 7 before the parent builds the
		// command from the table.
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			m_abyMemorySwitch[0] = new byte[]{'0','0','2','0','0','0','0','0'};
			m_abyMemorySwitch[1] = new byte[]{'2','2','2','2','2','2','1','1'};
			m_abyMemorySwitch[7] = new byte[]{'1','0','2','0','2','0','2','2'};
		}
		byte[] lbyWriteMemSWCommand = super.createMemorySwitchCommand();
		// In mode 1 an empty result means nothing could be built from the forced rows, so the
		// request fails with JPOS_E_FAILURE. Other modes return whatever the parent built,
		// including an empty array.
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1 && lbyWriteMemSWCommand.length == 0) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		} else {
			return lbyWriteMemSWCommand;
		}
	}

	protected byte[] createOtherUserSettingCommand()
		throws JposException {
		// The result is the paper-size command followed by the color command. Each is 9 bytes and
		// is present only when the configured value is not -1 and differs from device info, so the
		// result is 0, 9 or 18 bytes long.
		ByteArrayOutputStream lbaosCommand = new ByteArrayOutputStream();
		// Paper Size
		byte[] lbyInitializePaperSize = new byte[0];
		// Color Setting
		byte[] lbyInitializeColor = new byte[0];

		// 本体でのレシート用紙サイズと初期設定のレシート用紙サイズが違う場合
		if ((m_objDeviceInfo.getDeviceRecPaperSize()
			!= m_objInitializeSetting.getReceiptPaperSize()) &&
			(m_objInitializeSetting.getReceiptPaperSize() != -1)) {

			// Width maps back to value byte 7: 5800 gives 0x02, 6000 gives 0x03, and 8000 or any
			// other value gives 0x06. For example, 6000 yields bytes 6 to 8 as 0x03, 0x03, 0x00.
			lbyInitializePaperSize =
				new byte[] {0x1d, 0x28, 0x45, 0x04, 0x00,
							0x05,
							// Paper Size
							0x00, 0x00, 0x00};
			// Paper Size ID
			lbyInitializePaperSize[6] = 0x03;
			// Paper Size Value
			switch (m_objInitializeSetting.getReceiptPaperSize()) {
				case 5800 :
					// 58mm紙の時
					lbyInitializePaperSize[7] = 0x02;
					break;
				case 6000 :
					// 60mm紙の時
					lbyInitializePaperSize[7] = 0x03;
					break;
				case 8000 :
					// 80mm紙の時
					lbyInitializePaperSize[7] = 0x06;
					break;
				default :
					// デバイスにないけど80mm設定にしておく
					lbyInitializePaperSize[7] = 0x06;
					break;
			}
		}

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
			// Bit 2 of the configured color sets byte 8 to 1, so color 3 gives 0x74, 0x01, 0x01
			// and color 1 gives 0x74, 0x01, 0x00.
			if ((m_objInitializeSetting.getColorSetting() & 0x00000002) == 0x00000002) {
				lbyInitializeColor[8] = 0x01;
			}
		}
		try {
			lbaosCommand.write(lbyInitializePaperSize);
			lbaosCommand.write(lbyInitializeColor);
		} catch (IOException e) {
			// ByteArrayOutputStream#write() では, IOException は発生しない.
		}

		return lbaosCommand.toByteArray();
	}

	/**
	 * Device width and color are overwritten with the configured values unless those are -1; the
	 * parent decidePrinterSetting is not called.
	 */
	protected void decidePrinterSetting() throws JposException {

		TraceWriter.println("m_objDeviceInfo@"
			+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// レシート用紙幅の設定
		if (m_objInitializeSetting.getReceiptPaperSize()
			!= -1) {
			// レシート用紙幅をデバイスと合わせる
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
		}
		// レシート用紙の色情報の設定
		if (m_objInitializeSetting.getColorSetting()
			!= -1) {
			// レシート用紙の色をデバイスと合わせる
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
		}
		TraceWriter.println("m_objDeviceInfo@"
			+ Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * An IllegalParameterException from any setter skips the remaining setters, and only the
	 * closing trace line is written.
	 */
	protected void initializeASBInformation() {
		try {
			TraceWriter.println("m_PrinterStateCapStruct@"
				+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);

			// T90情報
			m_PrinterStateCapStruct.setASB_Offline( 0x08000000 );
			m_PrinterStateCapStruct.setASB_Cover( 0x20000000 );
			m_PrinterStateCapStruct.setASB_PaperFeed( 0x40000000 );

			m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);
			m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);

			TraceWriter.println("m_PrinterStateCapStruct@"
				+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException eipe) {
			TraceWriter.println("m_PrinterStateCapStruct@"
				+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}
}
