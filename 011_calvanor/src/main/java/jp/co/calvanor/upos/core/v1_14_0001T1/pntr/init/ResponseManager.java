/*
 * Turns the printer's incoming byte stream into status updates and into replies for threads that
 * wait on a request. commDataOccurred passes each received block to analyzeResponseData, which
 * feeds it one byte at a time through a state machine. That state is held in m_iResponseDataType,
 * m_iDataCount, m_bDataFlag and the growing buffer m_abyTempData, and it persists between blocks,
 * so a frame split across two events is still assembled. A finished frame is copied to
 * m_abyResponseData or appended to m_vResponseData under m_lockResponse, and the waiting thread is
 * notified; ASB-type frames also update DeviceInfo, and certain frames drive clear-error and
 * power-on notices. Callers arm a wait with setWaitResponseMode or setWaitMultipleResponseMode
 * before calling the matching wait method, which blocks on the same lock until data arrives or the
 * timeout passes.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.CommDataEvent;
import jp.co.calvanor.pos.comm.v4_0001.CommDataListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

/** レスポンス取得クラス。 */
public class ResponseManager implements CommDataListener {
    /** 要求。 */
    protected int m_iRequestDataType = -1;
    /** 複数レスポンス要求。 */
    protected HashMap m_mapResponseInfo         = new HashMap( 0 );
    /** 複数レスポンス。 */
    protected Vector  m_vResponseData           = new Vector( 0 );
    /** 各種データタイプ。 */
    protected int m_iResponseDataType = Integer.MIN_VALUE;
    /** レスポンスデータ。 */
    protected byte[] m_abyResponseData = null;
    /** レスポンス同期オブジェクト */
    protected Object   m_lockResponse                             = new Object();
    /** 各種レスポンスヘッダ */
    protected byte[] m_abyResponseHeader = { 0x3B, 0x37, 0x3D, 0x5F, 0x5B, 0x7B };
    /** 各種レスポンスヘッダに対応するタイプ */
    protected int[] m_aiResponseConstant = { 4, 7, 6, 8, 9, 10 };
    /** データに触れた時にON */
    protected boolean m_bDataFlag = false;
    /** データ再解析フラグ */
    protected boolean m_bReAnalyze = false;
    /** データ数 */
    protected int m_iDataCount = 0;
    /** GS ASB、その他ASB等の取得用領域。 */
    protected byte[] m_abyTempData = new byte[0];
    /** ASB情報値。 */
    protected int m_iASB = Integer.MIN_VALUE;
    /** 拡張ASB情報値。 */
    protected int m_iExtASB = Integer.MIN_VALUE;
    /** InkASB情報値。 */
    protected int m_iInkASB = Integer.MIN_VALUE;

    /** 接続ポートタイプ */
    protected int m_iPortType = 0;

    /**
     * Set only through setDeviceInfo; while it is null the ASB, extended ASB and ink ASB values
     * are still parsed but not stored, since each update method returns early.
     */
    protected DeviceInfo m_objDeviceInfo = null;
    /**
     * Receives responsePowerOn from notifyPowerResponse; when it is null the power-on reply is
     * ignored.
     */
    protected PowerManager m_objPowerManager = null;

    /** 初期化処理管理クラス。 */
    protected InitializeProcessManager m_objManager = null;

    /**
     * コンストラクタ。<br>
     */
    public ResponseManager(InitializeProcessManager objManager , int iPortType, PowerManager objPowerManager  )
    {
        super();
        // notifyPowerResponse reads this value: power-on replies are reported only for port types
        // 0 and 1.
        m_iPortType = iPortType;
        m_objPowerManager = objPowerManager;

        // Must be non-null once ASB frames can arrive, because updateASB calls it without a check,
        // while analyze37Header tests it before each call.
        m_objManager = objManager;
    }

    public void setDeviceInfo( DeviceInfo objInfo ){
        // ASB frames parsed before this is set leave no stored status, and updateASB also skips
        // its clear-error check for them.
        m_objDeviceInfo = objInfo;
    }

    /**
     * 受信データ待ち同期オブジェクトを返す。<br>
     * @return 受信データ待ち同期オブジェクトを返す。<br>
     */
    public Object getSynchronizedObject()
    {
        // Every write to m_abyResponseData and m_vResponseData happens inside a block on this
        // object, so a caller holding it excludes the parser's hand-off of replies.
        return m_lockResponse;
    }

    /**
     * 単一レスポンス待機の為の要求をセットする。<br>
     * @param iRequestType レスポンス待機するタイプ
     */
    public void setWaitResponseMode( int iRequestType )
    {
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
        synchronized( m_lockResponse )
        {
            m_iRequestDataType = iRequestType;
            // Clearing the previous reply is what makes waitResponse block until a fresh frame
            // arrives instead of returning a stale one at once.
            m_abyResponseData = null;
        }
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
    }

