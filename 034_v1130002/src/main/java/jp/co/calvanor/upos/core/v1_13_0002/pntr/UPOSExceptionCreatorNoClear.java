/*
 * Changes the exception rule only when a clear is requested. Without a clear, the base creator
 * decides. With one, codes 2002 and 5001 to 5003 still go to the base creator, and any other code
 * becomes a code 111 exception with extended code 1007 and a timeout message, keeping the state
 * exception as its cause.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonUPOSExceptionCreator;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;

import jpos.JposException;

/**
 * uposex(ext)作成ルールを変更する。
 * クリア要求時、デバイスエラー等以外はタイムアウトのエクセプションを作成する。
 */
public class UPOSExceptionCreatorNoClear extends CommonUPOSExceptionCreator
{
	/**
	 * エクセプション作成
	 * @param objPrinterStateException　プリンタステートエクセプション
	 * @param bClear 要求停止
	 * @return JposException 作成したuposex
	 */
	public JposException createJposException(PrinterStateException objPrinterStateException, boolean bClear)
	{
		JposException objJposException;
		
		if(!bClear){
			objJposException = super.createJposException(objPrinterStateException, bClear);
			return objJposException;
		}
		
		switch(objPrinterStateException.getErrorCode()){
		case 2002:
		case 5001:
		case 5002:
		case 5003:
			objJposException = super.createJposException(objPrinterStateException, bClear);
			break;
		default:
			// For example, a clear request with error code 3000 falls through to here.
			objJposException = createJposException(
					111,
					1007,
					"It could not complete output within the specified period.",
					objPrinterStateException);
			break;
		}
		
		return objJposException;
	}	
}
