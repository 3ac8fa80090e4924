/*
 * Extends the H6000II MICR service with two extra flows. A state event of type 2 with state 5
 * turns on a pull-out check. While the check is on, a status response starting with a specific
 * two-byte pair clears the state and cancels the read, and analyzeMICRDataResponse reports a
 * no-check error instead of data. A real-time command helper sends bytes and polls every 5 ms
 * until notifyPrinterResponse delivers the type-65536 reply or a configurable timeout expires.
 * Enabling the device registers this object as a state listener with a computed notification mask,
 * and the statistics methods refuse to run while asynchronous EJ output is in progress.
 */
package jp.co.calvanor.upos.micr;

import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState_191;
import jp.co.calvanor.upos.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.services.EventCallbacks;

/**
	<p>TM-H6000III MICRデバイス制御クラス</p>
	@see H6000Service
	*/
public class H6000IIIService extends H6000IIService {

	/**
	 * Set by updateState when pull-out checking starts; cleared at the start and end of each read.
	 */
	protected boolean m_bCheckPullout;
	protected boolean m_bAllSensorOut;
	
	/**
	 * The reply byte and its waiting flag are shared between getRealtimeResponse and
	 * notifyPrinterResponse.
	 */
	protected byte		m_byRealtimeResponse			= 0;
	protected boolean	m_bRealtimeResponseWait			= false;
	/**
	 * Real-time wait limit in milliseconds; it stays 30000 unless open reads a
	 * PrinterTransmitTimeout value.
	 */
	protected long		m_lXmlTransmitTimeout			= 30000;

	/**
	 * Keeps doDeviceEnabled from calling initializeStatistics more than once per instance.
	 */
	protected boolean check_initialized;
	
	// Constructors
	public H6000IIIService() {
		super();
		m_bCheckPullout = false;
		m_bAllSensorOut = false;

		// Description（Service）
		m_strDeviceServiceDescription
			= "TM-H6000III MICR Service Driver,Copyright(c) "
				+ "Example Devices Corporation 2005";

		// PhysicalDeviceDescription（起動時）
		m_strPhysicalDeviceDescription
			= "EPSON TM-H6000III MICR";

		// PhysicalDeviceName（起動時）
		m_strPhysicalDeviceName
			= "TM-H6000III";

		// 開発開始年（StatisticsVersion用）
		m_iDevelopmentStart							= 2005;
	}

	/**
	  <p>デバイス固有の初期化処理を行う。
	  */
	public synchronized void open( String logicalName, EventCallbacks cb )
												throws JposException {
		super.open( logicalName, cb );
		try {
			// If the lookup throws, the assignment never happens and the 30000 ms default stays.
			m_lXmlTransmitTimeout = m_objEntry.getIntValue( "PrinterTransmitTimeout" );

		} catch ( Exception ex ) {
		}
	}

	/**
	  <p>デバイス固有のMICR読み取り処理を開始する。
	 */
	protected void startMICRProcess() throws JposException {
		// Flags left from a previous read are cleared before the new read starts.
		m_bCheckPullout = false;
		m_bAllSensorOut = false;

		super.startMICRProcess();
	}
	
	/**
	  <p>MICR読み取り処理を終了する
	 */
	protected void endMICRProcess() {
		// After an all-sensor-out error the read is cancelled rather than ended; both flags are
		// reset in either case.
		if ( m_bAllSensorOut ) {
			cancelMICRProcess();
		} else {
			super.endMICRProcess();
		}
		m_bCheckPullout = false;
		m_bAllSensorOut = false;
	}
	
	/**
	  <p>Printerからのレスポンスを受け取る。</p>
	  <p>引き抜きチェック中のステータス、およびリアルタイム応答待ち中の応答はここで処理する。</p>
	  @param printerResponseEvent  レスポンス通知データを保持。
	  */
	public void notifyPrinterResponse(
		PrinterResponseEvent printerResponseEvent ) {
		byte[] abyResponse = printerResponseEvent.getResponseByteArray();
		switch( printerResponseEvent.getResponseType() ) {
		case 64:
			// Both conditions must hold; a matching response is then consumed here and not passed
			// to the superclass.
			if ( ( m_bCheckPullout ) && ( !m_bAllSensorOut ) ) {
				if (abyResponse[0] == 0x37 && abyResponse[1] == 0x4E) {
					// Slipがないエラー
					m_objMICRState.setClear( true );
					cancelMICRProcess();
					return;
				}
			}
			break;
		case 65536:
			// The reply is consumed only while getRealtimeResponse is waiting; a reply arriving
			// after the wait ends goes to the superclass.
			if ( m_bRealtimeResponseWait ) {
				m_byRealtimeResponse = printerResponseEvent.getResponseByte();
				m_bRealtimeResponseWait = false;
				return;
			}
			break;
		default:
		}
		super.notifyPrinterResponse( printerResponseEvent );
	}

