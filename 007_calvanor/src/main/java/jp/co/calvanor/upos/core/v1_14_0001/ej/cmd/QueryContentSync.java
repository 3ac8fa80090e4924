/*
 * Copies journal data into a query file. Each pass reads the current transaction number and a
 * block of bytes, as stored, from the DataSourceProvider and writes them through QueryIO. Reads
 * and writes each lock their own object, so other users of the same provider or query file are
 * held off one step at a time. setInstance must run before setAsync or run, and the query file is
 * closed whether the loop ends normally or by failure.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DataSourceProvider;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.QueryIO;

import jpos.ElectronicJournal;

/**
 * Copies every transaction from the data source into the query file until the source returns null.
 */
public class QueryContentSync {

    protected QueryIO m_QueryIO;
    protected DataSourceProvider m_BinaryIO;
    protected AccessToEJService m_EJService;
    protected int m_OutputID;
    protected boolean m_bAsync = false;
    protected boolean m_IsInit = false;
    protected String m_fileNameFullPath;
    protected long m_CurrentTrans;
    protected ElectronicJournal m_EventSource = null;


    public QueryContentSync() {
    }

    /**
     * The event source is read from the service at once, so ejService must not be null and must
     * supply an ElectronicJournal.
     */
    public void setInstance(QueryIO queryIO, DataSourceProvider binaryIO, AccessToEJService ejService) {
        m_QueryIO = queryIO;
        m_BinaryIO = binaryIO;
        m_EJService = ejService;
        m_IsInit = true;

        m_EventSource = (ElectronicJournal) m_EJService.getEJEventSource();
    }

    /**
     * Fails with code 19 until setInstance() has been called. Only the async flag is kept here.
     */
    public void setAsync(boolean Async, int OutputID) throws EJException {
        if (!m_IsInit) {
            throw new EJException(19, "Thread not initialized");

        }
        m_bAsync = Async;
    }

    public void run() throws EJException {
        // setInstance() must come first, because the source and target are only set there.
        if (!m_IsInit) {
            throw new EJException(19, "Thread is run before initialized");
        }
        byte[] data;
        boolean bDone;

        bDone = false;
        // bDone is set only just before a return, so the loop ends through that return or an
        // exception.
        while (bDone == false) {
            try {
                // Reading the position and the bytes under one lock keeps m_CurrentTrans matched
                // to the data just read, even when the provider is shared.
                synchronized (m_BinaryIO) {
                    m_CurrentTrans = m_BinaryIO.getCurrentTransaction();
                    data = m_BinaryIO.readDataAsIsSimple();
                }
                if (data != null) {
                    // Blocks are written one at a time as they are read; this class buffers
                    // nothing.
                    synchronized (m_QueryIO) {
                        m_QueryIO.writeQuery(data);
                    }
                } else {
                    // A null read means the requested range is used up. The query file is closed
                    // and the copy ends normally.
                    m_QueryIO.closeCurrentFile();
                    bDone = true;
                    return;
                }

            } catch (EJException ex) {
                // The query file is closed on any read or write failure before the exception goes
                // on.
                m_QueryIO.closeCurrentFile();
                throw ex;

            }

        }

    }
}
