package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.pos.comm.BasePortControl;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;

/**
 * End of print is detected through the fixed GS r 1 response. Any reply counts as completion of
 * everything transmitted so far.
 */
public class OutputToPrinterForGSR_EJ
	extends CommonOutputToPrinterAndEJ
	implements BaseOutputResponse {
        
    /**
    * <B>概要 :</B><BR>
    * インターフェースポートを開き、使用準備を行う。<BR>
    * <BR>
    * <B>説明 :</B><BR>
    * 指定のインターフェースポートを開いて使用準備を行う。<BR>
    * 出力用のスレッドを起動する。<BR>
    * <BR>
    * <B>備考 :</B><BR>
    * 　<BR>
    *
    * @param objPortControl 出力に使用するインターフェースポート制御オブジェクト。
    *
    */ 
    public void open( BasePortControl objPortControl,
					  BaseAccessToService objAccess,
					  BasePrinterResponseAnalyzer objResponseAnalyzer ){
       
        super.open( objPortControl,objAccess );
        
        // With a null analyzer, no response callbacks are registered for this object.
        if( objResponseAnalyzer != null ){
            m_ResponseAnalyzer = objResponseAnalyzer;
            m_ResponseAnalyzer.setOutputResponse( this );
        }

        return;
    }

    /**
    * <B>概要 :</B><BR>
    * インターフェースポートを閉じ、使用を終了する。<BR>
    * <BR>
    * <B>説明 :</B><BR>
    * 指定のインターフェースポートを閉じて使用を終了する。<BR>
    * 出力用スレッドの終了を待ってから処理を行う。<BR>
    * <BR>
    * <B>備考 :</B><BR>
    * 　<BR>
    */
    public void close(){
        
        // The analyzer is unregistered before the port is closed, so it stops calling back into
        // this object during shutdown.
        if( m_ResponseAnalyzer != null ){
            m_ResponseAnalyzer.setOutputResponse( null );
            m_ResponseAnalyzer   = null;
        }

        super.close();

        return;
    }

    /**
    * <B>概要 :</B><BR>
    * レスポンス発行用のコマンドを取得する。<BR>
    * <BR>
    * <B>説明 :</B><BR>
    * GS(0x1d,'r',1)をコマンドとしてそのまま出力する。<BR>
    * <BR>
    * <B>備考 :</B><BR>
    * 　<BR>
    *
    * @param iTransmitID 送出バッファと1対1に対応する仮想的なID。
    *
    * @return レスポンスを発生するコマンド列を返す。
    *
    */ 
    protected byte[] getResponseCommand( int iTransmitID) {
        
        // iTransmitID is not encoded, so the reply cannot tell which buffer finished.
        return new byte[] {0x1d, 'r', 0x01};
    }

    /**
    * <B>概要 :</B><BR>
    * バッファのデータが処理されるまで待機する。<BR>
    * <BR>
    * <B>説明 :</B><BR>
    * 送出バッファのデータが処理されるまで指定の時間だけ待機する。<BR>
    * (ライト担当スレッドが指定のIDを発行しない間は待機する。)<BR>
    * <BR>
    * <B>備考 :</B><BR>
    * 　<BR>
    *
    * @param iTransmitID 送出バッファと1対1に対応する仮想的なID。
    * @param lTimeout 最大待機時間。
    *
    * @return true: 終了 false: タイムアウト
    *
    */ 
	 protected boolean waitEndOfPrint( int iTransmitID, long lTimeout ){
		  long lSleepTime = lTimeout;
		  long lStartTime = System.currentTimeMillis();

		  // A timeout of 0 or less returns at once without waiting.
		  synchronized( m_objLockPrinted ){
				// The loop ends when the ID is printed, an error covers it, or time runs out. An
				// interrupt only recomputes the remaining time.
				while( (lSleepTime > 0)&&(m_iLastPrintedID < iTransmitID)&&
					   (m_iLastErrorID < iTransmitID)){
					     try{
							  m_objLockPrinted.wait( lSleepTime );
						 }
						 catch(InterruptedException e){
							  ;
						 }
					     // Remaining time, e.g. timeout 5000 with 1200 ms elapsed gives a next
					     // wait of 3800.
					     lSleepTime = lTimeout-(System.currentTimeMillis() - lStartTime);
					     if( lSleepTime <= 0 ){
							  break;
					     }
					 }

				// False covers both a timeout and a wait released by an error.
				if(m_iLastPrintedID >= iTransmitID){
					 return true;
				}
				else{
					 return false;
				}
		  }
	 }

	/**
	 * <B>概要 :</B><BR>
	 * プリンターからのEnableコードを受信したときの処理を行う。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * バッファ送信担当スレッドに対してwaitEndOfPrintsでwaitしている待ち受け条件が<BR>
	 * 満たされた旨の通知を行う。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 *
	 * @param iID 処理番号
	 *
	 */
	 public void notifyID(int iID){
		  synchronized(m_objLockPrinted){
				// Marks everything transmitted so far as printed; iID is not used.
				m_iLastPrintedID = m_iLastTransmitID;
				m_objLockPrinted.notify();
		  }
	 }

	 /**
	  * <B>概要 :</B><BR>
	  * プリンターのエラーコードを受信したときの処理を行う。<BR>
	  * <BR>
	  * <B>説明 :</B><BR>
	  * waitEndOfPrintsでエラーチェックを行い、JposExceptionが出力された場合は、<BR>
	  * バッファ送信担当スレッドに対してwaitEndOfPrintsで待機してる待ち受け条件が<BR>
	  * 満たされた旨の通知を行う。<BR>
	  * <BR>
	  * <B>備考 :</B><BR>
	  * 　<BR>
	  *
	  * @param iStateType レスポンスで通知された状態の情報
	  *
	  */
	  public void notifyStateResponse(int iStateType){
		   synchronized(m_objLockPrinted){
				// Lock order is printed, then transmitted. Any other code taking both must follow
				// it.
				synchronized(m_objLockTransmitted){
					 //電源ON通知
					 if(iStateType == 1){
						  m_iLastErrorID = m_iLastTransmitID;
						  m_iLastPowerONID = m_iLastTransmitID;
						  m_objLockTransmitted.notify();
						  m_objLockPrinted.notify();
						  return;
					 }
					 // Otherwise, an error on the current stations cancels everything transmitted
					 // so far.
					 try{
						  if( m_aiStationIndex != null ){
								checkError(m_aiStationIndex);
						  }
					 }
					 catch(JposException e){


						  m_iLastErrorID = m_iLastTransmitID;
						  m_objLockTransmitted.notify();
						  m_objLockPrinted.notify();
					 }
					 return;
				}
		   }
	  }
}
