package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.LogDataPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.state.EJState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputResponse;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputToPrinterForID_EJ;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.OutputCompleteEvent;

/*
 * Prints log data.(For OutputID)
 */
public class PrintLogForProcessIDImplementor extends PrintLogImplementor implements BaseOutputResponse {
	/* Lock object during processing */
	protected Object	m_objLockLastReturned = new Object();

	/* Maximum number of processes */
	protected int		m_iMaxProcessingSize;

	/* Number of processes currently being processed */
	protected int		m_iProcessingCount;

	/* Process ID of processed thread */
	protected int		m_iLastSentProcessID;

	/* Process ID notified from the printer layer */
	protected int		m_iLastReturnedID;

	/* Previous object notifying from the printer layer */
	protected BaseOutputResponse m_objPrevCallee;

	/* Transaction end timeout */
	protected long		m_lWaitTransactionTimeout;

	/**
	 * Set instance which used this log print thread
	 * @param DataIO Instance of DataSourceProvider for DataIO
	 * @param ejService Instance of AccessToEJService for EJService
	 * @param outputToPrinter  Instance of LogDataPrinter for outputToPrinter
	 * @param bCloseDataSourceProvider true if close the input source, false otherwise
	 */
	public void setInstance(DataSourceProvider DataIO, AccessToEJService ejService, LogDataPrinter outputToPrinter, boolean bCloseDataSourceProvider) {
		// The in-flight limit and transaction timeout are read once here; the timeout is later
		// replaced by each record's own timeout.
		super.setInstance(DataIO, ejService, outputToPrinter, bCloseDataSourceProvider);
		m_iMaxProcessingSize = m_EJService.getMaxProcessingSize();
		m_lWaitTransactionTimeout = ejService.getTransmitTimeout();
		if (m_lWaitTransactionTimeout == 0) {
			/* Wait indefinite time: 0 is changed to 30 seconds */
			m_lWaitTransactionTimeout = 30 * 1000;
		}
	}

