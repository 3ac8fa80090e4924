/*
 * Worker thread that drains a TransactionDataQueue into BinaryIO, one item per pass of run.
 * setInstance must be called before the thread runs. Each threadProcess call writes the head item
 * and only then polls it. When the queue is empty it sets the saving state to idle, fires an
 * OutputCompleteEvent and stops itself. A failed write maps the exception to an error event, waits
 * for the service's reply, and retries the same item unless the reply is 12. The overridden
 * suspend, resume and stop methods keep the saving-from-printer state in step with the thread.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.TransactionDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.ej.state.EJState;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.events.OutputCompleteEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.OutputToEJStruct;

/**
 * バイナリファイル出力処理内部動作クラスです。
 */
public class BinaryFileWriteImplementor extends EpsonCommonThread{

	protected AccessToEJService m_EJService;
	protected BinaryIO m_BinaryIO;
	protected TransactionDataQueue m_TransactionQueue;
	protected boolean m_IsInit = false;
	/**
	 * Read from the state struct at the start of run; while true, each successful write clears the
	 * transaction-start flag.
	 */
	protected boolean m_TransacStart = true;
	protected boolean m_bOutputFinished = false;
	/**
	 * Reply to the last error event, -1 while none; a value of 12 ends run.
	 */
	protected int m_iOutputErrorResponse   = -1;
	
	
	
	
	/*メソッド名   ：setInstance
	/*パラメータ   ：TransactionDataQueue stack   　  to force serial access
	/*               AccessToEJService AccessToEJ     to reference EJ properties
	/*               BinaryIO BinaryIO                to write binary data
	/*機能         ：各プロパティの初期化を行う
	/*****************************************************************/
	public void setInstance(TransactionDataQueue stack, AccessToEJService AccessToEJ, BinaryIO BinaryIO){
		
		m_TransactionQueue = stack;
		m_EJService = AccessToEJ;
		m_BinaryIO = BinaryIO;

		m_IsInit = true;
	}

	public void run(){
		
		//バイナリ出力処理状態を変更
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_BUSY);
		
		//現在のトランザクション状態を取得
		m_TransacStart = m_EJService.getEJProperties().getStateStruct().getIsTransactionStart();
		
		// Flags start cleared so stop, suspend or finish states set before this run do not carry
		// into it.
		m_bStop = false;
		m_bSuspend = false;
		m_bOutputFinished = false;
		
