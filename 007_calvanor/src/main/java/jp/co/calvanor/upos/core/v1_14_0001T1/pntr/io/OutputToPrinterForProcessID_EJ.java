/*
 * Lets callers wait for the printer to confirm a process ID, built on the printer-plus-journal
 * base class; asynchronous output skips the wait. Response requests embed the process ID. The
 * analyzer set in open feeds replies to notifyID and status changes to notifyStateResponse. These
 * advance m_iLastPrintedID or m_iLastErrorID under m_objLockPrinted and wake waitEndOfPrint, which
 * polls in one-second steps until a counter reaches the target or time runs out. Each notifyID is
 * passed on to an optional chained BaseOutputResponse.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;



public class OutputToPrinterForProcessID_EJ extends CommonOutputToPrinterAndEJ
                                                            implements BaseOutputToPrinterForID_EJ,
                                                                       BaseOutputResponse {

    /**
     * Receiver that notifyID passes each confirmed ID on to, if one is set.
     */
    protected BaseOutputResponse m_OutputResponse = null;

    /**
     * Holds the waiting caller's stations only while waitEndOfPrint is inside the lock, so status
     * responses can check them.
     */
    protected int[] m_aiCheckErrorStationIndex = null;

    /**
     * The output methods set this just before the base output; waitEndOfPrint(int, long) skips
     * waiting when it is true.
     */
    boolean m_bAsyncOutput = false;

    public BaseOutputResponse getOutputResponse() {
        return m_OutputResponse;
    }

    public void open(BasePortControl portControl,
                     BaseAccessToService service,
                     BasePrinterResponseAnalyzer responseAnalyzer) {
        super.open(portControl, service);

        // Any non-null analyzer replaces the one held, even after an earlier open.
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
     * Both output methods lock this object, so this flag cannot be overwritten by the other method
     * mid-output.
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
        // Example: ID 9000 gives a1 = 72, a2 = 3 and a3 = 1, so bytes 8 to 10 become ' '+1, ' '+3
        // and ' '+72 while byte 7 stays ' '.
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
     * Uses the caller's stations instead of m_aiStationIndex and ignores whether the last output
     * was asynchronous.
     */
    public boolean waitPrinted(int[] aiStationIndex, int iProcessID, long lTimeout) {
        return waitEndOfPrint(aiStationIndex, iProcessID, lTimeout);
    }


    /**
     * A station error is recovered and returned as is. Otherwise the power-on case yields code
     * 5009 and any other case is reported as a timeout.
     */
    public JposException getError(int[] aiStationIndex) {
        JposException je = null;
        try {
            checkError(aiStationIndex);
        } catch (JposException je1) {
            recoverError(je1);

            je = je1;
        }
        if (je == null) {
            // Equal values mean a power-on response was recorded while m_iTransmitID held its
            // current value.
            if (m_iLastPowerONID == m_iTransmitID) {
                je = m_UPOSExceptionCreator.createJposException(111,
                    5009, "", null);
            } else {
                je = m_UPOSExceptionCreator.createJposException(111,
                    1007, "It could not complete output within the specified period.", null);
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
     * Succeeds only if m_iLastPrintedID reaches iProcessID; an error count reaching it stops the
     * loop but returns false.
     */
    protected boolean waitEndOfPrint(int[] aiStationIndex, int iProcessID, long lTimeout) {
        long lSleepTime = lTimeout;
        long lStartTime = System.currentTimeMillis();
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
        synchronized (m_objLockPrinted) {


            m_aiCheckErrorStationIndex = aiStationIndex;

            while (  (m_iLastPrintedID < iProcessID)&&(m_iLastErrorID < iProcessID)) {
                try{
                    // A timeout of zero or less gives one pass with no wait.
                    if(lSleepTime > 0){
                        TraceWriter.println("m_objLockPrinted_W@" + Integer.toHexString(m_objLockPrinted.hashCode())
                                + " - out", 2);
                        // Waiting one second per pass means the loop can outlast lTimeout by up to
                        // a second: with 1500 ms it waits about 1000 ms, then another 1000 ms.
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
            // Reset so later status responses no longer check the stations of a wait that has
            // ended.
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

        // The chained receiver is called outside m_objLockPrinted, after the waiter has been
        // woken.
        if(m_OutputResponse != null){
            m_OutputResponse.notifyID(iID);
        }
        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - out", 2);
    }

    public void notifyStateResponse(int iStateType) {

        TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode()) + " - in", 2);
        synchronized(m_objLockPrinted) {
            TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode())
                    + " - in", 2);
            synchronized(m_objLockTransmitted) {
                // Holding the error point from entry means the second check below still runs even
                // after the first check has raised m_iLastErrorID.
                int iLastErrorID = m_iLastErrorID;
                if (iStateType == 1) {
                    // Power-on counts everything up to m_iTransmitID as failed, and getError later
                    // recognises it by comparing m_iLastPowerONID.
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
                // Only when errors are not yet recorded up to m_iLastTransmitID are the current
                // stations checked; an error wakes a waiter on m_objLockTransmitted.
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

                if (m_aiCheckErrorStationIndex == null) {
                    TraceWriter.println("m_objLockPrinted@" + Integer.toHexString(m_objLockPrinted.hashCode())
                            + " - out", 2);
                    TraceWriter.println("m_objLockTransmitted@" + Integer.toHexString(m_objLockTransmitted.hashCode())
                            + " - out", 2);
                    return;
                }
                // On error, m_iLastErrorID only moves forward to m_iTransmitID. The waiter is
                // woken and stops when its ID is no greater than that.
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
