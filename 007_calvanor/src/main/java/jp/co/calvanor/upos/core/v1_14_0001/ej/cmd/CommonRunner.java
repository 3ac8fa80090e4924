/*
 * Base of the runners that CommandQueue stores and stops: subclasses supply run, and the
 * thread-control methods pass suspend, stop, resume and liveness queries on to
 * m_RunnerImplementor.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

/**
 * <p>Title: EJFramework Runner Class.</p>
 * <p>Description: ASYNC runner class.</p>
 */
public abstract class CommonRunner {

	/**
	 * Every thread-control call below requires m_bAsync to be true, otherwise it throws
	 * EJException 19. Calls on an implementor that is no longer alive are ignored.
	 */
	protected	EpsonCommonThread	m_RunnerImplementor;		// ランナ クラス
	/**
	 * When false, only run and isSuspend can be called; the other public methods throw.
	 */
	protected	boolean				m_bAsync;	// 非同期フラグ

	/**
	* 処理本体
	* @throws EJException 処理に失敗した場合
	*/
	public abstract void run() throws EJException;

	/**
	 * サスペンド
	 *
	 * ASYNC時のみ
	 * @throws EJException ASYNCモードでない場合
	 */
	public void suspendThread() throws EJException {
		// A suspend on a thread that has already ended is dropped without any report.
		if (m_bAsync == false)
			throw new EJException(19,"Cannot call this method when not in Async mode");
		else if (m_RunnerImplementor.isAlive())
			m_RunnerImplementor.suspendThread();
	}

	/**
	 * ストップ
	 *
	 * ASYNC時のみ
	 * @throws EJException ASYNCモードでない場合
	 */
	public void stopThread() throws EJException {
		// CommandQueue's clear methods call this, so a runner with m_bAsync false makes them throw
		// while that runner is still queued.
		if (m_bAsync == false)
			throw new EJException(19,"Cannot call this method when not in Async mode");
		else if (m_RunnerImplementor.isAlive())
			m_RunnerImplementor.stopThread();
	}

	/**
	 * ライブチェック
	 *
	 * ASYNC時のみ
	 * @return スレッドが生きているか否か
	 * @throws EJException ASYNCモードでない場合
	 */
	public boolean isAlive() throws EJException {
		if (m_bAsync == false)
			throw new EJException(19,"Cannot call this method when not in Async mode");

		// Unlike the other control methods there is no alive guard here, since liveness is itself
		// the answer.
		return m_RunnerImplementor.isAlive();
	}

	/**
	 * レジューム
	 *
	 * ASYNC時のみ
	 * @throws EJException ASYNCモードでない場合
	 */
	public void resumeThread() throws EJException {
		if (m_bAsync == false)
			throw new EJException(19,"Cannot call this method when not in Async mode");
		else if (m_RunnerImplementor.isAlive())
			m_RunnerImplementor.resumeThread();
	}

	/**
	* サスペンド状態を取得
	*
	* @return true = サスペンド状態、false = サスペンド状態解除。
	*/
	public boolean isSuspend() {
		// Does not check m_bAsync, and a finished implementor always reports not suspended.
		if (m_RunnerImplementor.isAlive())
			return m_RunnerImplementor.isSuspend();
		else
			return false;
	}



}
