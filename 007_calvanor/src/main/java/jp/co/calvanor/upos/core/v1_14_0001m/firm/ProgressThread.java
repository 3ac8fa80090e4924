package jp.co.calvanor.upos.core.v1_14_0001m.firm;

/**
 * ネイティブからファーム処理の進捗状況を取得し、通知するためのクラスです。<br>
 */
public class ProgressThread extends CommonFirmThread {

    protected void threadProcess() {
        super.threadProcess();
        // The base returns at once while the thread is held (m_bFirmThreadSuspend); so does the work here.
        if (m_bFirmThreadSuspend) {
            return;
        }
        // firmAccess is null until setNotifyFirmCondition is called, so that call must come first.
        int iProgress = firmAccess.nativeGetProgress();
        m_objNotifyFirmCondition.notifyProgress(iProgress);
    }

}
