/*
 * Applies the same print-confirmation logic as OutputToPrinterForGSR, built on
 * CommonOutputToPrinterAndEJ. The response analyzer passed to open calls back notifyID and
 * notifyStateResponse. These move m_iLastPrintedID or m_iLastErrorID up to m_iLastTransmitID and
 * wake threads blocked in waitEndOfPrint. A wait returns true only when the printed ID reaches its
 * transmit ID, and an error ID reaching it or a timeout gives false.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * GS rコマンドによる印刷実行待ち合わせをする印刷送出処理
 * （EJ対応）
 *
 */
public class OutputToPrinterForGSR_EJ extends CommonOutputToPrinterAndEJ implements BaseOutputResponse{

	public OutputToPrinterForGSR_EJ () {
	}

	@Override
	public void open(BasePortControl port, BaseAccessToService service
					, BasePrinterResponseAnalyzer responseAnalyzer) {

		super.open(port, service);

		// A null analyzer leaves the instance unregistered, so no analyzer calls notifyID or
		// notifyStateResponse on it.
		if (responseAnalyzer != null) {

			//---レスポンス受信クラスをセット
			m_ResponseAnalyzer = responseAnalyzer;
			//---レスポンスの通知先を本クラスにする
			m_ResponseAnalyzer.setOutputResponse(this);
		}
	}

	@Override
	public void close() {

		// Unregistering before super.close keeps the analyzer from calling back into this object
		// once it is closed.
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

			// The remaining time is recomputed after each wake-up. Example: lTimeout 3000 with
			// 2500 ms elapsed leaves a 500 ms wait, and 3100 ms elapsed ends the loop. A value of
			// 0 or less does not wait.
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

			// Example: transmit ID 4 with printed ID 4 returns true, while printed ID 3 with error
			// ID 4 returns false.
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
	 * iID is ignored, and one response marks every ID sent so far as printed. Example: last
	 * transmit ID 12 satisfies waits for 10 through 12.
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


	@Override
	public void notifyStateResponse(int iStateType) {

		TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in"
		, 2);
		// m_objLockTransmitted is taken inside m_objLockPrinted, in the same order as
		// OutputToPrinterForGSR.
		synchronized (m_objLockPrinted) {

			TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode()) + " - in"
			, 2);
			synchronized (m_objLockTransmitted) {

				// A type 1 state fails all outstanding waits on both locks at once and records
				// m_iLastPowerONID.
				if (iStateType == 1) {
					//---電源ON復帰の場合
					m_iLastErrorID = m_iLastTransmitID;
					m_iLastPowerONID = m_iLastTransmitID;
					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();
					return;
				}

				try {
					// With no stations set, or when checkError does not throw, this state response
					// changes no ID and wakes no one.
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
