/*
 * Tracks the state of a slip printer's slip station by extending the common slip state with
 * cut-sensor detection, an insertion mode and a feed-button mask. Status bytes reach
 * analyze37Header, ASB words go through parseASB, and the check methods move m_iCurrentSlipMode
 * and derive the paper state and print side. fireEvent then reports changes to m_objStateCallBack.
 * m_bSlipPullout is set by a cut report, blocks printing and paper-state notices, and is cleared
 * only once renewSlipState sees mode 1100. setSelect(1112) and checkSelectMode share
 * m_bIsSlipInsertMode, so a selection made from mode 1111 ends in mode 1116 rather than 1113.
 */
package jp.co.calvanor.upos.H2000.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.CommonSlipState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>タイトル: H2kSlipState </p>
 * <p>説明: 伝票ステータス制御クラス</p>
 */
public class H2kSlipState extends CommonSlipState {

	/** ASB_Feed Value */
	protected int		m_iASB_Feed = 0;

	/** 1つ前の伝票制御モードを保持 */
	protected volatile int m_iLastSlipMode = -1;

	/** Slipカット検出ステータス */
	protected boolean		m_bSlipPullout = false;

	/** 挿入モードを示すフラグ */
	protected boolean		m_bIsSlipInsertMode = false;

	/**
	 * <P>印刷可能な状態かを判断し、印刷可能でなければ<BR>
	 *　　例外を送出します。</P>
	 * <P><BR>
	 *   H2000独自処理<BR>
	 *   カット検出時の処理を追加<BR>
	 * </P>
	 *
	 * @throws PrinterStateException 動作禁止状態の場合
	 */
	protected void confirmSlipCondition() throws PrinterStateException {
		// Mode 1110 and the 1114/1115 cases that reach break fall through to the pullout check and
		// then the base check. Case 1116 and default return without that check.
		switch(m_iCurrentSlipMode){
			case 1110:
				break;
			case 1114:
			case 1115:
				// When offline commands are allowed, form control 6 or any value outside 1, 2, 4
				// and 5 goes on to the base check. Without that flag every path either returns or
				// throws.
				if (m_bOfflineCommandExecuteFunction == true) {
					if( m_bSlipPullout == true ){
						throw new PrinterStateException(204, "Out of slip form");
					}else if( m_iFormControl == 3 ){
						// Form control 3 allows printing at once and skips the base check.
						return;
					}else if(((m_bPrintableSlip == false) && (m_bSelectSlip == true)) && (m_iFormControl == -1)){
						throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
					}else if (( m_iFormControl == 6) ||
								(( m_iFormControl != 1) &&
								 ( m_iFormControl != 2) &&
								 ( m_iFormControl != 5) &&
								 ( m_iFormControl != 4)) ){
						// For example, form control 0 with the slip still selected and printable
						// breaks here, so the base rules decide.
						break;
					}
					throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
				}else{
					if( m_bSlipPullout == true ){
						throw new PrinterStateException(204, "Out of slip form");
					}else if( m_iFormControl == 3 ){
						return;
					}else if(((m_bPrintableSlip == false) &&
							  (m_bSelectSlip == true)) &&
							 (m_iFormControl == -1)){
						throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
					}else if( m_iFormControl == 6){
						throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
					}
					throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
				}
			// Outside insertion mode, mode 1116 is always treated as printable.
			case 1116:
				// 挿入モード中のみ基底の判定を行う
				if(m_bIsSlipInsertMode == true){
					super.confirmSlipCondition();
				}
				return;
			default:
				super.confirmSlipCondition();
				return;
		}
		if( m_bSlipPullout == true ){
			throw new PrinterStateException(204, "Out of slip form");
		}
		super.confirmSlipCondition();
	}
	///////////////////////////////////////////////////////////////////////
	//        伝票部ステータス解析処理                                   //
	///////////////////////////////////////////////////////////////////////
	/**
	 * 伝票部のステータス解析処理
	 *　カットセンサ検出処理を追加
	 *
	 * @param		abyData		ステータスデータ
	 *
	 */
    public void analyze37Header(byte []abyData) throws IllegalParameterException {
		// abyData must hold at least two bytes, because byte 1 selects the case.
		switch(abyData[1]){
			case 78:
				// カットセンサ検出
				if ( m_objStateCallBack != null ){
					// Any exception the callback throws is swallowed, so a failing listener cannot
					// stop the state update.
					StateEvent se = new StateEvent(2, 5);
					try {
						m_objStateCallBack.updateState(se, 64);
					}catch(Exception exp){}

				}
				m_iSlipPaperState = 2;
				// fireEvent runs while m_bSlipPullout is still false, so the change to paper state
				// 2 is still reported. Later paper-state changes stay silent until the flag
				// clears.
				fireEvent();
				m_bSlipPullout = true;
				break;
			default :
	        super.analyze37Header(abyData);
				break;
		}
	}
	//////////////////////////////////////////////////////////////////
	//        プリンタ状態設定メソッド  								//
	//////////////////////////////////////////////////////////////////
    /**
     * <p>設定情報保持用クラスを設定します。<BR>
     * ASB_Feedフラグ設定を追加<BR>
     * </p>
     *
     * @param objCapStruct H2000設定情報
     * @throws IllegalParameterException objCapStructがnullの場合
     */
    public synchronized void setPrinterCapStruct(PrinterStateCapStruct objCapStruct)throws IllegalParameterException {
	    if(objCapStruct == null){
	      throw new IllegalParameterException(1004, "objCapStruct");
	    }

		// The feed mask is read before the base call so that it is in place for the state checks
		// that follow.
		m_iASB_Feed = objCapStruct.getASB_FeedButton();

		super.setPrinterCapStruct(objCapStruct);


	}

