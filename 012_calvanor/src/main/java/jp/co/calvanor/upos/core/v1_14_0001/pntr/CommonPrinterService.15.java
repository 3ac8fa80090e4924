package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateInkStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
        PrinterResponseListener, PrinterInitializeListener,
        StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {
    //---------------------------------------------------------------
    // Properties
    /// ポート初期化情報構造体
    protected PortInitStruct				m_objPortInitStruct = null;
    /// ポートコントロール
    protected BasePortControl                    m_objPort = null;
    /// プリンタ設定クラス
    protected BasePrinterSetting				m_objDeviceSetting = null;
    /// プリンタ設定クラス補助 (内部処理でのデフォルト動作をAPLの設定を元にする)
    protected BasePrinterSetting				m_objPrinterSetting = null;
    /// 状態通知クラス
    protected BasePrinterState				m_objConfirmState = null;
    ///コマンドセッター
    protected BaseCommandSetter[]			m_aobjCommandSetter = {null, null, null};
    /// プリンタへの出力クラス
    protected BaseOutputToPrinter			m_objOutputToPrinter = null;
    /// プリンタ初期化クラス
    protected BasePrinterInitialization		m_objPrinterInit = null;
    ///ダウンロード空き容量
    protected int						m_iDownloadFreeSize = 0;
    /// 保持した応答データ
    protected byte[]						m_abyResponseData = null;
    ///CancelSlip()で扱う伝票
    protected int						m_iCurrentSlipIndex = 1;
    ///CancelSlip/ClearErrorを扱うフラグ
    protected volatile boolean			m_bCancelSlip = false;
    /**
     * Both flags are volatile because they are set from error and slip handling and consumed in
     * notifyPrinterResponse, which may run on another thread.
     */
    protected volatile boolean			m_bClearError = false;
    ///直前の選択ステーション
    protected int						m_iLastSelectStation = -1;
    ///XMLのStatisticsセクション記載サポート
    protected boolean					m_bXmlSupportStats = false;
    ///各サービスの統計情報出力クラス名
    protected String					m_strXmlStatisticsClass = null;
    ///各サービスの統計情報出力クラスアセンブリ名
    protected String					m_strXmlStatisticsClassAssem = null;
    /// 初期化完了処理の実行抑制制御
    protected boolean					m_bInitialized = false;
    /// メロディ停止フラグ
    protected volatile boolean			m_bMelodyStop = false;
    /// USB/シリアル変換ケーブル適用フラグ
    protected boolean					m_bUSBSerialCompatible = false;
    /// オフライン時のコマンド実行機能の有無
    protected boolean					m_bOfflineCommandExecute = false;

    /// XML のDefaultICSMatchingUnicodeModule設定
    protected boolean					m_bXMLDefalutICSMatchingUnicodeModule = false;

    //---------------------------------------------------------------
    // internal methods

    /**
     * プロパティを更新します。<br>
     */
    protected void updateStateProperties() {
        try {
            PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
            PrinterStateInkStruct objPrinterInkStruct = null;
            if (((PrinterCommonProperties)m_objProperties).getCartridgeNotify() == 1) {
                objPrinterInkStruct = m_objConfirmState.getPrinterInkStruct();
            }

            /* プロパティ更新 */
            for (int iIndex=0; iIndex < 3; iIndex++) {
                // Stations without CapPresent are left untouched.
                if (getCapPresent(iIndex)) {
                    int iState = objPrinterPropStruct.getPaperState(iIndex);
                    // Paper state 0 means neither near-end nor empty, and 1 means near-end only.
                    // Every other value counts as empty.
                    if (iState == 0) {
                        ((PrinterCommonProperties)m_objProperties).setStnNearEnd(false,iIndex);
                        ((PrinterCommonProperties)m_objProperties).setStnEmpty(false,iIndex);
                    } else if (iState == 1) {
                        ((PrinterCommonProperties)m_objProperties).setStnNearEnd(true,iIndex);
                        ((PrinterCommonProperties)m_objProperties).setStnEmpty(false,iIndex);
                    } else {
                        ((PrinterCommonProperties)m_objProperties).setStnNearEnd(false,iIndex);
                        ((PrinterCommonProperties)m_objProperties).setStnEmpty(true,iIndex);
                    }

                    // Ink state is read only when CartridgeNotify is 1; otherwise the cartridge
                    // properties keep their last values.
                    if (objPrinterInkStruct != null) {
                        // Cartridge type 2 reads ink slot 1, and every other type reads slot 0.
                        int iCartridgeType = getCurrentCartridge(iIndex);
                        switch (iCartridgeType) {
                            case 2 :
                                iCartridgeType = 1;
                                break;
                            default:
                                iCartridgeType = 0;
                                break;
                        }
                        int iInkState = objPrinterInkStruct.getInkCartridgeState(iCartridgeType);
                        // Maps 0, 1011, 1012, 1013 and 1014 to 0, 4, 8, 2 and 1. Any other value
                        // is reported as 268435456.
                        switch (iInkState) {
                            case 0 :
                                iInkState = 0;
                                break;
                            case 1011 :
                                iInkState = 4;
                                break;
                            case 1012 :
                                iInkState = 8;
                                break;
                            case 1013 :
                                iInkState = 2;
                                break;
                            case 1014 :
                                iInkState = 1;
                                break;
                            default:
                                iInkState = 268435456;
                                break;
                        }
                        ((PrinterCommonProperties)m_objProperties).setStnCartridgeState(iInkState,iIndex);
                    }
                }
            }

            // Counted only on a closed-to-open change. The check compares against the stored
            // property, so it must run before setCoverOpen below overwrites that property with the
            // new value.
            if (!((PrinterCommonProperties)m_objProperties).getCoverOpen() && objPrinterPropStruct.getCoverOpen()) {
                switch (m_objPrinterSetting.getStation()) {
                    case 1 :
                        // Station 1 counts under key 2020, and every other station under 2016.
                        this.countData(2020,1);
                        break;
                    default :
                        this.countData(2016,1);
                        break;
                }
            }
            ((PrinterCommonProperties)m_objProperties).setCoverOpen(objPrinterPropStruct.getCoverOpen());

            //	PowerNotify Property Setting
            if (m_objProperties.getPowerNotify() == 1) {
                int iBatteryState = objPrinterPropStruct.getPowerState();
                if (iBatteryState == 0) {
                    // A raw 0 becomes 2003, or 2004 when CapPowerReporting is 1. The USB/serial
                    // rule below may then turn that 2003 into 2004 as well.
                    iBatteryState = 2003;
                    if (m_objProperties.getCapPowerReporting() == 1) {
                        iBatteryState = 2004;
                    }
                }
                // With the USB/serial cable flag set, 2002 and 2003 are never reported and both
                // collapse to 2004.
                if (m_bUSBSerialCompatible == true && (iBatteryState == 2002 || iBatteryState == 2003)) {
                    iBatteryState = 2004;
                }

                // Keeps the value within 2001..2004. Anything else, including an unmapped raw
                // state, falls back to 2001.
                switch (iBatteryState) {
                    case 2001 :
                        iBatteryState = 2001;
                        break;
                    case 2002 :
                        iBatteryState = 2002;
                        break;
                    case 2003 :
                        iBatteryState = 2003;
                        break;
                    case 2004 :
                        iBatteryState = 2004;
                        break;
                    default :
                        iBatteryState = 2001;
                        break;
                }

                ((PrinterCommonProperties)m_objProperties).setPowerState(iBatteryState);
            }
        } catch(IllegalParameterException e) {

            // 何もしない
        }
    }

    /**
     * プロパティを更新します。<br>
     * @param iState 現在選択されている伝票のタイプ
     */
    protected void updateSpecifics(int iState) {
        if (iState == 3) {
            // Type 3 does no slip selection here. It only marks a cancellation, which the next
            // status response (type 1) in notifyPrinterResponse carries out and clears.
            m_bCancelSlip = true;
            return;
        } else if (iState == 1) {
            iState = 1;
        } else if (iState == 2) {
            iState = 2;
        } else {
            // Any value other than 1 or 2 is treated as 0, which takes the default branch in
            // updateSlipProperties.
            iState = 0;
        }

        updateSlipProperties(iState);
    }

    /**
     * 伝票箇所を選択します。<br>
     * @param iSlipSide 選択する伝票箇所
     */
    protected void updateSlipProperties(int iSlipSide) {
        /// SlpPrintSide プロパティ値の設定
        ((PrinterCommonProperties)m_objProperties).setSlpPrintSide(iSlipSide);

        int slipIndex = 1;
        int iStation = 1;
        try {
            switch (iSlipSide) {
                case 1 :
                    slipIndex = m_iCurrentSlipIndex;
                    iStation = 1;
                    m_iLastSelectStation = 1;
                    break;
                case 2 :
                    // Side 2 always selects slip instance 4, whatever m_iCurrentSlipIndex holds.
                    slipIndex = 4;
                    iStation = 1;
                    m_iLastSelectStation = 1;
                    break;
                default:
                    slipIndex = m_iCurrentSlipIndex;
                    iStation = 0;
                    // Only the default side resets the station, so m_iLastSelectStation keeps its
                    // earlier value in that case.
                    resetDefaultStation();
                    break;
            }

            /// DeviceSettingのStation値を-1に変更
            m_objDeviceSetting.setStation(-1);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            // If this throws, the remaining steps are skipped. SlpPrintSide and the -1 station set
            // above stay, but the slip selection and station in m_objPrinterSetting are not
            // updated.
            m_objConfirmState.selectSlipInstance(slipIndex);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            m_objPrinterSetting.setSlipSelection(slipIndex);
            ((PrinterCommonProperties)m_objProperties).setSlipSelection(slipIndex);
            m_objPrinterSetting.setStation(iStation); 			// 選択されたステーションをm_objPrinterSettingに保存
        } catch (Exception e) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
        }

        return;
    }

    /**
     * エラーの発生数を抑制しカウントします。<br>
     * 既にエラーが発生しているのにエラーが通知された時、　エラーの発生数をカウントしません。<br>
     * @param iState 発生したエラー
     */
    protected void setErrorCount(int iState) {
        /// プリンター個別状態でエラーカウントを抑制する。
        // (現在停止中のエラーと同じエラーが来ても無視する。)
        int iDeviceSettingErrorStatus = m_objDeviceSetting.getErrorState();

        switch (iState) {
            case 0:
                // Clears the stored error state only when one is set, so the next error of any
                // kind is counted again.
                if (iDeviceSettingErrorStatus != 0) {
                    m_objDeviceSetting.setErrorState(0);
                }
                break;
            case 5001:

                // Counted only while bit 8 is absent from the current error state. A repeat of the
                // error already in effect is therefore not counted again.
                if ((iDeviceSettingErrorStatus & 8) == 0) {
                    this.countData(2010,1);
                    m_objDeviceSetting.setErrorState(8);
                }
                break;
            case 5002:

                if ((iDeviceSettingErrorStatus & 2) == 0) {
                    this.countData(2009,1);
                    m_objDeviceSetting.setErrorState(2);
                }
                break;
            case 5003:
                // With the cover open, 5003 is never counted. It only requests an error clear, and
                // it skips even that when offline commands are supported and neither station
                // reports offline.
                if ( ((PrinterCommonProperties)m_objProperties).getCoverOpen() ) {
                    if (m_bOfflineCommandExecute) {
                        PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
                        boolean bRecOffline = objPrinterPropStruct.getRecOffline();
                        boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();
                        if (!bRecOffline && !bSlpOffline) {
                            break;
                        }
                        m_bClearError = true;
                        break;
                    }
                    m_bClearError = true;
                    break;
                }
                if((iDeviceSettingErrorStatus & 4) == 0) {
                    this.countData(2003,1);
                    m_objDeviceSetting.setErrorState(4);
                }
                break;
            case 5004:

                // 5004 is counted only while the cover is closed. With the cover open it is
                // ignored entirely.
                if ( !((PrinterCommonProperties)m_objProperties).getCoverOpen() ) {
                    if ((iDeviceSettingErrorStatus & 1) == 0) {
                        this.countData(2006,1);
                        m_objDeviceSetting.setErrorState(1);
                    }
                }
                break;
            default:
                break;	// Nothing
        }
    }

    /**
     * エラー状態のキャンセル処理を行います。<br>
     *
     */
    protected void cancelErrorCondition() {
        int iOtherFunction = m_objPrinterInit.getOtherFunction();
        // Pending port data is dropped before recoverError, and only when bit 0x200000 of the
        // other-function value is set.
        if ((iOtherFunction & 0x200000) != 0) {
            clearWritingData(true);
        }

        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
        m_objPrinterInit.recoverError();
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
    }

    /**
     * プリンターの初期化状態の通知を受け取ります。<br>
     * （詳細仕様）<br>
     * 1.初期化が完了した場合
     * →　{@link #completeInitialize()}へ
     * 2.プリンター情報が取得できた場合<br>
     * →　{@link #setInitInformation()}へ
     * 3.リカバリーが完了した場合<br>
     * →　{@link #completeRecovery()}へ
     * 4.エラー状態のキャンセルが開始された場合<br>
     * →　{@link #startCancelError()}へ
     * 5.エラー状態のキャンセルが終了した場合<br>
     * →　{@link #endCancelError()}へ
     * @param event イベント情報
     */
    @Override
    public void notifyInitStatus(PrinterInitializeEvent event) {
        // 初期化が完了
        if (event.isChangeStatus(1) && event.checkStatus(1)) {
            try {
                // A JposException here is swallowed. m_bInitialized then stays false, so the next
                // completion notice runs every step again.
                completeInitialize();
            }catch(JposException e) {
            }
        }

        // プリンター情報が取得できた
        if (event.isChangeStatus(131072) && event.checkStatus(131072)) {
            setInitInformation();
        }

        // リカバリーが完了
        if (event.isChangeStatus(2) && event.checkStatus(2)) {
            completeRecovery();
        }

        // エラー状態のキャンセルが開始
        if (event.isChangeStatus(262144)) {
            if (event.checkStatus(262144)) {
                startCancelError();
             }
             // エラー状態のキャンセルが終了
             else {
                endCancelError();
             }
        }
    }

    /**
     * エラー状態のキャンセルが開始されたタイミングで呼ばれます。<br>
     * サブクラスでオーバーロードして必要な処理を実装して下さい。<br>
     * <br>
     */
    protected void startCancelError() {
        // 処理なし
    }

    /**
     * エラー状態のキャンセルが終了したタイミングで呼ばれます。<br>
     * 終了時に共通に行う必要のある処理を行います。<br>
     * <br>
     * （詳細仕様）<br>
     * 1.プリンタの伝票選択をクリアします。<br>
     * 2.デバイス設定をアップデートします。<br>
     */
    protected void endCancelError() {
        // 1.伝票選択をクリアします。
        try {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            m_objConfirmState.setSlipSelect(-1);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - end", 2);
        } catch (Exception e) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - end", 2);
        }
        // 2. プロパティを更新します。
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     * 初期化完了時に呼ばれます。<br>
     * （詳細仕様）<br>
     * 1.　プロパティの値を更新します。 {@link #updateProperties()}<br>
     * 　<br>
     * 　サポートするコマンドを確認します。<br>
     * 2.　イメージコマンドを設定します。　{@link #initializeImageSetting} <br>
     * 　<br>
     * 3.　バーコードコマンドを設定します。　{@link #initializeBarCodeSetting} <br>
     * 　<br>
     * 4.　統計情報を初期化します。　<br>
     * 　<br>
     * @throws JposException JPOS例外
     **/
    protected void completeInitialize() throws JposException {
        // Makes initialization run only once. Later completion notices return here until
        // m_bInitialized is reset elsewhere.
        if (m_bInitialized == true) {
            return;
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
        // Read here and again at the end of completeRecovery. setErrorCount and convertGSResponse
        // branch on this value.
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();

        updateProperties();
        updateUsingCommand();

        // イメージコマンドの設定
        initializeImageSetting();

        // バーコードコマンドの設定
        initializeBarCodeSetting();

        initializeStatistics();

        m_bInitialized = true;
    }

    /**
     * リカバリー完了時に呼ばれます。<br>
     * （詳細仕様）<br>
     * 1.統計情報を保存します。<br>
     *   取得できたシリアル番号が前と違う場合は統計情報を作り直します。<br>
     * 2.DeviceSettingのプロパティアップデートを実行します。<br>
     */
    protected void completeRecovery() {
        //	統計情報をセーブしておく
        if (m_bXmlSupportStats) {
            // Saved before the serial check, because the rebuild below deletes the current
            // statistics instance.
            saveStatisticsData(false);
            // 取得できたシリアル番号が前と違う場合はセーブデータを削除します。
            if (m_objPrinterInit.getSerialNo() != null
                    && m_objPrinterInit.getSerialNo().length() != 0
                    && getDeviceSerialNumber() != null
                    && getDeviceSerialNumber().length() != 0
                    && !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())) {
                deleteStatisticsInstance();		// 削除をかけて
                createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(),
                        m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
                createStatisticsInstance(m_objPort);
            }

        }

        // Properties値を更新する。　DeviceSetting値を反映
        if (m_objDeviceSetting != null) {
            m_objDeviceSetting.updateProperties(null);

            if (m_objPrinterSetting != null) {
                int iEncoding = (Integer)m_objPrinterInit.getDeviceSetting(2);
                // Encoding 2 selects international character 8. Encodings 4 and 16 select 0 or 15
                // depending on the XML setting, and any other value selects 0. Kanji mode is
                // always -1.
                switch (iEncoding) {
                    case 2 :
                        m_objPrinterSetting.setInternationalCharForUnicode(8);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    case 4 :
                    case 16 :
                        // DefaultICSMatchingUnicodeModule のXML設定を参照します。
                        if (m_bXMLDefalutICSMatchingUnicodeModule) {
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                        } else {
                            m_objPrinterSetting.setInternationalCharForUnicode(15);
                        }
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);

                        break;
                    default :
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);

                        break;
                }
            }
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();
    }

    //---------------------------------------------------------------
    /**
     * プリンターの応答を受け取ります。<br>
     * <br>
     * （詳細仕様）<br>
     * 1.イベントが無い場合、デバイスが無効の場合はそのまま戻ります。<br>
     * 2.種類別に処理へ行きます。<br>
     * 3.状態応答の場合、キャンセル要求があればエラー状態のキャンセル処理を行います。<br>
     * 4.電源応答の場合、パワーイベントを処理します。<br>
     * 5.1バイトの応答はそのまま通知します。<br>
     * 6.GS応答の場合、応答を処理し、ダイレクトIOイベントを判定します。<br>
     * 7.受けたデータが0x37,0x54,0x30,0x00の場合、<br>
     * 　メロディ停止フラグを設定します。<br>
     * 8.ダイレクトIO応答の場合、ダイレクトIOイベントを判定します。<br>
     * 9.0x3aの応答の場合、応答データを保持します。<br>
     * @param objEvent PrinterResponseEvent イベント
     */
    @Override
    public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
        // Responses are dropped while the device is disabled, so flags set earlier stay pending
        // until a status response arrives with the device enabled.
        if (objEvent == null || !m_objProperties.getDeviceEnabled()) {
            return;
        }

        switch(objEvent.getResponseType()) {
            case 1 :
                // The two pending flags are consumed only here, on a status response, and each is
                // cleared after its cancellation runs.
                if (m_bCancelSlip == true) {
                    cancelErrorCondition();
                    m_bCancelSlip = false;
                }

                if (m_bClearError == true) {
                    cancelErrorCondition();
                    m_bClearError = false;
                }
                break;
            case 8 :
                notifyPowerEvent(objEvent);
                break;
            case 65536 :
            case 32 :
                fireResponseEvent(objEvent.getResponseByte());
                break;
            case 256 :
                byte[] abyResponse = objEvent.getResponseByteArray();
                if (abyResponse.length >= 4) {
                    // Only the first four bytes are compared, so longer responses with this prefix
                    // also set the flag.
                    if (abyResponse[0] == 0x37 && abyResponse[1] == 0x54 && abyResponse[2] == 0x30 && abyResponse[3] == (byte)0x00) {
                        m_bMelodyStop= true;
                    }
                }
                break;
            case 512 :
                abyResponse = objEvent.getResponseByteArray();
                checkDirectIOEvent(abyResponse);
                break;
            case 64 :
                abyResponse = objEvent.getResponseByteArray();
                // Shorter responses are ignored. checkDirectIOEvent reads bytes 0 and 1, and the
                // size parse reads from byte 2.
                if (abyResponse.length < 3) {
                    return;
                }

                // Masked so the command code is compared as 0..255 rather than as a signed byte.
                int iCommandType = abyResponse[1] & 0xff;
                convertGSResponse(iCommandType, abyResponse);
                checkDirectIOEvent(abyResponse);
                break;
            case 1024 :
                abyResponse = objEvent.getResponseByteArray();
                if (abyResponse.length < 3) {
                    return;
                }

                iCommandType = abyResponse[1] & 0xff;
                // Only responses whose second byte is 0x3a are kept, and each one replaces the
                // data held before it.
                if (iCommandType == 0x3a) {			//	:
                    m_abyResponseData = abyResponse;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 応答データがダイレクトIOイベントの対象であれば通知します。<br>
     * 0: 0x37
     * 1: 0x28,0x29,0x2b,0x30,0x31,0x32,0x3a,0x3f,0x40,0x41,0x42,0x43,0x44,0x70,0x71,0x72,0x73,0x74,0x76<br>
     * 0: 0x5f の場合は常に通知します。<br>
     * @param abyData 応答データ
     */
    protected void checkDirectIOEvent(byte[] abyData) {
        // Requires at least two bytes when the first is 0x37. All case values are below 0x80, so
        // comparing the signed byte without a mask matches them.
        if (abyData[0] == (byte)0x37) {
            switch (abyData[1]) {
                case 0x28 :
                case 0x29 :
                case 0x2b :
                case 0x30 :
                case 0x31 :
                case 0x32 :
                case 0x3a :
                case 0x3f :
                case 0x40 :
                case 0x41 :
                case 0x42 :
                case 0x43 :
                case 0x44 :
                case 0x70 :
                case 0x71 :
                case 0x72 :
                case 0x73 :
                case 0x74 :
                case 0x76 :
                    fireResponseEvent(abyData);
                    break;
                default :
                    break;
            }
        } else if (abyData[0] == 0x5f) {
            // A response starting with 0x5f is forwarded whatever its second byte is.
            fireResponseEvent(abyData);
        }
    }

    /**
     * 電源イベントを処理します。<br>
     * 送信データを削除し、伝票選択を無効に設定します。<br>
     * @param objEvent PrinterResponseEvent イベント
     */
    protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
        switch (objEvent.getResponseInt()) {
            case 1 :
                // Clears pending output first so that nothing queued before the power change is
                // sent afterwards.
                clearWritingData(true);
                m_bMelodyStop= true;
                // On type 1 every step is skipped when m_objPrinterInit is null. The settings
                // refresh further needs m_objDeviceSetting and m_objPrinterSetting.
                if (m_objPrinterInit != null) {
                    if (m_objDeviceSetting != null) {
                        m_objDeviceSetting.updateProperties(null);
                        if (m_objPrinterSetting != null) {
                            int iEncoding = (Integer)m_objPrinterInit.getDeviceSetting(2);
                            switch (iEncoding) {
                                case 2 :
                                    m_objPrinterSetting.setInternationalCharForUnicode(8);
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                    break;
                                case 4 :
                                case 16 :
                                    if (m_bXMLDefalutICSMatchingUnicodeModule) {
                                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                                    } else {
                                        m_objPrinterSetting.setInternationalCharForUnicode(15);
                                    }
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                    break;
                                default :
                                    m_objPrinterSetting.setInternationalCharForUnicode(0);
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                    break;
                            }
                        }
                    }
                    try {
                        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                        m_objConfirmState.setSlipSelect(-1);
                        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                    } catch (Exception e) {
                        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                    }
                }
                break;
            case 2002 :

                // Unlike type 1, this branch has no null checks. m_objConfirmState,
                // m_objDeviceSetting, m_objPrinterSetting and m_objPrinterInit must all be set
                // before a 2002 event arrives.
                clearWritingData(true);

                try {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                    m_objConfirmState.setSlipSelect(-1);
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                } catch (Exception e) {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                }

                m_objDeviceSetting.updateProperties(null);

                {
                    int iEncoding = (Integer)m_objPrinterInit.getDeviceSetting(2);
                    switch (iEncoding) {
                        case 2 :
                            m_objPrinterSetting.setInternationalCharForUnicode(8);
                            m_objPrinterSetting.setKanjiModeForUnicode(-1);
                            break;
                        case 4 :
                        case 16 :
                            if (m_bXMLDefalutICSMatchingUnicodeModule) {
                                m_objPrinterSetting.setInternationalCharForUnicode(0);
                            } else {
                                m_objPrinterSetting.setInternationalCharForUnicode(15);
                            }
                            m_objPrinterSetting.setKanjiModeForUnicode(-1);
                            break;
                        default :
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                            m_objPrinterSetting.setKanjiModeForUnicode(-1);
                            break;
                    }
                }

                //	統計情報を保存する
                saveStatisticsData(true);

                break;
            default:
                break;
        }
    }

    /**
     * GS 応答を処理します。<br>
     * 以下のコードを処理します。<br>
     * 0x23 0x24 0x25 0x31 0x32 0x72<br>
     * @param iCommandCode GS コードにより処理を分岐させる
     * @param abyResponse byte[] 応答データ
     */
    protected void convertGSResponse(int iCommandCode, byte[] abyResponse) {
        switch (iCommandCode) {
            case 0x23 :
                clearWritingData(true);
                break;
            case 0x24 :
                clearWritingData(true);
                // Pending cancel and clear requests are dropped unconditionally here, so the next
                // status response triggers no cancellation.
                m_bCancelSlip = false;		//	キャンセル処理は不要
                m_bClearError = false;
                break;
            case 0x25 :
                // For this code, pending requests are dropped only when the printer can execute
                // commands while offline. Otherwise they remain for the next status response.
                if (m_bOfflineCommandExecute) {
                    m_bCancelSlip = false;		//	キャンセル処理は不要
                    m_bClearError = false;
                }

                if (m_objConfirmState != null) {
                    m_objConfirmState.setClear(false);
                }
                break;
            case 0x31 :
            case 0x32 :				//	ダウンロード可能容量
                int iSize = 0;
                int iSquared = 0;
                // 数字の並びを末尾の桁から10進数に変換する
                for (int i = abyResponse.length-2; i > 1; i--) {
                    // The digits sit between the two header bytes and the final byte, and each
                    // ASCII digit minus 0x30 gets the weight of its place counted from the right.
                    // For example, bytes {h0, h1, 0x31, 0x32, 0x38, end} give 8 + 2*10 + 1*100 =
                    // 128. A response of three bytes or fewer leaves the size at 0.
                    iSize = (int)(iSize + (abyResponse[i]-0x30)*Math.pow(10, iSquared));
                    iSquared++;
                }
                // Replaces the previous value with no check that the bytes are ASCII digits.
                m_iDownloadFreeSize = iSize;
                break;
            case 0x72 :
                // Kept as is, sharing the same slot as the 0x3a response in notifyPrinterResponse.
                // Whichever arrives last wins.
                m_abyResponseData = abyResponse;
                break;
            default :
                break;
        }
    }

    /**
     * ポートの送信待ちデータを削除します。<br>
     * @param bSend true:削除対象を追加します
     */
    protected void clearWritingData(boolean bSend) {
        // Flag 1 is always set, and bSend adds flag 2. A CommControlException from the port is
        // ignored, so callers cannot tell whether anything was removed.
        int iFlag = 1;
        if (bSend == true) {
            iFlag |= 2;
        }

        try{
            m_objPort.removeData(iFlag,-1, m_objOutputToPrinter);
        }catch(CommControlException e){
        }
    }

    /**
     * BasePrinterStateのオブジェクトを返します。<br>
     * @return BaseConfirmState 状態管理クラス
     */
    @Override
    public BaseConfirmState getConfirmState() {
        return m_objConfirmState;
    }
    /**
     * BasePrinterSetting のオブジェクトを返します。<br>
     * @return BasePrinterSetting プリンタ設定保持
     */
    @Override
    public BasePrinterSetting getPrinterSetting() {
        // Returns m_objDeviceSetting, not the auxiliary m_objPrinterSetting.
        return m_objDeviceSetting;
    }
    /**
     * BaseCommandCreatorのオブジェクトを返します。<br>
     * @return BaseCommandCreator コマンドセッタ
     */
    @Override
    public BaseCommandCreator getCommandCreator(int iStationIndex) {
        // -1 maps to the first setter. Other valid indexes are 0..2, matching the three-slot
        // array.
        if (iStationIndex != -1) {
            return m_aobjCommandSetter[iStationIndex];
        } else {
            return m_aobjCommandSetter[0];
        }
    }

    /**
     * エラー情報を設定します。<br>
     * @param iStation 発生個所
     * @param iError 発生したエラーの種類
     * @param strErrorString エラーの文字列
     */
    @Override
    public void setErrorEventInformation(int iStation,int iError,String strErrorString) {
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
        // The state and all three error fields are written under the properties lock, so a reader
        // holding the same lock sees them together.
        synchronized (m_objProperties) {
            m_objProperties.setState(4);
            ((PrinterCommonProperties)m_objProperties).setErrorStation(iStation);
            ((PrinterCommonProperties)m_objProperties).setErrorLevel(iError);
            ((PrinterCommonProperties)m_objProperties).setErrorString(strErrorString);
        }
        TraceWriter.println("m_objProperties@" + Integer.toHexString(m_objProperties.hashCode()) + " - in", 2);
    }
}
