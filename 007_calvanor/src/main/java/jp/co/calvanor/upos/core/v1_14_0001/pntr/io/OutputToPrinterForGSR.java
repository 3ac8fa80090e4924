/*
 * Sends print data through CommonOutputToPrinter and confirms printing from printer responses.
 * open registers the instance with the response analyzer, which calls notifyID when a completion
 * response arrives and notifyStateResponse on state changes. waitEndOfPrint blocks on
 * m_objLockPrinted until the last printed ID or the last error ID reaches the transmit ID, or
 * until time runs out. Only the printed ID counts as success. close unregisters from the analyzer
 * before the base class closes.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * GS rコマンドによる印刷実行待ち合わせをする印刷送出処理
 *
 */
public class OutputToPrinterForGSR extends CommonOutputToPrinter implements BaseOutputResponse {

	public OutputToPrinterForGSR () {
	}

	/**
	 * With a null analyzer, no analyzer is told to call this instance back, so neither notify
	 * method here is driven by responses.
	 */
	@Override
	public void open(BasePortControl port, BaseAccessToService service
					, BasePrinterResponseAnalyzer responseAnalyzer) {

		super.open(port, service);

		if (responseAnalyzer != null) {

			//---レスポンス受信クラスをセット
			m_ResponseAnalyzer = responseAnalyzer;
			//---レスポンスの通知先を本クラスにする
			m_ResponseAnalyzer.setOutputResponse(this);
		}
	}

	/**
	 * Unregistering first stops the analyzer from calling back into this object once it is closed.
	 */
	@Override
	public void close() {

		if (m_ResponseAnalyzer != null) {

			//---利用を終了する
			m_ResponseAnalyzer.setOutputResponse(null);
			m_ResponseAnalyzer = null;
		}
		super.close();
	}


	/**
	 * ＧＳ　ｒ コマンドを返す。
	 *
	 * @param iTransmitID 送信ID（未使用）
	 * @return byte[] ＧＳ　ｒ コマンド
	 */
	@Override
	protected byte [] getResponseCommand(int iTransmitID) {

		return new byte[]{0x1D, 0x72, 0x01};
	}

	@Override
	protected boolean waitEndOfPrint(int iTransmitID, long lTimeout) {

		long lSleepTime = lTimeout;

		long lStartTime = System.currentTimeMillis();
		//---印刷終了を待ち合わせる
		TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in"
		, 2);
		synchronized (m_objLockPrinted) {

			// Waits until the ID is marked printed or failed, or time runs out. Example: lTimeout
			// 5000 with 1200 ms elapsed after a wake-up leaves 3800 ms for the next wait. An
			// lTimeout of 0 or less does not wait.
			while (	(lSleepTime > 0) && (m_iLastPrintedID < iTransmitID) &&
					(m_iLastErrorID < iTransmitID)		) {

				try {

					TraceWriter.println("m_objLockPrinted_W@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out"
					, 2);
					m_objLockPrinted.wait(lSleepTime);
					TraceWriter.println("m_objLockPrinted_W@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in"
					, 2);
				} catch (InterruptedException ex) {
					TraceWriter.println("m_objLockPrinted_W1@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in"
					, 2);
				}
				//---残り時間を計算
				lSleepTime = lTimeout - (System.currentTimeMillis() - lStartTime);
				if (lSleepTime <= 0) {

					//---タイムアウト発生
					break;
				}
			}

			// Success needs the printed ID; leaving the loop on the error ID or on a timeout
			// returns false. Example: waiting for ID 7 with printed ID 6, a power-on response sets
			// the error ID to 7 and this returns false.
			if (m_iLastPrintedID >= iTransmitID) {

				//---印刷を実行した場合
				TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out"
				, 2);
				return true;
			}
			TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out"
			, 2);
			return false;
		}
	}

	/**
	 * The argument is not used, and every ID sent so far is marked printed. Example: with last
	 * transmit ID 9, waits for 8 and 9 both succeed; notify wakes one waiter on the lock.
	 */
	@Override
	public void notifyID(int iID) {

		TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in"
		, 2);
		synchronized (m_objLockPrinted) {

			//---印刷完了通知のため、最終送信IDを印刷済みIDとする
			m_iLastPrintedID = m_iLastTransmitID;

			m_objLockPrinted.notify();
		}
		TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out"
		, 2);
	}


	/**
	 * Takes m_objLockPrinted and then m_objLockTransmitted, and releases waiters on both by
	 * raising m_iLastErrorID to the last transmit ID.
	 */
	@Override
	public void notifyStateResponse(int iStateType) {

		TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in"
		, 2);
		synchronized (m_objLockPrinted) {

			TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode()) + " - in"
			, 2);
			synchronized (m_objLockTransmitted) {

				// State type 1 records the power-on point and makes every outstanding wait end as
				// failed.
				if (iStateType == 1) {
					//---電源ON復帰の場合
					m_iLastErrorID = m_iLastTransmitID;
					m_iLastPowerONID = m_iLastTransmitID;
					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();
					TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out"
					, 2);
					TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode()) + " - out"
					, 2);
					return;
				}

				try {
					// For other state types, the waits are failed only when checkError throws for
					// the stations set. With no stations, or with no error, no ID changes.
					if (m_aiStationIndex != null) {
						//---ステーションが設定されている場合はエラーをチェックする
						checkError(m_aiStationIndex);
					}
				} catch (JposException ex) {

					//---Transmitter側のスレッドを解除
					m_iLastErrorID = m_iLastTransmitID;
					m_objLockTransmitted.notify();
					//---Printed側のスレッドも解除
					m_objLockPrinted.notify();
				}
			}
			TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode()) + " - out"
			, 2);
		}
		TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out"
		, 2);
	}
}
