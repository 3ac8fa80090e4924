package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.POSPrinterService114;

/**
 * Abstract base for the printer service. It holds the port, the two printer settings, the state
 * manager, the command setters, the output control, the async data queue and the initialization
 * control that the methods below use. Subclasses are expected to fill these fields.
 */
abstract public class CommonPrinterService extends CommonService
	implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
	StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener,
	BaseGetConfirmState{

	/**
	 * ポート制御
	 */
	protected BasePortControl m_objPort = null;

	/**
	 * プリンタ入出力専用プロパティ
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;

	/**
	 * プリンタ入出力専用プロパティ
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/**
	 * デバイス状態管理
	 */
	protected BasePrinterState m_objConfirmState = null;

	/**
	 * プリンタ駆動ロジック
	 */
	protected BaseCommandSetter[] m_aobjCommandSetter = {
			null
		,
			null
		,
			null
	};

	/**
	 * プリンタ出力制御
	 */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;

	/**
	 * 非同期書き込みデータキュー
	 */
	protected AsyncDataQueue m_objDataQueue = null;

	/**
	 * プリンタ初期化制御
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;

	/** ダウンロード残記憶容量 */
	protected int m_iDownloadFreeSize = 0;

	/**
	 * プリンターからの応答データ
	 */
	protected byte[] m_abyResponseData = null;

	/**
	 * ErrorEventに対するアプリからのレスポンス待ち用のロックオブジェクト.
	 */
	protected Object m_objWaitErrorResponse = new Object();
	/**
	 * ErrorEventに対するアプリからのレスポンス
	 */
	protected int m_iErrorResponse = -1;

	//XMLのエラー処理にてキャンセルを行ったかどうかのフラグ
	protected volatile boolean m_bCancelSlip = false;
	protected volatile boolean m_bClearError= false;		//エラークリアフラグ
	//リセットカウンタ
	protected int m_iResetCounter = 0;
	//XMLのServiceObject付属
	protected long m_lDirectIOOutputTime = 0;
	/**
	 * Milliseconds after m_lDirectIOOutputTime during which fireResponseEvent still queues events.
	 */
	protected long m_iXMLDirectIOEventTimeout = 5000;	//XML用DirectIOEvent発行のタイムアウト値(msec)
	/**
	 * -1 until updateDeviceSetting is first called.
	 */
	protected int m_iLastSelectStation = -1;			//最後にupdateDeviceSettingで指定されたstation
	// XML の OutputComplete 種類
	protected int m_iXmlOutputCompleteType = 2;
	// 初期化フラグ(true:終了, false:進行中)
	protected boolean m_bInitialized = false;

	/**
	 * Set on power response 1. Volatile because it is read from other threads.
	 */
	protected volatile boolean m_bMelodyStop = false;
	protected boolean m_bOfflineCommandExecute = false;
	protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;

	/**
	 * Handles power responses. Response 1 discards pending data, stops the melody and
	 * reinitializes settings and device. Response 2002 discards data, resets settings and saves
	 * statistics. Any other response is ignored.
	 */
	protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
		String ver_info = CommonProperties.getUposVersion();
		switch(objEvent.getResponseInt()) {
		case 1:

			clearWritingData(true);
			//メロディーの中止.
			m_bMelodyStop = true;

			if(m_objPrinterInit != null) {

				//PrinterSettingを初期化
				if(m_objDeviceSetting != null) {
					m_objDeviceSetting.updateProperties(null);

					if(m_objPrinterSetting != null) {
						int iLang = ((Integer)m_objPrinterInit.getDeviceSetting(
								2)).intValue();

						// The language value selects the international character set. 2 gives 8. 4
						// or 16 give 0 when the XML matching flag is set, else 15. Anything else
						// gives 0. Kanji mode is always reset to -1.
						switch(iLang) {
						case 2:
							m_objPrinterSetting.setInternationalCharForUnicode(
										8);
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
						case 4:
						case 16:
							if(m_bXMLDefalutICSMatchingUnicodeModule){
								m_objPrinterSetting.setInternationalCharForUnicode(
										0);
							} else {
								m_objPrinterSetting.setInternationalCharForUnicode(
										15);
							}
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
						default:
							m_objPrinterSetting.setInternationalCharForUnicode(
										0);
							m_objPrinterSetting.setKanjiModeForUnicode(-1);
							break;
						}
					}
				}

				// Any exception here is swallowed, including the one raised when m_objConfirmState
				// is still null, so the reset continues.
				try {
					// スリップ選択状態をリセットする。
					m_objConfirmState.setSlipSelect(-1);
				} catch (Exception e) {}

				//リセット回数の退避
				m_iResetCounter = objEvent.getResetCounter();

				setInitInformation();

				//	デバイス設定の更新
				if(m_objDeviceSetting != null) {
					m_objDeviceSetting.updateProperties(null);
				}

				//	デバイスの初期化
				m_objPrinterInit.initializeDevice(m_iResetCounter);

				//	状態遷移開始
				if(m_objPrinterInit != null
					&& m_objPrinterInit.checkInitializeProgress(m_iResetCounter)
					!= 2) {

					// The UPOS version string is compared to the literal "false". m_bInitialized
					// is cleared only on that match.
					if (ver_info.equals("false")) {
						m_bInitialized = false;
					}

					notifyInitialization(true, m_iResetCounter);
					m_objConfirmState.startInitialize(m_iResetCounter);
				}

			}
			break;

		// This path expects m_objDeviceSetting, m_objPrinterInit and m_objPrinterSetting to be
		// set, since it uses them without null checks.
		case 2002:
			//出力データを破棄
			clearWritingData(true);

			try {
				// スリップ選択状態をリセットする。
				m_objConfirmState.setSlipSelect(-1);
			} catch (Exception e) {}

			//PrinterSettingを初期化
			m_objDeviceSetting.updateProperties(null);

			int iLang = ((Integer)m_objPrinterInit.getDeviceSetting(
					2)).intValue();

			switch(iLang) {
			case 2:
				m_objPrinterSetting.setInternationalCharForUnicode(
							8);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
			case 4:
			case 16:
				if(m_bXMLDefalutICSMatchingUnicodeModule){
					m_objPrinterSetting.setInternationalCharForUnicode(
							0);
				} else {
					m_objPrinterSetting.setInternationalCharForUnicode(
							15);
				}
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
			default:
				m_objPrinterSetting.setInternationalCharForUnicode(
							0);
				m_objPrinterSetting.setKanjiModeForUnicode(-1);
				break;
			}

			//累計情報保存通知
			saveStatisticsData(true);
			break;

		default:
			break;
		}
	}

	protected void convertGSResponse(int iState, byte[] abyResponse){
		switch (iState){
		case 35:

			clearWritingData(true);

			// Pending data is discarded first. The error condition is cleared only when 0x2000 is
			// set and 0x4000 is not.
			int iOtherFunction = m_objPrinterInit.getOtherFunction();
			//0x4000が立っておらず、0x2000が立っている場合のみエラー状態をクリアする
			if((iOtherFunction & 0x4000) != 0){
				break;
			}
			else if((iOtherFunction & 0x2000) == 0){
				//対応なし
			}
			else{
				//エラー状態のクリア
				cancelErrorCondition();
			}
            break;
        case 36:
    		//エラー状態のクリア
    		cancelErrorCondition();

        	// フラグ初期化
        	m_bCancelSlip = false;
			m_bClearError= false;

            break;
        case 37:

        	// The cancel and clear flags are reset here only when an offline command was executed.
        	// setClear(false) runs either way.
        	if(m_bOfflineCommandExecute) {
        		m_bCancelSlip  = false;
        		m_bClearError  = false;
        	}

        	if (m_objConfirmState != null) {
        		m_objConfirmState.setClear(false);
        	}

            break;

		/****************************************
		ダウンロード動作
		****************************************/
		case 49:
		case 50:
			int iDownloadFreeSize = 0;
			int cnt = 0;

			// Parses the remaining download size from ASCII digits. It skips the first two bytes
			// and the last byte, reading right to left. Example: length 6 with bytes 2..4 =
			// '1','2','3' gives 3 + 20 + 100 = 123. An array shorter than 4 bytes gives 0. The
			// double from Math.pow is narrowed to int by +=.
			for(int i=abyResponse.length-2; 1<i; i--) {
				// １文字 = '0' で共通処理
				iDownloadFreeSize += ((abyResponse[i]) - 0x30) * Math.pow( 10, cnt);
				cnt++;
			}

			//ダウンロード残記憶容量を保持
			m_iDownloadFreeSize = iDownloadFreeSize;
			break;

		case 114:
			// Keeps the caller's array itself, not a copy.
			m_abyResponseData = abyResponse;
			break;

		/****************************************
		その他
		****************************************/
		default:
			break;
		}
	}

	/**
	 * 印字データを排除する。
	 */
	protected void clearWritingData(boolean bFlag) {

		// The type is 1, or 3 when bFlag also asks for the second kind of data to be removed.
		// Example: clearWritingData(true) passes 1 | 2 = 3.
		int iType = 1;
		if(bFlag)	iType |= 2;

		// A CommControlException is ignored, so callers go on as if the data was removed.
		try {
			m_objPort.removeData(iType, -1, m_objOutputToPrinter);
		}
		catch(CommControlException ex) {
		}
	}

	/**
	 * 状態管理クラスを返却する。
	 * @return 状態管理クラスを返却する。
	 */
	public BaseConfirmState getConfirmState() {
		return (m_objConfirmState);
	}


	/**
	 * 状態管理クラスを返却する。
	 * @return 状態管理クラスを返却する。
	 */
	public BaseConfirmState getConfirmStateCommon() {
		return (m_objConfirmState);
	}

	/**
	 * DeviceSetting を返却する。
	 * @return DeviceSetting
	 */
	public BasePrinterSetting getPrinterSetting(){
		// This returns m_objDeviceSetting, not m_objPrinterSetting.
		return m_objDeviceSetting;
	}

	public BaseCommandCreator getCommandCreator(int iStationIndex){
		// -1 maps to index 0. Other values index the three-entry array directly, so only 0 to 2
		// are valid; anything else throws ArrayIndexOutOfBoundsException.
		if(iStationIndex != -1){
			return m_aobjCommandSetter[iStationIndex];
		}
		return m_aobjCommandSetter[0];
	}

	public void setErrorEventInformation(
		int							iStation,
		int							iError,
		String						strErrorString) {

		// State 4 and the three error fields are set under one lock, so readers never see a
		// partial update.
		synchronized(m_objProperties) {
			m_objProperties.setState(4);
			((PrinterCommonProperties)m_objProperties).setErrorStation(iStation);
			((PrinterCommonProperties)m_objProperties).setErrorLevel(iError);
			((PrinterCommonProperties)m_objProperties).setErrorString(strErrorString);
		}
	}

	/**
	 * イベントを通知する。
	 * イベントをキューに登録した後、FlagWhenIdleイベントの通知を行う。
	 * @param	event	イベント
	 */
	public void fireJposEvent(JposEvent event) {
		// Events other than OutputComplete and Error are queued with type 0.
		int	iEventType = 0;
		if(event instanceof OutputCompleteEvent) {
			iEventType = 4;
			if(m_objDataQueue != null){
				synchronized(m_objDataQueue) {
					// State goes back to 2 and async output ends only when no more queued data
					// remains. Otherwise the service stays busy until the last output completes.
					if(m_objDataQueue.isEmpty()) {
						setErrorEventProperties(2, 1, "");
						if(m_objConfirmState != null) {
							m_objConfirmState.setAsyncOutput(false);
						}
					}
				}
			}
			else{
				setErrorEventProperties(2, 1, "");
				if(m_objConfirmState != null) {
					m_objConfirmState.setAsyncOutput(false);
				}
			}
		}
		else if(event instanceof ErrorEvent) {
			synchronized(m_objWaitErrorResponse) {
				// On a disabled device the response is preset to 11, so waitErrorEventResponse
				// will not block. The event is dropped, and the return also skips the FlagWhenIdle
				// check.
				if(m_objProperties.getDeviceEnabled()) {
					// -1 means waiting for the application. waitErrorEventResponse blocks until
					// fireErrorEvent stores the real response.
					m_iErrorResponse = -1;
					iEventType = 2;
				}
				else {
					m_iErrorResponse = 11;
					synchronized(m_objProperties) {
						m_objProperties.setState(2);
					}
					if(m_objConfirmState != null) {
						m_objConfirmState.setAsyncOutput(false);
					}
					return;
				}
			}
		}

		queueEvent(iEventType, event);
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties)
			.getFlagWhenIdle());
	}

	public void waitErrorEventResponse() {

		synchronized(m_objWaitErrorResponse){

			// A loop, not a single wait, guards against spurious wakeups. Interrupts are
			// swallowed, so only a stored response ends the wait.
			while(m_iErrorResponse == -1) {
				try {
					m_objWaitErrorResponse.wait();
				} catch(InterruptedException ex) {
					//意図的.
				}
			}

			// Response 12 empties the queue and resets its processing count. Idle state and
			// FlagWhenIdle follow only if the queue is then empty. This branch uses m_objDataQueue
			// without a null check.
			if(m_iErrorResponse == 12) {
				synchronized(m_objDataQueue){
		            //クリアしてIDLE
		            m_objDataQueue.removeAll(true);
		            m_objDataQueue.resetProcessingCount();

		            //キューが空の場合のみ、イベントを発行
					if(m_objDataQueue.isEmpty()) {
						setErrorEventProperties(2, 1, "");
						if(m_objConfirmState != null) {
							m_objConfirmState.setAsyncOutput(false);
						}
						//アプリ待機指定を確認し、必要であれば、FlagWhenIdle イベントを通知
						boolean	bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();

						//FlagWhenIdle イベントを通知
						fireFlagWhenIdleEvent(bFlagWhenIdle);
					}
		        }
			}
			else {
				// Any other response only resets the processing count, so the queued data stays.
				if(m_objDataQueue != null){
					m_objDataQueue.resetProcessingCount();
				}
			}
		}
	}

	/**
	 * デバイスセッティングを更新する。
	 * @param iStationIndex 	ステーションを設定する。
	 * @param printerSetting	更新するデバイスセッティング。デフォルトの場合はnullを指定する。
	 */
	public void updateDeviceSetting(int iStationIndex, BasePrinterSetting printerSetting){

		// ステーションを設定する。
		m_objDeviceSetting.updateStationProperty(printerSetting, iStationIndex);
		// Stored before the null check, so it records the station even when defaults are applied.
		m_iLastSelectStation = iStationIndex;

		// プリンタ設定値の更新
		if(printerSetting == null) {
			m_objPrinterSetting.updateProperties(null);
		}

		// ステーションを設定する。
		m_objPrinterSetting.setStation(iStationIndex);

		if(printerSetting == null){
			try{
				// デフォルトの場合は、ステーションの行数をプロパティから設定する。
				int iLineChars =  ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
				int iFontIndex = 0;

				// LineCharsリストを取得する。
				String strLineChars = getLineCharsList(iStationIndex);
				String[] astrLineChars = strLineChars.split(",");

				// 設定値のチェックを行う。最大値より小さい事
				if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1])){
					throw new JposException(
						106,
						1004,
						"Parameter is illegal.");
				}

				// 設定値から「>=」となる値に変換する。
				for(iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++){
					if(iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())){
						iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
						break;
					}
				}

				// FontIndexの設定
				m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

				// StnLineCaharsの更新。
				((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

				//LineChars変更後、Characterセッティングを設定
				setCharcterFontInfo(iStationIndex);
			}
			catch(JposException ex){
			}
		}
		else{
			// -1 is resolved first, so a setting whose own station is 1 is then mapped to the
			// current slip selection too.
			if(iStationIndex == -1){
				iStationIndex = printerSetting.getStation();
			}
			if(iStationIndex == 1){
				iStationIndex = m_objPrinterSetting.getSlipSelection();
			}
			// The font index is copied only when the setting names a station.
			if(printerSetting.getStation() != -1){
				// FontIndexの設定
				m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(printerSetting.getFontIndex());
			}	
		}
	}

    public	void	fireErrorEvent(ErrorEvent e) {
        // The listener runs before the response is stored. notify then wakes the one thread
        // blocked in waitErrorEventResponse.
        invokeErrorEvent(e);
        synchronized(m_objWaitErrorResponse) {
            m_iErrorResponse = e.getErrorResponse();
        	m_objWaitErrorResponse.notify();
        }
    }

	/**
	 * ステータスアップデートイベントを通知する。
	 * FlagWhenIdle イベントと同じステータス（1001）の場合は、
	 * フラグをOFFにしたのち、通知を行う。
	 * @param	e	StatusUpdateEvent
	 */
	public	void	fireStatusUpdateEvent(StatusUpdateEvent e) {
		// Clearing the flag before forwarding makes each FlagWhenIdle request produce one status
		// event.
		if(e.getStatus() == 1001) {
			((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(false);
		}
	    super.fireStatusUpdateEvent(e);
	}

	protected void fireFlagWhenIdleEvent(boolean bFlagWhenIdle){
		// Queued only when the application asked for it, the state is 2 and the device is enabled.
		if(bFlagWhenIdle
				&& getState() == 2
				&& m_objProperties.getDeviceEnabled()) {
			StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(),
					1001);
			queueEvent(3 , objEvent);
		}
	}
	/**
	 * Printerからの応答を通知する。
	 * @param	byData 	データ
	 */
	protected void fireResponseEvent(byte byData) {

		//2重イベント発行防止の為、初期化状態を確認する
		if(m_objPrinterInit.checkInitializeProgress(m_iResetCounter)
			!= 2) {
			return;	//初期化動作中である
		}

		//タイムアウトの確認
		long lTime = m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout;
		// The window runs from m_lDirectIOOutputTime. Example: output at 10000 ms with the 5000 ms
		// timeout keeps events until 15000 ms inclusive.
		if((lTime < System.currentTimeMillis())) {
			return;	//保持する時間が経過しているので、破棄する
		}

		if((m_objConfirmState.getPrinterPropStruct().getSlipSelect()
				== 1120)) {
			return;
		}

		boolean bEventFlag = false;

		//その他機能のビット0x80000が立っている場合、またはOutputComplete種類が2以外の場合に発行する。
		if((m_objPrinterInit.getOtherFunction() & 0x80000) != 0){
			bEventFlag = true;
		}
		else if(m_iXmlOutputCompleteType != 2) {
			bEventFlag = true;
		}

		if(bEventFlag){
			DirectIOEvent objEvent
				= new DirectIOEvent(getEventSource(), 0, 0, new Byte(byData));
			queueEvent(5, objEvent);
		}
	}

	protected void fireResponseEvent(byte[] abyData) {
		//2重イベント発行防止の為、初期化状態を確認する
		if(m_objPrinterInit.checkInitializeProgress(m_iResetCounter)
			!= 2) {
			return;	//初期化動作中である
		}

		//タイムアウトの確認
		long lTime = m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout;
		if((lTime < System.currentTimeMillis())) {
			return;	//保持する時間が経過しているので、破棄する
		}

		if((m_objConfirmState.getPrinterPropStruct().getSlipSelect()
				== 1120)) {
			return;
		}

		boolean bEventFlag = false;

		//その他機能のビット0x80000が立っている場合、またはOutputComplete種類が2以外の場合に発行する。
		if((m_objPrinterInit.getOtherFunction() & 0x80000) != 0){
			bEventFlag = true;
		}
		else if(m_iXmlOutputCompleteType != 2) {
			bEventFlag = true;
		}

		if(bEventFlag){
			int iLoop;
			// One DirectIOEvent is queued per byte, in order. An empty array queues nothing.
			for(iLoop = 0; iLoop < abyData.length; iLoop++){
				DirectIOEvent objEvent
					= new DirectIOEvent(getEventSource(), 0, 0, new Byte(abyData[iLoop]));
				queueEvent(5, objEvent);
			}
		}
	}

	/**
	 * All three fields are written under the properties lock, matching setErrorEventInformation.
	 */
	protected void setErrorEventProperties(int iState, int iLevel, String strErrorString) {
		synchronized (m_objProperties) {
			PrinterCommonProperties	objProperties
				= (PrinterCommonProperties)m_objProperties;

			objProperties.setState( iState );
			objProperties.setErrorLevel( iLevel );
			objProperties.setErrorString( strErrorString );
		}
	}

	/**
	 * <P>CapCharacterSet プロパティの状態を取得する。
	 *
	 * @return Service が提供するキャラクタセットを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapCharacterSet() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapCharacterSet();
	}

	/**
	 * <P>CapConcurrentJrnRec プロパティの状態を取得する。
	 *
	 * @return JournalPrinterとReceiptPrinterの並列動作の場合にtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapConcurrentJrnRec() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnRec();
	}

	/**
	 * <P>CapConcurrentJrnSlp プロパティの状態を取得する。
	 *
	 * @return JournalとSlipの同時処理動作を行う場合にtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapConcurrentJrnSlp() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnSlp();
	}

	/**
	 * <P>CapConcurrentRecSlp プロパティの状態を取得する。
	 *
	 * @return ReceiptとSlipの同時処理動作を行う場合にtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapConcurrentRecSlp() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentRecSlp();
	}

	/**
	 * <P>CapCoverSensor プロパティの状態を取得する。
	 *
	 * @return カバーステータス情報照合が可能な場合にtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapCoverSensor() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapCoverSensor();
	}

	/**
	 * <P>CapJrn2Color プロパティの状態を取得する。
	 *
	 * @return ２色印字機能の場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrn2Color() throws JposException {
		checkOpen();
		// Journal capabilities use station index 2.
		return getCap2Color(2);
	}

	/**
	 * <P>CapJrnBold プロパティの状態を取得する。
	 *
	 * @return 印字が強調される場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnBold() throws JposException {
		checkOpen();
		return getCapBold(2);
	}

	/**
	 * <P>CapJrnCartridgeSensor プロパティの状態を取得する。
	 *
	 * @return サポートするインク関連センサーを表す定数の集合を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapJrnCartridgeSensor() throws JposException {
		checkOpen();
		return getCapCartridgeSensor(2);
	}

	/**
	 * <P>CapJrnColor プロパティの状態を取得する。
	 *
	 * @return 印字色属性に設定した状態を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapJrnColor() throws JposException {
		checkOpen();
		return getCapColor(2);
	}

	/**
	 * <P>CapJrnDhigh プロパティの状態を取得する。
	 *
	 * @return 倍高が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnDhigh() throws JposException {
		checkOpen();
		return getCapDhigh(2);
	}

	/**
	 * <P>CapJrnDwide プロパティの状態を取得する。
	 *
	 * @return 倍幅が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnDwide() throws JposException {
		checkOpen();
		return getCapDwide(2);
	}

	/**
	 * <P>CapJrnDwideDhigh プロパティの状態を取得する。
	 *
	 * @return 倍幅＆倍高が可能な場合はtrueを返す。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnDwideDhigh() throws JposException {
		checkOpen();
		return getCapDwideDhigh(2);
	}

	/**
	 * <P>CapJrnEmptySennsor プロパティの状態を取得する。
	 *
	 * @return ジャーナル用紙の有無を検知できる場合はtrueを返す。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnEmptySensor() throws JposException {
		checkOpen();
		return getCapEmptySensor(2);
	}

	/**
	 * <P>CapJrnItalic プロパティの状態を取得する。
	 *
	 * @return Italic属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnItalic() throws JposException {
		checkOpen();
		return getCapItalic(2);
	}

	/**
	 * <P>CapJrnNearEndSensor プロパティの状態を取得する。
	 *
	 * @return ジャーナル用紙の残量を検知できる場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnNearEndSensor() throws JposException {
		checkOpen();
		return getCapNearEndSensor(2);
	}

	/**
	 * <P>CapJrnPresent プロパティの状態を取得する。
	 *
	 * @return ジャーナルユニットが存在する場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnPresent() throws JposException {
		checkOpen();
		return getCapPresent(2);
	}

	/**
	 * <P>CapJrnUnderline プロパティの状態を取得する。
	 *
	 * @return Underline属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnUnderline() throws JposException {
		checkOpen();
		return getCapUnderline(2);
	}

	/**
	 * <P>CapMapCharacterSet プロパティの状態を取得する。
	 *
	 * @return ホストキャラクタセットの再マッピングができる場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapMapCharacterSet() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapMapCharacterSet();
	}

	/**
	 * <P>CapRec2Color プロパティの状態を取得する。
	 *
	 * @return ２色印字機能の場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRec2Color() throws JposException {
		checkOpen();
		// Receipt capabilities use station index 0.
		return getCap2Color(0);
	}

	/**
	 * <P>CapRecBarCode プロパティの状態を取得する。
	 *
	 * @return バーコード印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecBarCode() throws JposException {
		checkOpen();
		return getCapBarCode(0);
	}

	/**
	 * <P>CapRecBitmap プロパティの状態を取得する。
	 *
	 * @return ビットマップ印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecBitmap() throws JposException {
		checkOpen();
		return getCapBitmap(0);
	}

	/**
	 * <P>CapRecBold プロパティの状態を取得する。
	 *
	 * @return 印字の強調が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecBold() throws JposException {
		checkOpen();
		return getCapBold(0);
	}

	/**
	 * <P>CapRecCartridgeSensor プロパティの状態を取得する。
	 *
	 * @return サポートするインク関連センサーを表す定数の集合を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapRecCartridgeSensor() throws JposException {
		checkOpen();
		return getCapCartridgeSensor(0);
	}


	/**
	 * <P>CapRecColor プロパティの状態を取得する。
	 *
	 * @return 印字色属性に設定した状態を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapRecColor() throws JposException {
		checkOpen();
		return getCapColor(0);
	}

	/**
	 * <P>CapRecDhigh プロパティの状態を取得する。
	 *
	 * @return 倍高が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecDhigh() throws JposException {
		checkOpen();
		return getCapDhigh(0);
	}

	/**
	 * <P>CapRecDwide プロパティの状態を取得する。
	 *
	 * @return 倍幅が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecDwide() throws JposException {
		checkOpen();
		return getCapDwide(0);
	}

	/**
	 * <P>CapRecDwideDhigh プロパティの状態を取得する。
	 *
	 * @return 倍幅＆倍高が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecDwideDhigh() throws JposException {
		checkOpen();
		return getCapDwideDhigh(0);
	}

	/**
	 * <P>CapRecEmptySennsor プロパティの状態を取得する。
	 *
	 * @return レシート用紙の有無を検知できる場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecEmptySensor() throws JposException {
		checkOpen();
		return getCapEmptySensor(0);
	}

	/**
	 * <P>CapRecItalic プロパティの状態を取得する。
	 *
	 * @return Italic属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecItalic() throws JposException {
		checkOpen();
		return getCapItalic(0);
	}

	/**
	 * <P>CapRecLeft90 プロパティの状態を取得する。
	 *
	 * @return 90°左回転属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecLeft90() throws JposException {
		checkOpen();
		return getCapLeft90(0);
	}

	/**
	 * <P>CapRecMarkFeed プロパティの状態を取得する。
	 *
	 * @return サポートしているリフィードの種類を表す定数の集合を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapRecMarkFeed() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecMarkFeed();
	}

	/**
	 * <P>CapRecNearEndSensor プロパティの状態を取得する。
	 *
	 * @return レシート用紙の残量を検知できる場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecNearEndSensor() throws JposException {
		checkOpen();
		return getCapNearEndSensor(0);
	}

	/**
	 * <P>CapRecPapercut プロパティの状態を取得する。
	 *
	 * @return カットの可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecPapercut() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecPapercut();
	}

	/**
	 * <P>CapRecPresent プロパティの状態を取得する。
	 *
	 * @return レシートユニットが存在する場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecPresent() throws JposException {
		checkOpen();
		return getCapPresent(0);
	}
	/**
	 * <P>CapRecRight90 プロパティの状態を取得する。
	 *
	 * @return 90°右回転属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecRight90() throws JposException {
		checkOpen();
		return getCapRight90(0);
	}

	/**
	 * <P>CapRecRotate180 プロパティの状態を取得する。
	 *
	 * @return 180°回転属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecRotate180() throws JposException {
		checkOpen();
		return getCapRotate180(0);
	}

	/**
	 * <P>CapRecStamp プロパティの状態を取得する。
	 *
	 * @return スタンプはなど固定伝票印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecStamp() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecStamp();
	}

	/**
	 * <P>CapRecUnderline プロパティの状態を取得する。
	 *
	 * @return Underline属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecUnderline() throws JposException {
		checkOpen();
		return getCapUnderline(0);
	}

	/**
	 * <P>CapSlp2Color プロパティの状態を取得する。
	 *
	 * @return ２色印字機能の場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlp2Color() throws JposException {
		checkOpen();
		// Slip capabilities use the current slip selection, not a fixed index, so the result can
		// change when the selection changes.
		int iSlipSelection
		 	= ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCap2Color(iSlipSelection);
	}

	/**
	 * <P>CapSlpBarCode プロパティの状態を取得する。
	 *
	 * @return バーコード印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlpBarCode() throws JposException {
		checkOpen();
		int iSlipSelection
			 = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBarCode(iSlipSelection);
	}

	/**
	 * <P>CapSlpBitmap プロパティの状態を取得する。
	 *
	 * @return ビットマップ印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlpBitmap() throws JposException {
		checkOpen();
		int iSlipSelection
		 = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBitmap(iSlipSelection);
	}

	/**
	 * <P>CapSlpBold プロパティの状態を取得する。
	 *
	 * @return 印字の強調が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlpBold() throws JposException {
		checkOpen();
		int iSlipSelection
		 = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBold(iSlipSelection);
	}

	/**
	 * <P> CapSlpBothSidesPrint プロパティの状態を取得する。
	 *
	 * @return 両面印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlpBothSidesPrint() throws JposException  {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint();
	}

}
