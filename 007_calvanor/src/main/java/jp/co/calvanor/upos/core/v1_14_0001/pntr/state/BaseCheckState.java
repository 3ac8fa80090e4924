/*
 * Adds to BaseConfirmState the check select and check mode values, whose setters may throw a state
 * or parameter exception, plus a form control mode setter and async output status.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

public interface BaseCheckState extends BaseConfirmState {
	void setCheckSelect(int iSelect)
			throws PrinterStateException, IllegalParameterException;
	int getCheckSelect();
	void setCheckMode(int iMode)
			throws PrinterStateException, IllegalParameterException;
	int getCheckMode();
	void setFormControlMode(int iMode);
	@Override
	boolean getAsyncOutputStatus();
}
