/*
 * A worker thread that calls CommonDisplayService.threadIntialize_Display while it is not
 * suspended. After a call that returns normally, it suspends itself. start stores the service and
 * begins suspended; resumeThread clears the flag and interrupts the wait.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.io;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.CommonDisplayService;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.JposException;

/**
 * <p>ディスプレイの初期化処理を行うスレッドです。</p>
 *
 */
public class DisplayIntializationThread extends EpsonCommonThread
{
	//CommonDisplayServiceクラス
	private CommonDisplayService m_Init = null;

	//start()時に設定するスリープ時間
	private long m_lTempSleepTime = 25;

	/**
	 * スレッドを開始します。
	 *
	 * @param init
	 * 	CommonDisplayServiceクラス
	 */
	public void start(CommonDisplayService init)
	{
		synchronized(this)
		{
			// The thread is started first and only then marked suspended, all inside this lock.
			super.start();
			//一時停止状態にしておく
			m_bSuspend = true;

			//CommonDisplayServiceを保管
			m_Init = init;

			//保持しておいたスリープ時間を設定する
			m_lSleepTimeout = m_lTempSleepTime;
		}
	}

	/**
	 * スレッドを再開します。<br>
	 */
	@Override
	public void resumeThread()
	{
		synchronized(this)
		{
			m_bSuspend = false;
			//待機状態を解除する
			this.interrupt();
		}
	}

	/**
	 * スリープ時間を設定します。<br>
	 * 指定値は次回の start() で適用されます。
	 * @param lSleepTime
	 */
	public void setSleepTime(long lSleepTime)
	{
		synchronized(this)
		{
			// The current sleep drops to 25 at once, while lSleepTime waits in m_lTempSleepTime
			// until the next start applies it.
			m_lSleepTimeout = 25;

			m_lTempSleepTime = lSleepTime;
		}
	}


	/**
	 * <p>実際の処理を行います。</p>
	 *
	 * <p>CommonDisplayService.threadIntialize_Display()を呼び出し、成功したら一時停止します。</p>
	 *
	 */
	@Override
	protected void threadProcess()
	{
		if(m_Init != null && !m_bSuspend)
		{
			try
			{
				m_Init.threadIntialize_Display();
				// On JposException, m_bSuspend stays false, so a later pass calls the initializer
				// again.
				m_bSuspend = true;
			}
			catch(JposException e)
			{
			}
		}
	}
}
