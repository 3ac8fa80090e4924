/*
 * Adds MICR selection to BaseConfirmState and BaseState_USBSerialCompatible; getAsyncOutputStatus
 * repeats the BaseConfirmState signature, so one implementation satisfies both.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseState_USBSerialCompatible;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseMICRState
extends BaseConfirmState, BaseState_USBSerialCompatible {

	void setMICRSelect(int iMICRSelect) throws PrinterStateException, IllegalParameterException ;
	
	int getMICRSelect() ;

	void setFormControlMode(int iFormControlMode) ;

	boolean getAsyncOutputStatus() ;

	void setClear(boolean bClear);

}
