package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

/**
 * The <code>H6kSlipStateValidation</code> class manages the status of the validation unit.
 *
 */
public class H6kSlipStateValidation extends H6kSlipState_191 {

	/**
	 * This method checks the status of Validation.
	 *
	 * @exception PrinterStateException Throws this exception when validation can not be used.
	 */
	protected void confirmSlipCondition() throws PrinterStateException {
		switch (m_iCurrentSlipMode) {
		case -1:
			// Mode -1 is checked only here; a pass does not call the parent.
			if (!m_bPrintableVali && (m_iFormControl == -1)) {
				throw new PrinterStateException(204, "Out of slip form");
			}
			break;
		case 1113:
		case 1124:
			// Form control 1 or 4 is always rejected with code 1, as is form control 2 in mode
			// 1113.
			if ((m_iFormControl != 1) && (m_iFormControl != 4)) {
				if ((m_iCurrentSlipMode == 1113) && (m_iFormControl == 2)) {
					throw new PrinterStateException(1, "Slip mode is selected.");
				}
				// Paper-out is tested before the printable flag, but both give 204.
				if (m_iSlipPaperState == 2) {
					throw new PrinterStateException(204, "Out of slip form");
				}
				if (!m_bPrintableVali) {
					throw new PrinterStateException(204, "Out of slip form");
				}
				break;
			}
			throw new PrinterStateException(1, "Slip mode is selected.");
		// Waits for completion of removal.
		case 1114:
		case 1115:
			if (m_iFormControl == 3) {
				break;
			}
			// A throw is certain from here on: the code is 204 when validation is selected but not
			// printable, and 1 otherwise.
			if (!m_bPrintableVali && m_bSelectVali) {
				throw new PrinterStateException(
					204,
					"Waiting for the completion of a form removal.");
			}
			throw new PrinterStateException(
				1,
				"Waiting for the completion of a form removal.");
		default:
			super.confirmSlipCondition();
			break;
		}
	}

	// CheckScanner can not be used in this class
	protected void confirmCheckScannerCondition() throws PrinterStateException {
		// This always throws, with code -1, whatever the state.
		throw new PrinterStateException(
			-1,
			"Can not use CheckScanner.");
	}

	/**
	 * The constructor of Class.
	 *
	 */
	public H6kSlipStateValidation() {
	}

	// Always returns the same mode in this class
	protected int getCheckScannerSelect(boolean bCallService) {
		// Returns 1101 whatever bCallService is.
		return 1101;
	}

	/**
	 * This method checks the status for MICR.<br>
	 * MICR can not be used while validation is selected.
	 * @exception PrinterStateException this exception is always thrown in this class.
	 */
	protected void confirmMICRCondition() throws PrinterStateException {
		throw new PrinterStateException(
			1,
			"Validation mode is selected.");
	}

	// Always returns the same mode in this class
	protected int getMICRSelect(boolean bCallService) {
		return 1101;
	}


	/**
	 * This method transfers 'SelectedMode' to Printer.<br>
	 * Please refer to the technical document for details of each mode.
	 *
	 * @param iSelect    the mode to select
	 * @exception PrinterStateException This exception is thrown when specified mode is undefined in this class.
	 * @exception IllegalParameterException The specified value is out of range.
	 * @see CommonSlipState
	 * @see PrinterState
	 */
	synchronized public void setSelect(int iSelect) throws PrinterStateException,IllegalParameterException{
		// All of these modes are rejected with code -1. The inner switch only picks the name, and
		// 1116 takes the default name.
		switch (iSelect) {
		case 1130:
		case 1132:
		case 1133:
		case 1134:

		case 1120:
		case 1123:
		case 1125:
		case 1116:
			// Modes that are not supported in this class
			String	message	= "SLIP_CHANGING_SIDE";
			switch(iSelect){
			case 1130:
				message = "CHECK_WAIT_INSERTION";
				break;
			case 1132:
				message = "CHECK_SELECTED";
				break;
			case 1133:
				message = "CHECK_PRESCAN";
				break;
			case 1134:
				message = "CHECK_EJECT";
				break;
			case 1120:
				message = "MICR_WAIT_INSERTION";
				break;
			case 1123:
				message = "MICR_SELECTED";
				break;
			case 1125:
				message = "MICR_EJECT";
				break;
			default:
				message = "SLIP_CHANGING_SIDE";
			};
			throw new PrinterStateException(
				-1,
				message + " is not set in this class.");
		default:
			super.setSelect(iSelect);
		};
	}

	/**
	 * This method manages the status of slip.
	 * @see PrinterState
	 * @see CommonSlipState
	 */
	protected void checkSlipWaitInsertionMode() {
		// Mode 1111 is entered only when the validation sensor is the sole flag set.
		if ((m_bValiSensor == true) &&
			(m_bSelectSlip == false) &&
			(m_bPrintableSlip == false) &&
			(m_bSelectVali == false) &&
			(m_bPrintableVali == false) &&
			(m_bWaitInsertion == false) &&
			(m_bWaitRemoval == false) &&
			(m_bSelectMICR == false) &&
			(m_bSelectCard == false)){
			m_iCurrentSlipMode = 1111;
		}
	}

