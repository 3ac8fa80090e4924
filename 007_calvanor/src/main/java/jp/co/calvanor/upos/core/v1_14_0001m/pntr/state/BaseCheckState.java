/*
 * Declares check-station selection and mode on top of BaseConfirmState; both setters may reject a
 * value with PrinterStateException or IllegalParameterException, unlike setFormControlMode.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseCheckState extends BaseConfirmState {

	void setCheckSelect(int iCheckSelect) throws PrinterStateException, IllegalParameterException ;
	
	int getCheckSelect() ;

	void setCheckMode(int iCheckMode) throws PrinterStateException, IllegalParameterException ;
	
	int getCheckMode() ;

	void setFormControlMode(int iFormControlMode) ;

	boolean getAsyncOutputStatus() ;

}
