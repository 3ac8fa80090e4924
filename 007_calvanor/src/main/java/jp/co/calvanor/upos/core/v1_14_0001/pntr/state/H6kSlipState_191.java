package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

/**
 * The <code>H6kSlipState_191</code> class manages the status of the slip unit.
 *
 */
public class H6kSlipState_191 extends H6kSlipState {
// variables

	/** Preserved status(last Slip status). */
	protected volatile int	m_iLastSlipMode		= -1;

// method


	/**
	 * This method manages the status of slip.
	 * @see PrinterState
	 * @see CommonSlipState
	 */
	protected void renewSlipState() {
		// The mode is recorded before the parent updates it, so fireEvent can see the 1112 to 1113
		// step within one renewal.
		m_iLastSlipMode = m_iCurrentSlipMode;

		super.renewSlipState();
	}

	/**
	 * Fires the status events. When the slip has just been selected with the duplex side,
	 * an event for the front side is fired first.
	 */
	protected void fireEvent() {
		// A slip selected straight into side 4 first gets a front-side (1) event, then the real
		// one.
		if (
			(m_iLastSlipMode == 1112) &&
			(m_iCurrentSlipMode == 1113) &&
			(m_iLastSlipPrintSide == -1) &&
			(m_iSlipPrintSide == 4)) {

			int wLastSide = m_iSlipPrintSide;

			m_iSlipPrintSide = 1;
			super.fireEvent();

			// The last-state fields are updated after the first event, so the second call sees
			// side 4 as a change from 1.
			m_iLastSlipPaperState = m_iSlipPaperState;
			m_iLastSlipPrintSide = m_iSlipPrintSide;
			m_iSlipPrintSide = wLastSide;
		}

		super.fireEvent();
	}

	/**
	 * Analyzes the ASB. In mode 1112 the TOF bit is cleared while the slip is selected
	 * but not yet printable.
	 * @param bReAnalyze whether the ASB is analyzed again
	 */
	protected void parseASB(boolean bReAnalyze) {
		// The sensor locals read a clear bit as true. With mask 0 they default to TOF true and the
		// others false, so the clear below can never happen without a TOF mask.
		if (m_iCurrentSlipMode == 1112) {
			boolean bTOFSensor = true;
			boolean bBOFSensor = false;
			boolean bSelectSlip = false;
			boolean bPrintableSlip = false;

			if (m_iASB_TOF_Bit != 0) {
				bTOFSensor = ((m_iNewASB & m_iASB_TOF_Bit) == 0);
			}

			if (m_iASB_BOF_Bit != 0) {
				bBOFSensor = ((m_iNewASB & m_iASB_BOF_Bit) == 0);
			}

			if (m_iASB_SelectSlip_Bit != 0) {
				bSelectSlip = ((m_iNewASB & m_iASB_SelectSlip_Bit) == 0);
			}

			if (m_iASB_PrintableSlip_Bit != 0) {
				bPrintableSlip = ((m_iNewASB & m_iASB_PrintableSlip_Bit) == 0);
			}

			if (m_iASB_WaitInsertion_Bit != 0) {
				// The field itself is written before the parent parse, with the opposite polarity:
				// a set bit means waiting.
				m_bWaitInsertion = ((m_iNewASB & m_iASB_WaitInsertion_Bit) == m_iASB_WaitInsertion_Bit);
			}

			if (
				(!bTOFSensor) &&
				(!bBOFSensor) &&
				(bSelectSlip) &&
				(!bPrintableSlip) &&
				(!m_bWaitInsertion)) {
				// This changes m_iNewASB itself, so the parent parse and later XOR diffs see the
				// TOF bit as clear.
				m_iNewASB = m_iNewASB & (~m_iASB_TOF_Bit);

			}
		}
		super.parseASB(bReAnalyze);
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
				// In mode -1, a state of 1 is not reset to 0 by the TOF sensor.
				if ((m_iCurrentSlipMode == -1) &&
					(m_iSlipPaperState == 1)) {
	 				// Keep the current state
				}
				else {
					m_iSlipPaperState = 0;
				}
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
			if ((m_bTOFSensor == true) &&
				(m_bSelectReverse == false)) {
				m_iSlipPaperState = 0;
			}
		}
		else {
			if (m_bSelectReverse == false) {
				if ((m_iASB_SlipNearEnd != 0) &&
				    ((m_iNewASB & m_iASB_SlipNearEnd) == m_iASB_SlipNearEnd)) {
					if (m_iFormControl !=5) {
						m_iSlipPaperState = 1;
					}
					else if (m_bPrintableSlip) {
						m_iSlipPaperState = 1;
					}
					else {
						m_iSlipPaperState = 0;
					}
				}
				else {
					m_iSlipPaperState = 0;
				}
			}
			else {
				if ((m_iASB_Ejection_Bit != 0) &&
				    ((m_iNewASB & m_iASB_Ejection_Bit) == m_iASB_Ejection_Bit)){
					m_iSlipPaperState = 1;
				}
				else {
					m_iSlipPaperState = 0;
				}
			}

			if ((m_iCurrentSlipMode == 1113) &&
				(m_bPrintableSlip == false)) {
				m_iSlipPaperState = 2;
			}

			// Slip selected but no paper detected
			if ((m_bTOFSensor == false) &&
				(m_bBOFSensor == false) &&
				(m_bValiSensor == false) &&
				(m_bEjectionSensor == false) &&
				(m_bPrintableSlip == false) &&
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
		if ((m_iCurrentSlipMode == 1113) ||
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
			if (((m_iCurrentSlipMode == 1113) ||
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
				(m_bEjectionSensor == false) &&
				(((m_iNewASB ^ m_iCurrentASB) & m_iASB_PrintableSlip_Bit) == m_iASB_PrintableSlip_Bit)) {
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
