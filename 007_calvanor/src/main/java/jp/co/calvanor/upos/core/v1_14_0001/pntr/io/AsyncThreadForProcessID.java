/*
 * Variant of the worker thread that hands each queued request to a MultiplePrintSender instead of
 * printing it directly, and learns the outcome later through the MultiplePrintListener callbacks.
 * completePrint completes the finished ID in the queue and fires an OutputCompleteEvent.
 * errorPrint reports the error to the queue and fires an ErrorEvent, built the same way as in the
 * parent class. start must run after setInstance, because the sender is built from the output
 * object, and before stopThread, which dereferences the sender.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrintErrorEvent;

public class AsyncThreadForProcessID extends AsyncThread implements MultiplePrintListener	{
	/**
	 * 複数指示を扱うための印刷命令送出オブジェクト
	 */
	protected MultiplePrintSender	m_Sender	=null;

    /**
     * スレッドを開始します。<p>
     */
    public void start()
    {
    	//	印刷のための送信台を作る
    	m_Sender	=new MultiplePrintSender();
    	TraceWriter.println("m_Sender@" + Integer.toHexString(m_Sender.hashCode()) + " - in", 2);
    	// The output object must be a BaseOutputToPrinterForID or this cast throws
    	// ClassCastException, and setInstance must already have set it.
    	m_Sender.initInstance((BaseOutputToPrinterForID)m_OutputToPrinter);
    	TraceWriter.println("m_Sender@" + Integer.toHexString(m_Sender.hashCode()) + " - out", 2);
    	//	送信台にリスナー追加
    	m_Sender.addPrintListener(this);
    	//	親クラス処理
        super.start();
    }


	/**
	 * このスレッドを破棄します。<p>
	 */
	public void stopThread()
	{
		//	送信台からリスナーを外す
		m_Sender.removePrintListener(this);
		//	親クラス処理（データのクリアが行われる）
		super.stopThread();
		//	送信台の後処理
		TraceWriter.println("m_Sender@" + Integer.toHexString(m_Sender.hashCode()) + " - in", 2);
		// The sender is shut down only after the listener is removed and the parent has cleared
		// the queue; calling stopThread without a prior start fails, since m_Sender is still null.
		m_Sender.exitInstance();
		TraceWriter.println("m_Sender@" + Integer.toHexString(m_Sender.hashCode()) + " - out", 2);
		m_Sender = null;
	}

	/**
	 * キューから印刷指示を1件取り出して送信台に渡します。<p>
	 */
	protected void threadProcess()
	{
		// Also requires the sender, so any call after stopThread returns here.
		if(m_OutputToPrinter == null || m_Service == null || m_EventSource == null || m_DataQueue == null  || m_Sender == null)	{
			return;
		}

		//	休止中なら何もしない
        if(m_bSuspend)	{
            // Unlike the parent, a suspended thread takes nothing from the queue; it resumes only
            // when waitImmediateRequest(false) clears m_bSuspend.
            return;
        }

        //	中断命令があったかどうかチェック
        if(m_bImmediateRequest)	{
            //	スレッドを休止状態とする
            m_bSuspend = true;
            // The suspend flag is set here without the interrupt the parent issues.
            return;
        }

        OutputDataStruct ods = null;
    	TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
    	ods = m_DataQueue.getOutputDataStruct();
    	TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
        if(ods == null)	{
            //	次の処理を行う
            return;
        }

        try	{
            // Only the send happens here; completion and errors arrive later through completePrint
            // and errorPrint.
            m_Sender.outputPrinter(ods);
        }	catch	(JposException objExpt)	{
    		//	キューから送信データを削除してもらう
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
            // A request the sender rejects with an exception is cancelled in the queue, and no
            // ErrorEvent is fired for it.
            m_DataQueue.cancelProcess();
            TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
        }
    }

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.io.MultiplePrintListener#completePrint(jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrintCompleteEvent)
	 */
	public void completePrint(PrintCompleteEvent completeEvent) {
        //	消去を行う
    	TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
    	// The queue entry is completed by the ID carried in the event, and the OutputCompleteEvent
    	// reports that same ID.
    	m_DataQueue.completeProcess(completeEvent.getOutputID());
    	TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
        //	OutputComplete発行
        fireOutputCompleteEvent(completeEvent.getOutputID());
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.io.MultiplePrintListener#errorPrint(jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrintErrorEvent)
	 */
	public void errorPrint(PrintErrorEvent completeEvent) {
        //	消去を行う
    	TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
    	// errorProcess takes no ID, unlike completeProcess; the station indices and exception
    	// carried by the event build the ErrorEvent.
    	m_DataQueue.errorProcess();
    	TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
        //	ErrorEvent発行
        fireErrorEvent(completeEvent.getStationIndex(), completeEvent.getException());
	}

	/**
	 * OutputCompleteイベントを発行します。
	 * @param iOutputID
	 */
    protected void fireOutputCompleteEvent(int iOutputID)
    {
        //	イベント発生呼び出し
        OutputCompleteEvent event	=new OutputCompleteEvent(m_EventSource, iOutputID);
        m_Service.fireJposEvent(event);
    }

	/**
	 * ErrorEventイベントを発行します。
	 * @param aiStationIndex
	 * @param ex
	 */
	protected void fireErrorEvent(int[] aiStationIndex, JposException ex)
	{
        int iStation = 0;

        // Same mapping as the parent's error path: index 0 gives 2, 1 gives 4, 2 gives 1, other
        // values 0, and a two-element array gives 32771; the array must not be empty, and extended
        // codes 5001 and 5008 then give level 3, others 2.
        switch (aiStationIndex[0])	{
        case 0:
            iStation = 2;
            break;
        case 1:
            iStation = 4;
            break;
        case 2:
            iStation = 1;
            break;
        default:
            break;
        }

        if(aiStationIndex.length == 2)	{
            iStation = 32771;
        }

        int iErrorLevel;

        switch (ex.getErrorCodeExtended())	{
        case 5001:
        	iErrorLevel	=3;
           break;
        case 5008:
            iErrorLevel	=3;
            break;
        default:
            iErrorLevel	=2;
            break;
        }

        m_Service.setErrorEventInformation(
                iStation,
                iErrorLevel,
                ex.getMessage());

        ErrorEvent event	=new ErrorEvent(m_EventSource, ex.getErrorCode(), ex.getErrorCodeExtended(), JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
        m_Service.fireJposEvent(event);
        // Blocks until waitErrorEventResponse returns, so errorPrint does not return to the sender
        // before then.
        m_Service.waitErrorEventResponse();
	}
}
