package jp.co.calvanor.upos.pntr;

import java.util.HashMap;
import jp.co.calvanor.pos.comm.BasePortControl;
import jp.co.calvanor.pos.comm.PortInitStruct;
import jp.co.calvanor.upos.BaseGetConfirmState;
import jp.co.calvanor.upos.CommonService;
import jp.co.calvanor.upos.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.pntr.io.AsyncThread;
import jp.co.calvanor.upos.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.pntr.state.StateListener;
import jp.co.calvanor.upos.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService111;
import java.util.Arrays;
import jpos.JposConst;
import jp.co.calvanor.pos.comm.PortControlFactory;
import jp.co.calvanor.uposcommon.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeFactory;
import jp.co.calvanor.upos.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.upos.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BaseStateAnalyzer;
import jp.co.calvanor.upos.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.state.PrinterStateFactory;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jpos.POSPrinter;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseCheckHealth;
import jp.co.calvanor.upos.pntr.nv.NVImage;
import jp.co.calvanor.upos.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.uposcommon.util.ByteArray;
import jp.co.calvanor.uposcommon.util.UnitConversion;
import jp.co.calvanor.upos.pntr.barcode.BarCodeControlFactory;
import jp.co.calvanor.upos.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.pntr.io.OutputDataStruct;
import java.awt.Rectangle;
import jp.co.calvanor.upos.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.pntr.nv.NVImageStruct;
import jpos.events.DirectIOEvent;
import jp.co.calvanor.upos.pntr.cmd.BaseAnalyzeESCSequence;
import jpos.POSPrinterConst;
import jp.co.calvanor.uposcommon.ForceCharacterReplaceConst;
import java.util.StringTokenizer;
import jp.co.calvanor.upos.pntr.state.PrinterStatePropStruct;
import jp.co.calvanor.upos.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.pntr.state.PrinterStateInkStruct;
import jp.co.calvanor.upos.pntr.state.StateEvent;
import jpos.events.StatusUpdateEvent;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.pntr.state.BaseConfirmState;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import java.awt.Dimension;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.firm.FirmProcessEndEvent;
import jp.co.calvanor.upos.firm.FirmProcessErrorEvent;
import jp.co.calvanor.upos.firm.FirmProgressEvent;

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
               POSPrinterService111,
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


    
    //階調印字1～4用処理方式
    protected int      m_iGradationType = 0;
    
    protected boolean  m_bIsSlipRotateFontType =  false;
    protected int      m_iSlipRotateFontType =  0;
    protected boolean  m_bEndorseFont =  false;
    protected String   m_strXmlEndorseCharactersPerLine = "";
    protected int      m_iXmlEndorseLineSpacing = -1;
    protected boolean  m_bUSBSerialCompatible =  false;
    protected boolean  m_bIsFunction_USBSerialCompatible =  false;
    protected int      m_iBarCodeSymbology =  0;
    
    //OfflineCommandの実行
    protected boolean  m_bOfflineCommandExecute = false;
    protected int      m_iSelectRecFontAB = 0;


    // 拡張XMLデータ

    protected int      m_iXMLCode128CompactPrintMode = 0;
    protected boolean  m_bXMLGS1128GSReplace = false;
    /**
     * The PDF417 settings here start at -1, unlike the zero defaults of the other barcode
     * settings.
     */
    //プリンタの高画質印刷設定
    protected boolean  m_bXMLHighQualityImagePrint = false;
    //KeycodeとBitmap指定番号の連想配列
    protected int[]     m_aiXMLRelationKeycodeBitmapNumber = null;
    //2次元バーコードの拡大処理の向上をする機能対応
    //モジュールサイズの拡大が有効になっている際にモジュールサイズを圧縮する
    protected boolean  m_bXMLForceCharacterReplace = true;

    // AzteCode XML Parameters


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
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        // Port関連オブジェクトの生成
        createCommInstance();

        // コマンド関連オブジェクトの生成
        createCommandInstance();

        // プロパティに値を設定
        initializeProperties();


        // ファームウェアの初期化
        initializeFirmware();

        // 使用コマンドの初期化
        initializeUsingCommand();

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
        } catch (Exception ex) {
            // Closes the service opened at the start of open, so a failed open does not leave it
            // open.
            serviceClose();
            throw new JposException(-1, ex.getMessage(), ex);
        }

        // EventThreadの開始
        startEventThread();

        // ステートをIdleに変更
        m_objProperties.setState(JposConst.JPOS_S_IDLE);
    }

	/**
	 * 各種実機設定を初期化する。
	 * @exception JposException 規定値が存在しない場合に送出
	 */
	protected void initializeServiceSetting() throws JposException {
		/** 実機設定情報を既定値にしておく */
		m_iXmlPortType   = 0;    // ポート種別
		// These resets let a missing optional key fall back to its default. Fields not reset here,
		// such as the line spacings, DefaultCodePage, the PDF417 and Aztec values, and the key
		// code table, keep whatever value they already held.
		m_iXmlInitializeResponseTimeout   = 1000;    // 初期化応答タイムアウト時間
		m_iXmlMemorySwitch   = 0;    // プリンタ機能切り替えスイッチ
		m_iXmlOutputErrorOption   = 0;    // 出力エラー時の処理
		m_iXmlOutputCompleteType   = 2;    // 印字完了タイプ
		m_iXmlAsyncProcessingSize   = 2;    // 非同期時の出力データ
		m_iXmlTwoByteCharacter   = 0;    // 漢字プリンタを使用する
		m_iXmlRecPaperSize   = 80;    // 用紙サイズ
		m_bXmlTwoColor   = false;    // 2色印字使用
		m_rgbXmlCustom1Color  = 0;    // カスタム色1
		m_iXmlHalftone  = 0;    // 中間調設定
		m_strXmlRecCharactersPerLine   = "";    // 文字数/1列(Receipt)
		m_strXmlSlipCharactersPerLine   = "";    // 文字数/1列(Slip)
		m_bXmlUsedNVRAM   = false;    // NVRAMのお気に入り機能を使用する
		m_iXmlNVRAMLevel   = 1;    // NVRAMのお気に入り機能制御レベル
		m_bXmlSlpReverseEject   = false;    // 伝票排出方向管理
		m_bXmlUsedInterCharacterSet   = false;    // JavaPOS変換テーブルファイル有/無
		m_lXmlTransmitTimeout = 30000L;    // 送信タイムアウト時間
		m_bXmlSupportStats   = false;    // 状態情報取得をサポートする
		m_iXmlInitThreadTime   = 1000;    // デバイス初期化待ち時間
		m_bXmlSupportFirmware = false;    // ファームウェア更新をサポートする
		m_iXmlFirmProgressRange = 10;    // Progress変化時のProgress増分
		m_bXmlFirmRecordLog     = true;    // ファームウェア更新のログを記録する
		m_bXmlFirmNotifyAllProgressEvents = true;    // Progress全値(0から100)の変化をすべてEventで通知
		m_strXmlFirmLogFileName = "Firmware.log";    // ログファイル名
		m_iXmlFirmLogFileSize = 1000;    // ログファイルサイズ
		m_bXmlSupportBuzzer = false; // Buzzerサポート
		m_strXmlEndorseCharactersPerLine   = ""; /** 文字数/1列(Endorse) */

		/** バーコードモジュール幅最小サイズ*/
		Arrays.fill(m_aiBarcodeMinimumModuleElement, 0);

		/** DirectIOイベント待機時間 */
		try {
			// The int read is widened into the long field. A missing key keeps 5000 or the earlier
			// value.
			m_iXMLDirectIOEventTimeout = m_objEntry.getIntValue("DirectIOEventTimeout");
		} catch (Exception e) {}

		/** 実機設定用XMLファイル名  */
		try {
			// This key and the next two are required. A missing one throws JPOS_E_NOEXIST and ends
			// the method, so every later setting stays at its reset value.
			m_strXmlConfigFile = m_objEntry.getStringValue("ConfigurationFile");
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.");
		}
		/** 物理デバイス名 */
		try{
			m_strPhysicalDeviceName = m_objEntry.getStringValue("PhysicalPrinterName");
		} catch(Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.");
		}
		/** ポート種別 */
		try {
			m_iXmlPortType = m_objEntry.getIntValue("PortType");
		} catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOEXIST, "The information is not described in XML.");
		}

		// Port types 3 and 5 turn buzzer support on without any SupportBuzzer key. Nothing in this
		// method turns it off again.
		if (m_iXmlPortType == 3 || m_iXmlPortType == 5) {
			// Buzzerのサポート
			m_bSupportBuzzer = true;
		}

		/** 初期化応答タイムアウト時間 */
		try {
			m_iXmlInitializeResponseTimeout = m_objEntry.getIntValue("InitializeResponseTimeout");
		} catch (Exception ex) {}

		/** プリンタ機能切り替えスイッチ */
		try {
			m_iXmlMemorySwitch = m_objEntry.getIntValue("MemorySwitch");
		} catch (Exception ex) {}

		/** 出力エラー時の処理 */
		try {
			m_iXmlOutputErrorOption = m_objEntry.getIntValue("OutputErrorOption");
		} catch (Exception ex) {}

		/** 印字完了タイプ */
		try {
			m_iXmlOutputCompleteType = m_objEntry.getIntValue("OutputCompleteType");
		} catch (Exception ex) {}
		// AsyncProcessingSize is read only for completion type 2, with 2 as its fallback. Any
		// other type forces the size to 1.
		if (m_iXmlOutputCompleteType == 2) {
			try {
				/** 非同期時の出力データ */
				m_iXmlAsyncProcessingSize = m_objEntry.getIntValue("AsyncProcessingSize");
			} catch (Exception ex) {
				m_iXmlAsyncProcessingSize = 2;
			}
		} else {
			m_iXmlAsyncProcessingSize = 1;
		}

		/** 漢字プリンタを使用する */
		try {
			m_iXmlTwoByteCharacter = m_objEntry.getIntValue("TwoByteCharacter");
		} catch (Exception ex) {}

		/** 用紙サイズ */
		try {
			m_iXmlRecPaperSize = m_objEntry.getIntValue("RecPaperSize");
		} catch (Exception ex) {}

		/** 2色印字使用 */
		try {
			m_bXmlTwoColor = m_objEntry.getBooleanValue("TwoColor");
		} catch (Exception ex) {}

		/** カスタム色1 */
		if (m_bXmlTwoColor) {
			try {
				// Integer.decode accepts decimal, "0x"/"#" hex, or leading-zero octal text. The
				// fallback 16711680 is 0xFF0000. When TwoColor is off, the color is always 0.
				m_rgbXmlCustom1Color = Integer.decode(m_objEntry.getStringValue("Custom1Color")).intValue();
			} catch (Exception ex) {
				m_rgbXmlCustom1Color = 16711680;
			}
		} else {
			m_rgbXmlCustom1Color = 0;
		}
		/** 中間調設定 */
		try {
			m_iXmlHalftone = m_objEntry.getIntValue("Halftone");
		} catch (Exception ex) {}

		/** 文字数/1列(Receipt) */
		try {
			m_strXmlRecCharactersPerLine = m_objEntry.getStringValue("RecCharactersPerLine");
		} catch (Exception ex) {}

		/** 文字数/1列(Slip) */
		try {
			m_strXmlSlipCharactersPerLine = m_objEntry.getStringValue("SlipCharactersPerLine");
		} catch (Exception ex) {}

		/** 行間設定/1列(Receipt)*/
		try {
			m_iXmlRecLineSpacing = m_objEntry.getIntValue("RecLineSpacing");
		} catch (Exception ex) {}

		/** 行間設定/1列(Slip)*/
		try {
			m_iXmlSlipLineSpacing = m_objEntry.getIntValue("SlipLineSpacing");
		} catch (Exception ex) {}

		/** 規定のコードページ*/
		try {
			m_iXmlDefaultCodePage = m_objEntry.getIntValue("DefaultCodePage");
		} catch (Exception ex) {}

		/** NVRAMのお気に入り機能を使用する */
		try {
			m_bXmlUsedNVRAM = m_objEntry.getBooleanValue("UsedNVRAM");
		} catch (Exception ex) {}

		/** NVRAMのお気に入り機能制御レベル */
		if (m_bXmlUsedNVRAM) {
			try {
				m_iXmlNVRAMLevel = m_objEntry.getIntValue("NVRAMControlLevel");
			} catch (Exception ex) {
				m_iXmlNVRAMLevel = 1;
			}
		} else {
			m_iXmlNVRAMLevel = 1;
		}

		/** 伝票排出方向管理 */
		try {
			m_bXmlSlpReverseEject = m_objEntry.getBooleanValue("SlpReverseEject");
		} catch (Exception ex) {}

		/**  JavaPOS変換テーブルファイル有/無 */
		try {
			m_bXmlUsedInterCharacterSet = m_objEntry.getBooleanValue("UsedInterCharacterSet");
		} catch (Exception ex) {}

		/** 送信タイムアウト時間 */
		try {
			m_lXmlTransmitTimeout = m_objEntry.getLongValue("PrinterTransmitTimeout");
		} catch (Exception ex) {}

		/** 状態情報取得をサポートする */
		try {
			m_bXmlSupportStats = m_objEntry.getBooleanValue("SupportStatistics");
		} catch (Exception ex) {}

		/** デバイス初期化待ち時間 */
		try {
			m_iXmlInitThreadTime = m_objEntry.getIntValue("InitializeThreadTime");
		} catch (Exception ex) {}

		/** 用紙クランプ時間 */
		try{
			// JavaPOS規格のXML名で読む
			m_iXmlSlipClampTime = m_objEntry.getIntValue("POSPrinterSlpClampTime");
		} catch (Exception ex) {
			// The older key is tried only when the JavaPOS-standard key is missing. When both are
			// missing, the value stays at whatever it already was.
			try {
				// JavaPOS規格のXML名で読めなかった時だけ旧XML名で読みなおし
				m_iXmlSlipClampTime = m_objEntry.getIntValue("DefaultSlpClampTime");
			} catch (Exception ex2) { };
		}

		/** ファームウェア更新をサポートする */
		try{
			m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
		} catch (Exception ex) {
			m_bXmlSupportFirmware = false;
		}
        // The capability always mirrors the XML flag, which is false when the key is missing.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware; // Capabilityに同じ値を入れる

		/** Progress変化時のProgress増分 */
		try{
			m_iXmlFirmProgressRange = m_objEntry.getIntValue("FirmProgressRange");
		} catch (Exception ex) {
			m_iXmlFirmProgressRange = 10;
		}

		/** ファームウェア更新のログを記録する */
		try{
			m_bXmlFirmRecordLog = m_objEntry.getBooleanValue("FirmRecordLog");
		} catch (Exception ex) {
			m_bXmlFirmRecordLog = true;
		}

		/** Progress全値(0から100)の変化をすべてEventで通知 */
		try{
			m_bXmlFirmNotifyAllProgressEvents = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
		} catch (Exception ex) {
			m_bXmlFirmNotifyAllProgressEvents =  true;
		}

		/** ログファイル名 */
		try{
			m_strXmlFirmLogFileName = m_objEntry.getStringValue("FirmLogFileName");
		} catch (Exception ex) {
			m_strXmlFirmLogFileName = "Firmware.log";
		}

		/** ログファイルサイズ */
		try{
			m_iXmlFirmLogFileSize = m_objEntry.getIntValue("FirmLogFileSize");
		} catch (Exception ex) {
			m_iXmlFirmLogFileSize =  1000;
		}

		/** 出力バッファサイズを保存 */
		try {
			m_iXmlOutputBufferSize = m_objEntry.getIntValue("OutputBufferSize");
		} catch (Exception ex) {}

		// Buzzerのサポート
		try {
			m_bXmlSupportBuzzer = m_objEntry.getBooleanValue("SupportBuzzer");
		} catch (Exception ex) {}
		// This can only add buzzer support. False here does not undo the port-type rule above.
		if (m_bXmlSupportBuzzer) {
			m_bSupportBuzzer = true;
		}

		/** バーコードモジュール幅最小サイズ(Journal局)*/
		try {
			// The array index is 0 for Receipt, 1 for Slip and 2 for Journal, so the read order
			// does not matter.
			m_aiBarcodeMinimumModuleElement[2] = m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
		} catch (Exception ex) {
			m_aiBarcodeMinimumModuleElement[2] = 0;
		}

		/** バーコードモジュール幅最小サイズ(Receipt局)*/
		try {
			m_aiBarcodeMinimumModuleElement[0] = m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
		} catch (Exception ex) {
			m_aiBarcodeMinimumModuleElement[0] = 0;
		}

		/** バーコードモジュール幅最小サイズ(Slip局)*/
		try {
			m_aiBarcodeMinimumModuleElement[1] = m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
		} catch (Exception ex) {
			m_aiBarcodeMinimumModuleElement[1] = 0;
		}

		/** 文字数/1列(Endorse)*/
		try {
			m_strXmlEndorseCharactersPerLine = m_objEntry.getStringValue("EndorseCharactersPerLine");
		} catch (Exception ex) {}

		/** 行間設定/1列(Endorse)*/
		try {
			m_iXmlEndorseLineSpacing = m_objEntry.getIntValue("EndorseLineSpacing");
		} catch (Exception ex) {}

		/** 階調印字方式 */
		try {
			m_iGradationType = m_objEntry.getIntValue("GradationMethod");
		} catch (Exception ex) {}
		/** Endorse文字フォント */
		try {
			int value = m_objEntry.getIntValue("EndorseFontMode");
			// 1 selects false and 2 selects true. Other values, or a missing key, leave
			// m_bEndorseFont unchanged.
			switch (value) {
				case 1:
					m_bEndorseFont = false;
				break;
				case 2:
					m_bEndorseFont = true;
				break;
				default:
				break;
			}
		} catch (Exception ex) {}

		// USB-Serial下位互換モード
		try {
			boolean value = m_objEntry.getBooleanValue("Upos.USB_Serial");
			// All three conditions must hold: the key is true, the port type is 2, and
			// m_bIsFunction_USBSerialCompatible was already true before this method ran. A missing
			// key leaves the mode unchanged.
			if ((value == true) && (m_iXmlPortType == 2) && (m_bIsFunction_USBSerialCompatible == true)) {
				m_bUSBSerialCompatible = true;
			} else {
				m_bUSBSerialCompatible = false;
			}
		} catch (Exception ex) {}

		// Code128コンパクト印字モード設定
		try {
			// The mode is stored before it is checked. Modes 1 and 2 force m_iCode128Type to 2,
			// while 3 and 4 keep it. Any other number is normalized to 0. A missing key leaves
			// both fields unchanged.
			m_iXMLCode128CompactPrintMode = m_objEntry.getIntValue("Code128CompactPrint");
			switch (m_iXMLCode128CompactPrintMode) {
			case 1:
			case 2:
				m_iCode128Type = 2;
				break;
			case 3:
			case 4:
				// Code128種類は変更しない
				break;
			default:
				m_iXMLCode128CompactPrintMode = 0;
				break;
			}

		} catch (Exception e) {}

		// GS1-128 GS区切り印字設定
		try {
			int value = m_objEntry.getIntValue("GS1-128GSReplace");
			// Anything other than 1, including a missing key, gives false.
			if (value == 1) {
				m_bXMLGS1128GSReplace = true;
			} else {
				m_bXMLGS1128GSReplace = false;
			}
		} catch (Exception ex) {
			m_bXMLGS1128GSReplace = false;
		}

		// 高画質印字設定
		try {
			int value = m_objEntry.getIntValue("HighQualityImagePrint");
			// Only 1 enables high-quality printing, and any other number disables it. A missing
			// key leaves the flag unchanged.
			switch (value) {
				case 1:
					m_bXMLHighQualityImagePrint = true;
				break;
				default:
					m_bXMLHighQualityImagePrint = false;
				break;
			}
		} catch (Exception e) {}


		// キーコード印刷したくない実機の印刷制御　起動時xmlデータ保持
		try {
			// The key code table is read only while NVRAM use is on. A missing key, or non-numeric
			// text in any field, aborts the parse. Groups already appended stay.
			if (m_bXmlUsedNVRAM) {
				// 例:"2:65:73:2:66,3:65:75:2:67,2:65:76:2:69,4:65:77:0:60"

				// キーコード/印刷したくない場合の印刷するビットマップ番号
				String stKeycode = m_objEntry.getStringValue("RelationKeycodeBitmapNumber");
				// Each comma-separated group must have exactly 5 colon fields. Groups with any
				// other count are skipped silently.
				String[] stKeys = stKeycode.split(",");
				String[] stValue = null;
				int data = 0;
				int[] keycode1Set = new int[5];
				int index = 0;
				int[] buff = null;
				for (int i = 0; i < stKeys.length; i++) {
					stValue = stKeys[i].split(":");
					if (stValue.length == 5) {
						index = 0;
						for (int j = 0; j < stValue.length; j++) {
							data = 0;
							// パース
							data = Integer.parseInt(stValue[j]);
							if (j % 5 == 0) {
								// 何度か押すと置き換えられる文字ごとの回数
								if ((1 <= data && data <= 20)) {
									// OK
								} else {
									// Breaking here leaves index below 5, so the group is dropped.
									// Only groups whose fields all pass are appended.
									break;
								}
							} else if ((j % 5 == 1) || (j % 5 == 2)) {
								// 印字データ、置き換え後データ
								if ((32 <= data && data <= 126)) {
									// OK
								} else {
									// The second and third fields must be printable ASCII codes
									// from 32 to 126, or the group is dropped.
									break;
								}
							} else if (j % 5 == 3) {
								// 印字する場合は 1
								// 判定しない、何でも　OK
							} else if (j % 5 == 4) {
								// 印字する場合のビットマップ番号
								// 判定しない、何でも　OK
							}
							// The fourth and fifth fields are taken unchecked. index was reset for
							// this group, so old data in keycode1Set is overwritten rather than
							// mixed in.
							keycode1Set[index++] = data;
							// 1セット分データができたか
							if (index == 5) {
								// 今回取得分がすべて出力可能値だったのでm_aiXMLRelationKeycodeBitmapNumberに追加する
								int regByteLen = 0;
								if (m_aiXMLRelationKeycodeBitmapNumber != null) {
									regByteLen = m_aiXMLRelationKeycodeBitmapNumber.length;
								}
								// The table grows by 5 ints for each accepted group. For example,
								// "2:65:73:2:66,3:65:75:2:67" yields 10 ints, read in steps of 5.
								buff = new int[regByteLen + keycode1Set.length];

								// 既存バッファを出力バッファに転送
								if (regByteLen > 0) {
									System.arraycopy(m_aiXMLRelationKeycodeBitmapNumber, 0, buff, 0, m_aiXMLRelationKeycodeBitmapNumber.length);
								}

								// 新しいセットを追加
								System.arraycopy(keycode1Set, 0, buff, regByteLen, keycode1Set.length);
								m_aiXMLRelationKeycodeBitmapNumber = buff;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// 強制文字置き換え設定
		try {
			int value = m_objEntry.getIntValue("ForceCharacterReplace");
			// Only 0 turns forced replacement off. Any other value or a missing key keeps it on.
			if (value == 0) {
				m_bXMLForceCharacterReplace = false;
			}
			else {
				m_bXMLForceCharacterReplace = true;
			}
		} catch (Exception ex) {
			m_bXMLForceCharacterReplace = true;
		}
	}


	/**
	 * The parser and device info are built only while null, so values set beforehand are reused. A
	 * JposException from a getter passes through unchanged, and any other failure becomes 104.
	 */
	protected void initializeClassSetting() throws JposException
	{
		JposException joExc = null;
		
		try
		{
			if (m_objXMLParser == null)
			{
				// The configuration file is handed to the static parser before an instance is
				// built and the device tree for this physical device is loaded.
				XMLParser.executeParser(m_strXmlConfigFile);
				m_objXMLParser = new XMLParser();
				m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
			}
			if (m_objXMLDeviceInfo == null)
			{
				m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
			}
			// Order matters only in that every getter reads m_objXMLDeviceInfo. getIOClassName
			// also depends on the compatibility, error-option and complete-type fields, which must
			// already be set.
			getIOClassName();
			getInitClassName();
			getStateClassName();
			getCommandClassName();
			getImageClassName();
			getBarCodeClassName();
			getStatisticsClassName();
			getFirmwareClassName();
			
		}
		catch(JposException ex)
		{
			joExc = ex;
		}
		catch(Exception ex)
		{
			// Non-JPOS failures are reported as 104 with extended code zero, and the cause is
			// kept.
			joExc = new JposException(JposConst.JPOS_E_NOSERVICE,
									  0,
									  "The information is not described in XML.",
									  ex);
		}
		
		if (joExc != null)
		{
			throw joExc;
		}		
	}

	protected void getIOClassName() throws JposException
	{
		JposException joExc = null;
		
		try
		{
			m_strXmlResAnalyzeClass = m_objXMLDeviceInfo.getValue("PrinterIO", 
																"ResponseAnalyzer");
			m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", 
																"ResponseAnalyzerAssem");
			// Only the value 2 (the default) selects the EndPrint classes. Any other value selects
			// the Transmit classes.
			if(m_iXmlOutputCompleteType == 2 )
			{
				m_strXmlOutputClass =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"EndPrintOutput");
				m_strXmlOutputClassAssem =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"EndPrintOutputAssem");
				m_strXmlAsyncThreadClass =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"EndPrintAsyncThread");
				m_strXmlAsyncThreadClassAssem =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"EndPrintAsyncThreadAssem");
			}
			else
			{
				m_strXmlOutputClass =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"TransmitOutput");
				m_strXmlOutputClassAssem =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"TransmitOutputAssem");
				m_strXmlAsyncThreadClass =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"TransmitAsyncThread");
				m_strXmlAsyncThreadClassAssem =
						m_objXMLDeviceInfo.getValue("PrinterIO", 
													"TransmitAsyncThreadAssem");
			}
			// If a lookup below throws, this leaves the field null rather than holding a name from
			// an earlier call.
			m_strXmlExceptionClass = null;
			// Zero selects the UPOS exception keys and anything else the JPOS keys. Within each,
			// error option zero picks the plain key and any other value the Option key.
			if(m_iXmlJposCompatible == 0)
			{
				if(m_iXmlOutputErrorOption == 0)
				{
					m_strXmlExceptionClass =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"UposException");
					m_strXmlExceptionClassAssem =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"UposExceptionAssem");
				}
				else
				{
					m_strXmlExceptionClass =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"UposExceptionOption");
					m_strXmlExceptionClassAssem =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"UposExceptionOptionAssem");
				}
			}
			else
			{
				if(m_iXmlOutputErrorOption == 0)
				{
					m_strXmlExceptionClass =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"JposException");
					m_strXmlExceptionClassAssem =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"JposExceptionAssem");
				}
				else
				{
					m_strXmlExceptionClass =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"JposExceptionOption");
					m_strXmlExceptionClassAssem =
							m_objXMLDeviceInfo.getValue("PrinterCommon", 
														"JposExceptionOptionAssem");
				}
			}
			// Only the class names are required. Their assembly names may be empty. A null name
			// raises a NullPointerException here, which the outer catch reports as -1 with this
			// method's name.
			if (m_strXmlResAnalyzeClass.length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 
										"The information is not described in XML.");
			}
			if (m_strXmlOutputClass.length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 
										"The information is not described in XML.");
			}
			if (m_strXmlAsyncThreadClass.length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 
										"The information is not described in XML.");
			}
			if (m_strXmlExceptionClass.length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 
										"The information is not described in XML.");
			}
			// Any failure to load, instantiate or cast the configured class is swallowed. The
			// fallback below applies only while the field is still null, so a creator from an
			// earlier call is kept.
			try
			{
				m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)(Class.forName(m_strXmlExceptionClass).newInstance());
			}
			catch(Exception ex)
			{
			}
			if(m_objUPOSExceptionCreator == null)
			{
				m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
			}
		}
		catch(JposException ex)
		{
			joExc = ex;
		}
		catch(Exception ex)
		{
			joExc = new JposException(-1,
									  "getIOClassName",
									  ex);
		}
		
		if (joExc != null)
		{
			throw joExc;
		}		
	}

	/**
	 * The initialization class name is required, and its assembly name is not.
	 */
	protected void getInitClassName() throws JposException
	{
		JposException joExc = null;

		try
		{
			m_strXmlInitClass = m_objXMLDeviceInfo.getValue("PrinterInitialize", 
															"PrinterInitialization");
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.getValue("PrinterInitialize", 
																 "PrinterInitializationAssem");
			if (m_strXmlInitClass.length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 
										"The information is not described in XML.");
			}
		}
		catch(JposException ex)
		{
			joExc = ex;
		}
		catch(Exception ex)
		{
			joExc = new JposException(-1,
									  "getInitClassName",
									  ex);
		}

		if (joExc != null)
		{
			throw joExc;
		}		
	}
	
	/**
	 * This is an empty hook that subclasses can override. It is called from initializeClassSetting
	 * between the init and command lookups.
	 */
	protected void getStateClassName() throws JposException
	{
	}
	
	protected void getCommandClassName() throws JposException
	{
		try
		{
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"CommandSetter");
			m_strXmlNormalClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"NormalCommandCreator");
			m_strXmlTransClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"TransactionCommandCreator");
			m_strXmlRotateClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"RotateCommandCreator");
			m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue("PrinterCommand", 
															"PageModeCommandCreator");
			// The shared layout is used only when all four of these names are non-empty. For
			// example, an empty rotate name alone sends every station to its own keys.
			if(
				(m_strXmlCmdSetClass.length()!=0) &&
				(m_strXmlNormalClass.length()!=0) &&
				(m_strXmlTransClass.length()!=0) &&
				(m_strXmlRotateClass.length()!=0)
			  )
			{
				m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	   "CommandSetterAssem");
				m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	   "NormalCommandCreatorAssem");
				m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	  "TransactionCommandCreatorAssem");
				m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	   "RotateCommandCreatorAssem");
				m_strXmlPageModeClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", 
																	   "PageModeCommandCreatorAssem");
			}
			else
			{
				// Nulling the shared names is what switches to the per-station reading below. The
				// page-mode name is read but is neither required nor cleared here.
				m_strXmlCmdSetClass = null;
				m_strXmlNormalClass = null;
				m_strXmlTransClass = null;
				m_strXmlRotateClass = null;
			}
		}
		catch (Exception ex)
		{
			// Any failure in the shared lookup, including a JposException, is rewrapped as -1.
			throw new JposException(-1,
									  "getCommandClassName All", ex);
		}
		// Per-station classes: index 0 is receipt, 1 is slip, 2 is journal.
		if (m_strXmlCmdSetClass == null)
		{
			try
			{
				m_astrXmlCmdSetClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "JrnCommandSetter");
				m_astrXmlNormalClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnNormalCommandCreator");
				m_astrXmlTransClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnTransactionCommandCreator");
				m_astrXmlRotateClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnRotateCommandCreator");
				m_astrXmlPageModeClass[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnPageModeCommandCreator");
				// Unlike the shared layout, a station needs all five names including page mode. If
				// any one is empty, all five are blanked so the station counts as unconfigured
				// rather than half-configured.
				if (
						(m_astrXmlCmdSetClass[2].length() == 0)  ||
						(m_astrXmlNormalClass[2].length() == 0) 	 ||
						(m_astrXmlTransClass[2].length() == 0) 	 ||
						(m_astrXmlRotateClass[2].length() == 0)   ||
						(m_astrXmlPageModeClass[2].length() == 0)
					)
				{
					m_astrXmlCmdSetClass[2] = "";
					m_astrXmlNormalClass[2] = "";
					m_astrXmlTransClass[2] = "";
					m_astrXmlRotateClass[2] = "";
					m_astrXmlPageModeClass[2] = "";
				}
			}
			catch (Exception ex)
			{
				throw new JposException(-1,
										"getCommandClassName Journal", ex);
			}
			try
			{
				m_astrXmlCmdSetClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "RecCommandSetter");
				m_astrXmlNormalClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecNormalCommandCreator");
				m_astrXmlTransClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecTransactionCommandCreator");
				m_astrXmlRotateClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecRotateCommandCreator");
				m_astrXmlPageModeClass[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecPageModeCommandCreator");
				if (
						(m_astrXmlCmdSetClass[0].length() == 0)  ||
						(m_astrXmlNormalClass[0].length() == 0) 	 ||
						(m_astrXmlTransClass[0].length() == 0) 	 ||
						(m_astrXmlRotateClass[0].length() == 0)   ||
						(m_astrXmlPageModeClass[0].length() == 0)
					)
				{
					m_astrXmlCmdSetClass[0] = "";
					m_astrXmlNormalClass[0] = "";
					m_astrXmlTransClass[0] = "";
					m_astrXmlRotateClass[0] = "";
					m_astrXmlPageModeClass[0] = "";
				}
			}
			catch (Exception ex)
			{
				throw new JposException(-1,
										"getCommandClassName Receipt", ex);
			}
			try
			{
				m_astrXmlCmdSetClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "SlpCommandSetter");
				m_astrXmlNormalClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpNormalCommandCreator");
				m_astrXmlTransClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpTransactionCommandCreator");
				m_astrXmlRotateClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpRotateCommandCreator");
				m_astrXmlPageModeClass[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpPageModeCommandCreator");
				if (
						(m_astrXmlCmdSetClass[1].length() == 0)  ||
						(m_astrXmlNormalClass[1].length() == 0) 	 ||
						(m_astrXmlTransClass[1].length() == 0) 	 ||
						(m_astrXmlRotateClass[1].length() == 0)   ||
						(m_astrXmlPageModeClass[1].length() == 0)
					)
				{
					m_astrXmlCmdSetClass[1] = "";
					m_astrXmlNormalClass[1] = "";
					m_astrXmlTransClass[1] = "";
					m_astrXmlRotateClass[1] = "";
					m_astrXmlPageModeClass[1] = "";
				}
			}
			catch (Exception ex)
			{
				throw new JposException(-1,
										"getCommandClassName Slip", ex);
			}

			if(
				(m_astrXmlCmdSetClass[2] == null) &&
				(m_astrXmlCmdSetClass[0] == null) &&
				(m_astrXmlCmdSetClass[1] == null)
			  )
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 
										"The information is not described in XML.");
			}
			// At least one station must keep a command setter. For example, receipt set with slip
			// and journal blanked passes; all three blanked throws 104.
			if(
				(m_astrXmlCmdSetClass[2].length() == 0) &&
				(m_astrXmlCmdSetClass[0].length() == 0) &&
				(m_astrXmlCmdSetClass[1].length() == 0)
			  )
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 
										"The information is not described in XML.");
			}

			// Assembly names are optional. An XMLParserException is swallowed, so entries after
			// the failing key keep their earlier value, which starts as null.
			try
			{
				m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "JrnCommandSetterAssem");
				m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "JrnPageModeCommandCreatorAssem");
										 
				m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "RecCommandSetterAssem");
				m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "RecPageModeCommandCreatorAssem");
										 
				m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													   "SlpCommandSetterAssem");
				m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", 
													  "SlpPageModeCommandCreatorAssem");
			}
			catch (XMLParserException ex)
			{
			}

		}
	}
	
	/**
	 * This is an empty hook that subclasses can override.
	 */
	protected void getImageClassName() throws JposException
	{
	}
	
	/**
	 * This is an empty hook that subclasses can override.
	 */
	protected void getBarCodeClassName() throws JposException
	{
	}

	/**
	 * The statistics class name is required, and its assembly name is not.
	 */
	protected void getStatisticsClassName() throws JposException
	{
		JposException joExc = null;
		
		try
		{
			m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue("Common", 
																  "Statistics");
			m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue("Common", 
																  "StatisticsAssem");
			if (m_strXmlStatisticsClass.length() == 0)
			{
				throw new JposException(JposConst.JPOS_E_NOSERVICE, 
										"The information is not described in XML.");
			}
		}
		catch(JposException ex)
		{
			joExc = ex;
		}
		catch(Exception ex)
		{
			joExc = new JposException(-1,
									  "getStatisticsClassName",
									  ex);
		}

		if (joExc != null)
		{
			throw joExc;
		}		
	}

	protected void getFirmwareClassName() throws JposException
	{
		JposException joExc = null;
		
		try
		{
			m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue("Common", 
																  "Firmware");
			m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue("Common", 
																  "FirmwareAssem");
		}
		catch(Exception ex)
		{
			joExc = new JposException(-1,
									  "getFirmwareClassName",
									  ex);
		}
		if (joExc != null)
		{
			throw joExc;
		}		
		
		// The firmware class is optional. An empty name turns firmware support off, and a
		// non-empty one leaves the flag as it was, since nothing here sets it true.
		if (m_strXmlFirmwareClass.length() == 0)
		{
			m_bCapFirmwareSupport = false;
		}
	}

	/**
	 * Port settings are read from m_objEntry. A failure while reading them or creating the port,
	 * or a null port, is reported as 104.
	 */
	protected void	createCommInstance() throws JposException
	{
		try
		{
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);

			m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		}
		catch(Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 
									  "The information is not described in XML.",
									  ex);
		}
		
		if(m_objPort == null)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE, 
									  "Could not create an instance.");
		}
	}

	protected void	deleteCommInstance()
	{
		if (m_objPort != null)
		{
			// Release is keyed by the init struct, not the port object, so the struct must still
			// be set here. Both fields are cleared afterwards, so a second call does nothing.
			PortControlFactory.deleteInstance(m_objPortInitStruct);
		}
		m_objPort = null;
		m_objPortInitStruct = null;
	}

	/**
	 * Its counterpart deleteCommandInstance clears m_objCapStruct and every m_aobjCommandSetter
	 * slot.
	 */
	protected abstract void	createCommandInstance() throws JposException;

	/**
	 * This only drops references. The array keeps its three slots so they can be filled again.
	 */
	protected void	deleteCommandInstance()
	{
		m_objCapStruct = null;

		int iLoopSize = m_aobjCommandSetter.length;
		for(int i = 0; i < iLoopSize; i++)
		{
			m_aobjCommandSetter[i] = null;
		}
	}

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

        // The single XML statistics flag sets both statistics capabilities, and the firmware flag
        // sets both firmware capabilities. Each pair therefore always matches.
        m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
        m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);

        m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
        m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);
    }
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
                    JposConst.JPOS_E_ILLEGAL,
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
                    JposConst.JPOS_E_ILLEGAL,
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
                        JposConst.JPOS_E_NOSERVICE, 0,
                        "Could not create an instance.");
            }

            // ResponseAnalyzerの生成
            m_objResponseAnalyzer =
                    ResponseAnalyzerFactory.createInstance(m_objPort,
                            m_strXmlResAnalyzeClass, null);

            if (m_objResponseAnalyzer == null) {
                throw new JposException(
                        JposConst.JPOS_E_NOSERVICE, 0,
                        "Could not create an instance.");
            }
            // The response analyzer reports through the state object created just above, so the
            // state object must be created first.
            m_objResponseAnalyzer.setStateAnalyze(
                    (BaseStateAnalyzer)m_objConfirmState);

            // PrinterInitializeの生成
            m_objPrinterInit = PrinterInitializeFactory.createInstance(m_objPort,
                    m_strXmlInitClass, null);

            if (m_objPrinterInit == null) {
                throw new JposException(
                        JposConst.JPOS_E_NOSERVICE, 0,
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
	

	/////////////////////////////////////////////////////////////
	// 出力インスタンスのメソッド
	// Methods of output instance(1)
	/////////////////////////////////////////////////////////////
	/**
	 * (プリンタ出力インスタンス削除:Delete printer-output instance)
	 */
	protected void deleteOutputInstance() {
		// queue between data creation and printing
		if (m_objDataQueue != null) {
			// Pending data is discarded before the wait below, so the wait only covers work
			// already taken off the queue.
			m_objDataQueue.removeAll(true);
			m_objDataQueue = null;
		}
		
		// wait until idle, then stop the asynchronous print thread
		if (m_objAsyncThread != null) {
			// Polls every 25 ms for at most twice the transmit timeout (60000 ms with the default
			// 30000) and ends early once the state reads 2. Interrupts are swallowed and polling
			// continues.
			Object objWait = new Object();
			long lStartTime = System.currentTimeMillis();
			
			synchronized(objWait) {
				while (lStartTime + m_lXmlTransmitTimeout * 2 >= System.currentTimeMillis()
				&&     m_objProperties.getState() != JposConst.JPOS_S_IDLE) {
					try {
						objWait.wait(25);
					} catch (InterruptedException e) {}
				}
			}
			
			// The thread is stopped even when the deadline passed without reaching state 2.
			m_objAsyncThread.stopThread();
			m_objAsyncThread = null;
		}
		
		// close the printer output
		if (m_objOutputToPrinter != null) {
			m_objOutputToPrinter.close();
			m_objOutputToPrinter = null;
		}
		
		clearWritingData(true);
	}
	
	
	/////////////////////////////////////////////////////////////
	// イメージ関連インスタンス、抽象化メソッド
	// Methods and abstraction of Image instance(2)
	/////////////////////////////////////////////////////////////
	/**
	 * (プリンタイメージ設定インスタンス作成:Create printer-image-setting instance)
	 * @throws JposException
	 */
	protected void initializeImageSetting() throws JposException {
		// Repeated calls, from deviceStatusUpdate and enableDevice, keep the existing per-station
		// bitmap converters and data structs; only their settings are applied again.
		m_objImageControlFactory = new ImageControlFactory();
		
		createSetBitmapInstance();
		createImageDataStruct();
		
		if (m_bXmlUsedNVRAM) {
			m_objNVControl = NVImage.getInstance(m_strLogicalName, m_iXmlNVRAMLevel);
		}
		
		createImageCommandStruct();
	}
	
	/**
	 * (グラフィック変換設定インスタンス作成:Create graphic-converting-setting instance)
	 * @throws JposException
	 */
	protected void createSetBitmapInstance() throws JposException {
		// Only stations 0 and 1 get a bitmap converter; index 2 always stays null here.
		if (getCapBitmap(0) && m_aobjSetBitmap[0] == null) {
			m_aobjSetBitmap[0] = m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
		}
		if (getCapBitmap(1) && m_aobjSetBitmap[1] == null) {
			m_aobjSetBitmap[1] = m_objImageControlFactory.createSetBitmap(m_objXMLDeviceInfo);
		}
	}
	
	/**
	 * (グラフィック変換設定インスタンス削除:Delete graphic-converting-setting instance)
	 */
	protected void deleteSetBitmapInstance() {
		int iLoopSize = m_aobjSetBitmap.length;

		for (int i=0; i<iLoopSize; i++) {
			m_aobjSetBitmap[i] = null;
		}
		
		if(m_objNVControl != null){
			m_objNVControl = null;
		}
	}
	
	/**
	 * (ImageDataStruct作成:イメージを受け取るインスタンス確保設定:Create ImageDataStruct)
	 */
	protected void createImageDataStruct() {
		int iStationIndex = 0;
		int iDpiX = 1;
		int iDpiY = 1;

		if (getCapBitmap(0)) {
			iStationIndex = 0;
			if (m_aobjImageDataStruct[iStationIndex] == null) {
				// Created once per station; later calls refresh the settings below, including the
				// maximum paper width.
				m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct(getLineWidth(iStationIndex, false));
			}
			
			m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
			m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
			m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));

			// Two colors are configured only for station 0; station 1 always gets a single color.
			if (!m_bXmlTwoColor) {
				m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0});
			} else {
				m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0, m_rgbXmlCustom1Color});
			}
			iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
			iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
			
			// The ratio is Y over X: 180 dpi across and 360 dpi down gives 2.0. When both are
			// equal no ratio is set.
			if (iDpiX != iDpiY) {
				m_aobjImageDataStruct[iStationIndex].setDPIRatio(((float)iDpiY) / ((float)iDpiX));
			}
		}

		if (getCapBitmap(1)) {
			iStationIndex = 1;
			if (m_aobjImageDataStruct[iStationIndex] == null) {
				m_aobjImageDataStruct[iStationIndex] = new ImageDataStruct(getLineWidth(iStationIndex, false));
			}
			
			m_aobjImageDataStruct[iStationIndex].setReduceMode(m_iXmlHalftone);
			m_aobjImageDataStruct[iStationIndex].setAdjustingWithDMA(false);
			m_aobjImageDataStruct[iStationIndex].setMaxPaperWidth(getLineWidth(iStationIndex, false));
			m_aobjImageDataStruct[iStationIndex].setColor(new int[]{0});
			
			iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
			iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
			
			if (iDpiX != iDpiY) {
				m_aobjImageDataStruct[iStationIndex].setDPIRatio(((float)iDpiY) / ((float)iDpiX));
			}
		}
	}
	
	/**
	 * (ImageDataStruct削除:Delete ImageDataStruct)
	 */
	protected void deleteImageDataStruct() {
		int iLoopSize = m_aobjImageDataStruct.length;
		
		for (int i=0; i<iLoopSize; i++) {
			m_aobjImageDataStruct[i] = null;

		}
	}
	
	/**
	 * (イメージコマンド作成:Create command of image)
	 */
	protected abstract void createImageCommandStruct();
	
	/**
	 * (イメージコマンド削除:Delete command of image)
	 */
	protected void deleteImageCommandStruct() {
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(null);
		m_objImageCommandControl.setStationIndex(1);
		m_objImageCommandControl.setImageCommandInfo(null);
		
		// From here the field is null, so any later image command use needs a new instance
		// assigned first.
		m_objImageCommandControl = null;
	}
	
	
	/////////////////////////////////////////////////////////////
	// バーコード関連インスタンス、抽象化メソッド
	// Methods and abstraction of Bar-code instance
	/////////////////////////////////////////////////////////////
	/**
	 * (バーコード設定インスタンス作成:Create Bar-code-setting instance)
	 * @throws JposException
	 */
	protected void initializeBarCodeSetting() throws JposException {
		setBarCodeList();
	}
	
	/**
	 * (バーコードリスト作成:Create list of bar-code)
	 */
	protected abstract void setBarCodeList();
	
	
	/////////////////////////////////////////////////////////////
	// 統計情報関連インスタンスのメソッド
	// Methods of statistics instance(1)
	/////////////////////////////////////////////////////////////
	/**
	 * (統計情報インスタンス作成)
	 */
	protected void initializeStatistics() {
		if (m_bXmlSupportStats) {
			// Needs the serial number and firmware version, so this must run after printer
			// initialization.
			createDataStruct(

					m_strXmlStatisticsClass,
					m_strXmlStatisticsClassAssem,
					m_objPrinterInit.getSerialNo(), 
					m_objPrinterInit.getFirmVersion(),
					m_objPortInitStruct.getPortType()
			);
			createStatisticsInstance(m_objPort);
			countData(1012, m_iClaimErrorCount);
		}
		// Reset even when statistics are off, so claim errors never carry over; when statistics
		// are on, the count is first reported as counter 1012.
		m_iClaimErrorCount = 0;
	}
	
	/**
	 * (統計情報削除)
	 */
	protected void deleteStatistics() {
		saveStatisticsData(true);
		deleteStatisticsInstance();
	}

	
	/////////////////////////////////////////////////////////////
	// 内部メソッド
	// Internal Methods
	/////////////////////////////////////////////////////////////
	/**
	 * (デバイスの有効/無効化)
	 * @param bEnabled	有効/無効
	 * @throws	JposException
	 *			UPOSExceptionのとき送出する
	 */
	@Override
	public synchronized void setDeviceEnabled(boolean bEnabled) throws JposException {
		
		checkOpenClaim();
		
		String ver_info = CommonProperties.getUposVersion();
		
		// check for power-off
		if (ver_info.equals("false")) {
			try {
				// Power is checked only when enabling, and before the early return below, so the
				// check runs even when the device is already enabled; it throws only while the
				// base class reports not enabled.
				if (bEnabled) {
					int power_check = m_objPort.getPowerStatus();
					// In USB-serial compatible mode a power status of 4 is treated as 3, so the
					// power-off error below is never raised in that mode.
					if ( m_bUSBSerialCompatible && power_check == 4 ) { // treat power-off as offline in compatible mode
							power_check = 3;
					}
					if (power_check == 4 && !super.getDeviceEnabled()) {
						throw new PrinterStateException(2002, "The power supply of the device is off.");
					}
				}
			} catch(CommControlException cce) {
				try {
					// Only a CommControlException with exactly this message counts as power off,
					// and only while not yet enabled; any other communication error is ignored and
					// enabling goes on.
					if (!super.getDeviceEnabled()&& cce.getMessage().equals("Enpc response was incorrect.")) {
						throw new PrinterStateException(2002, "The power supply of the device is off.");					
					}
				} catch(PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
			} catch(PrinterStateException ex) {
				throw m_objUPOSExceptionCreator.createJposException(ex, false);
			}
		}
	
		// Repeating the current value changes nothing beyond the checks above.
		if (bEnabled == m_objProperties.getDeviceEnabled()) {
			return;
		}
		
		m_objProperties.setDeviceEnabled(bEnabled);
		
		if (ver_info.equals("true")) {
			// Only the "true" flow clears this here; in the "false" flow disableDevice clears it.
			m_bStatusUpdateDone = false;
		}
		
		if (bEnabled) {  /** true **/
			// Cleared so the first status notification is sent again after every enable.
			m_bInitNotifyStatusUpdate = false;
			if(m_objPrinterInit != null){
				m_objPrinterInit.set_service(this);
			}
			if (ver_info.equals("false")) {
				m_objResponseAnalyzer.addPrinterResponseListener(this, true);
				createOutputInstance();
				m_bDuringDeviceEnabled = true;
				
				if (!m_bInitialized) {
					// The reset counter is raised by one and the same value goes to the analyzer,
					// the initializer and the state object, so responses can be matched to this
					// initialization run; a stored 3 becomes 4.
					int iResetCounter = m_objPrinterInit.getResetCounter();
					++iResetCounter;
					m_objResponseAnalyzer.setPowerCounter(iResetCounter);
					m_iResetCounter = iResetCounter;
					
					m_objPrinterInit.initializeDevice(iResetCounter);
					
					// Unless progress reads 2, the initialization is announced and state
					// confirmation starts with the same counter.
					if (m_objPrinterInit.checkInitializeProgress(iResetCounter) != 2) {
						notifyInitialization(true, iResetCounter);
						
						m_objConfirmState.startInitialize(iResetCounter);
					}
					
					if (!m_bInitialized) {
						// Initialization failures are swallowed here so deviceStatusUpdate still
						// registers the state listener and sends the first status.
						try {
							checkInitialized();		// Executing Initialize
						} catch(Exception e){}
						deviceStatusUpdate();
					}
				} else {
					enableDevice();
				}
			}
			else if (ver_info.equals("true")) {
				enableDevice();
			}
		} else {
			disableDevice();
		}
	}
	
	/**
	 * (デバイス有効時にcheckhealth実行できるようにステータスアップデート通知)
	 */
	protected void deviceStatusUpdate() {
		
		// build the status notification mask
		int iNotifyType = 152;
		// The mask starts at 152 (0x98) and gains one bit per setting; power notify on and a slip
		// station present give 152 | 1 | 0x20 = 185. enableDevice builds the same mask and must
		// stay in step with this one.
		int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
		
		if (1 == m_objProperties.getPowerNotify()) {
			iNotifyType |= 1;
		}
		
		if (iCartridgeNotify == 1) {
			iNotifyType |= 2;
		}
		
		if (( m_objPrinterInit.getOtherFunction() & 0x2000000 ) ==
			  0x2000000) {
			iNotifyType |= 4;
		}
		
		// スリップステーションが存在する場合
		if ( getCapPresent( 1 )) {
			iNotifyType |= 0x20;
		}
		
		if ((m_objPrinterInit.getOtherFunction() & 0x40) ==
			  0x40
		){
			iNotifyType |= 0x40;
		}
		
		if (( m_objPrinterInit.getOtherFunction() & 0x100 ) ==
			  0x100)	{
			iNotifyType |= 0x100;
		}
		
		try {
			// A rejected mask is ignored here, while enableDevice turns it into a JposException.
			m_objConfirmState.addStateListener(this, iNotifyType, true);
		} catch (IllegalParameterException e) {}
		
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
		
		if (!m_bInitNotifyStatusUpdate) {
			// notify the current status once
			m_objConfirmState.notifyStatusUpdate(this);
			m_bInitNotifyStatusUpdate = true;
		}
		
		try {
			initializeImageSetting();
		} catch (JposException ex) {
		}
		
		// Set last, so enableDevice skips registering the listener a second time.
		m_bStatusUpdateDone = true;
	}
	
	/**
	 * (デバイスの有効化処理)
	 * @throws JposException 
	 */
	protected void enableDevice() throws JposException {
		
		// Skipped when deviceStatusUpdate already registered the listener since the last disable.
		if (!m_bStatusUpdateDone) {
			// build the status notification mask
			int iNotifyType = 152;
			int iCartridgeNotify = ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
		
			if (1 == m_objProperties.getPowerNotify())
			{
				iNotifyType |= 1;
			}
		
			if (iCartridgeNotify == 1)
			{
				iNotifyType |= 2;
			}
		
			if (( m_objPrinterInit.getOtherFunction() & 0x2000000 ) ==
				  0x2000000)
			{
				iNotifyType |= 4;
			}
		
			// スリップステーションが存在する場合
			if ( getCapPresent( 1 ))
			{
				iNotifyType |= 0x20;
			}
		
			if ((m_objPrinterInit.getOtherFunction() & 0x40) ==
				  0x40
			){
				iNotifyType |= 0x40;
			}
		
			if (( m_objPrinterInit.getOtherFunction() & 0x100 ) ==
				  0x100)	{
				iNotifyType |= 0x100;
			}
		
			try {
				m_objConfirmState.addStateListener(this, iNotifyType, true);
			} catch (IllegalParameterException ex) {
				throw new JposException(-1, 0, ex.getMessage(), ex);
			}
		
			fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());
		
			if (!m_bInitNotifyStatusUpdate) {
				// notify the current status once
				m_objConfirmState.notifyStatusUpdate(this);
				m_bInitNotifyStatusUpdate = true;
			}
		}
		
		String ver_info = CommonProperties.getUposVersion();
		
		if (ver_info.equals("false")) {
			// The print thread resumes before property, command, image and bar code setup, in both
			// flows.
			m_objAsyncThread.resumeThread();

			if (!m_bInitialized) {
				// Order matters: statistics come last because they read the serial number and
				// firmware version from the initializer.
				updateProperties();
				updateUsingCommand();
				initializeImageSetting();
				initializeBarCodeSetting();
				
				initializeStatistics();
			}
		} 
		else if (ver_info.equals("true")) {
			m_objAsyncThread.resumeThread();
		}
	}
	
	/**
	 * (デバイスの無効化処理)
	 * @throws JposException 
	 */
	protected void disableDevice() throws JposException {
		
		String ver_info = CommonProperties.getUposVersion();
		
		// Cleared so the next enable registers the state listener again.
		m_bStatusUpdateDone = false;
		
		try {
			m_objConfirmState.removeStateListener(this);
		} catch (IllegalParameterException ex) {
			// A failed removal is reported only in the "true" flow.
			if (ver_info.equals("true")) {
				throw new JposException(-1, 0, ex.getMessage(), ex);
			}
		}

		if (ver_info.equals("false")) {
			m_objResponseAnalyzer.removePrinterResponseListener(this);

		}
		m_objProperties.setPowerState(JposConst.JPOS_PS_UNKNOWN);
		
		// make asynchronous-Print-thread discontinue
		m_objAsyncThread.suspendThread();
		// wait for the thread to suspend or the queue to finish, up to the timeout
		Object objWait = new Object();
		long lStartTime = System.currentTimeMillis();
		
		synchronized (objWait) {
			// Ends as soon as the thread reports suspended or nothing is being processed, or after
			// twice the transmit timeout; interrupts are swallowed.
			while (lStartTime + m_lXmlTransmitTimeout * 2 >= System.currentTimeMillis()
			&&     !m_objAsyncThread.isSuspend()
			&&     m_objDataQueue.getProcessingCount() != 0) {
				try {
					objWait.wait(25);
				} catch (InterruptedException e) {}
			}
		}
		
		// wake up a thread waiting for an error response
		synchronized(m_objWaitErrorResponse) {
			// Any thread blocked waiting for an error response is released with 11, a value
			// distinct from the 12 used by clearOutput.
			m_iErrorResponse = JposConst.JPOS_ER_RETRY;
			m_objWaitErrorResponse.notify();
		}
	}
	
	/**
	 * 内部ヘルスチェックを行なう
	 * @throws JposException 
	 */
	@Override
	protected void doCheckHealthInternal() throws JposException{
		
		int iStationIndex = m_objDeviceSetting.getStation();
		
		// When set, the health check queries the last selected station instead of the configured
		// one, falling back to 0 if none was selected yet.
		if (m_bOfflineCommandExecute) {
			iStationIndex = m_iLastSelectStation;
			
			if (iStationIndex == -1) {
				iStationIndex = 0;
			}
		}
		
		try {
			m_objConfirmState.confirmCondition(iStationIndex);
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
		catch (PrinterStateException ex) {
			throw m_objUPOSExceptionCreator.createJposException(ex, false);
		}
		
	}
	
	/**
	 * 外部ヘルスチェック印字を行なう
	 * @throws JposException 
	 */
	@Override
	protected void doCheckHealthExternal() throws JposException {
		
		String strData = "External HCheck !!\nUPOS ADK\nServiceVersion = " +
							(Integer.toString(m_iDeviceServiceVersion)) +
							"\nDeviceName = " + m_strPhysicalDeviceName + "\n";
		
		// executeNormalPrint receives m_iLastSelectStation as read after resetDefaultStation has
		// run.
		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}
		
		executeNormalPrint(m_iLastSelectStation, strData);
	}

	/**
	 * 対話型ヘルスチェック印字を行なう
	 * @throws JposException 
	 */
	@Override
	protected void doCheckHealthInteractive(BaseCheckHealth dlg) throws JposException {
		String strData = "Interactive HCheck !!\nUPOS ADK\nServiceVersion = " +
							(Integer.toString(m_iDeviceServiceVersion)) +
							"\nDeviceName = " + m_strPhysicalDeviceName + "\n";
		
		if (m_iLastSelectStation == -1) {
			resetDefaultStation();
		}
		
		executeNormalPrint(m_iLastSelectStation, strData);
	}
	
	/**
	 * (対話型ヘルスチェック前の初期化確認)
	 * @throws JposException 
	 */
	@Override
	protected void checkExtendInteractive() throws JposException{
		try {
			// Initialization is checked only when the spec string is "false"; the exception is
			// rethrown unchanged.
			if (m_strUPOSSpec.equals("false")) checkInitialized();
		} catch (JposException ex) {
			throw ex;
		}
	}

	
	/////////////////////////////////////////////////////////////
	// 出力に関する抽象化メソッド
	// Abstraction of methods of output
	/////////////////////////////////////////////////////////////
	/**
	 * 内部キューのデータをクリアします。
	 */
	public synchronized void clearOutput() throws JposException {
		checkOpenClaim();
		
		// Refused with 113 while getEJAsyncOutputStatus reports true; nothing is cleared in that
		// case.
		if (m_objConfirmState.getEJAsyncOutputStatus()) {
			throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
		}
		
		clearOutputEvents();

		if (m_objDataQueue != null) {
			m_objDataQueue.removeAll(true);
		}
		
		// wake up a thread waiting for an error response
		synchronized(m_objWaitErrorResponse) {
			// Waiters are released with 12, which tells a clear apart from a disable (11).
			m_iErrorResponse = JposConst.JPOS_ER_CLEAR;
			m_objWaitErrorResponse.notify();
		}
		
		clearBufferingData();
		
		m_bCreateResponseCommand = false;
		
		// State becomes 2 only when the queue is empty after clearing, and only then is async
		// output reset; otherwise the state is 3.
		if (m_objDataQueue != null
		&&  m_objDataQueue.isEmpty()) {
			synchronized(m_objProperties) {
				m_objProperties.setState(JposConst.JPOS_S_IDLE);
			}
			if (m_objConfirmState != null) {
				m_objConfirmState.setAsyncOutput(false);
			}
		}
		else if (m_objDataQueue != null) {
			synchronized(m_objProperties) {
				m_objProperties.setState(JposConst.JPOS_S_BUSY);
			}
		}
		
		((PrinterCommonProperties) m_objProperties).setErrorLevel(1);
		((PrinterCommonProperties) m_objProperties).setErrorString("");
		// Error level and error string are reset before all printer locks are released.
		clearAllPrinterLocks();
	}
	
	/**
	 * (クリア時のバッファーの指定コマンドをクリアする)
	 */
	protected void clearBufferingData(){
		// For each slot, rotated data is flushed and the station's rotation mode goes back to 1,
		// transaction data is flushed and the page mode is deleted; every slot ends up null.
		int i = 0;
		int iCount = m_aobjRotatePrint.length;
		for (i = 0; i < iCount; ++i) {
			if (m_aobjRotatePrint[i] != null) {
				m_aobjRotatePrint[i].flushRotateData();
				m_aobjRotatePrint[i] = null;
			}
			if (m_objPrinterSetting.getStationSettingObject(i) != null) {
				m_objPrinterSetting.getStationSettingObject(i).setRotationMode(POSPrinterConst.PTR_RP_NORMAL);
			}
		}
		iCount = m_aobjTransactionPrint.length;
		for (i = 0; i < iCount; ++i) {
			if (m_aobjTransactionPrint[i] != null) {
				m_aobjTransactionPrint[i].flushData();
				m_aobjTransactionPrint[i] = null;
			}
		}
		iCount = m_aobjPageMode.length;
		for (i = 0; i < iCount; ++i) {
			if (m_aobjPageMode[i] != null) {
				m_aobjPageMode[i].deleteInstance();
				m_aobjPageMode[i] = null;
			}
		}
	}

	/**
	 * 引数のstationからステーションインデックスに変換する。
	 * @param iStation	ステーションを示す値
	 * @return ステーションインデックス
	 */	
	protected int getStationIndex(int iStation) throws JposException{
		// Maps station values 1, 2 and 4 to indexes 2, 0 and 1, so station 4 gives index 1. Any
		// other value, including combinations such as 6, throws 106 with extended code 1004 before
		// confirmStation runs.
		int iStationIndex = 0;
		
		switch (iStation) {
		case POSPrinterConst.PTR_S_JOURNAL : iStationIndex = 2; break;
		case POSPrinterConst.PTR_S_RECEIPT : iStationIndex = 0; break;
		case POSPrinterConst.PTR_S_SLIP : iStationIndex = 1; break;
		default	: throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}
		// stationが選択されているかのチェック
		confirmStation(iStationIndex);
		
		return iStationIndex;
	}

	/**
	 * barcode印字
	 * @param iStation 出力先ステーション
	 * @param strData バーコードデータ
	 * @param iSymbology バーコード種類
	 * @param iHeight バーコードの高さ
	 * @param iWidth バーコード幅
	 * @param iAlignment バーコード位置
	 * @param iTextPosition 人間可読文字位置
	 * @exception JposException 各種エラーが発生した場合
	 */
	synchronized public void printBarCode(int iStation, String strData, int iSymbology, int iHeight, int iWidth,
											int iAlignment, int iTextPosition) throws JposException {
		checkOpenClaimEnable();								// オープン・クレーム状態をチェックします。

		String ver_info = CommonProperties.getUposVersion();
		// Initialization is checked only when getUposVersion returns "false".
		if( ver_info.equals("false") ) {
			checkInitialized();								// 初期化完了をチェックします。
		}

		int iStationIndex = getStationIndex(iStation);		// iStationからステーションインデックスを取得します。

		// Journal is rejected even if the station index lookup succeeded.
		if( iStation == jpos.POSPrinterConst.PTR_S_JOURNAL ){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
								1004, "\"station\" parameter is illegal.");
		}

		if (getCapBarCode(iStationIndex) == false) {		// バーコードの可否をチェックします。
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
								1003, "There is no function.");
		}

		// In page mode the bar code must also be supported there, or 1003 is raised.
		if (m_aobjPageMode[iStationIndex] != null){
			if (m_aobjPageMode[iStationIndex].isPageMode() == true ){
				// PageModeの時
				if (checkPageModePrintBarcode(iStationIndex) == false){
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
								1003, "There is no function.");
				}
			}
		}

		// 印字パラメータの妥当性をチェックします。
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;
		checkPrintBarCodeParameter(iStationIndex, strData, iSymbology, 
												iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

		// MapModeがdot以外の場合、dotに換算します。
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		if (iCurrentMapMode != jpos.POSPrinterConst.PTR_MM_DOTS){
			if( iHeightDots>0 ){
				iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode,
																	m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if( iWidthDots>0 ){
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode,
																	m_objCapStruct.getPrintDpiX(iStationIndex));
			}
			// Only positive values are converted; a negative alignment is one of the PTR_BC_LEFT,
			// CENTER or RIGHT constants and must reach the creator unchanged.
			if( iAlignmentDots>0 ){
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode,
																	m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		// ＢＡＲＣＯＤＥデータの変換をします。
		byte[] abyData = null;
		try {
			// 指定されたデータをバーコードデータへ変換します。
			abyData = convertBarCodeData(strData, iSymbology);
		} catch (JposException ex) {
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
								1004, "\"data\" parameter is illegal.");
		}

		if (m_aobjPageMode[iStationIndex] != null){
			if (m_aobjPageMode[iStationIndex].isPageMode() == true ){
				// PageModeの時
				try {
					// Alignment is passed as 0 here and the rotation follows the page mode
					// direction; executePageModePrintBarcode receives the converted alignment
					// separately.
					BaseBarCodeCommandCreator objCommandCreator =
									createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, 0,
											iTextPosition, getRotateModeFromPageModeDirection(iStationIndex));	//アラインメント指定は無効

					executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
					// Page mode printing returns here, so it adds nothing to statistics or to a
					// transaction.
					return;
				} catch (IllegalParameterException e) {
					throw new JposException(-1, e.getMessage(), e);
				}
			}
		}

		int     iRotateMode = jpos.POSPrinterConst.PTR_RP_NORMAL;
		boolean bRotatePrintMode = false;
		boolean bAddRotateCommand = false;
		boolean bTransaction = false;

		// Rotation印字の状態を取得します。
		iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		if (m_aobjRotatePrint[iStationIndex] != null){
			if (m_aobjRotatePrint[iStationIndex].isRotateBarcode() == true) {
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				if (m_aobjRotatePrint[iStationIndex].isRotate90() == true) {
					bRotatePrintMode = true;
				}
			}
		}

		// Rotation印字の可否をチェックします。
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		// In sideways printing no rotate command is embedded; otherwise any non-normal mode is
		// embedded in the bar code command itself.
		if (bRotatePrintMode == false) {
			if (iRotateMode != jpos.POSPrinterConst.PTR_RP_NORMAL){
				// 回転印字が必要な場合
				bAddRotateCommand = true;
			}
		}

		// トランザクション印字かの判断をします。
		if (bRotatePrintMode == false) {
			if (m_aobjTransactionPrint[iStationIndex] != null) {
				bTransaction = true;
			}
		}

		// バーコードコマンドの生成をします。
		BarCodeCommandStruct objCommandStruct = null;
		try {
			BaseBarCodeCommandCreator objCommandCreator =
					createBarCodeInstance(iStationIndex, iHeightDots, iWidthDots, iAlignmentDots,
											iTextPosition, iRotateMode);


			objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);

			// The rotation is already inside the command, so the printer is sent NORMAL to avoid
			// rotating twice.
			if (bAddRotateCommand == true) {
				// コマンドそのものが回転コマンドを含むのでRotate属性はNormalにします。
				iRotateMode = jpos.POSPrinterConst.PTR_RP_NORMAL;
			}
		} catch (PrintBarCodeException ex) {
			// エラーコード、エラーメッセージを設定
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
		} catch (IllegalParameterException ex) {
			// エラーコード、エラーメッセージを設定
			throw new JposException(-1, ex.getMessage(), ex);
		}

		// 個別回転印字の場合
		if (bRotatePrintMode == true) {
			printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
		}
		// バーコードコマンドの発行をします。
		else {
			printNormalBarCode(iStationIndex, objCommandStruct.getCommand(), iRotateMode, bTransaction);

			// Statistics用印字データ保存
			StatisticsPrintStruct objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),			// 印字高さ
									objCommandStruct.getWidth(),					// 印字幅
									m_objCapStruct.getDefaultCharHeight(iStationIndex),		// 行(縦)ピッチ
									m_objCapStruct.getDefaultCharWidth(iStationIndex),		// 列(横)ピッチ
									m_objPrinterSetting.getLineSpacing());			// 行間設定
			objPrintStruct.setBarCodePrintedCount(1);					// バーコード印字回数に加算

			// During a transaction the counts go to the transaction object instead of the service
			// totals.
			if (bTransaction == false) {
				// 印字量を加算します。
				setPrintedData(objPrintStruct);
			} else {
				// トランザクション印字中の場合、トランザクション側に加算します。
				m_aobjTransactionPrint[iStationIndex].incrementPrintData(objPrintStruct);
			}
			objPrintStruct = null;
		}
	}

	/**
	 * バーコードパラメータをチェックします。
	 * @param iStationIndex ステーションインデックス
	 * @param strData バーコードデータ
	 * @param iSymbology バーコード種類
	 * @param iHeight バーコード高さ
	 * @param iWidth バーコード幅
	 * @param iAlignment アラインメント
	 * @param iTextPosition 人間可読文字位置
	 * @exception JposException パラメータに問題がある場合
	 */
	protected void checkPrintBarCodeParameter(int iStationIndex, String strData, int iSymbology,
										int iHeight, int iWidth, int iAlignment, int iTextPosition) throws JposException {
		// データの妥当性をチェックします。
		if (strData == null || strData.length() == 0){
			// nullまたは空の場合、パラメータ例外
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"data\" parameter is illegal.");
		}

		// バーコード種類の妥当性をチェックします。
		checkBarCodeType(iStationIndex, iSymbology);

		// This must run before checkBarCodeSize and createBarCodeInstance, which read
		// m_iBarCodeSymbology rather than taking the symbology as a parameter.
		setBarCodeSymbology(iSymbology);		// 現在のsymbologyを保持

		// Rotation印字の妥当性をチェックします。
		int iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
		if (m_aobjRotatePrint[iStationIndex] != null){
			if (m_aobjRotatePrint[iStationIndex].isRotateBarcode() == true) {
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			}
		}

		// PageModeの時、回転指定はPageModeの向きになります。
		if (m_aobjPageMode[iStationIndex] != null){
			if (m_aobjPageMode[iStationIndex].isPageMode() == true ){
				// PageModeの時
				iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
			}
		}

		// Rotation印字の可否をチェックします。
		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

		// バーコードサイズの妥当性をチェックします。
		checkBarCodeSize(iStationIndex, iHeight, iWidth, iAlignment, iRotateMode);

		if( iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_NONE &&
					iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_ABOVE &&
					iTextPosition != jpos.POSPrinterConst.PTR_BC_TEXT_BELOW ){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"textPosition\" parameter is illegal.");
		}
	}

	/**
	 * バーコード種類の妥当性をチェックします。
	 * @param iStationIndex ステーションインデックス
	 * @param iSymbology バーコード種類
	 * @exception JposException バーコード種類に問題がある場合
	 */
	protected void checkBarCodeType(int iStationIndex, int iSymbology) throws JposException {
		// バーコードタイプマップオブジェクトがない場合、例外
		if( m_aMapBarCodeType[iStationIndex]==null ){
			// A station without a bar code map fails with error code -1.
			throw new JposException(-1, "There is no function.");
		}

		// バーコード種類を妥当性チェックします。
		switch (iSymbology) {
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 123:
			case 131:
			case 132:
			case 133:
			case 134:
			case 201:
			case 202:
			case 203:
			case 204:
			case 205:
			case 206:
			case 207:
			case 501:
			    // 対応バーコード種類
				break;
			default:
				if( iSymbology >= 501 ){
					// 501以上の値は除外
				}
				else{
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
							1004, "\"symbology\" parameter is illegal.");
				}
		}

		//　対応バーコード種類の妥当性をチェックします。
		Integer objSymbology = new Integer(iSymbology);	// オブジェクトに変換
		Integer objStation = (Integer)m_aMapBarCodeType[iStationIndex].get(objSymbology);

		// マップにない（nullの）場合、対応していないコード
		if( objStation == null ){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1003, "\"symbology\" parameter is illegal.");
		}
	}

	/**
	 * バーコードサイズの妥当性をチェックします。
	 * @param iStationIndex ステーションインデックス
	 * @param iHeight バーコード高さ
	 * @param iWidth バーコード幅
	 * @param iAlignment アラインメント
	 * @param iRotateMode 回転印字属性
	 * @exception JposException バーコードサイズに問題がある場合
	 */
	protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment, int iRotateMode)
															throws JposException {
		// バーコード高さの妥当性チェック
		if (iHeight <= 0){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"height\" parameter is illegal.");
		}

		// バーコード幅の妥当性チェック
		if (iWidth <= 0){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"width\" parameter is illegal.");
		}

		// アライメントの妥当性チェック
		if( iAlignment < 0 &&
						iAlignment != jpos.POSPrinterConst.PTR_BC_LEFT &&
						iAlignment != jpos.POSPrinterConst.PTR_BC_CENTER &&
						iAlignment != jpos.POSPrinterConst.PTR_BC_RIGHT ){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"alignment\" parameter is illegal.");
		}

		// 回転属性を適用し最大値を取得
		int iMaxWidth = getLineWidth(iStationIndex, true);
		int iMaxHeight = getMaxPageHeight(iStationIndex, true);
		// For 90-degree rotation the bar code's width runs along the page height, so the two
		// limits are swapped.
		if ((iRotateMode == jpos.POSPrinterConst.PTR_RP_RIGHT90) ||
				(iRotateMode == jpos.POSPrinterConst.PTR_RP_LEFT90)) {
			// 回転印字が必要な場合、HeightとWidthは逆
			int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}

		// バーコードタイプが1の場合、高さの上限をチェック
		if( getBarCodeType(m_iBarCodeSymbology)==1 ){
			int iBoundaryValue = 255;

			// MapMode値に変換します。
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if (iMapMode != jpos.POSPrinterConst.PTR_MM_DOTS){
				int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				// The 255-dot limit is converted into MapMode units because iHeight has not been
				// converted yet. At 180 dpi in PTR_MM_METRIC this is roughly 3598.
				iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
			}

			if ( iHeight > iBoundaryValue ){
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
						1004, "\"height\" parameter is illegal.");
			}
		}

		// 印字エリア幅を上回っていたらエラー
		if( iWidth > iMaxWidth){
			throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1004, "\"width\" parameter is illegal.");
		}

		// アライメントの位置チェック
		if (iAlignment > 0) {
			// アライメント位置が印字幅を上回っていたらエラー
			if (iAlignment > iMaxWidth){
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
						1004, "\"alignment\" parameter is illegal.");
			}

			// 印字幅とアライメント位置を足して印字幅を上回っていたらエラー
			if (iWidth + iAlignment > iMaxWidth){
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
						1004, "\"width\" parameter is illegal.");
			}

			// POSコマンド発行可否を確認
			if( m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment,iStationIndex).length == 0 ){
				// コマンドがない場合、例外
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1003, "\"alignment\" parameter is illegal.");
			}
		}
		else if( iAlignment==jpos.POSPrinterConst.PTR_BC_CENTER ||
				 iAlignment==jpos.POSPrinterConst.PTR_BC_RIGHT){
			// POSコマンド発行可否を確認
			if( m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment,iStationIndex).length == 0 ){
				// コマンドがない場合、例外
				throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
					1003, "\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * 与えられたバーコードデータを変換しバイト配列にします。
	 * @param strData バーコードデータ
	 * @param iSymbology バーコードシンボロジ
	 * @return 変換後のデータ
	 * @exception JposException 変換に失敗した場合
	 */
	public byte[] convertBarCodeData(String strData, int iSymbology) throws JposException {
		byte[] abyData = null;

		// バーコードタイプに合わせ変換します。
		if (getBarCodeType(iSymbology)!=1) {
			// バーコードタイプが1以外の場合
			abyData = convertStringToBytes(strData, m_iBinaryConversion);		// バイナリ変換
		}
		else {
			// バーコードタイプが1の場合、1バイト文字のみの対応

			// Code128の場合、SubSetFunctionを付加します。
			String strBarCodeData = strData;
			if ((iSymbology == 110) || (iSymbology == 123)) {
				// Compact print modes 3 and 4 get no subset prefix added.
				if (m_iXMLCode128CompactPrintMode!=3 && m_iXMLCode128CompactPrintMode!=4){
					strBarCodeData = appendCode128Function(strData);	// Code128にSubSetFunctionを付加します。
				}
			}

			char[] acBarCodeData = strBarCodeData.toCharArray();
			abyData = new byte[acBarCodeData.length];	// バーコードデータ

			byte[] abyDummy = new byte[2];						// byte型配列のダミー
			char[] acTempData = new char[1];					// char型配列のダミー
			for (int iCount=0; iCount<acBarCodeData.length; iCount++) {
				acTempData[0] = acBarCodeData[iCount];
				// Splits the char into low and high bytes. 'A' (0x0041) gives 0x41 with a zero
				// high byte; any char above 0xFF has a non-zero high byte and is rejected.
				abyDummy[0] = (byte)(acTempData[0] & (char)(0x00FF));
				abyDummy[1] = (byte)((acTempData[0] & (char)(0xFF00))>>8);
				if(abyDummy[1] != 0x00){				// 上位バイトが0でないかチェック
					throw new JposException(jpos.JposConst.JPOS_E_ILLEGAL,
							1004, "\"data\" parameter is illegal.");
				}
				abyData[iCount] = abyDummy[0];			// 下位側の８ビット
			}

		}

		// Symbology値がGS1-128系の場合、GS変換を行います。
		if((iSymbology & 0x78) == 120) {
			abyData = convertGS1128Data(abyData, iSymbology);
		}

		return abyData;
	}

	/**
	 * Code128にSubSetFunctionを付加します。
	 * @param strData 通常テキストデータ
	 * @return 付加されたテキストデータ
	 * @exception JposException データ不正時
	 */
	protected String appendCode128Function(String strData) throws JposException{
		String strAppendData = null;

		// 先頭にSubSetFunctionが存在するかをチェックします。
		if (  strData.startsWith("{A")
			|| strData.startsWith("{B")
			|| strData.startsWith("{C") ){
			strAppendData = strData;
		}
		// 存在しない場合は、SubSetFunctionの追加をします。
		else {
			String strAddData = "";
			switch (m_iCode128Type) {
				case 0: strAddData = "{A"; break;
				case 1: strAddData = "{B"; break;
				case 2: strAddData = "{C"; break;
				default: break;
			}

			strAppendData = strAddData + strData;															// コードデータに{A,{B,{Cを追加
		}

		return strAppendData;
	}

	/**
	 * GS1-128のGS変換を行います。
	 * GS(0x1D)をFNC1（"{1"）に変換します。
	 * @param    abyBarCodeData Code128バーコードデータ
	 * @param    iSymbology バーコード種類
	 * @return 変換後のデータ
	 */
	protected byte[] convertGS1128Data(byte[] abyBarCodeData, int iSymbology) {
		// GS変換が無効の場合は変換しない
		if(! m_bXMLGS1128GSReplace) {
			return abyBarCodeData;
		}

		ByteArray objNewData = new ByteArray();
		int iCount = 0;
		int iCurrentPosition = 0;
		boolean bSeparator = false;

		// For a value with 201 in its upper 16 bits, bytes up to and including the first backslash
		// followed by '|' are copied unchanged, and GS replacement resumes after that pair.
		if((iSymbology >> 16) == 201) {
			// "\|" までは変換せずにコピーし、その次の文字から変換を開始
			for(iCount=0 ; iCount<abyBarCodeData.length ; iCount++){
				if(bSeparator && abyBarCodeData[iCount] == '|') {
					objNewData.append(abyBarCodeData[iCount]);
					iCurrentPosition = iCount + 1;
					break;
				}

				if(abyBarCodeData[iCount] == '\\'){
					bSeparator = true;
				} else {
					bSeparator = false;
				}

				objNewData.append(abyBarCodeData[iCount]);
			}
		}

		for(iCount = iCurrentPosition ; iCount< abyBarCodeData.length ; iCount++){
			// Each GS byte becomes the two bytes "{1", so output grows by one byte per GS.
			// Example: "01", GS, "10" (5 bytes) becomes "01{110" (6 bytes).
			if(abyBarCodeData[iCount] == 0x1d){							// GSを見つけたとき
				objNewData.append((byte)'{');				// コード128のFNC1に変換
				objNewData.append((byte)'1');				// コード128のFNC1に変換
			}
			else {
				objNewData.append(abyBarCodeData[iCount]);
			}
		}

		return objNewData.getBytes();
	}

	/**
	 * バーコード変換を行うクラスを作成します。
	 * @param iStationIndex ステーションインデックス
	 * @param iHeight バーコードの高さ
	 * @param iWidth バーコードの幅
	 * @param iAlignment バーコードのアライメント
	 * @param iTextPosition バーコード人間可読文字の印字位置
	 * @param iRotateMode バーコード出力回転指定
	 * @return 作成されたバーコードコマンド作成クラス
	 * @exception JposException 各種エラーが発生した場合
	 * @exception IllegalParameterException パラメータが不正な場合
	 */
	public BaseBarCodeCommandCreator createBarCodeInstance(
			int iStationIndex, int iHeight, int iWidth, int iAlignment, int iTextPosition, int iRotateMode)
			throws JposException, IllegalParameterException {
		BaseBarCodeCommandCreator objCommandCreator = null;

		try {
			// バーコード変換を行うクラスを作成します。（実体はサブクラスのメソッドにより）
			objCommandCreator = createBarCodeCommandCreator(iStationIndex);

			// 回転属性にてMaxWidth,MaxHeightを切り替え
			int iMaxWidth = getLineWidth(iStationIndex, false);
			int iMaxHeight = getMaxPageHeight(iStationIndex, false);
			// When rotated, the swapped page height limits the bar code; otherwise the height
			// limit is 255 for bar code type 1 and unlimited for other types.
			if ((iRotateMode == jpos.POSPrinterConst.PTR_RP_RIGHT90) ||
					(iRotateMode == jpos.POSPrinterConst.PTR_RP_LEFT90)) {
				// 回転印字の場合、HeightとWidthは逆
				int iTempHeight = iMaxHeight;
				iMaxHeight = iMaxWidth;
				iMaxWidth = iTempHeight;
			}
			else {
				// バーコードタイプが1の場合、高さの上限は255
				if(getBarCodeType(m_iBarCodeSymbology)==1) {
					iMaxHeight = 255;
				}
				else {
					iMaxHeight = Integer.MAX_VALUE;		// 上限なし
				}
			}

			objCommandCreator.setMaxWidth(iMaxWidth);				// 印刷幅を設定
			objCommandCreator.setMaxHeight(iMaxHeight);				// 印刷高さ設定

			// 選択フォントの指定をします。
			int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
			// Maps font index 0, 1, 2 to 1, 2, 4; any other index falls back to 1.
			switch (iFontIndex) {
				case 0: iFontIndex = 1; break;
				case 1: iFontIndex = 2; break;
				case 2: iFontIndex = 4; break;
				default: iFontIndex = 1; break;
			}
			objCommandCreator.setFont(iFontIndex);

			// ステーションインデックスが3,4の場合、1と同じ取扱にします。
			int iBaseStation = iStationIndex;
			// Stations 3 and 4 share index 1 because m_aiBarcodeMinimumModuleElement has only
			// three entries; passing 3 or 4 straight through would throw
			// ArrayIndexOutOfBoundsException.
			if (iBaseStation == 3 || iBaseStation == 4) {
				iBaseStation = 1;
			}

			objCommandCreator.setHeight(iHeight);					// 印刷高さ設定
			objCommandCreator.setWidth(iWidth);						// 印刷幅設定
			objCommandCreator.setFontHeight
								(m_aobjStationSetting[iStationIndex].getCurrentCharHeight());	// 選択フォント高さ設定
			objCommandCreator.setAlignment(iAlignment);				// 印字位置を設定
			objCommandCreator.setText(iTextPosition);				// 人間可読文字印字を設定
			objCommandCreator.setRotateMode(iRotateMode);			// 回転方向を設定
			objCommandCreator.setWithMargin(true);					// マージン付きで作成
			objCommandCreator.setMinimumModuleSize(m_aiBarcodeMinimumModuleElement[iBaseStation]);
																	//　Minimum module size for barcode


		} catch (IllegalParameterException ex) {
			throw ex;
		}

		return objCommandCreator;
	}


	
	
	
	
	
	
	/**
	 * Any exception from the factory is dropped, and it ends in the same JposException(-1) as a
	 * null result.
	 */
	protected BaseBarCodeCommandCreator createBarCodeCommandCreator(int iStationIndex) throws JposException {
		BaseBarCodeCommandCreator objCommandCreator = null;
		try {
			objCommandCreator = BarCodeControlFactory.create(iStationIndex, m_objXMLDeviceInfo);
		}
		catch(Exception e) {
		}
		if (objCommandCreator == null)
			throw new JposException(-1, "Could not create an instance.");
		return objCommandCreator;
	}
	
	
	/**
	 * The end setting is cloned after buffering is switched on, so it differs from the start
	 * setting only in the buffer flag. Direct printing sends the data at once; a transaction only
	 * queues it.
	 */
	protected void printNormalBarCode(int iStationIndex, byte[] abyData,
			       					  int iRotateMode, boolean bTransaction) throws JposException {
		//PrinterSettingクラスの取得
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		//印字方向の設定
		objStartSetting.setRotationMode(iRotateMode);
		//バッファに保持
		objStartSetting.setBuffer(true);
		//印字後のPrinterSettingを取得(パラメータクリア用)
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);	//バッファに保持終了
		if (!bTransaction) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			sendOutputData(objOutputData, getAsyncMode(), true, false);
		}
		else {
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}
	

	/**
	 * For index 1, print side 2 is rejected, and the slip selection must match the one saved when
	 * rotate print started. A rotate print object must exist at this index, because it is used
	 * without a null check.
	 */
	protected void printSidewayBarCode(int iStationIndex, BarCodeCommandStruct objCommandStruct,
									   int iRotateMode) throws JposException {
										   
		try {
			if (iStationIndex == 1) {
				int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
				if (iPrintSide == 2)
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
				// A different slip selection means the rotated data would go to another slip, so
				// this reports an illegal state.
				if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() != m_objPrinterSetting.getSlipSelection())
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
			}

			//PrinterSettingクラスの取得
			BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			//印字方向の設定
			objPrinterSetting.setRotationMode(iRotateMode);

			m_aobjRotatePrint[iStationIndex].appendBarcodeData(objCommandStruct, objPrinterSetting, (PrinterCommonProperties)m_objProperties);
		}
		catch(PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}


	/**
	 * ページモード時のバーコード印字が有効かをチェックします。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @return 		true 可 false 否
	 */
	
	protected boolean checkPageModePrintBarcode(int iStationIndex) {
	
		//ページモードの印字方向の取得
		int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
		//ページモードの機能設定の取得
		int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);
		// Directions 1 and 3 test bit 2 of the descriptor, and directions 2 and 4 test bit 8. Any
		// other direction leaves the mask at 0, so the check is false. A descriptor of 10 passes
		// for all four directions.
		int iFunctionBitMask = 0;
		switch (iDirection) {
			case 1:
			case 3:
				iFunctionBitMask = 2;
				break;
			case 2:
			case 4:
				iFunctionBitMask = 8;
				break;
			default:
				break;
		}

		boolean bRet = false;
		if ((iDescriptor & iFunctionBitMask) != 0)
			bRet = true;
		return bRet;
	}


	protected void executePageModePrintBarcode(int iStationIndex, int iSymbology, int iAlignment, 
											byte[] abyData, BaseBarCodeCommandCreator objCommandCreater) throws JposException {

		BarCodeCommandStruct objCommandStruct = null;

		try {
			objCommandStruct = objCommandCreater.createBarCodeCommand(iSymbology, abyData, false);
			objCommandStruct.setAlignment(iAlignment);
		}
		catch (PrintBarCodeException ex) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, ex.getErrorCode(), ex.getMessage(), ex);
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}

		BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		try {
			m_aobjPageMode[iStationIndex].appendBarcodeData(objCommandStruct, objPrinterSetting, (PrinterCommonProperties)m_objProperties);
		}
		catch (PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		}
		catch(IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}


	/**
	 * 印字指定がページモードかどうかをチェックし、印字方向に対応したRotateModeを返します。
	 * 
	 * @param iStationIndex ステーションインデックス
	 * @return RotateMode
	 */
	protected int getRotateModeFromPageModeDirection(int iStationIndex) {
		// Returns 1 when page mode is off or the direction is not 1 to 4.
		int iRotateMode = 1;
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			//ページモードの印字方向の取得
			int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
			switch (iDirection) {
				case 1:
					iRotateMode = 1;
					break;
				case 2:
					iRotateMode = 258;
					break;
				case 3:
					iRotateMode = 259;
					break;
				case 4:
					iRotateMode = 257;
					break;
				default:
					break;
			}
		}
		return iRotateMode;
	}


	/**
	 * 印字仕様のバーコードのリストを追加します。
	 * 
	 * @param iStationIndex		ステーション
	 * @param iSymbology		印字するバーコードの種類
	 */
	protected void addBarCodeList(int iStationIndex, int iSymbology) {

		// The map is created on first use. A symbology already listed is not added again, and its
		// first station index is kept.
		if (m_aMapBarCodeType[iStationIndex] == null) {
			m_aMapBarCodeType[iStationIndex] = new HashMap(0);
		}

		Integer objSymbology = new Integer(iSymbology);
		if (m_aMapBarCodeType[iStationIndex].get(objSymbology) == null) {
			Integer objStation = new Integer(iStationIndex);
			m_aMapBarCodeType[iStationIndex].put(objSymbology, objStation);
		}

	}




	/**
	 * Converts print data to bytes by iBinaryConversion. With 1, each pair of characters becomes
	 * one byte, each character taken as its offset from '0'; "12" gives 0x12. With 2, each group
	 * of three characters becomes one byte; "065066" gives 65, 66. The result is cut to the low 8
	 * bits, so "300" gives 44. A length that does not divide evenly fails with 106, and an empty
	 * string gives an empty array.
	 */
	protected byte[] convertStringToBytes(String strData, int iBinaryConversion) throws JposException {

		byte[] abyData = null;

		switch (iBinaryConversion) {
			case 1:
				//ニブル形式変換(1文字4ビット)
				if (strData.length() % 2 != 0)
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
				char[] acData = strData.toCharArray();
				int iHigh = 0, iLow = 0;
				
				abyData = new byte[acData.length / 2];
				int iOffset = 0;
				for (int i = 0; i < acData.length; i += 2) {
					iHigh = acData[i] - '0';
					iLow = acData[i + 1] - '0';
					abyData[iOffset++] = (byte)((iHigh << 4) | iLow);
				}
				break;
			case 2:
				//10進数形式変換(3文字1バイト)
				if (strData.length() % 3 != 0)
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
				acData = strData.toCharArray();
				int iData = 0;
				
				abyData = new byte[acData.length / 3];
				iOffset = 0;
				for (int i = 0; i < acData.length; i += 3) {
					iData = (acData[i] - '0') * 100;
					iData += (acData[i + 1] - '0') * 10;
					iData += acData[i + 2] - '0';
					abyData[iOffset++] = (byte)iData;
				}
				break;
			default:	//パススルー印字
				// Any other value passes the text through in the encoding of the current character
				// set. If that encoding name is rejected, the platform default encoding is used.
				String strEncodingName = ByteArray.getCodePageString(ByteArray.getCodePageIndex(getCharacterSet()));
				try {
					abyData = strData.getBytes(strEncodingName);
				}
				catch(Exception ex) {
					abyData = strData.getBytes();
				}
				break;
		}

		return abyData;
	}

	/**
	 * The checks run in this order: open/claim/enable, station 1 rejected, bitmap capability,
	 * rotate-bitmap support in page mode, file name, then gradation limits. Gradation type 1
	 * forbids both a 90-degree rotated bitmap and page mode.
	 */
	public synchronized void printBitmap(int iStation, String strFileName,
										 int iWidth, int iAlignment) throws JposException {
		
		checkOpenClaimEnable();

		int iStationIndex = getStationIndex(iStation);
		
		if (iStation == POSPrinterConst.PTR_S_JOURNAL)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		
		//ビットマップ機能がないとき
		if (getCapBitmap(iStationIndex) == false)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");

		//PageModeが有効かつRotateBitmap機能がないとき
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			if (!checkPageModePrintBitmap(iStationIndex)) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
			}
		}

		if (strFileName == null || strFileName.length() == 0)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The file type is different.");


		//スムーズイメージの場合、回転イメージ印字とページモードでの印字は無効
		if (m_iGradationType == 1) {
			if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
			}
			
			//PageModeが有効のとき
			if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The printer state is illegal.");
			}

		}

		//---------------------------------------------------------
		//                    ↓引数チェック
		//---------------------------------------------------------
		int iWidthDots = iWidth;	//内部処理向けにドット幅に統一する。
		int iAlignmentDots = iAlignment;
		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);
	
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		// The X DPI converts width and alignment to dots. When a rotate-bitmap print is turned 90
		// degrees, or page mode runs in direction 2 or 4, the Y DPI is used instead. Map mode 1
		// leaves both values as given. Values of zero or below, such as -11, are never converted.
		int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);

		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotate90() && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) 
			iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);

		boolean bPageMode = false;
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			bPageMode = true;
			int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
			if (iDirection == 4 || iDirection == 2)
				iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
		}
		

		if (iCurrentMapMode != 1) {
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, iXDPI);
			}

			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode, iXDPI);
			}
		}

		// This overwrites the width converted above, so whenever map mode is not 1 the width
		// always ends up converted with the X DPI. Only the alignment keeps the DPI chosen for
		// rotation or page direction.
		if (iCurrentMapMode != 1 && iWidthDots > 0) {
			iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode, 
				m_objCapStruct.getPrintDpiX(iStationIndex));
		}

		//ページモードの場合は専用処理を行う
		if (bPageMode) {
			// Page mode returns here, before any rotate, transaction or statistics handling.
			executePageModePrintBitmap(iStationIndex, strFileName, iWidthDots, iAlignmentDots);
			return;
		}

		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bTransaction = false;
		
		
		if (m_aobjRotatePrint[iStationIndex] != null && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
			iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				bRotatePrintMode = true;
			}
		}

		iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

		// A sideways print is never added to a transaction, even when one is open.
		if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
			bTransaction = true;
		}
		ImageControlFactory objImageControlFactory = new ImageControlFactory();
		BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
		// imageDataType is static, so every service instance shares the last value. The suffix
		// match is case-sensitive: 1 for ".bmp", 2 for the JPEG suffixes, 3 for anything else.
		if(strFileName.endsWith(".bmp"))
			imageDataType = 1;
		else if(strFileName.endsWith(".jpg") 
				|| strFileName.endsWith("jpeg")
				|| strFileName.endsWith("jpe"))
			imageDataType = 2;
		else
			imageDataType = 3;
		byte[] abyData = getPrintBitmapCommand(iStationIndex, strFileName,
												  iWidthDots, iAlignmentDots, objPrintBitmap,
												  iRotateMode);

		
		if (bRotatePrintMode) {
			//----------------------------------
			//回転印字処理
			//----------------------------------
			printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
		}
		else {
			//----------------------------------
			//通常印字処理
			//----------------------------------
			try {
				printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

				// The statistics struct is set by getPrintBitmapCommand. A direct print records it
				// at once, and a transaction counts it for later. The finally block clears it so
				// the next call cannot reuse it.
				if (!bTransaction)
					setPrintedData(m_objPrintStruct);
				else {
					m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
				}
			}
			catch (JposException ex) {
				throw ex;
			}
			finally {
				m_objPrintStruct = null;
			}
		}
	}

	/**
	 * ファイルのイメージ印字コマンドを作成します。<br>
	 * 直前に判定したイメージデータタイプでファイルから作成します。
	 *
	 * @param iStationIndex		ステーションインデックス
	 * @param strFileName		イメージファイルのパス
	 * @param iWidth			印字イメージの幅(ドット)
	 * @param iAlignment		印字イメージの配置
	 * @param objPrintBitmap	印字イメージの実データ取得クラス
	 * @param iRotateMode		回転モード
	 *
	 * @return イメージ印字コマンド
	 * @exception JposException
	 */
	protected byte[] getPrintBitmapCommand(int iStationIndex, String strFileName,
										   int iWidth, int iAlignment,
										   BasePrintBitmap objPrintBitmap, int iRotateMode) throws JposException {
		return getPrintBitmapCommand(iStationIndex, imageDataType, strFileName, null,
									 iWidth, iAlignment, objPrintBitmap, iRotateMode);
	}

	/**
	 * イメージ印字コマンドを作成します。<br>
	 * ファイルパスが指定されたときはファイルから、それ以外はメモリ上のイメージデータから作成します。
	 * 
	 * @param iStationIndex		ステーションインデックス
	 * @param eImageDataType	イメージデータタイプ
	 * @param strFileName		イメージファイルのパス
	 * @param objBitmap			メモリ上のイメージデータ
	 * @param iWidth			印字イメージの幅(ドット)
	 * @param iAlignment		印字イメージの配置
	 * @param objPrintBitmap	印字イメージの実データ取得クラス
	 * @param iRotateMode		回転モード
	 * 
	 * @return イメージ印字コマンド
	 * @exception JposException 
	 */
	protected byte[] getPrintBitmapCommand(int iStationIndex, int eImageDataType, String strFileName,
										   byte[] objBitmap, int iWidth, int iAlignment,
										   BasePrintBitmap objPrintBitmap, int iRotateMode) throws JposException {

		byte[] abyPrintData = null;
		try {
			
			m_objImageCommandControl.setStationIndex(iStationIndex);
			m_objImageCommandControl.setSetBitmap(false);

			// The high-quality setting from XML forces letter quality on; otherwise the station's
			// own setting is used.
			if (m_bXMLHighQualityImagePrint) {
				m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
			}
			else {
				m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
			}
			
			ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, iRotateMode, -1);

			ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);

			adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);


			// A file path is used only when no memory bitmap is given. With neither, the error is
			// 109.
			if(strFileName != null && !strFileName.equals("") && objBitmap == null){
				abyPrintData = objPrintBitmap.getImageCommand(strFileName, iWidth, iAlignment,
														iRotateMode,
														objDataStruct, objCommandStruct);				
			}
			else {
				if (objBitmap == null) {
					throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,
													"The file was not found.");
				}


				abyPrintData = objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth,
															iAlignment,
															iRotateMode,
															objDataStruct,
															objCommandStruct);
			}

			//統計情報用の印字構造体
			m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
			int iImageWidth = iWidth;
			//-11: 元のイメージ幅を使用
			if (iWidth == -11)
				iImageWidth = objDataStruct.getOrgImageWidth();
			m_objPrintStruct.setCharPrintedCount(iImageWidth,
											   objDataStruct.getOrgImageWidth(),
											   objDataStruct.getOrgImageHeight(),
											   m_objCapStruct.getDefaultCharHeight(iStationIndex),
											   m_objCapStruct.getDefaultCharWidth(iStationIndex),
											   m_objPrinterSetting.getLineSpacing());

		}
		catch (PrinterImageException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
		catch (JposException ex) {
			throw ex;
		}
		catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
		finally {
			// The image data is released on every exit, whether the command was built or not.
			objPrintBitmap.clearImageData();
		}

		return abyPrintData;
	}


	/**
	 * The start setting's rotation is always 1, whatever iRotateMode says, because the rotate mode
	 * was already given when the image command was built.
	 */
	protected void printNormalBitmap(int iStationIndex, byte[] abyData,
			 						 int iRotateMode, boolean bTransaction) throws JposException {
		//PrinterSettingクラスの取得
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		//印字方向の設定
		objStartSetting.setRotationMode(POSPrinterConst.PTR_RP_NORMAL);
		//バッファに保持
		objStartSetting.setBuffer(true);
		//印字後のPrinterSettingを取得(パラメータクリア用)
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objEndSetting.setBuffer(false);	//バッファに保持終了
		// The end setting carries only this command's size; a 1200-byte command leaves a transmit
		// image size of 1200.
		objEndSetting.clearTransmitImageSize();
		objEndSetting.incrementTransmitImageSize(abyData.length);
		
		if (!bTransaction) {
			OutputDataStruct objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
			sendOutputData(objOutputData, getAsyncMode(), true , false);
		}
		else {
			addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
		}
	}
	
	protected void printSidewayBitmap(int iStationIndex, BasePrintBitmap objPrintBitmap, int iRotateMode) throws JposException {

		try {			
			//station mismatch チェック
			if (iStationIndex == 1) {
				int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
				if(iPrintSide == 2) {
					// Sideways bitmap printing is refused on the slip when its print side is 2.
					throw new JposException (106, 1003, "Function is not supported.");
				}
				int iRotateSlip = m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection();
				// The slip selection recorded when rotation started must still be the current one,
				// or the rotated data would go to the other slip.
				if (iRotateSlip != m_objPrinterSetting.getSlipSelection()) {
					throw new JposException (106, 1005, "The printer state is illegal.");
				}
			}
			BasePrinterSetting printerSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			printerSetting.setRotationMode(iRotateMode);
			SidewayPrintImageStruct objSidewayStruct = objPrintBitmap.getSidewayPrintImageStruct();
			m_aobjRotatePrint[iStationIndex].appendBitmapData(objSidewayStruct, printerSetting, (PrinterCommonProperties)m_objProperties);
			m_aobjRotatePrint[iStationIndex].incrementPrintData(m_objPrintStruct);
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage());
		} catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		} finally {
			// Runs on every path, so the bitmap's image data and the statistics struct are used by
			// one call only and must be set again before the next.
			objPrintBitmap.clearImageData();
			m_objPrintStruct = null;
		}
	}


	protected boolean checkPageModePrintBitmap(int  iStationIndex){
		//プリントコマンドをAppendするかチェックする 。
		
		int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
		int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);
		
		
		
		//横方向は通常画像、縦方向は回転画像の機能ビットを見る
		int iFunctionBitMask = 0;
		// Directions 1 and 3 test bit 1 of the descriptor and 2 and 4 test bit 4; any other
		// direction leaves the mask 0, so the result is false.
		switch(iDirection) {
		case 1:
			iFunctionBitMask = 1;
			break;
		case 2:
			iFunctionBitMask = 4;
			break;	
			
		case 3:
			iFunctionBitMask = 1;
			break;
			
		case 4:
			iFunctionBitMask = 4;
		}	
		
		boolean bRet = false;
		if((iDescriptor & iFunctionBitMask) != 0) {
			bRet = true;
		}
		
		return bRet;
	}
	
	protected void executePageModePrintBitmap(int iStationIndex, int eImageDataType, String strFileName, byte[] objBitmap, int iWidthDots, int iAlignmentDots ) throws JposException {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	
		int iDirection = objProperties.getPageModePrintDirection(iStationIndex);
		
		int iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
		
		m_objImageCommandControl.setStationIndex(iStationIndex);
		m_objImageCommandControl.setSetBitmap(false);
		// The XML high-quality setting, when on, overrides the station's own letter quality.
		if(m_bXMLHighQualityImagePrint){
			m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
		}else{
			m_objImageCommandControl.setLetterQuality(this.getLetterQuality(iStationIndex));
		}
		ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, 258, -1);
		
		ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
		
		adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);
		
		ImageControlFactory objImageControlFactory = new ImageControlFactory();
		BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

		//-1の場合はページモードの水平位置を使う
		int iAlignment = iAlignmentDots;
		// -1 means use the page mode horizontal position instead of a given offset.
		if(iAlignment == POSPrinterConst.PTR_BM_LEFT) {
			iAlignment = objProperties.getPageModeHorizontalPosition(iStationIndex); 
		}
		
		Rectangle objPrintArea =objProperties.getPageModePrintArea(iStationIndex);
		
		PageModeImageStruct objPageModeImageStruct = null;		
		try {
			objPrintBitmap.checkPageModeImage(eImageDataType , strFileName, objBitmap, iWidthDots, iAlignment, iDirection, objPrintArea.getSize(), objDataStruct, objCommandStruct);
			objPageModeImageStruct = objPrintBitmap.getPageModeImageStruct();
			
		} catch (PrinterImageException e) {
			// Extended code 206 with code 114 is treated as success: the struct stays null and the
			// method returns below without appending anything.
			if(e.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_TOOBIG && e.getErrorCode() == JposConst.JPOS_E_EXTENDED) {
				// 印字领域外に印字要求があった場合は、描画せず正常を返す。
			}else {
				throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
			}
			
		} catch (Exception e) {
			//IllegalParameterExceptionが投げられる可能性あり。 
			throw new JposException(-1, e.getMessage(), e);
		} finally {
			// The struct is fetched before this clear runs, so clearing the source data here does
			// not lose the result.
			objPrintBitmap.clearImageData();
		}
		
		//異常かつチェックしても描画しない診断の場合に戻される 
		if(objPageModeImageStruct == null) {
			return;
		}
		

		BasePrinterSetting printerSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		try {
			m_aobjPageMode[iStationIndex].appendBitmapData(objPageModeImageStruct, printerSetting, objProperties);
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage());
		} catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		} 
	}


	/**
	 * setBitmapメソッドの実装です。
	 */
	public synchronized void setBitmap(
		int     iBitmapNumber,
		int     iStation,
		String  strFileName,
		int     iWidth,
		int     iAlignment)
		throws JposException {

		m_setBitmap = true;
		
		m_bitmapNumber = iBitmapNumber;
		
		checkOpenClaimEnable();

		int iStationIndex = getStationIndex(iStation);
		// The station index is looked up first; station 1 is then rejected outright for setBitmap.
		if(iStation == POSPrinterConst.PTR_S_JOURNAL) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"station\" parameter is illegal.");
		}
		
		//機能サポートチェック 
		if(getCapBitmap(iStationIndex) == false) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
		}
	
		// Only bitmap numbers 1 to 20 are accepted.
		if(iBitmapNumber < 1 || iBitmapNumber > 20) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"bitmapNumber\" parameter is illegal.");
		}
		
		if(strFileName == null) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The file type is different.");
		}
		
		// An empty file name deletes the stored bitmap for this number instead of storing a new
		// one.
		if(strFileName.length() == 0) {
			deleteBitmap(iStationIndex, iBitmapNumber, true);
			return;
		}
		
		int iNVImageIndex = -1;
		if(checkNVBMPImageNumber(iBitmapNumber) == true)
        {
			iNVImageIndex = getNVImageIndex( iBitmapNumber );
			// For NV bitmap numbers the width comes from the XML table at the NV index plus 4,
			// replacing the caller's width.
			iWidth = m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 4];
        }		
		
		int iWidthDots = iWidth ;
		int iAlignmentDots = iAlignment;
		// Checked on the raw values, before any unit conversion below.
		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, true);
		
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode()  ;
		// Map mode 1 needs no conversion; only positive values are converted, so -11 and the
		// negative alignment codes pass through unchanged.
		if(((PrinterCommonProperties)m_objProperties).getMapMode() != 1) {
			if(iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode  ,m_objCapStruct.getPrintDpiX(iStationIndex)  );
			}
			
			if(iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode  ,m_objCapStruct.getPrintDpiX(iStationIndex)  );
			}
		}
		
		m_objImageCommandControl.setStationIndex(iStationIndex);
		m_objImageCommandControl.setSetBitmap( true );

		if(m_bXMLHighQualityImagePrint){
			m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
		}else{
			m_objImageCommandControl.setLetterQuality(this.getLetterQuality(iStationIndex));
		}
		boolean bSettedImage = false;
		try {
			// Each pass asks for the next candidate command. The loop ends on the first successful
			// store, or throws once no candidate is left and null comes back.
			do {
				ImageCommandStruct objImageCommandStruct = getImageCommandStruct(iStationIndex, 1, 0);
				if(objImageCommandStruct == null) {
					// なにかエラー
					throw new JposException( -1, "setBitmap");
				}

				int iCommandType = objImageCommandStruct.getCommandType();
				// NVダウンロード
				if( ( iCommandType & 0x300 ) == 0x300) {
					// NV download needs NV control; without it this candidate is skipped and the
					// next one is tried.
					if( m_objNVControl == null) {
						// NV制御がなければ次のコマンドを試す
						continue;
					}
					bSettedImage = setNVRAMDownloadImage( iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct );
				// VRAMダウンロード
				} else if((iCommandType & 0x100) == 0x100) {
					bSettedImage = setVRAMDownloadImage( iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct );
				} else {
					bSettedImage = setMemoryImage( iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct );
				}

				if( bSettedImage == true) {
					break;
				}

			} while (true);
		} catch (JposException e){
			throw e;
		} finally {
			 // Runs on success and failure alike, so the per-station set data never carries over
			 // to the next call.
			 m_aobjSetBitmap[iStationIndex].clearImageData();
		}
	}
	

	protected void executePageModePrintBitmap(int iStationIndex, String strFileName, int iWidthDots, int iAlignmentDots) throws JposException {

		executePageModePrintBitmap(iStationIndex, imageDataType, strFileName, null, iWidthDots, iAlignmentDots);

	}

	protected void executePageModePrintMemoryBitmap(int iStationIndex, byte[] objBitmap, int iWidthDots, int iAlignmentDots) throws JposException {

		executePageModePrintBitmap(iStationIndex, imageDataType, null, objBitmap, iWidthDots, iAlignmentDots);
	}
	
	protected void checkBitmapParameter(int iStationIndex, int iWidth, int iAlignment, boolean bSetBitmap) throws JposException {
		//パラメータチェック
		
		if(iWidth <= 0) {
			// -11は省略値として考える 。
			if(iWidth != -11) {
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}
		}

		// Of the negative alignments only -1, -2 and -3 are allowed.
		if(iAlignment < 0) {
			if((iAlignment != POSPrinterConst.PTR_BM_LEFT) && (iAlignment != POSPrinterConst.PTR_BM_CENTER) && 
					(iAlignment != POSPrinterConst.PTR_BM_RIGHT)) {
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}
		}
		
		// On slip print side 2 without the endorse font only alignment 0 and -1 pass.
		if (iStationIndex == 1 && ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2 && m_bEndorseFont == false)
		{
			if (iAlignment == POSPrinterConst.PTR_BM_CENTER ||
				iAlignment == POSPrinterConst.PTR_BM_RIGHT ||
				iAlignment > 0)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}
		}
		//回転チェック 
		boolean bSidewayMode = false;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotateBitmap() && m_aobjRotatePrint[iStationIndex].isRotate90()) {
				bSidewayMode = true;
			}
		}
		
		if(m_aobjPageMode[iStationIndex] != null) {
			if(m_aobjPageMode[iStationIndex].isPageMode()) {
				int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
				if(iDirection == 4 || iDirection == 2 ){
					bSidewayMode = true;
				}
			}
		}
		
		int iMaxWidth = getLineWidth(iStationIndex, true);
		int org_width = iMaxWidth;
		// Sideways printing checks against the maximum page height but still caps width at the
		// line width; setBitmap keeps the line width limit.
		if(bSidewayMode) {
			// printFileBitmapではある程度幅広くても画像を回転させるので問題ない。
			if(bSetBitmap == false){
				iMaxWidth = getMaxPageHeight(iStationIndex, true);
				if(iWidth > org_width) {	// 組み合わせ的に不正な場合。
					throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
				}
			}
		}
		
		if(iWidth > iMaxWidth) {
			throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
		}
		
		int iStationIndex2 = iStationIndex;
		// For the slip, commands are looked up by the current slip selection rather than by the
		// station index.
		if(iStationIndex2 == 1) {
			  iStationIndex2 = m_objPrinterSetting.getSlipSelection();
		}
		
		if(iAlignment > 0) {
			if(iAlignment > iMaxWidth) {
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
			}

			// For example, width 300 with alignment 300 fails when the maximum is 512.
			if(iWidth + iAlignment > iMaxWidth) {
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
			}
			
			
			// An empty command means the printer cannot set this left margin, so a user-given
			// offset is refused with 1003.
			if(m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex2).length == 0) {
				//コマンドがない場合は、ユーザー指定ならExceptionを投げる 。
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		} else if((iAlignment == POSPrinterConst.PTR_BM_CENTER) || (iAlignment == POSPrinterConst.PTR_BM_RIGHT)) {
			if(m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex2).length == 0) {
				//コマンドがない場合は、ユーザー指定ならExceptionを投げる 。
				throw new JposException( JposConst.JPOS_E_ILLEGAL, 1003, "\"alignment\" parameter is illegal.");
			}
		}
	}
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
		return m_objImageCommandControl.nextImageCommandStruct(iRotateMode, iKeyCode);
	}
	
	protected ImageDataStruct getImageDataStruct(int iStationIndex, int iRotateMode)  throws JposException{

		
		String ver_info = CommonProperties.getUposVersion();
		// Initialization is checked only when the version string reads "false".
		if(ver_info.equals("false"))
		{		
			checkInitialized();
		}
		// Cloned so the changes below never alter the station's stored template.
		ImageDataStruct objDataStruct = (ImageDataStruct) m_aobjImageDataStruct[iStationIndex].clone();
		
		boolean bSideway = false;
		// Modes 257 and 258 are sideways, so page height becomes paper width and line width
		// becomes paper height.
		if(iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 || iRotateMode == POSPrinterConst.PTR_RP_LEFT90 ) {
			bSideway = true;
		}
		
		int iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
		int iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
		if(bSideway){
			//横向きの場合は幅と高さを入れ替える
			objDataStruct.setMaxPaperWidth(m_objCapStruct.getMaxPageHeight(iStationIndex));
			objDataStruct.setMaxPaperHeight(getLineWidth(iStationIndex, false));
			
			if(iDpiX != iDpiY) {

				// Set only when the resolutions differ, e.g. 180 by 360 dpi gives 0.5.
				objDataStruct.setDPIRatio((float)iDpiX / (float)iDpiY);
				
			}
		}
		
		return objDataStruct;
	}
	/**
	 * Empty by default; a subclass can override it to adjust both structs before the image is
	 * checked.
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
	}

// Methods
    protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException
    {
        boolean bDownload = false;
        int iNewKeyCode = 0;

        NVImageStruct objNVImageStruct = new NVImageStruct();
        objNVImageStruct.setFileName(strFileName.replace('\\', '/'));

        if (m_objNVControl.canRegistoryFile())
        {
            iNewKeyCode = m_objNVControl.getNextKeyCode();
        }

        if (checkNVBMPImageNumber(iBitmapNumber))
        {
            int iNVImageIndex = getNVImageIndex(iBitmapNumber);

            // キーコードは2文字(0x20 起点の95進数)から求める
            iNewKeyCode = (m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 1] - 0x0020) * 95;
            iNewKeyCode += m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 2] - 0x0020;
        }

        objImageCommandStruct.setKeyCode(iNewKeyCode);

        byte[] abySettingCommand = null;
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        if (checkNVBMPImageNumber(iBitmapNumber))
        {
            int iNVImageIndex = getNVImageIndex(iBitmapNumber);

            // For NV BMP numbers the image size comes from the XML relation table rather than from
            // the file.
            objImageDataStruct.setImageHeight(m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 3]);
            objImageDataStruct.setImageWidth(m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 4]);

            strFileName = "";
        }

        try
        {
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct);
            objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
            objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());
            objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(iStationIndex));
            objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
            objNVImageStruct.setReducingColorType(objImageDataStruct.getReduceMode());
            objNVImageStruct.setKeyCode(iNewKeyCode);
            objNVImageStruct.setCheckSum(m_aobjSetBitmap[iStationIndex].getCheckSum());
            objNVImageStruct.setAlignment(iAlignment);

            int iKeyCode = m_objNVControl.checkRegistoryFile(objNVImageStruct);
            if (checkNVBMPImageNumber(iBitmapNumber))
            {
                iKeyCode = iNewKeyCode;
            }
            // A result other than -1 reuses a registered key code and skips the download. A result
            // of -1 with no free key code (0) ends the call with false.
            if (iKeyCode != -1)
            {
                iNewKeyCode = iKeyCode;
            }
            else
            {
                if (iNewKeyCode == 0)
                {
                    return false;
                }
                else
                {
                    bDownload = true;
                }
            }
        }
        catch (PrinterImageException ex)
        {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        if (bDownload)
        {
            // NV BMP numbers never download. They are still registered below with the key code
            // taken from the table.
            if(checkNVBMPImageNumber(iBitmapNumber))
            {
                // NVBMP機能の場合はダウンロードしない
            }
            else
            {
                if (!checkNVRAMDownloadSize(iStationIndex, objImageCommandStruct.getImageWidth(), objImageCommandStruct.getImageHeight(), objImageDataStruct.getColor().length, true))
                {
                    return false;
                }

                try
                {
                    // The old image is deleted from NV memory only when no other bitmap number
                    // from 1 to 9025 on this station uses the same key code. A shared image stays
                    // for the other numbers.
                    boolean bDelete = true;
                    int iKeycode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);
                    for (int i = 0; i < 9025; i++)
                    {
                        if (i + 1 != iBitmapNumber)
                        {
                            if (m_aobjSetBitmap[iStationIndex].getKeyCode(i + 1) == iKeycode)
                            {
                                bDelete = false;
                                break;
                            }
                        }
                    }
                    if (bDelete)
                    {
                        if (iKeycode != -1)
                        {
                            sendOutputCommand(m_objNVControl.getDeleteNVImageCommand(iKeycode), true, true, 10000);
                        }
                    }
                }
                catch (IllegalParameterException e)
                {
                }

                sendOutputCommand(abySettingCommand, true, true, 10000);
                m_objNVControl.registoryFile(objNVImageStruct);
                m_objNVControl.setRegistorCommand(abySettingCommand);
            }
        }

        // && binds tighter than ||. A nonzero key code is always registered, and for an NV BMP
        // number a key code of 0 is registered too.
        if (iNewKeyCode != 0 || checkNVBMPImageNumber(iBitmapNumber) && iNewKeyCode >= 0)
        {
            try
            {
                objImageCommandStruct.setKeyCode(iNewKeyCode);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);

                // The event data carries the key code in use. The memory and VRAM paths send 0.
                DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 110, 3, new Integer(iNewKeyCode));
                queueEvent(5, objEvent);

                if (bDownload)
                {
                    // Only an image that was actually downloaded is counted. A reused key code is
                    // not.
                    countData(2007, 1);
                }
            }
            catch (PrinterImageException ex1)
            {
                throw new JposException(ex1.getErrorCode(), ex1.getMessage());
            }
            catch (IllegalParameterException ex1)
            {
                throw new JposException(-1, 0, ex1.getMessage(), ex1);
            }
        }
        return true;
    }

    protected boolean checkNVRAMDownloadSize(int iStationIndex, int iWidth, int iHeight, int iColor, boolean bMatching) throws JposException
    {
        if (bMatching)
        {
            matchingNVImage(iStationIndex);
        }
        return checkNVRAMDownloadSize(iWidth, iHeight, iColor);
    }

    protected void matchingNVImage(int iStationIndex) throws JposException
    {
        byte[] abyGetKeyCodeCommand = new byte[] { 0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43 };
        byte[] abyACK = new byte[] { 0x06 };
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean bFinish = false;
        m_abyResponseData = null;
        try
        {
            // Station index 1 sets form control mode 6 before its condition is checked. When
            // offline commands may run, the check uses -1 in place of the station.
            if (iStationIndex == 1)
            {
                m_objConfirmState.setFormControlMode(6);
            }

            if (!m_bOfflineCommandExecute)
            {
                m_objConfirmState.confirmCondition(iStationIndex);
            }
            else
            {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
        catch (PrinterStateException ex)
        {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
        Object objWaitResponse = new Object();

        // The command is sent between the two waitImmediateRequest calls, and both waits are
        // bounded by m_lXmlTransmitTimeout.
        sendOutputCommand(abyGetKeyCodeCommand, 1, true, true);

        m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);

        do
        {
            // Nothing else holds this local lock, so wait(50) is only a 50 ms poll. The wait ends
            // when a response arrives or when confirmOffline throws.
            synchronized (objWaitResponse)
            {
                while (m_abyResponseData == null)
                {
                    try
                    {
                        m_objConfirmState.confirmOffline();
                    }
                    catch (PrinterStateException ex)
                    {
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }

                    try
                    {
                        objWaitResponse.wait(50);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }

            // A block must hold at least 4 bytes, and the bytes past the first 4 must come in an
            // even count. Only bytes 3 to length-2 are kept. For example, a 10-byte block adds its
            // 6 bytes at index 3 to 8 to baos.
            if (m_abyResponseData == null
                  || m_abyResponseData.length < 4
                  || (m_abyResponseData.length - 4) % 2 != 0)
            {
                throw new JposException(JposConst.JPOS_E_FAILURE, "レスポンスが不正");
            }

            baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);

            // Blocks are read until one carries 0x40 at index 2. Only then is the collected data
            // passed to CheckNVImage.
            if (m_abyResponseData[2] == 0x40)
            {
                bFinish = true;
            }
            // The response is cleared before the ACK is sent. Otherwise the next pass would append
            // the same block again instead of waiting for the following one.
            m_abyResponseData = null;
            sendOutputCommand(abyACK, 1, true, false);
        }
        while (!bFinish);

        CheckNVImage nvImage = new CheckNVImage();
        // A null or empty result means no setting command needs to be sent.
        byte[] abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(), m_iXmlNVRAMLevel);

        if (abySettingCommand == null || abySettingCommand.length == 0)
        {
            return;
        }
        sendOutputCommand(abySettingCommand, true, true, 10000);
    }

    protected boolean checkNVRAMDownloadSize(int iWidth, int iHeight, int iColor) throws JposException
    {
        byte[] abyGetSizeCommand = new byte[] { 0x1d, 0x28, 0x4c, 0x02, 0x00, 0x30, 0x03 };

        // -1 marks "no answer yet". The loop below ends when a response sets another value, when
        // confirmOffline throws because the printer went offline, or once the transmit timeout has passed.
        m_iDownloadFreeSize = -1;
        Object objWaitResponse = new Object();

        sendOutputCommand(abyGetSizeCommand, 1, true, true);

        long lStartTime = System.currentTimeMillis();
        synchronized (objWaitResponse)
        {
            while (m_iDownloadFreeSize == -1)
            {
                if (lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis())
                {
                    throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
                }
                try
                {
                    m_objConfirmState.confirmOffline();
                }
                catch (PrinterStateException ex)
                {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }

                try
                {
                    objWaitResponse.wait(50);
                }
                catch (InterruptedException e)
                {
                }
            }
        }

        return checkGraphDownloadSize(iWidth, iHeight, iColor, m_iDownloadFreeSize);
    }

    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize)
    {
        return false;
    }

    protected boolean setVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException
    {
        int iCurrentDownloadNo = 0;

        // There is a single VRAM download slot. When it already holds another bitmap number the
        // request is refused. For example, if the slot holds 3, a request for 5 returns false and
        // a request for 3 replaces it.
        if (m_objImageCommandControl.getDownloadBitmapNo() != -1)
        {
            if (iBitmapNumber != m_objImageCommandControl.getDownloadBitmapNo())
            {
                return false;
            }
        }

        iCurrentDownloadNo = m_objImageCommandControl.getDownloadBitmapNo();
        // The slot is released before the new image is checked. It is restored below when the size
        // check fails or the send throws, so the earlier bitmap stays registered.
        m_objImageCommandControl.setDownloadBitmapNo(-1);

        byte[] abySettingCommand = null;
        ByteArray objArray = new ByteArray();
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        try
        {
            byte[] abySelectCommand = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct);
            if (abySettingCommand == null || abySettingCommand.length == 0)
            {
                return false;
            }

            objArray.append(abySelectCommand);
            objArray.append(abySettingCommand);
            abySettingCommand = objArray.getBytes();
        }
        catch (PrinterImageException ex)
        {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(ex.getErrorCode(), ex.getMessage());
        }

        try
        {
            if (iStationIndex == 1)
            {
                m_objConfirmState.setFormControlMode(6);
            }

            if (!m_bOfflineCommandExecute)
            {
                m_objConfirmState.confirmCondition(iStationIndex);
            }
            else
            {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
        catch (PrinterStateException ex)
        {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        if (!checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(), objImageCommandStruct.getImageHeight(), objImageDataStruct.getColor().length, m_objImageCommandControl.getDownloadMemorySize()))
        {
            if (iCurrentDownloadNo != -1)
            {
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }
            return false;
        }

        try
        {
            m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

            sendOutputCommand(abySettingCommand, true, true);

            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }
        catch (JposException ex)
        {
            if (iCurrentDownloadNo != -1)
            {
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }
            throw ex;
        }

        try
        {
            m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
        }
        catch (PrinterImageException e1)
        {
        }
        catch (IllegalParameterException e1)
        {
        }

        // The slot is claimed for this number only after the send has succeeded.
        m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);
        DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 110, 2, new Integer(0));
        queueEvent(5, objEvent);

        return true;
    }

    protected boolean checkVRAMDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadSize) throws JposException
    {
        // Both sides are rounded up to whole bytes. For example, 100 x 50 dots gives 13 * 7 = 91
        // bytes, and this must not exceed iDownloadSize.
        int iWidthBytes = (iWidth + 7) / 8;
        int iHeightBytes = (iHeight + 7) / 8;
        int iCommandSize = iWidthBytes * iHeightBytes;

        if (iCommandSize > iDownloadSize)
        {
            return false;
        }
        return true;
    }

    protected boolean setMemoryImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException
    {
        // When a 0x0102 struct exists for the station, the image is checked and set together with
        // it. Otherwise only the normal struct is used.
        ImageCommandStruct objSidewayCommandStruct = getImageCommandStruct(iStationIndex, 0x0102, 0);
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        try
        {
            if (objSidewayCommandStruct == null)
            {
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
            }
            else
            {
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct, objSidewayCommandStruct);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct, objSidewayCommandStruct);
            }
        }
        catch (PrinterImageException ex)
        {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        DirectIOEvent objEvent= new DirectIOEvent(getEventSource(), 110, 1, new Integer(0));
        queueEvent(5, objEvent);

        return true;
    }

    protected void deleteBitmap(int iStationIndex, int iBitmapNumber, boolean bSetBitmap) throws JposException
    {
        int iCommandType = 0;

        try
        {
            if(bSetBitmap)
            {
                // The NV copy is deleted only for a set bitmap that has a key code other than -1
                // and when NV control exists. Otherwise only the local entry is removed.
                if (m_objNVControl != null)
                {
                    if(m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber)!= -1)
                    {
                        int iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);

                        m_objNVControl.deleteKeyCode(iKeyCode);

                        byte[] abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(iKeyCode);
                        sendOutputCommand(abyDeleteCommand, true, true);

                        countData(2007, 1);
                    }
                }
            }

            // The command type is read before the entry is deleted, because it decides below
            // whether the VRAM slot must be released.
            iCommandType = m_aobjSetBitmap[iStationIndex].getImageCommandType(iBitmapNumber);

            m_aobjSetBitmap[iStationIndex].deleteBitmap(iBitmapNumber);

            // Releasing the slot lets the next setVRAMDownloadImage accept any bitmap number.
            if (iCommandType == 0x0101)
            {
                m_objImageCommandControl.setStationIndex(iStationIndex);
                m_objImageCommandControl.setDownloadBitmapNo(-1);
            }
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }

    /**
     * <p>Printerの印字機能をシリアライズする</p>
     * @param iStation Printer プロパティ　PrinterStation と同じ
     *           　PTR_S_RECEIPT   // RECEIPT    station
     *              PTR_S_JOURNAL   // JOURNAL    station
     *              PTR_S_SLIP      // SLIP       station
     * @param strData データ
     * @exception JposException JPOSの例外を返す
     */
    public synchronized void printNormal(int iStation, String strData) throws JposException
    {
        checkOpenClaimEnable();

        int iStationIndex = getStationIndex(iStation);

        if (strData == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;

        // With character set 254 or 255, the string is first converted to bytes. Each byte is then
        // widened to a char from 0 to 255. The & 0xff keeps byte -1 as 0xFF instead of
        // sign-extending it.
        if (getCharacterSet() == 254 || getCharacterSet() == 255)
        {
            byte[] abyData = null;
            try
            {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            }
            catch (JposException ex)
            {
                // A conversion failure is reported as an illegal second parameter, the same as a
                // null string.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++)
            {
                achData[i] = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }

        // The order is fixed: line ends are replaced first, then characters, then the native text
        // conversion.
        strNewData = replaceCRLF(strNewData);
        strNewData = replaceCharacter(strNewData);
        strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

        boolean bRotatePrintMode = false;
        boolean bTransaction = false;
        boolean bPageMode = false;

        // Rotate-90 mode wins over everything else. While it is set, page mode and transaction
        // printing are not considered.
        if(m_aobjRotatePrint[iStationIndex]!=null)
        {
            if(m_aobjRotatePrint[iStationIndex].isRotate90())
            {
                bRotatePrintMode = true;
            }
        }

        if(!bRotatePrintMode)
        {
            if(m_aobjPageMode[iStationIndex] != null)
            {
                if(m_aobjPageMode[iStationIndex].isPageMode())
                {
                    bPageMode = true;
                }
            }
        }

        if(!bRotatePrintMode)
        {
            // Transaction printing is chosen whenever the station has a transaction object,
            // without checking whether a transaction is open.
            if(m_aobjTransactionPrint[iStationIndex] != null)
            {
                bTransaction = true;
            }
        }

        if(bPageMode)
        {
            executePageModePrint(iStationIndex, strNewData);
        }
        else
        {
            if(!bRotatePrintMode)
            {
                executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);
            }
            else
            {
                // サイドウェイ印刷
                executeSidewayPrint(iStationIndex, strNewData);
            }
        }
    }
	
	/**
	 * <p>すぐに印字を行います。<br>
	 * 
	 * @param iStation
	 * 印字先の指定
	 * @param strData
	 * 印字文字列<br>
	 * @throws JposException 
	 * 引数エラーの場合<br>
	 * プリンタの状態が異常の場合<br>
	 * JposExceptionという形で返します。<br>
	 */
    public synchronized void printImmediate(int iStation, String strData)
    	throws JposException {
		// 現在の状態のチェック
		checkOpenClaimEnable();
		
		// StationIndexの取得
		int iStationIndex = getStationIndex(iStation);
		
		byte[] abyData = null;
		if (strData == null) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The 2nd parameter is illegal.");
		}
		
		String strNewData = strData;
		// For character sets 254 and 255 the text is first turned into bytes using
		// m_iBinaryConversion, and those bytes, not the original chars, are printed.
		if (getCharacterSet() == 254 ||
				getCharacterSet() == 255) {
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException objException) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal.");
			}
			// Each byte is widened to one char in the range 0 to 255, so later steps see raw byte
			// values; e.g. byte 0xC3 (-61) & 0xFF gives char 195.
			char[] achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				achData[i] = (char)(abyData[i] & 0xFF);
			}
			strNewData = new String(achData);
		}
		
		strNewData = replaceCRLF(strNewData);
		strNewData = replaceCharacter(strNewData);
		
		strNewData = NativeAdditionalProcessingModule.convertText(strNewData);
		
		// The immediate request window is opened before the send and closed after it, each wait
		// bounded by m_lXmlTransmitTimeout.
		m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
		
		// Immediate data is never put into a transaction and is always sent with the flow and
		// immediate flags set.
		executeNormalPrint(iStationIndex, strNewData, false, true, true);
		
		m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
	}
    
    /**
	 * <p>メモリ上のイメージデータの印字を行います。<br>
	 * ページモード中はページモード用の処理を、回転印字中は回転印字用の処理を行います。<br>
	 *
	 * @param iStation
	 * 印字先の指定<br>
	 * @param objData
	 * イメージデータ<br>
	 * @param type
	 * イメージデータ種別の指定<br>
	 * @param width
	 * 印字幅<br>
	 * @param alignment
	 * 整列指定<br>
	 * @throws JposException
	 * イメージデータ種別が異常な場合<br>
	 * 引数エラーの場合<br>
	 * 未サポートの場合<br>
	 * JposExceptionという形で返します。<br>
	 */
    public synchronized void printMemoryBitmap(int iStation, byte[] objData, int type, int width, int alignment)
		throws JposException {
		// 現在の状態のチェック
		checkOpenClaimEnable();
		
		// Types outside 0 to 3 are rejected before any station check; checkImageType then rejects
		// 0 and null data with the same message.
		if (type < 0 || type > 3) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The file format is illegal.");
		}
		
		if (!checkImageType(objData, type)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"The file format is illegal.");
		}

		// StationIndexの取得
		int iStationIndex = getStationIndex(iStation);
		
		// 引数チェック
		if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
			// getStationIndex runs first, so its own station check takes precedence over this
			// journal check.
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"station\" parameter is illegal.");
		}
		
		if (!getCapBitmap(iStationIndex)) {
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1003,
				"There is no function.");
		}
		
		// 印字可否チェック
		if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
			if (!checkPageModePrintBitmap(iStationIndex)) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"There is no function.");
			}
		}
		
		// Width and alignment are used as given when the map mode is 1 or when the value is zero
		// or negative; only positive values are converted.
		int iWidthDots = width;
		int iAlignmentDots = alignment;
		
		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);
		
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
		
		// The Y resolution is used for a 90-degree rotation that includes bitmaps, and for
		// page-mode directions 2 and 4; the page-mode choice is applied last.
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
				if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
					iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
				}
			}
		}
		
		// ページモードの印字方向によってはY方向の解像度を使う
		boolean bPageMode = false;
		if (m_aobjPageMode[iStationIndex] != null) {
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				bPageMode = true;
				int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
				if (iDirection == 4 ||
					iDirection == 2) {
					iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
				}
			}
		}
		
		// マップモード単位からドット単位へ変換
		if (iCurrentMapMode != 1) {
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, iXDPI);
			}
			if (iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(alignment, iCurrentMapMode, iXDPI);
			}
		}

		// Width is converted again here with the plain X resolution, overwriting the value from
		// above, so only the alignment keeps the Y resolution chosen for rotated or page-mode
		// output.
		if (iCurrentMapMode != 1) {
			if (iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}
		
		// Page mode returns here, so rotation and statistics handling below do not apply to it.
		if (bPageMode) {
			// ページモード中の場合
			executePageModePrintMemoryBitmap(iStationIndex, objData, iWidthDots, iAlignmentDots);
			return;
		}
		
		int iRotateMode = 1;
		boolean bRotatePrintMode = false;
		boolean bTransaction = false;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
					bRotatePrintMode = true;
				}
			}
		}
		
		iRotateMode = checkRotatePrint(
					iStationIndex,
					iRotateMode,
					false,
					true,
					false);
		
		// Bitmaps go into a transaction only when they are not printed sideways.
		if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
			bTransaction = true;
		}
		
		// 印字コマンドの作成
		ImageControlFactory objImageControlFactory = new ImageControlFactory();
		BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

		byte[] abyData = getPrintBitmapCommand(
					iStationIndex,
					type,
					null,
					objData,
					iWidthDots,
					iAlignmentDots,
					objPrintBitmap,
					iRotateMode);
			
		if (bRotatePrintMode) {
			// 回転印字中
			printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
		}else {
			// 通常印字
			try {
				printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);
				if (!bTransaction) {
					setPrintedData(m_objPrintStruct);
				}else {
					m_aobjTransactionPrint[iStationIndex].
															incrementPrintData(m_objPrintStruct);
				}
			} catch(JposException objException) {
				throw objException;
			} finally {
				// The statistics struct is cleared even on failure, so the next print cannot
				// record it again.
				m_objPrintStruct = null;
			}
		}
	}
	
	/**
	 * <p>イメージデータ種別のチェックを行います。
	 * 
	 * @param objData イメージデータ
	 * @param type イメージデータ種別
	 * @return データがあり、種別が1～3の場合はtrue、それ以外はfalse
	 */
	public boolean checkImageType(byte[] objData, int type) {
		// True only for non-null data with type 1, 2 or 3; an empty array passes.
		boolean result = true;
		
		if (objData == null) {
			result = false;
		} else if (type != 1 &&
				type != 2 && 
				type != 3) {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * <p>2つのステーションへの同時印字の指定をチェックします。<br>
	 * 
	 * @param iStations
	 * 印字先の指定<br>
	 * @param strData1
	 * 印字データ<br>
	 * @param strData2
	 * 印字データ<br>
	 * @throws JposException
	 * 引数エラーの場合<br>
	 * 未サポートの場合<br>
	 * JposExceptionという形で返します。<br>
	 */
    public synchronized void printTwoNormal(int iStations, String strData1, String strData2)
		throws JposException {
		// 現在の状態のチェック
		checkOpenClaimEnable();
		
		// Cap設定
		switch (iStations) {
		// Each concurrent pair is accepted under two codes, and both share one capability check.
		// Only validation is done: an unsupported pair gives 1003, an unknown code 1004.
		case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
		case POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL:
			if (!getCapConcurrentJrnRec()) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"The specified station is not mounted.");
			}
			break;
		case POSPrinterConst.PTR_S_JOURNAL_SLIP:
		case POSPrinterConst.PTR_TWO_SLIP_JOURNAL:
			if (!getCapConcurrentJrnSlp()) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"The specified station is not mounted.");
			}
			break;
		case POSPrinterConst.PTR_S_RECEIPT_SLIP:
		case POSPrinterConst.PTR_TWO_SLIP_RECEIPT:
			if (!getCapConcurrentRecSlp()) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"The specified station is not mounted.");
			}
			break;
		default:
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"\"station\" parameter is illegal.");
		}
	}
	
	/**
	 * <p>通常印字を行います。<br>
	 * 通常モード時に実行されます。<br>
	 */
	protected void executeNormalPrint(
			int iStationIndex,
			String strData,
			boolean bTransaction,
			boolean bFlow,
			boolean bImmediate)
			throws JposException {
		byte[] abyCommand = null;
		
		// 開始状態の設定
		BasePrinterSetting objStartSetting =
			m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting starts as a copy of the start setting; createNormalData changes it to
		// the state after this data, while the start setting keeps the state before it.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		
		abyCommand = createNormalData(
				iStationIndex,
				strData,
				objStartSetting,
				objEndSetting);
		
		if (!bTransaction) {
			OutputDataStruct outputData = new OutputDataStruct();
			outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
			try {
				sendOutputData(outputData, getAsyncMode(), bFlow, bImmediate);
				setPrintedData(m_objPrintStruct);
			} catch(JposException objException) {
				throw objException;
			} finally {
				m_objPrintStruct = null;
			}
		}else {
			addTransactionData(
					iStationIndex,
					abyCommand,
					objStartSetting,
					objEndSetting);

			// 改行で終わらない場合は改行の追加が必要
			if (strData.endsWith("\n")) {
				m_bAppendLF = false;
			}else {
				m_bAppendLF = true;
			}
		}
		
		// 内部プロパティの更新
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if (!objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
	}
	
	/**
	 * <p>通常印字を行います。<br>
	 * 同期で送信します。<br>
	 */
	protected void executeNormalPrint(
			int iStationIndex,
			String strData)
			throws JposException {
		byte[] abyCommand = null;
		
		// 開始状態の設定
		BasePrinterSetting objStartSetting =
			m_objPrinterSetting.getPrinterSetting(iStationIndex);
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		
		abyCommand = createNormalData(
				iStationIndex,
				strData,
				objStartSetting,
				objEndSetting);
		OutputDataStruct outputData = new OutputDataStruct();
		outputData.setDataInformation(abyCommand, objStartSetting, objEndSetting, true);
		try {
			// Always sent synchronously with flow on and not as immediate, whatever the async
			// mode.
			sendOutputData(outputData, false, true, false);
			setPrintedData(m_objPrintStruct);
		} catch(JposException objException) {
			throw objException;
		} finally {
			m_objPrintStruct = null;
		}
			
		// 内部プロパティの更新
		if (objEndSetting.getFontTypeface() != m_objPrinterSetting.getFontTypeface()) {
			m_objPrinterSetting.setFontTypeface(objEndSetting.getFontTypeface());
		}
		if (!objEndSetting.getFontTypefaceName().equals(m_objPrinterSetting.getFontTypefaceName())) {
			m_objPrinterSetting.setFontTypefaceName(objEndSetting.getFontTypefaceName());
		}
	}
	
	/**
	 * <p>回転印字を行います。<br>
	 * 90度回転時に実行されます。<br>
	 */
	protected void executeSidewayPrint(
			int iStationIndex,
			String strData)
			throws JposException {
		// Index 1 is handled as the slip station: print side 2 is unsupported, and the slip
		// selection must still equal the one saved when rotation began, otherwise 1005.
		if (iStationIndex == 1) {
			int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
			if (iPrintSide == 2) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1003,
						"Function is not supported.");
			}
			// SlipSelection
			if (m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection() !=
				m_objPrinterSetting.getSlipSelection()) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1005,
					"The printer state is illegal.");
			}
		}
		
		// 回転印字用のフォントを一時的に設定
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		// The font is swapped only when the slip line-chars list has exactly two entries;
		// m_iSlipRotateFontType values other than 0 or 1 leave the font as it is.
		if(iStationIndex == 1) {
			String strLineChars = ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
			String[] astrLineChars = strLineChars.split(",");
			if(astrLineChars.length == 2) {
				if(m_iSlipRotateFontType == 0) {
					m_objPrinterSetting.setFontIndex(0);
				}
				else if (m_iSlipRotateFontType == 1){
					m_objPrinterSetting.setFontIndex(1);
				}
				setSlpCharcterFontInfo();
			}
		}
		
		// This snapshot must be taken between setting the rotate font and restoring the old one,
		// so it alone carries the rotate font.
		BasePrinterSetting objPrinterSetting =
		m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// フォントを元に戻す
		if(iStationIndex == 1) {
			m_objPrinterSetting.setFontIndex(iFontIndex);
			setSlpCharcterFontInfo();
		}
		
		
		try {
			// The rotate object for this station must exist; data is collected in it rather than
			// sent.
			m_aobjRotatePrint[iStationIndex].appendPrintData(
					strData,
					objPrinterSetting,
					(PrinterCommonProperties)m_objProperties);
		} catch(PrinterCommandException e) {
			throw new JposException(
					e.getErrorCode(),
					e.getErrorCodeExtended(),
					e.getMessage(),
					e);
		} catch(IllegalParameterException e) {
			throw new JposException(
					-1,
					e.getMessage(),
					e);
		}
	}
	
	/**
	 * <p>ページモード印字を行います。<br>
	 */
	protected void executePageModePrint(
			int iStationIndex,
			String strData)
			throws JposException {
		
		BasePrinterSetting objPrinterSetting =
			m_objPrinterSetting.getPrinterSetting(iStationIndex);
		
		try {
			// The page-mode object for this station must exist; data is collected in it rather
			// than sent.
			m_aobjPageMode[iStationIndex].appendPrintData(
					strData,
					objPrinterSetting,
					(PrinterCommonProperties)m_objProperties);
		} catch(PrinterCommandException e) {
			throw new JposException(
					e.getErrorCode(),
					e.getErrorCodeExtended(),
					e.getMessage(),
					e);
		} catch(IllegalParameterException e) {
			throw new JposException(
					-1,
					e.getMessage(),
					e);
		}
	}

	protected byte[] createNormalData(
			int iStationIndex,
			String strData,
			BasePrinterSetting objStartSetting,
			BasePrinterSetting objEndSetting)
			throws JposException {
		BaseAnalyzeESCSequence objESCSequence = null;
		byte[] abyCommand = new byte[0];
		try {
			// 中央・右寄せのシーケンスを含まない場合は"_thermal"なしのクラスを使う
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// The "_thermal" variant is used only when the data holds a centre or right alignment
			// sequence; otherwise the suffix and all after it are cut, e.g.
			// "x.UnicodeAnalyzeESCSequence_thermal" becomes "x.UnicodeAnalyzeESCSequence".
			if ((strData.indexOf("\u001b|cA") == -1) && (strData.indexOf("\u001b|rA") == -1) && (strXmlNormalClass.indexOf("_thermal") != -1)){
				strXmlNormalClass = strXmlNormalClass.substring(0, strXmlNormalClass.indexOf("_thermal"));
			}

			// A new parser is created by reflection on every call; any failure, including a
			// missing class name, is wrapped as a JposException with code -1.
			objESCSequence = (BaseAnalyzeESCSequence)Class
				.forName(strXmlNormalClass)
				.newInstance();
			objESCSequence.setCommandCreator(
				m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(
				m_objCapStruct);
			if (m_aobjSetBitmap[iStationIndex] != null) {
				objESCSequence.setImageInstance(
					m_aobjSetBitmap[iStationIndex]);
			}

			objESCSequence.setPrinterService(this);
			
			abyCommand = objESCSequence.createPrintCommand(
				strData,
				(PrinterCommonProperties)m_objProperties,
				objEndSetting);

			// 拡張シーケンスが含まれる場合はtrueとする
			if (objESCSequence.getESCCommandIncluded()) {
				// This flag is only ever set to true here, never cleared.
				m_bCreateResponseCommand = true;
			}

			objStartSetting.setBuffer(objESCSequence.getNeedFeed());
			
			// 統計情報の取得
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			m_objPrintStruct.setLinePrintedCount(1);
		} catch(PrinterCommandException e) {
			throw new JposException(
					e.getErrorCode(),
					e.getErrorCodeExtended(),
					e.getMessage(),
					e);
		} catch(IllegalParameterException e) {
			throw new JposException(
					-1,
					e.getMessage(),
					e);
		} catch (Exception e) {
			throw new JposException(
					-1,
					e.getMessage(),
					e);
		}
		return abyCommand;
	}
	
	public synchronized void rotatePrint(int iStation, int iRotation)
			throws JposException {
		// 現在の状態のチェック
		checkOpenClaimEnable();
		
		// StationIndexの取得
		int iStationIndex = getStationIndex(iStation);
		
		if (iStation == POSPrinterConst.PTR_S_JOURNAL) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"\"station\" parameter is illegal.");
		}
		
		// Bit 0x2000 asks for bitmap rotation and bit 0x1000 for barcode rotation; neither is
		// allowed when checkRotatePrint returns direction 1.
		boolean bRotateBitmap = ((iRotation & 0x2000) != 0);
		boolean bRotateBarcode = ((iRotation & 0x1000) != 0);
		int iDirection = checkRotatePrint(iStationIndex, iRotation, true, bRotateBitmap, bRotateBarcode);
		if (iDirection == 1) {
			if (bRotateBitmap || bRotateBarcode) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 2nd parameter is illegal.");
			}
		}
		
		// Rotation cannot change while in page mode; this runs before the unchanged-mode check, so
		// it throws even if the mode is the same.
		if (m_aobjPageMode[iStationIndex] != null) {
			if (m_aobjPageMode[iStationIndex].isPageMode()) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1005,
						"Under pagemode printing.");
			}
		}
		
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].getMode() == iRotation) {
				// 何もせずに復帰する
				return;
			}
		}
		
		// ビットマップ・バーコードの指定を除いた現在の方向
		int iCurrentDirection = 1;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			iCurrentDirection = (m_aobjRotatePrint[iStationIndex].getMode() & ~0x3000);
		}

		// The print direction is changed only when it differs with the bitmap and barcode bits
		// (0x3000) masked off; e.g. going from 0x2000|d to d sends no command and only updates the
		// stored mode.
		if (iCurrentDirection != iDirection) {
			executeRotatePrint(iStationIndex, iDirection, getAsyncMode());
		}
		
		// モードの設定
		if (m_aobjRotatePrint[iStationIndex] != null) {
			m_aobjRotatePrint[iStationIndex].setMode(iRotation);
		}
	}
	
	//=========================================================================
	// 継承・実装メソッド
	//=========================================================================
	/**
	 * 回転印字を実行する。<br>
	 * <br>
	 * @param iStationIndex ステーションインデックス
	 * @param iRotateMode　回転モード
	 * @param bAsyncMode 非同期フラグ
	 * @throws JposException スリップの印字面が回転印字に対応しない場合<br>
	 * 回転印字が失敗した場合<br>
	 */
	protected void executeRotatePrint(int iStationIndex, int iRotateMode,
									  boolean bAsyncMode)
	throws JposException{

		//方向の取得(ビットマップ、バーコードのフラグを除く)
		int iDirection = iRotateMode & ~0x3000;
		if(m_aobjRotatePrint[iStationIndex] != null){

			//回転印字中ならば印字実行
			if(m_aobjRotatePrint[iStationIndex].isRotate90()){

				//スリップの印字面が2の場合はエラー
				if(iStationIndex == 1){
					int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
					if(iPrintSide == 2){
						// This is thrown before the rotation is ended, so the rotation stays
						// active.
						throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
								"Function is not supported.");
					}
				}

				//データ長0はデータなし
				if(m_aobjRotatePrint[iStationIndex].getRotateData().length != 0){

					ByteArray objArray = new ByteArray();

					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());

					BasePrinterSetting objStartSetting
						= m_aobjRotatePrint[iStationIndex].getStartSetting();

					BasePrinterSetting objEndSetting
						= m_objPrinterSetting.getPrinterSetting(iStationIndex);

					// The start is marked buffered and the end is not. addTransactionData then
					// adds a line feed before this block only if the stored data was buffered, and
					// adds none before the next block appended after it.
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);

					// Independent properties are always re-sent. Other bits are added only where
					// the rotation's print setting differs from the current setting, so the output
					// ends in the current settings.
					long lDifference = m_objPrinterSetting.getIndependentProperties();

					lDifference |= m_aobjRotatePrint[iStationIndex].
						getPrintSetting().compareProperties(objEndSetting);

					if(lDifference != 0){
						objArray.append(m_aobjCommandSetter[iStationIndex].
										getAppendedCommand(lDifference,
														   objEndSetting));
					}

					// This is read by addTransactionData or setPrintedData below and cleared once
					// consumed.
					m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

					//トランザクション開始されていればトランザクションに追加
					if(m_aobjTransactionPrint[iStationIndex] != null){
						addTransactionData(iStationIndex, objArray.getBytes(),
							objStartSetting, objEndSetting);

					//トランザクション開始されていなければデータを直接、印字バッファ格納
					}else{
						OutputDataStruct objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objArray.getBytes(),
														 objStartSetting,
														 objEndSetting,
														 true);

						//ESCコマンドを含む場合はレスポンスコマンドを生成する
						if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()){
							// The flag is raised only before a direct send, not when the data goes
							// into a transaction.
							m_bCreateResponseCommand = true;
						}

						try{
							//回転印字のデータを送信、印字完了
							sendOutputData(objOutputData, bAsyncMode, true, false);
							setPrintedData(m_objPrintStruct);
						}catch(JposException e){
							//送信に失敗した場合に内部データを戻す処理。
							m_aobjRotatePrint[iStationIndex].undoRotateData();

							throw e;
						}finally{
							m_objPrintStruct = null;
						}
					}
				}
			}
			// Every call ends the current rotation object, even when the same mode is requested
			// again. With direction 1 the slot stays null, so setMode below is skipped.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			m_aobjRotatePrint[iStationIndex] = null;
		}

		//パラメータにNORMALが渡された場合は終了状態とする
		if(iDirection != 1){
			try{
				// The previous rotation has already been ended, so a failed lookup or
				// instantiation leaves none active and surfaces as code -1.
				m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)Class.forName(
					m_astrXmlRotateClass[iStationIndex]).newInstance();
			}catch(Exception e){
				throw new JposException(-1, e.getMessage(), e);
			}

			try{
				m_aobjRotatePrint[iStationIndex].setCommandCreator(
						m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);
			}catch(IllegalParameterException e){
				throw new JposException(-1, e.getMessage(), e);
			}

			// The settings at rotation start are kept and later compared with the settings at the
			// end.
			m_aobjRotatePrint[iStationIndex].setStartSetting(
				m_objPrinterSetting.getPrinterSetting(iStationIndex));

			if(iStationIndex == 1){
				// Slip emphasis is passed only for station index 1.
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
			}
		}
		//モード設定
		if(m_aobjRotatePrint[iStationIndex] != null){
			// The full mode, flags included, goes to the rotation object. The printer setting gets
			// only the direction.
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}
		//方向をプリンタ設定向けにセット
		m_objPrinterSetting.setRotationMode(iDirection);

	}

	/** 回転印字に関する対応可否のチェック <br>
	 * <br>
	 * @param iStationIndex ステーションインデックス
	 * @param iRotateMode　回転モード
	 * @throws JposException 回転方向が不正、またはサポートされない場合
	 */
	protected int checkRotatePrint(int iStationIndex, int iRotateMode, boolean bText, boolean bBitmap, boolean bBarcode)
	throws JposException{

		// The 0x3000 bits are stripped so only the direction is validated. The returned value
		// carries no flags.
		int iDirection
			= iRotateMode & ~0x3000;

		//サポートしてるパラメータかチェック
		if(iDirection != 1
		   && iDirection != 257
		   && iDirection != 258
		   && iDirection != 259){

			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
									"The 2nd parameter is illegal.");
		}

		//文字列のサポートチェック
		if(bText){
			// Direction 1 always passes the text check. The other directions need the capability
			// they are checked against here.
			if((iDirection == 258
				&& !getCapLeft90(iStationIndex))
			||(iDirection == 257
				&& !getCapRight90(iStationIndex))
			||(iDirection == 259
				&& !getCapRotate180(iStationIndex))){

				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
										"Rotation printing is not supported.");
			}
		}

		//ビットマップのサポートチェック
		if(bBitmap){
			int aiBitmapList[] = getBitmapRotationList(iStationIndex);
			checkRotateList(iDirection, aiBitmapList);
		}

		//BARコードのサポートチェック
		if(bBarcode){
			int aiBarcodeList[] = getBarCodeRotationList(iStationIndex);
			checkRotateList(iDirection, aiBarcodeList);
		}
		return iDirection;
	}

	/** 回転サポートをチェックする<br>
	 * <br>
	 * @param iDirection　方向
	 * @param aiRotationList 回転設定
	 * @throws JposException 方向がリストに含まれない、またはリストが空の場合
	 */
	protected void checkRotateList(int iDirection, int[] aiRotationList)
	throws JposException{
		// A null or empty list rejects every direction, including 1.
		if(aiRotationList != null && aiRotationList.length != 0){
			boolean bSupport = false;
			for(int iCount = 0; iCount < aiRotationList.length; ++iCount){
				if(aiRotationList[iCount] == iDirection){
					bSupport = true;
					break;
				}
			}

			if(bSupport == false){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
										"Rotation printing is not supported.");
			}
		}else{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
									"Rotation printing is not supported.");
		}
	}

	/**
	 * 引数で指定された操作を行う。<br>
	 * <br>
	 * @param iStation 操作ステーション
	 * @param iControl 制御コード
	 * @throws JposException 回転印字モード中の場合<br>
	 * 印字に失敗した場合
	 */
	public synchronized void transactionPrint(
								int iStation, int iControl)
	throws JposException{

		checkOpenClaimEnable();

		int iStationIndex  = getStationIndex(iStation);

		if(iControl != 11
			&& iControl != 12){

			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
									"The 2nd parameter is illegal.");
		}

		//既に同じモードの場合は何もしない
		if(m_aobjTransactionPrint[iStationIndex] != null){
			// Starting while a transaction already exists does nothing, as does ending when none
			// exists.
			if(m_aobjTransactionPrint[iStationIndex].getMode() == iControl){
				return;
			}

		}else if(iControl == 12){
			return;
		}

		executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
	}

	/**
	 * transactionPrintメソッドの内部処理をおこなう。<br>
	 * <br>
	 * @param iStationIndex ステーションインデックス
	 * @param iControl トランザクションコントロール
	 * @param bAsyncMode 非同期フラグ
	 * @throws JposException 回転印字モード中の場合<br>
	 * 印字に失敗した場合
	 */
	protected void executeTransactionPrint(int iStationIndex, int iControl,
										   boolean bAsyncMode)
	throws JposException{
		switch(iControl){
		case 11:

			//回転印字中の場合エラー出す。
			if(m_aobjRotatePrint[iStationIndex] != null
					&& m_aobjRotatePrint[iStationIndex].isRotate90()){

				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
										"Under rotation printing.");
			}

			// The slot is cleared first so a failed creation leaves no transaction open.
			m_aobjTransactionPrint[iStationIndex] = null;

			try{
				//トランザクション制御クラスのインスタンスを生成
				m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)Class.forName(
					m_astrXmlTransClass[iStationIndex]).newInstance();

				//制御モードを設定
				m_aobjTransactionPrint[iStationIndex].setMode(11);

				//開始時プリンタ設定を取得,セット
				m_aobjTransactionPrint[iStationIndex].setStartSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));

				//終了時プリンタ設定を取得,セット
				m_aobjTransactionPrint[iStationIndex].setPrintSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));
			}catch(PrinterCommandException e){
				// Command errors keep their own error codes. Every other failure becomes code -1.
				throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(),
										e.getMessage(), e);
			}catch(IllegalParameterException e){
				throw new JposException(-1, e.getMessage(), e);
			}catch(Exception e){
				throw new JposException(-1, e.getMessage(), e);
			}
			break;

		case 12:

			if(m_aobjTransactionPrint[iStationIndex] != null){

				//回転印字中の場合一度回転を解除
				if(m_aobjRotatePrint[iStationIndex] != null
						&& m_aobjRotatePrint[iStationIndex].isRotate90()){

					// Switching to direction 1 moves the pending rotated data into this still-open
					// transaction, and the saved mode then starts a fresh rotation. This has to
					// run before getData below, or the rotated data would be left out of the
					// print.
					int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

					executeRotatePrint(iStationIndex, 1,
									   bAsyncMode);

					// 回転印字を戻す。
					executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
				}

				// A pending line feed is added to the end of the transaction once, and the flag is
				// cleared.
				if(m_bAppendLF){
					m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0a});
					m_bAppendLF = false;
				}

				byte[] abyPrintData = m_aobjTransactionPrint[
										iStationIndex].getData();

				//印字データがある場合のみ印字
				if(abyPrintData != null && abyPrintData.length != 0){

					//開始時から保持しているNormalSetting
					BasePrinterSetting objStartSetting
						= m_aobjTransactionPrint[iStationIndex].getStartSetting();

					//終了時のNormalSetting
					BasePrinterSetting objEndSetting
						= m_aobjTransactionPrint[iStationIndex].getPrintSetting();

					OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting,
												  objEndSetting, true);

					// If sending throws, flushData and the reset below are skipped, so the
					// transaction stays open on this station.
					try{
						//トランザクションのデータを送信。印字完了
						sendOutputData(outputData, bAsyncMode,true, false);

						// Statistics are recorded only after a successful send.
						m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
						setPrintedData(m_objPrintStruct);
					}catch(JposException e){
						throw e;
					}finally{
						m_objPrintStruct = null;
					}
				}

				//トランザクションに使用していた変数を終了処理
				m_aobjTransactionPrint[iStationIndex].flushData();
				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;

		}
	}

	/**
	 * 引数のバイトデータをトランザクションデータに挿入する。<br>
	 * <br>
	 * @param iStationIndex ステーションインデックス
	 * @param abyData 追加対象データ
	 * @param objStartSetting 出力開始設定
	 * @param objEndSetting 出力完了設定
	 * @throws JposException 伝票の挿入方向がトランザクション開始時と異なる場合
	 */
	protected void addTransactionData(int iStationIndex, byte[] abyData,
		BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting)
	throws JposException{

		//トランザクションプリントの開始時の伝票挿入方向　印字完了時の挿入方向が異なる場合エラーを返す
		if(iStationIndex == 1
			&& m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection()
				!= m_objPrinterSetting.getSlipSelection()){

			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
									"The printer state is illegal.");
		}

		//現在のバッファ格納済みデータがあり、設定にBuffer有、格納対象データのバッファ設定もONの場合
		//段落処理を行う。
		if(objStartSetting.getBuffer()
			&& m_aobjTransactionPrint[iStationIndex].getData().length != 0
			&& m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBuffer()){

			// A line feed separates paragraphs only when data is already stored and both that data
			// and the new data are buffered. The first block never gets one.
			m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0a});
		}

		//保持しているプリンタ設定と、出力開始時プリンタ設定を比較し
		//出力開始時プリンタプリンタ設定を出力するための命令を生成
		long lDifference = m_aobjTransactionPrint[iStationIndex].getPrintSetting().
												compareProperties(objStartSetting);


		// These commands move the printer from the end setting of the stored data to this data's
		// start setting.
		if(lDifference != 0){
			m_aobjTransactionPrint[iStationIndex].appendData(
				m_aobjCommandSetter[iStationIndex].getAppendedCommand(
					lDifference, objStartSetting));
		}

		//トランザクションデータ格納
		m_aobjTransactionPrint[iStationIndex].appendData(abyData);
		// This end setting becomes the reference for the next append's comparison and line feed
		// check.
		m_aobjTransactionPrint[iStationIndex].setPrintSetting(objEndSetting);

		// The statistics handed over by the caller are counted once and then cleared, so they are
		// not counted again.
		if(m_objPrintStruct != null){
			m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
			m_objPrintStruct = null;
		}

	}

	/**
	 * 用紙カットを行う。<br>
	 * <br>
	 * @param iPercentage カット量(%)
	 * @throws JposException 回転印字、もしくはページモード印字が実行されている場合<br>
	 * パラメータが不正な場合<br>
	 * 機能をサポートしない場合<br>
	 * 不正なパラメータが与えられた場合<br>
	 */
	public synchronized void cutPaper(int iPercentage)
	throws JposException{

		checkOpenClaimEnable();

		if(getCapRecPapercut() == false){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
									"There is no function.");
		}

		if(iPercentage < 0 || iPercentage > 100){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
									"Parameter is illegal.");
		}

		// The cut always uses the index of station 2.
		int iStationIndex
			= getStationIndex(POSPrinterConst.PTR_S_RECEIPT);

		if(m_aobjPageMode[iStationIndex] != null
		  && m_aobjPageMode[iStationIndex].isPageMode()){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
									"Under pagemode printing.");
		}

		// Zero cuts nothing, but only after the capability, range and page mode checks have
		// passed.
		if(iPercentage == 0)
			return;

		int iRotate = m_objPrinterSetting.getStationSettingObject(iStationIndex).getRotationMode();

		// Only 257 and 258 block the cut. 259 and 1 go through.
		switch(iRotate){
		case 257:
		case 258:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"Under rotation printing.");

		default:
			byte[] abyCommand
				= m_aobjCommandSetter[iStationIndex].getCommandCutter(iPercentage);


			BasePrinterSetting objStartSetting
				= m_objPrinterSetting.getPrinterSetting(iStationIndex);

			// The clone is taken before setBuffer(true), so the end setting keeps its previous
			// buffer flag.
			BasePrinterSetting objEndSetting
				= (BasePrinterSetting)objStartSetting.clone();

			objStartSetting.setBuffer(true);

			//トランザクション開始されていなければデータを直接、印字バッファ格納
			if(m_aobjTransactionPrint[iStationIndex] == null){

				OutputDataStruct objOutputData = new OutputDataStruct();
				objOutputData.setDataInformation(abyCommand, objStartSetting,
												 objEndSetting, true);

				sendOutputData(objOutputData, getAsyncMode(), true, false);
				// This is counted only on a direct send. Inside a transaction the count travels in
				// m_objPrintStruct.
				countData(2008, 1);

			//開始されていればトランザクション内のデータに追加
			}else{
				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
				m_objPrintStruct.setRecPaperCutCount(1);
				addTransactionData(iStationIndex, abyCommand,
					objStartSetting, objEndSetting);
			}
		}
	}

	/**
	 * 用紙の挿入方向を変更する。<br>
	 * <br>
	 * @param iSide 変更方向。<br>
	 * 1、2 指定した面の場合<br>
	 * 3 現在と反対の面の場合<br>
	 * @throws JposException 回転印字、もしくはページモード印字が実行されている場合<br>
	 * 機能をサポートしていない場合<br>
	 */
	public synchronized void changePrintSide(int iSide)
	throws JposException{
		checkOpenClaimEnable();

		//Statusを取得するためSlpのステータスが必要
		confirmStation(1);
		int iStationIndex = 1;

		if(getCapSlpBothSidesPrint() == false){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003,
									"There is no function.");
		}

		try{
			//ステータス確認
			m_objConfirmState.confirmCondition(iStationIndex);
		}catch(IllegalParameterException e){
			throw new JposException(-1, e.getMessage(), e);
		}catch(PrinterStateException e){
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}

		//ページモード中か否か
		if(m_aobjPageMode[iStationIndex] != null
		  && m_aobjPageMode[iStationIndex].isPageMode()){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"Under pagemode printing.");
		}

		//挿入されている伝票の方向確認及び、変更用コマンド判定
		int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
		int iChangeSide = -1;

		switch(iSide){

			//面を指定された場合
			case 1:
			case 2:
				// If the slip is already on the requested side, iChangeSide stays -1 and nothing
				// is sent.
				if(iPrintSide != iSide){
					iChangeSide = iSide;
				}
				break;

			//反対の面の場合
			case 3:
				// Any side other than 1 switches to 1.
				if(iPrintSide == 1){
					iChangeSide = 2;
				}else{
					iChangeSide = 1;
				}
				break;

			//パラメータ異常
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004,
										"Parameter is illegal.");
		}

		//非同期出力中の場合はエラー
		if(m_objDataQueue.isEmpty() == false){
			throw new JposException(JposConst.JPOS_E_BUSY,
									"Under asynchronous output.");
		}
		if(iChangeSide != -1){

			//既にトランザクション開始されている場合は、先に印字を実行する
			sendBufferingData(iChangeSide);

			//切替中にする
			m_objConfirmState.setFormControlMode(5);

			//各種コマンド送信
			sendChangeSideCommand(iChangeSide);

			// The form control mode is reset to -1 whether waiting succeeds or fails. Success and
			// failure are counted separately.
			try{
				//切替完了を待つ
				waitChangeSide(5000);
				countData(2011, 1);
			}catch(JposException e){
				countData(2012, 1);
				throw e;
			}finally{
				//FormControlMode終了
				m_objConfirmState.setFormControlMode(-1);
			}
		}
	}

	/**
	 * 切替処理前に送信バッファをflush<br>
	 * 前の挿入方向でのトランザクションが開始している場合は<br>
	 * ここでトランザクション終了に必要なコマンドを送信する。<br>
	 * <br>
	 * @param iChangeSide 挿入切替方向
	 * @throws JposException エラー時
	 */
	protected void sendBufferingData(int iChangeSide)
	throws JposException{

		int iStationIndex = 1;

		//回転印字中の場合一度回転を解除
		if(iChangeSide == 2
			&& m_aobjRotatePrint[iStationIndex] != null
			&& m_aobjRotatePrint[iStationIndex].isRotate90()

			//回転印字中の伝票が今から切替を開始する方向と異なる場合は印字しない
			&& m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
			   == m_objPrinterSetting.getSlipSelection()){

			// Rotation is ended only when switching to side 2 and the rotation began on the
			// current slip selection. Other rotations are left as they are.
			executeRotatePrint(iStationIndex, 1,
							   false);	//印字が実行完了してから次のコマンドを実行する。
		}

		//トランザクションが開始されていて、同じ方向向きの場合

		if(m_aobjTransactionPrint[iStationIndex] != null
			&& m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection()
			   == m_objPrinterSetting.getSlipSelection()){

			// The transaction is ended only if it began on the current slip selection. Otherwise
			// it stays open.
			executeTransactionPrint(iStationIndex, 12,
						   false);	//印字が実行完了してから次のコマンドを実行する。
		}
	}

	/**
	 * 切替中コマンド、SlipLength通知要求コマンド、オフライン解除コマンドを送信する。<br>
	 * <br>
	 * @param iChangeSide 挿入切替方向
	 * @throws JposException エラー時
	 */
	protected void sendChangeSideCommand(int iChangeSide)
	throws JposException{

		//切替中にするコマンド
		ByteArray objChangeSideCommand	= new ByteArray();
		//SlipLength通知要求
		ByteArray objSlipTOFCommand	= new ByteArray();
		//切替中のキャンセル用（切替中にオフライン解除だと次に戻す）
		ByteArray objUndoChangeSideCommand = new ByteArray();

		JposException exError = null;

		// The undo side is the opposite of the requested one: a request for 2 undoes to 1, and any
		// other value undoes to 2.
		int iUndoChangeSide = 1;

		if(iChangeSide != 2){
			iUndoChangeSide = 2;
		}

		//挿入切替コマンド送信
		boolean bChangedSide = false;
		objChangeSideCommand.append(
		m_aobjCommandSetter[1].getCommandSlipSide(
			iChangeSide));

		objSlipTOFCommand.append(
		m_aobjCommandSetter[1].getCommandSlipTOF());

		objUndoChangeSideCommand.append(
		m_aobjCommandSetter[1].getCommandSlipSide(
			iUndoChangeSide));

		// The first failure is stored and the later steps are skipped. The undo command goes out
		// only if the change command was sent, and a failure while sending it replaces the stored
		// error.
		try{
			//挿入方向切替中にするコマンド送信
			try{
				m_objConfirmState.setSlipSelect(1116);
			}catch(Exception e){
				// A transmission failure message maps to code 111. Any other failure becomes -1.
				if(e.getMessage().equals(
					"An Error occured while transmitting data"))
				throw new JposException(
						JposConst.JPOS_E_FAILURE,
						e.getMessage(), e);
				else
					throw new JposException(
							-1,
							e.getMessage(), e);
			}

			try{
				m_objConfirmState.confirmOffline();
			}catch(PrinterStateException e){
				throw m_objUPOSExceptionCreator.createJposException(e, false);
			}
			sendOutputCommand(objChangeSideCommand.getBytes(),
							  1, true, true,
							  -1, true);
			bChangedSide = true;

		}catch(JposException e){
			//エラーがあれば、例外をストアし次の処理に進み
			//SlipOFF解除コマンドを送信
			exError = e;
		}

		if(exError == null){
			//SlipLength通知要求
			try{
				checkSlipPosition(iChangeSide);
			}catch(JposException e){
				exError = e;
			}
		}

		if(exError == null){
			//解除コマンド送信
			try{
				sendOutputCommand(objSlipTOFCommand.getBytes(),
								  1, true, true,
				  -1, true);

			}catch(JposException e){
				exError = e;
			}
		}
		if(exError != null){

			//切替中を解除するコマンド送信

			if(bChangedSide){
				try{
					sendOutputCommand(objUndoChangeSideCommand.getBytes(),
									  1, true, true);

				}catch(JposException e){
					exError = e;
				}
			}
			//エラーが発生しているので終了
			//エラーを返す
			throw exError;
		}
	}

	/**
	 * スリップ裏返し位置確認処理を行います。								<br/>
	 * @param iChangeSide 表裏切り替え情報(表/裏紙を指定)
	*/
	protected void checkSlipPosition(int iChangeSide) throws JposException{
		// ひっくり返しコマンドを取得する。
		ByteArray objCanTOFCommand = new ByteArray();
		objCanTOFCommand.append(m_aobjCommandSetter[1].getCommandSlipCheckCanTOF());
		// 応答受信待ち
		Object objWait = new Object();
		// Cleared before the command is sent so that only a response arriving afterwards can end
		// the wait below. That loop ends when this field becomes non-null, when confirmCondition
		// throws, or with JPOS_E_TIMEOUT once the transmit timeout has passed.
		m_abyResponseData = null;
		// コマンド送信
		sendOutputCommand(objCanTOFCommand.getBytes(), 1, true, true);
		long lStartTime = System.currentTimeMillis();
		synchronized(objWait){
			while(m_abyResponseData == null){
				if(lStartTime + m_lXmlTransmitTimeout < System.currentTimeMillis()){
					throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
				}
				try{
					// 監視タイマー監視 受信タイマー監視
					m_objConfirmState.confirmCondition(1);
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}catch (IllegalParameterException ex) {
					throw new JposException(-1, 0, ex.getMessage(), ex);
				}

				// Nothing notifies this local object, so this is a plain 50 ms pause, and
				// interruptions are ignored.
				try{objWait.wait(50);}catch(InterruptedException e){}
			}
		}

		// A valid reply is at least 4 bytes long. Byte 1 must have all the 0x3A bits set to count
		// as a status reply. Bit 0 of byte 2 set means the slip cannot be turned over now.
		if ((m_abyResponseData != null) && (m_abyResponseData.length >= 4)){
			// ステータス応答であるか確認する。
			if ((m_abyResponseData[1] & 0x3A) != 0x3A){
				// コマンドの実行が失敗しました。ステータス応答でありません。
				throw new JposException(JposConst.JPOS_E_FAILURE, 0x03F1, "The response from the printer is illegal.");
			}
			// 裏返しの可否をチェックする。
			if ((m_abyResponseData[2] & 0x01) == 0x01){
				// コマンドの実行が失敗しました。 裏返しができない条件です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03ED, "The slip cannot be rewound under the current state.");
			}
		} else {
			// コマンドの実行が失敗しました。ステータス応答のデータ長さが変です。
			throw new JposException(JposConst.JPOS_E_FAILURE, 0x03F1, "The response from the printer is illegal.");
		}

	}

	/**
	 * スリップ裏返し運動検査処理を行います。								<br/>
	 * @param iTimeout タイムアウト時間
	*/
	protected void waitChangeSide(int iTimeout) throws JposException{
		Object objChangeSide = new Object();
		// There is no JPOS_FOREVER case here. The deadline is tested only after each 50 ms wait,
		// so the state is checked at least once even when the timeout has already passed, and it
		// can be exceeded by up to about 50 ms.
		long lTimeout = System.currentTimeMillis() + iTimeout;
        int iStationIndex = 1;		// ステーション配列Index
        int iSlipSelect = 0;
        int iPaperState = 0;
        boolean bSuccess = false;
		// スリップ位置判定実行
		synchronized(objChangeSide){
			while(true){
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if(iSlipSelect == 1113){
					// スリップ裏返し運動完了
					bSuccess = true;
					break;
				}
				// 監視タイマー監視、ステータス変換乗り替え判定処理
				try{
					m_objConfirmState.confirmOffline();
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				try{
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					// A paper state of 2 on the slip station means the form was pulled out, which
					// aborts with extended 204.
					if(iPaperState == 2){
						// 取りだされました。
						throw new JposException(JposConst.JPOS_E_EXTENDED,
									POSPrinterConst.JPOS_EPTR_SLP_EMPTY, "A form was drawn out.");
					}
				}catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				// 50msWaitをかける。
				try{objChangeSide.wait(50);}catch(InterruptedException e){}
				if(lTimeout < System.currentTimeMillis()){
					// タイムアウト判定
					break;
				}
			}
		}

		if(bSuccess == false){
			// タイムアウトエラー
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}

	/**
	 * マークフィードをデバイスに対して行う。
	 * @param iType int マークフィード種別
	 * @throws JposException
	 */
	synchronized public void markFeed(int iType) throws JposException {
		// claimedプロパティが使用可能な状態でなければ例外を発生する。
		checkOpenClaimEnable();
		// Only one of the single flags 1, 2, 4 or 8 is accepted, so a combination such as 3 is
		// rejected.
		if ( !( 	(iType == 4)
					|| (iType == 2)
					|| (iType == 8)
					|| (iType == 1) 
				)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EC, "Parameter is illegal.");				
		}
		int iMarkFeedType = getCapRecMarkFeed();				// 検証結果
		// The flag is tested against the capability bit mask. For example, with a capability of 5,
		// type 4 passes and type 2 fails.
		if((iMarkFeedType & iType) == 0){
			// 指定したマークフィードタイプの機能がデバイスに存在しないとき、例外を発生する。
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EB, "There is no function.");
		}
	}

	/**
	 * スリップのフォームを押し込むのを許可します。
	 * @param iTimeout スリップ挿入のタイムアウト時間
	 * @throws JposException 
	 */
	synchronized public void beginInsertion(int iTimeout) throws JposException {
		// claimedおよびDeviceEnabledプロパティが使用可能な状態でなければ例外を発生する。
		checkOpenClaimEnable();
        String  ver_info;				// Version Check
        ver_info = CommonProperties.getUposVersion();
        // Initialization is checked only when the version setting reads "false".
        if(ver_info.equals("false")){
        	checkInitialized();
        }
		// JPOS_FOREVER is the only negative value accepted. Zero is allowed and gives a single
		// status check before timing out.
		if(iTimeout != JposConst.JPOS_FOREVER) {
			if(iTimeout < 0) {
				// 1004:第1引数が異常です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL,0x03EC, "Parameter is illegal.");
			}
		}

        // ターゲットステーション設定
		confirmStation(1);
		int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();		// スリップキー状態

		// In state 1124, no insertion command is sent and no wait is done.
		if(iSlipSelect == 1124) {
			// do nothing
			return;
		}

		// 挿入可能かチェック
		checkBeginInsertionFeasible(iSlipSelect);

		// 挿入コマンド
		sendInsertionCommand(iSlipSelect);

		// スリップ挿入待ち
		waitInsertion(iTimeout);

		return;
	}
	
	/**
	 * 挿入実行可能かチェックします。						<br>
	 * @param iSlipSelect スリップが選択されているかどうか
	 * @throws JposException 
	 */
	protected void checkBeginInsertionFeasible(int iSlipSelect) throws JposException {
		// Holding the state object's lock keeps the form control mode set here in force while
		// confirmCondition checks it, so another thread cannot switch the mode in between.
		synchronized (m_objConfirmState) {
			try {
				m_objConfirmState.setFormControlMode(1);		// ①ステータスチェック(挿入)
				m_objConfirmState.confirmCondition(1);
			} catch (PrinterStateException ex) {
				// Error code 1 means the execution condition is not met and becomes
				// JPOS_E_ILLEGAL/0x03ED. Every other state error goes through the exception
				// creator.
				if(ex.getErrorCode() != 1){
					// 実行条件以外のエラーです。
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 0x01:実行条件が不正です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03ED, ex.getMessage(), ex);
			}catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}	
		}
		// 非同期出力中チェック
        if(!m_objDataQueue.isEmpty()){
        	// 0x71:非同期出力中です。
        	throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
	}
	
	/**
	 * スリップ挿入コマンド送信
	 * @param iSlipSelect 挿入種別
	 * @throws JposException 
	 */
	protected void sendInsertionCommand(int iSlipSelect) throws JposException {
		// スリップ用紙セット状態
		if(iSlipSelect == 1100) {
			try {
				// Only state 1100 moves to 1110. In other states this method does nothing.
				m_objConfirmState.setSlipSelect(1110);
			} catch (Exception ex) {
				// A transmit failure is recognised only by its exact message text. All other
				// errors map to code -1.
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}	
		}
	}
	
	/**
	 * スリップ挿入待ち処理を行います。						<br>
	 * @param iTimeout タイムアウト時間
	 * @throws JposException 
	 */
	protected void waitInsertion(int iTimeout) throws JposException {
		Object objWaitInsertion = new Object();

		// 現在時間と指定時間を元に、タイムアウト時間を算出する。
		long lTimeout = System.currentTimeMillis() + iTimeout;
		// The deadline is computed even for JPOS_FOREVER but is only consulted when bForever is
		// false.
		boolean bForever = true;						// JPOS_FOREVER 対応フラグ
		if(iTimeout != JposConst.JPOS_FOREVER){			// is not JPOS_FOREVER
			bForever = false;							// bForever Flag OFF
		}
		
		// ①ステータス処理(挿入)
        int iSlipSelect = 0;
        boolean bSuccess = false;
		// スリップ挿入完了検査
		synchronized(objWaitInsertion){
			while(true){
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if(iSlipSelect == 1111) {				// スリップ用紙挿入完了
					bSuccess = true;
					break;
				}

				// 監視タイマー監視、ステータス変換乗り替え判定処理
				try{
					m_objConfirmState.confirmOffline();
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				// 50msWaitをかける。
				try{objWaitInsertion.wait(50);}catch(InterruptedException e){}
				if(!bForever){		//　非JPOS_FOREVER
					if(lTimeout < System.currentTimeMillis()){
						// タイムアウト判定
						break;
					}
				}
			}
		}

		if(bSuccess == false){
			// 0x70:指定された時間内で処理を完了できませんでした。
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * スリップのフォームを受け付け完了します。
	 * @throws JposException 
	 */
	synchronized public void endInsertion() throws JposException {
        String  ver_info;				// Version Check
        ver_info = CommonProperties.getUposVersion();
		checkOpenClaimEnable();
		if(ver_info.equals("false")){
			checkInitialized();
		}

        // ターゲットステーション設定
		confirmStation(1);

		// ①ステータスチェック(完了動作)
        int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 完了動作可能チェック
		checkEndInsertionFeasible(iSlipSelect);

		// スリップ受付コマンド
		sendLoadingCommand(iSlipSelect);

		// スリップ挿入検査待ち
		try{
			// The deadline is 10000 ms plus the clamp time. For example, a clamp time of 2000
			// gives 12000 ms.
			int iTimeout = 10000+m_iXmlSlipClampTime;
			waitLoading(iSlipSelect, iTimeout);
			// 入力データカウンタ設定
			countData(2002, 1);
		}catch(JposException ex){
			// Any failure while waiting or counting sends the cancel and remove sequence before
			// the error is rethrown. If cancelInsertion itself throws, its exception replaces the
			// original one.
			cancelInsertion();
			throw ex;
		}
	}

	/**
	 * 挿入完了動作が実行可能かチェックします。				<br>
	 * @param iSlipSelect スリップが選択されているかどうか
	 * @throws JposException 
	 */
	protected void checkEndInsertionFeasible(int iSlipSelect) throws JposException {
		synchronized (m_objConfirmState) {
			try {
				m_objConfirmState.setFormControlMode(2);		// ①ステータスチェック(完了動作)
				m_objConfirmState.confirmCondition(1);
			} catch (PrinterStateException ex) {
				if(ex.getErrorCode() != 1){
					// 実行条件以外のエラーです。
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 0x01:実行条件が不正です。
				if((iSlipSelect != -1) && (iSlipSelect != 1100) && (iSlipSelect != 1110)){
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03ED, ex.getMessage(), ex);
				}
				throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_EMPTY, ex.getMessage(), ex);
			}catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}
		}
		// 非同期出力中チェック
        if(!m_objDataQueue.isEmpty()){
        	// 0x71:非同期出力中です。
        	throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
	}

	/**
	 * スリップ挿入要求キャンセルコマンドの送信を行います。					<br/>
	 * @throws JposException 
	 */
	protected void cancelInsertion() throws JposException {
		byte[] abyCancelCommand = m_aobjCommandSetter[1].getCommandSlipCancelInsertion();
		byte[] abyRemoveCommand = m_aobjCommandSetter[1].getCommandSlipRemove();
		// Both commands must be non-empty. Otherwise nothing is sent, and the settings and slip
		// state stay as they were.
		if((abyCancelCommand.length != 0) && (abyRemoveCommand.length != 0)){
			// リトラクトコマンド生成準備
			ByteArray objArray = new ByteArray();
			objArray.append(abyCancelCommand);
			objArray.append(abyRemoveCommand);
			// コマンド送信
			sendOutputCommand(objArray.getBytes(), 1, false, true);
			// m_objDeviceSettingの値を初期化する。
			m_objDeviceSetting.updateProperties(null);
			try{
				// -1 returns the slip state to the value that means no insertion is pending.
				m_objConfirmState.setSlipSelect(-1);
			} catch (Exception ex) {
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}	
		}
	}
	
	/**
	 * スリップコマンド送信
	 * @param iSelect 挿入種別
	 * @throws JposException 
	 */
	protected void sendLoadingCommand(int iSelect) throws JposException {
		// コマンド取得
		byte[] abyLoadingCommand = new byte[1 - 1];// 実行コマンド
		int iStationIndex = 1;		// ステーション配列Index
		if(iSelect == 1111) {
			// 実行コマンドを選択する。(完了コマンド)
			ByteArray objArray = new ByteArray();
			// スリップクランプ時間設定
			objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));
			objArray.append(m_aobjCommandSetter[iStationIndex]
								.getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
			abyLoadingCommand = objArray.getBytes();
		}else if(iSelect == 1124){
			abyLoadingCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
		}
		if(abyLoadingCommand.length != 0){
			// 完了動作
			sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);
			// StatusBase Update
			try{
				// 1112 is the state waitLoading starts from; it waits for 1113.
				m_objConfirmState.setSlipSelect(1112);
			} catch (Exception ex) {
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * スリップ挿入検査処理を行います。							<br/>
	 * @param iSelect 種別
	 * @param iTimeout タイムアウト時間
	 * @throws JposException 
	 */
	protected void waitLoading(int iSelect, int iTimeout) throws JposException {
		Object oLoading = new Object();

		// 現在時間と指定時間を元に、タイムアウト時間を算出する。
		long lTimeout = System.currentTimeMillis() + iTimeout;
		
		// ①ステータス処理(挿入)
        int iStationIndex = 1;		// ステーション配列Index
        int iSlipSelect = 0;
        int iPaperState = 0;
        boolean bSuccess = false;
		// スリップ位置判定実行
		synchronized(oLoading){
			while(true){
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if(iSlipSelect == 1113){
					// スリップ受付完了
					bSuccess = true;
					break;
				}
				// 監視タイマー監視、ステータス変換乗り替え判定処理
				try{
					m_objConfirmState.confirmOffline();
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				try{
					iPaperState = m_objConfirmState.getPrinterPropStruct().getPaperState(iStationIndex);
					if(iPaperState == 2){
						// 取りだされました。
						throw new JposException(JposConst.JPOS_E_EXTENDED,
									POSPrinterConst.JPOS_EPTR_SLP_EMPTY, "A form was drawn out.");
					}
				}catch (IllegalParameterException ex) {
					throw new JposException(-1, ex.getMessage(), ex);
				}

				// 50msWaitをかける。
				try{oLoading.wait(50);}catch(InterruptedException e){}
				if(lTimeout < System.currentTimeMillis()){
					// タイムアウト判定
					break;
				}
			}
		}

		if(bSuccess == false){
			// タイムアウトエラー
			throw new JposException(JposConst.JPOS_E_FAILURE, "Could not complete processing within the specified period.");
		}
	}
	
	/**
	 * プリンタのスリップ排出・リトラクト				<p/>
	 * @param iTimeout タイムアウト時間
	 * @throws JposException 
	 */
	synchronized public void beginRemoval(int iTimeout) throws JposException {

		String  ver_info;				// Version Check
        ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		if(ver_info.equals("false")){
			checkInitialized();
		}

		if(iTimeout != JposConst.JPOS_FOREVER){
			if(iTimeout < 0){
				// 1004:第1引数が異常です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EC, "Parameter is illegal.");				
			}
		}
		
        // ターゲットステーション設定
		confirmStation(1);

		// ステータスチェック(取出)
        int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 実行可能チェック
		checkBeginRemovalFeasible(iSlipSelect);

		// スリップ排出コマンド送信
		sendEjectCommand(iSlipSelect);
		
		// This runs even when no eject command was sent. In state 1100 it returns after the first
		// check.
		waitRemoval(iTimeout);
	}
	
	/**
	 * 取出実行可能かチェックします。	<br/>
	 * @param iSlipSelect スリップが選択されているかどうか
	 * @throws JposException
	 */
	protected void checkBeginRemovalFeasible(int iSlipSelect) throws JposException {
		synchronized (m_objConfirmState){
			try{
				m_objConfirmState.setFormControlMode(3);		// ①ステータスチェック(取出)
				m_objConfirmState.confirmCondition(1);
			}catch (PrinterStateException ex) {
				// A slip that is already out (state 1100 with removal reported as successful) is
				// treated as removable. The return also skips the asynchronous-queue check below.
				if((iSlipSelect == 1100)
						&& (m_objConfirmState.isRemovalSuccess() == true)){
					// 既に取出済みの場合は何もしない。
					return;	// 既に取出済みの場合は実行可能
				}
				if(ex.getErrorCode() != 1){
					// 実行条件以外のエラーです。
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 0x01:実行条件が不正です。
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03ED, ex.getMessage(), ex);
			}catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}	
		}
		// 非同期出力中チェック
        if(!m_objDataQueue.isEmpty()){
        	// 0x71:非同期出力中です。
        	throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
	}
	
	/**
	 * スリップ排出コマンド送信
	 * @param iSlipSelect 挿入種別
	 * @throws JposException 
	 */
	protected void sendEjectCommand(int iSlipSelect) throws JposException {
		// 排出コマンド送信
		if((iSlipSelect == 1113)
				|| (iSlipSelect == 1124)){
			try {
				byte[] abyRemoveCommand = m_aobjCommandSetter[1].getCommandSlipRemove();
				sendOutputCommand(abyRemoveCommand, 0, false, true,-1, true);
				m_objConfirmState.setSlipSelect(1114);
			}catch(IllegalParameterException ex){
				throw new JposException(-1, ex.getMessage(), ex);
			} catch (PrinterStateException ex) {
				if(ex.getMessage().equals("An Error occured while transmitting data")) {
					throw new JposException(JposConst.JPOS_E_FAILURE, ex.getMessage(), ex);
				}else{
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}

	}

	/**
	 * スリップ排出動作完了待ち処理を行います。					<br/>
	 * @param iTimeout タイムアウト時間
	 * @throws JposException 
	 */
	protected void waitRemoval(int iTimeout) throws JposException {
		Object objRemoval = new Object();

		// 現在時間と指定時間を元に、タイムアウト時間を算出する。
		long lTimeout = System.currentTimeMillis() + iTimeout;
		boolean bForever = true;						// JPOS_FOREVER 対応フラグ
		if(iTimeout != JposConst.JPOS_FOREVER){			// is not JPOS_FOREVER
			bForever = false;							// bForever Flag OFF
		}
		int iSlipSelect = 0;
		boolean bSuccess = false;
		// スリップ取出完了検査
		synchronized(objRemoval){
			while(true){
				iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();
				if(iSlipSelect == 1100){
					// スリップ取出完了しました。
					m_objConfirmState.isRemovalSuccess();
					bSuccess = true;
					break;
				}

				// 監視タイマー監視、ステータス変換乗り替え判定処理
				try{
					m_objConfirmState.confirmOffline();
				}catch (PrinterStateException ex) {
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}

				// 50msWaitをかける。
				try{objRemoval.wait(50);}catch(InterruptedException e){}
				if(!bForever){		//　非JPOS_FOREVER
					if(lTimeout < System.currentTimeMillis()){
						// タイムアウト判定
						break;
					}
				}
			}
		}

		if(bSuccess == false){
			// タイムアウトエラー
			// "Could not complete processing within the given amount of time."
			throw new JposException(JposConst.JPOS_E_TIMEOUT, "Could not complete processing within the given amount of time.");
		}
	}

	/**
	 * プリンタのスリップ排出完了処理	<p/>
	 * @throws JposException 
	 */
	synchronized public void endRemoval() throws JposException {

		String  ver_info;				// Version Check
        ver_info = CommonProperties.getUposVersion();

		checkOpenClaimEnable();
		if(ver_info.equals("false")){
			checkInitialized();
		}

        // ターゲットステーション設定
		confirmStation(1);

		// ①ステータスチェック(完了動作)
        int iSlipSelect = m_objConfirmState.getPrinterPropStruct().getSlipSelect();

		// 完了動作可能チェック
		checkEndRemovalFeasible(iSlipSelect);
	}
	
	/**
	 * 取出完了動作が可能かチェックします。	<br/>
	 * @param iSlipSelect スリップが選択されているかどうか
	 * @throws JposException
	 */
	protected void checkEndRemovalFeasible(int iSlipSelect) throws JposException {
		synchronized (m_objConfirmState){
			try{
				m_objConfirmState.setFormControlMode(4);		// ①ステータスチェック(取出完了)
				m_objConfirmState.confirmCondition(1);
			}catch (PrinterStateException ex) {
				if(ex.getErrorCode() != 1){
					// 実行条件以外のエラーです。
					throw m_objUPOSExceptionCreator.createJposException(ex, false);
				}
				// 0x01:実行条件が不正です。
				if((iSlipSelect == 1114)
					|| (iSlipSelect == 1115)
					|| (iSlipSelect == 1134)
					|| (iSlipSelect == 1135))
				{
					throw new JposException(JposConst.JPOS_E_EXTENDED,
											POSPrinterConst.JPOS_EPTR_SLP_FORM,
											ex.getMessage(), ex);
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										0x03ED, ex.getMessage(), ex);
			}catch (IllegalParameterException ex) {
				throw new JposException(-1, ex.getMessage(), ex);
			}	
		}
	}
	
	/**
	 * ESCコマンドを入力し、エラーチェックを行う。<p/>
	 * @param iStation int 印字位置
	 * @param strData String 印字データ
	 * @throws JposException
	 */
	synchronized public void validateData(int iStation, String strData)
			throws JposException{
		// claimedプロパティが使用可能な状態でなければ例外を発生する。
		checkOpenClaimEnable();
		// The station is resolved before the null check, so a bad station is reported ahead of a
		// null string.
		int iStationIndex = getStationIndex(iStation);
		if(strData == null){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EC,
										"The 2nd parameter is illegal.");
		}
		String strNewData = strData;
		// For character sets 254 and 255, the string is converted with the current binary
		// conversion rule and rebuilt with one char per byte, so the analyzer sees raw byte
		// values.
		if ((getCharacterSet() == 254) ||
			(getCharacterSet() == 255)){
			// 文字列をバイト配列に変換し、1バイトずつchar配列に詰め直す。
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException ex) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL, 0x03EC,
												"The 2nd parameter is illegal.");
			}
			char[] achData = new char[abyData.length];
			for(int i = 0; i < achData.length; i++){
				// 符号拡張させないため0xFFでマスクする
				achData[i] = (char)(abyData[i] & 0xFF);
			}
			strNewData = new String(achData);
		}

		strNewData = replaceCRLF(strNewData);
		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// 画像印刷のESCシーケンスが無い場合は"_thermal"以降を除いたクラスを使用する。
			if((strData.indexOf("\u001B|cA") == -1)
				&& (strData.indexOf("\u001B|rA") == -1)){
				// Everything from "_thermal" onwards is dropped. For example, "a.B_thermal"
				// becomes "a.B".
				if(strXmlNormalClass.indexOf("_thermal") != -1){
					strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
				}
			}
			// 設定されたクラスを生成する。
			BaseAnalyzeESCSequence objESCSequence =
				((BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance());
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			if(m_aobjSetBitmap[iStationIndex] != null){
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			objESCSequence.setPrinterService(this);
			BasePrinterSetting objPrinterSetting =
				m_objPrinterSetting.getPrinterSetting(iStationIndex);
			objESCSequence.setDevicePrintersetting(objPrinterSetting);
			objESCSequence.validateData(strNewData,
				(PrinterCommonProperties)m_objProperties, objPrinterSetting);
			objESCSequence.setDevicePrintersetting(null);	// null Set
		} catch (PrinterCommandException ex) {
			// Error codes from the command layer are passed through unchanged.
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		} catch (Exception ex) {
			throw new JposException(-1, ex.getMessage(), ex);
		}
	}

	/**
	 * CR/LF を LF に置換する <p/>
	 * @param strOriginal String 元文字列
	 * @return 置換済み文字列
	 */
	protected String replaceCRLF(String strOriginal){
		String strReturn = null;		// 戻り値
		String strTemp = strOriginal;
		String strCRLF = "\r\n";		// もとの文字列
		String strLF = "\n";		// 変換文字列
		// 置換は最大3回まで行う。
		for(int iCount = 0; iCount < 3; iCount++){
			int iIndex = strTemp.indexOf(strCRLF);		// 文字列位置
			if(iIndex == -1){
				// 文字列がもう存在しない場合は終了
				strReturn = strTemp;
				break;
			}
			// CRLF文字列が存在する場合は
			// 置換済み文字列を取得する。
			strReturn = strTemp.replaceAll(strCRLF, strLF);
			strTemp = strReturn;
		}
		// This is never null, because the first pass either breaks or assigns it.
		return strReturn;
	}

//--------------------------------------------------------------------------
    /***************************************************
     * 文字の置換を行う(強制文字変換)
     * 言語種別に応じた置換テーブルで
     * 文字を強制的に置き換える
     **************************************************/
    protected String replaceCharacter(String strOriginal) {
        //強制文字変換を行わない場合は何もせずに返す
        if (!m_bXMLForceCharacterReplace) {
            return strOriginal;
        }

        int[][] aiReplaceTable = null;
        //言語種別を取得
        Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        switch (objLanguageType) {
        case 2:
            aiReplaceTable = ForceCharacterReplaceConst.JAPANESE_REPLACE_TABLE;
            break;
        case 8:
        case 16:
            aiReplaceTable = ForceCharacterReplaceConst.SIMPLIFIED_REPLACE_TABLE;
        default:
            break;
        }

        //テーブルが無い場合は置換しない
        if (aiReplaceTable == null) {
            return strOriginal;
        }

        String strReturn = null;
        String strTemp = strOriginal;

        // Pairs are applied in table order as [from, to]. Each pass works on the result of the
        // previous ones, so a char produced by an earlier pair can be replaced again by a later
        // pair.
        for (int iCount = 0; iCount < aiReplaceTable.length; iCount++) {
            strTemp =
                strTemp.replace((char)aiReplaceTable[iCount][0], (char)aiReplaceTable[iCount][1]);
        }

        strReturn = strTemp;

        return strReturn;
    }

//--------------------------------------------------------------------------
    /********************************************************************************
     * setLogo
     * 機能概要: プリンタにロゴを設定する。
     *
     * パラメータ:  [in]  Location: ロゴ位置
     *              [in]  Data: ロゴデータ
     *
     * 戻り値: なし
     *
     * 例外:
     *  Jpos_E_Illegal: Closeの状態
     *  Jpos_E_NoService: Claimされていない状態
     *  Jpos_E_Illegal: 1つめのパラメータに範囲外の値をセットした場合
     *  Jpos_E_Illegal: 2つめのパラメータにnull、または、範囲外の値をセットした場合
     *
     ******************************************************************************/
    public synchronized void setLogo(int iLocation, String strData) throws JposException {
        checkOpenClaimEnable();

        //第1パラメータチェック
        if (iLocation < 1 || iLocation > 2) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
        }

        //第2パラメータチェック
        if (strData == null || strData.indexOf("\u001B|tL") != -1 || strData.indexOf("\u001B|bL") != -1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //CharacterSetが254/255の場合はバイト列に変換してから文字列化する
        String strNewData = strData;
        // For CharacterSet 254 or 255 the text is first decoded with the BinaryConversion setting.
        // Then each byte becomes one char 0..255. The & 0xff stops sign extension, so byte -1
        // becomes char 255, not 0xFFFF. A conversion failure is reported as an illegal 2nd
        // parameter.
        if (getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try{
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            }catch (JposException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }
            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                achData[i] = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }

        //ファームに送信データにCR,LF,CRLFが含まれる場合の置換
        strNewData = replaceCRLF(strNewData);
        //強制文字変換
        strNewData = replaceCharacter(strNewData);

        //コマンドを取得する
        int iLoopMax = m_aobjCommandSetter.length;
        // The same logo goes to every station that has a command setter. Empty slots are skipped.
        for (int i = 0; i < iLoopMax; i ++) {
            if (m_aobjCommandSetter[i] != null) {
                try {
                    m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
                }catch (IllegalParameterException ex) {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
            }
        }
    }

//--------------------------------------------------------------------------
    /**********************************************************************
     * clearPrintArea
     * 機能概要:ページモードの印刷エリアをデフォルトに戻す。
     *
     * パラメータ:
     *  なし
     *
     * 戻り値: なし
     *
     * 例外:
     *  Jpos_E_Illegal: Closeの状態
     *  Jpos_E_NoService: Claimされていない状態
     *  Jpos_E_Illegal: PageModeStationプロパティに無効な値が設定されている場合
     *
     *********************************************************************/
    public void clearPrintArea() throws JposException {
        checkOpenClaimEnable();

        //注目帳票ステーション取得
        int iStation = 0;
        iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        // PageModeStation 0 means no station is selected.
        if (iStation == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }

        int iStationIndex = getStationIndex(iStation);

        // With no page-mode instance there is no print area to reset, so this returns without
        // error.
        if (m_aobjPageMode[iStationIndex] == null) {
            return;
        }

        try {
            m_aobjPageMode[iStationIndex].clearPrintArea((PrinterCommonProperties)m_objProperties);
        }
        catch (PrinterCommandException ex) {
            throw new JposException(-1, "clearPrintArea: Throw PrinterCommandException." ,ex);
        }
        catch (IllegalParameterException ex) {
            throw new JposException(-1, "clearPrintArea: Throw IllegalParameterException." ,ex);
        }
    }

//--------------------------------------------------------------------------
    /**********************************************************************
     * pageModePrint
     * 機能概要:ページモードでの印刷の開始・終了を指定する
     *          コマンドを発行する
     *
     * パラメータ:
     *  [in] Control: 1 = ページモード開始
     *                2 = ページ印刷を実行し、かつ次のページを印刷可能状態にする
     *                3 = ページ印刷を実行し、かつページモードを解除する
     *                4 = 印刷をキャンセルし、ページモードをキャンセルする
     *
     * 戻り値: なし
     *
     * 例外
     *  Jpos_E_Illegal: Closeの状態
     *  Jpos_E_NoService: Claimされていない状態
     *  Jpos_E_Illegal: 第1パラメータに無効な値をセットした場合
     *  Jpos_E_Illegal: ページモードをサポートしていない帳票ステーションを指定した場合
     *                : または、ページモードが開始されていない状態で第1パラメータに2以上が指定された場合
     *  Jpos_E_Illegal: 第1パラメータに1がセットされ、回転印刷をしている状態である場合
     *
     *********************************************************************/
    public void pageModePrint(int iControl) throws JposException {
        checkOpenClaimEnable();
        String ver_info = CommonProperties.getUposVersion();
        // Initialization is enforced only when the UPOS version string is exactly "false".
        if( ver_info.equals("false") )
        	checkInitialized();

        //注目帳票ステーション取得
        int iStation = 0;
        iStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
        if (iStation == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }

        //ページモードがサポートされているか判断
        int iStationIndex = getStationIndex(iStation);
        boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
        if (!bCapPageMode) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
        }

        boolean bAsync = ((PrinterCommonProperties)m_objProperties).getAsyncMode();

        //各パラメータ毎の処理
        switch (iControl) {
            case 1 :
                // Control 1 is a no-op when page mode is already active, even if rotation printing
                // is also set.
                if (m_aobjPageMode[iStationIndex] != null) {
                    //すでに開始している場合は何もしない
                    if (m_aobjPageMode[iStationIndex].isPageMode()) {
                        return;
                    }
                }
                //回転印刷している場合は、エラー
                if (m_aobjRotatePrint[iStationIndex] != null) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL , 1005 , "Under rotation printing.");
                }
                break;
            case 2 :
                if (m_aobjPageMode[iStationIndex] != null) {
                    if (m_aobjPageMode[iStationIndex].isPageMode()) {
                        // Pending page data is printed before setMode, so control 2 and 3 output
                        // the current page before moving to the next one or ending.
                        printPageMode(iStationIndex, bAsync);
                    }
                    else {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL , 1005 , "Not pagemode printing.");
                    }
                }
                else {
                    //ページモードになってない場合はエラー
                    throw new JposException(JposConst.JPOS_E_ILLEGAL , 1005 , "Not pagemode printing.");
                }
                break;
            case 3 :
                if (m_aobjPageMode[iStationIndex] != null) {
                    if (m_aobjPageMode[iStationIndex].isPageMode()) {
                        printPageMode(iStationIndex, bAsync);
                    }
                    else {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL , 1005 , "Not pagemode printing.");
                    }
                }
                else {
                    //ページモードになってない場合はエラー
                    throw new JposException(JposConst.JPOS_E_ILLEGAL , 1005 , "Not pagemode printing.");
                }
                break;
            case 4 :
                if (m_aobjPageMode[iStationIndex] != null) {
                    //ページモードになってない場合はエラー
                    if (!m_aobjPageMode[iStationIndex].isPageMode()) {
                        throw new JposException(JposConst.JPOS_E_ILLEGAL , 1005 , "Not pagemode printing.");
                    }
                }
                else {
                    //ページモードになってない場合はエラー
                    throw new JposException(JposConst.JPOS_E_ILLEGAL , 1005 , "Not pagemode printing.");
                }
                break;
            default :
                //パラメータ異常
                throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal." );
        }

        // Only case 1 can reach here with no instance, because cases 2 to 4 throw on null. The
        // instance is created and given a snapshot of the station's current settings as its start
        // setting.
        if (m_aobjPageMode[iStationIndex] == null) {
            initializePageModeStation(iStationIndex);
            //ページモード開始
            m_aobjPageMode[iStationIndex].setStartSetting(
                    m_objPrinterSetting.getPrinterSetting(iStationIndex));
        }

        try {
            m_aobjPageMode[iStationIndex].setMode(iControl, (PrinterCommonProperties)m_objProperties);
        }
        catch(Exception ex) {
            throw new JposException(-1, "pageModePrint: setMode.", ex);
        }

        //ページモードでない場合は削除する
        if (! m_aobjPageMode[iStationIndex].isPageMode()) {
            deletePageModeInstance(iStationIndex);
        }
    }

    /***************************************************
     * ページモード／バッファリング印字
     **************************************************/
    protected void printPageMode(int iStationIndex, boolean bAsyncMode) throws JposException {
        // ページモード／バッファリングデータを出力する
        ByteArray objArray = new ByteArray();
        objArray.append(m_aobjPageMode[iStationIndex].getPageModeData((PrinterCommonProperties)m_objProperties));

        // 開始時の設定を取得する
        BasePrinterSetting objStartSetting = m_aobjPageMode[iStationIndex].getStartSetting();
        // 現在の設定を取得する
        BasePrinterSetting objEndSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

        // PrinterSetting.Bufferフラグを設定する
        objStartSetting.setBuffer(true);
        // Start setting is marked buffered and the end setting unbuffered before both go to the
        // output or transaction path.
        objEndSetting.setBuffer(false);

        //差分のあるプロパティを求める
        long lDifference = m_objPrinterSetting.getIndependentProperties();
        lDifference |= m_aobjPageMode[iStationIndex].getEndSetting().compareProperties(objEndSetting);
        if (lDifference != 0) {
            objArray.append(m_aobjCommandSetter[iStationIndex].getAppendedCommand(
                lDifference, objEndSetting));
        }

        // 印字データを確保する
        m_objPrintStruct = m_aobjPageMode[iStationIndex].getStatisticsPrintStruct();

        // トランザクション中の場合
        if (m_aobjTransactionPrint[iStationIndex] != null) {
            addTransactionData(iStationIndex, objArray.getBytes(), objStartSetting, objEndSetting);
        }
        // 通常モード
        else {
            // 実データと設定を出力データ管理クラスへ渡す
            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(objArray.getBytes(), objStartSetting, objEndSetting, true);
            //データ送信
            try {
                sendOutputData(objOutputData, bAsyncMode, true, false);
                //印字データ保持
                setPrintedData(m_objPrintStruct);
            } finally {
                m_objPrintStruct = null;
            }
        }
    }

//DirectIO

//--------------------------------------------------------------------------
    /**********************************************************************
     * directIO
     * 機能概要: commandに応じたダイレクトI/O処理を行う。
     *
     * 引数:  [in]  command:   コマンド
     *        [in]  data:      データ
     *        [in]  object:    データ
     *
     * 戻り値: なし
     *
     *********************************************************************/
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {
        checkOpenClaimEnable();

        //第2パラメータチェック
        if (aiData == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //第3パラメータチェック
        if (object == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

        //リクエストコマンドによる処理分け
        switch (iCommand) {
            case 1: //標準仕様外：サポート機能取得
                getSupportFunction(aiData);
                break;
            case 2: //標準仕様外：byte変換方式設定
                setBinaryConversionType(aiData);
                break;
            case 3: //標準仕様外：CODE128変換方式設定
                setCode128Type(aiData);
                break;
            case 100: //ファーム個別：データ印字要求
            {
                if (!(object instanceof byte[])) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                }
                //EJ状態判定
                if (m_objConfirmState.getEJAsyncOutputStatus()) {
                    throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                }
                m_lDirectIOOutputTime = System.currentTimeMillis();
                //プリンタステーション取得
                int iStation = m_objPrinterSetting.getStation();
                //データ印字要求
                sendOutputCommand(iStation, (byte[])object, 1, true, false);
                break;
            }
            // Unlike 100, the bytes are sent without a station. The device settings are then
            // refreshed, so the cached properties are re-read after the raw command.
            case 101: //ファーム個別：コマンド送信
                if (!(object instanceof byte[])) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
                }
                //EJ状態判定
                if (m_objConfirmState.getEJAsyncOutputStatus()) {
                    throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
                }
                m_lDirectIOOutputTime = System.currentTimeMillis();
                //データ送信
                sendOutputCommand((byte[])object, 1, false, false);
                //プリンタ設定更新
                m_objDeviceSetting.updateProperties(null);
                break;
            case 110: //PanelSwitch
                setPanelSwitch(aiData);
                break;
            case 120: //復旧コマンド
                recoverError();
                break;
            case 121: //ハードウェアリセット
                executeHardwareReset();
                break;
            case 200: //ビットマップフラッシュ印字
                executeFlashBitmap(aiData, object);
                break;
            case 210: //標準仕様外：NVイメージ削除
                deleteNVImage(aiData);
                break;
            case 300: //標準仕様外：スリップステーション設定
                setSlipStation(aiData);
                break;
            case 310: //未サポート
                throw
                  new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
            case 400: //ラベル用コマンド
            case 401:
            case 402:
            case 403:
                executeLabelCommand(iCommand, aiData, object);
                break;
            case 500: //未サポート
            case 501:
                throw
                  new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");

            case 600: //未サポート
            case 610:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
            case 800: //標準仕様外：ブザー連続吹鳴要求
                ringBuzzerWithTime(aiData);
                break;
            case -92196: //共有データ待ち合わせ
            {
                //ビジー状態が解除されるまで待つ
                Object objPerformance = new Object();
                // directIO is synchronized, so this loop holds the service's monitor: other
                // synchronized calls on this service wait until it ends. It polls every 10 ms
                // while getState() is 3 (JPOS_S_BUSY), has no timeout and swallows interrupts.
                // Nothing notifies the private lock, so wait(10) only acts as a sleep.
                synchronized(objPerformance) {
                    while (getState() == JposConst.JPOS_S_BUSY) {
                        try {
                            objPerformance.wait(10);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            }
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
    }

    /********************************************************************************
     * executeHardwareReset
     * ハードウェアリセットを行う
     *
     * 例外
     *  JposException
     *
     *******************************************************************************/
    protected void executeHardwareReset() throws JposException {
        checkOpenClaimEnable();

        // リセット可能ポートかチェックする。
        if (m_iXmlPortType == 3
            || m_iXmlPortType == 5
            || m_iXmlPortType == 2) {
            // ポートリセット実行
            try {
                m_objPort.resetPort();
            }
            catch (CommControlException ex) {
                throw m_objUPOSExceptionCreator.createJposException(ex);
            }

            // スリップ選択状態をリセットする
            try {
                m_objConfirmState.setSlipSelect(-1);
            }
            catch (Exception ex) {
                // 例外は無視する
            }
            //設定情報初期化
            m_objDeviceSetting.updateProperties(null);
            //電源起動イベント発行
            m_objResponseAnalyzer.firePowerEvent(this);
        }
        // リセットをサポートしていないポートでは例外を返す。
        else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }
    }

    /********************************************************************************
     * setPanelSwitch
     * PanelSwitch制御 入／切を設定する
     *
     * パラメータ:
     * [in] data:有効／無効パネルSW
     *
     * 例外
     *  JposException
     *
     *******************************************************************************/
    protected void setPanelSwitch(int[] data) throws JposException {
        // Exactly one element, 0 (disable) or 1 (enable), is accepted.
        if (data == null || data.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        if (data[0] != 0 && data[0] != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //EJ状態判定
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException(JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");
        }

        boolean bAvail = true;
        byte[] abyCommand = null;

        //入／切判定 0の場合は無効 それ以外は有効
        if (data[0] == 0) {
            bAvail = false;
        }

        //コマンド取得
        abyCommand = m_aobjCommandSetter[0].getCommandPanelSwitch(bAvail);

        if (abyCommand.length != 0) {
            sendOutputCommand(m_objPrinterSetting.getStation(), abyCommand, true, true);
        }
        else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The 1st parameter is illegal.");
        }
    }

    /********************************************************************************
     * executeFlashBitmap
     * ビットマップフラッシュ印字
     *
     * パラメータ:
     * [in] data:NVイメージインデックス (1-255)
     * [in] object:印字開始位置  文字列で印字位置を表す
     * "-1":左端印字
     * "-2":センタリング印字
     * "-3":右端印字
     * "n":左端からのドット数
     *
     * 例外:
     *  JposException
     *
     *******************************************************************************/
    protected void executeFlashBitmap(int[] data, Object object) throws JposException {
        //パラメータチェック
        if (data             == null) { throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal."  ); }
        if (object           == null) { throw new JposException( JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal." ); }

        //プリンタステーション取得
        int iStationIndex = m_objPrinterSetting.getStation();

        //ビットマップサポート判定
        if (!getCapBitmap(iStationIndex)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        //要素数が1以外、値が1～255以外の場合はエラー
        if (data.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }
        // NV image index must be 1..255.
        if (data[0] < 1 || data[0] > 255) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        //ビットマップ印字関連設定／取得
        boolean bLetterQuality = getLetterQuality(iStationIndex);
        //XMLで高品質フラグがtrueの場合は時、強制的にtrue
        if (m_bXMLHighQualityImagePrint) {
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        //コマンドを取得する
        byte[] abyFlashCommand = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(
            iStationIndex, data[0], bLetterQuality);

        //サポートしていない場合はエラー
        if (abyFlashCommand.length == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Function is not supported.");
        }

        //パラメータをIntegerに変換出来るかチェック
        int iAlignment = 0;
        // The position must be a String holding a decimal int. Other types and unparsable text are
        // both illegal 3rd parameters.
        if (object instanceof String) {
            try {
                iAlignment = Integer.parseInt((String)object);
            } catch (NumberFormatException ex) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
            }
        }
        // パラメータが文字列以外の場合はエラー
        else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 3rd parameter is illegal.");
        }

        //指定した位置に印字 位置揃え、左マージンを使用
        ByteArray objArray = new ByteArray();
        byte[] abyAlignment = null;
        byte[] abyLeftMargin = null;
        byte[] abyResetAlignment = null;
        // -1, -2 and -3 select left, center or right alignment with left margin 0. Any other value
        // n prints left-aligned with left margin n. Example: "120" sends left alignment, margin
        // 120, the image, then margin 0.
        switch (iAlignment) {
            case -1:    //左寄せ
            case -2:    //中央寄せ
            case -3:    //右寄せ
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
            default:
                abyAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(-1, iStationIndex);
                abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex);
                break;
        }
        objArray.append(abyAlignment);
        objArray.append(abyLeftMargin);
        //フラッシュ印字
        objArray.append(abyFlashCommand);

        //左寄せ以外の場合は、左寄せに戻す
        switch (iAlignment) {
            case    -1:
                //左寄せ時は、元のデータを送信しない
                break;
            case -2:    //中央寄せ
            case -3:    //右寄せ
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandAlignment(-1, iStationIndex);
                break;
            case    0:
                abyResetAlignment = null;
                break;
            default:
                abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                break;
        }

        //レイアウト合わせのため、元のデータに戻すコマンドを送信
        if (abyResetAlignment != null) {
            objArray.append(abyResetAlignment);
        }

        //コマンド送信
        sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);
    }

	
	/***************************************************************************
	 * NV Image Interface
	 ***************************************************************************/
	
	/**
	* 指定したＮＶ、セットビットマップイメージを削除します。
	* @param aiData 削除するイメージのキーコード、または-1(すべての削除)
	* @exception JposException aiData が不正な場合、
	*                          プリンタがサポートしていない場合、プリンタの状態によりイメージを削除できない場合
	*/
	protected void deleteNVImage(int[] aiData) throws JposException
	{
		if (aiData == null) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		//NV イメージのサポートを確認
		if (m_objNVControl != null) {
			//1つのみ
			if (aiData.length != 1) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 2nd parameter is illegal."
					);
			}
			
			// Set-bitmap slots are numbered from 1 to this value, and each station is scanned over
			// that range.
			int iMaxBitmapNumber = 20;
			
			int[] aiStationIndex = {
				0, 
				1
			};
			
			byte[] abyDeleteCommand = (new byte[0]);
			int iDeleteCount = 0;
			int iStationIndex = 0;
			// Every station with a set-bitmap helper is checked before anything is deleted, so a
			// state error leaves the key code registration as it was.
			try {
				for (int i = 0; i < aiStationIndex.length; i++) {
					iStationIndex = aiStationIndex[i];
					if (m_aobjSetBitmap[iStationIndex] !=  null) {
						// Station 1 has its form control mode set to 6 before its condition is
						// checked.
						if (iStationIndex == 1) {
							m_objConfirmState.setFormControlMode(6);
						}
						// When offline command execution is allowed, the condition is checked with
						// -1 instead of the station index.
						if (m_bOfflineCommandExecute == false) {
							m_objConfirmState.confirmCondition(iStationIndex);
						}
						else {
							m_objConfirmState.confirmCondition(-1);
						}
					}
				}
			}
			catch (IllegalParameterException objException) {
				throw new JposException(-1, 0, objException.getMessage(), objException);
			}
			catch (PrinterStateException objException) {
				throw m_objUPOSExceptionCreator.createJposException(objException, false);
			}
			
			//プロパティからキーコードの登録を削除
			m_objNVControl.deleteKeyCode(aiData[0]);
			
			// Any key code other than -1 removes the one set-bitmap slot holding it. -1 has the NV
			// control build a delete-all command and then clears every used set-bitmap slot on
			// stations 0 and 1.
			if (aiData[0] != -1) {
				int iTargetCount = 0;
				int iTargetNumber = 0;
				try {
					for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
						if (m_aobjSetBitmap[iCount] != null) {
							for (int iNumber = 1; iNumber <= iMaxBitmapNumber; iNumber++) {
								// A key code of -1 marks an empty slot.
								if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
									if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) == aiData[0]) {
										//削除対象を記録
										iTargetCount = iCount;
										iTargetNumber = iNumber;
										iDeleteCount++;
										abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(aiData[0]);
										// Only the first matching slot in a station is recorded.
										break;
									}
								}
							}
							//キーコードの削除は the 1st station から検索、見つかれば終了
							if (abyDeleteCommand.length != 0) {
								break;
							}
						}
					}
					
					if ((abyDeleteCommand.length != 0) && (iDeleteCount > 0)) {
						//条件コマンド送信
						sendOutputCommand(abyDeleteCommand, true, true);
						//NV イメージファイルを消費
						countData(2007, 1);
						
						// iTargetCount indexes aiStationIndex, whose entries equal their
						// positions, so the slot is deleted on the station it was found on.
						deleteBitmap(aiStationIndex[iTargetCount], iTargetNumber, false);
					}
				}
				catch (JposException objException) {
					throw objException;
				}
				catch (IllegalParameterException objException) {
					throw new JposException(-1, 0, objException.getMessage(), objException);
				}
			}
			else {
				try {
					abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(aiData[0]);
					//コマンドの送信
					sendOutputCommand(abyDeleteCommand, true, true);
					//NV イメージファイルを消費
					countData(2007, 1);
					
					// Runs only after the delete-all command was sent and counted, so the slots
					// are cleared only once the printer accepted the command.
					for (int iCount = 0; iCount < aiStationIndex.length; iCount++) {
						if (m_aobjSetBitmap[iCount] != null) {
							for (int iNumber = 1; iNumber <= iMaxBitmapNumber; iNumber++) {
								if (m_aobjSetBitmap[iCount].getKeyCode(iNumber) != -1) {
									deleteBitmap(aiStationIndex[iCount], iNumber, false);
								}
							}
						}
					}
				}
				catch (JposException objException) {
					throw objException;
				}
				catch (IllegalParameterException objException) {
					throw new JposException(-1, 0, objException.getMessage(), objException);
				}
			}
		}
		else {
			//サポート対象外の NV の場合、例外をスロー
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported."
				);
		}
	}
	
	/***************************************************************************
	 * Label Functionality
	 ***************************************************************************/
	protected int[] parseCountMode(String strCountMode) throws JposException
	{
		// Parses the counter mode "a;b;c;d;e" into five non-negative ints. For example,
		// "1;100;2;3;0" gives {1, 100, 2, 3, 0}.
		if ((strCountMode == null) || (strCountMode.equals(""))) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 3rd parameter is illegal."
				);
		}
		
		StringTokenizer objTokenizer = new StringTokenizer(strCountMode, ";");
		
		// StringTokenizer skips empty tokens, so "1;;2;3;4" counts as four tokens and is rejected.
		int[] aiValue = new int[objTokenizer.countTokens()];
		
		if (aiValue.length != 5) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		
		int iCount = 0;
		while (objTokenizer.hasMoreTokens()) {
			// Each token is trimmed, so " 5" is accepted. A negative value is rejected as soon as
			// it is read, before the range checks below run.
			aiValue[iCount] = Integer.parseInt(objTokenizer.nextToken().trim());
			if (aiValue[iCount] < 0) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 
						1004,
						"The 3rd parameter is illegal."
					);
			}
			iCount++;
		}
		// Fields 0, 1 and 4 must fit in 16 bits (0 to 65535). Fields 2 and 3 must fit in 8 bits (0
		// to 255).
		if (aiValue[0] > 0xFFFF) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		if (aiValue[1] > 0xFFFF) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		if (aiValue[2] > 0xFF) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		if (aiValue[3] > 0xFF) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1004,
					"The 3rd parameter is illegal."
				);
		}
		if (aiValue[4] > 0xFFFF) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1004,
					"The 3rd parameter is illegal."
				);
		}

		return aiValue;
	}
	
	/***************************************************************************
	 * Error Recover
	 ***************************************************************************/
	protected void recoverError() throws JposException 
	{
		int iStationIndex = m_objPrinterSetting.getStation();
		// No current station, or no command setter for it, makes recovery a silent no-op rather
		// than an error.
		if (iStationIndex == -1) return;
		if (m_aobjCommandSetter[iStationIndex] == null) {
			return;
		}
		//非同期処理中はクリアエラーを実行しない
		if(m_objConfirmState.getEJAsyncOutputStatus() == true) {
			throw new JposException(
					JposConst.JPOS_E_BUSY,
					0,
					"Printer is being used by another process."
				);
		}
		
		byte[] abyCommand = m_aobjCommandSetter[iStationIndex].getCommandClearError();
		if (abyCommand.length == 0) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1003,
					"Function is not supported."
				);
		}
		
		//コマンドの送信
		sendOutputCommand(
				abyCommand,
				1,
				false,
				true
			);

		//フェイズを戻す
		m_objDeviceSetting.updateProperties(null);
		
		//slipmode
		try {
			// The slip selection is reset after the clear command was already sent, so a failure
			// here is ignored rather than reported.
			m_objConfirmState.setSlipSelect(-1);
		}
		catch (Exception e) {
			//例外は無視する
		}
	}
	
	/***************************************************************************
	 * Slip Selection
	 ***************************************************************************/
	
	/**
	 * スリップセレクションを行います。
	 * @param aiData
	 * @throws JposException
	 */
	protected void setSlipStation(int[] aiData) throws JposException
	{
		//引数のチェック
		if (aiData == null) {
			//ILLEGAL
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		//スリップ選択非対応の場合例外発生
		if ((m_objPrinterInit.getSlipFunction() & 2) !=
			 2)
		{
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1003,
					"Function is not supported."
				);
		}
		//引数が一つのみ
		if (aiData.length != 1) {
			//ILLEGAL
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		// Only 0 or 1 is accepted. Below, 0 maps to slip index 1 and 1 maps to slip index 3.
		if ((aiData[0] == 0) || (aiData[0] == 1)) {
			// none
		}
		else {
			//ILLEGAL
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		//ページモードの実行中であれば例外発生
		if ((m_aobjPageMode[1] != null) &&
			(m_aobjPageMode[1].isPageMode() == true)) 
		{
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1005,
					"Under pagemode printing."
				);
		}
		//SIDE WRITE の状態が0以外の場合例外発生
		if (((PrinterCommonProperties)m_objProperties).getSlpPrintSide() != 0) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1005,
					"The printer state is illegal."
				);
		}
		//回転プリント中に別のスリップが選択されている場合は例外発生
		int iSlipStationIndex = 1;
		if (aiData[0] == 1) {
			iSlipStationIndex = 3;
		}
		
		// A rotate print or transaction already started on station 1 must use the same slip as the
		// one being selected, otherwise the state is illegal.
		if ((m_aobjRotatePrint[1] != null) &&
			(m_aobjRotatePrint[1].getStartSetting().getSlipSelection() !=
			 	iSlipStationIndex))
		{
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1005,
					"The printer state is illegal."
				);
		}
		//トランザクション中に別のスリップが選択されている場合は例外発生
		if ((m_aobjTransactionPrint[1] != null) &&
			(m_aobjTransactionPrint[1].getStartSetting().getSlipSelection() !=
				iSlipStationIndex))
		{
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1005,
					"The printer state is illegal."
				);
		}
		
		//selection の実行
		m_iCurrentSlipIndex = iSlipStationIndex;
		
		try {
			//印字ステーションの更新
			m_objConfirmState.selectSlipInstance(m_iCurrentSlipIndex);
			m_objPrinterSetting.setSlipSelection(m_iCurrentSlipIndex);
			((PrinterCommonProperties)m_objProperties).setSlipSelection(m_iCurrentSlipIndex);
		}
		catch (Exception e) {
			//例外時にもステーションの状態でエラーにはしない
		}
	}
	
	/***************************************************************************
	 * Code128 & Binary Conversion
	 ***************************************************************************/
	protected void setCode128Type(int[] aiData) throws JposException
	{
		if ((aiData == null) || (aiData.length != 1)) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		// Only 0, 1 and 2 are accepted. The value is stored only after the station supports bar
		// code type 110.
		if ((aiData[0] != 0) &&
			(aiData[0] != 1) &&
			(aiData[0] != 2))
		{
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}

		//Code128の設定状況を確認
		try {
			checkBarCodeType(m_objPrinterSetting.getStation(), 110);
		}
		catch (JposException objJposException) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported.",
					objJposException
				);
		}
		
		m_iCode128Type = aiData[0];
	}
	
	/**
	 * Binary Conversion のセットを実施します。
	 * @param aiData
	 * @throws JposException
	 */
	protected void setBinaryConversionType(int[] aiData) throws JposException
	{
		if ((aiData == null) || (aiData.length != 1)) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		// Accepts 0, 1 or 2. Unlike Code128, no printer support check is made.
		if ((aiData[0] != 0) &&
			(aiData[0] != 1) &&
			(aiData[0] != 2))
		{
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		
		m_iBinaryConversion = aiData[0];
	}
	
	/***************************************************************************
	 * Label Functionality
	 ***************************************************************************/
	protected void executeLabelCommand(int iCommand, int[] aiData, Object objData) throws JposException
	{
		if (aiData == null) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		
		//ラベル設定のサポート確認
		if ((m_objPrinterInit.getOtherFunction() & 0x100) != 
			 256) 
		{
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1003,
					"Function is not supported."
				);
		}

		byte[] abyCommand = null;
		// All label commands are built by the station 0 command setter and sent on station 0.
		int iStationIndex = 0;
		
		switch(iCommand) {
		case 400:
			//引数のチェック
			if (aiData != null && aiData.length == 1) {
				if ((aiData[0] == 2) ||
					(aiData[0] == 1) ||
					(aiData[0] == 0))
				{
					//do nothing
				}
				else {
					throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							1004,
							"The 2nd parameter is illegal."
						);
				}
			}
			else {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 2nd parameter is illegal."
					);
			}
			//формат
			if (objData != null && objData instanceof String) {
				//do nothing
			}
			else {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			int iFormat = 0;
			try {
				// The format must be a decimal string from 0 to 5. A non-numeric string is
				// reported as an illegal 3rd parameter.
				iFormat = Integer.parseInt( (String)objData );
			}
			catch (NumberFormatException objException) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			//формат
			if (iFormat > 5) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			if (iFormat < 0) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			
			abyCommand = m_aobjCommandSetter[0].getCommandCounterFormat(
					iFormat, 
					aiData[0]
				);
			// An empty command from the setter means the printer does not support this counter
			// function.
			if (abyCommand.length != 0) {
				//コマンドの送信
				sendOutputCommand(
						iStationIndex,
						abyCommand,
						true,
						true
					);
			}
			else {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 
						1003,
						"Function is not supported."
					);
			}
			break;
		case 401:
			if (objData == null || objData instanceof String == false) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 3rd parameter is illegal."
					);
			}
			//カウンタモードの5つの値を解析
			int[] aiValue = parseCountMode( (String)objData );

			abyCommand = m_aobjCommandSetter[0].getCommandCounterMode(
					aiValue[0],
					aiValue[1],
					aiValue[2],
					aiValue[3],
					aiValue[4]
				);
			if (abyCommand.length != 0) {
				//コマンドの送信
				sendOutputCommand(
						iStationIndex,
						abyCommand,
						true,
						true
					);
			}
			else {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 
						1003,
						"Function is not supported."
					);
			}
			break;
		case 402:
			
			// The counter print command takes no arguments, so aiData is only checked for null.
			abyCommand = m_aobjCommandSetter[0].getCommandCounterPrint();
			if (abyCommand.length != 0) {
				//コマンドの送信
				sendOutputCommand(
						iStationIndex,
						abyCommand,
						true,
						true
					);
			}
			else {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1003,
						"Function is not supported."
					);
			}
			break;
		case 403:
			//引数のチェック
			if (aiData == null || aiData.length != 1) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 2nd parameter is illegal."
					);
			}
			// The counter value must fit in 16 bits (0 to 65535).
			if ((aiData[0] > 0xFFFF) || (aiData[0] < 0)) {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"The 2nd parameter is illegal."
					);
			}
			
			abyCommand = m_aobjCommandSetter[0].getCommandCounterValue(
					aiData[0]
				);
			if (abyCommand.length != 0) {
				//コマンドの送信
				sendOutputCommand(
						iStationIndex,
						abyCommand,
						true,
						true
					);
			}
			else {
				throw new JposException(
						JposConst.JPOS_E_ILLEGAL, 
						1003,
						"Function is not supported."
					);
			}
			break;
		}
	}
	
	protected void getSupportFunction(int[] aiData) throws JposException
	{
		if ((aiData == null) || (aiData.length != 1)) {
			throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"The 2nd parameter is illegal."
				);
		}
		
		// aiData is an out parameter that receives the support function value.
		aiData[0] = m_iSupportFunction;
	}
	
	
	protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice) throws JposException {
		// These overloads default the transmit type to m_iXmlOutputCompleteType, the port timeout
		// to -1 and the line-feed append to false.
		sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, -1);
	}
	protected void sendOutputCommand(byte[] abyCommand, boolean bFlow, boolean bAppendDevice, int ipPortTimeout) throws JposException {
		sendOutputCommand(abyCommand, m_iXmlOutputCompleteType, bFlow, bAppendDevice, ipPortTimeout);
	}
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice) throws JposException {
		sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice,-1);
	}
	protected void sendOutputCommand(byte[]abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice, int iPortTimeout) throws JposException {
		sendOutputCommand(abyCommand, iTransmitType, bFlow, bAppendDevice, iPortTimeout, false/*bAppendLF*/);
	}
		
	protected void sendOutputCommand(byte[] abyCommand, int iTransmitType, boolean bFlow, boolean bAppendDevice, int iPortTimeout, boolean bAppendLF) throws JposException {
		OutputDataStruct objOutputData = new OutputDataStruct();
		// Passing no start or end setting means the data is sent without any station printer
		// settings.
		objOutputData.setDataInformation(
				abyCommand, 
				null /*startSetting*/, 
				null /*endSetting*/,
				bAppendDevice,
				bAppendLF
			);
		objOutputData.setPortTimeout(iPortTimeout);
		
		// The third argument is bAsync. Commands are always sent synchronously and not as
		// immediate output.
		sendOutputData(
				objOutputData, 
				iTransmitType, 
				false, 
				bFlow,
				false /*bImmediate*/
			);
	}
	
	/**
	 * コマンド出力処理を行います。
	 * @param abyCommand
	 * @param bFlow
	 * @throws JposException
	 */
	protected void sendOutputCommand(
			int iStationIndex,
			byte[] abyCommand,
			boolean bFlow,
			boolean bAppendDevice
		)throws JposException
	{
		sendOutputCommand(
				iStationIndex,
				abyCommand,
				m_iXmlOutputCompleteType,
				bFlow,
				bAppendDevice
			);
	}
	protected void sendOutputCommand(
			int iStationIndex,
			byte[] abyCommand,
			int iTransmitType,
			boolean bFlow,
			boolean bAppendDevice
	)throws JposException
	{
		OutputDataStruct objDataStruct = new OutputDataStruct();
		BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
		// The end setting is a clone of the start setting taken at send time, so later changes to
		// the station setting do not alter this data's settings.
		BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
		objDataStruct.setDataInformation(
				abyCommand,
				objStartSetting,
				objEndSetting,
				bAppendDevice
				);
		sendOutputData(
				objDataStruct,
				iTransmitType,
				false,
				bFlow,
				false
				);
	}
	protected void sendOutputData(OutputDataStruct outputData, boolean bAsync, boolean bFlow, boolean bImmediate)throws JposException
	{
		sendOutputData(outputData, m_iXmlOutputCompleteType, bAsync, bFlow, bImmediate);
	}

	//==========================================================================
	// Output processing
	//==========================================================================

	/**
	 * Send Output Data
	 * Queues the data for asynchronous output, or passes it to the printer directly.
	 * @param outputData
	 * @param iTransmitType
	 * @param bAsync Asynchronous
	 * @param bFlow Flow control
	 * @param bImmediate Immediately print
	 * @throws JposException
	 */
	protected void sendOutputData(
	  OutputDataStruct	outputData,
	  int				iTransmitType,
	  boolean			bAsync,
	  boolean			bFlow,
	  boolean			bImmediate
	)
	throws JposException
	{
		String ver_info = CommonProperties.getUposVersion();
		if ( ver_info.equals("false") ) {
			//Initialize if needed
			checkInitialized();
		}

		// On station index 1 with slip select 1124, insertion is ended before the data is sent.
		if(outputData.getStationIndex()[0] == 1 &&
				 	m_objConfirmState.getPrinterPropStruct().getSlipSelect() == 1124)
		{
            endInsertion();
		}

		//Synchronous output is not allowed while asynchronous output is pending
		if(bAsync == false && bImmediate == false)
		{
			// Synchronous output is refused while queued data remains, so it cannot overtake it;
			// immediate output (bImmediate) skips this check and the queue.
			if(m_objDataQueue.isEmpty() == false)
			{
				throw new JposException(JposConst.JPOS_E_BUSY,"Under asynchronous output.");
			}
		}

		// flow type (0: off, 1: on)
		int iFlowType = 0;
		if ( bFlow )
		{
			iFlowType = 1;
		}

		if ( m_bCreateResponseCommand == true )
		{
			// Only the first send after a response command is requested gets its time stamped;
			// clearing the flag keeps later sends from overwriting it.
			m_lDirectIOOutputTime = System.currentTimeMillis();
			m_bCreateResponseCommand = false;
		}

		int iOutputID = m_objProperties.getOutputID();

		// The asynchronous processing
		if ( bAsync == true && bImmediate == false )
		{
			// locks the data queue
			synchronized(m_objDataQueue) {
				// locks the properties
				synchronized(m_objProperties) {
					// idle -> busy
					if(m_objProperties.getState() == JposConst.JPOS_S_IDLE){
						m_objProperties.setState(JposConst.JPOS_S_BUSY);
					}
				}

				//Processing of the state of the verification
				if (m_objConfirmState != null)
				{
					m_objConfirmState.setAsyncOutput(true);
				}

				// The ID is incremented, stored and attached under the queue lock, so queued items
				// get increasing IDs in the same order they enter the queue.
				iOutputID++;
				m_objProperties.setOutputID(iOutputID);
				outputData.setTransmitInformation( iOutputID ,iFlowType ,iTransmitType ,m_lXmlTransmitTimeout ,m_iXmlOutputBufferSize );
				// data set to print
				m_objDataQueue.setData(outputData);
			}
		}
		// Synchronised / IO direct It is an immediate print
		else
		{
			// The synchronous path does not increment the output ID; it reuses the last ID issued
			// to asynchronous output.
			outputData.setTransmitInformation( iOutputID ,iFlowType ,iTransmitType ,m_lXmlTransmitTimeout ,m_iXmlOutputBufferSize );
			try {
				m_objOutputToPrinter.outputToPrinter( outputData );
			}
			catch(JposException ex) {
				try{
					if(m_objProperties.getCapPowerReporting() == 1){
						// With CapPowerReporting 1, error 107/5008 is rethrown as 108/5009 with
						// the wrapped exception's message; any other error passes through
						// unchanged.
						if(ex.getErrorCode() == JposConst.JPOS_E_NOHARDWARE
							&& ex.getErrorCodeExtended() == 5008) {
							int iErrroCode 		= 108;
							int iExtendCode 	= 5009;
							String strMessage 	= ((PrinterStateException)ex.getOrigException()).getMessage();
							throw new JposException(iErrroCode,iExtendCode,strMessage);
						}
						else{
							throw ex;
						}
					}
					else{
						throw ex;
					}
				}
				catch(JposException ex2) {
					throw ex2;
				}
			}
		}
	}

	//==========================================================================
	// Storing printing statistics information
	//==========================================================================

	/**
	 * Set counter print data
	 * @param objPrintStruct
	 */
	protected void setPrintedData(StatisticsPrintStruct objPrintStruct)
	{
		// Nothing is recorded when statistics are absent or no data is given.
		if(m_objStatistics == null || objPrintStruct == null) {
			return;
		}
		m_objStatistics.setPrintData(objPrintStruct);
	}

	//==========================================================================
	// The printer status change notification
	//==========================================================================

	/**
	 * Status Update Event related properties and update the specific features.
	 * @param event Status changes to be notified
	 */
	public void updateState(StateEvent event)
	{
		// Events are ignored while the device is disabled.
		if (event != null && m_objProperties.getDeviceEnabled()){

			int iType = event.getEventType();
			int iState = event.getState();

			switch(iType){
				case 1:
					updateStatusUpdate(iState);
					break;
				case 2:
					updateSpecifics(iState);
					break;
				case 3:
					setErrorCount(iState);
					break;
				default:
					break;

			}

		}

	}

	/**
	 * Update status.
	 * @param iState Status to update
	 */
	protected void updateStatusUpdate(int iState)
	{
		// Properties are refreshed before the event is queued, so listeners reading them see the
		// new values; power events are dropped below, but the refresh still happens.
		updateStateProperties();

		//Power states are notified only when PowerNotify is enabled
		if(iState==JposConst.JPOS_SUE_POWER_ONLINE ||
		   iState==JposConst.JPOS_SUE_POWER_OFFLINE ||
		   iState==JposConst.JPOS_SUE_POWER_OFF ||
		   iState==JposConst.JPOS_SUE_POWER_OFF_OFFLINE
			)
		{
			if(m_objProperties.getPowerNotify()!=JposConst.JPOS_PN_ENABLED)
			{
				return;
			}
		}

		StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(), iState);
		queueEvent(3, objEvent);
	}

	/**
	 * Update the property.
	 */
	protected void updateStateProperties()
	{
		try{
			//Get the stored printer state
			PrinterStatePropStruct propStruct = m_objConfirmState.getPrinterPropStruct();
			//Get the ink state only when cartridge notification is on
			PrinterStateInkStruct inkStruct = null;
			if(((PrinterCommonProperties)m_objProperties).getCartridgeNotify() == 1)
			{
				inkStruct = m_objConfirmState.getPrinterInkStruct();
			}
			//Update property
			for(int i=0; i<3; ++i)
			{
				//Update the paper property only station that is present for each station
				if(getCapPresent(i)) //There is as long capability
				{
					int iPaperState = propStruct.getPaperState(i);
					// Paper state 0 clears both flags, 1 means near end, and any other value means
					// empty.
					if(iPaperState==0)
					{
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(
								false, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(
								false, i);
					}
					else if(iPaperState==1)
					{
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(
								true, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(
								false, i);
					}
					else //Paper empty
					{
						((PrinterCommonProperties)m_objProperties).setStnNearEnd(
								false, i);
						((PrinterCommonProperties)m_objProperties).setStnEmpty(
								true, i);
					}
					//Conversion and update Ink cartridge state
					if(inkStruct!=null)
					{
						int iCurrentCartridge = getCurrentCartridge(i);
						// Cartridge 2 reads ink slot 1; every other cartridge reads slot 0.
						switch(iCurrentCartridge)
						{
						case 2:
							iCurrentCartridge = 1;
							break;
						default:
							iCurrentCartridge = 0;
							break;
						}
						//Conversion
						int iInkState =
							inkStruct.getInkCartridgeState(iCurrentCartridge);
						switch(iInkState)
						{
						case 0:
							iInkState = 0;
							break;
						case 1011:
							iInkState = 4;
							break;
						case 1012:
							iInkState = 8;
							break;
						case 1013:
							iInkState = 2;
							break;
						case 1014:
							iInkState = 1;
							break;
						default:
							// Any ink state not listed maps to 268435456.
							iInkState = 268435456;
							break;
						}
						//Update
						((PrinterCommonProperties)m_objProperties)
							.setStnCartridgeState(iInkState ,i);
					}
				}
			}
			//CoverOpen
			if(((PrinterCommonProperties)m_objProperties).getCoverOpen()
					== false && propStruct.getCoverOpen() ==true){
				switch(m_objPrinterSetting.getStation()){
					case 1:
						countData(2020, 1);
						break;
					default:
						countData(2016, 1);
						break;
				}
			}
			((PrinterCommonProperties)m_objProperties)
				.setCoverOpen(propStruct.getCoverOpen());
			//Power state
			if(m_objProperties.getPowerNotify()==JposConst.JPOS_PN_ENABLED)
			{
				int iPowerState = propStruct.getPowerState();
				// Raw power state 0 becomes 2003, or 2004 with CapPowerReporting 1; e.g. raw 0,
				// capability 0 and USB-serial compatible gives 2003, then 2004.
				if(iPowerState==0)
				{
					iPowerState
						= JposConst.JPOS_PS_OFFLINE;
					if(m_objProperties.getCapPowerReporting() ==
						1)
					{
						iPowerState
							= JposConst.JPOS_PS_OFF_OFFLINE;
					}
				}

				if( m_bUSBSerialCompatible && (iPowerState == 2002 || iPowerState == 2003)) {
					iPowerState
							=JposConst.JPOS_PS_OFF_OFFLINE;
				}

				// Any value outside 2001 to 2004 is reported as 2001.
				switch(iPowerState)
				{
				case 2001:
					iPowerState = JposConst.JPOS_PS_ONLINE;
					break;
				case 2002:
					iPowerState = JposConst.JPOS_PS_OFF;
					break;
				case 2003:
					iPowerState = JposConst.JPOS_PS_OFFLINE;
					break;
				case 2004:
					iPowerState = JposConst.JPOS_PS_OFF_OFFLINE;
					break;
				default:
					iPowerState = JposConst.JPOS_PS_ONLINE;
					break;
				}
				((PrinterCommonProperties)m_objProperties).setPowerState(iPowerState);
			}
		}
		catch(IllegalParameterException ex)
		{
		}
	}

	/**
	 * Notification Status Update Event corresponding to each parameter type.
	 * @param iState Status to notify
	 */
	protected void updateSpecifics(int iState)
	{
		// State 3 does not change slip properties; it defers the clear to the next response of
		// type 1.
		if(iState == 3)
		{
			//The error is cleared on the next response
			m_bCancelSlip = true;
			return;
		}

		int iSlipSide = 0;
		switch(iState){
			case 1:
				iSlipSide = 1;
				break;
			case 2:
				iSlipSide = 2;
				break;
			default:
				iSlipSide = 0;
				break;
		}
		updateSlipProperties(iSlipSide);
	}

	/**
	 *Update the slip selection and paper surface.
	 *@param iSlipSide Paper surface
	 */
	protected void updateSlipProperties(int iSlipSide)
	{
		((PrinterCommonProperties)m_objProperties).setSlpPrintSide(iSlipSide);

		int iSlipIndex = 1;
		int iStationIndex = 1;
		// Any failure here is ignored; SlpPrintSide is already updated and stays set.
		try{
			switch(iSlipSide){
			case 1:
				iSlipIndex = m_iCurrentSlipIndex;
				iStationIndex = 1;
				m_iLastSelectStation = 1;
				break;
			case 2:
				// Side 2 always selects slip instance 4; side 1 and the default keep the current
				// slip index.
				iSlipIndex = 4;
				iStationIndex = 1;
				m_iLastSelectStation = 1;
				break;
			default:
				iSlipIndex = m_iCurrentSlipIndex;
				iStationIndex = 0;
				resetDefaultStation();
				break;
			}

			// The device setting's station is reset before the slip is selected, and the printer
			// setting's station is set only after it.
			m_objDeviceSetting.setStation(-1);
			m_objConfirmState.selectSlipInstance(iSlipIndex);

			//setSlipSelection method is called to set the focus on the slip to the printer
			m_objPrinterSetting.setSlipSelection(iSlipIndex);
			((PrinterCommonProperties)m_objProperties).setSlipSelection(iSlipIndex);

			m_objPrinterSetting.setStation(iStationIndex);

		}
		catch(Exception ex){
			//Ignored
		}
	}

	/**
	 * Counts each error kind once and records it in the error state.
	 * @param iState error state
	 */
	protected void setErrorCount(int iState)
	{
		int iErrorState = m_objDeviceSetting.getErrorState();
		switch(iState){
			// State 0 clears the error state, so each error kind can be counted once more.
			case 0:
				if(iErrorState != 0)
				{
					m_objDeviceSetting.setErrorState(0);
				}
				break;
			case 5001:
				if((iErrorState & 8) != 0)
				{
					break;
				}
				countData(2010, 1);
				// The error state is replaced by the single bit, not OR-ed in. After 5001 (8) then
				// 5002 (2) the state is 2, so another 5001 is counted again.
				m_objDeviceSetting.setErrorState(8);
				break;
			case 5002:
				if((iErrorState & 2) != 0)
				{
					break;
				}
				countData(2009, 1);
				m_objDeviceSetting.setErrorState(2);
				break;

			case 5003:
				//Cover Open if false then OK
				if(((PrinterCommonProperties)m_objProperties).getCoverOpen())
				{
					// While the cover is open, 5003 is not counted. It only requests an error
					// clear.
					m_bClearError = true;
				}
				else
				{
					if((iErrorState & 4) != 0)
					{
						break;
					}
					countData(2003, 1);
					m_objDeviceSetting.setErrorState(4);
				}
				break;

			case 5004:
				// 5004 is neither counted nor recorded while the cover is open.
				if(((PrinterCommonProperties)m_objProperties).getCoverOpen())
				{
					break;
				}
				if((iErrorState & 1) != 0)
				{
					break;
				}
				countData(2006, 1);
				m_objDeviceSetting.setErrorState(1);
				break;
			default:
				break;
		}
	}

	/**
	 *Eliminate the slip insertable state.
	 */
	protected void cancelErrorCondition()
	{
		int iStationIndex = m_objPrinterSetting.getStation();
		int iOtherFunction = m_objPrinterInit.getOtherFunction();

		byte abyCommand[] = new byte[0];

		// A station of -1, or one without a command setter, falls back to station 0.
		if( (iStationIndex == -1) || (m_aobjCommandSetter[iStationIndex] == null) )
		{
			iStationIndex = 0;
		}

		// With bit 0x200000, pending write data is discarded and the clear-data command is sent;
		// otherwise only the clear-error command.
		if ( (iOtherFunction & 0x200000) != 0 )
		{
			clearWritingData( true );
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandClearData();
		}
		else
		{
			abyCommand = m_aobjCommandSetter[iStationIndex].getCommandClearError();
		}

		try
		{
			m_objConfirmState.setClear(true);

			OutputDataStruct	objOutputData = new OutputDataStruct();
			objOutputData.setDataInformation( abyCommand ,null ,null ,true );
			// The async thread is held for the immediate request, and wait-for-print is suppressed
			// only around the send.
			m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
			m_objOutputToPrinter.setIgnoreWaitForPrint(true);
			// Immediate, synchronous, without flow control, so it bypasses the queue and the busy
			// check.
			sendOutputData( objOutputData ,1 ,false ,false ,true );
			m_objOutputToPrinter.setIgnoreWaitForPrint(false);

			try
			{
				m_objConfirmState.setSlipSelect(-1);
			}
			catch(Exception e)
			{
			}

			m_objDeviceSetting.updateProperties(null);

		}
		catch( JposException ex )
		{
			// A failed send withdraws the clear state set above.
			m_objConfirmState.setClear(false);
		}
		finally
		{
			// The async thread is always released, whether or not the send succeeded.
			m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
		}

	}

	//==========================================================================
	// Printer initialization class's notification processing
	//==========================================================================

	/**
	 * The completion of the printer initialization has been notified.
	 * Update the printer settings, or stores the power information.
	 * @param event Initialization completion event
	 */
	public void notifyInitComplete(PrinterInitializeEvent event)
	{
		String ver_info = CommonProperties.getUposVersion();
		// Under this version setting, an enable requested during initialization runs now; its
		// failure is ignored, and initialization is marked complete either way.
		if ( ver_info.equals("false") ) {
			//Execute DeviceEnabled during initialization as long as there is
			if(m_bDuringDeviceEnabled)
			{
				try
				{
					enableDevice();
				}
				catch(JposException ex)
				{
					//Continue if it results in an error
				}
				m_bDuringDeviceEnabled = false;
			}
			//To initialize
			m_bInitialized = true;
		}

		//update statistics
		if (m_bXmlSupportStats){
			notifyInitialization(false, event.getResetCount());
			saveStatisticsData(false);

			//check statistics ID
			if(m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0) {
				if (getDeviceSerialNumber() != null && getDeviceSerialNumber().length() != 0){
					if(!getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())) {
						deleteStatisticsInstance();
						createDataStruct(m_strXmlStatisticsClass, m_strXmlStatisticsClassAssem, m_objPrinterInit.getSerialNo(), m_objPrinterInit.getFirmVersion(), m_objPortInitStruct.getPortType());
						createStatisticsInstance(m_objPort);
					}
				}
			}
		}

		// Only a reset count above m_iResetCounter triggers a full property refresh.
		if(event.getResetCount() > m_iResetCounter){
			//It was reset
			//I need a property update of all
			if(m_objDeviceSetting != null)
			{
				m_objDeviceSetting.updateProperties(null);
			}
		}

		// The confirm state finishes initialization last, after the settings above are applied.
		m_objConfirmState.endInitialize(event.getResetCount());

	}

	//==========================================================================
	// The receive processing class
	//==========================================================================

	/**
	 * The receiving data and notifies the measurement event.
	 * Each respond, the end processing is performed.
	 * @param event the responding event
	 */
	public void notifyPrinterResponse(PrinterResponseEvent event)
	{
		if(event != null && m_objProperties.getDeviceEnabled())
		{
			int iResponseType = event.getResponseType();

			switch(iResponseType)
			{
				case 1:
					// Both flags are checked separately, so when both are set the clear runs
					// twice; each flag is reset only after its clear returns.
					if(m_bCancelSlip)
					{
						cancelErrorCondition();
						m_bCancelSlip = false;
					}
					if(m_bClearError){
						cancelErrorCondition();
						m_bClearError = false;
					}
					break;
				case 64:
					//Bring a response
					byte abyResponse[] = event.getResponseByteArray();
					// Responses shorter than 3 bytes are dropped; byte 1 is read unsigned.
					if(abyResponse.length < 3)
					{
						return;
					}
					int iState = abyResponse[1] & 0xFF;

					convertGSResponse(iState,abyResponse);
					// Direct IO Event check
					checkDirectIOEvent( abyResponse );
					break;
				case 8:
					//Notification power events
					notifyPowerEvent(event);
					break;
				case 32:
					//Return data notification for Binary mode in the case of notification by the byte field
					fireResponseEvent(event.getResponseByte());
					break;
				case 65536:
					// Notify the response data when it is 1-byte RAW mode
					fireResponseEvent(event.getResponseByte());
					break;
				case 512:
					//Return data notification in the case of notification in the byte array field
					abyResponse = event.getResponseByteArray();
					checkDirectIOEvent(abyResponse);
					break;
				case 1024:
					//Bring a response
					abyResponse = event.getResponseByteArray();
					if(abyResponse.length < 3)
					{
						return;
					}
					iState = abyResponse[1] & 0xFF;

					// Only responses whose second byte is 0x3A are kept for later reading.
					if ( iState == 0x3A )
					{
						m_abyResponseData = abyResponse;
					}

					break;
				default:
					break;
			}
	        return;
		}
	}

	/**
	 * DirectIO Check the event.
	 * @param abyData response data
	 */
	protected void checkDirectIOEvent(
	  byte[] abyData
	)
	{
		// A leading 0x37 forwards only the listed second bytes; a leading 0x5F forwards every
		// response, and all others are dropped.
		if ( abyData[0] == (byte)0x37 )
		{
			switch( abyData[1] )
			{
				case (byte)0x28:
				case (byte)0x29:
				case (byte)0x30:
				case (byte)0x31:
				case (byte)0x32:
				case (byte)0x3F:
				case (byte)0x40:
				case (byte)0x41:
				case (byte)0x42:
				case (byte)0x43:
				case (byte)0x44:
				case (byte)0x45:
				case (byte)0x70:
				case (byte)0x71:
				case (byte)0x72:
				case (byte)0x73:
				case (byte)0x74:
				case (byte)0x76:
				case (byte)0x2B:
				case (byte)0x3A:
					fireResponseEvent( abyData );
					break;
				default:
					break;
			}
		}
		else if ( abyData[0] == (byte)0x5F )
		{
			fireResponseEvent( abyData );
		}

	}

	/**
	 * Handles power responses. Response 1 discards pending data and
	 * reinitializes settings and device. Response 2002 discards data, resets settings and saves
	 * statistics. Any other response is ignored.
	 */
	protected void notifyPowerEvent(PrinterResponseEvent objEvent) {
		String ver_info = CommonProperties.getUposVersion();
		switch(objEvent.getResponseInt()) {
		case 1:

			clearWritingData(true);
			if(m_objPrinterInit != null) {

				//PrinterSettingを初期化
				if(m_objDeviceSetting != null) {
					m_objDeviceSetting.updateProperties(null);
				}

				// Any exception here is swallowed, including the one raised when m_objConfirmState
				// is still null, so the reset continues.
				try {
					// スリップ選択状態をリセットする。
					m_objConfirmState.setSlipSelect(-1);
				} catch (Exception e) {}

				//リセット回数の退避
				m_iResetCounter = objEvent.getResetCounter();

				setInitInformation();

				//	デバイス設定の更新
				if(m_objDeviceSetting != null) {
					m_objDeviceSetting.updateProperties(null);
				}

				//	デバイスの初期化
				m_objPrinterInit.initializeDevice(m_iResetCounter);

				//	状態遷移開始
				if(m_objPrinterInit != null
					&& m_objPrinterInit.checkInitializeProgress(m_iResetCounter)
					!= 2) {

					// The UPOS version string is compared to the literal "false". m_bInitialized
					// is cleared only on that match.
					if (ver_info.equals("false")) {
						m_bInitialized = false;
					}

					notifyInitialization(true, m_iResetCounter);
					m_objConfirmState.startInitialize(m_iResetCounter);
				}

			}
			break;

		// This path expects m_objDeviceSetting, m_objPrinterInit and m_objPrinterSetting to be
		// set, since it uses them without null checks.
		case 2002:
			//出力データを破棄
			clearWritingData(true);

			try {
				// スリップ選択状態をリセットする。
				m_objConfirmState.setSlipSelect(-1);
			} catch (Exception e) {}

			//PrinterSettingを初期化
			m_objDeviceSetting.updateProperties(null);


			//累計情報保存通知
			saveStatisticsData(true);
			break;

		default:
			break;
		}
	}

	protected void convertGSResponse(int iState, byte[] abyResponse){
		switch (iState){
		case 35:

			clearWritingData(true);

			// Pending data is discarded first. The error condition is cleared only when 0x2000 is
			// set and 0x4000 is not.
			int iOtherFunction = m_objPrinterInit.getOtherFunction();
			//0x4000が立っておらず、0x2000が立っている場合のみエラー状態をクリアする
			if((iOtherFunction & 0x4000) != 0){
				break;
			}
			else if((iOtherFunction & 0x2000) == 0){
				//対応なし
			}
			else{
				//エラー状態のクリア
				cancelErrorCondition();
			}
            break;
        case 36:
    		//エラー状態のクリア
    		cancelErrorCondition();

        	// フラグ初期化
        	m_bCancelSlip = false;
			m_bClearError= false;

            break;
        case 37:

        	// The cancel and clear flags are reset here only when an offline command was executed.
        	// setClear(false) runs either way.
        	if(m_bOfflineCommandExecute) {
        		m_bCancelSlip  = false;
        		m_bClearError  = false;
        	}

        	if (m_objConfirmState != null) {
        		m_objConfirmState.setClear(false);
        	}

            break;

		/****************************************
		ダウンロード動作
		****************************************/
		case 49:
		case 50:
			int iDownloadFreeSize = 0;
			int cnt = 0;

			// Parses the remaining download size from ASCII digits. It skips the first two bytes
			// and the last byte, reading right to left. Example: length 6 with bytes 2..4 =
			// '1','2','3' gives 3 + 20 + 100 = 123. An array shorter than 4 bytes gives 0. The
			// double from Math.pow is narrowed to int by +=.
			for(int i=abyResponse.length-2; 1<i; i--) {
				// １文字 = '0' で共通処理
				iDownloadFreeSize += ((abyResponse[i]) - 0x30) * Math.pow( 10, cnt);
				cnt++;
			}

			//ダウンロード残記憶容量を保持
			m_iDownloadFreeSize = iDownloadFreeSize;
			break;

		case 114:
			// Keeps the caller's array itself, not a copy.
			m_abyResponseData = abyResponse;
			break;

		/****************************************
		その他
		****************************************/
		default:
			break;
		}
	}

	/**
	 * 印字データを排除する。
	 */
	protected void clearWritingData(boolean bFlag) {

		// The type is 1, or 3 when bFlag also asks for the second kind of data to be removed.
		// Example: clearWritingData(true) passes 1 | 2 = 3.
		int iType = 1;
		if(bFlag)	iType |= 2;

		// A CommControlException is ignored, so callers go on as if the data was removed.
		try {
			m_objPort.removeData(iType, -1, m_objOutputToPrinter);
		}
		catch(CommControlException ex) {
		}
	}

	/**
	 * 状態管理クラスを返却する。
	 * @return 状態管理クラスを返却する。
	 */
	public BaseConfirmState getConfirmState() {
		return (m_objConfirmState);
	}


	/**
	 * 状態管理クラスを返却する。
	 * @return 状態管理クラスを返却する。
	 */
	public BaseConfirmState getConfirmStateCommon() {
		return (m_objConfirmState);
	}

	/**
	 * DeviceSetting を返却する。
	 * @return DeviceSetting
	 */
	public BasePrinterSetting getPrinterSetting(){
		// This returns m_objDeviceSetting, not m_objPrinterSetting.
		return m_objDeviceSetting;
	}

	public BaseCommandCreator getCommandCreator(int iStationIndex){
		// -1 maps to index 0. Other values index the three-entry array directly, so only 0 to 2
		// are valid; anything else throws ArrayIndexOutOfBoundsException.
		if(iStationIndex != -1){
			return m_aobjCommandSetter[iStationIndex];
		}
		return m_aobjCommandSetter[0];
	}

	public void setErrorEventInformation(
		int							iStation,
		int							iError,
		String						strErrorString) {

		// State 4 and the three error fields are set under one lock, so readers never see a
		// partial update.
		synchronized(m_objProperties) {
			m_objProperties.setState(JposConst.JPOS_S_ERROR);
			((PrinterCommonProperties)m_objProperties).setErrorStation(iStation);
			((PrinterCommonProperties)m_objProperties).setErrorLevel(iError);
			((PrinterCommonProperties)m_objProperties).setErrorString(strErrorString);
		}
	}

	/**
	 * イベントを通知する。
	 * イベントをキューに登録した後、FlagWhenIdleイベントの通知を行う。
	 * @param	event	イベント
	 */
	public void fireJposEvent(JposEvent event) {
		// Events other than OutputComplete and Error are queued with type 0.
		int	iEventType = 0;
		if(event instanceof OutputCompleteEvent) {
			iEventType = 4;
			if(m_objDataQueue != null){
				synchronized(m_objDataQueue) {
					// State goes back to 2 and async output ends only when no more queued data
					// remains. Otherwise the service stays busy until the last output completes.
					if(m_objDataQueue.isEmpty()) {
						setErrorEventProperties(2, 1, "");
						if(m_objConfirmState != null) {
							m_objConfirmState.setAsyncOutput(false);
						}
					}
				}
			}
			else{
				setErrorEventProperties(2, 1, "");
				if(m_objConfirmState != null) {
					m_objConfirmState.setAsyncOutput(false);
				}
			}
		}
		else if(event instanceof ErrorEvent) {
			synchronized(m_objWaitErrorResponse) {
				// On a disabled device the response is preset to 11, so waitErrorEventResponse
				// will not block. The event is dropped, and the return also skips the FlagWhenIdle
				// check.
				if(m_objProperties.getDeviceEnabled()) {
					// -1 means waiting for the application. waitErrorEventResponse blocks until
					// fireErrorEvent stores the real response.
					m_iErrorResponse = -1;
					iEventType = 2;
				}
				else {
					m_iErrorResponse = JposConst.JPOS_ER_RETRY;
					synchronized(m_objProperties) {
						m_objProperties.setState(JposConst.JPOS_S_IDLE);
					}
					if(m_objConfirmState != null) {
						m_objConfirmState.setAsyncOutput(false);
					}
					return;
				}
			}
		}

		queueEvent(iEventType, event);
		fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties)
			.getFlagWhenIdle());
	}

	public void waitErrorEventResponse() {

		synchronized(m_objWaitErrorResponse){

			// A loop, not a single wait, guards against spurious wakeups. Interrupts are
			// swallowed, so only a stored response ends the wait.
			while(m_iErrorResponse == -1) {
				try {
					m_objWaitErrorResponse.wait();
				} catch(InterruptedException ex) {
					//意図的.
				}
			}

			// Response 12 empties the queue and resets its processing count. Idle state and
			// FlagWhenIdle follow only if the queue is then empty. This branch uses m_objDataQueue
			// without a null check.
			if(m_iErrorResponse == JposConst.JPOS_ER_CLEAR) {
				synchronized(m_objDataQueue){
		            //クリアしてIDLE
		            m_objDataQueue.removeAll(true);
		            m_objDataQueue.resetProcessingCount();

		            //キューが空の場合のみ、イベントを発行
					if(m_objDataQueue.isEmpty()) {
						setErrorEventProperties(2, 1, "");
						if(m_objConfirmState != null) {
							m_objConfirmState.setAsyncOutput(false);
						}
						//アプリ待機指定を確認し、必要であれば、FlagWhenIdle イベントを通知
						boolean	bFlagWhenIdle = ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();

						//FlagWhenIdle イベントを通知
						fireFlagWhenIdleEvent(bFlagWhenIdle);
					}
		        }
			}
			else {
				// Any other response only resets the processing count, so the queued data stays.
				if(m_objDataQueue != null){
					m_objDataQueue.resetProcessingCount();
				}
			}
		}
	}

	/**
	 * デバイスセッティングを更新する。
	 * @param iStationIndex 	ステーションを設定する。
	 * @param printerSetting	更新するデバイスセッティング。デフォルトの場合はnullを指定する。
	 */
	public void updateDeviceSetting(int iStationIndex, BasePrinterSetting printerSetting){

		// ステーションを設定する。
		m_objDeviceSetting.updateStationProperty(printerSetting, iStationIndex);
		// Stored before the null check, so it records the station even when defaults are applied.
		m_iLastSelectStation = iStationIndex;

		// プリンタ設定値の更新
		if(printerSetting == null) {
			m_objPrinterSetting.updateProperties(null);
		}

		// ステーションを設定する。
		m_objPrinterSetting.setStation(iStationIndex);

		if(printerSetting == null){
			try{
				// デフォルトの場合は、ステーションの行数をプロパティから設定する。
				int iLineChars =  ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
				int iFontIndex = 0;

				// LineCharsリストを取得する。
				String strLineChars = getLineCharsList(iStationIndex);
				String[] astrLineChars = strLineChars.split(",");

				// 設定値のチェックを行う。最大値より小さい事
				if (iLineChars <= 0 || iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length - 1])){
					throw new JposException(
						JposConst.JPOS_E_ILLEGAL,
						1004,
						"Parameter is illegal.");
				}

				// 設定値から「>=」となる値に変換する。
				for(iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++){
					if(iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())){
						iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
						break;
					}
				}

				// FontIndexの設定
				m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

				// StnLineCaharsの更新。
				((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

				//LineChars変更後、Characterセッティングを設定
				setCharcterFontInfo(iStationIndex);
			}
			catch(JposException ex){
			}
		}
		else{
			// -1 is resolved first, so a setting whose own station is 1 is then mapped to the
			// current slip selection too.
			if(iStationIndex == -1){
				iStationIndex = printerSetting.getStation();
			}
			if(iStationIndex == 1){
				iStationIndex = m_objPrinterSetting.getSlipSelection();
			}
			// The font index is copied only when the setting names a station.
			if(printerSetting.getStation() != -1){
				// FontIndexの設定
				m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(printerSetting.getFontIndex());
			}	
		}
	}

    public	void	fireErrorEvent(ErrorEvent e) {
        // The listener runs before the response is stored. notify then wakes the one thread
        // blocked in waitErrorEventResponse.
        invokeErrorEvent(e);
        synchronized(m_objWaitErrorResponse) {
            m_iErrorResponse = e.getErrorResponse();
        	m_objWaitErrorResponse.notify();
        }
    }

	/**
	 * ステータスアップデートイベントを通知する。
	 * FlagWhenIdle イベントと同じステータス（1001）の場合は、
	 * フラグをOFFにしたのち、通知を行う。
	 * @param	e	StatusUpdateEvent
	 */
	public	void	fireStatusUpdateEvent(StatusUpdateEvent e) {
		// Clearing the flag before forwarding makes each FlagWhenIdle request produce one status
		// event.
		if(e.getStatus() == POSPrinterConst.PTR_SUE_IDLE) {
			((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(false);
		}
	    super.fireStatusUpdateEvent(e);
	}

	protected void fireFlagWhenIdleEvent(boolean bFlagWhenIdle){
		// Queued only when the application asked for it, the state is 2 and the device is enabled.
		if(bFlagWhenIdle
				&& getState() == JposConst.JPOS_S_IDLE
				&& m_objProperties.getDeviceEnabled()) {
			StatusUpdateEvent objEvent = new StatusUpdateEvent(getEventSource(),
					POSPrinterConst.PTR_SUE_IDLE);
			queueEvent(3 , objEvent);
		}
	}
	/**
	 * Printerからの応答を通知する。
	 * @param	byData 	データ
	 */
	protected void fireResponseEvent(byte byData) {

		//2重イベント発行防止の為、初期化状態を確認する
		if(m_objPrinterInit.checkInitializeProgress(m_iResetCounter)
			!= 2) {
			return;	//初期化動作中である
		}

		//タイムアウトの確認
		long lTime = m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout;
		// The window runs from m_lDirectIOOutputTime. Example: output at 10000 ms with the 5000 ms
		// timeout keeps events until 15000 ms inclusive.
		if((lTime < System.currentTimeMillis())) {
			return;	//保持する時間が経過しているので、破棄する
		}

		if((m_objConfirmState.getPrinterPropStruct().getSlipSelect()
				== 1120)) {
			return;
		}

		boolean bEventFlag = false;

		//その他機能のビット0x80000が立っている場合、またはOutputComplete種類が2以外の場合に発行する。
		if((m_objPrinterInit.getOtherFunction() & 0x80000) != 0){
			bEventFlag = true;
		}
		else if(m_iXmlOutputCompleteType != 2) {
			bEventFlag = true;
		}

		if(bEventFlag){
			DirectIOEvent objEvent
				= new DirectIOEvent(getEventSource(), 0, 0, new Byte(byData));
			queueEvent(5, objEvent);
		}
	}

	protected void fireResponseEvent(byte[] abyData) {
		//2重イベント発行防止の為、初期化状態を確認する
		if(m_objPrinterInit.checkInitializeProgress(m_iResetCounter)
			!= 2) {
			return;	//初期化動作中である
		}

		//タイムアウトの確認
		long lTime = m_lDirectIOOutputTime + m_iXMLDirectIOEventTimeout;
		if((lTime < System.currentTimeMillis())) {
			return;	//保持する時間が経過しているので、破棄する
		}

		if((m_objConfirmState.getPrinterPropStruct().getSlipSelect()
				== 1120)) {
			return;
		}

		boolean bEventFlag = false;

		//その他機能のビット0x80000が立っている場合、またはOutputComplete種類が2以外の場合に発行する。
		if((m_objPrinterInit.getOtherFunction() & 0x80000) != 0){
			bEventFlag = true;
		}
		else if(m_iXmlOutputCompleteType != 2) {
			bEventFlag = true;
		}

		if(bEventFlag){
			int iLoop;
			// One DirectIOEvent is queued per byte, in order. An empty array queues nothing.
			for(iLoop = 0; iLoop < abyData.length; iLoop++){
				DirectIOEvent objEvent
					= new DirectIOEvent(getEventSource(), 0, 0, new Byte(abyData[iLoop]));
				queueEvent(5, objEvent);
			}
		}
	}

	/**
	 * All three fields are written under the properties lock, matching setErrorEventInformation.
	 */
	protected void setErrorEventProperties(int iState, int iLevel, String strErrorString) {
		synchronized (m_objProperties) {
			PrinterCommonProperties	objProperties
				= (PrinterCommonProperties)m_objProperties;

			objProperties.setState( iState );
			objProperties.setErrorLevel( iLevel );
			objProperties.setErrorString( strErrorString );
		}
	}

	/**
	 * <P>CapCharacterSet プロパティの状態を取得する。
	 *
	 * @return Service が提供するキャラクタセットを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapCharacterSet() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapCharacterSet();
	}

	/**
	 * <P>CapConcurrentJrnRec プロパティの状態を取得する。
	 *
	 * @return JournalPrinterとReceiptPrinterの並列動作の場合にtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapConcurrentJrnRec() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnRec();
	}

	/**
	 * <P>CapConcurrentJrnSlp プロパティの状態を取得する。
	 *
	 * @return JournalとSlipの同時処理動作を行う場合にtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapConcurrentJrnSlp() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentJrnSlp();
	}

	/**
	 * <P>CapConcurrentRecSlp プロパティの状態を取得する。
	 *
	 * @return ReceiptとSlipの同時処理動作を行う場合にtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapConcurrentRecSlp() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentRecSlp();
	}

	/**
	 * <P>CapCoverSensor プロパティの状態を取得する。
	 *
	 * @return カバーステータス情報照合が可能な場合にtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapCoverSensor() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapCoverSensor();
	}

	/**
	 * <P>CapJrn2Color プロパティの状態を取得する。
	 *
	 * @return ２色印字機能の場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrn2Color() throws JposException {
		checkOpen();
		// Journal capabilities use station index 2.
		return getCap2Color(2);
	}

	/**
	 * <P>CapJrnBold プロパティの状態を取得する。
	 *
	 * @return 印字が強調される場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnBold() throws JposException {
		checkOpen();
		return getCapBold(2);
	}

	/**
	 * <P>CapJrnCartridgeSensor プロパティの状態を取得する。
	 *
	 * @return サポートするインク関連センサーを表す定数の集合を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapJrnCartridgeSensor() throws JposException {
		checkOpen();
		return getCapCartridgeSensor(2);
	}

	/**
	 * <P>CapJrnColor プロパティの状態を取得する。
	 *
	 * @return 印字色属性に設定した状態を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapJrnColor() throws JposException {
		checkOpen();
		return getCapColor(2);
	}

	/**
	 * <P>CapJrnDhigh プロパティの状態を取得する。
	 *
	 * @return 倍高が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnDhigh() throws JposException {
		checkOpen();
		return getCapDhigh(2);
	}

	/**
	 * <P>CapJrnDwide プロパティの状態を取得する。
	 *
	 * @return 倍幅が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnDwide() throws JposException {
		checkOpen();
		return getCapDwide(2);
	}

	/**
	 * <P>CapJrnDwideDhigh プロパティの状態を取得する。
	 *
	 * @return 倍幅＆倍高が可能な場合はtrueを返す。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnDwideDhigh() throws JposException {
		checkOpen();
		return getCapDwideDhigh(2);
	}

	/**
	 * <P>CapJrnEmptySennsor プロパティの状態を取得する。
	 *
	 * @return ジャーナル用紙の有無を検知できる場合はtrueを返す。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnEmptySensor() throws JposException {
		checkOpen();
		return getCapEmptySensor(2);
	}

	/**
	 * <P>CapJrnItalic プロパティの状態を取得する。
	 *
	 * @return Italic属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnItalic() throws JposException {
		checkOpen();
		return getCapItalic(2);
	}

	/**
	 * <P>CapJrnNearEndSensor プロパティの状態を取得する。
	 *
	 * @return ジャーナル用紙の残量を検知できる場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnNearEndSensor() throws JposException {
		checkOpen();
		return getCapNearEndSensor(2);
	}

	/**
	 * <P>CapJrnPresent プロパティの状態を取得する。
	 *
	 * @return ジャーナルユニットが存在する場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnPresent() throws JposException {
		checkOpen();
		return getCapPresent(2);
	}

	/**
	 * <P>CapJrnUnderline プロパティの状態を取得する。
	 *
	 * @return Underline属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapJrnUnderline() throws JposException {
		checkOpen();
		return getCapUnderline(2);
	}

	/**
	 * <P>CapMapCharacterSet プロパティの状態を取得する。
	 *
	 * @return ホストキャラクタセットの再マッピングができる場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapMapCharacterSet() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapMapCharacterSet();
	}

	/**
	 * <P>CapRec2Color プロパティの状態を取得する。
	 *
	 * @return ２色印字機能の場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRec2Color() throws JposException {
		checkOpen();
		// Receipt capabilities use station index 0.
		return getCap2Color(0);
	}

	/**
	 * <P>CapRecBarCode プロパティの状態を取得する。
	 *
	 * @return バーコード印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecBarCode() throws JposException {
		checkOpen();
		return getCapBarCode(0);
	}

	/**
	 * <P>CapRecBitmap プロパティの状態を取得する。
	 *
	 * @return ビットマップ印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecBitmap() throws JposException {
		checkOpen();
		return getCapBitmap(0);
	}

	/**
	 * <P>CapRecBold プロパティの状態を取得する。
	 *
	 * @return 印字の強調が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecBold() throws JposException {
		checkOpen();
		return getCapBold(0);
	}

	/**
	 * <P>CapRecCartridgeSensor プロパティの状態を取得する。
	 *
	 * @return サポートするインク関連センサーを表す定数の集合を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapRecCartridgeSensor() throws JposException {
		checkOpen();
		return getCapCartridgeSensor(0);
	}


	/**
	 * <P>CapRecColor プロパティの状態を取得する。
	 *
	 * @return 印字色属性に設定した状態を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapRecColor() throws JposException {
		checkOpen();
		return getCapColor(0);
	}

	/**
	 * <P>CapRecDhigh プロパティの状態を取得する。
	 *
	 * @return 倍高が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecDhigh() throws JposException {
		checkOpen();
		return getCapDhigh(0);
	}

	/**
	 * <P>CapRecDwide プロパティの状態を取得する。
	 *
	 * @return 倍幅が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecDwide() throws JposException {
		checkOpen();
		return getCapDwide(0);
	}

	/**
	 * <P>CapRecDwideDhigh プロパティの状態を取得する。
	 *
	 * @return 倍幅＆倍高が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecDwideDhigh() throws JposException {
		checkOpen();
		return getCapDwideDhigh(0);
	}

	/**
	 * <P>CapRecEmptySennsor プロパティの状態を取得する。
	 *
	 * @return レシート用紙の有無を検知できる場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecEmptySensor() throws JposException {
		checkOpen();
		return getCapEmptySensor(0);
	}

	/**
	 * <P>CapRecItalic プロパティの状態を取得する。
	 *
	 * @return Italic属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecItalic() throws JposException {
		checkOpen();
		return getCapItalic(0);
	}

	/**
	 * <P>CapRecLeft90 プロパティの状態を取得する。
	 *
	 * @return 90°左回転属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecLeft90() throws JposException {
		checkOpen();
		return getCapLeft90(0);
	}

	/**
	 * <P>CapRecMarkFeed プロパティの状態を取得する。
	 *
	 * @return サポートしているリフィードの種類を表す定数の集合を返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public int getCapRecMarkFeed() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecMarkFeed();
	}

	/**
	 * <P>CapRecNearEndSensor プロパティの状態を取得する。
	 *
	 * @return レシート用紙の残量を検知できる場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecNearEndSensor() throws JposException {
		checkOpen();
		return getCapNearEndSensor(0);
	}

	/**
	 * <P>CapRecPapercut プロパティの状態を取得する。
	 *
	 * @return カットの可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecPapercut() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecPapercut();
	}

	/**
	 * <P>CapRecPresent プロパティの状態を取得する。
	 *
	 * @return レシートユニットが存在する場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecPresent() throws JposException {
		checkOpen();
		return getCapPresent(0);
	}
	/**
	 * <P>CapRecRight90 プロパティの状態を取得する。
	 *
	 * @return 90°右回転属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecRight90() throws JposException {
		checkOpen();
		return getCapRight90(0);
	}

	/**
	 * <P>CapRecRotate180 プロパティの状態を取得する。
	 *
	 * @return 180°回転属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecRotate180() throws JposException {
		checkOpen();
		return getCapRotate180(0);
	}

	/**
	 * <P>CapRecStamp プロパティの状態を取得する。
	 *
	 * @return スタンプはなど固定伝票印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecStamp() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapRecStamp();
	}

	/**
	 * <P>CapRecUnderline プロパティの状態を取得する。
	 *
	 * @return Underline属性が設定可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapRecUnderline() throws JposException {
		checkOpen();
		return getCapUnderline(0);
	}

	/**
	 * <P>CapSlp2Color プロパティの状態を取得する。
	 *
	 * @return ２色印字機能の場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlp2Color() throws JposException {
		checkOpen();
		// Slip capabilities use the current slip selection, not a fixed index, so the result can
		// change when the selection changes.
		int iSlipSelection
		 	= ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCap2Color(iSlipSelection);
	}

	/**
	 * <P>CapSlpBarCode プロパティの状態を取得する。
	 *
	 * @return バーコード印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlpBarCode() throws JposException {
		checkOpen();
		int iSlipSelection
			 = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBarCode(iSlipSelection);
	}

	/**
	 * <P>CapSlpBitmap プロパティの状態を取得する。
	 *
	 * @return ビットマップ印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlpBitmap() throws JposException {
		checkOpen();
		int iSlipSelection
		 = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBitmap(iSlipSelection);
	}

	/**
	 * <P>CapSlpBold プロパティの状態を取得する。
	 *
	 * @return 印字の強調が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlpBold() throws JposException {
		checkOpen();
		int iSlipSelection
		 = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		return getCapBold(iSlipSelection);
	}

	/**
	 * <P> CapSlpBothSidesPrint プロパティの状態を取得する。
	 *
	 * @return 両面印字が可能な場合はtrueを返却する。
	 * @exception JposException JposException が発生した場合に発生
	 */
	public boolean getCapSlpBothSidesPrint() throws JposException  {
		checkOpen();
		return ((PrinterCommonProperties)m_objProperties).getCapSlpBothSidesPrint();
	}

    //--------------------------------------------------------------------------
    /**
     * Slipステーションのカートリッジセンサの種類を応答します。<BR>
     * @return カートリッジセンサの種類
     * @exception JposException 対応なし：
     *
     */
    public int getCapSlpCartridgeSensor()
        throws JposException
    {
        checkOpen();
        // Slip capabilities use SlipSelection as the station index instead of the fixed slip index
        // 1, so they follow whichever slip is selected. CapSlpPresent is the one slip capability
        // that does not.
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapCartridgeSensor(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで色の選択が可能であることが応答されています。<BR>
     *<P>
     *<DL>
     *<DT>PTR_COLOR_PRIMARY<DD>プライマリカラーのみ対応<BR>
     *<DT>PTR_COLOR_CYAN<DD>シアン色対応<BR>
     *<DT>PTR_COLOR_MAGENTA<DD>マゼンタ色対応<BR>
     *<DT>PTR_COLOR_YELLOW<DD>イエロー色対応<BR>
     *<DT>PTR_COLOR_FULL<DD>フルカラー対応<BR>
     *</DL>
     * @return 色の種類(PTR_COLOR_×××××＞
     * @exception JposException 対応なし：
     */
    public int getCapSlpColor()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapColor(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションの倍高印字をサポートしているか否か応答します。<BR>
     * @return <BR>
     * true:  Slipステーションの倍高印字をサポートしている。<BR>
     * false: Slipステーションの倍高印字をサポートしていない。<BR>
     */
    //--------------------------------------------------------------------------
    public boolean getCapSlpDhigh()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapDhigh(iSlipSelection);
    }

    //--------------------------------------------------------------------------
    /**
     * Slipステーションの倍幅印字をサポートしているか否か応答します。<BR>
     * @return <BR>
     * true:  倍幅印字をサポートしている。<BR>
     * false: 倍幅印字をサポートしていない。<BR>
     */
    public boolean getCapSlpDwide()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapDwide(iSlipSelection);
    }

    //--------------------------------------------------------------------------
    /**
     * Slipステーションの倍幅倍高印字をサポートしているか否か応答します。<BR>
     * @return <BR>
     * true: 倍幅倍高印字をサポートしている<BR>
     * false: 倍幅倍高印字をサポートしていない<BR>
     */
    public boolean getCapSlpDwideDhigh()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapDwideDhigh(iSlipSelection);
    }

    //--------------------------------------------------------------------------
    /**
     * Slipステーションの紙なしセンサが提供されているかを返します。<BR>
     * true:  紙なしセンサが提供されている                   <BR>
     * false: 紙なしセンサが提供されていない                 <BR>
     * @return 紙なしセンサの有無
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpEmptySensor()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapEmptySensor(iSlipSelection);
    }

    //--------------------------------------------------------------------------
    /**
     * Slipドキュメント全域にわたる文字印字のサポート状況を応答します。<BR>
     * @return <BR>
     *  true：Slipドキュメント全域にわたる文字印字を<BR>
     *  サポートしています。<BR>
     *  false：Slipドキュメント全域にわたる文字印字を<BR>
     *  サポートしていません。<BR>
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpFullslip()
        throws JposException
    {
        checkOpen();

        // CapFullSlipをPropertyから取得する。
        boolean bFullslip = ((PrinterCommonProperties)m_objProperties).getCapSlpFullslip();
        
        // SlipSelectionが3の場合はfalseとする。
        if (3 == ((PrinterCommonProperties)m_objProperties).getSlipSelection()) {
            // Only SlipSelection 3 forces false. Any other selection returns the stored
            // CapSlpFullslip unchanged, and this capability is not looked up per station like the
            // other slip capabilities.
            bFullslip = false;
        }
        return bFullslip;
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで印字の拡張指定のイタリック印字が可能であることを
     * 応答します。<BR>
     * @return Slipステーションで印字の拡張指定のイタリック印字の可否
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpItalic()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapItalic(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで左90°回転印字が可能であることが応答されます。<BR>
     * @return 設定値
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpLeft90()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapLeft90(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションでニアエンドセンサを持っている場合は true、
     * 持っていない場合は false が応答されます。<BR>
     * @return Slipステーションニアエンドセンサの有無
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpNearEndSensor()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapNearEndSensor(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * スリップステーションが存在するか否かを応答します。<BR>
     * @return スリップステーションが存在する場合はtrue
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpPresent()
        throws JposException
    {
        // Presence ignores SlipSelection and always reads station index 1.
        checkOpen();
        // 1: スリップステーション
        return getCapPresent(1);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで右90°回転印字が可能であることが応答されています。<BR>
     * @return 結果
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpRight90()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapRight90(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで、180°回転印字が可能であることが
     * 応答されています。<BR>
     * @return 180°回転印字の可否<BR>
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpRotate180()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapRotate180(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * Slipステーションで印字の拡張指定のアンダーライン印字が可能であることを
     * 応答します。<BR>
     * @return Slipステーションで印字の拡張指定のアンダーライン印字の可否
     * @exception JposException 対応なし：
     */
    public boolean getCapSlpUnderline()
        throws JposException
    {
        checkOpen();
        int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
        return getCapUnderline(iSlipSelection);
    }

    //---------------------------------------------------------------------------
    /**
     * トランザクション機能のサポート状況を応答します。<BR>
     * @return <BR>
     * true：トランザクション機能をサポートしています。<BR>
     * false：トランザクション機能をサポートしていません。<BR>
     */
    //---------------------------------------------------------------------------
    public boolean getCapTransaction()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getCapTransaction();
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションが２色印字機能を持っているかを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:２色印字可能<BR>
     * false:２色印字不可<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCap2Color(int iStationIndex)
    {
        // These per-station helpers make no open, claim or enable check of their own; the public
        // getters do that first. The index follows 0 receipt, 1 slip, 2 journal.
        return ((PrinterCommonProperties)m_objProperties).getCapStn2Color(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの太字印字がサポートされているか否かを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:太字印字可能<BR>
     * false:太字印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapBold(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnBold(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションのインクカートリッジセンサーを ステーションから取得します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return インクカートリッジセンサのサポートセンサ種類
     */
    //---------------------------------------------------------------------------
    protected int getCapCartridgeSensor(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnCartridgeSensor(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションの色の選択状態のサポート状態を応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return PTR_COLOR_PRIMARY(1) プライマリカラーのみ対応<BR>
     *         PTR_COLOR_CYAN(2) シアン色対応<BR>
     *         PTR_COLOR_MAGENTA(4) マゼンタ色対応<BR>
     *         PTR_COLOR_YELLOW(8) イエロー色対応<BR>
     *         PTR_COLOR_FULL(16) フルカラーをサポート<BR>
     */
    //---------------------------------------------------------------------------
    protected int getCapColor(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnColor(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションの倍高印字のサポート状態を応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  倍高印字をサポートしている<BR>
     * false: 倍高印字をサポートしていない<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapDhigh(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDhigh(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの倍幅印字のサポート状態を応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  倍幅印字をサポート<BR>
     * false: 倍幅印字をサポートしない<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapDwide(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDwide(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの倍幅倍高印字のサポート状態を応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  倍高倍幅印字をサポート<BR>
     * false: 倍高倍幅印字をサポートしない<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapDwideDhigh(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnDwideDhigh(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの紙なしセンサが提供されているか否かを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     *  true:紙なしセンサを提供<BR>
     *  false:紙なしセンサを提供しない<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapEmptySensor(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnEmptySensor(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションのイタリック印字のサポート状態を応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  イタリック印字をサポートしている<BR>
     * false: イタリック印字をサポートしていない<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapItalic(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnItalic(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションがニアエンドセンサを持っているか否かを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:ニアエンドセンサあり<BR>
     * false:ニアエンドセンサなし<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapNearEndSensor(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnNearEndSensor(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションが存在するか否かを応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return true:存在する<BR>
     * false:存在しない<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapPresent(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnPresent(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * ステーションのアンダーライン印字のサポート状態を応答します。<BR>
     * @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  アンダーライン印字をサポートしている<BR>
     * false: アンダーライン印字をサポートしていない<BR>
     */
    //---------------------------------------------------------------------------
    protected boolean getCapUnderline(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnUnderline(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの１次元バーコード印字が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  １次元バーコード印字可能<BR>
     * false: １次元バーコード印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapBarCode(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnBarCode(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションのビットマップの印字が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  ビットマップの印字可能<BR>
     * false: ビットマップの印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapBitmap(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnBitmap(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの左９０度回転印字が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  左９０度回転印字可能<BR>
     * false: 左９０度回転印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapLeft90(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnLeft90(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの右９０度回転印字が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  右９０度回転印字可能<BR>
     * false: 右９０度回転印字不可能<BR>
     */
    //--------------------------------------------------------------------------
    protected boolean getCapRight90(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnRight90(iStationIndex);
    }

    //--------------------------------------------------------------------------
    /**
     * ステーションの上下180度逆対応が可能か否かを応答します。<BR>
     *  @param iStationIndex[in] int ステーションの位置INDEX<BR>
     * @return <BR>
     * true:  上下180度逆対応
     * false: 上下180度逆非対応
     */
    //--------------------------------------------------------------------------
    protected boolean getCapRotate180(int iStationIndex)
    {
        return ((PrinterCommonProperties)m_objProperties).getCapStnRotate180(iStationIndex);
    }

    //---------------------------------------------------------------------------
    /**
     * 印刷モードの設定状態を応答します。<BR>
     * true：非同期モード<BR>
     * false：同期モード<BR>
     * @return asyncModeプロパティの設定値<BR>
     * @exception JposException 対応なし：
     */
    public boolean getAsyncMode()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getAsyncMode();
    }

    //---------------------------------------------------------------------------
    /**
     * 印刷モードの設定状態を設定します。<BR>
     *  true：非同期モード<BR>
     * false：同期モード<BR>
     * @param bAsyncMode 設定値<BR>
     * （true 非同期モード
     *    false 同期モード）<BR>
     * @exception JposException 対応なし：
     */
    public void setAsyncMode(boolean bAsyncMode)
        throws JposException
    {
        // Only an open check is made, so AsyncMode can change while the device is unclaimed or
        // disabled.
        checkOpen();
        ((PrinterCommonProperties)m_objProperties).setAsyncMode(bAsyncMode);
    }

    //------------------------------------------------------------------
    /**
     * カートリッジ状態通知の設定値を応答します。<BR>
     *<P>
     *<DL>
     *<DT>0 <DD>通知しない。<BR>
     *<DT>1 <DD>通知する。<BR>
     *</DL>
     * @return 設定値
     */
    //------------------------------------------------------------------
    public int getCartridgeNotify()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getCartridgeNotify();
    }

    //------------------------------------------------------------------
    /**
     * カートリッジ状態の通知を指定するために使用します。<BR>
     *　CapRecCartridgeSensor、CapSlpCartridgeSensor および<BR>
     * CapJrnCartridgeSensor のいずれも 0 の場合に<BR>
     * 1 を指定すると JposException が発生します。<BR>
     *
     * <DL>
     *<DT>0 <DD>通知しない。<BR>
     *<DT>1 <DD>通知する。<BR>
     *</DL>
     * @param iNotify Notify設定値
     */
    //------------------------------------------------------------------
    public void setCartridgeNotify(int iNotify)
        throws JposException
    {
        // Checks run in a fixed order: open, then enabled state, then the value. So while
        // DeviceEnabled is true, even an invalid value fails with 1005 rather than 1004.
        checkOpen();

        // プロパティDeviceEnabled = true の時は、デバイスがEnable状態のため
        //  設定不可（書き込み禁止）とする。
        if (((PrinterCommonProperties)m_objProperties).getDeviceEnabled()) {
            // 106 is JPOS_E_ILLEGAL. CartridgeNotify can only be changed while the device is
            // disabled.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Enable state.");
        }

        // 0 is always accepted once the device is disabled. 1 needs at least one station with a
        // nonzero cartridge sensor capability, and anything else fails with 1004. The property is
        // written only after every check passes.
        switch(iNotify) {
        case 0:
            break;
        case 1:
            // If all three stations report 0 there is nothing to notify, so 1 fails with 1003 and
            // the old value stays. The slip value here comes through SlipSelection.
            if (getCapJrnCartridgeSensor() == 0 &&
                getCapRecCartridgeSensor() == 0 &&
                getCapSlpCartridgeSensor() == 0)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
            }
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        ((PrinterCommonProperties)m_objProperties).setCartridgeNotify(iNotify);
    }

    //------------------------------------------------------------------
    /**
     * 印字に使用される文字セットを応答します。<BR>
     * @return characterSetListプロパティの値のいずれかの設定値が
     * 応答されます
     */
    //------------------------------------------------------------------
    public int getCharacterSet()
        throws JposException
    {
        // CharacterSet needs the device enabled, while CharacterSetList needs it only open.
        checkOpenClaimEnable();
        return ((PrinterCommonProperties)m_objProperties).getCharacterSet();
    }

    //------------------------------------------------------------------
    /**
     * 印字に使用される文字セットを設定します。<BR>
     * @param iCharacterSet <BR>
     * ・characterSetListプロパティの値のいずれかの値を設定します。<BR>
     * @exception JposException
     */
    //------------------------------------------------------------------
    public void setCharacterSet(int iCharacterSet)
        throws JposException
    {
        checkOpenClaimEnable();
        //キャラクタセットが正しいかチェック(Listに含まれているか)
        String strCharacterSetList;
        String astrCharacterSet[];
        strCharacterSetList = getCharacterSetList(); // Listの収得
        astrCharacterSet = strCharacterSetList.split(","); // " , "で区切って配列に代入する
        boolean bFindCharacter = false;

        // The value is checked against the same comma list the application reads, and each entry
        // is trimmed before parsing. A value missing from CharacterSetList fails with 1004, and
        // nothing is stored.
        for( int i = 0; i < astrCharacterSet.length; i++ ) // 配列の数分繰り返し
        {
            // 文字の先頭、最後尾の空白取り除く。
            if( Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet ) // iCharacterSetが探している文字
            {
                bFindCharacter = true;
                break;
            }
        }
        // iCharacterSetがCharacterSetListの中に含まれてない。
        if( !bFindCharacter )
        {
            // エラーとする
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
        ((PrinterCommonProperties)m_objProperties).setCharacterSet(iCharacterSet);


    }

    //------------------------------------------------------------------
    /**
     * 本POS Printerを使用するアプリケーションで使用可能な文字セットの
     * 一覧を、次の形式で応答します。<BR>
     * 形式："[文字コード],[文字コード],[文字コード], ･･･"<BR>
     * @return 文字コード<BR>
     */
    //------------------------------------------------------------------
    public String getCharacterSetList()
        throws JposException
    {
         //オープンのチェック
        checkOpen();

        // The list is held as an int array and rendered as comma-separated text, which
        // setCharacterSet splits again to validate a value.
        int[] aiCharacterSetList = ((PrinterCommonProperties)m_objProperties).getCharacterSetList();
        // 配列から文字列に変更
        return( convertListProperty( aiCharacterSetList, false ) );
    }

    //------------------------------------------------------------------
    /**
     * リスト形式の出力サービスプロパティの出力値を取得する。<BR>
     * @param aiListProperty リスト形式の変数<BR>
     * @param bRotateList ローテーションリスト用の変換をおこなう<BR>
     * @return 変数の値を"A,B,C"の形で返す<BR>
     */
    //------------------------------------------------------------------
    protected String convertListProperty( int aiListProperty[], boolean bRotateList )
    {
        // A comma is written only once the buffer holds text, so {932, 998} gives "932,998" with
        // no trailing comma, and an empty array gives an empty string.
        StringBuffer objBuffer = new StringBuffer();

        for( int i = 0; i < aiListProperty.length; i++ )
        {
            if( objBuffer.length() > 0 )
            {
                objBuffer.append(",");
            }
            // With bRotateList the codes become names: 1 gives "0", 257 "R90", 258 "L90" and 259
            // "180". For example, {1, 257, 259} becomes "0,R90,180". A code outside these four
            // appends no text.
            if( bRotateList ) // ローテーションリストの場合数値を文字列に変換する
            {
                String strTempValue = ""; // ローテーションリストには文字列が入るのでString
                switch( aiListProperty[i] )
                {
                case 1:
                    strTempValue = "0"; // 数値ではなく文字"0"
                    break;
                case 257:
                    strTempValue = "R90";
                    break;
                case 258:
                    strTempValue = "L90";
                    break;
                case 259:
                    strTempValue = "180";
                    break;
                }
                objBuffer.append( strTempValue );
            }
            else // ローテーションリスト以外の場合
            {
                objBuffer.append( aiListProperty[i] );
            }
        }
        return( objBuffer.toString() );
    }

    //------------------------------------------------------------------
    /**
     * カバーの開閉状態を応答します。<BR>
     *   true：開<BR>
     *  false：閉<BR>
     */
    //------------------------------------------------------------------
    public boolean getCoverOpen()
        throws JposException
    {
        // CoverOpen needs claim and enable, unlike the error properties below, which need only an
        // open device.
        checkOpenClaimEnable();
        return ((PrinterCommonProperties)m_objProperties).getCoverOpen();
    }

    //------------------------------------------------------------------
    /**
     * エラーレベルの状態を応答します。<BR>
     * @return エラーレベル<BR>
     */
    //------------------------------------------------------------------
    public int getErrorLevel()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getErrorLevel();
    }

    //------------------------------------------------------------------
    /**
     * エラーが発生したステーションを応答します。<BR>
     * @return エラーが発生したステーション<BR>
     */
    //------------------------------------------------------------------
    public int getErrorStation()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getErrorStation();
    }

    //------------------------------------------------------------------
    /**
     * 現在発生しているエラーの文字列を応答します。 <BR>
     * @return エラーの文字列<BR>
     */
    //------------------------------------------------------------------
    public String getErrorString()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getErrorString();
    }

    //------------------------------------------------------------------
    /**
     * FlagWhenIdleプロパティの設定値を応答します。<BR>
     * @return FlagWhenIdleプロパティの設定値<BR>
     */
    //------------------------------------------------------------------
    public boolean getFlagWhenIdle()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getFlagWhenIdle();
    }

    //------------------------------------------------------------------
    /**
     * FlagWhenIdleプロパティを設定します。<BR>
     * 設定値が変化した場合は、FlagWhenIdleのイベント処理を行います。<BR>
     * @param bFlagWhenIdle 設定値<BR>
     */
    //------------------------------------------------------------------
    public void setFlagWhenIdle(boolean bFlagWhenIdle)
        throws JposException
    {
        // Setting the current value again is a no-op and raises no event.
        checkOpen();

        // 既に同じプロパティを設定している場合には、処理を終了する。
        if (getFlagWhenIdle() == bFlagWhenIdle) {
            return;
        }

        ((PrinterCommonProperties)m_objProperties).setFlagWhenIdle(bFlagWhenIdle);
        // The event is raised after the property is stored, so a handler that reads FlagWhenIdle
        // sees the new value.
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    //------------------------------------------------------------------
    /**
     * 登録されているフォントの一覧を応答します。<BR>
     * @return フォント一覧<BR>
     */
    //------------------------------------------------------------------
    public String getFontTypefaceList()
        throws JposException
    {
        String[] astrFonttypefaceName;
        checkOpen();
        StringBuffer objBuffer = new StringBuffer();
        astrFonttypefaceName = ((PrinterCommonProperties)m_objProperties).getFontTypefaceList();

        for(int iCount = 0; iCount < astrFonttypefaceName.length; iCount++){

            // A separator goes before an entry only when it is not the first and is neither null
            // nor empty, so empty names drop out. For example, {"A", "", "B"} gives "A,B".
            if((iCount >= 1) &&
                astrFonttypefaceName[iCount] != null&&
                !astrFonttypefaceName[iCount].equals("")){
                objBuffer.append(",");
            }

            objBuffer.append(astrFonttypefaceName[iCount]);
        }

        return(objBuffer.toString());
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルのインクカートリッジの状態を応答します。<BR>
     * @return カートリッジの状態<BR>
     * @exception JposException 排他制御されている：
     *                          デバイス中断：
     */
    //------------------------------------------------------------------
    public int getJrnCartridgeState()
        throws JposException
    {
        // Cartridge state needs open and claimed but not enabled. Unlike the other journal
        // getters, it does not call confirmStation first.
        checkOpenClaim();
        return getCartridgeState(2);
    }

    //------------------------------------------------------------------
    /**
     * 現在ジャーナルステーションにセットされているカートリッジ
     * を応答します。<BR>
     * @return
     * PTR_COLOR_PRIMARY(1) プライマリカラーのみ対応<BR>
     * PTR_COLOR_CYAN(2) シアン色対応<BR>
     * PTR_COLOR_MAGENTA(4) マゼンタ色対応<BR>
     * PTR_COLOR_YELLOW(8) イエロー色対応<BR>
     * PTR_COLOR_FULL(16) フルカラーをサポート<BR>
     */
    //------------------------------------------------------------------
    public int getJrnCurrentCartridge()
        throws JposException
    {
        // Journal properties check open, claim and enable, then confirmStation(2), before touching
        // station 2.
        checkOpenClaimEnable();
        confirmStation(2);
        return getCurrentCartridge(2);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションで使用するカートリッジを設定します。<BR>
     *<P>
     *<DL>
     *<DT>PTR_COLOR_PRIMARY(1) <DD>プライマリカラーのみ対応<BR>
     *<DT>PTR_COLOR_CYAN(2)    <DD>シアン色対応<BR>
     *<DT>PTR_COLOR_MAGENTA(4) <DD>マゼンタ色対応<BR>
     *<DT>PTR_COLOR_YELLOW(8)  <DD>イエロー色対応<BR>
     *<DT>PTR_COLOR_FULL(16)   <DD>フルカラーをサポート<BR>
     *</DL>
     * @param iCartridge カートリッジに対応した色が指定できます。<BR>
     */
    //------------------------------------------------------------------
    public void setJrnCurrentCartridge(int iCartridge)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        setCurrentCartridge(2, iCartridge);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの用紙がなくなった場合に trueを応答します。 <BR>
     *  true：  用紙なし<BR>
     *  false： 用紙あり<BR>
     */
    //------------------------------------------------------------------
    public boolean getJrnEmpty()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        return getEmpty(2);
    }

    //------------------------------------------------------------------
    /**
     * 文字を常に最高画質で印字するか否かの設定状態を応答します。<BR>
     * @return true：高画質印字<BR>
     * false：低画質印字<BR>
     */
    //------------------------------------------------------------------
    public boolean getJrnLetterQuality()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        return getLetterQuality(2);
    }

    //------------------------------------------------------------------
    /**
     * 文字を常に最高画質で印字するか否かの設定を行います。<BR>
     * @param bJrnLetterQuality<BR>
     * true：高画質印字を行う<BR>
     * false：低画質印字を行う<BR>
     */
    //------------------------------------------------------------------
    public void setJrnLetterQuality(boolean bJrnLetterQuality)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        setLetterQuality(2, bJrnLetterQuality);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの一行あたりの文字数を応答します。<BR>
     * @return サポートする文字数<BR>
     */
    //------------------------------------------------------------------
    public int getJrnLineChars()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        return getLineChars(2);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの一行あたりの文字数を設定します。<BR>
     * @param iJrnLineChars 設定する文字数<BR>
     */
    //------------------------------------------------------------------
    public void setJrnLineChars(int iJrnLineChars)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        setLineChars(2, iJrnLineChars);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションのサポート可能な印字文字数の一覧を<BR>
     * 応答します。<BR>
     * @return カンマ区切りの文字列<BR>
     */
    //------------------------------------------------------------------
    public String getJrnLineCharsList()
        throws JposException
    {
         //オープンのチェック
        checkOpen();

        // The line chars list needs only an open device, unlike LineChars itself, which also needs
        // claim and enable.
        confirmStation(2);
        return getLineCharsList(2);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の高さをマッピングモードのプロパティ<BR>
     * に従って応答します。<BR>
     * @return 設定されている行の高さ<BR>
     */
    //------------------------------------------------------------------
    public int getJrnLineHeight()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        int iLineHeight = getLineHeight(2);
        // LineHeight is kept in dots and converted to the current MapMode using the station's
        // vertical resolution. For example, at 180 dpi with MapMode 3 (1/1000 inch), 24 dots
        // report as about 133.
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));

        return iLineHeight;
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の高さをマッピングモードのプロパティ<BR>
     * に従って設定します。<BR>
     * @param iJrnLineHeight 設定する行の高さ<BR>
     */
    //------------------------------------------------------------------
    public void setJrnLineHeight(int iJrnLineHeight)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        // The incoming value is in MapMode units and is converted to dots at the journal's
        // vertical resolution before storing. A later read is recomputed from those dots.
        int iMapLineHeight = UnitConversion.convertMapToDot(iJrnLineHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));
        setLineHeight(2, iMapLineHeight);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の間隔をマッピングモードのプロパティに<BR>
     * 従って応答します。<BR>
     * @return 設定されている行の間隔<BR>
     */
    //------------------------------------------------------------------
    public int getJrnLineSpacing()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        int iLineSpacing = getLineSpacing(2);
        //ドット数からマッピングモードに合わせた値に変更する
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));
        return iLineSpacing;
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の間隔をマッピングモードのプロパティに<BR>
     * 従って設定します。<BR>
     * @param iJrnLineSpacing 設定する行の間隔<BR>
     */
    //------------------------------------------------------------------
    public void setJrnLineSpacing(int iJrnLineSpacing)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        // Spacing follows the same rule as height: it is taken in MapMode units and stored as dots
        // at the journal's vertical resolution.
        int iMapLineSpacing = UnitConversion.convertMapToDot(iJrnLineSpacing, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(2));
        setLineSpacing(2, iMapLineSpacing);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションの行の幅を応答します。<BR>
     * @return 設定されている行の幅<BR>
     */
    //------------------------------------------------------------------
    public int getJrnLineWidth()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        // The journal and receipt widths both pass true as the second argument.
        return getLineWidth(2, true);
    }

    //------------------------------------------------------------------
    /**
     * ジャーナルステーションのニアエンド状態を応答します。<BR>
     * @return true：ニアエンド<BR>
     * false：ニアエンド以外<br>
     */
    //------------------------------------------------------------------
    public boolean getJrnNearEnd()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(2);
        return getNearEnd(2);
    }

    //------------------------------------------------------------------
    /**
     * MapCharacterSetプロパティの設定値を応答します。<BR>
     * @return MapCharacterSetプロパティの設定値
     * @exception JposException
     */
    //------------------------------------------------------------------
    public boolean getMapCharacterSet()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getMapCharacterSet();
    }

    //------------------------------------------------------------------
    /**
     * MapCharacterSetプロパティを設定します。<BR>
     * @param bMapCharacterSet  Compatibility Mode if true
     * @exception JposException
     */
    //------------------------------------------------------------------
    public void setMapCharacterSet(boolean bMapCharacterSet)
        throws JposException
    {
        checkOpen();

        // MapCharacterSet can change only on a device that reports CapMapCharacterSet. Otherwise
        // 1003 is thrown and the property keeps its value. Both true and false are accepted when
        // supported.
        if (!getCapMapCharacterSet() ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        ((PrinterCommonProperties)m_objProperties).setMapCharacterSet(bMapCharacterSet);
    }

    //------------------------------------------------------------------
    /**
     * 移動命令のMapping Modeプロパティを応答します。<BR>
     * @return 設定値<BR>
     *<DL>
     *<DT>1 <DD>ドット<BR>
     *<DT>2 <DD>1/1440 インチ（twip）<BR>
     *<DT>3 <DD>1/1000 インチ<BR>
     *<DT>4 <DD>1/100 mm<BR>
     *</DL>
     */
    //------------------------------------------------------------------
    public int getMapMode()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getMapMode();
    }

    //------------------------------------------------------------------
    /**
     * 移動命令のMapping Modeプロパティを設定します。<BR>
     * @param iMapMode 設定値<br>
     *<DL>
     *<DT>1 <DD>ドット<BR>
     *<DT>2 <DD>1/1440 インチ（twip）<BR>
     *<DT>3 <DD>1/1000 インチ<BR>
     *<DT>4 <DD>1/100 mm<BR>
     *</DL>
     */
    //------------------------------------------------------------------
    public void setMapMode(int iMapMode)
        throws JposException
    {
        // Only map modes 1 to 4 are accepted; others fail with 1004. Nothing already stored is
        // converted here. Line heights and spacings stay in dots, so a new MapMode only changes
        // how later reads and writes are scaled.
        checkOpen();

        switch(iMapMode) {
        case 1:
        case 2:
        case 3:
        case 4:
            ((PrinterCommonProperties)m_objProperties).setMapMode(iMapMode);
            break;

        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの、印刷可能なバーコードの回転方向一覧を<BR>
     * 応答します。<BR>
     * @return ステーションの回転文字列<BR>
     */
    //------------------------------------------------------------------
    public String getRecBarCodeRotationList()
        throws JposException
    {
        checkOpen();
        confirmStation(0);
        // Rotation lists need only an open device. The codes are turned into names such as "R90"
        // instead of being listed as numbers.
        int[] aiBarCodeList = getBarCodeRotationList(0);
        return convertListProperty(aiBarCodeList, true);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの、印刷可能なビットマップの回転方向一覧を<BR>
     * 応答します。<BR>
     * @return ステーションの回転文字列<BR>
     */
    //------------------------------------------------------------------
    public String getRecBitmapRotationList()
    throws JposException
    {
        checkOpen();
        confirmStation(0);
        int[] aiBitmapList = getBitmapRotationList(0);
        // 配列から文字列に変更
        return convertListProperty(aiBitmapList, true);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションのインクカートリッジの状態を応答します。<BR>
     * @return カートリッジの状態
     * @exception JposException 排他制御されている：
     *                          デバイス中断：
     */
    //------------------------------------------------------------------
    public int getRecCartridgeState()
        throws JposException
    {
        // Receipt cartridge state needs open and claimed but not enabled, and does not call
        // confirmStation.
        checkOpenClaim();
        return getCartridgeState(0);
    }

    //------------------------------------------------------------------
    /**
     * 現在レシートステーションにセットされているカートリッジを応答します。<BR>
     * @return PTR_COLOR_PRIMARY(1) プライマリカラーのみ対応<BR>
     * PTR_COLOR_CYAN(2) シアン色対応<BR>
     * PTR_COLOR_MAGENTA(4) マゼンタ色対応<BR>
     * PTR_COLOR_YELLOW(8) イエロー色対応<BR>
     * PTR_COLOR_FULL(16) フルカラーをサポート<BR>
     */
    //------------------------------------------------------------------
    public int getRecCurrentCartridge()
        throws JposException
    {
        // Receipt properties check open, claim and enable, then confirmStation(0), before touching
        // station 0.
        checkOpenClaimEnable();
        confirmStation(0);

        return getCurrentCartridge(0);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションで使用するカートリッジを設定します。<BR>
     *<P>
     *<DL>
     *<DT>PTR_COLOR_PRIMARY(1) <DD>プライマリカラーのみ対応<BR>
     *<DT>PTR_COLOR_CYAN(2)    <DD>シアン色対応<BR>
     *<DT>PTR_COLOR_MAGENTA(4) <DD>マゼンタ色対応<BR>
     *<DT>PTR_COLOR_YELLOW(8)  <DD>イエロー色対応<BR>
     *<DT>PTR_COLOR_FULL(16)   <DD>フルカラーをサポート<BR>
     *</DL>
     * <BR>
     * @param iCartridge カートリッジに対応した色を設定します。<BR>
     */
    //------------------------------------------------------------------
    public void setRecCurrentCartridge(int iCartridge)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        setCurrentCartridge(0, iCartridge);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの用紙がなくなった場合に trueを応答します。 <BR>
     *  true：  用紙なし<BR>
     *  false： 用紙あり<BR>
     */
    //------------------------------------------------------------------
    public boolean getRecEmpty()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getEmpty(0);
    }

    //------------------------------------------------------------------
    /**
     * 文字を常に最高画質で印字するか否かの設定状態を応答します。<BR>
     * @return true：高画質印字<BR>
     * false：低画質印字<BR>
     */
    //------------------------------------------------------------------
    public boolean getRecLetterQuality()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getLetterQuality(0);
    }

    //------------------------------------------------------------------
    /**
     * 文字を常に最高画質で印字するか否かの設定を行います。<BR>
     * @param bRecLetterQuality<BR>
     * true：高画質印字を行う<BR>
     * false：低画質印字を行う<BR>
     */
    //------------------------------------------------------------------
    public void setRecLetterQuality(boolean bRecLetterQuality)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        setLetterQuality(0, bRecLetterQuality);
    }

    //------------------------------------------------------------------
    /**
     * 一行の文字数を応答します。<BR>
     * @return 設定されている行の文字数<BR>
     */
    //------------------------------------------------------------------
    public int getRecLineChars()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getLineChars(0);
    }

    //------------------------------------------------------------------
    /**
     * 一行の文字数を設定します。<BR>
     * 設定後、サイドウェイズ印字の最大文字数・最大行数を更新します。<BR>
     * @param iRecLineChars 設定する文字数<BR>
     */
    //------------------------------------------------------------------
    public void setRecLineChars(int iRecLineChars)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        setLineChars(0, iRecLineChars);
        // The sideways limits for station 0 are recomputed after the new line chars are stored, so
        // they must follow setLineChars.
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
    }

    //------------------------------------------------------------------
    /**
     * 設定可能な印字文字数の一覧を応答します。<BR>
     * @return 設定可能な文字数<BR>
     */
    //------------------------------------------------------------------
    public String getRecLineCharsList()
        throws JposException
    {
        // Like the journal list, the receipt line chars list needs only an open device.
        checkOpen();
        confirmStation(0);
        return getLineCharsList(0);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の高さをマッピングモードのプロパティ<BR>
     * に従って応答します。<BR>
     * @return 設定されている行の高さ<BR>
     */
    //------------------------------------------------------------------
    public int getRecLineHeight()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        int iLineHeight = getLineHeight(0);
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));
        return iLineHeight;
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の高さをマッピングモードのプロパティ<BR>
     * に従って設定します。<BR>
     * @param iRecLineHeight 設定する行の高さ<BR>
     */
    //------------------------------------------------------------------
    public void setRecLineHeight(int iRecLineHeight)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        // The receipt height is converted to dots with station 0's vertical resolution, which can
        // differ from the journal's. The same MapMode value can therefore become a different dot
        // count on each station.
        int iMapLineHeight = UnitConversion.convertMapToDot(iRecLineHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));

        setLineHeight(0, iMapLineHeight);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の間隔をマッピングモードのプロパティに<BR>
     * 従って応答します。<BR>
     * @return 設定されている行の間隔<BR>
     */
    //------------------------------------------------------------------
    public int getRecLineSpacing()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        int iLineSpacing = getLineSpacing(0);
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));
        return iLineSpacing;
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の間隔をマッピングモードのプロパティに<BR>
     * 従って設定します。<BR>
     * @param iRecLineSpacing 設定する行の間隔<BR>
     */
    //------------------------------------------------------------------
    public void setRecLineSpacing(int iRecLineSpacing)
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        // The value is converted to dots with station 0's vertical resolution before storing.
        int iMapLineSpacing = UnitConversion.convertMapToDot(iRecLineSpacing, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));
        setLineSpacing(0, iMapLineSpacing);

        // LinesToPaperCut and SidewaysMaxLines are refreshed only after the new spacing is stored,
        // so these calls must stay after setLineSpacing.
        updateRecLinesToPaperCut();
        updateSidewaysMaxLines(0);
    }

    //------------------------------------------------------------------
    /**
     * 用紙カットまでの行数を応答します。<BR>
     * @return 行数<BR>
     */
    //------------------------------------------------------------------
    public int getRecLinesToPaperCut()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return ((PrinterCommonProperties)m_objProperties).getRecLinesToPaperCut();
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションの行の幅を応答します。<BR>
     * @return 設定されている行の幅<BR>
     */
    //------------------------------------------------------------------
    public int getRecLineWidth()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        // The receipt width uses the same call as the journal, with station 0.
        return getLineWidth(0, true);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションのニアエンド状態を応答します。<BR>
     * @return true：ニアエンド<BR>
     * false：ニアエンド以外<BR>
     */
    //------------------------------------------------------------------
    public boolean getRecNearEnd()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getNearEnd(0);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションのサイドウェイズ印字で印字可能な最大文字数を<BR>
     * 応答します。<BR>
     * @return サポートする文字数<BR>
     */
    //------------------------------------------------------------------
    public int getRecSidewaysMaxChars()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getSidewaysMaxChars(0);
    }

    //------------------------------------------------------------------
    /**
     * レシートステーションのサイドウェイズ印字で印字可能な最大行数を<BR>
     * 応答します。 <BR>
     * @return サポートする行数<BR>
     */
    //------------------------------------------------------------------
    public int getRecSidewaysMaxLines()
        throws JposException
    {
        checkOpenClaimEnable();
        confirmStation(0);
        return getSidewaysMaxLines(0);
    }

    //------------------------------------------------------------------
    /**
     * RotateSpecialプロパティの設定値を応答します。<BR>
     * @return RotateSpecialプロパティの設定値<BR>
     */
    //------------------------------------------------------------------
    public int getRotateSpecial()
        throws JposException
    {
        checkOpen();
        return ((PrinterCommonProperties)m_objProperties).getRotateSpecial();
    }


    /**
     * Sets the special rotation of the receipt barcode.
     *
     * @param iRotateSpecial The rotation of barcode
     * @throws JposException When the rotation is not supported.
     */
    public void setRotateSpecial(int iRotateSpecial) throws jpos.JposException {

        checkOpen();

        boolean bError = false;
        String strBarCodeRotationList = getRecBarCodeRotationList();

        // Checks that the requested rotation is in the barcode rotation list
        switch (iRotateSpecial) {
            // Value 1 passes the switch without consulting the list, but the empty-list check
            // below can still reject it.
            case 1:
                break;
            case 257:
                // indexOf tests the list as a substring, so "R90" anywhere in the list accepts 257
                // without the list being split.
                if (-1 == strBarCodeRotationList.indexOf("R90")) {
                    bError = true;
                }
                break;
            case 258:
                if (-1 == strBarCodeRotationList.indexOf("L90")) {
                    bError = true;
                }
                break;
            case 259:
                if (-1 == strBarCodeRotationList.indexOf("180")) {
                    bError = true;
                }
                break;
            default:
                bError = true;
                break;
        }

        // There is no barcode that supports rotation
        if (strBarCodeRotationList.equals("")) {
            // This runs after the switch, so an empty rotation list rejects every value, including
            // 1.
            bError = true;
        }

        // All rejections share error 106 with extended code 1003, so a caller cannot tell an
        // unlisted rotation from an unknown value.
        if (bError) {
            // 1003(function that was specified is not supported.)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setRotateSpecial(iRotateSpecial);
    }

	/**
     * Gets the barcode rotation list of the slip.
     *
     * @return A set of response of the slip rotation barcodes
     */
    public String getSlpBarCodeRotationList() throws jpos.JposException {
        checkOpen();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // SlipSelection is read before the slip station is confirmed. The selection chooses which
        // slip settings and DPI are used, while confirmStation always checks station 1.
        confirmStation(1);
        int[] aiBarCodeList = getBarCodeRotationList(iSlipSelection);

        return convertListProperty(aiBarCodeList, true);
    }

	/**
     * Gets the bitmap rotation list of the slip.
     *
     * @return A set of response of the slip rotation bitmaps
     */
    public String getSlpBitmapRotationList() throws jpos.JposException {
        checkOpen();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);
        int[] aiBitmapList = getBitmapRotationList(iSlipSelection);

        return convertListProperty(aiBitmapList, true);
    }

	/**
     * Gets the cartridge state of the slip.
     *
     * @return The state of the cartridge
     */
    public int getSlpCartridgeState() throws jpos.JposException {
        checkOpenClaim();

        return getCartridgeState(1);
    }

	/**
     * Gets the current cartridge of the slip.
     *
     * @return The current cartridge
     */
    public int getSlpCurrentCartridge() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getCurrentCartridge(iSlipSelection);
    }

	/**
     * Sets the current cartridge of the slip.
     *
     * @param iCartridge The current cartridge
     */
    public void setSlpCurrentCartridge(int iCartridge) throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setCurrentCartridge(iSlipSelection, iCartridge);
    }

	/**
	 * Gets the state that indicates whether the slip is empty.
	 *
	 * @return true:it empty/false:it has paper
	 */
    public boolean getSlpEmpty() throws jpos.JposException {
        checkOpenClaimEnable();

        confirmStation(1);

        // Empty state is read for station 1 directly, not for the slip selection.
        return getEmpty(1);
    }

	/**
     * Gets the state of letter quality.
     *
     * @return The state that indicates whether letter quality printing
     */
    public boolean getSlpLetterQuality() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLetterQuality(iSlipSelection);
    }

	/**
     * Sets the state of letter quality.
     *
     * @param bSlpLetterQuality The state that indicates whether letter quality printing
     */
    public void setSlpLetterQuality(boolean bSlpLetterQuality) throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setLetterQuality(iSlipSelection, bSlpLetterQuality);
    }

	/**
     * Gets the number of characters for printing a line on the slip.
     *
     * @return The number of characters in a line
     */
    public int getSlpLineChars() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLineChars(iSlipSelection);
    }

	/**
     * Sets the number of characters for printing a line on the slip,
     * and updates the sideways maximum chars and lines.
     *
     * @param iSlpLineChars The number of characters in a line
     */
    public void setSlpLineChars(int iSlpLineChars) throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setLineChars(iSlipSelection, iSlpLineChars);

        // The sideways limits depend on the line characters, so both are recomputed here. Without
        // this, SlpSidewaysMaxChars and SlpSidewaysMaxLines would keep reporting the old layout.
        updateSidewaysMaxChars(iSlipSelection);
        updateSidewaysMaxLines(iSlipSelection);

    }

	/**
     * Gets the list of the numbers of characters in a line on the slip.
     *
     * @return The line chars list
     */
    public String getSlpLineCharsList() throws jpos.JposException {
        // Check the state
        checkOpen();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLineCharsList(iSlipSelection);
    }

	/**
     * Gets the line height of the slip in the map mode unit.
     *
     * @return Line height
     */
    public int getSlpLineHeight() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Line height is kept in dots and converted to the current MapMode with the vertical DPI
        // of the selected slip.
        int iLineHeight = getLineHeight(iSlipSelection);

        iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iSlipSelection));

        return iLineHeight;
    }

	/**
     * Sets the line height of the slip in the map mode unit.
     *
     * @param iSlpLineHeight Line height
     */
    public void setSlpLineHeight(int iSlpLineHeight) throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // Checks the station
        confirmStation(1);

        // The map-mode value is turned into dots with the vertical DPI before storing, so the
        // stored height does not depend on a later MapMode change.
        int iMapLineHeight = UnitConversion.convertMapToDot(iSlpLineHeight, ((PrinterCommonProperties) m_objProperties).getMapMode(),
            m_objCapStruct.getPrintDpiY(iSlipSelection));

        setLineHeight(iSlipSelection, iMapLineHeight);
    }

	/**
     * Gets the number of lines from the near end to the end of the slip.
     *
     * @return The number of lines from the near end to the end
     */
    public int getSlpLinesNearEndToEnd() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the index
        ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // Checks the station
        confirmStation(1);

        return ((PrinterCommonProperties) m_objProperties).getSlpLinesNearEndToEnd();
    }

	/**
     * Gets the line spacing of the slip in the map mode unit.
     *
     * @return Line spacing
     */
    public int getSlpLineSpacing() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        confirmStation(1);

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        int iLineSpacing = getLineSpacing(iSlipSelection);

        // Spacing is kept in dots and converted with the vertical DPI of the selected slip.
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iSlipSelection));

        return iLineSpacing;
    }

	/**
     * Sets the line spacing of the slip in the map mode unit.
     *
     * @param iSlpLineSpacing Line spacing
     */
    public void setSlpLineSpacing(int iSlpLineSpacing) throws jpos.JposException {

        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Converts the parameter
        int iMapLineSpacing = UnitConversion.convertMapToDot(iSlpLineSpacing, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iSlipSelection));

        setLineSpacing(iSlipSelection, iMapLineSpacing);

        // Spacing affects only how many lines fit sideways, so only the max-lines value is
        // recomputed. setSlpLineChars refreshes max chars as well.
        updateSidewaysMaxLines(iSlipSelection);
    }

	/**
     * Gets the printable width of the line on the slip.
     *
     * @return Width of line
     */
    public int getSlpLineWidth() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLineWidth(iSlipSelection, true);
    }

	/**
     * Gets the maximum number of lines that can be printed on the slip.
     *
     * @return 0 when full slip is supported, otherwise the maximum number of lines
     */
    public int getSlpMaxLines() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        confirmStation(1);

        // When full slip is supported, 0 is returned whatever SlpMaxLines holds.
        if (getCapSlpFullslip()) {
            return 0;
        } else {
            return ((PrinterCommonProperties) m_objProperties).getSlpMaxLines();
        }
    }

	/**
     * Gets the state whether the slip is near end.
     *
     * @return True : It is near end, false : It has paper
     */
    public boolean getSlpNearEnd() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        confirmStation(1);

        // Near-end state is read for station 1 directly, not for the slip selection.
        return getNearEnd(1);
    }

	/**
     * Gets the side of the slip to be printed.
     *
     * @return The print side
     */
    public int getSlpPrintSide() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        confirmStation(1);

        return ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
    }

	/**
     * Gets the maximum number of characters for sideways printing on the slip.
     *
     * @return The number of available columns
     */
    public int getSlpSidewaysMaxChars() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Get the maximum number of characters that can be printed sideways
        return getSidewaysMaxChars(iSlipSelection);
    }

	/**
     * Gets the maximum number of lines for sideways printing on the slip.
     *
     * @return The number of available lines
     */
    public int getSlpSidewaysMaxLines() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Get the maximum number of lines that can be printed sideways
        return getSidewaysMaxLines(iSlipSelection);
    }

	/**
     * Gets the state to support concurrent page mode printing.
     *
     * @return True : Concurrent page mode is supported
     */
    public boolean getCapConcurrentPageMode() throws jpos.JposException {
        // Check the state
        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getCapConcurrentPageMode();
    }

	/**
     * Gets whether the receipt station supports page mode.
     *
     * @return True : The receipt page mode exists, False : The receipt page mode does not exist
     */
    public boolean getCapRecPageMode() throws jpos.JposException {
        // Check the state
        checkOpen();

        return getCapPageMode(0);
    }

    /**
     * Station index 0 is the receipt and 1 is the slip, the same indexes setPageModeStation maps
     * codes 2 and 4 to.
     */
    protected boolean getCapPageMode(int iStation) {

        return ((PrinterCommonProperties) m_objProperties).getCapStnPageMode(iStation);
    }

	/**
     * Gets whether the slip station supports page mode.
     *
     * @return True : The slip page mode exists, False : The slip page mode does not exist
     */
    public boolean getCapSlpPageMode() throws jpos.JposException {

        // Check the state
        checkOpen();

        return getCapPageMode(1);
    }

	/**
	 * Gets the page mode area of the page mode station in the map mode unit.
	 *
     * @return "width,height", or an empty string when no page mode station is set
     */

    public String getPageModeArea() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // PageModeStation 0 means no page mode station is set. Getters then return an empty or
        // zero value instead of throwing, while setters raise 1005.
        if (iPageModeStation == 0) {
            return "";
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        // The area is read with the page-mode station index before that index is replaced by the
        // slip selection below. Reading it afterwards would look up the wrong entry.
        Dimension objArea = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iStationIndex);

        int iWidth = (int) objArea.getWidth();
        int iHeight = (int) objArea.getHeight();

        // Slip DPI depends on which slip is selected, so index 1 is swapped for SlipSelection only
        // for the DPI lookups.
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }
        // Width uses the horizontal DPI and height the vertical DPI. The result is "width,height"
        // in map units.
        iWidth = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        iHeight = UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));

        StringBuffer objBuffer = new StringBuffer();
        objBuffer.append(iWidth);
        objBuffer.append(",");
        objBuffer.append(iHeight);

        return objBuffer.toString();
    }

    /**
     * Gets the page mode descriptor of the page mode station.
     *
     * @return The page mode descriptor, or 0 when no page mode station is set
     */

    public int getPageModeDescriptor() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        return ((PrinterCommonProperties) m_objProperties).getPageModeDescriptor(iStationIndex);
    }

	/**
     * Gets the horizontal start position of page mode printing in the map mode unit.
     *
     * @return The horizontal position, or 0 when no page mode station is set
     */
    public int getPageModeHorizontalPosition() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        int iHorizontalPosition = ((PrinterCommonProperties) m_objProperties).getPageModeHorizontalPosition(iStationIndex);

        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // The stored position is in dots. It is converted with the horizontal DPI of the receipt
        // or the selected slip.
        return UnitConversion.convertDotToMap(iHorizontalPosition, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
    }

	/**
     * Sets the horizontal start position of page mode printing in the map mode unit.
     *
     * @param  iPageModeHorizontalPosition The horizontal position
     */
    public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition) throws jpos.JposException {
        // Check the state
        checkOpen();

        // Error when PageModeStation is 0
        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // The station check comes before the value check, so with no page mode station even a
        // valid position yields 1005, not 1004.
        if (iPageModeStation == 0) {
            // 1005:(Invalid value was set to the PageModeStation property.)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

        if (iPageModeHorizontalPosition < 0) {
            // 1004: (The specified parameter is invalid.)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

        int iStationIndex = getStationIndex(iPageModeStation);
        // Keeps the page-mode station index for storing, because iStationIndex may be replaced by
        // the slip selection for the DPI lookup.
        int iPageModeStationIndex = iStationIndex;

        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // Converts the position to dots
        int iHorizontalPosition = UnitConversion.convertMapToDot(iPageModeHorizontalPosition,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));

        ((PrinterCommonProperties) m_objProperties).setPageModeHorizontalPosition(iHorizontalPosition, iPageModeStationIndex);
    }

	/**
     * Gets the page mode print area in the map mode unit.
     *
     * @return "x,y,width,height", or an empty string when no page mode station is set
     */
    public String getPageModePrintArea() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

        if (iPageModeStation == 0) {
            return "";
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        Rectangle objArea = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex);

        StringBuffer objBuffer = new StringBuffer();

        int iX = (int) objArea.getX();
        int iY = (int) objArea.getY();
        int iWidth = (int) objArea.getWidth();
        int iHeight = (int) objArea.getHeight();

        // Swapped only after the rectangle has been read with the page-mode station index.
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // Converts the parameter
        iX = UnitConversion.convertDotToMap(iX, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        iY = UnitConversion.convertDotToMap(iY, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));
        iWidth = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        iHeight = UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));

        objBuffer.append(iX);
        objBuffer.append(",");
        objBuffer.append(iY);
        objBuffer.append(",");
        objBuffer.append(iWidth);
        objBuffer.append(",");
        objBuffer.append(iHeight);

        return objBuffer.toString();
    }

	/**
     * Sets the page mode print area in the map mode unit.
     *
     * @param strPageModePrintArea "x,y,width,height" in the map mode unit
     */
    public void setPageModePrintArea(String strPageModePrintArea) throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            // 1005:(Invalid value was set to the PageModeStation property.)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

        // The -1 limit keeps trailing empty fields. "1,2,3," gives an empty fourth item that fails
        // parseInt, and "1,2,3,4," gives five items and fails the count check; both raise 1004.
        String[] astrParams = strPageModePrintArea.split(",", -1);

        
        // Holds x, y, width and height in that order, all in map units.
        int[] aiParams = new int[4];

        if (astrParams.length == 4) {
            for (int iCount = 0; iCount < astrParams.length; iCount++) {
                try {
                    aiParams[iCount] = Integer.parseInt(astrParams[iCount]);
                } catch (NumberFormatException nfex) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
                }
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        int iStationIndex = getStationIndex(iPageModeStation);
        int iPageModeStationIndex = iStationIndex;
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // The area is looked up with the page-mode station index. For the slip it is converted
        // with the DPI of the selected slip.
        Dimension objSize = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iPageModeStationIndex);
        int iix = UnitConversion.convertDotToMap((int) objSize.getWidth(), ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        int iiy = UnitConversion.convertDotToMap((int) objSize.getHeight(), ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));

        // Bounds are checked in map units before any dot conversion: x+width against the area
        // width and y+height against the area height. With an area of 500 by 800 map units,
        // "100,0,450,200" is rejected because 100+450 exceeds 500.
        if (iix < aiParams[0] + aiParams[2] || iiy < aiParams[1] + aiParams[3]) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        int iX = UnitConversion.convertMapToDot(aiParams[0], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        int iY = UnitConversion.convertMapToDot(aiParams[1], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));
        int iWidth = UnitConversion.convertMapToDot(aiParams[2], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        int iHeight = UnitConversion.convertMapToDot(aiParams[3], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));

        // Negative values are rejected only here, after conversion to dots.
        if (iX < 0 || iY < 0 || iWidth < 0 || iHeight < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        // Absorbs an overflow of up to 2 dots caused by the unit conversion
        if ((int) objSize.getWidth() < (iX + iWidth) || (int) objSize.getHeight() < (iY + iHeight)) {
            // A request that fitted in map units can still end past the area once rounded to dots.
            // Worked example: area width 576 dots, x 100 and width 478 after conversion give 578,
            // a difference of 2, so width becomes 477 and x becomes 99, ending at 576. A
            // difference above 2 is left unchanged.
            int idifference = iX + iWidth - (int) objSize.getWidth();

            if (idifference == 1) {
                iWidth--;
            }

            if (idifference == 2) {
                iWidth--;
                iX--;
            }

            // The vertical difference is computed on its own. Zero or negative values pass both
            // tests untouched, so a dimension that already fits is not altered even when the other
            // one overflowed.
            idifference = iY + iHeight - (int) objSize.getHeight();

            if (idifference == 1) {
                iHeight--;
            }

            if (idifference == 2) {
                iHeight--;
                iY--;
            }
        }

        ((PrinterCommonProperties) m_objProperties).setPageModePrintArea(new Rectangle(iX, iY, iWidth, iHeight), iPageModeStationIndex);
    }

	/**
     * Gets the print direction of the page mode station.
     *
     * @return The print direction, or 0 when no page mode station is set
     */
    public int getPageModePrintDirection() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        return ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);
    }

	/**
     * Sets the print direction of the page mode station.
     *
     * @param iPageModePrintDirection The print direction (1 to 4)
     */
    public void setPageModePrintDirection(int iPageModePrintDirection) throws jpos.JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            // 1005:(Invalid value was set to the PageModeStation property.)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
        }

        // Only directions 1 to 4 are accepted. The station check above runs first, so 1005 takes
        // precedence over 1004.
        switch (iPageModePrintDirection) {
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                // 1004: (The specified parameter is invalid.)
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        // The direction is stored per station index and needs no DPI conversion, so the slip
        // selection is not consulted.
        int iStationIndex = getStationIndex(iPageModeStation);

        ((PrinterCommonProperties) m_objProperties).setPageModePrintDirection(iPageModePrintDirection, iStationIndex);
    }

	/**
     * Gets the station where the page mode function is valid.
     *
     * @return The page mode station
     */
    public int getPageModeStation() throws JposException {
        // Check the state
        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getPageModeStation();
    }

	/**
     * Sets the station where the page mode function is valid.
     *
     * @param iPageModeStation The page mode station (2: receipt, 4: slip)
     */
    public void setPageModeStation(int iPageModeStation) throws jpos.JposException {
        // Check the state
        checkOpen();

        int iStationIndex = 0;

        // Codes 2 and 4 map to station indexes 0 and 1. Any other code, including 0, is rejected
        // with 1004, so this setter cannot return to the no-station state.
        switch (iPageModeStation) {
            case POSPrinterConst.PTR_S_RECEIPT:
                iStationIndex = 0;
                break;
            case POSPrinterConst.PTR_S_SLIP:
                iStationIndex = 1;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
        }

        // Capability is checked per station index and gives 1003 for a station without page mode.
        // The raw code 2 or 4 is what gets stored, and the getters map it back with
        // getStationIndex.
        boolean bCapPageMode = ((PrinterCommonProperties) m_objProperties).getCapStnPageMode(iStationIndex);

        if (!bCapPageMode) {
            // 1003:(function that was specified is not supported.)
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
        }

        ((PrinterCommonProperties) m_objProperties).setPageModeStation(iPageModeStation);
    }

	/**
     * Gets the vertical start position of page mode printing in the map mode unit.
     *
     * @return The vertical position, or 0 when no page mode station is set
     */
    public int getPageModeVerticalPosition() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

        if (iPageModeStation == 0) {
            return 0;
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        // Read with the page-mode station index before the swap to the slip selection below.
        int iVerticalPosition = ((PrinterCommonProperties) m_objProperties).getPageModeVerticalPosition(iStationIndex);

        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // The vertical position converts with the vertical DPI, unlike the horizontal position,
        // which uses the horizontal DPI.
        return UnitConversion.convertDotToMap(iVerticalPosition, ((PrinterCommonProperties) m_objProperties).getMapMode(),
            m_objCapStruct.getPrintDpiY(iStationIndex));
    }

	/**
	 * <p>Specifies the vertical print position in page mode. (set only)
	 * @param iPageModeVerticalPosition	The vertical position for the next page mode printing in metric unit of measure specified by the setting of the MapMode property.
	 * @exception JposException<BR>
	 * Closed state:<BR>
	 * 	JposException is thrown.<BR>
	 * PageModeStation not set or invalid parameter:<BR>
	 * 	JPOS_E_ILLEGAL JposException is thrown.<BR>
	 */
	public void setPageModeVerticalPosition(int iPageModeVerticalPosition)
				throws JposException{
		checkOpen();

		int iPageModeStation =
			((PrinterCommonProperties)m_objProperties).getPageModeStation();
		// A PageModeStation of 0 is rejected before the position is range-checked.
		if( iPageModeStation == 0 ){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1005,
				"Invalid value is set to the PageModeStation property.");
		}

		if( iPageModeVerticalPosition < 0 ){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"Parameter is illegal.");
		}

		int iStationIndex = getStationIndex(iPageModeStation);

		// The position is stored under the page mode station's own index, even when the resolution
		// below comes from the slip selection.
		int iPageModeStationIndex = iStationIndex;
		// The slip station uses the resolution of the selected slip
		if( iStationIndex == 1 ){
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		int iVerticalPosition =
			UnitConversion.convertMapToDot(
				iPageModeVerticalPosition,
				((PrinterCommonProperties)m_objProperties).getMapMode(),
				m_objCapStruct.getPrintDpiY(iStationIndex));
		((PrinterCommonProperties)m_objProperties).setPageModeVerticalPosition(
			iVerticalPosition, iPageModeStationIndex);
	}

	/**
	 * Returns barcode rotation list.
	 * @param iStationIndex The station index.
	 * @return Barcode rotation list
	 */
	protected int[] getBarCodeRotationList(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnBarCodeRotationList(iStationIndex);
	}

	/**
	 * Returns bitmap rotation list.
	 * @param iStationIndex The station index.
	 * @return Bitmap rotation list
	 */
	protected int[] getBitmapRotationList(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnBitmapRotationList(iStationIndex);
	}

	/**
	 * Gets the cartridge state.
	 * @param iStationIndex The station index.
	 * @return The cartridge state 
	 */
	protected int getCartridgeState(int iStationIndex){
		// The fixed value is returned instead of the stored state while CartridgeNotify is 0,
		// while the device is disabled, or when either query throws.
		try{
			if( getCartridgeNotify() == 0
				|| getDeviceEnabled() == false ){
				return 268435456;
			}
		}catch(JposException ex){
			return 268435456;
		}

		return ((PrinterCommonProperties)
				m_objProperties).getStnCartridgeState(iStationIndex);
	}

	/**
	 * Gets the current cartridge state
	 * @param iStationIndex The station index.
	 * @return The current cartridge state
	 */
	protected int getCurrentCartridge(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnCurrentCartridge(iStationIndex);
	}

	/**
	 * Sets the current cartridge state.
	 * @param iStationIndex The station index
	 * @param iCartridge The cartridge state
	 */
	protected void setCurrentCartridge(int iStationIndex, int iCartridge)
				throws JposException{
		// Check input and throw an exception if an invalid value is specified
		// by the application.
		boolean bError = false;
		int iCapColor = getCapColor(iStationIndex);
		// With the top bit of CapColor set, only 1, 256, 512 and 1024 are accepted, whatever the
		// other bits hold.
		if( (0x80000000 & iCapColor)
				== Integer.MIN_VALUE ){
			switch( iCartridge ){
			case 1:
			case 256:
			case 512:
			case 1024:
				break;
			default:
				bError = true;
				break;
			}
		}else{
			// Otherwise the value must be a single bit from 1 to 64 that is also set in CapColor.
			// For example, CapColor 0x03 accepts 1 and 2 but rejects 4.
			switch( iCartridge ){
			case 1:
			case 2:
			case 4:
			case 8:
			case 16:
			case 32:
			case 64:
				if( (iCapColor & iCartridge) == 0 ){
					bError = true;
				}
				break;
			default:
				bError = true;
				break;
			}
		}
		if( bError ){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"Parameter is illegal.");
		}

		// Refresh the cartridge state only when CartridgeNotify is enabled.
		if( ((PrinterCommonProperties)
				m_objProperties).getCartridgeNotify() ==
					1 ){
			PrinterStateInkStruct objStruct =
				m_objConfirmState.getPrinterInkStruct();
			// Cartridge 2 reads ink slot 1; every other cartridge reads slot 0.
			int iCurrentCartridge = 0;
			if( iCartridge == 2 ){
				iCurrentCartridge = 1;
			}
			// If the slot query throws IllegalParameterException, the stored cartridge state is
			// left as it was. The current cartridge is still set below.
			try{
				int iInkState =
					objStruct.getInkCartridgeState(iCurrentCartridge);
				// Ink state codes are mapped to cartridge state flags. An unlisted code gives the
				// same fixed value that getCartridgeState returns when notification is off.
				switch( iInkState ){
				case 0:
					iInkState = 0;
					break;
				case 1011:
					iInkState = 4;
					break;
				case 1012:
					iInkState = 8;
					break;
				case 1013:
					iInkState = 2;
					break;
				case 1014:
					iInkState = 1;
					break;
				default:
					iInkState = 268435456;
					break;
				}
				
				((PrinterCommonProperties)
						m_objProperties).setStnCartridgeState(iInkState,
																iStationIndex);
			}catch(IllegalParameterException ex){
				// No process
			}
		}

		((PrinterCommonProperties)
				m_objProperties).setStnCurrentCartridge(iCartridge,
					iStationIndex);
	}

	/**
	 * Gets the state that whether a station is empty or not.
	 * @param iStationIndex The station index.
	 * @return Whether a station is empty or not
	 */
	protected boolean getEmpty(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnEmpty(iStationIndex);
	}

	/**
	 * Gets the character quality mode.
	 * @param iStationIndex The station index.
	 * @return Whether the character quality mode is selected or not
	 */
	protected boolean getLetterQuality(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnLetterQuality(iStationIndex);
	}

	/**
	 * Sets the character quality mode.
	 * @param iStationIndex The station index.
	 * @param bLetterQuality The character quality mode to be set
	 */
	protected void setLetterQuality(int iStationIndex, boolean bLetterQuality)
				throws JposException{
		((PrinterCommonProperties)
				m_objProperties).setStnLetterQuality(bLetterQuality,
													 iStationIndex);
		// The station is selected in the printer setting before setLetterQuality, which takes no
		// station index. true is passed as 1 and false as 0.
		m_objPrinterSetting.setStation(iStationIndex);

		int iLetterQuality = 0;
		if( bLetterQuality == true ){
			iLetterQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iLetterQuality);
	}

	/**
	 * Gets the maximum number of lines in sideways printing mode.
	 * @param iStationIndex The station index.
	 * @return The maximum number of lines in the sideways printing mode
	 */
	protected int getSidewaysMaxLines(int iStationIndex){
		// Returns 0 without reading the stored value when left 90 rotation is unsupported.
		if( getCapLeft90(iStationIndex) == false ){
			return 0;
		}
		return ((PrinterCommonProperties)
				m_objProperties).getStnSidewaysMaxLines(iStationIndex);
	}

	/**
	 * Gets the maximum number of alphanumeric characters that can be printed on one line in
	 * sideways printing mode.
	 * @param iStationIndex The station index.
	 * @return The maximum number of alphanumeric characters that can be printed on one line in
	 * 			sideways printing mode.
	 */
	protected int getSidewaysMaxChars(int iStationIndex){
		return((PrinterCommonProperties)
				m_objProperties).getStnSidewaysMaxChars(iStationIndex);
	}

	/**
	 * Get the maximum number of characters that can be printed on one line.
	 * @param iStationIndex The station index.
	 * @return The maximum number of characters
	 */
	protected int getLineChars(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnLineChars(iStationIndex);
	}

	/**
	 * Sets the maximum number of characters that can be printed on one line.
	 * @param iStationIndex The station index.
	 * @param iLineChars The maximum number of characters to be set
	 */
	protected void setLineChars(int iStationIndex, int iLineChars)
				throws JposException{
		// The list is comma separated. Its last entry is the upper limit, and the loop takes the
		// first entry not below the request, so entries are expected in ascending order.
		String strLineChars = getLineCharsList(iStationIndex);
		String[] astrLineChars = strLineChars.split(",");
		int iFontIndex = 0;

		if( iLineChars <= 0
			|| iLineChars > Integer.parseInt(
					astrLineChars[astrLineChars.length - 1]) ){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"Parameter is illegal.");
		}

		// Round up to the nearest supported value and select its font
		for(iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++){
			// For example, the list "42,56" with a request of 50 gives LineChars 56 and font index
			// 1. The font index is the entry's position in the list.
			if( iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim()) ){
				iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
				break;
			}
		}

		m_objPrinterSetting.getStationSettingObject(iStationIndex).
			setFontIndex(iFontIndex);
		((PrinterCommonProperties)
				m_objProperties).setStnLineChars(iLineChars, iStationIndex);
		
		// Runs only after the font index and LineChars are stored.
		setCharcterFontInfo(iStationIndex);
	}

	/**
	 * Returns the candidate of lineChars
	 * @param iStationIndex The station index
	 * @return The String object
	 */
	protected String getLineCharsList(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnLineCharsList(iStationIndex);
	}

	/**
	 * Gets the height of a line.
	 * @param iStationIndex The station index.
	 * @return The height of a line in dots.
	 */
	protected int getLineHeight(int iStationIndex){
		int iLineHeight = ((PrinterCommonProperties)
				m_objProperties).getStnLineHeight(iStationIndex);

		return iLineHeight;
	}

	/**
	 * Sets the height of a line.
	 * @param iStationIndex	The station index.
	 * @param iLineHeight The height of the line to be set in dots.
	 */
	protected void setLineHeight(int iStationIndex, int iLineHeight)
				throws JposException{
		if( iLineHeight <= 0 ){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1004,
				"Parameter is illegal.");
		}

		// The value is only checked; it is not stored.
	}

	/**
	 * Gets the line spacing.
	 * @param iStationIndex The station index.
	 * @return The line spacing in dots.
	 */
	protected int getLineSpacing(int iStationIndex){
		int iLineSpacing = ((PrinterCommonProperties)
				m_objProperties).getStnLineSpacing(iStationIndex);

		return iLineSpacing;
	}

	/**
	 * Sets the line spacing.
	 * @param iStationIndex The station index.
	 * @param iLineSpacing The line spacing to be set in dots.
	 */
	protected void setLineSpacing(int iStationIndex, int iLineSpacing)
			throws JposException{
		setLineSpacing(iStationIndex, iLineSpacing, true);
	}

	/**
	 * Sets the line spacing.
	 * @param iStationIndex The station index.
	 * @param iLineSpacing The line spacing to be set in dots.
	 * @param performCheck perform check for input value if <code>true</code>.
	 */
	protected void setLineSpacing(int iStationIndex, int iLineSpacing, boolean performCheck)
			throws JposException{

		// Without the check, the value is stored as given. With it, values below the minimum throw
		// and values above the maximum are clamped; a maximum of 255 and a request of 300 store
		// 255.
		if(performCheck) {
			int iMaxLineSpacingValue = 0;
			if( iLineSpacing < m_objCapStruct.getLineSpacingMin(iStationIndex) ){
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					1004,
					"Parameter is illegal.");
			}
			
			iMaxLineSpacingValue = m_objCapStruct.getLineSpacingMax(iStationIndex);
			if( iLineSpacing > iMaxLineSpacingValue ){
				iLineSpacing = iMaxLineSpacingValue;
			}
		}

		((PrinterCommonProperties)
				m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
		// Properties, then the station setting, then the printer setting are updated.
		// setPrinterSetting copies the station setting that was just changed.
		m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing);
		setPrinterSetting(iStationIndex);
	}

	/**
	 * Gets the line width.
	 * @param iStationIndex The station index.
	 * @param bConvert Enables conversion the unit of measure if <code>TRUE</code>.
	 * @return The line width in dots
	 */
	protected int getLineWidth(int iStationIndex, boolean bConvert){
		int iLineWidth = ((PrinterCommonProperties)
				m_objProperties).getStnLineWidth(iStationIndex);
		if( bConvert ){
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// With MapMode 1 the stored dots are returned; other modes are converted using the
			// station's X resolution.
			if( iMapMode != 1 ){
				int iXDpi = m_objCapStruct.getPrintDpiX(iStationIndex);
				iLineWidth =
					UnitConversion.convertDotToMap(
							iLineWidth, iMapMode, iXDpi);
			}
		}

		return iLineWidth;
	}

	/**
	 * Gets the maximum height allowed for a form in dots.
	 * @param iStationIndex The station index
	 * @param bConvert Enables or disables the conversion the unit of
	 * 					measure if TRUE
	 * @return The maximum height of the form in dots or the unit of
	 * 			measure set by the setting of the MapMode property
	 */
	protected int getMaxPageHeight(int iStationIndex, boolean bConvert){
		int iPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);

		if( bConvert ){
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// With MapMode 1 the dots are returned; other modes are converted using the station's
			// Y resolution.
			if( iMapMode != 1 ){
				int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				iPageHeight =
					UnitConversion.convertDotToMap(iPageHeight, iMapMode, iYDpi);
			}
		}

		return iPageHeight;
	}

	/**
	 * Gets the state that whether the existing paper is near end or not.
	 * @param iStationIndex The station index.
	 * @return the state that whether the existing paper is near end or not
	 */
	protected boolean getNearEnd(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnNearEnd(iStationIndex);
	}

	/**
	 * Checks that the specified station is mounted.
	 * 
	 * @param iStationIndex The station index.
	 * 
	 * @exception JposException thrown if the station is not mounted.
	 */
	protected void confirmStation(int iStationIndex) throws JposException{
		if( getCapPresent(iStationIndex) == false ){
			throw new JposException(
				JposConst.JPOS_E_ILLEGAL,
				1003,
				"The specified station is not mounted.");
		}
		return;
	}

	/**
	 * The method sets information of a character font.
	 * @param iStationIndex The station index.
	 */
	protected void setCharcterFontInfo(int iStationIndex){
		switch(iStationIndex) {
			case 0:
				setRecCharcterFontInfo();
				break;
			case 1:
				setSlpCharcterFontInfo();
				break;
			case 2:
				setJrnCharcterFontInfo();
				break;
			default:
				break;
		}
	}
	
	/**
	 * The method is prepared in order to override this method by the newly extended class.
	 */
	protected void setJrnCharcterFontInfo(){}
	/**
	 * The method is prepared in order to override this method by the newly extended class.
	 */
	protected void setRecCharcterFontInfo(){}
	/**
	 * The method is prepared in order to override this method by the newly extended class.
	 */
	protected void setSlpCharcterFontInfo(){}

	protected void setPrinterSetting(int iStationIndex){
		m_objPrinterSetting.setStationSettingObject(
			iStationIndex, m_aobjStationSetting[iStationIndex]);
	}
   /**
	* <p>Calculates the number of receipt lines from the head to the cutter<br>
	* and sets it to the property 'RecLinesToPaperCut'
	*/
	protected void updateRecLinesToPaperCut(){
		int iRecLinesToPaperCut = -1;

		int iStationIndex = 0;

		// Only the receipt station (index 0) is used. A stored spacing of 0 falls back to the XML
		// value; if that is also 0, RecLinesToPaperCut is stored as -1.
		int iLineSpacing = m_aobjStationSetting[iStationIndex].getLineSpacing();
		if(iLineSpacing == 0) {
			iLineSpacing = m_iXmlRecLineSpacing;
		} 
		if (iLineSpacing != 0) {
			int iDistanceHeadToCutter = m_objCapStruct.getDistanceHeadToCutter(iStationIndex);
			// Ceiling division. For example, 100 dots to the cutter at 30 dots per line gives 3
			// rem 10, so 4 lines.
			iRecLinesToPaperCut = iDistanceHeadToCutter / iLineSpacing;
			if((iDistanceHeadToCutter % iLineSpacing) != 0) {
				iRecLinesToPaperCut++;
			}
			int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
			CharacterInformationStruct cs =
				m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
			// When the line spacing is smaller than the current font height, the count comes from
			// the font height instead. For example, 100 dots with height 24 gives 4 rem 4, so 5
			// lines.
			if(cs != null) {
				int iminPaperCut = iDistanceHeadToCutter / cs.getHeight();
				if((iDistanceHeadToCutter % cs.getHeight()) != 0) {
					iminPaperCut++;
				}
				if(iLineSpacing < cs.getHeight()){
					iRecLinesToPaperCut = iminPaperCut;
				}						
			}
		}
		((PrinterCommonProperties)
			m_objProperties).setRecLinesToPaperCut(iRecLinesToPaperCut);
		return;
	}
	
   /**
	* <p>Calculates the maximum number of characters in sideways printing<br>
	* from the maximum page height and the character width.<br>
	* Setting to a property 'SidewaysMaxChars'
	*/
	protected void updateSidewaysMaxChars(int iStationIndex){
		int iSidewaysMaxChars = 0;

		// Maximum page height in dots divided by the current character width, truncated. For
		// example, 2000 / 12 gives 166.
		int iCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();
		iSidewaysMaxChars = this.getMaxPageHeight(iStationIndex, false) / iCharWidth;

		// This sets 0 when left 90 is unsupported, but the slip branch below still sets a value
		// when only right 90 is supported.
		if(getCapLeft90(iStationIndex) == false) {
			iSidewaysMaxChars = 0;
		}	

		if(((getCapLeft90(iStationIndex) == true)
			|| (getCapRight90(iStationIndex) == true))
			&& ((iStationIndex == 1) 
			 || (iStationIndex == 3))
			 && m_bIsSlipRotateFontType) {
			
			// Font type 1 uses font 1's width and doubles the count: height 2000 and width 24 give
			// 2000 * 2 / 24 = 166. Any other type uses font 0's width with no doubling.
			int iUnit = 1;
			if(m_iSlipRotateFontType == 1) {
				iCharWidth = m_objCapStruct.getFontInfo(1, iStationIndex).getWidth();
				iUnit = 2;
			} else {
				iCharWidth = m_objCapStruct.getFontInfo(0, iStationIndex).getWidth();
			}
			iSidewaysMaxChars = this.getMaxPageHeight(iStationIndex, false) * iUnit / iCharWidth;
		}	
		
		((PrinterCommonProperties)
			m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStationIndex);
		return;
	}
	
   /**
	* <p>Getting LineSpacing's current setting and LineWidth from properties.<br>
	* Getting BaseLine dots from DeviceCapabilityStruct.<br>
	* Calculate maxline.<br>
	* Setting to a property 'SidewaysMaxLines'.
	*/
	protected void updateSidewaysMaxLines(int iStationIndex){
		int iBaseLineSpace = ((PrinterCommonProperties)
				m_objProperties).getStnLineSpacing(iStationIndex);
		int iSidewaysMaxLines = ((PrinterCommonProperties)
				m_objProperties).getStnLineWidth(iStationIndex);
		
		int iCharHeight = m_aobjStationSetting[iStationIndex].getCurrentCharHeight();
		int iBaseLineDot = m_objCapStruct.getBaseLineDots(iStationIndex);
	
		// The pitch is at least the current character height. A spacing of 20 with a 24 dot
		// character counts 24 dots per line.
		if( iBaseLineSpace < iCharHeight ){
			iBaseLineSpace = iCharHeight;
		}
		// Ceiling division of the width left after the baseline dots. For example, width 512,
		// baseline 20 and pitch 30 give 492 / 30 = 16 rem 12, so 17 lines.
		if( (iSidewaysMaxLines - iBaseLineDot) % iBaseLineSpace != 0 ){
			iSidewaysMaxLines = (iSidewaysMaxLines - iBaseLineDot) / iBaseLineSpace + 1;
		}else{
			iSidewaysMaxLines = (iSidewaysMaxLines - iBaseLineDot) / iBaseLineSpace;
		}

		// The result is 0 whenever left 90 rotation is unsupported, whatever was computed above.
		if(getCapLeft90(iStationIndex) == false) {
			iSidewaysMaxLines = 0;
		}
						
		((PrinterCommonProperties)
			m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iStationIndex);
		return;
	}
	
	/**
	 * Gets internal constant of character set specified by the argument.<br>
	 * Returns -1 when not registered.
	 * @param iCharacterSet The character set
	 * @return The internal constant for character set
	 */
	protected int getInternalCharConst(int iCharacterSet){
		int iInternalConst = -1;
		
		// -1 is returned both when the list was never built and when the character set is not
		// registered.
		if (m_objInternalCharList != null) {
			if (m_objInternalCharList.containsKey(new Integer(iCharacterSet))) {
				Integer objValue = (Integer)m_objInternalCharList.get(new Integer(iCharacterSet)); 
				return objValue.intValue();
			}
		}
		
		return iInternalConst;
	}

	/**
	 * <p>If registered character set is not defined, set character set and internal constant to the Map.<br>
	 * <p>If already defined, do nothing.<br>
	 * @param iCharacterSet The character set
	 * @param iInternalConst The internal constant for character set
	 */
	protected void addInternalCharList(int iCharacterSet, int iInternalConst){
		// The map is created on first use, so it comes back after clearInternalCharList.
		if (m_objInternalCharList == null) {
			m_objInternalCharList = new HashMap(0);
		}
		
		// The first registration for a character set is kept. An entry added before
		// setInternalCharList takes precedence over the defaults there.
		if (m_objInternalCharList.containsKey(new Integer(iCharacterSet)) != true) {
			m_objInternalCharList.put(new Integer(iCharacterSet), new Integer(iInternalConst));
		}
	}
	
	/**
	 * Stores the corresponding between the value of CharacterSet property and internal constant.
	 */
	protected void setInternalCharList(){
		addInternalCharList(863, 0x01);
		addInternalCharList(865, 0x09);
		addInternalCharList(932, 0x08);
		addInternalCharList(936, 0x0F);
		addInternalCharList(949, 0x0D);
	}

	/**
	 * Clears internal list of internal constant for character set and its corresponding values.
	 */
	protected void clearInternalCharList(){
		if (m_objInternalCharList != null) {
			m_objInternalCharList.clear();
			m_objInternalCharList = null;
		}
	}

	/**
	 * The method sets command list to the command analyzer for printer control.
	 * @exception JposException Thrown when executing the command was failed.
	 */
	abstract protected void initializeUsingCommand() throws JposException;

	/**
	 * The method updates command list of the analyzer for printer.
	 * @exception JposException Thrown when executing the command was failed.
	 */
	abstract protected void updateUsingCommand() throws JposException;

	/**
	 * Initializes properties related to all stations.
	 */
	abstract protected void initializeCommonProperties();
	/**
	 * Initializes properties related to receipt station.
	 */
	abstract protected void initializeReceiptProperties();
	/**
	 * Initializes properties related to slip station.
	 */
	abstract protected void initializeSlipProperties();
	/**
	 * Initializes properties related to journal station.
	 */
	abstract protected void initializeJournalProperties();
	
	
	/**
	 * Updates properties values and related commands.
	 */
	abstract protected void updateProperties();

   /**
	* <p>Prepares the firmware control when comparing or updating the firmware is supported.<br>
	* Registers the log writer if enabled, the init struct and the firmware class.
	*
	* @exception JposException Thrown when the firmware preparation failed.
	*/
	protected void initializeFirmware() throws JposException {
		
		boolean bCapCompareFirmwareVersion = m_objProperties.getCapCompareFirmwareVersion();
		boolean bCapUpdateFirmware = m_objProperties.getCapUpdateFirmware();
		
		// Nothing is prepared unless comparing or updating firmware is supported. The log writer
		// is registered first, then the init struct (passing this object twice), then the firmware
		// class.
		if(bCapCompareFirmwareVersion || bCapUpdateFirmware){
			//Register Log Writer
			if(m_bXmlFirmRecordLog) {
				createFirmwareLogStruct(m_strXmlFirmLogFileName, m_iXmlFirmLogFileSize);
			}
			
			//Regist Init Struct
			createFirmwareInitStruct(
				m_objPort.getPortInitStruct(), this, this, m_bXmlFirmNotifyAllProgressEvents, m_iXmlFirmProgressRange);
	
			//Get Class
			initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);
		}
	
		return;
	}
	
	/**
	 * Counterpart of the initializeFirmwareInstance call in initializeFirmware.
	 */
	protected void deleteFirmware() {
		
		finalizeFirmwareInstance();
		return;
	}
	
	/**
	 * The method is called when firmware processing starts.
	 * It closes the communication port and switches the state to firmware processing.
	 * @throws JposException  thrown if the communication port is used by another.
	 */
	@Override
	public void processStartOfFirm() throws JposException {
		
		synchronized(m_objPort)
		{
			// Runs under the port lock. Firmware processing is refused while the port's open count
			// is above 1.
			if (m_objPort.getOpenCounter() > 1) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005,
					"The same communication port is using another.");
			}
			
			// Device data fetching is switched off before the port is closed. A close failure is
			// ignored.
			setGetDeviceDataFlag(false);
			
			try	{
				m_objPort.closePort(this);
			} catch (CommControlException ex) {
			}
		}
		
		//Initialize Class
		m_bFirstInitializeFirmwareRecovery = true;
		
		// The recovery flag was reset above so that the next processEndOfFirm initializes the
		// device. The firmware process is started before the firmware update.
		m_objConfirmState.startFirmwareProcess();
		m_objConfirmState.startFirmwareUpdate();
	}
	
	/**
	 * The method is called when firmware processing ends.<br>
	 * It reopens the communication port and, on the first recovery, initializes the device.<br>
	 * 
	 * @throws JposException Thrown when reopening the port or initializing the device failed.
	 */
	@Override
	public void processEndOfFirm() throws JposException {

		// The firmware update is ended before the port is reopened. The firmware process state is
		// ended only in the first-recovery block below.
		m_objConfirmState.endFirmwareUpdate();
		
		synchronized(m_objPort)
		{
			// The port is reopened only when its open count is 0. An open failure is rethrown as a
			// JposException with the cause attached.
			if (m_objPort.getOpenCounter() == 0) {
				try	{
					m_objPort.openPort(this);
				} catch (CommControlException ex) {
					throw new JposException(JposConst.JPOS_E_FAILURE, 0,
						"The error occurred during recovery of firmware processing.", ex);
				}
			}
		}
		
		setGetDeviceDataFlag(true);
		
		// Only the first recovery after processStartOfFirm initializes the device. Every exit
		// clears the flag, either on success or through initializeErrorFromFirmwareRecover, so a
		// failed recovery is not retried until the next processStartOfFirm.
		if (m_bFirstInitializeFirmwareRecovery) {
			
			try {
				m_objConfirmState.endFirmwareProcess();
				
				m_objPrinterInit.initializeDevice();
				
				m_bFirstInitializeFirmwareRecovery = false;
				
			} catch (JposException ex) {
				// Initialization failed: check the printer state to report a more specific error.
				try {
					// If initialization fails, the printer condition is checked for a more
					// specific error. A PrinterStateException with code -2 or 2004 is not reported
					// here; it falls through to the ASB check.
					m_objConfirmState.confirmCondition(-1);
				} catch (IllegalParameterException exSecondError) {
					initializeErrorFromFirmwareRecover();
					
					throw new JposException(-1,
											exSecondError.getMessage(), exSecondError);
				} catch (PrinterStateException exSecondError) {
					if ( exSecondError.getErrorCode() != -2
					     && exSecondError.getErrorCode() != 2004) {
						initializeErrorFromFirmwareRecover();
						
						throw m_objUPOSExceptionCreator.createJposException(exSecondError, false);
					}
				}
				
				// Integer.MIN_VALUE means no ASB was received, so the detail check below is
				// skipped.
				int iLastASB = m_objPrinterInit.getLastASB();
				int iLastInkASB = m_objPrinterInit.getLastInkASB();
				
				// Check the last obtained ASB if one was received.
				if (iLastASB != Integer.MIN_VALUE) {
					try {
						m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
					} catch (PrinterStateException exSecondError) {
						// Printer status had failure information.
						initializeErrorFromFirmwareRecover();
					
						throw m_objUPOSExceptionCreator.createJposException(exSecondError, false);
					}
				}
				
				// If no more specific error was found, the original initialization error is
				// rethrown.
				initializeErrorFromFirmwareRecover();
				
				throw ex;
			}
		}
	}

	/**
	 * Fires a power event between startFirmwareProcess and endFirmwareProcess. It also clears the
	 * first-recovery flag, so the device is not initialized again until the next
	 * processStartOfFirm.
	 */
	protected void initializeErrorFromFirmwareRecover() {
		
		m_objConfirmState.startFirmwareProcess();
		
		m_bFirstInitializeFirmwareRecovery = false;
		
		m_objResponseAnalyzer.firePowerEvent(this);
		
		m_objConfirmState.endFirmwareProcess();
	}

    //---------- ＰＵＢＬＩＣ メソッド ----------//
    /**
     * 他ファームクラスから通知されたFirmProgressEventイベントを、Serviceイベントに変換して
     * Eventキューに格納する。
     * <P>変換：FirmProgressEvent → StatusUpdateEvent
     * @param objEvent 変換前イベントオブジェクト
     * @see jp.co.calvanor.upos.firm.FirmProgressEvent
     * @see jpos.events.StatusUpdateEvent
     */
    @Override
    public void firmProgressEventOccurred(FirmProgressEvent objEvent) {
        int         iStatus = 0;
        int         iNotifyEventType = 0;
        JposEvent   objNotifyEventType = null;

        // The progress value is forwarded unchanged as the status of the StatusUpdateEvent.
        iStatus = objEvent.getProgress();

        // 送出するStatusUpdateEventの生成
        iNotifyEventType = 3;                               // 優先順
        objNotifyEventType = new StatusUpdateEvent(         // JavaPOSイベント
                                    getEventSource(),       // 第一引数：Wrapperクラスのインスタンス
                                    iStatus);               // 第二引数：ステータスコード

        // Eventキューに格納
        queueEvent(iNotifyEventType, objNotifyEventType);
    }

    /**
     * 他ファームクラスから通知されたFirmProcessEndEventイベントを、Serviceイベントに変換して
     * Eventキューに格納する。
     * <P>変換：FirmProcessEndEvent → StatusUpdateEvent
     * @param objEvent 変換前イベントオブジェクト
     * @see jp.co.calvanor.upos.firm.FirmProcessEndEvent
     * @see jpos.events.StatusUpdateEvent
     */
    @Override
    public void firmProcessEndEventOccurred(FirmProcessEndEvent objEvent) {
        int         iStatus = 0;
        int         iNotifyEventType = 0;
        JposEvent   objNotifyEventType = null;

        // The end result is forwarded unchanged as the status of the StatusUpdateEvent.
        iStatus = objEvent.getResult();

        // 送出するStatusUpdateEventの生成
        iNotifyEventType = 3;                               // 優先順
        objNotifyEventType = new StatusUpdateEvent(         // JavaPOSイベント
                                    getEventSource(),       // 第一引数：Wrapperクラスのインスタンス
                                    iStatus);               // 第二引数：ステータスコード

        // Eventキューに格納
        queueEvent(iNotifyEventType, objNotifyEventType);
    }

    /**
     * 他ファームクラスから通知されたFirmProcessErrorEventイベントを受け取る。
     * <P>何も処理しない。
     * @param objEvent 通知されたイベントオブジェクト
     * @see jp.co.calvanor.upos.firm.FirmProcessErrorEvent
     */
    @Override
    public void firmProcessErrorEventOccurred(FirmProcessErrorEvent objEvent) {
    }

    @Override
    public void checkDeviceCondition() throws JposException {
        try {
            // 状態情報をチェック
            m_objConfirmState.confirmCondition(-1);
        } catch (IllegalParameterException ex) {
            throw new JposException(-1, "checkDeviceCondition", ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }


        // 非同期出力中の場合「JPOS_E_BUSY」を返す
        if (m_objProperties.getState() == JposConst.JPOS_S_BUSY) {
            throw new JposException(JposConst.JPOS_E_BUSY, "Under asynchronous output.");
        }
    }



    protected void checkInitialized() throws JposException {

        if ((false == m_bInitialized)||(false == m_objPort.isPHInitialized())) {


            int iLastASB = m_objPrinterInit.getLastASB();
            int iLastInkASB = m_objPrinterInit.getLastInkASB();

            // This throws only when at least one of the last ASB values is nonzero. When both are
            // zero, the check passes even if not initialized. A detailed ASB error takes
            // precedence over the generic not-initialized error.
            if (iLastASB != 0x00 || iLastInkASB != 0x00) {
                try {
                    m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
                } catch (PrinterStateException ex) {
                    // ErrorCode, ErrorCodeExtendedが設定された例外オブジェクト
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }

                throw new JposException(JposConst.JPOS_E_FAILURE, "It is not initialized.");

            }

        }
    }

    @Override
    public String getConnectedPortName()  throws JposException {

        try {
            return m_objPort.getConnectedPortName();
        }
        catch( CommControlException ex ) {
            throw m_objUPOSExceptionCreator.createJposException( ex );
        }
    }

    protected void ringBuzzerWithTime(int[] aiData) throws JposException {

        if(!m_bSupportBuzzer) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "Function is not supported.");
        }

        // Exactly one element is required, holding the duration in milliseconds.
        if (aiData == null || aiData.length != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The 2nd parameter is illegal.");

        }

        if (aiData[0] < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The 2nd parameter is illegal.");
        }

        int iTime = aiData[0];

        // 指定値が許容値を越えていたら上限値とする
        if (iTime > 255 * 2) {
            iTime = 255 * 2;
        }

        // 単位を[1ms]→[2ms]に変換
        iTime = iTime / 2;

        // The same halved value is sent in both timing bytes of the command.
        byte[] abyRingBuzzer = {0x1b, 'p', 0x01, (byte)iTime, (byte)iTime};

        // The finally block always clears the buzzer state, even when sending fails or the sleep
        // is interrupted.
        try {
            // ブザー動作中状態に変更
            m_objConfirmState.setBuzzer(true);

            // ブザー鳴動を発行
            sendOutputCommand(m_objPrinterSetting.getStation(), abyRingBuzzer, 2, true, false);

            // 指定時間だけ待機
            Thread.sleep(iTime * 2 );
        }
        catch(JposException e) {
            throw e;
        } catch ( InterruptedException ex ) {
        }
        finally {
            // ブザー鳴動中を解除
            m_objConfirmState.setBuzzer(false);
        }
    }

    protected void resetDefaultStation() {
    	// Station priority is 0, then 2, then 1. If none is present, index 0 is still chosen.
    	if (getCapPresent(0)) {
    		m_iLastSelectStation = 0;
    	}
    	else if (getCapPresent(2)) {
            m_iLastSelectStation = 2;
    	}
    	else if (getCapPresent(1)) {
            m_iLastSelectStation = 1;
    	}
        else {
            m_iLastSelectStation = 0;
        }
    }

    protected void clearAllPrinterLocks() {
    }



    /**
     * Bitmapを分散印刷する際の印刷方式を設定します。
     * @param iPrintingType 印刷方式を指定します。
     * @throws JposException 以下の状態で発生します。<br>
     * <li> ErrorCode(JPOS_E_ILLEGAL):ErrorCodeExtended(1004):引数の値が範囲外なので失敗<br>
     */
    protected void setBitmapPrintingType(int iPrintingType) throws JposException {

        // Only values 0 and 1 are stored. Anything else leaves the current type unchanged.
        switch( iPrintingType ) {
            case 0:
            case 1:
                // 印刷方式を設定
                m_iGradationType = iPrintingType;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The 2nd parameter is illegal.");
        }
    }




    protected String getDeviceInfoFileName() {

        int     iLanguageType;

        // Once printer initialization exists, its language setting overrides the XML two-byte
        // character setting.
        if (m_objPrinterInit != null) {
            iLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
        }
        else {
            switch (m_iXmlTwoByteCharacter) {
                case 1:
                    // JIS
                    iLanguageType = 2;
                    break;

                case 2:
                    // 簡体字
                    iLanguageType = 8;
                    break;

                case 3:
                    // 繁体字
                    iLanguageType = 4;
                    break;
                case 4:
                    // 簡体字
                    iLanguageType = 16;
                    break;

                default:
                    iLanguageType = 1;
                    break;
            }
        }

        String strDeviceInfoFileName = m_strPhysicalDeviceName;

        // Codes 8 and 16 share the "_sc" suffix, and unknown codes fall back to "_ank". For
        // example, code 2 gives the physical device name + "_jpn.txt".
        switch(iLanguageType) {
            case 1:
                strDeviceInfoFileName = strDeviceInfoFileName + "_ank";
                break;

            case 2:
                strDeviceInfoFileName = strDeviceInfoFileName + "_jpn";
                break;

            case 4:
                strDeviceInfoFileName = strDeviceInfoFileName + "_tc";
                break;

            case 8:
            case 16:
                strDeviceInfoFileName = strDeviceInfoFileName + "_sc";
                break;

            default:
                strDeviceInfoFileName = strDeviceInfoFileName + "_ank";
                break;
        }

        strDeviceInfoFileName  = strDeviceInfoFileName  + ".txt";

        return strDeviceInfoFileName;
    }

    protected void setSlipRotateFontType( int iFontType ) throws JposException {

        if( ! m_bIsSlipRotateFontType ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1003,
                                    "Function is not supported.");
        }
        // Changing the font is refused while rotation printing is active on index 1.
        if( m_aobjRotatePrint[1] != null ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                    1005,
                                    "Under rotation printing.");
        }

        // Index 1 is used unless a slip selection other than -1 is set.
        int iStationIndex = 1;

        if (m_objPrinterSetting.getSlipSelection() != -1) {
            iStationIndex = m_objPrinterSetting.getSlipSelection();
        }

        switch( iFontType ){
            case 0:
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
                break;
            case 1:
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                break;

            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                        1004,
                                        "The 2nd parameter is illegal.");
        }

        // The font type is stored only after a valid width was applied, and the sideways character
        // count is then recomputed for that same station.
        m_iSlipRotateFontType = iFontType;

        // 90° 回転印字における 1 行の桁数を更新する
        updateSidewaysMaxChars( iStationIndex );
    }

    public void setBarCodeSymbology( int iSymbology ) {
        m_iBarCodeSymbology = iSymbology;
    }

    protected int getBarCodeType( int iSymbology ) {
        int iType = 0;

        // The upper-bits test runs before the switch, so any value whose upper 16 bits equal 201
        // gets type 4, whatever its low bits are. Unknown values give 99.
        if (iSymbology >> 16 == 201) {
            iType = 4;
            return iType;
        }

        switch (iSymbology) {
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
                iType = 1;
                break;

            case 123:
                iType = 1;
                break;

            case 131:
            case 132:
            case 506:
            case 507:
                iType = 1;
                break;

            case 201:
                iType = 2;
                break;

            case 202:
            case 501:
            case 502:
            case 503:
                iType = 2;
                break;

            case 203:
            case 206:
                iType = 2;
                break;

            case 204:
            case 205:
            case 504:
            case 505:
                iType = 2;
                break;

            case 508:
            case 509:
            case 510:
                iType = 2;
                break;

            default:
                iType = 99;
                break;
        }

        return iType;
    }



    protected boolean checkNVBMPImageNumber(int iBMPNumber) {
        if (m_bXmlUsedNVRAM == false) {
            return false;
        }

        if (m_aiXMLRelationKeycodeBitmapNumber == null || m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return false;
        }


        // 1件あたり5要素で、先頭要素が画像番号
        for(int iCount = 0;  iCount < m_aiXMLRelationKeycodeBitmapNumber.length; iCount+=5) {
            if (m_aiXMLRelationKeycodeBitmapNumber[iCount] == iBMPNumber) {
                return true;
            }
        }

        return false;
    }

    protected int getNVImageIndex(int iBMPNumber) {
        if (m_bXmlUsedNVRAM == false) {
            return -1;
        }

        if (m_aiXMLRelationKeycodeBitmapNumber == null || m_aiXMLRelationKeycodeBitmapNumber.length == 0) {
            return -1;
        }


        // 1件あたり5要素で、先頭要素が画像番号
        for(int iCount = 0;  iCount < m_aiXMLRelationKeycodeBitmapNumber.length; iCount+=5) {
            if (m_aiXMLRelationKeycodeBitmapNumber[iCount] == iBMPNumber) {
                // The result is the array position of the record's start, not a record count. For
                // example, a match in the second record returns 5.
                return iCount;
            }
        }

        return -1;
    }




}
