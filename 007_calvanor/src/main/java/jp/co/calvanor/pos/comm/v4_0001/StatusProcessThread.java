/*
 * Runs one status pass per thread interval, taken from the status interval setting. Each pass
 * reads the power status and fires a power event only when it differs from the last status that
 * was reported. While that status is 4, it retries portReconnect. It then fires a port event for
 * any nonzero port error bits.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.CommPowerEvent;

/**
 * スレッド処理クラスです。<br>
 *
 * <p>
 * クライアントにポートの状態を通知するスレッドクラスです。
 * </p>
 */
public class StatusProcessThread
	extends PortProcessThread {

	/** 現在のオフラインステータス。 */
	protected int m_iCurrentPowerStatus = -1;

	/**
	 * スレッド初期化処理。<br>
	 *
	 * <p>
	 * スレッド実行タイプ初期化処理です。<br>
	 * 初期化構造体からスレッド実行間隔を抽出します。
	 * </p>
	 */
	protected void initializeThread() {

		// ステータスチェックインターバルを設定。
		m_iThreadInterval = m_objPortInitStruct.getStatusThreadInterval();
	}

	/**
	 * スレッド処理。<br>
	 *
	 * <p>
	 * スレッド実行タイプ処理本体です。
	 * </p>
	 * <ol>
	 * 	<li>電源状態取得
	 * 	<li>ポートエラー状態取得
	 * 	<br>
	 * 	Serial特有の状態として考えられているのは、<br>
	 * 	受信エラーやオーバーラン等がある。<br>
	 * </ol>
	 */
	protected void threadProcess() {

		// 変数設定。
		int iCurrentPowerStatus = 0;
		int iCurrentPortStatus = 0;

		// 現在のポートの状態を取得。
		try {
			iCurrentPowerStatus = m_objBasePortIO.checkPowerStatus();
		} catch (CommControlException cce) {
			// Only error code 20 with exactly this message is turned into status 4. Any other
			// failure leaves the status at 0.
			if (cce.getErrorCode() == 20
				&&	cce.getMessage().equals("Enpc response was incorrect.")) {
				iCurrentPowerStatus = 4;
			}
		}

		if (m_iCurrentPowerStatus != iCurrentPowerStatus) {
			// 前回と異なるオフライン状態の場合。
			CommPowerEvent objCommPowerEvent;
			objCommPowerEvent = new CommPowerEvent(iCurrentPowerStatus,
												m_objBasePortControl);
			// On a failed fire, the stored status stays unchanged and the pass ends early,
			// skipping reconnect and the port check. The same change is then fired again on the
			// next pass.
			if (!(fireEventsForCallback(
					4, objCommPowerEvent))) {
				// イベント発行に失敗した場合。
				// 次回オフラインイベント発行されるまで待つ。
				return;
			}
			m_iCurrentPowerStatus = iCurrentPowerStatus;
		}

		// 電源状態が無効の場合は再接続を実施する
		if(m_iCurrentPowerStatus == 4) {
			// Retries every 50 ms until a reconnect succeeds or the thread is stopped or
			// suspended.
			while(!(m_bStopThread) && !(m_bSuspend)) {

				try {
					m_objBasePortIO.portReconnect();
					break;
				} catch (CommControlException cce) {
					// 再接続に失敗した場合は待機して再試行する。
					try {
						sleep(50);
					} catch (InterruptedException ie) {
						// 何もしない。
					}
				}
			}
		}

		// 現在のポートの状態を取得。
		try {
			// With SerialIO, this read also clears the collected framing (1), overrun (2) and
			// parity (4) bits, so each error is reported once.
			iCurrentPortStatus = m_objBasePortIO.checkPortStatus();
		} catch (CommControlException cce) {
			// 例外は無視して処理を続行する。
		}

		// ポートの状態を通知。
		if (iCurrentPortStatus != 0) {
			CommPortEvent objCommPortEvent;
			objCommPortEvent = new CommPortEvent(iCurrentPortStatus,
												m_objBasePortControl);

			fireEventsForCallback(
				3, objCommPortEvent);
		}
	}
}
