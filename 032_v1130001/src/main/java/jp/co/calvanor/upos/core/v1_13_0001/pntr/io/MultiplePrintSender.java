/*
 * Queues print jobs sent asynchronously and reports each job's result to registered listeners from
 * a background thread. outputPrinter hands the data to m_OutputToPrinter, and outputResult appends
 * a ProcessingDataStruct to m_vProcessingData and wakes the thread. On each threadProcess call,
 * ResponseThread runs threadAction: it waits for the head entry to print, then removes it and
 * fires a completion event. On failure it fires an error event and empties the queue. The
 * m_vProcessingData monitor guards the queue, m_outputException and m_bStop. initInstance must run
 * before outputPrinter, and exitInstance stops the thread.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrintErrorEvent;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrintCompleteEvent;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinterForID;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.MultiplePrintListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;

import java.util.Enumeration;
import java.util.Vector;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class MultiplePrintSender
{
  //********************************************************************
  //***** 可変値
  //********************************************************************
  /**
   * Printerへデータを送信するクラスをもつクラス。
   */
  protected BaseOutputToPrinterForID m_OutputToPrinter = null; 
  /**
   * MultiplePrintListenerを管理するVectorクラス。
   */
  protected Vector m_vListener = new Vector(0);
  /**
   * 処理中のデータを管理するVectorクラス。
   */
  protected Vector m_vProcessingData = new Vector(0); 
  /**
   * PrinterからError報告があった場合に格納します。
   */
  protected JposException m_outputException = null; 
  /**
   * スレッドクラス
   */
  protected ResponseThread m_innerThread = null; 
  /**
   * スレッド停止フラグ
   */
  protected boolean m_bStop = false;
  

  //********************************************************************
  //***** 外部公開I/Fメソッド
  //********************************************************************
  /**
   * インスタンスを初期化します。
   * @param output Printerへデータを送信するクラスをもつクラス。
   */
  public synchronized void initInstance(BaseOutputToPrinterForID output)
  {
    // Set before the thread starts because threadAction calls m_OutputToPrinter as soon as an
    // entry is queued.
    m_OutputToPrinter = output;
    // The new thread soon blocks in threadAction on the empty queue until outputResult or
    // exitInstance notifies it.
    m_innerThread = new ResponseThread(this);
    m_innerThread.start();
  }
  

  /**
   * インスタンスの後始末を行います。
   */
  public synchronized void exitInstance()
  {
    TraceWriter.println("m_vProcessingData@" +
        Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
    // m_bStop is set and notified under the queue monitor, so a threadAction waiting on an empty
    // queue wakes and returns at once instead of waiting on.
    synchronized (m_vProcessingData) {
      m_bStop = true;
      m_vProcessingData.notify();
    }
    TraceWriter.println("m_vProcessingData@" +
        Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);

    // After the thread is stopped, the queue and listeners are emptied, so no pending entry or
    // listener carries over into a later initInstance.
    m_innerThread.stopThread();
    m_innerThread = null;
    m_vProcessingData.clear();
    m_vListener.clear();
  }
  

  /**
   * 印字完了イベントリスナを登録します。
   * @param listener EventListener
   */
  public void addPrintListener(MultiplePrintListener listener)
  {
    TraceWriter.println("m_vListener@" +
        Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
    synchronized (m_vListener) {
      // Duplicates are ignored, so each listener gets one event per result.
      if (!m_vListener.contains(listener)) {
        m_vListener.add(listener);
      }
    }
    TraceWriter.println("m_vListener@" +
        Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
  }
  

  /**
   * 印字完了イベントリスナを削除します。
   * @param listener EventListener
   */
  public void removePrintListener(MultiplePrintListener listener)
  {
    TraceWriter.println("m_vListener@" +
        Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
    synchronized (m_vListener) {
      // Removing a listener that was never added does nothing.
      if (m_vListener.contains(listener)) {
        m_vListener.remove(listener);
      }
    }
    TraceWriter.println("m_vListener@" +
        Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
  }
  

  /**
   * 実際にデータを送信するクラスに対して、非同期の送信要求を出し、
   * 処理中データとして登録します。
   * 
   * @param outputData 対象データ
   * @throws JposException Error発生
   */
  public synchronized void outputPrinter(OutputDataStruct outputData)
      throws JposException
  {
    JposException joe = null;
    TraceWriter.println("m_vProcessingData@" +
        Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
    synchronized (m_vProcessingData) {
      // An error recorded earlier, by a failed send or a failed wait, makes every new output fail
      // with that same exception until threadAction clears it after firing the error event.
      if (m_outputException != null) {
        TraceWriter.println("m_vProcessingData@" +
            Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
        throw m_outputException;
      }
    }
    TraceWriter.println("m_vProcessingData@" +
        Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
    
    // 非同期送信
    outputData.setTransmitType(2);
    
    // Printerに向けて送信させます。
    try {
      TraceWriter.println("m_OutputToPrinter@" +
        Integer.toHexString(m_OutputToPrinter.hashCode()) + " - in", 2);
      // A send failure is kept, not thrown here, so outputResult still decides whether to throw it
      // or to queue the entry with it.
      m_OutputToPrinter.asyncOutputToPrinter(outputData);
      TraceWriter.println("m_OutputToPrinter@" +
        Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
    }
    catch (JposException e) {
      TraceWriter.println("m_OutputToPrinter@" +
        Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
      joe = e;
    }
    
    // The station index array is copied by the ProcessingDataStruct constructor, so later changes
    // to outputData's array do not reach the queued entry.
    outputResult(new ProcessingDataStruct(
        outputData.getOutputID(), 
        outputData.getTransmitID(), 
        outputData.getStationIndex(), 
        outputData.getTimeoutTime()),
        joe);
  }
  

  /**
   * 処理中データ管理用Vectorクラスに登録します。
   * 処理中データが残っている状態で拡張エラーコード1005の送信エラーを
   * 受けた場合、例外を返します。
   * 
   * @param processingData 各データを保持する構造体
   * @param joe 送信時に発生したエラー
   * @throws JposException Error発生
   */
  protected void outputResult(ProcessingDataStruct processingData,
      JposException joe)
      throws JposException
  {
    TraceWriter.println("m_vProcessingData@" +
        Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
    synchronized (m_vProcessingData) {
      // A send error with extended code 1005 while entries are still pending goes straight to the
      // caller and nothing is queued. Otherwise only the first error is stored, and the entry is
      // still queued. For example, with two entries pending, a 1005 failure is thrown. With an
      // empty queue, the same failure is stored and reaches listeners through fireError.
      if (joe != null) {
        if ((m_vProcessingData.size() > 0)
            && (joe.getErrorCodeExtended() == 1005)) {
          TraceWriter.println("m_vProcessingData@" +
                Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
          throw joe;
        }
        else if (m_outputException == null) {
          m_outputException = joe;
        }
      }
      m_vProcessingData.add(processingData);
      // Wakes the response thread if it is waiting on the empty queue.
      m_vProcessingData.notify();
    }
    TraceWriter.println("m_vProcessingData@" +
        Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
  }
  

  /**
   * スレッドの処理内容です。
   * ProcessingDataを取得し、各データに対して
   * 印字完了Listenerを投げます。
   */
  protected void threadAction()
  {
    JposException joe = null;
    ProcessingDataStruct processingData = null;
    boolean bResult = false;
    
    TraceWriter.println("m_vProcessingData@" +
        Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
    synchronized (m_vProcessingData) {
      // One wait with no loop: if the queue is still empty after waking, because of a stop or an
      // interrupt, this call returns and the next threadProcess call checks again.
      if (m_vProcessingData.size() == 0 && !m_bStop) {
        try {
          TraceWriter.println("m_vProcessingData_W@" +
              Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
          m_vProcessingData.wait();
          TraceWriter.println("m_vProcessingData_W@" +
              Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
        } catch(InterruptedException e) {
          TraceWriter.println("m_vProcessingData_W1@" +
              Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
        }
        if (m_vProcessingData.size() == 0) {
          TraceWriter.println("m_vProcessingData@" +
              Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
          return;
        }
      }

      // The stop flag wins even over queued entries, so after exitInstance no pending entry is
      // reported.
      if (m_bStop) {
        TraceWriter.println("m_vProcessingData@" +
            Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
        return;
      }
      // The head is only read, not removed, while it prints, so outputResult still counts it as
      // pending when it checks for error 1005.
      processingData = (ProcessingDataStruct) m_vProcessingData.get(0);
      // The stored error is copied under the lock so the rest of this pass works from one
      // consistent value.
      joe = m_outputException;
    }
    TraceWriter.println("m_vProcessingData@" +
        Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);

    if (joe == null) {
      // Blocks outside the queue lock, so outputPrinter can keep queuing while this entry prints.
      bResult = m_OutputToPrinter.waitPrinted(
          processingData.getStationIndex(),
          processingData.getTransmitID(), 
          processingData.getTimeoutTime());
      if (!bResult) {
        TraceWriter.println("m_vProcessingData@" +
              Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
        synchronized (m_vProcessingData) {
          // The station error is stored under the lock, so outputPrinter rejects new data from now
          // until the error event has been fired and cleared.
          joe = m_OutputToPrinter.getError(processingData.getStationIndex());
          m_outputException = joe;
        }
        TraceWriter.println("m_vProcessingData@" +
              Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
      }
    }

    // bResult stays false when an error was already stored, so that case also takes the error path
    // with the stored exception.
    if (bResult) {
      TraceWriter.println("m_vProcessingData@" +
          Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
      synchronized (m_vProcessingData) {
        // Index 0 is still this entry, because only this thread removes entries while the thread
        // runs.
        m_vProcessingData.remove(0);
      }
      TraceWriter.println("m_vProcessingData@" +
          Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
      
      // 完了Listener投げる
      fireComplete(processingData.getOutputID());
    }
    else {
      // エラーListener投げる
      fireError(processingData.getStationIndex(), joe);
      
      // 全てのデータをクリアする。
      TraceWriter.println("m_vProcessingData@" +
          Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
      // Entries queued behind the failed one are dropped and get no event at all. Resetting the
      // error lets outputPrinter accept data again.
      synchronized (m_vProcessingData) {
        m_vProcessingData.clear();
        m_outputException = null;
      }
      TraceWriter.println("m_vProcessingData@" +
          Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
    }
  }
  

  /**
   * 印字完了イベントをリスナーに通知します。
   * @param outputID OutputID
   */
  protected void fireComplete(int outputID)
  {
    TraceWriter.println("m_vListener@" +
        Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
    // Listeners run on the response thread while the list lock is held, so other threads cannot
    // add or remove listeners during delivery.
    synchronized (m_vListener) {
      Enumeration e = m_vListener.elements();
      MultiplePrintListener listener = null;
      PrintCompleteEvent pce = new PrintCompleteEvent(this, outputID);
  
      while (e.hasMoreElements()) {
        listener = (MultiplePrintListener) e.nextElement();
        listener.completePrint(pce);
      }
    }
    TraceWriter.println("m_vListener@" +
        Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
  }
  

  /**
   * 印字エラーイベントをリスナーに通知します。
   * @param stationIndex ステーションインデックス
   * @param jpe JposException
   */
  protected void fireError(int[] stationIndex, JposException jpe)
  {
    TraceWriter.println("m_vListener@" + 
        Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
    synchronized (m_vListener) {
      Enumeration e = m_vListener.elements();
      MultiplePrintListener listener = null;
      // One event object, carrying the failed entry's station indices and exception, is shared by
      // all listeners.
      PrintErrorEvent pee = new PrintErrorEvent(this, stationIndex, jpe);
      
      while (e.hasMoreElements()) {
        listener = (MultiplePrintListener) e.nextElement();
        listener.errorPrint(pee);
      }
    }
    TraceWriter.println("m_vListener@" + 
        Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
  }


  /**
   * 処理中データの印字完了を監視し、結果をリスナーに通知するスレッドです。
   */
  protected static class ResponseThread extends EpsonCommonThread
  {
    /**
     * The class is static, so this explicit reference is the only link back to the sender whose
     * threadAction it runs.
     */
    protected MultiplePrintSender m_OuterInstance;
    
    /**
     * コンストラクタ
     * @param outer 処理を呼び出すMultiplePrintSender
     */
    protected ResponseThread(MultiplePrintSender outer)
    {
      super();
      m_OuterInstance = null;
      m_OuterInstance = outer;
      // The fixed name marks this thread in thread dumps.
      this.setName("EPSON UPOS POSPrinter Multiple print thread");
    }


    /**
     * スレッドの各処理
     */
    protected void threadProcess()
    {
      // Each processing step is one threadAction pass, which handles at most one queued entry.
      m_OuterInstance.threadAction();
    }
  }

  
  /**
   * Printerから取得した各データを保持します。
   */
  protected class ProcessingDataStruct
  {
    private int m_iOutputID = 0;
    private int m_iTransmitID = 0;
    private int[] m_aiStationIndex = null;
    private long m_lTimeoutTime = 0L;
    
    /**
     * コンストラクタ
     * @param iOutputID OutputID
     * @param iTransmitID TransmitID
     * @param aiStationIndex ステーションインデックス
     * @param lTimeoutTime タイムアウト時刻
     */
    public ProcessingDataStruct(int iOutputID, int iTransmitID,
        int[] aiStationIndex,
        long lTimeoutTime)
    {
      m_iOutputID = iOutputID;
      m_iTransmitID = iTransmitID;
      // clone keeps the entry independent of the caller's array, and a null array throws
      // NullPointerException here.
      m_aiStationIndex = aiStationIndex.clone();
      m_lTimeoutTime = lTimeoutTime;
    }

    /**
     * OutputIDを返します。
     * @return 対象データのOutputID
     */
    public int getOutputID()
    {
      return m_iOutputID;
    }

    /**
     * TransmitIDを返します。
     * @return 転送ID
     */
    public int getTransmitID()
    {
      return m_iTransmitID;
    }

    /**
     * StationIndexを返します。
     * @return ステーションインデックス
     */
    public int[] getStationIndex()
    {
      // Returns the entry's own array, so callers that change it also change the queued entry.
      return m_aiStationIndex;
    }

    /**
     * タイムアウト時刻を返します。
     * @return タイムアウト時刻
     */
    public long getTimeoutTime()
    {
      return m_lTimeoutTime;
    }
  }
}
