/*
 * Extends H6000IIService with pullout handling and its own scan, prescan and enable flows.
 * updateState sends a presence-change event with state 5 to recoverPullout. recoverPullout raises
 * m_bPullout, cancels the prescan, wakes a thread waiting on m_objScanning with error 205, and
 * starts an eject. waitCheckStateChange polls CheckSelect every 50 ms and converts a seen pullout
 * into an exception. The statistics methods refuse to run while the EJ async output status is set.
 */
package jp.co.calvanor.upos.core.v1_13_0002.check;

import jp.co.calvanor.upos.core.v1_14_0001.check.ScanStation;

import jp.co.calvanor.upos.core.v1_14_0001.check.StationProperties;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.BaseScanningControl_191;
import jp.co.calvanor.upos.core.v1_14_0001.check.scan.ScanException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;

/**
 * TM-H6000IIIのCheckScannerServiceの実装機能を提供します。<br>
 */

public class H6000IIIService extends H6000IIService implements PrinterResponseListener {

	/**
	 * プルアウト発生中フラグ
	 */
	protected volatile boolean m_bPullout = false;

	/**
	 * Sets this model's description strings and development start year, which replace the values
	 * set by the superclass constructor.
	 */
	public H6000IIIService() {
		m_strDeviceServiceDescription = "TM-H6000III CheckScanner Service Driver,"
										+ "Copyright(c) SEIKO EPSON CORPORATION 2003-2007";
		m_strPhysicalDeviceDescription = "EPSON TM-H6000III Scanner";
		m_strPhysicalDeviceName = "TM-H6000III";
		m_iDevelopmentStart = 2006;
	}

	/**
	 * Does nothing: the base class never registers this service as a printer response listener,
	 * so doDeviceEnabled(false) only removes a listener that was never added.
	 * @param event the printer response
	 */
	public void notifyPrinterResponse(PrinterResponseEvent event) {
	}

	/**
	 * 機器の状態を更新します。<br>
	 */
	protected void deviceStatusUpdate() {

		// 機器の状態監視を開始
		try {
			// Registers this service as a state listener with arguments 97 and 1, marks the device
			// enabled and requests a status notification. An IllegalParameterException is
			// swallowed, and m_bStatusUpdateDone is still set.
			m_objCheckState.addStateListener(this, 97, 1);

			// DeviceEnabledの設定
			m_objProperties.setDeviceEnabled(true);
			m_objCheckState.notifyStatusUpdate(this);
		} catch (IllegalParameterException exception) {
		}

		// Setting this flag lets doDeviceEnabled(true) skip a second registration.
		m_bStatusUpdateDone = true;
	}

	/**
	 * DeviceEnabledの設定を行います。<br>
	 * @param blnValue true : 有効化 false : 無効化
	 */
	protected void doDeviceEnabled(boolean blnValue) {

		// Device initialization on enable and response-listener removal on disable both run only
		// when this version string equals "false".
		String strUposVersion = CommonProperties.getUposVersion();

		// DeviceEnabledがtrue
		if (blnValue) {
			// This is the same registration as in deviceStatusUpdate, done here only when that
			// method has not already run.
			if (!m_bStatusUpdateDone) {
				try {
					// 機器の状態監視を開始する。
					m_objCheckState.addStateListener(this, 97, 1);

					// DeviceEnabledを設定する。
					m_objProperties.setDeviceEnabled(true);
					m_objCheckState.notifyStatusUpdate(this);
				} catch (IllegalParameterException exception) {

				}
			}

			if (strUposVersion.equals("false")) {
				// 初期化が済んでいない場合に初期化する。
				if (!m_bInitialized) {
					// The four steps run in order. A JposException from any of them skips the rest
					// but does not fail the enable.
					try {
						// 機器の初期化を行う。
						extendDeviceSetting();
						initializeDeviceFunction();
						initializeStatistics();
						createAndInitializeScanningControl();
					} catch (JposException exception) {

					}
				}
			}
		} else {
			// 機器の接続状態の確認を行わないようにする。
			m_bStatusUpdateDone = false;

			// DeviceEnabledを設定する。
			m_objProperties.setDeviceEnabled(false);

			// On disable, the status flag is cleared and the property is set to false before the
			// state listener is removed. The power state is set to unknown last.
			try {
				// 機器の状態監視を終了
				m_objCheckState.removeStateListener(this);
			} catch (IllegalParameterException exception) {
			}

			if (strUposVersion.equals("false")) {
				// プリンタ応答情報リスナを解放する。
				m_objPrinterResponse.removePrinterResponseListener(this);
			}

			// 電源状態を不明にする。
			m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
		}
	}
	
