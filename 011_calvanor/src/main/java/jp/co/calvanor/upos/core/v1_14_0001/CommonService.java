package jp.co.calvanor.upos.core.v1_14_0001;

import java.awt.Frame;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmware;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmwareInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.FirmwareLogStruct;
import jp.co.calvanor.upos.core.v1_14_0001.stat.BaseStatistics;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsFactory;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.JposEnv;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.core.v1_14_0001m.CheckHealthCallback;
import jp.co.calvanor.upos.core.v1_14_0001m.DataEventEx;
import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001m.EventData;
import jp.co.calvanor.upos.core.v1_14_0001m.ExclusiveStatusStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.ServiceEventCallback;

/**
 * デバイスサービスの共通クラス. <br>
 * <br>
 *
 */
public abstract class CommonService implements BaseService, ServiceEventCallback, CheckHealthCallback
{

    // ==================================================================
    //  メンバー変数
    // ==================================================================

    // ------------------------------------------------------------------
    //  サービスオブジェクトの状態
    // ------------------------------------------------------------------
    /**
     * サービスオープン状態（サービスはオープンされているか否か）.<br>
     */
    protected boolean m_bOpen = false;

    /**
     * イベントコールバック.<br>
     */
    protected EventCallbacks m_objCb = null;

    /**
     * デバイスプロパティ.<br>
     */
    protected CommonProperties m_objProperties = null;

    /**
     * イベントスレッド.<br>
     */
    protected ServiceEventThread m_objEventThread = null;

    /**
     * イベントキュー.<br>
     */
    protected ServiceEventQueue m_objEventQueue = null;

    /**
     * クレームレベル.<br>
     */
    protected int m_iClaimLevel = 3;

    /**
     * ヘルスチェックダイアログボックスを保持するオブジェクト.<br>
     */
    protected BaseCheckHealth m_objHealth = null;

    /**
     * Bit mask of the CheckHealth levels that checkHealth accepts: bit 1 enables internal, bit 2
     * external and bit 4 interactive. At the default 0 every level fails with error 1003. For
     * example, a value of 5 allows internal and interactive but rejects external. Set through
     * setSupportCheckHealth.
     */
    protected int m_iSupportCheckHealth = 0;

    /**
     * Title given to the interactive CheckHealth dialog; stays null until configCheckHealthDialog
     * sets it, and is passed to the dialog unchanged.
     */
    protected String m_strHealthTitle = null;

    /**
     * Message text shown in the interactive CheckHealth dialog, set by configCheckHealthDialog and
     * null until then.
     */
    protected String m_strHealthMessage = null;

    /**
     * Whether the interactive dialog shows its action button; false unless configCheckHealthDialog
     * says otherwise.
     */
    protected boolean m_bHealthButton = false;

    /**
     * Label for the interactive dialog's action button, used only together with m_bHealthButton.
     */
    protected String m_strHealthButtonLabel = null;

    // ==================================================================
    // 物理デバイス/デバイスサービス
    // ==================================================================

    /**
     * デバイスサービスの説明文.
     * getDeviceServiceDescription()で、返される
     */
    protected String m_strDeviceServiceDescription = "";

    /**
     * デバイスサービスバージョン.
     * getDeviceServiceVersion()で、返される
     */
    protected int m_iDeviceServiceVersion = 0;

    /**
     * 物理デバイスの説明文.
     * getPhysicalDeviceDescription()で、返される
     */
    protected String m_strPhysicalDeviceDescription = "";

    /**
     * 物理のデバイス名.
     * getPhysicalDeviceName()で、返される
     */
    protected String m_strPhysicalDeviceName = "";

    // ==================================================================
    //  Device Access Control
    // ==================================================================
    //デバイスのエントリ情報
    protected UPOSEntry m_objEntry = null;
    //デバイスの論理名
    protected String m_strLogicalName = "";

    /**
     * 物理デバイスにアクセスしているか否かを保持（true=アクセス中）.<br>
     */
    protected static HashMap g_mapExclusiveStatus = new HashMap();


    // ==================================================================
    //  UtilityMethods/StatisticsReporting
    // ==================================================================
    /**
     * 統計情報を保持するオブジェクト
     */
    protected BaseStatistics m_objStatistics = null;

    /**
     * デバイスのカテゴリ
     */
    protected String m_strCategoryName = "";

    /**
     * UPOSのバージョン.
     */
    public String m_strUPOSVersion = "";

    /**
     * UPOSのシステム情報
     */
    public static String m_strUPOSSpec = "";

    /**
     * Save file name obtained from StatisticsFactory in createStatisticsInstance;
     * deleteStatisticsInstance later uses it as the key of the instance to remove, so it must not
     * change in between.
     */
    protected String m_strSaveFileName = "";

    /**
     * Device data built by createDataStruct; while it is null, createStatisticsInstance does
     * nothing and getDeviceSerialNumber returns null.
     */
    protected StatisticsDataStruct m_objStatisticsStruct = null;

    // ==================================================================
    //  UtilityMethods/FirmwareDownLoadFunction
    // ==================================================================
    protected BaseFirmware m_objFirmware = null;

    /**
     * Settings for the firmware component, built by createFirmwareInitStruct;
     * initializeFirmwareInstance refuses to run with JPOS_E_NOSERVICE while this is null.
     */
    protected FirmwareInitStruct m_objFirmwareInitStruct = null;

    /**
     * Logging settings for the firmware component; createFirmwareInitStruct copies this reference
     * into the init struct, so createFirmwareLogStruct has to run first or the init struct holds
     * null.
     */
    protected FirmwareLogStruct m_objFirmwareLogStruct = null;

    //サービスの停止処理からファームアップデートの停止処理待ち合わせオブジェクト
    protected Object m_objWaitFirmwareProcessStop = new Object();

    //サービスの開発が開始された年
    protected int m_iDevelopmentStart = 2003;

    //UPOSの共通ライブラリのライブラリパス読み込みフラグ
    protected boolean m_bcheckFirstLibraryPathSet = false;

    // ==================================================================
    //  コンストラクタ
    // ==================================================================
    /**
     * 共通クラスのコンストラクター.
     */
    public CommonService()
    {
        // Base constructor of the abstract parent; nothing device-specific happens here.
        super();
        // Properties are created here, not in serviceOpen, so they exist before the first open and
        // survive close; serviceClose only resets them and only deleteInstance drops them.
        m_objProperties = new CommonProperties();

        //デバイスサービスバージョンを設定
        m_iDeviceServiceVersion = 1009001;

    }

    // ==================================================================
    //  サービスインスタンスのライフサイクルメソッド
    // ==================================================================
    /**
     * サービスインスタンスの破棄.
     * 全内部オブジェクトをクローズする。<br>
     */
    public void deleteInstance()
    {
        //まだOpenされている場合はClose
        if (m_bOpen) {
            // Any exception from close() is swallowed so that deleteInstance always reaches the
            // line that drops the properties.
            try {
                // close() is declared by BaseService and supplied by the subclass, which normally
                // ends in serviceClose and clears m_bOpen.
                close();
            } catch (Exception e) {
                //エラーは無視
            }
        }
        // After this the properties object is gone, so the getters that read m_objProperties can
        // no longer be used on this instance.
        m_objProperties = null;
    }

    // ==================================================================
    //  共通プロパティメソッド
    // ==================================================================
    //--------------------------------------------------------------------------
    /**
     * CheckHealthの結果テキストを取得.<br>
     *
     * @return String: プロパティ値
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public String getCheckHealthText() throws JposException
    {
        // Only the open state is checked; the text is whatever checkHealth last stored, success or
        // error message.
        checkOpen();
        return m_objProperties.getCheckHealthText();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスサービスがデバイスの排他的使用権を保有しているかを取得.<br>
     *
     * @return boolean: true=保有
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public boolean getClaimed() throws JposException
    {
        // Reading Claimed needs only an open service, so an application can ask before claiming.
        checkOpen();
        return m_objProperties.getClaimed();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスが動作可能であるかを取得.<br>
     *
     * @return boolean: true=有効
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public boolean getDeviceEnabled() throws JposException
    {
        // With claim level 3 the enabled state can only be read by the instance that holds the
        // claim; any other level only needs the service to be open.
        if (m_iClaimLevel != 3) {
            checkOpen();
        }
        else {
            // checkOpenClaim throws JPOS_E_CLAIMED or JPOS_E_NOTCLAIMED when this instance does
            // not hold the claim at level 3.
            checkOpenClaim();
        }
        return m_objProperties.getDeviceEnabled();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスを動作可能にするか、あるいは、動作不可にするかを設定.<br>
     * 個別クラスで実装する
     *
     * @param bEnabled 有効＝true
     * @exception JposException プロパティの設定失敗を通知
     */
    //--------------------------------------------------------------------------
    public abstract void setDeviceEnabled(boolean bEnabled) throws JposException;

