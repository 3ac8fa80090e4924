/*
 * Drives MICR check reading for devices run through a multi-step command exchange: insertion
 * waiting, a feasibility handshake, the read itself, and ending or cancelling it. Each step sends
 * a prebuilt byte command and records the new state through setMICRSelect. startMICRProcess arms a
 * response wait, sends the initialization command, and blocks in waitMICRResponse until
 * notifyPrinterResponse passes a matching response to analyzeMICRStateResponse, which wakes the
 * waiter. The caller thread and the response thread share the lock object, response buffer,
 * awaited ID and wait flag, and touch them only under that lock. extendOpen must run before any
 * wait, and initializeCommand before any command is sent.
 */
package jp.co.calvanor.upos.micr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;

/**
	<p>逐次送り排除機対応機種用基底クラス
	*/
public abstract class AbstractSequentialDevice extends CommonMICRService {
	// Insertion待ちコマンド
	protected byte[] m_abyChangeWaitInsertion		= null;

	// WaitInsert or MICR Unknownコマンド
	protected byte[] m_abyEndWaitInsertion			= null;
	/**
	 * Command bytes filled in by initializeCommand; they stay null until it runs.
	 */
	protected byte[] m_abyCancelWaitInsert			= null;
	protected byte[] m_abyEject						= null;
	protected byte[] m_abyMICRReadInitialize		= null;
	protected byte[] m_abyMICRRead					= null;
	protected byte[] m_abyEndMICRRead				= null;
	protected byte[] m_abyCancelMICR				= null;

	/**
	 * Monitor guarding the three fields below; it is created in extendOpen and set to null in
	 * extendClose, so response waiting works only while the device is open.
	 */
	protected Object m_objWaitMICRState				= null;
	/**
	 * Response stored by analyzeMICRStateResponse; null means no response has matched yet.
	 */
	protected byte[] m_abyMICRStateResponse			= null;
	/**
	 * Value that index 1 of a response must equal for the response to be accepted.
	 */
	protected byte	 m_byStateID					= 0;
	/**
	 * True only from initializeResponseWaitMode until the first matching response; responses
	 * arriving outside that window are ignored.
	 */
	protected boolean m_bMICRStateWaitMode			= false;

	/**
	  <p>デバイス固有の初期化処理を行う。
	  */
	protected void extendOpen( BaseXMLDeviceInfo objDeviceInfo )
													throws JposException {
		m_objWaitMICRState = new Object();
	}

	/**
	  <p>デバイス固有のクローズ処理を行う。
	  */
	protected void extendClose() {
		m_objWaitMICRState = null;
	}

	/**
	  <p>デバイス用コマンド群を初期化する。
	  */
	protected void initializeCommand() {
		super.initializeCommand();
		m_abyChangeWaitInsertion = new byte[] { 0x1D, 0x54, 0x01,
												0x1D, 0x28, 0x47, 0x02, 0x00, 0x50, 0x04,
												0x1D, 0x28, 0x47, 0x02, 0x00, 0x51, 0x30 };
		m_abyCancelWaitInsert	= new byte[] { 0x1D, 0x28, 0x47, 0x02, 0x00, 0x55, 0x30 };
		m_abyMICRReadInitialize = new byte[] { 0x1D, 0x54, 0x01, 0x1C, 0x28, 0x66, 0x08, 0x00,
												0x00, ( byte ) 0xFF, 0x01, 0x01, 0x02, 0x01, 0x03, 0x01,
												0x1D, 0x28, 0x47, 0x02, 0x00, 0x52, 0x30,
												0x1D, 0x28, 0x47, 0x02, 0x00, 0x50, 0x20,
												0x1D, 0x28, 0x47, 0x02, 0x00, 0x20, 0x30 };
		// The last byte is taken from m_iCheckType when this runs, so a later change to
		// m_iCheckType has no effect until initializeCommand is called again.
		m_abyMICRRead			= new byte[] { 0x1D, 0x28, 0x47, 0x04, 0x00, 0x3C,
												0x01, 0x00, ( byte ) ( m_iCheckType & 0xFF ) };
		m_abyEndMICRRead		= new byte[] { 0x1D, 0x28, 0x47, 0x02, 0x00,
												0x30, 0x04 };
		// Eject and MICR cancel reuse the same array as the wait-insert cancel, so all three send
		// identical bytes; assigning a new array to one field in a subclass leaves the other two
		// unchanged.
		m_abyEject				= m_abyCancelWaitInsert;
		m_abyCancelMICR			= m_abyCancelWaitInsert;
	}

