/*
 * Runs queued command runners one at a time and lets callers pause, retry, clear or finish them.
 * Each threadProcess call reads the runner at the head of the CommandQueue without removing it. If
 * that runner is not already alive it either pauses it and fires a SUSPENDED StatusUpdateEvent
 * (when its class is in the suspend filter), skips it (output held by outputSuspend), or suspends
 * this thread and runs it. A runner leaves the queue only through finalizeCurrentProcess or the
 * clear methods. The public control methods share m_CurrentRunner and the filter, and most bracket
 * their changes with suspendThread and resumeThread.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.events.StatusUpdateEvent;

/**
 * 非同期処理制御スレッドクラスです。
 */
public class AsyncThread extends EpsonCommonThread
{
	/**
	 * Queue whose head is the runner threadProcess acts on; runners are read with peek and removed
	 * only by finalizeCurrentProcess's poll or by the clear methods.
	 */
	protected CommandQueue m_CommandQueue;
	protected CommonRunner m_CurrentRunner;
	/**
	 * Runner classes to pause, set by suspendSpecific and cleared by continueCurrentJob,
	 * finalizeCurrentProcess and the non-output branch of retryCurrentJob; null or empty matches
	 * nothing.
	 */
	protected Object[] m_aobjRunnerType;
	protected AccessToEJService m_AccessToEJService; 

	/**
	 * While true, threadProcess leaves an OutputRunner at the queue head untouched; toggled by
	 * outputSuspend and outputResume.
	 */
	protected boolean m_bOutputSuspend = false;
	
	/* コンストラクタメソッド */
	/*******************************************************************/
    
    public AsyncThread(CommandQueue CommandQueue,
    		AccessToEJService m_AccessToEJService) {
		super();

		this.m_CommandQueue = CommandQueue;
		this.m_AccessToEJService = m_AccessToEJService;
		
	}

    /**
	 * スレッドプロセス処理メソッド
	 */
	protected synchronized void threadProcess() 
	{
		synchronized (this) {
			try {

				// 現在実行中のRunnerが存在しかつ実行中の場合は処理を行わない。
				if(m_CurrentRunner != null && m_CurrentRunner.isAlive()){
					return;
				}
				
				// The head is re-read on each call, so after the queue is cleared or polled the
				// next runner becomes current; the runner itself stays queued until
				// finalizeCurrentProcess.
				m_CurrentRunner = m_CommandQueue.peek();
				
				//EJ Event source 取得
				ElectronicJournal EJEventSource = (ElectronicJournal)m_AccessToEJService.getEJEventSource();
				
				//出力停止状態で現在のRunnerが出力Runnerの場合
				if(m_bOutputSuspend == true && m_CurrentRunner instanceof OutputRunner){
					//出力コマンドの停止状態
					return;
				}

				//　現在のRunnerが中断対象の場合
				if(checkWhenToSuspend()){
					
					// 現在のRunnerを中断する
					pauseCurrentJob();
	
					//StatusUpdateEventオブジェクト発行処理コード
					StatusUpdateEvent StatusUpdateEvent = new StatusUpdateEvent(EJEventSource, ElectronicJournalConst.EJ_SUE_SUSPENDED);
					// The filter is not cleared here, so while the head runner still matches, each
					// later call pauses it and fires this event again.
					m_AccessToEJService.fireJposEvent(StatusUpdateEvent, this);
					
				}else if(m_CurrentRunner != null && !m_CurrentRunner.isAlive()){

					// Runnerが存在し、まだ実行されていない場合
					if (m_CurrentRunner != null) {
						m_CurrentRunner.getClass().toString();
					}
					
					// This thread is suspended before the runner runs, so threadProcess is held
					// off while the job is under way; it stays held until resumeThread is called,
					// for example by finalizeCurrentProcess after it drops the runner and polls
					// the queue.
					suspendThread();
					
					// Runnerを実行する
					m_CurrentRunner.run();
				}
			}catch (EJException e) {
				//do nothing
			}
		}
	}


