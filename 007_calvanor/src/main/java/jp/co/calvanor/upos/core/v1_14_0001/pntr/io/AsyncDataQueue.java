package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import java.util.Vector;

/**
 * <p>OutputDataStruct をキューとして管理するクラス</p>
 * <p>処理中のデータも保持を行う為 OutputDataStruct クラスのキューと、判断が出来るようにする</p>
 */
public class AsyncDataQueue {
	// 保持している OutputDataStruct
	private Vector m_vAsyncOutputDataStruct = new Vector(0);

	// 処理中に保持できる OutputDataStuct の数
	// 通常は 1
	private volatile int m_iMaxProcessingSize = 1;

	// 現在処理中の OutputDataStruct の数
	private volatile int m_iProcessingCount = 0;

	// エラー発生状態
	private boolean m_bErrorStatus = false;

	// 即時終了要求
	private boolean m_bImmediate = false;
	
	/**
	 * <p>本クラスの初期化を実施</p>
	 */
	public AsyncDataQueue() {
		m_iProcessingCount = 0;
		m_vAsyncOutputDataStruct.removeAllElements();
	}
	
	/**
	 * <p>同時に処理できる OutputDataStuct の数を設定</p>
	 *
	 * @param iValue	設定値
	 */
	synchronized public void setMaxProcessingSize(int iValue) {
		m_iMaxProcessingSize = iValue;
	}
	
	/**
	 * <p>処理中かを判断</p>
	 *
	 * @return true = 処理中 false = 未処理
	 */
	synchronized public boolean isAsyncProcessing() {
		return (m_iProcessingCount != 0);
	}
	
	/**
	 * OutputDataStuct を保持
	 *
	 * @param outputData 印字データ
	 */
	synchronized public void setData(OutputDataStruct outputData) {
		// The new item goes to the tail; items already handed out stay at the head until
		// completeProcess removes them.
		m_vAsyncOutputDataStruct.addElement(outputData);
		// 印字処理を再開させるように、待ち状態のスレッドを再開
		this.notify();
	}
	
	/**
	 * <p>未処理の OutputDataStuct を返す</p>
	 * <p>処理できるデータがない間は待ち状態となる</p>
	 *
	 * @return 次に処理される印字データ ( 即時終了要求・割り込み時は null )
	 */
	synchronized public OutputDataStruct getOutputDataStruct() {
		// 即時終了の要求があった場合は null を渡し終わらせる
		if (m_bImmediate) {
			return null;
		}

		OutputDataStruct outputData = null;

		// Loops because a notify can wake this thread when nothing can be handed out. It waits
		// while at the processing limit, with nothing new queued, or in error.
		while (true) {
			// 処理中の数が最大に達している場合は待ち
			if (m_iProcessingCount < m_iMaxProcessingSize) {

				// 次に印字するデータがない場合、エラーが発生した場合は待ち
				if (m_vAsyncOutputDataStruct.size() > m_iProcessingCount && !m_bErrorStatus) {
					// 次に処理するための OutputDataStruct が入っている場合
					outputData = (OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(m_iProcessingCount);
					//処理中個数アップ
					++m_iProcessingCount;
					break;
				}
			}
			// 処理データなしの場合は通知待ち
			try {
				this.wait();
			} catch (InterruptedException e) {
				// An interrupt ends the wait with null, the same as an immediate request.
				return null;
			}
			// 即時終了判定
			if (m_bImmediate) {
				return null;
			}
		}

		return outputData;

	}
	
	/**
	 * <p>処理取り消し(正常に印字が完了しない場合)</p>
	 * <p>通知待ちのスレッドを復帰させる</p>
	 */
	synchronized public void cancelProcess() {
		// The count never drops below zero. The item stays queued at its index, so it is handed
		// out again.
		if (m_iProcessingCount > 0)
			--m_iProcessingCount;
		this.notify();
	}
	
	/**
	 * <p>処理が終わったデータの削除(OutputCompleteEvent 時)</p>
	 * <p>配列に存在するならばレコードから削除し、通知待ちのスレッドを復帰させる</p>
	 *
	 * @param iOutputID	印字処理に割り振られたID番号
	 */
	synchronized public void completeProcess(int iOutputID) {
		int iVectorSize = m_vAsyncOutputDataStruct.size();
		for (int i = 0; i < iVectorSize; ++i) {
			if (((OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(i)).getOutputID() == iOutputID) {
				// An unknown ID removes nothing, but the processing count below is still lowered.
				m_vAsyncOutputDataStruct.removeElementAt(i);
				break;
			}
		}

		if (m_iProcessingCount > 0)
			--m_iProcessingCount;
		this.notify();
	}

	/**
	 * <p>データキューの判断</p>
	 *
	 * @return true = データなし false = 保持データあり
	 */
	synchronized public boolean isEmpty() {
		return(m_vAsyncOutputDataStruct.isEmpty());
	}
	
	/**
	 * <p>エラー処理(ErrorEvent発行中にする場合)</p>
	 */
	synchronized public void errorProcess() {
		m_bErrorStatus = true;
	}

	/**
	 * <p>エラー状態を解除し、処理を再開させる</p>
	 */
	synchronized public void clearError() {
		// The data is kept and the count is reset, so items handed out before the error are handed
		// out again from index 0.
		m_iProcessingCount = 0;
		m_bErrorStatus = false;
		this.notify();
	}
	
	/**
	 * <p>保持データを全て削除し、待ち状態のスレッドを再開させる</p>
	 */
	synchronized public void clearData() {
		m_vAsyncOutputDataStruct.removeAllElements();
		m_iProcessingCount = 0;
		m_bErrorStatus = false;
		this.notify();
	}

	/**
	 * <p>即時終了要求を行なう</p>
	 *
	 * @param bImmediate	要求する場合は true を設定
	 */
	synchronized public void setImmediate(boolean bImmediate) {
		m_bImmediate = bImmediate;
		// Only setting the request wakes a waiter; clearing it does not notify.
		if (m_bImmediate) {
			this.notify();
		}
	}
}
