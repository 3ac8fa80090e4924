/*
 * Setting IDs for receipt (16) and slip (17) column mode. J7200_Initialization and
 * J7K_PrinterPreInitialization answer them in getDeviceSetting before deferring to their parents.
 */
package jp.co.calvanor.upos.J7K.pntr.init;

public interface J7KInitializeConst{

	public final static int PTR_SET_ID_RECEIPT_COLUMUNMODE = 16;
	public final static int PTR_SET_ID_SLIP_COLUMUNMODE = 17;
}
