/*
 * Specialises CommonSlipState by adding a feed-button ASB mask and by restoring slip state from an
 * earlier instance. It overrides how the slip mode, print side and paper-empty state are derived
 * from sensor flags and ASB bits. setSelect and setLastInstance change m_iCurrentSlipMode
 * directly. The check methods read the inherited flags and write the mode, side, paper state or
 * m_iCheckScannerMode.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * H6000 紙種制存クラス
 *
 * H6000固有のASB制御用の紙種制存クラスです。
 */
public class H6kSlipState extends CommonSlipState {

	/** フィードボタンのビット情報 */
	protected int m_iASB_Feed = 0;

	/**
	 * PrinterCap情報を設定します。
	 * 親クラスで定義されたASBビット情報を設定し、さらに
	 * フィードボタン情報を設定します。
	 * @param objCapStruct PrinterCap情報
	 * @throws IllegalParameterException
	 */
	@Override
	public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct)
				throws IllegalParameterException {

		// A null struct is rejected with code 1004 before any mask is read.
		if (objCapStruct == null) {
			throw new IllegalParameterException(1004,
						"objCapStruct");
		}

		m_iASB_Feed = objCapStruct.getASB_FeedButton();
		super.setPrinterCapStruct(objCapStruct);
	}

	/**
	 * H6000クラス用(Synchronized無し)
	 * 以前のインスタンスの状態を引き継ぎます。
	 * @param object 以前のインスタンス
	 */
	@Override
	public void setLastInstance(Object object) {
		// An object of any other type makes the cast throw, so the method returns and leaves this
		// instance unchanged.
		H6kSlipState orgObject = null;
		try{
			orgObject = (H6kSlipState)object;
		}catch(Exception ex){
			return;
		}

		m_iNewASB = orgObject.m_iNewASB;
		// Until it is synced below, the feed test in checkPaperSide treats each feed bit that is
		// clear in the new ASB as changed. For example, mask 0x10 with new ASB 0x00 gives (0x00 ^
		// -1) & 0x10 = 0x10.
		m_iCurrentASB = -1;

		m_iCurrentSlipMode = orgObject.m_iCurrentSlipMode;
		m_iSlipPaperState = orgObject.m_iSlipPaperState;
		m_iLastSlipPaperState = orgObject.m_iLastSlipPaperState;
		m_iSlipPrintSide = orgObject.m_iSlipPrintSide;
		m_iLastSlipPrintSide = orgObject.m_iLastSlipPrintSide;

		parseASB(/*bEvent*/false);

		// 引き継いだModeの整合性を取る
		renewSlipState();
	    renewSlipPaperState();	
		
		// Changes against the copied last values are reported once. Current ASB, last paper state
		// and last side are then synced, so the next update compares against the restored state.
		fireEvent();
		// 保持ステータスを現在の状態に合わせる
		m_iCurrentASB = m_iNewASB;
		m_iLastSlipPaperState = m_iSlipPaperState;
		m_iLastSlipPrintSide = m_iSlipPrintSide;
	}

	/**
	 * 用紙機構部にコマンドを送出する
	 * H6Kオーバライド
	 */
	@Override
	public synchronized void setSelect(int iSelect)
				throws PrinterStateException, IllegalParameterException {
		int iNewSlipMode = iSelect;

		switch(iNewSlipMode){
			case 1112:
				// A request for 1112 is honoured only from modes 1111, 1124 or 1112, and it only
				// changes m_iCurrentSlipMode. From 1124 the mode becomes 1116 instead.
				if (   (m_iCurrentSlipMode == 1111)
						|| (m_iCurrentSlipMode == 1124) 
						|| (m_iCurrentSlipMode == 1112) ) {
					if (m_iCurrentSlipMode == 1124) {
						m_iCurrentSlipMode = 1116;
					} else {
						m_iCurrentSlipMode = 1112;
					}
				} else {
					// Any other current mode throws with codes 111 and 1008 and leaves the mode
					// unchanged.
					PrinterStateException pe = new PrinterStateException(111,
							1008, "An Error occured while transmitting data");
					throw pe;
				}
				break;
			default:
				super.setSelect(iNewSlipMode);
		}

	}

	/**
	 * 各種情報からCommonSlipState.の
	 * m_iCurrentSlipModeの更新処理
	 */
	@Override
	protected void renewSlipState() {

		// In 1113 and 1124, only the removal check and then the unselected check run, in place of
		// the parent's handling.
		switch (m_iCurrentSlipMode) {
		case 1113:
		case 1124:
			checkSlipRemovalMode();
			checkUnSelectedMode();
			break;
		default:
			super.renewSlipState();
		}
	}

	/**
	 * 伝票印字面チェック
	 */
	@Override
	protected void checkPaperSide() {
		// The side is tracked in 1113, 1124, 1116, 1132 and 1133. The checks run in order, so the
		// last match wins, and a feed-button change overrides all of them.
		if ((m_iCurrentSlipMode == 1113)
				|| (m_iCurrentSlipMode == 1124)
				|| (m_iCurrentSlipMode == 1116)
				|| (m_iCurrentSlipMode == 1132)
                || (m_iCurrentSlipMode == 1133)){
			if (m_bSelectReverse) {
				m_iSlipPrintSide = 2; //裏面印字
			} else {
				m_iSlipPrintSide = 1; //表面印字
			}

			if (((m_iCurrentSlipMode == 1113)
					|| (m_iCurrentSlipMode == 1124))
					&& (m_bPrintableSlip == false)
					&& (m_bSelectSlip == true)
					&& (m_bTOFSensor == false) && (m_bBOFSensor == false)) {
				m_iSlipPrintSide = 3; //挿入待ち
			}

			// In 1113, a selected and printable slip gives 4 when the TOF, BOF and ejection
			// sensors are all off.
			if ((m_iCurrentSlipMode == 1113)
					&& (m_bTOFSensor == false) && (m_bBOFSensor == false)
					&& (m_bPrintableSlip == true) && (m_bSelectSlip == true)
					&& (m_bEjectionSensor == false)) {
				m_iSlipPrintSide = 4;
			}

			// フィードボタンの状態が変化した場合
			if (((m_iCurrentSlipMode == 1113) 
					|| (m_iCurrentSlipMode == 1124))
					&& ((m_iASB_Feed != 0) && (((m_iNewASB ^ m_iCurrentASB)
							& m_iASB_Feed) == m_iASB_Feed))) {
				// Set when every bit of the feed mask differs between the new ASB and the current
				// ASB. For example, mask 0x10 with current 0x00 and new 0x10 gives 0x10, so the
				// side is 4.
				m_iSlipPrintSide = 4;
			}
		} else {
			//上記以外のモードでは面情報を持っていない
			m_iSlipPrintSide = -1;
		}
	}

	/**
	 * 伝票紙空状態チェック
	 */
	@Override
	protected void checkPaperEmpty() {
		// 通知イベント、状態は、m_iSlipPaperState に設定する
		if ((m_iCurrentSlipMode == -1)
				|| (m_iCurrentSlipMode == 1100)
				|| (m_iCurrentSlipMode == 1110)
				|| (m_iCurrentSlipMode == 1111)
				|| (m_iCurrentSlipMode == 1112)) {

			// These modes use only the TOF sensor and recompute the state on each call.
			if (m_bTOFSensor) {
				m_iSlipPaperState = 0;
			} else {
				m_iSlipPaperState = 2;
			}

		} else if ((m_iCurrentSlipMode == 1114)
				|| (m_iCurrentSlipMode == 1115)) {
			//センサーも選択状態も無い場合は紙なしとする
			if ((m_bTOFSensor == false) && (m_bBOFSensor == false)
					&& (m_bValiSensor == false) && (m_bSelectSlip == false)
					&& (m_bSelectVali == false) && (m_bPrintableVali == false)
					&& (m_bWaitInsertion == false) && (m_bWaitRemoval == false)
					&& (m_bSelectMICR == false) && (m_bSelectCard == false)) {
				m_iSlipPaperState = 2;
			}

		} else if ((m_iCurrentSlipMode != 1116)
				&& (m_iCurrentSlipMode != 1123)
				&& (m_iCurrentSlipMode != 1132)
				&& (m_iCurrentSlipMode != 1133)) {
			// From empty (2), the state returns to 0 only when TOF is on and the front side is
			// selected. With the reverse side selected it stays 2.
			if (m_iSlipPaperState == 2) {
				if ((m_bTOFSensor == true) && (m_bSelectReverse == false)) {
					m_iSlipPaperState = 0;
				}
			} else {
				// On the reverse side, the ejection mask rather than the near-end mask gives state
				// 1. All of its bits must be set in the new ASB.
				if (m_bSelectReverse) {
					if ((m_iASB_Ejection_Bit != 0)
							&& ((m_iNewASB & m_iASB_Ejection_Bit) == m_iASB_Ejection_Bit)) {
						m_iSlipPaperState = 1;
					} else {
						m_iSlipPaperState = 0;
					}
				} else {
					if ((m_iASB_SlipNearEnd != 0)
							&& ((m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd)) {
						// Form control 5 suppresses the near-end state and gives 0.
						if (m_iFormControl != 5) {
							m_iSlipPaperState = 1;
						} else {
							m_iSlipPaperState = 0;
						}
					} else {
						m_iSlipPaperState = 0;
					}
				}
				if ((m_iCurrentSlipMode == 1113)) {
					if (m_bPrintableSlip == false) {
						m_iSlipPaperState = 2;
					}
				}
				// A slip that is selected but not printable, with every sensor and every other
				// flag off, forces 2 over the values set above.
				if( (m_bTOFSensor == false)
				        && (m_bBOFSensor == false)
				        && (m_bValiSensor == false)
				        && (m_bEjectionSensor == false)
				        && (m_bPrintableSlip == false)
				        && (m_bSelectSlip == true)
				        && (m_bSelectVali == false)
				        && (m_bPrintableVali == false)
				        && (m_bWaitInsertion == false)
				        && (m_bWaitRemoval == false)
				        && (m_bSelectMICR == false)
				        && (m_bSelectCard == false) ){
					
					m_iSlipPaperState = 2;
			    }
			}
		}
    }

	/**
	 * 伝票選択モードチェック
	 */
	@Override
	protected void checkSelectMode() {
		// The mode becomes 1113 from any current mode when these flags match. Otherwise the mode
		// and the scanner mode are left as they are.
		if ((m_bSelectSlip == true)
				&& (m_bPrintableSlip == true)
				&& (m_bWaitInsertion == false)
				&& (m_bWaitRemoval == false)) {
			m_iCheckScannerMode = 1;
			m_iCurrentSlipMode = 1113;
		}
	}

	/**
	 * バリデーション印字モードチェック
	 */
	@Override
	protected void checkValidationPrintMode() {
		// From 1123, the mode moves to 1124 once the slip is selected and printable, with no wait
		// pending and MICR off.
		if (m_iCurrentSlipMode == 1123) {
			if ((m_bSelectSlip == true) && (m_bPrintableSlip == true)
					&& (m_bWaitInsertion == false) && (m_bWaitRemoval == false)
					&& (m_bSelectMICR == false)) {
				m_iCheckScannerMode = 1;
				m_iCurrentSlipMode = 1124;
			}
		} else if (m_iCurrentSlipMode == 1133) {
			// From 1133, two calls are needed. First, selection and printable must both be false
			// to set m_bPreScanFlag. Then a selected, printable slip with MICR off moves the mode
			// to 1124 and clears the flag.
			if (m_bPreScanFlag) {
				if ((m_bSelectSlip == true) && (m_bPrintableSlip == true)
						&& (m_bSelectMICR == false)) {
					m_iCheckScannerMode = 1;
					m_iCurrentSlipMode = 1124;
					m_bPreScanFlag = false;
				}
			} else if ((m_bSelectSlip == false) && (m_bPrintableSlip == false)) {
				m_bPreScanFlag = true;
			}
		}
	}

}
