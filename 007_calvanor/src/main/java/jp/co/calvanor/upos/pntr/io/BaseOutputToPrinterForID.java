package jp.co.calvanor.upos.pntr.io;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;

/**
 *Interface for running the function for communication.<br>
 *
 */
public interface BaseOutputToPrinterForID
	extends BaseOutputToPrinter{
	/**
	 * Set the class for enumerating device
	 *
	 * @param outputResponse class for enumerating device
	 */
	public void setOutputResponse(BaseOutputResponse outputResponse);

	/**
	 * Function that return class for enumerating device
	 *
	 * @return outputResponse
	 */
	public BaseOutputResponse getOutputResponse();

	/**
	 * Wait for end of printing<br>
	 *
	 * @param aiStationIndex An array, which has the station number which the printed wait. <br>
	 * @param iTransmitID The identification number of data, which the printed wait.
	 * @param lTimeout Unit of millisec
	 *
	 * @return boolean printed wait results.<br>
	 * 			true when the data with iTransmitID is printed.<br>
	 * 			false in there are different printing, timeout, and error.<br>
	 */
	public boolean waitPrinted(int []aiStationIndex,int iTransmitID,long lTimeout);

	/**
	 * Return the error information occured in the thread.
	 *
	 * @param aiStationIndex An array, which has the station number which the printed wait. <br>
	 *
	 * @return The contents of an error.<br>
	 */
	public JposException getError(int []aiStationIndex);

	/**
	 * Asynchronous action sets the send data to a printer.<br>
	 * At the time of error generation, an exception is sent to an upper level program. <br>
	 *
	 * @param outputData Data or a parameter, which sends to a printer.
	 *
	 * @exception JposException Error occured.
	 */
	public void asyncOutputToPrinter(OutputDataStruct outputData) throws JposException;
}
