/*
 * Declares the condition and status contract of a printer state object. It checks a station's
 * condition, the offline state and ASB details, and registers state listeners with optional
 * update-interval, buffer-status and notification settings. It also carries the capability struct,
 * the async output flags, the power notify setting and the removal result. BasePrinterState
 * extends it and adds the matching setters, such as setAsyncOutput and setEJAsyncOutput.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateClassNameStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;

public interface BaseConfirmState {

	/*********************************************************
	############ Public Methods ############
	 *********************************************************/
	void initialize(PrinterStateClassNameStruct objClassNameStruct)
												throws PrinterStateException, IllegalParameterException ;

	/**
	 * Unlike the other listener methods, this one declares no exception.
	 */
	void notifyStatusUpdate(StateListener objStateListener) ;

	void confirmCondition(int iStation) throws PrinterStateException, IllegalParameterException ;
	
	/**
	 * The one-argument overload takes only a station. This one adds a warning flag and lists its
	 * exceptions in the reverse order.
	 */
	void confirmCondition(int iStation, boolean bWarningFlag) throws IllegalParameterException, PrinterStateException ;

	void confirmOffline() throws PrinterStateException ;

	/**
	 * Takes the ASB value together with a station index. BaseRollState declares a one-argument
	 * form without the station.
	 */
	void checkDetailsOfASB(int iASB, int iStationIndex) throws PrinterStateException ;

	void addStateListener(StateListener objStateListener) throws IllegalParameterException ;

	/**
	 * The two three-argument addStateListener overloads differ only in the last two parameter
	 * types, (int, boolean) and (int, int), so a boolean literal selects this one.
	 */
	void addStateListener(StateListener objStateListener,
										int iUpdateInterval, boolean bStateChangeNotify)
												throws IllegalParameterException ;

	/**
	 * A single removal method stands beside all three addStateListener overloads and throws the
	 * same IllegalParameterException.
	 */
	void removeStateListener(StateListener objStateListener) throws IllegalParameterException ;

	void setPowerNotify(boolean bPowerNotify) ;

	/**
	 * BaseCheckState and BaseMICRState redeclare this with the same signature, so one method
	 * serves all of them.
	 */
	boolean getAsyncOutputStatus() ;

	boolean getEJAsyncOutputStatus() ;

	void setPrinterCapStruct(PrinterStateCapStruct objCap) throws IllegalParameterException ;

	PrinterStateCapStruct getPrinterCapStruct() ;

	boolean isRemovalSuccess() ;

	void addStateListener(StateListener objStateListener,
										int iBuffStatusType, int iUpdateInterval) 
												throws IllegalParameterException ;
}
