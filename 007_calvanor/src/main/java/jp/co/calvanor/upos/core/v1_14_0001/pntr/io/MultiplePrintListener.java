/*
 * Callback interface with one method for a finished print and one for a failed print.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrintErrorEvent;

public interface MultiplePrintListener {
	void completePrint(PrintCompleteEvent pce);
	void errorPrint(PrintErrorEvent ppe);
}
