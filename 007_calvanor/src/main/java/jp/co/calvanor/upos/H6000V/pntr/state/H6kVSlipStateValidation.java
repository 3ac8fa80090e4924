package jp.co.calvanor.upos.H6000V.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Adapts H6kVSlipState to a validation-only setup. Its checks read the validation flags
 * (m_bSelectVali, m_bPrintableVali, m_bValiSensor) in place of the slip ones. MICR and
 * check-scanner access always throw, and their select values are fixed at 1101. setSelect refuses
 * the side-change, MICR and check modes before delegating to H6kVSlipState.
 */
public class H6kVSlipStateValidation extends H6kVSlipState
{

	/**
	 * スリップの状態を確認します。
	 * 本メソッドを呼び出す前に必ずsynchronizedで同期してください。
	 * 
	 * @throws PrinterStateException スリップの状態がアクセスに適さない場合
	 */
	protected void confirmSlipCondition() throws PrinterStateException
	{
		// Modes -1, 1113, 1124, 1114 and 1115 get validation checks here; all others use the
		// H6kVSlipState check, including its pull-out test.
		switch (m_iCurrentSlipMode)
		{
			case -1:
				// In mode -1 only a missing printable validation form with form control -1 throws;
				// otherwise access is allowed without the parent check.
				if ((m_bPrintableVali == false) && (m_iFormControl == -1))
				{
					throw new PrinterStateException(
						204, 
						"Out of slip form");
				}
				return;
						
			case 1113:
			case 1124:
				// Form-control conflicts (1 or 4, or 2 in mode 1113) give code 1 before paper
				// state 2 or a missing printable form give 204.
				if ((m_iFormControl == 1) ||
					(m_iFormControl == 4))
				{
					throw new PrinterStateException(
							1, 
							"Slip mode is selected.");
				}
				else if (m_iCurrentSlipMode == 1113 &&
						 m_iFormControl == 2)
				{
					throw new PrinterStateException(
							1,
							"Slip mode is selected.");
				}
				else if (m_iSlipPaperState == 2)
				{
					throw new PrinterStateException(
							204,
							"Out of slip form");
				}
				else if (m_bPrintableVali == false)
				{
					throw new PrinterStateException(
							204,
							"Out of slip form");
				}
				return;
				
			case 1114:
			case 1115:
				// If no case here throws or returns, the case has no break, so control continues
				// into default and the parent check runs.
				if (m_bOfflineCommandExecuteFunction) {
					if (m_iFormControl == 3) {
						return;
					} else if ( (m_bPrintableVali == false) && (m_bSelectVali == true) && (m_iFormControl == -1) ) {
						throw new PrinterStateException(
							204,
							"Waiting for the completion of a form removal.");
					} else if ((m_iFormControl == 1) ||
							   (m_iFormControl == 2) ||
							   (m_iFormControl == 5) ||
							   (m_iFormControl == 4)) 
					{
						throw new PrinterStateException(
								1,
								"Waiting for the completion of a form removal.");
					}
				}
				else {
					// Without the offline function only form control 3 passes; every other path
					// throws.
					if (m_iFormControl == 3) {
						return;
					} else if ( (m_bPrintableVali == false) && (m_bSelectVali == true) && (m_iFormControl == -1) ) {
						throw new PrinterStateException(
							204,
							"Waiting for the completion of a form removal.");
					} else if (m_iFormControl == 6) 
					{
						throw new PrinterStateException(
								204,
								"Waiting for the completion of a form removal.");
					}
					throw new PrinterStateException(
							1,
							"Waiting for the completion of a form removal.");
				}
			default:
				super.confirmSlipCondition();
		}
	}

	/**
	 * CheckScannerの状態を確認します。
	 * Validationモデルではチェックスキャナーは使用できません。
	 * 
	 * @throws PrinterStateException 常に発生します
	 */
	protected void confirmCheckScannerCondition() throws PrinterStateException
	{
		throw new PrinterStateException(
				-1,
				"Can not use CheckScanner.");
	}
	
