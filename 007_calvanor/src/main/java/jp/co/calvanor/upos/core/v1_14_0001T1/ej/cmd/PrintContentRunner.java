/*
 * Prints a range of journal content, bounded by start and end log numbers and positions. run has
 * BinaryIO load that range and then lets the PrintLogImplementor print it: as a started thread
 * when asynchronous, or inline when synchronous. initializeInstance and setRunnerSpecifics must be
 * called before run.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.BinaryIO;

public class PrintContentRunner extends OutputRunner {

    protected BinaryIO m_objBinaryIO;

    protected int m_iStartLog;

    protected int m_iEndLog;

    protected long m_iStartPos;

    protected long m_iEndPos;

    protected int m_OutputID;

    public PrintContentRunner() {
        super();
    }

    public void initializeInstance(
        PrintLogImplementor implementor,
        BinaryIO binaryIO){
        m_RunnerImplementor = implementor;
        m_objBinaryIO = binaryIO;
    }

    public void setRunnerSpecifics(
        int iStartLog,
        int iEndLog,
        long iStartPos,
        long iEndPos,
        boolean bAsync,
        int OutputID) {
        m_iStartLog = iStartLog;
        m_iEndLog = iEndLog;
        m_iStartPos = iStartPos;
        m_iEndPos = iEndPos;
        m_bAsync = bAsync;
        m_OutputID = OutputID;
    }

    @Override
    public void run() throws EJException{
		try {
            // A load error is handled as for content files: fired as an event and swallowed when
            // asynchronous, rethrown when synchronous. Unlike the file runner, no file is closed
            // here.
            m_objBinaryIO.loadFiles(m_iStartLog, m_iEndLog, m_iStartPos, m_iEndPos);
		} catch (EJException ex) {
			if (m_bAsync) {
				((PrintLogImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(ex);
				return;
			}else {
				throw ex;
			}
		}
        ((PrintLogImplementor)m_RunnerImplementor).setAsync(m_bAsync, m_OutputID);
        if (m_bAsync) {
            m_RunnerImplementor.start();
        }else {
            // The synchronous run holds the implementor's monitor, so it cannot interleave with
            // other code that synchronizes on the same implementor.
            synchronized (m_RunnerImplementor) {
                m_RunnerImplementor.run();
            }
        }
    }

}