	public void setLastInstance(Object object) {
		/** 他Object,参照 **/
		H2kSlipState orgObject = null;
		try {
			// Anything that is not an H2kSlipState makes the cast fail, and the method returns
			// without copying state.
			orgObject = (H2kSlipState)object;
		}catch(Exception ex){
			return;
		}

		/** デフォルトメンバ状態定義 **/
		m_iNewASB = orgObject.m_iNewASB;
		// Resetting the previous ASB to -1 makes the next comparison of new against current ASB
		// treat the bits as changed relative to a fresh state.
		m_iCurrentASB		= -1;					//前回のASB情報
		m_iCurrentSlipMode	= orgObject.m_iCurrentSlipMode;	//現在の用紙制御モード
		m_iSlipPaperState	= orgObject.m_iSlipPaperState;	//現在の伝票状態
		m_iLastSlipPaperState = orgObject.m_iLastSlipPaperState;
		// Parses the copied ASB into the sensor flags, then derives the mode and paper state and
		// reports any difference against the copied last values.
		parseASB(false);				//フラグ直接更新

		renewSlipState();
		renewSlipPaperState();

		fireEvent();
		//ステータスの制御用変数の値を更新する。
		m_iCurrentASB = m_iNewASB;
		m_iLastSlipPaperState = m_iSlipPaperState;
		m_iLastSlipPrintSide = m_iSlipPrintSide;
	}
	///////////////////////////////////////////////////////////////////////
	//        選択ステータス解析処理                                    //
	///////////////////////////////////////////////////////////////////////
	/**
	 * 選択ステータス解析処理
	 *
	 * @param		iSelect			選択状態
	 *
	 * @throws PrinterStateException		無効な状態での選択
	 * @exception IllegalParameterException 引数異常
	 */
	public synchronized void setSelect( int iSelect	) throws PrinterStateException, IllegalParameterException{

		switch(iSelect){

			// 伝票選択解除
			case -1:
				// Deselecting is handled by the base class, and the slip mode is then re-derived
				// at once.
				super.setSelect(iSelect);

				renewSlipState();

				break;

			case 1112:
				// Selecting again while already in 1113 moves straight to 1116.
				if(m_iCurrentSlipMode == 1113){
					m_iCurrentSlipMode = 1116;
				}
				// 選択可能なモード以外の時にはException
				else if( (m_iCurrentSlipMode != 1111)
					  && (m_iCurrentSlipMode != 1124)
					  && (m_iCurrentSlipMode != 1112)){
					throw new PrinterStateException(111, 1008, "An Error occured while transmitting data");
				}else{
					// Selecting from 1111 arms insertion mode. checkSelectMode later consumes it
					// and sends the slip to 1116 instead of 1113.
					if(m_iCurrentSlipMode == 1111){
						m_bIsSlipInsertMode = true;

					}

					// For example, mode 1124 becomes 1116, while 1111 and 1112 become 1112 to wait
					// for the slip to be ready.
					if((m_iCurrentSlipMode == 1124)){
						m_iCurrentSlipMode = 1116;
					}else{
						m_iCurrentSlipMode = 1112;
					}
				}
			break;

			default :
				super.setSelect(iSelect);
		}

	}

