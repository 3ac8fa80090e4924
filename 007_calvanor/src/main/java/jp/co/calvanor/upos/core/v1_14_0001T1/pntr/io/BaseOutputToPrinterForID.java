/*
 * Extends the printer output contract with tracking per transmit ID. It adds an output-response
 * object, a wait for printing of an ID on given stations, a per-station error lookup and an
 * asynchronous output call.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jpos.JposException;

public interface BaseOutputToPrinterForID extends BaseOutputToPrinter {
	public void setOutputResponse(BaseOutputResponse outputResp);
	public BaseOutputResponse getOutputResponse();
	public boolean waitPrinted(int[] aiStationIndex, int iTransmitID, long lTimeout);
	public JposException getError(int[] aiStationIndex);

	public void asyncOutputToPrinter(OutputDataStruct outputDataStruct) throws jpos.JposException;
}
