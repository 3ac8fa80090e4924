/*
 * Check-scanner service layered on H6000IIService. It registers itself as a state listener when
 * enabled, starts scans either directly or into device storage, and offers a pre-scan directIO
 * that waits for the check state to return. It also handles slip pull-out. A pull-out event
 * reaching updateState runs recoverPullout, which raises the volatile m_bPullout flag, cancels
 * pre-scan, wakes a thread waiting on m_objScanning and switches to eject mode.
 * waitCheckStateChange polls that flag and the check select value every 50 ms. Pull-out code 205
 * becomes a JavaPOS no-check error when the check mode is 1. The statistics commands fail with
 * busy while asynchronous EJ output is reported.
 */
package jp.co.calvanor.upos.check;

import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.check.scan.BaseScanningControl_191;
import jp.co.calvanor.upos.check.scan.ScanException;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState_191;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.state.StateEvent;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.CheckScannerConst;
import jpos.JposConst;
import jpos.JposException;

public class H6000IIIService extends H6000IIService {

    /** Slipの引き抜きが発生したかを保持します */
    protected volatile boolean m_bPullout = false;


    //========================================================================
    /**
     * <P>TM-H6000III用のサービスクラスのコンストラクタです。</P>
     *
     */
    //========================================================================
    public H6000IIIService() {
        super();
        // These are assigned after super(), so they replace the values the parent constructor set.
        m_strDeviceServiceDescription = "TM-H6000III CheckScanner Service Driver,Copyright(c) Sample Works Ltd. 2003-2007";
        m_strPhysicalDeviceDescription = "SAMPLEWORKS TM-H6000III Scanner";
        m_strPhysicalDeviceName = "TM-H6000III";

        m_iDevelopmentStart = 2006;
    }

    //========================================================================
    /**
     * <P>ステータスアップデートイベントの処理を行います。</P>
     *
     */
    //========================================================================
    @Override
    protected void deviceStatusUpdate() {
        // m_bStatusUpdateDone becomes true even when registration throws
        // IllegalParameterException, so doDeviceEnabled(true) will not repeat the registration.
        try {
            ((BaseConfirmState_191)m_objCheckState).addStateListener(this, 97, 1);
            m_objProperties.setDeviceEnabled(true);

            m_objCheckState.notifyStatusUpdate(this);
        }
        catch(IllegalParameterException ie) {}
        m_bStatusUpdateDone = true;
    }

    //========================================================================
    /**
     * <P>DeviceEnabledプロパティに対する設定処理を行います。<br>
     * trueの場合は、イベントリスナーの登録およびデバイスの初期化を行います。<br>
     * falseの場合は、イベントリスナーのクリア等の後処理を行います。</P>
     *
     * @param bDeviceEnabled    設定値
     *
     */
    //========================================================================
    @Override
    protected void doDeviceEnabled(boolean bDeviceEnabled) {

        // The version string is compared with "false". The one-time initialization chain and the
        // printer-response listener removal run only when it equals that text.
        String ver_info = CommonProperties.getUposVersion();

        // DeviceEnabled=trueの場合
        if(bDeviceEnabled == true) {
            // DeviceEnabledをtrueの状態に変更する
            if(m_bStatusUpdateDone == false) {
                // Runs only when deviceStatusUpdate has not already registered this listener, so
                // the listener is not added twice.
                try {
                    ((BaseConfirmState_191)m_objCheckState).addStateListener(this, 97, 1);
                    m_objProperties.setDeviceEnabled(true);
                    m_objCheckState.notifyStatusUpdate(this);
                } catch(IllegalParameterException ie) {}
            }

            // 現在が非initialize状態のとき
            if(ver_info.equals("false") && m_bInitialized == false) {

                // The steps run in this order: extended settings, device functions, statistics,
                // then scanning control. A JposException from any of them skips the remaining
                // steps, and enabling still completes.
                try {
                    // 拡張設定を行う
                    extendDeviceSetting();

                    // デバイス機能設定
                    initializeDeviceFunction();

                    // データ保持領域をクリアする(内部処理のみ)
                    initializeStatistics();

                    // スキャン処理制御オブジェクト生成および設定
                    createAndInitializeScanningControl();
                } catch(JposException ie) {}
            }
        }

        // DeviceEnabled=falseの場合
        else {
            // Cleared so the next enable registers the state listener again.
            m_bStatusUpdateDone = false;

            // DeviceEnabledをfalseに変更する
            m_objProperties.setDeviceEnabled(false);

            // ステートリスナーの削除
            try {
                // The state listener is removed before the power state is changed, so later state
                // events no longer reach this service.
                m_objCheckState.removeStateListener(this);
            }
            catch(IllegalParameterException ie) {}

            // イベントを削除
            if(ver_info.equals("false")) {
                m_objPrinterResponse.removePrinterResponseListener(this);
            }

            // After disabling, the power state reads as unknown.
            m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
        }
    }

