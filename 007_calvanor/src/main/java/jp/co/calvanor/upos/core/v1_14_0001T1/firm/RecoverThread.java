/*
 * Finishes firmware recovery. It reports the end of the firmware process through the end notifier,
 * then suspends itself.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import jpos.JposException;

/**
 * ファームウェア更新リカバリーモード回復処理スレッドを実装するクラスです。
 */
public class RecoverThread extends CommonFirmThread
{
    /** ファーム更新処理終了の通知用インタフェースです。*/
    protected BaseNotifyFirmProcess m_objNotifyFirmProcess = null;

    /** ファーム更新処理終了の通知用インタフェースを設定します。
	 * @param objNotifyProcess ファーム更新処理終了の通知用インタフェース
     */
    public void setNotifyFirmProcess(BaseNotifyFirmProcess objNotifyProcess)
	{
	    // Set this before clearing the suspend flag, because the next pass reads it.
	    m_objNotifyFirmProcess = objNotifyProcess;
	}

	@Override
	protected void threadProcess()
	{
	    super.threadProcess();
	    // The base returns at once while the thread is held (m_bFirmThreadSuspend); so does the work here.
	    if (m_bFirmThreadSuspend) {
	        return;
	    }

		// With no end notifier set, nothing is notified and both suspend flags are set.
		if(m_objNotifyFirmProcess == null)
		{
		    m_bSuspend = true;
			m_bFirmThreadSuspend = true;
		    return;
	    }

		// Both flags are set only if the end notification succeeds. On JposException they are left
		// as they were.
		try
		{
			// This is the only call here that can throw JposException.
			m_objNotifyFirmProcess.processEndOfFirm();
			m_bFirmThreadSuspend = true;
			m_bSuspend = true;
		}
		catch(JposException e)
		{
		    //続き無し
		}
	}
}
