package jp.co.calvanor.upos.ej;

import java.util.Vector;

import jp.co.calvanor.upos.DataEventEx;
import jp.co.calvanor.upos.ErrorEventEx;
import jp.co.calvanor.upos.EventData;

import jpos.JposConst;
import jpos.events.ErrorEvent;

/**
 * Event Queue Class.
 */
public class TemporaryEventQueueForEJ {

    /**
     * Created on the first queued event and set back to null by removeAll, so readers go through
     * isEmpty() instead of using the field directly.
     */
    protected Vector m_vQueue = null;
    protected boolean    m_bQuit  = false;
    /**
     * Id counter shared by type 101 and type 102 events, including the extra error event built
     * below. Pre-increment makes the first id 1.
     */
    protected int        m_iEventId = 0;

    public TemporaryEventQueueForEJ() {
		m_bQuit = false;
    }

    /**
     * Enqueue an event.
     * - Assign an event id to internal data events and internal error events.
     * - When an internal error event is queued while an internal data event is pending, an additional
     *   error event is inserted in front of that data event.
     * - An event of type 2 with error locus 3 is inserted in front of the first event of type 1.
     * @param objEvent: Object to be enqueued
     */
    public synchronized void queueEvent(EventData objEvent) {
        // A null event is ignored: nothing is queued and no id is used up.
        if (objEvent == null) {
            return;
        }

        if (m_vQueue == null)
		{
            m_vQueue = new Vector<EventData>();
        }

        EventData objAddData = objEvent;

        switch ( objAddData.getEventType() ) {
            case 101 :
                ((DataEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);
                break;
            case 102 :
                ((ErrorEventEx)objAddData.getEventObject()).setEventId(++m_iEventId);

                // The original error takes its id before the copy is built, so the copy's id is
                // always higher. For example, original 5 and copy 6.
                int iDataEventIndex = this.findEventIndex(101);

                if (iDataEventIndex != -1) {
                    ErrorEventEx orgErrorEventEx = (ErrorEventEx)objAddData.getEventObject();
                    ErrorEventEx newErrorEventEx =
                        new ErrorEventEx(orgErrorEventEx.getSource(),
                                         orgErrorEventEx.getErrorCode(),
                                         orgErrorEventEx.getErrorCodeExtended(),
                                         3,
                                         13);
                    newErrorEventEx.setEventId(++m_iEventId);

                    EventData objEventData;
                    objEventData = new EventData( 102,
                                                  newErrorEventEx);

                    // Inserting at the index of the first type 101 event puts the copy ahead of
                    // that data event. The original error event is still appended at the tail
                    // below.
                    m_vQueue.insertElementAt(objEventData, iDataEventIndex);
                }

                break;
            default:
                break;
        }

        // This branch runs for any event of type 2. Types 101 and 102 never enter it.
        if (objAddData.getEventType() == 2) {
            ErrorEvent objError = (ErrorEvent)objAddData.getEventObject();
            if (objError != null) {
                if ( objError.getErrorLocus() == JposConst.JPOS_EL_INPUT_DATA ) {
                    int iIndex = findEventIndex(
					  1);

                    if (iIndex >= 0) {
                        // Clearing objAddData marks the event as placed, so the tail append is
                        // skipped. With no type 1 event in the queue, the event is appended
                        // instead.
                        m_vQueue.insertElementAt(objAddData, iIndex);
                        objAddData = null;
                    }
                }
            }
            objError = null;
        }

        if (objAddData != null) {
            m_vQueue.add(objEvent);
            objAddData = null;
        }
    }

    /**
     * Refer to the head data item of queue without dequeuing.
     * - The caller is expected to check 'isEmpty()' before calling this method.
     * @return data item
     */
    public synchronized EventData peekEvent() {
        // On an empty Vector, firstElement throws NoSuchElementException, and a queue that was
        // never created fails before that.
        return (EventData)m_vQueue.firstElement();
    }

    /**
     * Remove the head data item of queue if it is the given item.
     * @param  objEvent: Header data item
     * @return boolean: true if there is removed item or false if otherwise
     */
    public synchronized boolean checkAndRemoveFirstEvent(EventData objEvent) {
        boolean bRet = false;

		// If there is nothing to be removed for the first place, end the process as it is.
        if (isEmpty())
        {
            return bRet;
        }

        EventData objFirstData = (EventData)m_vQueue.firstElement();
        // Identity comparison: only the same instance removes the head. An equal but distinct
        // EventData leaves the queue as it is.
        if (objFirstData == objEvent)
        {
            m_vQueue.removeElementAt(0);
            bRet = true;
        }

        objFirstData = null;

        return bRet;
    }

    /**
     * Reset and remove all events from the queue.
     */
    public synchronized void removeAll() {
        // The field is set to null even when the queue is already empty, so the next queueEvent
        // starts a new Vector.
        if (this.isEmpty()) {
            m_vQueue = null;
            return;
        }

        int iSize = m_vQueue.size();

        for (int iCount = 0; iCount < iSize; iCount++)
        {
            ((EventData)m_vQueue.elementAt(iCount)).reset();
        }

        m_vQueue.removeAllElements();
        m_vQueue = null;
    }


    /**
     * Abort input events from queue. (used for clearInput)
     */
    public synchronized void removeInputEvents() {
        if ( this.isEmpty() ) {
            return;
        }

        EventData objDataTemp = null;
        ErrorEvent objError = null;
        int iSize = m_vQueue.size();

        // Iterate in descending order so that removing an element
        // does not shift the indexes still to be visited.
        for (int iCount = iSize - 1; 0 <= iCount; iCount--)
        {
            objDataTemp = (EventData)m_vQueue.elementAt(iCount);
            // Types 1 and 101 are always removed. Error events of types 2 and 102 are removed only
            // when their locus is 2 or 3.
            if ( objDataTemp.getEventType() == 1
				|| objDataTemp.getEventType()
					== 101 ) {
                objDataTemp.reset();
                m_vQueue.removeElementAt(iCount);
            }
            else if ( (objDataTemp.getEventType() ==
						2) ||
                      (objDataTemp.getEventType() ==
						102) ) {
                // The cast assumes every type 2 or type 102 entry carries an ErrorEvent.
                objError = (ErrorEvent)objDataTemp.getEventObject();
                if ( (objError.getErrorLocus() ==
					2) ||
                     (objError.getErrorLocus() ==
					3) ) {
                    objDataTemp.reset();
                    m_vQueue.removeElementAt(iCount);
                }
                objError = null;
            }
            objDataTemp = null;
        }
    }

    /**
     * Delete output events from queue (used for clearOutput).
     */
    public synchronized void removeOutputEvents( ) {
        if ( this.isEmpty() ) {
            return;
        }

        EventData objDataTemp = null;
        ErrorEvent objError = null;
        int iSize = m_vQueue.size();

        for (int iCount = iSize - 1; 0 <= iCount; iCount--) {
            objDataTemp = (EventData)m_vQueue.elementAt(iCount);
            // Only type 2 is inspected, so type 102 error events are never removed here, whatever
            // their locus.
            if (objDataTemp.getEventType() == 2)
            {
                objError = (ErrorEvent)objDataTemp.getEventObject();
                if (objError.getErrorLocus() ==
					1)
                {
                    objDataTemp.reset();
                    m_vQueue.removeElementAt(iCount);
                }
                objError = null;
            }
            objDataTemp = null;
        }
    }

    /**
     * Search an event containing target event type in an queue.
     * @param iEventType: Type of search objective event
     * @return searched index, -1 if such an event type does not exist in an queue
     */
    protected int findEventIndex(int iEventType) {
        int iRet = -1;
        if ( this.isEmpty() ) {
            return iRet;
        }

        EventData objDataTemp = null;
        int iSize = m_vQueue.size();

        for (int iCount = 0; iCount < iSize; iCount++) {
            objDataTemp = (EventData)m_vQueue.elementAt(iCount);
            if (objDataTemp.getEventType() == iEventType) {
                iRet = iCount;
                break;
            }
            objDataTemp = null;
        }
        return iRet;
    }

    /**
     * obtain whether it has an event.
     * @return boolean true if no event is queued, false otherwise
     */
    public synchronized boolean isEmpty() {
		if (m_vQueue == null)
        {
            return true;
        }

		return m_vQueue.isEmpty();
	}
}