    @Override
    protected ScanStation createCheckStationInstance() {
        // Builds the station at index 0. Its trim and contrast configurations are element 0 of the
        // service arrays, so the station shares those objects with the service.
        ScanStation objScanStation = new ScanStation();
        StationProperties objStationProp = objScanStation.getStationProperties();

        // ステーションタイプの設定
        objScanStation.setStationType(0);

        // スキャンステーションタイプの設定
        objScanStation.setScanStationFlag(1);

        // ステータスフラグの設定
        objScanStation.setStateFlag(1);

        objStationProp.setCapAutoSize(true);
        objStationProp.setCapColor(3);
        objStationProp.setCapConcurrentMICR(false);
        objStationProp.setCapImageFormat(14);
        objStationProp.setCapValidationDevice(false);
        objStationProp.setColor(1);
        objStationProp.setConcurrentMICR(false);
        objStationProp.setImageFormat(2);
        objStationProp.setQuality(200);
        // The list holds only 200, so quality has a single allowed value.
        objStationProp.setQualityList(new int[] {200});
        objStationProp.setCapAutoContrast(false);
        objStationProp.setCapContrast(true);
        objStationProp.setContrast(50);

        // getStationProperties returned this same object, so this call leaves the reference
        // unchanged.
        objScanStation.setStationProperties(objStationProp);
        objScanStation.setTrimConfig(m_aobjTrimConfig[0]);
        objScanStation.setContrastConfig(m_aobjContrastConfig[0]);

        return objScanStation;
    }


    @Override
    protected void doEndInsertion() throws JposException {
        // PreScanキャンセルフラグを初期化する
        ((BaseScanningControl_191)m_objScanControl).setPreScanCancel(false);

        // The cancel flag that recoverPullout may have left set is cleared before the parent
        // finishes the insertion.
        super.doEndInsertion();
    }

    //========================================================================
    /**
     * <P>CheckScannerMode/CheckScannerState(Mode Set/Validating)を確認し、
     * スキャン処理が可能かどうかを判断します。<br>
     * また、スキャンステーションの選択を行います。</P>
     *
     * @exception JposException スキャンが実行できなかった場合に発生
     */
    //========================================================================
    @Override
    protected void startScanProcess() throws JposException {
        // デバイスストレージモードを取得する
        int iStorageMode = m_objConfig.getDeviceStorageMode();

        // デバイスの機能を取得する
        int iFunction = m_objConfig.getSupportFunction();

        // ヘルスチェックモードではなく、デバイスストレージモードが有効で
        // 機能がストレージに対応していない場合は
        if(isHealthMode() == false && 
            iStorageMode == 1 &&
            (iFunction & 4) == 0) {
            // エラーを返す
            // ストレージの空き容量が足りないエラー
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 9010, "There is not enough free space of the device storage memory.");

        }

        // モードをスキャンに変更する
        try {
            // A refused mode change is swallowed and scanning still goes ahead.
            m_objCheckState.setCheckSelect(1132);
        }
        catch(IllegalParameterException ie){}
        catch(PrinterStateException pe){}

