package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.BaseUPOSExceptionCreator;

import jpos.JposException;

/**
 * <p>Printer's output system.</p>
 * <p>The parent interface of the output classes.</p>
 *
 */
public interface BaseOutputToPrinter{
	/**
	 * <p>Opens the output.</p>
	 *
	 * @param objPortControl The port control.
	 * @param objService The access to the service.
	 */
	void open(BasePortControl objPortControl, BaseAccessToService objService);

	/**
	 * <p>Opens the output.</p>
	 *
	 * @param objPortControl The port control.
	 * @param objService The access to the service.
	 * @param objAnalyzer Response analyzer.
	 */
	void open(BasePortControl objPortControl, BaseAccessToService objService, BasePrinterResponseAnalyzer objAnalyzer);

	/**
	 * <p>Set JposException generator.</p>
	 *
	 * @param objECG Exception creator.
	 */
	void setCreateExceptionClass(BaseUPOSExceptionCreator objECG);

	/**
	 * <p>Sends the data to the printer.</p>
	 *
	 * @param objData The output data.
	 * @throws JposException When the output fails.
	 */
	void outputToPrinter(OutputDataStruct objData) throws JposException;

	/**
	 * <p>Closes the output.</p>
	 */
	void close();

	/**
	 * <p>Releases the service.</p>
	 */
	void deleteService();

	/**
	 * <p>Sets whether waiting for printing is ignored.</p>
	 *
	 * @param bIgnore Ignore flag.
	 */
	void setIgnoreWaitForPrint(boolean bIgnore);

	/**
	 * <p>Sets whether clearing the buffer is supported.</p>
	 *
	 * @param bSupported Support of buffer clear.
	 */
	void setSupportedBufferClear(boolean bSupported);
}
