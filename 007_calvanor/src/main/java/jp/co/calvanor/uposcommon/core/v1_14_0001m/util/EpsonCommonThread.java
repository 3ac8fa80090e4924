package jp.co.calvanor.uposcommon.core.v1_14_0001m.util;

/**
 * An abstract class that has functions for stop, suspend, and resume of threads. 
 * An abstract method is used to describe processes to be executed.
 * The thread waits while suspended and is woken with "interrupt."
 * The thread has two control methods.
 * 1) stopThread(): The thread is stopped by a command.
 * 2) suspendThread() & resumeThread(): The thread can be suspended and resumed by a command.
 */
public abstract class EpsonCommonThread extends Thread{

	/**
	 * This flag starts true, so run exits at once unless the thread is started through start,
	 * which clears it.
	 */
	protected boolean m_bStop = true;
	protected boolean m_bSuspend = false;
	protected boolean m_bSuspendedThread = false;
	protected long m_lStopTimeout = 10000;
	protected long m_lSleepTimeout = 25;

	/*
	 * Although Java's (exception-based) kill function
	 * is used, thread's behavior as a native thread is
	 * not guaranteed because its implementation differs
	 * by release or OS environment.
	 */
    /**
     *  The method to start the thread 
     */
    public synchronized void start() {
		m_bStop = false;
		m_bSuspend = false;
		try {
			super.start();
		} catch (Exception e){
		}
	    }
	    
    /**
     *  The method to stop the thread 
     */
    public void stopThread(){
		// The flag is set before the interrupt so the woken loop sees it and exits. If the thread
		// is still alive after m_lStopTimeout ms (10000 by default), it is stopped forcibly.
		m_bStop = true;
		//Wakes the thread if it is waiting or sleeping.
		interrupt();
		long lStartTime = System.currentTimeMillis();
		while(isAlive()) {
			try { 
				sleep(25);
			}catch( InterruptedException ie ){
				}
			//Forces the thread to stop after the timeout.
			if(System.currentTimeMillis() - lStartTime > m_lStopTimeout) {
				stop();
				break;
	}
	    }
	}

	/**
	 * The method to suspend the thread */
	public synchronized void suspendThread(){
		m_bSuspend = true;
		interrupt();
	}

	/**
	 * The method to resume the thread from suspension */
	public synchronized void resumeThread(){
		m_bSuspend = false;
		interrupt();
	}
	
	/**
	 * This method judges whether the thread is suspended. */
	public boolean isSuspend(){
		return m_bSuspendedThread;
	}

	/**
	 * Runs the thread. 
	 */
	public void run(){

		while(!m_bStop){
			
			if(m_bSuspend){
				synchronized(this){
					try {
						m_bSuspendedThread = true; 
						// Waits until an interrupt from resumeThread or stopThread, then rechecks
						// both flags.
						EpsonCommonThread.this.wait();
					} catch(InterruptedException ex) {
					}
				}
			}
			else {
				m_bSuspendedThread = false; 
				threadProcess();
		
				try {
					sleep(m_lSleepTimeout);
				} catch(InterruptedException e) {}
    }
		}
	}

	/**
	 * The method to execute the thread */
	protected abstract void threadProcess();
	
}