	/**
	  <p>デバイスのInsertion開始を行う
	  */
	protected void doBeginInsertion( int iTimeout ) throws JposException {
		int iSetTimeout = iTimeout;

		// timeoutが3秒未満の場合は3秒とする(ただしtimeout=-1(無限待ち)の場合はそのまま)
		if ( iTimeout < 3000 && iTimeout != -1 ) {
			// Worked example: 1000 and 0 both become 3000, and any negative value other than -1 is
			// raised to 3000; -1 and 5000 pass through unchanged.
			iSetTimeout = 3000;
		}
		
		super.doBeginInsertion( iSetTimeout );
	}
	
	/**
	  <p>Insertionの終了を行う。
	  <p>Printerの状況を確認し、Insetion終了が可能であれば終了する。
	  */
	protected void checkEndInsertionFeasible( int iSlipState )
										throws JposException {
		try {
			super.checkEndInsertionFeasible( iSlipState );
		} catch( JposException ex ) {
			// A no-check error raised while the slip state is 1100 is the only failure turned into
			// JPOS_E_ILLEGAL with extended code 1005; every other failure is rethrown unchanged.
			if ( ( ex.getErrorCode() == JposConst.JPOS_E_EXTENDED )
				 && ( ex.getErrorCodeExtended() == MICRConst.JPOS_EMICR_NOCHECK )
				 &&  (iSlipState == 1100) ) {
				throw new JposException( JposConst.JPOS_E_ILLEGAL,
										 1005,
								"EndInsertion cannot be executed "
									+ "under the current condition." );
			} else {
				throw ex;
			}
		}
	}
	
	/**
	  <p>PrinterをWaitInsertionモードにする。
	  <p>原則としてChangeWaitInsertionModeコマンドを送信する。</p>
	  */
	protected void changeWaitInsertionMode() throws JposException {
		// The condition check comes first, so nothing is sent when it throws; state-update
		// failures after the send are ignored, so a command that was already sent is not reported
		// as failed.
		checkPrinterCondition();
		outputData( m_abyChangeWaitInsertion );
		try {
			m_objMICRState.setMICRSelect( 1120 );
		} catch( IllegalParameterException ex ) {
		} catch( PrinterStateException ex ) {
		}
	}

	/**
	  <p>PrinterのWaitInsertionモードを解除する。
	  <p>原則としてCancelWaitInsertionModeコマンドを送信する。</p>
	  */
	protected void cancelWaitInsertionMode() throws JposException {
		// Sent without a condition check, then the recorded state is reset through
		// changeUnknownMode.
		outputData( m_abyCancelWaitInsert );
		changeUnknownMode();
	}

	/**
	  <p>PrinterがNoPaperReady状態の場合、ClampEject処理として排紙処理を行う
	  <p>原則としてEjectコマンドを送信する
	  */
	protected void changeEjectMode() throws JposException {
		checkPrinterCondition();
		outputData( m_abyEject );

		try {
			m_objMICRState.setMICRSelect( 1125 );
		} catch( IllegalParameterException ex ) {
		} catch( PrinterStateException ex ) {
		}
	}

