/*
 * Runs a worker loop that calls the subclass's threadProcess, pausing m_lSleepTimeout milliseconds
 * between calls, until stopThread sets m_bStop. Suspend and resume work by flag plus interrupt:
 * the interrupt breaks the sleep or wait so the loop rechecks the flags at once. Every 5 seconds,
 * one call is wrapped in trace lines.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001.util;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

public abstract class EpsonCommonThread
    extends Thread {

    protected boolean m_bStop = true;
    protected boolean m_bSuspend = false;
    protected boolean m_bSuspendedThread = false;
    protected long m_lStopTimeout = 10000L;
    protected long m_lSleepTimeout = 25L;

    public EpsonCommonThread() {
    }

    /**
     * Clears the stop and suspend flags before starting; an exception from super.start, such as on
     * a second start, is swallowed.
     */
    public synchronized void start(){
        m_bStop = false;
        m_bSuspend = false;
        try{
            super.start();
        }catch(Exception e){
        }
    }

    /**
     * Polls every 25 ms and falls back to Thread.stop after m_lStopTimeout milliseconds. A
     * suspended thread also ends, because the interrupt breaks its wait and the loop condition is
     * checked before the suspend flag.
     */
    public void stopThread() {

        m_bStop = true;
        interrupt();
        long lStartTime = System.currentTimeMillis();
        while (isAlive()) {
            try {
                sleep(25L);
            }
            catch (InterruptedException e) {
            }
            if (System.currentTimeMillis() - lStartTime > m_lStopTimeout) {
                stop();
                break;
            }
        }

    }

    public synchronized void suspendThread() {
        m_bSuspend = true;
        interrupt();
    }

    public synchronized void resumeThread() {
        m_bSuspend = false;
        interrupt();
    }

    /**
     * True only while the thread has actually parked in wait, not merely when suspension was
     * requested.
     */
    public boolean isSuspend() {
        return m_bSuspendedThread;
    }

    public void run() {
        TraceWriter.println("Start", 1);
        boolean bWriteLog = false;
        for (long lCurrentTime = System.currentTimeMillis(); m_bStop == false;) {
            if (System.currentTimeMillis() - lCurrentTime >= 5000L) {
                lCurrentTime = System.currentTimeMillis();
                bWriteLog = true;
            }
            if (m_bSuspend == true) {
                synchronized (this) {
                    try {
                        m_bSuspendedThread = true;
                        // The wait ends on an interrupt, such as those sent by resumeThread and
                        // stopThread. The loop then rechecks both flags, so a wake-up while still
                        // suspended parks again.
                        wait();
                    }
                    catch (InterruptedException e) {
                    }
                }
                continue;
            }
            m_bSuspendedThread = false;
            if (bWriteLog) {
                TraceWriter.println(" - in", 1);
            }
            threadProcess();
            if (bWriteLog){
                TraceWriter.println(" - out", 1);
                bWriteLog = false;
            }
            try {
                // An interrupt that arrived during threadProcess makes this sleep return at once.
                sleep(m_lSleepTimeout);
            }
            catch (InterruptedException e) {
            }
        }

        TraceWriter.println("Stop", 1);
    }

    protected abstract void threadProcess();
}
