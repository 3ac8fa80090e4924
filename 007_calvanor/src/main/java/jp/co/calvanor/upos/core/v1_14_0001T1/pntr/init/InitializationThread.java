package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

/**
 * Thread controller.
 *
 *
 * <p>Initialize process class.</p>
 */
public class InitializationThread extends EpsonCommonThread {
	//***********************************************************************
	//	Member variable handling
	//***********************************************************************
	/**Thread process controller. */
	private InitializeProcessManager m_objProcess = null;
	
	//***********************************************************************
	//	Constructor
	//***********************************************************************
	/**
	 * <p>Create the thread.</p>
	 * <p>Set the thread name.</p>
	 */
	public InitializationThread () {
		// Named so this thread can be told apart from others.
		setName("EPSON UPOS Device initialize thread");
	}
	
	//***********************************************************************
	//	Public method handling
	//***********************************************************************
	/**
	 * <p>Specify the sleep time.</p>
	 * 
	 * @param lSleepTime 
	 */
	public  synchronized void setSleepTime(long lSleepTime) {
		// Sets the inherited sleep timeout.
		m_lSleepTimeout = lSleepTime;
	}

	/**
	 * <p>Start the thread.</p>
	 * 
	 * @param objProcess Process controller of the thread.
	 */
	public synchronized void start(InitializeProcessManager objProcess) {
		// Stored before the thread starts, so the first threadProcess call already sees it.
		m_objProcess = objProcess;
		super.start();
	}

	/**
	 * <p>Execute the processing of the thread.</p>
	 */ 
	@Override
	protected void threadProcess() {
		// Does nothing while no process is set or the thread is suspended.
		if (m_objProcess == null || true == m_bSuspend) {
			return;
		}

		m_objProcess.threadAction();
	}
}
