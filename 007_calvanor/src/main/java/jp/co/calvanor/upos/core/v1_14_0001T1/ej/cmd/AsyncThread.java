package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.events.StatusUpdateEvent;

/**
 * <p>Title: EJ I/F ASYNC Thread Class.</p>
 */
public class AsyncThread extends EpsonCommonThread {

	/** コマンドキュー */
	protected	CommandQueue				m_CommandQueue;

	/** ランナ */
	protected CommonRunner					m_CurrentRunner;

	/** サスペンド 指定ランナタイプ */
	protected Object[]						m_aobjRunnerType;

	/** サービスクラス */
	protected	AccessToEJService			m_AccessToEJService;

	protected	boolean						m_bOutputSuspend = false;

	/**
	 * @param CommandQueue Commandキュー
	 * @param accessToEJService サービスクラス
	 */
	public AsyncThread(CommandQueue CommandQueue, AccessToEJService accessToEJService) {
		m_CommandQueue = CommandQueue;
		m_AccessToEJService = accessToEJService;
	}


	// /////////////////////////////////////////////////////////////////
	//
	// EpsonCommonThreadクラスのabstractメソッドをオーバーライド
	//
	// /////////////////////////////////////////////////////////////////

	/**
	 *  一定間隔毎に呼び出すスレッド処理
	 */
	protected synchronized void threadProcess() {
		synchronized (this) {
			try {

				if ((m_CurrentRunner != null) && (m_CurrentRunner.isAlive()))
					return;

				// The runner is only peeked, so it stays queued while it runs and the clear
				// methods can still find and stop it. Only finalizeCurrentProcess polls it off.
				m_CurrentRunner = m_CommandQueue.peek();
				ElectronicJournal eventSource =
						(ElectronicJournal) m_AccessToEJService.getEJEventSource();

				// Only the head is examined, so an OutputRunner at the head blocks the whole queue
				// until outputResume.
				if (m_bOutputSuspend) {
					if (m_CurrentRunner instanceof OutputRunner) {
						return;
					}
				}

				// サスペンドチェック。
				if (this.checkWhenToSuspend()) {
					// 一時中断。
					pauseCurrentJob();
					StatusUpdateEvent sue =
							new StatusUpdateEvent(eventSource, ElectronicJournalConst.EJ_SUE_SUSPENDED);
					m_AccessToEJService.fireJposEvent(sue, this);
					return;
				}

				if ((m_CurrentRunner != null) && (!m_CurrentRunner.isAlive())) {

					if (m_CurrentRunner != null)
						m_CurrentRunner.getClass().toString();

					// This thread suspends itself before starting the runner so no second runner
					// starts. finalizeCurrentProcess resumes it.
					suspendThread();
					m_CurrentRunner.run();

				}

			} catch (EJException e) {
			}
		}

	}


	// /////////////////////////////////////////////////////////////////
	//
	// EJServicePackage内からの呼び出しメソッド
	//
	// /////////////////////////////////////////////////////////////////

	// ///////////////////////// RETRY //////////////////////////////

	/**
	 * 処理中のリクエストを中断し、再リクエストができる状態にします。
	 *
	 * @throws EJException ランナーの操作に失敗した場合
	 */
	public void retryCurrentJob() throws EJException {

		// 現在の Runner を suspend する。
		suspendThread();

		if (m_CurrentRunner != null) {
			// Neither branch polls the command queue, so the next tick picks up the same head
			// runner again; that is what makes this a retry. The OutputRunner branch also keeps
			// the suspend type list.
			if (m_CurrentRunner instanceof OutputRunner) {
				// OutputRunner は、サスペンドしてスレッドを停止する。
				// 現在のランナーは保持する。

				m_CurrentRunner.suspendThread();
				m_CurrentRunner.stopThread();
			} else {
				m_CurrentRunner.suspendThread();
				m_CurrentRunner.stopThread();

				if (m_CurrentRunner instanceof InputRunner)
					((InputRunner) m_CurrentRunner).undo();


				m_CurrentRunner = null;
				m_aobjRunnerType = null;
			}
		}

		// スレッドが処理を開始できる状態にする。
		resumeThread();
	}



