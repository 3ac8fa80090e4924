/*
 * Adds to the base output interface a way to set and read the output response, a wait on printing,
 * an error lookup from a status, and an asynchronous send.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jpos.JposException;

/**
 * Extends the base output with access to the output response, a wait on printing, and an
 * asynchronous send.
 */
public interface BaseOutputToPrinterForID
	extends BaseOutputToPrinter
{
	public void setOutputResponse(BaseOutputResponse response);
	public BaseOutputResponse getOutputResponse();
	/**
	 * Status goes in and out as an int array, so waitPrinted and getError can hand a value back
	 * beside their own result.
	 */
	public boolean waitPrinted(int[] piStatus, int mode, long lTimeout);


	public JposException getError(int[] piStatus);

	public void asyncOutputToPrinter(OutputDataStruct formedCommand)
		throws JposException;
}
