package jp.co.calvanor.upos.L90.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Roll state for the L90. It tracks label removal, the label peeler, paper jams and the wait for
 * the Feed button.
 */
public class L90RollState extends CommonRollState
{
	//--------------------------------------------------
	// VARIABLES
	//--------------------------------------------------

	/** Retains label removal status. */
	protected int m_iLabelRemovalState = -1;

	/** Retains label peeler status. */
	protected int m_iLabelPeelerState  = -1;

	/** Retains paper jam status. */
	protected int m_iPaperJamState = -1;

	/** Retains button operation status. */
	protected int m_iButtonOperation = -1;


	/** Waiting online status. */
	protected boolean m_bWaitingOnline = false;

	/** Offline status. */
	protected boolean m_bOffline = false;

	/** Bit Value of StatusAsb which means label removal. */
	protected int m_iLabelRemovalASB = 0;

	/** Bit Value of StatusAsb which means label peeler. */
	protected int m_iLabelPeelerASB = 0;

	/** Bit Value of StatusAsb which means waiting online. */
	protected int m_iWaitingOnlineASB = 0;

	/** Bit Value of StatusAsb which means offline. */
	protected int m_iOfflineASB = 0;

	/** Waiting for the label form removal and the "Feed" button. */
	protected volatile boolean m_bRemoveButton = false;

	//--------------------------------------------------
	// CONSTRUCTOR
	//--------------------------------------------------

	/*************************************************************************
	* Constructor
	 ************************************************************************
	 */
	public L90RollState(
		int iStation)
	{
		super(iStation);
	}


	//-----------------------------------------------------------
	// Confirms the printer status.
	//-----------------------------------------------------------
	/************************************************************************
	 * Confirms the printer status.
	 ***********************************************************************
	 */
	@Override
	public void confirmCondition()
	throws PrinterStateException
	{
		// Base checks run first. The combined removal-and-button wait (1027) is then raised before
		// the plain removal wait (1023).
		super.confirmCondition();

		// Confirms removal of the button, Paper Feed.
		if (m_bRemoveButton) {
			throw new PrinterStateException(
				1027,
				"Waiting for the label form removal and "
				+ "\"Feed\" button to be pressed.");
		}

		// Confirms operation of the button, Paper Feed.
		if (m_iButtonOperation == 1024) {
			// A 1024 button operation reports the same 1027 code as m_bRemoveButton.
			throw new PrinterStateException(
				1027,
				"Waiting for the label form removal and "
				+ "\"Feed\" button to be pressed.");
		}

		if (m_iLabelRemovalState == 1023) {
			throw new PrinterStateException( // Waiting the label form removal.
				1023,
				"Waiting for the label form removal.");
		}
	}

	//-----------------------------------------------------------
	// Sets PrinterStateCapStruct so that only necessary status might be notified.
	//-----------------------------------------------------------
	/************************************************************************
	 * Sets PrinterStateCapStruct so that only necessary status might be notified.
	 *@param objCapStruct
	 ***********************************************************************
	 */
	@Override
	public void setPrinterCapStruct(
		PrinterStateCapStruct objCapStruct)
	throws IllegalParameterException
	{
		super.setPrinterCapStruct(objCapStruct);

		// Sets each stand-by ASB.
		m_iLabelRemovalASB =  m_PrinterStateCapStruct.getASB_LabelRemoval();
		m_iLabelPeelerASB =  m_PrinterStateCapStruct.getASB_LabelPeeler();
		m_iWaitingOnlineASB = m_PrinterStateCapStruct.getASB_WaitOnline();
		m_iOfflineASB = m_PrinterStateCapStruct.getASB_Offline();

		// -1 means no ASB has been stored yet. Otherwise the stored ASB is applied again so the
		// new masks take effect at once.
		if (m_iNewASB != -1) {
			setASB();
		}
	}

	/************************************************************************
	 * Analyzes the status and notifies the changed states.
	 *@param iAsb
	 ***********************************************************************
	 */
	@Override
	public void analyzeASB(int iAsb)
	{
		// Memorize update status.
		int iOldLabelRemovalState = m_iLabelRemovalState;
		// Old values are taken before the base analysis, so any change it makes can be detected
		// afterwards.
		int iOldPaperJamState = m_iPaperJamState;
		int iOldButtonOperation = m_iButtonOperation;

		super.analyzeASB(iAsb);

		// Notify if it is changed.
		if (iOldLabelRemovalState != m_iLabelRemovalState && m_iLabelRemovalState != -1) {
			// A change back to -1 is not announced; changes to 0 or 1023 are.
			try {
				// While m_bRemoveButton is set, the removal and button events are withheld;
				// confirmCondition reports that wait as 1027.
				if (!m_bRemoveButton) {
					StateEvent se = new StateEvent(4, m_iLabelRemovalState);
					if (m_objStateCallBack != null) {
						m_objStateCallBack.updateState(se, 256);
					}
				}
			}
			catch (IllegalParameterException e) {
				// Ignored.
			}
		}

		// Notify if it is changed.
		if (iOldPaperJamState != m_iPaperJamState && m_iPaperJamState == 1022) {
			// Only a change into the jam state (1022) is announced. Clearing a jam sends no event.
			try {
				StateEvent se = new StateEvent(4, m_iPaperJamState);
				if (m_objStateCallBack != null) {
					m_objStateCallBack.updateState(se, 256);
				}
			}
			catch (IllegalParameterException e) {
				// Ignored.
			}
		}

		// Notify if it is changed.
		if (iOldButtonOperation != m_iButtonOperation && m_iButtonOperation == 1024) {
			try {
				if (!m_bRemoveButton) {
					StateEvent se = new StateEvent(4, m_iButtonOperation);
					if (m_objStateCallBack != null) {
						m_objStateCallBack.updateState(se, 256);
					}
				}
			}
			catch (IllegalParameterException e) {
				// Ignored.
			}
		}
	}

