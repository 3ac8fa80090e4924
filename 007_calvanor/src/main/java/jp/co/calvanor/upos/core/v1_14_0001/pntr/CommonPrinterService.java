package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseOutputToPrinter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.arabic.BaseArabicSorter;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnicodeCharacterControl;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService114;

/**
 * プリンタサービスの共通クラス
 */
public abstract class CommonPrinterService extends CommonService	// POSPrinter 共通基底クラス
implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener
{
    static{System.loadLibrary("jp_co_calvanor_upos_firm_FirmNativeAccess_1_14_0001");}

	/**
	 * ネイティブライブラリの関数
	 * 
	 * @param data
	 *            データ
	 * @param offset
	 *            オフセット
	 * @param count
	 *            カウント
	 * @return 結果
	 */
	protected native int T(byte[] data, int offset, int count);

	/***********************************;**************************************
	 ***************					XML パラメータ格納項目			 **********
	 **************************************************************************/

	/** XML ファイルから取得した共通パラメータオブジェクト */
	protected XMLParser					m_objXMLParser				= null;

	/** XML ファイルから取得したデバイス情報オブジェクト */
	protected	BaseXMLDeviceInfo		m_objXMLDeviceInfo			= null;

	/** 各クラスが参照（読み込み専用）するポート情報を入れる場所 */
	protected PortInitStruct			m_objPortInitStruct			= null;

	/***************************************;********************************
	 *****************					通信クラス				 **********
	 **************************************************************************/

	/** ポート I/O クラス */
	protected BasePortControl			m_objPort					= null;

	/***************************************;********************************
	 ****************					その他の設定情報			 **********
	 **************************************************************************/

	/** デバイス設定クラス */
	protected BasePrinterSetting		m_objDeviceSetting			= null;

	/** 状態管理：プリンタ設定クラス */
	protected BasePrinterSetting		m_objPrinterSetting			= null;

	/** 状態管理：ステーション設定クラス */
	protected BaseStationSetting[]		m_aobjStationSetting			= new BaseStationSetting[]{null,null,null,null,null};

	/** プリンタ状態確認クラス */
	protected BasePrinterState			m_objConfirmState			= null;

	/** デバイス独自コマンドコントロールクラス（Command）オブジェクト */
	protected BaseCommandSetter[]		m_aobjCommandSetter			= new BaseCommandSetter[]{null,null,null};

	/** プリンター固有の機能値クラスオブジェクト */
	protected DeviceCapabilityStruct	m_objCapStruct				= null;

	/** トランザクション印刷命令実行クラス（Normal）オブジェクト */
	protected BaseTransactionPrint[]	m_aobjTransactionPrint		= new BaseTransactionPrint[]{null,null,null};

	/** トランザクション 90 度回転印刷命令実行クラス（Normal）オブジェクト */
	protected BaseRotatePrint[]				m_aobjRotatePrint				= new BaseRotatePrint[]{null,null,null};

	/** ページモード印刷命令実行クラス（PageMode）オブジェクト */
	protected BasePageMode[]			m_aobjPageMode				= new BasePageMode[]{null,null,null};

	/** ステータスのレスポンス解析クラスオブジェクト */
	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer				= null;

	/** プリンタに出力を行うクラスのオブジェクト */
	protected BaseOutputToPrinter		m_objOutputToPrinter		= null;

	/***********************************;**************************************
	 ****************				Queue とスレッド管理				*********
	 **************************************************************************/

	/** データキュークラス */
	protected AsyncDataQueue			m_objDataQueue				 = null;

	/** 非同期処理スレッド */
	protected AsyncThread			m_objAsyncThread			= null;

	/***********************************;**************************************
	 ***********************;**************** その他のクラス		 **********
	 **************************************************************************/

	/** プリンタ初期化クラス */
	protected BasePrinterInitialization m_objPrinterInit = null;

	/** 例外生成クラス */
	protected BaseUPOSExceptionCreator	m_objUPOSExceptionCreator	= null;

	/** ＮＶイメージクラス */
	protected NVImageControl			m_objNVControl				= null;

	/** イメージデータクラス(Normal) */
	protected ImageDataStruct[]			m_aobjImageDataStruct		= new ImageDataStruct[]{null,null,null};

	/** イメージコマンド生成クラス */
	protected ImageCommandControl		m_objImageCommandControl	= new ImageCommandControl();

	/** イメージコントロールクラスファクトリ */
	protected ImageControlFactory m_objImageControlFactory = null;

	/** DirectIO(SetBitmap)用イメージコントロールクラス(Normal) */
	protected BaseSetBitmap[]	m_aobjSetBitmap = new BaseSetBitmap[]{null,null,null};

