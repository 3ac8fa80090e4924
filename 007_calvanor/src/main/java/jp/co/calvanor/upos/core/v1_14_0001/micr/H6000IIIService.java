/*
 * Extends the H6000II MICR service for the TM-H6000III by tracking whether the check was pulled
 * out, using state events, initialization status and data-wait errors. That tracking decides
 * whether a read is ended or cancelled, and whether arriving MICR data is reported as a no-check
 * error. On open it reads a transmit timeout from the device entry, and getRealtimeResponse uses
 * it as the deadline while polling for the single-byte reply that notifyPrinterResponse stores for
 * response type 65536. Statistics calls are refused with JPOS_E_BUSY while EJ asynchronous output
 * is active.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.services.EventCallbacks;

/**
 * TM-H6000III対応のMICRデバイスサービスクラスです。
 */
public class H6000IIIService
	extends H6000IIService
{
	/** チェック引き抜きチェック処理の状態です。*/
	protected boolean m_bCheckPullout = false;
	/** すべてチェック引き抜きのフラグです。*/
	protected boolean m_bAllSensorOut = false;

	/** リアルタイムステータスコマンドの結果です。*/
	protected byte m_byRealtimeResponse = 0;
	/** リアルタイムステータスレスポンス待ちフラグです。*/
	protected boolean m_bRealtimeResponseWait = false;

	/** 送信タイムアウト値*/
	protected long m_lXmlTransmitTimeout = 30000;

	//初期化状態フラグ
	protected boolean check_initialized = false;

	//----------
	//コンストラクタ
	//----------
	/** コンストラクタです。*/
	public H6000IIIService()
	{
		super();
		m_strDeviceServiceDescription = "TM-H6000III MICR Service Driver,Copyright(c) Seiko Epson Corporation 2005";
		m_strPhysicalDeviceDescription = "EPSON TM-H6000III MICR";
		m_strPhysicalDeviceName = "TM-H6000III";
		//開発開始年
		m_iDevelopmentStart = 2005;
	}

	//----------
	//デバイスサービス制御メソッド
	//----------

	/**
	 * MICR デバイスサービスとのセッションを確立します。
	 * @param logicalName デバイス名
	 * @param objCallbacks サービスからジョブエントリインタフェースへの返信インタフェース
	 * @exception JposException セッションを確立できなかった場合
	 */
	@Override
	public synchronized void open(String logicalName,EventCallbacks objCallbacks)
		throws JposException
	{

		super.open(logicalName, objCallbacks);

		try{
			// Any failure to read the entry, such as a missing key, keeps the default of 30000 ms.
			m_lXmlTransmitTimeout = m_objEntry.getIntValue("PrinterTransmitTimeout");
		}catch(Exception e)
		{}

	}

	//----------
	//MICRデバイスサービス実装メソッド
	//----------
	/**
	 * MICR読み取り処理を開始します。
	 * @exception JposException MICR読み取り開始に失敗した場合
	 */
	@Override
	protected void startMICRProcess()
		throws JposException
	{
		//チェック引き抜きフラグの解除
		m_bCheckPullout = false;
		//すべてチェック引き抜きフラグの解除
		m_bAllSensorOut = false;

		// Both flags are cleared before the read starts, so state left from an earlier read cannot
		// affect this one.
		super.startMICRProcess();
	}

	/**
	 * MICR読み取り処理を終了します。
	 * すべてチェック引き抜きの場合は、MICR読み取りをキャンセルします。
	 */
	@Override
	protected void endMICRProcess()
	{
	    //すべてチェック引き抜きフラグの確認
		if(m_bAllSensorOut == true)
		{
		    //MICR読み取りをキャンセルする
			cancelMICRProcess();
		}
		else
		{
		    super.endMICRProcess();
		}
		//フラグの解除
		m_bCheckPullout = false;
		// The flags are cleared after either branch, so the next read starts from a clear state.
		m_bAllSensorOut = false;
	}


	/**
	 * MICR読み取り処理をキャンセルします。
	 */
	@Override
	protected void cancelMICRProcess()
	{
		// Without a pull-out the parent cancel is used. With a pull-out no cancel command is sent;
		// only the port is released, with failures ignored, and the state becomes unknown.
		if(m_bCheckPullout == false)
		{
		    super.cancelMICRProcess();
			return;
		}

		//チェック引き抜き状態の場合
		//占有状態の解除
		try
		{
		    exclusivePort(false);
		}
		catch(JposException jex)
		{
			//続き無し
		}
		//状態の変更
	    changeUnknownMode();
	}
	//----------
	//---APIP実装メソッド
	//----------
	/**
	 * プリンターからの応答処理時に呼び出されます。
	 * @param printerResponseEvent プリンターの応答イベント
	 */
	@Override
	public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent)
	{
		printerResponseEvent.getResponseByteArray();

	    //タイプの確認
		int iResponseType = printerResponseEvent.getResponseType();
		switch(iResponseType)
		{
		case 65536:
		    // A type 65536 reply is used up here only while getRealtimeResponse is waiting;
		    // clearing the flag ends its polling loop. Otherwise the event goes on to the parent.
		    if(m_bRealtimeResponseWait == true)
			{
			    m_byRealtimeResponse = printerResponseEvent.getResponseByte();
				m_bRealtimeResponseWait = false;
				return;
			}
			break;
		}

		//親クラスメソッドの呼び出し
		super.notifyPrinterResponse(printerResponseEvent);
	}

	//----------
	//状態変化通知メソッド
	//----------

	@Override
	public void updateState(StateEvent objEvent)
			throws IllegalParameterException
	{
		int iEventType = objEvent.getEventType();
		int iState = objEvent.getState();

		//状態の確認
		switch (iEventType)
		{
			// Event type 2 with state 5 only marks a pull-out and is not passed to the parent;
			// other states of type 2 still reach the parent.
			case 2:
				if(iState == 5)
				{
				    m_bCheckPullout = true;
					return;
				}
			break;
		}

		//親クラスの状態通知を処理する。
		super.updateState(objEvent);
	}

	//----------
	//内部メソッド
	//----------
	/**
	 * MICRデータ待ち中のエラーを判断します。
	 */
	@Override
	protected void checkWaitingError()
		throws JposException
	{
	    try
		{
		    // This matches the parent's handling. JPOS_E_ILLEGAL with 1005 also sets the
		    // all-sensor-out flag, and the error is queued instead of thrown.
		    checkPrinterCondition(6);
		}
		catch(JposException jex)
		{
		    //エラーの確認
		    int iErrorCode = jex.getErrorCode();
			int iErrorCodeExtended = jex.getErrorCodeExtended();
			//チェック引き抜きの判断
			if(iErrorCode==JposConst.JPOS_E_ILLEGAL && iErrorCodeExtended==1005)
			{
			    //すべてチェック引き抜き
				m_bAllSensorOut = true;
			}
			//MICRデータ待ち解除
		    m_bMICRDataReceived = true;
			//例外の処理
			queueErrorEvent(iErrorCode, iErrorCodeExtended);
		}
	}

	/**
	 * プリンタからのMICRデータ応答を解析します。
	 * @param abyResponse プリンタからの応答メッセージ
	 * @return 結果のエラー値 0:エラー無し それ以外:拡張エラーコード
	 */
	@Override
	protected int analyzeMICRDataResponse(byte[] abyResponse)
	{
		//正当性のチェック
	    int iRetError = 0;
		// A response that fails the check returns 0 and queues no event.
		if(checkMICRResponse(abyResponse) == false)
		{
		    //データ長が合わない場合
		    return iRetError;
		}
		//応答メッセージの取得
		int iLength = abyResponse.length-1;
		//MICRの状態の確認
		byte byState = abyResponse[2];
		//Readステータスがある場合は区切り文字までを読み飛ばす
		int iReadState = 0;
		int iOffset = 3;
		// When bit 0x08 of byte 2 is set, the low six bits of byte 3 are the read status, and data
		// starts after the last 0x1f in the response. The final byte is never part of the data.
		// For example, with length 10 and 0x1f at index 5, the offset is 6, iLength is 9, and the
		// data is bytes 6 to 8.
		if((byState&0x08) != 0x00)
		{
		    //MICRステータスの取得
		    iReadState = abyResponse[3]&0x3f;

			int iCount = 0;
			for(iCount=0; iCount<abyResponse.length; iCount++)
			{
			    if(abyResponse[iCount]==0x1f)
				{
				    iOffset = iCount+1;
				}
			}
		}

		//check failure判断
		if((m_bCheckPullout == true)||(m_bAllSensorOut==true) )
		{
			// A pull-out wins unless the stored MICR data shows a precedence code. In that case
			// NOCHECK is queued and 201 is returned without parsing the data.
			if(isPrecedenceError() != true)
			{
				queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NOCHECK);
				return 201;
			}
		}

		String strMICRData = null;
		//問題が無い場合
		if(iOffset < iLength)
		{
		    //チェックデータ文字列の取得
			int iDataLength = iLength-iOffset;
			// The bytes are decoded with the platform default charset.
			strMICRData = new String(abyResponse,iOffset,iDataLength);
		}

		//チェックデータを持っているか判断
		if(strMICRData != null)
		{
		    setMICRData(strMICRData, iReadState);
		}
		else
		{
			//データが無い場合
		    if(iReadState != 0x00)
			{
			    int[] aiError = {0};
				// With no data but a read status, analyzeMICRError chooses the error. An extended
				// code of 203 is reported as 204, and a zero result falls back to NODATA with 204.
				int iError = analyzeMICRError(iReadState, aiError);
				if(iError != 0)
				{
					//不明エラーは読み取り失敗として扱う
					if(aiError[0]==203)
					{
						aiError[0] = 204;
					}

				    queueErrorEvent(iError, aiError[0]);
					iRetError = aiError[0];
				}
				else
				{
				    queueErrorEvent(JposConst.JPOS_E_EXTENDED,MICRConst.JPOS_EMICR_NODATA);
					iRetError = 204;
				}
		    }
			else
			{
			    queueErrorEvent(JposConst.JPOS_E_EXTENDED,MICRConst.JPOS_EMICR_NODATA);
				iRetError = 204;
			}
		}

		//エラー番号を返す
		return iRetError;
	}

	/**
	 * リアルタイムコマンド実行時のレスポンスを取得します。
	 *
	 * @param abyData 送信コマンドデータ
	 * @param bFlow 復帰可能フラグ
	 * @param bNeedExclusive 占有フラグ
	 * @return プリンタからのレスポンスデータ
	 */
	protected byte getRealtimeResponse(byte[] abyData, boolean bFlow, boolean bNeedExclusive)
	{
	    //リアルタイムステータスフラグON
		m_bRealtimeResponseWait = true;
		// The flag is set and the old reply cleared before sending. A failed send is ignored, so
		// the loop then just runs to the deadline.
		m_byRealtimeResponse = 0;
		//開始時間を記録
		long startTime = System.currentTimeMillis();
		try
		{
			outputData(abyData, bFlow, bNeedExclusive);
		}
		catch(Exception e)
		{
		    //続き無し
		}

		// The loop polls every 5 ms until notifyPrinterResponse clears the flag or
		// m_lXmlTransmitTimeout ms pass. On timeout it returns 0, the same value as a zero reply.
		do
		{
		    try
			{
			    Thread.sleep(5);
			}
			catch(Exception e)
			{
			    //続き無し
			}
	    }
		while((m_bRealtimeResponseWait == true)&&(startTime+m_lXmlTransmitTimeout > System.currentTimeMillis()));

		m_bRealtimeResponseWait = false;

		return m_byRealtimeResponse;
	}

	//MICRデータの状態が優先するエラーかどうかを判断します
	protected boolean isPrecedenceError()
	{
	   	 boolean bPriority = false;

		 if((m_abyResponseMICRData != null)&&(m_abyResponseMICRData.length > 3))
		 {
			 // Byte 3 of the last MICR data response is checked; only 0x49, 0x47 and 0x4A count. A
			 // null or shorter response gives false.
			 int iState = m_abyResponseMICRData[3];
			  switch(iState)
			  {
			  case 0x49:
			  case 0x47:
			  case 0x4A:
				  bPriority = true;
			  	break;
			  default:
				  bPriority = false;
			     break;
			  }
		 }
		return bPriority;
	}

	
	/**
	 * 状態監視のAutoEnableを設定します。
	 */
	@Override
	protected void deviceStatusUpdate()
	{
		try{
			
			// The notify mask is 64 when bit 0x40 of the other-function setting is on, ORed with 1
			// when power notify is 1; both give 65. Registration errors are ignored, and
			// notifyStatusUpdate still runs.
			int iNotifyEventType = 0;
			//機能設定に応じて通知するイベント種別を決定する
			if((m_objPrinterInit.getOtherFunction() & 0x40) != 0)
			{
				iNotifyEventType = 64;
			}
		    if(1 == m_objProperties.getPowerNotify()){
		    	iNotifyEventType |= 1;
		    }
		    //プリンタ状態監視の登録
		    m_objMICRState.addStateListener(
					this,
					iNotifyEventType,
					3);
		}catch(IllegalParameterException iex){}
		
		m_objMICRState.notifyStatusUpdate(this);
	}

	//----------
	//デバイスインタフェース
	//----------
	
	/**
	 * プリンタ内に格納されている統計情報を取得します。
	 * @param astrStatisticsBuffer 統計情報を返す変数
	 * @exception JposException 統計情報を取得できなかった場合
	 */
	@Override
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
			throws JposException
	{
        //オープンと要求の確認
		checkOpenClaimEnable();

		//EJが使用されている場合
		if(m_objMICRState.getEJAsyncOutputStatus() == true)
		{
			// After the open, claim and enable check, the call is refused while EJ output is busy;
			// the same rule guards resetStatistics and updateStatistics.
			throw new JposException(JposConst.JPOS_E_BUSY,
									0,
									"Printer is being used by another process.");
		}
		//親クラスの処理をコール
		super.retrieveStatistics(astrStatisticsBuffer);
	}

	/**
	 * プリンタ内に格納されている統計情報をリセットします。
	 * @param strStatisticsBuffer リセットカウンタ
	 * @exception JposException 統計情報をリセットできなかった場合
	 */
	@Override
	public synchronized void resetStatistics(String strStatisticsBuffer)
			throws JposException
	{
        //オープンと要求の確認
		checkOpenClaimEnable();

		//EJが使用されている場合
		if(m_objMICRState.getEJAsyncOutputStatus() == true)
		{
			throw new JposException(JposConst.JPOS_E_BUSY,
									0,
									"Printer is being used by another process.");
		}
		//親クラスの処理をコール
		super.resetStatistics(strStatisticsBuffer);
	}

	/**
	 * プリンタ内のカウンタを一括更新します。
	 * @param strStatisticsBuffer 更新データ
	 * @exception JposException カウンタを一括更新できなかった場合
	 */
	@Override
	public synchronized void updateStatistics(String strStatisticsBuffer)
			throws JposException
	{
        //オープンと要求の確認
		checkOpenClaimEnable();

		//EJが使用されている場合
		if(m_objMICRState.getEJAsyncOutputStatus() == true)
		{
			throw new JposException(JposConst.JPOS_E_BUSY,
									0,
									"Printer is being used by another process.");
		}
		//親クラスの処理をコール
		super.updateStatistics(strStatisticsBuffer);
	}

	/**
	 * プリンター初期化による状態変化時に呼び出されます。<br>
	 * @param event プリンター初期化イベント
	 */
    @Override
	public void notifyInitStatus(PrinterInitializeEvent event)
	{
		// superメソッド呼び出し
		super.notifyInitStatus(event);

		// チェックが抜き取られている?
		if(event.isChangeStatus(262144)){
			// The pull-out flag is set only when status 262144 changed and is now on; a change to
			// off does not clear it.
			if(event.checkStatus(262144)){
				m_bCheckPullout = true;
			}
		}
	}

}