	/**
	  <p>デバイスのMICR読み取り処理を開始する。
	  <p>原則としてMICRReadコマンドを送信する。
	 */
	protected void startMICRProcess() throws JposException {
		// Printerに対して読み取り処理初期化
		byte[] abyFeasible = null;

		try {
			m_objMICRState.setMICRSelect( 1122 );
		} catch( IllegalParameterException ex ) {
		} catch( PrinterStateException ex ) {
		}

		// The wait is armed before the command goes out because analyzeMICRStateResponse drops any
		// response that arrives while wait mode is off; only a response with 0x3A at index 1 is
		// accepted.
		initializeResponseWaitMode( ( byte ) 0x3A );
		try {
			outputData( m_abyMICRReadInitialize, true, true );
		} catch( JposException ex ) {
			// A send failure resets the state before the exception propagates.
			changeUnknownMode();
			throw ex;
		}
		// R/W可能をチェック
		abyFeasible = waitMICRResponse( 10000 );

		// A null result from the 10000 ms timeout also fails this check, so a printer that never
		// answers leads to an eject attempt and the exception below.
		if ( !( checkExecuteMICRRead( abyFeasible ) ) ) {
			try {
				// Eject errors are swallowed so the caller always sees the exception thrown next.
				changeEjectMode();
			} catch( JposException ex ) {
			}
			throw new JposException( JposConst.JPOS_E_ILLEGAL,
									 1005,
							"EndInsertion cannot be executed "
									+ "under the current condition." );
		}
		try {
			m_objMICRState.setMICRSelect( 1123 );
		} catch( IllegalParameterException ex ) {
		} catch( PrinterStateException ex ) {
		}
		// Data wait mode is set before the read command so that data arriving right after it is
		// handled; it is cleared again if the send fails.
		setMICRDataWaitMode( true );
		// Printerに対して読み取り処理
		try {
			outputData( m_abyMICRRead, true, true );
		} catch( JposException ex ) {
			setMICRDataWaitMode( false );
			changeUnknownMode();
			throw ex;
		}
	}

	/**
	  <p>MICR読み取り処理を終了する
	 */
	protected void endMICRProcess() {
		try {
			outputData( m_abyEndMICRRead );

			// StateMICRが「読み取り完了」になるのを待つ
			int iSlipState = 1124;
			// If the end command fails, or the state does not reach 1124 within 10000 ms, the
			// method falls back to cancelMICRProcess, so it never throws.
			waitMICRStateChange( iSlipState, 10000 );
		} catch( JposException jex ) {
			cancelMICRProcess();
		}
	}

	/**
	 <p>MICR読み取り処理をキャンセルする。</p>
	 */
	protected void cancelMICRProcess() {
		try {
			// Send errors are ignored so that changeUnknownMode below always runs.
			outputData( m_abyCancelMICR, false );
		} catch( JposException jex ) {
		}
		changeUnknownMode();
	}

	/**
	 <p>MICRデータ受信待ち中のエラー処理を行う。
	 <p>Error系イベントとErrorMICR系イベントをキューイングする。
	 <p>エラー状況が解消されていない場合は、ErrorMICR系イベントのみをキューイングする。
	 */
	protected void checkWaitingError() throws JposException {
		// エラーが発生したかチェック
		try {
			// On error, m_bMICRDataReceived is set and an error event is queued with the same
			// codes the check reported.
			checkPrinterCondition( 6 );
		} catch( JposException jex ) {
			int iErrorCode = jex.getErrorCode();
			int iErrorCodeExtended = jex.getErrorCodeExtended();

			m_bMICRDataReceived = true;
			queueErrorEvent( iErrorCode, iErrorCodeExtended );
		}
	}

	// Protected Methods
	// --------------------------------------------------------------------
	/**
	  MICRReadコマンドの実行可否を判断
	  */
	protected boolean checkExecuteMICRRead( byte[] abyData ) {
		// Accepts only a response of at least 4 bytes whose byte at index 2 has bit 0x02 clear;
		// for example 0x00 or 0x04 passes, while 0x02, 0x06 or a null response fails.
		if ( ( abyData != null )
			 && ( abyData.length >= 4 )
			 && ( ( abyData[ 2 ] & 0x02 ) == 0 ) ) {
			return ( true );
		} else {
			return ( false );
		}
	}

