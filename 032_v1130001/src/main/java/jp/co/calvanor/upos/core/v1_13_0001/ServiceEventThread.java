/*
 * Runs a worker thread that delivers queued device events to a callback, one at a time, while
 * honouring the freeze and data-event-enabled properties. initializeThread must set the callback,
 * properties and queue before the thread starts. Each pass of run looks at the head of the queue
 * without removing it and then either waits on this thread's monitor or calls fireEvent. fireEvent
 * removes the event and dispatches it by type. notifyEventThread ends such a wait, and stopThread
 * shuts the loop down and then drops the shared references.
 */
package jp.co.calvanor.upos.core.v1_13_0001;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.EventData;
import jp.co.calvanor.upos.core.v1_14_0001m.QuitException;
import jp.co.calvanor.upos.core.v1_14_0001m.ServiceEventCallback;
import jp.co.calvanor.upos.core.v1_14_0001.ServiceEventQueue;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 *  イベントスレッド内部クラス。
 * 
 */
public class ServiceEventThread extends Thread{

	/*=========================================================================================
	 * メンバー変数
	 *======================================================================================= */

	// コールバッククラス
	protected ServiceEventCallback m_objCallback = null;
	// 共通プロパティ
	protected CommonProperties m_objProperties = null;
	// イベントキュー
	protected ServiceEventQueue m_objEventQueue = null;
	// スレッドの実行状態
	protected boolean m_bRunThread = true;

	/** コンストラクタ */
	public ServiceEventThread() {
	}

	/** サービスからコールバックなどの各種メンバー変数を設定します。 */
	public void initializeThread(	ServiceEventCallback objCallback,
									CommonProperties objProperties,
									ServiceEventQueue objEventQueue
								)
	{
		m_objCallback = objCallback;
		m_objProperties = objProperties;
		m_objEventQueue = objEventQueue;
		this.setName("EPSON UPOS Service EventThread.");
	}

	/**
	 * スレッドを停止し、初期化したクラス中のメンバー変数をnull設定します。
	 */
	public void stopThread() {

		// Clearing the flag makes the loop stop at its next check. quit on the queue makes a
		// peekEvent that is blocked throw QuitException, so run breaks out even while it is
		// waiting for an event.
		m_bRunThread = false;

		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
		m_objEventQueue.quit();
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);

		// interrupt wakes a thread waiting in syncWait. Because the flag is already false, run
		// then leaves the loop. An interrupted join on the caller's side is swallowed and retried
		// until the thread is dead.
		while (this.isAlive()) {
			this.interrupt();
			try {
				this.join();
			}
			catch (InterruptedException e) {}
		}