	/** 統計印刷クラス(Stats) */
	protected	StatisticsPrintStruct	m_objPrintStruct = null;

	/** ダウンロードデータ容量 */
	protected int m_iDownloadFreeSize = 0;

	/** レスポンス解析後のデータ */
	protected byte[] m_abyResponseData = null;

	/** バーコードタイプ（Normal） */
	protected HashMap[]					m_aMapBarCodeType 			= new HashMap[]{null,null,null};

	/***********************************;**************************************
	 ***************;**************** 内部保持用プロパティ定義		 **********
	 **************************************************************************/

	/** 内部文字リスト */
	protected 	HashMap		m_objInternalCharList		= null;

	/** エラーレスポンス待ち用オブジェクト */
	protected Object 			m_objWaitErrorResponse	= new Object();
	/** 受信したエラーレスポンスの種類 */
	protected int				m_iErrorResponse		= -1;

	/** Code128 の種類 */
	protected int				m_iCode128Type			= 0;

	/** Bitmap 出力時のバイナリ変換方式 */
	protected int				m_iBinaryConversion		= 0;

	/** 伝票印字の強調設定 */
	protected int 				m_iSlipEmphasis			= -1;

	/** 現在の伝票インデックス */
	protected int				m_iCurrentSlipIndex		= 1;

	/** 対応機能 */
	protected int				m_iSupportFunction		= 0;

	/** 伝票キャンセルフラグ */
	protected volatile boolean	m_bCancelSlip			= false;

	/** エラークリアフラグ */
	protected volatile boolean	m_bClearError			= false;

	/** 初期化用コマンド */
	protected	byte[]		m_abyInitializeCommand	= null;

	/** リセットカウンタ */
	protected int				m_iResetCounter			= 0;

	/** Claim エラー回数 */
	protected int				m_iClaimErrorCount		= 0;

	/***********************************;**************************************
	 ***********;**************** DirectIO 関連		 **********
	 **************************************************************************/
	/** DirectIO 出力時間 */
	protected long 				m_lDirectIOOutputTime	= 0;

	/** DirectIO Event の発生タイムアウト */
	protected 	long 			m_iXMLDirectIOEventTimeout	= 5000;

	/** レスポンスコマンド作成フラグ */
	protected boolean 			m_bCreateResponseCommand	= false;

	/** LF 付加フラグ */
	protected boolean m_bAppendLF										 = false;

	/** FW DL 最初に Recovery モードだったかのフラグ */
	protected boolean m_bFirstInitializeFirmwareRecovery = true;

	/** ファームウェア対応フラグ */
	protected boolean m_bCapFirmwareSupport = false;

	/** ブザー対応フラグ */
	protected boolean m_bSupportBuzzer = false;

	/** 最後に選択したステーション */
	protected int m_iLastSelectStation = -1;

    /** 機能：メロディ停止フラグ */
    protected volatile boolean m_bMelodyStop = false;
	/** 機能：メロディ鳴動パラメータ **/
	protected int[][] m_iMelodyParameter = null;

	/** 機能：伝票回転印字機能対応 */
	protected boolean m_bIsSlipRotateFontType = false;
	/**
	 * This starts at 0 and is kept next to m_bIsSlipRotateFontType.
	 */
	protected int m_iSlipRotateFontType = 0;

	/** 機能：USBserial対応機能 */
	protected boolean m_bUSBSerialCompatible = false;
	/**
	 * This starts false alongside m_bUSBSerialCompatible, as a separate flag.
	 */
	protected boolean m_bIsFunction_USBSerialCompatible = false;

	/** 機能：EndorsePrint対応 */
	protected boolean m_bEndorseFont = false;
	/**
	 * This starts as an empty string and the line spacing as -1, the same defaults as the receipt
	 * and slip fields further down.
	 */
	protected String m_strXmlEndorseCharactersPerLine = "";
	protected int m_iXmlEndorseLineSpacing = -1;

	/** バーコードシンボル */
	protected int m_iBarCodeSymbology = 0;

	/** オフラインコマンド実行設定 */
	protected boolean m_bOfflineCommandExecuteSetting = false;
	/**
	 * This is the runtime counterpart of m_bOfflineCommandExecuteSetting above, and both start
	 * false.
	 */
	protected boolean m_bOfflineCommandExecute = false;

	protected int m_iSelectRecFontAB = 0;

	/** 伝票用紙種別 */
	protected int m_iSlipPaperType = 0x02;
	protected boolean m_bSelectSlipPaperFunc = false;

