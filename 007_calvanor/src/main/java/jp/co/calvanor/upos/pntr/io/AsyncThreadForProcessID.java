package jp.co.calvanor.upos.pntr.io;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;

/**
 * Class whicth control the asynchronous communication specified<br>
 * when accessing the printer.<br>
 *
 */
public class AsyncThreadForProcessID extends AsyncThread
	implements BaseOutputResponse{
	/** Vector this has the processing data */
	protected Vector m_vProcessingData = new Vector(0);

	public AsyncThreadForProcessID(){
		super();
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
	@Override
	public void setInstance(BaseOutputToPrinter outputToPrinter,
								BaseAccessToService service,
 								POSPrinter eventSource,
 								AsyncDataQueue dataQueue){
		super.setInstance(outputToPrinter, service, eventSource, dataQueue);

		// Polls every 25 ms until the printer has no response receiver or one of this class, then
		// registers this one. The printer must implement BaseOutputToPrinterForID and must not be
		// null.
		while ((m_OutputToPrinter != null) && (((BaseOutputToPrinterForID)m_OutputToPrinter).getOutputResponse() != null) && ((((BaseOutputToPrinterForID)m_OutputToPrinter).getOutputResponse() instanceof AsyncThreadForProcessID) == false)) {
			// Another output response is set yet.
			// Wait a moment until it is released
			try {
				Thread.sleep(25);
			}
			catch(InterruptedException ex){
			}
		}
		((BaseOutputToPrinterForID)m_OutputToPrinter).setOutputResponse(this);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Protected Methods                                                       //
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * Actual performance of Asynchronous transmission.<br>
	 */
	@Override
	protected void threadProcess() {
		// It has been initialized
		if(	   (m_OutputToPrinter == null)
			|| (m_Service == null)
			|| (m_EventSource == null)
			|| (m_DataQueue == null)){
			return;
		}

		OutputDataStruct ods = null;

		// A new item is sent only while fewer than the maximum await completion and the queue is
		// not fully handed out. With maximum 2 and two pending, this pass waits for a transaction
		// instead.
		if( (m_DataQueue.getMaxProcessingSize() != m_vProcessingData.size())
			&& ((m_DataQueue.getSize() == 0)
				|| (m_DataQueue.getSize() != m_DataQueue.getProcessingCount()))){
			if (m_bSuspend == true) {
				return ;
			}

			if (m_bImmediateRequest == true) {
				m_bSuspend = true;
				interrupt();

				return ;
			}

			ods = m_DataQueue.getOutputDataStruct();

			if( ods == null ){
				return;
			}

			// -----------------------------------
			int iOutputID = ods.getOutputID();

			try{
				// Set Transmitt Type - Async mode.
				ods.setTransmitType(2);

				((BaseOutputToPrinterForID)m_OutputToPrinter).asyncOutputToPrinter(ods);

				// Registered only after asyncOutputToPrinter returns. A zero timeout checks
				// whether it already finished without blocking.
				synchronized (m_vProcessingData) {
					// Registration of the processing data
					ProcessingDataStruct  pds = new ProcessingDataStruct();
					pds.setOutputID(iOutputID);
					pds.setStationIndex(ods.getStationIndex());
					pds.setTransmitID(ods.getTransmitID());
					pds.setTimeoutTime(ods.getTimeoutTime());

					m_vProcessingData.add(pds);

					// Check without waiting whether the transaction has already ended.
					waitTransaction(pds.getStationIndex(),
									pds.getOutputID(),
									pds.getTransmitID(),
									0);
				}
			}
			catch(JposException ex){
				int [] aiStation = ods.getStationIndex();

				// Locks are always taken with m_vProcessingData first, then m_DataQueue. Keep this
				// order in every method.
				synchronized (m_vProcessingData) {
					synchronized (m_DataQueue) {
						// With code 1005 and others still pending, the item was not sent.
						// Returning the count lets it be handed out again later.
						if ((m_vProcessingData.size() > 0) &&
							(ex.getErrorCodeExtended() == 1005)) {
							// This output data is not transmitted.
							// Only the processing counter is returned.
							m_DataQueue.decrementProcessingCount();

							return;
						}

						if (m_vProcessingData.size() > 0) {
							// The error is reported against the oldest pending station rather than
							// this item.
							aiStation = ((ProcessingDataStruct)m_vProcessingData.firstElement()).getStationIndex();
						}

						// Reset error data
						m_DataQueue.resetProcessingCount();
						m_vProcessingData.removeAllElements();
					}
				}

				//fire up Error
				fireErrorEvent(aiStation, ex);
			}
		}
		else{
			// Wait for to end all transaction in the printer
			waitTransaction();
		}
	}

	/**
	 * Call the trnsaction waiting method.
	 */
	protected void waitTransaction(){
		boolean bError = false;
		int [] aiStationIndex = null;

		synchronized (m_vProcessingData) {
			if (m_vProcessingData.size() > 0) {
				ProcessingDataStruct pds = (ProcessingDataStruct)m_vProcessingData.firstElement();

				int iOutputID = pds.getOutputID();
				int iTransmitID = pds.getTransmitID();
				long lTimeoutTime = pds.getTimeoutTime();
				aiStationIndex = pds.getStationIndex();

				// Wait for transaction end.
				boolean bSuccess = ((BaseOutputToPrinterForID)m_OutputToPrinter).waitPrinted(aiStationIndex,iTransmitID,lTimeoutTime);

				if (bSuccess == true) {
					// After the head completes, later entries are checked with timeout 0 until one
					// is not yet printed.
					do{
						if (m_vProcessingData.size() <= 0) {
							break;
						}

						// Success processing
						pds = (ProcessingDataStruct)m_vProcessingData.firstElement();

						iOutputID = pds.getOutputID();
						iTransmitID = pds.getTransmitID();
						aiStationIndex = pds.getStationIndex();

						bSuccess = waitTransaction(aiStationIndex,iOutputID,iTransmitID,0);
					}while(bSuccess == true);
				}
				else {
					// making error notice
					bError = true;

					// Error processing
					m_vProcessingData.removeAllElements();

					synchronized (m_DataQueue) {
						m_DataQueue.resetProcessingCount();
					}
				}
			}
		}

		// Fired outside the locks, so waitErrorEventResponse does not block notifyID or the queue.
		if (bError == true) {
			// enumerating error information
			JposException ex = ((BaseOutputToPrinterForID)m_OutputToPrinter).getError(aiStationIndex);

			// setting error
			fireErrorEvent(aiStationIndex,ex);
		}
	}

	/**
	 * Call the wait transaction method<br>
	 * If the transaction has ended and the first processing data has the same transmit ID,<br>
	 * the data is erased and OutputCompleteEvent is fired.<br>
	 *
	 * @param aiStationIndex	Array of station index.
	 * @param iOutputID			Output ID.
	 * @param iTransmitID		Transmit ID.
	 * @param lTimeout			Timeout(milli second).
	 *
	 * @return <table class="summary" border="1"><br>
	 * 			<tr><td>Printed</td><td>true</td></tr>
	 * 			<tr><td>Different, timeout, and error</td><td>false</td></tr>
	 *			</table>
	 */
	protected boolean waitTransaction(int []aiStationIndex,int iOutputID,int iTransmitID,long lTimeout){
		// Wait for transaction end.
		boolean bSuccess = ((BaseOutputToPrinterForID)m_OutputToPrinter).waitPrinted(aiStationIndex,iTransmitID,lTimeout);

		if (bSuccess == true){
			synchronized (m_vProcessingData) {
				synchronized (m_DataQueue) {
					// Only a head entry with the same transmit ID is completed. Otherwise true is
					// still returned with no change.
					if ((m_vProcessingData.size() > 0)
						&& (iTransmitID == ((ProcessingDataStruct)m_vProcessingData.firstElement()).getTransmitID())) {
						// Erase data
						m_vProcessingData.remove(0);

						m_DataQueue.removeAt(iOutputID);
						m_DataQueue.decrementProcessingCount();

						// Fire up OutputCompleteEvent
						fireOutputCompleteEvent(iOutputID);
					}
				}
			}
		}

		return bSuccess;
	}

	/**
	 * Fire up OutputCompleteEvent
	 *
	 * @param iOutputID Output ID.
	 */
	protected void fireOutputCompleteEvent(int iOutputID){
		OutputCompleteEvent event = new OutputCompleteEvent(m_EventSource,iOutputID);

		m_Service.fireJposEvent(event);
	}

	/**
	 * Error information set and fired ErrorEvent.
	 *
	 * @param	aiStationIndex	Output medium array
	 * @param	ex				Error information
	 */
	protected void fireErrorEvent(int []aiStationIndex,JposException ex){
		int iStation = 0;
		// aiStationIndex must be non-empty. The mapping matches the one used in AsyncThread.
		switch (aiStationIndex[0]) {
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
		if (aiStationIndex.length == 2) {
			// Two stations are used
			iStation =  32771;
		}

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

		m_Service.setErrorEventInformation(iStation, iErrorLevel,ex.getMessage());

		// ErrorEvent fairing up
		ErrorEvent event = new ErrorEvent(m_EventSource,ex.getErrorCode(),ex.getErrorCodeExtended(),JposConst.JPOS_EL_OUTPUT,JposConst.JPOS_ER_RETRY);
		m_Service.fireJposEvent(event);
		m_Service.waitErrorEventResponse();
	}

	// /////////////////////////////////////////////////////////////////////////
	// Inner Classes															//
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * Holds the output ID, transmit ID, station index and timeout of the processing data.<br>
	 *
	 */
	class ProcessingDataStruct {
		/** Identification number */
		private int m_iOutputID		= 0;
		/** Identification number of data */
		private int m_iTransmitID	= 0;
		/** Station index array */
		private int [] m_aiStationIndex = null;
		/** Timeout time [ms] */
		private long m_lTimeoutTime	= 0L;

		protected int getOutputID(){
			return m_iOutputID;
		}

		protected int getTransmitID(){
			return m_iTransmitID;
		}

		protected int [] getStationIndex(){
			return m_aiStationIndex;
		}

		protected long getTimeoutTime(){
			return m_lTimeoutTime;
		}

		protected void setOutputID(int iOutputID){
			m_iOutputID = iOutputID;
		}

		protected void setTransmitID(int iTransmitID){
			m_iTransmitID = iTransmitID;
		}

		protected void setStationIndex(int [] aiStationIndex){
			m_aiStationIndex = aiStationIndex;
		}

		protected void setTimeoutTime(long lTimeoutTime){
			m_lTimeoutTime = lTimeoutTime;
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// Implements BaseOutputResponse Methods									//
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * Output complete event occured.<br>
	 * Search m_vProcessingData and erase data, Call fireOutputCompleteEvent.<br>
	 *
	 * @param iID identification number
	 */
	@Override
	public void notifyID(int iID){
		synchronized (m_vProcessingData) {
			synchronized (m_DataQueue) {
				if (m_vProcessingData.size() > 0) {
					ProcessingDataStruct pds = (ProcessingDataStruct)m_vProcessingData.firstElement();

					int iOutputID = pds.getOutputID();
					int iTransmitID = pds.getTransmitID();

					while(m_vProcessingData.size() > 0){
						// Entries complete in order up to iID. With pending transmit IDs 3, 4 and
						// 6 and iID 5, entries 3 and 4 complete and 6 stays.
						if (iID < iTransmitID) {
							break;
						}

						// Erase data
						m_vProcessingData.remove(0);

						m_DataQueue.removeAt(iOutputID);
						m_DataQueue.decrementProcessingCount();
						// fire up OutputCompleteEvent
						fireOutputCompleteEvent(iOutputID);

						if (m_vProcessingData.isEmpty()) {
							break;
						}

						pds = (ProcessingDataStruct)m_vProcessingData.firstElement();

						iOutputID = pds.getOutputID();
						iTransmitID = pds.getTransmitID();
					}
				}
			}
		}
	}

	/**
	 * Notify status. Nothing do.<br>
	 *
	 * @param iStateType Status type.
	 */
	@Override
	public void notifyStateResponse(int iStateType){
	}
}
