/*
 * Printer output that detects print completion with one fixed status-request command instead of
 * per-job IDs. Whenever the response analyzer reports a reply, every job transmitted so far counts
 * as printed. A state response either marks those jobs failed or triggers a station error check.
 * waitEndOfPrint blocks on the printed lock until one of these counters reaches the job's ID or
 * the timeout runs out.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

import jpos.JposException;

/**
 *<p>プリンタへの出力処理クラス(GSR対応)
 */
public class OutputToPrinterForGSR
	extends CommonOutputToPrinter
	implements BaseOutputResponse {

	/************************************************************************/
	/*                                                                      */
	/* BaseOutputToPrinter override                                         */
	/*                                                                      */
	/************************************************************************/

	/**
	 *<p>Connect.
	 */
	public void open(BasePortControl port, BaseAccessToService service, BasePrinterResponseAnalyzer responseAnalyzer) {
		super.open(port, service);

		if (responseAnalyzer != null) {
			// Each open replaces any earlier analyzer and registers this object to receive its
			// responses; close unregisters it before the base close runs.
			m_ResponseAnalyzer = responseAnalyzer;
			m_ResponseAnalyzer.setOutputResponse(this);
		}
	}

	/**
	 *<p>Disconnect.
	 */
	public void close() {
		if (m_ResponseAnalyzer != null) {
			m_ResponseAnalyzer.setOutputResponse(null);
			m_ResponseAnalyzer = null;
		}
		super.close();
	}

	/************************************************************************/
	/*                                                                      */
	/* common protected                                                     */
	/*                                                                      */
	/************************************************************************/

	/**
	 *<p>Return the command of the Transmission end response (GSR).
	 */
	protected byte[] getResponseCommand(int iTransmitID) {
		// The ID argument is not encoded: every call returns the same three bytes, which is why
		// notifyID cannot tell jobs apart.
		byte[] abyRet = new byte[3];

		abyRet[0] = 0x1d;
		abyRet[1] = 0x72;
		abyRet[2] = 0x01;

		return abyRet;
	}

	/**
	 *<p>Wait until the printing ends.
	 */
	protected boolean waitEndOfPrint(int iTransmitID, long lTimeout) {
		long lSleepTime = lTimeout;
		long lStartTime = System.currentTimeMillis();

		synchronized (m_objLockPrinted) {
			// The loop stops on timeout, when the job is printed, or when an error has been
			// recorded for it. Example: a 1000 ms timeout woken after 400 ms waits again for the
			// remaining 600 ms.
			while((lSleepTime > 0) && (m_iLastPrintedID < iTransmitID) &&
					(m_iLastErrorID < iTransmitID)) {
				try {
					m_objLockPrinted.wait(lSleepTime);
				} catch (InterruptedException e) {
				}
				lSleepTime = lTimeout - (System.currentTimeMillis() - lStartTime);
				if (lSleepTime <= 0) {
					break;
				}
			}
			// Returns false both on timeout and when the loop ended because of a recorded error.
			if (m_iLastPrintedID >= iTransmitID) {
				return true;
			} else {
				return false;
			}
		}
	}

	/************************************************************************/
	/*                                                                      */
	/* BaseOutputResponse                                                   */
	/*                                                                      */
	/************************************************************************/

	/**
	 *<p>Receive notification of the response to the ID.
	 */
	public void notifyID(int iID) {
		synchronized (m_objLockPrinted) {
			// Uses the last transmitted ID rather than iID, so a single reply completes every job
			// sent so far.
			m_iLastPrintedID = m_iLastTransmitID;

			m_objLockPrinted.notify();
		}
	}

	/**
	 *<p>状態応答およびタイムアウト時に呼び出されるメソッド
	 */
	public void notifyStateResponse(int iStateType) {
		synchronized (m_objLockPrinted) {
			synchronized (m_objLockTransmitted) {
				// Locks are nested printed then transmitted, the same order the ProcessID variant
				// uses. State type 1 marks all sent jobs as failed and records them as the last
				// power-on ID, waking a waiter on each lock. Other types run checkError on the
				// current stations and record a failure only if it throws.
				if (iStateType == 1) {
					m_iLastErrorID = m_iLastTransmitID;
					m_iLastPowerONID = m_iLastTransmitID;
					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();
				} else {
					try {
						if (m_aiStationIndex != null) {
							checkError(m_aiStationIndex);
						}
					} catch (JposException ex) {
						m_iLastErrorID = m_iLastTransmitID;
						m_objLockTransmitted.notify();
						m_objLockPrinted.notify();
					}
				}
			}
		}
	}
}
