package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService
		implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114,
					BaseNotifyFirmProcess, BaseFirmEventListener {

	/**
	 * 通信プロトコル独自の処理機能。(prop)<BR>
	 */
	protected BasePortControl			m_objPort					= null;

	/**
	 * デバイス設定機能。(prop)<BR>
	 */
	protected BasePrinterSetting		m_objDeviceSetting			= null;

	/**
	 * デバイス状態確認機能。(prop)<BR>
	 */
	protected BasePrinterState			m_objConfirmState			= null;

	/**
	 * コマンド生成機能。(prop)<BR>
	 */
	protected BaseCommandSetter[]		m_aobjCommandSetter			= { null, null, null };

	/**
	 * デバイスの機能構造体。(prop)<BR>
	 */
	protected DeviceCapabilityStruct	m_objCapStruct				= null;

	/**
	 * ページモード印字機能。(prop)<BR>
	 */
	protected BasePageMode[]			m_aobjPageMode				= { null, null, null };

	/**
	 * プリンタ応答解析機能。(process)<BR>
	 */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer		= null;

	/**
	 * プリンタに対しコマンドを送信する機能のインスタンス変数。(process)<BR>
	 */
	protected BaseOutputToPrinter		m_objOutputToPrinter		= null;

	/**
	 * 非同期モード動作時の印字データを格納する機能のインスタンス変数。(process)<BR>
	 */
	protected AsyncDataQueue			m_objDataQueue				= null;

	/**
	 * 非同期モード動作を可能にするためのスレッドを提供する機能のインスタンス変数。(process)<BR>
	 */
	protected AsyncThread				m_objAsyncThread			= null;

	/**
	 * プリンタの初期化機能。(process)<BR>
	 */
	protected BasePrinterInitialization	m_objPrinterInit			= null;

	/**
	 * UPOS Exception生成機能。(prop)<BR>
	 */
	protected BaseUPOSExceptionCreator	m_objUPOSExceptionCreator	= null;

	/**
	 * ビットマップ登録機能。(process)<BR>
	 */
	protected BaseSetBitmap[]			m_aobjSetBitmap				= { null, null, null };

	/**
	 * 伝票エンファシス。<BR>
	 */
	protected int						m_iSlipEmphasis				= -1;

	/**
	 * 伝票センサーカレントインデクス
	 */
	protected int						m_iCurrentSlipIndex			= 1;

	/**
	 * 初期化コマンドを保持する。
	 */
	protected byte[]					m_abyInitializeCommand		= null;

	/**
	 * 排他制御処理エラー回数。(process)<BR>
	 */
	protected int						m_iClaimErrorCount			= 0;

	/**
	 * XMLでのデバイス環境の初期設定を示す。
	 */
	protected boolean					m_bXmlSupportStats			= false;

	/**
	 * XMLでのデバイスの初期化応答のスレッド時間を示す。
	 */
	protected int						m_iXmlInitThreadTime		= 1000;

	/**
	 * XMLでのデバイスの初期化応答のタイムアウト時間を示す。
	 */
	protected int						m_iXmlInitializeResponseTimeout	= 1000;

	/**
	 * XMLでのメモリー Switch の初期設定を示す。
	 */
	protected int						m_iXmlMemorySwitch			= 0;

	/**
	 * XMLでの非同期処理キューのサイズを示す。
	 */
	protected int						m_iXmlAsyncProcessingSize	= 2;

	/**
	 * XMLでの不揮発性メモリーの使用状態を示す。
	 */
	protected boolean					m_bXmlUsedNVRAM					= false;

	/**
	 * XMLでの不揮発性メモリーの使用レベルを示す。
	 */
	protected int						m_iXmlNVRAMLevel				= 1;

	/**
	 * XMLでのスリップ排出方法切替えコマンドの送信状態を示す。
	 */
	protected boolean					m_bXmlSlpReverseEject		= false;

	/**
	 * XMLでの出力時のバッファーサイズを示す。
	 */
	protected int						m_iXmlOutputBufferSize		= 62;

	/**
	 * XMLでのレスポンス解析クラスの名称を示す。
	 */
	protected String					m_strXmlResAnalyzeClass		= null;

	/**
	 * XMLでのデータ送信機能のクラス名を示す。
	 */
	protected String					m_strXmlOutputClass			= null;

	/**
	 * XMLでの非同期スレッドクラス名を示す。
	 */
	protected String					m_strXmlAsyncThreadClass	= null;

	/**
	 * XMLでの初期化機能クラス名を示す。
	 */
	protected String					m_strXmlInitClass			= null; 

	/**
	 * XMLでのページモードインターフェースを実装する機能のクラス名を示す。
	 */
	protected String[]					m_astrXmlPageModeClass		= { null, null, null };

	/**
	 * XMLでのページモードインターフェースを実装する機能のアセンブリ名を示す。(不使用)
	 */
	protected String[]					m_astrXmlPageModeClassAssem	= { null, null, null };

	/**
	 * 初期化前処理機能。
	 */
	protected BasePrinterInitialization	m_objPrinterPreInit			= null;

	/**
	 * 初期化しているか。
	 */
	protected boolean					m_bInitialized				= false;

	/**
	 * エンドース用フォントモードを使用するか。
	 */
	protected boolean					m_bEndorseFont				= false;

	/**
	 * USBシリアル (COM)変換アダプタを使用するか。
	 */
	protected boolean					m_bUSBSerialCompatible		= false;

	/**
	 * オフラインにあってもコマンドを実行するか？
	 */
	protected boolean					m_bOfflineCommandExecute	= false;

	/**
	 * Unicode文字制御機能
	 */
	protected UnicodeCharacterControl	m_objUnicodeCharacterControl	= null;

	// ページモードインスタンスの生成と初期化を行う。
	protected void initializePageModeStation(int iStationIndex) throws JposException {

		// The properties must be a PrinterCommonProperties. A station without page-mode capability
		// keeps its current slot value.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		//ステーションがページモードをサポートしているか。
		if(objProperties.getCapStnPageMode(iStationIndex)) {
			
			BasePageMode objPageMode = null;
			objPageMode = createPageModeInstance(m_astrXmlPageModeClass[iStationIndex],
											m_astrXmlPageModeClassAssem[iStationIndex]);
			
			try {
				
				//プロパティを設定。
				objPageMode.initializePageModeInstance(iStationIndex, objProperties);
				
				//コマンドクラスを設定。
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);

				//機能構造体を設定。
				objPageMode.setDeviceCapability(m_objCapStruct);
				
				//イメージ機能を設定。
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);
				
				if (objPageMode instanceof UnicodePageModeManager) {
					// UnicodeCharacterControlを設定。
					((UnicodePageModeManager)objPageMode).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
				
				if (objPageMode instanceof UnicodePageModeManager) {
					((UnicodePageModeManager)objPageMode).setDeviceInfoFileName(getDeviceInfoFileName());
				}

				//サービスインスタンスを設定。
				try{
					// A rejected service reference is ignored, and the page mode object is still
					// stored.
					objPageMode.setPrinterService(this);
				}catch(IllegalParameterException ex){
					//例外は無視する。
				}
				
				//スリップのページモードオブジェクトにエンファシスを設定。
				if(iStationIndex == 1) {
					// Only station index 1 (slip) receives the emphasis value.
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
			} catch(IllegalParameterException ex) {
				// パラメータ不正。
				throw new JposException(
						-1,
						ex.getMessage(), ex);
			}
			
			// The slot is filled only after every setter has succeeded.
			m_aobjPageMode[iStationIndex] = objPageMode;
		}
	}
	
	// ページモードインスタンスの作成。
	protected BasePageMode createPageModeInstance(String strClassName, String strAssemblyName) throws JposException {
		
		Class objClass = null;
		BasePageMode objPageMode = null;
		
		try {
			// A null or unknown class name, or a class that is not a BasePageMode, ends up as
			// JposException -1.
			objClass = Class.forName(strClassName);
			objPageMode = (BasePageMode)objClass.newInstance();
		} catch(Exception ex) {
			//ページモードクラスのインスタンス生成の失敗。
			throw new JposException(
					-1,
					ex.getMessage(), ex);
		}
		
		return objPageMode;
	} // end of createPageModeInstance(String strClassName, String strAssemblyName)
	
	// ページモードインスタンスを削除する。
	protected void deletePageModeInstance() {
		deletePageModeInstance(2);
		deletePageModeInstance(0);
		deletePageModeInstance(1);
	}
	
	// ページモードインスタンスを削除する。
	protected void deletePageModeInstance(int iStationIndex) {
		// Empty slots are skipped, so repeated deletes are harmless.
		if( m_aobjPageMode[iStationIndex] != null ) {
			m_aobjPageMode[iStationIndex].deleteInstance();
			m_aobjPageMode[iStationIndex] = null;		
		}
	}
	
	/**
	 * デバイスの排他権を取得する。
	 * 
	 * <p>排他権が既にある状態で呼び出されたときには、
	 * このメソッドの動作はノーオペレーションとなり、例外は発生しません。<BR>
	 * 排他権を取得した後、ポートをオープンし、デバイスをクレームします。
	 * @param iTimeout
	 * タイムアウト 時間(ミリ秒単位)。<B>-1</B> の場合は無期限に待機します。
	 * @exception JposException
	 * <ul>
	 * <li>E_ILLEGAL<BR>
	 * <i>timeout</i> が <B>-1</B> 以外の負の値の場合。
	 * <li>その他<BR>
	 * 排他権の取得、ポートのオープン、デバイスのクレームに失敗した場合。
	 * </ul>
	 */
	public synchronized void claim(int iTimeout) throws JposException {
		
		checkOpen();
		
		// -1 means wait forever, and any other negative value is rejected with E_ILLEGAL (106).
		// This check runs before the claimed check, so a bad timeout fails even when the device is
		// already claimed.
		if (iTimeout != -1 && iTimeout < 0) {
			throw new JposException(
					106,
					1004,
					"Parameter is illegal.");
		}

		// Claiming again while claimed does nothing.
		if(m_objProperties.getClaimed()) {
			//すでにクレームしている。
			return;
		}

		// 排他権を取得する。
		claimExclusivePretension(iTimeout);

		// port を open する。
		openPort();

		// デバイスを claim する
		claimDevice();
		
		// The claimed flag is set only after all three steps succeed. The failing step undoes its
		// own work first.
		m_objProperties.setClaimed(true);
	}
	
	//　デバイスをクレームする。
	protected void claimDevice() throws JposException {

		BasePrinterInitialization objTempPrinterInit = null;
		String ver_info = CommonProperties.getUposVersion();

		try{
			if (ver_info.equals("false")) {
			
				// レスポンス、印字クラスを作成する。
				initializeDevice();
	
				// 初期化前処理機能に切り替えて、デバイス環境・制御事項の取得または設定をする。
				objTempPrinterInit = m_objPrinterInit;
				
				m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				
				// In the "false" mode the pre-initialization object temporarily stands in for
				// m_objPrinterInit, so that updateProperties and updateUsingCommand work through
				// it. The real initializer must be put back afterwards, on success here and on
				// failure in the catch below.
				m_objPrinterInit = m_objPrinterPreInit;
	
				updateProperties();
				updateUsingCommand();
				
				m_objPrinterInit = objTempPrinterInit;
			} else if (ver_info.equals("true")) {
				// レスポンス、印字クラスを生成する。
				initializeDevice();
			}
		}catch(JposException ex){

			if (ver_info.equals("false")) {
			m_objPrinterInit = objTempPrinterInit;
			}

			// 各クラスの開放処理。
			releaseDevice();

			// port close()。
			closePort();

			// The original exception is rethrown after cleanup, and the claimed flag stays false.
			throw ex;
		}
	}

	/**
	 * デバイスの排他権を解除する。
	 * 
	 * <p>
	 * デバイスが有効な場合は、非同期データを破棄し、全プリンタのロックを解除して
	 * デバイスを無効にします。その後、各クラスを開放し、ポートをクローズします。
	 * </p>
	 * @exception JposException
	 * <ul>
	 * <li>E_ILLEGAL<BR> 排他権を取得していない場合。
	 * </ul>
	 */
	public synchronized void release() throws JposException {
		
		checkOpen();

		// Releasing without a claim is E_ILLEGAL (106).
		if(!m_objProperties.getClaimed()) {
			//排他権を取得していない。
			throw new JposException(106,
					0,
					"The exclusive access right had not been acquired.");
		}

		// While the device is enabled, the queued async data, printer locks and enabled state are
		// cleared before releaseDevice destroys the output instance and queue.
		if( m_objProperties.getDeviceEnabled()) {
			
			if(m_objDataQueue != null) {
				TraceWriter.println(
					"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
					2
				);
				m_objDataQueue.clearData();
				TraceWriter.println(
					"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2
				);
			}
			
			//全プリンタのロックを解除する。
			clearAllPrinterLocks();
			
			//デバイスを無効にする。
			disableDevice();

			// デバイスをオフにする。
			m_objProperties.setDeviceEnabled(false);
		}

		// 各クラスの開放処理。
		releaseDevice();

		// Close port。
		closePort();
		
		m_objProperties.setClaimed(false);
	}

	//　デバイスを開放する。
	protected void releaseDevice() {
		
		// 待機状態のリカバリーエラーを解除する。
		releaseRecoverError();
		
		if(m_objPrinterInit != null) {
			
			//初期化インスタンスのイベント通知を解除する。
			m_objPrinterInit.removePrinterInitializeListener(this);

			// stopInitialization is called only when an initialization is marked as running, and
			// the flag is cleared afterwards.
			if(m_bInitialized) {

				//初期化インスタンスを停止する。
				TraceWriter.println(
					"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in",
					2
				);
				m_objPrinterInit.stopInitialization();
				TraceWriter.println(
					"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out",
					2
				);
				m_bInitialized = false;
			}
		}

		// ファームウェア処理からの復帰を停止させる。
		suspendRecoverFromFirmwareProcess();
		
		// 出力機能統計情報を破棄する。
		deleteStatistics();
		
		// 出力機能インスタンス(クラス)及びデータキューを破棄する。
		deleteOutputInstance();
		
		// 初期化で設定した情報を破棄する。
		deleteInitInformation();
		
		// レスポンス機能インスタンスを破棄する。
		deleteResponseInstance();

		// 出力機能にたまっているものをクリアする。
		clearBufferingData();

		// キューにたまっているイベントを開放する。
		clearAllEvents();
		
		// port release()。
		releaseExclusiveAccess();
	}
	
	//リカバリーエラー待機中の場合、リカバリーエラーを解除する。
	protected void releaseRecoverError() {

		if( m_objConfirmState != null ) {
			
			//現在のエラー状態を取得する。
			int iErrorState = m_objConfirmState.getPrinterPropStruct().getErrorState();
			// These two error states count as waiting for recovery. A failing recoverError is
			// ignored so the release can carry on.
			if( 	iErrorState == 5002 ||
					iErrorState == 5003 ) {

				//リカバリーエラー待機状態であればリカバーする。
				try{
					recoverError();
				}catch( JposException ex ){
					//例外は無視する。
				}
			}
		}
	}
	
	// ポートをオープンする。
	protected void openPort() throws JposException {
		try {
			if (m_objPort instanceof PortControl_USBSerialCompatible) {
				((PortControl_USBSerialCompatible)m_objPort).setUSBSerialMode(m_bUSBSerialCompatible);
			}

			// ポートをオープンする。
			m_objPort.openPort();
		} catch( CommControlException ex ) {
			//ポートのオープンの失敗。
			//例外終了する為、排他制御を解除。
			releaseExclusiveAccess();
			
			// claim例外回数を加算する。
			m_iClaimErrorCount += 1;
			
			throw m_objUPOSExceptionCreator.createJposException(ex);
		}
	}
	
	// ポートをクローズする。
	protected void closePort() {
		// Close and reserve-removal failures are swallowed so teardown always runs to the end. The
		// reserve object is removed even if closing failed.
		try {
			// ポートをクローズする。
			m_objPort.closePort();
		} catch( CommControlException ex ) {
			// ポートのクローズ失敗。
			// この場合でも終了処理を続行する。
		}
		
		try {
			// リザーブインスタンスを削除する。
			m_objPort.deletePortReserveObject(this);
		} catch( CommControlException ex ) {
			// 削除失敗。
		}
	}
	
	// デバイス初期化を行う。
	protected void initializeDevice() throws JposException {
		// The order matters. initializePrinter uses the init and state objects made by
		// createResponseInstance. createOutputInstance needs m_objResponseAnalyzer and reads
		// getOtherFunction from the initializer.
		createResponseInstance();
		initializePrinter();
		createOutputInstance();
	}
	
	// プリンタ状態確認機能、レスポンス機能、初期化機能のインスタンスを作成する。
	protected void createResponseInstance() throws JposException {
		
		try {
			// プリンタ状態クラスを生成する。
			m_objConfirmState = (BasePrinterState)PrinterStateFactory.createInstance(m_objEntry, m_strPhysicalDeviceName);
			
			// Code 104 is returned when the state object cannot be created.
			if( m_objConfirmState == null ){
				//インスタンス生成失敗
				throw new JposException(
						104, 0,
						"Could not create an instance.");
			}
			
			// USBシリアルコンバーターを使用しているプリンタか。
			m_objConfirmState.setUsbSerialMode(m_bUSBSerialCompatible);

			// 応答解析機能のクラスを生成する。
			m_objResponseAnalyzer =
					ResponseAnalyzerFactory.createInstance(
							m_objPort, m_strXmlResAnalyzeClass, null);
			
			if( m_objResponseAnalyzer == null ){
				//インスタンス生成失敗
				throw new JposException(
						104, 0,
						"Could not create an instance.");
			}
			
			// プリンタの状態確認機能を設定する。
			m_objResponseAnalyzer.setStateAnalyze((BaseStateAnalyzer)m_objConfirmState);
			// レスポンス機能のイベントを受け取るリスナーを排他優先で登録する。
			m_objResponseAnalyzer.addPrinterResponseListener(this, true);

			// ポートのENDORSEモードを設定する。USBシリアルコンバータ使用のみ適用
			if (m_objPort instanceof PortControl_USBSerialCompatible) {
				((PortControl_USBSerialCompatible)m_objPort).setEndorseFontMode(m_bEndorseFont);
			}

			// 初期化機能を作成する。
			m_objPrinterInit =
					PrinterInitializeFactory.createInstance(m_objPort, m_strXmlInitClass, null);
			
			if( m_objPrinterInit == null ){
				//インスタンス生成失敗
				throw new JposException(
						104, 0,
						"Could not create an instance.");
			}
			
			//初期化イベントをプリンタ確認クラスが通知されるように設定する。
			m_objPrinterInit.setInitializeStatusListener((PrinterInitializeListener)m_objConfirmState);
	
			//プリンタの機能構造体を取得し、プリンタ確認クラスに設定をする。
			PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
			TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
				2
			);
			m_objConfirmState.setPrinterCapStruct(objCapStruct);
			TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
				2
			);
	
		} catch(IllegalParameterException ex){
			TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
				2
			);
			//パラメータ不正。
			throw new JposException(
					-1,
					ex.getMessage(), ex);
		}
	}

	// レスポンス機能とそれと連動する機能を破棄。
	protected void deleteResponseInstance() {
		
		//初期化クラスを解放する。
		if(m_objPrinterInit != null){
			m_objPrinterInit.removePrinterInitializeListener(this);
			// The init and analyzer factories are keyed by port, so deletion goes through
			// m_objPort.
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}
		
		//レスポンス機能クラスを解放する。
		if(m_objResponseAnalyzer != null){
			m_objResponseAnalyzer.removePrinterResponseListener(this);
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objResponseAnalyzer = null;
		}
		
		//プリンタ確認用のインスタンスを開放する。
		if( m_objConfirmState != null ) {
			PrinterStateFactory.deleteInstance(m_objConfirmState);
			m_objConfirmState = null;
			// The slip sensor index goes back to its default together with the state object.
			m_iCurrentSlipIndex = 1;
		}
	}

	// プリンタの初期化。
	protected void initializePrinter() throws JposException {

		String ver_info = CommonProperties.getUposVersion();

		try {

			//プリンタの初期設定をする。
			setInitInformation();
			
			// Only the "true" mode starts the initialization thread and waits for it. The service
			// registers as initialize listener only after completeInitialize returns.
			if (ver_info.equals("true")) {
				
				// 初期化スレッドを起動する。
				TraceWriter.println(
					"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in",
					2
				);
				m_objPrinterInit.startInitialization();
				TraceWriter.println(
					"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out",
					2
				);
	
				//初期化の終了を待機する。
				completeInitialize();
				
				m_objPrinterInit.addPrinterInitializeListener(this);
			}
		} catch(JposException ex) {
			
			TraceWriter.println(
				"m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out",
				2
			);

			// claim例外回数を加算する。
			m_iClaimErrorCount += 1;
			//プリンタ状態確認をする。
			try {
				m_objConfirmState.confirmCondition(-1);
			} catch(IllegalParameterException ex1) {
				//パラメータ不正。
				throw new JposException(
						-1,
						ex1.getMessage(), ex1);
			} catch( PrinterStateException ex1 ) {
				// 特定のエラーコード以外は例外を送出する。
				if(	ex1.getErrorCode() != -2 &&
					ex1.getErrorCode() != 2004 ) {
					throw m_objUPOSExceptionCreator.createJposException(ex1, false);
				}
			}
			
			// 最終ASB情報、最終インク無しASB情報を取得し、エラー状態を確認する。
			final int iLastASB = m_objPrinterInit.getLastASB();
			final int iLastInkASB = m_objPrinterInit.getLastInkASB();
			// Integer.MIN_VALUE means no ASB was recorded, so the ASB detail check is skipped and
			// the original exception is thrown.
			if( iLastASB != Integer.MIN_VALUE ) { // MIN_VALUEの時はASBの確認を行わない
				try {
					m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
				} catch( PrinterStateException ex1 ) {
					// With offline command execution on, error 201 from the ASB check gives way to
					// the original exception instead of the state error.
					if( m_bOfflineCommandExecute &&
						ex1.getErrorCode() == 201
					) {
						//元の例外を送出する。
						throw ex;
					}
					
					throw m_objUPOSExceptionCreator.createJposException(ex1, false);
				}
			}
			throw ex;
		}
		
		try{
			// The capability struct was already set in createResponseInstance. It is set again
			// after initialization so the state object gets the values read during initialization.
			if (ver_info.equals("true")) {
				//プリンタの機能構造体を取得し、プリンタ確認クラスに設定をする。
				PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
				TraceWriter.println(
					"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in",
					2
				);
				m_objConfirmState.setPrinterCapStruct(objCapStruct);
				TraceWriter.println(
					"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
					2
				);
			}
		} catch( IllegalParameterException ex ) {
			//パラメータ不正。
			TraceWriter.println(
				"m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out",
				2
			);
			throw new JposException(
					-1,
					ex.getMessage(), ex);
		}
	}
	
	// 初期設定を行う。
	protected void setInitInformation() {

		//タイムアウト時間を設定する。
		m_objPrinterInit.setInitializeTimeout( m_iXmlInitializeResponseTimeout );
		// These settings must be in place before startInitialization runs in initializePrinter.
		m_objPrinterInit.setInitializeThreadTime( m_iXmlInitThreadTime );

		//プリンタの詳細な情報を取得する。
		m_objPrinterInit.checkDetailInformation( m_bXmlSupportStats );
		
		//NVRAMを使用する場合は設定する。
		if( m_bXmlUsedNVRAM ) {
			m_objPrinterInit.setNVImageSetting( m_strLogicalName, m_iXmlNVRAMLevel );
		}
		
		//メモリースイッチ、出力バッファーサイズの設定。
		m_objPrinterInit.setDeviceSetting(
				7,
				new Integer(m_iXmlMemorySwitch));
		m_objPrinterInit.setDeviceSetting(
				13,
				new Integer(m_iXmlOutputBufferSize));

		
		// The settings bytes are the stored initialize command (if any), then the image downloads,
		// then the slip reverse-eject command, but only when the slip station is present.
		// ByteArrayOutputStream never throws the declared IOException.
		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		try {
			if(m_abyInitializeCommand != null) {
				objOutStream.write( m_abyInitializeCommand );
			}
			// イメージデータのダウンロードコマンド。
			objOutStream.write( getDownloadImageData() );
			if( getCapPresent(1) ) {
				// Needs a command setter at index 1 whenever the slip station is present.
				byte[] abyCommand = m_aobjCommandSetter[1].getCommandSlipReverseEject( m_bXmlSlpReverseEject );
				objOutStream.write(abyCommand);
			}
			
		} catch(IOException ex) {
			//例外は無視する。
		}
		m_objPrinterInit.setPrinterSetting(objOutStream.toByteArray());
		
		// Transmit image sizes from the device setting are handed over once and then cleared.
		// Without a device setting the size defaults to 128.
		if(m_objDeviceSetting != null) {
			//設定値を登録する。
			m_objPrinterInit.setNullDataSize(m_objDeviceSetting.getTransmitImageSize(), false);
			//設定値を全削除する。
			m_objDeviceSetting.clearTransmitImageSize();
		}
		else
		{
			m_objPrinterInit.setNullDataSize(128, true);		// 初期値は128にする。
		}
	}

	/**
	 * 有効なすべてのイメージデータをダウンロードするコマンドを生成して返す。
	 * 
	 * @return ダウンロードコマンドのバイト列
	 */
	protected byte[] getDownloadImageData() {

		ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
		byte[] abySelectCommand;
		int iCommandType = 0;
		
		// For each station with a bitmap object, image positions 1 to 20 are scanned. Types 257,
		// 289 and 290 emit the sheet-select command followed by that image's setting command. A
		// failing position is skipped, and with no matching images the result is an empty array.
		for(int iLogicStationIndex = 0; iLogicStationIndex < m_aobjSetBitmap.length; iLogicStationIndex ++) {
			
			if( m_aobjSetBitmap[iLogicStationIndex] != null) {
			
				// 登録用設定シートを選択するコマンドを取得する。
				abySelectCommand = m_aobjCommandSetter[iLogicStationIndex].getCommandSelectSettingSheet(iLogicStationIndex);
				
				// 最大イメージデータ数だけループする。
				for (int ii = 1; ii <= 20; ii++) {
					
					try {
						// 現在のポジションのイメージコマンドタイプを取得する。
						iCommandType = m_aobjSetBitmap[iLogicStationIndex].getImageCommandType(ii);
						
						// 対象のコマンドタイプの場合のみコマンドを生成する。
						if ((	iCommandType == 257) ||
								iCommandType == 289 ||
								iCommandType == 290) {
							
							objOutStream.write(abySelectCommand);
							objOutStream.write(m_aobjSetBitmap[iLogicStationIndex].getSettingCommand(ii));
						}
					}
					catch(Exception e) {
						// 例外は無視する。
					}
				}
			}
		}
		
		return objOutStream.toByteArray();
	} // end of getDownloadImageData()
	
	// 初期設定を削除する。
	protected void deleteInitInformation() {
		
		if(m_objPrinterInit != null) {
			
			//NVイメージの設定を削除する。
			m_objPrinterInit.setNVImageSetting("", 0);
			
			//プリンタの通常設定を削除する。
			m_objPrinterInit.setPrinterSetting(new byte[0]);

			//デバイス設定を初期化する。
			Integer iSetting = new Integer(-1);
			m_objPrinterInit.setDeviceSetting(6, iSetting);
			m_objPrinterInit.setDeviceSetting(1, iSetting);
			m_objPrinterInit.setDeviceSetting(2, iSetting);
			m_objPrinterInit.setDeviceSetting(3, iSetting);
		}
	}
	
	// 印字機能インスタンス、及びそれと連動する機能を作成する。
	protected void createOutputInstance() throws JposException {
		try {
			// インスタンスの生成とスレッド起動のみ行い、スレッドは一時停止させる。
			if( m_objAsyncThread == null ) {

				// 印字機能インスタンス。
				m_objOutputToPrinter = (BaseOutputToPrinter)Class.forName(m_strXmlOutputClass).newInstance();
				if(m_objOutputToPrinter == null){
					//インスタンス生成失敗
					throw new JposException(
							-1,
						"Could not create an instance.");
				}
				
				// Bit 0x4000 (16384) of getOtherFunction turns on buffer-clear support. For
				// example, 0x4001 gives true and 0x0001 gives false.
				m_objOutputToPrinter.setSupportedBufferClear((m_objPrinterInit.getOtherFunction() &
									0x4000) == 16384);

				m_objOutputToPrinter.open(m_objPort, this, m_objResponseAnalyzer);
				m_objOutputToPrinter.setCreateExceptionClass(m_objUPOSExceptionCreator);
				
				// 非同期キューインスタンス。
				m_objDataQueue = new AsyncDataQueue();
				if(m_objDataQueue == null){
					//インスタンス生成失敗
					throw new JposException(
							-1,
							"Could not create an instance.");
				}
				TraceWriter.println(
					"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in",
					2
				);
				m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
				TraceWriter.println(
					"m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out",
					2
				);
				
				// 非同期スレッドインスタンス
				m_objAsyncThread = (AsyncThread)Class.forName(m_strXmlAsyncThreadClass).newInstance();
				if(m_objAsyncThread == null){
					//インスタンス生成失敗
					throw new JposException(
							-1,
							"Could not create an instance.");
				}
				m_objAsyncThread.setInstance(
						m_objOutputToPrinter, this, (POSPrinter)getEventSource(),m_objDataQueue);
				m_objAsyncThread.start();
				// スレッドを一時停止させる。
				m_objAsyncThread.suspendThread();
			}
		} catch(Exception ex) {
			//インスタンス生成の失敗。
			throw new JposException(
					-1,
					ex.getMessage(), ex);
		}
	}
	
}
