package jp.co.calvanor.upos.H6000IV.micr;

import jp.co.calvanor.upos.core.v1_14_0001.micr.AbstractSimpleDevice;
import jp.co.calvanor.upos.core.v1_14_0001.micr.MICRProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.services.EventCallbacks;

//--------------------------------------------------------------------
/**
 * <B>TM-H6000IV用 MICRサービスコントロールクラス</B><BR>
 */
public class H6000IVService extends AbstractSimpleDevice {
	//---------------- メンバ変数の定義 ---------------
	/** 全センサ未感知フラグ */
	protected boolean m_bAllSensorOut = false;
	
	/** 抜き取りチェック中フラグ */
	protected boolean m_bCheckPullout = false;

	/** リアルタイムコマンドの応答 */
	protected byte m_byRealtimeResponse = 0;
	/** リアルタイムコマンドの応答待ちフラグ */
	protected boolean m_bRealtimeResponseWait = false;
	/** 【XML専用】受信タイムアウト値[msec] */
	protected long m_lXmlTransmitTimeout = 30000;
	/** 【XML専用】カスタムValueタグの初期化済みフラグ */
	protected boolean check_initialized = false;

	//---------------- メソッド定義 ----------------
	/**
	 * コンストラクタ<BR>
	 */
	public H6000IVService() {
		//開発環境の設定
		m_strDeviceServiceDescription = "TM-H6000IV MICR Service Driver,Copyright(c) Seiko Epson Corporation 2010";
		m_strPhysicalDeviceDescription = "EPSON TM-H6000IV MICR";
		m_strPhysicalDeviceName = "TM-H6000IV";
		m_iDevelopmentStart = 2010;

		//USBシリアルに対応する。
		m_bIsFunction_USBSerialCompatible = true;
	}

	//-----------------------------------------------------------------------
	/**
	 * デバイスをオープンし、受信タイムアウト値を取得する<BR>
	 * @param  logicalName String 論理デバイス名
	 * @param  cb EventCallbacks イベントコールバック
	 * @throws JposException
	 */
	public synchronized void open(String logicalName, EventCallbacks cb)
			throws JposException {
		
		// The base open runs first, so a failed open throws before any entry lookup.
		super.open(logicalName, cb);

		//【XML専用】受信タイムアウト値を取得する。
		try {
			// If PrinterTransmitTimeout is missing or unreadable, the 30000 ms default stays. This
			// value bounds the wait in getRealtimeResponse.
			m_lXmlTransmitTimeout = m_objEntry.getIntValue("PrinterTransmitTimeout");
		} catch (Exception e) {
			//なにもしない。デフォルトのまま扱う。
		}
	}

	/**
	 * MICRプロセス開始設定、開始処理予約<BR>
	 * @param なし
	 * @return なし
	 * @exception なし
	 */
	protected void startMICRProcess() throws JposException {
		
		//抜き取りチェックフラグと全センサ未感知フラグを初期化する。
		m_bCheckPullout = false;
		// Both flags are cleared before the base start, so no state left from an earlier read
		// changes how this read ends or cancels.
		m_bAllSensorOut = false;
		
		//基底クラスの処理を行う
		super.startMICRProcess();
	}

	/**
	 * 拡張機器設定<BR>
	 * プリンタ固有設定
	 * @param なし
	 * @return なし
	 * @exception JposException コマンド送信異常
	 */
	protected void extendDeviceSetting() throws JposException {
		//バリデーション機構の状況にあわせたプロパティを設定する
		if ((m_objPrinterInit.getSlipFunction() & 4) == 0) {
			((MICRProperties)m_objProperties).setCapValidationDevice(false);
		} else {
			((MICRProperties)m_objProperties).setCapValidationDevice(true);
		}
	}

