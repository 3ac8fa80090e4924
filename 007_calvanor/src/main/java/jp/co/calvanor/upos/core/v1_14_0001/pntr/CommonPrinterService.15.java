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

/**
 * PrinterServiceの基本機能を提供する抽象クラス<br>
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {
    //***********************************************************
    // フィールド
    //***********************************************************
    // COMポートの設定
    protected PortInitStruct m_objPortInitStruct = null;

    // ポートコントロール
    protected BasePortControl m_objPort = null;

    // 複数Printerインスタンス管理
    protected BasePrinterSetting m_objDeviceSetting = null;

    // Printerの状態を示す
    protected BasePrinterSetting m_objPrinterSetting = null;

    // Printerの状態を示す
    protected BasePrinterState m_objConfirmState = null;

    // Printerコマンドエッセンス
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

    // プリンタ出力制御クラス
    protected BaseOutputToPrinter m_objOutputToPrinter = null;

    // PrinterInitクラス
    protected BasePrinterInitialization m_objPrinterInit = null;

    // ダウンロードメモリ残サイズ
    protected int m_iDownloadFreeSize = 0;

    // プリンタからのレスポンスデータ
    protected byte[] m_abyResponseData = null;

    // 選択されたスリップNo
    protected int m_iCurrentSlipIndex = 1;

    // スリップリトラクト完了待ち
    protected volatile boolean m_bCancelSlip = false;

    // エラークリア
    protected volatile boolean m_bClearError = false;

    // 最後に選択されていたステーションNo
    protected int m_iLastSelectStation = -1;

    // 統計情報取得有無
    protected boolean m_bXmlSupportStats = false;

    // 統計情報クラス名称
    protected String m_strXmlStatisticsClass = null;

    // 統計情報アセンブリ名称
    protected String m_strXmlStatisticsClassAssem = null;

    // 初期化済みフラグ
    protected boolean m_bInitialized = false;

    // メロディ停止有無
    protected volatile boolean m_bMelodyStop = false;

    // USBシリアル変換アダプタ 使用有無
    protected boolean m_bUSBSerialCompatible = false;

    // ICS オフライン時コマンド以降可否
    protected boolean m_bOfflineCommandExecute = false;

    // Unicode Bit Image UseICS設定送信モジュール機能有無
    protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;


    //***********************************************************
    // メソッド
    //***********************************************************
    // Propatiesを更新する
    protected void updateStateProperties() {
        try {
            PrinterStatePropStruct objPropData = m_objConfirmState.getPrinterPropStruct();

            PrinterStateInkStruct objInkData = null;
            if (((PrinterCommonProperties) m_objProperties).getCartridgeNotify() == 1) {
                objInkData = m_objConfirmState.getPrinterInkStruct();
            }

            for (int i = 0; i < 3; i++) {
                if (getCapPresent(i)) {
                    int iPaperState = objPropData.getPaperState(i);
                    // Paper state 0 clears both flags, 1 sets only near-end, and any other value
                    // sets only empty.
                    if (iPaperState == 0) {
                        ((PrinterCommonProperties) m_objProperties).setStnNearEnd(false, i);
                        ((PrinterCommonProperties) m_objProperties).setStnEmpty(false, i);
                    } else if (iPaperState == 1) {
                        ((PrinterCommonProperties) m_objProperties).setStnNearEnd(true, i);
                        ((PrinterCommonProperties) m_objProperties).setStnEmpty(false, i);
                    } else {
                        ((PrinterCommonProperties) m_objProperties).setStnNearEnd(false, i);
                        ((PrinterCommonProperties) m_objProperties).setStnEmpty(true, i);
                    }

                    // Ink state is read only when CartridgeNotify is 1, and only for stations that
                    // are present.
                    if (objInkData != null) {
                        int iCurrentCartridge = getCurrentCartridge(i);
                        // Cartridge 2 reads slot 1 of the ink struct; every other value reads slot
                        // 0.
                        switch (iCurrentCartridge) {
                            case 2:
                            {
                                iCurrentCartridge = 1;
                                break;
                            }
                            default:
                            {
                                iCurrentCartridge = 0;
                                break;
                            }
                        }

                        int iInkState = objInkData.getInkCartridgeState(iCurrentCartridge);
                        // Device codes map to property values: 0 stays 0, 1011 becomes 4, 1012
                        // becomes 8, 1013 becomes 2, 1014 becomes 1, and anything else becomes
                        // 268435456.
                        switch (iInkState) {
                            case 0:
                            {
                                iInkState = 0;
                                break;
                            }
                            case 1011:
                            {
                                iInkState = 4;
                                break;
                            }
                            case 1012:
                            {
                                iInkState = 8;
                                break;
                            }
                            case 1013:
                            {
                                iInkState = 2;
                                break;
                            }
                            case 1014:
                            {
                                iInkState = 1;
                                break;
                            }
                            default:
                            {
                                iInkState = 268435456;
                                break;
                            }
                        }
                        ((PrinterCommonProperties) m_objProperties).setStnCartridgeState(iInkState, i);
                    }
                }
            }

            // The property still holds the previous cover state here, so the counter runs only on
            // a closed-to-open change. setCoverOpen must stay after this check.
            if (((PrinterCommonProperties) m_objProperties).getCoverOpen() == false) {
                if (objPropData.getCoverOpen() == true) {
                    switch (m_objPrinterSetting.getStation()) {
                        case 1:
                        {
                            countData(2020, 1);
                            break;
                        }
                        default:
                        {
                            countData(2016, 1);
                            break;
                        }
                    }
                }
            }
            ((PrinterCommonProperties) m_objProperties).setCoverOpen(objPropData.getCoverOpen());

            if (m_objProperties.getPowerNotify() == 1) {
                int iPowerState = objPropData.getPowerState();
                // A power state of 0 becomes 2003, or 2004 when CapPowerReporting is 1.
                if (iPowerState == 0) {
                    iPowerState = 2003;
                    if (m_objProperties.getCapPowerReporting() == 1)
                    {
                        iPowerState = 2004;
                    }
                }

                // With the USB serial adapter, 2002 and 2003 are reported as 2004, including a 0
                // already mapped to 2003 above.
                if (m_bUSBSerialCompatible) {
                    if ((iPowerState == 2002) || (iPowerState == 2003)) {
                        iPowerState = 2004;
                    }
                }

                // Values outside 2001 to 2004 fall back to 2001.
                switch (iPowerState) {
                    case 2001:
                    {
                        iPowerState = 2001;
                        break;
                    }
                    case 2002:
                    {
                        iPowerState = 2002;
                        break;
                    }
                    case 2003:
                    {
                        iPowerState = 2003;
                        break;
                    }
                    case 2004:
                    {
                        iPowerState = 2004;
                        break;
                    }
                    default:
                    {
                        iPowerState = 2001;
                        break;
                    }
                }
                ((PrinterCommonProperties) m_objProperties).setPowerState(iPowerState);
            }
        }
        catch(IllegalParameterException objException) {
            // ここでこの例外に遭遇することはない
        }
    }

    protected void updateSpecifics(int iState) {
        // State 3 only marks a pending slip cancel and leaves the slip properties unchanged.
        // States 1 and 2 pass through as the print side; anything else becomes 0.
        if (iState == 3) {
            m_bCancelSlip = true;
            return;
        }

        int iSlipSide = 0;
        switch (iState) {
            case 1:
            {
                iSlipSide = 1;
                break;
            }
            case 2:
            {
                iSlipSide = 2;
                break;
            }
            default:
            {
                iSlipSide = 0;
                break;
            }
        }
        updateSlipProperties(iSlipSide);
    }

    protected void updateSlipProperties(int iSlipSide) {
        ((PrinterCommonProperties) m_objProperties).setSlpPrintSide(iSlipSide);
        // Side 1 keeps the current slip and uses station 1. Side 2 forces slip 4 and station 1.
        // Any other side keeps the current slip, uses station 0 and resets the default station.
        // m_iLastSelectStation changes only for sides 1 and 2.
        int iSlipIndex = 1;
        int iStationIndex = 1;
        // SlpPrintSide is set before the try, so it changes even when the rest fails. An exception
        // skips the remaining selection steps and writes the closing trace line instead.
        try {
            switch (iSlipSide) {
                case 1:
                {
                    iSlipIndex = m_iCurrentSlipIndex;
                    iStationIndex = 1;
                    m_iLastSelectStation = 1;
                    break;
                }
                case 2:
                {
                    iSlipIndex = 4;
                    iStationIndex = 1;
                    m_iLastSelectStation = 1;
                    break;
                }
                default:
                {
                    iSlipIndex = m_iCurrentSlipIndex;
                    iStationIndex = 0;
                    resetDefaultStation();
                    break;
                }
            }

            // The device setting's station is reset to -1 before the slip instance is selected.
            m_objDeviceSetting.setStation(-1);

            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            m_objConfirmState.selectSlipInstance(iSlipIndex);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            m_objPrinterSetting.setSlipSelection(iSlipIndex);

            ((PrinterCommonProperties) m_objProperties).setSlipSelection(iSlipIndex);

            m_objPrinterSetting.setStation(iStationIndex);
        }
        catch (Exception objExp) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
        }
    }

    protected void setErrorCount(int iState) {
        int iErrorState = m_objDeviceSetting.getErrorState();

        switch (iState) {
            case 0:
            {
                if (iErrorState != 0) {
                    m_objDeviceSetting.setErrorState(0);
                }
                break;
            }
            case 5001:
            {
                // Each case stores its own single bit in place of the previous state. The counter
                // is therefore skipped only while the same error repeats, and every switch between
                // errors is counted again. State 0 resets the stored value.
                if ((iErrorState & 8) == 0) {
                    countData(2010, 1);
                    m_objDeviceSetting.setErrorState(8);
                }
                break;
            }
            case 5002:
            {
                if ((iErrorState & 2) == 0) {
                    countData(2009, 1);
                    m_objDeviceSetting.setErrorState(2);
                }
                break;
            }
            case 5003:
            {
                // While the cover is open this error is not counted. Instead a clear is requested,
                // which notifyPrinterResponse carries out on the next response of type 1. With
                // offline command execution enabled, the clear is requested only when
                // getRecOffline or getSlpOffline is true.
                if (((PrinterCommonProperties) m_objProperties).getCoverOpen() == true) {
                    // オプションのためにオフライン時のコマンド受け付け状態でのリトラクト。(フラグの解除は必要ないが、そのまま残しておく)
                    if (m_bOfflineCommandExecute == true) {
                        PrinterStatePropStruct objPrinterPropStruct = m_objConfirmState.getPrinterPropStruct();
                        boolean bRecOffline = objPrinterPropStruct.getRecOffline();
                        boolean bSlpOffline = objPrinterPropStruct.getSlpOffline();

                        if ((bRecOffline == true)
                                || (bSlpOffline == true)) {
                            m_bClearError = true;
                        }
                    } else {
                        m_bClearError = true;
                    }
                } else {
                    if ((iErrorState & 4) == 0) {
                        countData(2003, 1);
                        m_objDeviceSetting.setErrorState(4);
                    }
                }
                break;
            }
            case 5004:
            {
                // With the cover open this error is neither counted nor stored.
                if (((PrinterCommonProperties) m_objProperties).getCoverOpen() == true) {
                    break;
                }

                if ((iErrorState & 1) == 0) {
                    countData(2006, 1);
                    m_objDeviceSetting.setErrorState(1);
                }
                break;
            }
        }
    }

    /**
     * When bit 0x200000 of the other-function value is set, buffered output is removed before
     * recoverError runs.
     */
    protected void cancelErrorCondition() {
        int iOtherFunction = m_objPrinterInit.getOtherFunction();
        boolean bFreeFlag = ((iOtherFunction & 0x200000) != 0);
        if (bFreeFlag == true) {
            clearWritingData(true);
        }

        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - in", 2);
        m_objPrinterInit.recoverError();
        TraceWriter.println("m_objPrinterInit@" + Integer.toHexString(m_objPrinterInit.hashCode()) + " - out", 2);
    }

    //***********************************************************
    /**
     * プリンタ初期化時の状態通知処理<br>
     *<br>
     * @param objEvent : 初期化状態変化時イベント<br>
     */
    public void notifyInitStatus(PrinterInitializeEvent objEvent) {
        // Each bit is acted on only when it changed in this event, and the bits are handled in the
        // order 1, 131072, 2, 262144. A JposException from completeInitialize is swallowed;
        // m_bInitialized then stays false, so a later change of bit 1 tries again.
        if (objEvent.isChangeStatus(1) == true) {
            if (objEvent.checkStatus(1) == true) {
                try {
                    completeInitialize();
                }
                catch(JposException objException) { /* 例外処理不要 */ }
            }
        }

        if (objEvent.isChangeStatus(131072) == true) {
            if (objEvent.checkStatus(131072) == true) {
                setInitInformation();
            }
        }

        if (objEvent.isChangeStatus(2) == true) {
            if (objEvent.checkStatus(2) == true) {
                completeRecovery();
            }
        }

        // Bit 262144 being set starts the error cancel, and its clearing ends it.
        if (objEvent.isChangeStatus(262144) == true) {
            if (objEvent.checkStatus(262144) == true) {
                startCancelError();
            } else {
                endCancelError();
            }
        }
    }

    /**
     * Empty hook that subclasses can override.
     */
    protected void startCancelError() {
    }

    protected void endCancelError() {
        // The slip selection reset may fail, but properties are refreshed afterwards in either
        // case.
        try {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            // ファーム内部のステーション情報をリセット
            m_objConfirmState.setSlipSelect(-1);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - end", 2);
        }
        catch (Exception objExp) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - end", 2);
        }
        m_objDeviceSetting.updateProperties(null);
    }

    protected void completeInitialize() throws JposException {
        // Runs once. The flag is set only after every step returns, so a step that throws leaves
        // it false and the whole sequence runs again next time.
        if (m_bInitialized == true) {
            return;
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

        // The offline command flag is read before the property and command updates run.
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();

        updateProperties();

        updateUsingCommand();

        initializeImageSetting();

        initializeBarCodeSetting();

        initializeStatistics();

        // 初期化完了
        m_bInitialized = true;

        return;
    }

    protected void completeRecovery() {
        if (m_bXmlSupportStats == true) {
            // 情報を一旦保存
            saveStatisticsData(false);

            // Statistics are recreated only when the printer's serial number and the stored one
            // are both non-empty and differ. A null or empty serial keeps the current instance.
            // The save above runs first, so data collected for the previous device is written
            // before the instance is deleted.
            if (m_objPrinterInit.getSerialNo() != null) {
                if ((m_objPrinterInit.getSerialNo().length() != 0)
                        && (getDeviceSerialNumber() != null)
                        && (getDeviceSerialNumber().length() != 0)
                        && (getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo()) == false)) {
                    // シリアル番号が変化している場合、統計情報を再生成
                    deleteStatisticsInstance();
                    createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
                    createStatisticsInstance(m_objPort);
                }
            }
        }

        if (m_objDeviceSetting != null) {
            m_objDeviceSetting.updateProperties(null);
            if (m_objPrinterSetting != null) {
                m_objPrinterSetting.resetCharacterSettingForUnicode();

                // Device setting 2 must be an Integer, since a null would throw on unboxing. The
                // same language mapping appears twice in notifyPowerEvent and must stay in step
                // with this one. 0x02 gives 0x08; 0x04 and 0x10 give 0 or 15 depending on
                // m_bXMLDefalutICSMatchingUnicodeModule; anything else gives 0. Kanji mode is
                // always -1.
                int iLang = (Integer) m_objPrinterInit.getDeviceSetting(2);
                switch (iLang) {
                    case 0x02 :
                    {
                        // kanji Asian
                        m_objPrinterSetting.setInternationalCharForUnicode(0x08);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    }
                    case 0x04 :
                    case 0x10 :
                    {
                        // single byte char, Int''l char
                        // GBK 以下、8bit文字（中・米・韓・国際） の場合、ファームデフォルトで、
                        // 指定コマンドは送信しないモジュール仕様のため、
                        // 各ファイルの設定情報は無視し、デバイス設定情報と各文字切り替え指定そのものを送信
                        if (m_bXMLDefalutICSMatchingUnicodeModule) {
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                        } else {
                            m_objPrinterSetting.setInternationalCharForUnicode(15);
                        }

                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    }
                    default:
                    {
                        // 0x01 single byte kana, default
                        // 0x08 Int''l codeset support
                        // other
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    }
                }
            }
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

        // Re-read on every recovery, so the flag follows the capability reported after recovery.
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();

        return;
    }

    //***********************************************************
    /**
     * BasePrinterCommunicationから送信されてきたプリンタからのレスポンスを受け取る<br>
     *<br>
     * @param objEvent プリンタからのレスポンスイベント<br>
     */
    public void notifyPrinterResponse(PrinterResponseEvent objEvent) {
        // Responses are dropped entirely while the device is disabled.
        if (objEvent == null || m_objProperties.getDeviceEnabled() == false) {
            return;
        }

        int iResponseType = objEvent.getResponseType();
        switch (iResponseType) {
            // Pending cancel-slip and clear-error requests are both served here, so when both are
            // set recoverError runs twice. Each flag is reset only after its recovery call
            // returns.
            case 1:
            {
                // EPSON標準拡張コマンド Melody PlayのNowExistentレスポンス
                if (m_bCancelSlip == true) {
                    cancelErrorCondition();
                    m_bCancelSlip = false;
                }

                if (m_bClearError == true) {
                    cancelErrorCondition();
                    m_bClearError = false;
                }
                break;
            }
            case 8:
            {
                notifyPowerEvent(objEvent);
                break;
            }
            case 32:
            case 65536:
            {
                fireResponseEvent(objEvent.getResponseByte());
                break;
            }
            case 64:
            {
                byte[] abyResponse = objEvent.getResponseByteArray();

                // The return leaves the method, not just the switch, so responses shorter than
                // three bytes are ignored. Byte 1 carries the state, masked to 0..255.
                if (abyResponse.length < 3) {
                    return;
                }
                int iState = abyResponse[1] & 0xff;
                convertGSResponse(iState, abyResponse);
                checkDirectIOEvent(abyResponse);
                break;
            }
            case 256 :
            {
                // ダミーのポーリングメロディ '7T0'NULが返ってきた場合、終了を示すフラグをOnにする
                byte[] abyResponse = objEvent.getResponseByteArray();
                if (abyResponse.length >= 4) {
                    if ((abyResponse[0] == (byte)0x37)
                            && (abyResponse[1] == (byte)0x54)
                            && (abyResponse[2] == (byte)0x30)
                            && (abyResponse[3] == (byte)0x00)) {
                        m_bMelodyStop = true;
                    }
                }
                break;
            }
            case 512:
            {
                byte[] abyResponse = objEvent.getResponseByteArray();
                checkDirectIOEvent(abyResponse);
                break;
            }
            case 1024:
            {
                byte[] abyResponse = objEvent.getResponseByteArray();

                // Same length rule as type 64. Only state 0x3a is kept, and the array itself is
                // stored.
                if (abyResponse.length < 3) {
                    return;
                }

                // GSのチェックは行わない所が普通のSpecific commandとは違うところ
                int iState = abyResponse[1] & 0xff;
                if (iState == 0x3a) {
                    m_abyResponseData = abyResponse;
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Needs at least one byte, and two when byte 0 is 0x37. After 0x37 only the listed state bytes
     * are passed on. Any response starting with 0x5F is passed on whole.
     */
    protected void checkDirectIOEvent(byte[] abyData) {
        if (abyData[0] == (byte)0x37) {
            switch (abyData[1]) {
                case (byte)0x28 :
                case (byte)0x29 :
                case (byte)0x2b :
                case (byte)0x30 :
                case (byte)0x31 :
                case (byte)0x32 :
                case (byte)0x3a :
                case (byte)0x3f :
                case (byte)0x40 :
                case (byte)0x41 :
                case (byte)0x42 :
                case (byte)0x43 :
                case (byte)0x44 :
                case (byte)0x70 :
                case (byte)0x71 :
                case (byte)0x72 :
                case (byte)0x73 :
                case (byte)0x74 :
                case (byte)0x76 :
                {
                    // DirectIOイベントスルー
                    fireResponseEvent(abyData);
                    break;
                }
                default:
                {
                    break;
                }
            }
        } else if (abyData[0] == (byte)0x5F) {
            // DirectIOイベントスルー
            fireResponseEvent(abyData);
        }
    }

    /**
     * Only response values 1 and 2002 are handled. Both clear buffered output and reset the slip
     * selection. Value 1 skips the setting refresh when m_objPrinterInit, m_objDeviceSetting or
     * m_objPrinterSetting is null. Value 2002 has no such checks and also saves statistics.
     */
    protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
        switch (objEvent.getResponseInt()) {
            case 1 :
            {
                // バッファ中の出力データを消す
                clearWritingData(true);
                // Value 1 sets m_bMelodyStop, just as the polling melody reply does.
                m_bMelodyStop = true;

                if (m_objPrinterInit != null) {
                    if (m_objDeviceSetting != null) {
                        m_objDeviceSetting.updateProperties(null);
                        if (m_objPrinterSetting != null) {
                            m_objPrinterSetting.resetCharacterSettingForUnicode();

                            int iLang2 = (Integer) m_objPrinterInit.getDeviceSetting(2);
                            switch (iLang2) {
                                case 0x02 :
                                {
                                    // kanji Asian
                                    m_objPrinterSetting.setInternationalCharForUnicode(0x08);
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                    break;
                                }
                                case 0x04 :
                                case 0x10 :
                                {
                                    // single byte char, Int''l char
                                    // GBK 以下、8bit文字（中・米・韓・国際） の場合、ファームデフォルトで、
                                    // 指定コマンドは送信しないモジュール仕様のため、
                                    // 各ファイルの設定情報は無視し、デバイス設定情報と各文字切り替え指定そのものを送信
                                    if (m_bXMLDefalutICSMatchingUnicodeModule) {
                                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                                    } else {
                                        m_objPrinterSetting.setInternationalCharForUnicode(15);
                                    }

                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                    break;
                                }
                                default:
                                {
                                    // 0x01 single byte kana, default
                                    // 0x08 Int''l codeset support
                                    // other
                                    m_objPrinterSetting.setInternationalCharForUnicode(0);
                                    m_objPrinterSetting.setKanjiModeForUnicode(-1);
                                    break;
                                }
                            }
                        }
                    }
                    try {
                        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);

                        // ファーム内部のステーション情報をリセット
                        m_objConfirmState.setSlipSelect(-1);

                        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                    }
                    catch (Exception objExp) {
                        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                    }
                }
                break;
            }
            case 2002 :
            {
                // バッファ中の出力データを消す
                clearWritingData(true);
                try {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);

                    // ファーム内部のステーション情報をリセット
                    m_objConfirmState.setSlipSelect(-1);

                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                }
                catch (Exception objExp) {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                }
                m_objDeviceSetting.updateProperties(null);

                m_objPrinterSetting.resetCharacterSettingForUnicode();

                int iLang = (Integer) m_objPrinterInit.getDeviceSetting(2);
                switch (iLang) {
                    case 0x02 :
                    {
                        // kanji Asian
                        m_objPrinterSetting.setInternationalCharForUnicode(0x08);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    }
                    case 0x04 :
                    case 0x10 :
                    {
                        // single byte char, Int''l char
                        // GBK 以下、8bit文字（中・米・韓・国際） の場合、ファームデフォルトで、
                        // 指定コマンドは送信しないモジュール仕様のため リブート時に固定で、
                        // マッチングユニコードモジュール、ユニコード変換モジュールがそれぞれの処理をサポートしているかで、送信するコマンド/ユニコードを制御

                        // UseICS設定値 0 の状態 ファームデフォルトのICSが登録されていない場合もあるため注意
                        if (m_bXMLDefalutICSMatchingUnicodeModule) {
                            m_objPrinterSetting.setInternationalCharForUnicode(0);
                        } else {
                            m_objPrinterSetting.setInternationalCharForUnicode(15);
                        }

                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    }
                    default:
                    {
                        // 0x01 single byte kana, default
                        // 0x08 Int''l codeset support
                        // other
                        m_objPrinterSetting.setInternationalCharForUnicode(0);
                        m_objPrinterSetting.setKanjiModeForUnicode(-1);
                        break;
                    }
                }

                // Statistics are saved with true here, unlike the false used in completeRecovery.
                saveStatisticsData(true);
                break;
            }
        }
    }

    protected void convertGSResponse(int iState, byte[] abyResponse) {
        switch (iState) {
            case 35:
            {
                // バッファ中の出力データを消す
                clearWritingData(true);
                break;
            }
            case 36:
            {
                // バッファ中の出力データを消す
                clearWritingData(true);
                // Clearing both flags means a later type-1 response will not start recovery for a
                // request made before this state arrived.
                m_bCancelSlip = false;
                m_bClearError = false;
                break;
            }
            case 37:
            {
                // オプションのためにオフライン時のコマンド受け付け状態でのリトラクト。
                if (m_bOfflineCommandExecute == true) {
                    m_bCancelSlip = false;
                    m_bClearError = false;
                }
                if (m_objConfirmState != null) {
                    // リカバー後のステータスリクエスト時
                    m_objConfirmState.setClear(false);
                }

                break;
            }
            case 49:
            case 50:
            {
                // ダウンロードメモリ残サイズ
                int iDownloadFreeSize = 0;
                int cnt = 0;
                // Digits run from index 2 up to length-2, with the least significant digit last.
                // Byte 0, the state byte and the final byte are skipped. For bytes {x, 49, '1',
                // '2', '3', 0} the loop reads '3'*1 + '2'*10 + '1'*100 = 123. The compound
                // assignment narrows the double from Math.pow back to int.
                for (int i = abyResponse.length-2; i > 1; i--) {
                    iDownloadFreeSize += (abyResponse[i] - 0x30) * Math.pow(10, cnt);
                    cnt++;
                }
                m_iDownloadFreeSize = iDownloadFreeSize;
                break;
            }
            case 114:
            {
                // プリンタからのレスポンスデータを保持
                m_abyResponseData = abyResponse;
                break;
            }
            default:
            {
                break;
            }
        }
    }

    /**
     * Type 1 is always removed, and 2 is added when bFlag is true, giving 3. A
     * CommControlException is ignored so callers carry on.
     */
    protected void clearWritingData(boolean bFlag) {
        int iType = 1;
        if (bFlag == true) {
            iType |= 2;
        }

        try {
            m_objPort.removeData(iType, -1, m_objOutputToPrinter);
        } catch(CommControlException objException) {
        }
    }

    //***********************************************************
    // Getter
    //***********************************************************
    /**
     * BaseConfirmStateオブジェクトをリターンする<br>
     *<br>
     * @return BaseConfirmStateオブジェクト<br>
     */
    public BaseConfirmState getConfirmState() {
        return m_objConfirmState;
    }

    /**
     * BasePrinterSettingを取得する<br>
     *<br>
     * @return BasePrinterSettingクラス<br>
     */
    public BasePrinterSetting getPrinterSetting() {
        // Returns m_objDeviceSetting, not m_objPrinterSetting.
        return m_objDeviceSetting;
    }

    /**
     * Station毎のCommandSetterをリターンする<br>
     *<br>
     * @param iStationIndex Printerのステーション値<br>
     * @return BaseCommandSetterオブジェクト<br>
     */
    public BaseCommandCreator getCommandCreator(int iStationIndex) {
        // -1 selects the first setter. Any other index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        if (iStationIndex != -1) {
            return m_aobjCommandSetter[iStationIndex];
        } else {
            return m_aobjCommandSetter[0];
        }
    }
}
