package jp.co.calvanor.upos.core.v1_14_0001m.firm;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.EpsonCommonThread;
import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmNativeAccess;

/**
 * ファーム共通スレッド処理を示すクラスです。<br>
 */
public class CommonFirmThread extends EpsonCommonThread {
    /** ファームウェアの状態を通知するインターフェース */
    protected BaseNotifyFirmCondition m_objNotifyFirmCondition = null;
    /** スレッド処理一時停止のフラグ */
    protected boolean m_bFirmThreadSuspend = true;
    /** ネイティブアクセスクラス */
    protected FirmNativeAccess firmAccess = null;

    /** インターフェース(BaseNotifyFirmCondition)を設定し、そのネイティブアクセスクラスを取得します。<br> */
    public void setNotifyFirmCondition(BaseNotifyFirmCondition objNotifyFirmCondition) {
        m_objNotifyFirmCondition = objNotifyFirmCondition;
        // The notifier must be a CommonFirmware, or this cast throws ClassCastException;
        // firmAccess is taken from it, and null (as finalizeFirmware passes) releases both.
        firmAccess = (m_objNotifyFirmCondition == null) ? null : ((CommonFirmware) m_objNotifyFirmCondition).firmAccess;
    }

    /** 一時停止のON/OFFを制御します。<br> */
    public void setFirmThreadSuspend(boolean bFirmThreadSuspend) {
        m_bFirmThreadSuspend = bFirmThreadSuspend;
    }

    protected void threadProcess() {
        if (m_bFirmThreadSuspend == true) {
            return;
        }
    }

}
