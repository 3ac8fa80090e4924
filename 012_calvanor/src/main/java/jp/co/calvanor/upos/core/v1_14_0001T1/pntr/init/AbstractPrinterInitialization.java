/*
 * Runs the printer start-up sequence over a port and stores what it learns in a DeviceInfo object,
 * which the getters read back. A caller wires in the port, response manager and power manager
 * through initializeInstance and puts wanted settings into a DeviceSettings object. It then calls
 * initializeDevice, which takes a snapshot of those settings and runs initialize: an optional
 * null-data flush, a reset and serial-number query, an identity check, function queries, a
 * memory-switch read and write, NV image setup, setting commands and status queries. Each
 * command/response exchange holds the response manager's lock, arms a wait mode, writes through
 * outputData and waits using m_lTimeout. When a properties file named after the serial number
 * exists, the device queries are skipped and DeviceInfo is filled from that file; after a full run
 * that file is written. Subclasses supply the command bytes and the abstract hooks.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.SerialInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;

/**
 * The optional command arrays (extended ASB, ink ASB, customize value, memory switch, key code,
 * offline response) default to empty. The code that uses them skips its step, or adds nothing,
 * when the array is null or empty, so a subclass turns a step on by filling its array.
 */
public abstract class AbstractPrinterInitialization implements BasePrinterInitializationCore {

    /**
     * デバイスから取得した情報を保持するオブジェクトです。
     */
    protected DeviceInfo m_objDeviceInfo = new DeviceInfo();

    /**
     * ユーザー設定を保持するオブジェクトです。
     */
    protected DeviceSettings m_objSetting = new DeviceSettings();

    /**
     * 初期化完了時の設定を保持するオブジェクトです。
     */
    protected DeviceSettings m_objInitializeSetting = null;

    /**
     * レスポンス管理オブジェクト
     */
    protected ResponseManager m_objResponse = null;

    /**
     * デバイスの電源状態を管理するオブジェクト
     */
    protected PowerManager m_objPower = null;

    /**
     * データの入出力
     */
    protected BasePortControl m_objPortControl = null;

    /**
     * 現在のASB
     */
    protected volatile int m_iASB = 0;

    /**
     * 現在のExtASB
     */
    protected volatile int m_iExtASB = 0;

    /**
     * 現在のインク残量ASB
     */
    protected volatile int m_iInkASB = 0;

    /**
     * 初期化の進捗
     * <li>0：処理前 / 1：デバイス情報取得済み / 2：完了
     */
    protected int m_iInitProgress = 0;

    /**
     * EPSONデバイスの確認設定
     */
    protected boolean m_bCheckEPSONDevice = false;

    protected boolean m_bCheckDeviceStrict = false;

    /**
     * 出力バッファサイズ
     */
    protected int m_iOutputBufferSize = 0;

    /**
     * ディスプレイの最大画像サイズ
     */
    protected int m_iDisplayMaxImageSize = -1;

    /**
     * 初期化処理のタイムアウト時間(msec)
     */
    protected long m_lTimeout = 1000;