	/**
	 * 各種コマンドコードを設定する<BR>
	 * @param なし
	 * @return なし
	 * @exception なし
	 */
	protected void initializeCommand() {
		// The base commands are built first. Only the end-of-read command is replaced afterwards.
		super.initializeCommand();
		//バリデーション機構の状況を加味して、終了コマンドを作成する。
		if ((m_objPrinterInit.getSlipFunction() & 4) == 0) {
			// This uses the same bit 4 test as extendDeviceSetting, so the end command always
			// matches CapValidationDevice. The two variants differ only in their last byte.
			m_abyEndMICRRead = new byte[]{0x1D,0x28,0x47,0x02,0x00,0x30,0x04};
		} else {
			m_abyEndMICRRead = new byte[]{0x1D,0x28,0x47,0x02,0x00,0x30,0x44};
		}
	}
	
	/**
	 * MICR終了処理を行う。
	 * 全センサ未感知のときは中断処理を行う。
	 * @param なし
	 * @return なし
	 * @exception なし
	 */
	protected void endMICRProcess() {
	
		// When all sensors reported nothing, the read is cancelled instead of ended normally.
		// m_bAllSensorOut is set only in checkWaitingError.
		if(m_bAllSensorOut) {
			cancelMICRProcess();
		} else {
			super.endMICRProcess();
		}
		
		// Both flags are cleared after either path, so this read cannot affect how the next one
		// ends or cancels.
		m_bCheckPullout = false; //抜き取りチェックは終了
		m_bAllSensorOut = false; //全センサ未感知を初期状態に戻す。
	}

	/**
	 * MICR入力を中断する<BR>
	 * @param なし
	 * @return なし
	 * @exception なし
	 */
	protected void cancelMICRProcess() {
		// Without a pull-out check under way, the normal base cancel runs.
		if (!m_bCheckPullout) {
			//抜き取り確認のとき以外は中断する。
			super.cancelMICRProcess();
			return;
		}
		
		//排他解除を行う
		try {
			// During a pull-out check the base cancel is skipped. Only the port exclusion is
			// released and the status is set to unknown.
			exclusivePort(false);
		} catch (JposException jex) {/*エラーは出ないはず*/
			//ログ吐きはしない
		}

		//ステータスを未定にする(cancelWaitし、未定を返す)
		changeUnknownMode();
	}

	/**
	 * 待機中に発生したエラーを発生させる<BR>
	 * @param なし
	 * @return なし
	 * @exception JposException
	 */
	protected void checkWaitingError() throws JposException {
		try {
			// An error from this check is never thrown to the caller. It is queued as an error
			// event and marks the MICR data as received.
			checkPrinterCondition(6);
		} catch (JposException jex) {
			int iErrorCode = jex.getErrorCode();
			int iErrorCodeExtended = jex.getErrorCodeExtended();
			// Only 106/1005 sets the all-sensors-out flag. That later makes endMICRProcess cancel
			// and analyzeMICRDataResponse report 114/201.
			if (iErrorCode == 106 && 
				iErrorCodeExtended == 1005) {
				m_bAllSensorOut = true; //全センサ未感知フラグを設定する。
			}
			//サプレスして、エラーのみキューに積む。
			m_bMICRDataReceived = true;
			//エラーイベントを連携する。
			queueErrorEvent(iErrorCode, iErrorCodeExtended);
		}
	}

	/**
	 * MICR入力データが戻ってきた時に実行する。<BR>
	 * @param abyResponse 応答バイト配列
	 * @return UPOS用エラーコード(内部処理用)
	 * @exception なし
	 */
	protected int analyzeMICRDataResponse(byte[] abyResponse) {
		int iRetError = 0;

		// An invalid response returns 0 and queues nothing.
		if (!checkMICRResponse(abyResponse)) { return iRetError; }

		// The last byte is the terminator and is never data. For example, a 10-byte response gives
		// iLength 9.
		int iLength = abyResponse.length - 1; //終端分-1
		int iOffset = 3; //MICRデータまでの位置。
		// When bit 8 of byte 2 is set, byte 3 holds a read state in its low six bits. In that case
		// the data starts after a 0x1F separator; otherwise it starts at offset 3.
		byte byState = abyResponse[2];
		int iReadState = 0;
		if ((byState & 8)!= 0) {
			iReadState = abyResponse[3] & 0x3F;

			//区切り(0x1F)の次をデータ開始位置とする。
			for (int iCount = 0; iCount < abyResponse.length; iCount++) {
				// The scan does not stop, so with several 0x1F bytes the data starts after the
				// last one. For example, 0x1F at index 5 gives offset 6.
				if (abyResponse[iCount] == 31) {
					iOffset = iCount + 1;
				}
			}
		}

		//抜き取りチェック中または全センサ未感知のときは、優先エラーでなければエラーを上げる。
		if(m_bCheckPullout || m_bAllSensorOut) {
			// During a pull-out check or with all sensors out, the data is dropped and 201 is
			// returned, unless a precedence state applies.
			if (!isPrecedenceError()) {
				queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NOCHECK);
				return 201;
			}
		}

