/*
 * Holds pending electronic-journal events in a Vector that is created on first use, and decides
 * where each new event is placed. queueEvent stamps data and error events with increasing ids and
 * moves input-data errors ahead of queued data. Consumers read the head with peekEvent and remove
 * it with checkAndRemoveFirstEvent. Every public method locks this instance, and findEventIndex is
 * called only from inside queueEvent.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.DataEventEx;
import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001T1.EventData;

import jpos.JposConst;
import jpos.events.ErrorEvent;

public class TemporaryEventQueueForEJ {

	/** キュー */
	protected Vector	m_vQueue = null;
	/** キュー終了フラグ */
	protected boolean	m_bQuit = false;
	/**	イベントID */
	protected int		m_iEventId = 0;

	//---------------
	//
	// コンストラクタ
	//
	//---------------

	public	TemporaryEventQueueForEJ() {
		m_bQuit = false;
	}


	//-------------------
	//
	// イベントキューに追加する
	//
	//-------------------
	public	synchronized void queueEvent(EventData objEvent) {
		if (null == objEvent) {
			return;
		}

		// removeAll sets the queue back to null, and isEmpty reports a null queue as empty.
		if (null == m_vQueue) {
			m_vQueue = new Vector();
		}

		EventData objAddData = objEvent;
		int			iEventType;
		iEventType = objAddData.getEventType();

		// The counter starts at 0 and is pre-incremented. For example, a data event gets id 1; an
		// error event then gets 2, and if a type-101 event is queued, its inserted copy gets 3.
		switch (iEventType) {
		//データイベント
		case 101:
			((DataEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);
			break;

		//エラーイベント
		case 102:
			{
				((ErrorEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);

				//データイベントが存在する場合、そのデータイベントの前にエラーイベントを追加する
				int iDataEventIndex = findEventIndex(101);
				if (-1!=iDataEventIndex) {
					ErrorEventEx orgErrorEventEx = (ErrorEventEx)objAddData.getEventObject();
					// The copy keeps the source and both error codes, takes the fixed values 3 and
					// 13, and is placed at the first type-101 event. The original event still
					// reaches the append below.
					ErrorEventEx newErrorEventEx = new ErrorEventEx(orgErrorEventEx.getSource(),
							orgErrorEventEx.getErrorCode(), orgErrorEventEx.getErrorCodeExtended(),
							3, 13);
					newErrorEventEx.setEventId(++m_iEventId);
					EventData objEventData = new EventData(102, newErrorEventEx);
					m_vQueue.insertElementAt(objEventData, iDataEventIndex);
				}
			}
			break;
		}

		//INPUT_DATAのエラーイベントは、最初のデータイベントの前に挿入する。
		if (objAddData.getEventType() == 2) {
			// A queue of [D1, D2] of type 1 plus a type-2 error with locus JPOS_EL_INPUT_DATA
			// becomes [E, D1, D2]. With no type-1 event queued, the error is appended.
			ErrorEvent objError = (ErrorEvent) objAddData.getEventObject();
			if ((null != objError) && (objError.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA)) {
				int iIndex = findEventIndex(1);
				if (0 <= iIndex) {
					m_vQueue.insertElementAt(objAddData, iIndex);
					objAddData = null;
				}
			}
			objError = null;
		}

		if (null != objAddData) {
			m_vQueue.add(objEvent);
			objAddData = null;
		}

	}

	//-------------------
	//
	// 先頭のイベントを取得する
	//
	//-------------------
	public	synchronized EventData peekEvent() {
		// Throws when the queue is empty or null, so callers check isEmpty first.
		return (EventData)m_vQueue.firstElement();
	}

	//-------------------
	//
	// 特定のイベントが先頭のイベントであるかチェックし、合致する場合にはキューから削除する
	//
	//-------------------
	public	synchronized boolean	checkAndRemoveFirstEvent(EventData objEvent) {
		boolean	bRet = false;

		if (isEmpty() == true) {
			return	bRet;
		}

		EventData	objFirstData = (EventData)m_vQueue.firstElement();

		// The match is by reference, so only the exact instance at the head is removed.
		if (objFirstData == objEvent) {
			m_vQueue.removeElementAt(0);
			bRet = true;
		}

		objFirstData = null;

		return	bRet;
	}

	//-------------------
	//
	// キューイングされている全てのイベントを破棄する。(InputとOutputの区別無し）
	//
	//-------------------
	public	synchronized void removeAll() {
		if (isEmpty() == true) {
			m_vQueue = null;
			return;
		}

		int	iSize = m_vQueue.size();

		for (int iCount = 0;iCount < iSize; iCount++) {
			((EventData)m_vQueue.elementAt(iCount)).reset();
		}

		m_vQueue.removeAllElements();
		m_vQueue = null;
	}

	//-------------------
	//
	// キューイングされているInputイベントだけを破棄する。
	//
	//-------------------
	public synchronized void removeInputEvents() {
		if (isEmpty() == true) {
			return;
		}

		EventData	objDataTemp = null;
		ErrorEvent	objError = null;
		int			iSize = m_vQueue.size();

		// Types 1 and 101 are always removed. Types 2 and 102 are removed only with locus
		// JPOS_EL_INPUT or JPOS_EL_INPUT_DATA. Walking backward keeps the unvisited indexes valid.
		for (int iCount=iSize-1;0<=iCount;iCount--) {
			objDataTemp = (EventData)m_vQueue.elementAt(iCount);

			if ((objDataTemp.getEventType() == 1) ||
				(objDataTemp.getEventType() == 101)) {
				objDataTemp.reset();
				m_vQueue.removeElementAt(iCount);
			}
			else {
				//Inputのエラーを削除する
				if ((objDataTemp.getEventType() == 2) ||
					(objDataTemp.getEventType() == 102)) {
					objError = (ErrorEvent)objDataTemp.getEventObject();
					if ((objError.getErrorLocus() == JposConst.JPOS_EL_INPUT) ||
						(objError.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA)) {
						objDataTemp.reset();
						m_vQueue.removeElementAt(iCount);
					}
					objError = null;
				}
			}
			objDataTemp = null;
		}
	}

	//-------------------
	//
	// キューイングされているOutputイベントだけを破棄する。
	//
	//-------------------
	public synchronized void removeOutputEvents() {
		if (isEmpty() == true) {
			return;
		}

		EventData	objDataTemp = null;
		ErrorEvent	objError = null;
		int			iSize = m_vQueue.size();

		// Only type-2 events with locus JPOS_EL_OUTPUT are removed. Type 102 and all other types
		// stay queued.
		for (int iCount=iSize-1;0<=iCount;iCount--) {
			objDataTemp = (EventData)m_vQueue.elementAt(iCount);
			//Outputのエラーを削除する
			if (objDataTemp.getEventType() == 2) {
				objError = (ErrorEvent)objDataTemp.getEventObject();
				if (objError.getErrorLocus() == JposConst.JPOS_EL_OUTPUT) {
					objDataTemp.reset();
					m_vQueue.removeElementAt(iCount);
				}
				objError = null;
			}
			objDataTemp = null;
		}
	}

	//-------------------
	//
	// 第１引数で指定されたイベントタイプがVectorクラスに存在しているかチェック。
	// 存在している場合にはそのイベントがVectorクラス内の何番目に存在しているかを返却する。
	//
	//-------------------
	protected	int	findEventIndex(int iEventType) {
		// Returns the first matching index from the head, or -1 when nothing matches or the queue
		// is empty.
		int			iRet = -1;

		if (isEmpty() == true) {
			return	iRet;
		}

		EventData	objDataTemp = null;
		int			iSize = m_vQueue.size();

		for (int iCount = 0;iCount<iSize;iCount++) {
			objDataTemp = (EventData)m_vQueue.elementAt(iCount);

			if (objDataTemp.getEventType() == iEventType) {
				iRet = iCount;
				break;
			}
			objDataTemp = null;
		}

		return	iRet;
	}

	//-------------------
	//
	// キューの状態を取得する
	//
	//-------------------
	public synchronized boolean	isEmpty() {
		if(null == m_vQueue){
			return true;
		}

		return m_vQueue.isEmpty();
	}

}
