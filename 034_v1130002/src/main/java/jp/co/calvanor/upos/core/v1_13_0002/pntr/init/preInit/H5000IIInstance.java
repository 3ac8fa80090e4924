/*
 * Subclasses H5000IIService and stores the PrinterPreInitialization given to its constructor;
 * getFirmID tests for this type to choose its firmware ID.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init.preInit;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.H5000IIService;

class H5000IIInstance extends H5000IIService{
	private final PrinterPreInitialization printerPreInitialization;
	H5000IIInstance(PrinterPreInitialization printerPreInitialization){
		this.printerPreInitialization = printerPreInitialization;
	}
}
