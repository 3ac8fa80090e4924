package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import java.util.HashMap;
import jp.co.calvanor.upos.core.v1_14_0001T1.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements
		BaseAccessToService, PrinterResponseListener,
		PrinterInitializeListener, StateListener, POSPrinterService114,
		BaseNotifyFirmProcess, BaseFirmEventListener {

	// プリンタのデバイス個別設定オブジェクト
	protected BasePrinterSetting m_objDeviceSetting = null;

	// プリンタプロパティ格納オブジェクト
	protected BasePrinterSetting m_objPrinterSetting = null;

	// 各種状態管理オブジェクト
	protected BasePrinterState m_objConfirmState = null;

	// デバイスUPOS能力設定オブジェクト
	protected DeviceCapabilityStruct m_objCapStruct = null;

	// トランザクション印刷管理オブジェクト
	protected BaseTransactionPrint[] m_aobjTransactionPrint = new BaseTransactionPrint[] {null, null, null};

	// 文字回転管理オブジェクト
	protected BaseRotatePrint[] m_aobjRotatePrint = new BaseRotatePrint[] {null, null, null};

	// ページモード管理オブジェクト
	protected BasePageMode[] m_aobjPageMode = new BasePageMode[] {null, null, null};

	// プリンタデータキュー管理用オブジェクト
	protected AsyncDataQueue m_objDataQueue = null;

	// デバイス非同期マネージャ
	protected AsyncThread m_objAsyncThread = null;

	// 共通UPOS例外作成オブジェクト
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	// ステーション毎のBarCodeSymbolMap
	protected HashMap[] m_aMapBarCodeType =
		new HashMap[] {null, null, null};

	// プリンタレスポンスエラー待ち合わせ用オブジェクト
	protected Object m_objWaitErrorResponse = new Object();
	/**
	 * Shared with waiters on m_objWaitErrorResponse; written only while holding that lock. -1 is
	 * the initial value.
	 */
	protected int m_iErrorResponse = -1;

	// レスポンス応答予約情報
	protected boolean m_bCreateResponseCommand = false;

	// 最後に選択したステーション
	protected int m_iLastSelectStation = -1;

	// データ返信の待ち時間
	protected long m_lXmlTransmitTimeout = 30000;

	// オフラインコマンド実行中フラグ
	protected boolean m_bOfflineCommandExecute = false;

	protected boolean m_bEJSupported = false;
	protected boolean m_IsWriteToEJ = false;

	// 互換モード
	protected boolean m_bCompatibleMode = false;

	///////////////////////////////////////////////////////////////////////////
	// インタフェース：CommonService
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 現在のオブジェクトを使用するステーションの状態遷移出力を開始します。
	 * このメソッドはenableDeviceから呼び出されます。
	 */
	protected void deviceStatusUpdate() {

		// The listener is registered before notifyStatusUpdate so the current state is reported to
		// a listener that is already in place. A parameter error is only traced, and the
		// FlagWhenIdle event and status update are still sent.
		int iNotifyType = notifyEventType();

		try {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
			m_objConfirmState.addStateListener(
					this,
					iNotifyType,
					true);
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		}

		// フラグ値更新イベント通知
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());

		// 現在のステートを通知
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
		m_objConfirmState.notifyStatusUpdate(this);
		TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
	}

	/**
	 * 現在のオブジェクトを使用するステーションの状態遷移出力を停止します。
	 * このメソッドはdisableDeviceから呼び出されます。
	 */
	protected void resetDeviceStatusUpdate() {
		try {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
			m_objConfirmState.removeStateListener(this);
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		} catch (IllegalParameterException e) {
			TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
		}
		// Power state becomes unknown once this object no longer receives state notifications.
		m_objProperties.setPowerState(jpos.JposConst.JPOS_PS_UNKNOWN);
	}

	/**
	 * 現在のオブジェクトを使用可能にします。
	 * このメソッドはENABLE=TRUE設定に呼び出されます。
	 *
	 * @throws JposException JPOS例外
	 */
	protected void enableDevice() throws JposException {
		
		// ステータス変化通知要求
		deviceStatusUpdate();

		// 非同期処理スレッドの再開
		m_objAsyncThread.resumeThread();
	}

	/**
	 * 現在のオブジェクトを使用不能にします。
	 * このメソッドはENABLE=FALSE設定に呼び出されます。
	 *
	 * @throws JposException JPOS例外
	 */
	protected void disableDevice() throws JposException {
		// ステータス変化通知要求停止
		resetDeviceStatusUpdate();

		// 非同期処理スレッドのサスペンド
		m_objAsyncThread.suspendThread();

		// 非同期処理が終わるまでWAIT（タイムアウト値の2倍まで）
		Object objWait = new Object();
		long lStartTime = System.currentTimeMillis();
		synchronized (objWait) {
			// Waits at most twice m_lXmlTransmitTimeout (60000 ms with the default 30000) for the
			// async thread to go idle, polling every 25 ms. It leaves early once the thread
			// reports it is suspended or the queue is no longer processing. When the deadline
			// passes it simply falls through, and disable goes on without an error.
			while (lStartTime + (m_lXmlTransmitTimeout * 2)
					>= System.currentTimeMillis()) {
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
				if (m_objAsyncThread.isSuspend() ||
					!m_objDataQueue.isAsyncProcessing()) {
					TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
					break;
				}
				TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
				try {
					// objWait is local, so nothing else can notify it; this wait is only a 25 ms
					// pause that must hold its own monitor. An interrupt is ignored and the loop
					// runs until its deadline.
					objWait.wait(25);
				} catch (InterruptedException e) {
				}
			}
		}
		
		// WAIT中のプロセスをリセット
		TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
		synchronized (m_objWaitErrorResponse) {
			// The value 11 lets the waiter tell a release by disableDevice apart from one by
			// clearOutput (12). notify wakes only one thread blocked on m_objWaitErrorResponse.
			m_iErrorResponse = 11;
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);
	}

	/**
	 * 各デバイス別ヘルスチェック処理を実行します。
	 */
	@Override
	protected void doCheckHealthInternal() throws JposException {
		int iStationIndex = m_objDeviceSetting.getStation();
		
		// オフラインコマンド実行中は最後に選択したステーションを使用
		if (m_bOfflineCommandExecute) {
			// During an offline command the configured station is not used. -1 means no station
			// has been selected yet, and index 0 is used instead.
			iStationIndex = m_iLastSelectStation;
			if (iStationIndex == -1) {
				iStationIndex = 0;
			}
		}

		
		// ステータス状態の取得
		try {
			m_objConfirmState.confirmCondition(
					iStationIndex);
		} catch (IllegalParameterException e) {
			// Parameter errors become JposException with code -1 and extended code 0, keeping the
			// cause.
			throw new JposException(-1,
										0,
										e.getMessage(),
										e);
		} catch (PrinterStateException e) {
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}
	}

	/**
	 * 各デバイス別詳細異常取得の処理を実行します。
	 * @throws JposException JPOS例外
	 */
	@Override
	protected void checkExtendInteractive()
		throws JposException {
		try {
			// m_bCompatibleModeがtrueの場合、エラー処理をしない
			if (!m_bCompatibleMode) {
				checkInitialized();
			}
		} catch (JposException e){
			throw e;
		}
	}

	/**
	 * 外部チェックヘルスイベントを発行します
	 *
	 * @throws JposException JPOS 例外
	 */
	@Override
	protected void doCheckHealthExternal()
		throws JposException {
		StringBuffer strHealthData = new StringBuffer();
		strHealthData.append("External HCheck !!");
		strHealthData.append("\nEPSON UPOS ADK");
		strHealthData.append("\nServiceVersion = " + Integer.toString(m_iDeviceServiceVersion));
		strHealthData.append("\nDeviceName = " + m_strPhysicalDeviceName);
		// The text ends with a UPOS escape sequence that executeNormalPrint receives embedded in
		// the data.
		strHealthData.append("\n\u001B|fP");
		String strData = strHealthData.toString();

		// executeNormalPrint reads m_iLastSelectStation, so resetDefaultStation runs first
		// whenever it is still -1.
		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}

		// プリンタデータ印字実行
		executeNormalPrint(m_iLastSelectStation, strData);
	}

	/**
	 * インタラクティブヘルスチェックイベントを発行します
	 *
	 * @param dlg ヘルスダイアログ管理オブジェクト
	 * @throws JposException JPOS例外
	 */
	@Override
	protected void doCheckHealthInteractive(BaseCheckHealth dlg)
		throws JposException {

		StringBuffer strHealthData = new StringBuffer();
		strHealthData.append("Interactive HCheck !!");
		strHealthData.append("\nEPSON UPOS ADK");
		strHealthData.append("\nServiceVersion = " + Integer.toString(m_iDeviceServiceVersion));
		strHealthData.append("\nDeviceName = " + m_strPhysicalDeviceName);
		strHealthData.append("\n\u001B|fP");
		String strData = strHealthData.toString();

		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}

		// プリンタデータ印字実行
		executeNormalPrint(m_iLastSelectStation, strData);
	}

	/////////////////////////////////////////////////////////////
	// インタフェース：POSPrinterService
	/////////////////////////////////////////////////////////////

	/**
	 *
	 * プリンタの出力をクリアします。
	 * @throws JposException JPOS例外
	 */
	public synchronized void clearOutput()
		throws JposException {
		// プリンタデバイスOpen & Claimチェック
		checkOpenClaim();

		// EJ非同期出力中はクリアしない
		if (m_objConfirmState.getEJAsyncOutputStatus() == true) {
			// Refuses before anything is discarded, so EJ output in progress loses nothing.
			throw new JposException(113, 0,
					"Printer is being used by another process.");
		}

		// 出力中イベントのクリア
		clearOutputEvents();

		// 印刷中データを破棄
		if (m_objDataQueue != null) {
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
			m_objDataQueue.clearData();
			TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
		}

		// WAIT中のプロセスをリセット
		TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - in", 2);
		synchronized (m_objWaitErrorResponse) {
			// Sets 12 before notify, under the same lock, so the woken waiter sees why it was
			// released.
			m_iErrorResponse = 12;
			m_objWaitErrorResponse.notify();
		}
		TraceWriter.println("m_objWaitErrorResponse@" + Integer.toHexString(m_objWaitErrorResponse.hashCode()) + " - out", 2);

		// 印刷中管理データクリア
		// 回転印字データ、トランザクション印刷データ、ページモードを破棄
		clearBufferingData();

		// レスポンス応答予約情報のクリア
		m_bCreateResponseCommand = false;

		// ステータスの状態を更新
		if (m_objDataQueue != null && m_objDataQueue.isEmpty() == true) {
			// 何もしなければ、印刷終了状態
			TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
			// State becomes IDLE only when the queue exists and is empty; a non-empty queue leaves
			// it BUSY. When there is no queue, the state is left as it was.
			synchronized (m_objProperties) {
				m_objProperties.setState(jpos.JposConst.JPOS_S_IDLE);
			}
			TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
			if (m_objConfirmState != null) {
				m_objConfirmState.setAsyncOutput(false);
			}
		} else {
			// そうでなければ、まだBusy中
			if (m_objDataQueue != null) {
				TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
				synchronized (m_objProperties) {
					m_objProperties.setState(jpos.JposConst.JPOS_S_BUSY);
				}
				TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - out", 2);
			}
		}
		((PrinterCommonProperties)m_objProperties).setErrorLevel(jpos.POSPrinterConst.PTR_EL_NONE);
		((PrinterCommonProperties)m_objProperties).setErrorString("");

		// 残っているアクセスロックを全て解除
		clearAllPrinterLocks();
	}

	/**
	 *
	 * 印刷途中のデータをクリアします。
	 *
	 */
	protected void clearBufferingData() {
		// 文字回転領域を全て破棄
		int i = 0;
		int iCount = m_aobjRotatePrint.length;
		for (i = 0; i < iCount; i++) {
			if (m_aobjRotatePrint[i] != null) {
				m_aobjRotatePrint[i].flushRotateData();
				// Setting the slot to null makes later print calls treat the station as having no
				// rotate region.
				m_aobjRotatePrint[i] = null;
			}

			// Rotation mode is reset to normal for every station index, including ones that had no
			// rotate region.
			if (m_objPrinterSetting.getStationSettingObject(i) != null)
				m_objPrinterSetting.getStationSettingObject(i).setRotationMode(jpos.POSPrinterConst.PTR_RP_NORMAL);
		}

		// トランザクション印刷データを破棄
		iCount = m_aobjTransactionPrint.length;
		for (i = 0; i < iCount; i++) {
			if (m_aobjTransactionPrint[i] != null) {
				(m_aobjTransactionPrint[i]).flushData();
				m_aobjTransactionPrint[i] = null;
			}
		}

		// ページモードオブジェクトを破棄
		iCount = m_aobjPageMode.length;
		for (i = 0; i < iCount; i++) {
			if (m_aobjPageMode[i] != null) {
				// The page mode object is released before its slot is cleared, so a later
				// isPageMode check on that station sees null.
				m_aobjPageMode[i].deleteInstance();
				m_aobjPageMode[i] = null;
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// インタフェース：POSPrinterService
	///////////////////////////////////////////////////////////////////////////
	/**
	 *
	 * Station値からステーション番号を取得します。
	 *
	 */
	protected int getStationIndex(int iStation)
		throws JposException {
		int iStationIndex = 0;

		// The index selects the slot in the three-element per-station arrays: receipt 0, slip 1,
		// journal 2. Unknown values throw before confirmStation is reached.
		switch (iStation) {
		case jpos.POSPrinterConst.PTR_S_JOURNAL:
			iStationIndex = 2;
			break;
		case jpos.POSPrinterConst.PTR_S_RECEIPT:
			iStationIndex = 0;
			break;
		case jpos.POSPrinterConst.PTR_S_SLIP:
			iStationIndex = 1;
			break;
		default:
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"station\" parameter is illegal.");
		}

		confirmStation(iStationIndex);
		return iStationIndex;
	}

	/**
	 * BarCode印刷を実行します。
	 * <code>setMapMode</code> の単位で印刷されます。
	 * 
	 * @param iStation 対象ステーション
	 * @param strData  印刷データ
	 * @param iSymbology  シンボル種別
	 * @param iHeight  高さ
	 * @param iWidth  幅
	 * @param iAlignment  アライメント
	 * @param iTextPosition  テキストポジション
	 *
	 * @throws JposException JPOS例外
	 */
	public synchronized void printBarCode(int iStation,
			String strData,
			int iSymbology,
			int iHeight,
			int iWidth,
			int iAlignment,
			int iTextPosition)
		throws JposException {

		// The flag is raised before the try so the finally below always clears it, even when a
		// check throws. It is raised only for the receipt station and only when EJ is supported.
		if (m_bEJSupported && iStation == jpos.POSPrinterConst.PTR_S_RECEIPT) {
			m_IsWriteToEJ = true;
		}

		try {
			// プリンタデバイスOpen & Claim & Enableチェック
			checkOpenClaimEnable();

			// プリンタ初期化チェック
			if (m_bCompatibleMode != true) {
				checkInitialized();
			}

			// ステーション番号の取得
			int iStationIndex = getStationIndex(iStation);

			// Journal is a valid station for getStationIndex, so it is rejected here, after
			// confirmStation has already run.
			if(iStation == jpos.POSPrinterConst.PTR_S_JOURNAL){
				throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"station\" parameter is illegal.");
			}

			// バーコードCAP判定
			if (getCapBarCode(iStationIndex) != true) {
				throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
						1003,
						"There is no function.");
			}


			// ページモード時のバーコード印刷機能CAPチェック
			if (m_aobjPageMode[iStationIndex] != null &&
				m_aobjPageMode[iStationIndex].isPageMode() == true) {
				if (checkPageModePrintBarcode(iStationIndex) == false) {
					throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
							1003,
							"There is no function.");
				}
			}

			// The copies stay in caller units for the parameter check; only positive values are
			// converted to dots afterwards. Zero and negative values pass through unchanged, which
			// keeps the JavaPOS alignment constants, all negative, intact.
			int iHeightDots = iHeight;
			int iWidthDots = iWidth;
			int iAlignmentDots = iAlignment;

			// バーコード印刷パラメータのチェック
			checkPrintBarCodeParameter(iStationIndex,
					strData,
					iSymbology,
					iHeightDots,
					iWidthDots,
					iAlignmentDots,
					iTextPosition);

			int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
			// if the current mapmode is not MODE_DOT, then convert data to dots.
			if( iCurrentMapMode != jpos.POSPrinterConst.PTR_MM_DOTS ){
				// unit of height is converted in reference to VDPI.
				if( iHeightDots > 0 ){
					// Height is a vertical size, so it uses the Y resolution; width and alignment
					// use the X resolution.
					iHeightDots = UnitConversion.convertMapToDot(
										iHeight,
										iCurrentMapMode,
										m_objCapStruct.getPrintDpiY(iStationIndex) );
				}

				// unit of width is converted in reference to HDPI.
				if( iWidthDots > 0 ){
					iWidthDots = UnitConversion.convertMapToDot(
										iWidth,
										iCurrentMapMode,
										m_objCapStruct.getPrintDpiX(iStationIndex) );
				}
				// unit of alignment is converted in reference to HDPI.
				if( iAlignmentDots > 0 ){
					iAlignmentDots = UnitConversion.convertMapToDot(
										iAlignment,
										iCurrentMapMode,
										m_objCapStruct.getPrintDpiX(iStationIndex) );
				}
			}

			// バーコードデータエンコード処理
			byte[] abyData = null;
			try {
				// Any encoding failure is reported as an illegal data parameter; the original
				// exception is not chained.
				abyData = convertBarCodeData(strData, iSymbology);
			} catch (JposException je) {
				throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"data\" parameter is illegal.");
			}

			// ページモード判定
			if (m_aobjPageMode[iStationIndex] == null ||
				m_aobjPageMode[iStationIndex].isPageMode() == false) {

				// 回転印字領域にバーコードが存在しているか
				int iRotateMode = jpos.POSPrinterConst.PTR_RP_NORMAL;
				boolean bRotatePrintMode = false;
				boolean bAddRotateCommand = false;
				boolean bTransaction = false;
				iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

				// Only a rotate region that holds a barcode supplies the mode; a 90-degree region
				// marks the barcode as sideways.
				if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()){
					iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
					if (m_aobjRotatePrint[iStationIndex].isRotate90()){
						bRotatePrintMode = true;
					}
				}

				// 回転モードチェック
				iRotateMode = checkRotatePrint(	iStationIndex,
						iRotateMode,
						false,	// 文字
						false,	// ビットマップ
						true);	// バーコード

				// 設定値が回転印字でない場合は回転コマンドの挿入が必要
				if( bRotatePrintMode != true && iRotateMode != jpos.POSPrinterConst.PTR_RP_NORMAL ){
					// A rotate command is embedded only when the barcode is not already inside a
					// 90-degree rotate region and the checked mode is not normal. This avoids
					// rotating twice.
					bAddRotateCommand = true;
				}

				// トランザクション印刷領域を持っているか
				if( bRotatePrintMode != true && m_aobjTransactionPrint[iStationIndex] != null ){
					// Sideways barcodes go through printSidewayBarCode, so the transaction buffer
					// is used only for non-sideways output.
					bTransaction = true;
				}

				// バーコード印字コマンド作成処理
				BarCodeCommandStruct objCommandStruct = null;

				try {
					BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance( 
																	iStationIndex, 
																	iHeightDots,
																	iWidthDots,
																	iAlignmentDots,
																	iTextPosition,
																	iRotateMode);

					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
					objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
					objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));

					if( bRotatePrintMode == true ){
						// Sideways printing swaps the axes. X takes the maximum page height and Y
						// takes the station line width.
						objCommandCreator.setPrintAreaX(m_objCapStruct.getMaxPageHeight(iStationIndex));
						objCommandCreator.setPrintAreaY(pcpObject.getStnLineWidth(iStationIndex));
					} else {
						objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
						objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));
					}

					// set font size(HRI). zero with PTR_BC_TEXT_NONE.
					if( iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE ){
						// HRI width is the default character width times the number of input
						// characters, not encoded bytes. For example, 12 dots × 13 characters =
						// 156.
						objCommandCreator.setHRIFontSizeX( m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length() );
						objCommandCreator.setHRIFontSizeY( pcpObject.getStnLineHeight(iStationIndex) );
					} else {
						objCommandCreator.setHRIFontSizeX( 0 );
						objCommandCreator.setHRIFontSizeY( 0 );
					}

					objCommandStruct = objCommandCreator.createBarCodeCommand(
										iSymbology,
										abyData,
										bAddRotateCommand);

					// if bAddRotateCommand is true, then iRotateMode is assumed as NORMAL.
					if( bAddRotateCommand == true ){
						iRotateMode = jpos.POSPrinterConst.PTR_RP_NORMAL;
					}
				} catch (PrintBarCodeException e) {
					throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
											e.getErrorCode(),
											e.getMessage(),
											e);
				} catch (IllegalParameterException e) {
					// The creator's parameter errors are reported with code -1 and the cause kept.
					throw new JposException( -1,
													e.getMessage(),
													e);
				}

				if( bRotatePrintMode == true ){
					printSidewayBarCode(iStationIndex,
							objCommandStruct,
							iRotateMode);
				} else {
					// プリンタ印刷実行
					printNormalBarCode(iStationIndex,
							objCommandStruct.getCommand(),
							iRotateMode,
							bTransaction);

					// 統計情報印字
					StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct(iStationIndex);
					objPrintStruct.setCharPrintedCount(
										objCommandStruct.getHeight(),
										objCommandStruct.getWidth(),
										m_objCapStruct.getDefaultCharHeight(iStationIndex),
										m_objCapStruct.getDefaultCharWidth(iStationIndex),
										m_objPrinterSetting.getLineSpacing());
					objPrintStruct.setBarCodePrintedCount(1);
					// Inside a transaction the statistics are added to the transaction object
					// instead of being recorded at once.
					if (bTransaction != true) {
						setPrintedData(objPrintStruct);
					} else {
						// トランザクション印字時
						(m_aobjTransactionPrint[iStationIndex]).incrementPrintData(objPrintStruct);
					}
					objPrintStruct = null;
				}
			} else {
				
				try {
					BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance( 
							iStationIndex, 
							iHeightDots,
							iWidthDots,
							0,	// 回転設定があるので常にAlignmentはNone
							iTextPosition,
							getRotateModeFromPageModeDirection(iStationIndex));

					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;
					objCommandCreator.setPrintDpiX(m_objCapStruct.getPrintDpiX(iStationIndex));
					objCommandCreator.setPrintDpiY(m_objCapStruct.getPrintDpiY(iStationIndex));
					
					objCommandCreator.setPrintAreaX(pcpObject.getStnLineWidth(iStationIndex));
					objCommandCreator.setPrintAreaY(m_objCapStruct.getMaxPageHeight(iStationIndex));

					// set font size(HRI). zero with PTR_BC_TEXT_NONE.
					if( iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE ){
						objCommandCreator.setHRIFontSizeX( m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length() );
						objCommandCreator.setHRIFontSizeY( pcpObject.getStnLineHeight(iStationIndex) );
					} else {
						objCommandCreator.setHRIFontSizeX( 0 );
						objCommandCreator.setHRIFontSizeY( 0 );
					}

					executePageModePrintBarcode( 
							iStationIndex, 
							iSymbology, 
							iAlignmentDots, 
							abyData, 
							objCommandCreator );
				} catch (IllegalParameterException e) {
					throw new JposException( -1,
													e.getMessage(),
													e);
				}
			}
		} finally {
			m_IsWriteToEJ = false;
		}
	}

	/**
	 * printBarCodeメソッドの引数をチェックします。
	 *
	 * @param iStationIndex   ステーション番号
	 * @param strData         印刷データ
	 * @param iSymbology      バーコードタイプ
	 * @param iHeight         高さ
	 * @param iWidth          幅
	 * @param iAlignment      配置
	 * @param iTextPosition   文字位置
	 * @throws JposException JPOS例外
	 */
	protected void checkPrintBarCodeParameter( int iStationIndex,
			String strData,
			int iSymbology,
			int iHeight,
			int iWidth,
			int iAlignment,
			int iTextPosition)
		throws JposException {

		// 印刷データチェック
		if (strData == null || strData.length() == 0) {
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"data\" parameter is illegal.");
		}

		// バーコードタイプチェック
		checkBarCodeType(iStationIndex, iSymbology);
		// The symbology is recorded once the type check passes, before the size check, so it stays
		// set even if a later check throws.
		setBarCodeSymbology(iSymbology);

		// バーコードサイズ
		int iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		
		// A rotate region holding a barcode overrides RotateSpecial, and page mode overrides both.
		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBarcode()){
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
		}

		// ページモード判定
		if (m_aobjPageMode[iStationIndex] != null &&
			m_aobjPageMode[iStationIndex].isPageMode() == true) {
			/////////////////// ページモード時 ///////////////////
			iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
		}

		// 回転モードチェック
		iRotateMode = checkRotatePrint(	iStationIndex,
				iRotateMode,
				false,	// 文字
				false,	// ビットマップ
				true);	// バーコード

		// 有効バーコードサイズチェック
		checkBarCodeSize(iStationIndex, iHeight, iWidth, iAlignment, iRotateMode);

		// バーコード文字出力位置チェック
		if (iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE &&
			iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_ABOVE &&
			iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_BELOW) {
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"textPosition\" parameter is illegal.");
		}
	}

	/**
	 * バーコードタイプのチェックをします。
	 *
	 * @param iStationIndex  ステーション番号
	 * @param iSymbology     バーコードタイプ
	 * @throws JposException JPOS例外
	 */
	protected void checkBarCodeType( int iStationIndex,
			int iSymbology)
		throws JposException {

		// A station without a symbology map rejects every barcode with code -1.
		if(m_aMapBarCodeType[iStationIndex] == null){
			throw new JposException( -1,
					"There is no function.");
		}

		// バーコードタイプチェック
		switch (iSymbology) {
		// 1次元バーコードタイプ
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 120:
		case 121:
		case 122:
		case 123:
		case 131:
		case 132:
		case 133:
		case 134:
		// 2次元バーコードタイプ
		case 201:
		case 202:
		case 203:
		case 204:
		case 205:
		case 206:
		case 207:
		case 501:
			break;
		default:
			// 501以上の値は許容する
			if (iSymbology < 501) {
				throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
						1004,
						"\"symbology\" parameter is illegal.");
			}
			break;
		}

	    // HashMapから検索する
		Integer objSymbology = new Integer(iSymbology);
		// Passing the switch is not enough: the symbology must also be a key in this station's
		// map.
		Integer objStation = (Integer)(m_aMapBarCodeType[iStationIndex].get(objSymbology));

		if(objStation == null){
			throw new JposException( jpos.JposConst.JPOS_E_ILLEGAL,
					1003,
					"\"symbology\" parameter is illegal.");
		}

	}

}
