/*
 * Holds pending device events in a Vector that is created on first use, letting producers call
 * queueEvent while a consumer thread blocks in peekEvent until an event arrives or quit is called.
 * The consumer reads the head without removing it and later removes it with
 * checkAndRemoveFirstEvent, but only if the head is still the same object, because queueEvent may
 * insert error events ahead of queued data events in the meantime. Every public method is
 * synchronized on the queue, so the Vector, the quit flag and the running event ID counter all
 * change under one lock. removeAll, removeInputEvents and removeOutputEvents reset each EventData
 * they discard.
 */
package jp.co.calvanor.upos.core.v1_14_0001;

import java.util.Vector;

import jpos.JposConst;
import jpos.events.ErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.DataEventEx;
import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001m.EventData;
import jp.co.calvanor.upos.core.v1_14_0001m.QuitException;

/**
 * 通知するイベントをキューにためるクラス
 */
public class ServiceEventQueue {

	// イベントキュー配列
	protected Vector m_vQueue = null;

	// 終了フラグ
	protected boolean m_bQuit = false;
	// イベントID
	protected int m_iEventId = 0;

	/**
     * コンストラクタ
     */
    public ServiceEventQueue() {
        // This is the only place in this class that clears the quit flag, so once quit() has run,
        // every later peekEvent throws.
        m_bQuit = false;
    }

