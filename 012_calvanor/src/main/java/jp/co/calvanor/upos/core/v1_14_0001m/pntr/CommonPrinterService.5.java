package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.NVImage;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService
	extends		CommonService
	implements	BaseAccessToService,
				PrinterResponseListener,
				PrinterInitializeListener,
				StateListener,
				POSPrinterService114,
				BaseNotifyFirmProcess,
				BaseFirmEventListener,
				BaseGetConfirmState
{
	///////////////////////////////////////////////////////////
	// インスタンス確保関連
	// Variables of instance securing(1)
	///////////////////////////////////////////////////////////
	/**
	 * 制御用XMLデバイス情報
	 * (XML device info for controlling)
	 */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
	
	/**
	 * ポート初期化構造体のインスタンス
	 * (Port initialization structure instance)
	 */
	protected PortInitStruct m_objPortInitStruct = null;
	
	/**
	 * ポート制御インスタンス
	 * (Port control instance)
	 */
	protected BasePortControl m_objPort = null;
	
	/**
	 * デバイス設定保存用インスタンス
	 * (Instance for device setting-save)
	 */
	protected BasePrinterSetting m_objDeviceSetting = null;
	
	/**
	 * 設定保存用インスタンス
	 * (Instance for setting-save)
	 */
	protected BasePrinterSetting m_objPrinterSetting = null;
	
	/**
	 * 状態取得/通知インスタンス
	 * (Instance for getting/notifying condition)
	 */
	protected BasePrinterState m_objConfirmState = null;
	
	/**
	 * デバイス能力構造体
	 * (Device capability structure)
	 */
	protected DeviceCapabilityStruct m_objCapStruct = null;
	
	/**
	 * トランザクション制御インスタンス
	 * (Instance for transaction control)
	 */
	protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };
	
	/**
	 * 回転印字インスタンス
	 * (Instance for rotate-print)
	 */
	protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };
	
	/**
	 * ページモードインスタンス
	 * (Page mode instance)
	 */
	protected BasePageMode[] m_aobjPageMode = { null, null, null };
	
	/**
	 * レスポンス解析インスタンス
	 * (Instance for analyzing response)
	 */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	
	/**
	 * データ出力インスタンス
	 * (Instance for data-output)
	 */
	protected BaseOutputToPrinter m_objOutputToPrinter = null;
	
	/**
	 * 印字データキュー
	 * (Queue for print data)
	 */
	protected AsyncDataQueue m_objDataQueue = null;
	
	/**
	 * 印字指示スレッド
	 * (Thread for print indication)
	 */
	protected AsyncThread m_objAsyncThread = null;
	
	/**
	 * プリンタ初期化インスタンス
	 * (Instance for printer initialization)
	 */
	protected BasePrinterInitialization m_objPrinterInit = null;
	
	/**
	 * UPOS例外エラーインスタンス
	 * (Instance for UPOS exception error)
	 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	

	/////////////////////////////////////////////////////////////
	// 出力インスタンスのメソッド
	// Methods of output instance(1)
	/////////////////////////////////////////////////////////////
	/**
	 * (プリンタ出力インスタンス削除:Delete printer-output instance)
	 */
	protected void deleteOutputInstance() {
		// queue between data creation and printing
		if (m_objDataQueue != null) {
			// Pending data is discarded before the wait below, so the wait only covers work
			// already taken off the queue.
			m_objDataQueue.removeAll(true);
			m_objDataQueue = null;
		}
		
		// wait until idle, then stop the asynchronous print thread
		if (m_objAsyncThread != null) {
			// Polls every 25 ms for at most twice the transmit timeout (60000 ms with the default
			// 30000) and ends early once the state reads 2. Interrupts are swallowed and polling
			// continues.
			Object objWait = new Object();
			long lStartTime = System.currentTimeMillis();
			
			synchronized(objWait) {
				while (lStartTime + m_lXmlTransmitTimeout * 2 >= System.currentTimeMillis()
				&&     m_objProperties.getState() != 2) {
					try {
						objWait.wait(25);
					} catch (InterruptedException e) {}
				}
			}
			
			// The thread is stopped even when the deadline passed without reaching state 2.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}
		
		// close the printer output
		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.close();
			m_objOutputToPrinter = null;
		}
		
		clearWritingData(true);
	}
	
	
	/////////////////////////////////////////////////////////////
	// イメージ関連インスタンスのメソッド
	// Methods of image instance(1)
	/////////////////////////////////////////////////////////////
	/**
	 * イメージデータを受け取るインスタンス確保関連変数
	 * (Variable of securing an instance for receiving image data)
	 */
	protected ImageDataStruct[] m_aobjImageDataStruct = { null, null, null };
	
	/**
	 * イメージコマンド制御するインスタンス
	 * (Instance for controlling image commands)
	 */
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();
	
	/**
	 * イメージ制御用インスタンス
	 * (Instance for controlling image)
	 */
	protected ImageControlFactory m_objImageControlFactory = null;
	
	/**
	 * イメージ変換データを受け取るインスタンス確保関連変数
	 * (Variable of securing an instance for receiving image-converting-data)
	 */
	protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };

	/**
	 * NVインスタンス
	 * (NV instance)
	 */
	protected NVImageControl m_objNVControl = null;
	
	/**
	 * エラーレスポンスを待つ場合に使用するオブジェクト
	 * (Object using this for waiting-error-response)
	 */
	protected Object m_objWaitErrorResponse = new Object();
	
	/**
	 * エラーレスポンスを保持する場合に使用する変数
	 * (Variable using this for holding-error-response)
	 */
	protected int m_iErrorResponse = -1;
	
	/**
	 * リセットカウンタ
	 * (Reset counter)
	 */
	protected int m_iResetCounter = 0;
	
	/**
	 * Claimを行う前にエラー処理したの回数を保持する変数
	 * (Counting number of the error-process)
	 */
	protected int m_iClaimErrorCount = 0;
	
	/**
	 * ステータスアップデートイベント内でコマンドを作成する場合に使用するフラグ
	 * (Flag using this for creating command during status-update-event)
	 */
	protected boolean m_bCreateResponseCommand = false;
	
	/**
	 * 直前のステーションID
	 * (last station ID)
	 */
	protected int m_iLastSelectStation = -1;
	
	/**
	 * 統計情報を扱うかどうかを指定する変数
	 * (Variable of specification for if statistics-data gets to be handled)
	 */
	protected boolean m_bXmlSupportStats = false;
	
	/**
	 * 2色印刷フラグ
	 * (Flag for two-color-print)
	 */
	protected boolean m_bXmlTwoColor = false;
	
	/**
	 * カスタム色を保持する変数
	 * (Variable of having custom-color)
	 */
	protected int m_rgbXmlCustom1Color = 0;
	
	/**
	 * ハーフトーンを保持する変数
	 * (Variable of having halftone)
	 */
	protected int m_iXmlHalftone = 0;
	
	/**
	 * 不揮発メモリを使用するかを判断する変数
	 * (Variable for judging to use NV or not)
	 */
	protected boolean m_bXmlUsedNVRAM = false;

	/**
	 * 不揮発メモリのレベル
	 * (NV memory level)
	 */
	protected int m_iXmlNVRAMLevel = 1;
	
	/**
	 * 印刷タイムアウト値
	 * (Timeout value of print)
	 */
	protected long m_lXmlTransmitTimeout = 30000;
	
	/**
	 * 統計情報クラス名
	 * (Class name for statistics)
	 */
	protected String m_strXmlStatisticsClass = null;
	
	/**
	 * 統計情報アセンブリ名
	 * (Assembly name for statistics)
	 */
	protected String m_strXmlStatisticsClassAssem = null;
	
	/**
	 * プリンタ初期化完了フラグ
	 * (Complete flag of printer initialization)
	 */
	protected boolean m_bInitialized = false;
	
	/**
	 * デバイス有効中フラグ
	 * (Flag while device goes enable)
	 */
	protected boolean m_bDuringDeviceEnabled = false;
	
	/**
	 * ステータスアップデート通知済みフラグ
	 * (Flag: status update done)
	 */
	protected boolean m_bStatusUpdateDone = false;

	/**
	 * デバイス有効時のステータスアップデート通知済みフラグ
	 * (Flag: initial status update notified after enabling)
	 */
	protected boolean m_bInitNotifyStatusUpdate = false;

	/**
	 * USBシリアル互換モード
	 * (USB-serial compatible mode)
	 */
	protected boolean m_bUSBSerialCompatible = false;
	
	/**
	 * 前回のステーションIDを優先して状態を問い合わせする条件
	 * (Condition to use the last station on checking condition)
	 */
	protected boolean m_bOfflineCommandExecute = false;
	
	
	/////////////////////////////////////////////////////////////
	// イメージ関連インスタンス、抽象化メソッド
	// Methods and abstraction of Image instance(2)
	/////////////////////////////////////////////////////////////
	/**
	 * (プリンタイメージ設定インスタンス作成:Create printer-image-setting instance)
	 * @throws JposException
	 */
	protected void initializeImageSetting() throws JposException {
		// Repeated calls, from deviceStatusUpdate and enableDevice, keep the existing per-station
		// bitmap converters and data structs; only their settings are applied again.
		m_objImageControlFactory = new ImageControlFactory();
		
		createSetBitmapInstance();
		createImageDataStruct();
		
		if (m_bXmlUsedNVRAM) {
			m_objNVControl = NVImage.getInstance(m_strLogicalName, m_iXmlNVRAMLevel);
		}
		
		createImageCommandStruct();
	}
	
	/**
	 * (グラフィック変換設定インスタンス作成:Create graphic-converting-setting instance)
	 * @throws JposException
	 */
	protected void createSetBitmapInstance() throws JposException {
		// Only stations 0 and 1 get a bitmap converter; index 2 always stays null here.
		if (getCapBitmap(0) && m_aobjSetBitmap[0] == null) {
			m_aobjSetBitmap[0] = m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
		}
		if (getCapBitmap(1) && m_aobjSetBitmap[1] == null) {
			m_aobjSetBitmap[1] = m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
		}
	}
	
	/**
	 * (グラフィック変換設定インスタンス削除:Delete graphic-converting-setting instance)
	 */
	protected void deleteSetBitmapInstance() {
		int iLoopSize = m_aobjSetBitmap.length;

		for (int i=0; i<iLoopSize; i++) {
			m_aobjSetBitmap[i] = null;
		}
		
		if(m_objNVControl != null){
			m_objNVControl = null;
		}
	}
	
	/**
	 * (ImageDataStruct作成:イメージを受け取るインスタンス確保設定:Create ImageDataStruct)
	 */
	protected void createImageDataStruct() {
		int iStationIndex = 0;
		int iDpiX = 1;
		int iDpiY = 1;

		if (getCapBitmap(0)) {
			iStationIndex = 0;
			if (m_aobjImageDataStruct[iStationIndex] == null) {
				// Created once per station; later calls refresh the settings below, including the
				// maximum paper width.
				m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct(getLineWidth(iStationIndex, false));
			}
			
			m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
			m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
			m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));

			// Two colors are configured only for station 0; station 1 always gets a single color.
			if (!m_bXmlTwoColor) {
				m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0});
			} else {
				m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0, m_rgbXmlCustom1Color});
			}
			iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
			iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
			
			// The ratio is Y over X: 180 dpi across and 360 dpi down gives 2.0. When both are
			// equal no ratio is set.
			if (iDpiX != iDpiY) {
				m_aobjImageDataStruct[iStationIndex].setDPIRatio(((float)iDpiY) / ((float)iDpiX));
			}
		}

		if (getCapBitmap(1)) {
			iStationIndex = 1;
			if (m_aobjImageDataStruct[iStationIndex] == null) {
				m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct(getLineWidth(iStationIndex, false));
			}
			
			m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
			m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
			m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));
			m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0});
			
			iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
			iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
			
			if (iDpiX != iDpiY) {
				m_aobjImageDataStruct[iStationIndex].setDPIRatio(((float)iDpiY) / ((float)iDpiX));
			}
		}
	}
	
	/**
	 * (ImageDataStruct削除:Delete ImageDataStruct)
	 */
	protected void deleteImageDataStruct() {
		int iLoopSize = m_aobjImageDataStruct.length;
		
		for (int i=0; i<iLoopSize; i++) {
			m_aobjImageDataStruct[i] = null;

		}
	}
	
	/**
	 * (イメージコマンド作成:Create command of image)
	 */
	protected abstract void createImageCommandStruct();
	
	/**
	 * (イメージコマンド削除:Delete command of image)
	 */
	protected void deleteImageCommandStruct() {
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(null);
		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(null);
		
		// From here the field is null, so any later image command use needs a new instance
		// assigned first.
		m_objImageCommandControl = null;
	}
	
	
	/////////////////////////////////////////////////////////////
	// バーコード関連インスタンス、抽象化メソッド
	// Methods and abstraction of Bar-code instance
	/////////////////////////////////////////////////////////////
	/**
	 * (バーコード設定インスタンス作成:Create Bar-code-setting instance)
	 * @throws JposException
	 */
	protected void initializeBarCodeSetting() throws JposException {
		setBarCodeList();
	}
	
	/**
	 * (バーコードリスト作成:Create list of bar-code)
	 */
	protected abstract void setBarCodeList();
	
	
	/////////////////////////////////////////////////////////////
	// 統計情報関連インスタンスのメソッド
	// Methods of statistics instance(1)
	/////////////////////////////////////////////////////////////
	/**
	 * (統計情報インスタンス作成)
	 */
	protected void initializeStatistics() {
		if (m_bXmlSupportStats) {
			// Needs the serial number and firmware version, so this must run after printer
			// initialization.
			createDataStruct(

					m_strXmlStatisticsClass,
					m_strXmlStatisticsClassAssem,
					m_objPrinterInit.getSerialNo(), 
					m_objPrinterInit.getFirmVersion(),
					m_objPortInitStruct.getPortType()
			);
			createStatisticsInstance(m_objPort);
			countData(1012, m_iClaimErrorCount);
		}
		// Reset even when statistics are off, so claim errors never carry over; when statistics
		// are on, the count is first reported as counter 1012.
		m_iClaimErrorCount = 0;
	}
	
	/**
	 * (統計情報削除)
	 */
	protected void deleteStatistics() {
		saveStatisticsData(true);
		deleteStatisticsInstance();
	}

	
	/////////////////////////////////////////////////////////////
	// 内部メソッド
	// Internal Methods
	/////////////////////////////////////////////////////////////
	/**
	 * (デバイスの有効/無効化)
	 * @param bEnabled	有効/無効
	 * @throws	JposException
	 *			UPOSExceptionのとき送出する
	 */
	@Override
	public synchronized void setDeviceEnabled(boolean bEnabled) throws JposException {
		
		checkOpenClaim();
		
		String ver_info = CommonProperties.getUposVersion();
		
		// check for power-off
		if (ver_info.equals("false")) {
			try {
				// Power is checked only when enabling, and before the early return below, so the
				// check runs even when the device is already enabled; it throws only while the
				// base class reports not enabled.
				if (bEnabled) {
					int power_check = m_objPort.getPowerStatus();
					// In USB-serial compatible mode a power status of 4 is treated as 3, so the
					// power-off error below is never raised in that mode.
					if ( m_bUSBSerialCompatible && power_check == 4 ) { // treat power-off as offline in compatible mode
							power_check = 3;
					}
					if (power_check == 4 && !super.getDeviceEnabled()) {
						throw new PrinterStateException(2002, "The power supply of the device is off.");
					}
				}
			} catch(CommControlException cce) {
				try {
					// Only a CommControlException with exactly this message counts as power off,
					// and only while not yet enabled; any other communication error is ignored and
					// enabling goes on.
					if (!super.getDeviceEnabled()&& cce.getMessage().equals("Enpc response was incorrect.")) {
						throw new PrinterStateException(2002, "The power supply of the device is off.");					
					}
				} catch(PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
			} catch(PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			}
		}
	
		// Repeating the current value changes nothing beyond the checks above.
		if (bEnabled == m_objProperties.getDeviceEnabled()) {
			return;
		}
		
		m_objProperties.setDeviceEnabled(bEnabled);
		
		if (ver_info.equals("true")) {
			// Only the "true" flow clears this here; in the "false" flow disableDevice clears it.
			m_bStatusUpdateDone = false;
		}
		
		if (bEnabled) {  /** true **/
			// Cleared so the first status notification is sent again after every enable.
			m_bInitNotifyStatusUpdate = false;
			if(m_objPrinterInit != null){
				m_objPrinterInit.set_service(this);
			}
			if (ver_info.equals("false")) {
				m_objResponseAnalyzer.addPrinterResponseListener(this, true);
				createOutputInstance();
				m_bDuringDeviceEnabled = true;
				
				if (!m_bInitialized) {
					// The reset counter is raised by one and the same value goes to the analyzer,
					// the initializer and the state object, so responses can be matched to this
					// initialization run; a stored 3 becomes 4.
					int iResetCounter = m_objPrinterInit.getResetCounter();
					++iResetCounter;
					m_objResponseAnalyzer.setPowerCounter(iResetCounter);
					m_iResetCounter = iResetCounter;
					
					m_objPrinterInit.initializeDevice(iResetCounter);
					
					// Unless progress reads 2, the initialization is announced and state
					// confirmation starts with the same counter.
					if (m_objPrinterInit.checkInitializeProgress(iResetCounter) != 2) {
						notifyInitialization(true, iResetCounter);
						
						m_objConfirmState.startInitialize(iResetCounter);
					}
					
					if (!m_bInitialized) {
						// Initialization failures are swallowed here so deviceStatusUpdate still
						// registers the state listener and sends the first status.
						try {
							checkInitialized();		// Executing Initialize
						} catch(Exception e){}
						deviceStatusUpdate();
					}
				} else {
					enableDevice();
				}
			}
			else if (ver_info.equals("true")) {
				enableDevice();
			}
		} else {
			disableDevice();
		}
	}
	
	/**
	 * (デバイス有効時にcheckhealth実行できるようにステータスアップデート通知)
	 */
	protected void deviceStatusUpdate() {
		
		// build the status notification mask
		int iNotifyType = 152;
		// The mask starts at 152 (0x98) and gains one bit per setting; power notify on and a slip
		// station present give 152 | 1 | 0x20 = 185. enableDevice builds the same mask and must
		// stay in step with this one.
		int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
		
		if (1 == m_objProperties.getPowerNotify()) {
			iNotifyType |= 1;
		}
		
		if (iCartridgeNotify == 1) {
			iNotifyType |= 2;
		}
		
		if (( m_objPrinterInit.getOtherFunction() & 0x2000000 ) ==
			  0x2000000) {
			iNotifyType |= 4;
		}
		
		// スリップステーションが存在する場合
		if ( getCapPresent( 1 )) {
			iNotifyType |= 0x20;
		}
		
		if ((m_objPrinterInit.getOtherFunction() & 0x40) ==
			  0x40
		){
			iNotifyType |= 0x40;
		}
		
		if (( m_objPrinterInit.getOtherFunction() & 0x100 ) ==
			  0x100)	{
			iNotifyType |= 0x100;
		}
		
		try {
			// A rejected mask is ignored here, while enableDevice turns it into a JposException.
			m_objConfirmState.addStateListener(this, iNotifyType, true);
		} catch (IllegalParameterException e) {}
		
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
		
		if (!m_bInitNotifyStatusUpdate) {
			// notify the current status once
			m_objConfirmState.notifyStatusUpdate(this);
			m_bInitNotifyStatusUpdate = true;
		}
		
		try {
			initializeImageSetting();
		} catch (JposException ex) {
		}
		
		// Set last, so enableDevice skips registering the listener a second time.
		m_bStatusUpdateDone = true;
	}
	
	/**
	 * (デバイスの有効化処理)
	 * @throws JposException 
	 */
	protected void enableDevice() throws JposException {
		
		// Skipped when deviceStatusUpdate already registered the listener since the last disable.
		if (!m_bStatusUpdateDone) {
			// build the status notification mask
			int iNotifyType = 152;
			int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
		
			if (1 == m_objProperties.getPowerNotify())
			{
				iNotifyType |= 1;
			}
		
			if (iCartridgeNotify == 1)
			{
				iNotifyType |= 2;
			}
		
			if (( m_objPrinterInit.getOtherFunction() & 0x2000000 ) ==
				  0x2000000)
			{
				iNotifyType |= 4;
			}
		
			// スリップステーションが存在する場合
			if ( getCapPresent( 1 ))
			{
				iNotifyType |= 0x20;
			}
		
			if ((m_objPrinterInit.getOtherFunction() & 0x40) ==
				  0x40
			){
				iNotifyType |= 0x40;
			}
		
			if (( m_objPrinterInit.getOtherFunction() & 0x100 ) ==
				  0x100)	{
				iNotifyType |= 0x100;
			}
		
			try {
				m_objConfirmState.addStateListener(this, iNotifyType, true);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, 0, ex.getMessage(), ex);
			}
		
			fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
		
			if (!m_bInitNotifyStatusUpdate) {
				// notify the current status once
				m_objConfirmState.notifyStatusUpdate(this);
				m_bInitNotifyStatusUpdate = true;
			}
		}
		
		String ver_info = CommonProperties.getUposVersion();
		
		if (ver_info.equals("false")) {
			// The print thread resumes before property, command, image and bar code setup, in both
			// flows.
			m_objAsyncThread.resumeThread();

			if (!m_bInitialized) {
				// Order matters: statistics come last because they read the serial number and
				// firmware version from the initializer.
				updateProperties();
				updateUsingCommand();
				initializeImageSetting();
				initializeBarCodeSetting();
				
				initializeStatistics();
			}
		} 
		else if (ver_info.equals("true")) {
			m_objAsyncThread.resumeThread();
		}
	}
	
	/**
	 * (デバイスの無効化処理)
	 * @throws JposException 
	 */
	protected void disableDevice() throws JposException {
		
		String ver_info = CommonProperties.getUposVersion();
		
		// Cleared so the next enable registers the state listener again.
		m_bStatusUpdateDone = false;
		
		try {
			m_objConfirmState.removeStateListener(this);
		} catch (IllegalParameterException ex) {
			// A failed removal is reported only in the "true" flow.
			if (ver_info.equals("true")) {
				throw new JposException(-1, 0, ex.getMessage(), ex);
			}
		}

		if (ver_info.equals("false")) {
			m_objResponseAnalyzer.removePrinterResponseListener(this);

		}
		m_objProperties.setPowerState(2000);
		
		// make asynchronous-Print-thread discontinue
		m_objAsyncThread.suspendThread();
		// wait for the thread to suspend or the queue to finish, up to the timeout
		Object objWait = new Object();
		long lStartTime = System.currentTimeMillis();
		
		synchronized (objWait) {
			// Ends as soon as the thread reports suspended or nothing is being processed, or after
			// twice the transmit timeout; interrupts are swallowed.
			while (lStartTime + m_lXmlTransmitTimeout * 2 >= System.currentTimeMillis()
			&&     !m_objAsyncThread.isSuspend()
			&&     m_objDataQueue.getProcessingCount() != 0) {
				try {
					objWait.wait(25);
				} catch (InterruptedException e) {}
			}
		}
		
		// wake up a thread waiting for an error response
		synchronized(m_objWaitErrorResponse) {
			// Any thread blocked waiting for an error response is released with 11, a value
			// distinct from the 12 used by clearOutput.
			m_iErrorResponse = 11;
			m_objWaitErrorResponse.notify();
		}
	}
	
	/**
	 * 内部ヘルスチェックを行なう
	 * @throws JposException 
	 */
	@Override
	protected void doCheckHealthInternal() throws JposException{
		
		int iStationIndex = m_objDeviceSetting.getStation();
		
		// When set, the health check queries the last selected station instead of the configured
		// one, falling back to 0 if none was selected yet.
		if (m_bOfflineCommandExecute) {
			iStationIndex = m_iLastSelectStation;
			
			if (iStationIndex == -1) {
				iStationIndex = 0;
			}
		}
		
		try {
			m_objConfirmState.confirmCondition(iStationIndex);
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
		catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}
		
	}
	
	/**
	 * 外部ヘルスチェック印字を行なう
	 * @throws JposException 
	 */
	@Override
	protected void doCheckHealthExternal() throws JposException {
		
		String strData = "External HCheck !!\nEPSON UPOS ADK\nServiceVersion = " +
							(Integer.toString(m_iDeviceServiceVersion)) +
							"\nDeviceName = " + m_strPhysicalDeviceName + "\n";
		
		// executeNormalPrint receives m_iLastSelectStation as read after resetDefaultStation has
		// run.
		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}
		
		executeNormalPrint(m_iLastSelectStation, strData);
	}

	/**
	 * 対話型ヘルスチェック印字を行なう
	 * @throws JposException 
	 */
	@Override
	protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException {
		String strData = "Interactive HCheck !!\nEPSON UPOS ADK\nServiceVersion = " +
							(Integer.toString(m_iDeviceServiceVersion)) +
							"\nDeviceName = " + m_strPhysicalDeviceName + "\n";
		
		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}
		
		executeNormalPrint(m_iLastSelectStation, strData);
	}
	
	/**
	 * (対話型ヘルスチェック前の初期化確認)
	 * @throws JposException 
	 */
	@Override
	protected void checkExtendInteractive() throws JposException{
		try {
			// Initialization is checked only when the spec string is "false"; the exception is
			// rethrown unchanged.
			if (m_strUPOSSpec.equals("false")) checkInitialized();
		} catch (JposException ex) {
			throw ex;
		}
	}

	
	/////////////////////////////////////////////////////////////
	// 出力に関する抽象化メソッド
	// Abstraction of methods of output
	/////////////////////////////////////////////////////////////
	/**
	 * 内部キューのデータをクリアします。
	 */
	public synchronized void clearOutput() throws JposException {
		checkOpenClaim();
		
		// Refused with 113 while getEJAsyncOutputStatus reports true; nothing is cleared in that
		// case.
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(113, 0, "Printer is being used by another process.");
		}
		
		clearOutputEvents();

		if (m_objDataQueue != null) {
			m_objDataQueue.removeAll(true);
		}
		
		// wake up a thread waiting for an error response
		synchronized(m_objWaitErrorResponse) {
			// Waiters are released with 12, which tells a clear apart from a disable (11).
			m_iErrorResponse = 12;
			m_objWaitErrorResponse.notify();
		}
		
		clearBufferingData();
		
		m_bCreateResponseCommand = false;
		
		// State becomes 2 only when the queue is empty after clearing, and only then is async
		// output reset; otherwise the state is 3.
		if (m_objDataQueue != null
		&&  m_objDataQueue.isEmpty()) {
			synchronized(m_objProperties) {
				m_objProperties.setState(2);
			}
			if (m_objConfirmState != null) {
				m_objConfirmState.setAsyncOutput(false);
			}
		}
		else if (m_objDataQueue != null) {
			synchronized(m_objProperties) {
				m_objProperties.setState(3);
			}
		}
		
		((PrinterCommonProperties) m_objProperties).setErrorLevel(1);
		((PrinterCommonProperties) m_objProperties).setErrorString("");
		// Error level and error string are reset before all printer locks are released.
		clearAllPrinterLocks();
	}
	
	/**
	 * (クリア時のバッファーの指定コマンドをクリアする)
	 */
	protected void clearBufferingData(){
		// For each slot, rotated data is flushed and the station's rotation mode goes back to 1,
		// transaction data is flushed and the page mode is deleted; every slot ends up null.
		int i = 0;
		int iCount = m_aobjRotatePrint.length;
		for (i = 0; i < iCount; ++i) {
			if (m_aobjRotatePrint[i] != null) {
				m_aobjRotatePrint[i].flushRotateData();
				m_aobjRotatePrint[i] = null;
			}
			if (m_objPrinterSetting.getStationSettingObject(i) != null) {
				m_objPrinterSetting.getStationSettingObject(i).setRotationMode(1);
			}
		}
		iCount = m_aobjTransactionPrint.length;
		for (i = 0; i < iCount; ++i) {
			if (m_aobjTransactionPrint[i] != null) {
				m_aobjTransactionPrint[i].flushData();
				m_aobjTransactionPrint[i] = null;
			}
		}
		iCount = m_aobjPageMode.length;
		for (i = 0; i < iCount; ++i) {
			if (m_aobjPageMode[i] != null) {
				m_aobjPageMode[i].deleteInstance();
				m_aobjPageMode[i] = null;
			}
		}
	}

	/**
	 * 引数のstationからステーションインデックスに変換する。
	 * @param iStation	ステーションを示す値
	 * @return ステーションインデックス
	 */	
	protected int getStationIndex(int iStation) throws JposException{
		// Maps station values 1, 2 and 4 to indexes 2, 0 and 1, so station 4 gives index 1. Any
		// other value, including combinations such as 6, throws 106 with extended code 1004 before
		// confirmStation runs.
		int iStationIndex = 0;
		
		switch (iStation) {
		case 1 : iStationIndex = 2; break;
		case 2 : iStationIndex = 0; break;
		case 4 : iStationIndex = 1; break;
		default	: throw new JposException(106, 1004, "\"station\" parameter is illegal.");
		}
		// stationが選択されているかのチェック
		confirmStation(iStationIndex);
		
		return iStationIndex;
	}
	
	
}
