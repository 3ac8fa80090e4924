/*
 * Buffers journal output items in arrival order between callers of offer and a consumer that
 * drains them with peek and poll. Items are accepted only after setStorageEnable(true). The first
 * item into an empty queue asks the EJ service to schedule its binary write runner, so a burst of
 * offers makes one request until the queue empties again. Locking the object from getSyncRoot lets
 * a caller make a peek and poll pair atomic.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io;

import java.util.LinkedList;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.OutputToEJStruct;

/**
 * FIFO of transaction data. offer, peek and poll lock the list itself.
 */
public class TransactionDataQueue {

    /**
     * List to store data in.
     */
    protected LinkedList m_Queue;

    /**
     * Synchronization queue object.
     */
    protected Object m_SyncRoot;

    /**
     * Reference to AccessToEJService.
     */
    protected AccessToEJService m_EJService;

    /**
     * Indicates if storage of data enabled or not.
     */
    protected boolean m_bStorageEnabled;

    /**
     * Constructor
     */
    public TransactionDataQueue(AccessToEJService EJService) {
        // The storage flag starts false, so offers are dropped until setStorageEnable(true) is
        // called.
        m_Queue = new LinkedList();
        m_EJService = EJService;
    }

    /**
     * Enable the storage of objects ...
     */
    public void setStorageEnable(boolean enable) {
        m_bStorageEnabled = enable;
    }

    /**
     * Push an object in the queue.
     */
    public void offer(OutputToEJStruct item) {
        synchronized (m_Queue) {
            // CHECK ENABLE ...
            if (!m_bStorageEnabled) {
                // While storage is disabled, offered items are dropped silently.
                return; // IGNORE
            }
            // The write runner is requested only when the queue goes from empty to non-empty. This
            // happens before the item is added, but inside the lock.
            if (m_Queue.size() == 0) {
                m_EJService.setBinaryWriteRunnerToQueue();
            }
            m_Queue.add(item);
        }
    }

    /**
     * Gets first object from the queue, but does not remove it.
     */
    public OutputToEJStruct peek() {
        synchronized (m_Queue) {
            Object objObject = null;
            // Returns null when the queue is empty.
            if (m_Queue.size() > 0) {
                objObject = m_Queue.getFirst();
            }
            return (OutputToEJStruct)objObject;
        }
    }

    /**
     * Gets first object from the queue and removes it.
     */
    public OutputToEJStruct poll() {
        synchronized (m_Queue) {
            Object objObject = null;
            if (m_Queue.size() > 0) {
                // Returns null on an empty queue; once the last item is removed, the next accepted
                // offer requests the write runner again.
                objObject = m_Queue.removeFirst();
            }
            return (OutputToEJStruct)objObject;
        }
    }

    /**
     * Get synchronization object.
     */
    public Object getSyncRoot() {
        // Returns the list whose monitor offer, peek and poll lock, so a caller can hold it across
        // several calls.
        return m_Queue;
    }

    /**
     * Get number of elements in the queue.
     */
    public synchronized int getCount() {
        // This locks the queue object itself, which is a different monitor from the list that
        // offer, peek and poll lock.
        return m_Queue.size();
    }

    /**
     * Clear all elements from the queue.
     */
    public void clear() {
        synchronized (m_Queue) {
            // The storage flag is left as it is, so a later offer is still accepted or dropped by
            // that flag.
            m_Queue.clear();
        }
    }
}
