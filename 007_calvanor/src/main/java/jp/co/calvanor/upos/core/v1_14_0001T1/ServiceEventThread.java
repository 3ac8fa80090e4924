/*
 * Delivers device events to listeners on a thread of its own. run peeks the head of the shared
 * ServiceEventQueue and checks the shared CommonProperties; unless events are frozen, or data
 * events are disabled and the entry is a DataEvent or a non-output ErrorEvent, fireEvent removes
 * that exact entry and dispatches it through the callback by its numeric type. initializeThread
 * must be called before start. After FreezeEvents is released or DataEventEnabled is set,
 * notifyEventThread must be called, because the loop waits on this object's monitor. stopThread
 * ends the loop, waits for the thread to die and then drops all three references.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Control Serviceのイベントスレッドクラス。
 * 
 * <P>本クラスは、Control Serviceでイベント発火を行うためのスレッドとして動作する。</P>
 */
public class ServiceEventThread extends Thread
{
	/**
	 * ServiceEventCallbackクラス。
	 * 
	 * <P>このServiceEventThreadクラスは、ServiceEventCallbackクラスを通じて
	 * イベントの発火を行う。</P>
	 */
	protected ServiceEventCallback m_objCallback = null;

	/**
	 * プロパティ値を保持しているCommonPropertiesクラス。
	 * 
	 * <P>制御方法を参照するためにCommonPropertiesクラスの持つ
	 * プロパティ値を参照する。</P>
	 */
	protected CommonProperties m_objProperties = null;

	/**
	 * ServiceEventQueueクラス。
	 * 
	 * <P>イベントが登録されているServiceEventQueueクラスを保持する。
	 * イベント発火時にイベントデータを取り出す際に使用する。</P>
	 */
	protected ServiceEventQueue m_objEventQueue = null;

	/**
	 * スレッドの動作状態を表すフラグ。
	 * 
	 * <P>本フラグは、スレッドの動作状態を表す。スレッドが動作している場合は<I>true</I>、終了する場合は<I>false</I>となる。</P>
	 */
	protected boolean m_bRunThread = true;

	/* ================================================================================ */
	/*      コンストラクタ                                                              */
	/* ================================================================================ */
	public ServiceEventThread()
	{
		super();
	}

	/* ================================================================================ */
	/*      初期化・終了処理                                                            */
	/* ================================================================================ */
	/**
	 * ServiceEventThreadクラスの各種プロパティを動作開始可能な状態にする。
	 * 
	 * <P>本メソッドでは、コールバック、プロパティ、イベントキューの参照を設定し、
	 * スレッド名を設定する。</P>
	 */
	public void initializeThread(
		ServiceEventCallback objCallback,
		CommonProperties objProp,
		ServiceEventQueue objQueue)
	{
		// run, fireEvent and stopThread use all three references without null checks, so the
		// arguments must be non-null before start() is called.
		m_objCallback = objCallback;
        m_objProperties = objProp;
		m_objEventQueue = objQueue;
		setName("ACME UPOS Service EventThread.");
	}

	/**
	 * 本スレッドを終了する。
	 * 
	 * <P>本メソッドは、スレッドの終了を行うためのメソッドである。
	 * 本メソッドを呼び出すと、終了処理を開始した後スレッドを終わらせる。
	 * また、本メソッドでは次のような参照のクリアも行う。</P>
	 * 
	 * <UL>
	 * <LI>ServiceEventCallbackクラスへの参照のクリア
	 * <LI>CommonPropertiesクラスへの参照のクリア
	 * <LI>イベントデータを保持するServiceEventQueueクラスへの参照のクリア
	 * </UL>
	 */
	public void stopThread()
	{
		// Clearing the flag first lets the loop in run end at its next test, even when peekEvent
		// returns an event rather than throwing.
		m_bRunThread = false;

		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
		// run leaves its loop when peekEvent throws QuitException, so the queue is quit before the
		// interrupt-and-join below to give the thread a way to finish.
		m_objEventQueue.quit();
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);

		// The interrupt releases a thread waiting in syncWait; the swallowed InterruptedException
		// returns to run, which sees m_bRunThread false and exits. join is repeated until isAlive
		// is false, so an interrupt of the calling thread only causes another attempt.
		while (this.isAlive())
		{
			this.interrupt();
			try
			{
				this.join();
			}
			catch (InterruptedException ex)
			{
			}
		}

