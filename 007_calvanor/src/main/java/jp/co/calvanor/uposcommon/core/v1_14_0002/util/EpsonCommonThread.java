package jp.co.calvanor.uposcommon.core.v1_14_0002.util;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 *	Epson Common Thread
 *
 *	port control thread.
 */
public abstract class EpsonCommonThread extends Thread {

	/**	stopping flag */
	protected boolean		m_bStop = true;

	/**	Suspend flag */
	protected boolean		m_bSuspend = false;

	/**	Thread's Suspend */
	protected boolean		m_bSuspendedThread = false;

	/**	Thread's stop time out: (mSec.) */
	protected long		m_lStopTimeout = 10000;		//10000mSec.

	/** Sleep time */
	protected long		m_lSleepTimeout = 25;		// 25mSec.

	public synchronized void start() {
		// The flags are reset before the thread starts so the run loop does not exit at once.
		// Starting a thread twice throws, and that exception is swallowed.
		m_bStop = false;
		m_bSuspend = false;
		try {
			super.start();
		} catch (Exception e) { }
	}

	/**
	 *	Stops thread.
	 */
	public void stopThread() {
		m_bStop = true;
		// The interrupt wakes the thread from sleep or wait so it sees the stop flag.
		interrupt();

		long lStartTime = System.currentTimeMillis();
		while(isAlive()) {
			try {
				sleep(25);
			} catch (InterruptedException e) { }
			// If the thread is still alive after m_lStopTimeout (10000 ms by default), it is
			// stopped forcibly.
			if (System.currentTimeMillis()-lStartTime > m_lStopTimeout) {
				stop();
				break;
			}
		}
	}

	/**
	 *	Suspend thread.
	 */
	public synchronized void suspendThread() {
		m_bSuspend = true;
		// The interrupt cuts the current sleep short so the suspend takes effect on the next loop.
		interrupt();
	}

	/**
	 *	Resume thread.
	 */
	public synchronized void resumeThread() {
		m_bSuspend = false;
		// Resume relies on the interrupt to end the wait(), since nothing calls notify.
		interrupt();
	}

	/**
	 *	Checks whether the thread is suspended.
	 * 
	 *	@return	suspended or not.
	 */
	public boolean isSuspend() {
		return m_bSuspendedThread;
	}

	/**
	 *	Thread's main.
	 * 
	 *	Calls abstract "threadProcess()".
	 */
	public void run() {
		TraceWriter.println("Start", 1);
		boolean bWriteLog = false;
		long lCurrentTime = System.currentTimeMillis();
		while(!m_bStop) {
			if (System.currentTimeMillis() - lCurrentTime >= 5000) {
				lCurrentTime = System.currentTimeMillis();
				// The next threadProcess call is traced with " - in"/" - out", at most once every
				// 5 seconds.
				bWriteLog = true; // Writes the log once every 5 seconds
			}

			if (m_bSuspend) {
				// Suspend
				synchronized(this) {
					try {
						m_bSuspendedThread = true;
						// After waking, the loop checks m_bSuspend again, so a wake-up without
						// resume waits again.
						wait();
					} catch (InterruptedException ex) { }
				}
			} else {
				m_bSuspendedThread = false;
				if(bWriteLog) TraceWriter.println(" - in", 1);

				threadProcess();

				if(bWriteLog) {
					TraceWriter.println(" - out", 1);
					bWriteLog = false;
				}
				try {
					sleep(m_lSleepTimeout);
				} catch (InterruptedException e) { }
			}
		}
		TraceWriter.println("Stop", 1);
	}

	/**
	 *	Processing executed in each loop of the thread.
	 */
	protected abstract void threadProcess();

}
