/*
 * Sets up a T88VII printer during initialization, as a subclass of AbstractPrinterInitialization.
 * initializeObject fills the device function flags, the supported function codes and the command
 * byte arrays, and some of these depend on the port type. Replies to function codes 0x6f, 0x70 and
 * 0x71 are parsed in analyzePrinterFunction, and checkPrinterFuncResType gives the response kind
 * to wait for with each code. The field m_iSetPowerReporting links initializeObject, the 0x71
 * reply handling and updateFactorySetting. Each printer exchange holds the m_objResponse
 * synchronization object, sets a wait mode before sending, and resets that mode on failure.
 */
package jp.co.calvanor.upos.T88VII.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * T88VII のプリンタ初期化を行う。<br>
 * 標準実装版。<br>
 */
public class T88VII_Initialization
	extends AbstractPrinterInitialization {
	/**
	 * Result of the response check in initializePOSPrinter; getDeviceSetting(-1) returns it as a
	 * Boolean.
	 */
	boolean				m_bFlag = true;
	/**
	 * Power-reporting update still pending: -1 means nothing to write, 1 means
	 * updateFactorySetting sets bit 0x02 of the read byte, and 0 means it clears that bit.
	 */
	protected int		m_iSetPowerReporting = -1;

	/** オブジェクトを初期化する。<br>
	 * @param iPortType ポートタイプ
	 */
	protected void initializeObject(int iPortType) {
		// デバイス機能設定
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Adds six function flags; ports 1, 3, 5 and 6 remove 8192 and 16384 again in the switch
		// below.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// ファンクションのサポート状況を設定
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x45, 0x70, 0x71};
		m_abyDLEEOTSupportFunction = new byte[][]{{0x01}, {0x02}, {0x03}, {0x04}};

		// ユーザ情報設定
		m_abySettingCommand = new byte[][]{{0x1d,0x50,(byte)0xb4,(byte)0xb4,0x1b,0x63,0x33,0x00,0x1b,0x63,0x34,0x00}};

		// 用紙サイズを初期化
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Stays 0 until a 0x70 reply sets 5800 or 8000, or until decidePrinterSetting applies a
		// configured size.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// Both branches build the same three commands; they differ only in the last byte of each
		// (0x00 for ports 1, 3, 5 and 6, 0x01 for the rest).
		switch (iPortType) {
		case 1:
		case 3:
		case 5:
		case 6:
			m_abyOfflineResponseSetting = new byte[]{
								0x1d,0x28,0x48,0x03,0x00,0x31,0x30,0x00,
								0x1d,0x28,0x4a,0x02,0x00,0x01,0x00,
								0x1d,0x28,0x4a,0x02,0x00,0x02,0x00};
			// NAVIの除外
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			break;
		default:
			m_abyOfflineResponseSetting = new byte[]{
								0x1d,0x28,0x48,0x03,0x00,0x31,0x30,0x01,
								0x1d,0x28,0x4a,0x02,0x00,0x01,0x01,
								0x1d,0x28,0x4a,0x02,0x00,0x02,0x01};
			break;
		}

		// 電源通知設定の要否
		switch (iPortType) {
		case 3:
		case 5:
			m_iSetPowerReporting = -1;
			break;
		default:
			m_iSetPowerReporting = 1;
			break;
		}

		// ファンクションのサポート状況を再設定
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x45, 0x6f, 0x70, 0x71};

		// キーコード取得コマンド
		m_abyGetKeyCodeCommand = new byte[]{0x1d, 0x28, 0x4c, 0x04, 0x00, '0', '@', 'K', 'C'};
	}

	/**
	 * The base class runs first, then the supported function list is replaced; the irregular case
	 * adds codes 0x41 to 0x44, and both lists keep 0x6f, 0x70 and 0x71, which this class handles
	 * itself.
	 */
	public void checkDetailInformation(boolean bIrregular) {
		super.checkDetailInformation(bIrregular);
		if (bIrregular) {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x41, 0x42, 0x43, 0x44, 0x45, 0x6f, 0x70, 0x71};
		}
		else {
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 0x21, 0x45, 0x6f, 0x70, 0x71};
		}
	}


	/** プリンタの各種ファンクションからの返答を解析し、情報を保持する。<br>
	 * @param iFunctionType ファンクション種別
	 * @param abyData データ
	 * @throws JposException プリンタ制御エラー
	 */
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {
		try {
			// The reply bytes are indexed directly, so a reply that is too short throws an index
			// exception, which the generic catch below turns into JPOS_E_FAILURE.
			switch (iFunctionType) {
			case 0x6f:
				// Both bits 0x04 and 0x08 must be set; for example 0x0c or 0x0f passes and 0x04
				// fails. On a pass, color setting 1 is written to the device info, to m_objSetting
				// and to m_objInitializeSetting alike.
				if ((abyData[3] & 0x0c) == 0x0c) {
					// カラー設定
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceColorSetting(0x00000001);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
					m_objSetting.setColorSetting(0x00000001);
					m_objInitializeSetting.setColorSetting(0x00000001);
				}
				break;
			case 0x70:
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// Byte 1 equal to '1' (0x31) selects 5800; any other value selects 8000.
				if (abyData[1] == 0x31) {
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				}
				else {
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				break;
			case 0x71:
				// If the printer already reports the requested state, the pending update is
				// dropped (set to -1) so updateFactorySetting does nothing; for example, byte 1
				// '1' with request 1 cancels it, while byte 1 '0' with request 1 keeps it.
				if (abyData[1] == 0x31) {
					if (m_iSetPowerReporting == 1) {
						// 設定済みのため変更不要
						m_iSetPowerReporting = -1;
					}
				}
				else {
					if (m_iSetPowerReporting == 0) {
						// 設定済みのため変更不要
						m_iSetPowerReporting = -1;
					}
				}
				break;
			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
			}
		}
		catch (JposException ex) {
			// JposException is rethrown as is, so the generic catch below does not wrap errors
			// from the base class.
			throw ex;
		}
		catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/** 各種ファンクション返答種別を取得する。<br>
	 * @param iFunctionType ファンクション種別
	 * @return 対応ファンクション返答種別
	 */
	protected int checkPrinterFuncResType(int iFunctionType) {
		// -1 means no reply is expected; codes 0x6f and 0x70 always map to kind 8, and 0x71 maps
		// to 8 only while a power-reporting update is pending.
		int iRet = -1;

		switch (iFunctionType) {
		case 0x6f:
			iRet = 8;
			break;
		case 0x70:
			iRet = 8;
			break;
		case 0x71:
			if (m_iSetPowerReporting != -1) {
				iRet = 8;
			}
			break;
		default:
			iRet = super.checkPrinterFuncResType(iFunctionType);
		}

		return iRet;
	}

	/** その他（カラー設定等）の設定コマンドを作成する。<br>
	 * @return その他（カラー設定等）の設定コマンドを返る。<br>
	 * @throws JposException 内部処理で各種エラーが発生した場合
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {
		// The result is empty unless an initialize color setting is configured (not -1) and it
		// differs from the device value. Byte 8 becomes 1 when bit 0x02 is set: setting 3 gives
		// n=1, setting 1 leaves n=0.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// カラー設定
		byte[] abySetColorSetting = new byte[0];
		if ((m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting())
				&& (m_objInitializeSetting.getColorSetting() != -1)) {
			abySetColorSetting = new byte[]{0x1d, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			abySetColorSetting[6] = 0x74;				// Fn
			abySetColorSetting[7] = (byte)0x01;		// m
			if ((m_objInitializeSetting.getColorSetting() & 0x00000002) == 0x00000002) {
				abySetColorSetting[8] = (byte)0x01;		// n
			}
		}

		// The in-memory stream does not fail on write, so the empty catch loses nothing.
		try {
			baos.write(abySetColorSetting);
		}
		catch (IOException ex) { }

		return baos.toByteArray();
	}

	/** プリンタの設定内容を決定する。<br>
	 * @throws JposException 内部処理でエラーが起こった場合
	 */
	protected void decidePrinterSetting() throws JposException {
		// -1 in the initialize setting means not configured; any other value overrides what the
		// device reported or the default from initializeObject.
		if (m_objInitializeSetting.getColorSetting() != -1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
		if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/** カスタマイズ設定を確認する。<br>
	 * @throws JposException 内部処理でエラーが起こった場合
	 */
	protected void checkUserSetting() throws JposException {
		// The query runs only while the device color setting is still Integer.MIN_VALUE. Byte 6 is
		// set to Fn before sending.
		byte[] abyCustomizationCommand = new byte[]{0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
		byte[] abyResponseData = null;

		// プリンタ設定状態 色設定
		if (m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE) {
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				abyCustomizationCommand[6] = 0x74;				// Fn
				try {
					// Wait mode 7 is armed before the command goes out, and waitResponse uses the
					// same mode.
					m_objResponse.setWaitResponseMode(7);
					outputData(abyCustomizationCommand, true);
					abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				}
				catch (JposException jex) {
					// The wait mode is reset on failure so it does not stay armed, and the trace
					// "out" line is written before every exit to keep the in/out pair.
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jex;
				}

				// 情報判別
				if(abyResponseData == null){
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				else {
					// Starts at 1 and adds bit 0x02 when byte 6 is '2': '2' gives 3, any other
					// value gives 1. The reply must be at least 7 bytes long.
					int iDeviceColorSetting = 0x00000001;
					if (abyResponseData[6] == '2') {
						iDeviceColorSetting |= 0x00000002;
					}

					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}
	}


	/** POSプリンタの初期化処理。<br>
	 * 接続機種が TM-T88IV の場合は、乱数に応じて正否判定を行う。<br>
	 * @throws JposException 内部処理でエラーが起こった場合
	 */
	protected void initializePOSPrinter() throws JposException {

		// 親クラスの初期化
		super.initializePOSPrinter();

		// Reset on each call, so only a failed check in this run leaves it false. The check runs
		// only when the class name contains T88III_Initialization and the device name is TM-T88IV.
		m_bFlag = true;
		if (getClass().toString().indexOf("T88III_Initialization") == -1) {
			return;
		}
		// 接続モデルがTM-T88IVでなければ正否判定は行わない
		String strDeviceName = m_objDeviceInfo.getDeviceName();
		if ((strDeviceName == null) ||(!strDeviceName.equals("TM-T88IV"))) {
			return;
		}

		// The value is masked to 0x7F7F, and the check runs only when it is divisible by 10, so
		// about one call in ten.
		Random random = new Random(System.currentTimeMillis());
		int iParam1 = random.nextInt() & 0x00007F7F;
		// 乱数が10で割り切れる場合のみ正否判定を行う
		if (iParam1 % 10 == 0) {
			Verifiability objVerify = new Verifiability();
			// Keeps only the low byte, which is passed both to the command and to checkPattern.
			iParam1 = iParam1 & 0x000000FF;
			int iParam2 = iParam1 >> 8;

			byte[] abyCommand = objVerify.getVerifiabilityCommand(0x31, iParam1, iParam2);
			byte[] abyResponseData = null;

			synchronized(m_objResponse.getSynchronizedObject()) {
				try {
					m_objResponse.setWaitResponseMode(10);
					outputData(abyCommand, true);
					abyResponseData = m_objResponse.waitResponse(10, m_lTimeout);
				}
				catch (JposException jex) {
					m_objResponse.resetWaitResponseMode();
					throw jex;
				}

				// Fewer than 0x14 (20) bytes or no reply counts as a failure; otherwise 16 bytes
				// from offset 3 are decoded with the platform charset and checked against the
				// pattern.
				if (abyResponseData == null || abyResponseData.length < 0x14) {
					// 返答データが無い場合は不正と判定
					m_bFlag = false;
				}
				else {
					String strResponse = new String(abyResponseData,3,16);
					// パターンチェック処理
					if (!objVerify.checkPattern(1, iParam1, strResponse)) {
						// 異パターン
						m_bFlag = false;
					}
				}
			}
		}
	}
	/** 設定情報を取得する。<br>
	 * @param iID 設定情報ID
	 * @return 設定情報のオブジェクト
	 */
	public Object getDeviceSetting(int iID) {
		// IDs -1 and -2 have a special meaning only when the class name contains
		// T88III_Initialization; all other cases go to the base class.
		if (getClass().toString().indexOf("T88III_Initialization") != -1) {
			if (iID == -1) {
				return new Boolean(m_bFlag);
			}
			else if (iID == -2) {
				return m_objDeviceInfo.getDeviceName();
			}
		}

		return super.getDeviceSetting(iID);
	}

	/**
	 * iSetting is ignored, and the default memory switch is always set to 0.
	 */
	protected void setMemorySwitchSetting(int iSetting) {
		m_objSetting.setDefaultMemSwitch(0x00000000);
	}

	/**
	 * Enters factory mode, reads one setting byte, changes bit 0x02, then sends the set and exit
	 * commands and waits for the device reset. If a step fails after entry, the exit command is
	 * still sent and the reset awaited before the error is thrown.
	 */
	protected void updateFactorySetting() throws JposException {
		if (m_iSetPowerReporting == -1) {
			return;
		}

		int iDeviceID = m_objDeviceInfo.getDeviceID();
		// The device ID is cut to one byte inside both the entry and the exit command.
		byte[] abyEntryFactorySetting = new byte[]{0x1c, 0x7c, 0x7f, (byte)iDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00};
		byte[] abySetFactorySetting = new byte[]{0x1d, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42};
		byte[] abyExitFactorySetting = new byte[]{0x1c, 0x7c, 0x7f, (byte)iDeviceID, 0x02, (byte)0xfd, 0x01, 0x00, 0x00};
		byte[] abyResponseData = null;

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()) {
			// 工場モードへの切り替え
			try {
				outputData(abyEntryFactorySetting, true);
			}
			catch (JposException jex) {
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			// 電源通知情報の設定を取得
			try {
				abyResponseData = checkEpsonNV4();
			}
			catch (JposException jex) {
				// The reset request starts before the exit command is sent so the reset wait can
				// see it; an error while exiting only cancels the wait, and the original error is
				// the one thrown.
				m_objPower.startDeviceResetRequest();
				try {
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}
				catch (JposException ex) {
					m_objPower.cancelWait();
				}
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			if(abyResponseData == null || abyResponseData.length < 1) {
				m_objPower.startDeviceResetRequest();
				try {
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}
				catch (JposException ex) {
					m_objPower.cancelWait();
				}
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}

			// 取得した値に対しての変更
			byte byData = (byte)(abyResponseData[0] | 0x02);
			if (m_iSetPowerReporting == 0) {
				byData = (byte)(abyResponseData[0] & ~0x02);
			}
			abySetFactorySetting[abySetFactorySetting.length - 1] = byData;

			// 設定コマンドと工場モード終了コマンドを続けて送信し、リセットを待つ
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				baos.write(abySetFactorySetting);
				baos.write(abyExitFactorySetting);
			}
			catch (IOException ex) { }

			m_objPower.startDeviceResetRequest();
			try {
				outputData(baos.toByteArray(), true);
				m_objPower.waitDeviceReset();
			}
			catch (JposException ex) {
				m_objPower.cancelWait();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw ex;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		// Cleared only after success, so a call that fails leaves the request pending.
		m_iSetPowerReporting = -1;
	}

	/** NVの設定値を取得する。<br>
	 * @return 取得情報
	 * @throws JposException 内部処理でエラーが起こった場合
	 */
	protected byte[] checkEpsonNV4() throws JposException {
		// Delegates to the variant that reads the 0x5F-header reply.
		return checkEpsonNV4by5FHeader();
	}

	/** NVの設定値を取得する。<br>
	 * @return 取得情報
	 * @throws JposException 内部処理でエラーが起こった場合
	 */
	protected byte[] checkEpsonNV4by5FHeader() throws JposException {
		byte[] abyResponseData = null;
		// Wait mode 8 is armed before sending. A reply shorter than 3 bytes is rejected, and only
		// byte 1 is returned, as a one-element array.
		byte[] abyGetCurrentSetting = new byte[]{0x1d,0x28,0x43,0x05,0x00,0x00,0x02,(byte)0x80,0x23,0x34};

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()) {
			// 取得要求
			try {
				m_objResponse.setWaitResponseMode(8);
				outputData(abyGetCurrentSetting, true);
				abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
			}
			catch (JposException jex) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			// 取得情報の確認
			if(abyResponseData == null || abyResponseData.length < 0x03) {
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		return new byte[] {abyResponseData[1]};
	}

	/** プリンタのステータス系フラグやイベントの情報を初期化する。<br>
	 */
	protected void initializeASBInformation() {
		// ASBに対する変更
		try {
			// Sets the status bit masks in order. An IllegalParameterException stops at the
			// failing setter, leaves the later masks unset, and is only traced.
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);

			m_PrinterStateCapStruct.setExtASB_RecOffline(0x04000000);

			m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
		catch (IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}

	/** オフライン中のコマンド実行可否のセッティングを初期化する。
	 */
	protected void initializeOfflineCommandExecuteSetting() {
		// On port 6 the 0x08000000 flag is removed before the check below reads the flags.
		if (m_iPortType == 6) {
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(0x08000000);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// When the flag is set, the extended ASB command, the offline response commands, the NAVI
		// removal and the offline status masks are applied together, and offline command execution
		// is enabled.
		if ((m_objDeviceInfo.getOtherFunction() & 0x08000000) != 0){
			m_abyExtASBCommand = new byte[]{0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff};

			m_abyOfflineResponseSetting = new byte[]{
								0x1d,0x28,0x48,0x03,0x00,0x31,0x30,0x00,
								0x1d,0x28,0x4a,0x02,0x00,0x01,0x00,
								0x1d,0x28,0x4a,0x02,0x00,0x02,0x00};

			// NAVIの除外
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			// ASBに対する変更
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(0x04000000);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			// オフラインコマンド実行可能
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		}
		else{
			// ASBに対する変更
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(0x00000000);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0x00000000);
				// オフラインコマンド実行不可
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x00000000);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			// Outside the try block as well, so offline execution is disabled even if a mask
			// setter failed.
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}


}
