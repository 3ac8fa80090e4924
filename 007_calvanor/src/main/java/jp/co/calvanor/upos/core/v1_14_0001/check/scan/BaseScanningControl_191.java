package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

/**
 * Scanning control of the devices whose pre-scan can be cancelled (ScanningControl_191):
 * the service raises the flag before it cancels a waiting pre-scan and clears it before the
 * next one.
 */
public interface BaseScanningControl_191 extends BaseScanningControl {

	/**
	 * Sets the pre-scan cancel flag.
	 * @param bCancel true when a waiting pre-scan is being cancelled
	 */
	public void setPreScanCancel(boolean bCancel);
}
