/*
 * Subclasses U950Service and stores the PrinterPreInitialization given to its constructor;
 * getFirmID tests for this type to choose its firmware ID.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init.preInit;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.U950Service;

class U950Instance extends U950Service{
	private final PrinterPreInitialization printerPreInitialization;
	U950Instance(PrinterPreInitialization printerPreInitialization){
		this.printerPreInitialization = printerPreInitialization;
	}
}