	/*メソッド名   ：retryCurrentJob
	/*機能         ：リトライに備えて現在処理中の作業を揃える
	/*****************************************************************/
	public void retryCurrentJob() throws EJException 
	{
		// Both this thread and the runner are held while the current job is reset. An OutputRunner
		// is stopped but stays current and queued. Any other runner is stopped, an InputRunner's
		// partial work is undone, and both the current runner and the suspend filter are cleared.
		// The queue itself is not changed.
		this.suspendThread();
		
		if(m_CurrentRunner != null){
			
			if(m_CurrentRunner instanceof OutputRunner){
				//現在のRunnerがOutputRunnerの場合　一旦Runnerを止める
				
				//スレッドの動作を一時停止させる
				m_CurrentRunner.suspendThread();
	
				// スレッドに停止コマンドを与える。
				m_CurrentRunner.stopThread();
				
			}
			else{
				m_CurrentRunner.suspendThread();
				m_CurrentRunner.stopThread();
				
				if(m_CurrentRunner instanceof InputRunner){
					//入力Runner仕掛かり品を元に戻す
					((InputRunner)m_CurrentRunner).undo();
				}
				m_CurrentRunner = null;
				m_aobjRunnerType = null;
			}
		}
		
		this.resumeThread();
	}

	/*メソッド名   ：clearAll
	/*機能         ：キューの中に存在しているすべてのRunner仕掛け品を消化する。
	/*****************************************************************/
	public void clearAll() throws EJException 
	{
		// Holds this thread, undoes a current InputRunner's partial work, empties the queue and
		// drops the current runner; unlike retryCurrentJob, the runner is not stopped here.
		this.suspendThread();
		
		if(m_CurrentRunner instanceof InputRunner){
			//入力Runner仕掛かり品を元に戻す
			((InputRunner)m_CurrentRunner).undo();
		}
		
		m_CommandQueue.clearAll();
		m_CurrentRunner = null;
		
		this.resumeThread();
	}


	/*メソッド名   ：clearAllInputs
	/*機能         ：Input Runner指定処理
	/*****************************************************************/
	public int clearAllInputs() throws EJException 
	{
		int iNumInputsCleared = 0;

		this.suspendThread();
		
		if(m_CurrentRunner instanceof InputRunner){
			//入力Runner仕掛かり品を元に戻す
			((InputRunner)m_CurrentRunner).undo();
		}
		
		// The count comes from the queue. The current runner is dropped whatever its type, though
		// only an InputRunner is undone.
		iNumInputsCleared = m_CommandQueue.clearAllInputs();
		m_CurrentRunner = null;		

		this.resumeThread();

		return iNumInputsCleared;
	}

	/*メソッド名   ：clearAllOutputs
	/*機能         ：すべてのOutput Runnerを片付ける
	/*****************************************************************/
	public int clearAllOutputs() throws EJException 
	{
		int iNumOutputsCleared = 0;
		
		//Suspend thread
		this.suspendThread();
		
		// With no current runner nothing is cleared and 0 is returned. Only a current
		// OutputRunner is stopped.
		if(m_CurrentRunner != null){
			
			// 実行中のRunnerを終了させる
			if(m_CurrentRunner instanceof OutputRunner){
				((OutputRunner)m_CurrentRunner).stopThread();
			}
	
			// バイナリ書き込みの場合
			if(m_CurrentRunner instanceof BinaryFileWriteRunner){
				
				// A current BinaryFileWriteRunner, which is an OutputRunner, clears with
				// clearAllOutputs; any other current runner uses clearAllOutputsSpecial, and the
				// count from its first call is the one returned.
				iNumOutputsCleared = m_CommandQueue.clearAllOutputs();
			}else{
				
				// バイナリ書き込み以外の場合
				iNumOutputsCleared = m_CommandQueue.clearAllOutputsSpecial();
				m_CommandQueue.clearAllOutputsSpecial();
			}
			
			// Only an output runner is dropped; a current input runner stays in place.
			if(m_CurrentRunner instanceof OutputRunner){
				m_CurrentRunner = null;
			}
			
		}
		
		// Resume Thread.
		this.resumeThread();
		
		return iNumOutputsCleared;
	}