	protected boolean m_bXMLDefalutICSMatchingUnicodeModule = false;
	protected int m_iXMLCode128CompactPrintMode = 0;
	protected boolean m_bXMLHighQualityImagePrint = false;
	protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;
	protected boolean m_bXMLBarcodeLargerModuleSize = false;

	/** Unicode 文字制御クラス */
	protected UnicodeCharacterControl m_objUnicodeCharacterControl = null;

	/** XML パラメータ（ドライバ利用方針）格納項目 */

	/** ポートタイプ */
	protected int m_iXmlPortType = 0;

	/** 統計情報対応フラグ */
	protected boolean m_bXmlSupportStats = false;


	/** 初期化スレッド時間 */
	protected int m_iXmlInitThreadTime = 1000;

	/**初期化レスポンスタイムアウト値格納変数 */
	protected int m_iXmlInitializeResponseTimeout = 1000;

	/** JavaPOS 互換設定 	*/
	protected int m_iXmlJposCompatible = 0;

	/** XML コンフィグファイル名	*/
	protected String m_strXmlConfigFile="";

	/***************************************;********************************
	 ***************;**************** XML 変数群		 **********
	 **************************************************************************/
	/** XML Memory Switch 対応 */
	protected int m_iXmlMemorySwitch = 0;

	/*****************	XML 共通の保持変数		***************/
	/** PrinterXml Output Error Option */
	protected int m_iXmlOutputErrorOption = 0;

	/** PrinterXml Output Complete Type */
	protected int m_iXmlOutputCompleteType = 2;

	/** PrinterXml 非同期処理サイズ */
	protected int m_iXmlAsyncProcessingSize = 2;

	/** PrinterXml 2 バイト文字モード */
	protected int	m_iXmlTwoByteCharacter = 0;

	/** XML レシート用紙サイズ */
	protected int m_iXmlRecPaperSize = 80;

	/** 2 色印刷設定 */
	protected boolean m_bXmlTwoColor = false;
	/** カスタム色1 */
	protected int m_rgbXmlCustom1Color = 0;
	/** ハーフトーン */
	protected int m_iXmlHalftone = 0;

	/** NVRAM 使用設定 */
	protected boolean m_bXmlUsedNVRAM = false;

	/** NVRAM レベル */
	protected int m_iXmlNVRAMLevel = 1;

	/** 伝票逆排出設定 */
	protected boolean m_bXmlSlpReverseEject = false;

	/** PrinterXml 国際文字セット使用設定 */
	protected boolean m_bXmlUsedInterCharacterSet = false;

	/** PrinterXml 送信タイムアウト */
	protected long m_lXmlTransmitTimeout = 30000;

	/** XML slip Clamp Time */
	protected int m_iXmlSlipClampTime = 0;

	/** ファームウェア関連 */
	protected boolean m_bXmlSupportFirmware = false;
	protected int m_iXmlFirmProgressRange = 0;
	protected boolean m_bXmlFirmRecordLog = false;
	protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
	/**
	 * The log file name starts as null and the log size as 0 until the XML settings supply them.
	 */
	protected String m_strXmlFirmLogFileName = null;
	protected int m_iXmlFirmLogFileSize = 0;

	protected int m_iXmlOutputBufferSize = 62;

	/** ブザー対応 */
	protected boolean m_bXmlSupportBuzzer = false;

	/** バーコードの最小モジュール要素 **/
	protected int[] m_aiBarcodeMinimumModuleElement = {0,0,0};

	/*****************	XML 動的生成 Class パス格納変数		***************/
	protected String m_strXmlResAnalyzeClass=null;
	/**
	 * These start as null until set from the XML settings; the names are used as they stand.
	 */
	protected String m_strXmlOutputClass=null;
	protected String m_strXmlAsyncThreadClass=null;
	protected String m_strXmlExceptionClass=null;
	protected String m_strXmlInitClass=null;

	/** 以下コマンド Class 生成用 */
	protected String m_strXmlCmdSetClass=null;
	protected String m_strXmlNormalClass=null;
	protected String m_strXmlTransClass=null;
	protected String m_strXmlRotateClass=null;
	protected String m_strXmlPageModeClass=null;
	/**
	 * Each array holds three entries, the same length as m_aobjCommandSetter,
	 * m_aobjTransactionPrint, m_aobjRotatePrint and m_aobjPageMode.
	 */
	protected String[] m_astrXmlCmdSetClass	= {null,null,null};
	protected String[] m_astrXmlNormalClass = {null,null,null};
	protected String[] m_astrXmlTransClass = {null,null,null};
	protected String[] m_astrXmlRotateClass = {null,null,null};
	protected String[] m_astrXmlPageModeClass = {null,null,null};

