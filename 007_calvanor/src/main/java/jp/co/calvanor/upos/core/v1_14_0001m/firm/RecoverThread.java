package jp.co.calvanor.upos.core.v1_14_0001m.firm;

import jpos.JposException;

/**
 * ファーム処理の終了後、processEndOfFirm を呼び出して元の状態に戻すためのクラスです。<br>
 * 成功するとスレッドを一時停止します。<br>
 */
public class RecoverThread extends CommonFirmThread {
    /** ファームウェア共通処理通知インターフェース */
    protected BaseNotifyFirmProcess m_objNotifyFirmProcess = null;

    /** ファーム共通処理通知インターフェースを設定します */
    public void setNotifyFirmProcess(BaseNotifyFirmProcess objNotifyProcess) {
        m_objNotifyFirmProcess = objNotifyProcess;
    }

    protected void threadProcess() {
        super.threadProcess();
        // The base returns at once while the thread is held (m_bFirmThreadSuspend); so does the work here.
        if (m_bFirmThreadSuspend) {
            return;
        }

        // Without a notifier there is nothing to restore, so both suspend flags are set.
        if (m_objNotifyFirmProcess == null) {
            m_bSuspend = true;
            m_bFirmThreadSuspend = true;
            return;
        }
        try {
            // A JposException leaves both flags unset, so a later pass tries processEndOfFirm
            // again.
            m_objNotifyFirmProcess.processEndOfFirm();
            m_bFirmThreadSuspend = true;
            m_bSuspend = true;
        } catch (JposException e) {
        }
    }

}
