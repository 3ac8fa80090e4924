package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

/**
 * <p>This class controlles asynchronous printing queue.</p>
 * <p>Specifically, this class runs the asynchronous thread,
 * and sends the queued data to the printer.</p>
 */
public class AsyncThread extends EpsonCommonThread {
	/**
	 * Printer output implementation class.
	 * @see #setInstance
	 */
	protected BaseOutputToPrinter m_OutputToPrinter = null;

	/**
	 * Processing class of POSPrinter class.
	 * @see #setInstance
	 */
	protected BaseAccessToService m_Service = null;

	/**
	 * POSPrinter class. Event source.
	 * @see #setInstance
	 */
	protected POSPrinter m_EventSource = null;

	/**
	 * Data processed object.
	 * @see #setInstance
	 */
	protected AsyncDataQueue m_DataQueue = null;

	/**
	 * Flag of immediate pause.
	 */
	protected volatile boolean m_bImmediateRequest = false;

	/**
	 * <p>Stops the thread.</p>
	 * <p>In addition to release the references to the fields,
	 * the asynchronous data is cleared.</p>
	 */
	@Override
	public void stopThread(){
		// threadProcess does nothing while any of these references is null, so clearing them stops
		// further sends; clearData then drops all queued items.
		super.stopThread();
		m_OutputToPrinter = null;
		m_Service = null;
		m_EventSource = null;
		if(m_DataQueue != null){
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
			m_DataQueue.clearData();
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
		}
		m_DataQueue = null;
	}

	/**
	 * <p>It sets the parameters.</p>
	 * @param outputToPrinter Printer output implement.
	 * @param service Processing class of POSPrinter class.
	 * @param eventSource POSPrinter class. Event source.
	 * @param dataQueue Data processing object.
	 */
	public void setInstance(BaseOutputToPrinter outputToPrinter, BaseAccessToService service,
						POSPrinter eventSource, AsyncDataQueue dataQueue){
		m_OutputToPrinter = outputToPrinter;
		m_Service = service;
		m_EventSource = eventSource;
		m_DataQueue = dataQueue;
	}

	/**
	 *	<p>It sets thread's immediate pause and waits.</p>
	 *
	 *	@param bImmediate The immediate signal.
	 *						(immediate = true, cancel immediate = false)
	 *	@param lTimeout Waiting time.
	 */
	public void waitImmediateRequest(boolean bImmediate, long lTimeout){
		// m_DataQueue must already be set by setInstance. The flag is set before the queue is
		// told, so a later threadProcess call suspends instead of waiting for data.
		m_bImmediateRequest = bImmediate;
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
		m_DataQueue.setImmediate(bImmediate);
		TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
		// Until immediate process finishes, wait.
		if(bImmediate == true){
			// objWait is never notified; it only paces polling at 50 ms. Polling ends when the
			// queue is empty, the thread has suspended, or lTimeout has passed; interrupts are
			// ignored. With lTimeout 0 at most one poll runs, and a value near Long.MAX_VALUE
			// overflows the deadline so none runs.
			Object objWait = new Object();
			// Time to timeout.
			long lWaitingTimeout = System.currentTimeMillis() + lTimeout;
			synchronized(objWait){
				while(lWaitingTimeout >= System.currentTimeMillis()){
					try{
						objWait.wait(50);
					} catch(InterruptedException ex){
					}
					TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
					if(m_DataQueue.isEmpty() == true){
						TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
						// Immediate printing is finished.
						break;
					}
					TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
					if(m_bSuspendedThread == true){
						// It exits if the thread is suspended.
						break;
					}
				}
			}
		} else {
			// Cancels the pause.
			m_bSuspend = false;
			// Activates the asynchronous thread.
			interrupt();
		}
	}

	/**
	 *	<p>The process executed by thread. Asynchronous thread processing.</p>
	 *	Main processing is follows:
	 *	<ol>
	 *	<li>wait until there is asynchronous data
	 *		(see AsyncDataQueue#getOutputDataStruct)</li>
	 *	<li>send data to the printer</li>
	 *	<li>release the queue processing status, fire the completion event
	 *		(see AsyncDataQueue#completeProcess)</li>
	 *	</ol>
	 */
	@Override
	protected void threadProcess(){
		int iOutputID;
		OutputDataStruct ods;
		if(m_OutputToPrinter == null || m_Service == null || m_EventSource == null || m_DataQueue == null){
			// Not set up, nothing to do.
		} else {
			if(m_bImmediateRequest == true){
				// If immediate, it does not perform processing after that.
				m_bSuspend = true;
				interrupt();
				return;
			}
			ods = null;
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
			// Blocks in the queue; null means an immediate request or an interrupt, so nothing is
			// sent.
			ods = m_DataQueue.getOutputDataStruct();
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
			if(ods == null){
				return;
			}
			iOutputID = ods.getOutputID();
			try{
				TraceWriter.println("m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - in", 2);
				// It is output to a printer.
				m_OutputToPrinter.outputToPrinter(ods);
				TraceWriter.println("m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
				try{
					// Notify to removing
					TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
					// The item is removed and its slot freed before OutputCompleteEvent is fired.
					m_DataQueue.completeProcess(iOutputID);
					TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
				} catch(Exception ex){
					// There is no element
				}
				// Fire the event.
				OutputCompleteEvent event = new OutputCompleteEvent(m_EventSource, iOutputID);
				m_Service.fireJposEvent(event);
			} catch(JposException ex) {
				// Station (error information conversion)
				int iStation = 0;
				// On failure the item is neither completed nor cancelled, so it stays counted as
				// handed out, and this thread blocks until the ErrorEvent is answered. Station
				// mapping: 0 gives 2, 1 gives 4, 2 gives 1, any other value 0; two start settings
				// override it with 32771.
				switch(ods.getStartSetting()[0].getStation()){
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
				if(ods.getStartSetting().length == 2){ // For two stations.
					iStation = 32771;
				}
				// Error level (error information  conversion)
				int iErrorLevel = 1;
				// Extended codes 5001 and 5008 give level 3, all others 2; the initial 1 is always
				// replaced.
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
				TraceWriter.println("m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
			}
		}
	}
}
