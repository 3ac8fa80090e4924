/*
 * Prints electronic journal records on a background thread, one record per pass. run saves the
 * starting read position, then calls threadProcess over and over. Each pass reads the next record
 * from the DataSourceProvider under its lock, checks the printer through AccessToEJService under
 * the LogDataPrinter lock, and sends the record to the printer. Errors become ErrorEvents whose
 * answer is awaited and kept in m_iOutputErrorResponse; read and print failures also rewind to the
 * transaction read from and suspend the thread. setInstance must run before setAsync.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.LogDataPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.state.EJState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

public class PrintLogImplementor extends EpsonCommonThread{
	
	protected DataSourceProvider m_DataIO;
	protected AccessToEJService		m_EJService;
	protected LogDataPrinter	m_OutputToPrinter;
	protected String 		m_strQueryFileName = "";
	
	protected boolean		m_IsInit = false;
	protected boolean		m_bAsync = false;
	protected int			m_OutputID;
	protected long			m_CurrentTrans;
	protected boolean		m_bCloseDataSourceProvider;
	/**
	 * Event source taken from the service in setInstance; every event this class fires carries it.
	 */
	protected ElectronicJournal m_EventSource = null;
	/**
	 * Set true only on the async completion path, after the OutputCompleteEvent has been answered.
	 */
	protected boolean		m_bOutputFinished = false;
	/**
	 * Answer read back from the service after an error event, or -1 while none is pending; run
	 * compares it with 11.
	 */
	protected int			m_iOutputErrorResponse = -1;
	/**
	 * Read position saved when run starts; a response of 11 rewinds the data source to it.
	 */
	protected long			m_lStartTrans;
	protected int			m_iStartLogNumber;
	
	/**
	 * Must be called first: it sets m_IsInit, which setAsync checks, and reads the event source
	 * from ejService.
	 */
	public void setInstance(DataSourceProvider DataIO,
			AccessToEJService		ejService,
			LogDataPrinter			outputToPrinter,
			boolean bCloseDataSourceProvider) {
			
			m_DataIO = DataIO;
			m_EJService = ejService;
			m_OutputToPrinter = outputToPrinter;
			m_IsInit = true;
			m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
			m_bCloseDataSourceProvider = bCloseDataSourceProvider;
	}

	/**
	 * Throws EJException code 19 if setInstance has not run. In async mode the output ID is kept
	 * for the OutputCompleteEvent; in sync mode the inherited m_lSleepTimeout is set to 0 instead.
	 */
	public void setAsync(boolean Async, int OutputID) throws jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException {
		if (!m_IsInit)
			throw new jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException(19,"Thread not initialized");
		m_bAsync = Async;
		if (Async) {
			m_OutputID = OutputID;
		}
		else {
			m_lSleepTimeout = 0;
		}
	}
		
	public void start() {
		super.start();
	}
	
	public void run() {
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);
		// In async mode the overall state, read after printing is marked busy, is copied into the
		// service's common state.
		if (m_bAsync) {
			int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}
		
		// remember the start position so that a retry can print from the beginning again
		try{
		   m_lStartTrans = m_DataIO.getCurrentTransaction();
		   m_iStartLogNumber = m_DataIO.getCurrentLogNumber();
		}catch(jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException x){
			// If the position cannot be read, a later rewind goes to log number 1 and transaction
			// 0.
			m_iStartLogNumber = 1;
			m_lStartTrans = 0;
		}
		
		m_bStop = false;
		m_bSuspend = false;
		
		while(!m_bStop) {
		 	
			// Parks on this object's monitor while suspended; an InterruptedException just sends
			// the loop round to check the flags again.
			if (m_bSuspend) {
				synchronized (this) {
					try{
						m_bSuspendedThread = true;
						wait();
					}catch(InterruptedException ex){
					}
				}
			}
			else{
				// Reset on each entry to the inner loop, so an answer stored just before a
				// suspension never triggers the rewind below. Only the confirmCondition error
				// paths, which return without suspending, can reach that check with 11.
				m_iOutputErrorResponse = -1;
				m_bSuspendedThread = false;
				while(!m_bOutputFinished){
					// A response of 11 rewinds the data source to the start saved above, so
					// printing repeats from the first record. This is skipped while the service
					// reports itself suspended, and failures to reset are ignored.
					if(m_iOutputErrorResponse == 11){
						try{
							if (!m_EJService.getSuspended()){
								m_DataIO.setCurrentLogNumber(m_iStartLogNumber);
								m_DataIO.setCurrentTransaction(m_lStartTrans);
							}
						}catch (jpos.JposException e){
						}	
						catch (jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException ei){
						}
						m_iOutputErrorResponse = -1;
					}
					threadProcess();
					// Leaves the inner loop as soon as the last pass stopped or suspended the
					// thread, since m_bOutputFinished is set only on the async completion path.
					if(m_bStop || m_bSuspend)	break;
				}
			}
		}
	}

	public void resumeThread() {
		super.resumeThread();
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);
		if (m_bAsync) {
			int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}
	}
	
	/**
	 * The state is marked suspended before the inherited suspension runs.
	 */
	public void suspendThread() {
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_SUSPENDED);
		super.suspendThread();
	}
	
	/**
	 * Marks idle first and discards any exception from the inherited stop.
	 */
	public void stopThread() {
		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_IDLE);		
		try {
			super.stopThread();	
		}
		catch (Exception e) {
		}
	}
	
	protected void threadProcess(){
	
		if(!m_IsInit){
			analyzeandFireErrorEvent(new jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException(19,"Thread not initialized"));
		}
		// Called from run, interrupt() flags this same thread, so the next wait() in run ends at
		// once with InterruptedException and the loop then waits again.
		if (m_bSuspend) {
				interrupt();
				return;
		}	
		OutputDataStruct data = null;
		
		try{
			// The transaction is read under the same lock as the record, so a failed read or print
			// can restore the position held before this record.
			synchronized(m_DataIO){
					m_CurrentTrans = m_DataIO.getCurrentTransaction();
					data = m_DataIO.readDataSimple();
			}
		}catch(jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException x){
			// A read failure marks the error state, reports the mapped error and waits for its
			// answer, restores the position and suspends.
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);
			analyzeandFireErrorEvent(x);
			try{
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			}catch(jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException e0){
			}
			m_bSuspend= true;
			return;
		}
		
		// No more data ends the job. The file is closed if this instance was told to close it, and
		// the state returns to idle. In async mode an OutputCompleteEvent with the stored output
		// ID is fired and answered before m_bStop ends run.
		if (null == data) {
			if (m_bCloseDataSourceProvider) {
				try{
					m_DataIO.closeCurrentFile();
				}catch(jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException x){
					analyzeandFireErrorEvent(x);
				}
			}
			
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_IDLE);
							
			if (m_bAsync) {
				OutputCompleteEvent eventToService
					= new OutputCompleteEvent(m_EventSource,
						m_OutputID);
				m_EJService.fireJposEvent(eventToService,this);
				m_EJService.waitErrorEventResponse();
				m_bOutputFinished = true;
			}
			m_bStop = true;
			return;
		}
		
		try {
				//データ出力前に状態をチェックする
				synchronized(m_OutputToPrinter){
				try {
					m_EJService.confirmCondition();
				}
				catch(IllegalParameterException e) {
					// A parameter problem is reported as JPOS_E_FAILURE with extended code 0 and
					// the answer is stored; the read position is not restored on this path.
					ErrorEvent eventToService = new ErrorEvent(m_EventSource,
						JposConst.JPOS_E_FAILURE,
						0,
						JposConst.JPOS_EL_OUTPUT,
						JposConst.JPOS_ER_RETRY);
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(eventToService,this);
					m_EJService.waitErrorEventResponse();
					m_iOutputErrorResponse = m_EJService.getErrorResponse();
					return;
				}
				catch(PrinterStateException e) {
					try {
						
						// Extended code 1024 is passed on as JPOS_E_FAILURE with 1024, and any
						// other printer state is converted by the service. Both are caught just
						// below and reported like a parameter problem.
						if(e.getErrorCodeExtended() == 1024){
							throw new JposException(JposConst.JPOS_E_FAILURE,
							1024,
							e.getMessage(),
							e);
						}
						throw m_EJService.createUPOSException(e);
					}
					catch (JposException je) {
						ErrorEvent eventToService = new ErrorEvent(m_EventSource,
							je.getErrorCode(),
							je.getErrorCodeExtended(),
							JposConst.JPOS_EL_OUTPUT,
							JposConst.JPOS_ER_RETRY);
						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(eventToService,this);
						m_EJService.waitErrorEventResponse();
						m_iOutputErrorResponse = m_EJService.getErrorResponse();
						return;
					}
				}
				
				m_OutputToPrinter.ejOutputToPrinter(data);
				}//synchronized
		}
		catch(JposException e) {	
			// A print failure records the data source's dummy data length with the service, marks
			// the error state and fires the event. It then rewinds to the transaction read before
			// this record, waits for the answer and suspends, so the record is read again after a
			// resume.
			m_EJService.setSizeDummyDataToSend(m_DataIO.getDummyDataLength());
			
			m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);
			
			ErrorEvent eventToService = new ErrorEvent(m_EventSource,
					e.getErrorCode(),
					e.getErrorCodeExtended(),
					JposConst.JPOS_EL_OUTPUT,
					JposConst.JPOS_ER_RETRY);
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService,this);
			try{
				m_DataIO.setCurrentTransaction(m_CurrentTrans);
			}catch(jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException x){
			}	
			m_EJService.waitErrorEventResponse();
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			m_bSuspend= true;
		}
	}
	
	/**
	 * Maps EJException codes to the event's error and extended codes; for example, code 2 or 3
	 * gives 106 and 12005. Unlisted codes and other exceptions give 111 and 0. The call blocks
	 * until the service has an answer, which it stores.
	 */
	public void analyzeandFireErrorEvent(Exception ex){
			int	msErrorcode = 111;
			int iErrorCodeExtended = 0;
		if (ex instanceof jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException) {
			jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException e =(jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException)ex; 
			switch(e.getErrorCode()){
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
					msErrorcode = 111;
					iErrorCodeExtended = 0;
			}
		}
		else{
			msErrorcode = 111;
			iErrorCodeExtended = 0;
		}
		//最後にエラーイベントの送出
		ErrorEvent eventToService = new ErrorEvent(m_EventSource,
			msErrorcode,
			iErrorCodeExtended,
			JposConst.JPOS_EL_OUTPUT,
			JposConst.JPOS_ER_RETRY);
		m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService,this);
		m_EJService.waitErrorEventResponse();
		m_iOutputErrorResponse = m_EJService.getErrorResponse();
	}
}
