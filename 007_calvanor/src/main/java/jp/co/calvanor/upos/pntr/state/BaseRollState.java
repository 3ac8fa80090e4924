/*
 * Contract for paper-status monitors, implemented by CommonRollState and extended by
 * BaseSlipState. A capability struct and a callback are supplied, then ASB, extended ASB and
 * header bytes are fed in. Paper and jam states are read back, or checked so that errors are
 * thrown as PrinterStateException.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>ロール紙ステータス監視クラス用インタフェース定義</p>
 */
public interface BaseRollState
{
	void	confirmCondition() throws PrinterStateException;
	void	setPrinterCapStruct(PrinterStateCapStruct in_objStateCapStruct) throws IllegalParameterException;
	void	addStateCallback(StateCallback in_objState) throws IllegalParameterException;
	void	removeStateCallback(StateCallback in_objState) throws IllegalParameterException;

    void	analyzeASB(int in_iASB);
    void	analyzeExtASB(int in_iExtASB);
    void	analyze37Header(byte[] in_abyData) throws IllegalParameterException;

	int		getPaperState();
	int		getPaperJamState();
	void	checkDetailsOfASB(int in_iASB) throws PrinterStateException;
}