		//【備考】中身がMICRデータか、そうでないかだけで、中身のデータがACRデータかJPOS異常データかを考慮しない。MICRドライバではステータスだけ重視する。
		String strMICRData = null;
		// Length 10 with offset 4 gives 5 data bytes (indices 4 to 8). An offset equal to iLength
		// leaves the data null, and that is reported below as an error.
		if (iOffset < iLength) {
			int iDataLength = iLength - iOffset;
			strMICRData = new String(abyResponse, iOffset, iDataLength);
		}

		if (strMICRData != null) {
			//MICRデータを設定する
			setMICRData(strMICRData, iReadState);
		} else {
			//MiCRデータを取れていないため、JPOSエラーとする。
			if (iReadState != 0) {
				//状態値について、エラーがあるかを分析する。(Jpos異常以外=その他エラーも確認のため含んで出力)
				int[] aiError = new int[1];
				// The return value is the error code, and the extended code is written into
				// aiError[0]. A result of 0 means no error was found.
				int iError = analyzeMICRError(iReadState, aiError);
				if (iError != 0) {
					// An extended code of 203 is replaced by 204 before it is queued and returned.
					if (aiError[0] == 203) {
						//内部エラー値は標準UPOS異常として扱う。
						aiError[0] = 204;
					}
					//エラーがあったため設定する。
					queueErrorEvent(iError, aiError[0]);
					iRetError = aiError[0];
				} else {
					//MICRデータが取れなかった旨のエラーを返す。
					queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
					iRetError = 204;
				}
			} else {
				//MICRデータが取れなかった旨のエラーを返す。
				queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
				iRetError = 204;
			}
		}
		// This returns 0 when data was set; otherwise it returns the extended code that was
		// queued.
		return iRetError;
	}

	//------------------------------------------------------------
	/**
	 * リアルタイムコマンドの応答を取得する。
	 * @param byData 送信バイトデータ
	 * @param bFlow 入力フロー制御対象外
	 * @param bNeedExclusive boolean 排他が必要
	 * @return byte コマンドの応答
	 */
	protected byte getRealtimeResponse(byte[] byData, boolean bFlow, boolean bNeedExclusive) {
		//待ち受けを設定する。
		m_bRealtimeResponseWait = true;
		// The response is reset before sending, so a value from an earlier call is never returned.
		m_byRealtimeResponse = 0;
		long startTime = System.currentTimeMillis();
		try {
			// A send failure is ignored. The loop then waits out the timeout and returns 0.
			outputData(byData, bFlow, bNeedExclusive);
		} catch (Exception e) {}

		//応答があるか、受信タイムアウトになるまで待つ。
		do {
			// The wait ends when notifyPrinterResponse clears the flag or m_lXmlTransmitTimeout ms
			// pass (30000 by default). The flag is polled every 5 ms.
			try {
				Thread.sleep(5);
			} catch (Exception e) {}
		} while (m_bRealtimeResponseWait && 
				System.currentTimeMillis() <= startTime + m_lXmlTransmitTimeout);
			
		// Clearing the flag on timeout means a late response is passed to the base handler, not
		// taken as this answer.
		m_bRealtimeResponseWait = false;
		return m_byRealtimeResponse;
	}
	
	//--------------------------------------------------------------------------
	/**
	 * エラー処理の優先度を判定する。
	 * <P>抽出が終了している場合や、抜き取り確認の場合は間違ったデータを
	 * 出さないようにする処理を優先する。</P>
	 * @return boolean true:優先度が高い(抜取中など)false:優先度なし(多くの異常状態)
	 */
	protected boolean isPrecedenceError() {
		boolean bPriority = false;
		// Byte 3 of the last MICR response is read only when the array is longer than 3 bytes.
		if (m_abyResponseMICRData != null && m_abyResponseMICRData.length > 3) {
			// ACR排除終了 CommandState:4,Value:47
			// ACR抽出終了 CommandState:1,Value:49
			// ACR抽出エラー(時間切れなど) CommandState:0,Value:4A
			int iState = m_abyResponseMICRData[3];
			// Only 0x47, 0x49 and 0x4A give priority. Any other value, or no response, gives
			// false.
			switch (iState) {
			case 0x47:
			case 0x49:
			case 0x4A:
				bPriority = true;
				break;
			}
		}
		
		return bPriority;
	}
	
	//--------------------------------------------------------------------------
	/**
	 * 機器の状態を取得し、ステータス変化通知を有効にして、状態更新(StatusUpdateを発生)する<BR>
	 * @param な　し
	 * @return な　し
	 * @exception なし
	 */
	protected void deviceStatusUpdate() {
		//まずはステータス通知設定を行う。
		try {
			// Bit 0x40 enables event type 64, and PowerNotify 1 adds type 1. With both, the type
			// is 65.
			int iNotifyEventType = 0;
			if ((m_objPrinterInit.getOtherFunction() & 0x40) != 0) {
				//MICRの場合、ACRや共有設定時ですべてOPOSを有効にするときにのみ有効にする。
				iNotifyEventType = 64;
			}
			if (1 == m_objProperties.getPowerNotify()) {
				//プロパティ設定で、PowerNotify機能も使用可能な場合、電源状態の通知を加える
				iNotifyEventType |= 1;
			}
			m_objMICRState.addStateListener(this, 
					iNotifyEventType, 
					3);
		} catch (IllegalParameterException ilex) {/*引数判断済なので発生しない*/
			//ログ出しもしない。
		}

		//デバイス初期化処理が終わったので、デバイス有効とする
		m_objProperties.setDeviceEnabled(true);

		//ステータス更新要求を出す(初期状態をアプリ側に反映するため)
		m_objMICRState.notifyStatusUpdate(this);
		//ステータスの更新がされたことを反映
		m_bStatusUpdateDone = true;

	}

	//------------------------------------------
	/**
	 *	非同期送信したデータの受信通知<BR>
	 * @param printerResponseEvent 非同期送信の実行状態
	 * @return な　し
	 * @exception なし
	 */
	public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent) {

		printerResponseEvent.getResponseByteArray();
		
		switch (printerResponseEvent.getResponseType()) {
		// A type 65536 response is consumed here only while getRealtimeResponse is waiting.
		// Otherwise it goes to the base handler like every other type.
		case 65536:
			if (m_bRealtimeResponseWait) {
				//どこかでリアルタイムデータの応答待ちがあったとき
				m_byRealtimeResponse = printerResponseEvent.getResponseByte();
				//応答待ちを解除する。
				m_bRealtimeResponseWait = false;
				return;
			}
			break;
		default:
			break;
		}
		
		super.notifyPrinterResponse(printerResponseEvent);
	}
	
	//------------------------------------------------------------
	/**
	 * 非同期処理イベントを受けるためのイベントリスナ<BR>
	 *<BR>
	 * StateListenerを受ける<BR>
	 * ステータス変化を受け取る処理を行う<BR>
	 * @param objEvent ステータス変化通知
	 * @return void
	 * @exception IllegalParameterException
	 */
	public void updateState(StateEvent objEvent) throws IllegalParameterException {
		int iEventType = objEvent.getEventType(); //イベントタイプ取得
		int iState = objEvent.getState(); //イベント状態取得
		
		switch (iEventType) { //状態で処理を変える。
		case 2:
			// Event type 2 with state 5 only sets the pull-out flag. It is not passed to the base,
			// so the base never reacts to it.
			if (iState == 5) {
				//抜き取り待ちのときに状態が変更されたとき。Cancelを実行させないために、フラグで制御するようにする。
				m_bCheckPullout = true;
				return;
			}
			break;
		default:
			break;
		}
		super.updateState(objEvent);
	}

	//------------------------------------------------------------
	/**
	 *  デバイスの統計情報をストリームに出力し取得する。<br>
	 * JposException
     *          JPOS_E_BUSY (113)   Printer is being used by another process.<br>
	 * @param astrStatisticsBuffer StatisticsBuffer
	 * @return void
	 * @exception JposException 
	 */
	public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException {
		//OpenしてるかClaimしてるかのみチェック。
		checkOpenClaimEnable();
		
		// Statistics access is refused with 113 while getEJAsyncOutputStatus reports true.
		if(m_objMICRState.getEJAsyncOutputStatus()){
			throw new JposException(JposConst.JPOS_E_BUSY,
					0, "Printer is being used by another process.");
		}
		
		//基底の処理を行う。
		super.retrieveStatistics(astrStatisticsBuffer);
	}

	//------------------------------------------------------------
	/**
	 * デバイスの統計情報をリセット（ストリームからクリアする）<BR>
	 * JposException
     *          JPOS_E_BUSY (113)   Printer is being used by another process.<br>
	 * @param strStatisticsBuffer StatisticsBuffer
	 * @return void
	 * @exception JposException
	 */
	public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException {
		//OpenしてるかClaimしてるかのみチェック。
		checkOpenClaimEnable();
		
		// This is the same busy check as in retrieveStatistics.
		if(m_objMICRState.getEJAsyncOutputStatus()){
			throw new JposException(JposConst.JPOS_E_BUSY,
					0, "Printer is being used by another process.");
		}
		
		//基底の処理を行う。
		super.resetStatistics(strStatisticsBuffer);
	}

	//------------------------------------------------------------
	/**
	 * 	デバイスの統計情報を出力し、カウンターの値を更新する。<BR>
	 * @param strStatisticsBuffer StatisticsBuffer
	 * @return void
	 * @exception JposException
	 */
	public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException {
		//OpenしてるかClaimしてるかのみチェック。
		checkOpenClaimEnable();
		
		// This is the same busy check as in retrieveStatistics.
		if(m_objMICRState.getEJAsyncOutputStatus()){
			throw new JposException(JposConst.JPOS_E_BUSY,
					0, "Printer is being used by another process.");
		}
		
		//基底の処理を行う。
		super.updateStatistics(strStatisticsBuffer);
	}

    /**
     * ベンダー独自機能を実行します。<br>
     * 
     * @param iCommand【必須】機能コマンド定義<br>
     * @param iData【機能コマンドに対応する設定値】<br>
     * @param objObject【機能コマンドに対応して受け渡しされるオブジェクト】<br>
     * @exception JposException<br>
     *              (106) 【iDataまたはobjObjectがnull】<br>
     */
    public synchronized void directIO(int iCommand, int[] iData, Object objObject) throws JposException {
    	//機能コマンドの処理
    	checkOpenClaimEnable();
    	
    	// Both arguments are required for every command, including those passed to the base. A
    	// null gives 106/1004.
    	if (iData == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									1004, "The 2nd parameter is illegal.");
    	}

    	if (objObject == null) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 
									1004, "The 3rd parameter is illegal.");
    	}
    	
		switch (iCommand) {
		// Command 6 reads only iData[0]. objObject is checked above but not used here.
		case 6: //チェックフォント選択
			setSelectCheckFont(iData[0]);
			break;
		default:
			super.directIO(iCommand, iData, objObject);
			break;
		}
    }
	
	/**
	 * リアルタイムイベントの発生<BR>
	 * @param initevent PrinterInitializeEvent
	 * @retrun
	 * @exception
	 */
	public void notifyInitStatus(PrinterInitializeEvent initevent) {
		// The base handler runs first.
		super.notifyInitStatus(initevent);
		
		//抜き取りチェックの状態チェック
		if (initevent.isChangeStatus(262144)) {
			// Only a change to status bit 262144 that ends set turns the pull-out flag on. This
			// method never clears it.
			if (initevent.checkStatus(262144)) {
				m_bCheckPullout = true; //抜き取りチェックフラグを設定することで、状態判断を変える。
			}
		}
	}
}
