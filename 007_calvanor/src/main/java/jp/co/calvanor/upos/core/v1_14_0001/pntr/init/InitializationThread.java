/*
 * Runs an InitializeProcessManager's threadAction on a named background thread. start stores the
 * manager and then starts the thread; each threadProcess call runs the manager unless none is set
 * or the thread is suspended. setSleepTime writes the inherited m_lSleepTimeout.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

/**
 * 初期化処理スレッドです
 * 
 *
 */
public class InitializationThread extends EpsonCommonThread
{
    /**
     * 実処理を行うオブジェクト
     */
    private InitializeProcessManager m_objProcess               = null;
    
    
    /**
     * 初期化処理スレッドのコンストラクタ
     */
    public InitializationThread()
    {
        setName("EPSON UPOS Device initialize thread");
    }
    
    
    /**
     * Sleep時間を設定する
     * @param lSleepTime Sleep時間(msec)
     */
    public synchronized void setSleepTime(long lSleepTime)
    {
        m_lSleepTimeout = lSleepTime;
    }
    
    
    /**
     * 処理開始
     * @param process 実処理を行うオブジェクト
     */
    public synchronized void start(InitializeProcessManager process)
    {
        // Stored before super.start, under the same lock, so the new thread sees the manager on
        // its first pass.
        m_objProcess = process;
        super.start();
    }
    
    
    /**
     * スレッド処理<br>
     * 中断中でなければ実処理オブジェクトの処理を実行します。
     */
    @Override
    protected void threadProcess()
    {
        // Returns quietly when start has not supplied a manager or m_bSuspend is set.
        if (m_objProcess == null || m_bSuspend)
        {
            return;
        }
        
        m_objProcess.threadAction();
    }
}
