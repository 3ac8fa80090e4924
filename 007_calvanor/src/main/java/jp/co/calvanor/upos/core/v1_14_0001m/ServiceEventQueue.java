/*
 * Holds the pending service events in arrival order and hands them, one at a time, to a single
 * event-delivery thread. Producers call queueEvent, which numbers data and error events of the
 * extended types and may place input error events ahead of the first queued data event, then wakes
 * the waiting consumer. The consumer calls peekEvent, which blocks until an event exists or quit
 * has been called, and later removes that event through checkAndRemoveFirstEvent only if it is
 * still at the head. Every public method synchronizes on the queue object, so the Vector, the quit
 * flag and the ID counter are all guarded by that one monitor.
 */
package jp.co.calvanor.upos.core.v1_14_0001m;

import java.util.Vector;

import jpos.JposConst;
import jpos.events.ErrorEvent;

/**
 * <p>サービスクラス イベントキュークラス</p>
 *
 */
public class ServiceEventQueue {
    /**
     * <p>イベントキュー</p>
     */
    protected Vector    m_vQueue     = null;

    /**
     * <p>キューが無効になったか</p>
     */
    protected boolean   m_bQuit      = false;

    /**
     * <p>EventIDカウンター</p>
     */
    protected int       m_iEventId   = 0;



    /**
     * <p>ServiceEventQueueを初期化します。</p>
     *
     */
    public ServiceEventQueue() {
        m_bQuit = false;
    }


    /**
     * <p>イベントキューにイベントを登録します。</p>
     * <p>登録したあと、notify()を呼んでイベント処理スレッドに通知します。</p>
     *
     * <UL>
     *    <LI><B>ErrorEvent（ErrorLocus=3）を優先：</B><BR>
     *        イベントタイプ2のErrorEvent（ErrorLocus=3）は、
     *        キュー内の最初のデータイベントより前に格納する。</LI>
     * </UL>
     *
     * @param   objEvent
     *          登録するイベントデータ
     */
    public synchronized void queueEvent(EventData objEvent) {
        // A null event is ignored before any state changes, so no notify is sent for it.
        if (objEvent == null) {
            return;
        }

        // The Vector is created lazily here because removeAll sets it back to null; isEmpty treats
        // a null Vector as an empty queue.
        if (m_vQueue == null) {
            m_vQueue = new Vector();
        }

        EventData objAddData = objEvent;


        // ------------------------------------------------------------
        // データイベント およびエラーイベントの場合、イベントIDを付加
        // ------------------------------------------------------------
        int iEventType = objAddData.getEventType();
        switch (iEventType) {
        case 101:

            // データイベントの場合、イベントIDを付加する。
            DataEventEx objData = (DataEventEx) objAddData.getEventObject();
            // The pre-increment means IDs start at 1, and each numbered event, including the copy
            // inserted below, takes the next value; e.g. with the counter at 4, a 102 event gets 5
            // and its inserted copy gets 6.
            objData.setEventId(++m_iEventId);

            break;

        case 102:
            ErrorEvent  objError2 = (ErrorEvent)objAddData.getEventObject();

            // エラーイベントの場合、イベントIDを付加する。
            ErrorEventEx objErrorEx = (ErrorEventEx) objAddData.getEventObject();
            // Both casts assume a type 102 event carries an ErrorEventEx; any other object here
            // throws ClassCastException while the queue lock is held.
            objErrorEx.setEventId(++m_iEventId);

            // DataEvent が無い場合はなにもしない。
            int iDataEventIndex = this.findEventIndex(101);
            // With no type 101 event queued there is nothing to jump ahead of, so the 102 event
            // only gets its ID and is appended at the end below.
            if (iDataEventIndex == -1) {
                break;
            }

            // ErrorEvent(ErrorLocus=1)の場合はなにもしない。
            if (objError2 != null && objError2.getErrorLocus() == JposConst.JPOS_EL_OUTPUT) {
                break;
            }

            // 最初のDataEventの位置に
            // ErrorEvent(ErrorLocus=3)を挿入する。
            ErrorEventEx orgErrorEventEx = (ErrorEventEx) objAddData.getEventObject();
            // The copy keeps the source and both error codes of the original but uses error locus
            // 3 and the value 13 for the last argument; the original is not marked as added, so it
            // is still appended at the end afterwards.
            ErrorEventEx newErrorEventEx = new ErrorEventEx(
                    orgErrorEventEx.getSource(),
                    orgErrorEventEx.getErrorCode(),
                    orgErrorEventEx.getErrorCodeExtended(),
                    3,
                    13);
            newErrorEventEx.setEventId(++m_iEventId);

            EventData objEventData = new EventData(102, newErrorEventEx);
            // Inserting at the index of the first 101 event shifts that event and all behind it
            // back by one; e.g. queue [D101, S3] becomes [E102copy, D101, S3] and then [E102copy,
            // D101, S3, E102].
            m_vQueue.insertElementAt(objEventData, iDataEventIndex);

            break;
        }


        // ------------------------------------------------------------
        // ErrorEvent（ErrorLocus=3）を優先して、先に送信する。
        // ------------------------------------------------------------
        if (objAddData.getEventType() == 2) {
            // Enqueueされたエラーイベントを取得
            ErrorEvent  objError = (ErrorEvent)objAddData.getEventObject();

            // ErrorEvent(ErrorLocus=3)の場合は
            // 最初のデータイベントの前に格納する
            if (objError != null && objError.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA) {
                // Only type 1 events are searched for here, so a type 2 input-data error goes just
                // before the first type 1 event; e.g. [S3, D1] becomes [S3, E2, D1]. When no type
                // 1 event is queued the index is -1 and the event falls through to be appended.
                int iIndex = findEventIndex(1);
                if (iIndex >= 0) {
                    // Clearing objAddData is what stops the append step below from adding the same
                    // event a second time.
                    m_vQueue.insertElementAt(objAddData, iIndex);

                    // 追加済み
                    objAddData = null;


                }

                // オブジェクト解放
                objError = null;
            }
        }

        // ------------------------------------------------------------
        // イベント追加
        // ------------------------------------------------------------
        if (objAddData != null) {
            // キューの最後に追加する。
            m_vQueue.add(objEvent);

            // イベント追加後の後処理
            objAddData = null;
        }

        // イベント処理スレッドに処理を通知
        this.notify();
    }


