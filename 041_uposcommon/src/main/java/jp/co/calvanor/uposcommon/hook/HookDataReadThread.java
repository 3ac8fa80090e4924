/*
 * A worker thread that keeps calling readData on a BaseNativeAccess until the inherited stop flag
 * is set, and parks on its own monitor while the inherited suspend flag is set.
 */
package jp.co.calvanor.uposcommon.hook;

import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

public class HookDataReadThread extends EpsonCommonThread {

    /** データを読み取るNativeAccess */
    private BaseNativeAccess m_objHookDriver;

    /**
     * スレッド実行を停止するタイムアウト時間を設定します。
     * @param lStopTime タイムアウト時間（ミリ秒）
     */
    public synchronized void setStopTimeout( final long lStopTime ) {
        m_lStopTimeout = lStopTime;
    }

    /**
     * NativeAccessを設定します。
     * @param objHookDriver NativeAccess
     */
    public synchronized void setNativeAccess( final BaseNativeAccess objHookDriver ) {
        // Must be set before the thread starts, because threadProcess calls readData on it with no
        // null check.
        m_objHookDriver = objHookDriver;
    }

    /**
     * <p>停止要求があるまでデータ読み取りを繰り返します</p>
     */
    public void run() {
        while ( !m_bStop ) {
            if ( m_bSuspend ) {
                synchronized ( this ) {
                    try {
                        // 再開の通知があるまで待機する
                        m_bSuspendedThread = true;
                        // The wait releases this object's monitor; an interrupt is ignored and the
                        // loop re-checks both flags, waiting again if still suspended.
                        wait();
                    } catch ( InterruptedException e ) {
                    }
                }
            } else {
                m_bSuspendedThread = false;

                threadProcess();
            }
        }
    }

    protected void threadProcess() {
        // There is no pause between reads, so readData's own duration sets the loop's pace.
        m_objHookDriver.readData();
    }
}
