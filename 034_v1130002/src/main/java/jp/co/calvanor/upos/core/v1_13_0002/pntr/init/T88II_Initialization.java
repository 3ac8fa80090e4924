package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * [T88IIシリーズ] 初期化クラス
 */
public class T88II_Initialization extends AbstractPrinterInitialization {

	/** 電源通知設定要求 -1:変更不要, 0/1:設定要求値 */
	protected int m_iSetPowerReporting = -1;

	/**
	 * オブジェクトの初期化
	 */
	protected void initializeObject(int iDeviceCtrlType) {

		// 機能フラグ設定
		m_iOtherFunction |= 0x80000;
		m_iOtherFunction |= 0x100000;
		m_iOtherFunction |= 0x200000;
		m_iOtherFunction |= 0x2000;
		m_iOtherFunction |= 0x4000;
		m_iOtherFunction |= 0x400000;

		// GS I
		m_abyGSISupportFunction = new byte[] {0x01, 0x02, 0x03, 0x45, 0x70, 0x71};

		// DLE EOT
		m_abyDLEEOTSupportFunction = new byte[][] {{0x01}, {0x02}, {0x03}, {0x04}};

		// 初期設定コマンド（GS P, ESC c 3, ESC c 4）
		m_abySettingCommand = new byte[][] {
			{(byte)0x1D, (byte)0x50, (byte)0xB4, (byte)0xB4, (byte)0x1b, (byte)0x63, (byte)0x33, (byte)0x00,
												(byte)0x1b, (byte)0x63, (byte)0x34, (byte)0x00}
		};

		// プリンタ用紙サイズ
		m_iDeviceRecPaperSize = 0;

		// set off line response setting
		if (iDeviceCtrlType == 1  || iDeviceCtrlType == 3  || iDeviceCtrlType == 5) {
			m_abyOfflineResponseSetting = new byte[] {
					(byte) 0x1D, (byte) 0x28, (byte) 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,		// GS ( H
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,									// GS ( J
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00	};								// GS ( J

			// These clear two of the flags set at the top of the method, so for control types 1, 3
			// and 5 both end up off, and the offline commands above carry 0x00 parameters instead
			// of 0x01.
			m_iOtherFunction &= ~0x2000;
			m_iOtherFunction &= ~0x4000;
		}
		else {
			m_abyOfflineResponseSetting = new byte[] {
					(byte) 0x1D, (byte) 0x28, (byte) 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,		// GS ( H
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,									// GS ( J
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01	};								// GS ( J
		}

		// initialize printer reporting
		m_iSetPowerReporting = 1;
	}

	/**
	 * メモリスイッチ値設定
	 */
	protected void setMemorySwitchSetting(int iDeviceCtrlType) {

		// Every control type gets a zero default memory switch; the parameter is not read.
		m_iDefaultMemSwitch = 0x0000;
	}

	/**
	 * 詳細デバイス情報チェック
	 * オブジェクトの初期化（シリーズ独自）
	 */
	public void checkDetailInformation(boolean bCheckFunction) {

		super.checkDetailInformation(bCheckFunction);

		//GS I
		if(bCheckFunction) {
			// Both lists keep 0x70 and 0x71, which checkPrinterFuncResType maps to the paper-width
			// and power-reporting queries.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71};
		}
		else {
			m_abyGSISupportFunction= new byte[] {0x01, 0x02, 0x03, 0x45, 0x70, 0x71};
		}
	}

	/**
	 * ファームIDによる動作仕様設定 
	 */
	protected void analyzeFirmwareVersionByID() {

		// Firmware below 0x44 loses these flags and the offline commands, and its power request is
		// cancelled, so updateFactorySetting runs only for a paper size. For example, ID 0x30 also
		// falls into the 0x2B branch below.
		if(m_iFirmID < 0x44) {
			m_iOtherFunction &= ~0x80000;
			m_iOtherFunction &= ~0x200000;
			m_iOtherFunction &= ~0x2000;
			m_iOtherFunction &= ~0x4000;
			
			// An empty array, not null, is used to mean that no offline command is sent.
			m_abyOfflineResponseSetting = new byte[0];		// オフラインコマンド送信禁止
			// 電源通知設定を行わない
			m_iSetPowerReporting = -1;

			// The 0x400000 flag is cleared only when port type is 0.
			if(m_iPortType == 0) {
				m_iOtherFunction &= ~0x400000;
			}
		}
		// A fixed 8000 is non-zero, so the 0x70 width query below is skipped for these firmware
		// IDs.
		if(m_iFirmID < 0x2B) {
			// 80mmに固定する
			m_iDeviceRecPaperSize = 8000;
		}
	}