    /**
     * ユーザーメモリスイッチの確認情報
     */
    protected byte[][] m_abyMemorySwitch =
    {
        { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW1 */
        { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW2 */
        { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW3 */
        { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW4 */
        { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW5 */
        { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW6 */
        { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW7 */
        { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW8 */
    };

    /**
     * 初回フラグ
     */
    protected boolean m_bFirstInitialize = true;

    /**
     * ポートのタイプ
     */
    protected int m_iPortType = 0;

    /**
     * デバイス選択コマンド
     */
    protected byte[] m_abySelectDeviceCommand =
    {
        (byte)0x1B,  /* ESC   */
        (byte)0x3D,  /* =     */
        (byte)0x01,  /* SOH   */
    };

    /**
     * デバイスコマンド(初期化コマンド)
     */
    protected byte[] m_abyInitCommand =
    {
        (byte)0x10,  /* DLE   */
        (byte)0x05,  /* ENQ   */
        (byte)0x01,  /* SOH   */
        (byte)0x1b,  /* ESC   */
        (byte)0x40,  /* @     */
    };

    /**
     * デバイスコマンド(ASBコマンド)
     */
    protected byte[] m_abyASBCommand =
    {
        (byte)0x1D,  /* GS    */
        (byte)0x61,  /* a     */
        (byte)0xFF,  /* n     */
    };

    /**
     * デバイスコマンド(ExtASBコマンド)
     */
    protected byte[] m_abyExtASBCommand = {};

    /**
     * デバイスコマンド(インク残量ASBコマンド)
     */
    protected byte[] m_abyInkASBCommand = {};

    /**
     * デバイスコマンド(GSIコマンド)
     */
    protected byte[] m_abyGSICommand =
    {
        (byte)0x1D,  /* GS    */
        (byte)0x49,  /* I     */
        (byte)0x00,  /* n     */
    };

    /**
     * デバイスコマンド(カスタマイズ値取得コマンド)
     */
    protected byte[] m_abyCustmizeValueCommand = {};

    /**
     * GS(I)のサポート機能
     */
    protected byte[] m_abyGSISupportFunction =
    {
        0x01,
        0x02,
        0x03,
    };

    /**
     * カスタマイズ値取得コマンドのサポート機能
     */
    protected byte[] m_abyCustmizeValueSupportFunction = {};

    /**
     * デバイスコマンド(DLE EOTコマンド)
     */
    protected byte[] m_abyDLEEOTCommand =
    {
        (byte)0x10,  /* DLE   */
        (byte)0x04,  /* EOT   */
        (byte)0x00,  /* n     */
    };

    /**
     * Four-byte form of the real-time status request, used for support entries that carry a second
     * parameter. checkResponseByRealTimeCommand and getRealtimeStatus overwrite bytes 2 and 3 in
     * place before each send, so after a query this array holds the last entry's values rather
     * than zeros.
     */
    protected byte[] m_abyDLEEOT2BytesCommand =
    {
        (byte)0x10,  /* DLE   */
        (byte)0x04,  /* EOT   */
        (byte)0x00,  /* n     */
        (byte)0x00,  /* a     */
    };

    /**
     * List of real-time status requests to issue. A one-byte entry selects the three-byte command
     * with that byte as n, and a two-byte entry selects the four-byte command with n and a.
     * Entries of any other length are skipped. The list is empty by default, which makes
     * checkResponseByRealTimeCommand return false and makes getRealtimeStatus query nothing.
     */
    protected byte[][] m_abyDLEEOTSupportFunction = {};

    /**
     * デバイスコマンド(メモリスイッチコマンド)
     */
    protected byte[] m_abyGetMemSWCommand = {};

    /**
     * デバイスコマンド(メモリスイッチコマンド)のサポート機能
     */
    protected byte[] m_abyMemSWSupportNo = {};

    /**
     * オフラインで指定されたコマンドに応答する設定コマンド
     */
    protected byte[] m_abyOfflineResponseSetting = {};

    
    /**
     * NVイメージ用キーコードの取得コマンド
     */
    protected byte[] m_abyGetKeyCodeCommand = {};

    /**
     * 各プリンタ固有の設定コマンド
     */
    protected byte[][] m_abySettingCommand = null;

    /**
     * リアルタイムデバイス情報取得コマンド
     */
    protected byte[] m_abyDLEDC4Command =
    {
        (byte)0x10,  /* DLE   */
        (byte)0x14,  /* DC4   */
        (byte)0x12,  /* Func  */
        (byte)0x12,  /* n2    */
        (byte)0x00,  /* n3    */
    };

    /**
     * プリンター・ステート・キャパビリティの構造体
     */
    protected PrinterStateCapStruct m_PrinterStateCapStruct = null;

    /**
     * 1byteのデータをシリアルポートに転送する場合の転送時間[msec]
     */
    protected float m_fBaseTime = 0.0f;

    /**
     * NVイメージ設定コマンド送信時のタイムアウト時間[msec]
     */
    protected long m_lNVImageCommandSendTimeout = 10000L;

    /**
     * NVイメージ設定コマンド送信後のタイムアウト時間[msec]
     */
    protected long m_lNVImageResponseTimeoutConstant = 10000L;

    
    /**
     * ヌルデータ送信時の送信データサイズ
     */
    protected int m_iNullDataSize = 0;

    /**
     * デバイス情報の取得可否のフラグ
     */
    protected boolean m_bSuccessDeviceInformatino = true;

    /**
     * Set true by initializeDevice only after initialize returns normally. Set false by
     * uninitializeDevice, by setMemorySwitch when a value changes, and by setNullDataSize with a
     * non-zero size. Every write to it in this class is made while holding the m_objSetting lock.
     */
    protected boolean m_bInitializeComplete = false;

    
    /**
     * Result of checkInfomationFile for the current run. True means device information was loaded
     * from the cached properties file, which makes initializeCommon skip the device queries and
     * makes initializePOSPrinter take its short path.
     */
    protected boolean m_bIsExistSettingFile = false;

    /**
     * ヌルデータ送信有無のフラグ
     */
    protected boolean m_bFirstNullDataSend = false;

    /**
     * 標準初期化処理の種別
     */
    protected int m_iGenericInitializationType = 0;

    /**
     * UTF-8対応の設定
     * true = 有効 / false = 無効
     */
    protected boolean m_bSupportUTF8 = false;

    /**
     * Registry entry stored by setInitializeObjectByUposEntry; it is kept after the flags have
     * been copied out of it.
     */
    protected UPOSEntry m_objEntry = null;

    //------------------------------------------------------------------------
    // 標準初期化在庫対応変数(始まり)
    // true=対応 / false=未対応
    //------------------------------------------------------------------------
    protected boolean m_bGenericInitialization_FUNC_BATTERY = false;
    protected boolean m_bGenericInitialization_FUNC_DLE_DC4_1 = false;
    protected boolean m_bGenericInitialization_FUNC_LABEL_REMOVAL = false;
    protected boolean m_bGenericInitialization_FUNC_BLACKMARK = false;
    protected String  m_strGenericInitialization_GSI_Type = "";
    protected String  m_strGenericInitialization_GSI_Type_Else = "";
    protected int     m_iGenericInitializationPrintDpi = 0;
    protected boolean m_bGenericInitialization_ScannerSupport = false;
    protected boolean m_bGenericInitialization_MemSwitch = false;
    protected int     m_iGenericInitialization_PaperWidthType = 0;
    protected boolean m_bGenericInitialization_AutoCutterError = false;
    protected boolean m_bGenericInitialization_WaitOnline = false;
    protected boolean m_bGenericInitialization_FeedButton = false;
    protected boolean m_bGenericInitialization_MechanicalError = false;
    protected boolean m_bGenericInitialization_UnrecoverableError = false;
    protected boolean m_bGenericInitialization_AutoRecover = false;
    /**
     * Defaults to true, while the neighbouring flags default to false.
     */
    protected boolean m_bGenericInitialization_ReceiptNearEnd = true;
    protected boolean m_bGenericInitialization_ReceiptEnd = false;

    /**
     *  DLE ENQのオフライン時応答コマンドの送信可否設定
     */
    protected boolean m_bGenericInitialization_OfflineCommandExecute = false;

    /**
     *  DLE ENQコマンドでのカスタマイズ値取得対応の可否設定
     */
    protected boolean m_bGenericInitialization_OfflineCommandExecuteCustomaizeValue = false;

    /**
     *  紙取り出しセンサー状態の対応可否
     */
    protected boolean m_bGenericInitialization_PaperTakenSensorStatus = false;

    /**
     *  自動電源OFFのステータス
     */
    protected boolean m_bGenericInitialization_AutoPowerOff = false;

    /**
     *  GS ( C 対応
     */
    protected boolean m_bGenericInitialization_SupportGS28C = false;

    /**
     *  ニアエンドセンサー対応
     */
    protected boolean m_bGenericInitialization_SupportNearEnd = false;

    /**
     *  RED対応
     */
    protected boolean m_bGenericInitialization_SupportRED = false;
    //------------------------------------------------------------------------
    // 標準初期化在庫対応変数(終わり)
    //------------------------------------------------------------------------

    /**
     * 自動電源OFF時間
     */
    protected int m_iDeviceAutoPowerOff = Integer.MIN_VALUE;

    /**
     * This field is not the lock used by the customize value queries; those synchronize on the
     * response manager's own m_lockResponse field.
     */
    protected Object m_lockResponse = new Object();

    /**
     * 設定されたレシートペーパーの幅
     */
    protected int m_iDeviceRecPaperSize = Integer.MIN_VALUE;

    /**
     * レシートペーパーの幅
     */
    protected int m_iReceiptPaperSize = -1;

    /**
     * 自動電源オフ時間を設定する場合に使用される値
     */
    protected int m_iAutoPowerOff = -1;

    /**
     * デフォルトメモリスイッチの設定
     */
    protected int m_iDefaultMemSwitch = 0;

    /**
     * メモリスイッチの現在値
     */
    protected byte[][] m_abyCurrentMemorySwitch =
    {
        {(byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW1 */
        {(byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW2 */
        {(byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW3 */
        {(byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW4 */
        {(byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW5 */
        {(byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW6 */
        {(byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW7 */
        {(byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW8 */
    };


    /**
     * 内部に保持しているオブジェクトを初期化します。
     */
    @Override
    public synchronized void initializeInstance(
        BasePortControl   port,
        ResponseManager   objResponse,
        PowerManager      objPower)
    {
        // Only the first call with a non-null port takes effect. While m_objPortControl is set,
        // which lasts until close clears it, later calls are ignored, so binding a new port needs
        // close first.
        if ( (port != null) && (m_objPortControl == null)) {
            m_objPortControl = port;
            PortInitStruct objPI = m_objPortControl.getPortInitStruct();
            // When the port has no init structure, the port type, response manager and power
            // manager are left unset and the base time stays 0. That makes the per-byte part of
            // every derived timeout in this class zero.
            if (objPI != null) {
                m_iPortType = objPI.getPortType();
                m_objResponse = objResponse;
                // The response manager receives this instance's DeviceInfo, so the response side
                // and this class work on one object. objResponse must therefore be non-null here.
                m_objResponse.setDeviceInfo(m_objDeviceInfo);
                m_objPower = objPower;

                // initializeObject receives the port type and runs before the base time is
                // computed.
                initializeObject(m_iPortType);
                m_fBaseTime = getBaseTime(objPI);
            }
            // Runs even when the port has no init structure, and it asks the port for its power
            // capability, so a non-null port is required here.
            cretaePrinterCapStruct();
        }
    }

    /**
     * プリンター・ステート・キャパビリティの構造体を作成します
     */
    protected void cretaePrinterCapStruct()
    {
        if (m_PrinterStateCapStruct != null){
            m_PrinterStateCapStruct = null;
        }

        // 構造体の生成
        m_PrinterStateCapStruct = new PrinterStateCapStruct();

        // 電源状態通知のキャパビリティを設定する
        try {
            // Port capability values 1 and 2 are copied as the power reporting capability. Any
            // other value is stored as 0, meaning no power state notification. If the port throws,
            // the new structure keeps whatever default it was built with.
            int iCapPower = m_objPortControl.getCapPowerStatus();

            switch(iCapPower) {
            case 1 :
                m_PrinterStateCapStruct.setCapPowerReporting(1);
                break;
            case 2 :
                m_PrinterStateCapStruct.setCapPowerReporting(2);
                break;
            default :
                // 判定が出来ない場合は電源状態通知を行わない
                m_PrinterStateCapStruct.setCapPowerReporting(0);
                break;
            }
        }
        catch(Exception ex) {
            // 電源状態管理はしない
        }

        // ASBの情報を初期化
        initializeASBInformation();
    }

    /**
     * Called at the end of cretaePrinterCapStruct, after the new capability structure exists.
     */
    protected abstract void initializeASBInformation();
    
    /**
     * Called whenever the offline-command function flags may have changed: after type info
     * (function 33) is parsed, after customize value 12 is parsed, and after the cached file has
     * been loaded.
     */
    protected abstract void initializeOfflineCommandExecuteSetting();

    /**
     * Called from initializeInstance with the port type, before the base time is computed.
     */
    protected abstract void initializeObject(int iPortType);

    /**
     * 内部に保持しているオブジェクトを開放します。
     */
    @Override
    public void close()
    {
        // The power manager's wait is cancelled before the references are dropped. After close the
        // instance needs initializeInstance again before any device exchange, since those
        // exchanges dereference m_objPortControl and m_objResponse.
        if (m_objPower != null) {
            m_objPower.cancelWait();
        }

        // 構造体の解放
        m_PrinterStateCapStruct = null;

        m_objPortControl = null;
        m_objPower = null;
        m_objResponse = null;
    }

    /**
     * 初期化処理のタイムアウト時間を設定します。
     */
    @Override
    public void setInitializeTimeout(long lTimeout)
    {
        // Base timeout in milliseconds for each response wait. The null-data, NV image and
        // post-setting status waits add a size-based extra on top of it.
        m_lTimeout = lTimeout;
    }

    /**
     * デバイスの初期化処理を行います。
     * 各プリンタに固有の初期化を行う場合に「initialize」のメソッドをオーバーライドしてください。
     *
     */
    @Override
    synchronized public void initializeDevice()
        throws JposException
    {
        // The level-2 trace lines around each synchronized block record which lock object is
        // entered and left; the same pattern is used throughout this class.
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
        synchronized(m_objSetting) {
            // Skips the whole sequence when the last run completed and the requested settings
            // still compare equal to the snapshot taken for that run. A setting that no longer
            // compares equal forces a rerun.
            if ((m_bInitializeComplete == true) && (m_objSetting.compare(m_objInitializeSetting) == true)) {
                return;
            }

            // The initialization steps read this snapshot, not m_objSetting: printer setting
            // bytes, NV image name and level, and the default memory switch. Settings changed
            // during a run therefore take effect on the next call.
            m_objInitializeSetting = m_objSetting.cloneSetting();
        }
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);

        TraceWriter.println("run initialize.");
        // Runs outside the m_objSetting lock but inside this method's own lock. If it throws,
        // m_bInitializeComplete stays false while the snapshot stays set.
        initialize();
        TraceWriter.println("end initialize.");

        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
        synchronized(m_objSetting) {
            m_bInitializeComplete = true;
        }
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);
    }

    /**
     * デバイスの初期化を未実行の状態にします。
     *
     */
    @Override
    synchronized public void uninitializeDevice()
    {
        // 現在の状態を初期化する
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
        // Integer.MIN_VALUE is written into all three cached status words on reset.
        m_objDeviceInfo.setASB   (Integer.MIN_VALUE);
        m_objDeviceInfo.setExtASB(Integer.MIN_VALUE);
        m_objDeviceInfo.setInkASB(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);

        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
        synchronized(m_objSetting) {
            m_bInitializeComplete       = false;
            m_objInitializeSetting      = null;
        }
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);
        // Makes the next resetAndGetSerialNo prepend the init command again.
        m_bFirstInitialize = true;
    }

    /**
     * エラーをクリアします。
     *
     * @exception JposException 各種エラー
     */
    @Override
    synchronized public void clearError()
        throws JposException
    {
        int     iOtherFunction;
        int     iASB;
        byte[]  abyClearCommand = null;
        boolean bResponseWait;

        // Reads the cached function flags and status from DeviceInfo; no device query is made
        // here, so the decision rests on the last status received.
        iOtherFunction=m_objDeviceInfo.getOtherFunction();
        iASB=m_objDeviceInfo.getASB();
        bResponseWait=false;

        // オートカッターエラー時はエラーからの復帰を行わない
        if ((iASB & m_PrinterStateCapStruct.getASB_Autocutter()) != 0) {
            // When the capability structure's autocutter bit is set in the cached ASB, no recovery
            // command is sent at all.
            return ;
        }

        // The same other-function bit gates sendNullDataAndBufferClearCommand. When it is set, the
        // ten-byte sequence sent here is identical to the buffer-clear sequence used there, and
        // its reply must be awaited.
        if ((iOtherFunction & 0x200000) != 0)
        {
            abyClearCommand =new byte[] {0x10,0x14,0x08,0x01,0x03,0x14,0x01,0x06,0x02,0x08};

            // レスポンス待ち必須のフラグをONにする
            bResponseWait=true;
        } else {
            // Without that bit, a three-byte request is sent and no reply is awaited.
            abyClearCommand =new byte[] {0x10,0x05,0x02};
        }
        if (bResponseWait ==true) {
            byte[] abyResponseData = null;
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            // The wait mode is armed under the response lock before writing, so a reply that
            // arrives right after the write is captured. The reply itself is not inspected, and a
            // null reply is ignored as well; only a failed write or wait ends in an exception.
            synchronized (m_objResponse.getSynchronizedObject()) {
                m_objResponse.setWaitResponseMode(7);
                try {
                    outputData(abyClearCommand, false);
                    abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
                } catch(JposException ex) {
                    // On failure the wait mode is reset before rethrowing, so the next exchange
                    // starts clean; every exchange in this class follows this reset-then-rethrow
                    // pattern.
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw ex;
                }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        } else {
            outputData(abyClearCommand, false);
        }
    }

    /**
     * 初期化設定を行っているかの判定を行います。
     * true : 初期化設定完了
     * false : 初期化設定未完了
     *
     */
    @Override
    public boolean isCompleteInitialize()
    {
        boolean bComplete = false;

        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
        synchronized(m_objSetting) {
            if ((m_bInitializeComplete == true) && (m_objSetting.compare(m_objInitializeSetting) == true)){
                bComplete = true;
            }
        }
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);

        return bComplete;
    }

    /**
     * 詳細なデバイス情報の取得をするかしないかを設定します。
     */
    @Override
    public void checkDetailInformation(boolean bFlag)
    {
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
        synchronized(m_objSetting) {
            m_objSetting.setCheckDetailInfo(bFlag);
        }
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);
    }

    /**
     * プリンタの伝票機能を取得します。
     *
     * @return 伝票機能
     */
    @Override
    public int getSlipFunction()
    {
        return m_objDeviceInfo.getSlipFunction();
    }

    /**
     * 各デバイスの設定を行う
     *
     * @param iID 各デバイス固有ID
     *            （値は各プリンターインスタンスで確認すること）
     * @param objSetting 各デバイスの設定値
     */
    @Override
    public void setDeviceSetting(int iID, Object objSetting)
    {
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
        synchronized(m_objSetting) {
            // IDs 1, 2, 3, 6, 7, 8, 9, 13 and 14 are handled, and any other ID is ignored.
            // objSetting must be an Integer for all of them, otherwise the cast throws
            // ClassCastException. IDs 13 and 14 change fields of this class directly; the others
            // go into m_objSetting or to the subclass.
            switch (iID) {
            case 1:
                setColorSetting(((Integer)objSetting).intValue());
                break;
            case 2:
                setLanguageType(((Integer)objSetting).intValue());
                break;
            case 3:
                setReceiptPaperSize(((Integer)objSetting).intValue());
                break;
            case 6:
                setAutoPowerOff(((Integer)objSetting).intValue());
                break;
            case 7:
                // ID 7 is handed to the abstract setMemorySwitchSetting.
                setMemorySwitchSetting(((Integer)objSetting).intValue());
                break;
            case 8:
                setSharpness(((Integer)objSetting).intValue());
                break;
            case 9:
                setImageCommType(((Integer)objSetting).intValue());
                break;
            case 13:
                setOutputBufferSize(((Integer)objSetting).intValue());
                break;
            case 14:
                setDisplayMaxImageSize(((Integer)objSetting).intValue());
                break;
            }
        }
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);
    }

    /**
     * 各デバイスの設定情報を取得する
     *
     * @param iID 各デバイス固有ID
     *            （値は各プリンターインスタンスで確認すること）
     * @return 各デバイスの設定値
     */
    @Override
    public Object getDeviceSetting(int iID)
    {
        Object objRet = null;
        // Values come from DeviceInfo, that is, what the device reported or the cache file held,
        // not what setDeviceSetting requested. The exceptions are IDs 13 and 14, which return this
        // class's own fields. ID 7 returns the byte[][] memory switch table, and unknown IDs
        // return null.
        switch(iID){
        case 1:
            objRet=new Integer(getColorSetting());
            break;
        case 2:
            objRet=new Integer(getLanguageType());
            break;
        case 3:
            objRet=new Integer(getReceiptPaperSize());
            break;
        case 6:
            objRet=new Integer(getAutoPowerOff());
            break;
        case 7:
            objRet=getMemorySwitch();
            break;
        case 8:
            objRet=new Integer(getSharpness());
            break;
        case 9:
            objRet=new Integer(getImageCommType());
            break;
        case 13:
            objRet=new Integer(getOutputBufferSize());
            break;
        case 14:
            objRet=new Integer(getDisplayMaxImageSize());
            break;
        }
        return objRet;
    }

    /**
     * 印刷インク色の設定を行います。
     *
     * @param iColorSetting 印刷インク色
     */
    protected void setColorSetting(int iColorSetting)
    {
        m_objSetting.setColorSetting(iColorSetting);
    }

    /**
     * 印刷インク色の設定を取得します。
     *
     */
    protected int getColorSetting()
    {
        return(m_objDeviceInfo.getDeviceColorSetting());
    }

    /**
     * 印刷言語を設定します。
     *
     * @param iLanguageType プリンタの使用する印刷言語タイプ
     */
    protected void setLanguageType(int iLanguageType)
    {
        m_objSetting.setLanguageType(iLanguageType);
    }

    /**
     * 印刷言語を取得します。
     */
    protected int getLanguageType()
    {
        return m_objDeviceInfo.getDeviceLanguageType();
    }

    /**
     * レシートペーパーの幅を設定します。
     *
     * @param iReceiptPaperSize レシートペーパーの幅
     */
    protected void setReceiptPaperSize(int iReceiptPaperSize)
    {
        m_objSetting.setReceiptPaperSize(iReceiptPaperSize);
    }

    /**
     * レシートペーパーの幅を取得します。
     */
    protected int getReceiptPaperSize()
    {
        return m_objDeviceInfo.getDeviceRecPaperSize();
    }

    /**
     * 自動電源OFF時間を設定します。
     *
     * @param iPowerOff 自動電源OFF時間
     */
    protected void setAutoPowerOff(int iPowerOff)
    {
        m_objSetting.setAutoPowerOff(iPowerOff);
    }

    /**
     * 自動電源OFF時間を取得します。
     *
     * @return 自動電源OFF時間
     */
    protected int getAutoPowerOff()
    {
        return m_objDeviceInfo.getDeviceAutoPowerOff();
    }

    protected void setSharpness(int iSharpnessWith)
    {
        m_objSetting.setSharpnessWith(iSharpnessWith);
    }

    protected int getSharpness()
    {
        return m_objDeviceInfo.getDeviceSharpnessWith();
    }

    protected void setImageCommType(int iImageCommType)
    {
        m_objSetting.setImageCommType(iImageCommType);
    }

    protected int getImageCommType()
    {
        return m_objDeviceInfo.getDeviceImageCommType();
    }

    /**
     * メモリスイッチを設定する
     *
     * @param iMemoryNo メモリスイッチNo
     * @param abySetting メモリスイッチの設定
     */
    @Override
    synchronized public void setMemorySwitch(int iMemoryNo, byte[] abySetting)
    {
        // Memory switch numbers 1 to 8 map to rows 0 to 7. An out-of-range number, or a setting
        // that is not exactly 8 bytes long, is ignored silently.
        if (iMemoryNo < 1 || iMemoryNo > 8) {
            return ;
        }

        if (abySetting == null || abySetting.length != 8) {
            return ;
        }

        boolean bChange = false;
        byte    byOldSetting = 0;
        // Any byte other than the characters '0' or '1' is stored as '2', meaning no change is
        // requested for that position, and such a byte never marks a change. Example: old row
        // "22222222" and input "1x000000" store "12000000", and the change flag is set because
        // positions 0 and 2 to 7 moved away from '2'.
        for (int i=0 ; i<8; i++) {
            byOldSetting = m_abyMemorySwitch[iMemoryNo-1][i];
            m_abyMemorySwitch[iMemoryNo-1][i] = abySetting[i];
            if (m_abyMemorySwitch[iMemoryNo-1][i] != '0' && m_abyMemorySwitch[iMemoryNo-1][i] != '1') {
                m_abyMemorySwitch[iMemoryNo-1][i] = '2';
            }
            else {
                if (byOldSetting != m_abyMemorySwitch[iMemoryNo-1][i]) {
                    bChange = true;
                }
            }
        }
        // A change clears m_bInitializeComplete, so the next initializeDevice reruns and writes
        // the new switch values even though these values are not part of m_objSetting.
        if (bChange == true) {
            TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
            synchronized(m_objSetting) {
                m_bInitializeComplete = false;
            }
            TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);
        }
    }

    /**
     * メモリスイッチを設定する
     *
     * @param iMemoryNo メモリスイッチNo
     * @param iSwitchNo スイッチの番号
     * @param bOn スイッチののON/OFFフラグ
     */
    @Override
    synchronized public void setMemorySwitch(int iMemoryNo, int iSwitchNo, boolean bOn)
    {
        if (iMemoryNo < 1 || iMemoryNo > 8) {
            return ;
        }

        if (iSwitchNo < 1 || iSwitchNo > 8) {
            return ;
        }

        // Switch numbers run opposite to array index: index = 8 - iSwitchNo, so switch 1 is the
        // last byte of the row and switch 8 the first. Example: memory switch 3, switch 2, on
        // writes '1' into m_abyMemorySwitch[2][6].
        byte    bOldSetting = m_abyMemorySwitch[iMemoryNo-1][8-iSwitchNo];
        m_abyMemorySwitch[iMemoryNo-1][8-iSwitchNo] = (byte)((bOn)?'1': '0');
        if (bOldSetting != m_abyMemorySwitch[iMemoryNo-1][8-iSwitchNo]) {
            TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
            synchronized(m_objSetting) {
                m_bInitializeComplete = false;
           }
            TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);
        }
    }

    /**
     * メモリースイッチの設定値を取得します。
     *
     */
    protected byte[][] getMemorySwitch()
    {
        // Returns the table held by DeviceInfo, which checkMemorySwitch and updateUserSetting fill
        // with device values. It is not the requested values in m_abyMemorySwitch.
        return m_objDeviceInfo.getMemorySwitch();
    }

    /**
     * メモリースイッチの設定処理
     * 
     * @param iSetting 設定値
     */
    protected abstract void setMemorySwitchSetting(int iSetting);
    
    /**
     * 送信可能データ量のバッファサイズを設定する
     * @param iBufferSize 送信可能データ量のバッファサイズ
     */
    protected void setOutputBufferSize(int iBufferSize)
    {
        m_iOutputBufferSize = iBufferSize;
    }

    /**
     * 送信可能データ量のバッファサイズを取得する
     */
    protected int getOutputBufferSize()
    {
        return m_iOutputBufferSize;
    }

    /**
     * ディスプレイの最大画像サイズを設定する
     *
     */
    protected void setDisplayMaxImageSize(int iDisplayMaxImageSize)
    {
        // Zero or negative sizes are ignored, so once a positive value is set this method cannot
        // bring the field back to -1. initialize passes this field to
        // sendNullDataAndBufferClearCommand, where a negative value means no null data.
        if( iDisplayMaxImageSize > 0 ){
            m_iDisplayMaxImageSize = iDisplayMaxImageSize;
        }
    }

    /**
     * ディスプレイの最大画像サイズを取得する
     *
     */
    protected int getDisplayMaxImageSize()
    {
        return m_iDisplayMaxImageSize;
    }

    /**
     * ファームウェアID
     *
     * @return ファームウェアID
     */
    @Override
    public int getFirmID()
    {
        return m_objDeviceInfo.getFirmID();
    }

    /**
     * ファームウェアバージョン
     *
     * @return ファームウェアバージョン
     */
    @Override
    public String getFirmVersion()
    {
        return m_objDeviceInfo.getFirmVersion();
    }

    /**
     * デバイス名称
     */
    public String getDeviceName()
    {
        return m_objDeviceInfo.getDeviceName();
    }

    /**
     * プリンタシリアル番号
     *
     * @return プリンタシリアル番号
     */
    @Override
    public String getSerialNo()
    {
        return m_objDeviceInfo.getSerialNo();
    }

    /**
     * その他の機能
     *
     * @return その他の機能
     */
    @Override
    public int getOtherFunction()
    {
        return m_objDeviceInfo.getOtherFunction();
    }

    /**
     * The reset counter argument is not used. The result is m_iInitProgress: 0, 1 or 2, with the
     * top bit set after a failed run.
     */
    public int checkInitializeProgress(int iResetCounter)
    {
        return m_iInitProgress;
    }

    /**
     * 初期化時に送信するプリンタ設定コマンドを設定します。
     *
     * @param abyCommand 送信コマンド
     */
    @Override
    public void setPrinterSetting(byte[] abyCommand)
    {
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
        synchronized(m_objSetting) {
            // The bytes are read back from the snapshot by setPrinterSetting or
            // setPrinterSettingAndGetStatus during the next run.
            m_objSetting.setPrinterSetting(abyCommand);
        }
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);
    }

    /**
     * NVイメージ用の設定を行う。
     * 設定が本メソッドから渡された場合には、初期化時にNVイメージ・キーコードの再設定コマンドをプリンタへ送信する
     *
     * @param strLogicalName NVイメージの論理名
     * @param iLevel NVレベル
     */
    @Override
    public void setNVImageSetting(String strLogicalName, int iLevel) {
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
        synchronized(m_objSetting) {
            // Used by checkNVImageSetting, where a null or empty logical name makes that step do
            // nothing.
            m_objSetting.setLogicalName(strLogicalName);
            m_objSetting.setNVLevel(iLevel);
        }
        TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);
        return;
    }

    @Override
    public int getLastASB()
    {
        return m_objDeviceInfo.getASB();
    }

    @Override
    public int getLastExtASB()
    {
        return m_objDeviceInfo.getExtASB();
    }

    @Override
    public int getLastInkASB()
    {
        return m_objDeviceInfo.getInkASB();
    }

    @Override
    synchronized public void setNullDataSize(int iDataSize, boolean bClaim)
    {
        // With port type 0 and the device not yet claimed, the size is forced to 0. A non-zero
        // size marks initialization incomplete and lets the next prefixed outputData prepend that
        // many zero bytes. Example: on port type 0, setNullDataSize(512, true) keeps 512, while
        // setNullDataSize(512, false) stores 0.
        m_iNullDataSize = iDataSize;

        // ポートタイプ0でClaim前の場合はヌルデータを送信しない
        if ((bClaim == false) && (m_iPortType == 0)) {
            m_iNullDataSize = 0;
        }

        // 送信データ量が0でない場合は、再初期化が必要な状態にする
        if (m_iNullDataSize != 0) {
            TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - in" , 2);
            synchronized(m_objSetting) {
                    m_bInitializeComplete = false;
            }
            TraceWriter.println("m_objSetting@" + Integer.toHexString(m_objSetting.hashCode()) + " - out" , 2);
        }
    }

    @Override
    synchronized public int getNullDataSize()
    {
        return m_iNullDataSize;
    }

    /**
     * 初期化処理を行います。
     * 各プリンタに固有の初期化を行う場合に本メソッドをオーバーライドしてください。
     *
     */
    protected void initialize()
        throws JposException
    {
        // Progress is 0 during the flush and connection phase, 1 once the common phase and flag
        // cleanup are done, and 2 at the end. An exception from the null-data step, or from
        // initializeDisplay, leaves it 0 without the top bit. A failure inside the try ORs in
        // 0x80000000: 0x80000000 from initializeCommon, 0x80000001 from initializePOSPrinter.
        m_iInitProgress = 0;
        
        // ヌルデータ送信の可否確認
        sendNullDataAndBufferClearCommand(m_iDisplayMaxImageSize);

        // ディスプレイデバイスの場合は初期化処理を実施しない
        if (checkDisplayPort() == true) {
            // Display ports only fetch status; the identity, function, setting and file steps do
            // not run.
            initializeDisplay();
            m_iInitProgress = 2;
            m_bFirstInitialize = false;
            m_bFirstNullDataSend = false;
            return;
        }

        // イベント通知を行う状態にする
        try {
            // Pending data of type 3 for this handler is removed from the port, and asynchronous
            // mode is switched on, before any exchange; failures of either call are ignored.
            int iType = 3;
            m_objPortControl.removeData(iType, -1, this);
            m_objPortControl.setAsyncMode(true);
        }
        catch(CommControlException ex) {
        }
        try {
            // 初期化共通処理
            initializeCommon();

            // 最上位ビットのフラグを取り除く
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
            // Clears the top bit of slip function, language type and other function after the
            // common phase, whichever step set it during the queries.
            m_objDeviceInfo.removeSlipFunction(Integer.MIN_VALUE);
            m_objDeviceInfo.setDeviceLanguageType(m_objDeviceInfo.getDeviceLanguageType() & 0x7fffffff);
            m_objDeviceInfo.removeOtherFunction(Integer.MIN_VALUE);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);

            m_iInitProgress = 1;

            // 固有の初期化処理
            initializePOSPrinter();

            m_iInitProgress = 2;
            m_bFirstInitialize = false;
            m_bFirstNullDataSend = false;
        } catch(JposException ex) {
            // Keeps the phase reached in the low bits, so checkInitializeProgress can tell which
            // phase failed.
            m_iInitProgress |= 0x80000000;
            throw  ex;
        }
        finally {
            // Drops any unused null-data size and re-enables asynchronous mode whether the run
            // succeeded or failed.
            m_iNullDataSize = 0;
            try {
                m_objPortControl.setAsyncMode(true);
            }
            catch(CommControlException ex) {
            }
        }
    }

    /**
     * ポートが表示系(ディスプレイデバイス)のポートの判定を行います。
     * 本メソッドが"true"を返す場合は、initialize の処理において initializeDisplay を呼び出します。
     *
     * @return "true"：ディスプレイデバイス / "false"：上記以外
     */
    protected boolean checkDisplayPort()
    {
        boolean bDisplay = false;
        PortInitStruct objInit = m_objPortControl.getPortInitStruct();
        if (objInit instanceof PortHandlerInitStruct) {
            PortHandlerInitStruct ph = (PortHandlerInitStruct)objInit;
            // Only a port-handler init structure with device type 2 counts as a display port; any
            // other init structure returns false.
            if (ph.getDeviceType() == 2) {
                bDisplay = true;
            }
        }
        return bDisplay;
    }

    /**
     * 表示系の初期化処理を行います。
     *
     * @exception JposException 初期化エラー
     */
    protected void initializeDisplay()
        throws JposException
    {
        // ステータスを取得する
        getPrinterStatus(true);
    }

    /**
     * 初期化の共通処理を行います。
     * 初期化処理の流れを変更する場合には、本メソッドをオーバーライドしてください。
     *
     * @exception JposException 初期化エラー
     */
    protected void initializeCommon()
        throws JposException
    {
        try {
            // A failed reset or serial-number query is swallowed. The serial number then keeps its
            // earlier value; if it is empty, checkInfomationFile returns false and the full query
            // path runs.
            resetAndGetSerialNo();
        }
        catch(JposException ex) {
            // この時点ではエラーが発生しても 処理を続ける(エラーを発生させない)
        }

        // The cache file is looked up by serial number, so this call has to come after
        // resetAndGetSerialNo.
        m_bIsExistSettingFile = checkInfomationFile();

        // On the full path the order matters. The identity check comes before any function query.
        // Memory switches are read before updatePrinterSetting writes only the differences. Status
        // is fetched last, so it reflects the written settings.
        if (m_bIsExistSettingFile == false) {
            // IDチェック
            checkDeviceIntegrity();

            // プリンタ機能確認
            checkPrinterFunction();

            // プリンタの設定を確認
            checkPrinterSetting();

            // プリンタの設定情報の調整
            updatePrinterSetting();

            // プリンタ設定値を補正(後に行う処理で使用する値を設定)
            decidePrinterSetting();

            // 最新のステータスを確認する(全てのステータスを取得する)
            getPrinterStatus(true);
        }
        else {
            // 保存済みのデバイス情報をファイルから読み込む
            setDeviceInfomation();
        }

    }

    /**
     * Sends blocks of zero bytes, each followed by a buffer-clear sequence, until the device
     * answers the clear, and throws offline if it never does. Nothing is sent when other-function
     * bit 0x200000 is clear, the size is negative, the flush has already succeeded since the last
     * completed initialization, or the first real-time status request gets a reply.
     */
    protected void sendNullDataAndBufferClearCommand(int iNullDataSize)
        throws JposException
    {
        // バッファークリアの実行可否
        if((m_objDeviceInfo.getOtherFunction() & 0x200000) == 0) {
            return;
        }

        // 送信データの有無確認(0以上の数値ならばヌルデータを送ることができる)
        if (iNullDataSize < 0) {
            return ;
        }

        // ヌルデータ送信済みの場合は、ヌルデータの送信を行わない
        if (m_bFirstNullDataSend == true) {
            return ;
        }

        // リアルタイムコマンドに応答がある場合は、ヌルデータを送信しない
        if (checkResponseByRealTimeCommand() == true) {
            return ;
        }

        // The block size 0xf000 = 61440 zero bytes, plus the 10 clear bytes, gives 61450 bytes per
        // write.
        int iPacketSize   = 0xf000;
        byte[] abyCommand = null;

        byte[] abyBufferClear = { 0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08 }; // バッファークリア
        byte[] abyNullData = new byte[iPacketSize];
        for (int i=0; i < abyNullData.length ; i++) {
        	abyNullData[i] = 0;
        }

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(abyNullData, 0, abyNullData.length);
            os.write(abyBufferClear, 0, abyBufferClear.length);

            abyCommand = os.toByteArray();
            os.close();
        }
        catch(Exception ex) {
        }

        long lTimeout = 0;
        if (abyCommand != null){
            // The extra wait is the block length times the per-byte time. At 0.2 ms per byte,
            // 61450 bytes add 12290 ms. On a 9600-baud serial port, at about 1.0417 ms per byte,
            // they add about 64010 ms.
            lTimeout = (int)(abyCommand.length * m_fBaseTime);
        }

        // Sends one block for each started 61440 bytes of the requested size. A size of 100000
        // sends up to two blocks (0 < 100000, 61440 < 100000, 122880 stops). A size of 0 sends no
        // block and goes straight to the offline exception.
        for(int iCount = 0 ; iPacketSize * iCount < iNullDataSize; iCount++){
            // ヌルデータ送信
            boolean bError = false;
            byte[] abyResponseData = null;
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                try {
                    m_objResponse.setWaitResponseMode(7);
                    outputData(abyCommand, false);
                    abyResponseData = m_objResponse.waitResponse(
                    												7,
                    												m_lTimeout + lTimeout);
                }
                catch(JposException ex) {
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw ex;
                }

                // バッファークリアの応答を確認する
                if (abyResponseData != null) {
                    // Only a three-byte reply whose second byte is 0x25 counts as success; it
                    // marks the flush as done and returns. Any other reply, or none, moves on to
                    // the next block.
                    if (abyResponseData.length == 3 && abyResponseData[1] == 0x25){
                        m_bFirstNullDataSend =  true;
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        return ;
                    }
                }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        }
        // ループ完了後もレスポンスが取れなかった場合は、エラーとする
        throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
    }

	/**
	 * DLE EOTに従うレスポンスの取得を行う
	 * 
	 * @return true:正しいレスポンスを取得 / false:それ以外
	 */
    protected boolean checkResponseByRealTimeCommand()
    {
        // Queries the device with the first usable entry of m_abyDLEEOTSupportFunction and reports
        // whether any reply arrived; the reply content is not checked. Exceptions are turned into
        // false.
        if(m_abyDLEEOTCommand == null || m_abyDLEEOTCommand.length == 0) {
            return false;
        }

        int iResponseType   = 8192;
        int iOptionCommand = 0;
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            // この時点では例外を出さない
            byte[] abyDLEEOTCommand = null;
            byte[] abyResponseData = null;
            for(int i = 0; i < m_abyDLEEOTSupportFunction.length; i++){

                // The shared command arrays are patched in place with the entry's bytes. For the
                // two-byte form, the second byte is also kept as the option value.
                if (m_abyDLEEOTSupportFunction[i].length == 1){
                    abyDLEEOTCommand = m_abyDLEEOTCommand;
                    iOptionCommand = 0;
                }
                else if (m_abyDLEEOTSupportFunction[i].length == 2){
                    abyDLEEOTCommand = m_abyDLEEOT2BytesCommand;
                    abyDLEEOTCommand[3] = m_abyDLEEOTSupportFunction[i][1];
                    iOptionCommand = m_abyDLEEOTSupportFunction[i][1];
                }
                else {
                    continue;
                }

                abyDLEEOTCommand[2] = m_abyDLEEOTSupportFunction[i][0];

                abyResponseData = null;
                try {
                    m_objResponse.setWaitResponseMode(iResponseType);
                    // Sent without the device select prefix and without flow control.
                    outputData(abyDLEEOTCommand, false, -1, false);
                    abyResponseData = m_objResponse.waitResponse(
                    												iResponseType,
                    												m_lTimeout);

                    if (abyResponseData == null) {
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        return false;
                    }
                    // 最初のコマンドの応答のみで判定する
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    // Returns on the first attempted entry, so later entries are reached only when
                    // earlier ones have an unsupported length.
                    return true;
                }
                catch(JposException jex){
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    return false;
                }
            }
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        return false;
    }

    /**
     * デバイス情報を取得します。
     *
     * @exception JposException 初期化エラー
     */
    protected void resetAndGetSerialNo()
        throws JposException
    {

        byte[]  abyCommand = null;

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // The init command is prepended only on the first initialization after construction or
            // uninitializeDevice. Later runs send only the status setting and the serial-number
            // request.
            if (m_bFirstInitialize == true) {
                os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
            }

            // ASBの設定
            abyCommand = new byte[] { 0x1D,0x61,-1,};
            // These bytes match the default ASB command.
            os.write(abyCommand, 0, abyCommand.length);

            // 製造番号を取得
            abyCommand = new byte[] { 0x1D,0x49,0x44};
            os.write(abyCommand, 0, abyCommand.length);

            abyCommand = os.toByteArray();
            os.close();
        }
        catch(Exception ex) {
        }

        boolean bError = false;
        byte[]  abyResponseData = null;

        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                // Only the serial-number reply is awaited, using response type 8, the same type
                // that checkPrinterFuncResType gives function 68.
                int iSERIALNO = 8;
                m_objResponse.setWaitResponseMode(iSERIALNO);
                outputData(abyCommand, true);

                abyResponseData = m_objResponse.waitResponse(
                												iSERIALNO,
                    											m_lTimeout);
            }
            catch (JposException ex) {
                m_objResponse.resetWaitResponseMode();
                bError = true;
            }
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

        // Without a serial reply, the real-time status path runs. It always ends by throwing, and
        // initializeCommon swallows that exception.
        if (bError == true || abyResponseData == null){
            // 例外が発生した場合やレスポンスが取れなかった場合に、リアルタイムステータスを取得する
            getRealtimeStatus();
        }
        else {
            analyzePrinterFunction(68, abyResponseData);
        }

        return ;
    }

    /**
     * Infomationファイルの有無を確認する
     *
     * @return true : 存在する / false : 存在しない
     */
    protected boolean checkInfomationFile()
    {
        boolean bRet = false;

        String strSerialNo = m_objDeviceInfo.getSerialNo();
        // Without a serial number there is no cache file. Otherwise the file is
        // <serial>.properties in the service's DeviceInfo temporary folder.
        if (strSerialNo == null || strSerialNo.length() == 0) {
            return false;
        }
        String strPath = XMLParser.getServiceTemporaryPath("DeviceInfo");
        String strFileName = strSerialNo + ".properties";

        try {
            File objFile = new File(strPath);

            // Creates the folder if it is absent, then scans its entries for an exact name match.
            // Any exception, including a null listing, yields false.
            objFile.mkdirs();

            File[] fs = objFile.listFiles();

            for (int i = 0; i < fs.length; i++) {
                if (fs[i].getName().equals(strFileName)) {
                    bRet = true;
                    break;
                }
            }

        }
        catch (Exception ex) {
            bRet = false;
        }

        return bRet;
    }

    /**
     * デバイス情報をプロパティから読み込む
     */
    protected void setDeviceInfomation()
    {
        String strSerialNo = m_objDeviceInfo.getSerialNo();
        if (strSerialNo == null || strSerialNo.length() == 0) {
            return ;
        }

        String strPath = XMLParser.getServiceTemporaryPath("DeviceInfo");
        String strFileName = strSerialNo + ".properties";

        try {
            FileInputStream fis = null;
            fis = new FileInputStream(strPath + File.separator + strFileName);
            Properties p = new Properties();
            p.load(fis);
            fis.close();

            // Reflection pairs each public getX of DeviceInfo with a property named X, then calls
            // every public method named setX with the converted value. Properties named Class, or
            // containing ASB, are skipped, so status words are never restored from the file.
            Class    c  = m_objDeviceInfo.getClass();
            Method[] ms = c.getMethods();
            Method   m  = null;

            for (int i = 0; i < ms.length; i++) {
                if (ms[i].getName().startsWith("get") == false) {
                    continue;
                }

                String name = ms[i].getName().substring(3);

                Object o = p.getProperty(name);
                if (o == null) {
                    continue;
                }

                if (name.equals("Class") == true || name.indexOf("ASB") != -1) {
                    continue;
                }

                name = "set" + name;

                Class ct = ms[i].getReturnType();

                for (int j = 0; j < ms.length; j++) {
                    if (ms[j].getName().equals(name) == true) {

                        Object[] pa = {(String)o};
                        // The getter's return type picks the conversion. int and long are parsed
                        // as decimal, String is passed as is, and any other type is read as the
                        // 8x8 memory switch table.
                        if (ct == Integer.TYPE) {
                            pa[0] = new Integer((String)o);
                        }
                        else if (ct == Long.TYPE) {
                            pa[0] = new Long((String)o);
                        }
                        else if (ct == String.class) {
                            pa[0] = (String) o;
                        }
                        else {
                            // The table format is 64 decimal byte values separated by commas, row
                            // by row, as saveDeviceInfomationFile writes them; a row saved as
                            // 50,50,... restores bytes 0x32. Fewer than 64 values throws, and the
                            // catch below then ends the whole restore.
                            String[] strDatas = ((String)o).split(",");

                            byte[][] abyDatas =
                            { 
				                { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW1 */
				                { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW2 */
				                { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW3 */
				                { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW4 */
				                { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW5 */
				                { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW6 */
				                { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW7 */
				                { (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, (byte)0x32, }, /* メモリスイッチSW8 */
                            };

                            int iIndex = 0;
                            for (int x = 0; x < 8; x++) {
                                for (int y = 0; y < 8; y++) {
                                    abyDatas[x][y] = (Byte.decode(strDatas[iIndex++])).byteValue();
                                }
                            }
                            pa[0] = abyDatas;
                        }

                        // If a setter's parameter type does not match the converted value, invoke
                        // throws, and the loop ends for all remaining getters.
                        ms[j].invoke(m_objDeviceInfo, pa);
                    }
                }
            }
        }
        catch (Exception ex) {
        }

        // Runs even when the file could not be read, so the offline-command setting is refreshed
        // from whatever DeviceInfo now holds.
        initializeOfflineCommandExecuteSetting();
    }

    /**
     * 最新のステータスを確認する
     *
     * @exception JposException 初期化エラー
     */
    protected void getPrinterStatus(boolean bFullCheck)
        throws JposException
    {
        // Passes no extra timeout, so only m_lTimeout applies to the ASB wait.
        getPrinterStatus(bFullCheck, 0);
    }

    /**
     * 最新のステータスを確認する
     *
     * @exception JposException 初期化エラー
     */
    protected void getPrinterStatus(boolean bFullCheck, long lTimeout)
        throws JposException
    {
        // ステータス情報を取得
        boolean bError = false;
        byte[]  abyResponseData = null;

        // ASBの設定
        if (m_abyASBCommand != null && m_abyASBCommand.length != 0) {
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                try {
                    // Response type 1 is used for ASB, 2 for extended ASB and 3 for ink ASB. The
                    // lTimeout argument is added only to this first wait.
                    int iASB = 1;
                    m_objResponse.setWaitResponseMode(iASB);
                    outputData(m_abyASBCommand, true);

                    abyResponseData = m_objResponse.waitResponse(
                    												iASB,
                    												m_lTimeout + lTimeout
                    											);
                }
                catch (JposException ex) {
                    m_objResponse.resetWaitResponseMode();
                    // エラーが発生しても 処理を継続する
                    bError = true;
                }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

            // ASB受信失敗時、RTステータスで再度取得する
            if (bError == true || abyResponseData == null) {
                // getRealtimeStatus always throws, so any failed stage ends this method with an
                // exception and the later stages do not run.
                getRealtimeStatus();
            }
        }

        // A partial check stops after ASB. The extended and ink stages run only when their
        // commands are non-empty.
        if (bFullCheck == false) {
            return ;
        }

        // 拡張ASBの設定
        if (m_abyExtASBCommand != null && m_abyExtASBCommand.length != 0) {
            // コマンドが存在する場合のみ取得を行う
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                try {
                    int iExtASB = 2;
                    m_objResponse.setWaitResponseMode(iExtASB);
                    outputData(m_abyExtASBCommand, true);

                    abyResponseData = m_objResponse.waitResponse(
                    												iExtASB,
                    												m_lTimeout);
                }
                catch (JposException ex) {
                    m_objResponse.resetWaitResponseMode();
                    bError = true;
                }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

            // 拡張ASB受信失敗時、RTステータスで再度取得する
            if (bError == true || abyResponseData == null) {
                getRealtimeStatus();
            }
        }

        // インク残量ASBの設定
        if (m_abyInkASBCommand != null && m_abyInkASBCommand.length != 0) {
            // コマンドが存在する場合のみ取得を行う
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                try {
                    int iInkASB = 3;
                    m_objResponse.setWaitResponseMode(iInkASB);
                    outputData(m_abyInkASBCommand, true);

                    abyResponseData = m_objResponse.waitResponse(
                                                                					iInkASB,
                                                                					m_lTimeout);
                }
                catch (JposException ex) {
                    m_objResponse.resetWaitResponseMode();
                    bError = true;
                }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

            // インク残量ASB受信失敗時、RTステータスで再度取得する
            if (bError == true || abyResponseData == null) {
                getRealtimeStatus();
            }
        }
    }

    /**
     * リアルタイムステータスを取得する
     *
     * @exception JposException 初期化エラー
     */
    protected void getRealtimeStatus()
        throws JposException
    {
        // Without a real-time status command, the query loop is skipped, and the current m_iASB
        // and m_iInkASB are stored unchanged before the method throws.
        if (m_abyDLEEOTCommand != null && m_abyDLEEOTCommand.length != 0) {
            // All three words are rebuilt from zero out of the real-time replies.
            m_iASB = 0x00000000;
            m_iExtASB = 0x00000000;
            m_iInkASB = 0x00000000;

            int iResponseType  = 8192;
            int iOptionCommand = 0;
            
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                byte[] abyDLEEOTCommand = null;
                byte[] abyResponseData  = null;
            
                // Every usable entry is queried in list order, unlike
                // checkResponseByRealTimeCommand, and the first failure aborts the rest.
                for(int i = 0; i < m_abyDLEEOTSupportFunction.length; i++){

                    if (m_abyDLEEOTSupportFunction[i].length == 1){
                        abyDLEEOTCommand = m_abyDLEEOTCommand;
                        iOptionCommand = 0;
                    }
                    else if (m_abyDLEEOTSupportFunction[i].length == 2){
                        abyDLEEOTCommand = m_abyDLEEOT2BytesCommand;
                        abyDLEEOTCommand[3] = m_abyDLEEOTSupportFunction[i][1];
                        iOptionCommand = m_abyDLEEOTSupportFunction[i][1];
                    }
                    else {
                        continue;
                    }

                    abyDLEEOTCommand[2] = m_abyDLEEOTSupportFunction[i][0];

                    abyResponseData = null;
                    try {
                        m_objResponse.setWaitResponseMode(iResponseType);
                        outputData(abyDLEEOTCommand, false, -1, false);
                        abyResponseData = m_objResponse.waitResponse(
                        												iResponseType,
                        												m_lTimeout);
                        if (abyResponseData == null) {
                            // A missing reply is reported as no hardware with code 5008, unlike
                            // the plain offline error thrown at the end.
                            throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
                        }

                         // Only the first byte of each reply is decoded.
                         convRealtimeStatusToASB(m_abyDLEEOTSupportFunction[i][0], iOptionCommand, abyResponseData[0]);
                    }
                    catch(JposException jex){
                        m_objResponse.resetWaitResponseMode();
                        // 正常に受信が出来なかったことを知らせるために例外を投げる
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        throw jex;
                    }
                }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
            // Slip functions 1 and 2 force ASB bits 2 and 8 on, whatever the replies said.
            if(m_objDeviceInfo.checkSlipFunction(1) == true){
                m_iASB |= 2;
            }
            if(m_objDeviceInfo.checkSlipFunction(2) == true){
                m_iASB |= 8;
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
        }

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
        // The extended ASB word is not stored here.
        m_objDeviceInfo.setASB(m_iASB);
        m_objDeviceInfo.setInkASB(m_iInkASB);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // Reached even after every reply was decoded, so callers always see offline; the decoded
        // status is still left in DeviceInfo.
        throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
    }

    /**
     * リアルタイムでデバイス情報を取得する
     *
     * @exception JposException 初期化エラー
     */
    protected void getRealtimeDeviceInformation()
        throws JposException
    {
        // Sends the five-byte request without the select prefix or flow control, and waits for
        // response type 7.
        if (m_abyDLEDC4Command != null && m_abyDLEDC4Command.length != 0) {
            // (0x10 0x14 0x12 0x12 0x00)を送信
            int iResponseType = 7;
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                byte[] abyDLEDE4Command = null;
                byte[] abyResponseData  = null;
            
                abyDLEDE4Command = m_abyDLEDC4Command;
            
                    abyResponseData = null;
                    try {
                        m_objResponse.setWaitResponseMode(iResponseType);
                        outputData(abyDLEDE4Command, false, -1, false);
                        abyResponseData = m_objResponse.waitResponse(
                        												iResponseType,
                        												m_lTimeout);
                        if (abyResponseData == null) {
                            throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
                        }

                        // After parsing, the method still ends with the offline exception below,
                        // including after a successful parse.
                        convRealtimeDeviceInformation(abyResponseData);
                    }
                    catch(JposException jex){
                        m_objResponse.resetWaitResponseMode();
                        // 正常に受信が出来なかったことを知らせるために例外を投げる
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        throw jex;
                    }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        }

        throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
    }


    /**
     * リアルタイムステータスをASB情報に変換する
     *
     * @param iFunctionType ステータスの種類
     * @param iOptionCommand オプションコマンド
     * @param bData ステータスデータ
     */
    protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData)
    {
        // Each case maps some of the reply bits 0x04, 0x08, 0x20 and 0x40 to fixed ASB bits: the
        // ASB bit is set when the reply bit is 1 and cleared when it is 0. Example: function 1
        // with reply 0x0C sets 0x4000000 and 0x8000000 and clears 0x20000. Bits a case does not
        // test are left unchanged.
        switch(iFunctionType) {
        case 1:
            if ((bData & (byte)0x04) != 0){
                m_iASB |= 0x4000000;
            }
            else {
                m_iASB &= ~0x4000000;
            }

            if ((bData & (byte)0x08) != 0){
                m_iASB |= 0x8000000;
            }
            else {
                m_iASB &= ~0x8000000;
            }

            if ((bData & (byte)0x40) != 0){
                m_iASB |= 0x20000;
            }
            else {
                m_iASB &= ~0x20000;
            }

           break;

        case 2:
            if ((bData & (byte)0x04) != 0){
                m_iASB |= 0x20000000;
            }
            else {
                m_iASB &= ~0x20000000;
            }

            if ((bData & (byte)0x08) != 0){
                m_iASB |= 0x40000000;
            }
            else {
                m_iASB &= ~0x40000000;
            }
            break;

        case 3:
            if ((bData & (byte)0x04) != 0){
                m_iASB |= 0x40000;
            }
            else {
                m_iASB &= ~0x40000;
            }

            if ((bData & (byte)0x08) != 0){
                m_iASB |= 0x80000;
            }
            else {
                m_iASB &= ~0x80000;
            }

            if ((bData & (byte)0x20) != 0){
                m_iASB |= 0x200000;
            }
            else {
                m_iASB &= ~0x200000;
            }

            if ((bData & (byte)0x40) != 0){
                m_iASB |= 0x400000;
            }
            else {
                m_iASB &= ~0x400000;
            }
            break;

        case 4:
            if ((bData & (byte)0x04) != 0){
                m_iASB |= 0x100;
            }
            else {
                m_iASB &= ~0x100;
            }

            if ((bData & (byte)0x08) != 0){
                m_iASB |= 0x200;
            }
            else {
                m_iASB &= ~0x200;
            }

            if ((bData & (byte)0x20) != 0){
                m_iASB |= 0x400;
            }
            else {
                m_iASB &= ~0x400;
            }

            if ((bData & (byte)0x40) != 0){
                m_iASB |= 0x800;
            }
            else {
                m_iASB &= ~0x800;
            }

            break;

        case 5:
            if ((bData & (byte)0x04) != 0){
                m_iASB |= 0x1;
            }
            else {
                m_iASB &= ~0x1;
            }

            if ((bData & (byte)0x20) != 0){
                m_iASB |= 0x2000;
            }
            else {
                m_iASB &= ~0x2000;
            }

            if ((bData & (byte)0x40) != 0){
                m_iASB |= 0x4000;
            }
            else {
                m_iASB &= ~0x4000;
            }
            break;

        case 6:
            if ((bData & (byte)0x04) != 0){
                m_iASB |= 0x4;
            }
            else {
                m_iASB &= ~0x4;
            }

            if ((bData & (byte)0x40) != 0){
                m_iASB |= 0x40;
            }
            else {
                m_iASB &= ~0x40;
            }

            break;

        // Function 7 updates the ink word instead of ASB, and only for option values 1 and 2; any
        // other option leaves it untouched.
        case 7:
            // インク残量
            if (iOptionCommand == 1) {
                if ((bData & (byte)0x04) != 0){
                    m_iInkASB |= 0x100;
                }
                else {
                    m_iInkASB &= ~0x100;
                }

                if ((bData & (byte)0x08) != 0){
                    m_iInkASB |= 0x200;
                }
                else {
                    m_iInkASB &= ~0x200;
                }

                if ((bData & (byte)0x20) != 0){
                    m_iInkASB |= 0x400;
                }
                else {
                    m_iInkASB &= ~0x400;
                }

                if ((bData & (byte)0x40) != 0){
                    m_iInkASB |= 0x2000;
                }
                else {
                    m_iInkASB &= ~0x2000;
                }
            } else if(iOptionCommand == 2) {

                if ((bData & (byte)0x04) != 0){
                    m_iInkASB |= 0x1;
                }
                else {
                    m_iInkASB &= ~0x1;
                }

                if ((bData & (byte)0x08) != 0){
                    m_iInkASB |= 0x2;
                }
                else {
                    m_iInkASB &= ~0x2;
                }

                if ((bData & (byte)0x20) != 0){
                    m_iInkASB |= 0x800;
                }
                else {
                    m_iInkASB &= ~0x800;
                }
            }
            
            break;

        // Unknown function types leave all words unchanged.
        default:
            break;
        }
    }


    /**
     * リアルタイムのデバイス情報を解析する
     *
     * @param abyData 受信データ
     */
    protected void convRealtimeDeviceInformation(byte[] abyData)
    {
        ByteArray objArray        = null;
        byte[]    abyInformation  = null;
        int iIndex = 0;

        // The reply needs at least two bytes, and they must be 0x37 0x55; anything else is ignored
        // without error.
        if (abyData == null || abyData.length <= 1){
            // 最低2バイトの数値が存在するはずなので
            return ;
        }

        if (abyData[0] != (byte) 0x37 || abyData[1] != (byte) 0x55){
            return ;
        }

        iIndex = 2;
        // Fields start at index 2 and end at a 0x1D or 0x00 byte, which is consumed. Parsing stops
        // when a field would start with 0x00, or at the end of the data. A field that begins with
        // the characters 00 carries a paper width in the rest of it. Example: 37 55 '0' '0' '8'
        // '0' 00 yields field "0080" and passes "80" to setRealtimePaperWidth.
        while(abyData.length > iIndex && abyData[iIndex] != 0){
            // 区切りバイト(GS または NUL)までコピーする
            objArray = new ByteArray();
            for (; iIndex<abyData.length;iIndex++) {
                if (abyData[iIndex] == (byte)0x1d || abyData[iIndex] == 0){
                    iIndex++;
                    break;

                }
                objArray.append(abyData[iIndex]);
            }

            abyInformation = objArray.getBytes();
            objArray = null;

            // 前の2BYTEが "0" "0" かで分岐
            if (abyInformation.length >= 2 && abyInformation[0] == '0' && abyInformation[1] == '0'){
                String strPaperWidth = ByteArrayToString(abyInformation, 2);
                setRealtimePaperWidth(strPaperWidth);
            }
        }

        return;
    }

    /**
     * 用紙幅情報を設定する
     * @param strPaperWidth プリンタから取得した用紙幅情報
     */
    protected void setRealtimePaperWidth(String strPaperWidth)
    {
        // 固有実装で実装することを前提とする
    }

    /**
     * バイト配列から文字列への変換
     *
     * @param abyData バイト配列
     * @param iStartIndex 開始バイト
     */
    protected String ByteArrayToString(byte[] abyData, int iStartIndex)
    {
        // A length of -1 means up to the end of the array.
        return ByteArrayToString(abyData, iStartIndex, -1);
    }

    /**
     * バイト配列から文字列への変換
     *
     * @param abyData バイト配列
     * @param iStartIndex 開始バイト
     * @param iLength 長さ(-1の場合は末尾まで)
     */
    protected String ByteArrayToString(byte[] abyData, int iStartIndex, int iLength)
    {
        String strResult = "";

        // The range must lie inside the array, the array must hold at least two bytes, and the
        // length must be positive; otherwise an empty string is returned. Each byte becomes one
        // char without charset decoding, so bytes above 0x7F become chars U+FF80 to U+FFFF.
        // Example: ({'0','0','8','0'}, 2) returns "80".
        if (iLength == -1) {
            iLength = abyData.length - iStartIndex;
        }

        if (abyData != null && abyData.length > 1 &&
            iStartIndex >= 0 && iLength > 0 && (iStartIndex + iLength) <= abyData.length){
            for (int i=0; i<iLength; i++){
                strResult += (char)abyData[iStartIndex+i];
            }
        }

        return strResult;
    }

    /**
     * 本製品のレスポンスを受信できるかのチェックを行う
     *
     * @exception JposException 入出力エラー
     */
    protected boolean checkEPSONDevice()
        throws JposException
    {
        // Delegates to checkDeviceStrict; overriding this method changes the identity test used by
        // checkDeviceIntegrity.
        return checkDeviceStrict();
    }

    /**
     * EPSON社製のデバイスかどうかを確認する
     *
     */
    protected boolean checkDeviceStrict()
        throws JposException
    {
        Verifiability objVerify = new Verifiability();

        Random random = new Random(System.currentTimeMillis());
        // The two masks leave iParam1 in the range 0 to 0x7F.
        int iParam1 = random.nextInt() & 0x7F7F;
        iParam1 = iParam1 & 0xFF;
        int iParam2 = iParam1 >> 0x08;

        // Verifiability builds the challenge command for mode 49, and the same object later checks
        // the reply text against iParam1.
        byte[] abyCommand = objVerify.getVerifiabilityCommand(
                                                                49,
                                                                iParam1,
                                                                iParam2);

        byte[] abyResponseData = null;
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            try {
                m_objResponse.setWaitResponseMode(10);
                outputData(abyCommand, true);
                abyResponseData = m_objResponse.waitResponse(
                												10,
                												m_lTimeout);
            }
            catch(JposException jex) {
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw jex;
            }
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

        // 十分な長さのレスポンスが返らない場合はエラーとする
        if (abyResponseData == null || abyResponseData.length < 17 + 3){
            // A reply shorter than 20 bytes is treated as no usable device on the port. Otherwise
            // the 16 characters at index 3 to 18 are compared.
            throw new JposException(
            							JposConst.JPOS_E_ILLEGAL,
            							1001,
            							"The port name is illegal. or couldn't be connected to the device.");
        }

        // 返ってきた応答のパターンを確認する
        String strResponse = new String(abyResponseData, 3, 16);
        // A pattern mismatch returns false rather than throwing; checkDeviceIntegrity turns that
        // into an illegal-port exception.
        if(!objVerify.checkPattern(1, iParam1, strResponse)){
            return false;
        }

        return true;
    }

    /**
     * ポートから取得したデバイス確認結果に応じて、EPSONデバイスかどうかを確認します。
     * <br>
     * サービスの互換デバイスを考慮するためサービスでオーバーライドしてください。
     *
     */
    protected void checkDeviceIntegrity()
        throws JposException
    {
        // 本処理を行わない設定の場合は何もしない
        if (m_bCheckEPSONDevice == false) {
            // With the check turned off, which is the default, no identity test is made.
            return ;
        }

        // 現在保持しているポートのデバイス確認結果を取得する
        int iRetValue = 0;
        // Reads the check result stored on the port. Only a four-byte answer is decoded, as a
        // little-endian int, so bytes 02 00 00 00 give 2. Any other length leaves 0, which passes.
        PortHandlerIOStruct phis =
            GetPHInfomation.getDeviceInformation(
                                                    "",
                                                    1074003970,
                                                    m_objPortControl);

        int iRecvDataLen = phis.getRecvByte();
        byte[] abyRecvBuffer = phis.getRecvData();
        if (iRecvDataLen == 4) {
            byte[] baOffset = new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);

            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);
            iRetValue = bb.getInt(0);
        }

        // 0 passes and 1 fails at once. 2 and 3 run the identity test and store its outcome back
        // on the port. Any other value passes.
        switch(iRetValue) {
        case 0:
            return ;
        case 1:
            throw new JposException(
            							JposConst.JPOS_E_ILLEGAL,
            							1001,
            							"The port name is illegal. or couldn't be connected to the device.");
        case 2:
        case 3:
            {
                // EPSONデバイスの確認を行う
                byte[] baresult = null;
                boolean bCheckResult = false;
                try {
                    if (checkEPSONDevice() == true) {
                        // The first byte written back is 0 for a match, 1 for a mismatch and 3
                        // when the test threw. The finally block writes it before the exception or
                        // return leaves the method.
                        baresult = new byte[] { 0x00, 0x00, 0x00, 0x00 };
                        bCheckResult = true;
                    }
                    else {
                        baresult = new byte[] { 0x01, 0x00, 0x00, 0x00 };
                    }
                }
                catch(JposException ex) {
                    baresult = new byte[] { 0x03, 0x00, 0x00, 0x00 };
                    throw ex;
                }
                finally {
                    // 取得した結果をポートへ設定する
                    GetPHInfomation.setDeviceInformation("", baresult, 1610874882, this.m_objPortControl);
                }

                if (bCheckResult == false) {
                    throw new JposException(
                                                JposConst.JPOS_E_ILLEGAL,
                                                1001,
                                                "The port name is illegal. or couldn't be connected to the device.");
                }
                break;
            }
        default:
            break;
        }

    }

    /**
     * プリンタの機能を取得します。
     *
     * @exception JposException 入出力エラー
     */
    protected void checkPrinterFunctionDivided()
        throws JposException
    {
        System.currentTimeMillis();


        // Queries one function at a time and waits for each reply before sending the next;
        // checkPrinterFunction does the same work with one batched write. A missing reply throws a
        // timeout, and a failed write or wait is rethrown.
        byte[]  abyResponseData = null;

        if (m_abyGSICommand == null || m_abyGSICommand.length == 0) {
            // 実装コマンドが存在しない場合は、当該処理を実施しない
        }
        else {
            // GS I
            int iResponseType = 5;
            int iFunctionType = 0;
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                for(int i = 0; i < m_abyGSISupportFunction.length; i++){
                    m_abyGSICommand[2] = m_abyGSISupportFunction[i];

                    iFunctionType = m_abyGSISupportFunction[i];
                    iResponseType = checkPrinterFuncResType(iFunctionType);

                    // レスポンス受信に対応していないレスポンスの場合
                    if(iResponseType == -1) {
                        continue;
                    }

                    try {
                        m_objResponse.setWaitResponseMode(iResponseType);
                        outputData(m_abyGSICommand, true);
                        abyResponseData = m_objResponse.waitResponse(
                                                                        iResponseType,
                                                                        m_lTimeout);
                    }
                    catch(JposException jex) {
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        throw jex;
                    }
                    if (abyResponseData == null){
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        throw new JposException(
            							JposConst.JPOS_E_TIMEOUT,
            							0,
            							"Could not complete processing within the given amount of time.");
                    }

                    analyzePrinterFunction(iFunctionType, abyResponseData);
                }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        }

        if (m_abyCustmizeValueCommand == null || m_abyCustmizeValueCommand.length == 0) {
            // 実装コマンドが存在しない場合は、当該処理を実施しない
        }
        else {
            // カスタマイズ値の取得
            int iResponseType = 5;
            int iFunctionType = 0;
            // The customize value queries synchronize on the response manager's m_lockResponse
            // field rather than on getSynchronizedObject.
            TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) + " - in", 2);
            synchronized (m_objResponse.m_lockResponse) {
                for(int i = 0; i < m_abyCustmizeValueSupportFunction.length; i++){
                    // Index 6 of the customize command carries the function number, so a subclass
                    // that fills m_abyCustmizeValueCommand must make it at least 7 bytes long.
                    m_abyCustmizeValueCommand[6] = m_abyCustmizeValueSupportFunction[i];

                    iFunctionType = m_abyCustmizeValueSupportFunction[i];

                    iResponseType = checkPrinterFuncResTypeForCustmizeValue(iFunctionType);

                    // レスポンス受信に対応していないレスポンスの場合
                    if(iResponseType == -1) {
                        continue;
                    }

                    try {
                        m_objResponse.setWaitResponseMode(iResponseType);
                        outputData(m_abyCustmizeValueCommand, true);
                        abyResponseData = m_objResponse.waitResponse(
                                                                        iResponseType,
                                                                        m_lTimeout);
                    }
                    catch(JposException jex) {
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) + " - out", 2);
                        throw jex;
                    }
                    if (abyResponseData == null){
                        TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) + " - out", 2);
                        throw new JposException(
                                                    JposConst.JPOS_E_TIMEOUT,
                                                    0,
                                                    "Could not complete processing within the given amount of time.");
                    }

                    analyzePrinterFunctionForCustmizeValue(iFunctionType, abyResponseData);
                }
            }
            TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) + " - out", 2);
        }

    }

    /**
     * プリンタの機能を取得します。
     * 複数の取得コマンドをまとめて送信し、応答をまとめて受信します。
     *
     * @exception JposException 入出力エラー
     */
    protected void checkPrinterFunction()
        throws JposException
    {
        System.currentTimeMillis();

        // Maps each queued function code to its response type, so the response manager can wait
        // for all of them at once.
        HashMap mapResponseInfo = new HashMap();

        if (m_abyGSICommand == null || m_abyGSICommand.length == 0) {
            // 実装コマンドが存在しない場合は、当該処理を実施しない
        }
        else {
            // GS I
            int iResponseType = 5;
            int iFunctionType = 0;
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                ByteArrayOutputStream baosCommans = new ByteArrayOutputStream();
                mapResponseInfo.clear();

                for(int i = 0; i < m_abyGSISupportFunction.length; i++){
                    m_abyGSICommand[2] = m_abyGSISupportFunction[i];

                    iFunctionType = m_abyGSISupportFunction[i];
                    iResponseType = checkPrinterFuncResType(iFunctionType);

                    // レスポンス受信に対応していないレスポンスの場合
                    if(iResponseType == -1) {
                        continue;
                    }

                    try {
                        baosCommans.write(m_abyGSICommand);
                        mapResponseInfo.put(
                                                new Byte(m_abyGSISupportFunction[i]),
                                                new Integer(iResponseType));
                    }
                    catch(IOException ex){
                    }
                }

                // Armed before the write, so replies that arrive during the write are matched.
                m_objResponse.setWaitMultipleResponseMode(mapResponseInfo);

                try {
                    outputData(baosCommans.toByteArray(), true);
                }
                catch(JposException ex) {
                    m_objResponse.resetWaitMultipleResponseMode();
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw ex;
                }

                Vector vResponseData = m_objResponse.waitMultipleResponse(m_lTimeout);

                // All queued replies must arrive within one m_lTimeout; any count other than the
                // number requested throws a timeout.
                if(vResponseData.size() !=  mapResponseInfo.size()){
                    TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                    throw new JposException(
            							JposConst.JPOS_E_TIMEOUT,
            							0,
            							"Could not complete processing within the given amount of time.");
                }

                // Replies are paired with function codes in ascending code order, so the i-th
                // vector element is parsed as the i-th smallest queued code. Example: codes queued
                // as 3, 1, 2 are parsed as 1, 2 and 3 against replies 0, 1 and 2.
                Object[] aobjCommands = mapResponseInfo.keySet().toArray();
                Arrays.sort(aobjCommands);

                for(int i=0;i<vResponseData.size();i++){
                    analyzePrinterFunction(
                                            ((Byte)aobjCommands[i]).intValue(),
                                            (byte[])vResponseData.elementAt(i));
                }
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
        }

        if (m_abyCustmizeValueCommand == null || m_abyCustmizeValueCommand.length == 0) {
            // 実装コマンドが存在しない場合は、当該処理を実施しない
        }
        else {
            // カスタマイズ値の取得
            int iResponseType = 5;
            int iFunctionType = 0;
            TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) + " - in", 2);
            synchronized (m_objResponse.m_lockResponse) {
                ByteArrayOutputStream baosCommans = new ByteArrayOutputStream();
                mapResponseInfo.clear();

                for(int i = 0; i < m_abyCustmizeValueSupportFunction.length; i++){
                    m_abyCustmizeValueCommand[6] = m_abyCustmizeValueSupportFunction[i];

                    iFunctionType = m_abyCustmizeValueSupportFunction[i];
                    iResponseType = checkPrinterFuncResTypeForCustmizeValue(iFunctionType);

                    // レスポンス受信に対応していないレスポンスの場合
                    if(iResponseType == -1) {
                        continue;
                    }

                    try {
                        baosCommans.write(m_abyCustmizeValueCommand);
                        mapResponseInfo.put(
                                                new Byte(m_abyCustmizeValueSupportFunction[i]),
                                                new Integer(iResponseType));
                    }
                    catch(IOException ex){
                    }
                }

                m_objResponse.setWaitMultipleResponseMode(mapResponseInfo);

                try {
                    outputData(baosCommans.toByteArray(), true);
                }
                catch(JposException ex) {
                    m_objResponse.resetWaitMultipleResponseMode();
                    TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) + " - out", 2);
                    throw ex;
                }

                Vector vResponseData = m_objResponse.waitMultipleResponse(m_lTimeout);

                if(vResponseData.size() !=  mapResponseInfo.size()){
                    TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) + " - out", 2);
                    throw new JposException(
                                                JposConst.JPOS_E_TIMEOUT,
                                                0,
                                                "Could not complete processing within the given amount of time.");
                }

                Object[] aobjCommands = mapResponseInfo.keySet().toArray();
                Arrays.sort(aobjCommands);

                for(int i=0;i<vResponseData.size();i++){
                    analyzePrinterFunctionForCustmizeValue(
                                            ((Byte)aobjCommands[i]).intValue(),
                                            (byte[])vResponseData.elementAt(i));
                }
            }
            TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) + " - out", 2);
        }


    }

    /**
     * 引数にて渡されるタイプ情報の種別からレスポンス種別を判定します。
     *
     * @param iFunctionType 種別
     *
     * @return レスポンス種別.
     *         Responseに対応しない場合は「-1」を返します。
     * @see #analyzePrinterFunction
     */
    protected int checkPrinterFuncResType(int iFunctionType)
    {
        // Codes 1 to 4 use response type 5, codes 33 and 36 use type 6, and codes 65, 67, 68 and
        // 69 use type 8. Any other code, including 66, returns -1 and is skipped by both query
        // loops.
        int iResponseType = -1;
        switch(iFunctionType){
        case 1:    //0x01
            iResponseType = 5;
            break;
        case 2:    //0x02
            iResponseType = 5;
            break;
        case 3:    //0x03
            iResponseType = 5;
            break;
        case 4:    //0x04
            iResponseType = 5;
            break;
        case 33:   //0x21
            iResponseType = 6;
            break;
        case 36:   //0x24
            iResponseType = 6;
            break;
        case 65:   //0x41
            iResponseType = 8;
            break;
        case 67:   //0x43
            iResponseType = 8;
            break;
        case 68:   //0x44
            iResponseType = 8;
            break;
        case 69:   //0x45
            iResponseType = 8;
            break;
        }

        return(iResponseType);
    }


    /**
     * 引数にて渡されるタイプ情報の種別からレスポンス種別を判定します。
     *
     * @param iFunctionType 種別
     *
     * @return レスポンス種別
     * @see #analyzePrinterFunctionForCustmizeValue
     */
    protected int checkPrinterFuncResTypeForCustmizeValue(int iFunctionType){
        // Every customize value function uses response type 7; the initial value of -1 is never
        // returned.
        int iResponseType = -1;

        // 種別によらず同じレスポンス種別で受信する
        iResponseType = 7;

        return(iResponseType);
    }

    /**
     * タイプ情報のレスポンスの解析を行います。
     *
     * @param iFunctionType 種別
     * @param abyData レスポンスデータ
     * @exception JposException レスポンスの解析に失敗した場合
     */
    protected void analyzePrinterFunction(int iFunctionType, byte[] abyData)
        throws JposException
    {
        try {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);

            // Single-byte answers (functions 1 to 4) read byte 0 as an unsigned value, and several
            // cases also publish the value to the port under a key for each function code. Any
            // runtime exception during parsing, such as a reply too short for the indexes used, is
            // wrapped in a failure exception with the cause attached.
            switch(iFunctionType){
            case 1:    //0x01
                m_objDeviceInfo.setDeviceID(abyData[0]&0xff);
                break;
            case 2:    //0x02
                m_objDeviceInfo.setTypeID(abyData[0]&0xff);

                // The type ID bits are decoded into language and function flags right away, before
                // the value is published.
                checkTypeID(m_objDeviceInfo.getTypeID());

                GetPHInfomation.setDeviceInformation(
                                                        "TM.PrinterID.2",
                                                        new Integer((int)abyData[0]),
                                                        1611071502, m_objPortControl);
                break;
            case 3:    //0x03
                m_objDeviceInfo.setFirmID(abyData[0]&0xff);
                // Hook for subclasses; it is empty here.
                analyzeFirmwareVersionByID();
                break;
            case 4:    //0x04
                m_objDeviceInfo.setCustomID(abyData[0]&0xff);
                break;
            case 33:   //0x21
                {   // 可変長データの取得
                    long lTypeInfo = 0;
                    // Bytes from index 2 up to the second-to-last are packed little-endian, with
                    // the first byte lowest. Example: reply xx xx 01 02 yy gives 0x0201.
                    for (int i=2; i<abyData.length-1;i++) {
                        lTypeInfo |= ((abyData[i] & 0xff) << (8*(i-2)));
                    }
                    m_objDeviceInfo.setTypeInfo(lTypeInfo);

                    checkTypeInfo(m_objDeviceInfo.getTypeInfo());

                    // Refreshes the offline-command setting once the new function flags are in
                    // DeviceInfo.
                    initializeOfflineCommandExecuteSetting();

                    GetPHInfomation.setDeviceInformation(
                                                            "TM.PrinterID.33",
                                                            new Integer((int)m_objDeviceInfo.getTypeInfo()),
                                                            1611071501, m_objPortControl);
                }
                break;
            case 36:   //0x24
                {   // 可変長データの取得
                    int iDeviceID = 0;
                    // Bytes 2 up to the second-to-last are read as ASCII decimal digits: reply xx
                    // xx '1' '2' '3' yy gives 123.
                    for (int i=2; i<abyData.length-1;i++) {
                        iDeviceID = (iDeviceID*10)+((abyData[i]&0xff)-'0');
                    }
                    m_objDeviceInfo.setDeviceID36(iDeviceID);
                }
                break;
            case 65:   //0x41
                // Text replies drop their first and last byte, so a 6-byte reply yields the 4
                // characters at index 1 to 4, decoded with the platform default charset.
                m_objDeviceInfo.setFirmVersion(new String(abyData, 1, abyData.length-2));
                analyzeFirmwareVersionByString();

                GetPHInfomation.setDeviceInformation(
                                                        "TM.PrinterID.65",
                                                        m_objDeviceInfo.getFirmVersion(),
                                                        1611071503, m_objPortControl);

                break;
            case 66:   //0x42
                m_objDeviceInfo.setManufacturerName(new String(abyData, 1, abyData.length-2));

                GetPHInfomation.setDeviceInformation(
                                                        "TM.PrinterID.66",
                                                        m_objDeviceInfo.getManufacturerName(),
                                                        1611071503, m_objPortControl);
                break;
            case 67:   //0x43
                m_objDeviceInfo.setDeviceName(new String(abyData, 1, abyData.length-2));

                GetPHInfomation.setDeviceInformation(
                                                        "TM.PrinterID.67",
                                                        m_objDeviceInfo.getDeviceName(),
                                                        1611071503, m_objPortControl);
                break;
            case 68:   //0x44
                m_objDeviceInfo.setSerialNo(new String(abyData, 1, abyData.length-2));

                GetPHInfomation.setDeviceInformation(
                                                        "TM.PrinterID.68",
                                                        m_objDeviceInfo.getSerialNo(),
                                                        1611071503, m_objPortControl);

                break;
            case 69:   //0x45
                // The language text is decoded into a language type and is also published
                // unchanged.
                analyzeLanguage(
                                new String(abyData, 1, abyData.length-2));

                GetPHInfomation.setDeviceInformation(
                                                        "TM.PrinterID.69",
                                                        new String(abyData, 1, abyData.length-2),
                                                        1611071503, m_objPortControl);
                break;
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
        }
        catch(Exception ex) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
        }
    }


