/*
 * Extends BaseRollState with setters for selection, print side and check mode, each of which may
 * throw a state or parameter exception. It also adds the last instance, form control mode and the
 * removal result.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

/**
 * Adds a one-argument confirmCondition beside the inherited no-argument one.
 */
public interface BaseSlipState extends BaseRollState {

	/*******************************************************
	############ Public Methods ############
	 *******************************************************/
	void confirmCondition(int iStation) throws PrinterStateException ;

	void setSelect(int iType) throws PrinterStateException, IllegalParameterException ;

	/**
	 * The read side takes a station and a vertical flag, while setSelect takes only a type.
	 */
	int getSelect(int iStation, boolean bVertical) ;

	void setPrintSide(int iPrintSide) throws PrinterStateException, IllegalParameterException ;

	int getPrintSide();

	void setCheckMode(int iCheckMode) throws PrinterStateException, IllegalParameterException ;

	int getCheckMode();

	/**
	 * Takes a plain Object, so the instance type is not checked at compile time.
	 */
	void setLastInstance(Object objLastInstance);

	/**
	 * Same signature as BaseConfirmState.isRemovalSuccess, so one method can serve both.
	 */
	boolean isRemovalSuccess();

	void setFormControlMode(int iFormControlMode) ;

}
