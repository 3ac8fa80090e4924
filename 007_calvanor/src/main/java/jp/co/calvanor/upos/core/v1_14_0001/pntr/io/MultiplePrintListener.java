package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

/**
 * One callback receives a completion event, the other an error event.
 */
public interface MultiplePrintListener {
	void completePrint(PrintCompleteEvent pce);
	void errorPrint(PrintErrorEvent ppe);
}
