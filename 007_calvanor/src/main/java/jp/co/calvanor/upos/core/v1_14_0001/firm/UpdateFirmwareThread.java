package jp.co.calvanor.upos.core.v1_14_0001.firm;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmPortInfoStruct;

/**
 * ファームウェア更新処理スレッドを実装するクラスです。
 */
public class UpdateFirmwareThread extends CommonFirmThread
{
    /** ファーム更新ファイル名です。*/
    protected String m_strFileName = "";

    /** ファーム更新ファイル名を設定します。
	 * @param strFileName ファーム更新ファイル名
     */
    public void setFileName(String strFileName)
	{
	    m_strFileName = strFileName;
	}

    /** ファーム更新処理で使用するポート情報です。*/
    protected FirmPortInfoStruct m_objFirmPortInfoStruct = null;

    /**
	 * ファーム更新処理で使用するポート情報を設定します
	 * @param objFirmPortInfoStruct ファーム更新処理で使用するポート情報
     */
    public void setFirmPortInfoStruct(FirmPortInfoStruct objFirmPortInfoStruct)
	{
		m_objFirmPortInfoStruct = objFirmPortInfoStruct;
	}

    @Override
	protected void threadProcess()
	{
		int iResult = 0;

	    super.threadProcess();
	    // The base returns at once while the thread is held (m_bFirmThreadSuspend); so does the work here.
	    if (m_bFirmThreadSuspend) {
	        return;
	    }

		// The file name is passed to native code as bytes in the platform default charset,
		// followed by one zero byte. "a.bin" becomes 6 bytes.
		ByteArray objFileName = new ByteArray(m_strFileName.getBytes());
		objFileName.append(0);
		iResult = firmAccess.nativeFirmwareUpdate(objFileName.getBytes(), m_objFirmPortInfoStruct);

		// A full progress value of 1000 is sent only on success, and always before the end
		// notification.
		if(iResult == 0)
		{
		    //進捗状態を通知する
			m_objNotifyFirmCondition.notifyProgress(1000);
		}

		//処理終了を通知する
		m_objNotifyFirmCondition.notifyProcessEnd(iResult);

		// Both suspend flags are set after the end notification, whatever the result.
		m_bSuspend = true;
		m_bFirmThreadSuspend = true;
	}
}
