/*
 * Declares the operations that turn printer state errors, communication errors or raw code and
 * message values into a JposException; CommonUPOSExceptionCreator in this package implements all
 * five.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;

import jpos.JposException;

//---------------------------------------------------------------------------
// インターフェース：ＵＰＯＳ例外作成
//---------------------------------------------------------------------------
public interface BaseUPOSExceptionCreator
{
	public JposException	createJposException( PrinterStateException	orgException, boolean bAfterQueue );
	/**
	 * The station index lets an implementation apply a different mapping per station, as
	 * CommonUPOSExceptionCreator does for stations 5 to 9.
	 */
	public JposException	createJposException( PrinterStateException	orgException, int iStationIndex, boolean bAfterQueue );
	public JposException	createJposException( CommControlException	orgException );
	public JposException	createJposException( int iErrorCode, String strMessage, Exception orgException );
	public JposException	createJposException( int iErrorCode, int iErrorCodeExtended, String strMessage, Exception orgException );
}
