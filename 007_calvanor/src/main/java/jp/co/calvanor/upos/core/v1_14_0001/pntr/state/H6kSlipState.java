package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

/**
 * The <code>H6kSlipState</code> class manages the status of the slip unit.
 *
 */
public class H6kSlipState extends CommonSlipState {
	/** Bit of ASB for the feed button. */
	protected int	m_iASB_Feed = 0;

	/**
	 * The constructor of Class.
	 *
	 */
	public H6kSlipState() {
	}

	/**
	 * Notifies hardware capability.
	 * @param objCapStruct hardware capability
	 * @exception IllegalParameterException this param can not be used.
	 */
	synchronized public void setPrinterCapStruct(PrinterStateCapStruct objCapStruct) throws IllegalParameterException{
		// Rejected before anything is read, so the parent is never handed a null capability
		// struct.
		if (objCapStruct == null) {
			throw new IllegalParameterException(1004, "objCapStruct");
		}
		// A value of 0 means there is no feed button bit, and checkPaperSide then skips its feed
		// test.
		this.m_iASB_Feed = objCapStruct.getASB_FeedButton();
		super.setPrinterCapStruct(objCapStruct);
	}

	/**
	 * Sets this instance to the specified info.
	 * @param o this instance to set
	 */
	public void setLastInstance(Object o){
		H6kSlipState orgObject = null;

		try {
			// An argument that is not an H6kSlipState returns without copying any state.
			orgObject = (H6kSlipState)o;
		}
		catch (Exception e) {
			return;
		}

		m_iNewASB = orgObject.m_iNewASB;
		// With -1 every bit is set. The XOR test in checkPaperSide then counts the feed bit as
		// changed only when it is clear in the new ASB, e.g. feed bit 0x04 with a new ASB of 0x00
		// gives side 4.
		m_iCurrentASB = -1;

		m_iCurrentSlipMode = orgObject.m_iCurrentSlipMode;
		m_iSlipPaperState = orgObject.m_iSlipPaperState;
		m_iLastSlipPaperState = orgObject.m_iLastSlipPaperState;
		m_iSlipPrintSide = orgObject.m_iSlipPrintSide;
		m_iLastSlipPrintSide = orgObject.m_iLastSlipPrintSide;

		// The order matters: parse, renew mode, renew paper state, fire events. Only then are the
		// current values stored, so the next ASB is compared against this snapshot.
		parseASB(false);
		renewSlipState();
		renewSlipPaperState();
		fireEvent();

		m_iCurrentASB = m_iNewASB;
		m_iLastSlipPaperState = m_iSlipPaperState;
		m_iLastSlipPrintSide = m_iSlipPrintSide;
	}


	/**
	 * This method transfers 'SelectedMode' to Printer.<br>
	 * Please refer to the technical document for details of each mode.
	 *
	 * @param iSelect    the mode to select
	 * @exception PrinterStateException This exception is thrown when the mode can not be changed.
	 * @exception IllegalParameterException The specified value is out of range.
	 * @see CommonSlipState
	 * @see PrinterState
	 */
	synchronized public void setSelect(int iSelect) throws PrinterStateException, IllegalParameterException {
		switch (iSelect) {
		case 1112:

			// Mode 1112 may only be entered from 1111, 1124 or 1112 itself; anything else is
			// rejected with 111/1008.
			if ((m_iCurrentSlipMode != 1111) &&
				(m_iCurrentSlipMode != 1124) &&
				(m_iCurrentSlipMode != 1112)) {
				throw new PrinterStateException(
					111,
					1008,
					"An Error occured while transmitting data");
			}

			// Selecting 1112 while in 1124 moves to 1116 instead.
			if (m_iCurrentSlipMode == 1124) {
				m_iCurrentSlipMode = 1116;
			}
			else{
				m_iCurrentSlipMode = iSelect;
			}
			break;

		default:
			super.setSelect(iSelect);
			break;
		};
	}

	/**
	 * This method manages the status of slip.
	 * @see PrinterState
	 * @see CommonSlipState
	 */
	protected void renewSlipState() {
		// In 1113 and 1124 only removal and unselect are checked; the parent transitions are
		// skipped.
		switch (m_iCurrentSlipMode) {
		case 1113:
		case 1124:
			checkSlipRemovalMode();		// Check : Slip Removal
			checkUnSelectedMode();		// Check : Slip UnSelect
			break;

		default:
			super.renewSlipState();
			break;
		}
	}


