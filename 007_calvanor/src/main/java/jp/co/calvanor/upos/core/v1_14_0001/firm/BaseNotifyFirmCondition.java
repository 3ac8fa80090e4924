package jp.co.calvanor.upos.core.v1_14_0001.firm;

/**
 * ファーム処理のステータスを取得し、状態通知を行うためのインターフェースです。
 * 
 */
public interface BaseNotifyFirmCondition {
	/** 経過状態を通知します。 */
	public void notifyProgress(int iProgress);

	/** 終了状態を通知します。 */
	public void notifyProcessEnd(int iResult);
}
