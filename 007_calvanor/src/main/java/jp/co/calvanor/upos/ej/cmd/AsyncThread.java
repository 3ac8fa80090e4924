package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.events.StatusUpdateEvent;

/**
 * Runs the head Runner of the CommandQueue, one at a time. The Runner stays queued until
 * finalizeCurrentProcess polls it.
 */
public class AsyncThread extends EpsonCommonThread {

	/* variables declaration */
	protected CommandQueue	m_CommandQueue = null;	// CommandQueue

	protected CommonRunner	m_CurrentRunner = null;	// executing Runner

	/**
	 * Matched by exact class equality in checkWhenToSuspend, so subclasses of a listed type do not
	 * match.
	 */
	protected Object[]		m_aobjRunnerType = null; // Runner types to be paused

	protected AccessToEJService m_AccessToEJService = null; // Service

	protected boolean		m_bOutputSuspend = false;	// Flag to Output suspend

	/**
	 * <p>
	 * Constructor
	 *
	 * @param CommandQueue
	 * @param accessToEJService Service
	 */
	public AsyncThread(CommandQueue CommandQueue,
			AccessToEJService accessToEJService) {

		/* Initialize variable */
		m_CommandQueue = CommandQueue;
		m_AccessToEJService = accessToEJService;
	}

	/**
	 * <p>
	 * Implementation of EpsonCommonThread
	 */
	@Override
	protected synchronized void threadProcess() {

		synchronized(this) {

			try {

				// While the current Runner is alive no other Runner is picked, so at most one
				// executes at a time.
				if (m_CurrentRunner != null) {

					if (m_CurrentRunner.isAlive()) {
						return;
					}
				}

				/* Peek the next Runner from CommandQueue */
				m_CurrentRunner = m_CommandQueue.peek();

				// Get Service own
				ElectronicJournal eventSource
					= (ElectronicJournal)m_AccessToEJService.getEJEventSource();

				// Output is suspended
				if (m_bOutputSuspend
					&& (m_CurrentRunner instanceof OutputRunner)) {

					// peek does not remove the suspended OutputRunner, so later Runners wait
					// behind it until outputResume.
					return;
				}

				/* It examines it corresponds to Suspend conditions */
				if (checkWhenToSuspend() == true) {

					/* Post StatusUpdateEvent(EJ_SUE_MEDIUM_SUSPENDED) */
					pauseCurrentJob();
					// pauseCurrentJob suspends this thread, so dispatching stops until
					// continueCurrentJob resumes it.
					m_AccessToEJService.fireJposEvent
					(	new StatusUpdateEvent(eventSource,
												ElectronicJournalConst.EJ_SUE_SUSPENDED)
												, this);
					return;
				}

				/* Start the current Runner if it is not running */
				if (m_CurrentRunner != null
					&& m_CurrentRunner.isAlive() == false) {

					if (m_CurrentRunner != null) {

						m_CurrentRunner.getClass().toString();
					}
					/* Execute the Runner */
					suspendThread();
					// This thread suspends itself before running the Runner. Only
					// finalizeCurrentProcess or a clear, retry or continue call resumes it.
					m_CurrentRunner.run();
				}

			} catch (EJException e) {

			}
		}
	}

	/**
	 * Processing of Retry immediately
	 *
	 * @throws EJException
	 */
	public void retryCurrentJob() throws EJException {

		suspendThread();

		if (m_CurrentRunner	!= null) {
			if (m_CurrentRunner instanceof OutputRunner) {

				/* As for Output, interrupt it after it stops it at once. */
				m_CurrentRunner.suspendThread();
				// The output Runner stays current and queued, so the same job runs again once
				// dispatching resumes.
				m_CurrentRunner.stopThread();

			} else {
				/* Stop the Runner and roll back Input so that it is processed again from the beginning. */
				m_CurrentRunner.suspendThread();
				m_CurrentRunner.stopThread();

				if (m_CurrentRunner instanceof InputRunner)
				{
					((InputRunner)m_CurrentRunner).undo();
				}

				// The Runner was never polled, so after undo the next dispatch peeks the same
				// Runner and starts it again.
				m_CurrentRunner = null;
				m_aobjRunnerType = null;
			}
		}

		resumeThread();
	}

	/**
	 * @throws EJException
	 */
	public void clearAll() throws EJException
	{
		// Stop current thread since CommandQueue might be cleared away
		suspendThread();

		// undo applies only to an InputRunner. It runs before the queue clear stops every Runner.
		if (m_CurrentRunner instanceof InputRunner)
		{
			((InputRunner)m_CurrentRunner).undo();
		}

		// Clear queue
		m_CommandQueue.clearAll();

		m_CurrentRunner = null;

		// Resume thread
		resumeThread();
	}

	/**
	 * Accept input, and clear pending inputs(including current) on queue.
	 *
	 * @exception EJException
	 * @return integer input accepted
	 */
	public int clearAllInputs() throws EJException {

		int iNumInputsCleared = 0;

		// Stop current thread since CommandQueue might be cleared away
		suspendThread();

		if (m_CurrentRunner instanceof InputRunner) {

			((InputRunner)m_CurrentRunner).undo();
		}

		// Clear all pending inputs
		iNumInputsCleared = m_CommandQueue.clearAllInputs();

		m_CurrentRunner = null;

		// Proceed normal execution
		resumeThread();

		return iNumInputsCleared;
	}

