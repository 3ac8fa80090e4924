package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.upos.pntr.BaseUPOSExceptionCreator;

import jpos.JposException;

/**
 * Interface for running the function for communication.
 *
 */
public interface BaseOutputToPrinter {
	// /////////////////////////////////////////////////////////////////////////
	// Access to service Methods												//
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * Call the MethodSetting for communication.<br>
	 *
	 * @param portSetting    	Class for communication
	 * @param baseAccessToService   Class for enumrate device
	 */
	public void open(BasePortControl portSetting, BaseAccessToService baseAccessToService);

	/**
	 * Call the MethodSetting for communication.<br>
	 *
	 * @param portSetting    	Class for communication
	 * @param baseAccessToService   Class for enumrate device
	 * @param responseAnalyzer Class for analysing print results
	 */
	public void open(BasePortControl portSetting, BaseAccessToService baseAccessToService, BasePrinterResponseAnalyzer responseAnalyzer);

	/**
	 * Setting exeption creation class.<br>
	 *
	 * @param poseExceptionCreator setting exception creation class.
	 */
	public void setCreateExceptionClass(BaseUPOSExceptionCreator poseExceptionCreator);

	/**
	 * Send data to a printer.<br>
	 *
	 * @param outputData  The data or error information, which should be send to a printer.
	 * @exception JposException Error occured
	 */
	public void outputToPrinter(OutputDataStruct outputData) throws JposException;

	/**
	 * Interrupt the communication.<br>
	 */
	public void close();

	/**
	 * Delete the service.<br>
	 */
	public void deleteService();

	/**
	 * Flag so do wait printing.
	 *
	 * @param bIgnore True - Ignore.<br>
	 * 						Ignore wait printing.<br>
	 *				  False - Not ignore.<br>
	 * 						Keep to wait printing.<br>
	 */
	public void setIgnoreWaitForPrint(boolean bIgnore);

	/**
	 * Flag so a printer support buffer clear.
	 *
	 * @param bSupported True - Support buffer clear.<br>
	 * 					False - Not support buffer clear.<br>
	 */
	public void setSupportedBufferClear(boolean bSupported);
}
