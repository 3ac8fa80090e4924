package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

/**
 * Base class of Runner classes.
 */
public abstract class CommonRunner
{
	/*
	 ****************************************************************************************************
	 * Methods
	 ****************************************************************************************************
	 */
	

	/**
	 * This method runs an appropriate method according to whether transaction is in Asynchronous mode or not.
	 * @exception EJException
	 * For details about the throwing exceptions, see "ExceptionTable.doc".
	 */
	public abstract void run() throws EJException;

	
	/**
	 * This method pauses a thread. <BR>
	 *
	 * During the pause, <BR>
	 * the thread does not work and any new event does not occur. <BR>
	 * To resume the thread, call <I>resumeThread</I> method.
	 *
	 * @exception EJException
	 * For details about the throwing exceptions, see "ExceptionTable.doc".
	 */
	public void suspendThread() throws EJException
	{
		//----- When not in Asynchronous mode -----
		if (!m_bAsync){
			// Thread control only applies in async mode, where run() starts the implementor as its
			// own thread. In sync mode every control method here throws EJException 19.
			throw new EJException(19, "Cannot call this method when not in Async mode");
		}
		//--- Suspend the thread.---
		if (m_RunnerImplementor.isAlive())
		{
			// Only a live implementor is suspended. On a finished or never-started thread this
			// call does nothing.
			m_RunnerImplementor.suspendThread();
		}
	}
	

	/**
	 * This method stops a thread without resuming it.
	 *
	 * @exception EJException
	 * For details about the throwing exceptions, see "ExceptionTable.doc". <br>
	 */
	public void stopThread() throws EJException
	{
		//----- When in Synchronized -----
		if (!m_bAsync){
			throw new EJException(19, "Cannot call this method when not in Async mode");
		}
		//--- When the thread is running ---
		if (m_RunnerImplementor.isAlive())
		{
			m_RunnerImplementor.stopThread();
		}
	}

	
	/**
	 * This method checks whether thread is running or not.
	 *
	 * @return
	 * true: Running, false: Stopped
	 * @exception EJException
	 * For details about the throwing exceptions, see "ExceptionTable.doc".
	 */
	public boolean isAlive() throws EJException
	{
		//--- Synchronous --- 
		if (!m_bAsync){
			// A sync caller gets an exception here, not false, so check the mode before polling.
			throw new EJException(19, "Cannot call this method when not in Async mode");
		}
		
		//--- Asynchronous ---
		return (m_RunnerImplementor.isAlive());
	}

	
	/**
	 * To resume a paused thread, call this method.
	 *
	 * @exception EJException
	 * For details about the throwing exceptions, see "ExceptionTable.doc".
	 */
	public void resumeThread() throws EJException
	{
		//----- When in Synchronized -----
		if (!m_bAsync){
			throw new EJException(19, "Cannot call this method when not in Async mode");
		}
		//--- Resume ---
		if (m_RunnerImplementor.isAlive())
		{
			m_RunnerImplementor.resumeThread();
		}
	}

	
	/**
	 * Checks whether a thread is paused or not.
	 *
	 * @return
	 * A thread is paused or not.
	 */
	public boolean isSuspend()
	{
		// Unlike the other methods, this one has no async check and never throws. A thread that is
		// not alive always reports not suspended.
		if (m_RunnerImplementor.isAlive())
		{
			return m_RunnerImplementor.isSuspend();
		}
		else
		{
			return false;
		}
	}

	
	/*
	 ****************************************************************************************************
	 * Properties
	 ****************************************************************************************************
	 */
	/** A Implementor instance */
	protected EpsonCommonThread m_RunnerImplementor;
	
	/** Flag whether transaction is in Asynchronous or not. */
	protected boolean m_bAsync;

}
