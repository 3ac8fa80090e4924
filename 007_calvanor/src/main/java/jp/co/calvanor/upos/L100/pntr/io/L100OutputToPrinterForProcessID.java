package jp.co.calvanor.upos.L100.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.OutputToPrinterForProcessID;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/***************************************************************************
 * Output request to the execution queue for the L100.
 ***************************************************************************
 */
public class L100OutputToPrinterForProcessID extends OutputToPrinterForProcessID
{
	/************************************************************************
	 * Checks the condition of device on each station.
	 *@param aiStationIndex
	 *@param bAfterQueue
	 ***********************************************************************
	 */
	@Override
	protected void checkError(int[] aiStationIndex, boolean bAfterQueue)
		throws JposException
	{
		// Returns immediately when no station is specified.
		if (m_aiStationIndex == null) {
			// Nothing is checked while m_aiStationIndex is null, even when aiStationIndex holds
			// entries.
			return;
		}

		// Confirms the condition of device.
		for (int i= 0; i < aiStationIndex.length; i++) {
			try {
				// An entry of -1 checks the offline state instead of a station's condition.
				if (aiStationIndex[i] == -1) {
					// At Offline condition, Checks the Offline.
					m_Service.getConfirmState().confirmOffline();
				}
				else {
					m_Service.getConfirmState().confirmCondition(aiStationIndex[i]);
				}
			}
			catch (IllegalParameterException e) {
				// Does not execute it at dynamic station specification.
			}
			catch (PrinterStateException ex) {
				// Stations before the last station with error code 1
				// continue with the next station.
				if ((i < aiStationIndex.length-1)
				&&  (ex.getErrorCode() ==  1)) {
					// Error code 1 is passed over on every station but the last, so only the last
					// station turns it into an exception.
					continue;
				}
				if ((ex.getErrorCode() == 1023)
				&&  (m_abBecomeWaitRemoval != null)
				&&  (m_abBecomeWaitRemoval[i])) {
					// A 1023 removal wait is passed over for a station whose m_abBecomeWaitRemoval
					// flag is set; a null array passes over nothing here.
					continue;
				}
				if (bAfterQueue &&
				    (ex.getErrorCode() == 1023)) {
					// After queuing, waiting for the label form removal is not an error.
					continue;
				}
				// Any other state error stops the loop and is thrown as a JposException.
				throw m_UPOSExceptionCreator.createJposException(ex, bAfterQueue);
			}
		}
	}
}
