/*
 * Subclasses U210Service and stores the PrinterPreInitialization given to its constructor;
 * getFirmID tests for this type to choose its firmware ID.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init.preInit;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.U210Service;

class U210Instance extends U210Service{
	private final PrinterPreInitialization printerPreInitialization;
	U210Instance(PrinterPreInitialization printerPreInitialization){
		this.printerPreInitialization = printerPreInitialization;
	}
}
