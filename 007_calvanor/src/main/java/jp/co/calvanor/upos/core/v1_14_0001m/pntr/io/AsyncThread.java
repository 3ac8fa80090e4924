/*
 * Runs queued print jobs one at a time. Each threadProcess call takes the next unstarted job from
 * AsyncDataQueue, blocking until one is allowed, and sends it synchronously through
 * BaseOutputToPrinter. On success it removes the job from the queue and fires an
 * OutputCompleteEvent through the service. On a JposException it derives a station and error
 * level, stores them in the service, fires an ErrorEvent and blocks until the application answers.
 * setInstance must supply all four collaborators first, and waitImmediateRequest uses
 * m_bImmediateRequest and the inherited suspend flags to stop work early or resume it.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.EpsonCommonThread;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

public class AsyncThread extends EpsonCommonThread {

	/** プリンタへのデータ出力 */
	protected BaseOutputToPrinter m_OutputToPrinter = null;
	/** サービスへのアクセス */
	protected BaseAccessToService m_Service = null;
	/** イベント発生元のPOSPrinter */
	protected POSPrinter m_EventSource = null;
	/** 印刷キュー */
	protected AsyncDataQueue m_DataQueue = null;
	
	/** 全印刷データの処理を待たず、スレッドを終了させる場合に使用する */
	protected volatile boolean m_bImmediateRequest = false;

	/**
	 * スレッドを停止し、使用中のインスタンスを解放する。
	 * 
	 */
	@Override
	public void stopThread(){
		// After the base thread stops, the references are dropped and the queue is emptied with
		// removeAll(true), which also wakes any thread waiting in getOutputDataStruct.
		super.stopThread();
		m_OutputToPrinter = null;
		m_Service = null;
		m_EventSource = null;
		if(m_DataQueue != null){
			m_DataQueue.removeAll(true);
		}
		m_DataQueue = null;
	}

	/**
	 * 使用するインスタンスを設定する。
	 * @param outputToPrinter 使用するIOControl
	 * @param service 使用するServiceインスタンス
	 * @param eventSource 使用させるPOSPrinter
	 * @param dataQueue 使用する印刷キューインスタンス
	 */
	public void setInstance(BaseOutputToPrinter outputToPrinter, BaseAccessToService service, POSPrinter eventSource, AsyncDataQueue dataQueue){
		m_OutputToPrinter = outputToPrinter;
		m_Service = service;
		m_EventSource = eventSource;
		m_DataQueue = dataQueue;
	}

	/**
	 * 全印刷データの処理を待たず、スレッドを終了させる場合に呼び出す。
	 */
	public void waitImmediateRequest(boolean bImmediate, long lTimeout){
		// With true, sets the flag that makes the next threadProcess suspend the thread, then
		// polls every 50 ms until the queue is empty, the thread reports suspended, or lTimeout ms
		// have passed. With false, clears the suspend flag and interrupts the thread to resume it.
		m_bImmediateRequest = bImmediate;
		if (bImmediate) {
			Object objWait = new Object();
			// Absolute deadline; for example, lTimeout 1000 ends the loop at the first 50 ms check
			// after one second has passed.
			long lWaitingTimeout = System.currentTimeMillis() + lTimeout;
			synchronized (objWait) {
				while (lWaitingTimeout >= System.currentTimeMillis()) {
					try {
						objWait.wait(50);
					}
					catch (InterruptedException ex) {
						//nop
					}
					if (m_DataQueue.isEmpty() || m_bSuspendedThread) break;
				}
			}
		}
		else {
			m_bSuspend = false; // 中断を解除してスレッドを再開
			interrupt();
		}
	}

	@Override
	protected void threadProcess(){
		// If any collaborator is unset, for example before setInstance or after stopThread, the
		// call does nothing.
		if ((m_OutputToPrinter == null)
		|| (m_Service == null)
		|| (m_EventSource == null)
		|| (m_DataQueue == null))
		{
			return;
		}
		
		
		// An immediate-stop request suspends this thread instead of taking another job.
		if (m_bImmediateRequest) {
			m_bSuspend = true;
			interrupt();
			return;
		}

		// Blocks until the queue holds a job that has not started and the in-flight count is below
		// the maximum; null means the wait was interrupted.
		OutputDataStruct ods = m_DataQueue.getOutputDataStruct();
		if (ods == null) return;
		int iOutputID = ods.getOutputID();
		
		try {
			//出力データをプリンタに印字
			//JPOSExceptionを受け取った場合はエラー処理を行う
			try {
				m_OutputToPrinter.outputToPrinter(ods);
			}
			catch (JposException ex2) {
				// Only under standard power reporting (capability 1), a NOHARDWARE error with
				// extended code 5008 is rethrown as code 108 (JPOS_E_OFFLINE) with extended code
				// 5009, keeping the message of the wrapped PrinterStateException.
				if (m_Service.getConfirmState().getPrinterCapStruct().getCapPowerReporting() ==  1){	// PR_STANDARD

					if( ex2.getErrorCode() == JposConst.JPOS_E_NOHARDWARE &&
                            ex2.getErrorCodeExtended() == 5008){ 
						//オフラインの例外に変換する。メッセージは元の例外にあるものを使用
						int iErrroCode = 108;
						int iExtendCode =  5009;
						String strMessage = ((PrinterStateException)ex2.getOrigException()).getMessage();
						JposException jpEx = new JposException(iErrroCode, iExtendCode, strMessage);
						throw jpEx;
					} else {
						throw ex2;
					}
				} else {
					throw ex2;
				}
			}

			// Runs only after a successful send. Resetting the count to 0 lets the next
			// getOutputDataStruct take index 0, which is now the next unsent job because the
			// finished one was removed.
			try {
				//正常時だけ、キューから削除する。
				m_DataQueue.removeAt(iOutputID);
				m_DataQueue.resetProcessingCount();
			}
			catch (Exception ex) {
				// 例外は無視する
			}
			
			OutputCompleteEvent event = new OutputCompleteEvent(m_EventSource, iOutputID);
			m_Service.fireJposEvent(event);
		}
		catch (JposException ex) {

			//ErrorEventの発行
			int iStation = 0;
			// Station code taken from the first start setting: 0→2, 1→4, 2→1, anything else stays
			// 0. A job with two start settings always gets 32771.
			switch (ods.getStartSetting()[0].getStation()) {
				case 0:
					iStation = 2;
					break;
				case 1:
					iStation = 4;
					break;
				case 2:
					iStation = 1;
					break;
				default:
					break;
			}
			if ( ods.getStartSetting().length == 2) iStation = 32771;
			
			//エラー側の処理、ErrorEvent発行
			int iErrorLevel = 1;
			// Extended codes 5001 and 5008 give level 3 and all others give level 2, so the
			// initial 1 is always overwritten.
			switch (ex.getErrorCodeExtended()) {
				case 5001:
				case 5008:
					iErrorLevel = 3;
					break;
				default:
					iErrorLevel = 2;
					break;
			}

			// The error details are stored in the service before the event fires. The failed job
			// stays in the queue, and the thread then blocks in waitErrorEventResponse.
			m_Service.setErrorEventInformation(iStation, iErrorLevel, ex.getMessage());
			ErrorEvent event = new ErrorEvent(
										m_EventSource,
										ex.getErrorCode(),
										ex.getErrorCodeExtended(),
										JposConst.JPOS_EL_OUTPUT,	//ErrorLocus
										JposConst.JPOS_ER_RETRY);//ErrorResponse
			m_Service.fireJposEvent(event);
			m_Service.waitErrorEventResponse();
			
		}
	}
}
