package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService114;

/**
 * Abstract base for the POS printer service. It takes printer responses, initialization, state and
 * firmware events through the listener interfaces it implements. Most fields hold values read from
 * the XML settings and the helper objects built from them.
 */
public abstract class CommonPrinterService extends CommonService
    implements BaseAccessToService,
               PrinterResponseListener,
               PrinterInitializeListener,
               StateListener,
               POSPrinterService114,
               BaseNotifyFirmProcess,
               BaseFirmEventListener,
               BaseGetConfirmState {

    // XML関連
    protected XMLParser                 m_objXMLParser = null;                                  // パーサ
    protected BaseXMLDeviceInfo         m_objXMLDeviceInfo = null;                              // 製品情報

    // 通信設定関連
    protected PortInitStruct            m_objPortInitStruct = null;                             // 初期化構造体
    protected BasePortControl           m_objPort = null;                                       // ポート

    // 設定値関連
    protected BasePrinterSetting        m_objDeviceSetting = null;                              // デバイス共通の設定値
    protected BasePrinterSetting        m_objPrinterSetting = null;                             // プリンタ設定値
    /**
     * Holds five entries, while the per-station command, image and barcode arrays hold three. An
     * index valid here can be out of range there.
     */
    protected BaseStationSetting[]      m_aobjStationSetting = new BaseStationSetting[]{null, null, null, null, null};  // 各ステーション毎の設定値
    protected BasePrinterState          m_objConfirmState = null;                               // 状態一括確認用ステータス（内部保持用）

    // コマンド関連
    protected BaseCommandSetter[]       m_aobjCommandSetter = new BaseCommandSetter[]{null, null, null};    // 各ステーション毎のコマンド生成
    protected DeviceCapabilityStruct    m_objCapStruct = null;                                  // 機種別能力
    protected BaseTransactionPrint[]    m_aobjTransactionPrint = new BaseTransactionPrint[]{null, null, null};
    protected BaseRotatePrint[]         m_aobjRotatePrint = new BaseRotatePrint[]{null, null, null};
    protected BasePageMode[]            m_aobjPageMode = new BasePageMode[]{null, null, null};
    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;                         // レスポンス解析用クラス

    // 印刷関連
    protected BaseOutputToPrinter       m_objOutputToPrinter = null;                            // 非同期プリンタ出力
    protected AsyncDataQueue            m_objDataQueue = null;                                  // 出力データのキュー管理
    protected AsyncThread               m_objAsyncThread = null;

    protected BasePrinterInitialization m_objPrinterInit = null;
    protected BaseUPOSExceptionCreator  m_objUPOSExceptionCreator = null;
    protected NVImageControl            m_objNVControl = null;

    /**
     * Same three-slot station indexing as the command arrays.
     */
    protected ImageDataStruct[]         m_aobjImageDataStruct = new ImageDataStruct[]{null, null, null};
    protected ImageCommandControl       m_objImageCommandControl = new ImageCommandControl();
    protected ImageControlFactory       m_objImageControlFactory = null;
    protected BaseSetBitmap[]           m_aobjSetBitmap = new BaseSetBitmap[]{null, null, null};
    protected StatisticsPrintStruct     m_objPrintStruct = null;
    protected int                       m_iDownloadFreeSize = 0;
    
    // フィールド変数
    protected byte[]                    m_abyResponseData = null;                   // プリンタからの応答データ
    /**
     * One barcode type map per station, three slots, all null until filled.
     */
    protected HashMap[]                 m_aMapBarCodeType = new HashMap[]{null, null, null};// バーコードタイプの連想配列
    protected HashMap                   m_objInternalCharList = null;                // 内部文字セット連想配列
    /**
     * Lock object for waiting on a response. The value it guards starts at -1.
     */
    protected Object                    m_objWaitErrorResponse = new Object();      // 任意レスポンス待ち合わせ用通知
    protected int                       m_iErrorResponse = -1;                      // エラーレスポンス
    protected int                       m_iCode128Type = 0;                         // Code128のタイプ
    protected int                       m_iBinaryConversion = 0;                    // BinaryConversion値
    protected int                       m_iSlipEmphasis = -1;                       // 伝票強調印字の有無
    /**
     * Starts at 1, not 0.
     */
    protected int                       m_iCurrentSlipIndex = 1;                    // カレントステーション
    protected int                       m_iSupportFunction = 0;                     // サポートしている機能

    /**
     * Volatile so a flag set on one thread is seen by another thread polling it without locking.
     */
    protected volatile boolean          m_bCancelSlip = false;                      // 伝票キャンセル用フラグ
    /**
     * Volatile for the same cross-thread visibility as the slip cancel flag.
     */
    protected volatile boolean          m_bClearError  = false;                     // エラークリア用フラグ
    protected byte[]                    m_abyInitializeCommand = null;              // 初期化データ
    protected int                       m_iResetCounter = 0;                        // リセット回数
    protected int                       m_iClaimErrorCount = 0;                     // 排他権要求のエラー回数
    protected long                      m_lDirectIOOutputTime = 0;                  // イベント通知直前の時間

    /**
     * Timeout in milliseconds: 5000 is 5 seconds. The field is a long despite its prefix.
     */
    protected long                      m_iXMLDirectIOEventTimeout = 5000;          // DirectIOイベントのタイムアウト時間(msec)
    protected boolean                   m_bCreateResponseCommand = false;           // レスポンス系コマンドを生成するかどうか
    protected boolean                   m_bAppendLF = false;                        // 印刷コマンド使用時、コマンド終端に LF を補完する。
    /**
     * Starts true so firmware recovery runs only on the first initialization that checks it.
     */
    protected boolean                   m_bFirstInitializeFirmwareRecovery = true;  // 初期化処理で一度だけファームウェアリカバリーを実行する。
    protected boolean                   m_bCapFirmwareSupport = false;              // ファームウェア機能対応
    protected boolean                   m_bSupportBuzzer = false;                   // ブザー対応
    /**
     * Starts at -1, which is outside every station array index.
     */
    protected int                       m_iLastSelectStation = -1;                  // 最後に選択したステーション
    protected int                       m_iXmlPortType = 0;                         // 接続関連
    protected boolean                   m_bXmlSupportStats = false;                 // 統計情報の取得機能利用可否
    protected int                       m_iXmlInitThreadTime = 1000;                // 初期化処理でリトライする場合の間隔
    protected int                       m_iXmlJposCompatible = 0;                   // JPOS互換処理スタイル
    protected String                    m_strXmlConfigFile = "";                    // 設定ファイル
    protected int                       m_iXmlInitializeResponseTimeout = 1000;     // 初期化処理でのデータレスポンスタイムアウト
    protected int                       m_iXmlMemorySwitch = 0;                     // メモリスイッチ制御
    protected int                       m_iXmlOutputErrorOption = 0;                // 出力時のエラー処理
    protected int                       m_iXmlOutputCompleteType = 2;               // 出力完了発生のタイプ
    protected int                       m_iXmlAsyncProcessingSize = 2;
    protected int                       m_iXmlTwoByteCharacter = 0;                 // 利用可能な2byte文字セット
    
    protected int                       m_iXmlRecPaperSize = 80;                    // レシート用紙サイズ
    protected boolean                   m_bXmlTwoColor = false;                     // 二色印字
    protected int                       m_rgbXmlCustom1Color = 0;
    protected int                       m_iXmlHalftone = 0;                         // ハーフトーン
    protected boolean                   m_bXmlUsedNVRAM = false;                    // NVRAM使用フラグ
    protected int                       m_iXmlNVRAMLevel = 1;                       // NVRAM使用レベル
    protected boolean                   m_bXmlSlpReverseEject = false;              // 伝票逆排出
    protected boolean                   m_bXmlUsedInterCharacterSet = false;        // International Character Set使用フラグ
    
    protected long                      m_lXmlTransmitTimeout = 30000;              // 送信タイムアウト
    protected int                       m_iXmlSlipClampTime = 0;                    // 伝票クランプ制御
    // プリンタファームウェア関連
    protected boolean                   m_bXmlSupportFirmware = false;              // プリンタファームウェア機能対応フラグ
    protected int                       m_iXmlFirmProgressRange = 0;                // 経過値算出
    protected boolean                   m_bXmlFirmRecordLog = false;                // ログファイル対応
    protected boolean                   m_bXmlFirmNotifyAllProgressEvents = false;  // DirectIO発行
    protected String                    m_strXmlFirmLogFileName = null;             // ログファイル名
    protected int                       m_iXmlFirmLogFileSize = 0;                  // ログファイルサイズ
                                       
    protected int                       m_iXmlOutputBufferSize = 62;                // 送信データサイズ
    protected boolean                   m_bXmlSupportBuzzer = false;                // ブザー使用可能フラグ
    protected int                       m_iXmlBatteryMode = 0;                      // バッテリ残量の見方を保持
    protected int[]                     m_aiBarcodeMinimumModuleElement = new int[]{0,0,0};  // 機種別のバーコード最小モジュールエレメント

    // オーバーライド処理関連
    // ★派生クラス判定・ファクトリー制御用
    protected String                    m_strXmlResAnalyzeClass = null;
    protected String                    m_strXmlOutputClass = null;
    protected String                    m_strXmlAsyncThreadClass = null;
    protected String                    m_strXmlExceptionClass = null;

    protected String                    m_strXmlInitClass = null;

    protected String                    m_strXmlCmdSetClass = null;
    protected String                    m_strXmlNormalClass = null;
    protected String                    m_strXmlTransClass = null;
    protected String                    m_strXmlRotateClass = null;
    protected String                    m_strXmlPageModeClass = null;

    /**
     * Per-station class names. Index i here pairs with index i of the matching assembly array
     * below.
     */
    protected String[]                  m_astrXmlCmdSetClass = new String[]{null, null, null};
    protected String[]                  m_astrXmlNormalClass = new String[]{null, null, null};
    protected String[]                  m_astrXmlTransClass = new String[]{null, null, null};
    protected String[]                  m_astrXmlRotateClass = new String[]{null, null, null};
    protected String[]                  m_astrXmlPageModeClass = new String[]{null, null, null};

    protected String                    m_strXmlStatisticsClass = null;
    protected String                    m_strXmlFirmwareClass = null;

    // ★アセンブリ判定・ファクトリー制御用
    protected String                    m_strXmlResAnalyzeClassAssem = null;
    protected String                    m_strXmlOutputClassAssem = null;
    protected String                    m_strXmlAsyncThreadClassAssem = null;
    protected String                    m_strXmlExceptionClassAssem = null;

    protected String                    m_strXmlInitClassAssem = null;

    protected String                    m_strXmlCmdSetClassAssem = null;
    protected String                    m_strXmlNormalClassAssem = null;
    protected String                    m_strXmlTransClassAssem = null;
    protected String                    m_strXmlRotateClassAssem = null;
    protected String                    m_strXmlPageModeClassAssem = null;

    /**
     * Assembly names that pair index for index with the per-station class name arrays above.
     */
    protected String[]                  m_astrXmlCmdSetClassAssem = new String[]{null, null, null};
    protected String[]                  m_astrXmlNormalClassAssem = new String[]{null, null, null};
    protected String[]                  m_astrXmlTransClassAssem = new String[]{null, null, null};
    protected String[]                  m_astrXmlRotateClassAssem = new String[]{null, null, null};
    protected String[]                  m_astrXmlPageModeClassAssem = new String[]{null, null, null};

    protected String                    m_strXmlStatisticsClassAssem = null;
    protected String                    m_strXmlFirmwareClassAssem = null;
    
    /**
     * Static, so every service instance in the same JVM shares this value.
     */
    public  static int    imageDataType = 0 ;
    protected BasePrinterInitialization   m_objPrinterPreInit = null;
    protected boolean m_bInitialized = false;
    protected boolean  m_bDuringDeviceEnabled = false;
    protected boolean  m_bStatusUpdateDone = false;
    protected boolean  m_bInitNotifyStatusUpdate = false;
    protected long     m_lDelayTime = -1;
    protected int      m_iCheckError = 0;
    protected long     m_lStartTimeForCheck = 0;

    protected String   m_strSerialNumber = "";
    /**
     * Static and public; all instances share and can change it, along with the bitmap number
     * below.
     */
    public static boolean m_setBitmap = false;
    public static int m_bitmapNumber = 0;
    //レシートの印字文字数
    protected String   m_strXmlRecCharactersPerLine = "";
    //伝票の印字文字数
    protected String   m_strXmlSlipCharactersPerLine = "";
    //レシートの行間
    protected int      m_iXmlRecLineSpacing = -1;
    //伝票の行間
    protected int      m_iXmlSlipLineSpacing = -1;
    //コードページ
    protected int      m_iXmlDefaultCodePage = -1;

    protected String   m_strXMLExFontCodePage = null;
    protected String   m_strXMLExFontBaseLine = null;
    protected String   m_strXMLExFontCount = null;
    protected String   m_strXMLExFontHeight = null;
    protected String   m_strXMLExFontWidht = null;
    protected String   m_strXMLExFontLineFeed = null;
    protected String   m_strXMLExFontRegistered = null;
    protected String   m_strXMLExFontStation = null;

    protected ExtentionFontHelper m_objExFontHelper = null;
    
    //EPTR_GRADATION_1～4用処理方式
    protected int      m_iGradationType = 0;
    
    /**
     * Volatile so a stop request made on another thread is seen by a running melody loop.
     */
    protected volatile boolean m_bMelodyStop = false;
    protected int[][]  m_iMelodyParameter = null;
    protected boolean  m_bIsSlipRotateFontType =  false;
    protected int      m_iSlipRotateFontType =  0;
    protected boolean  m_bEndorseFont =  false;
    protected String   m_strXmlEndorseCharactersPerLine = "";
    protected int      m_iXmlEndorseLineSpacing = -1;
    protected boolean  m_bUSBSerialCompatible =  false;
    protected boolean  m_bIsFunction_USBSerialCompatible =  false;
    protected int      m_iBarCodeSymbology =  0;
    
    //OfflineCommandの実行
    protected boolean  m_bOfflineCommandExecuteSetting = false;
    protected boolean  m_bOfflineCommandExecute = false;
    protected int      m_iSelectRecFontAB = 0;

    protected int      m_iSlipPaperType = 2;
    protected boolean  m_bSelectSlipPaperFunc =  false;

    // 拡張XMLデータ
    protected boolean  m_bXMLDefalutICSMatchingUnicodeModule = false;

    protected int      m_iXMLCode128CompactPrintMode = 0;
    protected boolean  m_bXMLGS1128GSReplace = false;
    protected int      m_iXMLQRCodeErrorCorrection = 0;
    /**
     * The PDF417 settings here start at -1, unlike the zero defaults of the other barcode
     * settings.
     */
    protected int      m_iXMLPDF417ErrorCorrection = -1;
    protected int      m_iXMLPDF417CompactMode = -1;
    protected int      m_iXMLPDF417ColumnCount = -1;
    protected int      m_iXMLPDF417RowCount = -1;
    //プリンタの高画質印刷設定
    protected boolean  m_bXMLHighQualityImagePrint = false;
    //KeycodeとBitmap指定番号の連想配列
    protected int[]     m_aiXMLRelationKeycodeBitmapNumber = null;
    protected int      m_iXMLPDF417Height = -1;
    //2次元バーコードの拡大処理の向上をする機能対応
    protected boolean  m_bXMLBarcodeLargerModuleSize = false;
    //モジュールサイズの拡大が有効になっている際にモジュールサイズを圧縮する
    protected boolean  m_bXMLBarcodeCompression = false;
    protected boolean  m_bXMLForceCharacterReplace = true;
    protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

    // AzteCode XML Parameters
    protected int      m_iXMLAztecErrorCorreaction = 23;
    protected int      m_iXMLAztecCombactMode = 0;


    /**
     * プリンタのクローズメソッドです。
     * 本メソッドが呼ばれるタイミングでライブラリ内部のクリーンアップ処理を行います。
     *
     * @throws JposException オープンされていない場合、または解放処理に失敗した場合
     * @see #open
     */
    @Override
    public synchronized void close() throws JposException {
        // Fails before any cleanup if the service is not open, so nothing below runs on an
        // unopened service.
        checkOpen();

        // デバイス占有権が解除されていなければ解放を行う
        if (m_objProperties.getClaimed()) {
            release();
        }

        // APMモジュールの終了
        NativeAdditionalProcessingModule.terminateAPM();

        // 各内部クラスの消去
        deletePageModeInstance();
        deleteSetBitmapInstance();
        deleteImageCommandStruct();
        deleteImageDataStruct();
        deleteUnicodeControl();
        deleteCommandInstance();
        deleteFirmware();
        deletePropInstance();
        deleteCommInstance();
        deleteOtherInstance();

        // EventThreadの停止
        stopEventThread();

        // 終了処理
        serviceClose();
    }

    /**
     * プリンタのオープンメソッドです。
     * 本メソッドが呼ばれるタイミングでライブラリ内部のイニシャライズ処理を行います。
     *
     * @param   strLogicalName  論理デバイス名
     * @param   cb              UPOSのイベントが通知されるイベントコールバック
     * @throws JposException<BR>
     *             ・Linux上でサポートされないポート種別の場合、<BR>
     *                  ErrorCode=ILLEGAL<BR>
     *             ・製品情報の取得に失敗した場合、<BR>
     *                  ErrorCode=-1<BR>
     * @see #close
     */
    public synchronized void open(String strLogicalName, EventCallbacks cb) throws JposException {

        // デバイスのオープン
        serviceOpen(strLogicalName, cb, 3);

        // サービス設定の初期化
        initializeServiceSetting();

        // クラス設定の初期化
        initializeClassSetting();
        
        String strOS = System.getProperty("os.name");
        // This check sits after the setting initialization that can set the port type and before
        // createCommInstance. An unsupported type on Linux therefore throws before any port object
        // exists. The match on the OS name is exact. JavaPOS error 106 is ILLEGAL.
        if(strOS.equals("Linux") && m_iXmlPortType == 6) {
            // Linuxではこのポート種別は未サポート
            throw new JposException(106, 1003, "Function is not supported.");
        }

        // Port関連オブジェクトの生成
        createCommInstance();
        // UnicodeControlの初期化
        initializeUnicodeControl();

        // コマンド関連オブジェクトの生成
        createCommandInstance();

        // プロパティに値を設定
        initializeProperties();

        // 拡張フォントによる共通プロパティの設定
        initializeCommonPropertiesByExtentionFont();

        // ファームウェアの初期化
        initializeFirmware();

        // 使用コマンドの初期化
        initializeUsingCommand();
        // 拡張フォントによるプロパティの設定
        initializePropertiesByExtentionFont();

        // ＣｈｅｃｋＨｅａｌｔｈ用サポート関数の設定
        setSupportCheckHealth(7);
        // Registers the dialog text and button label that CheckHealth shows for this service.
        super.configCheckHealthDialog(
            "POSPrinter Service",
            "Click [Print] button.",
            true,
            "Print");

        // ステーションの初期設定
        resetDefaultStation();

        // A missing or non-numeric version value ends up here. For example, null or "12a" makes
        // parseInt throw NumberFormatException. The service is then closed and the error is
        // rethrown with code -1, keeping the original exception as the cause.
        try {
            String strSOVersion = m_objXMLDeviceInfo.getValue("POSPrinterVersion", "ServiceObjectVersion");
            // Integer.parseInt accepts only a decimal integer string. Null or other text throws
            // and is handled by the catch below.
            m_iDeviceServiceVersion = Integer.parseInt(strSOVersion);

            // デバイスの種類を取得しそれに合った Descriptionを作成
            String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");

            String strUpdated = m_objXMLDeviceInfo.getValue("POSPrinterVersion", "UpdatedYear");
            createDeviceDescription(strDeviceDesc, strUpdated);
        } catch (Exception ex) {
            // Closes the service opened at the start of open, so a failed open does not leave it
            // open.
            serviceClose();
            throw new JposException(-1, ex.getMessage(), ex);
        }

        // EventThreadの開始
        startEventThread();

        // ステートをIdleに変更
        m_objProperties.setState(2);
    }
}