	///////////////////////////////////////////////////////////////////////
	//        伝票状態更新処理                                          //
	///////////////////////////////////////////////////////////////////////
	/**
	 * 伝票状態強制更新処理（固有処理追加） <br>
	 * カット検出状態のクリアを追加
	 *
	 */
	protected void renewSlipState() {

		// Recorded before the switch, so it always holds the mode from before this pass.
		m_iLastSlipMode = m_iCurrentSlipMode;

		switch(m_iCurrentSlipMode){


			case 1113:
			case 1124:

				// Modes 1113 and 1124 only look for removal and deselection here. Every other mode
				// uses the base transitions.
				checkSlipRemovalMode();

				checkUnSelectedMode();
				break;


			default :

				super.renewSlipState();


		}
		// The cut flag clears only when the transitions have returned the station to mode 1100.
		if (m_bSlipPullout == true &&
				m_iCurrentSlipMode == 1100){
			m_bSlipPullout = false;
		}
	}


	///////////////////////////////////////////////////////////////////////
	//        状態更新伝播メソッド                                       //
	///////////////////////////////////////////////////////////////////////
	/**
	 *  <p>状態更新を通知します。</p>
	 *
	 */
	protected void fireEvent() {

		// Copy of the print side taken before the 1112 to 1113 substitution below changes it.
		int iTmpSlipSide = m_iSlipPrintSide;

		// A side value of 4 on the first step from 1112 to 1113, with no earlier side, is reported
		// as side 1.
		if((m_iLastSlipMode == 1112) &&
			(m_iCurrentSlipMode == 1113) &&
			(m_iLastSlipPrintSide == -1) &&
			(m_iSlipPrintSide == 4)){
			m_iSlipPrintSide =  1;
		}

		// カット検出中は用紙状態を通知しない
		if( (m_iLastSlipPaperState != m_iSlipPaperState) && (m_bSlipPullout == false) ){

			if (m_objStateCallBack != null){
				StateEvent se = new StateEvent(1, m_aiStateBase[m_iSlipPaperState]);
				try{
					m_objStateCallBack.updateState(se,16);
				}catch(Exception exp){}
			}
		}

		if( (m_iLastSlipPrintSide != m_iSlipPrintSide) ){

			if (m_objStateCallBack != null){
				StateEvent se = new StateEvent(2, m_iSlipPrintSide);
				try{
					m_objStateCallBack.updateState(se,32);
				}catch(Exception exp){}
			}
		}

		// Side 4 only signals an event and is not kept: after it is reported, the side reverts to
		// the last reported value.
		if(m_iSlipPrintSide == 4){
			m_iSlipPrintSide = m_iLastSlipPrintSide;
		}

		if((m_iLastSlipMode == 1112) &&
			(m_iCurrentSlipMode == 1113) &&
			(m_iLastSlipPrintSide == -1) &&
			(m_iSlipPrintSide == 4)){
			// 状態の保持
			m_iLastSlipPaperState = m_iSlipPaperState;
			m_iLastSlipPrintSide = m_iSlipPrintSide;

			m_iSlipPrintSide = iTmpSlipSide;
		}

	}

