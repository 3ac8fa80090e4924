/*
 * Thread-safe queue of EventData, with every public method synchronized on the queue object.
 * Producers call queueEvent, which numbers extended data and error events and moves some errors
 * ahead of queued data events. A consumer calls peekEvent, which waits until an event arrives or
 * quit is called. Peek and removal are separate: the head stays in place while it is handled, and
 * checkAndRemoveFirstEvent removes it only if it is still first. removeAll, removeInputEvents and
 * removeOutputEvents clear all or part of the queue.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

import java.util.Vector;

import jpos.JposConst;
import jpos.events.ErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;

/**
 * イベント情報のキューイングを管理するクラス。<br>
 * 
 * 
 */
public class ServiceEventQueue
{
    /**
     * Null until the first queueEvent and again after removeAll; isEmpty treats null as empty.
     */
    protected Vector            m_vQueue = null;	// EventDataクラスを保持するキューイングため、イベント情報を格納
	protected boolean			m_bQuit = false;	// Thread終了するためのフラグ値
	/**
	 * Last ID handed out. IDs start at 1, and removeAll does not reset the counter.
	 */
	protected int				m_iEventId = 0;		// イベントID

	// コンストラクタ
	/**
	* Quitフラグを設定する。<br>
	* 
	*/
	public ServiceEventQueue()
	{
		        m_bQuit = false;
	}

