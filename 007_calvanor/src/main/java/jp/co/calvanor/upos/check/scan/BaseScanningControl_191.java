package jp.co.calvanor.upos.check.scan;

/**
 * ＜BaseScanningControl 継承インタフェース＞ <p>
 * Scanning control whose pre-scan can be cancelled (ScanningControl_191): the service raises
 * the flag before it cancels a waiting pre-scan and clears it before the next one.
 */
public interface BaseScanningControl_191 extends BaseScanningControl {

	/**
	 * PreScan 処理のキャンセル状態を設定する
	 * @param bFlag true=キャンセル
	 */
	public void setPreScanCancel(boolean bFlag);
}