    /**
     * カスタマイズ値のレスポンスの解析を行います。
     *
     *
     * @param iFunctionType 種別
     * @param abyData レスポンスデータ
     * @exception JposException レスポンスの解析に失敗した場合
     */
    protected void analyzePrinterFunctionForCustmizeValue(int iFunctionType, byte[] abyData)
        throws JposException
    {
        try {
            switch(iFunctionType){
            case 12:
                {
                    // Byte 5 of the reply decides the flag: '1' adds other-function 134217728, '0'
                    // removes it, and any other value leaves it as it is. The raw byte is
                    // published in every case.
                    byte byOfflineCommandFunctionValue=abyData[5];

                    // 値に応じてその他の機能のフラグを設定する
                    if(abyData[5]=='1'){
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
                        m_objDeviceInfo.addOtherFunction(134217728);
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
                    }
                    else if(abyData[5]=='0'){
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
                        m_objDeviceInfo.removeOtherFunction(134217728);
                        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
                    }

                    GetPHInfomation.setDeviceInformation(
                                                            "TM.CustomValue.12",
                                                            new Integer((int)abyData[5]),
                                                            1611071502, m_objPortControl);

                    initializeOfflineCommandExecuteSetting();
                }
                break;
            }
        }
        catch(Exception ex) {
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
        }
    }


