/*
 * Keeps a synchronized FIFO of EventData. Producer threads fill it with queueEvent, and a consumer
 * thread drains it with peekEvent followed by checkAndRemoveFirstEvent. Most events go to the
 * tail. Error events about input are instead placed ahead of the first queued data event, so the
 * error is seen before pending data. queueEvent and quit wake a waiting peekEvent through this
 * object's monitor, and once quit has set the flag, every later peekEvent throws QuitException.
 * The backing Vector is created on the first queueEvent and set back to null by removeAll; isEmpty
 * treats null as empty.
 */
package jp.co.calvanor.upos;

import java.util.Vector;

import jpos.JposConst;
import jpos.events.ErrorEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.QuitException;

/**
 * <p>イベントキューです。</p>
 */
public class ServiceEventQueue {
	
	
	/** キューバッファ */
	protected Vector m_vQueue = null;
	
	/** 終了フラグ */
	protected boolean m_bQuit = false;
	
	/** イベントID */
	protected int m_iEventId = 0;
	
	
	/**
	 * <p>コンストラクタです。</p>
	 */
	public ServiceEventQueue() {
		// The buffer stays null here; queueEvent allocates it on first use.
		m_bQuit = false;
	}
	
	
	/**
	 * <p>イベントをキューイングします。</p>
	 * 
	 * @param objEvent イベントデータ。
	 */
	public synchronized void queueEvent(EventData objEvent) {
		
		// イベントチェック
		if (objEvent == null) {
			// A null event is dropped without waking the consumer.
			return;
		}
		
		// 初期化
		if (m_vQueue == null) {
			m_vQueue = new Vector();
		}
		
		EventData objAddData = objEvent;
		
		// -------------------------------------------
		// イベント設定
		int iEventType = objAddData.getEventType();
		
		// Types 101 and 102 get ids from the pre-incremented m_iEventId, so the first id handed
		// out is 1; other types are queued unchanged.
		switch (iEventType) {
		case 101: // DataEventEx
			// DataEventExにイベントIDを設定
			((DataEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);
			break;
			
		case 102: // ErrorEventEx
			// ErrorEventExにイベントIDを設定
			ErrorEvent objError2 = (ErrorEvent)objAddData.getEventObject();
			((ErrorEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);
			
			// DataEventExがキュー内にある場合は、その前に入力データ用のErrorEventExを挿入
			int iDataEventIndex = findEventIndex(101);
			
			// When a type-101 event is queued and the new error's locus is not output, a copy with
			// locus 3 and response 13 is inserted before the first 101 event. The original is
			// still appended at the tail. Example: queue [101(id1)] plus a new 102 gives the
			// original id 2 and the copy id 3, leaving [102(id3), 101(id1), 102(id2)].
			if (iDataEventIndex != -1  &&
				(objError2 == null || objError2.getErrorLocus() != JposConst.JPOS_EL_OUTPUT) ) {
				// エラーを再設定する
				ErrorEventEx orgErrorEventEx = (ErrorEventEx)objAddData.getEventObject();
				ErrorEventEx newErrorEventEx = new ErrorEventEx(
						orgErrorEventEx.getSource(),
						orgErrorEventEx.getErrorCode(),
						orgErrorEventEx.getErrorCodeExtended(),
						3, // ErrorLocus
						13 ); // ErrorResponse
				newErrorEventEx.setEventId(++m_iEventId);
				
				EventData objEventData = new EventData(102, newErrorEventEx);
				
				m_vQueue.insertElementAt(objEventData, iDataEventIndex);
			}
			
			break;
		}
		
		// -------------------------------------------
		// ステータス設定
		ErrorEvent objError = null;
		
		// ErrorEventの場合、ErrorLocusにより挿入位置が変わる
		if (objAddData.getEventType() == 2) {
			
			objError = (ErrorEvent)objAddData.getEventObject();
			
			// ErrorLocusがInputDataの場合、最初のDataEventの前に挿入する
			if (objError != null && objError.getErrorLocus() ==JposConst.JPOS_EL_INPUT_DATA) {
				// 最初のDataEventの場所を取得
				int iIndex = findEventIndex(1);
				
				// DataEventがある場合は、その前に挿入
				if (0 <= iIndex) {
					m_vQueue.insertElementAt(objAddData, iIndex);
					// Clearing objAddData marks the event as already placed, so the tail append
					// below is skipped.
					objAddData = null;
				}
			}
			objError = null;
		}
		
		// 未処理であればキューに積む
		if (objAddData != null) {
			// objEvent and objAddData are still the same reference at this point.
			m_vQueue.add(objEvent);
			objAddData = null;
		}

		// EventThreadに通知
		notify();
	}
	
	
	/**
	 * <p>次のイベント情報を参照します。</p>
	 * 
	 * @return イベントデータ。
	 * @throws QuitException スレッド終了指示。
	 */
	public synchronized EventData peekEvent() throws QuitException {
		
		//  キューが空の場合待ち受けスタンバイ中
		while (isEmpty() && !m_bQuit) {
			try {
				// The loop re-checks after every wake-up and swallows interrupts, so only a new
				// event or quit ends the wait.
				wait();
			}catch(InterruptedException ex) {};
		}

		//  終了イベントが到着している
		if (m_bQuit) {
			// Quit wins even when events remain queued.
			throw new QuitException();
		}
		
		// The head is only read, not removed; the consumer consumes it by passing the same object
		// to checkAndRemoveFirstEvent.
		return (EventData)m_vQueue.firstElement();
	}
	
	/**
	 * <p>指定したイベントがキュー内にある場合に、先頭であれば要素をキューから削除します。</p>
	 * 
	 * @param objEvent イベントデータ。
	 * @return true:先頭だった場合 false:先頭でない場合
	 */
	public synchronized boolean checkAndRemoveFirstEvent(EventData objEvent) {
		boolean bRet = false;
		
		if (isEmpty()) {
			return bRet;
		}

		EventData objFirstData = null;
		
		objFirstData = (EventData)m_vQueue.firstElement();
		// Identity comparison: if an error was inserted at index 0 after the peek, the head
		// differs, nothing is removed and false is returned.
		if (objFirstData == objEvent) {
			m_vQueue.removeElementAt(0);
			bRet = true;
		}
		objFirstData = null;
		return bRet;
	}
	
	/**
	 * <p>すべてのイベントをクリアします。</p>
	 */
	public synchronized void removeAll() {
		if (isEmpty()) {
			m_vQueue = null;
			return;
		}
		
		int iSize = m_vQueue.size();
		
		// Each event is reset before the buffer is cleared and dropped; the next queueEvent
		// allocates a new one.
		for (int iCount = 0; iCount < iSize; iCount++) {
			((EventData)m_vQueue.elementAt(iCount)).reset();
		}
		m_vQueue.removeAllElements();
		m_vQueue = null;
	}
	
	/**
	 * <p>入力系イベントをクリアします。</p>
	 */
	public synchronized void removeInputEvents() {
		if (isEmpty()) {
			return;
		}
		
		EventData objDataTemp = null;
		ErrorEvent objError = null;
		
		int iSize = m_vQueue.size();
		// Walking from the tail lets removeElementAt shift only elements that have already been
		// visited.
		for (int iCount = iSize - 1;  0 <= iCount; iCount--) {
			objDataTemp = (EventData)m_vQueue.elementAt(iCount);
			
			// DataEvent、DataEventExか？
			if (objDataTemp.getEventType() == 1   ||
				objDataTemp.getEventType() == 101
			) {
				objDataTemp.reset();
				m_vQueue.removeElementAt(iCount);
			
			} else if (
				objDataTemp.getEventType() == 2 ||
				objDataTemp.getEventType() == 102
			) {
				// Error events whose locus is input or input data are removed; output-locus errors
				// stay.
				objError = (ErrorEvent)objDataTemp.getEventObject();
				
				// ErrorLocusはInputかInputData
				if (objError.getErrorLocus() == JposConst.JPOS_EL_INPUT  ||
					objError.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA
				) {
					objDataTemp.reset();
					m_vQueue.removeElementAt(iCount);
				}
				objError = null;
			}
			objDataTemp = null;
		}
	}
	
	/**
	 * <p>出力系イベントをクリアします。</p>
	 */
	public synchronized void removeOutputEvents() {
		if (isEmpty()) {
			return;
		}
		
		EventData objDataTemp = null;
		ErrorEvent objError = null;
		
		int iSize = m_vQueue.size();
		for (int iCount = iSize - 1;  0 <= iCount; iCount--) {
			objDataTemp = (EventData)m_vQueue.elementAt(iCount);
			
			// ErrorEventか？
			if (objDataTemp.getEventType() == 2) {
				objError = (ErrorEvent)objDataTemp.getEventObject();
				
				// ErrorLocusはOutput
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
	 * <p>待ち受けロックを解放します。</p>
	 */
	public synchronized void quit() {
		// The flag is set under the monitor before notify, so the woken peekEvent sees it and
		// throws.
		m_bQuit = true;

		//  待ち受けロックを解放する
		notify();
	}
	
	/**
	 * <p>指定した種類のイベントを参照します。</p>
	 * 
	 * @param iEventType イベント種別。
	 * @return イベントデータインデックス
	 */
	protected int findEventIndex(int iEventType) {
		int iRet = -1;
		
		if (isEmpty()) {
			return iRet;
		}

		EventData objDataTemp = null;
		
		int iSize = m_vQueue.size();
		// Linear scan from the head; returns the first matching index or -1, which queueEvent uses
		// as an insertion point.
		for (int iCount = 0;  iCount < iSize; iCount++) {
			objDataTemp = (EventData)m_vQueue.elementAt(iCount);
			
			// イベント種別は一致するか
			if (objDataTemp.getEventType() == iEventType) {
				iRet = iCount;
				break;
			}
			objDataTemp = null;
		}
		
		return iRet;
	}
	
	/**
	 * <p>イベントQueueが空かを判定します。</p>
	 * 
	 * @return true：空 false：空でない。
	 */
	protected boolean isEmpty() {
		// A null buffer counts as empty, so callers need no allocation check.
		if (m_vQueue == null) {
			return true;
		}
		
		return m_vQueue.isEmpty();
	}
}
