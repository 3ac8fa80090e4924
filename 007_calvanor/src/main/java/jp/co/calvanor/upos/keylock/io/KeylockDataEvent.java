/*
 * Holds a single key position fixed at construction, and has no setter, so a listener can keep the
 * event without it changing.
 */
package jp.co.calvanor.upos.keylock.io;

/**
 * <P>
 * キーロックデータイベントクラスです
 * </P>
 * Carries the key position a hook driver hands to its KeylockDataListener. The position is
 * already converted to the service's value; -1 means it is unknown.
 */
public class KeylockDataEvent {

	/**
	 * カレントキーポジション
	 */
	private int m_iCurrentKeyPosition = -1;

	/**
	 * <P>
	 * コンストラクタです
	 * </P>
	 *
	 * @param iCurrentKeyPosition カレントキーポジション
	 */
	public KeylockDataEvent( int iCurrentKeyPosition ) {
		// Stored unchecked, so -1 passes through as the unknown position.
		m_iCurrentKeyPosition = iCurrentKeyPosition;
	}

	/**
	 * <P>
	 * カレントキーポジションを取得します
	 * </P>
	 *
	 * @return カレントキーポジション
	 */
	public int getCurrentKeyPosition() {
		return m_iCurrentKeyPosition;
	}
}