	/**
	 * This method check revers flag for printing reverse side.
	 * @see CommonSlipState
	 */
	protected void checkPaperSide() {
		if (
			(m_iCurrentSlipMode == 1113) ||
			(m_iCurrentSlipMode == 1124) ||
			(m_iCurrentSlipMode == 1116) ||
			(m_iCurrentSlipMode == 1132) ||
			(m_iCurrentSlipMode == 1133)) {

			if (m_bSelectReverse == true) {
				m_iSlipPrintSide = 2;
			}
			else {
				m_iSlipPrintSide = 1;
			}

			// Slip Side Changing (S/W)
			if (
				((m_iCurrentSlipMode == 1113) ||
				 (m_iCurrentSlipMode == 1124)) &&
				(m_bPrintableSlip == false) &&
				(m_bSelectSlip == true) &&
				(m_bTOFSensor == false) &&
				(m_bBOFSensor == false)) {
				m_iSlipPrintSide = 3;
			}

			// Slip Printable Side (After Ejecting front page)
			if ((m_iCurrentSlipMode == 1113) &&
				(m_bTOFSensor == false) &&
				(m_bBOFSensor == false) &&
				(m_bPrintableSlip == true) &&
				(m_bSelectSlip == true) &&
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
			// Every mode outside the list above reports side -1.
			m_iSlipPrintSide = -1;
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

			// Paper at the top sensor
			if (m_bTOFSensor == true) {
				m_iSlipPaperState = 0;
			}
			// No paper
			else {
				m_iSlipPaperState = 2;
			}
		}
		else if ((m_iCurrentSlipMode == 1114) ||
				 (m_iCurrentSlipMode == 1115)) {
			// In 1114 and 1115 the state becomes 2 only when every sensor and flag is clear;
			// otherwise the previous state is kept.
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
			// Once at 2, the state returns only to 0, and only when TOF sees paper on the front
			// side. It never goes straight to 1.
			if ((m_bTOFSensor == true) &&
				(m_bSelectReverse == false)) {
				m_iSlipPaperState = 0;
			}
		}
		else {

			if (m_bSelectReverse == false) {
				if ((m_iASB_SlipNearEnd != 0) &&
				    ((m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd)) {
					// Form control 5 ignores the near-end bit and reports 0.
					if (m_iFormControl != 5) {
					    m_iSlipPaperState = 1;
					} else {
						m_iSlipPaperState = 0;
					}
				}
				else {
					m_iSlipPaperState = 0;
				}
			}
			else {
				// On the reverse side the ejection bit stands in for the near-end bit.
				if ((m_iASB_Ejection_Bit != 0) &&
				    ((m_iNewASB & m_iASB_Ejection_Bit) == m_iASB_Ejection_Bit)){
					m_iSlipPaperState = 1;
				}
				else {
					m_iSlipPaperState = 0;
				}
			}

			// These two checks run last and override the near-end result above.
			if ((m_iCurrentSlipMode == 1113) &&
				(m_bPrintableSlip == false)) {
				m_iSlipPaperState = 2;
			}

			// Slip selected but no paper detected
			if ((m_bTOFSensor == false)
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
				&& (m_bSelectCard == false)) {

				m_iSlipPaperState = 2;
			}
		}

	}


	/**
	 * Having established slip mode, decides whether it shifts to the selected slip state or not.
	 * @see CommonSlipState
	 */
	protected void checkSelectMode() {
		// Slip Selected
		if ((m_bSelectSlip == true) &&
			(m_bPrintableSlip == true) &&
			(m_bWaitInsertion == false) &&
			(m_bWaitRemoval == false)) {
			m_iCheckScannerMode = 1;
			m_iCurrentSlipMode = 1113;
		}
	}


	/**
	 * Decides whether printing is performed on the verification side of slip mode or not.
	 * @see CommonSlipState
	 */
	protected void checkValidationPrintMode() {
		if( m_iCurrentSlipMode == 1123 ){
			if ((m_bSelectSlip == true) &&
				(m_bPrintableSlip == true) &&
				(m_bWaitInsertion == false) &&
				(m_bWaitRemoval == false) &&
				(m_bSelectMICR == false)){
				m_iCheckScannerMode = 1;
				m_iCurrentSlipMode = 1124;
			}
		}
		else if (m_iCurrentSlipMode == 1133) {
			// Mode 1133 needs two passes. First a pass with select and printable both clear arms
			// the flag; a later pass with both set moves to 1124 and disarms it.
			if( m_bPreScanFlag == true ){
				if ((m_bSelectSlip == true) &&
					(m_bPrintableSlip == true) &&
					(m_bSelectMICR == false)){
					m_iCheckScannerMode = 1;
					m_iCurrentSlipMode = 1124;
					m_bPreScanFlag = false;
				}
			}
			else {
				if ((m_bSelectSlip == false) &&
				    (m_bPrintableSlip == false)){
					m_bPreScanFlag = true;
				}
			}
		}
	}
};