    /**
     * <p>イベント処理スレッドからイベントを取り出します。</p>
     * <p>イベント処理スレッドから呼ばれる、イベントのPeek処理です。</p>
     *
     * @return  イベントデータ
     * @throws  QuitException
     *          quit()が呼び出された場合
     */
    public synchronized EventData peekEvent() throws QuitException {
        // キューが空で、
        //   かつquit()が呼び出されていない場合

        while (this.isEmpty() && !m_bQuit) {

            // イベントが登録されるまで待機する。
            try {
                // The loop re-checks both conditions after each wake, so an interrupt or a wake
                // with nothing queued just waits again; only an added event or quit ends the wait.
                this.wait();
            } catch (InterruptedException ex) {
                // InterruptedExceptionを受け取っても何もしない。
                // ここではwait状態をリリースしたい訳では無いため。
            }
        }

        // quit()が呼び出された場合はイベント処理スレッドを終了する。
        if (m_bQuit) {
            // Quit takes priority over queued events: once quit has been called, this throws even
            // if events remain.
            throw new QuitException();
        }

        // イベントキューからイベントを取得する。
        return (EventData) m_vQueue.firstElement();
    }


    /**
     * <p>イベント情報配列の先頭のイベント情報が指定されたイベント情報と</p>
     * <p>同じ場合は先頭のイベント情報を削除します。</p>
     *
     * @param   objEvent
     *          比較対象イベント
     * @return  true
     *              イベントを削除した場合
     * @return  false
     *              上記以外の場合
     */
    public synchronized boolean checkAndRemoveFirstEvent(EventData objEvent) {
        // 「イベントを削除していない」状態で初期化する
        boolean bRet = false;

        // イベントが存在しない場合は、何もしない。
        if (this.isEmpty()) {
            return bRet;
        }

        // 最初の一個のみを取り出す。
        EventData objFirstData = (EventData) m_vQueue.firstElement();

        // Identity, not equals, is compared, so the head is removed only if it is the very object
        // the caller peeked; if removeAll or removeInputEvents dropped it, or queueEvent inserted
        // another event ahead of it meanwhile, nothing is removed and false tells the caller not
        // to deliver it.
        if (objFirstData == objEvent) {
            // 削除＆状態更新
            m_vQueue.removeElementAt(0);
            bRet = true;
        }

        objFirstData = null;


        return bRet;
    }


    /**
     * <p>イベント処理スレッドの動作を終了する為、キューを無効にします。</p>
     *
     */
    public synchronized void quit() {
        // Setting the flag before notify lets a consumer woken inside peekEvent see it and throw
        // QuitException.
        m_bQuit = true;

        // peekEvent()内でwaitしている可能性があるので、その待ち状態を開放する
        this.notify();
    }


    /**
     * <p>未処理イベントをすべてクリアします（イベントキューから取り除きます）。</p>
     *
     */
    public synchronized void removeAll() {
        // すでにイベントが無い場合
        if (this.isEmpty()) {
            // The Vector is dropped even when already empty, so the next queueEvent recreates it.
            m_vQueue = null;
            return;
        }

        // キュー内に格納されているイベントオブジェクトの状態リセットを、すべてのイベントに対して行う。
        int iSize = m_vQueue.size();
        // Each event is reset before the elements are removed; the event ID counter is not
        // touched, so numbering continues after a clear.
        for (int iCount = 0; iCount < iSize; iCount++) {
            // n番目のイベントオブジェクトのリセット実行
            ((EventData) m_vQueue.elementAt(iCount)).reset();
        }

        m_vQueue.removeAllElements();
        m_vQueue     = null;
    }