	/** 統計情報取得用生成 Class パス格納変数 */
	protected String m_strXmlStatisticsClass=null;

	/** ファームウェア情報取得用生成 Class パス格納変数 */
	protected String m_strXmlFirmwareClass=null;

	/*****************	XML 動的生成 Assembly 格納変数　		***************/
	protected String m_strXmlResAnalyzeClassAssem=null;
	/**
	 * These start as null until set from the XML settings, paired one-to-one with the class-name
	 * fields above.
	 */
	protected String m_strXmlOutputClassAssem=null;
	protected String m_strXmlAsyncThreadClassAssem=null;
	protected String m_strXmlExceptionClassAssem=null;
	protected String m_strXmlInitClassAssem=null;

	/** 以下コマンド Class 生成用 */
	protected String m_strXmlCmdSetClassAssem=null;
	protected String m_strXmlNormalClassAssem=null;
	protected String m_strXmlTransClassAssem=null;
	protected String m_strXmlRotateClassAssem=null;
	protected String m_strXmlPageModeClassAssem=null;
	/**
	 * Each array holds three entries, matching the class-name arrays above, one assembly string
	 * per class-name entry.
	 */
	protected String[] m_astrXmlCmdSetClassAssem = {null,null,null};
	protected String[] m_astrXmlNormalClassAssem = {null,null,null};
	protected String[] m_astrXmlTransClassAssem = {null,null,null};
	protected String[] m_astrXmlRotateClassAssem = {null,null,null};
	protected String[] m_astrXmlPageModeClassAssem = {null,null,null};

	/** 統計情報取得用生成 Assembly 格納変数 */
	protected String m_strXmlStatisticsClassAssem=null;

	/** ファームウェア情報取得用生成 Assembly 格納変数 */
	protected String m_strXmlFirmwareClassAssem=null;

	/***************************************;********************************
	 *********;**************** アラビア文字処理関連	変数		 **********
	 **************************************************************************/
	protected boolean					m_bSupportArabic			= false;
	/**
	 * The sorter class name and instance stay null unless set elsewhere; m_bSupportArabic starts
	 * false.
	 */
	protected String					m_strXmlArabicSorterClass	= null;
	protected BaseArabicSorter			m_objArabicSorter			= null;

	/**
	 * This field is static, so one value is shared by every service instance in the JVM, not kept
	 * per device.
	 */
	public static int imageDataType = 0;

	/***************************************;********************************
	 ***************;**************** ThreadSet,ThreadStart 用		  **********
	 **************************************************************************/
	/** 事前初期化クラス */
	protected BasePrinterInitialization	m_objPrinterPreInit = null;

	/** 初期化済フラグ */
	protected boolean m_bInitialized = false;

	/** DeviceEnabled 処理中フラグ */
	protected boolean m_bDuringDeviceEnabled = false;

	/** StatusUpdate 完了フラグ */
	protected boolean m_bStatusUpdateDone = false;

	/** 初期化時 StatusUpdateEvent 通知フラグ */
	protected boolean m_bInitNotifyStatusUpdate	= false;

    /** 遅延時間	*/
    protected	long				m_lDelayTime			= -1;

    /** エラーチェック設定 */
    protected	int					m_iCheckError							= 0;

    /** チェック開始時間	*/
    protected	long				m_lStartTimeForCheck			= 0;


	/***************************************;********************************
	 ***************;**************** StatisticsType 連携プロパティ変数群 **********
	 **************************************************************************/
	/** シリアル番号	 */
	protected String				m_strSerialNumber						= "";

	/** SetBitmap 実行フラグ */
	public static boolean m_setBitmap = false;
	/** ビットマップ番号 */
	public static int m_bitmapNumber = 0;

	/***********************************;**************************************
	 ***********;**************** 印刷機能仕様	プロパティ変数群定数群	**********
	 **************************************************************************/
	/** PrinterXML <Function> ***RecCharacterSet　項目	*/
    protected String				m_strXmlRecCharactersPerLine = "";
    /** PrinterXML <Function> ***SlipCharacterSet　項目 */
    protected String				m_strXmlSlipCharactersPerLine = "";

    /** PrinterXML <Function> ***RecLineSpace　項目	*/
    protected int					m_iXmlRecLineSpacing = -1;
    /** PrinterXML <Function> ***SlipLineSpace　項目 */
    protected int					m_iXmlSlipLineSpacing = -1;

    /** 既定コードページ */
    protected int					m_iXmlDefaultCodePage = -1;