	/************************************************************************
	 * Set the paper jam status.
	 *@param abyStatus
	 ***********************************************************************
	 */
	@Override
	public void analyze37Header(byte[] abyStatus)
	throws IllegalParameterException
	{
		super.analyze37Header(abyStatus);

		// Only a type 35 reply of exactly 8 bytes updates the jam state; other replies leave it as
		// it was. abyStatus needs at least 2 bytes.
		switch (abyStatus[1]) {
		case 35:
			switch (abyStatus.length) {
			case 8:
				// Paper jam status.
				int iOldPaperJamState = m_iPaperJamState;
				// Bit 0x08 of byte 5 marks a jam.
				if ((abyStatus[5] & 0x08) == 0x08) {
					m_iPaperJamState = 1022;
				}
				else {
					m_iPaperJamState = 0;
				}

				if (iOldPaperJamState != m_iPaperJamState
				&&  m_iPaperJamState == 1022) {
					try {
						StateEvent se = new StateEvent(4, m_iPaperJamState);
						if (m_objStateCallBack != null) {
							m_objStateCallBack.updateState(se, 256);
						}
					}
					catch (IllegalParameterException e) {
					}
				}
				break;
			}
			break;
		}
	}

	/************************************************************************
	 * Per the status of the m_iNewASB, perform the set.
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.state.CommonRollState#setASB()
	 ***********************************************************************
	 */
	@Override
	protected void setASB()
	{
		super.setASB();

		// Set the Offline status.
		if (m_iOfflineASB != 0 && (m_iNewASB & m_iOfflineASB) == m_iOfflineASB) {
			// Each flag needs every bit of its mask set. A zero mask always gives false or 0.
			m_bOffline = true;
		}
		else {
			m_bOffline= false;
		}

		// Set the Waiting Online status.
		if (m_iWaitingOnlineASB != 0 && (m_iNewASB & m_iWaitingOnlineASB) == m_iWaitingOnlineASB) {
			m_bWaitingOnline = true;
		}
		else {
			m_bWaitingOnline = false;
		}

		// Set the Label Removal status.
		if (m_iLabelRemovalASB != 0 && (m_iNewASB & m_iLabelRemovalASB) == m_iLabelRemovalASB) {
			m_iLabelRemovalState = 1023;
		}
		else {
			m_iLabelRemovalState = 0;
		}

		// Set the Label Peeler status.
		if (m_iLabelPeelerASB != 0 && (m_iNewASB & m_iLabelPeelerASB) == m_iLabelPeelerASB) {
			// After this runs the peeler state is 1025 or 1026, never -1.
			m_iLabelPeelerState = 1025;
		}
		else {
			m_iLabelPeelerState = 1026;
		}

		// Reseting of a paper jam.
		if (m_PrinterStateCapStruct != null) {
			int iMechnicalError = m_PrinterStateCapStruct.getASB_Mechanical();
			// A jam is cleared here once the mechanical bits are gone, but it is set only from the
			// 8-byte reply in analyze37Header.
			if ((m_iNewASB & iMechnicalError) != iMechnicalError) {
				m_iPaperJamState = 0;
			}
		}

		// Sets operation of the button, Paper Feed.
		if (m_bWaitingOnline
		&&  m_bOffline) {
			m_iButtonOperation = 1024;
		}
		else {
			m_iButtonOperation = 0;
		}

		// Sets removal of the button, Paper Feed.
		if (m_bWaitingOnline
		&&  m_iLabelRemovalState == 1023
		&&  m_iLabelPeelerState  == 1026) {
			// Depends on the three states computed above in this call, so this step must stay
			// last.
			m_bRemoveButton = true;
		}
		else {
			m_bRemoveButton = false;
		}
	}

	/************************************************************************
	 * Acquires the status of paper jam.
	 *@return
	 ***********************************************************************
	 */
	@Override
	public int getPaperJamState()
	{
		// -1 until setASB or a jam reply has set it.
		return m_iPaperJamState;
	}

	/************************************************************************
	 * Checks the detailed status.
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.state.CommonRollState#checkDetailsOfASB(int)
	 ***********************************************************************
	 */
	@Override
	public void checkDetailsOfASB(
		int iAsb)
	throws PrinterStateException
	{
		// Base checks run first, so their errors take precedence over the checks below.
		super.checkDetailsOfASB(iAsb);

		// Checks a Label removal.
		boolean bLabelRemoval = this.checkASB(iAsb, m_iLabelRemovalASB);

		// Confirms a Waiting online.
		boolean bWaitingOnline = this.checkASB(iAsb, m_iWaitingOnlineASB);

		// Confirms a Offline.
		boolean bOffline = this.checkASB(iAsb, m_iOfflineASB);

		// The removal wait is tested first, so when both conditions hold, 1023 is thrown rather
		// than 1027.
		if (bLabelRemoval) {
			throw new PrinterStateException(
				1023,
				"Waiting for the label form removal."
			);
		}

		if (bWaitingOnline && bOffline) {
			throw new PrinterStateException(
				1027,
				"Waiting for the label form removal and "
				+ "\"Feed\" button to be pressed."
			);
		}
	}

}
