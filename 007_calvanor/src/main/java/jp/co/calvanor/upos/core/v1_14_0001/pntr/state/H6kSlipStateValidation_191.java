package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

/**
 * The <code>H6kSlipStateValidation_191</code> class manages the status of the validation unit.
 *
 */
public class  H6kSlipStateValidation_191 extends H6kSlipStateValidation {
	/**
	 * This method checks the status of Validation.
	 *
	 * @exception PrinterStateException PrinterStateException
	 * Throws this exception when slip can not be used.
	 */
	@SuppressWarnings("fallthrough")
	protected void confirmSlipCondition() throws PrinterStateException {
		// Only 1114 and 1115 are handled here; every other mode goes to the parent.
		switch (m_iCurrentSlipMode) {
		// Slip waits for completion of removal.
		case 1114:
		case 1115:
			if (m_iFormControl == 3) {
				break;
			}

			if (!m_bPrintableVali && m_bSelectVali && (m_iFormControl == -1)) {
				throw new PrinterStateException(
					204,
					"Waiting for the completion of a form removal.");
			}

			// Form control 6 always gives 204, whatever the validation flags are.
			if (m_iFormControl == 6) {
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
};
