/*
 * Callback contract for continuous printing: print completion and print error notifications.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrintCompleteEvent;

/**
 * 連続印刷
 *
 */
public interface MultiplePrintListener {
	void completePrint(PrintCompleteEvent pce);
	void errorPrint(PrintErrorEvent e);
}
