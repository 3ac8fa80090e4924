package jp.co.calvanor.pos.comm;

import java.util.Vector;

/**
 * the class which queues the data to output
 */
public class DataQueue
{
    /**
     * Holds WriteData items in output order. Every method is synchronized on the queue, and the
     * blocking reads wait on it.
     */
    protected Vector m_vOutputDataQueue;//to hold the data to be outputted
    /**
     * Set by queueData(null) and never cleared here. Once set, peekData and getNextData stop
     * blocking and return null on an empty queue.
     */
    protected boolean m_bClosePortRequest; 

    /**
     * Creates an empty queue.
     */
    public DataQueue()
    {
        m_vOutputDataQueue = new Vector(0);

        m_bClosePortRequest = false;
    }

    /**
     * Sets the output data at the end of the queue if the output data is not empty.<br>
     * Sets the port closing flag in the queue if the output data is empty.<br>
     * Note: The output data is not set in the queue when it is empty.
     *
     * @param writeData The output data to set in the queue
     */
    public synchronized void queueData(WriteData writeData)
    {
        if(writeData == null)
        {
            // Waiters cannot resume until this method releases the lock, so waking them before
            // setting the flag still works; they see the flag when they recheck.
            notifyAll();

            m_bClosePortRequest = true;

            return;
        }

        if(m_vOutputDataQueue == null)
        {
            m_vOutputDataQueue = new Vector(0);
        }

        m_vOutputDataQueue.add(writeData);

        // Wakes only one waiting reader per queued item.
        notify();
    }

    /**
     * This method is used only for checking the beginning of the queue.
     *
     * @return the class which holds the data at the beginning of the queue
     */
    public synchronized WriteData peekData()
    {
        if(m_vOutputDataQueue == null)
        {
            return null;
        }

        WriteData objWriteData = null;

        // Wait while the queue is empty and the port closing flag is not set.
        while(m_vOutputDataQueue.size() == 0 && m_bClosePortRequest == false)
        {
            try
            {
                // An interrupt is ignored and the wait resumes; only new data or a close request
                // ends it.
                wait();
            }
            catch(InterruptedException ie)
            {
            }
        }

        if(m_vOutputDataQueue.size() != 0)
        {
            // The head stays in the queue. Null comes back only after a close request with nothing
            // queued.
            objWriteData = (WriteData)m_vOutputDataQueue.elementAt(0);
        }
        return objWriteData;
    }

    /**
     * Return the class which hold the data at the beginning of the queue and removes it from the queue
     *
     * @return the class which hold the data at the beginning of the queue
     */
    public synchronized WriteData getNextData()
    {
        if(m_vOutputDataQueue == null)
        {
            return null;
        }

        //output data at the head of the queue
        WriteData objWriteData = null;

        //Wait while the queue is empty
        //and "m_bClosePortRequest" is false
        while (m_vOutputDataQueue.size() == 0 && m_bClosePortRequest == false)
        {
            try
            {
                wait();
            }
            catch(InterruptedException ie)
            {
            }

        }

        if(m_vOutputDataQueue.size() != 0)
        {
            objWriteData = (WriteData)m_vOutputDataQueue.elementAt(0);
            // Reentrant call on the same lock, so the head cannot change between reading and
            // removing it.
            removeFirstData();
        }
        return objWriteData;
    }

    /**
     * Removes the data that matches its sender object and ID from the queue.<br>
     * Removes the data that matches only its sender object from the queue if its ID is -1.
     *
     * @param iID the ID of the data to remove
     * @param objOwner the sender object that owns the data to remove
     */
    public synchronized void removeData(int iID, Object objOwner)
    {
        if(m_vOutputDataQueue == null)
        {
            return;
        }

        // count of total data
        int iDataQueueCount = 0;
        //count of access
        int iSearchCount = 0;

        // temporary variable to get a piece of data of type WriteData from the queue
        WriteData objTempDataQueue = null;
        // temporary variable to get an ID for the data
        int iTempID = 0;
        //temporary variable to get the sender object of the data
        Object objTempSenderObject = null;

        //get the size (number of data) of the queue
        iDataQueueCount = m_vOutputDataQueue.size();

        // search for data to remove
        // If the ID is -1, removes all the data that matches the sender object.
        // Otherwise, removes the data that matches the sender object and ID from the queue.
        for(iSearchCount = iDataQueueCount - 1; iSearchCount >= 0; iSearchCount--)
        {
            // Walks from the end so a removal does not shift the items still to visit. Owners are
            // compared by identity, and ID -1 matches any ID; for example, removeData(-1, A) turns
            // [A:1, B:1, A:2] into [B:1].
            objTempDataQueue = (WriteData)m_vOutputDataQueue.elementAt(iSearchCount);
            iTempID = objTempDataQueue.getID();
            objTempSenderObject = objTempDataQueue.getSenderObject();
            if(objOwner == objTempSenderObject)
            {
                if(iID == iTempID || iID == -1)
                {
                    m_vOutputDataQueue.removeElementAt(iSearchCount);
                }
            }
        }
        // Capacity is shrunk after every removal pass.
        m_vOutputDataQueue.trimToSize();
    }

    /**
     * Removes the data at the beginning of the queue.
     */
    public synchronized void removeFirstData()
    {
        if(m_vOutputDataQueue == null)
        {
            return;
        }
        if(m_vOutputDataQueue.size() == 0)
        {
            return;
        }
        m_vOutputDataQueue.removeElementAt(0);
        m_vOutputDataQueue.trimToSize();
    }

    /**
     * Removes all the data in the queue.
     */
    public synchronized void removeDataAll()
    {
        if(m_vOutputDataQueue == null)
        {
            return;
        }
        m_vOutputDataQueue.removeAllElements();
        m_vOutputDataQueue.trimToSize();
    }

    /**
     * Gets the current number of data in the queue.
     *
     * @return the current number of data in the queue
     */
    public synchronized int size()
    {
        return m_vOutputDataQueue.size();
    }

    /**
     * Checks if the queue is empty or not.
     *
     * @return true if the queue is empty<br>
     * false if the queue has output data
     */
    public synchronized boolean isEmpty()
    {
        return m_vOutputDataQueue.size() == 0;
    }

    /**
     * Checks if the queue has output data whose flow value is 0.
     *
     * @return true if the queue has such output data<br>
     * false if the queue doesn't have such data
     */
    public synchronized boolean checkNoFlowQueue()
    {
        int iDataQueueCount = 0;
        int iSearchCount = 0;
        WriteData objTempDataQueue = null;
        int iTempFlow = 0;
        iDataQueueCount = m_vOutputDataQueue.size();
        for(iSearchCount = 0; iSearchCount < iDataQueueCount; iSearchCount++)
        {
            objTempDataQueue = (WriteData)m_vOutputDataQueue.elementAt(iSearchCount);
            iTempFlow = objTempDataQueue.getFlow();
            // Returns at the first item whose flow is 0.
            if(iTempFlow == 0)
            {
                return true;
            }
        }
        return false;
    }
}
