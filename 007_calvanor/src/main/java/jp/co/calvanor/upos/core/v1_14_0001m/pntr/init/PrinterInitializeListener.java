/*
 * Receives an event carrying the reset count when printer initialization completes.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

public interface PrinterInitializeListener
{
	public void notifyInitComplete(PrinterInitializeEvent event);
}
