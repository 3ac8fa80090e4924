/*
 * Provides a check-scanner service for one device model on top of a parent check-scanner service.
 * It fixes the description strings and builds a single scan station with fixed capabilities. It
 * starts a scan or a store depending on the storage mode and support bits. It also runs a prescan
 * direct IO, which polls the check-select state until the state returns to a target value or a
 * timeout expires. A state event reporting pull-out sets m_bPullout, cancels the prescan, wakes
 * waiters on m_objScanning with error 205 and switches to eject mode. The statistics methods add a
 * busy check before delegating to the parent.
 */
package jp.co.calvanor.upos.core.v1_13_0001.check;

import jp.co.calvanor.upos.core.v1_14_0001.check.H6000IIService;
import jp.co.calvanor.upos.core.v1_14_0001.check.ScanStation;
import jp.co.calvanor.upos.core.v1_14_0001.check.StationProperties;

import jp.co.calvanor.upos.core.v1_14_0001.check.scan.BaseScanningControl_191;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;

public class H6000IIIService extends H6000IIService{
    
	/** 排出時の挿入抜け出し 抜け出し状態 */
	protected volatile boolean m_bPullout = false;

	public H6000IIIService(){
		// デバイスサービスの名前
		m_strDeviceServiceDescription
			= "TM-H6000III CheckScanner Service Driver," 
				+ "Copyright(c) SEIKO EPSON CORPORATION 2003-2007";
			 
		// スキャナデバイスの名前
		m_strPhysicalDeviceDescription
			= "EPSON TM-H6000III Scanner";
			
		// スキャナデバイスの固有名称
		m_strPhysicalDeviceName
			= "TM-H6000III";
			
		// 開発フェーズの開始年
		m_iDevelopmentStart = 2006;
	}
	
	@Override
	protected void deviceStatusUpdate()
	{
		// Registers this service as a state listener and then requests an immediate status update,
		// so the current state is reported once at start. The IllegalParameterException is
		// ignored.
		try 
		{
			// 操作エリア状態監視開始
			m_objCheckState.addStateListener(this, 97, 1);
			// 操作エリアステータスを初期化
			m_objCheckState.notifyStatusUpdate(this);
		} 
		catch (IllegalParameterException ex) 
		{
			// ありえないの例外発生時何もしない
		}
	}

	// 駅ステーションの取得
	@Override
	protected ScanStation createCheckStationInstance()
	{
		// The quality list holds only 200, matching Quality, so one resolution is offered. The
		// trim and contrast configs are the objects at index 0 of the service's arrays, not
		// copies.
		ScanStation staInstance = new ScanStation();
		StationProperties objProperties = staInstance.getStationProperties();
		
		// 駅タイプ
		staInstance.setStationType(0);
		// スキャン駅フラグ
		staInstance.setScanStationFlag(1);
		// 駅状態フラグ
		staInstance.setStateFlag(1);
		// 機能コード
		objProperties.setCapAutoSize(true);
		objProperties.setCapColor(3);
		objProperties.setCapConcurrentMICR(false);
		objProperties.setCapImageFormat(14);
		objProperties.setCapValidationDevice(false);
		// Color プロパティ設定値
		objProperties.setColor(1);
		objProperties.setConcurrentMICR(false);
		objProperties.setImageFormat(2);
		objProperties.setQuality(200);
		objProperties.setQualityList(new int[]{200});
		objProperties.setCapAutoContrast(false);
		objProperties.setCapContrast(true);
		objProperties.setContrast(50);

		// 駅プロパティをセット
		staInstance.setStationProperties(objProperties);

		// トリム設定、コントラスト調節設定の参照設定
		staInstance.setTrimConfig(m_aobjTrimConfig[0]);
		staInstance.setContrastConfig(m_aobjContrastConfig[0]);
		
		return staInstance;
	}

	/**
	 * Endインサージョンを実行します.
	 * <br>
	 * @exception JposException
	 */
	@Override
	protected void doEndInsertion() throws JposException 
	{
		// スキャンコントロールの状態設定
		((BaseScanningControl_191)m_objScanControl).setPreScanCancel(false);

		// 親の処理を実行
		super.doEndInsertion();
	}
	
