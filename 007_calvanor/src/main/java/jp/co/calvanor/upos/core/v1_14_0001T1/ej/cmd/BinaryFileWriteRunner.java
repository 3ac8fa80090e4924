/*
 * Prepares and starts a BinaryFileWriteImplementor thread. run loads the binary file and, if not
 * yet loaded, the marker contents, then makes the last transaction current and starts the
 * implementor. initializeInstance must be called first.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.MarkerIO;

public class BinaryFileWriteRunner extends OutputRunner {

	protected	BinaryIO	m_objBinaryIO;
	protected	MarkerIO	m_objMarkerIO;

	public BinaryFileWriteRunner() {
		// Async mode lets CommonRunner's suspend, stop, resume and isAlive calls reach the
		// implementor instead of throwing.
		m_bAsync = true;
	}

	public void initializeInstance(BinaryFileWriteImplementor implementor, BinaryIO BinaryIO, MarkerIO MarkerIO) {
		m_RunnerImplementor = implementor;
		m_objBinaryIO = BinaryIO;
		m_objMarkerIO = MarkerIO;
	}

	public void setRunnerSpecifics() {
	}
	/**
	 * スレッド処理
	 * @throws EJException
	 */
	public void run() throws EJException {
		// If either load fails, the error event is fired through the implementor and the thread is
		// not started.
		try {
			m_objBinaryIO.loadFile();
		} catch (Exception ex) {
            ((BinaryFileWriteImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(ex);
            return ;
		}

		try {
			if (m_objMarkerIO.getIsLoaded() == false) {
				m_objMarkerIO.loadMarkerContents();
			}
		} catch (EJException ex) {
            ((BinaryFileWriteImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(ex);
            return;
		}

		//最新トランザクションデータを現在のトランザクションデータとして設定
		m_objBinaryIO.setCurrentTransaction(m_objBinaryIO.getLastTransaction());

		m_RunnerImplementor.start();
	}
}