    /**
     * <p>DataEvent、および入力系のErrorEvent（ErrorLocus=2,3）を</p>
     * <p>未処理イベントキューから取り除きます。</p>
     *
     */
    public synchronized void removeInputEvents() {
        // イベントが無い場合は処理しない。
        if (this.isEmpty()) {
            return;
        }

        EventData objDataTemp  = null;
        ErrorEvent objError = null;
        int iSize = m_vQueue.size();

        // イベントキューの後ろから検索する。
        for (int iCount = iSize - 1; 0 <= iCount; iCount--) {
            // Walking from the last index down means removeElementAt only shifts elements already
            // visited, so no element is skipped.
            objDataTemp = (EventData) m_vQueue.elementAt(iCount);
            if (objDataTemp.getEventType() == 1
                    || objDataTemp.getEventType() == 101) {
                // データイベントの場合
                // →イベントオブジェクトのリセットを行う。
                // →リストから要素を取り除く。
                objDataTemp.reset();
                m_vQueue.removeElementAt(iCount);
            } else if (objDataTemp.getEventType() == 2
                    || objDataTemp.getEventType() == 102) {
                // エラーイベントの場合、ErrorLocusにより制御する。
                objError = (ErrorEvent) objDataTemp.getEventObject();
                // Error events with the input or input-data locus are removed; any other locus,
                // such as output, stays queued. The cast assumes type 2 and 102 events carry an
                // ErrorEvent.
                if (objError.getErrorLocus() == JposConst.JPOS_EL_INPUT
                        || objError.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA) {
                    // 入力系のエラーイベントの場合
                    // →イベントオブジェクトのリセットを行う。
                    // →リストから要素を取り除く。
                    objDataTemp.reset();
                    m_vQueue.removeElementAt(iCount);
                }
                objError = null;
            }
            objDataTemp = null;
        }
    }


    /**
     * <p>ErrorEvent（ErrorLocus=1）を、未処理イベントキューから取り除きます。</p>
     *
     */
    public synchronized void removeOutputEvents() {
        // イベントが無い場合は処理しない。
        if (this.isEmpty()) {
            return;
        }

        EventData objDataTemp  = null;
        ErrorEvent objError = null;
        int iSize = m_vQueue.size();

        // イベントキューの後ろから検索する。
        for (int iCount = iSize - 1; 0 <= iCount; iCount--) {
            objDataTemp = (EventData) m_vQueue.elementAt(iCount);
            // Only type 2 events are examined here; type 102 events are left in place whatever
            // their locus.
            if (objDataTemp.getEventType() == 2) {
                // エラーイベントの場合、出力系のイベントのみを取り除く。
                objError = (ErrorEvent)objDataTemp.getEventObject();
                if (objError.getErrorLocus() == JposConst.JPOS_EL_OUTPUT) {
                    // イベントオブジェクトのリセットを行う。
                    // リストから要素を取り除く。
                    objDataTemp.reset();
                    m_vQueue.removeElementAt(iCount);
                }
                objError = null;
            }
            objDataTemp = null;
        }
    }


    /**
     * <p>イベントキューから引数のイベントタイプで最初に見つかったイベントのindexを取得します。</p>
     *
     * @param   iEventType
     *          検索イベントタイプ
     * @return  見つかったイベントのindex（見つからない場合は-1）
     */
    protected int findEventIndex(int iEventType) {
        // 存在しない場合
        int iRet = -1;

        // イベントが無い場合は処理しない。
        if (this.isEmpty()) {
            return iRet;
        }

        EventData objDataTemp  = null;
        int iSize = m_vQueue.size();

        // イベントキューの前から検索する。
        for (int iCount = 0; iCount < iSize; iCount++) {
            objDataTemp = (EventData) m_vQueue.elementAt(iCount);
            // The first match from the front wins and its index is returned; with no match the
            // result stays -1, which the caller tests before inserting. This method is not
            // synchronized itself and is called only from queueEvent, which holds the queue lock.
            if (objDataTemp.getEventType() == iEventType) {
                iRet = iCount;
                break;
            }
            objDataTemp = null;
        }
        return iRet;
    }


    /**
     * <p>イベントキューが空かどうかを返します。</p>
     *
     * @return  true
     *              イベントが無い場合
     * @return  false
     *              イベントがある場合
     */
    protected boolean isEmpty() {
        // Callers are all synchronized methods of this class, so the null check and the isEmpty
        // call see a consistent Vector.
        if (m_vQueue == null) {
            return true;
        } else {
            return m_vQueue.isEmpty();
        }
    }
}
