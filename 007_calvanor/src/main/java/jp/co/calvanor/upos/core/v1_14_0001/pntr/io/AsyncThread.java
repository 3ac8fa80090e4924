/*
 * Worker thread that takes print requests from an AsyncDataQueue one per call, hands each to the
 * output object, marks it complete in the queue and fires an OutputCompleteEvent through the
 * service. setInstance must supply all four collaborators first; until then, and after stopThread
 * nulls them, threadProcess returns without doing anything. When output throws a JposException,
 * the error becomes station and level information plus an ErrorEvent with retry, and the thread
 * blocks in waitErrorEventResponse. waitImmediateRequest switches between draining normally and
 * suspending while a caller waits for the queue to empty.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

public class AsyncThread extends EpsonCommonThread{
	/**
	 * プリンタへの出力メソッドの所有者
	 */
	protected BaseOutputToPrinter    m_OutputToPrinter	=null;
	/**
	 * JPOSサービス
	 */
	protected BaseAccessToService    m_Service			=null;
	/**
	 * イベントを発生するクラス
	 */
	protected POSPrinter          m_EventSource	=null;
    /**
     * 印刷指示データのキュー
     */
    protected AsyncDataQueue m_DataQueue        =null;
	/**
     * 印刷指示を即座に処理するのか
     */
    protected volatile boolean m_bImmediateRequest=false;

    /**
	 * このスレッドを破棄します。<p>
	 */
	public void stopThread()
	{
		// The base thread is stopped before the fields are cleared; once they are null, any later
		// threadProcess call returns at its null guard.
		super.stopThread();

		//	変数をクリア
		m_OutputToPrinter = null;
		m_Service = null;
		m_EventSource = null;

		if(m_DataQueue != null)	{
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
			// Any data still queued is cleared through the queue before the reference is dropped.
			m_DataQueue.clearData();
			TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
		}
        m_DataQueue     =null;

	}

    /**
     * 印刷を行うためにに必要なインスタンスの設定をします。<p>
     * @param outputToPrinter
     * プリンタへの出力メソッドの所有者
     * @param service
     * JPOSサービス
     * @param eventSource
     * イベントを発生するクラス
     * @param dataQueue
     * 処理する印刷指示のキュー
     */
	public void setInstance(BaseOutputToPrinter outputToPrinter,  BaseAccessToService service, POSPrinter eventSource, AsyncDataQueue dataQueue)
	{
        m_OutputToPrinter   =outputToPrinter;
        m_Service           =service;
        m_EventSource   =eventSource;
        m_DataQueue         =dataQueue;
	}


	/**
	 * 全てのデータの処理が完了した場合に呼ぶか、<br>
	 * キューに残っているデータを待たないで処理をさせる時に呼びます。<p>
	 * 全てのデータ処理完了を待たずに処理終了するデータがある場合はtrueを設定する。<br>
	 * 即座にデータの処理を終了する場合は、waitTimeを参照して、ウェイトする。
	 * @param isImmediate	全てのデータの処理を完了せずに終了する場合true
	 * @param waitTime		キューの完了を待つ時間
	 */
    public void waitImmediateRequest(boolean isImmediate, long waitTime)
    {
        m_bImmediateRequest=isImmediate;

        // Needs the queue from setInstance; after stopThread m_DataQueue is null and this line
        // throws a NullPointerException.
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
        m_DataQueue.setImmediate(isImmediate);
        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);

        if(isImmediate)	{
            //	キューが全て完了するかタイムアウトするまで待つ
            Object objWait = new Object();
            // Polls every 50 ms until the queue reports empty, the base class marks the thread
            // suspended, or the deadline passes; waitTime 1000 allows about 20 polls, and an
            // interrupt is ignored so polling continues.
            long lWaitingTimeout = System.currentTimeMillis()+waitTime;
            synchronized(objWait)	{
                while(lWaitingTimeout >= System.currentTimeMillis())	{
                    try	{
                        objWait.wait(50);
                    }	catch	(InterruptedException objExpt)	{
                    }

                    TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
                    if(m_DataQueue.isEmpty())	{
                        TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
                        break;
                    }
                    TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);

                    if(m_bSuspendedThread)	{
                        break;
                    }
                }
            }
        }	else	{
            //	スレッドを中断状態解除とする
            m_bSuspend = false;
            // Clearing the suspend flag and interrupting lets the thread start taking requests
            // again after an immediate flush.
            interrupt();
        }
    }

	/**
	 * キューから印刷指示を1件取り出して処理します。<p>
	 */
	protected void threadProcess()
	{
		// All four collaborators must be set; a partly configured or stopped thread does nothing
		// on this call.
		if(m_OutputToPrinter == null || m_Service == null || m_EventSource == null || m_DataQueue == null)	{
			return;
		}

		//	中断命令があったかどうかチェック
		if(m_bImmediateRequest)	{
			//	スレッドを休止状態とする
			m_bSuspend = true;
			// On an immediate request no item is taken; the thread marks itself suspended and
			// stays so until waitImmediateRequest(false) clears both flags.
			interrupt();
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

        int iOutputID = ods.getOutputID();
		//	出力処理開始
        try	{
        	TraceWriter.println("m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - in", 2);
            m_OutputToPrinter.outputToPrinter(ods);
        	TraceWriter.println("m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
            //	データ処理完了を通知
            try	{
            	// A failure while marking the item complete is ignored so the OutputCompleteEvent
            	// is still fired.
            	TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - in", 2);
                m_DataQueue.completeProcess(iOutputID);
            	TraceWriter.println("m_DataQueue@" + Integer.toHexString(m_DataQueue.hashCode()) + " - out", 2);
            }	catch	(Exception objExpt)	{
            }
            //	イベント発生呼び出し
            OutputCompleteEvent event	=new OutputCompleteEvent(m_EventSource, iOutputID);
            m_Service.fireJposEvent(event);
        }	catch	(JposException objExpt)	{
            int iStation = 0;

            // The first start setting's station picks the reported station: 0 gives 2, 1 gives 4,
            // 2 gives 1, anything else leaves 0; exactly two start settings override this with
            // 32771, and the array must hold at least one element.
            switch (ods.getStartSetting()[0].getStation())	{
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

            if(ods.getStartSetting().length == 2)	{
                iStation = 32771;
            }
            int iErrorLevel;
            // Extended codes 5001 and 5008 give error level 3; every other code gives 2.
            switch (objExpt.getErrorCodeExtended())	{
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
                    objExpt.getMessage());

            ErrorEvent incomingEvent	=new ErrorEvent(m_EventSource, objExpt.getErrorCode(), objExpt.getErrorCodeExtended(), JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
            m_Service.fireJposEvent(incomingEvent);
            // This runs before threadProcess returns, so no further request is taken until
            // waitErrorEventResponse returns, and the failed item is never marked complete.
            m_Service.waitErrorEventResponse();
        	TraceWriter.println("m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
        }
    }
}
