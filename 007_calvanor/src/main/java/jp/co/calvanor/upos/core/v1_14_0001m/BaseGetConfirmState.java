package jp.co.calvanor.upos.core.v1_14_0001m;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseConfirmState;

//#--------------------------------------------------------------------
//#
//# 終了処理確認向け
//#
//#--------------------------------------------------------------------
public interface BaseGetConfirmState
{
	//#--------------------------------------------------------
	//#
	//# 共通終了確認状態取得
	//#
	//# 戻り値：
	//#			共通終了確認状態
	//#
	//#--------------------------------------------------------

	BaseConfirmState getConfirmStateCommon(
		);

}
