/*
 * Validation-path variant of the slip state. It uses the validation select, printable and sensor
 * flags where the parent uses slip ones. It refuses check-scanner and MICR use, and rejects eight
 * selection codes with -1. Paper state and print side come mainly from the validation sensor.
 * Checks not matched here fall through to the parent's slip rules.
 */
package jp.co.calvanor.upos.H6000IV.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public class H6kIVSlipStateValidation extends H6kIVSlipState
{
	protected void confirmSlipCondition() throws PrinterStateException
	{
		switch(m_iCurrentSlipMode){
		case -1:
			// With no mode selected, the only rejection is validation not printable while form
			// control is -1; otherwise it accepts without the parent check.
			if( !m_bPrintableVali && m_iFormControl == -1 ){
				throw new PrinterStateException(
					204, "Out of slip form"
				);
			}
			return;
		case 1113:
		case 1124:
			// Form control 1 or 4 always rejects with code 1, as does 2 in mode 1113. Otherwise
			// empty paper or a non-printable validation area gives 204.
			if( m_iFormControl != 1 && m_iFormControl != 4 ){
				if( m_iCurrentSlipMode == 1113 && m_iFormControl == 2 ){
					throw new PrinterStateException(
						1, "Slip mode is selected."
					);
				}
				if( m_iSlipPaperState == 2 ){
					throw new PrinterStateException(
						204, "Out of slip form"
					);
				}
				if( !m_bPrintableVali ){
					throw new PrinterStateException(
						204, "Out of slip form"
					);
				}
				return;
			}
			throw new PrinterStateException(
				1, "Slip mode is selected."
			);
		case 1114:
		case 1115:
			// Same structure as the parent's 1114/1115 test but with the validation flags. An
			// unmatched offline-command case falls to the parent, which repeats the test with the
			// slip and pulled-out flags.
			if(m_bOfflineCommandExecuteFunction){
				// Offline時もコマンドを発行する機種
				if( m_iFormControl == 3 ){
					return;
				}else if( !m_bPrintableVali && m_bSelectVali && m_iFormControl == -1 ){
					throw new PrinterStateException(
						204,
						"Waiting for the completion of a form removal."
					);
				}else if( m_iFormControl == 1
					|| m_iFormControl == 2
					|| m_iFormControl == 5
					|| m_iFormControl == 4
				){
					throw new PrinterStateException(
						1,
						"Waiting for the completion of a form removal."
					);
				}
			}else{
				// Offline中にコマンドを発行しない機種
				if( m_iFormControl == 3 ){
					return;
				}else if( !m_bPrintableVali && m_bSelectVali && m_iFormControl == -1 ){
					throw new PrinterStateException(
						204,
						"Waiting for the completion of a form removal."
					);
				}else if( m_iFormControl == 6 ){
					throw new PrinterStateException(
						204,
						"Waiting for the completion of a form removal."
					);
				}else{
					throw new PrinterStateException(
						1,
						"Waiting for the completion of a form removal."
					);
				}
			}
			break;
		default:
			break;
		}
		super.confirmSlipCondition();
	}

	/**
	 * @brief Confirm Check Scanner condition
	 *
	 * @exception PrinterStateException -1 ･･･ UnsupportedMethod
	 */
	protected void confirmCheckScannerCondition() throws PrinterStateException
	{
		// Every call rejects with -1; this path has no check scanner.
		throw new PrinterStateException(
				-1, "Can not use CheckScanner."
			);
	}

	protected void confirmMICRCondition() throws PrinterStateException
	{
		throw new PrinterStateException(
				1, "Validation mode is selected."
			);
	}

	/**
	 * Both getters return 1101 whatever the argument.
	 */
	protected int getCheckScannerSelect(boolean bCallService){ return 1101; }
	protected int getMICRSelect(boolean bCallService){ return 1101; }

	/**
	 * @brief	搬送路を設定する
	 *
	 * @param iSelect		搬送路選択
	 *
	 * @throws IllegalParameterException
	 * @throws PrinterStateException
	 */
	public synchronized void setSelect( int iSelect )
						throws PrinterStateException, IllegalParameterException
	{
		// Listed modes belong to other paths and are refused with -1; everything else, including
		// the 1112 rule, goes to the parent.
		switch( iSelect ){
		case 1116:
			throw new PrinterStateException(
				-1,
				"SLIP_CHANGING_SIDE is not set in this class."
			);
		case 1120:
			throw new PrinterStateException(
				-1,
				"MICR_WAIT_INSERTION is not set in this class."
			);
		case 1123:
			throw new PrinterStateException(
				-1,
				"MICR_SELECTED is not set in this class."
			);
		case 1125		:
			throw new PrinterStateException(
				-1,
				"MICR_EJECT is not set in this class."
			);
		case 1130:
			throw new PrinterStateException(
				-1,
				"CHECK_WAIT_INSERTION is not set in this class."
			);
		case 1132:
			throw new PrinterStateException(
				-1,
				"CHECK_SELECTED is not set in this class."
			);
		case 1133:
			throw new PrinterStateException(
				-1,
				"CHECK_PRESCAN is not set in this class."
			);
		case 1134:
			throw new PrinterStateException(
				-1,
				"CHECK_EJECT is not set in this class."
			);
		default:
			super.setSelect( iSelect );
			break;
		}
	}

	protected void checkSlipWaitInsertionMode()
	{
		// Moves to 1111 only when the validation sensor is on and every selection, printable and
		// wait flag is off.
		if( m_bValiSensor             &&
			!m_bSelectSlip            &&
			!m_bPrintableSlip         &&
			!m_bSelectVali            &&
			!m_bPrintableVali         &&
			!m_bWaitInsertion         &&
		    !m_bWaitRemoval           &&
		    !m_bSelectMICR            &&
		    !m_bSelectCard
		){
			//「紙あり待ち」状態へ遷移する
			m_iCurrentSlipMode
				= 1111;
		}
	}

	protected void checkSelectMode()
	{
		// Uses validation flags and, unlike the parent, leaves the scanner mode unchanged.
		if( m_bSelectVali &&
			m_bPrintableVali &&
			!m_bWaitInsertion &&
			!m_bWaitRemoval
		){
			m_iCurrentSlipMode = 1113;
		}
	}


	/**
	 * @brief	搬送路の紙状態を取得する
	 */
	protected void checkPaperEmpty()
	{
		if( m_iCurrentSlipMode == -1
			||	m_iCurrentSlipMode == 1100
			||	m_iCurrentSlipMode == 1110
			||	m_iCurrentSlipMode == 1111
		){
			// In idle and wait modes the validation sensor alone decides between 0 and 2.
			if( m_bValiSensor ){
				m_iSlipPaperState = 0;
			}else{
				m_iSlipPaperState = 2;
			}
		}else if( m_iCurrentSlipMode == 1114
			||	  m_iCurrentSlipMode == 1115
		){
			 if( !m_bTOFSensor   &&
				 !m_bBOFSensor   &&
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
			// Once empty, paper returns to 0 only when the validation sensor sees it.
			if( m_iSlipPaperState == 2 ){
				if( m_bValiSensor ){
					m_iSlipPaperState = 0;
				}
			}else{
				// Losing the validation sensor drops the state to 1; the all-off-but-slip-selected
				// case below still overrides to 2.
				if( !m_bValiSensor ){
					m_iSlipPaperState = 1;
				}
				if( !m_bTOFSensor &&
					!m_bBOFSensor &&
					!m_bValiSensor &&
					!m_bEjectionSensor &&
					!m_bPrintableVali &&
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

	protected void checkPaperSide()
	{
		// Only 1113, 1124 and 1116 have a side, and it is always based on 1 because reverse
		// selection is ignored here.
		if( m_iCurrentSlipMode != 1113 &&
			m_iCurrentSlipMode != 1124     &&
			m_iCurrentSlipMode != 1116
		){
			m_iSlipPrintSide = -1;
		}else{

			m_iSlipPrintSide = 1;

			if( ( m_iCurrentSlipMode == 1113
					|| m_iCurrentSlipMode == 1124
				 )
			&&	!m_bPrintableVali
			&&	m_bSelectVali
			&&	!m_bTOFSensor
			&&	!m_bBOFSensor			)
			{
				m_iSlipPrintSide = 3;
			}
			// Unlike the parent, side 4 needs no change of the printable bit; it holds whenever
			// printable and selected with no TOF, BOF or ejection sensor.
			if( m_iCurrentSlipMode == 1113
			&&	m_bPrintableVali
			&&	m_bSelectVali
			&&	!m_bTOFSensor
			&&	!m_bBOFSensor
			&&	!m_bEjectionSensor
			){
				m_iSlipPrintSide = 4;
			}
			if( (m_iCurrentSlipMode == 1113
			 ||  m_iCurrentSlipMode == 1124 )
			&&	m_iASB_Feed != 0
			&&	( ( (m_iNewASB^m_iCurrentASB) & m_iASB_Feed ) == m_iASB_Feed )
			){	// Feedビットが変化した場合
				m_iSlipPrintSide = 4;
			}
		}

	}

}
