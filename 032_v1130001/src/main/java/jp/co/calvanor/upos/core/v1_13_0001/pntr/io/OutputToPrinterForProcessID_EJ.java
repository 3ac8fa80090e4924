/*
 * Sends output to a printer with electronic-journal support and blocks the caller until a response
 * carrying the output's ID reports it printed, an error is noted for that ID, or a timeout passes.
 * The response analyzer passed to open is registered so that it calls notifyID with printed IDs
 * and notifyStateResponse with status. Both callbacks update the shared printed, error and
 * power-on ID counters under m_objLockPrinted and wake the thread in waitEndOfPrint. getError
 * converts a failed wait into an exception, and close detaches from the analyzer before closing
 * the base.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinterForID_EJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.CommonOutputToPrinterAndEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * ステータス通知(ProcessID)を判定してOutputIDの完了を待つ、出力クラスです。<br>
 */
public class OutputToPrinterForProcessID_EJ extends CommonOutputToPrinterAndEJ 
							  implements BaseOutputToPrinterForID_EJ , BaseOutputResponse {

	protected BaseOutputResponse	m_OutputResponse				= null;	// 出力結果リスナ
	/**
	 * Non-null only while a thread waits in waitEndOfPrint; notifyStateResponse uses it to choose
	 * which stations to check and returns early when it is null.
	 */
	protected int[] m_aiCheckErrorStationIndex = null;

	/**
	 * While true, the ID-and-timeout overload of waitEndOfPrint returns true immediately instead
	 * of blocking.
	 */
	boolean m_bAsyncOutput = false;			// 非同期出力か否か判定する

	public BaseOutputResponse getOutputResponse(){
		return m_OutputResponse;
	}

	public void open(BasePortControl pc, BaseAccessToService ats, BasePrinterResponseAnalyzer pra) {
		super.open(pc, ats);
		// Any non-null pra replaces the analyzer currently held, even one set by an earlier open;
		// the replaced analyzer is not told to drop this object.
		if(pra != null){
			m_ResponseAnalyzer = pra;
			m_ResponseAnalyzer.setOutputResponse(this);		// レスポンスアナライザに、このクラスを登録
		}
	}


	/********************************************************************************************/


	/**
	 * クローズ
	 *
	 */
	public void close() {
		// Detaching first means the analyzer stops calling back into this object before the base
		// resources are closed.
		if( m_ResponseAnalyzer != null ) {
			m_ResponseAnalyzer.setOutputResponse(null);
			m_ResponseAnalyzer = null;
		}
		super.close();
	}
	
	/**
	 * 非同期出力
	 * @param ODS 出力データ構造体
	 * @throws JposException
	 */
	public synchronized void asyncOutputToPrinter(OutputDataStruct ODS) throws JposException {
		// Synchronized with outputToPrinter, so the mode flag cannot be switched by a concurrent
		// output call during this one.
		m_bAsyncOutput = true;
		super.outputToPrinter(ODS);
	}

	/**
	 * 同期出力
	 * @param ODS 出力データ構造体
	 * @throws JposException
	 */
	public synchronized void outputToPrinter(OutputDataStruct ODS) throws JposException {
		m_bAsyncOutput = false;
		super.outputToPrinter(ODS);
	}

	/**
	 * 出力状況を受け取るインターフェースをセットする<br>
	 * <br>
	 * @param OR 出力状況を受け取るインターフェース
	 */
	public void setOutputResponse(BaseOutputResponse OR){
		m_OutputResponse = OR;
	}
	/**
	 * OutputIDを埋め込んだステータス応答要求コマンドを生成する<br>
	 * <br>
	 * @param iID OutputID
	 * @return ステータス応答を要求するコマンド
	 */
	protected byte[] getResponseCommand(int iID){
		// The last four bytes start as spaces and are filled with the ID digits below.
		byte[] cmd = { (byte)0x1D, (byte)0x28, (byte)0x48, (byte)0x06, (byte)0x00,
						(byte)'0',(byte)'0',(byte)' ',(byte)' ',(byte)' ',(byte)' '};

		// IDを93進数の4桁に分解し、' 'からのオフセットとして格納する
		int a4 = iID % 93;
		// Divisors 93, 8649 and 804357 are 93 to the first, second and third powers, giving four
		// base-93 digits with a1 the most significant. IDs of 74805201 or more wrap because a1 is
		// also reduced mod 93.
		int a3 = iID / 93 % 93;
		int a2 = iID / 8649 % 93;
		int a1 = iID / 804357 % 93;
		// Example: iID 200 gives a4 14, a3 2, a2 0, a1 0, so bytes 7 to 10 are space plus 0, 0, 2
		// and 14. No digit exceeds 92, so each byte stays at 124 or below.
		cmd[10] += a4;
		cmd[9] += a3;
		cmd[8] += a2;
		cmd[7] += a1;

		return cmd;
	}

    /********************************************************************************************/

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_13_0001.pntr.io.BaseOutputToPrinterForID_EJ#waitPrinted(int[], int, long)
	 */
	public boolean waitPrinted(int[] iStationIndex, int currentID, long lTimeoutMilli) {
		return waitEndOfPrint(iStationIndex, currentID, lTimeoutMilli);		// 指定ステーションに対して、 指定IDの印字を完了されるのを待つ
	}
	
	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_13_0001.pntr.io.BaseOutputToPrinterForID_EJ#getError(int[])
	 */
	public JposException getError(int[] iStationIndex) {
		JposException jex = null;																// 例外
		// サポートチェックの例外
		try {
			// A station error found here takes priority over the power-on and timeout cases below.
			checkError(iStationIndex);		// サポートチェック エラーが起きていればその例外がjexに入る。サポートされていなければ何もしない。
		} catch(JposException ex) {
			recoverError(ex);
			jex = ex;
		}
		if(jex == null) {
			// A power-on recorded at the current transmit ID gives the code-5009 exception;
			// otherwise the wait is reported as having run out of time.
			if( m_iLastPowerONID == m_iTransmitID ) {
				jex = m_UPOSExceptionCreator.createJposException( 111 , 5009 ,"", null );
			} else {
			// TimeOut例外
				jex = m_UPOSExceptionCreator.createJposException(
				111 ,1007 ,"It could not complete output within the specified period." ,null );
			}
		}

		return jex;																				// エラー、電源ON、またはTimeout状態情報を返す
	}

    /********************************************************************************************/

	/**
	 * 指定IDのステーションに対して、 指定IDの印字を完了されるのを待つ<br>
	 *
	 * @param iID              印字完了を待つID
	 * @param lTimeoutMilli    すべてを含めた印字完了を待つミリ秒
	 * return true：完了通知を受け取った、または非同期出力 false：タイムアウトまたはエラーで印字完了通知待ちを抜けた
	 */
	protected boolean waitEndOfPrint(int iID, long lTimeoutMilli) {

		// Asynchronous output skips the wait entirely.
		if(m_bAsyncOutput == true) return true;

		return waitEndOfPrint(m_aiStationIndex, iID, lTimeoutMilli);		// ステーションに対して、 指定IDの印字を完了されるのを待つ
	}

    /**
     * 指定IDのステーションに対して、 指定IDの印字を完了されるのを待つ<br>
     *
     * @param iID              印字完了を待つID
     * @param lTimeoutMilli    すべてを含めた印字完了を待つミリ秒
     * return true：完了通知を受け取った false：タイムアウトまたはエラーで印字完了通知待ちを抜けた
     */
    protected boolean waitEndOfPrint(int[] iStationIndex, int iID, long lTimeoutMilli) {

        long lRemainingTimeoutMilli = lTimeoutMilli;      // ミリ秒の残りを保存
        // Elapsed time is measured from this tick after each wake, so the total wait stays near
        // lTimeoutMilli however often the thread wakes.
        long lStrTick = System.currentTimeMillis();       // ミリ秒の開始間隔を保存

		// 指定IDが印刷完了しているか否かを条件とした、wait/notify処理
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in" , 2 );
    	// Lock order here matches notifyStateResponse, which takes this lock first and
    	// m_objLockTransmitted second.
    	synchronized( m_objLockPrinted ) {

    		// Lets notifyStateResponse, which gets the lock while wait() releases it, run a
    		// station check for this waiter.
    		m_aiCheckErrorStationIndex = iStationIndex;	// エラーを判定するステーションを保存

    		// Stops as soon as either the printed ID or the error ID is at least iID. Example:
    		// waiting for ID 8 when notifyID reports 9 also ends the loop, since 9 is not below 8.
    		while( (m_iLastPrintedID < iID) && (m_iLastErrorID < iID) ) {	// 印字完了済みのIDが、抜けるまで待つIDより、大きくなるまで
    			try{
    				// A non-positive timeout skips the wait, and the remaining-time check just
    				// below then breaks out on the first pass.
    				if( lRemainingTimeoutMilli > 0 ){
    					TraceWriter.println( "m_objLockPrinted_W@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out" , 2 );
    					// The one-second cap bounds how late a timeout is noticed when no notify
    					// arrives.
    					m_objLockPrinted.wait( 1000 );	// 1秒ごとに起きて残り時間を確認する
    					TraceWriter.println( "m_objLockPrinted_W@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in"  , 2 );
    				}
    			} catch( InterruptedException iEx ) {
    				// Interrupts are traced and otherwise ignored; the deadline check below still
    				// governs the exit.
    				TraceWriter.println("m_objLockPrinted_W1@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in" , 2 );
    			}

    			lRemainingTimeoutMilli = ( lTimeoutMilli - (System.currentTimeMillis() - lStrTick));	// 差し引いた残り時間を取得
    			
    			if( lRemainingTimeoutMilli <= 0 ) {
    				break;
    			}
    		}
    		// Reset before releasing the lock so later status callbacks skip the per-station
    		// check.
    		m_aiCheckErrorStationIndex = null;															// errorを判定するステーションを破棄

    		// An error ID reaching iID without the printed ID also ends the loop, but it gives
    		// false here.
    		if(m_iLastPrintedID >= iID) {	// 印字完了済みのIDが、抜けるIDより、大きければ
    			TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out" , 2 );
    			return true;		// notifyによる欲しい値ゲット   
    		} else {
    			TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out" , 2 );
    			return false;			// timeoutか、errorか
    		}
    	}
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_13_0001.pntr.io.BaseOutputResponse#notifyID(int)
	 */
	public void notifyID(int iID) {

		TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in" , 2 );
    	synchronized( m_objLockPrinted ) {

    		// The value is stored as given, and notify wakes a single waiter, which re-tests the
    		// loop condition against its own target.
    		m_iLastPrintedID = iID;						// 印刷されたIDを保存
    		m_objLockPrinted.notify();					// 印刷完了を知らせる
    	}

		// outputresponseに印字完了を通知する
		if(m_OutputResponse != null){
			m_OutputResponse.notifyID(iID);
		}

		TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out" , 2 );

	}

	/**
	 * エラーを通知する<br>
	 * <br>
	 * BasePrinterResponseAnalizerから呼び出し
	 * @param iErrorStatus ESC/POSコマンドによって通知されたエラーステータス
	 */
	public void notifyStateResponse(int iErrorStatus){       // エラー(状態)を通知する BasePrinterResponseAnalizerから呼び出し
		TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in" , 2 );
    	synchronized( m_objLockPrinted ) {

            TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode()) + " - in" , 2 );
    		synchronized(m_objLockTransmitted) {
    		    // Both later tests use this snapshot, so an update made in the first branch does
    		    // not affect the second test.
    		    int iLastErrorID = this.m_iLastErrorID;	// 呼び出し時点のエラー通知済みIDを保存

    		    // プリンタの電源ON
				if( iErrorStatus == 1 ) {
					m_iLastErrorID = m_iTransmitID;
					m_iLastPowerONID = m_iTransmitID;
			    	m_objLockTransmitted.notify();		// 現在のwaitを解除(プリンタの電源ON時)
			    	m_objLockPrinted.notify();			// 現在のwaitを解除(エラーが発生したIDを印字完了にするために解除)

					TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out" , 2 );
					TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode()) + " - out"  , 2 );
					return;
				}

			    // 処理を行う
			    if(iLastErrorID < m_iLastTransmitID ) {	// 前回エラー通知IDが前回送信IDより小さければ、エラーチェックが必要

					try {
						if(m_aiStationIndex != null){	// 送信報告可能な送信ステーション番号があれば
							// 非同期エラーチェック(m_aiStationIndex指定に対応する非同期エラーを検出)
							checkError(m_aiStationIndex);		// エラーチェック
						}
			        } catch( JposException ex ) {
				       	// サポートチェック に引っかかった場合
						m_iLastErrorID = m_iLastTransmitID;			// エラー通知済みのIDに前回送信IDを保存
				        // Wakes a thread waiting on the transmit lock after the error ID advances.
				        m_objLockTransmitted.notify();
						recoverError(ex);	// エラー復帰可能なら復帰させる
					}
			    }

				// No thread is waiting, so no station set has been given and the check below is
				// skipped.
				if(m_aiCheckErrorStationIndex == null){		// エラーを判定するステーションがない場合 印字ステータス判定待ち 
					TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2 );
					TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode()) + " - out"  , 2 );
			    	return;
				}

				// メインの処理
				if( iLastErrorID < m_iTransmitID ) {		// 前回エラー通知IDが送信IDより小さければ、エラーチェックが必要
					try {
						checkError(m_aiCheckErrorStationIndex);		// エラーチェック

					} catch( JposException ex ) {
						// Raising the error ID to the transmit ID satisfies the loop condition of
						// a waiter for that ID, and the notify below wakes it.
						if( m_iLastErrorID < m_iTransmitID ){			// エラー通知済みIDが現在の送信IDより小さければ、進める
				        	   m_iLastErrorID = m_iTransmitID;
						}
						m_objLockPrinted.notify();		// 印字完了待ちを解除
					       	// サポートチェック に引っかかった場合
						recoverError(ex);	// エラー復帰可能なら復帰させる
					}
				}
            }
            TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode()) + " - out"  , 2 );
    	}
    	TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out" , 2 );
	}
}