	// --------------------------------------------------------------------
	/**
	  MICR状態レスポンス待ちモードの初期化
	  <p>この関数を使用した後はwaitMICRResponse()を呼び出して
	  レスポンスを待つこと。</p>
	  @param byID:待ちレスポンスのID
	  @see #waitMICRResponse( long )
	  */
	protected void initializeResponseWaitMode( byte byID ) {
		// Clearing any earlier response under the lock keeps a stale result from satisfying the
		// coming wait.
		synchronized( m_objWaitMICRState ) {
			m_abyMICRStateResponse = null;
			m_byStateID = byID;
			m_bMICRStateWaitMode = true;
		}
	}

	// --------------------------------------------------------------------
	/**
	  レスポンス受信待ち
	  <p>このメソッドはレスポンスが有効受信される、あるいは指定された
	  待ち時間が経過すると終了する。</p>
	  @param lTimeout:内部で指定する待ち時間(ms)
	  @return    バイト配列... 受信データ
	  			nullの場合は待ち時間経過のTimeout発生
	  @see #initializeResponseWaitMode( byte )
	  */
	protected byte[] waitMICRResponse( long lTimeout ) {
		// タイムアウト終了時刻を算出
		long lEndTime = System.currentTimeMillis() + lTimeout;
		long lWait = 0;
		byte[] abyResponse = null;

		synchronized( m_objWaitMICRState ) {
			// 終了時刻を超えるかレスポンスが返るまで繰り返す
			for ( ; ; ) {
				// The stored response is checked before each wait, so a response that arrived
				// between arming and this call returns at once.
				if ( m_abyMICRStateResponse != null ) {
					break;
				}

				// 最大待ち時間を算出
				lWait = lEndTime - System.currentTimeMillis();
				// タイムアウトチェック
				if ( lWait <= 0 ) {
					// The remaining time is recomputed on each pass, so an interrupt or early
					// wakeup waits only for what is left; with a 10000 ms timeout, a wakeup after
					// 4000 ms leads to a wait of about 6000 ms.
					break;
				}

				try {
					m_objWaitMICRState.wait( lWait );
				} catch( InterruptedException ex ) {
				}
			}
			// Null here means the deadline passed without a matching response.
			abyResponse = m_abyMICRStateResponse;
		}
		return ( abyResponse );
	}

	// --------------------------------------------------------------------
	/**
	  MICR読み取り状態変化メッセージの解析
	  @param abyData[] :レスポンス情報
	  */
	protected void analyzeMICRStateResponse( byte[] abyData ) {
		synchronized( m_objWaitMICRState ) {
			if ( !( m_bMICRStateWaitMode ) ) {
				return;
			}
			if ( ( abyData == null ) || ( abyData.length < 2 ) ) {
				return;
			}
			// The first matching response ends wait mode, so later responses with the same ID are
			// ignored until the wait is armed again; notify wakes the thread blocked in
			// waitMICRResponse.
			if ( abyData[ 1 ] == m_byStateID ) {
				m_abyMICRStateResponse = abyData;
				m_bMICRStateWaitMode = false;
				m_objWaitMICRState.notify();
			}
		}
	}

	/**
	  <p>Printerからのレスポンスを通知する。</p>
	  <p>MICR状態レスポンスの場合は、その内容を解析する。</p>
	  @param printerResponseEvent  通知オブジェクト。
	  */
	public void notifyPrinterResponse(
						PrinterResponseEvent printerResponseEvent ) {
		// The superclass handles every response first; only response type 1024 is also offered to
		// the MICR-state wait.
		super.notifyPrinterResponse( printerResponseEvent );

		// 各レスポンスによる処理
		switch( printerResponseEvent.getResponseType() ) {
			case 1024:
				analyzeMICRStateResponse(
						printerResponseEvent.getResponseByteArray() );
				break;
			default:
				break;
		}
	}
}
