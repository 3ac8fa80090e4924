/*
 * Declares a station state contract with a condition check that takes no station index. It also
 * covers ASB, extended ASB and 37-header analysis, paper and jam state, the offline flag, the
 * capability struct and callback registration.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateCallback;

public interface BaseRollState {

	void confirmCondition() throws PrinterStateException ;

	void setPrinterCapStruct(PrinterStateCapStruct objCap) throws IllegalParameterException ;

	void addStateCallback(StateCallback objStateCallback) throws IllegalParameterException ;

	void removeStateCallback(StateCallback objStateCallback) throws IllegalParameterException ;

	/**
	 * analyzeASB, analyzeExtASB and analyze37Header share their signatures with BaseStateAnalyzer,
	 * so one class can implement both with single methods.
	 */
	void analyzeASB(int iASB) ;

	public void analyzeExtASB(int iExtASB);

	public void analyze37Header(byte[] abyte) throws IllegalParameterException;

	int getPaperState() ;

	int getPaperJamState();

	/**
	 * This is the one-argument form. BaseConfirmState declares a two-argument form that also takes
	 * a station index.
	 */
	void checkDetailsOfASB(int iASB) throws PrinterStateException;

	boolean getStnOffline();

}
