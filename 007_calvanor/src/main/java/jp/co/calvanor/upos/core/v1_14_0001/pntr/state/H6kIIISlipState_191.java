package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

/**
 * The <code>H6kIIISlipState_191</code> class manages the status of the slip unit.
 *
 */
public class  H6kIIISlipState_191 extends H6kIIISlipState {
	/**
	 * This method checks the status of Slip unit.
	 *
	 * @exception PrinterStateException PrinterStateException
	 * Throws this exception when slip can not be used.
	 */
	@SuppressWarnings("fallthrough")
	protected void confirmSlipCondition() throws PrinterStateException {
		switch (m_iCurrentSlipMode) {
		case 1110:
			if (m_bSlipPullout) {
				// No form set.
				throw new PrinterStateException(204, "Out of slip form");
			}
		// Mode 1110 runs the pullout check and then falls through into default, so the parent
		// check still runs after it passes.
		default:
			super.confirmSlipCondition();
			break;
		// Slip waits for completion of removal.
		case 1114:
		case 1115:
			if (m_bSlipPullout) {
				// No form set.
				throw new PrinterStateException(204, "Out of slip form");
			}
			// Form control 3 lets the check pass even while removal is pending.
			if (m_iFormControl == 3) {
				break;
			}
			if (!m_bPrintableSlip && m_bSelectSlip && (m_iFormControl == -1)) {
				throw new PrinterStateException(
					204,
					"Waiting for the completion of a form removal.");
			}
			if (m_iFormControl == 6) {
				throw new PrinterStateException(
					204,
					"Waiting for the completion of a form removal.");
			}
			// Any other form control value is reported with code 1 rather than 204.
			throw new PrinterStateException(
				1,
				"Waiting for the completion of a form removal.");
		}
	}

	/**
	 * Fires the status events. When the slip has just been selected with the duplex side,
	 * an event for the front side is fired first.
	 */
	protected void fireEvent() {
		// On the 1112 to 1113 step, a side-1 event is fired first. The last-state fields are then
		// advanced so the second call compares side 4 against side 1 rather than -1.
		if (
			(m_iLastSlipMode == 1112) &&
			(m_iCurrentSlipMode == 1113) &&
			(m_iLastSlipPrintSide == -1) &&
			(m_iSlipPrintSide == 4)) {

			int wLastSide = m_iSlipPrintSide;

			m_iSlipPrintSide = 1;
			super.fireEvent();

			m_iLastSlipPaperState = m_iSlipPaperState;
			m_iLastSlipPrintSide = m_iSlipPrintSide;
			m_iSlipPrintSide = wLastSide;
		}

		super.fireEvent();
	}

};
