package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

/**
 * Teletype 処理用コールバックインタフェース。
 */
public interface TeletypeNotifyCallback {
	/**
	 * Teletype のコールバックメソッド。
	 * @param objEvent 文字/ビットマップ描画情報
	 */
	public void notifyTeletypeData(TeletypeNotifyEvent objEvent);
}
