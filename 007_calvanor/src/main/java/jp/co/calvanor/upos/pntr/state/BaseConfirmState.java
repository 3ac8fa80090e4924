/*
 * Declares the status-monitoring contract shared by the printer state classes. It covers setup
 * from a class-name struct, per-station condition checks and ASB detail checks that report
 * failures as PrinterStateException, and listener registration with an optional event type and
 * enabled flag. It also covers capability struct access, asynchronous and EJ output queries, and a
 * start and end initialization call per station. BaseCheckState, BasePrinterState and
 * BaseConfirmState_191 all extend it.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>Printer State Monitor Class
 * <p>Base Monitor class definition
 */
public interface BaseConfirmState
{
    void	initialize(PrinterStateClassNameStruct in_objClsNameStruct) 
		throws PrinterStateException, IllegalParameterException;
    void	notifyStatusUpdate(StateListener in_objStateListener);
    void	confirmCondition(int in_iStation) 
		throws PrinterStateException, IllegalParameterException;
    void	confirmOffline() throws PrinterStateException;
    void	checkDetailsOfASB(int in_iASB, int in_iStationIndex) throws PrinterStateException;
    void	addStateListener(StateListener in_objState) throws IllegalParameterException;
    void	addStateListener(StateListener in_objState, int in_iEventType, 
						boolean in_fEnabled) throws IllegalParameterException;
    void	removeStateListener(StateListener in_objState) throws IllegalParameterException;
    void	setPowerNotify(boolean in_fPowerNotify);
    boolean	getAsyncOutputStatus();
    boolean	getEJAsyncOutputStatus();

    void	setPrinterCapStruct(PrinterStateCapStruct in_objStateCapStruct) throws IllegalParameterException;
    PrinterStateCapStruct	getPrinterCapStruct();

    void	startInitialize(int in_iStation);
    void	endInitialize(int in_iStation);

    boolean	isRemovalSuccess();
}
