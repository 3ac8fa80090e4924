/*
 * Subclasses T88IIService and stores the PrinterPreInitialization given to its constructor;
 * getFirmID tests for this type to choose its firmware ID.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init.preInit;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.T88IIService;

class T88IIInstance extends T88IIService{
	private final PrinterPreInitialization printerPreInitialization;
	T88IIInstance(PrinterPreInitialization printerPreInitialization){
		this.printerPreInitialization = printerPreInitialization;
	}
}
