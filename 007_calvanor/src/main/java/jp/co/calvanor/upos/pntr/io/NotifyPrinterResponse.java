/*
 * Callback interface through which printer response events are delivered.
 */
package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;

public interface NotifyPrinterResponse {
    public void NotifyPrinterResponse(PrinterResponseEvent obj);
}
