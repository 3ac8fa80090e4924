/*
 * Combines BaseConfirmState with BaseState_USBSerialCompatible for MICR handling, adding a MICR
 * select value whose setter may throw a state or parameter exception, a form control mode setter,
 * async output status and a clear flag.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseState_USBSerialCompatible;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

public interface BaseMICRState extends BaseConfirmState, BaseState_USBSerialCompatible {
	void setMICRSelect(int iSelect)
			throws PrinterStateException, IllegalParameterException;
	int getMICRSelect();
	void setFormControlMode(int iMode);
	@Override
	boolean getAsyncOutputStatus();
	void setClear(boolean bClear);
}