        // イメージ変換設定を設定
        if(isHealthMode()) {
            // ヘルスチェック
            iStorageMode = 0;     // ストレージを使用しない

            // スキャン操作設定
            configureHealthScanningControl();
        }
        else {
            // In the normal path image conversion is configured before the scanning control. The
            // health path skips conversion and forces storage mode 0 so that scan() is used.
            configureConvertImage();
            configureScanningControl();
        }

        // These are the scan-state fields that recoverPullout later sets to false and 205. They
        // are reset here before the device starts.
        m_bScanning = true;
        m_iScanError = 0;
        m_iRetryCount = 0;
        
        try {
            // store runs only when the storage mode is nonzero and function bit 4 is set. For
            // example, storage mode 1 with function 4 stores into the configured index, and
            // storage mode 0 always scans.
            if(iStorageMode == 0 ||
                (iFunction & 4) == 0) {
                // スキャン処理開始
                m_objScanControl.scan();

            } else {
                // デバイスストレージへの保存
                // 保存スロット取得
                int iIndex = m_objConfig.getStorageIndex();

                m_objScanControl.store(iIndex);
            }
        }
        catch(ScanException ex1) {
            // スキャン状態を異常なものとする
            changeUnknownMode();

            // The mode is already marked unknown when the converted exception leaves this method.
            throw createUPOSException(ex1);
        }
    }

    /**
     * Order of steps: refresh station properties, check the printer, require check select 1131 and
     * a slip side other than -1, switch to 1133, start preScan, then wait up to 10000 ms for the
     * select value to return to 1131.
     */
    @Override
    protected void directIO_PreScan(int[] aiData, Object objData) throws JposException {
        // 各ステーションのPropertyを最新の状態にする
        updateCurrentStation();

        // プリンターの状態が正常か確認
        checkPrinterCondition();

        // 現在のモードが排出待ちでなければ、PreScanエラー
        int iMode = m_objCheckState.getCheckSelect();
        if(iMode != 1131 || m_iSlipSide == -1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                "Prescanning cannot be executed under the current condition.");
        }

        // モードをプリスキャンモードに変更する
        try {
            // A PrinterStateException maps to the same 1005 error as the precondition failure.
            m_objCheckState.setCheckSelect(1133);
        }
        catch(PrinterStateException ee) {
            // 変更不可
            // エラーを発生させる
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
                "Prescanning cannot be executed under the current condition.");
        }
        catch(IllegalParameterException ie) {
            // プログラムエラーのため対処無し
        }

        // This is a local variable despite its m_ prefix. The side is 1 unless m_iSlipSide is 2.
        int m_iCheckSide = 1;
        if(m_iSlipSide == 2) {
            m_iCheckSide = 2;
        }

        int iWaitState;

        // Cleared before preScan, so only a pull-out during this pre-scan sets it again.
        try {
            ((BaseScanningControl_191)m_objScanControl).setPreScanCancel(false);

            // スキャン処理開始
            m_objScanControl.preScan(m_iCheckSide);
            iWaitState = 1131;
        } catch(ScanException ex) {
            // スキャン状態を異常なものとする
            changeUnknownMode();

            throw createUPOSException(ex);
        }

        // Any JposException from the wait is replaced here by failure 1007. That includes the
        // pull-out error raised by waitCheckStateChange.
        try {
            // 状態が変更されるまで待機
            waitCheckStateChange(iWaitState, 10000);
        }
        catch(JposException jex) {
            // スキャン状態を異常なものとする
            changeUnknownMode();

            // 時間内に処理が完了しなかった旨を通知
            throw new JposException(JposConst.JPOS_E_FAILURE, 1007,
                "Could not complete processing within the specified period.");
        }
    }

    /**
     * <P>CheckStateの値が指定された値になるまで待ち続けます。<br>
     * その際、時間制限があり、指定時間内にモードが変化しない場合は、
     * タイムアウトします。<br>
     * ユーザーが紙を抜いた場合は、CheckStateの設定値に変化しなくても処理を終了します。<br>
     * また、Timeoutが無限の場合、Pulloutした場合以外は終了しません。</P>
     *
     * @param iState    待機するステータス
     * @param iTimeout  待機する時間(msec)
     *
     * @exception JposException 時間内に値が設定されなかった場合、または紙が抜かれた場合に発生
     */
    @Override
    protected void waitCheckStateChange(int iState, int iTimeout) throws JposException {
        int iSlipState = 0;

        // 処理終了時の時間
        long lEndTime = System.currentTimeMillis() + iTimeout;

        // 時間以内に変化したか
        boolean bChange = false;

        // 無限期間フラグ
        boolean bForever = false;

        // 共有オブジェクト
        Object objLockObject = new Object();

        // With -1 the loop ignores lEndTime and ends only when the state is reached or a pull-out
        // is flagged.
        if(iTimeout == -1) {
            bForever = true;
        }

        // ステータスが切り替わるかSlipが抜かれるまで待ち続ける
        do {
            // 現在の状態を取得
            iSlipState = m_objCheckState.getCheckSelect();

            // 指定状態になった場合は終了する
            if (iSlipState == iState) {
                // bChange separates reaching the state from the timeout once the loop has ended.
                bChange = true;
                break;
            }

            // Slipが抜かれた場合は終了する
            if (m_bPullout == true) break;

            // プリンター状態の取得
            checkPrinterCondition();

            // 50msec待つ
            try {
                // Nothing notifies this local object, so the wait works as a 50 ms sleep. The
                // do-while form polls at least once even with a zero timeout, and a 100 ms timeout
                // gives about three polls.
                synchronized(objLockObject) {
                    objLockObject.wait(50);
                }
            }
            catch(InterruptedException ie) {
                // 割り込まれても特に問題はない
            }
        }
        while(System.currentTimeMillis() <= lEndTime || bForever == true);

        // 紙を抜いた場合などはエラーとして処理する
        if (m_bPullout == true) {
            // The flag is read again after the loop, so a pull-out flagged after the state was
            // reached still raises error 205. That error becomes a no-check error when the check
            // mode is 1.
            throw createScanProcessException(205);
        }

        // 変化しない場合はタイムアウトエラーとして処理する
        else if(bChange == false) {
            // This timeout carries no extended error code.
            throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
        }
    }

    //========================================================================
    /**
     * <P>状態遷移イベントの処理を行います。<br>
     * Slipが引き抜かれた場合は、復帰処理を行います。</P>
     *
     * @param stateEvent    ステーションイベント
     *
     */
    //========================================================================
    @Override
    public void updateState(StateEvent stateEvent) {
        // Only event type 2 with state 5 goes to recoverPullout. Every other event goes to the
        // parent unchanged.
        if(stateEvent.getEventType() == 2) {
            if(stateEvent.getState() != 5) {
                super.updateState(stateEvent);
            }

            else {
                // Slip引き抜き時の復帰処理を行う
                recoverPullout();
            }
        }

        else {
            super.updateState(stateEvent);
        }
    }

    /**
     * <P>スキャン処理が正常に行えなかった場合に例外を作成します。</P>
     *
     * @param objSE 変換元のScanExceptionクラスのインスタンス
     *
     * @return 作成されたJposException
     */
    @Override
    protected JposException createUPOSException(ScanException objSE) {
        // チェックモードがプリスキャンで
        // Slipが抜かれたエラーの場合
        if(m_objCheckState.getCheckMode() == 1 &&
           objSE.getErrorCode() == 205) {
            // Slip未設定として返す
            JposException objException = null;
            // Error 205 in check mode 1 is reported as an extended no-check error instead of a
            // scan error.
            objException = new JposException(JposConst.JPOS_E_EXTENDED,
                CheckScannerConst.JPOS_ECHK_NOCHECK, "Check paper is not inserted.");
            return objException;
        }

        // Any other mode or code is converted by the parent.
        return super.createUPOSException(objSE);
    }

    /**
     * <P>スキャン処理が正常に行えなかった場合に例外を作成します。</P>
     *
     * @param iScanError スキャンエラーコード
     *
     * @return 作成されたJposException
     */
    @Override
    protected JposException createScanProcessException(int iScanError) {
        // チェックモードがプリスキャンで
        // Slipが抜かれたエラーの場合
        if(m_objCheckState.getCheckMode() == 1 &&
           iScanError == 205) {
            // Slip未設定として返す
            JposException objException = null;
            // Mirrors createUPOSException, but takes a raw scan error code instead of a
            // ScanException.
            objException = new JposException(JposConst.JPOS_E_EXTENDED,
                CheckScannerConst.JPOS_ECHK_NOCHECK, "Check paper is not inserted.");
            return objException;
        }

        return super.createScanProcessException(iScanError);
    }

    /**
     * <P>Slip排出後の対応処理。</P>
     *
     */
    protected void recoverPullout() {
        // Pulloutフラグをオンにする
        m_bPullout = true;

        // プリスキャンキャンセルフラグをonにする
        ((BaseScanningControl_191)m_objScanControl).setPreScanCancel(true);

        // スキャン処理を終了させる
        synchronized (m_objScanning) {
            // These are written under the m_objScanning monitor, so the thread woken by notify
            // sees false and 205. notify wakes only one waiter.
            m_bScanning = false;
            m_iScanError = 205;

            m_objScanning.notify();
        }

        // A failure to change to eject mode is ignored. m_bPullout is reset right after this, so
        // it stays true only while this method runs.
        try {
            changeEjectMode();
        } catch (JposException e) {
            // 特に処理を行わない
        }

        // フラグをもとに戻す
        m_bPullout = false;
    }


    //========================================================================
    /**
     * <P>RetrieveStatisticsコマンドを実行します。<br>
     * プリンターが他の処理で使用中の場合はエラーとします。</P>
     *
     * @param astrStatisticsBuffer  Statisticsの要求値
     *
     * @exception JposException
     *
     */
    //========================================================================
    @Override
    public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException {
        // まず、openClaimEnableのチェックを行う
        checkOpenClaimEnable();

        // checkOpenClaimEnable runs before this, so its errors take precedence over the busy
        // error.
        if (m_objCheckState.getEJAsyncOutputStatus() == true) {
            throw new JposException(JposConst.JPOS_E_BUSY,
                0, "Printer is being used by another process.");
        }

        super.retrieveStatistics(astrStatisticsBuffer);
    }

    //========================================================================
    /**
     * <P>ResetStatisticsコマンドを実行します。<br>
     * プリンターが他の処理で使用中の場合はエラーとします。</P>
     *
     * @param strStatisticsBuffer リセットするプロパティ
     *
     * @exception JposException
     *
     */
    //========================================================================
    @Override
    public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException {
        // まず、openClaimEnableのチェックを行う
        checkOpenClaimEnable();

        // The same busy rule as retrieveStatistics applies before the reset is delegated.
        if (m_objCheckState.getEJAsyncOutputStatus() == true) {
            throw new JposException(JposConst.JPOS_E_BUSY,
                0, "Printer is being used by another process.");
        }

        super.resetStatistics(strStatisticsBuffer);
    }

    //========================================================================
    /**
     * <P>UpdateStatisticsコマンドを実行します。<br>
     * プリンターが他の処理で使用中の場合はエラーとします。</P>
     *
     * @param strStatisticsBuffer 更新するプロパティ
     *
     * @exception JposException
     *
     */
    //========================================================================
    @Override
    public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException {
        // まず、openClaimEnableのチェックを行う
        checkOpenClaimEnable();

        // The same busy rule applies before the update is delegated.
        if (m_objCheckState.getEJAsyncOutputStatus() == true) {
            throw new JposException(JposConst.JPOS_E_BUSY,
                0, "Printer is being used by another process.");
        }

        super.updateStatistics(strStatisticsBuffer);
    }
}
