/*
 * Initializes a multi-font T88VII by replacing the reset step: it sends the init command (first
 * time only) plus the device select and UTF-8 enable commands, reads the printer status, then asks
 * for the serial number. A 12-byte serial reply goes to analyzePrinterFunction with code 0x44, and
 * that code reaches the base class through the default branch; otherwise getRealtimeStatus is
 * called.
 */
package jp.co.calvanor.upos.T88VII.pntr.init;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/** マルチフォント対応 T88VII の初期化。<br>
 * T88VIIの基本初期化処理を継承し、<br>
 * UTF-8モードを有効にしてからプリンタ共通の初期化を行う。<br>
 */
public class T88VII_MltFont_Initialization
	extends T88VII_Initialization {

	/**
	 * These fields hide the parent's fields of the same names; the methods inherited from
	 * T88VII_Initialization read and write the parent's own fields.
	 */
	boolean				m_bFlag = true;
	protected int		m_iSetPowerReporting = -1;

	/**
	 * Setting this to null drops both the device select command and the UTF-8 enable command from
	 * the reset sequence.
	 */
	protected byte[] m_abyUTF8EnabeldCommand = {0x1c,0x28,0x43,0x02,0x00,0x30,0x02};

	/** コマンドの初期化と基本情報の通知処理。<br>
	 * UTF-8モードの有効化コマンドを送信する。<br>
	 *
	 * @exception JposException ステータス処理にてエラーが起こったときに通知する。<br>
	 */
	protected void resetAndGetSerialNo() throws JposException {
		// Errors while building or sending the reset commands are swallowed, so the status read
		// and the serial request still run.
		byte[] abyCommand = null;

		// コマンド初期化処理(Initコマンド送信 ＋ UTF-8有効化コマンド送信)
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			if (m_bFirstInitialize) {
				// 初回のみ初期化コマンドを設定
				os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
			}

			if (m_abyUTF8EnabeldCommand != null) {
				// デバイス選択コマンドを設定
				os.write(m_abySelectDeviceCommand, 0, m_abySelectDeviceCommand.length);

				// UTF-8有効化コマンドを設定
				os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
			}

			abyCommand = os.toByteArray();
			os.close();
		}
		catch (Exception e) { }

		// コマンド送信とステータス取得
		try {
			//コマンド送信
			outputData(abyCommand, false);
		}
		catch (Exception e) { }

		// プリンタステータス取得
		getPrinterStatus(false);

		try {
			// シリアルナンバー要求
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			abyCommand = new byte[] {0x1d, 0x49, 0x44};		// GS I n(44H) SerialNo取得

			os.write(abyCommand, 0, abyCommand.length);
			abyCommand = os.toByteArray();
			os.close();
		}
		catch (Exception e) { }

		boolean bError = false;
		byte[] abyResponseData = null;
		// シリアルナンバー要求コマンド送信
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(8);
				outputData(abyCommand, true);
				abyResponseData = m_objResponse.waitResponse(8, m_lTimeout);
			}
			catch (JposException ex) {
				m_objResponse.resetWaitResponseMode();
				bError = true;
			}

			// 確認
			if (!bError && (abyResponseData != null) && (abyResponseData.length != 12)) {
				m_objResponse.resetWaitResponseMode();
				bError = true;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		if (!bError && abyResponseData != null) {
			analyzePrinterFunction(0x44, abyResponseData);	// GS I n(44H)
		}
		else {
			getRealtimeStatus();
		}
	}
}
