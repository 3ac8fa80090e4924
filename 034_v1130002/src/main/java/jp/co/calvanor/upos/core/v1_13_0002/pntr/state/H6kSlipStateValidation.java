/*
 * Adapts slip state handling to validation use. The paper and print-side checks follow the
 * validation sensor and validation flags, where the parent class uses the TOF sensor and slip
 * flags. Check scanner and MICR use are refused, and several select values are rejected outright.
 * The check methods write m_iCurrentSlipMode, m_iSlipPaperState and m_iSlipPrintSide, and
 * confirmSlipCondition reads the mode and paper state to decide whether to throw. Modes not
 * handled here go to the parent's rules.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/*******************************************************************
 * H6kSlipStateValidation class
 *******************************************************************/

public class H6kSlipStateValidation extends H6kSlipState_191
{
	/**
	 * コンストラクタ
	 */
	public H6kSlipStateValidation() {
		super();
	}

	/**
	 * 排紙可能 (表面排紙位置) 状態確認
	 */
	protected void confirmSlipCondition()
		throws PrinterStateException
	{
		switch( m_iCurrentSlipMode)
		{
			// Mode -1 fails only when validation is not printable and no form control is set. For
			// example, m_bPrintableVali false with m_iFormControl -1 gives code 204, while any
			// other form control passes.
			case -1:
				if( ! m_bPrintableVali && m_iFormControl == -1)
					throw new PrinterStateException( 204, "Out of slip form");
				break;

			case 1113:
			case 1124:
				// Form control 1 or 4 always counts as a wrong selection (code 1), and form
				// control 2 does so only in mode 1113, not in 1124.
				if( m_iFormControl == 1 || m_iFormControl == 4)
					throw new PrinterStateException( 1, "Slip mode is selected.");

				if( m_iCurrentSlipMode == 1113
					&& m_iFormControl == 2)
					throw new PrinterStateException( 1, "Slip mode is selected.");

				// checkPaperEmpty writes paper state 2 when the validation sensor is off. The
				// empty test runs before the printable test, and both give code 204.
				if( m_iSlipPaperState == 2)
					throw new PrinterStateException( 204, "Out of slip form");

				if( ! m_bPrintableVali)
					throw new PrinterStateException( 204, "Out of slip form");
				break;

			case 1114:
			case 1115:
				// Only form control 3 lets modes 1114 and 1115 pass. Otherwise the flags choose
				// the code: printable or not selected gives 1, and selected but not printable
				// gives 204.
				if( m_iFormControl == 3)
					break;

				if( m_bPrintableVali || ! m_bSelectVali)
					throw new PrinterStateException( 1, "Waiting for the completion of a form removal.");
				throw new PrinterStateException( 204, "Waiting for the completion of a form removal.");
			default:
				super.confirmSlipCondition();
				break;
		}
	}

	/**
	 * Check Scanner 状態確認
	 */
	protected void confirmCheckScannerCondition()
		throws PrinterStateException
	{
		// Always throws with code -1, so no check scanner operation can pass confirmation in this
		// state class.
		throw new PrinterStateException( -1, "Can not use CheckScanner.");
	}

	/**
	 * MICR 状態確認
	 */
	protected void confirmMICRCondition()
		throws PrinterStateException
	{
		// Always throws with code 1, so MICR use is refused whatever the current mode.
		throw new PrinterStateException( 1, "Validation mode is selected.");
	}

	/**
	 * Check Scanner 選択
	 */
	protected int getCheckScannerSelect( boolean bSelect) {
		// Returns 1101 whatever bSelect is, and getMICRSelect below does the same, so neither
		// selection can move the mode anywhere else.
		return 1101;
	}

	/**
	 * MICR 選択
	 */
	protected int getMICRSelect( boolean bSelect) {
		return 1101;
	}

	/**
	 * 排紙状態の設定
	 * @param	select				選択
	 * @throws PrinterStateException	排紙選択されていない
	 * @throws IllegalParameterException  パラメータエラー
	 */
	public synchronized void setSelect( int select)
            throws PrinterStateException, IllegalParameterException
	{
		// The eight listed selections are rejected with code -1 before the parent sees them. Each
		// message names the value it refuses. Any other value, unknown ones included, goes to
		// super.setSelect.
		switch( select)
		{
			case 1116:
				throw new PrinterStateException( -1, "SLIP_CHANGING_SIDE is not set in this class.");
			case 1120:
				throw new PrinterStateException( -1, "MICR_WAIT_INSERTION is not set in this class.");
			case 1123:
				throw new PrinterStateException( -1, "MICR_SELECTED is not set in this class.");
			case 1125:
				throw new PrinterStateException( -1, "MICR_EJECT is not set in this class.");
			case 1130:
				throw new PrinterStateException( -1, "CHECK_WAIT_INSERTION is not set in this class.");
			case 1132:
				throw new PrinterStateException( -1, "CHECK_SELECTED is not set in this class.");
			case 1133:
				throw new PrinterStateException( -1, "CHECK_PRESCAN is not set in this class.");
			case 1134:
				throw new PrinterStateException( -1, "CHECK_EJECT is not set in this class.");
		}

		super.setSelect( select);
	}