    /**
     * 単一レスポンス待機。<br>
     * @param iRequestType レスポンス待機するタイプ
     * @param lTimeout タイムアウト時間
     */
    public byte[]  waitResponse( int iRequestType, long lTimeout )
    {
        // Blocks until the parser stores a frame in m_abyResponseData or lTimeout milliseconds
        // pass, and returns that array or null on timeout. The match against the type is made by
        // the parser, which stores only frames equal to m_iRequestDataType, so setWaitResponseMode
        // must come first.
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
        synchronized( m_lockResponse )
        {
            // The deadline is fixed once, so wakeups only shorten later waits: with lTimeout 500,
            // a wakeup after 200 ms leaves about 300 ms for the next round.
            final long lEndTime = System.currentTimeMillis() + lTimeout;
            long    lWaitTime  = lTimeout;
            while ( m_abyResponseData == null )
            {
                try
                {
                    TraceWriter.println( "m_lockResponse_W@" +
                            Integer.toHexString( m_lockResponse.hashCode() ) +
                            " - out", 2 );
                    // wait releases m_lockResponse so the reader thread can enter its synchronized
                    // block and notify. A timeout of 0 makes this first wait unbounded, since
                    // Object.wait(0) waits until notified, and a negative timeout makes it throw
                    // IllegalArgumentException.
                    m_lockResponse.wait( lWaitTime );
                    TraceWriter.println( "m_lockResponse_W@" +
                            Integer.toHexString( m_lockResponse.hashCode() ) +
                            " - in", 2 );
                }
                catch ( InterruptedException ex )
                {
                    // An interrupt does not end the wait; the loop recomputes the remaining time
                    // and carries on, and the thread's interrupted status stays cleared after wait
                    // throws.
                    TraceWriter.println( "m_lockResponse_W1@" +
                            Integer.toHexString( m_lockResponse.hashCode() ) +
                            " - in", 2 );
                }

                lWaitTime = lEndTime - System.currentTimeMillis();
                // Zero or less means the deadline has passed, and the loop ends with
                // m_abyResponseData still null unless a reply landed just in time.
                if ( lWaitTime <= 0 )
                {
                    break;
                }
            }
            // Disarms the request whether or not a reply came, so later frames of the same type
            // are not stored as a reply nobody waits for.
            m_iRequestDataType = -1;
        }
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
        // Returns the array the parser stored, not a copy; it stays in the field until the next
        // setWaitResponseMode.
        return m_abyResponseData;
    }

    public void resetWaitResponseMode()
    {
        // Cancels an armed single wait without waking anyone; any reply already in
        // m_abyResponseData is kept.
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
        synchronized( m_lockResponse )
        {
            m_iRequestDataType = -1;
        }
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
    }

    /**
     * 複数レスポンスがある場合のレスポンス待機。<br>
     * @param mapResponseInfo 予測されるレスポンス情報
     */
    public void setWaitMultipleResponseMode( HashMap mapResponseInfo )
    {
        // Arms collection of several replies. Only the number of entries in mapResponseInfo
        // matters to the parser and to waitMultipleResponse, and clearing m_vResponseData first
        // drops replies left from an earlier round.
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
        synchronized( m_lockResponse )
        {
            m_mapResponseInfo.clear();
            m_vResponseData.clear();
            // putAll copies the entries, so changing the caller's map afterwards does not affect
            // the armed wait.
            m_mapResponseInfo.putAll( mapResponseInfo );
        }
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
    }

    /**
     * 複数レスポンス待機。<br>
     * @param lTimeout タイムアウト時間
     * @return 複数のレスポンス
     */
    public Vector  waitMultipleResponse( long lTimeout )
    {
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
        synchronized( m_lockResponse )
        {
            // Arrays.sort needs mutually comparable keys; otherwise it throws ClassCastException
            // before any waiting starts.
            final Object[] aobjCommands = m_mapResponseInfo.keySet().toArray();
            Arrays.sort( aobjCommands );
            int iResponseCount = m_mapResponseInfo.size();

            // With nothing armed there is nothing to count, so an empty Vector is returned at once
            // and m_vResponseData is left as it is.
            if ( iResponseCount == 0 )
            {
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
                return new Vector( 0 );
            }

            final long lEndTime = System.currentTimeMillis() + lTimeout;
            long    lWaitTime  = lTimeout;
            // Replies are only counted, never matched against the map's keys. The wait ends once
            // at least as many replies as keys have arrived, with the same timeout rules as
            // waitResponse.
            while ( m_vResponseData.size() < iResponseCount )
            {
                try
                {
                    TraceWriter.println( "m_lockResponse_W@" +
                            Integer.toHexString( m_lockResponse.hashCode() ) +
                            " - out", 2 );
                    // Same wait and timeout handling as waitResponse; the parser notifies only
                    // when the collected count equals the map size exactly.
                    m_lockResponse.wait( lWaitTime );
                    TraceWriter.println( "m_lockResponse_W@" +
                            Integer.toHexString( m_lockResponse.hashCode() ) +
                            " - in", 2 );
                }
                catch ( InterruptedException ex )
                {
                    TraceWriter.println( "m_lockResponse_W1@" +
                            Integer.toHexString( m_lockResponse.hashCode() ) +
                            " - in", 2 );
                }

                lWaitTime = lEndTime - System.currentTimeMillis();
                if ( lWaitTime <= 0 )
                {
                    break;
                }
            }
            // Replies arriving between the notify and this thread regaining the lock can push the
            // count past the target; the extra entries at the end are dropped, so 3 collected
            // against 2 keys keeps the first 2.
            if ( m_vResponseData.size() > iResponseCount )
            {
                m_vResponseData.setSize( iResponseCount );
            }
            m_mapResponseInfo.clear();
        }
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );

        // The clone is a new Vector holding the same byte arrays; m_vResponseData keeps its
        // contents until the next setWaitMultipleResponseMode or resetWaitMultipleResponseMode.
        return (Vector)m_vResponseData.clone();
    }

    public void resetWaitMultipleResponseMode()
    {
        // Cancels a multiple-reply wait: with the map empty the parser stops collecting. A thread
        // already blocked in waitMultipleResponse is not woken and stays blocked until its
        // timeout.
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
        synchronized( m_lockResponse )
        {
            m_mapResponseInfo.clear();
            m_vResponseData.clear();
        }
        TraceWriter.println( "m_lockResponse@" +
                Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
    }

    /**
     * データ読み込みが成功した場合に以下の処理を行う。<br>
     * 以下のメソッドでデータの解析を行う。<br>
     * 　<br>
     * 正常に解析をできた場合は受信データに設定後、受信イベントの通知をする。<br>
     * @param e イベント
     */
    @Override
    public void commDataOccurred(CommDataEvent e)
    {
        // Parsing runs on the thread that delivers the event, and its state carries over between
        // events, so one frame may span several calls.
        byte[]  abyData = e.getData();

        analyzeResponseData( abyData );
    }

    /**
     * 受信データ以外のステータス用データであるASBのデータをステータス設定をする。<br>
     * @param iASB 取得ASBデータ
     */
    protected void updateASB( int iASB )
    {
    	// Without DeviceInfo nothing is stored and the clear-error check is skipped too, because
    	// the previous ASB is read from DeviceInfo.
    	if (m_objDeviceInfo == null) {
    		return;
    	}
        // The old value must be read before setASB overwrites it, since the check below looks for
        // a bit that was clear before and is set now.
        int iOldASB = m_objDeviceInfo.getASB();

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
    	m_objDeviceInfo.setASB(iASB);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // The bit masks come from the manager's capability structure; if it is not available yet,
        // the ASB is stored but no transition is reported.
        PrinterStateCapStruct objCapStruct = m_objManager.getPrinterStateCapStruct();
        if (objCapStruct == null) {
        	return;
        }
        // endClearError fires only when the new ASB has both the mechanical and the cover bits set
        // and the previous one lacked the mechanical bit; repeating the same ASB does not fire it
        // again.
        if((iASB & objCapStruct.getASB_Mechanical()) != 0) {
            if((iASB & objCapStruct.getASB_Cover()) != 0) {
                if((iOldASB & objCapStruct.getASB_Mechanical()) == 0) {
                    //メカOff→On変化の場合にはアクションを発行する。
                    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
	    			m_objManager.endClearError();	// ClearError終了通知
                    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
                }
            }
        }
    }

    /**
     * 受信データ以外のステータス用データであるExtASBのデータをステータス設定をする。<br>
     * @param iExtASB 取得ExtASBデータ
     */
    protected void updateExASB( int iExtASB )
    {
    	// Stores the value gathered by analyzeExtASB, which is the second byte of its four-byte
    	// frame; no transition checks are made here.
    	if (m_objDeviceInfo == null) {
    		return;
    	}
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
    	m_objDeviceInfo.setExtASB(iExtASB);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * 受信データ以外のステータス用データであるInkASBのデータをステータス設定をする。<br>
     * @param iInkASB 取得InkASBデータ
     */
    protected void updateInkASB( int iInkASB )
    {
    	// The stored value is the two middle bytes of the ink frame combined as (second << 8) |
    	// third.
    	if (m_objDeviceInfo == null) {
    		return;
    	}
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
    	m_objDeviceInfo.setInkASB(iInkASB);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * データ読み込みが成功した場合にデータに対する解析を行う。<br>
     * 受信データを1byte毎に以下の解析を行う。<br>
     * ASB解析<br>
     * 　↓解析結果ASBでない場合<br>
     * 　拡張ASB<br>
     * 　↓解析結果拡張ASBでない場合<br>
     * 　InkASB<br>
     * 　↓解析結果InkASBでない場合<br>
     *   定型文解析<br>
     * 　↓解析結果定型文データでない場合<br>
     *   DLE EOTの応答<br>
     * 　↓解析結果DLE EOTの応答でない場合<br>
     *   GS Iの応答<br>
     * 　↓解析結果GS Iの応答でない場合<br>
     *   ブロック区切りの電文<br>
     * @param abyData データ
     */
    protected void analyzeResponseData( byte[] abyData )
    {
        // Each byte goes to the analyzer of the frame now open, chosen by m_iResponseDataType:
        // Integer.MIN_VALUE means none is open, 1, 2 and 3 are the ASB kinds, 11 is a block
        // message, and other values are header frames handled in default. An analyzer returning
        // false closes the frame and returns the machine to idle.
        for ( int iCount = 0; iCount < abyData.length; iCount++ )
        {
            // Cleared for each byte, so only a failure on this very byte can trigger the retry
            // below.
            m_bReAnalyze = false;

            switch ( m_iResponseDataType )
            {
            case 1:
            {
                if ( !analyzeASB( abyData[ iCount ] ) )
                {
                    m_iResponseDataType = Integer.MIN_VALUE;

                    // 1byteで解析してしまい、且つ失敗の場合の処理方式
                    if ( m_bReAnalyze )
                    {
                        // Steps back so the byte that broke an ASB sequence is examined again from
                        // idle and can start a different frame. A completed four-byte ASB also
                        // returns false but leaves m_bReAnalyze clear, so its last byte is not
                        // replayed.
                        iCount--;
                    }
                }
                break;
            }
            case 2:
            {
                // Unlike the ASB case, a byte that breaks the extended ASB sequence is not
                // retried; it is consumed and the next byte starts from idle.
                if ( !analyzeExtASB( abyData[ iCount ] ) )
                {
                    m_iResponseDataType = Integer.MIN_VALUE;
                }
                break;
            }
            case 3:
            {
                // As with the extended ASB, a byte that breaks the ink sequence is consumed
                // without a retry.
                if ( !analyzeInkASB( abyData[ iCount ] ) )
                {
                    m_iResponseDataType = Integer.MIN_VALUE;
                }
                break;
            }
            case 11:
            {
                // Once 0x53 has been seen, analyze53Header returns false only when the declared
                // length has been received, so type 11 stays until then.
                if ( !analyze53Header( abyData[ iCount ] ) )
                {
                    m_iResponseDataType = Integer.MIN_VALUE;
                }
                break;
            }
            default :
            {
                // Covers the header-frame types taken from m_aiResponseConstant; the frame stays
                // open until the 0x00 terminator or an early abort in analyzeDefineHeader.
                if ( !analyzeDefineHeader( abyData[ iCount ] ) )
                {
                    m_iResponseDataType = Integer.MIN_VALUE;
                }
                break;
            }
            case Integer.MIN_VALUE:
            {
                // Each new frame counts from zero, and the analyzers below are tried in order; the
                // first that accepts the byte decides the frame type. A failed ASB try resets
                // m_iDataCount, and the failed ExtASB and InkASB tries also empty m_abyTempData,
                // so later analyzers start clean.
                m_iDataCount = 0;
                // Trace for 0x53: 0x53 & 0x93 is 0x13, not 0x10, so ASB fails; it is neither 0x39
                // nor 0x35 nor a response header; 0x53 & 0x93 is not 0x12 and 0x53 & 0x90 is 0x10,
                // not 0, so only analyze53Header accepts it.
                if ( analyzeASB( abyData[ iCount ] ) )
                {
                    m_iResponseDataType = 1;
                }
                else if ( analyzeExtASB( abyData[ iCount ] ) )
                {
                    m_iResponseDataType = 2;
                }
                else if ( analyzeInkASB( abyData[ iCount ] ) )
                {
                    m_iResponseDataType = 3;
                }
                else if ( analyzeDefineHeader( abyData[ iCount ] ) )
                {
                    //受信したヘッダ特定のデータがヘッダと同じデータでも処理とみなせる為分岐追加
                    m_iResponseDataType = getDataType( abyData[ iCount ] );
                }
                else if ( analyzeDLEEOT( abyData[ iCount ] ) )
                {
                	// A DLE EOT reply is one byte and is delivered only when type 8192 is armed;
                	// otherwise it is dropped. m_iRequestDataType is not reset here; waitResponse
                	// does that when it wakes.
                	if (m_iRequestDataType == 8192) {
	                    TraceWriter.println( "m_lockResponse@" +
	                            Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
	                    synchronized( m_lockResponse )
	                    {
	                        m_abyResponseData = new byte[]{ abyData[ iCount ] };
	                        m_lockResponse.notify();
	                    }
	                    TraceWriter.println( "m_lockResponse@" +
	                            Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
                	}

                    m_iResponseDataType = Integer.MIN_VALUE;
                }
                else if ( analyzeGSI( abyData[ iCount ] ) )
                {
                	if (m_iRequestDataType == 5) {
	                    TraceWriter.println( "m_lockResponse@" +
	                            Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
	                    synchronized( m_lockResponse )
	                    {
	                        m_abyResponseData = new byte[]{ abyData[ iCount ] };
	                        m_lockResponse.notify();
	                    }
	                    TraceWriter.println( "m_lockResponse@" +
	                            Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
                	}

                	else if ( m_mapResponseInfo.size() != 0 ) {
	                    TraceWriter.println( "m_lockResponse@" +
	                            Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
	                    synchronized( m_lockResponse )
	                    {
	                        m_vResponseData.add( new byte[]{ abyData[ iCount ] } );
	                        // Notifies only when the count equals the map size exactly, matching
	                        // the loop condition in waitMultipleResponse.
	                        if ( m_mapResponseInfo.size() == m_vResponseData.size() )
	                        {
	                            m_lockResponse.notify();
	                        }
	                    }
	                    TraceWriter.println( "m_lockResponse@" +
	                            Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
                	}

                    m_iResponseDataType = Integer.MIN_VALUE;
                }
                else if ( analyze53Header( abyData[ iCount ] ) )
                {
                    // From here the rest of the block message, its length bytes and body, goes to
                    // analyze53Header until it reports completion.
                    m_iResponseDataType = 11;
                }
                break;
            }
            }
        }
    }

    /**
     * ASBデータの解析を行う。<br>
     * ASBのデータとして解析できなかった場合は、FALSEを返す。<br>
     * @param byData データ
     * @return ASBか？
     */
    protected boolean analyzeASB( byte byData )
    {
        // Uses m_iDataCount as the position in a four-byte ASB frame. Returns true while the frame
        // is in progress, and false on a mismatch or when the fourth byte completes it;
        // analyzeResponseData returns to idle in both cases.
        boolean bRet = false;

        switch ( m_iDataCount )
        {
        case 0 :
        {
            // ~0x6C is 0xFFFFFF93 as an int, so the first byte must be non-negative with bit 4 set
            // and bits 1 and 0 clear: 0x14 passes, 0x11 and 0x12 do not. Starting a frame resets
            // the accumulated value and the buffer.
            bRet = ( ( byData & ~0x6C ) == 0x10 );

            if ( bRet )
            {
                m_iASB = 0x00;
                clearTempData();
            }
            break;
        }
        case 1 :
        case 2 :
        case 3 :
        {
            // Bytes two to four must have bits 7 and 4 clear: 0x2F passes, 0x10 fails.
            bRet = ( ( byData & ~0x6F ) == 0x00 );
            break;
        }
        default :
        {
            // 未使用
            break;
        }
        }

        if ( bRet )
        {
            // Every accepted byte is non-negative, so OR-ing it in after the shift packs the four
            // bytes big-endian: 0x14, 0x00, 0x00, 0x0F yield 0x1400000F.
            m_iASB <<= 8;
            m_iASB |= byData;
            m_iDataCount++;
            addTempData( byData );
        }
        else
        {
            // 解析失敗
            m_bReAnalyze = true;
            // m_bReAnalyze makes analyzeResponseData replay this byte when a type 1 frame was
            // open; in the idle state the flag is ignored and the next analyzer is tried.
            m_iDataCount = 0;
        }

        if ( m_iDataCount == 4 )
        {
            // The completed frame reaches a waiter only when type 1 is armed. Resetting
            // m_iRequestDataType afterwards means a second ASB does not replace the stored reply.
            if ( m_iRequestDataType == m_iResponseDataType )
            {
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
                synchronized ( m_lockResponse )
                {
                    byte[] abyData = getTempData();

                    m_abyResponseData = new byte[ abyData.length ];
                    System.arraycopy(abyData, 0, m_abyResponseData, 0, abyData.length);

                    m_iRequestDataType = -1;
                    m_lockResponse.notify();
                }
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
            }

            // The status is pushed whether or not anyone was waiting for it.
            updateASB( m_iASB );

            m_iDataCount = 0;
            clearTempData();
            // Returning false at completion closes the frame even though the byte itself was
            // valid.
            bRet = false;
        }

        return bRet;
    }

    /**
     * 拡張ASBデータの解析を行う。<br>
     * 拡張ASBのデータとして解析できなかった場合は、FALSEを返す。<br>
     * 解析場所<br>
     * 0x39<br>
     * 0x40~7F A1の事…<br>
     * 0x40<br>
     * 0x00<br>
     * @param byData データ
     * @return ASBか？
     */
    protected boolean analyzeExtASB( byte byData )
    {
        // Four-byte frame of 0x39, a byte with bit 6 set, 0x40, then 0x00, with m_iDataCount as
        // the position; only the second byte is kept as the value, so 0x39 0x41 0x40 0x00 stores
        // 0x41.
        if ( ( m_iDataCount == 0 ) &&
             ( byData == 0x39 ) )
        {
            m_iExtASB = 0x00;
            m_iDataCount++;
            clearTempData();
            addTempData( byData );
            return true;
        }
        if ( ( m_iDataCount == 1 ) &&
             ( ( byData & 0x40 ) == 0x40 ) )
        {
            m_iExtASB = byData;
            m_iDataCount++;
            addTempData( byData );
            return true;
        }
        if ( ( m_iDataCount == 2 ) &&
             ( byData == 0x40 ) )
        {
            m_iDataCount++;
            addTempData( byData );
            return true;
        }
        if ( ( m_iDataCount == 3 ) &&
             ( byData == 0x00 ) )
        {
            addTempData( byData );
            // Delivered to a single wait only when type 2 is armed.
            if ( m_iRequestDataType == m_iResponseDataType )
            {
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
                synchronized ( m_lockResponse )
                {
                    byte[] abyData = getTempData();

                    m_abyResponseData = new byte[ abyData.length ];
                    System.arraycopy( abyData, 0, m_abyResponseData, 0, abyData.length );

                    m_iRequestDataType = -1;
                    m_lockResponse.notify();
                }
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
            }

            updateExASB( m_iExtASB );

            m_iDataCount = 0;
            clearTempData();
            return false;
        }
        // A byte out of sequence at any position drops the partial frame and resets the position.
        clearTempData();
        m_bReAnalyze = true;
        m_iDataCount = 0;
        return false;
    }

    /**
     * InkASBデータの解析を行う。<br>
     * InkASBのデータとして解析できなかった場合は、FALSEを返す。<br>
     * 解析場所<br>
     * 0x35<br>
     * 0x40~7F A1の事…<br>
     * 0x40~7F A1の事…<br>
     * 0x00<br>
     * @param byData データ
     * @return InkASBか？
     */
    protected boolean analyzeInkASB( byte byData )
    {
        // Same scheme as analyzeExtASB, with lead byte 0x35 and two value bytes: 0x35 0x41 0x42
        // 0x00 gives 0x4142.
        if ( ( m_iDataCount == 0 ) &&
             ( byData == 0x35 ) )
        {
            m_iInkASB = 0x00;
            m_iDataCount++;
            clearTempData();
            addTempData( byData );
            return true;
        }
        if ( ( m_iDataCount == 1 ) &&
             ( ( byData & 0x40 ) == 0x40 ) )
        {
            m_iInkASB = byData;
            m_iDataCount++;
            addTempData( byData );
            return true;
        }
        if ( ( m_iDataCount == 2 ) &&
             ( ( byData & 0x40 ) == 0x40 ) )
        {
            m_iInkASB <<= 8;
            m_iInkASB |= byData;
            m_iDataCount++;
            addTempData( byData );
            return true;
        }
        if ( ( m_iDataCount == 3 ) &&
             ( byData == 0x00 ) )
        {
            addTempData( byData );
            // Type 3 must be armed for the frame to reach a waiting thread; the status is stored
            // either way.
            if ( m_iRequestDataType == m_iResponseDataType )
            {
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
                synchronized ( m_lockResponse )
                {
                    byte[] abyData = getTempData();
                    m_abyResponseData = new byte[ abyData.length ];
                    System.arraycopy( abyData, 0, m_abyResponseData, 0, abyData.length );

                    m_iRequestDataType = -1;
                    m_lockResponse.notify();
                }
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
            }

            updateInkASB( m_iInkASB );

            m_iDataCount = 0;
            clearTempData();
            return false;
        }
        clearTempData();
        m_bReAnalyze = true;
        m_iDataCount = 0;
        return false;
    }

    /**
     * 定形文データの解析を行う。<br>
     * 定型文データとして解析できなかった場合は、FALSEを返す。<br>
     * 　<br>
     * 　先頭ヘッダが各種レスポンスヘッダのどれか以外は定型文とみなさない<br>
     * 　0x00を受信した時点で定型文の終わりとする<br>
     * @param byData データ
     * @return 定型文か？
     */
    protected boolean analyzeDefineHeader( byte byData )
    {
        // ヘッダ判定されたタイミングで解析許可
        if ( !m_bDataFlag )
        {
            // 先頭以外のデータはおかしい
            if ( !confirmHeaderType( byData ) )
            {
                // A byte that is not one of the six response headers cannot open a frame, so the
                // idle dispatcher moves on to the next analyzer.
                return false;
            }

            // m_bDataFlag marks an open frame; it is shared with analyze53Header.
            clearTempData();
            addTempData( byData );
            m_bDataFlag = true;
            return true;
        }
        // ヘッダ判定が終わった後の0x00が来たらデータ受信完了
        else if ( m_bDataFlag &&
                  byData == 0x00 )
        {
            // The 0x00 terminator is kept in the reply, so a header plus terminator is two bytes
            // long and 0x3B 0x31 0x00 is three.
            addTempData( byData );
            // ヘッダ判定でわけられるものは分けてしまう
            byte[] abyData = getTempData();

            // Here the buffer holds at least the header and the terminator, so decodeData maps the
            // first byte through the header table.
            int iType = decodeData( abyData );

            // 2バイト目が0x45の場合は別タイプとして扱う
            if( iType == 7 ){
                int iLength = getTempDataSize();
                if(iLength >= 2){
                    if(m_abyTempData[1] == 0x45){
                        iType = 12;
                    }
                }
            }

            // A matching single wait takes precedence, and the frame is then not added to a
            // multiple wait; type 12 frames reach only a single wait armed for 12.
            if ( m_iRequestDataType == iType )
            {
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
                synchronized ( m_lockResponse )
                {
                    // m_iRequestDataType stays armed here, so until waitResponse resets it a later
                    // frame of the same type replaces the stored reply.
                    m_abyResponseData = new byte[ abyData.length ];
                    System.arraycopy( abyData, 0, m_abyResponseData, 0, abyData.length );
                    m_lockResponse.notify();
                }
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
            }
            else if ( m_mapResponseInfo.size() != 0 && iType != 12)
            {
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - in", 2 );
                synchronized( m_lockResponse )
                {
                    byte[] abyResponseData = new byte[ abyData.length ];
                    System.arraycopy( abyData, 0, abyResponseData, 0, abyData.length );

                    m_vResponseData.add( abyResponseData );
                    // Notifies only once the collected count equals the map size.
                    if ( m_mapResponseInfo.size() == m_vResponseData.size() )
                    {
                        m_lockResponse.notify();
                    }
                }
                TraceWriter.println( "m_lockResponse@" +
                        Integer.toHexString( m_lockResponse.hashCode() ) + " - out", 2 );
            }

            // Clear-error and power-on notices run for each completed frame, whether or not it was
            // delivered to a waiter.
            analyzeHeaderDetail( iType, abyData );

            // Clearing the flag and returning false close the frame, and analyzeResponseData
            // returns to idle.
            m_bDataFlag = false;
            clearTempData();
            return false;
        }
        // ヘッダ判定が終わった後に0x80以上が来てしまったら終わり
        // 4byte情報データの場合は、そこも見ないとダメ
        else if ( m_bDataFlag )
        {
            // Only frames opened by 0x37 or 0x5F can end early. A byte of 0x80 or more, which is
            // negative as a Java byte, right after the header ends them, and for 0x5F it also ends
            // them as the third byte; the ending byte is discarded.
            if ( m_iResponseDataType == 7 || m_iResponseDataType == 8 )
            {
                int iLength = getTempDataSize();

                if ( ( byData < 0x00 ) && (iLength == 1) )
                {
                    m_bDataFlag = false;
                    clearTempData();
                    return false;
                }
                else if ( (byData < 0x00) && (iLength == 2) )
                {
                    int iType = decodeData( getTempData() );
                    if ( iType == 8 )
                    {
                        m_bDataFlag = false;
                        clearTempData();
                        return false;
                    }
                }
            }
            // ヘッダチェックに使用するので受信データはそのまま受付
            addTempData( byData );
            return true;
        }
        return false;
    }

    /** ブロック区切り電文のデータ長。 */
    protected int m_iDataLength = 0;

    /**
     * ブロック区切りで返ってくる電文の解析を行う。
     * 電文のデータとして解析できなかった場合は、FALSEを返す。<br>
     * 電文データはヘッダは"53","00","00","xx","xx",DATA<br>
     * "xx","xx"はデータ長（LSB→MSB)<br>
     * @param byData データ
     * @return 電文か？
     */
    protected boolean analyze53Header( byte byData )
    {
        // ヘッダ判定されたタイミングで解析許可
        if ( !m_bDataFlag && byData == 0x53 )
        {
            // The 0x53 is stored at index 0, so the two length bytes land at indexes 3 and 4;
            // m_iDataCount counts every byte of the message, this one included.
            addTempData( byData );
            m_bDataFlag = true;
            m_iDataCount = 1;
            return true;
        }
        // ヘッダ判定が終わった後はデータ長分受信したら完了
        else if ( m_bDataFlag )
        {
            m_iDataCount++;
            // Only the five-byte header is buffered; body bytes are counted and discarded, so
            // nothing from the body reaches a waiter.
            if ( m_iDataCount < 6 )
            {
                addTempData( byData );
            }
            // 5byte目はデータ長取得
            if ( m_iDataCount == 5 )
            {
                // Little-endian length: 0x53 0x00 0x00 0x03 0x00 gives 3, so completion comes at
                // count 8 after three body bytes, and a length of 0 completes on the fifth byte
                // itself.
                m_iDataLength = (getTempData()[3] & 0xff) | ((getTempData()[4] & 0xff) << 8);
            }
            // 先頭 5byteは除く
            if ( (m_iDataCount - 5) == m_iDataLength )
            {
                // 解析完了
                m_bDataFlag = false;
                // Before the fifth byte the count side is negative and the masked length never is,
                // so a length left over from the previous message cannot end this one early.
                m_iDataCount = 0;
                clearTempData();

                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * コマンドのチェックをし、完全一致で見つかった場合はそのコマンドに対応して行う処理を行う。<br>
     */
    protected void analyzeHeaderDetail( int iType, byte[] abyData)
    {
        // Type 4 comes only from header 0x3B, and type 7 only from 0x37 without 0x45 as its second
        // byte; type 12 and the other types trigger nothing here.
        switch ( iType )
        {
        case 4:
        {
            notifyPowerResponse( abyData );
            break;
        }
        case 7:
        {
            analyze37Header( abyData );
            break;
        }
        default :
            break;
        }
    }

    /**
     * コマンドのチェックをし、完全一致で見つかった場合はそのコマンドに対応して行う処理を行う。<br>
     */
    protected void analyze37Header( byte[] abyData )
    {
        if( abyData.length < 2 ){
            return;
        }

        // The second byte selects the notice: 0x23 begins clear-error, 0x24 ends it and 0x4E
        // forces its end, so 0x37 0x24 0x00 calls endClearError.
        switch ( abyData[1] )
        {
	    case 0x23:
	    	if( m_objManager != null ){
                    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
	    		m_objManager.beginClearError();	// ClearError開始通知
                    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
	    	}
	    	break;
	    case 0x24:
	    	if( m_objManager != null ){
                    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
	    		m_objManager.endClearError();	// ClearError終了通知
                    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
	    	}
	    	break;
	    case 0x4e:
	    	if( m_objManager != null ){
                    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - in", 2);
	    		m_objManager.endClearErrorForce();	// ClearError強制終了通知
                    TraceWriter.println("m_objManager@" + Integer.toHexString(m_objManager.hashCode()) + " - out", 2);
	    	}
	    	break;
		default:
			break;
        }
        return;
    }

    /**
     * コマンドのチェックをし、完全一致で見つかった場合はそのコマンドに対応して行う処理を行う。<br>
     */
    protected void notifyPowerResponse( byte[] abyData )
    {
        // For a frame from analyzeDefineHeader these checks mean exactly 0x3B 0x31 0x00, three
        // bytes with the terminator, and only on port types 0 and 1.
        if( ( m_iPortType == 0 ) ||
            ( m_iPortType == 1 )
          )
        {
            if(abyData[0] == 0x3b)
            {
                if(abyData[1] == 0x31)
                {
                    if(abyData.length == 3)
                    {
                        if( m_objPowerManager != null )
                            m_objPowerManager.responsePowerOn();
                    }
                }
            }
        }
    }

    /**
     * DLE EOTの応答かどうかを判断し、データがそのデータだった場合はTRUEを返す。
     * @param byData データ
     * @return true： DLE EOTの応答、false： DLE EOTの応答でない。
     */
    protected boolean analyzeDLEEOT( byte byData )
    {
        // Matches bytes with bits 4 and 1 set and bits 7 and 0 clear, such as 0x12 or 0x16; the
        // ASB first-byte test needs bit 1 clear, so these bytes are not taken as ASB first.
        if( ( byData & 0x93 ) == 0x12 )
        {
            return true;
        }
        return false;
    }

    /**
     * GS Iの応答かどうかを判断し、データがそのデータだった場合はTRUEを返す。
     * @param byData データ
     * @return true： GS Iの応答、false： GS Iの応答でない。
     */
    protected boolean analyzeGSI( byte byData )
    {
        // Accepts any byte with bits 7 and 4 clear, 0x00 included; the six header bytes, 0x35,
        // 0x39 and 0x53 all have bit 4 set, so none of them can match here.
        if( ( byData & 0x90 ) == 0x00 )
        {
            return true;
        }
        return false;
    }

    /**
     * 先頭ヘッダからデータタイプを判定する。<br>
     * @param abyData 受信したデータ
     * @return データタイプ。2byte未満または該当なしの場合は8を返す。
     */
    protected int decodeData( byte[] abyData )
    {
        // 8 is also the fallback, so a buffer shorter than two bytes or with an unknown first byte
        // is treated like a 0x5F frame.
        int iType = 8;

        if ( abyData.length < 2 )
        {
            return iType;
        }

        // m_abyResponseHeader and m_aiResponseConstant are parallel arrays: 0x3D at index 2 gives
        // 6, so both must keep the same length and order.
        for ( int i = 0; i < m_abyResponseHeader.length; i++ )
        {
            if ( abyData[0] == m_abyResponseHeader[ i ] )
            {
                iType = m_aiResponseConstant[ i ];
                break;
            }
        }

        return iType;
    }

    /**
     * リクエストと同じデータ型の状態からデータが送信されているか調べる<br>
     * @param byData 1byteのデータ
     * @return 同じデータ型の状態から送信されているデータならtrueを返す<br>
     *          そうでないならfalseを返す
     */
    protected boolean confirmHeaderType( byte byData )
    {
        // Linear search of the six header bytes; it only tells whether the byte opens a header
        // frame, not which type.
        boolean bRet = false;
        int iLength = m_abyResponseHeader.length;
        for ( int iCount = 0; iCount < iLength; iCount++ )
        {
            if ( m_abyResponseHeader[ iCount ] == byData )
            {
                bRet = true;
                break;
            }
        }
        return bRet;
    }

    /**
     * データタイプを調べる<br>
     * @param byData 1byteのデータ
     * @return ヘッダに対応するデータタイプ。該当しない場合は-1を返す
     */
    protected int getDataType( byte byData )
    {
        // Same search as confirmHeaderType, but returns the mapped type: 0x7B at index 5 gives 10.
        int iType = -1;
        int iLength = m_abyResponseHeader.length;
        for ( int iCount = 0; iCount < iLength; iCount++ )
        {
            if ( m_abyResponseHeader[ iCount ] == byData )
            {
                iType = m_aiResponseConstant[ iCount ];
                break;
            }
        }
        return iType;
    }

    /**
     * 取得データ一時保存場所にデータ追加をする。<br>
     * @param byData データ
     */
    protected void addTempData( byte byData )
    {
        // Each call allocates an array one byte longer and copies the old contents, so arrays
        // taken earlier through getTempData keep their old length and contents.
        int arrayLen = m_abyTempData.length;
        byte[] newArray = new byte[ arrayLen + 1 ];
        System.arraycopy( m_abyTempData, 0, newArray, 0, arrayLen );
        newArray[ arrayLen ] = byData;
        m_abyTempData = newArray;
    }

    /**
     * 取得データ一時保存場所にデータ追加をする。<br>
     * @param abyData データ
     */
    protected void addTempData( byte[] abyData )
    {
        // Same growth for a whole block in one copy; an empty array leaves the contents unchanged
        // but still allocates a new array.
        int arrayLen = m_abyTempData.length;
        int dataLen  = abyData.length;
        byte[] newArray = new byte[ arrayLen + dataLen ];
        System.arraycopy( m_abyTempData, 0, newArray, 0, arrayLen );
        System.arraycopy( abyData, 0, newArray, arrayLen, dataLen );
        m_abyTempData = newArray;
    }

    /**
     * 取得データ一時保存場所のデータを取得する。<br>
     * @return 取得データ一時保存場所のデータ
     */
    protected byte[] getTempData()
    {
        // Returns the live buffer, not a copy; the delivery paths copy the bytes before storing
        // them.
        return m_abyTempData;
    }

    /**
     * 取得データ一時保存場所のデータサイズを取得する。<br>
     * @return 取得データ一時保存場所のデータサイズ
     */
    protected int getTempDataSize()
    {
        // Counts the bytes of the open frame, header included.
        return m_abyTempData.length;
    }

    /**
     * 取得データ一時保存場所のデータを消去する。<br>
     */
    protected void clearTempData()
    {
        // Replaces the buffer with a new empty array instead of zeroing it, so arrays returned
        // earlier by getTempData keep their bytes.
        m_abyTempData = null;
        m_abyTempData = new byte[0];
    }
}
