package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.BinaryIO;
import jp.co.calvanor.upos.ej.io.MarkerIO;

/**
 * <P>
 * Binary write Runner
 */
public class BinaryFileWriteRunner extends OutputRunner {

	/* variables declaration */
	protected BinaryIO m_objBinaryIO = null;
	protected MarkerIO m_objMarkerIO = null;

	/**
	 * <p>
	 * Constructor.
	 */
	public BinaryFileWriteRunner() {
		/* Runs asynchronously */
		m_bAsync = true;
	}

	/**
	 * <p>
	 * Object initialized
	 */
	public void initializeInstance(BinaryFileWriteImplementor
								  BinaryFileWriteImplementor,
								  BinaryIO BinaryIO,
								  MarkerIO MarkerIO) {

		m_RunnerImplementor = BinaryFileWriteImplementor;
		m_objBinaryIO = BinaryIO;
		m_objMarkerIO = MarkerIO;
	}

	/**
	 * private property for Runner
	 */
	public void setRunnerSpecifics() {
	}

	/**
	 * CommonRunnerImplemented of Abstract Class
	 */
	@Override
	public void run() throws EJException {

		/* Load binary file into memory */
		try {

			m_objBinaryIO.loadFile();

		} catch (Exception ex) {

			/* When error is caught */
			((BinaryFileWriteImplementor)m_RunnerImplementor)
				.analyzeandFireErrorEvent(ex);

			// If loading fails, the error event is fired and the implementor thread is never
			// started.
			return;
		}

		// Marker contents are loaded only once. Later runs that share the same MarkerIO reuse
		// them.
		try {

			// Load the marker contents only when they have not been loaded yet.
			if (m_objMarkerIO.getIsLoaded() == false) {

				/* Load binary marker contents into memory */
				m_objMarkerIO.loadMarkerContents();
			}
		} catch (EJException ex) {

			/* When error is caught */
			((BinaryFileWriteImplementor)m_RunnerImplementor)
				.analyzeandFireErrorEvent(ex);

			return;
		}

		/* Set the current transaction to the last transaction */
		m_objBinaryIO.setCurrentTransaction(m_objBinaryIO.getLastTransaction());

		/* Binary output start */
		m_RunnerImplementor.start();
	}

}
