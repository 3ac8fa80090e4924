/*
 * Runs the display service's threadIntialize_Display on a worker thread once per resume. start
 * hands over the service and leaves the thread suspended, resumeThread clears the suspend flag and
 * wakes the thread, and threadProcess runs the initialization and suspends again after it
 * succeeds.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.io;

import jp.co.calvanor.upos.core.v1_14_0001.disp.CommonDisplayService;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.JposException;

/**
 * ディスプレイの初期化処理をスレッドで実行します。<br>
 * <br>
 */
public class DisplayIntializationThread extends EpsonCommonThread
{
	/**
	 * 参照制御クラス
	 */
	private CommonDisplayService	m_Init		= null;

	/**
	 * スレッドスリープ時間(mSec)
	 */
	private long					m_lTempSleepTime	= 25;

	/* ============================================================================================= */
	/* オーバーライドメソッド                                                                            */
	/* ============================================================================================= */
	/**
	 * スレッドを開始します。<br>
	 * <br>
	 */
	public void  start(
			CommonDisplayService obj )		// 参照制御クラス
	{
		synchronized ( this )
		{
			super.start();
			m_bSuspend	= true;
			m_Init		= obj;
			m_lSleepTimeout = m_lTempSleepTime;
		}
	}

	/**
	 * スレッドを再開します。<br>
	 * <br>
	 */
	public void resumeThread()
	{
		synchronized ( this )
		{
			m_bSuspend = false;
			// interrupt() cuts short a sleep or wait, so the initialization can begin without
			// waiting out the timeout.
			interrupt();
		}
	}

	/**
	 * スレッドのスリープ時間を設定します。<br>
	 * 現在のスリープ時間は25mSecに戻し、指定値は保持します。
	 * <br>
	 * @param	lSleepTime		スレッドスリープ時間(mSec)
	 */
	public void setSleepTime(long	lSleepTime	)
	{
		synchronized ( this )
		{
			// The active timeout goes back to 25 ms at once, while the given value is only stored
			// and takes effect on the next start call.
			m_lSleepTimeout = 25;	// 通知休止時間(mSec）
			m_lTempSleepTime = lSleepTime;
		}
	}

	/**
	 * 再開されている場合はディスプレイの初期化処理を実行し、完了後にサスペンドします。<br>
	 * <br>
	 */
	protected void threadProcess()
	{
		if ( null != m_Init  &&  false == m_bSuspend )
		{
			try
			{
				m_Init.threadIntialize_Display();
				// On JposException the flag stays cleared, so a later threadProcess call tries the
				// initialization again.
				m_bSuspend	= true;
			}
			catch(JposException e)
			{
			}
		}
		return;
	}
}
