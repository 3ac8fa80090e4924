package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ErrorEventEx;
import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.BinaryIO;
import jp.co.calvanor.upos.ej.io.TransactionDataQueue;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.events.OutputCompleteEvent;

/**
 * Worker thread that writes TransactionDataQueue entries through BinaryIO and fires
 * OutputCompleteEvent once the queue is empty.
 */
public class BinaryFileWriteImplementor extends EpsonCommonThread {

	protected BinaryIO m_BinaryIO = null;					// BinaryIO
	protected AccessToEJService m_EJService = null;	// Service
	protected TransactionDataQueue m_TransactionQueue = null;
												// Queue for writing binary data
	protected boolean m_IsInit = false;							// Initialization flag
	protected boolean m_TransacStart = true;		// Flag of Transaction start
	protected boolean m_bOutputFinished = false;	// Flag of Output finish
	/**
	 * -1 means no response yet. It is reset on each outer pass, and a response of 12 ends the
	 * thread.
	 */
	protected int m_iOutputErrorResponse = -1;
												// Processing of Error response

	/**
	 * <p>
	 * Set Instance
	 *
	 * @param transactionQueue <code>TransactionQueue</code>
	 * @param EJService <code>AccessToEJService</code>
	 * @param BinaryIO <code>BinaryIO</code>
	 */
	public void setInstance(TransactionDataQueue transactionQueue,
			AccessToEJService EJService, BinaryIO BinaryIO) {

		/* Initialize variable */
		m_TransactionQueue = transactionQueue;
		m_EJService = EJService;
		m_BinaryIO = BinaryIO;
		m_IsInit = true;
	}

	/**
	 * Implementation of Runnable
	 */
	@Override
	public void run() {

		// State : start Saving
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState
				(1);

		// Transaction initialization flag
		m_TransacStart = m_EJService.getEJProperties().getStateStruct().getIsTransactionStart();

		// This thread has not finished yet
		m_bStop = false;
		m_bSuspend = false;
		m_bOutputFinished = false;

		// Until thread execution stops
		while (m_bStop == false) {

			// Viewpoint of Suspend command
			if (m_bSuspend == true) {

				synchronized(this) {

					try {

						// Wait while the thread is suspended
						m_bSuspendedThread = true;
						// wait() releases this monitor. The loop checks m_bSuspend again after a
						// wake-up or an interrupt.
						this.wait();

					} catch (InterruptedException ex) {
					}

					continue;
				}
			}

			// Error Response
			m_iOutputErrorResponse = -1;
			// Open Thread
			m_bSuspendedThread = false;

			// A failed write leaves m_bOutputFinished false, so threadProcess retries until a
			// write succeeds, the queue is empty, the response is 12, or the thread is suspended
			// or stopped.
			while (m_bOutputFinished == false && m_bSuspend == false && m_bStop == false) {

				// Process of Thread
				threadProcess();

				// Cancellation of Error
				if (m_iOutputErrorResponse == 12) {

					m_bOutputFinished = true;
					m_bStop = true;
				}
			}

			// Reset the finish flag to wait for the next Output.
			m_bOutputFinished = false;
		}
	}

	/**
	 * Open Thread
	 */
	@Override
	public void resumeThread() {

		super.resumeThread();
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState
			(1);
	}

	/**
	 * Halt thread execution.
	 */
	@Override
	public void suspendThread() {
		super.suspendThread();
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState
			(2);
	}

	/**
	 * Notification of stop to Thread
	 */
	@Override
	public void stopThread() {

		try {
			super.stopThread();
		} catch(Exception e) {
		}

		// Reset the saving state even if the thread has already stopped.
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState
			(0);
	}

	/**
	 * <p>
	 * Implementation of EpsonCommonThread
	 */
	@Override
	protected void threadProcess() {

		if (m_IsInit == false) {

			analyzeandFireErrorEvent
				(new EJException(19,
									"Thread not initialized"));

		}

		if (m_bSuspend == true) {

			interrupt();
			return;
		}

		OutputToEJStruct outputToEJ = null;

		/* Get data from Queue */
		synchronized (m_TransactionQueue.getSyncRoot()) {

			// peek, not poll: the entry stays queued until it is written, so a retry uses the same
			// data.
			outputToEJ = m_TransactionQueue.peek();
		}

		/* Finish if there is nothing in Queue */
		if (outputToEJ == null) {

			// State : Change the Saving state to stop state.
			m_EJService.getEJProperties().getStateStruct()
				.setSavingFromPrinterState
					(0);

			ElectronicJournal eventSource
			    = (ElectronicJournal)m_EJService.getEJEventSource();

			/* Fire Event(OutputComplete) */
			OutputCompleteEvent event = new OutputCompleteEvent
				(eventSource, -99);

			m_EJService.fireJposEvent(event, this);
			m_EJService.waitErrorEventResponse();

			m_bOutputFinished = true;
			m_bStop = true;

			return;
		}

		/* Binary file write */
		try {

			// Exclusive control of BinaryIO Class Object while writing the EJ file
			synchronized(m_BinaryIO) {
				// Write and poll share the lock on m_BinaryIO, so the entry is removed only after
				// writeBinary returns without throwing.
				m_BinaryIO.writeBinary(outputToEJ.getPrintCommand(),
										outputToEJ.getStatisticsPrintStruct(),
										outputToEJ.getDummyDataSize());

				/* Remove it from Queue after the write has finished. */
				m_TransactionQueue.poll();

				// State : Transaction start flag OFF
				if (m_TransacStart) {

					// m_TransacStart is read once per run(), so the flag is cleared after the
					// first successful write.
					m_EJService.getEJProperties().
					  getStateStruct().setIsTransactionStart(false);
				}
			}

			// One entry per inner loop. The outer loop then starts another pass that writes the
			// next entry.
			m_bOutputFinished = true;

		} catch(Exception ex) {

			m_EJService.getEJProperties().getStateStruct()
				.	setSavingFromPrinterState
						(3);

			/* It analyzed error. */
			analyzeandFireErrorEvent(ex);

			// Store the error response to decide whether to retry or clear

			m_iOutputErrorResponse = m_EJService.getErrorResponse();
		}
	}

	/**
	 * Analyze the exception and fire the corresponding error event.
	 * @param ex <code>Exceptions</code>
	 */
	public void analyzeandFireErrorEvent(Exception ex) {

		int iErrorCodeExtended = 0;
		// Non-EJException failures map to 111 with extended code 0. Unlisted EJException codes map
		// to 106 with extended code 0.
		int msErrorcode = 111;

		/* It analyzed Error Code. */
		if (ex instanceof EJException) {

			int iEJError = ((EJException)ex).getErrorCode();

			switch (iEJError)  {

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
				// 202 and 207 equal UPOS_EEJ_MEDIUM_FULL and UPOS_EEJ_NOT_ENOUGH_SPACE in
				// UPOSElectronicJournalConst.
				iErrorCodeExtended = 202;
				break;
			case 24:
				msErrorcode = 114;
				iErrorCodeExtended = 207;
				break;
			default:
				msErrorcode = 106;
				iErrorCodeExtended = 0;
			}

		} else {

			msErrorcode = 111;
			iErrorCodeExtended = 0;
		}

		ElectronicJournal eventSource
			= (ElectronicJournal)m_EJService.getEJEventSource();

		ErrorEventEx event = new ErrorEventEx(eventSource, msErrorcode,
			iErrorCodeExtended, 1,
			11);

		m_EJService.fireJposEvent(event, this);
		// threadProcess reads getErrorResponse only after this returns.
		m_EJService.waitErrorEventResponse();
	}

}
