/*
 * Drives an electronic-journal print-from-file job on its own thread while tracking transmit IDs,
 * so that only a set number of records are in flight before the thread waits for the printer side
 * to confirm them. run saves the printer's current response callee and installs this object, so
 * notifyID receives each confirmed ID into m_iLastReturnedID while threadProcess records
 * m_iLastSentProcessID after each send. threadProcess reads one record per call, throttles with
 * waitTransaction, sends the record, and on failure fires an ErrorEventEx and waits for the
 * application's answer, which run uses to decide whether to rewind to the starting log position.
 * The saved callee is put back when the data runs out, on stopThread, or from notifyID once a
 * suspended job's last ID is confirmed.
 */
package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ErrorEventEx;
import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.LogDataPrinter;
import jp.co.calvanor.upos.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.ej.state.EJState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;
import jp.co.calvanor.upos.pntr.io.BaseOutputToPrinterForID_EJ;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.OutputCompleteEvent;

public class PrintLogForProcessIDImplementor extends PrintLogImplementor implements BaseOutputResponse {
    /**
     * Monitor shared by waitTransaction and notifyID; it guards m_iLastReturnedID and carries the
     * wakeup when a new ID is confirmed.
     */
    protected Object  m_objLockLastReturned        = new Object();
    /**
     * Records sent since the last full wait. When it reaches m_iMaxProcessingSize, the next send
     * first waits for all confirmations; e.g. with a maximum of 4, the fifth record waits, then
     * the count restarts at 0 and becomes 1 after that send.
     */
    protected int     m_iProcessingCount;
    /**
     * Transmit ID of the most recent record handed to the printer; waitTransaction blocks until
     * m_iLastReturnedID is no longer below it.
     */
    protected int     m_iLastSentProcessID;
    protected int     m_iLastReturnedID;
    protected int     m_iMaxProcessingSize;
    /**
     * Callee registered on the printer before run took over; confirmations go back to it when this
     * job ends.
     */
    protected BaseOutputResponse m_objPrevCallee;
    /**
     * Milliseconds waitTransaction may block. It is taken from the service, then replaced by each
     * record's own timeout before that record is sent.
     */
    protected long m_lWaitTransactionTimeout;

    public void setInstance(DataSourceProvider DataIO,
            AccessToEJService          ejService,
            LogDataPrinter             outputToPrinter,
            boolean                    bCloseDataSourceProvider) {

        super.setInstance(DataIO, ejService, outputToPrinter, bCloseDataSourceProvider);
        // Read after super.setInstance because m_EJService is only assigned there.
        m_iMaxProcessingSize = 	m_EJService.getMaxProcessingSize();
        // 送信タイムアウト取得
        m_lWaitTransactionTimeout = ejService.getTransmitTimeout();
        if (m_lWaitTransactionTimeout == 0) {
            // 0のときは無限待ちを防ぐため30000ミリ秒にする
            m_lWaitTransactionTimeout = 30000;
        }
    }
    /**
     * Extends the base loop with callee registration. When the suspend wait is ended by an
     * interrupt and neither suspend nor stop is set, the object registers itself again, since
     * notifyID may have handed the callee back while the job was suspended.
     */
    public void run() {
        // 送信完了応答処理のためにcalleeを保存し、自分をcalleeに指定する
        m_objPrevCallee = ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).getOutputResponse();
        ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(this);

