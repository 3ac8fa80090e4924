/*
 * Sends print data through the base output class and follows each job by a process ID that the
 * printer echoes back. getResponseCommand builds the command that carries the ID. notifyID records
 * the returned ID and wakes a thread blocked in waitEndOfPrint. notifyStateResponse marks
 * transmitted IDs as failed, either on status type 1 or when checkError throws, so that waiters
 * stop. m_objLockPrinted guards the printed and error IDs and the waiter's station index, and
 * notifyStateResponse nests m_objLockTransmitted inside it. Asynchronous output makes the
 * two-argument waitEndOfPrint return at once.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class OutputToPrinterForProcessID extends CommonOutputToPrinter
        implements BaseOutputToPrinterForID, BaseOutputResponse {
    /**
     * Set by setOutputResponse and returned by getOutputResponse; notifyID forwards every
     * completed ID to it after releasing m_objLockPrinted.
     */
    protected BaseOutputResponse m_OutputResponse                = null;                       //レスポンス制御クラス
    /**
     * Non-null only while a thread runs the wait loop in waitEndOfPrint; because wait() releases
     * m_objLockPrinted, notifyStateResponse can read it then and run checkError on these stations
     * for the waiter.
     */
    protected int[] m_aiCheckErrorStationIndex        = null; //エラーチェック時に使うステーションインデックス
    /**
     * Written by both output methods just before delegating; both are synchronized on this object,
     * so the flag reflects the latest output call when waitEndOfPrint(int, long) reads it.
     */
    boolean m_bAsyncOutput                       = false;//印刷の同期/非同期
    
    /**
     * 応答制御クラスの取得。( 例：ASB )
     */
    @Override
    public BaseOutputResponse getOutputResponse(){return m_OutputResponse;}

    /**
     *
     * @param port ポート制御クラス
     * @param service サービスアクセスクラス
     * @param responseAnalyzer 応答判定クラス
     */
    @Override
    public void open(BasePortControl port, BaseAccessToService service, BasePrinterResponseAnalyzer responseAnalyzer) {
        // The base class opens first, then an analyzer is attached only if none is held yet, so a
        // second open keeps the earlier analyzer.
        super.open(port, service);

        //応答判定クラスの初期化
        if( m_ResponseAnalyzer == null && responseAnalyzer != null ){
            m_ResponseAnalyzer = responseAnalyzer;
            // Registering this object lets the analyzer deliver its notifyID and
            // notifyStateResponse calls here.
            m_ResponseAnalyzer.setOutputResponse( this );
        }
    }

    /**
     * close()メソッドのオーバーライド
     */
    @Override
    public void close(){
        if( m_ResponseAnalyzer != null ){
            // Unregistered before the base close so the analyzer no longer calls back into this
            // object.
            m_ResponseAnalyzer.setOutputResponse( null );
            m_ResponseAnalyzer = null;
        }
        super.close();
    }

    /**
     *
     * @param data
     * @throws JposException
     */
    @Override
    public synchronized void asyncOutputToPrinter( OutputDataStruct data )throws JposException{
        m_bAsyncOutput = true;
        // Calls the base output directly; calling this class's outputToPrinter would reset the
        // flag to false.
        super.outputToPrinter( data );
    }

    /**
     *
     * @param data
     * @throws JposException
     */
    @Override
    public synchronized void outputToPrinter(OutputDataStruct data) throws JposException {
        //同期印刷。
        m_bAsyncOutput = false;
        super.outputToPrinter( data );
    }

    /**
     *
     * 応答の制御をするクラスを設定する。( 例：ASB )
     * @param outputResponse 応答制御クラス
     */
    @Override
    public void setOutputResponse(BaseOutputResponse outputResponse) {
        m_OutputResponse = outputResponse;
    }
    
    /**
     * プロセスIDを応答させるコマンドを取得する
     * @param ID プロセスID
     * @return  プロセスIDを応答させるコマンド
     */
    /** PRQA S 4210,3242 1 */       //  NOPMD byte[]を返す実装となっている。
    @Override
    protected byte[] getResponseCommand( int ID ){
        //ID要求コマンド
        byte[] abyRet =  { 0x1d,0x28,0x48,0x6,0x0,0x30,0x30,0x20,0x20,0x20,0x20};

        //プロセスIDを93進数の4桁に分解し、各桁を0x20に加算する
        int i1 = ID % 0x5d;//93
        // Splits the ID into base-93 digits, least significant first; for ID 1000 this gives i1 =
        // 70, i2 = 10, i3 = 0, i4 = 0.
        int i2 = (ID / 0x5d) % 0x5d;
        int i3 = (ID / (0x5d * 0x5d)) % 0x5d;
        int i4 = (ID / (0x5d * 0x5d * 0x5d)) % 0x5d;
        // Each digit from 0 to 92 is added to a 0x20 byte, so every byte stays within 0x20 to
        // 0x7C; for ID 1000, bytes 7 to 10 become 0x20, 0x20, 0x2A, 0x66. The top digit is taken
        // modulo 93, so IDs of 74,805,201 (93^4) and above wrap around.
        abyRet[10] = (byte)(abyRet[10] + i1);
        abyRet[9] = (byte)(abyRet[9] + i2);
        abyRet[8] = (byte)(abyRet[8] + i3);
        abyRet[7] = (byte)(abyRet[7] + i4);

        return abyRet;
    }
    
     /**
     * プロセスIDで印刷終了を待つ処理を実行する。
     *
     * @param aiStationIndex エラーチェックに使うステーションインデックス
     * @param iProcessID 印刷待ち対象のプロセスID。
     * @param lTimeout 印刷完了待ちのタイムアウト時間
     *
     * @return  true:タイムアウト時間よりも早く印刷完了 false:印刷完了待ちタイムアウトを経過
     *
     */
     @Override
     public boolean waitPrinted(int[]aiStationIndex,int iProcessID, long lTimeout){
        // Goes straight to the three-argument wait, so it blocks even after asyncOutputToPrinter,
        // unlike waitEndOfPrint(int, long).
        return waitEndOfPrint(aiStationIndex,iProcessID,lTimeout);    //プロセスIDの印刷終了待ち
        
     }

    /**
     * 箇所ごとに取得した印刷時のエラーを取得する。
     *
     * @param aiStationIndex 箇所を識別する為に使用するステーションインデックスの配列
     * @return エラー情報。エラーが検出されない場合は電源OFFまたはタイムアウトのエラーを返す
     */
    @Override
    public JposException getError(int[]aiStationIndex){

        JposException ex = null;
        try {
            // A thrown exception goes through recoverError and is returned unchanged.
            checkError( aiStationIndex );
        }
        catch( JposException eTmp ){
            recoverError( eTmp );
            ex = eTmp;
        }
        //エラーが検出されなかった場合
        if( ex == null ){
            // The two IDs match after a type-1 state notification with no newer transmission,
            // which selects the power-off error named in the Javadoc; otherwise the timeout error
            // is built.
            if( m_iLastPowerONID == m_iTransmitID ){
                ex = m_UPOSExceptionCreator.createJposException(
                        111, 5009, "", null );
            }else{
                ex = m_UPOSExceptionCreator.createJposException(
                        111, 1007, "It could not complete output within the specified period.", null );
            }
        }
        return ex;
    }
    
    /**
     * プロセスIDで印刷終了を待つ処理を実行する。
     *
     * @param iProcessID 印刷待ち対象のプロセスID。
     * @param ilTimeout 印刷完了待ちのタイムアウト時間
     *
     * @return  true:タイムアウト時間よりも早く印刷完了 false:印刷完了待ちタイムアウトを経過
     */
    @Override
    protected boolean waitEndOfPrint( int iProcessID, long ilTimeout ){
        //非同期印刷時は印刷完了を待たない
        if( m_bAsyncOutput )
            return true;
        else
            return waitEndOfPrint(m_aiStationIndex,iProcessID,ilTimeout);
    }

    /**
     * Waits on m_objLockPrinted until the printed ID or the error ID reaches iProcessID, or until
     * the timeout in milliseconds runs out. Returns true only when the printed ID got there;
     * completion by error and timeout both return false. With a timeout of zero or less it checks
     * the condition once, never waits, and breaks.
     */
    protected boolean waitEndOfPrint( int[]aiStationIndex,int iProcessID, long ilTimeout ){
        long lSleepTime = ilTimeout;    //スリープ時間
        long iStartTime = System.currentTimeMillis();
        TraceWriter.println( "m_objLockPrinted@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - in", 2);
        synchronized( m_objLockPrinted ){
            // Set inside the lock so notifyStateResponse, which can run while this thread sits in
            // wait(), knows which stations to check for errors.
            m_aiCheckErrorStationIndex = aiStationIndex; //エラーチェック

            while( m_iLastPrintedID < iProcessID && m_iLastErrorID < iProcessID ){

                try{
                     //0秒スリープすることのないようにする。
                    if( lSleepTime > 0L ){
                        //通知されるか、1秒経過するまで待機
                        TraceWriter.println( "m_objLockPrinted_W@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - out", 2);
                        // Each wait is capped at one second rather than the remaining time, so the
                        // loop rechecks the IDs even without a notify, and the total can pass the
                        // timeout by up to a second.
                        m_objLockPrinted.wait( 1000 );
                        TraceWriter.println( "m_objLockPrinted_W@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - in", 2);
                    }
                }catch( InterruptedException e ){
                    //割り込みの場合は何もしない。
                    TraceWriter.println( "m_objLockPrinted_W1@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - in", 2);
                }
                //消費した時間を計算して、まだ残っていたら再度待機
                long iElapsedTime = System.currentTimeMillis() - iStartTime;
                // With a timeout of 2500 ms and no notification, the remaining time goes 1500, 500
                // and then -500, which ends the loop after about three seconds.
                lSleepTime = ilTimeout - iElapsedTime;
                if( lSleepTime <= 0L ){
                    //タイムアウトと判定してwhileループを抜ける。
                    break;
                }
            }
            // Cleared before leaving so later state notifications skip the waiter-side error
            // check.
            m_aiCheckErrorStationIndex = null;    //エラーチェック終了

            // Checked again after the loop because the loop also ends on an error ID or on
            // timeout.
            if( m_iLastPrintedID >= iProcessID ){
                TraceWriter.println( "m_objLockPrinted@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - out", 2);
                return true;
            }
            else{
                TraceWriter.println( "m_objLockPrinted@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - out", 2);
                return false;
            }
        }
    }

    /**
     * 印刷完了したIDを通知する。
     *
     * @param iID 更新するIDの値。
     */
    @Override
    public void notifyID( int iID )
    {
        TraceWriter.println( "m_objLockPrinted@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - in", 2);
        // Stores the ID under the lock and wakes one waiter; any other waiter sees the new ID
        // within its one-second timed wait.
        synchronized( m_objLockPrinted ) {
            //印刷完了通知変数設定
            m_iLastPrintedID = iID;
            //印刷完了待ちに解除通知
            m_objLockPrinted.notify();    //待機中のスレッドを1つ通知する
        }
        TraceWriter.println( "m_objLockPrinted@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - out", 2);
        
        //応答制御クラスにIDを通知する。
        if( m_OutputResponse != null ){
            // Forwarded after the lock is released, so the response class runs without holding
            // m_objLockPrinted.
            m_OutputResponse.notifyID( iID );
        }
    }

    /**
     * 状態通知を受け取る。
     *
     * @param iStateType ステータスタイプ
     */
    /** PRQA S 3776 1 */       //NOPMD
    @Override
    public void notifyStateResponse( int iStateType ){
        TraceWriter.println( "m_objLockPrinted@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - in", 2);
        // Lock order is m_objLockPrinted then m_objLockTransmitted, which lets this method notify
        // waiters on either lock.
        synchronized( m_objLockPrinted ) {
            TraceWriter.println( "m_objLockTransmitted@"+Integer.toHexString( m_objLockTransmitted.hashCode() )+" - in", 2);
            synchronized( m_objLockTransmitted ){
            
            // Snapshot taken at entry so both later checks compare against the error ID as it was
            // before this call changed it.
            int iLastErrorID = m_iLastErrorID ;

             //ステータスタイプ1：送信済みデータを全てエラー扱いにして待機を解除する
             if(iStateType == 1){
           	  
                  // Type 1 counts everything transmitted so far as failed and records the power-on
                  // ID that getError compares with m_iTransmitID; both waiters are woken and
                  // checkError is not run.
                  m_iLastErrorID = m_iTransmitID; 
                  m_iLastPowerONID = m_iTransmitID;
                  m_objLockTransmitted.notify();// 送信完了待ちを解除
                  m_objLockPrinted.notify();      //印刷完了待ちを解除
               TraceWriter.println( "m_objLockPrinted@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - out", 2);
               TraceWriter.println( "m_objLockTransmitted@"+Integer.toHexString( m_objLockTransmitted.hashCode() )+" - out", 2);
               return ;
              }

            // Runs checkError on m_aiStationIndex only while transmitted data is not yet covered
            // by an error; a failure moves the error ID to m_iLastTransmitID and wakes one
            // transmit waiter before recoverError.
            if( iLastErrorID < m_iLastTransmitID ){
                try {
                    if(m_aiStationIndex!=null)
                    { 
                        checkError(m_aiStationIndex);
                    }
                } catch (JposException e) {
                    //異常完了通知を行う。
                    m_iLastErrorID = m_iLastTransmitID;
                    m_objLockTransmitted.notify();      //送信完了待ちを解除
                    recoverError( e );
                }
            } 
            
            // With no thread in the waitEndOfPrint loop, the second check is skipped.
            if(m_aiCheckErrorStationIndex == null) { //完了待ちを行っているプロセスが居ないならこのメソッドを抜ける。
                TraceWriter.println( "m_objLockPrinted@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - out", 2);
                TraceWriter.println( "m_objLockTransmitted@"+Integer.toHexString( m_objLockTransmitted.hashCode() )+" - out", 2);
                return;
            }
                // Checks the waiter's stations; on failure the error ID is only raised, never
                // lowered, to m_iTransmitID, and the print waiter is woken so its loop condition
                // is tested again.
                if(iLastErrorID < m_iTransmitID){
                    try {
                        checkError(m_aiCheckErrorStationIndex);
                    } catch (JposException e) {
                        //異常完了通知を行う。
                        if( m_iLastErrorID < m_iTransmitID ){
                            m_iLastErrorID = m_iTransmitID;//完了ID値をエラー発生値に設定
                        }
                        m_objLockPrinted.notify();      //印刷完了待ちを解除
                        recoverError( e );
                    }
                }
        }
            TraceWriter.println( "m_objLockTransmitted@"+Integer.toHexString( m_objLockTransmitted.hashCode() )+" - out", 2);
        }
        TraceWriter.println( "m_objLockPrinted@"+Integer.toHexString( m_objLockPrinted.hashCode() )+" - out", 2);
    }

}