	/**
	 * 読取りステーションオブジェクトの生成を行います。
	 * @return 読取りステーションオブジェクト
	 */
	protected ScanStation createCheckStationInstance() {
		// Builds a new station object on each call and fills it with fixed capabilities and
		// defaults.
		ScanStation objStation = new ScanStation();

		// Properties情報の獲得
	    StationProperties objProp = objStation.getStationProperties();

	    // CheckStation情報を設定
	    objStation.setStationType(0);
	    objStation.setScanStationFlag(1);
	    objStation.setStateFlag(1);

	    // EPSONの再定義プロパティの設定
	    objProp.setCapAutoSize(true);
	    // The capability and default values are fixed for this model. The quality list holds only
	    // 200, matching the default quality.
	    objProp.setCapColor(3);
	    objProp.setCapConcurrentMICR(false);
	    objProp.setCapImageFormat(14);
	    objProp.setCapValidationDevice(false);

	    // 値の設定
	    objProp.setColor(1);
	    objProp.setConcurrentMICR(false);
	    objProp.setImageFormat(2);
	    objProp.setQuality(200);
	
	    // EPSONの任意の追加
	    objProp.setQualityList(new int[]{200});
	    objProp.setCapAutoContrast(false);
	    objProp.setCapContrast(true);
	    objProp.setContrast(50);

	    // ステーションプロパティを設定
	    objStation.setStationProperties(objProp);

	    // トリミング、コントラスト補正の設定
	    objStation.setTrimConfig(m_aobjTrimConfig[0]);
	    // Attaches the trim and contrast settings held at index 0 of the service's arrays.
	    objStation.setContrastConfig(m_aobjContrastConfig[0]);

	    return objStation;
	}

	/**
	 * イメージ取り込み終了処理を行います。
	 * <p>ScanningControlに対してPreScanキャンセルフラグを設定します。
	 * @exception JposException スキャナ処理例外 : 異常終了
	 */
	protected void doEndInsertion() throws JposException {

		((BaseScanningControl_191)m_objScanControl).setPreScanCancel(false);
		// The prescan-cancel flag set by recoverPullout is cleared before the base end-insertion
		// runs, so it does not carry over to later scans.
		super.doEndInsertion();
	}

