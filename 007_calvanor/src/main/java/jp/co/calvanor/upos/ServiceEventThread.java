/*
 * Consumes events from a ServiceEventQueue and passes each one to the ServiceEventCallback method
 * for its type. initializeThread must run before start, because run reads the queue and properties
 * fields. Each pass peeks the head event. While events are frozen, or while data events are
 * disabled and the head is a data event or a non-output error, the thread parks in syncWait until
 * notifyEventThread wakes it, then peeks again. Otherwise fireEvent removes the head, but only if
 * it is still the peeked object, and dispatches it. stopThread clears the run flag, makes the
 * queue throw QuitException and joins.
 */
package jp.co.calvanor.upos;

import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.QuitException;
import jp.co.calvanor.upos.core.v1_14_0001m.ServiceEventCallback;

/**
 * <p>イベント発行スレッドです。</p>
 * <p>イベントキューよりイベントを読み出し、イベントリスナーを呼び出します。</p>
 */
public class ServiceEventThread extends Thread {
	
	
	/** イベントコールバック */
	protected ServiceEventCallback m_objCallback = null;
	
	/** 共通プロパティ */
	protected CommonProperties m_objProperties = null;
	
	/** イベントキュー */
	protected ServiceEventQueue m_objEventQueue = null;
	
	/** スレッド稼働フラグ */
	protected boolean m_bRunThread = true;
	
	
	/**
	 * <p>初期化メソッドです。</p>
	 * 
	 * @param objCallback コールバック
	 * @param objProp 共通プロパティ
	 * @param objQueue イベントキュー
	 */
	public void initializeThread(ServiceEventCallback objCallback, CommonProperties objProp, ServiceEventQueue objQueue) {
		m_objCallback = objCallback;
		m_objProperties = objProp;
		m_objEventQueue = objQueue;
		setName("EPSON UPOS Service EventThread.");
	}
	
	
	/**
	 * <p>スレッドをストップします。</p>
	 */
	public void stopThread() {
		// スレッド稼働フラグをfalseに変更する
		m_bRunThread = false;
		
		// キューの待ち受けロックを解除
		m_objEventQueue.quit();
		
		// スレッドが終了するまで待機
		while(isAlive()) {
			// interrupt breaks a syncWait park, which queue.quit cannot reach; join repeats if
			// this caller is itself interrupted.
			interrupt();
			try {
				join();
			} catch(InterruptedException e) {}
		}
		
		// Fields are cleared only after the thread has ended, so run never sees them null.
		m_objCallback = null;
		m_objProperties = null;
		m_objEventQueue = null;
	}
	
	/**
	 * スレッドのロックを解除します。
	 */
	public synchronized void notifyEventThread() {
		// Callers invoke this after changing the freeze or data-enabled properties, so a parked
		// syncWait re-evaluates them.
		notifyAll();
	}
	
	
	/**
	 * <p>イベントキューを監視し、イベントを発生させます。</p>
	 * <p>イベントスレッドの実体です。</p>
	 */
	@Override
	public void run() {
		EventData objEventData = null;
		int	iEventType = 0;

		while(m_bRunThread) {
			
			// 新しいイベントを読み取る
			try {
				objEventData = m_objEventQueue.peekEvent();
			} catch (QuitException qex) {
				// Quitイベント受信
				break;
			}
			
			// イベントのフリーズが解除されるまで待つ
			if (m_objProperties.getFreezeEvents()) {
				synchronized (this) {
					// Re-checking while holding the monitor prevents waiting forever when
					// notifyEventThread ran just after the first check.
					if (m_objProperties.getFreezeEvents()) {
						syncWait();
					}
				}
				objEventData = null;
				// The event stays queued; continue peeks it again after the wake-up.
				continue;
			}
			
			iEventType = objEventData.getEventType();
			
			// DataEvent、DataEventEx、ErrorEvent、ErrorEventExの場合 DataEventEnabledを見てイベントを発火 
			if (iEventType == 1 ||
				iEventType == 101 ||
				iEventType == 2 ||
				iEventType == 102
				) {
				if(!m_objProperties.getDataEventEnabled()) {
					JposEvent objEvent = objEventData.getEventObject();
					// With data events disabled, DataEvent and errors whose locus is not output
					// are held back; output errors still fire.
					if(objEvent instanceof DataEvent ||
						objEvent instanceof ErrorEvent && ((ErrorEvent)objEvent).getErrorLocus() != JposConst.JPOS_EL_OUTPUT ) {
						objEventData = null;
						synchronized (this) {
							if(!m_objProperties.getDataEventEnabled()) {
								syncWait();
							}
						}
						continue;
					}
				}
			}
			fireEvent(objEventData);
		}
	}
	
	
	/**
	 * <p>JavaPOSイベントを発行します。</p>
	 * 
	 * @param objEventData イベントデータ。
	 */
	protected void fireEvent(EventData objEventData) {
		
		//  キューからデータを取得する
		//  取得できなければ、ほかのデータが発行されたので
		//  処理を終了する
		if (!m_objEventQueue.checkAndRemoveFirstEvent(objEventData)) {
			// False means another event now heads the queue, so this one is left for a later pass.
			return;
		}
		
		int iEventType = objEventData.getEventType();
		JposEvent objEvent = objEventData.getEventObject();
		
		// イベント発火
		switch(iEventType) {
		case 1:   // DataEvent
		case 101: // DataEventEx
			m_objCallback.fireDataEvent((DataEvent)objEvent);
			break;
			
		case 2:   // ErrorEvent
		case 102: // ErrorEventEx
			m_objCallback.fireErrorEvent((ErrorEvent)objEvent);
			break;
			
		case 3:   // StatusUpdateEvent
			m_objCallback.fireStatusUpdateEvent((StatusUpdateEvent) objEvent);
			break;
			
		case 4:   // OutputCompleteEvent
			m_objCallback.fireOutputCompleteEvent((OutputCompleteEvent)objEvent);
			break;
			
		case 5:   // DirectIOEvent
			m_objCallback.fireDirectIOEvent((DirectIOEvent)objEvent);
			break;
		}
		
		// The EventData is reset only after the callback returns.
		objEventData.reset();
		return;
	}
	
	/**
	 * イベント発火待ちを行います。
	 */
	protected synchronized void syncWait() {
		try {
			// Interrupts are swallowed; run re-checks the flag and the queue on return.
			wait();
		} catch(InterruptedException e) {}
	}
}