	// パブリックメソッド
	// イベントをキューに入れる
	/**
	* 与えられたEventをキューイングする。<br>
	* 
	* @param objEvent EventDataクラス
	*/
    public synchronized void queueEvent( EventData objEvent )
	{
		// A null event is ignored and no waiter is woken.
		if (objEvent == null) {
		    return;
		}
		if( m_vQueue == null ) {
		    // キューイングインスタンス作成
		    m_vQueue = new Vector();
		}
		
		EventData objAddData = objEvent;
		switch( objAddData.getEventType() ) {
			// With the counter at 4, this data event gets ID 5.
			case ServiceConst.SERVICE_EVENT_DATA_EX :
				// イベントIDを付加する
				((DataEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);
				break;
			case ServiceConst.SERVICE_EVENT_ERROR_EX :
			{
				ErrorEvent org = (ErrorEvent)objAddData.getEventObject();
				// イベントIDを付加する
				((ErrorEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);
				
				int iDataEventIndex = findEventIndex( ServiceConst.SERVICE_EVENT_DATA_EX );
				// No copy is made when no DataEventEx is queued or when the error's locus is
				// output.
				if( iDataEventIndex != -1 && ( org == null || org.getErrorLocus() != JposConst.JPOS_EL_OUTPUT ) ) {
					// DataEventExがキューにある場合、ErrorLocus=3、ErrorResponse=13の
					// ErrorEventExを作成し、キューに保持する。
					ErrorEventEx org_ex = (ErrorEventEx)objAddData.getEventObject();
					// Example: the queue holds a DataEventEx with ID 1 and an ErrorEventEx
					// arrives, taking ID 2. The copy takes ID 3 and goes before the data event,
					// and the original is appended below, giving copy, data, original.
					ErrorEventEx add = new ErrorEventEx(org_ex.getSource(), org_ex.getErrorCode(), org_ex.getErrorCodeExtended(), 3, 13);
					add.setEventId(++m_iEventId);
					EventData dummyData = new EventData( ServiceConst.SERVICE_EVENT_ERROR_EX, add );
					m_vQueue.insertElementAt( dummyData, iDataEventIndex ); // DataEventExの前に挿入
				} // end of if( iDataEventIndex != -1 )
				break;
			}
			default :
				break;
		}   // end of switch
		// イベントタイプにより、キューに入れるデータの処理を行う
		// Errorイベントの場合はキューの前にする
		if( objAddData.getEventType() == ServiceConst.SERVICE_EVENT_ERROR )
		{
			ErrorEvent org = (ErrorEvent)objAddData.getEventObject();
			// Only input-data errors move, and they go just before the first plain data event;
			// with no data event queued, or for any other locus, the error is appended.
			if( org != null && org.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA ) {
				int index = findEventIndex( ServiceConst.SERVICE_EVENT_DATA );
				if( index >= 0 ) {
					// ErrorLocusが3であり、DataEventの前にいれる
					m_vQueue.insertElementAt( objAddData, index );
					objAddData = null;
				}
			}
			org = null;
		}
		
		if( objAddData != null ) {
			// 後ろに追加
			m_vQueue.add( objEvent );
			objAddData = null;
		}
		
		// スレッドを起きる
		notify();
    }

    // キューしている先頭のイベントを参照
    public synchronized EventData peekEvent() throws QuitException
    {
		// キューが空で、Quit状態でない場合はWaitする
		while( isEmpty() && !m_bQuit ) {
		    // Interrupts are swallowed and the loop checks again, so only a new event or quit ends
		    // the wait.
		    try {
		        wait();
		    } catch(InterruptedException e) {
		    	// in case someone interrupts us.
		    }
		}
		// Quit takes priority over queued events: once set, this throws even if entries remain.
		if( m_bQuit ) {
		    throw new QuitException();
		}

		// The head stays in the queue; the caller removes it later with checkAndRemoveFirstEvent.
		return (EventData)m_vQueue.firstElement();
    }

	// 引数のEventDataが先頭のかどうかチェック、先頭なら削除
    public synchronized boolean checkAndRemoveFirstEvent( EventData objEvent )
    {
		boolean bRet = false;
		
		if( isEmpty() ) {
			// キューがない状態
		    return bRet;
		}
		
		EventData firstData = (EventData)m_vQueue.firstElement();
		// Identity comparison: if another event was inserted ahead since peeking, nothing is
		// removed and false is returned.
		if( firstData == objEvent ) {
			// 先頭の場合は削除し、bRetをtrueとする
			m_vQueue.removeElementAt( 0 );
			bRet = true;
		}
		firstData = null;
		
		return bRet;
    }

    // キュー内の全てのデータ削除
    public synchronized void removeAll() 
    {
        if( isEmpty() ) {
	    	m_vQueue = null;
	    	return;
        }

        // すべて削除する。
        int nSize = m_vQueue.size();
        // Each entry is reset, clearing its event and type, before the vector is emptied and
        // dropped.
        for( int n = 0; n < nSize; n++ ) {
            ((EventData)m_vQueue.elementAt(n)).reset();
        }
	    m_vQueue.removeAllElements();
        m_vQueue = null;
    }

    public synchronized void removeInputEvents()
    {
		if( isEmpty() ) {
			// キューがない状態
		    return;
		}

		// 入力系のイベントを削除する。
		EventData		dataTemp = null;
		ErrorEvent error = null;
		int nSize = m_vQueue.size();
        // Walks from the end, so removing index n does not shift entries not yet visited.
        for( int n = nSize - 1; 0 <= n; n-- ) {
	    	dataTemp = (EventData)m_vQueue.elementAt(n);
	    	// Both plain and extended data events count as input.
	    	if( dataTemp.getEventType() == ServiceConst.SERVICE_EVENT_DATA ||
				dataTemp.getEventType() == ServiceConst.SERVICE_EVENT_DATA_EX)
	    	{
				// Input系のイベント
				dataTemp.reset();
				m_vQueue.removeElementAt( n );
	    	} else if( dataTemp.getEventType() == ServiceConst.SERVICE_EVENT_ERROR ||
	    			   dataTemp.getEventType() == ServiceConst.SERVICE_EVENT_ERROR_EX )
	    	{
				error = (ErrorEvent)dataTemp.getEventObject();
				// Errors with input or input-data locus are removed; errors with other loci stay.
				if( error.getErrorLocus() == JposConst.JPOS_EL_INPUT ||
					error.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA ) {
					dataTemp.reset();
					m_vQueue.removeElementAt( n );
				}
				error = null;
	    	}
	    	dataTemp = null;
		}
    }

    public synchronized void removeOutputEvents()
    {
		if( isEmpty() ) {
			// キューがない状態
		    return;
		}

		// 出力系のエラーイベントを削除する。
		EventData dataTemp = null;
		ErrorEvent error = null;
		int nSize = m_vQueue.size();
        for( int n = nSize - 1; 0 <= n; n-- ) {
	    	dataTemp = (EventData)m_vQueue.elementAt(n);
	    	// Only plain error events with output locus are removed; extended error events and
	    	// every other type stay.
	    	if( dataTemp.getEventType() == ServiceConst.SERVICE_EVENT_ERROR ) {
				error = (ErrorEvent)dataTemp.getEventObject();
				if( error.getErrorLocus() == JposConst.JPOS_EL_OUTPUT ) {
					dataTemp.reset();
					m_vQueue.removeElementAt( n );
				}
				error = null;
				}
			dataTemp = null;
		}
    }

    // Quitする
    public synchronized void quit()
    {
       // No method here clears the flag again, so every later peekEvent throws. notify wakes one
       // waiting thread.
       m_bQuit = true;
       notify();
    }

    /**
     * Returns the first index holding the given type, or -1. It is called only from queueEvent,
     * which already holds the lock.
     */
    protected int findEventIndex( int iEventType )
    {
		int nRet = -1;
		if( isEmpty() ) {
			// キューがない状態
		    return nRet;
		}
		
		EventData dataTemp = null;
		int nSize = m_vQueue.size();
		for( int n = 0; n < nSize; n++ ) {
			dataTemp = (EventData)m_vQueue.elementAt(n);
			if( dataTemp.getEventType() == iEventType ) {
					nRet = n;
			break;
			}
			dataTemp = null;
		}
        
		return nRet;
    }

    protected boolean isEmpty()
    {
        if( m_vQueue == null ) {
            return true;
		}
		return m_vQueue.isEmpty();
    }
}
