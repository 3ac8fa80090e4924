package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

import java.util.EventListener;

import jp.co.calvanor.upos.check.scan.ScanCompleteEvent;

/**
 * Receives the end of a scan from the scanning control (ScanningControl.addScanListener):
 * the scanned image, or the error met on the way. Called on the thread that handles the
 * device's packets.
 */
public interface ScanListener extends EventListener {

	/**
	 * The scan has ended and its image data is ready.
	 * @param objEvent ScanCompleteEvent
	 */
	public void scanComplete(ScanCompleteEvent objEvent);

	/**
	 * An error happened during the scan. The listener answers through
	 * ScanErrorEvent.setErrorResponse how the scan goes on.
	 * @param objEvent ScanErrorEvent
	 */
	public void scanError(ScanErrorEvent objEvent);
}