    /**
     * タイプIDの結果の判定を行います。
     *
     * @param iTypeID  取得されたタイプID
     */
    protected void checkTypeID(int iTypeID)
    {
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
        // A clear bit 0x01 sets language type 1, and set bits 0x02, 0x08 and 0x40 each add one
        // flag. This method only adds flags and never removes them.
        if ((iTypeID & 0x01) == 0){
            m_objDeviceInfo.setDeviceLanguageType(1);
        }

        if ((iTypeID & 0x02) != 0){
            m_objDeviceInfo.addOtherFunction(4096);
        }

        if ((iTypeID & 0x08) != 0){
            m_objDeviceInfo.addSlipFunction(8);
        }

        if ((iTypeID & 0x40) != 0){
            m_objDeviceInfo.addSlipFunction(
               4);
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);

    }

    /**
     * タイプ情報の結果の判定を行います。
     *
     * @param lTypeInfo  取得されたタイプ情報
     */
    protected void checkTypeInfo(long lTypeInfo)
    {
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
        // Uses the same scheme as checkTypeID for the wider type info: one clear bit sets language
        // type 1, and nine set bits each add a slip or other-function flag. Bit 0x20000 adds the
        // same other-function bit that customize value 12 controls.
        if ((lTypeInfo & 0x01) == 0){
            m_objDeviceInfo.setDeviceLanguageType(1);
        }

        if ((lTypeInfo & 0x02) != 0){
            m_objDeviceInfo.addOtherFunction(4096);
        }

        if ((lTypeInfo & 0x08) != 0){
            m_objDeviceInfo.addSlipFunction(8);
        }

        if ((lTypeInfo & 0x10) != 0){
            m_objDeviceInfo.addSlipFunction(16);
        }

        if ((lTypeInfo & 0x20) != 0){
            m_objDeviceInfo.addSlipFunction(4);
        }

        if((lTypeInfo & 0x100) != 0){
            m_objDeviceInfo.addOtherFunction(1);
        }

        if ((lTypeInfo & 0x200) != 0){
            m_objDeviceInfo.addOtherFunction(2);
        }

        if ((lTypeInfo & 0x400) != 0){
            m_objDeviceInfo.addSlipFunction(32);
        }
        if ((lTypeInfo & 0x2000) != 0){
            m_objDeviceInfo.addSlipFunction(2);
        }

        if((lTypeInfo & 0x20000) != 0){
            m_objDeviceInfo.addOtherFunction(134217728);
        }
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
    }

