/*
 * Specializes the base printer initialization for one printer family. initializeObject fills
 * capability flags, command tables and memory-switch defaults, then initializeCommon runs a fixed
 * query sequence against the device, reading printer status before and after the settings steps.
 * Most queries share one pattern: take the response object's sync lock, set a wait mode, send
 * bytes, wait up to m_lTimeout for the matching reply, and on failure reset the mode and rethrow.
 * Parsed replies update the shared m_objDeviceInfo function flags, paper size and color, which
 * later steps and getReceiptPaperSize read. A peeler flag, set from the device or through
 * setDeviceSetting ID 10, changes the DLE EOT support list and how real-time status bits map to
 * ASB bits.
 */
package jp.co.calvanor.upos.L90.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import jp.co.calvanor.upos.core.v1_13_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_13_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * デバイスを初期化します。<br>
 * L90 用の初期化機能を提供します。<br>
 * 
 */
public class L90_Initialization extends AbstractPrinterInitialization {
	/**
	 * 全カラムのレイアウト設定
	 */
	protected int[] m_aiLayoutSettings = null;

	/**
	 * ピーラー関連機能のサポートフラグ。
	 */
	protected boolean m_bPeelerFunction = false;

	/*
	 * デバイスの初期化をします。
	 * @param deviceID L90のモデルID
	 */
	protected void initializeObject(int deviceID) {
		// The in/out trace lines bracket each access to the shared device-info object at trace
		// level 2, identified by its hash code; they do not change any state.
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Registers the family's optional functions as flags; device IDs 1, 3 and 5 have two of
		// them (8192 and 16384) removed again below, and checkPrinterFunction and
		// checkMemorySwitch adjust others later.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		// L90 の設定値の保持（Deviceに 値を設定）
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// 印字カラーの設定
		m_objSetting.setColorSetting(1);

		// 各コマンドの初期化
		m_abyASBCommand = new byte[] { 0x1D, 0x61, (byte) 0xFF };
		m_abyGSISupportFunction = new byte[] { 0x01, 0x02, 0x03, 0x45, 0x70 };
		m_abyDLEEOTSupportFunction = new byte[][] { { 0x01 }, { 0x02 }, { 0x03 }, { 0x04 } };
		m_abyGetMemSWCommand = new byte[] { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00 };
		m_abyMemSWSupportNo = new byte[] { 0x01, 0x02, 0x08 };
		// Memory switch cells are indexed row then column; createMemorySwitchCommand may replace
		// whole rows 0, 1, 6 or 7 when fixed default 1 is chosen, and checkPrinterFunction sets
		// further cells for device 77.
		m_abyMemorySwitch[0][7] = 0x31;
		m_abyMemorySwitch[7][0] = 0x30;
		m_abyMemorySwitch[0][6] = 0x30;
		m_abyMemorySwitch[0][5] = 0x30;
		m_abyMemorySwitch[0][4] = 0x30;
		m_abyMemorySwitch[0][3] = 0x30;
		m_abyMemorySwitch[7][4] = 0x30;
		m_abyMemorySwitch[7][3] = 0x30;
		m_abyMemorySwitch[7][2] = 0x30;
		m_abyGetKeyCodeCommand = new byte[] { 0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43 };
		m_abySettingCommand = new byte[][] { { 0x1D, 0x50, (byte) 0xCB, (byte) 0xCB, 0x1B, 0x63, 0x33, 0x00, 0x1B, 0x63,
			0x34, 0x00 } };
		// モデルIDでオフラインレスポンスの設定値を変更
		if (deviceID == 1 || deviceID == 3 || deviceID == 5) {
			// Device IDs 1, 3 and 5 get this offline-response table; the two tables differ only in
			// the bytes at index 7, 14 and 21.
			m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00, 0x1D, 0x28,
				0x4A, 0x02, 0x00, 0x01, 0x00, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00 };
			// イメージの非サポート
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// Undoes two of the flags registered at the start of this method, so these IDs leave
			// this method without them.
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		} else {
			// Every other device ID gets this table and keeps the two flags that the other branch
			// removes.
			m_abyOfflineResponseSetting = new byte[] { 0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x02, 0x1D, 0x28,
				0x4A, 0x02, 0x00, 0x01, 0x01, 0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01 };
		}

	}

	/**
	 * プリンター固有項目を初期化する。
	 * 
	 * @exception JposException
	 */
	protected void initializeCommon() throws JposException {
		// デバイス情報取得
		getDeviceInformation();
		// リセットコマンドを送り、Offlineを解除する。
		resetPrinter();
		// プリンタステータス取得
		getPrinterStatus(false);
		// EPSONFirmware確認
		checkEPSONDevice();
		// プリンタ状態取得及び解析
		checkPrinterFunction();
		// プリンタ設定取得
		checkPrinterSetting();
		// プリンタ設定の更新
		updatePrinterSetting();
		// ASB初期化用情報のセット
		decidePrinterSetting();
		// プリンタステータス再取得
		getPrinterStatus(true);
	}

	/**
	 * デフォルトメモリースイッチの設定を行います。
	 * （基底クラスからオーバーライドされます。）
	 * 
	 * @param iDefaultMemSwitch
	 *            デフォルトメモリースイッチの種別
	 */
	protected void setMemorySwitchSetting(int iDefaultMemSwitch) {
		// Only records the chosen default; no command is built or sent here.
		m_objSetting.setDefaultMemSwitch(iDefaultMemSwitch);
	}

	/*
	 * 変数開放をします。
	 */
	public void close() {
		// Dropping the parsed layout stops getReceiptPaperSize from adding a width; it happens
		// before the base class releases its own resources.
		if (m_aiLayoutSettings != null) {
			m_aiLayoutSettings = null;
		}
		super.close();
	}

	/**
	 * プリンターの詳細情報を判別します。（TMSmartPrintパッケージ用の処理が追加されます。）
	 * （基底クラスからオーバーライドされます。）
	 * 
	 * @param bTmsmartPrint
	 *            TMSmartPrint のときは true。
	 */
	public void checkDetailInformation(boolean bTmsmartPrint) {
		// プリンターの詳細情報を判別します。
		super.checkDetailInformation(bTmsmartPrint);

		// Runs after the base detection, so this list replaces whatever the base or
		// initializeObject left; the TMSmartPrint list contains every entry of the other list plus
		// four more, and neither list keeps entry 0x01.
		if (bTmsmartPrint) {
			// TMSmartPrint のみ判定
			m_abyGSISupportFunction = new byte[] { 0x02, 0x03, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70 };
		} else {
			m_abyGSISupportFunction = new byte[] { 0x02, 0x03, 0x45, 0x70 };
		}

	} // End of checkDetailInformation()

	/**
	 * デバイスに固有の情報を設定します。
	 * 
	 * @param iId
	 *            デバイスから情報を設定するかを示す ID。
	 *            <li>10 ピーラー関連機能のサポートフラグ</li>
	 * 
	 * @param objValue
	 *            設定する値。処理の内容に応じた引数を指定します。
	 */
	public void setDeviceSetting(int iId, Object objValue) {
		// ID 10 expects a Boolean; any other type throws ClassCastException and null throws
		// NullPointerException. Every other ID is passed to the base class unchanged.
		switch (iId) {
			// ピーラー関連機能のサポートフラグ。
			case 10:
				// 値を保存
				m_bPeelerFunction = ((Boolean)objValue).booleanValue();

				// 他のデータの更新
				updateDLEEOTSupport();
				break;
			default:
				super.setDeviceSetting(iId, objValue);
		}
	}

	/**
	 * ユーザ設定のレシート用紙サイズの情報を返します。<br>
	 * （基底クラスからオーバーライドされます。）
	 *<p>
	 * レイアウト設定が有効な場合は、レイアウト設定の幅を変換して上位16ビットに加えます。<br>
	 * 
	 * @return ユーザ設定のレシート用紙のサイズ
	 */
	public int getReceiptPaperSize() {
		// 基底のプリンタ状態から取得
		int iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();

		// A width is added only when a layout was parsed and kept and one of the two layout
		// functions (256 or 512) is flagged. The converted width of layout entry 5 is shifted into
		// the upper 16 bits and ORed, so the low bits keep the stored size; e.g. stored 8000 and
		// converted width W give (W << 16) | 8000.
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// レイアウト設定が有効な場合に幅を付加
		if (m_aiLayoutSettings != null
			&& (m_objDeviceInfo.checkOtherFunction(256) || m_objDeviceInfo
				.checkOtherFunction(512))) {
			// インデックス5の値を変換して上位16ビットに設定
			iRecPaperSize |= UnitConversion.convertDotToMap(m_aiLayoutSettings[5], 4,
				203) << 16;
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		return iRecPaperSize;

	}

	/**
	 * デバイスに固有の情報を取得します。
	 * 
	 * @param iId
	 *            デバイスから情報を取得するかを示す ID。
	 *            <li>10 ピーラー関連機能のサポートフラグ</li>
	 * @return 指定された ID に対し、デバイスから取得した状態を返します。
	 */
	public Object getDeviceSetting(int iId) {
		// ID 10 returns a new Boolean wrapping the peeler flag; other IDs delegate, so the result
		// is null only when the base returns null.
		Object objRet = null;

		switch (iId) {
			// ピーラー関連機能のサポートフラグを取得
			case 10:
				objRet = new Boolean(m_bPeelerFunction);
				break;
			default:
				objRet = super.getDeviceSetting(iId);
		}

		return objRet;
	}

	/**
	 * DLE,EOTコマンドサポート情報を更新する
	 * 
	 */
	protected void updateDLEEOTSupport() {
		// Rebuilds the list rather than appending to it, so repeated calls with the same flag give
		// the same list; the peeler case adds a fifth, two-byte entry.
		if (m_bPeelerFunction) {

			m_abyDLEEOTSupportFunction = new byte[][] { { 0x01 }, { 0x02 }, { 0x03 }, { 0x04 }, { 0x08, 0x03 } };
		} else {
			m_abyDLEEOTSupportFunction = new byte[][] { { 0x01 }, { 0x02 }, { 0x03 }, { 0x04 } };
		}

	}

	/**
	 * プリンタのEPSON Firmwareの確認及び対応していないデバイスの場合には例外を投げる。 GS I 1による情報取得を行う。
	 * 
	 * @return true 成功の場合
	 * @exception JposException
	 *                対応していないデバイスの場合などに出力する例外
	 */
	protected boolean checkEPSONDevice() throws JposException {
		// 基底クラスの処理呼び出し
		if (!super.checkEPSONDevice()) {
			// When the base check fails, the family-specific query is skipped and the peeler flag
			// is left unchanged.
			return false;
		}
		// GS I #1をプリンタに送信(機能のアナライズ)
		byte[] abyCommand = { 0x1D, 0x49, 0x01 };
		byte[] abyResponse = null;
		TraceWriter.println("m_objResponse.get()@"
			+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		// Send and wait run under the response object's lock, and the wait mode is set before
		// outputData, so a reply that arrives immediately is already expected.
		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				// レスポンスモードをセットする。
				m_objResponse.setWaitResponseMode(5);
				// コマンドを送信する。
				outputData(abyCommand, true);
				// I レスポンスを待つ
				abyResponse = m_objResponse.waitResponse(5, m_lTimeout);
			} catch (JposException jpose) {
				// On a send or wait failure the wait mode is cleared before rethrowing, so the
				// response object is not left expecting this reply.
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@"
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jpose;
			}
			// レスポンスのチェック
			if (abyResponse == null || abyResponse.length < 1) {
				TraceWriter.println("m_objResponse.get()@"
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}
			// レスポンス解析及びプリンタ機能設定
			analyzePrinterFunction(1, abyResponse);
		}
		TraceWriter.println("m_objResponse.get()@"
			+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		// Device 77 returns the strict check's result and keeps its current peeler flag; every
		// other device clears the flag here, so the later steps of initializeCommon start from
		// false.
		if (m_objDeviceInfo.getDeviceID() == 77) {
			// デバイスID 77 の場合は厳密なデバイスチェックを行う
			return checkDeviceStrict();

		}
		m_bPeelerFunction = false;
		return true;
	}

	/**
	 * プリンタの機能の確認を行う。
	 * 
	 * @exception JposException
	 */
	protected void checkPrinterFunction() throws JposException {

		// Runs the base analysis first, so any function flags it sets, including the gate flag
		// tested below, are visible to the checks that follow.
		super.checkPrinterFunction();

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// プリンター機能を取得するコマンドが有効な場合。
		if (m_objDeviceInfo.checkOtherFunction(Integer.MIN_VALUE)) {
			// GS ( E - レイアウト設定の送受信
			byte[] abyCommand = { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x32, 0x00 };
			byte[] abyResponse = null;
			TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				// レイアウト設定
				abyCommand[6] = 0x50;
				try {
					// レスポンスモードをセットする。
					m_objResponse.setWaitResponseMode(7);
					// コマンドを送信する。
					outputData(abyCommand, true);
					// GS ( E レスポンスを待つ
					abyResponse = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jpose) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jpose;
				}
				// レスポンスのチェック
				if (abyResponse == null || abyResponse.length < 15) {
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					// A missing reply, or one shorter than 15 bytes, is reported as a timeout, not
					// as a parse failure.
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}

				// レスポンスを区切り文字(0x1F)で分割して解析
				String sLayout = new String(abyResponse, 5, abyResponse.length - 6);
				// StringTokenizer skips empty fields between consecutive 0x1F separators, so
				// countTokens gives the number of non-empty fields and the loop below fills
				// exactly that many slots.
				StringTokenizer sLayoutTokenizer = new StringTokenizer(sLayout, "\u001f");
				// スプリットの数に合わせて配列を用意する。
				m_aiLayoutSettings = new int[sLayoutTokenizer.countTokens()];
				int iCount = 0;
				// 先頭の値
				String sLayoutValue = sLayoutTokenizer.nextToken().trim();
				// The first field is parsed outside the loop and decides the function flags below.
				m_aiLayoutSettings[iCount] = Integer.parseInt(sLayoutValue);
				iCount++;
				while (sLayoutTokenizer.hasMoreTokens()) {
					try {
						sLayoutValue = sLayoutTokenizer.nextToken().trim();
						// A field that trims to empty, being only whitespace, is stored as 0; a
						// non-numeric later field becomes a JposException that wraps the parse
						// error.
						if (sLayoutValue.length() == 0) {
							m_aiLayoutSettings[iCount] = 0;
						} else {
							m_aiLayoutSettings[iCount] = Integer.parseInt(sLayoutValue);
						}
						iCount++;
					} catch (Exception ex) {
						// 値によっては対応外デバイス。
						TraceWriter.println("m_objResponse.get()@"
							+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
					}
				}
				// レイアウト設定の先頭の値から機能を変更
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// Fields are parsed as decimal, so the cases match 49 (0x31), 64 (0x40) and 65
				// (0x41); e.g. a first field of 65 adds both 256 and 512, and any other value adds
				// nothing.
				switch (m_aiLayoutSettings[0]) {
					case 0x31:
						m_objDeviceInfo.addOtherFunction(512);
						break;
					case 0x40:
						m_objDeviceInfo.addOtherFunction(256);
						break;
					case 0x41:
						m_objDeviceInfo.addOtherFunction(256);
						m_objDeviceInfo.addOtherFunction(512);
						break;
					default:
						break;
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

				// If neither layout flag is set by now, whether by this switch or earlier, the
				// parsed layout is dropped, so getReceiptPaperSize returns the stored size
				// unchanged.
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// どちらの機能もない場合
				if (!m_objDeviceInfo.checkOtherFunction(256)
					&& !m_objDeviceInfo.checkOtherFunction(512)) {
					// レイアウト設定の破棄
					m_aiLayoutSettings = null;
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			}
			TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

			// ピーラーの判定
			if (m_objDeviceInfo.getDeviceID() == 77) {
				// ピーラーの状態を取得するコマンド
				byte[] aby2BytesCommand = { 0x1D, 0x49, (byte) 0x21 };
				// Device 77 only: a second query reads peeler presence. Replies under 6 bytes
				// count as a timeout, and bit 0 of reply byte 4 marks a peeler.
				byte[] abyPResponse = null;
				TraceWriter.println("m_objResponse.get()@"
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
				synchronized (m_objResponse.getSynchronizedObject()) {
					try {
						// レスポンスモードをセットする。
						m_objResponse.setWaitResponseMode(6);
						// コマンドを送信する。
						outputData(aby2BytesCommand, true);
						// レスポンスを待つ
						abyPResponse = m_objResponse.waitResponse(6, m_lTimeout);
					} catch (JposException jpose) {
						m_objResponse.resetWaitResponseMode();
						TraceWriter.println("m_objResponse.get()@"
							+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw jpose;
					}
					// レスポンスのチェック
					if (abyPResponse == null || abyPResponse.length < 6) {
						TraceWriter.println("m_objResponse.get()@"
							+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
							"Could not complete processing within the given amount of time.");
					}
					// 先頭ビットが1ならピーラーあり
					if ((abyPResponse[4] & 0x01) == 0x01) {
						TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
							2);
						// A present peeler adds function 1024, sets the flag and rebuilds the DLE
						// EOT list at once so it includes the peeler entry.
						m_objDeviceInfo.addOtherFunction(1024);
						TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
							2);
						m_bPeelerFunction = true;
						updateDLEEOTSupport();
					}
				}
				TraceWriter.println("m_objResponse.get()@"
					+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

				// The rest of this block runs for device 77 whether or not a peeler was found: the
				// supported memory-switch numbers become 1, 7 and 8 instead of 1, 2 and 8, and
				// four more switch cells get defaults.
				m_abyMemSWSupportNo = null;

				m_abyMemSWSupportNo = new byte[] { 0x01, 0x07, 0x08 };
				m_abyMemorySwitch[6][0] = 0x30;
				m_abyMemorySwitch[7][7] = 0x30;
				m_abyMemorySwitch[7][6] = 0x30;
				m_abyMemorySwitch[7][5] = 0x30;

				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// checkMemorySwitch adds this flag back only for device 64, so device 77 ends this
				// step without it.
				m_objDeviceInfo.removeOtherFunction(4096);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// ASB の設定をピーラー対応のものへ
				try {
					TraceWriter
						.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
							+ " - in", 2);
					// The autocutter status is mapped to 0, and the label bits take 0x1 and 0x4.
					// If a setter rejects its value, the exception is only traced and the setters
					// after it are skipped.
					m_PrinterStateCapStruct.setASB_Autocutter(0);
					m_PrinterStateCapStruct.setASB_LabelRemoval(0x00000001);
					m_PrinterStateCapStruct.setASB_LabelPeeler(0x00000004);

					TraceWriter
						.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
							+ " - out", 2);
				} catch (IllegalParameterException ex) {
					TraceWriter
						.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
							+ " - out", 2);
				}

			}

		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/**
	 * カレントプリンタの状態のチェックを行う。
	 * 
	 * @exception JposException
	 */
	protected void checkUserSetting() throws JposException {
		// GS ( E -ユーザ設定の送受信
		byte[] abyCommand = { 0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00 };
		// One command buffer serves both queries below; only byte 6 changes between them.
		byte[] abyResponse = null;

		// ユーザ設定のレシート用紙サイズを取得していない場合
		if (m_objDeviceInfo.getDeviceRecPaperSize() == 0) {
			// The paper query runs only while the stored size is still 0, the value
			// initializeObject sets, so a size that has been fetched is not requested again.
			TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				// ユーザ設定確認コマンドの設定
				abyCommand[6] = 0x75;
				try {
					// レスポンスモードをセットする。
					m_objResponse.setWaitResponseMode(7);
					// コマンドを送信する。
					outputData(abyCommand, true);
					// GS ( E レスポンスを待つ
					abyResponse = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jpose) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jpose;
				}
				// レスポンスのチェック
				if (abyResponse == null) {
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				// レスポンスからカレントの用紙サイズ値を取得
				int iRecPaperSize = Integer.parseInt(new String(abyResponse, 6, (abyResponse.length - 7))) * 100;

				// The size just parsed comes from reply bytes at index 6 up to, but not including,
				// the last byte, read as decimal and scaled by 100; e.g. digits 58 give 5800,
				// which createOtherUserSettingCommand divides back to 58.
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// ユーザ設定の保持
				m_objDeviceInfo.setDeviceRecPaperSize(iRecPaperSize);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}

		// ユーザ設定の印字カラーを取得していない場合
		if (m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE) {
			// Integer.MIN_VALUE marks a color not yet read. Color starts at 1 and gains bit 2 when
			// reply byte 6 is 0x32, giving 3; any other byte leaves 1.
			TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
			synchronized (m_objResponse.getSynchronizedObject()) {
				// ユーザ設定確認コマンドの設定
				abyCommand[6] = 0x74;
				try {
					// レスポンスモードをセットする。
					m_objResponse.setWaitResponseMode(7);
					// コマンドを送信する。
					outputData(abyCommand, true);
					// GS ( E レスポンスを待つ
					abyResponse = m_objResponse.waitResponse(7, m_lTimeout);
				} catch (JposException jpose) {
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw jpose;
				}
				// レスポンスのチェック
				if (abyResponse == null) {
					// A missing color reply is reported as a failure, while a missing paper reply
					// above is reported as a timeout.
					TraceWriter.println("m_objResponse.get()@"
						+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_FAILURE, "PrinterFunction Send");
				}
				// レスポンスからカレントのユーザ設定の印字カラーを取得
				int iPrnColor = 1;

				// ２色印字のサポート状態
				if (abyResponse[6] == 0x32) {
					// ２色目を追加
					iPrnColor |= 2;
				}

				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// ユーザ設定の保持
				m_objDeviceInfo.setDeviceColorSetting(iPrnColor);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
			TraceWriter.println("m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		}

	} // End of checkUserSetting()

	/**
	 * Eコマンドによるプリンタ設定方法を決定する。
	 * 
	 * @exception JposException
	 */
	protected void decidePrinterSetting() throws JposException {

		// A value of -1 means keep what the device reported; any other initialize setting
		// overwrites the stored paper size or color, e.g. a configured 5800 replaces a device
		// value of 8000.
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// ユーザ指定(-1以外)の場合はユーザ設定を優先
		// レシートの用紙サイズ
		if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
			// 上書き
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
		}
		// 印字データのカラー設定
		if (m_objInitializeSetting.getColorSetting() != -1) {
			// 上書き
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
		}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

	}

	/**
	 * プリンター設定(ユーザ設定)を更新する。<br>
	 * この機種では何も行わない。
	 * 
	 * @exception JposException
	 */
	protected void updateFactorySetting() throws JposException {
	}

	/*
	 * メモリスイッチのコマンドを作成する。
	 * 
	 * @return 作成したバイト配列
	 */
	protected byte[] createMemorySwitchCommand() throws JposException {

		// デフォルトメモリスイッチ設定が1の場合の固定設定
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
			// Under fixed default 1, whole rows are replaced before the base builds the command:
			// device 77 gets rows 0, 6 and 7, and other devices get rows 0, 1 and 7.
			m_abyMemorySwitch[0] = new byte[] { 0x32, 0x32, 0x32, 0x30, 0x30, 0x30, 0x30, 0x30 };
			if (m_objDeviceInfo.getDeviceID() == 77) {
				m_abyMemorySwitch[6] = new byte[] { 0x30, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32 };
				m_abyMemorySwitch[7] = new byte[] { 0x31, 0x32, 0x30, 0x30, 0x30, 0x30, 0x31, 0x30 };
			} else {
				m_abyMemorySwitch[1] = new byte[] { 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x31, 0x32 };
				m_abyMemorySwitch[7] = new byte[] { 0x30, 0x32, 0x31, 0x31, 0x31, 0x31, 0x31, 0x32 };
			}
		}

		byte[] abyCommand;

		abyCommand = super.createMemorySwitchCommand();

		// 固定設定でコマンドが作成されない場合はエラー。
		if (m_objInitializeSetting.getDefaultMemSwitch() == 1 && abyCommand.length == 0) {
			// Under the fixed default, an empty base command means the setting cannot be applied,
			// so this throws; under other defaults an empty array is returned as it is.
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
		}

		return abyCommand;

	}

	/*
	 * メモリスイッチ以外の設定コマンドを作成する。
	 * 
	 * @return 作成したバイト配列
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException {

		// Each part stays zero-length unless its configured value is not -1 and differs from the
		// device's value, so the result is empty, one 9-byte command, or both at 18 bytes.
		ByteArrayOutputStream aoBuff = new ByteArrayOutputStream();
		byte[] abyPaper = new byte[0];
		byte[] abyColor = new byte[0];

		// ユーザー設定のレシート用紙サイズの設定(-1は無視)
		if (m_objDeviceInfo.getDeviceRecPaperSize() != m_objInitializeSetting.getReceiptPaperSize()
			&& m_objInitializeSetting.getReceiptPaperSize() != -1) {
			abyPaper = new byte[] { 0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00 };
			abyPaper[6] = 0x75;
			// Byte 7 carries the size divided by 100, e.g. 5800 becomes 58; integer division drops
			// any remainder.
			abyPaper[7] = (byte)(m_objInitializeSetting.getReceiptPaperSize() / 100);
		}

		// ユーザー設定のカラーの設定
		if (m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting()
				&& m_objInitializeSetting.getColorSetting() != -1) {		// Ignore when -1 (ignore)
			abyColor = new byte[] { 0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00 };
			abyColor[6] = 0x74;
			// Byte 8 stays 0 unless bit 2 of the color setting is set; e.g. a setting of 3 gives
			// 0x01 and a setting of 1 gives 0x00.
			abyColor[7] = 0x01;
			// ２色印字が指定されていれば
			if ((m_objInitializeSetting.getColorSetting() & 2) == 2) {
				abyColor[8] = 0x01;
			}
		}
		// バッファに格納。エラーは無視
		try {
			// ByteArrayOutputStream writes to memory and does not throw IOException; the empty
			// catch satisfies the checked exception that OutputStream.write declares.
			aoBuff.write(abyPaper);
			aoBuff.write(abyColor);
		} catch (IOException ioe) {
		}

		return aoBuff.toByteArray();
	}

	/**
	 * メモリスイッチの値から、各メモリスイッチをチェックする。
	 * （基底クラスからオーバーライドされます。）
	 * 
	 * @exception JposException
	 */
	protected void checkMemorySwitch() throws JposException {

		super.checkMemorySwitch();

		// Device 64 only: masking row 1, column 6 with 0x31 and comparing to 0x31 requires all
		// three bits, so 0x31 and 0x33 pass and 0x30 does not.
		if (m_objDeviceInfo.getDeviceID() == 64) {
			// メモリスイッチ2の7番目の値を確認
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			if ((m_objDeviceInfo.getMemorySwitch()[1][6] & 0x31) == 0x31) {
				m_objDeviceInfo.addOtherFunction(4096);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/**
	 * 取得したリアルタイムステータスをASBレスポンス形式に変換します。<br> （基底クラスからオーバーライドされます。）
	 * 
	 * @param iStatusCommand
	 *            リアルタイムコマンド。
	 * @param iStatusNo
	 *            ステータス番号。
	 * @param abyStatus
	 *            ステータス情報。
	 */
	protected void convRealtimeStatusToASB(int iStatusCommand, int iStatusNo, byte abyStatus) {
		// Each mapped status bit either sets or clears its ASB bit, so m_iASB follows the latest
		// status byte instead of accumulating, and unlisted ASB bits keep their old values. For
		// command 1 with a peeler, the base conversion is skipped entirely; e.g. status 0x24 sets
		// 0x04000000 and 0x00010000 and clears 0x08000000 and 0x00020000.
		switch (iStatusCommand) {
			case 1:
				// ピーラー機能がある場合は独自に変換
				if (m_bPeelerFunction) {
					if ((abyStatus & 0x04) != 0) {
						m_iASB |= 0x04000000;
					} else {
						m_iASB &= ~0x04000000;
					}

					if ((abyStatus & 0x08) != 0) {
						m_iASB |= 0x08000000;
					} else {
						m_iASB &= ~0x08000000;
					}

					if ((abyStatus & 0x20) != 0) {
						m_iASB |= 0x00010000;
					} else {
						m_iASB &= ~0x00010000;
					}

					if ((abyStatus & 0x40) != 0) {
						m_iASB |= 0x00020000;
					} else {
						m_iASB &= ~0x00020000;
					}
					break;
				}
				super.convRealtimeStatusToASB(iStatusCommand, iStatusNo, abyStatus);
				break;
			case 8:
				// Command 8 is handled here for every device: status bit 0x04 drives ASB bit 0x1
				// and status bit 0x20 drives 0x4, the same values checkPrinterFunction gives label
				// removal and label peeler for device 77.
				if ((abyStatus & 0x04) == 0x04) {
					m_iASB |= 0x00000001;
				} else {
					m_iASB &= ~0x00000001;
				}

				if ((abyStatus & 0x20) == 0x20) {
					m_iASB |= 0x00000004;
				} else {
					m_iASB &= ~0x00000004;
				}
				break;
			default:
				// Other commands, and command 1 without a peeler, use the base conversion.
				super.convRealtimeStatusToASB(iStatusCommand, iStatusNo, abyStatus);
		}
	}

	/**
	 * ASBに関する初期情報を設定します。<br>
	 * （基底クラスからオーバーライドされます。）
	 */
	protected void initializeASBInformation() {
		// All mappings share one try block, so a rejected value is only traced and every mapping
		// after it is left unset.
		try {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);
			m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);
			m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);

			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);

			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		} catch (IllegalParameterException ex) {
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}

	}
}
