/*
 * Callback for delivering printer response events to a listener.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

public interface NotifyPrinterResponse
{
	public void NotifyPrinterResponse(PrinterResponseEvent event);
}