	/**
	 * データ単位でスキャンを実行します.
	 *
	 * @exception JposException
	 */
	@Override
	protected void startScanProcess() throws JposException 
	{
		int iStorageMode = m_objConfig.getDeviceStorageMode();
		int iSupportFunction = m_objConfig.getSupportFunction();

		// Outside health mode, storage mode 1 needs bit 4 of the support function. For example,
		// support 6 gives 6&4=4 and passes, while support 3 gives 0 and throws ILLEGAL with
		// extended code 9010 before the state or flags change.
		if (!isHealthMode() && iStorageMode == 1) 
		{
			if ((iSupportFunction & 4)==0)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										9010,
										"There is not enough free space of the device storage memory.");
			}
		}
		
		try {
			// If the state rejects 1132, the PrinterStateException is ignored and the scan still
			// starts.
			m_objCheckState.setCheckSelect(1132);
		}
		catch (IllegalParameterException ex) {
			// ありえないの例外発生時何もしない
		}
		catch (PrinterStateException ex) {
			// ステートの状態が不向きな場合
		}
		
		if (isHealthMode()) {
			iStorageMode = 0;	// ヘルスチェックでは強制的にNONE
			configureHealthScanningControl();
		}
		else {
			configureConvertImage();
			configureScanningControl();
		}

		// The scan flags are reset before the control starts, so completion handling starts from
		// no error and no retries.
		m_bScanning = true;
		m_iScanError = 0;
		m_iRetryCount = 0;
		try {
			// scan is used when the storage mode is 0, which health mode forces, or when bit 4 is
			// clear. Otherwise store writes to the configured index. For example, storage mode 2
			// with support 4 leads to store.
			if (iStorageMode == 0
				|| (iSupportFunction & 4)==0)
			{
				m_objScanControl.scan(); 
			}
			else {
				int iIndex = m_objConfig.getStorageIndex();
				m_objScanControl.store(iIndex); 
			}
		} 
		catch (ScanException ex) 
		{
			// The state is set to unknown first, and the ScanException is then translated to a
			// JposException.
			changeUnknownMode();	// 失敗時はステートを変更
			throw createUPOSException(ex);
		}
	}
	
	/**
	 * プリスキャンDirectIOを実行します.
	 * <br>
	 * @exception JposException
	 */
	@Override
	protected void directIO_PreScan(int[] data, Object obj) throws JposException 
	{
		// 現在の駅に更新
		updateCurrentStation();
		// プリンタコンディションのチェック
		checkPrinterCondition();

		// A prescan is allowed only when check-select is 1131 and a slip side is set. Side 2 scans
		// side 2, and any other side scans side 1.
		if (m_objCheckState.getCheckSelect() != 1131  
			|| m_iSlipSide == -1)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1005,
									"Prescanning cannot be executed under the current condition.");
		}

		// チェックセレクトの状態変更
		try {
			m_objCheckState.setCheckSelect(1133);
		}
		catch (PrinterStateException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									1005,
									"Prescanning cannot be executed under the current condition.");
		}
		catch (IllegalParameterException ex) {
			// ありえないの例外発生時何もしない
		}
		// スキャンサイドの設定
		int iScanSide = 1;
		if (m_iSlipSide == 2) {
			iScanSide = 2; 
		}
		
		int iExitFlag = 1131;
		try {
			// プリスキャンのキャンセルを解除してプリスキャン実行
			((BaseScanningControl_191)m_objScanControl).setPreScanCancel(false);
			m_objScanControl.preScan(iScanSide);
		} 
		catch (ScanException ex) {
			changeUnknownMode();	// 失敗時はステートを変更
			throw createUPOSException(ex);
		}
		
		// 操作の完了を待つ
		try {
			// The wait lasts up to 10000 ms for check-select to return to 1131. Any JposException
			// from the wait, including the pull-out one, is replaced by FAILURE with code 1007.
			waitCheckStateChange(iExitFlag, 10000);
		}
		catch (JposException ex) {
			changeUnknownMode();	// 失敗時はステートを変更
			throw new JposException(JposConst.JPOS_E_FAILURE, 
									1007,
									"Could not complete processing within the specified period.");
		}
	}
	
	/**
	 * チェックセレクト状態が期待値かタイムアウトになるまで待ちます.
	 * <br>
	 * @param iExitFlag		終了条件
	 * @param iTimeout		時間(ミリ秒)。-1の場合は無制限
	 * @exception JposException
	 */
	protected void waitCheckStateChange(int iExitFlag, int iTimeout) 
		throws JposException 
	{
		long time = 0;
		boolean bMatch = false;
		boolean bForver = false;
		Object obj = new Object();
		
		// タイムアウト値により時間制限の有無を確認
		long ltStart = System.currentTimeMillis();
		// With -1, time stays 0 and only bForver keeps the loop running. The do-while makes at
		// least one pass even for a timeout of 0.
		if(iTimeout == -1) {
			bForver = true;
		}
		else {
			time = ltStart + iTimeout;
		}
		
		// タイムアウト有効の場合ループを行う
		do {
			if (m_objCheckState.getCheckSelect() == iExitFlag) {
				bMatch = true;
				break;
			}
			if (m_bPullout) break;
					
			// デバイス状態の更新を行う
			checkPrinterCondition();
			
			try {
				synchronized (obj) {
					// Nothing notifies obj, so this wait acts as a 50 ms sleep. A 10000 ms timeout
					// therefore gives about 200 polls, each one also calling
					// checkPrinterCondition.
					obj.wait(50);
				}
			}
			catch (InterruptedException ex) {
			}
		} while (System.currentTimeMillis() <= time || bForver);
		
		// A pull-out seen during the wait takes precedence over the timeout check.
		if (m_bPullout) throw createScanProcessException(205);
		if (!bMatch) throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
	}
	
    /**
     * ステータスを更新します.
     * <br>
     * @param objEvent StateEvent
     */
	@Override
	public void updateState(StateEvent objEvent)
	{
		// Only event type 2 with state 5 is diverted to recoverPullout. Every other event goes to
		// the parent.
		if (objEvent.getEventType() == 2) 
		{
			// 抜け出しエラーの場合は回復処理を行う
			if (objEvent.getState() != 5)
			{
				super.updateState(objEvent);
			}
			else
			{
				recoverPullout();
			}
		}
		else 
		{
			super.updateState(objEvent);
		}
	}
	
	/**
	 * ScanExceptionをJposExceptionに変換して返します。
	 * <br>
	 * @param objScanEx ScanException
	 * @return JposExceptionオブジェクト
	 */
	@Override
	protected JposException createUPOSException(ScanException objScanEx) 
	{
		// In check mode 1, error 205 becomes EXTENDED with JPOS_ECHK_NOCHECK. Other modes or codes
		// use the parent's mapping, and the same rule holds for createScanProcessException below.
		if (m_objCheckState.getCheckMode() == 1
			&& objScanEx.getErrorCode() == 205)
		{
			Exception ex = null;
			return new JposException(JposConst.JPOS_E_EXTENDED, 
						CheckScannerConst.JPOS_ECHK_NOCHECK,
						"Check paper is not inserted."); 
		}
		return super.createUPOSException(objScanEx);
	}
	
	@Override
	protected JposException createScanProcessException(int iErrorStatus) 
	{
		if (m_objCheckState.getCheckMode() == 1
			&& iErrorStatus == 205)
		{
			Exception ex = null;
			return new JposException(JposConst.JPOS_E_EXTENDED, 
						CheckScannerConst.JPOS_ECHK_NOCHECK,
						"Check paper is not inserted."); 
		}
		return super.createScanProcessException(iErrorStatus);
	}

	/**
	 * 排出モード時に挿入抜けが発生した場合の処理を実行します.
	 * <br>
	 */
	protected void recoverPullout()
	{
		// 抜け出しフラグを立てる
		m_bPullout = true;
		// スキャンオブジェクトのキャンセル
		((BaseScanningControl_191)m_objScanControl).setPreScanCancel(true);
		// 起さないといけないので強制的に通知
		synchronized(m_objScanning)	{
			// Under the m_objScanning lock, the scan is marked as finished with error 205, and one
			// waiter is woken. m_bPullout is true only while this method runs.
			m_bScanning = false;
			m_iScanError = 205;
			m_objScanning.notify();
		}

		// イジェクトモードへ切り替える
		try {
			// A failure to switch to eject mode is ignored, and the flag is lowered anyway.
			changeEjectMode();
		}
		catch (JposException ex) {
		}
		
		// 抜け出しフラグを降ろす
		m_bPullout = false;
	}

	/**
	 * Each statistics method checks open, claim and enable first. It then throws BUSY while
	 * getEJAsyncOutputStatus is true, and only otherwise delegates to the parent.
	 */
	@Override
	public synchronized void retrieveStatistics(String[] iparms) throws JposException
	{
		// 状態の確認
		checkOpenClaimEnable();
		
		//ASB印字中は取得不可とする。
		if(m_objCheckState.getEJAsyncOutputStatus() == true){
			//プリンタ使用中。
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
				
		super.retrieveStatistics(iparms);
	}
	
	@Override
	public synchronized void resetStatistics(String logicalDeviceName) throws JposException
	{
		// 状態の確認
		checkOpenClaimEnable();
		
		//ASB印字中は取得不可とする。
		if(m_objCheckState.getEJAsyncOutputStatus() == true){
			//プリンタ使用中。
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
		
		super.resetStatistics(logicalDeviceName);
	}
	
	@Override
	public synchronized void updateStatistics(String statisticsBuffer) throws JposException
	{
		// 状態の確認
		checkOpenClaimEnable();
		
		//ASB印字中は取得不可とする。
		if(m_objCheckState.getEJAsyncOutputStatus() == true){
			//プリンタ使用中。
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
		
		super.updateStatistics(statisticsBuffer);
	}
}
