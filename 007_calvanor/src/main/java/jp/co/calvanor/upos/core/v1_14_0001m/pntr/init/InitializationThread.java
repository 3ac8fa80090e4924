/*
 * Runs one initialization callback on a background thread built on an inherited thread base that
 * supplies the suspend flag and sleep timeout. start stores the callback, starts the thread and
 * leaves it suspended, and resumeThread wakes it with a reset counter. Each pass calls initialize
 * at most once for a counter newer than the last one completed.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.init;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.EpsonCommonThread;

import jpos.JposException;

public class InitializationThread extends EpsonCommonThread
{
	private BaseInitializationCallback 								m_Init						= null;
	private int									m_iResetCounter				= 0;
	private int									m_iLastInitCounter				= 0;

	private long 								m_lTempSleepTime = 25;

	/**
	 * スリープ時間設定
	 * @param lSleepTime sleep時間(ミリ秒)
	 */
   public synchronized void setSleepTime(long lSleepTime)
    {
    	// The base timeout becomes 25 ms now. The requested value is kept aside and is only
    	// applied when start runs.
    	m_lSleepTimeout = 25;
       	m_lTempSleepTime = lSleepTime;
    }


	/**
	 * スレッド開始処理
	 * @param init 処理するクラス
	 */
	public synchronized void start(BaseInitializationCallback init )
	{
		m_Init = init;
		super.start();
		m_bSuspend = true;
		m_lSleepTimeout = m_lTempSleepTime;
	}

	public synchronized void resumeThread(int iResetCounter)
	{
		m_bSuspend = false;
		m_iResetCounter = iResetCounter;
		// Interrupting ends any sleep or wait the thread is in, so the new counter is picked up
		// without waiting out the timeout.
		interrupt();
	}

	/**
	 * スレッドの実処理 初期化処理を呼び出す
	 */
	@Override
	protected void threadProcess()
	{
		if(m_Init != null && m_bSuspend==false)
		{
			// Counters already handled are skipped, so repeated resumes with the same value do not
			// run initialization twice.
			if (m_iLastInitCounter >= m_iResetCounter)
			{
				return;
			}
			try
			{
				int iCounter = m_iResetCounter;
				synchronized(m_Init)
				{
				m_Init.initialize(iCounter);
				m_iLastInitCounter = iCounter;
				synchronized(this)
				{
					// The thread suspends again only if no newer counter arrived during
					// initialize. For example, if it runs with counter 3 while resumeThread(4)
					// comes in, it stays awake and the next pass runs with 4. After a
					// JposException the last counter is not advanced, so a later pass tries the
					// same counter again.
					if (m_iResetCounter == iCounter)
					{
						m_bSuspend = true;
						m_bSuspendedThread = true;
					}
				}
				}
			}
			catch (JposException e)
			{
			}
			return;
		}
	}
}