    //--------------------------------------------------------------------------
    /**
     * デバイスサービスの説明文を取得.<br>
     *
     * @return String: 説明文
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public String getDeviceServiceDescription() throws JposException
    {
        // Returns the text built by createDeviceDescription, or the empty string if a subclass
        // never called it.
        checkOpen();
        return m_strDeviceServiceDescription;
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスサービスのバージョンを取得.<br>
     *
     * @return int: バージョン
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public int getDeviceServiceVersion() throws JposException
    {
        // Returns the number set in the constructor unless a subclass overwrote the field.
        checkOpen();
        return m_iDeviceServiceVersion;
    }

    //--------------------------------------------------------------------------
    /**
     * イベントの送信が凍結されているかどうかを取得.<br>
     *
     * @return boolean: true=凍結中
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public boolean getFreezeEvents() throws JposException
    {
        // Reads the freeze flag that the event thread consults when deciding whether to deliver
        // events.
        checkOpen();
        return m_objProperties.getFreezeEvents();
    }

    //--------------------------------------------------------------------------
    /**
     * イベントの送信を凍結するかどうかを設定.<br>
     *
     * @exception JposException プロパティの設定失敗を通知
     */
    //--------------------------------------------------------------------------
    public synchronized void setFreezeEvents(boolean freeze) throws JposException
    {
        // Freezing is allowed whenever the service is open; claim and enabled state are not
        // required.
        checkOpen();
        // The flag must be stored before notifyEvent below, so the woken event thread sees the new
        // value.
        m_objProperties.setFreezeEvents(freeze);

        //イベントスレッドへの通知処理
        notifyEvent();
    }