    /**
     * 「LANGUAGE INFORMATION」の解析を行い、デバイスの印刷言語タイプを設定します。
     *
     * @param strLanguage 「LANGUAGE INFORMATION」の文字列
     */
    protected void analyzeLanguage(String strLanguage)
    {
        String strCheckChars = strLanguage.toUpperCase();

        int iDeviceLanguageType = 1;

        // Matching ignores case, and the first hit in this order wins, so text containing both
        // JAPANESE and GB2312 gives 2. Text with no known name gives 1.
        if(strCheckChars.indexOf("JAPANESE") != -1) {
            iDeviceLanguageType = 2;
        }
        else if(strCheckChars.indexOf("GB2312") != -1) {
            iDeviceLanguageType = 8;
        }
        else if(strCheckChars.indexOf("GB18030") != -1) {
            iDeviceLanguageType = 16;
        }
        else if(strCheckChars.indexOf("BIG-5") != -1) {
            iDeviceLanguageType = 4;
        }
        else if(strCheckChars.indexOf("MULTI FONT") != -1) {
            iDeviceLanguageType = 64;
        }
        else if(strCheckChars.indexOf("THAI 1 PASS") != -1
                || strCheckChars.indexOf("THAI 3 PASS") != -1
                || strCheckChars.indexOf("VIETNAMESE") != -1) {
            iDeviceLanguageType = 32;
        }
        else {
            iDeviceLanguageType = 1;
        }

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
        m_objDeviceInfo.setDeviceLanguageType(iDeviceLanguageType);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
    }

