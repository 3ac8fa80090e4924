package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

/**
 * <p>プリンタデバイスの初期化通知を受け取る Listener。</p>
 */
public interface PrinterInitializeListener {

	/**
	 * <p>初期化完了を通知</p>
	 * <p>デバイスの初期化が完了したことを通知する。</p>
	 * @param event 初期化が完了した PrinterInitializeEvent
	 */
	public void notifyInitComplete(PrinterInitializeEvent event);
}
