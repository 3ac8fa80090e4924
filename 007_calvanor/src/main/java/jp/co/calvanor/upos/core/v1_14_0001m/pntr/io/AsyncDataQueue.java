package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import java.util.Vector;

/**
 * FIFO of print jobs. The first m_iProcessingCount elements are the jobs already handed out, and
 * getOutputDataStruct hands out the element at that index next.
 */
public class AsyncDataQueue {

	//Queueにするためのオブジェクト
	private Vector m_vAsyncOutputDataStruct = new Vector( 0 );
	//最大同時処理可能件数
	private volatile int m_iMaxProcessingSize = 1;
	//印字処理中の印字データ個数
	private volatile int m_iProcessingCount = 0;

	/**
	 * イニシャライズ処理
	 */
	public AsyncDataQueue(){
		m_iProcessingCount = 0;
		m_vAsyncOutputDataStruct.removeAllElements();
	}

	/**
	 * 最大処理可能件数を設定します。
	 * @param iValue m_iMaxProcessingSize に設定する整数値
	 */
	public void setMaxProcessingSize(int iValue){
		m_iMaxProcessingSize = iValue;
	}

	/**
	 * 印字処理件数を初期化します。
	 */
	public void resetProcessingCount(){
		m_iProcessingCount = 0;
	}
	/**
	 * 印字処理中の印字データ個数。
	 * @return 印字処理中の印字データ個数
	 */
	public int getProcessingCount(){
		return m_iProcessingCount;
	}

	/**
	 * @return m_iMaxProcessingSize
	 */
	public int getMaxProcessingSize(){
		return m_iMaxProcessingSize;
	}
	
	/**
	 * Add a object to an Queue
	 * 
	 * @param outputData The object to insert
	 */
	public synchronized void setData(OutputDataStruct outputData){
		m_vAsyncOutputDataStruct.addElement(outputData);
		notify();
	}
	 
	/**
	 * remove some object
	 * 
	 * @param iOutputID 印字ID
	 */
	public synchronized void removeAt(int iOutputID){
		int iVectorSize = m_vAsyncOutputDataStruct.size();

		for(int i=0; i<iVectorSize; i++){
			// Only the first element with this ID is removed. An unknown ID changes nothing and
			// wakes no waiter.
			if(((OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(i)).getOutputID() == iOutputID){
				m_vAsyncOutputDataStruct.removeElementAt(i);
				notify();
				break;
			}
		}

	}

	/**
	 * remove all object
	 * 
	 * @param bFlag true：全オブジェクトの削除 false：未処理のオブジェクトの削除
	 */
	public synchronized void removeAll(boolean bFlag){

		// With false, removal stops at index m_iProcessingCount, so jobs already in progress stay
		// queued.
		if (bFlag) m_vAsyncOutputDataStruct.removeAllElements();
		else {
			//m_iProcessingCount以上のIndexの要素の全て削除
			for (int i = m_vAsyncOutputDataStruct.size()-1; i >= m_iProcessingCount; i--)
				m_vAsyncOutputDataStruct.removeElementAt(i);
		}
		notify();
	}

	/**
	 * 印刷の処理単位を管理しているOutputDataStructを取得します。
	 */
	public synchronized OutputDataStruct getOutputDataStruct(){

		//　何も突入する前に、処理中の印刷データ数がQueueに格納されている印刷データ数と同じ、
		//または最大印刷可能件数と一致した場合、処理待ちとなるようにする。
		//また、処理中件数が最大処理可能件数以上になった場合も処理待ちにする
		while(
			(m_vAsyncOutputDataStruct.size() == 0)
			|| (m_iProcessingCount >= m_iMaxProcessingSize)
			|| (m_vAsyncOutputDataStruct.size() <= m_iProcessingCount) 
			){
			// Blocks until an unstarted job exists and fewer than m_iMaxProcessingSize are in
			// progress. setData, removeAt and removeAll wake it, and an interrupt returns null.
			try {
				wait();
			} catch (InterruptedException e) {
				return null;
			}
		}
		//処理未開始のデータ
		OutputDataStruct outputData = (OutputDataStruct)m_vAsyncOutputDataStruct.elementAt(m_iProcessingCount);
		//印刷処理数を更新しておく
		m_iProcessingCount++;
		
		return outputData;

	}

	/**
	 * Return the number of objects in the Vector
	 * 
	 * @return the size of the Vector to the calling function
	 */
	public synchronized int getSize(){
		return m_vAsyncOutputDataStruct.size();
	}

	/**
	 * @return 印字待ちのデータが１つも無かった場合はtrue
	 */
	public synchronized boolean isEmpty(){
		return m_vAsyncOutputDataStruct.isEmpty();
	}

	/**
	 * 処理中件数を1減らす(0未満にはしない)。
	 * 
	 */
	public synchronized void decrementProcessingCount(){
		m_iProcessingCount--;
		if (m_iProcessingCount<0) m_iProcessingCount=0;
	}

}
