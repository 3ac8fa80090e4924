package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
* ステートコールバックインターフェース
* 状態の変化をコールバックで通知する
*/
public interface StateCallback {

	/**
	 * 状態イベントを通知する。
	 *
	 * @param	objStateEvent	状態イベントの情報を持っている
	 * @throws IllegalParameterException 数値の異常の場合
	 */
	public void updateState(StateEvent objStateEvent) throws IllegalParameterException;

	/**
	 * 状態値付きで状態イベントを通知する。
	 *
	 * @param	objStateEvent	状態イベントの情報を持っている
	 * @param	iState			状態値
	 * @throws IllegalParameterException 数値の異常の場合
	 */
	public void updateState(StateEvent objStateEvent, int iState) throws IllegalParameterException;
}
