/*
 * Contract for printer ink state: a capability struct and state callbacks are supplied first, raw
 * ink ASB values are analyzed into an ink struct, and station checks throw PrinterStateException.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * CommonInkState implements this. Here confirmCondition declares only PrinterStateException.
 */
public interface BaseInkState {

	void confirmCondition(int iStation) throws PrinterStateException ;

	void checkDetailsOfInkASB(int iASB, int iStationIndex) throws PrinterStateException ;

	void setPrinterCapStruct(PrinterStateCapStruct objCap) throws IllegalParameterException ;

	/**
	 * Registering and removing callbacks both declare IllegalParameterException for rejected
	 * arguments.
	 */
	void addStateCallback(StateCallback objStateCallback) throws IllegalParameterException ;

	void removeStateCallback(StateCallback objStateCallback) throws IllegalParameterException ;

	void analyzeInkASB(int iInkASB) ;

	PrinterStateInkStruct getPrinterInkStruct() ;

	void setCoverStatus(boolean bCoverStatus);

}
