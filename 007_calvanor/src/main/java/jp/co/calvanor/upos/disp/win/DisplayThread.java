/*
 * Paces output of marquee or teletype data to the display port on its own thread. threadProcess
 * loops: under the lock it checks the window mode and whether a marquee or current teletype object
 * exists, and suspends itself if neither. Otherwise it sends one unit through threadMarqueeProcess
 * or threadTeletypeProcess, then waitProcess waits until the wait for that mode has passed since
 * m_lStartTime. Teletype objects queue in m_vTeletype, and the one that follows a finished object
 * inherits its text data. m_bReady gates each output and m_bFirst marks the first output of a new
 * marquee or teletype object.
 */
package jp.co.calvanor.upos.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.disp.io.DisplayIOException;
import jp.co.calvanor.upos.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

public class DisplayThread extends EpsonCommonThread {

    protected BaseDisplayWindow m_objBaseDisplayWindow = null;
    protected BaseDisplayMarquee m_objBaseDisplayMarquee = null;
    protected BaseDisplayTeletype m_objBaseDisplayTeletype = null;
    protected DisplayPortControl m_objDisplayPortControl = null;
    /**
     * Queue of teletype objects in arrival order. An object added while none is current becomes
     * m_objBaseDisplayTeletype and is also stored here; finished objects are removed from it.
     */
    protected Vector m_vTeletype = null;

    /**
     * Set from the marquee's end flag after each output, so that the next wait uses the repeat
     * wait instead of the unit wait.
     */
    protected boolean m_bMarqueeRepeat = false;
    /**
     * Set when the port throws DisplayIOException; waitProcess then waits 50 ms, and the same data
     * is sent again because the output object was not advanced.
     */
    protected boolean m_bOutputError = false;
    /**
     * Output happens only while true. Cleared after each unit is sent, and set again by
     * waitProcess once the wait has elapsed.
     */
    protected boolean m_bReady = true;

    /**
     * Time of the last output attempt, set in finally blocks so that failed attempts also start a
     * new wait.
     */
    protected volatile long m_lStartTime = 0;

    protected volatile int m_iMinMarqueeWait = 0;
    protected volatile int m_iMinInterCharacterWait = 0;
    protected volatile int m_iInterCharacterWait = 0;
    protected volatile int m_iMarqueeRepeatWait = 0;
    protected volatile int m_iMarqueeUnitWait = 0;

    protected int m_iOutputID = 0;
    /**
     * True until the first successful output of a new marquee or teletype object; while true,
     * attributes are sent with output flag 3.
     */
    protected boolean m_bFirst = true;

    public DisplayThread() {
    }

    /**
     * After the base class stops, drops the window, marquee and port references and deletes every
     * queued teletype object.
     */
    public void stopThread() {
        super.stopThread();
        m_objBaseDisplayWindow = null;
        m_objBaseDisplayMarquee = null;
        m_objDisplayPortControl = null;
        clearTeletypeData();
    }

    public void setOutputID(int iID) {
        m_iOutputID = iID;
    }

    public synchronized void setBaseDisplayWindow(BaseDisplayWindow objBaseDisplayWindow) {
        m_objBaseDisplayWindow = objBaseDisplayWindow;
    }

    public synchronized void setDisplayPortControl(DisplayPortControl objDisplayPortControl) {
        m_objDisplayPortControl = objDisplayPortControl;
    }

    public synchronized void setBaseDisplayMarquee(BaseDisplayMarquee objBaseDisplayMarquee) {
        m_objBaseDisplayMarquee = objBaseDisplayMarquee;
        m_bMarqueeRepeat = false;
        m_bReady = true;
        m_bFirst = true;

        // A null marquee suspends the thread. A new marquee resumes it and is sent without
        // waiting; either way the first-output state is reset.
        if (m_objBaseDisplayMarquee == null) {
            m_bSuspend = true;
        }
        else {
            if (isSuspend()) {
                resumeThread();
            }
        }
    }

    /**
     * If no teletype object is current, the new one becomes current and prepares its first output.
     * Otherwise its text data is set to null, because it receives the text data of the object
     * before it when that object ends. In both cases it is appended to the queue and a suspended
     * thread is resumed.
     */
    public synchronized void setBaseDisplayTeletype(BaseDisplayTeletype objBaseDisplayTeletype) {
        if (m_objBaseDisplayTeletype == null) {
            m_objBaseDisplayTeletype = objBaseDisplayTeletype;
            m_objBaseDisplayTeletype.createNextOutputData();
            m_bFirst = true;
            m_bReady = true;
        }
        else {
            objBaseDisplayTeletype.setTextDisplayData(null);
        }

        if (m_vTeletype == null) {
            m_vTeletype = new Vector();
        }
        m_vTeletype.addElement(objBaseDisplayTeletype);

        if (isSuspend()) {
            resumeThread();
        }
    }

    public synchronized void setMinInterCharacterWait(int iWait) {
        // Values below 25 are raised to 25; for example 10 gives 25 and 40 stays 40.
        if (iWait < 25) {
            m_iMinInterCharacterWait = 25;
        }
        else {
            m_iMinInterCharacterWait = iWait;
        }
    }

