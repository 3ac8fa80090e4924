/*
 * Contract for the state of a roll-paper station. It is configured with a cap struct and one
 * callback, then fed ASB, extended ASB and 37-header data. Callers can query paper, jam and
 * offline state, or run condition checks that throw PrinterStateException.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/*******************************************************************************
 *  モーターロールタイププリンタの ASB Status を管理します。
 *
 ******************************************************************************/
public interface BaseRollState
{
	/**
	 * ・コンフィグに設定がなければ正常とみなす
	 * ・エクセプションはASB
	 * @throws PrinterStateException
	 */
	public void confirmCondition() throws PrinterStateException;

	public void setPrinterCapStruct( PrinterStateCapStruct objCallback )
							throws IllegalParameterException;

	public void addStateCallback(StateCallback objCallback) throws IllegalParameterException;

	public void removeStateCallback(StateCallback objCallback) throws IllegalParameterException;

	public void analyzeASB( int iASB );

	public void analyzeExtASB( int iASB );

	public void analyze37Header( byte[] abyData1) throws IllegalParameterException;

	/**
	 * In CommonRollState, 0 means normal, 1 near end and 2 end.
	 */
	public int getPaperState();

	public int getPaperJamState();

	/**
	 * checkDetailsOfASB
	 * @param iNewASB ASBステータス
	 * @throws PrinterStateException
	 */
	public void checkDetailsOfASB(int iNewASB) throws PrinterStateException;

	public boolean getStnOffline();
}
