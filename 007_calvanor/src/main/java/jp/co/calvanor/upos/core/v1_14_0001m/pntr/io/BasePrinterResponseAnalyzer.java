/*
 * Interface for the component that reads printer responses and passes them to registered
 * listeners. It is wired to a state analyzer, an output response and a port, and it can fire a
 * power event to one listener.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;

public interface BasePrinterResponseAnalyzer
{
	public void addPrinterResponseListener(PrinterResponseListener listener, boolean bEnable);

	public void addPrinterResponseListener(PrinterResponseListener listener, int iEventSource1, boolean bEnable);

	public void removePrinterResponseListener(PrinterResponseListener listener);

	public void setStateAnalyze(BaseStateAnalyzer analyzer);

	public void setOutputResponse(BaseOutputResponse response);

	public void setBasePortControl(BasePortControl port);

	public void firePowerEvent(PrinterResponseListener listener);

	public void setPowerCounter(int iNumber);
}
