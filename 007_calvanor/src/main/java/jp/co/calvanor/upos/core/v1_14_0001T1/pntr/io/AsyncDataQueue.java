package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import java.util.Vector;

/**
 *	<p>Asynchronous data handling class.</p>
 *	<p>This class controlls acquired data from a thread processing,
 *	and synchronization of processing.</p>
 */
public class AsyncDataQueue {
	/** The acquired object for asynchronous output. */
	private Vector	m_vAsyncOutputDataStruct = new Vector(0);
	/** The maximum amount of data processing holding.*/
	private volatile int		m_iMaxProcessingSize = 1;

	/** The number of data now processing.*/
	private volatile int m_iProcessingCount = 0;

	/** The signal of error generation when asynchronous output.*/
	private boolean	m_bErrorStatus = false;

	/** The immediate signal. */
	private boolean	m_bImmediate = false;

	/**
	 *	<p>It initializes the queue holding information.</p>
	 */
	public AsyncDataQueue(){
		m_iProcessingCount = 0;

		m_vAsyncOutputDataStruct.removeAllElements();
	}

	/**
	 *	<p>It sets the maximum processing data size.</p>
	 */
	public synchronized void setMaxProcessingSize(int iValue){
		// No range check: 0 or less means getOutputDataStruct never hands out data. The default 1
		// allows one item in flight.
		m_iMaxProcessingSize = iValue;
	}

	/**
	 *	<p>It confirms whether it is processing asynchronous data.</p>
	 * @return When there is data which is processing, <code>true</code> (otherwise <code>false</code>).
	 */
	public synchronized boolean isAsyncProcessing(){
		boolean bRet = true;

		if(m_iProcessingCount == 0){
			bRet = false;
		}

		return bRet;
	}

	/**
	 *	<p>It adds the send data and wakes up a waiting thread.</p>
	 *
	 */
	public synchronized void setData(OutputDataStruct outputData){
		m_vAsyncOutputDataStruct.addElement(outputData);
		// notify wakes only one waiting thread.
		notify();
	}

	/**
	 *	<p>It acquires the output data.</p>
	 *  <p>When there is no data within the maximum processing range,
	 *	it waits until the data is ready.</p>
	 *
	 *	@return The output data, or <code>null</code> when immediate processing is requested or the wait is interrupted.
	 */
	public synchronized OutputDataStruct getOutputDataStruct(){
		OutputDataStruct outputData;

		if(m_bImmediate){
			//The standby signal is set to immediate,
			//and since it will not wait, and exits soon.
			return null;
		}

		do{
			// Items at indexes below m_iProcessingCount are handed out but not yet completed; the
			// item at m_iProcessingCount is the next to send. It stays in the vector until
			// completeProcess. Example: limit 2, queue A B C: A, then B, then wait.
			if( m_iProcessingCount < m_iMaxProcessingSize &&
				m_vAsyncOutputDataStruct.size() > m_iProcessingCount &&
				m_bErrorStatus == false){
				//Because there is data in the range of processing, it is passed to the transmission processing.
				outputData = (OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(m_iProcessingCount);
				//Quantity processed
				m_iProcessingCount ++;

				return outputData;
			}

			//Waits until data can be processed.
			try{
				wait();
			} catch(InterruptedException ex){
				return null;
			}
		} while(m_bImmediate == false);

		return null;
	}

	/**
	 *	<p>It cancels the processing of one data.</p>
	 *	<p>It reduces quantity processed.</p>
	 */
	public synchronized void cancelProcess(){
		if(m_iProcessingCount > 0){
			m_iProcessingCount --;
		}

		notify();
	}

	/**
	 *	<p>An individual processing is completed.</p>
	 *	<p>The data of the output ID is removed from the queue,
	 *	and quantity processed is reduced.</p>
	 *
	 *	@param	iOutputID	OutputID of the completed data.
	 */
	public synchronized void completeProcess(int iOutputID){
		int iVectorSize;
		iVectorSize = m_vAsyncOutputDataStruct.size();
		for(int i = 0; i < iVectorSize; i ++){
			// Removes the first matching ID; the count drops even when no ID matches. Since
			// handed-out items sit at the front, the removal keeps the next unsent item at index
			// m_iProcessingCount.
			if(((OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(i)).getOutputID() == iOutputID){
				m_vAsyncOutputDataStruct.removeElementAt(i);
				break;
			}
		}
		if(m_iProcessingCount > 0){
			m_iProcessingCount --;
		}

		notify();
	}
	/**
	 *	<p>It confirms that the queue is empty.</p>
	 *
	 *	@return when the queue is empty <code>true</code> (otherwise <code>false</code>).
	 */
	public synchronized boolean isEmpty(){
		return m_vAsyncOutputDataStruct.isEmpty();
	}

	/**
	 *	<p>The processing on an error is carried out.</p>
	 *
	 */
	public synchronized void errorProcess(){
		//Setting of error generation
		m_bErrorStatus = true;
	}

	/**
	 *	<p>It clears the error.</p>
	 *	<p>It resets quantity processed and cancels error generation.</p>
	 */
	public synchronized void clearError(){
		// The data stays, so items that were handed out before the error are handed out again from
		// index 0.
		m_iProcessingCount = 0;
		//Resetting of error generation
		m_bErrorStatus = false;
		notify();
	}

	/**
	 *	<p>It clears the data of all asynchronous outputs.</p>
	 *	<p>It returns all to the default state. It cancels error generation.</p>
	 *
	 */
	public synchronized void clearData(){
		m_vAsyncOutputDataStruct.removeAllElements();

		m_iProcessingCount = 0;
		m_bErrorStatus = false;
		notify();
	}

	/**
	 *	<p>The immediate processing request is accepted.</p>
	 */
	public synchronized void setImmediate(boolean bImmediate){
		m_bImmediate = bImmediate;
		if(m_bImmediate){
			// The asynchronized thread is activated
			notify();
		}
	}
}
