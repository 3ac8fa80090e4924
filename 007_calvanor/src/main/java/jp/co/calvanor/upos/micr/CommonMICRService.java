/*
 * Implements a JavaPOS MICR service on top of a printer port. open reads the XML settings and
 * builds the port, the exception creator and the decoder. claim opens the port and creates the
 * state, initialization and response-analyzer objects, and enabling registers this object as a
 * listener on them. The insertion and removal calls each set a form-control mode, check
 * feasibility under a lock on the MICR state, ask the subclass for the device action and poll the
 * slip state every 50 ms. endInsertion waits for a response that notifyPrinterResponse stores,
 * parses it and queues a data or error event whose data sits in m_vMICRDataQueue under the event
 * id until fireDataEvent or fireErrorEvent moves it into the properties. Many paths branch on
 * whether CommonProperties.getUposVersion returns "true" or "false".
 */
package jp.co.calvanor.upos.micr;

import java.util.Hashtable;

import javax.swing.JOptionPane;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.CommSendEvent;
import jp.co.calvanor.pos.comm.CommSendListener;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.BaseGetConfirmState;
import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.CommonService;
import jp.co.calvanor.upos.DataEventEx;
import jp.co.calvanor.upos.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001.micr.decode.BaseMICRDataDecoder;
import jp.co.calvanor.upos.micr.decode.MICRDecoderException;
import jp.co.calvanor.upos.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.pntr.state.BaseMICRState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.pntr.state.StateEvent;
import jp.co.calvanor.upos.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;
import jpos.services.MICRService111;

/**
 * Subclasses supply the six abstract device actions at the end. This class is its own listener for
 * send results, printer responses, state changes and initialization completion, and it hands
 * m_objMICRState out through getConfirmStateCommon.
 */
