/*
 * Declares a printer response analyzer that adds and removes response listeners, with or without a
 * timeout and a collected flag. It is wired to a state analyzer, an output response and a port
 * control, and can fire a power event to one listener or take a power counter.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BaseStateAnalyzer;

public interface BasePrinterResponseAnalyzer {
	public void addPrinterResponseListener(PrinterResponseListener listener, boolean bCollected);
	public void addPrinterResponseListener(PrinterResponseListener listener,
										   int timeout, boolean bCollected);
	public void removePrinterResponseListener(PrinterResponseListener listener);
	public void setStateAnalyze(BaseStateAnalyzer abstractStateAnalyze);
	public void setOutputResponse(BaseOutputResponse abstractOutputResponse);
	public void setBasePortControl(BasePortControl basePortControl);
	public void firePowerEvent(PrinterResponseListener listener);
	public void setPowerCounter(int iCounter);
}
