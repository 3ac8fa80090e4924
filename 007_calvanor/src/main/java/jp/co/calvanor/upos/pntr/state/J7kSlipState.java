/*
 * Slip state rules for a device without check scanning, keyed by m_iCurrentSlipMode. The confirm
 * methods switch on the current mode and either return or throw PrinterStateException, code 1 or
 * 204, to block journal/receipt, slip, MICR or command operations. The check-scanner confirm and
 * the check-scanner select cases always throw. setSelect moves the mode on request, renewSlipState
 * moves it from sensor and ASB flags, and checkPaperEmpty and checkPaperSide derive paper state
 * and print side from the mode the other methods leave behind. Codes not handled here go to
 * CommonSlipState.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class J7kSlipState extends CommonSlipState
{
	/**
	 * ジャーナルレシート印字をできる状態かを確認します。
	 * できない場合は、例外を発行します。
	 */
	@Override
	protected void confirmJournalReceiptCondition() throws PrinterStateException
	{
		// Only -1, and 1100 when checkUnSelected holds, allow journal/receipt printing; every
		// other listed mode throws and an unlisted mode throws "Unknown".
		switch(m_iCurrentSlipMode)
		{
		case -1:
			break;

		case 1100:
			if(!checkUnSelected())
				throw new PrinterStateException(1, "Slip mode is selected.");
			break;

		case 1110:
		case 1111:
		case 1112:
			throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");

		case 1113:
		case 1124:
			// Paper state 204 is reported with code 204; any other state in these modes still
			// throws with code 1.
			if(m_iSlipPaperState == 204)
				throw new PrinterStateException(204, "Out of slip form");
			throw new PrinterStateException(1, "Slip mode is selected.");

		case 1114:
		case 1115:
			throw new PrinterStateException(1, "Waiting for the completion of a form removal.");

		case 1116:
			throw new PrinterStateException(1,"Switching the print side.");

		case 1122:
		case 1123:
			throw new PrinterStateException(1, "Under MICR mode operation.");

		case 1132:
			throw new PrinterStateException(1, "Under CheckScanner mode operation.");

		case 1133:
			throw new PrinterStateException(1, "Under CheckScanner mode operation.");

		case 1135:
			throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");

		default:
			// 異常
			throw new PrinterStateException(1, "Unknown");
		}
	}

	/**
	 * スリップレシート印字をできる状態かを確認します。
	 * できない場合は、例外を発行します。
	 */
	@Override
	protected void confirmSlipCondition() throws PrinterStateException
	{
		switch(m_iCurrentSlipMode)
		{
		case -1:
			// With no mode, only a non-printable slip and a form control of -1 together count as
			// out of form.
			if(m_bPrintableSlip == false && m_iFormControl == -1)
			{
				throw new PrinterStateException(204, "Out of slip form");
			}
			break;

		case 1100:
			// Form controls 1 and 6 pass. Control 4 passes only with TOF and BOF both off, so 4
			// with TOF on throws.
			if (m_iFormControl != 1
				&& m_iFormControl != 6
				&& (m_iFormControl != 4 ||
					m_bTOFSensor || m_bBOFSensor))
			{
				throw new PrinterStateException(1, "Slip form is not inserted.");
			}
			break;

		case 1110:
			if (m_iFormControl != 1)
			{
				throw new PrinterStateException(1, "Slip form is not inserted.");
			}
			break;

		case 1111:
			if (m_iFormControl != 1 && m_iFormControl != 2)
			{
				throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");
			}
			break;

		case 1112:
			if (m_iFormControl != 2)
			{
				throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");
			}
			break;

		case 1113:
		case 1124:
			if (m_iFormControl == 1 || m_iFormControl == 4)
			{
				throw new PrinterStateException(1, "Slip mode is selected.");
			}
			// Form control 2 is rejected in mode 1113 only; mode 1124 allows it.
			if (m_iCurrentSlipMode == 1113 && m_iFormControl == 2)
			{
				throw new PrinterStateException(1, "Slip mode is selected.");
			}
			if (m_iSlipPaperState == 2)
			{
				throw new PrinterStateException(204, "Out of slip form");
			}
			// Mode 1124 skips the printable-slip check, so in 1124 only paper state 2 gives "Out
			// of slip form".
			if (!m_bPrintableSlip && m_iCurrentSlipMode != 1124)
			{
				throw new PrinterStateException(204, "Out of slip form");
			}
			break;

		case 1114:
		case 1115:
			// Form control 3 is the only way through removal modes; otherwise a selected but
			// unprintable slip gives code 204 and anything else gives code 1.
			if (m_iFormControl == 3)
			{
				break;
			}
			if(!m_bPrintableSlip && m_bSelectSlip)
			{
				throw new PrinterStateException(204, "Waiting for the completion of a form removal.");
			}
			throw new PrinterStateException(1, "Waiting for the completion of a form removal.");

		case 1116:
			if (m_iFormControl != 5)
			{
				throw new PrinterStateException(1, "Switching the print side.");
			}
			break;

		case 1122:
			if (m_iFormControl != 2)
			{
				throw new PrinterStateException(1, "Under MICR mode operation.");
			}
			break;

		case 1123:
			throw new PrinterStateException(1, "Under MICR mode operation.");

		case 1132:
			throw new PrinterStateException(1, "Under CheckScanner mode operation.");

		case 1133:
			throw new PrinterStateException(1, "Under CheckScanner mode operation.");

		case 1135:
			throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");

		default:
			// 異常
			throw new PrinterStateException(1, "Unknown");
		}
	}

	/**
	 * チェックスキャナができる状態かを確認します。
	 * できない場合は、例外を発行します。
	 */
	@Override
	protected void confirmCheckScannerCondition() throws PrinterStateException
	{
		// J7K は CheckScanner を使用できないので、
		// 常に例外を発行する。
		throw new PrinterStateException(-1,"Can not use CheckScanner.");
	}

	/**
	 * MICRができる状態かを確認します。
	 * できない場合は、例外を発行します。
	 */
	@Override
	protected void confirmMICRCondition() throws PrinterStateException
	{
		switch(m_iCurrentSlipMode)
		{
		case -1:
			break;

		case 1100:
			// Same rule as slip printing in 1100, except form control 6 is not accepted here.
			if (m_iFormControl == 1
				|| (m_iFormControl == 4
					&& !m_bTOFSensor && !m_bBOFSensor))
			{
				break;
			}
			throw new PrinterStateException(1, "Check paper is not inserted.");

		case 1110:
			if (m_iFormControl != 1)
			{
				throw new PrinterStateException(1, "Check paper is not inserted.");
			}
			break;

		case 1111:
			if (m_iFormControl != 1 && m_iFormControl != 2)
			{
				throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");
			}
			break;

		case 1112:
			throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");

		case 1113:
		case 1124:
			if (m_iFormControl == 3)
			{
				break;
			}
			else
			{
				throw new PrinterStateException(1, "Slip mode is selected.");
			}

		case 1114:
		case 1115:
			if (m_iFormControl == 3)
			{
				break;
			}
			else
			{
				throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
			}

		case 1116:
			throw new PrinterStateException(1, "Switching the print side.");

		case 1122:
		case 1123:
			// MICR modes need at least one sensor, TOF, BOF, validation or ejection, to still see
			// paper.
			if((m_bTOFSensor || m_bBOFSensor || m_bValiSensor || m_bEjectionSensor))
			{
				//OK
			}
			else
			{
				throw new PrinterStateException(1, "Waiting for the completion of a form removal.");
			}
			break;

		case 1132:
			throw new PrinterStateException(1, "Under CheckScanner mode operation.");

		case 1133:
			throw new PrinterStateException(1, "Under CheckScanner mode operation.");

		case 1135:
			throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");

		default:
			throw new PrinterStateException(1, "Unknown");
		}
	}

	/**
	 * コマンド実行をできる状態かを確認します。
	 * できない場合は、例外を発行します。
	 */
	@Override
	protected void confirmCmdExecCondition() throws PrinterStateException
	{
		switch(m_iCurrentSlipMode)
		{
		case -1:
		case 1100:
			break;

		case 1110:
		case 1111:
		case 1112:
			throw new PrinterStateException(1, "Waiting for the completion of a form insertion.");

		case 1113:
			// Unlike the other confirm methods, out of slip form is reported here with code 1, not
			// 204.
			if(m_iSlipPaperState == 2)
				throw new PrinterStateException(1, "Out of slip form");
			break;

		case 1114:
		case 1115:
			throw new PrinterStateException(1, "Waiting for the completion of a form removal.");

		case 1116:
		case 1124:
			throw new PrinterStateException(1, "Switching the print side.");

		case 1122:
		case 1123:
			throw new PrinterStateException(1, "Under MICR mode operation.");

		case 1132:
			throw new PrinterStateException(1, "Under CheckScanner mode operation.");

		case 1133:
			throw new PrinterStateException(1, "Under CheckScanner mode operation.");

		case 1135:
			throw new PrinterStateException(1, "Waiting for the completion of a check paper removal.");

		default:
			throw new PrinterStateException(1, "Unknown");
		}
	}

	/**
	 * チェックスキャナ印字をできる状態にします。
	 * @param bCallService サービスのコール時のTrue。
	 * @return 移行先のステータス
	 */
	protected int getCheckScannerSelect(boolean bCallService)
	{
		// Returns 1101 whatever bCallService is.
		return 1101;
	}

	/**
	 * 現在の機能モードを設定します。
	 *
	 * @param iSelect 設定する機能モード
	 * @throws PrinterStateException
	 */
	@Override
	public synchronized void setSelect(int iSelect) throws PrinterStateException, IllegalParameterException
	{
		// Each case either sets the new mode or throws; an exception skips the removal-mode reset
		// at the end of the method.
		switch(iSelect)
		{
		case 1110:
			if(m_iCurrentSlipMode != 1100 &&
			   m_iCurrentSlipMode != 1110)
			{
				throw new PrinterStateException(111, 1008, "An Error occured while transmitting data");
			}
			else
			{
				m_iCurrentSlipMode = 1110;
			}
			break;

		case 1112:
			if(m_iCurrentSlipMode != 1111 &&
			   m_iCurrentSlipMode != 1124 &&
			   m_iCurrentSlipMode != 1112)
			{
				throw new PrinterStateException(111, 1008, "An Error occured while transmitting data");
			}
			else if(m_iCurrentSlipMode == 1124)
			{
				// Selecting 1112 from 1124 leads to 1116 instead, the mode that slip printing
				// treats as switching the print side.
				m_iCurrentSlipMode = 1116;
			}
			else
			{
				m_iCurrentSlipMode = 1112;
			}
			break;

		case 1120:
			if(m_iCurrentSlipMode != 1100 &&
			   m_iCurrentSlipMode != 1110)
			{
				throw new PrinterStateException(-1, "MICR_WAIT_INSERTION is not set in "+m_iCurrentSlipMode+" mode.");
			}
			else
			{
				// MICR wait insertion shares mode 1110 with slip insertion, so it is accepted only
				// from 1100 or 1110.
				m_iCurrentSlipMode = 1110;
			}
			break;

		case 1122:
			if(m_iCurrentSlipMode != 1111 &&
			   m_iCurrentSlipMode != 1122)
			{
				throw new PrinterStateException(-1, "MICR_INITIALIZE is not set in "+m_iCurrentSlipMode+" mode.");
			}
			else
			{
				m_iCurrentSlipMode = 1122;
			}
			break;

		case 1123:
			if(m_iCurrentSlipMode != 1122 &&
			   m_iCurrentSlipMode != 1123)
			{
				throw new PrinterStateException(-1, "MICR_SELECTED is not set in "+m_iCurrentSlipMode+" mode.");
			}
			else
			{
				m_iCurrentSlipMode = 1123;

			}
			break;

		case 1130:
			// The three check-scanner selections are rejected here rather than passed to the
			// superclass.
			throw new PrinterStateException(-1, "CHECK_WAIT_INSERTION is not set in this class.");

		case 1132:
			throw new PrinterStateException(-1, "CHECK_SELECTED is not set in this class.");

		case 1133:
			throw new PrinterStateException(-1, "CHECK_PRESCAN is not set in this class.");

		default:
			super.setSelect(iSelect);
		}
		// 指定のモード以外の場合、Removalモードを解除する。
		if(iSelect != 1114 &&
		   iSelect != 1125 &&
		   iSelect != 1134 &&
		   iSelect != 1132)
		{
			m_bRemovalMode = false;
		}
	}

	//########## 状態遷移 ###########
	/**
	 * スリップの現在の状態をチェックします。
	 */
	@Override
	protected void renewSlipState()
	{
		// 機能モードの解析
		switch(m_iCurrentSlipMode)
		{
		case 1110:
			checkUnSelectedMode();
			checkSlipWaitInsertionMode();
			break;

		case 1111:
			// Order matters: the waiting check needs a sensor off and the insertion check needs
			// every masked sensor on, so at most one of them changes the mode in a pass before
			// checkSelectMode runs.
			checkUnSelectedMode();
			checkSlipWaitingInsertionMode();
			checkSlipWaitInsertionMode();
			checkSelectMode();
			break;

		case 1113:
		case 1124:
			// Modes 1113 and 1124 check only for removal; all other modes use the inherited state
			// pass.
			checkSlipRemovalMode();
			break;

		default:
			super.renewSlipState();

		}
	}

	/**
	 * スリップ挿入完了待ちかを判定します。
	 */
	@Override
	protected void checkSlipWaitingInsertionMode()
	{
		// 状態変化:モード1110へ
		if(((m_iASB_TOF_Bit != 0 && !m_bTOFSensor) ||  // センサ入力状態
			(m_iASB_BOF_Bit != 0 && !m_bBOFSensor)) && // センサ入力状態
		   (m_bSelectSlip && !m_bPrintableSlip) && // ビットは印字できない状態
            m_bWaitInsertion && !m_bWaitRemoval)	// スリップ挿入待ちビットがON、スリップ排出待ちビットがOFF
		{	// 挿入待ち
			m_iCurrentSlipMode = 1110;
		}
	}

	/**
	 * スリップ挿入完了かを判定します。
	 */
	@Override
	protected void checkSlipWaitInsertionMode()
	{
		// 状態変化:モード1111へ
		if(((m_iASB_TOF_Bit == 0 || m_bTOFSensor) &&  // センサ入力状態
			(m_iASB_BOF_Bit == 0 || m_bBOFSensor) &&  // センサ入力状態
		   (m_bSelectSlip && !m_bPrintableSlip)) && // ビットは印字できない状態
            m_bWaitInsertion && !m_bWaitRemoval)	// スリップ挿入待ちビットがON、スリップ排出待ちビットがOFF
		{	// 挿入待ち
			m_iCurrentSlipMode = 1111;
		}
	}

	/**
	 * バリデーション印字中かを判定します。
	 */
	@Override
	protected void checkValidationPrintMode()
	{
		if(m_iCurrentSlipMode == 1123)
		{
			// Moves from 1123 to 1124 when the slip is selected but not printable and neither
			// insertion nor removal is awaited.
			if(m_bSelectSlip && !m_bPrintableSlip &&
			   !m_bWaitInsertion && !m_bWaitRemoval)
			{
				m_iCurrentSlipMode = 1124;
			}
		}
	}

	/**
	 * 裏面移動時かを判定します。
	 */
	@Override
	protected void checkPaperSide()
	{
		// 対象モード以外の時は、PrintSideを消しておく
		if(m_iCurrentSlipMode != 1113 &&
		   m_iCurrentSlipMode != 1124 &&
		   m_iCurrentSlipMode != 1116)
		{
			m_iSlipPrintSide = -1;
		}
		else
		{
			if(m_bSelectReverse)
			{
				m_iSlipPrintSide = 2;
			}
			else
			{
				m_iSlipPrintSide = 1;
			}

			// In 1113 both sensors off gives side 3; modes 1124 and 1116 keep side 1 or 2.
			if (m_iCurrentSlipMode == 1113)
			{
				if(!m_bTOFSensor && !m_bBOFSensor)
				{	// TOF、BOFセンサがOFFの時
					m_iSlipPrintSide = 3;
				}
			}
		}
	}

	/**
	 * ペーパーエンプティの状態を設定します。
	 */
	@Override
	protected void checkPaperEmpty()
	{
		if(m_iCurrentSlipMode == -1 || m_iCurrentSlipMode == 1100 ||
		   m_iCurrentSlipMode == 1110 ||
		   m_iCurrentSlipMode == 1111)
		{
			// Any masked sensor that is off means no paper (2). Example: TOF mask nonzero and TOF
			// off gives 2, even when BOF is on.
			if((m_iASB_TOF_Bit != 0 && !m_bTOFSensor) || (m_iASB_BOF_Bit != 0 && !m_bBOFSensor))
			{
		        m_iSlipPaperState = 2;
			}
			else
			{
				m_iSlipPaperState = 0;
			}
		}
		else if(m_iCurrentSlipMode == 1112)
		{
			// Here both sensors must be off for state 2, and the masks are not checked.
			if(!m_bTOFSensor && !m_bBOFSensor)
			{
				m_iSlipPaperState = 2;
			}
			else
			{
				m_iSlipPaperState = 0;
			}
		}
		else if(m_iCurrentSlipMode == 1114 || m_iCurrentSlipMode == 1115)
		{
			// すべてのセンサがOFF、且つ、スリップ選択,スリップ挿入待ち/排出待ちがOFFの時の処理
            if(!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor &&
                   (!m_bSelectSlip && !m_bSelectVali &&
                    !m_bPrintableVali && !m_bWaitInsertion &&
                    !m_bWaitRemoval && !m_bSelectMICR && !m_bSelectCard))
            {
                m_iSlipPaperState = 2;
            }
		}
		else if(m_iCurrentSlipMode == 1116 || m_iCurrentSlipMode == 1123 ||
				m_iCurrentSlipMode == 1122 || m_iCurrentSlipMode == 1124 ||
				m_iCurrentSlipMode == 1132 || m_iCurrentSlipMode == 1133)
		{
			// 状態は変更しない
		}
		else if(m_iSlipPaperState == 2)
		{
			// Recovers from state 2 only when every masked sensor is on.
			if((m_iASB_TOF_Bit == 0 || m_bTOFSensor) && (m_iASB_BOF_Bit == 0 || m_bBOFSensor))
			{
				m_iSlipPaperState = 0;
			}
		}
		else
		{
			// Near end (1) is reported only on the front side; the reverse side always gives 0
			// here.
			if(m_iASB_SlipNearEnd != 0 && (m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd &&
			   !m_bSelectReverse)	// Slipレシート側時
			{
				m_iSlipPaperState = 1;
			}
			else
			{
				m_iSlipPaperState = 0;
			}
			// Overrides the near-end result: a selected, unprintable slip with all sensors and
			// other selections off means no paper.
			if(!m_bTOFSensor && !m_bBOFSensor && !m_bValiSensor &&
			   (!m_bEjectionSensor && !m_bPrintableSlip && m_bSelectSlip && !m_bSelectVali &&
                !m_bPrintableVali && !m_bWaitInsertion && !m_bWaitRemoval &&
                !m_bSelectMICR && !m_bSelectCard))
			{
				m_iSlipPaperState = 2;
			}
		}
	}
}
