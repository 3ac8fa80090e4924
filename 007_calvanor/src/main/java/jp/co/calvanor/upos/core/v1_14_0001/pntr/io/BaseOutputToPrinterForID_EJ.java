/*
 * Adds a getter to BaseOutputToPrinterForID that returns the BaseOutputResponse callback used for
 * EJ output.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

public interface BaseOutputToPrinterForID_EJ extends BaseOutputToPrinterForID{
	public BaseOutputResponse getOutputResponse();
}
