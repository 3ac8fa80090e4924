/*
 * Worker that reads the current progress value from the native firmware access and passes it to
 * the callback's notifyProgress on each threadProcess call.
 */
package jp.co.calvanor.upos.firm;

/**
 * ファームウェアの処理状況を表す進捗率を取得するスレッド
 *
 */
public class ProgressThread extends CommonFirmThread
{
	//***********************************************************
	//	メソッド
	//***********************************************************

	/**
	 * 進捗率を取得し，更新するスレッド。
	 */
	protected void threadProcess()
	{
		super.threadProcess();

		//  進捗パーセンテージを取得
		int iProgress = firmAccess.nativeGetProgress();

		//  イベント発行
		m_objNotifyFirmCondition.notifyProgress(iProgress);
	}
}