	/**
	  <p>stateMICRの変化を通知する</p>
	  <p>引き抜きチェック対象の状態変化であればフラグを立てる。</p>
	  @param objEvent  状態変化イベント
	  */
	public void updateState( StateEvent objEvent )
										throws IllegalParameterException {
		int iEventType = objEvent.getEventType();
		int iState = objEvent.getState();
		switch( iEventType ) {
		case 2:
			// Event type 2 with state 5 is kept from the superclass; every other event is
			// forwarded.
			if ( iState == 5 ) {
				// 引き抜きチェックを有効にする
				m_bCheckPullout = true;
				return;
			}
			break;
		default:
			break;
		}

		super.updateState( objEvent );
	}

	/**
	 <p>MICRデータ受信待ち中のエラー処理を行う。
	 <p>Error系イベントとErrorMICR系イベントをキューイングする。
	 <p>エラー状況が解消されていない場合は、ErrorMICR系イベントのみをキューイングする。
	 */
	protected void checkWaitingError() throws JposException {
		// エラーが発生したかチェック
		try {
			checkPrinterCondition( 6 );
		} catch( JposException jex ) {
			int iErrorCode = jex.getErrorCode();
			int iErrorCodeExtended = jex.getErrorCodeExtended();

			// JPOS_E_ILLEGAL with extended code 1005 sets m_bAllSensorOut, so endMICRProcess will
			// cancel instead of ending.
			if ( ( iErrorCode == JposConst.JPOS_E_ILLEGAL ) &&
				 ( iErrorCodeExtended == 1005 ) ) {
				// Printer NoPaperReadyエラー
				m_bAllSensorOut = true;
			}

			m_bMICRDataReceived = true;
			queueErrorEvent( iErrorCode, iErrorCodeExtended );
		}
	}

	/**
	  <p>MICRRead結果を解析しイベントキューを行う。
	  @param abyResponse ：MICRデータバイト配列
	  @return ErrorMICR時のエラー情報 ErrorMICR時以外は0
	  */
	protected int analyzeMICRDataResponse( byte[] abyResponse) {
		String strMICRData = null;
		int iRetError = 0;
		int[] aiError = null;
		int iReadState = 0;
		int iOffset = 3;
		int iDataLength = 0;
		
		if ( !( checkMICRResponse( abyResponse ) ) ) {
			return ( iRetError );
		}
		// The final byte is excluded from the data range.
		int iLength = abyResponse.length - 1;

		// 正常読み取り以外の処理
		byte byState = abyResponse[ 2 ];
		// When bit 0x08 of byte 2 is set, the low six bits of byte 3 become the read state and the
		// data starts after the last 0x1F byte found; otherwise the data starts at index 3.
		if ( ( byState & 0x08 ) != 0 ) {
			// BitStatus有無
			iReadState = abyResponse[ 3 ] & 0x3F;

			// 区切り文字(0x1F)の次からをMICRデータとする
			int iCount;
			for ( iCount = 0; iCount < abyResponse.length; iCount++ ) {
				if (abyResponse[ iCount ] == 0x1F) {
					iOffset = iCount + 1;
				}
			}
		}

		// During pull-out checking, or after all sensors report out, the read is reported as
		// no-check and 201 is returned, unless isPrecedenceError finds a higher-priority status.
		if ( ( ( m_bCheckPullout ) || ( m_bAllSensorOut ) )
			 && ( !( isPrecedenceError() ) ) ) {
			// 排紙途中のため、イベントキューイング
			queueErrorEvent( JposConst.JPOS_E_EXTENDED,
							 MICRConst.JPOS_EMICR_NOCHECK );
			iRetError = 201;
			return ( iRetError );
		}

		// MICRデータがあるかどうか確認
		if ( iOffset < iLength ) {
			// Example: a 10-byte response with 0x1F at index 4 gives iOffset 5 and iLength 9, so
			// the data is the 4 bytes at indexes 5 to 8; when iOffset reaches iLength, there is no
			// data.
			iDataLength = iLength - iOffset;
			strMICRData = new String( abyResponse, iOffset,
									  iDataLength );
		} else {
			strMICRData = null;
		}

		if ( strMICRData != null ) {
			// 読み取りOK
			setMICRData( strMICRData, iReadState );
		} else {
			// 読み取りNG

			// ステータス値チェックあり
			if ( iReadState != 0x00 ) {
				aiError = new int[ 1 ];
				// An extended code of 203 is reported as 204, and a zero result is replaced by
				// JPOS_E_EXTENDED with 204, so a failed read always queues an error.
				int iError = analyzeMICRError( iReadState, aiError );
				if ( iError != 0 ) {
					// ステータスエラーあり
					if ( aiError[ 0 ] == 203 ) {
						// 203はNoData扱いにする
						aiError[ 0 ] = 204;
					}
				} else {
					// 関係無いエラーならNoData扱いにする
					iError = JposConst.JPOS_E_EXTENDED;
					aiError[ 0 ] = 204;
				}
				queueErrorEvent( iError, aiError[ 0 ] );
				iRetError = aiError[ 0 ];
			} else {
				// ステータス未着の場合はNoData
				queueErrorEvent( JposConst.JPOS_E_EXTENDED,
								 MICRConst.JPOS_EMICR_NODATA );
				iRetError = 204;
			}
		}

		// 0 after a successful read; otherwise the extended code that was queued.
		return ( iRetError );
	}