	/**
	 * MICRの状態を確認します。
	 * 
	 * @throws PrinterStateException 常に発生します
	 */
	protected void confirmMICRCondition() throws PrinterStateException
	{
		throw new PrinterStateException(
					1,
					"Validation mode is selected.");
	}

	/**
	 * CheckScanner使用時の選択値を返します。
	 * 
	 * @return 選択値
	 */
	protected int getCheckScannerSelect(boolean bCallService)
	{
		// 1101 is returned whatever bCallService is; getMICRSelect below does the same.
		return 1101;
	}

	/**
	 * MICR使用時の選択値を返します。
	 *
	 * @return 選択値
	 */
	protected int getMICRSelect(boolean bCallService)
	{
		return 1101;
	}

	public synchronized void setSelect(int iSelect) throws PrinterStateException, IllegalParameterException
	{
		// The eight listed modes are refused with code -1; every other value, 1112 included, goes
		// through H6kVSlipState.setSelect.
		switch (iSelect)
		{
			case 1116:
				throw new PrinterStateException(
					-1,
					"SLIP_CHANGING_SIDE is not set in this class.");
			case 1120:
				throw new PrinterStateException(
					-1,
					"MICR_WAIT_INSERTION is not set in this class.");
			case 1123:
				throw new PrinterStateException(
					-1,
					"MICR_SELECTED is not set in this class.");
			case 1125:
				throw new PrinterStateException(
					-1,
					"MICR_EJECT is not set in this class.");
			case 1130:
				throw new PrinterStateException(
					-1,
					"CHECK_WAIT_INSERTION is not set in this class.");
			case 1132:
				throw new PrinterStateException(
					-1,
					"CHECK_SELECTED is not set in this class.");
			case 1133:
				throw new PrinterStateException(
					-1,
					"CHECK_PRESCAN is not set in this class.");
			case 1134:
				throw new PrinterStateException(
					-1,
					"CHECK_EJECT is not set in this class.");
		}
		super.setSelect(iSelect);
	}

	/**
	 * Slip挿入待ち状態のチェック
	 * Validationモードでは、Valiセンサで挿入待ち状態を判定する。
	 */
	protected void checkSlipWaitInsertionMode()
	{
		// Valiセンサが検出状態で、その他の選択状態がすべてOFFの時
		if (		(m_bValiSensor	== true)	&&
			(m_bSelectSlip		== false)	&&
			(m_bPrintableSlip	== false)	&& 
			(m_bSelectVali			== false)	&&
			(m_bPrintableVali		== false)	&&
			(m_bWaitInsertion		== false)	&&
			(m_bWaitRemoval		== false)	&&
			(m_bSelectMICR			== false)	&&
			(m_bSelectCard			== false)
		) {
			// Mode 1111 is entered when the validation sensor detects a form and every selection
			// and wait flag is off; otherwise the mode stays as it was.
			m_iCurrentSlipMode = 1111;
		}
	}


	protected void checkSelectMode()
	{
		// Validationの選択状態で判定する
		if ((m_bSelectVali == true) && (m_bPrintableVali == true) &&
			(m_bWaitInsertion == false) && (m_bWaitRemoval == false))
		{
			// Unlike the parent, this does not set m_iCheckScannerMode.
			m_iCurrentSlipMode = 1113;
		}
	}

