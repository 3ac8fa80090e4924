package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.pos.comm.BasePortControl;

import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputResponse;

/**
 * 処理番号情報による印刷終了検出可能な出力処理を行うクラス<BR>
 */
public class OutputToPrinterForProcessID_EJ
	extends CommonOutputToPrinterAndEJ
	implements BaseOutputToPrinterForID_EJ,
			   BaseOutputResponse {

	/**
	 * プリンタのレスポンス情報通知先インタフェース<BR>
	 */     
	protected BaseOutputResponse		m_OutputResponse			= null;
	/**
	 * 処理番号による通知の場合にエラーチェックを指定する場合<BR>
	 * の対象とするステーション<BR>
	 */
	protected int[]					m_aiCheckErrorStationIndex	= null;
	/**
	 * 非同期出力かどうかの判断<BR>
	 * true:非同期出力 false:同期出力<BR>
	 */
	boolean				m_bAsyncOutput				= false;

	/**
	 * <B>概要 :</B><BR>
	 * プリンタのレスポンス情報通知先インタフェースの取得<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * プリンタのレスポンス情報通知先インタフェースの取得を行う。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 * @return				プリンタのレスポンス情報通知先インタフェース<BR>
	 */
	public BaseOutputResponse getOutputResponse(){
		return m_OutputResponse;
	}

	/**
	 * <B>概要 :</B><BR>
	 * インタフェースポートを開き、使用準備を行う。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * 指定のインタフェースポートを開いて使用準備を行う。<BR>
	 * ステータス解析用のオブジェクトを設定する。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 * @param objPortControl		出力に使用するインタフェースポート制御オブジェクト。<BR>
	 * @param objAccess			サービスへのアクセス用オブジェクト。<BR>
	 * @param objResponseAnalyzer	レスポンス解析クラスのインスタンス<BR>
	 */
	public void open( BasePortControl objPortControl,
					  BaseAccessToService objAccess,
					  BasePrinterResponseAnalyzer objResponseAnalyzer ){

		super.open( objPortControl, objAccess );

		// A non-null analyzer replaces any one already held and is registered for callbacks.
		if( objResponseAnalyzer != null ){
			m_ResponseAnalyzer = objResponseAnalyzer;
			m_ResponseAnalyzer.setOutputResponse( this );
		}

		return;
	}

	/**
	 * <B>概要 :</B><BR>
	 * インタフェースポートを閉じ、使用を終了する。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * 指定のインタフェースポートを閉じて使用を終了する。<BR>
	 * ステータス解析用オブジェクトを開放する。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 */
	public void close(){

		//ステータス情報の通知停止
		if( m_ResponseAnalyzer != null ){
			// Unregistered before the port is closed, so no response reaches this object during
			// shutdown.
			m_ResponseAnalyzer.setOutputResponse( null );
			m_ResponseAnalyzer   = null;
		}

		super.close();

		return;
	}
	
	/**
	 * <B>概要 :</B><BR>
	 * 非同期でプリンタにデータ出力を行う。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * 引数の指定内容をもとに出力処理を行う。<BR>
	 * 送信バッファに対して指定のペイロードを加える。<BR>
	 * エラーの場合は例外をスローする。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　他スレッドより同時にアクセスされる可能性があるのでこのメソッドは排他的に<BR>
	 * 動作する必要があるため,synchronizedをつけbufferWrite/endOfPrintsの呼び出し<BR>
	 * はmethod単位で原子的であることを明示する。<BR>
	 *
	 * @param objJposOutData	出力データを含んだJpos出力用構造体
	 * @throws JposException	エラーが発生した場合にスローされる。
	 *
	 */
	public synchronized void  asyncOutputToPrinter( OutputDataStruct objJposOutData)
		throws JposException{

		//非同期出力フラグを設定
		m_bAsyncOutput = true;

		//出力処理
		super.outputToPrinter( objJposOutData );
		// The async flag stays true until the next synchronous call, so waitEndOfPrint(int,long)
		// returns at once for this output.
		return;
	}


	/**
	 * <B>概要 :</B><BR>
	 * プリンタにデータ出力を行う。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * 親クラスの同期出力を呼び出して出力処理を行う。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 *
	 * @param objJposOutData	出力データを含んだJpos出力用構造体
	 * @throws JposException エラーが発生した場合にスローされる。
	 *
	 */
	public synchronized void  outputToPrinter( OutputDataStruct objJposOutData)
		throws JposException{

		//非同期出力フラグを設定
		m_bAsyncOutput = false;

		//出力処理
		super.outputToPrinter( objJposOutData );
		// Clearing the flag makes the parent's end-of-print wait block for this output.
		return;
	}
	/**
	  * <B>概要 :</B><BR>
	  * レスポンスからプリントレスポンスの通知への通知先を設定する。<BR>
	  * <BR>
	  * <B>説明 :</B><BR>
	  * 各種状態変化時、処理IDのレスポンスを受信したときのイベント発生先をして<BR>
	  * OutputResponseを設定する。<BR>
	  * <BR>
	  * <B>備考 :</B><BR>
	  * 　<BR>
	  * @param objOutputResponse	レスポンスの格納を行う先のオブジェクト<BR>
	  *
	  */
	public void	setOutputResponse( BaseOutputResponse objOutputResponse ){
		m_OutputResponse = objOutputResponse;
	}

	/**
	 * <B>概要 :</B><BR>
	 * レスポンス発行用のコマンドを取得する。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * GS ( H (0600) 0x30 0x30 D1 D2 D3 D4をコマンドとして構築する。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 *
	 * @param iProcessID 送出バッファの処理番号
	 *
	 * @return レスポンスを発生するコマンド列を返す。
	 *
	 */
	protected byte[] getResponseCommand( int iProcessID ){

		//処理IDを元に送信コマンドを作成
		byte[]	abyRet = { 0x1d, 0x28, 0x48, 0x6, 0x0,
						   0x30, 0x30,
						   0x20, 0x20, 0x20, 0x20 };
		// The ID is written as four base-93 digits (8649 = 93², 804357 = 93³), each added to 0x20,
		// so every byte lies in 0x20..0x7C. Example: ID 100 gives bytes 7..10 as 0x20 0x20 0x21
		// 0x27. IDs from 74805201 (93⁴) upward wrap onto a lower ID's bytes.
		int	a1 = iProcessID % 93;
		int	a2 = (iProcessID / 93) % 93;
		int	a3 = (iProcessID / 8649) % 93;
		int	a4 = (iProcessID / 804357) % 93;

		abyRet[10] += a1;
		abyRet[9] += a2;
		abyRet[8] += a3;
		abyRet[7] += a4;

		return abyRet;
	}

	/**
	 * <B>概要 :</B><BR>
	 * 印刷終了を待機する。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * 指定の処理番号のデータが出力されるまで待機する。<BR>
	 * 　<BR>
	 *
	 * @param aiStationIndex エラー検出対象とするステーション
	 * @param iProcessID 処理番号
	 * @param lTimeout タイムアウト時間
	 * @return 処理結果
	 *
	 */
	public boolean waitPrinted( int[] aiStationIndex, int iProcessID, long lTimeout ){
		// Waits even when the last output was asynchronous.
		return waitEndOfPrint( aiStationIndex, iProcessID, lTimeout );
	}

	/**
	 * <B>概要 :</B><BR>
	 * 出力関連のエラー(ペーパーエンドなど)を調査する。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * waitEndOfPrintsでエラーチェックを行い、JposExceptionが出力された場合は、<BR>
	 * 処理番号に応じたエラーを返す。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 * @param aiStationIndex エラー検出対象とするステーション
	 *
	 * @return JposException
	 *
	 */
	public JposException getError(int[] aiStationIndex){
		JposException	objJposException = null;

		try{
			checkError(aiStationIndex);
		}
		catch(JposException e){
			objJposException = e;
		}

		// When checkError finds nothing, the failure is reported as power-on if the power-on point
		// equals the current transmit ID, otherwise as a timeout.
		if( objJposException == null ){
			if( m_iLastPowerONID == m_iTransmitID ){
				objJposException = m_UPOSExceptionCreator.createJposException(
							111,
							5009,
							""  , null);
			}
			else{
				objJposException = m_UPOSExceptionCreator.createJposException(
							111,
							1007,
							"It could not complete output within the specified period.", null); 
			}
		}

		return objJposException;
	}

	/**
	 * <B>概要 :</B><BR>
	 * バッファのデータが処理されるまで待機する。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * 送出バッファのデータが処理されるまで指定の時間だけ待機する。<BR>
	 * (ライト担当スレッドが指定のIDを発行しない間は待機する。)<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 * @param iID				処理番号<BR>
	 * @param lTimeout			タイムアウト時間<BR>
	 *
	 * @return true: 終了 false: タイムアウト
	 *
	 */
	protected boolean waitEndOfPrint( int iID, long lTimeout ){

		//非同期出力の場合は処理なし
		if( m_bAsyncOutput ){
			// Asynchronous output never waits and always reports success.
			return true;
		}
		
		//同期出力の場合そのまま処理
		return waitEndOfPrint( m_aiStationIndex, iID, lTimeout );
	}

	/**
	 * <B>概要 :</B><BR>
	 * 引数で取得したステーションに送信したバッファのデータが処理されるまで待機する。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * 送出バッファのデータが処理されるまで指定の時間だけ待機する。<BR>
	 * (ライト担当スレッドが指定のIDを発行しない間は待機する。)<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 * @param aiStationIndex		エラー検出対象とするステーション<BR>
	 * @param iID 					処理番号<BR>
	 * @param lTimeout 				タイムアウト時間<BR>
	 *
	 * @return true: 終了 false: タイムアウト
	 *
	 */
	protected boolean waitEndOfPrint( int[] aiStationIndex, int iID, long lTimeout ){
		long lSleepTime = lTimeout;
		long lStartTime = System.currentTimeMillis();

		// The station list is published only while waiting, so notifyStateResponse checks them
		// only when a waiter exists.
		synchronized( m_objLockPrinted ){

			//本メソッド終了まで同じステーションを利用する。
			m_aiCheckErrorStationIndex = aiStationIndex;

			while( (m_iLastPrintedID < iID)&&
				   (m_iLastErrorID < iID)){

				//指定の時間を経過した場合は処理を終了する。
				try{
					// With a non-positive timeout, no wait happens and the loop exits after one
					// check.
					if( lSleepTime > 0 ){
						m_objLockPrinted.wait( lSleepTime );
					}
				}
				catch(InterruptedException e){
					;
				}
				// Remaining time, e.g. timeout 5000 with 1200 ms elapsed gives a next wait of
				// 3800.
				lSleepTime = lTimeout-(System.currentTimeMillis() - lStartTime);
				if( lSleepTime <= 0 ){
					break;
				}
			}

			//利用を終了する。
			m_aiCheckErrorStationIndex = null;
			
			//処理結果を返却する。
			if(m_iLastPrintedID >= iID){
				return true;
			}
			else{
				return false;
			}
		}
	}

	/**
	 * <B>概要 :</B><BR>
	 * サービスへレスポンスで取得された処理IDの通知を行う。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * レスポンス受信時に呼び出され、有効な通知用クラスが存在する場合<BR>
	 * 通知を行う。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 * @param iID				処理番号<BR>
	 */
	public void notifyID( int iID ){
		synchronized(m_objLockPrinted){
			// Records the echoed ID, which releases a waiter for that ID or lower.
			m_iLastPrintedID = iID;
			m_objLockPrinted.notify();
		}

		// Forwarded outside the lock, so the listener runs without holding m_objLockPrinted.
		if(m_OutputResponse != null){
			m_OutputResponse.notifyID( iID );
		}
	}

	/**
	 * <B>概要 :</B><BR>
	 * サービスへレスポンスで取得された状態の通知を行う。<BR>
	 * <BR>
	 * <B>説明 :</B><BR>
	 * レスポンス受信時に呼び出され、待機処理の解放を行う。<BR>
	 * また、送信途中バッファヘの反映を行う。<BR>
	 * <BR>
	 * <B>備考 :</B><BR>
	 * 　<BR>
	 * @param iStateType レスポンスで通知された状態の情報<BR>
	 */
	public void notifyStateResponse( int iStateType ){
		// Lock order is printed, then transmitted. Other code taking both must follow it.
		synchronized(m_objLockPrinted){
			synchronized(m_objLockTransmitted){
				// Snapshot taken before any change, so the later checks use the state on entry.
				int iLastErrorID = m_iLastErrorID;

				//電源ON通知
				if(iStateType == 1 ){

					//待機処理解除を発行しエラーも発生させる。
					m_iLastErrorID = m_iTransmitID;
					m_iLastPowerONID = m_iTransmitID;
					
					m_objLockTransmitted.notify();
					m_objLockPrinted.notify();

					return;
				}

				//送信済みや送信中のバッファにエラーがでていないか確認
				//但し、キャンセルをかけられているもの＆エラーが出ているものはスルー
				if(iLastErrorID < m_iLastTransmitID){
					try{
						if( m_aiStationIndex != null){
							checkError( m_aiStationIndex );
						}
					}
					catch(JposException e){

						//Stopを発行し、キャンセルをかける
						m_iLastErrorID = m_iLastTransmitID;
						m_objLockTransmitted.notify();
					}
				}

				//処理完了待ちを通知
				if(m_aiCheckErrorStationIndex == null){
					// No thread is inside waitEndOfPrint, so there are no waiter stations to
					// check.
					return;
				}

				//タイムアウトは処理中のみ発行
				if(iLastErrorID < m_iTransmitID){
					try{
						checkError(m_aiCheckErrorStationIndex);
					}
					catch(JposException e){
						// Never lowers an error ID already set further ahead.
						if(m_iLastErrorID < m_iTransmitID){
							m_iLastErrorID = m_iTransmitID;
						}
						m_objLockPrinted.notify();
					}
				}
			}
		}
	}
}
