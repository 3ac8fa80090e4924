/*
 * Sends queued WriteData items to the port one at a time. Each threadProcess call takes the next
 * item, writes it in pieces, and reports the outcome as send event 1 (all written), 2 (timed out)
 * or 3 (power status 4). Between pieces it reads the power status and lets checkFlowControl pick
 * the flow type; it sleeps for the retry time whenever nothing was written. The current ID, the
 * current sender and the remove and writing flags are shared with callers of clearWriteData,
 * getWriting and stopThread. setDataQueue must be called before processing or stopping.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.pos.comm.CommControlException;

public class WriteProcessThread extends PortProcessThread {
	
	// キュー通信データ
	protected DataQueue m_objDataQueue		= null;
	// 現在処理ID
	protected int m_iCurrentID				= 0;
	// 現在送信オブジェクト
	protected Object m_objCurrentSender		= null;
	// 処理データ消去フラグ
	protected boolean m_bRemoveWriteData	= false;
	// 出力状態フラグ
	protected boolean m_bWriting			= false;
	// 現在制御フロー
	protected int m_iCurrentFlow			= 1;
	
	/**
	 * Set by stopThread. Together with an already fired timeout event, it ends the write loop for
	 * the current item.
	 */
	protected boolean m_bStopWriteTheread	= false;

	/** 再送間隔時間 */
	protected int m_iTransmitRetryTime = 100;
	
	/**
	 * 出力処理中かの判定フラグを返します。
	 */
	public boolean getWriting() {
		return this.m_bWriting;
	}

	/**
	 * 出力データキューを設定します。
	 * @param queue データキュー
	 */
	public void setDataQueue( DataQueue queue ) {
		this.m_objDataQueue = queue;
	}

	/**
	 * 現在の出力処理を消去するフラグを設定します。
	 * @param objSender 送信オブジェクト
	 */
	public void clearWriteData( Object objSender ) {
		if( objSender == null ) {
			return;
		}
		// The sender is compared by identity, and the flag affects only the item being written;
		// queued items from the same sender are left alone.
		if( objSender == this.m_objCurrentSender ){
			this.m_bRemoveWriteData = true;
		}
	}

	/**
	 * 現在の出力処理を消去するフラグを設定します。
	 * @param iID 処理ID
	 * @param objSender 送信オブジェクト
	 */
	public void clearWriteData( int iID, Object objSender ) {
		if( objSender == null ) {
			return;
		}
		// An ID of -1 clears this sender's current item whatever its ID.
		if( iID == -1 ) {
			this.clearWriteData( objSender );
			return;
		}
		
		if( iID == this.m_iCurrentID ){
			if( objSender == this.m_objCurrentSender ){
				this.m_bRemoveWriteData = true;
			}
		}
	}
	
	/**
	 * スレッドを停止させます。
	 */
	public void stopThread() {
		// Queues null, then polls every 50 ms. The wait ends only when the queue is empty and
		// writeEnd has cleared m_bWriting.
		Object objLockObject = new Object();
		this.m_bStopWriteTheread = true;
		this.m_objDataQueue.queueData( null );
		while( ( this.m_objDataQueue.isEmpty() == false ) || ( this.m_bWriting != false ) ) {
			try {
				synchronized( objLockObject ) {
					objLockObject.wait( 50 );
				}
			} catch( InterruptedException e ) {
			}
		}
		super.stopThread();
	}

	/**
	 * スレッドの初期化を実装します。
	 */
	protected void initializeThread() {
		this.m_iThreadInterval = this.m_objPortInitStruct.getWriteThreadInterval();
		this.m_iTransmitRetryTime = this.m_objPortInitStruct.getTransmitRetryTime();
	}

	protected void threadProcess() {

		// 保持データ
		WriteData objWriteData	= null;

		// 出力データ
		byte[]			abyWriteData	= null;
		int				iWriteLength	= 0;
		int				iWriteTimeout	= 0;
		// 制御フロー
		int				iFlow			= 0;
		// 出力結果データサイズ
		int				iWriteSuccessSize	= 0;
		// 出力済みデータサイズ
		int				iWriteAllSuccess	= 0;
		// タイムアウト時間
		long			lOutputTimeout		= 0;
		// タイムアウトイベント発火済フラグ
		boolean			bFiredTimeoutEvent	= false;
		// 電源状態
		int				iCurrentPowerStatus	= 0;

		objWriteData = this.m_objDataQueue.getNextData();
		if( objWriteData == null ){
			return;
		}
		
		// 出力ブロック状態開始
		this.m_bWriting = true;
		// 初期値設定
		this.m_bRemoveWriteData = false;

		// データ情報
		abyWriteData		= objWriteData.getData();
		iWriteLength		= objWriteData.getLength();
		iWriteTimeout		= objWriteData.getTimeout();
		iFlow				= objWriteData.getFlow();
		int iMaxOutputSize = objWriteData.getMaxOutputSize();
		// 送信要求側判別番号設定
		this.m_iCurrentID = objWriteData.getID();
		this.m_objCurrentSender	= objWriteData.getSenderObject();

		// 初期値
		lOutputTimeout = System.currentTimeMillis() + iWriteTimeout;

		// 通信ループ
		while( ( iWriteAllSuccess != iWriteLength ) &&
				( ( bFiredTimeoutEvent == false ) || ( this.m_bStopWriteTheread == false ) ) &&
				( this.m_bRemoveWriteData == false ) ) {
			// リンクステータスと電源状態判定
			if( iFlow == 100 ){
				// Flow type 100 skips the power check. Status -1 counts as online in isOnline and
				// is left alone by checkFlowControl.
				iCurrentPowerStatus = -1;
			}else{
				try {
					// ステータス取得
					iCurrentPowerStatus = this.m_objBasePortIO.checkPowerStatus();
				} catch( CommControlException e ) {	
				}
				// Power status 4 fires event 3 with the byte count sent so far, and the loop ends.
				if( iCurrentPowerStatus == 4 ){
					this.fireSendEvent( objWriteData, 3, iWriteAllSuccess, iFlow );
					break;
				}
			}
			
			// ポート状態に応じて制御フローを決定
			iFlow = checkFlowControl( iFlow , iCurrentPowerStatus );
			
			// 書き込み
			iWriteSuccessSize = 0;
			// Flow types 100 and 0 write whatever the power status; other types write only when
			// isOnline allows it.
			if( ( isOnline( iFlow, iCurrentPowerStatus ) != false ) ||
					( iFlow == 100 ) ||
					( iFlow == 0 ) ) {
				try {
					// Writes the unsent rest starting at iWriteAllSuccess and passes the item's
					// maximum output size. A failed write counts as 0 bytes.
					iWriteSuccessSize = this.m_objBasePortIO.portWrite(
							abyWriteData, iWriteAllSuccess, iWriteLength - iWriteAllSuccess, iMaxOutputSize, -1 );
				} catch ( CommControlException e ) {
				}
			}
			if ( iWriteSuccessSize > 0 ) {
				// タイムアウト値を更新
				lOutputTimeout = System.currentTimeMillis() + iWriteTimeout;
				iWriteAllSuccess += iWriteSuccessSize;
				continue;
			}else{
				// 無通信エラー時は一旦正常
				if ( iFlow == 100 ) {
					// After a 0-byte write under type 100, the item continues as flow type 0.
					iFlow = 0;
				}
			}
			// Only the first timeout of an item fires an event; later rounds keep retrying.
			if ( bFiredTimeoutEvent == false ) {
				if ( lOutputTimeout < System.currentTimeMillis() ) {
					this.fireSendEvent( objWriteData, 2, iWriteAllSuccess, iFlow );
					bFiredTimeoutEvent = true;
				}
			}
			try {
				// 再送時間
				sleep( this.m_iTransmitRetryTime );
			} catch ( InterruptedException e ) {
			}
		}

		// 通信ループ抜け時処理
		this.writeEnd( objWriteData, iWriteAllSuccess, iFlow );
	}

	/**
	 * ポート状態によって制御フローを変更します。
	 * @param iFlow 設定制御フロー
	 * @param iCurrentPowerStatus 現在の電源状態
	 * @return 設定後の制御フロー
	 */
	protected int checkFlowControl( int iFlow, int iCurrentPowerStatus ){
		// Type 100 is applied and returned at once; if the port refuses it, the item goes on as
		// type 0. When the power status is neither 0 nor -1, the flow becomes 0 in two cases: it
		// already was 0 and the support type is not 1, or checkNoFlowQueue reports true.
		int iOldFlow = 0;
		int iNewFlow = 0;
		int iSupportFlowType = 0;
		try {
			iSupportFlowType = this.m_objBasePortIO.getFlowControl();
		} catch( CommControlException e ) {
		}

		if( iFlow == 100 ){
			try {
				this.m_objBasePortIO.setFlowType( iFlow );
				this.m_iCurrentFlow = iFlow;
				return iFlow;
			} catch( CommControlException e ) {
				iOldFlow = 0;
			}
		}else{
			iOldFlow = iFlow;
		}
		iNewFlow = iOldFlow;

		// ポート状態への前処理
		if ( ( iCurrentPowerStatus != 0 )
			&& ( iCurrentPowerStatus != -1 ) ) {
			
			if ( ( iOldFlow == 0 )
					&& ( iSupportFlowType != 1 ) ) {
				iNewFlow = 0;
			}else{
				if ( this.m_objDataQueue.checkNoFlowQueue() != false ) {
					iNewFlow = 0;
				}
			}
		}
		// フロー変更
		// このメソッド内であることがデータ整合保障
		if ( this.m_iCurrentFlow != iNewFlow ) {
			try {
				this.m_objBasePortIO.setFlowType( iNewFlow );
				this.m_iCurrentFlow = iNewFlow;
			} catch ( CommControlException e ) {
			}
		}
		return iNewFlow;
	}

	/**
	 * 書き込みループ終了後の処理を行ないます。
	 */
	protected void writeEnd(
			WriteData objWriteData, int iWriteAllSuccess, int iSendFlow ) {

		// 送信完了判定
		if ( iWriteAllSuccess == objWriteData.getLength() ) {
			// Event 1 fires only for a fully written item. The state below is reset in every case,
			// which lets stopThread finish its wait.
			this.fireSendEvent( objWriteData, 1, iWriteAllSuccess, iSendFlow );
		}
		// 送信完了イベント発行終了
		this.m_iCurrentID			= 0;
		this.m_objCurrentSender		= null;
		this.m_bWriting				= false;
	}

	/**
	 * 送信結果イベントを送出します。
	 * @param iEventType イベント種類
	 */
	protected void fireSendEvent( WriteData objWriteData, int iEventType,
			int iWriteAllSuccess, int iSendFlow ) {

		// 処理ID
		int iWriteID				= 0;
		// 所有者
		Object objSenderObject		= null;

		// 固有情報
		iWriteID			= objWriteData.getID();
		objSenderObject	= objWriteData.getSenderObject();

		// 情報設定
		CommSendEvent objCommSendEvent = new CommSendEvent(
				iEventType,
				iSendFlow,
				iWriteID,
				iWriteAllSuccess,
				objSenderObject,
				this.m_objBasePortControl );

		// イベントの送出
		this.fireEventsForCallback( 2, objCommSendEvent );
	}

	/**
	 * Status 0 and -1 are online and 4 is offline. Otherwise, type 2 tests the bit with value 2
	 * and type 1 tests bit 1: type 1 with status 3 is offline, and type 2 with status 1 is online.
	 * Any other flow type is offline.
	 */
	protected boolean isOnline( int iFlow, int iPowerStatus ) {
		boolean isOnline = false;
		if ( ( iPowerStatus == 0 ) ||
				( iPowerStatus == -1 ) ) {
			isOnline = true;
		}else if ( iPowerStatus == 4 ) {
			isOnline = false;
		}else if ( iFlow == 2 ) {
			if ( ( iPowerStatus & 2 ) == 0 ) {
				isOnline = true;
			} else {
				isOnline = false;
			}
		}else if ( iFlow == 1 ) {
			if ( ( iPowerStatus & 1 ) == 0 ) {
				isOnline = true;
			}else{
				isOnline = false;
			}
		}else{
			isOnline = false;
		}
		return isOnline;
	}
}
