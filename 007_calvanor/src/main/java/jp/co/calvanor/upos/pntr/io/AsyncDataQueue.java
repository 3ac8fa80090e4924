package jp.co.calvanor.upos.pntr.io;

import java.util.Vector;

/**
 * This class control the information of transmitting the data to the printer.<br>
 *
 */
public class AsyncDataQueue {
	/** This has the information of transmitting the data to the printer.<br> */
	private Vector m_vAsyncOutputDataStruct		= new Vector(0);
	/** The maximum requesting number of the command syncchronize */
	private volatile int m_iMaxProcessingSize	= 1;
	/** The requesting number of the command syncchronize */
	private volatile int m_iProcessingCount		= 0;

	public AsyncDataQueue(){
		m_iProcessingCount = 0;
		m_vAsyncOutputDataStruct.removeAllElements();
	}

	/**
	 * Set the maximum filling number.<br>
	 *
	 * @param iValue The maximum filling number.(0 origin)
	 */
	public void setMaxProcessingSize(int iValue){
		m_iMaxProcessingSize = iValue;
	}

	/**
	 * Reset the filling counter.<br>
	 */
	public void resetProcessingCount(){
		m_iProcessingCount = 0;
	}

	/**
	 * Get the processing counter.
	 *
	 * @return The number of command is asynchroning now.(0 origin)
	 */
	public int getProcessingCount(){
		return m_iProcessingCount;
	}

	/**
	 * Get the maximum filling number.
	 *
	 * @return The number of command can asynchron for a moment.(0 origin)
	 */
	public int getMaxProcessingSize(){
		return m_iMaxProcessingSize;
	}

	/**
	 * Set the output data in the queue.<br>
	 * The output data are transmitted sequential.<br>
	 *
	 * @param outputData The output data which send to printer.
	 */
	public synchronized void setData(OutputDataStruct outputData){
		m_vAsyncOutputDataStruct.addElement(outputData);
		notify();
	}

	/**
	 * Remove the output data at specification ID.<br>
	 * Notify the changed data.<br>
	 *
	 * @param iOutputID OutputID to delete the output date.
	 */
	public synchronized void removeAt(int iOutputID){
		int iVectorSize = m_vAsyncOutputDataStruct.size();
		for(int i=0;i<iVectorSize;i++){
			// Only the first match is removed. An unknown ID leaves the queue and waiters
			// untouched.
			if(((OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(i)).getOutputID() == iOutputID){
				m_vAsyncOutputDataStruct.removeElementAt(i);
				notify();
				break;
			}
		}
	}

	/**
	 * Remove ouput data in the queue.
	 * If bFlag is true, all data is removed in the queue.
	 * If bFlag is false, the data from the index getProcessingCount onward is removed in the queue.
	 * Notify the changed data.<br>
	 *
	 * @param	bFlag	Clear all  data of the queue.<br>
	 * 					If true, clear all data.<br>
	 * 					If false, clear part of data.<br>
	 */
	public synchronized void removeAll(boolean bFlag){
		if(bFlag){
			m_vAsyncOutputDataStruct.removeAllElements();
		}
		else{
			// Walks backwards so each removal does not shift elements still to visit. Items
			// already handed out, below the count, are kept.
			for(int i=m_vAsyncOutputDataStruct.size()-1;i>=m_iProcessingCount;i--){
				m_vAsyncOutputDataStruct.removeElementAt(i);
			}
		}

		// Wakes a thread waiting in getOutputDataStruct, including after a full clear.
		notify();
	}

	/**
	 * Take out the output data from queue.<br>
	 * Call it from the thread, which sending data to the printer is permitted.<br>
	 * There are some condition when this method call.<br>
	 * 1. When the data is set.<br>
	 * 2. When the accept data max number is more than requested data number.<br>
	 *
	 * @return Queued the output data.<br>
	 */
	public synchronized OutputDataStruct getOutputDataStruct(){
		// Blocks until an item exists past those already handed out and fewer than the maximum are
		// in flight. With maximum 1 and count 1, a second item waits until the count drops.
		while ((m_vAsyncOutputDataStruct.size() == 0)
			|| (m_iProcessingCount >= m_iMaxProcessingSize)
			|| (m_vAsyncOutputDataStruct.size() <= m_iProcessingCount)){
			try{
				wait();
			}
			catch(InterruptedException ex){
				// An interrupt ends the wait with null. Callers treat null as nothing to send.
				return null;
			}
		}

		// Items below index m_iProcessingCount are in flight and stay in the vector until
		// removeAt. With count 2, the third element is returned.
		OutputDataStruct outputData = (OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(m_iProcessingCount);
		m_iProcessingCount++;
		return outputData;
	}

	/**
	 * Get queued data size.
	 *
	 * @return Queued data size.<br>
	 */
	public synchronized int getSize(){
		return m_vAsyncOutputDataStruct.size();
	}

	/**
	 * The queued data is empty or not empty.<br>
	 *
	 * @return <table class="summary" border="1">
	 * 			<tr><td>Empty</td></tr>
	 * 			<tr><td>true</td></tr>
	 * 			<tr><td>Not empty</td></tr>
	 * 			<tr><td>false</td></tr>
	 * 	     	</table>
	 */
	public synchronized boolean isEmpty(){
		return m_vAsyncOutputDataStruct.isEmpty();
	}

	/**
	 * Decrement the processing counter<br>
	 * The counter does not go below 0.<br>
	 *
	 */
	public synchronized void decrementProcessingCount(){
		m_iProcessingCount--;
		// Repeated decrements, such as one per completion path, stay at 0 instead of going
		// negative.
		if(m_iProcessingCount < 0){
			m_iProcessingCount = 0;
		}
	}
}