	/**
	 * 排紙待機中状態のチェック
	 */
	protected void checkSlipWaitInsertionMode()
	{
		// The mode becomes 1111 only when the validation sensor is on and every selection,
		// printable and wait flag is off. Otherwise it is left unchanged.
		if( m_bValiSensor
			&& ! m_bSelectSlip
			&& ! m_bPrintableSlip
			&& ! m_bSelectVali
			&& ! m_bPrintableVali
			&& ! m_bWaitInsertion
			&& ! m_bWaitRemoval
			&& ! m_bSelectMICR				// MICR
			&& ! m_bSelectCard)				// Check Scanner
			m_iCurrentSlipMode = 1111;
	}

	/**
	 * 切替状態のチェック
	 */
	protected void checkSelectMode()
	{
		// Validation selected and printable, with no insertion or removal wait, sets mode 1113.
		// This method never moves the mode away from 1113.
		if( m_bSelectVali
			&& m_bPrintableVali
			&& ! m_bWaitInsertion
			&& ! m_bWaitRemoval)
			m_iCurrentSlipMode = 1113;
	}

	/**
	 * 排紙状態のチェック
	 */
	protected void checkPaperEmpty()
	{
		switch( m_iCurrentSlipMode)
		{
			case -1:
			case 1100:
			case 1110:
			case 1111:
			case 1112:
				// 通常のチェック

				if( m_bValiSensor)
				{
					// For these modes the paper state follows the validation sensor directly: on
					// gives 0, off gives 2.
					m_iSlipPaperState = 0;
				}
				else
				{
					m_iSlipPaperState = 2;
				}
				break;

			case 1114:
			case 1115:
				// すべてのセンサとフラグが OFF の場合は用紙無し
				if( ! m_bTOFSensor
					&& ! m_bBOFSensor
					&& ! m_bValiSensor
					&& ! m_bSelectSlip
					&& ! m_bSelectVali
					&& ! m_bPrintableVali
					&& ! m_bWaitInsertion
					&& ! m_bWaitRemoval
					&& ! m_bSelectMICR				// MICR
					&& ! m_bSelectCard)				// Check Scanner
					m_iSlipPaperState = 2;
				break;

			case 1116:
			case 1123:
			case 1132:
			case 1133:
				// 排紙センサのチェックをしない場合

				break;

			default:
				// Leaving state 2 needs the validation sensor on. From 0 or 1, losing the sensor
				// gives 1, and the all-off pattern with only slip selected then overrides that
				// with 2. For example, state 0 with the sensor off and only m_bSelectSlip true
				// ends at 2.
				if( m_iSlipPaperState == 2)
				{
					if( m_bValiSensor)
					{
						m_iSlipPaperState = 0;
					}
				}
				else
				{
					if( ! m_bValiSensor)
					{
						m_iSlipPaperState = 1;
					}

					if( ! m_bTOFSensor
						&& ! m_bBOFSensor
						&& ! m_bValiSensor
						&& ! m_bEjectionSensor
						&& ! m_bPrintableVali
						&& m_bSelectSlip
						&& ! m_bSelectVali
						&& ! m_bPrintableVali
						&& ! m_bWaitInsertion
						&& ! m_bWaitRemoval
						&& ! m_bSelectMICR				// MICR
						&& ! m_bSelectCard)				// Check Scanner
						m_iSlipPaperState = 2;
				}
				break;
		}
	}

	/**
	 * 排紙面のチェック
	 */
	protected void checkPaperSide()
	{
		switch( m_iCurrentSlipMode)
		{
			case 1113:
			case 1124:
			case 1116:
				// Side starts at 1, and each later test that matches overwrites it, so the last
				// match wins. For example, in mode 1113 with validation selected but not printable
				// and TOF and BOF off, the side is 3. If validation is also printable and the
				// ejection sensor is off, the side is 4.
				m_iSlipPrintSide = 1;

				if( m_iCurrentSlipMode == 1113
					|| m_iCurrentSlipMode == 1124)
					if( ! m_bPrintableVali
						&& m_bSelectVali
						&& ! m_bTOFSensor
						&& ! m_bBOFSensor)
						m_iSlipPrintSide = 3;

				// The XOR of new and current ASB keeps only the bits that changed. In the feed
				// test below, side 4 is set when every bit of m_iASB_Feed flipped between
				// readings, whatever the earlier tests chose.
				if( m_iCurrentSlipMode == 1113
					&& m_bPrintableVali
					&& m_bSelectVali
					&& ! m_bTOFSensor
					&& ! m_bBOFSensor
					&& ! m_bEjectionSensor)
					m_iSlipPrintSide = 4;

				// Feed ビットが変化した場合
				if( m_iCurrentSlipMode == 1113
					|| m_iCurrentSlipMode == 1124)
					if( m_iASB_Feed != 0
						&& ((m_iNewASB ^ m_iCurrentASB) & m_iASB_Feed) == m_iASB_Feed)
						m_iSlipPrintSide = 4;
				break;

			default:
				// Any other mode has no print side and is marked -1.
				m_iSlipPrintSide = -1;
				break;
		}
	}
}
