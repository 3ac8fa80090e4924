/*
 * Runs device initialization on its own thread. start stores the InitializeProcessManager and then
 * starts the thread, and each threadProcess call hands control to that manager's threadAction. No
 * work is done while no manager is set or while the inherited suspend flag is true.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

/**
 * <p>デバイスの初期化処理を行うスレッドクラスです。</p>
 * 
 */
public class InitializationThread extends EpsonCommonThread {

    /** 処理クラスインスタンス 			*/
    private InitializeProcessManager m_objProcess = null;

    /**
     * <p>本クラスのコンストラクタです。</p>
     * <p>スレッド名を設定します。</p>
     * 
     */
    public InitializationThread() {
        super();
        setName("EPSON UPOS Device initialize thread");
    }
    
	/**
	 * <p>スレッド間隔時間を設定します。</p>
	 * @param lSleepTimeout スレッド間隔時間（ミリ秒）
	 */
    public synchronized void setSleepTime(long lSleepTimeout) {
        // Sets the inherited interval field, in milliseconds, holding the same lock as start.
        m_lSleepTimeout = lSleepTimeout;
    }

	/**
	 * <p>処理クラスインスタンスを設定し、スレッドを開始します。</p>
	 * @param objProcess 処理クラスインスタンス
	 */
    public synchronized void start(InitializeProcessManager objProcess) {

        // Stored before super.start() so the new thread finds the manager; in the reverse order,
        // an early threadProcess could see null and skip the work.
        m_objProcess = objProcess;

        super.start();
    }

    /**
     * <p>スレッド処理です。</p>
     * <p>処理クラスインスタンスの処理を呼び出します。</p>
     * 
     * @see jp.co.calvanor.uposcommon.core.v1_13_0001.util.EpsonCommonThread
     */
    protected void threadProcess() {

        // 処理クラスインスタンスが無い場合、又は中断中は処理を行わない
    	if(m_objProcess == null || m_bSuspend == true) {
            return;
        }
        m_objProcess.threadAction();

        return;
    }
}