	///////////////////////////////////////////////////////////////////////
	//        ASBデリバリ制御                                            //
	///////////////////////////////////////////////////////////////////////
	/**
	 *  <p>ASB解析処理</p>
	 *
	 * @param bReAnalyze 再解析フラグ
	 *
	 */
	protected void parseASB(boolean bReAnalyze) {

		// The sensors are decoded locally only in mode 1112. A clear bit means the sensor is
		// active, and a zero mask leaves the default, so TOF defaults to true. The wait-insertion
		// bit is the reverse: a set bit means waiting, and it updates the field directly.
		if(m_iCurrentSlipMode == 1112 ){

			boolean bTOFSensor = true;
			boolean bBOFSensor = false;
			boolean bSelectSlip = false;
			boolean bPrintableSlip = false;

			if (m_iASB_TOF_Bit != 0) {
				bTOFSensor = ((m_iNewASB & m_iASB_TOF_Bit) == 0x0000);
			}

			if (m_iASB_BOF_Bit != 0) {
				bBOFSensor = ((m_iNewASB & m_iASB_BOF_Bit) == 0x0000);
			}

			if (m_iASB_SelectSlip_Bit != 0) {
				bSelectSlip = ((m_iNewASB & m_iASB_SelectSlip_Bit) == 0x0000);
			}

			if (m_iASB_PrintableSlip_Bit != 0) {
				bPrintableSlip = ((m_iNewASB & m_iASB_PrintableSlip_Bit) == 0x0000);
			}

			if (m_iASB_WaitInsertion_Bit != 0) {
				m_bWaitInsertion = ((m_iNewASB & m_iASB_WaitInsertion_Bit) == m_iASB_WaitInsertion_Bit);
			}

			 // Slip selected but not yet printable, with neither TOF nor BOF active and no wait
			 // for insertion: clearing the TOF bit makes the base parse read the TOF sensor as
			 // active.
			 if((bTOFSensor == false) && (bBOFSensor == false) && (bSelectSlip == true) && (bPrintableSlip == false)
			   && (m_bWaitInsertion == false)){

				m_iNewASB &= ~m_iASB_TOF_Bit ;
			}
		}

		super.parseASB(bReAnalyze);
	}
	///////////////////////////////////////////////////////////////////////
	//        印刷面状態制御                                             //
	///////////////////////////////////////////////////////////////////////
	/**
	 * 表・裏状態制御処理<br>
	 *
	 */
	protected void checkPaperSide() {
		// The print side is derived only in these modes. Every other mode sets it to -1.
		if(((m_iCurrentSlipMode == 1113) ||
				(m_iCurrentSlipMode == 1124) ||
				(m_iCurrentSlipMode == 1116) ||
				(m_iCurrentSlipMode == 1132) ||
				(m_iCurrentSlipMode == 1133))){

				if(m_bSelectReverse == true){
		 	 		m_iSlipPrintSide = 2;
		 	 	}else{
		 	 		m_iSlipPrintSide = 1;
		 	 	}

				// Each later check overrides the earlier ones, so a feed-button change wins over
				// all of them.
				if( (((m_iCurrentSlipMode == 1113) ||
					 (m_iCurrentSlipMode == 1124))) &&
					 (m_bPrintableSlip == false) && (m_bSelectSlip == true) &&
					 (m_bTOFSensor == false) && (m_bBOFSensor == false)){
					m_iSlipPrintSide = 3;
				}
				if( (m_iCurrentSlipMode == 1113) && (m_bTOFSensor == false) && (m_bBOFSensor == false) &&
					 (m_bPrintableSlip == true) && (m_bSelectSlip == true) &&
					 (m_bEjectionSensor == false) &&
					 (((m_iNewASB ^ m_iCurrentASB) & m_iASB_PrintableSlip_Bit) == m_iASB_PrintableSlip_Bit )
				){
					m_iSlipPrintSide = 4;
				}
				// フィードボタンの変化を検出
				if((((m_iCurrentSlipMode == 1113) ||
					 (m_iCurrentSlipMode == 1124)) &&
					 (m_iASB_Feed != 0)) &&
					 (((m_iNewASB ^ m_iCurrentASB) & m_iASB_Feed) == m_iASB_Feed)){
	 					m_iSlipPrintSide = 4;
	 				}
			}else{
				m_iSlipPrintSide = -1;
			}

	}
	///////////////////////////////////////////////////////////////////////
	//        用紙実値状態制御                                           //
	///////////////////////////////////////////////////////////////////////
	/**
	 * 用紙実状態制御処理
	 */
	protected void checkPaperEmpty() {

		// Before and during selection, the paper state follows the TOF sensor alone: state 0 when
		// TOF is active, otherwise 2.
		if((m_iCurrentSlipMode == -1) ||
		   (m_iCurrentSlipMode == 1100) ||
		   (m_iCurrentSlipMode == 1110) ||
		   (m_iCurrentSlipMode == 1111) ||
		   (m_iCurrentSlipMode == 1112)){

			if (m_bTOFSensor) {
				m_iSlipPaperState = 0;
			}
			else {
				m_iSlipPaperState = 2;
			}
		}
		else if((m_iCurrentSlipMode == 1114) ||
				(m_iCurrentSlipMode == 1115)){
			// In modes 1114 and 1115, state 2 is set only when every sensor and selection flag is
			// clear. Otherwise the state stays as it was.
			if((m_bTOFSensor == false) &&
			   (m_bBOFSensor == false) &&
			   (m_bValiSensor == false) &&
			   (m_bSelectSlip == false) &&
			   (m_bSelectVali == false) &&
			   (m_bPrintableVali == false) &&
			   (m_bWaitInsertion == false) &&
			   (m_bWaitRemoval == false) &&
			   (m_bSelectMICR == false) &&
			   (m_bSelectCard == false)){
				m_iSlipPaperState = 2;
			}
		}
		else if( (m_iCurrentSlipMode != 1116) &&
				(m_iCurrentSlipMode != 1123) &&
				(m_iCurrentSlipMode != 1132) &&
				(m_iCurrentSlipMode != 1133) ){

			// Once at state 2, the paper leaves it only when TOF is active and the reverse side is
			// not selected.
			if(m_iSlipPaperState == 2){
				if((m_bTOFSensor == true) && (m_bSelectReverse == false)){
					m_iSlipPaperState = 0;
				}
			}
			else{
				if(m_bSelectReverse == false){
					m_iSlipPaperState = 0;
				}
				else if((m_iASB_Ejection_Bit != 0) && ((m_iNewASB & m_iASB_Ejection_Bit) == m_iASB_Ejection_Bit)){
					m_iSlipPaperState = 1;
				}
				else{
					m_iSlipPaperState = 0;
				}

				if((m_iCurrentSlipMode == 1113) && (m_bPrintableSlip == false)){
					m_iSlipPaperState = 2;
				}

				if((m_bTOFSensor == false) &&
				   (m_bBOFSensor == false) &&
				   (m_bValiSensor == false) &&
				   (m_bEjectionSensor == false) &&
				   (m_bPrintableSlip == false) &&
				   (m_bSelectSlip == true) &&
				   (m_bSelectVali == false) &&
				   (m_bPrintableVali == false) &&
				   (m_bWaitInsertion == false) &&
				   (m_bWaitRemoval == false) &&
				   (m_bSelectMICR == false) &&
				   (m_bSelectCard == false)){
					m_iSlipPaperState = 2;
				}
			}
		}
	}



