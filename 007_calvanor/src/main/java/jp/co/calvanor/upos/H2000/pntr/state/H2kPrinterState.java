/*
 * Answers whether the currently selected slip station can print by asking the slip state, but only
 * when that state is an H2kSlipState; any other state, or none at all, gives false.
 */
package jp.co.calvanor.upos.H2000.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.CommonPrinterState;

/**
 * <p>タイトル: H2kPrinterState </p>
 * <p>説明: H2000 printer state. H2000Service asks it whether the slip can be printed while it
 * waits for the reverse side (waitForPrintable).</p>
 */
public class H2kPrinterState extends CommonPrinterState {

	/**
	 * Whether the slip station selected now is printable.
	 *
	 * @return true when the selected slip state is an H2kSlipState that reports printable
	 */
	public boolean getSlipPrintable(){
		if (m_CurrentSlipState instanceof H2kSlipState) {
			return ((H2kSlipState)m_CurrentSlipState).getSlipPrintable();
		}
		return false;
	}
}
