/*
 * Prints journal data record by record to a printer that reports completion by transmit ID. run
 * installs this object as the printer's output response, marks printing-from-file busy, records
 * the starting log number and transaction, and loops over threadProcess until stopped, waiting
 * while suspended. threadProcess reads one record, waits for outstanding output when the in-flight
 * count reaches the maximum, checks the service condition and sends the record; on errors it rolls
 * back the transaction, fires an error event and stores the service's response. notifyID records
 * completed IDs and wakes waitTransaction, which throttles sending and awaits completion at the
 * end of data.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.LogDataPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001.ej.state.EJState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinterForID_EJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.OutputCompleteEvent;

/**
 * <p>ログ出力メソッドを実装したクラスです。<br>
 * 本クラスでは出力のステートと、データ出力のコントロールを行っています。<br>
 * また出力エラーレスポンスで選択された処理も、本クラスが責任をもって実装します。<br>
 * 一種のコントロールクラスです。<br>
 * このクラスはスレッドを継承して実装されています。<br>
 *
 */
public class PrintLogForProcessIDImplementor extends PrintLogImplementor implements BaseOutputResponse{

  /**
   * Records sent before a wait for completions is forced; read from the service.
   */
  protected int m_iMaxProcessingSize;
  /**
   * Records sent since the last throttle wait; reset to 0 after each such wait.
   */
  protected int m_iProcessingCount;
  /**
   * Monitor guarding m_iLastReturnedID; notifyID signals it and waitTransaction waits on it.
   */
  protected Object m_objLockLastReturned = new Object();
  protected int m_iLastReturnedID;
  /**
   * waitTransaction keeps waiting while the last returned ID is below this value.
   */
  protected int m_iLastSentProcessID;
  /**
   * The printer's previous response handler, restored when output ends or stops, or when a
   * suspended run sees every sent ID returned.
   */
  protected BaseOutputResponse m_objPrevCallee;
  /**
   * Milliseconds to wait for completions; replaced by each record's own timeout value.
   */
  protected long m_lWaitTransactionTimeout;
  
  public void setInstance(DataSourceProvider DataIO, AccessToEJService EJService, 
                          LogDataPrinter OutputToPrinter,
                          boolean bCloseDataSourceProvider){
    super.setInstance(DataIO,EJService,OutputToPrinter, bCloseDataSourceProvider);
    m_iMaxProcessingSize = m_EJService.getMaxProcessingSize();
    m_lWaitTransactionTimeout = EJService.getTransmitTimeout();
    // トランスミットタイムアウトの指定がない場合は30秒をデフォルトとする
    if(m_lWaitTransactionTimeout == 0){
        // 60 * 500 = 30000 ms.
        m_lWaitTransactionTimeout = 60*500;
    }
  }

