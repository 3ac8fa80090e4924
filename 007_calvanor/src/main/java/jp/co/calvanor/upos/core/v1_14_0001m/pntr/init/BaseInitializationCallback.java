package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

import jpos.JposException;

/**
 * Implemented by the object that InitializationThread drives. It receives the reset counter of the
 * pending request.
 */
public interface BaseInitializationCallback {

	/** <p>デバイス初期化(スレッドからの呼び出し)</p>
	 *
	 * @param initCounter 初期化カウンタ
	 * @throws JposException デバイス初期化に失敗した
	 */
	public void initialize(int initCounter) throws JposException;
}
