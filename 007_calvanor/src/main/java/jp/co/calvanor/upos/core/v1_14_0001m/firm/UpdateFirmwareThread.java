/*
 * Runs one native firmware update each time the thread is released: it passes the NUL-terminated
 * file name and port info to the native layer, reports progress and the result through the
 * condition notifier, then holds itself again.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.firm;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmPortInfoStruct;

/**
 * ファームのupdateをするクラスです。<br>
 * ネイティブのファーム更新処理を呼び出し、結果を通知します。<br>
 */
public class UpdateFirmwareThread extends CommonFirmThread {
    /** ファイルネーム */
    protected String m_strFileName = "";
    /** ポート情報格納 */
    protected FirmPortInfoStruct m_objFirmPortInfoStruct = null;

    /** ファイル名を設定します。<br> */
    public void setFileName(String strFileName) {
        // A null name would make threadProcess throw at getBytes.
        m_strFileName = strFileName;
    }

    public void setFirmPortInfoStruct(FirmPortInfoStruct objFirmPortInfoStruct) {
        m_objFirmPortInfoStruct = objFirmPortInfoStruct;
    }

    protected void threadProcess() {
        super.threadProcess();
        // The base returns at once while the thread is held (m_bFirmThreadSuspend); so does the work here.
        if (m_bFirmThreadSuspend) {
            return;
        }
        // ネイティブに渡すためファイル名をNUL終端する
        ByteArray objFileName = new ByteArray(m_strFileName.getBytes());
        objFileName.append(0);

        // firmAccess is set through setNotifyFirmCondition, so that call and setFirmPortInfoStruct
        // must both come before the thread is released.
        int iResult = firmAccess.nativeFirmwareUpdate(objFileName.getBytes(), m_objFirmPortInfoStruct);

        // 成功時は進捗を1000として通知する
        if(iResult == 0){
            m_objNotifyFirmCondition.notifyProgress(1000);
        }

        m_objNotifyFirmCondition.notifyProcessEnd(iResult);

        m_bSuspend = true;
        // With both flags set, the update runs once per release whether iResult was 0 or an error
        // code.
        m_bFirmThreadSuspend = true;
    }

}
