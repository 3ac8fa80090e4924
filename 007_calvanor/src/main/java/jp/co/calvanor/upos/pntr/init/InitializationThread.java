package jp.co.calvanor.upos.pntr.init;

import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BaseInitializationCallback;

/**
 * This class is used to make the thread that processes
 * printer initialization.
 */
public class InitializationThread extends EpsonCommonThread {

    /**
     * Class that attachs interface and initialize printer info.
     */
    private BaseInitializationCallback m_Init = null;

    /**
     * Reset counter
     */
    private int m_iResetCounter = 0;

    /**
     * Last initialized counter
     */
    private int m_iLastInitCounter = 0;

    /**
     * Sleep time
     */
    private long m_lTempSleepTime = 25;

    /**
     * Update sleeping time
     * @param lSleepTime Sleeping time
     */
    public synchronized void setSleepTime(long lSleepTime) {
        // The timeout drops to 25 at once. The requested value is held and applied only when start
        // is called.
        m_lSleepTimeout = 25;

        m_lTempSleepTime = lSleepTime;
    }

    /**
     * Start thread by specified class
     * @param init Class that attachs interface and initialize printer info.
     */
    public synchronized void start(BaseInitializationCallback init) {
        // threadProcess returns while m_Init is null or the thread is suspended, so passes that
        // run before these assignments do nothing.
        super.start();
        m_bSuspend = true;
        m_Init = init;

        // restore timeout
        m_lSleepTimeout = m_lTempSleepTime;
    }

    /**
     * Resume thread.
     * @param iResetCounter Reset counter
     */
    synchronized public void resumeThread(int iResetCounter) {
        m_bSuspend = false;
        m_iResetCounter = iResetCounter;
        // The interrupt wakes the thread from its sleep so the new counter is seen without waiting
        // out the timeout.
        interrupt();
    }

    /**
     * Thread's main process
     */
    @Override
    protected void threadProcess() {
        if ((m_Init == null) || (m_bSuspend)) {
            // If data not specified or suspended, skip.
            return;
        }

        // Check requested counter and last initialized counter
        if (m_iLastInitCounter >= m_iResetCounter) {
            return;
        }
        try {
            // exclusion processing
            int iCounter = m_iResetCounter;
            synchronized (m_Init) {
                // initialize printer
                m_Init.initialize(iCounter);
                // The counter is recorded and the thread suspended only on success. After a
                // JposException both stay unchanged, so a later pass retries.
                m_iLastInitCounter = iCounter;

                synchronized (this) {
                    if (m_iResetCounter == iCounter) {
                        m_bSuspend = true;
                        m_bSuspendedThread = true;
                    }
                }
            }
        } catch (JposException e) {
        }
    }

}