	/**
	 * 用紙なし状態のチェック
	 * 
	 * スリップ選択モードとValiセンサ等の状態からスリップ用紙の状態を決定する。
	 */
	protected void checkPaperEmpty()
	{
		// The validation sensor takes the place of TOF here, and mode 1112 is not in this first
		// group, so it falls to the later branches.
		if ((m_iCurrentSlipMode == -1) ||
				(m_iCurrentSlipMode == 1100) ||
				(m_iCurrentSlipMode == 1110) ||
				(m_iCurrentSlipMode == 1111))
		{
			if (m_bValiSensor == true)
			{
				m_iSlipPaperState = 0;
			}
			else {
				m_iSlipPaperState = 2;
			}
		}
		else if ((m_iCurrentSlipMode == 1114) || 
				 (m_iCurrentSlipMode == 1115)) 
		{
			if ( (m_bTOFSensor == false) &&
				(m_bBOFSensor == false) &&
				(m_bValiSensor == false) &&
				(m_bSelectSlip == false) &&
				(m_bSelectVali == false) &&
				(m_bPrintableVali == false) &&
				(m_bWaitInsertion == false) &&
				(m_bWaitRemoval == false) &&
				(m_bSelectMICR == false) &&
				(m_bSelectCard == false) )
			{
				m_iSlipPaperState = 2;
			}
		}
		else if ((m_iCurrentSlipMode != 1116) &&
				 (m_iCurrentSlipMode != 1123) &&
				 (m_iCurrentSlipMode != 1132) &&
				 (m_iCurrentSlipMode != 1133))
		{
			if (m_iSlipPaperState == 2)
			{
				if (m_bValiSensor == true) {
					m_iSlipPaperState = 0;
				}
			}
			else {
				// Outside state 2, a sensor-off reading gives 1 and sensor-on leaves the state
				// unchanged; the all-off, slip-selected case below then forces 2.
				if (m_bValiSensor == false)
				{
					m_iSlipPaperState = 1;
				}

				// センサがすべてOFFでスリップ選択のみの場合
				if (		(m_bTOFSensor 	== false) &&
						(m_bBOFSensor		== false) &&
						(m_bValiSensor 	== false) &&
						(m_bEjectionSensor	== false) &&
						(m_bPrintableVali	== false)	&&
						(m_bSelectSlip		== true)	&&

						(m_bSelectVali	== false)	&&
						(m_bPrintableVali	== false)	&&
						(m_bWaitInsertion	== false)	&&
						(m_bWaitRemoval	== false)	&&
						(m_bSelectMICR		== false)	&&
						(m_bSelectCard		== false)
				)
				{
					m_iSlipPaperState = 2;
				}
			}
		}
	}


	/**
	 * スリップ両面モードの状態を調べます。
	 *
	 * 本メソッドを呼び出す前に必ずsynchronizedで同期してください。
	 *
	 */
	protected void checkPaperSide()
	{
		// 印字面を調べる
		if ((m_iCurrentSlipMode != 1113) &&
			(m_iCurrentSlipMode != 1124) &&
			(m_iCurrentSlipMode != 1116))
		{
			// Only 1113, 1124 and 1116 get a side, and the base is always 1 because reverse
			// selection is not consulted.
			m_iSlipPrintSide = -1;
		}
		else {
			m_iSlipPrintSide = 1;
			if ( (m_iCurrentSlipMode == 1113) ||
				 (m_iCurrentSlipMode == 1124) )
			{
				// 手差し挿入待ちで全センサがOffのとき
				if (    (m_bPrintableVali == false) &&
						(m_bSelectVali == true) &&
						(m_bTOFSensor == false) &&
						(m_bBOFSensor == false)
				)
				{
					m_iSlipPrintSide	= 3;
				}
			}
			if (    (m_iCurrentSlipMode == 1113) &&
					(m_bPrintableVali == true) &&
					(m_bSelectVali == true) &&
					(m_bTOFSensor == false) &&
					(m_bBOFSensor == false) &&
					(m_bEjectionSensor == false)
			)
			{
				// Unlike the parent, side 4 here needs no change of the printable bit since
				// m_iCurrentASB; the steady condition is enough.
				m_iSlipPrintSide	= 4;
			}
			if ((m_iCurrentSlipMode == 1113) ||
					(m_iCurrentSlipMode == 1124) )
			{
				// FEEDボタンのビットが変化したとき
				if ((m_iASB_Feed !=0) &&
						(((m_iNewASB ^ m_iCurrentASB) & m_iASB_Feed)	== m_iASB_Feed))
				{
					// Checked last, so a feed-button change overrides 3 in modes 1113 and 1124.
					m_iSlipPrintSide = 4;
				}
			}
		}
	}
}