        m_EJService.getEJProperties()
            .getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);

        // In async mode the service's common state is synced with the journal state just set to
        // busy.
        if (m_bAsync) {
            int iState = m_EJService.getEJProperties().getState();
            m_EJService.setCommonState(iState);
        }

        // The starting position is kept so that a response of 11 can restart output from it; if it
        // cannot be read, output restarts from log number 1 and transaction 0.
        try {
            // 第１トランザクションと番号を保持
            m_lStartTrans = m_DataIO.getCurrentTransaction();
            m_iStartLogNumber = m_DataIO.getCurrentLogNumber();
        } catch (EJException ex) {
            m_iStartLogNumber = 1;
            m_lStartTrans = 0;
        }

        m_bStop = false;
        m_bSuspend = false;
        while (!m_bStop) {
            if (m_bSuspend) {
                synchronized (this) {
                    try {
                        m_bSuspendedThread = true;
                        wait();
                    } catch (InterruptedException ex) {
                        if (!m_bSuspend && !m_bStop) {
                            // 自分をcalleeに指定する
                            ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(this);

                            m_EJService.getEJProperties()
                                .getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);
                        }
                    } // end catch
                    continue;
                } // end synchronized
            } // end if ( suspend }
            // Cleared before each pass so that an answer left from an earlier error does not
            // trigger a rewind.
            m_iOutputErrorResponse = -1;    // 初期化
            m_bSuspendedThread = false;
            while (!m_bOutputFinished) {
                // A value of 11 is left here by threadProcess after the application answers an
                // error event. The position is rewound only while the service is not suspended,
                // and failures of the rewind are ignored.
                if (m_iOutputErrorResponse == 11) {
                    // エラー応答が11の場合、開始位置に戻す
                    try {
                        if (!m_EJService.getSuspended()) {
                            m_DataIO.setCurrentLogNumber(m_iStartLogNumber);
                            m_DataIO.setCurrentTransaction(m_lStartTrans);
                        }
                    } catch (JposException ex) {
                    } catch (EJException ex) {
                    }
                } // endif
                // Each call handles at most one record. The loop ends when threadProcess sets
                // m_bOutputFinished, or when stop or suspend is set.
                this.threadProcess();
                // 意図的にstop,susupendを操作した場合、ただちに自分を終了する
                if (m_bStop || m_bSuspend) {
                    break;
                }
            } // end while finished
        } // end while stop
    } // end run

    // スレッド停止処理
    public void stopThread() {
        // callee変数を元に戻す
        ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
    	// With the previous callee back in place, the journal state returns to idle before the
    	// base stop runs.
    	m_EJService.getEJProperties()
            .getStateStruct().setPrintingFromFileState(EJState.EJ_IDLE);
        super.stopThread();
    }

    /**
     * Handles one record per call. It reads the record under the data-source lock; at end of data
     * it finishes once all sent IDs are confirmed, and otherwise it throttles, checks the printer
     * condition and sends. The error paths fire an event, wait for the application's answer into
     * m_iOutputErrorResponse and return, so run can decide whether to rewind.
     */
    protected void threadProcess() {
        OutputDataStruct data;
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
            // The transaction is captured in the same lock as the read, so an error path can put
            // the data source back to it.
            synchronized (m_DataIO) {
                m_CurrentTrans = m_DataIO.getCurrentTransaction();
                data = m_DataIO.readDataSimple();
            }
        } catch (Exception ex) {
            // A read failure sets the error state, reports through analyzeandFireErrorEvent,
            // rewinds to the captured transaction and sets suspend, so run parks before trying
            // again.
            m_EJService.getEJProperties()
                                .getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);
            this.analyzeandFireErrorEvent(ex);
            try {
                m_DataIO.setCurrentTransaction(m_CurrentTrans);
            } catch (EJException ex2) {}
            m_bSuspend = true;
            return;
        }

        // At end of data the job completes only once every sent ID is confirmed within the
        // timeout. On timeout, the 1007 failure from waitTransaction is reported and the
        // application's answer is stored for run.
        if (data == null) {
            // 最後の送信が終わるまで回す
            try {
                // Uses the timeout of the last record read, or the configured value if no record
                // was read.
                this.waitTransaction(m_lWaitTransactionTimeout);
            } catch (JposException ex) {
                m_EJService.getEJProperties().getStateStruct()
                    .setPrintingFromFileState(EJState.EJ_ERROR);
                // ERROR_EVENTに対する応答を受け付ける
                ErrorEventEx eventToService = new ErrorEventEx(m_EventSource,
                                                               ex.getErrorCode(),
                                                               ex.getErrorCodeExtended(),
                                                               1,
                                                               11);

                m_iOutputErrorResponse = -1;
                m_EJService.fireJposEvent(eventToService, this);
                try {
                    m_DataIO.setCurrentTransaction(m_CurrentTrans);
                } catch (EJException ex2) {}
                m_EJService.waitErrorEventResponse();
                m_iOutputErrorResponse = m_EJService.getErrorResponse();
                return;
            }
            if (m_bCloseDataSourceProvider) {
                try {
                    m_DataIO.closeCurrentFile();
                } catch (EJException ex) {}
            }
            ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
            // Confirmations go back to the previous callee before the state becomes idle; in async
            // mode an OutputCompleteEvent carrying m_OutputID follows.
            m_EJService.getEJProperties()
                        .getStateStruct().setPrintingFromFileState(EJState.EJ_IDLE);
            if (m_bAsync) {
                OutputCompleteEvent eventToService = new
                        OutputCompleteEvent(m_EventSource, m_OutputID);
                m_EJService.fireJposEvent(eventToService, this);
            }
            // Setting both flags ends both loops in run.
            m_bOutputFinished = true;
            m_bStop = true;
            return;
        }

        try {
            // Each record carries its own timeout, which also governs the final wait at end of
            // data.
            m_lWaitTransactionTimeout = data.getTimeoutTime();
            // With m_iMaxProcessingSize 0 the count is always at least 0, so every record waits
            // for all earlier ones to be confirmed.
            if (m_iProcessingCount >= m_iMaxProcessingSize) {
                // 最後の送信が終わるまで回す
                waitTransaction(m_lWaitTransactionTimeout);
                m_iProcessingCount = 0;
            }
            // Holding the printer lock across the condition check and the send keeps others that
            // lock the same object from interleaving between them.
            synchronized (m_OutputToPrinter) {
                try {
                    m_EJService.confirmCondition();
                } catch (IllegalParameterException e) {
                    // An invalid condition is reported as code 111, and the answer is stored for
                    // run.
                    ErrorEventEx eventToService = new ErrorEventEx(m_EventSource, 
													111, 0, 1, 11);
                    m_iOutputErrorResponse = -1;
                    m_EJService.fireJposEvent(eventToService, this);
                    m_EJService.waitErrorEventResponse();
                    m_iOutputErrorResponse = m_EJService.getErrorResponse();
                    return;
                } // endtry confirm condition
                catch(PrinterStateException peex){
                    try {
                        // Extended code 1024 stays a failure with that extended code; other
                        // printer states are converted by the service. Both are then reported the
                        // same way, after putting the transaction back.
                        if( peex.getErrorCodeExtended() == 1024 ){
                            throw new JposException( JposConst.JPOS_E_FAILURE, 1024,
                                                     peex.getMessage(), peex );
                        }
                        else{
                            throw m_EJService.createUPOSException(peex);
                        }
                    }
                    catch(JposException je){
                        ErrorEventEx eventToService = new ErrorEventEx(m_EventSource, je.getErrorCode(),
                                                                   je.getErrorCodeExtended(),
                                                                   1, 11);
                        
                        try{
                            // 取り出したデータを戻す
                            m_DataIO.setCurrentTransaction(m_CurrentTrans);
                        }
                        catch(EJException ex2){
                        }
                        
                        m_iOutputErrorResponse = -1;
                        m_EJService.fireJposEvent(eventToService, this);
                        m_EJService.waitErrorEventResponse();
                        m_iOutputErrorResponse = m_EJService.getErrorResponse();
                        return;
                    }
                }

                // 出力
                m_OutputToPrinter.ejOutputToPrinter(data);
                // Recorded under the printer lock right after the send, so waitTransaction
                // compares confirmations against the latest ID sent.
                m_iLastSentProcessID = data.getTransmitID();
            } // end synchk
            m_iProcessingCount++;
            // A successful send clears any stored answer, so run does not rewind on the next pass.
            m_iOutputErrorResponse = -1;
        } // end try
        catch (JposException ex) {
            // On a send failure the service is given the dummy-data length from the data source.
            // The transaction is put back, and the application's answer decides in run whether to
            // rewind.
            int dummyLength = m_DataIO.getDummyDataLength();
            m_EJService.setSizeDummyDataToSend(dummyLength);

            m_EJService.getEJProperties().getStateStruct()
                .setPrintingFromFileState(EJState.EJ_ERROR);
            ErrorEventEx eventToService = new ErrorEventEx(m_EventSource,
                                                       ex.getErrorCode(),
                                                       ex.getErrorCodeExtended(),
                                                       1,
                                                       11);
            try {
                m_DataIO.setCurrentTransaction(m_CurrentTrans);
            } catch (EJException ex2) {
            }

            m_iOutputErrorResponse = -1;
            m_EJService.fireJposEvent(eventToService, this);
            m_EJService.waitErrorEventResponse();
            m_iOutputErrorResponse = m_EJService.getErrorResponse();
            return;
        }
    } // endmethod


    // 対象のトランザクションがすべて送信されるまで待つ
    // timeout : 最大保留時間　単位：ミリ秒
    protected void waitTransaction( long timeout ) throws JposException{
        // The deadline is absolute: e.g. a start of 1000 ms with a timeout of 30000 gives a target
        // of 31000, and each wait uses only the time left.
        long    starttime = System.currentTimeMillis();
        long    targettime = starttime + timeout;
        synchronized(m_objLockLastReturned) {
            // Runs until the last confirmed ID reaches the last sent one or the timeout has
            // passed. An interrupt is ignored and the condition is checked again.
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
        // The outcome is decided by the clock after the loop: at or past the target, a
        // JposException with extended code 1007 is thrown.
        if( System.currentTimeMillis() >= targettime ){
        	throw new JposException(JposConst.JPOS_E_FAILURE, 
        								1007,
        								"It could not complete output within the specified period.", 
        								null);
        }
    }

    // notifyStateResponseはここでは何もしない
    public void notifyStateResponse(int iStateType) {
    } // end method

    /**
     * Called with each confirmed transmit ID; the single notify wakes the thread blocked in
     * waitTransaction.
     */
    public void notifyID(int iID) {
        synchronized (m_objLockLastReturned) {
            m_iLastReturnedID = iID;
            m_objLockLastReturned.notify();
        }
        // While suspended, run does not reach the end-of-data path that restores the callee, so
        // the callee is restored here once an ID at or past the last sent one arrives.
        if( m_bSuspend ){   // サスペンド中であれば、送信待ちオブジェクトを直接置き換える。
            if( iID >= m_iLastSentProcessID ){
                ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
            }
        }
    } // end method
} // end class PrintLogForProcessIDImplementor
