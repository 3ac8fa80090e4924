package jp.co.calvanor.upos.ej.io;

import java.util.LinkedList;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.cmd.OutputToEJStruct;

/**
 * Manager class for toEJQueue
 */
public class TransactionDataQueue
{
	protected LinkedList m_Queue = new LinkedList();					///< linked list container
	protected Object m_SyncRoot;										///< specifying m_syncroot instance
	protected AccessToEJService m_EJService;							///< specifying AccessToEJService
	protected boolean m_bStorageEnabled;								///< specifying storage state
																		///< ( true: enabled , false: disabled)

	/**
	 * TransactionDataQueue
	 *
	 * @param		EJService						specifying AccessToEJService
	 */
	public TransactionDataQueue(AccessToEJService EJService){
		m_EJService = EJService;
	}

	/**
	 * TransactionDataQueue.setStorageEnable
	 *
	 * @param		value							specifying the storage state
	 */
	public void setStorageEnable(boolean value){
		m_bStorageEnabled = value;
	}

	/**
	 * TransactionDataQueue.offer
	 *
	 * @param		toEJstruct							specifying the data to add to the queue
	 */
	public void offer(OutputToEJStruct toEJstruct){
		// The lock makes the empty check and the add one step relative to poll, which locks the
		// same object.
		synchronized(m_Queue){
			//if the storage state is 'disabled'
			if(!m_bStorageEnabled) return;
			//if TransactionDataQueue is 0
			if(m_Queue.size() == 0)
				//register the binary write runner
				m_EJService.setBinaryWriteRunnerToQueue();

			//added linked list container
			m_Queue.add(toEJstruct);
		}
	}

	/**
	 * TransactionDataQueue.peek
	 *
	 * @return		OutputToEJStruct						specifying top of Linked list data structure
	 */
	public OutputToEJStruct peek(){
		synchronized(m_Queue){
			//specifying top of Linked list data structure
			return (OutputToEJStruct)(m_Queue.size() > 0 ? m_Queue.getFirst() : null);
		}
	}

	/**
	 * TransactionDataQueue.poll
	 *
	 * @return		OutputToEJStruct						specifying top of Linked list data structure
	 */
	public OutputToEJStruct poll(){
		synchronized(m_Queue){
			//specifying top of Linked list data structure
			return (OutputToEJStruct)(m_Queue.size() > 0 ? m_Queue.removeFirst() : null);
		}
	}

	/**
	 * TransactionDataQueue.getSyncRoot
	 *
	 * @return		Object							the object to synchronize
	 */
	public Object getSyncRoot()
	{
		// This is the same object that offer, peek and poll lock, so a caller holding it can make
		// several calls as one step.
		return m_Queue;
	}

	/**
	 * TransactionDataQueue.getCount
	 *
	 * @return			int							specifying size of Linked List data structure
	 */
	synchronized public int getCount()
	{
		return m_Queue.size();
	}

	/**
	 * clear all transaction data from the queue
	 */
	public void clear()
	{
		synchronized(m_Queue){
			m_Queue.clear();
		}
	}
}
