/*
 * Variant of AsyncThread that passes each queued item to a MultiplePrintSender instead of
 * completing the item itself, and learns of success or failure through the MultiplePrintListener
 * callbacks. start builds the sender over the output object, which must be a
 * BaseOutputToPrinterForID, and registers this thread as its listener before the thread runs, so
 * setInstance has to be called first. completePrint removes the item from the queue and fires an
 * OutputCompleteEvent. errorPrint puts the queue into its error state, which stops further
 * handouts, and then fires an ErrorEvent.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrintErrorEvent;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrintCompleteEvent;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinterForID;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.MultiplePrintListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

public class AsyncThreadForProcessID extends AsyncThread implements MultiplePrintListener {

    protected MultiplePrintSender m_Sender = null;
    
    public AsyncThreadForProcessID() {
        
    }
    
    public void start() {
        m_Sender = new MultiplePrintSender();
        TraceWriter.println( "m_Sender@" + Integer.toHexString( m_Sender.hashCode() ) + " - in" , 2 );
        m_Sender.initInstance( (BaseOutputToPrinterForID)m_OutputToPrinter );
        TraceWriter.println( "m_Sender@" + Integer.toHexString( m_Sender.hashCode() ) + " - out" , 2 );
        m_Sender.addPrintListener( this );
        super.start();
    }
    
    /**
     * The listener is removed before the base stopThread nulls the queue and the service that the
     * callbacks use; the sender is shut down last.
     */
    public void stopThread() {
        m_Sender.removePrintListener( this );
        super.stopThread();
        TraceWriter.println( "m_Sender@" + Integer.toHexString( m_Sender.hashCode() ) + " - in" , 2 );
        m_Sender.exitInstance();
        TraceWriter.println( "m_Sender@" + Integer.toHexString( m_Sender.hashCode() ) + " - out" , 2 );
        m_Sender = null;
    }
    
    /**
     * Asyncメソッドのメインルーチン
     */
    protected void threadProcess() {
    	
        if( m_OutputToPrinter == null || m_Service == null || m_EventSource == null || m_DataQueue == null || m_Sender == null ) {
            return;
        }

        // While suspended, no item is taken. Unlike the parent, an immediate request here only
        // sets m_bSuspend and does not interrupt.
        if( m_bSuspend == true ) {
            return;
        }

        if( m_bImmediateRequest == true ) {
            m_bSuspend = true;
            return;
        }

        OutputDataStruct objOutputDataStruct = null;
        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - in" , 2 );
        objOutputDataStruct = m_DataQueue.getOutputDataStruct();
        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );
        if( objOutputDataStruct == null ) {
            return;
        }

        try {
            // If the send throws, cancelProcess lowers the processing count without removing the
            // item, so the same item is handed out again on a later call.
            m_Sender.outputPrinter( objOutputDataStruct );
        }
        catch( JposException je ) {
            TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - in" , 2 );
            m_DataQueue.cancelProcess();
            TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );
        }

        return;
    }

    public void completePrint( PrintCompleteEvent _event ) {
        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - in" , 2 );
        // The item is removed by its output ID rather than by position, and then its
        // OutputCompleteEvent fires.
        m_DataQueue.completeProcess( _event.getOutputID() );
        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );
        
        fireOutputCompleteEvent( _event.getOutputID() );    
    }

    public void errorPrint( PrintErrorEvent _event ) {
        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - in" , 2 );
        // The error flag blocks getOutputDataStruct until clearError or clearData resets it; the
        // failing item stays in the queue.
        m_DataQueue.errorProcess();
        TraceWriter.println( "m_DataQueue@" + Integer.toHexString( m_DataQueue.hashCode() ) + " - out" , 2 );
        
        fireErrorEvent( _event.getStationIndex() ,_event.getException() );    
    }
	
    protected void fireOutputCompleteEvent( int _iOutputID ) {
        OutputCompleteEvent objEvent = new OutputCompleteEvent( m_EventSource , _iOutputID );
        m_Service.fireJposEvent( objEvent );
    }
    
    /**
     * Uses the same station and level mapping as AsyncThread: a first station of 0, 1 or 2 becomes
     * 2, 4 or 1, two stations become 32771, and extended codes 5001 and 5008 give level 3 while
     * others give 2. It then blocks for the error response.
     */
    protected void fireErrorEvent( int[] _iStationArray , JposException _exception ) {
        int iStation = 0;
        switch( _iStationArray[0] ) {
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
        if( _iStationArray.length == 2 ) {
            iStation = 32771;
        }
        int iErrorLocus = JposConst.JPOS_EL_OUTPUT;
        int iErrorLevel = 0;

        switch( _exception.getErrorCodeExtended() ) {
        case 5001:
        case 5008:
            iErrorLevel = 3;
            break;
        default:
            iErrorLevel = 2;
        }
        m_Service.setErrorEventInformation( iStation ,iErrorLevel , _exception.getMessage() );

        // エラーレスポンスの初期値はリトライ(11)
        ErrorEvent objEvent1 = new ErrorEvent( m_EventSource , _exception.getErrorCode() , _exception.getErrorCodeExtended() , iErrorLocus , JposConst.JPOS_ER_RETRY );
        m_Service.fireJposEvent( objEvent1 );

        m_Service.waitErrorEventResponse();
    }
}