	// /////////////////////////////////////// CLEAR //////////////////////////////////////////

	/**
	 * 現在処理中および待機中の非同期(Asynchronourse)リクエストをすべて破棄
	 *
	 * @throws EJException ランナーの操作に失敗した場合
	 */
	public void clearAll() throws EJException {

		// 現在の Runner を suspend する。
		suspendThread();

		// 現在処理中の Runnerが Input 型の場合のみ
		// クリア(Undo)を行う。

		if (m_CurrentRunner instanceof InputRunner)
			((InputRunner) m_CurrentRunner).undo();

		// Only a current InputRunner is undone; queued runners are just stopped and removed.
		m_CommandQueue.clearAll();

		m_CurrentRunner = null;

		// スレッドが処理を開始できる状態にする。

		resumeThread();
	}



	/**
	 * 現在処理中および待機中の非同期(Asynchronourse)リクエストのうち
	 * 入力(inputRequest)に関するリクエストをすべて破棄

	 * @return 入力(inputRequest)に関するリクエストの破棄件数
	 *
	 * @throws EJException ランナーの操作に失敗した場合
	 */
	public int clearAllInputs() throws EJException {

		int iNumInputsCleared = 0;

		// 現在の Runner を suspend する。
		suspendThread();

		// 現在処理中の Runnerが Input 型の場合のみ
		// クリア(Undo)を行う。

		if (m_CurrentRunner instanceof InputRunner)
			((InputRunner) m_CurrentRunner).undo();

		// The current runner is still queued, so a current InputRunner is included in this count.
		iNumInputsCleared = m_CommandQueue.clearAllInputs();
		m_CurrentRunner = null;

		// スレッドが処理を開始できる状態にする。
		resumeThread();

		return iNumInputsCleared;
	}



	/**
	 * 現在処理中および待機中の非同期(Asynchronourse)リクエストのうち
	 * 出力に関するリクエストをすべて破棄
	 *
	 * @return 出力に関するリクエストの破棄件数
	 *
	 * @throws EJException ランナーの操作に失敗した場合
	 */
	public int clearAllOutputs() throws EJException {

		int iNumOutputsCleared = 0;

		// 現在の Runner を suspend する。
		suspendThread();

		// 現在処理中のランナーが BinaryFileWriteRunner の場合のみ、
		// キュー内の BinaryFileWriteRunner も破棄する。

		if (m_CurrentRunner != null) {
			if (m_CurrentRunner instanceof OutputRunner) {
				((OutputRunner) m_CurrentRunner).stopThread();
			}
			// Only a current OutputRunner is stopped. With no current runner nothing is cleared
			// and 0 is returned. Queued BinaryFileWriteRunners
			// are removed only when one is current.
			if (m_CurrentRunner instanceof BinaryFileWriteRunner)
				iNumOutputsCleared = m_CommandQueue.clearAllOutputs();
			else {
				iNumOutputsCleared = m_CommandQueue.clearAllOutputsSpecial();
				m_CommandQueue.clearAllOutputsSpecial();
			}

			if (m_CurrentRunner instanceof OutputRunner) {
				m_CurrentRunner = null;
			}
		}

		// スレッドが処理を開始できる状態にする。
		resumeThread();

		return iNumOutputsCleared;
	}



	// ////////////////////////////////// SUSPEND //////////////////////////////////



	/**
	 * 現在行っている処理が、第１引数で指定されたRunnerに合致している場合のみ、処理を中断する。
	 * 特定なStatusUpdateEventを発生する。
	 *
	 * @param aobjRunnerType 停止させるランナの型
	 * @throws EJException ランナーの操作に失敗した場合
	 */
	public void suspendSpecific(Object[] aobjRunnerType) throws EJException {
		// The list stays in effect until continueCurrentJob or finalizeCurrentProcess clears it,
		// so threadProcess keeps pausing matching runners on later ticks.
		m_aobjRunnerType = aobjRunnerType;

		// サスペンドチェック。
		if (this.checkWhenToSuspend()) {
			// 一時中断。
			pauseCurrentJob();
			ElectronicJournal eventSource =
					(ElectronicJournal) m_AccessToEJService.getEJEventSource();
			StatusUpdateEvent sue =
					new StatusUpdateEvent(eventSource, ElectronicJournalConst.EJ_SUE_SUSPENDED);
			m_AccessToEJService.fireJposEvent(sue, this);

		}
	}



