/*
 * Callback interface whose single method receives a KeylockDataEvent object.
 */
package jp.co.calvanor.upos.keylock.io;

public interface KeylockDataListener {

	public void keylockDataOccurred( KeylockDataEvent objEvent );
}
