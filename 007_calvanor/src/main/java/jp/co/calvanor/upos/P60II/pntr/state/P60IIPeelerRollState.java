/*
 * Tracks two label states on top of the common roll-station state by matching bit masks against
 * the latest status word (ASB). setPrinterCapStruct loads the masks, and setASB derives a
 * removal-wait state and a peeler-feed state from them. analyzeASB reports changes of the
 * removal-wait state through the state callback, and confirmCondition blocks work while the
 * printer waits for label removal. A zero mask always yields the "not set" state.
 */
package jp.co.calvanor.upos.P60II.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public class P60IIPeelerRollState extends CommonRollState {
	/**
	 * ラベル剥がし位置での待機状態を格納する。
	 */
	protected int m_iLabelRemovalState = -1;

	/**
	 * ラベルピーラー使用時のピーラー紙送り実行を判別するための情報を格納する。
	 */
	protected int m_iLabelPeelerState = -1;

	/**
	 * ラベル剥がし位置での待機状態を検出するためのASBを格納する。
	 */
	protected int m_iLabelRemovalASB = 0;

	/**
	 * ラベルピーラー使用時のピーラー紙送り実行を判別するためのASBを格納する。
	 */
	protected int m_iLabelPeelerASB = 0;

	/**
	 * ロールタイププリントステーション状態処理クラスを初期化する。<br>
	 * <br>
	 * 
	 * @param iStation
	 *            ステーション
	 */
	public P60IIPeelerRollState(int iStation) {
		super(iStation);
	}

	/**
	 * プリンタ特性管理クラスをセットする。<br>
	 * プリンタ特性管理クラスから、各種特性を取得する。<br>
	 * 
	 * @param objCapStruct
	 *            プリンタ特性保持クラス
	 * @exception IllegalParameterException
	 *                不正なリソースを指定してします。
	 */
	@Override
	public void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException {
		super.setPrinterCapStruct(objCapStruct);
		this.m_iLabelRemovalASB = this.m_PrinterStateCapStruct.getASB_LabelRemoval();
		this.m_iLabelPeelerASB = this.m_PrinterStateCapStruct.getASB_LabelPeeler();
		// A status word may have arrived before the masks were known, so when m_iNewASB is not -1
		// it is re-applied and both label states reflect the new masks.
		if (this.m_iNewASB != -1) {
			this.setASB();
		}
	}

	/**
	 * 新ASBから現ASBを生成する。<br>
	 * <br>
	 * 
	 * @param iASB
	 *            新ASB
	 */
	@Override
	public void analyzeASB(int iASB) {
		// Captured before the base call so that a change can be detected afterwards.
		int iOldLabelRemovalState = this.m_iLabelRemovalState;
		super.analyzeASB(iASB);

		// Events go out only on a transition, and never while the state is still -1, which holds
		// until setASB has run once.
		if (iOldLabelRemovalState == this.m_iLabelRemovalState || this.m_iLabelRemovalState == -1) {
			return;
		}

		if (this.m_iLabelRemovalState == 1023) {
			try {
				// Both branches send event type 4 carrying the new state, so listeners get 1023
				// when waiting starts and 0 when it ends; if building the event fails, no event is
				// sent.
				StateEvent se = new StateEvent(4, this.m_iLabelRemovalState);
				if (this.m_objStateCallBack != null) {
					this.m_objStateCallBack.updateState(se, 256);
				}
			} catch (IllegalParameterException exIgnore) {
			}
		} else if (this.m_iLabelRemovalState == 0) {
			try {
				StateEvent se = new StateEvent(4, this.m_iLabelRemovalState);
				if (this.m_objStateCallBack != null) {
					this.m_objStateCallBack.updateState(se, 256);
				}
			} catch (IllegalParameterException exIgnore) {
				return;
			}
		}

		return;
	}

	/**
	 * 自身のステーションの状態を確認する。<br>
	 * PTRオブジェクトの状態により、確認する項目は異なる。<br>
	 * PTRが異常な場合に、下記の場合にコンディション例外を投げる。<br>
	 * <br>
	 * ・カバーオーブンエラー<br>
	 * ・コンディションエラー<br>
	 * ・受信エラー<br>
	 * ・紙詰まり<br>
	 * ・サーマルヘッド保護回路エラー<br>
	 * ・ラベル剥がし位置での待機状態エラー<br>
	 * <br>
	 * 
	 * @exception PrinterStateException
	 *                キャリアステーションのコンディションが異常
	 */
	@Override
	public void confirmCondition() throws PrinterStateException {
		super.confirmCondition();

		// Runs after the base checks, so their errors take precedence over the label-removal wait.
		if (this.m_iLabelRemovalState == 1023) {
			throw new PrinterStateException(1023, "Waiting for the label form removal.");
		}

		return;
	}

	/**
	 * ASBに対しての処理を実施する。<br>
	 */
	@Override
	protected void setASB() {
		// Every mask bit must be set: with a removal mask of 0x08, an ASB of 0x0C gives 0x0C &
		// 0x08 == 0x08 and state 1023, while 0x04 gives state 0.
		super.setASB();

		// ラベル剥がし位置での待機状態
		if (this.m_iLabelRemovalASB != 0 && (this.m_iNewASB & this.m_iLabelRemovalASB) == this.m_iLabelRemovalASB) {
			// 待機中
			this.m_iLabelRemovalState = 1023;
		}
		else {
			// 待機中以外
			this.m_iLabelRemovalState = 0;
		}

		// ラベルピーラー使用時
		if (this.m_iLabelPeelerASB != 0 && (this.m_iNewASB & this.m_iLabelPeelerASB) == this.m_iLabelPeelerASB) {
			// ラベルピーラー紙送り実行
			this.m_iLabelPeelerState = 1025;
		}
		else {
			this.m_iLabelPeelerState = 1026;
		}
		return;
	}
}
