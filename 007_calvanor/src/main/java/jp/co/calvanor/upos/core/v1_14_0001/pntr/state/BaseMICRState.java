package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * MICR station state: select and form-control settings, plus a clear flag, on top of the confirm
 * checks.
 */
public interface BaseMICRState extends BaseConfirmState, BaseState_USBSerialCompatible {
	void setMICRSelect(int iSelect)
			throws PrinterStateException, IllegalParameterException;
	int getMICRSelect();
	void setFormControlMode(int iMode);
	@Override
	boolean getAsyncOutputStatus();
	void setClear(boolean bClear);
}