	/**
	 * Having established slip mode, decides whether it shifts to the selected slip state or not.
	 * @see CommonSlipState
	 */
	protected void checkSelectMode() {
		// Validation Selected
		if ((m_bSelectVali == true) &&
			(m_bPrintableVali == true) &&
			(m_bWaitInsertion == false) &&
			(m_bWaitRemoval == false)) {
			// A validation select enters 1113, the same mode as a slip select, but
			// m_iCheckScannerMode is left untouched.
			m_iCurrentSlipMode = 1113;
		}
	}


	/**
	 * This method check that we establishes the end of paper or not.
	 * @see CommonSlipState
	 */
	protected void checkPaperEmpty() {
		if ((m_iCurrentSlipMode == -1) ||
			(m_iCurrentSlipMode == 1100) ||
			(m_iCurrentSlipMode == 1110) ||
			(m_iCurrentSlipMode == 1111) ||
			(m_iCurrentSlipMode == 1112)) {

			// Validation at the sensor
			if (m_bValiSensor == true) {
				m_iSlipPaperState = 0;
			}
			// No paper
			else {
				m_iSlipPaperState = 2;
			}
		}
		else if ((m_iCurrentSlipMode == 1114) ||
				 (m_iCurrentSlipMode == 1115)) {
			if ((m_bTOFSensor == false) &&
				(m_bBOFSensor == false) &&
				(m_bValiSensor == false) &&
				(m_bSelectSlip == false) &&
				(m_bSelectVali == false) &&
				(m_bPrintableVali == false) &&
				(m_bWaitInsertion == false) &&
				(m_bWaitRemoval == false) &&
				(m_bSelectMICR == false) &&
				(m_bSelectCard == false)) {
				m_iSlipPaperState = 2;
			}
		}
		else if ((m_iCurrentSlipMode == 1116) ||
				 (m_iCurrentSlipMode == 1123) ||
				 (m_iCurrentSlipMode == 1132) ||
				 (m_iCurrentSlipMode == 1133)) {
			// The paper state is kept in these modes
		}
		else if (m_iSlipPaperState == 2) {
			// Only the validation sensor can bring the state back from 2 to 0.
			if (m_bValiSensor == true) {
				m_iSlipPaperState = 0;
			}
		}
		else {
			// A set validation sensor leaves the state unchanged here; it is never set to 0 in
			// this branch.
			if (m_bValiSensor == false) {
				m_iSlipPaperState = 1;
			}

			if ((m_bTOFSensor == false) &&
				(m_bBOFSensor == false) &&
				(m_bValiSensor == false) &&
				(m_bEjectionSensor == false) &&
				(m_bPrintableVali == false) &&
				(m_bSelectSlip == true) &&
				(m_bSelectVali == false) &&
				(m_bPrintableVali == false) &&
				(m_bWaitInsertion == false) &&
				(m_bWaitRemoval == false) &&
				(m_bSelectMICR == false) &&
				(m_bSelectCard == false)) {
				m_iSlipPaperState = 2;
			}
		}
	}


	/**
	 * This method check revers flag for printing reverse side.
	 * @see CommonSlipState
	 */
	protected void checkPaperSide() {
		// Modes 1132 and 1133 are not listed, so they report side -1 in this class.
		if ((m_iCurrentSlipMode == 1113) ||
			(m_iCurrentSlipMode == 1124) ||
			(m_iCurrentSlipMode == 1116)) {

			// There is no reverse side here; the side always starts at 1.
			m_iSlipPrintSide = 1;

			// Slip Side Changing (S/W)
			if (((m_iCurrentSlipMode == 1113) ||
				 (m_iCurrentSlipMode == 1124)) &&
				(m_bPrintableVali == false) &&
				(m_bSelectVali == true) &&
				(m_bTOFSensor == false) &&
				(m_bBOFSensor == false)) {
				m_iSlipPrintSide = 3;
			}

			// Slip Printable Side (After Ejecting front page)
			if ((m_iCurrentSlipMode== 1113) &&
				(m_bPrintableVali == true) &&
				(m_bSelectVali == true) &&
				(m_bTOFSensor == false) &&
				(m_bBOFSensor == false) &&
				(m_bEjectionSensor == false)) {
				m_iSlipPrintSide = 4;
			}

			// Feed button bit has changed
			if (((m_iCurrentSlipMode == 1113) ||
				 (m_iCurrentSlipMode == 1124)) &&
				(m_iASB_Feed != 0) &&
				(((m_iNewASB ^ m_iCurrentASB) & m_iASB_Feed) == m_iASB_Feed)) {
				m_iSlipPrintSide = 4;
			}
		}
		else {
			m_iSlipPrintSide = -1;
		}
	}
};
