/*
 * Builds JposExceptions from printer state errors. Errors raised before queue processing go
 * straight to the base creator. After queue processing, codes 2002, 5001, 5002 and 5003 are passed
 * on unchanged. Any other code is reported with codes 111 and 1007, a timeout message, and the
 * original as its cause.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;

import jpos.JposException;

/**
 * <p>例外生成クラス.</p>
 * <p>キュー処理後のエラーは、特定のエラー以外をタイムアウトとして返す.</p>
 */
public class UPOSExceptionCreatorNoClear extends CommonUPOSExceptionCreator{

	/**
	 * @param orgException 元のエラー
	 * @param bAfterQueue boolean
	 * @return JposException JposException
	 */
	@Override
	public JposException createJposException(PrinterStateException orgException,
			boolean bAfterQueue) {
		if (bAfterQueue == false){
			return super.createJposException(orgException, bAfterQueue);
		}
		switch (orgException.getErrorCode()) {
		//以下のエラーはそのまま返す
        case 2002:
        case 5001:
        case 5002:
        case 5003:
        	return super.createJposException(orgException, bAfterQueue);
		//それ以外はタイムアウトとして返す
        default:
        	// For example, an error with code 3001 raised after queue processing ends up here.
        	return createJposException(111, 1007,
        			"It could not complete output within the specified period.", orgException);
        }
	}
}
