/*
 * Tracks the state of the slip paper path on top of CommonSlipState. It overrides four areas: the
 * checks that decide whether a slip operation may run, the decoding of board status bytes, the
 * selection of a slip mode, and the paper state and print side derived from the ASB bits. A status
 * byte with 'N' at index 1 sets a pulled-out flag. While that flag is set, confirmSlipCondition
 * rejects with 204 and fireEvent stops reporting paper-state changes, until renewSlipState sees
 * mode 1100 and clears it. fireEvent compares current values with their "last" copies and reports
 * changes to the registered callback. setLastInstance copies those values from a prior instance
 * before re-deriving them.
 */
package jp.co.calvanor.upos.H6000IV.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.CommonSlipState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public class H6kIVSlipState extends CommonSlipState
{
	/**
	 * ASB mask for the feed button, loaded in setPrinterCapStruct; while it is 0 the feed-bit
	 * checks in checkPaperSide never match.
	 */
	protected int m_iASB_Feed = 0;

	/** 直前のスリップモード */
	protected volatile int m_iLastSlipMode        = -1;

	/** スリップ排出済みかどうか */
	protected boolean m_bSlipPullout = false;

/**
 * <p>搬送路の状態をチェックする</p>
 *
 * @throws PrinterStateException
 */
protected void confirmSlipCondition() throws PrinterStateException
{
	// Mode 1110 goes on to the pulled-out test and the base check. Modes 1114/1115 return or
	// throw, or reach the break only from the offline-command branch. Every other mode is handed
	// straight to the base class and skips the pulled-out test below.
	switch(m_iCurrentSlipMode){
	case 1110:
		break;
	case 1114:
	case 1115:
		if(m_bOfflineCommandExecuteFunction){
			// Offline時もコマンドを発行する機種
			if( m_bSlipPullout ){
				// スリップ排出済み
				throw new PrinterStateException(
					204, "Out of slip form"
				);
			}else if( m_iFormControl == 3 ){
				// Form control 3 accepts at once, without running the base check.
				return;
			}else if( !m_bPrintableSlip && m_bSelectSlip && m_iFormControl == -1 ){
				throw new PrinterStateException(
					204,
					"Waiting for the completion of a form removal."
				);
			}else if(m_iFormControl == 1
				|| m_iFormControl == 2
				|| m_iFormControl == 5
				|| m_iFormControl == 4
			){
				// In the offline-command branch, any form control not matched here (for example 6)
				// falls to the break and then the base check.
				throw new PrinterStateException(
					1,
					"Waiting for the completion of a form removal."
				);
			}
		}else{
			// Offline中にコマンドを発行しない機種
			if( m_bSlipPullout ){
				// スリップ排出済み
				throw new PrinterStateException(
					204, "Out of slip form"
				);
			}else if( m_iFormControl == 3 ){
				return;
			}else if( !m_bPrintableSlip && m_bSelectSlip && m_iFormControl == -1 ){
				throw new PrinterStateException(
					204,
					"Waiting for the completion of a form removal."
				);
			}else if(m_iFormControl == 6
			){
				throw new PrinterStateException(
					204,
					"Waiting for the completion of a form removal."
				);
			}else{
				// In the no-offline-command branch every path returns or throws, so any form
				// control other than 3 or 6 is rejected with code 1 unless the removal-pending
				// case above applied.
				throw new PrinterStateException(
					1,
					"Waiting for the completion of a form removal."
				);
			}
		}
		break;
	default:
		super.confirmSlipCondition();
		return;
	}

	if( m_bSlipPullout ){
		// スリップ排出済み
		throw new PrinterStateException(
			204, "Out of slip form"
		);
	}
	super.confirmSlipCondition();
}

/**
 * <p>基板情報を解析する</p>
 *
 * @param aby165Buf		基板から取得した情報
 *
 * @throws IllegalParameterException
 */
public void analyze37Header(byte[] aby165Buf) throws IllegalParameterException
{
	// Index 1 is read unconditionally, so the buffer needs at least two bytes. Only 'N' is handled
	// here; all other values go to the base decoder.
	switch(aby165Buf[ 1 ])
	{
	case 'N':
			/* スリップ排出stateを反映する */
			if(m_objStateCallBack != null){
				// The callback receives event (2, 5) with code 64. Exceptions it throws are
				// swallowed so the paper-state update below still runs.
				StateEvent se = new StateEvent(
					2,
					5
				);
				try{
					m_objStateCallBack.updateState(se,64);
				}catch(Exception e){
					// ここでは処理を行わず無視する
				}
			}
			// Paper state 2 is fired while the pulled-out flag is still false, so this change can
			// still be reported; setting the flag afterwards suppresses later paper-state events.
			m_iSlipPaperState = 2;
			fireEvent();

			/* スリップ排出stateを保持する */
			m_bSlipPullout = true;

			break;
	default:
		super.analyze37Header(aby165Buf);
	}
}

	/**
	 * @brief Change the capability parameter object.
	 * @param objCapStruct
	 *            Parameter object for printer state capability
	 * @exception  IllegalParameterException  If objCapStruct is null.
	 */
	public synchronized void setPrinterCapStruct( PrinterStateCapStruct objCapStruct )
												throws IllegalParameterException
	{
		if (objCapStruct == null) {
			throw new IllegalParameterException (
				1004, "objCapStruct"
			);
		}
		// The null check comes first so this getter is never called on a null argument.
		m_iASB_Feed              = objCapStruct.getASB_FeedButton();
		super.setPrinterCapStruct( objCapStruct );
	}

	/**
	 * @brief Take over the state of the preceding instance
	 * @param object
	 * Originated Printer State Class
	 */
	public void setLastInstance(Object object){
		H6kIVSlipState orgObject = null;
		try{
			// A non-matching type raises ClassCastException here, and the method returns without
			// copying anything.
			orgObject = (H6kIVSlipState)object;
		}catch(Exception ex){
			return;
		}

		m_iNewASB = orgObject.m_iNewASB;
		// With -1 every bit is set, so the XOR tests in checkPaperSide see a masked bit as changed
		// whenever it is clear in m_iNewASB. Example: mask 0x04, new 0x00 gives 0x00 ^ -1 = all
		// ones, and & 0x04 = 0x04, which counts as changed.
		m_iCurrentASB = -1;

		m_iCurrentSlipMode        = orgObject.m_iCurrentSlipMode;
		m_iSlipPaperState         = orgObject.m_iSlipPaperState;
		m_iLastSlipPaperState     = orgObject.m_iLastSlipPaperState;
		m_iSlipPrintSide          = orgObject.m_iSlipPrintSide;
		m_iLastSlipPrintSide      = orgObject.m_iLastSlipPrintSide;

		// Runs after the fields are copied so that parsing and the renew steps work from the
		// inherited mode and paper values.
		parseASB( false );					// Perform only analysis processing here
		renewSlipState();
		renewSlipPaperState();

		// Check to see if the event has occurred
		fireEvent();

		// Syncs the "last" copies only after fireEvent, so the events above compare inherited
		// values against freshly derived ones.
		m_iCurrentASB			= m_iNewASB;				// Hold ASB value
		m_iLastSlipPaperState	= m_iSlipPaperState;
		m_iLastSlipPrintSide	= m_iSlipPrintSide;
	}

/**
 * <p>搬送路を設定する</p>
 *
 * @param iSelect	搬送路選択
 *
 * @throws IllegalParameterException
 * @throws PrinterStateException
 */
public synchronized void setSelect(int iSelect)
					throws PrinterStateException, IllegalParameterException
{
	switch( iSelect ){
	case -1			:
		// Reset via the base class, then mode-dependent state is re-derived.
		super.setSelect( iSelect );
		renewSlipState();
		break;

	case 1112	:
		// Selecting 1112 is allowed only from 1111, 1124 or 1112; from 1124 it becomes 1116
		// instead. Example: current 1124 leads to 1116, and current 1113 throws 111/1008.
		if( m_iCurrentSlipMode != 1111
		&&	m_iCurrentSlipMode != 1124
		&&	m_iCurrentSlipMode != 1112
		){
			throw new PrinterStateException(
				111,
				1008,
				"An Error occured while transmitting data"
			);
		}else{
			if( m_iCurrentSlipMode == 1124 ){
				m_iCurrentSlipMode = 1116;
			}else{
				m_iCurrentSlipMode = 1112;
			}
		}
		break;

	default:
		super.setSelect( iSelect );
		break;
	}
}

	protected void renewSlipState()
	{
		// Records the mode before renewal; fireEvent uses it to spot the 1112 to 1113 transition.
		m_iLastSlipMode = m_iCurrentSlipMode;

		// For 1113 and 1124 only the removal and unselected transitions are checked; other modes
		// use the base renewal.
		switch( m_iCurrentSlipMode ){
		case 1113:
		case 1124:
			checkSlipRemovalMode();
			checkUnSelectedMode();
			break;
		default:
			super.renewSlipState();
			break;
		}

		//スリップ排出済み stateを保持
		if(m_bSlipPullout && m_iCurrentSlipMode == 1100){
			//スリップ排出stateのクリア
			m_bSlipPullout = false;
		}
	}

	/**
	 * @brief	Take a variable before state discrimination here and update it
	 */
	protected void fireEvent()
	{
		// Keeps the side actually derived, before the substitution below.
		int iSlipPrintSide = m_iSlipPrintSide;
		// A move from 1112 to 1113 with no previous side and a transient side 4 is reported as
		// side 1.
		if( m_iLastSlipMode == 1112 &&
			m_iCurrentSlipMode == 1113 &&
			m_iLastSlipPrintSide == -1 &&
			m_iSlipPrintSide == 4 )
		{
			m_iSlipPrintSide = 1;
		}
		// The paper state indexes m_aiStateBase, so it must be a valid index; no event is sent
		// while the slip is marked pulled out.
		if( m_iLastSlipPaperState != m_iSlipPaperState &&
			!m_bSlipPullout ){
			if( m_objStateCallBack != null ){
				StateEvent se = new StateEvent(
					1,
					m_aiStateBase[ m_iSlipPaperState ]
				);
				try{
					m_objStateCallBack.updateState(se,16);
				}catch(Exception e){
					// ここでは処理を行わず無視する
				}
			}
		}

		// A print-side change is reported with code 32; callback failures are ignored.
		if( m_iLastSlipPrintSide != m_iSlipPrintSide ){
			if( m_objStateCallBack != null ){
				StateEvent se = new StateEvent(
					2,
					m_iSlipPrintSide
				);
				try{
					m_objStateCallBack.updateState(se,32);
				}catch(Exception e){
					// ここでは処理を行わず無視する
				}
			}
		}

		// Side 4 is only reported, never kept: it is replaced by the previous side so the next
		// comparison starts from a stable value.
		if(m_iSlipPrintSide == 4){
			// 直前の状態に戻す
			m_iSlipPrintSide = m_iLastSlipPrintSide;
		}
		if( m_iLastSlipMode == 1112 &&
			m_iCurrentSlipMode == 1113 &&
			m_iLastSlipPrintSide == -1 &&
			m_iSlipPrintSide == 4 )
		{
			m_iLastSlipPaperState = m_iSlipPaperState;
			m_iLastSlipPrintSide  = m_iSlipPrintSide;
			m_iSlipPrintSide = iSlipPrintSide;
		}
	}

	/**
	 * @brief	Process the contents of ASB analyzed here.
	 * @param
	bType	Type
	 *	At the time of status notification / during Q & A... true
	 *	After completion of the operation command ............ false
	 */
	protected void parseASB( boolean bType )
	{
		// Only in mode 1112 may the TOF bit be cleared before base parsing. A sensor counts as
		// active when its masked bit is 0.
		if( m_iCurrentSlipMode == 1112 ){
			// 選択済みで印字不可、TOF/BOFともに0でなく挿入待ちでもない場合は、ASBのTOFビットを落とす
			boolean bTOFSensor
					= true,	/*TOF*/
					bBOFSensor
					= false,/*BOF*/
					bSelectSlip
					= false,/* 選択済み */
					bPrintableSlip
					= false;/* 印字可能 */
			// A zero mask leaves the default. Because TOF defaults to true, the clearing condition
			// can never hold when the TOF mask is 0.
			if( m_iASB_TOF_Bit != 0 ){
				bTOFSensor = ( (m_iNewASB & m_iASB_TOF_Bit ) == 0 );
			}
			if( m_iASB_BOF_Bit != 0 ){
				bBOFSensor = ( (m_iNewASB & m_iASB_BOF_Bit ) == 0 );
			}
			if( m_iASB_SelectSlip_Bit != 0 ){
				bSelectSlip = ( (m_iNewASB & m_iASB_SelectSlip_Bit ) == 0 );
			}
			if( m_iASB_PrintableSlip_Bit != 0 ){
				bPrintableSlip = ( (m_iNewASB & m_iASB_PrintableSlip_Bit) == 0 );
			}
			if( m_iASB_WaitInsertion_Bit != 0 ){
				m_bWaitInsertion = ( (m_iNewASB & m_iASB_WaitInsertion_Bit) == m_iASB_WaitInsertion_Bit);
			}

			if(!bTOFSensor && !bBOFSensor && bSelectSlip && !bPrintableSlip && !m_bWaitInsertion ){
				// Example: TOF mask 0x01, BOF mask 0x02, select mask 0x04, printable mask 0x08,
				// ASB 0x0B. That gives TOF and BOF inactive, selected, not printable, so bit 0x01
				// is cleared and the base parser sees 0x0A.
				m_iNewASB &= ~(m_iASB_TOF_Bit);
			}
		}

		super.parseASB( bType );
	}

	protected void checkPaperSide()
	{
		// Any mode outside these five has no print side (-1).
		if( m_iCurrentSlipMode != 1113 &&
			m_iCurrentSlipMode != 1124     &&
			m_iCurrentSlipMode != 1116 &&
			m_iCurrentSlipMode != 1132 &&
			m_iCurrentSlipMode != 1133
		){
			m_iSlipPrintSide = -1;
		}else{
			// Base side is 2 in reverse selection, otherwise 1; the later checks override it, and
			// side 4 wins over 3.
			if( m_bSelectReverse ){
				m_iSlipPrintSide = 2;
			}else{
				m_iSlipPrintSide = 1;
			}

			if( ( m_iCurrentSlipMode == 1113
					|| m_iCurrentSlipMode == 1124
				 )
			&&	!m_bPrintableSlip
			&&	m_bSelectSlip
			&&	!m_bTOFSensor
			&&	!m_bBOFSensor
			 ){
				m_iSlipPrintSide = 3;
			}
			// XOR of new and current ASB tests whether the printable bit changed. Example: mask
			// 0x08, current 0x00, new 0x08 gives 0x08, a change.
			if( m_iCurrentSlipMode == 1113
			&&	!m_bTOFSensor
			&&	!m_bBOFSensor
			&&	m_bPrintableSlip
			&&	m_bSelectSlip
			&&	!m_bEjectionSensor
			&&	( (( m_iNewASB ^ m_iCurrentASB ) & m_iASB_PrintableSlip_Bit ) == m_iASB_PrintableSlip_Bit )
			 ){
				m_iSlipPrintSide = 4;
			}
			if( (m_iCurrentSlipMode == 1113 || m_iCurrentSlipMode == 1124 )
			&&	m_iASB_Feed != 0
			&&	( (( m_iNewASB ^ m_iCurrentASB ) & m_iASB_Feed ) == m_iASB_Feed )
			){	// Feedビットが変化した場合
				m_iSlipPrintSide = 4;
			}
		}
	}

	protected void checkPaperEmpty()
	{
		// In idle and wait modes the paper state follows the TOF sensor alone: 0 when present, 2
		// when absent.
		if( m_iCurrentSlipMode == -1
		||	m_iCurrentSlipMode == 1100
		||	m_iCurrentSlipMode == 1110
		||	m_iCurrentSlipMode == 1111
		||	m_iCurrentSlipMode == 1112
		){
			if( m_bTOFSensor      ){
				m_iSlipPaperState = 0;
			}else{
				m_iSlipPaperState = 2;
			}
		}else if( m_iCurrentSlipMode == 1114
			||	  m_iCurrentSlipMode == 1115
		){
			 // During removal modes the state becomes 2 only when every sensor and selection flag
			 // is off; otherwise it keeps its value.
			 if( !m_bTOFSensor  &&
				 !m_bBOFSensor  &&
				 !m_bValiSensor &&
				 !m_bSelectSlip &&
				 !m_bSelectVali &&
				 !m_bPrintableVali &&
				 !m_bWaitInsertion &&
				 !m_bWaitRemoval &&
				 !m_bSelectMICR &&
				 !m_bSelectCard
			 ){
				m_iSlipPaperState = 2;
			 }
		}else if( m_iCurrentSlipMode == 1116
			||	  m_iCurrentSlipMode == 1123
			||	  m_iCurrentSlipMode == 1132
			||	  m_iCurrentSlipMode == 1133
		){
			// 状態を変更しない
		}else{
				// Once empty, the state returns to 0 only when TOF is seen outside reverse
				// selection.
				if( m_iSlipPaperState == 2 ){
					if( m_bTOFSensor && !m_bSelectReverse ){
						m_iSlipPaperState = 0;
					}
				}else{
					if( !m_bSelectReverse ){
						if( m_iASB_SlipNearEnd != 0 &&
							  (m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd
						){
							// With near end set, form control 5 reports near end (1) only while
							// the slip is printable.
							if( m_iFormControl != 5 ){
								m_iSlipPaperState = 1;
							}else{
								if( m_bPrintableSlip ){
									m_iSlipPaperState = 1;
								}else{
									m_iSlipPaperState = 0;
								}
							}
						}else{
							m_iSlipPaperState = 0;
						}
					}else if( m_iASB_Ejection_Bit != 0 &&
							( m_iNewASB & m_iASB_Ejection_Bit ) == m_iASB_Ejection_Bit
					){
						m_iSlipPaperState = 1;
					}else{
						m_iSlipPaperState = 0;
					}
					// These later checks override the near-end result: mode 1113 without
					// printable, or selected with everything else off, means empty (2).
					if(m_iCurrentSlipMode == 1113 && !m_bPrintableSlip){
						m_iSlipPaperState = 2;
					}
					if( !m_bTOFSensor &&
						!m_bBOFSensor &&
						!m_bValiSensor &&
						!m_bEjectionSensor &&
						!m_bPrintableSlip &&
						m_bSelectSlip &&
						!m_bSelectVali &&
						!m_bPrintableVali &&
						!m_bWaitInsertion &&
						!m_bWaitRemoval &&
						!m_bSelectMICR &&
						!m_bSelectCard
					){
						m_iSlipPaperState = 2;
					}
				}
			}
		}

	/**
	 * @brief	搬送路の選択可能状態へ遷移する
	 */
	protected void checkSelectMode()
	{
		// Selected and printable with no insertion or removal pending moves the mode to 1113 and
		// sets the scanner mode to 1.
		if( m_bSelectSlip &&
			m_bPrintableSlip &&
			!m_bWaitInsertion &&
			!m_bWaitRemoval
		){
			m_iCheckScannerMode = 1;
			m_iCurrentSlipMode = 1113;
		}
	}

	/**
	 * @brief Transition to the completion of validation confirmation mode.
	 */
	protected void checkValidationPrintMode()
	{
		if( m_iCurrentSlipMode == 1123 ){
			if( m_bSelectSlip    &&
				m_bPrintableSlip &&
				!m_bWaitInsertion &&
				!m_bWaitRemoval &&
				!m_bSelectMICR
			){
				m_iCheckScannerMode = 1;
				m_iCurrentSlipMode = 1124;
			}
		}else if( m_iCurrentSlipMode == 1133 ){
			// Mode 1133 needs two calls. First the slip must be seen deselected and not printable,
			// which arms the flag. A later call that sees it selected and printable with no MICR
			// moves to 1124 and disarms the flag.
			if (m_bPreScanFlag) {
				if( m_bSelectSlip    &&
					m_bPrintableSlip &&
					!m_bSelectMICR
				  ){
						m_iCheckScannerMode = 1;
						m_iCurrentSlipMode = 1124;
						m_bPreScanFlag = false;
				}
			} else {
				if (!m_bSelectSlip && !m_bPrintableSlip) {
					m_bPreScanFlag = true;
				}
			}
		}
	}

}
