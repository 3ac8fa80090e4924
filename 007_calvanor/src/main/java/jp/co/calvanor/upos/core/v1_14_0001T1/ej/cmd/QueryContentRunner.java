/*
 * Runs a query that copies a range of journal records into an output file. initializeInstance and
 * setRunnerSpecifics must both be called before run: the first supplies the implementor and the
 * two I/O objects, the second the output path, the log and position range, the async flag and the
 * output ID. run opens the source range and the output file, then either starts the implementor or
 * copies synchronously through QueryContentSync on the calling thread.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import java.io.File;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.QueryIO;

public class QueryContentRunner extends InputRunner {

    protected QueryIO m_QueryIO;
    protected BinaryIO m_BinaryIO;
    protected int m_iOutputID;
    protected int m_iStartLog;
    protected int m_iEndLog;
    protected long m_iStartPos;
    protected long m_iEndPos;
    protected String m_fileNameFullPath;


    public QueryContentRunner() {
        super();
    }
    public void initializeInstance(QueryContentImplementor implementor, QueryIO queryIO, BinaryIO binaryIO) {
        m_RunnerImplementor = implementor;
        m_QueryIO = queryIO;
        m_BinaryIO = binaryIO;
    }
    public void setRunnerSpecifics(String filename, int iStartLog, int iEndLog, long iStartPos, long iEndPos, boolean bAsync, int OutputID) {
        m_bAsync = bAsync;
        m_iOutputID = OutputID;
        m_fileNameFullPath = filename;
        m_iStartLog = iStartLog;
        m_iEndLog = iEndLog;
        m_iStartPos = iStartPos;
        m_iEndPos = iEndPos;
    }
    public void run() throws EJException {
        try {
            // Both loads sit in one try, so a failure in either is handled the same way; loadFiles
            // rejects an end log below the start log, or a reversed position range within a single
            // log.
            m_BinaryIO.loadFiles(m_iStartLog, m_iEndLog, m_iStartPos, m_iEndPos);
            m_QueryIO.loadFile(m_fileNameFullPath, false);
        } catch (EJException ex) {
            // On failure the output file is closed and then deleted, and async callers receive an
            // error event in place of the exception.
            m_QueryIO.closeCurrentFile();
            undo();
            if (m_bAsync == true) {
                ((QueryContentImplementor) m_RunnerImplementor).analyzeandFireErrorEvent(ex);
                return;
            } else {
                throw ex;
            }
        }
        ((QueryContentImplementor) m_RunnerImplementor).setAsync(m_bAsync, m_iOutputID);
        if (m_bAsync) {
            m_RunnerImplementor.start();
        } else {
            // The caller's thread runs the copy itself, so a failure is thrown to it.
            QueryContentSync querySync = new QueryContentSync();
            querySync.setInstance(m_QueryIO, m_BinaryIO, ((QueryContentImplementor) m_RunnerImplementor).m_EJService);
            querySync.run();
        }
    }
    public void undo() {
        File theFile = new File(m_fileNameFullPath);
        if (theFile.exists()) {
            theFile.delete();
        }
    }
}
