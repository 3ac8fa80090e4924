package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * プリンタデバイスの状態の更新を検出するインタフェースです。
 */
public interface StateListener {
    /**
     * プリンタデバイスの状態の更新を検出します。
     * @param event プリンタデバイスの状態更新イベント
     * @throws IllegalParameterException 不正引数例外
     */
    public void updateState(StateEvent event) throws IllegalParameterException;
 }
