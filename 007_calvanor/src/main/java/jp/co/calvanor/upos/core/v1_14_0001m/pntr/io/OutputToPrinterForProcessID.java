/*
 * Printer output that tracks completion per job. Each job's process ID is embedded in a
 * status-request command, and the response analyzer reports that ID back through notifyID.
 * Synchronous output waits in waitEndOfPrint until the printed or error ID reaches the job's ID;
 * asynchronous output skips that wait. State responses run station error checks, both for
 * transmitted jobs and for the stations a current waiter registered, and getError turns a failed
 * wait into a JposException.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

import jpos.JposConst;
import jpos.JposException;

public class OutputToPrinterForProcessID
	extends CommonOutputToPrinter
	implements BaseOutputToPrinterForID, BaseOutputResponse {

	/************************************************************************/
	/**
	 *<p>OutputResponseのインスタンス(OutputToPrinterにおけるリソース情報 = ID)
	 */
	/************************************************************************/
	protected BaseOutputResponse m_OutputResponse = null;

	/************************************************************************/
	/**
	 *<p>エラーをチェックするステーション
	 */
	/************************************************************************/
	protected int[] m_aiCheckErrorStationIndex = null;

	/************************************************************************/
	/**
	 *<p>非同期出力の実行による印刷
	 */
	boolean m_bAsyncOutput = false;

	/************************************************************************/
	/*                                                                      */
	/* BaseOutputToPrinterForID override                                    */
	/*                                                                      */
	/************************************************************************/

	/**
	 *<p>OutputResponseのインスタンスを返す。
	 */
	public BaseOutputResponse getOutputResponse() {
		return m_OutputResponse;
	}

	/************************************************************************/
	/*                                                                      */
	/* BaseOutputToPrinter override                                         */
	/*                                                                      */
	/************************************************************************/
	/**
	 *<p>各種オブジェクトを渡し、Connectionを行う。
	 */
	public void open(BasePortControl port, BaseAccessToService service, BasePrinterResponseAnalyzer responseAnalyzer) {
		super.open(port, service);

		// Only the first non-null analyzer is attached; a later open keeps it until close detaches
		// it.
		if (m_ResponseAnalyzer == null && responseAnalyzer != null) {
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
	/* CommonOutputToPrinter override                                       */
	/*                                                                      */
	/************************************************************************/

	/**
	 *<p>出力データを出力する（非同期出力、印刷完了は待たない）
	 */
	public synchronized void asyncOutputToPrinter(OutputDataStruct dataStruct) throws JposException {
		// While this flag is set, waitEndOfPrint(int, long) reports completion at once instead of
		// waiting for the print. Both output methods are synchronized, so the flag cannot change
		// during another call's output.
		m_bAsyncOutput = true;

		try {
			// 親クラスの出力メソッドをコール
			super.outputToPrinter(dataStruct);
		} catch (JposException ex) {
			// When the port's getCapPowerStatus returns 1, a NOHARDWARE error with extended code
			// 5008 is rethrown as code 108, extended 5009. The new exception carries the message
			// of the wrapped exception, which must be a PrinterStateException. Any other error is
			// rethrown unchanged.
			if(m_objPort.getCapPowerStatus() == 1) {
				if(ex.getErrorCode() == JposConst.JPOS_E_NOHARDWARE && ex.getErrorCodeExtended() == 5008) {
					int iErrroCode		= 108;
					int iExtendCode		= 5009;
					String strMessage	= ((PrinterStateException)ex.getOrigException()).getMessage();

					throw new JposException(iErrroCode, iExtendCode, strMessage);
				}
			}

			throw ex;
		}
	}
	/************************************************************************/
	/*                                                                      */
	/* BaseOutputToPrinter override                                         */
	/*                                                                      */
	/************************************************************************/
	/**
	 *<p>出力データの印刷完了を待つ
	 */
	public synchronized void outputToPrinter(OutputDataStruct dataStruct) throws JposException {
		// Clearing the flag lets waitEndOfPrint(int, long) wait on the stations in
		// m_aiStationIndex instead of returning at once.
		m_bAsyncOutput = false;

		try {
			// 親クラスの出力メソッドをコール
			super.outputToPrinter(dataStruct);
		} catch (JposException ex) {
			// Same error translation as the asynchronous path.
			if(m_objPort.getCapPowerStatus() == 1) {
				if(ex.getErrorCode() == JposConst.JPOS_E_NOHARDWARE && ex.getErrorCodeExtended() == 5008) {
					int iErrroCode		= 108;
					int iExtendCode		= 5009;
					String strMessage	= ((PrinterStateException)ex.getOrigException()).getMessage();

					throw new JposException(iErrroCode, iExtendCode, strMessage);
				}
			}

			throw ex;
		}
	}

	/************************************************************************/
	/*                                                                      */
	/* common protected                                                     */
	/*                                                                      */
	/************************************************************************/
	public void setOutputResponse(BaseOutputResponse outputResponse) {
		m_OutputResponse = outputResponse;
	}

	/************************************************************************/
	/*                                                                      */
	/* common protected                                                     */
	/*                                                                      */
	/************************************************************************/

	/**
	 *<p>プロセスIDを93進数で埋め込んだ応答要求コマンドを返す。
	 */
	protected byte[] getResponseCommand(int iProcessID) {

		// Builds the request with four ID digits in base 93, most significant first in bytes 7 to
		// 10. Each digit is added to 0x20, so every byte stays between 0x20 and 0x7C. Example: ID
		// 100 gives digits 0,0,1,7, so bytes 7 to 10 become 0x20, 0x20, 0x21, 0x27. IDs of 93^4
		// (74,805,201) or more wrap, since the top digit is taken modulo 93.
		byte[] abyRet = 	{
								0x1D, 0x28, 0x48,
								0x06, 0x00, 0x30, 0x30, 0x20, 0x20, 0x20, 0x20
							};

		int	iDigit0		= iProcessID % 93;
		int iDigit1		= iProcessID / 93 % 93;
		int iDigit2		= iProcessID / (93 * 93) % 93;
		int iDigit3		= iProcessID / (93 * 93 * 93) % 93;

		abyRet[10]		+= iDigit0;
		abyRet[ 9]		+= iDigit1;
		abyRet[ 8]		+= iDigit2;
		abyRet[ 7]		+= iDigit3;

		return abyRet;
	}

	/************************************************************************/
	/*                                                                      */
	/* BaseOutputToPrinterForID                                             */
	/*                                                                      */
	/************************************************************************/

	/**
	 *<p>IDに対するレスポンスを待つ。
	 */
	public boolean waitPrinted(int[] aiStationIndex, int iProcessID, long lTimeout) {
		// Waits on the caller's stations rather than m_aiStationIndex, and ignores the
		// asynchronous flag.
		return waitEndOfPrint(aiStationIndex, iProcessID, lTimeout);
	}

	/**
	 *<p>指定されたステーションのエラーを取得する。
	 */
	public JposException getError(int[] aiStationIndex) {

		JposException ex = null;
		try {
			// checkError throws on a station error; that exception is passed to recoverError and
			// returned as is.
			checkError(aiStationIndex);
		} catch (JposException ex2) {
			// ステーションの復帰処理を行う
			recoverError(ex2);
			ex = ex2;
		}

		if (ex == null) {
			// With no station error, the outcome depends on the last power-on ID. If a type 1
			// state response set it to the current transmit ID, the failure is reported as
			// 111/5009; otherwise it is reported as 111/1007.
			if (m_iLastPowerONID == m_iTransmitID) {
				ex = m_UPOSExceptionCreator.createJposException(111, 5009, "", null);
			} else {
				ex = m_UPOSExceptionCreator.createJposException(111, 1007, "It could not complete output within the specified period.", null);
			}
		}

		return ex;
	}

	/************************************************************************/
	/*                                                                      */
	/* common protected                                                     */
	/*                                                                      */
	/************************************************************************/
	/**
	 *<p>出力データの印刷完了を待つ
	 */
	protected boolean waitEndOfPrint(int iProcessID, long lTimeout) {

		// 非同期出力の場合は無条件に印字完了を返す
		if (m_bAsyncOutput) {
			// m_bAsyncOutput was set by asyncOutputToPrinter, so completion is reported without
			// waiting.
			return true;
		}

		// 非同期出力を用いない場合はPrinterIOの指定
		return waitEndOfPrint(m_aiStationIndex, iProcessID, lTimeout);
	}

	/**
	 *<p>出力データの印刷完了を待つ（同期出力)
	 */
	protected boolean waitEndOfPrint(int[] aiStationIndex, int iProcessID, long lTimeout) {
		long lSleepTime = lTimeout;
		long lStartTime = System.currentTimeMillis();

		synchronized(m_objLockPrinted) {

			// Publishes the stations under the lock so notifyStateResponse can check them while
			// this thread waits. Clearing them before returning tells notifyStateResponse that no
			// waiter is present.
			m_aiCheckErrorStationIndex = aiStationIndex;

			while((m_iLastPrintedID < iProcessID) && (m_iLastErrorID < iProcessID)) {
				try {
					// The guard keeps a zero or negative timeout from calling wait(0), which would
					// block until notified. With such a timeout the loop makes at most one pass
					// and then breaks.
					if(lSleepTime > 0) {
						m_objLockPrinted.wait(lSleepTime);
					}
				} catch (InterruptedException e) {
				}

				lSleepTime = lTimeout - (System.currentTimeMillis() - lStartTime);

				if (lSleepTime <= 0) {
					break;
				}
			}

			m_aiCheckErrorStationIndex = null;

			// True only when the printed ID reached the job; an error or a timeout returns false,
			// and getError then reports which.
			if(m_iLastPrintedID >= iProcessID){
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
	 *<p>IDに対する応答を受け取る。
	 */
	public void notifyID(int iID) {
		synchronized(m_objLockPrinted) {
			// Records the reported ID itself, so only jobs up to iID count as printed.
			m_iLastPrintedID = iID;

			m_objLockPrinted.notify();
		}

		// Forwarded after the printed lock is released. m_OutputResponse must have been set with
		// setOutputResponse before any response arrives.
		m_OutputResponse.notifyID(iID);
	}

	/**
	 *<p>状態応答を受け取る。
	 */
	public void notifyStateResponse(int iStateType) {

		// Locks are nested printed then transmitted, matching the GSR variant. waitEndOfPrint
		// holds only the printed lock, and its wait releases that lock so this method can enter.
		synchronized(m_objLockPrinted) {
			synchronized(m_objLockTransmitted) {

				// The snapshot is taken before this call changes m_iLastErrorID, so the waiter
				// check below still runs even if the first check just recorded an error.
				int iLastErrorID = m_iLastErrorID;	// すでにエラー処理済みの場合は、再度エラーチェックしない

				// Type 1 marks everything up to m_iTransmitID as failed and stores it as the last
				// power-on ID, which getError reads. It wakes both waiters without any station
				// check.
				if(iStateType == 1) {
					m_iLastErrorID = m_iTransmitID;
					m_iLastPowerONID = m_iTransmitID;

					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();
					return;
				}

				// 送信済みの出力に対してエラーが未処理の場合
				if(iLastErrorID < m_iLastTransmitID) {
					try {
						if (m_aiStationIndex != null) {
							checkError(m_aiStationIndex);
						}
					} catch (JposException ex) {
						// to complete transmit
						m_iLastErrorID = m_iLastTransmitID;
						m_objLockTransmitted.notify();

						recoverError(ex);
					}
				}

				// waitEndOfPrintが待ちに入っていない場合は終了
				if(m_aiCheckErrorStationIndex == null) {
					return;
				}

				// Checks the waiter's stations. On failure this branch only raises m_iLastErrorID
				// to m_iTransmitID, never lowers it, and wakes the waiter in waitEndOfPrint.
				if(iLastErrorID < m_iTransmitID) {
					try {
						checkError(m_aiCheckErrorStationIndex);
					} catch (JposException ex) {
						if(m_iLastErrorID < m_iTransmitID) {
							m_iLastErrorID = m_iTransmitID;
						}
						m_objLockPrinted.notify();

						recoverError(ex);
					}
				}
			}
		}
	}
}
