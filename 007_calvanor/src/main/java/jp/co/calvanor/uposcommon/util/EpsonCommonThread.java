/*
 * Base worker thread that calls threadProcess repeatedly, sleeping m_lSleepTimeout milliseconds
 * between calls, until it is stopped. Suspend, resume and stop requests set flags and then
 * interrupt the thread, which wakes it from its sleep or its wait.
 */
package jp.co.calvanor.uposcommon.util;

public abstract class EpsonCommonThread extends Thread {

    protected boolean       m_bStop;
    protected boolean       m_bSuspend;
    protected boolean       m_bSuspendedThread;         // thread did suspend by thread(not obj)
    protected long          m_lStopTimeout;             // thread stop timeout
    protected long          m_lSleepTimeout;            // thread sleep timeout

    public EpsonCommonThread() {
        // The stop flag starts as true, so run exits at once unless start clears it first.
        m_bStop             = true;
        m_bSuspend          = false;
        m_bSuspendedThread  = false;
        m_lStopTimeout      = 10000;    // 10sec
        m_lSleepTimeout     = 25;       // 25msec
    }

    public synchronized void start(){
        m_bStop     = false;
        m_bSuspend  = false;
        // A second start still resets the flags, but the IllegalThreadStateException thrown by
        // Thread.start is swallowed.
        try{
            super.start();
        }catch(Exception e){
            // 起動失敗時は飲み込み
        }
    }

    public void stopThread(){
        m_bStop = true;
        this.interrupt();
        // 内部sleepの場合にthreadが停止出来ない為、通知+stopTimeout待ち
        long lStartTime = System.currentTimeMillis();
        // Polls every 25 ms; if the thread is still alive after m_lStopTimeout milliseconds, it is
        // ended with Thread.stop.
        while(this.isAlive()) {
            try {
                sleep(25);
            } catch (InterruptedException e) {}
            if((System.currentTimeMillis() - lStartTime) > m_lStopTimeout){
                this.stop();
                break;
            }
        }
    }
    public synchronized void suspendThread(){
        m_bSuspend = true;
        this.interrupt();
    }
    public synchronized void resumeThread(){
        m_bSuspend = false;
        this.interrupt();
    }
    /**
     * Reports whether the worker has actually entered its wait, not just whether a suspend was
     * requested.
     */
    public boolean isSuspend(){
        return m_bSuspendedThread;
    }

    public void run(){
        while(!m_bStop){
            if(m_bSuspend){
                synchronized(this){
                    try {
                        m_bSuspendedThread = true;
                        // resumeThread and stopThread wake this wait by interrupting the thread,
                        // after which the loop rechecks both flags.
                        this.wait();
                    } catch (InterruptedException ex) {}
                }
            }else{
                m_bSuspendedThread = false;
                threadProcess();
                try {
                    // An interrupt ends this sleep early, so a stop or suspend request takes
                    // effect at once.
                    sleep(m_lSleepTimeout);
                } catch (InterruptedException e) {}
            }
        }
    }

    /**
     * when thread run this method will execute.
     */
    abstract protected void threadProcess();
}