    //--------------------------------------------------------------------------
    /**
     * 物理デバイスの説明文を取得.<br>
     * ユーザへの表示を想定
     *
     * @return String: 説明文
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public String getPhysicalDeviceDescription() throws JposException
    {
        // Returns the plain field; it stays empty unless a subclass fills it in.
        checkOpen();
        return m_strPhysicalDeviceDescription;
    }

    //--------------------------------------------------------------------------
    /**
     * 物理デバイス名を取得.<br>
     * 物理デバイスの文字列名称を取得
     *
     * @return String: デバイス名
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public String getPhysicalDeviceName() throws JposException
    {
        // Also copied into the statistics and firmware log structures, so subclasses should set it
        // before calling createDataStruct or createFirmwareLogStruct.
        checkOpen();
        return m_strPhysicalDeviceName;
    }

    //--------------------------------------------------------------------------
    /**
     * サービスオブジェクトの状態を取得.<br>
     * オープンされていない場合はクローズ状態を返す
     *
     * @return int: 状態値
     */
    //--------------------------------------------------------------------------
    public int getState()
    {
        // getState never throws: a closed service reports JPOS_S_CLOSED without touching
        // m_objProperties, which may already be null after deleteInstance.
        try {
            checkOpen();
        } catch (JposException jex) {
            return JposConst.JPOS_S_CLOSED;
        }
        // While open, the state kept by the properties object is returned.
        return m_objProperties.getState();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスの電源状態報告機能の有無を取得.<br>
     *
     * @return int: 電源状態報告機能のタイプ
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public int getCapPowerReporting() throws JposException
    {
        // Capability reported by the properties; setPowerNotify uses the same value to reject
        // enabling notification.
        checkOpen();
        return m_objProperties.getCapPowerReporting();
    }

    //--------------------------------------------------------------------------
    /**
     * 電源通知状態を取得.<br>
     *
     * @return int: 電源通知状態のタイプ
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public int getPowerNotify() throws JposException
    {
        // Returns the stored notify mode, which only setPowerNotify changes.
        checkOpen();
        return m_objProperties.getPowerNotify();
    }

    //--------------------------------------------------------------------------
    /**
     * StatusUpdateEvent イベントの送信を設定.<br>
     *
     * @param iNotify : 電源通知状態のタイプ
     * @exception JposException プロパティの設定失敗を通知
     */
    //--------------------------------------------------------------------------
    public synchronized void setPowerNotify(int iNotify) throws JposException
    {
        // Checks run in this order: open, value range, capability, then disabled state; the first
        // one that fails decides the error.
        checkOpen();
        // Only the two JavaPOS notify constants are accepted; any other integer gives error 1004.
        if (iNotify != JposConst.JPOS_PN_ENABLED && iNotify != JposConst.JPOS_PN_DISABLED) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        // Enabling is refused with 1003 when the device reports no power reporting, while
        // disabling is always allowed.
        if (iNotify == JposConst.JPOS_PN_ENABLED && m_objProperties.getCapPowerReporting() == JposConst.JPOS_PR_NONE) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }
        // PowerNotify may only change while the device is disabled; otherwise error 1005.
        if (m_objProperties.getDeviceEnabled()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
        }
        // Stored only after every check passed, so a rejected call leaves the old value in place.
        m_objProperties.setPowerNotify(iNotify);
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスの電源状態の取得.<br>
     *
     * @return int   : 電源状態
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public int getPowerState() throws JposException
    {
        // Returns the power state kept by the properties; this class never updates it.
        checkOpen();
        return m_objProperties.getPowerState();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスの自動無効化機能の設定.<br>
     *
     * @param bAutoDisable true=自動無効化する
     * @exception JposException プロパティの設定失敗を通知
     */
    //--------------------------------------------------------------------------
    public synchronized void setAutoDisable(boolean bAutoDisable) throws JposException
    {
        // Any boolean is accepted; only the open state is checked.
        checkOpen();
        m_objProperties.setAutoDisable(bAutoDisable);
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスの自動無効化機能の設定の取得.<br>
     *
     * @return boolean: true=自動無効化する
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public boolean getAutoDisable() throws JposException
    {
        // Reads back the value stored by setAutoDisable.
        checkOpen();
        return m_objProperties.getAutoDisable();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスイベントキューに残存するデータ数の取得.<br>
     *
     * @return int: データ数
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public int getDataCount() throws JposException
    {
        // Count of input events kept by the properties; clearing input events changes the queue,
        // and the event thread is notified.
        checkOpen();
        return m_objProperties.getDataCount();
    }

    //--------------------------------------------------------------------------
    /**
     * DataEvent の送信が有効かどうかを取得.<br>
     *
     * @return boolean: true=有効
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public boolean getDataEventEnabled() throws JposException
    {
        //Open済みであればOK
        checkOpen();
        // Reads the flag the event thread checks before delivering data events.
        return m_objProperties.getDataEventEnabled();
    }

    //--------------------------------------------------------------------------
    /**
     * OutputCompleteEvent 出力終了に対して位置づけされる出力項目を識別する
     *      ID の取得.<br>
     *
     * @return int: 出力項目ID
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public int getOutputID() throws JposException
    {
        // ID of the output item that a later OutputCompleteEvent refers to, as kept by the
        // properties.
        checkOpen();
        return m_objProperties.getOutputID();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスサービスが Produces statistics Report のサポート状態を取得.<br>
     *
     * @return boolean: true=サポートする
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public boolean getCapStatisticsReporting() throws JposException
    {
        // retrieveStatistics, resetStatistics and updateStatistics all reject calls with 1003 when
        // this is false.
        checkOpen();
        return m_objProperties.getCapStatisticsReporting();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスサービスが Produces UpdateStatistics のサポート状態を取得.<br>
     *
     * @return boolean: true=サポートする
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public boolean getCapUpdateStatistics() throws JposException
    {
        // resetStatistics and updateStatistics additionally require this capability.
        checkOpen();
        return m_objProperties.getCapUpdateStatistics();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスサービスが Produces UpdateFirmware() のサポート状態を取得.<br>
     *
     * @return boolean: true=サポートする
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public boolean getCapUpdateFirmware() throws JposException
    {
        // initializeFirmwareInstance turns this off when the firmware library reports it is
        // missing.
        checkOpen();
        return m_objProperties.getCapUpdateFirmware();
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスサービスが Produces CompareFirmwareVersion() のサポート状態
     *     を取得.<br>
     *
     * @return boolean: true=サポートする
     * @exception JposException プロパティの取得失敗を通知
     */
    //--------------------------------------------------------------------------
    public boolean getCapCompareFirmwareVersion() throws JposException
    {
        // Cleared together with CapUpdateFirmware when firmware initialisation finds no library.
        checkOpen();
        return m_objProperties.getCapCompareFirmwareVersion();
    }

    // ==================================================================
    //  共通メソッド
    // ==================================================================
    //--------------------------------------------------------------------------
    /**
     * デバイスの動作確認を実施します.<br>
     *
     * @param level  : 動作確認の種類
     * @exception JposException メソッドの実行失敗を通知
     */
    //--------------------------------------------------------------------------
    public synchronized void checkHealth(int level) throws JposException
    {
        // Every level requires an open, claimed (per claim level) and enabled device before the
        // level itself is checked.
        checkOpenClaimEnable();
        switch (level) {
            // Internal check: run the subclass hook and record the outcome in CheckHealthText.
            case JposConst.JPOS_CH_INTERNAL:
                // Bit 1 of m_iSupportCheckHealth gates this level; for example a mask of 6 makes
                // internal fail here with 1003.
                if ((m_iSupportCheckHealth & 1) == 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                }
                // The success text is written only after the hook returns, so a failing hook never
                // leaves a success message behind.
                try {
                    // The default hook throws 1003, so a subclass that sets bit 1 must also
                    // override doCheckHealthInternal.
                    doCheckHealthInternal();
                    m_objProperties.setCheckHealthText("Internal HCheck:Successful");
                } catch (JposException jex) {
                    // On failure the text records the exception message and the same exception is
                    // rethrown to the caller.
                    m_objProperties.setCheckHealthText("Internal HCheck: Error - " + jex.getMessage());
                    throw jex;
                }
                break;

            // External check follows the same pattern as internal, gated by bit 2.
            case JposConst.JPOS_CH_EXTERNAL:
                if ((m_iSupportCheckHealth & 2) == 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                }
                try {
                    // The default hook throws 1003; subclasses that enable bit 2 override
                    // doCheckHealthExternal.
                    doCheckHealthExternal();
                    m_objProperties.setCheckHealthText("External HCheck:Successful");
                } catch (JposException jex) {
                    m_objProperties.setCheckHealthText("External HCheck: Error - " + jex.getMessage());
                    throw jex;
                }
                break;

            // Interactive check opens a dialog, gated by bit 4, and reads the result from the
            // dialog afterwards.
            case JposConst.JPOS_CH_INTERACTIVE:
                if ((m_iSupportCheckHealth & 4) == 0) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                }

                // Subclass hook for extra preconditions; the base version accepts everything.
                checkExtendInteractive();

                //ダイアログボックスの表示
                m_objHealth = createCheckHealthDialog();
                // createCheckHealthDialog may be overridden to return null, which makes the
                // interactive level unsupported.
                if (m_objHealth == null) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
                }

                // The dialog is configured from the fields set by configCheckHealthDialog; unset
                // fields are passed as null or false.
                m_objHealth.setTitle(m_strHealthTitle);
                m_objHealth.setMessage(m_strHealthMessage);
                m_objHealth.setActionButtonVisible(m_bHealthButton);
                m_objHealth.setActionButtonText(m_strHealthButtonLabel);
                // m_objHealth stays non-null while the dialog is in use, so isHealthMode returns
                // true and getHealthDialog gives subclass code access to it.
                m_objHealth.showDialog();

                //ダイアログボックスが例外を保持していた場合
                JposException jex;
                // The cast assumes any exception held by the dialog is a JposException; it comes
                // from the action callback path into doCheckHealthInteractive.
                if ((jex = (JposException) m_objHealth.getException()) != null) {
                    // The dialog is torn down before the text is set and the exception thrown, so
                    // no dialog is left registered with this service.
                    destroyCheckHealthDialog(m_objHealth);
                    m_objHealth = null;
                    // Only the message part of the held exception goes into CheckHealthText.
                    m_objProperties.setCheckHealthText("Interactive HCheck: Error - " + jex.getMessage());

                    throw jex;
                }

                //CheckHealth の結果を設定
                m_objProperties.setCheckHealthText("Interactive HCheck: " + m_objHealth.getResultString());
                // On success the text is the dialog's result string prefixed with the level name,
                // and the dialog is released the same way as on error.
                destroyCheckHealthDialog(m_objHealth);
                m_objHealth = null;
                break;

            default:
                // Any level other than the three JavaPOS constants is a parameter error 1004, even
                // when m_iSupportCheckHealth has extra bits.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
    }

    //--------------------------------------------------------------------------
    /**
     * 装置固有の情報へアクセスするための手段.<br>
     *
     * @param command  : コマンド
     * @param data [] : データ
     * @param object   : 任意の情報
     * @exception JposException メソッドの実行失敗を通知
     */
    //--------------------------------------------------------------------------
    public synchronized void directIO(int command, int[] data, Object object) throws JposException
    {
        // The base service supports no DirectIO commands: after the open check every call fails
        // with 1003 unless a subclass overrides it.
        checkOpen();
        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
    }

    // ==================================================================
    //  コールバックメソッドの定義
    // ==================================================================

    /*==========================================================================*/
    /** 対話形式のCheck Health 実行依頼（CheckHealthCallback）.
     *
     * @param dlg ステータスを取得可能な対話形式ヘルスチェックダイアログ
     */
    /*==========================================================================*/
    @Override
    public void actionCheckHealthInteractive(BaseCheckHealth dlg) throws JposException
    {
        // The dialog calls this through the callback registered in createCheckHealthDialog,
        // handing control to the subclass hook; its exception is what checkHealth later reads from
        // the dialog.
        doCheckHealthInteractive(dlg);
    }

    /*==========================================================================*/
    /** DataEventの送信 (ServiceEventCallback).
     *
     * @param e  登録イベント
     */
    /*==========================================================================*/
    @Override
    public void fireDataEvent(DataEvent e)
    {
        // Called by the event thread through ServiceEventCallback; routing through invokeDataEvent
        // lets subclasses change how events reach the application.
        invokeDataEvent(e);
    }

    /*==========================================================================*/
    /** ErrorEventの送信 (ServiceEventCallback).
     *
     * @param e  登録イベント
     */
    /*==========================================================================*/
    @Override
    public void fireErrorEvent(ErrorEvent e)
    {
        // Event thread path for errors, delegated to the overridable invokeErrorEvent.
        invokeErrorEvent(e);
    }

    /*==========================================================================*/
    /** StatusUpdateEventの送信 (ServiceEventCallback).
     *
     * @param e  登録イベント
     */
    /*==========================================================================*/
    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent e)
    {
        // Event thread path for status updates, delegated to invokeStatusUpdateEvent.
        invokeStatusUpdateEvent(e);
    }

    /*==========================================================================*/
    /** OutputCompleteEventの送信 (ServiceEventCallback).
     *
     * @param e  登録イベント
     */
    /*==========================================================================*/
    @Override
    public void fireOutputCompleteEvent(OutputCompleteEvent e)
    {
        // Event thread path for output-complete events, delegated to invokeOutputCompleteEvent.
        invokeOutputCompleteEvent(e);
    }

    /*==========================================================================*/
    /** DirectIOEventの送信 (ServiceEventCallback).
     *
     * @param e  登録イベント
     */
    /*==========================================================================*/
    @Override
    public void fireDirectIOEvent(DirectIOEvent e)
    {
        // Event thread path for DirectIO events, delegated to invokeDirectIOEvent.
        invokeDirectIOEvent(e);
    }

    // ==================================================================
    //   環境プロパティ管理/上位レイヤ共通の環境設定
    // ==================================================================
    /**
     * 論理デバイス名からUPOSエントリを生成します.<br>
     * 生成に失敗した場合、m_objEntryはnullとなります。<br>
     * @param strLogicalName
     *
     */
    protected void createUPOSEntry(String strLogicalName)
    {
        // A fresh entry replaces any earlier one, even if this call fails.
        m_objEntry = new UPOSEntry();
        try {
            // The entry is filled from the configuration registered for the logical name.
            m_objEntry.createEntry(strLogicalName);
        } catch (IllegalParameterException ex) {
            // A rejected name leaves m_objEntry null; serviceOpen checks for exactly that and
            // reports error 1004.
            m_objEntry = null;
        }
    }

    // ==================================================================
    //  サービスの共通メソッドインプリメント
    // ==================================================================
    //--------------------------------------------------------------------------
    /**
     * デバイスサービスインスタンスをクローズし、全ての内部リソースをリリース.<br>
     *
     * @exception JposException 処理失敗を通知する
     */
    //--------------------------------------------------------------------------
    protected void serviceClose() throws JposException
    {
        // Closing an already closed service fails with JPOS_E_CLOSED instead of being ignored.
        checkOpen();

        //イベントスレッドの停止
        if (m_objEventThread != null) {
            // The event thread is stopped before the queue it was given is emptied and dropped.
            stopEventThread();
        }

        //イベントキューのリセット
        TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
        // The queue is assumed non-null here because serviceOpen always creates it before setting
        // m_bOpen.
        m_objEventQueue.removeAll();
        TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
        // Dropping the queue makes clearAllEvents, clearInputEvents, clearOutputEvents and
        // queueEvent return early until the next open.
        m_objEventQueue = null;

        //プロパティのリセット
        if (m_objProperties != null) {
            // Properties are reset, not discarded, so the same instance can be opened again.
            m_objProperties.reset();
        }

        // The callbacks and the open flag are cleared last; from here on every checkOpen-gated
        // method throws JPOS_E_CLOSED.
        m_objCb = null;
        m_bOpen = false;
    }

    //--------------------------------------------------------------------------
    /**
     * デバイスサービスインスタンスをオープンし、サービスオブジェクトのデバイス情報の
     * 制御を可能にするために必要な内部リソースを割り当てる.<br>
     *
     * @param logicalName
     * @param cb
     * @param iClaimLevel
     * @exception JposException 処理失敗を通知する
     */
    //--------------------------------------------------------------------------
    protected void serviceOpen(String logicalName, EventCallbacks cb, int iClaimLevel) throws JposException
    {
        //初回のみライブラリパスを設定する
        if (m_bcheckFirstLibraryPathSet == false) {
            // The library path is configured from this concrete class on the first open of this
            // instance.
            Class clsClassName = this.getClass();
            // The flag stores the result of setLibraryPath, so a false result makes the next
            // serviceOpen try again.
            m_bcheckFirstLibraryPathSet = JposEnv.setLibraryPath(clsClassName);
        }

        // A second open on the same instance fails with plain JPOS_E_ILLEGAL and no extended code.
        if (m_bOpen) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // Null and the empty string are both rejected before any entry lookup.
        if (logicalName == null || "".equals(logicalName)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
        }
        // A subclass may have prepared m_objEntry before calling serviceOpen; only when it did not
        // is an entry built from the logical name.
        if (m_objEntry == null) {
            //UPOSで定義されていない論理デバイス名を使用した場合の対応
            createUPOSEntry(logicalName);
            if (m_objEntry == null) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
            }
        }
        // Callbacks are required because every event is delivered through m_objCb.
        if (cb == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //------------------------------------------------------------------
        //  インスタンスを保存
        //------------------------------------------------------------------
        m_objCb = cb;
        // Claim level decides how strict checkOpenClaim and getDeviceEnabled are; it is stored
        // without any range check.
        m_iClaimLevel = iClaimLevel;
        m_strLogicalName = logicalName;

        // Missing or unreadable keys are swallowed, and the affected fields keep their earlier
        // values (empty strings on a first open).
        try {
            //カテゴリ名の取得
            m_strCategoryName = m_objEntry.getStringValue("deviceCategory");
            //UPOSのシステム情報の取得
            m_strUPOSSpec = m_objEntry.getStringValue("Upos.Spec_c");
            //UPOSのバージョン取得
            m_strUPOSVersion = m_objEntry.getStringValue("jposVersion");
        } catch (Exception e) {
            //何もしない。
        }

        //------------------------------------------------------------------
        //  FIFO キューの作成
        //------------------------------------------------------------------
        m_objEventQueue = new ServiceEventQueue();

        //------------------------------------------------------------------
        //  オープンフラグを設定
        //------------------------------------------------------------------
        m_bOpen = true;
    }

    //--------------------------------------------------------------------------
    /**
     * サービスのイベントスレッドを起動します.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void startEventThread()
    {
        // Must be called after serviceOpen, because the thread is handed the current properties
        // and the event queue created there.
        m_objEventThread = new ServiceEventThread();
        // The thread gets this service as its callback target, so delivered events come back
        // through the fire* methods.
        m_objEventThread.initializeThread(this, m_objProperties, m_objEventQueue);
        // Until this runs, notifyEvent returns without doing anything.
        m_objEventThread.start();
    }

    //--------------------------------------------------------------------------
    /**
     * サービスのイベントスレッドを停止します.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void stopEventThread()
    {
        // Safe to call repeatedly: once the thread is stopped the field is null and later calls
        // return at once.
        if (m_objEventThread != null) {          //m_objEventThreadが生成されている場合
            m_objEventThread.stopThread();
            m_objEventThread = null;
        }
    }

    //--------------------------------------------------------------------------
    /**
     * イベントキューの全イベントをクリアします.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void clearAllEvents()
    {
        // Before open or after close there is no queue, and the call is a no-op.
        if (m_objEventQueue == null) {
            return;
        }
        TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
        // All queued events are discarded; this method does not wake the event thread.
        m_objEventQueue.removeAll();
        TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);
    }

    //--------------------------------------------------------------------------
    /**
     * イベントキューの入力イベントのみをクリアします.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void clearInputEvents()
    {
        // No queue means nothing to clear, so the thread is not notified either.
        if (m_objEventQueue == null) {
            return;
        }
        TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
        // Only input events are removed; output, status and other events stay queued in order.
        m_objEventQueue.removeInputEvents();
        TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);

        //入力イベントをクリアした為、イベントスレッドに通知する
        notifyEvent();
    }

    //--------------------------------------------------------------------------
    /**
     * イベントキューに残っている出力イベントのみをクリアします.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void clearOutputEvents()
    {
        // Same guard as the other clear methods: returns quietly when the service is not open.
        if (m_objEventQueue == null) {
            return;
        }
        TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
        // Only output events are removed; the event thread is woken afterwards like
        // clearInputEvents does.
        m_objEventQueue.removeOutputEvents();
        TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);

        //出力イベントをクリアした為、イベントスレッドに通知する
        notifyEvent();
    }

    //--------------------------------------------------------------------------
    /**
     * イベントキューに新しいエントリーを登録します.<br>
     *
     * @param iEventType : イベントタイプ
     * @param objEvent： イベント
     */
    //--------------------------------------------------------------------------
    protected void queueEvent(int iEventType, JposEvent objEvent)
    {
        //1.既にイベントの送信が出来ない状態の場合、即終了
        //2.デバイスが無効状態の場合、全イベントは作成されない
        if (m_objProperties == null) {
            // Properties are null only after deleteInstance; events arriving then are dropped.
            return;
        }
        // A disabled device drops every new event here, so events are never queued while
        // DeviceEnabled is false.
        if (!m_objProperties.getDeviceEnabled()) {
            return;
        }
        // Checked after the enabled flag because the queue exists only between serviceOpen and
        // serviceClose.
        if (m_objEventQueue == null) {
            return;
        }

        //------------------------------------------------------------------
        //  キューに追加
        //------------------------------------------------------------------
        boolean bMatch = false;

        //イベントタイプとイベントの照合
        switch (iEventType) {
            // Type codes 1 to 5 must carry the matching standard JavaPOS event class; 101 and 102
            // must carry the extended classes.
            case 1:
                bMatch = (objEvent instanceof DataEvent);
                break;
            case 2:
                bMatch = (objEvent instanceof ErrorEvent);
                break;
            case 3:
                bMatch = (objEvent instanceof StatusUpdateEvent);
                break;
            case 4:
                bMatch = (objEvent instanceof OutputCompleteEvent);
                break;
            case 5:
                bMatch = (objEvent instanceof DirectIOEvent);
                break;
            // The extended types are checked against their own classes, so a DataEventEx sent as
            // type 101 is accepted.
            case 101:
                bMatch = (objEvent instanceof DataEventEx);
                break;
            case 102:
                bMatch = (objEvent instanceof ErrorEventEx);
                break;
        }
        // An unknown type code or a class that does not match is dropped silently; for example
        // type 1 with an ErrorEvent is never queued.
        if (bMatch) {
            TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - in", 2);
            // The type code travels with the event inside EventData, so the event thread can
            // dispatch on the code.
            m_objEventQueue.queueEvent(new EventData(iEventType, objEvent));
            TraceWriter.println("m_objEventQueue@" + Integer.toHexString(m_objEventQueue.hashCode()) + " - out", 2);

            //イベントがキューイングされたのでイベントスレッドに通知
            notifyEvent();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * CheckHealth用ダイアログボックスの作成.<br>
     *
     * @return BaseCheckHealth  : CheckHealthダイアログ
     */
    //--------------------------------------------------------------------------
    protected BaseCheckHealth createCheckHealthDialog()
    {
        // A new invisible owner frame is created for each dialog; the local reference is then
        // dropped, and the dialog keeps it.
        Frame objOwner = new Frame();
        BaseCheckHealth dlg = new CommonCheckHealthDialog(objOwner);
        objOwner = null;
        // Registering this service as the action callback is what routes the dialog's action into
        // actionCheckHealthInteractive.
        dlg.addActionCallback(this);
        return dlg;
    }

    //--------------------------------------------------------------------------
    /**
     * CheckHealth用ダイアログボックスの解放.<br>
     *
     * @param dlgHealth : CheckHealthダイアログ
     */
    //--------------------------------------------------------------------------
    protected void destroyCheckHealthDialog(BaseCheckHealth dlgHealth)
    {
        // The callback is detached before the dialog is destroyed, so a late action cannot reach
        // the service.
        dlgHealth.removeActionCallback();
        dlgHealth.destroyDialog();
    }

    //--------------------------------------------------------------------------
    /**
     * 各デバイスサービスのCheckHealth対応の設定.<br>
     *
     * @param iLevel : CheckHealthレベル
     */
    //--------------------------------------------------------------------------
    protected void setSupportCheckHealth(int iLevel)
    {
        // Replaces the whole mask; to support internal and external a subclass passes 3, not two
        // separate calls.
        m_iSupportCheckHealth = iLevel;
    }

    //--------------------------------------------------------------------------
    /**
     * 内部的な動作確認を行います.<br>
     * 個別サービスクラスは、対応するレベルであるこのメソッドをオーバーライドする必要が
     * あります。<br>
     *
     * @exception JposException Internal HealthCheck 不正
     *
     */
    //--------------------------------------------------------------------------
    protected void doCheckHealthInternal() throws JposException
    {
        // Default for subclasses that do not support the internal level; same code 1003 as
        // checkHealth's own unsupported error.
        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
    }

    //--------------------------------------------------------------------------
    /**
     * 外部的な動作確認を行います.<br>
     * 個別サービスクラスは、対応するレベルであるこのメソッドをオーバーライドする必要が
     * あります。<br>
     *
     * @exception JposException External HealthCheck 不正
     */
    //--------------------------------------------------------------------------
    protected void doCheckHealthExternal() throws JposException
    {
        // Default for the external level, failing with 1003 until a subclass overrides it.
        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
    }

    //--------------------------------------------------------------------------
    /**
     * 対話式の動作確認を行います.<br>
     * 内容は、個別のデバイスサービスクラスに依存する事となるため、対応するレベルである
     * このメソッドをオーバーライドする必要があります。<br>
     *
     * @param dlg  : CheckHealthダイアログ
     * @exception JposException Interactive HealthCheck 失敗
     */
    //--------------------------------------------------------------------------
    protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException
    {
        // Default interactive action; the exception lands in the dialog and checkHealth turns it
        // into the error text.
        throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
    }

    //--------------------------------------------------------------------------
    /**
     * CheckHealthダイアログ設定値の設定.<br>
     *
     * @param strTitle  : タイトル
     * @param strMessage： メッセージ
     * @param bCommandButton： コマンドボタン
     * @param strCommandButtonLabel : コマンドボタン文字列
     */
    //--------------------------------------------------------------------------
    protected void configCheckHealthDialog(String strTitle, String strMessage, boolean bCommandButton, String strCommandButtonLabel)
    {
        // Values are only stored here and applied the next time checkHealth opens an interactive
        // dialog.
        m_strHealthTitle = strTitle;
        m_strHealthMessage = strMessage;
        m_bHealthButton = bCommandButton;
        m_strHealthButtonLabel = strCommandButtonLabel;
    }

    //--------------------------------------------------------------------------
    /**
     * サービスがオープンされているかの確認を行う.<br>
     *
     * @exception JposException オープンされていない場合
     */
    //--------------------------------------------------------------------------
    protected void checkOpen() throws JposException
    {
        // Every public getter and method starts from this guard.
        if (!m_bOpen) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "Service is not open.");
        }
    }

    //--------------------------------------------------------------------------
    /**
     * 排他アクセス権の状態により、デバイスを操作することが出来るか否かの確認を行う.<br>
     *
     * @exception JposException デバイスがクレームされていない場合
     */
    //--------------------------------------------------------------------------
    protected void checkOpenClaim() throws JposException
    {
        // Open is checked first, so a closed service reports JPOS_E_CLOSED before any claim error.
        checkOpen();

        // Only claim levels 2 and 3 look at another instance's exclusive hold; other levels skip
        // to the final check.
        if ((m_iClaimLevel == 2
            || m_iClaimLevel == 3)) {
            if (m_objProperties.getClaimed()) {                         //クレーム済みの場合
                //はじめに排他チェックを行うと、登録されてないのに確認することになるので注意
                //何もしない。
            }
            else {                          //発行されていない
                // isExclusiveAccess reports a hold by another instance on the same logical name,
                // which yields JPOS_E_CLAIMED.
                if (isExclusiveAccess()) {  //他に発行されている
                    throw new JposException(JposConst.JPOS_E_CLAIMED, "The exclusive access right had been acquired by the other object.");
                }
                else {                      //発行されてない
                    //何もしない
                }
            }
        }

        // Level 3 additionally demands that this instance holds the claim: with no other holder
        // the result is JPOS_E_NOTCLAIMED, while level 2 passes.
        if (m_iClaimLevel == 3 && !m_objProperties.getClaimed()) {
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "The exclusive access right had not been acquired.");
        }
    }

    //--------------------------------------------------------------------------
    /**
     * enabled 状態の確認を行う.<br>
     *
     * @exception JposException デバイスがイネーブルされていない場合
     */
    //--------------------------------------------------------------------------
    protected void checkOpenEnable() throws JposException
    {
        // Checks the enabled state without any claim check, unlike checkOpenClaimEnable.
        checkOpen();

        // Error JPOS_E_DISABLED is raised when the device is not enabled.
        if (!(m_objProperties.getDeviceEnabled())) {
            throw new JposException(JposConst.JPOS_E_DISABLED, "Disable state.");
        }
    }

    //--------------------------------------------------------------------------
    /**
     * クレーム済みでイネーブルかを確認する.<br>
     *
     * @exception JposException デバイスがクレーム、イネーブルされていない場合
     */
    //--------------------------------------------------------------------------
    protected void checkOpenClaimEnable() throws JposException
    {
        // Claim is checked before enabled, so an unclaimed level 3 device reports a claim error
        // even when it is also disabled.
        checkOpenClaim();

        // Same disabled error as checkOpenClaimEnable's sibling checkOpenEnable.
        if (!(m_objProperties.getDeviceEnabled())) {
            throw new JposException(JposConst.JPOS_E_DISABLED, "Disable state.");
        }
    }

    //--------------------------------------------------------------------------
    /**
     * サービスの機能を拡張を行う場合の制約チェック.<br>
     * 制約がある場合は継承側でオーバーライドします。<br>
     *
     * @exception JposException 制約を満たさなかった場合
     */
    //--------------------------------------------------------------------------
    protected void checkExtendInteractive() throws JposException
    {
    }

    //--------------------------------------------------------------------------
    /**
     * 指定された物理デバイスが使用されているか（他によってクレームが実行されて
     * いるか）確認します.<br>
     * 自分自身によってクレームが実行されているかの確認は行いません。<br>
     *
     * @return boolean  : true=クレーム状態
     */
    //--------------------------------------------------------------------------
    protected boolean isExclusiveAccess()
    {
        // A hold owned by this instance never counts, so a service that has claimed the device is
        // not blocked by its own map entry.
        if (m_objProperties.getClaimed()) {
            return false;
        }

        boolean bExclusive = false;
        // The static map is shared by every instance; reads and writes all synchronize on it.
        synchronized (g_mapExclusiveStatus) {
            // A logical name never claimed has no entry and counts as free.
            if (g_mapExclusiveStatus.containsKey(m_strLogicalName)) {
                bExclusive = ((ExclusiveStatusStruct) g_mapExclusiveStatus.get(m_strLogicalName)).getExclusive();
            }
        }
        return bExclusive;
    }

    //--------------------------------------------------------------------------
    /**
     * ヘルスチェックダイアログボックスを使用しているか否かを取得します.<br>
     *
     * @return boolean  : true=ヘルスチェックダイアログボックス使用
     */
    //--------------------------------------------------------------------------
    protected boolean isHealthMode()
    {
        // True only while checkHealth has an interactive dialog in use.
        return (m_objHealth != null);
    }

    //--------------------------------------------------------------------------
    /**
     * ヘルスダイアログのメンバーへのアクセスを取得.<br>
     *
     * @return BaseCheckHealth  : ヘルスチェック用ダイアログ
     */
    //--------------------------------------------------------------------------
    protected BaseCheckHealth getHealthDialog()
    {
        // Null outside an interactive CheckHealth.
        return m_objHealth;
    }

    //--------------------------------------------------------------------------
    /**
     * イベントスレッドに通知します.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void notifyEvent()
    {
        //まだイベントスレッドが作成されていない場合、即終了
        if (m_objEventThread == null) {
            // Before startEventThread or after stopEventThread there is no thread to wake, so
            // queued events wait for the next start.
            return;
        }
        TraceWriter.println("m_objEventThread@" + Integer.toHexString(m_objEventThread.hashCode()) + " - in", 2);
        // Only wakes the thread; the thread itself decides from the properties and queue what to
        // deliver.
        m_objEventThread.notifyEventThread();
        TraceWriter.println("m_objEventThread@" + Integer.toHexString(m_objEventThread.hashCode()) + " - out", 2);
    }

    //--------------------------------------------------------------------------
    /**
     * イベントソースを取得します.<br>
     *
     * @return Object  : イベントソース
     */
    //--------------------------------------------------------------------------
    protected Object getEventSource()
    {
        // Valid only while open, because serviceOpen sets m_objCb and serviceClose clears it.
        return m_objCb.getEventSource();
    }

    //--------------------------------------------------------------------------
    /**
     * DataEventをイベントリスナーに送信します.<br>
     *
     * @param e : DataEvent
     */
    //--------------------------------------------------------------------------
    protected void invokeDataEvent(DataEvent e)
    {
        // Default delivery hands the event straight to the application's callbacks; subclasses can
        // override to adjust it.
        m_objCb.fireDataEvent(e);
    }

    //--------------------------------------------------------------------------
    /**
     * ErrorEventをイベントリスナーに送信します.<br>
     *
     * @param e : ErrorEvent
     */
    //--------------------------------------------------------------------------
    protected void invokeErrorEvent(ErrorEvent e)
    {
        // Forwards error events to the application through the stored callbacks.
        m_objCb.fireErrorEvent(e);
    }

    //--------------------------------------------------------------------------
    /**
     * StatusUpdateEventをイベントリスナーに送信します.<br>
     *
     * @param e : StatusUpdateEvent
     */
    //--------------------------------------------------------------------------
    protected void invokeStatusUpdateEvent(StatusUpdateEvent e)
    {
        // Forwards status updates to the application through the stored callbacks.
        m_objCb.fireStatusUpdateEvent(e);
    }

    //--------------------------------------------------------------------------
    /**
     * OutputCompleteEventをイベントリスナーに送信します.<br>
     *
     * @param e : OutputCompleteEvent
     */
    //--------------------------------------------------------------------------
    protected void invokeOutputCompleteEvent(OutputCompleteEvent e)
    {
        // Forwards output-complete events to the application through the stored callbacks.
        m_objCb.fireOutputCompleteEvent(e);
    }

    //--------------------------------------------------------------------------
    /**
     * DirectIOEventをイベントリスナーに送信します.<br>
     *
     * @param e : DirectIOEvent
     */
    //--------------------------------------------------------------------------
    protected void invokeDirectIOEvent(DirectIOEvent e)
    {
        // Forwards DirectIO events to the application through the stored callbacks.
        m_objCb.fireDirectIOEvent(e);
    }

    //--------------------------------------------------------------------------
    /**
     * 特定デバイスにアクセスする為に、排他情報のチェックを行います.<br>
     * 排他取得状態OFFのイベントが来なかった場合を考慮して、一定間隔ループで
     * 確認をするようにします。<br>
     *
     * @param lTimeOut  : タイムアウト時間
     */
    //--------------------------------------------------------------------------
    protected void claimExclusivePretension(int lTimeOut) throws JposException
    {
        // lTimeOut is in milliseconds and compared against System.currentTimeMillis differences;
        // JPOS_FOREVER keeps both times at 0 and loops until success.
        long lStartTime = 0;
        long lEndTime = 0;
        boolean bForever = true;
        boolean bSuccess = false;
        // For a finite timeout the start time is recorded once, and each pass measures elapsed
        // time from it.
        if (lTimeOut != JposConst.JPOS_FOREVER) {
            lStartTime = System.currentTimeMillis();
            lEndTime = lStartTime;
            bForever = false;
        }

        do {
            // Check and set run under one lock on the shared map, so two instances cannot both see
            // the name free and take it; the nested locks in the helpers are reentrant.
            synchronized (g_mapExclusiveStatus) {
                // Because isExclusiveAccess ignores this instance's own claim, a service that
                // already holds the claim succeeds at once.
                if (!(isExclusiveAccess())) {               //まだ誰もアクセスしていない。
                    setExclusiveAccess(true);
                    bSuccess = true;
                }
            }
            // Success leaves the loop before the timing check, so even a zero timeout gets one
            // attempt.
            if (bSuccess) {
                break;
            }
            else {                                          //まだ誰かアクセスしている
                //一定間隔チェックを行う
                try {
                    // Polls every 50 ms instead of waiting on a release signal; an interrupt is
                    // ignored and the loop simply continues.
                    Thread.sleep(50L);
                } catch (InterruptedException e) {

                }
            }
            // Example: with a timeout of 120 the loop makes about three sleeps before the elapsed
            // time reaches 120 and JPOS_E_TIMEOUT is thrown; with 0 it exits after the first
            // failed try.
            lEndTime = System.currentTimeMillis();
        } while (((lEndTime - lStartTime) < lTimeOut) || bForever);

        //時間内に排他権が獲得できなかった場合
        if (!bSuccess) {
            // Reached only when every attempt found the name held by another instance.
            throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
        }
    }

    //--------------------------------------------------------------------------
    /**
     * 特定デバイスの排他アクセス権を解放します.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void releaseExclusiveAccess()
    {
        // Clears the flag for this logical name regardless of which instance set it; the map entry
        // itself remains.
        setExclusiveAccess(false);
    }


    //--------------------------------------------------------------------------
    /**
     * 物理デバイスの排他状態を設定します.<br>
      * @param bExclusive 状態
     *
     */
    //--------------------------------------------------------------------------
    protected void setExclusiveAccess(boolean bExclusive)
    {
        //2つの条件が考えられる。　
        //・Hash内に既に一度設定され、単に値のみを変更する場合
        //・Hash内に設定されていない初めての場合
        synchronized (g_mapExclusiveStatus) {
            // Entries are created on first use per logical name and never removed, so later calls
            // only flip the flag.
            ExclusiveStatusStruct objExclusive = null;
            if (!(g_mapExclusiveStatus.containsKey(m_strLogicalName))) {
                //Hash内に設定されていない場合
                objExclusive = new ExclusiveStatusStruct(m_strLogicalName);
                g_mapExclusiveStatus.put(m_strLogicalName, objExclusive);
            }

            //Hash内に設定されている場合、単に値のみを変更
            objExclusive = (ExclusiveStatusStruct) g_mapExclusiveStatus.get(m_strLogicalName);
            // The flag is changed in place, so every instance sharing the logical name sees it
            // through the same map entry.
            objExclusive.setExclusive(bExclusive);
        }

    }

    // ==================================================================
    //  UtilityMethods/StatisticsReporting
    // ==================================================================
    //--------------------------------------------------------------------------
    /**
     * Usage Statistic の取り消し.<br>
     *
     * @param strStatisticsBuffer : キャンセルするUsage Statistic
     * @exception JposException
     */
    //--------------------------------------------------------------------------
    public synchronized void resetStatistics(String strStatisticsBuffer) throws JposException
    {
        // Checks run in this order: open, claim and enabled, then both statistics capabilities,
        // then the buffer.
        checkOpenClaimEnable();

        if (!(m_objProperties.getCapStatisticsReporting())) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        if (!(m_objProperties.getCapUpdateStatistics())) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        // Null is rejected, but an empty string is passed on to the statistics object as is.
        if (strStatisticsBuffer == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        // With no statistics object the call succeeds without doing anything, after every check
        // has passed.
        if (m_objStatistics == null) {
            return;
        }
        m_objStatistics.resetStatistics(m_strCategoryName, strStatisticsBuffer);
    }

    //--------------------------------------------------------------------------
    /**
     * Usage Statistic の取得.<br>
     * Usage Statistic を取得します。<br>
     *
     *
     * @param astrStatisticsBuffer ： Usage Statistic
     * @exception JposException
     */
    //--------------------------------------------------------------------------
    public synchronized void retrieveStatistics(String[] astrStatisticsBuffer) throws JposException
    {
        // Only CapStatisticsReporting is needed to read; the update capability is not checked
        // here.
        checkOpenClaimEnable();

        if (!(m_objProperties.getCapStatisticsReporting())) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        // The array is both input and output, so it needs at least one element.
        if (astrStatisticsBuffer == null || astrStatisticsBuffer.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        if (m_objStatistics == null) {
            return;
        }

        //Usage Statistic の取得
        String strSerialize = m_objStatistics.retrieveStatistics(m_strCategoryName, astrStatisticsBuffer[0]);
        astrStatisticsBuffer[0] = strSerialize;
    }

    //--------------------------------------------------------------------------
    /**
     * Usage Statistic の更新.<br>
     *
     * @param strStatisticsBuffer: 更新するUsage Statistic
     * @exception JposException
     */
    //--------------------------------------------------------------------------
    public synchronized void updateStatistics(String strStatisticsBuffer) throws JposException
    {
        // Same checks and order as resetStatistics: open, claim, enabled, both capabilities, then
        // a non-null buffer.
        checkOpenClaimEnable();

        if (!(m_objProperties.getCapStatisticsReporting())) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        if (!(m_objProperties.getCapUpdateStatistics())) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        if (strStatisticsBuffer == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        // A missing statistics object turns a valid update into a no-op.
        if (m_objStatistics == null) {
            return;
        }
        m_objStatistics.updateStatistics(m_strCategoryName, strStatisticsBuffer);
    }

    //--------------------------------------------------------------------------
    /**
     * StatisticsFactoryクラスのインスタンスを生成します.<br>
     *
     * @param objPortControl ベースポート
     */
    //--------------------------------------------------------------------------
    protected void createStatisticsInstance(BasePortControl objPortControl)
    {
        // createDataStruct must be called first; otherwise no statistics object is built and every
        // statistics helper stays a no-op.
        if (m_objStatisticsStruct == null) {
            return;
        }
        //保存先ファイルの取得
        m_strSaveFileName = StatisticsFactory.getSaveFileName(m_strCategoryName, m_objStatisticsStruct);

        //統計情報を保持するオブジェクトの作成
        m_objStatistics = StatisticsFactory.createInstance(m_strSaveFileName, m_strCategoryName, m_objStatisticsStruct, objPortControl);
    }

    //--------------------------------------------------------------------------
    /**
     * 統計情報管理の為に必要なデータ構造を生成します.<br>
     *
     * @param strClassName クラス名
     * @param strAssemName アセンブリ名
     * @param strSerialNumber シリアルナンバー
     * @param strFirmwareVersion ファームウェアバージョン
     * @param iPortType ポートタイプ
     */
    //--------------------------------------------------------------------------
    protected void createDataStruct(String strClassName, String strAssemName, String strSerialNumber, String strFirmwareVersion, int iPortType)
    {
        // Any earlier structure is replaced, not merged.
        if (m_objStatisticsStruct != null) {
            m_objStatisticsStruct = null;
        }
        m_objStatisticsStruct = new StatisticsDataStruct();
        m_objStatisticsStruct.setClassName(strClassName);
        m_objStatisticsStruct.setAssemName(strAssemName);
        // The physical device name and UPOS version are copied at call time, so this should run
        // after serviceOpen and after the subclass has set the device name.
        m_objStatisticsStruct.setPhysicalName(m_strPhysicalDeviceName);
        m_objStatisticsStruct.setUPOSVersion(m_strUPOSVersion);
        m_objStatisticsStruct.setSerialNumber(strSerialNumber);
        m_objStatisticsStruct.setFirmwareVersion(strFirmwareVersion);
        // Port type is stored as given, without validation.
        m_objStatisticsStruct.setPortType(iPortType);
    }

    //--------------------------------------------------------------------------
    /**
     * 統計情報管理の為に必要なデータ構造を、モデル名付きで生成します.<br>
     *
     * @param strClassName クラス名
     * @param strAssemName アセンブリ名
     * @param strSerialNumber シリアルナンバー
     * @param strFirmwareVersion ファームウェアバージョン
     * @param strDeviceName モデル名
     * @param iPortType ポートタイプ
     */
    //--------------------------------------------------------------------------
    protected void createDataStruct(String strClassName, String strAssemName, String strSerialNumber, String strFirmwareVersion, String strDeviceName, int iPortType)
    {
        // Builds the base structure first, so the model name is set on the freshly created object.
        createDataStruct(strClassName, strAssemName, strSerialNumber, strFirmwareVersion, iPortType);
        // Only this overload records a model name; the shorter one leaves it unset.
        m_objStatisticsStruct.setModelName(strDeviceName);
    }

    //--------------------------------------------------------------------------
    /**
     * StatisticsFactoryクラスのインスタンスを削除します.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void deleteStatisticsInstance()
    {
        //StatisticsFactoryクラスのインスタンスを削除
        StatisticsFactory.deleteInstance(m_strSaveFileName);
        // Only the data structure is cleared here, so getDeviceSerialNumber returns null
        // afterwards.
        m_objStatisticsStruct = null;
    }

    //--------------------------------------------------------------------------
    /**
     * Usage Statistic を保存します.<br>
     *
     * @param bRelease  : true=リリース
     */
    //--------------------------------------------------------------------------
    protected void saveStatisticsData(boolean bRelease)
    {
        // Without a statistics object, saving is skipped.
        if (m_objStatistics == null) {
            return;
        }
        // The flag tells the statistics object whether this save is part of a release.
        m_objStatistics.saveStatisticsData(m_strCategoryName, bRelease);
    }

    //--------------------------------------------------------------------------
    /**
     * Usage Statistic をカウントします.<br>
     *
     * @param iStatisticsID ： ID
     * @param iValue ：値
     */
    //--------------------------------------------------------------------------
    protected void countData(int iStatisticsID, int iValue)
    {
        // Counts are discarded while no statistics object exists.
        if (m_objStatistics == null) {
            return;
        }
        // Each count is filed under the current category name set during serviceOpen.
        m_objStatistics.countData(m_strCategoryName, iStatisticsID, iValue);
    }

    //--------------------------------------------------------------------------
    /**
     * Usage Statistic のデータを取得します.<br>
     *
     * @param strSysName ： SysName
     *
     * @return String          ： データ
     * @exception JposException
     */
    //--------------------------------------------------------------------------
    protected String getStatisticsData(String strSysName) throws JposException
    {
        // Callers get an empty string rather than null when statistics are not set up.
        if (m_objStatistics == null) {
            return "";
        }
        return m_objStatistics.getStatisticsData(m_strCategoryName, strSysName);
    }

    //--------------------------------------------------------------------------
    /**
     * 文字列データを登録.<br>
     *
     * @param iStatisticsID ： ID
     * @param strValue：値
     */
    //--------------------------------------------------------------------------
    protected void setStringData(int iStatisticsID, String strValue)
    {
        // String values are dropped while no statistics object exists.
        if (m_objStatistics == null) {
            return;
        }
        m_objStatistics.setData(m_strCategoryName, iStatisticsID, strValue);
    }

    //--------------------------------------------------------------------------
    /**
     * Usage Statistic のItem名、ID、サブミットされた値を更新します.<br>
     *
     * @param iStatisticsID ： ID
     * @param strItemName   ： ItemName
     * @param strValue      ：Value
     */
    //--------------------------------------------------------------------------
    protected void updateStatisticsProperty(int iStatisticsID, String strItemName, String strValue)
    {
        // Item updates are dropped while no statistics object exists.
        if (m_objStatistics == null) {
            return;
        }
        m_objStatistics.updateItemProperty(m_strCategoryName, iStatisticsID, strItemName, strValue);
    }

    //--------------------------------------------------------------------------
    /**
     * 物理デバイスのシリアルナンバーを取得します.<br>
     *
     * @return String 物理デバイスシリアルナンバー
     */
    //--------------------------------------------------------------------------
    public String getDeviceSerialNumber()
    {
        // Null until createDataStruct has run, and again after deleteStatisticsInstance.
        if (m_objStatisticsStruct == null) {
            return null;
        }
        return m_objStatisticsStruct.getSerialNumber();
    }

    //--------------------------------------------------------------------------
    /**
     * 物理デバイスからデータを取得するフラグを設定.<br>
     *
     * @param bGetDeviceDataFlag 物理デバイスデータ取得フラグ
     */
    //--------------------------------------------------------------------------
    public void setGetDeviceDataFlag(boolean bGetDeviceDataFlag)
    {
        // The flag is forwarded only when a statistics object exists; otherwise it is not kept
        // anywhere.
        if (m_objStatistics == null) {
            return;
        }
        m_objStatistics.setGetDeviceDataFlag(bGetDeviceDataFlag);
    }

    // ==================================================================
    //  UtilityMethods/FirmwareDownLoadFunction
    // ==================================================================
    //--------------------------------------------------------------------------
    /**
     * ファームウェアのアップデート.<br>
     *
     * @param firmwareFileName
     * @exception JposException
     */
    //--------------------------------------------------------------------------
    public synchronized void updateFirmware(String firmwareFileName) throws JposException
    {
        // Checks run in this order: open, claim and enabled, file name, capability, then the
        // firmware instance.
        checkOpenClaimEnable();

        // Null and empty names are both rejected with 1004 before the capability is looked at.
        if (firmwareFileName == null || firmwareFileName.equals("")) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        //UpdateFirmwareの有無をチェック
        if (!(m_objProperties.getCapUpdateFirmware())) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        // A missing firmware component is reported with error code -1 and the method name as the
        // message.
        if (m_objFirmware == null) {
            throw new JposException(-1, 0, "updateFirmware", null);
        }

        //updateFirmwareメソッド呼び出し
        try {
            m_objFirmware.updateFirmware(firmwareFileName);
        } catch (JposException ex) {
            // JposExceptions from the component pass through unchanged; parameter errors are
            // wrapped with code -1 so callers only see JposException.
            throw ex;
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, 0, "updateFirmware", ex);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * ファームウェアのバージョンチェック.<br>
     *
     *
     * @param firmwareFileName : ファームウェアファイル名
     * @param result : 結果
     * @exception JposException
     */
    //--------------------------------------------------------------------------
    public synchronized void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException
    {
        // Same order as updateFirmware, with an extra check on the result array.
        checkOpenClaimEnable();

        if (firmwareFileName == null || firmwareFileName.equals("")) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
        }
        // The result array must have at least one element because the comparison result is written
        // to element 0.
        if (result == null || result.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //CompareFirmwareVersionの有無をチェック
        if (!(m_objProperties.getCapCompareFirmwareVersion())) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        if (m_objFirmware == null) {
            throw new JposException(-1, 0, "compareFirmwareVersion", null);
        }

        //compareFirmwareVersionメソッド呼び出し
        try {
            // result[0] is written only when compareFirmware returns normally; on any exception it
            // keeps its old value.
            result[0] = m_objFirmware.compareFirmware(firmwareFileName);
        } catch (JposException ex) {
            throw ex;
        } catch (IllegalParameterException ex) {
            // Parameter errors from the component are wrapped with code -1 like in updateFirmware.
            throw new JposException(-1, 0, "compareFirmwareVersion", ex);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * ファームウェアコンポーネントのインスタンスを生成し、初期化します.<br>
     *
     * @param strClassName クラス名
     * @param strAssemName アセンブリ名
     * @exception JposException
     */
    //--------------------------------------------------------------------------
    protected void initializeFirmwareInstance(String strClassName, String strAssemName) throws JposException
    {
        // Starts as true so a failure before initializeFirmware never reaches the no-library
        // branch.
        boolean bLibraryExist = true;

        //設定内容の取得
        if (m_objFirmwareInitStruct == null) {
            // createFirmwareInitStruct must have run first; otherwise the component is never
            // created.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
        }

        // If creation or initialization fails, the half-built component is finalized before the
        // error is passed on.
        try {
            //ファームウェアインスタンスの生成
            createFirmwareInstance(strClassName, strAssemName);

            //Firmware部品の初期化呼び出し
            bLibraryExist = m_objFirmware.initializeFirmware(m_objFirmwareInitStruct);
        } catch (JposException ex) {
            //インスタンスの削除
            finalizeFirmwareInstance();

            throw ex;
        } catch (IllegalParameterException ex) {
            //インスタンスの削除
            finalizeFirmwareInstance();

            // Parameter errors are turned into a JposException with code -1, after cleanup.
            throw new JposException(-1, 0, "initializeFirmwareInstance", ex);
        }

        // A false result means the firmware library is absent: both firmware capabilities are
        // switched off, so later updateFirmware and compareFirmwareVersion fail with 1003.
        if (bLibraryExist == false) {
            // Capabilities are cleared before teardown, so they are already off once the component
            // is gone.
            m_objProperties.setCapCompareFirmwareVersion(false);
            m_objProperties.setCapUpdateFirmware(false);

            //インスタンスの削除
            finalizeFirmwareInstance();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * ファームウェアコンポーネントの終了処理を行います.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void finalizeFirmwareInstance()
    {
        // Without a component there is nothing to finalize, and the init and log structures are
        // left as they are.
        if (m_objFirmware != null) {
            //Firmware部品の終了呼び出し
            m_objFirmware.finalizeFirmware();

            //ファームウェアインスタンスの削除
            deleteFirmwareInstance();
        }
    }

    //--------------------------------------------------------------------------
    /**
     * ファームウェアコンポーネントの初期化の前に必要なデータを生成します.<br>
     * 初期値が異なる場合は、継承側でオーバーライドします。<br>
     *
     * @param objPortInitStruct : ポートへのインターフェイスタイプ
     * @param objNotifyProcess  : 中断、中止、再開を行うクラスインスタンス
     * @param objFirmEventListener : ファームウェアイベントのリスナ
     * @param bNotifyAllProgressEvent : アップデート時・途中経過イベントの取得範囲
     * @param iFirmProgressRange : ファームウェアイベント
     */
    //--------------------------------------------------------------------------
    protected void createFirmwareInitStruct(PortInitStruct objPortInitStruct, BaseNotifyFirmProcess objNotifyProcess, BaseFirmEventListener objFirmEventListener, boolean bNotifyAllProgressEvent, int iFirmProgressRange)
    {
        //ファームウェアの初期値生成
        m_objFirmwareInitStruct = new FirmwareInitStruct();
        // The init struct is built fresh each time, so calling this again replaces all earlier
        // settings.
        m_objFirmwareInitStruct.setFirmProgressRange(iFirmProgressRange);
        m_objFirmwareInitStruct.setNotifyAllProgressEvent(bNotifyAllProgressEvent);
        m_objFirmwareInitStruct.setNotifyProcess(objNotifyProcess);
        m_objFirmwareInitStruct.setFirmEventListener(objFirmEventListener);
        // Takes the log struct present at this moment; createFirmwareLogStruct must run first for
        // logging to be configured.
        m_objFirmwareInitStruct.setLogStruct(m_objFirmwareLogStruct);
        // Port settings are stored for the component to use when it connects.
        m_objFirmwareInitStruct.setPortInitStruct(objPortInitStruct);
    }

    //--------------------------------------------------------------------------
    /**
     * ファームウェアコンポーネントのロギングに必要なデータを生成します.<br>
     *
     * @param strLogFileName : ロギングするファイル名
     * @param iLogFileSize : ロギングするファイルサイズ
     */
    //--------------------------------------------------------------------------
    protected void createFirmwareLogStruct(String strLogFileName, int iLogFileSize)
    {
        // Category, device name and service version are copied from the fields at call time, so
        // serviceOpen and the subclass's device name setup should come first.
        m_objFirmwareLogStruct = new FirmwareLogStruct();
        //カテゴリ
        m_objFirmwareLogStruct.setDeviceCategory(m_strCategoryName);
        //デバイス名
        m_objFirmwareLogStruct.setDeviceName(m_strPhysicalDeviceName);
        //サービスバージョン
        m_objFirmwareLogStruct.setServiceVersion(m_iDeviceServiceVersion);
        //ファイル名
        m_objFirmwareLogStruct.setLogFileName(strLogFileName);
        //ファイルサイズ
        m_objFirmwareLogStruct.setLogFileSize(iLogFileSize);
    }

    //--------------------------------------------------------------------------
    /**
     * ファームウェアコンポーネントのインスタンスをクラス名から生成します.<br>
     *
     * @param strClassName クラス名
     * @param strAssemName アセンブリ名
     * @exception JposException
     */
    //--------------------------------------------------------------------------
    protected void createFirmwareInstance(String strClassName, String strAssemName) throws JposException
    {
        //インスタンスの生成
        try {
            // The component is loaded by class name and created through its no-argument
            // constructor; it must extend BaseFirmware.
            m_objFirmware =
                (BaseFirmware) Class.forName(strClassName).newInstance();
        } catch (Exception ex) {
            // Any failure, including a class of the wrong type, is reported as JPOS_E_NOSERVICE
            // with the cause attached.
            throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.", ex);
        }
    }

    //--------------------------------------------------------------------------
    /**
     * ファームウェアコンポーネントのインスタンスを削除します.<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void deleteFirmwareInstance()
    {
        // Clears the init and log structures too, so both must be built again before another
        // initializeFirmwareInstance.
        m_objFirmware = null;
        m_objFirmwareLogStruct = null;
        m_objFirmwareInitStruct = null;
    }

    //--------------------------------------------------------------------------
    /**
     * ファームウェアコンポーネント要求キャンセルを行う.<br>
     * コンポーネントの一時停止・再開・キャンセルが終了するまで待ち合わせる<br>
     *
     */
    //--------------------------------------------------------------------------
    protected void suspendRecoverFromFirmwareProcess()
    {
        // With no firmware component there is nothing to wait for.
        if (m_objFirmware == null) {
            return;
        }
        // Loops until the component reports that its suspend, resume or cancel has finished,
        // calling its request method again on each pass.
        while (true) {
            //----------------------------------------------------------------------
            //コンポーネントクラスの再開処理を呼び出す。	引数なし	戻り値無し
            //----------------------------------------------------------------------
            m_objFirmware.suspendRecoverFromFirmwareProcess();

            //----------------------------------------------------------------------
            //コンポーネントの一時停止・再開・キャンセルが終了したか確認
            //----------------------------------------------------------------------
            if (m_objFirmware.isSuspendRecoverFromFirmwareProcess()) {
                // Normal exit: the component reports that its suspend, resume or cancel has
                // finished.
                return;
            }
            // Waits up to 10 ms on the shared monitor between polls; a notify on that object from
            // another thread ends the wait early.
            synchronized (m_objWaitFirmwareProcessStop) {
                try {
                    //スレッド内の処理をWaitで待ち合わせ
                    m_objWaitFirmwareProcessStop.wait(10L);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    // ==================================================================
    //  サービスの共通のプライベートメソッド
    // ==================================================================
    //--------------------------------------------------------------------------
    // 機　能 : デバイスサービス説明文生成
    // 雛　型 : プロダクト名 Service Driver, Copyright(c) 開発開始年-更新年
    // 引　数 : strDeviceDesc    ：物理デバイスの説明
    //          strUpdated       ：説明のアップデート年
    // 戻り値 : なし
    //--------------------------------------------------------------------------
    protected void createDeviceDescription(String strDeviceDesc, String strUpdated)
    {
        // Everything up to and including the first occurrence of this marker is dropped, wherever
        // it appears; for example "ABC EXAMPLE Scanner" becomes "Scanner".
        final String strMakerName = "EXAMPLE";
        String strTempDeviceDesc = strDeviceDesc;
        int iIndex = strDeviceDesc.indexOf(strMakerName);
        if (iIndex != -1) {
            // Text after the marker is trimmed so the leading space does not remain.
            strTempDeviceDesc = strDeviceDesc.substring(iIndex + strMakerName.length());
            strTempDeviceDesc = strTempDeviceDesc.trim();
        }

        //POSPrinterがあった場合は、Printerだけにして用語の統一を図ります
        if (strTempDeviceDesc.indexOf("POSPrinter") != -1) {
            // Every occurrence is replaced, so a description containing the word twice is changed
            // in both places.
            strTempDeviceDesc = strTempDeviceDesc.replaceAll("POSPrinter", "Printer");
        }

        StringBuffer objBuffer = new StringBuffer();
        //プロダクト名 Service Driver, Copyright(c)
        objBuffer.append(strTempDeviceDesc);
        // The phrase starts with a space, so the cleaned text is separated from it without extra
        // handling.
        objBuffer.append(" Service Driver, Copyright(c) Example Devices Inc. ");

        //開発が開始された年を設定
        objBuffer.append(String.valueOf(m_iDevelopmentStart));

        //アップデートされた年が開発の開始年と異なり、かつ、アップデートの年の方が大きい場合
        if ((!(strUpdated.equals(String.valueOf(m_iDevelopmentStart)))) && (Integer.parseInt(strUpdated) > m_iDevelopmentStart)) {
            //アップデートされた年をつける
            objBuffer.append("-");
            // A later update year gives a range in the form start-updated; an equal or earlier
            // year leaves only the start year.
            objBuffer.append(strUpdated);
        }

        //一旦初期化を行う
        m_strDeviceServiceDescription = null;

        //生成された文字列を保存
        m_strDeviceServiceDescription = objBuffer.toString();
    }
}
