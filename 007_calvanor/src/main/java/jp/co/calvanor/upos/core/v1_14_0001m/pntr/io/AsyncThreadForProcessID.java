/*
 * Keeps several print jobs in flight at once by sending them asynchronously, each tagged with a
 * transmit ID. It tracks them in m_vProcessingData in send order, oldest first. A job completes
 * either when this thread polls waitPrinted or when the output object calls notifyID, since
 * setInstance registers this thread as that object's response listener. Completion removes the
 * record and the queue entry, lowers the processing count and fires OutputCompleteEvent. A failure
 * drops every in-flight record, resets the count and fires an ErrorEvent. Code that needs both
 * locks takes m_vProcessingData before m_DataQueue.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.io;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;

public class AsyncThreadForProcessID extends AsyncThread implements BaseOutputResponse {

	/** 転送ID処理中のデータ */
	protected Vector m_vProcessingData = new Vector( 0 );

	/**
	 * 使用するインスタンスを設定する。
	 * @param outputToPrinter 使用するPrinterIOControl
	 * @param service 使用するServiceインスタンス
	 * @param eventSource 使用させるPOSPrinter
	 * @param dataQueue 使用する印刷キューインスタンス
	 */
	@Override
	public void setInstance(BaseOutputToPrinter outputToPrinter, BaseAccessToService service, POSPrinter eventSource, AsyncDataQueue dataQueue){
		m_OutputToPrinter = outputToPrinter;
		m_Service = service;
		m_EventSource = eventSource;
		m_DataQueue = dataQueue;

		//他のレスポンスが設定されている間は解放されるまで待つ
		while (
			(m_OutputToPrinter != null) && 
			(((BaseOutputToPrinterForID)m_OutputToPrinter).getOutputResponse() != null) &&
			(!(((BaseOutputToPrinterForID)m_OutputToPrinter).getOutputResponse() instanceof AsyncThreadForProcessID))
			){
			// Polls every 25 ms (10*1000/400) and ignores interrupts until the output object has
			// no listener or one of this class, then registers this thread. The output object must
			// be a BaseOutputToPrinterForID.
			try{
				Thread.sleep(10 * 1000/400);
			} catch (InterruptedException ex) {
				//nop,ここはloopし続ける
			}
		}
		//印刷完了チェック用レスポンスを設定
		((BaseOutputToPrinterForID)m_OutputToPrinter).setOutputResponse(this);

	}

	@Override
	protected void threadProcess(){
		
		if (
				(m_OutputToPrinter == null) ||
				(m_Service == null) ||
				(m_EventSource == null) ||
				(m_DataQueue == null)
			){
			return;
		}

		OutputDataStruct ods = null;
		// Sends nothing new and waits for completions when the in-flight count has reached the
		// queue maximum or every queued job has already started. Example: with a maximum of 3 and
		// 3 records, it calls waitTransaction.
		if ((m_DataQueue.getMaxProcessingSize() == m_vProcessingData.size()) ||
			((m_DataQueue.getSize()!=0) && (m_DataQueue.getSize()==m_DataQueue.getProcessingCount())))
		{
			//最大同時印刷数まで処理してしまった場合は、ここで完了通知を待つ
			waitTransaction();
		}
		else {
			// A suspended thread takes no new job.
			if (m_bSuspend) {
				return;
			}
			
			if (m_bImmediateRequest) {
				m_bSuspend = true;
				interrupt();
				return;
			}
			
			ods = m_DataQueue.getOutputDataStruct();
			if (ods == null) return;
			int iOutputID = ods.getOutputID();
			
			//非同期印刷を実行
			try {
				// Transmit type 2 selects asynchronous sending.
				ods.setTransmitType(2);
				((BaseOutputToPrinterForID)m_OutputToPrinter).asyncOutputToPrinter(ods);
				//転送処理IDを退避
				//ここの処理は、DataQueueに対しても、queueに対しても排他を行う
				synchronized (m_vProcessingData) {
					ProcessingDataStruct pds = new ProcessingDataStruct();
					pds.setOutputID(iOutputID);
					pds.setStationIndex(ods.getStationIndex());
					pds.setTransmitID(ods.getTransmitID());
					pds.setTimeoutTime(ods.getTimeoutTime());
					// Appending keeps send order, so the first element is always the oldest job.
					// The zero-wait check right after completes the job at once if it has already
					// printed.
					m_vProcessingData.add(pds);
					//転送IDをもとに、印刷完了処理を呼び出す(待ち時間0)。
					waitTransaction(ods.getStationIndex(), iOutputID, ods.getTransmitID(), 0L);
				}
			} catch (JposException ex) {
				int[] aiStation = ods.getStationIndex();
				
				//クリアによる例外なのかを判定して、エラーイベントにするか判定
				synchronized (m_vProcessingData) {
					synchronized (m_DataQueue) {
						// Extended code 1005 while other jobs are in flight is treated as the
						// result of a clear: only the count taken for this job is returned and no
						// event fires. Otherwise the error is reported against the oldest
						// in-flight job's station and all tracking is reset.
						if ((m_vProcessingData.size() > 0)&& (ex.getErrorCodeExtended() == 1005)) {
							//処理中の数を戻す
							m_DataQueue.decrementProcessingCount();
							return;
						}
						if ( m_vProcessingData.size() > 0) {
							aiStation =  ((ProcessingDataStruct)m_vProcessingData.firstElement()).getStationIndex();
						}
						m_DataQueue.resetProcessingCount();
						m_vProcessingData.removeAllElements();
					}
				}
				fireErrorEvent(aiStation, ex);
			}
			return;
		}
	}

	/**
	 * 処理中データの先頭について印刷完了を待ち、完了したデータを順に削除する。
	 * 失敗した場合は処理中データを全て破棄してエラーイベントを発行する。
	 */
	protected void waitTransaction(){

		// Waits up to the oldest record's own timeout. On success it drains later records with
		// zero-wait checks until one is not finished. On failure it discards every record, and the
		// error is fetched and reported outside the lock.
		int[] aiStationIndex = null;
		boolean bError = false;
		
		//ここの処理は、DataQueueに対しても、queueに対しても排他を行う
		synchronized (m_vProcessingData) {
			//存在しない場合はナニもしない
			if ( (m_vProcessingData.size() > 0) ){
				ProcessingDataStruct pds = (ProcessingDataStruct)m_vProcessingData.firstElement();
				int iOutputID = pds.getOutputID();
				int iTransmitID = pds.getTransmitID();
				long lTimeoutTime = pds.getTimeoutTime();
				aiStationIndex = pds.getStationIndex();

				//転送IDをもとに、印刷完了を待つ
				boolean bSuccess = ((BaseOutputToPrinterForID)m_OutputToPrinter).waitPrinted(aiStationIndex, iTransmitID, lTimeoutTime);
				
				// The head record is checked again through the zero-wait overload, because that
				// overload is what removes it and fires its completion event.
				if (bSuccess) {
					//処理終了したデータを削除して、送信OutputIDも削除する
					while (m_vProcessingData.size()>0) {
						pds = (ProcessingDataStruct)m_vProcessingData.firstElement();
						iOutputID = pds.getOutputID();
						iTransmitID = pds.getTransmitID();
						aiStationIndex = pds.getStationIndex();
						//ここからは、待ち時間は0ms
						bSuccess = waitTransaction(aiStationIndex, iOutputID, iTransmitID, 0);
						//正常完了に失敗したら、一旦終了
						if (!bSuccess) break;
					}
				}
				else { 
					bError = true;

					//全データAbortする
					m_vProcessingData.removeAllElements();
					synchronized (m_DataQueue) {
						m_DataQueue.resetProcessingCount();
					}
				}
			}
		}
		//ErrorEventを発行
		if (bError) {
			// The event fires after the lock is released, so notifyID callbacks can still take
			// m_vProcessingData while waitErrorEventResponse blocks.
			JposException ex = ((BaseOutputToPrinterForID)m_OutputToPrinter).getError(aiStationIndex);
			fireErrorEvent(aiStationIndex, ex);
		}
	}

	/**
	 * 指定した転送IDの印刷完了を待ち、完了した場合は処理中データから削除する。
	 * @param aiStationIndex 対象のEndWaitするステーション
	 * @param iOutputID 対象のOUTPUTID
	 * @param iTransmitID 転送ID
	 * @param lTimeout 待受時間
	 * @return 成功した場合trueを返す。
	 */
	protected boolean waitTransaction( int[] aiStationIndex, int iOutputID, int iTransmitID, long lTimeout ) {
		//転送IDをもとに、印刷完了を待つ
		boolean bSuccess = ((BaseOutputToPrinterForID)m_OutputToPrinter).waitPrinted(aiStationIndex,
									iTransmitID, lTimeout);
		
		// A record is removed only if its transmit ID is still at the head. If notifyID already
		// removed it, this returns true without a second event.
		if (bSuccess) {
			//ここの処理は、DataQueueに対しても、queueに対しても排他を行う
			synchronized (m_vProcessingData) {
				synchronized (m_DataQueue) {
					//先頭の転送IDと一致する場合のみ削除し、OutputCompleteイベントを発行する
					if ((m_vProcessingData.size() > 0)
							&& (iTransmitID == ((ProcessingDataStruct)m_vProcessingData.firstElement()).getTransmitID())
					) {
						m_vProcessingData.remove(0);
						m_DataQueue.removeAt(iOutputID);
						m_DataQueue.decrementProcessingCount();
						//CompleteEventを送信
						fireOutputCompleteEvent(iOutputID);
					}
				}
			}
		}
		return bSuccess;
	}

	/**
	 * イベント処理
	 */
	protected void fireOutputCompleteEvent(int iOutputID){
		//CompleteEventを送信
		OutputCompleteEvent event = new OutputCompleteEvent(m_EventSource, iOutputID);
		m_Service.fireJposEvent(event);
	}

	/**
	 * イベント処理
	 */
	protected void fireErrorEvent(int[] aiStationIndex, JposException ex){
		//ErrorEventの発行
		int iStation = 0;
		// Same station mapping as AsyncThread: 0→2, 1→4, 2→1, other values 0, and two stations →
		// 32771.
		switch (aiStationIndex[0]) {
			case 0:
				iStation = 2;
				break;
			case 1:
				iStation = 4;
				break;
			case 2:
				iStation = 1;
				break;
			default:
				break;
		}
		if ( aiStationIndex.length == 2) iStation = 32771;
		
		//エラー側の処理、ErrorEvent発行
		int iErrorLevel = 1;
		switch (ex.getErrorCodeExtended()) {
			case 5001:
			case 5008:
				iErrorLevel = 3;
				break;
			default:
				iErrorLevel = 2;
				break;
		}

		m_Service.setErrorEventInformation(iStation, iErrorLevel, ex.getMessage());
		ErrorEvent event = new ErrorEvent(
									m_EventSource,
									ex.getErrorCode(),
									ex.getErrorCodeExtended(),
									JposConst.JPOS_EL_OUTPUT,	//ErrorLocus
									JposConst.JPOS_ER_RETRY);//ErrorResponse
		m_Service.fireJposEvent(event);
		m_Service.waitErrorEventResponse();
	}

	/**
	 * 指定した転送IDを通知する。
	 */
	@Override
	public void notifyID(int iID) {
		//ここの処理は、DataQueueに対しても、queueに対しても排他を行う
		synchronized (m_vProcessingData) {
			// The queue is checked before locking it because stopThread clears it.
			if (m_DataQueue==null) return;
			synchronized (m_DataQueue) {
				//存在しない場合はナニもしない
				if ( (m_vProcessingData.size() > 0) )
				{
					ProcessingDataStruct pds = (ProcessingDataStruct)m_vProcessingData.firstElement();
					int iOutputID = pds.getOutputID();
					int iTransmitID = pds.getTransmitID();

					// Completes every leading record whose transmit ID is less than or equal to
					// the notified one. Example: in-flight 5, 6 and 7 with a notification of 6
					// completes 5 and 6 and leaves 7.
					while (iID>=iTransmitID){
						//通知された転送ID以下のデータを先頭から捨てていく。
						m_vProcessingData.remove(0);
						m_DataQueue.removeAt(iOutputID);
						m_DataQueue.decrementProcessingCount();
						//CompleteEventを送信
						fireOutputCompleteEvent(iOutputID);

						if (m_vProcessingData.isEmpty()) break;
						pds = (ProcessingDataStruct)m_vProcessingData.firstElement();
						iOutputID = pds.getOutputID();
						iTransmitID = pds.getTransmitID();
					}
				}
			}
		}
	}

	/**
	 * 
	 * @param iStateType 待受を行いたいステータスのタイプを指定する
	 */
	@Override
	public void notifyStateResponse ( int iStateType ) {
		//処理なし
	}
	
	/**
	 * 転送ID処理中のデータを保持する
	 * 
	 */
	class ProcessingDataStruct {
		
		/**
		 * One record per job sent asynchronously and not yet confirmed; it holds what later
		 * completion and error handling need.
		 */
		private int m_iOutputID = 0;
		private int m_iTransmitID = 0;
		private int[] m_aiStationIndex = null;
		private long m_lTimeoutTime = 0;

		/**
		 * 呼び出し元にOutputIDを返します
		 * @return 呼び出し元にOutputIDを返します
		 */
		protected int getOutputID(){
			return m_iOutputID;
		}
		/**
		 * 呼び出し元にTransmitIDを返します
		 * @return 呼び出し元にTransmitIDを返します
		 */
		protected int getTransmitID(){
			return m_iTransmitID;
		}
		/**
		 * 呼び出し元にStationIndexを返します
		 * @return 呼び出し元にStationIndexを返します
		 */
		protected int[] getStationIndex(){
			return m_aiStationIndex;
		}
		/**
		 * 呼び出し元に最大処理時間を返します
		 * @return 呼び出し元に最大処理時間を返します
		 */
		protected long getTimeoutTime(){
			return m_lTimeoutTime;
		}

		/**
		 * OutputIDを保持します
		 * @param iOutputID 
		 */
		protected void setOutputID(int iOutputID){
			m_iOutputID = iOutputID;
		}
		/**
		 * 処理中のTransmitIDを保持します。
		 * @param iTransmitID 
		 */
		protected void setTransmitID(int iTransmitID){
			m_iTransmitID = iTransmitID;
		}
		/**
		 * 印字を開始しているステーションを保持します。
		 * @param aiStationIndex  
		 */
		protected void setStationIndex(int[] aiStationIndex){
			m_aiStationIndex = aiStationIndex;
		}
		/**
		 * 最大処理時間を保持します。
		 * @param lTimeoutTime  
		 */
		protected void setTimeoutTime(long lTimeoutTime){
			m_lTimeoutTime = lTimeoutTime;
		}
	}
}
