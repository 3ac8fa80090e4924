/*
 * Runs a loop that takes events from a ServiceEventQueue and passes them to a
 * ServiceEventCallback, one at a time in queue order. Each pass peeks at the head event, waits on
 * this thread's own monitor while events are frozen or while data events are disabled and the head
 * is a held data or input error event, and otherwise fires it through fireEvent, which removes it
 * from the queue first. initializeThread must supply the callback, properties and queue before the
 * thread is started, notifyEventThread wakes it when those properties change, and stopThread ends
 * the loop and waits for it to finish.
 */
package jp.co.calvanor.upos.core.v1_14_0001m;

import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * <p>サービスクラス イベントスレッドクラス</p>
 *
 */
public class ServiceEventThread extends Thread {
    /**
     * <p>イベント通知用のコールバック</p>
     */
    protected ServiceEventCallback  m_objCallback   = null;

    /**
     * <p>プロパティ</p>
     */
    protected CommonProperties     m_objProperties  = null;

    /**
     * <p>イベントキュー（イベントの管理を行う領域）</p>
     */
    protected ServiceEventQueue     m_objEventQueue  = null;

    /**
     * <p>スレッドが実行中であるか</p>
     */
    protected boolean               m_bRunThread     = true;


    /**
     * <p>ServiceEventThreadを初期化します。</p>
     *
     */
    public ServiceEventThread() {
    }


    /**
     * <p>スレッドに必要な情報を与えます。</p>
     *
     * @param   objCallback
     *          イベント通知用のコールバック
     * @param   objProp
     *          プロパティ
     * @param   objQueue
     *          イベントキュー
     */
    public void initializeThread(ServiceEventCallback objCallback,
            CommonProperties objProp, ServiceEventQueue objQueue) {
        // run, fireEvent and stopThread dereference these fields without null checks, so this call
        // has to come before start.
        m_objCallback       = objCallback;
        m_objProperties     = objProp;
        m_objEventQueue     = objQueue;


        /***    スレッド名の設定  ******************************/
        setName("EPSON UPOS Service EventThread.");
    }


    /**
     * <p>スレッドを停止します。</p>
     *
     */
    public void stopThread() {
        // このフラグおよび、イベントキューのquit()により実行状態を解除する。
        m_bRunThread = false;
        // quit wakes a run loop blocked in peekEvent, which then returns on QuitException; the
        // interrupt below is for a loop blocked in syncWait, whose wait returns and lets the loop
        // see the cleared flag.
        m_objEventQueue.quit();

        // スレッドが終了するまで、待機する。
        while (this.isAlive()) {
            // waitしているスレッドを終了させるために、割り込みを出す。
            this.interrupt();

            try {
                // join waits until the thread ends; if the calling thread is itself interrupted,
                // the exception is swallowed and the isAlive check repeats the interrupt and join.
                this.join();
            } catch (InterruptedException ex) {
                // InterruptedException exを受け取っても処理しない。
                // 再度isAlive()を実行することを目的としているため。
            }
        }

        // The references are cleared only after the thread has ended, since run reads them until
        // then.
        m_objCallback       = null;
        m_objProperties     = null;
        m_objEventQueue     = null;
    }


    /**
     * <p>syncWait()で待機しているイベントスレッドを、</p>
     * <p>notifyAll()を呼び出して再開します。</p>
     *
     */
    public synchronized void notifyEventThread() {
        // Both waits in run go through syncWait on this same object, so notifyAll here releases
        // them; FreezeEvents or DataEventEnabled should be changed before this call, because run
        // re-checks them under this lock before waiting.
        notifyAll();
    }


    /**
     * <p>アプリケーションにイベントを通知します（スレッド処理）。</p>
     */
    @Override
    public void run() {
        EventData   objEventData    = null;
        int         iEventType      = 0;

        while (m_bRunThread) {
            try {
                objEventData = m_objEventQueue.peekEvent();
            } catch (QuitException qex) {
                return;
            }

            // イベントの凍結状態または、dataEventEnabledがfalseの場合は
            // 待機する。
            if (m_objProperties.getFreezeEvents()) {
                synchronized (this) {
                    // Re-checking inside the lock closes the gap between the first check and the
                    // wait: a property change followed by notifyEventThread is either seen here or
                    // wakes the wait.
                    if (m_objProperties.getFreezeEvents()) {
                        syncWait();
                    }
                }
                // The peeked event is dropped rather than fired after waking, since the head may
                // have changed; the loop peeks again.
                objEventData = null;
                continue;
            }
            iEventType = objEventData.getEventType();
            // Only event types 1, 101, 2 and 102 can be held while data events are disabled, and
            // an error event with the output locus among them is still fired. Because only the
            // head is peeked, every event queued behind a held one waits too.
            if ((iEventType == 1
                    || iEventType == 101
                    || iEventType == 2
                    || iEventType == 102)
                    && !m_objProperties.getDataEventEnabled()) {
                JposEvent objEvent = objEventData.getEventObject();

                // イベントの種類が、
                // DataEvent
                // またはErrorLocusが1以外のErrorEvent
                // の場合は処理待ちに入る。
                if (objEvent instanceof DataEvent
                        || (objEvent instanceof ErrorEvent
                                && ((ErrorEvent)objEvent).getErrorLocus() != JposConst.JPOS_EL_OUTPUT)) {
                    objEventData = null;
                    synchronized (this) {
                        if (!m_objProperties.getDataEventEnabled()) {
                            this.syncWait();
                        }
                    }
                    continue;
                }
            }


            // イベント処理
            fireEvent(objEventData);
        }
    }


    /**
     * <p>イベントを通知します。</p>
     *
     * @param   objEventData
     *              イベント
     */
    protected void fireEvent(EventData objEventData) {
        // 自分自身が頭出しの状態でない場合は何もしない。
        if (! m_objEventQueue.checkAndRemoveFirstEvent(objEventData)) {
            // A false result means the peeked event is no longer at the head, so it is neither
            // fired nor reset here.
            return;
        }

        int iEventType = objEventData.getEventType();
        JposEvent objEvent = objEventData.getEventObject();

        // A type other than 1 to 5, 101 or 102 is removed and reset without being fired.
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
        }


        // リセットを実行する。
        objEventData.reset();
    }


    /**
     * <p>イベントスレッドを一時停止します。</p>
     *
     */
    protected synchronized void syncWait() {
        try {
            // An interrupt, as sent by stopThread, ends the wait the same way a notify does; run
            // then re-checks its loop flag.
            this.wait();
        } catch (InterruptedException ex) {
            // InterruptedException exを受け取っても処理しない。
        }
    }
}
