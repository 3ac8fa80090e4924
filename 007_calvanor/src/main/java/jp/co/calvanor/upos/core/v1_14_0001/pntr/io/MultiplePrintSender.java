/*
 * Queues asynchronously sent printer jobs and reports their outcome to listeners from a background
 * thread. A caller starts the worker with initInstance. Each outputPrinter call then sends data
 * through the shared BaseOutputToPrinterForID and appends a record to m_vProcessingData.
 * ResponseThread runs threadAction, which waits on that vector, blocks in waitPrinted for the head
 * record, and fires completePrint or errorPrint. The vector is also the monitor for m_bStop and
 * for m_outputException, the first send or print failure, which makes later outputPrinter calls
 * throw until the worker reports it and clears the queue.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import java.util.Enumeration;
import java.util.Vector;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrintErrorEvent;

public class MultiplePrintSender {

	/** 印刷データ送信 */
	protected BaseOutputToPrinterForID m_OutputToPrinter = null;
	/** リスナ */
	protected Vector m_vListener = new Vector(0);
	/** 処理中のデータリスト */
	protected Vector m_vProcessingData = new Vector(0);
	/** 印刷例外 */
	protected JposException m_outputException = null;
	/** スレッド */
	protected ResponseThread m_innerThread = null;
	/** スレッドを終了させるためのフラグ */
	protected boolean m_bStop = false;

	/**
	 * Must run before outputPrinter, because it sets the output object that the worker calls and
	 * starts the thread that consumes m_vProcessingData.
	 */
	public synchronized void initInstance(BaseOutputToPrinterForID output) {

		m_OutputToPrinter = output;
		//---スレッドを起動
		m_innerThread = new ResponseThread(this);
		m_innerThread.start();
	}

	public synchronized void exitInstance() {
		//--- スレッドの停止処理
		TraceWriter.println(
			"m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
		// Setting m_bStop and notifying under the vector's lock wakes a worker parked in wait(),
		// so it sees the flag and returns from threadAction instead of waiting for a job that
		// never comes.
		synchronized (m_vProcessingData) {

			m_bStop = true;
			m_vProcessingData.notify();

		}
		TraceWriter.println(
			"m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);

		//---スレッドを停止
		m_innerThread.stopThread();
		//---スレッドを廃棄
		m_innerThread = null;

		// Records still queued are dropped without any complete or error event, and every listener
		// is removed, only after the thread has been told to stop.
		m_vProcessingData.clear();
		m_vListener.clear();
	}

	public void addPrintListener(MultiplePrintListener listener) {
		TraceWriter.println(
			"m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
		synchronized (m_vListener) {
			// The contains check keeps a listener from being registered twice, so each event
			// reaches it once.
			if (!m_vListener.contains(listener)) {
				m_vListener.add(listener);
			}
		}
		TraceWriter.println(
			"m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
	}

	public void removePrintListener(MultiplePrintListener listener) {
		TraceWriter.println(
			"m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
		synchronized (m_vListener) {
			if (m_vListener.contains(listener)) {
				m_vListener.remove(listener);
			}
		}
		TraceWriter.println(
			"m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
	}

	public synchronized void outputPrinter(OutputDataStruct outputData) throws JposException {

		TraceWriter.println(
			"m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
		synchronized (m_vProcessingData) {

			// A failure stored by an earlier send or by the worker is rethrown before anything is
			// sent. It keeps being rethrown until threadAction reports it and resets
			// m_outputException.
			if (m_outputException != null) {

				TraceWriter.println(
					"m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
				throw m_outputException;
			}
		}
		TraceWriter.println(
			"m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);

		//---印刷データを送り出す
		JposException outputException = null;
		ProcessingDataStruct processingData = null;

		outputData.setTransmitType(2);
		try {
			TraceWriter.println(
				"m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - in", 2);
			m_OutputToPrinter.asyncOutputToPrinter(outputData);
			TraceWriter.println(
				"m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
		} catch (JposException ex) {

			TraceWriter.println(
				"m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
			// A send failure is kept rather than thrown, so outputResult can decide whether to
			// rethrow it now or queue the record so the worker reports it through errorPrint.
			outputException = ex;
		}

		processingData =
			new ProcessingDataStruct(
					outputData.getOutputID(),
					outputData.getTransmitID(),
					outputData.getStationIndex(),
					outputData.getTimeoutTime());

		outputResult(processingData, outputException);
	}

	/**
	 * With an error, this throws at once only when records are still pending and the extended code
	 * is 1005, and that record is not queued. Any other error is stored if none is stored yet, and
	 * the record is queued anyway. Example: an empty queue with extended code 1005 stores the
	 * exception and queues the record.
	 */
	protected void outputResult(ProcessingDataStruct data, JposException ex) throws JposException {

		TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in"
		, 2);
		synchronized (m_vProcessingData) {

			if (ex != null) {
				//---例外処理

				if ((m_vProcessingData.size() > 0) && (ex.getErrorCodeExtended() == 1005)) {
					//---処理待ちデータがあり、拡張エラーコードが1005の場合は例外を返す

					TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out"
					, 2);
					throw ex;
				}

				// Only the first failure is kept, and later ones are ignored until the worker
				// clears it.
				if (m_outputException == null) {

					m_outputException = ex;
				}
			}

			m_vProcessingData.add(data);
			// Wakes the worker if it is parked on an empty queue.
			m_vProcessingData.notify();
		}
		TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out"
		, 2);
	}

	/**
	 * One pass of the worker: peek at the head record, wait for it to print, then either pop it
	 * and fire completePrint, or fire errorPrint and discard the whole queue. It returns early
	 * when woken with nothing queued or when m_bStop is set.
	 */
	protected void threadAction() {

		ProcessingDataStruct processingData = null;
		JposException errorException = null;

		TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in"
		, 2);
		synchronized (m_vProcessingData) {

			//---提出されたデータがない場合は更新待ち状態に入る
			if ((m_vProcessingData.size() == 0) && !m_bStop) {

				//---データ更新待ち
				try {

					TraceWriter.println(
						"m_vProcessingData_W@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out"
						, 2);
					// This is a single wait, not a loop, so a queue that is still empty after a
					// stop notify or an interrupt just ends this pass.
					m_vProcessingData.wait();

					TraceWriter.println(
						"m_vProcessingData_W@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in"
						, 2);
				} catch (InterruptedException ex) {
					TraceWriter.println("m_vProcessingData_W1@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in"
					, 2);
				}

				//---処理待ちが未だ無い場合は何もしない
				if (m_vProcessingData.size() == 0) {

					TraceWriter.println(
						"m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out"
						, 2);
					return;
				}
			}

			// Checked even when records remain, so a stop request leaves them unprocessed.
			if (m_bStop) {

				TraceWriter.println(
					"m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out"
					, 2);
				return;
			}

			//---マルチ印刷待ち状態の場合はデータを取得する
			processingData = (ProcessingDataStruct)m_vProcessingData.get(0);
			// A stored error skips the wait entirely: bResult stays false and the head is reported
			// as failed with that exception.
			errorException = m_outputException;
		}
		TraceWriter.println(
			"m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out"
			, 2);

		boolean bResult = false;
		if (errorException == null) {

			//---例外が発行されていない場合は、印刷待ち合わせをする
			bResult = m_OutputToPrinter.waitPrinted(
								processingData.getStationIndex(),
								processingData.getTransmitID(),
								processingData.getTimeoutTime());

			// On a false waitPrinted, the cause comes from getError for the head's stations and is
			// stored, so concurrent outputPrinter calls throw it until the queue is cleared below.
			if (!bResult){

				//---印刷失敗している場合
				TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in"
				, 2);
				synchronized (m_vProcessingData) {

					errorException = m_OutputToPrinter.getError(processingData.getStationIndex());
					m_outputException = errorException;
				}
				TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out"
				, 2);
			}
		}

		if (bResult) {

			//---印刷成功している場合
			TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in"
			, 2);
			synchronized (m_vProcessingData) {

				// The record is removed only after a confirmed print. Example: with records for
				// transmit IDs 5 and 6, success on 5 leaves 6 at the head for the next pass.
				m_vProcessingData.remove(0);
			}
			TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out"
			, 2);

			fireComplete(processingData.getOutputID());

		} else {

			//---印刷失敗している場合、以降のデータは破棄する
			fireError(processingData.getStationIndex(), errorException);

			TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in"
			, 2);
			synchronized (m_vProcessingData) {

				// One failure discards every queued record and clears the stored error. Example:
				// with 5 and 6 queued and 5 failing, errorPrint fires once with the stations of 5,
				// and 6 gets no event.
				m_vProcessingData.clear();
				m_outputException = null;
			}
			TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out"
			, 2);
		}
	}

	/**
	 * Listeners are called on the worker thread while m_vListener is locked, so add or remove
	 * calls from another thread wait until every listener has returned.
	 */
	protected void fireComplete(int iOutputID) {

		TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - in"
		, 2);
		synchronized (m_vListener) {

			Enumeration elements = m_vListener.elements();
			PrintCompleteEvent objEvent = new PrintCompleteEvent(this, iOutputID);

			while (elements.hasMoreElements()) {

				((MultiplePrintListener)elements.nextElement()).completePrint(objEvent);
			}
		}
		TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - out"
		, 2);
	}

	protected void fireError(int []aiStationIndex, JposException ex) {

		TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - in"
		, 2);
		synchronized (m_vListener) {

			Enumeration elements = m_vListener.elements();
			PrintErrorEvent objEvent = new PrintErrorEvent(this, aiStationIndex, ex);

			while (elements.hasMoreElements()) {

				((MultiplePrintListener)elements.nextElement()).errorPrint(objEvent);
			}
		}
		TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - out"
		, 2);
	}

	/**
	 * A snapshot of one sent job, held in the queue until its print is confirmed or the queue is
	 * discarded.
	 */
	protected class ProcessingDataStruct{

		private int m_iOutputID = 0;
		private int m_iTransmitID = 0;
		private int []m_aiStationIndex = null;
		private long m_lTimeoutTime = 0;

		public ProcessingDataStruct(int iOutputID, int iTransmitID, int []aiStationIndex, long lTimeout) {

			m_iOutputID = iOutputID;
			m_iTransmitID = iTransmitID;
			// The station array is cloned so later changes to the caller's array cannot alter a
			// queued record; a null array throws NullPointerException here.
			m_aiStationIndex = aiStationIndex.clone();
			m_lTimeoutTime = lTimeout;
		}

		public int getOutputID() {

			return m_iOutputID;
		}

		public int getTransmitID() {

			return m_iTransmitID;
		}

		public int[] getStationIndex() {

			return m_aiStationIndex;
		}

		public long getTimeoutTime(){

			return m_lTimeoutTime;
		}
	}

	/**
	 * Bridges the base thread's threadProcess hook to the outer sender's threadAction;
	 * exitInstance stops it through stopThread.
	 */
	protected class ResponseThread extends EpsonCommonThread {

		protected MultiplePrintSender m_OuterInstance = null;

		protected ResponseThread(MultiplePrintSender outer) {

			m_OuterInstance = outer;
			//スレッドの名前を設定
			setName("EPSON UPOS POSPrinter Multiple print thread");
		}

		@Override
		protected void threadProcess() {

			//---スレッドの処理を実行する。
			m_OuterInstance.threadAction();
		}
	}

}
