package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.AbstractPrinterInitialization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/**
 * [T70シリーズ] 初期化クラス
 */
public class T70_Initialization extends AbstractPrinterInitialization {

	/** 電源通知設定要求 -1:変更不要, 0/1:設定要求値 */
	protected int m_iSetPowerReporting = -1;

	/**
	 * オブジェクトの初期化 
	 */
	protected void initializeObject(int deviceType) {

		// 機能フラグ設定
		m_iOtherFunction |= 0x80000;
		m_iOtherFunction |= 0x100000;
		m_iOtherFunction |= 0x200000;
		m_iOtherFunction |= 0x2000;
		m_iOtherFunction |= 0x4000;
		m_iOtherFunction |= 0x400000;
		
		// GS I
		m_abyGSISupportFunction = new byte[] {0x01, 0x02, 0x03, 0x45, 0x6E, 0x71};	

		// DLE EOT
		m_abyDLEEOTSupportFunction = new byte[][] {{0x01}, {0x02}, {0x03}, {0x04}};

		// get key code command
		m_abyGetKeyCodeCommand = new byte[] { 0x1D, (byte)0x28, (byte)0x4C, (byte)0x04, (byte)0x00, (byte)0x30, (byte)0x40, (byte)0x4B, (byte)0x43};
		
		// 初期設定コマンド（GS P, ESC c 3, ESC c 4）
		m_abySettingCommand = new byte[][] {
			{(byte)0x1D, (byte)0x50, (byte)0xB4, (byte)0xB4, (byte)0x1b, (byte)0x63, (byte)0x33, (byte)0x00,
												(byte)0x1b, (byte)0x63, (byte)0x34, (byte)0x00}
		};
		
		// プリンタ用紙サイズ
		m_iDeviceRecPaperSize = 0;

		// set off line response setting
		if(deviceType == 1  || deviceType == 3  || deviceType == 5) {
			m_abyOfflineResponseSetting = new byte[] {
					(byte) 0x1D, (byte) 0x28, (byte) 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,		// GS ( H
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,									// GS ( J
					0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00	};								// GS ( J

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
	 * <p>共通ステータス設定処理</p>
	 * <p>全シリーズに関して共通初期化処理を行う</p>
	 * @exception JposException
	 */
	protected void initializeCommon() throws JposException {
		if (m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) {
			// ポートハンドラ初期化情報確認
			checkPortHandlerInitialized();
		}

		// デバイス情報をプロパティに保持
		getDeviceInformation();

		// プリンターリセット
		resetPrinter();
		// プリンターステータス設定（OFF ASB）
		getPrinterStatus(false);

		
		// デバイスがEpsonプロダクトかチェック（PCS）
		checkEPSONDeviceForPCS();

		// プリンタファンクションチェック
		checkPrinterFunction();
		// プリンタ設定チェック
		checkPrinterSetting();
		// プリンタ設定更新
		updatePrinterSetting();

		// 各設定デバイス決定
		decidePrinterSetting();
		// プリンターステータス設定（ON ASB）
		getPrinterStatus(true);
		
	}

	/**
	 * 詳細デバイス情報チェック
	 * オブジェクトの初期化（シリーズ独自）
	 */
	public void checkDetailInformation(boolean bCheckFunction) {

		super.checkDetailInformation(bCheckFunction);

		//GS I
		if(bCheckFunction) {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x41, 0x42, 0x43,
						0x44, 0x45, 0x6E, 0x71};
		}
		else {
			m_abyGSISupportFunction= new byte[] {0x01, 0x02, 0x03, 0x45, 0x6E, 0x71};	
		}
	}

	/**
	 * ファームIDによる動作仕様設定 
	 */
	protected void analyzeFirmwareVersionByID() {
	}

	/**
	 * デバイスがEpsonプロダクトかチェック（送信ベース）
	 */
	protected void checkEPSONDevice() throws JposException {

		super.checkEPSONDevice();

		// 検証コマンド生成
		Verifiability verifiability = new Verifiability();
		int iReference = new Random(System.currentTimeMillis()).nextInt();
		iReference = (iReference & 0x7F7F) & 0xFF;
		byte[] byteCommand = verifiability.getVerifiabilityCommand(0x31, iReference, iReference >> 8);

		// レスポンス設定
		synchronized (m_lockResponse) {
			try {
				// レスポンス待ちの設定を行う
				setWaitResponceMode(10);
				// コマンド発行
				outputData(byteCommand, true);
				// デバイスレスポンス受信待ち
				waitResponse(10, m_lTimeout);
			}
			catch (JposException e) {
				// 待機解除
				resetWaitResponceMode();
				throw e;	// 異常終了時はそのまま例外スロー
			}

			if (m_abyResponseData == null || m_abyResponseData.length < 20) {
				// 配列がない場合は例外スロー
				throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1001,
							"The port name is illegal. or couldn't be connected to the device.");
			}
			if (!verifiability.checkPattern(0x01, iReference,
					new String(m_abyResponseData, 3, 16))) {
				// パターンが一致しない場合（非Epsonデバイス）は接続デバイス異常エラーを返す
				throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1001,
							"The port name is illegal. or couldn't be connected to the device.");
			}
		}
	}

	/**
	 * デバイスがEpsonプロダクトかチェック（PCS用）
	 */
	protected void checkEPSONDeviceForPCS() throws JposException {

		// 未設定の場合のみ確認する
		if(!m_bCheckEPSONDevice) {
			return ;
		}
		
		int iResultError = 0;
		PortHandlerIOStruct pioCheckEPSONDevice = null;
		pioCheckEPSONDevice = GetPHInfomation.getDeviceInformation("", 1074003970, m_objPortControl);
		
		int iCheckEPSONDevice = pioCheckEPSONDevice.getRecvByte();
		byte [] abyCheckEPSONDevice = pioCheckEPSONDevice.getRecvData();

		if (iCheckEPSONDevice == 4) {
			byte[] tempByte = new byte[iCheckEPSONDevice];
			System.arraycopy(abyCheckEPSONDevice, 0, tempByte, 0, iCheckEPSONDevice);
			ByteBuffer bb = ByteBuffer.allocate(tempByte.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(tempByte);
			iResultError = bb.getInt(0);
		}
		
		switch (iResultError) {
		case 0:
			// 確認済み
			return;
		case 1:
			// 非EPSONデバイスの場合
			throw new JposException(
									JposConst.JPOS_E_ILLEGAL,
									1001,
									"The port name is illegal. or couldn't be connected to the device.");
		case 2:
		case 3:
			// 送信ベースで確認し、結果を設定する
			byte[] byteEPSONDeviceFlg = null;
			try {
				checkEPSONDevice();
				byteEPSONDeviceFlg = new byte[] { (byte) 0, (byte) 0,
						(byte) 0, (byte) 0 };
			} catch (JposException e) {
				byteEPSONDeviceFlg = new byte[] { (byte) 1, (byte) 0,
						(byte) 0, (byte) 0 };
				throw e;
			} finally {
				GetPHInfomation.setDeviceInformation("", byteEPSONDeviceFlg,
						1610874882, m_objPortControl);
			}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * プリンタファンクションチェック時レスポンス種類取得
	 * @param byCheckFunction チェックファンクション
	 */
	protected int checkPrinterFuncResType(int byCheckFunction) {
		
		int iResultResType = -1;

		switch (byCheckFunction) {

		// 用紙サイズ
		case 0x6e:
			if (m_iDeviceRecPaperSize == 0) {
				iResultResType = 6;	
			}
			break;
		case 0x71:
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

			// 用紙サイズ
			case 0x6e:
				if ((data[2] & 0x01) == 1) {
					m_iDeviceRecPaperSize = 5800;
				}
				else {
					m_iDeviceRecPaperSize = 8000;
				}
				break;
			case 0x71:
				if (data[1] == 49) {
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

		byte[] byBeginSetting = {
				(byte)'\u001C', (byte)'|', (byte)'\u007F', (byte)m_iDeviceID, (byte)'\u0001', (byte)'\u00FE', (byte)'\u0080', (byte)'\u0000', (byte)'\u0000'  // FS | 0x7f (deviceID_param) 1 0xfe mode 0
		};
		byte[] byFactorySettingCommand = {
				// GS ( C	1D 28 43 06 00 00 01 80 23 34 42
				0x1D, '(', 'C', 0x06, 0x00, 0x00, (byte)0x01, (byte)0x80, (byte)0x23, (byte)0x34, (byte)0x42
		};
		byte[] byParameterTransmission = {
				// FS | 0x7f (deviceID_param) 2 0xfd param_order
				0x1C, '|', 0x7F, (byte)m_iDeviceID, 0x02, (byte)0xFD, 0x01, 0x00, 0x00
		};
		
		if(m_iSetPowerReporting == 0) {
			byFactorySettingCommand[byFactorySettingCommand.length - 1] = 0x40;
		}

		// 初期設定値をコマンドに設定
		int iTmpRecPaperSize = m_iReceiptPaperSize;
		if(m_iReceiptPaperSize == -1) {
			iTmpRecPaperSize = m_iDeviceRecPaperSize;
		}
		// 用紙サイズの設定
		if(iTmpRecPaperSize == 5800) {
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
			outputData(baos.toByteArray(), true);
			// デバイスリセット受信待ち
			waitDeviceReset();
		}
		
		// 通知リクエストをクリア
		m_iSetPowerReporting = -1;	// クリア
	}

	/**
	 * メモリスイッチ値設定
	 */
	protected void setMemorySwitchSetting(int iDeviceCtrlType) {
		m_iDefaultMemSwitch = 0x0000;
	}

	/**
	 * プリンタ設定決定
	 */
	protected void decidePrinterSetting() throws JposException {
		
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