	/**
	 　リアルタイムコマンドを送信し、応答を取得する。
	 　<p>タイムアウトまでの間、5ms間隔で応答の受信を確認し、応答がある場合はステータスバイトを返す。
	 　@param abyData バイト配列... リアルタイムコマンド
	 　@param bFlow フロー制御を行うか否か(true：行う false：行わない)
	 　@param bNeedExclusive 排他制御の必要性
	 　@return ステータスバイト 応答無しの場合は0
	 */
	protected byte getRealtimeResponse(
		byte[]	abyData,
		boolean		bFlow,
		boolean		bNeedExclusive) {

		// The flag is raised before sending so that a fast reply is captured by
		// notifyPrinterResponse.
		m_bRealtimeResponseWait = true;
		m_byRealtimeResponse = 0;

		// 待ち開始時刻を記録
		long startTime = System.currentTimeMillis();

		// リアルタイムコマンド送信
		try {
			// Send failures are ignored, which leaves the loop to run until the timeout.
			outputData( abyData, bFlow, bNeedExclusive );
		} catch (Exception e) {
		}


		// Polls every 5 ms; with the 30000 ms default, a missing reply blocks the caller for about
		// 30 seconds and yields 0, which cannot be told apart from a reply byte of 0.
		do {
			try {
				Thread.sleep( 5 );
			} catch (Exception e) {
			}
		} while (m_bRealtimeResponseWait && startTime + m_lXmlTransmitTimeout >= System.currentTimeMillis());
   
		// Cleared so that a reply arriving after the timeout goes to the superclass.
		m_bRealtimeResponseWait = false;
		return m_byRealtimeResponse;
	}