    public synchronized void setMinMarqueeWait(int iWait) {
        if (iWait < 25) {
            m_iMinMarqueeWait = 25;
        }
        else {
            m_iMinMarqueeWait = iWait;
        }
    }

    /**
     * Clamped to the current minimum, so the minimum should be set first. notify wakes a thread
     * blocked in waitProcess so the new wait applies at once.
     */
    public synchronized void setInterCharacterWait(int iWait) {
        if (iWait < m_iMinInterCharacterWait) {
            m_iInterCharacterWait = m_iMinInterCharacterWait;
        }
        else {
            m_iInterCharacterWait = iWait;
        }
        this.notify();
    }

    public synchronized void setMarqueeRepeatWait(int iWait) {
        if (iWait < m_iMinMarqueeWait) {
            m_iMarqueeRepeatWait = m_iMinMarqueeWait;
        }
        else {
            m_iMarqueeRepeatWait = iWait;
        }
        this.notify();
    }

    public synchronized void setMarqueeUnitWait(int iWait) {
        if (iWait < m_iMinMarqueeWait) {
            m_iMarqueeUnitWait = m_iMinMarqueeWait;
        }
        else {
            m_iMarqueeUnitWait = iWait;
        }
        this.notify();
    }

    /**
     * Returns the field itself, not a copy, so its contents change as the thread removes finished
     * objects.
     */
    public synchronized Vector getTeletypeDataSet() {
        return m_vTeletype;
    }

    /**
     * Deletes every queued object and then the current one, and leaves both the queue and the
     * current reference null.
     */
    public synchronized void clearTeletypeData() {
        if (m_vTeletype != null) {
            BaseDisplayTeletype objTeletype = null;
            for (int iCount = 0, iTeletypeSize = m_vTeletype.size(); iCount < iTeletypeSize; iCount++) {
                objTeletype = (BaseDisplayTeletype)m_vTeletype.elementAt(iCount);
                objTeletype.deleteInstance();
            }
            m_vTeletype.removeAllElements();
            m_vTeletype = null;
        }

        if (m_objBaseDisplayTeletype != null) {
            m_objBaseDisplayTeletype.deleteInstance();
            m_objBaseDisplayTeletype = null;
        }
    }

    /**
     * Runs under the lock. this.wait releases the lock, so the setters can run and notify during
     * the wait. Example: with a wait of 200 ms and 30 ms elapsed, lDifference is 170 and the
     * thread waits 170 ms. A remaining time below 25 ms is raised to 25. If no mode applies,
     * lWaitTime stays 0 and the loop exits at once.
     */
    protected synchronized void waitProcess() {
        long lWaitTime = 0;
        long lDifference = 0;

        while (true) {
            if (m_bStop || m_bSuspend) {
                m_bReady = false;
                return;
            }

            if (m_bOutputError) {
                lWaitTime = 50;
            }
            else if (m_objBaseDisplayWindow.isMarqueeMode()) {
                if (m_bMarqueeRepeat) {
                    lWaitTime = m_iMarqueeRepeatWait;
                }
                else {
                    lWaitTime = m_iMarqueeUnitWait;
                }
            }
            else if (m_objBaseDisplayWindow.isTeletypeMode()) {
                lWaitTime = m_iInterCharacterWait;
            }

            lDifference = lWaitTime - (System.currentTimeMillis() - m_lStartTime);
            if (lDifference > 0) {
                // Caps the wait if the clock went back and the elapsed time came out negative.
                if (lDifference > lWaitTime) {
                    lDifference = lWaitTime;
                }

                if (lDifference < 25) {
                    lDifference = 25;
                }

                try {
                    this.wait(lDifference);
                }
                catch (InterruptedException ex) {
                }

                // Covers early wakeups by notify or interrupt. The loop then recomputes the wait,
                // which may have been changed by a setter.
                if (System.currentTimeMillis() - m_lStartTime < lWaitTime) {
                    continue;
                }
            }
            break;
        }
        m_bReady = true;
    }

    /**
     * Ends when stop or suspend is requested, or when the window mode has no matching output
     * object. In that last case it sets the suspend flag itself.
     */
    protected void threadProcess() {
        boolean bMarqueeMode = false;
        boolean bTeletypeMode = false;

        while (true) {
            if (m_bStop || m_bSuspend) {
                break;
            }

            synchronized (this) {
                // Mode and objects are read under the lock, because the setters and
                // clearTeletypeData change them from other threads.
                bMarqueeMode = m_objBaseDisplayWindow.isMarqueeMode() && (m_objBaseDisplayMarquee != null);
                bTeletypeMode = m_objBaseDisplayWindow.isTeletypeMode() && (m_objBaseDisplayTeletype != null);
                if (!(bMarqueeMode || bTeletypeMode)) {
                    m_bSuspend = true;
                    break;
                }
            }

            if (bMarqueeMode) {
                threadMarqueeProcess();
            }
            else if (bTeletypeMode) {
                threadTeletypeProcess();
            }

            waitProcess();
        }
    }