	/**
	 * Clear pending (Outputs) in the Queue. Stops current output as well if one is in progress.
	 *
	 * @exception EJException
	 * @return integer number of outputs cleared
	 */
	public int clearAllOutputs() throws EJException {

		int iNumOutputsCleared = 0;

		// Stop current thread since CommandQueue might be cleared away
		suspendThread();

		// With no current Runner nothing is cleared and 0 is returned.
		if (m_CurrentRunner != null) {

			if (m_CurrentRunner instanceof OutputRunner) {
				((OutputRunner)m_CurrentRunner).stopThread();
			}

			// Only when a binary write is current are all OutputRunners removed. Otherwise queued
			// binary writes stay.
			if (m_CurrentRunner instanceof BinaryFileWriteRunner) {

				// Clear all pending outputs
				iNumOutputsCleared = m_CommandQueue.clearAllOutputs();

			} else {

				// Clear pending outputs other than binary file write
				iNumOutputsCleared = m_CommandQueue.clearAllOutputsSpecial();

				// Clear pending outputs other than binary file write again
				m_CommandQueue.clearAllOutputsSpecial();
			}

			if (m_CurrentRunner instanceof OutputRunner) {
				m_CurrentRunner = null;
			}
		}

		// Proceed normal execution
		resumeThread();

		return iNumOutputsCleared;
	}

	/**
	 * Suspend request for specific Runner types
	 * @param aobjRunnerType  Runner on type object
	 * @exception EJException
	 */
	public void suspendSpecific(Object[] aobjRunnerType) throws EJException {

		m_aobjRunnerType = aobjRunnerType;

		if (checkWhenToSuspend() == true) {
			pauseCurrentJob();

			//EventSource
			ElectronicJournal eventSource
				= (ElectronicJournal)m_AccessToEJService.getEJEventSource();

			m_AccessToEJService.fireJposEvent
					(new StatusUpdateEvent(eventSource, ElectronicJournalConst.EJ_SUE_SUSPENDED), this);
		}
	}

	/**
	 * Check whether the current Runner matches one of the types to be suspended.
	 * @return true:It passes;false:It does not pass.
	 */
	protected boolean checkWhenToSuspend() {

		boolean bRet = false;

		/* Is it the matter that the designated type already was designated? */
		if (m_aobjRunnerType == null || m_aobjRunnerType.length == 0
				|| m_CurrentRunner == null) {

			bRet = false;
			return bRet;
		}

		for (int i = 0; i < m_aobjRunnerType.length; i++) {

			if (m_CurrentRunner.getClass().equals(m_aobjRunnerType[i])) {

				bRet = true;
				break;
			}
		}

		return bRet;
	}

	/**
	 * <p>
	 * It interrupts temporarily current Thread.
	 *
	 * @throws EJException
	 */
	 public void pauseCurrentJob() throws EJException {

		// suspend its own thread
		suspendThread();

		// It interrupts temporarily current Runner.
		if (m_CurrentRunner != null) {

			// Runner suspend
			m_CurrentRunner.suspendThread();
		}
    }

	/**
	 * <p>
	 * It resumes interruption and Thread temporarily.
	 *
	 * @throws EJException
	 */
	public void continueCurrentJob() throws EJException {

		// No need to change anything while the Runner is running
		if ((m_CurrentRunner != null)
				&& !m_CurrentRunner.isSuspend()
				&& m_CurrentRunner.isAlive()) {

			// Returning here leaves m_aobjRunnerType set.
			return;
		}

		// Suspend its own thread
		suspendThread();

		// Resume Thread
		if ((m_CurrentRunner != null)
				&& m_CurrentRunner.isAlive()
				&& m_CurrentRunner.isSuspend()) {

			m_CurrentRunner.resumeThread();
		}

		m_aobjRunnerType = null;

		// Resume Thread
		resumeThread();
	}

	/**
	 * It gives current Runner.
	 * @return current Runner
	 */
	public CommonRunner getCurrentRunner() {

		return m_CurrentRunner;
	}

	/**
	 * Receive normal information of Implementation, and finish current
	 * Thread successfully.
	 */
	public void finalizeCurrentProcess() {

		if (m_bSuspendedThread == false) {

			suspendThread();
		}

		m_aobjRunnerType = null;
		m_CurrentRunner = null;
		// A Runner that finished normally leaves the queue only through this poll.
		m_CommandQueue.poll();
		resumeThread();
	}

	/**
	 * @return true:It has been suspended false:It is being executed now
	 */
	@Override
	public boolean isSuspend() {

		boolean runnerIsSuspend = false;

		if (m_CurrentRunner != null) {

			runnerIsSuspend = m_CurrentRunner.isSuspend();

		} else {

			// With no current Runner, only this thread's own suspension decides the result.
			runnerIsSuspend = true;
		}

		return (m_bSuspendedThread && runnerIsSuspend);
	}

	/**
	 * Suspend execution of Output Runners
	 */
	public void outputSuspend() {

		m_bOutputSuspend = true;
	}

	/**
	 * Resume execution of Output Runners
	 */
	public void outputResume() {

		m_bOutputSuspend = false;
	}
}
