/*
 * Provides a base worker thread that polls a port. run loops until stopped, calling threadProcess
 * and then sleeping for the thread interval, and subclasses supply initializeThread and
 * threadProcess. The port IO, event source, init settings and callbacks are set before start,
 * which runs initializeThread on the caller's thread before the new thread begins. Events that
 * subclasses produce go out through fireEventsForCallback to the registered callbacks.
 * suspendThread and resumeThread pause and wake the loop, and stopThread ends it and drops all
 * references.
 */
package jp.co.calvanor.pos.comm;

import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;
import jp.co.calvanor.pos.comm.v4_0001.FireEventCallback;

public class PortProcessThread extends Thread 
{
	protected BasePortIO				m_objBasePortIO = null;
	protected BasePortControl			m_objBasePortControl = null;
	protected Vector					m_vFireEventCallback = null;
	/**
	 * The run loop reads both flags on the worker thread, while callers on other threads write
	 * them.
	 */
	protected boolean					m_bSuspend = false;
	protected boolean					m_bStopThread= false;
	/**
	 * Sleep between passes in milliseconds; a negative value skips the sleep.
	 */
	protected int						m_iThreadInterval = 100;
	protected PortInitStruct            m_objPortInitStruct = null;

	/********************PUBLIC*********************************************************/


	public void start()
	{
		// Subclass setup runs first, so setPortInitStruct and the other setters must already have
		// been called if the setup reads them.
		initializeThread();
		
		m_bSuspend = false;
		m_bStopThread = false;

		super.start();
	}
	
	/**
	 * スレッドを停止する
     * 
     *
     */
	public void stopThread()
    {
		long lStartTime = 0;
		long lEndTime = 0;
		
		lStartTime = System.currentTimeMillis();

		// lEndTime starts at zero, so the first pass always runs; after that the loop repeats
		// every 10 ms until the thread dies or more than 10000 ms have passed.
		while ((lEndTime - lStartTime) <= 10000)
        {
			m_bStopThread = true;
			m_bSuspend = true;
			// The interrupt wakes the worker from its interval sleep or its suspend wait so that
			// it sees the stop flag.
			interrupt();

			if (this.isAlive() == false)
            {
				break;
            }
	
			try
			{
				sleep(10);
			}
            catch(InterruptedException e)
			{ 
                // SKIP
            }
	
			lEndTime = System.currentTimeMillis();
		}
		
		if (this.isAlive() == true)
		{
			// A thread still alive after the wait is ended by force.
			super.stop();
		}

		m_objBasePortIO = null;
		if (m_vFireEventCallback != null)
		{
			m_vFireEventCallback.removeAllElements();
		}
		m_vFireEventCallback = null;
		m_objBasePortControl = null;
		m_objPortInitStruct = null; 
	} // of stopThread

    /**
	 * 内部処理を一時停止する
	 */
	public synchronized void suspendThread()
	{
		m_bSuspend = true;
	} // of suspendThread

    /**
     * 内部処理をリスタートする
     */
	public synchronized void resumeThread()
	{
		m_bSuspend = false;

		synchronized(this)
		{
			// Wakes the run loop if it is blocked in wait on this object; the synchronized method
			// already holds the lock, and the nested block only re-enters it.
			notify();
		}
	} // of resumeThread

    /**
     * 一時停止状態か取得する
     * 
     * @return true:一時停止, false:停止していない
	 */
	public boolean isSuspende()
	{
		return(m_bSuspend);
	}

	/***********************************************************************************
	 *************************METHODS***************************************************
     **********************************************************************************/
	
    public void setPortIO(BasePortIO portIO)
    {
		m_objBasePortIO = portIO;
    }
	
	/**
	 * EventSourceを設定する
	 * @param eventOwner 　EventSource
	 */
	public void setEventSource(BasePortControl eventOwner)
	{
		m_objBasePortControl = eventOwner;
    }

    /**
	 * ポート制御情報のインスタンスを設定する
	 * @param objPortInitStruct ポート制御情報のインスタンス
	 */
    public void setPortInitStruct(PortInitStruct objPortInitStruct)
    {
		m_objPortInitStruct = objPortInitStruct;
    }
	
    /**
     * FireEventCallbackを追加する
     * @param l FireEventCallback
     */
	public void addFireEventCallback(FireEventCallback l)
	{
		if (m_vFireEventCallback == null)
        {
			m_vFireEventCallback= new Vector<FireEventCallback>();
		}

		// A callback already in the list, by equals, is not added again, so each registered
		// callback is called once per event.
		if (m_vFireEventCallback.contains(l) == false)
        {
			m_vFireEventCallback.addElement(l);
		}
	}

    /**
     * FireEventCallbackを削除する
     * @param l FireEventCallback
     */
	public void removeFireEventCallback(FireEventCallback l)
	{
		if (m_vFireEventCallback != null)
		{
			if (m_vFireEventCallback.contains(l) == true)
			{
				m_vFireEventCallback.removeElement(l);
				m_vFireEventCallback.trimToSize();
			}
		}
	}
    
	/*****************************************************************************
     **************************METHODS**********************************************
     ****************************************************************************/
	
	protected boolean fireEventsForCallback(int iEventType, EventObject e)
	{
		boolean bRet = true;
		Enumeration objEventListener = null;
		FireEventCallback objOutputCallback = null;
		
		if (m_vFireEventCallback != null)
		{
			objEventListener = m_vFireEventCallback.elements();
	
			if (objEventListener != null)
			{
				while (objEventListener.hasMoreElements() == true)
				{
					objOutputCallback = (FireEventCallback)objEventListener.nextElement();
					// Every callback is called in order, but only the last result is kept; with no
					// callbacks the method returns true.
					bRet= objOutputCallback.fireEvents(iEventType, e);
				}
			}
		}
		
		return(bRet);
	}

	public void run()
    {
		while (m_bStopThread == false)
        {
			if (m_bSuspend == false)
            {
				if (isWaitThread() == false)
                {
					threadProcess();
                }
	
				if (m_iThreadInterval >= 0)
                {
					try
                    {
						sleep(m_iThreadInterval);
                    }
                    catch(InterruptedException e)
                    {
                        // SKIP
                    }
				}
			}
            else
            {
				synchronized(this)
                {
					try
					{ 
                        // Woken by resumeThread's notify or by stopThread's interrupt; the flag
                        // is read again under the lock, as a resume since the check above has
                        // already sent its notify.
                        if (m_bSuspend) wait(); 
                    }
                    catch(InterruptedException ie) {
                        // SKIP
                    }
				}
	        }
		}
	} // of run

    /**
     * スレッド状態を取得する
     *
     * @return true:待機状態、false:実行可、待機状態ではない
     */
    protected boolean isWaitThread()
    {
		boolean bRet = false;
		
        // The pass is skipped when no port IO is set, or when callbacks are registered but there
        // is no event source for their events; with no callbacks a missing event source does not
        // matter.
        if (m_objBasePortIO == null)
        {
            bRet = true;
        }
			
		if(m_vFireEventCallback!=null)
        {
            if (m_vFireEventCallback.size()!=0)
            {
                if (m_objBasePortControl==null)
                {
                    bRet = true;
                }
            }
        }
        
		return(bRet);
    }

    /**
     * スレッド初期化(実装用)
     */
    protected void initializeThread()
    {
    }

    /**
     * スレッド処理(実装用)
     */
    protected void threadProcess()
    {
    }
}
