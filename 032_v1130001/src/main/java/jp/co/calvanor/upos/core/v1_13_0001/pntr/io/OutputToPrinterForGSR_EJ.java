/*
 * Adds response-analyzer feedback to the shared printer-and-EJ output class, so print completion
 * can be waited on. open links the analyzer to this object, and close unlinks it before the parent
 * closes. waitEndOfPrint blocks on m_objLockPrinted until the last printed ID or last error ID
 * reaches the target, or the timeout ends. notifyID and notifyStateResponse advance those IDs and
 * wake the waiter, and getResponseCommand returns one fixed status request.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.CommonOutputToPrinterAndEJ;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class OutputToPrinterForGSR_EJ extends CommonOutputToPrinterAndEJ
    implements BaseOutputResponse
{
  /**
   * 出力制御クラスのインスタンスを初期化します。
   * @param portControl PortControlのインスタンス
   * @param outer PrinterControl2のインスタンス
   * @param analyzer ResponseAnalyzerのインスタンス
   */
  public void open(BasePortControl portControl, BaseAccessToService outer,
      BasePrinterResponseAnalyzer analyzer)
  {
    // The parent opens first. A null analyzer leaves m_ResponseAnalyzer untouched and registers no
    // callback.
    super.open(portControl, outer);
    if (analyzer != null) {
      m_ResponseAnalyzer = analyzer;
      m_ResponseAnalyzer.setOutputResponse(this);
    }
  }

  /**
   * インスタンスの後始末を行います。
   */
  public void close()
  {
    // The analyzer is detached and released before the parent closes.
    if (m_ResponseAnalyzer != null) {
      m_ResponseAnalyzer.setOutputResponse(null);
      m_ResponseAnalyzer = null;
    }
    super.close();
  }
  
  /**
   * Status送付を要求するコマンドを、実装クラスに取得します。
   * @param id ステーションインデックス
   * @return 要求コマンド
   */
  protected byte[] getResponseCommand(int id)
  {
    // Built fresh on each call, and the same for every station index because id is unused.
    return new byte[] {
        0x1D, 'r', 0x01
      };
  }
  
  /**
   * PrinterからデータIDが送信されてくるまで待機し、
   * 指定ID以降が送信されてきた時点で終了する。<BR>
   * エラーIDが指定ID以降になった場合、または指定時間を過ぎた場合は、<BR>
   * falseを返す。<BR>
   * 
   * @param iPrinterID 印刷完了時に取得するID
   * @param lTimeout 待機時間
   * @return false 印刷完了しなかった場合
   */
  protected boolean waitEndOfPrint(int iPrinterID, long lTimeout)
  {
    // Each wait gets only the time left from entry: 5000 ms with a wake-up at 1200 ms leaves 3800
    // ms. Zero or less does not wait.
    long lCurrentTime = System.currentTimeMillis();
    long lWaitWork = lTimeout;

    TraceWriter.println("m_objLockPrinted@" +
        Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
    synchronized (m_objLockPrinted) {
      // Stops waiting once either the printed ID or the error ID reaches iPrinterID.
      while (lWaitWork > 0 && m_iLastPrintedID < iPrinterID && m_iLastErrorID < iPrinterID) {
        try {
          TraceWriter.println("m_objLockPrinted_W@" +
              Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
          m_objLockPrinted.wait(lWaitWork);
          TraceWriter.println("m_objLockPrinted_W@" +
              Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
        } catch (InterruptedException e) {
          // 中断されたが、無視する。
          TraceWriter.println("m_objLockPrinted_W1@" +
              Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);

        }

        lWaitWork = lTimeout - (System.currentTimeMillis() - lCurrentTime);
        if (lWaitWork <= 0) {
          // 規定時間経過
          break;
        }
      }

      // 印刷済みだった場合は成功リターン
      if (m_iLastPrintedID >= iPrinterID) {
        // Only the printed ID decides success, so it wins if the error ID also reached the target.
        TraceWriter.println("m_objLockPrinted@" +
            Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
        return true;
      }

      TraceWriter.println("m_objLockPrinted@" +
          Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
      // False means the error ID reached the target first, or time ran out.
      return false;
    }
  }
  
  /**
   * Printerから取得したIDを通知します。
   * @param iEndPrinterID Printerから取得したID
   */
  public void notifyID(int iEndPrinterID)
  {
    TraceWriter.println("m_objLockPrinted@" +
        Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);

    synchronized (m_objLockPrinted) {
      // The reported ID is ignored and all transmitted data is marked printed. For example, a last
      // transmitted ID of 7 satisfies a waiter for ID 5.
      m_iLastPrintedID = m_iLastTransmitID;
      // Wakes a single waiter.
      m_objLockPrinted.notify();
    }
    TraceWriter.println("m_objLockPrinted@" +
        Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
  }
  
  
  /**
   * Printerから取得した状態を通知します。
   * @param i 状態
   */
  public void notifyStateResponse(int i)
  {
    TraceWriter.println("m_objLockPrinted@" +
        Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);

    // Both monitors are taken, printed lock first, so each can be notified below.
    synchronized (m_objLockPrinted) {
      TraceWriter.println("m_objLockTransmitted@" +
          Integer.toHexString(m_objLockTransmitted.hashCode()) + " - in", 2);
      synchronized (m_objLockTransmitted) {
        if (i == 1) {
          // 送信済みIDまでをエラー扱いとし、待機スレッドを解放する
          m_iLastErrorID = m_iLastTransmitID;
          // Only this branch also moves the power-on marker to the last transmitted ID.
          m_iLastPowerONID = m_iLastTransmitID;
          m_objLockTransmitted.notify();
          m_objLockPrinted.notify();
          return;
        }
        else {
          // For other states, the stored stations are checked again. A JposException marks all
          // transmitted IDs as failed and wakes the waiters, so waitEndOfPrint returns false. If
          // no stations are stored, nothing is checked.
          try {
            // エラーが発生した場合
            if (m_aiStationIndex != null) {
              checkError(m_aiStationIndex);
            }
          }
          catch (JposException e) {
            m_iLastErrorID = m_iLastTransmitID;
            m_objLockTransmitted.notify();
            m_objLockPrinted.notify();
          }
        }
      }
      TraceWriter.println("m_objLockTransmitted@" +
          Integer.toHexString(m_objLockTransmitted.hashCode()) + " - out", 2);
    }
    TraceWriter.println("m_objLockPrinted@" +
        Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
  }
}