	/**
	 * 現在中断しなければならない状態であるかチェックする。
	 *
	 * @return true:中断する、false:中断しない
	 */
	protected boolean checkWhenToSuspend() {
		boolean bRet = false;

		if ((m_aobjRunnerType == null) || (m_aobjRunnerType.length == 0)
				|| (m_CurrentRunner == null))
			bRet = false;
		else {
			for (int i = 0; i < m_aobjRunnerType.length; i++) {
				// Exact class match via Class.equals; subclasses of a listed class do not match,
				// and non-Class entries never match.
				if (m_CurrentRunner.getClass().equals(m_aobjRunnerType[i])) {
					bRet = true;
					break;
				}
			}
		}

		return bRet;
	}

	/**
	 * 現在行っている処理を中断して、後に再開可能な状態とする。
	 * 再開させるには"continueCurrentJob()"を呼び出す。
	 *
	 * @throws EJException ランナーの操作に失敗した場合
	 */
	public void pauseCurrentJob() throws EJException {

		// 現在の Runner を suspend する。
		suspendThread();

		if (m_CurrentRunner != null) {
			m_CurrentRunner.suspendThread();
		}
	}

	/**
	 * 現在の他の中断状態から、非同期(Asynchronourse)リクエストの処理の処理を再開
	 *
	 * @throws EJException ランナーの操作に失敗した場合
	 */
	public void continueCurrentJob() throws EJException {

		// 現在処理中ランナーのポーズ状態をチェック。
		if ((m_CurrentRunner == null) || (m_CurrentRunner.isSuspend())
				|| (!m_CurrentRunner.isAlive())) {
			// 現在の Runner を suspend する。
			suspendThread();

			if ((m_CurrentRunner != null) && m_CurrentRunner.isAlive()
					&& m_CurrentRunner.isSuspend())
				m_CurrentRunner.resumeThread();

			// Reached only when there is no runner, or it is suspended or finished. A live,
			// unsuspended runner leaves the list and thread state untouched.
			m_aobjRunnerType = null;

			// スレッドが処理を開始できる状態にする。
			resumeThread();
		}
	}




	// /////////////////////////////////////////////////////////////////
	//
	// 内部で使用するメソッド
	//
	// /////////////////////////////////////////////////////////////////

	/**
	 * 現在処理中のランナーを取得
	 *
	 * @return ランナー。null:無い
	 */
	public CommonRunner getCurrentRunner() {
		return m_CurrentRunner;
	}



	/**
	 * 現在処理中のRunnerの処理終を通知
	 * 処理を終えたRunnerをキューから削除する。
	 *
	 * ランナーの処理終了後に呼び出されることを仮定
	 */
	public void finalizeCurrentProcess() {

		// 現在の Runner を suspend する。

		if (!m_bSuspendedThread)
			suspendThread();

		// 中断用アイテムをクリア
		m_aobjRunnerType = null;

		// 現在行っている Runnerを null に
		// コマンドキューをpollする

		m_CurrentRunner = null;
		// The only place a finished runner leaves the command queue.
		m_CommandQueue.poll();

		// スレッドが処理を開始できる状態にする。
		resumeThread();
	}

	/**
	* サスペンド状態を取得
	*
	* @return true = サスペンド状態、false = サスペンド状態解除。
	*/
	public boolean isSuspend() {

		boolean runnerIsSuspend = false;
		if (m_CurrentRunner != null)
			runnerIsSuspend = m_CurrentRunner.isSuspend();
		else
			runnerIsSuspend = true;

		// A finished runner reports not suspended, so this is false while a dead runner is still
		// current.
		return m_bSuspendedThread && runnerIsSuspend;
	}


	/**
	 * Only affects which head runner threadProcess will start; a running OutputRunner is not
	 * touched.
	 */
	public void outputSuspend() {
		m_bOutputSuspend = true;
	}

	public void outputResume() {
		m_bOutputSuspend = false;
	}
}
