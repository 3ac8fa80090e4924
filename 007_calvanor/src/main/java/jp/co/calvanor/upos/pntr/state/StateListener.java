package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * ステートリスナーインターフェース
 * 状態の変化を受け取るリスナー
 */
public interface StateListener {

	/**
	 * 状態イベントを通知する。
	 * @param objStateEvent 状態イベント
	 * @throws jp.co.calvanor.uposcommon.IllegalParameterException  パラメータの異常を検出した場合
	 */
	public void updateState(StateEvent objStateEvent) throws IllegalParameterException;
}
