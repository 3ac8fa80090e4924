package jp.co.calvanor.upos.pntr.io;

/**
 * Implemented by receivers of PrinterResponseEvent notifications.
 */
public interface NotifyPrinterResponse {
    public void NotifyPrinterResponse(PrinterResponseEvent obj);
}
