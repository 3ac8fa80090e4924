/*
 * Contract for a component that takes journal output structures for the printer, is given the EJ
 * service and transaction queue, and receives a confirm-state object.
 */
package jp.co.calvanor.upos.ej;

import jp.co.calvanor.upos.ej.io.TransactionDataQueue;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState;

import jpos.JposException;

public interface LogDataPrinter
{
	void ejOutputToPrinter(OutputDataStruct value) throws JposException;

	void setEJRelatedInstances(AccessToEJService aesService,
											TransactionDataQueue tdqQueue);

	void setConfirmState(BaseConfirmState confirmState);
}
