/*
 * Runs a loop on its own thread that takes events from a ServiceEventQueue and passes each to a
 * ServiceEventCallback. Delivery is held back while the shared CommonProperties report
 * FreezeEvents, and also, for data and non-output error events, while DataEventEnabled is false.
 * initializeThread must supply the callback, properties and queue before the thread starts,
 * because run and fireEvent use them without null checks. While held back, the loop waits on this
 * thread object until notifyEventThread is called, then peeks the queue head again, so a held
 * event stays queued. stopThread ends the loop by quitting the queue and interrupting any wait,
 * then joins before clearing the references.
 */
package jp.co.calvanor.upos.core.v1_14_0001;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.EventData;
import jp.co.calvanor.upos.core.v1_14_0001m.QuitException;
import jp.co.calvanor.upos.core.v1_14_0001m.ServiceEventCallback;

public class ServiceEventThread extends Thread {

    // 依存するServiceクラス
    protected ServiceEventCallback m_objCallback = null;

    // イベントを通知できる状態かの判定で使うプロパティ
    protected CommonProperties m_objProperties = null;

    // イベントキュー配列
    protected ServiceEventQueue m_objEventQueue = null;

    // スレッド稼動状態
    protected boolean m_bRunThread = true;

    // 待機解除の通知済み状態
    private boolean m_bNotified = false;

    /**
     * スレッドの初期化を行います。
     * @param objCallback
     * @param objProp
     * @param objQueue
     */
    public void initializeThread(ServiceEventCallback objCallback, CommonProperties objProp,
                                ServiceEventQueue objQueue)  {

        // The references are stored without checks; stopThread clears them again once the thread
        // has ended.
        m_objCallback = objCallback;
        m_objProperties = objProp;
        m_objEventQueue = objQueue;

        this.setName("EPSON UPOS Service EventThread.");

    }