	/* CollisionやNoDataよりも優先度の高いエラーかどうかを判定する。*/
	protected boolean isPrecedenceError(){
		boolean bPriority = false;

		// Reads byte 3 of the last MICR data response; a missing response, or one of 3 bytes or
		// fewer, gives false.
		if (m_abyResponseMICRData != null && m_abyResponseMICRData.length > 3) {
			int iState = m_abyResponseMICRData[3];
			switch(iState){
			case 0x47:
			case 0x49:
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
	  <p>Device状態が監視可能な状態の場合、PrinterデバイスのStateListenerとして
	  登録し、Printerの状態に応じたイベントを発行するよう設定する。
	  <p>EnabledをTRUEとし、初期時点でのデバイスステータスを通知する。
	  */
	protected void deviceStatusUpdate() {
		// StateListener に組み込む
		try {
			// 通知したい状態をビットORでつなげる
			int iNotifyEventType = 0;
			// Mask example: other-function bit 0x40 set and power notification equal to 1 gives
			// 0x41; with neither, the mask stays 0.
			if ( ( m_objPrinterInit.getOtherFunction() & 0x40 ) != 0 ) {
				// カット状態の通知機能を持っている場合のみ
				iNotifyEventType |= 0x40;
			}
			if  ( 1 == m_objProperties.getPowerNotify( ) ) {
				// パワー状態の通知機能を使用する場合のみ
				iNotifyEventType |= 0x01;
			}

			int iTimeout = 3;
			( (BaseConfirmState_191)m_objMICRState ).addStateListener(
				this, iNotifyEventType, iTimeout );
		} catch ( IllegalParameterException ex ) {
			// 不正な値が設定できないため、処理なし
		}
		// デバイスステータスの初期通知
		m_objProperties.setDeviceEnabled( true );
		m_objMICRState.notifyStatusUpdate( this );
		// Marks registration as done so that doDeviceEnabled(true) does not register again.
		m_bStatusUpdateDone = true;
	}

	/**
	  <p>DeviceEnabledプロパティを切り替える</p>
	  <p>trueの場合、PrinterデバイスのStateListenerとして登録し、デバイスステータスを更新する。</p>
	  <p>falseの場合、PrinterデバイスのStateListenerとしての登録を解除する。</p>
	  @param bDeviceEnabled  DeviceEnabledプロパティへの設定値。
	  */
	protected void doDeviceEnabled( boolean bDeviceEnabled ) {
		String ver_info = CommonProperties.getUposVersion();
		if ( bDeviceEnabled ) { // DeviceEnabledをtrueにする
			// Registration is skipped when deviceStatusUpdate has already run.
			if ( !( m_bStatusUpdateDone ) ) {
				// StateListener に組み込む
				try {
					// 通知したい状態をビットORでつなげる
					int iNotifyEventType = 0;
					if ( ( m_objPrinterInit.getOtherFunction() & 0x40 ) != 0 ) {
						// カット状態の通知機能を持っている場合のみ
						iNotifyEventType |= 0x40;
					}
					if  ( 1 == m_objProperties.getPowerNotify( ) ) {
						// パワー状態の通知機能を使用する場合のみ
						iNotifyEventType |= 0x01;
					}

					int iTimeout = 3;
					( (BaseConfirmState_191)m_objMICRState ).addStateListener(
						this, iNotifyEventType, iTimeout );
				} catch ( IllegalParameterException ex ) {
					// 不正な値が設定できないため、処理なし
				}
				// デバイスステータスの初期通知
				m_objProperties.setDeviceEnabled( true );
				m_objMICRState.notifyStatusUpdate( this );
			}

// -------------------------------------------------------------------- //
// UPOSバージョン情報が"false"の場合のみ
			if((ver_info.equals( "false" ))){
				// Only when the UPOS version setting is the string "false" and the device is not
				// yet initialized does enabling also apply device settings, rebuild commands and,
				// once per instance, initialize statistics.
				if(!m_bInitialized)
				{
					// DeviceEnabled拡張処理
					try {
						extendDeviceSetting();
					} catch ( JposException ex ) {
						// 例外を抑止して処理
					}
		
					// ドライバ初期化を行う。
					initializeCommand();
		
					// 統計情報初期化を行う。
					if ( !check_initialized ){
						check_initialized = !check_initialized;
						initializeStatistics( );
					}
				}
			}
// -------------------------------------------------------------------- //
		} else {
			// DeviceEnabled = falseにする
			m_bStatusUpdateDone = false;
			// Clearing the done flag lets the next enable register again.
			m_objProperties.setDeviceEnabled( false );

			try {
				// A listener that is not found is ignored.
				m_objMICRState.removeStateListener( this );
			} catch ( IllegalParameterException ex ) {
				// 見つからない場合は処理なし
			}

// -------------------------------------------------------------------- //
// UPOSバージョン情報が"false"の場合のみ
			if((ver_info.equals( "false" ))){
				// The response listener is removed only in the same "false" mode.
				m_objPrinterResponse.removePrinterResponseListener( this );
			}
// -------------------------------------------------------------------- //

			m_objProperties.setPowerState( JposConst.JPOS_PS_UNKNOWN );
		}
	}

	// --------------------------------------------------------------------

	/**
	 　統計情報を取得する
	 　@param astrStatisticsBuffer ：取得統計情報を保持する配列</p>
	 */
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
										   throws JposException {
		checkOpenClaimEnable( );

		// Refuses with JPOS_E_BUSY while asynchronous EJ output is running; otherwise the
		// superclass handles the request.
		if  (m_objMICRState.getEJAsyncOutputStatus()) {
			throw new JposException( JposConst.JPOS_E_BUSY, 0,
									 "Printer is being used by another process." );
		}

		super.retrieveStatistics(astrStatisticsBuffer);
	}

	// --------------------------------------------------------------------

	/**
	 　統計情報をリセットする
	 　@param strStatisticsBuffer :リセットしたい情報ID
	 */
	public synchronized void resetStatistics(String strStatisticsBuffer)
											throws JposException {
		checkOpenClaimEnable( );

		// Same busy check as retrieveStatistics.
		if  (m_objMICRState.getEJAsyncOutputStatus()) {
			throw new JposException( JposConst.JPOS_E_BUSY, 0,
									 "Printer is being used by another process." );
		}

		super.resetStatistics(strStatisticsBuffer);
	}

	// --------------------------------------------------------------------

	/**
	 　統計情報を更新する
	 　@param strStatisticsBuffer :更新したい情報IDと情報値
	 */
	public synchronized void updateStatistics(String strStatisticsBuffer)
											throws JposException {
		checkOpenClaimEnable( );

		// Same busy check as retrieveStatistics.
		if  (m_objMICRState.getEJAsyncOutputStatus()) {
			throw new JposException( JposConst.JPOS_E_BUSY, 0,
									 "Printer is being used by another process." );
		}

		super.updateStatistics(strStatisticsBuffer);
	}
}
