package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * プリンタデバイスの状態を更新するインタフェースです。
 */
public interface StateCallback {    
    /**
     * プリンタデバイスの状態を更新します。
     * @param event プリンタデバイスの状態更新イベント
     * @throws IllegalParameterException 不正引数例外
     */
    public void updateState(StateEvent event) throws IllegalParameterException;

    /**
     * 状態イベントと値を指定してプリンタデバイスの状態を更新します。
     * @param event プリンタデバイスの状態更新イベント
     * @param iData プリンタデバイスの状態更新イベントに関する値
     * @throws IllegalParameterException 不正引数例外
     */
    public void updateState(StateEvent event, int iData) throws IllegalParameterException;
 }
