/*
 * Sends print jobs to a BaseOutputToPrinterForID asynchronously and reports their completion from
 * a background ResponseThread. outputPrinter starts the send, then queues a ProcessingDataStruct
 * in m_vProcessingData and notifies on it. threadAction waits on that vector, takes the head entry
 * and calls waitPrinted. On success it removes the entry and fires completePrint to listeners; on
 * failure it fires errorPrint and drops every queued entry. A printer error is held in
 * m_outputException, so each later outputPrinter call throws it until the thread has reported and
 * cleared it. initInstance must run before outputPrinter, and exitInstance stops the thread and
 * empties the queue and the listener list.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import java.util.Enumeration;
import java.util.Vector;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrintCompleteEvent;

public class MultiplePrintSender {
    /**
     * Does both the asynchronous send and the wait for printing; it is null until initInstance
     * sets it.
     */
    protected BaseOutputToPrinterForID m_OutputToPrinter = null;
    /**
     * Registered listeners. The vector is also the lock held while listeners are added, removed or
     * called.
     */
    protected Vector m_vListener = new Vector(0);
    /**
     * FIFO of ProcessingDataStruct entries for jobs sent but not yet confirmed, and the monitor
     * the response thread waits on. The head entry is the job currently being waited for.
     */
    protected Vector m_vProcessingData = new Vector(0);
    /**
     * First error recorded since the last error report. While it is non-null, outputPrinter throws
     * it instead of sending.
     */
    protected JposException m_outputException = null;
    protected ResponseThread m_innerThread = null;
    /**
     * Written and read under the m_vProcessingData lock, so the waiting thread sees the flag once
     * it is woken.
     */
    protected boolean m_bStop = false;

    /**
     * Each call starts a new response thread, so pair every call with one exitInstance.
     */
    public synchronized void initInstance(BaseOutputToPrinterForID output) {
        m_OutputToPrinter = output;

        m_innerThread = new ResponseThread(this);
        m_innerThread.start();
    }

    public synchronized void exitInstance() {
        TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
        // The flag is set and notify is sent under the same lock the thread waits on, so a thread
        // blocked in wait wakes, sees m_bStop and returns without taking more data.
        synchronized (m_vProcessingData) {
            m_bStop = true;
            m_vProcessingData.notify();
        }
        TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);

        m_innerThread.stopThread();
        m_innerThread = null;

        m_vProcessingData.clear();
        m_vListener.clear();
    }

    /**
     * @param listener
     */
    public void addPrintListener(MultiplePrintListener listener) {
        TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
        synchronized (m_vListener) {
            // A listener that is already registered is not added again, so it gets one event per
            // print, not one per registration.
            if (!m_vListener.contains(listener)) {
                m_vListener.add(listener);
            }
        }
        TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
    }

    /**
     * @param listener
     */
    public void removePrintListener(MultiplePrintListener listener) {
        TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
        synchronized (m_vListener) {
            if (m_vListener.contains(listener)) {
                m_vListener.remove(listener);
            }
        }
        TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
    }

    /**
     * Throws the pending error before sending anything. For example, after a failed wait has
     * stored an error, the next call throws that same exception until threadAction has fired
     * errorPrint and reset it.
     */
    public synchronized void outputPrinter(OutputDataStruct outputData) throws JposException {
        TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
        synchronized (m_vProcessingData) {
            if (m_outputException != null) {
                TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
                throw m_outputException;
            }
        }
        TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
        JposException outputException = null;
        ProcessingDataStruct processingData = null;

        // 出力要求の実行
        outputData.setTransmitType(2);
        // The transmit type was forced to 2 just above. A send error is caught rather than thrown
        // so that outputResult still queues an entry and decides whether the caller sees the
        // error.
        try {
            TraceWriter.println("m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - in", 2);
            m_OutputToPrinter.asyncOutputToPrinter(outputData);
            TraceWriter.println("m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
        }
        catch (JposException ex) {
            TraceWriter.println("m_OutputToPrinter@" + Integer.toHexString(m_OutputToPrinter.hashCode()) + " - out", 2);
            outputException = ex;
        }

        // 受信要求の追加
        processingData = new ProcessingDataStruct(
            outputData.getOutputID(),
            outputData.getTransmitID(),
            outputData.getStationIndex(),
            outputData.getTimeoutTime()
        );

        // Called even when the send failed, so the failure either reaches the caller or is
        // reported through the response thread.
        outputResult(processingData, outputException);
    }

    /**
     * Records an error and queues the entry. The one case that throws is extended code 1005 while
     * entries are still pending; the entry is then neither queued nor recorded. For example, 1005
     * with two entries queued throws at once, but 1005 with an empty queue is stored and queued,
     * and the thread reports it through fireError. Only the first error is kept; later ones leave
     * it unchanged.
     */
    protected void outputResult(ProcessingDataStruct data, JposException ex) throws JposException {
        TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
        synchronized (m_vProcessingData) {
            if (ex != null) {
                if (m_vProcessingData.size() > 0
                    && ex.getErrorCodeExtended() == 1005) {
                    TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
                    throw ex;
                }

                if (m_outputException == null) {
                    m_outputException = ex;
                }
            }

            // The entry is queued even when an error was stored, so the thread has something to
            // wake for and reports the error for this entry's stations.
            m_vProcessingData.add(data);

            m_vProcessingData.notify();
        }
        TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
    }

    protected void threadAction() {
        ProcessingDataStruct processingData = null;
        JposException errorException = null;

        TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
        synchronized (m_vProcessingData) {
            // Waits only when the queue is empty and no stop was requested. If it wakes, by notify
            // or interrupt, and the queue is still empty, this pass ends and nothing is handled.
            if (m_vProcessingData.size() == 0 && !m_bStop) {
                try {
                    TraceWriter.println("m_vProcessingData_W@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
                    m_vProcessingData.wait();
                    TraceWriter.println("m_vProcessingData_W@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
                }
                catch (InterruptedException ex) {
                    TraceWriter.println("m_vProcessingData_W1@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
                }

                if (m_vProcessingData.size() == 0) {
                    TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
                    return;
                }
            }

            // A stop request wins over pending entries; they are left for exitInstance to clear.
            if (m_bStop) {
                TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
                return;
            }

            // Get wait data
            processingData = (ProcessingDataStruct)m_vProcessingData.get(0);
            // Get error exception
            errorException = m_outputException;
        }
        TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);

        boolean bResult = false;
        //Exceptionが発生していない場合
        if (errorException == null) {
            //印刷待ち
            bResult = m_OutputToPrinter.waitPrinted(
                processingData.getStationIndex(),
                processingData.getTransmitID(),
                processingData.getTimeoutTime()
            );

            // On a failed wait the printer's error for these stations replaces any stored error.
            // New outputPrinter calls then throw it until the error branch below clears it.
            if(!bResult) {
                TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
                synchronized (m_vProcessingData) {
                    errorException = m_OutputToPrinter.getError(processingData.getStationIndex());
                    m_outputException = errorException;
                }
                TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
            }
        }

        // True only when no error was stored and waitPrinted returned true.
        if (bResult) {
            // Get next data
            TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
            synchronized (m_vProcessingData) {
                // Removes the head only after printing is confirmed, keeping the queue in send
                // order.
                m_vProcessingData.remove(0);
            }
            TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);

            fireComplete(processingData.getOutputID());
        } else {
            // Listeners are told before the queue is cleared, so outputPrinter still throws while
            // they run. Every entry queued after the failing one is then dropped without any
            // completion event.
            fireError(processingData.getStationIndex(), errorException);

            // Discard pending data and reset the error
            TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - in", 2);
            synchronized (m_vProcessingData) {
                m_vProcessingData.clear();
                m_outputException = null;
            }
            TraceWriter.println("m_vProcessingData@" + Integer.toHexString(m_vProcessingData.hashCode()) + " - out", 2);
        }
    }

    /**
     * Calls each listener on the response thread while holding the m_vListener lock. A listener
     * that blocks delays the next pass of threadAction, and add or remove calls from other threads
     * wait until all listeners return.
     */
    protected void fireComplete(int iOutputID) {
        Enumeration elements;
        PrintCompleteEvent objEvent = null;

        TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
        synchronized (m_vListener) {
            elements = m_vListener.elements();
            objEvent = new PrintCompleteEvent(this, iOutputID);

            while(elements.hasMoreElements()) {
                ((MultiplePrintListener)elements.nextElement()).completePrint(objEvent);
            }
        }
        TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
    }

    /**
     * Sends one PrintErrorEvent, carrying the failing entry's station indexes and exception, to
     * every listener under the listener lock.
     */
    protected void fireError(int[] aiStationIndex, JposException ex) {
        Enumeration elements;
        PrintErrorEvent objEvent = null;

        TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - in", 2);
        synchronized (m_vListener) {
            elements = m_vListener.elements();
            objEvent = new PrintErrorEvent(this, aiStationIndex, ex);

            while(elements.hasMoreElements()) {
                ((MultiplePrintListener)elements.nextElement()).errorPrint(objEvent);
            }
        }
        TraceWriter.println("m_vListener@" + Integer.toHexString(m_vListener.hashCode()) + " - out", 2);
    }

    /**
     * Each threadProcess call hands one pass of queue handling to the outer sender.
     */
    protected class ResponseThread extends EpsonCommonThread {
        protected MultiplePrintSender m_OuterInstance = null;

        protected ResponseThread(MultiplePrintSender outer) {
            m_OuterInstance = outer;

            setName("EPSON UPOS POSPrinter Multiple print thread");
        }

        @Override
        protected void threadProcess() {
            m_OuterInstance.threadAction();
        }
    }

    /**
     * The fields of an OutputDataStruct that the response thread needs after the send.
     */
    protected class ProcessingDataStruct {
        private int m_iOutputID = 0;
        private int m_iTransmitID = 0;
        private int[] m_aiStationIndex = null;
        private long m_lTimeoutTime = 0;

        public ProcessingDataStruct(int iOutputID, int iTransmitID, int[] aiStationIndex, long lTimeout) {
            m_iOutputID = iOutputID;
            m_iTransmitID = iTransmitID;
            // The station array must be non-null, since clone is called on it. Copying it keeps
            // later changes to the caller's array from changing this entry.
            m_aiStationIndex = aiStationIndex.clone();
            m_lTimeoutTime = lTimeout;
        }

        public int getOutputID() {
            return m_iOutputID;
        }

        public int getTransmitID() {
            return m_iTransmitID;
        }

        public int[] getStationIndex() {
            return m_aiStationIndex;
        }

        public long getTimeoutTime() {
            return m_lTimeoutTime;
        }
    }
}
