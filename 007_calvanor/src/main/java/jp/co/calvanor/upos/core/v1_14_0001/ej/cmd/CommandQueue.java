/*
 * Holds CommonRunner objects in arrival order: offer appends, peek reads the head and poll removes
 * it, and both return null on an empty queue instead of throwing. The clear methods walk from the
 * tail and call stopThread on each runner they drop. Apart from clearAll, they filter by runner
 * class and return how many runners were dropped. Synchronized methods take the instance lock
 * first and the list lock second, and other callers should keep that order.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import java.util.LinkedList;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;

/**
 * FIFO of runners. Methods lock this instance and the list, and getSyncRoot exposes the list lock
 * to other classes.
 */
public class CommandQueue {

	/**
	 * This class never reassigns the list, so the list returned by getSyncRoot stays the one the
	 * methods lock.
	 */
	protected	LinkedList	m_Queue = new LinkedList();

	public CommandQueue(){
	}

	/**
	 * A null runner is ignored.
	 */
	public synchronized void offer(CommonRunner runner){
		synchronized (m_Queue){
			if (runner != null)
				m_Queue.add(runner);
		}

	}

	/**
	 * Returns null on an empty queue instead of throwing.
	 */
	public synchronized CommonRunner peek(){
		synchronized(m_Queue){
			// getFirst would throw on an empty list, hence the size check.
			return (CommonRunner) ((m_Queue.size() == 0) ? null : m_Queue
					.getFirst());
		}
	}

	public synchronized CommonRunner poll(){
		synchronized(m_Queue){
			return (CommonRunner) ((m_Queue.size() == 0) ? null : m_Queue
					.removeFirst());
		}
	}

	/**
	 * Code that locks this object can make several calls, such as peek then poll, act as one step
	 * for everyone else who locks the list.
	 */
	public Object getSyncRoot(){
		return m_Queue;
	}

	public synchronized int getCount(){

		if (m_Queue == null)
			return 0;

		synchronized (m_Queue) {
			return m_Queue.size();
		}
	}



	// /////////////////////////////////////////////////////////////////
	//
	// 削除系メソッド
	//
	// /////////////////////////////////////////////////////////////////

	/**
	 * 登録されているランナーをすべて削除する。
	 *
	 * @throws EJException ランナーの停止に失敗した場合
	 */
	public synchronized void clearAll() throws EJException {

		synchronized (m_Queue) {

			// Removes from the end so remove(i) does not shift indices still to be visited. Each
			// runner is stopped before removal. If stopThread throws, the loop stops and that
			// runner and all before it stay queued.
			int orgLength = m_Queue.size();

			// 逆順からキャンセルしていく。
			// （LinkedListはremove使用時に要素の位置が変更になるため）
			for (int i = orgLength - 1; i >= 0; i--) {
				((CommonRunner) m_Queue.get(i)).stopThread();
				m_Queue.remove(i);
			}
		}
	}	// clearAll()

	/**
	 * 登録されている入力に関するランナーをすべて削除する。
	 *
	 * @return 削除件数
	 * @throws EJException ランナーの停止に失敗した場合
	 */
	public synchronized int clearAllInputs() throws EJException {

		int iNumInputsCleared = 0;

		synchronized (m_Queue) {

			int orgLength = m_Queue.size();

			// 逆順からキャンセルしていく。
			// （LinkedListはremove使用時に要素の位置が変更になるため）
			for (int i = orgLength - 1; i >= 0; i--) {

				// For example, [input, output, input] is visited from index 2 down: both input
				// runners are stopped and removed, and 2 is returned.
				if (m_Queue.get(i) instanceof InputRunner) {
					((InputRunner) m_Queue.get(i)).stopThread();
					m_Queue.remove(i);
					iNumInputsCleared++;
				}

			}
		}

		return iNumInputsCleared;
	}	// clearAllInputs()



	/**
	 * 登録されている出力に関するランナーをすべて削除する。
	 * ただしBinaryFileWriteRunnerの場合は除く
	 *
	 * @return 削除件数
	 * @throws EJException ランナーの停止に失敗した場合
	 */
	public int clearAllOutputsSpecial() throws EJException {

		int iNumOutputsCleared = 0;

		synchronized (m_Queue) {

			int orgLength = m_Queue.size();

			// 逆順からキャンセルしていく。
			// （LinkedListはremove使用時に要素の位置が変更になるため）
			for (int i = orgLength - 1; i >= 0; i--) {

				// BinaryFileWriteRunners are skipped; any other OutputRunner is stopped and
				// removed. Only the list is locked, not this instance.
				if ((m_Queue.get(i) instanceof BinaryFileWriteRunner) == false) {
					// A BinaryFileWriteRunner never reaches this test, so it is neither stopped
					// nor counted, unlike in clearAllOutputs.
					if (m_Queue.get(i) instanceof OutputRunner) {
						((OutputRunner) m_Queue.get(i)).stopThread();
						m_Queue.remove(i);
						iNumOutputsCleared++;
					}
				}
			}
		}

		return iNumOutputsCleared;
	}	// clearAllOutputsSpecial()




	/**
	 * 登録されている出力に関するランナーをすべて削除する。
	 * 中にはBinaryFileWriteRunnerも含まれる
	 *
	 * @return 削除件数
	 * @throws EJException ランナーの停止に失敗した場合
	 */
	public synchronized int clearAllOutputs() throws EJException {

		int iNumOutputsCleared = 0;

		synchronized (m_Queue) {

			int orgLength = m_Queue.size();

			// 逆順からキャンセルしていく。
			// （LinkedListはremove使用時に要素の位置が変更になるため）
			for (int i = orgLength - 1; i >= 0; i--) {

				if (m_Queue.get(i) instanceof OutputRunner) {
					((OutputRunner) m_Queue.get(i)).stopThread();
					// stopThread runs before remove, so a runner whose stop throws stays queued,
					// and so do the runners not yet visited.
					m_Queue.remove(i);
					iNumOutputsCleared++;
				}
			}
		}

		return iNumOutputsCleared;
	}	// clearAllOutputs()
}