	/**
     * イベントを登録します。
     * @param objEvent イベントデータクラス 
     */
    public synchronized void queueEvent(EventData objEvent) {
        // A null event is ignored and does not wake a waiting consumer.
        if (objEvent == null) {
            return;
        }

        // The Vector is created on first use and dropped again by removeAll, so a null field means
        // an empty queue throughout this class.
        if (m_vQueue == null) {
            m_vQueue = new Vector();
        }

        EventData objAddData = objEvent;

        // Extended data and error events (types 101 and 102) get the next value of the shared
        // counter as their event ID, in the order they are queued.
        switch(objAddData.getEventType()){
        // DataEventEx
        case 101:
            ((DataEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);
            break;
        // ErrorEventEx
        case 102:
            ErrorEvent objError2 = (ErrorEvent)objAddData.getEventObject();
            ((ErrorEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);
            // For an extended error whose locus is not output, a separate copy is inserted just
            // before the first extended data event, and the original still goes to the tail, so
            // two IDs are used. Example: queue [3, 101, 101] with the counter at 4 and an
            // input-locus 102 gives the original ID 5 and a copy with ID 6 at index 1, ending as
            // [3, copy 102, 101, 101, original 102].
            int iDataEventIndex = findEventIndex(101);
            // Locusが1(Output)以外のErrorEventExは、最初のDataEventExの直前にも登録する
            if (iDataEventIndex != -1 && (objError2 == null || objError2.getErrorLocus() != JposConst.JPOS_EL_OUTPUT)) {
                // The copy takes the source and both error codes from the original but fixed
                // values for the last two arguments, and it is a distinct object from the one
                // appended at the tail.
                ErrorEventEx orgErrorEventEx = (ErrorEventEx)objAddData.getEventObject();
                // 別オブジェクトを作成したいのでnewメソッドを用いる。
                ErrorEventEx newErrorEventEx = new ErrorEventEx(orgErrorEventEx.getSource(),
                    orgErrorEventEx.getErrorCode(),
                    orgErrorEventEx.getErrorCodeExtended(),
                    3,
                    13);
                newErrorEventEx.setEventId(++m_iEventId);
                EventData objEventData = new EventData(102, newErrorEventEx);
                m_vQueue.insertElementAt(objEventData, iDataEventIndex);
            }
            break;
        default:
            break;
        }

        // A plain ErrorEvent (type 2) with input-data locus goes ahead of the first plain
        // DataEvent (type 1) instead of to the tail. Without a queued DataEvent it is appended
        // normally. Example: [1, 4] plus such an error becomes [error, 1, 4].
        if (objAddData.getEventType() == 2) {
            ErrorEvent objError = (ErrorEvent) objAddData.getEventObject();
            if (objError != null && objError.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA) {
                int iIndex = findEventIndex(1);
                if (iIndex >= 0) {
                    // 最初のDataEventの直前に登録
                    m_vQueue.insertElementAt(objAddData, iIndex);
                    objAddData = null;
                }
            }
            objError = null;
        }

        // objAddData is still set here in every case except the moved type-2 error, so type-102
        // originals are appended even when a copy was inserted.
        if (objAddData != null) {
            // 末尾へ登録
            m_vQueue.add(objEvent);
            objAddData = null;
        }

        // Wakes one thread waiting on this queue's monitor, such as a consumer blocked in
        // peekEvent.
        notify();
    }

    /**
     * キューの先頭のイベントを取得します。<br>
     * 登録されているEventが無い場合は登録されるまで待機します。<br>
     * Queueへの登録API(queueEvent)、および終了API(quit）からのみ解除されます。
     * @return EventData 取得したイベント
     */
    public synchronized EventData peekEvent() throws QuitException {

        // The loop re-checks both conditions after every wake-up, so spurious wake-ups and
        // swallowed interrupts just resume the wait.
        while (isEmpty() && ! m_bQuit) {
            try {
                wait();
            } catch (InterruptedException iex) {
            }
        }

        // Quit wins over pending events: once the flag is set, this throws even when events are
        // still queued.
        if (m_bQuit) {
            throw new QuitException();
        }

        // Returns the head without removing it, so a caller that never calls
        // checkAndRemoveFirstEvent sees the same event again.
        return (EventData) m_vQueue.firstElement();
    }

    /**
     * EventObjectの先頭を判定し、一致すれば先頭のイベントを削除します。
     * @param objEvent EventObject
     * @return boolean true:削除した
     */
    public synchronized boolean checkAndRemoveFirstEvent(EventData objEvent) {
        boolean bRet = false;
        if (isEmpty()) {
            return bRet;
        }
        EventData objFirstData = (EventData) m_vQueue.firstElement();
        // Compares by identity, not equals, so the head is removed only if it is the exact object
        // the caller peeked. A different head, such as one inserted in the meantime, is left in
        // place and false is returned.
        if (objFirstData == objEvent) {
            m_vQueue.removeElementAt(0);
            bRet = true;
        }
        objFirstData = null;
        return bRet;
    }

    /**
     * 全てのイベントを破棄します。
     */
    public synchronized void removeAll() {
        // Setting the field to null even when the queue is empty makes queueEvent build a fresh
        // Vector next time.
        if (isEmpty()) {
            m_vQueue = null;
            return;
        }
        int iSize = m_vQueue.size();
        // Each discarded EventData is reset before the Vector is cleared and dropped.
        for (int iCount = 0; iCount < iSize; iCount ++) {
            ((EventData)m_vQueue.elementAt(iCount)).reset();
        }
        m_vQueue.removeAllElements();
        m_vQueue = null;
    }

    /**
     * DataEvent、あるいはErrorLocusがInputのErrorEventのみ、イベントを破棄します。
     */
    public synchronized void removeInputEvents() {
        if (isEmpty()) {
            return;
        }
        EventData objDataTemp = null;
        ErrorEvent objError = null;

        // 削除時に問題が生じるので下から見る
        int iSize = m_vQueue.size();
        // Walking from the tail keeps removals from shifting indexes that are still to be visited.
        // Data events of both kinds are always dropped. Error events of both kinds are dropped
        // only when their locus is input or input data, so output errors and all other types
        // remain.
        for (int iCount = (iSize - 1); 0 <= iCount; iCount --) {
            objDataTemp = (EventData)m_vQueue.elementAt(iCount);
            if (objDataTemp.getEventType() == 1
            || objDataTemp.getEventType() == 101) {
                objDataTemp.reset();
                m_vQueue.removeElementAt(iCount);
            } else if (objDataTemp.getEventType() == 2
                    || objDataTemp.getEventType() == 102) {
                objError = (ErrorEvent) objDataTemp.getEventObject();
                if (objError.getErrorLocus() == JposConst.JPOS_EL_INPUT
                || objError.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA) {
                    objDataTemp.reset();
                    m_vQueue.removeElementAt(iCount);
                }
                objError = null;
            }
            objDataTemp = null;
        }
    }

    /**
     * Locusが、OutputのErrorイベントが存在した場合、そのイベントを削除します。
     */
    public synchronized void removeOutputEvents() {
        if (isEmpty()) {
            return;
        }
        EventData objDataTemp = null;
        ErrorEvent objError = null;

        // 削除時に問題が生じるので下から見る
        int iSize = m_vQueue.size();
        // Only plain error events (type 2) are examined here. Extended errors (type 102), other
        // types and any error whose locus is not output remain.
        for (int iCount = (iSize - 1); 0 <= iCount; iCount --) {
            objDataTemp = (EventData)m_vQueue.elementAt(iCount);
            if (objDataTemp.getEventType() == 2) {
                objError = (ErrorEvent) objDataTemp.getEventObject();
                if (objError.getErrorLocus() == JposConst.JPOS_EL_OUTPUT) {
                    objDataTemp.reset();
                    m_vQueue.removeElementAt(iCount);
                }
                objError = null;
            }
            objDataTemp = null;
        }
    }

    /**
     * peekEvent()で待機状態になっているスレッドを解除します。
     * キューが空でも終了します。
     */
    public synchronized void quit() {

        // Wakes one waiter so that a blocked peekEvent re-checks the flag and throws
        // QuitException, even when the queue is empty.
        m_bQuit = true;
        notify();
    }

    /**
     * EventDataのTypeを取得し指定したもの最初のIndex番号を返します。
     * @param iEventType イベントタイプ
     * @return int 見つかったIndex。見つからない場合は、-1を返す。
     */
    protected int findEventIndex(int iEventType) {
        // A linear scan that returns the first matching index, or -1. It takes no lock itself;
        // every caller in this class is synchronized.
        int iRet = -1;
        if (isEmpty()) {
            return iRet;
        }
        EventData objDataTemp = null;

        int iSize = m_vQueue.size();
        for (int iCount = 0; iCount < iSize; iCount ++) {
            objDataTemp = (EventData)m_vQueue.elementAt(iCount);
            if (objDataTemp.getEventType() == iEventType) {
                iRet = iCount;
                break;
            }
            objDataTemp = null;
        }
        return iRet;
    }

    /**
     * 未登録時はtrueを返す
     * @return boolean true:未登録
     */
    protected boolean isEmpty() {
        // A Vector that was never created, or that removeAll dropped, counts as empty, the same as
        // one with no elements.
        if (m_vQueue == null) {
            return true;
        }
        return m_vQueue.isEmpty();
    }

}
