package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

/**
 * Allow to implement the TeletypeNotifyCallback class
 */
public interface TeletypeNotifyCallback {
	/**
	 * Allow to notify TeletypeNotifyEvent class
	 * @param event teletype event
	 */
	public void notifyTeletypeData( TeletypeNotifyEvent event);
}
