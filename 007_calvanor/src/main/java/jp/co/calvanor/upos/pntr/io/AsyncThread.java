package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

/**
 * Class to control the asyncronice transmission<br>
 * Get the data toward the printer from the AsyncDataQueue, and the execution of the data<br>
 * transmission is instructed.<br>
 *
 */
public class AsyncThread extends EpsonCommonThread {
	/** Class which communication control */
	protected BaseOutputToPrinter 		m_OutputToPrinter 		= null;
	/** Class to connect enumerate device and class in the library */
	protected BaseAccessToService 		m_Service 				= null;
	/** Event source */
	protected POSPrinter 	m_EventSource 			= null;
	/** It is a queue which has data toward the printer */
	protected AsyncDataQueue m_DataQueue				= null;
	/** Request to suspend the communication */
	protected volatile boolean           m_bImmediateRequest  	= false;

	public AsyncThread(){
		super();
	}

	/**
	 * Stop the running the thread.<br>
	 *
	 * stopThread in the base class is calling, the class member is deleted.<br>
	 * It is necessary to confirm that the thread has stopped before this function is called.<br>
	 *
	 */
	@Override
	public void stopThread(){
		// Clearing the queue notifies, so a thread blocked in getOutputDataStruct is woken before
		// the members become null.
		super.stopThread();

		m_OutputToPrinter = null;
		m_Service = null;
		m_EventSource = null;
		if( m_DataQueue != null ){
			m_DataQueue.removeAll(true);
		}
		m_DataQueue = null;
	}

	/**
	 * Set the class for communication.<br>
	 * When enumarate device call the methods.<br>
	 *
	 * @param outputToPrinter	Class for communication.
	 * @param service			Class for connecting enumerate device and library.
	 * @param eventSource		Event source.
	 * @param dataQueue			Queued data.
	 */
	public void setInstance(BaseOutputToPrinter outputToPrinter, BaseAccessToService service, POSPrinter eventSource, AsyncDataQueue dataQueue){
		m_OutputToPrinter = outputToPrinter;
		m_Service = service;
		m_EventSource = eventSource;
		m_DataQueue = dataQueue;
	}

	/**
	 * Set the request which suspends the communication, and wait a moment for the end<br>
	 * The wait ends when the queue is empty, the thread is suspended or the timeout elapses.<br>
	 *
	 * @param bImmediate Permission of the asynchronous transmission.<br>
	 * 					<table border="1">
	 * 					<tr><td>true</td><td>Communication suspends a moment.</td></tr>
	 * 					<tr><td>false</td><td>Communication resumes</td></tr>
	 * 					</table>
	 *
	 * @param lTimeout Timeout period. Unit is milli second.
	 */
	public void waitImmediateRequest(boolean bImmediate, long lTimeout){
		// threadProcess reads this flag before taking the next item.
		m_bImmediateRequest = bImmediate;
		if (bImmediate == false){
			// Restart Communication Thread
			m_bSuspend = false;
			// The interrupt also ends a wait in getOutputDataStruct, which then returns null for
			// that pass.
			interrupt();
		}
		else{
			Object objWait = new Object();
			// For example, a timeout of 1000 polls about 20 times at 50 ms and stops early once
			// the queue is empty or the thread reports suspended.
			long lWaitingTimeout = System.currentTimeMillis() + lTimeout;
			synchronized (objWait) {
				while (lWaitingTimeout >= System.currentTimeMillis()) {
					try {
						// Nothing notifies this local object, so this is only a 50 ms pause.
						// Interrupts are ignored.
						objWait.wait(50);
					}
					catch(InterruptedException ex){
					}

					// Requires setInstance to have run. After stopThread the queue is null.
					if ((m_DataQueue.isEmpty() == true) || (m_bSuspendedThread == true)){
						break;
					}
				}
			}
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// Protected Methods		   											   //
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * Actual performance of Asynchronous transmission.<br>
	 */
	@Override
	protected void threadProcess() {
		// -----at initialize time------------
		if(	   (m_OutputToPrinter == null)
			|| (m_Service == null)
			|| (m_EventSource == null)
			|| (m_DataQueue == null)){
			// Until setInstance has supplied all four members, each pass returns without doing
			// anything.
			return;
		}
		// -----------------------------------

		if (m_bImmediateRequest == true) {
			// No item is taken while a suspend is requested, so queued data stays for when
			// communication resumes.
			m_bSuspend = true;
			interrupt();
			return ;
		}
		OutputDataStruct ods;
		ods = m_DataQueue.getOutputDataStruct();

		if( ods == null ){
			// When stopThread() is executed.
			return;
		}

		int iOutputID = ods.getOutputID();

		try{
			// Sending ods To a printer.
			m_OutputToPrinter.outputToPrinter(ods);
			// The queue and count are updated before the event fires. Failures here are ignored,
			// so the completion event still fires.
			try{
				// If it is returned successfully, buffer deletes it and outputID is returned to an application.
				m_DataQueue.removeAt(iOutputID);
				m_DataQueue.resetProcessingCount();
			}
			catch(Exception e){
			}

			//Complete Printing
			OutputCompleteEvent event = new OutputCompleteEvent(m_EventSource,iOutputID);
			m_Service.fireJposEvent(event);
		}
		catch(JposException ex){
			// [Receive ErrorEvent]
			int iStation = 0;
			// Station index 0, 1 and 2 map to 2, 4 and 1. Any other index leaves 0, and two start
			// settings override it with 32771.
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
			if (ods.getStartSetting().length == 2) {
				// Two stations are used
				iStation =  32771;
			}
			
			// Extended codes 5001 and 5008 give level 3 and all others give 2. The initial 1 is
			// always overwritten.
			int iErrorLevel = 1;
			switch(ex.getErrorCodeExtended()){
				case 5001:
					iErrorLevel = 3;
					break;
				case 5008:
					iErrorLevel = 3;
					break;
				default:
					iErrorLevel = 2;
					break;
			}
			
			m_Service.setErrorEventInformation(iStation, iErrorLevel, ex.getMessage());

			//Error Event fire
			ErrorEvent event = new ErrorEvent(m_EventSource, ex.getErrorCode(), ex.getErrorCodeExtended(), JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
			m_Service.fireJposEvent(event);
			// The failed item is neither removed nor is the count reset here, so it stays at the
			// head of the queue.
			m_Service.waitErrorEventResponse();
		}
	}
}