    /**
     * Indicates to the EventThread to stop.
     */
    public void stopThread() {
        // The flag is cleared before the thread is woken, so the loop exits at its next test
        // instead of peeking again.
        m_bRunThread = false;
        TraceWriter.println("m_objEventQueue" + "@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
        // Releases a peekEvent that is blocked on an empty queue; it then throws QuitException and
        // run breaks out of its loop.
        m_objEventQueue.quit();
        TraceWriter.println("m_objEventQueue" + "@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
        
        // Interrupting wakes a thread parked in syncWait, whose continue then reaches the loop
        // test and exits. join is retried because an interrupt of the calling thread ends join
        // early.
        while(this.isAlive()) {
            interrupt();
            try {
                join();
            } catch (InterruptedException iex) {
            }
        }

        // These are cleared only after the thread has died, since run and fireEvent dereference
        // them.
        m_objCallback = null;
        m_objProperties = null;
        m_objEventQueue = null;
    }

    /**
     * notifyする。FreezeEvents状態から開放される。
     */
    public synchronized void notifyEventThread() {
        // The flag records the wake-up, so a syncWait that starts after this call returns at once
        // instead of waiting for a notify that has already happened.
        m_bNotified = true;
        notifyAll();
    }

    /**
     * イベント通知スレッド実行部分。<br>
     * 通知できる状態になるまでsleepし、通知できる状態なら通知します。
     */
    @Override
    public void run() {

        TraceWriter.println("Start", 1);

        boolean bWriteLog = false;
        // Marks the start of the current 5000 ms window. Level-1 trace lines are written for at
        // most one loop pass in each window.
        long lCurrentTime = System.currentTimeMillis();

        EventData objEventData = null;
        int iEventType = 0;

        while (m_bRunThread) {

            if ((System.currentTimeMillis() - lCurrentTime) >= 5000L) {
                lCurrentTime = System.currentTimeMillis();
                bWriteLog = true;
            }

            if (bWriteLog) TraceWriter.println(" - in", 1);
            try {
                TraceWriter.println("m_objEventQueue" + "@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
                // Blocks until the queue has an event; the event stays at the head until fireEvent
                // removes it.
                objEventData = m_objEventQueue.peekEvent();
                TraceWriter.println("m_objEventQueue" + "@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
            } catch (QuitException qex) {
                // 通知待機中に終了が指示された
                TraceWriter.println("m_objEventQueue" + "@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
                break;
            }

            // FreezeEvents
            if (m_objProperties.getFreezeEvents()) {
                objEventData = null;
                TraceWriter.println("this" + "@" + Integer.toHexString(this.hashCode()) + " - in", 2);
                syncWait();
                TraceWriter.println("this" + "@" + Integer.toHexString(this.hashCode()) + " - out", 2);
                continue;
            }

            iEventType = objEventData.getEventType();

            // Example: with DataEventEnabled false, a type-2 ErrorEvent whose locus is output is
            // still fired. A DataEvent, or an input-locus error of type 1, 101, 2 or 102, waits at
            // the head and holds back everything queued behind it.
            if ((iEventType == 1
                    || iEventType == 101
                            || iEventType == 2
                                    || iEventType == 102
            ) && !m_objProperties.getDataEventEnabled()) {
                // DataEventEnabledにより通知の抑止判定
                // DataEvent,DataEventEx, ErrorEvent（Locus=Output以外）
                JposEvent objEvent = objEventData.getEventObject();
                if (objEvent instanceof DataEvent ||
                    (objEvent instanceof ErrorEvent &&
                    ((ErrorEvent)objEvent).getErrorLocus() != JposConst.JPOS_EL_OUTPUT)) {

                    // 抑止
                    objEventData = null;
                    TraceWriter.println("this" + "@" + Integer.toHexString(this.hashCode()) + " - in", 2);
                    syncWait();
                    TraceWriter.println("this" + "@" + Integer.toHexString(this.hashCode()) + " - out", 2);
                    continue;
                }
            }

            // An exception from the callback is printed and the loop goes on; the event has
            // already been removed from the queue, so it is not retried.
            try {
                fireEvent(objEventData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // bWriteLog is cleared only after a pass that reaches delivery, so tracing resumes in
            // a later 5000 ms window.
            if (bWriteLog) {
                TraceWriter.println(" - out", 1);
                bWriteLog = false;
            }
        }
        TraceWriter.println("Stop", 1);
    }

    /**
     * イベントタイプに応じたイベントを呼び出します。<br>
     * @param objEventData イベントオブジェクト
     */
    protected void fireEvent(EventData objEventData) {
        TraceWriter.println("m_objEventQueue" + "@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
        // The event is fired only if it is still the queue head by identity. If another thread
        // inserted ahead of it or removed it after peekEvent, nothing is fired and run peeks the
        // new head.
        if (!m_objEventQueue.checkAndRemoveFirstEvent(objEventData)) {
            // 待機中に追加されて、すでにキューの先頭に存在しない場合
            TraceWriter.println("m_objEventQueue" + "@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
            return;
        }
        TraceWriter.println("m_objEventQueue" + "@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);

        int iEventType = objEventData.getEventType();
        JposEvent objEvent = objEventData.getEventObject();

        // Plain and extended variants share one callback. An unknown type has already been removed
        // from the queue and is dropped without a callback.
        switch (iEventType) {
        case 1:
        case 101:
            m_objCallback.fireDataEvent((DataEvent)objEvent);
            break;
        case 2:
        case 102:
            m_objCallback.fireErrorEvent((ErrorEvent)objEvent);
            break;
        case 3:
            m_objCallback.fireStatusUpdateEvent((StatusUpdateEvent)objEvent);
            break;
        case 4:
            m_objCallback.fireOutputCompleteEvent((OutputCompleteEvent)objEvent);
            break;
        case 5:
            m_objCallback.fireDirectIOEvent((DirectIOEvent)objEvent);
            break;
        default:
            break;
        }

        // The reset happens only after the callback returns, and it is skipped when the callback
        // throws.
        objEventData.reset();
    }

/**
 * 待機<br>
 * FreezeEvents中、およびDataEventEnabledによる抑止中に利用されます。
 */
    protected synchronized void syncWait() {
        try {
            // The flag check avoids a lost wake-up when notifyEventThread ran between the peek and
            // this wait. An interrupt from stopThread also ends the wait.
            if (!m_bNotified) {
                wait();
            }
        } catch (InterruptedException iex) {
        }
        // The flag is cleared on every exit, so one notification releases one wait.
        m_bNotified = false;
    }

}
