package jp.co.calvanor.upos.core.v1_14_0001m.disp.io;

import jp.co.calvanor.upos.core.v1_14_0001m.disp.CommonDisplayService;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.EpsonCommonThread;

import jpos.JposException;

/**
 * Background thread that runs display initialization when resumed and suspends itself again after
 * a successful run.
 */
public class DisplayIntializationThread extends EpsonCommonThread 
{
	//=========================================================================
	// Define Values
	//=========================================================================
	/**
	 * Manage Initialization of Display
	 */
	private CommonDisplayService m_Init = null;
	/**
	 * Manage SleepTimeOut for Initialization of Display
	 */
	private long			m_lTempSleepTime = 25;
	
	//=========================================================================
	// public method
	//=========================================================================
	
	/**
	 * Start Initialization Display Thread
	 * @param init display service to initialize
	 */
	public void start(CommonDisplayService init) 
	{
		synchronized(this)
		{
			// threadProcess does nothing while m_Init is null or m_bSuspend is true, so after
			// these assignments initialization waits for resumeThread.
			super.start();
			m_bSuspend = true;
			m_Init = init;
			// The timeout comes from the last setSleepTime value, or 25 if setSleepTime was never
			// called.
			m_lSleepTimeout = m_lTempSleepTime;
		}
	}
	
	/**
	 *  Resume Display Initialization Thread
	 */
	@Override
	public void resumeThread()
	{
		synchronized(this)
		{
			m_bSuspend = false;
			// If the thread is sleeping, the interrupt ends the sleep early, so initialization can
			// start without waiting out the timeout.
			this.interrupt();
		}
	}
	
	/**
	 * Set Display Initialization Sleep Time
	 * @param lSleepTime
	 */
	public void setSleepTime (long lSleepTime)
	{
		synchronized(this)
		{
			// The active timeout goes back to 25 now, and the new value only takes effect at the
			// next start.
			m_lSleepTimeout = 25;
			m_lTempSleepTime = lSleepTime;
		}
	}
	
	//=========================================================================
	// protected method
	//=========================================================================

	/**
	 *  Thread process.
	 */
	@Override
	protected void threadProcess()
	{
		// 初期化
		if( m_Init != null )
		{
			if( !m_bSuspend )
			{
				try
				{
					// On success the thread suspends again. On JposException m_bSuspend stays
					// false, so the next pass retries.
					m_Init.threadIntialize_Display();
					m_bSuspend = true;
				}
				catch( JposException e )
				{
				}
			}
		}
	}
}