	/** ExtentionFont 格納用	*/
	protected String			m_strXMLExFontCodePage 		= null;
	/**
	 * These ExtentionFont values start as null, unlike the CharactersPerLine strings, which start
	 * empty.
	 */
	protected String			m_strXMLExFontBaseLine 		= null;
	protected String			m_strXMLExFontCount 		= null;
	protected String			m_strXMLExFontHeight 		= null;
	protected String			m_strXMLExFontWidht 		= null;
	protected String			m_strXMLExFontLineFeed 		= null;
	protected String			m_strXMLExFontRegistered 	= null;
	protected String			m_strXMLExFontStation 		= null;

	/** ExtentionFont 用ヘルパクラス 	*/
	protected ExtentionFontHelper m_objExFontHelper = null;

	/** 階調タイプ */
	protected int					m_iGradationType = 0;

	/***********************************;**************************************
	 **************															***************
	 **************					メンバ関数定義							***************
	 **************															***************
	 **************************************************************************/

	/*****************	ServiceObject アクセス	***************/
	public synchronized void open(String logicalName, EventCallbacks cb) throws JposException
	{

		// This runs before any setting is loaded; every step below follows it.
		serviceOpen(logicalName, cb, 3);

		// サービスクラスの設定情報を XML ファイルから読み込んで初期化する

		initializeServiceSetting();

		initializeClassSetting();

		// Linux では USB ポートは非対応
		String strOS = System.getProperty("os.name");
		// The exact, case-sensitive match on the os.name value means any other OS name passes this
		// check. m_iXmlPortType starts at 0, so the check only has effect once the two settings
		// steps above have filled it in. Failing it throws JPOS_E_ILLEGAL with extended code 1003.
		if(strOS.equals("Linux") && ((m_iXmlPortType	== 6))){
			throw	new	JposException(JposConst.JPOS_E_ILLEGAL,
				1003, "Function is not supported.");
		}

		// close() deletes the Unicode and command objects before the comm objects, the reverse of
		// this creation order. Keep the two methods in step when a step is added or moved.
		createCommInstance();
		initializeUnicodeControl();
		createCommandInstance();

		// The two ExtentionFont steps are kept apart. The common one runs right after
		// initializeProperties, and the other runs only after initializeFirmware and
		// initializeUsingCommand.
		initializeProperties();
		initializeCommonPropertiesByExtentionFont();
		initializeFirmware();
		initializeUsingCommand();
		initializePropertiesByExtentionFont();
		initializeImageSetting();

		//CheckHealth の設定
		setSupportCheckHealth(7);

		// These texts and the test-print flag configure the interactive CheckHealth dialog.
		String docName = "POSPrinter Service";
		String message = "Click [Print] button.";
		String actionName = "Print";
		boolean isTestPrint = true;
		super.configCheckHealthDialog(docName,message,isTestPrint,actionName);

		// The default station is reset before the version and description are read, so it also
		// applies when that read fails and the service closes.
		resetDefaultStation();

		// Any failure in this block closes the service again and is rethrown as a JposException
		// with error code -1 and the original exception as its cause. A missing or non-numeric
		// ServiceObjectVersion makes Integer.parseInt throw, so a bad XML entry fails open here.
		try {
			String strSOVersion	= m_objXMLDeviceInfo.getValue("POSPrinterVersion","ServiceObjectVersion");
			// The service version comes from the XML device info, not from the entry.
			m_iDeviceServiceVersion	= Integer.parseInt(strSOVersion);
			// DeviceDescription文字列を作成
			String strDeviceDesc = m_objEntry.getStringValue("DeviceDesc");
			// UpdatedYear and the entry's DeviceDesc together make up the DeviceDescription.
			String strUpdated	= m_objXMLDeviceInfo.getValue("POSPrinterVersion","UpdatedYear");
			createDeviceDescription(strDeviceDesc,strUpdated);
		}
		catch (Exception ex) {
			serviceClose();
			throw new JposException(-1,	ex.getMessage(), ex);
		}

		// The event thread starts only after every step above has succeeded.
		startEventThread();
		// The state becomes JPOS_S_IDLE last, so the service reports idle only when fully open.
		m_objProperties.setState(JposConst.JPOS_S_IDLE);
	}

	public synchronized void close() 	throws JposException
	{
		// Nothing is released or deleted until this check has passed.
		checkOpen();

		// A claimed device is released before any instance below is deleted, so release still
		// finds every object it may use.
		if (m_objProperties.getClaimed()) {
			release();
		}

		// 各インスタンスを削除する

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

		// The event thread is stopped only after the instances are deleted, and serviceClose runs
		// last.
		stopEventThread();

		serviceClose();
	}
}
