package jp.co.calvanor.upos.L100.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.CommonRollState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Roll station state for the L100. It adds a label-removal wait, reported as code 1023.
 */
public class L100RollState extends CommonRollState
{
	//--------------------------------------------------
	// VARIABLES
	//--------------------------------------------------

	/** Retain the label removal status. */
	protected int m_iLabelRemovalState = -1;

	/** Bit value of StatusAsb which means label removal. */
	protected int m_iLabelRemovalASB = 0;

	//--------------------------------------------------
	// CONSTRUCTOR
	//--------------------------------------------------

	/*************************************************************************
	* Constructor
	 ************************************************************************
	 */
	public L100RollState(
		int iStation)
	{
		super(iStation);
	}


	//-----------------------------------------------------------
	// Confirms a printer condition.
	//-----------------------------------------------------------
	/************************************************************************
	 * Confirms a printer condition.
	 ***********************************************************************
	 */
	@Override
	public void confirmCondition()
	throws PrinterStateException
	{
		// Generates the error when out of paper.
		if (m_iPaperState == 2) {
			// Station 2 is reported as journal (202); any other station is reported as receipt
			// (203).
			if (m_iStation == 2) {
				throw new PrinterStateException(
					202, "Out of journal form.");
			}
			else {
				throw new PrinterStateException(
					203, "Out of receipt form.");
			}
		}

		// At offline command execute mode, checks the RecStation offline state.
		if (m_bOfflineCommandExecuteFunction) {
			// If the RecStation is offline, the error depends on the label removal state.
			if (m_bRecOffline) {
				// In offline-command mode an offline station gives 1023 while a label waits for
				// removal, and 1201 otherwise. An online station raises nothing here.
				if (m_iLabelRemovalState == 1023) {
					// Waiting for the label form removal.
					throw new PrinterStateException(
						1023,
						"Waiting for the label form removal."
					);
				}
				else {
					// RecStation is offline.
					throw new PrinterStateException(
						1201,
						"RecStationOffline"
					);
				}
			}
		}
		else {
			// Without offline-command mode, the removal wait is raised whatever the offline state.
			if (m_iLabelRemovalState == 1023) {
				throw new PrinterStateException(
					1023, "Waiting for the label form removal.");
			}
		}

	}

	//-----------------------------------------------------------
	// Receives PrinterStateCapStruct in order to set each status
	// which is notified by status request.
	//-----------------------------------------------------------
	/************************************************************************
	 * Receives PrinterStateCapStruct in order to set each status
	 * which is notified by status request.
	 *@param objCapStruct
	 ***********************************************************************
	 */
	@Override
	public void setPrinterCapStruct(
		PrinterStateCapStruct objCapStruct)
	throws IllegalParameterException
	{
		super.setPrinterCapStruct(objCapStruct);

		// Sets the label removal ASB.
		m_iLabelRemovalASB =  m_PrinterStateCapStruct.getASB_LabelRemoval();
		// -1 means no ASB has been stored yet. Otherwise the stored ASB is applied again so the
		// new mask takes effect at once.
		if (m_iNewASB != -1) {
			setASB();
		}
	}

	/************************************************************************
	 * The status which are put from the m_iNewASB.
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.CommonRollState#setASB()
	 ***********************************************************************
	 */
	@Override
	protected void setASB()
	{
		super.setASB();

		// A zero mask always gives state 0. Otherwise every bit of the mask must be set, not just
		// one.
		if (m_iLabelRemovalASB != 0 && (m_iNewASB & m_iLabelRemovalASB) == m_iLabelRemovalASB) {
			m_iLabelRemovalState = 1023;
		}
		else {
			m_iLabelRemovalState = 0;
		}
	}

	/************************************************************************
	 * Check the details of the status.
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.CommonRollState#checkDetailsOfASB(int)
	 ***********************************************************************
	 */
	@Override
	public void checkDetailsOfASB(
		int iAsb)
	throws PrinterStateException
	{
		// Base checks run first, so their errors take precedence over the removal wait.
		super.checkDetailsOfASB(iAsb);

		// Check if label form removal is executed.
		boolean bLabelRemoval = this.checkASB(iAsb, m_iLabelRemovalASB);
		if (bLabelRemoval) {
			throw new PrinterStateException(
				1023,
				"Waiting for the label form removal."
			);
		}
	}
}
