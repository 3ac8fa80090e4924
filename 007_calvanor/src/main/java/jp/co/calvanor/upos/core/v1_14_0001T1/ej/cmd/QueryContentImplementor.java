/*
 * Copies journal data into a query file on a background thread. Each pass of threadProcess reads
 * one raw chunk from the DataSourceProvider under its lock and writes it through QueryIO under
 * that object's lock, until the source returns null. The querying state is set busy when run
 * starts, idle on completion or stop, and error when an EJException is reported; after an error
 * the read position is restored and the thread suspends. setInstance must be called before
 * setAsync.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.DataEventEx;
import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.QueryIO;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.state.EJState;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;

/*
	Thread class which executes QueryContent operations.
	This thread class is used to perform QueryContent operations asynchronously.
*/
public class QueryContentImplementor extends EpsonCommonThread {
	
	protected QueryIO		m_QueryIO;
	protected DataSourceProvider m_BinaryIO;
	protected AccessToEJService	m_EJService;
	protected int			m_OutputID;
	protected boolean		m_bAsync = false;
	protected boolean		m_IsInit = false;
	protected String		m_fileNameFullPath;
	protected long			m_CurrentTrans;
	protected ElectronicJournal m_EventSource = null;
	
	/**
	 * Sets m_IsInit for setAsync and reads the event source from ejService.
	 */
	public void setInstance(QueryIO queryIO,
									DataSourceProvider binaryIO,
									AccessToEJService ejService){
		m_QueryIO = queryIO;
		m_BinaryIO = binaryIO;
		m_EJService = ejService;
		m_IsInit = true;
		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();		
	}
		
	/**
	 * Throws EJException code 19 before setInstance; async mode keeps the output ID, and sync mode
	 * sets the inherited m_lSleepTimeout to 0.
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
	
	public void resumeThread() {
		super.resumeThread();
		m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_BUSY);
		if (m_bAsync) {
			int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}
	}
	
	public void suspendThread() {
	}
	
	public void run(){
	   m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_BUSY);
		
		m_bStop = false;
		m_bSuspend = false;
		
		if( m_bAsync) {
			int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}
		
		while(!m_bStop) {
			// Waits on this object's monitor while suspended; an InterruptedException only sends
			// the loop round again.
			if (m_bSuspend) {
				synchronized(this) {
					try {
						m_bSuspendedThread = true;
						wait();
					}
					catch (InterruptedException ex) {                      
  					}
				}
			}
			else {
				m_bSuspendedThread = false;
				threadProcess();
			}
		}
	}
	
	public void stopThread() {
		try {
			// If closing the query file throws, the inherited stop is not reached; the state is
			// set to idle either way.
			m_QueryIO.closeCurrentFile();
			super.stopThread();
		}
		catch (Exception e) {
		}

		m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_IDLE);
	}
	
	protected void threadProcess() {
		
		
		if(!m_IsInit){
			analyzeandFireErrorEvent(new jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException(19,"Thread is run before initialized"));
		}
		// Called from run, interrupt() flags this same thread, so the next wait() in run ends at
		// once and the loop then waits again.
		if (m_bSuspend) {
				interrupt();
				return;
		}	
		try{
			byte[] data;
			synchronized(m_BinaryIO){
				// The transaction is saved before the read so that any failure in this pass can
				// put the source back to the chunk being copied.
				m_CurrentTrans=m_BinaryIO.getCurrentTransaction();
				data = m_BinaryIO.readDataAsIsSimple();
			}
			// End of data closes the query file and marks idle. In async mode it fires a
			// DataEventEx with 0 without waiting for an answer. A failure to close takes the error
			// path below instead.
			if (null == data) {
				m_QueryIO.closeCurrentFile();
				m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_IDLE);
				
				if (m_bAsync) {
					DataEventEx eventToService
						= new DataEventEx(m_EventSource,
							0);
					m_EJService.fireJposEvent(eventToService,this);
				}
				m_bStop = true;
				return;
			}
			synchronized(m_QueryIO){
				m_QueryIO.writeQuery(data);
			}
		}catch(jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException x){
			// A failed read, write or close reports the mapped error, restores the position and
			// suspends, so after a resume the same chunk is read again.
			m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_ERROR);
			analyzeandFireErrorEvent(x);
			try{
				m_BinaryIO.setCurrentTransaction(m_CurrentTrans);
			}catch(jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException e1){
			}
			m_bSuspend= true;
			return;
		}
	}
	
	
	
	
	/**
	 * Uses the same code table as the print thread; for example, code 9 gives 114 and 1012. Unlike
	 * there, it sets the querying error state itself, fires an ErrorEventEx, and neither waits for
	 * nor stores an answer.
	 */
	public void analyzeandFireErrorEvent(Exception ex){
		int iErrorCodeExtended = 0;
		int msErrorcode = 111;
		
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
		ErrorEventEx eventToService = null;
		
		m_EJService.getEJProperties().getStateStruct().setQueryingState(EJState.EJ_ERROR);
		eventToService = new ErrorEventEx(m_EventSource,
							msErrorcode,
							iErrorCodeExtended,
							2,
							12
							);		
	
		m_EJService.fireJposEvent(eventToService,this);	
	}
}