	/*メソッド名   ：suspendSpecific
	/*機能         ：特定のRunnerを中断状態に設定する
	/*****************************************************************/
	public void suspendSpecific(Object[] aobjRunnerType) throws EJException 
	{
		// 中断処理
		m_aobjRunnerType = aobjRunnerType;
		
		// The class match is exact (getClass().equals), so listing OutputRunner.class does not
		// match a BinaryFileWriteRunner. Without a match the filter is still stored and takes
		// effect in threadProcess once a matching runner becomes current.
		if(checkWhenToSuspend()){

			// 現在のRunnerを中断する
			pauseCurrentJob();
			
			//EJ Event source 取得
			ElectronicJournal EJEventSource = (ElectronicJournal)m_AccessToEJService.getEJEventSource();
			
			//StatusUpdateEventオブジェクト発行処理コード
			StatusUpdateEvent StatusUpdateEvent = new StatusUpdateEvent(EJEventSource, ElectronicJournalConst.EJ_SUE_SUSPENDED);
			m_AccessToEJService.fireJposEvent(StatusUpdateEvent, this);
		}
	}


	/* 
	 * 
	 * 現在のRunnerが中断対象の場合
	 */
	protected boolean checkWhenToSuspend()
	{
		boolean bRet = false;

		if(m_aobjRunnerType == null || m_aobjRunnerType.length == 0|| m_CurrentRunner == null){
			bRet = false;
		}else{
			for(int iLoop = 0; iLoop < m_aobjRunnerType.length; iLoop++){
				if(m_CurrentRunner.getClass().equals(m_aobjRunnerType[iLoop])){
					bRet = true;
					break;
				}
			}
		}
		return bRet;
	}

	/*メソッド名   ：pauseCurrentJob
	/*機能         ：現在のRunnerを中断状態に設定する
	/*****************************************************************/
	public void pauseCurrentJob() throws EJException 
	{
		//スレッドの動作を一時停止させる
		this.suspendThread();
				
		// 現在のRunnerを中断する
		if(m_CurrentRunner != null){
			m_CurrentRunner.suspendThread();
		}
		
	}

	/*メソッド名   ：continueCurrentJob
	/*機能         ：現在のRunnerを中断状態を解除する
	/*****************************************************************/
	public void continueCurrentJob() throws EJException 
	{
		// 現在のRunnerの中断状態が解除されているか、
		// または、現在のRunnerが実行されていない場合
		// 何もせずに処理を抜ける。
		if(m_CurrentRunner != null && !m_CurrentRunner.isSuspend() && m_CurrentRunner.isAlive()){

			return;
		}
		
		//スレッドの動作を一時停止させる
		this.suspendThread();
		
		// 現在のRunnerが中断されている場合のみ
		if(m_CurrentRunner != null && m_CurrentRunner.isAlive() && m_CurrentRunner.isSuspend()){
			m_CurrentRunner.resumeThread();
		}
		
		// Clearing the filter stops threadProcess from pausing the same runner class again.
		m_aobjRunnerType = null;
		
		//スレッドの動作を再度開始させる
		this.resumeThread();
		
	}
    
   /*メソッド名   ：getCurrentRunner
   /*機能         ：現在のRunnerを返します
   /*****************************************************************/
    public CommonRunner getCurrentRunner() {
        return this.m_CurrentRunner;
    }
    
	/*メソッド名   ：finalizeCurrentProcess
	/*機能         ：現在の処理中プロセスを完了する
	/*****************************************************************/
    public void finalizeCurrentProcess() {
        // m_bSuspendedThread is inherited; suspendThread is skipped when this thread is already
        // marked suspended.
        if(!m_bSuspendedThread) this.suspendThread();
        
        m_aobjRunnerType = null;
        m_CurrentRunner = null;
        // poll removes the head, which is the runner threadProcess last peeked, so the next call
        // picks up the following command.
        m_CommandQueue.poll();
        
        this.resumeThread();
    }

    @Override
    public boolean isSuspend(){
    	boolean runnerIsSuspend = false;
        if(m_CurrentRunner != null){
       		runnerIsSuspend = m_CurrentRunner.isSuspend();
		}else{
			runnerIsSuspend = true;
		}
        
        // True only when this thread is suspended and the runner is too, or there is none; for
        // example, a suspended thread with a running runner gives false.
        return m_bSuspendedThread && runnerIsSuspend;
    }
    
   /*メソッド名   ：outputSuspend
   /*機能         ：Output処理を停止状態に切り替える
   /*****************************************************************/
	public void outputSuspend() {
		this.m_bOutputSuspend = true;
	}
    
   /*メソッド名   ：outputResume
   /*機能         ：Output処理の停止状態を解除する
   /*****************************************************************/
	public void outputResume() {
		this.m_bOutputSuspend = false;
	}
	
}