	/**
	 * データ取得、データ出力を行います。
	 * <br>
	 */
	public void run(){

    // The old handler is saved before this object replaces it, so the printer's completion IDs
    // reach notifyID.
    m_objPrevCallee =((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).getOutputResponse();
    ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(this);

		m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);	
    if(m_bAsync == true){
      int iState = m_EJService.getEJProperties().getState();
      m_EJService.setCommonState(iState);
    }
    
    try{
        // This position is what a response of 11 rewinds to; if it cannot be read, the rewind goes
        // to log 1, transaction 0.
        m_lStartTrans = m_DataIO.getCurrentTransaction();
        m_iStartLogNumber = m_DataIO.getCurrentLogNumber();
    }catch(EJException ex){
        m_iStartLogNumber = 1;
        m_lStartTrans = 0;
    }

    m_bStop = false;
    m_bSuspend = false;
    // While suspended the thread waits on its own monitor; an interrupt that arrives when neither
    // suspended nor stopped reinstalls this handler and the busy state, and continue re-checks the
    // flags.
    while(m_bStop == false){
      if(m_bSuspend == true){
        // サスペンド状態の時の処理
        synchronized (this){
          try{
            m_bSuspendedThread = true;
            wait();
          }catch(InterruptedException ex){
            // 本当に終わりたい時は、本クラス側で判断する
            if(m_bSuspend==false && m_bStop == false){
              ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(this);
              m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_BUSY);
            }
          }
        }
        continue;
      }
      // Cleared so only a response stored during this pass triggers the rewind below.
      m_iOutputErrorResponse = -1;
      m_bSuspendedThread = false;
      while(m_bOutputFinished == false){
        /**** retry の設定だった場合、最初からやり直す ****/
        if(m_iOutputErrorResponse == 11){
          try{
            // サスペンド中でなければ最初から処理する
            if(m_EJService.getSuspended() == false){
                m_DataIO.setCurrentLogNumber(m_iStartLogNumber);
                m_DataIO.setCurrentTransaction(m_lStartTrans);
            }
          }catch(JposException ex){
            // ここで発生する例外は無視
          }catch(EJException ex){
            // ここで発生する例外は無視
          }
        }
          
        // 実際の処理
        threadProcess();
        if((m_bStop == true)||(m_bSuspend==true)){
            break;
        }
      }
    }
  }

  /**
   * Restores the previous handler and the idle state before the base class stops the thread.
   */
  public void stopThread(){
      // ステートを元に戻す
      // 呼び出すもとを戻す
      ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
      m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_IDLE);
      super.stopThread();
  }

  /**
   * このクラスが必要とするワンプロセスの処理内容です。<br>
   * 走らせるスレッドの数により呼び出される回数が決定されます。<br>
   * データが無くなった場合、出力終了イベントを発効します。<br>
   */
  protected void threadProcess(){

    if(m_IsInit == false){
      analyzeandFireErrorEvent(new EJException( 19, "Thread not initialized"));
    }

    // A suspend set elsewhere stops this pass before reading; the interrupt targets this thread
    // object, and run's loop then falls to its suspend branch.
    if(m_bSuspend == true ){
      interrupt();
      return;
    }

    OutputDataStruct data = null;

    try{
      // Reading the transaction and the record under one lock keeps m_CurrentTrans matched to the
      // record, so rollback returns to that record's start.
      synchronized(m_DataIO){ // 次コードの原子性を保持する
        m_CurrentTrans = m_DataIO.getCurrentTransaction();
        data = m_DataIO.readDataSimple();
      }
    }catch(Exception ex){
        m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);	
        analyzeandFireErrorEvent(ex);
        // トランザクションを元に戻す
        try{
          m_DataIO.setCurrentTransaction(m_CurrentTrans);
        } catch(EJException e){}
        // A read error suspends the loop after the error event instead of retrying at once.
        m_bSuspend = true;
        return;
    }
    /* 出力終了確認 */
    if(data == null){
      // 送信済みのデータの出力完了を待つ
      try{
        // No more data: every sent transmit ID must be returned before completion is reported.
        waitTransaction(m_lWaitTransactionTimeout);
      }catch(JposException ex){
        // エラーが発生した
        m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);	
        // On timeout the event carries the exception's codes, and the stored response lets run's
        // loop rewind on 11; output is not finished, so threadProcess is called again.
        ErrorEventEx eventToService = new ErrorEventEx(m_EventSource, 
                                            ex.getErrorCode(),
                                                ex.getErrorCodeExtended(),
                                                1,
                                                11);
        m_iOutputErrorResponse = -1;
        m_EJService.fireJposEvent( eventToService, this);
        // トランザクションを元に戻す
        try{
          m_DataIO.setCurrentTransaction(m_CurrentTrans);
        } catch(EJException e){}
        // サービスの応答を待つ
        m_EJService.waitErrorEventResponse();
        m_iOutputErrorResponse = m_EJService.getErrorResponse();

        return;
      }

      // The data source is closed only when the caller asked for it through
      // bCloseDataSourceProvider.
      if(m_bCloseDataSourceProvider==true){
        try{
            m_DataIO.closeCurrentFile();
        }catch(EJException e){
        }
      }

      /**** 出力終了イベント発行 ****/
      // 呼び出すもとを戻す
      ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
      m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_IDLE);

      if(m_bAsync){
        // Only async callers get an OutputCompleteEvent with their output ID; sync callers see
        // completion when run returns.
        OutputCompleteEvent eventToService = new OutputCompleteEvent(m_EventSource, m_OutputID);
        m_EJService.fireJposEvent( eventToService, this);
      }

      m_bOutputFinished = true;
      // Setting both flags ends the inner and outer loops of run.
      m_bStop = true; // 次回の呼び出しを行わせない
      return;
    }
    /***   出力終了イベント発行ここまで  ****/
    try{
        // 最新のタイムアウト値を記録
        m_lWaitTransactionTimeout = data.getTimeoutTime();

      // プロセス数が最大の場合、待ち合わせ
      if(m_iProcessingCount >= m_iMaxProcessingSize){
        // Example with a maximum of 3: after three sends the count is 3, so the fourth pass waits
        // for the third ID to return before resetting the count and sending; a timeout throws and
        // ends in the JposException handler below.
        waitTransaction(m_lWaitTransactionTimeout);
        m_iProcessingCount =0;
      }

      // 出力前にサービスの状態を確認する
      synchronized(m_OutputToPrinter){

        try{
          // Checking the condition and sending under the printer object's lock keeps other code
          // locking that object from interleaving between the check and the send.
          m_EJService.confirmCondition();
        } catch(IllegalParameterException ex){
          // サービスのプロパティ設定が不正
          ErrorEventEx eventToService = new ErrorEventEx(m_EventSource, 111,
          0,
          1,
          11);

          // Invalid service properties are reported as error code 111 with extended code 0.
          m_iOutputErrorResponse = -1;  // サービスの応答を待つ
          m_EJService.fireJposEvent( eventToService, this);
          m_EJService.waitErrorEventResponse();
          m_iOutputErrorResponse = m_EJService.getErrorResponse();
          return;
        } catch(PrinterStateException ex){
          try{
            // Extended code 1024 is passed on as JPOS_E_FAILURE and other printer states are
            // converted by the service; both land in the catch below, which builds the event.
            if(ex.getErrorCodeExtended() == 1024){
              throw (new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex));
            }else{
              throw m_EJService.createUPOSException(ex);
            }
          }catch(JposException je){
          // プリンタの状態異常
            ErrorEventEx eventToService = new ErrorEventEx(m_EventSource, je.getErrorCode(),
            je.getErrorCodeExtended(),
            1,
            11);

            // トランザクションを元に戻す
            try{
                m_DataIO.setCurrentTransaction(m_CurrentTrans);
            } catch(EJException e){}
            m_iOutputErrorResponse = -1;
            // サービスの応答を待つ
            m_EJService.fireJposEvent( eventToService, this);
            m_EJService.waitErrorEventResponse();
            m_iOutputErrorResponse = m_EJService.getErrorResponse();
            return; //エラー発生
          }
        }
        m_OutputToPrinter.ejOutputToPrinter(data);
        // Recorded after the send so waitTransaction and notifyID compare completions against it.
        m_iLastSentProcessID = data.getTransmitID();
      }
        
      // Counted only when the send returned normally.
      m_iProcessingCount++;
      m_iOutputErrorResponse =-1 ;

    }catch(JposException ex){
        int dummyLength = m_DataIO.getDummyDataLength();
        // The data source's dummy-data length is handed to the service before the error event is
        // fired.
        m_EJService.setSizeDummyDataToSend(dummyLength);
        m_EJService.getEJProperties().getStateStruct().setPrintingFromFileState(EJState.EJ_ERROR);
        ErrorEventEx eventToService = new ErrorEventEx(
                                        m_EventSource,ex.getErrorCode(),
                                        ex.getErrorCodeExtended(),
                                        1,
                                        11);
        // トランザクションを元に戻す
        try{
          // Rolling back to the record's start lets a retry resend the same record.
          m_DataIO.setCurrentTransaction(m_CurrentTrans);
        } catch(EJException e){}

        m_iOutputErrorResponse = -1;
      // サービスの応答を待つ
        m_EJService.fireJposEvent( eventToService, this);
        m_EJService.waitErrorEventResponse();
        m_iOutputErrorResponse = m_EJService.getErrorResponse();
        return ;
    }
  }

  // タイムアウト関連
  protected void waitTransaction(long timeout) throws JposException{
    // Waits until the last returned ID reaches the last sent ID or the timeout (ms) has passed.
    // Interrupts are ignored.
    long targettime;
    long starttime = System.currentTimeMillis();
    // Example: start 1000 and timeout 30000 give deadline 31000; after each wake the loop waits
    // again only for the time left.
    targettime = starttime + timeout;
    synchronized (m_objLockLastReturned){
        
        while(m_iLastReturnedID < m_iLastSentProcessID){
            long remaining = targettime - System.currentTimeMillis();
            if(remaining <= 0){
                break;
            }
            try{
                m_objLockLastReturned.wait(remaining);
            }catch(InterruptedException e){
            }
        }
    }
    // The exception is raised whenever the clock is at or past the deadline after the loop.
    if(System.currentTimeMillis()>=targettime){
            throw new JposException(JposConst.JPOS_E_FAILURE,1007, "It could not complete output within the specified period.", null);
    }
  }
    
  /**
   * Called with a completed transmit ID; records it and wakes one waiter in waitTransaction.
   */
  public void notifyID(int iID){
    synchronized(m_objLockLastReturned){
        m_iLastReturnedID = iID;
        m_objLockLastReturned.notify();
    }
    // A suspended run hands the printer back to the previous handler once the returned ID reaches
    // the last one sent.
    if((m_bSuspend == true) && (iID >= m_iLastSentProcessID)){
      // 呼び出すもとを戻す
      ((BaseOutputToPrinterForID_EJ)m_OutputToPrinter).setOutputResponse(m_objPrevCallee);
    }
    return ;
  }
  /**
   * State responses from the printer are ignored.
   */
  public void notifyStateResponse(int iStateType){
      /* 何もしない */
      return ;
  }
  
}