    /**
     * ファームウェアIDからファームウェアバージョンを解析します。
     */
    protected void analyzeFirmwareVersionByID()
    {
    }

    /**
     * ファームウェアバージョン情報からファームウェアバージョンを取得します。
     *
     */
    protected void analyzeFirmwareVersionByString()
    {
    }

    /**
     * 設定されているプリンタの設定を確認します。
     *
     * @exception JposException 各種エラー
     */
    protected void checkPrinterSetting()
        throws JposException
    {

        // Memory switches come first, then the user and factory setting hooks, which are empty
        // here.
        checkMemorySwitch();

        checkUserSetting();

        checkFactorySetting();
    }

    /**
     * メモリスイッチの値をデバイスから取得します。
     *
     * @exception JposException 各種エラー
     */
    protected void checkMemorySwitch()
        throws JposException
    {
        // Skipped when no memory switch command exists, which leaves the DeviceInfo table as it
        // was.
        if (m_abyGetMemSWCommand == null || m_abyGetMemSWCommand.length == 0){
            return; // 機能をサポートしていない場合
        }

        int iResponseType = 7;
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
            // Works on the table object returned by DeviceInfo and hands that table back at the
            // end.
            byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);

        byte[] abyResponseData = null;
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            int iMemSW = 0;
            for(int i = 0; i < m_abyMemSWSupportNo.length; i++){
                // Support numbers are 1-based. Only rows whose first byte is still '2', meaning
                // their value is unknown, are queried.
                iMemSW = m_abyMemSWSupportNo[i] - 1;
                // 設定値が不明の場合はメモリスイッチを取得する
                if(abyCurrentMemorySwitch[iMemSW][0] == '2') {
                    // Index 6 of the memory switch command carries the switch number, so the
                    // command needs at least 7 bytes.
                    m_abyGetMemSWCommand[6] = m_abyMemSWSupportNo[i];

                    try {
                        m_objResponse.setWaitResponseMode(iResponseType);
                        outputData(m_abyGetMemSWCommand, true);
                        abyResponseData = m_objResponse.waitResponse(
                                                                        iResponseType,
                                                                        m_lTimeout);
                    }
                    catch(JposException jex) {
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        throw jex;
                    }

                    if(abyResponseData == null){
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        throw new JposException(
                                                    JposConst.JPOS_E_TIMEOUT,
                                                    0,
                                                    "Could not complete processing within the given amount of time.");
                    }
                    else {
                        // The reply must be exactly 11 bytes; bytes 2 to 9 are the eight switch
                        // characters, copied in row order.
                        if (abyResponseData.length != 11) {
                            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out" , 2);
                            throw new JposException(
                                                        JposConst.JPOS_E_TIMEOUT,
                                                        0,
                                                        "Could not complete processing within the given amount of time.");
                        }

                        for(int j=0;j<8;j++){
                            abyCurrentMemorySwitch[iMemSW][j]=abyResponseData[j+2];
                        }

                        // Only switches 1 and 8 are also published to the port.
                        if(iMemSW==0){
                            GetPHInfomation.setDeviceInformation(
                                                                    "TM.MemorySwitch.1",
                                                                    new String(abyCurrentMemorySwitch[iMemSW]),
                                                                    1611071503, m_objPortControl);
                        }
                        else if(iMemSW==7){
                            GetPHInfomation.setDeviceInformation(
                                                                    "TM.MemorySwitch.8",
                                                                    new String(abyCurrentMemorySwitch[iMemSW]),
                                                                    1611071503, m_objPortControl);
                        }
                    }
                }
            }
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