public abstract class CommonMICRService
	extends CommonService
	implements MICRService111,
		CommSendListener, PrinterResponseListener,
		StateListener, PrinterInitializeListener,
		BaseGetConfirmState {

	/**
	 * Port settings read from the XML entry by createPortControl. deletePortControl uses them as
	 * the key to free the port and treats null as nothing to free.
	 */
	protected PortInitStruct m_objPortStruct = null;

	protected BasePortControl m_objPort = null;
	protected BasePrinterResponseAnalyzer m_objPrinterResponse = null;
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator m_objExceptionCreator = null;


	/**
	 * Reset counter from the last reset notice seen in notifyPrinterResponse; initializePrinter
	 * sets it back to 0.
	 */
	protected int m_iPrinterInitializeCount = 0;
	/**
	 * Defaults that apply only until initializePrinterSetting replaces them during open.
	 * initializePrinter passes the timeout, interval and memory switch on to the initialization
	 * object.
	 */
	protected int m_iPrinterInitializeTimeout = 1000;
	protected int m_iPrinterInitializeInterval = 25;
	protected int m_iPrinterMemorySwitch = 0;

	protected BaseMICRState m_objMICRState = null;

	protected String m_strAnalyzerClassName = null;
	protected String m_strAnalyzerAssemblyName = null;
	protected String m_strInitClassName = null;
	protected String m_strInitAssemblyName = null;
	protected String m_strExceptionClassName = null;
	protected String m_strExceptionAssemblyName = null;
	protected String m_strDeviceName = null;
	protected String m_strStatisticsClassName = null;
	protected String m_strStatisticsAssemblyName = null;
	protected boolean m_bSupportStatistics = false;

	/**
	 * Slip clamp time, kept within 0..6400 by initializePrinterSetting and sent as m_iClampTime /
	 * 100 in m_abyClampTimeCommand.
	 */
	protected int m_iClampTime = 0;

	/**
	 * Counts failed port opens and failed printer initializations. initializeStatistics reports
	 * the count under counter 1012 and then resets it to 0.
	 */
	protected int m_iClaimErrorCount = 0;

	// MICR Decode
	protected String m_strDecodeClassName = null;
	protected String m_strDecodeAssemblyName = null;
	/**
	 * Null when m_iCheckType is not 0; setMICRData then fills in only the raw data.
	 */
	protected BaseMICRDataDecoder	m_objDecode = null;
	protected int m_iDigitCheck = 1;
	protected int m_iCheckType = 0;
	/**
	 * Milliseconds that endInsertion waits for the MICR response. It is replaced by the
	 * ResponseTime setting, which must not be negative.
	 */
	protected int m_iMICRResponseTimeout = 40000;
	/**
	 * Written by the caller thread and read by whichever thread calls notifyPrinterResponse, hence
	 * volatile. m_bWaitMICRData decides whether responses are stored; m_bMICRDataReceived ends
	 * waitMICRData.
	 */
	protected volatile boolean m_bWaitMICRData = false;
	protected volatile boolean m_bMICRDataReceived = false;
	/**
	 * Maps an Integer event id to the MICRDataStruct queued with that event, so the data reaches
	 * the properties only when the event is delivered. It also serves as the lock for DataCount
	 * and for clearing input. Created in open and set to null in close.
	 */
	protected Hashtable m_vMICRDataQueue = null;

	/**
	 * m_bPortOpen makes openPort and closePort do their work at most once each. m_iFlow is the
	 * flow type from the port settings; it is passed to writePort unless outputData is told not to
	 * use flow.
	 */
	protected boolean m_bPortOpen = false;
	protected int	m_iFlow = 1;
	protected boolean m_bPowerOFF = false;

	/**
	 * m_objWriteLock lets only one outputData run at a time. Under m_objWriteWait,
	 * commSendOccurred hands m_iOutputResult and m_bOutputResult to waitOutput.
	 */
	protected Object m_objWriteLock = null;
	protected Object m_objWriteWait = null;
	protected int m_iOutputResult = 0;
	protected volatile boolean m_bOutputResult = false;
	protected boolean m_bPortExclusive = false;

	/**
	 * Prefixed to every write made while the port is not held exclusively.
	 */
	protected byte[]	m_abySelectPrinter = { 0x1b, 0x3d, 0x01 };

	protected byte[] m_abyCleaningCommand = null;
	protected byte[] m_abyClampTimeCommand = null;
	/**
	 * Last accepted MICR response, stored by updateMICRData and parsed after waitMICRData returns.
	 */
	protected byte[] m_abyResponseMICRData = null;

	/**
	 * Created in startDeviceControl when getUposVersion returns "false". It stands in as
	 * m_objPrinterInit only while extendDeviceSetting and initializeCommand run.
	 */
	protected BasePrinterInitialization m_objPrinterPreInit = null;

	/**
	 * m_bDuringDeviceEnabled marks an enable that is waiting for initialization. m_bInitialized is
	 * set by notifyInitComplete and cleared by a new reset or by endDeviceControl.
	 * m_bStatusUpdateDone tells doDeviceEnabled that deviceStatusUpdate has already registered the
	 * state listener.
	 */
	protected boolean m_bDuringDeviceEnabled = false;
	protected boolean m_bInitialized = false;
	protected boolean m_bStatusUpdateDone = false;
	
	/**
	 * Starts with an empty MICRProperties; every getter and setter below casts m_objProperties to
	 * that type.
	 */
	public CommonMICRService() {
		m_objProperties = new MICRProperties();
		m_strDeviceServiceDescription = "";
		m_strPhysicalDeviceDescription = "";
		m_strPhysicalDeviceName = "";
	}
	
// プロパティのゲッター実装
	/**
	 * CapValidationDeviceプロパティを取得する。
	 * @return CapValidationDeviceの値
	 */
	public boolean getCapValidationDevice()
		throws JposException {
		// checkOpen makes each getter here throw before open. The check fields hold whatever
		// fireDataEvent, or an input-locus fireErrorEvent, last copied in, and
		// clearInputProperties empties them.
		checkOpen();
		return ((MICRProperties)m_objProperties).getCapValidationDevice();
	}
	/**
	 * 口座番号の文字列を読み取った時のJIS TYPE Ｉ文字コード文字列を取得する。
	 * @return 口座情報文字列
	 */
	public String getAccountNumber()
		throws JposException {
		checkOpen();
		return ((MICRProperties)m_objProperties).getAccountNumber();
	}
	/**
	 * 小切手情報の金額を表す文字列を読み取った時のJIS TYPE Ｉ文字コード文字列を取得する。
	 * @return 金額情報文字列
	 */
	public String getAmount()
		throws JposException {
		checkOpen();
		return ((MICRProperties)m_objProperties).getAmount();
	}
	/**
	 * 小切手情報の銀行番号の文字列を読み取った時のJIS TYPE Ｉ文字コード文字列を取得する。
	 * @return 銀行番号を示す文字列
	 */
	public String getBankNumber()
		throws JposException {
		checkOpen();
		return ((MICRProperties)m_objProperties).getBankNumber();
	}
	/**
	 * 小切手情情報のフォーム・タイプを取得する。
	 * @return フォーム・タイプを示す値
	 */
	public int getCheckType()
		throws JposException {
		checkOpen();
		return ((MICRProperties)m_objProperties).getCheckType();
	}
	/**
	 * 小切手情報の国コードを取得する。
	 * @return 国コードを示す値
	 */
	public int getCountryCode()
		throws JposException {
		checkOpen();
		return ((MICRProperties)m_objProperties).getCountryCode();
	}
	/**
	 * 小切手情報のEPCの文字列を読み取った時のJIS TYPE Ｉ文字コード文字列を取得する。
	 * @return EPC文字列
	 */
	public String getEPC()
		throws JposException {
		checkOpen();
		return ((MICRProperties)m_objProperties).getEPC();
	}
	/**
	 * MICR情報を読み取った時の生データの文字列を取得する。
	 * @return 生データ文字列
	 */
	public String getRawData()
		throws JposException {
		checkOpen();
		return ((MICRProperties)m_objProperties).getRawData();
	}
	/**
	 * 小切手番号の文字列を読み取った時のJIS TYPE Ｉ文字コード文字列を取得する。
	 * @return 小切手番号を示す文字列
	 */
	public String getSerialNumber()
		throws JposException {
		checkOpen();
		return ((MICRProperties)m_objProperties).getSerialNumber();
	}
	/**
	 * 支店番号の文字列を読み取った時のJIS TYPE Ｉ文字コード文字列を取得する。
	 * @return 支店番号を示す文字列
	 */
	public String getTransitNumber()
		throws JposException {
		checkOpen();
		return ((MICRProperties)m_objProperties).getTransitNumber();
	}

	/**
	 * Enabling runs in two stages when getUposVersion returns "false" and the device has not yet
	 * been initialized. The request starts initialization, and notifyInitComplete later finishes
	 * the enable. Otherwise the request goes straight to doDeviceEnabled.
	 */
	public synchronized void setDeviceEnabled(boolean deviceEnabled)
		throws JposException {

		String ver_info = CommonProperties.getUposVersion();
		
		checkOpenClaim();
		
		// This check runs only while the device is not yet enabled. A power status of 4, or a
		// CommControlException whose message is exactly "Enpc response was incorrect.", becomes
		// PrinterStateException 2002 and then a JposException. Other CommControlExceptions are
		// swallowed.
		if(ver_info.equals("false")){
			try {
				if(deviceEnabled){
					int power_check = m_objPort.getPowerStatus();
					if((power_check == 4) && (!super.getDeviceEnabled())){
						throw new PrinterStateException(2002,	"The power supply of the device is off.");
					}
				}
			} catch (CommControlException cce) {
				try{
					if((!super.getDeviceEnabled()) && (cce.getMessage().equals("Enpc response was incorrect.")) ){
						throw new PrinterStateException(2002,	"The power supply of the device is off.");
					}
				} catch (PrinterStateException ex) {
					throw m_objExceptionCreator.createJposException(ex, false);
				}
			} catch (PrinterStateException ex) {
				throw m_objExceptionCreator.createJposException(ex, false);
			}
		}
		
		// Enabling an enabled device, or disabling a disabled one, stops here, after the power
		// check above.
		if (m_objProperties.getDeviceEnabled() == deviceEnabled){
			return;
		}

		if (deviceEnabled) {
			if(m_objPrinterInit != null){
				m_objPrinterInit.set_service(this);
			}
		}
		
		// Clearing the flag makes doDeviceEnabled register the state listener itself in this mode.
		if(ver_info.equals("true")){
			m_bStatusUpdateDone = false;
		}
		
		if(ver_info.equals("false")){
			if(deviceEnabled){
				// In this mode the response listener is added on enable and removed only by
				// doDeviceEnabled(false), not by deletePrinterInstance.
				m_objPrinterResponse.addPrinterResponseListener(this, false);

				m_bDuringDeviceEnabled = true;					
				// Before the first completed initialization, the reset counter is raised by one
				// (for example 3 becomes 4) and given to both the analyzer and the initialization.
				// A progress value other than 2 starts the initialization notices. Because
				// m_bDuringDeviceEnabled is set, notifyInitComplete later finishes through
				// doDeviceEnabled(true).
				if(!m_bInitialized){
					int iResetCounter = m_objPrinterInit.getResetCounter();
					iResetCounter++;
					m_objPrinterResponse.setPowerCounter(iResetCounter);

					m_objPrinterInit.initializeDevice(iResetCounter);
					if(m_objPrinterInit.checkInitializeProgress(iResetCounter) != 2){
						notifyInitialization(true, iResetCounter);
						m_objMICRState.startInitialize(iResetCounter);
					}
					// If notifyInitComplete has not yet run, deviceStatusUpdate enables the
					// property now. It also sets m_bStatusUpdateDone, so the later
					// doDeviceEnabled(true) does not register the listener a second time.
					if (!m_bInitialized) {
						deviceStatusUpdate();
					}
				}
				else {
					doDeviceEnabled(deviceEnabled);
				}
			}
			else {
				doDeviceEnabled(deviceEnabled);
			}
		}
		else if (ver_info.equals("true")){
			doDeviceEnabled(deviceEnabled);
		}
	}
	
	
	/**
	 * Builds the listener mask: 64 when bit 0x40 of getOtherFunction is set, plus 1 when
	 * PowerNotify is 1, so both together give 65. If setting DeviceEnabled throws, the listener is
	 * removed again, yet the status update is still sent and the flag still set.
	 */
	protected void deviceStatusUpdate() {
		try {
			int iNotifyEventType = 0;
			if ((m_objPrinterInit.getOtherFunction() & 0x40) != 0) {
				iNotifyEventType = 64;
			}
			if (1 == m_objProperties.getPowerNotify()) {
				iNotifyEventType |= 1;
			}
			m_objMICRState.addStateListener(this, iNotifyEventType, false);
		} catch (IllegalParameterException e) {}

		try {
			m_objProperties.setDeviceEnabled(true);
		} catch (Exception ex) {
			try {
				m_objMICRState.removeStateListener(this);
			} catch (IllegalParameterException e) {}
		}
		
		m_objMICRState.notifyStatusUpdate(this);
		m_bStatusUpdateDone = true;
	}	

	
	protected void doDeviceEnabled(boolean bDeviceEnabled) {

		String ver_info = CommonProperties.getUposVersion();
		
		if (bDeviceEnabled) { //enable

			// Skipped when deviceStatusUpdate has already done this; otherwise the same 64/1
			// listener mask is used.
			if (!m_bStatusUpdateDone) {
				try {
					int iNotifyEventType = 0;
					if ((m_objPrinterInit.getOtherFunction() & 0x40) != 0) {
						iNotifyEventType = 64;
					}
					if (1 == m_objProperties.getPowerNotify()) {
						iNotifyEventType |= 1;
					}
					m_objMICRState.addStateListener(this, iNotifyEventType, false);
				} catch (IllegalParameterException e) {}
				
				
				m_objProperties.setDeviceEnabled(true);
				m_objMICRState.notifyStatusUpdate(this);
				
			}
			
			
			if (ver_info.equals("false")) {
				// While m_bInitialized is still false, this is the enable finishing after
				// initialization, so subclass settings, commands and statistics are set up here.
				// notifyInitComplete sets m_bInitialized only after this call returns. Errors from
				// extendDeviceSetting are ignored.
				if (!m_bInitialized) {
					try {
						extendDeviceSetting();
					} catch (JposException e) {}
					initializeCommand();
					initializeStatistics();
				}
			}
		}
		else { //disable
			// Disabling clears the flag so the next enable registers the listener again.
			// PowerState is reset to unknown, so updateState reports the first power event after
			// the next enable.
			m_bStatusUpdateDone = false;
			m_objProperties.setDeviceEnabled(false);

			try {
				m_objMICRState.removeStateListener(this);
			} catch (IllegalParameterException e) {}

			if (ver_info.equals("false")) {
				m_objPrinterResponse.removePrinterResponseListener(this);
			}
			
			m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
		}
	}


	// DataEventのイベント生成フラグを設定
	public synchronized void setDataEventEnabled(boolean dataEventEnabled)
		throws JposException {
		// Only an actual change reaches notifyEvent. fireDataEvent sets the property back to false
		// before it delivers each data event.
		checkOpen();
		if (m_objProperties.getDataEventEnabled() == dataEventEnabled) {
			return;
		}
		m_objProperties.setDataEventEnabled(dataEventEnabled);
		notifyEvent();
	}

	public synchronized void open(String logicalName, EventCallbacks cb)
		throws JposException {
		BaseXMLDeviceInfo objDeviceInfo;

		// Order matters here: serviceOpen first, then the XML settings and the port, then the
		// device info, exception creator and decoder. Each failure undoes what was built before it
		// and calls serviceClose last. The map and lock objects exist only once everything else
		// has succeeded, so close relies on a completed open.
		super.serviceOpen(logicalName, cb, 3);
		m_objProperties.reset();

		// ServiceObjectのヘルスチェックの設定
		super.setSupportCheckHealth(4);
		// Sets up the interactive health-check dialog. doCheckHealthInteractive drives it, and
		// queueDataEvent writes the raw data or the error into it.
		this.configCheckHealthDialog("MICR Service", "Insert Check", true, "Read MICR");

		try {
			// xmlファイルから設定を読み取る
			this.initializeServiceSetting();
			this.initializePrinterSetting();
			this.createPortControl();
		} catch (JposException jex) {
			super.serviceClose();
			throw jex;
		}

		try {
			objDeviceInfo = this.loadDeviceInfo(m_strPhysicalDeviceName);
			this.readDeviceConfig(objDeviceInfo);
			this.createUPOSExceptionCreator();
			m_objDecode = this.createMICRDecoder(objDeviceInfo);
			this.extendOpen(objDeviceInfo);
		} catch (JposException jex) {
			m_objDecode = null;
			this.deleteUPOSExceptionCreator();
			this.deletePortControl();
			super.serviceClose();
			throw jex;
		}

		this.initializeProperties();
		// member
		m_vMICRDataQueue = new Hashtable();
		m_objWriteLock = new Object();
		m_objWriteWait = new Object();

		// イベントスレッドを起動する
		this.startEventThread();

		// Open済みにする
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	// CLOSEする。
	public synchronized void close()
		throws JposException {
		// Releases first if claimed, so the device is disabled and the port closed while the
		// exception creator and port object still exist. extendClose also runs before they are
		// dropped.
		checkOpen();
		// エクスクルーシブを解放する
		if (m_objProperties.getClaimed()) {
			this.release();
		}

		extendClose();

		// イベントスレッドを停止する
		stopEventThread();

		this.deleteUPOSExceptionCreator();
		this.deletePortControl();

		// member
		m_vMICRDataQueue.clear();
		m_vMICRDataQueue = null;
		m_objWriteLock = null;
		m_objWriteWait = null;

		m_objProperties.setState(JposConst.JPOS_S_CLOSED);

		serviceClose();
	}

	// デバイスのエクスクルーシブ権限を取得する
	public synchronized void claim(int timeout)
		throws JposException {
		// A timeout of -1 means wait forever. Any other negative value is rejected; 0 and positive
		// values go to claimExclusivePretension.
		checkOpen();

		// 時間を確認する
		if ((timeout != -1) && (timeout < 0)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal."
			);
		}

		// すでにエクスクルーシブを獲得していれば、何もしない
		if (m_objProperties.getClaimed()) {
			return;
		}

		// エクスクルーシブアクセスの申請
		this.claimExclusivePretension(timeout);

		// If opening the port or starting device control fails, the port is closed and exclusive
		// access released, leaving the service open but unclaimed. Claimed is set only after both
		// steps succeed.
		try {
			// ポートをオープンする
			this.openPort();

			// デバイスの制御を開始する
			this.startDeviceControl();
		} catch (JposException ex) {
			// ポートをクローズする
			closePort();
			// エクスクルーシブアクセスの解放を行う
			releaseExclusiveAccess();
			throw ex;
		}

		m_objProperties.setClaimed(true);
	}

	// デバイスのエクスクルーシブ権限を開放する
	public synchronized void release()
		throws JposException {
		// Release order: disable (which removes the listeners), drop printer objects and
		// statistics, close the port, discard pending events and queued data, then release
		// exclusive access.
		checkOpen();
		if (m_objProperties.getClaimed() == false) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 
				"The exclusive access right had not been acquired."
			);
		}

		// デバイスを使用不能にする
		if (m_objProperties.getDeviceEnabled()) {
			this.doDeviceEnabled(false);
		}

		// デバイスの制御を終了する
		endDeviceControl();
		
		// ポートをクローズする
		this.closePort();

		// 残っているイベントを破棄する
		clearAllEvents();

		// 入力データをすべて破棄する
		this.doClearInput();

		// エクスクルーシブアクセスの解放を行う
		this.releaseExclusiveAccess();

		m_objProperties.setClaimed(false);
	}

	// データの入力をクリアする
	public synchronized void clearInput()
		throws JposException {
		checkOpenClaim();
		this.doClearInput();
	}

	/**
	 * Input events, the event-id map and DataCount are cleared together under the map lock, so
	 * fireDataEvent cannot find a half-cleared entry. State returns to idle even after an error
	 * event had set it to error.
	 */
	protected void doClearInput() {
		synchronized (m_vMICRDataQueue) {
			this.clearInputEvents();
			m_vMICRDataQueue.clear();
			m_objProperties.setDataCount(0);
		}

		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	/**
	 * Resets only the decoded check fields, to empty strings and the UNKNOWN check type and
	 * country code. DataCount and queued data are left alone.
	 */
	public void clearInputProperties()
		throws JposException {
		checkOpenClaim();
		((MICRProperties)m_objProperties).setAccountNumber("");
		((MICRProperties)m_objProperties).setAmount("");
		((MICRProperties)m_objProperties).setBankNumber("");
		((MICRProperties)m_objProperties).setCheckType(MICRConst.MICR_CT_UNKNOWN);
		((MICRProperties)m_objProperties).setCountryCode(MICRConst.MICR_CC_UNKNOWN);
		((MICRProperties)m_objProperties).setEPC("");
		((MICRProperties)m_objProperties).setRawData("");
		((MICRProperties)m_objProperties).setSerialNumber("");
		((MICRProperties)m_objProperties).setTransitNumber("");
	}

	// ポートに対する要求を行う
	public synchronized void directIO(int command, int[] data, Object object)
		throws JposException {
		// Both data and object must be non-null, even for command 0, which does not use them. Any
		// other command goes to CommonService.
		checkOpenClaimEnable();
		if (data == null) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal."
			);
		}
		if (object == null) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal."
			);
		}

		switch (command) {
		case 0:
			this.directIO_Cleaning();
			break;
		default:
			super.directIO(command, data, object);
		}
	}

	/**
	 * First checks that the printer is not offline. It then runs the insertion wait with timeout
	 * 0, which checks the slip state once, pauses about 50 ms and times out unless state 1121 was
	 * already reached. The cleaning command is written only after that succeeds.
	 */
	protected void directIO_Cleaning()
		throws JposException {

		int iSlipState = m_objMICRState.getMICRSelect();
		this.checkPrinterCondition();
		try {
			this.doBeginInsertion(0);
		} catch (JposException jex) {
			// A failed attempt that left the slip in state 1120 is cancelled. A timeout, or
			// extended code 1005 or 1024, is reported as ILLEGAL 1005; other errors pass through
			// unchanged.
			iSlipState = m_objMICRState.getMICRSelect();
			if (iSlipState == 1120) {
				try {
					this.cancelWaitInsertionMode();
				} catch (JposException e) {}
			}
			if ((jex.getErrorCode() == JposConst.JPOS_E_TIMEOUT) || (jex.getErrorCodeExtended() == 1005) || (jex.getErrorCodeExtended() == 1024)) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 1005, "Cleaning cannot be executed under the current condition."
				);
			} else {
				throw jex;
			}
		}
		this.outputData(m_abyCleaningCommand);
	}

	// チェックの挿入開始
	public synchronized void beginInsertion(int timeout)
		throws JposException {

		// When getUposVersion returns "false", checkInitialized can reject the call after a failed
		// initialization. The timeout rule is the same as in claim.
		String ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		
		if(ver_info.equals("false")){
			checkInitialized();
		}

		if ((timeout != -1) && (timeout < 0)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal."
			);
		}

		this.checkStateIdle();
		this.doBeginInsertion(timeout);
	}

	protected void doBeginInsertion(int iTimeout)
		throws JposException {

		int iSlipState = 0;
		// Only from state 1100 is the subclass asked to enter insertion wait. From any feasible
		// state the call then waits for 1121 within iTimeout ms, or forever for -1.
		iSlipState = m_objMICRState.getMICRSelect();
		this.checkBeginInsertionFeasible(iSlipState);

		if (iSlipState == 1100) {
			this.changeWaitInsertionMode();
		}

		int iRequestState = 1121;
		this.waitMICRStateChange(iRequestState, iTimeout);

		return;
	}

	protected void checkBeginInsertionFeasible(int iSlipState)
		throws JposException {

		// The mode is set and confirmed under the MICR state lock, so no other thread can change
		// it in between. An error code other than 1 goes through the exception creator. Code 1
		// becomes FAILURE 1024 when its extended code is 1024, and ILLEGAL 1005 otherwise. The
		// modes used are 1 here, 2 for endInsertion, 3 for beginRemoval and 4 for endRemoval.
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(1);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException ex) {
				if (ex.getErrorCode() != 1) {
					throw this.createUPOSException(ex);
				} else if (ex.getErrorCodeExtended() == 1024) {
					throw new JposException(
						JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex
					);
				} else {
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex
					);
				}
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	// チェックの排出開始
	public synchronized void beginRemoval(int timeout)
		throws JposException {

		// Unlike beginInsertion and endInsertion, there is no idle-State check here, so removal
		// can start while State is error.
		String ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		
		if(ver_info.equals("false")){
			checkInitialized();
		}

		// タイムアウトの検査
		if ((timeout != -1) && (timeout < 0)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal."
			);
		}

		this.doBeginRemoval(timeout);
	}

	protected void doBeginRemoval(int iTimeout)
		throws JposException {

		int iSlipState = 0;

		iSlipState = m_objMICRState.getMICRSelect();
		// Only from state 1124 is the eject action requested; the call then waits for state 1100.
		this.checkBeginRemovalFeasible(iSlipState);

		if (iSlipState == 1124) {
			try {
				this.changeEjectMode();
			} catch (JposException jex) {
				throw jex;
			}
		}

		int iRequestState = 1100;
		this.waitMICRStateChange(iRequestState, iTimeout);
		m_objMICRState.isRemovalSuccess();
	}

	protected void checkBeginRemovalFeasible(int iSlipState)
		throws JposException {
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(3);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException ex) {
				// An error raised while the slip is already in state 1100 is ignored when
				// isRemovalSuccess reports true. A repeated beginRemoval after a finished removal
				// therefore returns at once.
				if (iSlipState == 1100) {
					if (m_objMICRState.isRemovalSuccess()) {
						return;
					}
				}
				if (ex.getErrorCode() != 1) {
					throw createUPOSException(ex);
				} else {
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex
					);
				}
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	// 挿入開始し、MICRからの入力待ち状態とする
	public synchronized void endInsertion()
		throws JposException {

		String ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		
		if(ver_info.equals("false")){
			checkInitialized();
		}

		this.checkStateIdle();

		this.doEndInsertion();
	}

	/**
	 * Steps: check feasibility, let the subclass start the read, wait up to m_iMICRResponseTimeout
	 * for the stored response, then parse it, which queues the data or error event. Extended
	 * results 206 and 201 end with cancelMICRProcess, anything else with endMICRProcess. Any
	 * exception after the start closes the response gate and cancels.
	 */
	protected void doEndInsertion()
		throws JposException {

		int iSlipState = m_objMICRState.getMICRSelect();

		try {
			this.checkEndInsertionFeasible(iSlipState);
		} catch (JposException jex) {
			// 挿入中だったら
			if (iSlipState == 1120) {
				// 挿入待ち状態に戻す
				try {
					this.cancelWaitInsertionMode();
				} catch (JposException e) {}
			}
			throw jex;
		}

		try {
			this.startMICRProcess();
		} catch (JposException jex) {
			throw jex;
		}

		// レスポンスの受け取り
		try {
			this.waitMICRData(m_iMICRResponseTimeout);
			// analyzeMICRDataResponse returns 0 when no valid response is stored, so that case
			// ends through endMICRProcess.
			int iErrorResponse = this.analyzeMICRDataResponse(m_abyResponseMICRData);
			if ((iErrorResponse == 206)
							|| (iErrorResponse == 201)) {
				this.cancelMICRProcess();
			} else {
				this.endMICRProcess();
			}
		} catch (JposException jex) {
			this.setMICRDataWaitMode(false);
			this.cancelMICRProcess();
			throw jex;
		}
	}

	protected void checkEndInsertionFeasible(int iSlipState)
		throws JposException {

		// Uses the same mapping as insertion start, with one addition. For code 1 with an extended
		// code other than 1024, slip states -1, 1100, 1110 and 1120 give E_EXTENDED with
		// JPOS_EMICR_NOCHECK instead of ILLEGAL 1005.
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(2);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException ex) {
				if (ex.getErrorCode() != 1) {
					throw createUPOSException(ex);
				} else if (ex.getErrorCodeExtended() == 1024) {
					throw new JposException(
						JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex
					);
				} else if (iSlipState == -1 || iSlipState == 1100 ||
						iSlipState == 1110 ||
						iSlipState == 1120) {
					throw new JposException(
						JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NOCHECK, ex.getMessage(), ex
					);
				} else {
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex
					);
				}
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	// 排出を終了する
	public synchronized void endRemoval()
		throws JposException {

		String ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		if(ver_info.equals("false")){
			checkInitialized();
		}

		this.doEndRemoval();
	}

	protected void doEndRemoval()
		throws JposException {

		int iSlipState = 0;

		iSlipState = m_objMICRState.getMICRSelect();
		// Only checks feasibility; there is no device action and no waiting, so beginRemoval must
		// already have moved the slip.
		this.checkEndRemovalFeasible(iSlipState);
	}

	protected void checkEndRemovalFeasible(int iSlipState)
		throws JposException {
		// For code 1, states 1114, 1115, 1125 and 1126 give E_EXTENDED with JPOS_EMICR_CHECK.
		// Every other code-1 case falls through to ILLEGAL 1005.
		synchronized (m_objMICRState) {
			try {
				m_objMICRState.setFormControlMode(4);
				m_objMICRState.confirmCondition(6);
			} catch (PrinterStateException ex) {
				if (ex.getErrorCode() != 1) {
					throw createUPOSException(ex);
				} else {
					if ((iSlipState == 1114) ||
							(iSlipState == 1115) ||
							(iSlipState == 1125) ||
							(iSlipState == 1126)) {
						throw new JposException(
							JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_CHECK, ex.getMessage(), ex
						);
					}
				}
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 1005, ex.getMessage(), ex
				);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
	}

	// データリーダからのデータ取得イベント
	public void fireDataEvent(DataEvent e){

		// If no data is queued under this event's id, for example because clearInput emptied the
		// map, the event is dropped and never delivered. Otherwise the data goes into the
		// properties and DataCount drops by one, never below 0. DataEventEnabled is turned off
		// before delivery, so the application must turn it on again for the next event.
		synchronized (m_vMICRDataQueue) {
			MICRDataStruct objData;
			DataEventEx objEventEx = (DataEventEx)e;
			int iEventID = objEventEx.getEventId();
			objData = (MICRDataStruct)m_vMICRDataQueue.remove(new Integer(iEventID));
			if (objData == null) {
				return;
			}
			((MICRProperties)m_objProperties).setMICRData(objData);
			if (m_objProperties.getDataCount() != 0) {
				m_objProperties.setDataCount(m_objProperties.getDataCount() - 1);
			}
		}
		m_objProperties.setDataEventEnabled(false);
		this.invokeDataEvent(e);
	}
	
	/**
	 * Passes once initialization has completed. Otherwise it fails only if a last status value is
	 * non-zero: checkDetailsOfASB may throw a more specific error, and if not, FAILURE "It is not
	 * initialized." is thrown. When both values are 0, the call passes without initialization.
	 */
	protected void checkInitialized() throws JposException {
		if(m_bInitialized){
		}
		else{
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();
			if((iLastASB != 0) || (iLastInkASB !=0)){
				try {
					m_objMICRState.checkDetailsOfASB(iLastASB, iLastInkASB);
				} catch (PrinterStateException ex) {
					throw createUPOSException(ex);
				}
				throw new JposException(
					JposConst.JPOS_E_FAILURE, "It is not initialized."
				);
			}
		}
	}
	

	// データリーダからのエラー受け取りイベント
	public void fireErrorEvent(ErrorEvent e) {

		// For input errors, the properties receive the data queued with this event, or an empty
		// MICRDataStruct when none was queued. Errors from queueErrorEvent never queue data.
		synchronized (m_vMICRDataQueue) {
			if (e.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
				MICRDataStruct micrData = null;
				ErrorEventEx objErrorEx = (ErrorEventEx)e;
				Integer objKey = new Integer(objErrorEx.getEventId());
				if (m_vMICRDataQueue.containsKey(objKey)) {
					micrData = (MICRDataStruct)m_vMICRDataQueue.remove(objKey);
				} else {
					micrData = new MICRDataStruct();
				}
				((MICRProperties)m_objProperties).setMICRData(micrData);
			}
		}
		
		this.invokeErrorEvent(e);

		// 入力系の場合とエラーレスポンスがクリアの場合はデータをクリアする
		if ((e.getErrorLocus() == JposConst.JPOS_EL_INPUT)
			|| (e.getErrorResponse() == JposConst.JPOS_ER_CLEAR)) {
			doClearInput();
		}
	}

	// データの受け取り
	public void notifyPrinterResponse(PrinterResponseEvent printerResponseEvent) {

		String ver_info = CommonProperties.getUposVersion();
		
		// Response type 8 with value 1 is a reset notice. A non-zero reset counter restarts
		// initialization. A progress value other than 2 also clears m_bInitialized in "false"
		// mode, so checkInitialized and the next enable treat the device as uninitialized. Value
		// 2002 is accepted and ignored.
		if (printerResponseEvent.getResponseType() == 8) {
			if (printerResponseEvent.getResponseInt() == 1) {
				m_iPrinterInitializeCount = printerResponseEvent.getResetCounter();
				if ((m_iPrinterInitializeCount != 0) && (m_objPrinterInit != null)) {
					try {
						m_objPrinterInit.initializeDevice(m_iPrinterInitializeCount);
					} catch (Exception e) {}
					if(m_objPrinterInit.checkInitializeProgress(m_iPrinterInitializeCount) != 2){
						if(ver_info.equals("false")){
							m_bInitialized = false;
						}
						notifyInitialization(true, m_iPrinterInitializeCount);
						m_objMICRState.startInitialize(m_iPrinterInitializeCount);
					}
				}
			} else if (printerResponseEvent.getResponseInt() == 2002) {
			}
		} else if (((printerResponseEvent.getResponseType() == 8192) ||
				(printerResponseEvent.getResponseType() == 512)) && m_bWaitMICRData) {
			byte[] abyResponse = printerResponseEvent.getResponseByteArray();

			if (this.checkMICRResponse(abyResponse)) {
				// MICRデータのレスポンスを保持する
				this.updateMICRData(abyResponse);
			}
		}
	}

	// パワーステートが変化した場合の処理を実装
	public void updateState(StateEvent objEvent)
		throws IllegalParameterException {

		// Only event type 1 is handled. m_bPowerOFF is updated before the checks below, but a
		// status update is queued only when PowerNotify is enabled, the device is enabled, and the
		// mapped state is known and differs from PowerState. Example: two OFF events in a row
		// queue one event, because the second already matches PowerState.
		if (objEvent.getEventType() != 1) {
			return;
		}

		synchronized (m_objProperties) {
			int iPowerState = JposConst.JPOS_PS_UNKNOWN;
			int iPowerEvent = objEvent.getState();

			switch (iPowerEvent) {
			case JposConst.JPOS_SUE_POWER_ONLINE:
				iPowerState = JposConst.JPOS_PS_ONLINE;
				m_bPowerOFF = false;
				break;
			case JposConst.JPOS_SUE_POWER_OFF:
				iPowerState = JposConst.JPOS_PS_OFF;
				m_bPowerOFF = true;
				break;
			case JposConst.JPOS_SUE_POWER_OFFLINE:
				iPowerState = JposConst.JPOS_PS_OFFLINE;
				m_bPowerOFF = false;
				break;
			// m_bPowerOFF keeps its previous value for this event.
			case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
				iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
				break;
			}
			if (m_objProperties.getPowerNotify() != JposConst.JPOS_PN_ENABLED) {
				return;
			}
			if (!m_objProperties.getDeviceEnabled()) {
				return;
			}
			if (iPowerState == JposConst.JPOS_PS_UNKNOWN) {
				return;
			}
			if (iPowerState == m_objProperties.getPowerState()) {
				return;
			}

			// The event carries the original power event code, while PowerState stores the mapped
			// state.
			StatusUpdateEvent objPowerEvent = new StatusUpdateEvent(this.getEventSource(), iPowerEvent);
			m_objProperties.setPowerState(iPowerState);
			this.queueEvent(3, objPowerEvent);
		}
	}
	
	public void notifyInitComplete(PrinterInitializeEvent event){
		
		// In "false" mode, an enable that was waiting on initialization is finished here.
		// doDeviceEnabled runs before m_bInitialized is set, so its first-initialization setup
		// still happens. Without a pending enable, only a status update is sent.
		String ver_info = CommonProperties.getUposVersion();
		if(ver_info.equals("false")){
			if(m_bDuringDeviceEnabled){
				this.doDeviceEnabled(true);
				m_bDuringDeviceEnabled = false;
			}
			else{
				m_objMICRState.notifyStatusUpdate(this);
			}
			m_bInitialized = true;
		}

		// With statistics supported, the data is saved. If initialization now reports a serial
		// number that differs from getDeviceSerialNumber, the statistics instance is rebuilt.
		// endInitialize is called with the same reset count in every case.
		if (m_bSupportStatistics) {
			this.notifyInitialization(false, event.getResetCount());
			this.saveStatisticsData(false);
			if (m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0
					&& this.getDeviceSerialNumber() != null && this.getDeviceSerialNumber().length() != 0) {
				if (!this.getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())) {
					this.deleteStatisticsInstance();
					this.initializeStatistics();
				}
			}
		}
		m_objMICRState.endInitialize(event.getResetCount());
	}


	// コマンドデータの送信結果受け取りイベント
	public void commSendOccurred(CommSendEvent commSendEvent) {

		// Hands the send result to waitOutput. The value is stored before the flag, both under
		// m_objWriteWait, so the waiting thread reads the matching result.
		synchronized (m_objWriteWait) {
			m_iOutputResult = commSendEvent.getType();
			m_bOutputResult = true;
			m_objWriteWait.notify();
		}
	}


	/**
	 * インタラクティブヘルスチェックの実行可否を確認する。
	 *
	 * @throws JposException Stateがアイドルでない場合
	 */
	protected void checkExtendInteractive()
		throws JposException {
		this.checkStateIdle();
	}

	/**
	 * Polls for insertion in 1000 ms rounds. After each timeout a dialog asks for a check: OK (0)
	 * retries and any other answer stops waiting, while other insertion errors are thrown at once.
	 * endInsertion is then tried even if no check went in. Removal is always tried, with its
	 * errors ignored, and an error the dialog holds is thrown at the end.
	 */
	protected void doCheckHealthInteractive(BaseCheckHealth dlg)
		throws JposException {
		// フォームの挿入ダイアログ
		boolean bInsert = false;
		int iRet = 0;
		while (true) {
			try {
				this.doBeginInsertion(1000);
				bInsert = true;
				break;
			} catch (JposException ex) {
				if (ex.getErrorCode() != JposConst.JPOS_E_TIMEOUT) {
					throw ex;
				}
				iRet = JOptionPane.showConfirmDialog(null, "Please insert a check.", "beginInsertion", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (iRet != 0) {
					break;
				}
			}
			if(bInsert) {
				break;
			}
		}
		try {
			this.doEndInsertion();
		} finally {
			// フォームの排出ダイアログ
			try {
				this.doBeginRemoval(0);
				this.doEndRemoval();
			} catch (JposException e) {}
		}
		JposException objException = (JposException)dlg.getException();
		if (objException != null) {
			throw objException;
		}
	}

	/**
	 * Each setting here is required. A missing or unreadable value, MICRType other than 0 or 1,
	 * VerifyCheckDigit other than 0 or 1, or a negative ResponseTime makes open fail with
	 * NOSERVICE.
	 */
	protected void initializeServiceSetting()
		throws JposException {
		// 統計情報
		try {
			m_bSupportStatistics = m_objEntry.getBooleanValue("SupportStatistics");
		} catch (Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// フォーム・タイプ
		try {
			m_iCheckType = m_objEntry.getIntValue("MICRType");
		} catch (Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// 範囲チェック
		if ((m_iCheckType != 0) && (m_iCheckType != 1)) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// チェックデジット
		try {
			m_iDigitCheck = m_objEntry.getIntValue("VerifyCheckDigit");
		} catch (Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// 範囲チェック
		if ((m_iDigitCheck != 1) && (m_iDigitCheck != 0)) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// タイムアウト時間
		try {
			m_iMICRResponseTimeout = m_objEntry.getIntValue("ResponseTime");
		} catch (Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		// 範囲チェック
		if (m_iMICRResponseTimeout < 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
	}

	/**
	 * The three initialization settings are required, but the clamp time is optional. It comes
	 * from MICRSlpClampTime, else DefaultSlpClampTime, else 0, and is then limited to 0..6400, so
	 * 7000 becomes 6400 and -5 becomes 0.
	 */
	protected void initializePrinterSetting()
		throws JposException {
		// タイムアウト時間
		try {
			m_iPrinterInitializeTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
		} catch (Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// インターバル時間
		try {
			m_iPrinterInitializeInterval = m_objEntry.getIntValue("InitializeThreadTime");
		} catch (Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// メモリスイッチ
		try {
			m_iPrinterMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
		} catch (Throwable ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// クランプ・タイム(0～6400の範囲に収める)
		try {
			m_iClampTime = m_objEntry.getIntValue("MICRSlpClampTime");
		} catch (Throwable ex) {
			try {
				m_iClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
			} catch (Throwable ex1) {
				m_iClampTime = 0;
			}
		}

		if (m_iClampTime < 0) {
			m_iClampTime = 0;
		}

		if (6400 < m_iClampTime) {
			m_iClampTime = 6400;
		}

	}

	protected BaseXMLDeviceInfo loadDeviceInfo(String strDeviceName)
		throws JposException {
		// ConfigurationFile must give a non-empty path. The static executeParser parses it before
		// the entry for strDeviceName is looked up, and a failure in either step is NOSERVICE.
		String strXmlFile = "";
		BaseXMLDeviceInfo objDeviceInfo = null;
		try {
			strXmlFile = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (strXmlFile.length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		try {
			XMLParser.executeParser(strXmlFile);
			XMLParser objXmlParser = new XMLParser();
			objDeviceInfo = objXmlParser.getDeviceInfo(strDeviceName);
		} catch (Exception ex) {
				throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		return objDeviceInfo;
	}

	protected void readDeviceConfig(BaseXMLDeviceInfo objDeviceInfo)
		throws JposException {
		// Reads the class names later used by the factories, the exception creator and the
		// decoder. ServiceObjectVersion must parse as an int. A parse failure is not an
		// XMLParserException, so it surfaces as error code -1 carrying the original message.
		try {
			m_strDeviceName = objDeviceInfo.getDeviceName();
			m_strStatisticsClassName = objDeviceInfo.getValue("Common", "Statistics");
			m_strStatisticsAssemblyName = objDeviceInfo.getValue("Common", "StatisticsAssem");
			m_strAnalyzerClassName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
			m_strAnalyzerAssemblyName = objDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");
			m_strInitClassName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			m_strInitAssemblyName = objDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");
			m_strExceptionClassName = objDeviceInfo.getValue("PrinterCommon", "UposException");
			m_strExceptionAssemblyName = objDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");

			m_strDecodeClassName = objDeviceInfo.getValue("MICRDecode", "MICRDecode");
			m_strDecodeAssemblyName = objDeviceInfo.getValue("MICRDecode", "MICRDecodeAssem");

			String strSOVersion = objDeviceInfo.getValue("MICRVersion", "ServiceObjectVersion");
			m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);
			String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
			String strUpdated = objDeviceInfo.getValue("MICRVersion", "UpdatedYear");
			this.createDeviceDescription(strDeviceDesc, strUpdated);
		} catch (XMLParserException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		} catch (Exception e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}

	protected BaseMICRDataDecoder createMICRDecoder(BaseXMLDeviceInfo objDeviceInfo)
		throws JposException {
		// Only check type 0 gets a decoder, loaded by class name with a no-argument constructor.
		// The VerifyCheckDigit value (0 or 1) is passed to it, and if the decoder rejects it, open
		// fails with NOSERVICE.
		if (m_iCheckType != 0) {
			return null;
		}
		BaseMICRDataDecoder objDecode = null;
		try {
			objDecode = (BaseMICRDataDecoder)Class.forName(m_strDecodeClassName).newInstance();
		} catch (ClassNotFoundException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		} catch (IllegalAccessException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		} catch (InstantiationException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		try {
			objDecode.setDigitEnable(m_iDigitCheck);
		} catch (MICRDecoderException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		return objDecode;
	}

	protected void initializeProperties() {
		// A port power capability of 1 maps to standard and 2 to advanced; anything else maps to
		// none. Both statistics capabilities follow SupportStatistics.
		int iCapPower = m_objPort.getCapPowerStatus();
		switch (iCapPower) {
		case 1:
			m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_STANDARD);
			break;
		case 2:
			m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_ADVANCED);
			break;
		default:
			m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_NONE);
		}

		((MICRProperties)m_objProperties).setCapValidationDevice(false);

		m_objProperties.setCapStatisticsReporting(m_bSupportStatistics);
		m_objProperties.setCapUpdateStatistics(m_bSupportStatistics);
	}

	/**
	 * Subclass hook called at the end of open with the parsed device info. Throwing makes open
	 * undo its work and fail.
	 */
	protected void extendOpen(BaseXMLDeviceInfo objDeviceInfo)
		throws JposException {
		// do nothings
	}

	/**
	 * Subclass hook called by close before the exception creator and port are dropped.
	 */
	protected void extendClose() {
		// do nothings
	}

	protected void startDeviceControl()
		throws JposException {

		String ver_info = CommonProperties.getUposVersion();

		// In "false" mode a pre-initialization object stands in for m_objPrinterInit while
		// extendDeviceSetting and initializeCommand run. The real object is put back on both
		// success and failure, before deletePrinterInstance frees it. Statistics start here only
		// in "true" mode; in "false" mode doDeviceEnabled starts them after initialization.
		BasePrinterInitialization objTempPrinterInit = null;
		try {
				this.createPrinterInstance();
		} catch (JposException jex) {
			throw jex;
		}

		try {
			this.initializePrinter();
			if(ver_info.equals("false")){
				m_objPrinterPreInit = new PrinterPreInitialization(m_objEntry);
				objTempPrinterInit = m_objPrinterInit;
				m_objPrinterInit = m_objPrinterPreInit;
			}
			extendDeviceSetting();
			this.initializeCommand();

			if(ver_info.equals("false")){
				m_objPrinterInit = objTempPrinterInit;
			}
		} catch (JposException jex) {
			
			if(ver_info.equals("false")){
				m_objPrinterInit = objTempPrinterInit;
			}
			
			this.deletePrinterInstance();
			throw jex;
		}

		if(ver_info.equals("true")){
			this.initializeStatistics();
		}
	}

	protected void endDeviceControl() {
		String ver_info = CommonProperties.getUposVersion();

		// Statistics are saved while the printer objects still exist, and then those objects are
		// freed. In "false" mode the next claim and enable start from an uninitialized device.
		this.deleteStatistics();
		this.deletePrinterInstance();
		
		if(ver_info.equals("false")){
			m_bInitialized = false;
		}
		
	}

	/**
	 * Subclass hook run at claim and, in "false" mode, again after initialization on enable, where
	 * its exceptions are ignored.
	 */
	protected void extendDeviceSetting()
		throws JposException {
		// do nothings
	}

	/**
	 * The clamp byte is m_iClampTime / 100, truncated: 2550 gives 25, and the 6400 limit gives 64.
	 * In "false" mode this is rebuilt after each enable-time initialization.
	 */
	protected void initializeCommand() {
		// クリーニングコマンド
		m_abyCleaningCommand = new byte[] { 0x1c, 0x63 };
		// クランプ・タイム設定コマンド(100ms単位)
		m_abyClampTimeCommand = new byte[] { 0x1b, 0x66, 0x00, (byte)(m_iClampTime / 100) };
	}

	protected void createPortControl()
		throws JposException {
		// If the factory returns no port, the settings are dropped as well, so deletePortControl
		// finds nothing to free.
		try {
			m_objPortStruct = CommHelper.getIoStruct(m_objEntry);
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		BasePortControl objPort = PortControlFactory.createInstance(m_objPortStruct);
		if (objPort == null) {
			m_objPortStruct = null;
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		m_iFlow = CommHelper.getFlowType(m_objPortStruct);
		m_objPort = objPort;
	}

	protected void deletePortControl() {
		// Returns at once when no port was created, so both open's failure path and close can call
		// it.
		if (m_objPortStruct == null) {
			return;
		}
		PortControlFactory.deleteInstance(m_objPortStruct);
		m_objPort = null;
		m_objPortStruct = null;
	}

	protected void createUPOSExceptionCreator()
		throws JposException {

		// UposExceptionCreatorを生成する
		try {
			// Must run before anything calls createUPOSException, which uses
			// m_objExceptionCreator.
			m_objExceptionCreator = (BaseUPOSExceptionCreator)Class.forName(m_strExceptionClassName).newInstance();
		} catch (ClassNotFoundException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		} catch (IllegalAccessException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		} catch (InstantiationException ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
	}

	protected void deleteUPOSExceptionCreator() {
		m_objExceptionCreator = null;
	}

	protected void createPrinterInstance()
		throws JposException {

		// m_objPrinterStateを設定する
		m_objMICRState = (BaseMICRState)PrinterStateFactory.createInstance(m_objEntry, this.m_strDeviceName);

		// Printer Initializationを設定する
		m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort, m_strInitClassName, m_strInitAssemblyName);

		// ResponseAnalyzerを設定する
		m_objPrinterResponse = ResponseAnalyzerFactory.createInstance(m_objPort, m_strAnalyzerClassName, m_strAnalyzerAssemblyName);

		if ((m_objMICRState == null) || (m_objPrinterInit == null) || (m_objPrinterResponse == null)) {
			this.deletePrinterInstance();
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Could not create an instance.");
		}
	}

	protected void deletePrinterInstance() {
		// The response listener is removed here only in "true" mode; in "false" mode
		// doDeviceEnabled(false) removes it. This listener is also taken off the initialization
		// object before that object is freed.
		String ver_info = CommonProperties.getUposVersion();

		if (m_objPrinterResponse != null) {
			if(ver_info.equals("true")){
				m_objPrinterResponse.removePrinterResponseListener(this);
			}
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objPrinterResponse = null;
		}

		if (m_objPrinterInit != null) {
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}

		if (m_objMICRState != null) {
			PrinterStateFactory.deleteInstance(m_objMICRState);
			m_objMICRState = null;
		}
	}

	protected void initializePrinter()
		throws JposException {

		String ver_info = CommonProperties.getUposVersion();

		// The capability structure is given to the state both before and after initialization. In
		// "true" mode initialization runs now, and it is refused as BUSY while either asynchronous
		// output status is set.
		m_iPrinterInitializeCount = 0;

		try {
			m_objMICRState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		} catch (IllegalParameterException e) {}

		m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer)m_objMICRState);
		m_objPrinterInit.setInitializeTimeout(m_iPrinterInitializeTimeout);
		m_objPrinterInit.setInitializeThreadTime(m_iPrinterInitializeInterval);
		m_objPrinterInit.checkDetailInformation(m_bSupportStatistics);
		m_objPrinterInit.setDeviceSetting(7, new Integer(m_iPrinterMemorySwitch));
		try {
			if(ver_info.equals("true")){
				if ((m_objMICRState.getAsyncOutputStatus() == true) || (m_objMICRState.getEJAsyncOutputStatus() == true)) {
					throw new JposException(JposConst.JPOS_E_BUSY, 0, "The device is busy.");
				}
				m_objPrinterInit.initializeDevice();
				m_objPrinterResponse.addPrinterResponseListener(this, false);
			}
			m_objPrinterInit.addPrinterInitializeListener(this);
		} catch (JposException jex) {
			// On failure the claim error count rises and the printer condition is checked. Errors
			// -2 and 2004 are ignored, while others replace the original error. If a last status
			// value is known (not Integer.MIN_VALUE), checkDetailsOfASB may also replace it;
			// otherwise the original exception is rethrown.
			m_iClaimErrorCount++;
			// ここでMICRState.confirmConditionする！
			try {
				m_objMICRState.confirmCondition(-1);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			} catch (PrinterStateException ex) {
				if ((ex.getErrorCode() == -2) ||
					(ex.getErrorCode() == 2004)) {
				} else {
					throw this.createUPOSException(ex);
				}
			}
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();
			if (iLastASB != Integer.MIN_VALUE) {
				try {
					m_objMICRState.checkDetailsOfASB(iLastASB, iLastInkASB);
				} catch (PrinterStateException ex) {
					throw this.createUPOSException(ex);
				}
			}
			throw jex;
		}

		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		try {
			m_objMICRState.setPrinterCapStruct(objCapStruct);
		} catch (IllegalParameterException e) {}
	}

	/**
	 * Does nothing unless a statistics capability is set. Otherwise it builds the statistics data
	 * from the serial number, firmware and port type that initialization reported, then records
	 * the claim errors under 1012 and resets the count.
	 */
	protected void initializeStatistics() {
		if (!m_objProperties.getCapStatisticsReporting() && !m_objProperties.getCapUpdateStatistics()) {
			return;
		}
		this.createDataStruct(m_strStatisticsClassName, m_strStatisticsAssemblyName,
			m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortStruct.getPortType());
		this.createStatisticsInstance(m_objPort);
		this.countData(1012, m_iClaimErrorCount);
		m_iClaimErrorCount = 0;
	}
	protected void deleteStatistics() {
		if (!m_objProperties.getCapStatisticsReporting() && !m_objProperties.getCapUpdateStatistics()) {
			return;
		}
		this.saveStatisticsData(true);
		this.deleteStatisticsInstance();
	}

	protected void openPort()
		throws JposException {
		// A failed open counts as a claim error. On success the power-off flag is cleared and this
		// object starts receiving send results, which outputData waits for.
		if (m_bPortOpen) {
			return;
		}
		try {
			m_objPort.openPort();
		} catch (CommControlException ex) {
			m_iClaimErrorCount++;
			throw this.createUPOSException(ex);
		}
		m_bPowerOFF = false;
		m_objPort.addCommSendListener(this);
		m_bPortOpen = true;
	}

	protected void closePort() {
		// Gives up exclusive use first and ignores errors both from that and from closing, so
		// closePort does not throw.
		if (!m_bPortOpen) {
			return;
		}
		try {
			this.exclusivePort(false);
		} catch (JposException e) {}
		m_objPort.removeCommSendListener(this);
		try {
			m_objPort.closePort();
		} catch (CommControlException e) {}
		m_bPortOpen = false;
	}

	protected void exclusivePort(boolean bExclusive)
		throws JposException {
		// m_bPortExclusive changes only when the port call succeeds, keeping outputData's view in
		// line with the port.
		try {
			m_objPort.exclusivePort(bExclusive, this);
		} catch (CommControlException ex) {
			throw this.createUPOSException(ex);
		}
		m_bPortExclusive = bExclusive;
	}

	protected void checkStateIdle()
		throws JposException {
		if (m_objProperties.getState() != JposConst.JPOS_S_IDLE) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL, 1005, "State property is not idle."
			);
		}
	}

	protected void checkPrinterCondition()
		throws JposException {

		this.checkPrinterCondition(-1);
	}

	protected void checkPrinterCondition(int iStation)
		throws JposException {

		// -1 means check for offline only; any other value is a station passed to
		// confirmCondition. IllegalParameterException is ignored, so such a check passes.
		try {
			if (iStation != -1) {
				m_objMICRState.confirmCondition(iStation);
			} else {
				m_objMICRState.confirmOffline();
			}
		} catch (IllegalParameterException ex) {
		} catch (PrinterStateException ex) {
			throw this.createUPOSException(ex);
		}
	}

	protected void outputData(byte[] abyData)
		throws JposException {

		this.outputData(abyData, true, false);
	}

	protected void outputData(byte[] abyData, boolean bFlow)
		throws JposException {

		this.outputData(abyData, bFlow, false);
	}

	protected void outputData(byte[] abyData, boolean bFlow, boolean bNeedExclusive)
		throws JposException {

		// The whole write, including the wait for its result, runs under m_objWriteLock, so only
		// one write waits for a send result at a time.
		synchronized (m_objWriteLock) {
			byte[] abyOutputData = abyData;
			boolean bExclusiveChange = false;
			// Without exclusive use the select bytes are prepended, so a 2-byte command becomes 5
			// bytes. This is decided before exclusivity is requested below, so a write with
			// bNeedExclusive still carries the prefix.
			if (m_bPortExclusive == false) {
				abyOutputData = new byte[m_abySelectPrinter.length + abyData.length];
				System.arraycopy(m_abySelectPrinter, 0, abyOutputData, 0, m_abySelectPrinter.length);
				System.arraycopy(abyData, 0, abyOutputData, m_abySelectPrinter.length, abyData.length);
			}

			if ((m_bPortExclusive == false) && (bNeedExclusive == true)) {
				this.exclusivePort(bNeedExclusive);
				bExclusiveChange = true;
			}

			int iFlow = m_iFlow;
			if (!bFlow) {
				iFlow = 0;
			}
			int iResult;
			// Result and flag are reset before writing, so waitOutput cannot pick up the previous
			// write's result. If nothing arrives within 10000 ms, the preset 2 comes back and is
			// not treated as an error here. Result 3 is reported as NOHARDWARE 5008.
			m_iOutputResult = 2;
			m_bOutputResult = false;

			try {
				try {
					m_objPort.writePort(abyOutputData, abyOutputData.length, 0, iFlow, this);
				} catch (CommControlException ex) {
					throw this.createUPOSException(ex);
				}

				iResult = this.waitOutput(10000);
				if (iResult == 3) {
					throw new JposException(
						JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off."
					);
				}
			} catch (JposException ex) {
				if (bExclusiveChange) {
					try {
						this.exclusivePort(false);
					} catch (JposException e) {}
				}
				throw ex;
			} finally {
				// A port left exclusive is released unless the caller asked for exclusive use;
				// with bNeedExclusive true it stays exclusive after success.
				if (this.m_bPortExclusive == true && bNeedExclusive == false) {
					this.exclusivePort(bNeedExclusive);
				}
			}
		}
	}

	/**
	 * Waits against a fixed deadline and recomputes the remaining time after each wakeup, so early
	 * wakeups do not extend the wait; interrupts are ignored. Returns m_iOutputResult whether or
	 * not a result arrived.
	 */
	protected int waitOutput(int iTimeout) {

		int iResult = 0;
		long lEndTime = System.currentTimeMillis() + iTimeout;
		long lWait = 0;
		synchronized (m_objWriteWait) {
			while (true) {
				if (m_bOutputResult) {
					break;
				}
				// 待ち時間の計算
				lWait = lEndTime - System.currentTimeMillis();
				if (lWait <= 0) {
					break;
				}

				try {
					m_objWriteWait.wait(lWait);
				} catch (InterruptedException e) {
				}
			}
			iResult = m_iOutputResult;
		}
		return iResult;
	}

	/**
	 * Both converters use m_objExceptionCreator, which exists from open until close.
	 */
	protected JposException createUPOSException(CommControlException objCCE) {

		return m_objExceptionCreator.createJposException(objCCE);
	}

	protected JposException createUPOSException(PrinterStateException objPSE) {
		return m_objExceptionCreator.createJposException(objPSE, 6, false);
	}

	/**
	 * Counts 3001 for text without '?' and 3003 for text containing one. With a decoder, the
	 * fields come from decodeData, and a decoder error gives error 114 with extended 203, or 207
	 * when its code is 1. The raw data is replaced by the decoder's copy even after an error. A
	 * non-zero read state that analyzeMICRError recognizes overrides the decoder error.
	 */
	protected void setMICRData(String strData, int iReadState) {

		MICRDataStruct objData = new MICRDataStruct();
		int iError = 0;
		int iErrorExtended = 0;

		if (strData.indexOf("?") < 0) {
			this.countData(3001, 1);
		} else {
			this.countData(3003, 1);
		}

		objData.setRawData(strData);
		if (m_objDecode != null) {
			try {
				m_objDecode.decodeData(strData);
				objData.setAccountNumber(m_objDecode.getAccountNumber());
				objData.setAmount(m_objDecode.getAmount());
				objData.setBankNumber(m_objDecode.getBankNumber());
				objData.setEPC(m_objDecode.getEPC());
				objData.setSerialNumber(m_objDecode.getSerialNumber());
				objData.setTransitNumber(m_objDecode.getTransitNumber());
				objData.setCheckType(m_objDecode.getCheckType());
				objData.setCountryCode(m_objDecode.getCountryCode());
			} catch (MICRDecoderException ex) {
				iError = 114;
				iErrorExtended = 203;
				if (ex.getErrorCode() == 1) {
					iErrorExtended = 207;
				}
			} finally {
				objData.setRawData(m_objDecode.getRawData());
			}
		}

		if (iReadState != 0) {
			int iErrorTemp = 0;
			int[] aiErrorExtended = new int[1];
			iErrorTemp = this.analyzeMICRError(iReadState, aiErrorExtended);
			if (iErrorTemp != 0) {
				iError = iErrorTemp;
				iErrorExtended = aiErrorExtended[0];
			}
		}

		this.queueDataEvent(objData, iError, iErrorExtended);

		return;
	}

	/**
	 * During a health check nothing is queued; the dialog gets the error or the raw data instead.
	 * An error queues an ErrorEventEx, sets State to error and stores the data without touching
	 * DataCount. Success queues a DataEventEx and raises DataCount by one. With AutoDisable, the
	 * device is disabled after every read, good or bad.
	 */
	protected void queueDataEvent(MICRDataStruct objData, int iErrorCode, int iErrorExtended) {

		if (this.isHealthMode()) {
			BaseCheckHealth objDlg = this.getHealthDialog();
			if (iErrorCode != 0) {
				objDlg.setError(new JposException(iErrorCode, iErrorExtended, this.getErrorString(iErrorCode, iErrorExtended)));
			} else {
				objDlg.setTextField(objData.getRawData());
			}
			return;
		}

		// The event and its map entry are created under the map lock, so fireDataEvent or
		// fireErrorEvent cannot look up an id before its entry exists.
		synchronized (m_vMICRDataQueue) {
			// イベントキューにデータを格納する
			if (iErrorCode != 0) {
				ErrorEventEx objError = new ErrorEventEx(
					this.getEventSource(), iErrorCode, iErrorExtended, 2, 12
				);
				m_objProperties.setState(JposConst.JPOS_S_ERROR);
				this.queueEvent(102, objError);
				m_vMICRDataQueue.put(new Integer(objError.getEventId()), objData);
			} else {
				DataEventEx objEvent = new DataEventEx(this.getEventSource(), 0);
				this.queueEvent(101, objEvent);
				m_vMICRDataQueue.put(new Integer(objEvent.getEventId()), objData);
				m_objProperties.setDataCount(m_objProperties.getDataCount() + 1);
			}
		}

		if (m_objProperties.getAutoDisable()) {
			this.doDeviceEnabled(false);
		}
	}

	/**
	 * Counts 3002, then either reports to the health dialog or queues an input error event with no
	 * data entry, setting State to error.
	 */
	protected void queueErrorEvent(int iErrorCode, int iErrorCodeExtended) {

		this.countData(3002, 1);

		if (this.isHealthMode()) {
			BaseCheckHealth objDlg = this.getHealthDialog();
			objDlg.setError(new JposException(iErrorCode, iErrorCodeExtended, this.getErrorString(iErrorCode, iErrorCodeExtended)));
			return;
		}

		synchronized (m_vMICRDataQueue) {
			// イベントキューにエラーを格納する
			ErrorEventEx objError = new ErrorEventEx(
				this.getEventSource(), iErrorCode, iErrorCodeExtended, 2, 12
			);
			m_objProperties.setState(JposConst.JPOS_S_ERROR);
			this.queueEvent(102, objError);
		}

	}

	/**
	 * Polls every 50 ms, and between polls checkPrinterCondition may throw, ending the wait with
	 * that error. The deadline is tested only after a pause, so timeout 0 checks once, pauses
	 * about 50 ms, then throws TIMEOUT. With -1 it waits until the state matches or an error is
	 * thrown. The lock object is local, so each wait is a plain pause.
	 */
	protected void waitMICRStateChange(int iState, int iTimeout)
		throws JposException {

		int iSlipState = 0;
		long lEndTime = System.currentTimeMillis() + iTimeout;
		boolean bChange = false;
		boolean bForever = false;
		Object objLockObject = new Object();

		if (iTimeout == -1) {
			bForever = true;
		}

		while (true) {
			iSlipState = m_objMICRState.getMICRSelect();
			if (iSlipState == iState) {
				bChange = true;
				break;
			}
			// 確認をする
			this.checkPrinterCondition();

			try {
				synchronized (objLockObject) {
					objLockObject.wait(50);
				}
			} catch (InterruptedException e) {
			}

			if ((System.currentTimeMillis() > lEndTime) && (!bForever)) {
				break;
			}
		}

		if (!bChange) {
			throw new JposException(
				JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time."
			);
		}
	}

	/**
	 * Sets the slip state to -1 and ignores errors; checkEndInsertionFeasible treats -1 like the
	 * states without a check.
	 */
	protected void changeUnknownMode() {
		try {
			m_objMICRState.setMICRSelect(-1);
		} catch (IllegalParameterException e) {
		} catch (PrinterStateException e) {
		}
	}

	/**
	 * Opening the gate first drops any earlier response and clears the received flag, so
	 * waitMICRData ends only on a response that arrives afterwards. Closing it keeps the stored
	 * response for analyzeMICRDataResponse.
	 */
	protected void setMICRDataWaitMode(boolean bWait) {
		if (bWait) {
			m_abyResponseMICRData = null;
			m_bMICRDataReceived = false;
		}
		m_bWaitMICRData = bWait;
	}

	/**
	 * Accepts arrays of at least 4 bytes (iLength, one less than the length, must be 3 or more)
	 * whose first byte is 0x37 and second is '*' or '?'. null, shorter arrays and other headers
	 * are rejected.
	 */
	protected boolean checkMICRResponse(byte[] abyResponse) {
		if (abyResponse == null) {
			return false;
		}
		int iLength = abyResponse.length - 1;
		if (iLength < 3) {
			return false;
		}

		if (abyResponse[0] == 0x37) {
			if ((abyResponse[1] == '*') || (abyResponse[1] == '?')) {
				return true;
			}
		}
		return false;
	}

	protected void updateMICRData(byte[] abyResponse) {
		m_abyResponseMICRData = abyResponse;
		m_bMICRDataReceived = true;
	}

	/**
	 * When byte 2 has bit 0x08 set, the low six bits of byte 3 are the read state, and the text
	 * starts after the last 0x1F byte anywhere in the array. Otherwise the text starts at index 3.
	 * The last byte is never part of the text. Example: 10 bytes with the bit clear give offset 3
	 * and iLength 9, so the text is bytes 3 to 8.
	 */
	protected int analyzeMICRDataResponse(byte[] abyResponse) {
		int iRetError = 0;
		if (!this.checkMICRResponse(abyResponse)) {
			return iRetError;
		}
		int iLength = abyResponse.length - 1;
		byte byState = abyResponse[2];
		int iReadState = 0;
		int iOffset = 3;
		if ((byState & 0x08) != 0) {
			iReadState = abyResponse[3] & 0x3F;
			for (int iCount = 0; iCount < abyResponse.length; iCount++) {
				if (abyResponse[iCount] == 0x1F) {
					iOffset = iCount + 1;
				}
			}
		}
		String strMICRData = null;

		if (iOffset < iLength) {
			int iDataLength = iLength - iOffset;
			strMICRData = new String(abyResponse, iOffset, iDataLength);
		}

		// Text goes to setMICRData along with the read state. With no text, a recognized read
		// state gives its error, with 203 turned into 204; a zero or unrecognized state gives
		// JPOS_EMICR_NODATA. The return value is the extended code queued here, or 0 when
		// setMICRData handled it, so doEndInsertion's 206/201 test only sees errors without text.
		if (strMICRData != null) {
			this.setMICRData(strMICRData, iReadState);
		} else if (iReadState != 0) {
			int[] aiError = new int[1];
			int iError = this.analyzeMICRError(iReadState, aiError);
			if (iError != 0) {
				if (aiError[0] == 203) {
					aiError[0] = 204;
				}
				this.queueErrorEvent(iError, aiError[0]);
				iRetError = aiError[0];
			} else {
				this.queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
				iRetError = 204;
			}
		} else {
			this.queueErrorEvent(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NODATA);
			iRetError = 204;
		}
		return iRetError;
	}

	/**
	 * Maps read states 1 to 10 to error 114 and writes an extended code to aiErrorExtended[0]. For
	 * example, state 6 gives 114 and 203, and state 10 gives 114 and 206. Any other state returns
	 * 0 and leaves the array unchanged; a null or empty array only skips the extended code.
	 */
	protected int analyzeMICRError(int iCode, int[] aiErrorExtended) {
		int iErrorCode = 114;
		int iErrorCodeExtended = 0;
		switch (iCode) {
		case 1:
			iErrorCodeExtended = 204;
			break;
		case 2:
			iErrorCodeExtended = 201;
			break;
		case 3:
			iErrorCodeExtended = 201;
			break;
		case 4:
			iErrorCodeExtended = 205;
			break;
		case 5:
			iErrorCodeExtended = 204;
			break;
		case 6:
			iErrorCodeExtended = 203;
			break;
		case 7:
			iErrorCodeExtended = 204;
			break;
		case 8:
			iErrorCodeExtended = 203;
			break;
		case 9:
			iErrorCodeExtended = 208;
			break;
		case 10:
			iErrorCodeExtended = 206;
			break;
		default:
			iErrorCode = 0;
		}
		if ((iErrorCode != 0) && (aiErrorExtended != null) && (aiErrorExtended.length != 0)) {
			aiErrorExtended[0] = iErrorCodeExtended;
		}
		return iErrorCode;
	}

	/**
	 * Null outside a claim, because the state object exists only between createPrinterInstance and
	 * deletePrinterInstance.
	 */
	public BaseConfirmState getConfirmStateCommon() {
		return m_objMICRState;
	}

	/**
	 * Picks the text from the extended code alone; iErrorCode is not consulted, and an unknown
	 * extended code gives an empty string.
	 */
	protected String getErrorString(int iErrorCode, int iErrorCodeExtended) {
		String strError = null;
		switch (iErrorCodeExtended) {
		case 201:
			strError = "Check paper is not inserted.";
			break;
		case 202:
			strError = "A form is being inserted.";
			break;
		case 203:
			strError = "Unrecognized characters in the check!!";
			break;
		case 204:
			strError = "Magnetic Wave Form not detected!!";
			break;
		case 205:
			strError = "Invalid check size!!";
			break;
		case 206:
			strError = "Paper jam error!!";
			break;
		case 207:
			strError = "Check digit error!!";
			break;
		case 5008:
			strError = "The power supply of the device is off.";
			break;
		case 5009:
			strError = "The power supply of the printer is off or the printer is offline.";
			break;
		case 208:
			strError = "The cover is open.";
			break;
		default:
			strError = "";
		}
		return strError;
	}

	/**
	 * Ends when a response is stored, when checkWaitingError marks the wait finished after
	 * queueing an error, or at the deadline. The gate is closed before the flag is tested, so a
	 * later response is ignored. Only the deadline case throws FAILURE 1007; an error found by
	 * checkWaitingError returns normally.
	 */
	protected void waitMICRData(int iTimeout)
		throws JposException {

		long lEndTime = System.currentTimeMillis() + iTimeout;
		Object objLockObject = new Object();

		while (true) {
			if (m_bMICRDataReceived) {
				break;
			}

			try {
				synchronized (objLockObject) {
					objLockObject.wait(50);
				}
			} catch (InterruptedException e) {
			}

			// 何か変な状態になっていないか確認
			this.checkWaitingError();

			if (System.currentTimeMillis() >= lEndTime) {
				break;
			}
		}

		this.setMICRDataWaitMode(false);

		if (!m_bMICRDataReceived) {
			throw new JposException(
				JposConst.JPOS_E_FAILURE, 1007, "Could not complete processing within the specified period."
			);
		}
	}

	/**
	 * Checks the printer condition for station 6. A failure does not throw: it sets the received
	 * flag, which ends waitMICRData, and queues the error as an error event.
	 */
	protected void checkWaitingError()
		throws JposException {

		try {
			this.checkPrinterCondition(6);
		} catch (JposException jex) {
			int iErrorCode = jex.getErrorCode();
			int iErrorCodeExtended = jex.getErrorCodeExtended();
			m_bMICRDataReceived = true;
			this.queueErrorEvent(iErrorCode, iErrorCodeExtended);
		}
	}

	/**
	 * Device actions supplied by subclasses. changeWaitInsertionMode and cancelWaitInsertionMode
	 * surround insertion, and changeEjectMode starts removal. startMICRProcess, endMICRProcess and
	 * cancelMICRProcess surround the read in doEndInsertion, and of these only startMICRProcess
	 * may throw.
	 */
	protected abstract void cancelWaitInsertionMode() throws JposException;
	protected abstract void changeWaitInsertionMode() throws JposException;
	protected abstract void changeEjectMode() throws JposException;
	protected abstract void startMICRProcess() throws JposException;
	protected abstract void endMICRProcess();
	protected abstract void cancelMICRProcess();

}
