package jp.co.calvanor.upos.keylock.io;

/**
 * <P>
 * イベントに関する情報を管理します
 * </P>
 *
 */
public class KeylockEventInfo {

	/**
	 * イベントイネーブル
	 */
	private boolean m_bEnable = false;

	/**
	 * <P>
	 * イベントを有効にします
	 * </P>
	 *
	 */
	public void eventEnable() {
		// The flag starts false, so events count as enabled only after this call.
		m_bEnable = true;
	}

	/**
	 * <P>
	 * イベントを無効にします
	 * </P>
	 *
	 */
	public void eventDisable() {
		// Repeated calls are harmless; the flag just stays false.
		m_bEnable = false;
	}

	/**
	 * <P>
	 * 現在のイベントの状態（イネーブル or ディセーブル）を取得します
	 * </P>
	 *
	 * @return イベントイネーブル
	 * <UL>
	 * <LI>true：イネーブル
	 * <LI>false：ディセーブル
	 * </UL>
	 */
	public boolean isEventEnable() {
		return m_bEnable;
	}
}
