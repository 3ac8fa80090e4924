/*
 * Sets up printer initialization for one printer series and then probes the device for the
 * optional functions it supports. It fills in capability flags, command byte arrays and
 * memory-switch characters in inherited fields, and checkPrinterFunction later adjusts them from
 * the slip flags reported by the inherited check. Each device query takes the lock of
 * m_objResponse's synchronized object, sets a wait mode, sends, and waits up to m_lTimeout. The
 * results go into m_objDeviceInfo, m_PrinterStateCapStruct and m_iASB. Row 7 of m_abyMemorySwitch
 * is shared by the color and paper setters and by createMemorySwitchCommand, which can overwrite
 * that row whole.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * H6000II と通信を行う PrinterControl に適した初期化処理を提供します。<br>
 */
public class H6000II_Initialization
		extends		AbstractPrinterInitialization {

	/**
	 *	DeviceInfoクラスの初期化を行う場合に呼び出される関数です。<br>
	 * @param iPrinterSeriesNo プリンタシリーズ番号 <br>
	 */
	protected void initializeObject(int iPrinterSeriesNo) {
		// Each "in"/"out" trace pair at level 2 brackets one use of a shared object and is tagged
		// with its identity hash, so entries from separate calls can be paired in the log.
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
		// These flags are added before the series branch below, which removes 8192 and 16384 again
		// for some series, so the adds must come first.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		m_objDeviceInfo.addSlipFunction(1);
		// Receipt size stays 0 until decidePrinterSetting sets 5800 or 8000 from the device's
		// memory switches.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);

		/** 内部コマンド用設定 **/
		// A2
		byte[] abyASBCommand = new byte[] {0x1D, 0x28, 0x42, 0x07, 0x00, 0x61, 0x31, 0x2C, 0x33, 0x2D, 0x46, 0x37, 0x1D, 0x61, (byte)0xFF};
		// This is the default request; checkPrinterFunction replaces it with a longer array when
		// slip flag 32 is reported.
		m_abyASBCommand = abyASBCommand;
		// B1
		byte[] abyGSISupportFunction = new byte[] {(byte) 0x01, 0x03, 0x21, 0x45 };
		m_abyGSISupportFunction = abyGSISupportFunction;
		// B2
		byte[][] abyDLEEOTSupportFunction = new byte[][]{ {0x00, 0x01}, {0x01}, {0x02}, {0x03}, {0x04}, {0x05}, {}, {} };
		m_abyDLEEOTSupportFunction = abyDLEEOTSupportFunction;
		// B3
		// Memory Switch設定
		m_abyGetMemSWCommand = new byte[] { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00 };
		m_abyMemSWSupportNo = new byte[]{1, 8};
		// setColorSetting and setReceiptPaperSize later write columns 4 and 5 of row 7, so only
		// columns 0 and 1 of that row are fixed here.
		m_abyMemorySwitch[0][7] = '1';
		m_abyMemorySwitch[7][0] = '0';
		m_abyMemorySwitch[7][1] = '0';
		// B4
		m_abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
		// Slot 3 stays empty unless slip flag 2 is reported, in which case checkPrinterFunction
		// fills it and also replaces slot 0.
		byte[][] abySettingCommand = new byte[][]{{0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x20},
												  {0x1B, 0x63, 0x31, 0x02, 0x1D, 0x50, (byte)0xB4, (byte)0xB4},
												  {0x1B, 0x63, 0x31, 0x04, 0x1D, 0x50, 0x50, 0x48},
												  {}};
		m_abySettingCommand = abySettingCommand;
		// B5
		byte[] abyOfflineResponseSetting;
		// Series 1, 3 and 5 get the variant whose three commands end in 0x00 and also lose flags
		// 8192 and 16384. Any other number, including 0 or a negative one, gets the 0x01 variant
		// and keeps those flags.
		if ((iPrinterSeriesNo == 1)
				|| (iPrinterSeriesNo == 3)
				|| (iPrinterSeriesNo == 5)) {
			abyOfflineResponseSetting = new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,	// オフラインレスポンス設定(無効)
							 0x1D, 0x28, 0x4A, 0x02, 0x00,  0x01, 0x00,
							 0x1D, 0x28, 0x4A, 0x02, 0x00,  0x02, 0x00};
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
		}
		else {
			abyOfflineResponseSetting = new byte[] {0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,	// オフラインレスポンス設定(有効)
							 0x1D, 0x28, 0x4A, 0x02, 0x00,  0x01, 0x01,
							 0x1D, 0x28, 0x4A, 0x02, 0x00,  0x02, 0x01};
		}
		m_abyOfflineResponseSetting = abyOfflineResponseSetting;
	}

	/**
	 * MemorySwitchの設定を行う関数です。<br>
	 * @param iNo 設定値
	 */
	protected void setMemorySwitchSetting(int iNo) {
		// Unlike color and paper size, this writes no memory-switch characters.
		m_objSetting.setDefaultMemSwitch(iNo);
	}

	/**
	 * 詳細情報が有効かどうかを設定します。<br>
	 * @param blnEnable 詳細情報の取得が可能な場合はtrue
	 */
	public void checkDetailInformation(boolean blnEnable) {
		// 親を呼び出し
		super.checkDetailInformation(blnEnable);
		// The new list replaces the one from initializeObject instead of merging with it. The
		// disabled list {1, 3, 33, 69} is the same as the initial {0x01, 0x03, 0x21, 0x45}, and
		// the enabled list adds 65 to 68.
		if (blnEnable) {
			// 詳細情報が有効の場合
			byte[] abyData = {1, 3, 33, 65, 66, 67, 68, 69};
			m_abyGSISupportFunction = abyData;
		}
		else {
			// 詳細情報が無効の場合
			byte[] abyData = {1, 3, 33, 69};
			m_abyGSISupportFunction = abyData;
		}
	}

	/**
	 * カラーの設定を行うための関数です。<br>
	 * @param iSettingColor 設定する色
	 */
	protected void setColorSetting(int iSettingColor) {
		// カラー設定
		m_objSetting.setColorSetting(iSettingColor);

		// 続いてMemorySW設定
		switch (iSettingColor) {
		// Color 1 stores '0' and color 3 stores '1' in row 7, column 4; -1 and every other value
		// store '2'. decidePrinterSetting maps '1' back to 3 and '0' to 1, and leaves the color
		// alone for any other character.
		case 1:
			m_abyMemorySwitch[7][4] = '0';
			break;
		case 3:
			m_abyMemorySwitch[7][4] = '1';
			break;
		case -1:
		default:
			m_abyMemorySwitch[7][4] = '2';
			break;
		}
	}

	/**
	 * レシート用紙サイズの設定を行うための関数です。<br>
	 * @param iSettingPaper 設定する用紙サイズ
	 */
	protected void setReceiptPaperSize(int iSettingPaper) {
		m_objSetting.setReceiptPaperSize(iSettingPaper);

		// Size 5800 stores '1' and -1 stores '2'; any other value, for example 8000, stores '0'.
		// decidePrinterSetting maps '1' to 5800 and everything else to 8000.
		switch (iSettingPaper) {
		case -1:
			m_abyMemorySwitch[7][5] = '2';
			break;
		case 5800:
			m_abyMemorySwitch[7][5] = '1';
			break;
		default:
			m_abyMemorySwitch[7][5] = '0';
			break;
		}
	}

	/**
	 * 対応しているデバイス機能を確認します。<br>
	 * @exception JposException 応答に問題が発生した場合
	 */
	protected void checkPrinterFunction()
			throws		JposException {
		// 親を呼び出し
		super.checkPrinterFunction();

		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
		// This runs after the inherited check so its slip flags are available. Adding flag 4 here
		// makes the sharpness probe below skip, because that probe requires flag 4 to be absent.
		if (m_objDeviceInfo.checkSlipFunction(32)) {
			m_objDeviceInfo.addOtherFunction(4);
		}
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);

		// 鮮鋭度に対応しているか確認
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
		// The probe is sent only when flags MIN_VALUE and 2 are set and flag 4 is not; the probe
		// may then add flag 4 itself.
		if (m_objDeviceInfo.checkOtherFunction(Integer.MIN_VALUE)
				&& (m_objDeviceInfo.checkOtherFunction(2))
				&& (!m_objDeviceInfo.checkOtherFunction(4))) {
			checkSharpnessFunction();
		}
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);

		// 画像転送の確認
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
		// The image-transfer query is sent only when slip flag 16 is reported.
		if (m_objDeviceInfo.checkSlipFunction(16)) {
			updateImageTransfer();
		}
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);

		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
		if (m_objDeviceInfo.checkSlipFunction(32)) {
			// A2
			byte [] abyASBCommand = new byte[] {0x1D, 0x28, 0x42, 0x09, 0x00, 0x61, 0x31, 0x2C, 0x33, 0x2D, 0x45, 0x38, 0x46, 0x37, 0x1D, 0x61, (byte)0xFF};
			m_abyASBCommand = abyASBCommand;
			// This is an alias, not a copy, so writing slot 7 changes m_abyDLEEOTSupportFunction
			// directly; the same applies to slot 6 and m_abySettingCommand below.
			byte[][] abyDLEEOTSupportFunction = m_abyDLEEOTSupportFunction;
			abyDLEEOTSupportFunction[7] = new byte[] {0x08, 0x02};
			// A5
			try {
				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
				// An IllegalParameterException is only traced and does not stop the remaining
				// checks.
				m_PrinterStateCapStruct.setASB_Card(32);
				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
			}
			catch (IllegalParameterException e) {
				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
			}
		}
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);

		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
		if (m_objDeviceInfo.checkSlipFunction(2)) {
			// B2
			byte[][] abyDLEEOTSupportFunction = m_abyDLEEOTSupportFunction;
			abyDLEEOTSupportFunction[6] = new byte[] {0x06};

			// B4
			byte[][] abySettingCommand = m_abySettingCommand;
			byte[] abyCommand;
			abyCommand = new byte[] {0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, (byte)0xA0};
			abySettingCommand[0] = abyCommand;
			abyCommand = new byte[] {0x1B, 0x63, 0x31, 0x08, 0x1D, 0x50, 0x50, 0x48};
			abySettingCommand[3] = abyCommand;

			// A5
			try {
				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
				// If one setter throws, the setters after it in this try are skipped and the
				// exception is swallowed.
				m_PrinterStateCapStruct.setASB_SelectVali(4);
				m_PrinterStateCapStruct.setASB_PrintableVali(8);
				m_PrinterStateCapStruct.setASB_Vali(32);
				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
			}
			catch (IllegalParameterException e) {
				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
			}
		}
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);

		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
		// The extended command is set when any of slip flags 8, 32 or 4 is present, but each mask
		// is registered only for its own flag.
		if (m_objDeviceInfo.checkSlipFunction(8)
				|| m_objDeviceInfo.checkSlipFunction(32)
				|| m_objDeviceInfo.checkSlipFunction(4)) {
			m_abyExtASBCommand = new byte[] {0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};

			try {
				if (m_objDeviceInfo.checkSlipFunction(8)) {
					TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
					m_PrinterStateCapStruct.setExtASB_SelectMICR(16777216);
					TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
				}
				if (m_objDeviceInfo.checkSlipFunction(32)) {
					TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
					m_PrinterStateCapStruct.setExtASB_SelectCard(33554432);
					TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
				}
				if (m_objDeviceInfo.checkSlipFunction(4)) {
					TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
					m_PrinterStateCapStruct.setExtASB_SelectReverse(536870912);
					TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
				}
			}
			catch (IllegalParameterException e) {
				TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
			}
		}
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
	}

	/**
	 * 鮮鋭度に対応しているかを確認する。<br>
	 * @exception JposException 応答に問題が発生した場合。
	 */
	protected void checkSharpnessFunction()
			throws		JposException {
		// Both commands are sent back to back and then answered by a single mode-7 wait.
		byte[] abySendData1 = new byte[] {0x1C, 0x28, 0x67, 0x05, 0x00, 0x28, 0x30, 0x01, 0x32, 0x00};
		byte[] abySendData2 = new byte[] {0x1C, 0x28, 0x67, 0x02, 0x00, 0x50, 0x30};
		byte[] abyResponse = null;
		Object objSync = null;

		TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",2);
		// Holding this lock across send and wait keeps other code that synchronizes on the same
		// object from interleaving with this exchange.
		synchronized(m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(7);
				// データ送信
				outputData(abySendData1, true);
				outputData(abySendData2, true);
				abyResponse = m_objResponse.waitResponse(7, m_lTimeout);
			}
			catch (JposException e) {
				// Only the failure path resets the wait mode before rethrowing.
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
				throw e;
			}
			// タイムアウトか確認
			if ((abyResponse == null) || (abyResponse.length < 11)) {
				TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
				throw new JposException(JposConst.JPOS_E_TIMEOUT,
										0,
										"Could not complete processing within the given amount of time.");
			}
		}
		TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);

		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
		if (abyResponse.length < 12) {
			// 対応していない
			m_objDeviceInfo.removeOtherFunction(4);
		}
		else {
			if ((abyResponse[10] == 0x35) && (abyResponse[11] == 0x30)) {
				// 対応
				m_objDeviceInfo.addOtherFunction(4);
				m_objDeviceInfo.setDeviceSharpnessWith(1);
			}
		}
		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
	}

	/**
	 * EPSON製のデバイスかどうかを確認する。<br>
	 * @return true:EPSON製デバイスの場合 <br>
	 * @exception JposException		応答に問題が発生した場合 <br>
	 */
	protected boolean checkEPSONDevice()
			throws		JposException {
		boolean bExist;

		// 送信コマンドセットアップ
		byte[] abySendDatas = new byte[] {0x1D, 0x49, 0x04};
		// 変数初期化
		bExist = true;

		// 既にIDが取得済みの場合は確認しない
		if (m_objDeviceInfo.getCustomID() == Integer.MIN_VALUE) {
			byte[] abyResponse = null;
			Object objSync = null;

			TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",2);
			synchronized(m_objResponse.getSynchronizedObject()) {
				try {
					m_objResponse.setWaitResponseMode(5);
					// データ送信
					outputData(abySendDatas, true);

					// 実際の応答を受け取る
					abyResponse = m_objResponse.waitResponse(5, m_lTimeout);
				}
				catch (JposException e) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);

					throw e;
				}

				// タイムアウトか確認
				if (abyResponse == null) {
					TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
					throw new JposException(JposConst.JPOS_E_FAILURE,
											0,
											"No response from the device.");
				}

				// A first byte of 0 is stored as the ID (0 & 0xff = 0), so later calls skip the
				// query. A nonzero first byte returns false and leaves the ID unset, so the next
				// call queries again.
				if (abyResponse[0] == 0) {
					TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
					m_objDeviceInfo.setCustomID(abyResponse[0] & 0xff);
					TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);

					// The device information is registered only on this zero-response path.
					GetPHInfomation.setDeviceInformation("", new byte[]{0x00, 0x00, 0x00, 0x00}, 1610874882, m_objPortControl);

					bExist = true;
				}
				else {
					bExist = false;
				}
				TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
			}
		}

		// 結果を返す
		return bExist;
	}


	/**
	 * 画像転送の通信タイプが設定されている場合に確認する。					<br>
	 * @exception JposException 応答に問題が発生した場合<br>
	 */
	protected void updateImageTransfer()
			throws JposException {
		Object objSync = null;

		// -1 means no image communication type is configured, so the method returns before sending
		// and the device's image comm type is left unchanged.
		if (m_objInitializeSetting.getImageCommType()==-1) {
			// 設定がないので確認しない
			return;
		}

		byte[] abySendData1;
		byte[] abySendData2;
		byte[] abyResponse = null;

		// 送信コマンドセットアップ
		abySendData1 = new byte[]{0x1C, 0x28, 0x67, 0x02, 0x00, 0x3C, 0x31};
		// Type 1 changes the last byte of the first command from 0x31 to 0x30; any other value
		// except -1 keeps 0x31.
		if (m_objInitializeSetting.getImageCommType()==1) {
			abySendData1[6] = 0x30;
		}
		abySendData2 = new byte[]{0x1C, 0x28, 0x67, 0x02, 0x00, 0x64, 0x30};

		TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",2);
		synchronized(m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(7);
				// データ送信
				if (abySendData1 != null) {
					outputData(abySendData1, true);
				}
				outputData(abySendData2, true);
				abyResponse = m_objResponse.waitResponse(7, m_lTimeout);
			}
			catch (JposException e) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);

				throw e;
			}

			// タイムアウトか応答長が不正か確認
			if ((abyResponse == null) || (abyResponse.length != 8)) {
				TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
				throw new JposException(JposConst.JPOS_E_TIMEOUT,
						0,
						"Could not complete processing within the given amount of time.");
			}

			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
			if ((abyResponse[5] == 0x34) && (abyResponse[6] == 0x38)) {
				m_objDeviceInfo.addOtherFunction(8);
				m_objDeviceInfo.setDeviceImageCommType(1);
			}
			else {
				m_objDeviceInfo.setDeviceImageCommType(0);
			}
			TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
		}
		TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
	}

	/**
	 *	MemorySWData情報を作成します。								<br>
	 * @exception JposException 設定がサポートされていない場合
	 */
	protected byte[] createMemorySwitchCommand()
			throws		JposException {
		// With default memory switch 1, rows 0 and 7 are replaced whole, discarding the values
		// from initializeObject and the color and paper setters. Row 7 then ends up with '0' in
		// columns 4 and 5.
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			m_abyMemorySwitch[0]= new byte[] {'2', '2', '2', '2', '2', '2', '2', '0'};
			m_abyMemorySwitch[7]= new byte[] {'0', '0', '2', '2', '0', '0', '2', '2'};
		}

		// 親を呼んだ結果を返す
		byte[] abyData = super.createMemorySwitchCommand();

		// An empty command from the superclass is an error only in default mode 1; otherwise the
		// empty array is returned to the caller.
		if ((1 == m_objInitializeSetting.getDefaultMemSwitch()) && (abyData.length == 0)) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}
		// 結果を返す
		return abyData;
	}

	/**
	 * MemorySWDataから利用する設定値を構成します。<br>
	 * @exception jpos.JposException 設定が失敗した場合はスロー。
	 */
	protected void decidePrinterSetting()
			throws		JposException {
		byte[][] abyData;

		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
		// This reads the switches reported by the device, not the requested m_abyMemorySwitch
		// values.
		abyData = m_objDeviceInfo.getMemorySwitch();

		// 用紙サイズ
		if (abyData[7][5] == '1') {
			m_objDeviceInfo.setDeviceRecPaperSize(5800);
		}
		else {
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
		}
		// カラー
		if (abyData[7][4] == '1') {
			m_objDeviceInfo.setDeviceColorSetting(3);
		}
		else if (abyData[7][4] == '0') {
			m_objDeviceInfo.setDeviceColorSetting(1);
		}

		TraceWriter.println("m_objDeviceInfo@"+Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
	}

	/**
	 * リアルタイムステータスをASBデータに変換します。<br>
	 * @param cFunction 実行内容
	 * @param nPrint 付加情報
	 * @param abyData ステータス
	 */
	protected void convRealtimeStatusToASB(int cFunction, int nPrint, byte abyData) {
		// Each case sets or clears m_iASB bits from status bits, and the bits match masks
		// registered in initializeASBInformation: 0x40 = 64 Ejection, 0x100 = 256 RecNearEnd,
		// 0x400 = 1024 RecEnd. For example, in case 4 a status of 0x48 sets both 0x100 and 0x400.
		// Case 0 acts only when nPrint is 1, and case 8 only when nPrint is 2.
		switch (cFunction) {
		case 0:
			if (nPrint == 1) {
				if ((abyData & 0x08) != 0) {
					m_iASB |= 0x40;
				}
				else {
					m_iASB &= ~0x40;
				}
			}
			break;
		case 4:
			if ((abyData & 0x08) != 0) {
				m_iASB |= 0x100;
			}
			else {
				m_iASB &= ~0x100;
			}

			if ((abyData & 0x40) != 0) {
				m_iASB |= 0x400;
			}
			else {
				m_iASB &= ~0x400;
			}
			break;
		case 6:
			// Bit 0x04 matches the SelectVali mask of 4, and 0x20 matches the Vali and Card masks
			// of 32.
			if ((abyData & 0x04) != 0) {
				m_iASB |= 0x04;
			}
			else {
				m_iASB &= ~0x04;
			}

			if ((abyData & 0x40) != 0) {
				m_iASB |= 0x20;
			}
			else {
				m_iASB &= ~0x20;
			}
			break;
		case 8:
			if (nPrint == 2) {
				m_iASB &= ~0x20;
				// Bit 0x20 is set when either status bit 0x20 or status bit 0x40 is set, because
				// the test uses the mask 0x60.
				if ((abyData & 0x60) != 0) {
					m_iASB |= 0x20;
				}
				else {
					m_iASB &= ~0x20;
				}
			}
			break;
		default:
			// 親を呼び出す
			super.convRealtimeStatusToASB(cFunction, nPrint, abyData);
			break;
		}
	}

	/**
	 * ASBのデータ情報を初期化します。<br>
	 */
	protected void initializeASBInformation() {
		// All setters share one try, so an exception from any of them skips the rest; SlipNearEnd
		// and TOF both use 8192.
		try {
			TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - in",2);
			// ERROR
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_FeedButton(131072);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);

			// RECEIPT
			m_PrinterStateCapStruct.setASB_RecNearEnd(256);
			m_PrinterStateCapStruct.setASB_RecEnd(1024);
			m_PrinterStateCapStruct.setASB_SlipNearEnd(8192);
			m_PrinterStateCapStruct.setASB_TOF(8192);
			m_PrinterStateCapStruct.setASB_BOF(16384);
			// SLIP
			m_PrinterStateCapStruct.setASB_SelectSlip(1);
			m_PrinterStateCapStruct.setASB_PrintableSlip(2);
			m_PrinterStateCapStruct.setASB_Ejection(64);	//排出中
			m_PrinterStateCapStruct.setASB_WaitInsertion(512);	//挿入待ち
			m_PrinterStateCapStruct.setASB_WaitRemoval(2048);	//取り出し待ち
			TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
		}
		catch (IllegalParameterException e) {
			TraceWriter.println("m_PrinterStateCapStruct@"+Integer.toHexString(m_PrinterStateCapStruct.hashCode())+" - out",2);
		}
	}

	/**
	 * ＮＶイメージ設定を行います。							<br>
	 * @exception JposException 応答で問題が発生した場合	<br>
	 */
	protected void checkNVImageSetting()
			throws		JposException {
		int nLoop;
		long lWaitTime;
		String strLogDeviceName;
		byte[] abyData;
		byte[] abyResponse;
		boolean bEnd;
		ByteArrayOutputStream objResponseData;
		byte[] abyAckData = new byte[] {6};
		Object objSync = null;

		// Propertyの設定状況を確認
		strLogDeviceName = m_objInitializeSetting.getLogicalName();
		// With no logical name or no key-code command, the method returns without contacting the
		// device.
		if ((strLogDeviceName == null)
				|| (strLogDeviceName.length() == 0)
				|| (m_abyGetKeyCodeCommand == null)
				|| (m_abyGetKeyCodeCommand.length == 0)) {
			return;
		}

		lWaitTime = 0;
		// ２回まで実行
		for (nLoop = 0; nLoop < 2; nLoop++) {
			objResponseData = new ByteArrayOutputStream();

			TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",2);
			synchronized(m_objResponse.getSynchronizedObject()) {
				bEnd = false;
				try {
					m_objResponse.setWaitResponseMode(7);
					// 30秒間のタイムアウトを設定
					outputData(m_abyGetKeyCodeCommand, true, 30000L, true);
				}
				catch (JposException e) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);

					throw e;
				}

				do {
					// lWaitTime is 0 on the first pass; after an image is sent, it lengthens the
					// wait for the next pass.
					abyResponse = m_objResponse.waitResponse(7, m_lTimeout+lWaitTime);

					// 応答がない場合や長さが不正な場合はエラー
					if ((abyResponse == null)
							|| (abyResponse.length < 4)
							|| (((abyResponse.length-4)%2) != 0)) {
						TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}

					// 先頭3バイトと末尾1バイトを除いたデータを蓄積
					objResponseData.write(abyResponse, 3, abyResponse.length-4);

					// 0x40 を受信した場合は最後のブロック
					if (abyResponse[2] == 0x40) {
						bEnd = true;
					}

					// ＡＣＫデータを送信
					m_objResponse.setWaitResponseMode(7);
					outputData(abyAckData, false, -1L, true);
				} while (!bEnd);
			}
			TraceWriter.println("m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);

			// 設定するイメージのチェックを行う。
			abyData = new CheckNVImage().getNVImageSetting(strLogDeviceName, objResponseData.toByteArray(), m_objInitializeSetting.getNVLevel());

			if ((abyData == null) || (abyData.length == 0)) {
				// 情報を設定しない
				return;
			}

			// イメージ設定
			if (nLoop < 2) {
				outputData(abyData, true, 30000L, true);
				// For example, 1000 bytes with m_fBaseTime 2.0 give 2000 + 270000 = 272000 of
				// extra wait on the next pass.
				lWaitTime = (int)(abyData.length * m_fBaseTime) + 270000L;
			}
		}
	}
}
