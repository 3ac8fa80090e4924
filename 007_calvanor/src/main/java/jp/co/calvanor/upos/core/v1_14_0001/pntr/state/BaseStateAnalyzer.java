package jp.co.calvanor.upos.core.v1_14_0001.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Of these methods, only analyze37Header declares a checked exception.
 */
public interface BaseStateAnalyzer {

	public void analyze37Header(byte[] abyteHeader) throws IllegalParameterException;


	public void analyzeASB(int iASB);

	void analyzeInkASB(int iInkASB);

	public void analyzeExtASB(int iExtASB);

	public void analyzePowerState(int iPowerState);

}
