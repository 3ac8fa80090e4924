/*
 * Base thread that prints electronic-journal records from a data source through a LogDataPrinter,
 * reporting progress through the service's printing-from-file state and JavaPOS events.
 * setInstance must run first; run sets busy on start, and suspendThread, resumeThread and
 * stopThread set the suspended, busy or idle state. run loops over threadProcess, which handles
 * one record per call. Its error paths fire an ErrorEvent, block until the application answers,
 * and leave that answer in m_iOutputErrorResponse, where a value of 11 makes run rewind to the
 * position saved at start. analyzeandFireErrorEvent maps data-source failures to codes for those
 * events.
 */
package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.LogDataPrinter;
import jp.co.calvanor.upos.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.ej.state.EJState;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

/**
 * サービスからの仲介を行うクラス
 */
public class PrintLogImplementor extends EpsonCommonThread {

	protected DataSourceProvider  	m_DataIO;
	protected AccessToEJService  	m_EJService;
	protected LogDataPrinter 	 	m_OutputToPrinter;
	protected String         		m_strQueryFileName = "";
	protected boolean        		m_IsInit = false;
	protected boolean        		m_bAsync	= false;
	/**
	 * ID for the OutputCompleteEvent; set only when setAsync is called with true.
	 */
	protected int            		m_OutputID;
	/**
	 * Transaction read just before the current record, so error paths can put the data source back
	 * to it.
	 */
	protected long           		m_CurrentTrans;
	protected boolean               m_bCloseDataSourceProvider;
    protected ElectronicJournal     m_EventSource         = null;

    /**
     * Ends the inner loop of run; set here only at end of data in async mode.
     */
    protected boolean               m_bOutputFinished = false;
    /**
     * Application's answer to the last error event, or -1 while none is stored; 11 tells run to
     * rewind.
     */
    protected int                   m_iOutputErrorResponse = -1;
    /**
     * Position at the start of run; it is the target of a rewind.
     */
    protected long                  m_lStartTrans;
    protected int                   m_iStartLogNumber;

	/**
	 * Must precede setAsync and threadProcess, which check m_IsInit.
	 */
	public void setInstance(DataSourceProvider 	DataIO,
							AccessToEJService 	ejService,
							LogDataPrinter 		outputToPrinter,
							boolean 			bCloseDataSourceProvider) {
		m_DataIO = DataIO;
		m_EJService = ejService;
		m_OutputToPrinter = outputToPrinter;
		m_IsInit = true;
                
                m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
                m_bCloseDataSourceProvider = bCloseDataSourceProvider;
	}
	// 非同期モード設定
	public void setAsync(boolean Async, int OutputID) throws EJException{
		// Async mode keeps OutputID for the completion event; synchronous mode clears the
		// inherited m_lSleepTimeout instead.
		if (!m_IsInit) {
			throw new EJException(19, "Thread not initialized");
		}
		m_bAsync	= Async;
		if( Async ){
			m_OutputID = OutputID;
		}
		else{
			m_lSleepTimeout = 0;
		}
	}
	// スレッド開始
	public void start(){
            super.start();
	}
	// メインスレッド
	public void run(){
            // The state goes busy before any record is read; in async mode the service's common
            // state is updated to match.
            m_EJService.getEJProperties()
                .getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);
            if (m_bAsync){
                int iState = m_EJService.getEJProperties().getState();
                m_EJService.setCommonState(iState);
            }

    	    // If the starting position cannot be read, a rewind goes to log number 1 and
    	    // transaction 0.
    	    try {
                // 第１トランザクションと番号を保持
	            m_lStartTrans = m_DataIO.getCurrentTransaction();
            	m_iStartLogNumber = m_DataIO.getCurrentLogNumber();
            } catch (EJException ex){
            	m_iStartLogNumber = 1;
                m_lStartTrans = 0;
            }

