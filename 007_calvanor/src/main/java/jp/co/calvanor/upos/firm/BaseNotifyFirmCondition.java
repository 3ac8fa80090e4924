package jp.co.calvanor.upos.firm;

/**
 * ファーム処理時に下位層がサービス層に通知するコールバックメソッドを定義する．
 */
public interface BaseNotifyFirmCondition
{
	/**
	 * ファーム処理の進行状況を通知する．
	 * @param iProgress 進行状況
	 */
	public void notifyProgress(int iProgress);

	/**
	 * ファーム処理の終了を通知する．
	 * @param iResult 処理結果
	 */
	public void notifyProcessEnd(int iResult);

}