	/**
	 * Thread start method 
	 */
	public void run() {
		// Registration state notify class of the printer layer
		m_objPrevCallee = ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).getOutputResponse();
		((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(this);
		// State 1 marks printing from file; it becomes 3 on any error and 0 on end of file or
		// stop.
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);

		if (m_bAsync) {
			// Set asynchronous output start state in PrinterState
			int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}

		// Get the current transaction code
		try {
			// If the start position cannot be read, it falls back to log 1 and transaction 0.
			// These are the positions restored on error response 11.
			m_lStartTrans = m_DataIO.getCurrentTransaction();
			//  Get current log number 
			m_iStartLogNumber = m_DataIO.getCurrentLogNumber();
		} catch (EJException ex) {
			m_iStartLogNumber = 1;
			m_lStartTrans = 0;
		}

		m_bStop = false;
		m_bSuspend = false;

		// Runs until m_bStop. While m_bSuspend is set, the thread parks in wait() and re-checks
		// both flags on every wake-up.
		while (true) {
			if (m_bStop) {
				break;
			}

			if (m_bSuspend) {
				synchronized (this) {
					try {
						m_bSuspendedThread = true;
						wait();

					} catch (InterruptedException ex) {
						// On resume, this object registers again as the response receiver, because
						// notifyID may have restored the previous one during suspension.
						if (!m_bSuspend && !m_bStop) {
							// State of resume process is set
							((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(this);
							m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);
						}
					}
					continue;
				}
			} 

			// -1 means no error response is pending. Only a later error event sets it to the
			// service's answer.
			m_iOutputErrorResponse = -1;
			m_bSuspendedThread = false;

			while (m_bOutputFinished != true) {
				// Response 11 rewinds to the positions captured at start, so output restarts from
				// the first record, unless the service is suspended.
				if (m_iOutputErrorResponse == 11) {
					try {
						if (m_EJService.getSuspended() != true) {
							// When there is not a suspension
							// Current log number is initialized 
							m_DataIO.setCurrentLogNumber(m_iStartLogNumber);
							m_DataIO.setCurrentTransaction(m_lStartTrans);
						}
					} catch (JposException ex) {
					} catch (EJException ex) {
					}
				}

				threadProcess();

				// Returns to the outer loop so that stop and suspend are handled there.
				if(m_bStop || m_bSuspend) {
					break;
				}
			}
		}
	}

	/**
	 * Suspend and stop thread
	 */
	public void stopThread() {
		// Return the state notify class in the printer state
		((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
		// The previous receiver and state 0 are restored before the base class stops the thread.
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_IDLE);

		super.stopThread();
	}

	/**
	 * Thread processing 
	 */
	protected void threadProcess() {
		if (m_IsInit != true) {
			analyzeandFireErrorEvent(new EJException(19, "Thread not initialized"));
		}

		if (m_bSuspend) {
			interrupt();
			return;
		}

		// Reads one data from file
		OutputDataStruct data;
		try {
			// The transaction snapshot and the read are paired under the data source lock. An
			// error then rewinds to the exact record that failed.
			synchronized (m_DataIO) {
				m_CurrentTrans = m_DataIO.getCurrentTransaction();
				data = m_DataIO.readDataSimple();
			}
		} catch (Exception ex) {
			// A read failure suspends the thread without waiting for an error response, unlike the
			// other error paths.
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);
			analyzeandFireErrorEvent(ex);

			// Current transaction is reset
			try {
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			} catch (EJException ex1) {
			}
			// Resumption
			m_bSuspend = true;
			return;
		}

		// A null record is end of file. Completion waits until every sent ID has been
		// acknowledged.
		if (data == null) {
			try {
				// End of file
				// For wait transaction finished
				waitTransaction(m_lWaitTransactionTimeout);
			} catch (JposException ex) {
				m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);

				// Fire error event
				ErrorEventEx eventToService;
				eventToService = new ErrorEventEx(m_EventSource, ex.getErrorCode(),
						ex.getErrorCodeExtended(), 1, 11);
				// Cleared before firing the event so that the value read afterwards is always the
				// fresh response.
				m_iOutputErrorResponse = -1;
				m_EJService.fireJposEvent(eventToService, this);

				// Current transaction is reset
				try {
					m_DataIO.setCurrentTransaction(m_CurrentTrans);
				} catch (EJException ex1) {
				}
				// Wait for applying error response
				m_EJService.waitErrorEventResponse();

				// Get error response
				m_iOutputErrorResponse = m_EJService.getErrorResponse();
				return;
			}

			// A failure to close is ignored; completion still proceeds.
			if (m_bCloseDataSourceProvider) {
				// Input source is closed
				try {
					m_DataIO.closeCurrentFile();
				} catch (EJException ex) {
				}
			}

			// Return notify field value of state notify class in the printer layer to original value 
			((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_IDLE);

			// OutputCompleteEvent is fired only in asynchronous mode, after the receiver has been
			// restored.
			if (m_bAsync) {
				// Fires output complete event.
				OutputCompleteEvent eventToService;
				eventToService = new OutputCompleteEvent(m_EventSource, m_OutputID);
				m_EJService.fireJposEvent(eventToService, this);
			}

			// Finish the thread
			m_bOutputFinished = true;
			m_bStop =  true;
			return;
		}

		try {
			// Get transmission timeout
			m_lWaitTransactionTimeout = data.getTimeoutTime();
			// Wait if size of processing data exceeds the maximum size
			if (m_iProcessingCount >= m_iMaxProcessingSize) {
				// Wait for finish that is processed for delaying
				waitTransaction(m_lWaitTransactionTimeout);
				// Reset number of processes 
				m_iProcessingCount = 0;
			}

			// Output the read data into the printer layer
			synchronized (m_OutputToPrinter) {
				// Confirm the condition for outputting
				try {
					// The condition is checked inside the lock on m_OutputToPrinter, so it still
					// holds when the data is sent.
					m_EJService.confirmCondition();
				} catch (IllegalParameterException ex) {
					// Fire error event(Illegal parameter)
					ErrorEventEx eventToService;
					eventToService = new ErrorEventEx(m_EventSource, 111, 0, 1, 11);
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(eventToService, this);
					// Wait for applying error response
					m_EJService.waitErrorEventResponse();
					// Get error response
					m_iOutputErrorResponse = m_EJService.getErrorResponse();
					return;
				} catch (PrinterStateException ex) {
					try {
						// Extended code 1024 is kept as 111/1024; other printer states are mapped
						// by the service.
						if (ex.getErrorCodeExtended() == 1024) {
							throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);
						} else {
							throw m_EJService.createUPOSException(ex);
						}
					} catch (JposException je) {
						// Fire event to the service objects
						ErrorEventEx eventToService;
						eventToService = new ErrorEventEx(m_EventSource, je.getErrorCode(),
								je.getErrorCodeExtended(), 1, 11);

						// Current transaction is reset
						try {
							m_DataIO.setCurrentTransaction(m_CurrentTrans);
						} catch (EJException ex2) {
						}

						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(eventToService, this);
						// Wait for applying error response
						m_EJService.waitErrorEventResponse();
						// Get error response
						m_iOutputErrorResponse = m_EJService.getErrorResponse();
						return;
					}
				}

				// Output the data to printer
				m_OutputToPrinter.ejOutputToPrinter(data);
				// Record processing ID in the field
				m_iLastSentProcessID = data.getTransmitID();
			}

			// Increase processing count in the field
			m_iProcessingCount++;
			m_iOutputErrorResponse = -1;
		} catch (JposException ex) {
			// Dummy Data is set
			int dummyLength = m_DataIO.getDummyDataLength();
			m_EJService.setSizeDummyDataToSend(dummyLength);

			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);

			// Fire event to the service object
			ErrorEventEx eventToService;
			eventToService = new ErrorEventEx(m_EventSource, ex.getErrorCode(),
					ex.getErrorCodeExtended(), 1, 11);

			// Current transaction is reset
			try {
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			} catch (EJException ex1) {
			}

			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService, this);
			// Wait for applying error response
			m_EJService.waitErrorEventResponse();
			// Get error response
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			return;
		}
	}

	/**
	 * Waits until the printer layer has returned the last sent process ID
	 * @param timeout Transaction timeout
	 * @throws JposException
	 */
	protected void waitTransaction(long timeout) throws JposException {
		long starttime = System.currentTimeMillis();
		long targettime = starttime + timeout;

		synchronized (m_objLockLastReturned) {
			// While the process ID returned from the printer layer is unprocessed ID
			while (m_iLastReturnedID < m_iLastSentProcessID) {
				long remaining = targettime - System.currentTimeMillis();
				if (remaining <= 0) {
					break;
				}
				try {
					m_objLockLastReturned.wait(remaining);
				} catch (InterruptedException ex) {
				}
			}
		}

		// Timeout is checked
		if (System.currentTimeMillis() >= targettime){
			throw new JposException(JposConst.JPOS_E_FAILURE, 1007,
					"It could not complete output within the specified period.", null);
		}

		return;
	}

	/**
	 * Reception of process ID is notified from the printer layer
	 */
	public void notifyID(int iID) {
		// Shares the lock with waitTransaction; notify wakes the single waiting thread.
		synchronized (m_objLockLastReturned) {
			// Keep process ID in the field
			m_iLastReturnedID = iID;
			// Release thread. To check the event
			m_objLockLastReturned.notify();
		}

		// While suspended, the previous receiver is restored once the last sent ID is
		// acknowledged. run registers again on resume.
		if (m_bSuspend) {
			if (iID >= m_iLastSentProcessID) {
				// Return notify object in the printer layer
				((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
			}
		}
	}

	/**
	 * State responses need no action here.
	 */
	public void notifyStateResponse(int iStateType) {
		// Nothing to do
	}

}
