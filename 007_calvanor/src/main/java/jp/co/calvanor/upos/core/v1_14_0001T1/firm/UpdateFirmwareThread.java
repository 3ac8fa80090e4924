package jp.co.calvanor.upos.core.v1_14_0001T1.firm;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmPortInfoStruct;

/**
 * <p>Update firmware thread.</p>
 */
public class UpdateFirmwareThread extends CommonFirmThread {

    /** File name **/
    protected String m_strFileName = "";

    /** Port informations **/
    protected FirmPortInfoStruct m_objFirmPortInfoStruct = null;

    /**
     * <p>Set file name.</p>
     * @param _strFileName file name
     */
    public void setFileName(String _strFileName) {
        m_strFileName = _strFileName;
    }

    /**
     * <p>Set FirmPortInfoStruct.</p>
     * @param _objFirmPortInfoStruct port informations
     */
    public void setFirmPortInfoStruct(FirmPortInfoStruct _objFirmPortInfoStruct) {
        m_objFirmPortInfoStruct = _objFirmPortInfoStruct;
    }

    /**
     * <p>Main of firmware processing thread.</p>
     */
    @Override
    protected void threadProcess() {

        // The base-class processing runs before the native update starts.
        super.threadProcess();
        // The base returns at once while the thread is held (m_bFirmThreadSuspend); so does the work here.
        if (m_bFirmThreadSuspend) {
            return;
        }

        // the native side expects a null-terminated file name
        ByteArray objFileName = new ByteArray(m_strFileName.getBytes());
        // getBytes() uses the platform default charset, so the bytes of a non-ASCII name depend on
        // the host encoding.
        objFileName.append(0);

        int iResult = firmAccess.nativeFirmwareUpdate(objFileName.getBytes(), m_objFirmPortInfoStruct);
        // Final progress of 1000 is posted only on a zero result; on failure no final progress is
        // sent.
        if (iResult == 0) {
            m_objNotifyFirmCondition.notifyProgress(1000);
        }

        // The end notification is always sent, carrying the raw native result, whether the update
        // succeeded or not.
        m_objNotifyFirmCondition.notifyProcessEnd(iResult);

        // Both suspend flags are set only after the end notification has been sent.
        m_bSuspend = true;
        m_bFirmThreadSuspend = true;
    }
}
