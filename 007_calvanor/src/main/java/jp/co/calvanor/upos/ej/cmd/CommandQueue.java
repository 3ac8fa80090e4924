package jp.co.calvanor.upos.ej.cmd;

import java.util.LinkedList;

import jp.co.calvanor.upos.ej.EJException;

/**
 * FIFO of Runners. AsyncThread peeks the head and polls it only on completion, so the head is the
 * Runner currently executing.
 */
public class CommandQueue {

	protected LinkedList m_Queue = new LinkedList();	// Instance variable

	/**
	 * <p>
	 * Enqueue <code>Queue</code>
	 * @param runner <code>CommonRunner</code>
	 */
	public synchronized void offer(CommonRunner runner) {

		// Both this monitor and m_Queue's are held. getSyncRoot exposes m_Queue so callers can
		// lock the same object.
		synchronized(m_Queue) {

			// Null Runners are dropped, so a null from peek or poll always means the queue is
			// empty.
			if (runner != null) {

				m_Queue.add(runner);
			}
		}
	}

	/**
	 * <p>
	 * Retrieve <code>Queue</code> without dequeuing.
	 *
	 * @return <code>CommonRunner</code>
	 */
	public synchronized CommonRunner peek() {

		synchronized(m_Queue) {

			return (CommonRunner)((m_Queue.size() == 0) ?
									null : m_Queue.getFirst());
		}
	}

	/**
	 *<p>
	 * Dequeue <code>Queue</code>
	 * @return <code>CommonRunner</code>
	 */
	public synchronized CommonRunner poll() {

		synchronized(m_Queue) {

			return (CommonRunner)((m_Queue.size() == 0) ?
									null : m_Queue.removeFirst());
		}
	}

	/*
	 * Retrieve the synchronized object
	 * @return synchronized object
	 */
	public Object getSyncRoot() {

		return m_Queue;
	}

	/**
	 * Retrieve the number of <code>CommonRunner</code>
	 * @return number of <code>CommonRunner</code>
	 */
	public synchronized int getCount() {

		if (m_Queue == null) {

			return 0;
		}

		synchronized(m_Queue) {

			return m_Queue.size();
		}
	}

	/**
	 * Discard everything in the instance variable queue
	 */
	public synchronized void clearAll()	throws EJException {

		synchronized(m_Queue) {

			// Walking from the tail lets remove(i) run without shifting indexes still to be
			// visited. Each Runner is stopped before it is removed.
			int orgLength = m_Queue.size();

			// Get the list in reverse order
			for (int i = orgLength-1; i >= 0; i--) {

				((CommonRunner)m_Queue.get(i)).stopThread();
				m_Queue.remove(i);
			}
		}
	}

	/**
	 * Accept input, and clear inputs pending in the queue.
	 *
	 * @exception EJException
	 * @return integer all inputs accepted including current input
	 */
	public synchronized int clearAllInputs() throws EJException {

		int iNumInputsCleared = 0;

		synchronized(m_Queue) {

			int orgLength = m_Queue.size();

			// Get the list in reverse order
			for (int i = orgLength-1; i >= 0; i--) {

				if (m_Queue.get(i) instanceof InputRunner) {

					((InputRunner)m_Queue.get(i)).stopThread();
					m_Queue.remove(i);

					iNumInputsCleared++;
				}
			}

		}

		return iNumInputsCleared;
	}

	/**
	 * Remove all OutputRunners except BinaryFileWriteRunner from the queue
	 * @exception EJException
	 * @return integer number of outputs removed
	 */
	public int clearAllOutputsSpecial() throws EJException {

		int iNumOutputsCleared = 0;

		// Locks only m_Queue, unlike the other clear methods, which also hold this.
		synchronized(m_Queue) {

			int orgLength = m_Queue.size();

			// Get the list in reverse order
			for (int i = orgLength-1; i >= 0; i--) {

				// BinaryFileWriteRunner extends OutputRunner, so it must be tested first or the
				// next branch would remove it.
				if (m_Queue.get(i) instanceof BinaryFileWriteRunner) {

					continue;

				} else if (m_Queue.get(i) instanceof OutputRunner){

					((OutputRunner)m_Queue.get(i)).stopThread();
					m_Queue.remove(i);

					iNumOutputsCleared++;
				}
			}
		}

		return iNumOutputsCleared;
	}

	/**
	 * Remove all OutputRunners from the queue
	 * @exception EJException
	 * @return integer number of outputs removed
	 */
	public synchronized int clearAllOutputs() throws EJException {

		int iNumOutputsCleared = 0;

		synchronized(m_Queue) {

			int orgLength = m_Queue.size();

			// Get the list in reverse order
			for (int i = orgLength-1; i >= 0; i--) {

				// The count includes BinaryFileWriteRunner entries.
				if (m_Queue.get(i) instanceof OutputRunner) {

					((OutputRunner)m_Queue.get(i)).stopThread();
					m_Queue.remove(i);

					iNumOutputsCleared++;
				}
			}
		}

		return iNumOutputsCleared;
	}
}
