package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.LogDataPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputResponse;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseOutputToPrinterForID_EJ;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * Synchronous variant: it runs on the caller, throws instead of firing error events, and restores
 * the previous response receiver before rethrowing read, wait and output errors.
 */
public class PrintLogForProcessIDSync extends PrintLogSync implements BaseOutputResponse {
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
	 * Set instance for this log print thread
	 * @param DataIO Instance of DataSourceProvider for DataIO
	 * @param ejService Instance of AccessToEJService for EJService
	 * @param outputToPrinter  Instance of LogDataPrinter for outputToPrinter
	 * @param bCloseDataSourceProvider  true if an input source is closed, false otherwise
	 */
	public void setInstance(DataSourceProvider DataIO, AccessToEJService ejService, LogDataPrinter outputToPrinter, boolean bCloseDataSourceProvider) {
		super.setInstance(DataIO, ejService, outputToPrinter, bCloseDataSourceProvider);
		m_iMaxProcessingSize = m_EJService.getMaxProcessingSize();
		m_lWaitTransactionTimeout = ejService.getTransmitTimeout();
		if (m_lWaitTransactionTimeout == 0) {
			/* Wait indefinite time: 0 is changed to 30 seconds */
			m_lWaitTransactionTimeout = 30 * 1000;
		}
	}

	/**
	 * Thread start Method
	 */
	public void run() throws EJException, JposException {
		// Register state notify class in the printer layer
		m_objPrevCallee = ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).getOutputResponse();
		((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(this);

		if (m_IsInit != true) {
			throw new EJException(19, "Thread not initialized");			
		}

		boolean bDone = false;
		while (!bDone) {
			// Read one data from file
			OutputDataStruct data;
			try {
				// Pairs the transaction snapshot with the read under the data source lock.
				synchronized (m_DataIO) {
					m_CurrentTrans = m_DataIO.getCurrentTransaction();
					data = m_DataIO.readDataSimple();
				}
			} catch (EJException ex) {
				// Original value of notify class in the printer layer is set
				((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);

				// The previous receiver is restored before the exception propagates.
				throw ex;
			}

			// End of file: returns only after every sent ID has been acknowledged, or throws
			// 111/1007.
			if (data == null) {
				// End of file
				try {
					// Wait for transaction end
					waitTransaction(m_lWaitTransactionTimeout);
				} catch (JposException ex) {
					// Original value of notify class in the printer layer is set
					((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
					throw ex;
				}

				// Closing happens after the wait, so the file stays open until the printer has
				// acknowledged all records.
				if (m_bCloseDataSourceProvider) {
					// Input source is closed
					m_DataIO.closeCurrentFile();
				}

				// Original value of notify class in the printer layer is set 
				((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);

				// Finish the thread
				bDone = true;

				return;
			}

			try {
				// Get transmission timeout
				m_lWaitTransactionTimeout = data.getTimeoutTime();

				// Wait if size of processing data exceeds the maximum size
				if (m_iProcessingCount >= m_iMaxProcessingSize) {
					// Wait end of transaction for delaying processing
					waitTransaction(m_lWaitTransactionTimeout);
					// Number of processes is reset to 0
					m_iProcessingCount = 0;
				}

				// Output the read data into the printer layer
				synchronized (m_OutputToPrinter) {
					// Confirm the condition for outputted
					try {
						m_EJService.confirmCondition();
					} catch (IllegalParameterException ex) {
						// An illegal parameter is rethrown with error code -1.
						throw new JposException(-1, ex.getMessage(), ex);
					} catch (PrinterStateException ex) {
						// Extended 1024 becomes 111/1024; other states are mapped by the service.
						if (ex.getErrorCodeExtended() == 1024) {
							throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);
						} else {
							throw m_EJService.createUPOSException(ex);
						}
					}

					// Output to device file
					m_OutputToPrinter.ejOutputToPrinter(data);

					// Keep process ID in the field
					m_iLastSentProcessID = data.getTransmitID();
				}

				// Increase processing count in the field
				m_iProcessingCount++;
			} catch (JposException ex) {
				// Set Dummy Data 
				int dummyLength = m_DataIO.getDummyDataLength();
				// The dummy data length is passed to the service before the receiver is restored
				// and the error rethrown.
				m_EJService.setSizeDummyDataToSend(dummyLength);

				// Original value of notify class in the printer layer is set
				((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);

				throw ex;
			}
		}
	}

	/**
	 * Wait until the printer layer has returned the last sent process ID
	 * @param timeout Transaction timeout
	 * @throws JposException
	 */
	protected void waitTransaction(long timeout) throws JposException {
		long starttime = System.currentTimeMillis();
		long targettime = starttime + timeout;

		synchronized (m_objLockLastReturned) {
			// while process ID that has been returned from printer layer is unprocessed ID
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

		// Check timeout
		if (System.currentTimeMillis() >= targettime){
			throw new JposException(JposConst.JPOS_E_FAILURE, 1007,
					"It could not complete output within the specified period.", null);
		}
	}

	/**
	 * Reception of process ID is notified from printer layer
	 */
	public void notifyID(int iID) {
		// No suspend handling is needed here; the ID is only stored and the waiter woken.
		synchronized (m_objLockLastReturned) {
			// Keep process ID in the field
			m_iLastReturnedID = iID;
			// Release thread and to check the event
			m_objLockLastReturned.notify();
		}
	}

	/**
	 * State responses need no action.
	 */
	public void notifyStateResponse(int iStateType) {
		// Nothing To do
	}
}
