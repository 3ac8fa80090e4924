/*
 * Polls the native firmware progress and passes each value to the condition notifier while the
 * thread is not suspended.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

/**
 * 進捗状態取得処理スレッドを実装するクラスです。
 */
public class ProgressThread extends CommonFirmThread
{
    @Override
	protected void threadProcess()
	{
	    super.threadProcess();
	    // The base returns at once while the thread is held (m_bFirmThreadSuspend); so does the work here.
	    if (m_bFirmThreadSuspend) {
	        return;
	    }

	    // Reports the native progress value each time the thread runs.
	    int iProgress = firmAccess.nativeGetProgress();
		// setNotifyFirmCondition must have been called first, since both firmAccess and the
		// notifier come from it.
		m_objNotifyFirmCondition.notifyProgress(iProgress);
	}
}