		// The references are cleared only after the thread is dead, because run and fireEvent
		// dereference them unguarded.
		m_objCallback = null;
		m_objProperties = null; 
		m_objEventQueue = null;
	}

	/* ================================================================================ */
	/*      スレッド制御メソッド                                                        */
	/* ================================================================================ */
	/**
	 * EventThreadの一時停止の設定の解除が行われた事を伝える。
	 * 
	 * <P>本メソッドは、EventThreadの一時停止の設定が解除された場合、動作中のEventThreadに対してこの事を伝える。
	 * 具体的には、本メソッドを呼び出すと、同期オブジェクトである自己を通知する。</P>
	 */
	public synchronized void notifyEventThread()
	{
		// Wakes run from syncWait. The loop re-reads FreezeEvents and DataEventEnabled on its next
		// pass, so a wake-up with nothing changed only costs one more peek.
		notifyAll();
	}

	/* ================================================================================ */
	/*      継承メソッド                                                                */
	/* ================================================================================ */
	/**
	 * EventThreadの主処理を行う。
	 * 
	 * <P>本スレッドのメインメソッドである。主な処理内容は以下のとおり。</P>
	 * 
	 * <OL>
	 * <LI>m_bRunThreadが<I>true</I>の間、処理を繰り返す。
	 * <LI>イベントデータをServiceEventQueueクラスから取得する。
	 * <LI>イベント発火抑止状態である場合は、取得したイベントデータの破棄を行い、スレッドを待機状態にする。
	 * <LI>DataEvent待ち状態で対象のイベントである場合は、イベントデータの破棄を行い、スレッドを待機状態にする。
	 * <LI>ServiceEventCallbackインスタンスからイベント発火を行う。
	 * <LI>ServiceEventQueueクラスがquit()されると、スレッドを終了する。
	 * </OL>
	 */
	public void run()
	{
		TraceWriter.println("Start", 1);
		EventData objEventData = null;

		boolean bWriteLog = false;
		// The timer starts at thread start, so the first trace pair appears only after 5000 ms.
		// The flag stays set through passes that end in continue, so ' - in' can repeat until an
		// event is fired and ' - out' clears it.
		long lCurrentTime = System.currentTimeMillis();

		int iEventType = 0;

		while(m_bRunThread)
		{
			if ((System.currentTimeMillis() - lCurrentTime) >= 5000)
			{
				lCurrentTime = System.currentTimeMillis();
				bWriteLog = true;
			}
			if (bWriteLog)
			{
				TraceWriter.println(" - in", 1);
			}

			try
			{
				TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
				// peekEvent leaves the entry queued; only checkAndRemoveFirstEvent in fireEvent
				// removes it. An event skipped below therefore stays queued and is seen again on
				// the next pass.
				objEventData = m_objEventQueue.peekEvent();
				TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
			}
			catch (QuitException qex)
			{
				TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
				break;
			}

			// The property is tested again inside the monitor, so a notifyEventThread call that
			// comes between the two tests is not missed; notifyAll needs the same monitor and
			// cannot run until the wait has begun.
			if (m_objProperties.getFreezeEvents())
			{
				TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - in", 2);
				synchronized (this)
				{
					if (m_objProperties.getFreezeEvents())
					{
						syncWait();
					}
				}
				TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - out", 2);

				// Dropping the peeked reference makes the next pass peek again, because the head
				// may have changed during the wait.
				objEventData = null;
				continue;
			}

			// DataEvent待ち状態の場合、DataEventとOutput以外のLocusのErrorEventは発火を遅延する。
			iEventType = objEventData.getEventType();
			// Types 1/101 and 2/102 are the codes that fireEvent dispatches as DataEvent and
			// ErrorEvent. Only these can be held back while DataEventEnabled is false; a type 3
			// StatusUpdateEvent, for example, still fires.
			if ((iEventType == 1
					|| iEventType == 101
					|| iEventType == 2
					|| iEventType == 102)
				&& !m_objProperties.getDataEventEnabled())	// DataEvent待ち状態
			{
				JposEvent objEvent = objEventData.getEventObject();
				// Only a DataEvent, or an ErrorEvent whose locus is not JPOS_EL_OUTPUT, is held.
				// For example, a type 2 event with locus JPOS_EL_OUTPUT goes on to fireEvent,
				// while the same type with any other locus waits.
				if (objEvent instanceof DataEvent || (objEvent instanceof ErrorEvent && ((ErrorEvent)objEvent).getErrorLocus() != JposConst.JPOS_EL_OUTPUT)) {
					// DataEvent or Output以外のLocusのErrorEvent
					objEventData = null;

					TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - in", 2);
					synchronized (this)
					{
						// This is the same double test as for FreezeEvents, so that an
						// enable-and-notify between the outer and inner checks is not lost.
						if (!m_objProperties.getDataEventEnabled())
						{
							syncWait();
						}
					}
					TraceWriter.println("this@" + Integer.toHexString(hashCode()) + " - out", 2);
					continue;
				}
			}

			try
			{
				// Exceptions from dispatch are printed and swallowed so one failing listener does
				// not end the thread. If the callback threw, the entry had already been removed,
				// so it is not retried.
				fireEvent(objEventData);
			}
			catch (Exception ex)
			{
				// イベント発火に失敗しても、スレッドを停止しない
				ex.printStackTrace();
			}

			if (bWriteLog)
			{
				TraceWriter.println(" - out", 1);
				bWriteLog = false;
			}
		}

		TraceWriter.println("Stop", 1);
	}

	/* ================================================================================ */
	/*      イベント発火メソッド                                                        */
	/* ================================================================================ */
	/**
	 * 引数に指定したイベントデータに対応する各種のイベントを発火する。
	 * 
	 * <P>本メソッドではまず、引数のeventDataとServiceEventQueueクラスの先頭のイベントデータが一致するかを検索する。
	 * 一致しなかった場合は処理は行わない。また、一致した場合はServiceEventQueueクラスからそのイベントデータを削除する。</P>
	 * 
	 * <P>その時のイベントデータの種類によって、ServiceEventCallbackクラスから
	 * 以下のイベントを発火する。</P>
	 * 
	 * <UL>
	 * <LI>DataEvent (fireDataEvent())
	 * <LI>ErrorEvent (fireErrorEvent())
	 * <LI>StatusUpdateEvent (fireStatusUpdateEvent())
	 * <LI>OutputCompleteEvent (fireOutputCompleteEvent())
	 * <LI>DirectIOEvent (fireDirectIOEvent())
	 * </UL>
	 */
	protected void fireEvent(EventData objEventData)
	{
		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);

		//同じEventDataがQueueの先頭にあれば、イベントを取出す。
		if (!m_objEventQueue.checkAndRemoveFirstEvent(objEventData))
		{
			TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
			return;
		}

		TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);

		int iEventType = objEventData.getEventType();
		JposEvent objEvent = objEventData.getEventObject();

		// The casts assume the event object matches its type code; a ClassCastException reaches
		// the catch in run. A code outside 1-5, 101 and 102 fires nothing, but the entry has
		// already been removed and is still reset.
		switch(iEventType)
		{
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

		// reset runs only after the callback returns, so listeners receive the event object before
		// its EventData is reset.
		objEventData.reset();
	}

	/* ================================================================================ */
	/*      排他制御メソッド                                                            */
	/* ================================================================================ */
	/**
	 * オブジェクトの処理を一時中断して、他のオブジェクトから通知される状態に設定する。
	 * 
	 * <P>本メソッドはEventThreadの処理の一時停止を、他のオブジェクトから通知される状態に設定する
	 * メソッドである。主な処理内容は以下のとおり。</P>
	 * 
	 * <OL>
	 * <LI>処理を行っているオブジェクトのwait()メソッドを実行する。
	 * <LI>notify()メソッドやnotifyAll()メソッドでオブジェクトの通知が実行されるまで処理を停止する。
	 * <LI>他のオブジェクトからオブジェクトの通知が実行された場合、処理の停止をやめて処理を再開する。
	 * </OL>
	 */
	protected synchronized void syncWait()
	{
		try
		{
			// The synchronized modifier supplies the monitor that wait() requires. An interrupt,
			// such as the one from stopThread, ends the wait silently and returns to run, which
			// then re-tests its flags.
			wait();
		}
		catch(InterruptedException ex)
		{
		}
	}
}