	///////////////////////////////////////////////////////////////////////
	//        状態更新ハンドラ                                           //
	///////////////////////////////////////////////////////////////////////
	/**
	 *  <p>選択状態検出状態を移行します。<BR>
	 * 挿入モード時の移行を追加<P>
	 *
	 */
	protected void checkSelectMode() {

		// Runs only once the slip is selected and printable with no insertion or removal pending.
		if( (m_bSelectSlip == true) && (m_bPrintableSlip == true) &&
			(m_bWaitInsertion == false) && (m_bWaitRemoval == false)){

			// Insertion mode is consumed here, so a later selection goes to 1113 unless setSelect
			// arms it again.
			if(m_bIsSlipInsertMode == true){ 
				m_bIsSlipInsertMode = false;
				m_iCurrentSlipMode = 1116;
			}else{
				m_iCheckScannerMode = 1;
				m_iCurrentSlipMode = 1113;
			}
		}

	}
	///////////////////////////////////////////////////////////////////////
	//        状態更新ハンドラ                                           //
	///////////////////////////////////////////////////////////////////////
	/**
	 *  <p>Validation印刷モードの状態を移行します。<P>
	 *
	 */
	protected void checkValidationPrintMode() {

		// Mode 1123 moves to 1124 as soon as the slip is ready and MICR is not selected.
		if (m_iCurrentSlipMode == 1123) {
			if( (m_bSelectSlip == true) && (m_bPrintableSlip == true) &&
				(m_bWaitInsertion == false) && (m_bWaitRemoval == false) &&
				(m_bSelectMICR == false)){

				m_iCheckScannerMode = 1;
	 		 		m_iCurrentSlipMode = 1124;

	 		}
		}else if (m_iCurrentSlipMode == 1133){

			// Mode 1133 needs two steps: the slip must first be seen deselected and not printable,
			// which arms m_bPreScanFlag, and only a later ready state moves it to 1124 and disarms
			// the flag.
			if(m_bPreScanFlag == true){
		 		if((m_bSelectSlip == true) && (m_bPrintableSlip == true) && (m_bSelectMICR == false)){

					m_iCheckScannerMode = 1;
		 		 		m_iCurrentSlipMode = 1124;
		 			m_bPreScanFlag = false;
		 		}
			}else{
				if((m_bSelectSlip == false) && (m_bPrintableSlip == false)){
					m_bPreScanFlag = true;
				}
			}

		}

	}

	public boolean getSlipPrintable(){

		// Printable needs the slip selected and printable, no insertion or removal wait, and both
		// the TOF and BOF flags false.
		if(	(m_bSelectSlip == true ) && (m_bPrintableSlip == true) &&
			 (m_bWaitInsertion == false) && (m_bWaitRemoval == false) &&
			( m_bTOFSensor == false ) && (m_bBOFSensor == false))
		{
			return true;
		}

		return false;
	}

}
