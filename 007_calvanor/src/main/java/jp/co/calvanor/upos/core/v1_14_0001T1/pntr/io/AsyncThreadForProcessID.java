package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrintCompleteEvent;

/**
 * <p>This class controlles asynchronous output with process IDs.</p>
 * <p>The data taken from AsyncDataQueue is sent by MultiplePrintSender,
 * and the results are received as MultiplePrintListener.</p>
 *
 */
public class AsyncThreadForProcessID extends AsyncThread implements MultiplePrintListener{
	/** The class sending data to the printer. */
	protected MultiplePrintSender m_Sender = null;

	/**
	 * <p>It starts the operation of asynchronous data queue.</p>
	 */
	@Override
	public void start(){
		// Generate the instance, and set it.
		m_Sender = new MultiplePrintSender();
		// When set, m_OutputToPrinter must be a BaseOutputToPrinterForID, or the cast throws
		// ClassCastException. The listener is added before the thread starts, so results of the
		// first send reach this object.
		TraceWriter.println("m_Sender@" + Integer.toHexString(m_Sender.hashCode()) + " - in", 2);
		m_Sender.initInstance((BaseOutputToPrinterForID)m_OutputToPrinter);
		TraceWriter.println("m_Sender@" + Integer.toHexString(m_Sender.hashCode()) + " - out", 2);
		// Listener adds
		m_Sender.addPrintListener(this);
		super.start();
	}

	/**
	 * <p>Stops the thread.</p>
	 * <p>In addition to release the references to the fields,
	 * the sender is finished and released.</p>
	 */
	@Override
	public void stopThread(){
		// Listener is removed.
		m_Sender.removePrintListener(this);
		// The listener is removed first so no result reaches completePrint or errorPrint after
		// super.stopThread has nulled m_DataQueue and m_Service. Calling stopThread before start
		// throws NullPointerException, since m_Sender is created only in start.
		super.stopThread();
		TraceWriter.println("m_Sender@" + Integer.toHexString(m_Sender.hashCode()) + " - in", 2);
		m_Sender.exitInstance();
		TraceWriter.println("m_Sender@" + Integer.toHexString(m_Sender.hashCode()) + " - out", 2);
		m_Sender = null;
	}

	/**
	 *	<p>The process executed by thread. Asynchronous thread processing.</p>
	 *  <p>Main process is as follows:
	 *  <ol>
	 *  <li>wait until there is asynchronous data
	 *      (see AsyncDataQueue#getOutputDataStruct)</li>
	 *  <li>send data to the sender</li>
	 *  </ol>
	 *  </p>
	 */
	@Override
	protected void threadProcess(){
		OutputDataStruct ods;
		if(m_OutputToPrinter == null || m_Service == null || m_EventSource == null || m_DataQueue == null || m_Sender == null){
			// Not set up, nothing to do.
		}else{
			// Pause flag.
			if(m_bSuspend == true){
				// Skip.
				return;
			}
			// Setting m_bSuspend makes later calls return at the check above until
			// waitImmediateRequest(false) clears it.
			if(m_bImmediateRequest == true){
				// If immediate, it does not perform processing after that.
				m_bSuspend = true;
				return;
			}
			ods = null;
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
			ods = m_DataQueue.getOutputDataStruct();
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
			if(ods == null){
				return;
			}
			// The sender only takes the data; the item stays handed out until completePrint or
			// errorPrint. On failure cancelProcess frees the slot, so the item can be taken again.
			try{
				// It is output to a printer.
				m_Sender.outputPrinter(ods);
			} catch(JposException ex) {
				// notify cancel.
				TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
				m_DataQueue.cancelProcess();
				TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
			}
		}
	}

	// ********************
	// * MultiplePrintListener methods *
	// ********************
	/**
	 * <p>End of print notify event handler.</p>
	 * <p>The data is completed in the queue,
	 * then OutputCompleteEvent is fired.</p>
	 *
	 * @param event The end of print event.
	 */
	@Override
	public void completePrint(PrintCompleteEvent event){
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
		m_DataQueue.completeProcess(event.getOutputID());
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
		fireOutputCompleteEvent(event.getOutputID());
	}

	/**
	 * <p>Print error event handler.</p>
	 * <p>The queue is set to the error state,
	 * then ErrorEvent is fired.</p>
	 *
	 * @param event Error.
	 */
	@Override
	public void errorPrint(PrintErrorEvent event){
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
		// errorProcess stops the queue from handing out data until clearError or clearData;
		// fireErrorEvent then blocks the calling thread until the error is answered.
		m_DataQueue.errorProcess();
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
		fireErrorEvent(event.getStationIndex(), event.getException());
	}

	/**
	 * <p>It fires the OutputCompleteEvent.</p>
	 *
	 * @param iOutputID Output ID
	 */
	protected void fireOutputCompleteEvent(int iOutputID){
		OutputCompleteEvent event = new OutputCompleteEvent(m_EventSource, iOutputID);
		m_Service.fireJposEvent(event);
	}
	/**
	 * <p>It fires the ErrorEvent.</p>
	 *
	 * @param aiStationIndex Station index element of array.
	 * @param ex Error JposException.
	 */
	protected void fireErrorEvent(int[] aiStationIndex, JposException ex){
		// Station (error information conversion)
		int iStation = 0;
		// aiStationIndex must hold at least one element; the mapping matches AsyncThread.
		switch(aiStationIndex[0]){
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
		if(aiStationIndex.length == 2){ // For two stations.
			iStation = 32771;
		}
		// Error level (error information  conversion)
		int iErrorLevel = 1;
		switch(ex.getErrorCodeExtended()){
		case 5001:
		case 5008:
			iErrorLevel = 3;
			break;
		default:
			iErrorLevel = 2;
			break;
		}
		// Setting to an event
		m_Service.setErrorEventInformation(iStation, iErrorLevel, ex.getMessage());
		// Create the error event
		ErrorEvent event = new ErrorEvent(m_EventSource, ex.getErrorCode(), ex.getErrorCodeExtended(),
											JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
		// Fire the event.
		m_Service.fireJposEvent(event);
		// Until ClearError/ClearOutput.
		m_Service.waitErrorEventResponse();
	}
}
