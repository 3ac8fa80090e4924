/*
 * Turns the printer's ASB status word into property updates, events and exceptions, using bit
 * definitions from m_PrinterStateCapStruct that checkASB tests. analyzeASB is the event path: it
 * records the new cover, paper-feed and error state, notifies listeners only when a value changed,
 * forwards the word to the receipt state and stores it in m_iAsb. doCheckDetailsOfASB is the check
 * path: it updates the cover property, calls the receipt state, and then throws a
 * PrinterStateException for the highest-priority condition found.
 */
package jp.co.calvanor.upos.T88VII.pntr.state;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.CommonPrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * T88VII用のプリンタの状態管理を行うクラス
 */
public class T88VIIPrinterState
	extends CommonPrinterState
{
	//--------------------------------------------------------------------------------------------
	//
	// Status check
	//
	//--------------------------------------------------------------------------------------------
	/**
	 * ASBをチェックしエラーの場合例外をスローする
	 * @param iASB チェックするASBのコード
	 * @param iInkASB
	 * @throws PrinterStateException
	 */
	protected void doCheckDetailsOfASB(int iASB, int iInkASB)
		throws PrinterStateException
	{
		// Each value is the bit definition for one condition, and checkASB tests iASB against it
		// below.
		int iOffline			= m_PrinterStateCapStruct.getASB_Offline();
		int iCover				= m_PrinterStateCapStruct.getASB_Cover();
		int iPaperFeed			= m_PrinterStateCapStruct.getASB_PaperFeed();
		int iMechanicalError	= m_PrinterStateCapStruct.getASB_Mechanical();
		int iCutterError		= m_PrinterStateCapStruct.getASB_Autocutter();
		int iUnrecoverError		= m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAutoRecoverError	= m_PrinterStateCapStruct.getASB_Automatically();
		m_PrinterStateCapStruct.getASB_RecEnd();

		boolean bOffline			= checkASB(iASB, iOffline);
		boolean bCover				= checkASB(iASB, iCover);
		boolean bPaperFeed			= checkASB(iASB, iPaperFeed);
		boolean bMechanicalError	= checkASB(iASB, iMechanicalError);
		boolean bCutterError		= checkASB(iASB, iCutterError);
		boolean bUnrecoverError		= checkASB(iASB, iUnrecoverError);
		boolean bAutoRecoverError	= checkASB(iASB, iAutoRecoverError);
		// カバー状態をプロパティに反映する
		if (m_PrinterStatePropStruct != null)
		{
			// The cover property is set before any exception, so it reflects this ASB even when
			// the method throws.
			TraceWriter.println(
					"m_PrinterStatePropStruct@"
					+ Integer.toHexString(m_PrinterStatePropStruct.hashCode())
					+ " - in", 2);
			m_PrinterStatePropStruct.setCoverOpen(bCover);
			TraceWriter.println(
					"m_PrinterStatePropStruct@"
					+ Integer.toHexString(m_PrinterStatePropStruct.hashCode())
					+ " - out", 2);
		}
		// The receipt state is called before any of the throws below, so it sees the ASB even when
		// a general error is present.
		if (m_ReceiptState != null)
		{
			m_ReceiptState.checkDetailsOfASB(iASB);
		}
		// 回復不可能エラーの場合
		if (bUnrecoverError)
		{
			// Conditions are tested in a fixed order and the first match throws: unrecoverable
			// 5001, mechanical 5003, cutter 5002, cover 201, paper feed 0, auto-recoverable 5004,
			// offline 0. For example, an ASB with both the cover and cutter bits set throws the
			// cutter error 5002.
			throw new PrinterStateException(
					5001, "Unrecoverble error.");
		}
		// 機械的エラーの場合
		if (bMechanicalError)
		{
			throw new PrinterStateException(
					5003, "Mechanical error.");
		}
		// カッターエラーの場合
		if (bCutterError)
		{
			throw new PrinterStateException(
					5002, "Cutter error.");
		}
		// カバーオープンの場合
		if (bCover)
		{
			throw new PrinterStateException(
					201, "The cover is open.");
		}
		// 紙送り中の場合
		if (bPaperFeed)
		{
			throw new PrinterStateException(0, "Under paper feeding.");
		}
		// 自動回復可能エラーの場合
		if (bAutoRecoverError)
		{
			throw new PrinterStateException(
					5004,
					"Auto-recoverable error.");
		}
		if (bOffline)
		{
			throw new PrinterStateException(0, "The device is offline.");
		}
	}

	/**
	 * ASBを解析する<BR>
	 * ASB解析可能ならば、ASBを解析する<BR>
	 * @param  iASB						プリンターから送信されたASBステータス
	 */
	public synchronized void analyzeASB(int iASB)
	{
		// The method is synchronized, so ASBs are applied one at a time. The got-ASB flag is set
		// before any property is touched.
		m_bGotASB					= true;

		// ASBのビット定義を取得
		int iCover					= m_PrinterStateCapStruct.getASB_Cover();
		int iPaperFeed				= m_PrinterStateCapStruct.getASB_PaperFeed();
		int iMechanicalError		= m_PrinterStateCapStruct.getASB_Mechanical();
		int iCutterError			= m_PrinterStateCapStruct.getASB_Autocutter();
		int iUnrecoverError			= m_PrinterStateCapStruct.getASB_UnRecoverable();
		int iAutoRecoverError		= m_PrinterStateCapStruct.getASB_Automatically();

		// ステータスチェック開始
		boolean bCover				= checkASB(iASB, iCover);
		boolean bPaperFeed			= checkASB(iASB, iPaperFeed);
		boolean bMechanicalError	= checkASB(iASB, iMechanicalError);
		boolean bCutterError		= checkASB(iASB, iCutterError);
		boolean bUnrecoverError		= checkASB(iASB, iUnrecoverError);
		boolean bAutoRecoverError	= checkASB(iASB, iAutoRecoverError);

		// 前回の状態を取得
		boolean bLastCover			= m_PrinterStatePropStruct.getCoverOpen();
		int		iLastError			= m_PrinterStatePropStruct.getErrorState();

		// カバー・紙送り状態
		TraceWriter.println(
				"m_PrinterStatePropStruct@"
				+ Integer.toHexString(m_PrinterStatePropStruct.hashCode())
				+ " - in", 2);
		// Paper feed is stored, but unlike cover it raises no event in this method.
		m_PrinterStatePropStruct.setCoverOpen(bCover);
		m_PrinterStatePropStruct.setPaperFeed(bPaperFeed);
		TraceWriter.println(
				"m_PrinterStatePropStruct@"
				+ Integer.toHexString(m_PrinterStatePropStruct.hashCode())
				+ " - out", 2);
		
			//エラー状態
		int iError = 0;

		//回復不可能エラーの場合
		if (bUnrecoverError)
		{
			// Only one error code is kept, in the priority unrecoverable, mechanical, cutter,
			// auto-recoverable. Cover, paper feed and offline do not set it, so 0 means none of
			// these four bits is set.
			iError = 5001;
		}
		//機械的エラーの場合
		else if (bMechanicalError)
		{
			iError = 5003;
		}
		//カッターエラーの場合
		else if (bCutterError)
		{
			iError = 5002;
		}
		//自動回復可能エラーの場合
		else if(bAutoRecoverError == true)
		{
			iError = 5004;
		}
		
		try
		{
			TraceWriter.println(
					"m_PrinterStatePropStruct@"
					+ Integer.toHexString(m_PrinterStatePropStruct.hashCode())
					+ " - in", 2);
			// When setErrorState throws IllegalParameterException, the catch writes the matching
			// "out" trace so in/out lines stay paired. The method then goes on, and the new iError
			// is still compared below.
			m_PrinterStatePropStruct.setErrorState(iError);
			TraceWriter.println(
					"m_PrinterStatePropStruct@"
					+ Integer.toHexString(m_PrinterStatePropStruct.hashCode())
					+ " - out", 2);
		}
		catch(IllegalParameterException e)
		{
			TraceWriter.println(
					"m_PrinterStatePropStruct@"
					+ Integer.toHexString(m_PrinterStatePropStruct.hashCode())
					+ " - out", 2);
		}
		
		// 状態が変化した場合、イベントを通知
		if (bCover != bLastCover)
		{
			notifyCoverState(null);
		}
		// Events fire only on change. For example, a last error of 5002 with no error bits now
		// gives iError 0, so notifyErrorState(0, null) is sent; sending the same ASB again then
		// sends nothing.
		if (iError != iLastError)
		{
			notifyErrorState(iError, null);
		}

		if (m_ReceiptState != null)
		{
			// The receipt state gets the ASB only after the common state has been updated and its
			// events sent.
			m_ReceiptState.analyzeASB(iASB);
		}

		// Postcondition
		m_iAsb = iASB;
		// The raw word is kept in m_iAsb, and updatePropStruct runs as the final step after all
		// notifications.
		updatePropStruct();
	}

}
