/*
 * Callback interface that receives a printer response event.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

public interface NotifyPrinterResponse {
	public void NotifyPrinterResponse(PrinterResponseEvent ev);
}
