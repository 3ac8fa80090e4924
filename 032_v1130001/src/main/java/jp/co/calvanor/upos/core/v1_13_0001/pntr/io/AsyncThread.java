/*
 * Worker thread that prints queued output asynchronously. Each threadProcess call takes one item
 * from the shared AsyncDataQueue and sends it through BaseOutputToPrinter; it then marks the item
 * complete on the queue and fires an OutputCompleteEvent through BaseAccessToService. On a
 * JposException it fires an ErrorEvent that defaults to retry and blocks until the service has a
 * response. setInstance must supply all four collaborators first, since threadProcess does nothing
 * while any of them is null. waitImmediateRequest lets another thread stop the queue and the
 * worker from handing out items.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

public class AsyncThread extends EpsonCommonThread {

    /**
     * 印刷を行うクラス
     */
    protected BaseOutputToPrinter     m_OutputToPrinter = null;

    protected BaseAccessToService     m_Service = null;
    protected POSPrinter              m_EventSource = null;

    /**
     * DataQueueオブジェクト
     */
    protected AsyncDataQueue          m_DataQueue = null;

    protected volatile boolean        m_bImmediateRequest = false;

    /**
     * コンストラクタ
     */
    public AsyncThread() {
    }

    /**
     * スレッドを停止する
     */
    public void stopThread() {
        // The base thread is stopped before the references are dropped. clearData then discards
        // pending items, resets the count and the error flag, and wakes one thread waiting in the
        // queue.
        super.stopThread();
        m_OutputToPrinter = null;
        m_Service = null;
        m_EventSource = null;
        if( m_DataQueue != null ) {
            TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - in" , 2 );
            m_DataQueue.clearData();
            TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );
        }
        m_DataQueue = null;
    }

    /**
     * setInstance
     */
    public void setInstance( BaseOutputToPrinter _OutputToPrinter , BaseAccessToService _Service , POSPrinter _EventSource , AsyncDataQueue _DataQueue ) {
        m_OutputToPrinter = _OutputToPrinter;
        m_Service         = _Service;
        m_EventSource     = _EventSource;
        m_DataQueue       = _DataQueue;
    }

    /**
     * With true, the queue is told to return null to takers, and this call polls every 50 ms until
     * the queue is empty, the timeout passes or the thread reports it is suspended; e.g. a timeout
     * of 1000 allows about 20 polls. With false, it clears the immediate flag on the queue, clears
     * m_bSuspend and interrupts the thread.
     */
    public void waitImmediateRequest( boolean _bImmediateRequest , long _lTimeout ) {
        m_bImmediateRequest = _bImmediateRequest;

        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - in" , 2 );
        m_DataQueue.setImmediate( _bImmediateRequest );
        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );

        if( _bImmediateRequest == true ) {
            // SYNC is local and never notified, so wait(50) acts as a sleep; interrupts are
            // ignored and the loop goes on.
            Object SYNC = new Object();
            long lTimeout = System.currentTimeMillis() + _lTimeout;
            synchronized( SYNC ) {
                while( lTimeout >= System.currentTimeMillis() ) {
                    try {
                        SYNC.wait(50);
                    }
                    catch ( InterruptedException e ) {

                    }

                    TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - in" , 2 );
                    if( m_DataQueue.isEmpty() ) {
                        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );
                        break;
                    }
                    TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );

                    if( m_bSuspendedThread ) break;
                }
            }
        }
        else {
            m_bSuspend = false;
            interrupt();
        }
    }

    /**
     * Asyncメソッドのメインルーチン
     */
    protected void threadProcess() {

        // Before setInstance, or after stopThread has nulled the references, each call returns at
        // once without touching the queue.
        if( m_OutputToPrinter == null || m_Service == null || m_EventSource == null || m_DataQueue == null ) {
            return;
        }

        // An immediate request suspends the thread and interrupts it before any new item is taken.
        if( m_bImmediateRequest == true ) {
            m_bSuspend = true;
            interrupt();
            return;
        }

        /* 出力待った状態の待ちをここでする */
        OutputDataStruct objOutputDataStruct = null;
        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - in" , 2 );
        // Blocks inside the queue until an item may start; null means an immediate cancel or an
        // interrupted wait, and then nothing is printed.
        objOutputDataStruct = m_DataQueue.getOutputDataStruct();
        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );
        if( objOutputDataStruct == null ) {
            return;
        }

        /* 出力する          */
        int iOutputID = objOutputDataStruct.getOutputID();
        try {
            TraceWriter.println( "m_OutputToPrinter@" + Integer.toHexString( m_OutputToPrinter.hashCode() ) + " - in" , 2 );
            m_OutputToPrinter.outputToPrinter( objOutputDataStruct );
            TraceWriter.println( "m_OutputToPrinter@" + Integer.toHexString( m_OutputToPrinter.hashCode() ) + " - out" , 2 );

            /* 出力完了 */
            try {
                TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - in" , 2 );
                // Completion removes the item by ID and lowers the processing count; any failure
                // here is swallowed, so the OutputCompleteEvent still fires.
                m_DataQueue.completeProcess( iOutputID );
                TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );
            }
            catch( Exception ex ) {
                ;
            }

            /* イベントの発火  */
            OutputCompleteEvent objEvent = new OutputCompleteEvent( m_EventSource , iOutputID );
            m_Service.fireJposEvent( objEvent );
        }
        catch( JposException je ) {
            int iStation = 0;
            // Maps the first start setting's station 0, 1 or 2 to 2, 4 or 1, and any other value
            // to 0; two start settings override this with 32771. The error level is 3 for extended
            // codes 5001 and 5008 and 2 for any other code.
            switch( objOutputDataStruct.getStartSetting()[0].getStation() ) {
            case 0:
                iStation = 2;
                break;
            case 1:
                iStation = 4;
                break;
            case 2:
                iStation = 1;
                break;
            }
            if( objOutputDataStruct.getStartSetting().length == 2 ) {
                iStation = 32771;
            }
            int iErrorLocus = JposConst.JPOS_EL_OUTPUT;
            int iErrorLevel = 0;

            switch( je.getErrorCodeExtended() ) {
            case 5001:
            case 5008:
                iErrorLevel = 3;
                break;
            default:
                iErrorLevel = 2;
            }
            m_Service.setErrorEventInformation( iStation ,iErrorLevel , je.getMessage() );

            // エラーレスポンスの初期値はリトライ(11)
            ErrorEvent objEvent1 = new ErrorEvent( m_EventSource , je.getErrorCode() , je.getErrorCodeExtended() , iErrorLocus , JposConst.JPOS_ER_RETRY );
            m_Service.fireJposEvent( objEvent1 );

            // Blocks until a response to the error event arrives; completeProcess is not called on
            // this path, so the item stays counted as processing in the queue.
            m_Service.waitErrorEventResponse();
            TraceWriter.println( "m_OutputToPrinter@" + Integer.toHexString( m_OutputToPrinter.hashCode() ) + " - out" , 2 );

            return;
        }
    }
}
