/*
 * Subclasses H5200Service and stores the PrinterPreInitialization given to its constructor;
 * getFirmID tests for this type to choose its firmware ID.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init.preInit;

import jp.co.calvanor.upos.pntr.H5200Service;

class H5200Instance extends H5200Service{
	private final PrinterPreInitialization printerPreInitialization;
	H5200Instance(PrinterPreInitialization printerPreInitialization){
		this.printerPreInitialization = printerPreInitialization;
	}
}