	/**
	 * プリンタファンクションチェック時レスポンス種類取得
	 * @param byCheckFunction チェックファンクション
	 */
	protected int checkPrinterFuncResType(int byCheckFunction) {

		// The values -1 and 8 equal PTR_INPUT_RES_NO_REQUIRE and PTR_INPUT_RES_5FH_HEAD in
		// PrinterResponseConst.
		int iResultResType = -1;

		switch (byCheckFunction) {
		// 用紙サイズ
		case 0x70:
			// Width is queried only while it is still 0 (unknown).
			if (m_iDeviceRecPaperSize == 0) {
				iResultResType = 8;
			}
			break;
		case 0x71:
			// Power state is queried only while a request of 0 or 1 is pending.
			if (m_iSetPowerReporting != -1) {
				iResultResType = 8;
			}
			break;
		default:
			iResultResType = super.checkPrinterFuncResType(byCheckFunction);
			break;
		}

		return iResultResType;
	}

	/**
	 * プリンタファンクション解析
	 * @param iCheckFunction チェックファンクション
	 * @param data レスポンスデータ
	 */
	protected void analyzePrinterFunction(int iCheckFunction, byte[] data) throws JposException {

		try {
			switch (iCheckFunction) {

			// 0x70
			case 0x70:
				// A second byte of 0x31 means 58 mm (5800); any other value means 80 mm (8000).
				if (data[1] == 0x31) {
						m_iDeviceRecPaperSize = 5800;
				}
				else {
						m_iDeviceRecPaperSize = 8000;
				}
				break;
			case 0x71:
				// A request that already matches the device is dropped. For example, a reply of
				// 0x31 with request 1 gives -1, while a reply of 0x30 with request 1 keeps the
				// request.
				if (data[1] == 0x31) {
					// check status is on
					if (m_iSetPowerReporting == 1) {
						m_iSetPowerReporting = -1;		// off
					}
				}
				else {
					if (m_iSetPowerReporting == 0) {
						m_iSetPowerReporting = -1;		// off
					}
				}
				break;
			default:
				super.analyzePrinterFunction(iCheckFunction, data);
				break;
			}
		}
		catch (JposException je) {
			throw je;
		}
		catch (Exception e) {
			// Any other exception, such as a reply too short to index, is turned into
			// JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e);
		}
	}

	/**
	 * 工場出荷時設定
	 */
	protected void updateFactorySetting() throws JposException {

		// デバイス初期状態設定
		if (m_iSetPowerReporting == -1 && m_iReceiptPaperSize == -1) {
			// 変更不要
			return ;
		}

		byte [] byBeginSetting = {
				0x1c, (byte)'|', 0x7f, (byte)m_iDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00  // FS | 0x7f (deviceID_param) 1 0xfe mode 0
		};
		byte [] byFactorySettingCommand = {
				// GS ( C	1D 28 43 06 00 00 01 80 23 34 42
				0x1D, '(', 'C', 0x06, 0x00, 0x00, (byte)1, (byte)0x80, (byte)0x23, (byte)0x34, (byte)0x42
		};
		byte [] byParameterTransmission = {
				// FS | 0x7f (deviceID_param) 2 0xfd param_order
				0x1C, '|', 0x7F, (byte)m_iDeviceID, 0x02, (byte)0xFD, 0x01, 0x00, 0x00
		};

		// Request 0 replaces the last byte 0x42 with 0x40; request 1 keeps 0x42.
		if(m_iSetPowerReporting == 0) {
			byFactorySettingCommand[byFactorySettingCommand.length - 1] = 0x40;
		}

		// 初期設定値をコマンドに設定
		int iTmpRecPaperSize = m_iReceiptPaperSize;
		// -1 means no explicit receipt size was given, so the width read from the device is used.
		if(m_iReceiptPaperSize == -1) {
			iTmpRecPaperSize = m_iDeviceRecPaperSize;
		}
		// 用紙サイズの設定
		if(iTmpRecPaperSize == 5800) {
			// Bit 0 marks 58 mm. For example, request 1 with 5800 gives 0x43, and request 0 with
			// 5800 gives 0x41.
			byFactorySettingCommand[byFactorySettingCommand.length - 1] |= 0x01;
		}

		// デバイス用の設定コマンド発行
		synchronized (m_lockResponse) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				baos.write(byBeginSetting);
				baos.write(byFactorySettingCommand);
				baos.write(byParameterTransmission);
			}
			catch (IOException e) {
			}
			// ONLINE待ちに
			m_lOfflineTime = 0;
			// ONLINE 待ち
			m_bWaitingOnline = true;
			// All three commands are sent in one write while m_lockResponse is held. The
			// online-wait fields are set just before it, and waitDeviceReset blocks until the
			// device reset is received.
			outputData(baos.toByteArray(), true);
			// デバイスリセット受信待ち
			waitDeviceReset();
		}

		// 通知リクエストをクリア
		m_iSetPowerReporting = -1;
	}

	/**
	 * プリンタ設定決定
	 */
	protected void decidePrinterSetting() throws JposException {

		// An explicit receipt paper size overrides the width read from the device.
		if (m_iReceiptPaperSize != -1) {
			m_iDeviceRecPaperSize = m_iReceiptPaperSize;
		}
	}

	/**
	 * ASB設定
	 */
	protected void initializeASBInformation() {

		try {
			super.initializeASBInformation();

			// The base values are replaced with these bit masks. If a setter throws
			// IllegalParameterException, the setters after it are skipped, because the exception
			// is caught outside them.
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);

		}
		catch (IllegalParameterException e) {
		}
	}

}
