package jp.co.calvanor.upos.core.v1_14_0001.ej;

import jp.co.calvanor.upos.core.v1_14_0001.ej.io.TransactionDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseConfirmState;

import jpos.JposException;

/**
 * Printer side of journal output. ejOutputToPrinter takes one OutputDataStruct and reports failure
 * as a JposException. The setters hand in the EJ service access, the transaction queue and the
 * state confirmation object.
 */
public interface LogDataPrinter {
	
	/**
	 * Outputs the received data to the printer.
	 * <p>
	 * @param outputData received output data
	 * @exception JposException printing failed
	 */
	public void ejOutputToPrinter(OutputDataStruct outputData) throws JposException;
	
	/**
	 * Sets the EJ related instances.
	 * <p>
	 * @param application Access to the EJ service
	 * @param transactiondataqueue Transaction data queue
	 */
	public void setEJRelatedInstances(AccessToEJService application, TransactionDataQueue transactiondataqueue);

	/**
	 * Sets the state confirmation object.
	 * <p>
	 * @param confirmstate State confirmation object
	 */
	public void setConfirmState(BaseConfirmState confirmstate);

}