		// The references are cleared only after the thread has ended, so run never reads them as
		// null.
		m_objCallback = null;
		m_objProperties = null;
		m_objEventQueue = null;
	}

	/**
	 * スレッドに対してnotifyAllを発行します。
	 */
	synchronized public void notifyEventThread() {
		// Because this method and the re-checks in run lock the same monitor, a notify cannot fall
		// between run's property check and its wait.
		this.notifyAll();
	}

	/**
	 * スレッドのメイン処理
	 */
	@Override
	public void run() {
		TraceWriter.println("Start", 1);

		// EventThread パフォーマンスログ取得フラグ
		long ltime = System.currentTimeMillis();
		boolean bLogOut = false;

		// イベントキュー
		EventData eventData = null;
		// フリーズイベントがTRUEの場合
		boolean bFreeze = false;

		// スレッドを起動し続ける
		while (m_bRunThread) {
			// bLogOut turns on at most once per 5000 ms, so the level-1 " - in"/" - out" pair
			// traces a single pass in that interval, not every pass.
			if (System.currentTimeMillis() - ltime >= 5000) {
				ltime = System.currentTimeMillis();
				bLogOut = true;
			}
			if (bLogOut) {
				TraceWriter.println(" - in", 1);
			}

			try {
				// イベントが追加されるか、キューが閉じられるまでブロックする
				TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
				// The event stays in the queue here and is removed only in fireEvent. A pass that
				// ends in a wait therefore peeks the same event again afterwards.
				eventData = m_objEventQueue.peekEvent();
				TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
			}
			catch (QuitException e) {
				bFreeze = false;
				eventData = null;

				TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
				// イベントキューが閉じられた場合ここで終了
				break;
			}

			// フリーズイベント判別
			if (m_objProperties.getFreezeEvents()) {
				// The property is read again inside the lock so that a notifyEventThread issued
				// just before the wait is not lost. After waking, nothing is fired and the loop
				// starts over.
				TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - in", 2);
		        synchronized (this) {
		        	if (m_objProperties.getFreezeEvents()) {
		        		syncWait();
		        	}
		        }
				TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - out", 2);

				bFreeze = false;
				eventData = null;
				continue;
			}

			// データイベントに限りフリーズイベント判別
			int iEventType = eventData.getEventType();
			// Types 1/101 and 2/102 are the ones fireEvent sends as data and error events. While
			// DataEventEnabled is false, a DataEvent waits, and so does an ErrorEvent whose locus
			// is not JPOS_EL_OUTPUT. An output-locus error still goes through.
			if ((iEventType == 1
				|| iEventType == 101
				|| iEventType == 2
				|| iEventType == 102)
				&& !m_objProperties.getDataEventEnabled()
			){
				JposEvent objJposEvent = eventData.getEventObject();
				// 出力以外(エラーローカス1以外)のエラーイベントも待ち対象
				if ((objJposEvent instanceof DataEvent)
					|| ((objJposEvent instanceof ErrorEvent)
							&& ((((ErrorEvent)objJposEvent).getErrorLocus() != JposConst.JPOS_EL_OUTPUT)
								)
						)
				) {
					// データイベントの場合は待ち
					TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - in", 2);
			        synchronized (this) {
			        	if (!m_objProperties.getDataEventEnabled()) {
			        		syncWait();
			        	}
			        }
					TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - out", 2);

					bFreeze = false;
					eventData = null;
					continue;
				}
			}

			// イベントを通知する
			try {
				// A callback exception is printed and dropped, so it does not end the thread.
				fireEvent(eventData);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (bLogOut) {
				TraceWriter.println(" - out", 1);
				bLogOut = false;
			}
		}

		TraceWriter.println("Stop", 1);
	}

	/**
	 * 引数で通知されたイベントを通知します。
	 * @param	eventData	通知するイベント
	 */
	protected void fireEvent(EventData eventData) {
		// イベントがフラッシュされていては転送しない
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
		// If the peeked event is no longer at the head of the queue, it is not delivered and is
		// not reset.
		if (!m_objEventQueue.checkAndRemoveFirstEvent(eventData)) {
			TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
			return;
		}
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);

		// コールバッククラスのイベントを実装
		int iEventType = eventData.getEventType();
		JposEvent objJposEvent = eventData.getEventObject();

		// An event whose type matches no case is still removed from the queue, but no callback is
		// called.
		switch (iEventType) {
		case 1:
		case 101:
			m_objCallback.fireDataEvent((DataEvent)objJposEvent);
			break;
		case 2:
		case 102:
			m_objCallback.fireErrorEvent((ErrorEvent)objJposEvent);
			break;
		case 3:
			m_objCallback.fireStatusUpdateEvent((StatusUpdateEvent)objJposEvent);
			break;
		case 4:
			m_objCallback.fireOutputCompleteEvent((OutputCompleteEvent)objJposEvent);
			break;
		case 5:
			m_objCallback.fireDirectIOEvent((DirectIOEvent)objJposEvent);
			break;
		}

		eventData.reset();
	}

	/**
	 * 同期待ちを行なう。
	 * notifyEventThreadにより再開される。
	 */
	synchronized protected void syncWait() {
		// An interrupt ends the wait silently. run then re-reads m_bRunThread, which is how
		// stopThread gets the thread to exit.
		try {
			this.wait();
		}
		catch (InterruptedException e) {
		}
	}
}
