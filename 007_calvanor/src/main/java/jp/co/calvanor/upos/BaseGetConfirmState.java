/*
 * Lets an implementing object hand out its common confirm-state object.
 */
package jp.co.calvanor.upos;

import jp.co.calvanor.upos.pntr.state.BaseConfirmState;

/**
 * <p>タイトル: 確認ステートオブジェクトを取得する。</p>
 */
public interface BaseGetConfirmState
{
    BaseConfirmState getConfirmStateCommon();
}
