package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;
import jpos.POSPrinter;
import jpos.services.POSPrinterService114;

/**
 * プリンタ制御サービスクラスです。
 *
 */
public abstract class CommonPrinterService
        extends CommonService
        implements	BaseAccessToService, PrinterResponseListener,
        PrinterInitializeListener, StateListener, POSPrinterService114,
        BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState
{
    /**** Member fields ****/

    /** XML パーサクラスインスタンス */
    protected XMLParser						m_objXMLParser = null;
    /** デバイス情報XML を扱うクラスインスタンス */
    protected BaseXMLDeviceInfo				m_objXMLDeviceInfo = null;

    /** ポート制御クラス */
    protected BasePortControl				m_objPort = null;
    /** プリンタ設定クラス */
    protected BasePrinterSetting			m_objDeviceSetting = null;
    /** プリンタの設定クラス（現在の設定状態を持つ） */
    protected BasePrinterSetting			m_objPrinterSetting = null;
    /** 排紙口設定値保存クラス */
    protected BaseStationSetting[]			m_aobjStationSetting =
            { null, null, null, null, null };
    /** プリンタステータス確認クラス */
    protected BasePrinterState 				m_objConfirmState = null;
    /** コマンド生成クラス */
    protected BaseCommandSetter[]			m_aobjCommandSetter =
            { null, null, null };
    /** コマンド生成クラス用デバイス機能構造体 */
    protected DeviceCapabilityStruct        m_objCapStruct = null;

    /** ページモードクラス */
    protected BasePageMode[]				m_aobjPageMode =
            { null, null, null };
    /** 非同期受信解析クラス */
    protected BasePrinterResponseAnalyzer	m_objResponseAnalyzer = null;
    /** プリンタ出力制御クラス */
    protected BaseOutputToPrinter			m_objOutputToPrinter = null;
    /** データキュークラス */
    protected AsyncDataQueue				m_objDataQueue = null;
    /** 非同期出力クラス */
    protected AsyncThread					m_objAsyncThread = null;
    /** デバイス初期化クラス */
    protected BasePrinterInitialization		m_objPrinterInit = null;
    /** JposException 生成クラス */
    protected BaseUPOSExceptionCreator		m_objUPOSExceptionCreator = null;

    /** ビットマップ生成クラス */
    protected BaseSetBitmap[]				m_aobjSetBitmap =
            { null, null, null };

    /** 強調指定設定情報 */
    protected int 							m_iSlipEmphasis = -1;

    /** 現在のスリップ情報 */
    protected int							m_iCurrentSlipIndex =
            1;

    /** デバイス初期化時に送信するコマンド */
    protected byte[]						m_abyInitializeCommand = null;

    /** クレームエラー発生回数 */
    protected int							m_iClaimErrorCount = 0;

    /** デバイスのファームウェアバージョン情報を取得可能かのフラグ */
    protected boolean						m_bCapFirmwareSupport = false;

    /*** XML 情報保持変数 ***/
    /** 統計情報 */
    protected boolean						m_bXmlSupportStats = false;
    /** 初期化時の待機時間(msec） */
    protected int							m_iXmlInitThreadTime = 1000;
    /** 初期化時のレスポンス待機時間(msec) */
    protected int							m_iXmlInitializeResponseTimeout = 1000;
    /** メモリスイッチ設定 */
    protected int							m_iXmlMemorySwitch = 0;
    /** 非同期ファンクションの処理数 */
    protected int							m_iXmlAsyncProcessingSize = 2;
    /** NV イメージの使用フラグ */
    protected boolean						m_bXmlUsedNVRAM = false;
    /** NV イメージのレベル */
    protected int							m_iXmlNVRAMLevel = 1;
    /**  スリップ逆方向排紙 */
    protected boolean						m_bXmlSlpReverseEject = false;
    /** 出力バッファサイズ */
    protected int							m_iXmlOutputBufferSize = 62;
    /** 停電モード設定 */
    protected int							m_iXmlBatteryMode = 0;

    /** 受信解析クラス名 */
    protected String						m_strXmlResAnalyzeClass = null;
    /** プリンタデータ出力クラス名 */
    protected String						m_strXmlOutputClass = null;
    /** 非同期出力クラス名 */
    protected String 						m_strXmlAsyncThreadClass = null;
    /** デバイス初期化クラス名 */
    protected String						m_strXmlInitClass = null;
    /** ページモード制御クラス名 */
    protected String[]						m_astrXmlPageModeClass =
            { null, null, null };
    /** ページモード制御クラス名（アセンブリ名） */
    protected String[]						m_astrXmlPageModeClassAssem =
            { null, null, null };

    /** 事前初期化クラス */
    protected BasePrinterInitialization	m_objPrinterPreInit = null;

    /** デバイス初期化完了フラグ */
    protected boolean						m_bInitialized = false;
    /** エンドースフォントモード */
    protected boolean						m_bEndorseFont = false;
    /** USBシリアル互換モード。*/
    protected boolean						m_bUSBSerialCompatible = false;

    /** オフライン時コマンド実行可否 */
    protected boolean						m_bOfflineCommandExecute = false;

    /** Unicode 文字制御クラス */
    protected UnicodeCharacterControl	m_objUnicodeCharacterControl = null;

    /*************************************************************************
     * プロパティクラスのインスタンスを削除します。
     * <p>
     * プロパティクラスのインスタンスを削除します。
     * <br>
     *************************************************************************
     */
    protected void
    deletePropInstance()
    {
        m_objPrinterSetting = null;
        m_objDeviceSetting = null;
        int iLoopSize = m_aobjStationSetting.length;
        for (int i = 0; i < iLoopSize; i++) {
            m_aobjStationSetting[i] = null;
        }
        // Properties are reset before the reference is dropped. A null reference is skipped.
        if (m_objProperties != null) {
            m_objProperties.reset();
        }
        m_objProperties = null;
    }

    /*************************************************************************
     * その他のクラスのインスタンスを削除します。
     * <p>
     * その他のクラスのインスタンスを削除します。
     * <br>
     *************************************************************************
     */
    protected void
    deleteOtherInstance()
    {
        clearInternalCharList();

        m_objXMLParser = null;
        m_objXMLDeviceInfo = null;
        m_objUPOSExceptionCreator = null;
    }

    /**
     * 共通プロパティ初期化メソッドです。
     *
     * <p> プリンタ制御で使用する共通プロパティを初期化します。
     */
    protected void
    initializeProperties()
    {
        // 内部文字リスト
        setInternalCharList();

        // 共通プロパティ
        initializeCommonProperties();

        // ジャーナルプロパティ
        initializeJournalProperties();

        // レシートプロパティ
        initializeReceiptProperties();

        // スリッププロパティ
        initializeSlipProperties();

        // 印刷制御系プロパティ
        initializePrintingProperties();

        // The single XML statistics flag sets both statistics capabilities, and the firmware flag
        // sets both firmware capabilities. Each pair therefore always matches.
        m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
        m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);

        m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
        m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);
    }
    /**************************
     * ABSTRACT FUNCTION
     *************************/
    /**
     * 印刷制御関係のプロパティの初期化(抽象メソッド)です。
     * <p>
     * 印刷制御関係のプロパティの初期化を行います。
     * <BR>
     * 継承クラスにて実装します。
     * <p>
     */
    protected abstract void
    initializePrintingProperties();

    /*************************************************************************
     * 指定されたステーションのページモードを初期化します。
     *
     * <p> 指定されたステーションのページモードを初期化します。
     *
     * @param iStationIndex			ステーション番号
     *
     * <br>
     *************************************************************************
     */
    protected void
    initializePageModeStation(int iStationIndex)
            throws	JposException
    {
        PrinterCommonProperties objProperties =
                (PrinterCommonProperties) m_objProperties;
        // A page mode object is created only for stations whose page mode capability is true.
        // Other entries stay null.
        if (objProperties.getCapStnPageMode(iStationIndex)) {
            BasePageMode objPageMode = null;

            objPageMode = createPageModeInstance(
                    m_astrXmlPageModeClass[iStationIndex],
                    m_astrXmlPageModeClassAssem[iStationIndex]);

            try {
                objPageMode.initializePageModeInstance(iStationIndex,
                        objProperties);
                objPageMode.setCommandCreator(
                        m_aobjCommandSetter[iStationIndex]);
                objPageMode.setDeviceCapability(m_objCapStruct);

                objPageMode.setImageInstance(
                        m_aobjSetBitmap[iStationIndex]);
                // ページモードマネージャの設定
                if (objPageMode instanceof UnicodePageModeManager) {
                    ((UnicodePageModeManager) objPageMode).
                            setUnicodeCharacterControl(
                                    m_objUnicodeCharacterControl);
                }

                if (objPageMode instanceof UnicodePageModeManager) {
                    ((UnicodePageModeManager) objPageMode).
                            setDeviceInfoFileName(getDeviceInfoFileName());
                }
                // An IllegalParameterException from setPrinterService is ignored. The same
                // exception from any other setter fails the call as a JposException with code -1.
                try {
                    objPageMode.setPrinterService(this);
                } catch (IllegalParameterException e) {

                }

                // ステーション番号 1 の場合は強調指定の設定を行う。
                if (iStationIndex == 1) {
                    objPageMode.setEmphasis(m_iSlipEmphasis);
                }

            } catch (IllegalParameterException ex) {
                throw new JposException(
                        -1, ex.getMessage(), ex);
            }

            // The page mode object is stored only after all of its setup has succeeded.
            m_aobjPageMode[iStationIndex] = objPageMode;
        }
    }

    protected BasePageMode
    createPageModeInstance(String strClassName,
                           String strAssemblyName)
            throws	JposException
    {
        Class objClass = null;
        BasePageMode objPageMode = null;
        try {
            // The class must have a public no-argument constructor and extend BasePageMode. Any
            // failure becomes a JposException with code -1.
            objClass = Class.forName(strClassName);
            objPageMode = (BasePageMode) objClass.newInstance();
        }catch(Exception ex) {
            throw new JposException(
                    -1, ex.getMessage(), ex);
        }

        return objPageMode;
    }
    /*************************************************************************
     * ページモードオブジェクトを削除します。
     *
     * <p> ページモードオブジェクトを削除します。
     * <br>
     *************************************************************************
     */
    protected void
    deletePageModeInstance()
    {
        // Stations are released in the order 2, 0, 1. Empty slots are skipped.
        deletePageModeInstance(
                2);
        deletePageModeInstance(
                0);
        deletePageModeInstance(
                1);
    }

    /*************************************************************************
     * 指定されたステーションのページモードを開放します。
     *
     * <p> 指定されたステーションのページモードを開放します。
     *
     * @param iStationIndex			ステーション番号
     *
     * <br>
     *************************************************************************
     */
    protected void
    deletePageModeInstance(int iStationIndex)
    {
        // deleteInstance runs before the slot is cleared, so the object can free its own
        // resources.
        if (m_aobjPageMode[iStationIndex] != null) {
            m_aobjPageMode[iStationIndex].deleteInstance();
            m_aobjPageMode[iStationIndex] = null;
        }
    }

    /**
     * デバイスの排他制御を行います。
     *
     * <p> プリンタ制御で使用するインスタンスの作成を行います。
     *
     * <br>排他制御の権利を取得できた場合は、Claimed プロパティを true に変更します。
     *
     * @param iTimeout 設定値を以下に示します。
     * <br><< iTimeout の設定値 >>
     * <li> 0:         プリンタの排他制御を行います。
     * <li> 1-2147483647:  指定されたタイムアウト時間、排他制御を行います。
     * <li> -1 (JPOS_FOREVER): プリンタの排他制御が完了するまで待ち続けます。
     *
     * <br>
     */
    public synchronized void claim(int iTimeout)
            throws	JposException
    {
        checkOpen();

        // -1 means wait forever and is accepted. Any other negative timeout is rejected with
        // 106/1004.
        if (iTimeout == -1) {
        } else if (iTimeout < 0) {
            throw new JposException(
                    106,
                    1004,
                    "Parameter is illegal.");
        }

        // 既に排他制御している場合は何もせずに終了
        if (m_objProperties.getClaimed()) {
            return;
        }

        // Exclusive access is taken first, then the port is opened, then the device is
        // initialized. Claimed is set to true only after all three succeed.
        claimExclusivePretension(iTimeout);

        // ポートオープン
        openPort();

        // デバイスオープン
        claimDevice();

        m_objProperties.setClaimed(true);
    }

    /*************************************************************************
     * デバイスの排他制御を行います。
     * <p>
     * デバイスの排他制御を行います。
     * <br>
     *************************************************************************
     */
    protected void claimDevice() throws JposException
    {
        BasePrinterInitialization objTempPrinterInit = null;

        try {
            String ver_info = CommonProperties.getUposVersion();
            // Only the strings "false" and "true" select an initialization path. Any other value
            // from getUposVersion skips device initialization, and claim still completes.
            if (ver_info.equals("false")) {
                // デバイスの初期化
                this.initializeDevice();

                // 一時的に事前初期化クラスへ差し替える
                objTempPrinterInit = m_objPrinterInit;
                // In the "false" mode the device is initialized first, then m_objPrinterInit is
                // swapped for a new PrinterPreInitialization for the two property updates that
                // follow. The previous object is kept in objTempPrinterInit so it can be restored.
                m_objPrinterPreInit =
                        new PrinterPreInitialization(m_objEntry);
                m_objPrinterInit = m_objPrinterPreInit;

                // プロパティの更新
                updateProperties();

                // コマンドによって更新するプロパティを更新
                updateUsingCommand();
                // Puts the normal initialization object back after the pre-initialization object
                // has served updateProperties and updateUsingCommand. The catch block does the
                // same on failure, so m_objPrinterInit never stays the pre-initialization object
                // after claimDevice returns or throws.
                m_objPrinterInit = objTempPrinterInit;
            } else if (ver_info.equals("true")) {
                // デバイスの初期化
                this.initializeDevice();

                // プロパティの更新
                updateProperties();
                // コマンドによって更新するプロパティを更新
                updateUsingCommand();

                // イメージ設定の初期化
                initializeImageSetting();

                // バーコード設定の初期化
                initializeBarCodeSetting();

                // 統計情報の初期化
                initializeStatistics();
            }

        } catch (JposException ex) {
            // On failure, the swapped initialization object is restored before anything is
            // released. Then the device is released, the port is closed, and the original
            // exception is rethrown.
            String ver_info = CommonProperties.getUposVersion();
            if (ver_info.equals("false")) {
                m_objPrinterInit = objTempPrinterInit;
            }
            releaseDevice();
            closePort();
            throw ex;
        }
    }

    /**
     * デバイスの排他制御を解除します。
     *
     * <p> プリンタ制御で使用するインスタンスの削除を行います。
     *
     * <br>デバイスが使用可能な場合は、デバイスを使用不可にしてから排他制御を解除します。
     *
     * <br>
     */
    public synchronized void release()
            throws	JposException
    {
        checkOpen();

        if (!m_objProperties.getClaimed()) {
            // Release without a claim fails with 106 and changes nothing.
            throw new JposException(
                    106,
                    0,
                    "The exclusive access right had not been acquired.");
        }
        // An enabled device has its queued output dropped, its locks cleared and is disabled
        // before release. Release then always leaves Enabled false and Claimed false.
        if (m_objProperties.getDeviceEnabled()) {
            if (m_objDataQueue != null) {
                m_objDataQueue.removeAll(true);
            }
            clearAllPrinterLocks();
            disableDevice();
            m_objProperties.setDeviceEnabled(false);
        }

        releaseDevice();

        closePort();

        m_objProperties.setClaimed(false);
    }

    /*************************************************************************
     * デバイスの排他制御を解除し、関連インスタンスを削除します。
     * <p>
     * デバイスの排他制御を解除し、関連インスタンスを削除します。
     * <br>
     *************************************************************************
     */
    protected void releaseDevice()
    {
        // Error recovery reads m_objConfirmState, and deleteInitInformation uses m_objPrinterInit.
        // Both therefore run before deleteResponseInstance sets those fields to null.
        releaseRecoverError();
        suspendRecoverFromFirmwareProcess();
        deleteStatistics();
        deleteOutputInstance();
        deleteInitInformation();
        deleteResponseInstance();
        clearBufferingData();

        String ver_info = CommonProperties.getUposVersion();

        // m_bInitialized is cleared only in the "false" mode. In the "true" mode it keeps its
        // value across release.
        if (ver_info.equals("false")) {
            m_bInitialized = false;
        }
        clearAllEvents();
        releaseExclusiveAccess();
    }

    protected void releaseRecoverError()
    {
        // エラー状態が 5002 または 5003 の場合はエラー回復を行う
        if (m_objConfirmState != null) {
            int iErrorState =
                    m_objConfirmState.getPrinterPropStruct().getErrorState();
            // Only error states 5002 and 5003 are recovered on release. A recovery failure is
            // ignored so the release can still finish.
            if ((iErrorState == 5002) ||
                    (iErrorState == 5003)) {
                try {
                    recoverError();
                } catch (JposException e) {

                }
            }
        }
    }

    /*************************************************************************
     * ポートをオープンします。
     * <p>
     * ポートをオープンします。
     * <br>
     *************************************************************************
     */
    protected void openPort()
            throws	JposException
    {
        try {
            // USB serial mode must be set before the port is opened.
            if (m_objPort instanceof PortControl_USBSerialCompatible) {
                ((PortControl_USBSerialCompatible)m_objPort).
                        setUSBSerialMode(m_bUSBSerialCompatible);
            }

            m_objPort.openPort();
        } catch (CommControlException ex) {
            // If the port fails to open, exclusive access is given back and the claim error count
            // goes up before the converted exception is thrown.
            releaseExclusiveAccess();
            m_iClaimErrorCount++;
            throw m_objUPOSExceptionCreator.createJposException(ex);
        }
    }

    /*************************************************************************
     * ポートを閉じます。
     * <p>
     * ポートを閉じ、ポート確保オブジェクトを解除します。
     * <br>
     *************************************************************************
     */
    protected void closePort()
    {
        // Close errors are ignored so that the port reservation for this service is always removed
        // as well.
        try {
            // ポートクローズ
            m_objPort.closePort();
        } catch (CommControlException e) {
            ;
        }
        try {
            // ポート確保オブジェクトの解除
            m_objPort.deletePortReserveObject(this);
        } catch (CommControlException e) {
            ;
        }
    }

    /*************************************************************************
     * デバイスを初期化します。
     * <p>
     * デバイスを初期化します。
     * <br>
     *************************************************************************
     */
    protected void initializeDevice()
            throws	JposException
    {
        createResponseInstance();
        initializePrinter();

        String ver_info = CommonProperties.getUposVersion();

        // Output and async objects are created only in the "true" mode.
        if (ver_info.equals("true")) {
            // オブジェクト生成
            createOutputInstance();
        }
    }

    /*************************************************************************
     * ステータス確認クラス、非同期受信解析クラスと初期化クラスを作成します。
     * <p>
     * ステータス確認クラス、非同期受信解析クラスと初期化クラスを作成し、
     * 設定情報を設定します。
     * <br>
     *************************************************************************
     */
    protected void createResponseInstance()
            throws	JposException
    {
        try {
            // StateAnalyzerの生成
            m_objConfirmState = (BasePrinterState)
                    PrinterStateFactory.createInstance(m_objEntry,
                            m_strPhysicalDeviceName);

            // Each factory result is checked for null. A missing state, analyzer or initializer
            // object fails the claim with 104.
            if (m_objConfirmState == null) {
                throw new JposException(
                        104, 0,
                        "Could not create an instance.");
            }
            // USBシリアル互換モードを設定
            m_objConfirmState.setUsbSerialMode(m_bUSBSerialCompatible);

            // 停電モードの指定
            m_objConfirmState.setBatteryMode(m_iXmlBatteryMode);

            // ResponseAnalyzerの生成
            m_objResponseAnalyzer =
                    ResponseAnalyzerFactory.createInstance(m_objPort,
                            m_strXmlResAnalyzeClass, null);

            if (m_objResponseAnalyzer == null) {
                throw new JposException(
                        104, 0,
                        "Could not create an instance.");
            }
            // The response analyzer reports through the state object created just above, so the
            // state object must be created first.
            m_objResponseAnalyzer.setStateAnalyze(
                    (BaseStateAnalyzer)m_objConfirmState);

            // エンドースフォントモードの指定
            if (m_objPort instanceof PortControl_USBSerialCompatible) {
                ((PortControl_USBSerialCompatible)m_objPort).
                        setEndorseFontMode(m_bEndorseFont);
            }

            // PrinterInitializeの生成
            m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort,
                    m_strXmlInitClass, null);

            if (m_objPrinterInit == null) {
                throw new JposException(
                        104, 0,
                        "Could not create an instance.");
            }

            // オブジェクト生成後すぐ状態能力構造体を設定
            PrinterStateCapStruct objCapStruct =
                    m_objPrinterInit.getPrinterStateCapStruct();
            // The state object gets the capability structure as soon as the initializer exists.
            // Initialization responses can then be analysed before initializePrinter runs.
            m_objConfirmState.setPrinterCapStruct(objCapStruct);

        } catch (IllegalParameterException ex) {
            throw new JposException(
                    -1, ex.getMessage(), ex);
        }
    }

    /*************************************************************************
     * 非同期受信解析クラスと初期化クラスのインスタンスを削除します。
     * <p>
     * 非同期受信解析クラスと初期化クラスのインスタンスを削除します。
     * <br>
     *************************************************************************
     */
    protected void deleteResponseInstance()
    {
        // 初期化インスタンス削除
        if (m_objPrinterInit != null) {
            // The listener is removed before the factory deletes the instance. Null fields are
            // skipped, so calling this twice is harmless.
            m_objPrinterInit.removePrinterInitializeListener(this);
            PrinterInitializeFactory.deleteInstance(m_objPort);
            m_objPrinterInit = null;
        }

        // 非同期受信インスタンス削除
        if (m_objResponseAnalyzer != null) {
            m_objResponseAnalyzer.removePrinterResponseListener(this);
            ResponseAnalyzerFactory.deleteInstance(m_objPort);
            m_objResponseAnalyzer = null;
        }

        if (m_objConfirmState != null) {
            PrinterStateFactory.deleteInstance(m_objConfirmState);
            m_objConfirmState = null;
            // The slip index returns to its starting value of 1 together with the state object.
            m_iCurrentSlipIndex = 1;
        }
    }

    /*************************************************************************
     * デバイスの初期化を行います。
     * <p>
     * デバイスの初期化を行います。
     * <br>
     *************************************************************************
     */
    protected void initializePrinter()
            throws	JposException
    {
        String ver_info = CommonProperties.getUposVersion();
        try {
            setInitInformation();

            // 初期化処理
            if (ver_info.equals("true")) {
                m_objPrinterInit.initializeDevice();

                // オフライン時のコマンド実行可否を取得
                PrinterStateCapStruct objCapStruct =
                        m_objPrinterInit.getPrinterStateCapStruct();
                m_bOfflineCommandExecute =
                        objCapStruct.getOfflineCommandExecuteFunction();
            }
            // Listeners are added only after initialization succeeds. If it throws, this instance
            // is never registered with the analyzer or the initializer.
            m_objResponseAnalyzer.addPrinterResponseListener(this, true);
            m_objPrinterInit.addPrinterInitializeListener(this);

        } catch (JposException ex) {
            // Every failed initialization counts as a claim error. The original exception is still
            // rethrown at the end unless the state or ASB checks below throw a more specific one
            // first.
            m_iClaimErrorCount++;

            try {
                // プリンタの状態確認
                m_objConfirmState.confirmCondition(-1);
            } catch (IllegalParameterException ex1) {
                throw new JposException(
                        -1, ex1.getMessage(), ex1);
            } catch (PrinterStateException ex1) {
                // Error codes -2 and 2004 from the condition check are tolerated here, and the ASB
                // check goes ahead. Any other code is converted and thrown in place of the
                // initialization error.
                if (ex1.getErrorCode() != -2
                        && ex1.getErrorCode() !=
                        2004) {
                    throw m_objUPOSExceptionCreator.createJposException(
                            ex1, false);
                }
            }

            // ASB確認
            int iLastASB = m_objPrinterInit.getLastASB();
            int iLastInkASB = m_objPrinterInit.getLastInkASB();
            // Integer.MIN_VALUE means no ASB was recorded, so the detailed ASB check is skipped.
            if (iLastASB != Integer.MIN_VALUE) {
                try {
                    // ASB の詳細確認
                    m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
                } catch (PrinterStateException ex1) {
                    // オフライン時コマンド実行可能でエラーコード 201 の場合は元の例外を投げる
                    if (m_bOfflineCommandExecute
                            && (ex1.getErrorCode() ==
                            201)) {
                        throw ex;
                    }
                    throw m_objUPOSExceptionCreator.createJposException(
                            ex1, false);
                }
            }

            throw ex;
        }

        try {
            // 初期化完了後に状態能力構造体を再設定
            if (ver_info.equals("true")) {
                // The state capability structure is set again after initialization because it may
                // change once the device has been initialized. It was first set at creation time.
                PrinterStateCapStruct objCapStruct =
                        m_objPrinterInit.getPrinterStateCapStruct();
                m_objConfirmState.setPrinterCapStruct(objCapStruct);
            }
        } catch (IllegalParameterException ex) {
            throw new JposException(
                    -1, ex.getMessage(), ex);
        }
    }

    /**********************************************************
     * <p>
     * 取得したデバイス情報を初期化クラスに設定します。
     * <br>
     **********************************************************
     */
    protected void setInitInformation()
    {
        // 初期化時の応答時間の設定
        m_objPrinterInit.setInitializeTimeout(
                m_iXmlInitializeResponseTimeout);
        m_objPrinterInit.setInitializeThreadTime(
                m_iXmlInitThreadTime);
        m_objPrinterInit.checkDetailInformation(m_bXmlSupportStats);

        if (m_bXmlUsedNVRAM) {
            m_objPrinterInit.setNVImageSetting(m_strLogicalName,
                    m_iXmlNVRAMLevel);
        }

        // メモリスイッチ設定
        m_objPrinterInit.setDeviceSetting(7,
                new Integer(m_iXmlMemorySwitch));
        // 出力バッファサイズ
        m_objPrinterInit.setDeviceSetting(13,
                new Integer(m_iXmlOutputBufferSize));

        // プリンタ設定コマンド
        ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
        try {
            // Settings are concatenated in a fixed order: the optional initialize command, then
            // downloaded image settings, then the slip reverse-eject command, which is added only
            // when station 1 is present.
            if (m_abyInitializeCommand != null) {
                objOutStream.write(m_abyInitializeCommand);
            }

            objOutStream.write(getDownloadImageData());

            // スリップ逆方向排紙
            if (getCapPresent(1)) {
                byte[] abyCommand =
                        m_aobjCommandSetter[1].
                                getCommandSlipReverseEject(m_bXmlSlpReverseEject);
                objOutStream.write(abyCommand);
            }
        } catch (IOException e) {

        }
        // If a write fails, the bytes written up to that point are still passed on as the printer
        // setting.
        m_objPrinterInit.setPrinterSetting(objOutStream.toByteArray());

        // A transmit image size from the device setting is used once and then cleared. Without a
        // device setting, 128 is used together with the flag true.
        if (m_objDeviceSetting != null) {
            m_objPrinterInit.setNullDataSize(
                    m_objDeviceSetting.getTransmitImageSize(), false);
            m_objDeviceSetting.clearTransmitImageSize();
        } else {
            m_objPrinterInit.setNullDataSize(128,
                    true);
        }
    }

    /**********************************************************
     * <p>
     * 送信する画像データを取得します。
     * <br>
     **********************************************************
     */
    protected byte[]
    getDownloadImageData()
    {
        ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();

        for (int i = 0; i < m_aobjSetBitmap.length; i++) {
            if (m_aobjSetBitmap[i] != null) {
                // Each station that has a bitmap object must also have a command setter. The
                // select-sheet command is fetched outside the per-image try.
                byte[] abySelectCommand = m_aobjCommandSetter[i].getCommandSelectSettingSheet(i);
                int iCommandType = 0;

                // Image numbers 1 to 20 are checked. Only command types 257, 289 and 290 add a
                // sheet-select command followed by that image's setting command.
                for (int j = 1; j <= 20; j++) {
                    try {
                        iCommandType = m_aobjSetBitmap[i].getImageCommandType(j);
                        if ((iCommandType == 257)
                                || (iCommandType == 289)
                                || (iCommandType == 290)) {
                            objOutStream.write(abySelectCommand);
                            objOutStream.write(m_aobjSetBitmap[i].
                                    getSettingCommand(j));
                        }
                    } catch (Exception ex) {

                    }
                }
            }
        }

        return objOutStream.toByteArray();
    }

    /**********************************************************
     * <p>
     * デバイス初期化クラスに渡した情報を削除します。
     * <br>
     **********************************************************
     */
    protected void deleteInitInformation()
    {
        if (m_objPrinterInit != null) {
            // 設定値のクリア
            m_objPrinterInit.setNVImageSetting("", 0);
            m_objPrinterInit.setPrinterSetting(new byte[0]);
            Integer iSetting = new Integer(-1);

            m_objPrinterInit.setDeviceSetting(
                    6,
                    iSetting);
            m_objPrinterInit.setDeviceSetting(
                    1,
                    iSetting);
            m_objPrinterInit.setDeviceSetting(
                    2,
                    iSetting);
            m_objPrinterInit.setDeviceSetting(
                    3,
                    iSetting);
        }
    }

    /*************************************************************************
     * プリンタ出力制御クラスと非同期出力クラスを作成します。
     * <p>
     * プリンタ出力制御クラスと非同期出力クラスを作成します。
     * <br>
     *************************************************************************
     */
    protected void createOutputInstance()
            throws	JposException
    {
        try {
            // The output objects are created only once. A later claim that finds the async thread
            // already present reuses the existing writer, queue and thread.
            if (m_objAsyncThread == null) {
                Class objClass = null;
                objClass = Class.forName(m_strXmlOutputClass);
                m_objOutputToPrinter = (BaseOutputToPrinter)objClass.newInstance();

                if (m_objOutputToPrinter == null) {
                    throw new JposException(
                            -1,
                            "Could not create an instance.");
                }
                // バッファクリア対応有無の設定
                m_objOutputToPrinter.
                        setSupportedBufferClear(
                                (m_objPrinterInit.getOtherFunction()
                                        & 0x4000)
                                        == 16384);
                m_objOutputToPrinter.open(
                        m_objPort, this, m_objResponseAnalyzer);
                m_objOutputToPrinter.setCreateExceptionClass(
                        m_objUPOSExceptionCreator);

                m_objDataQueue = new AsyncDataQueue();
                if (m_objDataQueue == null) {
                    throw new JposException(
                            -1,
                            "Could not create an instance.");
                }
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);
                objClass = Class.forName(m_strXmlAsyncThreadClass);
                m_objAsyncThread = (AsyncThread)objClass.newInstance();
                if (m_objAsyncThread == null) {
                    throw new JposException(
                            -1,
                            "Could not create an instance.");
                }

                m_objAsyncThread.setInstance(
                        m_objOutputToPrinter, this, (POSPrinter)this.getEventSource(), m_objDataQueue);

                // The async thread is started and then suspended right away, so it only begins
                // processing when resumed elsewhere.
                m_objAsyncThread.start();
                m_objAsyncThread.suspendThread();
            }
        } catch (Exception ex) {
            // Any failure in this method is rethrown as a JposException with code -1. This
            // includes a missing class, a failed instantiation or a wrong cast.
            throw new JposException(
                    -1, ex.getMessage(), ex);
        }
    }
}
