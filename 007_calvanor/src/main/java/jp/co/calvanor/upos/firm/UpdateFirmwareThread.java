/*
 * Worker that runs the native firmware update for the file name and port info set beforehand. It
 * then reports the result through the callback and sets both suspend flags to mark itself
 * finished.
 */
package jp.co.calvanor.upos.firm;

import jp.co.calvanor.uposcommon.ntv.firm.V1.FirmPortInfoStruct;
import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 *
 * ファームウェアの更新処理を実行するスレッド
 *
 */
public class UpdateFirmwareThread extends CommonFirmThread
{
	protected String	m_strFileName	= "";
	protected FirmPortInfoStruct	m_objFirmPortInfoStruct	= null;

	public UpdateFirmwareThread()
	{

	}

	public void setFileName(String strFileName)
	{
		m_strFileName = strFileName;
	}

	public void setFirmPortInfoStruct(FirmPortInfoStruct objFirmPortInfoStruct)
	{
		m_objFirmPortInfoStruct = objFirmPortInfoStruct;
	}

	/** ファーム更新処理 */
	protected void threadProcess()
	{
		super.threadProcess();

		//  ファーム更新（ネイティブ）処理のコール
		ByteArray	objFileName	= new ByteArray(m_strFileName.getBytes());
		// A trailing 0 byte ends the name as a C-style string for the native call; getBytes uses
		// the platform default charset.
		objFileName.append(0);

		// A result of 0 means success, and only then is a progress value of 1000 sent; the end
		// notification that follows always carries the raw result.
		int iResult = firmAccess.nativeFirmwareUpdate(objFileName.getBytes(), m_objFirmPortInfoStruct);

		//  成功の場合、進捗パーセンテージと共に処理終了を通知
		if (iResult == 0)
		{
			//  進捗パーセンテージ最大値までのイベントを発行
			m_objNotifyFirmCondition.notifyProgress(1000);
		}

		//  処理終了イベント発行
		m_objNotifyFirmCondition.notifyProcessEnd(iResult);

		//  スレッド終了
		m_bSuspend	= true;
		m_bFirmThreadSuspend	= true;
	}
}
