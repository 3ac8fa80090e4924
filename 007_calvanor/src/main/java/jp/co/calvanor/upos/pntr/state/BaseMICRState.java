/*
 * The MICR select value goes in through a setter that can fail and is read back by getMICRSelect.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * MICR station state: select and form-control settings, plus a clear flag, on top of the confirm
 * checks.
 */
public interface BaseMICRState extends BaseConfirmState {
	/**
	 * Fails either on printer state or on a rejected value.
	 */
	void setMICRSelect(int iSelect)
			throws PrinterStateException, IllegalParameterException;
	int getMICRSelect();
	void setFormControlMode(int iMode);
	void setClear(boolean bClear);
}
