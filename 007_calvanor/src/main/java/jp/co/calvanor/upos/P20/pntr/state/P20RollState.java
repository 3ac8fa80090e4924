/*
 * Extends the roll-paper state with label-removal and peeler states derived from ASB bits.
 * setPrinterCapStruct loads the two bit masks, and setASB turns the latest ASB value into the two
 * states. analyzeASB notifies the state callback when the removal state changes, and
 * confirmCondition refuses work while a label awaits removal. setASB needs the masks to be loaded
 * first, so setting a cap struct after an ASB has arrived re-runs it.
 */
package jp.co.calvanor.upos.P20.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * 紙切系ｵﾌﾞｼﾞｪｸﾄｸﾗｽ
 * 
 * P20用のｸﾗｽ
 */
public class P20RollState extends CommonRollState {

	/**
	 * ラベル紙除去状態
	 */
	protected int m_iLabelRemovalState		= -1;

	/**
	 * 剥離紙状態
	 */
	protected int m_iLabelPeelerState		= -1;

	/**
	 * ラベル紙除去状態のビット箇所
	 */
	protected int m_iLabelRemovalASB = 0;

	/**
	 * 剥離紙状態のビット箇所
	 */
	protected int m_iLabelPeelerASB = 0;

	/**
	 * コンストラクタ
	 * 
	 * @param iStation PTR_S_RECEIPT, PTR_S_JOURNAL, PTR_S_SLIP
	 */
	public P20RollState(final int iStation) {
		super(iStation);
	}

	/**
	 * 状態ﾌﾗｸﾞ構造体のｾｯﾄ
	 * ﾌｨｰﾙﾄﾞ変数のｾｯﾄと初期化を行う
	 * 
	 * @param objCapStruct 状態ﾌﾗｸﾞ構造体
	 * 
	 * @throws jp.co.calvanor.uposcommon.IllegalParameterException 
	 */
	@Override
	public void setPrinterCapStruct(final PrinterStateCapStruct objCapStruct)
											throws IllegalParameterException {
		super.setPrinterCapStruct(objCapStruct);
		// A mask of 0 makes setASB report 0 and 1026 regardless of the ASB.
		this.m_iLabelRemovalASB	= this.m_PrinterStateCapStruct.getASB_LabelRemoval();
		this.m_iLabelPeelerASB	= this.m_PrinterStateCapStruct.getASB_LabelPeeler();

		// ASB受信済みの場合は状態を再設定
		if (m_iNewASB != -1) {
			this.setASB();
		}
	}

	/**
	 * ASB解析ﾒｿｯﾄﾞ
	 * 
	 * ASBﾃﾞｰﾀを解析し、設定された状態を格納し
	 * 依存するｵﾌﾞｼﾞｪｸﾄに通知する
	 * 自身の状態から各状態のﾁｪｯｸﾒｿｯﾄﾞを起動する
	 * 
	 * @param iASB 状態デｰﾀ
	 */
	@Override
	public void analyzeASB(final int iASB) {
		StateEvent objStateEvent	= null;		// 状態変化イベント
		// Captured before the base analysis so that a change caused by this ASB can be detected
		// afterwards.
		int iOldLabelRemovalState = this.m_iLabelRemovalState;
		super.analyzeASB(iASB);
		if (iOldLabelRemovalState != this.m_iLabelRemovalState) {
			// Only a change to 1023 or 0 produces an event, sent with type 4 and mask 256; the
			// initial value -1 is never announced.
			if(this.m_iLabelRemovalState !=
					-1){
				if(this.m_iLabelRemovalState ==
						1023) {
					try {
						objStateEvent = new StateEvent(
								4,
								this.m_iLabelRemovalState);

						// 状態変更・取得ｵﾌﾞｼﾞｪｸﾄに解放待ちを通知
						if (m_objStateCallBack != null) {
							m_objStateCallBack.updateState(objStateEvent, 256);
						}
					}
					catch(IllegalParameterException ex) {
						// no processing
					}
				} else if(this.m_iLabelRemovalState ==
							0) {
					try {
						objStateEvent = new StateEvent(
								4,
								this.m_iLabelRemovalState);
						// 状態変更・取得ｵﾌﾞｼﾞｪｸﾄに解放完了を通知
						if (m_objStateCallBack != null) {
							m_objStateCallBack.updateState(
									objStateEvent, 256);
						}
					}
					catch(IllegalParameterException ex) {
						// Returning here has the same effect as the ignored failure in the branch
						// above, since nothing follows in the method.
						return;
					}
				}
			}
		}
	}

	/**
	 * 待機ｺｰﾄﾞ
	 * 
	 * 自身の待機条件にあった場合にエラーとする（解放完了待ち）
	 * 
	 * @throws PrinterStateException 
	 */
	@Override
	public void confirmCondition() throws PrinterStateException {
		// 基底の待機条件ﾁｪｯｸ
		super.confirmCondition();

		// This runs after the base conditions, so a base error takes precedence over the
		// label-removal wait.
		if (this.m_iLabelRemovalState == 1023) {
				throw new PrinterStateException(1023,
												"Waiting for the label form removal.");
		}
	}

	/**
	 * 自身のState ﾒﾝﾊﾞの設定
	 * 
	 */
	@Override
	protected void setASB() {
		super.setASB();

		// ﾒﾝﾊﾞ変数の状態変化
		if (this.m_iLabelRemovalASB != 0) {
			// Every mask bit must be set in the ASB. For example, mask 0x0C with ASB 0x04 gives
			// 0x04, not 0x0C, so the state becomes 0.
			if ((this.m_iLabelRemovalASB &	
				m_iNewASB) == this.m_iLabelRemovalASB) {
				this.m_iLabelRemovalState = 1023;
			} else {
				this.m_iLabelRemovalState = 0;
			}
		} else {
			this.m_iLabelRemovalState = 0;
		}

		if (this.m_iLabelPeelerASB != 0) {
			// The peeler follows the same all-bits rule: 1025 when every mask bit is set, and 1026
			// otherwise or when no mask is loaded.
			if ((this.m_iLabelPeelerASB &
				m_iNewASB) == this.m_iLabelPeelerASB) {
				this.m_iLabelPeelerState = 1025;
			} else {
				this.m_iLabelPeelerState = 1026;
			}
		} else {
			this.m_iLabelPeelerState = 1026;
		}

	}
}