		// 停止指示がない限り永久ループ
		while (!m_bStop) {
			
			// 停止状態の場合
			if (m_bSuspend) {

				synchronized (this) {
					try {
						m_bSuspendedThread = true;
						
						//停止
						this.wait();
					} catch (InterruptedException e) {
					}
				}
			} else {
				// 初期化
				m_iOutputErrorResponse = -1;
				m_bSuspendedThread = false;
				
				// 出力が終了していない場合
				while(!m_bOutputFinished && !m_bSuspend && !m_bStop){
					//スレッドプロセス実行
					threadProcess();
					
					//エラーレスポンスが12の場合
					if(m_iOutputErrorResponse == 12){
						
						//出力を終了し、スレッドを停止する
						m_bOutputFinished = true;
						m_bStop = true;
					}
				}
				m_bOutputFinished = false;
			}
		}
	}
	
	
	public void resumeThread() {
		
		super.resumeThread();
		//バイナリ出力処理状態を変更
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_BUSY);
	}

	public void suspendThread() {
		
		super.suspendThread();
		//バイナリ出力処理状態を変更
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_SUSPENDED);
	}

	public void stopThread(){
		try{
			super.stopThread();
		}catch (Exception ex) {
			//Do nothing
		}
		//バイナリ出力処理状態を変更
		m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_IDLE);
	}
	
	
	protected void threadProcess() {
		
		if (!m_IsInit){
			
			// Code 19 has no case in analyzeandFireErrorEvent, so this reports 106 with extended
			// code 0.
			analyzeandFireErrorEvent( new EJException(19, "Thread not initialized"));
		}

		// 停止状態設定時の場合
		if (m_bSuspend) {
			interrupt();
			return;
		}
		
		OutputToEJStruct outputToEJ = null;
		
		// peek leaves the item queued; it is polled only after writeBinary returns, so a failed
		// write keeps it at the head for the retry.
		synchronized(m_TransactionQueue.getSyncRoot()){

			// キューからデータを取得
			outputToEJ = m_TransactionQueue.peek();
		}
		
		if (outputToEJ == null) {
				
			//バイナリ出力処理状態を変更
			m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_IDLE);
			
			ElectronicJournal EJEventSource = (ElectronicJournal)m_EJService.getEJEventSource();
			
			//出力完了イベント発行
			OutputCompleteEvent event = new OutputCompleteEvent(EJEventSource, -99);
			// The event carries output id -99, and the thread then stops itself after the reply.
			m_EJService.fireJposEvent(event, this);

			//エラーイベント待ち
			m_EJService.waitErrorEventResponse();

			//フラグ設定
			m_bOutputFinished = true;
			m_bStop = true;
			
			return;
		}
		
			// バイナリファイルに出力
		try {
			// バイナリIOを排他して書き込む
			synchronized(m_BinaryIO){
				
				m_BinaryIO.writeBinary(outputToEJ.getPrintCommand(), outputToEJ.getStatisticsPrintStruct(), outputToEJ.getDummyDataSize());
				
				m_TransactionQueue.poll();
				
				//トランザクション開始状態の場合
				if(m_TransacStart){
					m_EJService.getEJProperties().getStateStruct().setIsTransactionStart(false);
				}
			}

				//処理終了フラグ設定
			m_bOutputFinished = true;
				
		} catch (Exception ex) {


			m_EJService.getEJProperties().getStateStruct().setSavingFromPrinterState(EJState.EJ_ERROR);

			// The saving state is set to error before the event is fired, and the reply is kept
			// for run's check.
			analyzeandFireErrorEvent(ex);
			
			//エラーレスポンスを取得
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
		}
	}


	/**
	 * 発生した例外より適切なエラーイベントを発行します。
	 *
	 * @param ex  	例外
	 */
	public void analyzeandFireErrorEvent(Exception ex) {
		// Input that is not an EJException keeps 111 with extended 0. For example, an EJException
		// with code 2 or 3 gives 106 with 12005, code 9 gives 114 with 1012, and an unlisted code
		// gives 106 with 0.
		int iErrorCode 		   = 111;
		int iErrorCodeExtended = 0;
          
		if (ex instanceof EJException) {
			
			// EJ内部エラーコードからエラーコードを決定する
			switch (((EJException) ex).getErrorCode()) {
			
				case 1:
					iErrorCode  = 109;	
					iErrorCodeExtended = 0;
					break;
			  
				case 2:
				case 3:
					iErrorCode  = 106;	
					iErrorCodeExtended = 12005;	
					break;
			  
				case 4:
					iErrorCode  = 111;	
					iErrorCodeExtended = 1011;
					break;
			    
				case 9:
					iErrorCode  = 114;	
					iErrorCodeExtended = 1012;	
					break;

				case 18:
					iErrorCode  = 114;	
					iErrorCodeExtended = 202;	
					break;
					
				case 24:
					iErrorCode  = 114;	
					iErrorCodeExtended = 207;	
					break;

        		// デフォルト
				default:
					iErrorCode  = 106;	
					iErrorCodeExtended = 0;
			}
		} else {
			iErrorCode  = 111;	
			iErrorCodeExtended = 0;	
		}

		//リトライエラー発行
		ElectronicJournal EJEventSource = (ElectronicJournal)m_EJService.getEJEventSource();
		
		//エラーイベント発行
		ErrorEventEx event = new ErrorEventEx(EJEventSource, iErrorCode, iErrorCodeExtended,
				1, 11);

		// Blocks until the service records a reply; callers then read it with getErrorResponse.
		m_EJService.fireJposEvent(event, this);

		// エラーレスポンスを 待つ
		m_EJService.waitErrorEventResponse();	
	}
}
