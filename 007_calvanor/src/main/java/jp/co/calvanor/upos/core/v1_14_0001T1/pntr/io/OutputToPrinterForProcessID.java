/*
 * Blocks callers until the printer confirms a given process ID for synchronous output, and returns
 * at once for asynchronous output. Each response request carries its process ID. The analyzer
 * given to open reports replies through notifyID and status changes through notifyStateResponse.
 * Those calls raise m_iLastPrintedID or m_iLastErrorID under m_objLockPrinted and wake
 * waitEndOfPrint, which polls that lock once a second until a counter reaches the target or the
 * timeout ends. notifyID is also passed on to any chained BaseOutputResponse.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;



public class OutputToPrinterForProcessID extends CommonOutputToPrinter
                                                            implements BaseOutputToPrinterForID,
                                                                       BaseOutputResponse {

    /**
     * Optional next receiver of notifyID, called after this object has recorded the ID.
     */
    protected BaseOutputResponse m_OutputResponse = null;

    /**
     * Non-null only while waitEndOfPrint holds the lock; notifyStateResponse uses it to check the
     * stations a caller is waiting on.
     */
    protected int[] m_aiCheckErrorStationIndex = null;

    /**
     * Written only by the two output methods just before the base output; waitEndOfPrint(int,
     * long) reads it to decide whether to wait.
     */
    boolean m_bAsyncOutput = false;

    public BaseOutputResponse getOutputResponse() {
        return m_OutputResponse;
    }

    public void open(BasePortControl portControl,
                     BaseAccessToService service,
                     BasePrinterResponseAnalyzer responseAnalyzer) {
        super.open(portControl, service);
        // An analyzer is adopted only if none is held yet, so a second open keeps the first
        // analyzer.
        if (m_ResponseAnalyzer == null && responseAnalyzer != null) {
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
     * Both output methods lock this object, so the other method cannot change the flag while the
     * base output runs.
     */
    public synchronized void asyncOutputToPrinter(OutputDataStruct dataStruct) throws JposException {
        m_bAsyncOutput = true;

        super.outputToPrinter(dataStruct);
    }


    public synchronized void outputToPrinter(OutputDataStruct dataStruct) throws JposException {
        m_bAsyncOutput = false;

        super.outputToPrinter(dataStruct);
    }

    public void setOutputResponse(BaseOutputResponse outputResponse) {
        m_OutputResponse = outputResponse;
    }

    protected byte[] getResponseCommand(int iProcessID) {
        byte[] abyRet = {29, (byte)'(', (byte)'H', (byte)0x06, (byte)0x00, (byte)0x30, (byte)0x30,
                                                               (byte)' ', (byte)' ', (byte)' ', (byte)' '};
        // The process ID is sent as four base-93 digits offset from ' '
        int a1 = (iProcessID % 93);
        // Example: ID 100 gives a1 = 7 and a2 = 1, so the last two bytes become ' '+1 and ' '+7
        // while bytes 7 and 8 stay ' '. IDs of 93^4 or more wrap around.
        int a2 = (iProcessID / 93)%93;
        int a3 = (iProcessID / (93*93))%93;
        int a4 = (iProcessID / (93*93*93))%93;
        abyRet[10] += a1;
        abyRet[9]  += a2;
        abyRet[8]  += a3;
        abyRet[7]  += a4;

        return abyRet;
    }

    /**
     * Waits on the stations the caller names rather than on m_aiStationIndex, and ignores the
     * async flag.
     */
    public boolean waitPrinted(int[] aiStationIndex, int iProcessID, long lTimeout) {
        return waitEndOfPrint(aiStationIndex, iProcessID, lTimeout);
    }


    /**
     * Explains a failed wait. A station error from checkError is recovered and returned. With no
     * station error, the power-on case gives code 5009 and anything else is reported as a timeout.
     */
    public JposException getError(int[] aiStationIndex)  {
        JposException je = null;
        try {
            checkError(aiStationIndex);
        } catch (JposException je1) {
            recoverError(je1);

            je = je1;
        }
        if (je == null) {
            // Equality means a power-on state was recorded while m_iTransmitID held its present
            // value.
            if (m_iLastPowerONID == m_iTransmitID) {
                je = m_UPOSExceptionCreator.createJposException(111, 5009, "", null);
            } else {
                je = m_UPOSExceptionCreator.createJposException(111, 1007,
                                        "It could not complete output within the specified period.", null);
            }
        }
        return je;
    }

    protected boolean waitEndOfPrint(int iProcessID, long lTimeout) {

        if (m_bAsyncOutput) {
            return true;
        }

        return waitEndOfPrint(m_aiStationIndex, iProcessID, lTimeout);
    }

    /**
     * Returns true only when m_iLastPrintedID reaches iProcessID; a raised m_iLastErrorID ends the
     * loop early but gives false.
     */
    protected boolean waitEndOfPrint(int[] aiStationIndex, int iProcessID, long lTimeout) {
        long lSleepTime = lTimeout;
        long lStartTime = System.currentTimeMillis();
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
        synchronized (m_objLockPrinted) {
            m_aiCheckErrorStationIndex = aiStationIndex;

            while ((m_iLastPrintedID < iProcessID)&&(m_iLastErrorID < iProcessID)) {
                try{
                    // With a timeout of zero or less, the loop makes one pass without waiting and
                    // exits.
                    if(lSleepTime > 0){
                        TraceWriter.println("m_objLockPrinted_W@" + Integer.toHexString(m_objLockPrinted.hashCode())
                                + " - out", 2);
                        // Each pass waits at most one second, so the deadline is checked once a
                        // second and can be overrun: with lTimeout 2500, passes end near 1000,
                        // 2000 and 3000 ms.
                        m_objLockPrinted.wait(1000);
                        TraceWriter.println("m_objLockPrinted_W@" + Integer.toHexString(m_objLockPrinted.hashCode())
                                + " - in", 2);
                    }
                }catch(InterruptedException e){
                    TraceWriter.println("m_objLockPrinted_W1@" + Integer.toHexString(m_objLockPrinted.hashCode())
                            + " - in", 2);
                }
                lSleepTime = lTimeout - (System.currentTimeMillis() - lStartTime);
                if(lSleepTime <= 0){
                    break;
                }

            }
            // Cleared before returning so notifyStateResponse stops checking these stations once
            // no caller waits.
            m_aiCheckErrorStationIndex = null;

            if (m_iLastPrintedID >= iProcessID) {
                TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out",
                        2);
                return true;
            } else {
                TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out",
                        2);
                return false;
            }
        }
    }


    public void notifyID(int iID) {
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
        synchronized(m_objLockPrinted) {
            m_iLastPrintedID = iID;
            m_objLockPrinted.notify();
        }
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);

        // Forwarded after the lock is released, so the chained receiver runs without
        // m_objLockPrinted held.
        if(m_OutputResponse != null){
            m_OutputResponse.notifyID(iID);
        }
    }

    public void notifyStateResponse(int iStateType) {

        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
        synchronized(m_objLockPrinted) {
            TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode())
                    + " - in", 2);
            synchronized(m_objLockTransmitted) {
                // The snapshot is taken before any update, so both checks below compare against
                // the error point as it was on entry. The second check runs even if the first has
                // just raised m_iLastErrorID.
                int iLastErrorID = m_iLastErrorID;
                if (iStateType == 1) {
                    // Power-on marks everything up to m_iTransmitID as failed and as the power-on
                    // point that getError tests for.
                    m_iLastErrorID = m_iTransmitID;
                    m_iLastPowerONID = m_iTransmitID;
                    m_objLockTransmitted.notify();
                    m_objLockPrinted.notify();
                    TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode())
                            + " - out", 2);
                    TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode())
                            + " - out", 2);
                    return;
                }
                // The latest output's stations are checked only while errors are not yet recorded
                // up to m_iLastTransmitID; a failure wakes a waiter on m_objLockTransmitted.
                if (iLastErrorID < m_iLastTransmitID) {
                    try {
                        if (m_aiStationIndex != null) {
                            checkError(m_aiStationIndex);
                        }
                    } catch (JposException je) {
                        m_iLastErrorID = m_iLastTransmitID;
                        m_objLockTransmitted.notify();

                        recoverError(je);
                   }
                }

                if(m_aiCheckErrorStationIndex == null) {
                    TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode())
                            + " - out", 2);
                    TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode())
                            + " - out", 2);
                    return;
                }
                // A failure here raises m_iLastErrorID without ever lowering it, then wakes
                // waitEndOfPrint. Its loop then ends if the waited ID is no greater than
                // m_iTransmitID.
                if(iLastErrorID < m_iTransmitID){
                    try {
                        checkError(m_aiCheckErrorStationIndex);
                    } catch(JposException je){
                        if(m_iLastErrorID < m_iTransmitID){
                            m_iLastErrorID = m_iTransmitID;
                        }
                        m_objLockPrinted.notify();

                        recoverError(je);
                    }
                }

            }
            TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode())
                    + " - out", 2);
        }
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
    }
}
