/*
 * Adds slip pull-out handling to H6kSlipState_191. A 0x37-header packet whose second byte is 'N'
 * reports a pull-out, sets slip paper state 2 and sets m_bSlipPullout. While that flag is true,
 * slip modes 1110, 1114 and 1115 are blocked and paper-state events are muted, until
 * renewSlipState sees mode 1100.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;

public class H6kIIISlipState extends H6kSlipState_191 {
	protected boolean m_bSlipPullout = false;

	@Override
	protected void confirmSlipCondition() throws PrinterStateException {

		switch (m_iCurrentSlipMode) {
			case 1110:
			case 1114:
			case 1115:
				if (m_bSlipPullout) {
					throw new PrinterStateException(204, "Out of slip form");
				}
				break;
			default:
				super.confirmSlipCondition();
				break;
		}

	}

	@Override
	public void analyze37Header(byte[] abyData) throws IllegalParameterException {

		StateEvent se = null;
		// Needs at least two bytes; any second byte other than 'N' is handled by the parent.
		switch (abyData[1]) {
			case 'N': //Slip Pullout Event
				if (m_objStateCallBack != null) {
					se = new StateEvent(2, 5);
					try {
						m_objStateCallBack.updateState(se, 64);
					} catch (Exception e) {
					}
				}
				m_iSlipPaperState = 2;
				//Update Slip Paper State
				fireEvent();
				// Set after fireEvent so that the change to state 2 is still reported once; later
				// paper-state changes are muted while the flag stays true.
				m_bSlipPullout = true;
				break;
			default:
				super.analyze37Header(abyData);
				break;
		}
	}

	@Override
	protected void renewSlipState() {

		super.renewSlipState();

		if (m_bSlipPullout == true) {
			if (m_iCurrentSlipMode == 1100) {
				m_bSlipPullout = false;
			}
		}
	}

	@Override
	protected void fireEvent() {
		StateEvent se;

		if (m_iLastSlipPaperState != m_iSlipPaperState) {
			if (m_bSlipPullout == false) {
				if (m_objStateCallBack != null) {
					se = new StateEvent(1, m_aiStateBase[m_iSlipPaperState]);
					try {
						m_objStateCallBack.updateState(se, 16);
					} catch (Exception e) {
					}
				}
			}
		}
		if (m_iLastSlipPrintSide != m_iSlipPrintSide) {
			if (m_objStateCallBack != null) {
				se = new StateEvent(2, m_iSlipPrintSide);

				try {
					m_objStateCallBack.updateState(se, 32);
				} catch (Exception objEx) {
				}
			}
		}

		// Side 4 is reported once and then replaced by the previous side.
		if (m_iSlipPrintSide == 4) {
			m_iSlipPrintSide = m_iLastSlipPrintSide;
		}
	}
}
