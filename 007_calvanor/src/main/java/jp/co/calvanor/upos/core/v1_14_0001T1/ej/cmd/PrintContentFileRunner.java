/*
 * Prints a whole journal content file. initializeInstance supplies the PrintLogImplementor and
 * QueryIO, and setRunnerSpecifics supplies the path, mode and output ID. run then loads the file
 * into the QueryIO and hands printing to the implementor, which is started as a thread when
 * asynchronous or run inline when synchronous.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.QueryIO;

public class PrintContentFileRunner extends OutputRunner {

	protected QueryIO m_objQueryIO;

	protected String m_fileNameFullPath;

	protected int m_OutputID;

	public PrintContentFileRunner() {
		super();
	}

	public void initializeInstance(
		PrintLogImplementor implementor,
		QueryIO QueryIO){
		m_RunnerImplementor = implementor;
		m_objQueryIO = QueryIO;
	}

	public void setRunnerSpecifics(
		String fileNameFullPath,
		boolean bAsync,
		int OutputID) {
        m_bAsync = bAsync;
        m_OutputID = OutputID;
		m_fileNameFullPath = fileNameFullPath;
	}

	@Override
	public void run() throws EJException{

		try {
			// If loading fails, the file is closed. In asynchronous mode the error is fired as an
			// event and run returns normally; in synchronous mode the EJException propagates to
			// the caller.
			m_objQueryIO.loadFile(m_fileNameFullPath, true);
		} catch (EJException ex) {
			m_objQueryIO.closeCurrentFile();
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
            m_RunnerImplementor.run();
        }
	}

}