    /**
     * Works on a local copy, because setBaseDisplayMarquee may replace the field during output.
     */
    protected void threadMarqueeProcess() {
        BaseDisplayMarquee objMarquee = m_objBaseDisplayMarquee;

        if (m_bReady && (objMarquee != null)) {
            byte[] abyOutputData = null;
            abyOutputData = objMarquee.getOutputCommand();

            try {
                m_bOutputError = false;

                int iAttribute = 0;
                int iOutputFlag = 0;

                // On the first output, an attribute of -1 sends flag 32768 with attribute -1; any
                // other attribute is sent with flag 3. Later outputs send attribute 0 with flag 0.
                if (m_bFirst) {
                    iAttribute = objMarquee.getAttribute();

                    if (iAttribute == -1) {
                        iOutputFlag = 32768;
                    }
                    else {
                        iOutputFlag = 3;
                    }
                }

                m_objDisplayPortControl.outputToDisplay(abyOutputData, m_iOutputID, iAttribute, iOutputFlag);

                m_bFirst = false;
                // Set to -1 after a successful send so the attribute is not sent again.
                objMarquee.setAttribute(-1);
            }
            catch (IllegalParameterException ex) {
            }
            catch (DisplayIOException ex) {
                // Returns without advancing the data or clearing m_bReady, so the same bytes are
                // retried after the 50 ms error wait.
                m_bOutputError = true;
                return;
            }
            finally {
                m_lStartTime = System.currentTimeMillis();
            }

            // Read before createNextOutputData, because it describes the unit just sent.
            m_bMarqueeRepeat = objMarquee.isEndFlag();
            objMarquee.createNextOutputData();

            m_bReady = false;
        }
    }

    protected void threadTeletypeProcess() {
        // Local copy, because clearTeletypeData may set the field to null meanwhile.
        BaseDisplayTeletype objTeletype = m_objBaseDisplayTeletype;
        if (m_bReady && (objTeletype != null)) {
            byte[] abyOutputData = objTeletype.getOutputCommand();

            try {
                m_bOutputError = false;

                int iAttribute = objTeletype.getAttribute();
                int iOutputFlag = 0;

                int iTeletypeAttribute = objTeletype.getTeletypeAttribute();

                // Example: on a later output, teletype attribute 2 gives flag 2 and attribute 2,
                // and attribute 4 gives flag 3. An attribute of -1 leaves the flag at 0, which
                // becomes 32768 with the object's own attribute.
                if (iTeletypeAttribute != -1) {
                    if (m_bFirst) {
                        // On the first output, the teletype attribute is ORed into the base
                        // attribute and sent with flag 3.
                        iAttribute |= iTeletypeAttribute;
                        iOutputFlag = 3;
                    }
                    else {
                        if ((iTeletypeAttribute & 1) != 0) {
                            iOutputFlag |= 1;
                        }

                        if ((iTeletypeAttribute & 2) != 0) {
                            iOutputFlag |= 2;
                        }

                        if (((iTeletypeAttribute & 1) == 0) &&
                            ((iTeletypeAttribute & 2) == 0)) {
                            iOutputFlag = 3;
                        }

                        iAttribute = iTeletypeAttribute;
                    }
                }

                if (iOutputFlag == 0) {
                    iOutputFlag = 32768;
                }

                m_objDisplayPortControl.outputToDisplay(abyOutputData, m_iOutputID, iAttribute, iOutputFlag);

                m_bFirst = false;
            }
            catch (IllegalParameterException ex) {
            }
            catch (DisplayIOException ex) {
                m_bOutputError = true;
                return;
            }
            finally {
                m_lStartTime = System.currentTimeMillis();
            }

            BaseDisplayTeletype objTemp = null;

            synchronized (this) {
                // Nothing more to do if the teletype data was cleared or replaced during the output.
                if ((m_objBaseDisplayTeletype != objTeletype) || (m_vTeletype == null)) {
                    return;
                }

                // When the current object ends, it leaves the queue and the next object becomes
                // current with its text data and a fresh first-output state. If the queue is
                // empty, there is no current object and threadProcess then suspends.
                m_objBaseDisplayTeletype.completeOutput();

                if (m_objBaseDisplayTeletype.isEndFlag()) {
                    objTemp = m_objBaseDisplayTeletype;

                    m_vTeletype.removeElement(m_objBaseDisplayTeletype);

                    if (!m_vTeletype.isEmpty()) {
                        m_objBaseDisplayTeletype = (BaseDisplayTeletype)m_vTeletype.firstElement();
                        m_objBaseDisplayTeletype.setTextDisplayData(objTemp.getTextDisplayData());
                        m_bFirst = true;
                    }
                    else {
                        m_objBaseDisplayTeletype = null;
                    }
                }

                if (m_objBaseDisplayTeletype != null) {
                    m_objBaseDisplayTeletype.createNextOutputData();
                }
            }

            // The finished object is deleted outside the lock.
            if (objTemp != null) {
                objTemp.deleteInstance();
                objTemp = null;
            }

            m_bReady = false;
        }
    }
}
