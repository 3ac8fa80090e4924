/*
 * Runs as its own thread and moves entries from a TransactionDataQueue into BinaryIO, one entry
 * per write. It mirrors its progress in the state struct's saving-from-printer state (busy,
 * suspended, error, idle). setInstance must be called before start, because run and threadProcess
 * use the service, queue and BinaryIO it stores. A failed write is turned into a fired
 * ErrorEventEx and the entry stays queued. An empty queue fires an OutputCompleteEvent and ends
 * the thread.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.TransactionDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.state.EJState;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.events.OutputCompleteEvent;

public class BinaryFileWriteImplementor extends EpsonCommonThread {

	protected	BinaryIO	m_BinaryIO;
	protected	AccessToEJService		m_EJService;
	protected 	TransactionDataQueue	m_TransactionQueue;
	protected	boolean		m_IsInit		= false;
	protected	boolean		m_TransacStart	= true;
	protected	boolean		m_bOutputFinished = false;
	protected	int			m_iOutputErrorResponse = -1;

	public BinaryFileWriteImplementor(){
	}

	public void setInstance(TransactionDataQueue transactionQueue, AccessToEJService ejService, BinaryIO binaryIO){
		m_TransactionQueue = transactionQueue;
		m_EJService = ejService;
		m_BinaryIO = binaryIO;
		m_IsInit = true;
	}

	// /////////////////////////////////////////////////////////////////
	//
	// オーバーライドメソッド
	//
	// /////////////////////////////////////////////////////////////////


	/**
	 * スレッド実行
	 * 外部からの連続実行の為のループ処理を行う。
	 */
	public void run() {
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_BUSY);
		// The transaction-start flag is read once per run. While it was true, each successful
		// write clears the shared flag.
		m_TransacStart = m_EJService.getEJProperties().getStateStruct().getIsTransactionStart();


		m_bStop = false;
		m_bSuspend = false;
		m_bOutputFinished = false;

		// Each pass writes one entry. The inner loop repeats threadProcess until a write succeeds,
		// the queue is empty, the error response is 12, or the thread is suspended or stopped.
		while (m_bStop == false) {
			if (m_bSuspend) {
				synchronized (this) {
					try {
						// While the thread waits here, m_bSuspendedThread stays true. After wait
						// returns, the loop re-checks the stop and suspend flags.
						m_bSuspendedThread = true;
						// スレッドを待ち状態
						wait();
					} catch (InterruptedException ex) {
					}
					continue;
				}
			}

			// Cleared on each pass so that a reply from an earlier failure cannot end this one.
			m_iOutputErrorResponse = -1;
			m_bSuspendedThread = false;
			while (m_bOutputFinished == false && m_bSuspend == false && m_bStop == false) {
				threadProcess();
				if (m_iOutputErrorResponse == 12) {
					// CLEAR
					m_bOutputFinished = true;
					m_bStop = true;
				}
			}
			// Reset so the next pass writes the next entry instead of leaving the inner loop at
			// once.
			m_bOutputFinished = false;
		}
	}

	/**
	 * スレッドを再開し、保存状態を動作中にする。
	 */
	public void resumeThread() {

		super.resumeThread();
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_BUSY);
	}

	/**
	 * 一時停止を促す。
	 */
	public void suspendThread() {
		super.suspendThread();
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_SUSPENDED);
	}

	/**
	 * Errors from the base stop are dropped, so the state is always set to idle afterwards.
	 */
	public void stopThread() {
		try {
			super.stopThread();
		} catch (Exception ex) {
			// super.stopThread()の処理でのエラーは破棄する。
		}
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_IDLE);
	}

	/**
	 *  一定間隔毎に呼び出すスレッド処理
	 */
	protected void threadProcess() {
		if (m_IsInit == false){
			analyzeandFireErrorEvent(new EJException(19, "Thread not initialized"));
		}

		OutputToEJStruct outputToEJ;

		if (m_bSuspend == true) {
			interrupt();
			return;
		}

		synchronized (m_TransactionQueue.getSyncRoot()) {
			outputToEJ = m_TransactionQueue.peek();
		}

		if (outputToEJ == null) {
			// 出力データが無い場合は、内部停止を通知して終了する
			m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_IDLE);
			ElectronicJournal eventSource = (ElectronicJournal)m_EJService.getEJEventSource();
			// -99 is passed as the event id. The call then blocks in waitErrorEventResponse before
			// the thread is flagged to stop.
			OutputCompleteEvent event = new OutputCompleteEvent(eventSource, -99);
			m_EJService.fireJposEvent(event, this);
			m_EJService.waitErrorEventResponse();
			m_bOutputFinished = true;
			m_bStop = true;
			return;
		}


		try {
			synchronized(m_BinaryIO){
				m_BinaryIO.writeBinary(
						outputToEJ.getPrintCommand(),
						outputToEJ.getStatisticsPrintStruct(),
						outputToEJ.getDummyDataSize());

				// The entry is polled only after writeBinary returns. A throwing write therefore
				// leaves it at the head for the next attempt.
				m_TransactionQueue.poll();
				if (m_TransacStart){
					m_EJService.getEJProperties().getStateStruct().setIsTransactionStart(false);
				}
			}

			m_bOutputFinished = true;
			return;
			// 出力失敗
		} catch (Exception ex) {
            m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_ERROR);
            analyzeandFireErrorEvent(ex);
            // This reply decides run's next step: 12 ends the thread, and any other value retries
            // the same entry.
            m_iOutputErrorResponse = m_EJService.getErrorResponse();
            return;
		}
	}

	public void analyzeandFireErrorEvent(Exception ex) {
		int msErrorcode;
		int iErrorCodeExtended = 0;

		// EJException codes map to an error code and an extended code. For example, code 3 gives
		// 106 and 12005, and code 18 gives 114 and 202. Unlisted codes give 106 and 0, and any
		// other exception gives 111 and 0.
		if (ex instanceof EJException){
			switch(((EJException)ex).getErrorCode()){
			case 1:
				msErrorcode = 109;
				iErrorCodeExtended = 0;
				break;
			case 2:
			case 3:
				msErrorcode = 106;
				iErrorCodeExtended = 12005;
				break;
			case 4:
				msErrorcode = 111;
				iErrorCodeExtended = 1011;
				break;
			case 9:
				msErrorcode = 114;
				iErrorCodeExtended = 1012;
				break;
			case 18:
				msErrorcode = 114;
				iErrorCodeExtended = 202;
				break;
			case 24:
				msErrorcode = 114;
				iErrorCodeExtended = 207;
				break;
			default:
				msErrorcode = 106;
				iErrorCodeExtended = 0;
				break;
			}
		} else {
			msErrorcode = 111;
			iErrorCodeExtended = 0;
		}
     	ElectronicJournal eventSource  = (ElectronicJournal)m_EJService.getEJEventSource();
     	// Fired with the fixed values 1 and 11, then blocks until the error response is available.
     	ErrorEventEx event = new ErrorEventEx(eventSource, msErrorcode, iErrorCodeExtended, 1, 11);
     	m_EJService.fireJposEvent(event, this);
     	m_EJService.waitErrorEventResponse();
	}
}
