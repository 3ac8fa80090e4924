/*
 * Tracks when a printer that answers a fixed status request has finished printing, so a caller can
 * block until then. open points the given analyzer back at this object. The analyzer's notifyID
 * and notifyStateResponse calls raise the shared counters m_iLastPrintedID and m_iLastErrorID
 * under m_objLockPrinted. waitEndOfPrint sleeps on that lock until a counter reaches the wanted ID
 * or time runs out. close detaches the analyzer before the base class closes.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class OutputToPrinterForGSR extends CommonOutputToPrinter
                                                implements BaseOutputResponse {
    /**
     * A null analyzer leaves any analyzer already held in place; a non-null one replaces it and
     * gets this object as its response target.
     */
    public void open(BasePortControl portControl,
                     BaseAccessToService service,
                     BasePrinterResponseAnalyzer responseAnalyzer) {
        super.open(portControl, service);
        if (responseAnalyzer != null) {
            m_ResponseAnalyzer = responseAnalyzer;
            m_ResponseAnalyzer.setOutputResponse(this);
        }
    }

    public void close() {
        if (m_ResponseAnalyzer != null) {
            m_ResponseAnalyzer.setOutputResponse(null);
            m_ResponseAnalyzer = null;
        }
        super.close();
    }

    /**
     * The ID is unused: every request is these same three bytes, so notifyID matches completion to
     * m_iLastTransmitID instead of to an echoed ID.
     */
    protected byte[] getResponseCommand(int iTransmitID) {
        return new byte[]{29, (byte)'r', 1};
    }

    /**
     * Returns true only once m_iLastPrintedID reaches iTransmitID. An error count reaching it ends
     * the wait early but still yields false, and a timeout of zero or less skips waiting
     * altogether.
     */
    protected boolean waitEndOfPrint(int iTransmitID, long lTimeout) {
        boolean bRet = true;
        long lWaitTime = lTimeout;
        long lStartTime = System.currentTimeMillis();

        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
        synchronized (m_objLockPrinted) {
            while ((lWaitTime > 0) && (m_iLastPrintedID < iTransmitID) &&
                   (m_iLastErrorID < iTransmitID)) {
                try {
                    TraceWriter.println("m_objLockPrinted_W@" + Integer.toHexString(m_objLockPrinted.hashCode())
                            + " - out", 2);
                    m_objLockPrinted.wait(lWaitTime);
                    TraceWriter.println("m_objLockPrinted_W@" + Integer.toHexString(m_objLockPrinted.hashCode())
                            + " - in", 2);
                } catch (InterruptedException ie) {
                    TraceWriter.println("m_objLockPrinted_W1@" + Integer.toHexString(m_objLockPrinted.hashCode())
                            + " - in", 2);
                }
                // The remaining time is measured from the start, so early wakeups keep the
                // original deadline: with lTimeout 3000 and a wake at 1200 ms, the next wait is
                // 1800 ms.
                lWaitTime = lTimeout - (System.currentTimeMillis() - lStartTime);
                if (lWaitTime <= 0) {
                    break;
                }
            }
            if (m_iLastPrintedID < iTransmitID) {
                bRet = false;
            }
            TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
        }
        return bRet;
    }

    public void notifyID(int iID) {
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
        synchronized(m_objLockPrinted) {
            // The argument is ignored: any completion response marks everything transmitted so far
            // as printed.
            m_iLastPrintedID = m_iLastTransmitID;
            m_objLockPrinted.notify();
        }
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
    }

    public void notifyStateResponse(int iStateType) {
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
        // Here m_objLockPrinted is taken before m_objLockTransmitted, the same order used for both
        // locks in this file.
        synchronized(m_objLockPrinted) {
            TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode())
                    + " - in", 2);
            synchronized(m_objLockTransmitted) {
                // State 1 marks all transmitted data as failed and as the power-on point. It wakes
                // one waiter on each lock and returns after tracing both lock exits.
                if (iStateType == 1) {
                    m_iLastErrorID = m_iLastTransmitID;
                    m_iLastPowerONID = m_iLastTransmitID;
                    m_objLockTransmitted.notify();
                    m_objLockPrinted.notify();
                    TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode())
                            + " - out", 2);
                    TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode())
                            + " - out", 2);
                    return;
                }
                // Other states re-check the stations of the current output. A station error marks
                // all transmitted data as failed, which ends the wait for any ID not above
                // m_iLastTransmitID.
                try {
                    if (m_aiStationIndex != null) {
                        checkError(m_aiStationIndex);
                    }
                } catch (JposException je) {
                    m_iLastErrorID = m_iLastTransmitID;
                    m_objLockTransmitted.notify();
                    m_objLockPrinted.notify();
                }
            }
            TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode())
                    + " - out", 2);
        }
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
    }
}
