/*
 * Connects a cash drawer service to a printer port: it builds the port from XML settings, opens
 * and closes it, writes data to it, and turns printer responses and state changes into drawer
 * StatusUpdateEvents. initializeInstance must run first, because it sets the port, the exception
 * creator and the settings that the other methods use; finalizeInstance undoes it.
 * openPort(UPOSEntry) creates the confirm-state, initialization and response-analyzer helpers
 * through their factories, registers this object as their listener and starts device
 * initialization, and destroyPrinterInstance unregisters and releases them. Most steps branch on
 * CommonProperties.getUposVersion(): "false" selects a path that tracks m_bInitialized and reset
 * counters, while "true" selects a shorter one.
 */
package jp.co.calvanor.upos.drw;

import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.drw.CashDrawerEventCallback;
import jp.co.calvanor.upos.pntr.BaseUPOSExceptionCreator;
import jp.co.calvanor.upos.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.pntr.state.StateEvent;
import jp.co.calvanor.upos.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.CommHelper;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;

/**
 * 通信クラス
 */
public class CashDrawerPortControl
	implements PrinterResponseListener, StateListener, PrinterInitializeListener
{
	/**
	 *  UPOS例外生成clsssのインスタンス。<br>
	 */
	protected BaseUPOSExceptionCreator m_objExceptionCreator;

	/** 通信IFのインスタンス。 **/
	protected BasePortControl m_objPort;

	/** ポートオープン中フラグ。 **/
	protected boolean m_bPortOpen;

	/** データフロー タイプ。 **/
	protected int m_iFlowType;

	/**
	 * Source object placed in every StatusUpdateEvent this class fires.
	 */
	protected Object m_objEventSource;

	/**
	 * Receives every drawer and power StatusUpdateEvent through fireCashDrawerStatusUpdate.
	 */
	protected CashDrawerEventCallback m_objEventCallback;

	/**
	 * Gets CapPowerReporting written in initializeInstance, and supplies the multi-drawer flag
	 * that fireDrawerEvent reads.
	 */
	protected CashDrawerProperties m_objProperties;

	/**
	 * Supplies the printer name, helper class names, pulse level, pin number, timeouts and memory
	 * switch used across this class.
	 */
	protected CashDrawerSettingsStruct m_objDrawerSettings;

	/**
	 * Looked up from XML by printer name; it is also the key that
	 * PortControlFactory.deleteInstance uses to release the port.
	 */
	protected PortInitStruct m_objPortInitStruct;

	/**プリンター初期化類。 **/
	protected BasePrinterInitialization m_objPrinterInit;

	/** PrinterResponse 解析用のインスタンス。 **/
	protected BasePrinterResponseAnalyzer m_objPrinterResponse;

	/** プリンター状態は、コンディション判定のインスタンス。 **/
	protected BaseConfirmState m_objConfirmState;

	/** プリンターのその他機能情報。 **/
	protected int m_iPrnterOtherFunction;

	/** プリンターリセットカウンタ 値。 **/
	protected int m_iResetCounter;

	/** 出力ポートにXMLの出力バッファサイズ。 **/
	protected int m_iXmlOutputBufferSize = 10;

	/** Power OFFイベント受信フラグ。 **/
	protected volatile boolean m_bPowerOffReceived;

	/** 初期化済みフラグ。 **/
	protected boolean m_bInitialized;

	/** 初期化完了時にステータス通知を行うかどうかのフラグ。 **/
	protected boolean m_bDuringDeviceEnabled;

	/**
	 * {@link #m_objPrinterInit}、{@link #m_objConfirmState}、{@link #m_objPrinterResponse}オブジェクトが<br>
	 * 生成されたかどうかを表すフラグです。<br>
	 */
	protected boolean m_bPrinterInstanceCreated;

	/**
	 * Validates every argument before any field is set, so a rejected call leaves the object
	 * unchanged. The port's power capability maps 1 to JPOS_PR_STANDARD, 2 to JPOS_PR_ADVANCED and
	 * any other value to JPOS_PR_NONE.
	 */
	public void initializeInstance(UPOSEntry objEntry, Object objEventSource, 
		CashDrawerProperties objProperties, CashDrawerSettingsStruct objDrawerSettings, CashDrawerEventCallback cb)
		throws JposException, IllegalParameterException
	{
		// A non-null port means this object is already initialized, so a second call fails until
		// finalizeInstance clears m_objPort.
		if ( m_objPort != null ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
		}

		if ( objEventSource == null ) {
			throw new IllegalParameterException(1004, "objEventSource");
		}

		if ( objProperties == null ) {
			throw new IllegalParameterException(1004, "objProperties");
		}

		if ( objDrawerSettings == null ) {
			throw new IllegalParameterException(1004, "objDrawerSettingInfo");
		}
		if ( cb == null ) {
			throw new IllegalParameterException(1004, "db");
		}

		m_objEventSource = objEventSource;
		m_objProperties = objProperties;
		m_objDrawerSettings = objDrawerSettings;
		m_objEventCallback = cb;
		try {
			// Any exception from the XML lookup is reported as JPOS_E_NOSERVICE.
			m_objPortInitStruct = CommHelper.getIoStruct(objEntry, m_objDrawerSettings.getPrinterName());
		}
		catch ( Exception ex ) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not " 
					+ "described in XML.", ex);
		}

		m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		if ( m_objPort == null ) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// Must follow the assignment of m_objDrawerSettings, because the creator's class name is
		// read from those settings.
		createUPOSExceptionCreator();

		switch( m_objPort.getCapPowerStatus() ){
		case 1:
			m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_STANDARD);
			break;
		case 2:
			m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_ADVANCED);
			break;
		default:
			m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_NONE);
			break;
		}

		m_iFlowType = CommHelper.getFlowType(m_objPortInitStruct);
		// The chunk size for the first write attempt in writePort; it replaces the default of 10.
		m_iXmlOutputBufferSize = m_objPortInitStruct.getOutputBufferSize();
	}

	/**
	 * Returns at once if initializeInstance never succeeded. Otherwise it closes an open port,
	 * releases the helpers and then the port, so the helpers are gone before the port they were
	 * built on.
	 */
	public void finalizeInstance() throws JposException
	{
		if ( m_objPort == null ) {
			return;
		}

		if ( m_bPortOpen ) {
			closePort();
		}
		destroyPrinterInstance();

		// Released with the same struct that created the port in initializeInstance.
		PortControlFactory.deleteInstance(m_objPortInitStruct);
		m_objPort = null;
		m_objEventSource = null;
		m_objProperties = null;
		m_objEventCallback = null;

		deleteUPOSExceptionCreator();

	}

	/**
	 * Precondition: the helpers from createPrinterInstance must exist, since m_objConfirmState,
	 * m_objPrinterInit and m_objPrinterResponse are used without null checks. It reopens the port
	 * and relinks the analyzer to the confirm-state.
	 */
	public void openPort() throws JposException
	{
		if ( m_objPort == null ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
		}
		
		try {
			m_objPort.openPort();
			// Set only after the open succeeds; on failure the CommControlException is converted
			// and m_bPortOpen is left unchanged.
			m_bPortOpen = true;
		}
		catch ( CommControlException ex ) {
			throw m_objExceptionCreator.createJposException(ex);
		}

		// A failure to copy the capability struct is ignored, and the analyzer is still linked to
		// the confirm-state below.
		try {
			m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		}
		catch ( Exception e ) {
			//not expect
		}
		m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer) m_objConfirmState);
	}

	/**
	 * In the "true" mode a second open while the port is open is rejected; in the "false" mode the
	 * physical open is skipped when the port is already open. If creating or initializing the
	 * helpers throws, the helpers are released and the port is closed before the exception is
	 * rethrown.
	 */
	public void openPort(UPOSEntry objEntry) throws IllegalParameterException, JposException {

        String ver_info = CommonProperties.getUposVersion();  	//	検証ﾊﾟﾀｰﾝ UPOS1.7<> UPOS1.6<>

		if ( m_objPort == null ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
		}
		if ( ver_info.equals("true") && m_bPortOpen) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
		}
		if ( objEntry == null ) {
			throw new IllegalParameterException(1004, "objEntry");
		}
		try {
			// In the "false" mode closePort() leaves the helpers in place, so reopening here
			// reuses them.
			if (ver_info.equals("false")) {	// 検証ﾊﾟﾀｰﾝ UPOS1.6の場合
				if (!m_bPortOpen) {
					m_objPort.openPort();
				}
			}
			else if(ver_info.equals("true")){	// 検証ﾊﾟﾀｰﾝ SPUOS1.7,HPUOSの場合
				m_objPort.openPort();
			}
		}
		catch ( CommControlException ex ) {
			throw m_objExceptionCreator.createJposException(ex);
		}

		if ( ver_info.equals("false") ) {	// 検証ﾊﾟﾀｰﾝ UPOS1.6の場合
			// notifyInitComplete reads this flag, fires one status update when initialization
			// completes, and then clears it.
			m_bDuringDeviceEnabled = true;
		}

		// プリンタインスタンスが未生成の場合は生成する
		try {
			if (!m_bPrinterInstanceCreated) {
				createPrinterInstance(objEntry);
			}
			// プリンタインスタンスを初期化する
			initializePrinterInstance();
		}
		catch ( JposException ex ) {
			// Release the helpers first so their listeners are removed before the port they use is
			// closed.
			destroyPrinterInstance();
			
			// プリンタインスタンスの初期化が失敗した場合、例外をスローする前に、ポートを閉じる
			try {
				m_objPort.closePort();
			}
			catch ( CommControlException ex1 ) {
				//not expect
				//cannot throw exception
			}
			// Cleared even if closing failed, because the caller only sees the original exception.
			m_bPortOpen = false;

			throw ex;
		}
		m_bPortOpen = true;	// ポートオープン中フラグを保持

	}

	/**
	 * Always releases the helpers and clears m_bInitialized, so the next openPort(UPOSEntry) runs
	 * a full initialization. The physical port is closed only when bClosePort is true; a close
	 * failure is swallowed and m_bPortOpen stays true.
	 */
	public void closePort(boolean bClosePort) throws JposException
	{
		checkPortOpen();
		destroyPrinterInstance();
		try {
			if ( bClosePort ) {
				m_objPort.closePort();
				m_bPortOpen = false;
			}
		}
		catch ( CommControlException ex1 ) {
			//not expect
			//cannot throw exception
		}
		m_bInitialized = false;
	}

	/**
	 * The "false" mode only closes the physical port and keeps the helpers and m_bInitialized;
	 * m_bPortOpen is cleared only if the close succeeds. The "true" mode also releases the helpers
	 * and clears the flag even when the close fails.
	 */
	public void closePort() throws JposException {

        String ver_info = CommonProperties.getUposVersion();  	//	検証ﾊﾟﾀｰﾝ UPOS1.7<> UPOS1.6 or CHPUOS<>

		if (ver_info.equals("false")) 	// 検証ﾊﾟﾀｰﾝ UPOS1.6の場合
		{
			checkPortOpen();
			try{
				m_objPort.closePort();
				m_bPortOpen = false;
			}
			catch(Exception ex1){
				//not expect
				//cannot throw exception
			}
		}
		else if(ver_info.equals("true"))	// 検証ﾊﾟﾀｰﾝ SPUOS1.7,HPUOSの場合
		{
			checkPortOpen();
			destroyPrinterInstance();
			try{
				m_objPort.closePort();
			}
			catch(Exception ex1){
				//not expect
				//cannot throw exception
			}
			m_bPortOpen = false;
		}

	}

	/**
	 * Rejects null or empty data. It checks the printer condition, then writes in chunks with the
	 * configured flow type. If that write fails, it rechecks the state and either throws or, when
	 * bForceSend is true, retries once.
	 */
	public void writePort(byte[] abyData, boolean bForceSend) 
		throws IllegalParameterException, JposException
	{
        String ver_info = CommonProperties.getUposVersion();  	//	検証ﾊﾟﾀｰﾝ UPOS1.7<> UPOS1.6<>

		checkPortOpen();
		if (ver_info.equals("false")) 	// 検証ﾊﾟﾀｰﾝ UPOS1.6の場合
		{
			// Only the "false" mode demands initialization, and checkInitialized still lets writes
			// through while no ASB has arrived yet.
			checkInitialized();
		}

		if ( abyData == null || abyData.length == 0 ) {
			// 送信データ がnullです。
			throw new IllegalParameterException(1004, "abyData");
		}

		// A blocking condition throws here; a non-null result is a condition that
		// checkOutputToPtinter tolerated because the printer supports real-time commands.
		JposException objException = this.checkOutputToPtinter();

		// 出力ポートへデータを転送する
		try {
			m_objPort.writePort(abyData, abyData.length, m_iXmlOutputBufferSize, 0, m_iFlowType, -1, this);
		}
		catch ( CommControlException ex ) {
			// Error code 12 is converted and thrown directly, without the state checks or the
			// forced retry.
			if ( ex.getErrorCode() == 12 ) {
				throw m_objExceptionCreator.createJposException(ex);
			}

			// 出力先デバイスの確認
			checkPrinterInitialize();
			objException = this.checkOutputToPtinter();
			// If the state shows no problem, the failure itself is reported as offline, with the
			// port error kept as the cause.
			if ( objException == null ) {
				objException = new JposException(JposConst.JPOS_E_OFFLINE,
					"The device is offline.", ex);
			}

			// ForceSendプロパティフラグの設定に従う
			if ( bForceSend == false ) {
				throw objException;
			}

			try {
				// The forced retry uses the five-argument writePort overload; a second failure is
				// converted and thrown.
				m_objPort.writePort(abyData, abyData.length, 0, 100, this);
			}
			catch ( CommControlException ex1 ) {
				throw m_objExceptionCreator.createJposException(ex1);
			}
		}

	}

	/**
	 * In the "false" mode it stores the printer's other-function bits, marks the device
	 * initialized and fires any status update that openPort(UPOSEntry) left pending. In both modes
	 * the confirm-state is told initialization ended for the event's reset count.
	 */
	public void notifyInitComplete(final PrinterInitializeEvent event)
	{
        String ver_info = CommonProperties.getUposVersion();  	//	検証ﾊﾟﾀｰﾝ UPOS1.7<> UPOS1.6<>

		if (ver_info.equals("false")) 	// 検証ﾊﾟﾀｰﾝ UPOS1.6の場合
		{
			m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();
			m_bInitialized = true;
			if ( m_bDuringDeviceEnabled ) {
				fireStatusUpdateEvent();
				m_bDuringDeviceEnabled = false;
			}
		}
		m_objConfirmState.endInitialize(event.getResetCount());
	}

	/**
	 * Handles only type 8 (power) and type 1 (status) responses, and within them only object type
	 * 1073741824; everything else is ignored.
	 */
	public void notifyPrinterResponse(PrinterResponseEvent e)
	{
        String ver_info = CommonProperties.getUposVersion();  	//	検証ﾊﾟﾀｰﾝ UPOS1.7<> UPOS1.6<>

		// レスポンス種別 8: 電源レスポンス
		if ( e.getResponseType() == 8 ) {
    		if( e.getResponseObjectType() != 1073741824){
    			return;
    		}
			// A power response of 1 with a nonzero reset counter flags power-off and restarts
			// device initialization. Unless the progress check returns exactly 2, the
			// confirm-state is told initialization started; in the "false" mode writes are then
			// checked again until notifyInitComplete runs.
			if ( e.getResponseInt() == 1 ) {
				m_iResetCounter = e.getResetCounter();
				// A zero counter is ignored, matching checkPrinterInitialize, which treats a zero
				// m_iResetCounter as no reset pending.
				if ( m_iResetCounter != 0 ) {
					m_bPowerOffReceived = true;

					//プリンター初期化
					m_objPrinterInit.initializeDevice(m_iResetCounter);

					int iInitializeResult = m_objPrinterInit.checkInitializeProgress(m_iResetCounter);
					if ( iInitializeResult != 2 ) {

							if ( ver_info.equals("false") ){	// 検証ﾊﾟﾀｰﾝ UPOS1.6の場合
								m_bInitialized = false;
							}

						m_objConfirmState.startInitialize(m_iResetCounter);
					}
				}
			}
		}
		// レスポンス種別 1: ステータス
		else if ( e.getResponseType() == 1 ) {
			if ( e.getResponseObjectType() != 1073741824 ) {
				return;
			}
   			// The raw ASB from the status response goes straight to fireDrawerEvent.
   			fireDrawerEvent(e.getResponseInt(), false);
   		}
	}

	/**
	 * Forwards only events of type 1 whose state is one of the four JPOS power codes.
	 * JPOS_SUE_POWER_OFF also sets the power-off flag read by isPowerOffReceived.
	 */
	public void updateState(final StateEvent objEvent)
	{
		if ( objEvent.getEventType() != 1 ) {
			return;
		}

		int iPowerEvent = objEvent.getState();
		if ( iPowerEvent != JposConst.JPOS_SUE_POWER_ONLINE && 
			iPowerEvent != JposConst.JPOS_SUE_POWER_OFFLINE &&
			iPowerEvent != JposConst.JPOS_SUE_POWER_OFF && 
			iPowerEvent != JposConst.JPOS_SUE_POWER_OFF_OFFLINE ) {
			return;
		}

		if ( iPowerEvent == JposConst.JPOS_SUE_POWER_OFF ) {
			m_bPowerOffReceived = true;
		}
		// JPOS_SUE_POWER_ONLINE/JPOS_SUE_POWER_OFFLINE/
		// /JPOS_SUE_POWER_OFF/JPOS_SUE_POWER_OFF_OFFLINE 以外は
		// 発火しない

		// StatusUpdateEvent を発火する
		StatusUpdateEvent objSUEEvent = new StatusUpdateEvent(m_objEventSource, iPowerEvent);
		m_objEventCallback.fireCashDrawerStatusUpdate(objSUEEvent);
	}

	/**
	 * <P>StatusUpdateEvent を起動します。</P>
	 * <P>
	 * ・ポートオープン中でない場合、なにもせずリターンします。<BR>
	 * ・ポートオープン中の場合、ステータスを通知し、最後に受信したASBからDrawerEventを発火します。
	 * </P>
	 */
	public void fireStatusUpdateEvent()
	{
		// The thrown exception serves as a test: with the port closed, nothing is reported.
		try {
			checkPortOpen();
		}
		catch ( JposException objEx ) {
			return;
		}

		// ステータス情報を通知する。
		m_objConfirmState.notifyStatusUpdate(this);
 
		int iOpenStatus = m_objPrinterInit.getLastASB();

		// DrawerEvent を発火する
		//
		fireDrawerEvent(iOpenStatus, true);
	}

	/**
	 * <P>DrawerEvent を発火する。</P>
	 * <P>
	 * ASBからドロワーの開閉状態を判定し、StatusUpdateEventを発火します。
	 * </P>
	 */
	protected synchronized void fireDrawerEvent(int iStatus, boolean bForceFireEvent)
	{
		//Decode DRAWER STATUS,
		//ASB in unsolicited status with 
		//the opposite logic to XML entries.
		int iASB = iStatus;
		if ( m_objDrawerSettings.getOpenPulseLevel() == CashDrawerServiceConst.DRAWER_OPEN_PULSE_LOW ) {
			iASB = ~iStatus;
		}

		int iBitFlag = CashDrawerServiceConst.ASB_OPEN_DRW1;
		// Pin 5 selects bit 0x00000040 only when multi-drawer detection is on; otherwise bit
		// 0x04000000 is tested.
		if ( m_objProperties.getCapStatusMultiDrawerDetect() && m_objDrawerSettings.getPinNumber() == CashDrawerServiceConst.PIN_NUMBER_5 ) {
			iBitFlag = CashDrawerServiceConst.ASB_OPEN_DRW2;
		}

		boolean bOpend = false;
		if ( (iASB & iBitFlag) == iBitFlag ) 
		{
			// drawer opened と判定します。
			bOpend = true;
		}

		// fire Drawer Event
		int iEventStatus = CashDrawerConst.CASH_SUE_DRAWERCLOSED;	// drawer closed
		if ( bOpend ) {
			iEventStatus = CashDrawerConst.CASH_SUE_DRAWEROPEN;	// drawer opened
		}
		// An event fires on each call, even when the drawer state has not changed since the last
		// one.
		StatusUpdateEvent objEvent = new StatusUpdateEvent(m_objEventSource, iEventStatus);
		m_objEventCallback.fireCashDrawerStatusUpdate(objEvent);
	}

	/**
	 * プリンタインスタンスを初期化します。
	 *
	 */
	protected void initializePrinterInstance() throws JposException
	{
        // Copies capabilities and settings into the helpers, then starts device initialization and
        // registers this object as a listener. If that step throws, the cause is refined from the
        // printer condition and the last ASB before an exception is thrown.
        String ver_info = CommonProperties.getUposVersion();  	//	検証ﾊﾟﾀｰﾝ UPOS1.7<> UPOS1.6<>

		try {
			// 各セクションで設定した物理プリンタの情報をclassに設定します。
			m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		}
		catch ( IllegalParameterException ex ) {
			//not expect
		}
		m_objPrinterResponse.setStateAnalyze((BaseStateAnalyzer) m_objConfirmState);

		//プリンタのその他機能情報をclassに設定します。
		m_iPrnterOtherFunction = m_objPrinterInit.getOtherFunction();

		// 各セクションで設定したプリンタのスレッド情報をclassに設定します。
		m_objPrinterInit.setInitializeThreadTime(m_objDrawerSettings.getInitThreadTime());
		m_objPrinterInit.setInitializeTimeout(m_objDrawerSettings.getInitResponseTimeout());

		// 詳細情報のサポート設定とメモリスイッチを設定します。
		m_objPrinterInit.checkDetailInformation(m_objDrawerSettings.getSupportStatistics());
		// The memory switch from the settings is passed to the initializer as device setting 7.
		Integer objValue = new Integer(m_objDrawerSettings.getMemorySwitch());
		m_objPrinterInit.setDeviceSetting(7,objValue);

		try {
			if (ver_info.equals("false")) {	// 検証ﾊﾟﾀｰﾝ UPOS1.6の場合

				// When a kept helper set is already initialized after a "false"-mode reopen, only
				// the current status is reported.
				if ( !m_bInitialized) {
					//プリンタのリセットカウンターを加算
					int iResetCounter = m_objPrinterInit.getResetCounter();
					// The next counter (for example 3 becomes 4) is passed to the confirm-state,
					// the analyzer's power counter and initializeDevice, so their notifications
					// all refer to the same reset.
					iResetCounter++;

					int iInitializeResult = m_objPrinterInit.checkInitializeProgress(iResetCounter);
					// A progress result of exactly 2 skips startInitialize.
					if ( iInitializeResult != 2 ) {

						m_objConfirmState.startInitialize(iResetCounter);
					}

					//自身をプリンタのレスポンスリスナーとして登録
					m_objPrinterResponse.addPrinterResponseListener(this,false);

					//自身を初期化のリスナーとして登録
					m_objPrinterInit.addPrinterInitializeListener(this);

					m_objPrinterResponse.setPowerCounter(iResetCounter);	

					//プリンタ初期化
					m_objPrinterInit.initializeDevice(iResetCounter);
				}
				else {
			        // 初期化済みの場合は状態を通知する。
			        fireStatusUpdateEvent();
			    }			
			}
			else if (ver_info.equals("true")){	// 検証ﾊﾟﾀｰﾝ SPUOS1.7の場合

				//プリンタ初期化
				m_objPrinterInit.initializeDevice();

				//自身をプリンタのレスポンスリスナーとして登録
				m_objPrinterResponse.addPrinterResponseListener(this,false);
				//自身を初期化のリスナーとして登録
				m_objPrinterInit.addPrinterInitializeListener(this);
			}
		}
		catch ( JposException ex ) {
			//出力ポートのコンディション判定
			try {
				// Condition errors other than -2 and 2004 replace the original exception;
				// otherwise the last ASB is examined. If neither gives a cause, the original
				// exception is rethrown.
				m_objConfirmState.confirmCondition(-1);

			}
			catch ( IllegalParameterException ex1 ) {
				throw new JposException(-1, 
					ex1.getMessage(), ex1);
			}
			catch ( PrinterStateException ex1 ) {
				if ( ex1.getErrorCode() != -2  
					&& ex1.getErrorCode() != 2004) {
					throw m_objExceptionCreator.createJposException(ex1, 8, false);
				}
			}

			// 最後に受信したASBを判定
			int iLastASB = this.m_objPrinterInit.getLastASB();
			int iLastInkASB = this.m_objPrinterInit.getLastInkASB();

			// Integer.MIN_VALUE means no ASB has been received yet, so there is nothing to
			// examine.
			if ( iLastASB != Integer.MIN_VALUE ) {
				try {
					//受信したASBの判定
					m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
				}
				catch ( PrinterStateException ex1 ) {
					throw m_objExceptionCreator.createJposException(ex1, 
						8, false);
				}
			}

			throw ex;
		}

		try {
			//各セクションで設定した物理プリンタの情報をクラスに設定する。
			m_objConfirmState.setPrinterCapStruct(m_objPrinterInit.getPrinterStateCapStruct());
		}
		catch ( IllegalParameterException ex ) {
			//not expect
		}

		// Registers for type-1 state events, which are the only ones updateState handles.
		try {
			//自身をコンディション判定のstateListenerとして登録する。
			m_objConfirmState.addStateListener(this, 
				1, false);
		}
		catch ( IllegalParameterException ex ) {
			//not expect
		}

		return;

	}

	/**
	 * ステータス制御クラスのインスタンスを生成します。<br>
	 * @param objEntry			UPOSエントリオブジェクト
	 * @throws JposException	失敗
	 */
	protected void createPrinterInstance(UPOSEntry objEntry) throws JposException
	{
		// All three factories run before any null check. Each failed check calls
		// destroyPrinterInstance, which clears this flag again and releases whichever helpers were
		// created.
		m_bPrinterInstanceCreated = true;

		m_objConfirmState = PrinterStateFactory.createInstance
			(objEntry, m_objDrawerSettings.getPrinterName());

		// BasePrinterInitialization インスタンスを生成
		m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort
			, m_objDrawerSettings.getPrinterInitClassName(), m_objDrawerSettings.getPrinterInitAssemName());

		// BasePrinterResponseAnalyzerインスタンスを生成
		m_objPrinterResponse = ResponseAnalyzerFactory.createInstance(m_objPort, 
			m_objDrawerSettings.getPrinterAnalyzerClassName(), m_objDrawerSettings.getPrinterAnalyzerAssemName());
		if ( m_objConfirmState == null ) {
			destroyPrinterInstance();
			throw new JposException(JposConst.JPOS_E_FAILURE, 
				"BaseConfirmStateCould not create an instance.");
		}

		if ( m_objPrinterInit == null ) {
			destroyPrinterInstance();
			throw new JposException(JposConst.JPOS_E_FAILURE, 
				"BasePrinterInitializationCould not create an instance.");
		}

		if ( m_objPrinterResponse == null ) {
			destroyPrinterInstance();
			throw new JposException(JposConst.JPOS_E_FAILURE, 
				"BasePrinterResponseAnalyzerCould not create an instance.");
		}

	}

	/**
	 * ステータス制御クラスのインスタンスを削除します。<br>
	 */
	protected void destroyPrinterInstance()
	{
		// Each helper is released only if non-null, so this can run after a partial creation or
		// twice. Clearing m_iResetCounter makes checkPrinterInitialize skip its check.
		m_bPrinterInstanceCreated = false;
		if ( m_objPrinterResponse != null ) {
			m_objPrinterResponse.removePrinterResponseListener(this);
			// The analyzer and initializer factories are keyed by the port, but the state factory
			// is keyed by the instance.
			ResponseAnalyzerFactory.deleteInstance(m_objPort);
			m_objPrinterResponse = null;
		}

		if ( m_objPrinterInit != null ) {
			m_objPrinterInit.removePrinterInitializeListener(this);
			PrinterInitializeFactory.deleteInstance(m_objPort);
			m_objPrinterInit = null;
		}

		if ( m_objConfirmState != null ) {
			try {
				m_objConfirmState.removeStateListener(this);
			}
			catch ( IllegalParameterException ex ) {
				//not expect
			}
			PrinterStateFactory.deleteInstance(m_objConfirmState);
			m_objConfirmState = null;
		}
		m_iResetCounter = 0;
	}
	
	/**
	 * Printerの出力ステータス確認<br>
	 * @return JposException
	 * @throws JposException 失敗
	 */
	public JposException checkOutputToPtinter() throws JposException
	{
		// Returns null when condition 8 passes. For error -2 the cause is refined from the last
		// ASB. Extended codes 107, 5001 and 5003 are always thrown; any other error is thrown
		// unless real-time commands are supported, in which case it is returned.
		JposException objException = null;
		try {
			m_objConfirmState.confirmCondition(8);
		}
		catch ( IllegalParameterException ex ) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
		catch ( PrinterStateException ex ) {

			// 最後に受信したASBから詳細な原因を判定する
			PrinterStateException objSource = ex;
			if ( ex.getErrorCode() == -2 ) {
				int iLastASB = m_objPrinterInit.getLastASB();
				int iLastInkASB = m_objPrinterInit.getLastInkASB();
				if ( iLastASB != Integer.MIN_VALUE ) {
					try {
						m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
					}
					catch ( PrinterStateException ex1 ) {
						objSource = ex1;
					}
				}
			}
			objException = m_objExceptionCreator.createJposException(objSource, 
				8, false);

			int iErrorExtend = objException.getErrorCodeExtended();
			if ( iErrorExtend == 107 || 
				iErrorExtend == 5001 || 
				iErrorExtend == 5003 ) {
				throw objException;
			}

			if ( this.isSupportRealTimeCommand() == false ) {
				throw objException;
			}
		}
		return objException;
	}

	/**
	 * プリンタの初期化をチェックします。<br>
	 * @throws JposException 失敗
	 */
	protected void checkPrinterInitialize() throws JposException
	{
		// Zero means no power reset has been recorded since the helpers were created, so there is
		// nothing to wait for.
		if ( m_iResetCounter == 0 ) {
			return;
		}

		//プリンタの初期化をチェック
		int iInitializeResult = m_objPrinterInit.checkInitializeProgress(m_iResetCounter);
		// Done only when the sign bit is clear and bit 2 is set: 2 returns, while 0x80000002 and 0
		// throw JPOS_E_OFFLINE.
		if ( (iInitializeResult & 0x80000000) == 0 
			&& (iInitializeResult & 2) != 0 ) {

			return;
		}

		throw new JposException(JposConst.JPOS_E_OFFLINE, 
			"The printer is currently being initialized.");
	}

	/**
	 * 初期化済みかどうかをチェックします。<br>
	 * 初期化されておらず、ASBを受信している場合は{@link jpos.JposException}をスローします。<br>
	 * @throws JposException 失敗
	 */
	protected void checkInitialized() throws JposException
	{
		if ( !m_bInitialized) {
			// Once any ASB has arrived this always throws, either the state error converted from
			// the ASB or JPOS_E_FAILURE.
			int iLastASB = m_objPrinterInit.getLastASB();
			int iLastInkASB = m_objPrinterInit.getLastInkASB();
			// When the ASB is Integer.MIN_VALUE nothing has been received, and the write is allowed
			// even though the device is not initialized.
			if (iLastASB != Integer.MIN_VALUE) {
				try {
					//受信したASBを判定する。
					m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
				}
				catch ( PrinterStateException ex ) {
					throw m_objExceptionCreator.createJposException(ex, 
						8, false);
				}

				// 初期化されていない
				throw new JposException(JposConst.JPOS_E_FAILURE, 
					"It is not initialized.");
			}
		}
	}

	/**
	 * ポートオープン中かどうかをチェックします。<br>
	 * <br>
	 * ポートがオープン中でない場合、jpos.JposExceptionをスローします。<br>
	 * @throws JposException 失敗
	 */
	protected void checkPortOpen() throws JposException
	{
		if ( m_bPortOpen == false ) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Function is not supported.");
		}
	}

	/**
	 * <p>UPOS例外生成classを生成します。</p>
	 * <p></p>
	 *  例外クラス作成不可時は、{@link jpos.JposException}を送出します。<br>
	 * @throws JposException	例外クラス生成不可
	 */
	protected void createUPOSExceptionCreator() throws JposException {
		try {
			// Instantiated by reflection through its no-argument constructor. A class that is not
			// a BaseUPOSExceptionCreator raises ClassCastException, which the handlers below do
			// not convert.
			m_objExceptionCreator = (BaseUPOSExceptionCreator ) Class.forName(
				m_objDrawerSettings.getExceptionClassName()).newInstance();
		}
		catch ( ClassNotFoundException ex ) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		catch ( IllegalAccessException ex ) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		catch ( InstantiationException ex ) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
	}

	/**
	 * <p>UPOS例外生成classを削除します。</p>
	 */
	protected void deleteUPOSExceptionCreator() {
		m_objExceptionCreator = null;
	}

	/**
	 * 現在のプリンタは、リアルタイムコマンドがサポートしているかどうかを返します。<br>
	 * 	<i>真 = サポートしている<br>
	 * 	偽 = サポートしていない</i><p>
	 * @return true:サポートしている、false:サポートしていない
	 */
	public boolean isSupportRealTimeCommand() {
		boolean bSupport = false;
		// Tests bit 0x100000 of the other-function value from the initializer; for example
		// 0x00100001 gives true and 0x00000001 gives false.
		if ( (m_iPrnterOtherFunction & 0x100000) != 0 ) {
			bSupport = true;
		}
		return bSupport;
	}

	public PortInitStruct getPortInitStruct(){
		return m_objPortInitStruct;
	}

	public BaseUPOSExceptionCreator getExceptionCreator(){
		return m_objExceptionCreator;
	}

	public BasePortControl getPort(){
		return m_objPort;
	}

	/**
	 * Volatile because the response and state callbacks set it; callers read it here and clear it
	 * with resetPowerOffReceived.
	 */
	public boolean isPowerOffReceived(){
		return m_bPowerOffReceived;
	}
	public void resetPowerOffReceived(){
		m_bPowerOffReceived  = false;
	}

}