        // ポートタイプ 2, 5, 3 の場合はメモリスイッチ1の8ビット目に応じて機能を設定する
        if(m_iPortType == 2 || m_iPortType == 5 || m_iPortType == 3){
            // On port types 2, 3 and 5, row 0 index 7 (switch 1 in setMemorySwitch's numbering)
            // turns other-function bit 4194304 on or off.
            if (abyCurrentMemorySwitch[0][7] == '0') {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
                m_objDeviceInfo.removeOtherFunction(4194304);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
            }
            else if (abyCurrentMemorySwitch[0][7] == '1') {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
                m_objDeviceInfo.addOtherFunction(4194304);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
            }
            // The request for that position is reset to '2', so createMemorySwitchCommand never
            // rewrites it on these ports.
            m_abyMemorySwitch[0][7] = '2';
        }

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
        m_objDeviceInfo.setMemorySwitch(abyCurrentMemorySwitch);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);
    }

    /**
     * ユーザー設定コマンドにより設定された値をデバイスから取得します。
     *
     * @exception JposException 各種エラー
     */
    protected void checkUserSetting()
        throws JposException
    {
    }

    /**
     * 工場出荷設定コマンドにより設定された値をデバイスから取得します。
     *
     * @exception JposException 各種エラー
     */

    protected void checkFactorySetting()
        throws JposException
    {
    }

    /**
     * プリンタの設定の確認が終わり、設定の必要があるプリンタの設定を行います。
     *
     * @exception JposException 各種エラー
     */
    protected void updatePrinterSetting()
        throws JposException
    {
        // Memory switch and other user settings are written first, then the factory setting hook
        // runs.
        updateUserSetting();
        updateFactorySetting();
    }

    /**
     * ユーザー設定の設定をまとめて行います。
     *
     * @exception JposException 各種エラー
     */
    protected void updateUserSetting()
        throws JposException
    {
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
        synchronized (m_objResponse.getSynchronizedObject()) {
            // Both command builders run under the response lock. When neither produces bytes,
            // nothing is sent, and the default-memory-switch check below is skipped as well.
            byte[] abyMemorySwitchCommand = createMemorySwitchCommand();
            byte[] abyOtherUserSettingCommand = createOtherUserSettingCommand();

            if (abyMemorySwitchCommand.length == 0 && abyOtherUserSettingCommand.length == 0)
            {
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                return ; // 設定変更なし
            }

            // 設定モードに入る
            byte[] abyEnterUserSettingCommand    = { 0x1D,0x28,0x45,0x03,0x00,0x01,0x49,0x4E };
            byte[] abyExitUserSettingCommand    = { 0x1D,0x28,0x45,0x04,0x00,0x02,0x4F,0x55,0x54,};

            int iResponseType = 7;

            byte[] abyResponseData = null;
            try {
                m_objResponse.setWaitResponseMode(iResponseType);
                // Entering setting mode must be acknowledged with exactly 3 bytes before the data
                // goes out; any other reply throws a timeout.
                outputData(abyEnterUserSettingCommand, true);
                abyResponseData= m_objResponse.waitResponse(
                                                                iResponseType,
                                                                m_lTimeout);
            }
            catch(JposException jex) {
                m_objResponse.resetWaitResponseMode();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw jex;
            }

            if(abyResponseData==null || abyResponseData.length!=3 ){
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw new JposException(
                    JposConst.JPOS_E_TIMEOUT,
                    0,
                    "Could not complete processing within the given amount of time.");
            }

            // Switch data, other settings and the exit command go out in one write.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                // データの設定
                baos.write(abyMemorySwitchCommand);
                baos.write(abyOtherUserSettingCommand);
                // 設定モードの終了
                baos.write(abyExitUserSettingCommand);
            }
            catch(IOException ex) {
            }

            // The reset request is registered with the power manager before the write, so a reset
            // that happens during the write can still be caught by waitDeviceReset. On failure the
            // wait is cancelled.
            m_objPower.startDeviceResetRequest();
            try {
                outputData(baos.toByteArray(), true);
                m_objPower.waitDeviceReset();
            }
            catch(JposException ex) {
                m_objPower.cancelWait();
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw ex;
            }


            // After the reset, the cached table takes the requested values, using the same rule as
            // createMemorySwitchCommand: known rows only, and only requested positions that
            // differ.
            if(abyMemorySwitchCommand.length!=0){

                int iMemSW = 0;
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
                byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);

                // 書き込んだ値で現在値を更新する
                for(int i = 0; i < m_abyMemSWSupportNo.length; i++){
                    iMemSW = m_abyMemSWSupportNo[i] - 1;
                    if(abyCurrentMemorySwitch[iMemSW][0] != '2') {
                        for(int j=0; j<8; j++){
                            // 設定要求されているかつ異なる時
                            if(m_abyMemorySwitch[iMemSW][j] != '2' &&
                               m_abyMemorySwitch[iMemSW][j] != abyCurrentMemorySwitch[iMemSW][j]) {

                                // メモリースイッチ変更後の値を書き込む
                                abyCurrentMemorySwitch[iMemSW][j] = m_abyMemorySwitch[iMemSW][j];
                            }
                        }
                    }
                }

                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
                m_objDeviceInfo.setMemorySwitch(abyCurrentMemorySwitch);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);

            }

            // デフォルトメモリスイッチの設定はサポートしない
            if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
                // A request for default memory switches fails the run, but only after the other
                // settings have already been written and the device has been reset.
                TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
            }
        }
        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
    }

    /**
     * メモリスイッチの設定コマンドを作成する
     *
     * @return 設定コマンド
     */
    protected byte[] createMemorySwitchCommand()
        throws JposException
    {
        // Builds one command covering all rows that need a change. A row is included when it is
        // known (first byte not '2') and at least one of its requested positions differs from the
        // current value.
        int []                  aiChangeMemSW = new int[8];     
        ByteArrayOutputStream   baos          = new ByteArrayOutputStream();
        byte[]                  abyChangeUserSettingCommand = new byte[0];

        Arrays.fill(aiChangeMemSW, 0);
        
        int iCounter=0;
        int iMemSW = 0;

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in" , 2);
        byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out" , 2);

        // 変更が必要なメモリスイッチNoを集める
        for(int i = 0; i < m_abyMemSWSupportNo.length; i++){
            iMemSW = m_abyMemSWSupportNo[i] - 1;
            if(abyCurrentMemorySwitch[iMemSW][0] != '2') {
                for(int j=0; j<8; j++){
                    // 設定要求されているかつ異なる時
                    if(m_abyMemorySwitch[iMemSW][j] != '2' &&
                    m_abyMemorySwitch[iMemSW][j] != abyCurrentMemorySwitch[iMemSW][j]) {
                    
                        aiChangeMemSW[iCounter++] = m_abyMemSWSupportNo[i];
                        break;
                    }
                }
            }
        }

        if(iCounter != 0){
            // メモリスイッチNo.の1バイトと設定値8バイトで1件分
            int iDataLength = iCounter*9+1;
            abyChangeUserSettingCommand = new byte[] 
                                        { 
                                            0x1D, // GS
                                            0x28, // (
                                            0x45, // E
                                            (byte)iDataLength,
                                            0x00,
                                            0x03, // メモリスイッチの設定
                                        };
            try {
                // データの設定
                baos.write(abyChangeUserSettingCommand);
                for(int i = 0; i < iCounter; i++) {
                    // Sends the entire requested row, '2' positions included.
                    baos.write(aiChangeMemSW[i]); // メモリスイッチNo
                    baos.write(m_abyMemorySwitch[aiChangeMemSW[i] - 1]); // メモリスイッチ
                }
            }
            catch(IOException ex) {
            }
        }
        else { // 値を設定する必要がないのでコマンドなしを返却
            return baos.toByteArray();
        }

        return baos.toByteArray();
    }

    /**
     * その他のユーザー設定コマンドを作成する
     *
     * @return 設定コマンド
     */
    protected byte[] createOtherUserSettingCommand()
        throws JposException
    {
        // 基本的に何も行わない
        return new byte[] {};
    }


    /**
     * 工場出荷設定コマンドにより設定された値をデバイスに設定します。
     *
     * @exception JposException 各種エラー
     */
    protected void updateFactorySetting()
        throws JposException
    {
    }

    /**
     * 内部に保持しているプリンタ設定値を設定目的に合わせて再度調整します。
     *
     * @exception JposException 各種エラー
     */
    protected void decidePrinterSetting()
        throws JposException
    {
        // 調整が必要な場合は本メソッドをオーバーライドする
    }

    /**
     * 最新の状態に応じて、初期化処理を行います。
     *
     * @exception JposException 各種エラー
     */
    protected void initializePOSPrinter()
        throws JposException
    {
        // Without a cache file: NV image, settings, a short status check with extra time for the
        // setting bytes, then the cache file is written. With a cache file: NV image, then one
        // unacknowledged write of settings and status requests.
        if (m_bIsExistSettingFile == false) {
            
            // NVイメージ設定コマンドの送信処理
            checkNVImageSetting();

            // プリンタ設定用コマンドの送信
            setPrinterSetting();

            long lTimeout = 0;
            byte[] abyPrinterSetting = m_objInitializeSetting.getPrinterSetting();
            if (abyPrinterSetting != null) {
                // The extra wait is the user setting length times the per-byte time, plus 10000
                // ms; 500 bytes at 0.2 ms give 100 + 10000 = 10100 ms on top of m_lTimeout.
                // Without user setting bytes, no extra applies.
                lTimeout = (int)(abyPrinterSetting.length * m_fBaseTime) + 10000L;
            }

            // 最新のステータスを取得する
            getPrinterStatus(false, lTimeout);

            // Written after the status check, so the file reflects the finished run; the writer
            // leaves out ASB values.
            saveDeviceInfomationFile();
        }
        else {
            // NVイメージ設定コマンドの送信処理
            checkNVImageSetting();

            // プリンタ設定用コマンドの送信とステータス取得
            setPrinterSettingAndGetStatus();
        }
    }

	/**
	 * NVイメージ設定送信を行う
	 * 
	 * @exception JposException プリンタ設定送信時のエラー
	 */
    protected void checkNVImageSetting()
        throws JposException
    {
        // Needs a logical name in the snapshot and a key code command; otherwise nothing is sent.
        String strLogicalName = m_objInitializeSetting.getLogicalName();
        if (strLogicalName == null || strLogicalName.length() == 0) {
            return ;
        }

        // キーコード取得コマンドが無い場合は何もしない
        if (m_abyGetKeyCodeCommand == null || m_abyGetKeyCodeCommand.length == 0) {
            return ;
        }

        byte[] abyACK = { 0x06 };

        // The outer loop runs at most twice. Each pass reads the key codes, builds the NV image
        // command and sends it. The second pass reads the key codes again, with the wait extended
        // by the size of the command just sent. An empty command from CheckNVImage ends the method
        // early.
        int iCount=0;
        long lTimeout = 0;
        byte[]  abyResponseData = null;
        do{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
            synchronized (m_objResponse.getSynchronizedObject()) {
                    boolean bFinish=false;
                    try {
                        m_objResponse.setWaitResponseMode(7);
                        // Sent with the select prefix, flow control and the NV send timeout.
                        outputData(m_abyGetKeyCodeCommand, true, m_lNVImageCommandSendTimeout, true);
                    }
                    catch(JposException jex) {
                        m_objResponse.resetWaitResponseMode();
                        TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                        throw jex;
                    }

                    do{
                        abyResponseData = m_objResponse.waitResponse(7, m_lTimeout + lTimeout);

                        // Each block must be at least 4 bytes long with an even payload; the
                        // payload is bytes 3 up to the second-to-last, so a 10-byte block adds 6
                        // bytes. A block with '@' at index 2 is the last one.
                        if(abyResponseData==null || abyResponseData.length<4 || (abyResponseData.length-4) % 2 != 0 ){
                            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                            throw new JposException(
                                                        JposConst.JPOS_E_TIMEOUT,
                                                        0,
                                                        "Could not complete processing within the given amount of time.");
                        }

                        baos.write(abyResponseData, 3, abyResponseData.length-4);

                        // '@' の場合は最後のブロック
                        if(abyResponseData[2] == '@'){
                            bFinish=true;
                        }

                        // Every block, the last one included, is acknowledged with a single 0x06
                        // sent without the select prefix, and the wait mode is re-armed first for
                        // the next block.
                        try {
                            m_objResponse.setWaitResponseMode(7);
                            outputData(abyACK, false, -1, true);
                        }
                        catch(JposException jex) {
                            m_objResponse.resetWaitResponseMode();
                            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
                            throw jex;
                        }
                    }while(bFinish==false);
                    // Clears the mode armed for the final acknowledgement, since no further block
                    // follows.
                    m_objResponse.resetWaitResponseMode();
            }
            TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

            // 取得したキーコードからNVイメージ設定コマンドを作成する
            CheckNVImage nvImage=new CheckNVImage();

            byte[] abySettingCommand = nvImage.getNVImageSetting(strLogicalName, baos.toByteArray(), m_objInitializeSetting.getNVLevel());
            if(abySettingCommand == null || abySettingCommand.length == 0){
                return;
            }

            // The wait for the next key code read becomes the command length times the per-byte
            // time plus m_lNVImageResponseTimeoutConstant. Example: a 2000-byte command at 0.2 ms
            // per byte gives 400 + 10000 = 10400 ms on top of m_lTimeout.
            outputData(abySettingCommand, true, m_lNVImageCommandSendTimeout, true);

            // 応答待ちのタイムアウトを再度設定
            lTimeout = (int)(abySettingCommand.length * m_fBaseTime) + m_lNVImageResponseTimeoutConstant;
        } while(++iCount < 2);

        return ;
    }

    /**
     * プリンタ設定コマンドを送信します。
     *
     * @exception JposException 各種エラー
     */
    protected void setPrinterSetting()
        throws JposException
    {
        // The single write is ordered as: the offline response setting, then each non-empty
        // per-printer command, then the user's printer setting bytes. Nothing is sent when all of
        // them are empty.
        ByteArrayOutputStream baosData = new ByteArrayOutputStream();
        try {
            if (m_abyOfflineResponseSetting != null && m_abyOfflineResponseSetting.length != 0) {
                // 一番最初に送信する
                baosData.write(m_abyOfflineResponseSetting);
            }

            if (m_abySettingCommand != null && m_abySettingCommand.length != 0) {
                int iCount = m_abySettingCommand.length;
                for(int i = 0; i < iCount; i++){
                    if (m_abySettingCommand[i] != null && m_abySettingCommand[i].length != 0) {
                        baosData.write(m_abySettingCommand[i]);
                    }
                }
            }

            byte[] abyPrinterSetting = m_objInitializeSetting.getPrinterSetting();
            if (abyPrinterSetting != null && abyPrinterSetting.length != 0) {
                baosData.write(abyPrinterSetting);
            }

        }
        catch(java.io.IOException ex) {
        }

        if (baosData.size() > 0) {
            outputData(baosData.toByteArray(), true);
        }
    }

    /**
     * デバイス情報をプロパティへ書き込む
     */
    protected void saveDeviceInfomationFile()
    {
        // Skipped when there is no serial number. Each public getX of DeviceInfo, except getClass
        // and the ASB getters, becomes a line X=value ending in CRLF. Null becomes an empty value,
        // and the memory switch table becomes 64 decimal values, each followed by a comma. Any
        // exception, including one thrown by a getter, ends the write silently.
        String strSerialNo = m_objDeviceInfo.getSerialNo();
        if (strSerialNo == null || strSerialNo.length() == 0) {
            return ;
        }

        String strPath = XMLParser.getServiceTemporaryPath("DeviceInfo");
        String strFileName = strSerialNo + ".properties";

        try {

            FileOutputStream fos = new FileOutputStream(strPath + File.separator + strFileName);

            Class c = m_objDeviceInfo.getClass();
            Method[] ms = c.getMethods();
            StringBuffer data = new StringBuffer();
            Method m = null;
            for (int i = 0; i < ms.length; i++) {

                    if (ms[i].getName().startsWith("get") == false) {
                        continue;
                    }

                    Class ct = ms[i].getReturnType();

                    String name = ms[i].getName().substring(3);
                    if (name.equals("Class") == true || name.indexOf("ASB") != -1) {
                        continue;
                    }

                    Object ret = ms[i].invoke(m_objDeviceInfo, (Object[])null);
                    String strRet = "";
                    if (ret == null) {
                        strRet = "";
                    }
                    else if (name.equals("MemorySwitch") == true) {

                        StringBuffer strData = new StringBuffer();
                        for (int x = 0; x < 8; x++) {
                            for (int y = 0; y < 8; y++) {
                                strData.append(Byte.toString(((byte[][])ret)[x][y]) + ",");
                            }
                        }
                        strRet = strData.toString();
                    }
                    else {
                        strRet = ret.toString();
                    }

                    data.append(name);
                    data.append("=");
                    data.append(strRet);
                    data.append("\r\n");
            }

            fos.write(data.toString().getBytes());

            fos.close();

        }
        catch (Exception ex) {
        }
    }

    /**
     * プリンタの設定とステータス取得処理を行う
     */
    protected void setPrinterSettingAndGetStatus()
    {
        // The order differs from setPrinterSetting: user setting bytes first, then the offline
        // response setting, the per-printer commands, and finally the ASB, extended ASB and ink
        // ASB requests. Replies are not awaited and every exception is swallowed, so this step
        // never throws.
        byte[] abyPrinterSetting = m_objInitializeSetting.getPrinterSetting();
        byte[] abyCommand = new byte[] {};

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            os.write(abyCommand, 0, abyCommand.length);

            if (abyPrinterSetting != null) {
                os.write(abyPrinterSetting, 0, abyPrinterSetting.length);
            }

            if (m_abyOfflineResponseSetting != null) {
                os.write(m_abyOfflineResponseSetting, 0, m_abyOfflineResponseSetting.length);
            }

            if (m_abySettingCommand != null && m_abySettingCommand.length != 0) {
                int iCount = m_abySettingCommand.length;
                for(int i = 0; i < iCount; i++){
                    if (m_abySettingCommand[i] != null && m_abySettingCommand[i].length != 0) {
                        os.write(m_abySettingCommand[i], 0, m_abySettingCommand[i].length);
                    }
                }
            }

            // ステータス取得コマンドを付加する(応答は待たない)
            if (m_abyASBCommand != null) {
                os.write(m_abyASBCommand, 0, m_abyASBCommand.length);
            }
            
            if (m_abyExtASBCommand != null) {
                os.write(m_abyExtASBCommand, 0, m_abyExtASBCommand.length);
            }
            
            if (m_abyInkASBCommand != null) {
                os.write(m_abyInkASBCommand, 0, m_abyInkASBCommand.length);
            }

            abyCommand = os.toByteArray();
            os.close();
        }
        catch(Exception ex) {
        }

        try {
            outputData(abyCommand, true);
        }
        catch(Exception ex) {
            // 何もしない
        }
    }


    /**
     * UPOSEntryの設定値から本クラスのフラグを初期化します。
     *
     * @param objEntry UPOSEntry
     */
    @Override
    public void setInitializeObjectByUposEntry(UPOSEntry objEntry)
    {
        // Keys are read in order inside one try; the first failing read leaves that flag, and
        // every later one, at its previous value.
        m_objEntry = objEntry;
        try {

            m_bSupportUTF8 = m_objEntry.getBooleanValue("SupportUTF8");

            // 標準初期化処理の初期化情報
            m_iGenericInitializationType = m_objEntry.getIntValue("GenericInitializationType");
            //-------------------------------------------------------------------
            // 標準初期化在庫対応変数(始まり)
            //-------------------------------------------------------------------
            m_bGenericInitialization_FUNC_BATTERY = m_objEntry.getBooleanValue("GenericInitializationFuncBattery");
            m_bGenericInitialization_FUNC_DLE_DC4_1 = m_objEntry.getBooleanValue("GenericInitializationFuncDLEDC41");
            m_bGenericInitialization_FUNC_LABEL_REMOVAL = m_objEntry.getBooleanValue("GenericInitializationFuncLABELREMOVAL");
            m_bGenericInitialization_FUNC_BLACKMARK = m_objEntry.getBooleanValue("GenericInitializationFuncBLACKMARK");
            m_iGenericInitializationPrintDpi = m_objEntry.getIntValue("GenericInitializationPrintDPI");
            m_strGenericInitialization_GSI_Type = m_objEntry.getStringValue("GenericInitializationGSIType");
            m_strGenericInitialization_GSI_Type_Else = m_objEntry.getStringValue("GenericInitializationGSITypeElse");

            m_bGenericInitialization_MemSwitch = m_objEntry.getBooleanValue("GenericInitializationMemSwitch");
            m_iGenericInitialization_PaperWidthType = m_objEntry.getIntValue("GenericInitializationPaperWidthType");
            m_bGenericInitialization_AutoCutterError = m_objEntry.getBooleanValue("GenericInitializationAutoCutterError");
            m_bGenericInitialization_WaitOnline = m_objEntry.getBooleanValue("GenericInitializationWaitOnline");
            m_bGenericInitialization_FeedButton = m_objEntry.getBooleanValue("GenericInitializationFeedButton");
            m_bGenericInitialization_MechanicalError = m_objEntry.getBooleanValue("GenericInitializationMechanicalError");
            m_bGenericInitialization_UnrecoverableError = m_objEntry.getBooleanValue("GenericInitializationUnrecoverbleError");
            m_bGenericInitialization_AutoRecover = m_objEntry.getBooleanValue("GenericInitializationAutoRecover");
            m_bGenericInitialization_ReceiptNearEnd = m_objEntry.getBooleanValue("GenericInitializationReceiptNearEnd");
            m_bGenericInitialization_ReceiptEnd = m_objEntry.getBooleanValue("GenericInitializationReceiptEnd");
            
            m_bGenericInitialization_OfflineCommandExecute = m_objEntry.getBooleanValue("GenericInitializationOfflineCommandExecute");
            m_bGenericInitialization_OfflineCommandExecuteCustomaizeValue = m_objEntry.getBooleanValue("GenericInitializationOfflineCommandExecuteCustomizeValue");

            m_bGenericInitialization_AutoPowerOff = m_objEntry.getBooleanValue("GenericInitializationAutoPowerOff");

            //-------------------------------------------------------------------
            // 標準初期化在庫対応変数(終わり)
            //-------------------------------------------------------------------

            m_bGenericInitialization_SupportGS28C = m_objEntry.getBooleanValue("GenericInitializationSupportGS28C");

            m_bGenericInitialization_SupportNearEnd = m_objEntry.getBooleanValue("GenericInitializationSupportNearEnd");

            m_bGenericInitialization_SupportRED = m_objEntry.getBooleanValue("GenericInitializationSupportRED");
        }
        catch (Exception ex) {
        }
    }

    /**
     * 指定されたデータをデバイス選択コマンドを付加して送信します。
     *
     * @param abyData 出力データ
     * @param bFlow フロー制御の有無
     *
     * @exception JposException 入出力エラー
     */
    protected void outputData(byte[] abyData, boolean bFlow)
        throws JposException
    {
        // Convenience form with the select prefix on and no timeout.
        outputData(abyData, true, -1, bFlow);
    }

    /**
     * 指定されたデータを送信します。
     *
     * @param abyData 出力データ
     * @param bAddSelect デバイス選択コマンドの追加可否
     * @param lTimeout タイムアウト(-1の場合は指定なし)
     * @param bFlow フロー制御の有無
     *
     * @exception JposException 入出力エラー
     */
    protected void outputData(byte[] abyData, boolean bAddSelect, long lTimeout, boolean bFlow)
        throws JposException
    {
        // With the prefix requested, the output is laid out as [pending zero bytes][select
        // command][data]; without it, the output is the data alone. Pending null data is used up
        // by the first prefixed write. Example: 4 pending zeros, ESC = SOH and 3 data bytes make a
        // 10-byte write.
        byte[] abyOutputData = new byte[abyData.length];
        int iOffset = 0;

        if (bAddSelect == true) {
            TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - in" , 2);
            if (getNullDataSize() > 0) {
                iOffset += getNullDataSize();
                m_iNullDataSize = 0;
            }
            TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) + " - out" , 2);
            // ヌルデータとデバイス選択コマンドを先頭に付加する
            abyOutputData = new byte[abyData.length + iOffset + m_abySelectDeviceCommand.length];
            Arrays.fill(abyOutputData, (byte)0);
            System.arraycopy(m_abySelectDeviceCommand, 0, abyOutputData, iOffset, m_abySelectDeviceCommand.length);
            iOffset += m_abySelectDeviceCommand.length;
        }

        System.arraycopy(abyData, 0, abyOutputData, iOffset, abyData.length);

        int iFlow= 1;
        if(bFlow==false){
            iFlow=0;
        }

        try {
            if (lTimeout == -1) {
                // Writes with the configured output buffer size. A timeout of -1 is passed on
                // unchanged; other values are cast to int.
                m_objPortControl.writePort(abyOutputData, abyOutputData.length, getOutputBufferSize(), 0, iFlow, -1, this);
            }
            else {
                m_objPortControl.writePort(abyOutputData, abyOutputData.length, getOutputBufferSize(), 0, iFlow, (int)lTimeout, this);
            }
        }
        catch(CommControlException ex) {
            // Every port error is reported as offline, without the original exception attached.
            throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
        }
    }

    /**
     * プリンター・ステート・キャパビリティ構造体を取得します。
     *
     * @return プリンター・ステート・キャパビリティ構造体
     */
    @Override
    public PrinterStateCapStruct getPrinterStateCapStruct()
    {
        return m_PrinterStateCapStruct;
    }

    /**
     * ベースタイムを取得する
     *
     * @param initStruct ポートの初期化情報
     *
     * @return ベースタイム
     */
    protected float getBaseTime(PortInitStruct initStruct)
    {
        // Per-byte transfer time in milliseconds: 0.2 for non-zero port types and for port-handler
        // ports. For port type 0, the structure is cast to SerialInitStruct, and the time is 10000
        // divided by the baud rate, which is ten bit times. So 9600 baud gives about 1.042 ms and
        // 115200 baud about 0.087 ms.
        float fBaseTime = 0;
        if (initStruct.getPortType() != 0) {
            fBaseTime = 0.2f;
        }
        else if ((initStruct instanceof PortHandlerInitStruct)) {
                fBaseTime = 0.2f;
        }
        else {
            int iBaudRate = ((SerialInitStruct)initStruct).getBaudRate();
            fBaseTime = 10000f/iBaudRate;
        }

        return fBaseTime;

    }
}
