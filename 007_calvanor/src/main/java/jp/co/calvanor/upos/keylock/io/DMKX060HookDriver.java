/*
 * Keylock hook driver that adds nothing of its own; all behaviour is inherited from its abstract
 * base.
 */
package jp.co.calvanor.upos.keylock.io;

/*
 * DM-KX060 用キーロックフックドライバ クラス
 */
public class DMKX060HookDriver extends AbstractKeylockHookDriver {

	protected DMKX060HookDriver() {
	}

}