	/**
	 * スキャン処理を開始します。<br>
	 * <p>ヘルスモード時はストレージを使用せずにスキャンします。
	 * @exception JposException スキャナ処理例外：：異常終了、デバイスストレージの空き容量不足
	 */
	protected void startScanProcess() throws JposException {

		// Outside health mode, storage mode 1 with bit 4 of the supported functions clear fails
		// with E_ILLEGAL 9010. This check runs before CheckSelect or any scan state changes.
		int iStorageMode = m_objConfig.getDeviceStorageMode();
		int iFunction = m_objConfig.getSupportFunction();

		// デバイスストレージの空き容量の確認
		if (!isHealthMode()) {
			if (iStorageMode == 1) {
				if ((iFunction & 4) == 0) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL,	// ErrorCode
							9010,										// ErrorCodeExtended
							"There is not enough free space of "
							+ "the device storage memory.");
				}
			}
		}

		// CheckSelect is set to 1132 before configuring the scan. Exceptions from that call are
		// ignored.
		try {
			// CheckSelectを変更
			m_objCheckState.setCheckSelect(1132);
		} catch (IllegalParameterException e) {	
		} catch (PrinterStateException e) {
		}

		// 各種パラメータの設定
		if (isHealthMode()) {
			// Health mode forces storage mode 0, so the scan() path below is always taken.
			iStorageMode = 0;
			configureHealthScanningControl();
		} else {
			configureConvertImage();
			configureScanningControl();
		}

		// スキャン中フラグの設定。
		m_bScanning = true;

		// スキャンエラー情報とリトライ回数の初期化
		m_iScanError = 0;
		m_iRetryCount = 0;

		// scan() is used when the storage mode is 0 or bit 4 is clear; otherwise store() is used
		// from the configured start index. Example: mode 1 with function 4 uses store().
		try {
			// ストレイジの使用・未使用の確認
			if (iStorageMode == 0
			|| (iFunction & 4) == 0) {
				m_objScanControl.scan();
			} else {
				int iStartIndex = m_objConfig.getStorageIndex();
				m_objScanControl.store(iStartIndex);
			}
		} catch (ScanException exception) {
			// A ScanException moves the device to unknown mode before being converted to a
			// JposException.
			changeUnknownMode();
			
			// JposExceptionのスローを行う。
			throw createUPOSException(exception);
		}
	}

	/**
	 * 簡易ドキュメントの取り込みを開始します。<br>
	 * @param iArg0 未使用
	 * @param oArg1 未使用
	 * @exception JposException
	 * JposConst.JPOS_E_ILLEGAL
	 * JposConst.JPOS_E_FAILURE
	 */
	protected void directIO_PreScan(int[] iArg0, Object oArg1) throws JposException {

		// 最新の CheckStationの取得
		updateCurrentStation();

		// プリンタの動作状態確認
		checkPrinterCondition();

		// CheckMode の確認
		if (!(m_objCheckState.getCheckSelect() == 1131) 
		|| (m_iSlipSide == -1)) {
			// Prescan requires CheckSelect to equal 1131 and a slip side other than -1.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 		// ErrorCode
									1005, 							// ErrorCodeExtended
									"Prescanning cannot be executed "
									+ "under the current condition.");
									// ErrorString
		}

		// CheckSelect を変更
		try {
			m_objCheckState.setCheckSelect(1133);
		} catch (PrinterStateException exception) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 		// ErrorCode
									1005, 							// ErrorCodeExtended
									"Prescanning cannot be executed "
									+ "under the current condition.");
									// ErrorString
		} catch (IllegalParameterException e) {
		}

		// 読み取る面を設定
		int iSlipSide = 1;
		// Slip side 2 is passed through as 2; every other value becomes 1.
		if (m_iSlipSide  == 2) {
			iSlipSide = 2;
		}

		int iExpect;
		try {
			((BaseScanningControl_191)m_objScanControl).setPreScanCancel(false);

			// プリスキャンを開始する。
			m_objScanControl.preScan(iSlipSide);

			// CheckSelectの変更先を指定
			iExpect = 1131;
		} catch (ScanException exception) {

			// 不明モードに変更する。
			changeUnknownMode();
			throw createUPOSException(exception);
		}

		// Waits up to 10000 ms for CheckSelect to return to 1131. Any JposException from the wait,
		// whether a timeout or a pullout, becomes E_FAILURE 1007 after a switch to unknown mode.
		try {
			// CheckSelectが変更されるのを待つ。
			waitCheckStateChange(iExpect, 10000);
		} catch (JposException exception) {
			// 不明モードに変更する。
			changeUnknownMode();

			throw new JposException(JposConst.JPOS_E_FAILURE,	// ErrorCode
				1007,											// ErrorCodeExtended
				"Could not complete processing within "
				+ "the specified period.");						// ErrorString
		}
	}

	/**
	 * CheckSelectの変化を待ちます。<br>
	 * <p>CheckSelectが該当値になるのを待ちます。
	 * @param iValue 待つCheckSelectの値
	 * @param iTimeout タイムアウト時間(msec) -1で制限なし
	 * @exception JposException タイムアウト、プルアウト発生時
	 */
	protected void waitCheckStateChange(int iValue, int iTimeout) throws JposException {

		// The deadline is computed even for an unlimited wait; blnEndLess then makes the loop
		// ignore it.
		long i64TimeOutTime = System.currentTimeMillis() + (long)iTimeout;
		boolean blnResult = false;
		boolean blnEndLess = false;

		// 同期制御を行う。
		Object objWaitCheckState = new Object();

		// Only JPOS_FOREVER (-1) disables the timeout.
		if (iTimeout == JposConst.JPOS_FOREVER) {
			blnEndLess = true;
		}

		// Each pass checks for the target value, then the pullout flag, then the printer condition
		// (which may throw), then waits 50 ms.
		for(;;) {
			if (m_objCheckState.getCheckSelect() == iValue) {
				blnResult = true;
				break;
			}

			// プルアウトが発生した場合
			if (m_bPullout) {
				break;
			}

			// プリンタの状態確認
			checkPrinterCondition();

			// 50ms待つ
			try {
				// No code notifies this local monitor, so the wait acts as a 50 ms pause.
				synchronized (objWaitCheckState) {
					objWaitCheckState.wait(50);
				}
			} catch (InterruptedException e) {

			}

			// 終了条件を確認 (ループ時間 > 与えられたタイムアウト時間)
			if (!(System.currentTimeMillis() <= i64TimeOutTime) && (!blnEndLess)) {
				// The deadline is checked after the pause, so a wait can overrun the timeout by up
				// to one 50 ms pass.
				break;
			}
		}

		// プルアウトが発生した場合
		if (m_bPullout) {
			// A pullout throws even when the target value was reached in the same pass.
			throw createScanProcessException(205);
		}

		// タイムアウト時
		if (!blnResult) {
			// Reached only when the deadline passed without the target value.
			throw new JposException(JposConst.JPOS_E_TIMEOUT, 
						"Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * 機器の状態変化があった際に通知されます。
	 * <p>在席状態変化でプルアウトが発生した場合はプルアウト時の処理を行い、
	 * それ以外は基底クラスの処理を実行します。
	 * @param objEvent 機器の状態を保持するオブジェクト
	 */
	public void updateState(StateEvent objEvent) {

		// イベント種別を取得し、その種類に応じて処理を行う。
		int iType = objEvent.getEventType();
		
        // イベント種別が、在席状態変化イベント時
		if (iType == 2) {

			// 在席状態を取得し、プルアウトが発生した場合のみ処理を行う。
			int iState = objEvent.getState();
			// Only presence state 5 takes the pullout path; every other event goes to the base
			// class.
			if (iState == 5) {
				// プルアウト発生時の処理を行う。
				recoverPullout();
			} else {
				super.updateState(objEvent);
			}
		} else {
			super.updateState(objEvent);
		}
	}

	/**
	 * CheckScannerに関するスキャナ処理例外を生成します。
	 * <p>CheckModeが1でプルアウトが発生した場合は、チェック未挿入の例外を生成します。
	 * それ以外の場合はすべて基底クラスのJposExceptionを返します。
	 * @param exception スキャナ処理例外
	 * @return JposExceptionオブジェクト
	 */
	protected JposException createUPOSException(ScanException exception) {

		// プルアウトが発生した場合
		if (m_objCheckState.getCheckMode() == 1
		&& exception.getErrorCode() == 205) {
			// A 205 error while CheckMode is 1 is reported as a no-check extended error instead of
			// the base class mapping.
			return new JposException(JposConst.JPOS_E_EXTENDED,		// ErrorCode
							CheckScannerConst.JPOS_ECHK_NOCHECK,									// ErrorCodeExtended
							"Check paper is not inserted.");		// ErrorString
		}

		// 基底クラスのJposExceptionを返す。
		return super.createUPOSException(exception);
	}

	/**
	 * CheckScannerに関するスキャナ処理例外を生成します。
	 * <p>CheckModeが1でプルアウトが発生した場合は、チェック未挿入の例外を生成します。
	 * それ以外の場合はすべて基底クラスのJposExceptionを返します。
	 * @param iErrorCode CHK以外からのエラーコード
	 * @return JposExceptionオブジェクト
	 */
	protected JposException createScanProcessException(int iErrorCode) {

		// プルアウトが発生した場合
		if (m_objCheckState.getCheckMode() == 1
		&& (iErrorCode == 205)) {
			// Uses the same 205 and CheckMode 1 rule for error codes that did not come from a
			// ScanException.
			return new JposException(JposConst.JPOS_E_EXTENDED,		// ErrorCode
							CheckScannerConst.JPOS_ECHK_NOCHECK,									// ErrorCodeExtended
							"Check paper is not inserted.");		// ErrorString
		} else {
			// 基底クラスのJposExceptionを返す。
			return super.createScanProcessException(iErrorCode);
		}
	}

	/**
	 * チェック退避状態を復帰させます。<br>
	 * 状態をスキャン外にしてから、チェックの排出を行います。
	 */
	protected void recoverPullout() {

		// The flag is raised before waking the scan waiter so that waitCheckStateChange can see it
		// during the recovery. It is lowered again at the end.
		m_bPullout = true;
		((BaseScanningControl_191)m_objScanControl).setPreScanCancel(true);

		// notify requires holding m_objScanning. Scanning is set to false with error 205 before
		// one waiter is woken.
		synchronized (m_objScanning) {
			// スキャン状態、スキャンエラーを復帰させる。
			m_bScanning = false;
			m_iScanError = 205;

			// スキャン処理の同期制御を終了させる
			m_objScanning.notify();
		}

		// Eject failures are ignored so that the pullout flag is always reset.
		try {
			// チェックの排出を開始
			changeEjectMode();
		} catch (JposException exception) {
		}

		m_bPullout = false;
	}

	/**
	 * 統計情報を取得します。
	 * AsyncEJ出力中は、処理を実行しません。
	 * @param saStatistics 統計項目の要素を保持した文字列配列
	 * @exception 共通例外
	 */
	public synchronized void retrieveStatistics(String[] saStatistics) throws JposException {
		// 有効性の確認
		checkOpenClaimEnable();

		// AsyncEJ出力中はJposExceptionを発生させる。
		if (m_objCheckState.getEJAsyncOutputStatus()) {
			// Open, claim and enable are checked first. E_BUSY with extended code 0 is thrown
			// while async EJ output is active.
			throw new JposException(JposConst.JPOS_E_BUSY, 
					0, 
					"Printer is being used by another process.");
		}

		super.retrieveStatistics(saStatistics);
	}

	/**
	 * 統計情報をリセットします。<br>
	 * AsyncEJ出力中は、処理を実行しない。
	 * @param strKey 統計項目の配列(列挙されたItemCountsの配列)
	 * @exception 共通例外
	 */
	public synchronized void resetStatistics(String strKey) throws JposException {
		// 有効性の確認
		checkOpenClaimEnable();

		// AsyncEJ出力中はJposExceptionを発生させる。
		if (m_objCheckState.getEJAsyncOutputStatus()) {
			// Uses the same busy guard as retrieveStatistics.
			throw new JposException(JposConst.JPOS_E_BUSY, 
					0, 
					"Printer is being used by another process.");
		}

		super.resetStatistics(strKey);
	}

	/**
	 * 統計情報を更新します。<br>
	 * AsyncEJ出力中は、処理を実行しない。
	 * @param strKey 更新する統計項目の配列(列挙されたItemCountsの配列)
	 * @exception 共通例外
	 */
	public synchronized void updateStatistics(String strKey) throws JposException {
		// 有効性の確認
		checkOpenClaimEnable();

		// AsyncEJ出力中はJposExceptionを発生させる。
		if (m_objCheckState.getEJAsyncOutputStatus()) {
			// Uses the same busy guard as retrieveStatistics.
			throw new JposException(JposConst.JPOS_E_BUSY, 
					0, 
					"Printer is being used by another process.");
		}

		super.updateStatistics(strKey);
	}
}
