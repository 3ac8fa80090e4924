/*
 * Configures the H6000II printer on top of AbstractPrinterInitialization by filling the inherited
 * command tables, memory-switch bytes, function flags in m_objDeviceInfo and status masks in
 * m_PrinterStateCapStruct. initializeObject sets defaults that depend on the port type.
 * checkPrinterFunction then refines these defaults from the detected slip functions and may run
 * device round trips for sharpness and image transfer. Each round trip locks m_objResponse's
 * synchronization object, arms a wait mode, sends with outputData and reads with waitResponse
 * using that same mode; a failed send clears the mode before the exception is rethrown.
 * Memory-switch bytes are written by the setters and createMemorySwitchCommand, and
 * decidePrinterSetting turns switch bytes back into device settings.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * H6000II initialization routines.
 *
 */
public class H6000II_Initialization extends AbstractPrinterInitialization {

	/**
	 * オブジェクト初期化処理をします。
	 *
	 * @param iPortType
	 *            初期化時のポート種類
	 */
	@Override
	protected void initializeObject(int iPortType) {
		// Each "- in"/"- out" trace pair brackets a stretch that reads or changes m_objDeviceInfo.
		// The identity hash lets traces from separate instances be told apart.
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);

		/* 対応機能の設定 */
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		/* 電子ジャーナル対応 */
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);

		/* スリップ印刷時の対応設定 */
		m_objDeviceInfo.addSlipFunction(1);

		// Paper size starts at 0 here; decidePrinterSetting later replaces it with 5800 or 8000
		// read from switch row 7.
		m_objDeviceInfo.setDeviceRecPaperSize(0);

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		/* ステータス情報設定コマンド */
		m_abyASBCommand = new byte[] { 0x1D, 0x28, 0x42, 0x07, 0x00, 0x61, 0x31, 0x2C, 0x33, 0x2D, 0x46, 0x37, 0x1D, 0x61, (byte) 0xFF };
		/* 詳細情報取得コマンド */
		m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x21, 0x45 };
		/* DLE EOTコマンドサポート機能種類 */
		m_abyDLEEOTSupportFunction = new byte[][] { { 0x00, 0x01 }, { 0x01 }, { 0x02 }, { 0x03 }, { 0x04 }, { 0x05 }, {}, {} };
		/* メモリースイッチ読み込みコマンド */
		m_abyGetMemSWCommand = new byte[] { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00 };
		/* メモリースイッチ設定コマンド関連 */
		m_abyMemSWSupportNo = new byte[] { 0x01, 0x08 };
		/* 対応するスイッチの定義 */
		m_abyMemorySwitch[0][7] = 0x31;      /* 必ず'1'にしておく。 */
		// Switch entries hold ASCII digit bytes ('0' is 0x30, '1' is 0x31, '2' is 0x32). When the
		// default memory-switch mode is 1, createMemorySwitchCommand overwrites rows 0 and 7
		// completely.
		m_abyMemorySwitch[7][0] = 0x30;
		m_abyMemorySwitch[7][1] = 0x30;

		/* キーコード読み込みコマンド */
		m_abyGetKeyCodeCommand = new byte[] { 0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43 };

		/* 初期化 */
		m_abySettingCommand = new byte[][] { { 0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, 0x20 }, { 0x1B, 0x63, 0x31, 0x02, 0x1D, 0x50, (byte)0xB4, (byte)0xB4 },
				{ 0x1B, 0x63, 0x31, 0x04, 0x1D, 0x50, 0x50, 0x48 }, {} };

		/* 一時的に設定値を変更するコマンド */
		if ((iPortType == 1)
				|| (iPortType == 3)
				|| (iPortType == 5)) {
			// Ports 1, 3 and 5 share this offline-response command and also lose the two journal
			// functions. Any other port type gets the variant below, which differs only in three
			// parameter bytes.
			m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00 };

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			/* 電子ジャーナル対応機能を削除 */
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		} else {
			m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01 };
		}
	}

	/**
	 * メモリースイッチ設定項目のAPI初期設定項目を設定します。
	 *
	 * @param iSetting
	 *            メモリースイッチ設定項目
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting) {
		// Only records the value in m_objSetting; unlike the color and paper setters, it writes no
		// switch bytes.
		m_objSetting.setDefaultMemSwitch(iSetting);
	}

	/**
	 * 詳細情報取得コマンドチェック処理をします。
	 *
	 * @param bSupportEFont
	 *            Eフォント対応
	 */
	@Override
	public void checkDetailInformation(final boolean bSupportEFont) {
		// The base check runs first, and the supported-function list it leaves is then replaced.
		// With E font the list has eight entries; otherwise it has the same four set in
		// initializeObject.
		super.checkDetailInformation(bSupportEFont);

		if (bSupportEFont) {
			m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x21, 0x41, (byte)0x42, (byte)0x43 , (byte)0x44, (byte)0x45 };
		} else {
			m_abyGSISupportFunction = new byte[] { 0x01, 0x03, 0x21, 0x45 };
		}
	}

	/**
	 * ホワイトマーク設定処理をします。
	 *
	 * @param iColorSetting
	 *            ホワイトマーク設定
	 */
	@Override
	protected void setColorSetting(int iColorSetting) {
		m_objSetting.setColorSetting(iColorSetting);

		// Writes the color digit to switch row 7, position 4: -1 and any unlisted value give '2',
		// 1 gives '0', and 3 gives '1'. decidePrinterSetting maps '0' back to 1 and '1' back to 3.
		switch (iColorSetting) {

		case -1:
			m_abyMemorySwitch[7][4] = 0x32;
			break;

		case 1:
			m_abyMemorySwitch[7][4] = 0x30;
			break;

		case 3:
			m_abyMemorySwitch[7][4] = 0x31;
			break;

		default:
			m_abyMemorySwitch[7][4] = 0x32;
			break;
		}
	}

	/**
	 * 用紙サイズ設定処理をします。
	 *
	 * @param iReceiptPaperSize
	 *            用紙サイズ設定
	 */
	@Override
	protected void setReceiptPaperSize(int iReceiptPaperSize) {
		m_objSetting.setReceiptPaperSize(iReceiptPaperSize);

		// Writes switch row 7, position 5: -1 gives '2', 5800 gives '1', and any other size, such
		// as 8000, gives '0'. decidePrinterSetting reads '1' as 5800 and anything else as 8000, so
		// 5800 round-trips.
		switch (iReceiptPaperSize) {

		case -1:
			m_abyMemorySwitch[7][5] = 0x32;
			break;

		case 5800:
			m_abyMemorySwitch[7][5] = 0x31;
			break;

		default:
			m_abyMemorySwitch[7][5] = 0x30;
			break;
		}
	}

	/**
	 * 対応機能チェックをします。
	 *
	 * @exception JposException
	 *                ・他アプリ使用中エラー<br>
	 *                ・ポート未オープンエラー<br>
	 *                ・ポート未割り当てエラー
	 */
	@Override
	protected void checkPrinterFunction() throws JposException {
		super.checkPrinterFunction();

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Slip function 32 adds other function 4 before the sharpness test, so when slip function
		// 32 is present the test below is skipped.
		if (m_objDeviceInfo.checkSlipFunction(32)) {
			m_objDeviceInfo.addOtherFunction(4);
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		/* Channel Sharpness 機能 */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// The sharpness round trip runs only when flags MIN_VALUE and 2 are set and flag 4 is not.
		// A JposException from it ends this method and skips the later slip-based settings.
		if (m_objDeviceInfo.checkOtherFunction(Integer.MIN_VALUE) 
				&& (m_objDeviceInfo.checkOtherFunction(2)) 
				&& !(m_objDeviceInfo.checkOtherFunction(4))) {

			checkSharpnessFunction();
		} // end if

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// updateImageTransfer can also throw, which likewise leaves the later blocks unrun.
		if (m_objDeviceInfo.checkSlipFunction(16)) {
			/* イメージデータ転送方法設定 */
			updateImageTransfer();
		} // end if
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Slip function 32 swaps in a longer status command and fills the last DLE EOT slot, which
		// initializeObject left empty.
		if (m_objDeviceInfo.checkSlipFunction(32)) {
			m_abyASBCommand = new byte[] { 0x1D, 0x28, 0x42, 0x09, 0x00, 0x61, 0x31, 0x2C, 0x33, 0x2D, 0x45, 0x38, 0x46, 0x37, 0x1D, 0x61, (byte) 0xFF };
			m_abyDLEEOTSupportFunction[7] = new byte[] { 0x08, 0x02 };
			// An IllegalParameterException from the setter is only traced; the command tables
			// changed above stay changed.
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
						+ " - in", 2);
				m_PrinterStateCapStruct.setASB_Card(32);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
						+ " - out", 2);
			} catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
						+ " - out", 2);
			}
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Slip function 2 fills DLE EOT slot 6 and replaces setting commands 0 and 3. The new slot
		// 0 differs from its default only in its last byte, and slot 3 was empty before.
		if (m_objDeviceInfo.checkSlipFunction(2)) {
			m_abyDLEEOTSupportFunction[6] = new byte[] { 0x06 };
			m_abySettingCommand[0] = new byte[] { 0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63, 0x34, (byte)0xA0 };
			m_abySettingCommand[3] = new byte[] { 0x1B, 0x63, 0x31, 0x08, 0x1D, 0x50, 0x50, 0x48 };
			try {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
						+ " - in", 2);
				/* バリデーションビット追加 */
				m_PrinterStateCapStruct.setASB_SelectVali(4);
				// If any validation setter throws, the setters after it are skipped, while the
				// ones before it stay applied.
				m_PrinterStateCapStruct.setASB_PrintableVali(8);
				m_PrinterStateCapStruct.setASB_Vali(32);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
						+ " - out", 2);
			} catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
						+ " - out", 2);
			}
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// The extended status command is set when any of slip functions 8, 32 or 4 is present.
		// Each function that is present then adds its own extended mask.
		if (m_objDeviceInfo.checkSlipFunction(8) || m_objDeviceInfo.checkSlipFunction(32)
				|| m_objDeviceInfo.checkSlipFunction(4)) {
			m_abyExtASBCommand = new byte[] { 0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte) 0xFF };
			try {
				/* 拡張ステータス情報設定コマンド対応有無設定 */
				if (m_objDeviceInfo.checkSlipFunction(8)) {
					TraceWriter.println("m_PrinterStateCapStruct@"
							+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
					// These setters share one try, so a failure on an earlier mask skips the later
					// ones.
					m_PrinterStateCapStruct.setExtASB_SelectMICR(16777216);
					TraceWriter.println("m_PrinterStateCapStruct@"
							+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
				}
				if (m_objDeviceInfo.checkSlipFunction(32)) {
					TraceWriter.println("m_PrinterStateCapStruct@"
							+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
					m_PrinterStateCapStruct.setExtASB_SelectCard(33554432);
					TraceWriter.println("m_PrinterStateCapStruct@"
							+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
				}
				if (m_objDeviceInfo.checkSlipFunction(4)) {
					TraceWriter.println("m_PrinterStateCapStruct@"
							+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
					m_PrinterStateCapStruct.setExtASB_SelectReverse(536870912);
					TraceWriter.println("m_PrinterStateCapStruct@"
							+ Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
				}
			} catch (IllegalParameterException ex) {
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
						+ " - out", 2);
			}
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * Channel Sharpness機能の対応チェックをします。
	 *
	 * @exception JposException
	 *                ・他アプリ使用中エラー<br>
	 *                ・ポート未オープンエラー<br>
	 *                ・ポート未割り当てエラー
	 */
	protected void checkSharpnessFunction() throws JposException {
		/* Channel Sharpness機能設定コマンド */
		byte[] abySetSharpnessCommand = new byte[] { 0x1C, 0x28, 0x67, 0x05, 0x00, 0x28, 0x30, 0x01, 0x32, 0x00 };

		/* Channel Sharpness機能チェックコマンド */
		byte[] abyCheckSharpnessCommand = new byte[] { 0x1C, 0x28, 0x67, 0x02, 0x00, 0x50, 0x30 };

		/* リアルタイムステータス受信用変数 */
		byte[] abyResponseData = null;

		TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		// Holding the response object's lock across arming, sending and waiting keeps other
		// exchanges on the same object from interleaving. Mode 7 is armed before the first send
		// and passed again to waitResponse.
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(7);

				outputData(abySetSharpnessCommand, true);

				outputData(abyCheckSharpnessCommand, true);

				/* Channel Sharpness機能チェックレスポンスを待つ */
				abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);

			} catch (JposException jex) {
				// On a send or wait failure, the armed mode is cleared before the exception is
				// rethrown.
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			// A null reply, or one shorter than 11 bytes, is reported as a timeout.
			if (abyResponseData == null || abyResponseData.length < 11) {
				TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			}
		} // end synchronized block
		TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// An 11-byte reply removes function 4. With 12 or more bytes, function 4 is added only
		// when bytes 10 and 11 match; any other pair leaves the flags unchanged.
		if (abyResponseData.length < 12) {
			m_objDeviceInfo.removeOtherFunction(4);
		} else if (abyResponseData[10] == 0x35 && abyResponseData[11] == 0x30) {
			/* "50" であれば、Channel Sharpness機能 を追加 */
			m_objDeviceInfo.addOtherFunction(4);
			m_objDeviceInfo.setDeviceSharpnessWith(0x01);
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * EPSON 製のデバイスかチェックする。
	 *
	 * @return デバイスが EPSON 製ならば true。それ以外なら false。
	 * @exception JposException
	 *                ・他アプリ使用中エラー<br>
	 *                ・ポート未オープンエラー<br>
	 *                ・ポート未割り当てエラー
	 */
	@Override
	protected boolean checkEPSONDevice() throws JposException {
		/* カストムIDコマンドを設定 */
		byte[] abyCheckEPSONDeviceCommand = new byte[] { 0x1D, 0x49, 0x04 };

		// A custom ID other than Integer.MIN_VALUE means one was already stored, so the method
		// returns true with no device traffic. MIN_VALUE serves as the not-yet-read marker.
		if (m_objDeviceInfo.getCustomID() != Integer.MIN_VALUE) {
			return true;
		}

		/* リアルタイムステータス受信用変数 */
		byte[] abyResponseData = null;

		TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(5);

				/* カストムIDコマンドを送信 */
				outputData(abyCheckEPSONDeviceCommand, true);

				/* ステータス受信 */
				abyResponseData = m_objResponse.waitResponse(5, m_lTimeout);

			} catch (JposException jex) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			// A null reply fails with JPOS_E_FAILURE rather than the timeout code that the other
			// round trips use.
			if (abyResponseData == null) {
				TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}

			// A nonzero first byte returns false without storing an ID, so a later call sends the
			// command again.
			if (abyResponseData[0] != 0x00) {
				// デバイスが EPSON 製ではない。
				TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				return false;
			}

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// ステータス情報の ID 部分を取得
			m_objDeviceInfo.setCustomID(abyResponseData[0] & 0xFF);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			byte[] baresult = new byte[] { 0, 0, 0, 0 };
			GetPHInfomation.setDeviceInformation("", baresult, 0x60040002, m_objPortControl);

			TraceWriter.println("m_objResponse.get()@"
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

			return true;
		} // end synchronized block
	}

	/**
	 * イメージ転送方法の状態更新処理をします。
	 *
	 */
	protected void updateImageTransfer() throws JposException {
		/* イメージデータ転送方法設定コマンド */
		byte[] abySetTransmitCommand;
		/* イメージデータ転送方法取得コマンド */
		byte[] abyTransmitCommand;

		// Type -1 skips the exchange entirely, leaving the device image type and function 8 as
		// they were.
		if (m_objInitializeSetting.getImageCommType() == -1) {
			return;
		}

		abySetTransmitCommand = new byte[] { 0x1C, 0x28, 0x67, 0x02, 0x00, 0x3C, 0x31 };
		// Type 1 changes the last byte of the set command from 0x31 to 0x30; every other type
		// keeps 0x31.
		if (m_objInitializeSetting.getImageCommType() == 1) {
			abySetTransmitCommand[6] = 0x30;
		}

		/* イメージデータ転送方法取得コマンド */
		abyTransmitCommand = new byte[] { 0x1C, 0x28, 0x67, 0x02, 0x00, 0x64, 0x30 };

		/* リアルタイムステータス受信用変数 */
		byte[] abyResponseData = null;

		TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(7);

				if (abySetTransmitCommand != null) {
					outputData(abySetTransmitCommand, true);
				}

				outputData(abyTransmitCommand, true);

				/* イメージデータ転送方法解析用のレスポンスを待つ */
				abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
			} catch (JposException jex) {
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			// Only an 8-byte reply is accepted; anything else, including null, is reported as a
			// timeout.
			if (abyResponseData == null || abyResponseData.length != 8) {
				TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			} else {
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// When bytes 5 and 6 are 0x34 and 0x38, function 8 is added and image type 1 is
				// set. Any other pair sets type 0 without removing function 8.
				if (abyResponseData[5] == 0x34 && abyResponseData[6] == 0x38) {
					m_objDeviceInfo.addOtherFunction(8);
					m_objDeviceInfo.setDeviceImageCommType(1);
				} else {
					m_objDeviceInfo.setDeviceImageCommType(0);
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		} // end synchronized block
		TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
	}

	/**
	 * メモリースイッチ設定コマンド・メモリースイッチ読み込みコマンドを作成します。
	 *
	 * @return メモリースイッチ読み込みコマンド
	 */
	@Override
	protected byte[] createMemorySwitchCommand() throws JposException {

		/* 初期値を設定する。 */
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			// In default mode 1, rows 0 and 7 are replaced whole before the base builder runs.
			// This discards the entries set by initializeObject, setColorSetting and
			// setReceiptPaperSize.
			m_abyMemorySwitch[0] = new byte[] { 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x30 };
			m_abyMemorySwitch[7] = new byte[] { 0x30, 0x30, 0x32, 0x32, 0x30, 0x30, 0x32, 0x32 };
		}

		/* 継承元のメソッドを呼び出す。 */
		byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

		/* 初期値を設定するためのエラーチェック */
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			// An empty command is accepted in other modes, but in mode 1 it becomes
			// JPOS_E_FAILURE.
			if (abyMemSwitchCommand.length == 0) {
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
			}
		}

		return abyMemSwitchCommand;
	}

	/**
	 * プリンタ設定判別処理をします。
	 */
	@Override
	protected void decidePrinterSetting() throws JposException {
		// Reads the switch bytes held by m_objDeviceInfo, not m_abyMemorySwitch. Row 7, position 5
		// equal to '1' gives 5800; any other value gives 8000.
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		/* メモリースイッチ情報を取得 */
		byte[][] abyMemorySwitch = m_objDeviceInfo.getMemorySwitch();

		/* 用紙サイズ */
		if (abyMemorySwitch[7][5] == 0x31) {
			m_objDeviceInfo.setDeviceRecPaperSize(5800);
		} else {
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
		}

		/* ホワイトマーク設定 */
		if (abyMemorySwitch[7][4] == 0x31) {
			// Position 4 sets color 3 for '1' and color 1 for '0'. Any other digit, such as '2',
			// leaves the device color setting untouched.
			m_objDeviceInfo.setDeviceColorSetting(3);
		} else if (abyMemorySwitch[7][4] == 0x30) {
			m_objDeviceInfo.setDeviceColorSetting(1);
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * リアルタイムステータスにプリンタ固有のステータスを設定します。
	 *
	 * @param iFunctionType
	 *            ファンクションタイプ
	 * @param iOptionCommand
	 *            ファンクションサブコード
	 * @param bData
	 *            データ
	 */
	@Override
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {
		// Each handled case copies chosen bits of bData into m_iASB, setting or clearing the
		// mapped bit so that it follows the latest byte. Unhandled function types go to the base
		// class.
		switch (iFunctionType) {
		case 0x00:
			// Function 0x00 is handled only for option 1. Other options leave m_iASB unchanged and
			// are not passed to the base class.
			if (iOptionCommand == 1) {
				if ((bData & 0x08) != 0) {
					m_iASB |= 0x40;
				} else {
					m_iASB &= ~0x40;
				}
			}
			break;
		case 0x04:
			// For example, bData 0x48 sets both 0x100 and 0x400, while 0x08 sets 0x100 and clears
			// 0x400.
			if ((bData & 0x08) != 0) {
				m_iASB |= 0x100;
			} else {
				m_iASB &= ~0x100;
			}

			if ((bData & 0x40) != 0) {
				m_iASB |= 0x400;
			} else {
				m_iASB &= ~0x400;
			}
			break;
		case 0x06:
			// Cases 0x06 and 0x08 both drive bit 0x20, so whichever is converted last decides it.
			if ((bData & 0x04) != 0) {
				m_iASB |= 0x04;
			} else {
				m_iASB &= ~0x04;
			}

			if ((bData & 0x40) != 0) {
				m_iASB |= 0x20;
			} else {
				m_iASB &= ~0x20;
			}
			break;
		case 0x08:
			if (iOptionCommand == 2) {
				/* ビットを初期化する。 */
				m_iASB &= ~0x20;
				// Either bit 0x20 or bit 0x40 sets 0x20, while bData 0x00 leaves it cleared.
				// Options other than 2 change nothing.
				if ((bData & 0x60) != 0) {
					m_iASB |= 0x20;
				} else {
					m_iASB &= ~0x20;
				}
			}
			break;

		default:
			super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
			break;
		}
	}

	/**
	 * ステータス情報の初期化する。
	 */
	@Override
	protected void initializeASBInformation() {
		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
					+ " - in", 2);
			/* 接続機種に合わせて設定 */
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_WaitOnline(65536);
			m_PrinterStateCapStruct.setASB_FeedButton(131072);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_RecNearEnd(256);
			m_PrinterStateCapStruct.setASB_RecEnd(1024);
			m_PrinterStateCapStruct.setASB_SlipNearEnd(8192);
			m_PrinterStateCapStruct.setASB_TOF(8192);
			m_PrinterStateCapStruct.setASB_BOF(16384);
			m_PrinterStateCapStruct.setASB_SelectSlip(1);
			m_PrinterStateCapStruct.setASB_PrintableSlip(2);
			m_PrinterStateCapStruct.setASB_Ejection(64);
			m_PrinterStateCapStruct.setASB_WaitInsertion(512);
			m_PrinterStateCapStruct.setASB_WaitRemoval(2048);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
					+ " - out", 2);
		} catch (IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
					+ " - out", 2);
		}
	}

	/**
	 * ＮＶイメージ登録の実行可否を判別します。
	 *
	 * @exception JposException
	 *                ・デバイスがオフラインエラー<br>
	 *                ・ランタイムエラー
	 */
	@Override
	protected void checkNVImageSetting() throws JposException {

		/* 論理デバイス名 */
		String strLogicalName = m_objInitializeSetting.getLogicalName();

		// With no logical name or no key-code command, the method returns without any device
		// traffic.
		if (strLogicalName == null || strLogicalName.length() == 0) {
			return;
		}

		if (m_abyGetKeyCodeCommand == null || m_abyGetKeyCodeCommand.length == 0) {
			return;
		}

		/* ACK。 */
		byte[] abyACK = { 0x06 };

		/* NVイメージ実行回数 */
		int iExecCount = 0;

		/* 追加の受信待ち時間 */
		long lTimeout = 0L;

		// Runs at most two passes. Each pass reads the key-code data, derives a setting command
		// and sends it; an empty result ends the method early.
		do {
			// A fresh buffer is used for each pass, so the second pass works only from newly read
			// data.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			TraceWriter.println("m_objResponse.get()@"
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				boolean bNVTranFinish = false;

				/* 返信された文字列 */
				byte[] abyResponseData;

				try {
					/* レスポンス待ち状態にする。 */
					m_objResponse.setWaitResponseMode(7);
					// The read command is sent once per pass; the inner loop then collects replies
					// until the end marker appears.
					outputData(m_abyGetKeyCodeCommand, true, 30000L, true);
					abyResponseData = null;

				} catch (JposException jex) {
					/* レスポンス待ち状態解除。 */
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@"
							+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jex;
				}

				do {
					// The first pass waits m_lTimeout for each reply; the second pass adds the
					// extra time computed after sending the setting command.
					abyResponseData = m_objResponse.waitResponse(7, m_lTimeout + lTimeout);

					// A reply must have at least four bytes and an even count once four are
					// removed; otherwise, or with no reply, a timeout is thrown. The stored
					// payload is bytes 3 to length-2, so a 10-byte reply contributes six bytes
					// starting at index 3.
					if (abyResponseData == null || abyResponseData.length < 4 || (abyResponseData.length - 4) % 2 != 0) {
						TraceWriter.println("m_objResponse.get()@"
								+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}

					/* イメージバイト列を保存する。 */
					baos.write(abyResponseData, 3, abyResponseData.length - 4);
					/* イメージ転送の完了 */
					if (abyResponseData[2] == 0x40) {
						// A third byte of 0x40 ends the inner loop after this reply, which is
						// still stored and acknowledged like the others.
						bNVTranFinish = true;
					}

					/* レスポンス待ち状態にする。 */
					m_objResponse.setWaitResponseMode(7);
					/* ACKを送信 */
					outputData(abyACK, false, -1L, true);
				} while (!bNVTranFinish);
			} // end synchronized block
			TraceWriter.println("m_objResponse.get()@"
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

			/* ＮＶイメージの設定コマンドを取得 */
			CheckNVImage checkNVImage = new CheckNVImage();
			// The collected bytes, the logical name and the NV level determine the setting
			// command; a null or empty result ends the method.
			byte[] abySettingCommand = checkNVImage.getNVImageSetting(strLogicalName, baos.toByteArray(), m_objInitializeSetting.getNVLevel());

			if (abySettingCommand == null || abySettingCommand.length == 0) {
				return;
			}

			// iExecCount is 0 or 1 here, so this branch runs on both passes.
			if (iExecCount < 2) {
				/* 設定コマンドの送信実行。 */
				outputData(abySettingCommand, true, 30000L, true);
				// Sets the extra wait for the next pass to the command length times m_fBaseTime
				// plus 270000. For example, 1000 bytes with a base time of 2.0 gives 272000.
				lTimeout = (int)(abySettingCommand.length * m_fBaseTime) + 270000L;
			}
		} while (++iExecCount < 2);
	}
}