        	m_bStop = false;
	        m_bSuspend = false;
        	while (!m_bStop) {
        	    // While suspended, the thread parks on its own monitor; after waking, the loop
        	    // rechecks stop and suspend before doing any work.
        	    if (m_bSuspend) {
                    synchronized (this) {
                        try {
                            m_bSuspendedThread = true;
                            wait();
                        } catch (InterruptedException ex) {
                    	} // end catch
                        continue;
                    } // end synchronized
                } // end if ( suspend }

                m_iOutputErrorResponse = -1;    // 初期化
				m_bSuspendedThread = false;
                // Inner loop: one record per threadProcess call until output is finished, stopped
                // or suspended.
                while (!m_bOutputFinished) {
	                // Response 11 rewinds both the log number and the transaction to the saved
	                // start unless the service reports suspended. Rewind errors are ignored, and
	                // the response is cleared so it applies once.
	                if (m_iOutputErrorResponse == 11) {
                	    // エラー応答が11の場合、開始位置に戻す
        	            try{
	                        if (! m_EJService.getSuspended() ){
    	                        m_DataIO.setCurrentLogNumber(m_iStartLogNumber);
    		                    m_DataIO.setCurrentTransaction(m_lStartTrans);
                            }
            	        } catch (JposException ex) {
                	    } catch (EJException ex) {
                    	}
                	    m_iOutputErrorResponse = -1;
                	} // endif
                	this.threadProcess();
	                // 意図的にstop,susupendを操作した場合、ただちに自分を終了する
					if(m_bStop || m_bSuspend){
						break;
					}
                } // end while finished
        	} // end while stop
	}
	// メインスレッド再開
	public void resumeThread(){
		// The base resume runs first; then the state goes back to busy and, in async mode, the
		// common state follows.
		super.resumeThread();
        m_EJService.getEJProperties()
                            .getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);
        if (m_bAsync){
            int iState = m_EJService.getEJProperties().getState();
            m_EJService.setCommonState(iState);
        }
	}
	// スレッドポーズ
	public void suspendThread(){
        // The state is set to suspended before the base call, the reverse of the order in
        // resumeThread.
        m_EJService.getEJProperties()
                            .getStateStruct().setPrintingFromFileState(EJState.EJ_SUSPENDED);
	    super.suspendThread();
	}
	// スレッド停止処理
	public void stopThread(){
        // Idle is set first, and any Exception from the base stop is swallowed.
        m_EJService.getEJProperties()
                            .getStateStruct().setPrintingFromFileState(EJState.EJ_IDLE);
		// 停止処理の例外は無視する
		try {
			super.stopThread();
		}
		catch(Exception e){
		}
	}
	// スレッド内容
	protected void threadProcess() {
		// Reads one record under the data-source lock. At end of data it closes the file if asked,
		// goes idle and stops; otherwise the record is checked and sent under the printer lock.
		OutputDataStruct data = null;

		// An uninitialised thread is reported as EJException 19, which analyzeandFireErrorEvent
		// maps through its default case to 111 with extended code 0.
		if (!m_IsInit) {
            this.analyzeandFireErrorEvent(
					new EJException(19, "Thread not initialized"));
		}
		// 中断命令が来ているかも。
		if (m_bSuspend) {
			this.interrupt();
			return;
		}
		//データ取り出し
		try {
			// Capture and read happen together under the lock, so the captured transaction is the
			// one the read started from.
			synchronized (m_DataIO) {
				m_CurrentTrans = m_DataIO.getCurrentTransaction();
				data = m_DataIO.readDataSimple();
			}
		} catch (EJException ex) {
            // A read failure is reported, the transaction is put back and the thread is suspended,
            // so run parks until resumed.
            m_EJService.getEJProperties()
                                .getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);
            this.analyzeandFireErrorEvent(ex);
            try
            {
                m_DataIO.setCurrentTransaction(m_CurrentTrans);
            } catch (EJException ex2){}
            m_bSuspend = true;
            return;
		}

		// In async mode the thread also fires an OutputCompleteEvent with m_OutputID and calls
		// waitErrorEventResponse before marking output finished. In either mode, m_bStop ends run.
		if (data == null) {
            if(m_bCloseDataSourceProvider) {
            	try {
					m_DataIO.closeCurrentFile();
	            } catch (EJException ex) {
    	            this.analyzeandFireErrorEvent(ex);
        	    }
            }
            m_EJService.getEJProperties().getStateStruct()
					.setPrintingFromFileState(EJState.EJ_IDLE);
			if (m_bAsync) {
                OutputCompleteEvent eventToService = new
                                    OutputCompleteEvent(m_EventSource, m_OutputID);
                m_EJService.fireJposEvent(eventToService, this);
		        m_EJService.waitErrorEventResponse();

                m_bOutputFinished = true;
			}
            m_bStop = true;
            return;
    	}

        try{
        	// The condition check and the send share the printer lock, so no other holder of that
        	// lock can send in between.
        	synchronized (m_OutputToPrinter) {
				try{				
					m_EJService.confirmCondition();
				} catch (IllegalParameterException e) {
                    ErrorEvent eventToService = new ErrorEvent(m_EventSource, JposConst.JPOS_E_FAILURE,
                                                               0, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
					m_iOutputErrorResponse = -1;
                    m_EJService.fireJposEvent(eventToService, this);
                    m_EJService.waitErrorEventResponse();
                    m_iOutputErrorResponse = m_EJService.getErrorResponse();
					return;
				} catch( PrinterStateException peex ){
					try{
						// Extended code 1024 stays a failure with that code; other printer states
						// are converted by the service, then reported the same way.
						if( peex.getErrorCodeExtended() == 1024 ){
							throw new JposException( JposConst.JPOS_E_FAILURE, 1024,
															peex.getMessage(), peex );
						}
						else{
							throw m_EJService.createUPOSException(peex);
						}
	            	} catch (JposException je) {
						ErrorEvent eventToService = new ErrorEvent(m_EventSource, je.getErrorCode(),
								je.getErrorCodeExtended(), JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(eventToService, this);
						m_EJService.waitErrorEventResponse();
						m_iOutputErrorResponse = m_EJService.getErrorResponse();
						return;
	            	}
				}
				m_OutputToPrinter.ejOutputToPrinter(data);
        	}
        }
        catch (JposException ex) {
			// A send failure passes the dummy-data length to the service, reports the error and
			// puts the transaction back. The thread suspends once the answer arrives.
			int dummyLength = m_DataIO.getDummyDataLength();
			m_EJService.setSizeDummyDataToSend(dummyLength);

            m_EJService.getEJProperties().getStateStruct()
					.setPrintingFromFileState(EJState.EJ_ERROR);
            ErrorEvent eventToService = new ErrorEvent(m_EventSource, ex.getErrorCode(),
                                                       ex.getErrorCodeExtended(),
                                                       JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);

            m_iOutputErrorResponse = -1;
            m_EJService.fireJposEvent(eventToService, this);
            try
	        {
                m_DataIO.setCurrentTransaction(m_CurrentTrans);
	        } catch (EJException ex2){}
            m_EJService.waitErrorEventResponse();
            m_iOutputErrorResponse = m_EJService.getErrorResponse();
            m_bSuspend = true;
			return;
        }
	}

	/**
	 * Maps an exception to an error-code pair, fires it as an output ErrorEvent and blocks until
	 * the application answers, storing that answer for run. EJException codes 1, 2, 3, 4, 9, 18
	 * and 24 have fixed pairs; e.g. code 2 gives 106 with extended 12005, and code 18 gives 114
	 * with 202. Any other code, or any other exception type, gives 111 with 0.
	 */
	public void analyzeandFireErrorEvent(Exception ex){

        int msErrorcode;
        int iErrorCodeExtended = 0;

        if (ex instanceof EJException){
            switch (((EJException) ex).getErrorCode()){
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
                    break;
            }
        } else {
            msErrorcode = 111;
            iErrorCodeExtended = 0;
        }

        ErrorEvent eventToService = new ErrorEvent(m_EventSource, msErrorcode, iErrorCodeExtended,
                                                   JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
        // Cleared before firing, so until the answer arrives the field shows no stored response.
        m_iOutputErrorResponse = -1;
        m_EJService.fireJposEvent(eventToService, this);
        m_EJService.waitErrorEventResponse();
        m_iOutputErrorResponse = m_EJService.getErrorResponse();
	}
}
